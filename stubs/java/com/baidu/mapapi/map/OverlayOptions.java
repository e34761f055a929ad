package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): what an overlay is made from; each
 * option is set on the overlay that addOverlay hands out.
 */
public abstract class OverlayOptions {
    abstract Overlay getOverlay();
}
