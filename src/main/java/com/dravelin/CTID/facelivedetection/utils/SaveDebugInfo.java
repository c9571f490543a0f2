/*
 * Writes debug output for a face live-detection session: camera frames saved as BMP or JPG under a
 * path prefix, plus a comma-separated text log built in memory. Frames go through savePicInfoTH to
 * one worker thread, which handles them in submission order. Frame 0 is only held, and each later
 * frame i is written under number i-1. saveTextInfo appends rows to a string, and finish writes
 * that string to the text file and queues one more image from the last kept frame before closing
 * the executor.
 */
package com.dravelin.CTID.facelivedetection.utils;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import com.dravelin.CTID.facedetectv1small.FaceDetect;
import com.dravelin.CTID.matching.UvcInputAPI;
import com.dravelin.CTID.utilty.ComUtilityTMP;
import com.dravelin.CTID.utilty.ToolsUtilty;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaveDebugInfo {
    private final String TAG = "SaveDebugInfo";

    /**
     * Concatenated directly with the frame number, so any directory separator has to be part of
     * this value.
     */
    private String saveFilePath = null;//必须要 指定保存图片路径

    private int picSaveMode = 0;//  0 BMP  1  JPG

    /**
     * A single worker keeps savePicInfo calls in order, so preImage and savePicCount see frames in
     * the order they were submitted.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    public SaveDebugInfo(String savefilePath_, String fileName_, String modeType_) {
        saveFilePath = savefilePath_;
        Log.e(TAG, "yang saveFilePath " + saveFilePath);
        this.txtFileName = fileName_;

        // Matching is case-sensitive; any other value keeps the default 0, so images are saved as
        // BMP.
        if (modeType_.equals("BMP")) {
            this.picSaveMode = 0;
        } else if (modeType_.equals("JPG")) {
            picSaveMode = 1;
        }
    }

    /**
     * Carries one frame to the worker; null data, null info and index -1 form the end marker
     * queued by finish.
     */
    class SaveDataThread implements Runnable {
        private byte[] imageData;
        private int[] info;

        private int index;

        public SaveDataThread(byte[] imageData_, int[] heightWidth_, int index_) {
            this.imageData = imageData_;
            this.info = heightWidth_;

            this.index = index_;

        }

        @Override
        public void run() {
            savePicInfo(imageData, info, index);
        }
    }

    private String txtFileContents = "";
    private String txtFileName = null;

    private byte[] preImage = null;

    private int savePicCount = 0;

    /**
     * index holds detection results, with element 2 being the live-detection value used in the
     * file name; i is the frame number.
     */
    private void savePicInfo(byte[] imageData, int[] index, int i) {
        // Frame 0 is only remembered; nothing is written for it.
        if (i == 0) {
            preImage = imageData;
            return;
        }

        String  filename;
        if(imageData!=null && index!=null)
        {
            int     livedetect = index[2];
             savePicCount = i;
             // Example: prefix p/, i = 5 and live value 1 give p/0004_1, before the extension is
             // added.
             filename = String.format("%s%04d_%d",
                    saveFilePath, i-1, livedetect);
        }
        else
        {
             // Reached from the end marker: it reuses the last recorded frame number, puts -99 in
             // place of the detection values and takes the image from preImage.
             filename = saveFilePath+ savePicCount + "_" + -99  + "_" + -99;
            Log.e(TAG, "enter _0_0 "+ savePicCount);
            // 没有新数据时保存上一帧图片
            imageData = preImage;
        }

        if (picSaveMode == 0)//保存BMP
        {
            ByteBuffer yuvBuffer = ByteBuffer.wrap(imageData);
            // Only the first 640*480 bytes are copied, so imageData must hold at least that many
            // or get throws BufferUnderflowException.
            byte[] data = new byte[640 * 480];//默认摄像头输出是 VGA 640*480
            yuvBuffer.get(data, 0, data.length);
            long spendTime = System.currentTimeMillis();
            ComUtilityTMP.saveRawToBmp(data, filename + ".bmp", 480, 640);
            Log.e(TAG, "yang"+"saveRawToBmp "+filename + ".bmp");

            long time2 = System.currentTimeMillis() - spendTime;
            Log.e(TAG, "saveRawToBmp--s spendTime: " + time2);
        } else {
            // Four bytes per pixel for a 480 by 640 ARGB_8888 bitmap, the size
            // copyPixelsFromBuffer needs to fill it.
            byte[] rgb_data = new byte[480 * 640 * 4];
            UvcInputAPI.UVCYuvtoRgb(480, 640, imageData, rgb_data);

            Bitmap show_img = Bitmap.createBitmap(480,
                    640, Bitmap.Config.ARGB_8888);

            show_img.copyPixelsFromBuffer(ByteBuffer.wrap(rgb_data));

            ToolsUtilty.saveBitMapToJPGEFile(show_img, filename + ".jpg");
        }

        // Kept so the end marker from finish can save this frame again.
        preImage = imageData;
    }

    /**
     * Must be called after the last savePicInfoTH: it writes the text log, queues the final frame
     * and shuts the executor down, so later submissions are rejected. The final frame is queued
     * only when preImage is non-null.
     */
    public void finish() {
        // The text is written on the calling thread while queued image tasks may still be running.
        strToFlashFile(txtFileName, txtFileContents);
        if (preImage != null) {
            Log.e(TAG, "enter preImage != null");
            SaveDataThread saveDataThread = new SaveDataThread(null, null, -1);//最后一跟图片
            executorService.submit(saveDataThread);
        }
        // shutdown lets queued tasks, including the final one, complete, but it does not wait for
        // them.
        executorService.shutdown();
    }

    //线程池管理

    public void savePicInfoTH(byte[] imageData, int[] index, int i) {
        SaveDataThread saveDataThread = new SaveDataThread(imageData, index, i);
        executorService.submit(saveDataThread);
    }

    /**
     * Each call closes the open row with its own eye positions and values, then starts row i with
     * the face box; call 0 writes the header instead. index needs seven elements, Facedata one
     * face, and EyePos two points when i is not 0.
     */
    public void saveTextInfo(int[] index, int i, PointF[] EyePos, FaceDetect.THIDFaceRect[] Facedata)//保存文本元素
    {
        int     frameN = index[0];
        int     livedetect = index[2];
        int     lookleftright = index[3];
        int     EyesPos = index[4];
        int     faceAngle = index[5];
        int     mouthOpen = index[6];
       String saveString = "";
        if (i == 0) {
               saveString+="\r\n编号,脸框(上下左右),眼球位置(左眼-右眼),左右看提示(0左看-1000右看),人脸偏转角,嘴巴闭合角度,状态值,点数,人脸数目\r\n";
            // x coordinates are mirrored across 640; for example, a left edge of 100 is written as
            // 540.
            saveString+=Integer.toString(i)+",("+Facedata[0].top+" "+Facedata[0].bottom+" "+(640 - Facedata[0].left)+" "+ (640 - Facedata[0].right) +"),";// 首尾
        } else {
            saveString+="   ("+Float.toString(640 - EyePos[0].x)+" "+Float.toString(  EyePos[0].y)+"  "+Float.toString(640 - EyePos[1].x)+" "+Float.toString(  EyePos[1].y)+"), "+Integer.toString( faceAngle )+", "+Integer.toString( lookleftright )+", "+Integer.toString( EyesPos )+", "+Integer.toString( livedetect )+", "+Integer.toString( frameN )+", "+Integer.toString( mouthOpen );
            saveString+=  "\r\n" +Integer.toString(i)  +",("+Facedata[0].top+" "+Facedata[0].bottom+" "+(640 - Facedata[0].left)+" "+ (640 - Facedata[0].right) +"),";// 首尾
        }
        // Text stays in memory until finish writes it.
        txtFileContents+=saveString;

    }

    /**
     * Appends rather than replaces; an IOException is printed and not rethrown, and the writer is
     * closed whenever it was opened.
     */
    public void strToFlashFile(String filePath, String content) {
        // 追加写入String到文件里面

        FileWriter writer = null;

        try {
            writer = new FileWriter(filePath, true);
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
