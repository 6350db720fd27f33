/*
 * Shows a fixed count of 51 pages, each one a new EffectsFilterController created without
 * arguments, so every page is the same. FragmentPagerAdapter keeps the pages it has created in
 * memory instead of destroying them.
 */
package yw.wemet.ngageapp.doodleplus.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import yw.wemet.ngageapp.doodleplus.fragment.EffectsFilterController;

/**
 * Adapter that shows an EffectsFilterController on every page
 */
public class EffectsFilterControllerPagerAdapter extends FragmentPagerAdapter {
    public EffectsFilterControllerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
      return new EffectsFilterController();
    }

    @Override
    public int getCount() {
        // The count is a constant and does not depend on any data.
        return 51;
    }
}
