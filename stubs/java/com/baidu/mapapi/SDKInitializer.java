package com.baidu.mapapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): keeps the global settings, and
 * after initialize reports the key check by broadcast, later, as the SDK does. There is no key
 * service here: the check reports OK.
 */
public class SDKInitializer {
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_OK = "permission check ok";
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
    public static final String SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_CODE = "error_code";

    private static String apiKey;
    private static CoordType coordType = CoordType.BD09LL;
    private static boolean httpsEnable = true;

    public static void initialize(Context context) {
        Context application = context.getApplicationContext();
        // Always reports OK here, unlike the SDK, whose key check can broadcast the error action
        // instead.
        new Handler(Looper.getMainLooper()).post(() ->
                application.sendBroadcast(new Intent(SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_OK)));
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static boolean isHttpsEnable() {
        return httpsEnable;
    }

    public static void setHttpsEnable(boolean enable) {
        httpsEnable = enable;
    }
}
