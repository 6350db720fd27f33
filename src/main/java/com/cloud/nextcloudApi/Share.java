/*
 * Holds one share record as read from the server's JSON by Gson. Each @SerializedName maps a JSON
 * key onto a field, and fields without the annotation bind by their own names. The expiration
 * arrives as text and becomes a millisecond timestamp on the first successful getExpirationDate
 * call. Folder status comes from either an integer flag or the item type. equals compares every
 * stored field except the raw expiration text.
 */
package com.cloud.nextcloudApi;

import com.google.gson.annotations.SerializedName;

import org.jivesoftware.smack.util.StringUtils;

import yw.wemet.ngageapp.util.TimeUtil;

/**
 * Data model representing a share bound to a remote file.
 */

public class Share {
    /**
     * The server's "id" key, kept as a string rather than parsed to a number.
     */
    @SerializedName("id")
    private String shareId;
    @SerializedName("path")
    private String sharePath;
    // Share types: {@link ShareType}
    @SerializedName("share_type")
    private int shareType;
    @SerializedName("share_with")
    private String shareWith;
    /**
     * No annotation, so Gson binds it only from a JSON key spelled exactly "permissionId";
     * otherwise it is set through the setter.
     */
    private String permissionId;

    /**
     * Raw integer from the "permissions" key, stored and returned without decoding;
     * CreateRemoteShareOperation sends only 1 or 3 for this value.
     */
    @SerializedName("permissions")
    private int permissions;

    @SerializedName("file_source")
    private long fileSource;
    @SerializedName("stime")
    private long sharedDate;
    /**
     * Stays 0 until getExpirationDate parses expirationDateStr or setExpirationDate is called.
     */
    private long expirationDate;
    /**
     * Text form of the expiration; getExpirationDate sets it to null after a successful parse.
     */
    @SerializedName("expiration")
    private String expirationDateStr;
    @SerializedName("token")
    private String token;
    @SerializedName("share_with_displayname")
    private String shareeName;
    /**
     * Any nonzero value counts as a folder; setIsFolder stores only 1 or 0.
     */
    private int isFolder;
    @SerializedName("item_source")
    private long itemSource;
    /**
     * Also read by isFolder(): an item type of "folder", in any letter case, marks the share as a
     * folder.
     */
    @SerializedName("item_type")
    private String itemType;
    private String accountType;
    private String ownerShare;
    private String remoteId;
    @SerializedName("url")
    private String url;
    /**
     * Raw integer from "hide_download", returned as is with no boolean conversion.
     */
    @SerializedName("hide_download")
    private int hideDownload;
    @SerializedName("password")
    private String password;

    public Share() {

    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareWith() {
        return shareWith;
    }

    public void setShareWith(String shareWith) {
        this.shareWith = shareWith;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public long getFileSource() {
        return fileSource;
    }

    public void setFileSource(long fileSource) {
        this.fileSource = fileSource;
    }

    public long getSharedDate() {
        return sharedDate;
    }

    public void setSharedDate(long sharedDate) {
        this.sharedDate = sharedDate;
    }

    /**
     * Parses expirationDateStr with TimeUtil.df1 into epoch milliseconds. A parse failure is
     * swallowed, so the previous expirationDate (0 if never set) is returned, and parsing is tried
     * again on the next call.
     */
    public long getExpirationDate() {
        // Lazily convert the server's expiration string into a timestamp
        if(!StringUtils.isNullOrEmpty(expirationDateStr)){
            try {
                expirationDate = TimeUtil.df1.parse(expirationDateStr).getTime();
                // Clearing the text stops later calls from parsing again, so a value set later
                // through setExpirationDate is not overwritten by a re-parse.
                expirationDateStr = null;
            } catch (Exception e){
            }
        }
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShareeName() {
        return shareeName;
    }

    public void setShareeName(String shareeName) {
        this.shareeName = shareeName;
    }

    /**
     * True if the integer flag is nonzero or itemType equals "folder" ignoring case. For example,
     * isFolder 0 and itemType "Folder" gives true, so setIsFolder(false) cannot make such a share
     * report false.
     */
    public boolean isFolder() {
        return isFolder != 0 || (!StringUtils.isNullOrEmpty(itemType) && itemType.equalsIgnoreCase("folder"));
    }

    public void setIsFolder(boolean isFolder) {
        this.isFolder = isFolder ? 1 : 0;
    }

    public long getItemSource() {
        return itemSource;
    }

    public void setItemSource(long itemSource) {
        this.itemSource = itemSource;
    }

    public String getOwnerShare() {
        return ownerShare;
    }

    public void setOwnerShare(String ownerShare) {
        this.ownerShare = ownerShare;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHideDownload() {
        return hideDownload;
    }

    public void setHideDownload(int hideDownload) {
        this.hideDownload = hideDownload;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Share.
        if (o == null || getClass() != o.getClass()) return false;

        Share share = (Share) o;

        if (shareType != share.shareType) return false;
        if (permissions != share.permissions) return false;
        if (fileSource != share.fileSource) return false;
        if (sharedDate != share.sharedDate) return false;
        // Compares the numeric field only. A share whose expiration is still held as unparsed text
        // compares with whatever expirationDate currently holds, 0 by default.
        if (expirationDate != share.expirationDate) return false;
        if (itemSource != share.itemSource) return false;
        if (hideDownload != share.hideDownload) return false;
        //noinspection SimplifiableIfStatement
        if (isFolder != share.isFolder) return false;
        if (shareId != null ? !shareId.equals(share.shareId) : share.shareId != null) return false;
        if (sharePath != null ? !sharePath.equals(share.sharePath) : share.sharePath != null)
            return false;
        if (shareWith != null ? !shareWith.equals(share.shareWith) : share.shareWith != null)
            return false;
        if (token != null ? !token.equals(share.token) : share.token != null) return false;
        if (shareeName != null ? !shareeName.equals(share.shareeName) : share.shareeName != null)
            return false;
        if (itemType != null ? !itemType.equals(share.itemType) : share.itemType != null)
            return false;
        if (url != null ? !url.equals(share.url) : share.url != null)
            return false;
        if (password != null ? !password.equals(share.password) : share.password != null)
            return false;
        if (ownerShare != null ? !ownerShare.equals(share.ownerShare) : share.ownerShare != null)
            return false;
        if (remoteId != null ? !remoteId.equals(share.remoteId) : share.remoteId != null)
            return false;
        if (permissionId != null ? !permissionId.equals(share.permissionId) : share.permissionId != null)
            return false;
        return accountType != null ? accountType.equals(share.accountType) : share.accountType == null;
    }
}
