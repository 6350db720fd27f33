/*
 * Holds the views of one gallery cell, looked up by id once when the holder is built, so binding
 * code can reuse them instead of searching the item view each time. Only frameLayout is public,
 * and the other fields are reachable within this package.
 */
package yw.wemet.ngageapp.NgageGallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.options.MyCheckBox;

public class GalleryViewHolders extends RecyclerView.ViewHolder
{
    MyCheckBox myCheckBox;
    ImageView imageview,playIcon;
    TextView folderName,imageText;
    RelativeLayout relativeLayout;
    public FrameLayout frameLayout;
    public GalleryViewHolders(View view)
    {
        super(view);
        myCheckBox=(MyCheckBox)view.findViewById(R.id.chkimage);
        imageview=(ImageView)view.findViewById(R.id.image);
        playIcon=(ImageView)view.findViewById(R.id.imvVideoPlay);
        folderName=(TextView)view.findViewById(R.id.folderName);
        imageText=(TextView)view.findViewById(R.id.imageText);
        // findViewById is generic here, so these two lookups need no cast.
        relativeLayout=view.findViewById(R.id.imageRelativeLayout);
        frameLayout=view.findViewById(R.id.frameLayout);
    }
}
