/*
 * Wraps android.util.Log so info, warning and error messages are written only while the shared
 * isTest switch is true.
 */
package com.dravelin.CTID.facelivedetection.utils;

import android.util.Log;

public class LogUtil {
    public static boolean isTest = true;//修改false，就不打印log日志

    // 输出不同级别的Log
    public static void i(String tag, String msg) {
        if (isTest)
            Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isTest) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isTest) Log.e(tag, msg);
    }
}
