package app.remote;

import android.content.Context;
import android.content.SharedPreferences;

import config.ColorScheme;

/**
 * Holds what the app's server sends: the app configuration and the notification data.
 */
public class AuthManager {

	/** Why data could not be had from the server. */
	public enum ErrorCode {
		/** no internet connection */
		ERROR_INTERNET,
		/** the server is unreachable or in maintenance */
		ERROR_UNAVAILABLE,
		/** no valid session */
		ERROR_UNAUTHENTICATED,
		/** anything else */
		ERROR_UNKNOWN
	}

	private final SharedPreferences prefs;

	public AuthManager(Context context) {
		this.prefs = context.getSharedPreferences("auth_manager", Context.MODE_PRIVATE);
	}

	/**
	 * The app configuration last fetched from the server (ServerApi.fetchConfig's body); without one,
	 * every setting is unset.
	 */
	public ColorScheme getSettings() {
		return new ColorScheme(prefs.getString("config", null));
	}

	/**
	 * Drops the data fetched for the session.
	 */
	public void reset(Context context) {
		prefs.edit().remove("update").commit();
	}
}
