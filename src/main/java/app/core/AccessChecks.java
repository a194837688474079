package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.net.URISyntaxException;

import androidx.core.app.NotificationManagerCompat;

import app.AppEnvironment;

/**
 * What the user allows the app to do.
 */
public final class AccessChecks {

	private AccessChecks() {
	}

	private static final String PERMISSION = "android.permission.POST_NOTIFICATIONS";

	/** The notification permission is missing and has not been asked for yet. */
	public static boolean needsPermissionPrompt(Context context) {
		// Below Android 13 the permission doesn't exist, so nothing is asked. Once asked, it is
		// never asked again, even when denied.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !AppEnvironment.prefs().getBoolean("permission_prompted", false)
				&& ContextCompat.checkSelfPermission(context, PERMISSION) != PackageManager.PERMISSION_GRANTED;
	}

	/** Asks for the notification permission; false when there is nothing to ask. */
	public static boolean showPermissionPrompt(Activity activity) {
		if (!needsPermissionPrompt(activity)) {
			return false;
		}
		// Marked before asking, so the prompt is shown at most once, whatever the user answers.
		AppEnvironment.prefs().edit().putBoolean("permission_prompted", true).apply();
		// Request code 1; the answer reaches the activity's onRequestPermissionsResult.
		ActivityCompat.requestPermissions(activity, new String[] {PERMISSION}, 1);
		return true;
	}

	/** Notifications are off in the system's settings and the user has not been sent there yet. */
	public static boolean needsSettingsPrompt(Context context) {
		// Only once: after the first trip to the settings, notifications that are still off bring
		// no new prompt.
		return !isEnabled(context) && !AppEnvironment.prefs().getBoolean("settings_prompted", false);
	}

	/** Opens the app's notification settings; false when there is nothing to ask. */
	public static boolean showSettingsPrompt(Activity activity) {
		if (!needsSettingsPrompt(activity)) {
			return false;
		}
		AppEnvironment.prefs().edit().putBoolean("settings_prompted", true).apply();
		activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
				.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
		return true;
	}

	public static boolean hasPromptsAfterLogin(Context context) {
		return needsPermissionPrompt(context) || needsSettingsPrompt(context);
	}

	/** Opens the target in the app the system chooses; false when none takes it. */
	public static boolean open(String target, Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/** Starts what an intent URI names; false when it can't be read or nothing takes it. */
	public static boolean execute(String value, Activity activity) {
		try {
			// URI_INTENT_SCHEME reads "intent:" URIs as Intent.toUri writes them.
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
