/*
 * Stores and reads string and boolean values in one private SharedPreferences file, opened once
 * and shared by every static helper. Puts use apply(), so a read right after a put sees the new
 * value in memory while the disk write may still be pending.
 */
package com.quarolio.lbcx.uniplugin.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private final static String FILE_NAME = "share_data";
    private static SharedPreferences preferences;

    /**
     * Lazily caches a single SharedPreferences from the application context, so the first Context
     * passed is not retained.
     */
    private static SharedPreferences getInstance(Context mContext) {
        // Holding the class lock makes the null check and assignment atomic, so concurrent first
        // calls open the file only once.
        synchronized (PreferenceUtil.class) {
            if (preferences == null) {
                preferences = mContext.getApplicationContext()
                        .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }

    public static void putString(Context mContext, String key, String value) {
        getInstance(mContext).edit().putString(key, value).apply();
    }

    public static String getString(Context mContext, String key, String defaultValue) {
        return getInstance(mContext).getString(key, defaultValue);
    }

    public static void putBoolean(Context mContext, String key, Boolean value) {
        getInstance(mContext).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context mContext, String key, Boolean defaultValue) {
        return getInstance(mContext).getBoolean(key, defaultValue);
    }

    public static boolean contains(Context mContext, String key){
        return getInstance(mContext).contains(key);
    }
}
