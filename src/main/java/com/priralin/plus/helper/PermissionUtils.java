package com.priralin.plus.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * Helper class for checking and requesting runtime permissions on Android M (API 23) and above.
 */
public final class PermissionUtils {

    /**
     * Requests the given runtime permissions from the user.
     * On API levels below M, this is a no-op.
     *
     * @param activity    the activity requesting permissions
     * @param permissions the permissions to request
     * @param requestCode the request code passed to onRequestPermissionsResult
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below M, permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Checks whether all of the given permissions have been granted.
     * Returns {@code false} on API levels below M, when context or permissions is null, or when no permissions are given.
     *
     * @param context     the context used to check permissions
     * @param permissions the permissions to check
     * @return {@code true} if all permissions are granted, {@code false} otherwise
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Starts false, so an empty array also returns false.
        boolean allGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                allGranted = (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
                // Stops at the first denied permission, so the result is true only if all are
                // granted.
                if (!allGranted) {
                    break;
                }
            }
        }
        return allGranted;
    }
}
