package app.store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of the server's update: when it was updated and the reminders it schedules.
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

	/**
	 * Reads the update's JSON: {"updated": ms, "reminders": [{"uuid", "trigger" (ms), "message"}]}.
	 */
	public NotificationStore(String json) throws JSONException {
		JSONObject data = new JSONObject(json);
		this.updated = new Date(data.optLong("updated"));
		JSONArray list = data.optJSONArray("reminders");
		for (int i = 0; list != null && i < list.length(); ++i) {
			JSONObject each = list.getJSONObject(i);
			reminders.add(new Reminder(each.getString("uuid"), each.getLong("trigger"), each.optString("message")));
		}
	}

	public Date getUpdated() {
		return updated;
	}

	public List<Reminder> getReminders() {
		return Collections.unmodifiableList(reminders);
	}
}
