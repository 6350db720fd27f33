/*
 * Drives the mail page of EmailWebviewActivity against GreenMail IMAP and SMTP servers on
 * loopback. Each test starts the servers, saves an account that points at them and builds the
 * activity, then runs the page's script in Rhino with a minimal DOM built from its input tags.
 * type fills fields, and pauseHub pauses the activity, evaluates the script it asked for and hands
 * the JSON result back to its callback. The tests then read the account's local Drafts and Sent
 * folders or the mail the server received. The Rhino context entered in loadPage is left again in
 * stopMailServer.
 */
package com.fsck.k9.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.fsck.k9.Account;
import com.fsck.k9.Preferences;
import com.fsck.k9.mailstore.LocalFolder;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Flags;
import javax.mail.Message.RecipientType;
import javax.mail.internet.MimeMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.workmanager.EmailSyncManager;

/**
 * The mail being written on the hub's page (module 30): its fields are kept as a draft in the
 * account's Drafts folder when the hub is left, and its send button sends them, against a local
 * IMAP/SMTP server on 127.0.0.1. The page's own script runs in Rhino, as the hub's WebView would run
 * it: its inputs, "Android" the hub's JavaScript interface, location the URL the hub loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MailDraftJobTest {

    private GreenMail mailServer;
    /**
     * Value of the static Constants.IS_REGISTER at setup, put back in stopMailServer so that a
     * change made during one test does not carry into the next.
     */
    private String isRegister;
    private Account account;
    private ActivityController<EmailWebviewActivity> hub;
    /**
     * js and page hold the Rhino context and the global scope; every run call evaluates into the
     * same scope, so globals the page defines stay in place across calls within one test.
     */
    private Context js;
    private Scriptable page;
    /**
     * Full page source, kept so tests can find the send button's onclick handler in it.
     */
    private String html;

    @Before
    public void startMailServerAndHub() throws Exception {
        isRegister = Constants.IS_REGISTER;
        // Port 0 for both services; the ports actually bound are read back through getImap and
        // getSmtp after start to build the account URIs.
        mailServer = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP)});
        mailServer.start();
        // This login must match the user and password written into the store and transport URIs
        // below.
        mailServer.setUser("ann@mail.local", "ann", "secret");
        account = Preferences.getPreferences(RuntimeEnvironment.getApplication()).newAccount();
        account.setEmail("ann@mail.local");
        account.setStoreUri("imap://PLAIN:ann:secret@127.0.0.1:" + mailServer.getImap().getPort());
        account.setTransportUri("smtp://ann:secret:PLAIN@127.0.0.1:" + mailServer.getSmtp().getPort());
        account.save();
        // setup takes the activity through create, start and resume, so the WebView exists and has
        // loaded its URL before loadPage reads it.
        hub = Robolectric.buildActivity(EmailWebviewActivity.class).setup();
        loadPage(shadowOf((WebView) hub.get().findViewById(R.id.webview)));
    }

    @After
    public void stopMailServer() {
        // Pairs with Context.enter in loadPage; Rhino keeps the context per thread, so without
        // this it would stay attached for the next test.
        Context.exit();
        Preferences.getPreferences(RuntimeEnvironment.getApplication()).deleteAccount(account);
        mailServer.stop();
        Constants.IS_REGISTER = isRegister;
    }

    /** Runs page 30's script with an element for each of its inputs, as loaded by the hub. */
    private void loadPage(ShadowWebView webView) throws Exception {
        String html;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("webview/30/index.html")) {
            // The \A delimiter makes the whole stream a single token; an empty file would make
            // next throw NoSuchElementException.
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        js = Context.enter();
        // Level -1 makes Rhino interpret the script instead of compiling it to classes.
        js.setOptimizationLevel(-1);
        page = js.initStandardObjects();
        // Calls the script makes on Android go to the Java object that the activity registered on
        // the WebView under that name.
        ScriptableObject.putProperty(page, "Android", Context.javaToJS(webView.getJavascriptInterface("Android"), page));
        String url = webView.getLastLoadedUrl();
        StringBuilder dom = new StringBuilder("var elements = {out: {}};");
        // Each input whose id is its first attribute becomes a plain object with an empty value,
        // e.g. <input id="subject"> yields elements['subject'] = {value: ''}; getElementById
        // returns null for any other id.
        for (Matcher input = Pattern.compile("<input id=\"(\\w+)\"").matcher(html); input.find(); ) {
            dom.append("elements['").append(input.group(1)).append("'] = {value: ''};");
        }
        dom.append("var document = {getElementById: function (id) { return elements[id] || null; }};");
        // search is everything from the first '?', e.g. ...index.html?a=1 gives "?a=1"; a URL
        // without '?' makes indexOf return -1 and substring throw.
        dom.append("var location = {search: ").append(JSONObject.quote(url.substring(url.indexOf('?')))).append("};");
        // These globals must exist before the page script runs, since it can look up elements and
        // location while loading.
        run(dom.toString());
        // Only the text between the first <script> and the first </script> runs; 8 is the length
        // of "<script>", so the opening tag must have no attributes.
        run(html.substring(html.indexOf("<script>") + 8, html.indexOf("</script>")));
        this.html = html;
    }

    private Object run(String script) {
        return js.evaluateString(page, script, "page30", 1, null);
    }

    private void type(String id, String text) {
        // JSONObject.quote turns the text into an escaped JavaScript string literal; the id goes
        // in as it is, and an id that is not an input makes the assignment fail on null.
        run("document.getElementById('" + id + "').value = " + JSONObject.quote(text) + ";");
    }

    /** Pauses the hub as Android does and answers its script as the WebView does: the value as JSON. */
    private String pauseHub() {
        // Pausing makes the activity ask its WebView to evaluate the page's function; the
        // Robolectric WebView only records that script and its callback, so this method evaluates
        // the script in Rhino and answers the callback itself.
        hub.pause();
        ShadowWebView webView = shadowOf((WebView) hub.get().findViewById(R.id.webview));
        String script = webView.getLastEvaluatedJavascript();
        assertEquals("javascript:getDataFromWebviewOnAppKill()", script);
        // Removing the javascript: prefix leaves the call; JSON.stringify encodes the result as
        // evaluateJavascript does, and for undefined it returns undefined, which becomes the
        // string null below.
        Object value = run("JSON.stringify(" + script.substring("javascript:".length()) + ")");
        String json = value instanceof Undefined ? "null" : value.toString();
        // Handing the value to the recorded callback lets the activity act on it as it would with
        // a real WebView.
        webView.getLastEvaluatedJavascriptCallback().onReceiveValue(json);
        return json;
    }

    @Test
    public void typedMailIsKeptAsDraftWhenTheHubIsLeft() throws Exception {
        LocalFolder drafts = account.getLocalStore().getFolder(account.getDraftsFolderName());
        // With nothing typed, the page returns nothing, and no draft is stored.
        assertEquals("null", pauseHub());
        assertEquals(0, drafts.getMessageCount());

        // Each pause is preceded by a resume, so the activity goes through a full resume and pause
        // again.
        hub.resume();
        type("to", "bob@mail.local");
        type("subject", "Lunch");
        type("body", "At noon?");
        pauseHub();

        // The JSON from MailAccountJobTest.answer describes the stored draft: its folder, the
        // account address and the uid used to fetch it below.
        JSONObject draft = new JSONObject(MailAccountJobTest.answer("ok"));
        assertEquals(account.getDraftsFolderName(), draft.getString("folder_server_name"));
        assertEquals("ann@mail.local", draft.getString("account_address"));
        assertEquals(1, drafts.getMessageCount());
        MimeMessage mail = drafts.getMessage(draft.getString("mail_uid")).getBody();
        assertEquals("Lunch", mail.getSubject());
        assertEquals("bob@mail.local", mail.getRecipients(RecipientType.TO)[0].toString());
        assertEquals("At noon?", String.valueOf(mail.getContent()).trim());
        // Keeping a draft sends nothing through SMTP.
        assertEquals(0, mailServer.getReceivedMessages().length);

        // left again unchanged: no second copy; changed: the changed one is added
        hub.resume();
        // Same fields again: the page returns nothing, and the count checked below is two rather
        // than three.
        assertEquals("null", pauseHub());
        hub.resume();
        type("subject", "Lunch at one");
        pauseHub();
        JSONObject changed = new JSONObject(MailAccountJobTest.answer("ok"));
        // The first draft stays and the changed one is added beside it, which makes two messages.
        assertEquals(2, drafts.getMessageCount());
        assertEquals("Lunch at one", drafts.getMessage(changed.getString("mail_uid")).getBody().getSubject());
    }

    @Test
    public void pageSendsItsFields() throws Exception {
        type("to", "bob@mail.local");
        type("subject", "Lunch");
        type("body", "At noon?");
        // group(1) is the onclick text of the button labelled sendMail; the pattern needs onclick
        // to be that button's only attribute.
        Matcher send = Pattern.compile("<button onclick=\"([^\"]*)\">sendMail</button>").matcher(html);
        assertTrue(send.find());
        run(send.group(1));

        // Sending can finish after run returns, so the test waits up to 5000 ms for one message to
        // reach the SMTP server.
        assertTrue(mailServer.waitForIncomingEmail(5000, 1));
        MimeMessage received = mailServer.getReceivedMessages()[0];
        assertEquals("bob@mail.local", received.getRecipients(RecipientType.TO)[0].toString());
        assertEquals("Lunch", received.getSubject());
        assertEquals("At noon?", GreenMailUtil.getBody(received).trim());

        // the answer reaches the page as the WebView hands it on; leaving the hub then keeps no draft
        run("sent(" + MailAccountJobTest.answer("sent") + ")");
        // After a send, the page has nothing left to keep: pausing returns null and Drafts stays
        // empty.
        assertEquals("null", pauseHub());
        assertEquals(0, account.getLocalStore().getFolder(account.getDraftsFolderName()).getMessageCount());
    }

    @Test
    public void syncedSentMailTakesThePlaceOfItsLocalCopy() throws Exception {
        LocalFolder sent = account.getLocalStore().getFolder(account.getSentFolderName());
        Matcher send = Pattern.compile("<button onclick=\"([^\"]*)\">sendMail</button>").matcher(html);
        assertTrue(send.find());
        for (int i = 1; i <= 3; i++) {
            type("to", "bob@mail.local");
            type("subject", "Mail " + i);
            run(send.group(1));
            // The count is cumulative: after the i-th send, i messages must have arrived in all.
            assertTrue(mailServer.waitForIncomingEmail(5000, i));
        }
        // Polls up to 100 times at 100 ms each, about ten seconds, until all three local copies
        // are in Sent; the loop ends silently if they never arrive.
        for (int i = 0; i < 100 && sent.getMessageCount() < 3; i++) {
            Thread.sleep(100);
        }
        // the server keeps copies of the first two in its Sent folder, as it got them
        MimeMessage[] received = mailServer.getReceivedMessages();
        MailFolder serverSent = mailServer.getManagers().getImapHostManager().createMailbox(
                mailServer.getManagers().getUserManager().getUser("ann"), account.getSentFolderName());
        // Only the first two mails get server copies, marked seen; the third exists only locally.
        serverSent.appendMessage(received[0], new Flags(Flags.Flag.SEEN), new Date());
        serverSent.appendMessage(received[1], new Flags(Flags.Flag.SEEN), new Date());

        EmailSyncManager.getInstance().startSyncing();
        // Waits up to about ten seconds for the synced message stored under uid 2 to appear
        // locally.
        for (int i = 0; i < 100 && sent.getMessage("2") == null; i++) {
            Thread.sleep(100);
        }
        // Still three: the two synced messages replaced their local copies instead of being added
        // beside them.
        assertEquals(3, sent.getMessageCount());
        // The server copies are found under uids 1 and 2, in append order, and carry the same
        // Message-ID as the mail that was sent.
        assertEquals(received[0].getMessageID(), sent.getMessage("1").getBody().getMessageID());
        assertEquals(received[1].getMessageID(), sent.getMessage("2").getBody().getMessageID());
        // The unsynced third mail is still found by its Message-ID, the key under which its local
        // copy stays.
        assertEquals("Mail 3", sent.getMessage(received[2].getMessageID()).getBody().getSubject());
    }
}
