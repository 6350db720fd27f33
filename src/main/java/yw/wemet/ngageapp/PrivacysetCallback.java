/*
 * Reports the result of a privacy-setting request back to the web view. onSuccess parses the
 * response and reads ResponseHeader.request_type. It calls successCallback only for "success",
 * ignoring case, and only when both success strings are set. "error", any other value, a null
 * result, or JSON that cannot be parsed all go to errorCallback. The handler names and the
 * JavaScript interface come from the Privacyset object, and the target is the static
 * MyJavaScriptInterface.webView, which must be non-null for anything to be sent.
 */
package yw.wemet.ngageapp;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.PrintUtil;

class PrivacysetCallback implements Callback {
    final MyJavaScriptInterface.Privacyset privacyset;

    PrivacysetCallback(MyJavaScriptInterface.Privacyset privacyset) {
        this.privacyset=privacyset;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            if (result != null) {
                String response = String.valueOf(result);
                Log.e("Result edit Profile :", "" + response);
                JSONObject responseObject = null;
                try {
                    responseObject = new JSONObject(response);
                    // Throws if ResponseHeader or request_type is missing. That lands in the
                    // JSONException branch and is reported as an error.
                    String status = responseObject.getJSONObject("ResponseHeader").getString("request_type");

                    if (status != null && status.equalsIgnoreCase("success")) {

                        // The success callback also needs responseTOJs to be non-empty. If it is
                        // empty, nothing is sent at all, not even an error.
                        if (MyJavaScriptInterface.webView != null & !TextUtils.isEmpty(privacyset.successResponse) && !TextUtils.isEmpty(privacyset.responseTOJs))
                            privacyset.javaScriptInterface.successCallback(MyJavaScriptInterface.webView, privacyset.successResponse, privacyset.responseTOJs);
                    } else if (status != null && status.equalsIgnoreCase("error")) {
                        if (MyJavaScriptInterface.webView != null & !TextUtils.isEmpty(privacyset.errorResponse)) {
                            privacyset.javaScriptInterface.errorCallback(MyJavaScriptInterface.webView, privacyset.errorResponse);
                        }

                    } else {
                        if (MyJavaScriptInterface.webView != null & !TextUtils.isEmpty(privacyset.errorResponse)) {
                            privacyset.javaScriptInterface.errorCallback(MyJavaScriptInterface.webView, privacyset.errorResponse);
                        }

                    }

                } catch (final JSONException e) {
                    PrintUtil.printStackTrace(e);
                    if (MyJavaScriptInterface.webView != null & !TextUtils.isEmpty(privacyset.errorResponse)) {
                        privacyset.javaScriptInterface.errorCallback(MyJavaScriptInterface.webView, privacyset.errorResponse);
                    }
                }
            } else {
                // A null result is treated as a failure.
                if (MyJavaScriptInterface.webView != null & !TextUtils.isEmpty(privacyset.errorResponse)) {
                    privacyset.javaScriptInterface.errorCallback(MyJavaScriptInterface.webView, privacyset.errorResponse);
                }
            }
        } catch (Exception e2) {
            PrintUtil.printStackTrace(e2);
        }
    }

    /**
     * Has no body, so a failed request sends nothing to the web view.
     */
    @Override
    public void onError(Object result) {
    }
}
