/*
 * A plain mutable holder whose getters and setters add no checks, with package-private fields that
 * Note, in the same package, inherits. Note.saveData treats id 0 as not yet stored, asset_id 0
 * means no journal, and note stays null until it is set.
 */
package yw.nkoza.scribbleapp.model;

/**
 * One saved note: its id, title, the template (theme) and journal asset it belongs to, and its
 * page content. The whole object is what a note screen edits and what is stored as JSON.
 */
public class NotesMaster {

    int id;
    String title;
    int theme_id;
    int asset_id;
    yw.nkoza.scribbleapp.jsonmodel.Note note;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public int getAsset_id() {
        return asset_id;
    }

    public void setAsset_id(int asset_id) {
        this.asset_id = asset_id;
    }

    public yw.nkoza.scribbleapp.jsonmodel.Note getNote() {
        return note;
    }

    public void setNote(yw.nkoza.scribbleapp.jsonmodel.Note note) {
        this.note = note;
    }
}
