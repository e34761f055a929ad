/*
 * Runs at uni-app application start to set up the Baidu map SDK and expose map features to the
 * script side. onCreate initialises the SDK with BD09LL coordinates and registers the navigation
 * and overlay modules and the map view component under fixed names. It also starts a compliance
 * check that sets CheckUtil.enable, and installs lifecycle callbacks. Those callbacks forward only
 * the events of io.dcloud.PandoraEntryActivity to the BaiduMapManager singleton, so shared map
 * state follows that one activity's lifecycle.
 */
package com.velrotor.baidumap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.velrotor.baidumap.mapview.BaiduMapComponent;
import com.velrotor.baidumap.mapview.overlay.circle.BaiduMapCircleModule;
import com.velrotor.baidumap.mapview.overlay.marker.BaiduMapMarkerModule;
import com.velrotor.baidumap.mapview.overlay.marker.BaiduMapMoveMarkerModule;
import com.velrotor.baidumap.mapview.overlay.polygon.BaiduMapPolygonModule;
import com.velrotor.baidumap.mapview.overlay.polyline.BaiduMapPolylineModule;
import com.velrotor.baidumap.navi.BaiduMapNaviModule;
import com.velrotor.baidumap.util.CheckUtil;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;

/**
 * 百度地图 应用启动时初始化并注册模块
 */
public class BaiduMapAppProxy implements UniAppHookProxy {

    @Override
    public void onCreate(Application application) {
        //在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(application);

        //设置坐标类型为 BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);

        // These names are what the script side uses to reach each module or component, so renaming
        // one breaks its callers. An exception skips the remaining registrations and is printed,
        // but the compliance check and lifecycle hooks below are still installed.
        try {
            UniSDKEngine.registerUniModule("Baidu-Navi",
                    BaiduMapNaviModule.class);

            UniSDKEngine.registerUniModule("Baidu-Map-Marker",
                    BaiduMapMarkerModule.class);

            UniSDKEngine.registerUniModule("Baidu-Map-MoveMarker",
                    BaiduMapMoveMarkerModule.class);

            UniSDKEngine.registerUniModule("Baidu-Map-Polyline",
                    BaiduMapPolylineModule.class);

            UniSDKEngine.registerUniModule("Baidu-Map-Circle",
                    BaiduMapCircleModule.class);

            UniSDKEngine.registerUniModule("Baidu-Map-Polygon",
                    BaiduMapPolygonModule.class);

            UniSDKEngine.registerUniComponent("baidu_map_view",
                    BaiduMapComponent.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //百度地图 合规审核
        CheckUtil.enable = true;
        // enable is forced to true just before the check starts. It stays true until the listener
        // reports, then holds the check's result.
        CheckUtil.getInstance().check(application, new CheckUtil.OnResultListener() {
            @Override
            public void onResult(boolean yes, String msg) {
                CheckUtil.enable = yes;
            }
        });
        //监听 Activity 生命周期
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Matching the exact class-name string means subclasses and other activities are
                // ignored. The bundle may be null on a fresh start and is passed through
                // unchanged.
                if (activity != null && activity.getClass().getName().equals("io.dcloud.PandoraEntryActivity")) {
                    BaiduMapManager.getInstance().setSavedInstanceState(bundle);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity != null && activity.getClass().getName().equals("io.dcloud.PandoraEntryActivity")) {
                    BaiduMapManager.getInstance().onActivityStarted();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity != null && activity.getClass().getName().equals("io.dcloud.PandoraEntryActivity")) {
                    BaiduMapManager.getInstance().onActivityResumed();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity != null && activity.getClass().getName().equals("io.dcloud.PandoraEntryActivity")) {
                    BaiduMapManager.getInstance().onActivityPaused();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity != null && activity.getClass().getName().equals("io.dcloud.PandoraEntryActivity")) {
                    BaiduMapManager.getInstance().onActivityStopped();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                if (activity != null && activity.getClass().getName().equals("io.dcloud.PandoraEntryActivity")) {
                    // The manager receives the same bundle the system is about to save for this
                    // activity.
                    BaiduMapManager.getInstance().onActivitySaveInstanceState(bundle);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity != null && activity.getClass().getName().equals("io.dcloud.PandoraEntryActivity")) {
                    BaiduMapManager.getInstance().onActivityDestroyed();
                }
            }
        });
    }

    /**
     * This proxy does no setup when a sub-process is created.
     */
    @Override
    public void onSubProcessCreate(Application application) {

    }
}
