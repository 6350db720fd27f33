/*
 * A mutable record for one share, filled through setters. Every field starts at the Java default
 * until it is set: null for objects, 0 for the dates and false for folder. Nothing here checks or
 * converts values, so the meaning of permissions and the units of the dates are up to the code
 * that fills it.
 */
package com.owncloud.android.datamodel;

import com.owncloud.android.lib.resources.shares.ShareType;

/**
 * One share of a drive file: who it is shared with, how and since when.
 */
public class ShareModel {

    /**
     * Written by both setRemoteId and setIdRemoteShared, so the later of the two calls decides its
     * value.
     */
    private String remoteId;
    private String shareWith;
    private String sharedWithDisplayName;
    private ShareType shareType;
    private String path;
    /**
     * Kept as a string alongside permission_id; the two are stored independently and never
     * compared here.
     */
    private String permissions;
    private String permission_id;
    /**
     * 0 when never set, which cannot be told apart from a stored value of 0.
     */
    private long sharedDate;
    private long expirationDate;
    private String userId;
    /**
     * False until set.
     */
    private boolean folder;

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getShareWith() {
        return shareWith;
    }

    public void setShareWith(String shareWith) {
        this.shareWith = shareWith;
    }

    public String getSharedWithDisplayName() {
        return sharedWithDisplayName;
    }

    public void setSharedWithDisplayName(String sharedWithDisplayName) {
        this.sharedWithDisplayName = sharedWithDisplayName;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public String getPermission_id() {
        return permission_id;
    }

    public void setPermission_id(String permission_id) {
        this.permission_id = permission_id;
    }

    public long getSharedDate() {
        return sharedDate;
    }

    public void setSharedDate(long sharedDate) {
        this.sharedDate = sharedDate;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    /**
     * The id of the shared file on the drive; the same value as {@link #getRemoteId()}.
     */
    public void setIdRemoteShared(String idRemoteShared) {
        this.remoteId = idRemoteShared;
    }

}
