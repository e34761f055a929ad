/*
 * Exposes polygon overlay operations to JavaScript by id. Each method fetches the Polygon from the
 * shared BaiduMapOverlayManager singleton, reads or changes it, and does nothing when the id
 * resolves to nothing. Coordinates and stroke settings are translated through BaiduMapConverter in
 * both directions. getPoints is marked to run off the UI thread; the setters use the plain
 * annotation.
 */
package com.velrotor.baidumap.mapview.overlay.polygon;

import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Polygon;
import com.velrotor.baidumap.BaiduMapConverter;
import com.velrotor.baidumap.mapview.overlay.BaiduMapOverlayManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class BaiduMapPolygonModule extends UniModule {
    /**
     * 获取多边形实例
     */
    private Polygon getPolygon(String overlayId) {
        // Yields null when no polygon is registered under overlayId, which is why every caller
        // checks for null before touching the result.
        return BaiduMapOverlayManager.getInstance().getPolygon(overlayId);
    }

    /**
     * 获取多边形对象的多边形轮廓各个点的地理坐标
     */
    @UniJSMethod(uiThread = false)
    public JSONArray getPoints(String overlayId) {
        Polygon polygon = getPolygon(overlayId);
        if (polygon != null) {
            // The polygon's LatLng list is turned back into a JSON array of coordinates for the
            // script side.
            return BaiduMapConverter.convertLatLngs(polygon.getPoints());
        }
        // An unknown id gives the caller null here, whereas the polyline module's getPoints
        // returns an empty array in the same case.
        return null;
    }

    /**
     * 设置增加点坐标位置列表属性
     */
    @UniJSMethod
    public void setPoints(String overlayId, JSONArray points) {
        Polygon polygon = getPolygon(overlayId);
        if (polygon != null) {
            polygon.setPoints(BaiduMapConverter.convertToLatLngs(points));
        }
    }

    /**
     * 修改多边形内部填充区域的颜色
     */
    @UniJSMethod
    public void setFillColor(String overlayId, String fillColor) {
        Polygon polygon = getPolygon(overlayId);
        if (polygon != null) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on anything else, so a malformed colour string fails the
            // call instead of being ignored.
            polygon.setFillColor(Color.parseColor(fillColor));
        }
    }

    /**
     * 设置多边形边框的设置信息
     */
    @UniJSMethod
    public void setStroke(String overlayId, JSONObject stroke) {
        Polygon polygon = getPolygon(overlayId);
        if (polygon != null) {
            // The whole stroke object is rebuilt from the JSON and replaces the previous stroke.
            polygon.setStroke(BaiduMapConverter.convertToStroke(stroke));
        }
    }

    /**
     * 设置多边形是否可见
     */
    @UniJSMethod
    public void setVisible(String overlayId, boolean visible) {
        Polygon polygon = getPolygon(overlayId);
        if (polygon != null) {
            polygon.setVisible(visible);
        }
    }

    /**
     * 修改此多边形覆盖物的z-index
     */
    @UniJSMethod
    public void setZIndex(String overlayId, int zIndex) {
        Polygon polygon = getPolygon(overlayId);
        if (polygon != null) {
            polygon.setZIndex(zIndex);
        }
    }

}
