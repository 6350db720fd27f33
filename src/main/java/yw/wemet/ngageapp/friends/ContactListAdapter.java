/*
 * Lists contacts and narrows them by search text. getView binds name and number and opens
 * MessageActivity on tap through chatIntent. getFilter runs matching over allContacts and replaces
 * the shown items with the result. The adapter and allContacts each hold their own copy of the
 * caller's list, so every filter starts from the full list, not from the last filtered view.
 */
package yw.wemet.ngageapp.friends;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.MessageActivity;

/**
 * The friends list of the "new chat" and "new call" pickers: one row per contact with name and
 * number, filtered by the search text (name or number containing it), and a tap opens the
 * conversation with that contact.
 */
public class ContactListAdapter extends ArrayAdapter<ContactInfo> {
    private final Activity activity;
    private final int resource;
    /**
     * Unfiltered snapshot taken at construction; filtering only reads it, so clearing the shown
     * items never loses a contact.
     */
    private final List<ContactInfo> allContacts;
    private final boolean fromCall;
    private Filter filter;

    public ContactListAdapter(Activity activity, int resource, List<ContactInfo> contacts) {
        this(activity, resource, contacts, false);
    }

    /**
     * @param fromCall the picker was opened from the call log; the chat is told so
     */
    public ContactListAdapter(Activity activity, int resource, List<ContactInfo> contacts, boolean fromCall) {
        // A separate copy goes to ArrayAdapter because publishResults clears and refills it;
        // sharing one list with allContacts would empty the source on the first filter.
        super(activity, resource, new ArrayList<ContactInfo>(contacts));
        this.activity = activity;
        this.resource = resource;
        this.allContacts = new ArrayList<ContactInfo>(contacts);
        this.fromCall = fromCall;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; the texts and the click listener are set again
        // below, so a reused row never keeps the previous contact.
        View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(resource, parent, false);
        final ContactInfo contact = getItem(position);
        ((TextView) row.findViewById(R.id.contact_row_name)).setText(contact.getUserName());
        ((TextView) row.findViewById(R.id.contact_row_number)).setText(contact.getNumber());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(chatIntent(contact));
            }
        });
        return row;
    }

    /**
     * The conversation with the contact, as MessageActivity expects it.
     */
    Intent chatIntent(ContactInfo contact) {
        Intent intent = new Intent(activity, MessageActivity.class);
        intent.putExtra("jid", contact.getJid());
        intent.putExtra("chat_name", contact.getUserName());
        intent.putExtra("frnd_userid", contact.getUserid());
        intent.putExtra("avatar", contact.getPicUrl());
        intent.putExtra("public_status", contact.getPrivate_token());
        // False whenever the three-argument constructor was used.
        intent.putExtra("fromCallLog", fromCall);
        intent.putExtra("toMessage", true);
        return intent;
    }

    @Override
    public Filter getFilter() {
        // Built once and kept, so repeated getFilter calls share one Filter instance.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs on Filter's worker thread; it only reads allContacts and returns a new
                    // list, leaving the shown items alone.
                    List<ContactInfo> matches = matching(allContacts, constraint);
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Back on the UI thread: replace the shown items with the matches and redraw.
                    clear();
                    addAll((List<ContactInfo>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    /**
     * The contacts whose name or number contains the text, ignoring case; all for empty text.
     */
    static List<ContactInfo> matching(List<ContactInfo> contacts, CharSequence constraint) {
        List<ContactInfo> matches = new ArrayList<ContactInfo>();
        // Null, empty or blank text becomes "", which keeps every contact; for example "  Ann "
        // becomes "ann".
        String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        for (ContactInfo contact : contacts) {
            String name = contact.getUserName() == null ? "" : contact.getUserName().toLowerCase(Locale.ROOT);
            // Numbers are compared as stored, with no lower-casing or removal of spaces, so "555"
            // matches "+1 555 0100" but "5550100" does not.
            String number = contact.getNumber() == null ? "" : contact.getNumber();
            if (text.isEmpty() || name.contains(text) || number.contains(text)) {
                matches.add(contact);
            }
        }
        return matches;
    }
}
