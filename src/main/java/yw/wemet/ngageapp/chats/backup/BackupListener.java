/*
 * Both callbacks come from ChatBackupThread.run, so they arrive on the worker thread, not the UI
 * thread.
 */
package yw.wemet.ngageapp.chats.backup;

/**
 * Hears a ChatBackupThread start and finish its work.
 */
public interface BackupListener {

    void onBackupStart();

    /** Called when the thread is done, whether or not the chats could be brought back. */
    void onBackupStop();
}
