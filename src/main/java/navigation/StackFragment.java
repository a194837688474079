package navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;

import core.ContentFragment;
import app.ui.fragments.BaseFragment;
import resources.LayoutResources;
import resources.ViewIds;
import util.UniqueIds;

/**
 * Fragment that contains other fragments in a stack.
 */
public abstract class StackFragment extends BaseFragment {

    /**
     * Implemented by the hosting activity; a host that does not implement it receives no
     * notifications.
     */
    public interface StackListener {
        public void onPop(final PopMode poppingMode, final String poppedFragmentTag);
        public void onStackChanged(final int size, final String title, final String topFragmentTag);
    }

    public enum PopMode {
        SHOULD_POP_ALONE,
        /**
         * MAY_POP_DEPENDENCIES lets the host also pop related state; SHOULD_POP_ALONE asks it not
         * to.
         */
        MAY_POP_DEPENDENCIES
    }

    /**
     * A stack entry containing the title and tag of a fragment.
     */
    private static class StackEntry implements Serializable {

        private final String tag;
        private String title;

        /**
         * Creates a new stack entry
         *
         * @param tag The tag of the fragment.
         * @param title The title of the fragment.
         */
        StackEntry(final String tag, final String title) {
            this.tag = tag;
            this.title = title;
        }

        /**
         * Sets a new title for this stack entry.
         *
         * @param title The new title.
         */
        void setTitle(final String title) {
            this.title = title;
        }

    }

    /** Key for the stack data in the bundle. */
    private static final String STACK_KEY = "STACK_KEY";
    /** Key for the container id in the bundle */
    private static final String CONTAINER_ID_STATE_KEY = "CONTAINER_ID_STATE_KEY";

    /**
     * The stack of {@link StackEntry} objects. The order of the entries corresponds with the shown order.
     */
    private final Stack<StackEntry> stack = new Stack<>();
    /**
     * The id of the container where fragments are placed.
     */
    private int containerId;

    private StackListener getStackHost() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (!(activity instanceof StackListener)) {
            return null;
        }
        return (StackListener) activity;
    }

    private void notifyPop(final PopMode mode) {
        final StackListener host = getStackHost();
        if (host == null) {
            return;
        }
        host.onPop(mode, getTag());
    }

    private void notifyStackChanged() {
        final StackListener host = getStackHost();
        if (host == null) {
            return;
        }
        final String topTitle;
        // An empty stack reports a null title.
        if (stack.size() > 0) {
            final StackEntry entry = stack.peek();
            topTitle = entry.title;
        } else {
            topTitle = null;
        }
        host.onStackChanged(stack.size(), topTitle, getTag());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutResources.stackFragment, container, false);
        final View detailContainer = rootView.findViewById(ViewIds.detailContainer);
        // Each instance gives its container its own id, so several stacks can coexist in one
        // activity. containerId must be set in onCreate before the view is created.
        detailContainer.setId(containerId);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only tags and titles are saved; the fragments themselves are restored by the child
        // fragment manager.
        outState.putSerializable(STACK_KEY, stack);
        outState.putInt(CONTAINER_ID_STATE_KEY, containerId);
    }

    /**
     * Checks whether the stack contains more than one entry.
     *
     * @return <code>true</code> whether the stack contains more than one entry, <code>false</code> otherwise
     */
    public boolean hasMultipleEntries() {
        return stack.size() > 1;
    }

    /**
     * Clears the stack, removing all fragments.
     */
    public void clearStack() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        for (final StackEntry entry : stack) {
            // Every tag is expected to resolve to a fragment here; unlike onViewCreated, null is
            // not skipped.
            transaction.remove(getChildFragmentManager().findFragmentByTag(entry.tag));
        }

        transaction.commit();
        // Executes immediately, so the removal is finished before the stack is cleared.
        getChildFragmentManager().executePendingTransactions();

        stack.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation, all restored children may be attached, so everything is detached
        // except the top entry.
        if (stack.size() > 1) {
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            for (final StackEntry entry : stack) {
                final BaseFragment fragment =
                    (BaseFragment) getChildFragmentManager().findFragmentByTag(entry.tag);
                if (fragment == null) {
                    continue;
                }
                transaction.detach(fragment);
            }

            final BaseFragment topFragment = (BaseFragment)
                getChildFragmentManager().findFragmentByTag(stack.peek().tag);
            if (topFragment != null) {
                transaction.attach(topFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    public BaseFragment getTopFragment() {

        if (stack.size() == 0) {
            return null;
        }
        final StackEntry topEntry = stack.peek();
        return (BaseFragment) getChildFragmentManager().findFragmentByTag(topEntry.tag);
    }

    /**
     * Pops the top fragment on the stack, setting it to the {@link PopMode#MAY_POP_DEPENDENCIES} mode.
     *
     * @param animated Indicates if the pop should be animated.
     *
     * @see #popWithMode(boolean, PopMode)
     */
    public void pop(final boolean animated) {

        popWithMode(animated, PopMode.MAY_POP_DEPENDENCIES);
    }

    /**
     * Pops a fragment on the stack.
     *
     * @param animated Indicates if the pop should be animated.
     * @param mode Defines what should happen when popping the fragments.
     */
    public void popWithMode(final boolean animated, final PopMode mode) {
        // The root entry is never popped.
        if (!hasMultipleEntries()) {
            return;
        }

        // Listeners are notified before the transaction runs, and the stack already reflects the
        // new top.
        final StackEntry topEntry = stack.pop();
        notifyStackChanged();
        notifyPop(mode);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.attach(getChildFragmentManager().findFragmentByTag(stack.peek().tag));
        transaction.remove(getChildFragmentManager().findFragmentByTag(topEntry.tag));
        if (animated) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }
        transaction.commit();
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Pops all but the first fragment on the stack.
     *
     * @param animated Indicates if the pop should be animated.
     */
    public void popToRoot(final boolean animated) {
        final List<StackEntry> entriesToRemove = new ArrayList<>();
        // The loop bound size-1 keeps the root and the top entry; the following pop removes the
        // top with an animation. With 5 entries, indices 1 to 3 are removed here.
        for (int i = 1, count = stack.size() - 1; i < count; i++) {
            entriesToRemove.add(stack.get(i));
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (final StackEntry entry : entriesToRemove) {
            transaction.remove(getChildFragmentManager().findFragmentByTag(entry.tag));
        }
        transaction.commit();
        getChildFragmentManager().executePendingTransactions();

        // The entries are removed after the transaction, so the stack matches the committed
        // fragments.
        stack.removeAll(entriesToRemove);

        pop(animated);
    }

    /**
     * Pushes a new fragment on the stack.
     *
     * @param fragment The fragment to push on the stack.
     * @param title The title of the fragment.
     * @param animated Indicates if the push should be animated.
     */
    public void push(final BaseFragment fragment, final String title, final boolean animated) {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (stack.size() > 0) {
            final StackEntry oldTopEntry = stack.peek();
            final Fragment oldTopFragment = getChildFragmentManager().findFragmentByTag(oldTopEntry.tag);
            transaction.detach(oldTopFragment);
            if (oldTopFragment instanceof ContentFragment) {
                // Stores the old top's current display title so it can be shown again when this
                // entry becomes the top.
                final String newTitle = ((ContentFragment) oldTopFragment).getDisplayTitle();
                if (newTitle != null) {
                    oldTopEntry.setTitle(newTitle);
                }
            }
        }

        // Tags come from hashCode, so pushing the same fragment instance twice gives a duplicate
        // tag.
        final String fragmentTag = "LAPSTACK_" + fragment.hashCode();
        transaction.add(containerId, fragment, fragmentTag);
        if (animated) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.commit();
        getChildFragmentManager().executePendingTransactions();

        // The entry is pushed only after the transaction has executed, so the notification sees
        // the new top.
        stack.push(new StackEntry(fragmentTag, title));
        notifyStackChanged();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            containerId = UniqueIds.generate("detail container");
        } else {
            // Falls back to the current field value when the key is absent in the saved state.
            containerId = savedInstanceState.getInt (CONTAINER_ID_STATE_KEY, containerId);
        }

        if (savedInstanceState != null) {
            // restore the stack data.
            stack.clear();
            final Serializable savedStack = savedInstanceState.getSerializable(STACK_KEY);
            // A missing or non-collection saved stack leaves the stack empty.
            if (!(savedStack instanceof Collection)) {
                return;
            }
            final Collection c = (Collection) savedStack;
            // The collection is iterated bottom to top, so pushing in order keeps the original
            // order.
            for (final Object object : c) {
                stack.push((StackEntry) object);
            }
        }
    }
}
