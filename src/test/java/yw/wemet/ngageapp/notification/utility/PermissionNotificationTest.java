/*
 * Posts one notification under PermissionNotification's id, clears that id through a new
 * PermissionNotification, and checks that the shadow notification manager holds nothing
 * afterwards.
 */
package yw.wemet.ngageapp.notification.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The permission notification is taken down by its id.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionNotificationTest {

    @Test
    public void clearNotificationTakesTheNotificationDown() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is registered before the notification that names it is built and posted.
        manager.createNotificationChannel(new NotificationChannel("permission", "permission", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(PermissionNotification.NOTIFICATION_ID, new Notification.Builder(app, "permission").build());

        new PermissionNotification().clearNotification(PermissionNotification.NOTIFICATION_ID);

        // A size of zero shows that the single posted notification was removed.
        assertEquals(0, shadowOf(manager).size());
    }
}
