/*
 * Container activity that shows one fragment chosen by intent extras. It sets the title, creates
 * the class named in lap_fragment with the detail key and extra arguments, and shows it under a
 * tag kept across recreation. If no class is given or it cannot be instantiated, the activity
 * finishes.
 */
package app.container;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.core.Logger;

public abstract class LapDetailActivity extends ScreenLauncher {
	private String containerTag;

	@Override
	protected void onCreateContent(Bundle savedState) {
		super.onCreateContent(savedState);
		// The title that ScreenLauncher.createIntent hands on.
		if (this.getIntent().getStringExtra("lap_title") != null) {
			this.setTitle(this.getIntent().getStringExtra("lap_title"));
		}
		if (savedState == null) {
			// A saved tag lets findFragmentByTag find the fragment the fragment manager restored,
			// so a second copy is not created.
			this.containerTag = "lap_detail_fragment_" + this.hashCode();
		} else {
			this.containerTag = savedState.getString("CONTAINER_TAG_STATE_KEY", this.containerTag);
		}

		Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(this.containerTag);
		if (fragment == null) {
			Bundle arguments = new Bundle();
			arguments.putString("lap_detail_key_key", this.getIntent().getStringExtra("lap_detail_key_key"));
			Bundle extraArguments = this.getIntent().getBundleExtra("lap_fragment_arguments");
			if (extraArguments != null) {
				// Extra arguments go in after the detail key, so a matching key among them
				// replaces it.
				arguments.putAll(extraArguments);
			}

			Class fragmentClass = this.getFragmentClass();
			if (fragmentClass == null) {
				this.finish();
				return;
			}

			try {
				fragment = (Fragment) fragmentClass.newInstance();
				fragment.setArguments(arguments);
			} catch (IllegalAccessException | InstantiationException e) {
				Logger.error(e);
				this.finish();
				return;
			}
		}

		this.showContent(fragment, this.containerTag);
	}

	protected Class getFragmentClass() {
		return (Class) this.getIntent().getSerializableExtra("lap_fragment");
	}

	@Override
	protected boolean isDetailContainer() {
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("CONTAINER_TAG_STATE_KEY", this.containerTag);
	}
}
