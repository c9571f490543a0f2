/*
 * Keeps one shared android.hardware.Camera in a static field. startPreView opens it on first use,
 * sets 640x480 preview and picture sizes, attaches the frame callback and starts preview with
 * autofocus. stopCamera releases it and clears the field so the next start reopens it.
 */
package com.dravelin.CTID.facelivedetection.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class CameraUtils {
    private static Camera mCamera;

    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Splits a list such as "640x480,320x240" on commas and then on "x", and keeps the smallest
     * gap between an entry's width and the given width; for width 480 both entries give 160. A
     * non-numeric width throws NumberFormatException.
     */
    public static void getSuitableWidth(String prevW, int width) {

        String[] prews = prevW.split(",");

        int gap = 1000;
        int widthGapT = 0;
        for (int i = 0; i < prews.length; i++) {
            String[] wh = prews[i].split("x");
            widthGapT = Math.abs(Integer.parseInt(wh[0]) - width);
            if (gap > widthGapT) {
                gap = widthGapT;
            }
        }
    }

    public static void setCameraParameters(int width) {

        if (mCamera != null) {
            Camera.Parameters parameters;
            parameters = mCamera.getParameters();
            String prevW = parameters.get("preview-size-values");

            // Each size list is scanned only when the parameter string is present.
            if (StringUtils.isNotNull(prevW)) {

                getSuitableWidth(prevW, width);
            }

            // Set the size of the preview frame

            parameters.setPreviewSize(640, 480);


            String picW = parameters.get("picture-size-values");
            if (StringUtils.isNotNull(picW)) {

                getSuitableWidth(picW, width);
            }


            parameters.setPictureSize(640, 480);

            mCamera.setParameters(parameters);

        }
    }

    public static void startPreView(Camera.PreviewCallback callback, Camera.AutoFocusCallback autoFocusCallback) {
        if (mCamera == null) {
            mCamera = Camera.open();
        }
        // Camera.open can return null, so the setup steps run only once a camera is held.
        if (mCamera != null) {
            setCameraParameters(480);
            mCamera.setPreviewCallback(callback);
            mCamera.startPreview();
            mCamera.autoFocus(autoFocusCallback);
        }
    }

    public static void stopCamera() {
        if (mCamera != null) {
            // The callback is cleared before stopping and releasing, so no frame goes to a
            // released camera. Nulling the field lets startPreView open a fresh one.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }


}
