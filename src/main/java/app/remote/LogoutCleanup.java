package app.remote;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import app.AppEnvironment;
import app.core.StorageUtil;

/**
 * What a logout leaves behind on the device besides cookies and session preferences: the
 * notifications shown for the user and the data fetched for the session.
 */
public final class LogoutCleanup {

	private LogoutCleanup() {
	}

	/** Drops the user's own choices: the location, the start-up items seen, the session's preferences. */
	public static void clearPreferences(Context context) {
		// commit writes synchronously, so the preferences are gone before the method returns.
		context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("startup_items", Context.MODE_PRIVATE).edit().clear().commit();
		StorageUtil.clearSessionPrefs(context);
	}

	/**
	 * Removes every notification the app shows, then resets the AuthManager.
	 */
	static void run(Context context) {
		NotificationManagerCompat.from(context).cancelAll();
		AppEnvironment.get(context).getAuthManager().reset(context);
	}
}
