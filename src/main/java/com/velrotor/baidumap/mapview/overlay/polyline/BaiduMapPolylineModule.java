package com.velrotor.baidumap.mapview.overlay.polyline;

import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Polyline;
import com.velrotor.baidumap.BaiduMapConverter;
import com.velrotor.baidumap.mapview.overlay.BaiduMapOverlayManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * Same pattern as the polygon module: lookup by overlay id, with each setter a no-op when no
 * polyline is registered under that id.
 */
public class BaiduMapPolylineModule extends UniModule {
    /**
     * 获取折线实例
     */
    private Polyline getPolyline(String overlayId) {
        return BaiduMapOverlayManager.getInstance().getPolyline(overlayId);
    }

    /**
     * 设置折线经纬度数据
     */
    @UniJSMethod
    public void setPoints(String overlayId, JSONArray args) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            // 设置折线经纬度数据
            polyline.setPoints(BaiduMapConverter.convertToLatLngs(args));
        }
    }

    /**
     * 获取折线经纬度数据
     */
    @UniJSMethod(uiThread = false)
    public JSONArray getPoints(String overlayId) {
        // Synchronous call off the UI thread; a missing polyline returns an empty array rather
        // than null, so callers can iterate without a null check.
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            // 获取折线经纬度数据
            return BaiduMapConverter.convertLatLngs(polyline.getPoints());
        }
        return new JSONArray();
    }

    /**
     * 是否为虚线
     */
    @UniJSMethod
    public void setDottedLine(String overlayId, boolean args) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {

            polyline.setDottedLine(args);
        }
    }

    /**
     * 设置折线颜色
     */
    @UniJSMethod
    public void setColor(String overlayId, String args) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            // Throws IllegalArgumentException for an unparseable color string instead of skipping
            // the update.
            polyline.setColor(Color.parseColor(args));
        }
    }

    /**
     * 设置折线的纹理图片
     */
    @UniJSMethod
    public void setTexture(String overlayId, JSONObject args) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            // The texture descriptor is built from the JSON argument on every call.
            polyline.setTexture(BaiduMapConverter.convertToBitmapDescriptor(args));
        }
    }

    /**
     * 设置是否开启大地曲线
     */
    @UniJSMethod
    public void setGeodesic(String overlayId, boolean args) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            polyline.setGeodesic(args);
        }
    }

    /**
     * 设置折线宽度
     */
    @UniJSMethod
    public void setWidth(String overlayId, int args) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            //设置折线宽度
            polyline.setWidth(args);
        }
    }

    /**
     * 设置是否可见
     */
    @UniJSMethod
    public void setVisible(String overlayId, boolean args) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            polyline.setVisible(args);
        }
    }

    /**
     * 设置折线的Zindex
     */
    @UniJSMethod
    public void setZIndex(String overlayId, int args) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            polyline.setZIndex(args);
        }
    }

}
