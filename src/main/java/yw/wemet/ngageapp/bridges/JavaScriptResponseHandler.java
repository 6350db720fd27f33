package yw.wemet.ngageapp.bridges;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.webkit.WebView;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.melletix.k9.controller.MessagingController;
import com.melletix.k9.mailstore.LocalNgageChatMessage;

import org.json.JSONObject;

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

    private static final String KEY_KNOWN_ACCOUNT_COUNT = "bridge_known_mail_account_count";

    private final String callback;
    private Activity activity;

    /**
     * The page's parameter and web view are not needed by the answers written here.
     */
    public JavaScriptResponseHandler(String callback, String extraParam, WebView webView) {
        this.callback = callback;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The name the device's contacts give the number, or the number itself when none does (or the
     * contacts cannot be read).
     */
    public static String getContactName(Context context, String number) {
        if (number == null || number.isEmpty()) {
            return number;
        }
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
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
        JSONObject mail = new JSONObject();
        try {
            mail = new LocalNgageChatMessage(account.getLocalStore()).generateJsonForBridge(messageId);
            mail.put("account_address", account.getEmail());
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        String json = mail.toString();
        String target = callbackName != null ? callbackName : callback;
        if (notify && target != null) {
            UtilFunctions.bridgeResponse(target, json);
        }
        return json;
    }

    /**
     * The stored credential whose id the request gives as "p_id", as JSON text, from the user's
     * password storage; "" when there is none.
     */
    public String callGetDetailCredentials(JSONObject request) {
        try {
            String pId = request.getString("p_id");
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
        boolean result = password == null ? !stored.isEmpty() : password.equals(stored);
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
        int known = prefs.getInt(KEY_KNOWN_ACCOUNT_COUNT, 0);
        prefs.edit().putInt(KEY_KNOWN_ACCOUNT_COUNT, count).apply();
        final WebView webView = MainApp.getEmailWebview();
        if (count > known && webView != null) {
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
        try {
            account.getLocalStore().delete();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }
}
