/*
 * Native illumination-detection wrapper. Call init, then either THIDRGBPicIllumineDetect, which
 * takes eye and mouth points as structs, or THIDIllumineDetect, which takes raw float arrays, and
 * finally uninit. Each wrapper returns -8 when the library failed to load or the native call
 * throws, and exceptions are printed.
 */
package com.dravelin.CTID.facedetectv1small;

public class IllumineDetect {
    @SuppressWarnings("unused")
    private static final String TAG="IllumineDetect";

    private static boolean isSoLoaded=false;
    static
    {
        try
        {
            System.loadLibrary("FaceLiveDetect_CTID");
            isSoLoaded = true;
        }
        catch(Throwable ex)
        {
        }
    }

    public IllumineDetect()
    {
    }

    /**
     * Eye points stored as integers, unlike EyeLocate.THIDEyePointF; confidence starts at 50.
     */
    public static class THIDEyePoint
    {
        public  int xleft=0;
        public  int yleft=0;
        public	int xright=0;
        public  int yright=0;
        public  float confidence=50.0f;
        }

    public static class THIDMouthPoint
    {
        public  int x=0;
        public  int y=0;
    }


    public int THIDInitIllumineDetect(){
        int ret=-8;
        if(isSoLoaded==true){
            try {
                ret=jniInitIllumineDetect();
            }catch (Throwable ex){
                ex.printStackTrace();
            }
        }
        return ret;
    }


    /**
     * Flattens the eye point into five floats (xleft, yleft, xright, yright, confidence) and the
     * mouth point into two. This happens before the library check, so a null eye or mou throws
     * NullPointerException even when the library is missing.
     */
    public int THIDRGBPicIllumineDetect(byte[] bgr,int width,int height,int type,THIDEyePoint eye,THIDMouthPoint mou,float[] up,float[] down){
        int ret=-8;
        float[] ey={eye.xleft,eye.yleft,eye.xright,eye.yright,eye.confidence};
        float[] mo={mou.x,mou.y};
        if(isSoLoaded==true){
            try{
                ret=jniRGBPicIllumineDetect(bgr,width,height,type,ey,mo,up,down);
            }catch(Throwable ex){
                ex.printStackTrace();
            }
        }
        else
            ret=-8;

        return ret;
    }

    /**
     * The caller's float arrays are passed to native code unchanged.
     */
    public int THIDIllumineDetect(byte[] y,int w,int h,float[] eyeR,float[] eyeO,float[] mou,float[] face){
        int ret=-8;
        if(isSoLoaded==true){
            try{
                ret=jniIllumineDetect(y,w,h,eyeR,eyeO,mou,face);
            }catch(Throwable ex){
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns -8 when the library is missing or the native uninit throws.
     */
    public int THIDUnInitIllumineDetect(){
        int ret=-8;
        if(isSoLoaded==true){
            try{
                ret=jniUnInitIllumineDetect();
            }catch(Throwable ex){
                ex.printStackTrace();
            }
        }
        return ret;
    }

    private native int jniInitIllumineDetect();

    private native int jniIllumineDetect(byte[] rgb,int width,int height,float[] eyeRectx,float[] eyeRecy,float[] moutrect,float[] rst);
    
    private native int jniRGBPicIllumineDetect(byte[] bgr,int width,int height,int type,float[] eyeRectx,float[] moutrect,float[] face_Ret_up,float[] face_Ret_down);

    private native int jniUnInitIllumineDetect();
}
