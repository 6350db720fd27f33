/*
 * Array adapter for member rows. It binds the name and number and stores the member on the row, so
 * one shared click listener can tell which member was tapped by reading the view's tag.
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
 * The members of a broadcast list: each row shows the member's name (or number when it has none)
 * and number. A row click goes to onRowClick when one is given, with the member as the view's tag.
 */
public class BroadcastMemberAdapter extends ArrayAdapter<BroadcastGroup> {

    private final int layout;
    /**
     * May be null; then this adapter gives rows no click listener.
     */
    private final View.OnClickListener onRowClick;

    public BroadcastMemberAdapter(Context context, int layout, List<BroadcastGroup> members,
                                  View.OnClickListener onRowClick) {
        super(context, layout, members);
        this.layout = layout;
        this.onRowClick = onRowClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        BroadcastGroup member = getItem(position);
        String name = member.getName();
        ((TextView) row.findViewById(R.id.member_name)).setText(name == null || name.isEmpty() ? member.getNumber() : name);
        ((TextView) row.findViewById(R.id.member_number)).setText(member.getNumber());
        // Set on every bind, so a recycled row's tag always holds its current member.
        row.setTag(member);
        if (onRowClick != null) {
            // The same listener goes on every row and tells rows apart only through the tag.
            row.setOnClickListener(onRowClick);
        }
        return row;
    }
}
