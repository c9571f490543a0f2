/*
 * Runs a face liveness check on camera preview frames and hands the outcome back to the caller
 * through setResult. Frames reach onPreviewFrame, which waits for the phone to be held upright. It
 * then runs a guidance phase: qualityCheckForGuide keeps the three best-scored frames while
 * mHandler2 plays a countdown. A detection phase follows, in which FaceLiveDetectWrapper judges a
 * nod, a second action and a 3D step in turn. Three Timer-based counters and the sensor listener
 * change the same flags the camera callback reads, and they post UI work back through mHandler.
 * Every outcome goes through finishActivity and setExtraForIntent.
 */
package com.dravelin.CTID.facelivedetection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelin.CTID.FaceSDK.FaceLiveDetect;
import com.dravelin.CTID.facedetectv1small.BlurDetect;
import com.dravelin.CTID.facedetectv1small.EyeLocate;
import com.dravelin.CTID.facedetectv1small.FaceDetect;
import com.dravelin.CTID.facedetectv1small.IllumineDetect;
import com.dravelin.CTID.facedetectv1small.LiveDetect;
import com.dravelin.CTID.facelivedetection.data.LiveCheckResultModel;
import com.dravelin.CTID.facelivedetection.utils.FaceLiveDetectWrapper;
import com.dravelin.CTID.facelivedetection.utils.FileUtils;
import com.dravelin.CTID.facelivedetection.utils.LogUtil;
import com.dravelin.CTID.facelivedetection.utils.LogcatFileManager;
import com.dravelin.CTID.facelivedetection.utils.SdUtils;
import com.dravelin.CTID.facelivedetection.utils.StringUtils;
import com.dravelin.CTID.facelivedetection.utils.TimeUtils;
import com.dravelin.CTID.facelivedetection.view.BaseSurfaceView;
import com.dravelin.CTID.matching.UvcInputAPI;
import com.dravelin.CTID.utilty.MediaScanner;
import com.dravelin.CTID.utilty.SensorManagerHelper;
import com.dravelin.CTID.utilty.SurfaceDraw;
import com.dravelin.CTID.utilty.ToolsUtilty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 活体检测入口自定义
 */
@SuppressLint({"HandlerLeak", "InlinedApi"})
@TargetApi(9)
public class CTIDLiveDetectActivity extends Activity implements Handler.Callback,
        Camera.PreviewCallback, Camera.AutoFocusCallback, SurfaceHolder.Callback {
    // Opened in surfaceCreated through openCameranew and released in stopCameranew, which sets it
    // back to null; startPreViewnew only logs and does nothing when it is null.
    private Camera mCamera;
    private MediaPlayer mediaplayer;

    // Copy of statusSign3D from the latest liveDetecting call; it starts at 7 and is compared
    // against LiveDetect.THIDMovementLiveState ordinals in the detection branch.
    int nStatusSign3D = 7;
    // Detection-phase count of frames with no face; it is reset only when exactly one face is
    // found, so frames with several faces do not clear it.
    int nofaceNum = 0;

    private LogcatFileManager log;
    // Static so the static initSdk can reach it; it stays null until onCreate assigns a new
    // wrapper, so initSdk, surfaceCreated and onPreviewFrame must all run after that assignment.
    private static FaceLiveDetectWrapper liveDetProc = null;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private TextView mInfoTv;
    private int mPosNum;
    private int mPointNum;
    private int mProcessMaxNum;
    private int mMouthMaxNum;
    private int mShakeHeadMaxNum;
    private int mTotalMaxNum;
    private float mMaxBlur;
    private Bitmap mCallbackBitmap;
    // Thumbnail that getFaceCutImage reloads from BESTPICFILEPATHSUO; it is encoded again at JPEG
    // quality 60 into the pic_thumbnail extra.
    Bitmap newBitmapsuo;
    // Face crop made by getFaceCutImage, reloaded from its JPEG file and scaled to width 240; it
    // is encoded at quality 80 into the pic_result extra.
    Bitmap newbitmap;// 大图
    int faceNum = 0;
    private FaceDetect faceDetectSDK = null;
    private int UPTATE_INTERVAL_TIME = 600; // 更新的时间间隔
    private int UPTATE_INTERVAL_TIME_NEW = 0;
    private long lastUpdateTime;
    private static int NOFACECOUNTNEW = 0;
    // The detection phase fails with reason 001 once nofaceNum exceeds this, so the ninth no-face
    // frame since the last single-face frame ends the check.
    private static int NOFACECOUNT = 8; // 无人脸帧数上限
    // lotsfaceNum above this ends detection with reason 002; like nofaceNum, it is cleared only by
    // a frame with exactly one face.
    private static int LOTSFACECOUNT = 8; // 多人脸帧数上限
    // These static values outlive the activity instance: setdisplacement writes lasttop, and
    // finishActivity zeroes the two counters.
    private static float lasttop = 0;
    private static float lasttopCount1 = 0;
    private static float lasttopCount2 = 0;
    int nStatusSignlookCount = 0;
    private int type;
    private int mSaveBitmapIndexd;
    // Index into mByteLastPass of the second-highest guidance score, picked when the nod prompt
    // finishes; setExtraForIntent saves this frame through FileUtils.
    int mSavePicBestIndexS = 0;
    private Bitmap mNoFaceTooLack;
    int NOFACECOUNTBad3D = 1;
    int nofaceNumBad3D = 0;
    int nofaceNumNew = 0;
    private boolean isCurTaskOver;
    private int currentGuideTime;
    private int totalGuideTime;
    private int sleepTime;
    private int preFps;
    private int txtIndex;
    private int preTime;
    private int fps;
    private int fpss;
    private int fpdes;
    private int fpdess;
    private int timeConsuming;
    private int totalTimeConsuming;
    private int liveDetectPassedNum;
    private int totalLiveCount;
    private int preTxtIndex;
    int mSavePicTime = 0;
    // Index of the highest guidance score, picked by the nod prompt's completion listener; the
    // pass step in onPreviewFrame saves this frame first.
    int mSavePicBestIndex = 0;
    private int mRectSize;
    private int mTxtSize;
    private String tipTxt;
    private Thread threadForProgress;
    private boolean isLiveDetectable;
    private boolean isMessageDealable;
    // True until guidance has seen five good frames. While it is true, an upright reading of 9 or
    // less shows the keep-upright hint and skips all frame work.
    boolean isLiveDetectstartsecond = true;

    // 字提的颜色
    private int mTxtColor;
    private int mCircleColor;
    private int mColorRed;
    private int mColorGreen;
    private int mColorBlue;
    private boolean isNeedMirror;
    private boolean isNeedFlip;
    private boolean isLiveThreadRunning;
    private boolean isLiveThreadHasRet;
    // Master switch for frame processing; every failure path and the third success set it false,
    // so later frames are ignored.
    boolean isLiveDetectstart = true;
    // Enables the phone-movement check on nod successes; it is cleared after the first action
    // passes, so only the first nod has to be backed by sensor readings.
    private boolean nStatusSignlookN = true;
    boolean isOnly = true;
    private boolean isPause;
    private boolean isSavePic;
    private boolean isSaveYuv;
    private boolean isCountDownDialogShowing;
    private boolean isProgressOver;
    private boolean isProgressRun;
    // Set when nSuccessCnt reaches 3; mFileCallback only buffers bitmaps while it is true, and
    // setExtraForIntent uses it to choose between the success and failure result.
    private boolean isLivePassed;
    // 队列
    private ArrayList<Bitmap> mBitmapList = null;
    // Raw preview frames kept during guidance, at most SAVE_YAWANGLE_PIC_MAX_NUM of them, aligned
    // index by index with mfloatScore.
    private ArrayList<byte[]> mByteLastPass = null;
    int mSaveBitmapIndex = 0;
    // Quality score for each slot of mByteLastPass; onCreate allocates three entries to match
    // SAVE_YAWANGLE_PIC_MAX_NUM.
    private float[] mfloatScore = null;
    // Capacity of the best-frame buffer. mfloatScore is sized separately in onCreate, so raising
    // this alone would make score writes throw ArrayIndexOutOfBoundsException.
    int SAVE_YAWANGLE_PIC_MAX_NUM = 3;

    // Set by the nod prompt's completion listener; it switches onPreviewFrame from the guidance
    // branch to the detection branch.
    private boolean isGuidePassed;

    // isSelfCall and mCameraSize are filled from the launching intent's extras by
    // getPalamFromBundle.
    private boolean isSelfCall;
    private int mCameraSize;
    String cachePath = null;
    private int mRecordVideo;
    private SensorManagerHelper sensorHelper;

    private Vibrator vibrator = null;
    // 初始化活体界面的属性
    private LinearLayout llTitle, llMessage;
    private TextView txtTitle, txtGuide, txtMessage;

    private boolean isPicPassed;
    private boolean isPicSaved = false;
    private String picPath;
    private boolean isSecondLive = true;

    private MediaScanner mMediaScanner;

    private int saveDataStrategy;

    private IllumineDetect LightDect = null;

    private int widthPixels;
    private int heightPixels;
    private BlurDetect mBlurDetect = null;
    private boolean startsound = false;
    private TextView iiiumine_tv, iiiumine_tv_s;
    private boolean loadall;
    // Counts dark guidance frames and is never reset. From the fifth dark frame on, each dark
    // frame shows the too-dark warning and is not counted as good.
    private int miiimuTime = 0;
    // Latest reading passed to onGraze. Frames are processed only once it exceeds 9; it starts at
    // 0, so nothing runs before the first reading arrives.
    float mSign = 0.0F;
    float mSign2 = 0.0F;
    String sdPath = null;
    private ImageView imgcw;
    private ImageView imgsh;
    private ImageView imgVolume;
    private ImageView ctid_face_iv;

    private TextView tv_count;
    private ImageView tv_count1, tv_count2;
    // 动作说明
    private ImageView imgleft, imgright, imgNod, imgShake, facemake_fist, facemake_second;
    private LinearLayout llShake, llNod, ll_right, ll_left, ll_gaze;
    AnimationDrawable adNod, adShake, adright;
    Animation animR2L_in1, animR2L_in2, animR2L_in3, animR2L_in4, animR2L_in5;
    Animation animR2L_out1, animR2L_out2, animR2L_out3, animR2L_out4, animR2L_out5, animR2L_out6;
    private Resources mResources;
    private String GENFILEPATH = ToolsUtilty.getNormalSDCardPath()
            + "/MobileFARS";
    Bitmap dealedBitmap = null;
    byte[] GayRawData = null;
    FaceDetect.THIDFaceRect[] FaceRect;
    float f;

    boolean isFinished = false;
    boolean isLiveDetectslown = true;
    private static final String TAG67 = "FaceLiveDetectSDK67";

    EyeLocate.THIDEyePointF[] eyePointf;

    // Ten preallocated output slots that liveDetecting receives on each frame; onCreate fills both
    // arrays with objects so no slot is null.
    private PointF[] facePointDist = new PointF[10];
    private FaceDetect.THIDFaceRect[] faceDetcRect = new FaceDetect.THIDFaceRect[10];
    private static final int STOP_ANIML = 4;
    private static final int STATE_START = 1;
    private static final int STATE_STOP = 2;
    private static final int STATE_ERTICAL = 3;
    // Count of guidance frames with one face inside the guide box and enough light. Reaching
    // exactly 5 ends guidance, and a frame with several faces resets it to 0.
    private int mtype;
    private boolean isShowResult;
    private int mCount;
    private int mLookTime = 19;
    // Set by setCameraDisplayOrientationnew when the display rotation works out to 270; each frame
    // is then flipped once more after mirroring.
    private boolean mIsNeedFile = false;
    // Turns on the continuity window in the guidance branch once five good frames are in; the nod
    // prompt's completion clears it again.
    private boolean mIsNeedFileNew = false;
    private boolean mIsNeedFileNewShow = true;
    boolean face = true;
    // Makes surfaceChanged set defaults and start the preview only on its first call; later
    // surface size changes do nothing.
    boolean isLiveShow = false;
    int lotsfaceNum = 0;
    // Frames spent on the 3D step. An IsLive state jumps it to 11, a NoError state on the fourth
    // frame fails the check, and reaching 5 counts the step as passed.
    int lotsfaceNumNew3D = 0;
    int nStatusSignlook = 0;
    // Completed actions: 1 switches to positionstwo[1], 2 switches to the 3D step in
    // positionstwo[2], and 3 passes the whole check.
    int nSuccessCnt = 0;
    // Index into positionstwo of the action to configure next; it rises by one with each success
    // below three.
    int ntimes = 0;

    // Binds views by name through ToolsUtilty, sizes the preview to the screen width, and loads
    // the slide animations. It must run after setContentView and before anything touches the
    // action layouts, animations or AnimationDrawables.
    private void initView() {

        mSurfaceView = (SurfaceView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "sfv_preview"));
        imgcw = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "iv_cw"));
        imgsh = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "iv_sh"));
        if (null == mSurfaceView) {
            Log.i("test", "mSurfaceView==null");
        } else {
            Log.i("test", "mSurfaceView!=null");
        }
        Log.i("test", "");
        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        if (lp == null) {
            Log.i("test", "lp==null");
        } else {
            Log.i("test", "lp!=null");
        }

        lp.width = widthPixels;
        // Preview frames are 480x640 portrait, so the view keeps that aspect: a 1080-pixel-wide
        // screen gives a 1440-pixel-tall preview.
        lp.height = lp.width * 640 / 480;

        if (lp.width > widthPixels)
            lp.width = widthPixels;
        mInfoTv = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "info"));
        txtTitle = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "txt_title"));
        txtGuide = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "txt_guide"));
        txtMessage = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "txt_message"));
        llMessage = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "ll_message"));
        llTitle = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "ll_title"));

        iiiumine_tv_s = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "iiiumine_tv_s"));
        iiiumine_tv = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "iiiumine_tv"));
        tv_count = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "tv_count"));
        tv_count1 = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "dravelin_tv_fist"));
        tv_count2 = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "dravelin_tv_second"));
        imgShake = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "img_shake"));
        imgNod = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "img_nod"));
        imgleft = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "img_left"));
        imgright = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "img_right"));
        facemake_fist = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "facemake_fist"));
        facemake_second = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "facemake_second"));

        llShake = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "ll_shake"));

        facemake_fist.setVisibility(View.INVISIBLE);

        llNod = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "ll_nod"));
        ll_gaze = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "ll_gaze3"));
        ll_left = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "ll_left"));
        ll_right = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "ll_right"));
        if (mSurfaceView != null) {
            // Registers the activity for surface events, so surfaceCreated opens the camera and
            // surfaceChanged starts the preview.
            mSurfaceHolder = mSurfaceView.getHolder();
            mSurfaceHolder.addCallback(this);
        }

        // 动作和提示
        animR2L_in1 = AnimationUtils.loadAnimation(this,
                ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_right_to_left_in"));
        // Each layout gets its own Animation instances so that each out animation can carry its
        // own end listener.
        animR2L_out1 = AnimationUtils.loadAnimation(this,
                ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_right_to_left_out"));
        animR2L_in2 = AnimationUtils.loadAnimation(this,
                ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_right_to_left_in"));
        animR2L_out2 = AnimationUtils.loadAnimation(this,
                ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_right_to_left_out"));
        animR2L_in3 = AnimationUtils.loadAnimation(this,
                ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_right_to_left_in"));
        animR2L_out3 = AnimationUtils.loadAnimation(this,
                ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_right_to_left_out"));
        animR2L_in4 = AnimationUtils.loadAnimation(this,
                ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_right_to_left_in"));
        animR2L_out4 = AnimationUtils.loadAnimation(this,
                ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_right_to_left_out"));
        animR2L_in5 = AnimationUtils.loadAnimation(this,
                ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_right_to_left_in"));
        animR2L_out5 = AnimationUtils.loadAnimation(this,
                ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_right_to_left_out"));
        animR2L_out6 = AnimationUtils.loadAnimation(this,
                ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_alpha"));
        // The action images must have AnimationDrawable backgrounds in the layout; any other
        // background makes these casts throw ClassCastException.
        adShake = (AnimationDrawable) imgShake.getBackground();
        adNod = (AnimationDrawable) imgNod.getBackground();
        adright = (AnimationDrawable) imgright.getBackground();
        // Each end listener sets its layout GONE only after the slide-out has played, so the user
        // sees the action leave before it disappears.
        animR2L_out1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_gaze.setVisibility(View.GONE);
            }
        });
        animR2L_out2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llNod.setVisibility(View.GONE);
            }
        });
        animR2L_out3.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llShake.setVisibility(View.GONE);
                // Also stops the shake frame animation that was started when the shake action was
                // shown.
                adShake.stop();
            }
        });
        animR2L_out4.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ll_left.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 活体检测的初始化
     */
    private void initLiveSdk(int type) {
        int nRet = initSdk(this, type);
        if (nRet != 0) {

            Log.e(TAG, "活体检测SDK初始化失败");
        }
    }

    /**
     * liveDetectPar 设置的参数
     */
    public static int initSdk(Context context, int type) {
        FaceLiveDetectWrapper.LiveDetectParamStruct liveDetectPar = new FaceLiveDetectWrapper.LiveDetectParamStruct();
        liveDetectPar.imageWidth = 480;
        liveDetectPar.imageHeight = 640;
        liveDetectPar.ProcessMaxFrames = 60;
        liveDetectPar.MaxEyeDis = 80;
        // 设置用到的检测项目
        int[] methodarray = new int[7];
        methodarray[0] = type;
        methodarray[1] = 60;
        methodarray[2] = 80;
        methodarray[3] = 100;
        methodarray[4] = 120;
        methodarray[5] = 3;
        methodarray[6] = 1;
        int nRet = liveDetProc.liveDetectInit(context, liveDetectPar,
                methodarray);
        return nRet;

    }

    /**
     * 初始化声音资源
     */
    private void initSoundRes() {
        mediaPlayernodJust = MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
                "ctidslownod"));
        mediaPlayershake =  MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
                "ctidshake"));
        mediaPlayernod =   MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
                "ctidnod"));
        mediaPlayergaze =  MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
                "ctidgaze"));
        mediaPlayerpass =   MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
                "ctidgetpicsuccess"));
        mediaPlayeruphone =  MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
                "ctidupphone"));
        mediaPlayerdownphone =  MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
                "ctiddownphone"));

        // Only path that reports check_pass true. The crop and thumbnail are encoded to bytes
        // before the cache and both crop files are deleted, so the deletion cannot affect the
        // returned data.
        mediaPlayerpass
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        byte[] imageByte = Bitmap2Bytes(newbitmap);
                        byte[] imageByte2 = Bitmap3Bytes(newBitmapsuo);
                        bundle.putByteArray("pic_result", imageByte);
                        bundle.putByteArray("pic_thumbnail",
                                imageByte2);
                        bundle.putBoolean("check_pass", true);
                        bundle.putBoolean("Illuminate", true);
                        bundle.putBoolean("underEx", true);
                        bundle.putBoolean("overEx", true);

                        // 000 is the reason code paired with success; every failure code is set
                        // elsewhere before finishActivity.
                        bundle.putString("mBadReason", "000");

                        intent.putExtra("result", bundle);
                        setResult(RESULT_OK, intent);
                        mIsBack = true;
                        ToolsUtilty.deleteFilesByDirectory(getCacheDir());
                        ToolsUtilty.deleteFilesByDirectory(new File(
                                BESTPICFILEPATH));
                        ToolsUtilty.deleteFilesByDirectory(new File(
                                BESTPICFILEPATHSUO));
                        relseMediaPlayer();
                        finish();
                    }
                });
        mediaPlayernod
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    // Fires when the nod prompt finishes after the countdown; it chooses which
                    // buffered frames to keep and opens the detection phase.
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        iiiumine_tv.setVisibility(View.GONE);
                        // The strict comparison keeps the lower index on ties. With scores 0.6,
                        // 0.9 and 0.7 the best is index 1; zeroing it leaves 0.6, 0 and 0.7, so
                        // the second search picks index 2.
                        float mPfurry = mfloatScore[0];
                        int tmpVar = 0;
                        for (int i = 1; i < SAVE_YAWANGLE_PIC_MAX_NUM; i++) {
                            if (mPfurry < mfloatScore[i]) {
                                mPfurry = mfloatScore[i];
                                tmpVar = i;
                            }
                        }
                        mSavePicBestIndex = tmpVar;

                        Log.d(TAG34, "综合分数最高="
                                + mfloatScore[mSavePicBestIndex]
                                + "mByteLastPass.size()=" + mByteLastPass.size());
                        // Zeroing the winner keeps the second search from choosing the same slot,
                        // unless every score is 0, in which case both searches return index 0.
                        mfloatScore[mSavePicBestIndex] = 0;
                        // 取分数第二高的一张

                        float mPfurry2 = mfloatScore[0];
                        int tmpVar2 = 0;
                        for (int j = 1; j < SAVE_YAWANGLE_PIC_MAX_NUM; j++) {
                            if (mPfurry2 < mfloatScore[j]) {
                                mPfurry2 = mfloatScore[j];
                                tmpVar2 = j;
                            }
                        }
                        mSavePicBestIndexS = tmpVar2;
                        Log.d(TAG34, "综合分数最高2="
                                + mfloatScore[mSavePicBestIndexS]
                                + "mByteLastPass.size()=" + mByteLastPass.size());

                        // A one-element method array switches the wrapper to nod without the extra
                        // values that initSdk sends.
                        int[] methodarray = new int[1];
                        methodarray[0] = FaceLiveDetect.THID_METHOD_NOD;
                        mMothe = methodarray[0];
                        liveDetProc.liveDetectSetMethod(methodarray);

                        isLiveDetectstart = true;
                        // 成功次数和动作次数清零
                        nSuccessCnt = 0;
                        ntimes = 0;
                        mIsNeedFileNew = false;
                        isGuidePassed = true;
                        Log.d(TAG41,
                                "mediaPlayernod.setOnCompletionListener35");
                        Log.d(TAG200, "start1");

                    }

                });
        mediaPlayergaze
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.d(TAG22, "22");

                    }
                });
    }

    /**
     * 检测库的初始化
     */
    void inite() {

        if (faceDetectSDK == null) {
            faceDetectSDK = new FaceDetect();
            int nRet = faceDetectSDK.THIDInitFaceDetect();
            if (nRet != 0) {
                Toast.makeText(getApplicationContext(),
                        "初始化SDK失败" + nRet, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            initSoundRes();
        }
        if (LightDect == null) {
            LightDect = new IllumineDetect();
            LightDect.THIDInitIllumineDetect();
        }
        if (mBlurDetect == null) {
            mBlurDetect = new BlurDetect();
            mBlurDetect.THIDInitBlurDectSDK();
        }
    }

    private void startFileScan() {
    }

    //  是否为自拍模式 相机分辨率是多少
    private void getPalamFromBundle(Bundle bundle) {
        if (bundle != null) {
            isSelfCall = bundle.getBoolean("is_self_call", false);
            mCameraSize = bundle.getInt("camera_size", -1);

        }
    }

    /**
     * 结束此Activity
     */
    private void finishActivity() {

        try {
            lasttopCount1 = 0;
            lasttopCount2 = 0;
            // Clearing isStop makes mHandler2 ignore any countdown message still queued.
            isStop = false;
            isOnly = false;
            sensorHelper.stop();
            setExtraForIntent();
            if (log != null) {
                log.stop();
            }

            if (mFinsh) {
                if (mMyTimeCount != null) {
                    mMyTimeCount.stopTimer();
                }
                if (mMyTimeCounttm != null) {
                    mMyTimeCounttm.stopTimer();
                }
                if (mMyTimeCounttmlook != null) {
                    mMyTimeCounttmlook.stopTimer();
                }
                mIsBack = true;
                ToolsUtilty.deleteFilesByDirectory(getCacheDir());
                finish();
            }
        } catch (Exception e) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            mBadReason = "004";
            relseMediaPlayer();
            bundle.putByteArray("pic_result", null);
            bundle.putByteArray("pic_thumbnail", null);
            bundle.putBoolean("check_pass", false);
            bundle.putBoolean("Illuminate", true);
            bundle.putString("mBadReason", mBadReason);
            intent.putExtra("result", bundle);
            setResult(RESULT_OK, intent);
            if (mMyTimeCount != null) {
                mMyTimeCount.stopTimer();
            }
            if (mMyTimeCounttm != null) {
                mMyTimeCounttm.stopTimer();
            }
            if (mMyTimeCounttmlook != null) {
                mMyTimeCounttmlook.stopTimer();
            }
            mIsBack = true;
            ToolsUtilty.deleteFilesByDirectory(getCacheDir());
            ToolsUtilty.deleteFilesByDirectory(new File(BESTPICFILEPATH));
            ToolsUtilty.deleteFilesByDirectory(new File(BESTPICFILEPATHSUO));
            finish();

        }
    }

    /**
     * 赋值为默认值
     */
    private void setDefaultValue() {
        liveDetectPassedNum = 0;
        isMessageDealable = true;
        isLiveDetectable = false;
        isNeedMirror = true;
        isLiveThreadRunning = false;
        isLiveThreadHasRet = false;
        isCurTaskOver = true;
        isSecondLive = true;
        mRectSize = 40;
        mTxtSize = 40;
        txtIndex = 0;
        FileUtils.setmSaveBitmapIndex(0);

        Log.e("test", "5");
        mediaPlayerFaceInSides = MediaPlayer.create(getApplicationContext(),
                ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
                        "ctidfacein"));

        mediaPlayerFaceInSides.start();

    }

    /**
     * 为返回值赋值
     */
    private void setExtraForIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        if (isLivePassed) {
            // A null first entry turns the pass into a failure. An empty list goes on to get(0) in
            // the try block, whose IndexOutOfBoundsException is caught and reported as 004.
            if (mBitmapList.size() > 0 && mBitmapList.get(0) == null) {
                isLivePassed = false;
            } else {

                try {
                    // The size check keeps the lookup inside the buffer when guidance stored fewer
                    // frames than the chosen index needs.
                    if (mByteLastPass.size() >= mSavePicBestIndexS + 1
                            && mByteLastPass.get(mSavePicBestIndexS) != null) {
                        FileUtils.savePicByBlur(
                                mByteLastPass.get(mSavePicBestIndexS),
                                mFileCallback);
                    }

                    detectAndDisplayResult(mBitmapList.get(0));
                } catch (Exception e) {

                    mBadReason = "004";

                    relseMediaPlayer();
                    bundle.putByteArray("pic_result", null);
                    bundle.putByteArray("pic_thumbnail", null);
                    bundle.putBoolean("check_pass", false);
                    bundle.putBoolean("Illuminate", true);
                    bundle.putString("mBadReason", mBadReason);
                    intent.putExtra("result", bundle);
                    setResult(RESULT_OK, intent);
                    return;
                }

            }
        }
        if (isLivePassed) {
            // 获取大图的字节数组
            byte[] imageByte = Bitmap2Bytes(newbitmap);
            // 获取小图的字节数组
            byte[] imageByte2 = Bitmap3Bytes(newBitmapsuo);

            if (imageByte2 == null || imageByte == null) {
                mBadReason = "004";
                relseMediaPlayer();
                bundle.putByteArray("pic_result", null);
                bundle.putByteArray("pic_thumbnail", null);
                bundle.putBoolean("check_pass", false);
                bundle.putBoolean("Illuminate", true);
                bundle.putString("mBadReason", mBadReason);
                intent.putExtra("result", bundle);
                setResult(RESULT_OK, intent);
            } else {
                if (mMyTimeCount != null) {
                    mMyTimeCount.stopTimer();
                }
                if (mMyTimeCounttm != null) {
                    mMyTimeCounttm.stopTimer();
                }
                if (mMyTimeCounttmlook != null) {
                    mMyTimeCounttmlook.stopTimer();
                }

                mIsBack = true;
                mediaPlayerpass.start();
                // Clearing mFinsh stops finishActivity from finishing now, so the pass sound can
                // play first.
                mFinsh = false;
            }

        } else {
            relseMediaPlayer();
            bundle.putByteArray("pic_result", null);
            bundle.putByteArray("pic_thumbnail", null);
            bundle.putBoolean("check_pass", false);
            bundle.putBoolean("Illuminate", true);
            bundle.putString("mBadReason", mBadReason);
            intent.putExtra("result", bundle);
            setResult(RESULT_OK, intent);
        }

    }

    public static void setdisplacement(float top) {
        lasttop = top;
    }

    // 判断光照
    public int IlluminateDectFromFile(Bitmap bitmap,
                                      FaceDetect.THIDFaceRect FaceRects, float[] pFaceExpScore,
                                      float[] pLowGrayPer, float[] pHighGrayPer,
                                      float[] pFaceColorPer) {
        int nRet = -8;

        getFaceCutImage(bitmap, FaceRects);

        return nRet;
    }

    // Grows the face box into a larger crop of the 480x640 frame. It writes the crop as JPEG 80 to
    // BESTPICFILEPATH, reloads it and scales it to width 240, writes that as JPEG 60 to
    // BESTPICFILEPATHSUO, and returns it reloaded as newBitmapsuo. A null argument gives null with
    // no change. Example: box 180,200 to 300,360 (120x160) grows to 204x361, centred and raised
    // 10, so the crop spans 138,90 to 342,450, which is 204x360.
    private Bitmap getFaceCutImage(Bitmap bitmap, FaceDetect.THIDFaceRect FaceRects) {
        Bitmap bitmapLast = null;
        if (bitmap != null && FaceRects != null) {
            // dr counts the crops made during this activity.
            dr++;
            int top1 = FaceRects.top;
            int bottom1 = FaceRects.bottom;
            int left1 = FaceRects.left;
            int right1 = FaceRects.right;

            LogUtil.i("info", "人脸特征框t=" + top1 + "b=" + bottom1 + "l="
                    + left1 + "r=" + right1);

            int w = right1 - left1;
            int h = bottom1 - top1;
            int w2 = (int) (w * 1.7);
            int h2 = (int) (h * 2.26);
            int top2 = top1 - (h2 - h) / 2 - 10;
            int bottom2 = bottom1 + (h2 - h) / 2 - 10;
            int left2 = left1 - (w2 - w) / 2;
            int right2 = right1 + (w2 - w) / 2;
            // Clamping slides the box back inside the frame and keeps its size where the frame
            // allows. Near the top it becomes 0 to h2; a box taller than the frame ends with its
            // origin at 0.
            if (top2 < 0) {
                top2 = 0;
                bottom2 = h2;
            }
            if (bottom2 > 640) {
                bottom2 = 640;
                top2 = 640 - h2 < 0 ? 0 : 640 - h2;
            }
            if (left2 < 0) {
                left2 = 0;
                right2 = w2;
            }
            if (right2 > 480) {
                right2 = 480;
                left2 = 480 - w2 < 0 ? 0 : 480 - w2;
            }
            // 新图片
            newbitmap = Bitmap.createBitmap(bitmap, left2, top2, right2
                    - left2, bottom2 - top2);

            saveBitMapToJPGEFile80(newbitmap, BESTPICFILEPATH);

            // Reloading from the file makes newbitmap hold the decoded JPEG rather than the raw
            // crop, and the next resize works on that copy.
            newbitmap = BitmapFactory.decodeFile(BESTPICFILEPATH);
            newbitmap = resizeImage(newbitmap, 240);

            saveBitMapToJPGEFile60(newbitmap, BESTPICFILEPATHSUO);

            // 保存成功的小图
            newBitmapsuo = BitmapFactory.decodeFile(BESTPICFILEPATHSUO);

            bitmapLast = newBitmapsuo;

        }
        return bitmapLast;
    }

    // 从图片文件中切出人脸并缩放到最长边不超过150
    private Bitmap getFaceCutImage(String filePath, FaceDetect.THIDFaceRect faceRect) {
        int cutTop = 0;
        Bitmap result;
        if (filePath != null && faceRect != null) {
            Bitmap source = BitmapFactory.decodeFile(filePath);
            int left = faceRect.left;
            int top = faceRect.top;
            int right = faceRect.right;
            int bottom = faceRect.bottom;
            int cutWidth = right - left;
            int cutHeight = bottom - top;
            if (left < 0) {
                left = 0;
            }
            if (top >= 0) {
                cutTop = top;
            }
            if (cutWidth + left > source.getWidth()) {
                cutWidth = source.getWidth() - left;
            }
            if (cutHeight + cutTop > source.getHeight()) {
                cutHeight = source.getHeight() - cutTop;
            }
            Log.e(TAG, "yang: faceCUT " + left + " " + cutTop + " " + cutWidth + " " + cutHeight + " ");
            Bitmap cut = Bitmap.createBitmap(source, left, cutTop, cutWidth, cutHeight);
            int longSide;
            if (cutWidth > cutHeight) {
                longSide = cutWidth;
            } else {
                longSide = cutHeight;
            }
            if (longSide == cutWidth) {
                if (longSide > 150) {
                    cutHeight = cutHeight * 150 / cutWidth;
                    cutWidth = 150;
                }
            } else if (longSide > 150) {
                cutWidth = cutWidth * 150 / cutHeight;
                cutHeight = 150;
            }
            result = Bitmap.createScaledBitmap(cut, cutWidth, cutHeight, true);
        } else {
            result = null;
        }
        return result;
    }

    public static String getVersion() {
        return "1211";
    }

    public static String getProduct() {
        return "1";
    }

    // Returns a new buffer of 640*480*4 = 1,228,800 bytes, four bytes per pixel, for UVCYuvtoRgb
    // output. Each guidance frame allocates a fresh one.
    public static byte[] getByteForUVCYuvtoRgb() {
        final int YUVKINDS = 640 * 480 * 4;
        return new byte[YUVKINDS];
    }

    private ProgressDialog progressDialog;

    // Prompt players are created in initSoundRes, except the face-in one, which setDefaultValue
    // creates. relseMediaPlayer releases all of them. The phone up/down players are static and so
    // are shared by every instance of the activity.
    MediaPlayer mediaPlayerFaceInSides;
    MediaPlayer mediaPlayergaze;
    MediaPlayer mediaPlayerpass;
    MediaPlayer mediaPlayershake;
    static MediaPlayer mediaPlayerdownphone;
    static MediaPlayer mediaPlayeruphone;
    MediaPlayer mediaPlayernod;
    MediaPlayer mediaPlayernodJust;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    // Gate for mHandler2; finishActivity and onDestroy clear it so no countdown step runs after
    // the check ends.
    private boolean isStop = true;
    private String mIsSpeakPassRezion = "";
    boolean mDontGuader = true;
    boolean mDontGuaderStart = true;
    private boolean isLightPass = true;
    // Both crop paths are set in onCreate under the app cache directory. getFaceCutImage writes
    // them, and the success and exception paths delete them.
    private String BESTPICFILEPATH = ""; // 成功保存切图的地址
    private String BESTPICFILEPATHSUO = ""; // 成功保存缩略图的地址
    private String BESTPICPATH = "";
    // Failure code returned as mBadReason. It starts at 003, which is also what a back press or
    // onPause returns. Codes set below: 001 too many no-face frames, 002 too many faces or no best
    // frame, 003 continuity, colour or 3D failure, 004 exception or missing image, 008 overall
    // timeout.
    private String mBadReason = "003";
    // While true, finishActivity calls finish at once; the success path clears it so the pass
    // sound's listener finishes the activity instead.
    private boolean mFinsh = true;
    private int currentLiveTime = 1;
    private int SaveframeNum = 1;
    private HashMap<String, LiveCheckResultModel> retMap = new HashMap<String, LiveCheckResultModel>();
    int dr = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ToolsUtilty.getResIdByTypeAndName(this, "layout", "ctid_activity_livedetect"));
        initView2();
        mHandler = new Handler(this);
        mBitmapList = new ArrayList<Bitmap>();
        mByteLastPass = new ArrayList<byte[]>();
        // Three entries, matching SAVE_YAWANGLE_PIC_MAX_NUM.
        mfloatScore = new float[3];
        mSurfaceRect = (SurfaceDraw) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
                "surfaceView01"));
        if (mSurfaceRect != null)
            mSurfaceRect.setZOrderOnTop(true);// 设置画布显示在相机预览上面
        liveDetProc = new FaceLiveDetectWrapper();
        cachePath = this.getCacheDir().getPath();
        mMediaScanner = new MediaScanner(this);
        // 设置缓存大头像的地址
        BESTPICFILEPATH = cachePath + "/" + "bestPic.jpg";
        // 设置缓存小的头像的地址
        BESTPICFILEPATHSUO = cachePath + "/" + "bestPicsuo.jpg";
        sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        changePosition();
        // Fills the output arrays once so liveDetecting never receives null entries.
        for (int j = 0; j < 10; j++) {
            facePointDist[j] = new PointF();
        }
        for (int r = 0; r < 10; r++) {
            faceDetcRect[r] = new FaceDetect.THIDFaceRect();
        }
        // Timestamp-style folder name used for the log and saved-picture directory set on
        // FileUtils below.
        BESTPICPATH = TimeUtils.getDateFormat(3);

        File f = Environment.getExternalStorageDirectory();
        sensorHelper = new SensorManagerHelper(this);
        sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
            @Override
            public void onGraze(float mspee) {
                // Upright check: a reading of 9 or less during the first step shows the hint, and
                // onPreviewFrame applies the same threshold to skip frames.
                mSign = mspee;
                mSign2 = mSign2 + 1;
                Log.d(TAG66, "mspee=" + mspee);

                if (mSign > 9) {
                } else {
                    if (isLiveDetectstartsecond) {
                        if (iiiumine_tv_s.isShown()) {
                        } else {
                            iiiumine_tv_s.setVisibility(View.VISIBLE);
                            iiiumine_tv_s.setText("请保持您的手机竖直");
                        }
                    }

                }
            }

            @Override
            public void onShake(double mspee) {
                // Collects readings only while nod is the current action and mContinuous is still
                // true, keeping the newest 20 for getLiminalValue. The first jump above 0.3 from
                // the previous reading tells the wrapper that the sensor moved, once per run.
                if (mMothe == FaceLiveDetect.THID_METHOD_NOD && mContinuous) {
                    Log.d(TAG71, "mspee=" + mspee);
                    if (sensorValues.size() < 20) {
                        sensorValues.add(mspee);
                    } else {
                        sensorValues.remove(0);
                        sensorValues.add(mspee);
                    }
                    if (Math.abs(mspee - mDothe) > 0.3
                            && mIsStartSavedisplacement) {
                        FaceLiveDetectWrapper.setSensor(true);
                        Log.d(TAG400, "mspee=" + mspee
                                + "mMothe=" + mMothe);
                        mIsStartSavedisplacement = false;
                    }

                }
                // mDothe is updated on every reading, so the jump test always compares with the
                // immediately previous reading, even one taken outside the nod action.
                mDothe = mspee;
            }
        });
        getPalamFromBundle(getIntent().getExtras());
        if (null != log) {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            File f3 = new File(path + "/livedetect/pic/" + BESTPICPATH + "/");
            if (!f3.exists())
                f3.mkdirs();
            log.start(f3.getAbsolutePath() + "/" + "log.txt");
        }
        // The first action is always nod; the second is shake or nod with equal odds.
        // positionstwo[2] keeps Movement3D from its initialiser, so the third step is always the
        // 3D check.
        if (Math.random() > 0.5) {
            positionstwo[0] = FaceLiveDetect.THID_METHOD_NOD;
            positionstwo[1] = FaceLiveDetect.THID_METHOD_SHAKE;
        } else {
            positionstwo[0] = FaceLiveDetect.THID_METHOD_NOD;
            positionstwo[1] = FaceLiveDetect.THID_METHOD_NOD;
        }
        Log.d(TAG32, "设置动作" + positionstwo[0] + positionstwo[1]
                + positionstwo[2]);

        // The vibrator is used once, to signal the first passed action.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        FileUtils.setSpPath(f.getAbsolutePath() + "/livedetect/pic/" +
                BESTPICPATH + "/");
        FileUtils.setmSaveBitmapIndex(0);
        // Clears files left in the cache by an earlier run before any crop is written.
        ToolsUtilty.deleteFilesByDirectory(getCacheDir());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;

        if (!checkCameraHardwarenew(this)) {
            Toast.makeText(this, "相机无法打开",
                    Toast.LENGTH_SHORT).show();
            finishActivity();
        } else {
            if (!SdUtils.isSDCardEnable()) {
                Toast.makeText(this, "sdk无法打开",
                        Toast.LENGTH_SHORT).show();
                finishActivity();
            } else {
                inite();
                FileUtils.init(this);
                initView();
                // 第一个动作启动
                showAnimDrawable(positionstwo[0]);
                // 第一个动作初始化库
                initLiveSdk(positionstwo[0]);
                // Both sensor flags start false; onShake and the first success turn them on.
                FaceLiveDetectWrapper.setSensor(false);
                FaceLiveDetectWrapper.setStartSensor(false);

            }
        }

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Log.d(TAG32, "开始主线程");
        //  1.第一步提示保持手机竖直
        //  2.引导检测
        //  3.正式检测的开始
        if (mSign <= 9 && isLiveDetectstartsecond) {
            if (iiiumine_tv_s.isShown()) {
            } else {
                iiiumine_tv_s.setVisibility(View.VISIBLE);
                iiiumine_tv_s.setText("请保持您的手机竖直");
                Log.d(TAG38, "mspee<8");
            }
        } else {
            if(isLiveDetectstart) {
                Log.d(TAG32, "开始主线程2");
                // 设置镜像反转
                mirroAndFlip(data, 640, 480);
                if (mIsNeedFile) {
                    // 处理旋转
                    UvcInputAPI.UVCYuvFlip(480, 640, data);
                }
                if (isGuidePassed) {
                    Log.d(TAG200, "start2");
                    //  第二步引导成功
                    if (isLivePassed) {
                        //  活体检测成功
                    } else {
                        // Hides the countdown overlay on every detection frame.
                        mRelativeLayout_show.setVisibility(View.GONE);
                        iiiumine_tv.setText("");

                        FaceLiveDetectWrapper.RetValueFromAlgo mRetValuefromAlgo = new FaceLiveDetectWrapper.RetValueFromAlgo();
                        // The wrapper writes its verdict into mRetValuefromAlgo and fills the
                        // preallocated box and point arrays.
                        liveDetProc.liveDetecting(data, mRetValuefromAlgo,
                                faceDetcRect, facePointDist);//活体检测算法

                        nStatusSign = mRetValuefromAlgo.statusSign;
                        faceNum = mRetValuefromAlgo.faceNum;
                        nStatusSign3D = mRetValuefromAlgo.statusSign3D;
                        mStatusSignT2 = mRetValuefromAlgo.statusSkinColor;

                        // A bad 3D structure fails at once with reason 003, whatever the current
                        // action.
                        if (LiveDetect.THIDMovementLiveState.Bad3DStructure.ordinal() == nStatusSign3D) {
                            isLiveDetectstart = false;
                            isLivePassed = false;
                            mMyTimeCounttm.cancel();
                            mMyTimeCounttmlook.cancel();
                            mMyTimeCount.stopTimer();
                            // Clearing delecte keeps onPause from calling finishActivity a second
                            // time while this exit is in progress.
                            delecte = false;
                            mBadReason = "003";
                            finishActivity();
                            return;
                        } else if (LiveDetect.THIDMovementLiveState.BadContinuity == mRetValuefromAlgo.movementLiveState) {
                            Log.d(TAG32, "连续性失败2");
                            Log.d(TAG72, "连续性检测222失败");

                            isLiveDetectstart = false;
                            isLivePassed = false;
                            // The layout of the current action slides out, and its end listener
                            // hides it.
                            if (mMothe == FaceLiveDetect.THID_METHOD_GAZE_EXTEND) {
                                ll_gaze.startAnimation(animR2L_out1);
                            } else if (mMothe == FaceLiveDetect.THID_METHOD_SHAKE) {
                                llShake.startAnimation(animR2L_out3);
                            } else if (mMothe == FaceLiveDetect.THID_METHOD_NOD) {
                                llNod.startAnimation(animR2L_out2);
                            }

                            mMyTimeCounttm.cancel();
                            mMyTimeCounttmlook.cancel();
                            mMyTimeCount.stopTimer();
                            ll_gaze.setVisibility(View.GONE);
                            delecte = false;
                            mBadReason = "003";
                            finishActivity();
                            return;
                        } else {
                            Log.d(TAG72, "连续性检测222");
                        }
                        // A skin-colour verdict of BadColor fails the check with reason 003.
                        if (LiveDetect.THIDMovementLiveState.BadColor.ordinal() == mRetValuefromAlgo.statusSkinColor) {
                            Log.d(TAG32, "肤色判断异常");
                            isLiveDetectstart = false;
                            isLivePassed = false;
                            if (mMothe == FaceLiveDetect.THID_METHOD_GAZE_EXTEND) {
                                ll_gaze.startAnimation(animR2L_out1);
                            } else if (mMothe == FaceLiveDetect.THID_METHOD_SHAKE) {
                                llShake.startAnimation(animR2L_out3);
                            } else if (mMothe == FaceLiveDetect.THID_METHOD_NOD) {
                                llNod.startAnimation(animR2L_out2);
                            }
                            mMyTimeCounttm.cancel();
                            mMyTimeCounttmlook.cancel();
                            mMyTimeCount.stopTimer();
                            ll_gaze.setVisibility(View.GONE);
                            delecte = false;
                            mBadReason = "003";
                            finishActivity();
                            return;
                        }
                        // Face-count rules: 0 or more than 1 face only adds to a counter, and
                        // exactly one face clears both counters and runs the action logic.
                        if (faceNum == 0) {
                            // 人脸数目的判断
                            nofaceNum++;
                            if (nofaceNum > NOFACECOUNT) {
                                isLiveDetectstart = false;
                                isLivePassed = false;

                                if (mMothe == FaceLiveDetect.THID_METHOD_GAZE_EXTEND) {
                                    ll_gaze.startAnimation(animR2L_out1);
                                } else if (mMothe == FaceLiveDetect.THID_METHOD_SHAKE) {
                                    llShake.startAnimation(animR2L_out3);
                                } else if (mMothe == FaceLiveDetect.THID_METHOD_NOD) {
                                    llNod.startAnimation(animR2L_out2);
                                }

                                mMyTimeCounttm.cancel();
                                mMyTimeCounttmlook.cancel();
                                mMyTimeCount.stopTimer();
                                ll_gaze.setVisibility(View.GONE);
                                delecte = false;

                                mBadReason = "001";

                                finishActivity();
                                return;
                            }

                        } else if (faceNum > 1) {
                            lotsfaceNum++;
                            if (lotsfaceNum > LOTSFACECOUNT) {
                                isLiveDetectstart = false;
                                isLivePassed = false;
                                if (mMothe == FaceLiveDetect.THID_METHOD_GAZE_EXTEND) {
                                    ll_gaze.startAnimation(animR2L_out1);
                                } else if (mMothe == FaceLiveDetect.THID_METHOD_SHAKE) {
                                    llShake.startAnimation(animR2L_out3);
                                } else if (mMothe == FaceLiveDetect.THID_METHOD_NOD) {
                                    llNod.startAnimation(animR2L_out2);
                                }
                                mBadReason = "002";
                                mMyTimeCounttm.cancel();
                                mMyTimeCounttmlook.cancel();
                                mMyTimeCount.stopTimer();
                                ll_gaze.setVisibility(View.GONE);
                                delecte = false;
                                finishActivity();
                                return;
                            }

                        } else {
                            lotsfaceNum = 0;
                            nofaceNum = 0;
                            // After the first success the pause timer restarts at 20; until its
                            // first one-second tick, single-face frames are skipped. The timer is
                            // cancelled just below on the next frame, so it stays at 19 and this
                            // gate pauses for about one second.
                            if (!isLiveDetectslown && mMyTimeCounttm.unFinished > 19) {
                                Log.d(TAG300, "11111");
                                return;
                            }
                            if (null != mMyTimeCounttm) {
                                mMyTimeCounttm.cancel();
                                Log.d(TAG300, "11111");
                            }
                            // Configures the next action only once per success, on the first
                            // single-face frame after the pause.
                            if (ntimes >= 1) {
                                if (delecteNext) {
                                    delecteNext = false;

                                    // Same seven-element layout as initSdk, so the new action gets
                                    // the same extra values.
                                    int[] methodarray = new int[7];

                                    methodarray[0] = positionstwo[ntimes];
                                    methodarray[1] = 60;
                                    methodarray[2] = 80;
                                    methodarray[3] = 100;
                                    methodarray[4] = 120;
                                    methodarray[5] = 3;
                                    methodarray[6] = 1;
                                    mMothe = positionstwo[ntimes];
                                    liveDetProc.liveDetectSetMethod(methodarray);
                                    Log.d(TAG32, "设置动作"
                                            + positionstwo[ntimes]);

                                }
                            }
                            // For the 3D step, up to five frames are examined; any other state
                            // returns and waits for the next frame.
                            if (mMothe == LiveDetect.THIDMovementType.Movement3D.ordinal() && lotsfaceNumNew3D < 5) {
                                lotsfaceNumNew3D++;
                                Log.d(TAG88, "liveDetectSetMethod2");

                                if (nStatusSign3D == LiveDetect.THIDMovementLiveState.IsLive.ordinal()) {
                                    Log.d(TAG88, "通过");
                                    lotsfaceNumNew3D = 11;
                                } else if (nStatusSign3D == LiveDetect.THIDMovementLiveState.NoError.ordinal() && lotsfaceNumNew3D == 4) {
                                    isLiveDetectstart = false;
                                    isLivePassed = false;
                                    mMyTimeCounttm.cancel();
                                    mMyTimeCounttmlook.cancel();
                                    mMyTimeCount.stopTimer();
                                    delecte = false;
                                    mBadReason = "003";
                                    finishActivity();
                                    return;
                                } else if (nStatusSign3D == LiveDetect.THIDMovementLiveState.Bad3DStructure.ordinal()) {
                                } else {
                                    Log.d(TAG88, "再来一次" + lotsfaceNumNew3D);
                                    return;
                                }
                            }
                            // A finished 3D step (counter at 5 or 11) is reported as a success
                            // through nStatusSignlook.
                            if (lotsfaceNumNew3D >= 5) {
                                nStatusSignlook = 2;
                                Log.d(TAG88, "通过了");
                            }
                            // statusSign 2 from the wrapper is treated as the current action being
                            // completed.
                            if (2 == nStatusSign || nStatusSignlook == 2) {
                                // Gaze successes are not counted in this branch.
                                if (mMothe == FaceLiveDetect.THID_METHOD_GAZE_EXTEND) {

                                } else {
                                    mCountTime = 0;// 将计数改回0
                                    nStatusSignlook = 0;
                                    nofaceNumNew = 0;
                                    // Each counted success replaces the look counter with a fresh,
                                    // unstarted one.
                                    if (null != mMyTimeCounttmlook) {
                                        mMyTimeCounttmlook.cancel();
                                        mMyTimeCounttmlook = new MyTimeCounttmlook(
                                                20000, 1000);

                                    }

                                    // The first nod must also be backed by phone movement:
                                    // getLiminalValue below 2 rejects this success, and the frame
                                    // waits for another. Example: readings 0, 2, 6, 5, 1 give an
                                    // amplitude of 6 and pass.
                                    if (mMothe == FaceLiveDetect.THID_METHOD_NOD && nStatusSignlookN) {
                                        // b 点头的力度判断
                                        Double b = Math.abs(getLiminalValue());
                                        Log.i(TAG2, "b=" + b);
                                        Log.i("info1", b + "---------------------------" + sensorValues.size());
                                        if (b < 2) {
                                            nStatusSign = 7;
                                            Log.i(TAG67, "=20");
                                            Log.i("info1", "活检不通过");
                                            mMothe = FaceLiveDetect.THID_METHOD_NOD;
                                            Log.d(TAG71, "=20");

                                            return;
                                        } else {
                                            Log.d(TAG71, "=2");
                                            Log.i("info1", "通过");
                                            Log.i(TAG67, "活检通过");
                                        }
                                    }
                                    nSuccessCnt++;
                                    // The third counted success passes the check; the pass
                                    // handling below runs on this same frame.
                                    if (nSuccessCnt >= 3) {
                                        mMyTimeCount.stopTimer();
                                        isLiveDetectstart = false;
                                        isLivePassed = true;

                                    } else {
                                        // delecteNext makes the next single-face frame load
                                        // positionstwo[ntimes] into the wrapper.
                                        ntimes++;
                                        delecteNext = true;
                                        // First success: release the up/down prompts, stop
                                        // collecting sensor readings, vibrate, start the pause
                                        // timer, swap the action layout and idle the wrapper until
                                        // the next frame sets positionstwo[1].
                                        if (nSuccessCnt == 1) {
                                            mediaPlayeruphone.release();
                                            mediaPlayerdownphone.release();
                                            FaceLiveDetectWrapper.setStartSensor(true);
                                            mContinuous = false;
                                            // Alternating off and on durations in milliseconds,
                                            // starting with a 100 ms wait; repeat index -1 plays
                                            // the pattern once.
                                            long[] pattern = {100, 400, 100,
                                                    400}; // 停止 开启 停止 开启
                                            vibrator.vibrate(pattern, -1);
                                            isLiveDetectslown = false;
                                            if (null != mMyTimeCounttm) {
                                                mMyTimeCounttm.cancel();
                                                mMyTimeCounttm = new MyTimeCounttm(
                                                        20000, 1000);
                                                mMyTimeCounttm.start();
                                            }
                                            isLivePassed = false;
                                            // ntimes has just risen from 0, so the ntimes == 1
                                            // branch is the one taken after the first success.
                                            if (ntimes == 0) {

                                            } else if (ntimes == 1) {
                                                if (positionstwo[0] == FaceLiveDetect.THID_METHOD_GAZE_EXTEND) {
                                                    ll_gaze.startAnimation(animR2L_out1);
                                                } else if (positionstwo[0] == FaceLiveDetect.THID_METHOD_SHAKE) {
                                                    llShake.startAnimation(animR2L_out3);
                                                } else if (positionstwo[0] == FaceLiveDetect.THID_METHOD_NOD) {
                                                    llNod.startAnimation(animR2L_out2);
                                                }
                                                if (positionstwo[1] == FaceLiveDetect.THID_METHOD_SHAKE) {
                                                    llShake.setVisibility(View.VISIBLE);
                                                    llShake.startAnimation(animR2L_in1);
                                                    adShake.start();
                                                    mediaPlayershake.start();
                                                    txtMessage.setText("请缓慢摇头");
                                                }
                                                else if (positionstwo[1] == FaceLiveDetect.THID_METHOD_NOD) {
                                                        // A second nod is shown with the right-hand layout
                                                        // and its own animation, not the layout used for the
                                                        // first nod.
                                                        ll_right.setVisibility(View.VISIBLE);
                                                        ll_right.startAnimation(animR2L_in1);
                                                        adright.start();
                                                        txtMessage.setText("请缓慢点头");
                                                    try {
                                                        mediaPlayernodJust.prepare();
                                                    } catch (IllegalStateException e) {
                                                        e.printStackTrace();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    mediaPlayernodJust.start();
                                                }
                                                 else if (positionstwo[1] == FaceLiveDetect.THID_METHOD_GAZE_EXTEND) {
                                                    mMyTimeCounttmlook = new MyTimeCounttmlook(
                                                            20000, 1000);

                                                    mMyTimeCounttmlook.start();
                                                    ll_gaze.setVisibility(View.VISIBLE);
                                                    ll_gaze.startAnimation(animR2L_in1);
                                                    txtMessage.setText("请注视屏幕");
                                                   try {
                                                        mediaPlayergaze.prepare();
                                                            } catch (IllegalStateException e) {
                                                    e.printStackTrace();
                                                        } catch (IOException e) {
                                                    e.printStackTrace();
                                                        }
                                                    mediaPlayergaze.start();
                                                }
                                                // The phone-movement check applies only to the first
                                                // action.
                                                nStatusSignlookN = false;

                                                // Idle keeps the wrapper from judging the next
                                                // action until the next frame loads it.
                                                int[] methodarray = new int[1];
                                                methodarray[0] = LiveDetect.THIDMovementType.Idle
                                                        .ordinal();
                                                mMothe = LiveDetect.THIDMovementType.Idle
                                                        .ordinal();
                                                Log.i("methodIdx=",
                                                        LiveDetect.THIDMovementType.Idle
                                                                .ordinal()
                                                                + "");
                                                liveDetProc.liveDetectSetMethod(methodarray);
                                            }
                                        }

                                    }

                                }
                            }
                            fps++;
                        }
                    }

                    // Pass handling: the best guidance frame is saved through FileUtils, whose
                    // callback fills mBitmapList while isLivePassed is true, and finishActivity
                    // builds the result.
                    if (isLivePassed) {

                        // When the best index is out of range or its frame is null, the pass
                        // becomes a failure with reason 002.
                        if (mByteLastPass.size() >= mSavePicBestIndex + 1
                                && mByteLastPass.get(mSavePicBestIndex) != null) {
                            FileUtils.savePicByBlur(
                                    mByteLastPass.get(mSavePicBestIndex),
                                    mFileCallback);
                            if (positionstwo[1] == FaceLiveDetect.THID_METHOD_GAZE_EXTEND) {
                                ll_gaze.setVisibility(View.GONE);
                            } else if (positionstwo[1] == FaceLiveDetect.THID_METHOD_SHAKE) {
                                llShake.setVisibility(View.GONE);
                            } else if (positionstwo[1] == FaceLiveDetect.THID_METHOD_NOD) {
                                ll_right.setVisibility(View.GONE);
                            }
                            txtMessage.setText("照片采集成功");
                            ll_left.setVisibility(View.VISIBLE);
                            ll_left.startAnimation(animR2L_out6);
                            isLivePassed = true;
                            mMyTimeCounttm.cancel();
                            mMyTimeCounttmlook.cancel();
                            mMyTimeCount.stopTimer();
                            ll_gaze.setVisibility(View.GONE);
                            delecte = false;
                            finishActivity();
                        } else {
                            isLiveDetectstart = false;
                            isLivePassed = false;
                            if (mMothe == FaceLiveDetect.THID_METHOD_GAZE_EXTEND) {
                                ll_gaze.startAnimation(animR2L_out1);
                            } else if (mMothe == FaceLiveDetect.THID_METHOD_SHAKE) {
                                llShake.startAnimation(animR2L_out3);
                            } else if (mMothe == FaceLiveDetect.THID_METHOD_NOD) {
                                llNod.startAnimation(animR2L_out2);
                            }

                            mMyTimeCounttm.cancel();
                            mMyTimeCounttmlook.cancel();
                            mMyTimeCount.stopTimer();
                            ll_gaze.setVisibility(View.GONE);
                            delecte = false;
                            mBadReason = "002";
                            finishActivity();
                        }

                    }
                } else {
                    Log.d(TAG35, "else");
                    if (iiiumine_tv_s.isShown()) {
                        iiiumine_tv_s.setVisibility(View.GONE);
                        Log.d(TAG38, "开始引导6666");
                    }

                    // The guidance branch also runs the wrapper, which is in idle mode here, to
                    // get face counts and continuity states.
                    FaceLiveDetectWrapper.RetValueFromAlgo mRetValuefromAlgo = new FaceLiveDetectWrapper.RetValueFromAlgo();
                    liveDetProc.liveDetecting(data, mRetValuefromAlgo,
                            faceDetcRect, facePointDist);

                    nStatusSign = mRetValuefromAlgo.statusSign;
                    faceNum = mRetValuefromAlgo.faceNum;
                    nStatusSign3D = mRetValuefromAlgo.statusSign3D;
                    mStatusSignT2 = mRetValuefromAlgo.statusSkinColor;
                    // Continuity window once five good frames are in. While no clean frame has
                    // been seen, each BadContinuity frame clears the buffered frames and returns.
                    // The first clean frame starts a 600 ms window in which breaks still only
                    // clear the buffer. After that, a break fails with reason 003.
                    if (mIsNeedFileNew) {

                        long curTime = System.currentTimeMillis(); // 获取当前帧的时间戳

                        if (((curTime - lastUpdateTime < UPTATE_INTERVAL_TIME) || UPTATE_INTERVAL_TIME_NEW == 0) &&
                                (LiveDetect.THIDMovementLiveState.BadContinuity == mRetValuefromAlgo.movementLiveState)) {
                            Log.d(TAG35, "连续性失败0");
                            mByteLastPass.clear();
                            // Resets the fill index so qualityCheckForGuide refills the buffer
                            // from slot 0; the old scores are overwritten as slots are refilled.
                            mSaveBitmapIndex = 0;
                            return;
                        } else {
                            if (UPTATE_INTERVAL_TIME_NEW < 1) {
                                UPTATE_INTERVAL_TIME_NEW++;
                                Log.d(TAG35, "连续性失败0开始计时");
                                lastUpdateTime = curTime;
                            }
                        }
                        Log.d(TAG72, "连续性检测" + faceNum);

                        if (LiveDetect.THIDMovementLiveState.BadContinuity == mRetValuefromAlgo.movementLiveState) {
                            Log.d(TAG72, "连续性失败1");
                            isLiveDetectstart = false;
                            isLivePassed = false;
                            mMyTimeCounttm.cancel();
                            mMyTimeCounttmlook.cancel();
                            mMyTimeCount.stopTimer();
                            ll_gaze.setVisibility(View.GONE);
                            delecte = false;
                            mBadReason = "003";
                            finishActivity();
                            return;
                        }
                    }
                    // Guidance scoring continues until step 4 of mHandler2's countdown clears
                    // mDontGuaderStart.
                    if (mDontGuaderStart) {
                        //  引导阶段的检测
                        Log.d(TAG41, "mediaPlayernod.setOnCompletionListenerrrrrrrrrr");

                        if (iiiumine_tv_s.isShown()) {
                            iiiumine_tv_s.setVisibility(View.GONE);
                            Log.d(TAG38, "开始引导6666");
                        }
                        Log.d(TAG33, "开始引导1");
                        // Fixed guide box in frame coordinates (210,150)-(300,500) that
                        // qualityCheckForGuide compares with the detected face.
                        FaceDetect.THIDFaceRect rect = new FaceDetect.THIDFaceRect();
                        rect.left = 210;
                        rect.top = 150;
                        rect.right = 300;
                        rect.bottom = 500;
                        qualityCheckForGuide(rect, data);
                    }
                }
            }
        }


    }

    // JPEG quality 80 for pic_result; a null bitmap throws NullPointerException.
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    // JPEG quality 60 for pic_thumbnail; a null bitmap throws NullPointerException.
    public byte[] Bitmap3Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        return baos.toByteArray();
    }

    // 释放声音资源
    private void relseMediaPlayer() {
        if (mediaPlayershake != null) {
            mediaPlayershake.release();
        }
        if (mediaPlayergaze != null) {
            mediaPlayergaze.release();
        }
        if (mediaPlayerpass != null) {
            mediaPlayerpass.release();
        }
         if (null != mediaPlayerFaceInSides) {
             mediaPlayerFaceInSides.release();
         }
        if (null != mediaPlayernodJust) {
            mediaPlayernodJust.release();
        }
        if (null != mediaPlayernod) {
            mediaPlayernod.release();
        }
        if (null != mediaPlayeruphone) {
            mediaPlayeruphone.release();
        }
        if (null != mediaPlayerdownphone) {
            mediaPlayerdownphone.release();
        }
    }



    // The mirror runs when isNeedMirror is set, which setDefaultValue does. isNeedFlip is never
    // set in this class, so only the mirror runs.
    public void mirroAndFlip(byte[] faceData, int imageWidth, int imageHeight) {
        if (isNeedMirror) {
            UvcInputAPI.UVCYuvSPMirror(imageWidth, imageHeight, faceData, 90, 1);
        }
        if (isNeedFlip) {
            UvcInputAPI.UVCYuvFlip(imageWidth, imageHeight, faceData);
        }
    }



    // Fisher-Yates shuffle of positions: each index i from 2 down to 0 swaps with a random index
    // from 0 to i, which gives each of the six orders equal odds.
    public void changePosition() {
        for (int i = 2; i >= 0; i--) {
            exchange(random.nextInt(i + 1), i);
        }
    }

    private void exchange(int i, int j) {
        int temp = positions[i];
        positions[i] = positions[j];
        positions[j] = temp;
    }

    // Deletes the files directly in the directory and recurses into subdirectories, which are
    // emptied of files but kept. Returns true only when at least one subdirectory was found; a
    // missing path or a plain file gives false.
    public static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            String[] names = file.list();
            flag = false;
            for (int i = 0; i < names.length; i++) {
                File temp;
                if (path.endsWith(File.separator)) {
                    temp = new File(path + names[i]);
                } else {
                    temp = new File(path + File.separator + names[i]);
                }
                if (temp.isFile()) {
                    temp.delete();
                }
                if (temp.isDirectory()) {
                    // 子目录只清空其中文件
                    delAllFile(path + "/" + names[i]);
                    flag = true;
                }
            }
            return flag;
        }
        return flag;
    }

    // Any exception from the check is swallowed and reported as false.
    public static boolean fileIsExists(String path) {
        boolean exists = false;
        try {
            if (new File(path).exists()) {
                exists = true;
            }
        } catch (Exception e) {
        }
        return exists;
    }

    private void dissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // Reuses one dialog across calls, creating it only the first time.
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载，请稍后...");
        progressDialog.show();
    }

    // Reads the whole file in 1 KB chunks; returns null if the file cannot be opened or read.
    private byte[] image2byte(String path) {
        byte[] data = null;
        try {
            FileInputStream input = new FileInputStream(new File(path));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    data = output.toByteArray();
                    output.close();
                    input.close();
                    return data;
                }
                output.write(buffer, 0, read);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    // Same whole-file read as image2byte; null on failure.
    private byte[] image3byte(String path) {
        byte[] data = null;
        try {
            FileInputStream input = new FileInputStream(new File(path));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    data = output.toByteArray();
                    output.close();
                    input.close();
                    return data;
                }
                output.write(buffer, 0, read);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    private SurfaceDraw mSurfaceRect = null;
    private final String TAG = "FaceLiveDetectSDK";
    private final String TAG23 = "FaceLiveDetectSDK23";
    private final String TAG28 = "FaceLiveDetectSDK28";
    private final String TAG30 = "FaceLiveDetectSDK30";
    private final String TAG31 = "FaceLiveDetectSDK31";
    private final String TAG32 = "FaceLiveDetectSDK32";
    private final String TAG33 = "FaceLiveDetectSDK33";
    private final String TAG34 = "FaceLiveDetectSDK34";
    private final String TAG35 = "FaceLiveDetectSDK35";
    private final String TAG37 = "FaceLiveDetectSDK37";
    private final String TAG2 = "FaceLiveDetectSDK2";
    private final String TAG22 = "FaceLiveDetectSDK22";
    private final String TAG4 = "FaceLiveDetectSDK4";
    private final String TAG38 = "FaceLiveDetectSDK38";
    private final String TAG200 = "FaceLiveDetectSDK200";
    private final String TAG39 = "FaceLiveDetectSDK39";
    private final String TAG300 = "FaceLiveDetectSDK300";
    private final String TAG41 = "FaceLiveDetectSDK41";
    private final String TAG42 = "FaceLiveDetectSDK42";
    private final String TAG43 = "FaceLiveDetectSDK43";
    private final String TAG65 = "FaceLiveDetectSDK65";
    private final String TAG64 = "FaceLiveDetectSDK64";
    private final String TAG66 = "FaceLiveDetectSDK66";
    private final String TAG68 = "FaceLiveDetectSDK68";
    private final String TAG69 = "FaceLiveDetectSDK69";
    private final String TAG70 = "FaceLiveDetectSDK70";
    private final String TAG400 = "FaceLiveDetectSDK400";
    private final String TAG71 = "FaceLiveDetectSDK71";
    private final String TAG72 = "FaceLiveDetectSDK72";
    private final String TAG88 = "FaceLiveDetectSDK88";
    // Passed unchanged as the colour argument to drawSurfaceView.
    private int GREEN_COLOR = 2131099658;
    // Face boxes from the latest guidance detection; each call replaces it with 20 fresh entries,
    // and mSurfaceRect draws them.
    private FaceDetect.THIDFaceRect[] rect = null;

    /**
     * 引导阶段的人脸质量检测
     */
    public void qualityCheckForGuide(FaceDetect.THIDFaceRect gayFaceRect, byte[] data) {
        byte[] RgbData = null;
        if (UvcInputAPI.isSoLoaded) {
            RgbData = getByteForUVCYuvtoRgb();// rgb
            UvcInputAPI.UVCYuvtoRgb(480, 640, data, RgbData);
        }

        byte[] grayBitmapData = new byte[480 * 640];
        // 将rgb 转换成灰度图
        faceDetectSDK.ARGBtoGray(RgbData, grayBitmapData, 480, 640);
        Rect mDetectArea = new Rect();
        mDetectArea.left = 0;
        mDetectArea.top= 0;
        mDetectArea.right = 480;
        mDetectArea.bottom= 640;
        int[] faceNum = new int[1];
        // Starts at 20, matching the rect slots below; after detection it holds the number of
        // faces that the checks use.
        faceNum[0] = 20;
        int nMinSize = 40;// 人脸最小尺寸

        rect = new FaceDetect.THIDFaceRect[20];
        for (int i = 0; i < 20; i++) {
            rect[i] = new FaceDetect.THIDFaceRect();
        }

        // 灰度数据,宽，高，检测区域，最小的人脸尺寸，得到的人脸框
        faceDetectSDK.THIDFaceDetectVer(1, grayBitmapData, 480, 640,
                mDetectArea, nMinSize, 480, rect, faceNum);
        FaceDetect.THIDFaceQualityScore pFaceFQA = new FaceDetect.THIDFaceQualityScore();
        // 人脸框
        int[] rect2 = {rect[0].left, rect[0].top, rect[0].right,
                rect[0].bottom};
        faceDetectSDK.THIDGetFaceQualityFast(grayBitmapData, rect2,
                pFaceFQA, 480, 640);

        if (faceNum[0] == 1) {

            if (mIsNeedFileNewShow) {
                txtMessage.setText("请将脸部置于提示框中");
            }
            // One face hides the multi-face overlay drawn by the branch below.
            mSurfaceRect.setVisibility(View.GONE);

            // 如果人脸框在主框之内
            if (gayFaceRect.left >= rect[0].left && gayFaceRect.top <= rect[0].top
                    && gayFaceRect.right <= rect[0].right && gayFaceRect.bottom >= rect[0].bottom) {

                Log.d(TAG34,
                        "综合分数=" + pFaceFQA.finalQualityScore);
                float pIlluminationness = pFaceFQA.brightMean;

                // Mean brightness above 50 counts as enough light. Once guidance has passed,
                // isLightPass is false and dark frames are no longer rejected.
                if (pIlluminationness > 50) {
                    // 光照合格
                    iiiumine_tv.setVisibility(View.GONE);
                } else {
                    if(isLightPass) {
                        if (miiimuTime > 3) {
                            iiiumine_tv.setVisibility(View.VISIBLE);
                            iiiumine_tv.setText("光照太暗");
                            Log.d(TAG33, "光照不合格");
                            return;
                        } else {
                            miiimuTime++;
                        }
                    }
                }

                Log.d(TAG31, "加" + mtype);
                mtype++;
                // Exactly five good frames end guidance: start the 20-second overall counter, open
                // the continuity window and start the countdown animation. mtype keeps counting
                // past 5, so this runs once.
                if (mtype == 5) {
                    iiiumine_tv.setVisibility(View.GONE);
                    isLiveDetectstartsecond = false;
                    mMyTimeCount.start();// 开启总倒计时
                    mDontGuader = false;
                    mIsNeedFileNew = true;
                    mIsNeedFileNewShow = false;
                    Log.d(TAG70, "通过");
                    //  倒计时动画
                    mHandler2.sendEmptyMessage(1);
                    isLightPass = false;
                    iiiumine_tv.setVisibility(View.GONE);
                    if (iiiumine_tv_s.isShown()) {
                        iiiumine_tv_s.setVisibility(View.GONE);
                    }
                    Log.d(TAG31, "通过");

                }
                // 已存满时替换分数最低的一帧
                if (mSaveBitmapIndex >= SAVE_YAWANGLE_PIC_MAX_NUM) {
                    iiiumine_tv.setVisibility(View.GONE);
                    float mPfurry = mfloatScore[0];
                    int tmpVar = 0;
                    for (int i = 1; i < SAVE_YAWANGLE_PIC_MAX_NUM; i++) {
                        if (mPfurry > mfloatScore[i]) {
                            mPfurry = mfloatScore[i];
                            tmpVar = i;
                        }
                    }
                    if (pFaceFQA.finalQualityScore > mPfurry) {
                        mfloatScore[tmpVar] = pFaceFQA.finalQualityScore;
                        // Remove then add at the same index keeps mByteLastPass aligned with
                        // mfloatScore.
                        mByteLastPass.remove(tmpVar);
                        mByteLastPass.add(tmpVar, data);
                    }
                    return;
                }
                iiiumine_tv.setVisibility(View.GONE);
                mByteLastPass.add(data);
                mfloatScore[mSaveBitmapIndex] = pFaceFQA.finalQualityScore;
                mSaveBitmapIndex++;
            }

        } else if (faceNum[0] > 1) {
            txtMessage.setText("请保持屏幕中只有一张人脸");
            mSurfaceRect.setVisibility(View.VISIBLE);// 设置第二层显示
            Log.d(TAG68,
                    "光照分数=" + pFaceFQA.brightMean);

            // Scale from frame width to view width, so boxes drawn on the 480-wide frame land on
            // the preview; for a 1080-wide view it is 2.25.
            float x_axis = mSurfaceRect.getWidth() / (float) (480);
            mSurfaceRect.drawSurfaceView(this.rect, faceNum[0], facePointDist,
                    480, 640, x_axis, "ddddd", 0, 0, 0, GREEN_COLOR,
                    (int) (40.0F * x_axis), (int) (40.0F * x_axis), widthPixels);
            mtype = 0;
        }
    }

    // Same detection and scoring as qualityCheckForGuide, but it only shows the overlay and draws
    // the boxes; no counters or buffers change.
    public void qualityCheckForGuide2(byte[] data) {

        if (!mSurfaceRect.isShown()) {
            mSurfaceRect.setVisibility(View.VISIBLE);// 设置第二层显示
        }
        byte[] RgbData = null;
        if (UvcInputAPI.isSoLoaded) {
            RgbData = getByteForUVCYuvtoRgb();// rgb
            UvcInputAPI.UVCYuvtoRgb(480, 640, data, RgbData);
        }

        byte[] grayBitmapData = new byte[480 * 640];
        // 将rgb 转换成灰度图
        faceDetectSDK.ARGBtoGray(RgbData, grayBitmapData, 480, 640);
        Rect mDetectArea = new Rect();
        mDetectArea.left = 0;
        mDetectArea.top= 0;
        mDetectArea.right = 480;
        mDetectArea.bottom= 640;
        int[] faceNum = new int[1];
        faceNum[0] = 20;
        int nMinSize = 40;// 人脸最小尺寸

        rect = new FaceDetect.THIDFaceRect[20];
        for (int i = 0; i < 20; i++) {
            rect[i] = new FaceDetect.THIDFaceRect();
        }
        // 灰度数据,宽，高，检测区域，最小的人脸尺寸，得到的人脸框
        faceDetectSDK.THIDFaceDetectVer(1, grayBitmapData, 480, 640,
                mDetectArea, nMinSize, 480, rect, faceNum);
        FaceDetect.THIDFaceQualityScore pFaceFQA = new FaceDetect.THIDFaceQualityScore();
        // 人脸框
        int[] rect2 = {rect[0].left, rect[0].top, rect[0].right,
                rect[0].bottom};
        faceDetectSDK.THIDGetFaceQualityFast(grayBitmapData, rect2,
                pFaceFQA, 480, 640);
        Log.d(TAG34,
                "光照分数=" + pFaceFQA.brightMean);
        float x_axis = mSurfaceRect.getWidth() / (float) (480);
        mSurfaceRect.drawSurfaceView(this.rect, faceNum[0], facePointDist,
                480, 640, x_axis, "ddddd", 0, 0, 0, GREEN_COLOR,
                (int) (40.0F * x_axis), (int) (40.0F * x_axis), widthPixels);

    }

    // Forwards the result as message 6008 to mHandler, whose handleMessage returns false without
    // acting on it; the result value itself is dropped.
    BaseSurfaceView.BaseSurfaceViewCallback mBaseSurfaceViewCallback = new BaseSurfaceView.BaseSurfaceViewCallback() {
        @Override
        public void onResult(int result) {
            mHandler.sendEmptyMessage(6008);
        }
    };

    // 活体通过后缓存最近的最多5张图片
    FileUtils.FileCallback mFileCallback = new FileUtils.FileCallback() {
        @Override
        public void onResult(Bitmap bitmap) {
            // mNoFaceTooLack always takes the latest bitmap, pass or not, and onDestroy recycles
            // it.
            mNoFaceTooLack = bitmap;
            if (isLivePassed) {
                if (mBitmapList.size() < 5) {
                    mBitmapList.add(bitmap);
                } else {
                    mBitmapList.remove(0);
                    mBitmapList.add(bitmap);
                }
            }
        }
    };

    // Copies the bitmap into a buffer of width*height*4 bytes and converts it to one gray byte per
    // pixel. The size assumes four bytes per pixel; a larger pixel format makes copyPixelsToBuffer
    // throw.
    public byte[] GetGrayRawDataFromBitMap(Bitmap bitLast) {

        ByteBuffer buf = ByteBuffer
                .allocate(bitLast.getWidth() * bitLast.getHeight() * 4);
        bitLast.copyPixelsToBuffer(buf);
        byte[] ARGBRawdata = buf.array();

        byte[] Graybyte = new byte[bitLast.getWidth() * bitLast.getHeight()];

        int nRet = faceDetectSDK.ARGBtoGray(ARGBRawdata, Graybyte,
                bitLast.getWidth(), bitLast.getHeight());

        Log.i(TAG, "ARGBtoGray nRet=" + nRet);

        return Graybyte;

    }

    // -99 means a null bitmap, face box or output array; eyePoint is passed through unchecked, and
    // otherwise the blur detector's own code is returned.
    public int BlurDectFromFile(Bitmap bitmap, FaceDetect.THIDFaceRect faceRect, EyeLocate.THIDEyePointF eyePoint,
                                float[] blurScore, float[] blurResult) {
        int nRet;
        if (bitmap != null && faceRect != null && blurScore != null && blurResult != null) {
            byte[] grayData = GetGrayRawDataFromBitMap(bitmap);
            nRet = mBlurDetect.THIDBlurDect(grayData, bitmap.getWidth(), bitmap.getHeight(), eyePoint,
                    blurScore, blurResult);
        } else {
            nRet = -99;
        }
        return nRet;
    }

    // 检测图片中的人脸，有人脸时切图，无人脸时改用第二张图片
    public int detectAndDisplayResult(Bitmap bitmap) {
        ByteBuffer buf = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
        bitmap.copyPixelsToBuffer(buf);
        byte[] ARGBRawdata = buf.array();
        byte[] Graybyte = new byte[bitmap.getWidth() * bitmap.getHeight()];
        faceDetectSDK.ARGBtoGray(ARGBRawdata, Graybyte, bitmap.getWidth(), bitmap.getHeight());
        Rect mDetectArea = new Rect();
        mDetectArea.left = 0;
        mDetectArea.top = 0;
        mDetectArea.right = bitmap.getWidth();
        mDetectArea.bottom = bitmap.getHeight();
        int width = bitmap.getWidth();
        int[] faceCount = new int[1];
        eyePointf = new EyeLocate.THIDEyePointF[1];
        faceCount[0] = 20;
        FaceRect = new FaceDetect.THIDFaceRect[20];
        for (int i = 0; i < 20; i++) {
            FaceRect[i] = new FaceDetect.THIDFaceRect();
        }
        faceDetectSDK.THIDFaceDetectVer(1, Graybyte, bitmap.getWidth(), bitmap.getHeight(), mDetectArea, 40, width,
                FaceRect, faceCount);
        int left = FaceRect[0].left;
        int top = FaceRect[0].top;
        int right = FaceRect[0].right;
        int bottom = FaceRect[0].bottom;
        Log.i(TAG30, "left=" + left + "right=" + right);
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            if (mBitmapList.size() > 1 && mBitmapList.get(1) != null) {
                detectAndDisplayResult2(mBitmapList.get(1));
            }
        } else {
            float[] pFaceExpScore = {0.0F};
            float[] pLowGrayPer = {0.0F};
            float[] pHighGrayPer = {0.0F};
            float[] pFaceColorPer = {0.0F};
            IlluminateDectFromFile(bitmap, FaceRect[0], pFaceExpScore, pLowGrayPer, pHighGrayPer, pFaceColorPer);
        }
        bitmap.recycle();
        System.gc();
        return faceCount[0];
    }

    // Fallback for the second buffered bitmap: it crops only when a face box is found and
    // otherwise leaves newbitmap as it was. It also recycles its input.
    public int detectAndDisplayResult2(Bitmap bitmap) {
        ByteBuffer buf = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
        bitmap.copyPixelsToBuffer(buf);
        byte[] ARGBRawdata = buf.array();
        byte[] Graybyte = new byte[bitmap.getWidth() * bitmap.getHeight()];
        faceDetectSDK.ARGBtoGray(ARGBRawdata, Graybyte, bitmap.getWidth(), bitmap.getHeight());
        Rect mDetectArea = new Rect();
        mDetectArea.left = 0;
        mDetectArea.top = 0;
        mDetectArea.right = bitmap.getWidth();
        mDetectArea.bottom = bitmap.getHeight();
        int width = bitmap.getWidth();
        int[] faceCount = new int[1];
        eyePointf = new EyeLocate.THIDEyePointF[1];
        faceCount[0] = 20;
        FaceRect = new FaceDetect.THIDFaceRect[20];
        for (int i = 0; i < 20; i++) {
            FaceRect[i] = new FaceDetect.THIDFaceRect();
        }
        faceDetectSDK.THIDFaceDetectVer(1, Graybyte, bitmap.getWidth(), bitmap.getHeight(), mDetectArea, 40, width,
                FaceRect, faceCount);
        int left = FaceRect[0].left;
        int top = FaceRect[0].top;
        int right = FaceRect[0].right;
        int bottom = FaceRect[0].bottom;
        if (left != 0 || top != 0 || right != 0 || bottom != 0) {
            float[] pFaceExpScore = {0.0F};
            float[] pLowGrayPer = {0.0F};
            float[] pHighGrayPer = {0.0F};
            float[] pFaceColorPer = {0.0F};
            IlluminateDectFromFile(bitmap, FaceRect[0], pFaceExpScore, pLowGrayPer, pHighGrayPer, pFaceColorPer);
        }
        bitmap.recycle();
        System.gc();
        return faceCount[0];
    }

    // Detection only: returns the face count and stores the boxes in FaceRect, without cropping or
    // recycling the bitmap.
    public int detectAndDisplayResultGuder(Bitmap bitmap) {
        ByteBuffer buf = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
        bitmap.copyPixelsToBuffer(buf);
        byte[] ARGBRawdata = buf.array();
        byte[] Graybyte = new byte[bitmap.getWidth() * bitmap.getHeight()];
        faceDetectSDK.ARGBtoGray(ARGBRawdata, Graybyte, bitmap.getWidth(), bitmap.getHeight());
        Rect mDetectArea = new Rect();
        mDetectArea.left = 0;
        mDetectArea.top = 0;
        mDetectArea.right = bitmap.getWidth();
        mDetectArea.bottom = bitmap.getHeight();
        int width = bitmap.getWidth();
        int[] faceCount = new int[1];
        eyePointf = new EyeLocate.THIDEyePointF[1];
        faceCount[0] = 20;
        FaceRect = new FaceDetect.THIDFaceRect[20];
        for (int i = 0; i < 20; i++) {
            FaceRect[i] = new FaceDetect.THIDFaceRect();
        }
        faceDetectSDK.THIDFaceDetectVer(1, Graybyte, bitmap.getWidth(), bitmap.getHeight(), mDetectArea, 40, width,
                FaceRect, faceCount);
        return faceCount[0];
    }

    // 按目标宽度等比缩放
    public Bitmap resizeImage(Bitmap bitmap, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = (float) newWidth / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    // Replaces any existing file first. The stream is flushed and closed only when compress
    // reports success, and I/O errors are printed and otherwise ignored, so callers cannot rely on
    // the file existing.
    public void saveBitMapToJPGEFile100(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Same as saveBitMapToJPGEFile100, at JPEG quality 30.
    public void saveBitMapToJPGEFile30(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Same as saveBitMapToJPGEFile100, at JPEG quality 60; getFaceCutImage writes the thumbnail
    // with it.
    public void saveBitMapToJPGEFile60(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Same as saveBitMapToJPGEFile100, at JPEG quality 80; getFaceCutImage writes the first crop
    // with it.
    public void saveBitMapToJPGEFile80(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (!isLiveShow) {

            isLiveShow = true;
            setDefaultValue();
            isLiveDetectstart = true;
            try {
                startPreViewnew(this, this);
            } catch (Exception e) {
                // 权限没打开
                Toast.makeText(getApplicationContext(),
                        "请打开摄像头权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }



    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder.setKeepScreenOn(true);
        int[] methodarray = new int[1];
        // The idle method is set before the camera opens, so the detector has a mode before the
        // first frame.
        methodarray[0] = LiveDetect.THIDMovementType.Idle.ordinal();
        mMothe = methodarray[0];
        liveDetProc.liveDetectSetMethod(methodarray);
        try {
            if (!openCameranew(this, mSurfaceHolder)) {
                Toast.makeText(getApplicationContext(),
                        "摄像头启动异常", Toast.LENGTH_SHORT).show();
                finishActivity();
            }
        } catch (Exception e) {
            // 权限没打开
            Toast.makeText(getApplicationContext(),
                    "请打开摄像头权限", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder.setKeepScreenOn(false);
        try {
            stopCameranew();
        } catch (Exception e) {
            // 权限没打开
            Toast.makeText(getApplicationContext(),
                    "请打开摄像头权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // Releases the face and illumination detectors and toasts whether each release returned 0.
    void uninite() {
        if (faceDetectSDK != null) {
            int nRet = faceDetectSDK.THIDUninitFaceDetect();
            if (nRet == 0) {
                Toast.makeText(getApplicationContext(), "释放SDK成功",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "释放SDK失败" + nRet, Toast.LENGTH_SHORT).show();
            }
        }
        if (LightDect != null) {
            int nRet = LightDect.THIDUnInitIllumineDetect();
            if (nRet == 0) {
                Toast.makeText(getApplicationContext(), "释放光照成功",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "释放光照失败" + nRet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (delecte) {
            isSetMoeth = false;
            if (null != mMyTimeCounttm) {
                mMyTimeCounttm.cancel();
            }
            if (null != mMyTimeCounttmlook) {
                mMyTimeCounttmlook.cancel();

            }
            if (null != mMyTimeCount) {
                mMyTimeCount.cancel();

            }
            isPause = true;

            finishActivity();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStop = false;
        isSetMoeth = false;
        if (mCallbackBitmap != null) {
            mCallbackBitmap.recycle();
        }
        if (newBitmapsuo != null) {
            newBitmapsuo.recycle();
        }
        if (newbitmap != null) {
            newbitmap.recycle();
        }
        for (int i = 0; i < mBitmapList.size(); i++) {
            if (mBitmapList.get(i) != null) {
                mBitmapList.get(i).recycle();
            }
        }
        if (mByteLastPass != null) {
            mByteLastPass.clear();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mNoFaceTooLack != null) {
            mNoFaceTooLack.recycle();
        }
    }

    private boolean isSetMoeth = true;

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            if (null != mMyTimeCounttm) {
                mMyTimeCounttm.cancel();
            }
            if (null != mMyTimeCounttmlook) {
                mMyTimeCounttmlook.cancel();

            }
            if (null != mMyTimeCount) {
                mMyTimeCount.cancel();
            }
            delecte = false;
            isPause = true;
            finishActivity();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    // 当前动作 mMothe
    //  Idle 0
    //  MovementShake 1,   摇头
    //  MovementNod 2,     点头
    int nStatusSign = 0;
    int mStatusSignT2;
    // Set after each counted success so the next single-face frame loads positionstwo[ntimes]
    // once.
    boolean delecteNext = true;
    boolean isStartSound = false;
    // True while the check is live; onPause only ends the activity while it is still set.
    boolean delecte = true;
    // Lets onShake collect readings; it is cleared after the first success.
    boolean mContinuous = true;
    int insoun = -100;
    // Current action sent to the wrapper; it is -100 until surfaceCreated sets Idle.
    int mMothe = -100;
    // Previous sensor reading, used by onShake to detect the first jump above 0.3.
    double mDothe = -100;
    // Makes the sensor jump reach the wrapper only once per run.
    boolean mIsStartSavedisplacement = true;

    int mCountGreazTimeShank = 0;
    int mCountGreazTime = 0;
    boolean isLiveShowDlog = false;
    private static final int MRECHECK_TIME = 100;

    private static final int MRECHECK_GRAE_TIME_SHANK = 2;
    private static final int MRECHECK_GRAE_TIME = 2;
    int mCountTime = 0;// 活检的次数
    boolean mIsHuChi = false;
    boolean mIsBack = false;
    private static final int STATE_START2 = 1;
    private static final int STATE_STOP2 = 2;
    private Random random = new Random();

    // Shuffled by changePosition in onCreate.
    int[] positions = new int[]{0, 1, 2};
    int menthedsandy = -1;
    // Action order for the detection phase: onCreate sets the first two entries, and the third
    // stays the 3D step.
    int[] positionstwo = new int[]{FaceLiveDetect.THID_METHOD_NOD, FaceLiveDetect.THID_METHOD_SHAKE,
            LiveDetect.THIDMovementType.Movement3D.ordinal()};
    // Newest 20 sensor readings taken during the nod action; getLiminalValue reads them.
    ArrayList<Double> sensorValues = new ArrayList<Double>();
    // Created in onCreate; timer threads post UI updates to the main thread through it.
    private Handler mHandler = null;

    ArrayList<Float> accValues = new ArrayList<Float>();
    private int senvlaueNum = 0;
    private float sensorSum = 0;
    private float preSensor = 0;
    private int sensorCount = 0;
    private float SENSOR_G = 9.6f;
    boolean isShake = false;
    boolean isNod = false;

    // Each counter starts at 20 seconds with a one-second tick. mMyTimeCount is started when
    // guidance passes; the other two start only where their code calls start.
    private MyTimeCount mMyTimeCount = new MyTimeCount(20000, 1000);
    MyTimeCounttm mMyTimeCounttm = new MyTimeCounttm(20000, 1000);
    MyTimeCounttmlook mMyTimeCounttmlook = new MyTimeCounttmlook(20000, 1000);

    // Overall countdown on a java.util.Timer thread. Each tick lowers unFinished by one second and
    // posts the display update and timeout check to mHandler; at 0 the check fails with reason
    // 008. start cancels any old Timer first and counts on from the current unFinished, which only
    // the constructor sets.
    class MyTimeCount {

        private int timeSize = 10000;
        private int time = 1000;
        public int unFinished = 0;
        private Timer mTimer = null;
        private TimerTask mTimerTask = null;

        public MyTimeCount(int millisInFuture, int countDownInterval) {
            timeSize = millisInFuture;
            time = countDownInterval;
            // 20000 ms gives 20 seconds; integer division drops any partial second, so 20500 would
            // also give 20.
            unFinished = (int) Math.floor(timeSize / 1000);// 剩余秒数
        }

        public void cancel() {
            stopTimer();
        }

        public void start() {
            startTimer();
        }

        public void startTimer() {
            stopTimer();

            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {

                    @Override
                    public void run() {

                        if (unFinished > 0) {
                            // With the 1000 ms interval the step is 1; an interval under 1000
                            // would make the step 0, and the count would never move.
                            unFinished -= (int) Math.floor(time / 1000);
                            LogUtil.i("info", "倒计时---" + unFinished);
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    tv_count.setText(unFinished + "");
                                    setCountNovmble(unFinished);
                                    // The timeout path fails the check through finishActivity on
                                    // the main thread, after the posted Runnable runs.
                                    if (unFinished == 0) {
                                        // 超时结束
                                        isLiveDetectstart = false;
                                        ll_gaze.setVisibility(View.GONE);
                                        delecte = false;
                                        mBadReason = "008";
                                        finishActivity();
                                    }
                                }
                            });
                        }

                    }
                };
            }
            if ((mTimer != null) && (mTimerTask != null)) {
                Log.i(TAG69, "time=" + time);
                // The first tick comes after one interval, then one per interval. A cancelled
                // Timer cannot be scheduled again, which is why stopTimer nulls it and startTimer
                // builds a new one.
                mTimer.schedule(mTimerTask, time, time);
            }
        }

        public void stopTimer() {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        }
    }

    // Pause timer started after the first success. When unFinished drops below 18 it sets
    // isLiveDetectslown back to true, and at 0 it stops itself. onPreviewFrame cancels it on the
    // first single-face frame after the first tick, so it normally stops at 19.
    class MyTimeCounttm {

        private int timeSize = 10000;
        private int time = 1000;
        public int unFinished = 0;
        private Timer mTimertm = null;
        private TimerTask mTimerTasktm = null;

        public MyTimeCounttm(int millisInFuture, int countDownInterval) {
            timeSize = millisInFuture;
            time = countDownInterval;
            unFinished = (int) Math.floor(timeSize / 1000);
        }

        public void cancel() {
            stopTimer();
        }

        public void start() {
            startTimer();
        }

        public void startTimer() {
            stopTimer();

            if (mTimertm == null) {
                mTimertm = new Timer();
            }
            if (mTimerTasktm == null) {
                mTimerTasktm = new TimerTask() {

                    @Override
                    public void run() {
                        if (unFinished > 0) {
                            unFinished -= (int) Math.floor(time / 1000);
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (unFinished < 18) {
                                        isLiveDetectslown = true;
                                    }
                                }

                            });

                        } else {
                            unFinished = 0;
                            stopTimer();
                        }
                    }
                };
            }
            if ((mTimertm != null) && (mTimerTasktm != null))

                mTimertm.schedule(mTimerTasktm, time, time);

        }

        public void stopTimer() {
            if (mTimertm != null) {
                mTimertm.cancel();
                mTimertm = null;
            }
            if (mTimerTasktm != null) {
                mTimerTasktm.cancel();
                mTimerTasktm = null;
            }

        }

    }

    // Same one-second countdown for the gaze action; from the second tick, when unFinished is
    // below 19, it sets mIsHuChi.
    class MyTimeCounttmlook {

        private int timeSize = 10000;
        private int time = 1000;
        public int unFinished = 0;
        private Timer mTimertmlook = null;
        private TimerTask mTimerTasktmlook = null;

        public MyTimeCounttmlook(int millisInFuture, int countDownInterval) {
            timeSize = millisInFuture;
            time = countDownInterval;
            unFinished = (int) Math.floor(timeSize / 1000);
        }

        public void cancel() {
            stopTimer();
        }

        public void start() {
            startTimer();
        }

        public void startTimer() {
            stopTimer();

            if (mTimertmlook == null) {
                mTimertmlook = new Timer();
            }
            if (mTimerTasktmlook == null) {
                mTimerTasktmlook = new TimerTask() {

                    @Override
                    public void run() {
                        if (unFinished > 0) {
                            unFinished -= (int) Math.floor(time / 1000);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (unFinished < 19) {
                                        mIsHuChi = true;
                                        Log.d(TAG22, "333");
                                    }

                                }
                            });

                        } else {
                            unFinished = 0;
                            stopTimer();
                        }
                    }
                };
            }
            if ((mTimertmlook != null) && (mTimerTasktmlook != null))

                mTimertmlook.schedule(mTimerTasktmlook, time, time);

        }

        public void stopTimer() {
            if (mTimertmlook != null) {
                mTimertmlook.cancel();
                mTimertmlook = null;
            }
            if (mTimerTasktmlook != null) {
                mTimerTasktmlook.cancel();
                mTimerTasktmlook = null;
            }

        }

    }

    private static final int TIME_COUNT_ONE = 22;
    private static final int TIME_COUNT_SECOND = 33;

    // Measures the swing of the newest sensor readings. It takes the extreme before the last turn
    // of the curve, looks back at most ten values for the opposite extreme, and returns max minus
    // min. Fewer than two readings give 0, as do two or more mean crossings between the extremes.
    // Example: 0, 2, 6, 5, 1 ends falling; max is 6 at index 2, min is 0 at index 0, the mean is
    // 2.8, one crossing is found, and the result is 6.
    private Double getLiminalValue() {
        Double max = 0.0;
        Double min = 0.0;
        // 极大值下标
        int maxIndex = 0;
        // 极小值下标
        int minIndex = 0;
        // 穿越均值的次数
        int shockCount = 0;
        // 存放最多10个候选值
        ArrayList<Double> list = new ArrayList<Double>();

        int size = sensorValues.size();
        // 数据不足两个时直接返回
        if (size < 2) {
            return 0.0;
        } else {
            // 判断取第一个极大值还是极小值
            if (sensorValues.get(size - 1) > sensorValues.get(size - 2)) {
                // 记录最后一个下标；一路上升、没有极小值时取第一个值
                int last = 0;
                min = sensorValues.get(0);
                // The scan stops at i = 2, so a turn between the first two readings is not found;
                // last then stays 0 and only the first reading is a candidate.
                for (int i = size - 1; i > 1; i--) {
                    if (sensorValues.get(i) < sensorValues.get(i - 1)) {
                        min = sensorValues.get(i);
                        minIndex = i;
                        last = i - 1;
                        break;
                    }
                }
                if (last >= 9) {
                    for (int i = last; i >= last - 9; i--) {
                        list.add(sensorValues.get(i));
                    }
                } else {
                    for (int i = last; i >= 0; i--) {
                        list.add(sensorValues.get(i));
                    }
                }
                Collections.sort(list);
                // After sorting, the last element is the largest, so this picks the top of the up
                // to ten candidates.
                if (list.get(list.size() - 1) > list.get(0)) {
                    max = list.get(list.size() - 1);
                } else {
                    max = list.get(0);
                }
                Log.i("info1", "10个里最大的值" + max);

                // 判断最后一个值是否为极大值
                if (max < sensorValues.get(size - 1)) {
                    max = sensorValues.get(size - 1);
                }
                // 取出对应下标（按同一对象比较）
                for (int i = 0; i <= sensorValues.size() - 1; i++) {
                    // Compares references: max is one of the Double objects from sensorValues, so
                    // this finds that exact entry; if none matches, maxIndex stays 0.
                    if (max == sensorValues.get(i)) {
                        maxIndex = i;
                        break;
                    }
                    maxIndex = 0;
                }
            } else {
                int last = 0;
                for (int i = size - 1; i > 1; i--) {
                    if (sensorValues.get(i) > sensorValues.get(i - 1)) {
                        max = sensorValues.get(i);
                        maxIndex = i;
                        last = i - 1;
                        break;
                    }
                }

                // When no rise is found, last stays 0, the candidate list is skipped and min keeps
                // its starting 0.0 unless the newest reading is lower.
                if (last > 0) {
                    if (last >= 9) {
                        for (int i = last; i >= last - 9; i--) {
                            list.add(sensorValues.get(i));
                        }
                    } else {
                        for (int i = last; i >= 0; i--) {
                            list.add(sensorValues.get(i));
                        }
                    }

                    Collections.sort(list);
                    if (list.get(list.size() - 1) > list
                            .get(0)) {
                        min = list.get(0);
                    } else {
                        min = list.get(list.size() - 1);
                    }
                }

                Log.i("info1", "10个里最小的值" + min);

                // 判断最后一个值是否为极小值
                if (min > sensorValues.get(size - 1)) {
                    min = sensorValues.get(size - 1);
                }

                // 取出对应下标（按同一对象比较）
                for (int i = 0; i <= sensorValues.size() - 1; i++) {
                    if (min == sensorValues.get(i)) {
                        minIndex = i;
                        break;
                    }

                    minIndex = 0;
                }
            }

            // 计算均值
            float sum = 0.0F;
            for (int i = 0; i < size; i++) {
                sum = (float) (sum + sensorValues.get(i));
            }
            float avg = sum / size;
            // Counts crossings of the mean only between the two extremes, in the direction from
            // the earlier extreme to the later one.
            if (maxIndex > minIndex) {
                // 记录均值震荡次数
                for (int i = minIndex; i < maxIndex; i++) {
                    if (sensorValues.get(i) <= avg
                            && sensorValues.get(i + 1) >= avg) {
                        shockCount++;// 从下往上穿越均值
                    }
                }
            } else {
                // 记录均值震荡次数
                for (int i = maxIndex; i < minIndex; i++) {
                    if (sensorValues.get(i) >= avg
                            && sensorValues.get(i + 1) <= avg) {
                        shockCount++;// 从上往下穿越均值
                    }
                }
            }
            Log.i("info1", "maxIndex:" + maxIndex + "--minIndex:" + minIndex);
            Log.i("info1", "max:" + max + "---min:" + min + "---center:" + avg
                    + "--count:" + shockCount);
            // 穿越均值2次及以上视为无效
            if (shockCount >= 2) {
                return 0.0;
            } else {
                return max - min;
            }
        }
    }

    /**
     * 判断设备是否有摄像头
     */
    public boolean checkCameraHardwarenew(Context context) {
        if (context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // 这台设备上有摄像头
            Log.i("test", context.getPackageManager() + "");
            Log.i("test", PackageManager.FEATURE_CAMERA + "name");
            return true;
        } else {
            // 这台设备上没有摄像头
            return false;
        }

    }

    /**
     * 动画提示的打开
     */
    private void showAnimDrawable(int type) {
        if (type == FaceLiveDetect.THID_METHOD_SHAKE) {
            llShake.setVisibility(View.VISIBLE);
        } else if (type == FaceLiveDetect.THID_METHOD_NOD) {
            llNod.setVisibility(View.VISIBLE);// 点头
        } else if (type == FaceLiveDetect.THID_METHOD_GAZE_EXTEND) {
            mMyTimeCounttmlook = new MyTimeCounttmlook(20000, 1000);

            mMyTimeCounttmlook.start();
            ll_gaze.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    public static Camera OpenCameraFrontOrBacknew(int type) {
        Camera mCamera = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int camIndex = 0; camIndex < cameraCount; camIndex++) {
            Camera.getCameraInfo(camIndex, cameraInfo);
            if (cameraInfo.facing == type) {
                try {
                    mCamera = Camera.open(camIndex);

                } catch (Exception e) {
                    // 打开失败时返回 null
                }
                break;
            }
        }

        return mCamera;

    }

    /**
     * 开启摄像头
     */
    @SuppressLint("InlinedApi")
    @TargetApi(9)
    public boolean openCameranew(Context context, SurfaceHolder surfaceHolder) {
        boolean isSuccess = true;
        if (Build.MODEL.equalsIgnoreCase("ATH-UL00")) {
            mCamera = OpenCameraFrontOrBacknew(Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            mCamera = OpenCameraFrontOrBacknew(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(surfaceHolder);
                if (Build.MODEL.equalsIgnoreCase("ATH-UL00")) {
                    setCameraDisplayOrientationnew(context,
                            Camera.CameraInfo.CAMERA_FACING_BACK, mCamera);
                } else {
                    setCameraDisplayOrientationnew(context,
                            Camera.CameraInfo.CAMERA_FACING_FRONT, mCamera);
                }
            } catch (IOException e) {
                e.printStackTrace();
                stopCameranew();
            }
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    // Clears the preview callback before stopping, so no frame reaches onPreviewFrame during
    // release; calling it again does nothing, because mCamera becomes null.
    public void stopCameranew() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 设置预览方向
     */
    @SuppressLint("NewApi")
    public boolean setCameraDisplayOrientationnew(Context context,
                                                  int cameraId, Camera camera) {
        int degrees0 = 0;
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        // 获取屏幕方向
        int rotation = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getRotation();
        // 屏幕的角度
        int degrees = 0;
        boolean needRotate = false;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                Log.d(TAG39, "degrees0==" + degrees);
                needRotate = false;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                Log.d(TAG39, "degrees1==" + degrees);
                needRotate = false;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                Log.d(TAG39, "degrees2==" + degrees);
                needRotate = true;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                needRotate = false;
                Log.d(TAG39, "degrees3==" + degrees);
                break;
        }
        int result;
        // Selects which facing counts as mirrored: front (1) normally, back (0) on the named
        // model, matching the camera that openCameranew opens there.
        if (Build.MODEL.equalsIgnoreCase("ATH-UL00")) {
            degrees0 = 0;
        } else {
            degrees0 = 1;
        }
        if (info.facing == degrees0) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
        if (Build.MODEL.equalsIgnoreCase("ATH-UL00")) {
            // On the named model the preview is forced to 90 degrees after the computed value is
            // applied; mIsNeedFile still follows the computed result.
            camera.setDisplayOrientation(90);
        }
        if (result == 270) {
            mIsNeedFile = true;
        }
        return needRotate;

    }

    // 设置分辨率
    public void setCameraParametersnew(int width) {
        if (mCamera != null) {
            // 拿到相机参数
            Camera.Parameters parameters = mCamera.getParameters();
            // 预览尺寸
            String str1 = parameters.get("preview-size-values");
            if (StringUtils.isNotNull(str1)) {
                getSuitableWidthnew(str1, width);
            }
            parameters.setPreviewSize(640, 480);

            // 图片尺寸
            String str2 = parameters.get("picture-size-values");
            if (StringUtils.isNotNull(str2)) {
                getSuitableWidthnew(str2, width);
            }
            parameters.setPictureSize(640, 480);// 设置照片大小

            mCamera.setParameters(parameters);
        }
    }

    // 倒计时数字显示，十位和个位
    void setCountNovmble(int count) {
        if (count >= 0 && count <= 20) {
            tv_count1.setImageDrawable(getResources().getDrawable(countArray[count / 10]));
            tv_count2.setImageDrawable(getResources().getDrawable(countArray[count % 10]));
        }
    }

    /**
     * 开始预览
     */
    public void startPreViewnew(Camera.PreviewCallback pc, Camera.AutoFocusCallback af) {

        if (mCamera == null) {

            Log.e("info", "null == mCamera");
        } else {
            int width = 480;
            setCameraParametersnew(width);
            Log.e("info", "setCameraParametersnew");
            mCamera.setPreviewCallback(pc);
            mCamera.startPreview();
            Log.e("info", "mCamera.startPreview()");

            mCamera.autoFocus(af);// 自动聚焦
        }

    }

    // Splits a comma-separated list of WxH sizes and tracks the smallest gap between a listed
    // width and the target, starting from 1000; a malformed entry throws NumberFormatException.
    void getSuitableWidthnew(String str1, int width) {
        String[] size = str1.split(",");
        int offset = 1000;
        for (int i = 0; i < size.length; i++) {
            String[] WidthHeight = size[i].split("x");
            int tmpoffset = Math.abs(Integer.parseInt(WidthHeight[0]) - width);
            if (offset > tmpoffset) {
                offset = tmpoffset;
            }
        }
    }

    // Binds the countdown overlay and digit images and starts the waiting animation; onCreate
    // calls it first, before initView. countArray maps the digits 0 to 9 to drawables for
    // setCountNovmble.
    public void initView2() {
        anim_head_rl = (RelativeLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "anim_head_rl"));
        mRelativeLayout_show = (RelativeLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
                "RelativeLayout_show"));
        img_wait = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "img_wait"));
        img_count = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "img_count"));
        img_count1 = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "img_count1"));
        img_count2 = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "img_count2"));

        animation = AnimationUtils.loadAnimation(this,
                ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_waiting_anim"));

        animation2 = AnimationUtils.loadAnimation(this,
                ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_alpha"));
        animation1 = AnimationUtils.loadAnimation(
                this,
                ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_alpha"));
        countArray = new int[]{
                ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_0"),
                ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_1"),
                ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_2"),
                ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_3"),
                ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_4"),
                ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_5"),
                ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_6"),
                ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_7"),
                ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_8"),
                ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_9")
        };
        img_wait.startAnimation(animation);

    }

    // Countdown driven by message 1, stepping mCount2 from 0 to 4 with 420 ms between steps and
    // 1000 ms before the last. Step 3 shows the head animation and plays the nod prompt, whose
    // completion opens detection; step 4 stops guidance scoring. Nothing runs once isStop is
    // false, and a pause at step 3 ends the chain, because no further message is sent.
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isStop)
                switch (msg.what) {
                    case 1:
                        if (mCount2 == 0) {
                            Log.d(TAG70, "通过1");
                            mRelativeLayout_show.setVisibility(View.VISIBLE);
                            mHandler2.sendEmptyMessageDelayed(1, 420);
                            img_count.setVisibility(View.VISIBLE);
                            img_count1.setVisibility(View.GONE);
                            img_count2.setVisibility(View.GONE);
                            Log.d(TAG23, "mCount2 ==0");
                            mCount2++;
                        } else if (mCount2 == 1) {
                            Log.d(TAG70, "通过2");
                            ISTATE_TIME_COUNT = false;
                            mHandler2.sendEmptyMessageDelayed(1, 420);
                            img_count.setVisibility(View.GONE);
                            img_count2.setVisibility(View.VISIBLE);
                            img_count1.setVisibility(View.GONE);
                            Log.d(TAG23, "mCount2 ==1");
                            STATE_TIME_COUNT = 0;
                            ISTATE_TIME_COUNT = true;
                            mHandler2.sendEmptyMessage(STOP_ANIML);
                            mCount2++;
                        } else if (mCount2 == 2) {
                            Log.d(TAG70, "通过3");
                            ISTATE_TIME_COUNT = false;
                            mHandler2.sendEmptyMessageDelayed(1, 420);
                            img_count.setVisibility(View.GONE);
                            img_count2.setVisibility(View.GONE);
                            img_count1.setVisibility(View.VISIBLE);
                            Log.d(TAG23, "mCount2 ==2");
                            STATE_TIME_COUNT = 0;
                            ISTATE_TIME_COUNT = true;
                            mHandler2.sendEmptyMessage(STOP_ANIML);
                            mCount2++;

                        } else if (mCount2 == 3) {
                            // Skipping while paused sends no new message, so the countdown never
                            // reaches step 4.
                            if (isPause) {

                            } else {
                                ISTATE_TIME_COUNT = false;
                                anim_head_rl.setVisibility(View.VISIBLE);
                                mRelativeLayout_show.setVisibility(View.GONE);
                                facemake_second.setVisibility(View.INVISIBLE);
                                facemake_fist.setVisibility(View.VISIBLE);
                                isLiveShowDlog = true;

                                adNod.start();
                                txtMessage.setText("请上下小幅晃动手机");
                                try {
                                    mediaPlayernod.prepare();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Log.d(TAG41,
                                        "mediaPlayernod.setOnCompletionListener35");

                                mediaPlayernod.start();

                                Log.d(TAG33, "33");
                                Log.d(TAG23, "mCount2 == 3");
                                // The longer delay gives the nod prompt time to start before
                                // guidance scoring stops.
                                mHandler2.sendEmptyMessageDelayed(1, 1000);
                                mCount2++;
                            }
                        } else if (mCount2 == 4) {
                            if (isPause) {

                            } else {
                                mDontGuaderStart = false;// 进入正式检测
                            }


                        }
                        break;
                    default:
                        break;
                }
        }
    };
    private Animation animation = null;
    private ImageView img_wait = null;
    private ImageView img_count = null;
    private ImageView img_count1 = null;
    private ImageView img_count2 = null;
    // Countdown step; it starts at 0 and is never reset, so the sequence runs once per activity.
    private int mCount2;
    private RelativeLayout anim_head_rl = null;
    private RelativeLayout mRelativeLayout_show = null;
    private boolean ISTATE_TIME_COUNT = true;

    private Animation animation2 = null;
    private Animation animation1 = null;
    private int[] countArray = null;
    private int STATE_TIME_COUNT = 0;
}
