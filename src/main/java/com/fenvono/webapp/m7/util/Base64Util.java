/*
 * Turns a byte array into one Base64 string with Android's encoder, with no line breaks.
 */
package com.fenvono.webapp.m7.util;

import android.util.Base64;

public class Base64Util {

    public static String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
