package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): what a circle is made from.
 */
public class CircleOptions extends OverlayOptions {
    private final Circle circle = new Circle();

    @Override
    Overlay getOverlay() {
        return circle;
    }

    public CircleOptions center(LatLng center) {
        circle.setCenter(center);
        return this;
    }

    public CircleOptions radius(int radius) {
        circle.setRadius(radius);
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        circle.setFillColor(fillColor);
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        circle.setStroke(stroke);
        return this;
    }

    public CircleOptions visible(boolean visible) {
        circle.setVisible(visible);
        return this;
    }

    public CircleOptions zIndex(int zIndex) {
        circle.setZIndex(zIndex);
        return this;
    }
}
