/*
 * Either shows the page at lap_customurl in a plain web view, or lists one row per entry of
 * CHOICES plus a debug toggle, all read from and written to AppEnvironment's preferences.
 * shouldLoadOnStart keeps the rows from loading when the page is shown instead. Each choice row
 * shows its stored value; a tap stores the next value and rebuilds every row. When the activity is
 * finishing, a ContainerFragment listener is told this screen is done.
 */
package web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;
import java.util.List;

import app.AppEnvironment;
import app.ui.fragments.RowListFragment;
import core.ContainerFragment;
import resources.R;

/**
 * The settings the library reads: the notifications' icon, sound and vibration, each cycling
 * through its choices on a tap, and the debug switch; or the page at lap_customurl.
 */
public class SettingsFragment extends RowListFragment {

	/**
	 * Each row holds a preference key followed by its values in cycling order; the first value,
	 * "default", is also what an unset key reads as.
	 */
	private static final String[][] CHOICES = {
		{"notification_icon", "default", "alarm", "trash", "event", "flash", "bell_normal", "bell_line", "bell_ring", "message", "haekchen", "muellauto", "muellmann"},
		{"notification_sound", "default", "chimes", "pipe", "fairy", "railroad", "whistle", "off"},
		{"notification_vibration", "default", "off", "long1x", "long2x", "long3x", "medium1x", "medium2x", "medium3x", "short3x", "ascending", "descending"},
	};

	/**
	 * Matched to CHOICES by index, so both arrays must keep the same length and order.
	 */
	private static final int[] TITLES = {R.string.settings_icon, R.string.settings_sound, R.string.settings_vibration};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String url = getArguments() == null ? null : getArguments().getString("lap_customurl");
		if (url == null) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		WebView page = new WebView(getContext());
		page.setWebViewClient(new WebViewClient());
		page.loadUrl(url);
		return page;
	}

	@Override
	protected boolean shouldLoadOnStart() {
		return getArguments() == null || getArguments().getString("lap_customurl") == null;
	}

	@Override
	protected void loadRows() {
		clearRows();
		for (int i = 0; i < CHOICES.length; ++i) {
			String[] choice = CHOICES[i];
			List<String> values = Arrays.asList(choice).subList(1, choice.length);
			String current = AppEnvironment.prefs().getString(choice[0], "default");
			addSubtitleActionRow(getString(TITLES[i]), current, () -> {
				// Steps to the following value and wraps at the end: in the sound row "off" sits
				// at index 6 of 7 values, so (6 + 1) % 7 = 0 gives "default". A stored value not
				// in the list has index -1 and moves to the first value.
				String next = values.get((values.indexOf(current) + 1) % values.size());
				AppEnvironment.prefs().edit().putString(choice[0], next).apply();
				// Each action captured the value current when its row was built, so the rows must
				// be rebuilt to show the new choice and to cycle on from it.
				loadRows();
			});
		}
		addToggleRow(getString(R.string.settings_debug), null, AppEnvironment.prefs().getBoolean("debug_enabled", false),
				checked -> AppEnvironment.prefs().edit().putBoolean("debug_enabled", checked).apply());
		refresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity().isFinishing()) {
			invokeIfAssignable(ContainerFragment.Listener.class, listener -> listener.onFragmentFinished(SettingsFragment.class));
		}
	}
}
