/*
 * Downloads an update package in the background from a fixed address into a local path taken from
 * the start intent, shows progress in a notification, and opens the package installer when it
 * finishes. onStartCommand stores the intent extras and calls downFile, which posts notification 0
 * with a progress bar and then starts the download. The download callbacks update that same
 * notification and send DOWN_OK or DOWN_ERROR to mHandler. On success, mHandler removes the
 * notification, opens the installer for the saved file and stops the service.
 */
package com.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.welnozo.system.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UpdateAppManagerService extends Service {
	/**
	 * Message codes sent from the download callbacks to mHandler; any other code falls into its
	 * default branch.
	 */
	private static final int DOWN_ERROR = 66;
	private static final int DOWN_OK = 22;
	private Intent updateintent;

	private Notification notification;
	private NotificationManager manager;
	/**
	 * 安装包的下载地址
	 */
	private static final String apkUrl = "https://downloads.example/files/apk/app.apk";

	private String updatefile;
	/**
	 * downLoadUrl is the local destination path of the download, not a remote address; installApk
	 * reads the file back from it.
	 */
	private String downLoadUrl, version;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		version = intent.getStringExtra("version");
		downLoadUrl = intent.getStringExtra("downLoadUrl");
		downFile();
		// a restart after the process was killed hands the same intent back, never null
		return START_REDELIVER_INTENT;
	}
	private void downFile() {
		manager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.id_logo,
				"正在下载", System.currentTimeMillis());
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.softupdate_progress);
		// 显示下载进度条
		notification.contentView.setProgressBar(R.id.content_view_progress, 100,
				0, false);
		updateintent = new Intent(Intent.ACTION_VIEW);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				updateintent, 0);

		notification.contentIntent = pendingIntent;
		// Id 0 is reused by every later notify and cancel call, so each progress update replaces
		// this one notification.
		manager.notify(0, notification);
		downLoadAPP();
	}
	private void downLoadAPP() {
		updatefile = apkUrl;
		HttpUtils httpUtils = new HttpUtils();
		// Fetches from the fixed apkUrl and writes to the path from the intent; results come back
		// through mHandler.
		httpUtils.download(apkUrl, downLoadUrl,
				new RequestCallBack<File>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Message message = mHandler.obtainMessage();
						message.what = DOWN_ERROR;
						mHandler.sendMessage(message);
						System.out.println("下载失败");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Fraction done: for example, 512 of 2048 bytes gives 0.25, which is
						// formatted as "0.25" and shown as 25%. The US symbols keep the decimal
						// separator a dot, so Float.parseFloat can read the string in any default
						// locale.
						double cc = (double) current / total;
						DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
						String curent = df.format(cc);

						// 刷新通知
						notification.contentView.setTextViewText(
								R.id.content_view_text1, "正在下载"
										+ (int) (Float.parseFloat(curent) * 100)
										+ "%");
						notification.contentView.setProgressBar(
								R.id.content_view_progress, 100,
								(int) (Float.parseFloat(curent) * 100), false);
						// 显示通知
						manager.notify(0, notification);
						System.out.println("下载中");
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Message message = mHandler.obtainMessage();
						message.what = DOWN_OK;
						mHandler.sendMessage(message);

						System.out.println("下载成功");
						manager.notify(0, notification);
					}
				});
	}
	
	/**
	 * The no-argument constructor binds this handler to the looper of the thread that creates the
	 * service, so download results are handled there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case DOWN_OK:
					manager.notify(0, notification);
					// The notification is removed before the installer opens and the service
					// stops.
					manager.cancel(0);
					installApk();
					stopSelf();
					System.out.println("关闭服务");
				break;
			// A failed download does not stop the service here; only the default branch stops it.
			case DOWN_ERROR:
				break;
			default:
				// 停止服务
				stopSelf();
				System.out.println("关闭服务");
			}
		}
	};
	
	private void  installApk() {
		// apk文件的本地路径
		File apkfile = new File(downLoadUrl);
		// If the file is absent, no installer is started and nothing is reported.
		if (!apkfile.exists()) {
			return;
			
		}
		// 通过Intent安装APK文件
		System.out.println("安装的文件"+apkfile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the activity is started from a Service context, which has no task of its
		// own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		System.out.println("启动安装");
		startActivity(intent);
	}

}
