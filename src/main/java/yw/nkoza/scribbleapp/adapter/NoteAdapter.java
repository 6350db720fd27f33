/*
 * Binds the rows of one note's content list to a RecyclerView for editing. The constructor makes
 * sure the list exists and holds at least one row. onBindViewHolder fills each RowHolder from its
 * row and from the note-wide text colour, style and texture, and the holder's TextWatcher writes
 * typing back into the bound row. Focus changes record the row's position in tmpposition, which
 * the activity reads through getTmpposition. updateData has to run before the NotesMaster is
 * saved, so that blank rows are dropped and total_notes matches the list.
 */
package yw.nkoza.scribbleapp.adapter;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import yw.nkoza.scribbleapp.activity.ScribbleActivity;
import yw.nkoza.scribbleapp.common.Templates;
import yw.nkoza.scribbleapp.jsonmodel.Note.Notes;
import yw.nkoza.scribbleapp.model.Note;
import yw.nkoza.scribbleapp.model.NotesMaster;
import yw.wemet.ngageapp.R;

/**
 * The rows of the note being edited: each row's text, a check box on check lists and the row's
 * picture. Edits go straight into the note; typing into the last row adds a new blank row below it.
 * The row last touched is the one a captured picture is put into.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.RowHolder> {

    private final ScribbleActivity activity;
    private final NotesMaster notesMaster;
    private final boolean checkList;
    /**
     * Adapter position of the last focused row; it starts at 0, the first row.
     */
    private int tmpposition = 0;
    private String texture_file_path;

    public NoteAdapter(ScribbleActivity activity, Note note, int themeId) {
        this.activity = activity;
        this.notesMaster = note;
        // The theme the screen was opened with replaces whatever theme the note was stored with.
        this.notesMaster.setTheme_id(themeId);
        // Only the check-list template makes the check boxes visible in onBindViewHolder.
        this.checkList = themeId == Templates.CheckList.getValue();
        // A stored note may have no row list or an empty one; a blank row is added so the editor
        // always has a field to type into.
        if (notesMaster.getNote().getNotes() == null)
            notesMaster.getNote().setNotes(new ArrayList<>());
        if (notesMaster.getNote().getNotes().isEmpty())
            notesMaster.getNote().getNotes().add(notesMaster.getNote().new Notes());
    }

    public NotesMaster getNotesMaster() {
        return notesMaster;
    }

    /**
     * The row last touched, where a captured picture goes.
     */
    public int getTmpposition() {
        return tmpposition;
    }

    /**
     * A picture drawn behind every row while the note has a texture.
     */
    public void setTexture_file_path(String texture_file_path) {
        this.texture_file_path = texture_file_path;
    }

    /**
     * Called before saving: drops blank rows after the first and records the row count.
     */
    public void updateData() {
        List<Notes> rows = notesMaster.getNote().getNotes();
        // Walks backwards so that removing at i doesn't shift rows not yet visited, and stops at 1
        // so the first row stays even when blank. For example, rows "a", "", "b", " " become "a",
        // "b", and total_notes becomes 2.
        for (int i = rows.size() - 1; i > 0; i--) {
            Notes row = rows.get(i);
            if ((row.getNote() == null || row.getNote().trim().isEmpty()) && row.getImg_path() == null)
                rows.remove(i);
        }
        notesMaster.getNote().setTotal_notes(rows.size());
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(activity).inflate(R.layout.note_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
        yw.nkoza.scribbleapp.jsonmodel.Note content = notesMaster.getNote();
        final Notes row = content.getNotes().get(position);

        // bound is cleared while setText runs so the watcher ignores this programmatic text,
        // neither writing it back nor appending a row; it is set again right after.
        holder.bound = null;
        holder.text.setText(row.getNote());
        holder.bound = row;
        holder.text.setTextColor(parseColor(content.getText_color(), Color.BLACK));
        holder.text.setTypeface("bold".equalsIgnoreCase(content.getTextStyle()) ? Typeface.DEFAULT_BOLD
                : "italic".equalsIgnoreCase(content.getTextStyle()) ? Typeface.defaultFromStyle(Typeface.ITALIC)
                : Typeface.DEFAULT);
        // Reads the holder's position at the moment of focus instead of the position it was bound
        // at, which can be out of date by then.
        holder.text.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                tmpposition = holder.getAdapterPosition();
        });

        holder.check.setVisibility(checkList ? View.VISIBLE : View.GONE);
        // The old listener is removed before setChecked; otherwise a recycled holder's listener
        // would write this row's state into the row it showed before.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(row.isChecked());
        // The lambda captures this row, so later taps change only this row's checked state.
        holder.check.setOnCheckedChangeListener((b, checked) -> row.setChecked(checked));

        // The picture is decoded from its file path on each bind; otherwise the drawable is
        // cleared so a recycled holder doesn't keep another row's picture.
        if (row.getImg_path() != null) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageBitmap(BitmapFactory.decodeFile(row.getImg_path()));
        } else {
            holder.image.setVisibility(View.GONE);
            holder.image.setImageDrawable(null);
        }

        // The texture is drawn only while the note has a texture id and a path was given through
        // setTexture_file_path; otherwise a background from an earlier binding is removed.
        if (content.getTexture_id() != null && texture_file_path != null)
            holder.itemView.setBackground(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeFile(texture_file_path)));
        else
            holder.itemView.setBackground(null);
    }

    @Override
    public int getItemCount() {
        return notesMaster.getNote().getNotes().size();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it can't read, so both null
     * and unreadable colours give the fallback, which is black for the row text.
     */
    private static int parseColor(String color, int fallback) {
        try {
            return color == null ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    class RowHolder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final EditText text;
        final ImageView image;
        /** The row the text field writes into; null while binding. */
        Notes bound;

        RowHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.note_row_check);
            text = itemView.findViewById(R.id.note_row_text);
            image = itemView.findViewById(R.id.note_row_image);
            // One watcher is added per holder when it is created; it writes into whatever row
            // bound points to, and onBindViewHolder switches that on every bind.
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (bound == null)
                        return;
                    bound.setNote(s.toString());
                    List<Notes> rows = notesMaster.getNote().getNotes();
                    // Only a non-empty edit of the row that is currently last grows the list, so
                    // clearing the last row or typing in earlier rows adds nothing.
                    if (s.length() > 0 && rows.indexOf(bound) == rows.size() - 1) {
                        rows.add(notesMaster.getNote().new Notes());
                        // The insert notice is posted, so it runs after this text callback returns
                        // rather than during it.
                        itemView.post(() -> notifyItemInserted(rows.size() - 1));
                    }
                }
            });
        }
    }
}
