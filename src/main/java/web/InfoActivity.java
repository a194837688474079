/*
 * Builds a web view for the page named in the arguments and hands each link it would follow to
 * CommandRouter, together with the page's title, this activity and this fragment. Back steps
 * through the page's history before the screen gives way, and the page's title doubles as the
 * screen's title.
 */
package web;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import core.ContentFragment;

/**
 * The web screen: the page at lap_linkurl, whose command links go to the activity; back goes back
 * in the page first.
 */
public class InfoActivity extends ContentFragment {

	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Missing arguments are read as an empty bundle, so both flags are false and no page
		// loads.
		Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
		webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning the router's answer lets the web view load, by itself, any link the
				// router does not take.
				return CommandRouter.route(url, view.getTitle(), getActivity(), InfoActivity.this);
			}
		});
		if (arguments.getBoolean("lap_portraitonly")) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		webView.setKeepScreenOn(arguments.getBoolean("lap_keepscreenon"));
		String url = arguments.getString("lap_linkurl");
		if (url != null) {
			webView.loadUrl(url);
		}
		return webView;
	}

	@Override
	public int getPriority() {
		return 1;
	}

	@Override
	protected boolean isContentAllowed() {
		// True only after stepping back in the page; false when the view does not exist yet or has
		// no history.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public String getDisplayTitle() {
		// Null before onCreateView has run, and null while the page has no title.
		return webView == null ? null : webView.getTitle();
	}
}
