/*
 * The route guide manager in these stubs calls only two of these methods: onRemainInfoUpdate from
 * its onStart, and onNaviGuideEnd from its onDestroy.
 */
package com.baidu.navisdk.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.ui.routeguide.model.RGLineItem;

import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK (not served; a navigation engine with its map data and voice is not rebuilt): the guidance events.
 */
public interface IBNaviListener {
    enum Action {
        SHOW, UPDATE, HIDE
    }

    enum DayNightMode {
        DAY, NIGHT
    }

    enum MapStateMode {
        NORMAL, FULL_VIEW
    }

    void onRoadNameUpdate(String name);

    void onRemainInfoUpdate(int remainDistance, int remainTime);

    void onViaListRemainInfoUpdate(Message msg);

    void onGuideInfoUpdate(BNaviInfo naviInfo);

    void onHighWayInfoUpdate(Action action, BNHighwayInfo info);

    void onFastExitWayInfoUpdate(Action action, String name, int distance, String id);

    void onEnlargeMapUpdate(Action action, View view, String remainDistance, int progress, String roadName, Bitmap turnIcon);

    void onDayNightChanged(DayNightMode mode);

    void onRoadConditionInfoUpdate(double progress, List<BNRoadCondition> items);

    void onMainSideBridgeUpdate(int type);

    void onLaneInfoUpdate(Action action, List<RGLineItem> lines);

    void onSpeedUpdate(int speed, int speedLimit);

    void onOverSpeed(int speed, int speedLimit);

    void onArriveDestination();

    void onArrivedWayPoint(int index);

    void onLocationChange(BNaviLocation location);

    void onMapStateChange(MapStateMode mode);

    void onStartYawing(String flag);

    void onYawingSuccess();

    void onYawingArriveViaPoint(int index);

    void onNotificationShow(String msg);

    void onHeavyTraffic();

    void onNaviGuideEnd();

    void onPreferChanged(int preference);
}
