/*
 * Loads the URL passed in the extra_url intent extra into a WebView and watches its navigation for
 * a callback URL. When a URL containing the callback string resource comes up, the verifier query
 * parameter goes back to the caller with RESULT_OK and the activity finishes. The shared loading
 * dialog is dismissed on start and on resume, and the page is loaded again on every start.
 */
package com.briletia.template;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.magnifier.tool.flashlight.bigglass.R;

public class WebViewActivity extends Activity {

	private WebView webView;
	MagnifierController appState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		appState = MagnifierController.getInstance();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		appState.dismissLoadingDialog();
	}

	@Override
	protected void onStart() {
		appState.dismissLoadingDialog();
		super.onStart();
		setTitle("Login");
		String url = getIntent().getStringExtra("extra_url");
		// Without a URL there is nothing to show, so the activity finishes before touching the
		// WebView.
		if (url == null) {
			finish();
			return;
		}

		webView = (WebView) findViewById(com.magnifier.tool.flashlight.bigglass.R.id.webView);
		webView.setWebViewClient(new TwitterCallbackClient());
		webView.loadUrl(url);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	class TwitterCallbackClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the callback URL itself. Other URLs
			// return false and load normally.
			if (url.contains(getResources().getString(com.magnifier.tool.flashlight.bigglass.R.string.twitter_callback))) {
				Uri uri = Uri.parse(url);
				String verifier = uri.getQueryParameter(getString(com.magnifier.tool.flashlight.bigglass.R.string.twitter_oauth_verifier));
				Intent intent = new Intent();
				intent.putExtra(getString(com.magnifier.tool.flashlight.bigglass.R.string.twitter_oauth_verifier), verifier);
				setResult(RESULT_OK, intent);
				finish();
				return true;
			}
			return false;
		}
	}

}
