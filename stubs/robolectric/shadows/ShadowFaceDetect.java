/*
 * Stand-in for the native face detector behind FaceDetect ("FaceLiveDetect_CTID", which can't be
 * had here): the gray conversion converts, the faces are the bright blobs of the frame, the
 * quality is their brightness.
 */
package shadows;

import com.dravelin.CTID.facedetectv1small.FaceDetect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(FaceDetect.class)
public class ShadowFaceDetect {

    /** RGBA (as Bitmap.copyPixelsToBuffer writes ARGB_8888) to gray. */
    @Implementation
    protected int jniARGBtoGray(byte[] in, byte[] gray, int width, int height) {
        if (in == null) {
            return -1;
        }
        for (int i = 0; i < width * height; i++) {
            int r = in[4 * i] & 0xff;
            int g = in[4 * i + 1] & 0xff;
            int b = in[4 * i + 2] & 0xff;
            gray[i] = (byte) ((r * 77 + g * 150 + b * 29) >> 8);
        }
        return 0;
    }

    /** params[0] the face count; per face i, l t r b at 2+8i and the confidence x1000 at 8+8i. */
    @Implementation
    protected int jniFaceDetect(byte[] frame, int[] params, int width, int height) {
        List<int[]> faces = FaceFrames.faces(frame, width, height);
        int n = Math.min(faces.size(), (params.length - 2) / 8);
        params[0] = n;
        for (int i = 0; i < n; i++) {
            System.arraycopy(faces.get(i), 0, params, 2 + 8 * i, 4);
            params[8 + 8 * i] = 900;
        }
        return 0;
    }

    /** score[2] the mean brightness of the face, score[0] the final quality (brightness and size). */
    @Implementation
    protected int jniGetFaceQuality(byte[] yFrame, byte[] yFrame1, int width, int height, int[] faceRect, float[] score, byte[] funType) {
        float bright = FaceFrames.mean(yFrame, width, height, faceRect);
        float size = (float) (faceRect[2] - faceRect[0]) * (faceRect[3] - faceRect[1]) / (width * height);
        score[2] = bright;
        score[0] = bright / 255f * 0.5f + Math.min(1f, size * 4) * 0.5f;
        return 0;
    }
}
