/*
 * Pure string builders: each method returns SQL text, passing through to DbQueries or, for group
 * members, building a join itself; nothing here runs a query.
 */
package yw.wemet.ngageapp.util;

import android.database.DatabaseUtils;

import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.groupChat.ThreadDatabaseHelper;

/**
 * The queries the call log, data channel and group profile code run, under the names they use.
 * Most are DbQueries' own; the callers hand the text straight to rawQuery/execSQL without
 * arguments, so a value is written into the text as a quoted SQL literal.
 */
public class SqlQueries {

    /**
     * Leaves out the "plus" media, call and e2e control messages when looking for undelivered
     * chat messages.
     */
    public static final String UnDeliveredMsgs = DbQueries.DROP_PLUS_MESSAGES;

    /**
     * The newest chat message with a contact that is left once a call entry is gone.
     */
    public static String getSecondLastMessageFromChatsOnJidForCallLog(String jid) {
        return DbQueries.getSecondLastMessage_ByJid_ForCallLog_chatsTable(jid);
    }

    public static String deleteFromRecentOnJid(String jid) {
        return DbQueries.delete_ByPacketId_recentTable(jid);
    }

    /**
     * The members of a group thread with their contact names and pictures, and the group's own
     * columns (owner, name, stopped and muted state) on every row.
     */
    public static String getGroupMemberDetails(String groupId) {
        // Left joins keep a member row even when it has no contact or group row; those columns are
        // then null. sqlEscapeString wraps the id in single quotes and doubles any quote inside
        // it, e.g. O'Brien becomes 'O''Brien', and a null id becomes the literal 'null'.
        return "select t.*, nc.avatar, nc.contact_no, nc.contact_username,"
                + " gl.groupowener, gl.groupName, gl.group_isstop"
                + " from " + ThreadDatabaseHelper.TABLE_NAME + " t"
                + " left join ngagecon nc on nc.xmpp_jid = t." + ThreadDatabaseHelper.COLUMN_XMPP
                + " left join grouplist gl on gl.roomid = t." + ThreadDatabaseHelper.COLUMN_GROUP_ID
                + " where t." + ThreadDatabaseHelper.COLUMN_GROUP_ID + " = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(groupId));
    }
}
