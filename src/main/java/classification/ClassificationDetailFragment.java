/*
 * Looks up its entry by the lap_detail_key_key argument in ClassificationFragment's in-process
 * map. Nothing is shown unless the list has loaded that entry in this process.
 */
package classification;

import app.AppEnvironment;
import app.ui.fragments.RowListFragment;
import category.ClassificationEntry;
import menu.MenuItem;

/**
 * One classification entry: its title, its text and the menu item it links to.
 */
public class ClassificationDetailFragment extends RowListFragment {

	public interface Listener {
		void onNavigateToKey(String key);
	}

	@Override
	protected void loadRows() {
		ClassificationEntry entry = ClassificationFragment.findEntry(getArguments().getString("lap_detail_key_key"));
		if (entry == null) {
			return;
		}
		addSectionTitle(entry.getTitle());
		addInfoRow(entry.getText());
		String link = entry.getLink();
		if (link != null) {
			MenuItem item = (MenuItem) AppEnvironment.get(getContext()).data().findItem(link);
			// The row shows the linked menu item's title, or the raw key when no item has it; a
			// tap passes the key to the host's Listener.
			addActionRow(item == null ? link : item.getTitle(), () -> invokeIfAssignable(Listener.class, listener -> listener.onNavigateToKey(link)));
		}
	}
}
