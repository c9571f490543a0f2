/*
 * Writes debug messages to logcat under the shared tag "Framework".
 */
package org.renlerix.framework.util;

import android.util.Log;

public class FrameworkLogger {
    private static final String TAG = "Framework";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
