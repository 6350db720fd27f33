package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.service.Connection_Service;

/**
 * Job 2, the contact-sync step of registration: with the contacts and phone permissions given,
 * Skip starts the contact sync and logs the new user in on the XMPP server through
 * Connection_Service ("login"). The device is offline, so the Contact/* calls the sync makes to
 * the REST backend are not sent; the XMPP login itself needs the XMPP server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncJobTest {

    /**
     * A permission request an earlier screen of the same test run left waiting for its system
     * dialog would make this screen's request wait too.
     */
    @Before
    public void noRequestPending() throws Exception {
        Field ongoing = PermissionRequestManager.class.getDeclaredField("requestOngoing");
        ongoing.setAccessible(true);
        ongoing.setBoolean(null, false);
    }

    @Test
    public void skipSyncsContactsAndLogsIn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, ContactSynchronization.class).putExtra("userid", "77")
                .putExtra("username", "915550100").putExtra("existing_user", "0");
        ContactSynchronization screen = Robolectric.buildActivity(ContactSynchronization.class, intent).setup().get();

        screen.findViewById(R.id.btnskip).performClick();
        ShadowLooper.idleMainLooper();

        Intent login = shadowOf(app).getNextStartedService();
        assertNotNull(login);
        assertEquals(Connection_Service.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getAction());
        assertEquals("true", login.getStringExtra("create_account"));
    }
}
