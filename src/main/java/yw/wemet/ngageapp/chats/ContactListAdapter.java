/*
 * Adds nothing to the broadcast ContactAdapter. The constructor forwards the context, row layout
 * and items unchanged, so every behaviour comes from the superclass.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;

import java.util.ArrayList;

import yw.wemet.ngageapp.broadcast.ContactAdapter;
import yw.wemet.ngageapp.friends.ContactItem;

/**
 * Contacts to invite to a conference call: the broadcast contact picker's rows, check boxes and
 * filter.
 */
public class ContactListAdapter extends ContactAdapter {

    public ContactListAdapter(Context context, int layout, ArrayList<ContactItem> items) {
        super(context, layout, items);
    }
}
