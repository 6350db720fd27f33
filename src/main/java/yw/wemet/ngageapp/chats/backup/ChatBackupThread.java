/*
 * Runs ChatBackUpHelper.getChatDbBackUp with the application instance and surrounds it with the
 * listener's start and stop calls.
 */
package yw.wemet.ngageapp.chats.backup;

import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Brings the chats of the backup file of this number (Backup_&lt;number&gt;.db in the chat backup
 * folder) into the chat database, off the main thread, telling its listener when it starts and
 * stops.
 */
public class ChatBackupThread extends Thread {

    private BackupListener backupListener;

    public void setBackupListener(BackupListener backupListener) {
        this.backupListener = backupListener;
    }

    @Override
    public void run() {
        if (backupListener != null) {
            backupListener.onBackupStart();
        }
        // Only RuntimeExceptions are caught and logged; the finally block still sends onBackupStop
        // when anything else is thrown, so the listener always hears the end.
        try {
            new ChatBackUpHelper().getChatDbBackUp(MainApp.getInstance());
        } catch (RuntimeException e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (backupListener != null) {
                backupListener.onBackupStop();
            }
        }
    }
}
