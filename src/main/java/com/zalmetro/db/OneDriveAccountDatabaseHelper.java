package com.zalmetro.db;

/**
 * Names the local database that holds a OneDrive account's file list, the way the Box and
 * Dropbox helpers name theirs.
 */
public class OneDriveAccountDatabaseHelper {

    private static final String ONEDRIVE_DB_PREFIX = "onedrive_db_";

    private OneDriveAccountDatabaseHelper() {
    }

    /**
     * "onedrive_db_" followed by the account name, e.g. "anna" gives "onedrive_db_anna".
     */
    public static String giveMeOneDriveDbName(String accname) {
        return ONEDRIVE_DB_PREFIX + accname;
    }
}
