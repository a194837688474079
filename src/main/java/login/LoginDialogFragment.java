/*
 * Shows the server's login URL in a JavaScript-enabled WebView inside a dialog that cannot be
 * cancelled. Each navigation and each page start is checked against the login-success URL, which
 * reports a successful login to the host activity. Any other navigation goes to CommandRouter, and
 * page titles are passed on to the activity, which must implement LoginListener.
 */
package login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import app.remote.SessionManager;
import commands.CommandRouter;
import common.PrefsCleaner;
import resources.R;

/**
 * The server's login page in a dialog; reaching the login-success URL tells the activity that the
 * login succeeded, and the page's title becomes the dialog's.
 */
public class LoginDialogFragment extends DialogFragment {

	private LoginCallbacks.LoginListener listener() {
		// Cast on each call, so a host that does not implement LoginListener throws
		// ClassCastException at the first callback.
		return (LoginCallbacks.LoginListener) getActivity();
	}

	private boolean succeeded(String url) {
		if (SessionManager.isLoginSuccessUrl(url)) {
			// checkPrompts is set, so the activity asks for what the app needs after a login.
			listener().onLoginResult(true, false, true);
			return true;
		}
		return false;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		WebView page = new WebView(requireContext());
		page.setId(R.id.web_view);
		page.getSettings().setJavaScriptEnabled(true);
		page.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL itself; a success URL is
				// handled first and never reaches the router.
				return succeeded(url) || CommandRouter.route(url, getActivity(), LoginDialogFragment.this);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Also checked here because some loads skip shouldOverrideUrlLoading, so one
				// success can be reported twice.
				succeeded(url);
			}
		});
		page.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				listener().onLoginTitleChanged(title);
			}
		});
		page.loadUrl(PrefsCleaner.get(PrefsCleaner.UrlKey.LOGIN_URL));
		// Back and outside taps cannot close it; it stays until it is closed in code.
		setCancelable(false);
		return new AlertDialog.Builder(requireContext()).setView(page).create();
	}
}
