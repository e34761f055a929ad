package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): what a polygon is made from.
 */
public class PolygonOptions extends OverlayOptions {
    private final Polygon polygon = new Polygon();

    @Override
    Overlay getOverlay() {
        return polygon;
    }

    public PolygonOptions points(List<LatLng> points) {
        polygon.setPoints(points);
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        polygon.setFillColor(fillColor);
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        polygon.setStroke(stroke);
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        polygon.setVisible(visible);
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        polygon.setZIndex(zIndex);
        return this;
    }
}
