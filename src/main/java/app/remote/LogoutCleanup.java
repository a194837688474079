package app.remote;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import app.AppEnvironment;

/**
 * What a logout leaves behind on the device besides cookies and session preferences: the
 * notifications shown for the user and the data fetched for the session.
 */
final class LogoutCleanup {

	private LogoutCleanup() {
	}

	static void run(Context context) {
		NotificationManagerCompat.from(context).cancelAll();
		AppEnvironment.get(context).getAuthManager().reset(context);
	}
}
