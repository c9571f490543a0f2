/*
 * Tests the role list, the role details screen, the material photo upload and the credit passport
 * page against a local PassportServer seeded with one user, whose mobile is stored before each
 * test. openRole drives the list to a details screen, rows flattens a details list into key=value
 * strings, and text reads one label. Some tests edit the server's JSON user record before opening
 * a screen, to see how missing fields are shown. The upload test goes through a simulated camera,
 * then pauses and resumes the details screen to see the refreshed state.
 */
package com.welnozo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.utils.LocalUserInfo;
import com.welnozo.passport.ui.activity.CreditPassportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import passportserver.PassportServer;
import shadows.ShadowDeviceCamera;
import testutil.Surfaces;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoleManagementActivityTest {
	private PassportServer server;

	@Before
	public void setUp() throws Exception {
		server = PassportServer.start().useAsProxy();
		LocalUserInfo.getInstance(RuntimeEnvironment.getApplication()).setUserInfo("oldMobile", "13812345678");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens role management and taps its row; returns the details screen it opens. */
	private ActivityController<RoleDetailsActivity> openRole(int row) throws Exception {
		RoleManagementActivity roles = Robolectric.setupActivity(RoleManagementActivity.class);
		ListView list = (ListView) roles.findViewById(R.id.mListView);
		// The list loads from the server asynchronously, so the test waits for all three roles of
		// the test user before tapping one.
		Wait.until(() -> list.getAdapter().getCount() == 3);
		// The row view is built directly from the adapter rather than laid out, then passed to
		// performItemClick with row as both position and id.
		View item = list.getAdapter().getView(row, null, list);
		list.performItemClick(item, row, row);
		Intent details = shadowOf(roles).getNextStartedActivity();
		// The details activity is started from the intent the list queued, and the controller is
		// returned so a test can pause and resume it later.
		return Robolectric.buildActivity(RoleDetailsActivity.class, details).setup();
	}

	private static List<String> rows(Activity details) {
		ListView list = (ListView) details.findViewById(R.id.listview);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each entry reads key=value, for example 姓名=张晓明, which lets a whole screen be
			// compared as one string.
			rows.add(((TextView) row.findViewById(R.id.tv_infoKey)).getText() + "=" + ((TextView) row.findViewById(R.id.tv_infoValue)).getText());
		}
		return rows;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theListOpensThePersonalRoleMasked() throws Exception {
		RoleDetailsActivity personal = openRole(0).get();
		// The list passes default_role as a string extra: -1 for the personal row here, and 0 for
		// the institution row in a later test.
		assertEquals("-1", personal.getIntent().getStringExtra("default_role"));
		// The mobile and the ID number are shown masked, with only their leading and trailing
		// digits visible.
		assertEquals("[姓名=张晓明, 手机号=138****5678, 身份证号=1101***********4512]", rows(personal).toString());
		assertEquals("资料图片未上传,去", text(personal, R.id.tv_constant));
		personal.findViewById(R.id.tv_lan).performClick();
		Intent upload = shadowOf(personal).getNextStartedActivity();
		assertEquals(DomesticInstitutionsPhotoActivity.class.getName(), upload.getComponent().getClassName());
		// IDCardOrPassport is read as a CharSequence extra, and the personal role sends 0.
		assertEquals("0", upload.getExtras().getCharSequence("IDCardOrPassport").toString());
	}

	@Test
	public void aRoleWithoutSomeDetailsShowsTheOthers() throws Exception {
		// Dropping one detail from the server records of each of the first two roles shortens each
		// of their screens by exactly one row: from three to two, and from ten to nine.
		server.user("13812345678").getAsJsonArray("Roles").get(0).getAsJsonObject().getAsJsonArray("EntityDetails").remove(1);
		server.user("13812345678").getAsJsonArray("Roles").get(1).getAsJsonObject().getAsJsonArray("EntityDetails").remove(0);
		assertEquals("[姓名=张晓明, 手机号=138****5678]", rows(openRole(0).get()).toString());
		assertEquals(9, rows(openRole(1).get()).size());
	}

	@Test
	public void anInstitutionShowsItsTenRowsAndAuditState() throws Exception {
		RoleDetailsActivity institution = openRole(1).get();
		assertEquals("0", institution.getIntent().getStringExtra("default_role"));
		List<String> rows = rows(institution);
		assertEquals(10, rows.size());
		assertEquals("公司名称=北京晓明科技有限公司", rows.get(0));
		assertEquals("注册资本=500万元", rows.get(9));
		// Role 1 is under review, while role 2 is rejected and already has its photo uploaded.
		assertEquals("审核中", text(institution, R.id.tv_audit));

		RoleDetailsActivity rejected = openRole(2).get();
		assertEquals("审核驳回", text(rejected, R.id.tv_audit));
		assertEquals("资料图片已上传", text(rejected, R.id.tv_constant));
	}

	@Test
	public void uploadingTheMaterialPhotoMarksItUploaded() throws Exception {
		ActivityController<RoleDetailsActivity> controller = openRole(1);
		RoleDetailsActivity details = controller.get();
		assertEquals("资料图片未上传,去", text(details, R.id.tv_constant));
		details.findViewById(R.id.tv_lan).performClick();
		Intent upload = shadowOf(details).getNextStartedActivity();
		// The upload screen is told which entity the photo belongs to; E2001 is the institution
		// role's id in the server data.
		assertEquals("E2001", upload.getExtras().getCharSequence("entityid").toString());
		DomesticInstitutionsPhotoActivity photo = Robolectric.buildActivity(DomesticInstitutionsPhotoActivity.class, upload).setup().get();
		photo.findViewById(R.id.rl_business_license).performClick();
		Intent request = shadowOf(photo).getNextStartedActivityForResult().intent;
		// Surfaces.shoot runs the requested camera activity and returns its shadow, whose result
		// is fed back as if a picture had been taken.
		ShadowActivity camera = Surfaces.shoot(com.Jalvinor.Camera.RectCameraActivity.class, request);
		shadowOf(photo).receiveResult(request, camera.getResultCode(), camera.getResultIntent());
		// The upload is asynchronous, and the photo screen finishing marks its end.
		Wait.until(() -> photo.isFinishing());
		assertEquals("true", server.user("13812345678").getAsJsonArray("Roles").get(1).getAsJsonObject().get("HavePicture").getAsString());
		// Pausing and resuming the details screen lets it show the HavePicture flag that is now
		// set on the server.
		controller.pause().resume();
		assertEquals("资料图片已上传", text(details, R.id.tv_constant));
	}

	@Test
	public void theCreditPassportShowsTheUsersPage() throws Exception {
		CreditPassportActivity credit = Robolectric.setupActivity(CreditPassportActivity.class);
		android.webkit.WebView web = (android.webkit.WebView) credit.findViewById(R.id.webview);
		// The web view's URL is set asynchronously, so the test waits for any load before reading
		// it.
		Wait.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://api.example/passport/creditpage?mobile=13812345678", url);
		// Robolectric's shadow web view does not fetch pages, so the test opens the URL itself and
		// checks the returned HTML.
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes next() return the whole stream as one token.
			String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			assertTrue(page.contains("张晓明的信用护照"));
			assertTrue(page.contains("北京晓明科技有限公司：审核中"));
		}
	}
}
