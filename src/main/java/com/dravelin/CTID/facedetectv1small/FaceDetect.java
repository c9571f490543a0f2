/*
 * Wrapper over the shared native library for face detection and face quality. THIDFaceDetect and
 * THIDFaceDetectEx both lead to THIDFaceDetectVer, which packs the request into the reusable
 * faceJNIRet array, calls jniFaceDetect, and reads back the count and boxes that native code
 * writes into the same array. The quality methods fill a 20-float score buffer that
 * float2QualityScore maps onto THIDFaceQualityScore, including slots whose bits hold packed
 * values. The remaining methods init, uninit, set a library path or convert images to gray, and
 * they return -8 when the library is missing or the call throws.
 */
package com.dravelin.CTID.facedetectv1small;

import android.graphics.Rect;

public class FaceDetect 
{
	@SuppressWarnings("unused")
	private static final String TAG="FaceDetect";
		
	private static boolean isSoLoaded=false;
	static 
	{
		try 
		{
			System.loadLibrary("FaceLiveDetect_CTID");
			isSoLoaded = true;
		} 
		catch (Throwable ex) 
		{
		}
	}
	
	/**
	 * Face box filled by THIDFaceDetectVer; confidence is the native integer divided by 1000, so
	 * 987 becomes 0.987.
	 */
	public static class THIDFaceRect
	{
		public int left=0;
		public int top=0;
		public int right=0;
		public int bottom=0;
		public float confidence=0.0f;
	}
	
	public static class THIDFaceQualityScore
	{
		public float finalQualityScore = 0.0f;
		
		public float symmetryScore = 0.0f;
		public float brightMean = 0.0f;
		public float brightStd = 0.0f;
		public float overExposure = 0.0f;
		public float underExposure = 0.0f;
		public float contrast = 0.0f;
		public float sharpness = 0.0f;
		public float homogeneity = 0.0f;
		public float blur = 0.0f;
		public byte facePosition = 0;
		public byte eyeClosed = 0;
		public short grayDynRange = 0;
		public byte wearGlasses = 0;
		public float eyeDistance = 0.0f;
		
		public float yawAngle = 0.0f;
		public float pitchAngle = 0.0f;
		public float frontality = 0.0f;
		public float height = 0.0f;
		
		public byte faceType = 0;
		public int mouthClosed = 0;
	}
	
	public FaceDetect()
	{
	}

	/**
	 * Returns -8 when the library is missing; an exception is printed and also leaves -8.
	 */
	public static int THIDGetFaceDetectSDKVersion(long[] params)
	{
		int iRet = -8;
		if(isSoLoaded == true)
		{
			try
			{
				iRet = jniGetFaceDetectSDKVersion(params);
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
		}
		
		return iRet;
	}

	
	/**
	 * Presets the cap to 20 faces, so faceRects needs non-null entries for as many faces as come
	 * back, up to 20.
	 */
	public int THIDFaceDetect(byte[] frm, int width, int height, Rect rt, int minFaceSize, int rotateFacedet, THIDFaceRect[] faceRects, int[] faceCount)
	{
		faceCount[0] = 20;
		
		return THIDFaceDetectEx(frm, width, height, rt, minFaceSize, rotateFacedet, faceRects, faceCount);
	}
		
	/**
	 * Always uses version 1, and takes the caller's faceCount[0] as the maximum number of faces to
	 * accept.
	 */
	public int THIDFaceDetectEx(byte[] frm, int width, int height, Rect rt, int minFaceSize, int rotateFacedet, THIDFaceRect[] faceRects, int[] faceCount)
	{
		return THIDFaceDetectVer(1, frm, width, height, rt, minFaceSize, rotateFacedet, faceRects, faceCount);
	}
		
	/**
	 * Shared input/output buffer; with the version-1 layout, 2 + 8 × 20 = 162 ints, so 164 slots
	 * hold 20 faces.
	 */
	private int[] faceJNIRet = new int[164];
	/**
	 * Static, so detection calls from every FaceDetect instance run one at a time, not only calls
	 * on the same faceJNIRet.
	 */
	private static Object THIDFaceDetectVer_lock = new Object();
	public int THIDFaceDetectVer(int version, byte[] frm, int width, int height, Rect rt, int minFaceSize, int rotateFacedet, THIDFaceRect[] faceRects, int[] faceCount)
	{
		synchronized(THIDFaceDetectVer_lock)
		{		
			// -8 is returned when the native call throws or the library failed to load.
			int iRet = -8;
			
			// On entry, faceCount[0] is the caller's limit on faces.
			int iValidFaceCount = faceCount[0];
			
			faceJNIRet[0] = version;
			faceJNIRet[1] = 1;
			// A null rt sends an all-zero region.
			if(rt != null)
			{
			 	faceJNIRet[2] = rt.left;
			 	faceJNIRet[3] = rt.top;
			 	faceJNIRet[4] = rt.right;
			 	faceJNIRet[5] = rt.bottom;
			}
			else
			{
			 	faceJNIRet[2] = 0;
			 	faceJNIRet[3] = 0;
			 	faceJNIRet[4] = 0;
			 	faceJNIRet[5] = 0;
			}
			faceJNIRet[6] = minFaceSize;
			faceJNIRet[7] = rotateFacedet;		
				
			// Cleared before the call, so a throw or a nonzero return reports no faces.
			faceCount[0] = 0;
			try
			{
				iRet = jniFaceDetect(frm, faceJNIRet, width, height);
			}
			catch(Throwable t)
			{
				return iRet;
			}
			if(iRet == 0)
			{
				// a count outside 0..iValidFaceCount leaves faceCount at 0
				if(faceJNIRet[0] >= 0 && faceJNIRet[0] <= iValidFaceCount)
				{
					faceCount[0] = faceJNIRet[0];
				}
				
				// version 3 packs 5 ints per face from index 1, the others 8 ints per face from index 2
				int offsetByInfo = 8;
				int offsetByBeg = 2;
				if(3 == version)
				{
					offsetByInfo = 5;
					offsetByBeg = 1;
				}
				for (int i = 0; i < faceCount[0]; i++)
				{			
					// Example for i = 2: version 1 reads left from slot 8×2+0+2 = 18 and
					// confidence from slot 24, while version 3 reads left from slot 11 and
					// confidence from slot 15. For any other version, boxes use the 8-int layout
					// and confidence is left unchanged.
					faceRects[i].left = faceJNIRet[offsetByInfo * i + 0 + offsetByBeg];
					faceRects[i].top = faceJNIRet[offsetByInfo * i + 1 + offsetByBeg];
					faceRects[i].right = faceJNIRet[offsetByInfo * i + 2 + offsetByBeg];
					faceRects[i].bottom = faceJNIRet[offsetByInfo * i + 3 + offsetByBeg];
					if(3 == version)
					{
						faceRects[i].confidence = faceJNIRet[offsetByInfo * i + 4 + offsetByBeg]/1000.0f;
					}
					if(1 == version)
					{
						faceRects[i].confidence = faceJNIRet[offsetByInfo * i + 6 + offsetByBeg]/1000.0f;
					}
				}
					
			}
			
			return iRet;
		}
	}
		
	/**
	 * Exceptions are swallowed silently and leave -8; init and uninit below work the same way.
	 */
	public int THIDSetFaceDetectLibPath(String libPath)
	{
		int iRet = -8;
		if(isSoLoaded == true)
		{
			try
			{
				iRet = jniSetFaceDetectLibPath(libPath);
			}
			catch(Throwable t)
			{
			}
		}
		
		return iRet;
	}
	
	public int THIDInitFaceDetect()
	{
		int iRet = -8;
		if(isSoLoaded == true)
		{
			try
			{
				iRet = jniInitFaceDetect();
			}
			catch(Throwable t)
			{
			}
		}
		
		return iRet;
	}
	
	public int THIDUninitFaceDetect()
	{
		int iRet = -8;
		if(isSoLoaded == true)
		{
			try
			{
				iRet = jniUninitFaceDetect();
			}
			catch(Throwable t)
			{
			}
		}
		
		return iRet;
	}
	
	/**
	 * Maps the raw scores into faceQuality only when the result is 0; otherwise faceQuality is
	 * left as it was.
	 */
	public int THIDGetFaceQuality(byte[] yFrame, int[] faceRect, THIDFaceQualityScore faceQuality, int width, int height)
	{
		int iRet = -8;
		if(isSoLoaded == true)
		{
			float[] scoreBuf = new float[20];
			iRet = THIDGetFaceQuality(yFrame, faceRect, scoreBuf, width, height);
			if(iRet == 0)
			{
				float2QualityScore(scoreBuf, faceQuality);
			}
		}
		
		return iRet;
	}
	
	public int THIDGetFaceQuality(byte[] yFrame, int[] faceRect, float[] score, int width, int height)
	{
		int iRet = -8;
		if(isSoLoaded == true)
		{
			try
			{
				// Null is passed for the second frame and for the last argument; score serves as
				// the output and, in the fast variant, also carries a preset value in slot 9.
				iRet = jniGetFaceQuality(yFrame, null, width, height, faceRect, score, null); 
			}
			catch(Throwable t)
			{
			}			
		}
		
		return iRet;
	}
	
	public int THIDGetFaceQualityFast(byte[] yFrame, int[] faceRect, THIDFaceQualityScore faceQuality, int width, int height)
	{
		int iRet = -8;
		if(isSoLoaded == true)
		{
			float[] scoreBuf = new float[20];
			// slot 9 is preset as an input to the native quality call
			scoreBuf[9] = 2.0f;
			iRet = THIDGetFaceQuality(yFrame, faceRect, scoreBuf, width, height);
			if(iRet == 0)
			{
				float2QualityScore(scoreBuf, faceQuality);
			}
			// logistic mapping of the sharpness value
			faceQuality.sharpness = (float)(1.0 / (Math.pow(3.0, 3.0 - faceQuality.sharpness * 2.0) + 1.0));
		}
		
		return iRet;
	}
	
	/**
	 * Slots 0 to 9 and 11 to 15 are copied as they are; the method always returns 0.
	 */
	private int float2QualityScore(float[] score, THIDFaceQualityScore faceQualityScore)
	{
		faceQualityScore.finalQualityScore = score[0];
		
		faceQualityScore.symmetryScore = score[1];
		faceQualityScore.brightMean = score[2];
		faceQualityScore.brightStd = score[3];
		faceQualityScore.overExposure = score[4];
		faceQualityScore.underExposure = score[5];
		faceQualityScore.contrast = score[6];
		faceQualityScore.sharpness = score[7];	
		faceQualityScore.homogeneity = score[8];	
		faceQualityScore.blur = score[9];	
		
		// slot 10 carries four packed bytes in its bit pattern
		int iFacePosition = Float.floatToIntBits(score[10]);
		// Example: the bits 0x01020304 give facePosition 4, eyeClosed 3, grayDynRange 2 and
		// wearGlasses 1; grayDynRange takes a sign-extended byte, so 0x80 becomes -128.
		faceQualityScore.facePosition = (byte)(iFacePosition >> 0);
		faceQualityScore.eyeClosed = (byte)(iFacePosition >> 8);
		faceQualityScore.wearGlasses = (byte)(iFacePosition >> 24);
		faceQualityScore.grayDynRange = (byte)(iFacePosition >> 16);
		
		faceQualityScore.eyeDistance = score[11];	
		
		faceQualityScore.yawAngle = score[12];	
		faceQualityScore.pitchAngle = score[13];
		faceQualityScore.frontality = score[14];
		faceQualityScore.height = score[15];
		
		// slot 16 carries the face type in its low byte and the mouth state above it
		int iFaceType = Float.floatToIntBits(score[16]);
		faceQualityScore.faceType = (byte)(iFaceType >> 0);
		// The arithmetic shift keeps every bit above the low byte, sign included; for example,
		// 0x00000105 gives faceType 5 and mouthClosed 1.
		faceQualityScore.mouthClosed = iFaceType >> 8;
		
		return 0;
	}
	
	/**
	 * Converts to gray through native code; returns -8 if the library is missing or the call
	 * throws, as does RGB565toGray below.
	 */
	public int ARGBtoGray(byte[] yuv, byte[] gray,int width,int height)
	{
		int iRet = -8;
		if(isSoLoaded == true)
		{
			try
			{
				iRet = jniARGBtoGray(yuv,gray,width,height);
			}
			catch(Throwable t)
			{
				
			}
		}
		
		return iRet;
	}
	
	public int RGB565toGray(byte[] yuv, byte[] gray,int width,int height)
	{
		int iRet = -8;
		if(isSoLoaded == true)
		{
			try
			{
				iRet = jniRGB565toGray(yuv,gray,width,height);
			}
			catch(Throwable t)
			{
				
			}
		}
		
		return iRet;
	}
	private static native int jniGetFaceDetectSDKVersion(long[] params); 
	

	private native int jniSetFaceDetectLibPath(String libPath);
		
	private native int jniInitFaceDetect();
	
	private native int jniUninitFaceDetect();
	
	private native int jniFaceDetect(byte[] frm, int[] params, int width, int height);

	private native int jniGetFaceQuality(byte[] yFrame, byte[] yFrame1, int width, int height, int[] faceRect, float[] score, byte[] funType);
	
	private native int jniARGBtoGray(byte[] yuv, byte[] gray,int width,int height);
	
	private native int jniRGB565toGray(byte[] yuv, byte[] gray,int width,int height);
}
