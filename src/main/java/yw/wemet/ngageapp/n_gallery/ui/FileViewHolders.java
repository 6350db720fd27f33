/*
 * Holds the child views of one gallery cell so the adapter can fill them without repeated lookups.
 * The constructor resolves each child view once by id and registers the holder as the cell's click
 * listener, but its onClick body is empty, so a tap on the whole cell does nothing here.
 * findViewById returns null for any id missing from the inflated layout, so a binder must
 * null-check fields whose views a layout may lack.
 */
package yw.wemet.ngageapp.n_gallery.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import yw.wemet.ngageapp.R;

public class FileViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The public fields let the adapter bind text and images directly. Each is set once in the
     * constructor and then reused as RecyclerView recycles the holder.
     */
    public TextView countryName,Filename,txtmore,txtmore2;
    public ImageView countryPhoto,synchronizingFileIndicator,thumbnail,sharedIcon,localFileIndicator;
    public FrameLayout folder_container;
    public ImageView favoriteIcon;
    public LinearLayout ListItemLayout;
    public RelativeLayout morebtn,parent;

    public FileViewHolders(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        parent=(RelativeLayout) itemView.findViewById(R.id.parent);
        countryName = (TextView)itemView.findViewById(R.id.country_name);
        countryPhoto = (ImageView)itemView.findViewById(R.id.country_photo);

        synchronizingFileIndicator = (ImageView) itemView.findViewById(R.id.synchronizingFileIndicator);
        ListItemLayout=(LinearLayout)itemView.findViewById(R.id.ListItemLayout);
        Filename=(TextView)itemView.findViewById(R.id.Filename);
        thumbnail=(ImageView)itemView.findViewById(R.id.thumbnail);
        sharedIcon=(ImageView)itemView.findViewById(R.id.sharedIcon);
        txtmore=(TextView)itemView.findViewById(R.id.txtmore);
        txtmore2=(TextView)itemView.findViewById(R.id.txtmore2);
        morebtn=(RelativeLayout)itemView.findViewById(R.id.morebtn);
        favoriteIcon = (ImageView) itemView.findViewById(R.id.favoriteIcon);
        localFileIndicator = (ImageView) itemView.findViewById(R.id.localFileIndicator);

        folder_container = (FrameLayout)itemView.findViewById(R.id.folder_container);
    }
    @Override
    public void onClick(View view) {
    }
}
