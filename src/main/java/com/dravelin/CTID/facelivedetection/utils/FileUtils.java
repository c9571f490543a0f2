/*
 * Holds the file and image helpers of a face-capture flow as static methods over shared static
 * state. init must run first: it stores the context and the external storage, cache and sdk
 * directories, and hands the cache directory to ToolsUtilty.deleteFilesByDirectory. Camera frames
 * are converted by UvcInputAPI into 480 by 640 ARGB buffers, saved as numbered JPEGs in the cache
 * directory, and ranked in five-slot arrays whose indices match those file numbers. Later calls
 * pick a cached frame, crop a face, make a gray copy, or build a compressed, watermarked copy and
 * an encrypted Base64 copy of the best picture. Nothing here locks the shared fields, so
 * concurrent callers see each other's paths and counters.
 */
package com.dravelin.CTID.facelivedetection.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.dravelin.CTID.ecrypt.pgpUtil;
import com.dravelin.CTID.facedetectv1small.FaceDetect;
import com.dravelin.CTID.matching.UvcInputAPI;
import com.dravelin.CTID.utilty.ToolsUtilty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    private static String sdPath;
    private static String cachePath;
    private static String sdkPath;
    /**
     * Filled only by setWaterAndEncryptForByte when picPath is empty; otherwise it keeps whatever
     * an earlier call left, or null.
     */
    private static byte[] bestPicData;
    private static byte[] encryptBestPicData;
    /**
     * Output locations chosen by setWaterAndEncryptForByte, either inside picPath or as temporary
     * names in cachePath.
     */
    private static String copressPicPath;
    private static String encryptPicPath;
    private static String picPath;
    private static String cachesPath;
    private static String picPath2;

    private static Context mContext;
    public static int indexx = 0;

    private static Bitmap mBitmap;
    /**
     * Per-slot scores for cache files 0.jpg to 4.jpg; slot i always describes the file
     * getCachePathByIndex(i).
     */
    private static float[] priorityArray = new float[5];
    private static int[] mouthAngleArray = new int[5];
    private static float[] blurArray = new float[5];
    private static float[] faceNumArray = new float[5];
    /**
     * Number of frames saved in the current session, which is also the index the next frame is
     * written to; setPicPath resets it to 0.
     */
    private static int mSaveBitmapIndex;
    public static Bitmap bytesToBitmap(byte[] source) {
        // An empty array gives null instead of a decode attempt.
        return source.length != 0 ? BitmapFactory.decodeByteArray(source, 0, source.length) : null;
    }

    public static void copyBestPic() {
        // Any earlier copy is removed first, so a failed copy leaves no Best_pic.jpg.
        File file = new File(sdPath + File.separator + "Best_pic.jpg");
        if (file.exists()) {
            file.delete();
        }
        if (blurArray.length != 0) {
            // Copies the cached frame with the highest blur score into the external storage
            // directory.
            copyFile(getBestBlurPicPath(), sdPath + File.separator + "Best_pic.jpg");
        }
    }

    public static void copyFile(String from, String to) {

        try {
            // IOException is printed and swallowed, so callers cannot tell whether the copy
            // happened.
            ToolsUtilty.copyFile(from, to);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copySdkFiles() {
        String[] files = null;
        try {
            // Lists the bundled asset folder whose entries are copied into sdkPath.
            files = mContext.getAssets().list("sdkdataV72m");
        } catch (IOException e) {

        }
        if (files.length == 0) {
            return;
        }
        // Creates sdkPath when missing; if it cannot be made, nothing is copied.
        if (dirIsExists(sdkPath, true)) {
            for (String file : files) {
                String sdkfile = sdkPath + File.separator + file;
                // Files already present are kept, so copying is done once per install and an
                // outdated file is not replaced.
                if (!new File(sdkfile).exists()) {
                    // The source is the asset-relative name, not a file-system path.
                    copyFile("sdkdataV72m" + File.separator + file, sdkfile);
                }
            }
        }
    }

    public static File createDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates missing parents; its result is ignored, so the returned File may
            // still not exist.
            file.mkdirs();
        }
        return file;
    }

    public static File createFile(String path, String fileName) {
        File file = new File(path + File.separator + fileName);
        try {
            // createNewFile leaves an existing file untouched, so inputStream2File then overwrites
            // it through its own stream.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void deleteFile(String path, String fileName) {

        // With a null or empty fileName the path itself is the target, which may be a file or a
        // directory.
        if (StringUtils.isNotNull(path)) {
            File file = null;
            if (StringUtils.isNotNull(fileName)) {
                file = new File(path + File.separator + fileName);
            } else {
                file = new File(path);
            }
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                    return;
                } else if (file.isDirectory()) {
                    // Only direct entries are deleted; a subdirectory that is not empty fails
                    // File.delete, and then the directory itself also stays.
                    File[] files = file.listFiles();
                    int length = files.length;
                    if (length > 0) {
                        for (File file2 : files) {
                            file2.delete();
                        }
                    }
                    file.delete();
                }
            }
        }
    }

    public static boolean dirIsExists(String dirPath, boolean flag) {
        boolean result = false;
        try {
            File f = new File(dirPath);
            // An existing path that is a regular file yields false even with flag set; any
            // exception also yields false.
            if (f.exists()) {
                if (f.isDirectory()) {
                    result = true;
                }
            } else if (flag) {
                // The result reports whether mkdirs created the directory.
                result = f.mkdirs();
            }
        } catch (Exception e) {
        }

        return result;
    }

    public static String encodeBase64File(String imgFile, String file) throws IOException {
        File myfile = new File(imgFile);
        // A missing source gives null and writes nothing.
        if (!myfile.exists()) {
            return null;
        }
        FileInputStream inputFile = new FileInputStream(myfile);
        // The whole file is read with one read call into a buffer sized by File.length.
        byte[] buffer = new byte[(int) myfile.length()];
        inputFile.read(buffer);
        inputFile.close();
        // Base64.DEFAULT inserts line breaks into the text, and those breaks are also written to
        // the output file.
        String resultStr = Base64.encodeToString(buffer, Base64.DEFAULT);

        File file1 = new File(file);
        // The output file is overwritten with the encoded text, which is also returned.
        file1.createNewFile();

        try {
            FileOutputStream fop = new FileOutputStream(file1);
            byte[] contentInBytes = resultStr.getBytes();

            fop.write(contentInBytes);
            fop.flush();
            fop.close();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static byte[] fileToGrayArray(String ImageBestPath, FaceDetect mFaecDetecte) {
        Bitmap bitmap = BitmapFactory.decodeFile(ImageBestPath);
        int mWeith = bitmap.getWidth();
        final int mHeight = bitmap.getHeight();
        // Sized at four bytes per pixel, the ARGB_8888 layout; for a 480 by 640 image that is
        // 1,228,800 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(mWeith * mHeight * 4);
        //将位图的像素值放到字节数组中
        bitmap.copyPixelsToBuffer(buffer);
        byte[] data = buffer.array();
        //灰度化
        byte[] grayScaleData = new byte[mWeith * mHeight];
        mFaecDetecte.ARGBtoGray(data, grayScaleData, mWeith, mHeight);
        return grayScaleData;


    }

    /**
     * Pick the slot with the highest blur value among the first mSaveBitmapIndex entries (at most
     * the five slots of blurArray). Ties
     * keep the earlier index. With no frames saved, index 0 is returned, so the path may name a
     * file that does not exist.
     */
    public static String getBestBlurPicPath() {
        float f = blurArray[0];
        int i = 0;
        for (int index = 0; index < Math.min(mSaveBitmapIndex, blurArray.length); index++) {
            if (f < blurArray[index]) {
                f = blurArray[index];
                i = index;
            }
        }
        return cachePath + File.separator+i + ".jpg";
    }

    public static byte[] getBestPicData() {
        return bestPicData;
    }

    public static Bitmap getBitmapByIndex(int index) {
        File file = new File(cachePath + File.separator + index + ".jpg");
        // Null when no frame has been cached under that index.
        return file.exists() ? ToolsUtilty.GetBitMapFromURI(mContext, Uri.fromFile(file)) : null;
    }

    public static Bitmap getBitmapByPath(String path) {
        File file = new File(path);
        return file.exists() ? ToolsUtilty.GetBitMapFromURI(mContext, Uri.fromFile(file)) : null;
    }

    public static byte[] getByteForUVCYuvtoRgb() {
        // A fresh array per call, 480 × 640 × 4 = 1,228,800 bytes, the ARGB frame size UVCYuvtoRgb
        // fills and savePicByRawAndIndex reads.
        return new byte[1228800];
    }

    public static String getCachePath() {
        return cachePath;
    }

    public static String getCachePathByIndex(int index) {
        // File numbers match the slot indices of the score arrays, e.g. index 3 gives
        // cachePath/3.jpg.
        return cachePath + File.separator + index + ".jpg";
    }

    public static String getCopressPicPath() {
        return copressPicPath;
    }

    public static byte[] getEncryptBestPicData() {
        return encryptBestPicData;
    }

    public static String getEncryptPicPath() {
        return encryptPicPath;
    }

    public static Bitmap getFaceCutImage(String fileName, FaceDetect.THIDFaceRect thidFaceRect) {
        Bitmap bitmap;
        Bitmap bpCut = null, cuttedBitmap = null;
        int cuttedWidth, cuttedHeight;
        float scale;
        bitmap = BitmapFactory.decodeFile(fileName);
        int widthTmp = bitmap.getWidth();
        int heightTmp = bitmap.getHeight();

        int left = thidFaceRect.left;
        int top = thidFaceRect.top;
        int right = thidFaceRect.right;
        int bottom = thidFaceRect.bottom;
        Log.e(TAG, "632 " + "widthTmp = " + widthTmp + " heightTmp = " + heightTmp + " left = " + left + " top = " + top + " right = " + right
                + " bottom = " + bottom);
        // The crop is 1.6 times the face width and 2.2 times its height, shifted left by 30
        // percent of the width and up by one face height. Example: face 100,200 to 200,300 in a
        // 480 by 640 image gives width 160, height 220, left 70, top 100.
        int width = (int) ((right - left) * (1 + 0.6));
        int height = (int) ((bottom - top) * (1 + 1.2));
        left -= (int) ((right - left) * 0.3);
        top -= bottom - top;
        // Clamping the origin to 0 keeps the requested width and height, which the next two lines
        // then trim to the image edge.
        left = left >= 0 ? left : 0;
        top = top >= 0 ? top : 0;
        width = width + left > widthTmp ? widthTmp - left : width;
        height = height + top > heightTmp ? heightTmp - top : height;
        Log.e(TAG, "645  cutLeft = " + left + " cutTop = " + top + " cutWidth = " + width
                + " cutHeight = " + height);
        // A crop with no area, for instance a face rectangle past the image edge, returns null.
        if (width > 0 && height > 0) {
            bpCut = Bitmap.createBitmap(bitmap, left, top, width, height);
            cuttedWidth = width;
            cuttedHeight = height;
            if (width > height) {
                // With equal sides scale takes the height, which equals the width, so the width
                // branch below still applies.
                scale = cuttedWidth;
            } else {
                scale = cuttedHeight;
            }
            // limit the longer side to 150 pixels, keeping the aspect ratio
            if (scale == cuttedWidth) {
                if (cuttedWidth > 150) {
                    // Integer arithmetic rounds down; in the example above, height 220 is the
                    // longer side, so the width becomes 160 × 150 / 220 = 109 and the height 150.
                    cuttedHeight = cuttedHeight * 150 / cuttedWidth;
                    cuttedWidth = 150;
                }
            } else if (cuttedHeight > 150) {
                cuttedWidth = cuttedWidth * 150 / cuttedHeight;
                cuttedHeight = 150;
            }
            Log.i(TAG, "670 " + "cuttedWidth = " + cuttedWidth + " cuttedHeight = " + cuttedHeight + " bpCut = " + (bpCut == null));
            if (cuttedWidth > 0 && cuttedHeight > 0) {
                cuttedBitmap = Bitmap.createScaledBitmap(bpCut, cuttedWidth, cuttedHeight, true);
            }
        }
        return cuttedBitmap;
    }

    public static String getPicPath() {
        return picPath;
    }

    public static String getPicPath2() {
        return picPath2;
    }

    private static float getSavePicPriority() {
        // Returns the same value for every frame; savePicByPriority stores it as each slot's
        // priority and replaces a slot only when that slot's priority is below it.
        return 180.0F;
    }

    public static String getSdPath() {
        return sdPath;
    }

    public static String getSdkPath() {
        return sdkPath;
    }

    public static String getSpPath() {
        return cachesPath;
    }

    public static int getmSaveBitmapIndex() {
        return mSaveBitmapIndex;
    }

    public static byte[] imageToByte(String path) {
        byte[] data = null;
        // Returns null when the file cannot be opened or a read fails; otherwise the whole file,
        // read in 1 KB chunks.
        try {
            FileInputStream input = new FileInputStream(new File(path));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (true) {
                int numBytesRead = input.read(buf);
                if (numBytesRead == -1) {
                    data = output.toByteArray();
                    output.close();
                    input.close();
                    return data;
                }
                output.write(buf, 0, numBytesRead);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return data;
        } catch (IOException e2) {
            e2.printStackTrace();
            return data;
        }
    }

    public static void init(Context context) {
        mContext = context;
        // Must be called before any path-based method, since every cache path is built from
        // cachePath.
        sdPath = Environment.getExternalStorageDirectory().getPath();
        cachePath = context.getCacheDir().getPath();
        sdkPath = context.getFilesDir().getAbsolutePath() + File.separator + "sdkdata";
        // Clears frames from an earlier session so slot numbers start fresh.
        ToolsUtilty.deleteFilesByDirectory(context.getCacheDir());
    }

    public static File inputStream2File(String path, String name, InputStream in) {
        File file = null;
        OutputStream out = null;

        try {
            // The input stream is read to its end but not closed here; closing it stays with the
            // caller.
            createDir(path);
            file = createFile(path, name);
            out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            while (true) {
                int numBytesRead = in.read(buf);
                if (numBytesRead == -1) {
                    out.flush();
                    break;
                }
                out.write(buf, 0, numBytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // If the file could not be opened, out is still null and the resulting exception
                // is caught and printed.
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The File is returned even when the copy failed part-way, so it may be empty or
        // incomplete.
        return file;
    }

    public static boolean isFileExist(String path) {
        if (path != null) {
            return new File(path).exists();
        }
        return false;
    }

    public static void renameTo(String PathName, String OldFileName, String PathName2, String NewFileName) {
        File file = new File(PathName + File.separator + OldFileName);
        File newFile = new File(PathName2 + File.separator + NewFileName);
        if (file.exists()) {
            // The result of renameTo is ignored; on failure the old file stays under its old name.
            file.renameTo(newFile);
        }
    }

    public static void saveImage(byte[] src, String path) {
        ByteArrayInputStream byInStream = null;
        FileOutputStream outStream = null;
        // A null source or path writes nothing and reports nothing.
        if (src != null) {
            if (path != null) {
                // Copies in chunks of this size until read returns -1.
                byte[] buffer = new byte[8019];
                int len = 0;
                try {
                    byInStream = new ByteArrayInputStream(src);
                    outStream = new FileOutputStream(path);

                    while (true) {
                        len = byInStream.read(buffer);
                        if (len <= 0) {
                            break;
                        }
                        outStream.write(buffer, 0, len);
                    }
                    outStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    if (byInStream != null) {
                        try {
                            byInStream.close();
                        } catch (Exception e) {
                            byInStream = null;
                        }
                    }
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (Exception e2) {
                            outStream = null;
                        }
                    }
                }
            }
        }
    }

    public static void savePicByBlur(byte[] raw, FileCallback callback) {
        // Without the native library nothing is saved and the callback is never invoked.
        if (UvcInputAPI.isSoLoaded) {
            byte[] rgb = getByteForUVCYuvtoRgb();
            UvcInputAPI.UVCYuvtoRgb(480, 640, raw, rgb);
            // Frames fill consecutive slots with no upper bound here, unlike savePicByPriority,
            // which stops at five.
            savePicByRawAndIndex(rgb, 480, 640, mSaveBitmapIndex);
            mSaveBitmapIndex++;
            // The callback gets the bitmap just built by savePicByRawAndIndex.
            callback.onResult(mBitmap);
        }
    }

    public static void savePicByBlur2(byte[] raw, FileCallback photoCallback) {
        if (UvcInputAPI.isSoLoaded) {
            byte[] rgb = getByteForUVCYuvtoRgb();
            UvcInputAPI.UVCYuvtoRgb(480, 640, raw, rgb);
        }
    }

    public static void savePicByPriority(byte[] raw, float mouthAngle) {
        float priority = 0;
        if (UvcInputAPI.isSoLoaded) {
            byte[] rgb = getByteForUVCYuvtoRgb();
            UvcInputAPI.UVCYuvtoRgb(480, 640, raw, rgb);
            int i;
            // The first five frames go into slots 0 to 4 in order; after that a new frame may only
            // overwrite an existing slot.
            if (mSaveBitmapIndex >= 5) {
                int angle = 0;
                // Starts from slot 0, and strict comparison keeps the earliest slot among equal
                // lowest priorities.
                priority = priorityArray[0];
                float savePicPriority = getSavePicPriority();
                i = 0;
                // find the slot with the lowest priority and replace it if the new one is higher
                for(int x= 1;x<5;x++) {
                    if (priority > priorityArray[x]) {
                        priority = priorityArray[x];
                        angle = mouthAngleArray[x];
                        i = x;
                    }
                }
                if (savePicPriority > priority) {
                    savePicByRawAndIndex(rgb, 480, 640, i);
                    priorityArray[i] = savePicPriority;
                    mouthAngleArray[i] = angle;
                    return;
                }
                return;
            }
            // The frame's mouth angle is stored as an int, truncating any fraction.
            savePicByRawAndIndex(rgb, 480, 640, mSaveBitmapIndex);
            priorityArray[mSaveBitmapIndex] = getSavePicPriority();
            mouthAngleArray[mSaveBitmapIndex] = (int) mouthAngle;
            mSaveBitmapIndex++;
        }
    }

    /**
     * rgb must hold at least width*height*4 bytes in ARGB_8888 order. The result replaces mBitmap,
     * which is the bitmap handed to FileCallback, and is saved as the cache file of the index.
     */
    public static void savePicByRawAndIndex(byte[] rgb, int width, int height, int index) {
        // Counts every save, overwrites included; setPicPath and setIndex reset it.
        indexx++;
        ByteBuffer dataBuffer = ByteBuffer.wrap(rgb);
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mBitmap.copyPixelsFromBuffer(dataBuffer);
        // Overwrites any file already cached under this index.
        ToolsUtilty.saveBitMapToJPGEFile(mBitmap, getCachePathByIndex(index));
    }

    /**
     * Keep the frames with the smallest mouth angles, up to ten. Once ten are held, each later
     * frame overwrites the file of the current largest angle if its angle is smaller. Its file is
     * renamed into that slot. Only the frames that mouthAngleArray holds angles for are read.
     */
    public static void selectPicByMouthAngle() {
        int[] mouthAngles = new int[10];
        int order = 0;

        // Frames beyond ten are compared against the ten kept angles; each overwrite deletes the
        // target file before the rename so the rename can succeed.
        for (int index = 0; index < Math.min(mSaveBitmapIndex, mouthAngleArray.length); index++) {
            if (index >= 10) {
                int maxAngle = mouthAngles[0];
                int maxIndex = 0;
                for (int i = 0; i < 10; i++) {
                    if (maxAngle < mouthAngles[i]) {
                        maxAngle = mouthAngles[i];
                        maxIndex = i;
                    }
                }
                if (mouthAngleArray[index] < maxAngle) {
                    mouthAngles[maxIndex] = mouthAngleArray[index];
                    String newFileName = maxIndex + ".jpg";
                    deleteFile(cachePath, newFileName);
                    String oldFileName = index + ".jpg";
                    renameTo(cachePath, oldFileName, cachePath, newFileName);
                }
            } else {
                mouthAngles[index] = mouthAngleArray[index];
                order++;
            }
        }
        // The new count is the number of frames in the first ten slots, so later saves continue
        // after them.
        mSaveBitmapIndex = order;
    }

    public static void setCachePath(String cachePath) {
        // Changes where frames and intermediate pictures are written; a later init overwrites it.
        FileUtils.cachePath = cachePath;
    }

    public static void setIndex(int index) {
        indexx = index;
    }

    public static void setPicPath(String picPath) {
        FileUtils.picPath = picPath;
        // Setting the picture path starts a new session: counters go to 0 and the last frame is
        // dropped.
        indexx = 0;
        mSaveBitmapIndex = 0;
        mBitmap = null;
    }

    public static void setPicPath2(String picPath2) {
        FileUtils.picPath2 = picPath2;
    }

    public static void setSdPath(String sdPath) {
        FileUtils.sdPath = sdPath;
    }

    public static void setSpPath(String cachesPath) {
        FileUtils.cachesPath = cachesPath;
    }

    public static void setWaterAndEncryptForByte(byte[] raw) {
        Bitmap bmp2 = null;
        // With picPath set, the outputs go there and earlier outputs are deleted first; otherwise
        // temporary names in cachePath are used.
        if (StringUtils.isNotNull(picPath)) {
            createDir(picPath);
            deleteFile(picPath, "bestpic.jpg");
            deleteFile(picPath, "encryptbestpic");
            copressPicPath = picPath + "/bestpic.jpg";
            encryptPicPath = picPath + "/encryptbestpic";

        } else {
            copressPicPath = cachePath + "/bestpictemp.jpg";
            encryptPicPath = cachePath + "/encryptbestpictemp";

        }
        deleteFile(cachePath, "bestPic.jpg");
        Bitmap bmp;
        String path = cachePath + "/bestPic.jpg";
        // raw must be an encoded image such as JPEG bytes, not a camera YUV frame; it is decoded
        // and saved uncompressed-first to bestPic.jpg.
        bmp = BitmapFactory.decodeByteArray(raw, 0, raw.length);
        ToolsUtilty.saveBitMapToJPGEFile(bmp, path);
        // The compressed copy is made from the saved file with a scale argument of 4.
        Bitmap scaleBitmap = ToolsUtilty.copressImageByScale(path, 4);
        if (UvcInputAPI.isSoLoaded) {
            // The watermark is applied only when the native library is loaded; otherwise bmp2
            // stays null and copressPicPath is not written.
            bmp2 = ToolsUtilty.watermarkBitmap(scaleBitmap, null, "内部");

        }
        if (bmp2 != null) {
            ToolsUtilty.saveBitMapToJPGEFile(bmp2, copressPicPath);
        }
        String encryBase64Path = cachePath + "/encryptbestpicbase64";

        // The PGP output is built from the full-size bestPic.jpg, not the compressed copy, and is
        // then Base64-encoded into encryptPicPath.
        pgpUtil.buildPGPFile(path, encryBase64Path, "1100");
        try {
            encodeBase64File(encryBase64Path, encryptPicPath);
        } catch (IOException e) {
        }

        if (!StringUtils.isNotNull(picPath)) {
            // In memory copies are kept only in the temporary-path case; if no watermarked copy
            // was written, bestPicData becomes null.
            bestPicData = imageToByte(copressPicPath);
            encryptBestPicData = imageToByte(encryptPicPath);

        }
        // All bitmaps made here are recycled, so none of them may be reused after this call.
        scaleBitmap.recycle();
        if (bmp2 != null) {
            bmp2.recycle();
        }
        bmp.recycle();


    }

    public static void setmSaveBitmapIndex(int index) {
        mSaveBitmapIndex = index;
    }

    public interface FileCallback {
        /**
         * Receives the frame bitmap after savePicByBlur has saved it to the cache directory.
         */
        void onResult(Bitmap bpResult);
    }
}
