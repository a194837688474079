package tabs;

import android.os.Bundle;
import android.view.View;

import navigation.StackFragment;

/**
 * The stack of one tab: its root is the tab's item, and items open on top of it.
 */
public class TabStackFragment extends StackFragment {

	public static TabStackFragment create(ListItem root) {
		TabStackFragment fragment = new TabStackFragment();
		fragment.setArguments(root.getData().getParameters());
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only a new stack gets its root; a restored stack already holds its fragments.
		if (getTopFragment() == null) {
			ItemFragment root = new ItemFragment();
			root.setArguments(getArguments());
			// The root takes the stack's own arguments, so it shows the tab's item, with no title
			// and no animation.
			push(root, null, false);
		}
	}

	/** Pushes the item's screen on the stack. */
	public void showItem(ListItem item, boolean animated) {
		push(ItemFragment.create(item), item.getData().getTitle(), animated);
	}
}
