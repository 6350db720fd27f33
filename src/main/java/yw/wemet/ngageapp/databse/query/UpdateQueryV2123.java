/*
 * Builds SQLite statements, as plain Java strings, that keep four JSON cache tables
 * (email_json_table, Cloud_json_table, im_json_table and im_chatlist_json) and the
 * chat_delivery_status table in step with the messages, chats, filelist and ngagecon tables. Five
 * methods return bulk INSERT OR REPLACE statements that rebuild a whole cache from the source
 * tables. The other five return CREATE TRIGGER IF NOT EXISTS statements that redo the same
 * projections for only the rows an insert or update touches; three of those triggers run only
 * while a trigger_flag row allows them. Nothing is executed here and no state is kept, and each
 * string repeats the shared SELECT blocks, so a column change must be made in every copy. Because
 * of IF NOT EXISTS, a trigger that already exists keeps its old body.
 */
package yw.wemet.ngageapp.databse.query;

/**
 * Has no fields; every member is a static method that only builds and returns a String, so calling
 * one changes nothing in the database until the caller executes the text, and the methods can be
 * called in any order and any number of times.
 */
public class UpdateQueryV2123 {

    /**
     * Builds an SQL statement that inserts or replaces rows of email_json_table
     * from messages joined with chats, contacts and reminders.
     */
    public static String insertReplaceEmailJsonTable() {
        // The statement is assembled piece by piece, and each append carries its own newline,
        // which SQLite treats as whitespace, so the words of adjacent pieces never run together.
        StringBuilder sb = new StringBuilder();

        // INSERT OR REPLACE deletes any existing email_json_table row that clashes on a unique or
        // primary key and writes the new one, so running the statement again refreshes rows in
        // place instead of failing; cached rows whose mail no longer qualifies are not removed by
        // it.
        sb.append("INSERT OR REPLACE INTO [email_json_table]\n");
        sb.append("    ([mid],[uid], \n");
        sb.append("    [folder_id], \n");
        sb.append("    [date], \n");
        sb.append("    [json_data])\n");
        // mid takes messages.id, so each cache row belongs to one messages row; date is stored as
        // a plain column as well as inside the JSON under the timestamp key.
        sb.append("    SELECT [id],[uid], \n");
        sb.append("         [folder_id], \n");
        sb.append("         [date], \n");
        // Constant keys such as blink_Status, f_avatar, f_block_status and f_number always get
        // fixed values. reply_to_list is stored as real JSON: NULL or '' becomes '[]', text that
        // json_valid rejects also becomes an empty array, and valid text goes through json() so it
        // nests as an array rather than a quoted string. f_name is the first non-null of
        // contact_username, sender_name and sender_list. f_stopCopyForward is 1 when the mail is
        // unencrypted or its chat sender is the local jid, and otherwise cf_status, which the
        // outer select fixes at ''.
        sb.append("         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (COALESCE([contact_username],sender_name), [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid')\t THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') ='' " +
                " THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n");
        // The outer derived table adds constant placeholder columns, then all columns of f plus
        // the contact and reminder columns, so the JSON step above can read every name without a
        // table prefix.
        sb.append("  FROM   (SELECT \n");
        sb.append("                 '' AS [cf_status], \n");
        sb.append("                 '' AS [scramble_status], \n");
        sb.append("                 '' AS [screenshot_status], \n");
        sb.append("                 '' AS [chat_lock],\n");
        // safe_lock is fixed at the number 0 here and copied unchanged into the JSON, so every row
        // built by this statement has safe_lock 0.
        sb.append("\t\t\t\t 0 AS [safe_lock],\t\t\t\t \n");
        // meta_owner_id and meta_creater_id are read from the preview JSON and default to '' when
        // the key is missing; the inner select has already replaced an unusable preview with '{}',
        // so json_extract only sees valid JSON text.
        sb.append("                 [f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,\n");
        // A contact name that begins with the text null, such as 'null' or 'null null', becomes
        // NULL so f_name falls back to sender_name and then sender_list; LIKE in SQLite ignores
        // ASCII case, so 'NULL' matches too.
        sb.append("                 CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, \n");
        // content_id is non-null only when a reminder row matched the mail's message_id, and the
        // JSON step turns that into is_reminder 1, otherwise 0.
        sb.append("                 [r].[content_id], \n");
        sb.append("                 [r].[reminder_status]\n");
        // self_privacy falls back to '{}' when no self_privacy chat row matched or its value is
        // empty, and partner_privacy does the same, so the json() calls later receive '{}' instead
        // of NULL or ''. self_privacy_packetid is '' when nothing matched.
        sb.append("          FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n");
        // value is the local user's jid from user_info, the first one if several rows exist; it
        // travels in f but the JSON step does not read it.
        sb.append("\t\t\t\t\t\t(select value from user_info where key_data='jid' limit 1) as value,\n");
        sb.append("                         CASE WHEN [c].[sender] IN (SELECT [sender]\n");
        sb.append("                         FROM   [chats]\n");
        sb.append("                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], \n");
        // partner_ngage is the other side of the linked chat: the receiver when the chat's sender
        // equals the local jid, otherwise the sender. Example: sender 'me' and receiver 'p' give
        // 'p', and sender 'p' with receiver 'me' also gives 'p'. With no chat row both are NULL,
        // so f_xmpp_id becomes ''. This value is also the key for the contact join below.
        sb.append("                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], \n");
        // preview is kept only when a chat row with a non-empty message matched and the preview is
        // valid JSON; otherwise '{}' is used, so the json_extract calls in the outer select read a
        // well-formed object.
        sb.append("                         [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], \n");
        // deleted uses the chat's flag unless that is NULL or '0', in which case the mail's own
        // flag is used. Example: chat '1' gives '1'; chat '0' with mail 1 gives 1; no chat row
        // gives the mail value.
        sb.append("                         COALESCE(NULLIF([c].[deleted],'0'),[m].[deleted]) as deleted, \n");
        sb.append("                         [m].[folder_id], \n");
        // Empty text and the literal text 'null' both become NULL, so the COALESCE for f_name
        // skips them and moves on to sender_list.
        sb.append("                         NULLIF(NULLIF([m].[sender_name],''),'null') as sender_name, \n");
        sb.append("                         [m].[uid], \n");
        sb.append("                         [m].[subject], \n");
        sb.append("                         [m].[date], \n");
        sb.append("                         [m].[flags], \n");
        // When sender_list holds a ';', SUBSTR with a negative length returns the characters
        // before the start position, here everything before the first ';'. Example: 'ab;cd' has
        // INSTR 3, so SUBSTR('ab;cd',3,-5) returns up to five characters before position 3, which
        // is 'ab'; the length INSTR+2 is always longer than that prefix, so the whole prefix is
        // kept. A list without ';' passes through unchanged.
        sb.append("                         case when sender_list like '%;%' then SUBSTR(sender_list,INSTR(sender_list,';'),-(INSTR(sender_list,';')+2)) else sender_list end as sender_list, \n");
        // to_list, cc_list and bcc_list leave this select raw and are flattened in the JSON step
        // by six nested REPLACE calls: quotes removed, '},{' turned into ',', the outer '[{' and
        // '}]' dropped, then the DispName and MailID labels removed. Example:
        // [{"To-DispName":"A","To-MailID":"x1"},{"To-DispName":"B","To-MailID":"y2"}] ends as
        // A,x1,B,y2. A NULL list stays NULL.
        sb.append("                         [m].[to_list], \n");
        sb.append("                         [m].[cc_list], \n");
        sb.append("                         [m].[bcc_list], \n");
        sb.append("                         [m].[reply_to_list], \n");
        sb.append("                         [m].[attachment_count], \n");
        // A NULL message_id becomes '', so the reminder join and the JSON see an empty string
        // rather than NULL.
        sb.append("                         COALESCE([m].[message_id],'') as message_id, \n");
        sb.append("                         [m].[empty], \n");
        sb.append("                         [m].[read], \n");
        sb.append("                         [m].[flagged], \n");
        sb.append("                         [m].[answered], \n");
        sb.append("                         [m].[forwarded], \n");
        sb.append("                         [m].[message_part_id], \n");
        sb.append("                         [m].[encrypted], \n");
        // private_status and m_favorite come from the mail while public_status comes from the
        // chat; they end up as m_private_status, mIsFavorite and c_private_status in the JSON.
        sb.append("                         [m].[isServerUpdate],m.private_status,c.public_status,m.m_favorite, \n");
        sb.append("                         [c].[blink_interval], \n");
        sb.append("                         [c].[deleted] AS [chat_deleted], \n");
        // yek only feeds is_key: a NULL or empty value gives 0 and any other value gives 1.
        sb.append("                         [c].[yek], \n");
        // packet_id is the chat's packet id, or '' when no chat row matched.
        sb.append("                         [c].[subject] AS [chat_subject],COALESCE(packetid,'') as packet_id, \n");
        sb.append("                         [c].[sender], \n");
        sb.append("                         [c].[reciever],c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,IFNULL(c.extra,'') as extra\n");
        // messages drives the query; the left join keeps mail that has no linked chat, whose chat
        // columns are then NULL.
        sb.append("                  FROM   [messages] [m]\n");
        // The second join attaches the self_privacy chat row whose message equals the mail's
        // message_id; if several exist, each adds a joined row and the GROUP BY below keeps one of
        // them.
        sb.append("                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n");
        // Only mail with a non-empty sender_list is cached; a NULL sender_list also fails the <>
        // test.
        sb.append("                  WHERE  ([sender_list] <> '') \n");
        sb.append("                           AND ([c].[subject] IS NULL\n");
        // Mail linked to a chat is kept only for the listed subjects, while mail with no chat row
        // passes through the IS NULL branch.
        sb.append("                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))\n");
        sb.append("                           AND [message_id] IS NOT NULL\n");
        // Grouping by uid and folder_id collapses the extra rows the chat joins can create, so
        // each mail in each folder yields one row, with the other columns taken from one row of
        // the group.
        sb.append("                  GROUP  BY [m].[uid],[m].[folder_id]\n");
        sb.append("\t\t\t\t) f\n");
        sb.append("                 \n");
        sb.append("                 LEFT JOIN (\n");
        sb.append("                  SELECT \n");
        sb.append("                         [xmpp_jid],\n");
        sb.append("\t\t\t\t\t\tIFNULL(public_privat_status,'') as public_privat_status,\n");
        // A contact's display name is the first non-empty value among user_name, contact_username
        // and data; NULLIF turns '' into NULL so an empty value never wins.
        sb.append("                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n");
        sb.append("                         [block_status]\n");
        sb.append("                  FROM   [ngagecon] [n]\n");
        // device_detail is joined only for contacts whose cloud_id is NULL, '' or '0', matching
        // its datahash to the contact's hash; other contacts get NULL device columns. The result
        // is matched to each mail through partner_ngage.
        sb.append("                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])\n");
        sb.append("                 \n");
        // Reminders are matched on the mail's message_id; several reminders for one mail are
        // collapsed by the grouping below.
        sb.append("                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])\n");
        // The second grouping removes duplicates from the contact and reminder joins, so each uid
        // and folder pair is written once.
        sb.append("          GROUP  BY [f].[uid],[f].[folder_id]\n");
        sb.append("          ORDER  BY [date] DESC\n");
        // In SQLite a negative LIMIT means no limit and OFFSET 0 skips nothing, so every grouped
        // row is inserted, in descending date order.
        sb.append("          LIMIT - 1\n");
        sb.append("          offset 0);");

        return sb.toString();
    }

    /**
     * Builds the statement that fills Cloud_json_table with one JSON row per cloud file,
     * joining file, chat, thumbnail, contact and reminder data.
     */
    public static String insertReplaceCloudJsonTable(){
        // One cache row per filelist entry with a non-empty account_type and remote_id. Flag
        // columns accept 'true' or 1 and become '1', otherwise '0'. isMine is '0' when permissions
        // contains S. is_enc is '1' for either listed file-name suffix or a set isEncrypted.
        // is_key is '1' for any content type containing DIR and otherwise only with a non-empty
        // yek. cast(... as varchar(10)) yields text, and SQLite ignores the length, so longer
        // values are not cut. packetId prefers the chat's packet id, then file_packet_id, then ''.
        // Folder privacy comes from the newest chat for the folder itself, or for the parent
        // folder when the entry is a file.
        return "INSERT OR REPLACE INTO [Cloud_json_table] \n" +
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
                "\t\t\t\t\t\t\t\tWHEN content_type like '%DIR%' THEN '1' WHEN IFNULL([yek],'') ='' THEN '0'   \n" +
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
                "\t\t\t\t\t\t\t[filelist] [fl]  left join \n" +
                "\t\t\t\t\t\t\t[chats] [c] ON [fl].[remote_id] = [c].[message]  and c.deleted != '1' LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.message and sc.s_subject='self_privacy') LEFT JOIN chatThumb as t ON t.packet_id=c.packetID left join  \n" +
                "\t\t\t\t\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') where IFNULL(account_type,'') <> '' and IFNULL(remote_id,'') <> ''\n" +
                "\t\t\t\t\t\tGROUP  BY \n" +
                "\t\t\t\t\t\t\t[remote_id],[file_owner],path,account_type having max(CASE WHEN [c].[subject] IN ('ocfile', 'ocfile_instant') AND [c].[reciever] = [ui].[value] and (c.cloud_version=fl.cloud_version or c.cloud_version = '0') and c.id IS NOT NULL then c.id else _id end) \n" +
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
                "\t\t);";
    }

    // ========== Insert Replace QryForIMJsonTable ==========
    public static String insertReplaceImJsonTable() {
        // Rebuilds one im_json_table row per one-to-one conversation from chats, adding contact,
        // reminder and delivery-status data; rows with a grp_sender are left to
        // insertReplaceImJsonTable2.
        StringBuilder query = new StringBuilder();
        // The target columns keep cid, partner jid, chat type and date beside the JSON; INSERT OR
        // REPLACE overwrites any row that clashes on the table's unique key, so a rerun refreshes
        // conversations in place.
        query.append("INSERT OR REPLACE INTO im_json_table (\n");
        query.append("\t[cid],\n");
        query.append("\t[partnerjid], \n");
        query.append("    [Chattype], \n");
        query.append("    [date],\n");
        query.append("    [json_data]\n");
        query.append(")\n");
        query.append("select \n");
        // cid takes the chat id of the row that represents the conversation group, partnerjid
        // takes the other party's jid, and date takes that row's time.
        query.append("\tid,\n");
        query.append("\tpartnerJid,\n");
        // Chattype 0 marks one-to-one rows; the ngagecon triggers choose which cached rows to
        // patch by testing Chattype = 0 versus Chattype <> 0.
        query.append("\t0 as chattype,\n");
        query.append("\ttime,\n");
        query.append("\tjson_object\t(\n");
        // isMuted, randomColor, isProfilePrivacy, isprivate, marketingContact, selected and
        // coloumnn1 are fixed at 0 for every one-to-one row.
        query.append("\t\t\t\t\t'isMuted',0,\n");
        // isBlocked and blockStatus both come from the contact's block_status; blockStatus falls
        // back to '' but isBlocked stays NULL when no contact matched.
        query.append("\t\t\t\t\t'isBlocked',block_status,\n");
        query.append("\t\t\t\t\t'id',id,\n");
        query.append("\t\t\t\t\t'subject',subject,\n");
        query.append("\t\t\t\t\t'message',COALESCE(message,''),\n");
        query.append("\t\t\t\t\t'datetime',time,\n");
        query.append("\t\t\t\t\t'readStatus',read_status,\n");
        // deliveryStatus prefers the status stored in chat_delivery_status for the packet and
        // falls back to the chat row's own delivery_status.
        query.append("\t\t\t\t\t'deliveryStatus',IFNULL(status,delivery_status),\n");
        query.append("\t\t\t\t\t'PacketID',packetID,\n");
        // mediaPath carries the contact's display name, or 'Anonymous' when no ngagecon row
        // matched the partner.
        query.append("\t\t\t\t\t'mediaPath',coalesce(contact_username,'Anonymous'),\n");
        query.append("\t\t\t\t\t'avatar',IFNULL(avatar,''),\n");
        // contact_favorite defaults to 0 and most text fields to '', but c_private_status stays
        // NULL when the chat has no public_status.
        query.append("\t\t\t\t\t'unreadCounter',unread_count,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'n_private_status',IFNULL(public_privat_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,\n");
        query.append("\t\t\t\t\t'publicstatus',IFNULL(public_status,''),\n");
        query.append("\t\t\t\t\t'randomColor',0,\n");
        query.append("\t\t\t\t\t'sender',sender,\n");
        query.append("\t\t\t\t\t'reciever',reciever,\n");
        query.append("\t\t\t\t\t'isProfilePrivacy',0,\n");
        query.append("\t\t\t\t\t'isDeleted',deleted,\n");
        query.append("\t\t\t\t\t'isprivate',0,\n");
        // flag is cast to text so the JSON stores it as a string; NULL becomes ''.
        query.append("\t\t\t\t\t'flag',IFNULL(CAST(flag as varchar(10)),''),\n");
        query.append("\t\t\t\t\t'chatId',IFNULL(chatId,''),\n");
        query.append("\t\t\t\t\t'marketingContact',0,\n");
        // isStealthModeOn and public_key_RSA come from the matched contact and fall back to ''.
        query.append("\t\t\t\t\t'isStealthModeOn',IFNULL(StealthMode,''),\n");
        query.append("\t\t\t\t\t'public_key_RSA',IFNULL(public_key,''),\n");
        query.append("\t\t\t\t\t'isScrambleChat',scramble_status ,\n");
        // is_reminder is 1 when a reminder exists for the partner jid; with no reminder content_id
        // is NULL, IFNULL turns it into 0 and the result is 0.
        query.append("\t\t\t\t\t'is_reminder',case when IFNULL(content_id,0)=0 then 0 else 1 end,\n");
        query.append("\t\t\t\t\t'chatLockStatus',IFNULL(chat_lock,''),\n");
        query.append("\t\t\t\t\t'selected',0,'self_privacy_packetid',self_privacy_packetid,\n");
        query.append("\t\t\t\t\t'uId',IFNULL(uid,''),\n");
        // enc_key turns an empty yek into JSON null; a NULL yek also stays null, because NULL = ''
        // is not true and the ELSE branch returns the NULL.
        query.append("\t\t\t\t\t'mIsFavorite',im_favorite,'enc_key',(case when yek = '' then null else yek end),\n");
        query.append("\t\t\t\t\t'blockStatus',IFNULL(block_status,''),\n");
        query.append("\t\t\t\t\t'coloumnn1',0,'xmpp_extra',IFNULL(extra,''),\n");
        // The privacy values go through json() so they nest as JSON objects instead of quoted
        // strings.
        query.append("\t\t\t\t\t'content_privacy_self',json(self_privacy),\n");
        query.append("\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')\n");
        query.append("\t\t\t\t) as data \n");
        query.append("from \t(\n");
        query.append("\t\tselect \n");
        // The inner select supplies every column the JSON step names; empty or missing privacy
        // values become '{}' here, as in the mail query.
        query.append("\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n");
        // The status and timer placeholders are always '', so isScrambleChat and chatLockStatus
        // hold '' in every row built here.
        query.append("\t\t\t'' as cf_status,\n");
        query.append("\t\t\t'' as scramble_status,\n");
        query.append("\t\t\t'' as screenshot_status, \n");
        query.append("\t\t\t'' as chat_lock,\n");
        query.append("\t\t\t'' as auto_blink_time, \n");
        // Counts, across the conversation group, chat rows with read_status 0 that the local user
        // did not send. Example: five rows, three received and unread plus two sent, give 3.
        query.append("\t\t\tsum(case when (c.read_status = 0 and c.sender != ui.value  )  then 1 else 0 end) as unread_count,\n");
        query.append("\t\t\t'' as auto_burn_time,\n");
        // concat builds one key per conversation by putting the local jid first whichever way a
        // row went. With local jid 'a' and partner 'b', a sent row gives 'a'||'b' = 'ab' and a
        // received row gives reciever||sender = 'ab' as well, so both land in the same group.
        query.append("\t\t\tcase \n");
        query.append("\t\t\t\twhen c.sender = ui.value then c.sender||c.reciever \n");
        query.append("\t\t\t\telse c.reciever||c.sender \n");
        query.append("\t\t\tend as concat, \n");
        // partnerJid is whichever side is not the local jid; it keys the contact and reminder
        // joins and becomes the partnerjid column.
        query.append("\t\t\t(case \n");
        query.append("\t\t\t\twhen c.sender = ui.value then c.reciever \n");
        query.append("\t\t\t\telse c.sender \n");
        query.append("\t\t\tend) as partnerJid ,\n");
        // c.* and cds.* bring in every chat and delivery-status column, which is how unqualified
        // names such as subject, time, status and packetID reach the JSON step.
        query.append("\t\t\tc.*,cds.*,\n");
        query.append("\t\t\tng.avatar,ng.contact_favorite,is_lowgrade_user, \n");
        query.append("\t\t\tng.contact_type, \n");
        query.append("\t\t\tng.contact_username, \n");
        query.append("\t\t\tng.public_key, \n");
        query.append("\t\t\tng.block_status,\n");
        query.append("\t\t\tng.StealthMode,\n");
        query.append("\t\t\tng.uid,ng.public_privat_status,\n");
        query.append("\t\t\tr.content_id, \n");
        query.append("\t\t\tr.reminder_status \n");
        query.append("\t\tfrom \n");
        // self_privacy rows are matched where their message column equals the chat's packetID,
        // unlike the mail query, which matches on message_id.
        query.append("\t\t\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') LEFT JOIN \n");
        // user_info supplies the local jid only when it equals the sender or the receiver; for a
        // chat involving neither, ui.value is NULL, partnerJid becomes the sender and the row
        // never counts as unread.
        query.append("\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') LEFT JOIN \n");
        query.append("\t\t\t(\n");
        query.append("\t\t\t\t\t\tSELECT \n");
        query.append("\t\t\t\t\t\t\t[xmpp_jid], \n");
        query.append("\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n");
        query.append("\t\t\t\t\t\t\t[block_status],\n");
        query.append("\t\t\t\t\t\t\tavatar,\n");
        query.append("\t\t\t\t\t\t\tcontact_type,\n");
        query.append("\t\t\t\t\t\t\tpublic_key,\n");
        query.append("\t\t\t\t\t\t\tStealthMode,\n");
        query.append("\t\t\t\t\t\t\tuid, \n");
        query.append("\t\t\t\t\t\t\tpublic_privat_status\n");
        query.append("\t\t\t\t\t\tFROM   \n");
        query.append("\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n");
        // Contact data is matched on partnerJid, so the cached row shows the other party's name,
        // avatar and public key.
        query.append("\t\t\t) ng on (ng.xmpp_jid=partnerJid) LEFT JOIN \n");
        query.append("\t\t\t \n");
        // A reminder is keyed by the partner jid, and chat_delivery_status by packet id.
        query.append("\t\t\treminder r on(partnerJid=r.content_id) LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid \n");
        query.append("\t\twhere \n");
        // Only rows with a non-zero time, not marked deleted '1', whose sender is not the text
        // '(null)' and whose grp_sender is empty are kept, and group_joined and add_remove_admin
        // events are dropped; a NULL time or deleted value also fails these comparisons.
        query.append("\t\t\tc.time !=0 and c.deleted != '1'  and c.sender !='(null)' and (IFNULL(c.grp_sender,'') = '' and c.subject not in ('group_joined','add_remove_admin')) /* and concat NOT LIKE '%-otr%' */ \n");
        // Subjects listed in the subject_list table and the mail and file subjects are excluded as
        // well, so they are never picked as a conversation's row here.
        query.append("\t\t\tand c.subject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') \n");
        // Grouping by concat yields one row per conversation, and unread_count sums over every row
        // in the group.
        query.append("\t\tgroup by concat \n");
        // HAVING keeps a group only when its largest time is non-zero, which rows surviving the
        // time filter above already satisfy.
        query.append("\t\thaving max(time) \n");
        query.append("\t\t/* order by max(time) desc */\n");
        query.append("\t\t)c;");
        return query.toString();
    }

    // ========== Insert Replace QryForIMJsonTable2 ==========
    public static String insertReplaceImJsonTable2() {
        // Rebuilds one im_json_table row per group conversation; partnerjid holds the group name
        // and Chattype takes the group's g_type from grouplist.
        StringBuilder query = new StringBuilder();
        query.append("insert or replace into im_json_table \n");
        query.append("(\n");
        query.append("\tcid ,\n");
        query.append("\tpartnerjid ,\n");
        query.append("\tChattype ,\n");
        query.append("\tdate ,\n");
        query.append("\tjson_data \n");
        query.append(")\n");
        query.append("SELECT\n");
        query.append("\tid,\n");
        query.append("\tgroupName,\n");
        query.append("\tg_type as chattype,\n");
        query.append("\t[TIME] as date,\n");
        query.append("\tjson_object\n");
        query.append("\t(\n");
        // Thread_jid and groupServerName carry the group name, or '' when grouplist had no match.
        query.append("\t\t'Thread_jid',IFNULL(groupName,''),\n");
        // sendername and grpSender both show the display name of the grp_sender contact, falling
        // back to 'Anonymous'.
        query.append("\t\t'sendername',COALESCE(contact_username,'Anonymous'),\n");
        query.append("\t\t'groupServerName',IFNULL(groupName,''),'group_sender_db',grp_sender,\n");
        query.append("\t\t'groupJidAvatar',IFNULL(pic,'') ,\n");
        query.append("\t\t'groupOwner',IFNULL(groupowener,'') ,\n");
        query.append("\t\t'grp_id',IFNULL(roomid,'') ,\n");
        query.append("\t\t'groupName',groupname_actual ,\n");
        query.append("\t\t'Thread_jid',IFNULL(groupName,''),\n");
        query.append("\t\t'deliveryStatus',IFNULL(status,delivery_status),\n");
        query.append("\t\t'isStealth',IFNULL(StealthMode,''),\n");
        // copyForwardStatus, scrambleStatus, chatLockStatus and the auto timers read the ''
        // placeholders from the inner select, so every group row holds '' for them.
        query.append("\t\t'copyForwardStatus',cf_status,\n");
        query.append("\t\t'deleteChatStatus','',\n");
        query.append("\t\t'scrambleStatus',scramble_status,\n");
        query.append("\t\t'autoBlinkStatus','', \n");
        query.append("\t\t'autoSafeStatus','', \n");
        query.append("\t\t'autoBurnStatus','', \n");
        query.append("\t\t'autoBlinkTimer',auto_blink_time,\n");
        query.append("\t\t'autoBurnTimer',auto_burn_time,\n");
        query.append("\t\t'private_key_RSA','' ,\n");
        // isMuted and isBlocked come from grouplist, and blockStatus also reads group_isstop, but
        // without the '' fallback.
        query.append("\t\t'isMuted',IFNULL(group_ismuted,'') ,\n");
        query.append("\t\t'isBlocked',IFNULL(group_isstop,'') ,\n");
        query.append("\t\t'id',roomid,\n");
        query.append("\t\t'subject',subject,\n");
        query.append("\t\t'datetime',[TIME],\n");
        query.append("\t\t'mediaPath',groupname_actual,\n");
        query.append("\t\t'avatar',IFNULL(avatar,'') ,\n");
        query.append("\t\t'unreadCounter',unread_count,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'n_private_status',IFNULL(public_privat_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,\n");
        query.append("\t\t'publicstatus',IFNULL(public_status,''),\n");
        query.append("\t\t'randomColor',0,\n");
        query.append("\t\t'sender',sender,\n");
        query.append("\t\t'reciever',reciever,\n");
        query.append("\t\t'isProfilePrivacy','',\n");
        // isProfilePrivacy and isDeleted are fixed at '' for group rows, where the one-to-one rows
        // use 0 and the chat's deleted value.
        query.append("\t\t'isDeleted','',\n");
        query.append("\t\t'is_grp_private',is_grp_private,\n");
        query.append("\t\t'flag',IFNULL(CAST(flag as varchar(10)),'') ,\n");
        query.append("\t\t'grpSender',COALESCE(contact_username,'Anonymous'),'xmpp_extra',IFNULL(extra,''),\n");
        query.append("\t\t'isStealthModeOn',IFNULL(StealthMode,''),\n");
        query.append("\t\t'public_key_RSA',IFNULL(public_key,'') ,\n");
        query.append("\t\t'isScrambleChat',scramble_status,\n");
        // is_reminder here is the reminder's reminder_status, or '' with no reminder, rather than
        // the 0 or 1 used for one-to-one rows.
        query.append("\t\t'is_reminder',IFNULL(reminder_status,''),\n");
        query.append("\t\t'chatLockStatus',IFNULL(chat_lock,''),\n");
        query.append("\t\t'selected',0,'self_privacy_packetid',self_privacy_packetid,\n");
        // enc_key keeps an empty yek as '' and turns NULL into '', where the one-to-one query
        // stores null for an empty key.
        query.append("\t\t'mIsFavorite',im_favorite,'enc_key',COALESCE(yek,''),\n");
        query.append("\t\t'blockStatus',group_isstop,\n");
        query.append("\t\t'coloumnn1','',\n");
        query.append("\t\t'id',id,\n");
        query.append("\t\t'message',COALESCE(message,''),\n");
        query.append("\t\t'content_privacy_self',json(self_privacy),\n");
        query.append("\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')\n");
        query.append("\t\t\t\t) as data \n");
        query.append("from \t(\n");
        query.append("\t\tselect \n");
        query.append("\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n");
        query.append("\t\t\t'' as cf_status,\n");
        query.append("\t\t\t'' as scramble_status,\n");
        query.append("\t\t\t'' as screenshot_status, \n");
        query.append("\t\t\t'' as chat_lock,\n");
        query.append("\t\t\t'' as auto_blink_time, \n");
        query.append("\t\t   '' as auto_burn_time,\n");
        query.append("\t\t\t(case \n");
        query.append("\t\t\t\twhen c.sender = ui.value then c.sender||c.reciever \n");
        query.append("\t\t\t\telse c.reciever||c.sender \n");
        query.append("\t\t\tend) as concat, \n");
        query.append("\t\t\t(case \n");
        query.append("\t\t\t\twhen c.sender = ui.value then c.reciever \n");
        query.append("\t\t\t\telse c.sender \n");
        query.append("\t\t\tend) as partnerJid ,\n");
        // Unread rows are counted as in the one-to-one query: read_status 0 and a sender other
        // than the local jid, summed over the concat group.
        query.append("\t\t\tsum(case when (c.read_status = 0 and c.sender != ui.value  )  then 1 else 0 end) as unread_count,\n");
        query.append("\t\t\tgl.public_key,\n");
        query.append("\t\t\tgl.group_isstop,gl.is_grp_private,\n");
        query.append("\t\t\tgl.group_ismuted,\n");
        query.append("\t\t\tgl.private_key,\n");
        query.append("\t\t\tgl.StealthMode,\n");
        query.append("\t\t\tgl.groupname_actual,\n");
        query.append("\t\t\tgl.roomid,\n");
        query.append("\t\t\tgl.groupowener,\n");
        query.append("\t\t\tgl.groupName,\n");
        query.append("\t\t\tgl.Avatar ,\n");
        query.append("\t\t\tc.*,cds.*,\n");
        query.append("\t\t\tng.avatar,ng.contact_favorite,is_lowgrade_user, \n");
        query.append("\t\t\tng.contact_type, \n");
        query.append("\t\t\tng.contact_username, \n");
        query.append("\t\t\tng.public_key,\n");
        query.append("\t\t\tng.[avatar] as pic,\n");
        query.append("\t\t\tng.uid,ng.public_privat_status, \n");
        query.append("\t\t\tr.content_id, \n");
        query.append("\t\t\tr.reminder_status,\n");
        query.append("\t\t\tgl.g_type\n");
        query.append("\t\tfrom \n");
        query.append("\t\t\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') LEFT JOIN \n");
        query.append("\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') LEFT JOIN \n");
        // grouplist is matched where the chat's other party equals its groupName, which supplies
        // the group's name, room id, owner, flags and g_type.
        query.append("\t\t\tgrouplist gl on partnerJid = gl.groupName inner join \t\n");
        // The inner join keeps only groups that have a group_name row with the same room id and
        // whose xmpp_id is the group owner; chats without such a match are dropped even though
        // grouplist itself was left-joined.
        query.append("\t\t\tgroup_name gn on gl.roomid = gn.group_id and gn.xmpp_id=gl.groupowener LEFT JOIN \n");
        query.append("\t\t\t(\n");
        query.append("\t\t\t\t\t\tSELECT \n");
        query.append("\t\t\t\t\t\t\t[xmpp_jid], \n");
        query.append("\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n");
        query.append("\t\t\t\t\t\t\t[block_status],\n");
        query.append("\t\t\t\t\t\t\tavatar,\n");
        query.append("\t\t\t\t\t\t\tcontact_type,\n");
        query.append("\t\t\t\t\t\t\tpublic_key,\n");
        query.append("\t\t\t\t\t\t\tStealthMode,\n");
        query.append("\t\t\t\t\t\t\tuid, \n");
        query.append("\t\t\t\t\t\t\tpublic_privat_status\n");
        query.append("\t\t\t\t\t\tFROM   \n");
        query.append("\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n");
        // Contact data here belongs to grp_sender, the member who sent the message, not to the
        // chat partner; it supplies sendername, grpSender and the pic used for groupJidAvatar.
        query.append("\t\t\t) ng on (ng.xmpp_jid=grp_sender) LEFT JOIN \n");
        query.append("\t\t\t\n");
        query.append("\t\t\treminder r on(partnerJid=r.content_id) LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid \n");
        query.append("\t\twhere \n");
        // Only rows with a non-empty grp_sender are kept, the mirror of the one-to-one query's
        // filter.
        query.append("\t\t\tc.time !=0 and c.deleted != '1'  and c.sender !='(null)' and (ifnull(c.grp_sender,'') <> '') /* and concat NOT LIKE '%-otr%' */ and \n");
        query.append("\t\t\tc.subject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') and \n");
        // Rows are kept only when the sender contact's public_privat_status is 0, '0' or NULL; a
        // sender with no ngagecon row has NULL here and passes.
        query.append("\t\t\t(ng.public_privat_status = '0' OR ng.public_privat_status is null OR ng.public_privat_status = 0) /* and \n");
        query.append("\t\t\t(ng.block_status = 0 OR ng.block_status is null )*/ and \n");
        // A sender contact with StealthMode 2 drops the row; NULL passes.
        query.append("\t\t\t(ng.StealthMode != 2 OR ng.StealthMode is null) \n");
        // One row per concat key, built the same way as in the one-to-one query.
        query.append("\t\tgroup by concat \n");
        query.append("\t\thaving max(time) \n");
        query.append("\t\t/* order by max(time) desc */ \n");
        query.append("\t)c;");
        return query.toString();
    }

    // Copies chat rows into im_chatlist_json, building each row's JSON data with a multi-column insert / replace
    public static String insertReplaceImChatlistJson() {
        // One cached row per packetid. reply_chat_bubble copies the already stored
        // im_chatlist_json row whose packetid equals extra.$.reply_packet_id and overwrites its
        // own reply_chat_bubble key, when present, so a quote does not carry its quote; with no
        // match it is '{}'. privacy_bubble wraps all stored rows whose packetid equals
        // extra.$.ref_packet_id in brackets, and is '[]' when none match, because group_concat
        // then yields NULL. Both read this same table, so referenced messages must already be
        // cached. time is in milliseconds: 3723000 becomes 3723 seconds, so utctime ends in
        // T01:02:03.000Z.
        return "insert OR REPLACE into [im_chatlist_json]\n" +
                "(\n" +
                "\tc_id,\n" +
                "\tsender,\n" +
                "\treciever,packetid,\n" +
                "\tgrp_sender,\n" +
                "\tdate,\n" +
                "\tjson_data\n" +
                ")\n" +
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
                "\t\t'f_lock',chat_lock,\n" +
                "\t\t'f_scramble',scramble_status,\n" +
                "\t\t'f_screenshot',screenshot_status ,\n" +
                "\t\t'f_stopcopyforward',cf_status,\n" +
                "\t\t'safe_lock',mark_as_safe ,\n" +
                "\t\t'thumbnail',IFNULL(thumbData,''),\n" +
                "\t\t'encrypted_mediapath',IFNULL(mediaLocalPath,''),\n" +
                "\t\t'mediapath',IFNULL(mediaLocalPath,''),\n" +
                "\t\t'content_privacy_self',json(self_privacy),\n" +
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
                "\t\tfrom \n" +
                "\t\t\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') left join \n" +
                "\t\t\tchatThumb as t ON c.packetID = t.packet_id left join \n" +
                "\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid')\n" +
                "\t\t LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid where (case when ifnull(c.grp_sender,'') = '' then subject not in ('group_joined','add_remove_admin') else 1=1 end) and c.deleted != '1' and\n" +
                "\t\t\tsubject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') /* and deleted <> '1'*/\n" +
                "\t\tgroup by \n" +
                "\t\t\tc.packetid \n" +
                "\t\t\n" +
                "\t)c;";

    }

    /**
     * Returns the trigger that mirrors an updated chats row into the caches. It fires only while
     * trigger_flag holds status 1 for chats_update_trg and the new row is not marked deleted '1',
     * then runs in order: the delivery-status upsert, a Cloud_json_table refresh for files whose
     * remote_id equals the chat's message when the subject is ocfile, ocfile_instant or
     * self_privacy, the newest one-to-one and group im_json_table rows of that conversation, the
     * im_chatlist_json row (by packetid for self_privacy, otherwise by id), and the
     * email_json_table row for the chat's message.
     */
    public static String insertReplaceChatsUpdateTrg() {
        // In the upsert, the bare [status] is the value already stored for the packet. For
        // one-to-one rows whose subject is outside group_joined, add_remove_admin and
        // subject_list, a stored status above the new one is kept: stored 3 and new 2 stay 3,
        // stored 1 and new 2 become 2. For group rows a stored value above the new one, or a
        // non-zero new value above the stored one, gives 1: stored 2 and new 3 become 1, while
        // equal values take the new one. A new packet id is inserted with the chat's
        // delivery_status.
        return "CREATE TRIGGER if not exists  [chats_update_trg] AFTER UPDATE ON [chats] WHEN (SELECT [status] FROM [trigger_flag] WHERE [trigger_name] = 'chats_update_trg' limit 1) = 1 and new.deleted != '1' \n" +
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
                "\t\t\t\t\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') where IFNULL(account_type,'') <> '' and IFNULL(remote_id,'') <> '' and [fl].[remote_id] = [NEW].[message] and [new].[subject] IN ('ocfile', 'ocfile_instant','self_privacy')\n" +
                "\t\t\t\t\t\tGROUP  BY \n" +
                "\t\t\t\t\t\t\t[remote_id],[file_owner],path,account_type having max(CASE WHEN [c].[subject] IN ('ocfile', 'ocfile_instant') AND [c].[reciever] = [ui].[value] and (c.cloud_version=fl.cloud_version or c.cloud_version = '0') and c.id IS NOT NULL then c.id else _id end) \n" +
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
                "\t\t\t\t\t[f].[mRemoteId] = [NEW].[message] and [new].[subject] IN ('ocfile', 'ocfile_instant','self_privacy')\n" +
                "\t\t);\n" +
                "\t\t\n" +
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
                " \n" +
                "  INSERT OR REPLACE INTO [email_json_table]\n" +
                "    ([mid],[uid], \n" +
                "    [folder_id], \n" +
                "    [date], \n" +
                "    [json_data])\n" +
                "    SELECT [id],[uid], \n" +
                "         [folder_id], \n" +
                "         [date], \n" +
                "         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (COALESCE([contact_username],sender_name), [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', safe_lock, 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n" +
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

    }

    /**
     * Builds the SQL of the trigger that, after a row of messages is updated,
     * writes the message's JSON summary into email_json_table.
     */
    public static String insertReplaceMessagesUpdateTrg(){
        // Produces the same mail projection as insertReplaceEmailJsonTable, restricted to the
        // updated row of messages.
        StringBuilder builder = new StringBuilder();

        // With no WHEN clause this trigger ignores trigger_flag and runs on every update of
        // messages, including updates that leave the cached summary unchanged.
        builder.append("CREATE TRIGGER if not exists"+"  [messages_update_trg] AFTER UPDATE ON [messages] "+"\n");
        builder.append("BEGIN"+"\n");
        builder.append("  INSERT OR REPLACE INTO [email_json_table]"+"\n");
        builder.append("    ([mid],[uid], "+"\n");
        builder.append("    [folder_id], "+"\n");
        builder.append("    [date], "+"\n");
        builder.append("    [json_data])"+"\n");
        builder.append("    SELECT [id],[uid], "+"\n");
        builder.append("         [folder_id], "+"\n");
        builder.append("         [date], "+"\n");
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
        // Inside the trigger the self_privacy lookup is narrowed to chat rows for the new
        // message_id and keeps only the one with the highest id, so at most one row joins.
        builder.append("                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message_id order by id desc limit 1) sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')"+"\n");
        // Only the updated mail, matched by id, is rebuilt, so each firing reads one message
        // instead of the whole table.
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
        // The outer filter repeats the id restriction after the contact and reminder joins have
        // been applied.
        builder.append("          WHERE  [f].[id] = [NEW].[id]"+"\n");
        builder.append("          GROUP  BY [f].[uid],[f].[folder_id]"+"\n");
        builder.append("          ORDER  BY [date] DESC"+"\n");
        builder.append("          LIMIT - 1"+"\n");
        builder.append("          offset 0);"+"\n");
        // END closes the trigger body; the whole string is a single CREATE TRIGGER statement.
        builder.append("END;");
        return builder.toString();
    }

    /**
     * Builds the SQL of the trigger that, after a row is inserted into messages,
     * writes the message's JSON summary into email_json_table.
     */
    public static String insertReplaceMessagesInsertTrg(){
        // Builds the same body as insertReplaceMessagesUpdateTrg under another trigger name and
        // event, so the two copies have to change together.
        StringBuilder builder = new StringBuilder();

        // SQLite triggers always run once per row, so FOR EACH ROW matches the update trigger,
        // which omits it; this one fires once per inserted message.
        builder.append("CREATE TRIGGER if not exists"+"  [messages_insert_trg] AFTER INSERT ON [messages] FOR EACH ROW"+"\n");
        builder.append("BEGIN"+"\n");
        builder.append("  INSERT OR REPLACE INTO [email_json_table]"+"\n");
        builder.append("    ([mid],[uid], "+"\n");
        builder.append("    [folder_id], "+"\n");
        builder.append("    [date], "+"\n");
        builder.append("    [json_data])"+"\n");
        builder.append("    SELECT [id],[uid], "+"\n");
        builder.append("         [folder_id], "+"\n");
        builder.append("         [date], "+"\n");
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
        builder.append("                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.message_id order by id desc limit 1) sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')"+"\n");
        // NEW.id is the id of the inserted message, and the AFTER timing means the row already
        // exists in messages when this select looks it up.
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
        // The outer filter keeps only the rebuilt summary of the inserted mail after the contact
        // and reminder joins.
        builder.append("          WHERE  [f].[id] = [NEW].[id]"+"\n");
        builder.append("          GROUP  BY [f].[uid],[f].[folder_id]"+"\n");
        builder.append("          ORDER  BY [date] DESC"+"\n");
        builder.append("          LIMIT - 1"+"\n");
        builder.append("          offset 0);"+"\n");
        builder.append("END;");
        return builder.toString();
    }

    // Builds the trigger that refreshes the cached JSON rows when a contact is inserted into ngagecon.
    public static String insertReplacenNgageTrgInsert() {
        // Builds the trigger that, after a contact is inserted, patches cached JSON that mentions
        // the contact's jid and rebuilds the mail summaries whose partner is that contact.
        StringBuilder query = new StringBuilder();
        // The WHEN clause reads the trigger_flag row named ngage_trg_insert; a missing row or a
        // status other than 1 skips the whole body.
        query.append("CREATE TRIGGER IF NOT EXISTS [ngage_trg_insert] AFTER INSERT ON [ngagecon] WHEN (SELECT [status] FROM [trigger_flag] WHERE  [trigger_name] = 'ngage_trg_insert' limit 1) = 1\n");
        query.append("BEGIN\n");
        query.append("\n");
        // cloud_json_table is the same table as Cloud_json_table, since SQLite table names ignore
        // case. json_replace only changes keys already present in the document, so rows built
        // without these keys stay as they were. Rows are chosen by their f_xmpp_id.
        query.append("update cloud_json_table set json_text=json_replace(json_text,'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.n_private_status',IFNULL(new.public_privat_status,'')) where json_extract(json_text,'$.f_xmpp_id')=new.xmpp_jid;\n");
        // One-to-one IM rows whose partnerjid is the contact get its fields patched; mediaPath is
        // recomputed from ngagecon and device_detail with the same first-non-empty name rule as
        // the bulk query, and falls back to 'Anonymous' when that yields NULL.
        query.append("update im_json_table set json_data=json_replace(json_data,'$.avatar',IFNULL(new.avatar,''),'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.public_key_RSA',IFNULL(new.public_key,''),'$.blockStatus',IFNULL(new.block_status,''),'$.isStealthModeOn',IFNULL(new.StealthMode,''),'$.uId',IFNULL(new.uid,''),'$.n_private_status',IFNULL(new.public_privat_status,''),'$.mediaPath',coalesce((select IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) FROM [ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash] where n.xmpp_jid=new.xmpp_jid),'Anonymous')) where partnerjid=new.xmpp_jid and Chattype=0;\n");
        // Group IM rows are matched through the group_sender_db key, which holds the sending
        // member's jid, and get that member's favorite, status and block values plus a recomputed
        // grpSender name.
        query.append("update im_json_table set json_data=json_replace(json_data,'$.contact_favorite',IFNULL(new.contact_favorite,0),'$.is_lowgrade_user',new.is_lowgrade_user,'$.blockStatus',IFNULL(new.block_status,''),'$.n_private_status',IFNULL(new.public_privat_status,''),'$.grpSender',coalesce((select IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) FROM [ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash] where n.xmpp_jid=new.xmpp_jid),'Anonymous')) where json_extract(json_data,'$.group_sender_db')=new.xmpp_jid and Chattype <> 0;\n");
        // The email cache is rebuilt with the full mail projection, then narrowed by the WHERE at
        // the end to mail whose partner is the new contact.
        query.append("INSERT OR REPLACE INTO [email_json_table]\n");
        query.append("    ([mid],[uid], \n");
        query.append("    [folder_id], \n");
        query.append("    [date], \n");
        query.append("    [json_data])\n");
        query.append("    SELECT [id],[uid], \n");
        query.append("         [folder_id], \n");
        query.append("         [date], \n");
        // safe_lock is written as the text '0' here, where the bulk query copies the numeric
        // column, so rows rebuilt by this trigger hold a string for that key.
        query.append("         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (COALESCE([contact_username],sender_name), [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', '0', 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n");
        query.append("  FROM   (SELECT \n");
        query.append("                 '' AS [cf_status], \n");
        query.append("                 '' AS [scramble_status], \n");
        query.append("                 '' AS [screenshot_status], \n");
        query.append("                 '' AS [chat_lock], \n");
        query.append("\t\t\t\t 0 AS [safe_lock],\n");
        query.append("                 [f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,\n");
        query.append("                 CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, \n");
        query.append("                 [r].[content_id], \n");
        query.append("                 [r].[reminder_status]\n");
        query.append("          FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n");
        query.append("\t\t\t\t\t\t(select value from user_info where key_data='jid' limit 1) as value,\n");
        query.append("                         CASE WHEN [c].[sender] IN (SELECT [sender]\n");
        query.append("                         FROM   [chats]\n");
        query.append("                         WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], \n");
        query.append("                         CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], \n");
        query.append("                         [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], \n");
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
        // The self_privacy join is not narrowed by NEW here, because the affected mail is only
        // known after the contact join.
        query.append("                         LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')\n");
        query.append("                  WHERE  ([sender_list] <> '') \n");
        query.append("                           AND ([c].[subject] IS NULL\n");
        query.append("                           OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))\n");
        query.append("                           AND [message_id] IS NOT NULL\n");
        query.append("                  GROUP  BY [m].[uid],[m].[folder_id]) f\n");
        query.append("                 \n");
        query.append("                 LEFT JOIN (\n");
        query.append("                  SELECT \n");
        query.append("                         [xmpp_jid], \n");
        query.append("\t\t\t\t\t\t IFNULL(public_privat_status,'') as public_privat_status,\n");
        query.append("                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n");
        query.append("                         [block_status]\n");
        query.append("                  FROM   [ngagecon] [n]\n");
        query.append("                         LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]) u ON ([u].[xmpp_jid] = [partner_ngage])\n");
        query.append("                 \n");
        query.append("                 LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])\n");
        // Mail whose partner_ngage matches no contact has a NULL xmpp_jid and fails this test, so
        // only mail linked to the new contact is written.
        query.append("          WHERE  [u].[xmpp_jid] = [NEW].[xmpp_jid]\n");
        query.append("          GROUP  BY [f].[uid],[f].[folder_id]\n");
        query.append("          ORDER  BY [date] DESC\n");
        query.append("          LIMIT - 1\n");
        query.append("          offset 0);\n");
        query.append("END;");
        return query.toString();
    }

    /**
     * Builds the trigger for updates to ngagecon; it differs from the insert trigger in its name
     * and event, in also refreshing is_reminder on one-to-one IM rows, and in writing the group
     * rows' blockStatus back with its current value, which leaves it unchanged.
     */
    public static String insertReplaceNgageTrgUpdate() {
        // is_reminder becomes the text '1' when any reminder has the contact's jid as content_id
        // and '0' otherwise: the scalar subquery returns 1 or NULL, COALESCE maps NULL to 0, and
        // the cast makes the result text. The WHEN clause checks the trigger_flag row named
        // ngage_trg_update, so a missing row or a status other than 1 skips the whole body.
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
                "         JSON_OBJECT ('blink_Status', '0', 'blink_interval', '0', 'burn_Status', '0', 'chat_subject', COALESCE ([chat_subject], ''), 'delete_status', [deleted], 'reply_to_list',case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end,'email_bcc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(bcc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Bcc-DispName:',''),'Bcc-MailID:',''), 'email_cc', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(cc_list,'\"',''),'},{',','),'[{',''),'}]',''),'Cc-DispName:',''),'Cc-MailID:',''), 'email_to', REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(to_list,'\"',''),'},{',','),'[{',''),'}]',''),'To-DispName:',''),'To-MailID:',''), 'f_ScrambleEmail', [scramble_status], 'f_avatar', '', 'f_block_status', '0', 'f_emailLock', [chat_lock], 'f_name', COALESCE (COALESCE([contact_username],sender_name), [sender_list]), 'f_number', '', 'f_stopCopyForward', (CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid') THEN 1 ELSE [cf_status] END), 'f_user_id', '', 'f_xmpp_id', IFNULL ([partner_ngage], ''), 'from_email', [sender_list],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted', [deleted], 'is_enc', [encrypted], 'is_key', (CASE WHEN IFNULL([yek],'') ='' " +
                " THEN 0 ELSE 1 END), 'is_read', [read], 'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), 'mail_uid', [uid],'mIsFavorite',m_favorite,'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id,'m_private_status',private_status,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,'n_private_status',public_privat_status, 'message_id', [message_id],'self_privacy_packetid',self_privacy_packetid, 'message_no', '','xmpp_extra',extra, 'safe_lock', '0', 'sender_email', [sender_list],'packet_id',packet_id, 'subject', COALESCE ([subject], ''), 'timestamp', [date],'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')) AS [final_db_json]\n" +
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
