/*
 * Adds Glide's GlideModule interface to that empty module; applyOptions leaves the builder
 * unchanged and isEnabled always reports true.
 */
package app.imageload;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

public abstract class OptionalLoaderRegistrar extends LoaderRegistrar implements GlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
	}

	public boolean isEnabled() {
		return true;
	}
}
