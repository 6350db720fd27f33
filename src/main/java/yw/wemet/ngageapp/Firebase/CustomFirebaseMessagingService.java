/*
 * Receives Firebase push messages and routes them into the chat, call and group code.
 * onMessageReceived first stores the payload map and the service context in fields. While the user
 * is unregistered, it drops every push except marketing_text ones. When an xml field is present,
 * it makes sure the XMPP connection is up, parses the stanza into a Smack Message, and hands call
 * or marketing stanzas to their processors. A second stage then picks a branch by payload key:
 * data goes to the marketing handler, notificationtype to the group, thread, setting and
 * instruction handlers. The helpers rely on context having been set by onMessageReceived first.
 */
package yw.wemet.ngageapp.Firebase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import calling.ProcessCallMessage;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chat_util.Chat_Connection;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.service.ReceiveMessage;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.stealthmode.StealthDatasource;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.PacketParserUtilsV2;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.SmackConfig;

public class CustomFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = CustomFirebaseMessagingService.class.getSimpleName();
    public static int at = 1;
    public static Queue queue = new LinkedList();
    public static boolean calling = false;
    static Handler rosterHandler;
    static boolean isinappsound;
    static boolean isApppreviewed;
    static boolean isShowpreviewed;
    static boolean isVibrated;
    /**
     * Payload key that sends a push to the marketing branch; it is checked before
     * notificationtype, so a push carrying both keys takes only the marketing branch.
     */
    public static String DATA = "data";
    static HashSet<String> set = new HashSet<>();
    static Handler mHandler;
    public String blinkinterval;
    /**
     * Replaced by each call to onMessageReceived and read again after the first try block, so the
     * second stage sees the same map even if parsing failed.
     */
    Map<String, String> hashMap;
    JSONArray jsonarray;
    JSONObject jsonobject;
    String notificationMessage;
    MediaPlayer mp;
    SharedPreferences prefs;
    int index = 100;
    /**
     * Stays null until onMessageReceived assigns the service; newMessage and the group helpers
     * pass this value on, so they need that call to have happened first.
     */
    Context context = null;
    int numcoun = 0;
    /**
     * user is written by newMessage from the stored username preference.
     */
    public static String frnd_userid, user;
    public StealthDatasource stealthDatasource;
    public static Chat_DataSource dataSource;
    public static String callPatner;
    public static String chatPatner;
    String userNamenoti;
    /**
     * Created on first use and cleared on later calls by getListofGroups, so it holds only the
     * names from the latest read.
     */
    private ArrayList<String> listGroupName;
    /**
     * Contact table whose public_privat_status column is read by checkUserType and
     * isPrivateContact.
     */
    public static final String TABLE_NGAGE = "ngagecon";

    public CustomFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            context = this;

            Log.v ("onMessageReceived", message.getFrom());

            PrintUtil.logError("==Gcm", "" + message.getData());
            hashMap = message.getData();
            // The registration check here uses the application instance, while the second stage
            // checks the service context.
            if (!UtilFunctions.getIsRegistered (MainApp.getInstance()) ) {
                // unregistered users only get marketing text pushes
                try {
                    // A payload with no subject key makes get return null, so equalsIgnoreCase
                    // throws; the catch below returns, which drops such pushes for unregistered
                    // users.
                    if (hashMap == null || !hashMap.get("subject").equalsIgnoreCase("marketing_text"))
                        return;
                } catch (Exception e) {
                    return;
                }
            }

            String xml = message.getData().get ("xml");
            if (xml != null) {
                PacketParserUtils.getParserFor(xml);
                // Connects when no Smack configuration exists yet, or when its thread pool has
                // been shut down or terminated, so a stale pool is replaced before the stanza is
                // handled.
                if (SmackConfig.isNullInstance()){
                    SmackConfig.getInstance ().connectToXMPPServer ();
                } else {
                    ThreadPoolExecutor poolExecutor = SmackConfig.getInstance().threadPoolExecutor;
                    if (poolExecutor.isShutdown() || poolExecutor.isTerminated())
                        SmackConfig.getInstance ().connectToXMPPServer ();
                }

                // A stanza that is not a Message, or a Message with no subject, throws here or on
                // the next lines; the outer catch logs it, and the second stage below still runs.
                org.jivesoftware.smack.packet.Message notification = (org.jivesoftware.smack.packet.Message)
                        PacketParserUtilsV2.parseStanza(xml);

                // Call subjects are matched case-sensitively; marketing subjects below ignore
                // case. The resource passed on is the local part of the recipient address.
                if (notification.getSubject().equals ("callaccepted")
                        || notification.getSubject().equals (Subject.AUDIOCALL)
                        || notification.getSubject().equals (Subject.VIDEOCALL)
                        || notification.getSubject().equals (Subject.CALLREJECTED)) {
                    ProcessCallMessage processCallMessage = new ProcessCallMessage ();
                    String resource = StringUtils.parseName(notification.getTo().asUnescapedString());
                    processCallMessage.handleCallMessage (notification, resource, context);
                }
                if (notification.getSubject().equalsIgnoreCase ("marketing_text")
                        || notification.getSubject().equalsIgnoreCase ("html_notify")
                        || notification.getSubject().equalsIgnoreCase ("marketing_image")) {
                    // Constructing ReceiveMessage is the whole hand-off; the instance is not kept.
                    ReceiveMessage rm = new ReceiveMessage(context, notification, StringUtils.parseName(notification.getTo().asUnescapedString()));
                }
            }
            String senderId = "";
            // Splitting on "/" keeps the bare address, e.g. "user@host/phone" gives "user@host".
            if (hashMap != null && hashMap.get("sender_xmppid") != null)
                senderId = hashMap.get("sender_xmppid").split("/")[0];
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        // Runs after the first stage whether or not that stage threw; only the early returns for
        // unregistered users skip it.
        if (hashMap != null) {
            if (hashMap.containsKey(DATA)) {
                try {
                    // A missing sender_xmppid makes split throw; the catch below logs it and no
                    // marketing handling happens.
                    String senderId = hashMap.get("sender_xmppid").split("/")[0];
                    String packetId = hashMap.get("packetid");
                    String xml = hashMap.get("xml");
                    String chatSent = hashMap.get("chat_sent");
                    String chatType = hashMap.get("chat_type");
                    String messageSubject = hashMap.get("subject");
                    PrintUtil.systemPrint("==" + "GCM_FOR_THIS_SUBJECT_RECEIVED " + messageSubject);

                    if (UtilFunctions.getIsRegistered (context)) {
                        // marketing_scratchcard is accepted here, though the unregistered gate
                        // above lets only marketing_text through.
                        if (messageSubject.equalsIgnoreCase("marketing_text")
                                || messageSubject.equalsIgnoreCase("marketing_scratchcard")
                                || messageSubject.equalsIgnoreCase("marketing_image")) {

                            handleMarketingGcmMessage (messageSubject, senderId, packetId, xml, chatSent);
                        }
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            } else if (hashMap.containsKey("notificationtype")) {
                try {
                    String notificationtype = hashMap.get("notificationtype");
                    String xml = hashMap.get("xml");
                    PrintUtil.logError ("==Gcmabc", notificationtype);
                    // A notificationtype key with a null value throws on this comparison and is
                    // only logged; unknown types fall through and do nothing.
                    if (notificationtype.equalsIgnoreCase("delete_contact_thread")) {
                        threadDeletedByotherMember(xml);
                    } else if (notificationtype.equalsIgnoreCase("delete_contact_group")) {
                        groupDeletedByotherMember(xml);
                    } else if (notificationtype.equalsIgnoreCase("add_contact_group")) {
                        addUserByAdmin(xml);
                    } else if (notificationtype.equalsIgnoreCase("group_subject_change")) {
                        groupSubjectChanged(xml);
                    } else if (notificationtype.equalsIgnoreCase("group_avatar_change")) {
                        groupAvatarChanged(xml);
                    } else if (notificationtype.equalsIgnoreCase("app_setting")) {
                        UtilFunctions.getInstance().setAppSettingStatus(context, true);
                    }

                    else if (notificationtype.equalsIgnoreCase("instruction_push")){
                        // A null where clause makes each delete remove every row of its table and
                        // return the number removed, so an instruction push clears both tables
                        // completely.
                        SQLiteDatabase db = new DBOpenHelper(CustomFirebaseMessagingService.this).getNgageDB().getWritableDatabase();

                        // local database instruction delete
                        int delete_count = db.delete("InstructionInfo", null, null);
                        System.out.println("delete instruction info count" + delete_count);

                        // local database subpage delete
                        int del_count = db.delete("subpageinfo", null, null);
                        System.out.println("delete Subpage info count" + del_count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void handleMarketingGcmMessage (String messageSubject, String senderId, String packetId,
                                           String xml, String chatSent) {
        try {
            // org.json turns each XML element into a key, so the payload must have a message root;
            // its body text is read, or the empty string when there is no body element.
            JSONObject xmlJSONObj = XML.toJSONObject(xml);
            String jsonPrettyPrintString = xmlJSONObj.toString();
            JSONObject json = new JSONObject(jsonPrettyPrintString);
            json = json.getJSONObject("message");
            String msg = json.has("body") ? json.getString("body") : "";

        } catch (JSONException je) {
            // Only malformed JSON structure is caught here; the sender check below still runs
            // after a parse failure.
            Log.e("JSON exception", je.getMessage());
            je.printStackTrace();
        }

        // A sender id without a domain part takes this branch, which reads the configured server
        // address.
        if (!senderId.contains("@")) {
            String domain = Constants.SERVER_IP;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy ();
    }

    /**
     * Handler for new message
     *
     */

    public void newMessage(final Message message) {
        // Created on first use with the context field, which is null unless onMessageReceived ran
        // earlier on this instance.
        if (stealthDatasource == null) stealthDatasource = new StealthDatasource(context);

        // The subject must be non-null; there is no catch here, so a missing subject throws to the
        // caller.
        String subject = message.getSubject();

        // Stealth control messages update the stealth state for the sender's address and return,
        // so they never reach ReceiveMessage.
        if (subject.equalsIgnoreCase("stealth-block")) {
            System.out.println(" message received stealth block");
            stealthDatasource.goStealth(SmackUtil.seperate(message.getFrom(), "/", 0));
            return;
        }

        if (subject.equalsIgnoreCase("stealth-unblock")) {
            System.out.println(" message received stealth unblock");
            stealthDatasource.removeStealth(SmackUtil.seperate(message.getFrom(), "/", 0));
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference yields the literal text "null", not a null reference.
        user = prefs.getString("username", "null");
        ReceiveMessage rm = new ReceiveMessage(context, message, StringUtils.parseName(message.getTo().asUnescapedString()));
    }

    /**
     * Builds on the three-argument overload, so the message is also marked unseen and not mine;
     * dateSent is stored through setPublicStatus.
     */
    public void createChatMessage(String from, String message, ChatMessages chat, String msg_thumb, String dateSent) {
        createChatMessage(from, message, chat);
        chat.setMediaPath(msg_thumb);
        chat.setPublicStatus(dateSent);
    }

    /**
     * Unlike the three-argument overload, this one sets the blink interval and packet id but
     * leaves the seen flag untouched.
     */
    public void createChatMessage(String from, String message, String blinkinterval, String packetid, ChatMessages chat) {
        chat.setMine(false);

        chat.setSubject(from);
        chat.setMessage(message);
        chat.setBlinkinterval(blinkinterval);
        chat.setPacketID(packetid);

    }

    public void createChatMessage(String from, String message, ChatMessages chat) {
        chat.setMine(false);
        chat.setSeen("0");
        chat.setSubject(from);
        chat.setMessage(message);
        chat.setPacketID(chat.getPacketID());
    }

    /**
     * Returns the public_privat_status of the contact row for this JID, or "0" when there is no
     * row or the query fails.
     */
    public String checkUserType (String from) {
        Cursor cursor = null;
        String pstatus = "0";
        try {
            DatabaseHandler chatdb = new DatabaseHandler();
            SQLiteDatabase mydatabase = chatdb.getDatabaseHandlerDB().getReadableDatabase();

            String query = "SELECT  * FROM " + TABLE_NGAGE + " where xmpp_jid = ?";
            cursor = mydatabase.rawQuery(query, new String[]{from});
            if (cursor != null)
            {
                System.out.println("cursor1 is not null");
                cursor.moveToFirst();
            }

            if (cursor.getCount() > 0) {
                System.out.println(" cursor1 is not null 1");
                if (!cursor.isAfterLast()) {
                    System.out.println(" cursor1 is not null 2");
                    cursor.moveToFirst();
                    // Each row overwrites pstatus, so with several rows for one JID the last one
                    // read wins; rows "1" then "0" return "0".
                    while (!cursor.isAfterLast()) {

                        pstatus = cursor.getString(cursor.getColumnIndex("public_privat_status"));

                        Log.e("pstatus", pstatus+"");
                        cursor.moveToNext();
                    }

                }

            }
        }
        catch (Exception e)
        {
            UtilFunctions.handleException(context, CustomFirebaseMessagingService.class, e);
            PrintUtil.printStackTrace(e);
        }
        return pstatus;
    }

    /**
     * Returns false only when the contact has a row with public_privat_status '0'. No row, another
     * status, or a null cursor gives true. Database errors are not caught here.
     */
    private boolean isPrivateContact(String contact) {
        Cursor cursor;
        DatabaseHandler chatdb = new DatabaseHandler();
        SQLiteDatabase mydatabase = chatdb.getDatabaseHandlerDB().getReadableDatabase();
        String query = "select * from " + TABLE_NGAGE + " " + "where xmpp_jid = ?" +
                " " + "AND public_privat_status = '0'" + " ;" ;
        cursor = mydatabase.rawQuery(query, new String[]{contact});
        boolean value;

        if(cursor == null)
            value = true;
        else {
            if(cursor.getCount() > 0)
                value = false;
            else
                value = true;
        }

        if(cursor != null)
            cursor.close();

        return value;
    }


    /**
     * Reads every groupName from the grouplist table in the per-user database, chosen by the local
     * part of the user's own XMPP id; duplicate names in the table are kept.
     */
    private void getListofGroups() {
        if (listGroupName == null)
            listGroupName = new ArrayList<>();
        else
            listGroupName.clear();

        Cursor cursor = null;
        try {
            // For "user@host" the database is looked up with "user".
            String username = UtilFunctions.getSelfXMPPID().split("@")[0];
            yw.wemet.ngageapp.sms.SmsDatabaseHelper helper = UtilFunctions.getInstance().getDatabaseFromXmppId(username);
            SQLiteDatabase db = helper.getReadableDatabase();

            String selectQuery = "SELECT * from grouplist";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

            if (cursor.getCount() > 0) {
                if (!cursor.isAfterLast()) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String groupname = cursor.getString(cursor.getColumnIndex("groupName"));
                        listGroupName.add(groupname);
                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }


    /**
     * Expects a group_user element holding thread_id and engageid; a missing element or key throws
     * JSONException, which is logged, and nothing else is done.
     */
    private void threadDeletedByotherMember(String xml) {
        if (xml != null) {
            try {
                JSONObject xmlJSONObj = XML.toJSONObject(xml);
                String jsonPrettyPrintString = xmlJSONObj.toString();
                JSONObject json = new JSONObject(jsonPrettyPrintString);
                json = json.getJSONObject("group_user");

                String threadid = json.getString("thread_id");
                String engageid = json.getString("engageid");
                GroupChat_DataSource groupDataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Expects a group_user element with engageid, group_id, avatar, jid, groupOwner and groupJID;
     * any missing key throws and the whole notification is only logged.
     */
    private void addUserByAdmin(String xml) {
        if (xml != null) {
            try {
                String myEngageId = UtilFunctions.getInstance().getUserId(context);
                JSONObject xmlJSONObj = XML.toJSONObject(xml);
                String jsonPrettyPrintString = xmlJSONObj.toString();
                JSONObject json = new JSONObject(jsonPrettyPrintString);
                json = json.getJSONObject("group_user");

                String engageid = json.getString("engageid");
                String roomid = json.getString("group_id");
                String usersavatarPic = json.getString("avatar");
                String jid = json.getString("jid");
                String useradmin = json.getString("groupOwner");
                String room_jid = json.getString("groupJID");
                // Keeps the part before "@", e.g. "bob@host" gives "bob"; a jid with no "@" makes
                // indexOf return -1, substring throws, and the catch logs it.
                String xmpp_jid = jid.substring(0, jid.indexOf("@"));

                DatabaseHandler dbHandler = new DatabaseHandler();

                // When the added member is the current user, the group list is reloaded and the
                // calling thread's StrictMode policy is replaced with one detecting all thread
                // violations, network access included. Otherwise the other user's name is looked
                // up.
                if (engageid.equalsIgnoreCase(myEngageId)) {
                    getListofGroups();
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().detectAll().build();
                    StrictMode.setThreadPolicy(policy);
                } else {
                    dbHandler.searchname(xmpp_jid);
                    GroupChat_DataSource groupDataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void groupSubjectChanged(String xml) {
        if (xml != null) {
            try {
                JSONObject xmlJSONObj = XML.toJSONObject(xml);
                String jsonPrettyPrintString = xmlJSONObj.toString();
                JSONObject json = new JSONObject(jsonPrettyPrintString);

                // Unlike the other handlers, these keys are read at the top level, so group_id and
                // group_actual_name must be top-level elements of the payload; if wrapped,
                // getString throws and the change is dropped by the catch.
                String room_id = json.getString("group_id");
                String newSubject = json.getString("group_actual_name");

                GroupChat_DataSource groupDataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
                groupDataSource.updategrp_name(newSubject, room_id,UtilFunctions.getSelfXMPPID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads group_id and avatar from a group_user element and stores the new avatar URL for that
     * group.
     */
    private void groupAvatarChanged(String xml) {
        if (xml != null) {
            try {
                JSONObject xmlJSONObj = XML.toJSONObject(xml);
                String jsonPrettyPrintString = xmlJSONObj.toString();
                JSONObject json = new JSONObject(jsonPrettyPrintString);
                json = json.getJSONObject("group_user");

                String room_id = json.getString("group_id");
                String avatarUrl = json.getString("avatar");
                GroupChat_DataSource groupDataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
                groupDataSource.updateGroup_avatar(avatarUrl, room_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to remove the user from the group. Only a ResponseHeader whose request_type
     * is "success" clears the group locally and refreshes the UI; any other reply changes nothing,
     * and a request error shows an alert.
     */
    public void deleteUserBYAdminGroupleave(final String Engage_id, final String Group_id, final String xmppjid) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("user_id", Engage_id));
        nameValuePairs.add(new BasicNameValuePair("group_id", Group_id));
        nameValuePairs.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(context)));
        nameValuePairs.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
        ApiDictionary.getIntance().deleteGroup(nameValuePairs, "Group/delete_groupv1", new Callback() {

            @Override
            public void onSuccess(Object result) {
                if (String.valueOf(result) != null) {
                    // A null result becomes the text "null", which fails JSON parsing and is only
                    // logged.
                    String responseData = String.valueOf(result);
                    try {
                        JSONObject jObj = new JSONObject(responseData);
                        JSONObject headerObject = jObj.getJSONObject("ResponseHeader");

                        if (headerObject.getString("request_type").equalsIgnoreCase("success")) {
                            GroupChat_DataSource groupDataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
                            final Chat_Connection connect = new Chat_Connection();
                            final Chat_DataSource chat_dataSource = new Chat_DataSource(context);
                            connect.getConnection();
                            final SQLiteDatabase rosterDB = UtilFunctions.getInstance().getGroupDbHelper(context);
                            // The WHERE plus GROUP BY on roomid yields at most one row, so the
                            // loop below clears the recent chat for at most one group name.
                            Cursor groupRoster = rosterDB.rawQuery("select roomid ,groupName" +
                                    " from grouplist " + "WHERE roomid = ?" + " " + "group by roomid",
                                    new String[]{Group_id});
                            if (groupRoster != null) {
                                if (groupRoster.getCount() > 0) {
                                    groupRoster.moveToFirst();
                                    while (!groupRoster.isAfterLast()) {
                                        String groupJID = groupRoster.getString(groupRoster.getColumnIndex("roomid")) + "@" + Constants.GROUP_ADDRESS;
                                        chat_dataSource.deleteFromRecent(groupRoster.getString(groupRoster.getColumnIndex("groupName")));
                                        String fullGroupJID = Constants.GROUP_ADDRESS;
                                        groupRoster.moveToNext();

                                    }
                                }
                            }

                            // The recent entries were cleared using the names read above before
                            // the group's own records are deleted here.
                            groupDataSource.delete_grp(Group_id, UtilFunctions.getSelfXMPPID());

                            groupDataSource.deleteGroupName(Group_id, UtilFunctions.getSelfXMPPID());
                            // Screens listening locally for RefreshView redraw after the group is
                            // gone.
                            Intent i = new Intent("RefreshView");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        }
                    } catch (JSONException e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onError(Object error) {
                UtilFunctions.getInstance().showSmtgWrongAlert(context);
            }
        });
    }


    /**
     * Expects a group_user element with engageid, group_id, groupJID and groupOwner; a missing key
     * throws and the removal is only logged.
     */
    private void groupDeletedByotherMember(String xml) {
        if (xml != null) {
            try {
                JSONObject xmlJSONObj = XML.toJSONObject(xml);
                Log.e("JSON", xmlJSONObj.toString());
                String jsonPrettyPrintString = xmlJSONObj.toString();
                JSONObject json = new JSONObject(jsonPrettyPrintString);
                json = json.getJSONObject("group_user");
                final String engageid = json.getString("engageid");
                final String roomid = json.getString("group_id");
                final String roomjid = json.getString("groupJID");
                final String roomAdmin = json.getString("groupOwner");


                // When the removed member is the current user, the server call runs on the UI
                // thread, and only while the network is available; offline, nothing is removed.
                // For any other member, only local data changes: the member is dropped and the
                // owner is set to groupOwner.
                if (engageid.equalsIgnoreCase(UtilFunctions.getInstance().getUserId(context))) {
                    try {
                        if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
                            ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    deleteUserBYAdminGroupleave(engageid, roomid, roomjid);
                                }
                            });
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                } else {
                    GroupChat_DataSource groupDataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
                    groupDataSource.delete_user(roomid, engageid);
                    groupDataSource.updateGroupOwner(roomid, roomAdmin);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Returns "0" for every jid.
     */
    public String getReadStatus(String jid) {
        return "0";
    }
}
