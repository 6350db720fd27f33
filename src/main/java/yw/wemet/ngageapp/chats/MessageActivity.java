package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import yw.wemet.ngageapp.NavigationActivity;

/**
 * Entry to a conversation. It records who the open chat is with (chatPartner, the partner's jid)
 * and the name shown in its headers, then opens the chat screen with the same extras.
 */
public class MessageActivity extends Activity {

    /** jid of the partner of the conversation opened last */
    public static String chatPartner;
    /** name shown for that conversation */
    public static String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("broadcast", false)) {
            // A broadcast list has no single partner; it is named by its list name.
            chatPartner = null;
            name = intent.getStringExtra("GN");
        } else {
            chatPartner = intent.hasExtra("RECEIVER_XMPP") ? intent.getStringExtra("RECEIVER_XMPP")
                    : intent.getStringExtra("jid");
            name = intent.getStringExtra("chat_name");
        }

        Intent chat = new Intent(this, NavigationActivity.class);
        if (intent.getExtras() != null) {
            chat.putExtras(intent.getExtras());
        }
        startActivity(chat);
        finish();
    }
}
