/*
 * Shows app notifications on one managed channel whose sound and vibration follow the user's
 * notification settings. Every public show method ends in showNotificationInternal. That method
 * reads the sound, vibration and icon keys and maps them through soundUri, vibrationPattern and
 * iconForType. It then calls ensureChannel to reuse or recreate the channel before building and
 * posting the notification. Three sound states are shared by these methods: null is the system
 * default, "" is silence, and any other string is a resource URI.
 */
package app.remote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

import tasks.TaskRunner;
import resources.IconResources;
import resources.SoundResources;
import app.AppEnvironment;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class NotificationHelper {

	private static String soundUri(String soundName, Context context) {
		if (soundName == null) return null;
		String uri;
		switch (soundName) {
			case "chimes":
				uri = "android.resource://" + context.getPackageName() + "/" + SoundResources.CHIMES;
				break;

			case "pipe":
				uri = "android.resource://" + context.getPackageName() + "/" + SoundResources.PIPE;
				break;

			case "fairy":
				uri = "android.resource://" + context.getPackageName() + "/" + SoundResources.FAIRY;
				break;

			case "railroad":
				uri = "android.resource://" + context.getPackageName() + "/" + SoundResources.RAILROAD;
				break;

			case "whistle":
				uri = "android.resource://" + context.getPackageName() + "/" + SoundResources.WHISTLE;
				break;

			case "off":
				uri = "";
				break;

			case "default":
			default:
				uri = null;
				break;
		}
		return uri;
	}

	// Maps a vibration key to an Android pattern of alternating wait and vibrate durations in
	// milliseconds. For example, "long2x" is {0, 1000, 500, 1000}: start at once, vibrate 1 s,
	// pause 0.5 s, vibrate 1 s. "off" gives an empty array (no vibration), while null, "default"
	// and unknown keys give null (default vibration).
	private static long[] vibrationPattern(String patternName) {
		long[] pattern;
		if (patternName == null) {
			patternName = "default";
		}
		switch (patternName) {
			case "default":
				pattern = null;
				break;

			case "off":
				pattern = new long[] {};
				break;

			case "long1x":
				pattern = new long[] { 0, 1000 };
				break;

			case "long2x":
				pattern = new long[] { 0, 1000, 500, 1000 };
				break;

			case "long3x":
				pattern = new long[] { 0, 1000, 500, 1000, 500, 1000 };
				break;

			case "medium1x":
				pattern = new long[] { 0, 500 };
				break;

			case "medium2x":
				pattern = new long[] { 0, 500, 250, 500 };
				break;

			case "medium3x":
				pattern = new long[] { 0, 500, 250, 500, 250, 500 };
				break;

			case "short3x":
				pattern = new long[] { 0, 100, 50, 100, 50, 100 };
				break;

			case "ascending":
				pattern = new long[] { 0, 250, 100, 500, 100, 750, 100, 1000 };
				break;

			case "descending":
				pattern = new long[] { 0, 1000, 100, 750, 100, 500, 100, 250 };
				break;

			default:
				pattern = null;
				break;
		}

		return pattern;
	}

	@SuppressWarnings("SpellCheckingInspection")
	private static int iconForType(Context context) {
		// A null key is replaced by "" so the switch does not fail on it; like any unknown key, it
		// falls to the default app logo.
		String iconKey = AppEnvironment.get(context).getFeatures().getNotifications().getIconKey();

		if (iconKey == null) {
			iconKey = "";
		}

		switch (iconKey) {
			case "abfallplus":
			default:
				return IconResources.APP_LOGO;

			case "alarm":
				return IconResources.ALARM;

			case "trash":
				return IconResources.TRASH;

			case "event":
				return IconResources.EVENT;

			case "flash":
				return IconResources.FLASH;

			case "bell_normal":
				return IconResources.BELL_NORMAL;

			case "bell_line":
				return IconResources.BELL_LINE;

			case "bell_ring":
				return IconResources.BELL_RING;

			case "message":
				return IconResources.MESSAGE;

			case "alba":
				return IconResources.PARTNER_LOGO;

			case "haekchen":
				return IconResources.HAEKCHEN;

			case "muellauto":
				return IconResources.MUELLAUTO;

			case "muellmann":
				return IconResources.MUELLMANN;
		}
	}

	/**
	 * Es wird hoechstens ein Channel ("apcid...") verwendet. Passt er nicht zu Ton und
	 * Vibrationsmuster, wird er entfernt und neu angelegt.
	 */
	private static String ensureChannel(boolean onlyVibrate, String soundUri, long[] vibrationPattern, NotificationManager notificationManager, Context c) {
		// A channel needs a concrete pattern, so the default (null) becomes "long3x" here; the
		// caller's own null pattern is unaffected and still decides the builder's defaults.
		if (vibrationPattern == null) {
			vibrationPattern = vibrationPattern("long3x");
		}
		// A vibrate-only channel must have no sound, as for "off".
		if (onlyVibrate) {
			soundUri = "";
		}

		// Nur ein Channel wird noch genutzt:
		String cn = null;
		// Keeps the first channel whose id starts with "apcid" and deletes every other channel,
		// including any further "apcid" ones, so at most one channel survives.
		for (NotificationChannel n : notificationManager.getNotificationChannels()) {
			String id = n.getId();
			if (cn == null && id.startsWith("apcid")) {
				cn = id;
			}
			else {
				// "orphaned" channels entfernen
				notificationManager.deleteNotificationChannel(id);
			}
		}

		// Pruefe aktuellen Channel
		if (cn != null) {
			// The kept channel is reused only if sound and vibration both match; a mismatch, or a
			// channel that can no longer be fetched, leads to deleting it and creating a new one.
			NotificationChannel notificationChannel = notificationManager.getNotificationChannel(cn);
			if (notificationChannel != null) {
				// hat der Channel alles wie gewuenscht?
				String currentUri = notificationChannel.getSound() != null ? notificationChannel.getSound().toString() : null;
				boolean samesuri;
				if (soundUri == null) {
					// "default": ok, wenn kein Ton oder kein eigener Ressourcen-Ton gesetzt ist
					samesuri = (currentUri == null) || !currentUri.startsWith("android.resource://");
				}
				else if (soundUri.equals("")) {
					// "off": nur ok, wenn gar kein Ton gesetzt ist
					samesuri = (currentUri == null);
				}
				else {
					// sonst muss der Ton genau stimmen
					samesuri = Objects.equals(currentUri, soundUri);
				}
				boolean samepattern = vibrationMatches(notificationChannel, vibrationPattern);

				if (samesuri && samepattern) {
					return cn;
				}
			}

			// passt nicht: entfernen
			notificationManager.deleteNotificationChannel(cn);
		}

		// also einen neuen anlegen - verwenden wir eine eindeutige Kennung:
		cn = "apcid_" + UUID.randomUUID().toString();
		// Android does not let an app change a created channel's sound or vibration, which is why
		// a mismatch is handled by creating a channel under a fresh id rather than updating the
		// old one.
		createChannel(cn, onlyVibrate, soundUri, vibrationPattern, notificationManager, c);

		return cn;
	}

	// Arrays.equals also treats two nulls as equal; the one extra case is an empty requested
	// pattern ("off") against a channel without a pattern, because createChannel sets no pattern
	// for an empty array.
	private static boolean vibrationMatches(NotificationChannel notificationChannel, long[] pattern) {
		long[] channelPattern = notificationChannel.getVibrationPattern();

		// Ein leeres Muster gilt als gleich, wenn der Channel kein Muster hat
		if ((channelPattern == null) && (pattern != null) && (pattern.length == 0)) {
			return true;
		}

		return Arrays.equals(channelPattern, pattern);
	}

	/** Wird nur in {@link #ensureChannel(boolean, String, long[], android.app.NotificationManager, Context)} verwendet. */
	private static void createChannel(String channelId, boolean onlyVibrate, String soundUri, long[] vibrationPattern, NotificationManager notificationManager, Context c) {
		AppEnvironment env = AppEnvironment.get(c);
		String channelName = env.getChannelName();
		NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
		channel.setDescription("Erinnerungen für " + channelName);

		if (vibrationPattern.length > 0) {
			channel.setVibrationPattern(vibrationPattern);
		}

		// A vibrate-only channel gets no sound and no lights; other channels get red lights, and
		// when soundUri is null they keep the system default sound because setSound is never
		// called.
		if (onlyVibrate) {
			channel.setSound(null, null);
		}
		else {
			channel.enableLights(true);
			channel.setLightColor(Color.RED);

			if (soundUri != null) {
				if (soundUri.equals("")) {
					// "off":
					channel.setSound(null, null);
				}
				else if (soundUri.length() > 0) {
					AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.setUsage(AudioAttributes.USAGE_NOTIFICATION)
						.build();

					channel.setSound(Uri.parse(soundUri), audioAttributes);
				}
			}
		}
		notificationManager.createNotificationChannel(channel);
	}

	// The extra's name tells the target activity whether it received an external URL or a date
	// reference. The request code is the string's hash, so different strings get separate
	// PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras when the same string comes
	// again. linkOrRef must not be null; the only caller checks this.
	private static PendingIntent buildContentIntent(Context context, String linkOrRef, boolean isExtLink) {
		@SuppressWarnings("rawtypes")
		Class notificationActivity = AppEnvironment.get(context).screens().notificationActivity();
		Intent notificationIntent = new Intent(context, notificationActivity);
		if (isExtLink) notificationIntent.putExtra("link_url", linkOrRef);
		else notificationIntent.putExtra("lap_notification_date_ref", linkOrRef);
		return PendingIntent.getActivity(context, linkOrRef.hashCode(), notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static void showNotificationInternal(Context context, int notificationId, String title, String message, String linkOrRef, boolean vibrateOnly, boolean isExtLink) {
		// The notification is built inside the Runnable handed to TaskRunner.runDelayed, so
		// settings and channel state are read when that Runnable runs, not when the show method is
		// called.
		TaskRunner.runDelayed(context, 3000, "NotificationShowMessage", new Runnable() {
			@Override
			public void run() {
				NotificationManager notificationManager = (NotificationManager)
						context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (notificationManager == null) return;

				AppEnvironment env = AppEnvironment.get(context);
				String soundUri = soundUri(env.getFeatures().getNotifications().getSoundKey(), context);
				long[] vibrationPattern = vibrationPattern(env.getFeatures().getNotifications().getVibrationKey());

				// Vibrate-only calls ask ensureChannel for a silent channel, so alternating
				// vibrate-only and normal notifications can delete and recreate the single
				// channel.
				String channelId = ensureChannel(vibrateOnly, soundUri, vibrationPattern, notificationManager, context);

				NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

				int iconResource = iconForType(context);
				builder.setSmallIcon(iconResource);
				builder.setContentTitle(title);

				if (vibrateOnly) {
					// No sound: the chosen pattern, or the default vibration.
					builder.setDefaults(vibrationPattern == null ? Notification.DEFAULT_VIBRATE : 0);
					builder.setVibrate(vibrationPattern);
				}
				else {
					int defaults;
					if (soundUri != null) {
						if (soundUri.length() > 0) {
							builder.setSound(Uri.parse(soundUri));
						}
						else {
							builder.setSound(null);
						}
						// ~DEFAULT_SOUND keeps every default bit except sound, so an explicit
						// sound or silence replaces the default sound while default lights and
						// vibration stay. With keys "off" and "off", for example, neither the
						// sound nor the vibrate bit is left set.
						defaults = ~Notification.DEFAULT_SOUND;
					} else {
						defaults = Notification.DEFAULT_ALL;
					}

					if (vibrationPattern != null) {
						// eigenes Muster: Standard-Vibration nicht verwenden
						defaults &= ~Notification.DEFAULT_VIBRATE;
						if (vibrationPattern.length > 0) {
							builder.setVibrate(vibrationPattern);
						}
						else {
							// leeres Muster: keine Vibration
							builder.setVibrate(null);
						}
					}
					builder.setDefaults(defaults);
				}

				builder.setContentText(message);
				builder.setTicker(message);
				
				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
				bigTextStyle.bigText(message);
				builder.setStyle(bigTextStyle);
				
				builder.setShowWhen(true);
				// Combined with a shared id, a repeated notify updates the shown notification
				// without alerting again.
				builder.setOnlyAlertOnce(true);
				builder.setAutoCancel(true);
				builder.setPriority(NotificationCompat.PRIORITY_MAX);

				if (linkOrRef != null) {
					PendingIntent contentIntent = buildContentIntent(context, linkOrRef, isExtLink);
					builder.setContentIntent(contentIntent);
				}
				Notification notification = builder.build();
				notificationManager.notify(notificationId, notification);
			}
		});
	}

	public static void showNotification(Context context, int notificationId, String title, String message, boolean isAlert) {
		showNotificationInternal(context, notificationId, title, message, null, isAlert, false);
	}

	public static void showNotificationWithPattern(Context context, int notificationId, String title, String message, String linkOrRef) {
		// A null reference becomes "0.0", so this variant always gets a tap target carrying a date
		// reference.
		showNotificationInternal(context, notificationId, title, message, (linkOrRef == null ? "0.0" : linkOrRef), false, false);
	}

	public static void showNotificationWithLink(Context context, int notificationId, String title, String message, String extLink) {
		// A null link leaves the notification without a tap target.
		showNotificationInternal(context, notificationId, title, message, extLink, false, true);
	}

	public static void showInfoNotification(Context context, String message) {
		AppEnvironment env = AppEnvironment.get(context);
		// Info and alert messages share the id -2000000, so each new one replaces whichever of the
		// two is currently shown.
		showNotification(context, -2000000, env.getChannelName(), message, false);
	}

	public static void showAlertNotification(Context context, String message) {
		AppEnvironment env = AppEnvironment.get(context);
		showNotificationWithPattern(context, -2000000, env.getChannelName(), message, "1.1");
	}
}
