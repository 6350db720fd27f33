/*
 * Drives MarketingHelper as a tapped notification button would, by calling onReceive or
 * divertToSpecifiedActivity directly on a plain activity registered through UtilFunctions. Intents
 * it starts are then read from that activity's shadow. The tests cover clearing the notification
 * by id and opening options with the link code as an extra. They also cover ignoring unknown
 * codes, opening the chat screen, and showing the scheduled-chat dialog from the recent screen.
 * The stored activity is cleared after each test.
 */
package yw.wemet.ngageapp.Marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The marketing job: a tap on a marketing notification's link button takes the notification away
 * and opens the page its link code names.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingJobTest {

    /**
     * The tests set a static activity in UtilFunctions, so it is cleared after each test to keep
     * it from leaking into the next.
     */
    @After
    public void forgetActivity() {
        UtilFunctions.setActivity(null);
    }

    @Test
    public void linkButtonClearsTheNotificationAndOpensTheNamedPage() {
        Context app = RuntimeEnvironment.getApplication();
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        // MarketingHelper's started intents are read from this activity's shadow, so it must be
        // the one UtilFunctions holds.
        UtilFunctions.setActivity(current);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification.Builder with a channel id needs that channel to exist, so it is created
        // first.
        manager.createNotificationChannel(new NotificationChannel("m", "m", NotificationManager.IMPORTANCE_DEFAULT));
        // Id 5 matches the NOTIFICATION_ID extra below, which is how the receiver finds what to
        // cancel.
        manager.notify(5, new Notification.Builder(app, "m").setSmallIcon(android.R.drawable.ic_dialog_info).build());

        new MarketingHelper().onReceive(app, new Intent()
                .putExtra("NOTIFICATION_ID", 5)
                .putExtra("btn_type", "Link")
                .putExtra("link_code", "op_geofence"));

        // A null lookup for id 5 shows the receiver cancelled the notification it was handed.
        assertNull(shadowOf(manager).getNotification(5));
        Intent opened = shadowOf(current).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), opened.getComponent().getClassName());
        // The link code is passed on as a boolean extra under its own name.
        assertTrue(opened.getBooleanExtra("op_geofence", false));
    }

    /**
     * A link code the app does not know opens nothing.
     */
    @Test
    public void unknownLinkCodeOpensNothing() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        UtilFunctions.setActivity(current);

        new MarketingHelper().divertToSpecifiedActivity("no_such_page");

        // A null next intent means nothing was started for the unknown code.
        assertNull(shadowOf(current).getNextStartedActivity());
    }

    /**
     * The "ngchat" link opens the chat screen on the recent chats list; Back closes it.
     */
    @Test
    public void chatLinkOpensTheChatListAndBackClosesIt() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        UtilFunctions.setActivity(current);

        new MarketingHelper().divertToSpecifiedActivity("ngchat");

        Intent opened = shadowOf(current).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), opened.getComponent().getClassName());
        // Building the chat screen from the started intent gives it the same extras the link set.
        NavigationActivity chat = Robolectric.buildActivity(NavigationActivity.class, opened).setup().get();
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }

    /**
     * The "scheduledmessages" link, from the recent screen, opens the scheduled chats list with its
     * header and its Cancel button readable on a fresh install; a tap on Cancel closes it.
     */
    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void scheduledMessagesLinkOpensTheListAndCancelClosesIt() {
        Context app = RuntimeEnvironment.getApplication();
        // The recent screen is set up before the link is handled, as the method's doc describes.
        Robolectric.buildActivity(MainActivity.class).setup();

        new MarketingHelper().onReceive(app, new Intent()
                .putExtra("btn_type", "Link")
                .putExtra("link_code", "scheduledmessages"));
        // Runs the queued work so the dialog is showing before it is looked up.
        ShadowLooper.idleMainLooper();

        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        TextView header = list.findViewById(R.id.tvScheduleChat);
        TextView cancel = list.findViewById(R.id.btnOK);
        OnScreen.assertOnScreen(header, cancel);
        // No pack is stored here, so the built-in English labels are expected.
        assertEquals("Schedule Chat", header.getText().toString());
        assertEquals("Cancel", cancel.getText().toString());
        // The tap on Cancel must dismiss the dialog, which the next line checks.
        OnScreen.tap(cancel);
        assertFalse(list.isShowing());
    }
}
