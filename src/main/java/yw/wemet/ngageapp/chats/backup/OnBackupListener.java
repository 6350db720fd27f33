/*
 * Callback invoked when a backup begins, given its source and destination.
 */
package yw.wemet.ngageapp.chats.backup;

public interface OnBackupListener {
    void onBackupStart(String backupSource, String backupDestination);
}
