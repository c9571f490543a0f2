/*
 * Draws an ImageView with rounded corners by rendering the normal image off-screen and keeping
 * only the pixels inside a rounded rectangle. The corner radius is set and read in
 * density-independent units but stored in pixels. Every constructor starts it at 100.
 */
package com.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedCornerImageView extends ImageView {

	private final float density;
	/**
	 * Corner radius in pixels; at density 2, setRoundness(100) stores 200.
	 */
	private float roundness;

	public RoundedCornerImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.density = getContext().getResources().getDisplayMetrics().density;
		init();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.density = getContext().getResources().getDisplayMetrics().density;
		init();
	}

	public RoundedCornerImageView(Context context) {
		super(context);
		this.density = getContext().getResources().getDisplayMetrics().density;
		init();
	}

	private void init() {
		setRoundness(100);
	}

	// Renders the view off-screen and masks it with a rounded rectangle.
	@Override
	public void draw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();

		// Two full-size bitmaps are allocated on every draw; a view of no area draws nothing, since
		// createBitmap throws for a width or height of 0.
		if (w <= 0 || h <= 0) {
			return;
		}
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Bitmap bmPhoto = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas outputCanvas = new Canvas(output);
		Canvas photoCanvas = new Canvas(bmPhoto);

		final int color = 0xffffffff;

		final Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setColor(color);

		super.draw(photoCanvas);

		outputCanvas.drawARGB(0, 0, 0, 0);
		
		// The opaque white rounded rectangle becomes the mask, and its alpha decides which pixels
		// of the photo survive.
		outputCanvas.drawRoundRect(new RectF(0, 0, w, h), roundness, roundness, paint);
		
		// SRC_IN keeps source pixels only where the destination already has alpha, so the photo
		// shows inside the rectangle and the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		outputCanvas.drawBitmap(bmPhoto, 0, 0, paint);
		canvas.drawBitmap(output, 0, 0, new Paint());
		
		
	}

	public float getRoundness() {
		// Divides back by density so the caller gets the value that was passed to setRoundness.
		return roundness / density;
	}

	public void setRoundness(float roundness) {
		this.roundness = roundness * density;
	}
	
}
