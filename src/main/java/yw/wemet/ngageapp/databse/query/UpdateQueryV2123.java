package yw.wemet.ngageapp.databse.query;

public class UpdateQueryV2123 {

    /**
     * Builds an SQL statement that inserts or replaces rows of email_json_table
     * from messages joined with chats, contacts and reminders.
     */
    public static String insertReplaceEmailJsonTable() {
        StringBuilder sb = new StringBuilder();

        // INSERT OR REPLACE means a row that collides with a unique constraint of email_json_table
        // is deleted and rewritten, not rejected. This lets the statement run again over rows that
        // already exist.
        sb.append("INSERT OR REPLACE INTO [email_json_table]\n");
        sb.append("    ([mid],[uid], \n");
        sb.append("    [folder_id], \n");
        sb.append("    [date], \n");
        sb.append("    [json_data])\n");
        sb.append("    SELECT [id],[uid], \n");
        sb.append("         [folder_id], \n");
        sb.append("         [date], \n");
        // JSON_OBJECT, json() and json_valid need SQLite's JSON1 functions. reply_to_list is
        // always stored as an array: NULL, empty or invalid text becomes [].
        sb.append("         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (COALESCE([contact_username],sender_name), [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid')\t THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') ='' " +
                " THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n");
        sb.append("  FROM   (SELECT \n");
        // These columns are constants, so the JSON never carries real per-message values for them.
        sb.append("                 '' AS [cf_status], \n");
        sb.append("                 '' AS [scramble_status], \n");
        sb.append("                 '' AS [screenshot_status], \n");
        sb.append("                 '' AS [chat_lock],\n");
        sb.append("\t\t\t\t 0 AS [safe_lock],\t\t\t\t \n");
        // preview is already reduced to '{}' unless it is valid JSON with a chat row. This keeps
        // json_extract from failing, and missing keys come out as ''.
        sb.append("                 [f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,\n");
        // Contact names that start with 'null' count as absent, so the f_name fallback applies to
        // them.
        sb.append("                 CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, \n");
        sb.append("                 [r].[content_id], \n");
        sb.append("                 [r].[reminder_status]\n");
        // Empty or missing privacy texts become '{}', so json() in the outer select always gets an
        // object.
        sb.append("          FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n");
        sb.append("\t\t\t\t\t\t(select value from user_info where key_data='jid' limit 1) as value,\n");
        sb.append("                         CASE WHEN [c].[sender] IN (SELECT [sender]\n");
        sb.append("                         FROM   [chats]\n");
        sb.append("                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], \n");
        // partner_ngage is the other party of the chat: the receiver if the user's own jid sent
        // it, else the sender. It is the key for the contact join below.
        sb.append("                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], \n");
        sb.append("                         [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], \n");
        // The chat row's deleted flag wins unless it is '0' or NULL. In that case the message's
        // own flag is used.
        sb.append("                         COALESCE(NULLIF([c].[deleted],'0'),[m].[deleted]) as deleted, \n");
        sb.append("                         [m].[folder_id], \n");
        // Both an empty name and the literal text 'null' become NULL here.
        sb.append("                         NULLIF(NULLIF([m].[sender_name],''),'null') as sender_name, \n");
        sb.append("                         [m].[uid], \n");
        sb.append("                         [m].[subject], \n");
        sb.append("                         [m].[date], \n");
        sb.append("                         [m].[flags], \n");
        sb.append("                         case when sender_list like '%;%' then SUBSTR(sender_list,INSTR(sender_list,';'),-(INSTR(sender_list,';')+2)) else sender_list end as sender_list, \n");
        sb.append("                         [m].[to_list], \n");
        sb.append("                         [m].[cc_list], \n");
        sb.append("                         [m].[bcc_list], \n");
        sb.append("                         [m].[reply_to_list], \n");
        sb.append("                         [m].[attachment_count], \n");
        sb.append("                         COALESCE([m].[message_id],'') as message_id, \n");
        sb.append("                         [m].[empty], \n");
        sb.append("                         [m].[read], \n");
        sb.append("                         [m].[flagged], \n");
        sb.append("                         [m].[answered], \n");
        sb.append("                         [m].[forwarded], \n");
        sb.append("                         [m].[message_part_id], \n");
        sb.append("                         [m].[encrypted], \n");
        sb.append("                         [m].[isServerUpdate],m.private_status,c.public_status,m.m_favorite, \n");
        sb.append("                         [c].[blink_interval], \n");
        sb.append("                         [c].[deleted] AS [chat_deleted], \n");
        sb.append("                         [c].[yek], \n");
        sb.append("                         [c].[subject] AS [chat_subject],COALESCE(packetid,'') as packet_id, \n");
        sb.append("                         [c].[sender], \n");
        sb.append("                         [c].[reciever],c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,IFNULL(c.extra,'') as extra\n");
        sb.append("                  FROM   [messages] [m]\n");
        // sc picks the separate chat row with subject 'self_privacy' for the same message. That
        // row only supplies the privacy fields.
        sb.append("                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n");
        sb.append("                  WHERE  ([sender_list] <> '') \n");
        // A NULL subject keeps messages that have no chat row at all through the LEFT JOIN. Other
        // chat rows must carry one of the listed subjects.
        sb.append("                           AND ([c].[subject] IS NULL\n");
        sb.append("                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))\n");
        sb.append("                           AND [message_id] IS NOT NULL\n");
        // One row per uid and folder. When several chat rows match, SQLite takes the bare columns
        // from one row of the group.
        sb.append("                  GROUP  BY [m].[uid],[m].[folder_id]\n");
        sb.append("\t\t\t\t) f\n");
        sb.append("                 \n");
        sb.append("                 LEFT JOIN (\n");
        sb.append("                  SELECT \n");
        sb.append("                         [xmpp_jid],\n");
        sb.append("\t\t\t\t\t\tIFNULL(public_privat_status,'') as public_privat_status,\n");
        sb.append("                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n");
        sb.append("                         [block_status]\n");
        sb.append("                  FROM   [ngagecon] [n]\n");
        // Device details are joined only for contacts whose cloud_id is NULL, empty or '0'.
        sb.append("                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])\n");
        sb.append("                 \n");
        sb.append("                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])\n");
        // Grouping again collapses duplicates added by several contact or reminder matches, so
        // each mail is inserted once.
        sb.append("          GROUP  BY [f].[uid],[f].[folder_id]\n");
        sb.append("          ORDER  BY [date] DESC\n");
        // In SQLite a negative LIMIT means no upper bound. It is here only so that OFFSET can be
        // written.
        sb.append("          LIMIT - 1\n");
        sb.append("          offset 0);");

        return sb.toString();
    }


}
