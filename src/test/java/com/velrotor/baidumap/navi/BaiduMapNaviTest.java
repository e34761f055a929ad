/*
 * Drives the Baidu navigation module through the example host and checks SDK setup, route
 * planning, handler messages, guidance screens and node conversion. Before each test, reflection
 * resets the navigation manager's inited flag so initialisation runs again. A second reflective
 * read fetches the navigation manager's private handler, so messages can be posted to it directly.
 * Results are read from callback lines in the host output, and the output is cleared where the
 * test must tell a new callback from an old one.
 */
package com.velrotor.baidumap.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.baidu.navisdk.adapter.IBNaviViewListener;

import example.HostTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class BaiduMapNaviTest extends HostTest {
    /**
     * A three-node route; the middle node has no name, so node conversion must accept missing
     * fields.
     */
    private static final String ROUTE = "Baidu-Navi.routePlanToNavi([{\"latitude\": 39.9, \"longitude\": 116.4, \"name\": \"A\"}, "
            + "{\"latitude\": 39.95, \"longitude\": 116.45}, {\"latitude\": 40.0, \"longitude\": 116.4, \"name\": \"C\"}], 1, {})";

    private JSONObject event(String method) {
        return (JSONObject) callback(method);
    }

    /** The SDK is initialised once a process; each test is a new one. */
    @Before
    public void newProcess() throws Exception {
        Field inited = IBaiduNaviManager.class.getDeclaredField("inited");
        inited.setAccessible(true);
        // Clearing the flag on the shared manager object lets initNavi run its full setup again in
        // each test.
        inited.set(BaiduNaviManagerFactory.getBaiduNaviManager(), false);
    }

    @Test
    public void initNaviInitialisesTheSdkAndTheVoiceOnce() throws Exception {
        call("Baidu-Navi.initNavi({\"ttsAppId\": \"tts-app\"})");
        assertEquals(true, callback("initNavi"));
        assertTrue(BaiduNaviManagerFactory.getBaiduNaviManager().isInited());
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "BaiduMapNavi").isDirectory());
        assertEquals("tts-app", BaiduNaviManagerFactory.getTTSManager().getConfig().appId);
        // The output is cleared so that the next callback read comes from the second initNavi
        // call.
        host.output.clear();
        call("Baidu-Navi.initNavi({\"ttsAppId\": \"other\"})");
        assertEquals(true, callback("initNavi"));
        // The second initNavi also reports true, yet the voice app id keeps its first value
        // "tts-app".
        assertEquals("tts-app", BaiduNaviManagerFactory.getTTSManager().getConfig().appId);
    }

    @Test
    public void initNaviWithoutExternalStorageUsesTheAppFiles() throws Exception {
        // With external storage turned off, the navigation directory is expected under the app's
        // own files directory.
        call("storage(off)");
        call("Baidu-Navi.initNavi({})");
        assertEquals(true, callback("initNavi"));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "BaiduMapNavi").isDirectory());
    }

    @Test
    public void routePlanAnswersSuccessWithTheRouteOrFailure() throws Exception {
        call(ROUTE);
        float[] first = new float[1];
        float[] second = new float[1];
        // The expected length is the sum of the two legs' distances from Location.distanceBetween.
        // Both are rounded together and compared within 1 metre.
        Location.distanceBetween(39.9, 116.4, 39.95, 116.45, first);
        Location.distanceBetween(39.95, 116.45, 40.0, 116.4, second);
        assertEquals("onRoutePlanSuccess", event("routePlanToNavi").getString("type"));
        JSONObject route = event("routePlanToNavi").getJSONObject("data");
        assertEquals(Math.round(first[0] + second[0]), route.getIntValue("distance"), 1);
        assertEquals(3, route.getIntValue("nodeCount"));

        // A single node is not enough for a route, so planning reports failure.
        call("Baidu-Navi.routePlanToNavi([{\"latitude\": 39.9, \"longitude\": 116.4}], 1, {})");
        assertEquals("onRoutePlanFailed", event("routePlanToNavi").getString("type"));
    }

    @Test
    public void handlerForwardsOnlyCancelFailureAndSuccess() throws Exception {
        call("Baidu-Navi.routePlanToNavi([], 1, {})");
        Field field = BaiduMapNaviManager.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        // The handler is private, so it is read by reflection and sent messages directly.
        Handler handler = (Handler) field.get(BaiduMapNaviManager.getInstance());
        Bundle bundle = new Bundle();
        bundle.putInt("code", 3);
        // Message 1001 with a bundle whose code is 3 is reported as onRoutePlanCanceled, carrying
        // that code.
        handler.obtainMessage(1001, bundle).sendToTarget();
        call("wait(0)");
        assertEquals("onRoutePlanCanceled", event("routePlanToNavi").getString("type"));
        assertEquals(3, event("routePlanToNavi").getJSONObject("data").getIntValue("code"));
        // Message 8000 forwards its int array as the JSON array [1,2].
        handler.obtainMessage(8000, new int[]{1, 2}).sendToTarget();
        call("wait(0)");
        assertEquals(JSON.parseArray("[1,2]"), event("routePlanToNavi").get("data"));
        // Clearing the output means a null result shows that message 1002 produced no callback.
        host.output.clear();
        handler.obtainMessage(1002, bundle).sendToTarget();
        call("wait(0)");
        assertNull(callback("routePlanToNavi"));
    }

    @Test
    public void guidanceOpensTellsItsListenersAndCloses() throws Exception {
        call("Baidu-Navi.setNaviListener()");
        call("Baidu-Navi.setNaviViewListener()");
        call(ROUTE);
        // The planned distance is compared later with the remaining distance that guidance
        // reports.
        int metres = event("routePlanToNavi").getJSONObject("data").getIntValue("distance");
        call("Baidu-Navi.showRoute()");
        assertTrue(host.output.contains("device: opened com.velrotor.baidumap.navi.BaiduMapNaviActivity"));
        assertEquals("onRemainInfoUpdate", event("setNaviListener").getString("type"));
        assertEquals(metres, event("setNaviListener").getJSONObject("data").getIntValue("remainDistance"));
        // Going back ends guidance: the view listener hears the back click, the navi listener
        // hears the guide end, and the screen closes once.
        call("back()");
        assertEquals("onNaviBackClick", event("setNaviViewListener").getString("type"));
        assertEquals("onNaviGuideEnd", event("setNaviListener").getString("type"));
        assertEquals(1, count("device: closed"));

        call("Baidu-Navi.showRoute()");
        call("Baidu-Navi.exitRoute()");
        assertEquals(2, count("device: closed"));
        // A second exitRoute with no guidance open closes nothing more, so the count stays at 2.
        call("Baidu-Navi.exitRoute()");
        assertEquals(2, count("device: closed"));
    }

    @Test
    public void converterReadsTheNodesAndActions() {
        // The null element still becomes a node, with a null name.
        List<BNRoutePlanNode> nodes = BaiduMapNaviConverter.convertToBNRoutePlanNodes(JSON.parseArray(
                "[{\"latitude\": 39.5, \"longitude\": 116.25, \"name\": \"home\", \"description\": \"door\", \"altitude\": 40}, null]"));
        assertEquals(2, nodes.size());
        assertEquals(39.5, nodes.get(0).getLatitude(), 0);
        assertEquals(116.25, nodes.get(0).getLongitude(), 0);
        assertEquals("home", nodes.get(0).getName());
        assertEquals("door", nodes.get(0).getDescription());
        assertNull(nodes.get(1).getName());
        assertEquals(0, BaiduMapNaviConverter.convertToBNRoutePlanNodes(new JSONArray()).size());
        // An empty array and a null array both give an empty list.
        assertEquals(0, BaiduMapNaviConverter.convertToBNRoutePlanNodes(null).size());
        // OpenSetting converts to 1 and Exit to 0.
        assertEquals(1, BaiduMapNaviConverter.convertAction(IBNaviViewListener.Action.OpenSetting));
        assertEquals(0, BaiduMapNaviConverter.convertAction(IBNaviViewListener.Action.Exit));
    }
}
