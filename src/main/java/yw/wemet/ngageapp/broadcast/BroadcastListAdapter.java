/*
 * Array adapter that binds each BroadcastGroup to a row inflated from the given layout, reusing
 * recycled rows.
 */
package yw.wemet.ngageapp.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import yw.wemet.ngageapp.R;

/**
 * The broadcast lists: each row shows the list's name (the name it was created with when known)
 * and its number of members.
 */
public class BroadcastListAdapter extends ArrayAdapter<BroadcastGroup> {

    /**
     * Kept here because ArrayAdapter does not expose its own resource id to a getView override.
     */
    private final int layout;

    public BroadcastListAdapter(Context context, int layout, List<BroadcastGroup> lists) {
        super(context, layout, lists);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Both text fields are set again below, so nothing from
        // its previous item stays visible.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        BroadcastGroup group = getItem(position);
        // A non-null groupname2 wins even when it is empty, so "" shows a blank name and not
        // groupname.
        String name = group.getGroupname2() != null ? group.getGroupname2() : group.getGroupname();
        ((TextView) row.findViewById(R.id.broadcast_name)).setText(name);
        ((TextView) row.findViewById(R.id.broadcast_count)).setText(String.valueOf(group.getCount()));
        return row;
    }
}
