/*
 * Checks that a credentials update from the gallery starts the authenticator screen for the stored
 * file account. The test seeds the default mobile number with its server URL and user name through
 * UtilFunctions, and registers a matching Android account carrying the base URL in its user data.
 * It then reads the next activity the application started.
 */
package com.owncloud.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;

import com.owncloud.android.authentication.AuthenticatorActivity;
import com.owncloud.android.lib.common.accounts.AccountUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.siccura.gallery.ui.activity.SiccuraGalleryActivity;

/**
 * When the server refuses a file account's credentials, the screen that asks for them again opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FileActivityJobTest {

    private static final String MOBILE = "5550001";

    @After
    public void clearAccount() {
        // The default mobile number is reset to empty after each test so later tests do not find
        // this account as the default.
        UtilFunctions.setDefaultMobileNo(RuntimeEnvironment.getApplication(), "");
    }

    @Test
    public void credentialsUpdateOpensTheCredentialsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        UtilFunctions.setDefaultMobileNo(app, MOBILE);
        UtilFunctions.setNextcloudUrl(app, "https://cloud.local", MOBILE);
        UtilFunctions.setNextcloudUserName(app, "ann", MOBILE);
        Account account = new Account("ann@cloud.local", com.owncloud.android.MainApp.getAccountType());
        shadowOf(AccountManager.get(app)).addAccount(account);
        // The base URL in the account's user data matches the URL stored for the mobile number, so
        // both lookups name the same server.
        AccountManager.get(app).setUserData(account, AccountUtils.KEY_OC_BASE_URL, "https://cloud.local");

        SiccuraGalleryActivity gallery = Robolectric.buildActivity(SiccuraGalleryActivity.class).setup().get();
        gallery.requestCredentialsUpdate(gallery);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AuthenticatorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account, next.getParcelableExtra(AuthenticatorActivity.EXTRA_ACCOUNT));
    }
}
