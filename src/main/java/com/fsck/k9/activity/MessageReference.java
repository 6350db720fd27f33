/*
 * Carries the identity of one message across intents as a Parcelable and later looks it up again
 * in the account's local store. The flag travels as its enum name and is rebuilt with valueOf, and
 * the five fields must be written and read in the same order.
 */
package com.fsck.k9.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fsck.k9.Account;
import com.fsck.k9.Preferences;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mailstore.LocalMessage;

/**
 * Names one stored message (account, folder, UID) so it can travel in an intent and be loaded
 * again. It may carry a flag to set on the message and the content id of one of its parts.
 */
public class MessageReference implements Parcelable {

    private final String mAccountUuid;
    private final String mFolderName;
    private final String mUid;
    private final Flag mFlag;
    private final String mContentId;

    public MessageReference(String accountUuid, String folderName, String uid, Flag flag, String contentId) {
        mAccountUuid = accountUuid;
        mFolderName = folderName;
        mUid = uid;
        mFlag = flag;
        mContentId = contentId;
    }

    public String getAccountUuid() {
        return mAccountUuid;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * The message from the local store, or null when its account, folder or message is gone.
     */
    public LocalMessage restoreToLocalMessage(Context context) {
        Account account = Preferences.getPreferences(context).getAccount(mAccountUuid);
        // An account deleted since the reference was made, or a reference with no folder, gives
        // null without opening the store.
        if (account == null || mFolderName == null || mFolderName.isEmpty()) {
            return null;
        }
        try {
            // Any MessagingException from opening the store, folder or message becomes null, the
            // same answer as a missing account.
            return account.getLocalStore().getFolder(mFolderName).getMessage(mUid);
        } catch (MessagingException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAccountUuid);
        dest.writeString(mFolderName);
        dest.writeString(mUid);
        // The enum is sent by name; null stays null so a reference without a flag survives the
        // round trip.
        dest.writeString(mFlag == null ? null : mFlag.name());
        dest.writeString(mContentId);
    }

    public static final Creator<MessageReference> CREATOR = new Creator<MessageReference>() {
        @Override
        public MessageReference createFromParcel(Parcel source) {
            // Reads in exactly the order writeToParcel() writes: account, folder, UID, flag,
            // content id; swapping any two would mix up the fields.
            String accountUuid = source.readString();
            String folderName = source.readString();
            String uid = source.readString();
            String flag = source.readString();
            String contentId = source.readString();
            // valueOf() throws IllegalArgumentException for a name that is not a Flag constant.
            return new MessageReference(accountUuid, folderName, uid, flag == null ? null : Flag.valueOf(flag), contentId);
        }

        @Override
        public MessageReference[] newArray(int size) {
            return new MessageReference[size];
        }
    };
}
