package base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Base64;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import okio.Okio;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import app.barcode.MaxiCodeReader;
import app.core.DataSourceEvents;
import app.core.Logger;
import app.remote.ServerApi;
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
	/** Where the result of the system activity started last goes. */
	private String resultUrl;

	private static final int CHOOSE_FILE = 1;
	private static final int SELECT_CONTENT = 2;
	private static final int SCAN_BARCODE = 3;
	private static final int UPLOAD_IMAGE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the night bits are kept, so other uiMode changes do not call onThemeChanged.
		nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		// Paired with the unsubscribe in onDestroy.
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
		// active is true only between onResume and onPause; onLoadFinished shows its toast only in
		// that window.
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
		// The fragments get the back key first; the default behaviour runs only when none of them
		// takes it.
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
		// A toast appears only for a failure that was not handled and has a message, and only
		// while the activity is in the foreground.
		if (error != null && !handled && message != null && isActive()) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	/** Puts the fragment into the activity's content. */
	protected void showContent(Fragment fragment, String tag) {
		// A fragment that is already added is left as it is.
		if (!fragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();
		}
	}

	protected boolean isDetailContainer() {
		return false;
	}

	/** Lets the user choose a file, which then opens in the app the system chooses. */
	public void chooseFile() {
		startForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), CHOOSE_FILE, null);
	}

	/** Lets the user pick a content item, which then opens in the app the system chooses. */
	public void selectContent() {
		startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), SELECT_CONTENT, null);
	}

	/** Takes a picture of a MaxiCode symbol and posts its text to the URL as "code". */
	public void scanBarcode(String url) {
		startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), SCAN_BARCODE, url);
	}

	/** Lets the user pick a picture and posts it to the URL, in Base64, as "image". */
	public void uploadImage(String url) {
		startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), UPLOAD_IMAGE, url);
	}

	private void startForResult(Intent intent, int request, String url) {
		// Only one URL is kept: starting another request replaces it.
		resultUrl = url;
		startActivityForResult(intent, request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without data are ignored.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == CHOOSE_FILE || requestCode == SELECT_CONTENT) {
			// A result without a URI becomes the text "null".
			openExternal(String.valueOf(data.getData()));
		} else if (requestCode == SCAN_BARCODE) {
			// ACTION_IMAGE_CAPTURE without an output URI returns a small thumbnail bitmap in the
			// "data" extra.
			Bitmap picture = (Bitmap) data.getExtras().get("data");
			// ARGB pixels row by row, with the width as the stride, which is the layout
			// RGBLuminanceSource reads.
			int[] pixels = new int[picture.getWidth() * picture.getHeight()];
			picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
			try {
				String code = new MaxiCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
						new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
				post(resultUrl, "code", code);
			} catch (ReaderException e) {
				Logger.error(e);
			}
		} else if (requestCode == UPLOAD_IMAGE) {
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				// The whole image is read into memory and sent as a single Base64 string without
				// line breaks.
				post(resultUrl, "image", Base64.encodeToString(Okio.buffer(Okio.source(in)).readByteArray(), Base64.NO_WRAP));
			} catch (IOException e) {
				Logger.error(e);
			}
		}
	}

	private void post(String url, String name, String value) {
		// The upload runs off the main thread, where Android forbids network access.
		new Thread(() -> ServerApi.upload(this, url, Collections.singletonMap(name, value)), "upload").start();
	}

	/** Opens the URL in the app the system chooses. */
	public void openExternal(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
