package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.io.File;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): the view that owns one map and
 * keeps its view settings. A custom style is read from the local file the options name.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;
    private String customStylePath;
    private boolean customStyleEnable;
    private Point scaleControlPosition;
    private Point zoomControlsPosition;
    private boolean zOrderMediaOverlay;
    private boolean scaleControlShown = true;
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
        // Nothing is drawn, so there is no state to restore.
    }

    public void onSaveInstanceState(Bundle outState) {
        // Nothing is drawn, so there is no state to keep.
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Does nothing here, unlike the SDK's view, which releases its map on destroy.
     */
    public void onDestroy() {
    }

    public LogoPosition getLogoPosition() {
        return logoPosition;
    }

    public void setLogoPosition(LogoPosition position) {
        logoPosition = position;
    }

    public void setMapCustomStyle(MapCustomStyleOptions options, CustomMapStyleCallBack callback) {
        String path = options == null ? null : options.localCustomStylePath;
        if (path != null && new File(path).isFile()) {
            customStylePath = path;
            callback.onCustomMapStyleLoadSuccess(true, path);
        } else {
            callback.onCustomMapStyleLoadFailed(-1, "custom style file not found", path);
        }
    }

    public void setMapCustomStyleEnable(boolean enable) {
        customStyleEnable = enable;
    }

    public void setMapCustomStylePath(String path) {
        customStylePath = path;
    }

    public void setScaleControlPosition(Point position) {
        scaleControlPosition = position;
    }

    public void setZoomControlsPosition(Point position) {
        zoomControlsPosition = position;
    }

    public void setZOrderMediaOverlay(boolean onTop) {
        zOrderMediaOverlay = onTop;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }
}
