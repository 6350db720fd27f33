package com.owncloud.android.datamodel;

import android.content.ContentResolver;
import android.database.Cursor;

import com.owncloud.android.db.ProviderMeta.ProviderTableMeta;
import com.owncloud.android.lib.common.utils.Log_OC;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the synced folders (table {@link ProviderTableMeta#SYNCED_FOLDERS_TABLE_NAME}) through the
 * content resolver; with no provider answering, there are none.
 */
public class SyncedFolderProvider {

    private static final String TAG = SyncedFolderProvider.class.getSimpleName();

    private final ContentResolver mContentResolver;

    public SyncedFolderProvider(ContentResolver contentResolver) {
        if (contentResolver == null) {
            throw new IllegalArgumentException("Cannot create an instance with a NULL contentResolver");
        }
        mContentResolver = contentResolver;
    }

    public List<SyncedFolder> getSyncedFolders() {
        List<SyncedFolder> list = new ArrayList<>();
        Cursor cursor;
        try {
            cursor = mContentResolver.query(ProviderTableMeta.CONTENT_URI_SYNCED_FOLDERS, null, null, null, null);
        } catch (IllegalArgumentException | SecurityException e) {
            Log_OC.e(TAG, "Synced folders cannot be read", e);
            return list;
        }
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(new SyncedFolder(
                        cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("local_path")),
                        cursor.getString(cursor.getColumnIndexOrThrow("remote_path")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("wifi_only")) == 1,
                        cursor.getInt(cursor.getColumnIndexOrThrow("charging_only")) == 1,
                        cursor.getInt(cursor.getColumnIndexOrThrow("subfolder_by_date")) == 1,
                        cursor.getString(cursor.getColumnIndexOrThrow("account")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("upload_option")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("enabled")) == 1,
                        MediaFolderType.getById(cursor.getInt(cursor.getColumnIndexOrThrow("type")))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
