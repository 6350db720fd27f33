/*
 * Shows the stored notes as cards in a RecyclerView and starts the matching editing screen when a
 * card is tapped. onBindViewHolder sets the title and reads the thumbnail from the app's private
 * files by the note's id. It also sets a click listener that puts the note id and theme id into
 * the intent. screenFor picks the activity class from the note's theme id, and loadThumbnail turns
 * any read failure into a null bitmap.
 */
package yw.nkoza.scribbleapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.util.List;

import yw.nkoza.scribbleapp.activity.NoteDisplayActivity;
import yw.nkoza.scribbleapp.activity.ScribbleActivity;
import yw.nkoza.scribbleapp.common.Constants;
import yw.nkoza.scribbleapp.common.Templates;
import yw.nkoza.scribbleapp.model.Note;
import yw.wemet.ngageapp.R;

/**
 * The grid of saved notes: each card shows the note's picture, saved as "NOTE_IMG_<id>" when the
 * note was saved, and its title. A tap opens the note in the screen of its template.
 */
public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteHolder> {

    private final Activity activity;
    private final List<Note> notes;

    public NotesAdapter(Activity activity, List<Note> notes) {
        this.activity = activity;
        this.notes = notes;
    }

    @NonNull
    @Override
    public NoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoteHolder(LayoutInflater.from(activity).inflate(R.layout.note_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NoteHolder holder, int position) {
        final Note note = notes.get(position);
        holder.title.setText(note.getTitle());
        // A missing or unreadable picture file gives null, which leaves the card's image empty
        // instead of failing the bind.
        holder.thumbnail.setImageBitmap(loadThumbnail(note.getId()));
        // The listener captures this position's note; a recycled card gets a new listener with its
        // own note on every bind.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, screenFor(note.getTheme_id()));
            intent.putExtra(Constants.NOTE_ID, note.getId());
            intent.putExtra(Constants.THEME_ID, note.getTheme_id());
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    /**
     * Check lists, calendars, notepads and simple notes are edited in the scribble screen, the
     * other templates in the note display screen.
     */
    private static Class<?> screenFor(int themeId) {
        Templates template = Templates.fromInt(themeId);
        // A theme id that fromInt can't match comes back as null and is also sent to the scribble
        // screen.
        if (template == null || template == Templates.CheckList || template == Templates.Calendar
                || template == Templates.Notepad || template == Templates.SimpleNote)
            return ScribbleActivity.class;
        return NoteDisplayActivity.class;
    }

    private Bitmap loadThumbnail(int noteId) {
        // openFileInput reads from the app's private files directory, and try-with-resources
        // closes the stream after decoding. Catching Exception covers a missing file and read
        // errors alike.
        try (InputStream in = activity.openFileInput(Constants.NOTE_THUMB_CACHE_PREFIX + noteId)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;

        NoteHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.note_thumbnail);
            title = itemView.findViewById(R.id.note_item_title);
        }
    }
}
