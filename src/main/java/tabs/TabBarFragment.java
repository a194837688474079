/*
 * Builds its view in code: a horizontally scrolling strip with one button per navigation item,
 * above a container that fills the rest. The selected tab's TabStackFragment lives in that
 * container as a child fragment tagged by its index. A stack is added on first selection and is
 * later hidden or shown, so each keeps its state while another tab is showing. The selected index
 * survives recreation through the instance state.
 */
package tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import app.AppEnvironment;
import app.ui.fragments.BaseFragment;
import menu.MenuItem;
import util.UniqueIds;

/**
 * One tab per top-level navigation item, each with its own stack; the selected tab's stack shows.
 */
public class TabBarFragment extends BaseFragment {

	private static final String SELECTED_KEY = "lap_selected_tab";
	/**
	 * UniqueIds returns the same id for this name throughout the process, so restored child stacks
	 * find their container again after recreation.
	 */
	private final int stackContainerId = UniqueIds.generate("tab bar stacks");
	private int selected;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read here because the view is built before onViewCreated runs.
		selected = savedInstanceState == null ? 0 : savedInstanceState.getInt(SELECTED_KEY);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabs = new LinearLayout(getContext());
		HorizontalScrollView strip = new HorizontalScrollView(getContext());
		strip.addView(tabs);
		root.addView(strip);
		FrameLayout stacks = new FrameLayout(getContext());
		stacks.setId(stackContainerId);
		// A height of 0 with weight 1 gives the stacks all the height below the strip.
		root.addView(stacks, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		List<MenuItem> items = AppEnvironment.get(getContext()).getConfiguration().getNavigation().getItems();
		for (int i = 0; i < items.size(); ++i) {
			Button tab = new Button(getContext());
			tab.setText(items.get(i).getTitle());
			// A final copy for the lambda, since i changes.
			int index = i;
			tab.setOnClickListener(v -> select(index));
			tabs.addView(tab);
		}
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// On restore, the fragment manager brings back the stacks and their hidden state, so no
		// select is needed.
		if (savedInstanceState == null) {
			select(selected);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SELECTED_KEY, selected);
	}

	/** Shows the stack of the tab, made the first time it is selected. */
	public void select(int index) {
		List<MenuItem> items = AppEnvironment.get(getContext()).getConfiguration().getNavigation().getItems();
		// An index at or past the item count leaves the tab as it was.
		if (index >= items.size()) {
			return;
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// getStack reads selected, so the current stack must be looked up before selected changes.
		// Selecting the tab already shown hides and shows it in the same transaction, so it stays
		// visible.
		Fragment current = getStack();
		if (current != null) {
			transaction.hide(current);
		}
		selected = index;
		Fragment stack = getStack();
		if (stack == null) {
			transaction.add(stackContainerId, TabStackFragment.create(new ListItem(items.get(index))), "lap_tab_" + index);
		} else {
			transaction.show(stack);
		}
		// Applies at once, so getStack returns the new stack right after select.
		transaction.commitNow();
	}

	public TabStackFragment getStack() {
		// Null while the selected tab's stack has not been added.
		return (TabStackFragment) getChildFragmentManager().findFragmentByTag("lap_tab_" + selected);
	}
}
