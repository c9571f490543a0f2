/*
 * Runs the app end to end under Robolectric as a visual check. The launch intent from the package
 * manager picks the first activity, whose screen is dumped as text and written to a PNG. A sign-in
 * with the server's test user then leads to the next activity, which is dumped the same way. show
 * and print are shared helpers: print walks visible views depth first and prints each TextView's
 * text, or its hint in brackets when the text is empty.
 */
package com.welnozo.system;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import passportserver.PassportServer;
import testutil.Wait;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: starts the server stand-in, launches the launcher activity and shows its screen,
 * then signs in and shows the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        PassportServer server = PassportServer.start().useAsProxy();
        try {
            // Looking up the launcher through the package manager means the test does not
            // hard-code the entry activity's class.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // The sign-in steps below look up the login fields on this activity, so they expect
            // the launcher to show the login form.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            show(activity, "target/start.png");
            // sign in as a user of the server's data, as a person would, and show the main screen
            ((EditText) activity.findViewById(R.id.ed_mMobile)).setText("13812345678");
            ((EditText) activity.findViewById(R.id.ed_mLoginPassword)).setText("abc123");
            activity.findViewById(R.id.btn_submit_login).performClick();
            // peek leaves the intent queued, so the next line can take it.
            Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Pauses so the main screen's background loading can finish before the screen is
            // captured.
            Thread.sleep(1500);
            Wait.until(() -> true);
            show(main, "target/start-main.png");
        } finally {
            server.stop();
        }
    }

    static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        print(root);
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png);
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty fields print their hint in brackets, so input boxes still appear in the dump;
            // a null hint prints as [null].
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
