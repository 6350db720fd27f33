package com.fsck.k9.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.fsck.k9.Account;
import com.fsck.k9.Preferences;
import com.fsck.k9.activity.setup.AccountSetupCheckSettings.CheckDirection;
import com.fsck.k9.mail.filter.Base64;
import com.fsck.k9.mailstore.LocalFolder;

import cyraRel.SyncIMAPOffsetData;

import javax.mail.Message.RecipientType;
import javax.mail.internet.MimeMessage;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.workmanager.AppWakeupService;
import yw.wemet.ngageapp.workmanager.EmailSyncManager;

/**
 * The device's accounts are listed for mail setup; the mail account's servers are checked
 * against a local IMAP/SMTP server standing in for the user's mail provider on 127.0.0.1; the
 * app's sync fetches its mail, and the hub's page sends and opens a mail.
 */
@RunWith(RobolectricTestRunner.class)
public class MailAccountJobTest {

    private GreenMail mailServer;
    private String isRegister;
    private Account account;

    @Before
    public void startMailServer() {
        // Constants.IS_REGISTER is saved so the after-step can put it back, whatever a test
        // changes.
        isRegister = Constants.IS_REGISTER;
        // Port 0 lets the operating system choose a free port for each protocol. The real ports
        // are read back through getImap() and getSmtp() when the account URIs are built.
        mailServer = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP)});
        mailServer.start();
        // Only this login and password are accepted, so account("wrong") is refused by the server.
        mailServer.setUser("ann@mail.local", "ann", "secret");
    }

    @After
    public void stopMailServer() {
        // account stays null when a test never built one, and then there is nothing to delete.
        if (account != null) {
            Preferences.getPreferences(RuntimeEnvironment.getApplication()).deleteAccount(account);
        }
        mailServer.stop();
        Constants.IS_REGISTER = isRegister;
    }

    private Account account(String password) {
        // The new account is also kept in the field so stopMailServer can delete it from the
        // preferences after the test.
        account = Preferences.getPreferences(RuntimeEnvironment.getApplication()).newAccount();
        account.setEmail("ann@mail.local");
        // The password goes into both URIs, so any value but secret makes the logins fail. The
        // port comes from the running server because it was only chosen at start.
        account.setStoreUri("imap://PLAIN:ann:" + password + "@127.0.0.1:" + mailServer.getImap().getPort());
        account.setTransportUri("smtp://ann:" + password + ":PLAIN@127.0.0.1:" + mailServer.getSmtp().getPort());
        account.save();
        return account;
    }

    private AccountSetupCheckSettings check(Account account, CheckDirection direction) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSetupCheckSettings.class);
        // The check screen finds the account by its UUID, so the account must be saved before this
        // call.
        intent.putExtra("account", account.getUuid());
        intent.putExtra("checkDirection", direction);
        ActivityController<AccountSetupCheckSettings> controller =
                Robolectric.buildActivity(AccountSetupCheckSettings.class, intent).setup();
        AccountSetupCheckSettings screen = controller.get();
        // the check runs on a background task; wait until it finished the screen or posted a dialog
        for (int i = 0; i < 100 && !screen.isFinishing() && errorDialog(screen) == null; i++) {
            // The loop stops at whichever comes first: the screen finishing (the check passed),
            // the error dialog appearing (the check failed), or 100 rounds of 100 ms, about ten
            // seconds. The caller then asserts which of the first two happened.
            Thread.sleep(100);
            // Idling the main looper delivers what the background task posted back, such as
            // finish() or the dialog; without it the loop could only time out.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    private static Object errorDialog(Activity screen) {
        // The dialog fragment is found by "dialog-" plus the error dialog's resource id, the same
        // tag the screen must use when it shows it.
        return screen.getFragmentManager().findFragmentByTag("dialog-" + R.id.dialog_account_setup_error);
    }

    @Test
    public void incomingAndOutgoingServersAreAccepted() throws Exception {
        Account acc = account("secret");
        // Each direction runs its own check screen on the same saved account. A passing check
        // finishes the screen with RESULT_OK.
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
        // A refused login leaves the screen open and shows the error dialog instead of finishing.
        assertFalse(screen.isFinishing());
        assertTrue(errorDialog(screen) != null);
    }

    @Test
    public void appSyncStoresBothDeliveredMails() throws Exception {
        Account acc = account("secret");
        GreenMailUtil.sendTextEmail("ann@mail.local", "bob@mail.local", "first", "one", mailServer.getSmtp().getServerSetup());
        GreenMailUtil.sendTextEmail("ann@mail.local", "bob@mail.local", "second", "two", mailServer.getSmtp().getServerSetup());
        // Both mails go out through the local SMTP port. Waiting up to 5 seconds for two arrivals
        // keeps the sync from starting against a half-filled mailbox.
        assertTrue(mailServer.waitForIncomingEmail(5000, 2));

        EmailSyncManager.getInstance().startSyncing();
        LocalFolder inbox = acc.getLocalStore().getFolder(acc.getInboxFolderName());
        // The sync runs off the test thread, so the local inbox is polled for up to about ten
        // seconds until the keys "1" and "2" both return a message. The subjects below show they
        // hold the first and the second mail.
        for (int i = 0; i < 100 && (inbox.getMessage("1") == null || inbox.getMessage("2") == null); i++) {
            Thread.sleep(100);
        }
        assertEquals("first", inbox.getMessage("1").getBody().getSubject());
        assertEquals("second", inbox.getMessage("2").getBody().getSubject());
    }

    /** On a device with two registered accounts, the mail start lists both for setup, on screen. */
    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void mailStartListsBothAccountsOnScreen() {
        // Two registered addresses should give the setup list two rows. containsAll below accepts
        // them in either order.
        UtilFunctions.setIsRegister("1", "ann@mail.local");
        UtilFunctions.setIsRegister("1", "bob@mail.local");
        EmailWebviewActivity.startEmailWebViewActivity(RuntimeEnvironment.getApplication());
        // The intent fired by the start method is rebuilt as AccountSetupBasics; the test expects
        // that screen to be the one it opens.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AccountSetupBasics setup = Robolectric.buildActivity(AccountSetupBasics.class, started).setup().get();

        RecyclerView list = setup.findViewById(R.id.recyclerViewMails);
        // getChildCount counts only the rows laid out, so 2 also shows that both rows fit on the
        // phone-sized screen set by the Config qualifiers.
        assertEquals(2, list.getChildCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            TextView mail = list.getChildAt(i).findViewById(R.id.textViewEmail);
            OnScreen.assertOnScreen(mail);
            shown.add(mail.getText().toString());
        }
        assertTrue(shown.containsAll(Arrays.asList("ann@mail.local", "bob@mail.local")));
    }

    /** The hub with its page's "Android" object, as a page of the mail module reaches it. */
    private MyJavaScriptInterface hubPage() {
        EmailWebviewActivity hub = Robolectric.buildActivity(EmailWebviewActivity.class).setup().get();
        // The bridge object is read from the WebView's registered JavaScript interfaces under
        // "Android", so the tests call callNative just as the page's scripts would.
        return (MyJavaScriptInterface) shadowOf((WebView) hub.findViewById(R.id.webview)).getJavascriptInterface("Android");
    }

    /** The argument of the page function the app called last, once it has called the named one. */
    static String answer(String function) throws InterruptedException {
        // The app answers the page by evaluating javascript:name(argument). The prefix up to the
        // opening parenthesis is matched and the last character dropped, so
        // "javascript:mailSent({...})" yields "{...}".
        String prefix = "javascript:" + function + "(";
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The main WebView is watched if the app holds one, otherwise the mail one; if neither
            // exists yet, the loop tries again next round.
            WebView page = MainApp.getWebview() != null ? MainApp.getWebview() : MainApp.getEmailWebview();
            // Only the last evaluated script is seen. If the app calls another page function after
            // the wanted one, this round misses it, and after about ten seconds the helper throws.
            String script = page == null ? null : shadowOf(page).getLastEvaluatedJavascript();
            if (script != null && script.startsWith(prefix)) {
                return script.substring(prefix.length(), script.length() - 1);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the page's " + function + " was not called");
    }

    @Test
    public void hubPageSendsAMailAndOpensIt() throws Exception {
        // The sender account must exist so that account_address resolves to an account whose SMTP
        // login succeeds.
        account("secret");
        MyJavaScriptInterface page = hubPage();
        JSONObject mail = new JSONObject().put("account_address", "ann@mail.local").put("to_list", "bob@mail.local")
                .put("subject", "Lunch").put("body", "At noon?");
        // callNative takes the action, its JSON argument, and the names of the page functions to
        // call on success and on error. answer() later waits for one of those names.
        page.callNative("sendMail", mail.toString(), "mailSent", "mailError");

        assertTrue(mailServer.waitForIncomingEmail(5000, 1));
        MimeMessage received = mailServer.getReceivedMessages()[0];
        assertEquals("bob@mail.local", received.getRecipients(RecipientType.TO)[0].toString());
        assertEquals("Lunch", received.getSubject());
        assertEquals("At noon?", GreenMailUtil.getBody(received).trim());
        // The success answer names the server folder the mail was filed in and gives a message_id,
        // which the next call uses to open the same mail.
        JSONObject sent = new JSONObject(answer("mailSent"));
        assertEquals("Sent", sent.getString("folder_server_name"));

        page.callNative("openMailDetails", new JSONObject().put("account_address", "ann@mail.local")
                .put("message_id", sent.getString("message_id")).toString(), "mailOpened", "mailError");
        JSONObject details = new JSONObject(answer("mailOpened"));
        assertEquals("Lunch", details.getString("subject"));
        assertEquals("bob@mail.local", details.getString("to_list"));
        assertEquals("ann@mail.local", details.getString("account_address"));
        // The opened mail's body comes back Base64-encoded, so it is decoded before the
        // comparison, and trim drops any surrounding whitespace.
        assertEquals("At noon?", Base64.decode(details.getString("body")).trim());
    }

    @Test
    public void mailWithoutRecipientIsRefused() throws Exception {
        account("secret");
        // The sender account is valid, so the empty to_list is the only thing that can cause the
        // refusal.
        hubPage().callNative("sendMail", new JSONObject().put("account_address", "ann@mail.local").put("to_list", "")
                .put("subject", "Lunch").put("body", "At noon?").toString(), "mailSent", "mailError");

        JSONObject error = new JSONObject(answer("mailError"));
        assertEquals("error", error.getString("status"));
        assertEquals("No recipient addresses", error.getString("exception"));
        // No received messages shows the refusal happened before anything reached the SMTP server.
        assertEquals(0, mailServer.getReceivedMessages().length);
    }

    /** A fetch of older mail that the server refuses ends, after its retries, with one error. */
    @Test
    public void refusedOlderMailFetchEndsWithOneError() throws Exception {
        // The callbacks run on the fetch thread, so results go into a thread-safe list that the
        // test thread reads after join.
        List<Object> results = new CopyOnWriteArrayList<>();
        // The fetch asks for 10 messages from offset 0 of INBOX with a wrong password, so every
        // login attempt is refused.
        Thread fetch = new Thread(new SyncIMAPOffsetData(RuntimeEnvironment.getApplication(), account("wrong"),
                "INBOX", 10, 0, new Callback() {
            @Override
            public void onSuccess(Object o) {
                results.add(o);
            }

            @Override
            public void onError(Object e) {
                results.add("error");
            }
        }));
        fetch.start();
        // join waits up to 40 seconds for the retries to end, and the interrupt then stops a fetch
        // that is still running.
        fetch.join(40000);
        fetch.interrupt();
        // Exactly one error and no success: the retries must not report one error each.
        assertEquals(Arrays.asList("error"), results);
    }

    /** The wakeup alarm with the screen off fetches mail without holding up the main thread. */
    @Test
    public void wakeupWithTheScreenOffFetchesMailOffTheMainThread() throws Exception {
        // The loopback socket has a backlog of 1 and is never accepted from, so a connection can
        // be queued but nothing replies. An IMAP fetch against it hangs instead of failing fast.
        try (ServerSocket silentServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            account = Preferences.getPreferences(RuntimeEnvironment.getApplication()).newAccount();
            account.setEmail("ann@mail.local");
            // The store URI points at the silent socket, so the account's fetch can only wait.
            account.setStoreUri("imap://PLAIN:ann:secret@127.0.0.1:" + silentServer.getLocalPort());
            account.save();
            // A non-interactive power manager models the screen being off, which is the case under
            // test.
            shadowOf((PowerManager) RuntimeEnvironment.getApplication().getSystemService(Activity.POWER_SERVICE))
                    .setIsInteractive(false);
            long start = System.currentTimeMillis();
            // Broadcasting an intent aimed at AppWakeupService triggers the wakeup the way the
            // alarm would.
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(RuntimeEnvironment.getApplication(), AppWakeupService.class));
            shadowOf(Looper.getMainLooper()).idle();
            // If the fetch ran on the main thread, idling the looper would block on the silent
            // server. Returning within 5 seconds shows the fetch ran elsewhere.
            assertTrue(System.currentTimeMillis() - start < 5000);
        }
    }
}
