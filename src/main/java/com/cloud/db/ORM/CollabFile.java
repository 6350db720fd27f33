/*
 * Holds one collaboration file record in memory. Its fields parallel the CFL_ column names in
 * DBConstant, plus a CustomCloudCredential object. Besides plain accessors, it derives two paths
 * from remotePath: a remote path under /collaboration/ keyed by remoteId, and a local temporary
 * path from FileStorageUtils built from the account fields. Both derivations first pass remotePath
 * through CryptoHelper.stripSiccuraExtension, and they read remotePath, remoteId and the account
 * fields as they stand at call time.
 */
package com.cloud.db.ORM;

import com.cloud.models.CustomCloudCredential;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;

import yw.wemet.ngageapp.cryptography.CryptoHelper;

public class CollabFile {

    private long id;

    private String collabLink;

    private String collabKey;
    private String accountXmppId;
    private String accountType;
    private String remoteId;
    private String remotePath;

    /**
     * Kept as ints, not booleans; nothing here restricts them to particular values.
     */
    private int isEnc;
    private String cloudExtra;
    private int isCustomCloud;
    /**
     * Credential object with no matching column among DBConstant's CFL_ names; it is set and read
     * only through its accessors here.
     */
    private CustomCloudCredential customCloud;

    private long createdDate;
    private long modifiedDate;

    /**
     * DBConstant defines the collab codes 0 through 4 alongside CFL_COLLAB_STATUS; the setter
     * accepts any int.
     */
    private int collabStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCollabLink() {
        return collabLink;
    }

    public void setCollabLink(String collabLink) {
        this.collabLink = collabLink;
    }

    public String getCollabKey() {
        return collabKey;
    }

    public void setCollabKey(String collabKey) {
        this.collabKey = collabKey;
    }

    public String getAccountXmppId() {
        return accountXmppId;
    }

    public void setAccountXmppId(String accountXmppId) {
        this.accountXmppId = accountXmppId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public int getIsEnc() {
        return isEnc;
    }

    public void setIsEnc(int isEnc) {
        this.isEnc = isEnc;
    }

    public String getCloudExtra() {
        return cloudExtra;
    }

    public void setCloudExtra(String cloudExtra) {
        this.cloudExtra = cloudExtra;
    }

    public int getIsCustomCloud() {
        return isCustomCloud;
    }

    public void setIsCustomCloud(int isCustomCloud) {
        this.isCustomCloud = isCustomCloud;
    }

    public CustomCloudCredential getCustomCloud() {
        return customCloud;
    }

    public void setCustomCloud(CustomCloudCredential customCloud) {
        this.customCloud = customCloud;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getCollabStatus() {
        return collabStatus;
    }

    public void setCollabStatus(int collabStatus) {
        this.collabStatus = collabStatus;
    }

    /**
     * Builds the name from remoteId, an underscore and the last path segment of the stripped
     * remotePath. If stripping leaves "/docs/report.pdf" and remoteId is "42", the result is
     * "/collaboration/42_report.pdf". The id prefix keeps remote files that share a name but have
     * different ids apart.
     */
    public String getCollabRemotePath() {
        return "/collaboration/" + remoteId + "_" + new File(CryptoHelper.stripSiccuraExtension(remotePath)).getName();
    }

    /**
     * Delegates to FileStorageUtils.getCloudTempPath with the stripped path, and passes
     * accountXmppId and accountType through unchanged.
     */
    public String getCollabLocalPath() {
        return FileStorageUtils.getCloudTempPath(CryptoHelper.stripSiccuraExtension(remotePath), accountXmppId, accountType);
    }


    @Override
    public String toString() {
        // Includes every field, among them collabKey and the nested customCloud's own toString.
        return "CollabFile{" +
                "id=" + id +
                ", collabLink='" + collabLink + '\'' +
                ", collabKey='" + collabKey + '\'' +
                ", accountXmppId='" + accountXmppId + '\'' +
                ", accountType='" + accountType + '\'' +
                ", remoteId='" + remoteId + '\'' +
                ", remotePath='" + remotePath + '\'' +
                ", isEnc=" + isEnc +
                ", cloudExtra='" + cloudExtra + '\'' +
                ", isCustomCloud=" + isCustomCloud +
                ", customCloud=" + customCloud +
                ", createdDate=" + createdDate +
                ", modifiedDate=" + modifiedDate +
                ", collabStatus=" + collabStatus +
                '}';
    }
}
