/*
 * Lists every calendar entry sorted by date, one row per entry showing its category name and full
 * date. A tap hands the entry to the host when it implements Listener.
 */
package calendar;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.AppEnvironment;
import app.ui.fragments.RowListFragment;
import entries.NotificationItem;

/**
 * The calendar's entries as a list, by date.
 */
public class CalendarListFragment extends RowListFragment {

	public interface Listener {
		void onEntrySelected(NotificationItem entry);
	}

	@Override
	protected void loadRows() {
		// Copied so that sorting leaves the shared entry list unchanged; the sort is ascending by
		// time in ms.
		List<NotificationItem> entries = new ArrayList<>(AppEnvironment.get(getContext()).data().entries().getNotifications());
		Collections.sort(entries, (a, b) -> Long.compare(a.getDate(), b.getDate()));
		for (NotificationItem entry : entries) {
			String date = DateFormat.getDateInstance(DateFormat.FULL).format(new Date(entry.getDate()));
			addSubtitleActionRow(entry.getCategory().getName(), date, () -> invokeIfAssignable(Listener.class, listener -> listener.onEntrySelected(entry)));
		}
	}
}
