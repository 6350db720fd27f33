/*
 * Plain serializable holder for one stored file version. The version listing fills it, and its
 * versionUrl is the path that a version download takes. It has no logic: every field is read and
 * written through its getter and setter, and each field starts at 0 or null.
 */
package com.owncloud.android.lib.resources.files;

import java.io.Serializable;

/**
 * One stored version of a file: its id on the server, the address to download it from, its size,
 * type and time, and where it was saved on the device once downloaded.
 */
public class FileVersion implements Serializable {

    /**
     * Fixed explicitly, so serialized instances still deserialize as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -2416349180853129456L;

    /**
     * Separate from remoteId and versionId. The version listing never sets it, so there it stays
     * 0.
     */
    private long id;
    /**
     * The listing copies the id it was asked for into here unchanged, so it may be either the bare
     * number or the server's full id.
     */
    private String remoteId;
    private String remotePath;
    /**
     * The last segment of the version's path, which is also its key in the listing's map.
     */
    private String versionId;
    private String versionUrl;
    /**
     * The version listing leaves this null.
     */
    private String localPath;
    private long fileSize;
    private String contentType;
    /**
     * Filled from the timestamp that RemoteFile reads out of the server's properties.
     */
    private long modifiedTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    /**
     * Path of the version below the DAV root of the server.
     */
    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }
}
