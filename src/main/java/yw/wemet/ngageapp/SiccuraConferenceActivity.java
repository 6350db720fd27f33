/*
 * Hosts a web conference page in a WebView and holds a partial wake lock for the activity's whole
 * lifetime. When the isConference extra is set, it starts SiccuraConferenceService after each page
 * load. onCreate reads the url, embed code and flag extras and asks for camera, microphone and
 * location permissions if any are missing; initTheme and loadWebView then style the screen and
 * load the page. Page scripts reach the app through a MyJavaScriptInterface registered as
 * "Android". During a conference, back presses only move the task to the background. finish and
 * onDestroy release the WebView, the wake lock and the service.
 */
package yw.wemet.ngageapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.IOException;

import yw.wemet.ngageapp.service.SiccuraConferenceService;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.util.NgageRequestCode;
import yw.wemet.ngageapp.view.CirculerprogressbarMaterial.CircularProgressView;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class SiccuraConferenceActivity extends NgageBaseFragmentActivity {
    private WebView webview;
    /**
     * url is loaded first. embedCode, when non-empty, is then loaded into the same WebView after
     * every finished page, so it runs again on each navigation.
     */
    private String url, embedCode;
    private CircularProgressView progressView;
    /**
     * This is true only while the last progress value reported by the WebChromeClient is 100.
     */
    private boolean progress;
    private FrameLayout frame;
    private CoordinatorLayout mainContent;
    boolean isConference = false;

    /**
     * These come from the f_stopcopyforward and f_stopscreenshot extras, and each stays false
     * unless its extra is exactly "1".
     */
    private boolean copyForwardAllowed,screenshotAllowed;

    private boolean is_debug;
    private AppThemeClass appThemeContainer;
    private MyJavaScriptInterface javascriptInterface;

    /**
     * This holds the page's pending file-chooser callback; any earlier callback is answered with
     * null before a new chooser opens.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath;

    private int PERMISSION_ALL = 1;
    private String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The tag reuses InAppWebViewActivity's simple name, and it also labels the wake lock.
     */
    private String TAG = InAppWebViewActivity.class.getSimpleName();
    PowerManager.WakeLock wakeLock = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_new_webview);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off. It is acquired with
        // no timeout and released only in onDestroy.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wakeLock.acquire();


        url = getIntent().getStringExtra("url");
        embedCode = getIntent().getStringExtra("embed_code");
        isConference = getIntent().getBooleanExtra("isConference",false);
        // Both extras must be present, because getStringExtra returns null for a missing key and
        // equals would then throw.
        if (getIntent().getStringExtra("f_stopcopyforward").equals("1")) {
            copyForwardAllowed = true;
        }
        if (getIntent().getStringExtra("f_stopscreenshot").equals("1")) {
            screenshotAllowed = true;
        }
        frame = (FrameLayout) findViewById(R.id.frameforweb);
        progressView = (CircularProgressView) findViewById(R.id.frameprogressbar);
        progressView.startAnimation();
        mainContent = (CoordinatorLayout) findViewById(R.id.main_content);
        webview = (WebView) findViewById(R.id.webview);
        is_debug = NgageSharePreferences.getInstance().isDebugKey();

        // The permission explanation is shown, but the page loads without waiting for the user's
        // answer.
        if (!hasPermissions(this, PERMISSIONS)) {
            UtilFunctions.getInstance().showPermissionDesc(this, PERMISSIONS, PERMISSION_ALL, null);
        }
        initTheme();
        loadWebView();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MyJavaScriptInterface.webView is static and shared, so each resume points it back at
        // this screen's WebView.
        MyJavaScriptInterface.webView = webview;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (wakeLock!=null) {
            wakeLock.release();
        }
        // The conference service launched from onPageFinished is stopped together with the
        // activity.
        stopService(new Intent(SiccuraConferenceActivity.this,SiccuraConferenceService.class));
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onBackPressed() {
        // In conference mode, back sends the whole task to the background instead of finishing, so
        // the page and its call stay alive.
        if (isConference) {
            moveTaskToBack(true);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(SiccuraConferenceActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    private void initTheme() {
        appThemeContainer = NgageApplication.getInstance().getThemeClass();
        // COLOUR_1 from AppThemeConstansts takes precedence and the theme class's header colour is
        // the fallback; when neither is set, the status bar is left unchanged.
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            GUIUtils.setStatusBarColor(SiccuraConferenceActivity.this, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        } else if (appThemeContainer != null && appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().isEmpty()) {
            GUIUtils.setStatusBarColor(SiccuraConferenceActivity.this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
        }
    }

    private void loadWebView() {
        WebSettings settings = webview.getSettings();
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // Web database storage goes to a private app directory named "database".
        String databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(databasePath);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLightTouchEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // The user agent string is taken from the user_agent_chrome resource.
        settings.setUserAgentString(getResources().getString(R.string.user_agent_chrome));
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The cache is wiped each time the page is set up, so the page is always fetched again.
        webview.clearCache(true);
        webview.requestFocus();
        // The smallest initial scale, together with overview mode and a wide viewport, fits the
        // page to the screen width.
        webview.setInitialScale(1);
        settings.setSupportZoom(false);

        webview.requestFocusFromTouch();

        // The interface is exposed to page scripts as window.Android.
        javascriptInterface = new MyJavaScriptInterface(webview, this);
        webview.addJavascriptInterface(javascriptInterface, "Android");

        // Content debugging is switched on only when the stored debug key is set. The setting is
        // static, so it applies to every WebView in the process.
        if (is_debug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progress = true;
                } else {
                    progress = false;
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // granted only to the origin of the conference page this screen shows
                SiccuraConferenceActivity.this.runOnUiThread(() -> {
                    // This runs on the UI thread; if the WebView has already been destroyed, the
                    // page URL passed is null.
                    UtilFunctions.grantToPageOrigin(request, webview == null ? null : webview.getUrl());
                });
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                // The new callback is kept until a result is delivered for it.
                mFilePathCallback = filePathCallback;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera option is offered only if some app can handle image capture.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        PrintUtil.printStackTrace(ex);
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The path is stored with a "file:" prefix, so "/a/b.jpg" becomes
                        // "file:/a/b.jpg", and the same file is passed to the camera as
                        // EXTRA_OUTPUT.
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                    } else {
                        // Setting the intent to null removes the camera entry from the chooser
                        // when no file could be created.
                        takePictureIntent = null;
                    }
                }
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");
                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }
                // The chooser's main choice is picking an openable image, and the camera intent
                // appears as an extra initial entry.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                // Returning true tells the WebView that the app has taken over this file request.
                startActivityForResult(chooserIntent, NgageRequestCode.REQUEST_CODE_LOLIPOP);

                return true;
            }
        });
        WebViewClient webViewClient = new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The embed code is loaded only after the main page has finished.
                if (!StringUtils.isNullOrEmpty(embedCode)) {
                    webview.loadUrl(embedCode);
                }
                if(isConference){
                    // While isConference is true, the service is launched after every finished
                    // page, not only the first.
                    SiccuraConferenceService.launch(SiccuraConferenceActivity.this, false);
                }
            }
        };
        webview.setWebViewClient(webViewClient);
        webview.loadUrl(url);
        // The WebView is also published through MainApp, so code outside this activity holds a
        // reference to it.
        MainApp.setWebview(webview);
    }

    @Override
    public void finish() {
        // The WebView is torn down before the normal finish, so the page stops as soon as the
        // screen closes.
        destroyWebView();
        super.finish();
    }

    public void destroyWebView() {
        try {
            // The view is detached from mainContent, blanked with about:blank, paused and
            // destroyed, and the field is then set to null. A second call reaches the null webview
            // and ends in the catch, which only logs.
            mainContent.removeView(webview);
            webview.clearHistory();
            webview.clearCache(false);
            webview.loadUrl("about:blank");
            webview.onPause();
            webview.removeAllViews();
            webview.destroyDrawingCache();
            webview.destroy();
            webview = null;
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("destroyWebView : Exception : " + e.toString());
        }
    }


}
