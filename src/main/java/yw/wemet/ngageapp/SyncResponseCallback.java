/*
 * Passes the end of a gdrive folder sync on to the web view. Whatever the outcome, it first
 * records the sync in the sync manager with "cloud", "gdrive", "2" and the account's XMPP id. When
 * response is true it sends syncJson under the success name; otherwise it sends a "file list not
 * found" error under the error name.
 */
package yw.wemet.ngageapp;

import com.owncloud.android.gdrive.services.SyncGdriveFolderOperation;

import org.json.JSONObject;

import yw.wemet.ngageapp.util.UtilFunctions;

class SyncResponseCallback implements SyncGdriveFolderOperation.SyncResponseListener {
    final MyJavaScriptInterface javaScriptInterface;
    final String accountXmppId;
    final String success;
    final JSONObject syncJson;
    final String json;
    final String error;

    SyncResponseCallback(MyJavaScriptInterface javaScriptInterface, String accountXmppId, String success, JSONObject syncJson, String json, String error) {
        this.javaScriptInterface=javaScriptInterface;
        this.accountXmppId=accountXmppId;
        this.success=success;
        this.syncJson=syncJson;
        this.json=json;
        this.error=error;
    }

    @Override
    public void onResponse(boolean response) {
        UtilFunctions.getInstance().insertOrUpdateSyncManager("cloud", "gdrive",
                "2", accountXmppId);
        if (response) {
            javaScriptInterface.sendMessageToWebView(success, syncJson.toString());
        } else
            UtilFunctions.sendExceptionToWebview(json, error, "file list not found", null);
    }
}
