/*
 * Shows the calendar in one of two ways. When the stored alternate mode is on, it is a child
 * CalendarListFragment; otherwise it is a MonthView whose days are built from the current entries.
 * The options menu's item ids are the Listener.Action ordinals plus TOGGLE_MODE. A selection is
 * forwarded to the hosting activity when it implements Listener.
 */
package calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.AppEnvironment;
import app.core.StorageUtil;
import calendar.widget.MonthView;
import categories.EventMarker;
import core.ContentFragment;
import data.CalendarDay;
import entries.NotificationItem;
import resources.StringResources;

/**
 * The calendar: the entries in a month view, or in the alternate mode as a list; its menu asks
 * the activity for a refresh, the locations, the settings and, in development mode, the tools.
 */
public class AspectFragment extends ContentFragment {

	public interface Listener {
		enum Action {
			REFRESH, SHOW_LOCATIONS, SHOW_SETTINGS, SHOW_DEVELOPMENT
		}

		void onAspectAction(Action action);

		void onToggleMode(String title);
	}

	/**
	 * Kept above every Action ordinal (0 to 3) so that it never collides with them in
	 * onOptionsItemSelected.
	 */
	private static final int TOGGLE_MODE = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (StorageUtil.isAlternateMode(getContext())) {
			FrameLayout frame = new FrameLayout(getContext());
			frame.setId(View.generateViewId());
			if (savedInstanceState == null) {
				getChildFragmentManager().beginTransaction().add(frame.getId(), new CalendarListFragment()).commit();
			}
			return frame;
		}
		// The entries are read once here; the month view's days keep using this list until the
		// view is created again.
		List<NotificationItem> entries = AppEnvironment.get(getContext()).data().entries().getNotifications();
		MonthView view = new MonthView(getContext(), false);
		view.setDataSource(time -> {
			List<EventMarker> markers = new ArrayList<>();
			for (NotificationItem entry : entries) {
				// A day starts at time and spans 86400000 ms, which is 24 hours. An entry at 09:00
				// falls into the cell that starts at that day's midnight.
				if (entry.getDate() >= time && entry.getDate() < time + 86400000L) {
					markers.add(entry.getCategory());
				}
			}
			return new CalendarDay(time, markers);
		});
		Calendar month = Calendar.getInstance();
		// The view starts at the first day of the current month.
		month.set(Calendar.DAY_OF_MONTH, 1);
		// each cell's day runs from midnight to midnight
		month.set(Calendar.HOUR_OF_DAY, 0);
		month.set(Calendar.MINUTE, 0);
		month.set(Calendar.SECOND, 0);
		month.set(Calendar.MILLISECOND, 0);
		view.setStartDate(month);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(0, Listener.Action.REFRESH.ordinal(), 0, StringResources.menu_refresh);
		menu.add(0, Listener.Action.SHOW_LOCATIONS.ordinal(), 1, StringResources.title_locations);
		menu.add(0, Listener.Action.SHOW_SETTINGS.ordinal(), 2, StringResources.title_settings);
		if (AppEnvironment.isDevelopmentMode()) {
			menu.add(0, Listener.Action.SHOW_DEVELOPMENT.ordinal(), 3, StringResources.development);
		}
		menu.add(0, TOGGLE_MODE, 4, StringResources.menu_toggle_mode);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return invokeIfAssignable(Listener.class, listener -> {
			if (item.getItemId() == TOGGLE_MODE) {
				listener.onToggleMode(String.valueOf(getActivity().getTitle()));
			} else {
				// Item ids below TOGGLE_MODE were added as Action ordinals, so values()[id] maps
				// each one back to its action. On a toggle, the activity's current title is passed
				// on.
				listener.onAspectAction(Listener.Action.values()[item.getItemId()]);
			}
		});
	}
}
