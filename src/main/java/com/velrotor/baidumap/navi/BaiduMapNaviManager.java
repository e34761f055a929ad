/*
 * Bridges the Baidu navigation SDK to uni-app JavaScript callbacks through one shared singleton.
 * initNavi has to succeed before planning or guidance, and on success it also sets up speech
 * (TTS). routePlanToNavi turns waypoints into SDK nodes and passes a main-looper Handler to the
 * SDK, and that Handler turns result messages into route-plan events. setNaviListener and
 * setNaviViewListener store a JS callback and register this object with the SDK. After that, each
 * guidance or view event is sent to the stored callback as an event name plus an optional payload.
 * The three callback fields and the registered route activity are shared state: a new call
 * replaces the old value, so only the latest callback receives events.
 */
package com.velrotor.baidumap.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.IBNaviViewListener;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNTTsInitConfig;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.ui.routeguide.model.RGLineItem;
import com.velrotor.baidumap.util.CallbackUtil;
import com.velrotor.baidumap.util.ConvertUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.File;
import java.util.List;

/**
 * One object implements both SDK listener interfaces, so a single registration per interface sends
 * every guidance and view event through the callbacks stored here.
 */
public class BaiduMapNaviManager implements IBNaviListener, IBNaviViewListener {
    /**
     * Navigation init and TTS init both use this folder name, so their files go into the same
     * subfolder under their root paths.
     */
    private static final String APP_FOLDER_NAME = "BaiduMapNavi";
    private static BaiduMapNaviManager instance = null;
    /**
     * Holds the activity last passed to handleNaviActivity until exitRoute finishes it and clears
     * the field.
     */
    private Activity mRouteActivity = null;

    /**
     * Replaced on each routePlanToNavi call, so a plan result reaches whichever callback was
     * stored most recently.
     */
    private UniJSCallback mRoutePlanCallback = null;
    private UniJSCallback mNaviCallback = null;
    private UniJSCallback mNaviViewCallback = null;
    /**
     * Bound to the main looper, so route-plan results are handled on the UI thread whatever thread
     * the SDK posts from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object data;
            // Bundle payloads are converted with ConvertUtil; any other object, including null,
            // goes through fastjson's toJSON.
            if (msg.obj instanceof Bundle) {
                data = ConvertUtil.convertBundle((Bundle) msg.obj);
            } else {
                data = JSON.toJSON(msg.obj);
            }
            // Only these three codes reach JavaScript; a message with any other code is dropped
            // without a callback.
            switch (msg.what) {
                case 1001:
                    CallbackUtil.onCallback("onRoutePlanCanceled", data, mRoutePlanCallback);
                    break;
                case 1003:
                    CallbackUtil.onCallback("onRoutePlanFailed", data, mRoutePlanCallback);
                    break;
                case 8000:
                    CallbackUtil.onCallback("onRoutePlanSuccess", data, mRoutePlanCallback);
                    break;
            }
        }
    };

    private BaiduMapNaviManager() {
    }

    public static BaiduMapNaviManager getInstance() {
        if (instance == null) {
            synchronized (BaiduMapNaviManager.class) {
                if (instance == null) {
                    instance = new BaiduMapNaviManager();
                }
            }
        }
        return instance;
    }

    public void initNavi(Context context, JSONObject options, UniJSCallback jsCallback) {
        // If the engine is already initialised, success is reported at once and no new config or
        // listener is built, so options passed on a repeat call are ignored.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            if (jsCallback != null) {
                jsCallback.invoke(true);
            }
            return;
        }

        BNaviInitConfig.Builder builder = new BNaviInitConfig.Builder();
        // 路径信息
        File externalFilesDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files directory is used instead.
        builder.sdcardRootPath(externalFilesDir != null ? externalFilesDir.getPath() : context.getFilesDir().getPath());
        builder.appFolderName(APP_FOLDER_NAME);

        // 监听
        builder.naviInitListener(new IBaiduNaviManager.INaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                // Only a non-zero auth status is reported here, as false; a zero status sends
                // nothing, and the result then comes from initSuccess or initFailed.
                if (status != 0 && jsCallback != null) {
                    jsCallback.invoke(false);
                }
            }

            public void initStart() {
            }

            // TTS is set up before the broadcast and the JS success callback, so it is already
            // configured when listeners are told the engine is ready.
            public void initSuccess() {
                // 初始化 TTS
                initTTS(context, options);

                // Tells any receiver registered for this action that navigation is ready.
                Intent intent = new Intent("com.navi.ready");
                context.sendBroadcast(intent);
                if (jsCallback != null) {
                    jsCallback.invoke(true);
                }
            }

            public void initFailed(int i) {
                if (jsCallback != null) {
                    jsCallback.invoke(false);
                }
            }

        });

        // 开始初始化
        BaiduNaviManagerFactory.getBaiduNaviManager().init(context, builder.build());
    }

    /**
     * Each TTS key is applied only when present, so an absent key, or null options, leaves that
     * builder setting at its SDK default.
     */
    private void initTTS(Context context, JSONObject options) {
        BNTTsInitConfig.Builder builder = new BNTTsInitConfig.Builder();
        builder.context(context);
        builder.sdcardRootPath(getSdcardDir(context));
        builder.appFolderName(APP_FOLDER_NAME);

        if (options != null){
            if(options.containsKey("ttsAppId")){
                builder.appId(options.getString("ttsAppId"));
            }
            if(options.containsKey("ttsAppKey")){
                builder.appKey(options.getString("ttsAppKey"));
            }
            if(options.containsKey("ttsSecretKey")){
                builder.secretKey(options.getString("ttsSecretKey"));
            }
        }

        BaiduNaviManagerFactory.getTTSManager().initTTS(builder.build());
    }

    /**
     * On Android 10 and above this returns the app-specific external directory, falling back to
     * internal files when it is null or does not exist. Below that it returns the shared external
     * storage root. Unlike initNavi's path choice, this also checks that the directory exists.
     */
    private String getSdcardDir(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // android 10以上SD卡访问改变
            File appCacheDir = context.getExternalFilesDir(null);
            if (appCacheDir == null || !appCacheDir.exists()) {
                return context.getFilesDir().getPath();
            } else {
                return appCacheDir.getPath();
            }
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }


    public void routePlanToNavi(JSONArray orderList, int preference, JSONObject exData, UniJSCallback callback) {
        // The callback is stored before planning starts so the Handler can route the result. If a
        // second plan starts before the first answers, the first plan's result goes to the second
        // callback.
        mRoutePlanCallback = callback;
        List<BNRoutePlanNode> list = BaiduMapNaviConverter.convertToBNRoutePlanNodes(orderList);
        Bundle bundle = ConvertUtil.convertToBundle(exData);
        // The preference value and the converted extra bundle are passed to the SDK unchanged;
        // results come back as messages to mHandler.
        BaiduNaviManagerFactory.getRoutePlanManager().routePlanToNavi(list, preference, bundle, mHandler);
    }

    /**
     * Starts the navigation screen using the given context; it does not itself register the
     * activity for exitRoute.
     */
    public void showRoute(Context context) {
        Intent intent = new Intent(context, BaiduMapNaviActivity.class);
        context.startActivity(intent);
    }

    public void handleNaviActivity(Activity activity){
        mRouteActivity = activity;
    }

    /**
     * Does nothing if no activity has been registered or it was already finished.
     */
    public void exitRoute() {
        if (mRouteActivity != null) {
            mRouteActivity.finish();
            mRouteActivity = null;
        }
    }

    /**
     * Registers this object with the SDK on every call; only the callback changes between calls.
     */
    public void setNaviListener(UniJSCallback callback) {
        mNaviCallback = callback;
        BaiduNaviManagerFactory.getRouteGuideManager().setNaviListener(this);
    }

    public void setNaviViewListener(UniJSCallback callback) {
        mNaviViewCallback = callback;
        BaiduNaviManagerFactory.getRouteGuideManager().setNaviViewListener(this);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // IBNaviListener                                                             //
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onRoadNameUpdate(String s) {
        CallbackUtil.onKeepAliveCallback("onRoadNameUpdate", s, mNaviCallback);
    }

    @Override
    public void onRemainInfoUpdate(int distance, int time) {
        // For example, distance 1200 and time 300 produce
        // {"remainDistance":1200,"remainTime":300}.
        JSONObject object = new JSONObject();
        object.put("remainDistance", distance);
        object.put("remainTime", time);
        CallbackUtil.onKeepAliveCallback("onRemainInfoUpdate", object, mNaviCallback);
    }

    @Override
    public void onViaListRemainInfoUpdate(Message msg) {
        // Only msg.what is forwarded; the message's obj and argument fields are not sent.
        CallbackUtil.onKeepAliveCallback("onViaListRemainInfoUpdate", msg.what, mNaviCallback);
    }

    @Override
    public void onGuideInfoUpdate(BNaviInfo naviInfo) {
        JSONObject object = new JSONObject();
        // A null naviInfo still triggers the event, with an empty object as payload.
        if (naviInfo != null) {
            object.put("distance", naviInfo.distance);
            object.put("roadName", naviInfo.roadName);
            object.put("distToCar", naviInfo.distToCar);
            object.put("valid", naviInfo.isValid());
        }
        CallbackUtil.onKeepAliveCallback("onGuideInfoUpdate", object, mNaviCallback);
    }

    @Override
    public void onHighWayInfoUpdate(IBNaviListener.Action action, BNHighwayInfo bnHighwayInfo) {
        // This handler and many below send only the event name with a null payload; the SDK
        // arguments are discarded.
        CallbackUtil.onKeepAliveCallback("onHighWayInfoUpdate", null, mNaviCallback);
    }

    @Override
    public void onFastExitWayInfoUpdate(IBNaviListener.Action action, String s, int i, String s1) {
        CallbackUtil.onKeepAliveCallback("onFastExitWayInfoUpdate", null, mNaviCallback);
    }

    @Override
    public void onEnlargeMapUpdate(IBNaviListener.Action action, View view, String s, int i, String s1, Bitmap bitmap) {
        CallbackUtil.onKeepAliveCallback("onEnlargeMapUpdate", null, mNaviCallback);
    }

    @Override
    public void onDayNightChanged(DayNightMode dayNightMode) {
        CallbackUtil.onKeepAliveCallback("onDayNightChanged", null, mNaviCallback);
    }

    @Override
    public void onRoadConditionInfoUpdate(double v, List<BNRoadCondition> list) {
        CallbackUtil.onKeepAliveCallback("onRoadConditionInfoUpdate", null, mNaviCallback);
    }

    @Override
    public void onMainSideBridgeUpdate(int ret) {
        CallbackUtil.onKeepAliveCallback("onMainSideBridgeUpdate", ret, mNaviCallback);
    }

    @Override
    public void onLaneInfoUpdate(IBNaviListener.Action action, List<RGLineItem> list) {
        CallbackUtil.onKeepAliveCallback("onLaneInfoUpdate", null, mNaviCallback);
    }

    @Override
    public void onSpeedUpdate(int speed, int speedLimit) {
        CallbackUtil.onKeepAliveCallback("onSpeedUpdate", null, mNaviCallback);
    }

    @Override
    public void onOverSpeed(int speed, int limit) {
        CallbackUtil.onKeepAliveCallback("onOverSpeed", null, mNaviCallback);
    }

    @Override
    public void onArriveDestination() {
        CallbackUtil.onKeepAliveCallback("onArriveDestination", null, mNaviCallback);
    }

    @Override
    public void onArrivedWayPoint(int index) {
        // The waypoint index is forwarded as the raw int the SDK supplies.
        CallbackUtil.onKeepAliveCallback("onArrivedWayPoint", index, mNaviCallback);
    }

    @Override
    public void onLocationChange(BNaviLocation bnaviLocation) {
        CallbackUtil.onKeepAliveCallback("onLocationChange", null, mNaviCallback);
    }

    @Override
    public void onMapStateChange(MapStateMode mapStateMode) {
        CallbackUtil.onKeepAliveCallback("onMapStateChange", null, mNaviCallback);
    }

    @Override
    public void onStartYawing(String s) {
        CallbackUtil.onKeepAliveCallback("onStartYawing", s, mNaviCallback);
    }

    @Override
    public void onYawingSuccess() {
        CallbackUtil.onKeepAliveCallback("onYawingSuccess", null, mNaviCallback);
    }

    @Override
    public void onYawingArriveViaPoint(int i) {
        CallbackUtil.onKeepAliveCallback("onYawingArriveViaPoint", i, mNaviCallback);
    }

    @Override
    public void onNotificationShow(String s) {
        CallbackUtil.onKeepAliveCallback("onNotificationShow", s, mNaviCallback);
    }

    @Override
    public void onHeavyTraffic() {
        CallbackUtil.onKeepAliveCallback("onHeavyTraffic", null, mNaviCallback);
    }

    @Override
    public void onNaviGuideEnd() {
        CallbackUtil.onKeepAliveCallback("onNaviGuideEnd", null, mNaviCallback);
    }

    @Override
    public void onPreferChanged(int i) {
        CallbackUtil.onKeepAliveCallback("onPreferChanged", i, mNaviCallback);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // IBNaviViewListener                                                         //
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onMainInfoPanCLick() {
        // View events go to mNaviViewCallback, which is separate from the guidance callback, so
        // each has to be set through its own setter.
        CallbackUtil.onKeepAliveCallback("onMainInfoPanCLick", null, mNaviViewCallback);
    }

    @Override
    public void onNaviTurnClick() {
        CallbackUtil.onKeepAliveCallback("onNaviTurnClick", null, mNaviViewCallback);
    }

    @Override
    public void onFullViewButtonClick(boolean b) {
        CallbackUtil.onKeepAliveCallback("onFullViewButtonClick", b, mNaviViewCallback);
    }

    @Override
    public void onFullViewWindowClick(boolean b) {
        CallbackUtil.onKeepAliveCallback("onFullViewWindowClick", b, mNaviViewCallback);
    }

    @Override
    public void onNaviBackClick() {
        CallbackUtil.onKeepAliveCallback("onNaviBackClick", null, mNaviViewCallback);
    }

    @Override
    public void onBottomBarClick(IBNaviViewListener.Action action) {
        // The SDK action enum is converted by BaiduMapNaviConverter before sending, so JS receives
        // the converter's value rather than the enum itself.
        CallbackUtil.onKeepAliveCallback("onBottomBarClick", BaiduMapNaviConverter.convertAction(action), mNaviViewCallback);
    }

    @Override
    public void onNaviSettingClick() {
        CallbackUtil.onKeepAliveCallback("onNaviSettingClick", null, mNaviViewCallback);
    }

    @Override
    public void onRefreshBtnClick() {
        CallbackUtil.onKeepAliveCallback("onRefreshBtnClick", null, mNaviViewCallback);
    }

    @Override
    public void onZoomLevelChange(int i) {
        CallbackUtil.onKeepAliveCallback("onZoomLevelChange", i, mNaviViewCallback);
    }

    @Override
    public void onMapClicked(double x, double y) {
        // For example, a click at (12.5, 30.0) sends {"x":12.5,"y":30.0}; the coordinates are
        // passed on unchanged.
        JSONObject object = new JSONObject();
        object.put("x", x);
        object.put("y", y);
        CallbackUtil.onKeepAliveCallback("onMapClicked", object, mNaviViewCallback);
    }

    @Override
    public void onMapMoved() {
        CallbackUtil.onKeepAliveCallback("onMapMoved", null, mNaviViewCallback);
    }

    @Override
    public void onFloatViewClicked() {
        CallbackUtil.onKeepAliveCallback("onFloatViewClicked", null, mNaviViewCallback);
    }
}
