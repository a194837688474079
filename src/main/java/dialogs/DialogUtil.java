package dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The library's dialogs.
 */
public final class DialogUtil {

	public interface ConfirmListener {
		void onResult(boolean confirmed);
	}

	private DialogUtil() {
	}

	/**
	 * Asks to confirm an action: the confirm text titles the dialog and its positive button; cancel or
	 * back answers false.
	 */
	public static void showConfirm(int confirmRes, int cancelRes, Activity activity, ConfirmListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle(confirmRes)
				.setPositiveButton(confirmRes, (dialog, which) -> listener.onResult(true))
				.setNegativeButton(cancelRes, (dialog, which) -> listener.onResult(false))
				.setOnCancelListener(dialog -> listener.onResult(false))
				.show();
	}
}
