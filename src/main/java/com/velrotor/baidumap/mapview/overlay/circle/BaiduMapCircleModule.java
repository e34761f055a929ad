/*
 * Lets the uni-app JS side read and change circle overlays already registered in
 * BaiduMapOverlayManager, naming each circle by id. Every method looks the circle up first and
 * does nothing, or returns null, when the id is unknown, so calls before registration or after
 * removal have no effect. Points and strokes arrive as JSON and are converted through
 * BaiduMapConverter before reaching the Baidu Circle.
 */
package com.velrotor.baidumap.mapview.overlay.circle;

import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Circle;
import com.velrotor.baidumap.BaiduMapConverter;
import com.velrotor.baidumap.mapview.overlay.BaiduMapOverlayManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class BaiduMapCircleModule extends UniModule {

    /**
     * Shared lookup for every method; null when nothing is registered under circleId.
     */
    private Circle getCircle(String circleId) {
        return BaiduMapOverlayManager.getInstance().getCircle(circleId);
    }

    /**
     * The only method here not bound to the UI thread; returns the center converted to JSON, or
     * null for an unknown id.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject getCenter(String circleId) {
        Circle circle = getCircle(circleId);
        if (circle != null) {
            return BaiduMapConverter.convertLatLng(circle.getCenter());
        }
        return null;
    }

    @UniJSMethod
    public void setCenter(String circleId, JSONObject point) {
        Circle circle = getCircle(circleId);
        if (circle != null) {
            circle.setCenter(BaiduMapConverter.convertToLatLng(point));
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for a string it cannot parse, which is not caught here.
     */
    @UniJSMethod
    public void setFillColor(String circleId, String fillColor) {
        Circle circle = getCircle(circleId);
        if (circle != null) {
            circle.setFillColor(Color.parseColor(fillColor));
        }
    }

    @UniJSMethod
    public void setRadius(String circleId, int radius) {
        Circle circle = getCircle(circleId);
        if (circle != null) {
            circle.setRadius(radius);
        }
    }

    @UniJSMethod
    public void setStroke(String circleId, JSONObject stroke) {
        Circle circle = getCircle(circleId);
        if (circle != null) {
            circle.setStroke(BaiduMapConverter.convertToStroke(stroke));
        }
    }

    @UniJSMethod
    public void setDottedStroke(String circleId, boolean dottedStroke) {
        Circle circle = getCircle(circleId);
        if (circle != null) {
            circle.setDottedStroke(dottedStroke);
        }
    }

    @UniJSMethod
    public void setVisible(String circleId, boolean visible) {
        Circle circle = getCircle(circleId);
        if (circle != null) {
            circle.setVisible(visible);
        }
    }

    @UniJSMethod
    public void setZIndex(String circleId, int zIndex) {
        Circle circle = getCircle(circleId);
        if (circle != null) {
            circle.setZIndex(zIndex);
        }
    }

}
