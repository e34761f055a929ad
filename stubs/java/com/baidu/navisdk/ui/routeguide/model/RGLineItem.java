package com.baidu.navisdk.ui.routeguide.model;

/**
 * Stand-in for the Baidu navigation SDK (not served; a navigation engine with its map data and voice is not rebuilt): a lane.
 */
public class RGLineItem {
}
