/*
 * Robolectric tests, with native graphics, of the face-check SDK wrappers and helpers as the
 * live-detection screen uses them. They cover the live-detect init and uninit lifecycle with its
 * background 3D worker thread, and the reset of pass state between sessions of the shared wrapper
 * singleton. They also cover mirrored face boxes drawn by SurfaceDraw, grayscale BMP round trips,
 * preview callbacks through ShadowDeviceCamera, and the numbered frame files of FileUtils. Several
 * tests rely on static state (the wrapper singleton, the FileUtils index, UvcInputAPI.isSoLoaded),
 * so each sets up what it needs at its start.
 */
package com.dravelin.CTID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.dravelin.CTID.FaceSDK.FaceLiveDetect;
import com.dravelin.CTID.facedetectv1small.FaceDetect;
import com.dravelin.CTID.facedetectv1small.LiveDetect;
import com.dravelin.CTID.facelivedetection.utils.CameraUtils;
import com.dravelin.CTID.facelivedetection.utils.FaceLiveDetectWrapper;
import com.dravelin.CTID.facelivedetection.utils.FileUtils;
import com.dravelin.CTID.matching.UvcInputAPI;
import com.dravelin.CTID.utilty.ComUtilityTMP;
import com.dravelin.CTID.utilty.SurfaceDraw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import shadows.ShadowDeviceCamera;
import testutil.Frames;

/** The face check's SDK wrappers and utilities, as the live-detection screen uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceSdkTest {

    /**
     * The test has no handle to the worker, so it scans every live thread for one of the worker's
     * class.
     */
    private static boolean workerAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof LiveDetect.Face3DDetectThread && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void uninitialisingTheLiveDetectStopsItsThreeDWorker() throws Exception {
        // Starts with no session, so the worker seen below belongs to this init.
        FaceLiveDetect.THIDUninitLiveDetect();
        // 0 is the success code this test expects from init.
        assertEquals(0, FaceLiveDetect.THIDInitLiveDetect(1, 80, new int[] {480, 640, 80, 60}));
        assertTrue(workerAlive());
        Thread.sleep(100); // the worker has run its passes and waits for the next frame
        // Uninit runs on its own thread with a 5-second join, so a hang fails the assertion below
        // instead of blocking the test.
        Thread uninit = new Thread(FaceLiveDetect::THIDUninitLiveDetect);
        uninit.start();
        uninit.join(5000);
        assertFalse("uninit returned", uninit.isAlive());
        // Once uninit has returned, no worker thread may be left.
        assertFalse(workerAlive());
    }

    @Test
    public void aSecondSessionOfTheWrapperStartsUnpassed() {
        Context context = RuntimeEnvironment.getApplication();
        // The wrapper is a singleton, so the second session below reuses it along with the same
        // result object.
        FaceLiveDetectWrapper wrapper = FaceLiveDetectWrapper.getInstance();
        FaceLiveDetectWrapper.LiveDetectParamStruct frame = new FaceLiveDetectWrapper.LiveDetectParamStruct();
        frame.imageWidth = 480;
        frame.imageHeight = 640;
        // Every entry of the ten-slot rectangle array is created before being passed to the
        // wrapper.
        FaceDetect.THIDFaceRect[] rects = new FaceDetect.THIDFaceRect[10];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = new FaceDetect.THIDFaceRect();
        }
        byte[] face = Frames.person(true, 0, 0);
        byte[] empty = Frames.person(false, 0, 0);
        FaceLiveDetectWrapper.RetValueFromAlgo result = new FaceLiveDetectWrapper.RetValueFromAlgo();
        wrapper.liveDetectInit(context, frame, new int[] {LiveDetect.THIDMovementType.Movement3D.ordinal(), 60, 80, 100, 120, 3, 1});
        // Two frames with a face, then one without, bring the 3D movement session to a pass.
        wrapper.liveDetecting(face, result, rects, null);
        wrapper.liveDetecting(face, result, rects, null);
        wrapper.liveDetecting(empty, result, rects, null);
        assertTrue(result.isLiveCheckPassed);

        // A new KeepStill session fed only an empty frame must report not passed. The flag in the
        // reused result object has to turn false, so the earlier pass does not carry into this
        // session.
        wrapper.liveDetectInit(context, frame, new int[] {LiveDetect.THIDMovementType.KeepStill.ordinal(), 60, 80, 100, 120, 3, 1});
        wrapper.liveDetecting(empty, result, rects, null);
        assertFalse(result.isLiveCheckPassed);
        // Ends the session opened by the second init.
        wrapper.liveDetectUninit();
    }

    @Test
    public void theFaceCornersStandOnTheMirroredFace() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // SurfaceDraw is built off-screen. Its private holder is replaced by a fake whose
        // lockCanvas draws into a bitmap the test can read.
        SurfaceDraw view = new SurfaceDraw(activity, null);
        final Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Field holder = SurfaceDraw.class.getDeclaredField("surfacehldr_");
        holder.setAccessible(true);
        holder.set(view, new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(drawn);
            }
        });
        FaceDetect.THIDFaceRect face = new FaceDetect.THIDFaceRect();
        face.left = 10;
        face.top = 20;
        face.right = 40;
        face.bottom = 100;
        // a 100-wide frame in the middle of a 200-wide canvas, mirrored over the canvas width
        view.drawSurfaceView(new FaceDetect.THIDFaceRect[] {face}, 1, null, 100, 100, 1f, "", 0, 0, 0, 0, 0, 0, 200);
        // the left edge stands at 200 - (10 + 50) = 140, the right edge at 200 - (40 + 50) = 110
        assertEquals(0xff33ff33, drawn.getPixel(140, 40));
        assertEquals(0xff33ff33, drawn.getPixel(110, 40));
        assertEquals(0xff33ff33, drawn.getPixel(150, 20));
    }

    @Test
    public void aGrayImageSavedAsBmpReadsBackWithItsPaletteAndPaddedRows() throws Exception {
        File bmp = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gray.bmp");
        byte[] raw = {1, 2, 3, 4, 5, 6};
        assertEquals(0, ComUtilityTMP.saveRawToBmp(raw, bmp.getPath(), 3, 2));
        byte[] file = Files.readAllBytes(bmp.toPath());
        // Bytes 10 and 11 hold the little-endian pixel-data offset: a 14-byte file header, a
        // 40-byte info header and a 256-entry palette of 4 bytes each, so 14 + 40 + 1024 = 1078.
        assertEquals(1078, (file[10] & 0xff) | (file[11] & 0xff) << 8);
        // Bytes 2 and 3 are the low half of the file-size field, checked against the real length.
        assertEquals(file.length, (file[2] & 0xff) | (file[3] & 0xff) << 8);
        // Each 3-pixel row of one byte per pixel is padded to 4 bytes, so 2 rows add 8 bytes.
        assertEquals(1078 + 2 * 4, file.length);
        Bitmap decoded = android.graphics.BitmapFactory.decodeFile(bmp.getPath());
        // The gray palette maps value v to rgb(v, v, v). Pixel (0,0) is raw[0]=1 and (2,1) is
        // raw[5]=6, so the rows decode in their original top-down order.
        assertEquals(Color.rgb(1, 1, 1), decoded.getPixel(0, 0));
        assertEquals(Color.rgb(6, 6, 6), decoded.getPixel(2, 1));
        byte[] back = new byte[6];
        // Reading back must skip the header, palette and row padding and restore the original six
        // bytes.
        assertEquals(0, ComUtilityTMP.getRawFromBMP(back, bmp.getPath(), 3, 2));
        assertArrayEquals(raw, back);
    }

    @Test
    public void thePreviewOfTheCameraUtilsReachesItsCallback() {
        final AtomicInteger frames = new AtomicInteger();
        // Counts the frames that reach the preview callback; the focus callback does nothing.
        CameraUtils.startPreView((data, camera) -> frames.incrementAndGet(), (focused, camera) -> { });
        // One frame is pushed, so exactly one callback must have arrived by the time stopCamera
        // returns.
        ShadowDeviceCamera.showFrame(Frames.person(true, 0, 0));
        CameraUtils.stopCamera();
        assertEquals(1, frames.get());
    }

    @Test
    public void aSavedFrameKeepsItsNumberedFileAndTheBestIsChosenAmongTheSlots() {
        FileUtils.init(RuntimeEnvironment.getApplication());
        // Index 0 makes the frame saved next land in slot 0, which is read back below.
        FileUtils.setmSaveBitmapIndex(0);
        FileUtils.savePicByBlur(Frames.person(true, 0, 0), bitmap -> { });
        assertNotNull(FileUtils.getBitmapByIndex(0));
        FileUtils.setmSaveBitmapIndex(7);
        // The best-blur path is looked up with the index set to 7. selectPicByMouthAngle must then
        // move the index to slot 5.
        assertNotNull(FileUtils.getBestBlurPicPath());
        FileUtils.selectPicByMouthAngle();
        assertEquals(5, FileUtils.getmSaveBitmapIndex());

        // without the native library the picture is not watermarked, and nothing breaks
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // isSoLoaded is static, and the finally block sets it back to true so later tests in the
        // same process still see the library as loaded.
        UvcInputAPI.isSoLoaded = false;
        try {
            FileUtils.setWaterAndEncryptForByte(jpeg.toByteArray());
        } finally {
            UvcInputAPI.isSoLoaded = true;
        }
    }
}
