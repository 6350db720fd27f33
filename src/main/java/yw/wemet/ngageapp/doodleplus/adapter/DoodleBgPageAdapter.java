/*
 * Creates one DoodleCanvas fragment per CanvasInfo for the canvas ViewPager. Each page's arguments
 * hold its background folder, subcategory id, name and page index. The list is fixed at
 * construction, and getCount, getItem and getPageTitle read the same list. Position 0 is flagged
 * as the recent page.
 */
package yw.wemet.ngageapp.doodleplus.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.doodleplus.CanvasFragmentActivity;
import yw.wemet.ngageapp.doodleplus.CanvasInfo;
import yw.wemet.ngageapp.doodleplus.fragment.DoodleCanvas;
import yw.wemet.ngageapp.util.FolderDirectories;

/**
 *  Adapter for the DoodlePlus canvas ViewPager
 */
public class DoodleBgPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Stays empty when the constructor gets null or an empty list, so the pager then shows no
     * pages.
     */
    private List<CanvasInfo> listCanvasInfo = new ArrayList<CanvasInfo>();

    public DoodleBgPageAdapter(FragmentManager fm,List<CanvasInfo> listCanvasInfo) {
        super(fm);
        if (listCanvasInfo != null && listCanvasInfo.size() > 0)
            this.listCanvasInfo = listCanvasInfo;
    }

    @Override
    public int getCount() {
        return listCanvasInfo.size();
    }

    @Override
    public Fragment getItem(int position) {
        CanvasInfo canvasInfo = listCanvasInfo.get(position);
        DoodleCanvas canvas = new DoodleCanvas();
        Bundle args = new Bundle(1);
        // The background folder is the DoodlePlus folder plus the subcategory id; for example, id
        // 12 gives <doodlefolder>/12.
        args.putString(CanvasFragmentActivity.BG, FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS()+"/"+canvasInfo.getSubcat_id());
        args.putString(CanvasFragmentActivity.LISTITEM, canvasInfo.getSubcat_id());
        args.putString("catname", canvasInfo.getName());
        // Gives each canvas its own page position so it can tell which page it is.
        args.putInt(CanvasFragmentActivity.INDEX_CANVAS, position);
        if(position==0){
            args.putBoolean("isrecent", true);
        }
        canvas.setArguments(args);
        return canvas;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The guard returns null only for an empty list; a non-empty list still needs a position
        // within its range.
        if(listCanvasInfo.size()>0)
        return listCanvasInfo.get(position).getImage();
        else
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE forces every page to be recreated after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
