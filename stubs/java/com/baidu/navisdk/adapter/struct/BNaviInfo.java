package com.baidu.navisdk.adapter.struct;

/**
 * Stand-in for the Baidu navigation SDK (not served; a navigation engine with its map data and voice is not rebuilt): the next guidance step.
 */
public class BNaviInfo {
    public int distance;
    public String roadName;
    public int distToCar;

    public boolean isValid() {
        return roadName != null;
    }
}
