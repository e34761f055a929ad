package com.baidu.trace;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Baidu trace SDK's background service (not served): it runs while a trace runs,
 * in the foreground with the trace's notification.
 */
public class LBSTraceService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1, intent.getParcelableExtra("notification"));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
