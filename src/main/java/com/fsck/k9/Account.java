/*
 * Holds one mail account's settings in memory and moves them to and from the shared Storage. The
 * constructor loads every setting under keys of the form uuid.name, with defaults for missing
 * keys, and save() writes them all back in one editor commit. removeSettings() deletes the same
 * keys plus the two certificate keys. Accepted server certificates bypass save(): addCertificate()
 * writes them straight to storage and getAcceptedCertificates() reads them back. The incoming
 * Store is built lazily and cached until the store URI or the accepted certificates change.
 */
package com.fsck.k9;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import android.content.Context;
import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

import com.fsck.k9.activity.setup.AccountSetupCheckSettings.CheckDirection;
import com.fsck.k9.helper.Utility;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Store;
import com.fsck.k9.mail.filter.Base64;
import com.fsck.k9.mailstore.LocalStore;
import com.fsck.k9.mailstore.LockableDatabase;
import com.fsck.k9.preferences.Storage;
import com.fsck.k9.preferences.StorageEditor;

/**
 * A mail account: its address, its incoming server (store URI) and outgoing server (transport
 * URI), its special folders and its download limits. Its settings are kept in the
 * {@link Storage} under {@code <uuid>.<name>}; the server URIs are stored Base64-encoded.
 */
public class Account {

    /**
     * Counts over the account's local messages.
     */
    public static class AccountStats {
        /**
         * Filled by getStats() from a count query; stays 0 when the query returns no row.
         */
        public int unreadMessageCount;
    }

    /**
     * Used when no maximumAutoDownloadMessageSize is stored for the account.
     */
    private static final int DEFAULT_MAX_DOWNLOAD_SIZE = 32768;

    private final Preferences mPreferences;
    private final String mUuid;
    private String mEmail;
    private String mName;
    private String mDescription;
    private String mStoreUri;
    private String mTransportUri;
    private String mInboxFolderName;
    private String mSentFolderName;
    private String mTrashFolderName;
    private String mDraftsFolderName;
    private int mMaximumAutoDownloadMessageSize;
    /**
     * Age limit in days for syncing mail; a negative value (the stored default is -1) means no
     * limit, see getEarliestPollDate().
     */
    private int mMaximumPolledMessageAge;
    /**
     * Cached incoming server; null until getRemoteStore() builds it, and reset to null whenever
     * the store URI or the accepted certificates change.
     */
    private Store mRemoteStore;

    Account(Preferences preferences, String uuid) {
        mPreferences = preferences;
        mUuid = uuid;
        Storage storage = preferences.getStorage();
        // A key that was never saved reads back as its default, so a fresh UUID yields an account
        // with null address, name and URIs and the standard folder names.
        mEmail = storage.getString(key("email"), null);
        mName = storage.getString(key("name"), null);
        mDescription = storage.getString(key("description"), null);
        // The server URIs are stored Base64-encoded and decoded on load; save() encodes them the
        // same way.
        mStoreUri = Base64.decode(storage.getString(key("storeUri"), null));
        mTransportUri = Base64.decode(storage.getString(key("transportUri"), null));
        mInboxFolderName = storage.getString(key("inboxFolderName"), "INBOX");
        mSentFolderName = storage.getString(key("sentFolderName"), "Sent");
        mTrashFolderName = storage.getString(key("trashFolderName"), "Trash");
        mDraftsFolderName = storage.getString(key("draftsFolderName"), "Drafts");
        // Numbers are stored as strings; a stored value that is not a decimal integer makes
        // parseInt throw NumberFormatException and the account cannot be loaded.
        mMaximumAutoDownloadMessageSize = Integer.parseInt(
                storage.getString(key("maximumAutoDownloadMessageSize"), String.valueOf(DEFAULT_MAX_DOWNLOAD_SIZE)));
        mMaximumPolledMessageAge = Integer.parseInt(storage.getString(key("maximumPolledMessageAge"), "-1"));
    }

    static Account newAccount(Preferences preferences) {
        // A random UUID gives the new account a key prefix no other account uses; nothing is
        // written to storage until save() runs.
        return new Account(preferences, UUID.randomUUID().toString());
    }

    private String key(String name) {
        // For example uuid "1234" and name "email" give the key "1234.email".
        return mUuid + "." + name;
    }

    /**
     * Writes the account's settings to the storage.
     */
    public synchronized void save() {
        // All settings go into one editor and are committed together; accepted certificates are
        // not part of this write, since addCertificate() stores them itself.
        StorageEditor editor = mPreferences.getStorage().edit();
        editor.putString(key("email"), mEmail);
        editor.putString(key("name"), mName);
        editor.putString(key("description"), mDescription);
        editor.putString(key("storeUri"), Base64.encode(mStoreUri));
        editor.putString(key("transportUri"), Base64.encode(mTransportUri));
        editor.putString(key("inboxFolderName"), mInboxFolderName);
        editor.putString(key("sentFolderName"), mSentFolderName);
        editor.putString(key("trashFolderName"), mTrashFolderName);
        editor.putString(key("draftsFolderName"), mDraftsFolderName);
        editor.putString(key("maximumAutoDownloadMessageSize"), String.valueOf(mMaximumAutoDownloadMessageSize));
        editor.putString(key("maximumPolledMessageAge"), String.valueOf(mMaximumPolledMessageAge));
        editor.commit();
    }

    /**
     * Removes the account's settings from the storage.
     */
    void removeSettings() {
        StorageEditor editor = mPreferences.getStorage().edit();
        // Must name every key save() and addCertificate() write, or leftover entries stay in
        // storage under the removed account's UUID.
        for (String name : new String[]{"email", "name", "description", "storeUri", "transportUri",
                "inboxFolderName", "sentFolderName", "trashFolderName", "draftsFolderName",
                "maximumAutoDownloadMessageSize", "maximumPolledMessageAge",
                certificateKey(CheckDirection.INCOMING), certificateKey(CheckDirection.OUTGOING)}) {
            editor.remove(key(name));
        }
        editor.commit();
    }

    public String getUuid() {
        return mUuid;
    }

    public synchronized String getEmail() {
        return mEmail;
    }

    public synchronized void setEmail(String email) {
        mEmail = email;
    }

    /**
     * The sender name put on outgoing mail.
     */
    public synchronized String getName() {
        return mName;
    }

    public synchronized void setName(String name) {
        mName = name;
    }

    /**
     * The name the account is shown under; its address when it has none of its own.
     */
    public synchronized String getDescription() {
        // Falls back only when no description is held (null); an empty description is returned as
        // is.
        return mDescription != null ? mDescription : mEmail;
    }

    public synchronized String getStoreUri() {
        return mStoreUri;
    }

    public synchronized void setStoreUri(String storeUri) {
        mStoreUri = storeUri;
        // Drops the cached Store so the next getRemoteStore() is built from the new URI, not the
        // old one.
        mRemoteStore = null;
    }

    public synchronized String getTransportUri() {
        return mTransportUri;
    }

    public synchronized void setTransportUri(String transportUri) {
        mTransportUri = transportUri;
    }

    public synchronized String getInboxFolderName() {
        return mInboxFolderName;
    }

    public synchronized String getSentFolderName() {
        return mSentFolderName;
    }

    public synchronized String getTrashFolderName() {
        return mTrashFolderName;
    }

    public synchronized String getDraftsFolderName() {
        return mDraftsFolderName;
    }

    /**
     * Messages of this size or larger are downloaded only in part; 0 means no limit.
     */
    public synchronized int getMaximumAutoDownloadMessageSize() {
        return mMaximumAutoDownloadMessageSize;
    }

    /**
     * The oldest date of mail to sync, or null when mail of any age is synced.
     */
    public synchronized Date getEarliestPollDate() {
        // For example an age of 7 gives the current time minus seven days, 0 gives the current
        // time, and the default -1 gives null.
        if (mMaximumPolledMessageAge < 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.add with a negative day count rolls back across month and year boundaries, so
        // 10 days before the 3rd lands in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -mMaximumPolledMessageAge);
        return calendar.getTime();
    }

    /**
     * True when the account has an incoming server to sync with.
     */
    public synchronized boolean isAvailable(Context context) {
        return mStoreUri != null && !mStoreUri.isEmpty();
    }

    public LocalStore getLocalStore() throws MessagingException {
        return LocalStore.getInstance(this, mPreferences.getContext());
    }

    /**
     * The account's incoming server, made once for the current store URI.
     */
    public synchronized Store getRemoteStore() throws MessagingException {
        if (mRemoteStore == null) {
            // Passes the certificates accepted for the incoming server along with the URI; the
            // result is kept until setStoreUri() or addCertificate() clears it.
            mRemoteStore = Store.getRemoteInstance(mStoreUri, getAcceptedCertificates(CheckDirection.INCOMING));
        }
        return mRemoteStore;
    }

    public AccountStats getStats(Context context) throws MessagingException {
        final AccountStats stats = new AccountStats();
        // The count runs inside the local store's database callback; because doDbWork returns
        // nothing, the result is written into the final stats object.
        getLocalStore().database.execute(false, new LockableDatabase.DbCallback<Void>() {
            @Override
            public Void doDbWork(SQLiteDatabase db) {
                Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM messages WHERE read = 0 AND deleted = 0 AND empty = 0", null);
                try {
                    // moveToFirst() is false when the query yields no row, so the count falls back
                    // to 0; the finally block closes the cursor even if reading fails.
                    stats.unreadMessageCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                } finally {
                    Utility.closeQuietly(cursor);
                }
                return null;
            }
        });
        return stats;
    }

    /**
     * Trusts the certificate for the server of that direction from now on, although the system
     * does not.
     */
    public synchronized void addCertificate(CheckDirection direction, X509Certificate certificate)
            throws CertificateException {
        // getAcceptedCertificates() builds a new list on each call, so adding to it changes
        // nothing stored until the rewrite below.
        List<X509Certificate> accepted = getAcceptedCertificates(direction);
        // contains() uses Certificate.equals(), which compares encoded forms, so accepting the
        // same certificate twice stores it once.
        if (!accepted.contains(certificate)) {
            accepted.add(certificate);
        }
        // The whole list is rewritten as comma-separated, unwrapped Base64 of each DER encoding,
        // the format getAcceptedCertificates() splits and decodes.
        StringBuilder stored = new StringBuilder();
        for (X509Certificate cert : accepted) {
            if (stored.length() > 0) {
                stored.append(',');
            }
            try {
                stored.append(android.util.Base64.encodeToString(cert.getEncoded(), android.util.Base64.NO_WRAP));
            } catch (CertificateEncodingException e) {
                throw new CertificateException("Unable to store the certificate", e);
            }
        }
        mPreferences.getStorage().edit().putString(key(certificateKey(direction)), stored.toString()).commit();
        // Clears the cached Store so the next getRemoteStore() is built with the updated
        // certificate list.
        mRemoteStore = null;
    }

    /**
     * The certificates the user accepted for the server of that direction.
     */
    public synchronized List<X509Certificate> getAcceptedCertificates(CheckDirection direction) {
        List<X509Certificate> certificates = new ArrayList<X509Certificate>();
        // A missing key gives the empty default, which returns an empty list without creating a
        // certificate factory.
        String stored = mPreferences.getStorage().getString(key(certificateKey(direction)), "");
        if (stored.isEmpty()) {
            return certificates;
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // Base64 output never contains a comma, so splitting on commas recovers each stored
            // certificate.
            for (String encoded : stored.split(",")) {
                byte[] der = android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP);
                certificates.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der)));
            }
        } catch (CertificateException | IllegalArgumentException e) {
            android.util.Log.e("k9", "Unreadable accepted certificate of " + mEmail, e);
        }
        return certificates;
    }

    private static String certificateKey(CheckDirection direction) {
        return direction == CheckDirection.INCOMING ? "certificate.incoming" : "certificate.outgoing";
    }

    @Override
    public String toString() {
        // Uses the description, so an account without one is shown under its address.
        return getDescription();
    }
}
