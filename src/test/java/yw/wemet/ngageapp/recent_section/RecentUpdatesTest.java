/*
 * Exercises the process-wide UpdateManager hub, which passes private-area open and close and event
 * deletion on to registered listeners, caches a recent group list and keeps unread counters by
 * chat type. It also covers PageChangeManager's fan-out to pager listeners,
 * GeneralDialogFragment's single-button mode and TaskExecutor's null check. Every listener appends
 * a tagged string to the shared heard list, so each assertion checks the callbacks, their order
 * and that no extra calls arrived. The hub and the pager manager are singletons that outlive each
 * test instance, so tearDown has to undo whatever a test registered, counted or cached.
 */
package yw.wemet.ngageapp.recent_section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.MyEvents.DeleteEventsListener;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.recent_section.Dialog.GeneralDialogFragment;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.recent_section.manager.RecentChatManager;
import yw.wemet.ngageapp.recent_section.pager.PageChangeManager;
import yw.wemet.ngageapp.recent_section.private_area.PrivateAreaListener;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.tasks.TaskExecutor;
import yw.wemet.ngageapp.util.ChatType;

/**
 * The recent-list hub the chat, group, call-log and event screens share, and the helpers of the
 * recent screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentUpdatesTest {

    /**
     * Read once per test instance, but every instance gets the same object, so state left here is
     * still there in the next test.
     */
    private final UpdateManager hub = UpdateManager.getInstance();
    /**
     * Compared as a whole list, so a missing, extra or reordered callback fails the assertion.
     */
    private final List<String> heard = new ArrayList<String>();

    /**
     * Turns private-area callbacks into "open N" and "close" strings, so the PIN code handed to
     * openPrivateArea shows up in the assertion.
     */
    private final PrivateAreaListener privateArea = new PrivateAreaListener() {
        @Override
        public void openPrivateArea(int secretCode) {
            heard.add("open " + secretCode);
        }

        @Override
        public void closePrivateArea() {
            heard.add("close");
        }
    };

    private final DeleteEventsListener events = new DeleteEventsListener() {
        @Override
        public void deleteEvent(String messageId) {
            heard.add("delete " + messageId);
        }
    };

    /**
     * Each step resets one piece of shared singleton state: listeners, counters, the cached group
     * list and pager listeners. Without this, one test's state would leak into the next.
     */
    @After
    public void tearDown() {
        hub.unregisterPrivateAreaListener(privateArea);
        hub.unregisterDeletEventsListener(events);
        hub.clearCounter();
        hub.clearRecentGroupChatList();
        PageChangeManager.getInstance().clearListener();
    }

    @Test
    public void openingThePrivateAreaReachesScreensRegisteredUnderEitherName() {
        // Proves that both getters return one object, so a listener registered through
        // RecentChatManager is reached by calls made on the hub.
        assertSame(hub, RecentChatManager.getInstance());
        RecentChatManager.getInstance().registerPrivateAreaListener(privateArea);
        // The list is seeded so the final null check can show that switching area drops it.
        hub.setListSoftReference_Group(Arrays.asList(new GroupRecentChat()));

        // Code 3 should arrive unchanged, giving "open 3".
        hub.openPrivateArea(3);
        hub.closePrivateArea();

        assertEquals(Arrays.asList("open 3", "close"), heard);
        // The cached list belonged to the other area, so the next screen reads it again.
        assertNull(hub.getListSoftReferenceGroup());
    }

    @Test
    public void cachedGroupListHoldsOnlyGroupsUntilCleared() {
        GroupRecentChat group = new GroupRecentChat();
        // Mixed list of a plain RecentChat and a GroupRecentChat; the getter should return only
        // the group entry.
        List<RecentChat> loaded = new ArrayList<RecentChat>();
        loaded.add(new RecentChat());
        loaded.add(group);
        hub.setListSoftReference_Group(loaded);

        assertEquals(Arrays.asList(group), hub.getListSoftReferenceGroup());
        hub.clearRecentGroupChatList();
        assertNull(hub.getListSoftReferenceGroup());
    }

    @Test
    public void unreadCountersCountByTypeAndNeverGoBelowZero() {
        // Expected totals are 3 on the chat counter and 1 on the group counter: the starting 2,
        // plus one type-driven increment on each counter.
        hub.updateChatCounter(2);
        hub.updateRecentChatCount(ChatType.CHAT);
        hub.updateRecentChatCount(ChatType.GROUPCHAT);
        hub.updateRecentChatCount(ChatType.BROADCAST);
        assertEquals(3, hub.getChatCounter());
        assertEquals(1, hub.getGroupCounter());

        // With the chat counter at 3, a change of 5 must land on 0 rather than a negative count.
        hub.changeChatCounter(5);
        assertEquals(0, hub.getChatCounter());

        // Checks that clearCounter resets the call and group counters too, not only the chat
        // counter.
        hub.setCallCounter(4);
        hub.clearCounter();
        assertEquals(0, hub.getCallCounter());
        assertEquals(0, hub.getGroupCounter());
    }

    @Test
    public void deletedEventLeavesOnlyRegisteredLists() {
        hub.registerDeleteEventsListener(events);
        hub.deleteEvent("p1");
        // After unregistering, "p2" must reach nobody, so only "delete p1" is recorded.
        hub.unregisterDeletEventsListener(events);
        hub.deleteEvent("p2");

        assertEquals(Arrays.asList("delete p1"), heard);
    }

    @Test
    public void pagerCallbacksReachEveryRegisteredListenerUntilCleared() {
        ViewPager.SimpleOnPageChangeListener first = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                heard.add("first " + position);
            }
        };
        ViewPager.SimpleOnPageChangeListener second = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                heard.add("second " + position);
            }
        };
        PageChangeManager.getInstance().registerPageChangeListener(first);
        PageChangeManager.getInstance().registerPageChangeListener(second);
        // getListener returns one dispatcher that calls every registered listener in registration
        // order, which gives "first 2" and then "second 2".
        PageChangeManager.getInstance().getListener().onPageSelected(2);
        PageChangeManager.getInstance().clearListener();
        // After clearing, the dispatcher is still returned and is called without a null check, but
        // it reaches no one, so "3" never appears.
        PageChangeManager.getInstance().getListener().onPageSelected(3);

        assertEquals(Arrays.asList("first 2", "second 2"), heard);
    }

    @Test
    public void messageDialogWithoutCancelAnswersOk() {
        // A real, set-up activity gives the dialog a window to attach to.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The fragment comes from a shared instance and is driven in sequence: create, configure,
        // show.
        GeneralDialogFragment dialog = GeneralDialogFragment.getInstance();
        dialog.createDialog(activity);
        dialog.configureDialog("Stealth Mode", "There was an error", 0, 1, new OnDialogClicked() {
            @Override
            public void onOk() {
                heard.add("ok");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        dialog.showDialog();

        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Button cancel = shown.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Accepts either a missing negative button or one that is not visible.
        assertTrue(cancel == null || cancel.getVisibility() != android.view.View.VISIBLE);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any posted click handling before the assertion reads heard.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("ok"), heard);
        // Closes the dialog so the shared fragment holds no open dialog into later tests.
        dialog.closeDialog();
    }

    @Test(expected = IllegalArgumentException.class)
    public void taskExecutorRefusesAMissingTask() {
        // A null task has to fail at once with IllegalArgumentException.
        TaskExecutor.getInstance().execute(null);
    }
}
