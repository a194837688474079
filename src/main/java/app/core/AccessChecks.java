package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.net.URISyntaxException;

import androidx.core.app.NotificationManagerCompat;

/**
 * What the user allows the app to do.
 */
public final class AccessChecks {

	private AccessChecks() {
	}

	/** Starts what an intent URI names; false when it can't be read or nothing takes it. */
	public static boolean execute(String value, Activity activity) {
		try {
			activity.startActivity(Intent.parseUri(value, Intent.URI_INTENT_SCHEME));
			return true;
		} catch (URISyntaxException | ActivityNotFoundException e) {
			return false;
		}
	}

	/** Reminders can reach the user: the app may post notifications. */
	public static boolean isEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}
}
