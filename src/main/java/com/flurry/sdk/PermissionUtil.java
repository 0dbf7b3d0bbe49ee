package com.flurry.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtil {
    /**
     * Checks whether a permission is granted.
     * The permission is only checked, never requested.
     *
     * @param permission the permission to check
     * @return true if the permission is granted, false otherwise or if there is no context
     */
    public static boolean isPermissionGranted(String permission) {
        // A missing context makes the check report false instead of throwing.
        Context context = ContextHolder.getContext();
        if (context == null) {
            Logger.log(6, "PermissionUtil", "Context is null when checking permission.");
            return false;
        }

        // This grants when either this process or the calling IPC process holds the permission.
        int permissionState =
                context.checkCallingOrSelfPermission(permission);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }
}
