package commands;

import android.net.Uri;

import java.util.EnumSet;
import java.util.Set;

/**
 * The commands that a page's links name. A command link is the value behind its type's prefix:
 * app+https://... opens an in-app page (query portraitonly=1, keepscreenon=1), appnav+ and appabc+
 * a nav and an A-Z list, external+ the system's browser, date:KEY an entry; tel: and mailto: keep
 * their whole link.
 */
public class CommandRouter {

	public enum CommandType {
		/**
		 * parse tries the types in this order and takes the first prefix the link starts with.
		 */
		APP_HTTP("app+"), APPNAV_HTTP("appnav+"), APPABC_HTTP("appabc+"), EXTERNAL("external+"), DATE("date:"),
		FILE_CHOOSER("filechooser:"), SELECT_CONTENT("selectcontent:"), SCAN_BARCODE("scanbarcode:"),
		IMAGE_UPLOAD("imageupload:"), TEL("tel:"), MAILTO("mailto:"), RELAUNCH("relaunch:"), LOGOUT("logout:"),
		SERVICE("service:");

		final String prefix;

		CommandType(String prefix) {
			this.prefix = prefix;
		}
	}

	public enum CommandOption {
		PORTRAIT_ONLY, KEEP_SCREEN_ON
	}

	public static final class CommandAction {
		public final CommandType type;
		public final Set<CommandOption> options;
		public final String value;

		CommandAction(CommandType type, Set<CommandOption> options, String value) {
			this.type = type;
			this.options = options;
			this.value = value;
		}
	}

	/** The activity that takes the commands of its pages. */
	public interface CommandTarget {
		void onCommand(CommandAction action, String value, String extra, androidx.fragment.app.Fragment fragment);
	}

	/** A request to open a target outside the app. */
	public static final class OpenRequest {
		public final String target;

		public OpenRequest(String target) {
			this.target = target;
		}
	}

	public interface ResultListener {
		void onOpenRequest(OpenRequest request, androidx.fragment.app.Fragment fragment);
	}

	/**
	 * Hands a link of the login page to the activity: a command to its CommandTarget, a link away
	 * from the app's server to its ResultListener as an OpenRequest. False when neither took it.
	 */
	public static boolean route(String url, android.app.Activity activity, androidx.fragment.app.Fragment fragment) {
		CommandAction action = parse(url);
		// A command is handled only when the activity is a CommandTarget; otherwise it falls
		// through and the method returns false.
		if (action != null && activity instanceof CommandTarget) {
			((CommandTarget) activity).onCommand(action, action.value, null, fragment);
			return true;
		}
		String server = common.PrefsCleaner.get(common.PrefsCleaner.UrlKey.CONFIG_URL);
		// A plain link is handed on only when its host differs from the host of the configured
		// server URL.
		if (action == null && activity instanceof ResultListener && !Uri.parse(url).getHost().equals(Uri.parse(server).getHost())) {
			((ResultListener) activity).onOpenRequest(new OpenRequest(url), fragment);
			return true;
		}
		return false;
	}

	/** The command of a link, or null for a plain link. */
	public static CommandAction parse(String url) {
		for (CommandType type : CommandType.values()) {
			if (url.startsWith(type.prefix)) {
				// tel: and mailto: keep their scheme, because the value itself is the link to
				// open.
				boolean whole = type == CommandType.TEL || type == CommandType.MAILTO;
				String value = whole ? url : url.substring(type.prefix.length());
				// The options stay empty for every type except app+.
				Set<CommandOption> options = EnumSet.noneOf(CommandOption.class);
				if (type == CommandType.APP_HTTP) {
					Uri uri = Uri.parse(value);
					// getBooleanQueryParameter reads "false" and "0" as false and any other value
					// as true.
					if (uri.getBooleanQueryParameter("portraitonly", false)) {
						options.add(CommandOption.PORTRAIT_ONLY);
					}
					if (uri.getBooleanQueryParameter("keepscreenon", false)) {
						options.add(CommandOption.KEEP_SCREEN_ON);
					}
				}
				return new CommandAction(type, options, value);
			}
		}
		return null;
	}
}
