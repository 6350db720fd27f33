/*
 * getReadableDatabase returns whatever UtilFunctions.getGroupDbHelper gives for the stored
 * context, and the same object serves reads and writes. Nothing is opened or cached in this class.
 */
package yw.wemet.ngageapp.groupChat;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Opens the signed-in user's database, which holds the group list, for the group screens.
 */
public class GroupDatabase {

    private final Context context;

    public GroupDatabase(Context context) {
        this.context = context;
    }

    public SQLiteDatabase getReadableDatabase() {
        return UtilFunctions.getGroupDbHelper(context);
    }

    /**
     * Lets go of this helper. The database itself is shared by the whole app and stays open.
     */
    public void close() {
    }
}
