/*
 * Renders an OutlinedTextView holding a large blue "8" with a 3-pixel red outline into a 200×200
 * bitmap under native graphics. It counts the exact-red and exact-blue pixels to show that both
 * outline and fill were painted, then checks that the view still reports blue text and a FILL
 * paint style.
 */
package calendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutlinedTextViewTest {

	@Test
	public void drawsTheOutlineUnderTheFill() {
		OutlinedTextView view = new OutlinedTextView(RuntimeEnvironment.getApplication());
		view.setText("8");
		view.setTextSize(60);
		view.setTextColor(Color.BLUE);
		view.setOutlineColor(Color.RED);
		view.setOutlineWidth(3);
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));

		// Only pixels that exactly equal a colour are counted, so blended edge pixels match
		// neither colour; one exact pixel of each colour is enough to pass.
		int red = 0;
		int blue = 0;
		for (int y = 0; y < 200; ++y) {
			for (int x = 0; x < 200; ++x) {
				int pixel = bitmap.getPixel(x, y);
				red += pixel == Color.RED ? 1 : 0;
				blue += pixel == Color.BLUE ? 1 : 0;
			}
		}
		assertTrue("outline pixels: " + red, red > 0);
		assertTrue("fill pixels: " + blue, blue > 0);
		assertEquals(Color.BLUE, view.getCurrentTextColor());
		assertEquals(Paint.Style.FILL, view.getPaint().getStyle());
	}
}
