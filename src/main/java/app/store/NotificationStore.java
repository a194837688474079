package app.store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import entries.NotificationItem;

/**
 * The data of the server's update: when it was updated, the calendar entries and the reminders it
 * schedules.
 */
public class NotificationStore {

	/** One reminder: its id, when it is due and what it says. */
	public static final class Reminder {
		public final String uuid;
		public final long trigger;
		public final String message;

		Reminder(String uuid, long trigger, String message) {
			this.uuid = uuid;
			this.trigger = trigger;
			this.message = message;
		}
	}

	private final Date updated;
	private final List<Reminder> reminders = new ArrayList<>();
	private final List<NotificationItem> notifications = new ArrayList<>();
	private final boolean loaded;

	/**
	 * Reads the update's JSON: {"updated": ms, "notifications": [NotificationItem], "reminders":
	 * [{"uuid", "trigger" (ms), "message"}]}.
	 */
	public NotificationStore(String json) throws JSONException {
		JSONObject data = new JSONObject(json);
		// optLong gives 0 when "updated" is missing, which is the epoch; loaded tells that case
		// apart from a real time.
		this.updated = new Date(data.optLong("updated"));
		this.loaded = data.has("updated");
		JSONArray entries = data.optJSONArray("notifications");
		// A missing array leaves the list empty.
		for (int i = 0; entries != null && i < entries.length(); ++i) {
			notifications.add(new NotificationItem(entries.getJSONObject(i)));
		}
		JSONArray list = data.optJSONArray("reminders");
		for (int i = 0; list != null && i < list.length(); ++i) {
			JSONObject each = list.getJSONObject(i);
			// uuid and trigger are required: a reminder without either throws and fails the whole
			// store. message defaults to "".
			reminders.add(new Reminder(each.getString("uuid"), each.getLong("trigger"), each.optString("message")));
		}
	}

	public Date getUpdated() {
		return updated;
	}

	/** No update has been stored yet. */
	public boolean needsInitialLoad() {
		return !loaded;
	}

	public List<NotificationItem> getNotifications() {
		// A read-only view; callers cannot change the store's list.
		return Collections.unmodifiableList(notifications);
	}

	/**
	 * The first entry with the key, or null when none has it.
	 */
	public NotificationItem findByKey(String key) {
		for (NotificationItem each : notifications) {
			if (each.getKey().equals(key)) {
				return each;
			}
		}
		return null;
	}

	public NotificationItem findByDateRef(String dateRef) {
		for (NotificationItem each : notifications) {
			if (each.getDateRef().equals(dateRef)) {
				return each;
			}
		}
		return null;
	}

	public List<Reminder> getReminders() {
		return Collections.unmodifiableList(reminders);
	}
}
