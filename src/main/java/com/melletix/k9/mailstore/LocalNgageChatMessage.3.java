package com.melletix.k9.mailstore;

import android.database.Cursor;
import com.melletix.k9.helper.Utility;
import com.melletix.k9.mail.MessagingException;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;

/**
 * Reads per-contact feature flags (stealth, blink, scramble, lock, screenshot) as strings. Some
 * methods go through localStore's lockable database and others query smsDb directly. Every getter
 * returns "" when there is no row, the cursor is null, or any exception is thrown. A caller cannot
 * tell a missing row from a failed query.
 */
public class LocalNgageChatMessage extends OutgoingMessage {

    private LocalStore localStore;
    private SQLiteDatabase smsDb;

    /**
     * Looks up senderGroup in TABLE_STEALTH and returns the stored JID itself, not a separate
     * status column. A non-empty result means the JID has a stealth row. "" means it has none, or
     * the lookup failed.
     */
    public String geStealthStatus(String senderGroup) {
        String str = "";
        Cursor cursor = null;
        try {
            // The query runs through localStore.database.execute, and the cursor it returns is
            // read here. Any failure inside the callback is logged and turns into a null cursor,
            // so the caller gets "" rather than an exception.
            cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
                        MessagingException {
                    try {
                        // The JID is bound as a "?" argument, so its characters are never spliced
                        // into the SQL text.
                        String selection = DatabaseHandler.COLUMN_JID + "=?";
                        return db.query(DatabaseHandler.TABLE_STEALTH,
                                new String[]{
                                        DatabaseHandler.COLUMN_JID},
                                selection, new String[]{senderGroup},
                                null, null, null);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    return null;
                }
            });
            // The cursor is used outside the callback. It stays open until the finally block
            // closes it, so it must not be closed inside doDbWork.
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is read. If the table holds duplicate JIDs, the rest
                // are ignored. A NULL cell comes back as null rather than "".
                str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COLUMN_JID));
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            // This runs on every path, including when the query threw before a cursor was
            // assigned, so it must accept a null cursor.
            Utility.closeQuietly(cursor);
        }
        return str;
    }

    /**
     * This is the same lookup as geStealthStatus, run against smsDb without going through the
     * lockable database wrapper.
     */
    public String geSmsStealthStatus(String senderGroup) {
        String str = "";
        Cursor cursor = null;
        try {
            String selection = DatabaseHandler.COLUMN_JID + "=?";
            cursor = smsDb.query(DatabaseHandler.TABLE_STEALTH, new String[]{
                            DatabaseHandler.COLUMN_JID},
                    selection, new String[]{senderGroup},
                    null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COLUMN_JID));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return str;
    }

    /**
     * Reads the CF status for sender from TABLE_PREMIUM_FEATURE through smsDb. getSmsBlinkStatus
     * runs the identical query.
     */
    public String getBlinkStatus(String sender) {
        String str = "";
        Cursor cursor = null;
        try {
            String selection = DatabaseHandler.COLUMN_JID + "=?";
            cursor = smsDb.query(DatabaseHandler.TABLE_PREMIUM_FEATURE, new String[]{DatabaseHandler.COL_FEATURE_CF_STATUS}, selection, new String[]{sender}, null, null, null);
            // On a fresh cursor, moveToNext and moveToFirst both land on row 0. Either works here,
            // because only one row is read.
            if (cursor != null && cursor.moveToNext()) {
                // Only this column is projected, so getColumnIndex finds it at index 0. Changing
                // the projection without changing this name would make getString throw. That
                // exception would be caught, and the method would return "".
                str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return str;
    }

    public String getSmsBlinkStatus(String sender) {
        Cursor cursor = null;
        String str = "";
        try {
            String str2 = DatabaseHandler.COLUMN_JID + "=?";
            cursor = smsDb.query(DatabaseHandler.TABLE_PREMIUM_FEATURE, new String[]{
                    DatabaseHandler.COL_FEATURE_CF_STATUS}, str2, new String[]{
                    sender}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return str;
    }

    /**
     * Reads CF status from TABLE_PREMIUM_FEATURE_MINE instead of TABLE_PREMIUM_FEATURE. That is
     * the table the other "Mine"/EmailMessages lookups use.
     */
    public String geBlinkStatusForSender(String sender) {
        String str = "";
        Cursor cursor = null;
        try {
            cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
                        MessagingException {
                    try {
                        String selection = DatabaseHandler.COLUMN_JID + "=?";
                        return db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, new String[]{DatabaseHandler.COL_FEATURE_CF_STATUS}, selection, new String[]{sender}, null, null, null);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    return null;
                }
            });
            if (cursor != null && cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return str;
    }

    /**
     * Matches on COL_FEATURE_JID, whereas the stealth and blink lookups match on COLUMN_JID.
     */
    public String geScrambleStatus(String sender) {
        String str = "";
        Cursor cursor = null;
        try {
            cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
                        MessagingException {
                    try {
                        String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
                        return db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE, new String[]{DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS}, selection, new String[]{sender}, null, null, null);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    return null;
                }
            });
            if (cursor != null && cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return str;
    }

    /**
     * Rows are selected by fId against COL_CONTENT_ID in TABLE_CONTENT_FEATURE. The sender
     * argument does not take part in the query.
     */
    public String geScrambleStatus(String sender, String fId) {
        String str = "";
        Cursor cursor = null;
        try {
            cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
                        MessagingException {
                    try {
                        // The trailing space in the selection has no effect on the bound "?"
                        // match.
                        String selection = DatabaseHandler.COL_CONTENT_ID + "=? ";
                        return db.query(DatabaseHandler.TABLE_CONTENT_FEATURE, new String[]{DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS}, selection, new String[]{fId}, null, null, null);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    return null;
                }
            });
            if (cursor != null && cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return str;
    }

    /**
     * Reads the chat lock flag for the content row whose COL_CONTENT_ID equals fId. The sender
     * argument does not take part in the query.
     */
    public String geLockStatus(String sender, String fId) {
        String str = "";
        Cursor cursor = null;
        try {
            cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
                        MessagingException {
                    try {
                        String selection = DatabaseHandler.COL_CONTENT_ID + "=? ";
                        return db.query(DatabaseHandler.TABLE_CONTENT_FEATURE, new String[]{DatabaseHandler.COL_FEATURE_CHAT_LOCK}, selection, new String[]{fId}, null, null, null);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    return null;
                }
            });
            if (cursor != null && cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CHAT_LOCK));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return str;
    }

    /**
     * This is the smsDb counterpart of the single-argument geScrambleStatus. It queries the same
     * table and column.
     */
    public String geSmsScrambleStatus(String sender) {
        String str = "";
        Cursor cursor = null;
        try {
            String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
            cursor = smsDb.query(DatabaseHandler.TABLE_PREMIUM_FEATURE, new String[]{
                    DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS}, selection, new String[]{
                    sender}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return str;
    }

    /**
     * Reads the screenshot status from TABLE_PREMIUM_FEATURE through the lockable database.
     */
    public String geScreenShotStatus(String sender) {
        String str = "";
        Cursor cursor = null;
        try {
            cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
                        MessagingException {
                    try {
                        String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
                        return db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE, new String[]{DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS}, selection, new String[]{sender}, null, null, null);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    return null;
                }
            });
            if (cursor != null && cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return str;
    }

    /**
     * Reads the same screenshot column as geScreenShotStatus, but from TABLE_PREMIUM_FEATURE_MINE.
     */
    public String geScreenShotStatusEmailMessages(String sender) {
        String str = "";
        Cursor cursor = null;
        try {
            cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
                        MessagingException {
                    try {
                        String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
                        return db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, new String[]{DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS}, selection, new String[]{sender}, null, null, null);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    return null;
                }
            });
            if (cursor != null && cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return str;
    }

    /**
     * The smsDb counterpart of geScreenShotStatus.
     */
    public String geSmsScreenShotStatus(String sender) {
        String str = "";
        Cursor cursor = null;
        try {
            String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
            cursor = smsDb.query(DatabaseHandler.TABLE_PREMIUM_FEATURE, new String[]{DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS}, selection, new String[]{sender}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return str;
    }

    /**
     * The smsDb counterpart of geScreenShotStatusEmailMessages, reading
     * TABLE_PREMIUM_FEATURE_MINE.
     */
    public String geSmsMessageScreenShotStatus(String sender) {
        String str = "";
        Cursor cursor = null;
        try {
            String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
            cursor = smsDb.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, new String[]{DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS}, selection, new String[]{sender}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return str;
    }
}
