/*
 * Two lists drive the adapter. items holds every contact given, with its selection flag, and shown
 * is the filtered subset that getCount, getItem and getView read. filter rebuilds shown from items
 * and refreshes the list. A check box click writes the flag back to the item, then recounts
 * selections across all items, not only the shown ones, before telling the listener.
 */
package yw.wemet.ngageapp.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.friends.ContactItem;

/**
 * Contacts to pick for a broadcast list: each row shows the contact's name and number with a check
 * box that selects it. filter narrows the rows shown to those whose name or number contains a
 * text; selections are kept on the items. A context that is a {@link ContactAdapterListener} is
 * told the number of selected contacts after every change.
 */
public class ContactAdapter extends BaseAdapter {

    /**
     * Told the number of selected contacts, as text, whenever a selection changes.
     */
    public interface ContactAdapterListener {
        void changeText(String text);
    }

    private final Context context;
    private final int layout;
    /**
     * The caller's own list, not a copy. Later changes to it reach selectedCount at once, but
     * reach shown only at the next filter.
     */
    private final List<ContactItem> items;
    /**
     * Starts with every item, so an adapter that was never filtered shows all.
     */
    private final List<ContactItem> shown = new ArrayList<>();
    private final ContactAdapterListener listener;

    public ContactAdapter(Context context, int layout, ArrayList<ContactItem> items) {
        this.context = context;
        this.layout = layout;
        this.items = items;
        // Taken from the context once. A context that does not implement the interface never
        // receives counts.
        this.listener = context instanceof ContactAdapterListener ? (ContactAdapterListener) context : null;
        shown.addAll(items);
    }

    /**
     * Shows only the contacts whose name or number contains text (ignoring case); an empty text
     * shows all.
     */
    public void filter(String text) {
        // Trimmed and lowercased once, and the values are lowercased with the same locale. So " An
        // " becomes "an" and matches both "Anna" and "Dan".
        String query = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        for (ContactItem item : items) {
            // Numbers are matched by plain substring too, so "55" matches any number with those
            // digits anywhere in it.
            if (query.isEmpty() || contains(item.getUserName(), query) || contains(item.getNumber(), query)) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String value, String query) {
        return value != null && value.toLowerCase(Locale.getDefault()).contains(query);
    }

    /**
     * All the contacts given, shown or not, with their selections.
     */
    public List<ContactItem> onRetainNonConfigurationInstance() {
        // Returns the adapter's own list, so changing it changes the adapter's data.
        return items;
    }

    /**
     * Counts over items, so a selected contact still counts while the filter hides it.
     */
    int selectedCount() {
        int count = 0;
        for (ContactItem item : items) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public ContactItem getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions index shown, so a contact's id changes whenever the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        final ContactItem item = getItem(position);
        TextView name = row.findViewById(R.id.contact_name);
        TextView number = row.findViewById(R.id.contact_number);
        CheckBox check = row.findViewById(R.id.contact_check);
        String userName = item.getUserName();
        name.setText(userName == null || userName.isEmpty() ? item.getNumber() : userName);
        number.setText(item.getNumber());
        // The change listener is cleared before setChecked, so restoring a recycled row's state
        // fires no callback. Selections are taken only from the clicks below.
        check.setOnCheckedChangeListener(null);
        check.setChecked(item.isSelected());
        // A new listener bound to this item on each getView, replacing the one left from the row's
        // previous item.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state here, because a check box toggles before
                // it calls its click listener.
                item.setSelected(((CheckBox) v).isChecked());
                if (listener != null) {
                    listener.changeText(String.valueOf(selectedCount()));
                }
            }
        });
        return row;
    }
}
