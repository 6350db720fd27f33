package yw.wemet.ngageapp.databse;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.MainApp;

public class DbQueries {

    public static String getGroupRecentChatList_offset_grouplist_group_premium_feature_mine_recentTables(String offset, String source) {
        String groupRecentChatList;
        if (source.equalsIgnoreCase("patch")) {
            groupRecentChatList = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid] and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] = '3' AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid]  LIMIT -1 OFFSET " +offset;
        } else {
            groupRecentChatList = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid] and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] NOT IN (2,3) AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid]  LIMIT -1 OFFSET " +offset;
        }
        return groupRecentChatList;
    }

    public static String getLastMessage_grouplistTable(String roomId) {
        String lastMessage = "select re.grp_sender,mediaLocalPath,time,message,subject,column2,ng.contact_username, ng.contact_no ,ng.[StealthMode],re.packetID, re.sender, re.reciever  from recent re left join ngagecon ng on (re.grp_sender||'@im.chatapp.example') = ng.[xmpp_jid]  where packetID  in (select groupName from grouplist where roomid = " + roomId + " )";
        return lastMessage;
    }

    public static String getUnDeliveredMessage_chatsTable(String curXmppJid) {
        return "Select flag,sender,reciever,time,message,subject,packetID,grp_sender,sequence_id,blink_interval,file_size from chats where reciever = '" + escapeQuotes(curXmppJid) + "' AND delivery_status = 0 AND deleted = 0 AND p2p = 1 AND grp_sender LIKE '' AND schedule_status = 0 AND message NOT LIKE '' AND message NOT NULL AND packetID NOT IN (Select packet_id from broadcastchattable)  AND subject != 'videocall' AND subject != 'audiocall'" + DROP_PLUS_MESSAGES + ";";

    }

    public static String getAllData_Byemail_emp_dataTable(String email) {
        String getAllData = "Select * FROM " + Chat_Db_Helper.TABLE_EMP_DATA + " WHERE " + Chat_Db_Helper.EMP_EMAIL + " LIKE '%" + escapeQuotes(email) + "%'";
        return getAllData;
    }

    public static String create_encrTable() {
        return "create table " + Chat_Db_Helper.TABLE_ENCR + "  (" + Chat_Db_Helper.COLUMN_ID + " INTEGER" + " primary key autoincrement, "
                + Chat_Db_Helper.COLUMN_PB_YEK + " text, " + Chat_Db_Helper.COLUMN_PR_YEK + " text);";
    }


    public static String create_Database() {
        return "create table chats(id integer primary key autoincrement,flag integer, sender text, reciever text, time text, message text, subject text, " +
                Chat_Db_Helper.COLUMN_SENDERNAME + " text, " + Chat_Db_Helper.COLUMN_RECEIVERNAME + " text, " +
                "mediaLocalPath text, read_status text, delivery_status text, packetID text, blink_interval text, chatId text, " +
                "grp_sender text, public_status text, greet_seen text,IsTranslated text, sequence_id text, show text DEFAULT '1' ," +
                "deleted text DEFAULT '0',schedule_status text, extract integer DEFAULT '0', file_size text  DEFAULT '0', " +
                "yek text, is_encrypted INTEGER DEFAULT 0 , metadata text ,track text DEFAULT null );";
    }

    public static String getvalue_ByPacketId_chatsTable(String column, String packetId) {
        return " SELECT " + column + " FROM chats WHERE " + "  packetID = '" + escapeQuotes(packetId) + "'";
    }

    public static String setChatsData_reminder_messageTables(String msg) {
        String query = "SELECT c.*,content_id,reminder_status from chats as c left join reminder as rm on c.message = rm.content_id WHERE message = '" + escapeQuotes(msg) + "' AND time is not null AND subject!='extract' ORDER BY time DESC LIMIT 1";
        return query;
    }

    public static String getContentId_reminderStatus_BycontentId_reminderTable(String content_id) {
        String query = "SELECT content_id,reminder_status from reminder WHERE content_id = '" + escapeQuotes(content_id) + "' LIMIT 1";
        return query;
    }

    public static String createContentPrivacyTable() {
        String queryString = "create table " + DatabaseHandler.TABLE_CONTENT_PRIVACY + "("
                + DatabaseHandler.COL_ID + " integer primary key autoincrement,"
                + DatabaseHandler.COL_CONTENT_ID + " text ,"
                + DatabaseHandler.COL_FEATURE_JID + " VARCHAR(100),"
                + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_FEATURE_CHAT_LOCK + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_FEATURE_CF_STATUS + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_AUTO_EXPIRE_TIME + " LARGEINT,"
                + DatabaseHandler.COL_AUTO_BLINK_TIME + " LARGEINT,"
                + DatabaseHandler.COL_TYPE + " VARCHAR(5),"
                + DatabaseHandler.COL_GRP_SENDER + " VARCHAR(100),"
                + DatabaseHandler.COL_MARK_AS_SAFE + " SMALLINT(1) DEFAULT 0,"
                + DatabaseHandler.COL_AUTO_BURN_TIME + " LARGEINT);";
        return queryString;
    }

    public static String contentPrivcyUniqueIndexTable() {
        String queryString = "CREATE UNIQUE INDEX uni_content_privacy_idx ON " + DatabaseHandler.TABLE_CONTENT_PRIVACY
                + "(" + DatabaseHandler.COL_CONTENT_ID + "," + DatabaseHandler.COL_FEATURE_ID + "," + DatabaseHandler.COL_GRP_SENDER
                + ");";
        return queryString;
    }

    public static String createUserPrivacyTable() {

        String queryString = "create table " + DatabaseHandler.TABLE_USER_PRIVACY + "("
                + DatabaseHandler.COL_ID + " integer primary key autoincrement,"
                + DatabaseHandler.COL_FRM_JID + " VARCHAR(100),"
                + DatabaseHandler.COL_TO_JID + " VARCHAR(100),"
                + DatabaseHandler.COL_SCRAMBLE_TYPE + " SMALLINT(1),"
                + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_CHAT_LOCK_TYPE + " SMALLINT(1),"
                + DatabaseHandler.COL_FEATURE_CHAT_LOCK + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_FEATURE_CF_STATUS + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_AUTO_EXPIRE_TIME + " LARGEINT,"
                + DatabaseHandler.COL_AUTO_BLINK_TIME + " LARGEINT,"
                + DatabaseHandler.COL_TYPE + " VARCHAR(5),"
                + DatabaseHandler.COL_GRP_SENDER + " VARCHAR(100),"
                + DatabaseHandler.COL_MARK_AS_SAFE + " SMALLINT(1) DEFAULT 0,"
                + DatabaseHandler.COL_AUTO_BURN_TIME + " LARGEINT,"
                + DatabaseHandler.COL_BURN_TYPE + " SMALLINT(1));";

        return queryString;
    }

    public static String userPrivcyUniqueIndexTable() {
        String queryString = "CREATE UNIQUE INDEX uni_user_privacy_idx ON " + DatabaseHandler.TABLE_USER_PRIVACY
                + "(" + DatabaseHandler.COL_FRM_JID + "," + DatabaseHandler.COL_TO_JID + "," + DatabaseHandler.COL_GRP_SENDER
                + ");";
        return queryString;
    }

    public static String userPrivacyMigrationInsertQuery(String xmppJID) {

        String queryString = "INSERT INTO  user_privacy(from_jid,to_jid,scramble_status,screenshot_status,cf_status) SELECT " +
                " '" + escapeQuotes(xmppJID) + "',jid,scramble_status,screenshot_status,cf_status FROM premium_feature;";
        return queryString;
    }


    public static String userPrivacyMigrationInsertQuery2(String xmppJID) {

        String queryString = "INSERT INTO  user_privacy(from_jid,to_jid,scramble_status,screenshot_status,cf_status,chat_lock,auto_expire_time,auto_blink_time,auto_burn_time,mark_as_safe) SELECT " +
                " jid, '"+escapeQuotes(xmppJID)+"',scramble_status,screenshot_status,cf_status,chat_lock,auto_expire_timer,auto_blink_timer,autoburn_time,auto_safe FROM premium_feature_mine where IFNULL(chat_lock,0)=0 and IFNULL(auto_expire_timer,0)=0 and IFNULL(auto_blink_timer,0)=0 and IFNULL(autoburn_time,0)=0 and IFNULL(auto_safe,0)=0;";
        return queryString;
    }

    public static String userPrivacyMigrationInsertQuery3(String xmppJID) {

        String queryString = "INSERT INTO  user_privacy(from_jid,to_jid,scramble_status,screenshot_status,cf_status,chat_lock,auto_expire_time,auto_blink_time,auto_burn_time,mark_as_safe) SELECT '"+escapeQuotes(xmppJID)+"' ,jid,scramble_status,screenshot_status,cf_status,chat_lock,auto_expire_timer,auto_blink_timer,autoburn_time,auto_safe FROM premium_feature_mine where IFNULL(chat_lock,0) != 0 or IFNULL(auto_expire_timer,0) != 0 or IFNULL(auto_blink_timer,0) != 0 or IFNULL(autoburn_time,0)!= 0 or IFNULL(auto_safe,0) != 0;";
        return queryString;
    }
    public static String getReminderStatusForPassSrorage_reminder_passoword_storageTables(String coloum_id) {
        String query = "select reminder_status from reminder r join password_storage ps on ps.coloum_id=r.content_id and r.content_id='" + escapeQuotes(coloum_id)+"'";
        return query;
    }
    public static String getXmppJid_ByEmail_ngageconTable(String contact_no) {
        return  "SELECT xmpp_jid FROM ngagecon where contact_no = " + contact_no;
    }
    public static String getPrivacyStatusquery(String msgID,String xmppJid) {
        String query = "select \n" +
                " case when coalesce(nullif(cf.cf_status,''),(nullif(pf.cf_status,''))) = 1 then 1 else 0 end as cf_status, \n " +
                "case when coalesce(nullif(cf.scramble_status,''),(nullif(pf.scramble_status,''))) = 1 then 1 else 0 end as scramble_status,\n" +
                " case when coalesce(nullif(cf.screenshot_status,''),(nullif(pf.screenshot_status,''))) = 1 then 1 else 0 end as screenshot_status,\n" +
                " case when coalesce(nullif(cf.chat_lock,''),(nullif(pf.chat_lock,''))) = 1 then 1 else 0 end as chat_lock, \n" +
                "rm.content_id as content_id, rm.reminder_status as reminder_status\n" +
                "from (select case when c.sender in (select sender from chats where message=c.message)  then c.reciever else c.sender end as partnerjid, c.time, n.*,"
                + " c.reciever, c.sender, c.message\n" +
                "from chats c left join ngagecon n on n.xmpp_jid=partnerjid where message='" + escapeQuotes(msgID) + "'"+
                "  and subject != 'extract') cn left join content_privacy cf on cf.c_id=cn.message\n" +
                "and partnerjid=jid left join user_privacy pf on partnerjid=to_jid and cn.sender=from_jid left join reminder as rm on rm.content_id=cn.message\n" +
                "where cn.reciever='"+escapeQuotes(xmppJid)+"' group by message";
        return query;
    }

    public static String updateDeletedContactInDeviceDetailForSiccuraUsers(String uid, String xmppJid) {
        String query = "update device_detail set servercheck = '2' where datahash in (select datahash from (select * from device d \n" +
                "join device_detail dd on dd.parent_id = d.parent_id and servercheck = 1)dd inner join ngagecon n on \n" +
                "n.hash = dd.datahash where n.uid = '"+escapeQuotes(uid)+"' and n.xmpp_jid = '"+escapeQuotes(xmppJid)+"')";

        return query;
    }

    public static String deleteContactFromNgagecon(String uid, String xmppJid) {
        String query = "delete from ngagecon where uid = '"+escapeQuotes(uid)+"' and xmpp_jid = '"+escapeQuotes(xmppJid)+"'";

        return query;
    }

    public static String updateDeletedContactInDeviceDetailForNonSiccuraUsers(String datahash) {
        String query = "update device_detail set servercheck = '2' where datahash = '" + escapeQuotes(datahash) + "'";

        return query;
    }

    public static String dropTable(String tableName) {
        String query = "DROP TABLE IF EXISTS '" + escapeQuotes(tableName) + "'";

        return query;
    }

    public static String getChatsDataUsingMessageId(String msg) {
        String query = "SELECT * from chats WHERE message = '" + escapeQuotes(msg) + "' AND time is not null ORDER BY time DESC LIMIT 1";
        return query;
    }

    public static String getPrivacyStatusOfFile(String messageId, String xmppJid, String partnerJid) {
        String statusQuery = "select \n" +
                " case when coalesce(nullif(cf.cf_status,''),(nullif(pf.cf_status,''))) = 1 then 1 else 0 end as cf_status, \n " +
                "case when coalesce(nullif(cf.scramble_status,''),(nullif(pf.scramble_status,''))) = 1 then 1 else 0 end as scramble_status, \n " +
                "case when coalesce(nullif(cf.screenshot_status,''),(nullif(pf.screenshot_status,''))) = 1 then 1 else 0 end as screenshot_status, \n " +
                "case when coalesce(nullif(cf.chat_lock,''),(nullif(pf.chat_lock,''))) = 1 then 1 else 0 end as chat_lock, \n" +
                "rm.content_id as content_id, rm.reminder_status as reminder_status\n" +
                "from (select '" + escapeQuotes(xmppJid) + "' as selfjid,'" + escapeQuotes(partnerJid) + "' as partnerjid, c.time, c.reciever, c.sender, c.message from chats c \n" +
                "where message='" + escapeQuotes(messageId) + "' " +
                " and subject != 'extract') cn left join content_privacy cf on (cf.c_id=cn.message and selfjid=jid) \n" +
                "left join user_privacy pf on (cn.partnerjid=from_jid and cn.selfjid=to_jid) left join reminder as rm on rm.content_id=cn.message";
        return statusQuery;
    }

    public static String getRecentChatQuery(String xmppJID, String partnerJID) {
        String sqlQuery = "select (select value from user_info where key_data='jid') as self_xmpp, " +
                "json_patch(json_data,json_object('user_privacy_self',json(IFNULL(c.self_privacy,'{}')),'user_privacy_partner',json(IFNULL(c.partner_privacy,'{}'))))" +
                " json_data  from im_json_table ij left join " +
                "(select self_privacy,partner_privacy,grp_sender,packetid from chats where subject='user_privacy')c on (case " +
                "when (IFNULL(json_extract(json_data,'$.group_sender_db'),'') <> '' and c.grp_sender <> '') then c.packetID=json_extract" +
                "(ij.json_data,'$.group_sender_db')||'__'||(case when '" + escapeQuotes(partnerJID) + "'!=(select value from user_info where key_data='jid') then '" + escapeQuotes(partnerJID) +
                "' else '" + escapeQuotes(xmppJID) + "' end) else c.packetid='" + escapeQuotes(xmppJID) + "'||'__'||'" + escapeQuotes(partnerJID) +
                "' end) where partnerjid in (case when '" + escapeQuotes(partnerJID) + "'!=(select value from user_info where key_data='jid') then '" + escapeQuotes(partnerJID) +
                "' else '" + escapeQuotes(xmppJID) + "' end) order by date desc limit 1 offset 0";
        return sqlQuery;
    }

    public static String getContactName(String xmppJid) {
        String sqlQuery = "SELECT IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], ''))" +
                " AS [contact_username] FROM   [ngagecon] [n] LEFT JOIN [device_detail] [dd] ON [dd].[datahash] = [n].[hash] where xmpp_jid='"+escapeQuotes(xmppJid)+"' " +
                "and public_privat_status='0' AND block_status=0 AND (StealthMode != 2 ) AND [contact_type] != 1 ORDER BY LOWER(contact_username) ASC";
        return sqlQuery;
    }

    public static String getContactNameAndUid(String xmppJid) {
        String sqlQuery = "SELECT IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], ''))" +
                " AS [contact_username],\n" +
                "NULLIF ([uid], '0') AS [uid]  FROM   [ngagecon] [n] LEFT JOIN [device_detail] [dd] ON [dd].[datahash] = [n].[hash] where xmpp_jid='"+escapeQuotes(xmppJid)+"' " +
                "and public_privat_status='0' AND block_status=0 AND (StealthMode != 2 ) AND [contact_type] != 1 ORDER BY LOWER(contact_username) ASC";
        return sqlQuery;
    }

    public static String getContactData(String xmppJid) {
        String sqlQuery = "SELECT IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], ''))" +
                ", NULLIF ([data], '')) AS [contact_username]," +
                " NULLIF ([uid], '0') AS [uid], " +
                "[public_privat_status] AS [public_privat_status], " +
                "[avatar] AS [avatar]," +
                " [public_key] AS [public_key] FROM  [ngagecon] [n] LEFT JOIN [device_detail] [dd] " +
                "ON [dd].[datahash] = [n].[hash] where xmpp_jid='"+escapeQuotes(xmppJid)+"' " +
                "AND block_status=0 AND (StealthMode != 2 ) ORDER BY LOWER(contact_username) ASC";
        return sqlQuery;
    }

    @Deprecated
    public static String getChatsData(String column, String packetId) {
        String query = "SELECT * from chats WHERE " + column + " = '" + escapeQuotes(packetId) + "' AND subject!='extract' order by time desc limit 1";
        return query;
    }

    public static String getChatsData(String column, String packetId, boolean isExclude) {
        String query;
        if (isExclude) {
            query = "SELECT * FROM chats WHERE " + column + " = '" + escapeQuotes(packetId) + "' AND subject!='extract' ORDER BY TIME DESC LIMIT 1";
        } else {
            query = "SELECT * FROM chats WHERE " + column + " = '" + escapeQuotes(packetId) + "' ORDER BY TIME DESC LIMIT 1";
        }
        return query;
    }
    public static String getChatsDataByRemoteId(String remoteId, String cloudVersion, boolean isExclude) {
        String query;
        if (isExclude) {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' AND ( cloud_version = '" + escapeQuotes(cloudVersion) + "' OR cloud_version = '0' )" +
                    " AND subject != 'extract' ORDER BY TIME DESC LIMIT 1";
        } else {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' " +
                    "AND ( cloud_version = '" + escapeQuotes(cloudVersion) + "' OR cloud_version = '0' ) ORDER BY TIME DESC LIMIT 1";
        }
        return query;
    }
    public static String getChatDataListByRemoteId(String remoteId, boolean isExclude) {
        String query;
        if (isExclude) {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' AND subject != 'extract' ORDER BY TIME DESC";
        } else {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' ORDER BY TIME DESC";
        }
        return query;
    }

    public static String getChatsDataByRemoteId(String remoteId, String cloudVersion, String chatUserJid, boolean isExclude) {
        String query;
        if (isExclude) {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' AND ( cloud_version = '" + escapeQuotes(cloudVersion) + "' OR cloud_version = '0' )" +
                    " AND reciever = '" + escapeQuotes(chatUserJid) + "' AND subject != 'extract' ORDER BY cloud_version DESC LIMIT 1";
        } else {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' " +
                    "AND ( cloud_version = '" + escapeQuotes(cloudVersion) + "' OR cloud_version = '0' ) AND reciever = '"+escapeQuotes(chatUserJid)+"' ORDER BY cloud_version DESC LIMIT 1";
        }
        return query;
    }
    public static String getChatDataListByRemoteId(String remoteId, String chatUserJid, boolean isExclude) {
        String query;
        if (isExclude) {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' " +
                    "AND reciever = '"+escapeQuotes(chatUserJid)+"' AND subject != 'extract' ORDER BY TIME DESC";
        } else {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' " +
                    "AND reciever = '"+escapeQuotes(chatUserJid)+"' ORDER BY TIME DESC";
        }
        return query;
    }

    public static String getAllCollaborationData(String ownerXmppId) {
        String collaborationChatData = "select message_id, json_data, yek from collaboration as col left join chats as ch on col.packetID = ch.packetID where owner_xmpp = '" + escapeQuotes(ownerXmppId) + "' group by message_id";
        return collaborationChatData;
    }

    public static String getChatThumbData(String packetId) {
        return "SELECT * FROM chatThumb WHERE packet_id = '" + escapeQuotes(packetId) + "'";
    }

    public static String getUserInfoFromNgagecon(String column, String value) {
        String query = "SELECT * FROM ngagecon WHERE " + column + " = '" + escapeQuotes(value) + "'";
        return query;
    }

    public static String getChatsDataForCollaborationLink(String msgID) {
        String query = "select * from chats where extra like '%" + escapeQuotes(msgID) + "%' and (subject = 'collaborationlink' or subject = 'collaborationdelete' ) order by time desc limit 1";
        return query;
    }

    public static String getCloudFile(String column, String value) {
        String sqlQuery = "SELECT * FROM filelist WHERE " + column + "='" + escapeQuotes(value) + "'";
        return sqlQuery;
    }
    public static String getFileList(long parentId) {
        String sqlQuery = "SELECT * FROM filelist WHERE parent=" + parentId;
        return sqlQuery;
    }

    public static String getFileListForDeletion(long parentId) {
        String sqlQuery = "SELECT _id, content_type FROM filelist WHERE parent=" + parentId;
        return sqlQuery;
    }
    public static String getFile(String path, String fileOwner, String accountType) {
        String sqlQuery = "SELECT * FROM filelist WHERE path='" + escapeQuotes(path) + "' AND file_owner='" + escapeQuotes(fileOwner) + "' AND account_type='" + escapeQuotes(accountType) + "'";
        return sqlQuery;
    }

    public static String getFile(String path) {
        String sqlQuery = "SELECT * FROM filelist WHERE path='" + escapeQuotes(path) + "'";
        return sqlQuery;
    }

    public static String getCloudFile(String remoteId) {
        String sqlQuery = "Select * from filelist WHERE remote_id='"+escapeQuotes(remoteId)+"'";
        return sqlQuery;
    }

    private static String escapeQuotes(String value) {
        return String.valueOf(value).replace("'", "''");
    }

}
