package com.quarolio.lbcx.uniplugin.trace;

import android.app.Activity;

import com.quarolio.lbcx.uniplugin.receiver.MainReceiver;
import com.quarolio.lbcx.uniplugin.service.MediaService;

/**
 * Runs the background keep-alive: while started, MainReceiver logs the trace broadcasts on the
 * activity and MediaService's loop keeps restarting the trace. The last constructed instance is
 * the one getInstance returns, until stop.
 */
public class MainLauncher {
    /**
     * Set by every constructor and cleared by stop.
     */
    private static MainLauncher INSTANCE;
    private Activity activity;
    /**
     * The activity the receiver was registered on, kept apart from activity. Unregistering then
     * uses the same activity even after setActivity.
     */
    private Activity receiverActivity;
    private MainReceiver receiver;

    public MainLauncher(Activity activity) {
        INSTANCE = this;
        this.activity = activity;
    }

    public static MainLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * Takes effect at the next start only.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing while already started, so a second start does not run a second loop.
     */
    public void start() {
        if (receiver != null) {
            return;
        }
        receiverActivity = activity;
        receiver = MainReceiver.register(receiverActivity);
        MediaService mediaService = MediaService.getInstance();
        if (mediaService != null) {
            // With no MediaService instance, only the receiver is registered.
            mediaService.start();
        }
    }

    public void stop() {
        if (receiver != null) {
            MainReceiver.unregister(receiverActivity, receiver);
            receiver = null;
        }
        // Cleared even if start never ran. A later start on this object registers again, but
        // getInstance stays null.
        INSTANCE = null;
    }
}
