/*
 * Builds one StickerGreetingFragment per Subcat for the sticker or greeting ViewPager. The
 * isGreeting flag chosen at construction decides which base folder every page uses. Each page gets
 * its subcategory folder, name and the greeting flag as arguments. Position 0 is flagged as
 * recent. Page titles are the subcategory icon paths.
 */
package yw.wemet.ngageapp.doodleplus.adapter;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.chats.fragment.StickerGreetingFragment;
import yw.wemet.ngageapp.model.Subcat;
import yw.wemet.ngageapp.util.FolderDirectories;

/**
 *  Adapter for ViewPager in Greeting and Sticker
 */
public class StickerGreetingFragmentPagerAdapter extends FragmentStatePagerAdapter {

    String typeId=null;
    /**
     * Stays empty when the constructor gets null or an empty list, so getCount returns 0.
     */
    List<Subcat> listSubcat = new ArrayList<Subcat>();
    Dialog dialog=null;
    /**
     * Stored as a Boolean object but always set from the primitive argument in the constructor, so
     * it is never null when getItem unboxes it.
     */
    Boolean isGreeting =null;
    public StickerGreetingFragmentPagerAdapter(FragmentManager fm ,List<Subcat> listSubcat,boolean isGreeting) {
        super(fm);
        if(listSubcat!=null && listSubcat.size()>0)
            this.listSubcat = listSubcat;
        this.dialog=dialog;
        this.isGreeting=isGreeting;
    }

    @Override
    public Fragment getItem(int i) {

        Subcat sub = listSubcat.get(i);
        StickerGreetingFragment greetingFragment=new StickerGreetingFragment();
        Bundle args = new Bundle();
        // The sticker folder is the default and is replaced by the greetings folder only when
        // isGreeting is true.
        String folderpath=FolderDirectories.get_NGAGE_FOLDER_STICKER();
        if(isGreeting)
            folderpath=FolderDirectories.get_NGAGE_FOLDER_GREETINGS();

        // The page folder is the base folder plus the subcategory id, joined with the platform
        // separator.
        args.putString("folderpath",folderpath+File.separator+sub.getSubcat_id());
        if(i==0){
            args.putBoolean("isrecent",true);
        }

        args.putString("catname",sub.getSubcat_nme());
        // The flag goes into the arguments so the fragment knows which kind of content it shows.
        args.putBoolean("isGreeting",isGreeting);
        greetingFragment.setArguments(args);
        return greetingFragment;
    }

    @Override
    public int getCount() {
        return listSubcat.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listSubcat.get(position).getSubcat_icon_path();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page rebuild after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
