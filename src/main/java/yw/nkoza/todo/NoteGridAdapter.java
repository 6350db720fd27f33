/*
 * A BaseAdapter over a list of notes that uses each note's database id as the item id. getView
 * reuses or inflates a cell, sets the title, and first tries the note's saved picture file. When
 * opening or reading that file throws, it falls back to the template path at the same position.
 * Taps are not handled here.
 */
package yw.nkoza.todo;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import yw.nkoza.scribbleapp.common.Constants;
import yw.nkoza.scribbleapp.jsonmodel.AssetResponseDetail;
import yw.nkoza.scribbleapp.model.Note;
import yw.wemet.ngageapp.R;

/**
 * The grid view of a journal: one cell per note with its saved picture (NOTE_IMG_&lt;id&gt;) and
 * title. A note without a saved picture shows its page's template image (templateUri, a path
 * inside the journal folder or on the storage) when there is one. Taps are handled by the
 * activity's item click listener.
 */
public class NoteGridAdapter extends BaseAdapter {

    private final TodoItemFragmentActivity activity;
    private final List<Note> notes;
    private final String folderName;
    private final List<String> templateUri;

    public NoteGridAdapter(TodoItemFragmentActivity activity, List<Note> notes, String folderName, int assetId,
                           boolean editable, List<String> templateUri, List<AssetResponseDetail.Master> templates) {
        this.activity = activity;
        this.notes = notes;
        this.folderName = folderName;
        this.templateUri = templateUri;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Note getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the note's database id, not its position.
        return notes.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.note_grid_item, parent, false);
        }
        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.note_thumbnail);
        TextView title = (TextView) convertView.findViewById(R.id.note_item_title);
        Note note = notes.get(position);
        title.setText(note.getTitle());
        // Cleared first so a reused cell doesn't keep another note's picture when neither source
        // gives one.
        thumbnail.setImageBitmap(null);
        // Only an exception leads to the fallback; a file that opens but decodes to null leaves
        // the image empty.
        try (InputStream in = activity.openFileInput(Constants.NOTE_THUMB_CACHE_PREFIX + note.getId())) {
            thumbnail.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            // Template paths are matched to notes by position, so a shorter list leaves later
            // cells without a fallback; with 3 notes and 2 paths, the third cell stays blank if it
            // has no saved picture.
            String template = position < templateUri.size() ? templateUri.get(position) : null;
            if (template != null) {
                // The path is tried first inside the journal folder; if no such file exists there,
                // it is decoded as given, for example as a full path on storage.
                File file = new File(folderName, template);
                thumbnail.setImageBitmap(BitmapFactory.decodeFile(file.exists() ? file.getAbsolutePath() : template));
            }
        }
        return convertView;
    }
}
