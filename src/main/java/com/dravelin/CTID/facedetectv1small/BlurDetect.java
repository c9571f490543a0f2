/*
 * Instance wrapper around native blur detection in the shared library: init, run THIDBlurDect on
 * each frame, then uninit. Each wrapper returns -8 when the library failed to load or the native
 * call throws, and THIDBlurDect also returns -99 for input it rejects.
 */
package com.dravelin.CTID.facedetectv1small;

public class BlurDetect {
    @SuppressWarnings("unused")
    private static final String TAG="BlurDetect";

    private static boolean bSoLoaded=false;

    static
    {
        try
        {
            System.loadLibrary("FaceLiveDetect_CTID");
            bSoLoaded = true;
        }catch(Throwable ex)
        {
        }
    }

    public BlurDetect(){
    }

    /**
     * Exceptions are swallowed silently and leave the result at -8.
     */
    public  int THIDInitBlurDectSDK(){
        int ret = -8;

        if(bSoLoaded==true){
            try
            {
                ret = jniInitBlurSDK();
            }catch(Throwable ex)
            {

            }
        }
        return ret;
    }

    public  int THIDUnInitBlurDectSDK(){
        int ret = -8;

        if(bSoLoaded==true){
            try
            {
                ret = jniUnInitBlurSDK();
            }catch(Throwable ex)
            {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Packs the eye points into five floats in the order xleft, yleft, xright, yright, confidence.
     * Without eye points, only frames no larger than 256 on either side are accepted: 320x240
     * returns -99, while 200x200 passes null to native code. A non-positive size also returns -99.
     */
    public  int THIDBlurDect(byte[] yuv420,int width,int height,EyeLocate.THIDEyePointF middle,float[] values,float[] area){
        int ret = -8;
        float faceArray[]=new float[5];

        if(((width>0)&&(height>0))){
            if(middle!=null){
                faceArray[0]=middle.xleft;
                faceArray[1]=middle.yleft;
                faceArray[2]=middle.xright;
                faceArray[3]=middle.yright;
                faceArray[4]=middle.confidence;
            }
            else if((width>256)||(height>256))
                return -99;
            else
                faceArray=null;

            if (bSoLoaded == true) {
                try {
                    ret = jniBlurDect(yuv420, width, height, faceArray,values,area);
                } catch (Throwable ex) {
                    // The exception is printed and ret stays -8.
                    ex.printStackTrace();
                }
            } else {
                ret = -8;
            }
        }
        else
            ret = -99;


        return ret;
    }


    private native int jniInitBlurSDK();

    private native int jniUnInitBlurSDK();

    private native int jniBlurDect(byte[] yuv420,int width,int height,float[] middle,float[] values,float[] area);
}
