/*
 * Wraps a Context so it can register one low-importance notification channel and build
 * notifications posted to it. The constructor creates the channel at once, so any builder obtained
 * afterwards targets a channel that already exists. The NotificationManager is fetched lazily and
 * cached on the instance for reuse.
 */
package com.quarolio.lbcx.uniplugin.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;

import com.quarolio.lbcx.uniplugin.trace.R;

/**
 * Get notifications.
 */
public class NotificationUtils extends ContextWrapper {
    /**
     * Notification channel ID and name.
     */
    public static final String ANDROID_CHANNEL_ID = "cn.lbcx.driver";
    public static final String ANDROID_CHANNEL_NAME = "trace_channel";

    private NotificationManager mManager;

    public NotificationUtils(Context context) {
        super(context);
        // Creating the channel here guarantees it exists before getAndroidChannelNotification is
        // used. A later instance re-creating the same channel ID does not add a second channel.
        createChannels();
    }

    /**
     * Adding a notification channel.
     */
    public void createChannels() {
        NotificationChannel androidChannel = new NotificationChannel(
                ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW);
        // Lights, vibration, green light colour and private lock-screen visibility are set once
        // per channel ID, at creation.
        androidChannel.enableLights(true);
        androidChannel.enableVibration(true);
        androidChannel.setLightColor(Color.GREEN);
        androidChannel
                .setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getManager().createNotificationChannel(androidChannel);
    }

    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Get notified instances.
     *
     * @param title
     *            Title
     * @param content
     *            Content
     * @return Notified instances.
     */
    public Notification.Builder getAndroidChannelNotification(String title,
                                                              String content) {
        // Builds from the application context rather than this wrapper, and auto-cancel removes
        // the notification when tapped. Callers still have to call build() and post the result.
        return new Notification.Builder(getApplicationContext(),
                ANDROID_CHANNEL_ID).setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.icon)
                .setAutoCancel(true);
    }
}
