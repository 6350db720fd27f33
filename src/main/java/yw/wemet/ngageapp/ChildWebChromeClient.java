/*
 * Sends every non-null link outside the WebView through an ACTION_VIEW intent. It also shows an
 * overlay and a progress view while a page loads, and hides them when loading ends. When a page
 * finishes, it notifies a callback. The three constructors fill different fields: only the first
 * sets callback, and only the four-argument one sets fm and pro, always together. The null checks
 * in the page events rely on which constructor was used.
 */
package yw.wemet.ngageapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.view.CirculerprogressbarMaterial.CircularProgressView;

public class ChildWebChromeClient extends WebViewClient {
    Activity activity;
    WebView webView;
    Callback callback;
    CircularProgressView pro;
    FrameLayout fm;

    public ChildWebChromeClient(Activity finance, Callback callback) {
        this.activity = finance;
        this.callback = callback;

    }


    public ChildWebChromeClient(WebView viewById, Activity addFragmentActivity) {
        this.webView = viewById;
        this.activity = addFragmentActivity;
    }

    public ChildWebChromeClient(WebView viewById, Activity addFragmentActivity, FrameLayout fm1, CircularProgressView progressView) {
        this.fm=fm1;
        this.pro=progressView;
        this.webView = viewById;
        this.activity = addFragmentActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the URL was handled, so it stays on the current page. A
        // null URL returns false and lets the WebView load it itself.
        if (url != null) {
            // Open every link outside the WebView
            Context startedActivityContext = view.getContext();
            // When no installed app handles the URI scheme, the link is ignored.
            try {
                // Uri.parse does not check the scheme, so a link no app can handle reaches
                // startActivity and is dropped by the catch below.
                startedActivityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no app can open this link
            }
            return true;
        } else
            return false;


    }

    @Override
    public void onPageFinished(WebView click, String url) {
        super.onPageFinished(click, url);
        click.getProgress();
        // fm and pro are assigned together only by the four-argument constructor, so a non-null fm
        // means pro is set as well.
        if (fm!=null)
        {
            fm.setVisibility(View.GONE);
            pro.setVisibility(View.GONE);
        }
        // The cast to Callback succeeds only if EmailWebviewActivity implements Callback; any
        // other activity type skips this call.
        if (activity instanceof EmailWebviewActivity) {
            ((Callback)activity).invoke();
        }
        // Set only by the (Activity, Callback) constructor; the other constructors leave it null,
        // so nothing is invoked.
        if (callback!=null)
        {
            callback.invoke();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (fm!=null)
        {
            fm.setVisibility(View.VISIBLE);
            pro.setVisibility(View.VISIBLE);
        }
        // activity is set by every constructor, so this call needs no null check.
        activity.setProgress(0);
    }
}
