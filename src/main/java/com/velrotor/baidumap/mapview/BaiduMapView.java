/*
 * Embeds a Baidu MapView in a FrameLayout and links it to a uni-app JavaScript side. Map gestures
 * are sent to one keep-alive UniJSCallback as named events, and JSON descriptions from the caller
 * become markers, polylines, circles and polygons. Each added overlay is filed under a string id
 * in a per-type map on this view and also registered with the BaiduMapOverlayManager singleton, so
 * adds and removes keep both in step. MapView lifecycle calls come from BaiduMapManager activity
 * events, which this view subscribes to when built and unsubscribes from on destroy. removeMap
 * clears the callback and every overlay this view tracks.
 */
package com.velrotor.baidumap.mapview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.velrotor.baidumap.BaiduMapConverter;
import com.velrotor.baidumap.BaiduMapManager;
import com.velrotor.baidumap.mapview.overlay.BaiduMapOverlayManager;
import com.velrotor.baidumap.mapview.overlay.marker.BaiduMapMoveMarker;
import com.velrotor.baidumap.util.CallbackUtil;
import com.velrotor.baidumap.util.CheckUtil;
import com.velrotor.baidumap.util.MD5Util;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for map load, click, double click, long click, marker and polyline
 * events. Each handler reports through mMapCallback, so events that arrive before setMapCallback,
 * or after removeMap, are passed to CallbackUtil with a null callback.
 */
public class BaiduMapView extends FrameLayout implements BaiduMapManager.OnActivityListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener, BaiduMap.OnMapDoubleClickListener, BaiduMap.OnMapLongClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    private MapView mMapView = null;
    private BaiduMap mMap = null;
    private UniJSCallback mMapCallback = null;

    /**
     * Id-to-overlay registries for this view only. Ids come from the caller's JSON or from
     * MD5Util.random. Reverse lookups such as getMarkerId scan these maps by reference, so their
     * cost grows with the overlay count.
     */
    private Map<String, Marker> mMarkerMap = new HashMap<>();
    private Map<String, Polyline> mPolylineMap = new HashMap<>();
    private Map<String, Circle> mCircleMap = new HashMap<>();
    private Map<String, Polygon> mPolygonMap = new HashMap<>();

    public BaiduMapView(Context context) {
        this(context, null);
    }

    public BaiduMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends up here. The static display metrics are set first so that
     * BaiduMapConverter's dp conversions, such as the padding in addMarkers, use this device's
     * screen metrics.
     */
    public BaiduMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        BaiduMapConverter.sDisplayMetrics = context.getResources().getDisplayMetrics();

        mMapView = new MapView(context);
        mMapView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(mMapView);
        // Restores from the Bundle that BaiduMapManager kept, then subscribes so that later
        // resume, pause, save and destroy events reach the MapView.
        mMapView.onCreate(context, BaiduMapManager.getInstance().getSavedInstanceState());
        BaiduMapManager.getInstance().addActivityListener(this);

        mMap = mMapView.getMap();
        if (mMap != null) {
            // Starts at the map's maximum zoom level. Listeners are attached only when getMap
            // returned a map, so with a null map no gesture events are reported.
            mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mMap.getMaxZoomLevel()));

            mMap.setOnMapLoadedCallback(this);
            mMap.setOnMapClickListener(this);
            mMap.setOnMapDoubleClickListener(this);
            mMap.setOnMapLongClickListener(this);
            mMap.setOnMarkerClickListener(this);
            mMap.setOnPolylineClickListener(this);
        }
    }

    /**
     * Returning false means events are never taken from the MapView child. The disallow flag
     * travels up to the ancestors. On every action except ACTION_UP, including cancel, a scrolling
     * parent cannot take over a pan. On ACTION_UP the flag is released again.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 手指离开时让父控件接管事件拦截
            requestDisallowInterceptTouchEvent(false);
        } else {
            // 手指按下和滑动时让父控件不再接管拦截事件（例如ScrollView、SlideListView等）
            requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    @Override
    public void onActivityStarted() {
    }

    @Override
    public void onActivityResumed() {
        mMapView.onResume();
    }

    @Override
    public void onActivityPaused() {
        mMapView.onPause();
    }

    @Override
    public void onActivityStopped() {
    }

    /**
     * Destroys the native view and then unsubscribes, so no further lifecycle events reach this
     * view.
     */
    @Override
    public void onActivityDestroyed() {
        mMapView.onDestroy();
        BaiduMapManager.getInstance().removeActivityListener(this);
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    public MapView getMapView() {
        return mMapView;
    }

    /**
     * Returns null while CheckUtil.enable is false, even when a map exists. getUiSettings and the
     * add methods check only mMap.
     */
    public BaiduMap getMap() {
        if (!CheckUtil.enable) {
            return null;
        }
        return mMap;
    }

    public UiSettings getUiSettings() {
        if (mMap != null) {
            return mMap.getUiSettings();
        }
        return null;
    }

    /**
     * Clearing mMap first makes every later add call return null. The remove-all calls still work
     * because they use only the id maps and the manager.
     */
    public void removeMap() {
        mMap = null;
        mMapCallback = null;
        removeAllMarkers();
        removeAllPolylines();
        removeAllCircles();
        removeAllPolygons();
    }

    public void setMapCallback(UniJSCallback callback) {
        mMapCallback = callback;
    }

    @Override
    public void onMapLoaded() {
        CallbackUtil.onKeepAliveCallback("onMapLoaded", null, mMapCallback);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        CallbackUtil.onKeepAliveCallback("onMapClick", BaiduMapConverter.convertLatLng(latLng), mMapCallback);
    }

    /**
     * A tap on a POI is reported under the same onMapClick event name and carries the POI's
     * position, so the JS side receives it the same way as a plain map tap.
     */
    @Override
    public void onMapPoiClick(MapPoi poi) {
        CallbackUtil.onKeepAliveCallback("onMapClick", BaiduMapConverter.convertLatLng(poi.getPosition()), mMapCallback);
    }

    @Override
    public void onMapDoubleClick(LatLng latLng) {
        CallbackUtil.onKeepAliveCallback("onMapDoubleClick", BaiduMapConverter.convertLatLng(latLng), mMapCallback);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        CallbackUtil.onKeepAliveCallback("onMapLongClick", BaiduMapConverter.convertLatLng(latLng), mMapCallback);
    }

    /**
     * Sends the id this view filed the marker under, or null for a marker that did not come from
     * addMarker or addMarkers.
     */
    @Override
    public boolean onMarkerClick(Marker clickedMarker) {
        CallbackUtil.onKeepAliveCallback("onMarkerClick", getMarkerId(clickedMarker), mMapCallback);
        return false;
    }

    /**
     * Returns the new id, or null when there is no map or addOverlay returned null. A caller-given
     * markerId is used as it stands; without one, a random id is generated.
     */
    public String addMarker(JSONObject marker) {
        if (mMap != null) {
            Marker overlay = (Marker) mMap.addOverlay(BaiduMapConverter.convertToMarkerOptions(marker));
            if (overlay != null) {
                String id = marker != null && marker.containsKey("markerId") ? marker.getString("markerId") : MD5Util.random();
                mMarkerMap.put(id, overlay);

                BaiduMapOverlayManager.getInstance().addMarker(id, overlay);

                return id;
            }
        }
        return null;
    }

    /**
     * Adds all markers in one addOverlays call. When change is true, the camera then animates to a
     * bounds box built from every marker position, with 30dp of padding on each side. Returns null
     * when there is no map or the array is null or empty.
     */
    public List<String> addMarkers(JSONArray markers, boolean change) {
        if (mMap != null && markers != null && markers.size() > 0) {
            List<OverlayOptions> options = new ArrayList<>();
            for (int i = 0; i < markers.size(); i++) {
                options.add(BaiduMapConverter.convertToMarkerOptions(markers.getJSONObject(i)));
            }

            List<Overlay> overlays = mMap.addOverlays(options);
            if (overlays != null) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                List<String> ids = new ArrayList<>();
                // Overlay i is paired with JSON entry i for its id, which relies on addOverlays
                // returning overlays in input order.
                for (int i = 0; i < overlays.size(); i++) {
                    Marker overlay = (Marker) overlays.get(i);
                    if (change) {
                        builder.include(overlay.getPosition());
                    }

                    JSONObject marker = markers.getJSONObject(i);
                    String id = marker != null && marker.containsKey("markerId") ? marker.getString("markerId") : MD5Util.random();
                    mMarkerMap.put(id, overlay);

                    BaiduMapOverlayManager.getInstance().addMarker(id, overlay);

                    ids.add(id);
                }

                if (change) {
                    int padding = BaiduMapConverter.dp2px(30.0F);
                    mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), padding, padding, padding, padding));
                }

                return ids;
            }
        }
        return null;
    }

    /**
     * Unknown ids are ignored. The overlay is taken off the map before both registries drop the
     * id.
     */
    public void removeMarker(String id) {
        Marker overlay = mMarkerMap.get(id);
        if (overlay != null) {
            overlay.remove();

            mMarkerMap.remove(id);

            BaiduMapOverlayManager.getInstance().removeMarker(id);
        }
    }

    /**
     * Manager entries are removed only for ids this view holds. mMarkerMap is cleared after the
     * loop rather than during it, because removing from a HashMap while iterating its keySet
     * throws ConcurrentModificationException.
     */
    public void removeAllMarkers() {
        for (String id : mMarkerMap.keySet()) {
            Marker overlay = mMarkerMap.get(id);
            overlay.remove();

            BaiduMapOverlayManager.getInstance().removeMarker(id);
        }
        mMarkerMap.clear();
    }

    public String getMarkerId(Marker overlay) {
        for (String id : mMarkerMap.keySet()) {
            if (overlay == mMarkerMap.get(id)) {
                return id;
            }
        }
        return null;
    }

    /**
     * Looks the marker up in the manager rather than in mMarkerMap, so any registered marker id
     * works and unknown ids are ignored. The BaiduMapMoveMarker is given the current mMap.
     */
    public void addMoveMarker(String markerId) {
        Marker overlay = BaiduMapOverlayManager.getInstance().getMarker(markerId);
        if (overlay != null) {
            BaiduMapMoveMarker moveMarker = new BaiduMapMoveMarker(mMap, overlay);

            BaiduMapOverlayManager.getInstance().addMoveMarker(markerId, moveMarker);
        }
    }

    /**
     * Goes through this view's marker ids and asks the manager to drop a move marker for each one,
     * whether or not a move marker was added for it.
     */
    public void removeAllMoveMarker() {
        for (String markerId : mMarkerMap.keySet()) {
            BaiduMapOverlayManager.getInstance().removeMoveMarker(markerId);
        }
    }

    /**
     * Follows the addMarker pattern, using polylineId and returning null when there is no map or
     * no overlay.
     */
    public String addPolyline(JSONObject polyline) {
        if (mMap != null) {
            Polyline overlay = (Polyline) mMap.addOverlay(BaiduMapConverter.convertToPolylineOptions(polyline));
            if (overlay != null) {
                String id = polyline != null && polyline.containsKey("polylineId") ? polyline.getString("polylineId") : MD5Util.random();
                mPolylineMap.put(id, overlay);

                BaiduMapOverlayManager.getInstance().addPolyline(id, overlay);

                return id;
            }
        }
        return null;
    }

    public void removePolyline(String id) {
        Polyline overlay = mPolylineMap.get(id);
        if (overlay != null) {
            overlay.remove();

            mPolylineMap.remove(id);

            BaiduMapOverlayManager.getInstance().removePolyline(id);
        }
    }

    public void removeAllPolylines() {
        for (String id : mPolylineMap.keySet()) {
            Polyline overlay = mPolylineMap.get(id);
            overlay.remove();

            BaiduMapOverlayManager.getInstance().removePolyline(id);
        }
        mPolylineMap.clear();
    }

    /**
     * Matches by reference, not by equals, and returns null if this view does not track the
     * polyline.
     */
    public String getPolylineId(Polyline overlay) {
        for (String id : mPolylineMap.keySet()) {
            if (overlay == mPolylineMap.get(id)) {
                return id;
            }
        }
        return null;
    }

    /**
     * Reports the polyline's id under onPolylineClick. A polyline not tracked here reports null.
     */
    @Override
    public boolean onPolylineClick(Polyline clickedPolyline) {
        CallbackUtil.onKeepAliveCallback("onPolylineClick", getPolylineId(clickedPolyline), mMapCallback);
        return false;
    }

    /**
     * Returns null when there is no map or addOverlay gives null. Otherwise the circle is filed in
     * both mCircleMap and the manager, under circleId or a random id.
     */
    public String addCircle(JSONObject circle) {
        if (mMap != null) {
            Circle overlay = (Circle) mMap.addOverlay(BaiduMapConverter.convertToCircleOptions(circle));
            if (overlay != null) {
                String id = circle != null && circle.containsKey("circleId") ? circle.getString("circleId") : MD5Util.random();
                mCircleMap.put(id, overlay);

                BaiduMapOverlayManager.getInstance().addCircle(id, overlay);

                return id;
            }
        }
        return null;
    }

    public void removeCircle(String id) {
        Circle overlay = mCircleMap.get(id);
        if (overlay != null) {
            overlay.remove();

            mCircleMap.remove(id);

            BaiduMapOverlayManager.getInstance().removeCircle(id);
        }
    }

    public void removeAllCircles() {
        for (String id : mCircleMap.keySet()) {
            Circle overlay = mCircleMap.get(id);
            overlay.remove();

            BaiduMapOverlayManager.getInstance().removeCircle(id);
        }
        mCircleMap.clear();
    }

    public String getCircleId(Circle overlay) {
        for (String id : mCircleMap.keySet()) {
            if (overlay == mCircleMap.get(id)) {
                return id;
            }
        }
        return null;
    }

    /**
     * Follows the same pattern with polygonId. Circles and polygons have no click handler in this
     * view, so getCircleId and getPolygonId serve callers only.
     */
    public String addPolygon(JSONObject polygon) {
        if (mMap != null) {
            Polygon overlay = (Polygon) mMap.addOverlay(BaiduMapConverter.convertToPolygonOptions(polygon));
            if (overlay != null) {
                String id = polygon != null && polygon.containsKey("polygonId") ? polygon.getString("polygonId") : MD5Util.random();
                mPolygonMap.put(id, overlay);

                BaiduMapOverlayManager.getInstance().addPolygon(id, overlay);

                return id;
            }
        }
        return null;
    }

    public void removePolygon(String id) {
        Polygon overlay = mPolygonMap.get(id);
        if (overlay != null) {
            overlay.remove();

            mPolygonMap.remove(id);

            BaiduMapOverlayManager.getInstance().removePolygon(id);
        }
    }

    public void removeAllPolygons() {
        for (String id : mPolygonMap.keySet()) {
            Polygon overlay = mPolygonMap.get(id);
            overlay.remove();

            BaiduMapOverlayManager.getInstance().removePolygon(id);
        }
        mPolygonMap.clear();
    }

    public String getPolygonId(Polygon overlay) {
        for (String id : mPolygonMap.keySet()) {
            if (overlay == mPolygonMap.get(id)) {
                return id;
            }
        }
        return null;
    }

    /**
     * Consumes every touch that reaches this container's own onTouchEvent, so such events do not
     * bubble up to parent views' onTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
