/*
 * A small stand-in for SQLite's own Android bindings (org.sqlite.database.sqlite), which no
 * registry serves. Only what the app calls is here: a compiled statement that hands every call on
 * to the framework's android.database.sqlite.SQLiteStatement.
 */
package org.sqlite.database.sqlite;

public final class SQLiteStatement {

    /**
     * Every call runs on this framework statement, so it executes on Android's built-in SQLite,
     * not on the separately compiled SQLite of SQLite's own bindings.
     */
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void execute() {
        try {
            statement.execute();
        } catch (android.database.SQLException e) {
            throw SQLiteDatabase.translate(e);
        }
    }

    public long executeInsert() {
        try {
            return statement.executeInsert();
        } catch (android.database.SQLException e) {
            throw SQLiteDatabase.translate(e);
        }
    }

    public int executeUpdateDelete() {
        try {
            return statement.executeUpdateDelete();
        } catch (android.database.SQLException e) {
            throw SQLiteDatabase.translate(e);
        }
    }

    public void close() {
        statement.close();
    }
}
