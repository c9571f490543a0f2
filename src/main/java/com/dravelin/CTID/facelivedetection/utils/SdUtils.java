/*
 * Reports whether external storage is mounted, using the state the platform reports.
 */
package com.dravelin.CTID.facelivedetection.utils;

import android.os.Environment;

//SD 卡工具
public class SdUtils {

    /** 外部存储是否可用 */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
