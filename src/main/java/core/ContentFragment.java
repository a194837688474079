package core;

import android.os.Bundle;
import android.view.View;

import app.ui.fragments.LoadingFragment;

/**
 * A screen's content: shown once it is ready, with the loading view until then.
 */
public abstract class ContentFragment extends LoadingFragment {

	/** The content can show; true unless a subclass waits for its data. */
	protected boolean isReady(Bundle savedInstanceState) {
		return true;
	}

	/** The screen stands alone rather than inside a container's stack. */
	protected boolean isStandalone() {
		return false;
	}

	/** The title the content shows now, or null for the one it was opened with. */
	public String getDisplayTitle() {
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Not ready keeps the loading view up. This is decided on every view creation, including
		// after a restore with its saved state.
		setState(!isReady(savedInstanceState), false);
	}
}
