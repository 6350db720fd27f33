package com.brivivel.android.datamodel;

import android.content.ContentValues;
import android.database.Cursor;
import com.cloud.models.ShareUser;
import com.brivivel.android.lib.resources.files.FileVersion;
import com.brivivel.android.utils.FileStorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public
class FileDataStorageManager {

    private static final String TAG = FileDataStorageManager.class.getSimpleName()+" : ";

    private SmsDatabaseHelper dbHelper;

    /**
     * Returns what update() gives back for the chatThumb rows whose packet_id matches.
     */
    public int updateThumbnailData(String thumbData,String packetId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("thumbData",thumbData);
        return update("chatThumb", contentValues, "packet_id=?", new String[]{packetId}, dbHelper.getWritableDatabase());
    }
    private
    ShareUser createNgageconInstance(Cursor cursor) {
        ShareUser user = new ShareUser();
        user.setUserId(cursor.getString(cursor.getColumnIndex("uid")));
        user.setXmppId(cursor.getString(cursor.getColumnIndex("xmpp_jid")));
        user.setPublicKey(cursor.getString(cursor.getColumnIndex("public_key")));
        user.setNkozaId(cursor.getString(cursor.getColumnIndex("nkoza_User")));
        user.setName(cursor.getString(cursor.getColumnIndex("contact_username")));
        user.setNumber(cursor.getString(cursor.getColumnIndex("contact_no")));
        user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        return user;
    }

    public
    ShareUser getUserInfoFromNgagecon(String nKozaId,String xmppId) {
        SQLiteDatabase database=null;
        try {
            database = dbHelper.getReadableDatabase();
            try (Cursor cursor = query(DbQueries.getUserInfoFromNgagecon(nKozaId, xmppId), database)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return createNgageconInstance(cursor);
                }
            }
        }catch (Exception e){
            PrintUtil.printCloudLogFile(TAG+"getUserInfoFromNgagecon Exception : "+nKozaId+" : "+xmppId+", Exception : "+e.toString());
        }

        return null;
    }

    private
    FileVersion createFileVersionInstance(Cursor cursor) {
        FileVersion fileVersion = new FileVersion();
        fileVersion.setId(cursor.getLong(cursor.getColumnIndex("id")));
        fileVersion.setRemoteId(cursor.getString(cursor.getColumnIndex("mRemoteId")));
        fileVersion.setRemotePath(cursor.getString(cursor.getColumnIndex("mRemotePath")));
        fileVersion.setVersionId(cursor.getString(cursor.getColumnIndex("version_id")));
        fileVersion.setVersionUrl(cursor.getString(cursor.getColumnIndex("version_url")));
        fileVersion.setLocalPath(cursor.getString(cursor.getColumnIndex("version_localPath")));
        fileVersion.setFileSize(cursor.getLong(cursor.getColumnIndex("content_length")));
        fileVersion.setContentType(cursor.getString(cursor.getColumnIndex("content_type")));
        fileVersion.setModifiedTime(cursor.getLong(cursor.getColumnIndex("modified_date")));
        return fileVersion;
    }

    private
    ContentValues createFileVersionContentValues(FileVersion fileVersion) {
        // The id is not put here, so inserts and updates never write the row key.
        ContentValues cv = new ContentValues();
        cv.put("mRemoteId", fileVersion.getRemoteId());
        cv.put("mRemotePath", fileVersion.getRemotePath());
        cv.put("version_id", fileVersion.getVersionId());
        cv.put("version_url", fileVersion.getVersionUrl());
        cv.put("version_localPath", fileVersion.getLocalPath());
        cv.put("content_length", fileVersion.getFileSize());
        cv.put("content_type", fileVersion.getContentType());
        cv.put("modified_date", fileVersion.getModifiedTime());
        return cv;
    }



    private
    Map<String, FileVersion> getFileVersions(String cloudRemoteId) {
        // A LinkedHashMap keeps the query's row order, so for a repeated version id the first row
        // read is the one kept.
        Map<String, FileVersion> fileVersions = new LinkedHashMap<>();
        List<Long> duplicateIds = new ArrayList<>();
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            try (Cursor cursor = query(DbQueries.getFileVersionList(cloudRemoteId), database)) {
                while ((cursor != null && cursor.moveToNext())) {
                    FileVersion fileVersion = createFileVersionInstance(cursor);
                    // Later rows with an already seen version id are only collected here. They are
                    // deleted after the cursor is closed, not while it is being read.
                    if (fileVersions.containsKey(fileVersion.getVersionId())) {
                        duplicateIds.add(fileVersion.getId());
                    } else {
                        fileVersions.put(fileVersion.getVersionId(), fileVersion);
                    }
                }
            }
        }catch (Exception se){
            PrintUtil.printCloudLogFile(TAG+" : getFileVersions : remoteId : "+cloudRemoteId+", Exception : "+se.toString());
        }
        // A failed delete is only logged. The surviving duplicates are found and retried on the
        // next read.
        try {
            for (Long fileId : duplicateIds) {
                deleteFileVersion(fileId);
            }
        }catch (Exception se){
            PrintUtil.printCloudLogFile(TAG+" : getFileVersions duplicateData delete SQL Exception : "+se.toString());
        }
        return fileVersions;
    }

    private
    long storeFileVersion(FileVersion fileVersion) {
        // Stays -1 if the insert throws, so callers can tell a failed store from a stored row.
        long fileVersionId = -1;
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            fileVersionId = insert("file_version", createFileVersionContentValues(fileVersion), database);
        }catch (Exception e){
            PrintUtil.printCloudLogFile(TAG+" : storeFileVersion : "+fileVersion.toString()+", Exception : "+e.toString());
        }

        return fileVersionId;
    }

    private
    int updateFileVersion(ContentValues contentValues, String remoteId, String versionId) {
        // Stays 0 if the update throws, the same result as matching no row.
        int updV = 0;
        try {
            String whereClause = "mRemoteId" + "=? AND " + "version_id" + "=?";
            String[] whereArgs = new String[]{remoteId, String.valueOf(versionId)};
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            updV =  update("file_version", contentValues, whereClause, whereArgs,database);
        }catch (Exception e){
            PrintUtil.printCloudLogFile(TAG+" : updateFileVersion : remoteId : "+remoteId+", versionId : "+versionId+", ContentValues : "+contentValues.toString()+", Exception : "+e.toString());
        }
        return updV;
    }

    public
    int updateFileVersionLocalPath(String localPath, String remoteId, String versionId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("version_localPath", localPath);
        return updateFileVersion(contentValues, remoteId, versionId);
    }

    private
    void deleteFileVersion(String remoteId, String versionId) {
        try {
            String whereClause = "mRemoteId" + "=? AND " + "version_id" + "=?";
            String[] whereArgs = new String[]{remoteId, String.valueOf(versionId)};
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            delete("file_version", whereClause, whereArgs, database);
        }catch (Exception e){
            PrintUtil.printCloudLogFile(TAG+" : deleteFileVersion : remoteId : "+remoteId+", versionId : "+versionId+", Exception : "+e.toString());
        }
    }

    private
    void deleteFileVersion(long id) {
        try {
            String whereClause = "id" + "=?";
            String[] whereArgs = new String[]{String.valueOf(id)};
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            delete("file_version", whereClause, whereArgs, database);
        }catch (Exception e){
            PrintUtil.printCloudLogFile(TAG+" : deleteFileVersion : id : "+id+", Exception : "+e.toString());
        }
    }


    /**
     * Compares only the fields that can change for a version. Remote id and version id are the
     * match keys, so they are never part of the result. Timestamps and sizes use plain inequality,
     * and strings go through StringUtils.equals.
     */
    private
    ContentValues getFileVersionChanges(FileVersion oldFileVersion, FileVersion newFileVersion) {
        ContentValues contentValues = new ContentValues();
        if (oldFileVersion.getFileSize() != newFileVersion.getFileSize())
            contentValues.put("content_length", newFileVersion.getFileSize());

        if (oldFileVersion.getModifiedTime() != newFileVersion.getModifiedTime())
            contentValues.put("modified_date", newFileVersion
                    .getModifiedTime());

        if (!StringUtils.equals(oldFileVersion.getRemotePath(), newFileVersion.getRemotePath()))
            contentValues.put("mRemotePath", newFileVersion.getRemotePath());

        if (!StringUtils.equals(oldFileVersion.getVersionUrl(), newFileVersion.getVersionUrl()))
            contentValues.put("version_url", newFileVersion.getVersionUrl());

        if (!StringUtils.equals(oldFileVersion.getLocalPath(), newFileVersion.getLocalPath()))
            contentValues.put("version_localPath", newFileVersion.getLocalPath());

        if (!StringUtils.equals(oldFileVersion.getContentType(), newFileVersion.getContentType()))
            contentValues.put("content_type", newFileVersion.getContentType
                    ());

        return contentValues;
    }

    public void
    syncCloudFileVersionData(Map<String, FileVersion> newFileVersion, String cloudRemoteId) {
        // Loads the stored versions keyed by version id. Every key that matches an incoming
        // version is removed from this map, so whatever is left after the loop has no counterpart
        // in the new data. An empty incoming map therefore deletes every stored version of this
        // file and its local copy.
        Map<String, FileVersion> oldFileVersion = getFileVersions(cloudRemoteId);
        for (Map.Entry<String, FileVersion> newEntry : newFileVersion.entrySet()) {
            if (oldFileVersion.get(newEntry.getKey()) != null) {
                ContentValues changes = getFileVersionChanges(oldFileVersion.get(newEntry.getKey()),
                        newEntry.getValue());
                // An empty change set means nothing differs, so no write is issued.
                if (changes.size() != 0) {
                    // The row is matched by the incoming version's own remote id, while the
                    // stale-row delete below uses cloudRemoteId.
                    updateFileVersion(changes, newEntry.getValue().getRemoteId(), newEntry.getValue().getVersionId());
                }
                oldFileVersion.remove(newEntry.getKey());
            } else {
                // Stored as a new row. If the earlier read failed, every incoming version lands
                // here, and any duplicates this creates are removed on the next read.
                storeFileVersion(newEntry.getValue());
            }
        }
        // Versions left over are gone on the server: drop their rows and local copies
        for (Map.Entry<String, FileVersion> oldEntry : oldFileVersion.entrySet()) {
            deleteFileVersion(cloudRemoteId, oldEntry.getValue().getVersionId());
            // Local copies are removed only for versions that had a path recorded. A null or empty
            // path means there is nothing on disk to delete.
            if (!StringUtils.isNullOrEmpty(oldEntry.getValue().getLocalPath())) {
                File file = new File(oldEntry.getValue().getLocalPath());
                FileStorageUtils.deleteRecursively(file);
            }
        }
    }

    public
    static ContentValues createCloudFileContentValues(OCFile file, String credentialUsername, String accountType) {

        String owner = StringUtils.parseName(credentialUsername);
        String account_type = accountType.toLowerCase();
        ContentValues cv = new ContentValues();
        cv.put("file_owner", owner);
        cv.put("account_type", account_type);
        cv.put("path", file.getRemotePath());
        cv.put("filename", file.getFileName());
        cv.put("parent", file.getParentId());

        cv.put("remote_id", file.getRemoteId());
        cv.put("is_downloading", file.isDownloading() ? 1 : 0);
        cv.put("media_path", file.getStoragePath());
        cv.put("modified", file.getModificationTimestamp());
        cv.put("modified_at_last_sync_for_data", file
                .getModificationTimestampAtLastSyncForData());
        cv.put("created", file.getCreationTimestamp());
        cv.put("content_length", file.getFileLength());
        cv.put("content_type", file.getMimetype());
        cv.put("last_sync_date", file.getLastSyncDateForProperties());
        cv.put("last_sync_date_for_data", file
                .getLastSyncDateForData());
        cv.put("keep_in_sync", file.isAvailableOffline() ? 1 : 0);
        cv.put("etag", file.getEtag());
        cv.put("share_by_link", file.isSharedViaLink() ? 1 : 0);
        cv.put("shared_via_users", file.isSharedWithSharee() ? 1 : 0);
        cv.put("public_link", file.getPublicLink());
        cv.put("permissions", file.getPermissions());
        cv.put("update_thumbnail", file.needsUpdateThumbnail() ? 1 : 0);
        cv.put("etag_in_conflict", file
                .getEtagInConflict());

        cv.put("favorite", (file.getIsFavorite() ? 1 : 0));

        cv.put("isencrypted", file.isEncrypted() ? 1 : 0);

        cv.put("file_creator", file.getFile_creator());
        cv.put("file_creator_xmpp_id", file.getFile_creator_xmpp_id());
        cv.put("file_packet_id", file.getPacketId());

        cv.put("cloud_type", file.getType());
        cv.put("cloud_extra", file.getExtra());
        cv.put("keep_original", file.getKeepOriginalFile());

        cv.put("progress_status", file.getProgressStatus());

        cv.put("temp_id", file.getTempId());

        cv.put("source_file_path", file.getSourceFilePath());
        cv.put("delete_source_file", file.getDeleteSourceFile());
        cv.put("cloud_version", file.getCloudVersion());


        return cv;
    }

    public
    static ContentValues getCloudFileChanges(OCFile oldFile, OCFile newFile) {
        ContentValues contentValues = new ContentValues();
        if (!StringUtils.equals(oldFile.getRemotePath(), newFile.getRemotePath()))
            contentValues.put("path", newFile.getRemotePath());

        if (!StringUtils.equals(oldFile.getFileName(), newFile.getFileName()))
            contentValues.put("filename", newFile.getFileName());

        // Parent ids are compared with plain inequality, so any change of parent is written.
        if (oldFile.getParentId() != newFile.getParentId())
            contentValues.put("parent", newFile.getParentId());

        if (!StringUtils.equals(oldFile.getRemoteId(), newFile.getRemoteId()))
            contentValues.put("remote_id", newFile.getRemoteId());

        if (oldFile.isDownloading() != newFile.isDownloading())
            contentValues.put("is_downloading", newFile.isDownloading());

        if (!StringUtils.equals(oldFile.getStoragePath(), newFile.getStoragePath()))
            contentValues.put("media_path", newFile.getStoragePath());

        if (oldFile.getModificationTimestamp() != newFile.getModificationTimestamp())
            contentValues.put("modified", newFile.getModificationTimestamp());

        if (oldFile.getModificationTimestampAtLastSyncForData() != newFile.getModificationTimestampAtLastSyncForData
                ())
            contentValues.put("modified_at_last_sync_for_data", newFile
                    .getModificationTimestampAtLastSyncForData());

        if (oldFile.getCreationTimestamp() != newFile.getCreationTimestamp())
            contentValues.put("created", newFile.getCreationTimestamp());

        if (oldFile.getFileLength() != newFile.getFileLength())
            contentValues.put("content_length", newFile.getFileLength());

        if (!StringUtils.equals(oldFile.getMimetype(), newFile.getMimetype()))
            contentValues.put("content_type", newFile.getMimetype());

        if (oldFile.getLastSyncDateForData() != newFile.getLastSyncDateForData())
            contentValues.put("last_sync_date_for_data", newFile
                    .getLastSyncDateForData());

        if (oldFile.isAvailableOffline() != newFile.isAvailableOffline())
            contentValues.put("keep_in_sync", newFile.isAvailableOffline() ? 1 : 0);

        if (!StringUtils.equals(oldFile.getEtag(), newFile.getEtag()))
            contentValues.put("etag", newFile.getEtag());

        if (oldFile.isSharedViaLink() != newFile.isSharedViaLink())
            contentValues.put("share_by_link", newFile.isSharedViaLink() ? 1 : 0);

        if (oldFile.isSharedWithSharee() != newFile.isSharedWithSharee())
            contentValues.put("shared_via_users", newFile
                    .isSharedWithSharee() ? 1 : 0);

        // The public link is compared only when the old row's collab value is 0. Otherwise a
        // differing link is not written.
        if (oldFile.getmIsCollab() == 0) {
            if (!StringUtils.equals(oldFile.getPublicLink(), newFile.getPublicLink()))
                contentValues.put("public_link", newFile.getPublicLink());
        }

        if (!StringUtils.equals(oldFile.getPermissions(), newFile.getPermissions()))
            contentValues.put("permissions", newFile.getPermissions());

        if (oldFile.needsUpdateThumbnail() != newFile.needsUpdateThumbnail())
            contentValues.put("update_thumbnail", newFile.needsUpdateThumbnail());

        if (!StringUtils.equals(oldFile.getEtagInConflict(), newFile.getEtagInConflict()))
            contentValues.put("etag_in_conflict", newFile.getEtagInConflict());


        if (oldFile.getIsFavorite() != newFile.getIsFavorite())
            contentValues.put("favorite", (newFile.getIsFavorite() ? 1 : 0));

        if (oldFile.isEncrypted() != newFile.isEncrypted())
            contentValues.put("isencrypted", newFile.isEncrypted() ? 1 : 0);

        // Folders keep their own flag; files are flagged by their extension
        if (newFile.isFolder()){
            contentValues.put("isencrypted",newFile.isEncrypted() ? 1 : 0);
        } else {
            contentValues.put("isencrypted", CryptoHelper.isSiccuraExtension(newFile.getFileName())?1:0);
        }

        if (!StringUtils.equals(oldFile.getFile_creator(), newFile.getFile_creator()))
            contentValues.put("file_creator", newFile.getFile_creator());

        if (!StringUtils.equals(oldFile.getPacketId(), newFile.getPacketId())){
            contentValues.put("file_packet_id", newFile.getPacketId());
        }

        if (oldFile.getType() != newFile.getType()){
            contentValues.put("cloud_type", newFile.getType());
        }

        if (!StringUtils.equals(oldFile.getExtra(), newFile.getExtra())){
            contentValues.put("cloud_extra", newFile.getExtra());
        }

        if (oldFile.getKeepOriginalFile() != newFile.getKeepOriginalFile()){
            contentValues.put("keep_original", newFile.getKeepOriginalFile());
        }

        if (oldFile.getProgressStatus() != newFile.getProgressStatus()){
            contentValues.put("progress_status", newFile.getProgressStatus());
        }

        if (!StringUtils.equals(oldFile.getSourceFilePath(), newFile.getSourceFilePath())){
            contentValues.put("source_file_path", newFile.getSourceFilePath());
        }

        if (oldFile.getDeleteSourceFile() != newFile.getDeleteSourceFile()){
            contentValues.put("delete_source_file", newFile.getDeleteSourceFile());
        }

        if (!StringUtils.equals(oldFile.getCloudVersion(), newFile.getCloudVersion())){
            contentValues.put("cloud_version", newFile.getCloudVersion());
        }

        return contentValues;
    }


}
