package yw.wemet.ngageapp.databse;
import com.melletix.k9.mailstore.LocalStore;
import yw.wemet.ngageapp.groupChat.GroupConstants;

public class DbQueries {
    public static String update_group_nameTable_set_IsAdmin_ByGroupId_and_xmppId(String isAdmin,
                                                                                 String groupId, String xmppId) {

        return "UPDATE " + GroupConstants.TABLE_CHATS_GROUPNAME + " set " + GroupConstants.COLUMN_IS_ADMIN + " = '" + isAdmin
                + "' WHERE " + GroupConstants.COLUMN_GROUP_ID + " = " + groupId + " and " + GroupConstants.COLUMN_XMPP_ID
                + " = '" + xmppId + "';";
    }

    public static String getcf_status_ByGroupId_and_xmppId_group_nameTable(
            String groupId,String xmppId){
        return " select " + GroupConstants.COL_CF_STATUS + " from "+ GroupConstants.TABLE_CHATS_GROUPNAME +" where " + GroupConstants.COLUMN_GROUP_ID + " = "+ groupId+" and "+ GroupConstants.COLUMN_XMPP_ID +" = '"+xmppId+"'";
    }

    public static String getFolderCols_foldersTable(){
       return "SELECT " + LocalStore.GET_FOLDER_COLS + " FROM folders ";
    }

    public static String getMessagesCols_chats_messagesTables(String uid,String folderId){
        return "SELECT s.subject, sender_list, date, uid, flags,s.id, to_list, cc_list,bcc_list, reply_to_list," +
                " attachment_count, sent_date, s.message_id,folder_id, preview, threads.id, threads.root, s.deleted," +
                " read, flagged, answered,forwarded, message_part_id, s.mime_type, preview_type, header, encrypted," +
                " c.packetID, c.yek, c.sender, c.reciever, c.metadata, '' as cf_status,'' as scramble_status," +
                "'' as screenshot_status,'' as chat_lock,'' as auto_expire_time, '' as auto_burn_time," +
                "'' as auto_blink_time,IFNULL(sc.self_privacy_packetid,'') AS self_privacy_packetid," +
                "IFNULL(sc.self_privacy,'{}') as content_privacy_self,IFNULL(c.partner_privacy,'{}') as content_privacy_partner," +
                " IFNULL((select self_privacy from chats where subject='user_privacy'  and packetid =c.sender||'__'||c.reciever)" +
                ",'{}') as user_privacy_self, IFNULL((select partner_privacy from chats where subject='user_privacy'" +
                "  and packetid =c.sender||'__'||c.reciever),'{}') as user_privacy_partner," +
                "IFNULL(c1.self_privacy,'{}') as admin_privacy_self,IFNULL(c1.partner_privacy,'{}') as admin_privacy_partner" +
                " ,IFNULL(c.co_owner_json,'') as co_owner_json,IFNULL(c.iv_parameter,'') iv_parameter," +
                "IFNULL(c.enc_version,'') enc_version FROM messages as s left join chats as c on s.message_id = c.message " +
                " left join (select self_privacy,partner_privacy,grp_sender,packetid,reciever from chats" +
                " where subject='empcontentprivacy' order by id desc limit 1) c1 on" +
                " (c1.packetid='ad_empcontentprivacy_'||c1.reciever) " +
                " LEFT JOIN message_parts ON (message_parts.id = s.message_part_id) LEFT JOIN threads ON (threads.message_id" +
                " = s.id)  LEFT JOIN (SELECT self_privacy,packetid AS self_privacy_packetid,subject AS s_subject," +
                "message AS s_message FROM chats WHERE subject='self_privacy') sc ON (sc.s_message = s.message_id" +
                " AND sc.s_subject = 'self_privacy')" +
                "  where s.uid = '" + uid + "' and " + "folder_id ='"+folderId+ "' and ((c.subject is null or c.subject" +
                " in ('ocfile',"+ " 'expire_nGageMail', 'nGageMail','blink_email', 'safe_email'))) LIMIT 1";
    }

    public static String getMessagesCols_byincludeDeleted_chats_messagesTables(boolean includeDeleted){
       return "SELECT " + LocalStore.GET_MESSAGES_COLS +
                "FROM messages LEFT JOIN chats ON (chats.message = messages.message_id) "
                + " AND messages.encrypted = 1  AND chats.deleted != '1' "
                + "LEFT JOIN message_parts ON (message_parts.id = messages.message_part_id)" +
                " LEFT JOIN threads ON (threads.message_id = messages.id) " +
                "WHERE empty = 0 AND " + ((includeDeleted) ? "" : "messages.deleted = 0 AND ") +
                "folder_id = ? " +
                " group by messages.message_id ORDER BY date DESC";
    }

    public static String getThreadInfo_ByonlyEmpty_messagesTable(boolean onlyEmpty){
       return "SELECT t.id, t.message_id, t.root, t.parent FROM messages m " +
                "LEFT JOIN threads t ON (t.message_id = m.id) " +
                "WHERE m.folder_id = ? AND m.message_id = ? " +
                ((onlyEmpty) ? "AND m.empty = 1 " : "") +
                "ORDER BY m.id LIMIT 1";
    }

    public static String getAllData_ById_or_contentId_message_partsTable(String id, String contentId){
       return "select * from message_parts where id = '" + id + "' or" +
                " content_id ='" + contentId + "'";
    }
    public static String getUnreadCount_ById_foldersTable(long id){
       return  "select unread_count from folders where id ="+id;
    }

    public static String  getAllData_ByFlags_and_FolderId_messagesTable(String folderId){
        return "SELECT * from messages WHERE flags = 'X_DOWNLOAD_PENDING' AND " +
                "folder_id = " + folderId + " order by id desc limit 25";
    }
    public static String getFolderWiseMails_messages_chats_ngagecon_premium_feature_mine_ReminderTables(
            String selfJid, String folderId, String limit, String offset){
        return "select \n" +
                "  CASE WHEN\tCOALESCE(NULLIF(cf.cf_status,''),(NULLIF(pf.cf_status,''))) = 1 then 1 " +
                "else 0 end  as cf_status,\n" +
                "  CASE WHEN\tCOALESCE(NULLIF(cf.scramble_status,''),(NULLIF(pf.scramble_status,'')))" +
                " = 1 then 1 else 0 end  as scramble_status,\n" +
                "  CASE WHEN\tCOALESCE(NULLIF(cf.screenshot_status,''),(NULLIF(pf.screenshot_status,'')))" +
                " = 1 then 1 else 0 end  as screenshot_status, \n" +
                " CASE WHEN\tCOALESCE(NULLIF(cf.chat_lock,''),(NULLIF(pf.chat_lock,''))) = 1 then 1" +
                " else 0 end  as chat_lock,\n" +
                "f.*,u.block_status block_status, r.content_id,u.contact_username , r.reminder_status from\n" +
                "( select CASE WHEN c.sender in (select sender from chats where message=m.message_id)" +
                " THEN c.reciever ELSE c.sender end AS partnerJid,\n" +
                "case when c.sender='"+selfJid+"' then c.reciever else c.sender end as partner_ngage,m.msg_no," +
                "m.deleted,m.folder_id,m.sender_name,m.uid,m.subject,m.date,m.flags,m.sender_list,m.to_list," +
                "m.cc_list,m.bcc_list," +
                "m.reply_to_list,m.attachment_count,m.message_id," +
                "m.empty,m.read,m.flagged,m.answered,m.forwarded,m.message_part_id,m.encrypted,m.isServerUpdate," +
                "c.blink_interval,c.deleted as chat_deleted,c.yek, c.subject as chat_subject, c.sender, c.reciever " +
                "from messages m left join chats c on m.message_id = c.message " +
                " WHERE folder_id = "+folderId+" AND (IFNULL(sender_list,'') <> '' ) and " +
                "(c.subject IS NULL OR c.subject IN (" +
                "'ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email' )) group by m.uid) " +
                "f LEFT JOIN content_privacy cf \n" +
                " ON ( f.message_id = cf.c_id and f.partnerJid=cf.jid) \n" +
                " LEFT JOIN (select xmpp_jid,IFNULL(COALESCE(NULLIF(name,''),NULLIF(" +
                "contact_username,'')),NULLIF(data,'')) as contact_username,block_status" +
                " from device d join device_detail dd on dd.parent_id=d.parent_id left join ngagecon n" +
                " on n.hash=dd.datahash UNION\n" +
                "select xmpp_jid,IFNULL(COALESCE(NULLIF(name,''),NULLIF(contact_username,'')),NULLIF(data,''))" +
                " as contact_username,block_status from ngagecon n left join (select * from device_detail dd " +
                "join device d on d.parent_id=dd.parent_id)d on d.datahash=n.hash) u ON \n" +
                " ( u.xmpp_jid = partner_ngage)  LEFT JOIN user_privacy pf \n" +
                "  ON (pf.from_jid=f.sender and pf.to_jid=partnerJid) and (COALESCE(block_status,0) = 0)" +
                " LEFT JOIN reminder r on(f.message_id=r.content_id) group by f.uid  ORDER BY date DESC" +
                " LIMIT "+limit+" OFFSET " + offset;
    }

    public static String getFolderWiseSmsJson_sms_chats_Tables(String limit, String offset){
        return "select a.*, b.sender,b.reciever,b.yek from sms a left join chats b on a.packetid = " +
                "b.packetID  ORDER BY date DESC LIMIT "+limit+" OFFSET "+offset;
    }

    public static String getSmsGroupWiseListjson_sms_chats_premium_feature_mineTables(String selfJid, String limit, String offset){
        return "select case when b.sender = '"+selfJid+"' then b.reciever else b.sender end as partnerJid," +
                " pm.*, a.*, b.sender,b.reciever, b.yek,b.subject as chat_subject," +
                "b.deleted from sms a left join chats b on a.packetid = b.packetID " +
                "left join user_privacy pm on (partnerJid = pm.to_jid " +
                "or partnerJid = pm.from_jid) group by thread_id ORDER BY date " +
                "DESC LIMIT "+limit+" OFFSET "+offset;
    }

    public static String getFolderWiseSmsJsonDetail_sms_chatsTables(String id){
       return "SELECT chats.*, address,type,account_display_name," +
               "body,date FROM sms left join chats on " +
               "sms.packetid = chats.packetID where _id = "+id;
    }

    public static String getFolderWiseSmsJsonDetailMultiple_sms_chats_premium_feature_content_featureTables(
            String selfJid, String threadId, String limit, String offset){
        return "select * from ( select s.*,c.sender,c.reciever,c.metadata,c.deleted," +
                "c.yek,c.subject as chat_subject,\n " +
                "case when (cf.cf_status is null or (cf.cf_status = '' or cf.cf_status = '0')) " +
                "then COALESCE(pm.cf_status, '0') else COALESCE(cf.cf_status, '0') end as cf_status,\n   \n   " +
                "case when (cf.screenshot_status is null or (cf.screenshot_status = '' or cf.screenshot_status = '0')) " +
                "then COALESCE(pm.screenshot_status, '0') else COALESCE(cf.screenshot_status, '0') end as screenshot_status,\n  " +
                " \n case when (cf.jid = '"+selfJid+"' and s.packetid = cf.c_id) then \n " +
                "(case when (cf.scramble_status is null or (cf.scramble_status = '' or cf.scramble_status = '0'))" +
                "\n  then COALESCE(pf.scramble_status, '0') else COALESCE(cf.scramble_status, '0') end )" +
                " else COALESCE(pf.scramble_status, '0') \n  end as scramble_status,\n  " +
                "\n  case when (cf.jid = '"+selfJid+"' and s.packetid = cf.c_id) then \n " +
                "(case when (cf.chat_lock is null or (cf.chat_lock = '' or cf.chat_lock = '0'))\n  " +
                "then COALESCE(pm.chat_lock, '0') else COALESCE(cf.chat_lock, '0') end ) " +
                "else COALESCE(pm.chat_lock, '0') \n  end as chat_lock,\n  \n   " +
                "case when (cf.jid = '"+selfJid+"' and s.packetid = cf.c_id) then \n " +
                "(case when (cf.auto_blink is null or (cf.auto_blink = '' or cf.auto_blink = '0'))\n  " +
                "then COALESCE(pm.auto_blink, '0') else COALESCE(cf.auto_blink, '0') end ) " +
                "else COALESCE(pm.auto_blink, '0') \n  end as auto_blink,\n  \n " +
                "case when c.sender = '"+selfJid+"' then c.reciever else c.sender end as partnerJid,\n  " +
                "COALESCE(cf.type , '0') content_type \n from sms s left join chats c on s.packetid = c" +
                ".packetID \n left join content_feature cf on s.packetid = cf.c_id\n " +
                "left join premium_feature pf on partnerJid = pf.jid \n " +
                "left join premium_feature_mine pm on partnerJid = pm.jid \n where s.thread_id = " +
                "'"+threadId+"'  ORDER BY  _id DESC LIMIT "+limit+" OFFSET "+offset+" ) order by date asc";
    }

    public static String getSearchedListwiseSms_BySearchKey_sms_chatsTables(String searchKey, String limit, String offset){
        return  "SELECT sms.*, chats.yek, chats.sender FROM sms left join chats" +
                " on sms.packetid = chats.packetID WHERE (address LIKE '%"+searchKey+"%'" +
                " OR account_display_name LIKE '%"+searchKey+"%'OR body LIKE '%"+searchKey+"%')" +
                "  ORDER BY _id DESC LIMIT "+limit+" OFFSET "+offset;
    }

    public static String getSubMailQuery_whenFolderNameEqualssentFolderName_premium_feature_Reminder_content_feature_chats_messages_premium_feature_mineTables(String selfId,
            String partnerJid,String searchKey,String folderId,String limit,String offset){
       return "SELECT \n" +
                " '" + selfId + "' as self_id,'" + partnerJid + "' as partnerJid,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.cf_status,''),(NULLIF(pf.cf_status,''))) = 1 then 1" +
                " else 0 end  as cf_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.scramble_status,''),(NULLIF(pf.scramble_status,'')))" +
                " = 1 then 1 else 0 end  as scramble_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.screenshot_status,''),(NULLIF(pf.screenshot_status,'')))" +
                " = 1 then 1 else 0 end  as screenshot_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.chat_lock,''),(NULLIF(pf.chat_lock,''))) = 1 then 1" +
                " else 0 end  as chat_lock,\n" +
                "m.msg_no,m.deleted,m.folder_id,m.sender_name,m.uid,m.subject,m.date,m.flags,m.sender_list," +
                "m.to_list,m.cc_list,m.bcc_list,m.reply_to_list,m.attachment_count,m.message_id,m.empty," +
                "m.read,m.flagged,m.answered,m.forwarded,m.message_part_id,m.encrypted,m.isServerUpdate," +
                " c.blink_interval, c.deleted as chat_deleted, c.yek, c.subject as chat_subject, c.sender," +
                " u.contact_username,r.content_id, r.reminder_status,\n" +
                " CASE WHEN (pf.to_jid=c.reciever)" +
                " then COALESCE(NULLIF(pf.auto_blink_time,''),0) end as auto_blink_time," +
                " \n" +
                " CASE WHEN (pf.to_jid=c.reciever)" +
                " then COALESCE(NULLIF(pf.auto_burn_time,''),0) end as auto_burn_time,\n" +
                "u.block_status block_status, r.content_id, r.reminder_status FROM messages as m" +
                " left join chats c ON (m.message_id = c.message)" +
                " left join content_privacy cf on (m.message_id = cf.c_id and cf.jid=partnerJid)" +
                " left join reminder r on (m.message_id = r.content_id) \n" +
                " LEFT JOIN ngagecon u ON (u.xmpp_jid" +
                " = partnerJid) left join user_privacy pf on (pf.from_jid = self_id and pf.to_jid" +
                " = partnerJid)   WHERE (COALESCE(sender_list,'') !='')" +
                " and (COALESCE(block_status,0) == 0) and folder_id =" + folderId + " and (to_list " +
                "LIKE '%" + searchKey + "%'" + "or cc_list LIKE '%" + searchKey + "%'"
                + " " + " or bcc_list LIKE '%" + searchKey  + "%' ) " +
                "group by m.uid ORDER BY date DESC LIMIT "+limit+" OFFSET "+offset;
    }

    public static String getSubMailQuery_whenFolderNameNOTEqualssentFolderName_premium_feature_Reminder_content_feature_chats_messages_premium_feature_mineTables(String selfId,
                                                                                             String partnerJid,String searchKey,String folderId,String limit,String offset){
        return "SELECT '" + selfId + "'  as self_id,'" + partnerJid + "' as partnerJid,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.cf_status,''),(NULLIF(pf.cf_status,'')))" +
                " = 1 then 1 else 0 end  as cf_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.scramble_status,''),(NULLIF(pf.scramble_status,'')))" +
                " = 1 then 1 else 0 end  as scramble_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.screenshot_status,''),(NULLIF(pf.screenshot_status,'')))" +
                " = 1 then 1 " +
                "else 0 end  as screenshot_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.chat_lock,''),(NULLIF(pf.chat_lock,'')))" +
                " = 1 then 1 else 0 end  as chat_lock,\n" +
                "m.msg_no,m.deleted,m.folder_id,m.sender_name,m.uid,m.subject,m.date,m.flags," +
                "m.sender_list,m.to_list,m.cc_list,m.bcc_list,m.reply_to_list,m.attachment_count," +
                "m.message_id,m.empty,m.read,m.flagged,m.answered,m.forwarded,m.message_part_id," +
                "m.encrypted,m.isServerUpdate, c.blink_interval, c.deleted as chat_deleted," +
                " c.yek, c.subject as chat_subject, c.sender, u.contact_username,r.content_id," +
                " r.reminder_status,\n" +
                " CASE WHEN (pf.to_jid=c.reciever)" +
                " then COALESCE(NULLIF(pf.auto_blink_time,''),0) end as auto_blink_time," +
                " \n" +
                " CASE WHEN (pf.to_jid=c.reciever)" +
                " then COALESCE(NULLIF(pf.auto_burn_time,''),0) end as auto_burn_time," +
                "\n" +
                "u.block_status block_status, r.content_id, r.reminder_status" +
                " FROM messages as m left join chats c ON (m.message_id = c.message)" +
                " left join content_privacy cf on (m.message_id = cf.c_id and cf.jid=self_id) left " +
                "join reminder r on (m.message_id = r.content_id) \n" +
                " LEFT JOIN ngagecon u ON (u.xmpp_jid" +
                " = partnerJid) left join user_privacy pf on (pf.to_jid = self_id and pf.from_jid" +
                " =partnerJid)   WHERE (COALESCE(sender_list,'') !='')" +
                " and (COALESCE(block_status,0) == 0) and folder_id =" + folderId +
                " and sender_list LIKE '%" + searchKey + "%' " +
                " group by m.uid ORDER BY date DESC LIMIT "+limit+" OFFSET "+offset;
    }

    public static String getSubMailQuery_whenfinalSender_emailisNULL_premium_feature_Reminder_content_feature_chats_messages_premium_feature_mineTables(String selfJid,
            String searchValue,String folderId, String limit, String offset){
        return "SELECT \n" +
                "CASE WHEN c.sender in (select sender from" +
                " chats where message=m.message_id) THEN c.reciever ELSE c.sender end AS partnerJid,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.cf_status,''),(NULLIF(pf.cf_status,'')))" +
                " = 1 then 1 else 0 end  as cf_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.scramble_status,''),(NULLIF(pf.scramble_status,'')))" +
                " = 1 then 1 else 0 end  as scramble_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.screenshot_status,''),(NULLIF(pf.screenshot_status,'')))" +
                " = 1 then 1 else 0 end  as screenshot_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.chat_lock,''),(NULLIF" +
                "(pf.chat_lock,''))) = 1 then 1 else 0 end  as chat_lock,\n" +
                "m.msg_no,m.deleted,m.folder_id,m.sender_name,m.uid,m.subject,m.date,m.flags,m.sender_list," +
                "m.to_list,m.cc_list,m.bcc_list,m.reply_to_list,\n" +
                "m.attachment_count,m.message_id,m.empty,m.read,m.flagged,m.answered,m.forwarded," +
                "m.message_part_id,m.encrypted,m.isServerUpdate,\n" +
                "c.blink_interval, c.deleted as chat_deleted,c.yek, c.subject as chat_subject, c.sender," +
                " u.contact_username,r.content_id, r.reminder_status,\n" +
                "CASE WHEN (pf.to_jid=c.reciever)" +
                " then COALESCE(NULLIF(pf.auto_blink_time,''),0) end as auto_blink_time, \n" +
                "CASE WHEN (pf.to_jid=c.reciever)" +
                " then COALESCE(NULLIF(pf.auto_burn_time,''),0) end as auto_burn_time, \n" +
                "u.block_status block_status, r.content_id, r.reminder_status" +
                " FROM messages as m left join chats c ON (m.message_id = c.message) \n" +
                "left join content_privacy cf on (m.message_id = cf.c_id and cf.jid=partnerJid)" +
                " left join reminder r on (m.message_id = r.content_id) LEFT JOIN (select xmpp_jid,IFNULL(COALESCE(NULLIF(name,''),NULLIF(contact_username,'')),NULLIF(data,'')) as " +
                "contact_username,block_status from device d join device_detail dd on dd.parent_id=" +
                "d.parent_id left join ngagecon n on n.hash=dd.datahash \n" +
                "UNION select xmpp_jid,IFNULL(COALESCE(NULLIF(name,''),NULLIF(contact_username,''))," +
                "NULLIF(data,'')) as contact_username,block_status from ngagecon n left join " +
                "(select * from device_detail dd join device d on d.parent_id=dd.parent_id)d on " +
                "d.datahash=n.hash) u ON case when '"+selfJid+"'= c.reciever then (u.xmpp_jid = c.sender)" +
                " else (u.xmpp_jid=c.reciever) end \n" +
                "left join user_privacy pf on (pf.to_jid = partnerJid and pf.from_jid =c.sender)" +
                "   WHERE (COALESCE(sender_list,'') !='')" +
                " and (COALESCE(block_status,0) == 0)" +
                " and (sender_list LIKE '%" + "?search_value?" + "%' OR to_list LIKE" +
                " '%" + searchValue + "%' OR cc_list LIKE '%" + searchValue + "%' OR bcc_list LIKE" +
                " '%" + searchValue + "%' OR m.subject LIKE '%" + searchValue + "%')" +
                " and folder_id = " + folderId + "  group by m.uid" +
                " ORDER BY date DESC LIMIT "+limit+" OFFSET " + offset;
    }

    public static String getThreadId_Byaddress_smsTable(String address){
        return "SELECT thread_id, _id from sms where address like '%" + address + "%' limit 1";
    }
}
