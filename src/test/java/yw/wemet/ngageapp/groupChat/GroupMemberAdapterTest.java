/*
 * Builds a GroupMemberAdapter over two members inside a Robolectric activity and records every
 * total that the adapter passes to its Counter callback. It then inflates both rows and checks two
 * things: the last total reported, and which row shows the role label.
 */
package yw.wemet.ngageapp.groupChat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.R;

/**
 * The member list of a group profile: each refresh tells the screen the member total, and only
 * the owner's row carries the owner mark.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberAdapterTest {

    @Test
    public void refreshReportsTheTotalAndMarksTheOwner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<GroupRecentChat> members = new ArrayList<GroupRecentChat>();
        // Both members name "ann" as owner. The first member's xmpp id carries a "/res" resource,
        // yet the test still expects row 0 to be marked as the owner's row and row 1 not.
        members.add(member("ann@chat/res", "555", "ann"));
        members.add(member("bob@chat", "666", "ann"));
        // Final so the anonymous Counter can append to it. Every value is kept, and only the last
        // one is checked, because earlier calls may report other totals.
        final List<String> totals = new ArrayList<String>();
        GroupMemberAdapter adapter = new GroupMemberAdapter(activity, R.layout.new_grp_profile_member, members, null,
                "g@conference", new GroupMemberAdapter.Counter() {
                    @Override
                    public void updateCounter(String total) {
                        totals.add(total);
                    }
                });

        // A refresh with two members should report the total as the string "2", not the number 2.
        adapter.notifyDataSetChanged();
        // The parent is passed so each row is inflated with layout params. A null convertView
        // makes getView inflate a fresh row for each position.
        FrameLayout parent = new FrameLayout(activity);
        View owner = adapter.getView(0, null, parent);
        View other = adapter.getView(1, null, parent);

        assertEquals("2", totals.get(totals.size() - 1));
        assertEquals(View.VISIBLE, owner.findViewById(R.id.txtMemberRole).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.txtMemberRole).getVisibility());
    }

    private static GroupRecentChat member(String xmpp, String number, String owner) {
        GroupRecentChat member = new GroupRecentChat();
        member.setXmpp(xmpp);
        member.setMobile_no(number);
        member.setOwner(owner);
        return member;
    }
}
