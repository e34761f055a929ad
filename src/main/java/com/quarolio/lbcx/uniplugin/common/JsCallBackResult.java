package com.quarolio.lbcx.uniplugin.common;

import com.alibaba.fastjson.JSONObject;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.model.TraceLocation;

/**
 * What every trace call hands to JavaScript: a code (200 success, 500 failure), a message and the
 * data. The host serialises it through the getters.
 */
public class JsCallBackResult {
    private final int code;
    private final String msg;
    private final Object data;

    public JsCallBackResult(int code, String msg) {
        this(code, msg, null);
    }

    /**
     * The success form: code 200 with the fixed success message.
     */
    public JsCallBackResult(Object data) {
        this(200, "成功", data);
    }

    /**
     * Only the latest point's latitude and longitude are kept.
     */
    public JsCallBackResult(LatestPointResponse response) {
        this(point(response.getLatestPoint().getLocation().getLatitude(), response.getLatestPoint().getLocation().getLongitude()));
    }

    public JsCallBackResult(TraceLocation location) {
        this(point(location.getLatitude(), location.getLongitude()));
    }

    /**
     * Status 0 gives 200 with the distance in metres; any other status gives 500 with the
     * response's message.
     */
    public JsCallBackResult(DistanceResponse response) {
        // The response's message is passed on for success as well as failure.
        this(response.getStatus() == 0 ? 200 : 500, response.getMessage(),
                response.getStatus() == 0 ? new JSONObject().fluentPut("distance", response.getDistance()) : null);
    }

    private JsCallBackResult(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * Holds only the two keys, so it is sized for two.
     */
    private static JSONObject point(double latitude, double longitude) {
        JSONObject data = new JSONObject(2);
        data.put("latitude", latitude);
        data.put("longitude", longitude);
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
