/*
 * Produces SQLite statements that keep JSON copies of message, chat, file and contact data in
 * email_json_table, Cloud_json_table, im_json_table and im_chatlist_json in step with their source
 * tables. One statement rebuilds email_json_table for every message at once. The rest create
 * triggers on chats, messages and ngagecon that rebuild or patch only the JSON rows tied to the
 * changed row. The chats triggers upsert chat_delivery_status first, because their later
 * statements read that status back. The chats and ngagecon triggers fire only while trigger_flag
 * holds status 1 under their own name; the two messages triggers carry no such condition.
 */
package yw.wemet.ngageapp.databse.query;

/**
 * Has no fields and only static methods. Each method returns SQL text and runs nothing, so
 * executing it, and having the tables and columns it names in place, falls to the caller. Every
 * trigger script uses CREATE TRIGGER IF NOT EXISTS, so running one again when a trigger of that
 * name already exists leaves the older body in place rather than replacing it.
 */
public class UpdateQueryV2125 {
	// Builds the SQL text that replaces email JSON table rows, selecting and joining message, chat, contact and reminder data.
	public static String insertReplaceEmailJsonTable(){
		// Not tied to any trigger row, so it re-derives the JSON for every message that has a
		// non-empty sender_list and a message_id. Each message is joined to chat rows whose
		// subject is null or one of the listed mail subjects, and INSERT OR REPLACE overwrites
		// rows that collide on a unique key. GROUP BY uid, folder_id folds the several chats rows
		// one message can join into one row, and LIMIT -1 OFFSET 0 places no limit. The to, cc and
		// bcc lists are flattened by stripping quotes, brackets and labels:
		// '[{"To-DispName":"X","To-MailID":"Y"}]' becomes 'X,Y'. A reply_to_list that is empty or
		// invalid JSON is stored as [].
		return "INSERT OR REPLACE INTO [email_json_table]\n" +
				"    ([mid],[uid], \n" +
				"    [folder_id], \n" +
				"    [date], \n" +
				"    [json_data])\n" +
				"    SELECT [id],[uid], \n" +
				"         [folder_id], \n" +
				"         [date], \n" +
				"         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid')\t THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n" +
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
				"          offset 0);";

	}

	// Script for the trigger that refreshes the delivery status and the email, cloud and chat JSON tables after a chat row is inserted.
	public static String chatsInsertTrg(){
		// Fires only while trigger_flag holds status 1 for chats_insert_trg; with no such row the
		// subquery is NULL and the body is skipped. The upsert keys chat_delivery_status on
		// packet_id. For a row with no grp_sender and a subject outside group_joined,
		// add_remove_admin and subject_list, a stored status above the new delivery_status is
		// kept, so 3 then 2 stays 3. For a group row, a stored status above the new one, or a
		// non-zero new status above the stored one, becomes 1: stored 0 and new 2 give 1, while
		// stored 2 and new 2 give 2. All other cases take the new value.
		String sql = "CREATE TRIGGER if not exists [chats_insert_trg] AFTER INSERT "+
			"ON [chats] "+
			"WHEN (SELECT "+
			"[status] "+
			"FROM [trigger_flag] "+
			"WHERE [trigger_name] = 'chats_insert_trg' "+
			"limit 1) = 1 \n"+
			"BEGIN\n"+
			"INSERT INTO [chat_delivery_status]\n"+
			  "  (\n" +
			  "  [packet_id], \n"+
			  "  [status])\n"+
			  "  SELECT \n"+
			  "       [new].[packetid], \n"+
			  "       [new].[delivery_status]\n"+
			"ON CONFLICT\n"+
			  "  ([packet_id])\n"+
			"DO\n"+
			"UPDATE SET\n"+
			  "  [status] = (CASE WHEN (IFNULL ([new].[grp_sender], '') = ''\n"+
			"  AND [new].[subject] NOT IN ('group_joined', 'add_remove_admin'))\n"+
			"  AND [new].[subject] NOT IN (SELECT [value]\n"+
			"FROM   [subject_list])\n"+
			"  AND [status] > CAST ([new].[delivery_status] AS [INT]) THEN [status] WHEN IFNULL ([new].[grp_sender], '') <> ''\n"+
			"  AND ([status] > CAST ([new].[delivery_status] AS [INT])\n"+
			"  OR (CAST ([new].[delivery_status] AS [INT]) <> 0\n"+
			"  AND [status] < CAST ([new].[delivery_status] AS [INT]))) THEN 1 ELSE CAST ([new].[delivery_status] AS [INT]) END);\n"+
			  "INSERT OR REPLACE INTO [email_json_table]\n"+
			"    ([mid],[uid], \n"+ 
			"    [folder_id], \n"+
			"    [date], \n"+
			"    [json_data])\n"+
		"    SELECT [id],[uid], \n"+ 
			"         [folder_id], \n"+
			"         [date], \n"+
			"         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0',"+
					" 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted],"+
					" 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,"+
					"'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), "+
					"'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), "+
					"'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), "+
					"'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0',"+
			" 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '',"+
			" 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''),"+
			" 'from_email', [sender_list],'sender',IFNULL(sender,'')"+",'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END),"+
			" 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') ='' "+
			" THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN"+
			" 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '',"+
			"'xmpp_extra',extra,"+
					" 'safe_lock', '0', 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''),"+
			" 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n"+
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
			"                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message order by id desc limit 1) sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n"+
				   "                  WHERE [m].[message_id] = [NEW].[message] and ([sender_list] <> '') \n"+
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
			"          WHERE  [f].[message_id] = [NEW].[message] \n"+
			"          GROUP  BY [f].[uid],[f].[folder_id]\n"+
			"          ORDER  BY [date] DESC\n"+
		"          LIMIT - 1\n"+
		"          offset 0);\n"+
		"INSERT OR REPLACE INTO [Cloud_json_table] \n"+
		  "  (\n"+
		  "  [mId], \n"+
		  "  [parentid], \n"+
		  "  mRemotePath,\n"+
		"  file_owner,modified,\n"+
		  "  [json_text])\n"+
	"SELECT \n"+
			"\t\t[mId], \n"+
		  "\t\t[mParentId], \n"+
		  "\t\t[mRemotePath],\n"+
		"\t\tfile_owner,modified,\n"+
		  "\t\tJSON_OBJECT ( 'chat_subject', [chat_subject], 'encryptFileKey', [encryptFileKey], 'f_email_id', [f_email_id], "+
		  " 'f_xmpp_id', [f_xmpp_id], 'isLocal_enc', [isLocal_enc], 'isMine', [isMine],'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,"+
		  " 'is_deleted', [is_deleted], 'is_enc', [is_enc], 'is_key', [is_key], 'is_reminder', [is_reminder],"+
		  " 'mCreationTimestamp', [mCreationTimestamp], 'mEtag', [mEtag],  'mId', [mId], 'mIsDownloading',"+
		  " [mIsDownloading], 'mIsFavorite', [mIsFavorite], 'mLastSyncDateForData', [mLastSyncDateForData],"+
		  " 'mLastSyncDateForProperties', [mLastSyncDateForProperties], 'mLength', [mLength],"+
		  " 'mLocalPath', [mLocalPath],'thumbnail',IFNULL(thumbData,''), 'mMimeType', [mMimeType], 'mModifiedTimestamp', [mModifiedTimestamp],"+
		  " 'mModifiedTimestampAtLastSyncForData', [mModifiedTimestampAtLastSyncForData],"+
		  "  'mParentId', [mParentId], 'mPermissions', [mPermissions],"+
		  " 'mPublicLink', [mPublicLink],'cloud_type',[cloud_type],'cloud_version',cloud_version,'cloud_extra',[cloud_extra], 'mRemoteId', [mRemoteId],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''),"+
		  " 'mRemotePath', [mRemotePath],'account_type',c_account_type,'self_privacy_packetid',self_privacy_packetid, 'mShareByLink', [mShareByLink],"+
		  "'private_status',IFNULL(private_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',IFNULL(public_status,''),'n_private_status',IFNULL(public_privat_status,''), 'mShareWithSharee', [mShareWithSharee],"+
		  "'progress_status', [progress_status], 'keep_original_file_cloud',keep_original,'temp_id', [temp_id], 'packetId', [packetId], 'safe_lock', [safe_lock],'f_scramble',scramble_status,'f_lock',chat_lock,'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,''),'is_collaboration',is_collab,'folder_privacy_self',json(IFNULL(folder_privacy_self,'{}')),'folder_privacy_partner',json(IFNULL(folder_privacy_partner,'{}')),'xmpp_extra',extra) AS [json_text]\n"+
		  "FROM   \t(\n"+
			"\t\t\tSELECT \n"+
			"\t\t\t\t'' AS [f_stopCopyForward], \n"+
			"\t\t\t\t'' AS [f_stopScreenshot], \n"+
					"\t\t\t\tIFNULL ([partner_ngage], '') AS [f_xmpp_id], \n"+
			"\t\t\t\t(CASE \n"+
			"\t\t\t\t\tWHEN [content_id] IS NULL THEN '0' \n"+
			"\t\t\t\t\tELSE '1' \n"+
			"\t\t\t\tEND) AS [is_reminder], \n"+
			"\t\t\t\t'' as chat_lock,\n"+
			"\t\t\t\t'' as scramble_status,\n"+
						"\t\t\t\t0 AS [safe_lock],\n"+
			 "\t\t\t\t\n"+
					"\t\t\t\t\n"+
			"\t\t\t\t*\n"+
			"\t\t\tFROM   \t(\n"+
			"\t\t\t\t\t\tSELECT \n"+
					"\t\t\t\t\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}') self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n"+
			  "\t\t\t\t\t\t\t\n"+
			"\t\t\t\t\t\t\tfl.cloud_version,[fl].[modified],is_collab,c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,\n"+
			"\t\t\t\t\t\t\tc.sender,\n"+
					"\t\t\t\t\t\t\tui.value,\n"+
					"\t\t\t\t\t\t\tc.reciever,\n"+
					"\t\t\t\t\t\t\tc.message as message_id, \n"+
					"\t\t\t\t\t\t\tIFNULL([c].subject,'') AS [chat_subject], \n"+
					"\t\t\t\t\t\t\tIFNULL([c].yek,'') AS [encryptFileKey], \n"+
					"\t\t\t\t\t\t\t[fl].file_creator AS [f_email_id], \n"+
					"\t\t\t\t\t\t\t'0' AS [isLocal_enc], \n"+
					"\t\t\t\t\t\t\tcase \n"+
					"\t\t\t\t\t\t\t\twhen [permissions] like '%S%' then '0' \n"+
					"\t\t\t\t\t\t\t\tELSE '1' \n"+
					"\t\t\t\t\t\t\tend AS [isMine], \n"+
					"\t\t\t\t\t\t\tIFNULL([c].[deleted],'0') AS [is_deleted], \n"+
					"\t\t\t\t\t\t\tcase \n"+
					"\t\t\t\t\t\t\t\twhen ([fl].[filename] like '%.siccura' or [fl].[filename] like '%.siccura.html' ) then '1'\n"+
					"\t\t\t\t\t\t\t\twhen ([fl].[isEncrypted] = 'true' or [fl].[isEncrypted]= 1) then '1' \n"+
					"\t\t\t\t\t\t\t\telse '0' \n"+
					"\t\t\t\t\t\t\tend AS [is_enc], \n"+
					"\t\t\t\t\t\t\tCASE \n"+
					"\t\t\t\t\t\t\t\tWHEN content_type like '%DIR%' THEN '1' WHEN IFNULL([yek],'') ='' THEN '0'  \n"+
					"\t\t\t\t\t\t\t\tELSE '1' \n"+
					"\t\t\t\t\t\t\tEND AS [is_key], \n"+
					"\t\t\t\t\t\t\tcase \n"+
					"\t\t\t\t\t\t\t\twhen ([fl].keep_in_sync = 'true' or [fl].keep_in_sync = 1) then '1' \n"+
					"\t\t\t\t\t\t\t\telse '0' \n"+
					"\t\t\t\t\t\t\tend AS [mAvailableOffline], \n"+
			"\t\t\t\t\t\t\tcast([fl].[created] as varchar(10)) AS [mCreationTimestamp], \n"+
					"\t\t\t\t\t\t\tIFNULL([fl].[etag],'') AS [mEtag], \n"+
					"\t\t\t\t\t\t\tIFNULL([fl].[etag_in_conflict],'') AS [mEtagInConflict], \n"+
					"\t\t\t\t\t\t\tcast([fl].[_id] as varchar(10)) AS [mId], \n"+
					"\t\t\t\t\t\t\tcase \n"+
					"\t\t\t\t\t\t\t\twhen ([fl].[is_downloading] = 'true' or [fl].[is_downloading] = 1) then '1' \n"+
					"\t\t\t\t\t\t\t\telse '0' \n"+
					"\t\t\t\t\t\t\tend AS [mIsDownloading], \n"+
					"\t\t\t\t\t\t\tcase \n"+
					"\t\t\t\t\t\t\t\twhen ([fl].[favorite] = 'true' or [fl].[favorite] = 1) then '1' \n"+
					"\t\t\t\t\t\t\t\telse '0' \n"+
				"\t\t\t\t\t\t\tend AS [mIsFavorite], \n"+
					"\t\t\t\t\t\t\tcast([fl].[last_sync_date_for_data] as varchar(10)) AS [mLastSyncDateForData], \n"+
					"\t\t\t\t\t\t\tcast([fl].last_sync_date as varchar(10)) AS [mLastSyncDateForProperties], \n"+
					"\t\t\t\t\t\t\tcast([fl].[content_length] as varchar(10)) AS [mLength], \n"+
					"\t\t\t\t\t\t\tIFNULL([fl].media_path,'') AS [mLocalPath], \n"+
					"\t\t\t\t\t\t\t[fl].content_type AS [mMimeType],ifnull(t.thumbData,'') as thumbData, \n"+
					"\t\t\t\t\t\t\tcast([fl].[modified] as varchar(10)) AS [mModifiedTimestamp], \n"+
					"\t\t\t\t\t\t\tcast([fl].[modified_at_last_sync_for_data] as varchar(10))AS [mModifiedTimestampAtLastSyncForData], \n"+
					"\t\t\t\t\t\t\tcase \n"+
					"\t\t\t\t\t\t\t\twhen ([fl].[update_thumbnail] = 'true' or [fl].[update_thumbnail] = 1) then '1' \n"+
					"\t\t\t\t\t\t\t\telse '0' \n"+
					"\t\t\t\t\t\t\tend AS [mNeedsUpdateThumbnail], \n"+
					"\t\t\t\t\t\t\t'0' AS [mNeedsUpdating], \n"+
					"\t\t\t\t\t\t\tIFNULL([fl].[parent],'0') AS [mParentId], \n"+
					"\t\t\t\t\t\t\tIFNULL([fl].[permissions],'') AS [mPermissions], \n"+
					"\t\t\t\t\t\t\tIFNULL([fl].[public_link],'') AS [mPublicLink], \n"+
					"\t\t\t\t\t\t\t[fl].[remote_id] AS [mRemoteId], \n"+
					"\t\t\t\t\t\t\tIFNULL([fl].[path],'') AS [mRemotePath], \n"+
					"\t\t\t\t\t\t\tcase \n"+
					"\t\t\t\t\t\t\t\twhen ([fl].[share_by_link] = 'true' or [fl].[share_by_link] = 1) then '1' \n"+
					"\t\t\t\t\t\t\t\telse '0' \n"+
					"\t\t\t\t\t\t\tend AS [mShareByLink], \n"+
					"\t\t\t\t\t\t\tcase \n"+
					"\t\t\t\t\t\t\t\twhen ([fl].[shared_via_users] = 'true' or [fl].[shared_via_users] = 1) then '1' \n"+
					"\t\t\t\t\t\t\t\telse '0' \n"+
					"\t\t\t\t\t\t\tend AS [mShareWithSharee], \n"+
					"\t\t\t\t\t\t\tIFNULL(COALESCE(c.packetid,[fl].[file_packet_id]),'') AS [packetId], \n"+
					"\t\t\t\t\t\t\t[fl].[file_creator] AS [file_creator],fl.account_type as c_account_type, \n"+
					"\t\t\t\t\t\t\t[fl].[file_owner],[fl].[cloud_type],IFNULL([fl].[cloud_extra],'') as cloud_extra,IFNULL(c.extra,'') as extra,\n"+
			"\t\t\t\t\t\t\tCASE \n"+
			"\t\t\t\t\t\t\t\tWHEN [c].[sender] IN (SELECT [sender]\n"+
			"\t\t\t\t\t\t\t\t\t\t\t\t\t\tFROM   [chats]\n"+
			"\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHERE  [message] = [fl].[remote_id]) THEN [c].[reciever] \n"+
			"\t\t\t\t\t\t\t\tELSE [c].[sender] \n"+
			"\t\t\t\t\t\t\tEND AS [partnerJid], \n"+
			"\t\t\t\t\t\t\tCASE \n"+
			"\t\t\t\t\t\t\t\tWHEN [c].[sender] IN (SELECT [value]\n"+
			"\t\t\t\t\t\t\t\t\t\t\t\t\t\tFROM   [user_info]\n"+
			"\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHERE  [key_data] = 'jid') THEN [c].[reciever] \n"+
			"\t\t\t\t\t\t\t\tELSE [c].[sender] \n"+
			"\t\t\t\t\t\t\tEND as [partner_ngage],fl.private_status,c.public_status,COALESCE(fl.progress_status,'') as progress_status,COALESCE(fl.temp_id,'') as temp_id,fl.keep_original,(select partner_privacy from chats where case when fl.content_type like '%DIR%' then message=fl.remote_id when fl.content_type not like '%DIR%' then message in (select remote_id from filelist where _id=fl.parent) end order by id desc limit 1) as folder_privacy_partner,(select self_privacy from chats where case when fl.content_type like '%DIR%' then message=fl.remote_id when fl.content_type not like '%DIR%' then message in (select remote_id from filelist where _id=fl.parent) end order by id desc limit 1) as folder_privacy_self\n"+
					"\t\t\t\t\t\tFROM   \n"+
					"\t\t\t\t\t\t\t[filelist] [fl] left join \n"+
					"\t\t\t\t\t\t\t[chats] [c] ON [fl].[remote_id] = [c].[message]  and c.deleted != '1' LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message order by id desc limit 1) sc on (sc.s_message=c.message and sc.s_subject='self_privacy') LEFT JOIN chatThumb as t ON t.packet_id=c.packetID left join \n"+
					"\t\t\t\t\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') where IFNULL(account_type,'') <> '' and IFNULL(remote_id,'') <> '' and [fl].[remote_id] = [NEW].[message] AND [new].[subject] IN ('ocfile', 'ocfile_instant', 'self_privacy', 'blinked')\n"+
					"\t\t\t\t\t\tGROUP  BY \n"+
					"\t\t\t\t\t\t\t[remote_id],[file_owner],path,account_type having max(CASE WHEN [c].[subject] IN ('ocfile', 'ocfile_instant', 'blinked') AND [c].[reciever] = [ui].[value] and (c.cloud_version=fl.cloud_version or c.cloud_version = '0') and c.id IS NOT NULL then c.id else _id end) \n"+
					"\t\t\t\t\t\tORDER  BY [filename],c.time DESC\n"+
					"\t\t\t\t\t) f LEFT JOIN \n"+
					"\t\t\t\t\t\t\n"+
					"\t\t\t\t\t(\n"+
					"\t\t\t\t\t\tSELECT \n"+
					"\t\t\t\t\t\t\t[xmpp_jid], \n"+
					  "\t\t\t\t\t\t\tIFNULL([public_privat_status],'') as public_privat_status,\n"+
					"\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n"+
					"\t\t\t\t\t\t\t[block_status]\n"+
					"\t\t\t\t\t\tFROM   \n"+
			"\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n"+
					"\t\t\t\t\t) u ON ([u].[xmpp_jid] = [partner_ngage]) LEFT JOIN \n"+
			  "\t\t\t\t\t\n"+
			"\t\t\t\t\t[reminder] [r] ON ([f].[mRemoteId] = [r].[content_id])\n"+
			"\t\t\tWHERE  \n"+
			"\t\t\t\t[f].[mRemoteId] = [NEW].[message] AND [new].[subject] IN ('ocfile', 'ocfile_instant', 'self_privacy', 'blinked')\n"+
			"\t\t);\n"+
	"INSERT OR REPLACE INTO im_json_table (\n"+
			"\t[cid],\n"+
			"\t[partnerjid], \n"+
			"    [Chattype], \n"+
			"    [date],\n"+
			"    [json_data]\n"+
			")\n"+
			"select \n"+
			"\tid,\n"+
			"\tpartnerjid,\n"+
			"\t0 as chattype,\n"+
			"\ttime,\n"+
			"\tjson_object\t(\n"+
			"\t\t\t\t\t'isMuted',0,\n"+
			"\t\t\t\t\t'isBlocked',block_status,\n"+
			"\t\t\t\t\t'id',id,\n"+
			"\t\t\t\t\t'subject',subject,\n"+
			"\t\t\t\t\t'message',COALESCE(message,''),\n"+
			"\t\t\t\t\t'datetime',time,\n"+
			"\t\t\t\t\t'readStatus',read_status,\n"+
			"\t\t\t\t\t'deliveryStatus',IFNULL(status,delivery_status),\n"+
			"\t\t\t\t\t'PacketID',packetID,\n"+
			"\t\t\t\t\t'mediaPath',coalesce(contact_username,'Anonymous'),\n"+
			"\t\t\t\t\t'avatar',IFNULL(avatar,''),\n"+
			"\t\t\t\t\t'unreadCounter',unread_count,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'n_private_status',IFNULL(public_privat_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,\n"+
			"\t\t\t\t\t'publicstatus',IFNULL(public_status,''),\n"+
			"\t\t\t\t\t'randomColor',0,\n"+
			"\t\t\t\t\t'sender',sender,\n"+
			"\t\t\t\t\t'reciever',reciever,\n"+
			"\t\t\t\t\t'isProfilePrivacy',0,\n"+		
			"\t\t\t\t\t'isDeleted',deleted,\n"+
			"\t\t\t\t\t'isprivate',0,\n"+			
			"\t\t\t\t\t'flag',IFNULL(CAST(flag as varchar(10)),''),\n"+
			"\t\t\t\t\t'chatId',IFNULL(chatId,''),\n"+
			"\t\t\t\t\t'marketingContact',0,\n"+
			"\t\t\t\t\t'isStealthModeOn',IFNULL(StealthMode,''),\n"+
			"\t\t\t\t\t'public_key_RSA',IFNULL(public_key,''),\n"+
			"\t\t\t\t\t'isScrambleChat',scramble_status ,\n"+
			"\t\t\t\t\t'is_reminder',case when IFNULL(content_id,0)=0 then 0 else 1 end,\n"+
			"\t\t\t\t\t'chatLockStatus',IFNULL(chat_lock,''),\n"+
			"\t\t\t\t\t'selected',0,'self_privacy_packetid',self_privacy_packetid,\n"+
			"\t\t\t\t\t'uId',IFNULL(uid,''),\n"+
			"\t\t\t\t\t'mIsFavorite',im_favorite,'enc_key',(case when yek = '' then null else yek end),\n"+
			"\t\t\t\t\t'blockStatus',IFNULL(block_status,''),\n"+
			"\t\t\t\t\t'coloumnn1',0,'xmpp_extra',IFNULL(extra,''),\n"+
			"\t\t\t\t\t'content_privacy_self',json(self_privacy),\n"+
			"\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')\n"+
			"\t\t\t\t) as data \n"+
			"from \t(\n"+
			"\t\tselect \n"+
					"\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n"+
			"\t\t\t'' as cf_status,\n"+
			"\t\t\t'' as scramble_status,\n"+
			"\t\t\t'' as screenshot_status, \n"+
			"\t\t\t'' as chat_lock,\n"+
			"\t\t\t'' as auto_blink_time, \n"+
			"\t\t\tCOALESCE((SELECT COUNT (*)  FROM   [chats]  WHERE  [read_status] = '0' and subject in ('image','text','video','file','poke','contact','privacy_request','privacy_response')  AND deleted='0' AND [sender] != [ui].[value] AND [sender] IN ([new].[reciever], [new].[sender])),0) as unread_count,\n"+
			"\t\t\t'' as auto_burn_time,\n"+
			"\t\t\tcase \n"+
			"\t\t\t\twhen c.sender = ui.value then c.sender||c.reciever \n"+
			"\t\t\t\telse c.reciever||c.sender \n"+
			"\t\t\tend as concat, \n"+
			"\t\t\t(case \n"+
				"\t\t\t\twhen c.sender = ui.value then c.reciever \n"+
				"\t\t\t\telse c.sender \n"+
			"\t\t\tend) as partnerJid ,\n"+
			"\t\t\tc.*,cds.*,\n"+
			"\t\t\tng.avatar,ng.contact_favorite,is_lowgrade_user, \n"+
			"\t\t\tng.contact_type, \n"+
			"\t\t\tng.contact_username, \n"+
			"\t\t\tng.public_key, \n"+
			"\t\t\tng.block_status,\n"+
			"\t\t\tng.StealthMode,\n"+
			"\t\t\tng.uid,ng.public_privat_status, \n"+
			"\t\t\tr.content_id, \n"+
			"\t\t\tr.reminder_status \n"+
			"\t\tfrom \n"+
			"\t\t\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') LEFT JOIN \n"+
			"\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') LEFT JOIN \n"+
			"\t\t\t(\n"+
			"\t\t\t\t\t\tSELECT \n"+
			"\t\t\t\t\t\t\t[xmpp_jid], \n"+
			"\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n"+
			"\t\t\t\t\t\t\t[block_status],\n"+
			"\t\t\t\t\t\t\tavatar,\n"+
			"\t\t\t\t\t\t\tcontact_type,\n"+
			"\t\t\t\t\t\t\tpublic_key,\n"+
			"\t\t\t\t\t\t\tStealthMode,\n"+
			"\t\t\t\t\t\t\tuid, \n"+
			  "\t\t\t\t\t\t\tpublic_privat_status\n"+
			"\t\t\t\t\t\tFROM   \n"+
			"\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n"+
		  "\t\t\t) ng on (ng.xmpp_jid=partnerJid) LEFT JOIN \n"+
			"\t\t\t \n"+
			"\t\t\treminder r on(partnerJid=r.content_id) LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid \n"+
			"\t\twhere \n"+
			"\t\t\tc.time !=0 and c.deleted != '1'  and c.sender !='(null)' and (IFNULL(c.grp_sender,'') = '' and c.subject not in ('group_joined','add_remove_admin')) /* and concat NOT LIKE '%-otr%' */ \n"+
			"\t\t\tand c.subject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') \n"+
			"\t\t\tAND ((IFNULL ([new].[grp_sender], '') = '') and (CASE WHEN [new].[sender] = [ui].[value] THEN [new].[sender] || [new].[reciever] ELSE [new].[reciever] || [new].[sender] END) = [concat]) ORDER  BY [time] desc limit 1 \n"+
			"\t\t/* order by max(time) desc */  \n"+
			"\t\t)c;\t\t\n"+
			"insert or replace into im_json_table \n"+
			"(\n"+
			"\tcid ,\n"+
			"\tpartnerjid ,\n"+
			"\tChattype ,\n"+
			"\tdate ,\n"+
			"\tjson_data \n"+
			")\n"+
			"SELECT\n"+
			"\tid,\n"+
			"\tgroupName,\n"+
			"\tg_type as chattype,\n"+
			"\t[TIME] as date,\n"+
			"\tjson_object\n"+
			"\t(\n"+
			"\t\t'Thread_jid',IFNULL(groupName,''),\n"+
			"\t\t'sendername',COALESCE(contact_username,'Anonymous'),\n"+
			"\t\t'groupServerName',IFNULL(groupName,''),'group_sender_db',grp_sender,\n"+
			"\t\t'groupJidAvatar',IFNULL(pic,'') ,\n"+
			"\t\t'groupOwner',IFNULL(groupowener,'') ,\n"+
			"\t\t'grp_id',IFNULL(roomid,'') ,\n"+
			"\t\t'groupName',groupname_actual ,\n"+
			"\t\t'Thread_jid',IFNULL(groupName,''),\n"+
			"\t\t'deliveryStatus',IFNULL(status,delivery_status),\n"+
			"\t\t'isStealth',IFNULL(StealthMode,''),\n"+
			"\t\t'copyForwardStatus',cf_status,\n"+
			"\t\t'deleteChatStatus','',\n"+
			"\t\t'scrambleStatus',scramble_status,\n"+
			"\t\t'autoBlinkStatus','', \n"+
			"\t\t'autoSafeStatus','', \n"+
			"\t\t'autoBurnStatus','', \n"+
			"\t\t'autoBlinkTimer',auto_blink_time,\n"+
			"\t\t'autoBurnTimer',auto_burn_time,\n"+
			"\t\t'private_key_RSA','' ,\n"+
			"\t\t'isMuted',IFNULL(group_ismuted,'') ,\n"+
			"\t\t'isBlocked',IFNULL(group_isstop,'') ,\n"+
			"\t\t'id',roomid,\n"+
			"\t\t'subject',subject,\n"+
			"\t\t'datetime',[TIME],\n"+
			"\t\t'mediaPath',groupname_actual,\n"+
			"\t\t'avatar',IFNULL(avatar,'') ,\n"+
			"\t\t'unreadCounter',unread_count,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'n_private_status',IFNULL(public_privat_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,\n"+
			"\t\t'publicstatus',IFNULL(public_status,''),\n"+
			"\t\t'randomColor',0,\n"+
			"\t\t'sender',sender,\n"+
			"\t\t'reciever',reciever,\n"+
			"\t\t'isProfilePrivacy','',\n"+
			"\t\t'isDeleted','',\n"+
			"\t\t'is_grp_private',is_grp_private,\n"+
			"\t\t'flag',IFNULL(CAST(flag as varchar(10)),'') ,\n"+
			"\t\t'grpSender',COALESCE(contact_username,'Anonymous'),'xmpp_extra',IFNULL(extra,''),\n"+
			"\t\t'isStealthModeOn',IFNULL(StealthMode,''),\n"+
			"\t\t'public_key_RSA',IFNULL(public_key,'') ,\n"+
			"\t\t'isScrambleChat',scramble_status,\n"+
			"\t\t'is_reminder',IFNULL(reminder_status,''),\n"+
			"\t\t'chatLockStatus',IFNULL(chat_lock,''),\n"+
			"\t\t'selected',0,'self_privacy_packetid',self_privacy_packetid,\n"+
			"\t\t'mIsFavorite',im_favorite,'enc_key',COALESCE(yek,''),\n"+
			"\t\t'blockStatus',group_isstop,\n"+
			"\t\t'coloumnn1','',\n"+
			"\t\t'id',id,\n"+
			"\t\t'message',COALESCE(message,''),\n"+
			"\t\t'content_privacy_self',json(self_privacy),\n"+
			"\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')\n"+
			"\t\t\t\t) as data \n"+
			"from \t(\n"+
			"\t\tselect \n"+
			"\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value, \t\n"+
			"\t\t\t'' as cf_status,\n"+
			"\t\t\t'' as scramble_status,\n"+
			"\t\t\t'' as screenshot_status, \n"+
			"\t\t\t'' as chat_lock,\n"+
			"\t\t\t'' as auto_blink_time, \n"+
			"\t\t   '' as auto_burn_time,\n"+
			"\t\t\t(case \n"+
				"\t\t\t\twhen c.sender = ui.value then c.sender||c.reciever \n"+
				"\t\t\t\telse c.reciever||c.sender \n"+
			"\t\t\tend) as concat, \n"+
			"\t\t\t(case \n"+
				"\t\t\t\twhen c.sender = ui.value then c.reciever \n"+
				"\t\t\t\telse c.sender \n"+
			"\t\t\tend) as partnerJid ,\n"+
			"\t\t\tCOALESCE((SELECT COUNT (*)  FROM   [chats]  WHERE  [read_status] = '0' and subject in ('image','text','video','file','poke','contact','privacy_request','privacy_response')  AND deleted='0' AND [sender] != [ui].[value] AND [sender] IN ([new].[reciever], [new].[sender])),0) as unread_count,\n"+
			"\t\t\tgl.public_key,\n"+
			"\t\t\tgl.group_isstop,gl.is_grp_private,\n"+
			"\t\t\tgl.group_ismuted,\n"+
			"\t\t\tgl.private_key,\n"+
			"\t\t\tgl.StealthMode,\n"+
			"\t\t\tgl.groupname_actual,\n"+
			"\t\t\tgl.roomid,\n"+
			"\t\t\tgl.groupowener,\n"+
			"\t\t\tgl.groupName,\n"+
			"\t\t\tgl.Avatar ,\n"+
			"\t\t\tc.*,cds.*,\n"+
			"\t\t\tng.avatar,ng.contact_favorite,is_lowgrade_user, \n"+
			"\t\t\tng.contact_type, \n"+
			"\t\t\tng.contact_username, \n"+
			"\t\t\tng.public_key,\n"+
			"\t\t\tng.[avatar] as pic,\n"+
			"\t\t\tng.uid,ng.public_privat_status, \n"+
			"\t\t\tr.content_id, \n"+
			"\t\t\tr.reminder_status,\n"+
			"\t\t\tgl.g_type\n"+
			"\t\tfrom \n"+
			"\t\t\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') LEFT JOIN \n"+
			"\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') LEFT JOIN \n"+
			"\t\t\tgrouplist gl on partnerJid = gl.groupName inner join \t\n"+
			"\t\t\tgroup_name gn on gl.roomid = gn.group_id and gn.xmpp_id=gl.groupowener LEFT JOIN \n"+
			"\t\t\t(\n"+
			"\t\t\t\t\t\tSELECT \n"+
			"\t\t\t\t\t\t\t[xmpp_jid], \n"+
			"\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n"+
			"\t\t\t\t\t\t\t[block_status],\n"+
			"\t\t\t\t\t\t\tavatar,\n"+
			"\t\t\t\t\t\t\tcontact_type,\n"+
			"\t\t\t\t\t\t\tpublic_key,\n"+
			"\t\t\t\t\t\t\tStealthMode,\n"+
			"\t\t\t\t\t\t\tuid, \n"+
			  "\t\t\t\t\t\t\tpublic_privat_status\n"+
			"\t\t\t\t\t\tFROM   \n"+
			"\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n"+
		  "\t\t\t) ng on (ng.xmpp_jid=grp_sender) LEFT JOIN \n"+
			"\t\t\t\n"+
			"\t\t\treminder r on(partnerJid=r.content_id) LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid \n"+
			"\t\twhere \n"+
			"\t\t\tc.time !=0 and c.deleted != '1'  and c.sender !='(null)' and (ifnull(c.grp_sender,'') <> '') /* and concat NOT LIKE '%-otr%' */ and \n"+
			"\t\t\tc.subject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') and \n"+
			"\t\t\t(ng.public_privat_status = '0' OR ng.public_privat_status is null OR ng.public_privat_status = 0) /*and \n"+
			"\t\t\t(ng.block_status = 0 OR ng.block_status is null )*/ and \n"+
			"\t\t\t(ng.StealthMode != 2 OR ng.StealthMode is null) AND ((IFNULL ([new].[grp_sender], '') <> '') and (CASE WHEN [new].[sender] = [ui].[value] THEN [new].[sender] || [new].[reciever] ELSE [new].[reciever] || [new].[sender] END) = [concat]) ORDER  BY [time] desc limit 1\n"+
			"\t\t/* order by max(time) desc */ \n"+
			"\t)c;\n"+ 
	   "INSERT OR REPLACE INTO [im_chatlist_json]\n"+
			"    (\n"+
			"    [c_id], \n"+
			"    [sender], \n"+
			"    reciever,packetid, \n"+
			"    grp_sender,date, \n"+
			"    [json_data])\n"+
			"select \n"+
			"\tid,\n"+
			"\tsender ,\n"+
			"\treciever,packetid,\n"+
			"\tgrpsender,\n"+
			"\tchattime,\n"+
			"\tjson_object\n"+
			"\t(\n"+
			"\t\t'groupServerName',IFNULL(grpservername,''),\n"+
			"\t\t'subject',subject,\n"+
			"\t\t'id',id,\n"+
			"\t\t'sender',sender ,\n"+
			"\t\t'ismine',IFNULL(ismine,''),\n"+
			"\t\t'reciever',reciever,\n"+
			"\t\t'extract',extract,\n"+
			"\t\t'chattime',chattime,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),\n"+
			"\t\t'displaytime',displaytime,\n"+
			"\t\t'utctime',utctime,\n"+
			"\t\t'isencrypted',isencrypted,\n"+
			"\t\t'mIsFavorite',im_favorite,'enc_key',IFNULL(enc_key,''),\n"+
			"\t\t'cryptkey',IFNULL(cryptkey,''),\n"+
			"\t\t'message',COALESCE(message,''),\n"+
			"\t\t'readstatus',readstatus,\n"+
			"\t\t'deliverystatus',deliverystatus,'xmpp_extra',extra,\n"+
			"\t\t'packetid',packetid,\n"+
			"\t\t'publicstatus',publicstatus,'c_private_status',IFNULL(publicstatus,''),'metadata',metadata,\n"+
			"\t\t'grpSender',grpsender,\n"+
			"\t\t'isseen',readstatus,\n"+
			"\t\t'dummytimestamp',chattime ,\n"+
			"\t\t'blinkinterval',blinkinterval,\n"+
			"\t\t'schedulestatus',schedulestatus,\n"+
			"\t\t'flag',IFNULL(CAST(flag as varchar(10)),'') ,'self_privacy_packetid',self_privacy_packetid,\n"+
			"\t\t'show',show,\n"+
			"\t\t'filesize',filesize,\n"+
			"\t\t'chattype',chattype,\n"+
			"\t\t'blink_status',auto_blink_time,\n"+
			"\t\t'burn_status',auto_burn_time,'burn_interval',auto_burn_time,\n"+
			"\t\t'f_lock',chat_lock ,\n"+
			"\t\t'f_scramble',scramble_status,\n"+
			"\t\t'f_screenshot',screenshot_status ,\n"+
			"\t\t'f_stopcopyforward',cf_status ,\n"+
			"\t\t'safe_lock',mark_as_safe ,\n"+
			"\t\t'thumbnail',IFNULL(thumbData,''),\n"+
			"\t\t'encrypted_mediapath',IFNULL(mediaLocalPath,''),\n"+
			"\t\t'mediapath',IFNULL(mediaLocalPath,''),\n"+
			"\t'content_privacy_self',json(self_privacy),\n"+
			"\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,''), 'privacy_bubble',privacy_bubble,'reply_chat_bubble', JSON_REPLACE ([reply_bubble], '$.reply_chat_bubble', '{}')) AS [json_db_data] FROM   (SELECT JSON (COALESCE ((SELECT [json_data] FROM [im_chatlist_json] WHERE JSON_VALID ([c].[extra]) = 1 AND [packetid] = JSON_EXTRACT ([c].[extra], '$.reply_packet_id')), '{}')) AS [reply_bubble],JSON (COALESCE ((SELECT '['||group_concat([json_data])||']' FROM [im_chatlist_json] WHERE JSON_VALID ([c].[extra]) = 1 AND [packetid] = JSON_EXTRACT ([c].[extra], '$.ref_packet_id')), '[]')) AS privacy_bubble, \n"+
			"\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n"+
			"\t\t\t(case when IFNULL(c.grp_sender,'')<> '' then (case \n"+
				"\t\t\t\twhen sender in (ui.value) then c.reciever \n"+
				"\t\t\t\telse c.sender \n"+
			"\t\t\tend) else '' end) as grpservername,c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,\n"+
			"\t\t\tui.value,\n"+
			"\t\t\tc.subject ,\n"+
			"\t\t\tc.id,\n"+
			"\t\t\tc.sender,\n"+
			"\t\t\t'' as ismine,IFNULL(c.metadata,'') as metadata,\n"+
			"\t\t\tc.reciever,\n"+
			"\t\t\tc.time as chattime,c.im_favorite,\n"+
			"\t\t\tstrftime('%H:%M',DATETIME(ROUND(c.time / 1000), 'unixepoch','localtime')) as displaytime,\n"+
			"\t\t\tstrftime('%Y-%m-%dT%H:%M:%fZ',DATETIME(ROUND(c.time / 1000), 'unixepoch')) as utctime,\n"+
			"\t\t\t'' as extract,\n"+
			"\t\t\t'' as schedulestatus,\n"+
			"\t\t\t[c].[is_encrypted] AS [isencrypted], \n"+
			"\t\t\treplace([c].[yek],'',null) AS [enc_key], \n"+
			"\t\t\t'' as cryptkey,\n"+
			"\t\t\tc.message,\n"+
			"\t\t\tc.read_status as readstatus,\n"+
			"\t\t\tIFNULL(cds.status,c.delivery_status) as deliverystatus,IFNULL(c.extra,'') as extra,\n"+
			"\t\t\tc.packetid as packetid,\n"+
			"\t\t\tc.public_status as publicstatus,\n"+
			"\t\t\tc.grp_sender as grpsender,\n"+
			"\t\t\tc.blink_interval as blinkinterval,\n"+
			"\t\t\tc.flag,\n"+
			"\t\t\tc.show,\n"+
			"\t\t\tifnull(c.mediaLocalPath,'') as mediaLocalPath,\n"+
			"\t\t\tc.file_size as filesize,\n"+
			"\t\t\t'' as chattype,\n"+
			"\t\t\tifnull(t.thumbData,'') as thumbData, \n"+
			"\t\t\t'' as playtime,\n"+
			"\t\t\tcase \n"+
			"\t\t\t\twhen sender in (ui.value) then c.reciever \n"+
			"\t\t\t\telse c.sender \n"+
			"\t\t\tend as partnerid ,\n"+
			"\t\t\t'' as cf_status,\n"+
			"\t\t\t'' as scramble_status,\n"+
			"\t\t\t'' scramble_type,\n"+
			"\t\t\t'' as screenshot_status,\n"+
			"\t\t\t'' as chat_lock,\n"+
			"\t\t\t'' chat_lock_type,\n"+
			"\t\t\t'' as auto_expire_time,\n"+
			"\t\t\t'' as auto_blink_time,\n"+
			"\t\t\t'' as mark_as_safe,\n"+
			"\t\t\t'' as auto_burn_time,\n"+
			"\t\t\t'' burn_type\t\n"+
			"          FROM   [chats] [c] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy')\n"+
			"                 LEFT JOIN [chatThumb] AS [t] ON [c].[packetID] = [t].[packet_id]\n"+
				"                 LEFT JOIN [user_info] [ui] ON ([ui].[value] = [c].[sender] AND [ui].[key_data] = 'jid')\n"+
				"           LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid where (case when ifnull(c.grp_sender,'') = '' then subject not in ('group_joined','add_remove_admin') else 1=1 end) and c.deleted != '1' and\n"+
				"\t\t\t\t\t (CASE WHEN [new].[subject] = 'self_privacy' THEN [c].[packetid] = [new].[message] ELSE [c].[id] = [new].[id] END) \n"+
				"\t\t\t\t\tAND [subject] NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract')\n"+
				"                   \n"+
				"                  /* AND [deleted] <> '1'*/                   \n"+
				"          GROUP  BY [c].[packetid]\n"+
				"          )c;\n"+
			"END;";

		// The body runs its statements in order. The chat_delivery_status upsert comes first, so
		// the im_json_table and im_chatlist_json rows built afterwards see the merged status
		// through IFNULL(cds.status, delivery_status). The email rebuild touches only messages
		// whose message_id equals NEW.message and takes the newest self_privacy chat by id. The
		// cloud rebuild runs only for subjects ocfile, ocfile_instant, self_privacy or blinked.
		// im_chatlist_json picks the chat with packetid NEW.message for a self_privacy row and id
		// NEW.id otherwise. It copies a quoted reply from an already stored im_chatlist_json row,
		// so a reply written before its target gets {}.
		return sql;
	}

	/**
	 * Builds the SQL that creates the chats_update_trg trigger, which refreshes the delivery status
	 * and the cloud, chat list and e-mail JSON tables after a row in chats is updated.
	 */
	public static String chatsUpdateTrg() {

		// Runs only while trigger_flag holds status 1 for chats_update_trg and the updated row's
		// deleted is not '1', so marking a chat deleted refreshes none of the tables. After the
		// same delivery-status upsert, the body rebuilds Cloud_json_table, the two im_json_table
		// summaries, im_chatlist_json and, last, email_json_table. In cloud rows, flags stored as
		// 'true' or 1 become '1', else '0'. isMine is '0' when permissions contain S. is_key is
		// '1' for any DIR content type and otherwise shows whether yek is non-empty. Folder
		// privacy comes from the newest chat for the folder itself, or for a file's parent.
		String chatsUpdateTrg =
				"CREATE TRIGGER if not exists " +
						" [chats_update_trg] AFTER UPDATE ON [chats] WHEN (SELECT [status] FROM [trigger_flag] WHERE [trigger_name] = \'chats_update_trg\' limit 1) = 1 and new.deleted != '1' \n" +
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
						"\t\t\t\t\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') where IFNULL(account_type,'') <> '' and IFNULL(remote_id,'') <> '' and [fl].[remote_id] = [NEW].[message] AND [new].[subject] IN ('ocfile', 'ocfile_instant', 'self_privacy', 'blinked')\n" +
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
						"\t\t);\t\t\n" +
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
						"         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n" +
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
						"          offset 0);\n" +
						"END;";

		// In the one-to-one im_json_table statement, concat orders a pair as own jid then partner.
		// With own jid A, a chat from B to A and one from A to B both give AB, and the newest
		// non-deleted chat with NEW's concat becomes the row for partner B. unread_count counts
		// unread, undeleted chats of the listed subjects sent by either party of NEW but not by
		// the own jid. The group statement drops rows with no matching group_name entry, a
		// public_privat_status other than 0 or null, or StealthMode 2. For chat times stored as
		// integers, 1999 / 1000 gives 1 second before formatting.
		return chatsUpdateTrg;
	}

	// Trigger that rebuilds the row's JSON in email_json_table after a message is updated.
	public static String messagesUpdateTrg() {
		// Has no WHEN condition, so unlike the chats and ngagecon triggers it runs on every update
		// of messages, whatever trigger_flag says. Only the updated message's row is rebuilt,
		// matched by id in both the inner and the outer query, and the newest self_privacy chat
		// for NEW.message_id supplies the privacy fields. deleted takes the chat's value unless
		// that is '0' or null, so a chat with deleted '1' marks the mail deleted even when
		// messages holds 0. f_stopCopyForward is 1 when the mail is unencrypted or the chat sender
		// is the own jid, and otherwise the '' placeholder cf_status.
		return "CREATE TRIGGER if not exists  [messages_update_trg] AFTER UPDATE ON [messages] \n" +
				"BEGIN\n" +
				"  INSERT OR REPLACE INTO [email_json_table]\n" +
				"    ([mid],[uid], \n" +
				"    [folder_id], \n" +
				"    [date], \n" +
				"    [json_data])\n" +
				"    SELECT [id],[uid], \n" +
				"         [folder_id], \n" +
				"         [date], \n" +
				"         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'" + '\"' + "',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'" + '\"' + "',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'" + '\"' + "',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n" +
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
				"END;\n";
	}

	// Trigger that writes the row's JSON into email_json_table after a message is inserted.
	public static String messagesInsertTrg() {
		// Same statement as the update trigger, fired for each inserted message and filtered to
		// NEW.id, with no trigger_flag check. If no chats row joins, the chat-derived fields come
		// out null and the subject test passes through c.subject IS NULL. f_name uses sender_name
		// after '' and 'null' are turned into null, and falls back to sender_list. The preview is
		// used only when a chat message exists and the preview is valid JSON, else '{}', so
		// meta_owner_id and meta_creater_id read '' in that case. is_attachment is 0 for a null or
		// zero attachment_count and 1 otherwise.
		return "CREATE TRIGGER if not exists  [messages_insert_trg] AFTER INSERT ON [messages] FOR EACH ROW\n" +
				"BEGIN\n" +
				"  INSERT OR REPLACE INTO [email_json_table]\n" +
				"    ([mid],[uid], \n" +
				"    [folder_id], \n" +
				"    [date], \n" +
				"    [json_data])\n" +
				"    SELECT [id],[uid], \n" +
				"         [folder_id], \n" +
				"         [date], \n" +
				"         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'" + '\"' + "',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'" + '\"' + "',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'" + '\"' + "',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n" +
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
	 * Returns the script for ngage_trg_insert, which runs after a row is added to ngagecon while
	 * trigger_flag holds status 1 for that name. It pushes the new contact's values into JSON
	 * already stored for that contact and rebuilds the email rows whose partner is that contact.
	 */
	public static String ngageTrgInsert() {
		// json_replace changes only keys already present, so these updates refresh existing JSON
		// and never add fields. Cloud rows match on their f_xmpp_id, one-to-one im rows (Chattype
		// 0) on partnerjid, and group im rows on the stored group_sender_db. The display name is
		// user_name, then contact_username, then the data column of the device_detail join, then
		// 'Anonymous'. The email rebuild scans all messages and keeps those whose partner matches
		// NEW.xmpp_jid through the contact join, writing safe_lock as the string '0'.
		return "CREATE TRIGGER IF NOT EXISTS [ngage_trg_insert] "
				+ "AFTER INSERT ON [ngagecon] "
				+ "WHEN (SELECT [status] FROM [trigger_flag] WHERE  [trigger_name] = 'ngage_trg_insert' limit 1) = 1\n"
				+ "BEGIN\n"
				+ "update cloud_json_table set json_text=json_replace(json_text,'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.n_private_status',IFNULL(new.public_privat_status,'')) where json_extract(json_text,'$.f_xmpp_id')=new.xmpp_jid;\n"
				+ "update im_json_table set json_data=json_replace(json_data,'$.avatar',IFNULL(new.avatar,''),'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.public_key_RSA',IFNULL(new.public_key,''),'$.blockStatus',IFNULL(new.block_status,''),'$.isStealthModeOn',IFNULL(new.StealthMode,''),'$.uId',IFNULL(new.uid,''),'$.n_private_status',IFNULL(new.public_privat_status,''),'$.mediaPath',coalesce((select IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) FROM [ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash] where n.xmpp_jid=new.xmpp_jid),'Anonymous')) where partnerjid=new.xmpp_jid and Chattype=0;\n"
				+ "update im_json_table set json_data=json_replace(json_data,'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.blockStatus',IFNULL(new.block_status,''),'$.n_private_status',IFNULL(new.public_privat_status,''),'$.grpSender',coalesce((select IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) FROM [ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash] where n.xmpp_jid=new.xmpp_jid),'Anonymous')) where json_extract(json_data,'$.group_sender_db')=new.xmpp_jid and Chattype <> 0;\n"
				+ "INSERT OR REPLACE INTO [email_json_table]\n"
				+ "    ([mid],[uid], \n"
				+ "    [folder_id], \n"
				+ "    [date], \n"
				+ "    [json_data])\n"
				+ "    SELECT [id],[uid], \n"
				+ "         [folder_id], \n"
				+ "         [date], \n"
				+ "         JSON_OBJECT ("
				+ "'blink_Status', '0', "
				+ "'blink_interval', '0', "
				+ "'burn_Status', '0', "
				+ "'chat_subject', COALESCE ([chat_subject], ''), "
				+ "'delete_status', [deleted], "
				+ "'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), "
				+ "'f_ScrambleEmail', [scramble_status], "
				+ "'f_avatar', '', "
				+ "'f_block_status', '0', "
				+ "'f_emailLock', [chat_lock], "
				+ "'f_name', COALESCE (sender_name, [sender_list]), "
				+ "'f_number', '', "
				+ "'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), "
				+ "'f_user_id', '', "
				+ "'f_xmpp_id', IFNULL ([partner_ngage], ''), "
				+ "'from_email', [sender_list],"
				+ "'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), "
				+ "'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), "
				+ "'is_deleted', [deleted], "
				+ "'is_enc', [encrypted], "
				+ "'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), "
				+ "'is_read', [read], "
				+ "'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), "
				+ "'mail_uid', [uid],"
				+ "'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, "
				+ "'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, "
				+ "'message_no', '','xmpp_extra',extra, "
				+ "'safe_lock', '0', "
				+ "'sender_email', [sender_list],'packet_id',packet_id, "
				+ "'subject', COALESCE ([subject], ''), "
				+ "'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n"
				+ "  FROM   (SELECT \n"
				+ "                 '' AS [cf_status], \n"
				+ "                 '' AS [scramble_status], \n"
				+ "                 '' AS [screenshot_status], \n"
				+ "                 '' AS [chat_lock], \n"
				+ "\t\t\t\t 0 AS [safe_lock],\n"
				+ "                 [f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,\n"
				+ "                 CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, \n"
				+ "                 [r].[content_id], \n"
				+ "                 [r].[reminder_status]\n"
				+ "          FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n"
				+ "\t\t\t\t\t\t(select value from user_info where key_data='jid' limit 1) as value,\n"
				+ "                         CASE WHEN [c].[sender] IN (SELECT [sender]\n"
				+ "                         FROM   [chats]\n"
				+ "                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], \n"
				+ "                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], \n"
				+ "                         [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], \n"
				+ "                         COALESCE(NULLIF([c].[deleted],'0'),[m].[deleted]) as deleted, \n"
				+ "                         [m].[folder_id], \n"
				+ "                         NULLIF(NULLIF([m].[sender_name],''),'null') as sender_name, \n"
				+ "                         [m].[uid], \n"
				+ "                         [m].[subject], \n"
				+ "                         [m].[date], \n"
				+ "                         [m].[flags], \n"
				+ "                         case when sender_list like '%;%' then SUBSTR(sender_list,INSTR(sender_list,';'),-(INSTR(sender_list,';')+2)) else sender_list end as sender_list, \n"
				+ "                         [m].[to_list], \n"
				+ "                         [m].[cc_list], \n"
				+ "                         [m].[bcc_list], \n"
				+ "                         [m].[reply_to_list], \n"
				+ "                         [m].[attachment_count], \n"
				+ "                         COALESCE([m].[message_id],'') as message_id, \n"
				+ "                         [m].[empty], \n"
				+ "                         [m].[read], \n"
				+ "                         [m].[flagged], \n"
				+ "                         [m].[answered], \n"
				+ "                         [m].[forwarded], \n"
				+ "                         [m].[message_part_id], \n"
				+ "                         [m].[encrypted], \n"
				+ "                         [m].[isServerUpdate],m.private_status,c.public_status,m.m_favorite, \n"
				+ "                         [c].[blink_interval], \n"
				+ "                         [c].[deleted] AS [chat_deleted], \n"
				+ "                         [c].[yek], \n"
				+ "                         [c].[subject] AS [chat_subject],COALESCE(packetid,'') as packet_id, \n"
				+ "                         [c].[sender], \n"
				+ "                         [c].[reciever],c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,IFNULL(c.extra,'') as extra\n"
				+ "                  FROM   [messages] [m]\n"
				+ "                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n"
				+ "                  WHERE  ([sender_list] <> '') \n"
				+ "                           AND ([c].[subject] IS NULL\n"
				+ "                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))\n"
				+ "                           AND [message_id] IS NOT NULL\n"
				+ "                  GROUP  BY [m].[uid],[m].[folder_id]) f\n"
				+ "                 \n"
				+ "                 LEFT JOIN (\n"
				+ "                  SELECT \n"
				+ "                         [xmpp_jid], \n"
				+ "\t\t\t\t\t\t IFNULL(public_privat_status,'') as public_privat_status,\n"
				+ "                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n"
				+ "                         [block_status]\n"
				+ "                  FROM   [ngagecon] [n]\n"
				+ "                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])\n"
				+ "                 \n"
				+ "                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])\n"
				+ "          WHERE  [u].[xmpp_jid] = [NEW].[xmpp_jid]\n"
				+ "          GROUP  BY [f].[uid],[f].[folder_id]\n"
				+ "          ORDER  BY [date] DESC\n"
				+ "          LIMIT - 1\n"
				+ "          offset 0);\n"
				+ "END;";
	}

	// Builds the SQL text of a trigger that runs after updates to the ngagecon table
	// and refreshes the related JSON data of the cloud, IM and email tables.
	public static String ngageTrgUpdate() {
		// Follows the same steps as the insert trigger, with two differences in the im updates.
		// One-to-one rows also get is_reminder: the string '1' when a reminder row has
		// NEW.xmpp_jid as content_id, and '0' otherwise. Group rows rewrite blockStatus with the
		// value they already hold, so it stays as it was while the other keys are refreshed. The
		// cloud and email refreshes match on NEW.xmpp_jid, so each contact update rewrites every
		// matching cloud row and rebuilds every email row for that partner.
		return "CREATE TRIGGER IF NOT EXISTS [ngage_trg_update] AFTER UPDATE ON [ngagecon] WHEN (SELECT [status] FROM [trigger_flag] WHERE [trigger_name] = 'ngage_trg_update' limit 1) = 1\n" +
				"BEGIN\n" +
				"update cloud_json_table set json_text=json_replace(json_text,'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.n_private_status',IFNULL(new.public_privat_status,'')) where json_extract(json_text,'$.f_xmpp_id')=new.xmpp_jid;\n" +
				"update im_json_table set json_data=json_replace(json_data,'$.avatar',IFNULL(new.avatar,''),'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.public_key_RSA',IFNULL(new.public_key,''),'$.blockStatus',IFNULL(new.block_status,''),'$.isStealthModeOn',IFNULL(new.StealthMode,''),'$.uId',IFNULL(new.uid,''),'$.n_private_status',IFNULL(new.public_privat_status,''),'$.mediaPath',coalesce((select IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) FROM [ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash] where n.xmpp_jid=new.xmpp_jid),'Anonymous'),'$.is_reminder', CAST (COALESCE ((SELECT 1 FROM   [reminder] WHERE  [content_id] = [new].[xmpp_jid] limit 1), 0) AS [varchar] (2))) where partnerjid=new.xmpp_jid and Chattype=0;\n" +
				"update im_json_table set json_data=json_replace(json_data,'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.blockStatus',json_extract(json_data,'$.blockStatus'),'$.n_private_status',IFNULL(new.public_privat_status,''),'$.grpSender',coalesce((select IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) FROM [ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash] where n.xmpp_jid=new.xmpp_jid),'Anonymous')) where json_extract(json_data,'$.group_sender_db')=new.xmpp_jid and Chattype <> 0;\n" +
				"INSERT OR REPLACE INTO [email_json_table]\n" +
				"    ([mid],[uid], \n" +
				"    [folder_id], \n" +
				"    [date], \n" +
				"    [json_data])\n" +
				"    SELECT [id],[uid], \n" +
				"         [folder_id], \n" +
				"         [date], \n" +
				"         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (sender_name, [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', '0', 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n" +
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
				"          offset 0);\n" +
				"END;";
	}

}
