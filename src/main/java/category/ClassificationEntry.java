package category;

import org.json.JSONObject;

/**
 * An entry of the A-Z classification: key, title, text and the key of a linked menu item.
 */
public class ClassificationEntry {

	private final JSONObject json;

	public ClassificationEntry(JSONObject json) {
		this.json = json;
	}

	public String getKey() {
		// A missing field gives "" rather than null.
		return json.optString("key");
	}

	public String getTitle() {
		return json.optString("title");
	}

	public String getText() {
		return json.optString("text");
	}

	/** The key of the menu item the entry links to, or null. */
	public String getLink() {
		// isNull is true both for a missing "link" and for an explicit JSON null.
		return json.isNull("link") ? null : json.optString("link");
	}
}
