package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): something drawn on a map, until
 * removed.
 */
public abstract class Overlay {
    BaiduMap map;
    private boolean visible = true;
    private int zIndex;

    public void remove() {
        map = null;
    }

    public boolean isRemoved() {
        return map == null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
