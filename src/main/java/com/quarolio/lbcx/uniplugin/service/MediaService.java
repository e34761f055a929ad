/*
 * Keeps a looping audio clip playing under a partial wake lock and, every five seconds while a
 * player exists, asks the shared TraceService to restart tracing. The constructor installs a new
 * player in static state, start runs play on a new thread, and play starts the player, posts the
 * repeating runnable and wires listeners that re-enter play after completion or error. stop
 * releases the player and clears the static instance and the pending runnable, which ends the
 * cycle.
 */
package com.quarolio.lbcx.uniplugin.service;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.quarolio.lbcx.uniplugin.receiver.MainReceiver;
import com.quarolio.lbcx.uniplugin.trace.R;

public class MediaService {
    static MediaService INSTANCE;
    Activity activity;
    static MediaPlayer mediaPlayer;
    /**
     * Delay in milliseconds between runs of restartTraceRunnable.
     */
    static final int RESTART_INTERVAL = 5000;

    private final Handler restartHandler = new RestartHandler();

    /**
     * Built with the no-argument Handler constructor, so posted runnables run on the looper of the
     * thread that constructs the MediaService.
     */
    static class RestartHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
    private final Runnable restartTraceRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable re-posts itself before doing its work, so the cycle goes on until stop
            // or a listener removes it; tracing is restarted only while a player exists.
            restartHandler.postDelayed(this, RESTART_INTERVAL); //使用延时任务，每5000毫秒执行一次。

            if (mediaPlayer != null) {
                startTraceService("开始播放");
            }
        }
    };

    /**
     * Replaces the static instance and player, releasing the old player, so only the latest
     * MediaService is reachable through the statics.
     */
    public MediaService(Activity activity) {
        INSTANCE = this;
        this.activity = activity;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this.activity, R.raw.no_notice);
        mediaPlayer.setWakeMode(this.activity, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setLooping(true);
    }

    public static MediaService getInstance() {
        return INSTANCE;
    }

    public void start() {
        new Thread(this::play).start();
    }


    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Clearing the statics makes getInstance report no service, and any runnable that still
        // fires finds no player and skips startTraceService.
        INSTANCE = null;
        mediaPlayer = null;
        restartHandler.removeCallbacks(restartTraceRunnable);
    }

    /**
     * The listeners are set after start and are set again on every call, because the completion
     * and error listeners both re-enter play.
     */
    public void play() {
        startTraceService("开始播放");

        mediaPlayer.start();
        restartHandler.postDelayed(restartTraceRunnable, RESTART_INTERVAL);

        mediaPlayer.setOnPreparedListener(mediaPlayer -> {
            MainReceiver.send(activity, "加载完毕，开始播放");
            this.mediaPlayer.start();
        });

        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            MainReceiver.send(activity, "播放结束");
            // The pending runnable is removed before play, because play posts a fresh one; without
            // this two repeating cycles would run at once.
            restartHandler.removeCallbacks(restartTraceRunnable);
            play();
        });

        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            MainReceiver.send(activity, "发生错误，重新播放");
            // While still playing, the clip is rewound and the loop is re-posted. Otherwise the
            // failed player is released and playback restarts on a new one through play after
            // the pending runnable is removed.
            if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
                restartHandler.postDelayed(restartTraceRunnable, RESTART_INTERVAL);
            } else {
                restartHandler.removeCallbacks(restartTraceRunnable);
                mp.release();
                mediaPlayer = MediaPlayer.create(activity, R.raw.no_notice);
                mediaPlayer.setWakeMode(activity, PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setLooping(true);
                play();
            }
            // Returning true marks the error handled, so the completion listener does not play again.
            return true;
        });
    }

    /**
     * Both started flags are cleared first so that the isTraceStarted guard in startTrace does not
     * skip the call; with no TraceService instance nothing happens.
     */
    private void startTraceService(String msg) {
        TraceService traceService = TraceService.getInstance();
        if(traceService != null) {
            // 轨迹服务相关参数恢复默认状态
            traceService.setTraceStarted(false);
            traceService.setGatherStarted(false);
            // 开启轨迹
            traceService.startTrace();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
