/*
 * Adds no behaviour of its own. Rows, filtering and selection counting all come from
 * ContactAdapter, and the context receives the counts if it implements ContactAdapterListener.
 */
package yw.wemet.ngageapp.broadcast;

import android.content.Context;

import java.util.ArrayList;

import yw.wemet.ngageapp.friends.ContactItem;

/**
 * Contacts to add to an existing broadcast list: the same selectable, filterable rows as
 * {@link ContactAdapter}.
 */
public class BroadcastContactAdapter extends ContactAdapter {

    public BroadcastContactAdapter(Context context, int layout, ArrayList<ContactItem> items) {
        super(context, layout, items);
    }
}
