/*
 * Base activity that turns the callbacks of many fragment listeners (menu selections, commands
 * raised from web content, aspect actions and entry picks) into ScreenOptions and starts the
 * matching screen. Most paths build an anonymous ScreenOptions with a container activity from
 * AppEnvironment's screen classes, a fragment class, a title and arguments. They then call launch,
 * which turns it into an intent through createIntent. LapDetailActivity reads back the extras that
 * createIntent writes to build its fragment. A pending startup item is offered on each resume and
 * after each load finishes.
 */
package app.container;

import base.BaseActivity;
import calendar.AspectFragment;
import calendar.CalendarActivity;
import calendar.CalendarListFragment;
import calendar.DetailActivity;
import category.ClassificationEntry;
import classification.ClassificationDetailFragment;
import classification.ClassificationFragment;
import app.AppEnvironment;
import core.ScreenClasses;
import entries.NotificationItem;
import entries.StartupItem;
import input.InputFragment;
import listing.ListingFragment;
import locations.LocationsFragment;
import menu.AspectMenuItem;
import menu.MenuItem;
import model.AppSettings;
import model.AspectInfo;
import model.DataItem;
import nav.NavFragment;
import reminder.DataSourceRouter;
import app.remote.AuthManager;
import core.ContainerFragment;
import app.remote.SessionManager;
import resources.StringResources;
import app.core.AccessChecks;
import common.PrefsCleaner;
import app.core.StorageUtil;
import web.CommandRouter;
import web.InfoActivity;
import web.SettingsFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

public abstract class ScreenLauncher extends BaseActivity implements CalendarListFragment.Listener, NavFragment.Listener, ClassificationFragment.Listener, ClassificationDetailFragment.Listener, AspectFragment.Listener, ListingFragment.Listener, CommandRouter.DialogListener, ContainerFragment.Listener, InputFragment.Listener {
	/**
	 * Opens a web screen. The orientation and screen-on flags travel as fragment arguments, and
	 * mode and fragment go to launch unchanged.
	 */
	private void openWebsite(final String title, final String url, final boolean portraitOnly, final boolean keepScreenOn, ScreenLauncher.LaunchMode mode, Fragment fragment) {
		final Class container = AppEnvironment.get(this).screens().webContainer();
		ScreenOptions options = new ScreenOptions() {
			@Override
			public Class containerClass() {
				return container;
			}

			@Override
			public Class fragmentClass() {
				return InfoActivity.class;
			}

			@Override
			public String title() {
				return title;
			}

			@Override
			public void putArguments(Bundle arguments) {
				arguments.putString("lap_linkurl", url);
				arguments.putBoolean("lap_portraitonly", portraitOnly);
				arguments.putBoolean("lap_keepscreenon", keepScreenOn);
			}
		};
		this.launch(mode, fragment, options);
	}

	/**
	 * The embedded flag goes to launchKeepingPrevious, which in this class does not read it;
	 * shouldAnimate is false for this screen.
	 */
	private void openClassification(final String title, final String url, boolean embedded) {
		final Class container = AppEnvironment.get(this).screens().classificationContainer();
		ScreenOptions options = new ScreenOptions() {
			@Override
			public Class containerClass() {
				return container;
			}

			@Override
			public Class fragmentClass() {
				return ClassificationFragment.class;
			}

			@Override
			public String title() {
				return title;
			}

			@Override
			public void putArguments(Bundle arguments) {
				arguments.putString("lap_linkurl", url);
			}

			@Override
			public boolean shouldAnimate() {
				return false;
			}
		};
		this.launchKeepingPrevious(embedded, options);
	}

	private void openItem(MenuItem item, String title) {
		ScreenOptions options = this.createSpecForItem(item, title);
		// Item types that createSpecForItem maps to no screen give null, and nothing opens.
		if (options != null) {
			this.launch(ScreenLauncher.LaunchMode.DEFAULT, null, options);
		}

	}

	/**
	 * Same shape as openClassification but with the nav container and NavFragment.
	 */
	private void openNav(final String title, final String url, boolean embedded) {
		final Class container = AppEnvironment.get(this).screens().navContainer();
		ScreenOptions options = new ScreenOptions() {
			@Override
			public Class containerClass() {
				return container;
			}

			@Override
			public Class fragmentClass() {
				return NavFragment.class;
			}

			@Override
			public String title() {
				return title;
			}

			@Override
			public void putArguments(Bundle arguments) {
				arguments.putString("lap_linkurl", url);
			}

			@Override
			public boolean shouldAnimate() {
				return false;
			}
		};
		this.launchKeepingPrevious(embedded, options);
	}

	private void openEntry(NotificationItem entry) {
		final Class container = AppEnvironment.get(this).screens().detailContainer();
		// The entry key becomes the detail key, which LapDetailActivity passes to its fragment
		// under lap_detail_key_key; the title is the entry's category name.
		final String key = entry.getKey();
		final String title = entry.getCategory().getName();
		ScreenOptions options = new ScreenOptions() {
			@Override
			public Class containerClass() {
				return container;
			}

			@Override
			public Class fragmentClass() {
				return DetailActivity.class;
			}

			@Override
			public String detailKey() {
				return key;
			}

			@Override
			public String title() {
				return title;
			}
		};
		this.launch(ScreenLauncher.LaunchMode.KEEP_PREVIOUS, null, options);
	}

	private void openEntryByKey(String key) {
		// A key with no matching entry only shows a short toast.
		NotificationItem entry = AppEnvironment.get(this).data().entries().findByKey(key);
		if (entry == null) {
			Toast.makeText(this, StringResources.entry_not_found, Toast.LENGTH_SHORT).show();
		} else {
			this.openEntry(entry);
		}

	}

	protected void openDevelopment() {
		Intent intent = new Intent(this, AppEnvironment.get(this).screens().developmentActivity());
		// The current class goes in as lap_parent, the same extra createIntent sets.
		intent.putExtra("lap_parent", this.getClass());
		this.startActivity(intent);
	}

	private void openService() {
		Intent intent = new Intent(this, AppEnvironment.get(this).screens().serviceActivity());
		intent.putExtra("lap_parent", this.getClass());
		this.startActivity(intent);
	}

	private void showPendingItem() {
		// Runs only while the activity is active and detail screens are enabled, which is false
		// unless a subclass overrides isDetailEnabled.
		if (this.isDetailEnabled() && this.isActive()) {
			StartupItem item = AppEnvironment.get(this).data().startupItem();
			if (item != null && item.shouldShow(this)) {
				// For web, nav and classification items this title is only a fallback for an item
				// without one; for aspect items it replaces the item's title.
				ScreenOptions options = this.createSpecForItem(item, this.getResources().getString(StringResources.title_startup));
				// An item of a type that opens no screen gives null options and is marked shown all the same.
				if (options != null) {
					options.markDone();
					this.launch(ScreenLauncher.LaunchMode.DEFAULT, null, options);
				}
				item.markShown(this);
			}
		}

	}

	private void requestRefresh(boolean force) {
		DataSourceRouter.refresh(this, force);
	}

	private ScreenOptions buildSpec(final Class container, final Class fragmentClass, MenuItem item, String title, String fallbackTitle, final Bundle arguments) {
		final String key = item.getKey();
		// The title comes from the explicit title, then the item's own, then the fallback.
		// createSpecForItem passes its title as the fallback for most types but as the explicit
		// title for aspect items, so there it wins.
		if (title == null) {
			title = item.getTitle();
		}

		if (title == null) {
			title = fallbackTitle;
		}

		final String finalTitle = title;
		return new ScreenOptions() {
			@Override
			public Class containerClass() {
				return container;
			}

			@Override
			public Class fragmentClass() {
				return fragmentClass;
			}

			@Override
			public String detailKey() {
				return key;
			}

			@Override
			public String title() {
				return finalTitle;
			}

			@Override
			public void putArguments(Bundle target) {
				// Null arguments add nothing, and createIntent then leaves out the argument
				// bundle.
				if (arguments != null) {
					target.putAll(arguments);
				}

			}
		};
	}

	/**
	 * Static so callers with only a Context can build an aspect screen; a null aspect type leaves
	 * lap_aspect_type out.
	 */
	public static ScreenOptions createAspectSpec(Context context, final String title, final AspectInfo.AspectType aspectType) {
		final Class container = AppEnvironment.get(context).screens().aspectContainer();
		return new ScreenOptions() {
			@Override
			public Class containerClass() {
				return container;
			}

			@Override
			public Class fragmentClass() {
				return AspectFragment.class;
			}

			@Override
			public String title() {
				return title;
			}

			@Override
			public void putArguments(Bundle arguments) {
				if (aspectType != null) {
					arguments.putString("lap_aspect_type", aspectType.key);
				}

			}
		};
	}

	/**
	 * Builds the intent that every launch in this class starts; LapDetailActivity reads each extra
	 * written here.
	 */
	public static Intent createIntent(Context context, ScreenOptions options, Class parent) {
		String key = options.detailKey();
		Class requested = options.containerClass();
		Class container;
		// A null container falls back to the default container from the screen classes.
		if (requested != null) {
			container = requested;
		} else {
			container = AppEnvironment.get(context).screens().defaultContainer();
		}

		Intent intent = new Intent(context, container);
		if (key != null) {
			intent.putExtra("lap_detail_key_key", key);
		}

		String title = options.title();
		if (title != null) {
			intent.putExtra("lap_title", title);
		}

		Bundle arguments = new Bundle();
		options.putArguments(arguments);
		// An empty bundle is not attached, so LapDetailActivity gets null for
		// lap_fragment_arguments and merges nothing.
		if (arguments.size() > 0) {
			intent.putExtra("lap_fragment_arguments", arguments);
		}

		intent.putExtra("lap_parent", parent);
		// Classes are Serializable, which lets the fragment class travel as an extra that
		// LapDetailActivity.getFragmentClass reads back.
		intent.putExtra("lap_fragment", options.fragmentClass());
		return intent;
	}

	@Override
	public void onClassificationEntrySelected(final ClassificationEntry selected) {
		final Class container = AppEnvironment.get(this).screens().classificationDetailContainer();
		ScreenOptions options = new ScreenOptions() {
			@Override
			public Class containerClass() {
				return container;
			}

			@Override
			public Class fragmentClass() {
				return ClassificationDetailFragment.class;
			}

			// Key and title are read from the selected entry when createIntent calls these
			// methods.
			@Override
			public String detailKey() {
				return selected.getKey();
			}

			@Override
			public String title() {
				return selected.getTitle();
			}
		};
		this.launch(ScreenLauncher.LaunchMode.DEFAULT, null, options);
	}

	@Override
	public void onNavigateToKey(String key) {
		DataItem item = AppEnvironment.get(this).data().findItem(key);
		// Null or non-menu items are ignored.
		if (item instanceof MenuItem) {
			MenuItem menuItem = (MenuItem) item;
			switch (menuItem.getType()) {
				// SCREEN only returns home, and the default case returns home and then opens the
				// item. A location item is skipped inside CalendarActivity and is otherwise opened
				// with force true. SETTINGS opens settings without going home first.
				case SCREEN:
					this.goHome();
					break;
				default:
					this.goHome();
					this.openItem(menuItem, null);
					break;
				case ABFALLWECKER:
					if (!(this instanceof CalendarActivity)) {
						this.goHome();
						this.launchLocation(menuItem, true);
					}
					break;
				case SETTINGS:
					this.openSettings(menuItem);
			}

		}
	}

	@Override
	public void onRunCommand(CommandRouter.CommandTarget target, Fragment fragment) {
		// A false result from AccessChecks.execute is reported with a long toast.
		if (!AccessChecks.execute(target.value, this)) {
			Toast.makeText(this, StringResources.action_failed, Toast.LENGTH_LONG).show();
		}

	}

	protected void launch(ScreenLauncher.LaunchMode mode, Fragment fragment, ScreenOptions options) {
		// In this class mode and fragment are not read; every launch starts the container activity
		// with the current class as parent.
		this.startActivity(createIntent(this, options, this.getClass()));
	}

	protected void launchKeepingPrevious(boolean embedded, ScreenOptions options) {
		// The embedded flag is not read here, and the mode is always KEEP_PREVIOUS.
		this.launch(ScreenLauncher.LaunchMode.KEEP_PREVIOUS, null, options);
	}

	protected void launchWithArgs(final Class container, final Class fragmentClass, final String title, final Bundle arguments) {
		ScreenOptions options = new ScreenOptions() {
			@Override
			public Class containerClass() {
				return container;
			}

			@Override
			public Class fragmentClass() {
				return fragmentClass;
			}

			@Override
			public String title() {
				return title;
			}

			@Override
			public void putArguments(Bundle target) {
				if (arguments != null) {
					target.putAll(arguments);
				}

			}

			@Override
			public boolean isDone() {
				return true;
			}
		};
		this.launch(ScreenLauncher.LaunchMode.DEFAULT, null, options);
	}

	@Override
	public void onFragmentFinished(Class fragmentClass) {
		// Leaving settings asks for a non-forced refresh and leaving locations for a forced one;
		// other fragments cause nothing.
		if (fragmentClass == SettingsFragment.class) {
			this.requestRefresh(false);
		} else if (fragmentClass == LocationsFragment.class) {
			DataSourceRouter.refresh(this, true);
		}

	}

	protected void launchAspect(ScreenLauncher.LaunchMode mode, String title, AspectInfo.AspectType aspectType) {
		ScreenOptions options = createAspectSpec(this, title, aspectType);
		this.launch(mode, null, options);
	}

	/**
	 * Returns true when the item was handled here; false lets onMenuItemSelected fall through to
	 * openItem.
	 */
	protected boolean handleSpecialItem(MenuItem item) {
		boolean handled = true;
		switch (item.getType()) {
			case WEBSITE:
				if (PrefsCleaner.matches(item.getUrl(), PrefsCleaner.UrlKey.SETTINGS_URL)) {
					this.openSettings(item);
				} else {
					// A website that is neither the settings URL nor external stays unhandled, so
					// openItem later builds an in-app web screen for it.
					if (!item.opensExternally()) {
						handled = false;
						break;
					}

					this.openExternal(item.getUrl());
				}
				break;
			case ABFALLWECKER:
				// handled is still true at this point, so the location opens with force true.
				this.launchLocation(item, handled);
				break;
			case SETTINGS:
				this.openSettings(item);
				break;
			default:
				handled = false;
		}

		return handled;
	}

	/**
	 * Returns whether a screen opened; the callers in this class ignore the result.
	 */
	protected boolean launchLocation(MenuItem item, boolean force) {
		AppSettings settings = AppEnvironment.get(this).data().settings();
		// Simple mode opens an aspect screen with no type. Otherwise, without force and without a
		// stored location, nothing opens and false is returned.
		if (StorageUtil.isSimpleMode(this)) {
			this.launchAspect(ScreenLauncher.LaunchMode.DEFAULT, item.getTitle(), null);
			return true;
		} else if (!force && !settings.hasLocation()) {
			return false;
		} else {
			this.launchAspect(ScreenLauncher.LaunchMode.DEFAULT, item.getTitle(), AspectInfo.AspectType.ALL);
			return true;
		}
	}

	protected void goHome() {
		Class home = AppEnvironment.get(this).screens().homeActivity();
		Class current = this.getClass();
		// On the home class already, nothing happens.
		if (current != home) {
			Intent intent = new Intent(this, home);
			intent.putExtra("lap_show_home", true);
			// The existing home instance is brought forward and the activities above it are cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			NavUtils.navigateUpTo(this, intent);
		}

	}

	@Override
	public void onCommand(CommandRouter.CommandAction action, String url, String title, Fragment fragment) {
		switch (action.type) {
			case APP_HTTP:
				boolean portraitOnly;
				boolean keepScreenOn;
				// With null options both flags stay false.
				if (action.options != null) {
					portraitOnly = action.options.contains(CommandRouter.CommandOption.PORTRAIT_ONLY);
					keepScreenOn = action.options.contains(CommandRouter.CommandOption.KEEP_SCREEN_ON);
				} else {
					portraitOnly = false;
					keepScreenOn = false;
				}

				this.openWebsite(title, url, portraitOnly, keepScreenOn, ScreenLauncher.LaunchMode.KEEP_PREVIOUS, fragment);
				break;
			case APPNAV_HTTP:
				this.openNav(title, url, ContainerFragment.isEmbedded(fragment));
				break;
			case APPABC_HTTP:
				this.openClassification(title, url, ContainerFragment.isEmbedded(fragment));
				break;
			case EXTERNAL:
				this.openExternal(url);
				break;
			case DATE:
				// For DATE the url field holds an entry key, not a URL.
				this.openEntryByKey(url);
				break;
			case FILE_CHOOSER:
				this.chooseFile();
				break;
			case SELECT_CONTENT:
				this.selectContent();
				break;
			case SCAN_BARCODE:
				this.scanBarcode(url);
				break;
			case IMAGE_UPLOAD:
				this.uploadImage(url);
				break;
			case TEL:
				// The url is used as the intent data as it is; no scheme is added.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				this.startActivity(dialIntent);
				break;
			case MAILTO:
				Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				this.startActivity(mailIntent);
				break;
			case RELAUNCH:
				SessionManager.returnToMain(this);
				break;
			case LOGOUT:
				SessionManager.logoutWithConfirm(this, false);
				break;
			case SERVICE:
				this.openService();
		}

	}

	@Override
	public void onToggleMode(String title) {
		boolean enabled = StorageUtil.isAlternateMode(this);
		// The restart makes the screen reflect the new mode.
		StorageUtil.setAlternateMode(this, !enabled);
		this.restartActivity(title);
	}

	protected void openSettings(MenuItem item) {
		// A null item, as from SHOW_SETTINGS, uses the settings title resource and sends no custom
		// URL.
		Class container = AppEnvironment.get(this).screens().settingsContainer();
		Bundle arguments = null;
		String itemTitle;
		String url;
		if (item != null) {
			itemTitle = item.getTitle();
			url = item.getUrl();
		} else {
			url = null;
			itemTitle = null;
		}

		if (itemTitle == null) {
			itemTitle = this.getResources().getString(StringResources.title_settings);
		}

		// lap_customurl is sent only when the item has a URL; otherwise the arguments stay null.
		if (url != null) {
			arguments = new Bundle();
			arguments.putString("lap_customurl", url);
		}

		this.launchWithArgs(container, SettingsFragment.class, itemTitle, arguments);
	}

	protected void restartActivity(String title) {
		// CalendarActivity restarts itself with its own intent, finishing first. Other screens
		// open the aspect screen in RESET mode with no type.
		if (this instanceof CalendarActivity) {
			Intent intent = this.getIntent();
			this.finish();
			this.startActivity(intent);
		} else {
			this.launchAspect(ScreenLauncher.LaunchMode.RESET, title, null);
		}

	}

	@Override
	protected void onLoadFinished(AuthManager.ErrorCode errorCode, String message, String extra, boolean flag) {
		super.onLoadFinished(errorCode, message, extra, flag);
		// A finished load offers the pending startup item again, as onResume does.
		this.showPendingItem();
	}

	@Override
	public void onEntrySelected(NotificationItem entry) {
		this.openEntry(entry);
	}

	@Override
	public void onInputAction(InputFragment.InputAction action, String value) {
		switch (action) {
			case SCAN_BARCODE:
				this.scanBarcode(value);
				break;
			case IMAGE_UPLOAD:
				this.uploadImage(value);
				break;
			case FILE_CHOOSER:
				this.chooseFile();
		}

	}

	@Override
	public void onAspectAction(AspectFragment.Listener.Action action) {
		// REFRESH forces the refresh, unlike the non-forced one after settings close.
		switch (action) {
			case REFRESH:
				this.requestRefresh(true);
				break;
			case SHOW_LOCATIONS:
				this.showLocations();
				break;
			case SHOW_DEVELOPMENT:
				this.openDevelopment();
				break;
			case SHOW_SETTINGS:
				this.openSettings(null);
		}

	}

	private void showLocations() {
		Class container = AppEnvironment.get(this).screens().locationsContainer();
		String title = this.getResources().getString(StringResources.title_locations);
		this.launchWithArgs(container, LocationsFragment.class, title, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.showPendingItem();
	}

	@Override
	public void onOpenLink(String title, String url) {
		// Links open as web screens with both flags off.
		this.openWebsite(title, url, false, false, ScreenLauncher.LaunchMode.KEEP_PREVIOUS, null);
	}

	@Override
	public void onMenuItemSelected(MenuItem item) {
		boolean handled = this.handleSpecialItem(item);
		if (!handled) {
			this.openItem(item, null);
		}

	}

	protected boolean isDetailEnabled() {
		// Turns off showPendingItem unless a subclass returns true.
		return false;
	}

	protected ScreenOptions createSpecForItem(MenuItem item, String title) {
		ScreenOptions options = null;
		ScreenClasses screens = AppEnvironment.get(this).screens();
		// Web and HTML items share the web container. An UNDEFINED item gives a screen only if it
		// is an AspectMenuItem with an aspect, and all other types leave null.
		switch (item.getType()) {
			case HTML:
			case WEBSITE:
				options = this.buildSpec(screens.webContainer(), InfoActivity.class, item, null, title, null);
				break;
			case NAV:
				options = this.buildSpec(screens.navContainer(), NavFragment.class, item, null, title, null);
				break;
			case CLASSIFICATION:
				options = this.buildSpec(screens.classificationContainer(), ClassificationFragment.class, item, null, title, null);
				break;
			case UNDEFINED:
				if (item instanceof AspectMenuItem) {
					AspectMenuItem aspectItem = (AspectMenuItem) item;
					// The aspect type key goes in as lap_aspect_type, the same argument
					// createAspectSpec writes.
					if (aspectItem.hasAspect()) {
						Bundle arguments = new Bundle();
						arguments.putString("lap_aspect_type", aspectItem.getAspectType().key);
						options = this.buildSpec(screens.aspectContainer(), AspectFragment.class, item, title, null, arguments);
					}
				}
		}

		return options;
	}

	public enum LaunchMode {
		DEFAULT,
		KEEP_PREVIOUS,
		FOR_BACKGROUND,
		RESET;
	}
}
