/*
 * A two-tab pager over gallery fragments. Tab 0 is always the fragment passed in; any other tab
 * gets a second gallery fragment, created once on first request and then reused. How many tabs
 * exist comes only from the count the caller gives.
 */
package yw.wemet.siccura.gallery.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import yw.wemet.siccura.gallery.ui.fragment.SiccuraGalleryFragment;

/**
 * The tabs of the secure gallery: the user's own gallery first and, when there are two tabs, the
 * folders shared with others second.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final SiccuraGalleryFragment mGalleryFragment;
    private final int mCount;
    /**
     * Stays null until a tab other than 0 is first asked for.
     */
    private SiccuraGalleryFragment mSharedFragment;

    /**
     * @param count 1 for the gallery alone, 2 to add the shared-folders tab
     */
    public SectionsPagerAdapter(FragmentManager fm, SiccuraGalleryFragment galleryFragment, int count) {
        // With this behaviour only the visible tab is resumed; the other tab is kept at most in
        // the started state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mGalleryFragment = galleryFragment;
        mCount = count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return mGalleryFragment;
        // Every position other than 0 returns this same fragment.
        if (mSharedFragment == null)
            mSharedFragment = new SiccuraGalleryFragment(false, true, false);
        return mSharedFragment;
    }

    @Override
    public int getCount() {
        // The pager asks getItem only for positions below this count, so a count of 1 never
        // creates the second fragment.
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are fixed: "Gallery" for position 0, "Shared" for any other.
        return position == 0 ? "Gallery" : "Shared";
    }
}
