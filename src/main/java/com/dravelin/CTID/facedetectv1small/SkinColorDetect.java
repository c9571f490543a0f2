/*
 * Wraps a native skin-colour detector: init with a model directory, score one face rectangle per
 * image, then uninit, each step returning -8 when the library is not loaded, input is refused or
 * the native call throws.
 */
package com.dravelin.CTID.facedetectv1small;

import android.annotation.SuppressLint;

public class SkinColorDetect {
	
	@SuppressWarnings("unused")
	private static final String TAG = "SkinColorDetect";
	
    public static final int IMAGE_FORMAT_BGR = 0;
    public static final int IMAGE_FORMAT_RGB = 1;
    public static final int IMAGE_FORMAT_YUV420SP = 2;
	public static final int IMAGE_FORMAT_BGR_VERTICAL_FLIP = 3;
	public static final int IMAGE_FORMAT_RGB_VERTICAL_FLIP = 4;
    
    private native int jniInitSkinColorDetect(String strModelDir);
    
    private static boolean isSoLoaded = false;
    
    @SuppressLint("NewApi")
	public int THIDInitSkinColorDectSDK(String strModelDir) {
		int result = -8;
		// An empty model directory is refused before any native call.
		if (strModelDir.isEmpty() || !isSoLoaded)
			return -8;
		try {
			result = jniInitSkinColorDetect(strModelDir);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
    
    private native int jniSkinColorDetect(byte[] data, float[] rect, 
			int width, int height, int format, float[] score);
	
    public int THIDSkinColorDetect(byte[] image, FaceDetect.THIDFaceRect faceRect, 
			int width, int height, int format, float[] score) {
		int result = -8;
		// score must have room for at least 100 floats for the native side to fill.
		if (image == null || faceRect == null || width <= 0 
				|| height <= 0 || score == null || score.length < 100)
			return -8;
		// Packs the rectangle as left, top, right, bottom, confidence, the order handed to the
		// native call.
		float[] rect = new float[5];
		rect[0] = faceRect.left;
		rect[1] = faceRect.top;
		rect[2] = faceRect.right;
		rect[3] = faceRect.bottom;
		rect[4] = faceRect.confidence;
		if (isSoLoaded) {
			try {
				result = jniSkinColorDetect(image, rect, width, height, format, score);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			result = -8;
		}
		return result;
	}
	
	private native int jniUninitSkinColorDetect();

	public int THIDUnInitSkinColorDectSDK() {
		int result = -8;
		if (isSoLoaded) {
			try {
				result = jniUninitSkinColorDetect();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	static {
		// Either library loading sets isSoLoaded, so it stays false only when both loads fail.
		try {
			System.loadLibrary("FaceDetect");
			isSoLoaded = true;
		} catch (Throwable e) {}
		try {
			System.loadLibrary("FaceLiveDetect");
			isSoLoaded = true;
		} catch (Throwable e) {}
	}
}
