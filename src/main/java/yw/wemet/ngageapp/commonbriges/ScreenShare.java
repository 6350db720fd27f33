/*
 * Starts an outbound screen-share session: it sends the contact an encrypted chat message with
 * subject screenshare, whose body is a new 10-character session id, and then opens the outgoing
 * call screen for that session. onPreExecute checks CAMERA and RECORD_AUDIO; if both are denied,
 * it saves the request and callbacks in NgageBaseFragmentActivity statics, asks for permissions
 * with request code 1111 and cancels the task. doInBackground sets App.isScreenShare and sends the
 * message. onPostExecute runs only if the task was not cancelled, and launches the call using the
 * session id, the contact and the user's own id.
 */
package yw.wemet.ngageapp.commonbriges;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import calling.App;
import calling.CallHandler;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ScreenShare extends AsyncTask<String, Void, String> {
    Context context;
    String selfJid, f_xmpp_id, session_id;
    Activity activity;
    String success=null;
    String error=null;
    String json=null;

    public ScreenShare(Context context, String json, String success, String error)
    {
        this.context=context;
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        activity=(Activity)context;
        this.json=json;
        this.success=success;
        this.error=error;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Permission is requested only when both are denied; if either one is granted, the task
        // proceeds.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            NgageBaseFragmentActivity.common_json=json;
            NgageBaseFragmentActivity.common_success=success;
            NgageBaseFragmentActivity.common_error=error;
            UtilFunctions.getInstance().showPermissionDesc(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1111,null);
            // A cancelled task skips onPostExecute, so no call screen opens for this request.
            cancel(true);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        if (!isCancelled()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                selfJid = jsonObject.getString("account_xmpp_id");
                f_xmpp_id = jsonObject.getString("f_xmpp_id");

                // The session id is both sent as the message body and passed to the outgoing call,
                // so the message and the call screen carry the same id.
                session_id = String.valueOf(UtilFunctions.randomString(10));
                String public_key = UtilFunctions.getInstance().getPublicKeyBYJid(f_xmpp_id);
                App.isScreenShare = true;

                ChatMessages chatMessages = new ChatMessages();
                CreateChatMessage sender = new CreateChatMessage(false, selfJid, f_xmpp_id);

                chatMessages.setBody(session_id);
                String crypt_key = CryptoHelper.generateCryptKey();
                String iv_key = CryptoHelper.generateIVKey();
                chatMessages.setCryptKey(crypt_key);
                chatMessages.setIv_parameter_ym(iv_key);
                chatMessages.setEnc_version(2);

                chatMessages.setSubject("screenshare");
                chatMessages.setSender(selfJid);
                chatMessages.setReciever(f_xmpp_id);
                chatMessages.setPublic_key_RSA(public_key);
                sender.sendChatMessage(chatMessages, true,false);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String aVoid) {
        super.onPostExecute(aVoid);

        // The last argument marks the outgoing call as a screen share, and the request JSON and
        // callbacks are handed on so the call screen can report back.
        Intent intent = CallHandler.startOutgoingCall(context, session_id, "screenshare", f_xmpp_id, selfJid, "Anonymous", false,json,success,error,true);
        context.startActivity(intent);
    }
}
