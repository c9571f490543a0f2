/*
 * Part of the stand-in for the native face library "FaceLiveDetect_CTID" (which can't be had
 * here): finds faces in a gray (or NV21 luma) image as the bright blobs on a darker scene, and
 * keeps the track of the face that the liveness answers are computed from.
 */
package shadows;

import java.util.ArrayList;
import java.util.List;

public class FaceFrames {
    static final int BRIGHT = 128;
    /** Blobs are found on a grid of this step; a face covers at least MIN_CELLS cells. */
    private static final int STEP = 4;
    private static final int MIN_CELLS = 40;

    /** The faces in the luma plane of a w x h image, as {left, top, right, bottom}, largest first. */
    static List<int[]> faces(byte[] luma, int w, int h) {
        int gw = w / STEP;
        int gh = h / STEP;
        int[] label = new int[gw * gh];
        List<int[]> faces = new ArrayList<int[]>();
        int[] stack = new int[gw * gh];
        for (int start = 0; start < gw * gh; start++) {
            if (label[start] != 0 || !bright(luma, w, start % gw, start / gw)) {
                continue;
            }
            int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1};
            int cells = 0;
            int top = 0;
            stack[top++] = start;
            label[start] = 1;
            while (top > 0) {
                int cell = stack[--top];
                int x = cell % gw;
                int y = cell / gw;
                cells++;
                box[0] = Math.min(box[0], x * STEP);
                box[1] = Math.min(box[1], y * STEP);
                box[2] = Math.max(box[2], x * STEP + STEP - 1);
                box[3] = Math.max(box[3], y * STEP + STEP - 1);
                int[] next = {cell - 1, cell + 1, cell - gw, cell + gw};
                boolean[] inside = {x > 0, x < gw - 1, y > 0, y < gh - 1};
                for (int k = 0; k < 4; k++) {
                    if (inside[k] && label[next[k]] == 0 && bright(luma, w, next[k] % gw, next[k] / gw)) {
                        label[next[k]] = 1;
                        stack[top++] = next[k];
                    }
                }
            }
            if (cells >= MIN_CELLS) {
                faces.add(box);
            }
        }
        faces.sort((a, b) -> (b[2] - b[0]) * (b[3] - b[1]) - (a[2] - a[0]) * (a[3] - a[1]));
        return faces;
    }

    private static boolean bright(byte[] luma, int w, int gx, int gy) {
        return (luma[(gy * STEP) * w + gx * STEP] & 0xff) > BRIGHT;
    }

    /** The mean of the luma inside the box. */
    static float mean(byte[] luma, int w, int h, int[] box) {
        long sum = 0;
        int n = 0;
        for (int y = Math.max(0, box[1]); y <= Math.min(h - 1, box[3]); y++) {
            for (int x = Math.max(0, box[0]); x <= Math.min(w - 1, box[2]); x++) {
                sum += luma[y * w + x] & 0xff;
                n++;
            }
        }
        return n == 0 ? 0 : (float) sum / n;
    }
}
