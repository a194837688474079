package app.core;

import android.content.Context;
import android.webkit.WebStorage;

/**
 * The library's local storage.
 */
public final class StorageUtil {

	private StorageUtil() {
	}

	/** Drops what the web pages stored (local storage, databases). */
	public static void clearWebStorage() {
		WebStorage.getInstance().deleteAllData();
	}

	/** Drops the preferences that belong to the logged-in session. */
	public static void clearSessionPrefs(Context context) {
		context.getSharedPreferences("session", Context.MODE_PRIVATE).edit().clear().commit();
	}
}
