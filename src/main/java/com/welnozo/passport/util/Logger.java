/*
 * Static logging helpers that all write under one tag at different levels. They apply
 * String.format only when arguments are passed.
 */
package com.welnozo.passport.util;

import android.util.Log;

/**
 * The passport screens' log: messages are String.format patterns when arguments are given.
 */
public class Logger {
    private static final String TAG = "Passport";

    public static void log(String msg, Object... args) {
        Log.v(TAG, format(msg, args));
    }

    public static void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void info(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    /**
     * Takes no arguments, so the message is logged exactly as given.
     */
    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    /** Logs the method that calls it. */
    public static void trace() {
        // Element 0 is trace() itself and element 1 is the method that called it.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v(TAG, caller.getClassName() + "." + caller.getMethodName() + "(" + caller.getLineNumber() + ")");
    }

    private static String format(String msg, Object... args) {
        // With no arguments the message is returned unchanged, so a stray % doesn't throw.
        // debug("a %d", 5) logs "a 5".
        return args.length == 0 ? msg : String.format(msg, args);
    }
}
