package yw.wemet.ngageapp.databse.query;

/**
 * Builds the SQL text for the filelist insert trigger.
 */
public class UpdateQueryV2122 {

    /**
     * Returns the DDL for a SQLite trigger that, after each row inserted into filelist, rebuilds
     * that file's entry in Cloud_json_table as one JSON document. IF NOT EXISTS lets the statement
     * run again on a database that already has the trigger without failing, but it also means a
     * changed body here is not applied over an existing trigger of the same name. JSON_OBJECT and
     * json() come from SQLite's JSON functions, so the database must provide them or the CREATE
     * fails.
     */
    public static String filelistInsertTrg() {
        return "CREATE TRIGGER IF NOT EXISTS [filelist_insert_trg] AFTER INSERT ON [filelist] FOR EACH ROW\n" +
                "BEGIN\n" +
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
                "\t\t\t\t\t\t\t[filelist] [fl]  left join \n" +
                "\t\t\t\t\t\t\t[chats] [c] ON [fl].[remote_id] = [c].[message]  and c.deleted != '1' LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy' and message=new.remote_id order by id desc limit 1) sc on (sc.s_message=c.message and sc.s_subject='self_privacy') LEFT JOIN chatThumb as t ON t.packet_id=c.packetID left join \n" +
                "\t\t\t\t\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') where IFNULL(account_type,'') <> '' and IFNULL(remote_id,'') <> '' and [fl].[remote_id] = [NEW].[remote_id]\n" +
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
                "\t\t\t\tWHERE  [f].[mRemoteId] = [NEW].[remote_id]\n" +
                "\t\t);\n" +
                "END;" ;
    }
}
