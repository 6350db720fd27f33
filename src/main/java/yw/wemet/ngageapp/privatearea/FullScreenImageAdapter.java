/*
 * Supplies ViewPager pages, one per GalleryImage in the list, each inflated from
 * layout_fullscreen_image and holding a TouchImageView. instantiateItem adds the inflated root to
 * the pager and returns it as the page key. isViewFromObject compares that key by identity, and
 * destroyItem removes it.
 */
package yw.wemet.ngageapp.privatearea;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.R;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private List<GalleryImage> _imagePaths;
    private LayoutInflater inflater;
    private String type;


    // constructor
    public FullScreenImageAdapter(Activity activity,
            ArrayList<GalleryImage> imagePaths) {
        this._activity = activity;
        this._imagePaths = imagePaths;
    
    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root itself, so this is a reference check; the cast
        // requires that root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imgDisplay;
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, so that addView below attaches it exactly once.
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
                container, false);
        imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
       
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Clears any bitmap so the page starts out empty.
        imgDisplay.setImageBitmap(null);
		
        ((ViewPager) container).addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

}
