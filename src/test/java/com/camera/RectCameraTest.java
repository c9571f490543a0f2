/*
 * Robolectric tests, with native graphics, of the two rectangular camera screens and of the
 * acquire screen that uses one. capture runs a camera screen through Surfaces.shoot against
 * ShadowDeviceCamera. It then checks the result code and that the photo saved at the returned path
 * has the shadow camera's picture colour at its centre. The second test passes such a result to
 * ShowAcquireActivity. It checks that the photo is shown and that the next-step button starts the
 * face check only once the name and number fields are filled.
 */
package com.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenvono.webapp.m7.activity.ShowAcquireActivity;
import com.welnozo.system.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import shadows.ShadowDeviceCamera;
import testutil.Surfaces;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RectCameraTest {

	/** Opens a camera screen, shows its preview and presses its button; returns the result. */
	private Intent capture(Class<? extends Activity> camera, int resultCode) {
		// The camera starts with an empty intent, and everything checked afterwards comes from the
		// result it set.
		ShadowActivity shadow = Surfaces.shoot(camera, new Intent());
		assertTrue(shadow.getResultIntent() != null);
		assertEquals(resultCode, shadow.getResultCode());
		String path = shadow.getResultIntent().getStringExtra("path");
		Bitmap photo = BitmapFactory.decodeFile(path);
		// Only the centre pixel is compared, with a tolerance, because JPEG shifts colours
		// slightly.
		assertNear(ShadowDeviceCamera.PICTURE_COLOR, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
		return shadow.getResultIntent();
	}

	/** JPEG keeps a plain colour within a few steps per channel. */
	private static void assertNear(int expected, int actual) {
		// Shifts 0, 8 and 16 select blue, green and red, and alpha is not compared. For example,
		// 0xff3080c0 and 0xff3585bb differ by 5 in each channel and pass.
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff)) <= 10);
		}
	}

	@Test
	public void eachCameraReturnsTheSavedPhotoWithItsResultCode() {
		capture(com.camera.activity.RectCameraActivity.class, 17);
		// The two cameras report success with different codes, 17 and 22, so each caller must
		// check the code of the camera it starts.
		capture(com.Jalvinor.Camera.RectCameraActivity.class, 22);
	}

	@Test
	public void theAcquireScreenShowsThePhotoAndStartsTheFaceCheck() {
		ShowAcquireActivity acquire = Robolectric.setupActivity(ShowAcquireActivity.class);
		ImageView photo = (ImageView) acquire.findViewById(R.id.image_idpostive);
		photo.performClick();
		// Tapping the photo must request a picture from the com.camera camera, not the other one.
		ShadowActivity.IntentForResult request = shadowOf(acquire).getNextStartedActivityForResult();
		assertEquals(com.camera.activity.RectCameraActivity.class.getName(), request.intent.getComponent().getClassName());
		// Delivers a real capture result to the acquire screen, as if the camera had just
		// finished.
		shadowOf(acquire).receiveResult(request.intent, 17, capture(com.camera.activity.RectCameraActivity.class, 17));
		assertTrue(photo.getDrawable() instanceof BitmapDrawable);
		// Clears the camera request so the next checks see only what the next-step button starts.
		shadowOf(acquire).clearNextStartedActivities();

		acquire.findViewById(R.id.btn_next_step).performClick();
		// With the name and number fields still empty, the button starts nothing.
		assertEquals(null, shadowOf(acquire).getNextStartedActivity());
		((EditText) acquire.findViewById(R.id.idname)).setText("张晓明");
		((EditText) acquire.findViewById(R.id.idnumber)).setText("110101199003074512");
		acquire.findViewById(R.id.btn_next_step).performClick();
		Intent face = shadowOf(acquire).getNextStartedActivity();
		assertEquals("com.fenvono.webapp.m7.activity.FaceDetectActivity", face.getComponent().getClassName());
		assertEquals("张晓明", face.getStringExtra("name"));
		assertEquals("110101199003074512", face.getStringExtra("number"));
		// The acquire screen stays open beneath the face check.
		assertFalse(acquire.isFinishing());
	}
}
