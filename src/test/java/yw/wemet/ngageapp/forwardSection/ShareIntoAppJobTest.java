package yw.wemet.ngageapp.forwardSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.wemet.ngageapp.SplashActivity;

/**
 * The share-into-app job: text shared from another app by someone who has not registered yet
 * leads to the start screen instead of the forward list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppJobTest {

    @Test
    public void sharingBeforeRegistrationOpensTheStartScreen() {
        Intent share = new Intent(RuntimeEnvironment.getApplication(), ForwardActivity.class)
                .setAction(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "hello from another app");

        ForwardActivity activity = Robolectric.buildActivity(ForwardActivity.class, share).create().get();

        String opened = null;
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            if (next.getComponent() != null) {
                opened = next.getComponent().getClassName();
            }
        }
        assertEquals(SplashActivity.class.getName(), opened);
        assertTrue(activity.isFinishing());
    }
}
