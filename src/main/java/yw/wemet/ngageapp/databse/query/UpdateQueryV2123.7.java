package yw.wemet.ngageapp.databse.query;

/**
 * Holds SQL that creates the ngage_trg_insert trigger; callers run the returned string against a
 * SQLite database that has the JSON1 functions (json_replace, json_extract, JSON_OBJECT,
 * json_valid).
 */
public class UpdateQueryV2123 {

    // Builds the trigger that refreshes the cached JSON rows when a contact is inserted into ngagecon.
    public static String insertReplacenNgageTrgInsert() {
        StringBuilder query = new StringBuilder();
        // IF NOT EXISTS makes re-running this statement a no-op once the trigger exists, so a
        // changed body only takes effect after the old trigger is dropped. The WHEN clause reads
        // trigger_flag on every insert, so setting status to anything but 1 (or removing the row,
        // which yields NULL) silently disables all of the updates below.
        query.append("CREATE TRIGGER IF NOT EXISTS [ngage_trg_insert] AFTER INSERT ON [ngagecon] WHEN (SELECT [status] FROM [trigger_flag] WHERE  [trigger_name] = 'ngage_trg_insert' limit 1) = 1\n");
        query.append("BEGIN\n");
        query.append("\n");
        // json_replace only rewrites keys already present in the stored JSON and never adds
        // missing ones, so rows built without these keys stay unchanged.
        query.append("update cloud_json_table set json_text=json_replace(json_text,'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.n_private_status',IFNULL(new.public_privat_status,'')) where json_extract(json_text,'$.f_xmpp_id')=new.xmpp_jid;\n");
        // Chattype 0 rows are matched on partnerjid. The mediaPath display name prefers user_name,
        // then contact_username, then device_detail.data, treating empty strings as missing; it
        // falls back to 'Anonymous' when all are empty or no ngagecon row matches.
        query.append("update im_json_table set json_data=json_replace(json_data,'$.avatar',IFNULL(new.avatar,''),'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.public_key_RSA',IFNULL(new.public_key,''),'$.blockStatus',IFNULL(new.block_status,''),'$.isStealthModeOn',IFNULL(new.StealthMode,''),'$.uId',IFNULL(new.uid,''),'$.n_private_status',IFNULL(new.public_privat_status,''),'$.mediaPath',coalesce((select IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) FROM [ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash] where n.xmpp_jid=new.xmpp_jid),'Anonymous')) where partnerjid=new.xmpp_jid and Chattype=0;\n");
        // Rows with any other Chattype are matched through the group_sender_db key inside the JSON
        // instead of a column, so they get the sender's name under grpSender rather than
        // mediaPath.
        query.append("update im_json_table set json_data=json_replace(json_data,'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.blockStatus',IFNULL(new.block_status,''),'$.n_private_status',IFNULL(new.public_privat_status,''),'$.grpSender',coalesce((select IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) FROM [ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash] where n.xmpp_jid=new.xmpp_jid),'Anonymous')) where json_extract(json_data,'$.group_sender_db')=new.xmpp_jid and Chattype <> 0;\n");
        // INSERT OR REPLACE rebuilds the whole cached email row for every message tied to the new
        // contact; any json_data key not produced by the JSON_OBJECT below is lost on replace.
        query.append("INSERT OR REPLACE INTO [email_json_table]\n");
        query.append("    ([mid],[uid], \n");
        query.append("    [folder_id], \n");
        query.append("    [date], \n");
        query.append("    [json_data])\n");
        query.append("    SELECT [id],[uid], \n");
        query.append("         [folder_id], \n");
        query.append("         [date], \n");
        // The nested REPLACE calls strip quotes, brackets and the DispName/MailID labels from the
        // stored address lists. For example '[{"To-DispName:A","To-MailID:a@x"}]' becomes 'A,a@x'.
        // An invalid or empty reply_to_list is stored as an empty JSON array, so the cached object
        // always holds an array there.
        query.append("         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (COALESCE([contact_username],sender_name), [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', '0', 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n");
        query.append("  FROM   (SELECT \n");
        query.append("                 '' AS [cf_status], \n");
        query.append("                 '' AS [scramble_status], \n");
        query.append("                 '' AS [screenshot_status], \n");
        query.append("                 '' AS [chat_lock], \n");
        query.append("\t\t\t\t 0 AS [safe_lock],\n");
        // The literal '' and 0 columns above supply fixed values for keys that JSON_OBJECT reads
        // by name.
        query.append("                 [f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,\n");
        // Contact names beginning with the text 'null' are turned into SQL NULL, so f_name falls
        // through to sender_name and then sender_list.
        query.append("                 CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, \n");
        query.append("                 [r].[content_id], \n");
        query.append("                 [r].[reminder_status]\n");
        // Empty privacy values become '{}' so the json() calls in the outer select always receive
        // valid JSON text.
        query.append("          FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n");
        query.append("\t\t\t\t\t\t(select value from user_info where key_data='jid' limit 1) as value,\n");
        query.append("                         CASE WHEN [c].[sender] IN (SELECT [sender]\n");
        query.append("                         FROM   [chats]\n");
        // partnerJid is the receiver when the chat's sender also sent any chat for this message,
        // otherwise the sender.
        query.append("                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], \n");
        // partner_ngage picks the side of the chat that is not the local user's jid; the contact
        // join and the NEW.xmpp_jid filter depend on this column.
        query.append("                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], \n");
        // preview is used only when the chat has a message and the preview is valid JSON;
        // otherwise it is '{}', so the owner_id and creater_id lookups yield ''.
        query.append("                         [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], \n");
        // A chat deleted value of '0' counts as unset, so the message's own deleted flag applies.
        query.append("                         COALESCE(NULLIF([c].[deleted],'0'),[m].[deleted]) as deleted, \n");
        query.append("                         [m].[folder_id], \n");
        query.append("                         NULLIF(NULLIF([m].[sender_name],''),'null') as sender_name, \n");
        query.append("                         [m].[uid], \n");
        query.append("                         [m].[subject], \n");
        query.append("                         [m].[date], \n");
        query.append("                         [m].[flags], \n");
        // Only sender_list values that contain ';' go through SUBSTR; all other values pass
        // through unchanged.
        query.append("                         case when sender_list like '%;%' then SUBSTR(sender_list,INSTR(sender_list,';'),-(INSTR(sender_list,';')+2)) else sender_list end as sender_list, \n");
        query.append("                         [m].[to_list], \n");
        query.append("                         [m].[cc_list], \n");
        query.append("                         [m].[bcc_list], \n");
        query.append("                         [m].[reply_to_list], \n");
        query.append("                         [m].[attachment_count], \n");
        query.append("                         COALESCE([m].[message_id],'') as message_id, \n");
        query.append("                         [m].[empty], \n");
        query.append("                         [m].[read], \n");
        query.append("                         [m].[flagged], \n");
        query.append("                         [m].[answered], \n");
        query.append("                         [m].[forwarded], \n");
        query.append("                         [m].[message_part_id], \n");
        query.append("                         [m].[encrypted], \n");
        query.append("                         [m].[isServerUpdate],m.private_status,c.public_status,m.m_favorite, \n");
        query.append("                         [c].[blink_interval], \n");
        query.append("                         [c].[deleted] AS [chat_deleted], \n");
        query.append("                         [c].[yek], \n");
        query.append("                         [c].[subject] AS [chat_subject],COALESCE(packetid,'') as packet_id, \n");
        query.append("                         [c].[sender], \n");
        query.append("                         [c].[reciever],c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,IFNULL(c.extra,'') as extra\n");
        query.append("                  FROM   [messages] [m]\n");
        // The sc join attaches the self_privacy chat row, if any, for the same message.
        query.append("                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n");
        // An empty sender_list, a NULL message_id or a chat subject outside this list excludes the
        // message; a message with no chat row at all is kept through the NULL subject test.
        query.append("                  WHERE  ([sender_list] <> '') \n");
        query.append("                           AND ([c].[subject] IS NULL\n");
        query.append("                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))\n");
        query.append("                           AND [message_id] IS NOT NULL\n");
        // This grouping leaves one row per uid and folder_id even when several chats join to the
        // same message.
        query.append("                  GROUP  BY [m].[uid],[m].[folder_id]) f\n");
        query.append("                 \n");
        query.append("                 LEFT JOIN (\n");
        query.append("                  SELECT \n");
        query.append("                         [xmpp_jid], \n");
        query.append("\t\t\t\t\t\t IFNULL(public_privat_status,'') as public_privat_status,\n");
        query.append("                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n");
        query.append("                         [block_status]\n");
        query.append("                  FROM   [ngagecon] [n]\n");
        // device_detail is joined only for contacts whose cloud_id is empty or '0', matched by
        // hash.
        query.append("                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])\n");
        query.append("                 \n");
        query.append("                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])\n");
        // This filter on the left-joined contact limits the rebuild to emails with the inserted
        // contact; emails with no matching contact row are skipped.
        query.append("          WHERE  [u].[xmpp_jid] = [NEW].[xmpp_jid]\n");
        query.append("          GROUP  BY [f].[uid],[f].[folder_id]\n");
        query.append("          ORDER  BY [date] DESC\n");
        // LIMIT -1 OFFSET 0 means no row limit in SQLite.
        query.append("          LIMIT - 1\n");
        query.append("          offset 0);\n");
        query.append("END;");
        return query.toString();
    }
}
