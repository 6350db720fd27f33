/*
 * Fills each profile member row with a display name and shows the role view only for admins.
 * displayName is also used by BlockMemberAdapter, so both lists name members the same way.
 */
package yw.wemet.ngageapp.threadClass;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.groupChat.GroupChatThread;

/**
 * The members of a thread on its profile screen: name, and a mark for the admin.
 */
public class ProfileMemberAdapter extends ArrayAdapter<GroupChatThread> {

    private final Activity activity;
    private final int layoutId;

    /**
     * @param fragment the fragment showing the list, or null when an activity shows it
     */
    public ProfileMemberAdapter(Activity activity, int layoutId, List<GroupChatThread> members, Fragment fragment) {
        super(activity, layoutId, members);
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every view it holds is set again below.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(layoutId, parent, false);
        GroupChatThread member = getItem(position);
        ((TextView) row.findViewById(R.id.txtMemberName)).setText(displayName(member));
        // Both cases are set on each bind so that a recycled admin row loses its mark; GONE also
        // frees the view's space.
        row.findViewById(R.id.txtMemberRole).setVisibility(member.isAdmin() ? View.VISIBLE : View.GONE);
        return row;
    }

    /**
     * @return the member's name, or the user part of its JID when it has none
     */
    static String displayName(GroupChatThread member) {
        String name = member.getUserName();
        if (name != null && !name.isEmpty()) {
            return name;
        }
        String jid = member.getUser_jids();
        // Everything before the first '@' is kept, so "user42@host" gives "user42"; a JID without
        // '@' is returned whole.
        return jid == null ? "" : jid.split("@")[0];
    }
}
