/*
 * Exercises small custom views. CustomDialog is checked in its default, type 2 and type 3 forms,
 * with the listeners each form wires to its buttons. ValidateImageView is checked for its pick of
 * code characters and for drawing; RoundedCornerImageView for corner clipping; WeakHandler for
 * dropping messages once its fragment is removed. The drawing tests use native graphics so that
 * pixels can be read back from a bitmap.
 */
package com.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welnozo.system.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	@Test
	public void customDialogForms() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The one-argument constructor gives the titled form, which has query and scan buttons.
		CustomDialog titled = new CustomDialog(activity);
		titled.setTitle("提示");
		assertEquals("提示", ((TextView) titled.findViewById(R.id.tv_title)).getText().toString());
		titled.setText("请扫描二维码");
		assertEquals("请扫描二维码", ((TextView) titled.findViewById(R.id.tv_constant)).getText().toString());
		final List<String> asked = new ArrayList<String>();
		titled.setOnQueryListener(v -> asked.add("query"));
		titled.setOnScanningListener(v -> asked.add("scan"));
		titled.findViewById(R.id.btn_query).performClick();
		titled.findViewById(R.id.btn_scanning).performClick();
		// Listeners fire in click order, one call per click.
		assertEquals("[query, scan]", asked.toString());

		final boolean[] clicked = new boolean[1];
		CustomDialog nickname = new CustomDialog(activity, 2);
		nickname.setContent2("  小王 ");
		// getContent returns the text with leading and trailing spaces trimmed.
		assertEquals("小王", nickname.getContent());
		nickname.setOnPositiveListener(v -> clicked[0] = true);
		((Button) nickname.findViewById(R.id.btn_ok)).performClick();
		assertTrue(clicked[0]);
		// Type 2 carries an editable field for the entry.
		assertTrue(nickname.findViewById(R.id.et_content) instanceof EditText);

		final List<String> picked = new ArrayList<String>();
		// Type 3 offers photo, album and cancel choices.
		CustomDialog head = new CustomDialog(activity, 3);
		head.setOnPhotographListener(v -> picked.add("photo"));
		head.setOnAlbumListener(v -> picked.add("album"));
		head.setOnNegativeListener(v -> picked.add("cancel"));
		head.findViewById(R.id.btn_photograph).performClick();
		head.findViewById(R.id.btn_album).performClick();
		head.findViewById(R.id.tv_cancel).performClick();
		assertEquals("[photo, album, cancel]", picked.toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void validateImageDrawsFourOfTheGivenEntries() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ValidateImageView view = new ValidateImageView(activity);
		// Four characters are taken from three entries, so repeats must occur; entries come back
		// trimmed, so " a" and "b " match the single-letter pattern.
		String[] code = view.getValidataAndSetImage(new String[] { " a", "b ", "c" });
		assertEquals(4, code.length);
		for (String c : code) {
			assertTrue(c.matches("[abc]"));
		}
		// The bitmap takes the code image's dimension resources so the drawing fits it.
		int w = (int) activity.getResources().getDimension(R.dimen.image_code_width);
		int h = (int) activity.getResources().getDimension(R.dimen.image_code_height);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(out));
		// Any pixel that is not fully transparent proves that something was drawn.
		assertTrue(countOpaque(out) > 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void roundedCornerImageClipsTheCorners() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		RoundedCornerImageView view = new RoundedCornerImageView(activity);
		view.setRoundness(10);
		assertEquals(10f, view.getRoundness(), 0.001f);
		view.setBackgroundColor(Color.RED);
		view.layout(0, 0, 100, 100);
		Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(out));
		// The corner pixel at (0,0) lies outside the rounded clip and stays transparent, while the
		// centre pixel is painted red.
		assertEquals(0, Color.alpha(out.getPixel(0, 0)));
		assertEquals(Color.RED, out.getPixel(50, 50));
		// A zero-size layout is drawn once more; the test only requires that this draw completes.
		view.layout(0, 0, 0, 0);
		view.draw(new Canvas(out));
	}

	@Test
	public void weakHandlerDropsMessagesOnceItsFragmentIsGone() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		Fragment fragment = new Fragment();
		// commitNow attaches the fragment at once, before the handler is created around it.
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
		final List<Integer> handled = new ArrayList<Integer>();
		WeakHandler<Fragment> handler = new WeakHandler<Fragment>(fragment) {
			@Override
			protected void weakHandleMessage(Fragment f, Message msg) {
				handled.add(msg.what);
			}
		};
		handler.sendEmptyMessage(1);
		// Message 1 is handled while the fragment is still attached.
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Message 2 is sent after removal and the looper is drained, yet only 1 may appear in
		// handled.
		activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
		handler.sendEmptyMessage(2);
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new Object[] { 1 }, handled.toArray());
	}

	/**
	 * Counts pixels with any nonzero alpha, scanning column by column; a bitmap with no opaque
	 * pixels gives 0.
	 */
	private static int countOpaque(Bitmap b) {
		int n = 0;
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				if (Color.alpha(b.getPixel(x, y)) != 0) {
					n++;
				}
			}
		}
		return n;
	}
}
