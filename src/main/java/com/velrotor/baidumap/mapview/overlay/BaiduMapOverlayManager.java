/*
 * Keeps one process-wide registry that maps string ids to Baidu map overlays (markers, moving
 * markers, polylines, circles and polygons), each kind in its own map. Code that creates an
 * overlay registers it here under an id, and the JS-facing modules later fetch it by that id to
 * change it. A lookup for an unknown id returns null, which those modules treat as a no-op.
 * Reverse lookups turn an overlay object back into its id, and ids are separate per kind, so a
 * circle and a polygon may share one.
 */
package com.velrotor.baidumap.mapview.overlay;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.velrotor.baidumap.mapview.overlay.marker.BaiduMapMoveMarker;

import java.util.HashMap;
import java.util.Map;

public class BaiduMapOverlayManager {

    /**
     * Adding under an id that is already present replaces the stored entry; the maps hold only
     * references and never touch the map view themselves.
     */
    private Map<String, Marker> mMarkerMap;
    private Map<String, BaiduMapMoveMarker> mMoveMarkerMap;
    private Map<String, Polyline> mPolylineMap;
    private Map<String, Circle> mCircleMap;
    private Map<String, Polygon> mPolygonMap;

    private static BaiduMapOverlayManager instance;

    /**
     * Builds the instance lazily on first call; the second null check inside the class lock keeps
     * two threads that both saw null from each creating one.
     */
    public static BaiduMapOverlayManager getInstance() {
        if (instance == null) {
            synchronized (BaiduMapOverlayManager.class) {
                if (instance == null) {
                    instance = new BaiduMapOverlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance() is the only way to reach the shared maps.
     */
    private BaiduMapOverlayManager() {
        mMarkerMap = new HashMap<>();
        mMoveMarkerMap = new HashMap<>();
        mPolylineMap = new HashMap<>();
        mCircleMap = new HashMap<>();
        mPolygonMap = new HashMap<>();
    }

    public boolean hasMarker(String markerId) {
        return mMarkerMap.containsKey(markerId);
    }

    public void addMarker(String markerId, Marker marker) {
        mMarkerMap.put(markerId, marker);
    }

    /**
     * Also drops any moving-marker entry stored under the same id, so removing a marker discards
     * its moving controller too; an id absent from either map is simply ignored.
     */
    public void removeMarker(String markerId) {
        mMoveMarkerMap.remove(markerId);
        mMarkerMap.remove(markerId);
    }

    /**
     * Linear scan comparing by reference (==), not equals(); returns null for an unregistered
     * marker, and if one object sits under several ids any of them may come back, since HashMap
     * iteration order is unspecified.
     */
    public String getMarkerId(Marker marker) {
        for (String markerId :
                mMarkerMap.keySet()) {
            if (marker == mMarkerMap.get(markerId)) {
                return markerId;
            }
        }
        return null;
    }

    public Marker getMarker(String markerId) {
        return mMarkerMap.get(markerId);
    }

    public void addMoveMarker(String moveMarkerId, BaiduMapMoveMarker marker) {
        mMoveMarkerMap.put(moveMarkerId, marker);
    }

    /**
     * Unlike removeMarker, this leaves the plain marker registered under the same id.
     */
    public void removeMoveMarker(String moveMarkerId) {
        mMoveMarkerMap.remove(moveMarkerId);
    }

    public BaiduMapMoveMarker getMoveMarker(String moveMarkerId) {
        return mMoveMarkerMap.get(moveMarkerId);
    }

    public boolean hasPolyline(String polylineId) {
        return mPolylineMap.containsKey(polylineId);
    }

    public void addPolyline(String polylineId, Polyline polyline) {
        mPolylineMap.put(polylineId, polyline);
    }

    public void removePolyline(String polylineId) {
        mPolylineMap.remove(polylineId);
    }

    /**
     * Same reference-based scan as getMarkerId, returning null when the polyline was never
     * registered.
     */
    public String getPolylineId(Polyline polyline) {
        for (String polylineId :
                mPolylineMap.keySet()) {
            if (polyline == mPolylineMap.get(polylineId)) {
                return polylineId;
            }
        }
        return null;
    }

    public Polyline getPolyline(String polylineId) {
        return mPolylineMap.get(polylineId);
    }

    public boolean hasCircle(String circleId) {
        return mCircleMap.containsKey(circleId);
    }

    public void addCircle(String circleId, Circle circle) {
        mCircleMap.put(circleId, circle);
    }

    public void removeCircle(String circleId) {
        mCircleMap.remove(circleId);
    }

    /**
     * Same reference scan as getMarkerId; null when the circle is not registered.
     */
    public String getCircleId(Circle circle) {
        for (String circleId :
                mCircleMap.keySet()) {
            if (circle == mCircleMap.get(circleId)) {
                return circleId;
            }
        }
        return null;
    }

    public Circle getCircle(String circleId) {
        return mCircleMap.get(circleId);
    }

    public boolean hasPolygon(String polygonId) {
        return mPolygonMap.containsKey(polygonId);
    }

    public void addPolygon(String polygonId, Polygon polygon) {
        mPolygonMap.put(polygonId, polygon);
    }

    public void removePolygon(String polygonId) {
        mPolygonMap.remove(polygonId);
    }

    /**
     * Same reference scan as getMarkerId; null when the polygon is not registered.
     */
    public String getPolygonId(Polygon polygon) {
        for (String polygonId :
                mPolygonMap.keySet()) {
            if (polygon == mPolygonMap.get(polygonId)) {
                return polygonId;
            }
        }
        return null;
    }

    public Polygon getPolygon(String polygonId) {
        return mPolygonMap.get(polygonId);
    }

}
