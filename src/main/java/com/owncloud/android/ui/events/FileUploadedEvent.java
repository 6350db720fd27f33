/*
 * Reports the result of one upload: the remote path and id, the account name and type, and whether
 * it succeeded. The two constructors differ only in the trailing parentRemoteId.
 */
package com.owncloud.android.ui.events;

/**
 * parentRemoteId stays null unless the six-argument constructor is used.
 */
public class FileUploadedEvent {
    public String remotePath;
    public String remoteId;
    public String accountName;
    public String accountType;
    /**
     * The event is built for both success and failure, so subscribers must read this flag to tell
     * them apart.
     */
    public boolean isSuccess;
    public String parentRemoteId;

    public FileUploadedEvent(String remotePath, String remoteId, String accountName, String accountType, boolean isSuccess) {
        this.remotePath = remotePath;
        this.remoteId = remoteId;
        this.accountName = accountName;
        this.accountType = accountType;
        this.isSuccess = isSuccess;
    }

    public FileUploadedEvent(String remotePath, String remoteId, String accountName, String accountType, boolean isSuccess, String parentRemoteId) {
        this.remotePath = remotePath;
        this.remoteId = remoteId;
        this.accountName = accountName;
        this.accountType = accountType;
        this.isSuccess = isSuccess;
        this.parentRemoteId = parentRemoteId;
    }
}
