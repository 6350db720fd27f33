package yw.wemet.ngageapp.databse.query;

public class UpdateQueryV2120
{

	/**
	 * Builds the statement that fills email_json_table with one JSON row per message,
	 * combining message, chat, contact and reminder data.
	 */
	public static String insertReplaceEmailJsonTable(){
		StringBuilder query=new StringBuilder();
		query.append("INSERT OR REPLACE INTO [email_json_table]\n");
		query.append("    ([mid],[uid], \n");
		query.append("    [folder_id], \n");
		query.append("    [date], \n");
		query.append("    [json_data])\n");
		query.append("    SELECT [id],[uid], \n");
		query.append("         [folder_id], \n");
		query.append("         [date], \n");
		// Each address list has its quote marks, the '[{', '},{' and '}]' wrappers and the
		// DispName/MailID labels stripped, so a stored list of objects becomes one flat
		// comma-separated string. A NULL list stays NULL in the JSON.
		query.append("         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',IFNULL(reply_to_list,''),'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (COALESCE(sender_name,[contact_username]), [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid')\t THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') ='' " );
		// is_reminder is 1 exactly when the reminder join found a row, because content_id comes
		// only from that LEFT JOIN.
		query.append(" THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n");

		query.append("  FROM   (SELECT \n");
		query.append("                 '' AS [cf_status], \n");
		query.append("                 '' AS [scramble_status], \n");
		query.append("                 '' AS [screenshot_status], \n");
		query.append("                 '' AS [chat_lock],\n");
		// These constant columns give the outer JSON_OBJECT fixed values for keys that have no
		// source table in this query.
		query.append("\t\t\t\t 0 AS [safe_lock],\t\t\t\t \n");
		query.append("                 [f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,\n");
		// A contact name stored as text starting with 'null' is turned into NULL. f_name then
		// falls through to sender_name and finally to sender_list.
		query.append("                 CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, \n");
		query.append("                 [r].[content_id], \n");
		query.append("                 [r].[reminder_status]\n");
		query.append("          FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n");
		query.append("\t\t\t\t\t\t(select value from user_info where key_data='jid' limit 1) as value,\n");
		query.append("                         CASE WHEN [c].[sender] IN (SELECT [sender]\n");
		query.append("                         FROM   [chats]\n");
		query.append("                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], \n");
		// partner_ngage is the other side of the chat as seen from the local jid. It is the key
		// used to join the ngagecon contact below, so a wrong side would attach the wrong contact.
		query.append("                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], \n");
		// preview is kept only when the chat has a message and preview parses as JSON. Otherwise
		// it is '{}', so the json_extract calls above never see invalid text.
		query.append("                         [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], \n");
		// A chat-level deleted flag of '0' or NULL falls back to the message's own flag, and any
		// other chat value wins.
		query.append("                         COALESCE(NULLIF([c].[deleted],'0'),[m].[deleted]) as deleted, \n");
		query.append("                         [m].[folder_id], \n");
		query.append("                         NULLIF(NULLIF([m].[sender_name],''),'null') as sender_name, \n");
		query.append("                         [m].[uid], \n");
		query.append("                         [m].[subject], \n");
		query.append("                         [m].[date], \n");
		query.append("                         [m].[flags], \n");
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
		// This second join picks up the 'self_privacy' chat row for the same message, so its
		// privacy data can be attached to the mail row. The filter below admits only the listed
		// chat subjects.
		query.append("                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n");
		query.append("                  WHERE  ([sender_list] <> '') \n");
		query.append("                           AND ([c].[subject] IS NULL\n");
		query.append("                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract'))\n");
		query.append("                           AND [message_id] IS NOT NULL\n");
		// Grouping by uid and folder_id collapses the duplicates from the chat joins to one row
		// per mail. Columns not in the group come from an arbitrary row of the group.
		query.append("                  GROUP  BY [m].[uid],[m].[folder_id]\n");
		query.append("\t\t\t\t) f\n");
		query.append("                 \n");
		query.append("                 LEFT JOIN (\n");
		query.append("                  SELECT \n");
		query.append("                         [xmpp_jid],\n");
		query.append("\t\t\t\t\t\tIFNULL(public_privat_status,'') as public_privat_status,\n");
		query.append("                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n");
		query.append("                         [block_status]\n");
		query.append("                  FROM   [ngagecon] [n]\n");
		// Device details are joined only for contacts whose cloud_id is empty or '0'.
		query.append("                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])\n");
		query.append("                 \n");
		query.append("                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])\n");
		// A second grouping removes duplicates brought in by contact or reminder matches. Each
		// (uid, folder_id) key yields at most one row to INSERT OR REPLACE.
		query.append("          GROUP  BY [f].[uid],[f].[folder_id]\n");
		query.append("          ORDER  BY [date] DESC\n");
		// LIMIT -1 means no row limit in SQLite, and offset 0 skips nothing.
		query.append("          LIMIT - 1\n");
		query.append("          offset 0);");

		return query.toString();
	}
}
