package app.imageload;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/**
 * Adds an enabled switch and an options hook; both defaults change nothing.
 */
public abstract class OptionalLoaderRegistrar extends LoaderRegistrar {
	public void applyOptions(Context context, GlideBuilder builder) {
	}

	public boolean isEnabled() {
		return true;
	}
}
