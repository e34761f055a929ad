/*
 * In this stub, each flag only changes what its getter returns, because no control is shown and no
 * gesture is handled.
 */
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): which controls and gestures are on
 * (all at first).
 */
public class UiSettings {
    private boolean compass = true;
    private boolean overlooking = true;
    private boolean rotate = true;
    private boolean scroll = true;
    private boolean zoom = true;
    private boolean doubleClickZoom = true;
    private boolean twoTouchClickZoom = true;
    private boolean enlargeCenterWithDoubleClick = true;

    public boolean isCompassEnabled() {
        return compass;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return overlooking;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotate;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scroll;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoom;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setDoubleClickZoomEnabled(boolean enabled) {
        doubleClickZoom = enabled;
    }

    public void setTwoTouchClickZoomEnabled(boolean enabled) {
        twoTouchClickZoom = enabled;
    }

    public void setEnlargeCenterWithDoubleClickEnable(boolean enabled) {
        enlargeCenterWithDoubleClick = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        overlooking = rotate = scroll = zoom = doubleClickZoom = twoTouchClickZoom = enabled;
    }
}
