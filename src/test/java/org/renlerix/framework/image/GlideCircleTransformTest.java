/*
 * Checks, under Robolectric's native graphics mode, that the circle transform cuts a 200 x 120
 * blue bitmap to a 120 x 120 circle from its centre square, with transparent corners and a red
 * column outside that square left out.
 */
package org.renlerix.framework.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideCircleTransformTest {

	@Test
	public void cropsTheCentreSquareToACircle() {
		Bitmap source = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.BLUE);
		for (int y = 0; y < 120; y++) {
			source.setPixel(10, y, Color.RED); // outside the centre square
		}
		GlideCircleTransform transform = new GlideCircleTransform(RuntimeEnvironment.getApplication());
		// The 50 x 50 passed here does not size the result: the asserts below expect the source's
		// shorter side, 120.
		Bitmap circle = transform.transform(new BitmapPoolAdapter(), source, 50, 50);
		assertEquals(120, circle.getWidth());
		assertEquals(120, circle.getHeight());
		assertEquals(0, Color.alpha(circle.getPixel(2, 2)));
		assertEquals(Color.BLUE, circle.getPixel(60, 60));
		// (2, 60) lies 58 pixels from the centre (60, 60), inside the radius of 60, so it is
		// opaque; the corner (2, 2) lies about 82 away, outside the radius, so it is transparent.
		assertEquals(Color.BLUE, circle.getPixel(2, 60));
		assertEquals(GlideCircleTransform.class.getName(), transform.getId());
	}
}
