package web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows a piece of HTML in a web view; its links go to the host's activity, as commands or to be
 * viewed.
 */
public final class HtmlViewHelper {

	/** Where the HTML is shown. */
	public abstract static class Host {
		protected abstract Activity getHostActivity();

		protected abstract Fragment getHostFragment();
	}

	private HtmlViewHelper() {
	}

	public static void loadHtml(WebView webView, String body, String heading, final Host host) {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Activity activity = host.getHostActivity();
				if (activity != null && !CommandRouter.route(url, null, activity, host.getHostFragment())) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Always true, so the web view never follows a link itself; without an activity
				// the link is simply dropped.
				return true;
			}
		});
		// Only the heading is escaped; the body goes in as HTML as given.
		String html = heading == null ? body : "<h3>" + TextUtils.htmlEncode(heading) + "</h3>" + body;
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
