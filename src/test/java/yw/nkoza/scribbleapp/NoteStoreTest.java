/*
 * Exercises Note against the NoteDatabase instance. getData with an id loads a stored note or
 * gives a blank one with id 0. saveData stores a note and writes its new id back into the passed
 * object. The list forms return loose notes or the pages of a group. NOTES_MASTER, the Gson type
 * of NotesMaster, goes to every saveData call. The last test saves two notes, follows the
 * NkozaViewActivity button to NotesChooser and counts the notes there.
 */
package yw.nkoza.scribbleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.nkoza.scribbleapp.activity.NotesChooser;
import yw.nkoza.scribbleapp.common.Templates;
import yw.nkoza.scribbleapp.database.NoteDatabase;
import yw.nkoza.scribbleapp.model.Note;
import yw.nkoza.scribbleapp.model.NotesMaster;
import yw.nkoza.todo.NkozaViewActivity;
import yw.wemet.ngageapp.R;

/**
 * Notes of the scribble screens are stored and found again; an id that is not stored gives a new
 * note with one blank row, and saving a loaded note again keeps its id.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteStoreTest {

    /**
     * The anonymous TypeToken subclass captures NotesMaster as a Type once, when the class loads.
     */
    private static final Type NOTES_MASTER = new TypeToken<NotesMaster>() {
    }.getType();

    @Test
    public void savedNoteIsListedAndLoadsWithItsRows() {
        NoteDatabase db = NoteDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Id 0 asks for a new note, which comes with one blank row for the next lines to fill.
        Note note = new Note().getData(db, 0);
        note.setTitle("Shopping");
        note.setTheme_id(Templates.CheckList.getValue());
        note.getNote().getNotes().get(0).setNote("milk");
        note.getNote().getNotes().get(0).setChecked(true);

        // saveData sets the generated id on note itself, and the checks below rely on that.
        new Note().saveData(db, note, NOTES_MASTER);

        assertTrue(note.getId() > 0);
        Note loaded = new Note().getData(db, note.getId());
        assertEquals("Shopping", loaded.getTitle());
        assertEquals(Templates.CheckList.getValue(), loaded.getTheme_id());
        assertEquals("milk", loaded.getNote().getNotes().get(0).getNote());
        assertTrue(loaded.getNote().getNotes().get(0).isChecked());
        // The one-argument form lists the stored loose notes; one was saved, so exactly one comes
        // back.
        List<Note> all = new Note().getData(db);
        assertEquals(1, all.size());
        assertEquals(note.getId(), all.get(0).getId());
    }

    @Test
    public void unknownIdGivesBlankNoteAndResavingKeepsTheId() {
        NoteDatabase db = NoteDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Id 42 is not stored, so a blank note with id 0 and one row comes back.
        Note blank = new Note().getData(db, 42);
        assertEquals(0, blank.getId());
        assertEquals(1, blank.getNote().getNotes().size());

        new Note().saveData(db, blank, NOTES_MASTER);
        int id = blank.getId();
        blank.setTitle("renamed");
        // The second save finds the id set by the first and updates that note instead of adding
        // one, so the count stays at 1.
        new Note().saveData(db, blank, NOTES_MASTER);

        assertEquals(id, blank.getId());
        assertEquals("renamed", new Note().getData(db, id).getTitle());
        assertEquals(1, new Note().getData(db).size());
    }

    @Test
    public void journalPagesStayOutOfTheLooseNotes() {
        NoteDatabase db = NoteDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Asking group 7 for id 0 gives a blank page, and saving two of them stores two pages in
        // that group.
        Note page = new Note().getData(db, 7, 0);
        new Note().saveData(db, page, NOTES_MASTER);
        Note second = new Note().getData(db, 7, 0);
        new Note().saveData(db, second, NOTES_MASTER);

        // Pages of a group are not among the loose notes listed by getData(db).
        assertEquals(0, new Note().getData(db).size());
        List<Note> pages = new Note().getAllData(db, 7);
        assertEquals(2, pages.size());
        // The group's pages come back in save order, so the first saved page leads.
        assertEquals(page.getId(), pages.get(0).getId());
        assertNotEquals(0, new Note().getData(db, 7, second.getId()).getId());
        // The same id asked for under group 8 is not found there, so a blank note with id 0 comes
        // back.
        assertEquals(0, new Note().getData(db, 8, second.getId()).getId());
    }

    @Test
    public void nkozaOpensAndListsTwoNotes() {
        NoteDatabase db = NoteDatabase.getInstance(RuntimeEnvironment.getApplication());
        for (String title : new String[]{"Shopping", "Trip"}) {
            Note note = new Note().getData(db, 0);
            note.setTitle(title);
            new Note().saveData(db, note, NOTES_MASTER);
        }

        NkozaViewActivity nkoza = Robolectric.buildActivity(NkozaViewActivity.class).setup().get();
        // Clicking morelay44 starts NotesChooser, and the captured intent is then used to launch
        // it.
        nkoza.findViewById(R.id.morelay44).performClick();
        Intent notes = shadowOf(nkoza).getNextStartedActivity();
        assertEquals(NotesChooser.class.getName(), notes.getComponent().getClassName());
        NotesChooser chooser = Robolectric.buildActivity(NotesChooser.class, notes).setup().get();
        RecyclerView grid = chooser.findViewById(R.id.notes_grid);
        // Both saved notes must appear in the chooser's grid.
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
