package input;

import app.ui.fragments.RowListFragment;
import resources.StringResources;

/**
 * What the user can hand the app: a scanned code, an uploaded picture or a chosen file; the
 * upload goes to lap_linkurl.
 */
public class InputFragment extends RowListFragment {

	public enum InputAction {
		SCAN_BARCODE, IMAGE_UPLOAD, FILE_CHOOSER
	}

	public interface Listener {
		void onInputAction(InputAction action, String value);
	}

	@Override
	protected void loadRows() {
		// Indexed by ordinal, so the titles must match InputAction in order and count.
		int[] titles = {StringResources.input_scan, StringResources.input_upload, StringResources.input_file};
		for (InputAction action : InputAction.values()) {
			// The URL is read at tap time; with no arguments the listener gets null.
			addActionRow(getString(titles[action.ordinal()]), () -> invokeIfAssignable(Listener.class, listener -> listener.onInputAction(action, getArguments() == null ? null : getArguments().getString("lap_linkurl"))));
		}
	}
}
