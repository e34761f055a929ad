package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): where the logo sits.
 */
public enum LogoPosition {
    logoPostionleftBottom, logoPostionleftTop, logoPostionCenterBottom, logoPostionCenterTop,
    logoPostionRightBottom, logoPostionRightTop
}
