/*
 * Exposes a Baidu map to uni-app JavaScript as a native component whose host view is a
 * BaiduMapView that fills its parent. Each JS-callable method forwards its arguments to one of
 * four places: the underlying MapView (controls, logo, padding, custom style), the BaiduMap (map
 * type, camera, traffic, layers), its UiSettings (gestures and compass), or the host view's own
 * overlay methods (markers, polylines, circles, polygons). Calls that go through BaiduMap or
 * UiSettings do nothing when the host view returns null for them. Query and add methods answer
 * through the JS callback when one is given. Both activity destruction and component destruction
 * end with the host view's removeMap.
 */
package com.velrotor.baidumap.mapview;

import android.content.Context;
import android.graphics.Point;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CustomMapStyleCallBack;
import com.baidu.mapapi.map.MapCustomStyleOptions;
import com.baidu.mapapi.map.UiSettings;
import com.velrotor.baidumap.BaiduMapConverter;
import com.velrotor.baidumap.mapview.overlay.BaiduMapOverlayManager;
import com.velrotor.baidumap.util.CallbackUtil;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.List;

/**
 * The type argument makes getHostView() return BaiduMapView, and every method below reaches the
 * map through that object rather than through a field of its own.
 */
public class BaiduMapComponent extends UniComponent<BaiduMapView> {

    public BaiduMapComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public BaiduMapView initComponentHostView(Context context) {
        // The framework calls this once to build the native view; the component holds no other
        // reference to it.
        BaiduMapView mapView = new BaiduMapView(context);
        // MATCH_PARENT on both axes makes the map fill the frame the framework gives the
        // component, so its size follows the component's layout.
        mapView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return mapView;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The map is released here after the superclass teardown; destroy() does the same, so
        // either lifecycle path alone reaches removeMap.
        this.getHostView().removeMap();
    }

    @Override
    public void destroy() {
        super.destroy();
        this.getHostView().removeMap();
    }

    @UniJSMethod
    public void setMapCallback(UniJSCallback callback) {
        // The callback is only handed to the host view; when and with what it is invoked is
        // decided there.
        this.getHostView().setMapCallback(callback);
    }

    @UniJSMethod
    public void setLogoPosition(int position) {
        // The JS side passes a plain int, which BaiduMapConverter maps to the SDK's logo position
        // value before it reaches the MapView.
        this.getHostView().getMapView().setLogoPosition(BaiduMapConverter.convertToLogoPosition(position));
    }

    @UniJSMethod
    public void setMapCustomStyle(JSONObject mapCustomStyleOptions, UniJSCallback jsCallback) {
        // fastjson builds MapCustomStyleOptions from the JS object's keys by property name, and
        // the anonymous listener reports each load stage back to jsCallback under that stage's
        // method name.
        this.getHostView().getMapView().setMapCustomStyle(JSON.toJavaObject(mapCustomStyleOptions, MapCustomStyleOptions.class), new CustomMapStyleCallBack() {
            @Override
            public boolean onPreLoadLastCustomMapStyle(String customStyleFilePath) {
                // Only this pre-load event uses the keep-alive helper; success and failure go
                // through onCallback. Each of the three handlers returns false.
                CallbackUtil.onKeepAliveCallback("onPreLoadLastCustomMapStyle", customStyleFilePath, jsCallback);
                return false;
            }

            @Override
            public boolean onCustomMapStyleLoadSuccess(boolean isFirstLoadSuccess, String customStyleFilePath) {
                // The SDK's flag is sent to JS under the key hasUpdate and the style file path
                // under customStylePath, so JS sees these names, not the SDK parameter names.
                JSONObject resObj = new JSONObject();
                resObj.put("hasUpdate", isFirstLoadSuccess);
                resObj.put("customStylePath", customStyleFilePath);
                CallbackUtil.onCallback("onCustomMapStyleLoadSuccess", resObj, jsCallback);
                return false;
            }

            @Override
            public boolean onCustomMapStyleLoadFailed(int customStyleLoadFailedCode, String errorMessage, String customStyleFilePath) {
                JSONObject resObj = new JSONObject();
                // The failure code goes out as status and the SDK's text as message, alongside the
                // same customStylePath key the success event uses.
                resObj.put("status", customStyleLoadFailedCode);
                resObj.put("message", errorMessage);
                resObj.put("customStylePath", customStyleFilePath);
                CallbackUtil.onCallback("onCustomMapStyleLoadFailed", resObj, jsCallback);
                return false;
            }
        });
    }

    @UniJSMethod
    public void setMapCustomStyleEnable(boolean enable) {
        this.getHostView().getMapView().setMapCustomStyleEnable(enable);
    }

    @UniJSMethod
    public void setMapCustomStylePath(String path) {
        this.getHostView().getMapView().setMapCustomStylePath(path);
    }

    @UniJSMethod
    public void setPadding(int left, int top, int right, int bottom) {
        this.getHostView().getMapView().setPadding(left, top, right, bottom);
    }

    @UniJSMethod
    public void setScaleControlPosition(JSONObject position) {
        // fastjson fills Point's x and y from keys of the same name, e.g. {"x": 10, "y": 20}
        // becomes Point(10, 20); a missing key leaves that coordinate at 0.
        Point point = JSON.toJavaObject(position, Point.class);
        this.getHostView().getMapView().setScaleControlPosition(point);
    }

    @UniJSMethod
    public void setZoomControlsPosition(JSONObject position) {
        Point point = JSON.toJavaObject(position, Point.class);
        this.getHostView().getMapView().setZoomControlsPosition(point);
    }

    @UniJSMethod
    public void setZOrderMediaOverlay(boolean onTop) {
        this.getHostView().getMapView().setZOrderMediaOverlay(onTop);
    }

    @UniJSMethod
    public void showScaleControl(boolean show) {
        this.getHostView().getMapView().showScaleControl(show);
    }

    @UniJSMethod
    public void showZoomControls(boolean show) {
        this.getHostView().getMapView().showZoomControls(show);
    }

    @UniJSMethod
    public void setMapType(int mapType) {
        // Same guard as in every BaiduMap-based method below: when getMap returns null the request
        // is dropped and JS gets no error.
        BaiduMap baiduMap = this.getHostView().getMap();
        if (baiduMap != null) {
            baiduMap.setMapType(mapType);
        }
    }

    @UniJSMethod
    public void setTrafficEnabled(boolean enabled) {
        BaiduMap baiduMap = this.getHostView().getMap();
        if (baiduMap != null) {
            baiduMap.setTrafficEnabled(enabled);
        }
    }

    @UniJSMethod
    public void setCustomTrafficColor(String smooth, String slow, String congested, String seriousCongested) {
        BaiduMap baiduMap = this.getHostView().getMap();
        if (baiduMap != null) {
            // The four traffic colour strings are passed through unchanged in the order smooth,
            // slow, congested, seriously congested.
            baiduMap.setCustomTrafficColor(smooth, slow, congested, seriousCongested);
        }
    }

    @UniJSMethod
    public void setBaiduHeatMapEnabled(boolean enabled) {
        BaiduMap baiduMap = this.getHostView().getMap();
        if (baiduMap != null) {
            baiduMap.setBaiduHeatMapEnabled(enabled);
        }
    }

    @UniJSMethod
    public void setViewPadding(int left, int top, int right, int bottom) {
        // Unlike setPadding, which pads the MapView, this sets padding on the BaiduMap object.
        BaiduMap baiduMap = this.getHostView().getMap();
        if (baiduMap != null) {
            baiduMap.setViewPadding(left, top, right, bottom);
        }
    }

    @UniJSMethod
    public void setMaxAndMinZoomLevel(float maxZoom, float minZoom) {
        // Argument order is maximum first, then minimum, exactly as the SDK call takes them.
        BaiduMap baiduMap = this.getHostView().getMap();
        if (baiduMap != null) {
            baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
        }
    }

    @UniJSMethod
    public void setMapStatus(JSONObject mapStatusUpdate) {
        BaiduMap baiduMap = this.getHostView().getMap();
        if (baiduMap != null) {
            // BaiduMapConverter turns the JS object into an SDK MapStatusUpdate, and the change is
            // applied at once without animation.
            baiduMap.setMapStatus(BaiduMapConverter.convertToMapStatusUpdate(mapStatusUpdate));
        }
    }

    @UniJSMethod
    public void moveCamera(JSONObject cameraUpdate) {
        BaiduMap baiduMap = this.getHostView().getMap();
        if (baiduMap != null) {
            // Same conversion and same call as setMapStatus, so both JS names produce an
            // identical, unanimated update.
            baiduMap.setMapStatus(BaiduMapConverter.convertToMapStatusUpdate(cameraUpdate));
        }
    }

    @UniJSMethod
    public void animateMapStatus(JSONObject mapStatusUpdate, int duration) {
        BaiduMap baiduMap = this.getHostView().getMap();
        if (baiduMap != null) {
            // Uses the same converter as setMapStatus but animates the change over the given
            // duration.
            baiduMap.animateMapStatus(BaiduMapConverter.convertToMapStatusUpdate(mapStatusUpdate), duration);
        }
    }

    @UniJSMethod
    public void animateCamera(JSONObject cameraUpdate, int duration) {
        BaiduMap baiduMap = this.getHostView().getMap();
        if (baiduMap != null) {
            // Identical to animateMapStatus under a camera-style name.
            baiduMap.animateMapStatus(BaiduMapConverter.convertToMapStatusUpdate(cameraUpdate), duration);
        }
    }

    @UniJSMethod
    public void showMapPoi(boolean enable) {
        BaiduMap baiduMap = this.getHostView().getMap();
        if (baiduMap != null) {
            baiduMap.showMapPoi(enable);
        }
    }

    @UniJSMethod
    public void isCompassEnabled(UniJSCallback callback) {
        // Starts at false, so JS receives false when UiSettings is unavailable, not a missing
        // value.
        boolean enabled = false;
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            enabled = uiSettings.isCompassEnabled();
        }

        // With a null callback the setting is still read but nothing is reported.
        if (callback != null) {
            callback.invoke(enabled);
        }
    }

    @UniJSMethod
    public void isOverlookingGesturesEnabled(UniJSCallback callback) {
        boolean enabled = false;
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            enabled = uiSettings.isOverlookingGesturesEnabled();
        }
        if (callback != null) {
            callback.invoke(enabled);
        }
    }

    @UniJSMethod
    public void isRotateGesturesEnabled(UniJSCallback callback) {
        boolean enabled = false;
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            enabled = uiSettings.isRotateGesturesEnabled();
        }
        if (callback != null) {
            callback.invoke(enabled);
        }
    }

    @UniJSMethod
    public void isScrollGesturesEnabled(UniJSCallback callback) {
        boolean enabled = false;
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            enabled = uiSettings.isScrollGesturesEnabled();
        }
        if (callback != null) {
            callback.invoke(enabled);
        }
    }

    @UniJSMethod
    public void isZoomGesturesEnabled(UniJSCallback callback) {
        boolean enabled = false;
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            enabled = uiSettings.isZoomGesturesEnabled();
        }
        if (callback != null) {
            callback.invoke(enabled);
        }
    }

    @UniJSMethod
    public void setAllGesturesEnabled(boolean enabled) {
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            // Applies one flag to all gestures at once; later per-gesture setters can still change
            // single gestures.
            uiSettings.setAllGesturesEnabled(enabled);
        }
    }

    /**
     * 指南针
     *
     * @param enabled 是否打开
     */
    @UniJSMethod
    public void setCompassEnabled(boolean enabled) {
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            uiSettings.setCompassEnabled(enabled);
        }
    }

    @UniJSMethod
    public void setDoubleClickZoomEnabled(boolean enabled) {
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            uiSettings.setDoubleClickZoomEnabled(enabled);
        }
    }

    @UniJSMethod
    public void setEnlargeCenterWithDoubleClickEnable(boolean enabled) {
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            uiSettings.setEnlargeCenterWithDoubleClickEnable(enabled);
        }
    }

    @UniJSMethod
    public void setOverlookingGesturesEnabled(boolean enabled) {
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            uiSettings.setOverlookingGesturesEnabled(enabled);
        }
    }

    @UniJSMethod
    public void setTiltGesturesEnabled(boolean enabled) {
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            // This tilt setter goes to the same overlooking-gesture setting as
            // setOverlookingGesturesEnabled, so the two JS names are interchangeable.
            uiSettings.setOverlookingGesturesEnabled(enabled);
        }
    }

    @UniJSMethod
    public void setRotateGesturesEnabled(boolean enabled) {
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            uiSettings.setRotateGesturesEnabled(enabled);
        }
    }

    @UniJSMethod
    public void setScrollGesturesEnabled(boolean enabled) {
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            uiSettings.setScrollGesturesEnabled(enabled);
        }
    }

    @UniJSMethod
    public void setTwoTouchClickZoomEnabled(boolean enabled) {
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            // Like the other setters here, this does nothing when getUiSettings returns null.
            uiSettings.setTwoTouchClickZoomEnabled(enabled);
        }
    }

    @UniJSMethod
    public void setZoomGesturesEnabled(boolean enabled) {
        UiSettings uiSettings = this.getHostView().getUiSettings();
        if (uiSettings != null) {
            uiSettings.setZoomGesturesEnabled(enabled);
        }
    }

    @UniJSMethod
    public void addMarker(JSONObject marker, UniJSCallback uniJSCallback) {
        // The host view builds the marker from the JS object and returns its id; the marker is
        // added even when no callback is given.
        String id = this.getHostView().addMarker(marker);
        if (uniJSCallback != null) {
            uniJSCallback.invoke(id);
        }
    }

    @UniJSMethod
    public void addMarkers(JSONArray markers, boolean cleanOtherMarker, UniJSCallback uniJSCallback) {
        // The cleanOtherMarker flag is passed through to the host view; the returned ids go to JS
        // as one list.
        List<String> ids = this.getHostView().addMarkers(markers, cleanOtherMarker);
        if (uniJSCallback != null) {
            uniJSCallback.invoke(ids);
        }
    }

    @UniJSMethod
    public void removeMarker(String markerId) {
        // Removes a single marker by the id that addMarker or addMarkers returned.
        this.getHostView().removeMarker(markerId);
    }

    @UniJSMethod
    public void removeAllMarkers() {
        this.getHostView().removeAllMarkers();
    }

    @UniJSMethod
    public void addMoveMarker(String markerId) {
        // The marker id refers to a marker already added through addMarker or addMarkers.
        this.getHostView().addMoveMarker(markerId);
    }

    @UniJSMethod
    public void removeMoveMarker(String markerId) {
        // Unlike the other overlay methods, this goes to the shared BaiduMapOverlayManager
        // singleton instead of the host view.
        BaiduMapOverlayManager.getInstance().removeMoveMarker(markerId);
    }

    @UniJSMethod
    public void removeAllMoveMarker() {
        this.getHostView().removeAllMoveMarker();
    }

    @UniJSMethod
    public void addPolyline(JSONObject options, UniJSCallback uniJSCallback) {
        // The host view returns the new polyline's id, which JS needs for removePolyline.
        String id = this.getHostView().addPolyline(options);
        if (uniJSCallback != null) {
            uniJSCallback.invoke(id);
        }
    }

    @UniJSMethod
    public void removePolyline(String polyline, UniJSCallback uniJSCallback) {
        // The polyline argument is the id string that addPolyline returned.
        this.getHostView().removePolyline(polyline);
    }

    @UniJSMethod
    public void removeAllPolylines() {
        this.getHostView().removeAllPolylines();
    }

    @UniJSMethod
    public void addCircle(JSONObject options, UniJSCallback uniJSCallback) {
        // The circle id returned here is the key removeCircle expects.
        String id = this.getHostView().addCircle(options);
        if (uniJSCallback != null) {
            uniJSCallback.invoke(id);
        }
    }

    @UniJSMethod
    public void removeCircle(String id) {
        this.getHostView().removeCircle(id);
    }

    @UniJSMethod
    public void removeAllCircles() {
        this.getHostView().removeAllCircles();
    }

    @UniJSMethod
    public void addPolygon(JSONObject options, UniJSCallback uniJSCallback) {
        // The polygon id returned here is the key removePolygon expects.
        String id = this.getHostView().addPolygon(options);
        if (uniJSCallback != null) {
            uniJSCallback.invoke(id);
        }
    }

    @UniJSMethod
    public void removePolygon(String id) {
        this.getHostView().removePolygon(id);
    }

    @UniJSMethod
    public void removeAllPolygons() {
        // Clears every polygon through the host view, the same way the other removeAll methods do
        // for their overlay types.
        this.getHostView().removeAllPolygons();
    }
}
