package yw.wemet.ngageapp.Marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The marketing job: a tap on a marketing notification's link button takes the notification away
 * and opens the page its link code names.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingJobTest {

    @After
    public void forgetActivity() {
        UtilFunctions.setActivity(null);
    }

    @Test
    public void linkButtonClearsTheNotificationAndOpensTheNamedPage() {
        Context app = RuntimeEnvironment.getApplication();
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        UtilFunctions.setActivity(current);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("m", "m", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(5, new Notification.Builder(app, "m").setSmallIcon(android.R.drawable.ic_dialog_info).build());

        new MarketingHelper().onReceive(app, new Intent()
                .putExtra("NOTIFICATION_ID", 5)
                .putExtra("btn_type", "Link")
                .putExtra("link_code", "op_geofence"));

        assertNull(shadowOf(manager).getNotification(5));
        Intent opened = shadowOf(current).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), opened.getComponent().getClassName());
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

        assertNull(shadowOf(current).getNextStartedActivity());
    }
}
