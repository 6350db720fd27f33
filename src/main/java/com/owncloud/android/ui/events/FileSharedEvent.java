/*
 * Groups one OCFile with a recipient's name, JID and public key, a share type, a blink interval,
 * an OwnCloudClient and the account into a single event object. The three constructors fill longer
 * and longer runs of the same fields. Any field a constructor does not take stays null, 0 or
 * false. Every field is public, so it can still be changed after construction.
 */
package com.owncloud.android.ui.events;

import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.OwnCloudClient;

/**
 * The address field is spelled account_adress here, unlike account_address in the other events.
 */
public class FileSharedEvent {
    /**
     * Every constructor takes this value, so it is 0 only when a caller passes 0.
     */
    public long blinkInterval;
    public OCFile mFile;
    public String toUser;
    public String toUserJid;
    public String toUserPubKey;
    public String share_type;
    /**
     * Only the reference is stored, so the subscriber works with the same client instance as the
     * code that built the event.
     */
    public OwnCloudClient client;
    public String account_adress;
    public String account_type;
    /**
     * The nine-argument constructor leaves both callback strings null, so subscribers must allow
     * for their absence.
     */
    public String success_func;
    public String error_func;
    public boolean isUnshare;

    public FileSharedEvent(OCFile mFile, String toUser, String toUserJid, String toUserPubKey, String share_type, long blinkInterval, OwnCloudClient client, String account_adress, String account_type) {
        // Both shorter constructors fix isUnshare at false; only the twelve-argument one can set
        // it.
        this.isUnshare = false;
        this.mFile = mFile;
        this.toUser = toUser;
        this.toUserJid = toUserJid;
        this.toUserPubKey = toUserPubKey;
        this.share_type = share_type;
        this.blinkInterval = blinkInterval;
        this.client = client;
        this.account_adress = account_adress;
        this.account_type = account_type;

    }

    /**
     * Adds success_func; error_func stays null.
     */
    public FileSharedEvent(OCFile mFile, String toUser, String toUserJid, String toUserPubKey, String share_type, long blinkInterval, OwnCloudClient client, String account_adress, String account_type, String success_func) {
        this.isUnshare = false;
        this.mFile = mFile;
        this.toUser = toUser;
        this.toUserJid = toUserJid;
        this.toUserPubKey = toUserPubKey;
        this.share_type = share_type;
        this.blinkInterval = blinkInterval;
        this.client = client;
        this.account_adress = account_adress;
        this.account_type = account_type;
        this.success_func = success_func;
    }

    /**
     * This is the only constructor that takes error_func or isUnshare, so use it whenever either
     * of them must be set.
     */
    public FileSharedEvent(OCFile mFile, String toUser, String toUserJid, String toUserPubKey, String share_type, long blinkInterval, OwnCloudClient client, String account_adress, String account_type, String success_func, String error_func, boolean isUnshare) {
        // This early false is overwritten by the isUnshare argument at the end.
        this.isUnshare = false;
        this.mFile = mFile;
        this.toUser = toUser;
        this.toUserJid = toUserJid;
        this.toUserPubKey = toUserPubKey;
        this.share_type = share_type;
        this.blinkInterval = blinkInterval;
        this.client = client;
        this.account_adress = account_adress;
        this.account_type = account_type;
        this.success_func = success_func;
        this.error_func = error_func;
        this.isUnshare = isUnshare;
    }
}
