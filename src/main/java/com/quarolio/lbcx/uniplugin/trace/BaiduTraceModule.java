/*
 * Exposes a uni-app JS module that starts and stops a Baidu trace session, queries travelled
 * distance and the latest location, and runs a repeating timer that pushes a tick count to JS.
 * Each query stores its JS callback in a shared map under a fixed key and then asks the
 * TraceService singleton to query. Results come back through the TraceCallBack methods, which look
 * up the key, invoke the callback once and remove it. startTrace has to run first, because initAll
 * creates or rebinds the MainLauncher, TraceService and MediaService singletons to the current
 * activity and registers this module as the trace callback. The real-time timer is a Runnable that
 * reposts itself on a Handler, guarded by a flag.
 */
package com.quarolio.lbcx.uniplugin.trace;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.baidu.trace.LBSTraceService;
import com.baidu.trace.api.track.DistanceResponse;
import com.quarolio.lbcx.uniplugin.common.JsCallBackResult;
import com.quarolio.lbcx.uniplugin.service.MediaService;
import com.quarolio.lbcx.uniplugin.service.TraceCallBack;
import com.quarolio.lbcx.uniplugin.service.TraceService;
import com.quarolio.lbcx.uniplugin.util.PermissionUtil;

import io.dcloud.common.util.ServiceUtil;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class BaiduTraceModule extends UniModule implements TraceCallBack {

	/**
	 * Assigned by initAll before startTrace calls start(); stopTrace and onTraceStarted use the
	 * singleton instead.
	 */
	MainLauncher launcher;
	private Long serviceId;
	private String entityName;
	/**
	 * Taken from the uni-app context by startTrace; onActivityResult also reads it, so it is null
	 * until startTrace has run.
	 */
	private Activity mActivity;

	/**
	 * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
	 * that constructs this module.
	 */
	private RealTimeHandler realTimeHandler = new RealTimeHandler();
	private RealTimeLocRunnable realTimeLocRunnable = null;
	/**
	 * Set by startRealTime and cleared by stopRealTime and onActivityDestroy, so only one timer
	 * runnable is posted at a time.
	 */
	private boolean isRealTimeRunning = false;

	/**
	 * These defaults are overwritten on every startTrace, but they reach TraceService only when a
	 * new service is created.
	 */
	private int gatherInterval = 5;
	private int packInterval = 30;

	/**
	 * Keys are realTimeLocationOnce, queryDistance, cacheDistance and realTimeTask. Each key holds
	 * one pending callback, so a second request with the same key replaces the first, which then
	 * never fires.
	 */
	private final ConcurrentHashMap<String, UniJSCallback> callbackMap = new ConcurrentHashMap<>();

	@UniJSMethod
	public void startTrace(JSONObject param, UniJSCallback callback) {
		// Both serviceId and entityName are required; without them the call ends with 500 before
		// any service is touched.
		if (param.isEmpty() || !param.containsKey("serviceId") || !param.containsKey("entityName")) {
			if (callback != null) {
				callback.invoke(new JsCallBackResult(500, "请传入必要的参数"));
			}
			return;
		}

		mActivity = (Activity) mUniSDKInstance.getContext();

		PermissionUtil.initPermission(mActivity);

		serviceId = param.getLong("serviceId");
		entityName = param.getString("entityName");
		// An optional value overrides the default: {"gatherInterval":10} gives 10, and an absent
		// key gives 5 (30 for packInterval).
		gatherInterval = param.containsKey("gatherInterval") ? param.getInteger("gatherInterval") : 5;
		packInterval = param.containsKey("packInterval") ? param.getInteger("packInterval") : 30;

		// Any exception from initAll or launcher.start is reported as a bare 500, without the
		// message.
		try {
			initAll();
			launcher.start();
			if (callback != null) {
				callback.invoke(new JsCallBackResult(200, "初始化成功"));
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.invoke(new JsCallBackResult(500, "初始化失败"));
			}
		}
	}

	@UniJSMethod
	public void stopTrace(JSONObject param, UniJSCallback callback) {
		try {
			// Works through the singletons, so stop also succeeds from a module instance that
			// never called startTrace; each service is null-checked and stopped independently.
			MainLauncher launcher = MainLauncher.getInstance();
			if (launcher != null) {
				launcher.stop();
			}
			TraceService traceService = TraceService.getInstance();
			if (traceService != null) {
				traceService.stopTraceService();
			}
			MediaService mediaService = MediaService.getInstance();
			if (mediaService != null) {
				mediaService.stop();
			}
			if (callback != null) {
				callback.invoke(new JsCallBackResult(200, "已停止定位服务"));
			}
		} catch (Exception e) {
			Log.e("停止鹰眼服务", e.getMessage());
			if (callback != null) {
				callback.invoke(new JsCallBackResult(500, e.getMessage()));
			}
		}
	}

	@UniJSMethod
	public void getCurrentLocation(JSONObject param, UniJSCallback callback) {
		// Registered before the query so that onLastPoint can find it. On failure, remove(key,
		// value) deletes the entry only if it still holds this callback.
		callbackMap.put("realTimeLocationOnce", callback);
		try {
			TraceService traceService = TraceService.getInstance();
			if (traceService != null) {
				traceService.queryRealTimeLoc();
			} else {
				Log.e("鹰眼查询实时位置", "失败：获取服务实例失败");
				callbackMap.remove("realTimeLocationOnce", callback);
				callback.invoke(new JsCallBackResult(500, "获取失败"));
			}
		} catch (Exception e) {
			Log.e("鹰眼查询实时位置", e.getMessage());
			callbackMap.remove("realTimeLocationOnce", callback);
			callback.invoke(new JsCallBackResult(500, "获取失败"));
		}
	}

	/**
	 * @param param {"startTime": 1605541944, "endTime": 1605541944}
	 *              时间戳，单位：秒（s）
	 */
	@UniJSMethod
	public void getDistance(JSONObject param, UniJSCallback callback) {
		Log.i("鹰眼查询里程", "param:" + param.toJSONString());
		callbackMap.put("queryDistance", callback);
		long startTime = param.getLongValue("startTime");
		// startTime falls back to 0 through getLongValue. endTime defaults to now in seconds, e.g.
		// 1605541944123 ms / 1000 = 1605541944.
		long endTime = param.containsKey("endTime") ? param.getLong("endTime") : System.currentTimeMillis() / 1000;

		try {
			TraceService traceService = TraceService.getInstance();
			if (traceService != null) {
				traceService.queryDistance(startTime, endTime);
			} else {
				Log.e("鹰眼查询里程", "失败：获取服务实例失败");
				callbackMap.remove("queryDistance", callback);
				callback.invoke(new JsCallBackResult(500, "获取失败"));
			}
		} catch (Exception e) {
			Log.e("鹰眼查询里程", "失败：" + e.getMessage());
			callbackMap.remove("queryDistance", callback);
			callback.invoke(new JsCallBackResult(500, "获取失败"));
		}
	}

	/**
	 * @param param {"startTime": 1605541944, "endTime": 1605541944}
	 *              时间戳，单位：秒（s）
	 */
	@UniJSMethod
	public void getCacheDistance(JSONObject param, UniJSCallback callback) {
		// Uses the same register, query and unregister-on-failure pattern as getDistance, under
		// its own key, so both queries can be pending at once.
		callbackMap.put("cacheDistance", callback);
		long startTime = param.getLongValue("startTime");
		long endTime = param.containsKey("endTime") ? param.getLong("endTime") : System.currentTimeMillis() / 1000;

		try {
			TraceService traceService = TraceService.getInstance();
			if (traceService != null) {
				traceService.queryCacheDistance(startTime, endTime);
			} else {
				Log.e("鹰眼查询缓存里程", "失败：获取服务实例失败");
				callbackMap.remove("cacheDistance", callback);
				callback.invoke(new JsCallBackResult(500, "获取失败"));
			}
		} catch (Exception e) {
			Log.e("鹰眼查询缓存里程", e.getMessage());
			callbackMap.remove("cacheDistance", callback);
			callback.invoke(new JsCallBackResult(500, "获取失败"));
		}
	}

	@UniJSMethod(uiThread=false)
	public JsCallBackResult getTraceState(JSONObject param) {
		Activity activity = (Activity) mUniSDKInstance.getContext();
		try {
			// Reports 200 only while LBSTraceService is running in this application; a check
			// failure is returned as 500 with the exception message.
			boolean isRunning = ServiceUtil.isServiceRunning(activity.getApplication(), LBSTraceService.class);
			if (!isRunning) {
				return new JsCallBackResult(500, "未开启定位服务");
			} else {
				return new JsCallBackResult(200, "已开启定位服务");
			}
		} catch (Exception e) {
			Log.e("获取鹰眼服务状态", e.getMessage());
			return new JsCallBackResult(500, e.getMessage());
		}
	}

	/**
	 * Runs off the UI thread and returns its status directly, while ticks are delivered later
	 * through the stored callback.
	 */
	@UniJSMethod(uiThread = false)
	public JsCallBackResult startRealTime(JSONObject param, UniJSCallback callback) {
		if (isRealTimeRunning) {
			return new JsCallBackResult(500, "请勿开启多个定时器");
		}

		callbackMap.put("realTimeTask", callback);
		// interval is in seconds and defaults to 1. The first tick is posted at once and later
		// ticks follow every interval * 1000 ms.
		int interval = param.containsKey("interval") ? param.getInteger("interval"): 1;
		isRealTimeRunning = true;
		realTimeLocRunnable = new RealTimeLocRunnable(interval);
		realTimeHandler.post(realTimeLocRunnable);
		return new JsCallBackResult(200, "开始成功");
	}

	@UniJSMethod
	public void stopRealTime(JSONObject params, UniJSCallback callback) {
		isRealTimeRunning = false;
		if (realTimeHandler != null && realTimeLocRunnable != null) {
			realTimeHandler.removeCallbacks(realTimeLocRunnable);
		}
		// The callback is dropped even when no timer was running, and stopping always answers 200.
		callbackMap.remove("realTimeTask");
		callback.invoke(new JsCallBackResult(200, "停止成功"));
	}

	@Override
	public void onGatherStarted(boolean isSuccess) {

	}

	@Override
	public void onTraceStarted(boolean isSuccess) {
		// A failed start tears down the launcher, the media service and the trace service; success
		// needs no action here.
		if (!isSuccess) {
			MainLauncher launcher = MainLauncher.getInstance();
			if (launcher != null) {
				launcher.stop();
			}
			MediaService mediaService = MediaService.getInstance();
			if (mediaService != null) {
				mediaService.stop();
			}
			TraceService traceService = TraceService.getInstance();
			if (traceService != null) {
				traceService.stopTraceService();
			}
		}
	}

	@Override
	public void onLastPoint(JsCallBackResult result) {
		// Used as a one-shot callback: it is invoked and then removed. A result with no pending
		// request is dropped.
		if (callbackMap.containsKey("realTimeLocationOnce")) {
			Objects.requireNonNull(callbackMap.get("realTimeLocationOnce")).invoke(result);
			callbackMap.remove("realTimeLocationOnce");
		}
	}

	@Override
	public void onQueryDistance(DistanceResponse distanceResponse) {
		Log.i("鹰眼查询里程", "DistanceResponse:" + distanceResponse.toString());
		if (callbackMap.containsKey("queryDistance")) {
			Objects.requireNonNull(callbackMap.get("queryDistance")).invoke(new JsCallBackResult(distanceResponse));
			callbackMap.remove("queryDistance");
		}
	}

	@Override
	public void onCacheDistance(int status, Double distance) {
		Log.i("鹰眼查询缓存里程", "CacheDistanceResponse:" + distance);
		if (callbackMap.containsKey("cacheDistance")) {
			// The cached distance is wrapped as {"distance": value} before it is handed to JS.
			JSONObject data = new JSONObject(1);
			data.put("distance", distance);
			Objects.requireNonNull(callbackMap.get("cacheDistance")).invoke(new JsCallBackResult(data));
			callbackMap.remove("cacheDistance");
		}
	}

	private void initAll() throws Exception {
		// Reuses an existing launcher and only points it at the current activity, so a restart
		// keeps the same instance.
		if (MainLauncher.getInstance() == null) {
			launcher = new MainLauncher(mActivity);
		} else {
			launcher = MainLauncher.getInstance();
			launcher.setActivity(mActivity);
		}
		//定位
		if (TraceService.getInstance() == null) {
			// Intervals, serviceId and entityName apply only at creation; an existing service
			// keeps the values it was built with.
			TraceService traceService = new TraceService(mActivity, serviceId, entityName, this.gatherInterval, this.packInterval);
			traceService.setTraceStarted(false);
			traceService.setGatherStarted(false);
			traceService.initListener(mActivity, this);
		} else if (!this.equals(TraceService.getInstance().getTraceListener().getTraceCallBack())){
			TraceService.getInstance().setActivity(mActivity);
			TraceService.getInstance().getTraceListener().setTraceCallBack(this);
			TraceService.getInstance().getTraceListener().setToastActivity(mActivity);
		}
		//媒体服务
		if (MediaService.getInstance() == null) {
			// The new instance is not kept here; this module reaches it later only through
			// MediaService.getInstance().
			new MediaService(mActivity);
		} else {
			if (!mActivity.equals(MediaService.getInstance().getActivity())) {
				MediaService.getInstance().setActivity(mActivity);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the user returns from the battery-optimization request on API 23 or later, the
		// request is made again after one second.
		if (PermissionUtil.IGNORING_BATTERY_REQUEST_CODE.equals(requestCode)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				new Handler().postDelayed(() -> PermissionUtil.requestIgnoreBatteryOptimizations(mActivity), 1000L);
			}
		}
	}

	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		// Removes the pending runnable so that the self-reposting loop stops with the activity.
		if (isRealTimeRunning) {
			isRealTimeRunning = false;
			if (realTimeHandler != null && realTimeLocRunnable != null) {
				realTimeHandler.removeCallbacks(realTimeLocRunnable);
			}
			callbackMap.remove("realTimeTask");
		}
	}

    /**
     * handleMessage only delegates, so this handler serves just for posting and removing the timer
     * runnable.
     */
    static class RealTimeHandler extends Handler {
		public RealTimeHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	class RealTimeLocRunnable implements Runnable {

		/**
		 * Incremented before each send, so the ticks go 1, 2, 3; with interval 2 they arrive at 0
		 * s, 2 s and 4 s.
		 */
		private int count = 0;
		private int interval;

		public RealTimeLocRunnable(int interval) {
			this.interval = interval;
		}

		@Override
		public void run() {
			count++;
			if (callbackMap.containsKey("realTimeTask")) {
				// invokeAndKeepAlive leaves the JS callback usable for repeated ticks, unlike the
				// one-shot invoke used elsewhere.
				Objects.requireNonNull(callbackMap.get("realTimeTask")).invokeAndKeepAlive(new JsCallBackResult(count));
			}
			// Reposts unconditionally, even when no callback is stored; only removeCallbacks in
			// stopRealTime or onActivityDestroy ends the loop.
			realTimeHandler.postDelayed(this, interval * 1000L);
		}
	}

}
