/*
 * Holds one stored message. LocalFolder.getMessage fills its envelope, flags, preview, part id and
 * chat id from a messages row. On the first getBody call the raw MIME text is read from
 * message_parts and parsed into a MimeMessage. Flag changes go back to the folder through setFlag,
 * and getJsonObject reads the first text part as the app's JSON data.
 */
package com.fsck.k9.mailstore;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Properties;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import com.fsck.k9.helper.Utility;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.internet.MessageExtractor;

import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A message stored in a {@link LocalFolder}. Its body is read from the store when first asked
 * for.
 */
public class LocalMessage extends Message {

    private final LocalFolder mFolder;
    private String mPreview;
    private String mJid;
    private long mPartId;
    /**
     * Sender list read from the row, used when the loaded message has no From; it starts as an
     * empty array.
     */
    private InternetAddress[] mStoredFrom = new InternetAddress[0];
    /**
     * Set on the first getBody call whether loading works or not, so the load is tried only once.
     */
    private boolean mBodyLoaded;

    LocalMessage(LocalFolder folder, String uid) {
        super(uid);
        mFolder = folder;
    }

    /**
     * Column indexes follow LocalStore.GET_MESSAGES_COLS: 4 is flags, 5 sender_list, 9 preview, 11
     * message_part_id.
     */
    void populateFrom(Cursor cursor) {
        try {
            // A null sender list parses as an empty list, and a malformed one falls back to no
            // addresses.
            mStoredFrom = InternetAddress.parse(cursor.getString(5) == null ? "" : cursor.getString(5));
        } catch (AddressException e) {
            mStoredFrom = new InternetAddress[0];
        }
        String flags = cursor.getString(4);
        if (flags != null) {
            for (String flag : flags.split(",")) {
                try {
                    // Uses markFlag rather than the overridden setFlag, which would write the
                    // flags back to the database while they are being read.
                    markFlag(Flag.valueOf(flag.trim()), true);
                } catch (IllegalArgumentException unknownFlag) {
                    // written by another version; ignored
                }
            }
        }
        mPreview = cursor.getString(9);
        // A NULL part id, as stored for a message without a body, becomes -1, which loadBody reads
        // as nothing to load.
        mPartId = cursor.isNull(11) ? -1 : cursor.getLong(11);
    }

    void setJid(String jid) {
        mJid = jid;
    }

    /**
     * The chat id of the sender when the mail came from the app, else null.
     */
    public String getJid() {
        return mJid;
    }

    public String getPreview() {
        return mPreview;
    }

    @Override
    public InternetAddress[] getFrom() {
        InternetAddress[] from = super.getFrom();
        // Falls back to the sender list read from the row when the message itself has no From.
        return from.length > 0 ? from : mStoredFrom;
    }

    /**
     * The first text part of the message read as a JSON object (mails the app sends carry their
     * data so), or null when it is not one.
     */
    public JSONObject getJsonObject() throws MessagingException {
        // This call loads the stored body if needed; a message without a body has no JSON.
        if (getBody() == null) {
            return null;
        }
        List<Part> parts = MessageExtractor.collectTextParts(this);
        if (parts.isEmpty()) {
            return null;
        }
        try {
            Object content = parts.get(0).getBody().getContent();
            // Text that does not parse as a JSON object gives null through the JSONException
            // below.
            return content instanceof String ? new JSONObject(((String) content).trim()) : null;
        } catch (JSONException notJson) {
            return null;
        } catch (java.io.IOException | javax.mail.MessagingException e) {
            throw new MessagingException("Unable to read the text of message " + getUid(), e);
        }
    }

    /**
     * Sets or clears the flag and stores the change.
     */
    @Override
    public void setFlag(Flag flag, boolean set) throws MessagingException {
        super.setFlag(flag, set);
        // Writes both the flags text and the read column for this message.
        mFolder.updateFlags(this);
    }

    @Override
    public MimeMessage getBody() {
        if (!mBodyLoaded) {
            // Marked before loading so a failing load is not retried on every call; this call then
            // returns null.
            mBodyLoaded = true;
            try {
                loadBody();
            } catch (MessagingException e) {
                return null;
            }
        }
        return super.getBody();
    }

    private void loadBody() throws MessagingException {
        if (mPartId < 0) {
            return;
        }
        // Reads back the raw bytes that LocalFolder.insertMessage stored as one message_parts row.
        byte[] raw = mFolder.getStore().database.execute(false, new LockableDatabase.DbCallback<byte[]>() {
            @Override
            public byte[] doDbWork(SQLiteDatabase db) {
                Cursor cursor = db.rawQuery("SELECT data FROM message_parts WHERE id = ?",
                        new String[]{String.valueOf(mPartId)});
                try {
                    return cursor.moveToFirst() ? cursor.getBlob(0) : null;
                } finally {
                    Utility.closeQuietly(cursor);
                }
            }
        });
        if (raw != null) {
            try {
                // Parsed with a new Session built from empty Properties.
                setBody(new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(raw)));
            } catch (javax.mail.MessagingException e) {
                throw new MessagingException("Unable to read stored message " + getUid(), e);
            }
        }
    }

    /**
     * Joins the set flags with commas in the order the Flag enum declares them, using constant
     * names so populateFrom can read them back with Flag.valueOf; a message with only SEEN set
     * gives "SEEN".
     */
    static String flagsToString(Message message) {
        StringBuilder flags = new StringBuilder();
        for (Flag flag : Flag.values()) {
            if (message.isSet(flag)) {
                if (flags.length() > 0) {
                    flags.append(',');
                }
                flags.append(flag.name());
            }
        }
        return flags.toString();
    }
}
