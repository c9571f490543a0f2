/*
 * Stand-in for the kobjects Base64 codec that ships with ksoap2 (not served by the registry): the
 * standard Base64 encoding, handing on to Android's codec.
 */
package org.kobjects.base64;

public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
