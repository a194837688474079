package config;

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
			parsed = json == null ? new JSONObject() : new JSONObject(json);
		} catch (JSONException e) {
			parsed = new JSONObject();
		}
		this.config = parsed;
	}

	/** Seconds for ordinary requests; 0 when not configured. */
	public int getDefaultTimeout() {
		return config.optInt("default_timeout");
	}

	/** Seconds for the requests made at app start; 0 when not configured. */
	public int getLaunchTimeout() {
		return config.optInt("launch_timeout");
	}
}
