package session;

import android.webkit.CookieManager;

/**
 * The session state held in memory only: the session cookies of the server and the login page.
 * Persistent cookies stay.
 */
public final class SessionStore {

	private SessionStore() {
	}

	public static void clear() {
		// Passes no callback, so callers cannot tell when the removal has finished.
		CookieManager.getInstance().removeSessionCookies(null);
	}
}
