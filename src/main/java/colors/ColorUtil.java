package colors;

import androidx.core.graphics.ColorUtils;

/**
 * Colour choices.
 */
public final class ColorUtil {

	private ColorUtil() {
	}

	/** Of the two colours, the one that stands out more on the background. */
	public static int pickContrastColor(int first, int second, int background) {
		// calculateContrast needs an opaque background, so its alpha is forced to 255. A tie goes
		// to the first colour.
		int opaque = ColorUtils.setAlphaComponent(background, 255);
		return ColorUtils.calculateContrast(first, opaque) >= ColorUtils.calculateContrast(second, opaque) ? first : second;
	}
}
