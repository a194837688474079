package base;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.core.DataSourceEvents;
import app.remote.AuthManager;
import callbacks.FragmentCallbacks;

/**
 * The library's activities: content built in onCreateContent, the back key offered to the
 * fragments first, and the data source's updates handed to onLoadFinished.
 */
public abstract class BaseActivity extends AppCompatActivity {

	private final FragmentCallbacks fragmentCallbacks = new FragmentCallbacks();
	private DataSourceEvents.Subscription updates;
	private boolean active;
	private int nightMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		updates = DataSourceEvents.DATASOURCE_UPDATE_COMPLETED.subscribe(this, this::onLoadFinished);
		onCreateContent(savedInstanceState);
	}

	protected void onCreateContent(Bundle savedState) {
	}

	@Override
	protected void onDestroy() {
		DataSourceEvents.unsubscribe(this, updates);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
	}

	@Override
	protected void onPause() {
		active = false;
		super.onPause();
	}

	public boolean isActive() {
		return active;
	}

	public FragmentCallbacks getFragmentCallbacks() {
		return fragmentCallbacks;
	}

	@Override
	public void onBackPressed() {
		if (!fragmentCallbacks.handle()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
		if (mode != nightMode) {
			nightMode = mode;
			onThemeChanged();
		}
	}

	/** The device switched between night and day mode. */
	protected void onThemeChanged() {
	}

	/** An update of the data source has ended; error is null when it succeeded. */
	protected void onLoadFinished(AuthManager.ErrorCode error, String title, String message, boolean handled) {
		if (error != null && !handled && message != null && isActive()) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	/** Puts the fragment into the activity's content. */
	protected void showContent(Fragment fragment, String tag) {
		if (!fragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();
		}
	}

	protected boolean isDetailContainer() {
		return false;
	}

	/** Opens the URL in the app the system chooses. */
	public void openExternal(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
