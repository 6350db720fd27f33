/*
 * Ties a progress bar's visibility to the page-loading callbacks of the WebView it is set on.
 */
package yw.wemet.ngageapp;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the given progress bar while a page loads and hides it once the page has finished.
 */
public class ProgressWebViewClient extends WebViewClient {

    private final ProgressBar progressBar;

    public ProgressWebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A null bar is allowed; the client then adds nothing to a plain WebViewClient.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressBar != null) {
            // GONE rather than INVISIBLE, so the bar gives up its layout space once the page has
            // loaded.
            progressBar.setVisibility(View.GONE);
        }
    }
}
