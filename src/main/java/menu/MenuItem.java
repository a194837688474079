package menu;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import model.DataItem;

/**
 * An item of the app's navigation, from the configuration's JSON: key, type, title, url,
 * external and children.
 */
public class MenuItem extends DataItem {

	public enum Type {
		UNDEFINED, SCREEN, WEBSITE, HTML, NAV, CLASSIFICATION, ABFALLWECKER, SETTINGS
	}

	protected final JSONObject json;
	private final List<MenuItem> children = new ArrayList<>();

	public MenuItem(JSONObject json) {
		// A missing key gives an empty string.
		super(json.optString("key"));
		this.json = json;
		JSONArray list = json.optJSONArray("children");
		for (int i = 0; list != null && i < list.length(); ++i) {
			// Children are parsed the same way, so each may be an AspectMenuItem.
			children.add(parse(list.optJSONObject(i)));
		}
	}

	/** The item the JSON describes: an AspectMenuItem where it names an aspect. */
	public static MenuItem parse(JSONObject json) {
		// The mere presence of "aspect" decides, even when its value is unknown.
		return json.has("aspect") ? new AspectMenuItem(json) : new MenuItem(json);
	}

	public static List<MenuItem> parseAll(JSONArray list) {
		List<MenuItem> items = new ArrayList<>();
		for (int i = 0; list != null && i < list.length(); ++i) {
			items.add(parse(list.optJSONObject(i)));
		}
		return items;
	}

	public Type getType() {
		try {
			// Matched case-insensitively, e.g. "website" gives WEBSITE; a missing or unknown type
			// gives UNDEFINED.
			return Type.valueOf(json.optString("type").toUpperCase(java.util.Locale.ROOT));
		} catch (IllegalArgumentException e) {
			return Type.UNDEFINED;
		}
	}

	public String getTitle() {
		// A missing title and a JSON null both give null, not an empty string.
		return json.isNull("title") ? null : json.optString("title");
	}

	public String getUrl() {
		return json.isNull("url") ? null : json.optString("url");
	}

	public boolean opensExternally() {
		return json.optBoolean("external");
	}

	public List<MenuItem> getChildren() {
		// The live list, not a copy.
		return children;
	}

	/** The arguments of the item's screen: its key and its URL. */
	public Bundle getParameters() {
		Bundle parameters = new Bundle();
		// The same argument key that configureFragment uses for the options' detail key.
		parameters.putString("lap_detail_key_key", getKey());
		parameters.putString("lap_linkurl", getUrl());
		return parameters;
	}
}
