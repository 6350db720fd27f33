/*
 * Builds the list of recent one-to-one conversations from the local chat database and hands it to
 * a presenter. run() calls getRecentChat(), which picks one of four SQL variants based on the
 * limit and offset strings. It maps each cursor row into a RecentChat, decrypting the last message
 * on the way. It then shares the finished list with UpdateManager and passes it to
 * presenter.update. limit and offset are fixed at construction, and setPresenter has to be called
 * before run because the presenter is used without a null check.
 */
package yw.wemet.ngageapp.presenter.interactor;

import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.presenter.Presenter;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class RecentChatInteractor implements UIInteractor {

    /**
     * Page size and start row, spliced as text into the LIMIT and OFFSET clauses; null or empty
     * means that clause is left out.
     */
    String limit = null;
    String offset = null;
    Chat_Db_Helper chat_db_helper;
    SmsDatabaseHelper smsDatabaseHelper;
    Presenter presenter;

    /**
     * Leaves both limit and offset null, so getRecentChat takes the unbounded query and returns
     * every matching conversation.
     */
    public RecentChatInteractor() {
        Log.d("status", "start");
        limit = null;
    }


    /**
     * Example: ("20", "40") yields "LIMIT 20 OFFSET 40", i.e. the 41st to 60th conversations
     * counted from the newest.
     */
    public RecentChatInteractor(String limit,String offset) {
        this.limit = limit;
        this.offset = offset;
    }

    /**
     * Must be set before run(), since getRecentChat ends by calling presenter.update
     * unconditionally.
     */
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Runs the whole load on the calling thread: database read, decryption and presenter callback
     * all happen before run() returns.
     */
    @Override
    public void run() {
        getRecentChat();
    }

    /**
     * Produces a possibly empty, newest-first list and always ends by publishing it to
     * UpdateManager and the presenter, even after a caught error.
     */
    private void getRecentChat() {

        List<RecentChat> chats = new ArrayList<>();

        // If creating a helper throws, the error is only printed; smsDatabaseHelper then keeps its
        // earlier value (null on a first run), and the resulting exception in the next block is
        // caught there.
        try {
            chat_db_helper = new Chat_Db_Helper();
            smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.getMyDatabasePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = smsDatabaseHelper.getReadableDatabase();

            String query = null;

            // Chooses the paging clause: both set gives LIMIT n OFFSET m, only limit gives LIMIT
            // n, and only offset gives LIMIT -1 OFFSET m, because SQLite accepts OFFSET only after
            // a LIMIT and -1 means no upper bound; neither set gives no clause. Apart from that
            // tail, the four query strings carry the same columns, joins, filters and ordering.
            if(!StringUtils.isNullOrEmpty(limit) && !StringUtils.isNullOrEmpty(offset))
                query = "select distinct re.[chatId], re.*," +
                        "case when ch.sender in (select sender from chats where packetId=ch.packetId) then ch.reciever else ch.sender end as partnerjid, " +
                        "ch.[delivery_status],re.[delivery_status] as d, " +
                        "pr.[scramble_status], " +
                        "pr.cf_status," +
                        "ng.[contact_username], " +
                        "ng.[avatar] as pic, " +
                        "ng.[contact_type], " +
                        "pr.[screenshot_status], " +
                        "ng.public_key, " +
                        "ng.uid, " +
                        "rm.content_id, " +
                        "rm.reminder_status, " +
                        "COALESCE (pr.chat_lock, 0 ) as ch_lock " +
                        "from  [chats] as ch " +
                        "INNER JOIN [recent] as re on re.[chatId] = ch.[packetID]  " +
                        "LEFT JOIN [user_privacy] as pr on (pr.[to_jid] = partnerjid and pr.[from_jid] = ch.sender)  " +
                        "LEFT JOIN [reminder] as rm on rm.[content_id] = re.[packetID]  " +
                        "LEFT JOIN [ngagecon] as ng on lower(ng.[xmpp_jid]) = re.[packetID]  " +
                        "where re.column1 = 0 " +
                        "and re.block_status=0 " +
                        "and (re.public_status=0 OR re.public_status=0) " +
                        "and (re.blink_interval IS NOT 2  or re.blink_interval IS NULL)  " +
                        "and (re.[grp_sender] = '' OR re.[grp_sender] is null)  " +
                        "and (ng.[public_privat_status]  = "+MainApp.getInstance().getPrivateNo()+" " +
                        "OR ng.[public_privat_status] is null " +
                        "OR ng.[public_privat_status]  = "+MainApp.getInstance().getPrivateNo()+" " +

                        ")  " +
                        "and (ng.[block_status] = 0 OR ng.[block_status] is null ) " +
                        " and (ng.[StealthMode] != 2 OR ng.[StealthMode] is null) " +
                        "and (re.[packetID] = ch.[sender] or re.[packetID] = ch.[reciever]) order by re.time DESC  " +
                        "LIMIT " + limit+" OFFSET "+offset+"";

            else if(!StringUtils.isNullOrEmpty(limit))
                     query = "select distinct re.[chatId], re.*," +
                        "case when ch.sender in (select sender from chats where packetId=ch.packetId) then ch.reciever else ch.sender end as partnerjid, " +
                        "ch.[delivery_status],re.[delivery_status] as d, " +
                        "pr.[scramble_status], " +
                        "pr.cf_status," +
                        "ng.[contact_username], " +
                        "ng.[avatar] as pic, " +
                        "ng.[contact_type], " +
                        "pr.[screenshot_status], " +
                        "ng.public_key, " +
                        "ng.uid, " +
                        "rm.content_id, " +
                        "rm.reminder_status, " +
                        "COALESCE (pr.chat_lock, 0 ) as ch_lock " +

                        "from  [chats] as ch " +
                        "INNER JOIN [recent] as re on re.[chatId] = ch.[packetID]  " +
                        "LEFT JOIN [user_privacy] as pr on (pr.[to_jid] = partnerjid and pr.[from_jid] = ch.sender)  " +
                        "LEFT JOIN [reminder] as rm on rm.[content_id] = re.[packetID]  " +
                        "LEFT JOIN [ngagecon] as ng on lower(ng.[xmpp_jid]) = re.[packetID]  " +
                        "where re.column1 = 0 " +
                        "and re.block_status=0 " +
                        "and (re.public_status=0 OR re.public_status=0) " +
                        "and (re.blink_interval IS NOT 2  or re.blink_interval IS NULL)  " +
                        "and (re.[grp_sender] = '' OR re.[grp_sender] is null)  " +
                        "and (ng.[public_privat_status]  = "+MainApp.getInstance().getPrivateNo()+" " +
                        "OR ng.[public_privat_status] is null " +
                        "OR ng.[public_privat_status] = "+MainApp.getInstance().getPrivateNo()+" " +
                        ")  " +
                        "and (ng.[block_status] = 0 OR ng.[block_status] is null ) " +
                        " and (ng.[StealthMode] != 2 OR ng.[StealthMode] is null) " +
                        "and (re.[packetID] = ch.[sender] or re.[packetID] = ch.[reciever]) order by re.time DESC  " +
                        "LIMIT " + limit+"";
            else if(!StringUtils.isNullOrEmpty(offset))
                query = "select distinct re.[chatId], re.*," +
                        "case when ch.sender in (select sender from chats where packetId=ch.packetId) then ch.reciever else ch.sender end as partnerjid, " +
                        "ch.[delivery_status],re.[delivery_status] as d, " +
                        "pr.[scramble_status], " +
                        "pr.cf_status," +
                        "ng.[contact_username], " +
                        "ng.[avatar] as pic, " +
                        "ng.[contact_type], " +
                        "pr.[screenshot_status], " +
                        "ng.public_key, " +
                        "ng.uid, " +
                        "rm.content_id, " +
                        "rm.reminder_status, " +
                        "COALESCE (pr.chat_lock, 0 ) as ch_lock " +
                        "from  [chats] as ch " +
                        "INNER JOIN [recent] as re on re.[chatId] = ch.[packetID]  " +
                        "LEFT JOIN [user_privacy] as pr on (pr.[to_jid] = partnerjid and pr.[from_jid] = ch.sender)  " +
                        "LEFT JOIN [reminder] as rm on rm.[content_id] = re.[packetID]  " +
                        "LEFT JOIN [ngagecon] as ng on lower(ng.[xmpp_jid]) = re.[packetID]  " +
                        "where re.column1 = 0 " +
                        "and re.block_status=0 " +
                        "and (re.public_status=0 OR re.public_status=0) " +
                        "and (re.blink_interval IS NOT 2  or re.blink_interval IS NULL)  " +
                        "and (re.[grp_sender] = '' OR re.[grp_sender] is null)  " +
                        "and (ng.[public_privat_status]  = "+MainApp.getInstance().getPrivateNo()+" " +
                        "OR ng.[public_privat_status] is null " +
                        "OR ng.[public_privat_status] = "+MainApp.getInstance().getPrivateNo()+" " +
                        ")  " +
                        "and (ng.[block_status] = 0 OR ng.[block_status] is null ) " +
                        " and (ng.[StealthMode] != 2 OR ng.[StealthMode] is null) " +
                        "and (re.[packetID] = ch.[sender] or re.[packetID] = ch.[reciever]) order by re.time DESC " +
                        "LIMIT -1 " +
                        "OFFSET "+offset+"";

            else
                query = "select distinct re.[chatId], re.*," +
                        "case when ch.sender in (select sender from chats where packetId=ch.packetId) then ch.reciever else ch.sender end as partnerjid, " +
                        "ch.[delivery_status],re.[delivery_status] as d, " +
                        "pr.[scramble_status], " +
                        "pr.cf_status," +
                        "ng.[contact_username], " +
                        "ng.[avatar] as pic, " +
                        "ng.[contact_type], " +
                        "pr.[screenshot_status], " +
                        "ng.public_key, " +
                        "ng.uid, " +
                        "rm.content_id, " +
                        "rm.reminder_status, " +
                        "COALESCE (pr.chat_lock, 0 ) as ch_lock " +
                        "from  [chats] as ch " +
                        "INNER JOIN [recent] as re on re.[chatId] = ch.[packetID]  " +
                        "LEFT JOIN [user_privacy] as pr on (pr.[to_jid] = partnerjid and pr.[from_jid] = ch.sender)  " +
                        "LEFT JOIN [reminder] as rm on rm.[content_id] = re.[packetID]  " +
                        "LEFT JOIN [ngagecon] as ng on lower(ng.[xmpp_jid]) = re.[packetID]  " +
                        "where re.column1 = 0 " +
                        "and re.block_status=0 " +
                        "and (re.public_status=0 OR re.public_status=0) " +
                        "and (re.blink_interval IS NOT 2  or re.blink_interval IS NULL)  " +
                        "and (re.[grp_sender] = '' OR re.[grp_sender] is null)  " +
                        "and (ng.[public_privat_status]  = "+MainApp.getInstance().getPrivateNo()+" " +
                        "OR ng.[public_privat_status] is null " +
                        "OR ng.[public_privat_status] = "+MainApp.getInstance().getPrivateNo()+" " +
                        ")  " +
                        "and (ng.[block_status] = 0 OR ng.[block_status] is null ) " +
                        " and (ng.[StealthMode] != 2 OR ng.[StealthMode] is null) " +
                        "and (re.[packetID] = ch.[sender] or re.[packetID] = ch.[reciever]) order by re.time DESC";


            // Each row pairs a recent entry with its chat message, optionally joined to privacy
            // settings, a reminder and the contact record. It keeps only ungrouped, unblocked,
            // non-public entries whose contact is missing or private, unblocked and not in
            // StealthMode 2. Rows come sorted by re.time, newest first.
            cursor = db.rawQuery(query, null);

            // An empty result skips the loop, but the empty list is still delivered below. A fresh
            // cursor sits before the first row, so isAfterLast() is false and moveToFirst()
            // positions it on row one.
            if (cursor != null && cursor.getCount() > 0) {
                if (!cursor.isAfterLast()) {
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {
                        RecentChat chat = new RecentChat();
                        String _id = cursor.getString(cursor.getColumnIndex("id"));
                        String sender = cursor.getString(cursor.getColumnIndex("flag"));
                        String grp_sender = cursor.getString(cursor.getColumnIndex("grp_sender"));
                        String senderJId = cursor.getString(cursor.getColumnIndex("sender"));
                        String receiverJId = cursor.getString(cursor.getColumnIndex("reciever"));

                        // Comes from the LEFT-joined contact table, so it is null when no
                        // contact's lower-cased xmpp_jid equals the recent packetID.
                        String public_key = cursor.getString(cursor.getColumnIndex("public_key"));

                        String cntId = cursor.getString(cursor.getColumnIndex("content_id"));
                        String remin = cursor.getString(cursor.getColumnIndex("reminder_status"));
                        // A reminder is attached only when the row matched a reminder record and
                        // has a non-empty status; the status string is stored as read, whatever
                        // its value.
                        if (!StringUtils.isNullOrEmpty(cntId) && !StringUtils.isNullOrEmpty(remin)) {
                            if (remin.equals("1")) {
                                chat.setIsReminder(remin);
                            } else {
                                chat.setIsReminder(remin);
                            }
                        }

                        // Rows that carry a group sender are stepped over and never added; only
                        // the else branch fills in a RecentChat and adds it.
                        if (grp_sender != null && grp_sender.length() > 0) {
                            int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                        } else {
                            chat.setPublic_key_RSA(public_key);
                            chat.setSender(senderJId);
                            // The chat's id is taken from the "flag" column, not from the "id"
                            // column.
                            chat.setId(sender);

                            // Like public_key, uid comes from the joined contact record and is
                            // null for unknown partners.
                            String uid = cursor.getString(cursor.getColumnIndex("uid"));
                            chat.setUserId(uid);

                            chat.setReciever(receiverJId);
                            String subject = cursor.getString(cursor.getColumnIndex("subject"));
                            chat.setSubject(subject);
                            String packetId = cursor.getString(cursor.getColumnIndex("packetID"));
                            chat.setPacketID(packetId);

                            String chatId = cursor.getString(cursor.getColumnIndex("chatId"));
                            chat.setChatId(chatId);

                            String datetime = cursor.getString(cursor.getColumnIndex("time"));
                            chat.setDatetime(datetime);

                            String delvery_status = cursor.getString(cursor.getColumnIndex("delivery_status"));
                            chat.setDeliveryStatus(delvery_status);

                            // When column2 is neither null, the text "null" nor "0", it holds a
                            // Base64, RSA-encrypted key for this message, and the branch below
                            // uses it.
                            String mime_status = cursor.getString(cursor.getColumnIndex("column2"));

                            String msg = cursor.getString(cursor.getColumnIndex("message"));
                            // With a message key present, the private key for the user's own
                            // mobile number RSA-decrypts that key, which then decrypts the
                            // message. Otherwise every subject except AUDIOCALL goes through the
                            // app-wide decrypt. If any step throws, msg keeps the stored text.
                            try {
                                if (mime_status != null && !mime_status.equals("null") && !mime_status.equals("0")) {
                                    String pri = CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance()));
                                    byte[] mac_byte = Base64.decode(mime_status);
                                    String dec_mahd_key = CryptoHelper.decryptWithRSA(mac_byte, pri);
                                    msg = CryptoHelper.decryptString(msg, dec_mahd_key);
                                } else if (!subject.equalsIgnoreCase(Subject.AUDIOCALL)) {
                                    msg = UtilFunctions.getInstance().getSecurityAndoid().decrypt(msg);
                                }
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                            }
                            // Any subject containing "safe" shows the fixed label "Safe Chat"
                            // instead of the decrypted content.
                            if (subject != null && subject.contains("safe")) {
                                chat.setMessage("Safe Chat");
                            } else {
                                chat.setMessage(msg);
                            }

                            String readStatus = cursor.getString(cursor.getColumnIndex("read_status"));
                            chat.setReadStatus(readStatus);

                            String publicstatus = cursor.getString(cursor.getColumnIndex("public_status"));
                            chat.setPublicstatus(publicstatus);

                            // The contact's display name is stored through setMediaPath; a missing
                            // or empty name becomes "Anonymous".
                            String name = cursor.getString(cursor.getColumnIndex("contact_username"));
                            if (name != null && !name.equalsIgnoreCase(""))
                                chat.setMediaPath(name);
                            else
                                chat.setMediaPath("Anonymous");

                            if (StringUtils.isNullOrEmpty(chat.getMediaPath()))
                                chat.setMediaPath(StringUtils.parseName(packetId));

                            String imageorcomment = cursor.getString(cursor.getColumnIndex("pic"));

                            chat.setAvatar(imageorcomment);

                            // Read from the joined privacy row; only a value equal to "1",
                            // ignoring case, turns scrambling on, so a missing privacy row means
                            // off.
                            String scrambleStatus = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
                            if (scrambleStatus != null && scrambleStatus.equalsIgnoreCase("1")) {
                                chat.setScrambleChat(true);
                            } else {
                                chat.setScrambleChat(false);
                            }

                            // Stored on the chat as a decimal string, e.g. 3 becomes "3".
                            int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                            chat.setUnreadCounter(String.valueOf(unreadCount));

                            // contact_type is copied only when non-null, so for unknown contacts
                            // the RecentChat keeps its own default.
                            String mstatus = cursor.getString(cursor.getColumnIndex("contact_type"));
                            if (mstatus != null)
                                chat.setMarketingContact(mstatus);

                            String screen_shot_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
                            chat.setScreenShot(screen_shot_status);

                            // The query wraps chat_lock in COALESCE(..., 0), so a missing privacy
                            // row reads as "0" and the chat counts as unlocked; only "1" locks it.
                            String locked_status = cursor.getString(cursor.getColumnIndex("ch_lock"));

                            if (locked_status != null && locked_status.equalsIgnoreCase("1")) {
                                chat.setChatLockStatus(true);
                            } else {
                                chat.setChatLockStatus(false);
                            }

                            // Conversations whose sender and receiver are equal, ignoring case,
                            // are left out of the list.
                            if (!senderJId.equalsIgnoreCase(receiverJId))
                                chats.add(chat);
                        }

                        // The cursor advances for every row, including skipped group rows, so the
                        // loop ends once the cursor moves past the last row.
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            // Closed on every path, success or failure, before the list is published.
            if (cursor != null)
                cursor.close();
        }

        // The same list instance goes both to UpdateManager and to the presenter.
        UpdateManager.getInstance().setlistSoftReference(chats);
        // Reached on every path, including after caught errors, so the presenter always receives a
        // list, perhaps empty.
        presenter.update(chats);
    }

}
