/*
 * Draws a Data Matrix symbol with ZXing's writer, scales and pads it, and checks two things: that
 * CornerDetector returns four corner points, and that its sampled bits decode back to the text. A
 * blank image must throw NotFoundException instead.
 */
package detector;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.decoder.Decoder;

import org.junit.Test;

public class CornerDetectorTest {

	@Test
	public void detectsAndSamplesDataMatrix() throws Exception {
		String text = "Corner detector 2024";
		BitMatrix symbol = new DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 0, 0);
		int scale = 6;
		int margin = 40;
		// Each module becomes a 6×6 block inside a 40-pixel margin on every side, so a symbol 10
		// modules wide gives 10·6 + 2·40 = 140 pixels.
		BitMatrix image = new BitMatrix(symbol.getWidth() * scale + 2 * margin, symbol.getHeight() * scale + 2 * margin);
		for (int y = 0; y < symbol.getHeight(); ++y) {
			for (int x = 0; x < symbol.getWidth(); ++x) {
				if (symbol.get(x, y)) {
					image.setRegion(margin + x * scale, margin + y * scale, scale, scale);
				}
			}
		}

		DetectorResult result = new CornerDetector(image).detect();
		assertEquals(4, result.getPoints().length);
		assertEquals(text, new Decoder().decode(result.getBits()).getText());
	}

	@Test(expected = NotFoundException.class)
	public void emptyImageIsNotFound() throws Exception {
		new CornerDetector(new BitMatrix(100, 100)).detect();
	}
}
