package images;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An image view that loads its picture from a URL.
 */
public class LAPWebImageView extends ImageView {

	public LAPWebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImage(Context context, String url) {
		// Glide ties the request to the context's lifecycle. A new load into this view replaces
		// the earlier one.
		Glide.with(context).load(url).into(this);
	}
}
