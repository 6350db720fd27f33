/*
 * Shows a contact's details one per row and keeps the picked rows in the static hmContact map,
 * keyed by row position, where other code can read them once the user is done. A tap on a row
 * toggles its entry and resets its alpha: full opacity when picked, half when not. The map is
 * static and replaced in the constructor, so only the latest adapter's picks survive.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import yw.wemet.ngageapp.R;

/**
 * The details of a contact card about to be sent (phones, e-mails, ...): tapping a row picks it
 * or lets it go again. hmContact holds the picked details by row; a new adapter starts with none.
 */
public class ContactAdapter extends BaseAdapter {

    public static HashMap<Integer, ContactData> hmContact = new HashMap<Integer, ContactData>();

    private final Context context;
    private final ArrayList<ContactData> details;

    public ContactAdapter(Context context, ArrayList<ContactData> details) {
        this.context = context;
        this.details = details;
        hmContact = new HashMap<Integer, ContactData>();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public ContactData getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Its text, alpha and click listener are all set again
        // below on every bind, so it never keeps the state of the position it showed before.
        final View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.contact_show, parent, false);
        TextView detail = (TextView) row.findViewById(R.id.send_contact_contactHomeName);
        detail.setText(getItem(position).getValue());
        row.setAlpha(hmContact.containsKey(position) ? 1f : 0.5f);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hmContact.containsKey(position)) {
                    hmContact.remove(position);
                } else {
                    hmContact.put(position, getItem(position));
                }
                row.setAlpha(hmContact.containsKey(position) ? 1f : 0.5f);
            }
        });
        return row;
    }
}
