/*
 * Keeps the chosen location key in the private app_settings preferences, null until set.
 */
package model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's choices: the location whose entries the app shows.
 */
public class AppSettings {

	private final SharedPreferences prefs;

	public AppSettings(Context context) {
		this.prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
	}

	public boolean hasLocation() {
		return getLocation() != null;
	}

	public String getLocation() {
		return prefs.getString("location", null);
	}

	public void setLocation(String location) {
		// apply writes in the background, but getLocation sees the new value at once.
		prefs.edit().putString("location", location).apply();
	}
}
