package yw.wemet.ngageapp.databse;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class DbQueries {

    public static String getGroupChatQuery_chats_chatThumbTables(String senderLogInId, String grouoChatName,String LimitRowCount ,String TimeType,String MessageTime){
        senderLogInId = sqlText(senderLogInId);
        grouoChatName = sqlText(grouoChatName);
        TimeType = sqlText(TimeType);
        MessageTime = sqlText(MessageTime);


        String colCondtn="c.*,t.thumbData, cm.playtime,n.*," +
                "CASE WHEN COALESCE(NULLIF(cp.cf_status,''),(NULLIF(up.cf_status,'')))" +
                " = 1  then 1 else 0 end as cf_status,case when cp1.scramble_status is not NULL " +
                "then cp1.scramble_status when up1.scramble_type='0' and c.sender='" + senderLogInId + "' then " +
                "COALESCE(NULLIF(cp1.scramble_status,''),(NULLIF(up1.scramble_status,''))) when " +
                "up1.scramble_type=1 and c.sender='" + grouoChatName + "' then " +
                "COALESCE(NULLIF(cp1.scramble_status,''),(NULLIF(up1.scramble_status,''))) " +
                "when up1.scramble_type=2 and c.sender in ('" + grouoChatName +
                "','" + senderLogInId + "') then COALESCE(NULLIF(cp1.scramble_status,''),(NULLIF(up1.scramble_status,''))) " +
                "else 0 end as scramble_status,up1.scramble_type,CASE WHEN COALESCE(NULLIF(cp.screenshot_status,''),(NULLIF(up.screenshot_status,'')))" +
                " = 1 then 1 else 0 end as screenshot_status,case when cp1.chat_lock is not NULL then cp1.chat_lock " +
                "when up1.chat_lock_type='0' and c.sender='" + senderLogInId +
                "' then COALESCE(NULLIF(cp1.chat_lock,''),(NULLIF(up1.chat_lock,''))" +
                ")" +
                " when up1.chat_lock_type=1 and c.sender='" + grouoChatName + "' then COALESCE(NULLIF(cp1.chat_lock,''),(NULLIF(up1.chat_lock,'')))" +
                " when up1.chat_lock_type=2 and c.sender in ('" + grouoChatName + "','" + senderLogInId + "') " +
                "then COALESCE(NULLIF(cp1.chat_lock,''),(NULLIF(up1.chat_lock,'')))" +
                " else 0 end as  chat_lock,up1.chat_lock_type,CASE WHEN  COALESCE(NULLIF(cp.auto_expire_time,''),(NULLIF(up.auto_expire_time,''))) = 1" +
                " then 1 else 0 end as auto_expire_time,CASE WHEN COALESCE(NULLIF(cp.auto_blink_time,''),(NULLIF(up.auto_blink_time,'')))" +
                " = 1  then 1 else 0 end as auto_blink_time,CASE WHEN COALESCE(NULLIF(cp.mark_as_safe,''),(NULLIF(up.mark_as_safe,'')))" +
                " = 1  then 1 else 0 end as mark_as_safe,case when cp1.auto_burn_time is not NULL then cp1.auto_burn_time when" +
                " up1.burn_type='0' and c.sender='" + senderLogInId + "' then COALESCE(NULLIF(cp1.auto_burn_time,''),(NULLIF(up1.auto_burn_time" +
                ",''))) when up1.burn_type=1 and c.sender='" + grouoChatName + "' then COALESCE(NULLIF(cp1.auto_burn_time,''),(NULLIF(up1.auto_burn_time,'')))" +
                " when up1.burn_type=2 and c.sender in ('" + grouoChatName + "','" + senderLogInId + "')" +
                " then COALESCE(NULLIF(cp1.auto_burn_time,''),(NULLIF(up1.auto_burn_time" +
                ",'')))" +
                " else 0 end as  auto_burn_time,up1.burn_type,case when sender in ('" + senderLogInId + "') then c.reciever else c.sender end as partnerid";

        String query = "select * from (select "+colCondtn+" from chats c left join chatThumb as t ON c.packetID = t.packet_id left JOIN  chat_metadata  as cm ON c.packetID=cm.packetID left join content_privacy cp on (cp.c_id=c.packetID and cp.jid=reciever) left join content_privacy cp1 on (cp1.c_id=c.packetID and cp1.jid=partnerid) left join user_privacy up on (sender=up.from_jid and reciever=up.to_jid) left join user_privacy up1 on ('" + senderLogInId + "'=up1.from_jid and partnerid=up1.to_jid) left join ngagecon n ON c.grp_sender = n.xmpp_jid where ((sender = '" + grouoChatName + "'" + " and reciever = '" + senderLogInId + "')" + " or (sender = '" + senderLogInId + "' and reciever = '" + grouoChatName + "'))" + " and subject NOT IN ('callaccepted','callrejected','stealth-block','stealth-unblock','new_thread_created','screen_shot','cf_disable','profile_avatar','amend','ca_res_update','sms_extract-all','sms_cf_disable','sms_screen_shot','blink_sms','sms_ex','blink_sms_ex','safe_sms_ex','ocfile','pass_ocfile','ocfile_delete','c_rsync')" + " and ifnull(yek,'') <> ''" + " and deleted <> '1' and case when 1='" + TimeType + "'" + "then time < '" + MessageTime + "'when 0=" + TimeType + " then time > '" + MessageTime + "'else 2=2 end group by  c.packetID order by CAST(time as decimal) DESC LIMIT " + (StringUtils.isNullOrEmpty(LimitRowCount)?"25":LimitRowCount) + ") order by CAST( time as decimal) DESC";

        return query;
    }


    public static String getUserChatQuery_chats_chatThumbTables(String packetId, String chatUserId, long messageTime){
        packetId = sqlText(packetId);
        chatUserId = sqlText(chatUserId);
        String chatQuery = " SELECT c.*,t.[thumbData], cm.playtime from chats as c left JOIN chatThumb as t ON c.[packetID] = t.[packet_id] left JOIN  chat_metadata  as cm ON c.[packetID] = cm.packetID" +
                " where    subject not in ('callaccepted','callrejected','stealth-block','stealth-unblock','group_joined','new_thread_created','screen_shot','cf_disable','profile_avatar','amend') and " +
                "((sender='" + packetId + "'" +
                " and reciever= '" + chatUserId + "'" +
                " and subject not in ('extract_all_complete', 'extract_complete', 'extract_all_failure'))" +
                " or (sender='" + chatUserId + "'" +
                "and reciever='" + packetId + "'" +
                " and subject not in('extract-all','extract')))" +
                " and deleted = 0 And CAST([time] as INTEGER) < " + messageTime +
                " order by CAST([time] as INTEGER) DESC LIMIT 25";
        return chatQuery;
    }


    public static String getUserChatQuery1_chats_chatThumbTables(String packetID,String contact,String time, String limit){
        packetID = sqlText(packetID);
        contact = sqlText(contact);
        time = sqlText(time);

        String chatQry;
        if(!StringUtils.isNullOrEmpty(limit)){
             chatQry = " SELECT c.*,t.[thumbData], cm.playtime from chats as c left JOIN chatThumb as t ON c.[packetID] = t.[packet_id] left JOIN  chat_metadata  as cm ON c.[packetID] = cm.packetID" +
                    " where    subject not in ('callaccepted','callrejected','stealth-block','stealth-unblock', 'new_thread_created','screen_shot','cf_disable','profile_avatar','amend','ca_res_update','sms_extract-all','sms_cf_disable','sms_screen_shot','blink_sms','sms_ex','blink_sms_ex','safe_sms_ex','ocfile','pass_ocfile','ocfile_delete','c_rsync') and" +
                    " ((sender='" + packetID + "'" +
                    " and reciever= '" + contact + "'" +
                    " and subject not in ('extract_all_complete', 'extract_complete', 'extract_all_failure'))" +
                    " or (sender='" + contact + "'" +
                    "and reciever='" + packetID + "'" +
                    " and subject not in('extract-all','extract')))" +
                    " and deleted = 0 and time < '" + time + "'" +
                    "order by CAST([time] as INTEGER) DESC LIMIT " + limit;
        }else{
             chatQry = " SELECT c.*,t.[thumbData], cm.playtime from chats as c left JOIN chatThumb as t ON c.[packetID] = t.[packet_id] left JOIN  chat_metadata  as cm ON c.[packetID] = cm.packetID" +
                    " where    subject not in ('callaccepted','callrejected','stealth-block','stealth-unblock', 'new_thread_created','screen_shot','cf_disable','profile_avatar','amend','ca_res_update','sms_extract-all','sms_cf_disable','sms_screen_shot','blink_sms','sms_ex','blink_sms_ex','safe_sms_ex','ocfile','pass_ocfile','ocfile_delete','c_rsync') and" +
                    " ((sender='" + packetID + "'" +
                    " and reciever= '" + contact + "'" +
                    " and subject not in ('extract_all_complete', 'extract_complete', 'extract_all_failure'))" +
                    " or (sender='" + contact + "'" +
                    "and reciever='" + packetID + "'" +
                    " and subject not in('extract-all','extract')))" +
                    " and deleted = 0 and time < '" + time + "'" +
                    "order by CAST([time] as INTEGER) DESC ";

        }
        return chatQry;

    }

    public static String getUserChatQueryforstartdate_chats_chatThumbTables(String packetID,String chatUserId,String startDate, String limit){
        packetID = sqlText(packetID);
        chatUserId = sqlText(chatUserId);
        startDate = sqlText(startDate);

         String chatQry;
        if(!StringUtils.isNullOrEmpty(limit)){
             chatQry = " SELECT c.*,t.[thumbData], cm.playtime from chats as c left JOIN chatThumb as t ON c.[packetID] = t.[packet_id]" +
                    " left JOIN  chat_metadata  as cm ON c.[packetID] = cm.packetID" +
                    " where    subject not in ('callaccepted','callrejected','stealth-block','stealth-unblock', 'new_thread_created','screen_shot','cf_disable','profile_avatar','amend','ca_res_update','sms_extract-all','sms_cf_disable','sms_screen_shot','blink_sms','sms_ex','blink_sms_ex','safe_sms_ex','ocfile','pass_ocfile','ocfile_delete','c_rsync') " +
                    "and" +
                    " ((sender='" + packetID + "'" +
                    " and reciever= '" + chatUserId + "'" +
                    " and subject not in ('extract_all_complete', 'extract_complete', 'extract_all_failure'))" +
                    " or (sender='" + chatUserId + "'" +
                    "and reciever='" + packetID + "'" +
                    " and subject not in('extract-all','extract')))" +
                    " and deleted = 0 and time > '" + startDate + "'"+

                    "order by CAST([time] as INTEGER) DESC LIMIT " + limit;
        }else{
             chatQry = " SELECT c.*,t.[thumbData], cm.playtime from chats as c left JOIN chatThumb as t ON c.[packetID] = t.[packet_id]" +
                    " left JOIN  chat_metadata  as cm ON c.[packetID] = cm.packetID" +
                    " where    subject not in ('callaccepted','callrejected','stealth-block','stealth-unblock', 'new_thread_created','screen_shot','cf_disable','profile_avatar','amend','ca_res_update','sms_extract-all','sms_cf_disable','sms_screen_shot','blink_sms','sms_ex','blink_sms_ex','safe_sms_ex','ocfile','pass_ocfile','ocfile_delete','c_rsync') " +
                    "and" +
                    " ((sender='" + packetID + "'" +
                    " and reciever= '" + chatUserId + "'" +
                    " and subject not in ('extract_all_complete', 'extract_complete', 'extract_all_failure'))" +
                    " or (sender='" + chatUserId + "'" +
                    "and reciever='" + packetID + "'" +
                    " and subject not in('extract-all','extract')))" +
                    " and deleted = 0 and time > '" + startDate + "'" +
                    "order by CAST([time] as INTEGER) DESC ";

        }


        return chatQry;

    }

    public static String getAllData_BychatId_recentTable(String chatId){
        String strQry="select * from recent where chatId = '"+sqlText(chatId)+"';";
        return strQry;
    }

    public static String getAllData_ByPacketId_recentTable(String packetId){
        String strQry="select * from recent where packetID = '"+sqlText(packetId)+"'";
        return strQry;
    }
    public static String getSecondLastMessage_ByJid_chatsTable(String packetId){
        packetId = sqlText(packetId);
        String strQry="select * from chats where" +
                " ((sender = '"+packetId+"' and reciever = '"+UtilFunctions.getSelfXMPPID()+"') or" +
                " (sender = '"+UtilFunctions.getSelfXMPPID()+"' and reciever = '"+packetId+"')) and " +
                subject_in +" and deleted = '0' order by cast(time as INTEGER) desc limit 1,1";
        return strQry;
    }
    public static String getSecondLastMessage_ByJid_ForCallLog_chatsTable(String packetId){
        packetId = sqlText(packetId);
        String strQry="select * from chats where" +
                " ((sender = '"+packetId+"' and reciever = '"+UtilFunctions.getSelfXMPPID()+"') or" +
                " (sender = '"+UtilFunctions.getSelfXMPPID()+"' and reciever = '"+packetId+"')) and " +
                subject_in +" and deleted = '0' order by cast(time as INTEGER) desc limit 1";
        return strQry;
    }
    public static String delete_ByPacketId_recentTable(String packetId){
        String strQry="delete from recent where packetID = '"+sqlText(packetId)+"'";
        return strQry;
    }
    public static String getAllData_BySender_chatsTable(String sender){
        String strQry="select * from chats where sender = '"+sqlText(sender)+"' and deleted = '0'";
        return strQry;
    }
    public static String getAllData_BySender_recentTable(String sender){
        String strQry="select * from recent where sender = '"+sqlText(sender)+"'";
        return strQry;
    }

    public static String getthumbData_ByPacketId_chatThumbTable(String packet_id){
        String strQry="select thumbData from chatThumb where packet_id = '"+sqlText(packet_id)+"'";
        return strQry;
    }

    public static String getAllData_BySender_and_Receiver_and_deleted_chatsTable(String receiver){
        String strQry="select * from chats where sender = '"+UtilFunctions.getSelfXMPPID()+"' and reciever = '"+sqlText(receiver)+"' and deleted = '0' order by cast(time as INTEGER) desc limit 1";
        return strQry;
    }
    public static String getAllData_ById_chatsTable(String id){
        String strQry=" SELECT * from chats where id ="+id;
        return strQry;
    }

    public static String getofflineMsgQuery(String packetId)
    {
        packetId = sqlText(packetId);
        String query= "select json_object('datalist',(select case when count(1) > 0 then json('['||group_concat(data)||']') else json('[]') end as data from (select json_object(reciever,json('['||group_concat(json_object('flag',IFNULL(flag,0),'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''),'time',IFNULL(time,''),'body',IFNULL(message,''),'subject',IFNULL(subject,''),'packetid',IFNULL(packetID,''),'grpsender',IFNULL(grp_sender,''),'sequenceid',IFNULL(sequence_id,''),'blink_interval',IFNULL(blink_interval,''),'file_size',IFNULL(file_size,''),'enc_key',IFNULL(yek,'')" +
                ",'mediapath',IFNULL(mediaLocalPath,''),'id',IFNULL(id,''),'xmpp_is_enc',IFNULL(is_encrypted,''),'receiver',IFNULL(receiver,''),'modified_time',IFNULL(modified_time,''),'hash',IFNULL(metadata,''),'public_key_RSA',IFNULL(public_key,''),'email',IFNULL(email,''),'version',IFNULL(version,''),'s_privacy',IFNULL(self_privacy,'{}'),'f_privacy',IFNULL(partner_privacy,'{}'),'track',IFNULL(track,''),'co_owner_json',IFNULL(co_owner_json,''),'extra',IFNULL(extra,''),'enc_version',IFNULL(enc_version,'')" +
                ",'iv_parameter',IFNULL(iv_parameter,''),'thumbnail',IFNULL(thumbData,'')" +
                ",'cloud_version',IFNULL(cloud_version,''),'storage_type',IFNULL(storage_type,'')" +
                ",'grp_pub_key',grp_pub_key" +
                ",'grp_pr_key',grp_pr_key))||']')) as data from (Select c.flag,sender,reciever,time,message,subject,packetID,grp_sender,sequence_id,blink_interval,file_size,yek,mediaLocalPath,c.id,is_encrypted,receiver,modified_time,c.metadata, ng.public_key, ng.email, c.version," +
                "c.self_privacy, c.partner_privacy , c.track, c.co_owner_json,t.thumbData,IFNULL(gp.public_key,'') as grp_pub_key,IFNULL(gp.private_key,'') as grp_pr_key,c.extra,c.enc_version,c.iv_parameter,c.cloud_version,c.storage_type" +
                " from chats as c left join ngagecon as ng on (CASE WHEN c.sender = '"+packetId+"' then c.reciever ELSE c.sender END) = ng.xmpp_jid left join grouplist as gp on (CASE WHEN c.sender = '"+packetId+"' then c.reciever ELSE c.sender END) = gp.groupname LEFT JOIN [chatThumb] AS [t] ON [t].[packet_id] = [c].[packetID] where IFNULL(c.delivery_status,'0') = '0' AND IFNULL(c.deleted,'0') = '0' AND IFNULL(c.schedule_status,'0') = '0' AND IFNULL(c.message,'') != '' and IFNULL(c.subject,'') not in " +
                " ('ls_response','ls_request','videocall','app_theme','audiocall','plus_data_image','plus_data_audio','plus_data_video','plus_data_sticker','plus_sticker_other','plus_greeting_other','plus_greeting','plus_photo_active','plus_collage','callaccepted','callrejected','e2e_activate','e2e_accept','e2e_reject','broken_message','','blink-text','lock','pass_ocfile','scramble') and (case when c.subject in ('ocfile_instant','ocfile','image','audio','video','file','File') then c.flag=2 else 1=1 end)" +
                " ORDER BY c.id ASC) group by reciever) as data)) as final_db_json";

        return query;
    }
    public static String updateDeliveryStatus(String packetID,String deliveryStatus){
        packetID = sqlText(packetID);
        deliveryStatus = sqlText(deliveryStatus);
        return "update chats set delivery_status = (case when IFNULL(grp_sender,'') <> '' then '1' when '"+deliveryStatus+"' > delivery_status and IFNULL(grp_sender,'') = '' then '"+deliveryStatus+"' else delivery_status end) where packetID='"+packetID+"'";
    }

    public static String updateDeliveryStatusInChatDelivery(String packetID,String deliveryStatus){
        packetID = sqlText(packetID);
        deliveryStatus = sqlNumber(deliveryStatus);
        return "INSERT INTO [chat_delivery_status]([packet_id], [status]) SELECT '"+packetID+"', "+deliveryStatus+" "
                +"ON CONFLICT\n"
                +"([packet_id]) DO UPDATE SET [status] = (CASE WHEN [status] > "+deliveryStatus+" THEN [status] ELSE "+deliveryStatus+" END);";
    }

    public static String getRecentGroupChatQuery_group_premium_feature_mine_recentTables(String packetID) {
        packetID = sqlText(packetID);
        String query = "";
        if (packetID != null)
            query = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid]" +
                    " and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] != '2' AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] " +
                    "= 0 and case when '"+packetID+"' is not null then re.[packetID] = '"+packetID+"' else 1=1 end GROUP BY gr.[roomid]";
            else
            query = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid]" +
                    " and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] != '2' AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid]";

        return query;
    }
    public static String getGroupRecentChatList_limit_offset_grouplist_group_premium_feature_mine_recentTables(String limit, String offset,String pstr) {
        String query="";
        if(pstr.equalsIgnoreCase("patch"))
        { query = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid]" +
                " and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] = '3' AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid] " +
                " LIMIT " + limit + " OFFSET " + offset;}
        else{ query = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid]" +
                " and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] NOT IN (2,3) AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid] " +
                " LIMIT " + limit + " OFFSET " + offset;}
        return query;
    }

    public static String getGroupRecentChatList_limit_grouplist_group_premium_feature_mine_recentTables(String limit,String pstr)
    {
        String query="";
        if(pstr.equalsIgnoreCase("patch"))
        { query = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid]" +
                " and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] = '3' AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid] " +
                " LIMIT " + limit; }
        else
        { query = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid]" +
                " and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] NOT IN (2,3) AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid] " +
                " LIMIT " + limit; }
        return query;
    }

    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private static String sqlNumber(String value) {
        return String.valueOf(Long.parseLong(value.trim()));
    }

}
