package tabs;

import android.os.Bundle;

import app.AppEnvironment;
import menu.MenuItem;
import nav.NavFragment;

/**
 * One item of a tab's stack: the list of its children, or the item itself where it has none.
 * Tapping a SCREEN item asks the activity for home.
 */
public class ItemFragment extends NavFragment implements ResettableFragment {

	public interface Callback {
		void onHomeRequested(String visitPath);
	}

	public static ItemFragment create(ListItem item) {
		ItemFragment fragment = new ItemFragment();
		fragment.setArguments(item.getData().getParameters());
		return fragment;
	}

	public ListItem getContentItem() {
		// The key comes from the item's parameters set in create; an unknown key gives null.
		MenuItem item = (MenuItem) AppEnvironment.get(getContext()).data().findItem(getArguments().getString("lap_detail_key_key"));
		return item == null ? null : new ListItem(item);
	}

	@Override
	protected void onItemTapped(ListItem item) {
		// home is false unless the item is a SCREEN and invokeIfAssignable reports that the
		// callback ran; otherwise the tap takes the usual path.
		boolean home = item.getData().getType() == MenuItem.Type.SCREEN && invokeIfAssignable(Callback.class, callback -> callback.onHomeRequested(item.getData().getKey()));
		if (!home) {
			super.onItemTapped(item);
		}
	}

	@Override
	public void reset() {
		// The rows are reloaded before the list scrolls back to the top.
		loadRows();
		scrollToPosition(0);
	}
}
