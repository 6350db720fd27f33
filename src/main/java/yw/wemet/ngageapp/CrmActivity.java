/*
 * Builds a WebView screen in code, loads the CRM page for module 50 and registers the bridge under
 * the name "Android". Each call from the page is routed to Contact_database.callFromPage.
 */
package yw.wemet.ngageapp;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import yw.wemet.ngageapp.callrecording.database.Contact_database;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.MainApp;

/**
 * The CRM page (module 50): call recordings and contacts of the CRM variant. Returning to the app
 * from it does not show the lock screen (MainApp leaves it out).
 */
public class CrmActivity extends NgageBaseFragmentActivity {

    public static final int CRM_MODULE = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient());
        javascriptInterface = new MyJavaScriptInterface(webView, this, new BooleanCallback() {
            @Override
            public void invoke(String bridgeName, String data, String success, String error) {
                // callFromPage returns false when it has no handler for the bridge name, and the
                // page's error callback then gets a message naming that bridge.
                if (!Contact_database.getInstance(CrmActivity.this).callFromPage(bridgeName, data, success, error)) {
                    javascriptInterface.sendMessageToWebView(error, "no handler for " + bridgeName);
                }
            }
        });
        MainApp.setWebview(webView);
        // Added before loadUrl, because an interface added to a WebView is only visible to pages
        // loaded after it.
        webView.addJavascriptInterface(javascriptInterface, "Android");
        // The parameters are appended with "&", so the result of getUrlPath must already carry a
        // query string.
        webView.loadUrl(new UpdateManagerWebView().getUrlPath(CRM_MODULE) + "&app_id=6016&platform=android&isSiccuraCRM=" + Constants.isSiccuraCRM);
    }
}
