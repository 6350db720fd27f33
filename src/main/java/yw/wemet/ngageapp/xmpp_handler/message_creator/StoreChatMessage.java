/*
 * Stores one chat message described by the shared configBuilder in the local chats table, then
 * sends it on to the open chat screen, to a bridge callback and to the notification system. The
 * steps talk to each other through the inherited state field: createDbConnection sets -1 on
 * failure, and every later step then returns early. storeMessage runs only at state 0 and sets 1
 * once a row and a decrypted ChatMessages exist. updateUI sets 3 or 6, and showNotification acts
 * only at 6 and sets 4 after posting. populateBuilder fills in the partner name, uid, avatar,
 * public key and self privacy from the database, and isDelay can turn the subject into a
 * missed-call kind, so both must run before the notification step reads those fields.
 */
package yw.wemet.ngageapp.xmpp_handler.message_creator;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.gson.GsonBuilder;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.ContactSyncing;
import yw.wemet.ngageapp.background_detecter.BackgroundDetecter;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chat_util.PrivacyFeature;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.eventbus.UIEventBus.SendMessageForUIChangeEvent;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.notification.utility.NotificationItem;
import yw.wemet.ngageapp.notification.utility.NotificationManager;
import yw.wemet.ngageapp.notification.utility.NotificationMsg;
import yw.wemet.ngageapp.notification.utility.NotificationText;
import yw.wemet.ngageapp.notification.utility.SafeAppNotificationUtil;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Works in steps on the inherited configBuilder, db, state, chat and isuser fields, so one
 * instance handles exactly one message.
 */
public class StoreChatMessage extends AbstractMessageStore {
    public Context context;
    /**
     * When the message is not deleted, these subjects are notified through createOtherNotification
     * with their body as received, without RSA and key decryption.
     */
    public static String[] replyNotificationIgnoreList = new String[]{"html_notify", "marketing_text"};

    public StoreChatMessage(Context context, AbstractMessageBuilder abstractMessageBuilder) {
        super(context, abstractMessageBuilder);
        this.context = context;
        this.configBuilder = abstractMessageBuilder;
    }

    @Override
    public void storeMessage() {
        // A failed database connection leaves state at -1, and then nothing is written.
        if (state == -1)
            return;
        try {
            // Only a fresh instance at state 0 stores, so a repeat call after success (state 1 or
            // higher) never inserts a second row.
            if (state != 0) return;
            ContentValues values = new ContentValues();
            values.put("sender", configBuilder.sender);
            values.put("reciever", configBuilder.receiver);
            // A deleted flag of "1" stores an empty body, so the content of a deleted message is
            // not kept in the row.
            values.put("message",
                    (configBuilder.deleted != null && configBuilder.deleted.equalsIgnoreCase("1")) ? "" : configBuilder.message);
            values.put("subject", configBuilder.subject);
            if (!StringUtils.isNullOrEmpty(configBuilder.chatMediaPath))
                values.put("mediaLocalPath", configBuilder.chatMediaPath);
            // The matches are substrings, so any subject that contains one of these words, not
            // just an exact match, gets its track value stored.
            if (configBuilder.subject.contains("app_theme") || configBuilder.subject.contains("collage")
                    || configBuilder.subject.contains("gif")
                    || configBuilder.subject.contains("personal_stickers_other")
                    || configBuilder.subject.contains("personal_greetings_other")
                    || configBuilder.subject.contains("discover_me")
                    || configBuilder.subject.contains("komime")) {
                values.put("track", configBuilder.track);
            }
            // Incoming messages follow the "readStatuspr" preference, which defaults to "2": "0"
            // keeps the builder's status, "1" keeps it only when isuser is set and otherwise
            // forces 3, and "2" always forces 3. Any other value leaves delivery_status out of the
            // row.
            if (!configBuilder.isMine) {//Check read status
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
                String setting = preferences.getString("readStatuspr", "2");
                if (setting.equalsIgnoreCase("0")) {
                    values.put("delivery_status", configBuilder.deliveryStatus);
                } else if (setting.equalsIgnoreCase("1")) {
                    if (isuser) {
                        values.put("delivery_status", configBuilder.deliveryStatus);
                    } else {
                        values.put("delivery_status", 3);
                    }
                } else if (setting.equalsIgnoreCase("2")) {
                    values.put("delivery_status", 3);
                }
            } else {
                values.put("delivery_status", configBuilder.deliveryStatus);
            }
            values.put("packetID", configBuilder.packetId);
            values.put("blink_interval", configBuilder.blinkInterval);
            values.put("grp_sender", configBuilder.grpSender);
            values.put(Chat_Db_Helper.COLUMN_SENDERNAME, configBuilder.scheduleTime);
            values.put("public_status", configBuilder.publicStatus);
            values.put("greet_seen", configBuilder.greetSeen);
            values.put("sequence_id", configBuilder.sequenceId);
            values.put("schedule_status", configBuilder.scheduleStatus);
            values.put(Chat_Db_Helper.COLUMN_RECEIVERNAME, configBuilder.email);
            values.put("metadata", configBuilder.metaData);
            values.put("IsTranslated", configBuilder.translated);
            values.put("show", configBuilder.show);
            values.put("extract", configBuilder.extract);
            values.put("file_size", configBuilder.fileSize);
            if (!StringUtils.isNullOrEmpty(configBuilder.f_privacy)) {
                values.put("partner_privacy", configBuilder.f_privacy);
            }
            if (!StringUtils.isNullOrEmpty(configBuilder.s_privacy)) {
                values.put("self_privacy", configBuilder.s_privacy);
            }
            values.put("yek", configBuilder.cryptKey);
            // Only a value other than "0" is written, so a "0" falls back to the column's default
            // in the row.
            if (!configBuilder.deleted.equals("0")) {
                values.put("deleted", configBuilder.deleted);
            }
            values.put("is_encrypted", configBuilder.isEncrypted);
            if (configBuilder.extra != null) {
                values.put("extra", configBuilder.extra);
            }

            if (configBuilder.co_owner != null) {
                values.put("co_owner_json", configBuilder.co_owner);
            }

            values.put("read_status", configBuilder.readStatus);
            values.put("version", configBuilder.version);
            values.put("modified_time", configBuilder.modified_time);
            // Concatenating with "" stores the numeric encVersion as text, for example 2 becomes
            // "2".
            values.put("enc_version", "" + configBuilder.encVersion);
            values.put("iv_parameter", configBuilder.iv_parameter);
            // An empty storage type is written as SQL NULL rather than as an empty string.
            values.put("storage_type", StringUtils.isNullOrEmpty(configBuilder.storage_type) ? null : configBuilder.storage_type);
            if (configBuilder.cloud_version != null)
                values.put("cloud_version", configBuilder.cloud_version);

            // The thumbnail goes into chatThumb keyed by packetId before the chats row exists;
            // callReceiveXmpp later left-joins chatThumb on this key to pick up thumbData.
            if (!StringUtils.isNullOrEmpty(configBuilder.thumbnail))
                insertThumbnail(0, configBuilder.packetId, configBuilder.sender,
                        configBuilder.receiver, configBuilder.thumbnail);

            //update when a version is set (falling back to insert), else insert new message
            long insertId = 0;
            // A version other than null or "0" means the row may already exist, so it is updated
            // in place by packetID. flag and time are set only on the insert paths, so an update
            // keeps the row's original flag and time.
            if (configBuilder.version != null && !configBuilder.version.equals("0")) {
                insertId = db.update("chats", values, "packetID = ?",
                        new String[]{configBuilder.packetId});
                // On this path insertId holds the number of rows update changed, not a row id; 0
                // means no row had this packetID, so the method falls back to a full insert.
                if (insertId == 0) {
                    values.put("flag", configBuilder.chatFlag);
                    values.put("time", configBuilder.time);
                    insertId = db.insert("chats", null, values);
                } else {
                    // The count returned by update (usually 1) is replaced by the real rowid,
                    // because createChatMessage uses the value as the message id. If the lookup
                    // finds nothing, the count stays in insertId.
                    Cursor idCursor = db.rawQuery("SELECT rowid FROM chats WHERE packetID = ?",
                            new String[]{configBuilder.packetId});
                    if (idCursor != null) {
                        if (idCursor.moveToFirst())
                            insertId = idCursor.getLong(0);
                        idCursor.close();
                    }
                }
            } else {
                values.put("flag", configBuilder.chatFlag);
                values.put("time", configBuilder.time);
                insertId = db.insert("chats", null, values);
            }
            // db.insert returns -1 on failure, so only a positive id leads to the ChatMessages
            // object and to state 1.
            if (insertId > 0) {
                chat = createChatMessage(insertId);
                if (chat != null) {
                    state = 1;
                }
            } else {
                PrintUtil.printDbLog("StoreChatMessage :: Could not insert received xmpp message in chats table " + configBuilder.packetId);
            }
            // state 1 here guarantees that chat was built; the recent-chats row is written only
            // when the builder asks for it.
            if (state == 1 && configBuilder.updateRecent) {
                // RecentChatInteractor decrypts a row without key (column2) through getSecurityAndoid()
                ChatMessages recent = (ChatMessages) chat.clone();
                recent.setMessage(UtilFunctions.getSecurityAndoid().encrypt(chat.getMessage()));
                recent.setPublicStatus(configBuilder.publicStatus);
                db.execSQL(DbQueries.insertOrReplace_recentTable(configBuilder.recentFlag, configBuilder.chatPartnerJid,
                        configBuilder.unreadCount, recent, configBuilder.category, configBuilder.avatar,
                        configBuilder.chatPartnerName, configBuilder.blockStatus, configBuilder.column3));
            }
        } catch (Exception e) {
            // Any failure while building or writing the row leaves state at 0, so updateUI still
            // runs but showNotification will not reach state 6 with a stored row behind it.
            PrintUtil.printStackTrace(e);
            PrintUtil.printDbLog("StoreChatMessage :: Could not insert received xmpp message in chats table " + configBuilder.packetId + e.getMessage());
        }

    }

    @Override
    public void createDbConnection() {
        try {
            if (configBuilder.databaseHelper != null)
                db = configBuilder.databaseHelper.getWritableDatabase();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            state = -1;
        }
    }

    @Override
    public synchronized void populateBuilder() {
        Cursor cursor;
        String chatJid = configBuilder.isMine ? configBuilder.receiver : configBuilder.sender;
        try {
            String query;
            configBuilder.chatPartnerName = "Anonymous";
            if (configBuilder.isGroupChat) {
                // For groups the name comes from the group's row, and the display name of the
                // member who sent the message is looked up separately for the "name : text"
                // prefix.
                query = DbQueries.getGroupData(configBuilder.groupName);
                Chat_DataSource chat_dataSource = new Chat_DataSource(context);
                configBuilder.grpSenderName = chat_dataSource.getName(configBuilder.grpSender);
            } else {
                String contactJid = chatJid;
                if (configBuilder.isGroupChat) {
                    contactJid = configBuilder.grpSender;
                }
                query = DbQueries.getContactData(contactJid);
            }

            cursor = db.rawQuery(query, null);

            // Only the first row is read, and the extra columns only when the query returns more
            // than one. Column 1 must parse as an int: a non-numeric uid throws, and the catch
            // below then leaves isPrivate, avatar, the key and self privacy unset.
            if (cursor != null && cursor.moveToNext()) {
                configBuilder.chatPartnerName = cursor.getString(0);
                if (cursor.getColumnCount() > 1) {
                    configBuilder.uid = Integer.parseInt(cursor.getString(1));
                    configBuilder.isPrivate = cursor.getString(2);
                    configBuilder.avatar = cursor.getString(3);
                    // A group's public key comes from GroupChat_DataSource, not from column 4 of
                    // the query.
                    if (configBuilder.isGroupChat) {
                        GroupChat_DataSource gcd = new GroupChat_DataSource(configBuilder.selfXmpp);
                        configBuilder.senderPublicKey = gcd.getPublicKey(configBuilder.groupName);
                    } else {
                        configBuilder.senderPublicKey = cursor.getString(4);
                    }
                }
            }
            /*Self privacy settings for this chat*/
            String privacyQuery = DbQueries.getSelfPrivacyByPacketid(configBuilder.selfXmpp + "__" + configBuilder.sender);
            cursor = db.rawQuery(privacyQuery, null);

            if (cursor != null && cursor.moveToNext()) {
                configBuilder.self_privacy = cursor.getString(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    @Override
    public void updateUI() {
        if (state == -1)
            return;
        // The sender's chat is open, so the incoming message goes straight to that screen and
        // state becomes 3.
        if (ChatPatner.isChatPatner(configBuilder.sender)) {
            final Message message = new Message();
            message.obj = chat;
            PrintUtil.systemPrint("Msg sent to ui");
            UtilFunctions.postOnUIEventBus(new SendMessageForUIChangeEvent(message, configBuilder.selfXmpp));
            state = 3;
        } else if (ChatPatner.isChatPatner(configBuilder.receiver)) {
            chat.setMine(true);
            final Message message = new Message();
            message.obj = chat;
            PrintUtil.systemPrint("Msg sent to ui");
            UtilFunctions.postOnUIEventBus(new SendMessageForUIChangeEvent(message, configBuilder.selfXmpp));
        }
        // Only messages whose receiver is this account go to the bridge and, through state 6, on
        // to showNotification, which still stays silent when the sender's chat is open in the
        // foreground.
        if (configBuilder.selfXmpp != null && configBuilder.selfXmpp.equals(configBuilder.receiver)) {
            callReceiveXmpp();
            if (!configBuilder.subject.equals("nGageMail"))
                state = 6;
        }

    }

    /**
     * Builds one JSON string in SQLite for the stored message and hands it to the "receiveXMPP"
     * bridge callback; errors and empty results are also reported there as quoted text.
     */
    public void callReceiveXmpp() {

        try {
            // The inner select maps each matching chats row, left-joined with chatThumb, to
            // json_object. The REPLACE turns quoted "{}" into a bare {} so empty privacy objects
            // stay objects. The outer case wraps the result with the own mobile number and JID, or
            // returns an empty envelope when no row matched. The stored key column is sent as
            // "yek_ym", while "yek" is always empty.
            String query = "select case when count(1) > 0 then  " +
                    "'{\"account_address\":\"" + UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), configBuilder.selfXmpp) + "\",\"self_xmpp_id\": \"" + configBuilder.selfXmpp + "\" ," +
                    "\"data_list\":'||final_db_json||'}' else '{\"account_address\":\"\",\"self_xmpp_id\":\"\",\"data_list\":{}}' end as final_db_json from " +
                    "(select REPLACE(data,'\"{}\"','{}') as final_db_json from(select json_object('from',sender,'to',reciever,'body',message,'subject',subject,'packetId',packetid,'ammendId',COALESCE(metadata,''),'grpsender',IFNULL(grp_sender,''),'type',type,'chatsent',time,'stime',time,'yek','','yek_ym',yek,'extra',extra,'track',track,'app_id','6016','platform','android','email','','auth','','thumbdata',thumbData," +
                    "'hash',COALESCE(metadata,''),'s_privacy',COALESCE(json(self_privacy),'{}'),'f_privacy',COALESCE(json(partner_privacy),'{}')) as data,metadata,self_privacy,partner_privacy " +
                    "from(select IFNULL(thumbData,'')as thumbData ,sender,reciever,subject,packetid,message,grp_sender,case when IFNULL(grp_sender,'')<>'' then 'groupchat' else 'chat' end as type,time,yek,nullif(metadata,'')metadata,self_privacy,partner_privacy,IFNULL(track,'') track,IFNULL(extra,'')extra " +
                    "from chats c left join chatThumb ct on ct.packet_id = c.packetid " +
                    "where (c.message = ? or c.packetid = ?))))";
            // String.valueOf turns a null packetId into the text "null". The same value is bound
            // to both placeholders, so a row matches when either its message or its packetid
            // equals it.
            String packetId = String.valueOf(configBuilder.packetId);
            Cursor cursor = db.rawQuery(query, new String[]{packetId, packetId});
            if (cursor != null && cursor.moveToNext()) {
                String chat = cursor.getString(0);
                if (chat != null) {
                    UtilFunctions.bridgeResponse("receiveXMPP", chat);
                } else {
                    UtilFunctions.bridgeResponse("receiveXMPP", "'Data not found in table'");
                }

            }
        } catch (Exception ex) {
            UtilFunctions.bridgeResponse("receiveXMPP", ("'Error occured " + ex + "'"));
            PrintUtil.printStackTrace(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void showNotification() {
        if (state == -1 || configBuilder.subject.equalsIgnoreCase(Subject.CALLREJECTED)
                || configBuilder.subject.equalsIgnoreCase("callaccepted")
                || configBuilder.subject.equalsIgnoreCase(Subject.AUDIOCALL)
                || configBuilder.subject.equalsIgnoreCase(Subject.VIDEOCALL)) {
            PrintUtil.printSiccuraLogFile("Notification : Error state in showNotification() with subject " + configBuilder.subject);
            return;
        }

        if (state == 6 && StringUtils.isNullOrEmpty(configBuilder.amendid)) {
            // Marketing texts skip the already-notified and registration checks and go to
            // NotificationManager with the body as received.
            if (configBuilder.subject.equals("marketing_text")) {
                createNotification(configBuilder.message);
            } else {
                // isNotified keeps one notification per packetId, and an unregistered install gets
                // none. Either case falls through to the privacy check below.
                if (!isNotified(configBuilder.packetId)) {
                    if (UtilFunctions.getInstance().getIsRegistered(context)) {
                        try {
                            String message;
                            // An "extract" message only removes or replaces an earlier
                            // notification and carries no text of its own.
                            if (configBuilder.subject.equals("extract")) {
                                validateExtractAndExpire();
                            } else if (configBuilder.subject.equals("join_ngage")) {
                                createNotification(configBuilder.message, false, true);
                            } else if (Arrays.asList(replyNotificationIgnoreList).contains(configBuilder.subject) && configBuilder.deleted.equals("0")) {
                                createNotification(configBuilder.message, false, false);
                            } else {
                                String priKey;
                                if (!configBuilder.isGroupChat)
                                    priKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(configBuilder.selfXmpp);
                                else {
                                    GroupChat_DataSource dataSource = new GroupChat_DataSource(configBuilder.selfXmpp);
                                    priKey = dataSource.getPrivateKey(configBuilder.groupName);
                                }
                                // The message key arrives Base64-encoded and RSA-encrypted;
                                // version 2 also sends an encrypted IV, while other versions
                                // decrypt with a null IV.
                                String cryptKey = CryptoHelper.decryptWithRSA(Base64.decode(configBuilder.cryptKey, Base64.NO_WRAP), priKey);
                                String iv = null;
                                if (configBuilder.encVersion == 2) {
                                    iv = CryptoHelper.decryptWithRSA(Base64.decode(configBuilder.iv_parameter, Base64.NO_WRAP), priKey);
                                }
                                message = CryptoHelper.decryptString(configBuilder.message, cryptKey, configBuilder.encVersion, iv);
                                createNotification(message, false, true);
                            }
                            // state 4 records a successful post. Any exception above returns at
                            // once and leaves state at 6.
                            state = 4;
                            return;
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                            return;
                        }
                    }
                }
                // Already notified or unregistered: a message that carries partner privacy and a
                // version above 0 is an edit of an existing message, so it is checked for
                // take-back or expiry.
                if (configBuilder.f_privacy != null && configBuilder.version != null && Integer.parseInt(configBuilder.version) > 0) {
                    validateExtractAndExpire();
                }
            }
        }
    }

    /**
     * Decides whether the message withdraws or expires an earlier one. For incoming messages it
     * removes the queued notification, unless an expiry time is set, and posts a take-back
     * notification.
     */
    public void validateExtractAndExpire() {
        String takeBack = "0";
        String expire = "";
        try {
            // For "extract", takeBack is set to "1" before message_id is read, so a missing key
            // still counts as a take-back but leaves packetId unchanged. When the key is there,
            // packetId is switched to the original message so the right notification is removed.
            if (configBuilder.subject.equals("extract")) {
                //handling take back in extract case
                JSONObject jsonObject = new JSONObject(configBuilder.extra);
                takeBack = "1";
                configBuilder.packetId = jsonObject.getString("message_id");
            } else {
                // A missing "tkbk_s" throws before "expr_tm" is read, so both keep their defaults
                // "0" and "" and nothing happens unless the subject is "extract-all".
                JSONObject jsonObject = new JSONObject(configBuilder.f_privacy);
                takeBack = jsonObject.getString("tkbk_s");
            /*Handling expire case*/
                expire = jsonObject.getString("expr_tm");
            }
        } catch (JSONException e) {
            PrintUtil.printSiccuraLogFile("Notification : take back status exception " + e.getMessage());
            e.printStackTrace();
        }

        if (takeBack.equals("1") || !StringUtils.isNullOrEmpty(expire) ||
                configBuilder.subject.equals("extract-all")) {
            if (!configBuilder.isMine) {
                // Notifications for expiring messages stay in the queue; only take-backs without
                // an expiry time remove the entry for this uid and packetId.
                if (StringUtils.isNullOrEmpty(expire)) {//for expire notification not required to validate
                    SafeAppNotificationUtil notificationUtil = SafeAppNotificationUtil.getInstance(MainApp.getInstance());
                    notificationUtil.removeFromQueue(configBuilder.uid, configBuilder.packetId);
                }
                createNotification(null, true, true);
            }
        }
    }

    @Override
    public void isDelay() {
        boolean isDelay = false;
        try {
            isDelay = SmackUtil.isDelay(configBuilder.isoTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //handling missed call notification
        if (isDelay) {
            // Only an audio-call subject becomes "missedaudiocall"; every other delayed subject
            // becomes "missedcall", which createNotification later shows as "Missed Video call".
            String subject = "missedcall";
            if (configBuilder.subject.equals(Subject.AUDIOCALL)) {
                subject = "missedaudiocall";
            }
            configBuilder.performTask = false;
            configBuilder.subject = subject;
        }
    }

    /**
     * Builds a plain NotificationItem for NotificationManager. isPrivate stays true unless the
     * contact's flag is exactly "0".
     */
    public void createNotification(String message) {
        NotificationItem notificationItem = new NotificationItem();
        notificationItem.setMessage(message);
        notificationItem.setSubject(configBuilder.subject);

        boolean isPrivate = true;
        if (configBuilder.isPrivate != null && configBuilder.isPrivate.equalsIgnoreCase("0")) {
            isPrivate = false;
        }
        notificationItem.setPrivate(isPrivate);

        notificationItem.setName(configBuilder.chatPartnerName);
        // The sender label is the part of the partner JID before "@", for example "12345@host"
        // gives "12345".
        notificationItem.setFromName(configBuilder.chatPartnerJid.split("@")[0]);
        notificationItem.setChatType(ChatType.CHAT);

        notificationItem.setExtraInfo(configBuilder.extra);

        NotificationManager.getInstance().createNotification(notificationItem);
    }

    /**
     * Builds either a reply-capable notification (isSafeApp) or a generic one. message holds
     * decrypted text or null, and isTakeBack lets a notification go out even without any text.
     */
    public void createNotification(String message, boolean isTakeBack, boolean isSafeApp) {

        boolean isAppInBackground = BackgroundDetecter.getDetecter().isAppInBackground();
        String chatPartner = ChatPatner.getChatPatner();
        // no notification while the chat with this sender is open in the foreground
        boolean shouldNotify = isAppInBackground
                || StringUtils.isNullOrEmpty(chatPartner)
                || !configBuilder.sender.equals(chatPartner);

        if (!shouldNotify) {
            return;
        }

        if (isSafeApp) {
            SafeAppNotificationUtil notificationUtil = SafeAppNotificationUtil.getInstance(MainApp.getInstance());
            long blinkTime = 0;
            boolean scrambleMessage = false;
            // Scrambling follows the own privacy JSON: only "scmbl_s" equal to "1" turns it on,
            // and bad JSON leaves it off.
            if (configBuilder.self_privacy != null) {
                try {
                    JSONObject jsonObject = new JSONObject(configBuilder.self_privacy);
                    final String SCAMBLEMSG_STATUS = "scmbl_s";
                    String hideMessage = jsonObject.has(SCAMBLEMSG_STATUS) ? jsonObject.getString(SCAMBLEMSG_STATUS) : "";
                    scrambleMessage = hideMessage.equals("1") ? true : false;
                } catch (JSONException e) {
                    PrintUtil.printSiccuraLogFile("Notification : in createNotification exception for scramble message ");
                    e.printStackTrace();
                }
            }

            String messageBody = message;
            String contentMessage = null;
            // This generic text is what stays when the contact is private or the text is
            // scrambled.
            String notifyMessage = "You have received a message";
            if (((configBuilder.isPrivate != null) && configBuilder.isPrivate.equals("1")) || scrambleMessage) {
                // private or scrambled chats keep the generic notification text
            } else {
                int msgId = -1;
                // The subject picks a fixed phrase. "missedaudiocall" maps to 5 ("Missed Voice
                // call") and "missedcall" to 6 ("Missed Video call"). Unknown subjects keep -1 and
                // so leave contentMessage null.
                switch (configBuilder.subject) {
                    case "image":
                        msgId = 0;
                        break;
                    case "audio":
                        msgId = 2;
                        break;
                    case "video":
                        msgId = 3;
                        break;
                    case "poke":
                        msgId = 4;
                        break;
                    case "missedaudiocall":
                        msgId = 5;
                        break;
                    case "missedcall":
                        msgId = 6;
                        break;
                    case "file":
                        msgId = 1;
                        break;
                    case "text":
                        msgId = 11;
                        break;
                    case "privacy_request":
                        msgId = 7;
                        break;
                    case "privacy_response":
                        msgId = 8;
                        break;
                    case "group_created":
                        msgId = 9;
                        break;
                    case "join_ngage":
                        msgId = 10;
                        break;
                    default:
                        break;
                }

                switch (msgId) {
                    case 0:
                        contentMessage = "sent you an image";
                        break;
                    case 1:
                        contentMessage = "Sent you a File";
                        break;
                    case 2:
                        contentMessage = "sent you an audio file";
                        break;
                    case 3:
                        contentMessage = "sent you a video";
                        break;
                    case 4:
                        contentMessage = "poked you";
                        break;
                    case 5:
                        contentMessage = "Missed Voice call";
                        break;
                    case 6:
                        contentMessage = "Missed Video call";
                        break;
                    case 7:
                        contentMessage = "You have received privacy request";
                        break;
                    case 8:
                        contentMessage = "You have received privacy response";
                        break;
                    case 9:
                        // For a new group the body itself is replaced by "<sender name> added you
                        // in group".
                        Chat_DataSource chat_dataSource = new Chat_DataSource(MainApp.getInstance());
                        contentMessage = chat_dataSource.getName(configBuilder.grpSender) + " added you in group";
                        messageBody = contentMessage;
                        break;
                    case 10:
                        try {
                            // The joined contact is parsed from the message, and the builder's
                            // partner JID, uid, key, avatar and name are moved to that contact so
                            // the notification opens a chat with them. Any parse failure drops the
                            // notification completely.
                            JSONObject data = UtilFunctions.getInstance().validateResponse(configBuilder.message);
                            JSONObject contacts = data.getJSONObject("contacts");

                            ContactInfo contactInfo = ContactSyncing.getInstance().parseContactJson(contacts.getJSONObject("contact"), UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), configBuilder.selfXmpp));

                            configBuilder.chatPartnerJid = contactInfo.getJid();
                            configBuilder.uid = Integer.parseInt(contactInfo.getUid());
                            configBuilder.senderPublicKey = contactInfo.getPk();
                            configBuilder.avatar = contactInfo.getPic();

                            Chat_DataSource chat_dataSource_userName = new Chat_DataSource(MainApp.getInstance());
                            configBuilder.chatPartnerName = chat_dataSource_userName.getName(configBuilder.chatPartnerJid);

                            contentMessage = NotificationText.createJoinNgageNotification();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        break;
                    case 11:
                        contentMessage = message;
                        break;
                }

                // With partner privacy present, the real text is shown only when "saf_s" is not
                // "1" and "blnk_tm" is empty or at most 0. blinkTime is "expr_tm" minus the
                // current time, for example 1,000,060,000 minus 1,000,000,000 gives 60,000 ms. A
                // missing expiry gives a negative value, which is later passed as 0.
                if ((contentMessage != null || isTakeBack) && !StringUtils.isNullOrEmpty(configBuilder.f_privacy)) {
                    try {
                        PrivacyFeature privacyFeature = new GsonBuilder().create().fromJson(configBuilder.f_privacy, PrivacyFeature.class);
                        // safe or blinking messages keep the generic notification text
                        if (!"1".equals(privacyFeature.getSaf_s()) && (StringUtils.isNullOrEmpty(privacyFeature.getBlnk_tm()) || Integer.parseInt(privacyFeature.getBlnk_tm()) <= 0)) {
                            notifyMessage = contentMessage;
                        }
                        try {
                            long expireAt = !StringUtils.isNullOrEmpty(privacyFeature.getExpr_tm()) ? Long.parseLong(privacyFeature.getExpr_tm()) : 0L;
                            blinkTime = expireAt - System.currentTimeMillis();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        // Partner privacy that fails to parse falls back to showing the content
                        // text.
                        notifyMessage = contentMessage;
                        e.printStackTrace();
                    }
                } else {
                    notifyMessage = contentMessage;
                }
            }

            // With no text and no take-back nothing is posted, for example for an unknown subject
            // in a chat that is not private.
            if (notifyMessage == null && !isTakeBack) {
                return;
            }

            // Group messages other than group creation get the member's name as a prefix, for
            // example "<sender name> : sent you an image"; a null text stays null.
            if (configBuilder.isGroupChat && (!configBuilder.subject.equals("group_created"))) {
                if (notifyMessage != null)
                    notifyMessage = configBuilder.grpSenderName + " : " + notifyMessage;
            }

            NotificationMsg notificationMsg = new NotificationMsg();
            // The body keeps the decrypted message (or the group-created text), while
            // notifyMessage is what is actually displayed.
            notificationMsg.setMessage(messageBody);

            notificationMsg.setNotifyMessage(notifyMessage);

            notificationMsg.setFrom(configBuilder.chatPartnerName);
            notificationMsg.setJid(configBuilder.chatPartnerJid);
            notificationMsg.setSubject(configBuilder.subject);
            notificationMsg.setF_nid(configBuilder.uid);
            notificationMsg.setGroup(configBuilder.isGroupChat);
            notificationMsg.setGroupName(configBuilder.groupName);
            notificationMsg.setGroupActualName(configBuilder.groupActualName);
            notificationMsg.setData(configBuilder.extra);
            notificationMsg.setSenderPublicKey(configBuilder.senderPublicKey);
            notificationMsg.setAvatar(configBuilder.avatar);
            notificationMsg.setIsPrivate(configBuilder.isPrivate);
            notificationMsg.setPacketId(configBuilder.packetId);
            notificationMsg.setGrpSender(configBuilder.grpSender);

            if (scrambleMessage) {
                notificationMsg.setShowOriginalMessage(false);
            }
            // The title is the group's display name for groups and the partner name otherwise; a
            // non-positive blink time is sent as 0.
            notificationUtil.createReplyNotification(notificationMsg, configBuilder.selfXmpp, configBuilder.packetId,
                    configBuilder.isGroupChat ? configBuilder.groupActualName : configBuilder.chatPartnerName,
                    isAppInBackground, configBuilder.grpSender, blinkTime > 0 ? blinkTime : 0L);
        } else {
            // The non-safe path passes the message and subject as received to
            // createOtherNotification, without any privacy handling.
            SafeAppNotificationUtil notificationUtil = SafeAppNotificationUtil.getInstance(MainApp.getInstance());
            notificationUtil.createOtherNotification(configBuilder.sender, configBuilder.packetId, configBuilder.message, configBuilder.subject, configBuilder.selfXmpp);
        }
    }

    /**
     * Builds the in-memory copy of the stored row that is posted to the UI and the recent-chats
     * table. random is the rowid, narrowed to int, so values beyond the int range wrap.
     */
    public ChatMessages createChatMessage(long random) {
        ChatMessages chat = new ChatMessages();
        chat.setMine(configBuilder.isMine);
        chat.setId((int) random);
        chat.setFlag(configBuilder.chatFlag);
        chat.setSender(configBuilder.sender);
        chat.setReciever(configBuilder.receiver);
        chat.setTime(configBuilder.time);
        chat.setUtcTime(TimeUtil.getUtcFromTimestamp(Long.valueOf(configBuilder.time)));
        try {
            String privateKey;
            if (configBuilder.isGroupChat) {
                GroupChat_DataSource groupChat_dataSource = new GroupChat_DataSource(configBuilder.selfXmpp, configBuilder.databaseHelper);
                privateKey = groupChat_dataSource.getPrivateKey(configBuilder.groupName);
            } else {
                privateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(configBuilder.selfXmpp);
            }

            // Decryption works as in showNotification. On success the decrypted message key and IV
            // are kept on the object; on failure the body falls back to the message as received,
            // with no key set.
            String secretKey = CryptoHelper.decryptWithRSA(Base64.decode(configBuilder.cryptKey, Base64.NO_WRAP), privateKey);
            String ivParamater = null;
            if (configBuilder.encVersion == 2) {
                ivParamater = CryptoHelper.decryptWithRSA(Base64.decode(configBuilder.iv_parameter, Base64.NO_WRAP), privateKey);

            }

            chat.setMessage(CryptoHelper.decryptString(configBuilder.message, secretKey, configBuilder.encVersion, ivParamater));
            chat.setCryptKey(secretKey);
            chat.setIv_parameter_ym(ivParamater);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            chat.setMessage(configBuilder.message);
        }
        chat.setSubject(configBuilder.subject);
        chat.setPacketID(configBuilder.packetId);
        chat.setMediaPath(configBuilder.chatMediaPath);
        chat.setReadStatus(configBuilder.readStatus);
        chat.setGrpSender(configBuilder.grpSender);
        chat.setIsDeleted(configBuilder.deleted);
        if (!StringUtils.isNullOrEmpty(configBuilder.amendid))
            chat.setAmendId(configBuilder.amendid);
        if (configBuilder.thumbnail != null)
            chat.setThumbnail(configBuilder.thumbnail);
        // The sender name comes from the partner lookup, so for groups it holds the group's name
        // rather than the member's.
        chat.setSenderName(configBuilder.chatPartnerName);
        chat.setChatType(ChatType.CHAT);
        chat.setIsEncrypted(configBuilder.isEncrypted);
        chat.setEnc_version(configBuilder.encVersion);
        chat.setPlayTime(configBuilder.mediaPlayTime);
        chat.setDeliveryStatus(configBuilder.deliveryStatus);
        chat.setsPrivacy(configBuilder.s_privacy);
        chat.setfPrivacy(configBuilder.f_privacy);
        return chat;
    }

    /**
     * Adds one chatThumb row keyed by packetId. A failure is only logged, and the chats row is
     * still stored afterwards.
     */
    public void insertThumbnail(long id, String packetId, String senderJid, String recieverJid, String thumbnail) {
        try {
            ContentValues values = new ContentValues();
            values.put("packet_id", packetId);
            values.put("sender_Jid", senderJid);
            values.put("receiver_Jid", recieverJid);
            values.put("thumbData", thumbnail);
            db.insert("chatThumb", null, values);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


}
