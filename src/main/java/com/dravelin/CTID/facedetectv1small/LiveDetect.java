/*
 * Wraps a native liveness-detection library behind Java methods that pack face boxes into flat int
 * arrays, pass enum choices as ordinals and map the returned state code back to
 * THIDMovementLiveState. The library is loaded once in a static block, and init only reaches
 * native code if that load succeeded. Init also starts one background worker thread that keeps
 * running the native 3D working step, and each 3D frame call releases a shared semaphore so a
 * worker parked after a quick pass runs again. Uninit stops and joins that worker before releasing
 * the native SDK. A Throwable from any native call is reported as -8.
 */
package com.dravelin.CTID.facedetectv1small;

import android.util.Log;

import java.util.concurrent.Semaphore;

public class LiveDetect {

	private static final String TAG = "LiveDetect";
	
    private static final int IMAGE_FORMAT_BGR = 0;
    private static final int IMAGE_FORMAT_RGB = 1;
    
    /**
     * Mutable face box exchanged with native code; its six fields travel in this order inside each
     * face slot of the flat int array.
     */
    public static class THIDFaceTrackData {
        public int left = 0;
        public int top = 0; 
        public int right = 0; 
        public int bottom = 0; 
        public int trackID = 0;
        public int confidence = 0;
    }
    
    /**
     * Sent to native code as its ordinal, so reordering or inserting constants changes what the
     * library receives.
     */
    public enum THIDMovementType  {
        KeepStill,
        ShakeHead,
        NodHead,
        LeftShakeHead,
        RightShakeHead,
        Movement3D,
        Idle
    }
    
    /**
     * Rebuilt from the native state code by index into values(), so the constant order must match
     * the library's codes; a code at or beyond the constant count throws
     * ArrayIndexOutOfBoundsException outside the try.
     */
    public enum THIDMovementLiveState  {
        NoError,
        IsLive,
        NotLive,
        NoFace,
        NotSingleFace,
        MoveCloser,
        MoveFarther,
        FaceDetectError,
        LiveDetectError,
        BadMovementType,
        BadColor,
        Bad3DStructure,
        BadContinuity,
    }
    
    private native int jniLiveDetectProcess(byte[] imageData, int[] facesDataArr, int nFaceNum, int type, 
            float[] renderedDiff, int[] liveState);
    
    /**
     * Runs one movement-liveness frame; facesStruct must hold at least nFaceNum entries, and
     * liveState[0] receives the mapped state only when the native call returns normally.
     */
    public int THIDLiveDetectProcess(byte[] imageData, THIDFaceTrackData[] facesStruct, int nFaceNum, THIDMovementType type, 
            float[] renderedDiff, THIDMovementLiveState[] liveState) {
    
        int result;
        int nBadLiveState[] = new int[1];
        int nMovementType = type.ordinal();
        // Face i occupies indices 6i+3 to 6i+8; for nFaceNum 2 that is 3..8 and 9..14, well inside
        // the 64 ints allocated.
        int[] facesDataArr = new int[nFaceNum*32];
        for(int i = 0; i < nFaceNum; ++i) {
        	facesDataArr[(0+6*i)+3] = facesStruct[i].left;
        	facesDataArr[(0+6*i)+4] = facesStruct[i].top;
        	facesDataArr[(0+6*i)+5] = facesStruct[i].right;
        	facesDataArr[(0+6*i)+6] = facesStruct[i].bottom;
        	facesDataArr[(0+6*i)+7] = facesStruct[i].trackID;
        	facesDataArr[(0+6*i)+8] = facesStruct[i].confidence;
        }
        try {
            result = jniLiveDetectProcess(imageData, facesDataArr, nFaceNum, nMovementType, renderedDiff, nBadLiveState);
        } catch(Throwable e) {
            e.printStackTrace();
            // Returns before liveState is written, so it keeps whatever value it held.
            return -8;
        }
        liveState[0] = THIDMovementLiveState.values()[nBadLiveState[0]];
        return result;
    }
    
    private native int jniLive3DDetectProcess(byte[] imageData, int nRotate, int[] facesDataArr, int nFaceNum, int type, 
            float[] renderedDiff, int[] liveState);
    
    /**
     * Same packing and state mapping as THIDLiveDetectProcess, but calls the 3D entry with
     * rotation 0 and then wakes the worker.
     */
    public int THIDLive3DDetectProcess(byte[] imageData, THIDFaceTrackData[] facesStruct, int nFaceNum, THIDMovementType type, 
            float[] renderedDiff, THIDMovementLiveState[] liveState) {
    
        int result;
        int nBadLiveState[] = new int[1];
        int nMovementType = type.ordinal();
        int[] facesDataArr = new int[nFaceNum*32];
        for(int i = 0; i < nFaceNum; ++i) {
        	facesDataArr[(0+6*i)+3] = facesStruct[i].left;
        	facesDataArr[(0+6*i)+4] = facesStruct[i].top;
        	facesDataArr[(0+6*i)+5] = facesStruct[i].right;
        	facesDataArr[(0+6*i)+6] = facesStruct[i].bottom;
        	facesDataArr[(0+6*i)+7] = facesStruct[i].trackID;
        	facesDataArr[(0+6*i)+8] = facesStruct[i].confidence;
        }
        try {
            result = jniLive3DDetectProcess(imageData, 0, facesDataArr, nFaceNum, nMovementType, renderedDiff, nBadLiveState);
        } catch(Throwable e) {
            e.printStackTrace();
            return -8;
        }
        liveState[0] = THIDMovementLiveState.values()[nBadLiveState[0]];
        // Adds one permit so a worker blocked after a short pass runs the working step again for
        // this frame.
        THIDWeakUp3DWorking();
        return result;
    }
    
    private native int jniSkinColorDetectProcess(byte[] imageData, int nRotate, int[] facesDataArr, int nFaceNum,  
            float[] renderedDiff, int[] liveState);
    
    /**
     * Same packing and state mapping, with no movement type and rotation fixed at 0.
     */
    public int THIDSkinColorDetectProcess(byte[] imageData, THIDFaceTrackData[] facesStruct, int nFaceNum,  
            float[] renderedDiff, THIDMovementLiveState[] liveState) {
    
        int result;
        int nBadLiveState[] = new int[1];
        int[] facesDataArr = new int[nFaceNum*32];
        for(int i = 0; i < nFaceNum; ++i) {
        	facesDataArr[(0+6*i)+3] = facesStruct[i].left;
        	facesDataArr[(0+6*i)+4] = facesStruct[i].top;
        	facesDataArr[(0+6*i)+5] = facesStruct[i].right;
        	facesDataArr[(0+6*i)+6] = facesStruct[i].bottom;
        	facesDataArr[(0+6*i)+7] = facesStruct[i].trackID;
        	facesDataArr[(0+6*i)+8] = facesStruct[i].confidence;
        }
        try {
            result = jniSkinColorDetectProcess(imageData, 0, facesDataArr, nFaceNum, renderedDiff, nBadLiveState);
        } catch(Throwable e) {
            e.printStackTrace();
            return -8;
        }
        liveState[0] = THIDMovementLiveState.values()[nBadLiveState[0]];
        return result;
    }
    
    private native int jniSelectFaceTracking(byte[] imageData, int[] facesDataArr, int [] nFaceNum);
    
    /**
     * Native code fills a 640-int buffer and the face count in nFaceNum[0]; that many faces are
     * then unpacked with the 6i+3 slot layout into facesStruct, whose entries must already exist.
     */
    public int THIDSelectFaceTracking(byte[] imageData, THIDFaceTrackData[] facesStruct, int [] nFaceNum) {
    
        // Stays -8 only if the native call itself throws; a throw while unpacking still returns
        // the native result.
        int result = -8;
        int[] facesDataArr = null;
        try {
        	facesDataArr = new int[640];
            result = jniSelectFaceTracking(imageData, facesDataArr, nFaceNum);
            
            for(int i = 0; i < nFaceNum[0]; ++i) {
            	facesStruct[i].left = facesDataArr[(0+6*i)+3];
            	facesStruct[i].top = facesDataArr[(0+6*i)+4];
            	facesStruct[i].right = facesDataArr[(0+6*i)+5];
            	facesStruct[i].bottom = facesDataArr[(0+6*i)+6];
            	facesStruct[i].trackID = facesDataArr[(0+6*i)+7];
            	facesStruct[i].confidence = facesDataArr[(0+6*i)+8];
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
	/**
	 * Set only by the static loader block; while false, init returns -8 without calling native
	 * code.
	 */
	private static boolean isSoLoaded = false;

	private static Face3DDetectThread face3DWorkingThread = null; 
	
	private native int jniInitLiveDetectSDK(int capture_width, int capture_height, int detect_width, int detect_height);

	/**
	 * Passes fixed detect dimensions of 80 by 60 with the capture size, then starts the worker
	 * whatever code the native init returned.
	 */
	public int THIDInitLiveDetectSDK(int capture_width, int capture_height) {
		int result = -8;
		if (isSoLoaded) {
			try {
				result = jniInitLiveDetectSDK(capture_width, capture_height, 80, 60);
				THIDStart3DWorking();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	static {
		try {
			System.loadLibrary("FaceLiveDetect_CTID");
			isSoLoaded = true;
		} catch (Throwable e) {
		}
	}
    
    private static native int jniLive3DDetectWorking(int nMovementType);
    
    public static int THIDLive3DDetectProcess_Working(THIDMovementType type) {
    
        int result = -8;
        int nMovementType = type.ordinal();
        try {
            result = jniLive3DDetectWorking(nMovementType);
        } catch(Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Starts with one permit, so the worker's first short pass does not block; each frame release
     * adds a permit for one more pass.
     */
    static private final Semaphore semp = new Semaphore(1);
    
    /**
     * Does nothing if a worker already exists, so repeated init calls keep a single thread.
     */
    public static int THIDStart3DWorking() {
    	if(face3DWorkingThread == null) {
    		face3DWorkingThread = new Face3DDetectThread();
    		face3DWorkingThread.setProcType(true);
    		face3DWorkingThread.start();
    	}
    	return 0;
    }
    
    /**
     * Clears the run flag, wakes a worker parked in semp.acquire, then waits for it to exit.
     */
    public static int THIDEnd3dWorking() {
    	if(face3DWorkingThread != null){    		
    		face3DWorkingThread.setProcType(false);
    		THIDWeakUp3DWorking();
    		try {
				face3DWorkingThread.join();
			} catch (InterruptedException e) {
			}
    		face3DWorkingThread = null;
    	}
    	return 0;
    }
    
    public static int THIDWeakUp3DWorking() {
    	semp.release();
    	return 0;
    }
    
    public static class Face3DDetectThread extends Thread {
    	/**
    	 * Written by other threads, so volatile: the worker sees the stop request on its next pass.
    	 */
    	private volatile boolean m_isProcess = true;
		@Override
		public void run() {
			while(m_isProcess){
				// Every pass uses Idle, independent of the type given to the frame call.
				THIDMovementType type = THIDMovementType.Idle;
				long start = System.currentTimeMillis();
				THIDLive3DDetectProcess_Working(type);
				long costT = System.currentTimeMillis() - start;
				// A pass under 10 ms counts as no pending work, so the worker parks until the next
				// release; slower passes loop straight on.
				if(costT < 10) {
					Log.d(TAG, "THIDLive3DDetectProcess_Working Sleep costTime = " + costT + "ms");
					// wait until the next frame wakes the worker up
					try {
						semp.acquire();
					} catch (InterruptedException e) {
					}
				} else {
					Log.d(TAG, "THIDLive3DDetectProcess_Working costTime = " + costT + "ms");
				}
			}
		}
		public void setProcType(boolean isProcess){
			m_isProcess = isProcess;
		}
	}
    
    private native int jniUnInitLiveDetectSDK();

	/**
	 * Stops and joins the worker first so no working step is running when the native SDK is
	 * released.
	 */
	public int THIDUnInitLiveDetectSDK() {
		int result = -8;
		try {
			THIDEnd3dWorking();
			result = jniUnInitLiveDetectSDK();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
}
