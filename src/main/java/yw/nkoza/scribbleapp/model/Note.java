/*
 * Loads and stores notes in the notes table, turning each row into a Note. The JSON column is read
 * back with Gson, and the id, title, theme and asset columns are then written over the decoded
 * fields, so the columns win. Reads go through query or getAllData and then fromCursor, while
 * saveData writes the JSON of the whole object together with those columns. A lookup that finds
 * nothing returns a fresh note with id 0, so a later saveData inserts it. These are instance
 * methods, but they use no state of the Note they are called on.
 */
package yw.nkoza.scribbleapp.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import yw.nkoza.scribbleapp.database.NoteDatabase;

/**
 * A saved note together with the ways to load and store notes in the NoteDatabase. An id that is
 * not stored gives a new, empty note with one blank row, ready to be edited.
 */
public class Note extends NotesMaster {

    /**
     * A single default-configured Gson is shared by every read and write; Gson instances are
     * thread-safe.
     */
    private static final Gson GSON = new GsonBuilder().create();

    /**
     * All notes that belong to no journal asset, newest first.
     */
    public List<Note> getData(NoteDatabase db) {
        // Asset id 0 marks a standalone note, and the empty argument array matches a selection
        // with no placeholders; query sorts by last_updated, newest first.
        return query(db, NoteDatabase.COLUMN_ASSET_ID + " = 0", new String[0]);
    }

    /**
     * The notes of one journal asset, oldest first, so their order is the page order.
     */
    public List<Note> getAllData(NoteDatabase db, int assetId) {
        SQLiteDatabase database = db.getReadableDatabase();
        List<Note> notes = new ArrayList<>();
        // Runs its own query rather than query(), so it can order by id; AUTOINCREMENT ids only
        // grow, so this is the order the notes were created in.
        try (Cursor cursor = database.query(NoteDatabase.TABLE_NOTES, null, NoteDatabase.COLUMN_ASSET_ID + " = ?",
                new String[]{String.valueOf(assetId)}, null, null, NoteDatabase.COLUMN_ID + " ASC")) {
            while (cursor.moveToNext())
                notes.add(fromCursor(cursor));
        }
        return notes;
    }

    /**
     * The note with noteId, or a new empty note when there is none.
     */
    public Note getData(NoteDatabase db, int noteId) {
        List<Note> found = query(db, NoteDatabase.COLUMN_ID + " = ?", new String[]{String.valueOf(noteId)});
        // newNote(0) has id 0 and theme 0, so saving it inserts a new row instead of updating one.
        return found.isEmpty() ? newNote(0) : found.get(0);
    }

    /**
     * The note with noteId inside the journal asset, or a new empty note of that asset.
     */
    public Note getData(NoteDatabase db, int assetId, int noteId) {
        // Both the id and the asset must match, so a note id from another journal gives a new,
        // empty note of this journal.
        List<Note> found = query(db, NoteDatabase.COLUMN_ID + " = ? AND " + NoteDatabase.COLUMN_ASSET_ID + " = ?",
                new String[]{String.valueOf(noteId), String.valueOf(assetId)});
        return found.isEmpty() ? newNote(assetId) : found.get(0);
    }

    /**
     * Stores master as a new note when its id is 0, else over the stored one; a new note's id is
     * set on master.
     *
     * @param type the type master is written to JSON as
     */
    public void saveData(NoteDatabase db, NotesMaster master, Type type) {
        // One timestamp fills the created date (only on a first save, while it is still 0),
        // last_updated in the JSON and the last_updated column, so all three agree.
        long now = System.currentTimeMillis();
        if (master.getNote() != null) {
            if (master.getNote().getCreated_date() == 0)
                master.getNote().setCreated_date(now);
            master.getNote().setLast_updated(now);
        }
        ContentValues values = new ContentValues();
        values.put(NoteDatabase.COLUMN_TITLE, master.getTitle());
        values.put(NoteDatabase.COLUMN_THEME_ID, master.getTheme_id());
        values.put(NoteDatabase.COLUMN_ASSET_ID, master.getAsset_id());
        // Gson writes master as the given type, so the caller chooses which declared type's fields
        // end up in the JSON.
        values.put(NoteDatabase.COLUMN_NOTE_JSON, GSON.toJson(master, type));
        values.put(NoteDatabase.COLUMN_UPDATED, now);
        SQLiteDatabase database = db.getWritableDatabase();
        // An update that matches no row, because the stored note is gone, falls through to insert.
        // For example, saving id 5 after row 5 was deleted stores the note again under a new id.
        if (master.getId() > 0
                && database.update(NoteDatabase.TABLE_NOTES, values, NoteDatabase.COLUMN_ID + " = ?",
                new String[]{String.valueOf(master.getId())}) > 0) {
            return;
        }
        // insert returns the new row id, or -1 on error; the id is kept on master so the next save
        // of the same object updates that row.
        master.setId((int) database.insert(NoteDatabase.TABLE_NOTES, null, values));
    }

    private List<Note> query(NoteDatabase db, String selection, String[] args) {
        SQLiteDatabase database = db.getReadableDatabase();
        List<Note> notes = new ArrayList<>();
        // Most recently updated first, which is the order getData(db) returns.
        try (Cursor cursor = database.query(NoteDatabase.TABLE_NOTES, null, selection, args, null, null,
                NoteDatabase.COLUMN_UPDATED + " DESC")) {
            while (cursor.moveToNext())
                notes.add(fromCursor(cursor));
        }
        return notes;
    }

    private static Note fromCursor(Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndexOrThrow(NoteDatabase.COLUMN_NOTE_JSON));
        // A null JSON column, or JSON that Gson turns into null, leaves note null, and a blank
        // Note is made instead.
        Note note = json != null ? GSON.fromJson(json, Note.class) : null;
        if (note == null)
            note = new Note();
        // The columns are applied after decoding, so they override the same fields stored inside
        // the JSON.
        note.setId(cursor.getInt(cursor.getColumnIndexOrThrow(NoteDatabase.COLUMN_ID)));
        note.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(NoteDatabase.COLUMN_TITLE)));
        note.setTheme_id(cursor.getInt(cursor.getColumnIndexOrThrow(NoteDatabase.COLUMN_THEME_ID)));
        note.setAsset_id(cursor.getInt(cursor.getColumnIndexOrThrow(NoteDatabase.COLUMN_ASSET_ID)));
        // Every note returned has a content object; rows saved without one get a single blank row.
        if (note.getNote() == null)
            note.setNote(emptyContent());
        return note;
    }

    private static Note newNote(int assetId) {
        Note note = new Note();
        note.setAsset_id(assetId);
        note.setTitle("");
        note.setNote(emptyContent());
        return note;
    }

    /** Page content with one blank row. */
    private static yw.nkoza.scribbleapp.jsonmodel.Note emptyContent() {
        yw.nkoza.scribbleapp.jsonmodel.Note content = new yw.nkoza.scribbleapp.jsonmodel.Note();
        List<yw.nkoza.scribbleapp.jsonmodel.Note.Notes> rows = new ArrayList<>();
        // Notes is an inner class, so each row is created through the content object it belongs
        // to.
        rows.add(content.new Notes());
        content.setNotes(rows);
        content.setTotal_notes(1);
        return content;
    }
}
