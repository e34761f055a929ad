/*
 * Keeps one trace at a time: startTrace stores it and starts the foreground service, startGather
 * registers a GPS listener at the gather interval, and each fix goes into the cache. Once the
 * newest fix is at least packInterval seconds after the oldest cached one, the whole cache is
 * appended to the shared static store under "serviceId/entityName" and emptied; with the default
 * of 30, fixes at 0 s and 30 s trigger an upload. The track queries keep only points inside the
 * request's range of seconds and radius threshold, and sum the distances between them. Every
 * answer is posted to the main looper rather than returned. The constructor throws until
 * setAgreePrivacy has been called with true.
 */
package com.baidu.trace;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.CacheTrackInfo;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.QueryCacheTrackRequest;
import com.baidu.trace.api.track.QueryCacheTrackResponse;
import com.baidu.trace.model.BaseRequest;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.TraceLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small working replacement of the Baidu trace SDK's client (not served) and of the trace server
 * behind it, in memory. Gathering takes GPS fixes from Android's LocationManager every gather
 * interval into a cache; every pack interval (seconds between the fixes) the cache is uploaded to the
 * server store. Answers arrive on the main looper.
 */
public class LBSTraceClient {
    /** The server: uploaded points of each entity, keyed by service id and entity name. */
    private static final Map<String, List<Location>> SERVER = new HashMap<>();
    private static boolean agreePrivacy;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Location> cache = new ArrayList<>();
    private final LocationListener gatherListener = this::onFix;
    private int gatherInterval = 5;
    private int packInterval = 30;
    private Trace trace;
    private boolean gathering;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public LBSTraceClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("the privacy policy has not been agreed to");
        }
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void setOnTraceListener(OnTraceListener listener) {
        // Each call here answers the listener it is given.
    }

    public void startTrace(Trace trace, OnTraceListener listener) {
        if (trace.getServiceId() <= 0 || trace.getEntityName() == null || trace.getEntityName().isEmpty()) {
            answer(() -> listener.onStartTraceCallback(10002, "invalid service id or entity name"));
            return;
        }
        if (this.trace != null) {
            answer(() -> listener.onStartTraceCallback(10003, "trace already started"));
            return;
        }
        this.trace = trace;
        context.startService(new Intent(context, LBSTraceService.class).putExtra("notification", trace.getNotification()));
        answer(() -> listener.onStartTraceCallback(0, "success"));
    }

    public void stopTrace(Trace trace, OnTraceListener listener) {
        if (this.trace == null) {
            answer(() -> listener.onStopTraceCallback(11004, "trace not started"));
            return;
        }
        stopGathering();
        context.stopService(new Intent(context, LBSTraceService.class));
        this.trace = null;
        answer(() -> listener.onStopTraceCallback(0, "success"));
    }

    public void startGather(OnTraceListener listener) {
        if (trace == null) {
            answer(() -> listener.onStartGatherCallback(12002, "trace not started"));
        } else if (gathering) {
            answer(() -> listener.onStartGatherCallback(12003, "gather already started"));
        } else {
            gathering = true;
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gatherInterval * 1000L, 0f,
                    gatherListener, Looper.getMainLooper());
            answer(() -> listener.onStartGatherCallback(0, "success"));
        }
    }

    public void stopGather(OnTraceListener listener) {
        if (!gathering) {
            answer(() -> listener.onStopGatherCallback(13003, "gather not started"));
            return;
        }
        stopGathering();
        answer(() -> listener.onStopGatherCallback(0, "success"));
    }

    public void queryLatestPoint(LatestPointRequest request, OnTrackListener listener) {
        List<Location> points = select(uploaded(request), request);
        LatestPointResponse response = points.isEmpty()
                ? new LatestPointResponse(request.getTag(), 3003, "no track point", null)
                : new LatestPointResponse(request.getTag(), 0, "success", new LatestPoint(points.get(points.size() - 1)));
        answer(() -> listener.onLatestPointCallback(response));
    }

    public void queryDistance(DistanceRequest request, OnTrackListener listener) {
        DistanceResponse response = new DistanceResponse(request.getTag(), 0, "success",
                distance(select(uploaded(request), request)));
        answer(() -> listener.onDistanceCallback(response));
    }

    public void queryCacheTrack(QueryCacheTrackRequest request, OnTrackListener listener) {
        double distance = distance(select(cache, request));
        QueryCacheTrackResponse response = new QueryCacheTrackResponse(request.getTag(), 0, "success",
                Collections.singletonList(new CacheTrackInfo(distance)));
        answer(() -> listener.onQueryCacheTrackCallback(response));
    }

    public void queryRealTimeLoc(LocRequest request, OnEntityListener listener) {
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        TraceLocation location = last == null
                ? new TraceLocation(1, "no location", 0, 0)
                : new TraceLocation(0, "success", last.getLatitude(), last.getLongitude());
        answer(() -> listener.onReceiveLocation(location));
    }

    public void stopRealTimeLoc() {
        // Real-time location is a one-shot query here: nothing keeps running.
    }

    public void clear() {
        stopGathering();
        cache.clear();
    }

    private void onFix(Location fix) {
        cache.add(fix);
        if (fix.getElapsedRealtimeNanos() - cache.get(0).getElapsedRealtimeNanos() >= packInterval * 1_000_000_000L) {
            synchronized (SERVER) {
                SERVER.computeIfAbsent(key(trace.getServiceId(), trace.getEntityName()), k -> new ArrayList<>()).addAll(cache);
            }
            cache.clear();
        }
    }

    private void stopGathering() {
        if (gathering) {
            locationManager.removeUpdates(gatherListener);
            gathering = false;
        }
    }

    private void answer(Runnable answer) {
        handler.post(answer);
    }

    private static String key(long serviceId, String entityName) {
        return serviceId + "/" + entityName;
    }

    private static List<Location> uploaded(BaseRequest request) {
        synchronized (SERVER) {
            return new ArrayList<>(SERVER.getOrDefault(key(request.getServiceId(), request.getEntityName()), Collections.emptyList()));
        }
    }

    /** The points within the request's time range and radius threshold, oldest first. */
    private static List<Location> select(List<Location> points, BaseRequest request) {
        int radius = request.getProcessOption().getRadiusThreshold();
        List<Location> result = new ArrayList<>();
        for (Location point : points) {
            long seconds = point.getTime() / 1000;
            if (seconds >= request.getStartTime() && seconds <= request.getEndTime()
                    && (radius <= 0 || point.getAccuracy() <= radius)) {
                result.add(point);
            }
        }
        return result;
    }

    /** Sum of the distances in metres along the earth between consecutive points (Android's own geodesic). */
    private static double distance(List<Location> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) {
            sum += points.get(i - 1).distanceTo(points.get(i));
        }
        return sum;
    }
}
