package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small replacement of the XXPermissions library (not served): checks permissions and asks the
 * system for the missing ones through the interceptor.
 */
public class XXPermissions {
    /**
     * Starts false here, so the manifest check runs only after setCheckMode(true); XXPermissions
     * itself turns it on by default for debuggable apps.
     */
    private static boolean checkMode;
    private static IPermissionInterceptor interceptor = new IPermissionInterceptor() {
    };

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    /** In check mode a request for a permission the manifest does not declare fails loudly. */
    public static void setCheckMode(boolean check) {
        checkMode = check;
    }

    public static void setInterceptor(IPermissionInterceptor permissionInterceptor) {
        interceptor = permissionInterceptor;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            // Special permissions also go through checkSelfPermission here; XXPermissions checks
            // them through their own system calls.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (checkMode) {
            List<String> declared;
            try {
                String[] requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions;
                declared = requested == null ? new ArrayList<>() : Arrays.asList(requested);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            for (String permission : permissions) {
                if (!declared.contains(permission)) {
                    throw new IllegalStateException(permission + " is not declared in AndroidManifest.xml");
                }
            }
        }
        if (isGranted(activity, permissions.toArray(new String[0]))) {
            callback.onGranted(permissions, true);
        } else {
            interceptor.launchPermissionRequest(activity, permissions, callback);
        }
    }
}
