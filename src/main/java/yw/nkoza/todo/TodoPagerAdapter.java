package yw.nkoza.todo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.File;
import java.util.List;

import yw.wemet.ngageapp.util.FolderDirectories;

/**
 * Adapter for the ViewPager of the Todo and Journal screen: one page per subcategory, showing the
 * packs downloaded for it (todo packs or journal packs, by mode).
 */
public class TodoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held as given, not copied; getItem, getCount and getPageTitle read it live, so changes show
     * after notifyDataSetChanged.
     */
    private final List<SubcatTodo> subcategories;
    private final boolean todoMode;

    public TodoPagerAdapter(FragmentManager fm, List<SubcatTodo> subcategories, boolean todoMode) {
        super(fm);
        this.subcategories = subcategories;
        this.todoMode = todoMode;
    }

    @Override
    public Fragment getItem(int position) {
        SubcatTodo subcategory = subcategories.get(position);
        // The packs of a subcategory are unpacked under the todo or journal folder, in a folder
        // named by the subcategory id (see TodoStorePreviewAdapter).
        String base = todoMode ? FolderDirectories.get_NGAGE_FOLDER_TODOS() : FolderDirectories.get_NGAGE_FOLDER_JOURNAL();
        Bundle args = new Bundle();
        args.putString(TodoPackFragment.ARG_FOLDER, base + File.separator + subcategory.getId());
        TodoPackFragment fragment = new TodoPackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return subcategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subcategories.get(position).getCat_name();
    }

    /**
     * The pages are built again on notifyDataSetChanged, so a deleted or downloaded pack shows at
     * once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
