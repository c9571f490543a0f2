/*
 * Stand-in for the native liveness engine behind FaceLiveDetect ("FaceLiveDetect_CTID", which
 * can't be had here). Per frame (NV21, 480 x 640) it finds the faces (procType 1), and follows the
 * largest face (procType 2): a nod is the face going up and down, a shake going left and right, by
 * at least MOVE pixels; a jump of the face between frames breaks the continuity; the 3D check passes
 * on a face. Only the members the liveness wrapper calls.
 */
package shadows;

import com.dravelin.CTID.FaceSDK.FaceLiveDetect;
import com.dravelin.CTID.facedetectv1small.LiveDetect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(FaceLiveDetect.class)
public class ShadowFaceLiveDetect {
    private static final int WIDTH = 480;
    private static final int HEIGHT = 640;
    private static final int MOVE = 40;
    private static final int JUMP = 150;
    private static final int STATUS_PASS = 2;

    private static final List<int[]> track = new ArrayList<int[]>();
    private static int trackedMovement = -1;

    @Resetter
    public static synchronized void reset() {
        track.clear();
        trackedMovement = -1;
    }

    @Implementation
    protected static int jniLiveDetectProcess(byte[] frame, int[] out) {
        List<int[]> faces = FaceFrames.faces(frame, WIDTH, HEIGHT);
        if (out[0] == 1) {
            int n = Math.min(faces.size(), 5);
            out[2] = n;
            for (int i = 0; i < n; i++) {
                System.arraycopy(faces.get(i), 0, out, 6 * i + 3, 4);
            }
            return 0;
        }
        int movement = out[2];
        boolean threeD = out[1] == 6 || movement == LiveDetect.THIDMovementType.Movement3D.ordinal();
        out[0] = 0;
        out[1] = LiveDetect.THIDMovementLiveState.NoError.ordinal();
        out[2] = LiveDetect.THIDMovementLiveState.NoError.ordinal();
        out[3] = LiveDetect.THIDMovementLiveState.NoError.ordinal();
        if (faces.isEmpty()) {
            out[2] = LiveDetect.THIDMovementLiveState.NoFace.ordinal();
            return 0;
        }
        int[] face = faces.get(0);
        int[] center = {(face[0] + face[2]) / 2, (face[1] + face[3]) / 2};
        synchronized (ShadowFaceLiveDetect.class) {
            if (movement != trackedMovement) {
                track.clear();
                trackedMovement = movement;
            }
            if (!track.isEmpty()) {
                int[] last = track.get(track.size() - 1);
                if (Math.abs(center[0] - last[0]) + Math.abs(center[1] - last[1]) > JUMP) {
                    out[2] = LiveDetect.THIDMovementLiveState.BadContinuity.ordinal();
                    track.clear();
                    return 0;
                }
            }
            track.add(center);
            if (threeD) {
                out[3] = LiveDetect.THIDMovementLiveState.IsLive.ordinal();
                out[0] = STATUS_PASS;
                return 0;
            }
            int axis = movement == LiveDetect.THIDMovementType.NodHead.ordinal() ? 1 : 0;
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            for (int[] c : track) {
                min = Math.min(min, c[axis]);
                max = Math.max(max, c[axis]);
            }
            // the face went both ways and came back near where it started
            if (max - min >= MOVE && Math.abs(center[axis] - track.get(0)[axis]) < MOVE / 2) {
                out[0] = STATUS_PASS;
                track.clear();
            }
        }
        return 0;
    }
}
