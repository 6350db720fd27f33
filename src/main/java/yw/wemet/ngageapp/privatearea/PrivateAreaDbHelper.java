/*
 * Wraps the private-area database from DatabaseHandler for the settings screen. Reads go through
 * getReadableDatabase, writes open the writable database directly, and every statement binds the
 * area number as a parameter. close closes the underlying database helper obtained from
 * getPrivateAreaDB.
 */
package yw.wemet.ngageapp.privatearea;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Reads and changes the rows of the private-area table (its password and creation date) for the
 * settings screen. Every caller closes it when done.
 */
public class PrivateAreaDbHelper extends DatabaseHandler {

    public PrivateAreaDbHelper(Context context) {
        super(context);
    }

    public SQLiteDatabase getReadableDatabase() {
        return getPrivateAreaDB().getReadableDatabase();
    }

    public void close() {
        getPrivateAreaDB().close();
    }

    /**
     * The creation date of the given private area, or "" when there is no such area.
     */
    public String getareacreatedate(String privateAreaNo) {
        Cursor cursor = null;
        try {
            // The area number is bound as a ? argument, so its text is never spliced into the SQL.
            cursor = getReadableDatabase().rawQuery("SELECT " + KEY_DATE + " FROM " + TABLE_PVT
                    + " WHERE " + KEY_PVT_A_NO + " = ?", new String[]{privateAreaNo});
            // Only the first matching row counts; a row whose date is NULL is treated like a
            // missing area.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // A failed query also ends in the empty string below, so the caller cannot tell an
            // error from an absent area.
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Removes the given private area's row.
     */
    public void delete(String privateAreaNo, Context context) {
        // An area number with no row deletes nothing and raises no error.
        getPrivateAreaDB().getWritableDatabase().delete(TABLE_PVT, KEY_PVT_A_NO + " = ?",
                new String[]{privateAreaNo});
    }

    /**
     * Sets a new password for the given private area.
     */
    public void updatepassword(String privateAreaNo, String password, Context context) {
        ContentValues values = new ContentValues();
        values.put(KEY_PASSWORD, password);
        // Only the password column changes; an unknown area number updates no row.
        getPrivateAreaDB().getWritableDatabase().update(TABLE_PVT, values, KEY_PVT_A_NO + " = ?",
                new String[]{privateAreaNo});
    }
}
