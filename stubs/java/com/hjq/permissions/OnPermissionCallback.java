package com.hjq.permissions;

import java.util.List;

/**
 * Part of the small XXPermissions replacement (not served): the caller's answer, with the granted
 * permissions and whether all were granted; refused ones arrive through onDenied.
 */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions) {
    }
}
