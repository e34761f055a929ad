/*
 * Keeps one process-wide registry that fans host-activity lifecycle callbacks out to registered
 * listeners. It also holds a saved-instance bundle so views created later can read it. The host
 * forwards each lifecycle event to the matching method, which calls every listener in registration
 * order.
 */
package com.velrotor.baidumap;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapManager {
    public interface OnActivityListener {
        void onActivityStarted();
        void onActivityResumed();
        void onActivityPaused();
        void onActivityStopped();
        void onActivityDestroyed();
        void onActivitySaveInstanceState(Bundle outState);
    }

    private static BaiduMapManager instance = null;
    private Bundle mSavedInstanceState = null;
    private List<OnActivityListener> mActivityListeners = new ArrayList<>();

    private BaiduMapManager() {

    }

    /**
     * Creates the single instance on first use, checking again inside the class lock so only the
     * first thread through the lock builds it.
     */
    public static BaiduMapManager getInstance() {
        if(null == instance) {
            synchronized (BaiduMapManager.class) {
                if(null == instance) {
                    instance = new BaiduMapManager();
                }
            }
        }
        return instance;
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    /**
     * The stored bundle is replaced, not merged, and may be set to null.
     */
    public void setSavedInstanceState(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
    }

    /**
     * Uses equals, so registering the same listener twice has no effect and each event reaches it
     * once.
     */
    public void addActivityListener(OnActivityListener listener) {
        if(!mActivityListeners.contains(listener)) {
            mActivityListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeActivityListener(OnActivityListener listener) {
        if(mActivityListeners.contains(listener)) {
            mActivityListeners.remove(listener);
        }
    }

    /**
     * Walks the live list, so a listener must not add or remove listeners during this callback, or
     * the ArrayList iterator throws ConcurrentModificationException.
     */
    public void onActivityStarted() {
        for(OnActivityListener listener : mActivityListeners) {
            listener.onActivityStarted();
        }
    }

    public void onActivityResumed() {
        for(OnActivityListener listener : mActivityListeners) {
            listener.onActivityResumed();
        }
    }

    public void onActivityPaused() {
        for(OnActivityListener listener : mActivityListeners) {
            listener.onActivityPaused();
        }
    }

    public void onActivityStopped() {
        for(OnActivityListener listener : mActivityListeners) {
            listener.onActivityStopped();
        }
    }

    public void onActivityDestroyed() {
        // A map view removes itself while it is told of the destroy, so a copy is walked.
        for(OnActivityListener listener : new ArrayList<>(mActivityListeners)) {
            listener.onActivityDestroyed();
        }
    }

    /**
     * Every listener receives the same outState bundle, so all of them write their state into one
     * bundle.
     */
    public void onActivitySaveInstanceState(Bundle outState) {
        for(OnActivityListener listener : mActivityListeners) {
            listener.onActivitySaveInstanceState(outState);
        }
    }
}
