/*
 * Shows a camera preview with a centered framing rectangle and returns the captured photo's path
 * to the activity that started it. onCreate sizes the rectangle from the screen, passes the screen
 * size to the mask view and points the shared CameraHelper at this activity. The button starts a
 * capture, and onCapture puts the path on the launching intent and finishes.
 */
package com.Jalvinor.Camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.Jalvinor.view.MaskSurfaceView;
import com.camera.camera.CameraHelper;
import com.camera.camera.OnCaptureCallback;
import com.welnozo.system.R;
import com.utils.MultiDexApplication;

public class RectCameraActivity extends Activity implements OnCaptureCallback{
	private MaskSurfaceView maskView;

	private Intent intent;
	private Button 			captureButton;
	DisplayMetrics metrics = new DisplayMetrics();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_camera);
		// 将当前ACT添加到管理器中
		MultiDexApplication.getInstance().addActivity(this);
		intent = getIntent();

		this.maskView = (MaskSurfaceView) findViewById(R.id.surface_view);
		this.captureButton = (Button) findViewById(R.id.btn_capture);

		// 接着来让截屏大小信息在MaskSurfaceView中初始化
		// 手机屏幕的宽高
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		// The frame is 100 px narrower than the screen and a quarter of the screen height plus 80
		// px tall; on a 1080x1920 screen that gives 980x560.
		int recWidth =  screenWidth-100;
		int  recHeight =screenHeight/4+80;

		maskView.setMaskSize(recWidth , recHeight );

		maskView.setScreen(screenWidth, screenHeight);

		// CameraHelper is a shared instance, so it must be pointed at this activity before a
		// capture is started.
		CameraHelper.getInstance().setActivity(this);

		this.captureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button is disabled before the request so a second tap cannot start another
				// capture; it is not re-enabled, since onCapture finishes the activity.
				captureButton.setEnabled(false);
				CameraHelper.getInstance().tackPicture(RectCameraActivity.this);
			}
		});
	}

	@Override
	public void onCapture(boolean success, String path) {
		// The path is put on the launching intent and returned with result code 22, whatever the
		// success flag says.
		intent.putExtra("path", path);
		setResult(22, intent);
		finish();
	}
}
