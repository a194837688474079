package config;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app configuration that the server sends as JSON. A missing or unreadable configuration
 * leaves every value unset (0).
 */
public class ColorScheme {

	private final JSONObject config;

	public ColorScheme(String json) {
		JSONObject parsed;
		try {
			// A null or malformed string gives an empty object, so every getter falls back to its
			// default.
			parsed = json == null ? new JSONObject() : new JSONObject(json);
		} catch (JSONException e) {
			parsed = new JSONObject();
		}
		this.config = parsed;
	}

	/** The whole configuration, for the parts that the screens read. */
	public JSONObject getJson() {
		return config;
	}

	/** Where the configuration is fetched from, or null for the server domain set. */
	public String getEndpoint() {
		// isNull is true for a missing key as well as a JSON null, so both give null.
		return config.isNull("endpoint") ? null : config.optString("endpoint");
	}

	/** The app's content needs a logged-in session. */
	public boolean requiresLogin() {
		// Missing gives false.
		return config.optBoolean("requires_login");
	}

	public int getPrimaryColor(boolean dark) {
		// The primary colour is the accent colour.
		return getAccentColor(dark);
	}

	public int getSecondaryColor(boolean dark) {
		// The secondary colour is the text colour.
		return getTextColor(dark);
	}

	public String getTitle() {
		return config.optString("title");
	}

	/** The configuration names a menu item to start with. */
	public boolean hasStartItem() {
		return config.has("start_item");
	}

	/** Seconds for ordinary requests; 0 when not configured. */
	public int getDefaultTimeout() {
		return config.optInt("default_timeout");
	}

	/** Seconds for the requests made at app start; 0 when not configured. */
	public int getLaunchTimeout() {
		return config.optInt("launch_timeout");
	}

	/** The accent colour, for the dark or the light theme. */
	public int getAccentColor(boolean dark) {
		// The defaults apply when the key is missing or its value cannot be parsed.
		return color(dark ? "accent_color_dark" : "accent_color", dark ? "#7986CB" : "#3F51B5");
	}

	/** The colour of text on the accent colour. */
	public int getTextColor(boolean dark) {
		return color(dark ? "text_color_dark" : "text_color", dark ? "#000000" : "#FFFFFF");
	}

	/**
	 * Falls back to the default on an unparsable value; the defaults passed in are valid colour
	 * strings.
	 */
	private int color(String key, String fallback) {
		try {
			return Color.parseColor(config.optString(key, fallback));
		} catch (IllegalArgumentException e) {
			return Color.parseColor(fallback);
		}
	}
}
