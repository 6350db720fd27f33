/*
 * Holds one share of the sharing API: fromJson fills it from one JSON element of an OCS answer,
 * and the setters let callers change it. Missing JSON numbers become 0 and missing or null strings
 * become "", so string getters never return null once a share comes from JSON or goes through a
 * string setter. The id from the server lands in mRemoteId; mId and mUserId are set only through
 * their setters.
 */
package com.owncloud.android.lib.resources.shares;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One share of a file or folder as the sharing API reports it: who it is shared with, how, with
 * which permissions, and for link shares the token and address.
 */
public class OCShare implements Serializable {

    private static final long serialVersionUID = 4124975224281327921L;

    private long mId;
    private long mFileSource;
    private long mItemSource;
    private ShareType mShareType;
    private String mShareWith;
    /**
     * Never null: both constructors and setPath turn null into "".
     */
    private String mPath;
    private int mPermissions;
    /**
     * The stime value as the server gives it, not converted.
     */
    private long mSharedDate;
    /**
     * Milliseconds from parseDate, or 0 when no expiration is set or it cannot be parsed.
     */
    private long mExpirationDate;
    private String mToken;
    private String mSharedWithDisplayName;
    private boolean mIsFolder;
    private long mUserId;
    private long mRemoteId;
    private String mShareLink;

    /**
     * Every other field keeps Java's default, so the strings stay null until set.
     */
    public OCShare() {
        mPath = "";
    }

    public OCShare(String path) {
        mPath = path != null ? path : "";
    }

    /**
     * A share read from one element of an OCS answer in JSON.
     */
    static OCShare fromJson(JSONObject json) {
        // The opt getters never throw: a missing number gives 0 and a missing path gives "".
        OCShare share = new OCShare(json.optString("path"));
        // The JSON id goes to mRemoteId, read back by getRemoteId; mId keeps 0.
        share.mRemoteId = json.optLong("id");
        // A missing share_type falls back to the value of NO_SHARED before it is turned into a
        // ShareType.
        share.mShareType = ShareType.fromValue(json.optInt("share_type", ShareType.NO_SHARED.getValue()));
        // isNull covers both a missing key and a JSON null, so either one gives "" here.
        share.mShareWith = json.isNull("share_with") ? "" : json.optString("share_with");
        share.mSharedWithDisplayName = json.isNull("share_with_displayname") ? "" : json.optString("share_with_displayname");
        share.mPermissions = json.optInt("permissions");
        share.mSharedDate = json.optLong("stime");
        share.mExpirationDate = parseDate(json.isNull("expiration") ? null : json.optString("expiration"));
        share.mToken = json.isNull("token") ? "" : json.optString("token");
        share.mItemSource = json.optLong("item_source");
        share.mFileSource = json.optLong("file_source");
        // A folder only when item_type is exactly "folder"; any other value means a file.
        share.mIsFolder = "folder".equals(json.optString("item_type"));
        // The link address from "url", or "" for shares that have none.
        share.mShareLink = json.isNull("url") ? "" : json.optString("url");
        return share;
    }

    /**
     * Null, empty or unparseable text gives 0. The format has no zone, so the time is read in the
     * device's default time zone.
     */
    private static long parseDate(String date) {
        if (date == null || date.length() == 0) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public long getFileSource() {
        return mFileSource;
    }

    public void setFileSource(long fileSource) {
        mFileSource = fileSource;
    }

    public long getItemSource() {
        return mItemSource;
    }

    public void setItemSource(long itemSource) {
        mItemSource = itemSource;
    }

    public ShareType getShareType() {
        return mShareType;
    }

    public void setShareType(ShareType shareType) {
        mShareType = shareType;
    }

    public String getShareWith() {
        return mShareWith;
    }

    public void setShareWith(String shareWith) {
        // The string setters turn null into "", keeping the same rule as fromJson.
        mShareWith = shareWith != null ? shareWith : "";
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path != null ? path : "";
    }

    public int getPermissions() {
        return mPermissions;
    }

    public void setPermissions(int permissions) {
        mPermissions = permissions;
    }

    public long getSharedDate() {
        return mSharedDate;
    }

    public void setSharedDate(long sharedDate) {
        mSharedDate = sharedDate;
    }

    public long getExpirationDate() {
        return mExpirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        mExpirationDate = expirationDate;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token != null ? token : "";
    }

    public String getSharedWithDisplayName() {
        return mSharedWithDisplayName;
    }

    public void setSharedWithDisplayName(String sharedWithDisplayName) {
        mSharedWithDisplayName = sharedWithDisplayName != null ? sharedWithDisplayName : "";
    }

    public boolean isFolder() {
        return mIsFolder;
    }

    public void setIsFolder(boolean isFolder) {
        mIsFolder = isFolder;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    /**
     * The id of the share on the server.
     */
    public long getRemoteId() {
        return mRemoteId;
    }

    /**
     * Sets the same id that getRemoteId returns.
     */
    public void setIdRemoteShared(long remoteId) {
        mRemoteId = remoteId;
    }

    public String getShareLink() {
        return mShareLink;
    }

    public void setShareLink(String shareLink) {
        mShareLink = shareLink != null ? shareLink : "";
    }
}
