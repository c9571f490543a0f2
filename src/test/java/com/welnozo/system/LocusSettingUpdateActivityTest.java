/*
 * Tests the gesture-password update screen by driving its LocusPassWordView with synthetic touch
 * events. start seeds the stored gesture and the mobile before each launch, draw turns a digit
 * string into one touch stroke, and prompt reads the instruction label. The tests cover setting a
 * gesture when none exists, verifying the old gesture before choosing a new one, and leaving with
 * back. They also cover the logout that follows five wrong old gestures.
 */
package com.welnozo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ui.LocusPassWordView;
import com.utils.LocalUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocusSettingUpdateActivityTest {
	private LocusSettingUpdateActivity activity;

	/**
	 * Seeds the gesture before the activity is created, so the screen's first prompt reflects it.
	 * Each call replaces activity with a new instance, which lets one test run several sessions in
	 * a row.
	 */
	private LocusPassWordView start(String stored) {
		new LocusPassWordView(RuntimeEnvironment.getApplication()).resetPassWord(stored);
		LocalUserInfo.getInstance(RuntimeEnvironment.getApplication()).setUserInfo("oldMobile", "13812345678");
		activity = Robolectric.setupActivity(LocusSettingUpdateActivity.class);
		return (LocusPassWordView) activity.findViewById(R.id.mLocusPassWordView);
	}

	/** Draws through the given points (0-8, row by row) with one finger. */
	private void draw(String points) {
		LocusPassWordView view = (LocusPassWordView) activity.findViewById(R.id.mLocusPassWordView);
		// The grid is taken as a square of side min(width, height), centred in the view, with each
		// cell a third of that side. On a 300x480 view the cell is 100, left is 0 and top is 90.
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		float left = (view.getWidth() - 3 * cell) / 2;
		float top = (view.getHeight() - 3 * cell) / 2;
		long t = SystemClock.uptimeMillis();
		float x = 0;
		float y = 0;
		for (int i = 0; i < points.length(); i++) {
			int p = points.charAt(i) - '0';
			// Point p sits in column p % 3 and row p / 3 and is touched at its cell centre. With a
			// 100 cell, point 5 is column 2, row 1, so x = left + 250 and y = top + 150.
			x = left + cell * (p % 3 + 0.5f);
			y = top + cell * (p / 3 + 0.5f);
			// The first point opens the stroke with ACTION_DOWN and the later points extend it
			// with ACTION_MOVE, all sharing one timestamp.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Lifting at the last touched point ends the stroke; an empty string would send only
		// ACTION_UP at 0,0.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private String prompt() {
		return ((TextView) activity.findViewById(R.id.login_toast)).getText().toString();
	}

	private String next() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Returns null when nothing was started, which fiveWrongOldGesturesLogOut uses to show
		// that the fourth miss does not log out yet.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void withNoGestureTwoMatchingDrawsAreStored() {
		LocusPassWordView view = start("");
		assertEquals(activity.getString(R.string.locussetting_setting_new_password), prompt());
		draw("0124");
		assertEquals(activity.getString(R.string.locussetting_again_new_password), prompt());
		// A second draw that differs from the first makes the screen toast a retry and go back to
		// the first step, with nothing stored.
		draw("0125");
		assertEquals(activity.getString(R.string.locussetting_retry), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.locussetting_setting_new_password), prompt());
		assertTrue(view.isPasswordEmpty());
		draw("3678");
		draw("3678");
		assertTrue(view.verifyPassword("3678"));
		assertEquals("3678", LocalUserInfo.getInstance(activity).getUserInfo("gesture_password"));
		assertEquals(SecurityManagementActivity.class.getName(), next());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anOldGestureIsVerifiedFirstAndKeptOnBack() {
		LocusPassWordView view = start("0124");
		assertEquals(activity.getString(R.string.locussetting_old_password), prompt());
		draw("0124");
		assertEquals(activity.getString(R.string.locussetting_input_new_password), prompt());
		// back is called with a null view before any new gesture is drawn, so the old gesture must
		// survive.
		activity.back(null);
		assertTrue(view.verifyPassword("0124"));

		start("0124");
		draw("0124");
		// After the old gesture matches, two identical draws of 258 replace it, so a three-point
		// stroke is accepted here.
		draw("258");
		draw("258");
		assertTrue(view.verifyPassword("258"));
		assertFalse(view.verifyPassword("0124"));

		start("258");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SecurityManagementActivity.class.getName(), next());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fiveWrongOldGesturesLogOut() {
		LocusPassWordView view = start("0124");
		draw("876");
		// The prompt counts down the remaining tries: it shows 4 after the first of five misses
		// and 1 after the fourth.
		assertEquals(activity.getString(R.string.locussetting_errer_123) + "4" + activity.getString(R.string.locussetting_frequency), prompt());
		for (int i = 0; i < 3; i++) {
			draw("876");
		}
		assertEquals(activity.getString(R.string.locussetting_errer_123) + "1" + activity.getString(R.string.locussetting_frequency), prompt());
		assertEquals(null, next());
		// The fifth miss logs out: it opens login, finishes this screen, and clears both the
		// gesture and the stored mobile.
		draw("876");
		assertEquals(LoginActivity.class.getName(), next());
		assertTrue(activity.isFinishing());
		assertTrue(view.isPasswordEmpty());
		assertEquals("", LocalUserInfo.getInstance(activity).getUserInfo("oldMobile"));
	}

	@Test
	public void securityManagementOpensTheGestureUpdate() {
		// Only the entry point from the security screen into this screen is checked here.
		SecurityManagementActivity security = Robolectric.setupActivity(SecurityManagementActivity.class);
		security.findViewById(R.id.rl_update_1).performClick();
		assertEquals(LocusSettingUpdateActivity.class.getName(),
				shadowOf(security).getNextStartedActivity().getComponent().getClassName());
	}
}
