/*
 * A small stand-in for SQLite's own Android bindings (org.sqlite.database, loaded as the native
 * library "sqliteX"), which no registry serves. Only what the app calls is here.
 *
 * It extends the framework's android.database.SQLException, so a catch of either type sees the
 * errors that the stand-in's SQLiteDatabase hands back from the framework's SQLite.
 */
package org.sqlite.database;

public class SQLException extends android.database.SQLException {

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
