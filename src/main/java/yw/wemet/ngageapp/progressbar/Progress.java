/*
 * A plain holder for a transfer's id, percentage, size and state. Only the state can be read back
 * here; the other values are only written. downloadState starts as null, so code that switches on
 * it must handle null.
 */
package yw.wemet.ngageapp.progressbar;

/**
 * Transfer state of a chat attachment, kept on ChatMessages (not stored): the download state,
 * the percentage done and the file size. A new Progress has no state until one is set.
 */
public class Progress {

    /**
     * Transfer states, in the order the stored numbers 0..5 stand for (see MessageHelper.createProg).
     */
    public enum STATE {
        /**
         * The position of each constant carries meaning, so reordering or inserting one changes
         * how stored numbers are read.
         */
        NOT_STARTED, DOWNLOADING, COMPLETE, ERROR, RETRY, QUEUED
    }

    private int id;
    private int progress;
    private long fileSize;
    private STATE downloadState;

    public void setId(int id) {
        this.id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public STATE getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(STATE downloadState) {
        this.downloadState = downloadState;
    }
}
