package core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.container.ScreenLauncher;
import app.container.ScreenOptions;
import app.core.Logger;
import menu.MenuItem;
import navigation.StackFragment;
import resources.LayoutResources;
import resources.ViewIds;

/**
 * A master pane and, where the layout has one, a detail pane. Screens open in the detail pane
 * when there is one, else in their container activity.
 */
public abstract class MasterDetailActivity extends ScreenLauncher implements StackFragment.StackListener {

	/**
	 * The tags find the panes' fragments again after the activity is recreated.
	 */
	private static final String MASTER_TAG = "lap_master";
	private static final String DETAIL_TAG = "lap_detail";
	/**
	 * Keeps the full-screen flag across recreation.
	 */
	private static final String FULL_SCREEN_KEY = "lap_full_screen";
	private boolean fullScreen;

	protected abstract Class getMasterFragmentClass();

	/** What the detail pane shows first. */
	protected abstract ScreenOptions createStartFragmentInfo();

	/** The screen of a selection from the master pane. */
	protected abstract ScreenOptions createFragmentInfo(Object extra);

	@Override
	protected void onCreateContent(Bundle savedState) {
		super.onCreateContent(savedState);
		setContentView(LayoutResources.mainScreen);
		// Only on a fresh start; after recreation the fragment manager restores both panes, and
		// replacing them would drop the restored screens.
		if (savedState == null) {
			try {
				// commitNow so the master fragment exists before the detail pane and the shortcut
				// are handled.
				getSupportFragmentManager().beginTransaction()
						.replace(ViewIds.masterPane, (Fragment) getMasterFragmentClass().newInstance(), MASTER_TAG).commitNow();
			} catch (IllegalAccessException | InstantiationException e) {
				// A master class that cannot be instantiated is only logged, and the master pane
				// stays empty.
				Logger.error(e);
			}
			if (hasDetailPane()) {
				showInDetailPane(createStartFragmentInfo());
			}
			// A launch from an app shortcut opens its item once the panes are set up.
			handleShortcut(getIntent().getStringExtra("lap_shortcut"));
		}
		// Restored before refreshViews, so the master pane's visibility follows the saved flag.
		restoreState(savedState);
		refreshViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent so later getIntent calls see this intent, not the one that first started the
		// activity.
		setIntent(intent);
		handleShortcut(intent.getStringExtra("lap_shortcut"));
	}

	/** Opens the menu item whose key an app shortcut names. */
	protected void handleShortcut(String shortcutAction) {
		// No extra or an unknown key opens nothing.
		MenuItem item = shortcutAction == null ? null : (MenuItem) app.AppEnvironment.get(this).data().findItem(shortcutAction);
		if (item != null) {
			onMenuItemSelected(item);
		}
	}

	protected void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			fullScreen = savedInstanceState.getBoolean(FULL_SCREEN_KEY);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(FULL_SCREEN_KEY, fullScreen);
	}

	protected void refreshViews() {
		View master = findViewById(ViewIds.masterPane);
		// The master pane hides only when full screen and a detail pane exists; a one-pane layout
		// always shows it.
		master.setVisibility(fullScreen && hasDetailPane() ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onThemeChanged() {
		super.onThemeChanged();
		refreshViews();
	}

	public Fragment getMasterFragment() {
		return getSupportFragmentManager().findFragmentByTag(MASTER_TAG);
	}

	protected boolean hasDetailPane() {
		// Depends on the inflated layout, so it is only meaningful after setContentView.
		return findViewById(ViewIds.detailPane) != null;
	}

	/** The master pane holds a stack of screens. */
	protected boolean hasStack() {
		return false;
	}

	/** The class of the selections the master pane hands to showSelection. */
	protected Class getExtraClass() {
		return Object.class;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	/** Hides the master pane beside the detail pane, or shows it again. */
	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		refreshViews();
	}

	@Override
	protected void launch(LaunchMode mode, Fragment fragment, ScreenOptions options) {
		// The mode and fragment passed in are ignored; only the options decide what opens.
		showFragment(options.shouldAnimate(), options);
	}

	/** Shows the screen in the detail pane, or in its container where there is none. */
	protected void showFragment(boolean animated, ScreenOptions options) {
		if (hasDetailPane()) {
			showInDetailPane(options);
		} else {
			// Without a detail pane, the base launcher opens the screen in its container with the
			// default mode.
			super.launch(LaunchMode.DEFAULT, null, options);
		}
	}

	private void showInDetailPane(ScreenOptions options) {
		try {
			Fragment fragment = (Fragment) options.fragmentClass().newInstance();
			// No item parameters here, so the arguments hold the title, the detail key and the
			// options' arguments.
			configureFragment(fragment, null, options.title(), options);
			getSupportFragmentManager().beginTransaction().replace(ViewIds.detailPane, fragment, DETAIL_TAG).commitNow();
		} catch (IllegalAccessException | InstantiationException e) {
			Logger.error(e);
		}
	}

	/** Shows the screen of a selection from the master pane. */
	protected void showSelection(Object extra) {
		// A selection of another class than getExtraClass gives no screen.
		ScreenOptions options = getExtraClass().isInstance(extra) ? createFragmentInfo(extra) : null;
		if (options != null) {
			showFragment(options.shouldAnimate(), options);
		}
	}

	/** The screen of a menu item, with the arguments of the selection added; null for none. */
	protected ScreenOptions fragmentInfoFor(MenuItem item, Bundle arguments) {
		ScreenOptions options = createSpecForItem(item, null);
		// With no screen for the item, or no extra arguments, the item's options are returned
		// unchanged.
		if (options == null || arguments == null) {
			return options;
		}
		return new ScreenOptions() {
			@Override
			public Class containerClass() {
				return options.containerClass();
			}

			@Override
			public Class fragmentClass() {
				return options.fragmentClass();
			}

			@Override
			public String title() {
				return options.title();
			}

			@Override
			public String detailKey() {
				return options.detailKey();
			}

			@Override
			public boolean shouldAnimate() {
				return options.shouldAnimate();
			}

			@Override
			public void putArguments(Bundle target) {
				// The selection's arguments go in first, so the item's own arguments override them
				// on equal keys.
				target.putAll(arguments);
				options.putArguments(target);
			}
		};
	}

	/** Sets a screen's arguments: the item's parameters, its title and the options' arguments. */
	protected void configureFragment(Fragment fragment, Bundle parameters, String title, ScreenOptions options) {
		// Copies the parameters so the caller's bundle is left unchanged.
		Bundle arguments = parameters == null ? new Bundle() : new Bundle(parameters);
		arguments.putString("lap_title", title);
		if (options != null) {
			// The detail key, then the options' arguments, are written after the parameters and
			// override them on equal keys.
			if (options.detailKey() != null) {
				arguments.putString("lap_detail_key_key", options.detailKey());
			}
			options.putArguments(arguments);
		}
		fragment.setArguments(arguments);
	}

	/** A stack entry that other screens depended on was popped: the detail pane starts over. */
	protected void popDependencies() {
		if (hasDetailPane()) {
			showInDetailPane(createStartFragmentInfo());
		}
	}

	@Override
	public void onPop(StackFragment.PopMode poppingMode, String poppedFragmentTag) {
	}

	@Override
	public void onStackChanged(int size, String title, String topFragmentTag) {
	}
}
