/*
 * Formats the current time with one of four fixed patterns chosen by a code, using the default
 * locale and time zone.
 */
package com.dravelin.CTID.facelivedetection.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

//时间及日期工具
public class TimeUtils {
    public static String getDateFormat(int fmt_t) {
        SimpleDateFormat df = null;

        // A new formatter is built on each call; codes other than 0 to 3 leave it null, so an
        // empty string is returned.
        switch (fmt_t) {
            case 0:
                df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                break;
            case 1:
                df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                break;
            case 2:
                // Digits only, fourteen characters long.
                df = new SimpleDateFormat("yyyyMMddHHmmss");
                break;
            case 3:
                // the last field is milliseconds, e.g. 12:30:45:045
                df = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss:SSS");
                break;
            default:
                break;
        }

        if (df == null) {
            return "";
        } else {

            return df.format(new Date());
        }
    }
}
