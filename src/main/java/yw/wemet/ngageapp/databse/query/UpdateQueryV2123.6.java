package yw.wemet.ngageapp.databse.query;

/**
 * Both builders return the same body and differ only in the trigger name and event, so a change to
 * the JSON shape must be made in both or inserted and updated rows will produce different
 * summaries.
 */
public class UpdateQueryV2123 {


    /**
     * Builds the SQL of the trigger that, after a row of messages is updated,
     * writes the message's JSON summary into email_json_table.
     */
    public static String insertReplaceMessagesUpdateTrg(){
        StringBuilder builder = new StringBuilder();

        // With "if not exists", running this against a database that already has the trigger keeps
        // the old definition, so edits here take effect only after the existing trigger is
        // dropped. SQLite has only row-level triggers, so this fires once per updated row even
        // without FOR EACH ROW.
        builder.append("CREATE TRIGGER if not exists"+"  [messages_update_trg] AFTER UPDATE ON [messages] "+"\n");
        builder.append("BEGIN"+"\n");
        // When email_json_table already has a row with the same unique key, that row is deleted
        // and rewritten, so every update refreshes the whole summary rather than merging into it.
        builder.append("  INSERT OR REPLACE INTO [email_json_table]"+"\n");
        builder.append("    ([mid],[uid], "+"\n");
        builder.append("    [folder_id], "+"\n");
        builder.append("    [date], "+"\n");
        builder.append("    [json_data])"+"\n");
        builder.append("    SELECT [id],[uid], "+"\n");
        builder.append("         [folder_id], "+"\n");
        builder.append("         [date], "+"\n");
        // json() raises an error on malformed text, and an error here aborts the statement that
        // fired the trigger. reply_to_list is therefore checked with json_valid first: null, empty
        // or invalid text all become an empty array. The address lists are flattened by a chain of
        // REPLACE calls whose order matters, because quotes must be gone before '},{' can match.
        // For example,
        // [{"To-DispName":"A","To-MailID":"a@x"},{"To-DispName":"B","To-MailID":"b@x"}] becomes
        // A,a@x,B,b@x, and a null list stays null. f_name falls back from the contact name to the
        // sender name to the sender list. f_stopCopyForward is 1 for unencrypted mail or mail
        // whose sender is the own jid; otherwise it takes cf_status, which the inner query fixes
        // at ''.
        builder.append("         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (COALESCE([contact_username],sender_name), [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]"+"\n");
        builder.append("  FROM   (SELECT "+"\n");
        // These columns are constants, not stored state, so the matching JSON fields are the same
        // for every message.
        builder.append("                 '' AS [cf_status], "+"\n");
        builder.append("                 '' AS [scramble_status], "+"\n");
        builder.append("                 '' AS [screenshot_status], "+"\n");
        builder.append("                 '' AS [chat_lock], "+"\n");
        builder.append("\t\t\t\t 0 AS [safe_lock],"+"\n");
        // preview is already forced to valid JSON or '{}' below, so json_extract never sees
        // malformed text here, and a missing key yields ''.
        builder.append("                 [f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,"+"\n");
        // Contact names stored with a literal "null" prefix are turned into SQL NULL so the f_name
        // fallback can move on to the sender name.
        builder.append("                 CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, "+"\n");
        builder.append("                 [r].[content_id], "+"\n");
        builder.append("                 [r].[reminder_status]"+"\n");
        // Missing or empty privacy values become '{}' so the json() calls in the object always
        // receive valid JSON text.
        builder.append("          FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,"+"\n");
        builder.append("\t\t\t\t\t\t(select value from user_info where key_data='jid' limit 1) as value,"+"\n");
        builder.append("                         CASE WHEN [c].[sender] IN (SELECT [sender]"+"\n");
        builder.append("                         FROM   [chats]"+"\n");
        // The partner is whichever side did not send, judged against all chat rows for this
        // message.
        builder.append("                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], "+"\n");
        // This treats the stored own jid as "me": if the chat sender is me the partner is the
        // receiver, otherwise the sender. It is also the key for the contact join below.
        builder.append("                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], "+"\n");
        // A preview is kept only when a chat row matched and the preview parses as JSON, so
        // unmatched messages expose '{}'.
        builder.append("                         [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], "+"\n");
        // The chat's deleted flag wins unless it is '0' or null, in which case the message's own
        // flag is used.
        builder.append("                         COALESCE(NULLIF([c].[deleted],'0'),[m].[deleted]) as deleted, "+"\n");
        builder.append("                         [m].[folder_id], "+"\n");
        // Both '' and the literal 'null' count as no sender name.
        builder.append("                         NULLIF(NULLIF([m].[sender_name],''),'null') as sender_name, "+"\n");
        builder.append("                         [m].[uid], "+"\n");
        builder.append("                         [m].[subject], "+"\n");
        builder.append("                         [m].[date], "+"\n");
        builder.append("                         [m].[flags], "+"\n");
        // Only sender lists containing ';' are cut down; all others pass through unchanged.
        builder.append("                         case when sender_list like '%;%' then SUBSTR(sender_list,INSTR(sender_list,';'),-(INSTR(sender_list,';')+2)) else sender_list end as sender_list, "+"\n");
        builder.append("                         [m].[to_list], "+"\n");
        builder.append("                         [m].[cc_list], "+"\n");
        builder.append("                         [m].[bcc_list], "+"\n");
        builder.append("                         [m].[reply_to_list], "+"\n");
        builder.append("                         [m].[attachment_count], "+"\n");
        builder.append("                         COALESCE([m].[message_id],'') as message_id, "+"\n");
        builder.append("                         [m].[empty], "+"\n");
        builder.append("                         [m].[read], "+"\n");
        builder.append("                         [m].[flagged], "+"\n");
        builder.append("                         [m].[answered], "+"\n");
        builder.append("                         [m].[forwarded], "+"\n");
        builder.append("                         [m].[message_part_id], "+"\n");
        builder.append("                         [m].[encrypted], "+"\n");
        builder.append("                         [m].[isServerUpdate],m.private_status,c.public_status,m.m_favorite, "+"\n");
        builder.append("                         [c].[blink_interval], "+"\n");
        builder.append("                         [c].[deleted] AS [chat_deleted], "+"\n");
        builder.append("                         [c].[yek], "+"\n");
        builder.append("                         [c].[subject] AS [chat_subject],COALESCE(packetid,'') as packet_id, "+"\n");
        builder.append("                         [c].[sender], "+"\n");
        builder.append("                         [c].[reciever],c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,IFNULL(c.extra,'') as extra"+"\n");
        builder.append("                  FROM   [messages] [m]"+"\n");
        // sc picks only the newest 'self_privacy' chat row for this message (highest id), so
        // several such rows still give one set of privacy values.
        builder.append("                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message_id order by id desc limit 1) sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')"+"\n");
        // "<> ''" also drops rows where sender_list is null, so such messages never reach
        // email_json_table.
        builder.append("                  WHERE [m].[id] = [NEW].[id] and ([sender_list] <> '') "+"\n");
        // Filtering c.subject in WHERE still keeps messages with no chat row, because the left
        // join gives them a null subject, but drops chats whose subject is outside this list.
        builder.append("                           AND ([c].[subject] IS NULL"+"\n");
        builder.append("                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))"+"\n");
        builder.append("                           AND [message_id] IS NOT NULL"+"\n");
        // A message joined to several chat rows collapses to one row per uid and folder. Which
        // chat row's values survive is not fixed by the query.
        builder.append("                  GROUP  BY [m].[uid],[m].[folder_id]) f"+"\n");
        builder.append("                 "+"\n");
        builder.append("                 LEFT JOIN ("+"\n");
        builder.append("                  SELECT "+"\n");
        builder.append("                         [xmpp_jid], "+"\n");
        builder.append("\t\t\t\t\t\t IFNULL(public_privat_status,'') as public_privat_status,"+"\n");
        // The display name prefers user_name, then contact_username, then device data, with empty
        // strings treated as absent.
        builder.append("                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, "+"\n");
        builder.append("                         [block_status]"+"\n");
        builder.append("                  FROM   [ngagecon] [n]"+"\n");
        // Device details are joined only for contacts whose cloud_id is null, empty or '0'.
        builder.append("                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])"+"\n");
        builder.append("                 "+"\n");
        // Any matching reminder sets is_reminder to 1. Several reminders are collapsed again by
        // the outer GROUP BY.
        builder.append("                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])"+"\n");
        builder.append("          WHERE  [f].[id] = [NEW].[id]"+"\n");
        builder.append("          GROUP  BY [f].[uid],[f].[folder_id]"+"\n");
        builder.append("          ORDER  BY [date] DESC"+"\n");
        // In SQLite a negative limit means no limit, so this keeps every row. The trigger's row
        // filter already limits the result to the new message.
        builder.append("          LIMIT - 1"+"\n");
        builder.append("          offset 0);"+"\n");
        builder.append("END;");
        return builder.toString();
    }

    /**
     * Builds the SQL of the trigger that, after a row is inserted into messages,
     * writes the message's JSON summary into email_json_table.
     */
    public static String insertReplaceMessagesInsertTrg(){
        StringBuilder builder = new StringBuilder();

        // Same as the update trigger but fired by inserts. Here FOR EACH ROW is written out, which
        // SQLite treats the same as leaving it off.
        builder.append("CREATE TRIGGER if not exists"+"  [messages_insert_trg] AFTER INSERT ON [messages] FOR EACH ROW"+"\n");
        builder.append("BEGIN"+"\n");
        // An insert whose key already exists in email_json_table replaces that row instead of
        // failing.
        builder.append("  INSERT OR REPLACE INTO [email_json_table]"+"\n");
        builder.append("    ([mid],[uid], "+"\n");
        builder.append("    [folder_id], "+"\n");
        builder.append("    [date], "+"\n");
        builder.append("    [json_data])"+"\n");
        builder.append("    SELECT [id],[uid], "+"\n");
        builder.append("         [folder_id], "+"\n");
        builder.append("         [date], "+"\n");
        // Must stay identical to the update trigger's object so both events produce summaries with
        // the same keys and value rules. See the notes on the update trigger for the flattening
        // example and fallbacks.
        builder.append("         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (COALESCE([contact_username],sender_name), [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]"+"\n");
        builder.append("  FROM   (SELECT "+"\n");
        builder.append("                 '' AS [cf_status], "+"\n");
        builder.append("                 '' AS [scramble_status], "+"\n");
        builder.append("                 '' AS [screenshot_status], "+"\n");
        builder.append("                 '' AS [chat_lock], "+"\n");
        builder.append("\t\t\t\t 0 AS [safe_lock],"+"\n");
        builder.append("                 [f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,"+"\n");
        builder.append("                 CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, "+"\n");
        builder.append("                 [r].[content_id], "+"\n");
        builder.append("                 [r].[reminder_status]"+"\n");
        builder.append("          FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,"+"\n");
        builder.append("\t\t\t\t\t\t(select value from user_info where key_data='jid' limit 1) as value,"+"\n");
        builder.append("                         CASE WHEN [c].[sender] IN (SELECT [sender]"+"\n");
        builder.append("                         FROM   [chats]"+"\n");
        builder.append("                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], "+"\n");
        builder.append("                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], "+"\n");
        builder.append("                         [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], "+"\n");
        builder.append("                         COALESCE(NULLIF([c].[deleted],'0'),[m].[deleted]) as deleted, "+"\n");
        builder.append("                         [m].[folder_id], "+"\n");
        builder.append("                         NULLIF(NULLIF([m].[sender_name],''),'null') as sender_name, "+"\n");
        builder.append("                         [m].[uid], "+"\n");
        builder.append("                         [m].[subject], "+"\n");
        builder.append("                         [m].[date], "+"\n");
        builder.append("                         [m].[flags], "+"\n");
        builder.append("                         case when sender_list like '%;%' then SUBSTR(sender_list,INSTR(sender_list,';'),-(INSTR(sender_list,';')+2)) else sender_list end as sender_list, "+"\n");
        builder.append("                         [m].[to_list], "+"\n");
        builder.append("                         [m].[cc_list], "+"\n");
        builder.append("                         [m].[bcc_list], "+"\n");
        builder.append("                         [m].[reply_to_list], "+"\n");
        builder.append("                         [m].[attachment_count], "+"\n");
        builder.append("                         COALESCE([m].[message_id],'') as message_id, "+"\n");
        builder.append("                         [m].[empty], "+"\n");
        builder.append("                         [m].[read], "+"\n");
        builder.append("                         [m].[flagged], "+"\n");
        builder.append("                         [m].[answered], "+"\n");
        builder.append("                         [m].[forwarded], "+"\n");
        builder.append("                         [m].[message_part_id], "+"\n");
        builder.append("                         [m].[encrypted], "+"\n");
        builder.append("                         [m].[isServerUpdate],m.private_status,c.public_status,m.m_favorite, "+"\n");
        builder.append("                         [c].[blink_interval], "+"\n");
        builder.append("                         [c].[deleted] AS [chat_deleted], "+"\n");
        builder.append("                         [c].[yek], "+"\n");
        builder.append("                         [c].[subject] AS [chat_subject],COALESCE(packetid,'') as packet_id, "+"\n");
        builder.append("                         [c].[sender], "+"\n");
        builder.append("                         [c].[reciever],c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,IFNULL(c.extra,'') as extra"+"\n");
        builder.append("                  FROM   [messages] [m]"+"\n");
        // As in the update trigger, only the newest self_privacy chat row for the inserted message
        // is used.
        builder.append("                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message_id order by id desc limit 1) sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')"+"\n");
        // Inserted messages with a null or empty sender_list, or a null message_id, produce no
        // summary row.
        builder.append("                  WHERE [m].[id] = [NEW].[id] and ([sender_list] <> '') "+"\n");
        builder.append("                           AND ([c].[subject] IS NULL"+"\n");
        builder.append("                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))"+"\n");
        builder.append("                           AND [message_id] IS NOT NULL"+"\n");
        builder.append("                  GROUP  BY [m].[uid],[m].[folder_id]) f"+"\n");
        builder.append("                 "+"\n");
        builder.append("                 LEFT JOIN ("+"\n");
        builder.append("                  SELECT "+"\n");
        builder.append("                         [xmpp_jid], "+"\n");
        builder.append("\t\t\t\t\t\t IFNULL(public_privat_status,'') as public_privat_status,"+"\n");
        builder.append("                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, "+"\n");
        builder.append("                         [block_status]"+"\n");
        builder.append("                  FROM   [ngagecon] [n]"+"\n");
        builder.append("                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])"+"\n");
        builder.append("                 "+"\n");
        builder.append("                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])"+"\n");
        builder.append("          WHERE  [f].[id] = [NEW].[id]"+"\n");
        builder.append("          GROUP  BY [f].[uid],[f].[folder_id]"+"\n");
        builder.append("          ORDER  BY [date] DESC"+"\n");
        builder.append("          LIMIT - 1"+"\n");
        builder.append("          offset 0);"+"\n");
        builder.append("END;");
        return builder.toString();
    }

}
