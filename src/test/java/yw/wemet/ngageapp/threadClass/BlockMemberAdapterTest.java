/*
 * Builds a BlockMemberAdapter over two group members inside a plain Robolectric activity, and
 * toggles their check boxes through views from getView. The state checked is the adapter's public
 * members list. After the first box is ticked, the second ticked and the first unticked, the list
 * must hold only the second member, stamped with the group id given to the constructor.
 */
package yw.wemet.ngageapp.threadClass;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.groupChat.GroupChatThread;

/**
 * The block list of a group thread: ticking members puts them on it, with the group, and
 * unticking takes them off.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockMemberAdapterTest {

    @Test
    public void tickedMembersFormTheBlockList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<GroupChatThread> members = new ArrayList<GroupChatThread>();
        members.add(member("ann@chat", "Ann"));
        members.add(member("bob@chat", "Bob"));
        // The fourth argument is null. The fifth, "g7", is the group id the test expects to be
        // copied onto each member added to the list.
        BlockMemberAdapter adapter = new BlockMemberAdapter(activity, R.layout.grp_member_block_layout, members, null, "g7");
        FrameLayout parent = new FrameLayout(activity);
        CheckBox ann = (CheckBox) adapter.getView(0, null, parent).findViewById(R.id.chkBlockMember);
        CheckBox bob = (CheckBox) adapter.getView(1, null, parent).findViewById(R.id.chkBlockMember);

        // Click order matters: the first member is ticked then unticked, the second ticked once,
        // so only the second remains.
        ann.performClick();
        bob.performClick();
        ann.performClick();

        assertEquals(1, adapter.members.size());
        assertEquals("bob@chat", adapter.members.get(0).getUserJid());
        assertEquals("g7", adapter.members.get(0).getGroupId());
    }

    /**
     * Sets only jid and name and leaves the group id unset, so any "g7" seen later must come from
     * the adapter.
     */
    private static GroupChatThread member(String jid, String name) {
        GroupChatThread member = new GroupChatThread();
        member.setUser_jids(jid);
        member.setUserName(name);
        return member;
    }
}
