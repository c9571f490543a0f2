package com.welnozo.passport.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtils {

    /** Decodes a Base64 image, as the messages carry their thumbnails; null when it is none. */
    public static Bitmap decode(String base64) {
        try {
            // Base64.decode throws IllegalArgumentException on malformed text. Bytes that hold no
            // image make decodeByteArray return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
