/*
 * Creates one NotePageFragment for each entry of noteIds, passing the id at that position, or 0
 * for every page when hasNotes is false. Each fragment gets the journal folder as well.
 */
package yw.nkoza.todo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a journal whose pages the user chooses: one page per saved note. Without notes
 * (hasNotes false) the single page is an empty one that starts the first note.
 */
public class NotePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Integer> noteIds;
    private final String folderName;
    private final boolean hasNotes;

    public NotePagerAdapter(FragmentManager fm, ArrayList<Integer> noteIds, String folderName, int assetId, boolean hasNotes) {
        super(fm);
        this.noteIds = noteIds;
        this.folderName = folderName;
        this.hasNotes = hasNotes;
    }

    @Override
    public Fragment getItem(int position) {
        // With hasNotes false, the list still sets the page count; a one-entry list gives one
        // empty page that starts a new note.
        return NotePageFragment.newInstance(hasNotes ? noteIds.get(position) : 0, folderName);
    }

    @Override
    public int getCount() {
        return noteIds.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so added or
        // removed note ids appear.
        return POSITION_NONE;
    }
}
