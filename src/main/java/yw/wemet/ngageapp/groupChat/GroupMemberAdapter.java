/*
 * Binds group members to rows and keeps the member count in step. Every notifyDataSetChanged also
 * pushes getCount() to the Counter as text, including the calls that ArrayAdapter's add, remove
 * and clear make. The members list is used by ArrayAdapter directly, so changes to it show after
 * notifyDataSetChanged.
 */
package yw.wemet.ngageapp.groupChat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.R;

/**
 * The members of a group on its profile screens, one row each with the member's number and a
 * mark for the owner. Each refresh tells the screen's counter how many members there are.
 */
public class GroupMemberAdapter extends ArrayAdapter<GroupRecentChat> {

    /** Shows the member total on the profile screen. */
    public interface Counter {
        void updateCounter(String total);
    }

    private final Activity activity;
    private final int layoutId;
    private final String groupXmpp;
    private final Counter counter;

    /**
     * @param fragment the fragment showing the list, or null when an activity shows it
     */
    public GroupMemberAdapter(Activity activity, int layoutId, List<GroupRecentChat> members, Fragment fragment,
                              String groupXmpp, Counter counter) {
        super(activity, layoutId, members);
        this.activity = activity;
        this.layoutId = layoutId;
        this.groupXmpp = groupXmpp;
        this.counter = counter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Counter may be null, in which case the total is not shown; otherwise three members give
        // "3".
        if (counter != null) {
            counter.updateCounter(String.valueOf(getCount()));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(layoutId, parent, false);
        GroupRecentChat member = getItem(position);
        TextView name = (TextView) row.findViewById(R.id.txtMemberName);
        TextView role = (TextView) row.findViewById(R.id.txtMemberRole);
        String number = member.getMobile_no();
        String xmpp = member.getXmpp();
        // The mobile number comes first; when it is null or empty, the user part of the XMPP id is
        // used ("u42@host" gives "u42"), or "" when both are missing.
        name.setText(number != null && !number.isEmpty() ? number : xmpp == null ? "" : xmpp.split("@")[0]);
        // Only the parts before '@' are compared, ignoring case, so "U42@a" and "u42@b" count as
        // the owner; a null xmpp or owner means not the owner.
        boolean owner = xmpp != null && member.getOwner() != null
                && xmpp.split("@")[0].equalsIgnoreCase(member.getOwner().split("@")[0]);
        // Set on every bind because rows are reused; GONE makes a non-owner's row take no space
        // for the mark.
        role.setVisibility(owner ? View.VISIBLE : View.GONE);
        return row;
    }
}
