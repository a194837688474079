package common;

import android.content.Context;

import app.AppEnvironment;

/**
 * The server's URLs, all built from one server-domain setting. A domain without a scheme is served
 * over https; a domain with one (such as http://127.0.0.1:8080) is taken as it is.
 */
public final class PrefsCleaner {

	/**
	 * Each constant's path is appended to the server URL built from the server-domain setting.
	 */
	public enum UrlKey {
		CONFIG_URL("/config"),
		LOGIN_URL("/login"),
		LOGIN_SUCCESS_URL("/login/success"),
		VERSION_URL("/version"),
		UPDATE_URL("/update"),
		LOGOUT_URL("/logout"),
		UPDATE_FCM_REGISTRATION_URL("/fcm"),
		SETTINGS_URL("/settings");

		final String path;

		UrlKey(String path) {
			this.path = path;
		}
	}

	private PrefsCleaner() {
	}

	public static void setServerDomain(Context context, String domain) {
		AppEnvironment.prefs().edit().putString("server_domain", domain).apply();
	}

	/** Back to the default server domain. */
	public static void resetDefaults() {
		// commit writes synchronously, so the next get already builds URLs from the default
		// domain.
		AppEnvironment.prefs().edit().remove("server_domain").commit();
	}

	public static String get(UrlKey key) {
		String domain = AppEnvironment.prefs().getString("server_domain", "localhost");
		return (domain.contains("://") ? domain : "https://" + domain) + key.path;
	}

	/** The URL is the server's URL of the key, query aside. */
	public static boolean matches(String url, UrlKey key) {
		// Only the part before the first "?" is compared; a null URL never matches.
		return url != null && url.split("\\?")[0].equals(get(key));
	}

	/** Where the login page redirects once the login has succeeded. */
	public static String getSuccessRedirectUrl() {
		return get(UrlKey.LOGIN_SUCCESS_URL);
	}
}
