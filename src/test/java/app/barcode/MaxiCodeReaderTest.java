/*
 * Turns images from the /maxicode test resources into binarized bitmaps and decodes them with
 * MaxiCodeReader. It checks the decoded text against a stored file and the corrected-error count
 * in the result's metadata. It also checks that an all-white image raises NotFoundException.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

public class MaxiCodeReaderTest {

	private static BinaryBitmap bitmap(BufferedImage image) {
		int width = image.getWidth();
		int height = image.getHeight();
		// Reads every pixel row by row as packed RGB, the form RGBLuminanceSource takes, with the
		// row stride equal to the width.
		int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
		return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
	}

	private static BinaryBitmap load(String name) throws Exception {
		try (InputStream in = MaxiCodeReaderTest.class.getResourceAsStream("/maxicode/" + name)) {
			return bitmap(ImageIO.read(in));
		}
	}

	private static String text(String name) throws Exception {
		try (InputStream in = MaxiCodeReaderTest.class.getResourceAsStream("/maxicode/" + name)) {
			// ISO-8859-1 maps each byte to exactly one char, so the expected text matches the
			// decoded text byte for byte, whatever it holds.
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}

	@Test
	public void decodesPureSymbol() throws Exception {
		Result result = new MaxiCodeReader().decode(load("MODE4.png"));
		assertEquals(text("MODE4.txt"), result.getText());
		// This decode reports no result points at all.
		assertEquals(0, result.getResultPoints().length);
	}

	@Test
	public void reportsCorrectedErrors() throws Exception {
		Result result = new MaxiCodeReader().decode(load("with-errors.png"));
		// The metadata file holds a key=value line; the value after the '=' is the expected count.
		String expected = text("with-errors.metadata.txt").trim().split("=")[1];
		assertEquals(Integer.valueOf(expected), result.getResultMetadata().get(ResultMetadataType.ERRORS_CORRECTED));
	}

	@Test(expected = NotFoundException.class)
	public void blankImageIsNotFound() throws Exception {
		BufferedImage blank = new BufferedImage(90, 90, BufferedImage.TYPE_INT_RGB);
		int[] white = new int[90 * 90];
		// With every pixel white the binarized bitmap has no dark modules, so the decode must
		// fail.
		Arrays.fill(white, 0xFFFFFF);
		blank.setRGB(0, 0, 90, 90, white, 0, 90);
		new MaxiCodeReader().decode(bitmap(blank));
	}
}
