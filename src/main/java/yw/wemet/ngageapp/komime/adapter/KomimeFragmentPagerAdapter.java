/*
 * Fragment counterpart of the page adapter: one KomimeFragment per category, with catid and
 * catname in its arguments and isrecent set only at position 0. A null or empty list leaves the
 * adapter with no pages. The titles are category icons, and POSITION_NONE makes every fragment be
 * created again on notifyDataSetChanged.
 */
package yw.wemet.ngageapp.komime.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.komime.fragment.KomimeFragment;

public class KomimeFragmentPagerAdapter extends FragmentStatePagerAdapter {

    List<Category> listCategory = new ArrayList<>();

    public KomimeFragmentPagerAdapter(FragmentManager fm, List<Category> listCat) {
        super(fm);
        if (listCat != null && listCat.size() > 0) {
            listCategory = listCat;
        }
    }

    @Override
    public Fragment getItem(int position) {
        Category category  =  listCategory.get(position);
        KomimeFragment komimeFragment = new KomimeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("catid", category.getCat_id());
        bundle.putString("catname", category.getCat_name());
        // The first page is always the recents page, whatever category occupies position 0.
        if (position == 0) {
            bundle.putBoolean("isrecent", true);
        }

        komimeFragment.setArguments(bundle);
        return komimeFragment;
    }

    @Override
    public int getCount() {
        return listCategory.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listCategory.get(position).getCat_icon();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
