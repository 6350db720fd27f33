/*
 * Binds Item objects to list rows. Each row layout is inflated once and then reused, and is filled
 * with the item's name, info and date texts plus an icon looked up by name at run time.
 */
package yw.wemet.ngageapp.FileExplorer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import yw.wemet.ngageapp.R;

public class FileArrayAdapter extends ArrayAdapter<Item> {

    private Context context;
    private int layoutResource;
    /**
     * The same list is handed to the superclass, so getItem and getView read the entries the
     * ArrayAdapter holds.
     */
    private List<Item> items;

    public FileArrayAdapter(Context context, int layoutResource, List<Item> objects) {
        super(context, layoutResource, objects);
        this.context = context;
        this.layoutResource = layoutResource;
        this.items = objects;
    }




    public Item getItem(int position) {
        return this.items.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
       // A recycled convertView skips inflation, and its fields are overwritten below.
       if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(layoutResource, null);
        }

        final Item item = items.get(position);
        if (item != null) {
            TextView nameTxt = view.findViewById(R.id.TextView01);
            TextView infoTxt = view.findViewById(R.id.TextView02);
            TextView dateTxt = view.findViewById(R.id.TextViewDate);
            ImageView filedIcon = view.findViewById(R.id.fd_Icon1);
            String drawable = "drawable/" + item.getImage();

            // The icon is resolved by name in the app package, so an image value of "file_icon"
            // maps to the drawable resource with that name.
            int resourceId = context.getResources().getIdentifier(drawable, null, context.getPackageName());
            filedIcon.setImageDrawable(context.getResources().getDrawable(resourceId));

            // Text views are null-checked, so layouts that lack one of these fields still bind.
            if (nameTxt != null)
                nameTxt.setText(item.getName());
            if (infoTxt != null)
                infoTxt.setText(item.getData());
            if (dateTxt != null)
                dateTxt.setText(item.getDate());

        }
        return view;
    }


}
