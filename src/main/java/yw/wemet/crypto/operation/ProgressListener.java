/*
 * Callback through which ChunkFileCryptoOperation reports completion percentages during file
 * encryption and decryption.
 */
package yw.wemet.crypto.operation;

public interface ProgressListener {
    /**
     * reports on the progress of a task
     * @param percentage the task's percentage completed
     */
    void onProgress(long percentage);
}
