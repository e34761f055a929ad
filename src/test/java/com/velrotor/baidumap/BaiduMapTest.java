/*
 * Drives the Baidu map plug-in through the example host, one fresh page per test, and checks the
 * effect on the underlying map objects. Each test sends text commands with call, which either
 * returns a value or writes a callback line to the host output, and then reads that line back with
 * callback. Most assertions look at the map itself, reached through the page's baidu_map_view
 * component. They also look at overlays held by the BaiduMapOverlayManager singleton, looked up by
 * their ids. The tests cover registration, the key check, settings, camera moves, gestures,
 * overlays, marker movement and page teardown.
 */
package com.velrotor.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.velrotor.baidumap.mapview.BaiduMapComponent;
import com.velrotor.baidumap.mapview.BaiduMapView;
import com.velrotor.baidumap.mapview.overlay.BaiduMapOverlayManager;
import com.velrotor.baidumap.util.CheckUtil;

import example.HostTest;

import io.dcloud.feature.uniapp.UniSDKEngine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class BaiduMapTest extends HostTest {

    /**
     * Sends setMapCallback before the component is looked up, so the callback is in place by the
     * time the view is returned; mapCallbackHearsLoadingAndClicks relies on this to read
     * onMapLoaded right after calling it.
     */
    private BaiduMapView view() throws Exception {
        call("baidu_map_view.setMapCallback()");
        return ((BaiduMapComponent) host.page().components.get("baidu_map_view")).getHostView();
    }

    private BaiduMap map() throws Exception {
        return view().getMapView().getMap();
    }

    /**
     * The cast fails with ClassCastException if the value is not a JSON object; a missing latitude
     * or longitude key reads as 0, as fastjson's getDoubleValue does for null.
     */
    private static LatLng latLng(Object point) {
        JSONObject object = (JSONObject) point;
        return new LatLng(object.getDoubleValue("latitude"), object.getDoubleValue("longitude"));
    }

    /**
     * Compares both coordinates within 1e-9 degrees, so rounding in the map's coordinate handling
     * does not fail a test.
     */
    private static void assertAt(double latitude, double longitude, LatLng point) {
        assertEquals(latitude, point.latitude, 1e-9);
        assertEquals(longitude, point.longitude, 1e-9);
    }

    @Test
    public void appStartRegistersEverythingAndTheKeyCheckPasses() {
        // All eight module names must be present; containsAll ignores any extra modules.
        assertTrue(UniSDKEngine.modules.keySet().containsAll(Arrays.asList("Baidu-Map", "Baidu-Trace", "Baidu-Navi",
                "Baidu-Map-Marker", "Baidu-Map-MoveMarker", "Baidu-Map-Polyline", "Baidu-Map-Circle", "Baidu-Map-Polygon")));
        assertTrue(UniSDKEngine.components.containsKey("baidu_map_view"));
        // With no failure broadcast received, the key check stays enabled after app start.
        assertTrue(CheckUtil.enable);
    }

    @Test
    public void failedKeyCheckTurnsTheMapOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda store the check result, since a lambda cannot assign
        // a local variable.
        String[] result = new String[1];
        CheckUtil.getInstance().check(app, (yes, msg) -> result[0] = yes + " " + msg);
        new BaiduMapAppProxy().onCreate(app);
        // Error code 101 flows into the failure message asserted below as "false key check failed,
        // error code 101".
        app.sendBroadcast(new Intent(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR)
                .putExtra(SDKInitializer.SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_CODE, 101));
        // Lets the host run its pending work, so the broadcast is handled before the map type is
        // set and the results are read.
        call("wait(0)");
        call("baidu_map_view.setMapType(2)");
        assertEquals("false key check failed, error code 101", result[0]);
        assertFalse(CheckUtil.enable);
        // Once the check is off, the view reports no map, and setMapType(2) does not reach the
        // underlying map, which keeps the normal type.
        assertNull(view().getMap());
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map().getMapType());
    }

    @Test
    public void mapModuleSetsAndReadsTheGlobalSettings() throws Exception {
        call("Baidu-Map.setCoordType(0)");
        assertEquals(0, call("Baidu-Map.getCoordType()"));
        call("Baidu-Map.setCoordType(1)");
        assertEquals(1, call("Baidu-Map.getCoordType()"));
        call("Baidu-Map.setHttpsEnable(false)");
        assertEquals(false, call("Baidu-Map.isHttpsEnable()"));
    }

    @Test
    public void mapCallbackHearsLoadingAndClicks() throws Exception {
        BaiduMapView view = view();
        // view() registered the callback, so the last setMapCallback line is the load event.
        assertEquals("onMapLoaded", ((JSONObject) callback("setMapCallback")).getString("type"));
        view.onMapClick(new LatLng(1, 2));
        assertAt(1, 2, latLng(((JSONObject) callback("setMapCallback")).get("data")));
        call("baidu_map_view.addMarker({\"markerId\": \"tap\", \"position\": {\"latitude\": 3, \"longitude\": 4}})");
        // The marker is fetched by its id "tap", and the click comes back as that same id in the
        // data field.
        view.onMarkerClick(BaiduMapOverlayManager.getInstance().getMarker("tap"));
        assertEquals("tap", ((JSONObject) callback("setMapCallback")).getString("data"));
    }

    @Test
    public void settingsReachTheMap() throws Exception {
        call("baidu_map_view.setMapType(2)");
        call("baidu_map_view.setTrafficEnabled(true)");
        call("baidu_map_view.setBaiduHeatMapEnabled(true)");
        // The zoom limits are passed as maximum then minimum; the map is expected to sit at zoom
        // 18 afterwards.
        call("baidu_map_view.setMaxAndMinZoomLevel(18, 5)");
        // Position code 4 is expected to map to the right-bottom logo position.
        call("baidu_map_view.setLogoPosition(4)");
        BaiduMapView view = view();
        assertEquals(2, view.getMap().getMapType());
        assertTrue(view.getMap().isTrafficEnabled());
        assertTrue(view.getMap().isBaiduHeatMapEnabled());
        assertEquals(18, view.getMap().getMapStatus().zoom, 0);
        assertEquals(LogoPosition.logoPostionRightBottom, view.getMapView().getLogoPosition());
    }

    @Test
    public void everyCameraUpdateTypeMovesTheMap() throws Exception {
        BaiduMap map = map();
        call("baidu_map_view.moveCamera({\"type\": \"newLatLngZoom\", \"latLng\": {\"latitude\": 30, \"longitude\": 120}, \"zoom\": 10})");
        assertAt(30, 120, map.getMapStatus().target);
        assertEquals(10, map.getMapStatus().zoom, 0);
        call("baidu_map_view.setMapStatus({\"type\": \"newLatLng\", \"latLng\": {\"latitude\": 31, \"longitude\": 121}})");
        assertAt(31, 121, map.getMapStatus().target);
        // The camera should centre on the middle of the bounds: (30+32)/2 = 31 and (120+124)/2 =
        // 122.
        call("baidu_map_view.animateMapStatus({\"type\": \"newLatLngBounds\", \"bounds\": {\"points\": [{\"latitude\": 30, \"longitude\": 120}, {\"latitude\": 32, \"longitude\": 124}]}, \"width\": 100, \"height\": 100}, 300)");
        assertAt(31, 122, map.getMapStatus().target);
        call("baidu_map_view.animateCamera({\"type\": \"zoomIn\"}, 300)");
        // zoomIn steps one level from the 10 set above, giving 11.
        assertEquals(11, map.getMapStatus().zoom, 0);
        call("baidu_map_view.moveCamera({\"type\": \"zoomBy\", \"amount\": -3, \"focus\": {\"x\": 1, \"y\": 1}})");
        // zoomBy with amount -3 from 11 gives 8; the focus point does not change the expected
        // zoom.
        assertEquals(8, map.getMapStatus().zoom, 0);
        call("baidu_map_view.moveCamera({\"type\": \"zoomOut\"})");
        // A zoom of 30 is above what the map allows, so the result is expected to be held at the
        // map's maximum zoom level.
        call("baidu_map_view.moveCamera({\"type\": \"zoomTo\", \"zoom\": 30})");
        assertEquals(map.getMaxZoomLevel(), map.getMapStatus().zoom, 0);
        call("baidu_map_view.moveCamera({\"type\": \"newMapStatus\", \"mapStatus\": {\"rotate\": 45, \"overlook\": -20, \"zoom\": 3, \"target\": {\"latitude\": 10, \"longitude\": 20}}})");
        MapStatus status = map.getMapStatus();
        assertEquals(45, status.rotate, 0);
        assertEquals(-20, status.overlook, 0);
        // The requested zoom of 3 is expected to be held at the map's minimum zoom level, while
        // rotate 45 and overlook -20 pass through unchanged.
        assertEquals(map.getMinZoomLevel(), status.zoom, 0);
        // These two updates, a tiny zoom and an unknown type, carry no assertion; they only have
        // to complete without throwing.
        call("baidu_map_view.moveCamera({\"type\": \"zoomTo\", \"zoom\": 1.0E-10})");
        call("baidu_map_view.moveCamera({\"type\": \"unknown\"})");
        // A fixed zoom of 8 makes the scroll distance below predictable.
        call("baidu_map_view.moveCamera({\"type\": \"zoomTo\", \"zoom\": 8})");
        call("baidu_map_view.moveCamera({\"type\": \"scrollBy\", \"xPixel\": 256, \"yPixel\": 0})");
        // At zoom 8 the test expects 256 pixels to span 360 / 2^8 = 1.40625 degrees of longitude.
        // The target therefore moves from 20 to 21.40625 while the latitude stays at 10.
        assertAt(10, 20 + 360 / Math.pow(2, 8), map.getMapStatus().target);
    }

    @Test
    public void gesturesAreSetAndQueried() throws Exception {
        for (String gesture : new String[]{"Compass", "Rotate", "Scroll", "Zoom"}) {
            // The compass query is named isCompassEnabled, while the others follow
            // is<Gesture>GesturesEnabled, for example isZoomGesturesEnabled.
            String query = gesture.equals("Compass") ? "isCompassEnabled" : "is" + gesture + "GesturesEnabled";
            call("baidu_map_view." + query + "()");
            assertEquals(true, callback(query));
            // Turns the query name into the setter name, for example isRotateGesturesEnabled
            // becomes setRotateGesturesEnabled; none of the names contains a second "is" that
            // replace would also change.
            call("baidu_map_view." + query.replace("is", "set") + "(false)");
            call("baidu_map_view." + query + "()");
            assertEquals(false, callback(query));
        }
        // The tilt setter is read back through isOverlookingGesturesEnabled.
        call("baidu_map_view.setTiltGesturesEnabled(false)");
        call("baidu_map_view.isOverlookingGesturesEnabled()");
        assertEquals(false, callback("isOverlookingGesturesEnabled"));
        // Scroll was turned off in the loop above, so reading true afterwards shows that
        // setAllGesturesEnabled turned it back on.
        call("baidu_map_view.setAllGesturesEnabled(true)");
        call("baidu_map_view.isScrollGesturesEnabled()");
        assertEquals(true, callback("isScrollGesturesEnabled"));
    }

    @Test
    public void markersAreAddedWithIconsAndLabelsChangedAndRemoved() throws Exception {
        BaiduMap map = map();
        call("baidu_map_view.addMarker({\"markerId\": \"img\", \"position\": {\"latitude\": 1, \"longitude\": 2}, \"icon\": {\"image\": \"src/main/res/mipmap/icon.png\", \"imageWidth\": 20, \"imageHeight\": 10}})");
        Marker image = BaiduMapOverlayManager.getInstance().getMarker("img");
        // The icon's imageWidth and imageHeight are in dp, so the bitmap size is expected in
        // pixels after dp2px.
        assertEquals(BaiduMapConverter.dp2px(20), image.getIcon().getBitmap().getWidth());
        assertEquals(BaiduMapConverter.dp2px(10), image.getIcon().getBitmap().getHeight());
        call("baidu_map_view.addMarker({\"markerId\": \"label\", \"position\": {\"latitude\": 1, \"longitude\": 2}, \"icon\": {\"image\": \"src/main/res/mipmap/icon.png\"}, \"text\": {\"text\": \"label\", \"fontSize\": 12, \"backgroundColor\": \"#FFFFFF\", \"fontColor\": \"#000000\"}})");
        Marker label = BaiduMapOverlayManager.getInstance().getMarker("label");
        // A pixel 3 dp in from the left edge, at mid height, falls on the label's background
        // rather than its text, so it should show the white backgroundColor.
        assertEquals(Color.WHITE, label.getIcon().getBitmap().getPixel(BaiduMapConverter.dp2px(3), label.getIcon().getBitmap().getHeight() / 2));
        // Without colours the box is clear and the text black.
        call("baidu_map_view.addMarker({\"markerId\": \"plain\", \"position\": {\"latitude\": 1, \"longitude\": 2}, \"text\": {\"text\": \"plain\", \"fontSize\": 12}})");
        Bitmap plain = BaiduMapOverlayManager.getInstance().getMarker("plain").getIcon().getBitmap();
        assertEquals(Color.TRANSPARENT, plain.getPixel(BaiduMapConverter.dp2px(3), plain.getHeight() / 2));
        int[] pixels = new int[plain.getWidth() * plain.getHeight()];
        plain.getPixels(pixels, 0, plain.getWidth(), 0, 0, plain.getWidth(), plain.getHeight());
        // Scans every pixel for one that is mostly opaque with no red, which shows the text was
        // drawn in black.
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> Color.alpha(pixel) > 128 && Color.red(pixel) == 0));

        // The second marker has no markerId, and the trailing true is expected to move the camera
        // to fit both markers.
        call("baidu_map_view.addMarkers([{\"markerId\": \"a\", \"position\": {\"latitude\": 10, \"longitude\": 20}}, {\"position\": {\"latitude\": 12, \"longitude\": 24}}], true)");
        JSONArray ids = (JSONArray) callback("addMarkers");
        assertEquals("a", ids.getString(0));
        // The marker without an id gets a generated 32-character id, returned in input order after
        // "a".
        assertEquals(32, ids.getString(1).length());
        // The camera should centre between (10, 20) and (12, 24), at (11, 22).
        assertAt(11, 22, map.getMapStatus().target);

        call("Baidu-Map-Marker.setPosition(\"a\", {\"latitude\": 5, \"longitude\": 6})");
        call("Baidu-Map-Marker.setRotate(\"a\", 30)");
        assertAt(5, 6, latLng(call("Baidu-Map-Marker.getPosition(\"a\")")));
        assertEquals(30, BaiduMapOverlayManager.getInstance().getMarker("a").getRotate(), 0);
        // An unknown id yields null rather than an error.
        assertNull(call("Baidu-Map-Marker.getPosition(\"none\")"));

        // The reference is kept before removal, because the manager no longer returns it
        // afterwards.
        Marker a = BaiduMapOverlayManager.getInstance().getMarker("a");
        call("baidu_map_view.removeMarker(\"a\")");
        assertTrue(a.isRemoved());
        assertNull(BaiduMapOverlayManager.getInstance().getMarker("a"));
        call("baidu_map_view.removeAllMarkers()");
        // removeAllMarkers also removes the marker added earlier under "img".
        assertTrue(image.isRemoved());
        assertNull(BaiduMapOverlayManager.getInstance().getMarker("label"));
    }

    @Test
    public void moveMarkerWalksThePointsToTheEnd() throws Exception {
        // Creates the map view before the markers are added.
        view();
        call("baidu_map_view.addMarker({\"markerId\": \"car\", \"position\": {\"latitude\": 40, \"longitude\": 116}})");
        call("baidu_map_view.addMoveMarker(\"car\")");
        // Two points are not a path: nothing moves.
        call("Baidu-Map-MoveMarker.setPoints(\"car\", [{\"latitude\": 40, \"longitude\": 116}, {\"latitude\": 40.001, \"longitude\": 116}], 1)");
        call("Baidu-Map-MoveMarker.startSmoothMove(\"car\")");
        call("wait(2000)");
        // After 2000 ms the two-point path has left the marker at its start.
        assertAt(40, 116, latLng(call("Baidu-Map-Marker.getPosition(\"car\")")));

        call("Baidu-Map-MoveMarker.setPoints(\"car\", [{\"latitude\": 40, \"longitude\": 116}, {\"latitude\": 40.001, \"longitude\": 116}, {\"latitude\": 40.001, \"longitude\": 116.001}], 1)");
        call("Baidu-Map-MoveMarker.startSmoothMove(\"car\")");
        // 300 ms is taken to be partway along the first leg, which runs north from 40 to 40.001 at
        // longitude 116.
        call("wait(300)");
        LatLng halfway = latLng(call("Baidu-Map-Marker.getPosition(\"car\")"));
        assertEquals(116, halfway.longitude, 1e-9);
        assertTrue(halfway.latitude > 40 && halfway.latitude < 40.001);
        // Heading north.
        assertEquals(0, BaiduMapOverlayManager.getInstance().getMarker("car").getRotate(), 0);
        // After another 2000 ms the marker should be at the last point. The longitude is checked
        // with a looser tolerance, plus a bound that it never overshoots 116.001.
        call("wait(2000)");
        LatLng end = latLng(call("Baidu-Map-Marker.getPosition(\"car\")"));
        assertEquals(40.001, end.latitude, 1e-9);
        assertEquals(116.001, end.longitude, 1e-4);
        assertTrue(end.longitude <= 116.001 + 1e-9);
        // Heading east.
        assertEquals(-90, BaiduMapOverlayManager.getInstance().getMarker("car").getRotate(), 0);

        // With rotation off, the single-point move below changes the position but keeps the -90
        // heading from the previous run.
        call("Baidu-Map-MoveMarker.enableRotate(\"car\", false)");
        call("Baidu-Map-MoveMarker.setPoint(\"car\", {\"latitude\": 40, \"longitude\": 116.001}, 1)");
        call("Baidu-Map-MoveMarker.startSmoothMove(\"car\")");
        call("wait(2000)");
        assertEquals(40, latLng(call("Baidu-Map-Marker.getPosition(\"car\")")).latitude, 1e-6);
        assertEquals(-90, BaiduMapOverlayManager.getInstance().getMarker("car").getRotate(), 0);
        call("baidu_map_view.removeMoveMarker(\"car\")");
        // Removing the move marker clears it from the manager's lookup.
        assertNull(BaiduMapOverlayManager.getInstance().getMoveMarker("car"));
    }

    @Test
    public void polylinesCirclesAndPolygonsAreAddedChangedAndRemoved() throws Exception {
        view();
        call("baidu_map_view.addPolyline({\"polylineId\": \"line\", \"points\": [{\"latitude\": 1, \"longitude\": 2}, {\"latitude\": 3, \"longitude\": 4}], \"color\": \"#FF0000\"})");
        // addPolyline answers with the polyline's id.
        assertEquals("line", callback("addPolyline"));
        call("Baidu-Map-Polyline.setPoints(\"line\", [{\"latitude\": 5, \"longitude\": 6}])");
        assertAt(5, 6, latLng(((JSONArray) call("Baidu-Map-Polyline.getPoints(\"line\")")).get(0)));
        assertEquals(Color.RED, BaiduMapOverlayManager.getInstance().getPolyline("line").getColor());
        // After removal, getPoints for that id returns an empty array; the circle and polygon
        // getters below return null instead.
        call("baidu_map_view.removePolyline(\"line\", null)");
        assertEquals(0, ((JSONArray) call("Baidu-Map-Polyline.getPoints(\"line\")")).size());

        // The flat stroke keys win over a stroke object.
        call("baidu_map_view.addCircle({\"circleId\": \"circle\", \"center\": {\"latitude\": 1, \"longitude\": 2}, \"radius\": 50, \"stroke\": {\"strokeWidth\": 1, \"color\": \"#00FF00\"}, \"strokeWidth\": 2, \"strokeColor\": \"#0000FF\"})");
        Circle circle = BaiduMapOverlayManager.getInstance().getCircle("circle");
        assertEquals(Color.BLUE, circle.getStroke().color);
        // The stroke width is given in dp and stored in pixels, so 2 becomes dp2px(2).
        assertEquals(BaiduMapConverter.dp2px(2), circle.getStroke().strokeWidth);
        call("Baidu-Map-Circle.setCenter(\"circle\", {\"latitude\": 7, \"longitude\": 8})");
        call("Baidu-Map-Circle.setRadius(\"circle\", 70)");
        assertAt(7, 8, latLng(call("Baidu-Map-Circle.getCenter(\"circle\")")));
        assertEquals(70, circle.getRadius());
        call("baidu_map_view.removeAllCircles()");
        assertTrue(circle.isRemoved());
        // After removeAllCircles the circle's id no longer resolves, so getCenter returns null.
        assertNull(call("Baidu-Map-Circle.getCenter(\"circle\")"));

        call("baidu_map_view.addPolygon({\"polygonId\": \"area\", \"points\": [{\"latitude\": 1, \"longitude\": 2}, {\"latitude\": 3, \"longitude\": 4}, {\"latitude\": 5, \"longitude\": 2}], \"stroke\": {\"strokeWidth\": 1, \"color\": \"#00FF00\"}})");
        Polygon polygon = BaiduMapOverlayManager.getInstance().getPolygon("area");
        assertEquals(Color.GREEN, polygon.getStroke().color);
        // All three polygon points are kept.
        assertEquals(3, ((JSONArray) call("Baidu-Map-Polygon.getPoints(\"area\")")).size());
        call("Baidu-Map-Polygon.setFillColor(\"area\", \"#FFFF00\")");
        assertEquals(Color.YELLOW, polygon.getFillColor());
        call("baidu_map_view.removePolygon(\"area\")");
        assertTrue(polygon.isRemoved());
        assertNull(call("Baidu-Map-Polygon.getPoints(\"area\")"));
    }

    @Test
    public void destroyingThePageReleasesTheMapViews() throws Exception {
        view();
        call("baidu_map_view.addMarker({\"markerId\": \"gone\", \"position\": {\"latitude\": 1, \"longitude\": 2}})");
        // Tearing down the page is expected to drop the overlays it created.
        host.destroyPage();
        assertNull(BaiduMapOverlayManager.getInstance().getMarker("gone"));
        // The earlier setMapCallback line is still in the host output after teardown.
        assertNotNull(callback("setMapCallback"));
    }
}
