/*
 * Builds the three SDK listeners a TraceService hands to its client: one for track queries, one
 * for real-time location and one for the trace and gather lifecycle. Query results are filtered
 * and forwarded to the TraceCallBack. Lifecycle results update the started flags on the
 * TraceService captured at construction, register or unregister its wake receiver, request
 * gathering after a successful trace start, and broadcast status text through MainReceiver. A
 * TraceService must therefore exist before this object is built.
 */
package com.quarolio.lbcx.uniplugin.service;

import android.app.Activity;
import android.util.Log;

import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.CacheTrackInfo;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.QueryCacheTrackResponse;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.baidu.trace.model.TraceLocation;
import com.quarolio.lbcx.uniplugin.common.JsCallBackResult;
import com.quarolio.lbcx.uniplugin.receiver.MainReceiver;
import com.quarolio.lbcx.uniplugin.util.CommonUtil;

import java.math.BigDecimal;
import java.util.List;

public class TraceListener {
    Activity toastActivity;
    OnTraceListener traceListener;
    OnTrackListener trackListener;
    OnEntityListener entityListener;
    TraceCallBack traceCallBack;
    TraceService traceService;

    public TraceListener(Activity activity , TraceCallBack callBack) {
        this.toastActivity = activity;
        this.traceCallBack = callBack;
        // Captured once, so the lifecycle callbacks keep acting on this instance even if a newer
        // TraceService later replaces the static one.
        this.traceService = TraceService.getInstance();
        initListener();
    }
    // 轨迹服务监听器
    private void initListener() {
        trackListener = new OnTrackListener() {
            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
                // A nonzero status is a failed query; it is dropped without notifying the
                // callback.
                if (0 != response.getStatus()) {
                    return;
                }
                LatestPoint point = response.getLatestPoint();
                // Missing points and points that CommonUtil.isZeroPoint flags are discarded, so
                // the caller receives only usable coordinates.
                if (null == point || CommonUtil.isZeroPoint(point.getLocation().getLatitude(), point.getLocation().getLongitude())) {
                    return;
                }
                traceCallBack.onLastPoint(new JsCallBackResult(response));

            }

            @Override
            public void onDistanceCallback(DistanceResponse response) {
                traceCallBack.onQueryDistance(response);
            }

            @Override
            public void onQueryCacheTrackCallback(QueryCacheTrackResponse response) {
                // Each cache distance is summed as a BigDecimal built from the double's string
                // form, which avoids binary rounding: 0.1 plus 0.2 gives exactly 0.3. A null or
                // empty result reports 0.0. The request's tag is passed along so the caller can
                // match the reply.
                BigDecimal start = BigDecimal.ZERO;
                List<CacheTrackInfo> result = response.getResult();
                if (result != null && result.size() > 0) {
                    for (CacheTrackInfo info : result) {
                        start = start.add(new BigDecimal(Double.toString(info.getCacheDistance())));
                    }
                }
                traceCallBack.onCacheDistance(response.getTag(),start.doubleValue());
            }
        };
        // 实时定位监听器
        entityListener = new OnEntityListener() {
            @Override
            public void onReceiveLocation(TraceLocation traceLocation) {
                // Same filtering as the latest-point path: failed statuses and zero points are
                // dropped, and only valid fixes are wrapped for the callback.
                if (0 != traceLocation.getStatus()) {
                    return;
                }
                if (CommonUtil.isZeroPoint(traceLocation.getLatitude(), traceLocation.getLongitude())) {
                    return;
                }
                traceCallBack.onLastPoint(new JsCallBackResult(traceLocation));
            }
        };
        // 轨迹监听器
        traceListener = new OnTraceListener() {
            @Override
            public void onStartTraceCallback(int status, String message) {
                Log.i("message:"+message,"errorNo:"+status);
                // Status 0 or any status of 10003 or higher is treated as started. After that the
                // wake receiver is registered and gathering begins. Any other status is a failed
                // start, which the callback tears down.
                if (status == 0 || 10003 <= status) {
                    traceService.setTraceStarted(true);
                    traceService.registerWakeReceiver();
                    if (traceCallBack != null ) {
                        traceCallBack.onTraceStarted(true);
                    }
                    // The result of this request arrives in onStartGatherCallback, which is where
                    // the gather flag is set.
                    traceService.startGather();

                } else if (traceCallBack != null) {
                    traceCallBack.onTraceStarted(false);
                }

            }

            @Override
            public void onStopTraceCallback(int status, String message) {
                Log.i("message:"+message,"errorNo:"+status);
                // Status 0 or 11004 counts as stopped. Both flags are cleared, which also removes
                // their stored preferences, and the wake receiver is released. The status text is
                // broadcast whether or not the stop succeeded.
                if (status == 0 || 11004 == status) {
                    traceService.setGatherStarted(false);
                    traceService.setTraceStarted(false);
                    traceService.unregisterWakeReceiver();
                    if (traceCallBack != null ) {
                        traceCallBack.onTraceStarted(false);
                        traceCallBack.onGatherStarted(false);
                    }
                }

                MainReceiver.send(toastActivity,
                        String.format("onStopTrace: %d, %s", status, message));
            }

            @Override
            public void onStartGatherCallback(int status, String message) {
                // Status 0 or 12003 marks gathering as started; any other status leaves the flag
                // unchanged and is only broadcast.
                if (status == 0 || 12003 == status) {
                    traceService.setGatherStarted(true);
                    if (traceCallBack != null ) {
                        traceCallBack.onGatherStarted(true);
                    }

                }
                MainReceiver.send(toastActivity,
                        String.format("onStartGather: %d, %s", status, message));
            }

            @Override
            public void onStopGatherCallback(int status, String message) {
                // Status 0 or 13003 marks gathering as stopped; the broadcast below is sent
                // whatever the status.
                if (status == 0 || 13003 == status) {
                    traceService.setGatherStarted(false);
                    if (traceCallBack != null ) {
                        traceCallBack.onGatherStarted(false);
                    }
                }
                MainReceiver.send(toastActivity,
                        String.format("onStopGather: %d, %s", status, message));
            }

            @Override
            public void onPushCallback(byte messageNo, PushMessage message) {

            }

            // Initialization and bind results only broadcast their status text; they change no
            // state.
            @Override
            public void onInitBOSCallback(int status, String message) {
                MainReceiver.send(toastActivity,
                        String.format("onInitBOS: %d, %s", status, message));
            }

            @Override
            public void onBindServiceCallback(int status, String message) {
                MainReceiver.send(toastActivity,
                        String.format("onBindService: %d, %s", status, message));
            }
        };
    }

    public OnTraceListener getTraceListener() {
        return traceListener;
    }

    public OnTrackListener getTrackListener() {
        return trackListener;
    }

    public OnEntityListener getEntityListener() {
        return entityListener;
    }

    public Activity getToastActivity() {
        return toastActivity;
    }

    public void setToastActivity(Activity toastActivity) {
        this.toastActivity = toastActivity;
    }

    public TraceCallBack getTraceCallBack() {
        return traceCallBack;
    }

    public void setTraceCallBack(TraceCallBack traceCallBack) {
        this.traceCallBack = traceCallBack;
    }
}
