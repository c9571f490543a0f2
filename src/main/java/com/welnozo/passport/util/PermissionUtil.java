package com.welnozo.passport.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    /** What the QR scanner needs. */
    public static final String[] requiredPermissions = {Manifest.permission.CAMERA};

    /** What a Bluetooth scan for the watch needs. */
    public static final String[] BLUETOOTH_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[] {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION}
            : new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** What the watch pages need: Bluetooth and location. */
    public static final String[] PERMISSIONS = BLUETOOTH_PERMISSIONS;

    /** True when every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        // With no permissions given, the loop does nothing and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when any of the permissions is not granted. */
    public static boolean lacksPermissions(Context context, String... permissions) {
        return !hasPermissions(context, permissions);
    }
}
