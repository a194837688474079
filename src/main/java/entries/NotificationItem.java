package entries;

import android.graphics.Color;

import org.json.JSONObject;

import categories.EventMarker;

/**
 * A calendar entry of the server's update: key, date reference, date (ms), category and text.
 */
public class NotificationItem {

	/** What kind of entry it is, shown in its colour. */
	public static final class Category implements EventMarker {
		private final String name;
		private final int color;

		Category(JSONObject json) {
			this.name = json.optString("name");
			// A missing colour gives grey. An unparsable one makes Color.parseColor throw, so the
			// item cannot be built.
			this.color = Color.parseColor(json.optString("colour", "#808080"));
		}

		public String getName() {
			return name;
		}

		@Override
		public int getColor() {
			return color;
		}
	}

	private final JSONObject json;
	private final Category category;

	public NotificationItem(JSONObject json) {
		this.json = json;
		// A missing category gives one with an empty name and the grey colour.
		this.category = new Category(json.optJSONObject("category") == null ? new JSONObject() : json.optJSONObject("category"));
	}

	public String getKey() {
		return json.optString("key");
	}

	public String getDateRef() {
		return json.optString("date_ref");
	}

	public long getDate() {
		// Milliseconds; 0 when missing.
		return json.optLong("date");
	}

	public String getText() {
		return json.optString("text");
	}

	public Category getCategory() {
		return category;
	}
}
