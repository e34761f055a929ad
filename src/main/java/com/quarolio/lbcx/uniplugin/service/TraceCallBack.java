/*
 * Callbacks through which TraceListener hands location points, distances and the started or
 * stopped state of tracing and gathering back to its caller.
 */
package com.quarolio.lbcx.uniplugin.service;

import com.baidu.trace.api.track.DistanceResponse;
import com.quarolio.lbcx.uniplugin.common.JsCallBackResult;

public interface TraceCallBack {
    void onLastPoint(JsCallBackResult result);

    void onQueryDistance(DistanceResponse response);
    void onCacheDistance(int requestTag, Double distance);

    void onGatherStarted(boolean status);
    void onTraceStarted(boolean status);
}
