/*
 * Each page builds one adapter and passes itself as OnTargetClick. Picking is fixed at
 * construction, so a page is either tick-to-select or tap-to-forward for its whole lifetime. Ticks
 * live only in the picked set, not in the rows, because rows are recycled.
 */
package yw.wemet.ngageapp.forwardSection;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.friends.ContactInfo;

/**
 * The rows of one page of the forward screen: each target's name and number. With picking on
 * (a video call invitation) each row has a check box and picked() lists the ticked targets;
 * otherwise a tap hands the target to the page's listener.
 */
public class ForwardTargetAdapter extends AbstractForwardAdapter<ContactInfo> {

    /** Hears a tap on a target. */
    public interface OnTargetClick {
        void onTarget(ContactInfo target);
    }

    private final Activity activity;
    private final boolean picking;
    private final OnTargetClick listener;
    /**
     * Insertion-ordered set: ticking the same target again keeps its first place, and picked()
     * reports targets in tick order.
     */
    private final Set<ContactInfo> picked = new LinkedHashSet<ContactInfo>();

    public ForwardTargetAdapter(Activity activity, List<ContactInfo> targets, boolean picking, OnTargetClick listener) {
        super(targets);
        this.activity = activity;
        this.picking = picking;
        this.listener = listener;
    }

    /**
     * @return the ticked targets, in the order they were ticked
     */
    public List<ContactInfo> picked() {
        // Returns a copy, so callers cannot change the ticked set through it.
        return new ArrayList<ContactInfo>(picked);
    }

    @Override
    public View getRowView(int i, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous target's text, tick and listeners, so all of
        // them are reset below.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.n_row_broadcast_contacts, parent, false);
        final ContactInfo target = forwardList.get(i);
        String name = target.getUserName();
        ((TextView) row.findViewById(R.id.contact_name)).setText(name == null || name.isEmpty() ? target.getNumber() : name);
        ((TextView) row.findViewById(R.id.contact_number)).setText(target.getNumber());
        CheckBox check = (CheckBox) row.findViewById(R.id.contact_check);
        check.setVisibility(picking ? View.VISIBLE : View.GONE);
        check.setOnClickListener(null);
        // Restores this target's tick from the set, not from the recycled view.
        check.setChecked(picked.contains(target));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    picked.add(target);
                } else {
                    picked.remove(target);
                }
            }
        });
        // With picking on, tapping the row does nothing; only the check box changes the selection.
        row.setOnClickListener(picking ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTarget(target);
            }
        });
        return row;
    }

    /**
     * The targets whose name or number contains s, ignoring case.
     */
    @Override
    public List<ContactInfo> filterList(String s, List<ContactInfo> list) {
        // Example: " Ann " becomes "ann" and matches the names "Joanne" and "ANNA"; a blank query
        // matches every target with a non-null name or number.
        String query = s.trim().toLowerCase(Locale.getDefault());
        List<ContactInfo> result = new ArrayList<ContactInfo>();
        for (ContactInfo target : list) {
            if (contains(target.getUserName(), query) || contains(target.getNumber(), query)) {
                result.add(target);
            }
        }
        return result;
    }

    private static boolean contains(String value, String query) {
        // A null name or number never matches.
        return value != null && value.toLowerCase(Locale.getDefault()).contains(query);
    }
}
