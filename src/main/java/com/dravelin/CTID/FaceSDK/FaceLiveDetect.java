/*
 * Static JNI bridge to a native liveness-detection library. A static initializer loads the library
 * once and records the outcome in isSoLoaded, and the public wrappers check that flag before
 * calling native code. InitLiveDetect or THIDInitLiveDetect must succeed first, because
 * THIDLiveDetectProcess returns 18 until isInited is set, and THIDUninitLiveDetect clears the flag
 * again. Init, frame processing and uninit also start, wake and end LiveDetect's 3D work, so that
 * work follows the same lifecycle. Most natives are static synchronized and so share the class
 * monitor, but jniLiveDetectProcess is not synchronized.
 */
package com.dravelin.CTID.FaceSDK;

import com.dravelin.CTID.facedetectv1small.LiveDetect;

public class FaceLiveDetect
{
	/**
	 * Counts the five method indices, 0 to 4, defined below.
	 */
	public static final int THID_METHOD_NUM= 5;
	public static final int THID_METHOD_GAZE_EXTEND = 0;
	public static final int THID_METHOD_SHAKE = 1;
	public static final int THID_METHOD_NOD = 2;
	public static final int THID_METHOD_LeftHead = 3;
	public static final int THID_METHOD_RightHead = 4;
	
	/**
	 * The two tables run in parallel: each has 11 entries, and one index gives the same message in
	 * both languages.
	 */
	public static final String[] noteInfos_CN = {"请靠近", "请远离", "检测通过", "检测未通过", "检测失败", "没有找到人脸", "没有找到眼睛", "请点头", "请保证仅一人使用", "请摇头", "请看屏幕"};
	public static final String[] noteInfos_EN = {"move closer", "move farther", "live", "not live", "failure", "no face", "no eye", "Nod Head", "not single face", "Shake Head", "Look at the screen"};
	
	/**
	 * Set only by the static initializer; while it is false, each wrapper returns its fallback
	 * value without touching native code.
	 */
	private static boolean isSoLoaded = false;
	/**
	 * Prevents a second native init; it is set only when jniInitLiveDetect returns 0 and cleared
	 * only when jniUninitLiveDetect returns 0.
	 */
	private static boolean isInited = false;
	
	static 
	{
		try
		{
			// Catching Throwable stops a link failure from breaking class loading; the class still
			// loads, but its wrappers return fallback values.
			System.loadLibrary("FaceLiveDetect_CTID");
			isSoLoaded = true;
			System.out.println("FaceLiveDetect isSoLoaded = " + isSoLoaded);
		}
		catch(Throwable t)
		{
			isSoLoaded = false;
			t.printStackTrace();
		}
	}

	private static synchronized native int jniInitLiveDetect(int[] paramInfo);
	public static synchronized native String jniGetSDKVersionInfo(long[] paramInfo);
	public static synchronized native int jniGetHardwardInfo(byte[] infoBuf);
	public static synchronized native int THIDInitLiveDetectChannel(int paramter,int[] iInfo);
	public static synchronized native int THIDUninitLiveDetectChannel(int mode);
	public synchronized native int THIDGetLiveParam(int id,int[] iInfo);
	public synchronized native int THIDSetLiveParam(int id,int[] iInfo);
	public static synchronized native int THIDSetMethod(int mothod,int[] paramer,int len);	
	public static synchronized native int jniUninitLiveDetect();
	/**
	 * Unlike the natives around it, this one is not synchronized, so frame processing does not
	 * take the class lock.
	 */
	public static native int jniLiveDetectProcess(byte[] inData, int[] outInfo);
	public static synchronized native int EncData(byte[] data, int data_len, byte[] public_key, byte[] enc_data) ;
	public static synchronized native int THIDSetNextObjPositionEx(int valid_offset, int valid_offset_Y,int methodIndex);

	/**
	 * Returns null when the library is missing or the native call throws; otherwise returns the
	 * version string with surrounding whitespace trimmed.
	 */
	public static String GetSDKVersionInfo(long[] params)
	{
		if(isSoLoaded == false)
		{
			return null;
		}
		
		String sVersion;
		try
		{
			sVersion = jniGetSDKVersionInfo(params);
		}
		catch(Throwable t)
		{
			return null;
		}
		return sVersion.trim();
	}

	public static int InitLiveDetect(int iDefaultW, int iDefaultH)
	{
		// Default parameter block for native init; this method changes only slots 2 and 3, setting
		// them to the caller's frame size.
		int[] params = {1, 120, 640, 480, 80, 60, 70, 6, 2, 5, 60, 100};
		// Sizes below 320x240 keep the 640x480 default; for example, 300x300 fails the width test
		// and stays 640x480.
		if(iDefaultW >= 320 && iDefaultH >= 240)
		{
			params[2] = iDefaultW;
			params[3] = iDefaultH;
		}
		
		// 8 is the result when the library did not load.
		int iRet = 8;
		if(isSoLoaded == false)
		{
			return iRet;
		}
		iRet = 0;

		if(isInited == false)
		{
			iRet = jniInitLiveDetect(params);
			if(iRet == 0)
			{
				isInited = true;
			}
			// Runs after every first-time init attempt, whether iRet is 0 or not.
			LiveDetect.THIDStart3DWorking();
		}

		return iRet;
	}
	
	/**
	 * Native code fills a 100-byte buffer, which is decoded as ISO-8859-1 (one char per byte) and
	 * trimmed, so trailing NUL padding is dropped. Returns null on a nonzero result, a missing
	 * library or an exception.
	 */
	public static String THIDGetHardwardInfo()
	{
		if(isSoLoaded == false)
		{
			return null;
		}
		
		try
		{
			String sRet = null;
			
			byte[] infoBuf = new byte[100];
			int iRet = jniGetHardwardInfo(infoBuf);
			if(iRet == 0)
			{
				sRet = new String(infoBuf, "ISO-8859-1");
			}
			
			return sRet == null ? null : sRet.trim();
		}
		catch(Throwable t)
		{
			return null;
		}
	}

	/**
	 * Unlike InitLiveDetect, width and height go into slots 0 and 1, and the caller's array
	 * overwrites the defaults from slot 2 on, so iInfoParams may hold at most 10 entries of the 12
	 * slots.
	 */
	public static int THIDInitLiveDetect(int iDefaultW, int iDefaultH, int[] iInfoParams)
	{
		int[] params = {1, 120, 640, 480, 80, 60, 70, 6, 2, 5, 60, 100};
		
		int iRet = 8;
		if(isSoLoaded == true)
		{
			iRet = 0;
			if(isInited == false)
			{				
				params[0] = iDefaultW;
				params[1] = iDefaultH;
				if(iInfoParams != null)
				{
					System.arraycopy(iInfoParams, 0, params, 2, iInfoParams.length);
				}

				iRet = jniInitLiveDetect(params);
				if(iRet == 0)
				{
					isInited = true;
				}
				LiveDetect.THIDStart3DWorking();
			}
		}
		
		return iRet;
	}


	/**
	 * Ends 3D work before the native uninit, and clears isInited only on success, so a failed
	 * uninit leaves processing enabled.
	 */
	public static int THIDUninitLiveDetect()
	{
		int iRet = 8;
		if(isSoLoaded == true)
		{
			LiveDetect.THIDEnd3dWorking();
			iRet = jniUninitLiveDetect();
			if(iRet == 0)
			{
				isInited = false;
			}
		}
		
		return iRet;
	}


	/**
	 * Returns 18 unless the library is loaded and init has succeeded; after the native call, 3D
	 * work is woken whatever the result.
	 */
	public static int THIDLiveDetectProcess(byte[] inData, int[] outInfo)
	{
		int iRet = 18;
		if(isSoLoaded == true && isInited == true)
		{
			iRet = jniLiveDetectProcess(inData, outInfo);
			
			LiveDetect.THIDWeakUp3DWorking();
		}
		
		return iRet;
	}
}
