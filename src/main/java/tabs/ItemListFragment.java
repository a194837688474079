package tabs;

import android.os.Bundle;

import java.util.List;

import app.ui.fragments.RowListFragment;

/**
 * A list of items, one row each; a tap goes to the activity as an ItemSelection.
 */
public abstract class ItemListFragment extends RowListFragment {

	/** The item tapped, with the arguments of its screen. */
	public static class ItemSelection {
		public final ListItem item;
		public final Bundle arguments;

		public ItemSelection(ListItem item, Bundle arguments) {
			this.item = item;
			this.arguments = arguments;
		}
	}

	public interface OnItemSelectedListener {
		void onItemSelected(ItemSelection selection);
	}

	protected void showItems(List<ListItem> items) {
		clearRows();
		for (ListItem item : items) {
			// Each row's action holds its own item, so a tap reports the item of that row.
			addActionRow(item.getData().getTitle(), () -> onItemTapped(item));
		}
		// Rows show only after refresh, once all of them are added.
		refresh();
	}

	protected void onItemTapped(ListItem item) {
		invokeIfAssignable(OnItemSelectedListener.class, listener -> listener.onItemSelected(new ItemSelection(item, item.getData().getParameters())));
	}
}
