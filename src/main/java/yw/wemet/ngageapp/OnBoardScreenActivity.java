/*
 * Shows an onboarding page whose address is read from the default SharedPreferences key
 * "show_onboard_url", and records in "show_onboard_shown" that onboarding was shown as soon as
 * loading begins. Links starting with "http" are handed to an external activity, while other
 * schemes stay inside the WebView, using the request-based or string-based override depending on
 * API level. A JavaScript bridge named "Android" can close the screen by reporting an "app_update"
 * action, and page permission requests are granted only to the onboarding URL's origin.
 */
package yw.wemet.ngageapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.UtilFunctions;

public class OnBoardScreenActivity extends AppCompatActivity {

    private WebView webview;

    private MyJavaScriptInterface javascriptInterface = null;

    /**
     * Set in loadWebview and read later by the permission handler, so grants are tied to the
     * onboarding address.
     */
    private String url = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board_screen);
        webview = (WebView) findViewById(R.id.webview_onboard);
        loadWebview();
    }
    @SuppressLint("SetJavaScriptEnabled")
    public void loadWebview() {
        WebSettings webSettings = webview.getSettings();
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        String databasePath = this.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.requestFocus();
        webview.setInitialScale(1);

        url = PreferenceManager.getDefaultSharedPreferences(this).getString("show_onboard_url","");


        // The shown flag is written before the page loads, so onboarding counts as shown even if
        // the load fails or the user leaves at once; apply saves it asynchronously.
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this).edit();
        pref.putBoolean("show_onboard_shown",true);
        pref.apply();

        // API 24 and above deliver a WebResourceRequest, while older versions use the string
        // overload; both apply the same rule.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // This local shadows the field, so the permission grant below still uses the
                    // onboarding URL, not the clicked one.
                    String url = request.getUrl().toString();
                    if (url.startsWith("http")) {
                        // Open the link in a browser
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true; // Consume the event
                    } else {
                        return false; // Let WebView handle the event
                    }
                }
            });
        } else {
            webview.setWebViewClient(new WebViewClient() {
                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("http")) {
                        // Open the link in a browser
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true; // Consume the event
                    } else {
                        return false; // Let WebView handle the event
                    }
                }
            });
        }

        webview.requestFocusFromTouch();
        javascriptInterface = new MyJavaScriptInterface(webview, this, new BooleanCallback() {
            @Override
            public void invoke(boolean data) {
                if (!data) {
                    ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }

            // Only the "app_update" action is acted on, by closing this screen; every other action
            // is ignored.
            @Override
            public void invoke(String action, String t, String m, String msgId) {
                if (action.equals("app_update"))
                {
                    // finish is posted to the UI thread so it runs there whatever thread the
                    // bridge calls back on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }
        });

        webview.addJavascriptInterface(javascriptInterface, "Android");

        WebChromeClient webchrome = new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }

            public void onPermissionRequest(final PermissionRequest request) {
                OnBoardScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Granted only to the origin of the onboarding page this screen loaded
                        UtilFunctions.grantToPageOrigin(request, url);
                    }
                });
            }
        };
        webview.setWebChromeClient(webchrome);

        // Loaded last, after the client, bridge and chrome client are attached, so the first page
        // already has all of them.
        webview.loadUrl(url);
    }
}
