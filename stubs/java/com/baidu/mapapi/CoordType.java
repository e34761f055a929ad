package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): the coordinate system of the
 * points the app passes and receives.
 */
public enum CoordType {
    BD09LL, GCJ02
}
