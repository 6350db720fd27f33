package com.melletix.k9.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.melletix.k9.activity.setup.AccountSetupCheckSettings.CheckDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.R;

/**
 * Job 8: the mail account's servers are checked against a local IMAP/SMTP server standing in for
 * the user's mail provider on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MailAccountJobTest {

    private GreenMail mailServer;
    private String isRegister;
    private Account account;

    @Before
    public void startMailServer() {
        isRegister = Constants.IS_REGISTER;
        mailServer = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP)});
        mailServer.start();
        mailServer.setUser("ann@mail.local", "ann", "secret");
    }

    @After
    public void stopMailServer() {
        if (account != null) {
            Preferences.getPreferences(RuntimeEnvironment.getApplication()).deleteAccount(account);
        }
        mailServer.stop();
        Constants.IS_REGISTER = isRegister;
    }

    private Account account(String password) {
        account = Preferences.getPreferences(RuntimeEnvironment.getApplication()).newAccount();
        account.setEmail("ann@mail.local");
        account.setStoreUri("imap://PLAIN:ann:" + password + "@127.0.0.1:" + mailServer.getImap().getPort());
        account.setTransportUri("smtp://ann:" + password + ":PLAIN@127.0.0.1:" + mailServer.getSmtp().getPort());
        account.save();
        return account;
    }

    private AccountSetupCheckSettings check(Account account, CheckDirection direction) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSetupCheckSettings.class);
        intent.putExtra("account", account.getUuid());
        intent.putExtra("checkDirection", direction);
        ActivityController<AccountSetupCheckSettings> controller =
                Robolectric.buildActivity(AccountSetupCheckSettings.class, intent).setup();
        AccountSetupCheckSettings screen = controller.get();
        // the check runs on a background task; wait until it finished the screen or posted a dialog
        for (int i = 0; i < 100 && !screen.isFinishing() && errorDialog(screen) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    private static Object errorDialog(Activity screen) {
        return screen.getFragmentManager().findFragmentByTag("dialog-" + R.id.dialog_account_setup_error);
    }

    @Test
    public void incomingAndOutgoingServersAreAccepted() throws Exception {
        Account acc = account("secret");
        AccountSetupCheckSettings incoming = check(acc, CheckDirection.INCOMING);
        assertTrue(incoming.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(incoming).getResultCode());

        AccountSetupCheckSettings outgoing = check(acc, CheckDirection.OUTGOING);
        assertTrue(outgoing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(outgoing).getResultCode());
    }

    @Test
    public void wrongPasswordIsRefusedWithAnError() throws Exception {
        AccountSetupCheckSettings screen = check(account("wrong"), CheckDirection.INCOMING);
        assertFalse(screen.isFinishing());
        assertTrue(errorDialog(screen) != null);
    }
}
