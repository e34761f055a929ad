package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

/**
 * Part of the small XXPermissions replacement (not served): how a request is launched and how a
 * refusal is handled.
 */
public interface IPermissionInterceptor {
    default void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        PermissionFragment.launch(activity, allPermissions, this, callback);
    }

    default void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions, OnPermissionCallback callback) {
        callback.onDenied(deniedPermissions);
    }
}
