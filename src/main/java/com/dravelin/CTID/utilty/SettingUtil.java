/*
 * Holds the allowed range, default and step for several integer tuning settings, and reads their
 * current values from the app's default SharedPreferences. Each setting has MAX, MIN, default and
 * STEP constants plus a String key. Its getter passes that key and the matching default to getInt,
 * so the default comes back whenever the key was never written. The getters return the stored
 * value as it is and never check it against the MIN and MAX constants, so keeping it in range is
 * up to whatever writes the preferences. The recorder and picture-size settings use small code
 * constants in place of a range.
 */
package com.dravelin.CTID.utilty;

import android.content.Context;
import android.preference.PreferenceManager;

public final class SettingUtil {
    //******************************设置项功能说明***************************//
    //功能说明：表情识别（张嘴），最大次数范围，请在设置中设置
    //最大值：
    public static final int SETTING_MOUTH_MAXNUM_MAX = 500;
    //最小值：
    public static final int SETTING_MOUTH_MAXNUM_MIN = 50;
    //默认值：
    public static final int SETTING_DEFAULT_MOUTH_MAXNUM = 100;
    /**
     * Preference key for the mouth count. The range 50..500 with step 10 gives (500-50)/10+1 = 46
     * values, and the default 100 is one of them.
     */
    public static final String SETTING_KEY_MOUTH_MAXNUM = "SETTING_KEY_MOUTH_MAXNUM";
    //设置递增值：
    public static final int SETTING_MOUTH_MAXNUM_STEP = 10;

    //******************************设置项功能说明***************************//
    //功能说明：摇头功能，最大次数范围，请在设置中设置
    //最大值：
    public static final int SETTING_SHARKHEAD_MAXNUM_MAX = 500;
    //最小值：
    public static final int SETTING_SHARKHEAD_MAXNUM_MIN = 50;
    //默认值：
    public static final int SETTING_DEFAULT_SHARKHEAD_MAXNUM = 60;
    //设置递增值：
    public static final int SETTING_SHARKHEAD_MAXNUM_STEP = 10;
    /**
     * Preference key for the sharkhead count. Its default 60 is one step above the minimum: 50 +
     * 10 = 60.
     */
    public static final String SETTING_KEY_SHARKHEAD_MAXNUM = "SETTING_KEY_SHARKHEAD_MAXNUM";

    //******************************设置项功能说明***************************//
    //功能说明：在一次活体中，最多调用人脸检测和表情识别的总次数，请在设置中设置
    //最大值：
    public static final int SETTING_TOTAL_MAXNUM_MAX = 10000;
    //最小值：
    public static final int SETTING_TOTAL_MAXNUM_MIN = 1000;
    //默认值：
    public static final int SETTING_DEFAULT_TOTAL_MAXNUM = 2000;
    //设置递增值：
    public static final int SETTING_TOTAL_MAXNUM_STEP = 100;

    /**
     * Preference key for the total count. The range 1000..10000 with step 100 gives 91 values, and
     * the default 2000 is ten steps above the minimum.
     */
    public static final String SETTING_KEY_TOTAL_MAXNUM = "SETTING_KEY_TOTAL_MAXNUM";
    //******************************设置项功能说明***************************//
    //功能说明：请在设置中设置
    //最大值：
    public final static int SETTING_PROCESS_MAXNUM_MAX = 10;
    //最小值：
    public final static int SETTING_PROCESS_MAXNUM_MIN = 5;
    //默认值：
    public final static int SETTING_DEFAULT_PROCESS_MAXNUM = 8;
    //设置递增值：
    public final static int SETTING_PROCESS_MAXNUM_STEP = 1;
    /**
     * Preference key for the process count, which runs 5..10 in steps of 1 with default 8.
     */
    public static final String SETTING_KEY_PROCESS_MAXNUM = "SETTING_KEY_PROCESS_MAXNUM";
    //******************************设置项功能说明***************************//
    //功能说明：本次处理中NOD位置点数量，请在设置中设置
    //最大值：
    public final static int SETTING_POINT_NUM_MAX = 20;
    //最小值：
    public final static int SETTING_POINT_NUM_MIN = 3;
    //默认值：
    public final static int SETTING_DEFAULT_POINT_NUM = 4;
    //设置递增值：
    public final static int SETTING_POINT_NUM_STEP = 1;

    /**
     * Preference key for the point count, which runs 3..20 with default 4.
     */
    public static final String SETTING_KEY_POINT_NUM = "SETTING_KEY_POINT_NUM";

    //******************************设置项功能说明***************************//
    //功能说明：本次NOD 对比位置点数量，请在设置中设置
    //最大值：
    public final static int SETTING_POS_NUM_MAX = 4;
    //最小值：
    public final static int SETTING_POS_NUM_MIN = 2;
    //默认值：
    public final static int SETTING_DEFAULT_POS_NUM = 2;
    //设置递增值：
    public final static int SETTING_POS_NUM_STEP = 1;

    /**
     * Preference key for the pos count. Its default 2 equals its minimum, so the smallest allowed
     * value is also what an unset preference yields.
     */
    public static final String SETTING_KEY_POS_NUM = "SETTING_KEY_POS_NUM";
    //******************************设置项功能说明***************************//
    //功能说明：录制模式选择 录制视频
    public final static int RECORDER_H264 = 1;
    public final static int RECORDER_MJPEG = 2;
    /**
     * RECORDER_NO (0) comes back from getRecordModle only if 0 was actually stored, because the
     * fallback is RECORDER_H264.
     */
    public final static int RECORDER_NO = 0;
    //默认值：
    public final static int SETTING_DEFAULT_RECORDER = RECORDER_H264;

    public static final String SETTING_KEY_RECORDER = "SETTING_KEY_RECORDER";
    //******************************设置项功能说明***************************//
    //功能说明：图片大小选择 正方形(0)或者长方形(1)
    public final static int PICSIZE_MID = 0;
    /**
     * SurfaceDraw compares the stored pic size against PICSIZE_MID and PICSIZE_LAG to choose its
     * guide rectangle.
     */
    public final static int PICSIZE_LAG = 1;
    //默认值：
    public final static int SETTING_DEFAULT_PIC_SIZE = PICSIZE_MID;

    public static final String SETTING_KEY_PIC_SIZE = "SETTING_KEY_PIC_SIZE";

    /**
     * Each getter looks up the default SharedPreferences for the given Context on every call.
     * getInt throws ClassCastException if a value of another type was stored under the key.
     */
    public static int getMouthMaxNum(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SETTING_KEY_MOUTH_MAXNUM, SETTING_DEFAULT_MOUTH_MAXNUM);
    }

    public static int getTotalMaxNum(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SETTING_KEY_TOTAL_MAXNUM, SETTING_DEFAULT_TOTAL_MAXNUM);
    }

    public static int getSharkHeadNum(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SETTING_KEY_SHARKHEAD_MAXNUM, SETTING_DEFAULT_SHARKHEAD_MAXNUM);
    }

    public static int getProcessMaxNum(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SETTING_KEY_PROCESS_MAXNUM, SETTING_DEFAULT_PROCESS_MAXNUM);
    }

    public static int getPointNum(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SETTING_KEY_POINT_NUM, SETTING_DEFAULT_POINT_NUM);
    }


    public static int getPosNum(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SETTING_KEY_POS_NUM, SETTING_DEFAULT_POS_NUM);
    }

    /**
     * Returns the stored recorder code as is, or RECORDER_H264 when none was written.
     */
    public static int getRecordModle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SETTING_KEY_RECORDER, SETTING_DEFAULT_RECORDER);
    }

    /**
     * SurfaceDraw reads this same key with this same default directly, so it sees the same value
     * this getter returns.
     */
    public static int getPicSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SETTING_KEY_PIC_SIZE, SETTING_DEFAULT_PIC_SIZE);
    }
}
