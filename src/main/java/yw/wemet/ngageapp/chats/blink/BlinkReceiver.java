/*
 * Handles the "ngage.blink" broadcast for one message. It reads packetId, jid, cryptkey and
 * subject from the intent and updates the stored chat row through ChatDatabaseHelper. For media
 * messages it also deletes the media files, then posts a BlinkEvent carrying the packet id on the
 * message bus for that jid.
 */
package yw.wemet.ngageapp.chats.blink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.deletemodel.DeleteManager;
import yw.wemet.ngageapp.eventbus.chat.BlinkEvent;
import yw.wemet.ngageapp.util.AppUtils;

public class BlinkReceiver extends BroadcastReceiver
{
    public static String BLINK_ACTION = "ngage.blink";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String id = intent.getStringExtra("packetId");
        String jid = intent.getStringExtra("jid");
        String cryptkey = intent.getStringExtra("cryptkey");
        String subject = intent.getStringExtra("subject");

        ChatDatabaseHelper chatDatabaseHelper = new ChatDatabaseHelper(context);
        chatDatabaseHelper.updateChatForBlink(id, cryptkey);

        if (intent.getBooleanExtra("isMedia", false))
        {
            try
            {
                // A failed media deletion is only printed, so the BlinkEvent below is still
                // posted.
                DeleteManager.getInstance().deleteMediafiles(subject, intent.getStringExtra("path"));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        BlinkEvent blinkMessage = new BlinkEvent(id);
        AppUtils.postOnMessageBus(blinkMessage, jid);


    }
}
