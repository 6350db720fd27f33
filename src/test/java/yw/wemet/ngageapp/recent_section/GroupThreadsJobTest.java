/*
 * Creates the thread tables through ThreadDatabaseHelper, inserts rows with plain SQL, then starts
 * GroupThreadActivity or ThreadProfile with the extras they read and checks their lists. The
 * static tablesChecked flag makes the helper create its tables only once per process. Each test
 * clears that flag before opening the helper, so the tables are made in this test's database from
 * the OwnChatDatabase rule. It clears the flag again in finally so the next test repeats the same
 * steps.
 */
package yw.wemet.ngageapp.recent_section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static yw.wemet.ngageapp.OnScreen.assertOnScreen;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.OwnChatDatabase;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.groupChat.ThreadDatabaseHelper;
import yw.wemet.ngageapp.threadClass.ThreadProfile;

/**
 * A group's thread screen (GroupThreadActivity, started with the group as its "GroupObject")
 * lists the group's threads from Thread_table below its toolbar, on a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class GroupThreadsJobTest {

    @Rule
    public final OwnChatDatabase chats = new OwnChatDatabase();

    @Test
    public void groupsThreadScreenShowsItsThreads() {
        Application app = RuntimeEnvironment.getApplication();
        // the thread tables are made once a process; this database does not have them yet
        ReflectionHelpers.setStaticField(ThreadDatabaseHelper.class, "tablesChecked", false);
        // With tablesChecked false, opening the writable database creates the thread tables in
        // this database.
        SQLiteDatabase db = new ThreadDatabaseHelper(app).getWritableDatabase();
        try {
            // Each row is thread id, parent group id, name and display name; two rows belong to
            // group 7 and one to group 8, which must not be listed.
            for (String[] thread : new String[][]{{"t1", "7", "general", "General"}, {"t2", "7", "plans", "Plans"}, {"t3", "8", "other", "Other"}}) {
                db.execSQL("INSERT INTO Thread_table (Thread_id, Praent_grp_id, Thread_name, Thread_actual_name) VALUES (?, ?, ?, ?)", thread);
            }
            GroupRecentChat group = new GroupRecentChat();
            group.setId("7");
            group.setGroupServerName("trip");
            group.setMediaPath("Trip");
            GroupThreadActivity screen = Robolectric.buildActivity(GroupThreadActivity.class,
                    new Intent(app, GroupThreadActivity.class).putExtra("GroupObject", group).putExtra("position", 0)).setup().get();

            // Draining the main looper lets work posted during setup run before the list is read.
            ShadowLooper.idleMainLooper();
            RecyclerView threads = screen.findViewById(R.id.design_bottom_sheet);
            assertOnScreen(screen.findViewById(R.id.toolbar), screen.findViewById(R.id.expand_groupname), threads);
            // Group 7 has two threads, so there are two child rows; the thread of group 8 is left
            // out.
            assertEquals(2, threads.getChildCount());
            assertOnScreen(threads.getChildAt(0), threads.getChildAt(1));
            // The rows show the display names General and Plans, not the stored names general and
            // plans.
            assertEquals("General", ((TextView) threads.getChildAt(0).findViewById(R.id.thread_name)).getText().toString());
            assertEquals("Plans", ((TextView) threads.getChildAt(1).findViewById(R.id.thread_name)).getText().toString());
        } finally {
            // Reset again so the next test's helper creates the tables in its own database.
            ReflectionHelpers.setStaticField(ThreadDatabaseHelper.class, "tablesChecked", false);
        }
    }

    @Test
    public void groupWithoutThreadsOpensItsEmptyScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ThreadDatabaseHelper.class, "tablesChecked", false);
        // The tables are created but no thread is inserted, so group 9 has none.
        new ThreadDatabaseHelper(app).getWritableDatabase();
        try {
            GroupRecentChat group = new GroupRecentChat();
            group.setId("9");
            group.setGroupServerName("quiet");
            group.setMediaPath("Quiet");
            GroupThreadActivity screen = Robolectric.buildActivity(GroupThreadActivity.class,
                    new Intent(app, GroupThreadActivity.class).putExtra("GroupObject", group).putExtra("position", 0)).setup().get();

            ShadowLooper.idleMainLooper();
            // The header shows the value set through setMediaPath, "Quiet".
            assertEquals("Quiet", ((TextView) screen.findViewById(R.id.expand_groupname)).getText().toString());
            // The adapter's count is checked rather than child views, so an empty list is
            // confirmed whatever was laid out.
            assertEquals(0, ((RecyclerView) screen.findViewById(R.id.design_bottom_sheet)).getAdapter().getItemCount());
        } finally {
            ReflectionHelpers.setStaticField(ThreadDatabaseHelper.class, "tablesChecked", false);
        }
    }

    @Test
    public void threadProfileListsTheThreadsMembers() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ThreadDatabaseHelper.class, "tablesChecked", false);
        SQLiteDatabase db = new ThreadDatabaseHelper(app).getWritableDatabase();
        try {
            db.execSQL("INSERT INTO Thread_table (Thread_id, Praent_grp_id, Thread_name, Thread_actual_name) VALUES ('t1', '7', 'general', 'General')");
            for (String[] member : new String[][]{{"ann@chat", "Ann"}, {"bob@chat", "Bob"}}) {
                // Two members for thread t1, each given as xmpp_id and member name.
                db.execSQL("INSERT INTO Thread_user_table (Thread_id, xmpp_id, member_name) VALUES ('t1', ?, ?)", member);
            }
            ThreadProfile screen = Robolectric.buildActivity(ThreadProfile.class,
                    new Intent(app, ThreadProfile.class).putExtra("Thread_ID", "t1").putExtra("chat_name", "General")).setup().get();

            ListView members = screen.findViewById(R.id.listView1);
            assertNotNull(members.getAdapter());
            // One list entry per member row of t1, so the count is two.
            assertEquals(2, members.getAdapter().getCount());
        } finally {
            ReflectionHelpers.setStaticField(ThreadDatabaseHelper.class, "tablesChecked", false);
        }
    }
}
