package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): what a polyline is made from.
 */
public class PolylineOptions extends OverlayOptions {
    /**
     * These options hold one line, as MarkerOptions does, while the SDK makes a new one at each
     * addOverlay.
     */
    private final Polyline polyline = new Polyline();

    @Override
    Overlay getOverlay() {
        return polyline;
    }

    /**
     * In this stub, there is no check, while the SDK throws IllegalArgumentException for a null
     * list or fewer than two points.
     */
    public PolylineOptions points(List<LatLng> points) {
        polyline.setPoints(points);
        return this;
    }

    public PolylineOptions color(int color) {
        polyline.setColor(color);
        return this;
    }

    public PolylineOptions width(int width) {
        polyline.setWidth(width);
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        polyline.setDottedLine(dottedLine);
        return this;
    }

    public PolylineOptions isGeodesic(boolean geodesic) {
        polyline.setGeodesic(geodesic);
        return this;
    }

    public PolylineOptions customTexture(BitmapDescriptor texture) {
        polyline.setTexture(texture);
        return this;
    }

    public PolylineOptions textureIndex(List<Integer> textureIndex) {
        polyline.textureIndex = textureIndex;
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
        polyline.customTextureList = textures;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        polyline.setVisible(visible);
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        polyline.setZIndex(zIndex);
        return this;
    }
}
