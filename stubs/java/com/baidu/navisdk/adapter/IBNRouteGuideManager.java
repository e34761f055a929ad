/*
 * Builds the guidance view from the route the route plan manager last stored, reports the
 * remaining metres and seconds at onStart, ends the guide at onDestroy, and finishes the activity
 * on back.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;

import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK (not served; a navigation engine with its map data and voice is not rebuilt): the guidance view is a line of
 * text naming the destination and the distance; the remaining distance and time are told at a
 * nominal 36 km/h.
 */
public class IBNRouteGuideManager {
    private static final double METRES_PER_SECOND = 10;

    private Activity activity;
    private IBNaviListener naviListener;
    private IBNaviViewListener naviViewListener;

    public void setNaviListener(IBNaviListener listener) {
        naviListener = listener;
    }

    public void setNaviViewListener(IBNaviViewListener listener) {
        naviViewListener = listener;
    }

    public View onCreate(Activity activity, BNGuideConfig config) {
        this.activity = activity;
        List<BNRoutePlanNode> route = BaiduNaviManagerFactory.getRoutePlanManager().getRoute();
        TextView view = new TextView(activity);
        if (route != null) {
            view.setText("前往 " + route.get(route.size() - 1).getName() + "，全程 "
                    + BaiduNaviManagerFactory.getRoutePlanManager().getRouteMetres() + " 米");
        }
        return view;
    }

    public void onStart() {
        if (naviListener != null) {
            int metres = BaiduNaviManagerFactory.getRoutePlanManager().getRouteMetres();
            // A route of 1234 m gives round(123.4) = 123 s.
            naviListener.onRemainInfoUpdate(metres, (int) Math.round(metres / METRES_PER_SECOND));
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy(boolean isNaviEnd) {
        if (naviListener != null) {
            naviListener.onNaviGuideEnd();
        }
    }

    public void onBackPressed(boolean isFromKey, boolean showExitDialog) {
        if (naviViewListener != null) {
            naviViewListener.onNaviBackClick();
        }
        activity.finish();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
