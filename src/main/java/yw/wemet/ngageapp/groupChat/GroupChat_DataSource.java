/*
 * Stores and reads local group-chat records in an SQLite database. One "grouplist" row holds each
 * group: room id, server group name, display name, avatar, owner, mute, block and stealth flags,
 * and the group key pair. A member table holds one row per group id and member. Every method works
 * through the SmsDatabaseHelper picked at construction, so reads and writes go to the account that
 * id selects. parseGroupResponse turns a server JSON object into a group row through createGroup
 * and into member rows through creategroupname. The key getters undo createGroup's layered
 * encryption, and the backup methods export, download and merge key pairs held in an encrypted
 * file.
 */
package yw.wemet.ngageapp.groupChat;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.owncloud.android.lib.common.OwnCloudAccount;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.accounts.AccountUtils;
import com.owncloud.android.lib.common.operations.OnRemoteOperationListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.DownloadRemoteFileOperation;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.threadClass.GroupListName;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Each instance is bound to one database helper. No method here closes the helper, so its lifetime
 * belongs to whoever supplied or looked it up.
 */
public class GroupChat_DataSource {
    public GroupConstants dbHelper;
    /**
     * Database used by nearly every method. It is set by either constructor;
     * getCopyForwardStatusForGroup, getBlockegroupList and the three-argument updategrp_name open
     * their own handles instead.
     */
    public SmsDatabaseHelper db;
    /**
     * Full XMPP id this instance was built for. The key getters use it to fetch the RSA private
     * key that unwraps a group's AES key, and insertDeliverMessage uses it to skip the sender's
     * own member entry.
     */
    String jid;

    public GroupChat_DataSource(String jid) {
        // A null or empty id falls back to the logged-in user's own XMPP id, so the user's own
        // database is opened.
        if (StringUtils.isNullOrEmpty(jid)) {
            jid = UtilFunctions.getSelfXMPPID();
        }
        this.jid = jid;
        // Only the local part picks the database: "12345@host" gives "12345". An id with no '@' is
        // used whole, because split then returns a single element.
        String xmppId = jid.split("@")[0];
        db = UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId);
    }

    /**
     * Unlike the first constructor, this one stores jid exactly as given, with no fallback to the
     * user's own id, and uses the supplied helper without any lookup.
     */
    public GroupChat_DataSource(String jid, SmsDatabaseHelper db) {
        this.jid = jid;
        this.db = db;
    }

    /**
     * Inserts or updates the grouplist row keyed by the server group name in params. If a row with
     * that groupName exists it is updated, otherwise a new row is inserted. The callback, which
     * may be null, gets onSuccess(null) when the write reports a positive result and onError
     * otherwise. Any exception gives onError(null).
     */
    public void createGroup(GroupParams params, String selfXmppId, Callback callback) {
        Cursor cursor = null;
        try {
            // This query only decides between update and insert; none of its columns are read.
            String getGrpListName_query = DbQueries.getGroupName_ByGroupName_grouplistTable(params.getGroupName());

            // id holds the affected-row count from update or the new rowid from insert. update
            // returns 0 when nothing matched and insert returns -1 on failure, so the single "id >
            // 0" test below covers both paths.
            long id = -1;
            ContentValues accountGreenDaoValues = new ContentValues();
            accountGreenDaoValues.put("flag", params.getFlag());
            accountGreenDaoValues.put("groupName", params.getGroupName());
            accountGreenDaoValues.put(GroupConstants.COLUMN_GROUPNAME_ACTUAL, params.getGroupActualName());
            accountGreenDaoValues.put("Avatar", params.getGroupAvatar());
            // Only the local part of the owner's JID is stored. For example, "alice@host/res" is
            // stored as "alice".
            accountGreenDaoValues.put("groupowener", StringUtils.parseName(params.getGroupOwner()));
            accountGreenDaoValues.put("roomid", params.getGroupRoomId());
            accountGreenDaoValues.put("groupstatus", params.getStatus());
            accountGreenDaoValues.put("g_type", params.getgType());
            // With an AES key present, the "pb" and "pr" entries of the group-key JSON are each
            // AES-encrypted with that key. The AES key itself is then RSA-encrypted with the
            // user's own public key. Recovering either group key therefore needs the matching RSA
            // private key, which getPublicKey and getPrivateKey fetch through jid. A malformed key
            // JSON throws here, before anything is written.
            if (params.getAesKey() != null) {
                JSONObject grp_encryption_key = new JSONObject(params.getGroupEncryptionKeys());
                String group_public_key = CryptoHelper.encryptStringWithBase64(grp_encryption_key.getString("pb"), params.getAesKey(), 1, null);
                String group_private_key = CryptoHelper.encryptStringWithBase64(grp_encryption_key.getString("pr"), params.getAesKey(), 1, null);
                String MyPublicKey = UtilFunctions.getInstance().getPublicKeyFromXmppId(selfXmppId);
                accountGreenDaoValues.put("public_key", group_public_key);
                accountGreenDaoValues.put("private_key", group_private_key);
                String aes_key = CryptoHelper.encryptWithRSA(params.getAesKey(), MyPublicKey);
                accountGreenDaoValues.put("aes_key", aes_key);
            } else if (!StringUtils.isNullOrEmpty(params.getPublicKey()) &&
                    !StringUtils.isNullOrEmpty(params.getPrivateKey())) {
                accountGreenDaoValues.put("public_key", params.getPublicKey());
                accountGreenDaoValues.put("private_key", params.getPrivateKey());
            }

            // The existence check runs after all values are built, so a failure while encrypting
            // aborts before the database is touched.
            cursor = db.getReadableDatabase().rawQuery(getGrpListName_query, null);
            if (cursor != null && cursor.getCount() > 0) {
                // The update matches by groupName alone, so every row carrying that server name
                // receives the same values.
                id = db.getWritableDatabase().update(
                        "grouplist",
                        accountGreenDaoValues,
                        "groupName" + "=?",
                        new String[]{params.getGroupName()});
            } else {
                id = db.getWritableDatabase().insert("grouplist", null, accountGreenDaoValues);
            }

            // parseGroupResponse passes a null callback, so from there the outcome is only visible
            // through logs.
            if (callback != null) {
                if (id > 0) {
                    callback.onSuccess(null);
                } else {
                    callback.onError("Error in saving data");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            PrintUtil.printSiccuraLogFile("GROUP_JOINED :: createGroup - Group json parsing group members list :: Error occured :: " + ex.getMessage());
            if (callback != null) {
                callback.onError(null);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Updates member-table rows whose group id column equals groupId and whose XMPP id column
     * equals selfXmppId. It writes memberXmppId into the group id column and also sets the member
     * name and avatar. Returns the number of rows changed, which is 0 when no row matches.
     */
    public long updateGroupName(String selfXmppId, String memberXmppId, String memberName, String member_avatar, String groupId) {
        ContentValues args = new ContentValues();
        args.put(GroupConstants.COLUMN_GROUP_ID, memberXmppId);
        args.put(GroupConstants.COLUMN_MEMBER_NAME, memberName);
        args.put(GroupConstants.COLUMN_MEMBER_AVATAR, member_avatar);

        long identifier = db.getWritableDatabase().
                update(GroupConstants.TABLE_CHATS_GROUPNAME,
                        args,
                        GroupConstants.COLUMN_GROUP_ID + "=? AND " +
                                GroupConstants.COLUMN_XMPP_ID + "=?",
                        new String[]{
                                groupId,
                                selfXmppId});
        return identifier;
    }

    /**
     * Inserts or updates one member row keyed by the pair (group id = xmppId, engage id =
     * contact_id). The lookup query and the update's where clause use the same two values, so the
     * update touches exactly the row the lookup found. Errors are only logged; the caller gets no
     * result.
     */
    public void creategroupname(String xmppId, String memberName, String member_avatar, String contact_id, String memberXmppId, String isAdmin) {
        Cursor cursor = null;
        try {
            String getGrpName_query = DbQueries.getAllData_ByGroupId_and_ngageId_group_nameTable(xmppId, contact_id);
            cursor = db.getReadableDatabase().rawQuery(getGrpName_query, null);
            String whereClause = GroupConstants.COLUMN_GROUP_ID + " =? and " + GroupConstants.COLUMN_NGAGE_ID + " =? ";
            ContentValues args = new ContentValues();
            args.put(GroupConstants.COLUMN_GROUP_ID, xmppId);
            args.put(GroupConstants.COLUMN_MEMBER_NAME, memberName);
            // The member's XMPP id is stored without its domain. For example, "123@host" is stored
            // as "123".
            args.put(GroupConstants.COLUMN_XMPP_ID, StringUtils.parseName(memberXmppId));
            args.put(GroupConstants.COLUMN_MEMBER_AVATAR, member_avatar);
            args.put(GroupConstants.COLUMN_NGAGE_ID, contact_id);
            // The admin flag is written only when supplied. An update with a null or empty isAdmin
            // therefore keeps the admin value already stored, while an insert leaves the column at
            // its default.
            if (isAdmin != null && !isAdmin.equalsIgnoreCase("")) {
                args.put(GroupConstants.COLUMN_IS_ADMIN, isAdmin);
            }
            if (cursor != null && cursor.getCount() > 0) {
                int affected_rows = db.getWritableDatabase().update(GroupConstants.TABLE_CHATS_GROUPNAME,
                        args, whereClause,
                        new String[]{xmppId, contact_id});
                Log.v("group name", "table updated :: affected rows " + affected_rows + " where group id :" + xmppId + " AND engage id :" + contact_id);

            } else {
                long x_values = db.getWritableDatabase().insert(GroupConstants.TABLE_CHATS_GROUPNAME, null, args);
                Log.v("group name", "inserted into table : " + x_values);
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets the admin column for one member. threaname is first resolved to a room id through
     * getGroupIdFromThreadName, which matches groupName. If no group matches, roomId is null, and
     * any exception that follows is caught and only logged.
     */
    public void addRemoveAdmin(String threaname, String value, String xmppId) {
        String table = GroupConstants.TABLE_CHATS_GROUPNAME;
        try {
            String roomId = getGroupIdFromThreadName(threaname);
            String str_isAdmin = GroupConstants.COLUMN_IS_ADMIN;
            ContentValues args = new ContentValues();
            args.put(str_isAdmin, value);
            String whereClause = GroupConstants.COLUMN_GROUP_ID + " =? AND " + GroupConstants.COLUMN_XMPP_ID + "=?";
            db.getWritableDatabase().update(table, args, whereClause, new String[]{roomId, xmppId});

        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }


    /**
     * Writes the mute status to the grouplist row with the given room id. The number of rows
     * changed is not passed back to the caller.
     */
    public void updateMuteStatusOfGroup(String roomId, String status) {

        try {
            String table = "grouplist";

            ContentValues args = new ContentValues();
            args.put(GroupConstants.GROUP_ISMUTED, status);
            String whereClause = "roomid =?";
            int x = db.getWritableDatabase().update(table, args, whereClause, new String[]{roomId});
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Writes block_status into group_isstop for the row with this room id. getGroupBlockStatus and
     * isGroupBlocked read that column back. The log only records whether any row changed.
     */
    public void updateBlockStatusOfGroup(String roomid, String block_status, Context ctx) {

        try {
            String table = "grouplist";

            ContentValues InvestorArgs = new ContentValues();
            InvestorArgs.put("group_isstop", block_status);
            String whereClause = "roomid =?";
            int x = db.getWritableDatabase().update(table, InvestorArgs, whereClause, new String[]{roomid});
            if (x > 0) {
                Log.e("Without erre", "NE");
            } else {
                Log.e("Error", "E");
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Returns group_isstop from the first row the prebuilt query finds for real_grpname, or 0 when
     * there is no row.
     */
    public int getGroupBlockStatus(String real_grpname, String ctx) {
        int group_status = 0;
        String query = DbQueries.getGroupBlockStatus_grouplist_table(real_grpname);
        Cursor cursor = db.getReadableDatabase().rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            group_status = cursor.getInt(cursor.getColumnIndex("group_isstop"));
        }
        return group_status;
    }

    public void updateGroupOwner(String groupid, String adminXmppId) {
        String table = GroupConstants.TABLE_CHATS_GROUPNAME;
        try {

            ContentValues args = new ContentValues();
            String whereClause = GroupConstants.COLUMN_GROUP_ID + " =?";
            db.getWritableDatabase().update(table, args, whereClause, new String[]{groupid});
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Deletes the member row whose group id equals real_grpname and whose engage id column equals
     * mobilenumber. Rows with other engage ids in the same group are kept.
     */
    public void delete_user(String real_grpname, String mobilenumber) {
        int x = -1;
        String whereClause = GroupConstants.COLUMN_GROUP_ID + " =? and " + GroupConstants.COLUMN_NGAGE_ID + " =?";
        try {
            x = db.getWritableDatabase().delete(GroupConstants.TABLE_CHATS_GROUPNAME, whereClause, new String[]{real_grpname, mobilenumber});
            if (x > 0) {
                Log.e("Without erre", "NE");
            } else {
                Log.e("Error", "E");
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Removes a member found by XMPP id from the group resolved from the thread name. When that
     * member is the user (xmppId equals selfXmppId), every member row of the group and the
     * grouplist row itself are deleted. Otherwise only that one member row goes.
     */
    public void delete_user_by_xmpp_id(String threadname, String xmppId, String selfXmppId) {
        try {
            String roomId = getGroupIdFromThreadName(threadname);
            // This is an exact string comparison: "123" and "123@host" count as different, so the
            // full-group delete happens only when both ids use the same form.
            if (xmppId.equals(selfXmppId)) {
                db.getWritableDatabase().delete(GroupConstants.TABLE_CHATS_GROUPNAME,
                        GroupConstants.COLUMN_GROUP_ID + " =?", new String[]{roomId});
                db.getWritableDatabase().delete("grouplist",
                        "roomid =?", new String[]{roomId});
            } else {
                String whereClause =GroupConstants.COLUMN_GROUP_ID + " =? and " + GroupConstants.COLUMN_XMPP_ID + " =?";
                db.getWritableDatabase().delete(GroupConstants.TABLE_CHATS_GROUPNAME, whereClause, new String[]{roomId, xmppId});
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Deletes the grouplist row by room id. Member rows are untouched; deleteGroupName removes
     * those.
     */
    public void delete_grp(String real_grpname, String ctx) {

        int x = -1;
        try {
            x = db.getWritableDatabase().delete("grouplist", "roomid" + " =?", new String[]{real_grpname});
            if (x > 0) {
                Log.e("Without erre", "NE");
            } else {
                Log.e("Error", "E");
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Deletes every member row of the group id and leaves the grouplist row in place.
     */
    public void deleteGroupName(String real_grpname, String ctx) {
        int x = -1;
        String whereClause = GroupConstants.COLUMN_GROUP_ID + " =?";
        try {
            x = db.getWritableDatabase().delete(GroupConstants.TABLE_CHATS_GROUPNAME, whereClause, new String[]{real_grpname});
            if (x > 0) {
                Log.e("Without erre", "NE");
            } else {
                Log.e("Error", "E");
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Same delete as delete_grp, but it matches the server group name instead of the room id.
     */
    public void deleteGroup(String real_grpname, String ctx) {
        int x = -1;
        try {
            x = db.getWritableDatabase().delete("grouplist", "groupName" + " =?", new String[]{real_grpname});
            if (x > 0) {
                Log.e("Without erre", "NE");
            } else {
                Log.e("Error", "E");
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Sets the display name of the grouplist row whose server group name is real_grpname.
     */
    public void updategrp_name(String updatedname, String real_grpname) {
        int x = -1;
        String table = "grouplist";
        try {

            ContentValues args = new ContentValues();
            args.put(GroupConstants.COLUMN_GROUPNAME_ACTUAL, updatedname);
            String whereClause = "groupName" + " =?";
            x = db.getWritableDatabase().update(table, args, whereClause, new String[]{real_grpname});
            if (x > 0) {
                Log.e("Without erre", "NE");
            } else {
                Log.e("Error", "E");
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }


    /**
     * Writes real_grpname as the display name of the row whose groupName equals updatedname. The
     * argument roles are reversed compared with the two-argument updategrp_name.
     */
    public void updateGroupName(String updatedname, String real_grpname, String ctx) {
        String table = "grouplist";
        try {

            ContentValues args = new ContentValues();
            args.put(GroupConstants.COLUMN_GROUPNAME_ACTUAL, real_grpname);
            String whereClause = "groupName" + " =?";
            db.getWritableDatabase().update(table, args, whereClause, new String[]{updatedname});
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Sets the flag column of the row with room id real_grpname. When flag_string is "0", that
     * string is stored; otherwise the int flag is stored. roomid is rewritten with the same value
     * it is matched on, so it never changes. A null flag_string throws inside the try block, so it
     * is only logged.
     */
    public void updateGroupPublicPrivateStatus(int flag, String real_grpname, String flag_string) {

        String table = "grouplist";
        try {

            ContentValues args = new ContentValues();
            if (flag_string.equalsIgnoreCase("0")) {
                args.put("flag", flag_string);
            } else {
                args.put("flag", flag);
            }
            args.put("roomid", real_grpname);
            String whereClause = "roomid" + " =?";
            int x = db.getWritableDatabase().update(table, args, whereClause, new String[]{real_grpname});

        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }

    }

    /**
     * real_grpname carries the avatar value written into the Avatar column. The row is picked by
     * roomId.
     */
    public void updateGroup_avatar(String real_grpname, String roomId) {
        try {
            String table = "grouplist";
            ContentValues values = new ContentValues();
            values.put("Avatar", real_grpname);
            String whereClause = "roomid=?";
            String args[] = {roomId};
            int x = db.getWritableDatabase().update(table, values, whereClause, args);
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }

    }


    /**
     * Returns the room id of the first row the group-name query finds, or null when there is no
     * row or the query fails.
     */
    public String getGroupRoomId(String groupname) {
        Cursor cursor = null;
        String groupID = null;
        try {
            String query = DbQueries.getAllData_ByGroupName_grouplistTable(groupname);
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.moveToNext()) {
                groupID = cursor.getString(cursor.getColumnIndex("roomid"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return groupID;
    }

    /**
     * Sets StealthMode to 1 for the room. makeStealthVisible writes 0, and isStealth reads the
     * value back.
     */
    public void makeStealthHidden(String roomId) {

        try {
            String table = "grouplist";

            ContentValues values = new ContentValues();
            values.put("StealthMode", 1);
            String whereClause = "roomid=?";
            String args[] = {roomId};
            int x = db.getWritableDatabase().update(table, values, whereClause, args);
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Sets StealthMode back to 0 and prints whether any row matched.
     */
    public void makeStealthVisible(String roomId) {


        try {
            String table = "grouplist";
            ContentValues values = new ContentValues();
            values.put("StealthMode", 0);
            String whereClause = "roomid=?";
            String args[] = {roomId};
            long x = db.getWritableDatabase().update(table, values, whereClause, args);
            if (x > 0) {

                System.out.println(" stealthmode updated in group successfully ");

            } else {
                System.out.println(" stealthmode not updated in group");

            }


        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    public void removeGrpStealth(String chatJid) {
        String roomId = SmackUtil.seperate(chatJid, "@", 0);
        try {
            String query = DbQueries.update_grouplistTable_setStealthMode_ByRoomId(roomId);
            db.getWritableDatabase().execSQL(query);
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }

    }

    /**
     * Returns the StealthMode value of the first row for the room id. Returns 0 when there is no
     * row or the query fails, so a missing group reads as not in stealth.
     */
    public int isStealth(String roomId) {
        Cursor cursor = null;
        int stealthmodeon = 0;
        try {
            String table = "grouplist";
            String[] columns = new String[]{"StealthMode"};

            String selection = "roomid" + "=?";
            String[] selectionArgs = new String[]{roomId};

            String groupBy = null;
            String having = null;
            String order = null;
            cursor = db.getReadableDatabase().query(table,
                    columns,
                    selection,
                    selectionArgs,
                    groupBy,
                    having,
                    order);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    stealthmodeon = cursor.getInt(0);
                }
            }

        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return stealthmodeon;
    }

    /**
     * Collects column 0 of every row from a query that joins the grouplist and member tables for
     * the room. The user's own XMPP id is part of the query. Returns an empty list on error.
     * insertDeliverMessage uses this list to address delivery rows.
     */
    public List<String> getAllThreadMemberXmppId(String roomId) {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = DbQueries.getAllThreadMemberXmppId_grouplist_group_nameTables(roomId, UtilFunctions.getSelfXMPPID());

            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                }
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Builds the group's XMPP address by appending Constants.GROUP_ADDRESS to the stored server
     * group name. Returns null when no row matches the room id.
     */
    public String getGroupXmppId(String groupId) {
        String groupXmppId = null;
        Cursor cursor = null;
        try {
            String query = DbQueries.getGroupName_ByRoomId_grouplistTable(groupId);
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.moveToNext()) {
                groupXmppId = cursor.getString(cursor.getColumnIndex("groupName")) + Constants.GROUP_ADDRESS;
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
        return groupXmppId;
    }

    /**
     * Returns the server group name for a room id, or "" when there is no row.
     * getThreadNameFromGroupId runs the same query but returns null instead.
     */
    public String getGroupNameFromGrpId(String grpId, String ctx) {
        String query = DbQueries.getGroupName_ByRoomId_grouplistTable(grpId);
        String grp_name = "";
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                grp_name = cursor.getString(cursor.getColumnIndex("groupName"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return grp_name;
    }

    /**
     * Returns the user's own admin value in the given group. The user is matched by the local part
     * of the self XMPP id. Returns "" when the user has no member row there.
     */
    public String getGroupAdminFromGrpId(String grpId) {

        String selfXmppId = UtilFunctions.getSelfXMPPID();
        String query = DbQueries.getGroupAdmin_ByRoomId_group_nameTable(grpId, StringUtils.parseName(selfXmppId));
        String isAdmin = "";
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                isAdmin = cursor.getString(cursor.getColumnIndex(GroupConstants.COLUMN_IS_ADMIN));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isAdmin;
    }


    /**
     * Returns the display name (the actual-name column) for a room id, or "" when there is no row.
     */
    public String getActualGroupNameFromGrpId(String grpId) {
        String query = DbQueries.getActualGroupName_ByRoomId_grouplistTable(grpId);
        String grp_name = "";
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                grp_name = cursor.getString(cursor.getColumnIndex(GroupConstants.COLUMN_GROUPNAME_ACTUAL));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return grp_name;
    }

    /**
     * Looks the group up by room id when one is given, otherwise by server group name. On a match
     * it returns five strings in a fixed order: room id, block flag, mute flag, stealth mode,
     * server group name. Callers read entries by position, so the order must not change. When no
     * group matches, the vector is empty.
     */
    public Vector getGroupListDetails(String groupname, String roomId, String ctx) {
        Vector result = new Vector();
        Cursor c = null;
        String query;
        if (roomId == null) {
            query = DbQueries.getGroupListDetails_ByGroupName_grouplistTable(groupname);
        } else {
            query = DbQueries.getGroupListDetails_ByRoomId_grouplistTable(roomId);
        }
        try {
            c = db.getReadableDatabase().rawQuery(query, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result.add(c.getString(c.getColumnIndex("roomid")));
                result.add(c.getString(c.getColumnIndex("group_isstop")));
                result.add(c.getString(c.getColumnIndex(GroupConstants.GROUP_ISMUTED)));
                result.add(c.getString(c.getColumnIndex("StealthMode")));
                result.add(c.getString(c.getColumnIndex("groupName")));
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * The joined query returns one row per member, with the group's columns repeated on every row.
     * The group-level fields are copied from the first row only; each row then adds one member
     * object. With no rows, the result is an empty JSON object with no "members" key.
     */
    public JSONObject getGroupListInfo(String grpId, String selfXmppId) {
        JSONObject object = new JSONObject();
        Cursor c = null;
        try {
            String query = DbQueries.getGroupListInfo_ByGroupId_grouplist_ngagecon_Tables(grpId);
            c = db.getReadableDatabase().rawQuery(query, null);

            boolean isGroup_details_added = true;
            JSONArray group_members_array = new JSONArray();
            while (c != null && c.moveToNext()) {
                if (isGroup_details_added) {
                    object.put("group_id", c.getString(c.getColumnIndex("roomid")));
                    object.put("group_isStop", c.getString(c.getColumnIndex("group_isstop")));
                    object.put("group_isMute", c.getString(c.getColumnIndex(GroupConstants.GROUP_ISMUTED)));
                    object.put("group_stealth", c.getString(c.getColumnIndex("StealthMode")));
                    object.put("group_name", c.getString(c.getColumnIndex(GroupConstants.COLUMN_GROUPNAME_ACTUAL)));
                    object.put("group_server_name", c.getString(c.getColumnIndex("groupName")));
                    object.put("group_avatar", c.getString(c.getColumnIndex("Avatar")));
                    object.put("grp_admin_id", c.getString(c.getColumnIndex("groupowener")));
                    isGroup_details_added = false;
                }
                JSONObject group_members = new JSONObject();
                group_members.put("is_admin", c.getString(c.getColumnIndex(GroupConstants.COLUMN_IS_ADMIN)));
                // grp_membr_number is the member id up to the first '@'. For example, "555@host"
                // gives "555".
                group_members.put("grp_membr_number", c.getString(c.getColumnIndex(GroupConstants.COLUMN_XMPP_ID)).split("@")[0]);
                group_members.put("grp_membr_avatar", c.getString(c.getColumnIndex(GroupConstants.COLUMN_MEMBER_AVATAR)));
                group_members.put("grp_membr_xmpp", c.getString(c.getColumnIndex(GroupConstants.COLUMN_XMPP_ID)));
                String real_name = c.getString(c.getColumnIndex("contact_username"));
                // A null contact name means the join found no saved contact. The member is then
                // labelled "You" when its id matches selfXmppId (ignoring case) and "Anonymous"
                // otherwise.
                if (real_name == null) {
                    real_name = c.getString(c.getColumnIndex(GroupConstants.COLUMN_XMPP_ID));
                    if (real_name.equalsIgnoreCase(selfXmppId)) {
                        real_name = "You";
                    } else {
                        real_name = "Anonymous";
                    }
                }
                group_members.put("grp_membr_name", real_name);
                group_members.put("grp_membr_nid", c.getString(c.getColumnIndex(GroupConstants.COLUMN_NGAGE_ID)));
                group_members.put("isStealthModeOn", c.getString(c.getColumnIndex("StealthMode")));
                group_members_array.put(group_members);
                // Re-putting the same array on each pass leaves "members" pointing at the full
                // list once the loop ends.
                object.put("members", group_members_array);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return object;
    }

    /**
     * Moves a member row from oldGroupId to groupId. It matches on (oldGroupId, ngageId) and
     * rewrites every member column, the group id included.
     */
    public void updateOfflinegroupname(String oldGroupId, String memberName, String memberAvatar, String ngageId, String memberXmppId, String groupId) {

        String table = GroupConstants.TABLE_CHATS_GROUPNAME;
        try {

            ContentValues args = new ContentValues();
            args.put(GroupConstants.COLUMN_GROUP_ID, groupId);
            args.put(GroupConstants.COLUMN_MEMBER_NAME, memberName);
            args.put(GroupConstants.COLUMN_XMPP_ID, memberXmppId);
            args.put(GroupConstants.COLUMN_MEMBER_AVATAR, memberAvatar);
            args.put(GroupConstants.COLUMN_NGAGE_ID, ngageId);

            String whereClause = GroupConstants.COLUMN_GROUP_ID + " =? and " + GroupConstants.COLUMN_NGAGE_ID + " =?";

            db.getWritableDatabase().update(table, args, whereClause,
                    new String[]{oldGroupId, ngageId});
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Returns the group id in column 0 of every member row with this engage id, which is one entry
     * for each group the user belongs to. The list is empty when there are none or on error.
     */
    public List<String> getGroupIdFromUserId(Context context, String engageId) {
        Cursor cursor = null;
        List<String> groupIdList = new ArrayList<>();
        try {


            String query = DbQueries.getGroupId_ByNgageId_group_nameTable(engageId);
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    groupIdList.add(cursor.getString(0));
                    cursor.moveToNext();
                }

            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupIdList;
    }

    /**
     * Resolves a server group name (thread name) to its room id, or null. addRemoveAdmin and
     * delete_user_by_xmpp_id depend on this lookup before they write.
     */
    public String getGroupIdFromThreadName(String groupName) {
        String query = DbQueries.getRoomId_ByGroupName_grouplistTable(groupName);
        String roomId = null;
        try {
            Cursor cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                roomId = cursor.getString(0);
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }

        return roomId;
    }

    /**
     * The reverse lookup: despite the local variable's name, it returns the server group name
     * stored for a room id, or null.
     */
    public String getThreadNameFromGroupId(String groupName, String ctx) {
        String query = DbQueries.getGroupName_ByRoomId_grouplistTable(groupName);
        String roomId = null;
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                roomId = cursor.getString(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return roomId;
    }

    /**
     * Reads through the group helper from UtilFunctions.getGroupDbHelper(context) rather than
     * this.db. Each row becomes a GroupListName: roomid goes to setGroupid, groupName to
     * setGroupXmppId, and the display name to setGroupName.
     */
    public List<GroupListName> getBlockegroupList(Context context) {
        String query = null;
        Cursor c = null;
        List<GroupListName> result = new ArrayList<GroupListName>();
        try {
            query = DbQueries.getBlockegroupList_ByFlag_and_groupIsStop_grouplistTable();
            c = UtilFunctions.getInstance().getGroupDbHelper(context).rawQuery(query, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String isstop_value = c.getString(c.getColumnIndex("group_isstop"));
                    GroupListName object = new GroupListName();
                    String grpname = c.getString(c.getColumnIndex("roomid"));
                    String grp_id = c.getString(c.getColumnIndex("groupName"));
                    String actual_grp_name = c.getString(c.getColumnIndex(GroupConstants.COLUMN_GROUPNAME_ACTUAL));
                    String avatar = c.getString(c.getColumnIndex("Avatar"));
                    String flag = c.getString(c.getColumnIndex("flag"));
                    object.setGroupIsStop(isstop_value);
                    object.setGroupid(grpname);
                    object.setGroupXmppId(grp_id);
                    object.setGroupName(actual_grp_name);
                    object.setAvatar(avatar);
                    result.add(object);
                    c.moveToNext();
                }

            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Makes empxmpp_id the group owner in grouplist, then sets that member's admin value to "1"
     * through a prebuilt statement. The two writes are separate statements, so if the second
     * throws, the owner change stays applied.
     */
    public void updateGroupOwners(String grpId, String empxmpp_id) {
        try {
            String table = "grouplist";
            ContentValues args = new ContentValues();

            args.put("groupowener", empxmpp_id);
            String whereClause = "roomid =?";
            int x = db.getWritableDatabase().update(table, args, whereClause, new String[]{grpId});

            String query = DbQueries.update_group_nameTable_set_IsAdmin_ByGroupId_and_xmppId("1", grpId, empxmpp_id);
            db.getWritableDatabase().execSQL(query);
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);

        }
    }

    /**
     * Ignores this.db and always reads from the user's own database, picked by the local part of
     * the self XMPP id. Returns true only when the stored copy/forward status is exactly "1". A
     * missing row, any other value or an error gives false.
     */
    public boolean getCopyForwardStatusForGroup(String xmppId, String groupid) {
        boolean forward_status = false;
        try {
            String selfXmppId = UtilFunctions.getSelfXMPPID();
            SmsDatabaseHelper db = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmppId.split("@")[0]);
            String cmd = DbQueries.getcf_status_ByGroupId_and_xmppId_group_nameTable(groupid, xmppId);
            Cursor c = db.getReadableDatabase().rawQuery(cmd, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                String fwd_status = c.getString(c.getColumnIndex(GroupConstants.COL_CF_STATUS));
                if (fwd_status.equals("1")) {
                    forward_status = true;
                }
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
        return forward_status;
    }

    /**
     * Picks a helper the same way the first constructor does, null or empty id included, but
     * returns it without replacing this.db.
     */
    public SmsDatabaseHelper getGroupChatDb(String xmppId) {
        if (StringUtils.isNullOrEmpty(xmppId)) {
            xmppId = UtilFunctions.getSelfXMPPID();
        }
        String selfNumber = xmppId.split("@")[0];
        SmsDatabaseHelper db = UtilFunctions.getInstance().getDatabaseFromXmppId(selfNumber);
        return db;
    }

    /**
     * The query returns the stored public key in column 0 and the wrapped AES key in column 1.
     * When an AES key is present, it is Base64-decoded and RSA-decrypted with the private key for
     * this.jid, and that AES key then decrypts the stored key. An empty AES column means
     * createGroup stored plain keys, and the value is returned unchanged.
     */
    public String getPublicKey(String roomid) {
        String query = DbQueries.getPublicKey_ByGroupName_grouplistTable(roomid);
        Cursor cursor = null;
        String key = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    key = cursor.getString(0);
                    String aeskey = cursor.getString(1);
                    if (!StringUtils.isNullOrEmpty(aeskey)) {
                        String myPrivateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(this.jid);
                        aeskey = CryptoHelper.decryptWithRSA(Base64.decode(aeskey, Base64.NO_WRAP), myPrivateKey);
                        key = CryptoHelper.decryptString(key, aeskey, 1, null);
                    }
                }
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return key;
    }

    /**
     * Follows the same unwrap sequence as getPublicKey for the private_key column. The key is read
     * by column name, and the wrapped AES key by index 1 of this query.
     */
    public String getPrivateKey(String roomid) {
        String query = DbQueries.getPrivateKey_ByGroupName_grouplistTable(roomid);
        Cursor cursor = null;
        String key = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    key = cursor.getString(cursor.getColumnIndex("private_key"));
                    String aesKey = cursor.getString(1);
                    if (!StringUtils.isNullOrEmpty(aesKey)) {
                        String myPrivateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(this.jid);
                        aesKey = CryptoHelper.decryptWithRSA(Base64.decode(aesKey, Base64.NO_WRAP), myPrivateKey);
                        key = CryptoHelper.decryptString(key, aesKey, 1, null);
                    }
                }
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return key;
    }

    /**
     * Reuses the public-key query only for column 1, the wrapped AES key. The key is
     * Base64-decoded and RSA-decrypted with the private key for this.jid. There is no empty check
     * here; the decryption runs inside the try, so its exceptions are only logged.
     */
    public String getGroupAesKey(String roomid) {
        String query = DbQueries.getPublicKey_ByGroupName_grouplistTable(roomid);
        Cursor cursor = null;
        String aesKey = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    aesKey = cursor.getString(1);
                    String myPrivateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(this.jid);
                    aesKey = CryptoHelper.decryptWithRSA(Base64.decode(aesKey, Base64.NO_WRAP), myPrivateKey);
                }
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return aesKey;
    }

    /**
     * Performs the same Avatar write as updateGroup_avatar; only the error logging differs.
     */
    public void updateGroupAvatar(String real_grpname, String roomId){
        try {
            String table = "grouplist";
            ContentValues values = new ContentValues();
            values.put("Avatar", real_grpname);
            String whereClause = "roomid=?";
            db.getWritableDatabase().update(table, values, whereClause, new String[]{roomId});
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Writes the display name into the database chosen by the local part of senderId instead of
     * this.db. The row is matched by room id real_grpname.
     */
    public void updategrp_name(String updatedname, String real_grpname, String senderId) {

        try {
            String table = "grouplist";
            ContentValues args = new ContentValues();
            args.put(GroupConstants.COLUMN_GROUPNAME_ACTUAL, updatedname);

            int x = UtilFunctions.getInstance().getDatabaseFromXmppId(StringUtils.parseName(senderId)).getWritableDatabase().update(table, args, "roomid =?", new String[]{real_grpname});

            if (x > 0) {
                PrintUtil.logError("Without erre", "NE");
            } else {
                PrintUtil.logError("Error", "E");
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }

 }

    /**
     * The id is reduced to its local part. The room-id lookup is built by passing one DbQueries
     * result into another. The method returns false when a found row has group_isstop 0 or when an
     * exception occurs. It returns true when the stored value is non-zero, and also when neither
     * the room-id lookup nor the group-name lookup finds any row.
     */
    public boolean isGroupBlocked(String grpId) {
        String cmd = null;
        Cursor c = null;
        Cursor mycursor = null;
        try {
            grpId = StringUtils.parseName(grpId);
            String cmd2 = DbQueries.getroomId_bygroupName_grouplist_table(grpId);
            cmd = DbQueries.getGroupIsStop_ByRoomId_grouplistTable(cmd2);
            c = db.getReadableDatabase().rawQuery(cmd, null);
            int group_status = 0;
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                group_status = c.getInt(c.getColumnIndex("group_isstop"));
                if (group_status == 0) {
                    return false;
                }
            } else {
                // no row for the room id: fall back to a lookup by group name
                cmd = DbQueries.getGroupIsStop_ByGroupName_grouplistTable(grpId);
                mycursor = db.getReadableDatabase().rawQuery(cmd, null);
                if (mycursor != null && mycursor.getCount() > 0) {
                    mycursor.moveToFirst();
                    group_status = mycursor.getInt(mycursor.getColumnIndex("group_isstop"));
                    if (group_status == 0) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (mycursor != null) {
                mycursor.close();
            }
        }
        return false;
    }

    /**
     * Returns the server group name of every grouplist row matching the room id listname, or an
     * empty list.
     */
    public ArrayList<String> getThreadForParticularList(String listname) {
        ArrayList<String> result = new ArrayList<String>();
        String selectQuery = DbQueries.getAllData_ByRoomId_grouplistTable(listname);
        Cursor cursor = db.getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(cursor.getString(cursor.getColumnIndex("groupName")));
                    cursor.moveToNext();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns a JSON string. When the candidate query finds a member, the string is
     * {"is_added":"1","xmppId":<first row's XMPP id>}; otherwise it is "{}". Callers can test for
     * "is_added" instead of checking for null.
     */
    public String getNextAdminForGroupJson(String grpId, String adminXmppId) {

        String query = DbQueries.getGrpMemberForAdmin(grpId, adminXmppId);
        Cursor cursor = null;
        JSONObject object = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                object = new JSONObject();
                object.put("is_added", "1");
                object.put("xmppId", cursor.getString(cursor.getColumnIndex(GroupConstants.COLUMN_XMPP_ID)));
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return (object != null ? object.toString() : new JSONObject().toString());
    }

    /**
     * Scans the other members' admin values and stops at the first 1. It returns false when no row
     * has 1, when the query finds no rows, or on error.
     */
    public boolean isOtherAdminPresent(String grpId, String selfXmppId) {
        String query = DbQueries.getGrpAdminExceptSelf(grpId, selfXmppId);
        Cursor cursor = null;
        boolean is_present = false;
        try {
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor == null || cursor.getCount() < 1) {
                return false;
            }
            while (cursor.moveToNext()) {
                int is_admin = cursor.getInt(cursor.getColumnIndex(GroupConstants.COLUMN_IS_ADMIN));
                if (is_admin == 1) {
                    is_present = true;
                } else {
                    is_present = false;
                }
                if (is_present) {
                    break;
                }
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return is_present;
    }

    /**
     * Exports every g_type 1 group that has both keys as a single JSON object. The object is
     * encrypted and written to the group backup file under FolderDirectories, named "group_" plus
     * the stored username. Any existing file is replaced. Nothing is written when there is no such
     * group.
     */
    public void addGroupDetailsToServer(Context ctx, String groupJid){
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.getSelfXMPPID(), Context.MODE_PRIVATE);
        String filePathToBackup = FolderDirectories.get_NGAGE_FOLDER_GROUP_FILE_PATH();
        String fileName = "group_" + prefs.getString("username", null);
        String selfNumber = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), groupJid);
        String username = UtilFunctions.getNextcloudUserName(ctx, selfNumber);
        String password = UtilFunctions.getNextcloudPassword(ctx, selfNumber);

        Cursor cursor = null;
        try {

            // Each row becomes {"<groupName>":{"public_key":..,"private_key":..}} and group_concat
            // joins the rows with commas. Replacing "},{" merges them into one object. For
            // example, '{"A":{..}},{"B":{..}}' becomes '{"A":{..},"B":{..}}'. As an aggregate, the
            // query always returns one row, with null data when nothing matches.
            String query = "select  REPLACE(group_concat(data),'},{',',') as data from (select json_object(groupname,json(json_object('public_key',public_key,'private_key',private_key))) as data from grouplist where IFNULL(public_key,'') <> '' and IFNULL(private_key,'') <> '' and g_type=1)";
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    String data = cursor.getString(cursor.getColumnIndex("data"));
                    if (!StringUtils.isNullOrEmpty(data)) {
                        // The file is encrypted with CryptoHelper's fixed key and IV, not a
                        // per-user key, so getGroupDetailsFromServer and
                        // updateGroupDetailsOnserver can decrypt it with the same constants.
                        data = CryptoHelper.encryptStringWithBase64(data, CryptoHelper.cryptkey, CryptoHelper.IV_KEY);
                        if (!StringUtils.isNullOrEmpty(data)) {

                            try {
                                File targetLocation = new File(filePathToBackup + CryptoHelper.setSiccuraExtension(fileName));

                                // The old file is removed first so that createNewFile returns
                                // true. If createNewFile still returns false, nothing is written.
                                if (targetLocation.exists()) {
                                    FileStorageUtils.deleteRecursively(targetLocation);
                                }
                                File folder = targetLocation.getParentFile();
                                folder.mkdirs();

                                if (targetLocation.createNewFile()) {

                                    OutputStream os = new FileOutputStream(targetLocation);
                                    byte[] bytes = data.getBytes();
                                    os.write(bytes);
                                    os.close();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    }

                }
            }

        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Downloads the remote "/BACKUP/" path to the local group backup file through an OwnCloud
     * client that uses the current account's base URI and basic credentials. On success it
     * decrypts the file and, for each group name in the JSON, overwrites that group's stored key
     * pair. The listener is posted through a new Handler, so the caller's thread must have a
     * Looper.
     */
    public void getGroupDetailsFromServer(Context context,String xmppId){

        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.getSelfXMPPID(), Context.MODE_PRIVATE);
        String fileName="group_"+prefs.getString("username",null);
        String downloadpath= FolderDirectories.get_NGAGE_FOLDER_GROUP_FILE_PATH()+CryptoHelper.setSiccuraExtension(fileName);
        String upload_folderName="/BACKUP/";

        String selfNumber = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);
        String username = UtilFunctions.getNextcloudUserName(context, selfNumber);
        String password = UtilFunctions.getNextcloudPassword(context, selfNumber);
        OwnCloudClient mClient = null;
        File targetLocation = null;
        DownloadRemoteFileOperation download = null;
        try {
            // If no current account is found, the exception is only printed. mClient and download
            // then stay null, and the second try block catches the resulting failure.
            Account ac = com.owncloud.android.authentication.AccountUtils.getCurrentOwnCloudAccount(MainApp.getInstance());
            OwnCloudAccount oca = new OwnCloudAccount(ac, MainApp.getInstance());
            targetLocation=new File(downloadpath);
            mClient = OwnCloudClientFactory.createOwnCloudClient(oca.getBaseUri(), MainApp.getInstance(), true);
            mClient.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(username, password));
            download = new DownloadRemoteFileOperation(upload_folderName, targetLocation.getAbsolutePath());
        } catch (AccountUtils.AccountNotFoundException e) {
            e.printStackTrace();
        }
        try {
            final File finalTargetLocation = targetLocation;
            download.execute(mClient, new OnRemoteOperationListener() {
                @Override
                public void onRemoteOperationFinish(RemoteOperation remoteOperation, RemoteOperationResult result) {
                    if(result.isSuccess()){
                        try {
                            String grp_details_txt = UtilFunctions.getInstance().getTextFileData(finalTargetLocation.getAbsolutePath(), "");
                            JSONObject group_details_object = null;
                            try {
                                if (!StringUtils.isNullOrEmpty(grp_details_txt)) {
                                    // Mode 2 of decryptString, with the same constant key and IV
                                    // used when the backup was written, turns the file text back
                                    // into the JSON object built by addGroupDetailsToServer.
                                    group_details_object = new JSONObject(CryptoHelper.decryptString(grp_details_txt, CryptoHelper.cryptkey, 2, CryptoHelper.IV_KEY));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (group_details_object.length() > 0) {
                                Iterator<String> keys = group_details_object.keys();
                                while (keys.hasNext()) {
                                    String grp_name = keys.next();
                                    JSONObject key_object = group_details_object.getJSONObject(grp_name);
                                    String ngcPublicKey = "";
                                    if (key_object.has("public_key")) {
                                        ngcPublicKey = key_object.getString("public_key");
                                    }
                                    String ngcPrivateKey = "";
                                    if (key_object.has("private_key")) {
                                        ngcPrivateKey = key_object.getString("private_key");
                                    }
                                    // With "||", a group is written whenever any of the three
                                    // values is non-empty. A key missing from the backup is
                                    // therefore stored as "", replacing the existing local value.
                                    if (!StringUtils.isNullOrEmpty(grp_name) || !StringUtils.isNullOrEmpty(ngcPublicKey) || !StringUtils.isNullOrEmpty(ngcPrivateKey)) {

                                        ContentValues newValues = new ContentValues();
                                        newValues.put("private_key", ngcPrivateKey);
                                        newValues.put("public_key", ngcPublicKey);
                                        // The update matches the server group name. Groups in the
                                        // backup that have no local row change nothing, and no new
                                        // rows are created.
                                        db.getWritableDatabase().update("grouplist", newValues, "groupName=?", new String[]{grp_name});
                                    }

                                }
                            }
                        }catch (Exception ex){
                            PrintUtil.printStackTrace(ex);
                        }
                    }
                }
            },new Handler());
        }catch (Exception ex){
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Downloads the backup file, then removes groupServerName from it (isDelete) or sets that
     * group's public and private keys. The result is re-encrypted over the local file.
     * showProgress(4) runs before the download and showProgress(5) after it succeeds. A Looper is
     * needed on the calling thread, as in getGroupDetailsFromServer.
     */
    public void updateGroupDetailsOnserver(Context context,String xmppId,String groupServerName,String privateKey,String publicKey,boolean isDelete){
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.getSelfXMPPID(), Context.MODE_PRIVATE);
        String fileName="group_"+prefs.getString("username",null);
        String local_filePath= FolderDirectories.get_NGAGE_FOLDER_GROUP_FILE_PATH()+ CryptoHelper.setSiccuraExtension(fileName);
        String folderName="/BACKUP/";

        String selfNumber = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);
        String username = UtilFunctions.getNextcloudUserName(context, selfNumber);
        String password = UtilFunctions.getNextcloudPassword(context, selfNumber);
        OwnCloudClient mClient = null;
        File targetLocation = null;
        DownloadRemoteFileOperation download = null;
        try {
            Account ac = com.owncloud.android.authentication.AccountUtils.getCurrentOwnCloudAccount(MainApp.getInstance());
            OwnCloudAccount oca = new OwnCloudAccount(ac, MainApp.getInstance());
            targetLocation=new File(local_filePath);
            mClient = OwnCloudClientFactory.createOwnCloudClient(oca.getBaseUri(), MainApp.getInstance(), true);
            mClient.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(username, password));
            download = new DownloadRemoteFileOperation(folderName, targetLocation.getAbsolutePath());
        } catch (AccountUtils.AccountNotFoundException e) {
            e.printStackTrace();
        }
        final File finalTargetLocation = targetLocation;
        try {
            UtilFunctions.getInstance().showProgress(4);
            download.execute(mClient, new OnRemoteOperationListener() {
                @Override
                public void onRemoteOperationFinish(RemoteOperation remoteOperation, RemoteOperationResult result) {
                    if(result.isSuccess()){
                        try {
                            UtilFunctions.getInstance().showProgress(5);
                            String grp_details_txt = UtilFunctions.getInstance().getTextFileData(finalTargetLocation.getAbsolutePath(), "");
                            JSONObject group_details_object = null;
                            try {
                                if (!StringUtils.isNullOrEmpty(grp_details_txt)) {
                                    group_details_object = new JSONObject(CryptoHelper.decryptString(grp_details_txt, CryptoHelper.cryptkey, 2, CryptoHelper.IV_KEY));
                                }
                                if (isDelete) {
                                    group_details_object.remove(groupServerName);
                                } else {
                                    // For a group already in the file, put replaces its whole
                                    // entry, so both keys come from the arguments.
                                    JSONObject group_key_object = new JSONObject().put("public_key", publicKey).put("private_key", privateKey);
                                    group_details_object.put(groupServerName, group_key_object);
                                }
                                // The file is written only when entries remain. Deleting the last
                                // group therefore leaves the previous encrypted content in place.
                                if (group_details_object.length() > 0) {
                                    String aes_encrypt_data_to_save = CryptoHelper.encryptStringWithBase64(group_details_object.toString(), CryptoHelper.cryptkey, CryptoHelper.IV_KEY);
                                    if (!StringUtils.isNullOrEmpty(aes_encrypt_data_to_save)) {

                                        try {
                                            File targetLocation = new File(local_filePath);
                                            OutputStream os = new FileOutputStream(targetLocation);
                                            byte[] bytes = aes_encrypt_data_to_save.getBytes();
                                            os.write(bytes);
                                            os.close();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
            },new Handler());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Adds one "Delivar" row for each group member other than this instance's jid. All rows share
     * packetId, time and status and differ only in tojid. Each insert stands alone: a failure is
     * logged and the loop moves on, so some members may get rows and others not.
     */
    public void insertDeliverMessage(String tojid, String packetId, String status, String time) {

        List<String> listenerlist = getAllThreadMemberXmppId(tojid);
        for (String s : listenerlist) {
            if (!s.equals(jid)) {
                ContentValues args = new ContentValues();
                args.put("groupId", tojid);
                args.put("packetId", packetId);
                args.put("tojid", s);
                args.put("time", time);
                args.put("Status", status);

                try {
                    long x = db.getWritableDatabase().insert("Delivar", null, args);
                    System.out.println("Deliver : insert id = " + x);
                } catch (Exception ex) {
                    PrintUtil.printStackTrace(ex);
                }
            }
        }

    }

    /**
     * Builds a local group from a server JSON object. group_id, group_name, group_name_actual,
     * group_owner and group_avatar are required; getString throws when one is missing, before
     * anything is written. The group is saved first, then one member row per user. Any exception
     * stops processing, so the group row may exist with only some of its members. The callback
     * runs only after every member has been saved.
     */
    public void parseGroupResponse(JSONObject groupObj, String xmppId, final yw.wemet.ngageapp.util.Callback callback) {
        try {
            String groupId = groupObj.getString("group_id");
            String groupName = groupObj.getString("group_name");
            String groupNameActual = groupObj.getString("group_name_actual");
            String groupOwner = groupObj.getString("group_owner");
            JSONArray userArray;
            String group_avatar = groupObj.getString("group_avatar");
            String aesKey = null;
            String publicKey = null;
            String privateKey = null;
            String groupEncryptionKeys = null;


            // Encrypted form: the RSA-wrapped aes_key is unwrapped with the private key for
            // xmppId, and the AES key then decrypts p_key into JSON whose "pb" and "pr" give the
            // key pair. Passing aesKey on makes createGroup store the keys re-encrypted rather
            // than in plain form.
            if (groupObj.has("p_key") && groupObj.has("aes_key")&& !StringUtils.isNullOrEmpty(groupObj.getString("aes_key"))) {
                String privateKey1 = UtilFunctions.getInstance().getPrivateKeyFromXmppId(xmppId);
                aesKey = CryptoHelper.decryptWithRSA(Base64.decode(groupObj.getString("aes_key"), Base64.NO_WRAP), privateKey1);
                groupEncryptionKeys = CryptoHelper.decryptString(groupObj.getString("p_key"), aesKey, 1, null);
                JSONObject jsonObject = new JSONObject(groupEncryptionKeys);
                publicKey = jsonObject.getString("pb");
                privateKey = jsonObject.getString("pr");

            } else if (groupObj.has("public_key") && groupObj.has("private_key")) {
                publicKey = groupObj.getString("public_key");
                privateKey = groupObj.getString("private_key");
            }

            // g_type defaults to "1" when the server omits it. Only g_type 1 groups are included
            // in addGroupDetailsToServer's export.
            String group_type = "1";
            if(groupObj.has("g_type")){
                group_type = groupObj.getString("g_type");
            }
            GroupParams groupParams = new GroupParams();
            groupParams.setAesKey(aesKey);
            groupParams.setGroupEncryptionKeys(groupEncryptionKeys);
            groupParams.setPublicKey(publicKey);
            groupParams.setPrivateKey(privateKey);
            groupParams.setGroupName(groupName);
            groupParams.setGroupActualName(groupNameActual);
            groupParams.setGroupAvatar(group_avatar);
            groupParams.setGroupOwner(groupOwner);
            groupParams.setGroupRoomId(groupId);
            groupParams.setFlag(0);
            groupParams.setgType(group_type);
            groupParams.setStatus("1");
            this.createGroup(groupParams, xmppId, null);

            Chat_DataSource chatDb = new Chat_DataSource(MainApp.getInstance());
            // user_info is a JSON document held in a string, so it is parsed again before
            // user_details is read.
            userArray = new JSONObject(groupObj.getString("user_info")).getJSONArray("user_details");
            for (int j = 0; j < userArray.length(); j++) {
                JSONObject userObj = userArray.getJSONObject(j);
                String engageid = userObj.getString("engage_id");
                String mobileno = userObj.getString("engage_jid");
                String avatar = null;
                // "avatar" is preferred, then "engage_avatar". With neither, the avatar is null.
                if (userObj.has("avatar")) {
                    avatar = userObj.getString("avatar");
                } else if (userObj.has("engage_avatar")) {
                    avatar = userObj.getString("engage_avatar");
                }
                String isAdmin = userObj.getString("is_admin");
                String name = chatDb.getName(mobileno);
                // groupId is the room id, so member rows are keyed by room id and engage id,
                // matching creategroupname's lookup.
                this.creategroupname(groupId, name, avatar, engageid, mobileno, isAdmin);
            }
            if (callback != null) {
                callback.invoke();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            PrintUtil.printSiccuraLogFile("GROUP_JOINED :: parseGroupResponse - Group json parsing :: Error occured :: " + ex.getMessage());
        }
    }


}
