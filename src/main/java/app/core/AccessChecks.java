package app.core;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * What the user allows the app to do.
 */
public final class AccessChecks {

	private AccessChecks() {
	}

	/** Reminders can reach the user: the app may post notifications. */
	public static boolean isEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}
}
