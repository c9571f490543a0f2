/*
 * Locates both eyes inside a detected face rectangle with native code. THIDEyeLocateEx flattens a
 * FaceDetect.THIDFaceRect into five floats, calls the native locator, and copies its five-float
 * result into the first THIDEyePointF of the caller's array. BlurDetect.THIDBlurDect reads that
 * struct in the same field order.
 */
package com.dravelin.CTID.facedetectv1small;

public class EyeLocate {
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
    public EyeLocate(){

    }

    /**
     * Left and right eye coordinates plus a confidence value; BlurDetect.THIDBlurDect takes this
     * struct as input.
     */
    public static  class THIDEyePointF{
        public  float xleft=0.0f;
        public  float yleft=0.0f;
        public  float xright=0.0f;
        public  float yright=0.0f;
        public  float confidence=0.0f;
    }

    public  int THIDEyeLocateEx(byte[] frm, int width, int height, FaceDetect.THIDFaceRect rect, THIDEyePointF[] eyePoint){
        int ret = -8;
        // Any null or non-positive argument returns -99 before native code is reached.
        if(frm==null||width<=0||height<=0||rect==null||eyePoint==null){
            ret = -99;
        }
        else {
            if (bSoLoaded == true) {

                float[] rt=new float[5];
                float[] rstP=new float[5];

                rt[0]=rect.left;
                rt[1]=rect.top;
                rt[2]=rect.right;
                rt[3]=rect.bottom;
                rt[4]=rect.confidence;

                try {
                    ret = jniTHIDEyeLocateEx(frm,width,height,rt,rstP);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    // On an exception the method returns -8 and leaves eyePoint unchanged.
                    return ret;
                }
                // eyePoint[0] must exist and be non-null, because it is written whatever ret the
                // native call returned.
                eyePoint[0].xleft=rstP[0];
                eyePoint[0].yleft=rstP[1];
                eyePoint[0].xright=rstP[2];
                eyePoint[0].yright=rstP[3];
                eyePoint[0].confidence=rstP[4];
            } else {
                ret = -8;
            }
        }
        return ret;
    }

    private native int jniTHIDEyeLocateEx(byte[] frame,int width,int height,float[] facerect,float[] eye);
}
