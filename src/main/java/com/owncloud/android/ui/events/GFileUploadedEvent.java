/*
 * Reports an upload result as remote path, remote id, account name, account type and isSuccess, so
 * a failure travels in the same event, with isSuccess false.
 */
package com.owncloud.android.ui.events;

public class GFileUploadedEvent {
    public String remotePath;
    public String remoteId;
    public String accountName;
    public String accountType;
    public boolean isSuccess;

    public GFileUploadedEvent(String remotePath, String remoteId, String accountName, String accountType, boolean isSuccess) {
        this.remotePath = remotePath;
        this.remoteId = remoteId;
        this.accountName = accountName;
        this.accountType = accountType;
        this.isSuccess = isSuccess;
    }
}
