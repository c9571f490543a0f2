/*
 * Static JNI bridge whose methods are all native, with no Java bodies. The static block tries
 * once, on first use of the class, to load the ffmpeg library and records the outcome in
 * isFFmpegLoaded instead of failing class loading. Every native method is static synchronized, so
 * all calls share the class lock and never overlap, even across threads.
 */
package com.dravelin.CTID.matching;

import android.content.Context;

public class UvcInputAPI {

    /**
     * Set true at declaration and never changed in this class, unlike isFFmpegLoaded.
     */
    public static boolean isSoLoaded = true;
    public static boolean isFFmpegLoaded = false;

    static {
        try {
            // Catching Throwable also covers UnsatisfiedLinkError, so a missing library leaves the
            // class loadable; a native call with no loaded implementation then throws
            // UnsatisfiedLinkError instead.
            System.loadLibrary("ffmpeg");
            isFFmpegLoaded = true;
        } catch (Throwable e) {
            isFFmpegLoaded = false;
        }
        System.out
                .println("isSoLoaded=" + isSoLoaded + " isFFmpegLoaded=" + isFFmpegLoaded);
    }

    /**
     * uvc操作
     */
    public static synchronized native int UVCCmd();

    /**
     * uvc操作
     */
    public static synchronized native int UVCRun();

    public static synchronized native int UVCInit(Context context, String usbDevNameList);

    public static synchronized native int UVCStop();

    public static synchronized native int RGB565toGray(byte[] yuv, byte[] rgb, int w,
                                                       int h);

    public static synchronized native int UVCYuvFlip(int width, int height, byte[] yuv);

    public static synchronized native int UVCGetFrame(byte[] yuv);

    public static synchronized native int UVCYuvtoRgb(int width, int height, byte[] yuv,
                                                      byte[] rgb);

    public static synchronized native int UVCYuvSPMirror(int width, int height, byte[] yuvin,
                                                         int flagst, int flageven);

    /**
     * 通过c接口去调shell
     *
     * @param sCmd
     * @param iCmd
     */
    public static synchronized native int FFmpeg(String sCmd, int iCmd);

    public static synchronized native int setenv(String name, String value, boolean b);

}
