/*
 * Draws a 270-degree arc and spins it by redrawing on a timer while the view is visible. The
 * stroke width comes from a styled attribute, and onSizeChanged fits the arc's bounds to the view.
 */
package com.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welnozo.system.R;

/**
 * 圆形进度条：可见时一段圆弧不停旋转
 */
public class CircularProgress extends View {
	private static final int SWEEP = 270;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float borderWidth;
	private int angle;

	public CircularProgress(Context context) {
		this(context, null);
	}

	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgress);
		borderWidth = a.getDimension(R.styleable.CircularProgress_borderWidth,
				3 * getResources().getDisplayMetrics().density);
		a.recycle();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(Color.rgb(0x15, 0x65, 0xC0));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float half = borderWidth / 2;
		// Insetting by half the stroke keeps the thick line inside the view instead of clipped at
		// its edges.
		bounds.set(half, half, w - half, h - half);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawArc(bounds, angle, SWEEP, false, paint);
		// Each visible frame turns the arc 10 degrees and schedules the next frame after 30 ms, so
		// a full turn takes 36 frames, about 1.1 s. Once the view is hidden, the loop stops until
		// something invalidates the view again.
		if (getVisibility() == VISIBLE) {
			angle = (angle + 10) % 360;
			postInvalidateDelayed(30);
		}
	}
}
