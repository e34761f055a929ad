package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): where a custom style is read from.
 */
public class MapCustomStyleOptions {
    public String localCustomStylePath;
}
