/*
 * Glide library module whose registerComponents adds nothing to the registry, leaving Glide's
 * default loaders in place.
 */
package app.imageload;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

public abstract class LoaderRegistrar extends LibraryGlideModule {
	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
	}
}
