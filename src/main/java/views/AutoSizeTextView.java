package views;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * A text view whose text shrinks to fit.
 */
public class AutoSizeTextView extends AppCompatTextView {

	private static final int MIN_SP = 6;

	public AutoSizeTextView(Context context) {
		super(context);
	}

	/** Sizes the text uniformly to fit the view, up to maxSp. */
	public void setAutoSizingFor(int maxSp) {
		// Steps of 1 sp from MIN_SP (6) up to maxSp; maxSp must be above 6, otherwise the call
		// throws IllegalArgumentException.
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, MIN_SP, maxSp, 1, TypedValue.COMPLEX_UNIT_SP);
	}
}
