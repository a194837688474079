/*
 * Decodes a MaxiCode symbol from a binarized image. It takes the bounding box of all dark pixels,
 * samples that box into a fixed module grid, and hands the grid to ZXing's MaxiCode Decoder. The
 * result carries the decoded text and raw bytes, no located points, the corrected error count and,
 * when present, the error correction level.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import java.util.Map;

import com.google.zxing.maxicode.decoder.Decoder;

public final class MaxiCodeReader implements Reader {
	private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
	private final Decoder decoder = new Decoder();

	@Override
	public void reset() {
	}

	/**
	 * Samples the 30x33 module grid from the symbol's enclosing rectangle;
	 * odd rows are shifted by half a module.
	 */
	private static BitMatrix sampleGrid(BitMatrix image) throws NotFoundException {
		int[] rect = image.getEnclosingRectangle();
		// A null rectangle means the image holds no dark pixel, so it is reported as not found.
		if (rect == null) {
			throw NotFoundException.getNotFoundInstance();
		} else {
			int left = rect[0];
			int top = rect[1];
			int width = rect[2];
			int height = rect[3];
			BitMatrix bits = new BitMatrix(30, 33);

			for (int row = 0; row < 33; ++row) {
				// Picks the center of each row band. With height 66, row 0 samples y 1 and row 32
				// samples (2112 + 33) / 33 = 65; the min keeps the result inside the box.
				int sourceY = (row * height + height / 2) / 33;
				sourceY = Math.min(height - 1, sourceY) + top;

				for (int column = 0; column < 30; ++column) {
					// For odd rows the extra width / 2 term moves the sample half a module right.
					// With width 60, column 0 reads x 1 on even rows and x 2 on odd ones.
					int sourceX = (column * width + width / 2 + (row & 1) * width / 2) / 30;
					sourceX = Math.min(width - 1, sourceX) + left;
					if (image.get(sourceX, sourceY)) {
						bits.set(column, row);
					}
				}
			}

			return bits;
		}
	}

	@Override
	public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
		return this.decode(image, null);
	}

	@Override
	public Result decode(BinaryBitmap image, Map hints) throws ChecksumException, FormatException, NotFoundException {
		BitMatrix bits = sampleGrid(image.getBlackMatrix());
		DecoderResult decoderResult = this.decoder.decode(bits, hints);
		Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), EMPTY_POINTS, BarcodeFormat.MAXICODE);
		result.putMetadata(ResultMetadataType.ERRORS_CORRECTED, decoderResult.getErrorsCorrected());
		String ecLevel = decoderResult.getECLevel();
		if (ecLevel != null) {
			result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
		}

		return result;
	}
}
