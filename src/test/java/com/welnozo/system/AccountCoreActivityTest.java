/*
 * Robolectric tests for the account hub screen. setUp seeds the shared LocalUserInfo store with a
 * nickname and an eleven-digit mobile before the activity is created, so the screen has them to
 * show. The first test checks the displayed values and checks that each row click and the back key
 * start the expected activity. The second checks that confirming the exit dialog opens login and
 * clears the stored gesture and user fields.
 */
package com.welnozo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ui.LocusPassWordView;
import com.utils.LocalUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountCoreActivityTest {
	private AccountCoreActivity activity;

	@Before
	public void setUp() {
		// These values must be stored before setupActivity below, because the assertions expect
		// the screen to show them once it has been created.
		LocalUserInfo user = LocalUserInfo.getInstance(RuntimeEnvironment.getApplication());
		user.setUserInfo("nike_name", "张晓明");
		user.setUserInfo("oldMobile", "13812345678");
		activity = Robolectric.setupActivity(AccountCoreActivity.class);
	}

	/**
	 * Pops the next queued start intent and returns its target class name, so each call uses up
	 * one start; with nothing queued, the null intent would throw.
	 */
	private String next() {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsTheUserMaskedAndItsRowsOpenTheirScreens() {
		assertEquals("张晓明", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
		// Masking keeps the first three and the last four digits, so 13812345678 shows as
		// 138****5678.
		assertEquals("138****5678", ((TextView) activity.findViewById(R.id.tv_mobile)).getText().toString());
		activity.findViewById(R.id.rl_account).performClick();
		assertEquals(AccountInfoActivity.class.getName(), next());
		activity.findViewById(R.id.rl_role_manage).performClick();
		assertEquals(RoleManagementActivity.class.getName(), next());
		activity.findViewById(R.id.rl_security_manage).performClick();
		assertEquals(SecurityManagementActivity.class.getName(), next());
		// Back is expected to open the main screen and finish this one, not simply close it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), next());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitAsksThenLogsOutWithTheGestureCleared() {
		// Both the gesture view's stored pattern and the user-info copy are set, so the checks
		// below prove that logout clears each of them.
		new LocusPassWordView(activity).resetPassWord("0124");
		LocalUserInfo.getInstance(activity).setUserInfo("gesture_password", "0124");
		activity.findViewById(R.id.btn_exit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出当前使用账户？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		dialog.findViewById(R.id.tv_ok).performClick();
		assertEquals(LoginActivity.class.getName(), next());
		assertTrue(activity.isFinishing());
		assertTrue(new LocusPassWordView(activity).isPasswordEmpty());
		LocalUserInfo user = LocalUserInfo.getInstance(activity);
		assertEquals("", user.getUserInfo("oldMobile"));
		assertEquals("", user.getUserInfo("gesture_password"));
		// The exit must also be reported through StatService, whose recorded event list must hold
		// this entry.
		assertTrue(StatService.events().contains("event exit end 1"));
	}
}
