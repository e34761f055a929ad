package com.baidu.navisdk.adapter.struct;

/**
 * Stand-in for the Baidu navigation SDK (not served; a navigation engine with its map data and voice is not rebuilt): highway information.
 */
public class BNHighwayInfo {
}
