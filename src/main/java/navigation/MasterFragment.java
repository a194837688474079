/*
 * Hosts the master pane as one TabBarFragment child, placed in the inflated root view and found
 * again by its tag. onViewCreated adds that child only when none with the tag exists, so a
 * recreated view keeps the existing child.
 */
package navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import core.ContainerFragment;
import resources.LayoutResources;
import tabs.ItemListFragment;
import tabs.TabBarFragment;
import util.UniqueIds;

/**
 * Fragment that represents the master view of the currently active tab.
 */
public final class MasterFragment extends ContainerFragment<ItemListFragment.ItemSelection> {

    /**
     * Set as the inflated root's id, so the replace in onViewCreated targets this fragment's own
     * view.
     */
    private static final int mainContainerId =
            UniqueIds.generate("main master container");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutResources.masterFragment, container, false);
        rootView.setId(mainContainerId);
        return rootView;
    }

	public TabBarFragment getTabbarStack() {
        return (TabBarFragment) getChildFragmentManager().findFragmentByTag("lap_tabbar_stack");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getTabbarStack() != null) {
            return;
        }
        final TabBarFragment stack = new TabBarFragment();
        final FragmentManager manager = getChildFragmentManager();
        // Commits even after state has been saved, in which case Android may lose this change on
        // restore.
        manager.beginTransaction().replace(mainContainerId, stack, "lap_tabbar_stack").commitAllowingStateLoss();
    }

}
