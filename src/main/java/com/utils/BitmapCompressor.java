/*
 * Scales a bitmap to a given size with filtering, rounding float sizes to whole pixels, so 99.5
 * becomes 100.
 */
package com.utils;

import android.graphics.Bitmap;

public class BitmapCompressor {

	/** 将图片缩放到指定的宽高 */
	public static Bitmap zoomBitmap(Bitmap bitmap, float newWidth, float newHeight) {
		return Bitmap.createScaledBitmap(bitmap, Math.round(newWidth), Math.round(newHeight), true);
	}
}
