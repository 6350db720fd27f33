/*
 * Launches the gallery activity with and without a cloud account and checks its window flag, the
 * account and folder it picks, or the setup screen it starts instead. The account comes from three
 * values stored under one mobile number, plus an account of the matching type added to
 * AccountManager's shadow. The three values are the default number, the cloud URL and the user
 * name. clearAccount resets the default number after each test. The two setup-path tests differ
 * only in how far the lifecycle is driven.
 */
package yw.wemet.siccura.gallery.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The secure gallery opens on the user's cloud account, hidden from screenshots; without
 * a cloud account the user is sent to account setup instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureGalleryJobTest {

    /**
     * Used both as the default mobile number and as the key for the cloud URL and user name, so
     * all three describe one account.
     */
    private static final String MOBILE = "5550001";

    @After
    public void clearAccount() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the default number is reset, to an empty string; the URL and user name stored under
        // MOBILE stay.
        UtilFunctions.setDefaultMobileNo(app, "");
    }

    @Test
    public void galleryOpensOnTheCloudAccountAndBlocksScreenshots() {
        Application app = RuntimeEnvironment.getApplication();
        UtilFunctions.setDefaultMobileNo(app, MOBILE);
        UtilFunctions.setNextcloudUrl(app, "https://cloud.local", MOBILE);
        UtilFunctions.setNextcloudUserName(app, "ann", MOBILE);
        // The account name joins the user name and the cloud host with @. Its type comes from the
        // cloud library's MainApp.getAccountType(). The gallery is expected to pick this account
        // by that name.
        shadowOf(AccountManager.get(app)).addAccount(
                new Account("ann@cloud.local", com.owncloud.android.MainApp.getAccountType()));

        SiccuraGalleryActivity gallery = Robolectric.buildActivity(SiccuraGalleryActivity.class).setup().get();
        // FLAG_SECURE is a single bit, so masking the window flags with it and comparing with 0
        // tells whether screenshots are blocked.
        assertTrue((gallery.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals("ann@cloud.local", gallery.getAccount().name);
        assertEquals("/SecureGallery/", gallery.getFile().getRemotePath());
        // Null means the gallery started no other screen, so it stayed on the account.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutCloudAccountAccountSetupOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // created only: the setup screen is started on a cleared task, which closes this one
        SiccuraGalleryActivity gallery = Robolectric.buildActivity(SiccuraGalleryActivity.class).create().get();
        // The flag is already set after create alone, even on the path that sends the user away.
        assertTrue((gallery.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        // The setup screen is checked by its full class name.
        assertEquals("com.fsck.k9.activity.setup.AccountSetupBasics", next.getComponent().getClassName());
    }

    @Test
    public void withoutCloudAccountTheGalleryResumesWhileAccountSetupOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // the launch runs on to onResume before the cleared task closes this screen
        Robolectric.buildActivity(SiccuraGalleryActivity.class).create().start().resume();
        // Passing here means resuming with no account does not crash, and the setup intent is
        // still the next one started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.fsck.k9.activity.setup.AccountSetupBasics", next.getComponent().getClassName());
    }
}
