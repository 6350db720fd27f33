/*
 * A small stand-in for SQLite's own Android bindings (org.sqlite.database.sqlite), which no
 * registry serves. Only what the app calls is here: an SQLite error, also thrown in place of the
 * framework's android.database.sqlite.SQLiteException.
 */
package org.sqlite.database.sqlite;

import org.sqlite.database.SQLException;

public class SQLiteException extends SQLException {

    public SQLiteException(String message) {
        super(message);
    }

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
