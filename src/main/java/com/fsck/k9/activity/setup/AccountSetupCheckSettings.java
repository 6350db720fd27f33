/*
 * Checks an email account's incoming or outgoing server settings in a background AsyncTask, shows
 * progress text and a loader, and then finishes with a result or shows an error or certificate
 * dialog. When started through actionCheckModifiedSettings or actionTestModifiedSettings (update
 * mode), it applies a new store or transport URI to the account before the check. On the first
 * success in that mode it saves the URI Base64-encoded to storage and reports through
 * UtilFunctions.bridgeResponse. Outside update mode it also shows a splash image and loads a
 * registration page in a WebView; the page hides the splash through onSuccess("hideSplash"). A
 * separate ownCloud-library path (checkOCServer, onRemoteOperationFinish, onGetServerInfoFinish,
 * checkBasicAuthorization, onAuthenticatorTaskCallback, createAccountV2) registers an Android
 * account for the mail account, and the flags mCanceled and mDestroyed are shared between the UI
 * thread and the check task.
 */
package com.fsck.k9.activity.setup;

import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsck.k9.Account;
import com.fsck.k9.K9;
import com.fsck.k9.Preferences;
import com.fsck.k9.account.AndroidAccountOAuth2TokenStore;
import com.fsck.k9.activity.K9Activity;
import com.fsck.k9.controller.MessagingController;
import com.fsck.k9.fragment.ConfirmationDialogFragment;
import com.fsck.k9.mail.AuthenticationFailedException;
import com.fsck.k9.mail.CertificateValidationException;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Store;
import com.fsck.k9.mail.Transport;
import com.fsck.k9.mail.filter.Base64;
import com.fsck.k9.mail.filter.Hex;
import com.fsck.k9.mail.store.webdav.WebDavStore;
import com.fsck.k9.preferences.StorageEditor;
import com.owncloud.android.authentication.AuthenticatorAsyncTask;
import com.owncloud.android.authentication.AuthenticatorUrlUtils;
import com.owncloud.android.lib.common.OwnCloudAccount;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudCredentials;
import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.UserInfo;
import com.owncloud.android.lib.common.accounts.AccountTypeUtils;
import com.owncloud.android.lib.common.accounts.AccountUtils;
import com.owncloud.android.lib.common.operations.OnRemoteOperationListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.operations.DetectAuthenticationMethodOperation;
import com.owncloud.android.operations.GetServerInfoOperation;
import com.owncloud.android.operations.OAuth2GetAccessToken;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SecondActivity;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.bridges.JavaScriptResponseHandler;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.dialog.NLangLoaderDialog;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.recent_section.recent_updater.Util;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

/**
 * Acts as listener for the cancel button, the error dialog's buttons, ownCloud remote operations,
 * the authenticator task and the web page's Callback, so all of these results come back to this
 * one activity.
 */
public class AccountSetupCheckSettings extends K9Activity implements View.OnClickListener, ConfirmationDialogFragment.ConfirmationDialogFragmentListener,OnRemoteOperationListener, AuthenticatorAsyncTask.OnAuthenticatorTaskListener, Callback {
    /**
     * Intent extra keys shared by the action* launchers and onCreate; renaming one side alone
     * would make onCreate read a null account id or direction.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_CHECK_DIRECTION = "checkDirection";
    /**
     * Request code for plain checks; acceptCertificate also relaunches this activity with it for
     * the incoming re-check.
     */
    public static final int ACTIVITY_REQUEST_CODE = 1;

    private static final String TAG = AccountSetupCheckSettings.class.getSimpleName();

    private AuthenticatorAsyncTask mAsyncTask;
    private   String mAuthTokenType;

    /**
     * The three token types are all derived from MainApp's account type and are compared against
     * mAuthTokenType in authSupported.
     */
    private final String BASIC_TOKEN_TYPE = AccountTypeUtils.getAuthTokenTypePass(MainApp.getAccountType());

    private final String OAUTH_TOKEN_TYPE = AccountTypeUtils.getAuthTokenTypeAccessToken(MainApp.getAccountType());

    private final String SAML_TOKEN_TYPE = AccountTypeUtils.getAuthTokenTypeSamlSessionCookie(MainApp.getAccountType());


    private ProgressBar mProgressBar;
    private TextView mMessageView;

    /**
     * Chosen by the launcher; it selects both which server is checked and whether settingUri
     * becomes the store URI or the transport URI.
     */
    private CheckDirection mDirection;

    private Account mAccount;

    /**
     * Set by onCancel and onDestroy on the UI thread and read by CheckAccountTask.cancelled() on
     * the worker thread.
     */
    private boolean mCanceled;
    /**
     * Also checked by the posted dialog runnables, so no dialog is built once the activity has
     * been destroyed.
     */
    private boolean mDestroyed;


    private static final String WAIT_DIALOG_TAG = "WAIT_DIALOG";

    /**
     * ownCloud account created for the checked mail account
     */
    private android.accounts.Account ocAccount;

    private OwnCloudClient mClient;

    /**
     * Starts as an empty ServerInfo and is replaced by the data from GetServerInfoOperation before
     * accessRootFolder and createAccountV2 read mBaseUrl and mVersion.
     */
    private GetServerInfoOperation.ServerInfo mServerInfo = new GetServerInfoOperation.ServerInfo();

    private String mAuthToken = "";

    private AccountManager mAccountMgr;

    private Bundle mResultBundle = null;

    /**
     * Reset to Long.MAX_VALUE once the server-info operation has finished.
     */
    private long mWaitingForOpId = Long.MAX_VALUE;

    /**
     * Both flags are written only by onGetServerInfoFinish: checked means a result arrived, and
     * valid means it succeeded with an auth method matching mAuthTokenType.
     */
    private boolean mServerIsChecked = false;

    private boolean mServerIsValid = false;
    /**
     * Animated loader that is hidden once a dialog replaces the progress display.
     */
    ImageView imvGifLoader;
    /**
     * Splash container: it is visible from onCreate and hidden when the page reports "hideSplash".
     */
    RelativeLayout image;

    /**
     * Keys for update mode: IS_UPDATE turns the mode on and SETTING_URI carries the new URI.
     */
    private static final String IS_UPDATE = "is_update";
    private static final String TRANSPORT_URI = "transportUri";
    private static final String SETTING_URI = "settingUri";
    /**
     * The URI under test in update mode; it is applied to mAccount in onCreate and persisted by
     * the task only after a successful check.
     */
    private String settingUri;

    /**
     * Runs the server check off the UI thread; progress values are string resource ids that
     * onProgressUpdate shows as the status message.
     */
    private class CheckAccountTask extends AsyncTask<CheckDirection, Integer, Void> {

        private final Account account;

        private CheckAccountTask(Account account) {
            this.account = account;
        }

        @Override
        protected Void doInBackground(CheckDirection... params) {
            // Only the first argument is read; onCreate passes exactly one direction.
            CheckDirection direction = params[0];

            try {
                // Cancel or destroy before any network work returns at once.
                if (cancelled()) {
                    return null;
                }

                // Clears certificate-error notifications left by an earlier check of the same
                // account and direction, so only a new failure raises one.
                clearCertificateErrorNotifications(direction);

                // Throws on any failure, and the exception type decides which catch block builds
                // the error.
                checkServerSettings(direction);

                // Checked again so that a cancel during the slow network check does not go on to
                // report success.
                if (cancelled()) {
                    return null;
                }


                // The update branch runs only while getAccountUpdated is false; every outcome in
                // update mode sets it to true, so a second run of this activity does not write or
                // report again.
                if (isUpdate && !NgageSharePreferences.getInstance().getAccountUpdated(AccountSetupCheckSettings.this)){
                    StorageEditor editor = Preferences.getPreferences(MainApp.getInstance()).getStorage().edit();

                    // Storage key is the account uuid plus ".storeUri" or ".transportUri", and the
                    // value is the Base64-encoded settingUri, matching the direction that was
                    // checked.
                    if (direction.equals(CheckDirection.INCOMING)) {
                        editor.putString(mAccount.getUuid() + ".storeUri",
                                Base64.encode(settingUri));
                    } else if (direction.equals(CheckDirection.OUTGOING)){
                        editor. putString(mAccount.getUuid() + ".transportUri",
                                Base64.encode(settingUri));
                    }

                    // Committed before the flag is set and the bridge is told, so the reported
                    // success is already on storage.
                    editor.commit();

                    NgageSharePreferences.getInstance().setAccountUpdated(AccountSetupCheckSettings.this, true);

                    // The caller can tell the outcome from the "type" extra, which is "success"
                    // here and "error" in the catch blocks, while the result code stays RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("type", "success");
                    setResult(Activity.RESULT_OK, intent);

                    // The reply copies the shared common_json template and adds a success field
                    // before it is sent under common_success.
                    JSONObject jsonObject = new JSONObject(NgageBaseFragmentActivity.common_json);
                    jsonObject.put("success", "account information saved successfully");

                    UtilFunctions.bridgeResponse(NgageBaseFragmentActivity.common_success, jsonObject.toString());
                }

                // A plain (non-update) check returns RESULT_OK with no data.
                if (!isUpdate){
                    setResult(Activity.RESULT_OK);
                }

                // Reached on success in both modes; a cancel after the check returns before this
                // point through cancelled().
                finish();
            } catch (AuthenticationFailedException afe) {
                // In update mode the caller gets RESULT_OK with type "error", and the bridge gets
                // a fixed "Please check parameters" message under common_error, before the
                // activity finishes.
                if (isUpdate){
                    NgageSharePreferences.getInstance().setAccountUpdated(AccountSetupCheckSettings.this, true);
                    Intent intent = new Intent();
                    intent.putExtra("type", "error");
                    try {
                        UtilFunctions.bridgeResponse(NgageBaseFragmentActivity.common_error, new JSONObject(NgageBaseFragmentActivity.common_json).put("error", "Please check parameters").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setResult(Activity.RESULT_OK, intent);

                    finish();
                }
                if (K9.DEBUG) {
                    Log.e(K9.LOG_TAG, "Error while testing settings (auth failed)", afe);
                    PrintUtil.printEmailLogFile("Error while testing settings (auth failed) "+afe);
                }
                // A null exception message becomes "", so the format argument is never the text
                // "null".
                showErrorDialog(R.string.account_setup_failed_dlg_auth_message_fmt,
                        afe.getMessage() == null ? "" : afe.getMessage());
            } catch (CertificateValidationException cve) {
                // Same update-mode error reply as for an authentication failure, sent before the
                // certificate handling below.
                if (isUpdate){
                    NgageSharePreferences.getInstance().setAccountUpdated(AccountSetupCheckSettings.this, true);
                    Intent intent = new Intent();
                    intent.putExtra("type", "error");
                    setResult(Activity.RESULT_OK, intent);
                    try {
                        UtilFunctions.bridgeResponse(NgageBaseFragmentActivity.common_error, new JSONObject(NgageBaseFragmentActivity.common_json).put("error", "Please check parameters").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    finish();
                }
                // Chooses between the accept-certificate dialog (a chain is present) and a plain
                // error message.
                handleCertificateValidationException(cve);
            } catch (Exception e) {
                // The catch-all also covers errors from the success path, such as JSONException
                // from building the reply or storage failures.
                if (isUpdate){
                    NgageSharePreferences.getInstance().setAccountUpdated(AccountSetupCheckSettings.this, true);
                    Intent intent = new Intent();
                    intent.putExtra("type", "error");
                    setResult(Activity.RESULT_OK, intent);
                    try {
                        UtilFunctions.bridgeResponse(NgageBaseFragmentActivity.common_error, new JSONObject(NgageBaseFragmentActivity.common_json).put("error", "Please check parameters").toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    finish();
                }
                if (K9.DEBUG) {
                    Log.e(K9.LOG_TAG, "Error while testing settings", e);
                    PrintUtil.printEmailLogFile("Error while testing settings "+e);
                }
                // Other failures use the generic server-error format with the exception's message.
                showErrorDialog(
                        R.string.account_setup_failed_dlg_server_message_fmt,
                        e.getMessage() == null ? "" : e.getMessage());
            }
            return null;
        }

        /**
         * The controller is looked up from the application so the call does not depend on this
         * activity's lifetime.
         */
        private void clearCertificateErrorNotifications(CheckDirection direction) {
            MessagingController controller = MessagingController.getInstance(getApplication());
            controller.clearCertificateErrorNotifications(account, direction);
        }

        /**
         * Check if task has been canceled and we should stop.
         */
        private boolean cancelled() {
            // After destroy the activity is already gone, so the task stops without calling
            // finish.
            if (mDestroyed) {
                return true;
            }
            // On a user cancel the task also finishes the activity, which closes the canceling
            // screen.
            if (mCanceled) {
                finish();
                return true;
            }
            return false;
        }

        /**
         * Check the server settings.
         *
         * @param direction
         *         Incoming or outgoing.
         */
        private void checkServerSettings(CheckDirection direction) throws MessagingException {
            // The direction picks exactly one of the two checks; each reports its stage through
            // publishProgress.
            switch (direction) {
                case INCOMING:
                    checkIncoming();
                    break;
                case OUTGOING:
                    checkOutgoing();
                    break;
            }
        }

        private void checkOutgoing() throws MessagingException {
            // The outgoing progress text is skipped in update mode and when the incoming store is
            // WebDAV.
            if (!isUpdate && !(account.getRemoteStore() instanceof WebDavStore)) {
                publishProgress(R.string.account_setup_check_settings_check_outgoing_msg);
            }
            // The transport gets an OAuth2 token store backed by this activity, so token-based
            // accounts can authenticate during the check.
            Transport transport = Transport.getInstance(K9.app, account, new AndroidAccountOAuth2TokenStore(AccountSetupCheckSettings.this));
            transport.close();
            // Opening the connection is the test itself; the finally block closes it even when
            // open throws, and the exception still reaches doInBackground.
            try {
                transport.open();
            } finally {
                transport.close();
            }
        }

        private void checkIncoming() throws MessagingException {
            Store store = account.getRemoteStore();
            // WebDAV stores show an "authenticate" message before the check and a "fetch" message
            // after it; other stores show only the incoming-check message.
            if (store instanceof WebDavStore) {
                publishProgress(R.string.account_setup_check_settings_authenticate);
            } else {
                publishProgress(R.string.account_setup_check_settings_check_incoming_msg);
            }

            // Throws MessagingException or a subclass when the settings do not work, which skips
            // the WebDAV "fetch" step.
            store.checkSettings();

            if (store instanceof WebDavStore) {
                publishProgress(R.string.account_setup_check_settings_fetch);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // AsyncTask runs onProgressUpdate on the UI thread, so the TextView can be updated
            // here.
            int id = progress[0];
            setMessage(id);
        }
    }

    /**
     * Direction (incoming/outgoing) of the settings check.
     */
    public enum CheckDirection {
        INCOMING,
        OUTGOING
    }

    /**
     * Start {@code AccountSetupCheckSettings} for a result.
     *
     * @param account
     *         The account to check.
     * @param direction
     *         The direction (incoming/outgoing) to check.
     */
    public static void actionCheckSettings(Activity activity, Account account,
            CheckDirection direction) {
        // Only the account uuid goes into the intent; onCreate reloads the Account from
        // Preferences.
        Intent intent = new Intent(activity, AccountSetupCheckSettings.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_CHECK_DIRECTION, direction);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }
    public static void actionCheckModifiedSettings(Activity activity, Account account,
            CheckDirection direction, String data, String trasportUri){
        Intent intent = new Intent(activity, AccountSetupCheckSettings.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_CHECK_DIRECTION, direction);
        intent.putExtra(IS_UPDATE, true);
        intent.putExtra(SETTING_URI, data);
        intent.putExtra(TRANSPORT_URI, trasportUri);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_UPDATE);
    }

    /**
     * Request code for update-mode launches, distinct from ACTIVITY_REQUEST_CODE.
     */
    public static final int ACTIVITY_REQUEST_CODE_UPDATE = 1010;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted from the
     * worker thread run on the UI thread.
     */
    private Handler mHandler = new Handler();
    NLangLoaderDialog loaderDialog;
    private boolean isUpdate = false;
    /**
     * Static, and also handed to MainApp.setWebview, so the page view can be reached outside this
     * activity.
     */
    public static WebView webView;
    MyJavaScriptInterface javascriptInterface = null;

    @Override
    public void onRemoteOperationFinish(RemoteOperation operation,
            RemoteOperationResult result) {

        // Results are routed by operation class; operations of any other class are ignored.
        if (operation instanceof GetServerInfoOperation) {
            onGetServerInfoFinish(result);

        } else if (operation instanceof OAuth2GetAccessToken) {
            onGetOAuthAccessTokenFinish(result);

        }
    }

    /**
     * True only when the configured token type and the server's method form a matching pair: basic
     * with BASIC_HTTP_AUTH, OAuth with BEARER_TOKEN, SAML with SAML_WEB_SSO. For example a basic
     * token type with BEARER_TOKEN gives false, and a null mAuthTokenType matches nothing and
     * gives false.
     */
    private boolean authSupported(DetectAuthenticationMethodOperation.AuthenticationMethod authenticationMethod) {
        return (BASIC_TOKEN_TYPE.equals(mAuthTokenType) &&
                DetectAuthenticationMethodOperation.AuthenticationMethod.BASIC_HTTP_AUTH.equals(authenticationMethod)) ||
                (OAUTH_TOKEN_TYPE.equals(mAuthTokenType) &&
                        DetectAuthenticationMethodOperation.AuthenticationMethod.BEARER_TOKEN.equals(authenticationMethod)) ||
                (SAML_TOKEN_TYPE.equals(mAuthTokenType) &&
                        DetectAuthenticationMethodOperation.AuthenticationMethod.SAML_WEB_SSO.equals(authenticationMethod));
    }


    /**
     * Starts the authenticator task with the server base URL and the credentials; its result comes
     * back through onAuthenticatorTaskCallback.
     */
    private void accessRootFolder(OwnCloudCredentials credentials) {

        mAsyncTask = new AuthenticatorAsyncTask(this);
        Object params[] = {mServerInfo.mBaseUrl, credentials};
        mAsyncTask.execute(params);
    }

    private void onGetServerInfoFinish(RemoteOperationResult result) {
        // Recorded first, so both flags are set whether the operation succeeded or failed.
        mServerIsChecked = true;
        mWaitingForOpId = Long.MAX_VALUE;

        if (result.isSuccess()) {
            // store server info
            mServerInfo = (GetServerInfoOperation.ServerInfo) result.getData().get(0);
            // The basic-auth login starts before authSupported is evaluated and does not depend on
            // its outcome.
            checkBasicAuthorization();

            if (authSupported(mServerInfo.mAuthMethod)){
                    mServerIsValid = true;
            } else {
                    mServerIsValid = false;
            }

        } else {    // failure
            mServerIsValid = false;
        }
    };

    /**
     * Builds basic credentials from the user name and password stored for this mail account's
     * email and uses them to access the server root.
     */
    private void checkBasicAuthorization() {

        String userName = UtilFunctions.getNextcloudUserName(this, mAccount.getEmail());
        String password = UtilFunctions.getNextcloudPassword(this, mAccount.getEmail());

        OwnCloudCredentials basicCredentials =
                OwnCloudCredentialsFactory.newBasicCredentials(userName, password);

        accessRootFolder(basicCredentials);
    }

    @Override
    public void onAuthenticatorTaskCallback(RemoteOperationResult result){

        // A failed login is ignored: no result is set and the activity stays open.
        if (result.isSuccess()){

            Log_OC.d(TAG, "Successful access - time to save the account");

            // The ownCloud account object is built only when a new Android account was created; a
            // missing account is only logged.
            if (createAccountV2(result)){
                try {
                    new OwnCloudAccount(ocAccount, MainApp.getAppContext());
                } catch (AccountUtils.AccountNotFoundException e) {
                    PrintUtil.printStackTrace(e);
                }

            }
            // RESULT_OK is returned even when createAccountV2 refused an account that already
            // exists.
            setResult(Activity.RESULT_OK);

            finish();
        }

    }
    /**
     * Adds an Android account named from the server URI and user name, refusing one that already
     * exists, then sets contacts sync, the selected-account preference, auth tokens and user data
     * such as version, base URL and display name. Returns false only for an existing account.
     */
    private boolean createAccountV2(RemoteOperationResult loginResult) {

        // isOAuth and isSaml compare mAuthTokenType with the token types for the ownCloud
        // library's account type; when neither matches, the account is treated as password-based.
        boolean isOAuth = AccountTypeUtils.getAuthTokenTypeAccessToken(
                com.owncloud.android.MainApp.Companion.getAccountType()
        ).equals(mAuthTokenType);
        boolean isSaml = AccountTypeUtils.getAuthTokenTypeSamlSessionCookie(
                com.owncloud.android.MainApp.Companion.getAccountType()
        ).equals(mAuthTokenType);

        // A permanent redirect seen during login replaces the base URL, minus its WebDAV suffix,
        // so the stored URL points at the final server location.
        String webdavPath = loginResult.getLastPermanentLocation();
        if (webdavPath != null) {
            mServerInfo.mBaseUrl = AuthenticatorUrlUtils.trimWebdavSuffix(webdavPath);
        }

        Uri uri = Uri.parse(mServerInfo.mBaseUrl);
        String username = UtilFunctions.getNextcloudUserName(this, mAccount.getEmail());
        if (isOAuth) {
            // OAuth accounts get a generated name "OAuth_user" followed by a random long from a
            // time-seeded Random, for example "OAuth_user-3791", instead of the stored user name.
            Random r = new Random(System.currentTimeMillis());
            username = "OAuth_user" + (r.nextLong());
        }

        String accountName = AccountUtils.buildAccountName(uri, username);

        android.accounts.Account newAccount =
            new android.accounts.Account(accountName, com.owncloud.android.MainApp.Companion.getAccountType());
        // An account with the same name and type already exists, so nothing is changed and the
        // result code ACCOUNT_NOT_NEW is only logged.
        if (com.owncloud.android.authentication.AccountUtils.exists(newAccount, getApplicationContext())) {
            // fail - not a new account, but an existing one; disallow
            RemoteOperationResult result = new RemoteOperationResult(RemoteOperationResult.ResultCode.ACCOUNT_NOT_NEW);
            Log_OC.d(TAG, result.getLogMessage());
            return false;

        } else {
            ocAccount = newAccount;

            // Create account
            boolean accountAdded;
            if (isOAuth || isSaml) {
                // no plain password is stored for token based accounts
                accountAdded = mAccountMgr.addAccountExplicitly(ocAccount, "", null);

            } else {
                String password = UtilFunctions.getNextcloudPassword(this, mAccount.getEmail());
                accountAdded = mAccountMgr.addAccountExplicitly(ocAccount, password, null);
            }

            // make the new account syncable for contacts
            if (accountAdded) {
                // Contacts sync is turned on only when addAccountExplicitly reported that the
                // account was added.
                ContentResolver.setIsSyncable(ocAccount, ContactsContract.AUTHORITY, 1);
                ContentResolver.setSyncAutomatically(ocAccount, ContactsContract.AUTHORITY, true);
            }

            // account data version
            mAccountMgr.setUserData(ocAccount, "oc_account_version", Integer.toString(1));


            // select the new account if there is no current account selected
            if (com.owncloud.android.authentication.AccountUtils.getCurrentOwnCloudAccount(this) == null) {
                SharedPreferences.Editor appPrefs = PreferenceManager
                    .getDefaultSharedPreferences(this).edit();
                // The preference "select_oc_account" holds the account name and is written only
                // when no current account exists.
                appPrefs.putString("select_oc_account", accountName);
                appPrefs.apply();
            }

            Intent intent = new Intent();

            intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE,
                    com.owncloud.android.MainApp.Companion.getAccountType());
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, ocAccount.name);
            intent.putExtra(AccountManager.KEY_USERDATA, username);


            // Token-based accounts also keep their token under the configured token type, in
            // addition to the basic token set below.
            if (isOAuth || isSaml) {
                mAccountMgr.setAuthToken(
                        ocAccount,
                        mAuthTokenType,
                        mAuthToken
                );
            }

            // add user data to the new account

            mAccountMgr.setUserData(
                    ocAccount,
                    "oc_version",
                    mServerInfo.mVersion.getVersion()
            );
            mAccountMgr.setUserData(
                    ocAccount,
                    "oc_base_url",
                    mServerInfo.mBaseUrl
            );


            // Every account type gets the stored mail password as its basic auth token.
            mAccountMgr.setAuthToken(ocAccount, BASIC_TOKEN_TYPE, UtilFunctions.getNextcloudPassword(this, mAccount.getEmail()));

            // The first login data item is expected to be a UserInfo; any other type is caught as
            // ClassCastException and only logged.
            if (loginResult.getData() != null) {
                try {
                    UserInfo userInfo = (UserInfo)loginResult.getData().get(0);
                    mAccountMgr.setUserData(
                            ocAccount,
                            "oc_display_name",
                            userInfo.getDisplayName()
                    );
                    mAccountMgr.setUserData(
                            ocAccount,
                            "oc_id",
                            userInfo.getId()
                    );

                } catch (ClassCastException ce) {
                    Log_OC.w(TAG, "Couldn't get display name for " + username);
                }
            } else {
                Log_OC.w(TAG, "Couldn't get display name for " + username);
            }
            // Records which token mechanism the account uses; password accounts get neither flag.
            if (isSaml) {
                mAccountMgr.setUserData(ocAccount, "oc_supports_saml_web_sso", "TRUE");

            } else if (isOAuth) {
                mAccountMgr.setUserData(ocAccount, "oc_supports_oauth2", "TRUE");

            }
        }
        return true;
    }


    private void onGetOAuthAccessTokenFinish(RemoteOperationResult result) {
    }

    /**
     * Keeps the bundle in mResultBundle.
     */
    public final void setAccountAuthenticatorResult(Bundle result) {
        mResultBundle = result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound and the account and URI are prepared before the check
        // task starts, and the task starts before the WebView loads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setup_check_settings);
        mAccountMgr = AccountManager.get(this);
        // runOnUiThread runs at once on the UI thread, so the loader dialog is up before the rest
        // of setup.
        showLoader();
        webView = (WebView) findViewById(R.id.webview);
        image = (RelativeLayout) findViewById(R.id.backimage);
        image.setVisibility(View.VISIBLE);
        // Read before loadRegistrationWebview, which uses it to decide on WebView debugging.
        is_debug = NgageSharePreferences.getInstance().isDebugKey();
        // The status bar is tinted only when the theme supplies a non-empty colour.
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            GUIUtils.setStatusBarColor(this, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        }

        mMessageView = (TextView)findViewById(org.linusu.R.id.message);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        imvGifLoader=(ImageView) findViewById(R.id.imvGifLoader);
        // The animated loader comes from an android.resource URI built on the app's package name.
        ImageLoader.getInstance().loadGifImage(imvGifLoader,"android.resource://" + MainApp.getInstance().getPackageName() + "/2131755022");

        setMessage(R.string.account_setup_check_settings_retr_info_msg);
        mProgressBar.setIndeterminate(true);

        String accountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // The account is reloaded from Preferences by the uuid placed in the intent by the
        // launchers.
        mAccount = Preferences.getPreferences(this).getAccount(accountUuid);
        mDirection = (CheckDirection) getIntent().getSerializableExtra(EXTRA_CHECK_DIRECTION);

        // Without the extra, isUpdate keeps its default false and the activity does a plain check.
        if (getIntent().hasExtra(IS_UPDATE)) {
            isUpdate = getIntent().getExtras().getBoolean(IS_UPDATE);
        }

        if (getIntent().hasExtra(SETTING_URI)) {
            settingUri = getIntent().getExtras().getString(SETTING_URI);

            // The new URI is applied only to the in-memory account so the task tests it; it
            // reaches storage only through the task's success branch.
            if (mDirection.equals(CheckDirection.INCOMING)) {
                mAccount.setStoreUri(settingUri);
            } else if (mDirection.equals(CheckDirection.OUTGOING)){
                mAccount.setTransportUri(settingUri);
            }
        }

        // The splash image is loaded only for plain checks, which are the ones that also show the
        // registration page.
        if (!isUpdate) {
            UtilFunctions.getInstance().loadSplashImage(image);
        }

        // The task gets the account loaded above and the single direction from the intent.
        new CheckAccountTask(mAccount).execute(mDirection);

        if (!isUpdate) {
            loadRegistrationWebview();
        }

        // Cleared only after loadRegistrationWebview has appended HASHPAGE to the registration
        // URL, so each value is used for one load.
        Constants.HASHPAGE = "";
    }

    /**
     * Logs the exception when debugging is on, then shows the accept dialog when the exception
     * carries a certificate chain, or otherwise an error text chosen from the exception's reason.
     */
    private void handleCertificateValidationException(CertificateValidationException cve) {
        if (K9.DEBUG) {
            Log.e(K9.LOG_TAG, "Error while testing settings (cve)", cve);
            PrintUtil.printEmailLogFile("Error while testing settings (cve) "+cve);
        }

        if (cve.getCertChain() != null) {
            acceptKeyDialog(
                    R.string.account_setup_failed_dlg_certificate_message_fmt,
                    cve
            );
        } else {
            showErrorDialog(
                    R.string.account_setup_failed_dlg_server_message_fmt,
                    errorMessageForCertificateException(cve)
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting both flags makes the task stop at its next cancelled() check and makes posted
        // dialog code do nothing.
        mDestroyed = true;
        mCanceled = true;
    }

    /**
     * Touches a view, so it must run on the UI thread; callers are onCreate, onProgressUpdate and
     * onCancel.
     */
    private void setMessage(final int resId) {
        mMessageView.setText(getString(resId));
    }

    private void acceptKeyDialog(final int msgResId, final CertificateValidationException ex) {
        // Posted through mHandler because it is called from the check task's worker thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                // Uses the message from at most two causes deep: the cause's cause if it exists,
                // else the cause, else the exception itself, and "Unknown Error" when the
                // exception is null.
                String exMessage = "Unknown Error";

                if (ex != null) {
                    if (ex.getCause() != null) {
                        if (ex.getCause().getCause() != null) {
                            exMessage = ex.getCause().getCause().getMessage();
                        } else {
                            exMessage = ex.getCause().getMessage();
                        }
                    } else {
                        exMessage = ex.getMessage();
                    }

                }
                mProgressBar.setIndeterminate(false);
                imvGifLoader.setVisibility(View.GONE);
                // For each certificate it collects the subject, the alternative names that match
                // the account's hosts, the issuer and a SHA-1 fingerprint.
                final StringBuilder chainInfo = new StringBuilder(100);
                // Stays null if SHA-1 is unavailable, and then fingerprints are left out instead
                // of failing.
                MessageDigest sha1 = null;
                try {
                    sha1 = MessageDigest.getInstance("SHA-1");
                } catch (NoSuchAlgorithmException e) {
                    if (K9.DEBUG) {
                        Log.e(K9.LOG_TAG, "Error while initializing MessageDigest", e);
                        PrintUtil.printEmailLogFile("Error while initializing MessageDigest "+e);

                    }
                }
                final X509Certificate[] chain = ex.getCertChain();
                for (int i = 0; i < chain.length; i++) {
                    // display certificate chain information
                    chainInfo.append("Certificate chain[").append(i).append("]:\n");
                    chainInfo.append("Subject: ")
                            .append(chain[i].getSubjectDN().toString()).append("\n");

                    // display SubjectAltNames too
                    try {
                        final Collection<List<?>> subjectAlternativeNames =
                                chain[i].getSubjectAlternativeNames();
                        if (subjectAlternativeNames != null) {
                            StringBuilder altNamesText = new StringBuilder();
                            altNamesText.append("Subject has ")
                                    .append(subjectAlternativeNames.size())
                                    .append(" alternative names\n");

                            // we need these for matching
                            String storeHost = Uri.parse(mAccount.getStoreUri()).getHost();
                            String transportHost = Uri.parse(mAccount.getTransportUri()).getHost();

                            for (final List<?> subjectAlternativeName : subjectAlternativeNames) {
                                // Each entry returned by getSubjectAlternativeNames is a list of
                                // the integer name type and its value.
                                Integer type = (Integer) subjectAlternativeName.get(0);
                                Object value = subjectAlternativeName.get(1);
                                String name;
                                // Only types 1, 2, 6 and 7 yield a string name; the other types
                                // are logged and skipped with continue.
                                switch (type) {
                                    case 0: // otherName
                                        if (K9.DEBUG){
                                            Log.w(K9.LOG_TAG, "SubjectAltName of type OtherName not supported.");
                                            PrintUtil.printEmailLogFile("SubjectAltName of type OtherName not supported.");
                                        }
                                        continue;
                                    case 1: // rfc822Name -- Email address
                                        name = (String) value;
                                        break;
                                    case 2: // dNSName
                                        name = (String) value;
                                        break;
                                    case 3: // x400Address -- handle as unsupported
                                        if (K9.DEBUG){
                                            Log.w(K9.LOG_TAG, "unsupported SubjectAltName of type x400Address");
                                            PrintUtil.printEmailLogFile("unsupported SubjectAltName of type x400Address");
                                        }
                                        continue;
                                    case 4: // directoryName -- handle as unsupported
                                        if (K9.DEBUG){
                                            Log.w(K9.LOG_TAG, "unsupported SubjectAltName of type directoryName");
                                            PrintUtil.printEmailLogFile("unsupported SubjectAltName of type directoryName ");
                                        }
                                        continue;
                                    case 5: // ediPartyName -- handle as unsupported
                                        if (K9.DEBUG){
                                            Log.w(K9.LOG_TAG, "unsupported SubjectAltName of type ediPartyName");
                                            PrintUtil.printEmailLogFile("unsupported SubjectAltName of type ediPartyName");
                                        }
                                        continue;
                                    case 6: // uniformResourceIdentifier
                                        name = (String) value;
                                        break;
                                    case 7: // iPAddress
                                        name = (String) value;
                                        break;
                                    default:
                                        if (K9.DEBUG){
                                            Log.w(K9.LOG_TAG, "unsupported SubjectAltName of unknown type");
                                            PrintUtil.printEmailLogFile("unsupported SubjectAltName of unknown type");
                                        }
                                        continue;
                                }
                                // An exact, case-insensitive match with either host is listed.
                                if (name.equalsIgnoreCase(storeHost) ||
                                        name.equalsIgnoreCase(transportHost)) {
                                    // list subjectAltNames matching the host name
                                    altNamesText.append("Subject(alt): ")
                                            .append(name)
                                            .append(",...")
                                            .append("\n");
                                } else {
                                    // list wildcard subjectAltNames matching the host name
                                    if (name.startsWith("*.") &&
                                            (storeHost.endsWith(name.substring(2)) ||
                                                    transportHost.endsWith(name.substring(2)))) {
                                        altNamesText.append("Subject(alt): ")
                                                .append(name)
                                                .append(",...")
                                                .append("\n");
                                    }
                                }
                            }
                            chainInfo.append(altNamesText);
                        }
                    } catch (Exception e) {
                        // don't fail just because of subjectAltNames
                        if (K9.DEBUG){
                            Log.w(K9.LOG_TAG, "cannot display SubjectAltNames in dialog", e);
                            PrintUtil.printEmailLogFile("cannot display SubjectAltNames in dialog "+e);
                        }
                    }
                    chainInfo.append("Issuer: ");
                    chainInfo.append(chain[i].getIssuerDN().toString()).append("\n");
                    if (sha1 != null) {
                        // Resets the digest before each certificate so one fingerprint does not
                        // carry state into the next.
                        sha1.reset();
                        try {
                            // The fingerprint is the hex form of the SHA-1 digest of the
                            // certificate's encoded bytes.
                            char[] sha1sum = Hex.encodeHex(sha1.digest(chain[i].getEncoded()));
                            chainInfo.append("Fingerprint (SHA-1): ").append(new String(sha1sum))
                                    .append("\n");
                        } catch (CertificateEncodingException e) {
                            if (K9.DEBUG){
                                Log.e(K9.LOG_TAG, "Error while encoding certificate", e);
                                PrintUtil.printEmailLogFile("Error while encoding certificate "+e);
                            }
                        }
                    }
                }


                // Reject finishes the activity, and accept trusts the first certificate in the
                // chain.
                AlertDialog.Builder builder = new AlertDialog.Builder(AccountSetupCheckSettings.this);
                builder.setTitle(getString(R.string.account_setup_failed_dlg_invalid_certificate_title))
                        .setMessage(getString(msgResId, exMessage)
                                + " "
                                + chainInfo.toString()
                        )
                        .setCancelable(true)
                        .setPositiveButton(
                                getString(R.string.account_setup_failed_dlg_invalid_certificate_accept),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Index 0 is the certificate the server presented as its
                                        // own, which is the one added to the account.
                                        acceptCertificate(chain[0]);
                                    }
                                })
                        .setNegativeButton(
                                getString(R.string.account_setup_failed_dlg_invalid_certificate_reject),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                builder.show();
            }
        });
    }

    /**
     * Adds the certificate to the account for the checked direction. An outgoing check then
     * finishes with result code 1001, while an incoming check relaunches this activity to test
     * again with the new certificate; the branch runs even if adding the certificate failed.
     */
    private void acceptCertificate(X509Certificate certificate) {
        try {
            mAccount.addCertificate(mDirection, certificate);
        } catch (CertificateException e) {
            showErrorDialog(
                    R.string.account_setup_failed_dlg_certificate_message_fmt,
                    e.getMessage() == null ? "" : e.getMessage());
        }
        if (mDirection == CheckDirection.OUTGOING) {
            setResult(1001);
            finish();
        } else {
            actionCheckSettings(this, mAccount, mDirection);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes on the result of the check that acceptCertificate relaunched, so the original
        // caller gets the outcome of the re-check.
        setResult(resultCode);
        finish();
    }

    private void onCancel() {
        // The task notices the flag at its next cancelled() check and then finishes the activity;
        // until then the canceling message is shown.
        mCanceled = true;
        setMessage(R.string.account_setup_check_settings_canceling_msg);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.cancel:
                onCancel();
                break;
        }
    }

    private void showErrorDialog(final int msgResId, final Object... args) {
        // Posted to the UI thread because the check task calls it from the worker thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Sets Constants.IS_REGISTER to "2" whenever a setup error is shown.
                Constants.IS_REGISTER = "2";

                String lang_text = getString(msgResId, args);
                // With no network the formatted error is replaced by the connection-lost text.
                if (!UtilFunctions.getInstance().isNetworkAvailable(AccountSetupCheckSettings.this)) {
                    lang_text = getResources().getText(R.string.email_internet_lost_msg).toString();
                }

                showDialogFragment(R.id.dialog_account_setup_error, lang_text);
            }
        });
    }

    /**
     * Returns without effect after destroy. Otherwise it stops the progress display, hides the
     * loader and adds the confirmation fragment; commitAllowingStateLoss keeps the commit from
     * throwing if state was already saved.
     */
    private void showDialogFragment(int dialogId, String txt) {
        if (mDestroyed) {
            return;
        }
        mProgressBar.setIndeterminate(false);
        imvGifLoader.setVisibility(View.GONE);
        ConfirmationDialogFragment fragment;
        switch (dialogId) {
            case R.id.dialog_account_setup_error: {
                fragment = ConfirmationDialogFragment.newInstance(dialogId,
                        getString(R.string.account_setup_failed_dlg_title),
                        txt,
                        getString(R.string.account_setup_failed_dlg_edit_details_action),
                        getString(R.string.account_setup_failed_dlg_continue_action)
                );
                break;
            }
            default: {
                if (K9.DEBUG){
                    Log.w(K9.LOG_TAG, "Called showDialog(int) with unknown dialog id.");
                    PrintUtil.printEmailLogFile("Called showDialog(int) with unknown dialog id.");
                }
                // Only the setup-error id is supported; any other id throws.
                throw new RuntimeException("Called showDialog(int) with unknown dialog id.");
            }
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(fragment, getDialogTag(dialogId));
        ft.commitAllowingStateLoss();
    }

    private String getDialogTag(int dialogId) {
        // Builds tags such as "dialog-" followed by the id, with Locale.US keeping the digits in
        // ASCII.
        return String.format(Locale.US, "dialog-%d", dialogId);
    }


    @Override
    public void doPositiveClick(int dialogId) {
        switch (dialogId) {
            // The positive button is the edit-details action: the caller gets RESULT_CANCELED.
            case R.id.dialog_account_setup_error: {
                mCanceled = false;
                setResult(RESULT_CANCELED);
                finish();
                break;
            }
        }
    }




    @Override
    public void doNegativeClick(int dialogId) {
        switch (dialogId) {
            // The negative button is the continue action; the account is removed only when there
            // is no network and an account was loaded.
            case R.id.dialog_account_setup_error: {
                mCanceled = false;

                if (!UtilFunctions.getInstance().isNetworkAvailable(this) && mAccount!=null){
                    // remove this account
                    UtilFunctions.getInstance().setIsRegister("0", mAccount.getEmail());
                    UtilFunctions.getInstance().setRegInProgress(null);
                    JavaScriptResponseHandler jsHandler = new JavaScriptResponseHandler(null, null, null);
                    jsHandler.setActivity(AccountSetupCheckSettings.this);
                    jsHandler.deleteAccountNative(AccountSetupCheckSettings.this, mAccount, UtilFunctions.getSelfXMPPID(mAccount.getEmail()));
                }

                setResult(RESULT_CANCELED);
                finish();
                break;
            }
        }
    }

    @Override
    public void dialogCancelled(int dialogId) {
    }

    private String errorMessageForCertificateException(CertificateValidationException e) {
        // Maps the failure reason to a message; expired and retrieval failures include the
        // certificate alias, and any other reason gives "".
        switch (e.getReason()) {
            case Expired:
                return getString(R.string.client_certificate_expired, e.getAlias(), e.getMessage());
            case MissingCapability:
                return getString(R.string.auth_external_error);
            case RetrievalFailure:
                return getString(R.string.client_certificate_retrieval_failure, e.getAlias());
            case UseMessage:
                return e.getMessage();
            default:
                return "";
        }
    }


    public void checkOCServer(OwnCloudClient ownCloudClient){

        // The server URL is the one stored for this account's email; the operation reports back
        // through onRemoteOperationFinish using mHandler.
        String serverUrl = UtilFunctions.getNextcloudUrl(this, mAccount.getEmail());

        GetServerInfoOperation getServerInfo =
                new GetServerInfoOperation(serverUrl, this);

        getServerInfo.execute(ownCloudClient, this, mHandler);
    }


    /**
     * Configures the WebView, loads the registration URL built from the module path, screen size,
     * restore flag and HASHPAGE, and opens http links in an external viewer. It also grants page
     * permission requests only to the page's own origin and reports keyboard open and close to the
     * bridge.
     */
    public void loadRegistrationWebview() {
        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // Web databases are kept in the app's private "database" directory.
        String dbPath = this.getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(dbPath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.clearCache(true);
        webView.requestFocus();
        webView.setInitialScale(1);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Remote debugging of web contents is turned on only when the debug key is set.
        if (is_debug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.requestFocusFromTouch();

        // Appends the screen size as "&h=" and "&w=" values from UtilFunctions.
        String screenSize = "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(this)
                + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(this);

        final String registrationUrl = (new UpdateManagerWebView()).getUrlPath(SecondActivity.REGISTRATION_MODULE) + "&server_user_id=&app_id=6016&platform=android&isRegister=1&isRestoreBackup="+Constants.IS_RESTORE_BACKUP+screenSize+"&platform=android"+Constants.HASHPAGE;
        final Uri registrationUri = Uri.parse(registrationUrl);

        // Permission requests are handled on the UI thread and granted only when the requesting
        // origin equals the registration URL's origin.
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hasSameOrigin(request.getOrigin(), registrationUri)) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    }
                });
            }
        });

        // Loaded before the WebViewClient is set below.
        webView.loadUrl(registrationUrl);

        //Open Account registration Url in Default Browser
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webView.setWebViewClient(new WebViewClient() {
                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url=request.getUrl().toString();
                    if (url.startsWith("http")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else {
                        return false;
                    }
                }
            });
        } else {
            webView.setWebViewClient(new WebViewClient() {
                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("http")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else {
                        return false;
                    }
                }
            });
        }
        MainApp.setWebview(webView);

        //callBack on Keyboard open and close
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout()
            {
                // Treats a height gap of more than 200dp between the root view and the WebView as
                // an open keyboard; for example, at density 3 a root of 1920px and a WebView of
                // 1100px give 820px, which is more than 600px, so it reports open.
                int heightDiff = webView.getRootView().getHeight() - webView.getHeight();
                if (heightDiff > Util.dpToPx(AccountSetupCheckSettings.this, 200))
                {
                    PrintUtil.systemPrint("keyboard is opened");
                    openKeyboard(webView,AccountSetupCheckSettings.this,1);
                }
                else
                {
                    PrintUtil.systemPrint("keyboard is closed");
                    openKeyboard(webView,AccountSetupCheckSettings.this,0);
                }
            }
        });
    }

    private static boolean hasSameOrigin(Uri first, Uri second) {
        if (first == null || second == null) {
            return false;
        }
        String firstScheme = first.getScheme() == null ? "" : first.getScheme();
        String secondScheme = second.getScheme() == null ? "" : second.getScheme();
        String firstHost = first.getHost() == null ? "" : first.getHost();
        String secondHost = second.getHost() == null ? "" : second.getHost();
        return firstScheme.equalsIgnoreCase(secondScheme)
                && firstHost.equalsIgnoreCase(secondHost)
                && first.getPort() == second.getPort();
    }

    @Override
    public void onSuccess(Object result) {
        // Reacts only to a non-empty list whose first element is "hideSplash" (any case), closing
        // the loader and hiding the splash on the UI thread.
        List callFlutterResult= (List) result;
        if(callFlutterResult!=null && !callFlutterResult.isEmpty()){
            if(((String)callFlutterResult.get(0)).equalsIgnoreCase("hideSplash")){
                ExecutorModule.provideExecutor().runOnUiThread(() -> {
                    closeLoader();

                    if(image.getVisibility()==View.VISIBLE) {
                        image.setVisibility(View.GONE);
                    }
                });
            }

        }
    }
    @Override
    public void onError(Object errorMsg) {
    }

    /**
     * Sends "1" for open or "0" for closed to the bridge under "keyboardOpened", on the UI thread.
     */
    public void openKeyboard(WebView mWebView, final Context context, final int value) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("keyboardOpened", String.valueOf(value));
            }
        });
    }

    /**
     * Shows the language loader dialog on the UI thread.
     */
    public void showLoader(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNLoaderDialog();
            }
        });
    }

    private void showNLoaderDialog(){
        // Each call builds a new dialog and replaces the stored reference, so closeLoaderDialog
        // can reach only the latest one.
        loaderDialog = new NLangLoaderDialog.Builder(this).build();
        loaderDialog.showDialog();
    }

    private void closeLoader(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLoaderDialog();
            }
        });
    }

    /**
     * Closes the dialog only if one exists and is currently showing, so repeated calls from
     * onPause and onStop do nothing.
     */
    private void closeLoaderDialog() {
        if (loaderDialog != null) {
            if(loaderDialog.isShowing()){
                loaderDialog.closeDialog();
            }

        }
    }

    /**
     * Same as actionCheckModifiedSettings without the transport URI extra: an update-mode check of
     * the given URI with the update request code.
     */
    public static void actionTestModifiedSettings(Activity activity, Account account, CheckDirection direction, String data){
        Intent intent = new Intent(activity, AccountSetupCheckSettings.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_CHECK_DIRECTION, direction);
        intent.putExtra(IS_UPDATE, true);
        intent.putExtra(SETTING_URI, data);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_UPDATE);
    }
    @Override
    protected void onPause() {
        // The loader dialog is closed whenever the activity leaves the foreground.
        closeLoader();
        super.onPause();
    }
    @Override
    protected void onStop() {
        closeLoader();
        super.onStop();
    }
    /**
     * Filled in onCreate from the stored debug key and read by loadRegistrationWebview.
     */
    boolean is_debug = false;
}
