/*
 * Remembers, per item key, whether a start-up item has been shown, in its own private preferences
 * file, so the item keeps showing until markShown is called.
 */
package entries;

import android.content.Context;

import org.json.JSONObject;

import menu.AspectMenuItem;

/**
 * The item the configuration shows once, when the app starts.
 */
public class StartupItem extends AspectMenuItem {

	public StartupItem(JSONObject json) {
		super(json);
	}

	private static android.content.SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("startup_items", Context.MODE_PRIVATE);
	}

	public boolean shouldShow(Context context) {
		// The false default makes an item that was never marked, or whose key is new, count as not
		// shown.
		return !prefs(context).getBoolean(getKey(), false);
	}

	public void markShown(Context context) {
		prefs(context).edit().putBoolean(getKey(), true).apply();
	}
}
