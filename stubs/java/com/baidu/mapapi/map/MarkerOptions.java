package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): what a marker is made from.
 */
public class MarkerOptions extends OverlayOptions {
    /**
     * The SDK makes a new marker at each addOverlay, but these options hold one, so later option
     * calls change a marker already added.
     */
    private final Marker marker = new Marker();

    @Override
    Overlay getOverlay() {
        return marker;
    }

    public MarkerOptions position(LatLng position) {
        marker.setPosition(position);
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        marker.setIcon(icon);
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        marker.setIcons(icons);
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        marker.setAlpha(alpha);
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        marker.setAnchor(anchorX, anchorY);
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        marker.setDraggable(draggable);
        return this;
    }

    public MarkerOptions period(int period) {
        marker.setPeriod(period);
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        marker.setRotate(rotate);
        return this;
    }

    public MarkerOptions title(String title) {
        marker.setTitle(title);
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        marker.setVisible(visible);
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        marker.setZIndex(zIndex);
        return this;
    }
}
