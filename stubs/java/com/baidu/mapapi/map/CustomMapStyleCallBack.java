package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): how loading a custom style went.
 */
public interface CustomMapStyleCallBack {
    boolean onPreLoadLastCustomMapStyle(String customStyleFilePath);

    boolean onCustomMapStyleLoadSuccess(boolean hasUpdate, String customStyleFilePath);

    boolean onCustomMapStyleLoadFailed(int status, String message, String customStyleFilePath);
}
