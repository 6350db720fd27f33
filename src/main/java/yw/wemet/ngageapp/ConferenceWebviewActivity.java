/*
 * Shows a conference page in a full-screen WebView. onCreate reads the page address and subject
 * from the launching intent and tints the status bar from the theme colour. It then calls
 * loadWebview, which sets up storage, scripting and zoom, adds a navigation filter and a
 * permission handler, and loads the address last. The url field is shared by the first load and
 * the permission handler, which grants requests against it.
 */
package yw.wemet.ngageapp;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class ConferenceWebviewActivity extends NgageBaseFragmentActivity {

    public WebView webview;
    /**
     * Read in onCreate before loadWebview, because it decides whether remote debugging of web
     * contents is switched on.
     */
    boolean is_debug=false;
    String url=null;
    String subject=null;
    BooleanCallback booleanCallback=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conference_layout);
        webview=findViewById(R.id.webview);
        is_debug=NgageSharePreferences.getInstance().isDebugKey();

        // When the theme has no colour set, the status bar keeps its default colour.
        if(!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())){
            GUIUtils.setStatusBarColor(this, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        }

        // A missing extra leaves the field null, and a null url means no page is ever loaded.
        if(getIntent().hasExtra("url")){
            url=getIntent().getStringExtra("url");
        }
        if(getIntent().hasExtra("subject")){
            subject=getIntent().getStringExtra("subject");
        }
       loadWebview();

    }


    private void loadWebview(){
        WebSettings mySettings = ((WebView) webview).getSettings();
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mySettings.setBuiltInZoomControls(false);
        mySettings.setDisplayZoomControls(false);
        // getDir returns the app's private "database" directory and creates it if it is absent.
        // Web databases are stored there.
        String databasePath = getApplicationContext().getDir("database", MODE_PRIVATE).getPath();
        mySettings.setPluginState(WebSettings.PluginState.ON);
        mySettings.setDatabaseEnabled(true);
        mySettings.setDatabasePath(databasePath);
        mySettings.setDomStorageEnabled(true);
        mySettings.setSupportZoom(false);
        mySettings.setAppCacheEnabled(true);
        mySettings.setAllowFileAccess(true);
        mySettings.setAllowFileAccessFromFileURLs(false);
        mySettings.setAllowUniversalAccessFromFileURLs(false);
        mySettings.setGeolocationEnabled(true);
        mySettings.setJavaScriptEnabled(true);
        mySettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mySettings.setLightTouchEnabled(true);
        mySettings.setBlockNetworkImage(false);
        mySettings.setLoadsImagesAutomatically(true);
        mySettings.setLoadWithOverviewMode(true);
        mySettings.setUseWideViewPort(true);
        mySettings.setSupportZoom(false);
        mySettings.setRenderPriority(WebSettings.RenderPriority.HIGH);


        webview.requestFocus();
        // The WebView raises a scale of 1 percent to the smallest scale it allows. Together with
        // overview mode and the wide viewport, the page opens zoomed out to fit the screen width.
        webview.setInitialScale(1);

        if (is_debug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Each platform version calls only one overload: the request form from API 24 and the
        // string form before that. The same prefix check is therefore written once for each.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webview.setWebViewClient(new WebViewClient() {
                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (request.getUrl().toString().startsWith("https://apisup.com")) {
                        // Don't allow the WebView to load https://apisup.com
                        return true;
                    }

                    // Otherwise let the WebView load it
                    return false;
                }
            });
        } else {
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("https://apisup.com")) {
                        // Don't allow the WebView to load https://apisup.com
                        return true;
                    }

                    // Otherwise let the WebView load it
                    return false;
                }
            });
        }

        // Makes javascriptInterface callable from page scripts as window.Android. Because
        // JavaScript is enabled above, any page shown in this view can reach it.
        webview.addJavascriptInterface(javascriptInterface, "Android");

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Grant the requested resources only to the conference page's origin, on the UI thread
                ConferenceWebviewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // url still holds the address taken from the intent, so the grant is
                        // checked against the page that was opened.
                        UtilFunctions.grantToPageOrigin(request, url);
                    }
                });
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        });

        // Handed on only after every setting and client is attached.
        MainApp.setWebview(webview);
        // The load comes last, so the first navigation already passes through the clients
        // installed above.
        if(url != null) webview.loadUrl(url);
    }


}
