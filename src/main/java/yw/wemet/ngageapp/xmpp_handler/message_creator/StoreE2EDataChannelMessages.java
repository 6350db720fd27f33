/*
 * Stores one end-to-end data channel chat message held in the shared builder in the local chat
 * database, and prepares the matching recent-chat entry. populateBuilder runs first. After the
 * duplicate check, it reads the partner's row from the recent table joined with the contact table,
 * and copies unread count, category, display name, stealth, privacy, block status and column3 into
 * the builder. storeMessage then inserts a chats row, builds a ChatMessages object from the new
 * row id and, when the builder asks for it, a RecentChat. The integer state carries progress
 * between these calls: -1 stops everything, 0 allows the insert, 1 follows a successful insert and
 * 2 follows the recent-chat build.
 */
package yw.wemet.ngageapp.xmpp_handler.message_creator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;

import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.privacysettings.Privacy;
import yw.wemet.ngageapp.privacysettings.PrivacySetting;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class StoreE2EDataChannelMessages extends AbstractMessageStore {

    /**
     * The same context also goes to the superclass constructor; createRecentChat uses this field
     * for privacy settings, the scramble lookup and color resources.
     */
    public Context context = null;

    public StoreE2EDataChannelMessages(Context context, AbstractMessageBuilder builder) {
        super(context, builder);
        this.context = context;
        // Every later step reads and writes this same configBuilder instance, so values set in
        // populateBuilder are what storeMessage and createRecentChat see.
        configBuilder = builder;
    }

    @Override
    public void createDbConnection() {
        try {
            // On failure db is not assigned here, and setting state to -1 makes storeMessage
            // return at once instead of using it.
            db = new Chat_Db_Helper().getChatDb()
                    .getWritableDatabase();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            state = -1;
        }
    }

    @Override
    public void isDelay() {
    }

    @Override
    public void populateBuilder() {

        // The duplicate check can leave state at -1, in which case no lookups are made and the
        // builder keeps its incoming values.
        isDuplicate();
        if (state == -1) return;


        String chatPartner = "";
        // The partner is the receiver for outgoing messages and the sender for incoming ones.
        if (configBuilder.isMine) {
            chatPartner = configBuilder.receiver;
        } else {
            chatPartner = configBuilder.sender;
        }

        // A message whose partner JID is the user's own is looked up under the receiver instead,
        // whatever isMine says.
        if(configBuilder.chatPartnerJid.equalsIgnoreCase(UtilFunctions.getSelfXMPPID())){
            chatPartner = configBuilder.receiver;
        }


        int unread = 0;
        int category = 0;
        String mobileName = null;
        String contact_name = null;
        String mediaPath = null;
        String privacy = null;
        String stealth = null;
        String blink = null;
        String column3 = null;
        int blockStatus = 0;

        // The left join keeps the recent row even when no contact entry matches. The CASE prefers
        // the contact's public_privat_status and falls back to the recent row's public_status when
        // the contact value is null.
        String query = " select re.[unread_count], re.[mediaLocalPath], re.[blink_interval], re.["
                + Chat_Db_Helper.BLOCK_STATUS
                + "], re.[column1], re.[column2], re.[column3],  ng.StealthMode,  ng.contact_username , ng.contact_no ,"
                + " CASE when ng.[public_privat_status] is null  then re.[public_status]  else ng.[public_privat_status] "
                + " End as public_privat_status from [recent] as re left join [ngagecon] as ng on "
                + " re.[packetID] = ng.[xmpp_jid]where re.[packetID] = ? ";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(chatPartner)});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read.
                cursor.moveToFirst();
                unread = cursor.getInt(cursor
                        .getColumnIndex("unread_count"));
                category = cursor.getInt(cursor
                        .getColumnIndex("column1"));

                mediaPath = cursor.getString(cursor
                        .getColumnIndex("mediaLocalPath"));

                mobileName = cursor.getString(cursor
                        .getColumnIndex("contact_no"));

                contact_name = cursor.getString(cursor
                        .getColumnIndex("contact_username"));

                // getInt yields 0 for a null StealthMode, so once a row is found stealth is never
                // null and the blink fallback below applies only when no row exists.
                stealth = String.valueOf(cursor.getInt(cursor.getColumnIndex("StealthMode")));

                privacy = cursor
                        .getString(cursor
                                .getColumnIndex("public_privat_status"));

                blink = cursor.getString(cursor
                        .getColumnIndex("blink_interval"));

                blockStatus = cursor.getInt(cursor
                        .getColumnIndex(Chat_Db_Helper.BLOCK_STATUS));


                column3 = cursor.getString(cursor
                        .getColumnIndex("column3"));

                // An unread message with the counter shown adds one to the stored count: a recent
                // row holding 4 gives 5, and with no row the count starts at 0 and becomes 1.
                if (configBuilder.readStatus != null
                        && configBuilder.readStatus.equalsIgnoreCase("0")
                        && configBuilder.showCounter) {
                    unread = unread + 1;
                }
            } else {
                if (configBuilder.readStatus != null
                        && configBuilder.readStatus.equalsIgnoreCase("0")
                        && configBuilder.showCounter) {
                    unread = unread + 1;
                }
            }
            configBuilder.unreadCount = unread;
            configBuilder.category = category;

            // Without a contact number, the name falls back to the local part parsed from the
            // partner JID.
            if (mobileName == null) {
                mobileName = StringUtils
                        .parseName(configBuilder.chatPartnerJid);
            }

            // Categories 0 and 1 pick the contact name when present, otherwise the mobile name or
            // the recent row's media path; any other category leaves chatPartnerName as it was.
            // isuser records whether a contact name was found and is read by storeMessage, so
            // storeMessage depends on this method having run.
            if (category == 0) {
                if (contact_name != null) {
                    configBuilder.chatPartnerName = contact_name;
                    isuser = true;
                } else {
                    configBuilder.chatPartnerName = mobileName;
                    isuser = false;
                }
            } else if (category == 1) {
                if (contact_name != null) {
                    configBuilder.chatPartnerName = contact_name;
                    isuser = true;
                } else {
                    configBuilder.chatPartnerName = mediaPath;
                    isuser = false;
                }
            }
            if (blink == null) {
                blink = "0";
            }
            // stealth mode of the contact, else the blink interval of the recent entry
            configBuilder.stealth = Integer.parseInt(stealth == null ? blink : stealth);

            // A null privacy or column3 keeps whatever the builder already held rather than
            // overwriting it with null.
            configBuilder.publicStatus = privacy == null ? configBuilder.publicStatus : privacy;
            configBuilder.blockStatus = blockStatus;
            configBuilder.column3 = column3 == null ? configBuilder.column3 : column3;

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


    }

    @Override
    public void storeMessage() {
        // A state of -1 from the connection or duplicate check skips both the insert and the
        // recent-chat step.
        if (state == -1) return;
        try {
            if (state == 0) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("flag", configBuilder.chatFlag);
                    values.put("sender", configBuilder.sender);
                    values.put("reciever",
                            configBuilder.receiver);
                    values.put("time", configBuilder.time);
                    values.put("message", configBuilder.message);
                    values.put("subject", configBuilder.subject);
                    values.put("mediaLocalPath",
                            configBuilder.chatMediaPath);
                    values.put("read_status", configBuilder.readStatus);

                    // For incoming messages, the stored delivery status depends on the
                    // readStatuspr preference, default "2". "0" keeps the builder's status; "1"
                    // keeps it only for known contacts and otherwise stores 3; "2" always stores
                    // 3; any other value leaves the column unset.
                    if (!configBuilder.isMine) {
                        String readstatpref = PreferenceManager
                                .getDefaultSharedPreferences(MainApp
                                        .getInstance()).getString(
                                        "readStatuspr", "2");
                        if (readstatpref.equalsIgnoreCase("0")) {
                            values.put("delivery_status",
                                    configBuilder.deliveryStatus);
                        } else if (readstatpref.equalsIgnoreCase("1")) {
                            if (isuser) {
                                values.put(
                                        "delivery_status",
                                        configBuilder.deliveryStatus);
                            } else {
                                values.put(
                                        "delivery_status", 3);
                            }
                        } else if (readstatpref.equalsIgnoreCase("2")) {
                            values.put("delivery_status", 3);
                        }
                    } else {
                        values.put("delivery_status",
                                configBuilder.deliveryStatus);
                    }
                    values.put("packetID", configBuilder.packetId);
                    values.put("blink_interval",
                            configBuilder.blinkInterval);
                    values.put("grp_sender", configBuilder.grpSender);
                    values.put(Chat_Db_Helper.COLUMN_SENDERNAME,
                            configBuilder.scheduleTime);
                    values.put("public_status",
                            configBuilder.publicStatus);
                    values.put("greet_seen",
                            configBuilder.greetSeen);
                    values.put("IsTranslated",
                            configBuilder.translated);
                    values.put("sequence_id",
                            configBuilder.sequenceId);
                    values.put("show", configBuilder.show);
                    values.put("deleted", configBuilder.deleted);
                    values.put("extract", configBuilder.extract);
                    values.put("file_size", configBuilder.fileSize);
                    values.put("schedule_status", configBuilder.scheduleStatus);
                    if (configBuilder.cryptKey != null) {
                        // The message key is stored RSA-encrypted under the public key looked up
                        // by the user's own mobile number; with no key the column is left out.
                        values.put("yek", CryptoHelper.encryptWithRSA(configBuilder.cryptKey, CryptoHelper.getPublicKey((UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())))));
                    }
                    values.put("is_encrypted", configBuilder.isEncrypted);

                    // SQLiteDatabase.insert returns the new row id, or -1 on failure. Only a
                    // positive id creates the ChatMessages object and advances state to 1, so a
                    // failed insert also skips the recent-chat step.
                    long packetId = db.insert(
                            "chats", null, values);
                    if (packetId > 0) {
                        chat = createChatMessage(packetId);
                        state = 1;
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }


            // The recent entry is built only after a stored message and only when updateRecent is
            // set. checkIfSelfMessage must run first because it rewrites the partner JID and
            // unread count that createRecentChat reads.
            if (state == 1 && configBuilder.updateRecent) {
                checkIfSelfMessage();
                try {
                    recentChat = createRecentChat();
                    state = 2;
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    @Override
    public void showNotification() {
    }

    /**
     * For a message to oneself, the recent entry is keyed by the receiver and the one unread added
     * in populateBuilder is taken back, so 5 returns to 4; showCounter is then cleared.
     */
    private void checkIfSelfMessage() {
        if (configBuilder.chatPartnerJid.equalsIgnoreCase(UtilFunctions.getSelfXMPPID())) {
            configBuilder.chatPartnerJid = configBuilder.receiver;
            if (configBuilder.readStatus != null
                    && configBuilder.readStatus.equalsIgnoreCase("0")
                    && configBuilder.showCounter) {
                configBuilder.unreadCount = configBuilder.unreadCount - 1;
            }
            configBuilder.showCounter = false;
        }
    }

    @Override
    public void updateUI() {
    }

    /**
     * Builds the recent-list entry from builder fields: the id comes from recentFlag, packetID
     * from the partner JID and chatId from the message packet id.
     */
    public RecentChat createRecentChat() {
        RecentChat rct = new RecentChat();
        rct.setId(String.valueOf(configBuilder.recentFlag));

        // A subject containing "safe" hides the text behind a fixed label; otherwise the text is
        // decrypted with cryptKey when one is present.
        if (configBuilder.subject != null && configBuilder.subject.contains("safe")) {
            rct.setMessage("Safe Chat");
        } else {
            rct.setMessage(configBuilder.cryptKey == null ? configBuilder.message : CryptoHelper.decryptString(configBuilder.message, configBuilder.cryptKey));
        }
        rct.setCryptKey(configBuilder.cryptKey);
        rct.setSender(configBuilder.sender);
        rct.setReciever(configBuilder.receiver);
        rct.setSubject(configBuilder.subject);
        rct.setDatetime(String.valueOf(configBuilder.time));
        rct.setPacketID(configBuilder.chatPartnerJid);
        rct.setChatId(configBuilder.packetId);
        // The display name chosen in populateBuilder goes into the media path field.
        rct.setMediaPath(configBuilder.chatPartnerName);
        rct.setReadStatus(configBuilder.readStatus);
        rct.setAvatar(configBuilder.avatar);
        // Profile photo privacy is flagged only when the partner's setting is NOBODY.
        if (Privacy.NOBODY == PrivacySetting.getInstance(context).getPrivacy(PrivacySetting.
                Type.PROFILEPHOTO, configBuilder.chatPartnerJid)) {
            rct.setProfilePrivacy(true);
        } else {
            rct.setProfilePrivacy(false);
        }

        rct.setDeliveryStatus(configBuilder.deliveryStatus);
        rct.setPublicstatus(configBuilder.publicStatus);

        // With a theme, its list text color is used only if it is non-empty; otherwise no color is
        // set. Without a theme, a random color resource is resolved through the context.
        if (NgageApplication.getInstance().getThemeClass() != null) {

            if (NgageApplication.getInstance().getThemeClass() != null
                    && NgageApplication
                    .getInstance()
                    .getThemeClass()
                    .getList_prof_txtclr() != null && !NgageApplication.getInstance().getThemeClass().getList_prof_txtclr().equalsIgnoreCase("")) {
                rct.setRandomColor(Color.parseColor(NgageApplication.getInstance().getThemeClass()
                        .getList_prof_txtclr()));
            }
        }else {
            rct.setRandomColor(context.getResources().getColor(UtilFunctions
                    .getInstance().getRandomColor(null)));

        }

        rct.setScrambleChat(UtilFunctions.getInstance().
                isScrambleChat(context, configBuilder.chatPartnerJid));

        rct.setUnreadCounter(String.valueOf(configBuilder.unreadCount));
        // The blink interval shown is the stealth value computed in populateBuilder.
        rct.setBlinkInterval(String.valueOf(configBuilder.stealth));
        return rct;
    }

    /**
     * Maps the builder onto a ChatMessages object whose id is the inserted chats row id narrowed
     * to int; the sender name is the partner display name and the type is always CHAT.
     */
    public ChatMessages createChatMessage(long packetId) {
        ChatMessages message = new ChatMessages();
        message.setMine(configBuilder.isMine);
        message.setId((int) packetId);
        message.setFlag(configBuilder.chatFlag);
        message.setSender(configBuilder.sender);
        message.setReciever(configBuilder.receiver);
        message.setTime(configBuilder.time);
        message.setchatTime(Long.valueOf(configBuilder.time));
        message.setMessage(configBuilder.message);
        message.setSubject(configBuilder.subject);
        message.setPacketID(configBuilder.packetId);
        message.setMediaPath(configBuilder.chatMediaPath);
        message.setReadStatus(configBuilder.readStatus);
        message.setGrpSender(configBuilder.grpSender);
        // A null thumbnail is not set on the message.
        if (configBuilder.thumbnail != null) {
            message.setThumbnail(configBuilder.thumbnail);
        }
        message.setchatTime(Long.valueOf(message.getTime()));
        message.setSenderName(configBuilder.chatPartnerName);
        message.setChatType(ChatType.CHAT);
        message.setCryptKey(configBuilder.cryptKey);
        message.setIsEncrypted(configBuilder.isEncrypted);
        return message;
    }
}
