/*
 * Fires Robolectric's fake surface holder callbacks by hand for a test. show walks a view tree
 * and, for each SurfaceView, calls surfaceCreated on its callbacks and then emits surfaceChanged.
 * shoot builds a camera activity, shows its surfaces and then clicks its capture button.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.welnozo.system.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/** The host's part of a camera screen: its preview surfaces come up at their laid-out size. */
public class Surfaces {

    public static void show(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // The callbacks are copied first, so a callback that adds or removes callbacks while
            // it is called does not disturb the loop.
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            // A view that is not laid out has size 0, so each side is at least 320 x 480. For
            // example, a 0 x 0 view reports 320 x 480, while a 720 x 1280 view reports its own
            // size.
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, Math.max(view.getWidth(), 320), Math.max(view.getHeight(), 480));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Opens a camera screen, shows its preview and presses its capture button. */
    public static ShadowActivity shoot(Class<? extends Activity> camera, Intent intent) {
        Activity activity = Robolectric.buildActivity(camera, intent).setup().get();
        // This runs after setup, once the views exist, and before the click, so the preview's
        // surface callbacks have fired by the time capture is pressed.
        show(activity.getWindow().getDecorView());
        activity.findViewById(R.id.btn_capture).performClick();
        return shadowOf(activity);
    }
}
