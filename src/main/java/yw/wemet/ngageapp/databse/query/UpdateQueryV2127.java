/*
 * Supplies SQLite trigger and table definitions as Java strings; callers run the returned text,
 * and nothing here touches a database or holds state. The triggers keep derived JSON cache tables
 * (email_json_table, Cloud_json_table, im_json_table, im_chatlist_json) and chat_delivery_status
 * in step with the base tables chats, messages and ngagecon. Each statement rebuilds or patches
 * only the rows tied to the changed row. Each chats and ngagecon trigger fires only while its
 * trigger_flag row has status 1, whereas the messages triggers have no such gate. Every CREATE
 * uses IF NOT EXISTS, so an existing trigger or table keeps its old definition until it is
 * dropped.
 */
package yw.wemet.ngageapp.databse.query;

public class UpdateQueryV2127 {
    /**
     * Returns two statements in one string. The first is an INSERT OR REPLACE that recomputes
     * email_json_table for every qualifying mail, keyed by messages.id as mid. The second is a
     * CREATE TRIGGER named chats_insert_trg whose body holds only the delivery-status upsert and a
     * per-message email rebuild. chatsInsertTrg defines a trigger of the same name with more
     * steps, so whichever of the two strings runs first decides which body the database keeps. On
     * a key clash, INSERT OR REPLACE deletes the old cached row and writes the new one.
     */
    public static String insertReplaceEmailJsonTable(){
        // The inner query f joins each message to its chats rows by message_id. It keeps mails
        // with a non-empty sender_list, a non-null message_id and either no chat row or a chat
        // subject from the fixed list, giving one row per uid and folder_id. A sender_list
        // containing ';' is cut to the text before the first ';': for 'ab;cd', INSTR gives 3 and
        // SUBSTR('ab;cd',3,-5) returns up to five characters before position 3, that is 'ab'.
        // deleted takes the chat flag unless it is '0' or NULL, then falls back to
        // messages.deleted. LIMIT -1 OFFSET 0 puts no cap on the rows.
        return   "INSERT OR REPLACE INTO [email_json_table]\n" +
                "    ([mid],[uid], \n" +
                "    [folder_id], \n" +
                "    [date], \n" +
                "    [json_data])\n" +
                "    SELECT [id],[uid], \n" +
                "         [folder_id], \n" +
                "         [date], \n" +
                "         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', (select group_concat(coj.value) from messages ce ,json_tree(ce.bcc_list) coj where ce.id=x.[id] and json_valid(ce.bcc_list)=1 and key='Bcc-MailID'), 'email_cc', (select group_concat(coj.value) from messages ce ,json_tree(ce.cc_list) coj where ce.id=x.[id] and json_valid(ce.cc_list)=1 and key='Cc-MailID'), 'email_to', (select group_concat(coj.value) from messages ce ,json_tree(ce.to_list) coj where ce.id=x.[id] and json_valid(ce.to_list)=1 and key='To-MailID'), 'email_to_list',json(IFNULL(NULLIF(to_list,''),'[]')),'email_cc_list',json(IFNULL(NULLIF(cc_list,''),'[]')),'email_bcc_list',json(IFNULL(NULLIF(bcc_list,''),'[]')),'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid')\t THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n" +
                "  FROM   (SELECT \n" +
                "                 '' AS [cf_status], \n" +
                "                 '' AS [scramble_status], \n" +
                "                 '' AS [screenshot_status], \n" +
                "                 '' AS [chat_lock],\n" +
                "\t\t\t\t 0 AS [safe_lock],\t\t\t\t \n" +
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
                "                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n" +
                "                  WHERE  ([sender_list] <> '') \n" +
                "                           AND ([c].[subject] IS NULL\n" +
                "                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))\n" +
                "                           AND [message_id] IS NOT NULL\n" +
                "                  GROUP  BY [m].[uid],[m].[folder_id]\n" +
                "\t\t\t\t) f\n" +
                "                 \n" +
                "                 LEFT JOIN (\n" +
                "                  SELECT \n" +
                "                         [xmpp_jid],\n" +
                "\t\t\t\t\t\tIFNULL(public_privat_status,'') as public_privat_status,\n" +
                "                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n" +
                "                         [block_status]\n" +
                "                  FROM   [ngagecon] [n]\n" +
                "                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])\n" +
                "                 \n" +
                "                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])\n" +
                "          GROUP  BY [f].[uid],[f].[folder_id]\n" +
                "          ORDER  BY [date] DESC\n" +
                "          LIMIT - 1\n" +
                "          offset 0)x;\n" +
                "\t\t  \n" +
                "CREATE TRIGGER if not exists [chats_insert_trg] AFTER INSERT ON [chats] WHEN (SELECT [status] FROM [trigger_flag] WHERE [trigger_name] = 'chats_insert_trg' limit 1) = 1 \n" +
                "BEGIN\n" +
                "INSERT INTO [chat_delivery_status]\n" +
                "  (\n" +
                "  [packet_id], \n" +
                "  [status])\n" +
                "  SELECT \n" +
                "       [new].[packetid], \n" +
                "       [new].[delivery_status]\n" +
                "ON CONFLICT\n" +
                "  ([packet_id])\n" +
                "DO\n" +
                "UPDATE SET\n" +
                "  [status] = (CASE WHEN (IFNULL ([new].[grp_sender], '') = ''\n" +
                "  AND [new].[subject] NOT IN ('group_joined', 'add_remove_admin'))\n" +
                "  AND [new].[subject] NOT IN (SELECT [value]\n" +
                "FROM   [subject_list])\n" +
                "  AND [status] > CAST ([new].[delivery_status] AS [INT]) THEN [status] WHEN IFNULL ([new].[grp_sender], '') <> ''\n" +
                "  AND ([status] > CAST ([new].[delivery_status] AS [INT])\n" +
                "  OR (CAST ([new].[delivery_status] AS [INT]) <> 0\n" +
                "  AND [status] < CAST ([new].[delivery_status] AS [INT]))) THEN 1 ELSE CAST ([new].[delivery_status] AS [INT]) END);\n" +
                "INSERT OR REPLACE INTO [email_json_table]\n" +
                "    ([mid],[uid], \n" +
                "    [folder_id], \n" +
                "    [date], \n" +
                "    [json_data])\n" +
                "    SELECT [id],[uid], \n" +
                "         [folder_id], \n" +
                "         [date], \n" +
                "         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', (select group_concat(coj.value) from messages ce ,json_tree(ce.bcc_list) coj where ce.id=x.[id] and json_valid(ce.bcc_list)=1 and key='Bcc-MailID'), 'email_cc', (select group_concat(coj.value) from messages ce ,json_tree(ce.cc_list) coj where ce.id=x.[id] and json_valid(ce.cc_list)=1 and key='Cc-MailID'), 'email_to', (select group_concat(coj.value) from messages ce ,json_tree(ce.to_list) coj where ce.id=x.[id] and json_valid(ce.to_list)=1 and key='To-MailID'), 'email_to_list',json(IFNULL(NULLIF(to_list,''),'[]')),'email_cc_list',json(IFNULL(NULLIF(cc_list,''),'[]')),'email_bcc_list',json(IFNULL(NULLIF(bcc_list,''),'[]')),'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', '0', 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n" +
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
                "                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message order by id desc limit 1) sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n" +
                "                  WHERE [m].[message_id] = [NEW].[message] and ([sender_list] <> '') \n" +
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
                "          WHERE  [f].[message_id] = [NEW].[message] \n" +
                "          GROUP  BY [f].[uid],[f].[folder_id]\n" +
                "          ORDER  BY [date] DESC\n" +
                "          LIMIT - 1\n" +
                "          offset 0)x;\n" +
                "END;";
    }

    // Trigger on [chats] inserts that refreshes the delivery status and the JSON cache tables
    public static String chatsInsertTrg() {
        // The statements run in order, and the chat_delivery_status upsert comes first so that the
        // later im_json_table and im_chatlist_json steps, which read IFNULL(cds.status,
        // delivery_status), see the merged value. On a packet_id clash in a one-to-one chat (no
        // grp_sender, subject not group_joined, add_remove_admin or in subject_list), a higher
        // stored status is kept: stored 3 with new '2' stays 3, and new '4' becomes 4. For a group
        // message, the result is 1 when stored exceeds new, or when new is non-zero and above
        // stored: stored 2 with new '3' gives 1, while stored 2 with new '2' gives 2. Every other
        // case takes the new value.
        return new StringBuilder()
                .append("CREATE TRIGGER if not exists [chats_insert_trg] AFTER INSERT ON [chats] WHEN (SELECT [status] FROM [trigger_flag] WHERE [trigger_name] = 'chats_insert_trg' limit 1) = 1 \n")
                .append("BEGIN\n")
                .append("INSERT INTO [chat_delivery_status]\n")
                .append("  (\n")
                .append("  [packet_id], \n")
                .append("  [status])\n")
                .append("  SELECT \n")
                .append("       [new].[packetid], \n")
                .append("       [new].[delivery_status]\n")
                .append("ON CONFLICT\n")
                .append("  ([packet_id])\n")
                .append("DO\n")
                .append("UPDATE SET\n")
                .append("  [status] = (CASE WHEN (IFNULL ([new].[grp_sender], '') = ''\n")
                .append("  AND [new].[subject] NOT IN ('group_joined', 'add_remove_admin'))\n")
                .append("  AND [new].[subject] NOT IN (SELECT [value]\n")
                .append("FROM   [subject_list])\n")
                .append("  AND [status] > CAST ([new].[delivery_status] AS [INT]) THEN [status] WHEN IFNULL ([new].[grp_sender], '') <> ''\n")
                .append("  AND ([status] > CAST ([new].[delivery_status] AS [INT])\n")
                .append("  OR (CAST ([new].[delivery_status] AS [INT]) <> 0\n")
                .append("  AND [status] < CAST ([new].[delivery_status] AS [INT]))) THEN 1 ELSE CAST ([new].[delivery_status] AS [INT]) END);\n")
                .append("INSERT OR REPLACE INTO [email_json_table]\n")
                .append("    ([mid],[uid], \n")
                .append("    [folder_id], \n")
                .append("    [date], \n")
                .append("    [json_data])\n")
                .append("    SELECT [id],[uid], \n")
                .append("         [folder_id], \n")
                .append("         [date], \n")
                .append("         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', (select group_concat(coj.value) from messages ce ,json_tree(ce.bcc_list) coj where ce.id=x.[id] and json_valid(ce.bcc_list)=1 and key='Bcc-MailID'), 'email_cc', (select group_concat(coj.value) from messages ce ,json_tree(ce.cc_list) coj where ce.id=x.[id] and json_valid(ce.cc_list)=1 and key='Cc-MailID'), 'email_to', (select group_concat(coj.value) from messages ce ,json_tree(ce.to_list) coj where ce.id=x.[id] and json_valid(ce.to_list)=1 and key='To-MailID'), 'email_to_list',json(IFNULL(NULLIF(to_list,''),'[]')),'email_cc_list',json(IFNULL(NULLIF(cc_list,''),'[]')),'email_bcc_list',json(IFNULL(NULLIF(bcc_list,''),'[]')),'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', '0', 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n")
                .append("  FROM   (SELECT \n")
                .append("                 '' AS [cf_status], \n")
                .append("                 '' AS [scramble_status], \n")
                .append("                 '' AS [screenshot_status], \n")
                .append("                 '' AS [chat_lock], \n")
                .append("\t\t\t\t 0 AS [safe_lock],\n")
                .append("                 [f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,\n")
                .append("                 CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, \n")
                .append("                 [r].[content_id], \n")
                .append("                 [r].[reminder_status]\n")
                .append("          FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n")
                .append("\t\t\t\t\t\t(select value from user_info where key_data='jid' limit 1) as value,\n")
                .append("                         CASE WHEN [c].[sender] IN (SELECT [sender]\n")
                .append("                         FROM   [chats]\n")
                .append("                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], \n")
                .append("                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], \n")
                .append("                         [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], \n")
                .append("                         COALESCE(NULLIF([c].[deleted],'0'),[m].[deleted]) as deleted, \n")
                .append("                         [m].[folder_id], \n")
                .append("                         NULLIF(NULLIF([m].[sender_name],''),'null') as sender_name, \n")
                .append("                         [m].[uid], \n")
                .append("                         [m].[subject], \n")
                .append("                         [m].[date], \n")
                .append("                         [m].[flags], \n")
                .append("                         case when sender_list like '%;%' then SUBSTR(sender_list,INSTR(sender_list,';'),-(INSTR(sender_list,';')+2)) else sender_list end as sender_list, \n")
                .append("                         [m].[to_list], \n")
                .append("                         [m].[cc_list], \n")
                .append("                         [m].[bcc_list], \n")
                .append("                         [m].[reply_to_list], \n")
                .append("                         [m].[attachment_count], \n")
                .append("                         COALESCE([m].[message_id],'') as message_id, \n")
                .append("                         [m].[empty], \n")
                .append("                         [m].[read], \n")
                .append("                         [m].[flagged], \n")
                .append("                         [m].[answered], \n")
                .append("                         [m].[forwarded], \n")
                .append("                         [m].[message_part_id], \n")
                .append("                         [m].[encrypted], \n")
                .append("                         [m].[isServerUpdate],m.private_status,c.public_status,m.m_favorite, \n")
                .append("                         [c].[blink_interval], \n")
                .append("                         [c].[deleted] AS [chat_deleted], \n")
                .append("                         [c].[yek], \n")
                .append("                         [c].[subject] AS [chat_subject],COALESCE(packetid,'') as packet_id, \n")
                .append("                         [c].[sender], \n")
                .append("                         [c].[reciever],c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,IFNULL(c.extra,'') as extra\n")
                .append("                  FROM   [messages] [m]\n")
                .append("                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message order by id desc limit 1) sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n")
                .append("                  WHERE [m].[message_id] = [NEW].[message] and ([sender_list] <> '') \n")
                .append("                           AND ([c].[subject] IS NULL\n")
                .append("                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))\n")
                .append("                           AND [message_id] IS NOT NULL\n")
                .append("                  GROUP  BY [m].[uid],[m].[folder_id]) f\n")
                .append("                 \n")
                .append("                 LEFT JOIN (\n")
                .append("                  SELECT \n")
                .append("                         [xmpp_jid], \n")
                .append("\t\t\t\t\t\t IFNULL(public_privat_status,'') as public_privat_status,\n")
                .append("                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n")
                .append("                         [block_status]\n")
                .append("                  FROM   [ngagecon] [n]\n")
                .append("                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])\n")
                .append("                 \n")
                .append("                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])\n")
                .append("          WHERE  [f].[message_id] = [NEW].[message] \n")
                .append("          GROUP  BY [f].[uid],[f].[folder_id]\n")
                .append("          ORDER  BY [date] DESC\n")
                .append("          LIMIT - 1\n")
                .append("          offset 0)x;\n")
                .append("INSERT OR REPLACE INTO [Cloud_json_table] \n")
                .append("  (\n")
                .append("  [mId], \n")
                .append("  [parentid], \n")
                .append("  mRemotePath,\n")
                .append("  file_owner,modified,\n")
                .append("  [json_text])\n")
                .append("SELECT \n")
                .append("\t\t[mId], \n")
                .append("\t\t[mParentId], \n")
                .append("\t\t[mRemotePath],\n")
                .append("\t\tfile_owner,modified,\n")
                .append("\t\tJSON_OBJECT ( 'chat_subject', [chat_subject], 'encryptFileKey', [encryptFileKey], 'f_email_id', [f_email_id],  'f_xmpp_id', [f_xmpp_id], 'isLocal_enc', [isLocal_enc], 'isMine', [isMine],'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user, 'is_deleted', [is_deleted], 'is_enc', [is_enc], 'is_key', [is_key], 'is_reminder', [is_reminder], 'mCreationTimestamp', [mCreationTimestamp], 'mEtag', [mEtag],  'mId', [mId], 'mIsDownloading', [mIsDownloading], 'mIsFavorite', [mIsFavorite], 'mLastSyncDateForData', [mLastSyncDateForData], 'mLastSyncDateForProperties', [mLastSyncDateForProperties], 'mLength', [mLength], 'mLocalPath', [mLocalPath],'thumbnail',IFNULL(thumbData,''), 'mMimeType', [mMimeType], 'mModifiedTimestamp', [mModifiedTimestamp], 'mModifiedTimestampAtLastSyncForData', [mModifiedTimestampAtLastSyncForData],  'mParentId', [mParentId], 'mPermissions', [mPermissions], 'mPublicLink', [mPublicLink],'cloud_type',[cloud_type],'cloud_version',cloud_version,'cloud_extra',[cloud_extra], 'mRemoteId', [mRemoteId],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'mRemotePath', [mRemotePath],'account_type',c_account_type,'self_privacy_packetid',self_privacy_packetid, 'mShareByLink', [mShareByLink],'private_status',IFNULL(private_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',IFNULL(public_status,''),'n_private_status',IFNULL(public_privat_status,''), 'mShareWithSharee', [mShareWithSharee],'progress_status', [progress_status], 'keep_original_file_cloud',keep_original,'temp_id', [temp_id], 'packetId', [packetId], 'safe_lock', [safe_lock],'f_scramble',scramble_status,'f_lock',chat_lock,'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,''),'is_collaboration',is_collab,'folder_privacy_self',json(IFNULL(folder_privacy_self,'{}')),'folder_privacy_partner',json(IFNULL(folder_privacy_partner,'{}')),'xmpp_extra',extra) AS [json_text]\n")
                .append("FROM   \t(\n")
                .append("\t\t\tSELECT \n")
                .append("\t\t\t\t'' AS [f_stopCopyForward], \n")
                .append("\t\t\t\t'' AS [f_stopScreenshot], \n")
                .append("\t\t\t\tIFNULL ([partner_ngage], '') AS [f_xmpp_id], \n")
                .append("\t\t\t\t(CASE \n")
                .append("\t\t\t\t\tWHEN [content_id] IS NULL THEN '0' \n")
                .append("\t\t\t\t\tELSE '1' \n")
                .append("\t\t\t\tEND) AS [is_reminder], \n")
                .append("\t\t\t\t'' as chat_lock,\n")
                .append("\t\t\t\t'' as scramble_status,\n")
                .append("\t\t\t\t0 AS [safe_lock],\n")
                .append("\t\t\t\t\n")
                .append("\t\t\t\t\n")
                .append("\t\t\t\t*\n")
                .append("\t\t\tFROM   \t(\n")
                .append("\t\t\t\t\t\tSELECT \n")
                .append("\t\t\t\t\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}') self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n")
                .append("\t\t\t\t\t\t\t\n")
                .append("\t\t\t\t\t\t\tfl.cloud_version,[fl].[modified],is_collab,c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,\n")
                .append("\t\t\t\t\t\t\tc.sender,\n")
                .append("\t\t\t\t\t\t\tui.value,\n")
                .append("\t\t\t\t\t\t\tc.reciever,\n")
                .append("\t\t\t\t\t\t\tc.message as message_id, \n")
                .append("\t\t\t\t\t\t\tIFNULL([c].subject,'') AS [chat_subject], \n")
                .append("\t\t\t\t\t\t\tIFNULL([c].yek,'') AS [encryptFileKey], \n")
                .append("\t\t\t\t\t\t\t[fl].file_creator AS [f_email_id], \n")
                .append("\t\t\t\t\t\t\t'0' AS [isLocal_enc], \n")
                .append("\t\t\t\t\t\t\tcase \n")
                .append("\t\t\t\t\t\t\t\twhen [permissions] like '%S%' then '0' \n")
                .append("\t\t\t\t\t\t\t\tELSE '1' \n")
                .append("\t\t\t\t\t\t\tend AS [isMine], \n")
                .append("\t\t\t\t\t\t\tIFNULL([c].[deleted],'0') AS [is_deleted], \n")
                .append("\t\t\t\t\t\t\tcase \n")
                .append("\t\t\t\t\t\t\t\twhen ([fl].[filename] like '%.siccura' or [fl].[filename] like '%.siccura.html' ) then '1'\n")
                .append("\t\t\t\t\t\t\t\twhen ([fl].[isEncrypted] = 'true' or [fl].[isEncrypted]= 1) then '1' \n")
                .append("\t\t\t\t\t\t\t\telse '0' \n")
                .append("\t\t\t\t\t\t\tend AS [is_enc], \n")
                .append("\t\t\t\t\t\t\tCASE \n")
                .append("\t\t\t\t\t\t\t\tWHEN content_type like '%DIR%' THEN '1' WHEN IFNULL([yek],'') ='' THEN '0'  \n")
                .append("\t\t\t\t\t\t\t\tELSE '1' \n")
                .append("\t\t\t\t\t\t\tEND AS [is_key], \n")
                .append("\t\t\t\t\t\t\tcase \n")
                .append("\t\t\t\t\t\t\t\twhen ([fl].keep_in_sync = 'true' or [fl].keep_in_sync = 1) then '1' \n")
                .append("\t\t\t\t\t\t\t\telse '0' \n")
                .append("\t\t\t\t\t\t\tend AS [mAvailableOffline], \n")
                .append("\t\t\t\t\t\t\tcast([fl].[created] as varchar(10)) AS [mCreationTimestamp], \n")
                .append("\t\t\t\t\t\t\tIFNULL([fl].[etag],'') AS [mEtag], \n")
                .append("\t\t\t\t\t\t\tIFNULL([fl].[etag_in_conflict],'') AS [mEtagInConflict], \n")
                .append("\t\t\t\t\t\t\tcast([fl].[_id] as varchar(10)) AS [mId], \n")
                .append("\t\t\t\t\t\t\tcase \n")
                .append("\t\t\t\t\t\t\t\twhen ([fl].[is_downloading] = 'true' or [fl].[is_downloading] = 1) then '1' \n")
                .append("\t\t\t\t\t\t\t\telse '0' \n")
                .append("\t\t\t\t\t\t\tend AS [mIsDownloading], \n")
                .append("\t\t\t\t\t\t\tcase \n")
                .append("\t\t\t\t\t\t\t\twhen ([fl].[favorite] = 'true' or [fl].[favorite] = 1) then '1' \n")
                .append("\t\t\t\t\t\t\t\telse '0' \n")
                .append("\t\t\t\t\t\t\tend AS [mIsFavorite], \n")
                .append("\t\t\t\t\t\t\tcast([fl].[last_sync_date_for_data] as varchar(10)) AS [mLastSyncDateForData], \n")
                .append("\t\t\t\t\t\t\tcast([fl].last_sync_date as varchar(10)) AS [mLastSyncDateForProperties], \n")
                .append("\t\t\t\t\t\t\tcast([fl].[content_length] as varchar(10)) AS [mLength], \n")
                .append("\t\t\t\t\t\t\tIFNULL([fl].media_path,'') AS [mLocalPath], \n")
                .append("\t\t\t\t\t\t\t[fl].content_type AS [mMimeType],ifnull(t.thumbData,'') as thumbData, \n")
                .append("\t\t\t\t\t\t\tcast([fl].[modified] as varchar(10)) AS [mModifiedTimestamp], \n")
                .append("\t\t\t\t\t\t\tcast([fl].[modified_at_last_sync_for_data] as varchar(10))AS [mModifiedTimestampAtLastSyncForData], \n")
                .append("\t\t\t\t\t\t\tcase \n")
                .append("\t\t\t\t\t\t\t\twhen ([fl].[update_thumbnail] = 'true' or [fl].[update_thumbnail] = 1) then '1' \n")
                .append("\t\t\t\t\t\t\t\telse '0' \n")
                .append("\t\t\t\t\t\t\tend AS [mNeedsUpdateThumbnail], \n")
                .append("\t\t\t\t\t\t\t'0' AS [mNeedsUpdating], \n")
                .append("\t\t\t\t\t\t\tIFNULL([fl].[parent],'0') AS [mParentId], \n")
                .append("\t\t\t\t\t\t\tIFNULL([fl].[permissions],'') AS [mPermissions], \n")
                .append("\t\t\t\t\t\t\tIFNULL([fl].[public_link],'') AS [mPublicLink], \n")
                .append("\t\t\t\t\t\t\t[fl].[remote_id] AS [mRemoteId], \n")
                .append("\t\t\t\t\t\t\tIFNULL([fl].[path],'') AS [mRemotePath], \n")
                .append("\t\t\t\t\t\t\tcase \n")
                .append("\t\t\t\t\t\t\t\twhen ([fl].[share_by_link] = 'true' or [fl].[share_by_link] = 1) then '1' \n")
                .append("\t\t\t\t\t\t\t\telse '0' \n")
                .append("\t\t\t\t\t\t\tend AS [mShareByLink], \n")
                .append("\t\t\t\t\t\t\tcase \n")
                .append("\t\t\t\t\t\t\t\twhen ([fl].[shared_via_users] = 'true' or [fl].[shared_via_users] = 1) then '1' \n")
                .append("\t\t\t\t\t\t\t\telse '0' \n")
                .append("\t\t\t\t\t\t\tend AS [mShareWithSharee], \n")
                .append("\t\t\t\t\t\t\tIFNULL(COALESCE(c.packetid,[fl].[file_packet_id]),'') AS [packetId], \n")
                .append("\t\t\t\t\t\t\t[fl].[file_creator] AS [file_creator],fl.account_type as c_account_type, \n")
                .append("\t\t\t\t\t\t\t[fl].[file_owner],[fl].[cloud_type],IFNULL([fl].[cloud_extra],'') as cloud_extra,IFNULL(c.extra,'') as extra,\n")
                .append("\t\t\t\t\t\t\tCASE \n")
                .append("\t\t\t\t\t\t\t\tWHEN [c].[sender] IN (SELECT [sender]\n")
                .append("\t\t\t\t\t\t\t\t\t\t\t\t\t\tFROM   [chats]\n")
                .append("\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHERE  [message] = [fl].[remote_id]) THEN [c].[reciever] \n")
                .append("\t\t\t\t\t\t\t\tELSE [c].[sender] \n")
                .append("\t\t\t\t\t\t\tEND AS [partnerJid], \n")
                .append("\t\t\t\t\t\t\tCASE \n")
                .append("\t\t\t\t\t\t\t\tWHEN [c].[sender] IN (SELECT [value]\n")
                .append("\t\t\t\t\t\t\t\t\t\t\t\t\t\tFROM   [user_info]\n")
                .append("\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHERE  [key_data] = 'jid') THEN [c].[reciever] \n")
                .append("\t\t\t\t\t\t\t\tELSE [c].[sender] \n")
                .append("\t\t\t\t\t\t\tEND as [partner_ngage],fl.private_status,c.public_status,COALESCE(fl.progress_status,'') as progress_status,COALESCE(fl.temp_id,'') as temp_id,fl.keep_original,(select partner_privacy from chats where case when fl.content_type like '%DIR%' then message=fl.remote_id when fl.content_type not like '%DIR%' then message in (select remote_id from filelist where _id=fl.parent) end order by id desc limit 1) as folder_privacy_partner,(select self_privacy from chats where case when fl.content_type like '%DIR%' then message=fl.remote_id when fl.content_type not like '%DIR%' then message in (select remote_id from filelist where _id=fl.parent) end order by id desc limit 1) as folder_privacy_self\n")
                .append("\t\t\t\t\t\tFROM   \n")
                .append("\t\t\t\t\t\t\t[filelist] [fl] left join \n")
                .append("\t\t\t\t\t\t\t[chats] [c] ON [fl].[remote_id] = [c].[message]  and c.deleted != '1' LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message order by id desc limit 1) sc on (sc.s_message=c.message and sc.s_subject='self_privacy') LEFT JOIN chatThumb as t ON t.packet_id=c.packetID left join \n")
                .append("\t\t\t\t\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') where IFNULL(account_type,'') <> '' and IFNULL(remote_id,'') <> '' AND [new].[subject] IN ('ocfile', 'ocfile_instant', 'self_privacy', 'blinked')\n")
                .append("\t\t\t\t\t\tGROUP  BY \n")
                .append("\t\t\t\t\t\t\t[remote_id],[file_owner],path,account_type having max(CASE WHEN [c].[subject] IN ('ocfile', 'ocfile_instant', 'blinked') AND [c].[reciever] = [ui].[value] and (c.cloud_version=fl.cloud_version or c.cloud_version = '0') and c.id IS NOT NULL then c.id else _id end) \n")
                .append("\t\t\t\t\t\tORDER  BY [filename],c.time DESC\n")
                .append("\t\t\t\t\t) f LEFT JOIN \n")
                .append("\t\t\t\t\t\t\n")
                .append("\t\t\t\t\t(\n")
                .append("\t\t\t\t\t\tSELECT \n")
                .append("\t\t\t\t\t\t\t[xmpp_jid], \n")
                .append("\t\t\t\t\t\t\tIFNULL([public_privat_status],'') as public_privat_status,\n")
                .append("\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n")
                .append("\t\t\t\t\t\t\t[block_status]\n")
                .append("\t\t\t\t\t\tFROM   \n")
                .append("\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n")
                .append("\t\t\t\t\t) u ON ([u].[xmpp_jid] = [partner_ngage]) LEFT JOIN \n")
                .append("\t\t\t\t\t\n")
                .append("\t\t\t\t\t[reminder] [r] ON ([f].[mRemoteId] = [r].[content_id])\n")
                .append("\t\t\tWHERE  \n")
                .append("\t\t\t\t[f].[mRemoteId] = [NEW].[message] AND [new].[subject] IN ('ocfile', 'ocfile_instant', 'self_privacy', 'blinked')\n")
                .append("\t\t);\n")
                .append("INSERT OR REPLACE INTO im_json_table (\n")
                .append("\t[cid],\n")
                .append("\t[partnerjid], \n")
                .append("    [Chattype], \n")
                .append("    [date],\n")
                .append("    [json_data]\n")
                .append(")\n")
                .append("select \n")
                .append("\tid,\n")
                .append("\tpartnerjid,\n")
                .append("\t0 as chattype,\n")
                .append("\ttime,\n")
                .append("\tjson_object\t(\n")
                .append("\t\t\t\t\t'isMuted',0,\n")
                .append("\t\t\t\t\t'isBlocked',block_status,\n")
                .append("\t\t\t\t\t'id',id,\n")
                .append("\t\t\t\t\t'subject',subject,\n")
                .append("\t\t\t\t\t'message',COALESCE(message,''),\n")
                .append("\t\t\t\t\t'datetime',time,\n")
                .append("\t\t\t\t\t'readStatus',read_status,\n")
                .append("\t\t\t\t\t'deliveryStatus',IFNULL(status,delivery_status),\n")
                .append("\t\t\t\t\t'PacketID',packetID,\n")
                .append("\t\t\t\t\t'mediaPath',coalesce(contact_username,'Anonymous'),\n")
                .append("\t\t\t\t\t'avatar',IFNULL(avatar,''),\n")
                .append("\t\t\t\t\t'unreadCounter',unread_count,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'n_private_status',IFNULL(public_privat_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,\n")
                .append("\t\t\t\t\t'publicstatus',IFNULL(public_status,''),\n")
                .append("\t\t\t\t\t'randomColor',0,\n")
                .append("\t\t\t\t\t'sender',sender,\n")
                .append("\t\t\t\t\t'reciever',reciever,\n")
                .append("\t\t\t\t\t'isProfilePrivacy',0,\n")
                .append("\t\t\t\t\t'isDeleted',deleted,\n")
                .append("\t\t\t\t\t'isprivate',0,\n")
                .append("\t\t\t\t\t'flag',IFNULL(CAST(flag as varchar(10)),''),\n")
                .append("\t\t\t\t\t'chatId',IFNULL(chatId,''),\n")
                .append("\t\t\t\t\t'marketingContact',0,\n")
                .append("\t\t\t\t\t'isStealthModeOn',IFNULL(StealthMode,''),\n")
                .append("\t\t\t\t\t'public_key_RSA',IFNULL(public_key,''),\n")
                .append("\t\t\t\t\t'isScrambleChat',scramble_status ,\n")
                .append("\t\t\t\t\t'is_reminder',case when IFNULL(content_id,0)=0 then 0 else 1 end,\n")
                .append("\t\t\t\t\t'chatLockStatus',IFNULL(chat_lock,''),\n")
                .append("\t\t\t\t\t'selected',0,'self_privacy_packetid',self_privacy_packetid,\n")
                .append("\t\t\t\t\t'uId',IFNULL(uid,''),\n")
                .append("\t\t\t\t\t'mIsFavorite',im_favorite,'enc_key',(case when yek = '' then null else yek end),\n")
                .append("\t\t\t\t\t'blockStatus',IFNULL(block_status,''),\n")
                .append("\t\t\t\t\t'coloumnn1',0,'xmpp_extra',IFNULL(extra,''),\n")
                .append("\t\t\t\t\t'content_privacy_self',json(self_privacy),\n")
                .append("\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')\n")
                .append("\t\t\t\t) as data \n")
                .append("from \t(\n")
                .append("\t\tselect \n")
                .append("\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n")
                .append("\t\t\t'' as cf_status,\n")
                .append("\t\t\t'' as scramble_status,\n")
                .append("\t\t\t'' as screenshot_status, \n")
                .append("\t\t\t'' as chat_lock,\n")
                .append("\t\t\t'' as auto_blink_time, \n")
                .append("\t\t\tCOALESCE((SELECT COUNT (*)  FROM   [chats]  WHERE  [read_status] = '0' and subject in ('image','text','video','file','poke','contact','privacy_request','privacy_response')  AND deleted='0' AND [sender] != [ui].[value] AND [sender] IN ([new].[reciever], [new].[sender])),0) as unread_count,\n")
                .append("\t\t\t'' as auto_burn_time,\n")
                .append("\t\t\tcase \n")
                .append("\t\t\t\twhen c.sender = ui.value then c.sender||c.reciever \n")
                .append("\t\t\t\telse c.reciever||c.sender \n")
                .append("\t\t\tend as concat, \n")
                .append("\t\t\t(case \n")
                .append("\t\t\t\twhen c.sender = ui.value then c.reciever \n")
                .append("\t\t\t\telse c.sender \n")
                .append("\t\t\tend) as partnerJid ,\n")
                .append("\t\t\tc.*,cds.*,\n")
                .append("\t\t\tng.avatar,ng.contact_favorite,is_lowgrade_user, \n")
                .append("\t\t\tng.contact_type, \n")
                .append("\t\t\tng.contact_username, \n")
                .append("\t\t\tng.public_key, \n")
                .append("\t\t\tng.block_status,\n")
                .append("\t\t\tng.StealthMode,\n")
                .append("\t\t\tng.uid,ng.public_privat_status, \n")
                .append("\t\t\tr.content_id, \n")
                .append("\t\t\tr.reminder_status \n")
                .append("\t\tfrom \n")
                .append("\t\t\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') LEFT JOIN \n")
                .append("\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') LEFT JOIN \n")
                .append("\t\t\t(\n")
                .append("\t\t\t\t\t\tSELECT \n")
                .append("\t\t\t\t\t\t\t[xmpp_jid], \n")
                .append("\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n")
                .append("\t\t\t\t\t\t\t[block_status],\n")
                .append("\t\t\t\t\t\t\tavatar,\n")
                .append("\t\t\t\t\t\t\tcontact_type,\n")
                .append("\t\t\t\t\t\t\tpublic_key,\n")
                .append("\t\t\t\t\t\t\tStealthMode,\n")
                .append("\t\t\t\t\t\t\tuid, \n")
                .append("\t\t\t\t\t\t\tpublic_privat_status\n")
                .append("\t\t\t\t\t\tFROM   \n")
                .append("\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n")
                .append("\t\t\t) ng on (ng.xmpp_jid=partnerJid) LEFT JOIN \n")
                .append("\t\t\t \n")
                .append("\t\t\treminder r on(partnerJid=r.content_id) LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid \n")
                .append("\t\twhere \n")
                .append("\t\t\tc.time !=0 and c.deleted != '1'  and c.sender !='(null)' and (IFNULL(c.grp_sender,'') = '' and c.subject not in ('group_joined','add_remove_admin')) /* and concat NOT LIKE '%-otr%' */ \n")
                .append("\t\t\tand c.subject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') \n")
                .append("\t\t\tAND ((IFNULL ([new].[grp_sender], '') = '') and (CASE WHEN [new].[sender] = [ui].[value] THEN [new].[sender] || [new].[reciever] ELSE [new].[reciever] || [new].[sender] END) = [concat]) ORDER  BY [time] desc limit 1 \n")
                .append("\t\t/* order by max(time) desc */  \n")
                .append("\t\t)c;\n")
                .append("insert or replace into im_json_table \n")
                .append("(\n")
                .append("\tcid ,\n")
                .append("\tpartnerjid ,\n")
                .append("\tChattype ,\n")
                .append("\tdate ,\n")
                .append("\tjson_data \n")
                .append(")\n")
                .append("SELECT\n")
                .append("\tid,\n")
                .append("\tgroupName,\n")
                .append("\tg_type as chattype,\n")
                .append("\t[TIME] as date,\n")
                .append("\tjson_object\n")
                .append("\t(\n")
                .append("\t\t'Thread_jid',IFNULL(groupName,''),\n")
                .append("\t\t'sendername',COALESCE(contact_username,'Anonymous'),\n")
                .append("\t\t'groupServerName',IFNULL(groupName,''),'group_sender_db',grp_sender,\n")
                .append("\t\t'groupJidAvatar',IFNULL(pic,'') ,\n")
                .append("\t\t'groupOwner',IFNULL(groupowener,'') ,\n")
                .append("\t\t'grp_id',IFNULL(roomid,'') ,\n")
                .append("\t\t'groupName',groupname_actual ,\n")
                .append("\t\t'Thread_jid',IFNULL(groupName,''),\n")
                .append("\t\t'deliveryStatus',IFNULL(status,delivery_status),\n")
                .append("\t\t'isStealth',IFNULL(StealthMode,''),\n")
                .append("\t\t'copyForwardStatus',cf_status,\n")
                .append("\t\t'deleteChatStatus','',\n")
                .append("\t\t'scrambleStatus',scramble_status,\n")
                .append("\t\t'autoBlinkStatus','', \n")
                .append("\t\t'autoSafeStatus','', \n")
                .append("\t\t'autoBurnStatus','', \n")
                .append("\t\t'autoBlinkTimer',auto_blink_time,\n")
                .append("\t\t'autoBurnTimer',auto_burn_time,\n")
                .append("\t\t'private_key_RSA','' ,\n")
                .append("\t\t'isMuted',IFNULL(group_ismuted,'') ,\n")
                .append("\t\t'isBlocked',IFNULL(group_isstop,'') ,\n")
                .append("\t\t'id',roomid,\n")
                .append("\t\t'subject',subject,\n")
                .append("\t\t'datetime',[TIME],\n")
                .append("\t\t'mediaPath',groupname_actual,\n")
                .append("\t\t'avatar',IFNULL(avatar,'') ,\n")
                .append("\t\t'unreadCounter',unread_count,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'n_private_status',IFNULL(public_privat_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,\n")
                .append("\t\t'publicstatus',IFNULL(public_status,''),\n")
                .append("\t\t'randomColor',0,\n")
                .append("\t\t'sender',sender,\n")
                .append("\t\t'reciever',reciever,\n")
                .append("\t\t'isProfilePrivacy','',\n")
                .append("\t\t'isDeleted','',\n")
                .append("\t\t'is_grp_private',is_grp_private,\n")
                .append("\t\t'flag',IFNULL(CAST(flag as varchar(10)),'') ,\n")
                .append("\t\t'grpSender',COALESCE(contact_username,'Anonymous'),'xmpp_extra',IFNULL(extra,''),\n")
                .append("\t\t'isStealthModeOn',IFNULL(StealthMode,''),\n")
                .append("\t\t'public_key_RSA',IFNULL(public_key,'') ,\n")
                .append("\t\t'isScrambleChat',scramble_status,\n")
                .append("\t\t'is_reminder',IFNULL(reminder_status,''),\n")
                .append("\t\t'chatLockStatus',IFNULL(chat_lock,''),\n")
                .append("\t\t'selected',0,'self_privacy_packetid',self_privacy_packetid,\n")
                .append("\t\t'mIsFavorite',im_favorite,'enc_key',COALESCE(yek,''),\n")
                .append("\t\t'blockStatus',group_isstop,\n")
                .append("\t\t'coloumnn1','',\n")
                .append("\t\t'id',id,\n")
                .append("\t\t'message',COALESCE(message,''),\n")
                .append("\t\t'content_privacy_self',json(self_privacy),\n")
                .append("\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')\n")
                .append("\t\t\t\t) as data \n")
                .append("from \t(\n")
                .append("\t\tselect \n")
                .append("\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value, \t\n")
                .append("\t\t\t'' as cf_status,\n")
                .append("\t\t\t'' as scramble_status,\n")
                .append("\t\t\t'' as screenshot_status, \n")
                .append("\t\t\t'' as chat_lock,\n")
                .append("\t\t\t'' as auto_blink_time, \n")
                .append("\t\t   '' as auto_burn_time,\n")
                .append("\t\t\t(case \n")
                .append("\t\t\t\twhen c.sender = ui.value then c.sender||c.reciever \n")
                .append("\t\t\t\telse c.reciever||c.sender \n")
                .append("\t\t\tend) as concat, \n")
                .append("\t\t\t(case \n")
                .append("\t\t\t\twhen c.sender = ui.value then c.reciever \n")
                .append("\t\t\t\telse c.sender \n")
                .append("\t\t\tend) as partnerJid ,\n")
                .append("\t\t\tCOALESCE((SELECT COUNT (*)  FROM   [chats]  WHERE  [read_status] = '0' and subject in ('image','text','video','file','poke','contact','privacy_request','privacy_response')  AND deleted='0' AND [sender] != [ui].[value] AND [sender] IN ([new].[reciever], [new].[sender])),0) as unread_count,\n")
                .append("\t\t\tgl.public_key,\n")
                .append("\t\t\tgl.group_isstop,gl.is_grp_private,\n")
                .append("\t\t\tgl.group_ismuted,\n")
                .append("\t\t\tgl.private_key,\n")
                .append("\t\t\tgl.StealthMode,\n")
                .append("\t\t\tgl.groupname_actual,\n")
                .append("\t\t\tgl.roomid,\n")
                .append("\t\t\tgl.groupowener,\n")
                .append("\t\t\tgl.groupName,\n")
                .append("\t\t\tgl.Avatar ,\n")
                .append("\t\t\tc.*,cds.*,\n")
                .append("\t\t\tng.avatar,ng.contact_favorite,is_lowgrade_user, \n")
                .append("\t\t\tng.contact_type, \n")
                .append("\t\t\tng.contact_username, \n")
                .append("\t\t\tng.public_key,\n")
                .append("\t\t\tng.[avatar] as pic,\n")
                .append("\t\t\tng.uid,ng.public_privat_status, \n")
                .append("\t\t\tr.content_id, \n")
                .append("\t\t\tr.reminder_status,\n")
                .append("\t\t\tgl.g_type\n")
                .append("\t\tfrom \n")
                .append("\t\t\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') LEFT JOIN \n")
                .append("\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') LEFT JOIN \n")
                .append("\t\t\tgrouplist gl on partnerJid = gl.groupName inner join \t\n")
                .append("\t\t\tgroup_name gn on gl.roomid = gn.group_id and gn.xmpp_id=gl.groupowener LEFT JOIN \n")
                .append("\t\t\t(\n")
                .append("\t\t\t\t\t\tSELECT \n")
                .append("\t\t\t\t\t\t\t[xmpp_jid], \n")
                .append("\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n")
                .append("\t\t\t\t\t\t\t[block_status],\n")
                .append("\t\t\t\t\t\t\tavatar,\n")
                .append("\t\t\t\t\t\t\tcontact_type,\n")
                .append("\t\t\t\t\t\t\tpublic_key,\n")
                .append("\t\t\t\t\t\t\tStealthMode,\n")
                .append("\t\t\t\t\t\t\tuid, \n")
                .append("\t\t\t\t\t\t\tpublic_privat_status\n")
                .append("\t\t\t\t\t\tFROM   \n")
                .append("\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n")
                .append("\t\t\t) ng on (ng.xmpp_jid=grp_sender) LEFT JOIN \n")
                .append("\t\t\t\n")
                .append("\t\t\treminder r on(partnerJid=r.content_id) LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid \n")
                .append("\t\twhere \n")
                .append("\t\t\tc.time !=0 and c.deleted != '1'  and c.sender !='(null)' and (ifnull(c.grp_sender,'') <> '') /* and concat NOT LIKE '%-otr%' */ and \n")
                .append("\t\t\tc.subject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') and \n")
                .append("\t\t\t(ng.public_privat_status = '0' OR ng.public_privat_status is null OR ng.public_privat_status = 0) /*and \n")
                .append("\t\t\t(ng.block_status = 0 OR ng.block_status is null )*/ and \n")
                .append("\t\t\t(ng.StealthMode != 2 OR ng.StealthMode is null) AND ((IFNULL ([new].[grp_sender], '') <> '') and (CASE WHEN [new].[sender] = [ui].[value] THEN [new].[sender] || [new].[reciever] ELSE [new].[reciever] || [new].[sender] END) = [concat]) ORDER  BY [time] desc limit 1\n")
                .append("\t\t/* order by max(time) desc */ \n")
                .append("\t)c;\n")
                .append("INSERT OR REPLACE INTO [im_chatlist_json]\n")
                .append("    (\n")
                .append("    [c_id], \n")
                .append("    [sender], \n")
                .append("    reciever,packetid, \n")
                .append("    grp_sender,date, \n")
                .append("    [json_data])\n")
                .append("select \n")
                .append("\tid,\n")
                .append("\tsender ,\n")
                .append("\treciever,packetid,\n")
                .append("\tgrpsender,\n")
                .append("\tchattime,\n")
                .append("\tjson_object\n")
                .append("\t(\n")
                .append("\t\t'groupServerName',IFNULL(grpservername,''),\n")
                .append("\t\t'subject',subject,\n")
                .append("\t\t'id',id,\n")
                .append("\t\t'sender',sender ,\n")
                .append("\t\t'ismine',IFNULL(ismine,''),\n")
                .append("\t\t'reciever',reciever,\n")
                .append("\t\t'extract',extract,\n")
                .append("\t\t'chattime',chattime,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),\n")
                .append("\t\t'displaytime',displaytime,\n")
                .append("\t\t'utctime',utctime,\n")
                .append("\t\t'isencrypted',isencrypted,\n")
                .append("\t\t'mIsFavorite',im_favorite,'enc_key',IFNULL(enc_key,''),\n")
                .append("\t\t'cryptkey',IFNULL(cryptkey,''),\n")
                .append("\t\t'message',COALESCE(message,''),\n")
                .append("\t\t'readstatus',readstatus,\n")
                .append("\t\t'deliverystatus',deliverystatus,'xmpp_extra',extra,\n")
                .append("\t\t'packetid',packetid,\n")
                .append("\t\t'publicstatus',publicstatus,'c_private_status',IFNULL(publicstatus,''),'metadata',metadata,\n")
                .append("\t\t'grpSender',grpsender,\n")
                .append("\t\t'isseen',readstatus,\n")
                .append("\t\t'dummytimestamp',chattime ,\n")
                .append("\t\t'blinkinterval',blinkinterval,\n")
                .append("\t\t'schedulestatus',schedulestatus,\n")
                .append("\t\t'flag',IFNULL(CAST(flag as varchar(10)),'') ,'self_privacy_packetid',self_privacy_packetid,\n")
                .append("\t\t'show',show,\n")
                .append("\t\t'filesize',filesize,\n")
                .append("\t\t'chattype',chattype,\n")
                .append("\t\t'blink_status',auto_blink_time,\n")
                .append("\t\t'burn_status',auto_burn_time,'burn_interval',auto_burn_time,\n")
                .append("\t\t'f_lock',chat_lock ,\n")
                .append("\t\t'f_scramble',scramble_status,\n")
                .append("\t\t'f_screenshot',screenshot_status ,\n")
                .append("\t\t'f_stopcopyforward',cf_status ,\n")
                .append("\t\t'safe_lock',mark_as_safe ,\n")
                .append("\t\t'thumbnail',IFNULL(thumbData,''),\n")
                .append("\t\t'encrypted_mediapath',IFNULL(mediaLocalPath,''),\n")
                .append("\t\t'mediapath',IFNULL(mediaLocalPath,''),\n")
                .append("\t'content_privacy_self',json(self_privacy),\n")
                .append("\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,''), 'privacy_bubble',privacy_bubble,'reply_chat_bubble', JSON_REPLACE ([reply_bubble], '$.reply_chat_bubble', '{}')) AS [json_db_data] FROM   (SELECT JSON (COALESCE ((SELECT [json_data] FROM [im_chatlist_json] WHERE JSON_VALID ([c].[extra]) = 1 AND [packetid] = JSON_EXTRACT ([c].[extra], '$.reply_packet_id')), '{}')) AS [reply_bubble],JSON (COALESCE ((SELECT '['||group_concat([json_data])||']' FROM [im_chatlist_json] WHERE JSON_VALID ([c].[extra]) = 1 AND [packetid] = JSON_EXTRACT ([c].[extra], '$.ref_packet_id')), '[]')) AS privacy_bubble, \n")
                .append("\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n")
                .append("\t\t\t(case when IFNULL(c.grp_sender,'')<> '' then (case \n")
                .append("\t\t\t\twhen sender in (ui.value) then c.reciever \n")
                .append("\t\t\t\telse c.sender \n")
                .append("\t\t\tend) else '' end) as grpservername,c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,\n")
                .append("\t\t\tui.value,\n")
                .append("\t\t\tc.subject ,\n")
                .append("\t\t\tc.id,\n")
                .append("\t\t\tc.sender,\n")
                .append("\t\t\t'' as ismine,IFNULL(c.metadata,'') as metadata,\n")
                .append("\t\t\tc.reciever,\n")
                .append("\t\t\tc.time as chattime,c.im_favorite,\n")
                .append("\t\t\tstrftime('%H:%M',DATETIME(ROUND(c.time / 1000), 'unixepoch','localtime')) as displaytime,\n")
                .append("\t\t\tstrftime('%Y-%m-%dT%H:%M:%fZ',DATETIME(ROUND(c.time / 1000), 'unixepoch')) as utctime,\n")
                .append("\t\t\t'' as extract,\n")
                .append("\t\t\t'' as schedulestatus,\n")
                .append("\t\t\t[c].[is_encrypted] AS [isencrypted], \n")
                .append("\t\t\treplace([c].[yek],'',null) AS [enc_key], \n")
                .append("\t\t\t'' as cryptkey,\n")
                .append("\t\t\tc.message,\n")
                .append("\t\t\tc.read_status as readstatus,\n")
                .append("\t\t\tIFNULL(cds.status,c.delivery_status) as deliverystatus,IFNULL(c.extra,'') as extra,\n")
                .append("\t\t\tc.packetid as packetid,\n")
                .append("\t\t\tc.public_status as publicstatus,\n")
                .append("\t\t\tc.grp_sender as grpsender,\n")
                .append("\t\t\tc.blink_interval as blinkinterval,\n")
                .append("\t\t\tc.flag,\n")
                .append("\t\t\tc.show,\n")
                .append("\t\t\tifnull(c.mediaLocalPath,'') as mediaLocalPath,\n")
                .append("\t\t\tc.file_size as filesize,\n")
                .append("\t\t\t'' as chattype,\n")
                .append("\t\t\tifnull(t.thumbData,'') as thumbData, \n")
                .append("\t\t\t'' as playtime,\n")
                .append("\t\t\tcase \n")
                .append("\t\t\t\twhen sender in (ui.value) then c.reciever \n")
                .append("\t\t\t\telse c.sender \n")
                .append("\t\t\tend as partnerid ,\n")
                .append("\t\t\t'' as cf_status,\n")
                .append("\t\t\t'' as scramble_status,\n")
                .append("\t\t\t'' scramble_type,\n")
                .append("\t\t\t'' as screenshot_status,\n")
                .append("\t\t\t'' as chat_lock,\n")
                .append("\t\t\t'' chat_lock_type,\n")
                .append("\t\t\t'' as auto_expire_time,\n")
                .append("\t\t\t'' as auto_blink_time,\n")
                .append("\t\t\t'' as mark_as_safe,\n")
                .append("\t\t\t'' as auto_burn_time,\n")
                .append("\t\t\t'' burn_type\t\n")
                .append("          FROM   [chats] [c] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy')\n")
                .append("                 LEFT JOIN [chatThumb] AS [t] ON [c].[packetID] = [t].[packet_id]\n")
                .append("                 LEFT JOIN [user_info] [ui] ON ([ui].[value] = [c].[sender] AND [ui].[key_data] = 'jid')\n")
                .append("           LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid where (case when ifnull(c.grp_sender,'') = '' then subject not in ('group_joined','add_remove_admin') else 1=1 end) and c.deleted != '1' and\n")
                .append("\t\t\t\t\t (CASE WHEN [new].[subject] = 'self_privacy' THEN [c].[packetid] = [new].[message] ELSE [c].[id] = [new].[id] END) \n")
                .append("\t\t\t\t\tAND [subject] NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract')\n")
                .append("                   \n")
                .append("                  /* AND [deleted] <> '1'*/                   \n")
                .append("          GROUP  BY [c].[packetid]\n")
                .append("          )c;\n")
                .append("END;").toString();
    }

    /**
     * Returns the after-update trigger on chats. Besides the trigger_flag gate, it skips rows
     * whose new.deleted is '1', so such updates leave every cache as it was. The one-to-one
     * im_json_table row is the newest chats row (ORDER BY time DESC LIMIT 1) whose own-jid-first
     * pair key equals that of new. With own jid A and partner B the key is 'AB' whether A sent or
     * received. unreadCounter counts unread, undeleted rows of the listed subjects sent by anyone
     * other than the own jid. Chattype is always 0 for these rows.
     */
    public static String chatsUpdateTrg() {
        // A group row is written only when grp_sender is set, grouplist has the partner as
        // groupName, and the INNER JOIN finds a group_name row with the same roomid and owner. The
        // sender's contact must also have public_privat_status 0 or NULL and StealthMode other
        // than 2. The im_chatlist_json step rebuilds the bubble of new.id, or, for a self_privacy
        // row, the bubble whose packetid is new.message. reply_chat_bubble copies the cached
        // bubble named by extra.$.reply_packet_id, with its own reply_chat_bubble key, if present,
        // overwritten. privacy_bubble is the array of cached bubbles matching
        // extra.$.ref_packet_id, or [] when there are none.
        return "CREATE TRIGGER if not exists  [chats_update_trg] "+
                "AFTER UPDATE ON [chats] " +
                "WHEN (SELECT [status] FROM [trigger_flag] WHERE [trigger_name] = 'chats_update_trg' limit 1) = 1 and new.deleted != '1' \n" +
                "BEGIN\n" +
                "INSERT INTO [chat_delivery_status]\n" +
                "  (\n" +
                "  [packet_id], \n" +
                "  [status])\n" +
                "  SELECT \n" +
                "       [new].[packetid], \n" +
                "       [new].[delivery_status]\n" +
                "ON CONFLICT\n" +
                "  ([packet_id])\n" +
                "DO\n" +
                "UPDATE SET\n" +
                "  [status] = (CASE WHEN (IFNULL ([new].[grp_sender], '') = ''\n" +
                "  AND [new].[subject] NOT IN ('group_joined', 'add_remove_admin'))\n" +
                "  AND [new].[subject] NOT IN (SELECT [value]\n" +
                "FROM   [subject_list])\n" +
                "  AND [status] > CAST ([new].[delivery_status] AS [INT]) THEN [status] WHEN IFNULL ([new].[grp_sender], '') <> ''\n" +
                "  AND ([status] > CAST ([new].[delivery_status] AS [INT])\n" +
                "  OR (CAST ([new].[delivery_status] AS [INT]) <> 0\n" +
                "  AND [status] < CAST ([new].[delivery_status] AS [INT]))) THEN 1 ELSE CAST ([new].[delivery_status] AS [INT]) END);\n" +
                "INSERT OR REPLACE INTO [Cloud_json_table] \n" +
                "  (\n" +
                "  [mId], \n" +
                "  [parentid], \n" +
                "  mRemotePath,\n" +
                "  file_owner,modified,\n" +
                "  [json_text])\n" +
                "SELECT \n" +
                "\t\t[mId], \n" +
                "\t\t[mParentId], \n" +
                "\t\t[mRemotePath],\n" +
                "\t\tfile_owner,modified,\n" +
                "\t\tJSON_OBJECT ( 'chat_subject', [chat_subject], 'encryptFileKey', [encryptFileKey], 'f_email_id', [f_email_id],  'f_xmpp_id', [f_xmpp_id], 'isLocal_enc', [isLocal_enc], 'isMine', [isMine],'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user, 'is_deleted', [is_deleted], 'is_enc', [is_enc], 'is_key', [is_key], 'is_reminder', [is_reminder], 'mCreationTimestamp', [mCreationTimestamp], 'mEtag', [mEtag],  'mId', [mId], 'mIsDownloading', [mIsDownloading], 'mIsFavorite', [mIsFavorite], 'mLastSyncDateForData', [mLastSyncDateForData], 'mLastSyncDateForProperties', [mLastSyncDateForProperties], 'mLength', [mLength], 'mLocalPath', [mLocalPath],'thumbnail',IFNULL(thumbData,''), 'mMimeType', [mMimeType], 'mModifiedTimestamp', [mModifiedTimestamp], 'mModifiedTimestampAtLastSyncForData', [mModifiedTimestampAtLastSyncForData],  'mParentId', [mParentId], 'mPermissions', [mPermissions], 'mPublicLink', [mPublicLink],'cloud_type',[cloud_type],'cloud_version',cloud_version,'cloud_extra',[cloud_extra], 'mRemoteId', [mRemoteId],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'mRemotePath', [mRemotePath],'account_type',c_account_type,'self_privacy_packetid',self_privacy_packetid, 'mShareByLink', [mShareByLink],'private_status',IFNULL(private_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',IFNULL(public_status,''),'n_private_status',IFNULL(public_privat_status,''), 'mShareWithSharee', [mShareWithSharee],'progress_status', [progress_status], 'keep_original_file_cloud',keep_original,'temp_id', [temp_id], 'packetId', [packetId], 'safe_lock', [safe_lock],'f_scramble',scramble_status,'f_lock',chat_lock,'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,''),'is_collaboration',is_collab,'folder_privacy_self',json(IFNULL(folder_privacy_self,'{}')),'folder_privacy_partner',json(IFNULL(folder_privacy_partner,'{}')),'xmpp_extra',extra) AS [json_text]\n" +
                "FROM   \t(\n" +
                "\t\t\tSELECT \n" +
                "\t\t\t\t'' AS [f_stopCopyForward], \n" +
                "\t\t\t\t'' AS [f_stopScreenshot], \n" +
                "\t\t\t\tIFNULL ([partner_ngage], '') AS [f_xmpp_id], \n" +
                "\t\t\t\t(CASE \n" +
                "\t\t\t\t\tWHEN [content_id] IS NULL THEN '0' \n" +
                "\t\t\t\t\tELSE '1' \n" +
                "\t\t\t\tEND) AS [is_reminder], \n" +
                "\t\t\t\t'' as chat_lock,\n" +
                "\t\t\t\t'' as scramble_status,\n" +
                "\t\t\t\t0 AS [safe_lock],\n" +
                "\t\t\t\t\n" +
                "\t\t\t\t\n" +
                "\t\t\t\t*\n" +
                "\t\t\tFROM   \t(\n" +
                "\t\t\t\t\t\tSELECT \n" +
                "\t\t\t\t\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}') self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n" +
                "\t\t\t\t\t\t\t\n" +
                "\t\t\t\t\t\t\tfl.cloud_version,[fl].[modified],is_collab,c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,\n" +
                "\t\t\t\t\t\t\tc.sender,\n" +
                "\t\t\t\t\t\t\tui.value,\n" +
                "\t\t\t\t\t\t\tc.reciever,\n" +
                "\t\t\t\t\t\t\tc.message as message_id, \n" +
                "\t\t\t\t\t\t\tIFNULL([c].subject,'') AS [chat_subject], \n" +
                "\t\t\t\t\t\t\tIFNULL([c].yek,'') AS [encryptFileKey], \n" +
                "\t\t\t\t\t\t\t[fl].file_creator AS [f_email_id], \n" +
                "\t\t\t\t\t\t\t'0' AS [isLocal_enc], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen [permissions] like '%S%' then '0' \n" +
                "\t\t\t\t\t\t\t\tELSE '1' \n" +
                "\t\t\t\t\t\t\tend AS [isMine], \n" +
                "\t\t\t\t\t\t\tIFNULL([c].[deleted],'0') AS [is_deleted], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[filename] like '%.siccura' or [fl].[filename] like '%.siccura.html' ) then '1'\n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[isEncrypted] = 'true' or [fl].[isEncrypted]= 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [is_enc], \n" +
                "\t\t\t\t\t\t\tCASE \n" +
                "\t\t\t\t\t\t\t\tWHEN content_type like '%DIR%' THEN '1' WHEN IFNULL([yek],'') ='' THEN '0'  \n" +
                "\t\t\t\t\t\t\t\tELSE '1' \n" +
                "\t\t\t\t\t\t\tEND AS [is_key], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].keep_in_sync = 'true' or [fl].keep_in_sync = 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [mAvailableOffline], \n" +
                "\t\t\t\t\t\t\tcast([fl].[created] as varchar(10)) AS [mCreationTimestamp], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].[etag],'') AS [mEtag], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].[etag_in_conflict],'') AS [mEtagInConflict], \n" +
                "\t\t\t\t\t\t\tcast([fl].[_id] as varchar(10)) AS [mId], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[is_downloading] = 'true' or [fl].[is_downloading] = 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [mIsDownloading], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[favorite] = 'true' or [fl].[favorite] = 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [mIsFavorite], \n" +
                "\t\t\t\t\t\t\tcast([fl].[last_sync_date_for_data] as varchar(10)) AS [mLastSyncDateForData], \n" +
                "\t\t\t\t\t\t\tcast([fl].last_sync_date as varchar(10)) AS [mLastSyncDateForProperties], \n" +
                "\t\t\t\t\t\t\tcast([fl].[content_length] as varchar(10)) AS [mLength], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].media_path,'') AS [mLocalPath], \n" +
                "\t\t\t\t\t\t\t[fl].content_type AS [mMimeType],ifnull(t.thumbData,'') as thumbData, \n" +
                "\t\t\t\t\t\t\tcast([fl].[modified] as varchar(10)) AS [mModifiedTimestamp], \n" +
                "\t\t\t\t\t\t\tcast([fl].[modified_at_last_sync_for_data] as varchar(10))AS [mModifiedTimestampAtLastSyncForData], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[update_thumbnail] = 'true' or [fl].[update_thumbnail] = 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [mNeedsUpdateThumbnail], \n" +
                "\t\t\t\t\t\t\t'0' AS [mNeedsUpdating], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].[parent],'0') AS [mParentId], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].[permissions],'') AS [mPermissions], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].[public_link],'') AS [mPublicLink], \n" +
                "\t\t\t\t\t\t\t[fl].[remote_id] AS [mRemoteId], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].[path],'') AS [mRemotePath], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[share_by_link] = 'true' or [fl].[share_by_link] = 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [mShareByLink], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[shared_via_users] = 'true' or [fl].[shared_via_users] = 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [mShareWithSharee], \n" +
                "\t\t\t\t\t\t\tIFNULL(COALESCE(c.packetid,[fl].[file_packet_id]),'') AS [packetId], \n" +
                "\t\t\t\t\t\t\t[fl].[file_creator] AS [file_creator],fl.account_type as c_account_type, \n" +
                "\t\t\t\t\t\t\t[fl].[file_owner],[fl].[cloud_type],IFNULL([fl].[cloud_extra],'') as cloud_extra,IFNULL(c.extra,'') as extra,\n" +
                "\t\t\t\t\t\t\tCASE \n" +
                "\t\t\t\t\t\t\t\tWHEN [c].[sender] IN (SELECT [sender]\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\tFROM   [chats]\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHERE  [message] = [fl].[remote_id]) THEN [c].[reciever] \n" +
                "\t\t\t\t\t\t\t\tELSE [c].[sender] \n" +
                "\t\t\t\t\t\t\tEND AS [partnerJid], \n" +
                "\t\t\t\t\t\t\tCASE \n" +
                "\t\t\t\t\t\t\t\tWHEN [c].[sender] IN (SELECT [value]\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\tFROM   [user_info]\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHERE  [key_data] = 'jid') THEN [c].[reciever] \n" +
                "\t\t\t\t\t\t\t\tELSE [c].[sender] \n" +
                "\t\t\t\t\t\t\tEND as [partner_ngage],fl.private_status,c.public_status,COALESCE(fl.progress_status,'') as progress_status,COALESCE(fl.temp_id,'') as temp_id,fl.keep_original,(select partner_privacy from chats where case when fl.content_type like '%DIR%' then message=fl.remote_id when fl.content_type not like '%DIR%' then message in (select remote_id from filelist where _id=fl.parent) end order by id desc limit 1) as folder_privacy_partner,(select self_privacy from chats where case when fl.content_type like '%DIR%' then message=fl.remote_id when fl.content_type not like '%DIR%' then message in (select remote_id from filelist where _id=fl.parent) end order by id desc limit 1) as folder_privacy_self\n" +
                "\t\t\t\t\t\tFROM   \n" +
                "\t\t\t\t\t\t\t[filelist] [fl] left join \n" +
                "\t\t\t\t\t\t\t[chats] [c] ON [fl].[remote_id] = [c].[message]  and c.deleted != '1' LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message order by id desc limit 1) sc on (sc.s_message=c.message and sc.s_subject='self_privacy')  LEFT JOIN chatThumb as t ON t.packet_id=c.packetID left join \n" +
                "\t\t\t\t\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') where IFNULL(account_type,'') <> '' and IFNULL(remote_id,'') <> '' AND [new].[subject] IN ('ocfile', 'ocfile_instant', 'self_privacy', 'blinked')\n" +
                "\t\t\t\t\t\tGROUP  BY \n" +
                "\t\t\t\t\t\t\t[remote_id],[file_owner],path,account_type having max(CASE WHEN [c].[subject] IN ('ocfile', 'ocfile_instant', 'blinked') AND [c].[reciever] = [ui].[value] and (c.cloud_version=fl.cloud_version or c.cloud_version = '0') and c.id IS NOT NULL then c.id else _id end) \n" +
                "\t\t\t\t\t\tORDER  BY [filename],c.time DESC\n" +
                "\t\t\t\t\t) f LEFT JOIN \n" +
                "\t\t\t\t\t\t\n" +
                "\t\t\t\t\t(\n" +
                "\t\t\t\t\t\tSELECT \n" +
                "\t\t\t\t\t\t\t[xmpp_jid], \n" +
                "\t\t\t\t\t\t\tIFNULL([public_privat_status],'') as public_privat_status,\n" +
                "\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n" +
                "\t\t\t\t\t\t\t[block_status]\n" +
                "\t\t\t\t\t\tFROM   \n" +
                "\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n" +
                "\t\t\t\t\t) u ON ([u].[xmpp_jid] = [partner_ngage]) LEFT JOIN \n" +
                "\t\t\t\t\t\n" +
                "\t\t\t\t\t[reminder] [r] ON ([f].[mRemoteId] = [r].[content_id])\n" +
                "\t\t\t\tWHERE  \n" +
                "\t\t\t\t\t[f].[mRemoteId] = [NEW].[message] AND [new].[subject] IN ('ocfile', 'ocfile_instant', 'self_privacy', 'blinked')\n" +
                "\t\t);\n" +
                "INSERT OR REPLACE INTO im_json_table (\n" +
                "\t[cid],\n" +
                "\t[partnerjid], \n" +
                "    [Chattype], \n" +
                "    [date],\n" +
                "    [json_data]\n" +
                ")\n" +
                "select \n" +
                "\tid,\n" +
                "\tpartnerjid,\n" +
                "\t0 as chattype,\n" +
                "\ttime,\n" +
                "\tjson_object\t(\n" +
                "\t\t\t\t\t'isMuted',0,\n" +
                "\t\t\t\t\t'isBlocked',block_status,\n" +
                "\t\t\t\t\t'id',id,\n" +
                "\t\t\t\t\t'subject',subject,\n" +
                "\t\t\t\t\t'message',COALESCE(message,''),\n" +
                "\t\t\t\t\t'datetime',time,\n" +
                "\t\t\t\t\t'readStatus',read_status,\n" +
                "\t\t\t\t\t'deliveryStatus',IFNULL(status,delivery_status),\n" +
                "\t\t\t\t\t'PacketID',packetID,\n" +
                "\t\t\t\t\t'mediaPath',coalesce(contact_username,'Anonymous'),\n" +
                "\t\t\t\t\t'avatar',IFNULL(avatar,''),\n" +
                "\t\t\t\t\t'unreadCounter',unread_count,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'n_private_status',IFNULL(public_privat_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,\n" +
                "\t\t\t\t\t'publicstatus',IFNULL(public_status,''),\n" +
                "\t\t\t\t\t'randomColor',0,\n" +
                "\t\t\t\t\t'sender',sender,\n" +
                "\t\t\t\t\t'reciever',reciever,\n" +
                "\t\t\t\t\t'isProfilePrivacy',0,\n" +
                "\t\t\t\t\t'isDeleted',deleted,\n" +
                "\t\t\t\t\t'isprivate',0,\n" +
                "\t\t\t\t\t'flag',IFNULL(CAST(flag as varchar(10)),''),\n" +
                "\t\t\t\t\t'chatId',IFNULL(chatId,''),\n" +
                "\t\t\t\t\t'marketingContact',0,\n" +
                "\t\t\t\t\t'isStealthModeOn',IFNULL(StealthMode,''),\n" +
                "\t\t\t\t\t'public_key_RSA',IFNULL(public_key,''),\n" +
                "\t\t\t\t\t'isScrambleChat',scramble_status ,\n" +
                "\t\t\t\t\t'is_reminder',case when IFNULL(content_id,0)=0 then 0 else 1 end,\n" +
                "\t\t\t\t\t'chatLockStatus',IFNULL(chat_lock,''),\n" +
                "\t\t\t\t\t'selected',0,'self_privacy_packetid',self_privacy_packetid,\n" +
                "\t\t\t\t\t'uId',IFNULL(uid,''),\n" +
                "\t\t\t\t\t'mIsFavorite',im_favorite,'enc_key',(case when yek = '' then null else yek end),\n" +
                "\t\t\t\t\t'blockStatus',IFNULL(block_status,''),\n" +
                "\t\t\t\t\t'coloumnn1',0,'xmpp_extra',IFNULL(extra,''),\n" +
                "\t\t\t\t\t'content_privacy_self',json(self_privacy),\n" +
                "\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')\n" +
                "\t\t\t\t) as data \n" +
                "from \t(\n" +
                "\t\tselect \n" +
                "\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n" +
                "\t\t\t'' as cf_status,\n" +
                "\t\t\t'' as scramble_status,\n" +
                "\t\t\t'' as screenshot_status, \n" +
                "\t\t\t'' as chat_lock,\n" +
                "\t\t\t'' as auto_blink_time, \n" +
                "\t\t\tCOALESCE((SELECT COUNT (*)  FROM   [chats]  WHERE  [read_status] = '0' and subject in ('image','text','video','file','poke','contact','privacy_request','privacy_response')  AND deleted='0' AND [sender] != [ui].[value] AND [sender] IN ([new].[reciever], [new].[sender])),0) as unread_count,\n" +
                "\t\t\t'' as auto_burn_time,\n" +
                "\t\t\tcase \n" +
                "\t\t\t\twhen c.sender = ui.value then c.sender||c.reciever \n" +
                "\t\t\t\telse c.reciever||c.sender \n" +
                "\t\t\tend as concat, \n" +
                "\t\t\t(case \n" +
                "\t\t\t\twhen c.sender = ui.value then c.reciever \n" +
                "\t\t\t\telse c.sender \n" +
                "\t\t\tend) as partnerJid ,\n" +
                "\t\t\tc.*,cds.*,\n" +
                "\t\t\tng.avatar,ng.contact_favorite,is_lowgrade_user, \n" +
                "\t\t\tng.contact_type, \n" +
                "\t\t\tng.contact_username, \n" +
                "\t\t\tng.public_key, \n" +
                "\t\t\tng.block_status,\n" +
                "\t\t\tng.StealthMode,\n" +
                "\t\t\tng.uid,ng.public_privat_status, \n" +
                "\t\t\tr.content_id, \n" +
                "\t\t\tr.reminder_status \n" +
                "\t\tfrom \n" +
                "\t\t\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') LEFT JOIN \n" +
                "\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') LEFT JOIN \n" +
                "\t\t\t(\n" +
                "\t\t\t\t\t\tSELECT \n" +
                "\t\t\t\t\t\t\t[xmpp_jid], \n" +
                "\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n" +
                "\t\t\t\t\t\t\t[block_status],\n" +
                "\t\t\t\t\t\t\tavatar,\n" +
                "\t\t\t\t\t\t\tcontact_type,\n" +
                "\t\t\t\t\t\t\tpublic_key,\n" +
                "\t\t\t\t\t\t\tStealthMode,\n" +
                "\t\t\t\t\t\t\tuid, \n" +
                "\t\t\t\t\t\t\tpublic_privat_status\n" +
                "\t\t\t\t\t\tFROM   \n" +
                "\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n" +
                "\t\t\t) ng on (ng.xmpp_jid=partnerJid) LEFT JOIN \n" +
                "\t\t\t \n" +
                "\t\t\treminder r on(partnerJid=r.content_id) LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid \n" +
                "\t\twhere \n" +
                "\t\t\tc.time !=0 and c.deleted != '1'  and c.sender !='(null)' and (IFNULL(c.grp_sender,'') = '' and c.subject not in ('group_joined','add_remove_admin')) /* and concat NOT LIKE '%-otr%' */ \n" +
                "\t\t\tand c.subject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') \n" +
                "\t\t\tAND ((IFNULL ([new].[grp_sender], '') = '') and (CASE WHEN [new].[sender] = [ui].[value] THEN [new].[sender] || [new].[reciever] ELSE [new].[reciever] || [new].[sender] END) = [concat]) ORDER  BY [time] desc limit 1 \n" +
                "\t\t/* order by max(time) desc */  \n" +
                "\t\t)c;\n" +
                "insert or replace into im_json_table \n" +
                "(\n" +
                "\tcid ,\n" +
                "\tpartnerjid ,\n" +
                "\tChattype ,\n" +
                "\tdate ,\n" +
                "\tjson_data \n" +
                ")\n" +
                "SELECT\n" +
                "\tid,\n" +
                "\tgroupName,\n" +
                "\tg_type as chattype,\n" +
                "\t[TIME] as date,\n" +
                "\tjson_object\n" +
                "\t(\n" +
                "\t\t'Thread_jid',IFNULL(groupName,''),\n" +
                "\t\t'sendername',COALESCE(contact_username,'Anonymous'),\n" +
                "\t\t'groupServerName',IFNULL(groupName,''),'group_sender_db',grp_sender,\n" +
                "\t\t'groupJidAvatar',IFNULL(pic,'') ,\n" +
                "\t\t'groupOwner',IFNULL(groupowener,'') ,\n" +
                "\t\t'grp_id',IFNULL(roomid,'') ,\n" +
                "\t\t'groupName',groupname_actual ,\n" +
                "\t\t'Thread_jid',IFNULL(groupName,''),\n" +
                "\t\t'deliveryStatus',IFNULL(status,delivery_status),\n" +
                "\t\t'isStealth',IFNULL(StealthMode,''),\n" +
                "\t\t'copyForwardStatus',cf_status,\n" +
                "\t\t'deleteChatStatus','',\n" +
                "\t\t'scrambleStatus',scramble_status,\n" +
                "\t\t'autoBlinkStatus','', \n" +
                "\t\t'autoSafeStatus','', \n" +
                "\t\t'autoBurnStatus','', \n" +
                "\t\t'autoBlinkTimer',auto_blink_time,\n" +
                "\t\t'autoBurnTimer',auto_burn_time,\n" +
                "\t\t'private_key_RSA','' ,\n" +
                "\t\t'isMuted',IFNULL(group_ismuted,'') ,\n" +
                "\t\t'isBlocked',IFNULL(group_isstop,'') ,\n" +
                "\t\t'id',roomid,\n" +
                "\t\t'subject',subject,\n" +
                "\t\t'datetime',[TIME],\n" +
                "\t\t'mediaPath',groupname_actual,\n" +
                "\t\t'avatar',IFNULL(avatar,'') ,\n" +
                "\t\t'unreadCounter',unread_count,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'n_private_status',IFNULL(public_privat_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,\n" +
                "\t\t'publicstatus',IFNULL(public_status,''),\n" +
                "\t\t'randomColor',0,\n" +
                "\t\t'sender',sender,\n" +
                "\t\t'reciever',reciever,\n" +
                "\t\t'isProfilePrivacy','',\n" +
                "\t\t'isDeleted','',\n" +
                "\t\t'is_grp_private',is_grp_private,\n" +
                "\t\t'flag',IFNULL(CAST(flag as varchar(10)),'') ,\n" +
                "\t\t'grpSender',COALESCE(contact_username,'Anonymous'),'xmpp_extra',IFNULL(extra,''),\n" +
                "\t\t'isStealthModeOn',IFNULL(StealthMode,''),\n" +
                "\t\t'public_key_RSA',IFNULL(public_key,'') ,\n" +
                "\t\t'isScrambleChat',scramble_status,\n" +
                "\t\t'is_reminder',IFNULL(reminder_status,''),\n" +
                "\t\t'chatLockStatus',IFNULL(chat_lock,''),\n" +
                "\t\t'selected',0,'self_privacy_packetid',self_privacy_packetid,\n" +
                "\t\t'mIsFavorite',im_favorite,'enc_key',COALESCE(yek,''),\n" +
                "\t\t'blockStatus',group_isstop,\n" +
                "\t\t'coloumnn1','',\n" +
                "\t\t'id',id,\n" +
                "\t\t'message',COALESCE(message,''),\n" +
                "\t\t'content_privacy_self',json(self_privacy),\n" +
                "\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')\n" +
                "\t\t\t\t) as data \n" +
                "from \t(\n" +
                "\t\tselect \n" +
                "\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n" +
                "\t\t\t'' as cf_status,\n" +
                "\t\t\t'' as scramble_status,\n" +
                "\t\t\t'' as screenshot_status, \n" +
                "\t\t\t'' as chat_lock,\n" +
                "\t\t\t'' as auto_blink_time, \n" +
                "\t\t   '' as auto_burn_time,\n" +
                "\t\t\t(case \n" +
                "\t\t\t\twhen c.sender = ui.value then c.sender||c.reciever \n" +
                "\t\t\t\telse c.reciever||c.sender \n" +
                "\t\t\tend) as concat, \n" +
                "\t\t\t(case \n" +
                "\t\t\t\twhen c.sender = ui.value then c.reciever \n" +
                "\t\t\t\telse c.sender \n" +
                "\t\t\tend) as partnerJid ,\n" +
                "\t\t\tCOALESCE((SELECT COUNT (*)  FROM   [chats]  WHERE  [read_status] = '0' and subject in ('image','text','video','file','poke','contact','privacy_request','privacy_response')  AND deleted='0' AND [sender] != [ui].[value] AND [sender] IN ([new].[reciever], [new].[sender])),0) as unread_count,\n" +
                "\t\t\tgl.public_key,\n" +
                "\t\t\tgl.group_isstop,gl.is_grp_private,\n" +
                "\t\t\tgl.group_ismuted,\n" +
                "\t\t\tgl.private_key,\n" +
                "\t\t\tgl.StealthMode,\n" +
                "\t\t\tgl.groupname_actual,\n" +
                "\t\t\tgl.roomid,\n" +
                "\t\t\tgl.groupowener,\n" +
                "\t\t\tgl.groupName,\n" +
                "\t\t\tgl.Avatar ,\n" +
                "\t\t\tc.*,cds.*,\n" +
                "\t\t\tng.avatar,ng.contact_favorite,is_lowgrade_user, \n" +
                "\t\t\tng.contact_type, \n" +
                "\t\t\tng.contact_username, \n" +
                "\t\t\tng.public_key,\n" +
                "\t\t\tng.[avatar] as pic,\n" +
                "\t\t\tng.uid,ng.public_privat_status, \n" +
                "\t\t\tr.content_id, \n" +
                "\t\t\tr.reminder_status,\n" +
                "\t\t\tgl.g_type\n" +
                "\t\tfrom \n" +
                "\t\t\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') LEFT JOIN \n" +
                "\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') LEFT JOIN \n" +
                "\t\t\tgrouplist gl on partnerJid = gl.groupName inner join \t\n" +
                "\t\t\tgroup_name gn on gl.roomid = gn.group_id and gn.xmpp_id=gl.groupowener LEFT JOIN \n" +
                "\t\t\t(\n" +
                "\t\t\t\t\t\tSELECT \n" +
                "\t\t\t\t\t\t\t[xmpp_jid], \n" +
                "\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n" +
                "\t\t\t\t\t\t\t[block_status],\n" +
                "\t\t\t\t\t\t\tavatar,\n" +
                "\t\t\t\t\t\t\tcontact_type,\n" +
                "\t\t\t\t\t\t\tpublic_key,\n" +
                "\t\t\t\t\t\t\tStealthMode,\n" +
                "\t\t\t\t\t\t\tuid, \n" +
                "\t\t\t\t\t\t\tpublic_privat_status\n" +
                "\t\t\t\t\t\tFROM   \n" +
                "\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n" +
                "\t\t\t) ng on (ng.xmpp_jid=grp_sender) LEFT JOIN \n" +
                "\t\t\t\n" +
                "\t\t\treminder r on(partnerJid=r.content_id) LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid \n" +
                "\t\twhere \n" +
                "\t\t\tc.time !=0 and c.deleted != '1'  and c.sender !='(null)' and (ifnull(c.grp_sender,'') <> '') /* and concat NOT LIKE '%-otr%' */ and \n" +
                "\t\t\tc.subject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') and \n" +
                "\t\t\t(ng.public_privat_status = '0' OR ng.public_privat_status is null OR ng.public_privat_status = 0) /*and \n" +
                "\t\t\t(ng.block_status = 0 OR ng.block_status is null )*/ and \n" +
                "\t\t\t(ng.StealthMode != 2 OR ng.StealthMode is null) AND ((IFNULL ([new].[grp_sender], '') <> '') and (CASE WHEN [new].[sender] = [ui].[value] THEN [new].[sender] || [new].[reciever] ELSE [new].[reciever] || [new].[sender] END) = [concat]) ORDER  BY [time] desc limit 1\n" +
                "\t\t/* order by max(time) desc */ \n" +
                "\t)c;\n" +
                "INSERT OR REPLACE INTO [im_chatlist_json]\n" +
                "    (\n" +
                "    [c_id], \n" +
                "    [sender], \n" +
                "    reciever,packetid, \n" +
                "    grp_sender,date, \n" +
                "    [json_data])\n" +
                "select \n" +
                "\tid,\n" +
                "\tsender ,\n" +
                "\treciever,packetid,\n" +
                "\tgrpsender,\n" +
                "\tchattime,\n" +
                "\tjson_object\n" +
                "\t(\n" +
                "\t\t'groupServerName',IFNULL(grpservername,''),\n" +
                "\t\t'subject',subject,\n" +
                "\t\t'id',id,\n" +
                "\t\t'sender',sender ,\n" +
                "\t\t'ismine',IFNULL(ismine,''),\n" +
                "\t\t'reciever',reciever,\n" +
                "\t\t'extract',extract,\n" +
                "\t\t'chattime',chattime,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),\n" +
                "\t\t'displaytime',displaytime,\n" +
                "\t\t'utctime',utctime,\n" +
                "\t\t'isencrypted',isencrypted,\n" +
                "\t\t'mIsFavorite',im_favorite,'enc_key',IFNULL(enc_key,''),\n" +
                "\t\t'cryptkey',IFNULL(cryptkey,''),\n" +
                "\t\t'message',COALESCE(message,''),\n" +
                "\t\t'readstatus',readstatus,\n" +
                "\t\t'deliverystatus',deliverystatus,'xmpp_extra',extra,\n" +
                "\t\t'packetid',packetid,\n" +
                "\t\t'publicstatus',publicstatus,'c_private_status',IFNULL(publicstatus,''),'metadata',metadata,\n" +
                "\t\t'grpSender',grpsender,\n" +
                "\t\t'isseen',readstatus,\n" +
                "\t\t'dummytimestamp',chattime ,\n" +
                "\t\t'blinkinterval',blinkinterval,\n" +
                "\t\t'schedulestatus',schedulestatus,\n" +
                "\t\t'flag',IFNULL(CAST(flag as varchar(10)),'') ,'self_privacy_packetid',self_privacy_packetid,\n" +
                "\t\t'show',show,\n" +
                "\t\t'filesize',filesize,\n" +
                "\t\t'chattype',chattype,\n" +
                "\t\t'blink_status',auto_blink_time,\n" +
                "\t\t'burn_status',auto_burn_time,'burn_interval',auto_burn_time,\n" +
                "\t\t'f_lock',chat_lock ,\n" +
                "\t\t'f_scramble',scramble_status,\n" +
                "\t\t'f_screenshot',screenshot_status ,\n" +
                "\t\t'f_stopcopyforward',cf_status ,\n" +
                "\t\t'safe_lock',mark_as_safe ,\n" +
                "\t\t'thumbnail',IFNULL(thumbData,''),\n" +
                "\t\t'encrypted_mediapath',IFNULL(mediaLocalPath,''),\n" +
                "\t\t'mediapath',IFNULL(mediaLocalPath,''),\n" +
                "\t'content_privacy_self',json(self_privacy),\n" +
                "\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,''), 'privacy_bubble',privacy_bubble,'reply_chat_bubble', JSON_REPLACE ([reply_bubble], '$.reply_chat_bubble', '{}')) AS [json_db_data] FROM   (SELECT JSON (COALESCE ((SELECT [json_data] FROM [im_chatlist_json] WHERE JSON_VALID ([c].[extra]) = 1 AND [packetid] = JSON_EXTRACT ([c].[extra], '$.reply_packet_id')), '{}')) AS [reply_bubble],JSON (COALESCE ((SELECT '['||group_concat([json_data])||']' FROM [im_chatlist_json] WHERE JSON_VALID ([c].[extra]) = 1 AND [packetid] = JSON_EXTRACT ([c].[extra], '$.ref_packet_id')), '[]')) AS privacy_bubble, \n" +
                "\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n" +
                "\t\t\t(case when IFNULL(c.grp_sender,'')<> '' then (case \n" +
                "\t\t\t\twhen sender in (ui.value) then c.reciever \n" +
                "\t\t\t\telse c.sender \n" +
                "\t\t\tend) else '' end) as grpservername,c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,\n" +
                "\t\t\tui.value,\n" +
                "\t\t\tc.subject ,\n" +
                "\t\t\tc.id,\n" +
                "\t\t\tc.sender,\n" +
                "\t\t\t'' as ismine,IFNULL(c.metadata,'') as metadata,\n" +
                "\t\t\tc.reciever,\n" +
                "\t\t\tc.time as chattime,c.im_favorite,\n" +
                "\t\t\tstrftime('%H:%M',DATETIME(ROUND(c.time / 1000), 'unixepoch','localtime')) as displaytime,\n" +
                "\t\t\tstrftime('%Y-%m-%dT%H:%M:%fZ',DATETIME(ROUND(c.time / 1000), 'unixepoch')) as utctime,\n" +
                "\t\t\t'' as extract,\n" +
                "\t\t\t'' as schedulestatus,\n" +
                "\t\t\t[c].[is_encrypted] AS [isencrypted], \n" +
                "\t\t\treplace([c].[yek],'',null) AS [enc_key], \n" +
                "\t\t\t'' as cryptkey,\n" +
                "\t\t\tc.message,\n" +
                "\t\t\tc.read_status as readstatus,\n" +
                "\t\t\tIFNULL(cds.status,c.delivery_status) as deliverystatus,IFNULL(c.extra,'') as extra,\n" +
                "\t\t\tc.packetid as packetid,\n" +
                "\t\t\tc.public_status as publicstatus,\n" +
                "\t\t\tc.grp_sender as grpsender,\n" +
                "\t\t\tc.blink_interval as blinkinterval,\n" +
                "\t\t\tc.flag,\n" +
                "\t\t\tc.show,\n" +
                "\t\t\tifnull(c.mediaLocalPath,'') as mediaLocalPath,\n" +
                "\t\t\tc.file_size as filesize,\n" +
                "\t\t\t'' as chattype,\n" +
                "\t\t\tifnull(t.thumbData,'') as thumbData, \n" +
                "\t\t\t'' as playtime,\n" +
                "\t\t\tcase \n" +
                "\t\t\t\twhen sender in (ui.value) then c.reciever \n" +
                "\t\t\t\telse c.sender \n" +
                "\t\t\tend as partnerid ,\n" +
                "\t\t\t'' as cf_status,\n" +
                "\t\t\t'' as scramble_status,\n" +
                "\t\t\t'' scramble_type,\n" +
                "\t\t\t'' as screenshot_status,\n" +
                "\t\t\t'' as chat_lock,\n" +
                "\t\t\t'' chat_lock_type,\n" +
                "\t\t\t'' as auto_expire_time,\n" +
                "\t\t\t'' as auto_blink_time,\n" +
                "\t\t\t'' as mark_as_safe,\n" +
                "\t\t\t'' as auto_burn_time,\n" +
                "\t\t\t'' burn_type\t\n" +
                "          FROM   [chats] [c] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy')\n" +
                "                 LEFT JOIN [chatThumb] AS [t] ON [c].[packetID] = [t].[packet_id]\n" +
                "                 LEFT JOIN [user_info] [ui] ON ([ui].[value] = [c].[sender] AND [ui].[key_data] = 'jid')\n" +
                "           LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid where (case when ifnull(c.grp_sender,'') = '' then subject not in ('group_joined','add_remove_admin') else 1=1 end) and c.deleted != '1' and\n" +
                "\t\t\t\t\t (CASE WHEN [new].[subject] = 'self_privacy' THEN [c].[packetid] = [new].[message] ELSE [c].[id] = [new].[id] END) \n" +
                "\t\t\t\t\tAND [subject] NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract')\n" +
                "                   \n" +
                "                  /* AND [deleted] <> '1'*/\n" +
                "          GROUP  BY [c].[packetid]\n" +
                "          )c;\n" +
                "INSERT OR REPLACE INTO [email_json_table]\n" +
                "    ([mid],[uid], \n" +
                "    [folder_id], \n" +
                "    [date], \n" +
                "    [json_data])\n" +
                "    SELECT [id],[uid], \n" +
                "         [folder_id], \n" +
                "         [date], \n" +
                "         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', (select group_concat(coj.value) from messages ce ,json_tree(ce.bcc_list) coj where ce.id=x.[id] and json_valid(ce.bcc_list)=1 and key='Bcc-MailID'), 'email_cc', (select group_concat(coj.value) from messages ce ,json_tree(ce.cc_list) coj where ce.id=x.[id] and json_valid(ce.cc_list)=1 and key='Cc-MailID'), 'email_to', (select group_concat(coj.value) from messages ce ,json_tree(ce.to_list) coj where ce.id=x.[id] and json_valid(ce.to_list)=1 and key='To-MailID'), 'email_to_list',json(IFNULL(NULLIF(to_list,''),'[]')),'email_cc_list',json(IFNULL(NULLIF(cc_list,''),'[]')),'email_bcc_list',json(IFNULL(NULLIF(bcc_list,''),'[]')),'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n" +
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
                "                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message order by id desc limit 1) sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n" +
                "                  WHERE [m].[message_id] = [NEW].[message] and ([sender_list] <> '') \n" +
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
                "          WHERE  [f].[message_id] = [NEW].[message] \n" +
                "          GROUP  BY [f].[uid],[f].[folder_id]\n" +
                "          ORDER  BY [date] DESC\n" +
                "          LIMIT - 1\n" +
                "          offset 0)x;\n" +
                "END;";
    }

    /**
     * Returns an after-update trigger on messages that rebuilds only the email_json_table row of
     * the updated mail, filtered by id = NEW.id both inside f and in the outer query. Unlike the
     * chats and ngagecon triggers it has no trigger_flag gate, so it runs on every update of
     * messages. The self_privacy lookup takes only the newest self_privacy chat (highest id) whose
     * message equals new.message_id, so older privacy rows for the same mail cannot add duplicate
     * joins.
     */
    public static String messagesUpdateTrg(){
        // The email projection matches insertReplaceEmailJsonTable. email_to, email_cc and
        // email_bcc use json_tree to join, with commas, the values stored under To-MailID,
        // Cc-MailID and Bcc-MailID anywhere in the matching list, and give NULL when that list is
        // not valid JSON. The email_*_list fields fall back to [] for NULL or empty text.
        // f_stopCopyForward is 1 for unencrypted mail or when the chat sender is the own jid, and
        // otherwise the empty cf_status.
        StringBuilder query=new StringBuilder();

        //v2127
        query.append("CREATE TRIGGER if not exists  [messages_update_trg] AFTER UPDATE ON [messages] \n"+
                "BEGIN\n"+
                "  INSERT OR REPLACE INTO [email_json_table]\n"+
                "    ([mid],[uid], \n"+
                "    [folder_id], \n"+
                "    [date], \n"+
                "    [json_data])\n"+
                "    SELECT [id],[uid], \n"+
                "         [folder_id], \n"+
                "         [date], \n"+
                "         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end," +
                "'email_bcc', (select group_concat(coj.value) from messages ce ,json_tree(ce.bcc_list) coj where ce.id=x.[id] and json_valid(ce.bcc_list)=1 and key='Bcc-MailID'), 'email_cc', (select group_concat(coj.value) from messages ce ,json_tree(ce.cc_list) coj where ce.id=x.[id] and json_valid(ce.cc_list)=1 and key='Cc-MailID'), 'email_to', (select group_concat(coj.value) from messages ce ,json_tree(ce.to_list) coj where ce.id=x.[id] and json_valid(ce.to_list)=1 and key='To-MailID'), 'email_to_list',json(IFNULL(NULLIF(to_list,''),'[]'))," +
                        "'email_cc_list',json(IFNULL(NULLIF(cc_list,''),'[]')),'email_bcc_list',json(IFNULL(NULLIF(bcc_list,''),'[]'))," +
                "'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid]," +
                        "'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status," +
                " 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n"+
                "  FROM   (SELECT \n"+
                "                 '' AS [cf_status], \n"+
                "                 '' AS [scramble_status], \n"+
                "                 '' AS [screenshot_status], \n"+
                "                 '' AS [chat_lock], \n"+
                "\t\t\t\t 0 AS [safe_lock],\n"+
                "                 [f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,\n"+
                "                 CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, \n"+
                "                 [r].[content_id], \n"+
                "                 [r].[reminder_status]\n"+
                "          FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n"+
                "\t\t\t\t\t\t(select value from user_info where key_data='jid' limit 1) as value,\n"+
                "                         CASE WHEN [c].[sender] IN (SELECT [sender]\n"+
                "                         FROM   [chats]\n"+
                "                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], \n"+
                "                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], \n"+
                "                         [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], \n"+
                "                         COALESCE(NULLIF([c].[deleted],'0'),[m].[deleted]) as deleted, \n"+
                "                         [m].[folder_id], \n"+
                "                         NULLIF(NULLIF([m].[sender_name],''),'null') as sender_name, \n"+
                "                         [m].[uid], \n"+
                "                         [m].[subject], \n"+
                "                         [m].[date], \n"+
                "                         [m].[flags], \n"+
                "                         case when sender_list like '%;%' then SUBSTR(sender_list,INSTR(sender_list,';'),-(INSTR(sender_list,';')+2)) else sender_list end as sender_list, \n"+
                "                         [m].[to_list], \n"+
                "                         [m].[cc_list], \n"+
                "                         [m].[bcc_list], \n"+
                "                         [m].[reply_to_list], \n"+
                "                         [m].[attachment_count], \n"+
                "                         COALESCE([m].[message_id],'') as message_id, \n"+
                "                         [m].[empty], \n"+
                "                         [m].[read], \n"+
                "                         [m].[flagged], \n"+
                "                         [m].[answered], \n"+
                "                         [m].[forwarded], \n"+
                "                         [m].[message_part_id], \n"+
                "                         [m].[encrypted], \n"+
                "                         [m].[isServerUpdate],m.private_status,c.public_status,m.m_favorite, \n"+
                "                         [c].[blink_interval], \n"+
                "                         [c].[deleted] AS [chat_deleted], \n"+
                "                         [c].[yek], \n"+
                "                         [c].[subject] AS [chat_subject],COALESCE(packetid,'') as packet_id, \n"+
                "                         [c].[sender], \n"+
                "                         [c].[reciever],c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,IFNULL(c.extra,'') as extra\n"+
                "                  FROM   [messages] [m]\n"+
                "                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message_id order by id desc limit 1) sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n"+
                "                  WHERE [m].[id] = [NEW].[id] and ([sender_list] <> '') \n"+
                "                           AND ([c].[subject] IS NULL\n"+
                "                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))\n"+
                "                           AND [message_id] IS NOT NULL\n"+
                "                  GROUP  BY [m].[uid],[m].[folder_id]) f\n"+
                "                 \n"+
                "                 LEFT JOIN (\n"+
                "                  SELECT \n"+
                "                         [xmpp_jid], \n"+
                "\t\t\t\t\t\t IFNULL(public_privat_status,'') as public_privat_status,\n"+
                "                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n"+
                "                         [block_status]\n"+
                "                  FROM   [ngagecon] [n]\n"+
                "                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])\n"+
                "                 \n"+
                "                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])\n"+
                "          WHERE  [f].[id] = [NEW].[id]\n"+
                "          GROUP  BY [f].[uid],[f].[folder_id]\n"+
                "          ORDER  BY [date] DESC\n"+
                "          LIMIT - 1\n"+
                "          offset 0)x;\n"+
                "END;");


        return query.toString();
    }

    /**
     * Returns the after-insert counterpart of messagesUpdateTrg: the same ungated body, keyed on
     * NEW.id, so a mail gets its cached row as soon as it is stored if it passes the f filters. A
     * mail inserted before its chats row exists passes through the c.subject IS NULL branch and
     * gets chat_subject '', is_key 0 and preview '{}'. It keeps these values until a chats trigger
     * later rebuilds it by message_id.
     */
    public static String messagesInsertTrg(){
        // Contact fields come from ngagecon, matched on partner_ngage, which is the chat party
        // that is not the own jid. device_detail joins only when cloud_id is NULL, '' or '0' and
        // its datahash equals the contact hash. The display name tries user_name, then
        // contact_username, then device data, skipping each when empty, and a name starting with
        // 'null' becomes NULL. preview passes through only when a chat row exists and preview is
        // valid JSON. meta_owner_id and meta_creater_id are read from it and are '' when missing.
        StringBuilder query=new StringBuilder();

        //v2127
        query.append("CREATE TRIGGER if not exists  [messages_insert_trg] AFTER INSERT ON [messages] FOR EACH ROW\n"+
                "BEGIN\n"+
                "  INSERT OR REPLACE INTO [email_json_table]\n"+
                "    ([mid],[uid], \n"+
                "    [folder_id], \n"+
                "    [date], \n"+
                "    [json_data])\n"+
                "    SELECT [id],[uid], \n"+
                "         [folder_id], \n"+
                "         [date], \n"+
                "         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end," +
                "'email_bcc', (select group_concat(coj.value) from messages ce ,json_tree(ce.bcc_list) coj where ce.id=x.[id] and json_valid(ce.bcc_list)=1 and key='Bcc-MailID'), 'email_cc', (select group_concat(coj.value) from messages ce ,json_tree(ce.cc_list) coj where ce.id=x.[id] and json_valid(ce.cc_list)=1 and key='Cc-MailID'), 'email_to', (select group_concat(coj.value) from messages ce ,json_tree(ce.to_list) coj where ce.id=x.[id] and json_valid(ce.to_list)=1 and key='To-MailID'), 'email_to_list',json(IFNULL(NULLIF(to_list,''),'[]'))," +
                        "'email_cc_list',json(IFNULL(NULLIF(cc_list,''),'[]')),'email_bcc_list',json(IFNULL(NULLIF(bcc_list,''),'[]'))," +
                "'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid]," +
                "'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status," +
                " 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n"+
                "  FROM   (SELECT \n"+
                "                 '' AS [cf_status], \n"+
                "                 '' AS [scramble_status], \n"+
                "                 '' AS [screenshot_status], \n"+
                "                 '' AS [chat_lock], \n"+
                "\t\t\t\t 0 AS [safe_lock],\n"+
                "                 [f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,\n"+
                "                 CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, \n"+
                "                 [r].[content_id], \n"+
                "                 [r].[reminder_status]\n"+
                "          FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n"+
                "\t\t\t\t\t\t(select value from user_info where key_data='jid' limit 1) as value,\n"+
                "                         CASE WHEN [c].[sender] IN (SELECT [sender]\n"+
                "                         FROM   [chats]\n"+
                "                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], \n"+
                "                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], \n"+
                "                         [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], \n"+
                "                         COALESCE(NULLIF([c].[deleted],'0'),[m].[deleted]) as deleted, \n"+
                "                         [m].[folder_id], \n"+
                "                         NULLIF(NULLIF([m].[sender_name],''),'null') as sender_name, \n"+
                "                         [m].[uid], \n"+
                "                         [m].[subject], \n"+
                "                         [m].[date], \n"+
                "                         [m].[flags], \n"+
                "                         case when sender_list like '%;%' then SUBSTR(sender_list,INSTR(sender_list,';'),-(INSTR(sender_list,';')+2)) else sender_list end as sender_list, \n"+
                "                         [m].[to_list], \n"+
                "                         [m].[cc_list], \n"+
                "                         [m].[bcc_list], \n"+
                "                         [m].[reply_to_list], \n"+
                "                         [m].[attachment_count], \n"+
                "                         COALESCE([m].[message_id],'') as message_id, \n"+
                "                         [m].[empty], \n"+
                "                         [m].[read], \n"+
                "                         [m].[flagged], \n"+
                "                         [m].[answered], \n"+
                "                         [m].[forwarded], \n"+
                "                         [m].[message_part_id], \n"+
                "                         [m].[encrypted], \n"+
                "                         [m].[isServerUpdate],m.private_status,c.public_status,m.m_favorite, \n"+
                "                         [c].[blink_interval], \n"+
                "                         [c].[deleted] AS [chat_deleted], \n"+
                "                         [c].[yek], \n"+
                "                         [c].[subject] AS [chat_subject],COALESCE(packetid,'') as packet_id, \n"+
                "                         [c].[sender], \n"+
                "                         [c].[reciever],c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,IFNULL(c.extra,'') as extra\n"+
                "                  FROM   [messages] [m]\n"+
                "                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message_id order by id desc limit 1) sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n"+
                "                  WHERE [m].[id] = [NEW].[id] and ([sender_list] <> '') \n"+
                "                           AND ([c].[subject] IS NULL\n"+
                "                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))\n"+
                "                           AND [message_id] IS NOT NULL\n"+
                "                  GROUP  BY [m].[uid],[m].[folder_id]) f\n"+
                "                 \n"+
                "                 LEFT JOIN (\n"+
                "                  SELECT \n"+
                "                         [xmpp_jid], \n"+
                "\t\t\t\t\t\t IFNULL(public_privat_status,'') as public_privat_status,\n"+
                "                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n"+
                "                         [block_status]\n"+
                "                  FROM   [ngagecon] [n]\n"+
                "                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])\n"+
                "                 \n"+
                "                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])\n"+
                "          WHERE  [f].[id] = [NEW].[id]\n"+
                "          GROUP  BY [f].[uid],[f].[folder_id]\n"+
                "          ORDER  BY [date] DESC\n"+
                "          LIMIT - 1\n"+
                "          offset 0)x;\n"+
                "END;");


        return query.toString();
    }

    /**
     * SQL for the insert trigger on ngagecon: when enabled in trigger_flag, it copies the new
     * contact's fields into the cloud and chat JSON tables and rebuilds the contact's email JSON rows.
     */
    public static String ngageTrgInsert() {
        // json_replace changes only keys already present, so a cached row lacking a key stays
        // without it. One-to-one rows (Chattype 0) are found by partnerjid and get mediaPath from
        // the contact's name, or 'Anonymous' when all name sources are empty. Group rows (Chattype
        // other than 0) are found through the stored group_sender_db and get that name as
        // grpSender. The email rebuild runs the full inner join over all mail and keeps only rows
        // whose contact match is this jid, writing safe_lock as the text '0'.
        return "CREATE TRIGGER IF NOT EXISTS [ngage_trg_insert] AFTER INSERT ON [ngagecon] WHEN (SELECT [status] FROM [trigger_flag] WHERE  [trigger_name] = 'ngage_trg_insert' limit 1) = 1\n" +
                "BEGIN\n" +
                "update cloud_json_table set json_text=json_replace(json_text,'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.n_private_status',IFNULL(new.public_privat_status,'')) where json_extract(json_text,'$.f_xmpp_id')=new.xmpp_jid;\n" +
                "update im_json_table set json_data=json_replace(json_data,'$.avatar',IFNULL(new.avatar,''),'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.public_key_RSA',IFNULL(new.public_key,''),'$.blockStatus',IFNULL(new.block_status,''),'$.isStealthModeOn',IFNULL(new.StealthMode,''),'$.uId',IFNULL(new.uid,''),'$.n_private_status',IFNULL(new.public_privat_status,''),'$.mediaPath',coalesce((select IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], ''))" +
                " FROM [ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash] where n.xmpp_jid=new.xmpp_jid),'Anonymous')) where partnerjid=new.xmpp_jid and Chattype=0;\n" +

                "update im_json_table set json_data=json_replace(json_data,'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.blockStatus',IFNULL(new.block_status,''),'$.n_private_status',IFNULL(new.public_privat_status,''),'$.grpSender',coalesce((select IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], ''))" +
                " FROM [ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash] where n.xmpp_jid=new.xmpp_jid),'Anonymous')) where json_extract(json_data,'$.group_sender_db')=new.xmpp_jid and Chattype <> 0;\n" +
                "INSERT OR REPLACE INTO [email_json_table]\n" +
                "    ([mid],[uid], \n" +
                "    [folder_id], \n" +
                "    [date], \n" +
                "    [json_data])\n" +
                "    SELECT [id],[uid], \n" +
                "         [folder_id], \n" +
                "         [date], \n" +
                "         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end," +
                "'email_bcc', (select group_concat(coj.value) from messages ce ,json_tree(ce.bcc_list) coj where ce.id=x.[id] and json_valid(ce.bcc_list)=1 and key='Bcc-MailID'), " +
                "'email_cc', (select group_concat(coj.value) from messages ce ,json_tree(ce.cc_list) coj where ce.id=x.[id] and json_valid(ce.cc_list)=1 and key='Cc-MailID'), " +
                "'email_to', (select group_concat(coj.value) from messages ce ,json_tree(ce.to_list) coj where ce.id=x.[id] and json_valid(ce.to_list)=1 and key='To-MailID'), " +
                "'email_to_list',json(IFNULL(NULLIF(to_list,''),'[]'))," +
                "'email_cc_list',json(IFNULL(NULLIF(cc_list,''),'[]')),'email_bcc_list',json(IFNULL(NULLIF(bcc_list,''),'[]'))," +
                "'f_ScrambleEmail', [scramble_status], 'f_avatar', '', " +
                "'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '', " +
                "'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), " +
                "'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''" +
                "  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid]," +
                "'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0)," +
                "'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status," +
                " 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra," +
                " 'safe_lock', '0', 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')" + ") AS [final_db_json]\n" +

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
                "                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n" +
                "                  WHERE  ([sender_list] <> '') \n" +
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
                "          WHERE  [u].[xmpp_jid] = [NEW].[xmpp_jid]\n" +
                "          GROUP  BY [f].[uid],[f].[folder_id]\n" +
                "          ORDER  BY [date] DESC\n" +
                "          LIMIT - 1\n" +
                "          offset 0)x;\n" +
                "END;";
    }

    /**
     * Builds the after-update trigger on ngagecon by appending four statement strings between a
     * header and END;. The header must stay first and END; last, or the CREATE TRIGGER text does
     * not parse. The body matches ngageTrgInsert, except that one-to-one rows also get is_reminder
     * recomputed and group rows keep their blockStatus.
     */
    public static String ngageTrgUpdate() {
        // The gate reads the trigger_flag row named ngage_trg_update. When that row is missing,
        // the subquery yields NULL, NULL = 1 is not true, and the trigger does nothing.
        String ret = "CREATE TRIGGER IF NOT EXISTS [ngage_trg_update] AFTER UPDATE ON [ngagecon] WHEN (SELECT [status] FROM [trigger_flag] WHERE [trigger_name] = 'ngage_trg_update' limit 1) = 1\n"
                + "BEGIN\n";

        // Patches only contact_favorite, is_lowgrade_user and n_private_status, in cloud rows
        // whose f_xmpp_id (the partner jid stored by the chats triggers) equals this contact. A
        // NULL favorite becomes 0 and a NULL status becomes ''. cloud_json_table and
        // Cloud_json_table name the same table because SQLite identifiers are case-insensitive.
        String file_download_qury = "update cloud_json_table set json_text=json_replace(json_text,'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.n_private_status',IFNULL(new.public_privat_status,'')) where json_extract(json_text,'$.f_xmpp_id')=new.xmpp_jid;\n";

        // Besides the contact fields, this refreshes mediaPath using the three-step name fallback,
        // with 'Anonymous' when all sources are empty. It sets is_reminder to the text '1' when a
        // reminder row has this jid as content_id, and '0' otherwise. After this update
        // is_reminder holds text, while the chats triggers write it as a number. Only Chattype 0
        // rows whose partnerjid equals the contact are touched.
        String im_json_table = "update im_json_table set json_data=json_replace(json_data,'$.avatar',IFNULL(new.avatar,''),'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.public_key_RSA',IFNULL(new.public_key,''),'$.blockStatus',IFNULL(new.block_status,''),'$.isStealthModeOn',IFNULL(new.StealthMode,''),'$.uId',IFNULL(new.uid,''),'$.n_private_status',IFNULL(new.public_privat_status,''),'$.mediaPath',coalesce((select IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) FROM [ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash] where n.xmpp_jid=new.xmpp_jid),'Anonymous'),'$.is_reminder', CAST (COALESCE ((SELECT 1 FROM   [reminder] WHERE  [content_id] = [new].[xmpp_jid] limit 1), 0) AS [varchar] (2))) where partnerjid=new.xmpp_jid and Chattype=0;\n";

        // Matches group rows through the group_sender_db key stored in their JSON, which is the
        // grp_sender of the newest chat the group row was built from. blockStatus is replaced with
        // its own current value, so it stays unchanged. grpSender receives the contact's display
        // name, or 'Anonymous' when all name sources are empty.
        String im_group_table = "update im_json_table set json_data=json_replace(json_data,'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.blockStatus',json_extract(json_data,'$.blockStatus'),'$.n_private_status',IFNULL(new.public_privat_status,''),'$.grpSender',coalesce((select IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) FROM [ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash] where n.xmpp_jid=new.xmpp_jid),'Anonymous')) where json_extract(json_data,'$.group_sender_db')=new.xmpp_jid and Chattype <> 0;\n";

        // Rebuilds the email rows of every mail whose partner contact is this jid. The inner query
        // f covers all qualifying mail, then WHERE u.xmpp_jid = NEW.xmpp_jid keeps only the rows
        // joined to the updated contact. The fields match the other email projections, except that
        // safe_lock is the literal '0', a JSON string, while the messages triggers write the
        // numeric 0 column.
        String email_json_table = "INSERT OR REPLACE INTO [email_json_table]\n" +
                "    ([mid],[uid], \n" +
                "    [folder_id], \n" +
                "    [date], \n" +
                "    [json_data])\n" +
                "    SELECT [id],[uid], \n" +
                "         [folder_id], \n" +
                "         [date], \n" +
                "         JSON_OBJECT ('blink_Status', '0', " +
                "'blink_interval', '0', " +
                "'burn_Status', '0', " +
                "'chat_subject', COALESCE ([chat_subject], ''), " +
                "'delete_status', [deleted], " +
                "'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end," +
                "'email_bcc', (select group_concat(coj.value) from messages ce ,json_tree(ce.bcc_list) coj where ce.id=x.[id] and json_valid(ce.bcc_list)=1 and key='Bcc-MailID'), " +
                "'email_cc', (select group_concat(coj.value) from messages ce ,json_tree(ce.cc_list) coj where ce.id=x.[id] and json_valid(ce.cc_list)=1 and key='Cc-MailID'), " +
                "'email_to', (select group_concat(coj.value) from messages ce ,json_tree(ce.to_list) coj where ce.id=x.[id] and json_valid(ce.to_list)=1 and key='To-MailID'), " +
                "'email_to_list',json(IFNULL(NULLIF(to_list,''),'[]')),'email_cc_list',json(IFNULL(NULLIF(cc_list,''),'[]')),'email_bcc_list',json(IFNULL(NULLIF(bcc_list,''),'[]')),'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') ='' " +
                " THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), " +
                "'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', '0', 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n" +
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
                "                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END " +
                "AS [partnerJid], \n" +
                "                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END " +
                "AS [partner_ngage], \n" +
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
                "                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n" +
                "                  WHERE  ([sender_list] <> '') \n" +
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
                "                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' " +
                "and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])\n" +
                "                 \n" +
                "                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])\n" +
                "          WHERE  [u].[xmpp_jid] = [NEW].[xmpp_jid]\n" +
                "          GROUP  BY [f].[uid],[f].[folder_id]\n" +
                "          ORDER  BY [date] DESC\n" +
                "          LIMIT - 1\n" +
                "          offset 0)x;\n";


        // The three update statements and the email rebuild write disjoint rows (Chattype 0 versus
        // other, and separate tables), so their relative order does not change the result. Each
        // piece must still end with ';' before END; is appended.
        ret += file_download_qury;
        ret += im_json_table;
        ret += im_group_table;
        ret += email_json_table;
        // END; closes the BEGIN opened in the header string.
        ret += "END;";
        return ret;
    }

    /**
     * Returns DDL for downloadmanager, which holds one row per server_url because server_url is
     * the primary key. IF NOT EXISTS makes a repeated run a no-op and leaves an existing table's
     * columns unchanged. status is an integer and data_json is free text, with no further
     * constraint on either.
     */
    public static String createTableDownloadManager() {
        String qry = "";
        qry += "create table if not exists downloadmanager(\n" +
                "server_url text primary key,\n" +
                "localfilepath text,\n" +
                "status integer,\n" +
                "data_json text\n" +
                ")";
        return qry;
    }

}
