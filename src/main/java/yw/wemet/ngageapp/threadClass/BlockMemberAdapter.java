/*
 * Binds each group member to a row with a name and a check box, and keeps the marked members in
 * the public members list, which the screen reads once the user is done. A member is found in that
 * list by its JID, compared without regard to case, so ticks survive row recycling and scrolling.
 */
package yw.wemet.ngageapp.threadClass;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.groupChat.GroupChatThread;

/**
 * The members of a group thread with a check box each: members holds the ones the user marked to
 * block, in the order they were marked.
 */
public class BlockMemberAdapter extends ArrayAdapter<GroupChatThread> {

    public List<ThreadMemberInfo> members = new ArrayList<ThreadMemberInfo>();

    private final Activity activity;
    private final int layoutId;
    private final String groupId;

    /**
     * @param fragment the fragment showing the list, or null when an activity shows it
     */
    public BlockMemberAdapter(Activity activity, int layoutId, List<GroupChatThread> threadMembers, Fragment fragment,
                              String groupId) {
        super(activity, layoutId, threadMembers);
        this.activity = activity;
        this.layoutId = layoutId;
        this.groupId = groupId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(layoutId, parent, false);
        final GroupChatThread member = getItem(position);
        ((TextView) row.findViewById(R.id.txtMemberName)).setText(ProfileMemberAdapter.displayName(member));
        CheckBox check = (CheckBox) row.findViewById(R.id.chkBlockMember);
        check.setOnClickListener(null);
        // The tick is rebuilt from members on every bind, so a recycled row never shows the
        // previous member's state.
        check.setChecked(indexOf(member.getUser_jids()) >= 0);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up again at click time, because clicks on other rows may
                // have shifted the list since this row was bound.
                int index = indexOf(member.getUser_jids());
                if (((CheckBox) v).isChecked()) {
                    // Adding only when the member is absent keeps it from being listed twice.
                    if (index < 0) {
                        members.add(new ThreadMemberInfo(member.getUser_jids(), member.getUserName(), groupId));
                    }
                } else if (index >= 0) {
                    members.remove(index);
                }
            }
        });
        return row;
    }

    /**
     * A linear scan that returns -1 when no entry matches; entries without a JID never match.
     */
    private int indexOf(String userJid) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getUserJid() != null && members.get(i).getUserJid().equalsIgnoreCase(userJid)) {
                return i;
            }
        }
        return -1;
    }
}
