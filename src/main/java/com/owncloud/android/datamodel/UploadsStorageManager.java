package com.owncloud.android.datamodel;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.owncloud.android.db.OCUpload;
import com.owncloud.android.db.ProviderMeta.ProviderTableMeta;
import com.owncloud.android.db.UploadResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.dropbox.operations.UploadDBoxFileOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the queue of uploads in the uploads table, so uploads that failed or were cut off can be
 * shown and tried again after the service or the device restarts.
 */
public class UploadsStorageManager {

    private static final String TAG = UploadsStorageManager.class.getSimpleName();

    static final String DB_NAME = "uploads.db";
    private static final int DB_VERSION = 1;

    public enum UploadStatus {
        /** Queued or being uploaded now. */
        UPLOAD_IN_PROGRESS(0),
        /** The last attempt failed; it may be tried again. */
        UPLOAD_FAILED(1),
        /** Done. */
        UPLOAD_SUCCEEDED(2);

        private final int value;

        UploadStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static UploadStatus fromValue(int value) {
            switch (value) {
                case 1:
                    return UPLOAD_FAILED;
                case 2:
                    return UPLOAD_SUCCEEDED;
                default:
                    return UPLOAD_IN_PROGRESS;
            }
        }
    }

    private static UploadsDbHelper sDbHelper;

    private final Context mContext;

    /**
     * The uploads live in the app's own uploads database; the resolver of the callers is not
     * needed for it.
     */
    public UploadsStorageManager(ContentResolver contentResolver, Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Cannot create an uploads storage manager with a NULL context");
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SQLiteDatabase getDatabase() {
        synchronized (UploadsStorageManager.class) {
            if (sDbHelper == null) {
                sDbHelper = new UploadsDbHelper(mContext);
            }
            return sDbHelper.getWritableDatabase();
        }
    }

    /**
     * Adds the upload to the table; the answer is its new id, also set on the upload, or -1.
     */
    public long storeUpload(OCUpload ocUpload) {
        long id = getDatabase().insert(ProviderTableMeta.UPLOADS_TABLE_NAME, null, toValues(ocUpload));
        if (id < 0) {
            Log_OC.e(TAG, "Failed to store upload of " + ocUpload.getLocalPath());
        } else {
            ocUpload.setUploadId(id);
        }
        return id;
    }

    /**
     * Writes every field of the stored upload back; the answer is the number of rows changed.
     */
    public int updateUpload(OCUpload ocUpload) {
        return getDatabase().update(ProviderTableMeta.UPLOADS_TABLE_NAME, toValues(ocUpload), "_id=?",
                new String[]{String.valueOf(ocUpload.getUploadId())});
    }

    private int updateUploadStatus(long id, UploadStatus status, UploadResult result) {
        ContentValues cv = new ContentValues();
        cv.put("status", status.getValue());
        cv.put("last_result", result.getValue());
        if (status == UploadStatus.UPLOAD_SUCCEEDED) {
            cv.put("upload_end_timestamp", System.currentTimeMillis());
        }
        return getDatabase().update(ProviderTableMeta.UPLOADS_TABLE_NAME, cv, "_id=?",
                new String[]{String.valueOf(id)});
    }

    public int removeUpload(String accountName, String remotePath) {
        return getDatabase().delete(ProviderTableMeta.UPLOADS_TABLE_NAME,
                "account_name=? AND remote_path=?", new String[]{accountName, remotePath});
    }

    /**
     * Uploads whose last attempt failed, newest first.
     */
    public OCUpload[] getFailedUploads() {
        return getUploads("status=?", new String[]{String.valueOf(UploadStatus.UPLOAD_FAILED.getValue())});
    }

    private OCUpload[] getUploads(String selection, String[] selectionArgs) {
        List<OCUpload> uploads = new ArrayList<>();
        Cursor c = getDatabase().query(ProviderTableMeta.UPLOADS_TABLE_NAME, null, selection,
                selectionArgs, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                uploads.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return uploads.toArray(new OCUpload[0]);
    }

    /**
     * Marks every upload still in progress as failed with the given cause; used when the service
     * starts again after it was stopped in the middle.
     */
    public int failInProgressUploads(UploadResult fail) {
        ContentValues cv = new ContentValues();
        cv.put("status", UploadStatus.UPLOAD_FAILED.getValue());
        cv.put("last_result", fail != null ? fail.getValue() : UploadResult.UNKNOWN.getValue());
        return getDatabase().update(ProviderTableMeta.UPLOADS_TABLE_NAME, cv, "status=?",
                new String[]{String.valueOf(UploadStatus.UPLOAD_IN_PROGRESS.getValue())});
    }

    public void updateDatabaseUploadStart(UploadDBoxFileOperation upload) {
        updateUploadStatus(upload.getOCUploadId(), UploadStatus.UPLOAD_IN_PROGRESS, UploadResult.UNKNOWN);
    }

    /**
     * Stores how the upload ended: succeeded, or failed with the cause the result gives. A
     * cancelled upload is taken out of the table.
     */
    public void updateDatabaseUploadResult(RemoteOperationResult uploadResult, UploadDBoxFileOperation upload) {
        if (uploadResult.isCancelled()) {
            removeUpload(upload.getAccount().name, upload.getRemotePath());
        } else if (uploadResult.isSuccess()) {
            updateUploadStatus(upload.getOCUploadId(), UploadStatus.UPLOAD_SUCCEEDED, UploadResult.UPLOADED);
        } else {
            updateUploadStatus(upload.getOCUploadId(), UploadStatus.UPLOAD_FAILED,
                    UploadResult.fromOperationResult(uploadResult));
        }
    }

    private static ContentValues toValues(OCUpload upload) {
        ContentValues cv = new ContentValues();
        cv.put("local_path", upload.getLocalPath());
        cv.put("remote_path", upload.getRemotePath());
        cv.put("account_name", upload.getAccountName());
        cv.put("account_type", upload.getAccount_type());
        cv.put("file_size", upload.getFileSize());
        cv.put("status", upload.getUploadStatus().getValue());
        cv.put("local_behaviour", upload.getLocalAction());
        cv.put("upload_time", System.currentTimeMillis());
        cv.put("force_overwrite", upload.isForceOverwrite() ? 1 : 0);
        cv.put("is_create_remote_folder", upload.isCreateRemoteFolder() ? 1 : 0);
        cv.put("upload_end_timestamp", upload.getUploadEndTimestamp());
        cv.put("last_result", upload.getLastResult().getValue());
        cv.put("is_while_charging_only", upload.isWhileChargingOnly() ? 1 : 0);
        cv.put("is_wifi_only", upload.isUseWifiOnly() ? 1 : 0);
        cv.put("created_by", upload.getCreatedBy());
        cv.put("packet_id", upload.getPacketId());
        cv.put("filekey", upload.getFilekey());
        cv.put("parent_file_id", upload.getParentFileId());
        cv.put("parent_remote_id", upload.getmParentRemoteId());
        return cv;
    }

    private static OCUpload fromCursor(Cursor c) {
        OCUpload upload = new OCUpload(c.getString(c.getColumnIndexOrThrow("local_path")),
                c.getString(c.getColumnIndexOrThrow("remote_path")),
                c.getString(c.getColumnIndexOrThrow("account_name")));
        upload.setUploadId(c.getLong(c.getColumnIndexOrThrow("_id")));
        upload.setAccount_type(c.getString(c.getColumnIndexOrThrow("account_type")));
        upload.setFileSize(c.getLong(c.getColumnIndexOrThrow("file_size")));
        upload.setUploadStatus(UploadStatus.fromValue(c.getInt(c.getColumnIndexOrThrow("status"))));
        upload.setLocalAction(c.getInt(c.getColumnIndexOrThrow("local_behaviour")));
        upload.setForceOverwrite(c.getInt(c.getColumnIndexOrThrow("force_overwrite")) == 1);
        upload.setCreateRemoteFolder(c.getInt(c.getColumnIndexOrThrow("is_create_remote_folder")) == 1);
        upload.setUploadEndTimestamp(c.getLong(c.getColumnIndexOrThrow("upload_end_timestamp")));
        upload.setLastResult(UploadResult.fromValue(c.getInt(c.getColumnIndexOrThrow("last_result"))));
        upload.setWhileChargingOnly(c.getInt(c.getColumnIndexOrThrow("is_while_charging_only")) == 1);
        upload.setUseWifiOnly(c.getInt(c.getColumnIndexOrThrow("is_wifi_only")) == 1);
        upload.setCreatedBy(c.getInt(c.getColumnIndexOrThrow("created_by")));
        upload.setPacketId(c.getString(c.getColumnIndexOrThrow("packet_id")));
        upload.setFilekey(c.getString(c.getColumnIndexOrThrow("filekey")));
        upload.setParentFileId(c.getLong(c.getColumnIndexOrThrow("parent_file_id")));
        upload.setmParentRemoteId(c.getString(c.getColumnIndexOrThrow("parent_remote_id")));
        return upload;
    }

    private static class UploadsDbHelper extends SQLiteOpenHelper {

        UploadsDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + ProviderTableMeta.UPLOADS_TABLE_NAME + "("
                    + ProviderTableMeta.UPLOADS_TABLE_COLUMNS + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
