package yw.wemet.ngageapp.bridges;

import android.webkit.WebView;

/**
 * Implemented by classes that send messages back to a WebView.
 */

public interface WebViewConnector {

    /**
     * Overload that names the target WebView explicitly; the first argument is the message
     * identifier, as in the two-argument form.
     */
    void sendMessageToWebView(String message, String messageBody, WebView webView);

    /**
     * Overload without a WebView; the implementer decides which view receives the message.
     */
    void sendMessageToWebView(String messageId, String messageBody);
}
