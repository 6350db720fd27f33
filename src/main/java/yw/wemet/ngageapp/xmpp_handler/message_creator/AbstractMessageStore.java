/*
 * Stores one chat message in SQLite and, for incoming messages, carries out the follow-up work: a
 * delivery receipt, media auto-download, a UI refresh, a notification and an optional extra task.
 * The connection, builder population, storage, UI and notification steps it calls are implemented
 * outside this class. The fields chat, state, db and configBuilder are shared between these steps.
 * processIncomingMessage fixes the order: connect, stop on ERROR, populate, store, then the side
 * effects. processOutgoingMessage only connects and stores. The receipt is delivered through
 * sendMessage, which is inherited from OutgoingMessage.
 */
package yw.wemet.ngageapp.xmpp_handler.message_creator;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.options.hideApp.SafeAppHelper;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.receiver.task.Task;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;

public abstract class AbstractMessageStore extends OutgoingMessage implements MessageStore {

    /**
     * Starts at DEFAULT. It is checked against ERROR right after the connection step, which ends
     * both process methods, and again before the extra task runs.
     */
    public int state = STATE.DEFAULT;

    public ChatMessages chat = null;
    public RecentChat recentChat = null;
    public GroupRecentChat groupRecentChat=null;

    AbstractMessageBuilder configBuilder;
    boolean isuser=false;
    Task task = null;
    SQLiteDatabase db = null;
    SQLiteDatabase Externaldb = null;
    private SharedPreferences sharedPreferences = null;


    /**
     * Reads the default shared preferences from the application instance rather than from the
     * passed context; they are used later for the media auto-download choice.
     */
    public AbstractMessageStore(Context context, AbstractMessageBuilder configBuilder) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(MainApp.getInstance());

    }

    public void processIncomingMessage() {
        try {
            createDbConnection();
            if (state == STATE.ERROR) {
                return;
            }

            populateBuilder();
            storeMessage();

            // A delivery receipt goes out only when the app reports that the user is registered.
            if (UtilFunctions.getIsRegistered(MainApp.getInstance())) {
                sendDeliveryReceipt();
            }

            // Reads the subject from the stored chat rather than from the builder. A subject of
            // image, video, audio or file, matched in any case, may queue a download.
            String subject = chat.getSubject();

            if (!StringUtils.isNullOrEmpty(subject)) {
                if (subject.equalsIgnoreCase("image")
                        || subject.equalsIgnoreCase("video")
                        || subject.equalsIgnoreCase("audio")
                        || subject.equalsIgnoreCase("file")) {

                    // The application context is used for the connectivity service, so this works
                    // even when there is no current activity.
                    ConnectivityManager conMgr = (ConnectivityManager) MainApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

                    // Nothing is queued without an active network. With one, a setting of "2"
                    // queues on any network type, "1" queues only on Wi-Fi, and the default "0"
                    // queues nothing.
                    if (activeNetwork != null) {
                        String autoDownloadOptions = sharedPreferences.getString("media_auto_download", "0");
                        String downloadoptions = sharedPreferences.getString("media_auto_download", "0");
                        if (downloadoptions.equalsIgnoreCase("2"))
                            NgageApplication.getInstance().putInMediaQueue(chat, "download");

                        else if (autoDownloadOptions.equals("1") && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                            NgageApplication.getInstance().putInMediaQueue(chat, "download");
                        }
                    }
                }
            }
                // Runs for every incoming message that reaches this point, media or not, and comes
                // before the tick and safe-app checks that can end processing early.
                updateUI();

            // When ticks are not allowed for this account, the notification and extra task are
            // skipped; by now the message is already stored and the UI updated.
            if (!UtilFunctions.getInstance().shouldSentTicks(configBuilder.selfXmpp)) {
                return ;
            }

            // A non-zero value from SafeAppHelper also skips the notification and the task.
            if(new SafeAppHelper(MainApp.getInstance()).getRedirectPagerForSafeAppVisible()!=0){
                return ;
            }

            showNotification();

            if (configBuilder.performTask && task != null && state != STATE.ERROR) {
                task.perform();
            }

        } catch (Exception e) {
            // Any exception ends processing after it is printed; steps that already ran are not
            // undone.
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Outgoing messages get no receipt, UI update or notification here, only the connection and
     * storage steps.
     */
    public void processOutgoingMessage() {

        try {

            createDbConnection();

            if (state == STATE.ERROR) {
                return;
            }

            storeMessage();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }


    }

    /**
     * The task runs after the notification, and only when configBuilder.performTask is true.
     */
    public void setAdditionalTask(Task task) {
        this.task = task;
    }

    //Use for the notification Purpose
    public boolean isNotified(String id) {
        // Records the packet id in message_info_table with notification_status 0. A positive row
        // id from the insert means the id was newly recorded, so it returns false; -1 from a
        // rejected insert, or an exception, leaves flag at or below zero and returns true.
        long flag = 0;

        try {

            ContentValues values = new ContentValues();
            values.put("notification_status", 0);
            values.put("packet_id", id);
            flag = db.insert("message_info_table", null, values);

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        if (flag > 0) {
            return false;
        } else {
            return true;
        }

    }

    public int getState() {
        return state;
    }

    public ChatMessages getChat() {
        return chat;
    }

    public RecentChat getRecentChat() {
        return recentChat;
    }

    /**
     * Sets state to ERROR when any chats row has the same packetID, so that later state checks end
     * processing; it returns nothing itself.
     */
    public void isDuplicate() {
        String query = "select id from chats where packetID = ?";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{configBuilder.packetId});

            if (cursor != null && cursor.getCount() > 0) {
                state = STATE.ERROR;
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public boolean isDuplicateMessage() {

        return true;
    }

    /**
     * Returns true when ChatPatner accepts the sender of the stored chat, so chat must already be
     * set.
     */
    public boolean isOpen() {

        if(ChatPatner.isChatPatner(chat.getSender())){
            return true;
        }

        return false;

    }

    public abstract void showNotification();

    public abstract void isDelay();

    //Based on the packet id it will send the delivery receipt to the sender
    public void sendDeliveryReceipt() {

        // No receipt is sent for the user's own messages.
        if(configBuilder.isMine)return;

        if (!UtilFunctions.getInstance().shouldSentTicks(configBuilder.selfXmpp)) {
            return ;
        }

        try {
            DeliveryReceipt deliveryReceipt = new DeliveryReceipt(configBuilder.packetId);
            // The receipt message gets a fresh stanza id, type normal, the acknowledged packet id
            // as its body and the current UTC time.
            Message message = StanzaBuilder.buildMessage(new ChatMessages().getNewStanzaId()).ofType(Message.Type.normal).setBody(configBuilder.packetId).addExtension(deliveryReceipt).setChat_sent(TimeUtil.UTCfromLocalTime()).build();

            // insert into database here
            ContentValues values = new ContentValues();
            values.put("messageId", message.getStanzaId());
            values.put("receipt_id", configBuilder.packetId);
            values.put("tojid", configBuilder.sender);
            values.put("type", "2");

            // Updates first and inserts only when no row matched, so a repeated receipt for the
            // same packet id reuses its Receipt row and records the newest stanza id.
            long flag = db.update("Receipt", values, "receipt_id=?", new String[]{configBuilder.packetId});

            if (flag == 0) {
                flag = db.insert("Receipt", null, values);

            }

            // The receipt is sent only when a row was updated or inserted. In a group chat it goes
            // to grpSender, otherwise to sender.
            if (flag > 0) {

                sendMessage(configBuilder.selfXmpp, configBuilder.isGroupChat ? configBuilder.grpSender : configBuilder.sender, message);
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Progress codes for state; this class only sets or checks DEFAULT and ERROR.
     */
    public static class STATE {
        //default state
        static final int DEFAULT = 0;
        // has created chats db message
        static final int HAS_CREATED_CHAT_MESSAGE = 1;
        // has created recent chats db message
        static final int HAS_CREATED_RECENT_MESSAGE = 2;
        // has updated ui
        static final int HAS_UPDATED_UI = 3;
        // has created notification messages
        static final int HAS_CREATED_NOTIFICATION_MESSAGE = 4;
        // has created extra messages
        static final int EXIT_MESSAGE = 5;
        //has checked all the restriction before show notification;
        static final int HAS_ALOWED_TO_SHOW_NOTIFICATION = 6;
        //error state
        static final int ERROR = -1;
    }
}
