/*
 * Builds a page as a plain ImageView from two arguments that newInstance stores in the fragment's
 * Bundle. A note id above 0 means the page has a saved note, whose picture is read from the app's
 * private files, while 0 gives an empty page. The click listener starts ScribbleActivity with the
 * folder and, only for a saved note, its id.
 */
package yw.nkoza.todo;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.InputStream;

import yw.nkoza.scribbleapp.activity.ScribbleActivity;
import yw.nkoza.scribbleapp.common.Constants;

/**
 * One page of a journal in the pager view: the saved picture of its note (NOTE_IMG_&lt;id&gt; in the
 * app's files), or an empty page when the page has no note yet. Tapping the page opens it in the
 * scribble screen: the note when there is one, a new note of the journal otherwise.
 */
public class NotePageFragment extends Fragment {

    static final String ARG_NOTE_ID = "note_id";
    static final String ARG_FOLDER = "folder_path";

    /**
     * The values go in through setArguments rather than constructor parameters because the
     * framework re-creates fragments with the no-argument constructor and restores the Bundle.
     */
    static NotePageFragment newInstance(int noteId, String folderName) {
        NotePageFragment fragment = new NotePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_NOTE_ID, noteId);
        args.putString(ARG_FOLDER, folderName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing note id reads as 0, which is the empty-page case.
        final int noteId = getArguments().getInt(ARG_NOTE_ID, 0);
        final String folderName = getArguments().getString(ARG_FOLDER);
        ImageView page = new ImageView(getActivity());
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (noteId > 0) {
            try (InputStream in = getActivity().openFileInput(Constants.NOTE_THUMB_CACHE_PREFIX + noteId)) {
                page.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (Exception ignore) {
                // No saved picture: the page stays empty.
            }
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ScribbleActivity.class);
                // These extra keys are the same strings as ARG_FOLDER and ARG_NOTE_ID; without a
                // note_id extra, the scribble screen receives only the folder.
                intent.putExtra("folder_path", folderName);
                if (noteId > 0) {
                    intent.putExtra("note_id", noteId);
                }
                startActivity(intent);
            }
        });
        return page;
    }
}
