/*
 * Runs the client side of group-chat management for one account: leaving a group, adding or
 * removing admins, creating groups (including replaying groups queued while offline), adding and
 * removing members, muting, blocking and changing the group avatar. Most public methods build a
 * form-parameter list that carries the session key, app id and an RSA-encrypted UTC timestamp,
 * then send it through ApiDictionary or APIRequestHandler. The asynchronous success handlers read
 * ResponseHeader.request_type, update the local SQLite group tables, send chat messages through
 * CreateChatMessage and post group events on the group-chat bus. Results go back to a Callback or
 * to the web view through bridge calls. Most methods share the groupChatDataSource field built for
 * the constructor's account, and createOfflineGroup feeds each queued group into createGroup.
 */
package yw.wemet.ngageapp.groupChat;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.APIRequestHandler;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.eventbus.groupchat.LeaveGroupEvent;
import yw.wemet.ngageapp.eventbus.groupchat.SendLeftMessageEvent;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Instances are bound to one context and one account. Most methods read and write group data
 * through the data source created for that account, even when they also take a selfXmpp argument.
 */
public class GroupHelper {
    /**
     * Built once in the constructor for selfXmpp and used later from asynchronous server
     * callbacks, so it must stay valid for the lifetime of this helper.
     */
    GroupChat_DataSource groupChatDataSource;
    Context context;
    /**
     * Static, so one value is shared by every instance. It is overwritten with the group's name
     * each time an admin change succeeds in addRemoveGroupAdmin.
     */
    public static String threadName;
    String selfXmpp;

    /**
     * The data source is created here, so a helper constructed for one account reads and writes
     * only that account's group database.
     */
    public GroupHelper(Context context, String selfXmpp) {
        this.context = context;
        this.selfXmpp = selfXmpp;
        this.groupChatDataSource = new GroupChat_DataSource(selfXmpp);
    }

    /**
     * Removes the current user from a group in four steps. It first hands the admin role on if
     * needed, then announces the removal, then asks the server to delete the membership. Local
     * group rows are deleted only after the server reports success. The outcome is reported
     * through callback as the string "success" or "error".
     */
    public void del_grp_leave(final String user_id, final String group_id, String access_level,
                              final Context context, final String from, final String xmpp_id,
                              final boolean fromLeft, final String selfXmpp, final Callback callback) {
        // Only the name part produced by StringUtils.parseName selects the account database, so
        // the same account is found whether or not selfXmpp carries a domain.
        String userXmppId = StringUtils.parseName(selfXmpp);
        // Stays null when no grouplist row matches group_id. That null is then passed as the group
        // name in the removal event below.
        String grp_name = null;
        // Remains empty unless a replacement admin is found and parsed. It is sent to the server
        // as adminxmppid either way.
        String admin_xmpp = "";
        SQLiteDatabase database = UtilFunctions.getInstance().getDatabaseFromXmppId(userXmppId).getWritableDatabase();
        // The query is bound by roomid, so normally at most the rows of a single group are
        // visited.
        final Cursor cur1 = database.rawQuery("select roomid,groupName from grouplist WHERE roomid = ?", new String[]{String.valueOf(group_id)});
        // Both checks are needed: an empty cursor skips the admin handover entirely and the method
        // goes straight to the removal event.
        if (cur1 != null && cur1.getCount() > 0) {
            cur1.moveToFirst();
            while (!cur1.isAfterLast()) {
                String grp_id = cur1.getString(cur1.getColumnIndex("roomid"));
                grp_name = cur1.getString(cur1.getColumnIndex("groupName"));
                String groupAddress = Constants.GROUP_ADDRESS;
                //check whether remove admin event is to be triggered
                if (groupChatDataSource.getGroupAdminFromGrpId(group_id).equalsIgnoreCase("1") && !groupChatDataSource.isOtherAdminPresent(group_id, selfXmpp)) {
                    // The data source returns the chosen member as a JSON string. Only its
                    // "xmppId" field is read here, for the server request.
                    String jsonadmin = groupChatDataSource.getNextAdminForGroupJson(group_id, selfXmpp);
                    try {
                        // A parse failure is only printed. admin_xmpp then stays empty, but the
                        // event below is still posted with the raw jsonadmin text.
                        JSONObject jsonObject = new JSONObject(jsonadmin);
                        admin_xmpp = jsonObject.getString("xmppId");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The same JSON is passed as both payload arguments of the add_remove_admin
                    // event, so members learn of the new admin before the leave is sent.
                    UtilFunctions.postOnGroupChatBus(new SendLeftMessageEvent(context, grp_name, user_id, UtilFunctions.getSelfXMPPID(context), "add_remove_admin", jsonadmin, jsonadmin, group_id));
                }
                cur1.moveToNext();
            }

        }
        cur1.close();

        // Posted before the server request. Other members are therefore told about the removal
        // whatever the server later answers.
        UtilFunctions.postOnGroupChatBus(new SendLeftMessageEvent(context, grp_name, user_id, selfXmpp, "group_user_removed", selfXmpp, selfXmpp, group_id));

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("group_id", group_id));
        // The server expects a full JID here. For selfXmpp "alice" this sends "alice@" followed by
        // Constants.SERVER_IP.
        nameValuePairs.add(new BasicNameValuePair("del_user_id", selfXmpp + "@" + Constants.SERVER_IP));
        nameValuePairs.add(new BasicNameValuePair("adminxmppid", admin_xmpp));
        nameValuePairs.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(context)));
        nameValuePairs.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
        // t_dt is the current UTC time from TimeUtil, encrypted with the RSA private key before
        // sending.
        nameValuePairs.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));

        ApiDictionary.getIntance().del_grp_leave(nameValuePairs, "Group/delete_groupv1", new Callback() {

            @Override
            public void onSuccess(Object response) {
                try {
                    // String.valueOf turns a null response into the text "null", so this test
                    // passes. The JSON parser then throws and the catch below reports "error".
                    if (String.valueOf(response) != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            JSONObject response_header = jsonObject.getJSONObject("ResponseHeader");
                            // ResponseDetail is required even though it is not used. If it is
                            // absent, getJSONObject throws and the leave is reported as an error
                            // even when the header says success.
                            JSONObject response_detail = jsonObject.getJSONObject("ResponseDetail");
                            String request_type = response_header.getString("request_type");

                            // Only a request_type of "success" (case-insensitive) deletes local
                            // data. Any other value keeps the group stored on the device.
                            if (request_type.equalsIgnoreCase("success")) {
                                // The group record is removed first and its name and member
                                // records second, both scoped to this account's database.
                                groupChatDataSource.delete_grp(group_id, selfXmpp);
                                groupChatDataSource.deleteGroupName(group_id, selfXmpp);

                                if (callback != null)
                                    callback.onSuccess("success");
                            } else {
                                // Besides reporting the failure, this closes the screen. context
                                // must therefore be an Activity on this path.
                                callback.onError("error");
                                ((Activity) context).finish();

                            }

                        } catch (JSONException e) {
                            PrintUtil.printStackTrace(e);
                            callback.onError("error");
                        }
                    } else {
                        callback.onError("error");
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                    callback.onError("error");

                }
            }

            @Override
            public void onError(Object errorBody) {
                // Transport-level failures from ApiDictionary arrive here and are reported the
                // same way as a rejected request.
                callback.onError("error");
            }
        });
    }

    /**
     * Asks the server to grant or revoke admin rights (is_added) for one member. On success it
     * stores the server's answer in the member row, posts an add_remove_admin event for the group
     * and returns the full response JSON to callback.
     */
    public void addRemoveGroupAdmin(Context context, final String group_id, String admin_id, final String user_id, final String is_added, final String selfXmpp, final Callback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("group_id", group_id));
        // Bare names are completed with the server IP. "bob" becomes "bob@" plus the server IP,
        // while "bob@host" already has two parts and is sent unchanged.
        nameValuePairs.add(new BasicNameValuePair("admin_xmpp", admin_id.split("@").length == 1 ? admin_id + "@" + UtilFunctions.getInstance().getServerIP(MainApp.getInstance()) : admin_id));
        nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
        nameValuePairs.add(new BasicNameValuePair("is_added", is_added));
        nameValuePairs.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        nameValuePairs.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));

        ApiDictionary.getIntance().addOrRemoveAdmin(nameValuePairs, "Group/add_remove_group_admin", new Callback() {
            @Override
            public void onSuccess(Object response) {
                if (String.valueOf(response) != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        JSONObject response_header = jsonObject.getJSONObject("ResponseHeader");
                        // When request_type is absent, neither callback method is called and
                        // nothing is stored.
                        if (response_header.has("request_type")) {
                            String request_type = response_header.getString("request_type");
                            if (request_type.equalsIgnoreCase("success")) {
                                // The stored values come from the server's reply, not from the
                                // arguments. Any missing key leaves its variable null.
                                JSONObject response_detail = jsonObject.getJSONObject("ResponseDetail");
                                String group_name = null, admin_xmppId = null, addedvalue = null;
                                if (response_detail.has("group_id"))
                                    group_name = response_detail.getString("group_id");
                                if (response_detail.has("admin_xmpp_id"))
                                    admin_xmppId = StringUtils.parseName(response_detail.getString("admin_xmpp_id"));
                                if (response_detail.has("is_added"))
                                    addedvalue = response_detail.getString("is_added");
                                SQLiteDatabase db = null;
                                try {
                                    db = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmpp).getWritableDatabase();
                                    // Sets the admin column of the single member row that matches
                                    // both group id and member xmpp id. String.valueOf turns a
                                    // missing reply value into the text "null".
                                    db.execSQL("UPDATE " + GroupConstants.TABLE_CHATS_GROUPNAME + " set " + GroupConstants.COLUMN_IS_ADMIN + " = ? WHERE "
                                                    + GroupConstants.COLUMN_GROUP_ID + " = ? and " + GroupConstants.COLUMN_XMPP_ID + " = ?",
                                            new Object[]{String.valueOf(addedvalue), String.valueOf(group_name), String.valueOf(admin_xmppId)});
                                    // The group's name is looked up by id so that the event below
                                    // can be addressed to it. It is also kept in the static
                                    // threadName.
                                    threadName = groupChatDataSource.getGroupNameFromGrpId(group_name, selfXmpp);

                                    // The event payload repeats exactly what was stored: the
                                    // member's xmpp id and the server's is_added value.
                                    JSONObject jsonObject_Data = new JSONObject();
                                    jsonObject_Data.put("xmppId", admin_xmppId);
                                    jsonObject_Data.put("is_added", addedvalue);
                                    UtilFunctions.postOnGroupChatBus(new SendLeftMessageEvent(context, threadName, user_id, selfXmpp, "add_remove_admin", jsonObject_Data.toString(), jsonObject_Data.toString(), group_name));
                                    // The caller receives the whole server response, not just the
                                    // changed fields.
                                    callback.onSuccess(jsonObject.toString());

                                } catch (SQLException e) {
                                    PrintUtil.printStackTrace(e);
                                    callback.onError("");
                                } finally {
                                    // The handle opened above is closed whether the update
                                    // succeeded or threw.
                                    if (db != null)
                                        db.close();
                                }

                            } else {
                                callback.onError("error");// something went wrong
                            }
                        }

                    } catch (JSONException e) {
                        PrintUtil.printStackTrace(e);
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onError(Object errorBody) {
                // Network or API-layer failures are reported with an empty message.
                callback.onError("");

            }
        });

    }

    /**
     * Creates a group on the server and then replaces the temporary local group with the real one.
     * The request carries the group key pair encrypted with the group AES key, plus one
     * RSA-encrypted copy of that AES key per participant. On success it renames the temporary
     * grouplist row, updates member rows, sends each other member a group_joined message and then
     * sends group_created to the room. When the device has no network it instead tells the web
     * view about a pending group.
     */
    public void createGroup(final GroupParams groupParams, final String payload, String userId) {

        // A placeholder thread id used only on the offline path. An actual name of "Team" gives
        // "WelcomeTeam".
        String thread_name = "Welcome" + groupParams.getGroupActualName();

        RestMethods restMethods = RestMethods.getinstance();
        // commonpaylod supplies the base parameters for this user. The group-specific fields are
        // appended to that list.
        List<NameValuePair> nameValuePairs = restMethods.commonpaylod(context, groupParams.getUserId());

        nameValuePairs.add(new BasicNameValuePair("from", groupParams.getUserId()));
        nameValuePairs.add(new BasicNameValuePair("cn", groupParams.getGroupUserIds()));
        nameValuePairs.add(new BasicNameValuePair("group_name", groupParams.getGroupActualName()));
        nameValuePairs.add(new BasicNameValuePair("group_type", "0"));
        nameValuePairs.add(new BasicNameValuePair("group_name_actual", groupParams.getGroupActualName()));
        nameValuePairs.add(new BasicNameValuePair("private_area", String.valueOf(groupParams.getFlag())));
        nameValuePairs.add(new BasicNameValuePair("group_avatar", groupParams.getGroupAvatar()));
        nameValuePairs.add(new BasicNameValuePair("g_type", groupParams.getgType()));
        nameValuePairs.add(new BasicNameValuePair("p_key", CryptoHelper.encryptStringWithBase64(groupParams.getGroupEncryptionKeys(), groupParams.getAesKey(), 1, null)));

        // Expected to map each participant's xmpp id to that participant's RSA public key.
        JSONObject encryptKeys = groupParams.getGroupParticipants();

        try {
            JSONArray userList = new JSONArray();
            // Replacing the value of an existing key does not change the key set of an org.json
            // object, so writing into encryptKeys while iterating its keys is allowed.
            Iterator<String> itr = encryptKeys.keys();
            String key = "", value = "";

            while (itr.hasNext()) {
                key = itr.next();
                value = encryptKeys.getString(key);

                // Each participant gets the group AES key encrypted with their own public key, so
                // only that participant can recover it.
                value = CryptoHelper.encryptWithRSA(groupParams.getAesKey(), value);

                encryptKeys.put(key, value);

                JSONObject keyVals = new JSONObject();
                keyVals.put("xmpp_id", key);
                keyVals.put("aes_key", value);
                userList.put(keyVals);
            }
            // Sent as a JSON array of {xmpp_id, aes_key} objects, one per participant.
            nameValuePairs.add(new BasicNameValuePair("user_details", userList.toString()));

        } catch (Exception e) {
            Log.d("Group encryption keys", "key exception ");
            PrintUtil.printStackTrace(e.getMessage());
        }

        ApiDictionary.getIntance().createGroup(nameValuePairs, "Group/create_parentgroup", new Callback() {

            @Override
            public void onSuccess(Object response) {
                if (String.valueOf(response) != null) {
                    try {
                        String response_string = String.valueOf(response);

                        JSONObject jsonObject = new JSONObject(response_string);
                        JSONObject ResponseDetail = jsonObject.getJSONObject("ResponseDetail");
                        JSONObject jsonKeys = ResponseDetail.getJSONObject("contacts");
                        JSONObject contact = jsonKeys.getJSONObject("contact");

                        String group_id = contact.getString("group_id");
                        // Replaces the temporary room id with the server's id on the shared params
                        // object.
                        groupParams.setGroupRoomId(group_id);
                        String group_name = contact.getString("group_name");
                        JSONObject thread_info = contact.getJSONObject("thread_info");
                        String thread_jid = thread_info.getString("thread_name");

                        contact.put("p_key", CryptoHelper.encryptStringWithBase64(groupParams.getGroupEncryptionKeys(), groupParams.getAesKey(), 1, null));

                        JSONObject user_info = contact.getJSONObject("user_info");
                        JSONArray user_details = user_info.getJSONArray("user_details");

                        // The database is chosen by userId, the account the group was created for.
                        SQLiteDatabase db = UtilFunctions.getInstance().getDatabaseFromXmppId(userId).getWritableDatabase();
                        ContentValues Values = new ContentValues();
                        Values.put("groupName", group_name);
                        Values.put("groupowener", userId);
                        Values.put("roomid", group_id);
                        // groupstatus "1" is written with the server's name and id when the
                        // temporary row is replaced.
                        Values.put("groupstatus", "1");

                        // jsonresult describes the new group as a recent-chat entry for the web
                        // view. It carries the server thread name, ids, keys and display names.
                        JSONObject jsonresult = new JSONObject();

                        try {
                            jsonresult.put("Thread_jid", thread_jid);
                            jsonresult.put("groupJidAvatar", thread_jid + Constants.GROUP_ADDRESS);
                            jsonresult.put("groupName", groupParams.getGroupName());
                            jsonresult.put("groupOwner", userId);
                            jsonresult.put("groupServerName", group_name);
                            jsonresult.put("grp_id", group_id);
                            jsonresult.put("g_type", groupParams.getgType());
                            jsonresult.put("private_key_RSA", groupParams.getPrivateKey());
                            jsonresult.put("grpSender", userId);
                            jsonresult.put("mediaPath", groupParams.getGroupName());
                            jsonresult.put("message", userId);
                            jsonresult.put("public_key_RSA", groupParams.getPublicKey());
                            jsonresult.put("subject", "group_user_added");
                            jsonresult.put("PacketID", thread_jid);
                            jsonresult.put("f_avatar", groupParams.getGroupAvatar());
                            jsonresult.put("sender", userId);
                            jsonresult.put("xmpp_id", userId);
                            jsonresult.put("datetime", String.valueOf(System.currentTimeMillis()));
                            jsonresult.put("isScrambleChat", false);
                            jsonresult.put("marketingContact", 0);
                            jsonresult.put("isCopyForwardActive", false);
                            jsonresult.put("isStealthModeOn", false);
                            jsonresult.put("f_name", groupParams.getGroupName());
                            jsonresult.put("src", "group");
                            jsonresult.put("isGroup", 1);
                            jsonresult.put("f_nid", group_id);
                            jsonresult.put("f_user_id", group_id);
                            jsonresult.put("f_xmpp_id", thread_jid);

                            // Sent only when the caller supplied a payload. The entry is nested
                            // under data_list in a copy of that payload and delivered through the
                            // "updateRecentGroupchatNew" bridge call.
                            if (payload != null)
                                UtilFunctions.bridgeResponse("updateRecentGroupchatNew", new JSONObject(payload).put("data_list", jsonresult).toString());

                        } catch (JSONException e) {
                            PrintUtil.printStackTrace(e);
                        }


                        // The temporary row is found by its temporary group name. If no row
                        // matches, no member rows are updated and no group_joined or group_created
                        // messages are sent.
                        if (db.update("grouplist", Values, "groupName = ?", new String[]{String.valueOf(groupParams.getGroupTempName())}) > 0) {

                            for (int i = 0; i < user_details.length(); i++) {
                                JSONObject userDetail = user_details.getJSONObject(i);
                                String username = userDetail.getString("engage_name");
                                String[] arr = userDetail.getString("engage_jid").split("@");
                                // The member whose JID name part equals userId is shown as "You"
                                // instead of their server name.
                                if (arr[0].equalsIgnoreCase(userId)) {
                                    username = "You";
                                }
                                String xmppid = StringUtils.parseName(userDetail.getString("engage_jid"));
                                // Both the server's group id and the temporary room id are passed,
                                // so that the data source can move the member row from the
                                // temporary group to the created one.
                                groupChatDataSource.updateGroupName(xmppid, group_id,
                                        username,
                                        userDetail.getString("engage_avatar"), groupParams.getTempGroupRoomId());

                                // Each member's message carries that member's own encrypted AES
                                // key. If a server-listed member is missing from encryptKeys,
                                // getString throws and the remaining members get no message.
                                contact.put("aes_key", encryptKeys.getString(xmppid));
                                // Skips this account and entries with an empty xmpp id, so only
                                // other members receive the join notice.
                                if (!xmppid.equals(userId) && !xmppid.equals("")) {
                                    CreateChatMessage createChatMessage = new CreateChatMessage(false, selfXmpp, xmppid);
                                    String xmpp_pkeys = UtilFunctions.getInstance().getPublicKeyBYJid(xmppid);
                                    ChatMessages chatMessage = new ChatMessages();
                                    // A new crypt key and IV are generated for every message, and
                                    // each message is marked with encryption version 2.
                                    String cryptKey = CryptoHelper.generateCryptKey();

                                    chatMessage.setSender(selfXmpp);
                                    chatMessage.setReciever(xmppid);
                                    chatMessage.setPublic_key_RSA(xmpp_pkeys);
                                    chatMessage.setSubject("group_joined");
                                    chatMessage.setCryptKey(cryptKey);
                                    chatMessage.setIv_parameter_ym(CryptoHelper.generateIVKey());
                                    chatMessage.setEnc_version(2);
                                    // The body is the full server reply, including the contact
                                    // fields added above, so receivers get the group id, keys and
                                    // member list.
                                    chatMessage.setBody(jsonObject.toString());

                                    createChatMessage.sendChatMessage(chatMessage, true, false);

                                }


                            }

                            // Sent after the member loop, addressed to the group's server name and
                            // keyed with the group's public key.
                            CreateChatMessage createChatMessage = new CreateChatMessage(true, selfXmpp, group_name);
                            ChatMessages chatMessage = new ChatMessages();
                            String cryptKey = CryptoHelper.generateCryptKey();

                            chatMessage.setSender(selfXmpp);
                            chatMessage.setReciever(group_name);
                            chatMessage.setPublic_key_RSA(groupParams.getPublicKey());
                            chatMessage.setSubject("group_created");
                            chatMessage.setCryptKey(cryptKey);
                            chatMessage.setIv_parameter_ym(CryptoHelper.generateIVKey());
                            chatMessage.setEnc_version(2);
                            chatMessage.setBody("new group created");

                            createChatMessage.sendChatMessage(chatMessage, true, false);


                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }

            }

            @Override
            public void onError(Object errorBody) {
                try {
                    // Only this exact error text starts the pending-group path. Other errors are
                    // dropped.
                    if (errorBody.equals("No Network Connectivity")) {
                        JSONObject jsonresult = new JSONObject();

                        // With no server id yet, the placeholder thread_name is used as thread id,
                        // packet id and f_xmpp_id. There is no grp_id.
                        jsonresult.put("Thread_jid", thread_name);
                        jsonresult.put("groupJidAvatar", thread_name + Constants.GROUP_ADDRESS);
                        jsonresult.put("groupName", groupParams.getGroupName());
                        jsonresult.put("groupOwner", userId);
                        jsonresult.put("groupServerName", groupParams.getGroupName());
                        jsonresult.put("g_type", groupParams.getgType());
                        jsonresult.put("grpSender", userId);
                        jsonresult.put("mediaPath", groupParams.getGroupName());
                        jsonresult.put("message", "Create New group");
                        jsonresult.put("subject", "group_user_added");
                        jsonresult.put("PacketID", thread_name);
                        jsonresult.put("f_avatar", groupParams.getGroupAvatar());
                        jsonresult.put("sender", userId);
                        jsonresult.put("xmpp_id", userId);
                        jsonresult.put("datetime", String.valueOf(System.currentTimeMillis()));
                        jsonresult.put("isScrambleChat", false);
                        jsonresult.put("marketingContact", 0);
                        jsonresult.put("isCopyForwardActive", false);
                        jsonresult.put("isStealthModeOn", false);
                        jsonresult.put("f_name", groupParams.getGroupName());
                        jsonresult.put("src", "group");
                        jsonresult.put("isGroup", 1);
                        jsonresult.put("f_xmpp_id", thread_name);
                        // Marks the entry as pending, so the web view shows a group the server has
                        // not yet created.
                        jsonresult.put("isPendingStatus", "1");

                        if (payload != null)
                            UtilFunctions.bridgeResponse("updateRecentGroupchatNew", new JSONObject(payload).put("data_list", jsonresult).toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Adds the members listed in addUserData to an existing group and reports to the web view
     * through the named JavaScript callbacks. When the group has a stored AES key, each new member
     * also gets that key encrypted with their public key. After a successful reply it stores each
     * member, sends them a group_joined message and posts a group_user_added event.
     */
    public void add_User(final String callback, final String errorCallback, JSONObject addUserData) {
        String cn = null;
        // Defaults to "1" when g_type is absent or empty. The value is copied into the contact
        // object sent to new members.
        String _groupType = "1";
        String groupName = null, groupID = null, selfXMPPID = null, userIds = null;
        JSONArray addUsers = null;

        String pbKey = null, prKey = null;

        String encryptionKeys = null, aesKey = null;
        boolean mucEnabled = true;
        JSONArray userList = null;
        try {
            if (addUserData.has("g_type") && !StringUtils.isNullOrEmpty(addUserData.getString("g_type"))) {
                _groupType = addUserData.getString("g_type");
            }
            if (addUserData.has("grp_id"))
                groupID = addUserData.getString("grp_id");

            if (addUserData.has("data_list"))
                addUsers = addUserData.getJSONArray("data_list");

            // Uses account_xmpp_id when present, otherwise the app's own xmpp id. Either way only
            // the name part is kept.
            if (addUserData.has("account_xmpp_id") && !StringUtils.isNullOrEmpty(addUserData.getString("account_xmpp_id")))
                selfXMPPID = StringUtils.parseName(addUserData.getString("account_xmpp_id"));
            else
                selfXMPPID = StringUtils.parseName(UtilFunctions.getSelfXMPPID());

            if (addUserData.has("user_id") && !StringUtils.isNullOrEmpty(addUserData.getString("user_id")))
                userIds = addUserData.getString("user_id");


            StringBuilder users_id = new StringBuilder();

            GroupChat_DataSource groupChatDataSource = new GroupChat_DataSource(selfXMPPID);

            // groupServerName is required. If it is absent, the outer catch is reached and the
            // request is still sent with the fields read so far.
            groupName = addUserData.getString("groupServerName");

            pbKey = groupChatDataSource.getPublicKey(groupName);
            prKey = groupChatDataSource.getPrivateKey(groupName);


            aesKey = groupChatDataSource.getGroupAesKey(groupName);


            // An empty stored AES key switches off the per-member key copies. The plain group keys
            // are then attached to the reply contact instead.
            if (StringUtils.isNullOrEmpty(aesKey))
                mucEnabled = false;
            else
                userList = new JSONArray();


            // A missing data_list leaves addUsers null. The exception ends this block, and cn
            // stays null in the request.
            for (int i = 0; i < addUsers.length(); i++) {

                users_id.append(addUsers.getJSONObject(i).getString("f_user_id"));
                users_id.append(",");

                if (mucEnabled) {
                    JSONObject keyVals = new JSONObject();
                    String userXmppId = addUsers.getJSONObject(i).getString("f_xmpp_id");
                    String pbKey_user = addUsers.getJSONObject(i).getString("public_key_RSA");

                    // Uses the public key supplied in the input for each new member to encrypt the
                    // group AES key.
                    String encryptedAESKey = CryptoHelper.encryptWithRSA(aesKey, pbKey_user);
                    keyVals.put("xmpp_id", userXmppId);
                    keyVals.put("aes_key", encryptedAESKey);

                    userList.put(keyVals);
                }


            }

            // With an empty data_list, lastIndexOf returns -1 and substring throws. The outer
            // catch then leaves cn null.
            cn = users_id.substring(0, users_id.lastIndexOf(","));

            // userList exists only when an AES key was found. In that case the group's pb/pr pair
            // is encrypted with that key for the p_key sent to members.
            if (userList != null) {
                try {
                    JSONObject encridata = new JSONObject();
                    encridata.put("pb", pbKey);
                    encridata.put("pr", prKey);
                    encryptionKeys = CryptoHelper.encryptStringWithBase64(encridata.toString(), aesKey, 1, null);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);

        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();


        nameValuePairs.add(new BasicNameValuePair("group_id", groupID));
        nameValuePairs.add(new BasicNameValuePair("user_id", userIds));
        nameValuePairs.add(new BasicNameValuePair("cn", cn));
        nameValuePairs.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(MainApp.getInstance())));
        nameValuePairs.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(MainApp.getInstance())));
        nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
        nameValuePairs.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));

        // user_details is sent only when encrypted key copies were built.
        if (userList != null)
            nameValuePairs.add(new BasicNameValuePair("user_details", userList.toString()));


        // Final copies are needed because the anonymous callback below reads these values after
        // this method has returned.
        final boolean finalMucEnabled = mucEnabled;
        final String finalEncryptionKeys = encryptionKeys;
        final String finalPublic_key = pbKey;
        final String finalPrivate_key = prKey;
        final String finalG_type = _groupType;
        final JSONArray finalJsonArray = addUsers;
        final String finalAesKey = aesKey;
        final String finalGroupId = groupID;
        final String final_selfXmpp = selfXMPPID;
        final String finalUser_id = userIds;


        ApiDictionary.getIntance().addUser(nameValuePairs, "Group/add_user_to_groupv1", new Callback() {
            @Override
            public void onSuccess(Object response) {

                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    JSONObject responseheader = jsonObject.getJSONObject("ResponseHeader");
                    String request_type = responseheader.getString("request_type");
                    if (request_type.equalsIgnoreCase("success")) {
                        String payload_res = String.valueOf(response);
                        JSONObject responseDetail = new JSONObject(payload_res);
                        JSONObject contacts = responseDetail.getJSONObject("ResponseDetail").getJSONObject("contacts");
                        JSONObject contact = contacts.getJSONObject("contact");

                        String groupServerName = contact.getString("group_name");
                        // With an AES key, members receive the encrypted key pair. Without one,
                        // they receive the public and private keys as stored.
                        if (finalMucEnabled) {
                            contact.put("p_key", finalEncryptionKeys);
                        } else {
                            contact.put("public_key", finalPublic_key);
                            contact.put("private_key", finalPrivate_key);
                        }
                        contact.put("g_type", finalG_type);

                        try {

                            for (int i = 0; i < finalJsonArray.length(); i++) {

                                String userId = finalJsonArray.getJSONObject(i).getString("f_user_id");
                                String name = finalJsonArray.getJSONObject(i).getString("f_name");
                                String avatar = finalJsonArray.getJSONObject(i).getString("f_avatar");

                                String xmppId = StringUtils.parseName(finalJsonArray.getJSONObject(i).getString("f_xmpp_id"));

                                //create aes keys data set for each message to each receiver
                                String xmpp_pkeys = UtilFunctions.getInstance().getPublicKeyBYJid(xmppId.split("@")[0]);
                                if (finalMucEnabled) {
                                    String encryptedAESText = CryptoHelper.encryptWithRSA(finalAesKey, xmpp_pkeys);
                                    // Overwritten for every member before their message is built,
                                    // so each body carries that member's copy of the key.
                                    contact.put("aes_key", encryptedAESText);
                                }
                                // Stores each new member under the group id with a flag value of
                                // "0".
                                new GroupChat_DataSource(final_selfXmpp).creategroupname(finalGroupId, name, avatar, userId, xmppId, "0");

                                CreateChatMessage chatMessage = new CreateChatMessage(false, final_selfXmpp, xmppId);
                                ChatMessages chatMessages = new ChatMessages();

                                chatMessages.setSender(final_selfXmpp);
                                chatMessages.setReciever(xmppId);
                                chatMessages.setPublic_key_RSA(xmpp_pkeys);
                                chatMessages.setSubject("group_joined");
                                // responseDetail is the parsed reply that contains contact, so the
                                // body includes the changes made above.
                                chatMessages.setBody(responseDetail.toString());
                                chatMessages.setCryptKey(CryptoHelper.generateCryptKey());
                                chatMessages.setIv_parameter_ym(CryptoHelper.generateIVKey());
                                chatMessages.setEnc_version(2);
                                chatMessage.sendChatMessage(chatMessages, true, false);
                                UtilFunctions.postOnGroupChatBus(new SendLeftMessageEvent(context, groupServerName, finalUser_id, final_selfXmpp, "group_user_added", xmppId, xmppId, finalGroupId));
                            }

                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                        UtilFunctions.getInstance().sendSuccessToWebView(responseDetail.toString(), callback);

                    } else {
                        // A reply that is not "success" returns the original request data to the
                        // error callback.
                        UtilFunctions.getInstance().sendErrorToWebView("Server Response Failed.", addUserData.toString(), errorCallback);
                    }

                } catch (Exception e) {
                    // A reply that cannot be parsed is reported with a different message but the
                    // same data and callback.
                    UtilFunctions.getInstance().sendErrorToWebView("Server Response Error.", addUserData.toString(), errorCallback);
                }
            }

            @Override
            public void onError(Object errorBody) {
                UtilFunctions.getInstance().sendErrorToWebView("Server Response Failed.", addUserData.toString(), errorCallback);

            }
        });
    }

    /**
     * For each entry of datalist, stores the member under group_id with flag "0", sends them a
     * group_joined message with payload as the body and posts a group_user_added event. It works
     * through the field data source rather than one built for selfXmppId.
     */
    private void sendMessageAndNotify(String payload, JSONArray datalist, String group_id, String userId, String selfXmppId) throws JSONException {
        try {
            for (int i = 0; i < datalist.length(); i++) {

                String userId_ = datalist.getJSONObject(i).getString("f_user_id");
                String name = datalist.getJSONObject(i).getString("f_name");
                String avatar = datalist.getJSONObject(i).getString("f_avatar");

                String xmppId = StringUtils.parseName(datalist.getJSONObject(i).getString("f_xmpp_id"));
                // The event below gets only the name part of the sender, while the message itself
                // uses the full selfXmppId.
                String selfXmpp = StringUtils.parseName(selfXmppId);

                groupChatDataSource.creategroupname(group_id, name, avatar, userId_, xmppId, "0");

                // The event is addressed to the value returned by getGroupXmppId for the id, not
                // to a name taken from the input.
                String group_actual_name = groupChatDataSource.getGroupXmppId(group_id);

                CreateChatMessage chatMessage = new CreateChatMessage(false, selfXmppId, xmppId);

                ChatMessages chatMessages = new ChatMessages();
                // The receiver's public key is looked up by the part before "@", and the message
                // is encrypted for that key.
                String xmpp_pkeys = UtilFunctions.getInstance().getPublicKeyBYJid(xmppId.split("@")[0]);

                chatMessages.setSender(selfXmppId);
                chatMessages.setReciever(xmppId);
                chatMessages.setPublic_key_RSA(xmpp_pkeys);
                chatMessages.setSubject("group_joined");
                chatMessages.setBody(payload);
                chatMessages.setCryptKey(CryptoHelper.generateCryptKey());
                chatMessages.setIv_parameter_ym(CryptoHelper.generateIVKey());
                chatMessages.setEnc_version(2);
                chatMessage.sendChatMessage(chatMessages, true, false);
                UtilFunctions.postOnGroupChatBus(new SendLeftMessageEvent(MainApp.getInstance(), group_actual_name, userId, selfXmpp, "group_user_added", xmppId, xmppId, group_id));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }


    }

    /**
     * Sends a mute or unmute status for the group. On success it posts a mute_group event, stores
     * the status locally and calls callback with null. Network errors show the generic alert
     * instead of calling the callback.
     */
    public void muteUnmute_Group(final String user_id, final String grp_id, final String status, final Activity context, final String selfXmpp, final Callback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("group_id", grp_id));
        nameValuePairs.add(new BasicNameValuePair("status", status));
        nameValuePairs.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(context)));
        nameValuePairs.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
        nameValuePairs.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));


        ApiDictionary.getIntance().muteUnmuteGroup(nameValuePairs, "Group/mute_group", new Callback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (String.valueOf(response) != null) {
                        try {

                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            JSONObject responsedetail = jsonObject.getJSONObject("ResponseHeader");
                            String request_type = responsedetail.getString("request_type");
                            // Only a "success" reply changes anything. Any other reply ends
                            // silently without a callback.
                            if (request_type.equalsIgnoreCase("success")) {
                                // The group name is looked up first, so the event can be addressed
                                // to the group before the local status changes.
                                String grp_name = groupChatDataSource.getGroupNameFromGrpId(grp_id, selfXmpp);
                                UtilFunctions.postOnGroupChatBus(new SendLeftMessageEvent(MainApp.getInstance(), grp_name, user_id, selfXmpp, "mute_group", status, status, grp_id));
                                groupChatDataSource.updateMuteStatusOfGroup(grp_id, status);
                                if (callback != null)
                                    callback.onSuccess(null);
                            }

                        } catch (JSONException e) {
                            PrintUtil.printStackTrace(e);
                        }
                    } else {
                        UtilFunctions.getInstance().showSmtgWrongAlert(context);
                    }
                } catch (Exception e) {
                    // Only exceptions outside the JSON parsing reach this handler and report
                    // onError. JSON errors are printed above without a callback.
                    PrintUtil.printStackTrace(e);
                    if (callback != null)
                        callback.onError(null);
                }
            }

            @Override
            public void onError(Object errorBody) {
                UtilFunctions.getInstance().showSmtgWrongAlert(context);
            }
        });
    }

    /**
     * Sends a block or unblock status for the group. It then updates local state, notifies the
     * group's chat rooms and, when called from the profile screen, refreshes the recent-chat list.
     * notifygroup.invoke is called with false after local handling and with true on a request
     * error.
     */
    public void blockUnblockgroup(final String group_id, final String status, Activity context, final boolean callFromProfile, String user_id, final String selfXmpp, final yw.wemet.ngageapp.recent_section.chat.Callback notifygroup) {
        List<NameValuePair> nameValuePair = new ArrayList<>();
        nameValuePair.add(new BasicNameValuePair("user_id", user_id));
        nameValuePair.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(context)));
        nameValuePair.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        nameValuePair.add(new BasicNameValuePair("app_id", "6016"));
        nameValuePair.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
        nameValuePair.add(new BasicNameValuePair("group_id", group_id));
        nameValuePair.add(new BasicNameValuePair("status", status));


        ApiDictionary.getIntance().blockUnblockgroup(nameValuePair, "Group/stop_group", new Callback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // The reply body is not inspected. Any answer delivered to onSuccess is
                    // treated as accepted and stored locally at once.
                    groupChatDataSource.updateBlockStatusOfGroup(group_id, status, MainApp.context);
                    // One group id may map to several grouplist rows. Each row's groupName gets
                    // its own notification.
                    Cursor cur1 = UtilFunctions.getInstance().getGroupDbHelper(MainApp.context)
                            .rawQuery("select groupName from grouplist where roomid = ?", new String[]{String.valueOf(group_id)});
                    if (cur1 != null && cur1.getCount() > 0) {
                        while (cur1.moveToNext()) {
                            String group_server_name = cur1.getString(0);
                            // With the MUC preference set, the room is left through
                            // LeaveGroupEvent. Otherwise a block_group message carrying the status
                            // is sent to the room.
                            if (NgageSharePreferences.getInstance().isMucKey()) {
                                UtilFunctions.postOnGroupChatBus(new LeaveGroupEvent(group_server_name));
                            } else {
                                UtilFunctions.postOnGroupChatBus(new SendLeftMessageEvent(MainApp.getInstance(), group_server_name, user_id, selfXmpp, "block_group", status, status, group_id));
                            }
                        }
                    }
                    if (cur1 != null)
                        cur1.close();
                    // Only profile-screen calls rebuild the recent list. The group is marked
                    // blocked and not pending, with the current time as its datetime.
                    if (callFromProfile) {
                        UpdateManager.getInstance().blockGroup(group_id);
                        UpdateManager.getInstance().clearRecentGroupChatList();
                        GroupRecentChat groupRecentChat = new GroupRecentChat();
                        groupRecentChat.setPendingStatus(false);
                        groupRecentChat.setBlocked(true);
                        groupRecentChat.setGrp_id(group_id);
                        groupRecentChat.setDatetime(String.valueOf(System.currentTimeMillis()));

                        UpdateManager.getInstance().updateGroupRecentChat(groupRecentChat, new Callback() {
                            @Override
                            public void onSuccess(Object response) {
                                // The bridge call is run on the UI thread through the executor,
                                // because the update callback may arrive on another thread.
                                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilFunctions.bridgeResponse("handleAndroidWebviewBackButton", "");
                                    }
                                });
                            }

                            @Override
                            public void onError(Object errorBody) {

                            }
                        });

                    }
                    // Reached only if every step above completed. An exception skips it and is
                    // only printed.
                    notifygroup.invoke("", 0, false);

                } catch (Exception e) {
                    PrintUtil.printStackTrace(e.getMessage());


                }
            }

            @Override
            public void onError(Object errorBody) {
                // The true flag marks the request as failed.
                notifygroup.invoke("", 0, true);
            }
        });
    }

    /**
     * Replays groups that were stored while offline. The offline query is run on the account's SMS
     * database, and the first row's first column is read as JSON with a "datalist" array. For each
     * stored group it rebuilds GroupParams from the locally saved keys and members and calls
     * createGroup. The stored group object is passed as payload, so the web view receives it
     * updated.
     */
    public void createOfflineGroup() {
        try {
            String selfXMPPId = UtilFunctions.getSelfXMPPID();
            String db_nameOffline = SmsAccountDatabaseHelper.giveMeSmsDbName(selfXMPPId);
            SmsDatabaseHelper offlineGroupDbHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), db_nameOffline);
            Cursor cursor = offlineGroupDbHelper.getReadableDatabase().rawQuery(DbQueries.getOfflineGroupQuery(), null);
            GroupChat_DataSource groupChat_dataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
            if (cursor == null) {
                return;
            } else if (cursor.moveToNext()) {
                try {
                    JSONObject jsonObject = new JSONObject(cursor.getString(0));
                    JSONArray jsonArray = jsonObject.getJSONArray("datalist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataRefObject = jsonArray.getJSONObject(i);
                        // The stored groupName serves as the key for local key lookups and,
                        // through GroupParams, as the temporary name that createGroup uses to find
                        // the row to replace.
                        String group_global_id = dataRefObject.getString("groupName");
                        String pbKey = groupChat_dataSource.getPublicKey(group_global_id);
                        String prKey = groupChat_dataSource.getPrivateKey(group_global_id);
                        String aesKey = groupChat_dataSource.getGroupAesKey(group_global_id);
                        JSONArray activeUsersArray = dataRefObject.getJSONArray("group_member");
                        JSONObject userMapObject = new JSONObject();
                        String cn = "";
                        // Builds the member id list and the xmpp-to-public-key map. For members
                        // [self, bob with ngage_id 9], cn is the account's own user id followed by
                        // ",9".
                        for (int k = 0; k < activeUsersArray.length(); k++) {
                            JSONObject activeUserObject = activeUsersArray.getJSONObject(k);
                            String activeUserXmpp = activeUserObject.getString("xmpp_id");
                            if (k > 0)
                                cn += ",";
                            String activeUserId = activeUserObject.getString("ngage_id");
                            // This account's own entry takes its public key from
                            // getPublicKeyFromXmppId and its id from shared preferences, not from
                            // the stored member data.
                            if (selfXMPPId.equals(activeUserXmpp)) {
                                String xmppId = UtilFunctions.getInstance().getPublicKeyFromXmppId(activeUserXmpp);
                                userMapObject.put(activeUserXmpp, xmppId);
                                cn += UtilFunctions.getInstance().getUserIdSP();
                            } else {
                                String xmppId = UtilFunctions.getInstance().getPublicKeyBYJid(activeUserXmpp);
                                userMapObject.put(activeUserXmpp, xmppId);
                                cn += activeUserId;
                            }
                        }
                        JSONObject encridata = new JSONObject();
                        encridata.put("pb", pbKey);
                        encridata.put("pr", prKey);
                        GroupParams params = new GroupParams();
                        params.setAesKey(aesKey);
                        // The pb/pr pair is stored as JSON text. createGroup encrypts it with the
                        // group AES key into p_key.
                        params.setGroupEncryptionKeys(encridata.toString());
                        params.setGroupUserIds(cn);
                        params.setUserId(UtilFunctions.getInstance().getUserIdSP());
                        params.setGroupAvatar(dataRefObject.getString("Avatar"));
                        // The temporary name and the group name are the same stored value, so the
                        // update in createGroup matches the offline row.
                        params.setGroupTempName(group_global_id);
                        params.setGroupActualName(dataRefObject.getString("groupname_actual"));
                        params.setGroupName(group_global_id);
                        // The stored room id fills both the temporary and the real room id until
                        // the server returns the real one.
                        params.setTempGroupRoomId(dataRefObject.getString("roomid"));
                        params.setGroupRoomId(dataRefObject.getString("roomid"));
                        params.setStatus("0");
                        params.setFlag(0);
                        params.setGroupOwner(selfXMPPId);
                        params.setGroupParticipants(userMapObject);
                        params.setPublicKey(pbKey);
                        params.setPrivateKey(prKey);
                        // One server request is made per stored group. Each reply is handled
                        // independently in createGroup.
                        createGroup(params, dataRefObject.toString(), selfXMPPId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Returns the group's stored keys as a pair, with the public key first and the private key
     * second.
     */
    private Pair<String, String> getGroupKeyPair(GroupChat_DataSource groupChatDataSource, String groupId, String userXmppId) {
        String pbKey = groupChatDataSource.getPublicKey(groupId);
        String prKey = groupChatDataSource.getPrivateKey(groupId);
        return new Pair<>(pbKey, prKey);
    }

    /**
     * Removes another member from a group. The local member row is deleted and a
     * group_user_removed event is posted before the server is called, so local state changes
     * whatever the server answers. The server call uses the same endpoint as leaving a group, with
     * del_user_id naming the member. The result goes to callback as a message string.
     */
    public void delete_user(final String username, final String userId, final String groupId, String delUserXmpp, final String selfXmpp, final Callback callback) {
        List<NameValuePair> paymentParams = new ArrayList<>();
        paymentParams.add(new BasicNameValuePair("user_id", userId));

        // A bare member name is completed with the server IP, as in addRemoveGroupAdmin. A value
        // that already contains "@" is sent as given.
        paymentParams.add(new BasicNameValuePair("del_user_id", delUserXmpp.split("@").length == 1 ? delUserXmpp + "@" + UtilFunctions.getInstance().getServerIP(MainApp.getInstance()) : delUserXmpp));
        paymentParams.add(new BasicNameValuePair("group_id", groupId));
        paymentParams.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(MainApp.getInstance())));
        paymentParams.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(MainApp.getInstance())));
        paymentParams.add(new BasicNameValuePair("app_id", "6016"));
        paymentParams.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
        // username is passed as the first argument of both the local delete and the removal event.
        groupChatDataSource.delete_user_by_xmpp_id(username, delUserXmpp, selfXmpp);
        // The event carries only the name part of the removed member's JID.
        UtilFunctions.postOnGroupChatBus(new SendLeftMessageEvent(MainApp.getInstance(), username, userId, selfXmpp, "group_user_removed", delUserXmpp.split("@")[0], delUserXmpp.split("@")[0], groupId));

        ApiDictionary.getIntance().removeUserFromGroup(paymentParams, "Group/delete_groupv1", new Callback() {
            @Override
            public void onSuccess(Object response) {
                if (String.valueOf(response) != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        JSONObject responsedetail = jsonObject.getJSONObject("ResponseHeader");
                        String request_type = responsedetail.getString("request_type");
                        // Only a "success" reply counts. Other values return a retry message to
                        // the caller.
                        if (request_type.equalsIgnoreCase("success")) {
                            callback.onSuccess("User deleted succesfully");
                        } else {
                            callback.onError("Something went wrong, Please try again!");
                        }
                    } catch (JSONException e) {
                        callback.onError("");
                        PrintUtil.printStackTrace(e);
                    }
                } else {
                    callback.onError("");
                }
            }

            @Override
            public void onError(Object errorBody) {
                callback.onError("");
            }
        });
    }


    /**
     * Uploads a new group avatar from the web-view payload. After the upload succeeds it stores
     * the returned URL on the group, sends a group_avatar_changed message to the room and echoes
     * the original payload to the success callback. Failures echo the same payload to the error
     * callback.
     */
    public void uploadGroupPic(final String payload, final String callBackSuccess, final String callBackError) {
        try {
            JSONObject payloadJson = new JSONObject(payload);
            final String xmppId = payloadJson.getString("account_xmpp_id");
            String userId = UtilFunctions.getInstance().getUserIdSP();
            JSONArray filePathArray = payloadJson.getJSONArray("file_path_list");
            String file_path = filePathArray.getString(0).replace("file://", "");
            final File file = new File(file_path);
            String B_URL = "Profile/upload_attachment_nativev2";
            String U_PATH = "uploaded";

            // If the file is missing, the method returns without calling either web-view callback.
            if (!file.exists())
                return;
            List<NameValuePair> nameValuePairs = RestMethods.getinstance().getDefaultRequestParameters(userId);

            HashMap<String, File> file_list_map = new HashMap<>();
            // The server reads the file from the form field named "uploaded".
            file_list_map.put(U_PATH, file);
            APIRequestHandler apiRequestHandler = new APIRequestHandler(nameValuePairs, B_URL, UtilFunctions.getSelfXMPPID(), new Callback() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        JSONObject responseJson = new JSONObject(response.toString());
                        JSONObject uploadObject = responseJson.getJSONObject("ResponseDetail").getJSONObject("upload_content");
                        String filePathOriginal = uploadObject.getString("upload_file_path_original");
                        String avatarUrl = uploadObject.getString("upload_content_path");
                        if (avatarUrl != null)
                            avatarUrl = avatarUrl.replace("\\/", "/");
                        String groupId = null;
                        String groupName = null;
                        if (payloadJson != null) {
                            // group_id and group_server_name are optional in the payload. When
                            // absent, null is passed to the avatar update and used as the message
                            // receiver.
                            if (payloadJson.has("group_id"))
                                groupId = payloadJson.getString("group_id");
                            if (payloadJson.has("group_server_name"))
                                groupName = payloadJson.getString("group_server_name");
                        }
                        groupChatDataSource.updateGroupAvatar(avatarUrl, groupId);
                        CreateChatMessage chatMessage = new CreateChatMessage(true, xmppId, groupName);
                        ChatMessages chatMessages = new ChatMessages();

                        chatMessages.setSender(xmppId);
                        chatMessages.setReciever(groupName);
                        chatMessages.setGrpSender(xmppId);
                        // The message is keyed with the group's public key as stored locally under
                        // the server name.
                        chatMessages.setPublic_key_RSA(groupChatDataSource.getPublicKey(groupName));
                        chatMessages.setSubject("group_avatar_changed");
                        chatMessages.setBody(avatarUrl);
                        chatMessages.setCryptKey(CryptoHelper.generateCryptKey());
                        chatMessages.setIv_parameter_ym(CryptoHelper.generateIVKey());
                        chatMessages.setEnc_version(2);
                        chatMessage.sendChatMessage(chatMessages, true, false);
                        // The web view receives its own payload back, not the new avatar URL.
                        UtilFunctions.bridgeResponse(callBackSuccess, payload);
                    } catch (Exception e) {
                        UtilFunctions.bridgeResponse(callBackError, payload);
                        PrintUtil.printStackTrace(e);
                    }

                }

                @Override
                public void onError(Object errorBody) {
                    UtilFunctions.bridgeResponse(callBackError, payload);
                }
            });
            // The request runs asynchronously, and its results arrive in the callback above.
            apiRequestHandler.executeRequest(file_list_map);
        } catch (Exception e) {
            e.printStackTrace();
            // Parsing problems in the payload, such as a missing account_xmpp_id or an empty file
            // list, end up here and are reported to the error callback.
            UtilFunctions.bridgeResponse(callBackError, payload);
        }

    }
}
