/*
 * Grid adapter over the file names in the asset folder theme, which the constructor reads once.
 * Each cell is a 100 by 100 center-cropped ImageView showing a thumbnail of that asset.
 */
package yw.wemet.ngageapp.options;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;

import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class WallPapAdapter extends BaseAdapter {
    private Context mContext;
    private String[] files;


    public WallPapAdapter(Context c) {
        mContext = c;
        loadDataFromAsset("theme");


    }

    /**
     * The count and the items come straight from the names array the constructor loads.
     */
    public int getCount() {
        Log.e("count", "" + files.length);
        return files.length;
    }

    public Object getItem(int position) {
        return files[position];
    }

    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on each call; convertView is not reused.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new AbsListView.LayoutParams(100, 100));
        // If the thumbnail call throws, the cell is returned without an image.
        try {
            imageView.setImageBitmap(UtilFunctions.getThumbNailBitmap(mContext, "theme", files[position], 150));
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return imageView;
    }

    private void loadDataFromAsset(String asset) {
        try {
            String[] names = mContext.getAssets().list(asset);
            files = names;
            for (String fileName : names) {
                System.out.println("Filename = " + fileName);
            }
        } catch (IOException e) {

        }
    }

}
