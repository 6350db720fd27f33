/*
 * Routes group updates either through a GroupChat_DataSource bound to the signed-in XMPP id or,
 * for member names, straight into the shared group database with one SQL update. The self id is
 * read once at construction for the data source and read again on each updategrp_name call. A
 * handler built under one account therefore keeps that account's data source.
 */
package yw.wemet.ngageapp.groupChat;

import android.content.ContentValues;
import android.content.Context;

import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Updates of the signed-in user's group tables made by the group screens and the contact sync:
 * a group's display name and picture, and a member's name.
 */
public class GroupChatDatabaseHandler {

    private final GroupChat_DataSource dataSource;
    private final Context context;

    public GroupChatDatabaseHandler(Context context) {
        this.context = context;
        this.dataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
    }

    /**
     * Stores the new display name of the group whose room id is groupId.
     */
    public void updategrp_name(String groupName, String groupId) {
        dataSource.updategrp_name(groupName, groupId, UtilFunctions.getSelfXMPPID());
    }

    /**
     * Stores the uploaded picture path as the avatar of the group whose room id is groupId.
     */
    public void updateGroupAvatar(String avatarPath, String groupId) {
        dataSource.updateGroupAvatar(avatarPath, groupId);
    }

    /**
     * @return the room id of the group stored under the thread name, or null when none is
     */
    public String getGroupIdFromThreadName(String threadName) {
        return dataSource.getGroupIdFromThreadName(threadName);
    }

    /**
     * Gives the member with this XMPP id or mobile number the name from the phone's contacts, in
     * every group the member belongs to.
     */
    public void updateUser_nameInGroup_Name(String userName, String memberXmppId, String mobileNo) {
        try {
            ContentValues values = new ContentValues();
            values.put(GroupConstants.COLUMN_MEMBER_NAME, userName);
            // One statement renames the member in every group row whose XMPP id matches the user
            // part of memberXmppId, or whose mobile number equals mobileNo. A null mobileNo
            // becomes the text "null" through String.valueOf, so that half of the match still runs
            // instead of throwing.
            UtilFunctions.getGroupDbHelper(context).update(GroupConstants.TABLE_CHATS_GROUPNAME, values,
                    GroupConstants.COLUMN_XMPP_ID + " = ? or " + GroupConstants.COLUMN_USER_MOBILE_NO + " = ?",
                    new String[]{StringUtils.parseName(String.valueOf(memberXmppId)), String.valueOf(mobileNo)});
        } catch (Exception e) {
            // Failures are printed and swallowed; the caller gets no sign that the update did not
            // happen.
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Lets go of this handler. The database itself is shared by the whole app and stays open.
     */
    public void close() {
    }
}
