/*
 * Broadcasts short status strings under one app-specific action and logs each one it receives. A
 * receiver gets messages only after register has run, and the instance register returns is the one
 * to pass back to unregister.
 */
package com.quarolio.lbcx.uniplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class MainReceiver extends BroadcastReceiver {

    /**
     * The action is the class's full name plus a suffix, so the filter built in register matches
     * the intents that send builds.
     */
    public static final String ACTION = "com.quarolio.lbcx.uniplugin.receiver.MainReceiver" + ".ACTION_TRACE";
    private static final String EXTRA = "KEY";

    public static MainReceiver register(ContextWrapper contextWrapper) {
        MainReceiver receiver = new MainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        contextWrapper.registerReceiver(receiver, filter);
        return receiver;
    }

    public static void unregister(ContextWrapper contextWrapper, MainReceiver receiver) {
        contextWrapper.unregisterReceiver(receiver);
    }

    /**
     * The message is dropped without error when the wrapper is null; otherwise the string travels
     * as the extra under EXTRA and onReceive logs it.
     */
    public static void send(ContextWrapper contextWrapper, String str) {
        if (contextWrapper != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION);
            intent.putExtra(EXTRA, str);
            contextWrapper.sendBroadcast(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Receiver", "context:" + context + "action: " + intent.getAction() + ", extra: " + intent.getStringExtra(EXTRA));
    }
}
