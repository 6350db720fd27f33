/*
 * Supplies one CollageFragment page per category to a state-saving fragment pager, passing each
 * page its category id and name as arguments and marking only the first page as recent; pages are
 * rebuilt whenever the data set changes.
 */
package yw.wemet.ngageapp.collage.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.collage.CollageFragment;
import yw.wemet.ngageapp.collage.model.Category;

public class CollageFragmentPagerAdapter extends FragmentStatePagerAdapter {
	
	List<Category> listCategory=new ArrayList<Category>();

	public CollageFragmentPagerAdapter(FragmentManager fm,List<Category> listcategory) {
		super(fm);
		// A null or empty list leaves the default empty list in place, so getCount returns 0
		// instead of throwing.
		if(listcategory!=null && listcategory.size() >0)
		 listCategory=listcategory;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return listCategory.get(position).getCat_icon();
	}
	@Override
    public Fragment getItem(int position) {
		Category category=listCategory.get(position);
		CollageFragment fragment=new CollageFragment();
		Bundle bundle=new  Bundle();
		bundle.putString("catid", category.getCat_id());
		bundle.putString("catname", category.getCat_name());
		if(position==0)
		{
			bundle.putBoolean("isrecent", true);
		}
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public int getCount() {
		return listCategory.size();
	}
	


	/**
	 * POSITION_NONE makes the pager recreate every page on notifyDataSetChanged.
	 */
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
