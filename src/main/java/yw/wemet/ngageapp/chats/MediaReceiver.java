/*
 * Reacts to media transfer broadcasts according to their "type" extra and passes the attached chat
 * message on. The message is read from the "chatObj" parcelable and serialised with Gson limited
 * to @Expose fields. For "MediaError", "queued" and "downloaded", the resulting JSON goes to
 * UtilFunctions.bridgeResponse under "onMessage". An "uploaded" message is sent through
 * NavigationActivity.chatme when that is set. Other types do nothing.
 */
package yw.wemet.ngageapp.chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class MediaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, final Intent intent) {
        Log.v(MediaReceiver.class.getSimpleName(), "in onReceive()");

        // The intent must carry extras; a missing "type" ends handling before any parsing.
        String op = intent.getExtras().getString("type");
        if (op == null) {
            return;
        }
        // Only fields marked @Expose are included in the JSON sent over the bridge.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        final ChatMessages chatObject = intent.getParcelableExtra("chatObj");
        switch (op) {
            case "MediaError":
                try {
                    if (intent.hasExtra("error_msg") && !StringUtils.isNullOrEmpty(intent.getStringExtra("error_msg"))) {
                        // The toast is posted to the main looper so it appears on the UI thread.
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainApp.getAppContext(), intent.getStringExtra("error_msg"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    UtilFunctions.bridgeResponse("onMessage", gson.toJson(chatObject));
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                break;
            // Both statuses forward the same message JSON unchanged.
            case "queued":
            case "downloaded":
                UtilFunctions.bridgeResponse("onMessage", gson.toJson(chatObject));
                break;

            case "uploaded":
                try {
                    // If the chat connection object is not set, the uploaded message is dropped
                    // silently.
                    if (NavigationActivity.chatme != null) {
                        NavigationActivity.chatme.sendChatMessage(chatObject, false, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
