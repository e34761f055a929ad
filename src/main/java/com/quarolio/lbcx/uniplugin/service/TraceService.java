/*
 * Wraps one trace client for a single service id and entity name. The constructor builds the trace
 * with a foreground notification and sets the gather and pack intervals. initListener must run
 * before any start, stop or query call, because all of them read traceListener. Start and stop
 * requests are guarded by two started flags that the listener callbacks set, and every flag change
 * is mirrored into the track_conf preferences. Query results come back through the listener's
 * track or entity listener, and the wake receiver is registered once a trace starts and released
 * when it stops.
 */
package com.quarolio.lbcx.uniplugin.service;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.QueryCacheTrackRequest;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.TransportMode;
import com.quarolio.lbcx.uniplugin.receiver.WakeReceiver;
import com.quarolio.lbcx.uniplugin.trace.R;
import com.quarolio.lbcx.uniplugin.util.NetUtil;
import com.quarolio.lbcx.uniplugin.util.NotificationUtils;
import com.quarolio.lbcx.uniplugin.util.RandomUtil;

public class TraceService {
    // 轨迹服务
    private final Trace mTrace;
    public final long serviceId;
    private final String entityName;
    private final LBSTraceClient traceClient;
    private final Notification notification;
    /**
     * Set by the constructor and cleared by stopTraceService; MediaService and TraceListener reach
     * the service through it.
     */
    private static TraceService INSTANCE;

    private TraceListener traceListener;

    /**
     * Holds is_trace_started and is_gather_started only while each flag is true; a false flag
     * removes its key instead of storing false.
     */
    private final SharedPreferences trackConf;

    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private WakeReceiver wakeReceiver = null;
    /**
     * The flags change when a callback reports or a setter runs, not when a start or stop request
     * is sent.
     */
    private boolean isGatherStarted = false, isTraceStarted = false,
            isWakeReceiverRegistered = false;
    private Activity mActivity;
    // 构造Trace对象

    public TraceService(Activity activity,long serviceId, String entityName, int gatherInterval, int packInterval) throws Exception {

        INSTANCE = this;
        mActivity = activity;

        this.trackConf = this.mActivity.getApplication().getSharedPreferences("track_conf", Context.MODE_PRIVATE);
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.mTrace = new Trace(serviceId, entityName);
        this.notification = initNotification();
        this.mTrace.setNotification(notification);
        // The privacy agreement is set on the client class before the client is constructed from
        // the application context.
        LBSTraceClient.setAgreePrivacy(mActivity.getApplicationContext(), true);
        this.traceClient = new LBSTraceClient(mActivity.getApplicationContext());
        this.traceClient.setInterval(gatherInterval, packInterval);
    }

    public static TraceService getInstance() {
        return INSTANCE;
    }
    /**
     * Must run before startTrace and the query methods, which read traceListener. It also installs
     * the lifecycle listener on the client itself.
     */
    public void initListener(Activity activity, TraceCallBack callBack) {
        traceListener = new TraceListener(activity, callBack);
        traceClient.setOnTraceListener(traceListener.getTraceListener());
    }

    /**
     * Skipped while isTraceStarted is true; MediaService clears that flag first so that its
     * periodic call reaches the client.
     */
    public void startTrace() {
        if (!isTraceStarted) {
            traceClient.startTrace(this.mTrace, this.traceListener.getTraceListener());
        }
    }
    public void stopTrace()
    {
        if (this.isTraceStarted)
        {
            traceClient.stopTrace(this.mTrace, this.traceListener.getTraceListener());
        }
    }

    public void startGather() {
        if (!isGatherStarted) {
            traceClient.startGather(this.traceListener.getTraceListener());
        }
    }
    public void stopGather() {
        if (this.isGatherStarted) {
            traceClient.stopGather(this.traceListener.getTraceListener());
        }
    }
    public void queryRealTimeLoc() {
        // 网络连接正常，开启服务及采集，则查询纠偏后实时位置；否则进行实时定位
        if (NetUtil.isNetworkAvailable(mActivity.getApplicationContext()) && isTraceStarted && isGatherStarted) {
            // The random tag identifies the request; the reply arrives in onLatestPointCallback,
            // which drops failed or zero points.
            LatestPointRequest request = new LatestPointRequest(RandomUtil.getInt(),
                    serviceId, entityName);
            ProcessOption processOption = new ProcessOption();
            // 设置需要去噪
            processOption.setNeedDenoise(true);
            // 设置精度过滤阈值
            processOption.setRadiusThreshold(100);

            request.setProcessOption(processOption);
            traceClient.queryLatestPoint(request, traceListener.getTrackListener());
        } else {
            // The fallback reply goes to the entity listener's onReceiveLocation, which applies
            // the same status and zero-point filtering.
            LocRequest locRequest = new LocRequest(serviceId);

            traceClient.queryRealTimeLoc(locRequest, traceListener.getEntityListener());
        }
    }
    /**
     * 查询里程
     *
     */
    public void queryDistance(long start, long end) {
        // Each call uses a fresh random tag; onQueryDistance receives the whole response,
        // including its tag.
        int tag = RandomUtil.getInt();
        DistanceRequest distanceRequest = new DistanceRequest(tag, serviceId, entityName);
        distanceRequest.setStartTime(start);
        distanceRequest.setEndTime(end);
        distanceRequest.setProcessed(true);
        ProcessOption processOption = new ProcessOption();
        // 开启去噪
        processOption.setNeedDenoise(true);
        // 去噪强度
        processOption.setDenoiseStrength(4);
        // 开启绑路
        processOption.setNeedMapMatch(true);
        // 交通驾车
        processOption.setTransportMode(TransportMode.driving);
        distanceRequest.setProcessOption(processOption);
        // 交通驾车补点
        distanceRequest.setSupplementMode(SupplementMode.driving);
        Log.i("鹰眼查询里程","distanceRequest:"+distanceRequest);
        traceClient.queryDistance(distanceRequest, traceListener.getTrackListener());
    }

    /**
     * 查询缓存轨迹里程
     *
     */
    public void queryCacheDistance(long start, long end) {
        // The tag comes back through onCacheDistance together with the summed cache distance, so
        // the caller can pair the reply with this request.
        int tag = RandomUtil.getInt();
        QueryCacheTrackRequest request = new QueryCacheTrackRequest(tag,serviceId, entityName);
        request.setStartTime(start);
        request.setEndTime(end);
        request.setQueryCacheDistance(true);
        request.setRadiusThreshold((short)20);
        Log.i("鹰眼查询里程","cacheTrackRequest:"+request);
        traceClient.queryCacheTrack(request, traceListener.getTrackListener());
    }
    /**
     * 停止实时定位
     *
     */
    public void stopRealTimeLoc() {
            traceClient.stopRealTimeLoc();
    }

    /**
     * Requires initListener to have run, since it reads traceListener. stopTrace is sent without
     * checking isTraceStarted, both flags are cleared at once rather than in onStopTraceCallback,
     * the client is cleared and the static instance is dropped, so getInstance returns null
     * afterwards.
     */
    public void stopTraceService() {
        if(traceClient!=null) {
            traceClient.stopTrace(this.mTrace, this.traceListener.getTraceListener());
            setTraceStarted(false);
            setGatherStarted(false);
            traceClient.clear();
            INSTANCE = null;
        }

    }

    /**
     * The field and the preference change together; apply updates the in-memory preferences at
     * once and writes to disk in the background.
     */
    public void setTraceStarted(boolean is) {
        this.isTraceStarted = is;
        SharedPreferences.Editor editor = this.trackConf.edit();
        if (is) {
            editor.putBoolean("is_trace_started", true);
        } else {
            editor.remove("is_trace_started");
        }
        editor.apply();
    }

    public void setGatherStarted(boolean is) {
        this.isGatherStarted = is;
        SharedPreferences.Editor editor = this.trackConf.edit();
        if (is) {
            editor.putBoolean("is_gather_started", true);
        } else {
            editor.remove("is_gather_started");
        }
        editor.apply();
    }

    public boolean isTraceStarted() {
        return isTraceStarted;
    }

    public boolean isGatherStarted() {
        return isGatherStarted;
    }

    public TraceListener getTraceListener() {
        return traceListener;
    }

    public void setTraceListener(TraceListener traceListener) {
        this.traceListener = traceListener;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    private Notification initNotification() {
        Notification.Builder builder = null;
        Notification notification = null;
        // From Android O on, the notification comes from the NotificationUtils channel builder;
        // older versions build one directly with a content intent that opens the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils notificationUtils = new NotificationUtils(mActivity.getApplicationContext());
            Notification.Builder channelNotificationBuilder = notificationUtils.getAndroidChannelNotification
                    (mActivity.getApplicationContext().getString(R.string.app_name),
                            mActivity.getApplicationContext().getString(R.string.trace_service_running));
            notification = channelNotificationBuilder.build();
        } else {
            builder = new Notification.Builder(mActivity.getApplicationContext());
            // The target class is the activity that started the trace.
            Intent intent = new Intent(mActivity.getApplicationContext(), mActivity.getClass());
            PendingIntent pendingIntent = PendingIntent.getActivity(mActivity.getApplicationContext(), 0, intent, 0);
            builder.setContentIntent(pendingIntent).setContentTitle(mActivity.getApplicationContext().getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.icon).setContentText(mActivity.getApplicationContext().getString(R.string.trace_service_running))
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
        }
        // Set after either branch, so both kinds of notification use the default sound.
        notification.defaults = Notification.DEFAULT_SOUND;
        return notification;

    }

    /**
     * Calling it again while registered does nothing. The power manager, wake lock and receiver
     * are created once and reused when registering again after an unregister.
     */
    public void registerWakeReceiver() {

        if (isWakeReceiverRegistered) {
            return;
        }

        if (powerManager == null) {
            powerManager = (PowerManager) mActivity.getApplication().getSystemService(Context.POWER_SERVICE);
        }

        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "app:track upload");
        }

        if (wakeReceiver == null) {
            wakeReceiver = new WakeReceiver(wakeLock);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Besides screen off, screen on and unlock, the filter also listens for the trace SDK's
        // GPS status action.
        filter.addAction("com.baidu.trace.action.GPS_STATUS");
        // Registered on the application context, which is also the context unregisterWakeReceiver
        // uses to remove it.
        mActivity.getApplication().registerReceiver(wakeReceiver, filter);
        isWakeReceiverRegistered = true;
    }


    /**
     * The early return keeps a second call from reaching unregisterReceiver, which throws for a
     * receiver that is not registered.
     */
    public void unregisterWakeReceiver() {
        if (!isWakeReceiverRegistered) {
            return;
        }
        if (wakeReceiver != null) {
            mActivity.getApplication().unregisterReceiver(wakeReceiver);
        }
        isWakeReceiverRegistered = false;
    }
}
