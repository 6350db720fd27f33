package yw.wemet.ngageapp.databse.query;

/**
 * Static helpers that build the SQL text of two database triggers, one for message updates and one for message
 * inserts, which write JSON rows into the email JSON table.
 */
public class UpdateQueryV2122 {

    /**
     * Builds the SQL for an AFTER UPDATE trigger on messages. Each update of a message row
     * rebuilds that message's JSON row in email_json_table. The statement has no FOR EACH ROW
     * clause; SQLite supports only row-level triggers, so it still runs once per updated row, just
     * as the insert trigger does. Because of "if not exists", running this statement when a
     * trigger with the same name is already present keeps the old body. Any change to the SQL here
     * only takes effect after the old trigger is dropped first.
     */
    public static String messagesUpdateTrg(){
        return  "CREATE TRIGGER if not exists  [messages_update_trg] AFTER UPDATE ON [messages] \n" +
                "BEGIN\n" +
                "  INSERT OR REPLACE INTO [email_json_table]\n" +
                "    ([mid],[uid], \n" +
                "    [folder_id], \n" +
                "    [date], \n" +
                "    [json_data])\n" +
                "    SELECT [id],[uid], \n" +
                "         [folder_id], \n" +
                "         [date], \n" +
                "         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (COALESCE(sender_name,[contact_username]), [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n" +
                "  FROM   (SELECT \n" +
                "                 '' AS [cf_status], \n" +
                "                 '' AS [scramble_status], \n" +
                "                 '' AS [screenshot_status], \n" +
                "                 '' AS [chat_lock], \n" +
                "\t\t\t\t 0 AS [safe_lock],\n" +
                "                 [f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,\n" +
                "                 CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, \n" +
                "                 [r].[content_id], \n" +
                "                 [r].[reminder_status]\n" +
                "          FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n" +
                "\t\t\t\t\t\t(select value from user_info where key_data='jid' limit 1) as value,\n" +
                "                         CASE WHEN [c].[sender] IN (SELECT [sender]\n" +
                "                         FROM   [chats]\n" +
                "                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], \n" +
                "                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], \n" +
                "                         [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], \n" +
                "                         COALESCE(NULLIF([c].[deleted],'0'),[m].[deleted]) as deleted, \n" +
                "                         [m].[folder_id], \n" +
                "                         NULLIF(NULLIF([m].[sender_name],''),'null') as sender_name, \n" +
                "                         [m].[uid], \n" +
                "                         [m].[subject], \n" +
                "                         [m].[date], \n" +
                "                         [m].[flags], \n" +
                "                         case when sender_list like '%;%' then SUBSTR(sender_list,INSTR(sender_list,';'),-(INSTR(sender_list,';')+2)) else sender_list end as sender_list, \n" +
                "                         [m].[to_list], \n" +
                "                         [m].[cc_list], \n" +
                "                         [m].[bcc_list], \n" +
                "                         [m].[reply_to_list], \n" +
                "                         [m].[attachment_count], \n" +
                "                         COALESCE([m].[message_id],'') as message_id, \n" +
                "                         [m].[empty], \n" +
                "                         [m].[read], \n" +
                "                         [m].[flagged], \n" +
                "                         [m].[answered], \n" +
                "                         [m].[forwarded], \n" +
                "                         [m].[message_part_id], \n" +
                "                         [m].[encrypted], \n" +
                "                         [m].[isServerUpdate],m.private_status,c.public_status,m.m_favorite, \n" +
                "                         [c].[blink_interval], \n" +
                "                         [c].[deleted] AS [chat_deleted], \n" +
                "                         [c].[yek], \n" +
                "                         [c].[subject] AS [chat_subject],COALESCE(packetid,'') as packet_id, \n" +
                "                         [c].[sender], \n" +
                "                         [c].[reciever],c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,IFNULL(c.extra,'') as extra\n" +
                "                  FROM   [messages] [m]\n" +
                "                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message_id order by id desc limit 1) sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n" +
                "                  WHERE [m].[id] = [NEW].[id] and ([sender_list] <> '') \n" +
                "                           AND ([c].[subject] IS NULL\n" +
                "                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))\n" +
                "                           AND [message_id] IS NOT NULL\n" +
                "                  GROUP  BY [m].[uid],[m].[folder_id]) f\n" +
                "                 \n" +
                "                 LEFT JOIN (\n" +
                "                  SELECT \n" +
                "                         [xmpp_jid], \n" +
                "\t\t\t\t\t\t IFNULL(public_privat_status,'') as public_privat_status,\n" +
                "                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n" +
                "                         [block_status]\n" +
                "                  FROM   [ngagecon] [n]\n" +
                "                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])\n" +
                "                 \n" +
                "                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])\n" +
                "          WHERE  [f].[id] = [NEW].[id]\n" +
                "          GROUP  BY [f].[uid],[f].[folder_id]\n" +
                "          ORDER  BY [date] DESC\n" +
                "          LIMIT - 1\n" +
                "          offset 0);\n" +
                "END;";
    }

    /**
     * Builds the SQL for the AFTER INSERT trigger on messages. Its statement body is a
     * character-for-character copy of messagesUpdateTrg, so any change to the JSON layout or
     * filters has to be made in both methods, or inserted and updated messages will produce
     * different rows. As with the update trigger, "if not exists" keeps a previously created
     * trigger of the same name, so the old one must be dropped before a changed body is applied.
     * The leading newline has no effect on how the statement runs.
     */
    public static String messagesInsertTrg(){
        return "\n" +
                "CREATE TRIGGER if not exists  [messages_insert_trg] AFTER INSERT ON [messages] FOR EACH ROW\n" +
                "BEGIN\n" +
                "  INSERT OR REPLACE INTO [email_json_table]\n" +
                "    ([mid],[uid], \n" +
                "    [folder_id], \n" +
                "    [date], \n" +
                "    [json_data])\n" +
                "    SELECT [id],[uid], \n" +
                "         [folder_id], \n" +
                "         [date], \n" +
                "         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (COALESCE(sender_name,[contact_username]), [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n" +
                "  FROM   (SELECT \n" +
                "                 '' AS [cf_status], \n" +
                "                 '' AS [scramble_status], \n" +
                "                 '' AS [screenshot_status], \n" +
                "                 '' AS [chat_lock], \n" +
                "\t\t\t\t 0 AS [safe_lock],\n" +
                "                 [f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,\n" +
                "                 CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, \n" +
                "                 [r].[content_id], \n" +
                "                 [r].[reminder_status]\n" +
                "          FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n" +
                "\t\t\t\t\t\t(select value from user_info where key_data='jid' limit 1) as value,\n" +
                "                         CASE WHEN [c].[sender] IN (SELECT [sender]\n" +
                "                         FROM   [chats]\n" +
                "                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], \n" +
                "                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], \n" +
                "                         [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], \n" +
                "                         COALESCE(NULLIF([c].[deleted],'0'),[m].[deleted]) as deleted, \n" +
                "                         [m].[folder_id], \n" +
                "                         NULLIF(NULLIF([m].[sender_name],''),'null') as sender_name, \n" +
                "                         [m].[uid], \n" +
                "                         [m].[subject], \n" +
                "                         [m].[date], \n" +
                "                         [m].[flags], \n" +
                "                         case when sender_list like '%;%' then SUBSTR(sender_list,INSTR(sender_list,';'),-(INSTR(sender_list,';')+2)) else sender_list end as sender_list, \n" +
                "                         [m].[to_list], \n" +
                "                         [m].[cc_list], \n" +
                "                         [m].[bcc_list], \n" +
                "                         [m].[reply_to_list], \n" +
                "                         [m].[attachment_count], \n" +
                "                         COALESCE([m].[message_id],'') as message_id, \n" +
                "                         [m].[empty], \n" +
                "                         [m].[read], \n" +
                "                         [m].[flagged], \n" +
                "                         [m].[answered], \n" +
                "                         [m].[forwarded], \n" +
                "                         [m].[message_part_id], \n" +
                "                         [m].[encrypted], \n" +
                "                         [m].[isServerUpdate],m.private_status,c.public_status,m.m_favorite, \n" +
                "                         [c].[blink_interval], \n" +
                "                         [c].[deleted] AS [chat_deleted], \n" +
                "                         [c].[yek], \n" +
                "                         [c].[subject] AS [chat_subject],COALESCE(packetid,'') as packet_id, \n" +
                "                         [c].[sender], \n" +
                "                         [c].[reciever],c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,IFNULL(c.extra,'') as extra\n" +
                "                  FROM   [messages] [m]\n" +
                "                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message_id order by id desc limit 1) sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n" +
                "                  WHERE [m].[id] = [NEW].[id] and ([sender_list] <> '') \n" +
                "                           AND ([c].[subject] IS NULL\n" +
                "                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))\n" +
                "                           AND [message_id] IS NOT NULL\n" +
                "                  GROUP  BY [m].[uid],[m].[folder_id]) f\n" +
                "                 \n" +
                "                 LEFT JOIN (\n" +
                "                  SELECT \n" +
                "                         [xmpp_jid], \n" +
                "\t\t\t\t\t\t IFNULL(public_privat_status,'') as public_privat_status,\n" +
                "                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n" +
                "                         [block_status]\n" +
                "                  FROM   [ngagecon] [n]\n" +
                "                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])\n" +
                "                 \n" +
                "                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])\n" +
                "          WHERE  [f].[id] = [NEW].[id]\n" +
                "          GROUP  BY [f].[uid],[f].[folder_id]\n" +
                "          ORDER  BY [date] DESC\n" +
                "          LIMIT - 1\n" +
                "          offset 0);\n" +
                "END;";
    }


}
