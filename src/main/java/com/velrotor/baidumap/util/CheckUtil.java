/*
 * Turns the map SDK's key-check broadcast into a single listener call. getInstance makes one
 * shared object under the class lock. check registers a receiver on the application for both the
 * OK and the ERROR action, and that receiver unregisters itself on the first action it hears. Each
 * check call registers its own receiver, so two calls give two listeners, each told once.
 */
package com.velrotor.baidumap.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.mapapi.SDKInitializer;

/**
 * Hears the map SDK's key check, which it reports by broadcast after SDKInitializer.initialize.
 * While enable is off, BaiduMapView.getMap gives null.
 */
public class CheckUtil {
    public static boolean enable = false;
    private static CheckUtil instance;

    public interface OnResultListener {
        void onResult(boolean yes, String msg);
    }

    public static synchronized CheckUtil getInstance() {
        if (instance == null) {
            instance = new CheckUtil();
        }
        return instance;
    }

    /**
     * Reports the first result once, then stops listening.
     */
    public void check(Application application, OnResultListener listener) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_OK);
        filter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
        application.registerReceiver(new BroadcastReceiver() {
            // Per receiver, so onResult runs once even if a second broadcast arrives before
            // unregistering takes effect.
            private boolean reported;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (reported) {
                    return;
                }
                reported = true;
                application.unregisterReceiver(this);
                if (SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_OK.equals(intent.getAction())) {
                    listener.onResult(true, "key check passed");
                } else {
                    // The error code reads as 0 when the broadcast carries none.
                    listener.onResult(false, "key check failed, error code "
                            + intent.getIntExtra(SDKInitializer.SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_CODE, 0));
                }
            }
        }, filter);
    }
}
