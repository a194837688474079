/*
 * Shows the entry whose key arrives in the lap_detail_key_key argument, as a dated section title
 * over a row with its category and text. An unknown key leaves the list empty.
 */
package calendar;

import java.text.DateFormat;
import java.util.Date;

import app.AppEnvironment;
import app.ui.fragments.RowListFragment;
import entries.NotificationItem;

/**
 * One calendar entry: its date, its category and its text.
 */
public class DetailActivity extends RowListFragment {

	@Override
	protected void loadRows() {
		NotificationItem entry = AppEnvironment.get(getContext()).data().entries().findByKey(getArguments().getString("lap_detail_key_key"));
		if (entry != null) {
			addSectionTitle(DateFormat.getDateInstance(DateFormat.FULL).format(new Date(entry.getDate())));
			addSubtitleRow(entry.getCategory().getName(), entry.getText());
		}
	}
}
