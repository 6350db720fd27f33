package yw.wemet.ngageapp;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
        javascriptInterface = new MyJavaScriptInterface(webView, this);
        webView.addJavascriptInterface(javascriptInterface, "Android");
        webView.loadUrl(new UpdateManagerWebView().getUrlPath(CRM_MODULE) + "&app_id=6016&platform=android&isSiccuraCRM=" + Constants.isSiccuraCRM);
    }
}
