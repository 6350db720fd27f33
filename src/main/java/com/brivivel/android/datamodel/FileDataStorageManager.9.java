package com.brivivel.android.datamodel;

import android.content.ContentValues;
import android.database.Cursor;
import com.brivivel.android.utils.FileStorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class FileDataStorageManager {

    private static final String TAG = FileDataStorageManager.class.getSimpleName() + " : ";
    private SmsDatabaseHelper dbHelper;


    /**
     * Reads every column by name. Android's getColumnIndex returns -1 for a missing column, and
     * the getter then throws, so the cursor must come from a query that selects all these columns.
     * The callers catch and log that exception. Integer flags count as true only when the value is
     * exactly 1.
     */
    private OCFile createCloudFileInstance(Cursor c) {
        OCFile file = null ;

        file = new OCFile(c.getString(c.
                getColumnIndex("path")));

        file.setFileId(c.getLong(c.
                getColumnIndex("_id")));
        file.setParentId(c.getLong(c.
                getColumnIndex("parent")));
        file.setMimetype(c.getString(c.
                getColumnIndex("content_type")));
        file.setStoragePath(c.getString(c.
                getColumnIndex("media_path")));
        file.setFileLength(c.getLong(c.
                getColumnIndex("content_length")));
        file.setCreationTimestamp(c.getLong(c.
                getColumnIndex("created")));
        file.setModificationTimestamp(c.getLong(c.
                getColumnIndex("modified")));
        file.setModificationTimestampAtLastSyncForData(c.getLong(c.
                getColumnIndex("modified_at_last_sync_for_data")));
        file.setLastSyncDateForProperties(c.getLong(c.
                getColumnIndex("last_sync_date")));
        file.setLastSyncDateForData(c.getLong(c.
                getColumnIndex("last_sync_date_for_data")));
        file.setAvailableOffline(c.getInt(c.
                getColumnIndex("keep_in_sync")) == 1);
        file.setEtag(c.getString(c.
                getColumnIndex("etag")));
        file.setShareViaLink(c.getInt(c.
                getColumnIndex("share_by_link")) == 1);
        file.setShareWithSharee(c.getInt(c.
                getColumnIndex("shared_via_users")) == 1);
        file.setPublicLink(c.getString(c.
                getColumnIndex("public_link")));
        file.setmIsCollab(c.getInt(c.
                getColumnIndex("is_collab")));
        file.setPermissions(c.getString(c.
                getColumnIndex("permissions")));
        file.setRemoteId(c.getString(c.
                getColumnIndex("remote_id")));
        file.setNeedsUpdateThumbnail(c.getInt(c.
                getColumnIndex("update_thumbnail")) == 1);
        file.setDownloading(c.getInt(c.
                getColumnIndex("is_downloading")) == 1);
        file.setEtagInConflict(c.getString(c.
                getColumnIndex("etag_in_conflict")));
        file.setFavorite(c.getInt(c.
                getColumnIndex("favorite")) == 1);

        // Encryption
        file.setEncrypted(c.getInt(c.
                        getColumnIndex("isencrypted")) ==
                1);
        file.setmThumbnailLink(c.getString(c.
                getColumnIndex("thumbnaillink")));
        file.setmIconLink(c.getString(c.
                getColumnIndex("iconlink")));
        file.setFile_creator(c.getString(c.
                getColumnIndex("file_creator")));
        file.setFile_creator_xmpp_id(c.getString(c.
                getColumnIndex("file_creator_xmpp_id")));
        file.setPacketId(c.getString(c.
                getColumnIndex("file_packet_id")));
        file.setType(c.getInt(c.
                getColumnIndex("cloud_type")));
        file.setExtra(c.getString(c.
                getColumnIndex("cloud_extra")));
        file.setKeepOriginalFile(c.getInt(c.
                getColumnIndex("keep_original")));

        file.setProgressStatus(c.getInt(c.
                getColumnIndex("progress_status")));

        file.setTempId(c.getString(c.
                getColumnIndex("temp_id")));

        file.setSourceFilePath(c.getString(c.
                getColumnIndex("source_file_path")));
        file.setFileOwner(c.getString(c.
                getColumnIndex("file_owner")));
        file.setAccountType(c.getString(c.
                getColumnIndex("account_type")));
        file.setDeleteSourceFile(c.getInt(c.
                getColumnIndex("delete_source_file")));
        file.setCloudVersion(c.getString(c.
                getColumnIndex("cloud_version")));
        return file;
    }


    /**
     * Returns the first matching row, or null when there is none or the query throws.
     */
    public OCFile getCloudFile(String remoteRootParentId) {
        OCFile file = null;
        try (Cursor cursor = query(
                DbQueries.getCloudFile(remoteRootParentId),
                dbHelper.getReadableDatabase());) {
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    file = createCloudFileInstance(cursor);
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "Exception : getCloudFile : " + "remoteId : " + remoteRootParentId + ", Exception : "
                    + e.toString());
        }
        return file;
    }

    /**
     * Returns the rows under fileId keyed by remote id, in cursor order. A later row with a remote
     * id already seen counts as a duplicate and is deleted from the table.
     */
    public Map<String, OCFile> getCloudFiles(long fileId) {
        Map<String, OCFile> remoteFiles = new LinkedHashMap();
        List<Long> duplicateData = new ArrayList<Long>();
        try(Cursor cursor = query(
                DbQueries.getFileList(fileId),
                dbHelper.getReadableDatabase()
        );) {
            while (cursor != null && cursor.moveToNext()) {
                OCFile file = createCloudFileInstance(cursor);
                if(remoteFiles.containsKey(file.getRemoteId())) {
                    duplicateData.add(file.getFileId());
                } else {
                    remoteFiles.put(file.getRemoteId(), file);
                }
            }
        } catch(Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getCloudFiles Exception : fileId : " + fileId + ", Exception : " + e.toString());
        }
        // Duplicates are deleted only here, after the cursor is closed by try-with-resources. If
        // the query fails partway, only the duplicates found so far are removed.
        try {
            for(Long duplicate : duplicateData) {
                deleteCloudFile(duplicate.longValue());
            }
        } catch(Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getCloudFiles Exception : duplicateData deleting Exception : " + e.toString());
        }

        return remoteFiles;
    }

    /**
     * Maps each child row id to whether it is a folder. A null or empty content_type counts as a
     * file.
     */
    public Map<Long, Boolean> getCloudFilesForDeletion(long fileId) {
        Map<Long, Boolean> remoteFiles = new LinkedHashMap();
        try(Cursor cursor = query(
                DbQueries.getFileListForDeletion(fileId),
                dbHelper.getReadableDatabase()
        );) {
            while (cursor != null && cursor.moveToNext()) {
                String mimetype = cursor.getString(cursor.
                        getColumnIndex("content_type"));
                boolean isFolder = false;
                if(!StringUtils.isNullOrEmpty(mimetype)) {
                    isFolder = mimetype.equals("DIR") ? true : false;
                }
                remoteFiles.put(cursor.getLong(cursor.
                        getColumnIndex("_id")), isFolder);
            }
        } catch(Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getCloudFilesForDeletion Exception : fileId : " + fileId + ", Exception : " + e.toString());
        }
        return remoteFiles;
    }

    /**
     * xmppId is reduced with parseName and accountType is lower-cased before matching. A null
     * accountType throws here, outside the try, so the exception reaches the caller.
     */
    public List<OCFile> getCloudFile(String remotePath, String xmppId, String accountType) {
        List<OCFile> fileList = new ArrayList<>();
        xmppId = StringUtils.parseName(xmppId);
        accountType = accountType.toLowerCase();
        try (Cursor cursor = query(
                DbQueries.getFile(remotePath, xmppId, accountType),
                dbHelper.getReadableDatabase());) {
            while (cursor != null && cursor.moveToNext()) {
                OCFile file = createCloudFileInstance(cursor);
                fileList.add(file);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getCloudFile Exception : remotePath : " + remotePath + ", xmppId : "
                    + xmppId + ", accountType : " + accountType + ", Exception : " + e.toString());
        }
        return fileList;

    }

    /**
     * Same lookup as the list variant, but only the first row is returned. A null accountType
     * throws to the caller.
     */
    public OCFile getFileByPath(String remotePath, String xmppId, String accountType) {
        OCFile file = null;
        xmppId = StringUtils.parseName(xmppId);
        accountType = accountType.toLowerCase();
        try (Cursor cursor = query(
                DbQueries.getFile(remotePath, xmppId, accountType),
                dbHelper.getReadableDatabase());) {
            if (cursor != null && cursor.moveToNext()) {
                file = createCloudFileInstance(cursor);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getCloudFile Exception : remotePath : " + remotePath + ", xmppId : "
                    + xmppId + ", accountType : " + accountType + ", Exception : " + e.toString());
        }
        return file;
    }

    public OCFile getFileByRemotePath(String remotePath) {
        OCFile file = null;
        try (Cursor cursor = query(
                DbQueries.getFile(remotePath),
                dbHelper.getReadableDatabase());) {
            if (cursor != null && cursor.moveToNext()) {
                file = createCloudFileInstance(cursor);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getCloudFile Exception : remotePath : " + remotePath + ", Exception : " + e.toString());
        }
        return file;
    }

    /**
     * Any exception gives null, and nothing is logged.
     */
    public OCFile getCloudFileByPacketId(String packetId) {
        OCFile file = null;
        try (Cursor cursor = query(
                DbQueries.getCloudFile("file_packet_id", packetId),
                dbHelper.getReadableDatabase());) {
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    file = createCloudFileInstance(cursor);
                }
            }
        } catch (Exception e) {
            e.toString();
        }
        return file;
    }

    /**
     * Walks the folder tree depth first and fills fileList in post order: ids of descendant
     * folders come before their ancestors, and fileId comes last. A folder with no rows under it
     * is never added, because it has no children to delete. Each level issues its own query, so
     * depth costs one query per folder.
     */
    public void visitAndGetCloudFiles(long fileId, List<Long> fileList) {

        Map<Long, Boolean> remoteFiles = getCloudFilesForDeletion(fileId);

        // Also reached when the query fails, since getCloudFilesForDeletion then returns an empty
        // map.
        if(remoteFiles.isEmpty()) {
            return;
        }

        for(Map.Entry<Long,Boolean> entry : remoteFiles.entrySet()) {
            // Only rows whose content_type is exactly "DIR" are descended into. Plain files are
            // removed later with their parent's children.
            if(entry.getValue()) {
                visitAndGetCloudFiles(entry.getKey(), fileList);
            }
        }

        fileList.add(fileId);
    }

    /**
     * Returns the result of insert, or -1 when an exception is thrown.
     */
    public long storeCloudFile(OCFile file, String xmppId, String accountType) {
        long mFileId = -1;
        try {
            ContentValues cv = createCloudFileContentValues(file, xmppId,
                    accountType);
            mFileId = insert("filelist", cv, dbHelper.getWritableDatabase());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : storeCloudFile Exception : ocFile : " + file.toString()
                    + ", xmppId : " + xmppId + ", accountType : " + accountType + ", Exception : " + e.toString());
            mFileId = -1;
        }
        return mFileId;
    }

    /**
     * Owner and account type are normalised as in the lookups before they go into the WHERE
     * clause. A null accountType is caught here, logged, and gives 0 rows updated.
     */
    public int updateCloudFile(ContentValues values, String remoteId, String remotePath, String xmppId, String accountType) {
        int updated = 0;
        try {
            xmppId = StringUtils.parseName(xmppId);
            accountType = accountType.toLowerCase();
            String where = "remote_id=? AND path=? AND file_owner=? AND account_type=?";
            String[] args = {remoteId, remotePath, xmppId, accountType};
            updated = update("filelist", values, where, args, dbHelper.getWritableDatabase());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : updateCloudFile Exception : remotePath : " + remotePath + ", remoteId : "
                    + remoteId + ", xmppId : " + xmppId + ", accountType : " + accountType + ", ContentValues : "
                    + values.toString() + ", Exception : " + e.toString());
        }
        return updated;
    }

    public int updateCloudFile(ContentValues values, String remotePath, String xmppId, String accountType) {
        int updated = 0;
        try {
            xmppId = StringUtils.parseName(xmppId);
            accountType = accountType.toLowerCase();
            String where = "path=? AND file_owner=? AND account_type=?";
            String[] args = {remotePath, xmppId, accountType};
            updated = update("filelist", values, where, args, dbHelper.getWritableDatabase());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : updateCloudFile Exception : remotePath : " + remotePath + ", xmppId : "
                    + xmppId + ", accountType : " + accountType + ", ContentValues : " + values.toString()
                    + ", Exception : " + e.toString());
        }
        return updated;
    }

    /**
     * Unlike the overloads above, this one has no try, so database exceptions reach the caller.
     */
    public int updateCloudFile(ContentValues values, long fileId) {
        String where = "_id=?";
        String[] args = {"" + fileId};
        return update("filelist", values, where, args, dbHelper.getWritableDatabase());
    }

    /**
     * Exceptions from update reach the caller.
     */
    public int updateCloudFile(ContentValues values, String packetID) {
        String where = "file_packet_id=?";
        String[] args = {packetID};
        return update("filelist", values, where, args, dbHelper.getWritableDatabase());
    }

    /**
     * A row is deleted only when remote id, path, normalised owner and account type all match.
     * Failures are logged and return 0.
     */
    public int deleteCloudFile(String remoteId, String remotePath, String xmppId, String accountType) {
        int deleted = 0;
        try {
            xmppId = StringUtils.parseName(xmppId);
            accountType = accountType.toLowerCase();
            String where = "remote_id=? AND path=? AND file_owner=? AND account_type=?";
            String[] args = {remoteId, remotePath, xmppId, accountType};
            deleted = delete("filelist", where, args, dbHelper.getWritableDatabase());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : deleteCloudFile Exception : remotePath : " + remotePath + ", remoteId : "
                    + remoteId + ", xmppId : " + xmppId + ", accountType : " + accountType + ", Exception : " + e.toString());
        }
        return deleted;
    }

    public int deleteCloudFile(long fileId) {
        int deleted = 0;
        try {
            deleted = delete("filelist", "_id=?",
                    new String[]{String.valueOf(fileId)}, dbHelper.getWritableDatabase());
        }catch(Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : deleteCloudFile Exception : fileId : " + fileId + ", Exception : " + e.toString());
        }
        return deleted;
    }

    /**
     * Exceptions from delete reach the caller.
     */
    public int deleteCloudFile(String packetId) {
        return delete("filelist", "file_packet_id=?",
                new String[]{packetId}, dbHelper.getWritableDatabase());
    }

    /**
     * For a folder, every descendant row is removed first, then the row itself. The count returned
     * covers only that last delete, not the children. If an exception interrupts the loop, the
     * child rows already deleted stay deleted and 0 is returned.
     */
    public int deleteCloudFile(long fileId, boolean isFolder) {
        int deleted = 0;
        try {
            if(isFolder) {
                List<Long> fileList = new ArrayList<Long>();
                visitAndGetCloudFiles(fileId, fileList);

                // Each id is a parent, so each call removes that folder's direct children. Because
                // of the post order from visitAndGetCloudFiles, deeper levels go first.
                for(Long id : fileList) {
                    deleteCloudChildFile(id);
                }
            }
            deleted = deleteCloudFile(fileId);
        }catch(Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : deleteCloudFile Exception : fileId : " + fileId + ", isFolder : "
                    + isFolder + ", Exception : " + e.toString());
            deleted = 0;
        }
        return deleted;
    }

    /**
     * Removes only the direct children of parentId. Deeper levels need visitAndGetCloudFiles.
     */
    public int deleteCloudChildFile(long parentId) {
        int deleted = 0;
        try {
            deleted = delete("filelist", "parent=?",
                    new String[]{String.valueOf(parentId)}, dbHelper.getWritableDatabase());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : deleteCloudChildFile Exception : parentId : " + parentId + ", Exception : "
                    + e.toString());
        }
        return deleted;
    }

    /**
     * Merges one folder listing into the filelist table. remoteFiles must be keyed by remote id,
     * because its keys are matched against the remote-id keys of getCloudFiles. Rows whose
     * progress_status is not 2 and that carry a temp id are never updated or deleted here. They
     * are checked in all three places below.
     */
    public void syncCloudFilesData(Map<String, OCFile> remoteFiles, long parentId, String xmppId,
                                   String accountType) {
        Map<String, OCFile> localFiles = getCloudFiles(parentId);
        for(Map.Entry<String, OCFile> entry : remoteFiles.entrySet()) {

            // Incoming entries take the parent and status 2 before any store, so every stored or
            // compared object has the same parent and status.
            entry.getValue().setParentId(parentId);
            entry.getValue().setProgressStatus(2);

            List<OCFile> findFiles = getCloudFile(entry.getValue().getRemotePath(), xmppId, accountType);
            // Rows with the same path, owner and account type are looked up by path. The first
            // match is merged into localFiles under its own remote id. All further matches are
            // deleted as duplicates.
            if(findFiles.size() > 0) {
                OCFile file = findFiles.remove(0);

                if(file.getProgressStatus() != 2 && !StringUtils.isNullOrEmpty(file.getTempId())) {
                    localFiles.remove(entry.getKey());
                    continue;
                }

                // If this remote id differs from the entry's key, the row is not matched below. It
                // stays in localFiles and is removed in the final loop.
                localFiles.put(file.getRemoteId(), file);
            }
            for(OCFile file_temp : findFiles) {
                deleteCloudFile(file_temp.getFileId());
            }

            OCFile file = localFiles.get(entry.getKey());

            if(file != null) {

                if(file.getProgressStatus() != 2 && !StringUtils.isNullOrEmpty(file.getTempId())) {
                    localFiles.remove(entry.getKey());
                    continue;
                }

                ContentValues cv = getCloudFileChanges(file, entry.getValue());
                // An empty change set means nothing is written, and last_sync_date is left as it
                // was.
                if(cv.size() != 0) {
                    // For a changed file whose modification time moved, the download flag is
                    // cleared and whatever sits at the incoming object's storage path is removed
                    // from disk. Folders keep their contents.
                    if(file.getModificationTimestamp() != entry.getValue().getModificationTimestamp() && !file.isFolder()) {
                        entry.getValue().setDownloading(false);
                        cv.put("is_downloading", entry.getValue().isDownloading() ? 1 : 0);
                        if(!StringUtils.isNullOrEmpty(entry.getValue().getStoragePath())) {
                            FileStorageUtils.deleteRecursively(new File(entry.getValue().getStoragePath()));
                        }
                    }
                    cv.put("last_sync_date", entry.getValue().getLastSyncDateForProperties());
                    updateCloudFile(cv, file.getRemoteId(), file.getRemotePath(), xmppId, accountType);
                }
                localFiles.remove(entry.getKey());
            } else {
                storeCloudFile(entry.getValue(), xmppId, accountType);
            }
        }
        // Whatever is left in localFiles was not matched by the listing. It is deleted together
        // with its whole subtree, and its storage path is removed from disk.
        for(Map.Entry<String, OCFile> entry : localFiles.entrySet()) {
            if(entry.getValue().getProgressStatus() != 2 && !StringUtils.isNullOrEmpty(entry.getValue().getTempId())) {
                continue;
            }
            deleteCloudFile(entry.getValue().getFileId(), entry.getValue().isFolder());
            if(!StringUtils.isNullOrEmpty(entry.getValue().getStoragePath())) {
                FileStorageUtils.deleteRecursively(new File(entry.getValue().getStoragePath()));
            }
        }

    }

    /**
     * Same merge as syncCloudFilesData, except that a changed modification time neither clears the
     * download flag nor removes anything from disk.
     */
    public void syncODCloudFilesData(Map<String, OCFile> remoteFiles, long parentId, String xmppId,
                                   String accountType) {
        Map<String, OCFile> localFiles = getCloudFiles(parentId);
        for(Map.Entry<String, OCFile> entry : remoteFiles.entrySet()) {

            entry.getValue().setParentId(parentId);
            entry.getValue().setProgressStatus(2);

            List<OCFile> findFiles = getCloudFile(entry.getValue().getRemotePath(), xmppId, accountType);
            if(findFiles.size() > 0) {
                OCFile file = findFiles.remove(0);

                if(file.getProgressStatus() != 2 && !StringUtils.isNullOrEmpty(file.getTempId())) {
                    localFiles.remove(entry.getKey());
                    continue;
                }

                localFiles.put(file.getRemoteId(), file);
            }
            for(OCFile file_temp : findFiles) {
                deleteCloudFile(file_temp.getFileId());
            }

            OCFile file = localFiles.get(entry.getKey());

            if(file != null) {

                if(file.getProgressStatus() != 2 && !StringUtils.isNullOrEmpty(file.getTempId())) {
                    localFiles.remove(entry.getKey());
                    continue;
                }

                ContentValues cv = getCloudFileChanges(file, entry.getValue());
                if(cv.size() != 0) {
                    cv.put("last_sync_date", entry.getValue().getLastSyncDateForProperties());
                    updateCloudFile(cv, file.getRemoteId(), file.getRemotePath(), xmppId, accountType);
                }
                localFiles.remove(entry.getKey());
            } else {
                storeCloudFile(entry.getValue(), xmppId, accountType);
            }
        }
        for(Map.Entry<String, OCFile> entry : localFiles.entrySet()) {
            if(entry.getValue().getProgressStatus() != 2 && !StringUtils.isNullOrEmpty(entry.getValue().getTempId())) {
                continue;
            }
            deleteCloudFile(entry.getValue().getFileId(), entry.getValue().isFolder());
            if(!StringUtils.isNullOrEmpty(entry.getValue().getStoragePath())) {
                FileStorageUtils.deleteRecursively(new File(entry.getValue().getStoragePath()));
            }
        }

    }

    /**
     * Any failure is logged, and the rows read before it are still returned.
     */
    public List<OCFile> getPendingUploadFiles() {
        List<OCFile> fileList = new ArrayList<>();
        try (Cursor cursor = query(
                DbQueries.getPendingUploadFiles(),
                dbHelper.getReadableDatabase());) {
            while (cursor != null && cursor.moveToNext()) {
                OCFile file = createCloudFileInstance(cursor);
                fileList.add(file);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "getPendingUploadFiles Exception : " + e.toString());
        }
        return fileList;

    }

}
