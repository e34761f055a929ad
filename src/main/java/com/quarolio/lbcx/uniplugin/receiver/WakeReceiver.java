package com.quarolio.lbcx.uniplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while the screen is off, so the trace goes on gathering: the wake lock is
 * taken on screen off and let go on screen on or when the user unlocks.
 */
public class WakeReceiver extends BroadcastReceiver {
    private final PowerManager.WakeLock wakeLock;

    public WakeReceiver(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // isHeld keeps acquire and release paired. Repeated screen-off broadcasts take the
            // lock once, and release runs only on a held lock.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
