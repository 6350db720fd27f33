/*
 * Creates one page per entry of pageTemplates, each a NotePageFragment with note id 0 and the
 * journal folder, so every page is empty and opens a new note. The entries themselves only set the
 * page count.
 */
package yw.nkoza.todo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a journal with fixed pages: one page per entry of pageTemplates (the template id each
 * page is drawn on). Each page starts a new note of the journal when tapped.
 */
public class TemplatePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<String> pageTemplates;
    private final String folderName;

    public TemplatePagerAdapter(FragmentManager fm, ArrayList<String> pageTemplates, String folderName, int assetId, boolean hasNotes) {
        super(fm);
        this.pageTemplates = pageTemplates;
        this.folderName = folderName;
    }

    @Override
    public Fragment getItem(int position) {
        return NotePageFragment.newInstance(0, folderName);
    }

    @Override
    public int getCount() {
        return pageTemplates.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged recreate all pages instead of keeping
        // the old fragments.
        return POSITION_NONE;
    }
}
