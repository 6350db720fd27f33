/*
 * Builds one DecorationFragment per Category for a ViewPager and hands each page its data through
 * fragment arguments: the category's SVG folder path, type id, name and id. The category list is
 * fixed at construction, and getCount, getItem and getPageTitle all index into that same list. The
 * first page is marked as the recent page. Page titles carry each category's icon path.
 */
package yw.wemet.ngageapp.doodleplus.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.doodleplus.Category;
import yw.wemet.ngageapp.doodleplus.fragment.DecorationFragment;
import yw.wemet.ngageapp.util.FolderDirectories;

/**
 *  Adapter for ViewPager showing decoration items, one page per category
 */
public class DecorationFragmentPagerAdapter extends FragmentStatePagerAdapter {
     /**
      * Starts as an empty list, so getCount returns 0 when the constructor gets a null or empty
      * list.
      */
     List<Category> listCategory= new ArrayList<Category>();
     public DecorationFragmentPagerAdapter(FragmentManager fm,List<Category> listCategory) {
        super(fm);
        if (listCategory != null && listCategory.size() > 0)
            this.listCategory = listCategory;
    }
    @Override
    public Fragment getItem(int i) {
        DecorationFragment fragment = new DecorationFragment();
        Bundle args = new Bundle();
        Category category=listCategory.get(i);
        // The path is the SVG structure folder, then the type id, then the category name; for
        // example, type id 3 and name Hats give <svgfolder>/3/Hats.
        String filePath = FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE()+"/"+category.getCategory_type_id()+"/"+category.getCategory_name();
        args.putString("filepath",filePath );
        args.putString("typeid",category.getCategory_type_id() );
        args.putString("catname",category.getCategory_name() );
        args.putString("catid",category.getCategory_id() );
        // Only position 0 gets isrecent; the other pages leave the key unset.
        if(i==0){
            args.putBoolean("isrecent",true);
        }
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getCount() {
        return listCategory.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listCategory.get(position).getCategory_icon_path();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop every page on notifyDataSetChanged and rebuild it
        // through getItem.
        return POSITION_NONE;
    }
}
