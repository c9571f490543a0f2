/*
 * Stand-in for the native frame conversions of UvcInputAPI ("ffmpeg", which can't be had here):
 * NV21 turned by 90 degrees and mirrored (a transpose), flipped upside down, and converted to RGBA.
 */
package shadows;

import com.dravelin.CTID.matching.UvcInputAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UvcInputAPI.class)
public class ShadowUvcInputAPI {

    /** Turns a w x h NV21 frame by rotate (90) and mirrors it when mirror is 1: an h x w frame, in place. */
    @Implementation
    protected static int UVCYuvSPMirror(int w, int h, byte[] yuv, int rotate, int mirror) {
        byte[] src = yuv.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // turned clockwise the pixel goes to (h - 1 - y, x); mirrored to (y, x)
                int nx = mirror == 1 ? y : h - 1 - y;
                yuv[x * h + nx] = src[y * w + x];
            }
        }
        int uv = w * h;
        for (int y = 0; y < h / 2; y++) {
            for (int x = 0; x < w / 2; x++) {
                int nx = mirror == 1 ? y : h / 2 - 1 - y;
                yuv[uv + (x * (h / 2) + nx) * 2] = src[uv + (y * (w / 2) + x) * 2];
                yuv[uv + (x * (h / 2) + nx) * 2 + 1] = src[uv + (y * (w / 2) + x) * 2 + 1];
            }
        }
        return 0;
    }

    /** Flips a w x h NV21 frame upside down, in place. */
    @Implementation
    protected static int UVCYuvFlip(int w, int h, byte[] yuv) {
        byte[] src = yuv.clone();
        for (int y = 0; y < h; y++) {
            System.arraycopy(src, y * w, yuv, (h - 1 - y) * w, w);
        }
        for (int y = 0; y < h / 2; y++) {
            System.arraycopy(src, w * h + y * w, yuv, w * h + (h / 2 - 1 - y) * w, w);
        }
        return 0;
    }

    /** NV21 to RGBA bytes (R, G, B, A per pixel). */
    @Implementation
    protected static int UVCYuvtoRgb(int w, int h, byte[] nv21, byte[] rgba) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int yy = nv21[y * w + x] & 0xff;
                int uvIndex = w * h + (y / 2) * w + (x & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                int i = 4 * (y * w + x);
                rgba[i] = (byte) clamp(yy + 1.402f * v);
                rgba[i + 1] = (byte) clamp(yy - 0.344f * u - 0.714f * v);
                rgba[i + 2] = (byte) clamp(yy + 1.772f * u);
                rgba[i + 3] = (byte) 0xff;
            }
        }
        return 0;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
