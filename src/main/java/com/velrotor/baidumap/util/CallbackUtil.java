package com.velrotor.baidumap.util;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * Hands an event to a JS callback as one object {"type": type, "data": data}. A null callback is
 * skipped, so events before a callback is set are dropped.
 */
public class CallbackUtil {
    public static void onCallback(String type, Object data, UniJSCallback callback) {
        if (callback != null) {
            // The plain form, for a callback that hears one event.
            callback.invoke(event(type, data));
        }
    }

    /**
     * The keep-alive form, for callbacks that hear more than one event.
     */
    public static void onKeepAliveCallback(String type, Object data, UniJSCallback callback) {
        if (callback != null) {
            callback.invokeAndKeepAlive(event(type, data));
        }
    }

    /**
     * Both keys are always put, even when data is null.
     */
    private static JSONObject event(String type, Object data) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("data", data);
        return object;
    }
}
