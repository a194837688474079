package app.core;

import android.content.Context;
import android.webkit.WebStorage;

import androidx.core.os.UserManagerCompat;

import app.AppEnvironment;

/**
 * The library's local storage.
 */
public final class StorageUtil {

	private StorageUtil() {
	}

	/** Drops what the web pages stored (local storage, databases). */
	public static void clearWebStorage() {
		// Covers every origin; cookies are not part of web storage.
		WebStorage.getInstance().deleteAllData();
	}

	/** Drops the preferences that belong to the logged-in session. */
	public static void clearSessionPrefs(Context context) {
		// commit, so the session's preferences are gone before the caller goes on.
		context.getSharedPreferences("session", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** The user's switch for the background service's debug notifications. */
	public static boolean isDebugEnabled() {
		return AppEnvironment.prefs().getBoolean("debug_enabled", false);
	}

	/** The package whose content the app shows, as a logout intent names it. */
	public static void setPackageName(Context context, String packageName) {
		// The context is not used; the value goes into the app's own preferences, as in the
		// methods below.
		AppEnvironment.prefs().edit().putString("package_name", packageName).apply();
	}

	/** The calendar shows every entry, without a chosen location. */
	public static boolean isSimpleMode(Context context) {
		return AppEnvironment.prefs().getBoolean("simple_mode", false);
	}

	/** The calendar shows its entries as a list rather than as a month. */
	public static boolean isAlternateMode(Context context) {
		return AppEnvironment.prefs().getBoolean("alternate_mode", false);
	}

	public static void setAlternateMode(Context context, boolean enabled) {
		AppEnvironment.prefs().edit().putBoolean("alternate_mode", enabled).apply();
	}

	/** Leaving and returning drops a transient screen from the main screen's stack. */
	public static boolean isResetEnabled(Context context) {
		return AppEnvironment.prefs().getBoolean("reset_enabled", false);
	}

	/** The app's storage can be used: the user has unlocked the device since it started. */
	public static boolean isReady() {
		// SharedPreferences live in credential-encrypted storage, which cannot be read before the
		// first unlock after boot.
		return UserManagerCompat.isUserUnlocked(AppEnvironment.current());
	}
}
