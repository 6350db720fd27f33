/*
 * Hosts the registration web page in a WebView and relays its JavaScript calls. onCreate marks
 * registration as in progress, sets up the WebView with the bridge exposed under the name
 * "Android", and queues the first page load. The page's calls arrive in invoke, which stores the
 * page's data or anchor and posts the follow-up work to a main-thread handler.
 * continueRegistration copies the stored JSON into the extras of the next screen and closes this
 * one, and onDestroy clears the in-progress flag and drops any queued work.
 */
package yw.wemet.ngageapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * The registration page (module 48) that SplashActivity opens for an unregistered user. The page
 * collects the mobile number and name; when it reports them ("continueRegistration") the user
 * goes on to the verification code screen (IdActivity).
 */
public class SecondActivity extends NgageBaseFragmentActivity implements BooleanCallback {

    /**
     * The registration module of the web pages.
     */
    public static final int REGISTRATION_MODULE = 48;

    /**
     * The module the page shows; read when the page is (re)loaded.
     */
    public int module_id = REGISTRATION_MODULE;

    private WebView webView;
    private MyJavaScriptInterface bridge;
    /**
     * Holds the last JSON the page sent with continueRegistration; it starts as "{}" so that
     * continueRegistration run without it still parses and sends default extras.
     */
    private String registrationJson = "{}";
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static flag shared with MyJavaScriptInterface; it is set before the bridge exists and
        // cleared only in onDestroy.
        MyJavaScriptInterface.registration_inProgress = true;
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient());
        bridge = new MyJavaScriptInterface(webView, this, this);
        // The bridge is added before any page is loaded, so the page's scripts can reach it from
        // the first load on.
        webView.addJavascriptInterface(bridge, "Android");
        // Posted rather than called directly, so the first load runs only after onCreate has
        // returned.
        handler.post(new LoadRegistrationWebviewRunnable(this));
    }

    /**
     * Loads the registration page of the given module, opened at hashPage, or at
     * Constants.HASHPAGE when hashPage is empty.
     */
    public void loadRegistrationWebview(int moduleId, String hashPage) {
        // For moduleId 48 and an empty hashPage, the URL is the module path, then the fixed query,
        // then the IS_RESTORE_BACKUP value, with Constants.HASHPAGE appended directly after that
        // value and nothing in between.
        String url = new UpdateManagerWebView().getUrlPath(moduleId)
                + "&server_user_id=&app_id=6016&platform=android&isRegister=1&isRestoreBackup="
                + Constants.IS_RESTORE_BACKUP
                + (hashPage == null || hashPage.isEmpty() ? Constants.HASHPAGE : hashPage);
        webView.loadUrl(url);
    }

    /**
     * Goes on to the verification of the number the page collected.
     */
    public void continueRegistration() {
        Intent intent = new Intent(this, IdActivity.class);
        try {
            JSONObject data = new JSONObject(registrationJson);
            // optString supplies the fallbacks, so a missing key becomes "0" for existing_user and
            // an empty string for the others; text that does not parse skips every extra but still
            // opens the next screen.
            intent.putExtra("existing_user", data.optString("existing_user", "0"));
            intent.putExtra("mnum", data.optString("mobile", ""));
            intent.putExtra("countyc", data.optString("country_code", ""));
            intent.putExtra("username", data.optString("username", ""));
            intent.putExtra("firstName", data.optString("first_name", ""));
            if (data.has("show_onboard_url")) {
                intent.putExtra("show_onboard_url", data.optString("show_onboard_url"));
            }
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        startActivity(intent);
        // finish removes the registration page from the back stack once the next screen has been
        // started.
        finish();
    }

    /**
     * The registration page's calls: "continueRegistration" carries the collected data,
     * "reloadRegistration" reloads the page at the given anchor.
     */
    @Override
    public void invoke(String bridgeName, String json, String success, String error) {
        if ("continueRegistration".equals(bridgeName)) {
            // A null payload is stored as "{}" so that continueRegistration parses an empty
            // object.
            registrationJson = json == null ? "{}" : json;
            // Posting to the main-thread handler keeps the activity start on the UI thread,
            // whatever thread invoke is called from.
            handler.post(new ContinueRegistrationRunnable(this));
        } else if ("reloadRegistration".equals(bridgeName)) {
            // The anchor is kept in the shared Constants.HASHPAGE, where loadRegistrationWebview
            // reads it whenever it is given no anchor.
            Constants.HASHPAGE = json == null ? "" : json;
            handler.post(new LoadRegistrationWebviewRunnable(this));
        } else {
            // Unknown names are answered on the page's error callback rather than being ignored.
            bridge.sendMessageToWebView(error, "unknown bridge " + bridgeName);
        }
    }

    @Override
    public void invoke(boolean b) {
    }

    @Override
    protected void onDestroy() {
        MyJavaScriptInterface.registration_inProgress = false;
        // Drops queued loads and continues so that none of them runs against the destroyed WebView
        // or the finished activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
