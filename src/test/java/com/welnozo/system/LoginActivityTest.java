/*
 * Tests the login screen against a local PassportServer installed as the proxy, started before and
 * stopped after every test. login fills both fields and presses submit. Asynchronous outcomes are
 * awaited with Wait.until, either on the activity finishing or on a particular toast text. The
 * tests cover a successful sign-in that stores the profile, a rejected password, an unreachable
 * server, input checks that open no screen, and logout through the application object.
 */
package com.welnozo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.utils.LocalUserInfo;
import com.utils.MultiDexApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import passportserver.PassportServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private PassportServer server;
	private LoginActivity activity;

	@Before
	public void setUp() throws Exception {
		server = PassportServer.start().useAsProxy();
		activity = Robolectric.setupActivity(LoginActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Sets both fields and clicks in one call, so each call submits a fresh attempt; the cases
	 * loop below relies on this.
	 */
	private void login(String mobile, String password) {
		((EditText) activity.findViewById(R.id.ed_mMobile)).setText(mobile);
		((EditText) activity.findViewById(R.id.ed_mLoginPassword)).setText(password);
		activity.findViewById(R.id.btn_submit_login).performClick();
	}

	@Test
	public void signingInOpensTheMainActivityWithTheUserStored() throws Exception {
		login("13812345678", "abc123");
		// The result arrives asynchronously, so success is detected by the activity finishing.
		Wait.until(() -> activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		LocalUserInfo info = LocalUserInfo.getInstance(activity);
		assertEquals("张晓明", info.getUserInfo("nike_name"));
		// The stored profile fields come from the server's record for this mobile, including its
		// head picture URL.
		assertEquals("http://img.example/files/head/13812345678.png", info.getUserInfo("head_picture"));
		assertEquals("13812345678", info.getUserInfo("oldMobile"));
		// Building the main activity from the same intent checks that it can start with the
		// session just stored.
		Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	@Test
	public void aWrongPasswordStaysWithItsMessage() throws Exception {
		login("13812345678", "wrong1");
		String refused = activity.getString(R.string.login_http_fail);
		Wait.until(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A rejected login must leave no mobile stored.
		assertEquals("", LocalUserInfo.getInstance(activity).getUserInfo("oldMobile"));
	}

	@Test
	public void aNetworkFailureSaysSo() throws Exception {
		// Stopping the server first makes the request fail at the network level, which must give
		// the timeout message rather than the refusal message.
		server.stop();
		login("13812345678", "abc123");
		String failed = activity.getString(R.string.login_timeout);
		Wait.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void inputIsCheckedBeforeSigningIn() {
		// Each row holds a mobile, a password and the expected toast. The mobile checks come
		// first: empty, 7 digits, and 11 digits starting with 2. The password checks follow:
		// empty, and one containing a space.
		String[][] cases = {
				{ "", "abc123", activity.getString(R.string.login_mobile_no_null) },
				{ "1381234", "abc123", activity.getString(R.string.login_mobile_leng_11) },
				{ "23812345678", "abc123", activity.getString(R.string.login_mobile_format) },
				{ "13812345678", "", activity.getString(R.string.login_password_no_null) },
				{ "13812345678", "a b", activity.getString(R.string.login_password_format) } };
		for (String[] c : cases) {
			login(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the five attempts may open another screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void logoutClearsTheSession() {
		LocalUserInfo.getInstance(activity).setUserInfo("nike_name", "张晓明");
		Activity main = Robolectric.setupActivity(MainActivity.class);
		// logout is expected to clear the stored user and finish open activities such as main.
		MultiDexApplication.getInstance().logout();
		assertEquals("", LocalUserInfo.getInstance(activity).getUserInfo("nike_name"));
		assertTrue(main.isFinishing());
	}
}
