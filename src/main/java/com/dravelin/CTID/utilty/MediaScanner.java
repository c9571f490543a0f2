/*
 * Has only a constructor, which takes a Context and keeps nothing of it.
 */
package com.dravelin.CTID.utilty;

import android.content.Context;

/**
 * 媒体库扫描：保存的图片由它通知系统相册
 */
public class MediaScanner {

    public MediaScanner(Context context) {
    }
}
