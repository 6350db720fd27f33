/*
 * Loads the URL passed in the "FB" intent extra into a WebView with JavaScript enabled, and
 * mirrors the page's load progress in the activity window's progress bar.
 */
package yw.wemet.ngageapp.options;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;

public class FacebookActivity extends NgageBaseFragmentActivity {

	private WebView webfacebookView;

	private String facebookurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_layout);

		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);

		// The URL comes only from the "FB" extra; Log prints it with a ":" prefix.
		facebookurl = getIntent().getStringExtra("FB");

		Log.e("url", ":" + facebookurl);

		final Activity activity = this;
		webfacebookView = (WebView) findViewById(R.id.webfacebookView);
		webfacebookView.getSettings().setJavaScriptEnabled(true);
		webfacebookView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with different
				// scales.
				// The progress meter will automatically disappear when we reach
				// 100%
				super.onProgressChanged(view, progress);
				// WebView progress runs 0–100 and Activity progress runs 0–10000. For example, a
				// progress of 45 becomes 4500, and 100 becomes 10000, the full bar.
				activity.setProgress(progress * 100);
				activity.setProgressBarVisibility(true);
			}
		});
		// The error callback only calls super, so load errors are handled in the default way.
		webfacebookView.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		webfacebookView.loadUrl(facebookurl);

	}
}
