/*
 * Adds nothing of its own. Rows, ticking and filtering all come from the broadcast ContactAdapter,
 * and the constructor only passes its arguments up. TextChangeListener adds no methods to
 * ContactAdapterListener; it gives group screens their own name for the same callback.
 */
package yw.wemet.ngageapp.groupChat;

import android.content.Context;

import java.util.ArrayList;

import yw.wemet.ngageapp.broadcast.ContactAdapter;
import yw.wemet.ngageapp.friends.ContactItem;

/**
 * Contacts to pick for a new group: the broadcast contact picker's rows, check boxes and filter.
 * A screen that is a {@link TextChangeListener} hears the number of contacts picked.
 */
public class ContactSelectAdapter extends ContactAdapter {

    /** Told the number of picked contacts, as text, whenever a pick changes. */
    public interface TextChangeListener extends ContactAdapterListener {
    }

    public ContactSelectAdapter(Context context, int layout, ArrayList<ContactItem> items) {
        super(context, layout, items);
    }
}
