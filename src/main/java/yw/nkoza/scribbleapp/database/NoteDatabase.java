/*
 * Opens and creates the SQLite file that holds the notes table, and getInstance hands out one
 * shared helper per application context. onCreate builds the table from the column constants that
 * other classes use to query it. onUpgrade drops the table and rebuilds it, so all stored notes
 * are lost whenever DB_VERSION is raised.
 */
package yw.nkoza.scribbleapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notes of the scribble screens: one row a note, holding its title, theme, journal asset and
 * the note's content as JSON.
 */
public class NoteDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "nkoza_notes.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_NOTES = "notes";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_THEME_ID = "theme_id";
    public static final String COLUMN_ASSET_ID = "asset_id";
    public static final String COLUMN_NOTE_JSON = "note_json";
    public static final String COLUMN_UPDATED = "last_updated";

    private static NoteDatabase instance;

    private final Context appContext;

    private NoteDatabase(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        this.appContext = appContext;
    }

    /**
     * The one database of the application the context belongs to.
     */
    public static synchronized NoteDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Keying on the application context keeps the helper from holding an activity; if a
        // different application context arrives, a new helper replaces the old one.
        if (instance == null || instance.appContext != appContext)
            instance = new NoteDatabase(appContext);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // asset_id defaults to 0, which Note.getData(db) selects as notes outside any journal.
        // AUTOINCREMENT keeps the ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + TABLE_NOTES + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_TITLE + " TEXT, " + COLUMN_THEME_ID + " INTEGER, " + COLUMN_ASSET_ID + " INTEGER DEFAULT 0, "
                + COLUMN_NOTE_JSON + " TEXT, " + COLUMN_UPDATED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTES);
        onCreate(db);
    }
}
