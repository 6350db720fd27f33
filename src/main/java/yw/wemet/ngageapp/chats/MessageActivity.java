/*
 * Works as a pass-through screen: onCreate records the open conversation in static fields that
 * other code reads, copies every incoming extra into an intent for NavigationActivity with
 * toMessage set, starts it and finishes at once. Separately, checkforTemplateMessage stores the
 * template map that chkTmplate and getTemplateMessage read, so both see null on an instance where
 * it has not run.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.Sharing.TemplateInvite;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Entry to a conversation. It records who the open chat is with (chatPartner, the partner's jid)
 * and the name shown in its headers, then opens the chat screen with the same extras, as a
 * conversation to open (toMessage), a group's (isgroup) when it is a group thread's.
 */
public class MessageActivity extends Activity {

    /** jid of the partner of the conversation opened last */
    public static String chatPartner;
    /** name shown for that conversation */
    public static String name;
    /** true once a sticker screen has sent a sticker into the open conversation */
    public static boolean isStickerSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("broadcast", false)) {
            // A broadcast list has no single partner; it is named by its list name, and the chat
            // screen opens it under that name, the one its messages are kept under, and shows it.
            chatPartner = null;
            name = intent.getStringExtra("GN");
            // Writing into the incoming intent means the extras copied below carry the list name
            // as both jid and chat_name.
            intent.putExtra("jid", name);
            intent.putExtra("chat_name", name);
        } else {
            // RECEIVER_XMPP wins over jid when both are present; with neither, chatPartner ends up
            // null.
            chatPartner = intent.hasExtra("RECEIVER_XMPP") ? intent.getStringExtra("RECEIVER_XMPP")
                    : intent.getStringExtra("jid");
            name = intent.getStringExtra("chat_name");
        }

        Intent chat = new Intent(this, NavigationActivity.class);
        // An intent without extras gives null here; the chat screen then gets only toMessage, and
        // isgroup is never set because thread is absent too.
        if (intent.getExtras() != null) {
            chat.putExtras(intent.getExtras());
        }
        chat.putExtra("toMessage", true);
        if (intent.hasExtra("thread")) {
            chat.putExtra("isgroup", true);
        }
        startActivity(chat);
        // Finishing right after startActivity means Back from the chat screen does not land on
        // this empty screen.
        finish();
    }

    /** The invitation templates, once received; null until then. */
    private HashMap<String, List<TemplateInvite>> hmTemplate;

    /**
     * @return true while no invitation templates have been received
     */
    public boolean chkTmplate() {
        return hmTemplate == null;
    }

    public HashMap<String, List<TemplateInvite>> getTemplateMessage() {
        return hmTemplate;
    }

    /**
     * Keeps the templates and lets the user pick one of those of kind flag; the picked text, with
     * the referral link and code, goes by SMS to number.
     */
    public void checkforTemplateMessage(HashMap<String, List<TemplateInvite>> templateMap, final String number, int flag) {
        hmTemplate = templateMap;
        // With no templates of kind flag no dialog opens, but the map is still kept, so chkTmplate
        // now returns false.
        List<TemplateInvite> templates = UtilFunctions.getDefaultMessage(templateMap, flag, this);
        if (templates == null || templates.isEmpty()) {
            return;
        }
        new SocialPlatform().showListDialog(this, new SocialPlatform.IInviteFriends() {
            @Override
            public void onSelectMessage(TemplateInvite msg) {
                // A template without text falls back to a welcome line; then come a space, the
                // link, '=' and the code.
                String text = msg.getTemplateMessage() == null ? "Welcome to " + Constants.APP_NAME : msg.getTemplateMessage();
                text += " " + UtilFunctions.getRefferelLink(MessageActivity.this) + "="
                        + UtilFunctions.getReffererCode(MessageActivity.this);
                // ACTION_SENDTO with an smsto: uri opens a messaging app for number with sms_body
                // filled in.
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
                sms.putExtra("sms_body", text);
                startActivity(sms);
            }
        }, templates);
    }
}
