/*
 * Opens the address passed in the GMAIL intent extra in a JavaScript-enabled WebView and mirrors
 * page loading in the window's progress indicator.
 */
package yw.wemet.ngageapp.options;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;

public class GmailActivity extends NgageBaseFragmentActivity {

    private WebView webgmailView;
    private String gmailurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmail_layout);
        // Shows the window's progress indicator, which setProgress below drives.
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        // The extra is passed unchanged to loadUrl at the end of onCreate.
        gmailurl = getIntent().getStringExtra("GMAIL");
        Log.e("url", ":" + gmailurl);
        webgmailView = findViewById(R.id.webgmailView);

        //Enable JavaScript in the web view
        webgmailView.getSettings().setJavaScriptEnabled(true);

        // Kept in an effectively final local so the anonymous chrome client can reach the
        // activity.
        GmailActivity activity = GmailActivity.this;

        webgmailView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // WebChromeClient reports 0 to 100 while window progress runs 0 to 10000, so the
                // value is scaled by 100: 45% becomes 4500.
                activity.setProgress(progress * 100);
                activity.setProgressBarVisibility(true);
            }
        });
        webgmailView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });


        webgmailView.loadUrl(gmailurl);
    }
}
