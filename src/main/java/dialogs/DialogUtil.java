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

	public interface ChoiceListener {
		void onResult(boolean confirmed, boolean alternative);
	}

	private DialogUtil() {
	}

	/** A message with two answers: positive (confirmed) or negative (the alternative). */
	public static void showChoice(Activity activity, String title, String message, int positiveRes, int negativeRes,
			boolean cancelable, ChoiceListener listener) {
		// A cancelable dialog dismissed by back or outside reports nothing, because there is no
		// cancel listener. The alternative flag is always the negation of confirmed.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(positiveRes, (dialog, which) -> listener.onResult(true, false))
				.setNegativeButton(negativeRes, (dialog, which) -> listener.onResult(false, true))
				.show();
	}

	/** A message with one answer. */
	public static void showMessage(Activity activity, String title, String message, boolean cancelable, ConfirmListener listener) {
		// Only the OK button reports; a cancelable dialog closed another way never calls the
		// listener.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onResult(true))
				.show();
	}

	/**
	 * Asks to confirm an action: the confirm text titles the dialog and its positive button; cancel or
	 * back answers false.
	 */
	public static void showConfirm(int confirmRes, int cancelRes, Activity activity, ConfirmListener listener) {
		// The cancel listener covers back and touches outside; button presses dismiss without
		// cancelling, so each path reports once.
		new AlertDialog.Builder(activity)
				.setTitle(confirmRes)
				.setPositiveButton(confirmRes, (dialog, which) -> listener.onResult(true))
				.setNegativeButton(cancelRes, (dialog, which) -> listener.onResult(false))
				.setOnCancelListener(dialog -> listener.onResult(false))
				.show();
	}
}
