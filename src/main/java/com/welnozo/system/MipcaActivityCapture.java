/*
 * Scans a QR code from the camera preview and returns its text. The camera opens once the preview
 * surface has a size, and each frame reaches onPreviewFrame. At most one frame at a time goes to a
 * background HandlerThread, and frames arriving meanwhile are dropped through the decoding flag. A
 * successful decode is posted to the main thread, where onDecoded beeps, sets RESULT_OK with the
 * text in the "result" extra and finishes. Back sets RESULT_CANCELED. The camera is released when
 * the surface goes away or the activity is destroyed.
 */
package com.welnozo.system;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫：打开相机预览，从预览画面中识别二维码，识别成功后提示音并返回结果（extra "result"）
 */
public class MipcaActivityCapture extends BaseAfterLoginActivity implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	private static final String TAG = "MipcaActivityCapture";
	private Camera camera;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Created on the main thread, so the decode result posted to it runs there.
	 */
	private final Handler mainHandler = new Handler();
	/** 正在识别一帧时，后来的帧被丢弃 */
	private volatile boolean decoding;
	/**
	 * Once set, later frames and late decode results are ignored.
	 */
	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		Bundle extras = getIntent().getExtras();
		// Both extras are optional. Without an extras bundle the title and tip are empty, and a
		// missing key shows as the text "null".
		initNavBar(extras == null ? "" : String.valueOf(extras.getSerializable("titlename")));
		((TextView) findViewById(R.id.tip)).setText(extras == null ? "" : String.valueOf(extras.getSerializable("chaxun")));
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
	}

	@Override
	public void onBackPressed()
	{
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// surfaceChanged can fire more than once, and this check stops a second camera from being
		// opened.
		if (camera != null)
		{
			return;
		}
		try
		{
			camera = Camera.open();
			// Rotates only the on-screen preview to portrait. The frame bytes passed to decode
			// keep the sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		}
		catch (IOException | RuntimeException e)
		{
			Log.e(TAG, "相机打开失败", e);
			closeCamera();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		closeCamera();
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera previewCamera)
	{
		if (decoding || done || data == null)
		{
			return;
		}
		// Set before posting so that later frames are dropped until this decode finishes. The
		// field is volatile because the worker thread clears it.
		decoding = true;
		// The preview size is read here on the camera's callback thread, and only plain ints are
		// passed to the worker.
		final Camera.Size size = previewCamera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		decodeHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				final String text = decode(data, width, height);
				// Cleared before the result is posted, so another frame may start decoding while
				// onDecoded is queued. The done flag keeps that frame from producing a second
				// result.
				decoding = false;
				if (text != null)
				{
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							onDecoded(text);
						}
					});
				}
			}
		});
	}

	/** 预览帧（NV21）中的二维码内容，没有时为 null */
	private static String decode(byte[] nv21, int width, int height)
	{
		try
		{
			// Uses the whole frame as the crop (left 0, top 0, full width and height), without
			// mirroring. NV21 stores the Y plane first, so the first width*height bytes serve as
			// luminance.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		}
		catch (ReaderException | IllegalArgumentException e)
		{
			// A frame with no code throws NotFoundException, which is a ReaderException, and bad
			// dimensions throw IllegalArgumentException. Both yield null.
			return null;
		}
	}

	private void onDecoded(String text)
	{
		// Ignores a second queued result after the first has already finished the activity.
		if (done)
		{
			return;
		}
		done = true;
		beep();
		Intent intent = new Intent();
		intent.putExtra("result", text);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void beep()
	{
		// create returns null when the sound cannot be prepared. Then nothing plays, and the
		// result is still returned.
		MediaPlayer player = MediaPlayer.create(getApplicationContext(), R.raw.beep);
		if (player == null)
		{
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// Each beep has its own player, released when playback ends. It uses the
				// application context because it keeps playing after this activity finishes.
				mp.release();
			}
		});
		player.start();
	}

	private void closeCamera()
	{
		if (camera != null)
		{
			// The callback is removed before stopping so no further frame arrives. Nulling camera
			// makes a repeated call do nothing and lets surfaceChanged open the camera again.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		closeCamera();
		// quit discards decode tasks that are queued but not yet started.
		decodeThread.quit();
		super.onDestroy();
	}
}
