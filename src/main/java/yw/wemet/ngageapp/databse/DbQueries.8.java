package yw.wemet.ngageapp.databse;

import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

// SQL query builders and table definitions.
public class DbQueries {

    public static String getEmailerListSentFolder(String folderId) {
        return "WITH RECURSIVE split(b,a,m) AS (\n" +
                "  SELECT REPLACE(REPLACE(to_list,'[',''),']','') as b,'' as a,message_id \n " +
                "FROM messages as s left join chats as c on s.message_id = c.message left join reminder r ON \n " +
                "(s.message_id = r.content_id)  and ((s.encrypted = 1 and c.message is not null and (c.yek is not\n " +
                "null and c.yek != ' ')) or  s.encrypted = 0) where  folder_id=" + folderId + " \n" +
                " UNION ALL\n" +
                " SELECT SUBSTR(b,INSTR(b,'}')+2),SUBSTR(b,INSTR(b,'}')+1,-(INSTR(b,'}')+2)),m\n" +
                " from split\n" +
                " where b <> ''\n" +
                "  )\n" +
                "  SELECT DISTINCT m.msg_no,m.deleted,m.folder_id,m.sender_name,m.uid,m.uid as user_id,m.subject,m.date,m.flags,m.sender_list,m.cc_list,m.bcc_list,m.reply_to_list,m.attachment_count,m.message_id,m.empty,m.read,m.flagged,\n" +
                "  m.answered,m.forwarded,m.message_part_id,m.encrypted,m.isServerUpdate,sp.a,json_extract(sp.a,'$.To-DispName') as to_list,c.deleted  ,c.subject as chat_subject,c.yek,c.reciever,c.sender, r.content_id, r.reminder_status,u.contact_no,u.contact_username,u.xmpp_jid,u.block_status,u.avatar \n" +
                "  FROM messages as m left join chats as c on m.message_id = c.message LEFT JOIN ngagecon u ON (u.xmpp_jid = c.sender) left join reminder r ON \n" +
                "  (m.message_id = r.content_id)  and ((m.encrypted = 1 and c.message is not null and \n" +
                "  (c.yek is not null and c.yek != ' ')) or  m.encrypted = 0) LEFT JOIN split sp on sp.m=m.message_id and\n" +
                "  folder_id=" + folderId +
                " where  folder_id=" + folderId +
                "  and a <> ''\n" +
                "  group by a having max(date) order by date desc ";
    }

    public static String getQueryString_CentralizedQuery(boolean query, String folderId,
                                                         boolean query1, String messageId, String dbColumnName) {
        messageId = sqlText(messageId);

        String centralizedQuery = "SELECT * FROM " +
                "(SELECT m.id AS id,m.uid," +
                "a.internal_date AS internal_date," +
                "m.subject AS subject,a.date AS date," +
                "m.sender_list  as sender_list," +
                " case when sender_list like '%;' then" +
                " SUBSTR(sender_list,1,LENGTH(sender_list)-1)else sender_list end as sender_list_org," +
                " case when to_list like '%;' then" +
                " SUBSTR(to_list,1,LENGTH(to_list)-1)else to_list end as to_list_org, " +
                " to_list," +
                "cc_list," +
                "bcc_list," +
                "a.read AS read," +
                "a.flagged AS flagged," +
                "a.answered AS answered," +
                "a.forwarded AS forwarded," +
                "a.attachment_count AS attachment_count," +
                "folder_id," +
                "preview_type," +
                "preview," +
                "root,name,\n"
                + "u.contact_no,u.block_status as block_status,m.encrypted,c.yek AS yek,c.packetID AS packetID,thread_count,"
                + "c.subject as chat_subject, c.deleted as deleted,c.message,c.sender,c.reciever,m.message_id,u.contact_username,"
                + "u.uid as user_id,u.xmpp_jid, u.avatar, r.content_id, r.reminder_status \n"
                + "FROM (SELECT t.root AS thread_root,"
                + "MAX(internal_date) AS internal_date,"
                + "MAX(date) AS date,"
                + "MIN(read) AS read,"
                + "MAX(flagged) AS flagged,"
                + "MIN(answered) AS answered,"
                + "MIN(forwarded) AS forwarded,"
                + "SUM(attachment_count) AS attachment_count,"
                + "COUNT(t.root) AS thread_count FROM "
                + "messages m JOIN threads t ON (t.message_id = m.id)"
                + (query1 ? " AND m.message_id = '" + messageId + "' " : " ") + " \n" +
                "JOIN folders f \n" +
                "ON (m.folder_id = f.id) " +
                "\nWHERE (t.root IN (SELECT root FROM messages m JOIN threads t ON (t.message_id = m.id) WHERE m.empty = 0 AND m.deleted = 0) "
                + (query ? " AND (folder_id = " + folderId + ") " : " ") + ") AND m.deleted = 0 AND empty = 0 GROUP BY t.root) a \n" +
                "JOIN threads t ON (t.root = a.thread_root) \n" +
                "JOIN messages m ON (m.id = t.message_id AND m.empty=0 AND m.deleted=0 AND m.date = a.date) \n" +
                "JOIN folders f ON (m.folder_id = f.id) \n" +
                "LEFT JOIN chats c ON (m.message_id = c.message) and encrypted='1' \n" +
                "LEFT JOIN reminder r ON (m.message_id = r.content_id) \n" +
                "LEFT JOIN ngagecon u ON (u.xmpp_jid = c.sender) \n" +
                "GROUP BY root ORDER BY a.date DESC, m.id DESC)z \n" +
                "WHERE  (sender_list is not null and sender_list != '') " + (query1 ? " AND message_id = '" + messageId + "' " : " ") +
                "GROUP BY " + dbColumnName + " HAVING MAX(z.date) \n" +
                "ORDER BY date DESC";
        return centralizedQuery;
    }


    public static String emailReportUserListDetails_emaillog_messagesTables(String reportId, String messageId) {
        return "select emaillog.*, date from emaillog left join messages on emaillog.messageID = messages.message_id where emailID = '" + sqlText(reportId) + "' and messageID = '" + sqlText(messageId) + "'" +
                " and date IS NOT NULL order by openTime desc ";
    }

    public static String getPublicKey_ByEmail_ngageconTable(String emailId) {
        String contactQuery = "select public_key from ngagecon where email = '" + sqlText(emailId) + "'";
        return contactQuery;
    }

    public static String getDate_ByMessageId_messagesTable(String messageId) {
        return "select date from messages where message_id = '" + sqlText(messageId) + "'";
    }

    public static String getXmppJid_and_publicKey_ByEmail_ngageconTable(String emailId) {
        return "select xmpp_jid,public_key from ngagecon where email = '" + sqlText(emailId) + "'";
    }

    public static String getSMSSingleNodeNative_Byaddress_sms_chatsTables(String phone) {
        return "select a.*, b.sender,b.reciever,b.yek,b.subject,b.deleted from sms a left join chats b on a.packetid = b.packetID where address like '%" + sqlText(phone) + "%' order by _id desc limit 1";
    }

    public static String getData_to_refreshSMSReaderSingleNodeFromNative_sms_chats_content_feature_premium_feature_premium_feature_mineTables(String contactId, String threadId, String sMSId) {
        contactId = sqlText(contactId);
        threadId = sqlText(threadId);
        sMSId = sqlText(sMSId);
        return "select * from ( select s.*,c.sender,c.reciever,c.metadata,c.deleted,c.yek,c.subject as chat_subject,\n" +
                " case when (cf.cf_status is null or (cf.cf_status = '' or cf.cf_status = '0')) then COALESCE(pm.cf_status, '0') else COALESCE(cf.cf_status, '0') end as cf_status,\n" +
                "   \n" +
                "   case when (cf.screenshot_status is null or (cf.screenshot_status = '' or cf.screenshot_status = '0')) then COALESCE(pm.screenshot_status, '0') else COALESCE(cf.screenshot_status, '0') end as screenshot_status,\n" +
                "   \n" +
                " case when (cf.jid = '" + contactId + "' and s.packetid = cf.c_id) then \n" +
                " (case when (cf.scramble_status is null or (cf.scramble_status = '' or cf.scramble_status = '0'))\n" +
                "  then COALESCE(pf.scramble_status, '0') else COALESCE(cf.scramble_status, '0') end ) else COALESCE(pf.scramble_status, '0') \n" +
                "  end as scramble_status,\n" +
                "  \n" +
                "  case when (cf.jid = '" + contactId + "' and s.packetid = cf.c_id) then \n" +
                " (case when (cf.chat_lock is null or (cf.chat_lock = '' or cf.chat_lock = '0'))\n" +
                "  then COALESCE(pm.chat_lock, '0') else COALESCE(cf.chat_lock, '0') end ) else COALESCE(pm.chat_lock, '0') \n" +
                "  end as chat_lock,\n" +
                "  \n" +
                "   case when (cf.jid = '" + contactId + "' and s.packetid = cf.c_id) then \n" +
                " (case when (cf.auto_blink is null or (cf.auto_blink = '' or cf.auto_blink = '0'))\n" +
                "  then COALESCE(pm.auto_blink, '0') else COALESCE(cf.auto_blink, '0') end ) else COALESCE(pm.auto_blink, '0') \n" +
                "  end as auto_blink,\n" +
                "  \n" +
                " case when c.sender = '" + contactId + "' then c.reciever else c.sender end as partnerJid,\n" +
                "  COALESCE(cf.type , '0') content_type \n" +
                " from sms s left join chats c on s.packetid = c.packetID \n" +
                " left join content_feature cf on s.packetid = cf.c_id\n" +
                " left join premium_feature pf on partnerJid = pf.jid \n" +
                " left join premium_feature_mine pm on partnerJid = pm.jid \n" +
                " where s.thread_id = '" + threadId + "' " +
                " and s._id = '" + sMSId + "' ) order by date asc";
    }

    public static String getYek_ByMessage_chatsTable(String preview) {
        return "select yek from chats where message = '" + sqlText(preview) + "'";
    }

    public static String getLastMessage_ByPacketId_recent_ngageconTables(String roomAddress) {
        return "select re.grp_sender,mediaLocalPath,time,message,subject,column2,ng.contact_username, ng.contact_no ,ng.[StealthMode],re.packetID, re.sender, re.reciever, re.delivery_status" +
                "  from recent re left join ngagecon ng on (re.grp_sender||'@im.messenger.example') = ng.[xmpp_jid]" +
                "  where packetID  in (" +
                " " + getGroupName_ByRoomId_grouplistTable(roomAddress) + " )";
    }

    public static String create_foldersTable() {
        return "CREATE TABLE folders"
                + " (id INTEGER PRIMARY KEY,"
                + "name TEXT, "
                + "last_updated INTEGER, "
                + "unread_count INTEGER, "
                + "visible_limit INTEGER, "
                + "status TEXT, "
                + "push_state TEXT, "
                + "last_pushed INTEGER, "
                + "flagged_count INTEGER default 0, "
                + "integrate INTEGER, "
                + "top_group INTEGER, "
                + "poll_class TEXT, "
                + "push_class TEXT, "
                + "display_class TEXT, "
                + "notify_class TEXT, "
                + "more_messages" + " TEXT default \"unknown\", "
                + DatabaseHandler.COL_SICCURA_MAX_UID + " INTEGER DEFAULT 0, "
                + DatabaseHandler.COL_SICCURA_MIN_UID + " INTEGER DEFAULT 0 )";

    }

    public static String create_email_database_infoTable() {
        return "CREATE TABLE " + DatabaseHandler.TABLE_EMAIL_DATABASE_INFO
                + " (" + DatabaseHandler.COL_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + DatabaseHandler.COL_DB_PATH + " TEXT,"
                + DatabaseHandler.COL_TIME_IN + " TEXT,"
                + DatabaseHandler.COL_TIME_OUT + " TEXT)";
    }

    public static String drop_email_database_infoTable() {
        return "DROP TABLE IF EXISTS " + DatabaseHandler.TABLE_EMAIL_DATABASE_INFO;
    }

    public static String getChatCountQuery_chatsTable(String FULLusername, String partnerjid) {
        FULLusername = sqlText(FULLusername);
        partnerjid = sqlText(partnerjid);
        return "SELECT COUNT(id) from chats "
                + "where subject not in('callaccepted','callrejected', 'stealth-block','stealth-unblock','group_joined',"
                + "'extract_failure','new_thread_created','screen_shot','cf_disable','profile_avatar','amend')"
                + " and ((sender='" + FULLusername + "' and reciever= '" + partnerjid + "' " +
                "and subject not in " +
                " ('extract_all_complete', 'extract_complete', 'extract_all_failure','extract-all','extract')) or (sender='" + partnerjid +
                "'and reciever='" + FULLusername + "' and subject not in('extract-all','extract'))) and deleted = 0 ";

    }

    public static String getUserChatQuery_chats_chatsThumbTables(String FULLusername, String partnerjid) {
        FULLusername = sqlText(FULLusername);
        partnerjid = sqlText(partnerjid);
        return " SELECT c.*,t.[thumbData], " +
                "cm.playtime"
                + " from chats as c" +
                " left JOIN chatThumb as t ON c.[packetID] = t.[packet_id]" +
                " left JOIN  chat_metadata  as cm ON c.[packetID] = cm.packetID"
                + " where    subject not in "
                + "('callaccepted','callrejected','stealth-block','stealth-unblock','group_joined', "
                + "'new_thread_created','screen_shot','cf_disable','profile_avatar','amend') and "
                + "((sender='" + FULLusername + "' "
                + "and reciever= '" + partnerjid + "' " +
                "and subject not in " +
                "('extract_all_complete', 'extract_complete', 'extract_all_failure'))" +
                " or (sender='" + partnerjid +
                "'and reciever='" + FULLusername + "' and subject not in('extract-all','extract'))) " +
                "and " +
                "deleted = 0 order by CAST([time] as INTEGER) DESC LIMIT 25";

    }

    public static String getRecentChatQuery_chats_premium_feature_StealthMode_ngageconTables(String unScrambeLite) {
        unScrambeLite = sqlText(unScrambeLite);
        if (unScrambeLite != null)
            return "  select distinct re.[chatId], re.*,case when ch.sender in (select sender from chats where packetId=ch.packetId) then ch.reciever else ch.sender end as partnerjid, ch.[delivery_status],re.[delivery_status] as d," +
                    " pr.[scramble_status], pr.cf_status,ng.[contact_username], ng.[avatar] as pic, ng.[contact_type], pr.[screenshot_status], ng.public_key, ng.uid, rm.content_id, rm.reminder_status, COALESCE (pr.chat_lock, 0 ) as ch_lock from " +
                    " [chats] as ch INNER JOIN [recent] as re on re.[chatId] = ch.[packetID] " +
                    " LEFT JOIN [user_privacy] as pr on (pr.[to_jid] = partnerjid and pr.[from_jid] = ch.sender) " +
                    " LEFT JOIN [reminder] as rm on rm.[content_id] = re.[packetID] " +
                    " LEFT JOIN [ngagecon] as ng on lower(ng.[xmpp_jid]) = re.[packetID] " +
                    " where re.column1 = 0 and re.block_status=0 and (re.public_status=0 OR re.public_status=0) and (re.blink_interval IS NOT 2  or re.blink_interval IS NULL) " +
                    " and (re.[grp_sender] = '' OR re.[grp_sender] is null) " +
                    " and (ng.[public_privat_status] = 0 OR ng.[public_privat_status] is null OR ng.[public_privat_status] = 0 ) " +
                    " and (ng.[block_status] = 0 OR ng.[block_status] is null ) " +
                    " and (ng.[StealthMode] != 2 OR ng.[StealthMode] is null) and (re.[packetID] = ch.[sender] or re.[packetID] = ch.[reciever]) and case when '" + unScrambeLite + "' is not null then re.[packetID]  = '" + unScrambeLite + "' else 1=1 end " +
                    " order by re.time DESC ";
        else return
                "  select distinct re.[chatId], re.*,case when ch.sender in (select sender from chats where packetId=ch.packetId) then ch.reciever else ch.sender end as partnerjid, ch.[delivery_status],re.[delivery_status] as d," +
                        " pr.[scramble_status], pr.cf_status,ng.[contact_username], ng.[avatar] as pic, ng.[contact_type], pr.[screenshot_status], ng.public_key, ng.uid, rm.content_id, rm.reminder_status, COALESCE (pr.chat_lock, 0 ) as ch_lock from " +
                        " [chats] as ch INNER JOIN [recent] as re on re.[chatId] = ch.[packetID] " +
                        " LEFT JOIN [user_privacy] as pr on (pr.[to_jid] = partnerjid and pr.[from_jid] = ch.sender) " +
                        " LEFT JOIN [reminder] as rm on rm.[content_id] = re.[packetID] " +
                        " LEFT JOIN [ngagecon] as ng on lower(ng.[xmpp_jid]) = re.[packetID] " +
                        " where re.column1 = 0 and re.block_status=0 and (re.public_status=0 OR re.public_status=0) and (re.blink_interval IS NOT 2  or re.blink_interval IS NULL) " +
                        " and (re.[grp_sender] = '' OR re.[grp_sender] is null) " +
                        " and (ng.[public_privat_status] = 0 OR ng.[public_privat_status] is null OR ng.[public_privat_status] = 0 ) " +
                        " and (ng.[block_status] = 0 OR ng.[block_status] is null ) " +
                        " and (ng.[StealthMode] != 2 OR ng.[StealthMode] is null) and (re.[packetID] = ch.[sender] or re.[packetID] = ch.[reciever])" +
                        " order by re.time DESC ";
    }

    public static String getUnsentMessagesForRecentChat_chatsTable(String userjid) {
        return "Select delivery_status" +
                " from chats" +
                " where sender = '" + UtilFunctions.getSelfXMPPID() + "'" +
                " and reciever = '" + sqlText(userjid) + "'" +
                " and delivery_status = '0'" +
                " AND " + DROP_FOR_UNREAD_MESSAGES +
                " AND deleted = '0'" +
                " limit 1";
    }

    public static String getUserChatQuery_chats_chatThumbTables(String FULLusername, String partnerjid, String limit, String searchValue, String thresh) {
        FULLusername = sqlText(FULLusername);
        partnerjid = sqlText(partnerjid);
        thresh = sqlText(thresh);
        return "select * from (select c.*,t.thumbData, " +
                "cm.playtime," +
                "CASE WHEN COALESCE(NULLIF(cp.cf_status,''),(NULLIF(up.cf_status,''))) = 1  then 1 else 0 end as cf_status," +
                "case when cp1.scramble_status is not NULL then cp1.scramble_status when " +
                "up1.scramble_type='0' and c.sender='" + FULLusername + "' then COALESCE(NULLIF(cp1.scramble_status,''),(NULLIF(up1.scramble_status,''))) when " +
                "up1.scramble_type=1 and c.sender='" + partnerjid + "' then COALESCE(NULLIF(cp1.scramble_status,''),(NULLIF(up1.scramble_status,''))) when " +
                "up1.scramble_type=2 and c.sender in ('" + partnerjid + "','" + FULLusername + "') then COALESCE(NULLIF(cp1.scramble_status,''),(NULLIF(up1.scramble_status,''))) else 0 end as scramble_status," +
                "up1.scramble_type," +
                "CASE WHEN COALESCE(NULLIF(cp.screenshot_status,''),(NULLIF(up.screenshot_status,''))) = 1 then 1 else 0 end as screenshot_status," +
                "case when cp1.chat_lock is not NULL then cp1.chat_lock " +
                "when up1.chat_lock_type='0' and c.sender='" + FULLusername + "' then COALESCE(NULLIF(cp1.chat_lock,''),(NULLIF(up1.chat_lock,''))) " +
                "when up1.chat_lock_type=1 and c.sender='" + partnerjid + "' then COALESCE(NULLIF(cp1.chat_lock,''),(NULLIF(up1.chat_lock,''))) " +
                "when up1.chat_lock_type=2 and c.sender in ('" + partnerjid + "','" + FULLusername + "') then COALESCE(NULLIF(cp1.chat_lock,''),(NULLIF(up1.chat_lock,''))) else 0 end as  chat_lock," +
                "up1.chat_lock_type," +
                "CASE WHEN  COALESCE(NULLIF(cp.auto_expire_time,''),(NULLIF(up.auto_expire_time,''))) = 1 then 1 else 0 end as auto_expire_time," +
                "CASE WHEN COALESCE(NULLIF(cp.auto_blink_time,''),(NULLIF(up.auto_blink_time,''))) = 1  then 1 else 0 end as auto_blink_time," +
                "CASE WHEN COALESCE(NULLIF(cp.mark_as_safe,''),(NULLIF(up.mark_as_safe,''))) = 1  then 1 else 0 end as mark_as_safe," +
                "case when cp1.auto_burn_time is not NULL then cp1.auto_burn_time " +
                "when up1.burn_type='0' and c.sender='" + FULLusername + "' then COALESCE(NULLIF(cp1.auto_burn_time,''),(NULLIF(up1.auto_burn_time,''))) " +
                "when up1.burn_type=1 and c.sender='" + partnerjid + "' then COALESCE(NULLIF(cp1.auto_burn_time,''),(NULLIF(up1.auto_burn_time,''))) " +
                "when up1.burn_type=2 and c.sender in ('" + partnerjid + "','" + FULLusername + "') then COALESCE(NULLIF(cp1.auto_burn_time,''),(NULLIF(up1.auto_burn_time,''))) else 0 end as  auto_burn_time," +
                "up1.burn_type," +
                "case when sender in ('" + FULLusername + "') then c.reciever else c.sender end as partnerid" +
                " from chats c" +
                " left join chatThumb as t ON c.packetID = t.packet_id" +
                " left JOIN  chat_metadata  as cm ON c.packetID=cm.packetID" +
                " left join content_privacy cp on (cp.c_id=c.packetID and cp.jid=reciever)" +
                " left join content_privacy cp1 on (cp1.c_id=c.packetID and cp1.jid='" + FULLusername + "')" +
                " left join user_privacy up on (partnerid=up.from_jid and '" + FULLusername + "' =up.to_jid)" +
                " left join user_privacy up1 on ('" + FULLusername + "'=up1.from_jid and partnerid=up1.to_jid)" +
                " where ((sender = '" + partnerjid + "' and reciever = '" + FULLusername + "') " +
                "or (sender = '" + FULLusername + "' and reciever = '" + partnerjid + "')) and subject " +
                "NOT IN ('callaccepted','callrejected','stealth-block','stealth-unblock','new_thread_created','screen_shot'," +
                "'cf_disable','profile_avatar','amend','ca_res_update','sms_extract-all','sms_cf_disable','sms_screen_shot','blink_sms'," +
                "'sms_ex','blink_sms_ex','safe_sms_ex','ocfile','pass_ocfile','ocfile_delete','c_rsync')  " +
                "and ifnull(yek,'') <> '' and deleted <> '1' and case when 1= " + searchValue + " then time " +
                "< '" + thresh + "'when 0=" + searchValue + " then time > '" + thresh + "' " +
                " else 2=2 end group by c.packetid order by CAST(time as decimal) DESC LIMIT " + (StringUtils.isNullOrEmpty(limit) ? "25" : limit) + ") order by CAST( time as decimal) DESC";
    }

    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
