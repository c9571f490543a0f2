/*
 * Runs face detection and liveness checks on camera frames through a native library, on two
 * background threads per frame. liveDetectInit sizes two YUV420 frame buffers and sets up the
 * native detector, and it must come before liveDetecting. Each liveDetecting call first joins the
 * previous call's threads and copies the status fields they wrote into the caller's
 * RetValueFromAlgo. It then copies the new frame into one buffer and starts a face-detection
 * thread on it and a liveness thread on the other buffer, which holds the previous frame. Results
 * reach the caller one call late.
 */
package com.dravelin.CTID.facelivedetection.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import com.dravelin.CTID.FaceSDK.FaceLiveDetect;
import com.dravelin.CTID.facedetectv1small.FaceDetect;
import com.dravelin.CTID.facedetectv1small.LiveDetect;
import com.dravelin.CTID.utilty.SharedPreferencesCTID;

import java.nio.ByteBuffer;

public class FaceLiveDetectWrapper {
    private static final String TAG100 = "FaceLiveDetectSDK100";
    private static final String TAG500 = "FaceLiveDetectSDK500";
    private final String TAG = "FaceLiveDetectSDK";
    private final String TAG3 = "FaceLiveDetectSDK3";
    private final String TAG4 = "FaceLiveDetectSDK4";
    private final String TAG99 = "FaceLiveDetectSDK99";
    private final String TAG999 = "FaceLiveDetectSDK999";
    private final String TAG400 = "FaceLiveDetectSDK400";
    /**
     * getInstance creates this instance lazily, with no locking.
     */
    static FaceLiveDetectWrapper mFaceLiveDetectWrapper;
    /**
     * When this is false and the movement type is NodHead, the detection thread requests native
     * mode 3 instead of 1.
     */
    private static boolean mStartSensor = false;
    private static boolean mSensor = false;
    public static final String[] noteInfos_CN = {"请靠近", "请远离", "检测通过", "检测未通过", "检测异常", "无人脸", "无眼睛", "请点头", "多人脸", "请摇头", "请凝视屏幕", "3D检测通过", "3D检测异常"};
    public static final String[] methodInfos_CN = {"请凝视屏幕", "请摇头", "请点头", "请向左转", "请向右转", "3D检测", "空闲"};

    /**
     * Frame size taken from liveDetectInit; the threads use the width to mirror face X
     * coordinates.
     */
    private int prevLastWidth_ = 0;
    private int prevLastHeight_ = 0;
    /**
     * The two buffers alternate by frame counter, so one takes the new frame while the other still
     * holds the previous one. Each has 4 spare bytes past the frame, and the first of these
     * carries the frame tag.
     */
    private byte[] grayBuff_1 = null;
    private byte[] grayBuff_2 = null;
    /**
     * Bytes in one YUV420 frame, width*height*3/2; a 640x480 frame gives 460800.
     */
    private int bufflen_ = 0;

    boolean isThreadWorking_ = false;
    private FaceDetectThread[] detectThread_ = new FaceDetectThread[2];
    /**
     * Counts liveDetecting calls. Its parity picks the buffer, and at zero only one thread is
     * started.
     */
    private int ndetectCount = 0;
    int nThreadNum = 0;

    LiveDetect liveDetectSmall = new LiveDetect();
    int nFaceNum = 0;
    LiveDetect.THIDFaceTrackData[] faceTrackData = new LiveDetect.THIDFaceTrackData[20];
    float fConfidence[] = new float[2];
    LiveDetect.THIDMovementType movementType = LiveDetect.THIDMovementType.KeepStill;
    LiveDetect.THIDMovementLiveState[] HIDMovementliveState = new LiveDetect.THIDMovementLiveState[2];
    private int[] nRealfaceNum = new int[1];

    float lastGazeSign = -1.0f;

    /**
     * Written by the liveness thread and read by liveDetecting after the join.
     */
    private LiveDetect.THIDMovementLiveState szStatusSign3D = LiveDetect.THIDMovementLiveState.NoError;

    int lastStatus = 0;
    int nFlashToGazeObject = 0;
    Context per_context;
    int nStatusColor;
    int nStatusMoveMent;
    int nStatusSign;
    int nStatusSign3D;
    int nStatusSignTimes;
    int nStatusSignTimesNod;
    boolean nStatusstart;
    boolean nStatusstartOnly;
    boolean nStatusstartOnlyNod;
    boolean nDonzuostart;
    private int MAX_FACE = 10;
    private PointF[] facePointDist = new PointF[MAX_FACE];
    private FaceDetect.THIDFaceRect[] faceDetcRect = new FaceDetect.THIDFaceRect[MAX_FACE];
    /**
     * Set by a thread when the status sign is 2 or 11, and cleared only by liveDetectInit.
     */
    private boolean mIsLiveCheckPassed = false;
    private int eyeMoveHint = 0;
    private int eyeMoveHintNoe = -1;
    private int nNeed3DPreperCnt = 0;
    private int nNeed3DPreperCntTime = 0;
    private final String TAG23 = "FaceLiveDetectSDK23";
    private final String TAG28 = "FaceLiveDetectSDK28";
    private final String TAG29 = "FaceLiveDetectSDK29";
    private final String TAG30 = "FaceLiveDetectSDK30";
    private final String TAG31 = "FaceLiveDetectSDK31";
    private final String TAG32 = "FaceLiveDetectSDK32";

    public FaceLiveDetectWrapper() {
    }

    public static FaceLiveDetectWrapper getInstance() {
        if (mFaceLiveDetectWrapper == null) {
            mFaceLiveDetectWrapper = new FaceLiveDetectWrapper();
        }
        return mFaceLiveDetectWrapper;
    }

    public static void setSensor(boolean sensor) {//camera 是否开始缓存
        Log.d(TAG100, "开始缓存" + sensor);
        mSensor = sensor;
    }

    public static void setStartSensor(boolean startSensor) {
        Log.d(TAG100, "停止缓存" + startSensor);
        mStartSensor = startSensor;
    }

    /**
     * Joins each of the first nThreadNum threads that is still alive and clears its slot.
     * nThreadNum is 0 until the first liveDetecting call, so this does nothing before then. An
     * interrupted join prints its stack trace and the loop moves on.
     */
    private void waitThreadDone() {//等待两条检测线程结束
        for (int i = 0; i < nThreadNum; ++i) {
            if (detectThread_[i] != null) {
                if (detectThread_[i].isAlive()) {
                    try {
                        detectThread_[i].join();
                        detectThread_[i] = null;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when the native init, channel 0 init and method selection all succeed; otherwise
     * it returns the first non-zero code and skips the later steps. params[0] must be a
     * THIDMovementType ordinal, or the values() lookup throws.
     */
    public int liveDetectInit(Context context, LiveDetectParamStruct frameInfo, int[] params) {
        int resultLive;
        per_context = context;
        // a new session starts unpassed, once the detection of the last one has ended
        waitThreadDone();
        mIsLiveCheckPassed = false;
        prevLastWidth_ = frameInfo.imageWidth;
        prevLastHeight_ = frameInfo.imageHeight;
        bufflen_ = prevLastWidth_ * prevLastHeight_ * 3 / 2;

        // The buffers are reallocated on every init, so a new frame size takes effect here.
        grayBuff_1 = new byte[bufflen_ + 4];
        grayBuff_2 = new byte[bufflen_ + 4];

        // Every starting value is overwritten from frameInfo. The native init receives width,
        // height, max eye distance and the number of frames to process.
        int[] imageInfo = {640, 480, 80, 100};
        imageInfo[0] = frameInfo.imageWidth;
        imageInfo[1] = frameInfo.imageHeight;
        imageInfo[2] = frameInfo.MaxEyeDis;
        imageInfo[3] = frameInfo.ProcessMaxFrames;//识别多少帧
        for (int i = 0; i < faceTrackData.length; ++i) {
            faceTrackData[i] = new LiveDetect.THIDFaceTrackData();
        }
        resultLive = FaceLiveDetect.THIDInitLiveDetect(1, 80, imageInfo);
        if (resultLive == 0) {
            resultLive = FaceLiveDetect.THIDInitLiveDetectChannel(0, imageInfo);
            if (resultLive == 0) {
                movementType = LiveDetect.THIDMovementType.values()[params[0]];
                resultLive = FaceLiveDetect.THIDSetMethod(0, params, params.length);

            }
        }
        return resultLive;
    }

    /**
     * Changes the native method first, then the movementType that the threads send with each
     * frame.
     */
    public int liveDetectResetMethod(int[]  params) {
        int resultLive = FaceLiveDetect.THIDSetMethod(0, params, params.length);
            movementType = LiveDetect.THIDMovementType.values()[params[0]];
        return resultLive;
    }

    /**
     * Only updates the local movementType and leaves the native method as it was. The new type
     * reaches the library through LD_result[2] on the next frame.
     */
    public int liveDetectSetMethod(int[] params) {

            movementType = LiveDetect.THIDMovementType.values()[params[0]];
            return 0;
    }

    public int liveDetectUninit() {
        return FaceLiveDetect.THIDUninitLiveDetect();
    }

    /**
     * Filled by liveDetecting from the results of the previous call's threads.
     */
    public static class RetValueFromAlgo {
        public int statusSign3D;
        public int statusSkinColor;
        public int mmovementLiveState;
        public boolean isLiveCheckPassed;
        public LiveDetect.THIDMovementLiveState movementLiveState;
        public int statusSign;
        public int faceNum;
    }

    /**
     * The caller's rect and point arrays replace the fields, so the threads write face rects
     * straight into them. imageData must hold at least bufflen_ bytes, or the copy throws
     * BufferUnderflowException.
     */
    public void liveDetecting(byte[] imageData, RetValueFromAlgo retVal, FaceDetect.THIDFaceRect[] faceDetcRect, PointF[] facePointDist) {
        this.faceDetcRect = faceDetcRect;
        this.facePointDist = facePointDist;
        byte[][] grayBuff = {grayBuff_1, grayBuff_2};
        isThreadWorking_ = true;
        ByteBuffer tmpBuf = ByteBuffer.wrap(imageData);
        waitThreadDone();
        // These values come from the threads joined just above. On the first call they are still
        // the initial field values.
        retVal.isLiveCheckPassed = mIsLiveCheckPassed;
        retVal.statusSign = nStatusSign;
        // nStatusMoveMent must be a valid THIDMovementLiveState ordinal, or this lookup throws.
        retVal.movementLiveState = LiveDetect.THIDMovementLiveState.values()[nStatusMoveMent];
        retVal.faceNum = nRealfaceNum[0];
        retVal.statusSign3D = szStatusSign3D.ordinal();
        retVal.statusSkinColor = nStatusColor;
        retVal.mmovementLiveState = nStatusMoveMent;
        Log.d(TAG, "waitThreadDone==Bad3DStructure.ordinal()");

        // copy the frame into the alternating buffer and tag it with the frame counter
        tmpBuf.get(grayBuff[ndetectCount % 2], 0, bufflen_);
        // The tag is the counter mod 100, so call 137 writes 37.
        grayBuff[ndetectCount % 2][bufflen_] = (byte) (ndetectCount % 100);
        nThreadNum = 2;


        // Thread tn gets proc type tn+1. Thread 0 runs face detection on the buffer just filled,
        // and thread 1 runs liveness on the other buffer, which holds the previous frame. At count
        // 5, thread 0 takes buffer 1 and thread 1 takes buffer 0. At count 0 the other buffer is
        // still empty, so only thread 0 starts.
        for (int tn = 0; tn < nThreadNum; ++tn) {
            detectThread_[tn] = new FaceDetectThread();
            detectThread_[tn].setBuffer(grayBuff[(ndetectCount + tn) % 2], nThreadNum + tn - 1);
            detectThread_[tn].start();
            if (ndetectCount == 0) {
                break;
            }
        }
        ++ndetectCount;
    }

    /**
     * nStatusSign must lie between 0 and 12. Values 2 and 11 are the ones run() treats as passed.
     */
    public String showStatusTextInfo(int nStatusSign) {
        return noteInfos_CN[nStatusSign];
    }

    class FaceDetectThread extends Thread {
        private int procType = 0;   // 0:full(facedetect + 活体) ; 1:facedetect; 2:活体
        private byte[] mYuv420spBuff_ = null;
        /**
         * In/out array for the native call: three input ints, then the outputs. Face records start
         * at index 3 and are six ints apart, so the 34 slots hold five faces.
         */
        int[] LD_result = new int[34];
        final private String TAG38 = "FaceLiveDetectSDK38";

        /**
         * Fills the LD_result inputs and calls the native process. It copies face rects out for
         * proc 0 or 1 and status fields for proc 0 or 2, and returns the native code.
         */
        int FaceCheckfromSDK(byte[] data, int width, int height, int nMaxNumFace, int[] pnNumFace, FaceDetect.THIDFaceRect[] szFaceRect, PointF[] ptPos) {
            int[] faceRect = new int[4];
            LD_result[0] = procType;
            if (movementType == LiveDetect.THIDMovementType.NodHead && !mStartSensor) {
                LD_result[1] = 3;
                Log.d(TAG100, "开始保存save=" + nStatusstart);
                Log.d(TAG400, "开始保存save=" + nStatusstart);
            } else {
                LD_result[1] = 1;
                Log.e(TAG100, "停止保存stop=" + nStatusstart);
            }
            LD_result[2] = movementType.ordinal();


            int nRet = FaceLiveDetect.THIDLiveDetectProcess(data, LD_result);


            if (nRet != 0) {
               Log.d(TAG, "JniLiveDetectProcess Error! nRet=" + nRet);

            } else {

                if (procType == 0 || 1 == procType) {
                    Log.d(TAG, "JniLiveDetectProcesssuccess===1  nRet=" + nRet);
                    // The face count comes from LD_result[2]. szFaceRect must have at least that
                    // many non-null entries.
                    pnNumFace[0] = LD_result[2];
                    for (int i = 0; i < pnNumFace[0]; i++) {
                        if (szFaceRect != null) {
                            //front camera: mirror X
                            szFaceRect[i].left = (prevLastWidth_ - LD_result[i * 6 + 5]);
                            szFaceRect[i].top = LD_result[i * 6 + 4];
                            // After mirroring, the raw values at offsets 3 and 5 swap roles: with
                            // width 640, raw 100 and 300 give left 340 and right 540.
                            szFaceRect[i].right = (prevLastWidth_ - LD_result[i * 6 + 3]);
                            szFaceRect[i].bottom = LD_result[i * 6 + 6];

                            Log.d(TAG30, "left =" + szFaceRect[i].left + "top="+ szFaceRect[i].top +
                                    "right="+szFaceRect[i].right +"bottom ="+szFaceRect[i].bottom);

                            faceRect[0] = szFaceRect[i].left;
                            faceRect[1] = szFaceRect[i].top;
                            faceRect[2] = szFaceRect[i].right;
                            faceRect[3] = szFaceRect[i].bottom;
                        }
                    }
                }
                if (procType == 0 || 2 == procType) {

                    Log.d(TAG, "JniLiveDetectProcesssuccess===2  nRet=" + nRet);
                    // Liveness outputs: [0] status sign, [1] skin color, [2] movement state, [3]
                    // 3D state ordinal.
                    nStatusSign = LD_result[0];
                    nStatusColor = LD_result[1];
                    nStatusMoveMent = LD_result[2];
                    Log.d(TAG38, "nStatusSign=" + nStatusSign);
                    szStatusSign3D = LiveDetect.THIDMovementLiveState.values()[LD_result[3]];
                    if (eyeMoveHintNoe != movementType.ordinal()) {
                        eyeMoveHintNoe = movementType.ordinal();
                        Log.i(TAG100, "movementType.ordinal()=" + movementType.ordinal());
                    }
                    // For Movement3D with no final 3D verdict yet, this runs one more native pass
                    // in mode 6. It stores the verdict in shared preferences under
                    // "szStatusSign3D": "1" for Bad3DStructure, "2" for IsLive.
                    if ((movementType == LiveDetect.THIDMovementType.Movement3D) && (szStatusSign3D != LiveDetect.THIDMovementLiveState.Bad3DStructure && szStatusSign3D != LiveDetect.THIDMovementLiveState.IsLive)) {
                        Log.d(TAG32, "3DDetect2 3D校验开始");
                        nNeed3DPreperCntTime++;
                        for (int i = 0; i < 1; i++) {
                            LD_result[0] = procType;
                            LD_result[1] = 6;
                            LD_result[2] = movementType.ordinal();
                            nRet = FaceLiveDetect.THIDLiveDetectProcess(data, LD_result);
                            szStatusSign3D = LiveDetect.THIDMovementLiveState.values()[LD_result[3]];
                            if (szStatusSign3D == LiveDetect.THIDMovementLiveState.Bad3DStructure) {
                                Log.d(TAG32, "3DDetect2 3D校验异常222");
                                SharedPreferencesCTID.setHeaderPath(per_context, "szStatusSign3D", "1");
                                return nRet;
                            } else if (szStatusSign3D == LiveDetect.THIDMovementLiveState.IsLive) {
                                Log.d(TAG32, "3DDetect2 3D校验通过2222");
                                SharedPreferencesCTID.setHeaderPath(per_context, "szStatusSign3D", "2");
                                return nRet;
                            } else {
                                // With no verdict, the state resets to NoError and the thread
                                // sleeps 500 ms. That also delays the next liveDetecting call,
                                // which joins this thread.
                                szStatusSign3D = LiveDetect.THIDMovementLiveState.NoError;//继续
                                Log.d(TAG32, "3DDetect2 3DDetect 3D进行中");
                                try {
                                    Thread.sleep(500L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return nRet;
                    }
                }
            }
            return nRet;
        }

        @Override
        public void run() {
            int width = prevLastWidth_;
            int height = prevLastHeight_;


            if (mYuv420spBuff_ != null) {
                FaceCheckfromSDK(mYuv420spBuff_, width, height,
                        MAX_FACE, nRealfaceNum, faceDetcRect, facePointDist);
                // Scales the skin-color status by 1000; with color 2 this gives 2000.
                eyeMoveHint = nStatusColor * 1000;

                // Both threads run this check. The flag is set here but never cleared here.
                if (2 == nStatusSign || 11 == nStatusSign) {
                    mIsLiveCheckPassed = true;
                }
            }

            // Cleared by whichever thread finishes, even while the other thread is still running.
            isThreadWorking_ = false;
        }

        /**
         * Must be called before start(). run() skips detection when the buffer is null.
         */
        public void setBuffer(byte[] data, int proc) {
            mYuv420spBuff_ = data;
            procType = proc;
        }
    }

    /**
     * The defaults give 640x480 frames, a max eye distance of 80 and 100 frames to process, so
     * bufflen_ comes to 460800.
     */
    public static class LiveDetectParamStruct {
        public int imageWidth;
        public int imageHeight;
        public int MaxEyeDis;
        public int ProcessMaxFrames;

        public LiveDetectParamStruct() {
            imageWidth = 640;
            imageHeight = 480;
            MaxEyeDis = 80;
            ProcessMaxFrames = 100;
        }
    }
}
