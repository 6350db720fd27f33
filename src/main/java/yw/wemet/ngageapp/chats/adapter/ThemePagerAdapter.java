/*
 * Creates one ChatthemeFragment per ThemeDetail and tells it, through its argument bundle, which
 * category folder to read and whether it is the recent page.
 */
package yw.wemet.ngageapp.chats.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;
import yw.wemet.ngageapp.chats.fragment.ChatthemeFragment;
import yw.wemet.ngageapp.util.FolderDirectories;

/**
 * The pages of the chat theme screen, one per theme category; page 0 is the recent themes. The
 * list is held by reference, so changes to it show after notifyDataSetChanged.
 */
public class ThemePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts empty, so a null list in the constructor gives zero pages.
     */
    private List<ThemeDetail> categories = new ArrayList<ThemeDetail>();

    public ThemePagerAdapter(FragmentManager fm, List<ThemeDetail> categories) {
        super(fm);
        if (categories != null) {
            this.categories = categories;
        }
    }

    @Override
    public Fragment getItem(int position) {
        ChatthemeFragment fragment = new ChatthemeFragment();
        Bundle bundle = new Bundle();
        // The folder is the themes folder plus the category id, e.g. <themes>/5 for id 5; page 0
        // gets one too, but the fragment ignores it when KEY_ISRECENT is true.
        String categoryId = categories.get(position).getTheme_cat_id();
        bundle.putString(ChatthemeFragment.KEY_FOLDERPATH, FolderDirectories.get_NGAGE_FOLDER_THEMES() + File.separator + categoryId);
        bundle.putBoolean(ChatthemeFragment.KEY_ISRECENT, position == 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    /**
     * The category's image address: the tab strip shows it as the tab's picture.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getImage();
    }

    /**
     * Every page is made again on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page, so a reordered or shorter
        // list shows correctly.
        return POSITION_NONE;
    }
}
