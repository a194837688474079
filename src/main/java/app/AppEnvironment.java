package app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONObject;

import app.remote.AuthManager;
import app.store.NotificationStore;
import config.ColorScheme;
import core.ScreenClasses;
import entries.StartupItem;
import menu.MenuItem;
import model.AppSettings;
import model.DataItem;

/**
 * The library's Application. The app that uses the library subclasses it to name its own screens;
 * everything else held here (settings, server configuration, auth manager) is the library's own.
 */
public abstract class AppEnvironment extends Application {

	/**
	 * Set in onCreate. Before then current() returns null, and prefs() and isDebug() throw.
	 */
	private static AppEnvironment instance;
	private AuthManager authManager;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * The activity and service classes of the app.
	 */
	public abstract ScreenClasses screens();

	/**
	 * Works from any context of the app, since the application context is this class; any other
	 * Application fails the cast.
	 */
	public static AppEnvironment get(Context context) {
		return (AppEnvironment) context.getApplicationContext();
	}

	/**
	 * The running app, for the static checks that are called without a context.
	 */
	public static AppEnvironment current() {
		return instance;
	}

	/**
	 * The app's own settings.
	 */
	public static SharedPreferences prefs() {
		// Every flag below (demo, extended dialogs, development, notifications) reads this one
		// file.
		return instance.getSharedPreferences("app_environment", Context.MODE_PRIVATE);
	}

	/**
	 * Demo mode shows the app without a server: no request is made.
	 */
	public static boolean isDemoMode() {
		return prefs().getBoolean("demo_mode", false);
	}

	/**
	 * A debuggable build: the background service logs what it does.
	 */
	public static boolean isDebug() {
		// Read from the build's debuggable flag, not from a preference.
		return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** Error dialogs offer to go on to the main screen besides trying again. */
	public static boolean useExtendedDialogs() {
		return prefs().getBoolean("extended_dialogs", false);
	}

	/** The development tools are offered in the menus. */
	public static boolean isDevelopmentMode() {
		return prefs().getBoolean("development_mode", false);
	}

	public static ColorScheme getColorScheme(Context context) {
		return get(context).getAuthManager().getSettings();
	}

	/**
	 * Synchronized, so threads that ask at once share one manager.
	 */
	public synchronized AuthManager getAuthManager() {
		if (authManager == null) {
			authManager = new AuthManager(this);
		}
		return authManager;
	}

	public String getAppName() {
		return getApplicationInfo().loadLabel(getPackageManager()).toString();
	}

	public String getAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Null when the package cannot be found under its own name.
			return null;
		}
	}

	/** The name shown on the launch screen: the configuration's title, else the app's name. */
	public String getDisplayName() {
		String title = getAuthManager().getSettings().getTitle();
		return title.isEmpty() ? getAppName() : title;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	/** The app shows the dark theme: the device is in night mode. */
	public boolean isDarkTheme() {
		// Follows the device's current night mode, not a setting of the app.
		return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}

	/** The name of the app's notification channel. */
	public String getChannelName() {
		return getAppName();
	}

	/**
	 * A new view on each call. It holds no state and reads the stored configuration every time.
	 */
	public Data data() {
		return new Data();
	}

	/** What the screens show: the configuration's items, the update's entries, the user's settings. */
	public final class Data {
		public DataItem findItem(String key) {
			// Depth first, an item before its children: the first item whose key matches wins,
			// null when none does.
			return find(getConfiguration().getNavigation().getItems(), key);
		}

		private MenuItem find(java.util.List<MenuItem> items, String key) {
			for (MenuItem item : items) {
				MenuItem found = item.getKey().equals(key) ? item : find(item.getChildren(), key);
				if (found != null) {
					return found;
				}
			}
			return null;
		}

		public NotificationStore entries() {
			return getAuthManager().getStore();
		}

		public AppSettings settings() {
			return new AppSettings(AppEnvironment.this);
		}

		/** The item shown once at the start, or null. */
		public StartupItem startupItem() {
			// optJSONObject gives null when "startup" is missing or not an object.
			JSONObject json = getAuthManager().getSettings().getJson().optJSONObject("startup");
			return json == null ? null : new StartupItem(json);
		}
	}

	public AppConfiguration getConfiguration() {
		return new AppConfiguration();
	}

	/** The server's app configuration. */
	public final class AppConfiguration {
		public ColorScheme getColorScheme() {
			return getAuthManager().getSettings();
		}

		public Navigation getNavigation() {
			return new Navigation();
		}
	}

	/** The configuration's menu items. */
	public final class Navigation {
		public java.util.List<MenuItem> getItems() {
			// Parsed again from the stored configuration on every call.
			return MenuItem.parseAll(getAuthManager().getSettings().getJson().optJSONArray("navigation"));
		}

		/** The item the configuration starts with, or null. */
		public tabs.ListItem getStartItem(Context context) {
			DataItem item = data().findItem(getAuthManager().getSettings().getJson().optString("start_item"));
			// The cast holds because findItem only returns MenuItems or null.
			return item == null ? null : new tabs.ListItem((MenuItem) item);
		}
	}

	/** Behind the logo, on the launch screen and the themed placeholder: the theme's plain colour. */
	public int getBackgroundColor() {
		return isDarkTheme() ? android.graphics.Color.BLACK : android.graphics.Color.WHITE;
	}

	public int getLogoResource() {
		return resources.IconResources.APP_LOGO;
	}

	public Appearance getAppearance() {
		return new Appearance();
	}

	public final class Appearance {
		public Palette getPalette() {
			return new Palette();
		}
	}

	/** The colours of the app's screens, from the server's configuration. */
	public final class Palette {
		/** Menu icons sit on the accent colour, as its text does. */
		public int getMenuIconColor(boolean dark) {
			return getAuthManager().getSettings().getTextColor(dark);
		}
	}

	public Features getFeatures() {
		return new Features();
	}

	/**
	 * Static, as it reads only the shared preferences and nothing of this instance.
	 */
	public static final class Features {
		public Notifications getNotifications() {
			return new Notifications();
		}
	}

	/**
	 * How the user wants to be notified: icon, sound and vibration, each "default" until chosen.
	 */
	public static final class Notifications {
		public String getIconKey() {
			return prefs().getString("notification_icon", "default");
		}

		public String getSoundKey() {
			return prefs().getString("notification_sound", "default");
		}

		public String getVibrationKey() {
			return prefs().getString("notification_vibration", "default");
		}
	}
}
