/*
 * A small stand-in for SQLite's own Android bindings (org.sqlite.database.sqlite), which no
 * registry serves. Only what the app calls is here.
 *
 * It wraps a framework android.database.sqlite.SQLiteOpenHelper, which does the opening, creating
 * and version upgrades, and hands the wrapped database to the subclass's onCreate, onUpgrade and
 * onOpen.
 */
package org.sqlite.database.sqlite;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
        // SQLite's own bindings open the name as a file path and need no context; callers such as
        // Chat_Db_Helper pass none, so a null context resolves the name as that path.
        Context paths = context != null ? context : new android.content.ContextWrapper(null) {
            @Override
            public java.io.File getDatabasePath(String path) {
                return new java.io.File(path);
            }
        };
        // Opening, creating and upgrading all run in the framework helper, so every database and
        // statement here uses the SQLite library built into Android, unlike SQLite's own bindings,
        // which run on a separately compiled SQLite they load natively; SQL behaves as the
        // platform's SQLite allows.
        helper = new android.database.sqlite.SQLiteOpenHelper(paths, name, factory, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion,
                    int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }
        };
    }

    /** One wrapper per framework database, so callers see the same object each time. */
    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (database == null || database.framework() != db) {
            database = new SQLiteDatabase(db);
        }
        return database;
    }

    public String getDatabaseName() {
        return helper.getDatabaseName();
    }

    public SQLiteDatabase getWritableDatabase() {
        try {
            return wrap(helper.getWritableDatabase());
        } catch (android.database.SQLException e) {
            throw SQLiteDatabase.translate(e);
        }
    }

    public SQLiteDatabase getReadableDatabase() {
        try {
            return wrap(helper.getReadableDatabase());
        } catch (android.database.SQLException e) {
            throw SQLiteDatabase.translate(e);
        }
    }

    public synchronized void close() {
        helper.close();
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }
}
