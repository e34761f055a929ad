/*
 * Checks and requests the runtime permissions for tracing (coarse, fine and background location
 * plus external storage) through XXPermissions, then asks the user to exempt the app from battery
 * optimisation. initPermission goes straight to the battery step when all four are held. Otherwise
 * it requests storage first, and only after that is fully granted, the location group.
 * checkPermission reports the same four grants, plus the battery exemption on Android M and later.
 * A shared static flag stops the battery dialog from being stacked.
 */
package com.quarolio.lbcx.uniplugin.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.quarolio.lbcx.uniplugin.interceptor.PermissionInterceptor;
import com.quarolio.lbcx.uniplugin.trace.R;
import com.hjq.permissions.XXPermissions;

import java.util.concurrent.atomic.AtomicBoolean;

public class PermissionUtil {
    /**
     * Passed to startActivityForResult for the battery-exemption screen, so the activity's
     * onActivityResult can tell that reply apart.
     */
    public static final Integer IGNORING_BATTERY_REQUEST_CODE = 525;
    // 主要存储同意开启无限制设置的对话框是否出现过
    public static AtomicBoolean IS_ALERTDIALOG_SHOW = new AtomicBoolean(false);

    // 检查并申请权限
    public static void initPermission(Activity activity) {
        // 是否检查权限文件有没有配置
        XXPermissions.setCheckMode(true);
        // 设置权限申请拦截器
        XXPermissions.setInterceptor(new PermissionInterceptor());
        if (XXPermissions.isGranted(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestIgnoreBatteryOptimizations(activity);
            }
        } else {
            // When all is false (storage partly or wholly denied), the chain stops here and
            // location is never requested.
            XXPermissions.with(activity)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request((permissions, all) -> {
                        if (all) {
                            XXPermissions.with(activity)
                                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                                    .permission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                    .request((permissions1, all1) -> {
                                        // The battery step runs only when the whole location
                                        // group, background location included, was granted.
                                        if (all1 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                                            requestIgnoreBatteryOptimizations(activity);
                                        }
                                    });
                        }
                    });
        }
    }

    // 检查权限。
    public static boolean checkPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later the result is false while the package is still battery-optimised,
            // even if every permission is granted.
            final PowerManager pm = (PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            String packageName = activity.getPackageName();
            return XXPermissions.isGranted(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) && pm.isIgnoringBatteryOptimizations(packageName);
        } else {
            return XXPermissions.isGranted(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    // ----------------------------------------------  特殊权限 和 无限制耗电权限 请求  -----------------------------------------------------

    // 无限制耗电请求
    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        String packageName = activity.getPackageName();
        // Nothing is shown when the package is already exempt. Otherwise the flag blocks a second
        // dialog while one has already been shown.
        if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
            if (!IS_ALERTDIALOG_SHOW.get()) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.common_permission_alert)
                        .setMessage(R.string.ignoring_battery_alert)
                        .setPositiveButton(R.string.common_permission_goto, (dialog, which) -> {
                            // Clearing the flag lets a later call show the dialog again after the
                            // user has been sent to the settings screen.
                            dialog.dismiss();
                            IS_ALERTDIALOG_SHOW.set(false);
                            Intent ignoreIntent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            ignoreIntent.setData(Uri.parse("package:" + packageName));
                            try {
                                // Launching can throw, for example ActivityNotFoundException when
                                // no activity handles the intent. The exception is only printed.
                                activity.startActivityForResult(ignoreIntent, IGNORING_BATTERY_REQUEST_CODE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .show();
                // Set right after show(), so the flag stays true until the positive button is
                // tapped.
                IS_ALERTDIALOG_SHOW.set(true);
            }
        }
    }


}
