/*
 * Keeps string settings in a SQLite table of key and value rows and mirrors them in a map that is
 * filled once, when the single instance is first requested. Reads go only to the map. Changes are
 * gathered in an Editor and reach the table and then the map in write when commit is called. The
 * map changes only after the transaction ends without an error.
 */
package com.fsck.k9.preferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

import com.fsck.k9.helper.Utility;

import yw.wemet.ngageapp.sms.SmsDatabaseHelper;

/**
 * The mail settings (accounts and their servers) as keys and values, kept in the
 * {@code preferences_storage} database and read into memory once.
 */
public class Storage {

    private static final String DB_NAME = "preferences_storage";
    /**
     * Created and loaded by the first getStorage call; later calls return it whatever context they
     * pass.
     */
    private static Storage sInstance;

    private final SQLiteOpenHelper mHelper;
    /**
     * A concurrent map, so getString reads without a lock while write updates it; it cannot hold
     * null values, which is why load skips null rows and putString turns null into a removal.
     */
    private final Map<String, String> mValues = new ConcurrentHashMap<String, String>();

    private Storage(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    public static synchronized Storage getStorage(Context context) {
        if (sInstance == null) {
            // The application context is passed so the instance kept for the process holds no
            // activity.
            Storage storage = new Storage(SmsDatabaseHelper.getInstance(context.getApplicationContext(), DB_NAME));
            storage.load();
            sInstance = storage;
        }
        return sInstance;
    }

    private void load() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Creates the table on first use; ON CONFLICT REPLACE on the key makes the insert in write
        // overwrite an existing row of the same key instead of failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS preferences_storage (primkey TEXT PRIMARY KEY ON CONFLICT REPLACE, value TEXT)");
        Cursor cursor = db.rawQuery("SELECT primkey, value FROM preferences_storage", null);
        try {
            while (cursor.moveToNext()) {
                // A row with a null value is left out, so getString returns the default for it.
                if (cursor.getString(1) != null) {
                    mValues.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } finally {
            Utility.closeQuietly(cursor);
        }
    }

    public String getString(String key, String defValue) {
        String value = mValues.get(key);
        return value != null ? value : defValue;
    }

    public StorageEditor edit() {
        return new Editor();
    }

    /**
     * Synchronized so two editors committing at once run their transactions one after the other.
     * Removals run before inserts, but an editor never holds a key in both sets, so the order does
     * not change the result.
     */
    private synchronized boolean write(Map<String, String> changes, Set<String> removals) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (String key : removals) {
                db.delete("preferences_storage", "primkey = ?", new String[]{key});
            }
            for (Map.Entry<String, String> change : changes.entrySet()) {
                ContentValues cv = new ContentValues();
                cv.put("primkey", change.getKey());
                cv.put("value", change.getValue());
                db.insert("preferences_storage", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e("k9", "Unable to write the mail settings", e);
            return false;
        } finally {
            db.endTransaction();
        }
        for (String key : removals) {
            mValues.remove(key);
        }
        mValues.putAll(changes);
        return true;
    }

    private class Editor implements StorageEditor {
        private final Map<String, String> mChanges = new HashMap<String, String>();
        private final Set<String> mRemovals = new HashSet<String>();

        @Override
        public StorageEditor putString(String key, String value) {
            if (value == null) {
                return remove(key);
            }
            // The later call for a key wins: putString then remove leaves only a removal, and
            // remove then putString leaves only a change.
            mRemovals.remove(key);
            mChanges.put(key, value);
            return this;
        }

        @Override
        public StorageEditor remove(String key) {
            mChanges.remove(key);
            mRemovals.add(key);
            return this;
        }

        @Override
        public boolean commit() {
            return write(mChanges, mRemovals);
        }
    }
}
