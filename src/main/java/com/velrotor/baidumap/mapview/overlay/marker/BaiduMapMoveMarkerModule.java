/*
 * Bridges uni-app JS calls to the BaiduMapMoveMarker registered under a given id in
 * BaiduMapOverlayManager; an unknown id makes each call a silent no-op. Points arrive as JSON and
 * are converted to LatLng values with BaiduMapConverter, and duration passes through unchanged in
 * seconds. setPoint or setPoints must come before startSmoothMove, since starting only replays the
 * frames they built.
 */
package com.velrotor.baidumap.mapview.overlay.marker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrotor.baidumap.BaiduMapConverter;
import com.velrotor.baidumap.mapview.overlay.BaiduMapOverlayManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class BaiduMapMoveMarkerModule extends UniModule {

    private BaiduMapMoveMarker getMoveMarker(String markerId) {
        return BaiduMapOverlayManager.getInstance().getMoveMarker(markerId);
    }

    @UniJSMethod
    public void enableRotate(String markerId, boolean enableRotate) {
        BaiduMapMoveMarker marker = getMoveMarker(markerId);
        if (marker != null) {
            marker.enableRotate = enableRotate;
        }
    }

    @UniJSMethod
    public void setPoints(String markerId, JSONArray points, int duration) {
        BaiduMapMoveMarker marker = getMoveMarker(markerId);
        if (marker != null) {
            marker.setPoints(BaiduMapConverter.convertToLatLngs(points), duration);
        }
    }

    @UniJSMethod
    public void setPoint(String markerId, JSONObject point, int duration) {
        BaiduMapMoveMarker marker = getMoveMarker(markerId);
        if (marker != null) {
            marker.setPoint(BaiduMapConverter.convertToLatLng(point), duration);
        }
    }

    @UniJSMethod
    public void startSmoothMove(String markerId) {
        BaiduMapMoveMarker marker = getMoveMarker(markerId);
        if (marker != null) {
            marker.startSmoothMove();
        }
    }

    @UniJSMethod
    public void stopMove(String markerId) {
        BaiduMapMoveMarker marker = getMoveMarker(markerId);
        if (marker != null) {
            marker.stopMove();
        }
    }

}
