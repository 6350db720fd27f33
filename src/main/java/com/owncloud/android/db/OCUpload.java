package com.owncloud.android.db;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.datamodel.UploadsStorageManager.UploadStatus;

/**
 * One upload as the uploads table keeps it: which local file goes to which remote path of which
 * account, under which conditions, and how its last attempt ended.
 */
public class OCUpload implements Parcelable {

    private long uploadId = -1;
    private String localPath;
    private String remotePath;
    private String accountName;
    private String account_type;
    private long fileSize;
    private UploadStatus uploadStatus = UploadStatus.UPLOAD_IN_PROGRESS;
    private int localAction;
    private boolean forceOverwrite;
    private boolean createRemoteFolder;
    private long uploadEndTimestamp;
    private UploadResult lastResult = UploadResult.UNKNOWN;
    private boolean useWifiOnly;
    private boolean whileChargingOnly;
    private int createdBy;
    private String packetId;
    private String filekey;
    private long parentFileId = -1;
    private String mParentRemoteId;

    /**
     * An upload of the local copy of the file to its remote path, for the account.
     */
    public OCUpload(OCFile ocFile, Account account) {
        if (ocFile == null || account == null) {
            throw new IllegalArgumentException("Upload of a NULL file or for a NULL account");
        }
        localPath = ocFile.getStoragePath();
        remotePath = ocFile.getRemotePath();
        accountName = account.name;
        account_type = account.type;
    }

    /**
     * An upload as read back from the uploads table.
     */
    public OCUpload(String localPath, String remotePath, String accountName) {
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.accountName = accountName;
    }

    /**
     * The device account the upload belongs to, or null when it was removed.
     */
    public Account getAccount(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        for (Account account : accountManager.getAccounts()) {
            if (account.name.equals(accountName)
                    && (account_type == null || account.type.equals(account_type))) {
                return account;
            }
        }
        return null;
    }

    public long getUploadId() {
        return uploadId;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getLocalAction() {
        return localAction;
    }

    public void setLocalAction(int localAction) {
        this.localAction = localAction;
    }

    public boolean isForceOverwrite() {
        return forceOverwrite;
    }

    public void setForceOverwrite(boolean forceOverwrite) {
        this.forceOverwrite = forceOverwrite;
    }

    public boolean isCreateRemoteFolder() {
        return createRemoteFolder;
    }

    public void setCreateRemoteFolder(boolean createRemoteFolder) {
        this.createRemoteFolder = createRemoteFolder;
    }

    public long getUploadEndTimestamp() {
        return uploadEndTimestamp;
    }

    public void setUploadEndTimestamp(long uploadEndTimestamp) {
        this.uploadEndTimestamp = uploadEndTimestamp;
    }

    public UploadResult getLastResult() {
        return lastResult;
    }

    public void setLastResult(UploadResult lastResult) {
        this.lastResult = lastResult;
    }

    public boolean isUseWifiOnly() {
        return useWifiOnly;
    }

    public void setUseWifiOnly(boolean useWifiOnly) {
        this.useWifiOnly = useWifiOnly;
    }

    public boolean isWhileChargingOnly() {
        return whileChargingOnly;
    }

    public void setWhileChargingOnly(boolean whileChargingOnly) {
        this.whileChargingOnly = whileChargingOnly;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getFilekey() {
        return filekey;
    }

    public void setFilekey(String filekey) {
        this.filekey = filekey;
    }

    public long getParentFileId() {
        return parentFileId;
    }

    public void setParentFileId(long parentFileId) {
        this.parentFileId = parentFileId;
    }

    public String getmParentRemoteId() {
        return mParentRemoteId;
    }

    public void setmParentRemoteId(String mParentRemoteId) {
        this.mParentRemoteId = mParentRemoteId;
    }

    protected OCUpload(Parcel in) {
        uploadId = in.readLong();
        localPath = in.readString();
        remotePath = in.readString();
        accountName = in.readString();
        account_type = in.readString();
        fileSize = in.readLong();
        uploadStatus = UploadStatus.fromValue(in.readInt());
        localAction = in.readInt();
        forceOverwrite = in.readInt() == 1;
        createRemoteFolder = in.readInt() == 1;
        uploadEndTimestamp = in.readLong();
        lastResult = UploadResult.fromValue(in.readInt());
        useWifiOnly = in.readInt() == 1;
        whileChargingOnly = in.readInt() == 1;
        createdBy = in.readInt();
        packetId = in.readString();
        filekey = in.readString();
        parentFileId = in.readLong();
        mParentRemoteId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uploadId);
        dest.writeString(localPath);
        dest.writeString(remotePath);
        dest.writeString(accountName);
        dest.writeString(account_type);
        dest.writeLong(fileSize);
        dest.writeInt(uploadStatus.getValue());
        dest.writeInt(localAction);
        dest.writeInt(forceOverwrite ? 1 : 0);
        dest.writeInt(createRemoteFolder ? 1 : 0);
        dest.writeLong(uploadEndTimestamp);
        dest.writeInt(lastResult.getValue());
        dest.writeInt(useWifiOnly ? 1 : 0);
        dest.writeInt(whileChargingOnly ? 1 : 0);
        dest.writeInt(createdBy);
        dest.writeString(packetId);
        dest.writeString(filekey);
        dest.writeLong(parentFileId);
        dest.writeString(mParentRemoteId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OCUpload> CREATOR = new Creator<OCUpload>() {
        @Override
        public OCUpload createFromParcel(Parcel in) {
            return new OCUpload(in);
        }

        @Override
        public OCUpload[] newArray(int size) {
            return new OCUpload[size];
        }
    };
}
