package com.quarolio.lbcx.uniplugin.interceptor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.quarolio.lbcx.uniplugin.trace.R;

import java.util.List;

/**
 * When a request is refused, tells the user why the permissions are needed and offers this app's
 * settings page, then passes the refusal on to the caller.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions, OnPermissionCallback callback) {
        // The dialog is shown and onDenied is called at once. The refusal does not wait for the
        // user's choice.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_permission_alert)
                .setMessage(R.string.common_permission_denied)
                .setPositiveButton(R.string.common_permission_goto, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" URI opens this app's own details page, not the list of apps.
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                })
                .show();
        callback.onDenied(deniedPermissions);
    }
}
