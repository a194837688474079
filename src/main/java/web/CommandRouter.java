package web;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Hands the command links of the app's pages to the activity that shows them; intent: links run
 * as they are.
 */
public class CommandRouter extends commands.CommandRouter {

	/** An intent link to run. */
	public static final class CommandTarget {
		public final String value;

		public CommandTarget(String value) {
			this.value = value;
		}
	}

	public interface DialogListener {
		void onCommand(CommandAction action, String url, String title, Fragment fragment);

		void onRunCommand(CommandTarget target, Fragment fragment);
	}

	/** True when the link was a command and went to the activity. */
	public static boolean route(String url, String title, Activity activity, Fragment fragment) {
		// Without a listening activity or without a url nothing is routed, and the caller keeps
		// the link.
		if (!(activity instanceof DialogListener) || url == null) {
			return false;
		}
		DialogListener listener = (DialogListener) activity;
		// intent: links skip parse and go whole to onRunCommand.
		if (url.startsWith("intent:")) {
			listener.onRunCommand(new CommandTarget(url), fragment);
			return true;
		}
		CommandAction action = parse(url);
		if (action != null) {
			// The action's value takes the place of the url.
			listener.onCommand(action, action.value, title, fragment);
		}
		// When parse gives null, false leaves the link to the caller.
		return action != null;
	}
}
