package com.baidu.mapapi.map;

import java.util.function.UnaryOperator;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): a change of the camera.
 */
public final class MapStatusUpdate {
    final UnaryOperator<MapStatus> change;

    MapStatusUpdate(UnaryOperator<MapStatus> change) {
        this.change = change;
    }
}
