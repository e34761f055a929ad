/*
 * Exposes polyline overlay operations to JavaScript by overlay id. Each method looks up the
 * Polyline in the shared BaiduMapOverlayManager singleton and applies one property change or read,
 * silently skipping ids that resolve to no polyline. Points, textures and colours arrive as JSON
 * or strings and are converted before reaching the map object. Only getPoints is marked to run off
 * the UI thread, and it returns a JSON array even when nothing is found.
 */
package com.velrotor.baidumap.mapview.overlay.polyline;

import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Polyline;
import com.velrotor.baidumap.BaiduMapConverter;
import com.velrotor.baidumap.mapview.overlay.BaiduMapOverlayManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class BaiduMapPolylineModule extends UniModule {
    /**
     * 获取折线实例
     */
    private Polyline getPolyline(String overlayId) {
        // Null when the id is unknown; every public method below guards against that before using
        // it.
        return BaiduMapOverlayManager.getInstance().getPolyline(overlayId);
    }

    /**
     * 设置折线经纬度数据
     */
    @UniJSMethod
    public void setPoints(String overlayId, JSONArray points) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            // 设置折线经纬度数据
            polyline.setPoints(BaiduMapConverter.convertToLatLngs(points));
        }
    }

    /**
     * 获取折线经纬度数据
     */
    @UniJSMethod(uiThread = false)
    public JSONArray getPoints(String overlayId) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            // 获取折线经纬度数据
            return BaiduMapConverter.convertLatLngs(polyline.getPoints());
        }
        // A missing polyline yields an empty array rather than null, so callers can iterate the
        // result without a null check.
        return new JSONArray();
    }

    /**
     * 是否为虚线
     */
    @UniJSMethod
    public void setDottedLine(String overlayId, boolean dottedLine) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {

            polyline.setDottedLine(dottedLine);
        }
    }

    /**
     * 设置折线颜色
     */
    @UniJSMethod
    public void setColor(String overlayId, String color) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            // Color.parseColor throws IllegalArgumentException for an unrecognised string, e.g.
            // "#FF0000" parses but "red-ish" fails the call.
            polyline.setColor(Color.parseColor(color));
        }
    }

    /**
     * 设置折线的纹理图片
     */
    @UniJSMethod
    public void setTexture(String overlayId, JSONObject texture) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            // The JSON texture description is converted into a BitmapDescriptor before being
            // attached to the line.
            polyline.setTexture(BaiduMapConverter.convertToBitmapDescriptor(texture));
        }
    }

    /**
     * 设置是否开启大地曲线
     */
    @UniJSMethod
    public void setGeodesic(String overlayId, boolean geodesic) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            polyline.setGeodesic(geodesic);
        }
    }

    /**
     * 设置折线宽度
     */
    @UniJSMethod
    public void setWidth(String overlayId, int width) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            //设置折线宽度
            polyline.setWidth(width);
        }
    }

    /**
     * 设置是否可见
     */
    @UniJSMethod
    public void setVisible(String overlayId, boolean visible) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            polyline.setVisible(visible);
        }
    }

    /**
     * 设置折线的Zindex
     */
    @UniJSMethod
    public void setZIndex(String overlayId, int zIndex) {
        Polyline polyline = getPolyline(overlayId);
        if (polyline != null) {
            polyline.setZIndex(zIndex);
        }
    }

}
