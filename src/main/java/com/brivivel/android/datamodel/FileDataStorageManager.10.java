package com.brivivel.android.datamodel;

import android.content.ContentValues;
import android.database.Cursor;
import com.cloud.db.ORM.CollabFile;
import com.cloud.db.ORM.SiccuraFolderSync;
import com.cloud.models.CustomCloudCredential;
import com.google.gson.GsonBuilder;
import com.brivivel.android.lib.resources.shares.OCShare;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Keeps preferences, collab files and folder sync rows in the database behind dbHelper. Most
 * methods log a failure and return null, -1, 0 or an empty collection instead of throwing.
 * updatePrefData is the exception: it has no catch, so its errors reach the caller.
 */
public class FileDataStorageManager {
    private static final String TAG = FileDataStorageManager.class.getSimpleName() + " : ";
    private SmsDatabaseHelper dbHelper;

    public CustomCloudCredential getCustomCloudCredential(String customCloudAccountType) {
        Cursor cursor = null;
        CustomCloudCredential customCloudCredential = null;
        try {
            cursor = query(DbQueries.getCustomCloudData(customCloudAccountType), 
                    dbHelper.getReadableDatabase());
            // Only the first row of the query is examined. A missing row, no matching entry, or
            // any parse or database error all return null.
            if (cursor != null && cursor.moveToNext()) {
                JSONArray customDetailArray = new JSONArray(cursor.getString(
                        cursor.getColumnIndex("native_tab")));
                for (int i = 0; i < customDetailArray.length(); i++) {
                    // The substring test is a cheap filter applied before parsing with Gson. The
                    // exact, case-insensitive account type check below still decides the match. A
                    // different field that happens to contain the text is parsed and then skipped.
                    if (customDetailArray.getString(i).contains(customCloudAccountType)) {
                        customCloudCredential = new GsonBuilder().create().
                                fromJson(customDetailArray.getString(i), CustomCloudCredential.class);
                        if (customCloudCredential != null && customCloudAccountType.
                                equalsIgnoreCase(customCloudCredential.getAccountType())) {
                            return customCloudCredential;
                        }
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "getCustomCloudCredential Exception : nkozaAccountType : "
                    + customCloudAccountType + ", Exception : " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public String getPrefData(String key) {
        Cursor cursor = null;
        try {
            cursor = query(DbQueries.getPrefData(key), 
                    dbHelper.getReadableDatabase());
            // Returns the value of the first matching row. A missing key and a failed query both
            // give null, so callers cannot tell the two apart.
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(
                        cursor.getColumnIndex("value"));
            }
        } catch (Exception ex) {
            ex.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public long storePrefData(String key, String value) {
        try {
            ContentValues content = new ContentValues();
            content.put("key", key);
            content.put("value", value);
            return insert("pref_storage", content, dbHelper.getWritableDatabase());
        } catch (Exception ex) {
            ex.toString();
        }
        // -1 signals that the insert threw. Otherwise the insert's own result is returned.
        return -1;
    }

    public int updatePrefData(String key, String value) {
        ContentValues content = new ContentValues();
        content.put("value", value);
        return update("pref_storage", content, "key=?", 
                new String[]{key}, dbHelper.getWritableDatabase());
    }

    public void setPrefData(String key, String oldValue, String newValue) {
        // Equal values skip the database write entirely, and two nulls also count as equal.
        if (StringUtils.equals(oldValue, newValue)) {
            return;
        }

        // A null or empty old value means no row exists yet, so a new one is inserted. Otherwise
        // the existing row for the key is updated. The caller must pass the value currently stored
        // for the key, or this chooses the wrong operation.
        if (StringUtils.isNullOrEmpty(oldValue)) {
            storePrefData(key, newValue);
        } else {
            updatePrefData(key, newValue);
        }
    }

    // Collab Files....
    public static ContentValues createCollabFileContentValues(CollabFile file) {
        ContentValues cv = new ContentValues();

        // Never insert _id.
        cv.put("collab_link", file.getCollabLink());
        cv.put("collab_key", file.getCollabKey());
        cv.put("account_xmpp_id", file.getAccountXmppId());
        cv.put("account_type", file.getAccountType());
        cv.put("remote_id", file.getRemoteId());
        cv.put("remote_path", file.getRemotePath());
        cv.put("is_enc", file.getIsEnc());
        cv.put("cloud_extra", file.getCloudExtra());
        cv.put("is_custom_cloud", file.getIsCustomCloud());
        cv.put("created_date", file.getCreatedDate());
        cv.put("modified_date", file.getModifiedDate());
        cv.put("collab_status", file.getCollabStatus());
        return cv;
    }

    /**
     * Builds only the columns whose values differ, so an update leaves untouched columns alone.
     * When nothing differs, the result is empty. modified_date is not compared because
     * updateCollabFile stamps it on every update.
     */
    public static ContentValues getCollabFileChanges(CollabFile oldFile, CollabFile newFile) {
        ContentValues cv = new ContentValues();

        // Never update _id, collab_link or created_date.
        if (!StringUtils.equals(oldFile.getCollabKey(), newFile.getCollabKey())) {
            cv.put("collab_key", newFile.getCollabKey());
        }
        if (!StringUtils.equals(oldFile.getAccountXmppId(), newFile.getAccountXmppId())) {
            cv.put("account_xmpp_id", newFile.getAccountXmppId());
        }
        if (!StringUtils.equals(oldFile.getAccountType(), newFile.getAccountType())) {
            cv.put("account_type", newFile.getAccountType());
        }
        if (!StringUtils.equals(oldFile.getRemoteId(), newFile.getRemoteId())) {
            cv.put("remote_id", newFile.getRemoteId());
        }
        if (!StringUtils.equals(oldFile.getRemotePath(), newFile.getRemotePath())) {
            cv.put("remote_path", newFile.getRemotePath());
        }
        // Integer flags are compared with != because StringUtils.equals is for the string columns
        // only.
        if (oldFile.getIsEnc() != newFile.getIsEnc()) {
            cv.put("is_enc", newFile.getIsEnc());
        }
        if (!StringUtils.equals(oldFile.getCloudExtra(), newFile.getCloudExtra())) {
            cv.put("cloud_extra", newFile.getCloudExtra());
        }
        if (oldFile.getIsCustomCloud() != newFile.getIsCustomCloud()) {
            cv.put("is_custom_cloud", newFile.getIsCustomCloud());
        }
        if (oldFile.getCollabStatus() != newFile.getCollabStatus()) {
            cv.put("collab_status", newFile.getCollabStatus());
        }
        return cv;
    }

    /**
     * Reads every column by name. The row id comes from the "id" column.
     */
    private CollabFile createCollabFileInstance(Cursor c) throws Exception {
        CollabFile file = new CollabFile();
        file.setId(c.getLong(c.getColumnIndex("id")));
        file.setCollabLink(c.getString(c.getColumnIndex("collab_link")));
        file.setCollabKey(c.getString(c.getColumnIndex("collab_key")));
        file.setAccountXmppId(c.getString(c.getColumnIndex("account_xmpp_id")));
        file.setAccountType(c.getString(c.getColumnIndex("account_type")));
        file.setRemoteId(c.getString(c.getColumnIndex("remote_id")));
        file.setRemotePath(c.getString(c.getColumnIndex("remote_path")));
        file.setIsEnc(c.getInt(c.getColumnIndex("is_enc")));
        file.setCloudExtra(c.getString(c.getColumnIndex("cloud_extra")));
        file.setIsCustomCloud(c.getInt(c.getColumnIndex("is_custom_cloud")));
        file.setCreatedDate(c.getLong(c.getColumnIndex("created_date")));
        file.setModifiedDate(c.getLong(c.getColumnIndex("modified_date")));
        file.setCollabStatus(c.getInt(c.getColumnIndex("collab_status")));
        return file;
    }

    public long insertCollabFile(CollabFile file) {
        // Stays -1 if building the values or the insert throws.
        long result = -1;
        try {
            result = insert("collab_filelist", 
                    createCollabFileContentValues(file), dbHelper.getWritableDatabase());
            PrintUtil.printCloudLogFile(TAG + " : insertCollabFile : result : " + result + ", " + file.toString());
        } catch (Exception ex) {
            PrintUtil.printCloudLogFile(TAG + " : insertCollabFile Exception : " + file.toString()
                    + ", Exception : " + ex.toString());
        }
        return result;
    }

    public int updateCollabFile(String collabLink, ContentValues content) {
        // Stays 0 when the update throws, the same value as when no row matches.
        int result = 0;
        try {
            // set modified date to the current date
            content.put("modified_date", System.currentTimeMillis());

            String whereClause = "collab_link" + "=?";
            String[] whereArgs = new String[]{collabLink};
            result = update("collab_filelist", 
                    content, whereClause, whereArgs, dbHelper.getWritableDatabase());
            PrintUtil.printCloudLogFile(TAG + " : updateCollabFile : result : " + result + ", ContentValues : "
                    + content.toString());
        } catch (Exception ex) {
            PrintUtil.printCloudLogFile(TAG + " : updateCollabFile Exception : collabLink : " + collabLink
                    + ", ContentValues : " + content.toString() + ", Exception : " + ex.toString());
        }
        return result;
    }

    /**
     * A status-only change. updateCollabFile still adds modified_date to it.
     */
    public int updateCollabFile(String collabLink, int status) {
        ContentValues content = new ContentValues();
        content.put("collab_status", status);
        return updateCollabFile(collabLink, content);
    }

    private List<CollabFile> getCollabFiles(String query) {
        List<CollabFile> collabFiles = new ArrayList<>();
        try (Cursor cursor = query(query, dbHelper.getReadableDatabase())) {
            // If one row fails to convert, the catch below ends the loop. The caller then gets the
            // files read before that row, not an empty list.
            while (cursor != null && cursor.moveToNext()) {
                collabFiles.add(createCollabFileInstance(cursor));
            }
            PrintUtil.printCloudLogFile(TAG + "getCollabFile : query : " + query + ", file count : " + collabFiles.size());
        } catch (Exception ex) {
            PrintUtil.printCloudLogFile(TAG + "getCollabFile Exception : query : " + query + ", Exception : " + ex.toString());
        }
        return collabFiles;
    }

    private CollabFile getCollabFile(String query) {
        List<CollabFile> collabFiles = getCollabFiles(query);
        // Returns the first row in query order, or null when there are none or the read failed
        // before any row.
        return collabFiles.isEmpty() ? null : collabFiles.get(0);
    }

    public CollabFile getCollabFileByCollabLink(String collabLink) {
        return getCollabFile(DbQueries.getCollabFile(collabLink));
    }

    public List<CollabFile> getPendingCollabFiles() {
        return getCollabFiles(DbQueries.getPendingCollabFiles());
    }

    // Siccura Folder Sync....
    private SiccuraFolderSync createSiccuraFolderSyncInstance(Cursor c) throws Exception {
        SiccuraFolderSync siccuraFolderSync = new SiccuraFolderSync();
        siccuraFolderSync.setId(c.getLong(c.getColumnIndex("id")));
        siccuraFolderSync.setXmppId(c.getString(c.getColumnIndex("xmpp_id")));
        siccuraFolderSync.setAccountType(c.getString(c.getColumnIndex("account_type")));
        siccuraFolderSync.setAccountDetails(c.getString(c.getColumnIndex("account_details")));
        siccuraFolderSync.setMode(c.getInt(c.getColumnIndex("mode")));
        siccuraFolderSync.setRemotePath(c.getString(c.getColumnIndex("remote_path")));
        siccuraFolderSync.setFolderPath(c.getString(c.getColumnIndex("folder_path")));
        siccuraFolderSync.setActiveStatus(c.getInt(c.getColumnIndex("active_status")));
        siccuraFolderSync.setSyncStatus(c.getInt(c.getColumnIndex("sync_status")));
        siccuraFolderSync.setSyncDate(c.getLong(c.getColumnIndex("sync_date")));
        // Account details are stored encrypted and decrypted here as the row is read. Null or
        // empty values are left as they are. A decryption error is thrown into the list reader's
        // catch, which cuts the map short at this row.
        if (!StringUtils.isNullOrEmpty(siccuraFolderSync.getAccountDetails())) {
            siccuraFolderSync.setAccountDetails(CryptoHelper.decryptString(siccuraFolderSync.getAccountDetails(),
                    CryptoHelper.cryptkey, 2, CryptoHelper.IV_KEY));
        }
        return siccuraFolderSync;
    }

    /**
     * Used for updates only. folder_path and xmpp_id are left out because they identify the row in
     * the WHERE clause of updateSiccuraFolderSync.
     */
    private ContentValues getContentValue(SiccuraFolderSync file) {
        ContentValues cv = new ContentValues();
        if (!StringUtils.isNullOrEmpty(file.getAccountDetails())) {
            file.setAccountDetails(CryptoHelper.encryptStringWithBase64(file.getAccountDetails(), 
                    CryptoHelper.cryptkey, CryptoHelper.IV_KEY));
        }

        // Never insert _id.
        cv.put("account_type", file.getAccountType());
        cv.put("account_details", file.getAccountDetails());
        cv.put("mode", file.getMode());
        cv.put("remote_path", file.getRemotePath());
        cv.put("active_status", file.getActiveStatus());
        cv.put("sync_status", file.getSyncStatus());
        cv.put("sync_date", file.getSyncDate());
        return cv;
    }

    /**
     * Used for inserts, so it also writes the key columns folder_path and xmpp_id.
     */
    private ContentValues getSiccuraFolderSyncContentValue(SiccuraFolderSync file) {
        ContentValues cv = new ContentValues();
        if (!StringUtils.isNullOrEmpty(file.getAccountDetails())) {
            file.setAccountDetails(CryptoHelper.encryptStringWithBase64(file.getAccountDetails(), 
                    CryptoHelper.cryptkey, CryptoHelper.IV_KEY));
        }

        // Never insert _id.
        cv.put("folder_path", file.getFolderPath());
        cv.put("xmpp_id", file.getXmppId());
        cv.put("account_type", file.getAccountType());
        cv.put("account_details", file.getAccountDetails());
        cv.put("mode", file.getMode());
        cv.put("remote_path", file.getRemotePath());
        cv.put("active_status", file.getActiveStatus());
        cv.put("sync_status", file.getSyncStatus());
        cv.put("sync_date", file.getSyncDate());
        return cv;
    }

    public long storeSiccuraFolderSync(SiccuraFolderSync file) {
        // -1 is returned when the insert throws. Otherwise the value returned by insert is passed
        // through.
        long result = -1;
        try {
            result = insert("siccura_folder_sync",
                    getSiccuraFolderSyncContentValue(file), dbHelper.getWritableDatabase());
            PrintUtil.printCloudLogFile(TAG + " : storeSiccuraFolderSync : result : " + result + ", " + file.toString());
        } catch (Exception ex) {
            PrintUtil.printCloudLogFile(TAG + " : storeSiccuraFolderSync Exception : " + file.toString()
                    + ", Exception : " + ex.toString());
        }
        return result;

    }

    private int updateSiccuraFolderSync(ContentValues content, String xmppid, String folderPath) {
        int result = 0;
        try {
            // A row matches only when both xmpp_id and folder_path are equal. The method returns
            // the number of rows changed, and 0 when none matched or the update threw.
            String whereClause = "xmpp_id" + "=? AND " + 
                    "folder_path" + "=?";
            String[] whereArgs = new String[]{xmppid, folderPath};
            result = update("siccura_folder_sync", 
                    content, whereClause, whereArgs, dbHelper.getWritableDatabase());
            PrintUtil.printCloudLogFile(TAG + " : updateSiccuraFolderSync : result : " + result
                    + ", ContentValues : " + content.toString());
        } catch (Exception ex) {
            PrintUtil.printCloudLogFile(TAG + " : updateSiccuraFolderSync Exception : xmppId : " + xmppid
                    + ", folderPath : " + folderPath + ", ContentValues : " + content.toString()
                    + ", Exception : " + ex.toString());
        }
        return result;
    }

    public int updateSiccuraFolderSync(SiccuraFolderSync file) {
        return updateSiccuraFolderSync(getContentValue(file), 
                file.getXmppId(), file.getFolderPath());
    }

    /**
     * Changes only the sync status and date, leaving the stored account details and other columns
     * as they are.
     */
    public int updateSiccuraFolderSyncStatus(int status, long date, String xmppId, String folderPath) {
        ContentValues content = new ContentValues();
        content.put("sync_status", status);
        content.put("sync_date", date);
        return updateSiccuraFolderSync(content, xmppId, folderPath);
    }

    private Map<String, SiccuraFolderSync> getSiccuraFolderSyncList(String query) {
        Map<String, SiccuraFolderSync> fileList = new LinkedHashMap<>();
        try (Cursor cursor = query(query, dbHelper.getReadableDatabase())) {
            while (cursor != null && cursor.moveToNext()) {
                SiccuraFolderSync file = createSiccuraFolderSyncInstance(cursor);
                // Rows are keyed by folder path. A later row with the same path replaces the
                // earlier value but keeps the earlier position in iteration order.
                fileList.put(file.getFolderPath(), file);
            }
            PrintUtil.printCloudLogFile(TAG + "getSiccuraFolderSyncList : query : " + query
                    + ", file count : " + fileList.size());
        } catch (Exception ex) {
            PrintUtil.printCloudLogFile(TAG + "getSiccuraFolderSyncList Exception : query : " + query
                    + ", Exception : " + ex.toString());
        }
        return fileList;
    }

    private SiccuraFolderSync getSiccuraFolderSync(String query) {
        Map<String, SiccuraFolderSync> fileList = getSiccuraFolderSyncList(query);
        if (fileList.isEmpty()) {
            return null;
        } else {
            // The first entry in insertion order is the first folder path the query returned.
            for (Map.Entry<String, SiccuraFolderSync> entry : fileList.entrySet()) {
                return entry.getValue();
            }
            return null;
        }
    }

    public SiccuraFolderSync getSiccuraFolderSync(String xmppId, String folderPath) {
        return getSiccuraFolderSync(DbQueries.getSiccuraFolderSyncData(xmppId, folderPath));
    }

    public Map<String, SiccuraFolderSync> getActiveSiccuraFolderSync(String xmppId) {
        return getSiccuraFolderSyncList(DbQueries.getActiveSiccuraFolderSync(xmppId));
    }

    public Map<String, SiccuraFolderSync> getAllSiccuraFolderSync(String xmppId) {
        return getSiccuraFolderSyncList(DbQueries.getAllSiccuraFolderSync(xmppId));
    }

    /**
     * Calls are accepted and ignored, so shares passed here are never stored.
     */
    @Deprecated
    public void saveShares(Collection<OCShare> shares) {
        // not in use. do nothing.
    }

    @Deprecated
    public void saveSharesInFolder(ArrayList<OCShare> shares, OCFile folder) {
        // not in use. do nothing.
    }

    @Deprecated
    public void removeSharesForFile(String remotePath) {
        // not in use. do nothing.
    }
}
