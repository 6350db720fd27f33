/*
 * Serves the hub's web pages from data on the device. The mail calls build a message or look one
 * up in the account's local store. They answer with JSON through UtilFunctions.bridgeResponse to
 * the page function held in callback, and the threaded mail calls report their failures to the
 * function in extraParam. sendMail and openMailDetails only start a thread, and the do* methods do
 * the work. Both paths end in getSpecificMailMessage, which turns a stored mail into the pages'
 * JSON. The other methods read contacts, the credential store, the recovery PIN or the account
 * list, or delete an account, on the caller's thread.
 */
package yw.wemet.ngageapp.bridges;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.fsck.k9.Account;
import com.fsck.k9.Preferences;
import com.fsck.k9.controller.MessagingController;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.Transport;
import com.fsck.k9.mail.internet.MessageExtractor;
import com.fsck.k9.mailstore.LocalFolder;
import com.fsck.k9.mailstore.LocalMessage;
import com.fsck.k9.mailstore.LocalNgageChatMessage;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import yw.wemet.ngageapp.bridges.pojo.EmailDetailPogo;
import yw.wemet.ngageapp.options.hideApp.SafeAppHelper;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Answers the e-mail hub's web pages from the device's data: a mail as the pages show it, a stored
 * credential, the contact behind a number, the recovery password, and the removal of an account.
 * Answers that go to the page are sent to the JavaScript function named by callback.
 */
public class JavaScriptResponseHandler {

    /**
     * Holds the number of mail accounts seen at the previous checkIfNewAccountAdded. It reads as 0
     * until first written, so the first check that finds any account reloads the page.
     */
    private static final String KEY_KNOWN_ACCOUNT_COUNT = "bridge_known_mail_account_count";

    private final String callback;
    private final String extraParam;
    private Activity activity;

    /**
     * The page's web view is not needed by the answers written here; the mail calls (sendMail,
     * openMailDetails) report their failures to the page function named by extraParam.
     */
    public JavaScriptResponseHandler(String callback, String extraParam, WebView webView) {
        this.callback = callback;
        this.extraParam = extraParam;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The name the device's contacts give the number, or the number itself when none does (or the
     * contacts cannot be read).
     */
    public static String getContactName(Context context, String number) {
        // Null or empty input is returned as it is, without querying the contacts provider.
        if (number == null || number.isEmpty()) {
            return number;
        }
        Cursor cursor = null;
        try {
            // Uri.encode keeps characters such as '+' or '#' in the number from being read as URI
            // syntax.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            // Only the first matching contact is used. A row whose name is null falls through to
            // returning the number.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            // Closed on every path, including the early return and a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return number;
    }

    /**
     * The mail with the given message id of the account, as the JSON the hub's pages take
     * (LocalNgageChatMessage.generateJsonForBridge), with the account's address added; "{}" when
     * it cannot be read. With notify set the page of this handler's callback is told of it too.
     */
    public String getSpecificMailMessage(Account account, String messageId, boolean notify, String callbackName) {
        // Starts as an empty object, so a failed lookup still yields the text "{}" and not null.
        // If only the put fails, the mail's JSON is returned without account_address.
        JSONObject mail = new JSONObject();
        try {
            mail = new LocalNgageChatMessage(account.getLocalStore()).generateJsonForBridge(messageId);
            mail.put("account_address", account.getEmail());
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        String json = mail.toString();
        // An explicit callbackName wins, and null falls back to this handler's callback. When both
        // are null, nothing is sent even with notify set.
        String target = callbackName != null ? callbackName : callback;
        if (notify && target != null) {
            UtilFunctions.bridgeResponse(target, json);
        }
        // The same text is returned whether or not it was sent, so doOpenMailDetails can parse it.
        return json;
    }

    /**
     * The page's "send": sends a mail from the account, off the main thread (SendMailRunnable).
     * The fields come in the order the mail table keeps them: subject, to_list, cc_list, bcc_list,
     * message_id (the mail answered, if any), and the text.
     */
    public void sendMail(Account account, String subject, String to, String cc, String bcc, String messageId, String body) {
        // Each call starts its own thread and calls are not queued, so two sends can run at the
        // same time.
        new Thread(new SendMailRunnable(this, account, subject, to, cc, bcc, messageId, body)).start();
    }

    /**
     * The page's "open" of a mail (the fields as in sendMail; the mail is found by its message_id):
     * answered off the main thread (OpenMailDetailsRunnable).
     */
    public void openMailDetails(Account account, String subject, String to, String cc, String bcc, String messageId, String body) {
        new Thread(new OpenMailDetailsRunnable(this, account, subject, to, cc, bcc, messageId, body)).start();
    }

    /**
     * The work of sendMail: the mail goes out through the account's SMTP server and a copy is kept
     * in the account's sent folder, under its Message-ID until a sync of that folder brings the
     * server's copy. The page (callback) gets the sent mail as getSpecificMailMessage gives it;
     * a mail the server or javax.mail refuses (one without recipients, say) goes to extraParam.
     */
    public void doSendMail(Account account, String subject, String to, String cc,
                           String bcc, String messageId, String body) {
        Transport transport = null;
        try {
            // Built before the transport is opened, so a malformed address fails here without
            // contacting the server.
            MimeMessage mail = buildMail(account, subject, to, cc, bcc, messageId, body);

            transport = Transport.getInstance(MainApp.getInstance(), account, null);
            transport.open();
            transport.sendMessage(mail);

            // Stored only after sendMessage returns without throwing, so a refused mail leaves no
            // copy in the sent folder. A failure while storing is still reported to extraParam,
            // although by then the mail has gone out.
            keepInFolder(account, account.getSentFolderName(), mail);
            // Answers the page with the copy stored under the same Message-ID, so the page gets
            // the stored JSON and not the fields it sent.
            getSpecificMailMessage(account, mail.getMessageID(), true, callback);
        } catch (Exception e) {
            // Any failure in building, connecting, sending or storing lands here under the name
            // "sendMail". The success callback is then not called.
            UtilFunctions.sendExceptionToWebview(to, extraParam, "sendMail", e);
        } finally {
            // Closed whether or not sending succeeded. transport stays null if getInstance itself
            // threw.
            if (transport != null) {
                transport.close();
            }
        }
    }

    /**
     * The page's draft (the fields as in sendMail), handed over when the hub is left: the mail,
     * built as sendMail builds it, is stored in the account's drafts folder and not sent, off the
     * main thread. The page (callback) gets it as getSpecificMailMessage gives it; errors go to
     * extraParam.
     */
    public void saveDraftMail(final Account account, final String subject, final String to, final String cc,
                              final String bcc, final String messageId, final String body) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MimeMessage mail = buildMail(account, subject, to, cc, bcc, messageId, body);
                    // javax.mail's saveChanges fills in headers, including Message-ID.
                    // keepInFolder and the lookup below depend on that header, and this path never
                    // sends.
                    mail.saveChanges();
                    keepInFolder(account, account.getDraftsFolderName(), mail);
                    getSpecificMailMessage(account, mail.getMessageID(), true, callback);
                } catch (Exception e) {
                    UtilFunctions.sendExceptionToWebview(to, extraParam, "saveDraftMail", e);
                }
            }
        }).start();
    }

    /** The mail of the page's fields (see sendMail), from the account's address. */
    private static MimeMessage buildMail(Account account, String subject, String to, String cc, String bcc,
                                         String messageId, String body) throws Exception {
        // The session only builds the message; nothing here sends through it.
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
        mail.setFrom(new InternetAddress(account.getEmail(), account.getName()));
        // A null field becomes an empty list. InternetAddress.parse splits comma-separated text,
        // so two addresses joined by a comma give two recipients, and it throws on malformed text.
        mail.setRecipients(javax.mail.Message.RecipientType.TO, InternetAddress.parse(to == null ? "" : to));
        mail.setRecipients(javax.mail.Message.RecipientType.CC, InternetAddress.parse(cc == null ? "" : cc));
        mail.setRecipients(javax.mail.Message.RecipientType.BCC, InternetAddress.parse(bcc == null ? "" : bcc));
        // Only a non-empty message_id marks the mail as a reply. Null and empty leave the header
        // out.
        if (!TextUtils.isEmpty(messageId)) {
            mail.setHeader("In-Reply-To", messageId);
        }
        // Encoded as UTF-8 so that non-ASCII subjects and text are kept as written.
        mail.setSubject(subject, "UTF-8");
        mail.setText(body == null ? "" : body, "UTF-8");
        mail.setSentDate(new Date());
        return mail;
    }

    /** Stores the mail in the account's local folder of that name, under its Message-ID. */
    private static void keepInFolder(Account account, String folderName, final MimeMessage mail) throws Exception {
        // The anonymous Message gets the Message-ID through its constructor and the whole
        // MimeMessage as its body through its initializer. appendMessages takes a list, so the
        // single mail is wrapped in a singleton list.
        List<Message> mails = Collections.<Message>singletonList(new Message(mail.getMessageID()) {
            {
                setBody(mail);
            }
        });
        LocalFolder folder = account.getLocalStore().getFolder(folderName);
        // Opened read-write for the append, then closed.
        folder.open(Folder.OPEN_MODE_RW);
        folder.appendMessages(mails);
        folder.close();
    }

    /**
     * The work of openMailDetails: answers the page (callback) with the stored mail of that
     * message_id, getSpecificMailMessage's JSON with the mail's details as the pages take them
     * (EmailDetailPogo: subject, to_list, cc_list, bcc_list, sender_email and the text Base64 in
     * body); a mail the account does not hold goes to extraParam.
     */
    public void doOpenMailDetails(Account account, String subject, String to, String cc,
                                  String bcc, String messageId, String body) {
        try {
            // notify is false because this lookup only supplies the stored JSON, whose
            // folder_server_name and mail_uid locate the message. A mail that is not held gives
            // "{}", so getString throws, and that is how a missing mail reaches extraParam.
            JSONObject mail = new JSONObject(getSpecificMailMessage(account, messageId, false, null));
            LocalFolder folder = account.getLocalStore().getFolder(mail.getString("folder_server_name"));
            LocalMessage message = folder.getMessage(mail.getString("mail_uid"));
            MimeMessage content = message.getBody();

            EmailDetailPogo details = new EmailDetailPogo();
            details.setSubject(content.getSubject());
            // InternetAddress.toString joins addresses with commas and returns null for a null or
            // empty array.
            details.setTo_list(InternetAddress.toString(content.getRecipients(javax.mail.Message.RecipientType.TO)));
            details.setCc_list(InternetAddress.toString(content.getRecipients(javax.mail.Message.RecipientType.CC)));
            details.setBcc_list(InternetAddress.toString(content.getRecipients(javax.mail.Message.RecipientType.BCC)));
            details.setSender_email(InternetAddress.toString(message.getFrom()));
            List<Part> texts = MessageExtractor.collectTextParts(message);
            // Only the first text part is taken. A mail with none gets an empty body.
            details.setBody(texts.isEmpty() ? "" : String.valueOf(texts.get(0).getBody().getContent()));
            JSONObject detailJson = new JSONObject(new Gson().toJson(details));
            // Fields already in the stored JSON win, and only keys it lacks are copied from the
            // details. For example, the stored subject is kept and the detail subject is dropped.
            // Gson leaves out null fields by default, so a mail without CC adds no cc_list key.
            for (Iterator<String> keys = detailJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!mail.has(key)) {
                    mail.put(key, detailJson.get(key));
                }
            }
            UtilFunctions.bridgeResponse(callback, mail.toString());
        } catch (Exception e) {
            // Reported with the message_id and the name "openMailDetails".
            UtilFunctions.sendExceptionToWebview(messageId, extraParam, "openMailDetails", e);
        }
    }

    /**
     * The stored credential whose id the request gives as "p_id", as JSON text, from the user's
     * password storage; "" when there is none.
     */
    public String callGetDetailCredentials(JSONObject request) {
        try {
            // A request without p_id throws JSONException and yields "", the same answer as an
            // unknown id.
            String pId = request.getString("p_id");
            // The database name is computed from the XMPP id that getSelfXMPPID returns, so each
            // id reads its own store.
            SmsDatabaseHelper db = SmsDatabaseHelper.getInstance(MainApp.getInstance(),
                    SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID()));
            JSONObject credential = db.getDetailCredentials(pId);
            return credential == null ? "" : credential.toString();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return "";
        }
    }

    /**
     * Tells the page (callback) whether the recovery password is set (password null) or whether
     * the given one is it: "true" or "false".
     */
    public void checkOrVerifyPassword(String password) {
        String stored = new SafeAppHelper(MainApp.getInstance()).getSafeVisibleAppPin();
        // With password null, the answer is whether a PIN is stored. Otherwise it is an exact,
        // case-sensitive comparison with the stored PIN.
        boolean result = password == null ? !stored.isEmpty() : password.equals(stored);
        // Without a callback the result is computed but never reported.
        if (callback != null) {
            UtilFunctions.bridgeResponse(callback, String.valueOf(result));
        }
    }

    /**
     * Reloads the e-mail hub's page when the device holds more mail accounts than at the last
     * check (an administrator's settings may have set one up), so the page lists the new account.
     */
    public void checkIfNewAccountAdded() {
        Context context = MainApp.getInstance();
        int count = Preferences.getPreferences(context).getAccounts().size();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Read before the write below, so known holds the count saved by the previous call.
        int known = prefs.getInt(KEY_KNOWN_ACCOUNT_COUNT, 0);
        // The new count is saved even when it fell. With 3 known and 2 now, 2 is stored, so adding
        // an account back later (3 > 2) reloads the page again.
        prefs.edit().putInt(KEY_KNOWN_ACCOUNT_COUNT, count).apply();
        final WebView webView = MainApp.getEmailWebview();
        // Only growth reloads the page. A removal or no change does not, and nothing happens while
        // the hub's web view is null.
        if (count > known && webView != null) {
            // post queues the reload on the thread that owns the web view, which WebView calls
            // require.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }
    }

    /**
     * Removes the e-mail account from the device: its notifications, its settings and its local
     * store.
     */
    public void deleteAccountNative(Activity context, Account account, String selfXmppId) {
        if (account == null) {
            return;
        }
        PrintUtil.printEmailLogFile("JavaScriptResponseHandler :: deleting account of " + selfXmppId);
        MessagingController.getInstance(context).deleteAccount(account);
        Preferences.getPreferences(context).deleteAccount(account);
        // A failure deleting the local store is only logged. By then the account has already been
        // removed from the settings.
        try {
            account.getLocalStore().delete();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }
}
