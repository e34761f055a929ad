/*
 * Drives the trace module through the host's call lines and checks its callbacks, return values,
 * printed device lines and static instances. Each test starts traces with its own entity name
 * through start, and the After step stops the trace and clears the shared dialog flag, so no test
 * sees another's service. Distances are checked against Location.distanceBetween sums over the
 * same fixes.
 */
package com.quarolio.lbcx.uniplugin.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.PowerManager;

import com.alibaba.fastjson.JSONObject;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.TraceLocation;
import com.quarolio.lbcx.uniplugin.common.JsCallBackResult;
import com.quarolio.lbcx.uniplugin.service.MediaService;
import com.quarolio.lbcx.uniplugin.service.TraceService;
import com.quarolio.lbcx.uniplugin.util.PermissionUtil;

import example.HostTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

public class BaiduTraceModuleTest extends HostTest {
    /**
     * The entity name and pack interval are filled in per test; gather interval 5 s matches the 5
     * s waits between fixes.
     */
    private static final String START = "Baidu-Trace.startTrace({\"serviceId\": 7, \"entityName\": \"%s\", \"gatherInterval\": 5, \"packInterval\": %d})";

    @After
    public void stopTrace() throws Exception {
        // stopTrace runs even when the test already stopped; the static flag reset lets the next
        // test's permission chain show its dialog again.
        call("Baidu-Trace.stopTrace({})");
        PermissionUtil.IS_ALERTDIALOG_SHOW.set(false);
    }

    private void start(String entityName) throws Exception {
        start(entityName, 10);
    }

    private void start(String entityName, int packInterval) throws Exception {
        call(String.format(START, entityName, packInterval));
    }

    /**
     * Straight-line metres between two fixes, used to build expected distances.
     */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    private static double distanceOf(Object callback) {
        return ((JSONObject) callback).getJSONObject("data").getDoubleValue("distance");
    }

    @Test
    public void startTraceRunsServiceLauncherAndMediaLoopAfterThePermissionChain() throws Exception {
        // No entityName makes startTrace answer with code 500.
        call("Baidu-Trace.startTrace({\"serviceId\": 7})");
        assertEquals(500, ((JSONObject) callback("startTrace")).getIntValue("code"));

        start("start");
        assertEquals(200, ((JSONObject) callback("startTrace")).getIntValue("code"));
        assertNotNull(MainLauncher.getInstance());
        assertNotNull(MediaService.getInstance());
        assertTrue(TraceService.getInstance().isTraceStarted());
        assertTrue(TraceService.getInstance().isGatherStarted());

        // The first two allow lines answer what is in front in turn; after the second, the battery
        // optimisation dialog must have been printed.
        call("allow()");
        call("allow()");
        assertTrue(host.output.contains("device: dialog \"权限提醒\": 为保证定位服务在后台持续运行，请允许本应用忽略电池优化"));
        // Allowing that dialog opens the battery optimisation settings screen.
        call("allow()");
        assertTrue(host.output.contains("device: shows android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"));
        // Back from the battery settings without allowing: the request comes again after a second.
        call("back()");
        call("wait(1000)");
        // Two dialog lines: the first, and the repeat one second after backing out.
        assertEquals(2, count("device: dialog \"权限提醒\""));

        // The player fails: playback starts again, once, on a new player.
        call("media(error)");
        // After the error the newest player must be playing again, and no playback-end extra may
        // have been logged.
        assertTrue(host.output.contains("device: media error, playing: true"));
        assertEquals(0, host.output.stream().filter(line -> line.endsWith("extra: 播放结束")).count());
    }

    @Test
    public void refusedPermissionShowsTheSettingsDialogAndStopsTheChain() throws Exception {
        start("refused");
        call("deny()");
        assertTrue(host.output.contains("device: dialog \"权限提醒\": 定位服务需要的权限被拒绝，请前往设置页授予权限"));
        call("allow()");
        assertTrue(host.output.contains("device: shows android.settings.APPLICATION_DETAILS_SETTINGS"));
        // After the refusal no second permission request screen is shown.
        assertEquals(1, count("device: shows android.content.pm.action.REQUEST_PERMISSIONS"));
    }

    @Test
    public void stopTraceStopsEverythingAndTheStateFollows() throws Exception {
        start("stop");
        // getTraceState returns its result directly, with 200 while the service runs and 500 after
        // stop.
        assertEquals(200, ((JsCallBackResult) call("Baidu-Trace.getTraceState({})")).getCode());
        call("Baidu-Trace.stopTrace({})");
        assertEquals("已停止定位服务", ((JSONObject) callback("stopTrace")).getString("msg"));
        assertNull(MainLauncher.getInstance());
        assertNull(MediaService.getInstance());
        assertNull(TraceService.getInstance());
        assertEquals(500, ((JsCallBackResult) call("Baidu-Trace.getTraceState({})")).getCode());
    }

    @Test
    public void queriesWithoutTheServiceFail() throws Exception {
        // Each query without a started trace answers with the failure message.
        for (String query : new String[]{"getCurrentLocation", "getDistance", "getCacheDistance"}) {
            call("Baidu-Trace." + query + "({})");
            assertEquals("获取失败", ((JSONObject) callback(query)).getString("msg"));
        }
    }

    @Test
    public void uploadedTrackGivesLatestPointAndDistance() throws Exception {
        // The fourth fix gets no wait after it, so the expected latest point is the third, (39.91,
        // 116.41).
        start("track");
        call("location(39.90, 116.40)");
        call("wait(5000)");
        call("location(39.91, 116.40)");
        call("wait(6000)");
        call("location(39.91, 116.41)");
        call("wait(5000)");
        call("location(39.95, 116.45)");
        call("Baidu-Trace.getCurrentLocation({})");
        JSONObject point = ((JSONObject) callback("getCurrentLocation")).getJSONObject("data");
        assertEquals(39.91, point.getDoubleValue("latitude"), 1e-9);
        assertEquals(116.41, point.getDoubleValue("longitude"), 1e-9);

        call("Baidu-Trace.getDistance({\"startTime\": 0, \"endTime\": 4102444800})");
        // The expected distance is the sum of the two uploaded legs; the fourth fix adds nothing.
        double expected = metres(39.90, 116.40, 39.91, 116.40) + metres(39.91, 116.40, 39.91, 116.41);
        assertEquals(expected, distanceOf(callback("getDistance")), 0.01);
        // A time window ending at 1 holds no points, so the distance is 0.
        call("Baidu-Trace.getDistance({\"startTime\": 0, \"endTime\": 1})");
        assertEquals(0, distanceOf(callback("getDistance")), 0);
    }

    @Test
    public void cacheDistanceSumsCachedPointsWithinTheRadiusThreshold() throws Exception {
        // A pack interval of 30 s keeps all three fixes in the cache when it is queried.
        start("cache", 30);
        call("location(30.00, 120.00)");
        call("wait(5000)");
        // The middle fix is given 50 m accuracy.
        call("location(30.01, 120.00, 50)");
        call("wait(5000)");
        call("location(30.02, 120.00)");
        call("Baidu-Trace.getCacheDistance({\"startTime\": 0})");
        assertEquals(200, ((JSONObject) callback("getCacheDistance")).getIntValue("code"));
        // The fix 50 m accurate is past the 20 m threshold and left out.
        assertEquals(metres(30.00, 120.00, 30.02, 120.00), distanceOf(callback("getCacheDistance")), 0.01);
    }

    @Test
    public void realTimeTicksOnceATimerRefusesASecondAndStopsWithThePage() throws Exception {
        // The first timer is accepted; a second start while it runs returns 500.
        assertEquals(200, ((JsCallBackResult) call("Baidu-Trace.startRealTime({\"interval\": 1})")).getCode());
        assertEquals(500, ((JsCallBackResult) call("Baidu-Trace.startRealTime({\"interval\": 1})")).getCode());
        call("wait(2000)");
        // With a 1 s interval and a 2 s wait, the last tick carries 3.
        assertEquals(3, ((JSONObject) callback("startRealTime")).getIntValue("data"));
        call("Baidu-Trace.stopRealTime({})");
        call("wait(2000)");
        // After stopRealTime no more ticks arrive, so the count stays at 3.
        assertEquals(3, count("callback startRealTime"));

        call("Baidu-Trace.startRealTime({})");
        // Started with no interval, the first tick carries 1.
        assertEquals(1, ((JSONObject) callback("startRealTime")).getIntValue("data"));
        host.destroyPage();
        call("wait(3000)");
        // Destroying the page stops the timer, so a 3 s wait adds no ticks after the one already
        // counted.
        assertEquals(4, count("callback startRealTime"));
    }

    @Test
    public void wakeLockIsTakenOnScreenOffAndLetGoOnScreenOn() throws Exception {
        start("wake");
        call("screen(off)");
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // A second screen-off must not take the lock twice; one screen-on must release it.
        call("screen(off)");
        call("screen(on)");
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void failedTraceStartTearsAllDown() throws Exception {
        // An empty entity name makes the start fail, and every static instance must be cleared.
        call("Baidu-Trace.startTrace({\"serviceId\": 7, \"entityName\": \"\"})");
        assertNull(MainLauncher.getInstance());
        assertNull(MediaService.getInstance());
        assertNull(TraceService.getInstance());
    }

    @Test
    public void traceListenerAcceptsTheSdkStatusCodesAndDropsZeroPoints() throws Exception {
        start("codes");
        TraceService service = TraceService.getInstance();
        call("Baidu-Trace.getCurrentLocation({})");
        // A (0, 0) fix is dropped, so the pending query gets no callback; the next fix answers it.
        service.getTraceListener().getEntityListener().onReceiveLocation(new TraceLocation(0, "fix", 0, 0));
        assertNull(callback("getCurrentLocation"));
        service.getTraceListener().getEntityListener().onReceiveLocation(new TraceLocation(0, "fix", 1, 2));
        assertEquals(2, ((JSONObject) callback("getCurrentLocation")).getJSONObject("data").getDoubleValue("longitude"), 0);

        OnTraceListener listener = service.getTraceListener().getTraceListener();
        // Each code stands for a state the service is already in and is taken as done: 13003
        // clears gathering, 12003 sets it, 10003 sets started, and 11004 clears both and drops the
        // service instance.
        listener.onStopGatherCallback(13003, "not gathering");
        assertFalse(service.isGatherStarted());
        listener.onStartGatherCallback(12003, "already gathering");
        assertTrue(service.isGatherStarted());
        listener.onStartTraceCallback(10003, "already started");
        assertTrue(service.isTraceStarted());
        listener.onStopTraceCallback(11004, "not started");
        assertFalse(service.isTraceStarted());
        assertFalse(service.isGatherStarted());
        assertNull(TraceService.getInstance());
    }
}
