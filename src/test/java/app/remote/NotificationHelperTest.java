/*
 * Checks what NotificationHelper posts through the Robolectric notification manager. Each show
 * call posts after three seconds of main-looper time, with a title, a text, an icon taken from
 * notification_icon, a channel and a content intent. Only one channel remains at a time, and it is
 * replaced when the sound or vibration settings change it. set writes the preferences with commit
 * so the next call reads them.
 */
package app.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppEnvironment;
import app.TestApp;
import resources.IconResources;
import resources.SoundResources;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	private static void set(String key, String value) {
		AppEnvironment.prefs().edit().putString(key, value).commit();
	}

	private Notification posted(int id) {
		return shadowOf(manager).getNotification(id);
	}

	private NotificationChannel onlyChannel() {
		List<NotificationChannel> channels = manager.getNotificationChannels();
		assertEquals(1, channels.size());
		return channels.get(0);
	}

	@Test
	public void postsThreeSecondsLaterWithIconTextAndIntent() {
		set("notification_icon", "alarm");
		NotificationHelper.showNotificationWithPattern(context, 7, "Title", "Message", null);
		// Nothing is posted at 2.9 s; the next 0.1 s reaches the three-second delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(posted(7));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		Notification notification = posted(7);
		assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Message", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Message", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
		// The icon value "alarm" gives IconResources.ALARM, and the channel id begins with
		// "apcid".
		assertEquals(IconResources.ALARM, notification.getSmallIcon().getResId());
		assertTrue(notification.getChannelId().startsWith("apcid"));
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TestApp.Notifications.class.getName(), intent.getComponent().getClassName());
		// The intent opens the Notifications screen, and with a null last argument it carries the
		// date reference "0.0".
		assertEquals("0.0", intent.getStringExtra("lap_notification_date_ref"));

		set("notification_icon", "unknown");
		NotificationHelper.showNotificationWithLink(context, 8, "Title", "Message", "https://example.org/x");
		NotificationHelper.showNotification(context, 9, "Title", "Message", false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// An unknown icon value falls back to the app logo.
		assertEquals(IconResources.APP_LOGO, posted(8).getSmallIcon().getResId());
		intent = shadowOf(posted(8).contentIntent).getSavedIntent();
		// A link notification carries its link as link_url and no date reference; a plain
		// showNotification has no content intent.
		assertEquals("https://example.org/x", intent.getStringExtra("link_url"));
		assertNull(intent.getStringExtra("lap_notification_date_ref"));
		assertNull(posted(9).contentIntent);
	}

	@Test
	public void keepsOneChannelThatMatchesTheSettings() {
		// A channel created earlier is gone once a notification is shown, because onlyChannel
		// expects exactly one.
		manager.createNotificationChannel(new NotificationChannel("orphan", "old", NotificationManager.IMPORTANCE_LOW));
		NotificationHelper.showInfoNotification(context, "first");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		String channel = onlyChannel().getId();

		NotificationHelper.showAlertNotification(context, "second");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Info and alert notifications share one channel while the settings stay the same.
		assertEquals(channel, onlyChannel().getId());

		set("notification_sound", "chimes");
		NotificationHelper.showInfoNotification(context, "third");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		NotificationChannel chimes = onlyChannel();
		// A new sound gives a channel with a new id, whose sound is the android.resource URI of
		// the chosen sound resource.
		assertNotEquals(channel, chimes.getId());
		assertEquals("android.resource://" + context.getPackageName() + "/" + SoundResources.CHIMES, chimes.getSound().toString());
	}

	@Test
	public void silentAndUnknownVibrationSettings() {
		set("notification_sound", "off");
		set("notification_vibration", "wobble");
		NotificationHelper.showNotification(context, 3, "Title", "Message", false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		NotificationChannel channel = onlyChannel();
		assertNull(channel.getSound());
		// Sound "off" gives a channel with no sound, and an unknown vibration value gets a pattern
		// of 0 ms wait, then three 1000 ms vibrations with 500 ms pauses between them.
		assertArrayEquals(new long[] {0, 1000, 500, 1000, 500, 1000}, channel.getVibrationPattern());

		// a vibrate-only notification carries no sound, whatever sound is chosen
		set("notification_sound", "chimes");
		NotificationHelper.showNotification(context, 4, "Title", "Message", true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(onlyChannel().getSound());
		assertTrue(onlyChannel().shouldVibrate());
		assertArrayEquals(new long[] {0, 1000, 500, 1000, 500, 1000}, onlyChannel().getVibrationPattern());
		// The vibrate-only notification sets no defaults flags.
		assertEquals(0, posted(4).defaults);

		// nor after a notification with sound has made a channel that sounds
		NotificationHelper.showNotification(context, 5, "Title", "Message", false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// A notification with sound makes a channel that sounds; a vibrate-only one shown after it
		// replaces that channel with a silent one.
		assertNotNull(onlyChannel().getSound());
		NotificationHelper.showNotification(context, 6, "Title", "Message", true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(onlyChannel().getSound());
	}
}
