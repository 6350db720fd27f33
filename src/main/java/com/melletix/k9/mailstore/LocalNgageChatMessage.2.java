package com.melletix.k9.mailstore;

import android.content.ContentValues;
import android.database.Cursor;
import com.melletix.k9.mail.MessagingException;
import java.util.HashMap;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;

/**
 * Premium-feature rows keyed by JID, written either directly through smsDb or through localStore's
 * lockable database. Each write updates first and inserts only when no row matched, so one row per
 * JID is kept as long as callers go through these methods.
 */
public class LocalNgageChatMessage extends OutgoingMessage {
    private SQLiteDatabase smsDb;
    private LocalStore localStore;

    public boolean updateOrInsertInSmsPremiumFeature(String jid, boolean screenStatus, String mineOrCon) {
        boolean isValueUpdated = true;
        long rows = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put(mineOrCon, screenStatus ? 1 : 0);
            String where = DatabaseHandler.COL_FEATURE_JID + " =?";
            // update returns the number of matched rows. Zero means this JID has no row yet, so
            // the insert below creates it.
            rows = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, cv, where, new String[]{jid});
            if (rows < 1) {
                // The JID is added only for the insert. The update already selects it through the
                // where clause.
                cv.put(DatabaseHandler.COL_FEATURE_JID, jid);
                // insert returns the new row id, or -1 on failure. Either way it replaces the
                // update count, so the result below is true when the update matched or the insert
                // succeeded.
                rows = smsDb.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, cv);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        // A caught exception leaves rows at 0 (or the update count), so failures come back as
        // false rather than being thrown.
        return rows <= 0 ? false : isValueUpdated;
    }

    public boolean updateOrInsertCfSmsStatus(String jid, boolean screenStatus, String mineOrCon) {
        boolean isValueUpdated = true;
        long rows = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put(mineOrCon, screenStatus ? 1 : 0);
            String where = DatabaseHandler.COL_FEATURE_JID + " =?";
            // This writes TABLE_PREMIUM_FEATURE, not the _MINE table used by
            // updateOrInsertInSmsPremiumFeature.
            rows = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE, cv, where, new String[]{jid});
            if (rows < 1) {
                cv.put(DatabaseHandler.COL_FEATURE_JID, jid);
                rows = smsDb.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE, null, cv);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return rows <= 0 ? false : isValueUpdated;
    }

    public boolean updateOrInsertSmsScreenShotStatus(String jid, boolean screenStatus, String mineOrCon) {
        boolean isValueUpdated = true;
        long rows = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put(mineOrCon, screenStatus ? 1 : 0);
            String where = DatabaseHandler.COL_FEATURE_JID + " =?";
            // Same table and column handling as updateOrInsertCfSmsStatus. Only the column named
            // by mineOrCon differs per call.
            rows = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE, cv, where, new String[]{jid});
            if (rows < 1) {
                cv.put(DatabaseHandler.COL_FEATURE_JID, jid);
                rows = smsDb.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE, null, cv);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return rows <= 0 ? false : isValueUpdated;
    }


    public boolean setAutoBurn(String sender_jid, int autoburnTimer, int selection,String cmm) {
        long execute = 0l;
        try {
            // Runs inside localStore's lockable database. The callback's row count or row id
            // becomes the result, and an exception leaves execute at 0.
            execute = localStore.database.execute(false, new LockableDatabase.DbCallback<Long>() {
                @Override
                public Long doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
                        MessagingException {
                    ContentValues cv = new ContentValues();
                    cv.put(DatabaseHandler.COL_FEATURE_JID, sender_jid);
                    cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN, autoburnTimer);
                    cv.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, selection);
                    // The autoburn time is rewritten on every call, including updates, so it
                    // records the latest change and not the first one.
                    cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME, TimeUtil.getTime());

                    String where = DatabaseHandler.COL_FEATURE_JID + " =?";
                    long rows = db.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, cv, where, new String[]{sender_jid});
                    // This checks for exactly 0 rather than < 1. An update count is never
                    // negative, so both checks behave the same.
                    if (rows == 0) {
                        rows = db.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, cv);
                        PrintUtil.systemPrint("inseted value : " + rows);
                    }
                    return rows;
                }
            });
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        // True when a row was updated or the insert returned a positive row id. The -1 insert
        // failure gives false.
        return execute > 0;
    }


    public boolean setSmsAutoBurn(String jid, int autoburnTimer, int selection,String cmm) {
        long rows;
        try {
            ContentValues cv = new ContentValues();
            cv.put(DatabaseHandler.COL_FEATURE_JID, jid);
            cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN, autoburnTimer);
            cv.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, selection);
            cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME, TimeUtil.getTime());

            String where = DatabaseHandler.COL_FEATURE_JID + " =?";
            rows = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, cv, where, new String[]{jid});
            if (rows == 0) {
                // The status columns get "0" only on insert, so an existing row keeps its
                // scramble, screenshot and CF values.
                cv.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, "0");
                cv.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, "0");
                cv.put(DatabaseHandler.COL_FEATURE_CF_STATUS, "0");
                rows = smsDb.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, cv);
                PrintUtil.systemPrint("inseted value : " + rows);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        // Always returns false, whatever the update or insert did. Callers cannot read success
        // from this value.
        return false;
    }

    public long updateOrInsertBlinkInMine(String sender_jid, int autoBlink, int blinkTimer) {
        long execute = 0l;
        try {
            execute = localStore.database.execute(false, new LockableDatabase.DbCallback<Long>() {
                @Override
                public Long doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
                        MessagingException {
                    long rows = 0;
                    try {
                        ContentValues cv = new ContentValues();
                        cv.put(DatabaseHandler.COL_FEATURE_JID, sender_jid);
                        cv.put(DatabaseHandler.COL_FEATURE_AUTOBLINK, autoBlink);
                        cv.put(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER, blinkTimer);
                        // Autosafe is cleared to 0 on both update and insert whenever blink
                        // settings change.
                        cv.put(DatabaseHandler.COL_FEATURE_AUTOSAFE, 0);
                        String where = DatabaseHandler.COL_FEATURE_JID + " =?";
                        rows = db.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, cv, where, new String[]{sender_jid});
                        if (rows == 0) {
                            // New rows get empty strings for the status columns, unlike
                            // setSmsAutoBurn, which uses "0". The readers below map "" to "0" for
                            // the fields they return.
                            cv.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, "");
                            cv.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, "");
                            cv.put(DatabaseHandler.COL_FEATURE_CF_STATUS, "");

                            // Burn, safe and delete values start at 0 only for a newly inserted
                            // row.
                            cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN, 0);
                            cv.put(DatabaseHandler.COL_FEATURE_AUTOSAFE, 0);
                            cv.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, 0);
                            rows = db.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, cv);
                            PrintUtil.systemPrint("inserted at index : " + rows);
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }

                    // The inner catch makes this return 0, or the partial update count, instead of
                    // propagating the exception.
                    return rows;
                }
            });
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        // Returns the update count when a row existed, or the insert's row id (-1 on failure) when
        // none did.
        return execute;
    }


    public long updateOrInsertSmsBlinkInMine(String jid, int autoBlink, int blinkTimer) {
        long rows;

        try {
            ContentValues cv = new ContentValues();
            cv.put(DatabaseHandler.COL_FEATURE_JID, jid);
            cv.put(DatabaseHandler.COL_FEATURE_AUTOBLINK, autoBlink);
            cv.put(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER, blinkTimer);
            cv.put(DatabaseHandler.COL_FEATURE_AUTOSAFE, 0);
            String where = DatabaseHandler.COL_FEATURE_JID + " =?";
            rows = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, cv, where, new String[]{jid});
            if (rows == 0) {
                cv.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, "");
                cv.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, "");
                cv.put(DatabaseHandler.COL_FEATURE_CF_STATUS, "");

                cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN, 0);
                cv.put(DatabaseHandler.COL_FEATURE_AUTOSAFE, 0);
                cv.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, 0);
                rows = smsDb.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, cv);
                PrintUtil.systemPrint("inserted at index : " + rows);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        // Always returns 0. The computed rows value is discarded.
        return 0;
    }


    public boolean updateOrInsertInSmsScrambleFeature(String jid, boolean b) {
        boolean isValueUpdated = true;
        long rows = 0;
        try {
            ContentValues cv = new ContentValues();
            // Stored as 1 or 0 to match the integer flags used by the other status setters.
            int scrambleStatus = b ? 1 : 0;
            cv.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, scrambleStatus);
            String where = DatabaseHandler.COL_FEATURE_JID + " =?";
            rows = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE, cv, where, new String[]{jid});
            if (rows < 1) {
                cv.put(DatabaseHandler.COL_FEATURE_JID, jid);
                rows = smsDb.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE, null, cv);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return rows <= 0 ? false : isValueUpdated;
    }

    public boolean updateOrInsertInBlockStatus(String senderJid, String f_jid, String status, String mobile_no, String receivername, String avatar) {
        int execute = 0;
        try {
            execute = localStore.database.execute(false, new LockableDatabase.DbCallback<Integer>() {
                @Override
                public Integer doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
                        MessagingException {
                    int rows = 0;
                    ContentValues cv = new ContentValues();
                    // First marks the contact as blocked in "ngagecon". The flag is set to 1
                    // regardless of the status argument, which only goes into the block table.
                    cv.put(DatabaseHandler.BLOCK_STATUS, 1);

                    String where = "xmpp_jid=? ";
                    // res1 is 0 when the contact has no "ngagecon" row. That alone makes the
                    // method report false, even when the block table is written.
                    int res1 = db.update("ngagecon", cv, where, new String[]{f_jid});

                    cv = new ContentValues();
                    cv.put(DatabaseHandler.XMPP_ID, f_jid);
                    cv.put(DatabaseHandler.MOBILE_NO, mobile_no);
                    cv.put(DatabaseHandler.USERNAME, receivername);
                    cv.put(DatabaseHandler.BLOCK_STATUS, status);
                    cv.put(DatabaseHandler.AVATAR, avatar);

                    rows = db.update(DatabaseHandler.BLOCK_TABLE, cv, DatabaseHandler.XMPP_ID + " = ?", new String[]{f_jid});

                    // 1 when both tables were written, otherwise the block table's update count
                    if (rows < 1) {
                        // The block-table insert counts as success only if the "ngagecon" update
                        // also matched a row.
                        if (db.insert(DatabaseHandler.BLOCK_TABLE, null, cv) > 0 && res1 > 0) {
                            rows = 1;
                        }
                    } else if (rows > 0 && res1 > 0) {
                        rows = 1;
                    }

                    // When the block-table update matched but res1 is 0, the raw update count (>=
                    // 1) is returned here. That still makes the method return true, so this path
                    // differs from the insert path.
                    return rows;
                }
            });
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return execute > 0;
    }

    public HashMap<String, String> getMineFeatureStatus(String sender_jid) {
        HashMap<String, String> features = null;
        try {
            features = localStore.database.execute(false, new LockableDatabase.DbCallback<HashMap<String, String>>() {
                @Override
                public HashMap<String, String> doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
                        MessagingException {
                    // Only the first row is read. When there are no rows the map comes back empty
                    // rather than filled with "0" defaults.
                    final String sql = DbQueries.getMineFeatureStatus_premium_feature_mineTable(sender_jid);
                    HashMap<String, String> features = new HashMap<>();
                    try {
                        try (Cursor cursor = db.rawQuery(sql, null)) {
                            if (cursor == null) return features;

                            if (cursor.moveToNext()) {
                                String autoBlinkTimer = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER));
                                // Null or empty values are normalised to "0" so callers can parse
                                // every present key as a number.
                                features.put(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER, (autoBlinkTimer == null || autoBlinkTimer.equals("")) ? "0" : autoBlinkTimer);
                                String autoBlinkStatus = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK));
                                // Some values are stored under the string keys "196", "85" and
                                // "193" instead of column names. Readers must use these same keys.
                                features.put("196", (autoBlinkStatus == null || autoBlinkStatus.equals("")) ? "0" : autoBlinkStatus);
                                String autoBurn = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBURN));
                                features.put("85", (autoBurn == null || autoBurn.equals("")) ? "0" : autoBurn);
                                String deleteStatus = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_DELETE_STATUS));
                                features.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, (deleteStatus == null || deleteStatus.equals("")) ? "0" : deleteStatus);
                                String burnTime = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME));
                                features.put(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME, (burnTime == null || burnTime.equals("")) ? "0" : burnTime);
                                String chatLock = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CHAT_LOCK));
                                features.put("193", (chatLock == null || chatLock.equals("")) ? "0" : chatLock);
                            }
                        }
                    } catch (Exception s) {
                        PrintUtil.printStackTrace(s);
                    }
                    return features;
                }
            });

        } catch (Exception d) {
        }
        return features;

    }

    public HashMap<String, String> getSmsMineFeatureStatus(String senderJid) {
        HashMap<String, String> features = null;
        // Created before any work, so every return path gives a non-null map, empty on failure.
        features = new HashMap<>();
        String sql;
        try {
            sql = DbQueries.getSmsMineFeatureStatus_ByJid_premium_feature_mineTable(senderJid);
        } catch (Exception e) {
            // If building the query fails, an empty map is returned without touching the database.
            return features;
        }
        try {
            try (Cursor cursor = smsDb.rawQuery(sql, null)) {
                if (cursor == null) return features;

                if (cursor.moveToNext()) {
                    String autoBlinkTimer = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER));
                    features.put(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER, (autoBlinkTimer == null || autoBlinkTimer.equals("")) ? "0" : autoBlinkTimer);
                    String autoBlinkStatus = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK));
                    features.put("196", (autoBlinkStatus == null || autoBlinkStatus.equals("")) ? "0" : autoBlinkStatus);
                    String autoBurn = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBURN));
                    features.put("85", (autoBurn == null || autoBurn.equals("")) ? "0" : autoBurn);
                    String burnTime = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME));
                    // Unlike the other fields, "0" is compared here instead of "". An empty burn
                    // time is therefore returned as "" rather than "0".
                    features.put(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME, (burnTime == null || burnTime.equals("0")) ? "0" : burnTime);
                    String deleteStatus = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_DELETE_STATUS));
                    features.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, (deleteStatus == null || deleteStatus.equals("")) ? "0" : deleteStatus);
                    String chatLock = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CHAT_LOCK));
                    features.put("193", (chatLock == null || chatLock.equals("")) ? "0" : chatLock);
                }
            }
        } catch (Exception s) {
            PrintUtil.printStackTrace(s);
        }
        return features;
    }
}
