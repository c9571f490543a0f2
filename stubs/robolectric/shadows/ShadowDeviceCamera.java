/*
 * Stand-in for the phone's cameras (a device): Robolectric's camera shadow with a back camera
 * (id 0) and a front camera (id 1); they focus at once and take a plain picture, a JPEG of the
 * configured picture size filled with one colour. showFrame puts a preview frame in front of the
 * camera opened last.
 */
package shadows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
    /** The colour of the pictures the camera takes. */
    public static final int PICTURE_COLOR = Color.rgb(0x42, 0x85, 0xF4);

    private static Camera lastOpened;

    @RealObject
    private Camera camera;

    @Resetter
    public static void resetLastOpened() {
        lastOpened = null;
    }

    @Implementation
    protected static Camera open() {
        lastOpened = ShadowCamera.open();
        return lastOpened;
    }

    @Implementation
    protected static Camera open(int cameraId) {
        lastOpened = ShadowCamera.open(cameraId);
        return lastOpened;
    }

    /** The host's part: an NV21 preview frame reaches the preview callback of the open camera. */
    public static void showFrame(byte[] nv21) {
        ((ShadowDeviceCamera) Shadow.extract(lastOpened)).invokePreviewCallback(nv21);
    }

    /** The preview size of the camera opened last. */
    public static Camera.Size previewSize() {
        return lastOpened.getParameters().getPreviewSize();
    }

    @Implementation
    protected static int getNumberOfCameras() {
        return 2;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = cameraId == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = cameraId == 0 ? 90 : 270;
    }

    /**
     * Reports success at once; Android calls the callback later, when focusing ends.
     */
    @Override
    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        invokeAutoFocusCallback(true, camera);
    }

    /**
     * Callbacks run at once, in this call; Android delivers them later, after capture.
     */
    @Override
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (raw != null) {
            raw.onPictureTaken(null, camera);
        }
        if (jpeg != null) {
            Camera.Size size = getParameters().getPictureSize();
            Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(PICTURE_COLOR);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}
