/*
 * Single shared owner of the device camera that drives preview and capture for one registered
 * activity. openCamera releases any earlier camera and opens the default one. It then has
 * initParameters set the preview surface, orientation, JPEG output and preview and picture sizes
 * before starting the preview. Both sizes are chosen on the first open and reused by later opens.
 * tackPicture focuses and shoots, beeps on the shutter, and passes the JPEG bytes to savePicture.
 * savePicture decodes them at half size, rotates them 90 degrees, writes a timestamped file and
 * reports the path through OnCaptureCallback. setActivity must precede openCamera, and openCamera
 * must precede tackPicture.
 */
package com.camera.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.Jalvinor.view.MaskSurfaceView;
import com.utils.BitmapCompressor;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 功能描述：
 * <p>
 * 摄像机(单例模式)
 */
@SuppressLint("NewApi")
public class CameraHelper {
    private Bitmap bm;
    private final String TAG = "CameraHelper";
    /**
     * Lazily created instance shared by every caller of getInstance.
     */
    private static CameraHelper helper;
    /**
     * Activity whose display rotation drives the preview orientation. It is set by setActivity.
     */
    private Activity rectCamera;
    private Camera camera;

    private MaskSurfaceView surfaceView;
    DisplayMetrics metric = new DisplayMetrics();
    /**
     * Tracks whether the preview is running, so stopPreview and releaseCamera only stop a live
     * preview.
     */
    private boolean isPreviewing;
    /**
     * Preview size chosen on the first initParameters call. It stays set, so later opens reuse it.
     */
    private Camera.Size resolution;
    /**
     * Picture size chosen by setPicutreSize on the first initParameters call and reused
     * afterwards.
     */
    private Camera.Size pictureSize;
    /**
     * Path under the external storage root used by getImageDir. When it is null or empty, the
     * public DCIM folder is used instead.
     */
    private static String filePath;
    /**
     * Written as the "jpeg-quality" camera parameter in initParameters. savePicture re-encodes the
     * image at quality 50 regardless.
     */
    private int picQuality = 100;

    private String flashlightStatus = "on";
    private float SCALE=0.5f;





    /**
     * Returns a copy rotated by degree and recycles the source once a distinct copy exists, so
     * callers must use only the returned bitmap. If createBitmap runs out of memory, the unrotated
     * source comes back intact.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // createBitmap can hand back the source object itself, and recycling it then would destroy
        // the result.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    public enum Flashlight {
        AUTO, ON, OFF
    }

    /**
     * 构造方法
     */
    private CameraHelper() {
    }

    /**
     * 单例模式
     *
     * @return CameraHelper
     */
    public synchronized static CameraHelper getInstance() {
        // getInstance is synchronized, so concurrent first calls still create only one instance.
        if (helper == null)
            helper = new CameraHelper();
        return helper;
    }

    /**
     * 打开相机
     *
     * @param holder
     *            SurfaceView持有者。
     */
    public void openCamera(SurfaceHolder holder, int format, int metricPixelswith, int metricPixelsHeight, int surfaceWidth, int surfaceHeight) {
        // Frees a camera left open by an earlier call before acquiring it again, since the device
        // camera can be held by one client at a time.
        if (camera != null)
            camera.release();
        camera = Camera.open();
        // Parameters are applied before the preview starts, and a failure there is only logged, so
        // the preview starts in either case.
        initParameters(holder, format, metricPixelswith, metricPixelsHeight, surfaceWidth, surfaceHeight);
        startPreview();
    }

    /**
     * 初始化参数
     *
     * @param holder
     *            SurfaceView持有者。
     */
    private void initParameters(SurfaceHolder holder, int format, int metricPixelswith, int metricPixelsHeight, int surfaceWidth, int surfaceHeight) {
        try {
            Camera.Parameters Params = camera.getParameters();
            camera.setPreviewDisplay(holder); // 设置实时预览
            // Runs inside the try, so if no activity was set, the resulting exception skips every
            // remaining parameter and is only logged below.
            setCameraDisplayOrientation();
            Params.set("jpeg-quality", picQuality); // 设置质量
            Params.setPictureFormat(ImageFormat.JPEG); // 设置照片流式为JPEG格式

            // The preview size is matched to the screen metrics, while the picture size below is
            // matched to the surface dimensions.
            List<Camera.Size> previewSizes = Params.getSupportedPreviewSizes();
            if (resolution == null)

                resolution = getOptimalPreviewSize(previewSizes, metricPixelswith, metricPixelsHeight);

            try {
                // An unsupported preview size is only logged, and the other parameters are still
                // applied.
                Params.setPreviewSize(resolution.width, resolution.height);
            } catch (Exception ex) {
                Log.e(TAG, "不支持的相机预览分辨率: " + resolution.width + " × " + resolution.height);
            }
            if (pictureSize == null)
                setPicutreSize(Params.getSupportedPictureSizes(), surfaceWidth, surfaceHeight);
            try {
                Params.setPictureSize(pictureSize.width, pictureSize.height);
            } catch (Exception e) {
                Log.e(TAG, "不支持的照片尺寸: " + pictureSize.width + " × " + pictureSize.height);
            }
            // All collected parameters reach the camera together in this one call.
            camera.setParameters(Params); // 将Params设置给摄像头

        } catch (Exception e2) {
            Log.e(TAG, "相机参数设置错误");
        }
    }

    /**
     * Builds names like img_20240101093015.jpg. Two shots within the same second get the same
     * name.
     */
    public static String generateFileName() {
        // HH is the 24-hour clock, so morning and evening shots get different names.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date now = new Date();
        String timestamp = dateFormat.format(now);
        return "img_" + timestamp + ".jpg";
    }

    public static File getImageDir() {
        String path = "";
        // filePath is appended directly to the storage root, so it needs its own leading
        // separator. For example, "/photos" yields "<root>/photos".
        if (filePath != null && !filePath.equals(""))
            path = Environment.getExternalStorageDirectory().getPath() + filePath;
        else
            path = Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_DCIM).getPath();
        File fileFolder = new File(path);
        if (!fileFolder.exists())
            fileFolder.mkdir();
        return fileFolder;
    }

    /**
     * 关闭相机
     */
    public void releaseCamera() {
        if (camera != null) {
            if (isPreviewing)
                this.stopPreview();
            // The preview callback is cleared before release so no frame callback reaches a
            // released camera.
            camera.setPreviewCallback(null);
            this.isPreviewing = false;
            camera.release();
            // Nulling the field lets openCamera and other callers see that no camera is held.
            camera = null;
        }

    }

    /**
     * 保存图片
     *
     * @return 图片路径，保存失败时为 null
     */
    private String savePicture(byte[] data) {
        String imageName = null;
        System.out.println("图片长度" + data.length);
        File imageFileFolder = getImageDir();
        // Returns null when the folder cannot be created, and so does a write failure below;
        // tackPicture then reports the failure to the callback.
        if (imageFileFolder.exists() || imageFileFolder.mkdirs()) {
            imageFileFolder.mkdirs();
            String filePath = imageFileFolder.getPath() + File.separator + generateFileName();
            System.out.println("设置文件的保存路径");
            // Yields a half-size image rotated 90 degrees, or null when decoding fails. A null
            // image makes compress throw, and the catch then returns null.
            Bitmap bpp=decodeImg(data);
            File myCaptureFile = new File(filePath);
            FileOutputStream filecon = null;
            BufferedOutputStream bos = null;
            try {
                filecon = new FileOutputStream(myCaptureFile);
                bos = new BufferedOutputStream(filecon);
                // Re-encodes at JPEG quality 50, so the file is smaller than the bytes the camera
                // delivered.
                bpp.compress(Bitmap.CompressFormat.JPEG, 50, filecon);
            } catch (Exception e) {

                return imageName;
            } finally {
                try {// 变成文件流后多余的资源由下面语句进行释放
                    if (filecon != null) {
                        filecon.flush();
                        filecon.close();
                    }
                    if (bos != null) {
                        bos.flush();
                        bos.close();
                    }
                } catch (IOException e) {
                }
            }
            // The full file path is returned only after the write completed without an exception.
            imageName = filePath;
        }
        return imageName;
    }
    private boolean success=false;
    private Bitmap bitmap,bitmap1,bitmap2,bitmap4;
    private Bitmap smallBitmap1;
    private Bitmap smallBitmap=null;
    private ToneGenerator tone;

    public Bitmap decodeImg(byte[] bt) {
        InputStream bitmapIs = null;
        // Cleared first so a failed decode returns null instead of the previous shot.
        bitmap4 = null;
        try {
            BitmapFactory.Options mOptions=new BitmapFactory.Options();
            // inSampleSize 2 halves each dimension. For example, a 4000 x 3000 JPEG decodes to
            // 2000 x 1500, and the 90-degree rotation below makes it 1500 x 2000.
            mOptions.inSampleSize=2;

            bitmapIs = new ByteArrayInputStream(bt);
        SoftReference<Bitmap> bcl = new SoftReference<Bitmap>(BitmapFactory.decodeStream(bitmapIs,null,mOptions));
        Bitmap aBitmap = bcl.get();
        // If decodeStream returned null, this throws, and the catch leaves the result null.
        bitmap4 = rotateBitmapByDegree(aBitmap, 90);
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (bitmapIs != null) {
            try {
                bitmapIs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
        return bitmap4;
}
    private Bitmap bitmap3=null;
    private Bitmap cutImage(byte[] data) {
        if (data != null && data.length > 0) {
            bitmap1 = BitmapFactory.decodeByteArray(data, 0,data.length);
            if(surfaceView.getWidth() < surfaceView.getHeight()) {
                Matrix matrix = new Matrix();  // 使用矩阵转换
                matrix.reset();
                matrix.setRotate(90);
                if (bitmap1 != null) {
                    int bitmapMemory = bitmap1.getAllocationByteCount();
                    System.out.println("识别获取存储该图片开辟的内存大小"+bitmapMemory);
                    int bitmapHeight = bitmap1.getHeight();
                    int bitmapWidth = bitmap1.getWidth();
                    float sd = bitmapWidth/bitmapHeight;
                    System.out.println("计算图片的宽高比"+sd);
                    if(sd==1) {
                        bitmap3 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
                    }else {
                        bitmap3 = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }

                    if(bitmapMemory==1228800){
                        bitmap2 = BitmapCompressor.zoomBitmap(bitmap1, bitmap1.getWidth()/SCALE, bitmap1.getHeight()/SCALE);
                        bitmap3 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
                    }else if(bitmapMemory==3686400){
                        bitmap3 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
                    }else{
                        bitmap2 = BitmapCompressor.zoomBitmap(bitmap1, bitmap1.getWidth()/SCALE, bitmap1.getHeight()/SCALE);
                        bitmap3 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
                    }

                    System.out.println("smallBitmap的大小" + bitmap3);
                }
            }
        }
        if (surfaceView == null)
            return bitmap3;
        int[] parames = surfaceView.getMaskSize();
        if (parames[0] == 0 || parames[1] == 0)
            return bitmap3;
        int picWidth = bitmap3.getWidth();
        int picHeight = bitmap3.getHeight();
        int startX = (picWidth - parames[0]) / 2;
        int startY = (picHeight - parames[1]) / 2;
        return Bitmap.createBitmap(bitmap3, startX, startY, parames[0], parames[1]);

    }

    /**
     * Strict greater-than keeps the first size among ties. For example, with a 1080 x 1920
     * surface, 1920 x 1080 scores 840 + 840 = 1680 and 1280 x 720 scores 200 + 1200 = 1400, so
     * 1280 x 720 is chosen.
     */
    private void setPicutreSize(List<Camera.Size> sizes, int surfaceWidth, int surfaceHeight) {
        // Picks the size with the smallest |width - surfaceWidth| + |height - surfaceHeight|.
        int beastapproach = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int temp = Math.abs(size.width - surfaceWidth)
                    + Math.abs(size.height - surfaceHeight);
            System.out.println("approach: " + beastapproach + ", temp: "
                    + temp + ", size.width: " + size.width + ", size.height: "
                    + size.height);
            if (beastapproach > temp) {
                beastapproach = temp;
                pictureSize = size;

            }
        }
    }

    @SuppressLint("NewApi")
    public void setCameraDisplayOrientation() {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        // Reads the facing and sensor orientation of camera id 0 only.
        Camera.getCameraInfo(0, info);
        int rotation = rectCamera.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        // The front camera's preview is mirrored, hence the extra negation; e.g. orientation 270
        // at rotation 90 gives (360 - 0) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // A back camera subtracts the display rotation from the sensor orientation. For
            // example, orientation 90 at rotation 0 gives (90 - 0 + 360) % 360 = 90.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }


    /**
     * Returns null when sizes is null. Otherwise it returns an entry of sizes.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.05;
        double targetRatio = (double) w / h;
        double lang = 1;
        if (sizes == null) {
            return null;
        }
        Camera.Size oPSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = h;
        for (Camera.Size size : sizes) {
            double ratio = size.width * lang / size.height * lang;
            if (ratio == 1 * lang && ratio == 0 * lang && ratio == 1 * lang && ratio == 0) {
                double aspectRatio = (double) size.width / size.height;
                if (Math.abs(aspectRatio - targetRatio) > ASPECT_TOLERANCE) {//近似比例
                    continue;
                }

                if (Math.abs(size.height - targetHeight) < minDiff) {
                    oPSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        // Fallback: takes the size whose height is closest to h, keeping the first among ties. For
        // example, h = 1920 with heights 1080 and 720 picks 1080, a difference of 840 against
        // 1200.
        if (oPSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    oPSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return oPSize;
    }


    /**
     * 停止实时预览
     */
    private void stopPreview() {
        // Guarded by isPreviewing, so calling it again after the preview has stopped does nothing.
        if (camera != null && isPreviewing) {
            camera.stopPreview();
            isPreviewing = false;
        }
    }

    /**
     * 开始实时预览
     */
    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
            // Starts one focus pass when the preview begins. Its result is ignored.
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean bool, Camera camera) {
                }
            });
            // Set only when a camera exists, so the flag stays false without one.
            isPreviewing = true;
        }
    }

    /**
     * 给RectCameraActivity 设置一个对象
     *
     * @param rectCamera
     */
    public void setActivity(Activity rectCamera) {
        this.rectCamera = rectCamera;
    }

    /**
     * 传入SurfaceView
     *
     * @param sf
     *            SurfaceView
     * @return CameraHelper
     */
    public CameraHelper setMaskSurfaceView(MaskSurfaceView sf) {
        surfaceView = sf;
        // Setters return the singleton so configuration calls can be chained.
        return helper;
    }

    /**
     * 设置照片质量，范围为0-100
     *
     * @param quality
     *            照片的质量
     * @return CameraHelper
     */
    public CameraHelper setPicQuality(int quality) {
        // Takes effect only at the next openCamera, because the value is read solely in
        // initParameters.
        picQuality = quality;
        return helper;
    }

    /**
     * 设置图片保存路径
     *
     * @param path
     *            路径
     * @return CameraHelper
     */
    public CameraHelper setPictureSaveDictionaryPath(String path) {
        // Static, so the folder applies to every later save, including through getImageDir called
        // without an instance.
        filePath = path;
        return helper;
    }

    /**
     * 设置闪光灯模式
     *
     * @param flashlightMode
     *            闪光灯模式
     * @return CameraHelper
     */
    public CameraHelper setFlashlight(Flashlight flashlightMode) {
        switch (flashlightMode) {
            case AUTO:
                flashlightStatus = "auto";
                break;
            case ON:
                flashlightStatus = "on";
                break;
            case OFF:
                flashlightStatus = "off";
                break;
            default:
                flashlightStatus = "auto";
                break;
        }

        return helper;
    }


    /**
     * 照相并保存
     */
    public void tackPicture(final OnCaptureCallback callback) {

        // Throws if openCamera has not run, because camera is still null. The picture is taken
        // whether or not focusing succeeded.
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean b, Camera camera) {
                    camera.takePicture(new Camera.ShutterCallback() {
                        @Override
                        public void onShutter() {
                            // One ToneGenerator is created on the first shutter and kept for later
                            // captures.
                            if (tone == null) {
                                // 发出提示用户的声音
                                tone = new ToneGenerator(AudioManager.STREAM_MUSIC,
                                        ToneGenerator.MAX_VOLUME);
                            }
                            tone.startTone(ToneGenerator.TONE_PROP_BEEP);
                        }
                    }, null, new Camera.PictureCallback()
                    {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            if(data==null||data.length==0) {
                                // Empty JPEG data returns here without invoking the callback, so
                                // the caller is not notified for this shot.
                                return;
                            }
                            System.out.println(".....0000"+data.length);
                            String path = savePicture(data);

                            System.out.println("身份拍照的路径" + path);
                            if (path != null) {
                                // The preview is stopped only after a successful save, before the
                                // caller is told. A failed save reports false with a null path.
                                stopPreview();
                                    callback.onCapture(true, path);
                                } else {
                                    callback.onCapture(false, null);
                                }
                            }
                    });

            }
        });
    }
}
