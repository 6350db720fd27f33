package yw.wemet.ngageapp.doodleplus.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.File;

import yw.wemet.ngageapp.doodleplus.EffectsFilter.FiltersHelper;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;

/**
 * Adapter for ViewPager showing one image with a different filter on each page
 */
public class EffectsFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public String path =null;
    private FiltersHelper.Filters[] filters=null;
    public EffectsFragmentPagerAdapter(FragmentManager fm, String path,FiltersHelper.Filters[] filters) {
        super(fm);
        // path and filters are kept only when the file exists; otherwise filters stays null and
        // the pager shows no pages.
        if(path!=null && new File(path).exists()) {
            this.path = path;
            this.filters=filters;
        }
    }

    @Override
    public EffectsFragment getItem(int i) {
        EffectsFragment fragment = new EffectsFragment();
        Bundle args = new Bundle();
        args.putString("imagepath", path);
        args.putInt("position", i);
        // One filter per page, so position i must stay below filters.length.
        args.putSerializable("filter",filters[i]);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return filters == null ? 0 : filters.length;
    }
}
