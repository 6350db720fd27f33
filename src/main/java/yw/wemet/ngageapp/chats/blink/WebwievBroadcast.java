/*
 * Receives a broadcast with a method name, data and an optional type, then posts a call to
 * UtilFunctions.bridgeResponse onto the shared WebView's thread.
 */
package yw.wemet.ngageapp.chats.blink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.util.UtilFunctions;

public class WebwievBroadcast extends BroadcastReceiver {
    public static String WEBVIEW_CALL = "ngage_email.callwebview";
    String methodName, data, type;

    @Override
    public void onReceive(Context context, Intent intent) {
        methodName = intent.getStringExtra("methodName");
        data = intent.getStringExtra("data");
        // When this extra is absent, type keeps its current value.
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        MyJavaScriptInterface.webView.post(new Runnable() {
            @Override
            public void run() {
                // Only the type "extract" forwards the sent method name; any other or null type
                // calls burnSms with the same data.
                if(type != null && type.equals("extract")) {
                    UtilFunctions.bridgeResponse(methodName, data);
                }
                else {
                    UtilFunctions.bridgeResponse("burnSms", data);
                }
            }
        });
    }
}
