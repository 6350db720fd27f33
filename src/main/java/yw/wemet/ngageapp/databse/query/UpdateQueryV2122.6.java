package yw.wemet.ngageapp.databse.query;

/**
 * Static helpers that build the SQL text of database triggers for the file list,
 * and for shared-item updates and inserts.
 */
public class UpdateQueryV2122 {

    /**
     * Builds the CREATE TRIGGER statement that rebuilds the cached JSON row in Cloud_json_table
     * for a file whenever a filelist row is updated. IF NOT EXISTS makes running it again a no-op,
     * so changing this text has no effect on a database where the trigger already exists unless
     * the old trigger is dropped first.
     */
    public static String filelistUpdateTrg() {
        //noinspection StringBufferReplaceableByString
        StringBuilder filelist_update_trg = new StringBuilder();
        filelist_update_trg.append("CREATE TRIGGER IF NOT EXISTS [filelist_update_trg] AFTER UPDATE ON [filelist] \n");
        filelist_update_trg.append("BEGIN\n");
        // INSERT OR REPLACE overwrites an existing cached row when the insert hits a uniqueness
        // conflict on Cloud_json_table, instead of failing inside the trigger.
        filelist_update_trg.append("INSERT OR REPLACE INTO [Cloud_json_table] \n");
        filelist_update_trg.append("  (\n");
        filelist_update_trg.append("  [mId], \n");
        filelist_update_trg.append("  [parentid], \n");
        filelist_update_trg.append("  mRemotePath,\n");
        filelist_update_trg.append("  file_owner,modified,\n");
        filelist_update_trg.append("  [json_text])\n");
        filelist_update_trg.append("SELECT \n");
        filelist_update_trg.append("\t\t[mId], \n");
        filelist_update_trg.append("\t\t[mParentId], \n");
        filelist_update_trg.append("\t\t[mRemotePath],\n");
        filelist_update_trg.append("\t\tfile_owner,modified,\n");
        // The JSON keys are what readers of json_text see, so renaming a key or changing a default
        // changes their input. Nullable columns are wrapped in IFNULL to give '' or 0 instead of a
        // JSON null. Privacy values go through json() so they are embedded as nested objects
        // rather than quoted strings.
        filelist_update_trg.append("\t\tJSON_OBJECT ( 'chat_subject', [chat_subject], 'encryptFileKey', [encryptFileKey], 'f_email_id', [f_email_id],  'f_xmpp_id', [f_xmpp_id], 'isLocal_enc', [isLocal_enc], 'isMine', [isMine],'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user, 'is_deleted', [is_deleted], 'is_enc', [is_enc], 'is_key', [is_key], 'is_reminder', [is_reminder], 'mCreationTimestamp', [mCreationTimestamp], 'mEtag', [mEtag],  'mId', [mId], 'mIsDownloading', [mIsDownloading], 'mIsFavorite', [mIsFavorite], 'mLastSyncDateForData', [mLastSyncDateForData], 'mLastSyncDateForProperties', [mLastSyncDateForProperties], 'mLength', [mLength], 'mLocalPath', [mLocalPath],'thumbnail',IFNULL(thumbData,''), 'mMimeType', [mMimeType], 'mModifiedTimestamp', [mModifiedTimestamp], 'mModifiedTimestampAtLastSyncForData', [mModifiedTimestampAtLastSyncForData],  'mParentId', [mParentId], 'mPermissions', [mPermissions], 'mPublicLink', [mPublicLink],'cloud_type',[cloud_type],'cloud_version',cloud_version,'cloud_extra',[cloud_extra], 'mRemoteId', [mRemoteId],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'mRemotePath', [mRemotePath],'account_type',c_account_type,'self_privacy_packetid',self_privacy_packetid, 'mShareByLink', [mShareByLink],'private_status',IFNULL(private_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',IFNULL(public_status,''),'n_private_status',IFNULL(public_privat_status,''), 'mShareWithSharee', [mShareWithSharee],'progress_status', [progress_status], 'keep_original_file_cloud',keep_original,'temp_id', [temp_id], 'packetId', [packetId], 'safe_lock', [safe_lock],'f_scramble',scramble_status,'f_lock',chat_lock,'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,''),'is_collaboration',is_collab,'folder_privacy_self',json(IFNULL(folder_privacy_self,'{}')),'folder_privacy_partner',json(IFNULL(folder_privacy_partner,'{}')),'xmpp_extra',extra) AS [json_text]\n");
        filelist_update_trg.append("FROM   \t(\n");
        filelist_update_trg.append("\t\t\tSELECT \n");
        filelist_update_trg.append("\t\t\t\t'' AS [f_stopCopyForward], \n");
        filelist_update_trg.append("\t\t\t\t'' AS [f_stopScreenshot], \n");
        filelist_update_trg.append("\t\t\t\tIFNULL ([partner_ngage], '') AS [f_xmpp_id], \n");
        filelist_update_trg.append("\t\t\t\t(CASE \n");
        // content_id comes from the reminder join at the outer level through SELECT *. Any
        // matching reminder row marks the item as a reminder.
        filelist_update_trg.append("\t\t\t\t\tWHEN [content_id] IS NULL THEN '0' \n");
        filelist_update_trg.append("\t\t\t\t\tELSE '1' \n");
        filelist_update_trg.append("\t\t\t\tEND) AS [is_reminder], \n");
        filelist_update_trg.append("\t\t\t\t'' as chat_lock,\n");
        filelist_update_trg.append("\t\t\t\t'' as scramble_status,\n");
        filelist_update_trg.append("\t\t\t\t0 AS [safe_lock],\n");
        filelist_update_trg.append("\t\t\t\t\n");
        filelist_update_trg.append("\t\t\t\t*\n");
        filelist_update_trg.append("\t\t\tFROM   \t(\n");
        filelist_update_trg.append("\t\t\t\t\t\tSELECT \n");
        // NULLIF turns an empty string into null so that COALESCE supplies '{}'. The json() calls
        // in the JSON_OBJECT then always receive valid JSON text, because SQLite's json() raises
        // an error on malformed input such as an empty string.
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}') self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\n");
        filelist_update_trg.append("\t\t\t\t\t\t\tfl.cloud_version,[fl].[modified],is_collab,c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,\n");
        filelist_update_trg.append("\t\t\t\t\t\t\tc.sender,\n");
        filelist_update_trg.append("\t\t\t\t\t\t\tui.value,\n");
        filelist_update_trg.append("\t\t\t\t\t\t\tc.reciever,\n");
        filelist_update_trg.append("\t\t\t\t\t\t\tc.message as message_id, \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL([c].subject,'') AS [chat_subject], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL([c].yek,'') AS [encryptFileKey], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t[fl].file_creator AS [f_email_id], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t'0' AS [isLocal_enc], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcase \n");
        // isMine is '0' whenever the permissions string contains an S anywhere, and '1' otherwise,
        // including when permissions is null.
        filelist_update_trg.append("\t\t\t\t\t\t\t\twhen [permissions] like '%S%' then '0' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\tELSE '1' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tend AS [isMine], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL([c].[deleted],'0') AS [is_deleted], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcase \n");
        // An item counts as encrypted either by its file name suffix or by the isEncrypted flag.
        // Boolean flags in filelist may be stored as 'true' or as 1, so both forms are tested here
        // and in the cases below.
        filelist_update_trg.append("\t\t\t\t\t\t\t\twhen ([fl].[filename] like '%.siccura' or [fl].[filename] like '%.siccura.html' ) then '1'\n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\twhen ([fl].[isEncrypted] = 'true' or [fl].[isEncrypted]= 1) then '1' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\telse '0' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tend AS [is_enc], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tCASE \n");
        // Directories always report is_key '1'. Other items report '1' only when the chat row
        // carries a non-empty yek.
        filelist_update_trg.append("\t\t\t\t\t\t\t\tWHEN content_type like '%DIR%' THEN '1' WHEN IFNULL([yek],'') ='' THEN '0'  \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\tELSE '1' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tEND AS [is_key], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcase \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\twhen ([fl].keep_in_sync = 'true' or [fl].keep_in_sync = 1) then '1' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\telse '0' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tend AS [mAvailableOffline], \n");
        // SQLite does not enforce the (10) length on varchar, so these casts only turn the numbers
        // into text. Values longer than ten characters are kept whole.
        filelist_update_trg.append("\t\t\t\t\t\t\tcast([fl].[created] as varchar(10)) AS [mCreationTimestamp], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL([fl].[etag],'') AS [mEtag], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL([fl].[etag_in_conflict],'') AS [mEtagInConflict], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcast([fl].[_id] as varchar(10)) AS [mId], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcase \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\twhen ([fl].[is_downloading] = 'true' or [fl].[is_downloading] = 1) then '1' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\telse '0' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tend AS [mIsDownloading], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcase \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\twhen ([fl].[favorite] = 'true' or [fl].[favorite] = 1) then '1' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\telse '0' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tend AS [mIsFavorite], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcast([fl].[last_sync_date_for_data] as varchar(10)) AS [mLastSyncDateForData], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcast([fl].last_sync_date as varchar(10)) AS [mLastSyncDateForProperties], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcast([fl].[content_length] as varchar(10)) AS [mLength], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL([fl].media_path,'') AS [mLocalPath], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t[fl].content_type AS [mMimeType],ifnull(t.thumbData,'') as thumbData, \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcast([fl].[modified] as varchar(10)) AS [mModifiedTimestamp], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcast([fl].[modified_at_last_sync_for_data] as varchar(10))AS [mModifiedTimestampAtLastSyncForData], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcase \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\twhen ([fl].[update_thumbnail] = 'true' or [fl].[update_thumbnail] = 1) then '1' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\telse '0' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tend AS [mNeedsUpdateThumbnail], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t'0' AS [mNeedsUpdating], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL([fl].[parent],'0') AS [mParentId], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL([fl].[permissions],'') AS [mPermissions], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL([fl].[public_link],'') AS [mPublicLink], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t[fl].[remote_id] AS [mRemoteId], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL([fl].[path],'') AS [mRemotePath], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcase \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\twhen ([fl].[share_by_link] = 'true' or [fl].[share_by_link] = 1) then '1' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\telse '0' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tend AS [mShareByLink], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tcase \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\twhen ([fl].[shared_via_users] = 'true' or [fl].[shared_via_users] = 1) then '1' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\telse '0' \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tend AS [mShareWithSharee], \n");
        // The packet id from the chat row takes priority. The file's own file_packet_id is used
        // only when no chat row matched, and '' when neither exists.
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL(COALESCE(c.packetid,[fl].[file_packet_id]),'') AS [packetId], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t[fl].[file_creator] AS [file_creator],fl.account_type as c_account_type, \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t[fl].[file_owner],[fl].[cloud_type],IFNULL([fl].[cloud_extra],'') as cloud_extra,IFNULL(c.extra,'') as extra,\n");
        filelist_update_trg.append("\t\t\t\t\t\t\tCASE \n");
        // partnerJid is the receiver when the chat sender also appears as a sender of any chat for
        // this file's remote_id, and otherwise it is the sender.
        filelist_update_trg.append("\t\t\t\t\t\t\t\tWHEN [c].[sender] IN (SELECT [sender]\n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\tFROM   [chats]\n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHERE  [message] = [fl].[remote_id]) THEN [c].[reciever] \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\tELSE [c].[sender] \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tEND AS [partnerJid], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tCASE \n");
        // partner_ngage is the other side of the chat. When the sender is the local jid stored in
        // user_info it resolves to the receiver. It is the value used to join contact details in u
        // below.
        filelist_update_trg.append("\t\t\t\t\t\t\t\tWHEN [c].[sender] IN (SELECT [value]\n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\tFROM   [user_info]\n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHERE  [key_data] = 'jid') THEN [c].[reciever] \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t\tELSE [c].[sender] \n");
        // Folder privacy is read from the newest chat row (highest id). For a directory that row
        // is keyed by the directory's own remote_id. For a file it is keyed by the remote_id of
        // its parent row (_id = fl.parent), so files inherit their folder's setting.
        filelist_update_trg.append("\t\t\t\t\t\t\tEND as [partner_ngage],fl.private_status,c.public_status,COALESCE(fl.progress_status,'') as progress_status,COALESCE(fl.temp_id,'') as temp_id,fl.keep_original,(select partner_privacy from chats where case when fl.content_type like '%DIR%' then message=fl.remote_id when fl.content_type not like '%DIR%' then message in (select remote_id from filelist where _id=fl.parent) end order by id desc limit 1) as folder_privacy_partner,(select self_privacy from chats where case when fl.content_type like '%DIR%' then message=fl.remote_id when fl.content_type not like '%DIR%' then message in (select remote_id from filelist where _id=fl.parent) end order by id desc limit 1) as folder_privacy_self\n");
        filelist_update_trg.append("\t\t\t\t\t\tFROM   \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t[filelist] [fl]  left join \n");
        // The sc subquery picks only the newest 'self_privacy' chat row for NEW.remote_id (order
        // by id desc limit 1), so at most one privacy row joins per file. Chats marked deleted =
        // '1' are excluded from the c join, which leaves the chat columns null and falls back to
        // the IFNULL defaults.
        filelist_update_trg.append("\t\t\t\t\t\t\t[chats] [c] ON [fl].[remote_id] = [c].[message]  and c.deleted != '1' LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy'and message=new.remote_id order by id desc limit 1 ) sc on (sc.s_message=c.message and sc.s_subject='self_privacy') LEFT JOIN chatThumb as t ON t.packet_id=c.packetID left join \n");
        // A file row whose account_type or remote_id is null or empty produces no JSON here. Its
        // cached row is neither written nor refreshed, and it is left alone by the delete below
        // while its _id still exists. Only rows sharing NEW.remote_id are rebuilt, so one update
        // can refresh several filelist rows that point at the same remote item.
        filelist_update_trg.append("\t\t\t\t\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') where IFNULL(account_type,'') <> '' and IFNULL(remote_id,'') <> '' and [fl].[remote_id] = [NEW].[remote_id]\n");
        filelist_update_trg.append("\t\t\t\t\t\tGROUP  BY \n");
        // Grouping collapses the many chat rows that can join one file into a single row per
        // remote_id, owner, path and account_type. Adding a column to this list can produce more
        // than one JSON row per file.
        filelist_update_trg.append("\t\t\t\t\t\t\t[remote_id],[file_owner],path,account_type having max(CASE WHEN [c].[subject] IN ('ocfile', 'ocfile_instant') AND [c].[reciever] = [ui].[value] and (c.cloud_version=fl.cloud_version or c.cloud_version = '0') and c.id IS NOT NULL then c.id else _id end) \n");
        filelist_update_trg.append("\t\t\t\t\t\tORDER  BY [filename],c.time DESC\n");
        filelist_update_trg.append("\t\t\t\t\t) f LEFT JOIN \n");
        filelist_update_trg.append("\t\t\t\t\t\t\n");
        filelist_update_trg.append("\t\t\t\t\t(\n");
        filelist_update_trg.append("\t\t\t\t\t\tSELECT \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t[xmpp_jid], \n");
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL([public_privat_status],'') as public_privat_status,\n");
        filelist_update_trg.append("\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n");
        filelist_update_trg.append("\t\t\t\t\t\t\t[block_status]\n");
        filelist_update_trg.append("\t\t\t\t\t\tFROM   \n");
        // Device details are joined only for contacts whose cloud_id is null, empty or '0'. Other
        // contacts keep their row but get no device columns.
        filelist_update_trg.append("\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n");
        filelist_update_trg.append("\t\t\t\t\t) u ON ([u].[xmpp_jid] = [partner_ngage]) LEFT JOIN \n");
        filelist_update_trg.append("\t\t\t\t\t\n");
        filelist_update_trg.append("\t\t\t\t\t[reminder] [r] ON ([f].[mRemoteId] = [r].[content_id])\n");
        // Repeats the remote_id filter at the outer level because the reminder and contact joins
        // can otherwise bring in rows for other items.
        filelist_update_trg.append("\t\t\t\tWHERE  [f].[mRemoteId] = [NEW].[remote_id]\n");
        filelist_update_trg.append("\t\t);\n");

        // Runs after every update and removes cached rows whose mid no longer matches any filelist
        // _id. This keeps the table from holding JSON for files that are gone, even though this
        // trigger fires only on UPDATE.
        filelist_update_trg.append("DELETE FROM\n");
        filelist_update_trg.append("  [Cloud_json_table]\n");
        filelist_update_trg.append("WHERE\n");
        filelist_update_trg.append("  [mid] NOT IN (SELECT [_id]\n");
        filelist_update_trg.append("FROM   [filelist]);\t\t\t\n");

        filelist_update_trg.append("\t\t\n");

        filelist_update_trg.append("END;");

        // Returns the full statement as one string. It contains BEGIN/END with several statements,
        // so it must be executed as a single statement and not split on semicolons.
        return String.valueOf(filelist_update_trg);
    }

    /**
     * Builds the trigger that writes the JSON summary of a share into cloud_share_json after each
     * ocshares insert.
     */
    public static String insertOcshare() {
        //noinspection StringBufferReplaceableByString
        StringBuilder insert_ocshares = new StringBuilder();

        insert_ocshares.append("CREATE TRIGGER IF NOT EXISTS [insert_ocshare] AFTER INSERT ON [ocshares] FOR EACH ROW\n");
        insert_ocshares.append("BEGIN\n");
        insert_ocshares.append("  INSERT OR REPLACE INTO [cloud_share_json]\n");
        insert_ocshares.append("    (\n");
        insert_ocshares.append("    [share_type],\n");
        insert_ocshares.append("    [path],\n");
        insert_ocshares.append("    [share_with],\n");
        insert_ocshares.append("    [owner_share],\n");
        insert_ocshares.append("    [json_data])\n");
        insert_ocshares.append("    SELECT\n");
        insert_ocshares.append("         [share_type],\n");
        insert_ocshares.append("         [path],\n");
        insert_ocshares.append("         [shate_with],\n");
        insert_ocshares.append("         [owner_share],\n");
        // f_address falls back to reff_code when the contact has neither email nor contact_no, and
        // f_name falls back to the raw shate_with value when no contact name is found.
        insert_ocshares.append("         JSON_OBJECT ('f_address', COALESCE ([f_address], [reff_code]), 'permission_id', CAST ([permissions] AS [varchar]), 'share_with', [shate_with], 'f_email', IFNULL ([email], ''), 'f_name', IFNULL ([contact_username], [shate_with]), 'f_pubKey', IFNULL ([public_key], ''), 'f_xmpp_id', [xmpp_jid], 'uid', IFNULL ([uid], ''), 'account_type', [account_type])\n");
        insert_ocshares.append("  FROM   (SELECT\n");
        // NULLIF makes an empty email count as missing, so contact_no is used instead.
        insert_ocshares.append("                 COALESCE (NULLIF ([email], ''), NULLIF ([contact_no], '')) AS [f_address],\n");
        insert_ocshares.append("                 IFNULL ([reff_code], '') AS [reff_code],\n");
        insert_ocshares.append("                 IFNULL ([permissions], '') [permissions],\n");
        insert_ocshares.append("                 [shate_with],\n");
        insert_ocshares.append("                 [email],\n");
        insert_ocshares.append("                 [public_key],\n");
        insert_ocshares.append("                 [xmpp_jid],\n");
        insert_ocshares.append("                 [contact_username],\n");
        insert_ocshares.append("                 [uid],\n");
        insert_ocshares.append("                 [share_type],\n");
        insert_ocshares.append("                 [path],\n");
        insert_ocshares.append("                 [owner_share],\n");
        insert_ocshares.append("                 IFNULL ([account_type], '') AS [account_type]\n");
        insert_ocshares.append("          FROM   [ocshares] [oc]\n");
        insert_ocshares.append("                 LEFT JOIN (SELECT\n");
        insert_ocshares.append("                         [xmpp_jid],\n");
        insert_ocshares.append("                         [email],\n");
        insert_ocshares.append("                         [contact_no],\n");
        insert_ocshares.append("                         [nkoza_user],\n");
        insert_ocshares.append("                         [reff_code],\n");
        insert_ocshares.append("                         [public_key],\n");
        insert_ocshares.append("                         [uid],\n");
        insert_ocshares.append("                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],\n");
        insert_ocshares.append("                         [block_status]\n");
        insert_ocshares.append("                  FROM   [ngagecon] [n]\n");
        // Contact details are matched through nkoza_user. A share with no matching contact still
        // produces a row, with the contact fields null and filled by the IFNULL defaults above.
        insert_ocshares.append("                         LEFT JOIN device_detail d ON [d].[datahash] = [n].[hash]) [n] ON [oc].[shate_with] = [n].[nkoza_user]\n");
        // Shares with a null or empty account_type are skipped, and only rows with the same path
        // and shate_with as the new row are rewritten.
        insert_ocshares.append("          WHERE  IFNULL ([account_type], '') <> ''\n");
        insert_ocshares.append("                   AND [path] = [new].[path]\n");
        insert_ocshares.append("                   AND [shate_with] = [new].[shate_with]);\n");
        insert_ocshares.append("END;");

        return String.valueOf(insert_ocshares);
    }

    /**
     * Builds the AFTER UPDATE counterpart of insertOcshare. Its SQL body is identical, so any
     * change to one trigger's select should be made to the other, or inserted and updated shares
     * will produce differently shaped JSON.
     */
    public static String updateOcshare() {
        //noinspection StringBufferReplaceableByString
        StringBuilder insert_ocshares = new StringBuilder();

        insert_ocshares.append("CREATE TRIGGER IF NOT EXISTS [update_ocshare] AFTER UPDATE ON [ocshares] FOR EACH ROW\n");
        insert_ocshares.append("BEGIN\n");
        insert_ocshares.append("  INSERT OR REPLACE INTO [cloud_share_json]\n");
        insert_ocshares.append("    (\n");
        insert_ocshares.append("    [share_type],\n");
        insert_ocshares.append("    [path],\n");
        insert_ocshares.append("    [share_with],\n");
        insert_ocshares.append("    [owner_share],\n");
        insert_ocshares.append("    [json_data])\n");
        insert_ocshares.append("    SELECT\n");
        insert_ocshares.append("         [share_type],\n");
        insert_ocshares.append("         [path],\n");
        insert_ocshares.append("         [shate_with],\n");
        insert_ocshares.append("         [owner_share],\n");
        insert_ocshares.append("         JSON_OBJECT ('f_address', COALESCE ([f_address], [reff_code]), 'permission_id', CAST ([permissions] AS [varchar]), 'share_with', [shate_with], 'f_email', IFNULL ([email], ''), 'f_name', IFNULL ([contact_username], [shate_with]), 'f_pubKey', IFNULL ([public_key], ''), 'f_xmpp_id', [xmpp_jid], 'uid', IFNULL ([uid], ''), 'account_type', [account_type])\n");
        insert_ocshares.append("  FROM   (SELECT\n");
        insert_ocshares.append("                 COALESCE (NULLIF ([email], ''), NULLIF ([contact_no], '')) AS [f_address],\n");
        insert_ocshares.append("                 IFNULL ([reff_code], '') AS [reff_code],\n");
        insert_ocshares.append("                 IFNULL ([permissions], '') [permissions],\n");
        insert_ocshares.append("                 [shate_with],\n");
        insert_ocshares.append("                 [email],\n");
        insert_ocshares.append("                 [public_key],\n");
        insert_ocshares.append("                 [xmpp_jid],\n");
        insert_ocshares.append("                 [contact_username],\n");
        insert_ocshares.append("                 [uid],\n");
        insert_ocshares.append("                 [share_type],\n");
        insert_ocshares.append("                 [path],\n");
        insert_ocshares.append("                 [owner_share],\n");
        insert_ocshares.append("                 IFNULL ([account_type], '') AS [account_type]\n");
        insert_ocshares.append("          FROM   [ocshares] [oc]\n");
        insert_ocshares.append("                 LEFT JOIN (SELECT\n");
        insert_ocshares.append("                         [xmpp_jid],\n");
        insert_ocshares.append("                         [email],\n");
        insert_ocshares.append("                         [contact_no],\n");
        insert_ocshares.append("                         [nkoza_user],\n");
        insert_ocshares.append("                         [reff_code],\n");
        insert_ocshares.append("                         [public_key],\n");
        insert_ocshares.append("                         [uid],\n");
        insert_ocshares.append("                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],\n");
        insert_ocshares.append("                         [block_status]\n");
        insert_ocshares.append("                  FROM   [ngagecon] [n]\n");
        insert_ocshares.append("                         LEFT JOIN device_detail d ON [d].[datahash] = [n].[hash]) [n] ON [oc].[shate_with] = [n].[nkoza_user]\n");
        insert_ocshares.append("          WHERE  IFNULL ([account_type], '') <> ''\n");
        insert_ocshares.append("                   AND [path] = [new].[path]\n");
        insert_ocshares.append("                   AND [shate_with] = [new].[shate_with]);\n");
        insert_ocshares.append("END;");

        return String.valueOf(insert_ocshares);
    }

}
