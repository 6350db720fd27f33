/*
 * Builds the recent-chats list of groups from the local SQLite store and hands it to a presenter.
 * The three-argument constructor sets optional paging and folder filters. `run` then picks one of
 * four queries from them and turns each row into a `GroupRecentChat`. Rows with status 0 become
 * pending placeholders. Every other row is completed by `getLastMessage`, which reads and decrypts
 * that group's latest message. The list is sorted newest first and published to `UpdateManager`
 * and the presenter, so `setPresenter` must be called before `run`.
 */
package yw.wemet.ngageapp.presenter.interactor;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.presenter.Presenter;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class GroupRecentInteractor implements UIInteractor {
    /**
     * Paging and folder filters, kept as strings and passed as they are to the `DbQueries`
     * builders; they are all null unless the three-argument constructor is used.
     */
    String limit = null;
    String offset = null;
    String folder_name = null;
    Activity activity;

    Presenter presenter;
    WebView webView;
    Context context;
    String Sucess;
    String Error;
    SmsDatabaseHelper smsDatabaseHelper;

    Chat_Db_Helper chat_db_helper;

    /**
     * The context is cast to `Activity`, so passing any other `Context` throws
     * `ClassCastException` here.
     */
    public GroupRecentInteractor(WebView webView, String sucess, String error, Context context) {
        this.webView = webView;
        this.Sucess = sucess;
        this.Error = error;
        this.context = context;
        activity = (Activity) context;
    }

    /**
     * Either paging value may be null or empty; `getGroupRecentChatList` then falls back to a
     * query without that clause.
     */
    public GroupRecentInteractor(String limit, String offset, String folder_name) {
        this.limit = limit;
        this.offset = offset;
        this.folder_name = folder_name;
    }

    /**
     * Required before `run`, because `getGroupRecentChatList` ends by calling `presenter.update`
     * without a null check.
     */
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;

    }

    /**
     * Leaves every filter null, so `run` uses the unfiltered default query.
     */
    public GroupRecentInteractor() {
    }

    @Override
    public void run() {
        getGroupRecentChatList();
    }

    /**
     * Returns nothing; the result reaches callers only through `UpdateManager` and
     * `presenter.update`. Any exception inside the main try is printed, and the list built so far
     * is still published, possibly unsorted or empty.
     */
    public void getGroupRecentChatList() {
        Gson gson;
        ArrayList<RecentChat> recentChats;
        gson = new Gson();
        recentChats = new ArrayList<RecentChat>();

        // A failure here is only printed, which leaves `smsDatabaseHelper` null. The next
        // `getReadableDatabase` call then throws into the outer catch, and an empty list is
        // published.
        try {
            chat_db_helper = new Chat_Db_Helper();
            this.smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.getMyDatabasePath());

        } catch (Exception e) {
            e.printStackTrace();
        }


        Cursor cursor = null;
        String avatar;
        String privateKey, publicKey, chat_lock;
        int groupStatus, unreadCount;
        SQLiteDatabase myDatabase = null;
        String groupId;
        String publicstatus;
        String groupJid;
        String muted;

        String isScrambleFlag;
        boolean isScrambleChat;
        try {
            new GroupConstants();
            myDatabase = smsDatabaseHelper.getReadableDatabase();

            // The default query gets a null argument and ignores `folder_name`; it is used when
            // both `limit` and `offset` are null or empty.
            String query = DbQueries.getRecentGroupChatQuery_group_premium_feature_mine_recentTables(null);

            // Both values set picks the limit-and-offset query. Only `limit` picks the limit
            // query, and only `offset` picks the offset query. For example, limit "20" with offset
            // "" selects the limit-only query together with `folder_name`.
            if (!StringUtils.isNullOrEmpty(limit) && !StringUtils.isNullOrEmpty(offset))
                query = DbQueries.getGroupRecentChatList_limit_offset_grouplist_group_premium_feature_mine_recentTables(limit, offset, folder_name);
            else if (!StringUtils.isNullOrEmpty(limit))
                query = DbQueries.getGroupRecentChatList_limit_grouplist_group_premium_feature_mine_recentTables(limit, folder_name);
            else if (!StringUtils.isNullOrEmpty(offset))
                query = DbQueries.getGroupRecentChatList_offset_grouplist_group_premium_feature_mine_recentTables(offset, folder_name);

            cursor = myDatabase.rawQuery(query, null);


            // An empty result skips the loop, so an empty list is still published below.
            if (cursor != null && cursor.getCount() > 0) {


                cursor.moveToFirst();

                GroupRecentChat recentChat = null;
                GroupRecentChat recentChatEmpty = null;

                while (!cursor.isAfterLast()) {
                    String grpnameActual = cursor.getString(cursor.getColumnIndex(GroupConstants.COLUMN_GROUPNAME_ACTUAL));
                    groupId = cursor.getString(cursor.getColumnIndex("roomid"));
                    groupJid = cursor.getString(cursor.getColumnIndex("groupName"));
                    publicstatus = cursor.getString(cursor.getColumnIndex("flag"));
                    avatar = cursor.getString(cursor.getColumnIndex("Avatar"));
                    String groupowner = cursor.getString(cursor.getColumnIndex("groupowener"));
                    muted = cursor.getString(cursor.getColumnIndex(GroupConstants.GROUP_ISMUTED));
                    // Built by appending the group server string to the raw `groupName` column;
                    // only active groups use it.
                    String jidAvtar = cursor.getString(cursor.getColumnIndex("groupName")) + UtilFunctions.getInstance().getGroupServerIP(MainApp.getInstance());

                    isScrambleFlag = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
                    // Only the exact string "1" enables scramble; null or any other value means
                    // off.
                    isScrambleChat = (isScrambleFlag != null && isScrambleFlag.equals("1"));
                    groupStatus = cursor.getInt(cursor.getColumnIndex("groupstatus"));
                    unreadCount = cursor.getInt(cursor.getColumnIndex("total_unread_count"));
                    publicKey = cursor.getString(cursor.getColumnIndex("public_key"));
                    privateKey = cursor.getString(cursor.getColumnIndex("private_key"));
                    // Status 0 marks a pending group. It gets a fixed "Create New group" message
                    // and the current time as its datetime, so the newest-first sort places it
                    // ahead of older message times. It gets no unread count and no last-message
                    // lookup.
                    if (groupStatus == 0) {
                        recentChatEmpty = new GroupRecentChat();
                        recentChatEmpty.setThread_jid(cursor.getString(cursor.getColumnIndex("groupName")));
                        recentChatEmpty.setScrambleStatus(isScrambleChat);
                        recentChatEmpty.setScrambleChat(isScrambleChat);
                        recentChatEmpty.setCopyForwardStatus(false);
                        recentChatEmpty.setPendingStatus(true);
                        recentChatEmpty.setId(groupId);
                        recentChatEmpty.setPublicstatus(publicstatus);
                        recentChatEmpty.setMuted(false);
                        recentChatEmpty.setBlocked(false);
                        recentChatEmpty.setMediaPath(grpnameActual);
                        recentChatEmpty.setGroupName(grpnameActual);
                        recentChatEmpty.setMessage("Create New group");
                        recentChatEmpty.setAvatar(avatar);
                        recentChatEmpty.setGroupOwner(groupowner);
                        recentChatEmpty.setGroupJidAvatar("");
                        recentChatEmpty.setSubject("text");
                        // A null server name becomes "" here, whereas active groups keep null.
                        recentChatEmpty.setGroupServerName(groupJid == null ? "" : groupJid);
                        recentChatEmpty.setDatetime(String.valueOf(System.currentTimeMillis()));
                        recentChatEmpty.setGrp_id(groupId);
                        recentChatEmpty.setPublic_key_RSA(publicKey);
                        recentChatEmpty.setPrivate_key_RSA(privateKey);
                        recentChats.add(recentChatEmpty);
                    } else {
                        recentChat = new GroupRecentChat();
                        recentChat.setThread_jid(cursor.getString(cursor.getColumnIndex("groupName")));
                        recentChat.setScrambleStatus(isScrambleChat);
                        recentChat.setScrambleChat(isScrambleChat);
                        recentChat.setCopyForwardStatus(false);
                        recentChat.setPendingStatus(false);
                        recentChat.setId(groupId);
                        recentChat.setGrp_id(groupId);
                        recentChat.setGroupJidAvatar(jidAvtar);
                        // A null muted column counts as not muted.
                        if (muted == null || muted.equalsIgnoreCase("0"))
                            recentChat.setMuted(false);
                        else
                            recentChat.setMuted(true);
                        recentChat.setBlocked(false);
                        recentChat.setMediaPath(grpnameActual);
                        recentChat.setGroupName(grpnameActual);
                        recentChat.setPublicstatus(publicstatus);
                        recentChat.setGroupServerName(groupJid);
                        recentChat.setGroupOwner(groupowner);
                        recentChat.setAvatar(avatar);
                        recentChat.setUnreadCounter(String.valueOf(unreadCount));
                        recentChat.setPublic_key_RSA(publicKey);
                        recentChat.setPrivate_key_RSA(privateKey);
                        // Compared case-insensitively with "1"; null or anything else leaves the
                        // chat unlocked.
                        chat_lock = cursor.getString(cursor.getColumnIndex("chat_lock"));
                        if (chat_lock != null && chat_lock.equalsIgnoreCase("1")) {
                            recentChat.setChatLockStatus(true);
                        } else {
                            recentChat.setChatLockStatus(false);
                        }
                        // Fills in the datetime, subject and message. It must run before the sort
                        // below, because the sort key is the datetime it sets.
                        getLastMessage(myDatabase, recentChat);
                        recentChats.add(recentChat);
                    }
                    cursor.moveToNext();
                }
                // A list of zero or one item is already ordered.
                if (recentChats.size() > 1) {
                    // Sorts newest first; equal times keep their order. A time that is not numeric
                    // throws NumberFormatException, which the outer catch swallows.
                    Collections.sort(recentChats, new Comparator<RecentChat>() {
                        @Override
                        public int compare(RecentChat o1, RecentChat o2) {
                            if (o1.getDatetime() != null && o2.getDatetime() != null) {
                                long t1 = Long.parseLong(o1.getDatetime());
                                long t2 = Long.parseLong(o2.getDatetime());
                                return Long.compare(t2, t1);
                            }
                            return 0;
                        }
                    });
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Published even when empty or partial, so listeners always receive the result of this
        // call.
        UpdateManager.getInstance().setListSoftReference_Group(recentChats);
        presenter.update(recentChats);

    }

    /**
     * Fills `chat` in place from the newest row that `getLastMessage_grouplistTable` returns for
     * its group id. If there is no row, the datetime is set to "0", so the group sorts last. Any
     * exception is printed and leaves `chat` partly filled.
     */
    public void getLastMessage(SQLiteDatabase myDatabase, GroupRecentChat chat) {
        Chat_DataSource chat_dataSource = new Chat_DataSource(MainApp.getInstance());
        Cursor cursor = null;
        String messageNew;

        try {

            String query = DbQueries.getLastMessage_grouplistTable(chat.getGrp_id());
            cursor = myDatabase.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only a stored value of 1 turns stealth mode on.
                chat.setStealthModeOn(cursor.getInt(cursor.getColumnIndex("StealthMode")) == 1);
                // Replaces the group JID set by the caller with the message's packet id.
                chat.setThread_jid(cursor.getString(cursor.getColumnIndex("packetID")));
                String subject = cursor.getString(cursor.getColumnIndex("subject"));
                String mediaLocalPath = cursor.getString(cursor.getColumnIndex("mediaLocalPath"));


                chat.setSubject(subject);
                String sender = cursor.getString(cursor.getColumnIndex("sender"));
                String reciever = cursor.getString(cursor.getColumnIndex("reciever"));
                // Keeps only the part before the first '@'; for example, "123@host" becomes "123".
                if (sender.contains("@")) {
                    chat.setSender(sender.split("@")[0]);
                } else {
                    chat.setSender(sender);
                }
                if (reciever.contains("@")) {
                    chat.setReciever(reciever.split("@")[0]);
                } else
                    chat.setReciever(reciever);

                chat.setReciever(cursor.getString(cursor.getColumnIndex("reciever")));
                // In stealth mode the real sender is hidden behind "Anonymous".
                if (chat.isStealthModeOn()) {
                    chat.setGrpSender("Anonymous");
                } else {
                    chat.setGrpSender(cursor.getString(cursor.getColumnIndex("grp_sender")));
                }

                // A substring test: "You" is used when the own XMPP id contains the row's
                // `grp_sender`.
                if (UtilFunctions.getSelfXMPPID().contains(cursor.getString(cursor.getColumnIndex("grp_sender")))) {
                    chat.setSendername("You");
                } else {
                    String senderName = chat_dataSource.getName(cursor.getString(cursor.getColumnIndex("grp_sender")) + "@" + Constants.SERVER_IP);
                    chat.setSendername(senderName);
                }
                String timeAgo = cursor.getString(cursor.getColumnIndex("time"));
                // A null time becomes "0" so that `Long.parseLong` in the sort comparator does not
                // throw.
                chat.setDatetime(timeAgo != null ? timeAgo : "0");
                String decryptedNewMsg;
                String encrypted_k = cursor.getString(cursor.getColumnIndex("column2"));
                String encrypted_msg = cursor.getString(cursor.getColumnIndex("message"));
                // `column2` holds the message key encrypted with RSA and Base64-encoded. Both null
                // and the literal string "null" mean the message has no such key.
                if (encrypted_k != null && !encrypted_k.equalsIgnoreCase("null")) {
                    // For messages sent by this user, the key is decrypted using the receiver
                    // value; the call is tried with last argument 1 and retried with 0 if that
                    // throws.
                    if (cursor.getString(cursor.getColumnIndex("grp_sender")).equals(StringUtils.parseName(UtilFunctions.getSelfXMPPID()))) {
                        try {
                            encrypted_k = CryptoHelper.decryptWithRSA(Base64.decode(encrypted_k), chat.getReciever(), true, 1);
                        } catch (Exception e) {
                            encrypted_k = CryptoHelper.decryptWithRSA(Base64.decode(encrypted_k), chat.getReciever(), true, 0);
                        }
                    } else {
                        // For others' messages, the group's stored private key is used; if it is
                        // missing, the key looked up by the own mobile number is used.
                        String privateKey = chat.getPrivate_key_RSA() == null ? CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())) : chat.getPrivate_key_RSA();
                        encrypted_k = CryptoHelper.decryptWithRSA(Base64.decode(encrypted_k), privateKey);
                    }
                    // The recovered key then decrypts the message body.
                    decryptedNewMsg = CryptoHelper.decryptString(encrypted_msg, encrypted_k);

                } else {
                    // Without a per-message key, the body goes through the app's general decrypt.
                    // An empty or null result falls back to the raw stored text.
                    decryptedNewMsg = UtilFunctions.getInstance().getSecurityAndoid().decrypt(encrypted_msg);
                    if (StringUtils.isNullOrEmpty(decryptedNewMsg)) {
                        decryptedNewMsg = cursor.getString(cursor.getColumnIndex("message"));
                    }
                }


                if (decryptedNewMsg == null) {
                    decryptedNewMsg = "";
                }
                messageNew = decryptedNewMsg;
                // Join and add events store the user id as the message text. They are shown as
                // JSON instead, for example
                // {"f_xmpp_id":id,"f_name":name,"grp_sender":s,"grp_sender_name":"You" or a
                // looked-up name}.
                if (subject.equalsIgnoreCase("group_joined") ||
                        subject.equalsIgnoreCase("group_user_added")) {
                    String userName = chat_dataSource.getName(messageNew);

                    JSONObject jobj = new JSONObject();
                    jobj.put("f_xmpp_id", messageNew);
                    jobj.put("f_name", userName);
                    jobj.put("grp_sender", cursor.getString(cursor.getColumnIndex("grp_sender")));

                    // Unlike the substring test above, this is a case-insensitive exact match
                    // against the local part of the own id.
                    if (cursor.getString(cursor.getColumnIndex("grp_sender")).equalsIgnoreCase(StringUtils.parseName(UtilFunctions.getSelfXMPPID()))) {
                        jobj.put("grp_sender_name", "You");
                    } else {
                        String sender_Name = chat_dataSource.getName(cursor.getString(cursor.getColumnIndex("grp_sender")) + "@" + Constants.SERVER_IP);
                        jobj.put("grp_sender_name", sender_Name);
                    }

                    chat.setMessage(jobj.toString());
                } else {
                    chat.setMessage(messageNew);
                }

            } else {
                // With no message row, the receiver falls back to the current thread JID and the
                // sender to the own id's local part.
                chat.setDatetime("0");
                chat.setReciever(chat.getThread_jid());
                chat.setSender(UtilFunctions.getSelfXMPPID().split("@")[0]);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
