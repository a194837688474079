package app.imageload;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class LoaderRegistrar {
	/**
	 * Does nothing by default; subclasses override it to register their components.
	 */
	public void registerComponents(Context context, Glide glide, Registry registry) {
	}
}
