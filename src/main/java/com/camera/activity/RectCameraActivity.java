/*
 * Full-screen capture screen that sizes the MaskSurfaceView's mask from the display, registers
 * itself with the CameraHelper singleton and asks it for a picture when the button is tapped. The
 * helper calls onCapture, which hands the saved path back to the launching screen and closes this
 * one.
 */
package com.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.camera.camera.CameraHelper;
import com.camera.camera.OnCaptureCallback;
import com.Jalvinor.view.MaskSurfaceView;
import com.welnozo.system.R;
import com.fenvono.webapp.m7.activity.ShowAcquireActivity;

/**
 * 包名称：com.camera
 * <p/>
 * 类描述：矩形大小相机
 */
public class RectCameraActivity extends Activity implements OnCaptureCallback {

    private Button btn_capture;
    private MaskSurfaceView surfaceview;

    private Intent intent;
    private String imagepath;
    /**
     * Result code that onCapture passes to setResult, whether the save succeeded or failed.
     */
    private static final int PHOTO_CAPTURE = 17;
    DisplayMetrics metric = new DisplayMetrics();

    @Override
    public void onCapture(boolean success, String path) {

        // The launching intent is reused as the result data. When the save failed, path is null
        // and so is the "path" extra.
        intent.putExtra("path", path);
        System.out.println("拍照拿到的信息"+path);
        setResult(PHOTO_CAPTURE, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_rect_camera);

        intent = getIntent();
        btn_capture = (Button) findViewById(R.id.btn_capture);
        surfaceview = (MaskSurfaceView) findViewById(R.id.surface_view);
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int surfaceWith,surfaceHeight;
        surfaceWith = metric.widthPixels;
        surfaceHeight = metric.heightPixels;
        // The mask is a quarter of the screen height plus 100 px tall, and its width leaves a 60
        // px margin. For example, a 1080 x 1920 display gives a 1020 x 580 mask.
        int maskviewHigh = (surfaceHeight/4)+100;

        surfaceview.setMaskSize(surfaceWith - 60, maskviewHigh);
        surfaceview.setScreen(surfaceWith, surfaceHeight);
        // Must happen before the helper opens the camera, because setCameraDisplayOrientation
        // reads the display rotation through this activity.
        CameraHelper.getInstance()
                .setActivity(RectCameraActivity.this);

        btn_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start another capture while one is in flight.
                btn_capture.setEnabled(false);
                CameraHelper.getInstance()
                        .tackPicture(RectCameraActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回按钮
            // Back opens ShowAcquireActivity and closes this screen without calling setResult, so
            // the caller receives the default cancelled result.
            startActivity(new Intent(RectCameraActivity.this, ShowAcquireActivity.class));
            this.finish();
        }

        return super.onKeyDown(keyCode, event);

    }
}
