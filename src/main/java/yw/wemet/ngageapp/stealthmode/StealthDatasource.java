/*
 * Reads and writes stealth-mode state kept in local SQLite tables reached through DatabaseHandler.
 * Lookups on the ngagecon table either turn its StealthMode column into a boolean or fetch a
 * contact's name or uid by exact xmpp_jid. A separate table named by DatabaseHandler.TABLE_STEALTH
 * holds entries from createStealth: each has a packet id and a sent flag that starts at 0, and
 * updateMessageSent later sets it to 1. removeStealth and isStealthModeActivated match those
 * entries by name, number or jid. goStealth and removeStealth(String) pass one id to several
 * database helpers in a fixed order, and each database method catches its own exceptions instead
 * of throwing.
 */
package yw.wemet.ngageapp.stealthmode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class StealthDatasource {
    Context context;
    /**
     * Holds the row id returned by the latest insert in createStealth, which that method returns.
     */
    long insert;
    String name, number, jid;

    public StealthDatasource(Context context) {
        this.context = context;
    }

    /**
     * Matches the uid column exactly, and reads only the first row. Any nonzero StealthMode counts
     * as stealth, so a missing row or a failed query gives false.
     */
    public boolean isStealthU(String xmppId) {
        int stealthMode = 0;
        Cursor cursor = null;
        try {
            //open the database for writing
            DatabaseHandler db_handler = new DatabaseHandler();
            SQLiteDatabase db = db_handler.getDatabaseHandlerDB()
                    .getWritableDatabase();
            String query = "SELECT StealthMode FROM ngagecon where uid = ?";

            cursor = db.rawQuery(query, new String[]{xmppId});

            // With no matching row, stealthMode keeps its initial 0, which means not stealth.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                stealthMode = cursor.getInt(0);
            }
        } catch (Exception excep) {
            PrintUtil.printStackTrace(excep);
            stealthMode = 0;
        } finally {
            if (cursor != null)
                cursor.close();

        }
        if (stealthMode == 0)
            return false;
        else
            return true;

    }

    public boolean isStealth(String xmppId) {
        int stealthMode = 0;
        // A full id is cut at "@" with index 0 before matching, so callers may pass either a full
        // id or a bare one.
        if (xmppId.contains("@"))
            xmppId = SmackUtil.seperate(xmppId, "@", 0);
        Cursor cursor = null;
        try {
            //open the database for writing
            DatabaseHandler db_handler = new DatabaseHandler();
            SQLiteDatabase db = db_handler.getDatabaseHandlerDB()
                    .getWritableDatabase();
            String query = "SELECT StealthMode FROM ngagecon where xmpp_jid like ?";
            // The value is wrapped in % wildcards for LIKE, so any xmpp_jid that contains the id
            // as a substring matches. Only the first row returned decides the result.
            cursor = db.rawQuery(query, new String[]{"%" + xmppId + "%"});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                stealthMode = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stealthMode = 0;
        } finally {
            if (cursor != null)
                cursor.close();

        }
        if (stealthMode == 0)
            return false;
        else
            return true;
    }

    public String getName(String xmppId) {
        Cursor cursor = null;
        String contactName = null;
        try {
            DatabaseHandler db_handler = new DatabaseHandler();
            SQLiteDatabase db = db_handler.getDatabaseHandlerDB()
                    .getWritableDatabase();

            // Unlike isStealth, this matches xmpp_jid exactly as given, with no trimming at "@".
            cursor = db.query("ngagecon", new String[]{"contact_username"}, "xmpp_jid=?",
                    new String[]{xmppId}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    contactName = cursor.getString(cursor
                            .getColumnIndex("contact_username"));
                }
            }
            // Returning from inside try still runs the finally block, so the cursor is closed
            // after contactName has been read.
            return contactName;
        } catch (Exception e) {
            e.printStackTrace();
            return contactName;
        } finally {
            if (cursor != null)
                cursor.close();

        }
    }

    public String getUserID(String xmppId) {
        Cursor cursor = null;
        String userId = null;
        try {
            DatabaseHandler db_handler = new DatabaseHandler();
            SQLiteDatabase db = db_handler.getDatabaseHandlerDB()
                    .getWritableDatabase();

            // An exact xmpp_jid match, read from the first row only. The result stays null when
            // there is no row or the query fails.
            cursor = db.query("ngagecon", new String[]{"uid"}, "xmpp_jid=?",
                    new String[]{xmppId}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                userId = cursor.getString(cursor.getColumnIndex("uid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return userId;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return userId;
    }

    /**
     * Adds one entry to the stealth table. The grp argument goes into the stealth column, and
     * stealthId is stored without its domain part.
     */
    public long createStealth(String name, String number, String jid, String packetId, String stealthId, int grp) {
        try {
            DatabaseHandler db_handler = new DatabaseHandler();
            SQLiteDatabase db = db_handler.getDatabaseHandlerDB()
                    .getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(DatabaseHandler.COLUMN_NAME, name);
            cv.put(DatabaseHandler.COLUMN_NUMBER, number);
            cv.put(DatabaseHandler.COLUMN_JID, jid);
            cv.put(DatabaseHandler.COLUMN_STEALTH, grp);
            // split("@")[0] keeps the text before the first "@", so "bob@server" is stored as
            // "bob", and a value with no "@" is stored whole.
            cv.put(DatabaseHandler.COLUMN_STEALTH_ID, stealthId.split("@")[0]);
            cv.put(DatabaseHandler.COLUMN_PACKETID, packetId);
            // Each new entry starts as not sent. updateMessageSent flips it to 1 by matching
            // packetId.
            cv.put(DatabaseHandler.COLUMN_MESSAGE_SENT, 0);
            insert = db.insert(DatabaseHandler.TABLE_STEALTH, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insert;
    }

    /**
     * Deletes every stealth-table entry whose chosen column equals key. It returns the number of
     * rows deleted, and that count stays 0 when nothing matches or the delete throws.
     */
    public int removeStealth(StealthMode.TYPE type, String key) {
        int rows = 0;
        try {
            DatabaseHandler db_handler = new DatabaseHandler();
            SQLiteDatabase db = db_handler.getDatabaseHandlerDB()
                    .getWritableDatabase();
            // All three TYPE constants are handled, and each case differs only in which column
            // goes into the where clause.
            switch (type) {
                case name:
                    String whereClause = DatabaseHandler.COLUMN_NAME + "=?";
                    rows = db.delete(DatabaseHandler.TABLE_STEALTH, whereClause,
                            new String[]{key});
                    break;
                case number:
                    String whereClause1 = DatabaseHandler.COLUMN_NUMBER + "=?";
                    rows = db.delete(DatabaseHandler.TABLE_STEALTH, whereClause1,
                            new String[]{key});
                    break;
                case jid:
                    String whereClause2 = DatabaseHandler.COLUMN_JID + "=?";
                    rows = db.delete(DatabaseHandler.TABLE_STEALTH, whereClause2,
                            new String[]{key});
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * Only checks whether at least one stealth-table entry has the chosen column equal to key. The
     * selected column's value itself is never read.
     */
    public boolean isStealthModeActivated(StealthMode.TYPE type, String key) {
        boolean isActivated = false;
        DatabaseHandler db_handler = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db_handler = new DatabaseHandler();
            db = db_handler.getDatabaseHandlerDB()
                    .getWritableDatabase();
            switch (type) {
                case name:
                    String whereClause = DatabaseHandler.COLUMN_NAME + "=?";
                    cursor = db.query(DatabaseHandler.TABLE_STEALTH,
                            new String[]{DatabaseHandler.COLUMN_NAME}, whereClause,
                            new String[]{key}, null, null, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            isActivated = true;
                        } else {
                            isActivated = false;
                        }
                    }
                    // Each case closes its cursor before break, so the cursor does not outlive the
                    // switch.
                    closeDBStuffs(cursor, db, db_handler);

                    break;
                case number:
                    String whereClause1 = DatabaseHandler.COLUMN_NUMBER + "=?";
                    cursor = db
                            .query(DatabaseHandler.TABLE_STEALTH,
                                    new String[]{DatabaseHandler.COLUMN_NUMBER},
                                    whereClause1, new String[]{key}, null, null, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            isActivated = true;
                        } else {
                            isActivated = false;
                        }
                    }
                    closeDBStuffs(cursor, db, db_handler);
                    break;
                case jid:
                    String whereClause2 = DatabaseHandler.COLUMN_JID + "=?";
                    cursor = db.query(DatabaseHandler.TABLE_STEALTH,
                            new String[]{DatabaseHandler.COLUMN_JID}, whereClause2,
                            new String[]{key}, null, null, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            isActivated = true;
                        } else {
                            isActivated = false;
                        }
                    }
                    closeDBStuffs(cursor, db, db_handler);
                    break;
            }

        } catch (Exception e) {
            // A failure anywhere in the lookup reports not activated. The nested try keeps an
            // error while closing the cursor from escaping the method.
            isActivated = false;
            try {
                closeDBStuffs(cursor, db, db_handler);
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return isActivated;
    }

    // Only the cursor is closed; the database and handler stay open
    private void closeDBStuffs(Cursor cursor, SQLiteDatabase db, DatabaseHandler db_handler) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Marks the id as stealth in three stores in sequence: DatabaseHandler, then Chat_Db_Helper,
     * then an entry through insertinStealthMode. They share one try, so an exception skips the
     * remaining steps.
     */
    public void goStealth(String xmppId) {
        try {
            DatabaseHandler db = new DatabaseHandler();
            Chat_Db_Helper db1 = new Chat_Db_Helper();
            DatabaseHandler db2 = new DatabaseHandler();
            db.goStealth(xmppId);
            db1.goStealth(xmppId);
            db2.insertinStealthMode(xmppId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes stealth in four stores in sequence: contacts, chat, group chat, and then the
     * stealth-mode entry. As in goStealth, an exception in one step skips the steps after it.
     */
    public void removeStealth(String xmppId) {
        try {
            DatabaseHandler db = new DatabaseHandler();
            Chat_Db_Helper db1 = new Chat_Db_Helper();
            DatabaseHandler db2 = new DatabaseHandler();
            // The group-chat source is built with the user's own XMPP id, as returned by
            // UtilFunctions.getSelfXMPPID.
            GroupChat_DataSource grp_db = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
            db.removeStealth(xmppId);
            db1.removeStealth(xmppId);
            grp_db.removeGrpStealth(xmppId);
            db2.removeFromStealth(xmppId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the sent flag on every stealth-table entry with this packet id. The count of updated
     * rows is not returned, and an unknown id updates nothing.
     */
    public void updateMessageSent(String packetId) {
        try {
            //open the database for writing
            DatabaseHandler db_handler = new DatabaseHandler();
            SQLiteDatabase db = db_handler.getDatabaseHandlerDB()
                    .getWritableDatabase();
            String whereClause = DatabaseHandler.COLUMN_PACKETID + "=?";
            ContentValues cv = new ContentValues();
            cv.put(DatabaseHandler.COLUMN_MESSAGE_SENT, "1");

            db.update(DatabaseHandler.TABLE_STEALTH, cv, whereClause,
                    new String[]{packetId});

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

}
