/*
 * Drives the face liveness check end to end under Robolectric. setUp fakes a phone with a front
 * camera, an accelerometer, mounted storage and playable sounds, starts FaceDetectActivity with a
 * name and an ID number, and builds the check activity from the intent it launches for result.
 * follow feeds one accelerometer reading and one synthetic camera frame per round, moved as the
 * on-screen prompt asks, and advances the main looper until the check finishes. The tests then
 * hand the check's result back to FaceDetectActivity to see whether it moves on to the confirm
 * screen, gives up without restarting, or handles back.
 */
package com.fenvono.webapp.m7.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Jalvinor.ConfirmActivity;
import com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity;
import com.welnozo.system.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import shadows.ShadowDeviceCamera;
import testutil.Frames;
import testutil.Surfaces;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCheckTest {
    private FaceDetectActivity face;
    private ShadowActivity.IntentForResult request;
    private CTIDLiveDetectActivity check;
    /**
     * Round counter kept across follow calls; its parity picks the shaken accelerometer reading
     * and its value indexes the swing table.
     */
    private int step;
    /** Whether guidance written before the countdown ended could be seen. */
    private boolean guidanceShown;

    @Before
    public void setUp() {
        // the host's part: a phone with a front camera, an accelerometer, storage and sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent intent = new Intent().putExtra("name", "张晓明").putExtra("number", "110101199003074512");
        face = Robolectric.buildActivity(FaceDetectActivity.class, intent).setup().get();
        // The check is built from the very intent FaceDetectActivity started, and the test expects
        // that launch under request code 20.
        request = shadowOf(face).getNextStartedActivityForResult();
        assertEquals(20, request.requestCode);
        check = Robolectric.buildActivity(CTIDLiveDetectActivity.class, request.intent).setup().get();
        // The decor view is put on screen before any frame is fed, because follow later reads
        // whether the prompt view is shown.
        Surfaces.show(check.getWindow().getDecorView());
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private String prompt() {
        return ((TextView) check.findViewById(R.id.txt_message)).getText().toString();
    }

    /**
     * The person holds the phone upright and does what the screen asks (or keeps still), until the
     * check ends; with leave, the face leaves the camera once the check has begun.
     */
    private Bundle follow(boolean leave, boolean doAsAsked, long millis) throws Exception {
        // Wall-clock deadline; the loop also stops as soon as the check finishes, and the
        // assertion after the loop fails if the deadline came first.
        long end = System.currentTimeMillis() + millis;
        // Offsets cycled by step: for steps 1 to 8 the head moves 25, 50, 25, 0, -25, -50, -25, 0,
        // which is one full swing to each side.
        int[] swing = {0, 25, 50, 25, 0, -25, -50, -25};
        while (!check.isFinishing() && System.currentTimeMillis() < end) {
            step++;
            // With doAsAsked false the prompt is ignored, so the phone stays still and the frames
            // show a still face.
            String asked = doAsAsked ? prompt() : "";
            // When the prompt asks to shake the phone, every even round reads 12.5 on the y axis
            // instead of gravity's 9.8, so successive readings differ and the phone appears to
            // move.
            float y = asked.contains("晃动手机") && step % 2 == 0 ? 12.5f : 9.8f;
            SensorEvent upright = SensorEventBuilder.newBuilder()
                    .setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {0f, y, 0.5f}).setTimestamp(System.nanoTime()).build();
            shadowOf(sensors()).sendSensorEventToListeners(upright);
            int move = swing[step % swing.length];
            // A phone-shake prompt also moves the face vertically, like a nod, so the camera sees
            // motion too.
            boolean nod = asked.contains("晃动手机") || asked.contains("点头");
            boolean shake = asked.contains("摇头");
            // The prompt is read again here rather than using asked, so leave takes effect even
            // when doAsAsked is false; the face is missing only while the phone-shake prompt is
            // showing.
            boolean withFace = !(leave && prompt().contains("晃动手机"));
            ShadowDeviceCamera.showFrame(Frames.person(withFace, shake ? move : 0, nod ? move : 0));
            // Each round advances the main looper by 60 ms of fake time so the activity's timers
            // and posted work run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            // Guidance counts only when a prompt is set while the head animation is hidden and the
            // message view is actually shown; once true, it stays true.
            if (!prompt().isEmpty() && check.findViewById(R.id.anim_head_rl).getVisibility() != View.VISIBLE) {
                guidanceShown |= check.findViewById(R.id.txt_message).isShown();
            }
            Thread.sleep(35);
        }
        assertTrue("the check ended", check.isFinishing());
        // The outcome is read from the bundle stored under the "result" extra of the intent the
        // check finished with.
        return shadowOf(check).getResultIntent().getBundleExtra("result");
    }

    @Test
    public void framesThatFollowThePromptsPassAndTheConfirmScreenShowsTheResult() throws Exception {
        Bundle result = follow(false, true, 60000);
        assertTrue(guidanceShown);
        assertTrue(result.getBoolean("check_pass"));
        assertNotNull(result.getByteArray("pic_result"));
        // Delivering the check's result to FaceDetectActivity by hand plays the part of the system
        // calling onActivityResult.
        shadowOf(face).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        Intent next = shadowOf(face).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, next).setup().get();
        assertEquals("张晓明", ((TextView) confirm.findViewById(R.id.idname)).getText().toString());
        // The ID number is masked down to its first four and last four digits, so the
        // eighteen-digit number shows ten asterisks.
        assertEquals("1101**********4512", ((TextView) confirm.findViewById(R.id.idnumber)).getText().toString());
        assertNotNull(((ImageView) confirm.findViewById(R.id.image_view)).getDrawable());
    }

    @Test
    public void aFaceThatLeavesFailsWith001AndTheCheckIsNotRestarted() throws Exception {
        // The face leaves during the phone-shake step, and the check must fail with reason code
        // 001.
        Bundle result = follow(true, true, 30000);
        assertEquals("001", result.getString("mBadReason"));
        shadowOf(face).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        // After this failure no new check is launched for result.
        assertNull(shadowOf(face).getNextStartedActivityForResult());
    }

    @Test
    public void aCheckThatIsNotFollowedTimesOutWith008() throws Exception {
        // With the prompts not followed, the check must end by itself within 40 seconds with
        // reason code 008.
        Bundle result = follow(false, false, 40000);
        assertEquals("008", result.getString("mBadReason"));
    }

    @Test
    public void backFromTheCheckReturnsToTheAcquireScreen() throws Exception {
        // Back on the check finishes it, and its result does not make FaceDetectActivity restart
        // the check; a second back then leads to ShowAcquireActivity.
        check.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(check.isFinishing());
        shadowOf(face).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        assertNull(shadowOf(face).getNextStartedActivityForResult());
        face.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ShowAcquireActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
    }
}
