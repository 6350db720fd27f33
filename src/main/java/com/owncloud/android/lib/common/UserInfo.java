/*
 * Holds the three profile values given to its constructor and returns them unchanged; nothing
 * checks them, so each may be null.
 */
package com.owncloud.android.lib.common;

/**
 * The user profile the server reports: the user's id, display name and e-mail address.
 */
public class UserInfo {

    private String mId;
    private String mDisplayName;
    private String mEmail;

    public UserInfo(String id, String displayName, String email) {
        mId = id;
        mDisplayName = displayName;
        mEmail = email;
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }
}
