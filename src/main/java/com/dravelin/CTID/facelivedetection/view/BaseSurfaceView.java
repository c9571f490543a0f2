/*
 * Plays one of ten raw resources at a time, moving all MediaPlayer work onto a dedicated
 * HandlerThread. The public play(index) and stop() methods only post messages. PlayerHandler then
 * runs handlePlay or handleStop on that thread, in posting order. handlePlay looks the index up in
 * map, which initRes fills in the constructor, then builds a fresh player and registers this
 * object as its prepared, error and completion listener. The MediaPlayer callbacks move playState
 * through PREPARED, PLAY, OVER, STOP or ERROR, and the state arrays decide which moves start or
 * release the player.
 */
package com.dravelin.CTID.facelivedetection.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dravelin.CTID.facelivedetection.utils.StringUtils;
import com.dravelin.CTID.utilty.ToolsUtilty;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BaseSurfaceView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    private static final int PLAYER_MSG_START = 100;
    private static final int PLAYER_MSG_STOP = 101;
    private static final int PLAYER_MSG_SEEKTO = 102;
    private static final int PLAYER_MSG_PAUSE = 103;
    private static final int PLAYER_MSG_RESUME = 104;
    private final int CURRENT_TIME = 14;
    static final int ISERR = 100;
    static final int ISSTOP = 101;
    static final int ISCOMPLETE = 102;
    /*************************************************
     * 播放状态 STATE_INIT 初始状态或者url改变状态 STATE_PREPARED 准备就绪 STATE_PLAY 播放状态
     * STATE_PAUSE 暂停状态 COMPLETE 播放完成 STATE_STOP 停止状态 输出 STATE_ERROR 播放异常
     *************************************************/
    public static final int STATE_INIT = -1;
    public static final int STATE_PREPARED = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_BUFFER = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_STOP = 5;
    public static final int STATE_OVER = 6;
    /**
     * Written by handlePlay, releaseResource and the MediaPlayer callbacks; read by getStatus and
     * used as the key for the state-array checks.
     */
    private int playState;// mthedia player 的播放状态
    private boolean mStartWhenPrepared;// 多媒体是否准备就绪则开始播放
    private int mSeekWhenPrepared; // 准备时检索到当前集
    private TimerTask task = null;
    private Timer timer = null;
    /**
     * Index from the last play call; onCompletion compares it with 9 and then sets it to -1, so
     * the result callback fires once per play of that entry.
     */
    private int curIndex;
    int mSeekPlayPosition = 0;// 播放进度条的位置
    int currentPosition = 0;// 多媒体播放器的当前播放时间
    boolean hasCompleted;
    int mBufferCount = 0;
    // view based
    private int mVideoWidth;
    private int mVideoHeight;
    private int mDuration = 0;
    /**
     * 播放回调
     */
    private BaseSurfaceViewCallback mBaseSurfaceViewCallback;
    private boolean isCallback;
    private MediaPlayer mMediaPlayer = null;
    private Context mContext = null;
    private boolean isPause = false;
    private boolean ifNeedResumePlay = false;

    private boolean isRunSeek;
    private boolean mControlPanelShow = true;
    private int mCurrentBufferPercentage;
    private boolean isOperateSeekBar = false;
    boolean isCompleteding = true;
    private Thread mThread;
    private PlayerHandler mPlayerHandler;

    /**
     * playAbleArray gates the start in handlePrepared and stopAbleArray gates stop/reset/release
     * in releaseResource; stopAbleArray holds every state except STATE_STOP, so a player whose
     * state is already STOP is not released again.
     */
    private Integer[] prepareAbleArray = {STATE_INIT};
    private Integer[] playAbleArray = {STATE_PREPARED, STATE_PAUSE, STATE_BUFFER, STATE_PLAY};
    private Integer[] pauseAbleArray = {STATE_PLAY, STATE_BUFFER};
    private Integer[] stopAbleArray = {STATE_INIT, STATE_PREPARED, STATE_PLAY, STATE_BUFFER, STATE_PAUSE, STATE_OVER, STATE_ERROR};

    public interface BaseSurfaceViewCallback {
        void onResult(int result);
    }

    /**
     * 多媒体Map
     **/
    HashMap<Integer, Integer> map = new HashMap<>();
    /**
     * 当前类别名称
     **/
    private final String TAG = BaseSurfaceView.class.getSimpleName();

    /**
     * 检测行为播放
     **/
    public BaseSurfaceView(Context context, BaseSurfaceViewCallback baseSurfaceViewCallback) {
        // mContext must be set before initRes, which resolves the resource ids through it.
        mContext = context;
        mBaseSurfaceViewCallback = baseSurfaceViewCallback;
        initRes();
        if (mThread != null && mThread.isAlive()) {
            try {
                mThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mThread = null;
        }
        // Every player operation runs on this looper thread, so plays and stops are handled one at
        // a time in posting order and callers of play/stop never wait on MediaPlayer setup.
        mThread = new HandlerThread("dravelin-mediaplayer");
        mThread.start();
        if (mPlayerHandler != null) {
            mPlayerHandler.removeCallbacksAndMessages(this);
            mPlayerHandler = null;
        }
        // The handler holds this object only weakly, so queued messages do not keep it alive.
        mPlayerHandler = new PlayerHandler(((HandlerThread) mThread).getLooper(), this);
    }

    private class PlayerHandler extends WeakReferenceHandler<BaseSurfaceView> {

        public PlayerHandler(Looper looper, BaseSurfaceView object) {
            super(looper, object);
        }

        @Override
        protected void handleMessage(BaseSurfaceView object, Message msg) {
            // Only START and STOP are dispatched; the SEEKTO, PAUSE and RESUME codes fall to
            // default and are ignored.
            synchronized (this) {
                switch (msg.what) {
                    case PLAYER_MSG_START:
                        // msg.obj is the Integer boxed by play(), unboxed back to the resource
                        // index.
                        object.handlePlay((int) msg.obj);
                        break;
                    case PLAYER_MSG_STOP:
                        object.handleStop();
                        break;

                    default:
                        break;
                }
            }
        }

    }

    /**
     * 开始播放1次
     *
     * @param index 播放类型
     */
    public synchronized void play(int index) {
        Log.i(TAG, "80 play() start index = " + index);
        // Returns at once; the player is built later on the handler thread, so getStatus called
        // right after may still show the previous state.
        mPlayerHandler.obtainMessage(PLAYER_MSG_START, index).sendToTarget();
    }

    /**
     * 处理播放
     */
    private void handlePlay(int index) {
        curIndex = index;
        if (null != mMediaPlayer) {
            try {
                // Any previous player is reset and released first so only one exists at a time; a
                // new play therefore cuts off a clip still playing.
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            try {
                // If index is not a key 0-9, map.get returns null and unboxing throws
                // NullPointerException; a null result from MediaPlayer.create fails the same way
                // on the next line. The inner catch absorbs both, leaving mMediaPlayer null and
                // playState unchanged.
                mMediaPlayer = MediaPlayer.create(mContext, map.get(index));
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnCompletionListener(this);

                // Marks the new player as freshly created; onPrepared moves it on to PREPARED and
                // then PLAY.
                playState = STATE_INIT;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "play()  end ");
    }

    /**
     * 关闭播放器
     */
    public synchronized void stop() {
        // Queued behind any pending play, so a stop issued right after play(index) releases the
        // player that play creates.
        mPlayerHandler.obtainMessage(PLAYER_MSG_STOP).sendToTarget();
    }

    /**
     * 处理关闭播放器
     */
    private void handleStop() {
        Log.d(TAG, "stop() start ");
        releaseResource();
        Log.d(TAG, "stop() end ");
    }

    /**
     * 初始化播放集合
     */
    private void initRes() {
        // Keys 0-9 map play indices to raw resource ids looked up by name; completion of key 9 is
        // what triggers onResult.
        map.put(0, ToolsUtilty.getResIdByTypeAndName(mContext, "raw", "ctidgaze"));
        map.put(1, ToolsUtilty.getResIdByTypeAndName(mContext, "raw", "ctidshake"));
        map.put(2, ToolsUtilty.getResIdByTypeAndName(mContext, "raw", "ctidnod"));
        map.put(3, ToolsUtilty.getResIdByTypeAndName(mContext, "raw", "ctidpass"));
        map.put(4, ToolsUtilty.getResIdByTypeAndName(mContext, "raw", "ctidfail"));
        map.put(5, ToolsUtilty.getResIdByTypeAndName(mContext, "raw", "ctidtimeout"));
        map.put(6, ToolsUtilty.getResIdByTypeAndName(mContext, "raw", "ctidleft"));
        map.put(7, ToolsUtilty.getResIdByTypeAndName(mContext, "raw", "ctidright"));
        map.put(8, ToolsUtilty.getResIdByTypeAndName(mContext, "raw", "ctidtakeoffwear"));
        map.put(9, ToolsUtilty.getResIdByTypeAndName(mContext, "raw", "ctidnextone"));
    }

    /**
     * 释放播放器资源
     **/
    private void releaseResource() {
        Log.d(TAG, "releaseResource start ");
        if (null != mMediaPlayer) {
            // stop, reset and release each sit in their own try, so if one throws
            // (MediaPlayer.stop throws IllegalStateException in states it does not accept) the
            // others still run and the reference is dropped.
            if (StringUtils.isArrayContainInteger(stopAbleArray, playState)) {
                try {
                    mMediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    mMediaPlayer.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    mMediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mMediaPlayer = null;// 此处为何设置为 null？将来好被回收 /释放
            }
        }
        // Set even when no player existed, so getStatus reports STOP after any stop; onCompletion
        // overwrites it with OVER right after.
        playState = STATE_STOP;
        Log.d(TAG, "releaseResource end ");
    }

    public int getStatus() {
        int flag = -1;
        Log.d(TAG, "getStatus start ");
        // Maps every known state constant to itself and any other value to 66 with an error log;
        // for example, after onError it returns STATE_ERROR (4).
        if (playState == STATE_INIT) {
            flag = STATE_INIT;
        } else if (playState == STATE_STOP) {
            flag = STATE_STOP;
        } else if (playState == STATE_PREPARED) {
            flag = STATE_PREPARED;
        } else if (playState == STATE_PLAY) {
            flag = STATE_PLAY;
        } else if (playState == STATE_PAUSE) {
            flag = STATE_PAUSE;
        } else if (playState == STATE_BUFFER) {
            flag = STATE_BUFFER;
        } else if (playState == STATE_OVER) {
            flag = STATE_OVER;
        } else if (playState == STATE_ERROR) {
            flag = STATE_ERROR;
        } else {
            flag = 66;
            Log.d(TAG, "getStatus error ");
        }
        Log.d(TAG, "getStatus end   normal=" + flag);
        return flag;
    }

    private void handlePrepared() {
        // Reached only from onPrepared, which has just set PREPARED, so the check passes on that
        // path; playState becomes PLAY even if start throws.
        if (StringUtils.isArrayContainInteger(playAbleArray, playState)) {
            try {
                mMediaPlayer.start();
                isCompleteding = false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            playState = STATE_PLAY;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "OnCompletionListener mp= " + mp);
        // releaseResource sets STOP, so OVER is assigned after it to be the final state.
        hasCompleted = true;
        isCompleteding = true;
        releaseResource();
        playState = STATE_OVER;
        if (9 == curIndex) {
            curIndex = -1;
            // curIndex is cleared before the callback so a later completion without a new play(9)
            // does not report again.
            mBaseSurfaceViewCallback.onResult(6008);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not called for
        // it; the player is not released here.
        playState = STATE_ERROR;
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {// prepare（）执行回调
        Log.d(TAG, "OnPreparedListener  mp==" + mp);

        playState = STATE_PREPARED;
        handlePrepared();

    }
}
