/*
 * Runs the update service against a local test server. setUp starts the server, points HttpUtils
 * at it through a system property and picks a cache file as the download target, which the service
 * receives as downLoadUrl together with a version. The success test follows the progress
 * notification, waits for the install activity and compares the downloaded file with the server's
 * package. The failure test stops the server first and checks that nothing is installed or
 * written.
 */
package com.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.welnozo.system.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import passportserver.PassportServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppManagerServiceTest {
	private PassportServer server;
	private File target;

	@Before
	public void setUp() throws Exception {
		server = PassportServer.start();
		// Requests go to the local server on its chosen port; tearDown clears the property so
		// later tests are unaffected.
		System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
		target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
	}

	@After
	public void tearDown() {
		// The default locale is JVM-wide, so the one switched by the download test is set back
		// here.
		java.util.Locale.setDefault(java.util.Locale.US);
		System.clearProperty(HttpUtils.SERVER_PROPERTY);
		server.stop();
	}

	private ServiceController<UpdateAppManagerService> start() {
		Intent intent = new Intent().putExtra("version", "2.0").putExtra("downLoadUrl", target.getPath());
		// create followed by startCommand with flags 0 and start id 1 runs onStartCommand as on a
		// first start.
		return Robolectric.buildService(UpdateAppManagerService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void downloadsThePackageThenAsksToInstallIt() throws Exception {
		// a locale that writes the decimal separator as a comma
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		Application app = RuntimeEnvironment.getApplication();
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		ServiceController<UpdateAppManagerService> service = start();
		// Right after start there is exactly one notification: the download progress.
		assertEquals(1, notifications.size());
		Notification progress = notifications.getNotification(0);
		// The install activity is the last step, so once it appears the file and the notification
		// can be checked.
		Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/apk/app.apk")),
				Files.readAllBytes(target.toPath()));
		// The progress notification is removed once the download completes.
		assertEquals(0, notifications.size());
		// The saved notification's RemoteViews are inflated to read the last text and progress
		// value it was given.
		View shown = progress.contentView.apply(app, new FrameLayout(app));
		// Even under the German locale, the percentage must print as a plain 100 with no decimal
		// separator.
		assertEquals("正在下载100%", ((TextView) shown.findViewById(R.id.content_view_text1)).getText().toString());
		assertEquals(100, ((ProgressBar) shown.findViewById(R.id.content_view_progress)).getProgress());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Installation is requested with a file URI pointing straight at the downloaded path.
		assertEquals("file://" + target.getPath(), install.getDataString());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void aFailedDownloadInstallsNothing() throws Exception {
		// Stopping the server first makes the download request fail.
		server.stop();
		ServiceController<UpdateAppManagerService> service = start();
		Thread.sleep(300);
		Wait.until(() -> true);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(target.exists());
		// After a failed download the service does not stop itself.
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
	}
}
