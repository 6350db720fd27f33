/*
 * Shows a single web page in a full-screen WebView, taking its address from the "url" intent extra
 * and swapping to a bundled no-internet page whenever NetworkManager reports the connection lost,
 * then reloading the address when it returns. Theme colours, when present, tint the progress view
 * and the status bar. A WebChromeClient tracks load progress, and that flag decides whether Back
 * is passed to the page through the bridge or simply closes the screen. Camera and other
 * permission requests from the page are granted only to the origin of the loaded address. The
 * network listener is registered in onCreate and removed in onDestroy.
 */
package yw.wemet.ngageapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import yw.wemet.ngageapp.know.GoFavBtnChangeInterface;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkManager;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.view.CirculerprogressbarMaterial.CircularProgressView;

public class NstaLiveActivity extends NgageBaseFragmentActivity implements NetworkChangeListener {

    Activity activity;
    Context context;
     FrameLayout frame;
     CircularProgressView progressView;
     /**
      * True only while the last progress report was 100, i.e. the page has fully loaded.
      */
     boolean progress_status = false;
    MyJavaScriptInterface javascriptInterface = null;
    boolean is_debug = false;
    private WebView webView;
    private boolean statusOfGPS;
    private LocationManager locationManager;
    private boolean isNetwork = false;

    GoFavBtnChangeInterface goFavBtnChangeInterface;
     /**
      * Set only from the "url" extra; it is the page loaded at start and on reconnect, and the
      * origin that permission grants are limited to.
      */
     String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        setContentView(R.layout.fragment_geofencing);

        frame = findViewById(R.id.frameforweb);
        progressView =  findViewById(R.id.frameprogressbar);
        progressView.startAnimation();

        // A null or empty colour string leaves the default progress colour in place.
        if (appThemeContainer != null) {
            if (appThemeContainer.getPopdet_head_bgclr() != null) {
                if (!appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                    progressView.setColor(Color.parseColor(appThemeContainer.getPopdet_head_bgclr()));
                }
            }
        }
        // The status bar is tinted only when an app header colour is set and non-empty.
        if (appThemeContainer != null) {
            if (appThemeContainer.getApp_head_bgclr() != null) {
                if (!appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
                    GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                }
            }
        }
        if (getIntent().getStringExtra("url") != null) {
            path = getIntent().getStringExtra("url");
        }
        is_debug = NgageSharePreferences.getInstance().isDebugKey();

        webView =  findViewById(R.id.GeoFencingFragment_webview);
        // Registered before any load so a drop during the first load still switches to the
        // no-internet page.
        NetworkManager.getInstance().registerNetworkChangeListener(this);


        WebSettings webSettings = webView.getSettings();

        // Installed as the WebViewClient, so it rather than the chrome client below receives
        // navigation callbacks; it is handed the frame and progress view.
        ChildWebChromeClient chromeWebClient = new ChildWebChromeClient(webView, this, frame, progressView);
        webView.setWebViewClient(chromeWebClient);
        javascriptInterface = new MyJavaScriptInterface(webView, context);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);


        // getDir creates the private "database" directory if needed, and its path is used for
        // WebView database storage.
        String databasePath = this.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Files may be loaded, but pages opened from file URLs cannot read other files or reach
        // other origins.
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
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Clearing the cache, including disk files, on every create makes each visit fetch the
        // page afresh.
        webView.clearCache(true);
        webView.requestFocus();
        // Initial scale 1 together with overview mode and a wide viewport shows the page zoomed
        // out to fit the screen width.
        webView.setInitialScale(1);
        webSettings.setSupportZoom(false);
        webView.requestFocusFromTouch();
        // Remote debugging is switched on only when the debug preference is set.
        if (is_debug) {
            // Enable remote debugging via chrome://inspect
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The bridge is exposed to page scripts as the global "Android".
        webView.addJavascriptInterface(javascriptInterface, "Android");
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progress_status = true;
                } else {
                    progress_status = false;
                }
            }

            public void onPermissionRequest(final PermissionRequest request) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // request.getResources() will return whatever resources the
                        // web page is asking for, eg RESOURCE_VIDEO_CAPTURE which is Manifest.permission.CAMERA
                        // They are granted only to the origin of the page this screen loaded
                        UtilFunctions.grantToPageOrigin(request, path);
                    }
                });
            }
        });

        // Offline at start, the bundled page is shown, and onNetworkConnected later loads path.
        if (UtilFunctions.getInstance().isNetworkAvailable(this)) {
            webView.loadUrl(path);
        } else {
            webView.loadUrl("file:///android_asset/no-internet.html");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkManager.getInstance().unregisterNetworkChangeListener(this);
    }



    public void Alert() {
        showExitAlert(activity);

    }

    @Override
    public void onBackPressed() {
        // Online with the page fully loaded, Back is sent to the page as "channelStageBack" and
        // the screen stays open; while still loading or when offline, the screen closes.
        if (UtilFunctions.getInstance().isNetworkAvailable(this)) {
            if (progress_status) {
                UtilFunctions.bridgeResponse("channelStageBack","");

            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onNetworkConnected() {
        isNetwork = true;
        // Reconnecting always reloads path, replacing the no-internet page and any page the user
        // had navigated to.
        webView.loadUrl(path);
    }

    @Override
    public void onNetworkDisconnected() {
        webView.loadUrl("file:///android_asset/no-internet.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
