/*
 * Pages a list of Category objects in a ViewPager, building a fresh GiffyFragment for each page.
 * The fragment's arguments carry the category's keyword, type id, type name, name and id. The
 * first page is also flagged as recent. The page title is the icon path.
 */
package yw.wemet.ngageapp.giffy.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.giffy.fragment.GiffyFragment;
import yw.wemet.ngageapp.giffy.model.Category;

public class GiffyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    List<Category> listCategory = new ArrayList<>();


    public GiffyFragmentPagerAdapter(FragmentManager fm, List<Category> arr_category) {
        super(fm);
        // A null or empty list leaves the default empty list in place, so getCount returns 0. A
        // non-empty list is kept by reference, not copied.
        if (arr_category != null && arr_category.size() > 0)
            this.listCategory = arr_category;

    }

    @Override
    public Fragment getItem(int position) {
        Category category = listCategory.get(position);
        Bundle bundle = new Bundle();
        Fragment fragment = new GiffyFragment();
        bundle.putString("type_keywords", category.getType_keywords());
        bundle.putString("typeid", category.getType_id());
        bundle.putString("type_name", category.getType_name());
        bundle.putString("catname", category.getCategory_name());
        bundle.putString("catid", category.getCat_id());
        // Only position 0 carries "isrecent"; other pages have no such key.
        if (position == 0) {
            bundle.putBoolean("isrecent", true);
        }
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getCount() {
        return listCategory.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Returns the icon path rather than the name.
        return listCategory.get(position).getCategory_icon_path();
    }


    @Override
    public int getItemPosition(Object object) {
        // refresh all fragments when data set changed
        return PagerAdapter.POSITION_NONE;
    }
}
