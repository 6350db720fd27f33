package com.owncloud.android.db;

import android.net.Uri;

/**
 * Names of the file tables kept in each account's database and the URIs that pick them in
 * {@link com.owncloud.android.providers.FileContentProviderV2}.
 */
public class ProviderMeta {

    public static final String AUTHORITY_FILES = "yw.wemet.ngageapp.files";

    private ProviderMeta() {
    }

    public static class ProviderTableMeta {

        public static final String FILE_TABLE_NAME = "filelist";
        public static final String OCSHARES_TABLE_NAME = "ocshares";
        public static final String SHARES_TABLE_NAME = "shares";
        public static final String CAPABILITIES_TABLE_NAME = "capabilities";
        public static final String UPLOADS_TABLE_NAME = "list_of_uploads";
        public static final String SYNCED_FOLDERS_TABLE_NAME = "synced_folders";
        public static final String EXTERNAL_LINKS_TABLE_NAME = "external_links";
        public static final String ARBITRARY_DATA_TABLE_NAME = "arbitrary_data";
        public static final String VIRTUAL_TABLE_NAME = "virtual";
        public static final String FILESYSTEM_TABLE_NAME = "filesystem";
        public static final String FILE_VERSION_TABLE_NAME = "file_version";
        public static final String COLLAB_FILE_TABLE_NAME = "collab_filelist";

        /** Columns of the uploads table, as its CREATE TABLE lists them. */
        public static final String UPLOADS_TABLE_COLUMNS = "_id INTEGER PRIMARY KEY, "
                + "local_path TEXT, remote_path TEXT, account_name TEXT, account_type TEXT, "
                + "file_size INTEGER, status INTEGER, local_behaviour INTEGER, upload_time INTEGER, "
                + "force_overwrite INTEGER, is_create_remote_folder INTEGER, "
                + "upload_end_timestamp INTEGER, last_result INTEGER, is_while_charging_only INTEGER, "
                + "is_wifi_only INTEGER, created_by INTEGER, packet_id TEXT, filekey TEXT, "
                + "parent_file_id INTEGER, parent_remote_id TEXT";

        private static final String CONTENT = "content://" + AUTHORITY_FILES + "/";

        /** Files and folders, any row. */
        public static final Uri CONTENT_URI = Uri.parse(CONTENT);
        /** Files and folders; with an id appended, that one row. */
        public static final Uri CONTENT_URI_FILE = Uri.parse(CONTENT + "file");
        /** With a folder id appended, that folder and everything under it. */
        public static final Uri CONTENT_URI_DIR = Uri.parse(CONTENT + "dir");
        /** Shares read from the file server. */
        public static final Uri CONTENT_URI_SHARE = Uri.parse(CONTENT + "shares");
        /** Shares made to sharees of a drive account. */
        public static final Uri CONTENT_URI_SHARES = Uri.parse(CONTENT + "drive_shares");
        public static final Uri CONTENT_URI_CAPABILITIES = Uri.parse(CONTENT + "capabilities");
        public static final Uri CONTENT_URI_VIRTUAL = Uri.parse(CONTENT + "virtual");
        public static final Uri CONTENT_URI_SYNCED_FOLDERS = Uri.parse(CONTENT + "synced_folders");

        private ProviderTableMeta() {
        }
    }
}
