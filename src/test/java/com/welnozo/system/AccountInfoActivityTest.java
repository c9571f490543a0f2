/*
 * Tests nickname editing against a local PassportServer installed as the proxy, so the activity's
 * network calls reach it. The test also registers itself on the default EventBus and collects
 * UserNickNameUpdateEvent posts. A posted event is the signal that the update round trip has
 * finished. After that, the server record, the local store and the on-screen label are all
 * checked.
 */
package com.welnozo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.utils.LocalUserInfo;
import com.welnozo.passport.event.UserNickNameUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import passportserver.PassportServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
	private PassportServer server;
	/**
	 * Holds the nickname events received; the test only checks whether it is empty.
	 */
	private final List<Object> events = new ArrayList<Object>();

	@Subscribe
	public void onEvent(UserNickNameUpdateEvent event) {
		events.add(event);
	}

	@Before
	public void setUp() throws Exception {
		server = PassportServer.start().useAsProxy();
		LocalUserInfo user = LocalUserInfo.getInstance(RuntimeEnvironment.getApplication());
		user.setUserInfo("nike_name", "张晓明");
		user.setUserInfo("oldMobile", "13812345678");
		// Registering needs the @Subscribe method above. Unregistering in tearDown stops this
		// instance from receiving events in later tests.
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(this);
		server.stop();
	}

	@Test
	public void aNewNicknameReachesTheServerAndLocalUserInfo() throws Exception {
		AccountInfoActivity activity = Robolectric.setupActivity(AccountInfoActivity.class);
		assertEquals("138****5678", ((TextView) activity.findViewById(R.id.tv_mobile)).getText().toString());
		activity.findViewById(R.id.rl_nickname_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("张晓明", ((EditText) dialog.findViewById(R.id.et_content)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_content)).setText(" 小明同学 ");
		dialog.findViewById(R.id.btn_ok).performClick();
		// The update runs asynchronously, so the test blocks until the event arrives before
		// reading any result.
		Wait.until(() -> !events.isEmpty());
		assertEquals("小明同学", LocalUserInfo.getInstance(activity).getUserInfo("nike_name"));
		// The server keys users by mobile number and keeps the nickname under NikeName.
		assertEquals("小明同学", server.user("13812345678").get("NikeName").getAsString());
		assertEquals("小明同学", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
		assertTrue(!dialog.isShowing());
	}
}
