/*
 * A 3 by 3 pattern pad: touches add the points the finger enters, in order, and lifting the finger
 * hands their digits to the listener. The saved pattern lives in one preferences file opened
 * through the application context, so every instance reads and writes the same value. markError
 * recolours the drawn pattern and can clear it after a delay through a posted Runnable. A new
 * touch or clearPassword removes that pending clear.
 */
package com.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：用户手指划过的点按顺序组成密码（点的序号 0-8）。
 * 用户的手势密码保存在 SharedPreferences 中，任何一个实例都能读取、验证和重置。
 */
public class LocusPassWordView extends View {
	private static final String PREFS = "locus_password";
	private static final String KEY = "password";
	private static final int NORMAL = Color.rgb(0xBD, 0xBD, 0xBD);
	private static final int SELECTED = Color.rgb(0x15, 0x65, 0xC0);
	private static final int ERROR = Color.rgb(0xE5, 0x39, 0x35);

	/** 手势完成的回调 */
	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private final SharedPreferences prefs;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Integer> selected = new ArrayList<Integer>();
	private final Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			clearPassword();
		}
	};
	private OnCompleteListener onCompleteListener;
	private boolean error;
	private float cell;
	private float left;
	private float top;
	private float touchX;
	private float touchY;
	private boolean drawing;

	public LocusPassWordView(Context context) {
		this(context, null);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Using the application context ties the preferences to the app rather than to the hosting
		// screen.
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		onCompleteListener = listener;
	}

	/** 保存新的手势密码，"" 表示没有手势密码 */
	public void resetPassWord(String password) {
		// commit writes synchronously, so isPasswordEmpty and verifyPassword see the new value
		// right after this call.
		prefs.edit().putString(KEY, password).commit();
	}

	public boolean isPasswordEmpty() {
		return prefs.getString(KEY, "").length() == 0;
	}

	public boolean verifyPassword(String password) {
		// With nothing saved, no input matches, not even the empty string.
		return !isPasswordEmpty() && prefs.getString(KEY, "").equals(password);
	}

	/** 清除界面上绘制的手势 */
	public void clearPassword() {
		// Dropping any pending delayed clear keeps it from wiping a gesture the user has begun
		// since.
		removeCallbacks(clearTask);
		selected.clear();
		error = false;
		drawing = false;
		invalidate();
	}

	/** 以错误状态显示当前手势，直到下次触摸 */
	public void markError() {
		error = true;
		invalidate();
	}

	/** 以错误状态显示当前手势，time 毫秒后清除 */
	public void markError(long time) {
		markError();
		// Reposting replaces an earlier timer, so only the latest delay counts.
		removeCallbacks(clearTask);
		postDelayed(clearTask, time);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The grid is a centred square whose side is min(w, h). At 900x1200, each cell is 300,
		// left is 0 and top is 150.
		cell = Math.min(w, h) / 3f;
		left = (w - cell * 3) / 2;
		top = (h - cell * 3) / 2;
	}

	private float centerX(int point) {
		// point % 3 is the column and point / 3 is the row. With 300-pixel cells, point 5 sits at
		// column 2, row 1, with its centre at (left + 750, top + 450).
		return left + cell * (point % 3 + 0.5f);
	}

	private float centerY(int point) {
		return top + cell * (point / 3 + 0.5f);
	}

	/** 触点所在的点，不在任何点的圆内时为 -1 */
	private int pointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			// The hit radius is cell / 3, twice the drawn radius of cell / 6, so touches register
			// a little outside each dot.
			if (dx * dx + dy * dy <= cell * cell / 9) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch clears any earlier pattern, error colour and pending clear before
				// drawing starts.
				clearPassword();
				drawing = true;
				// fall through: the first point may be under the finger already
			case MotionEvent.ACTION_MOVE:
				int point = pointAt(touchX, touchY);
				// Each point joins only once. A point the finger skips past without entering its
				// hit circle is not added.
				if (drawing && point >= 0 && !selected.contains(point)) {
					selected.add(point);
				}
				break;
			case MotionEvent.ACTION_UP:
				drawing = false;
				// An empty pattern is never reported. Otherwise the points are joined as digits in
				// the order touched, for example 0125.
				if (!selected.isEmpty() && onCompleteListener != null) {
					StringBuilder password = new StringBuilder();
					for (int p : selected) {
						password.append(p);
					}
					onCompleteListener.onComplete(password.toString());
				}
				break;
			default:
				break;
		}
		invalidate();
		// Returning true keeps the move and up events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// One colour, error or selected, serves every line and selected dot in the frame.
		int color = error ? ERROR : SELECTED;
		paint.setColor(color);
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
					centerX(selected.get(i)), centerY(selected.get(i)), paint);
		}
		// While the finger is down, a line trails from the last point to the finger.
		if (drawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
		}
		for (int i = 0; i < 9; i++) {
			paint.setColor(selected.contains(i) ? color : NORMAL);
			canvas.drawCircle(centerX(i), centerY(i), cell / 6, paint);
		}
	}
}
