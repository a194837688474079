package core;

import androidx.fragment.app.Fragment;

import app.ui.fragments.BaseFragment;

/**
 * A fragment that holds child screens, chosen by a selection of type T.
 */
public abstract class ContainerFragment<T> extends BaseFragment {

	/** What a finished child screen tells the activity. */
	public interface Listener {
		void onFragmentFinished(Class fragmentClass);
	}

	/** The fragment sits inside a container. */
	public static boolean isEmbedded(Fragment fragment) {
		// True only when the direct parent is a container; a null or top-level fragment gives
		// false.
		return fragment != null && fragment.getParentFragment() instanceof ContainerFragment;
	}
}
