/*
 * Stores and reads the file-related tables of a SQLite database, routing each request by a URI.
 * The first path segment picks the table through match and tableOf, and a second segment, when
 * present, narrows the request to one row by _id. query, insert, update and delete all pass
 * through these helpers and then call the database's own methods. Deleting a folder also walks the
 * parent column to remove everything below it first. The database is either given once or fetched
 * from the helper on each call, and createTables builds every table only where it is missing, so
 * it can run on an existing database.
 */
package com.owncloud.android.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.owncloud.android.db.ProviderMeta.ProviderTableMeta;
import com.owncloud.android.lib.common.utils.Log_OC;

import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;

/**
 * Keeps the file tables of one account's database: creates them and answers queries, inserts,
 * updates and deletes addressed by the URIs of {@link ProviderTableMeta}, the way a content
 * provider would, but on the database it is given instead of through a resolver.
 */
public class FileContentProviderV2 {

    private static final String TAG = FileContentProviderV2.class.getSimpleName();

    /**
     * Codes returned by match; the single-file, folder and root codes all map to the files table.
     */
    private static final int SINGLE_FILE = 1;
    private static final int DIRECTORY = 2;
    private static final int ROOT_DIRECTORY = 3;
    private static final int SHARES = 4;
    private static final int DRIVE_SHARES = 5;
    private static final int CAPABILITIES = 6;
    private static final int VIRTUAL = 7;

    /**
     * Every create statement is guarded by IF NOT EXISTS, so running it again on a database that
     * already has the table changes nothing.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";
    /**
     * Every table gets an integer _id key, which is the column whereWithId filters on.
     */
    private static final String PRIMARY_KEY = "_id INTEGER PRIMARY KEY, ";

    /**
     * Exactly one of these two is non-null, depending on which constructor was used.
     */
    private final SmsDatabaseHelper mDbHelper;
    private final SQLiteDatabase mDatabase;

    public FileContentProviderV2(SmsDatabaseHelper dbHelper) {
        mDbHelper = dbHelper;
        mDatabase = null;
    }

    public FileContentProviderV2(SQLiteDatabase database) {
        mDbHelper = null;
        mDatabase = database;
    }

    private SQLiteDatabase getDatabase() {
        // A database given directly is preferred; otherwise the helper is asked for a writable one
        // on every call.
        if (mDatabase != null) {
            return mDatabase;
        }
        if (mDbHelper == null) {
            throw new IllegalStateException("No database to work on");
        }
        return mDbHelper.getWritableDatabase();
    }

    /**
     * Which kind of rows a URI picks; an id, when it carries one, is its second path segment.
     */
    private static int match(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // A URI with no path segments means the root folder, which is stored in the files table
        // like any other row; an unknown first segment throws rather than falling back to a table.
        if (segments.isEmpty()) {
            return ROOT_DIRECTORY;
        }
        switch (segments.get(0)) {
            case "file":
                return SINGLE_FILE;
            case "dir":
                return DIRECTORY;
            case "shares":
                return SHARES;
            case "drive_shares":
                return DRIVE_SHARES;
            case "capabilities":
                return CAPABILITIES;
            case "virtual":
                return VIRTUAL;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    private static String tableOf(int match) {
        switch (match) {
            case SHARES:
                return ProviderTableMeta.OCSHARES_TABLE_NAME;
            case DRIVE_SHARES:
                return ProviderTableMeta.SHARES_TABLE_NAME;
            case CAPABILITIES:
                return ProviderTableMeta.CAPABILITIES_TABLE_NAME;
            case VIRTUAL:
                return ProviderTableMeta.VIRTUAL_TABLE_NAME;
            // Single file, folder and root all map to the files table.
            default:
                return ProviderTableMeta.FILE_TABLE_NAME;
        }
    }

    private static String idOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // For a path "/file/42" this returns "42", and for "/file" it returns null; the id is
        // always bound as an argument, never spliced into the SQL.
        return segments.size() > 1 ? segments.get(1) : null;
    }

    /** The selection narrowed to the row whose _id the uri carries, if it carries one. */
    private static String whereWithId(String id, String selection) {
        if (id == null) {
            return selection;
        }
        // The id test comes first and the caller's selection is wrapped in parentheses, so an OR
        // inside it cannot widen the match: id 42 with "a=? OR b=?" gives "_id=? AND (a=? OR
        // b=?)".
        return "_id=?" + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
    }

    private static String[] argsWithId(String id, String[] selectionArgs) {
        if (id == null) {
            return selectionArgs;
        }
        // The id is placed first to match the placeholder order built by whereWithId; for example,
        // id 42 with {x, y} gives {42, x, y}.
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = id;
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, n);
        }
        return args;
    }

    /**
     * Rows of the table the uri picks. A folder uri lists the rows of the selection as given
     * (callers select its children by parent); any other uri with an id is narrowed to that row.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = match(uri);
        // A folder URI's id is dropped, so a folder query returns whatever the selection picks and
        // never the folder row itself.
        String id = match == DIRECTORY ? null : idOf(uri);
        return getDatabase().query(tableOf(match), projection, whereWithId(id, selection),
                argsWithId(id, selectionArgs), null, null, sortOrder);
    }

    /**
     * Adds one row; the answer is the uri of the new row (kind/id), or null when it failed.
     */
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        if (match == DIRECTORY) {
            throw new IllegalArgumentException("Insert into a folder uri: " + uri);
        }
        // SQLite row ids start at 1, so both -1 (the failure return) and 0 are treated as failure.
        long rowId = getDatabase().insert(tableOf(match), null, values);
        if (rowId <= 0) {
            Log_OC.e(TAG, "Failed to insert row into " + uri);
            return null;
        }
        // A row added through the root URI is reported under CONTENT_URI_FILE; for example, row 7
        // gives that URI with /7 appended.
        Uri base = match == ROOT_DIRECTORY ? ProviderTableMeta.CONTENT_URI_FILE : uri;
        return ContentUris.withAppendedId(base, rowId);
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        // Unlike query, a folder URI with an id narrows the update to that folder's own row.
        String id = idOf(uri);
        return getDatabase().update(tableOf(match), values, whereWithId(id, selection),
                argsWithId(id, selectionArgs));
    }

    /**
     * Removes the rows the uri and selection pick. A folder uri with an id removes that folder
     * and, first, everything whose parent chain leads to it.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        String id = idOf(uri);
        SQLiteDatabase db = getDatabase();
        int count = 0;
        // Descendants are removed first, while the folder row still exists; then the folder itself
        // is removed together with the selection, and both counts are added.
        if (match == DIRECTORY && id != null) {
            count += deleteChildren(db, id);
        }
        count += db.delete(tableOf(match), whereWithId(id, selection), argsWithId(id, selectionArgs));
        return count;
    }

    private int deleteChildren(SQLiteDatabase db, String folderId) {
        // Child ids are collected and the cursor is closed before anything is deleted. Each child
        // is then recursed into, and finally all direct children are removed in one statement. For
        // a folder holding two files and a subfolder with one file inside, the result is 1 from
        // the subfolder's level plus 3 at the top, which is 4.
        List<String> children = new ArrayList<>();
        Cursor c = db.query(ProviderTableMeta.FILE_TABLE_NAME, new String[]{"_id"}, "parent=?",
                new String[]{folderId}, null, null, null);
        try {
            while (c.moveToNext()) {
                children.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        int count = 0;
        for (String child : children) {
            // A row that is its own parent is skipped here and excluded from the delete below, so
            // the recursion cannot loop on it.
            if (!child.equals(folderId)) {
                count += deleteChildren(db, child);
            }
        }
        count += db.delete(ProviderTableMeta.FILE_TABLE_NAME, "parent=? AND _id<>?",
                new String[]{folderId, folderId});
        return count;
    }

    /** Every file table, each only when missing. */
    public void createTables(SQLiteDatabase db) {
        // Every statement runs on the database passed in, not on the one this object holds.
        createFilesTable(db);
        createOCSharesTable(db);
        createSharesTable(db);
        createCapabilitiesTable(db);
        createUploadsTable(db);
        createSyncedFoldersTable(db);
        createExternalLinksTable(db);
        createArbitraryData(db);
        createVirtualTable(db);
        createFileSystemTable(db);
        dbCreateDatabaseFromScratch(db);
    }

    public void createFilesTable(SQLiteDatabase db) {
        // The parent column holds the _id of the containing folder's row, which is the link
        // deleteChildren follows.
        db.execSQL(CREATE_TABLE + ProviderTableMeta.FILE_TABLE_NAME + "("
                + PRIMARY_KEY
                + "filename TEXT, path TEXT, parent INTEGER, created INTEGER, modified INTEGER, "
                + "content_type TEXT, content_length INTEGER, media_path TEXT, "
                + "file_owner TEXT, account_type TEXT, file_creator TEXT, file_creator_xmpp_id TEXT, "
                + "file_packet_id TEXT, last_sync_date INTEGER, last_sync_date_for_data INTEGER, "
                + "modified_at_last_sync_for_data INTEGER, keep_in_sync INTEGER, etag TEXT, "
                + "etag_in_conflict TEXT, share_by_link INTEGER, public_link TEXT, "
                + "shared_via_users INTEGER, permissions TEXT, remote_id TEXT, "
                + "update_thumbnail INTEGER, is_downloading INTEGER, favorite INTEGER, "
                + "isencrypted INTEGER, is_collab INTEGER, keep_original INTEGER, "
                + "source_file_path TEXT, delete_source_file INTEGER, cloud_type TEXT, "
                + "cloud_version TEXT, cloud_extra TEXT, filekey TEXT, iconlink TEXT, "
                + "thumbnaillink TEXT, temp_id TEXT, progress_status TEXT, private_status TEXT);");
    }

    /** Shares read from the file server. */
    public void createOCSharesTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE + ProviderTableMeta.OCSHARES_TABLE_NAME + "("
                + PRIMARY_KEY
                + "file_source INTEGER, item_source INTEGER, share_type INTEGER, shate_with TEXT, "
                + "path TEXT, permissions INTEGER, shared_date INTEGER, expiration_date INTEGER, "
                + "token TEXT, shared_with_display_name TEXT, is_directory INTEGER, user_id TEXT, "
                + "id_remote_shared INTEGER, owner_share TEXT, account_type TEXT);");
    }

    /** Shares made to sharees of drive accounts. */
    public void createSharesTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE + ProviderTableMeta.SHARES_TABLE_NAME + "("
                + PRIMARY_KEY
                + "remoteid TEXT, share_type INTEGER, share_with TEXT, path TEXT, "
                + "permissions TEXT, permission_id TEXT, shared_date INTEGER, "
                + "expiration_date INTEGER, shared_with_display_name TEXT, is_directory INTEGER, "
                + "user_id TEXT, owner_share TEXT, account_type TEXT, subject TEXT);");
    }

    public void createCapabilitiesTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE + ProviderTableMeta.CAPABILITIES_TABLE_NAME + "("
                + PRIMARY_KEY
                + "account TEXT, version_mayor INTEGER, version_minor INTEGER, "
                + "version_micro INTEGER, version_string TEXT, version_edition TEXT, "
                + "core_pollinterval INTEGER, sharing_api_enabled INTEGER, "
                + "sharing_public_enabled INTEGER, sharing_public_password_enforced INTEGER, "
                + "sharing_public_expire_date_enabled INTEGER, "
                + "sharing_public_expire_date_days INTEGER, "
                + "sharing_public_expire_date_enforced INTEGER, sharing_public_send_mail INTEGER, "
                + "sharing_public_upload INTEGER, sharing_user_send_mail INTEGER, "
                + "sharing_resharing INTEGER, sharing_federation_outgoing INTEGER, "
                + "sharing_federation_incoming INTEGER, files_bigfilechunking INTEGER, "
                + "files_undelete INTEGER, files_versioning INTEGER, files_drop INTEGER, "
                + "external_links INTEGER, server_name TEXT, server_color TEXT, "
                + "server_text_color TEXT, server_element_color TEXT, server_slogan TEXT, "
                + "background_url TEXT);");
    }

    public void createUploadsTable(SQLiteDatabase db) {
        // The column list comes from ProviderTableMeta instead of being written out here.
        db.execSQL(CREATE_TABLE + ProviderTableMeta.UPLOADS_TABLE_NAME + "("
                + ProviderTableMeta.UPLOADS_TABLE_COLUMNS + ");");
    }

    public void createSyncedFoldersTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE + ProviderTableMeta.SYNCED_FOLDERS_TABLE_NAME + "("
                + PRIMARY_KEY
                + "local_path TEXT, remote_path TEXT, wifi_only INTEGER, charging_only INTEGER, "
                + "enabled INTEGER, subfolder_by_date INTEGER, account TEXT, upload_option INTEGER, "
                + "type INTEGER);");
    }

    public void createExternalLinksTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE + ProviderTableMeta.EXTERNAL_LINKS_TABLE_NAME + "("
                + PRIMARY_KEY
                + "icon_url TEXT, language TEXT, type INTEGER, name TEXT, url TEXT, redirect INTEGER);");
    }

    public void createArbitraryData(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE + ProviderTableMeta.ARBITRARY_DATA_TABLE_NAME + "("
                + PRIMARY_KEY
                + "cloud_id TEXT, key TEXT, value TEXT);");
    }

    /** Rows that put a file of the files table into a virtual folder of a type. */
    public void createVirtualTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE + ProviderTableMeta.VIRTUAL_TABLE_NAME + "("
                + PRIMARY_KEY
                + "type TEXT, ocfile_id INTEGER);");
    }

    /** Local files already seen by auto upload. */
    public void createFileSystemTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE + ProviderTableMeta.FILESYSTEM_TABLE_NAME + "("
                + PRIMARY_KEY
                + "local_path TEXT, is_folder INTEGER, found_at INTEGER, upload_triggered INTEGER, "
                + "syncedfolder_id TEXT, crc32 TEXT, modified_at INTEGER);");
    }

    /** The tables kept beside the files: their versions and the files shared for collaboration. */
    public void dbCreateDatabaseFromScratch(SQLiteDatabase db) {
        // The two statements run one after the other; if the first one throws, the second table is
        // not created.
        db.execSQL(CREATE_TABLE + ProviderTableMeta.FILE_VERSION_TABLE_NAME + "("
                + PRIMARY_KEY
                + "version_id TEXT, mRemoteId TEXT, mRemotePath TEXT, version_url TEXT, "
                + "version_localPath TEXT, content_type TEXT, content_length INTEGER, "
                + "modified_date INTEGER);");
        db.execSQL(CREATE_TABLE + ProviderTableMeta.COLLAB_FILE_TABLE_NAME + "("
                + PRIMARY_KEY
                + "remote_id TEXT, remote_path TEXT, account_type TEXT, account_xmpp_id TEXT, "
                + "collab_key TEXT, collab_link TEXT, collab_status TEXT, is_custom_cloud INTEGER, "
                + "is_enc INTEGER, cloud_extra TEXT, created_date INTEGER, modified_date INTEGER);");
    }
}
