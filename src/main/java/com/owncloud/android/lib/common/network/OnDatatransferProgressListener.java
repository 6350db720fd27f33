package com.owncloud.android.lib.common.network;

/**
 * Told of every chunk moved by an upload or a download.
 */
public interface OnDatatransferProgressListener {

    /**
     * @param progressRate           bytes moved by the last chunk
     * @param totalTransferredSoFar  bytes moved since the transfer started
     * @param totalToTransfer        size of the whole transfer, 0 or less when unknown
     * @param fileAbsoluteName       name of the file being moved
     */
    void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, String fileAbsoluteName);
}
