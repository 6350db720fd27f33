/*
 * Logs a user into the configured ownCloud server with a username and password, and once the login
 * is verified it registers an Android account and opens a file screen. startAuthentication builds
 * a client and runs a server-info request. onRemoteOperationFinish routes that result to
 * onGetServerInfoFinish, which stores the server info and starts an AuthenticatorAsyncTask that
 * tries the credentials against the server's base URL. onAuthenticatorTaskCallback then calls
 * createAccount and launches the next activity. The server info, credentials and progress dialog
 * are kept in fields so each asynchronous step can read what an earlier step stored.
 */
package yw.nkoza.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.OwnCloudCredentials;
import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.accounts.AccountTypeUtils;
import com.owncloud.android.lib.common.operations.OnRemoteOperationListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;

import java.util.Random;

import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.authentication.AuthenticatorAsyncTask;
import com.owncloud.android.operations.DetectAuthenticationMethodOperation;
import com.owncloud.android.operations.GetServerInfoOperation;
import com.owncloud.android.operations.OAuth2GetAccessToken;
import com.owncloud.android.services.OperationsService;
import yw.nkoza.ui.activity.FileDisplayActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.GridClass;
import yw.wemet.ngageapp.n_gallery.ui.activity.FileActivity;
import yw.wemet.ngageapp.util.MainApp;

/**
 * One instance is the listener for both the remote operation and the authenticator task, so both
 * callbacks land on the same object and share its fields. The progress dialog passed in is
 * dismissed when the server-info request fails or when the login test reports back, whatever its
 * outcome.
 */
public class OwncloudAuthentication implements OnRemoteOperationListener, AuthenticatorAsyncTask.OnAuthenticatorTaskListener{


    private static final String WAIT_DIALOG_TAG = "WAIT_DIALOG";





    public static final byte ACTION_CREATE = 0;

    public static final String TAG = OwncloudAuthentication.class.getSimpleName();


    /**
     * The three token-type strings are derived once per instance from the app's account type;
     * authSupported compares mAuthTokenType against them.
     */
    private final String BASIC_TOKEN_TYPE = AccountTypeUtils.getAuthTokenTypePass(MainApp.getAccountType());
    private final String OAUTH_TOKEN_TYPE = AccountTypeUtils.getAuthTokenTypeAccessToken(MainApp.getAccountType());
    private final String SAML_TOKEN_TYPE = AccountTypeUtils.getAuthTokenTypeSamlSessionCookie(MainApp.getAccountType());


    private byte mAction;

    OwnCloudClient mClient;

    private Account mAccount;

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs this
     * object; GetServerInfoOperation delivers its result through it, so construction must happen
     * on a thread with a Looper, or Handler() throws.
     */
    private final Handler mHandler = new Handler();

    private AuthenticatorAsyncTask mAsyncTask;

    boolean isSuccess = false;
    boolean fromNkoza = false;
    private long mWaitingForOpId = Long.MAX_VALUE;

    private boolean mServerIsChecked = false;
    /**
     * Starts as an empty ServerInfo and is replaced by the one in a successful server-info result;
     * accessRootFolder and createAccount later read its base URL and version.
     */
    private GetServerInfoOperation.ServerInfo mServerInfo = new GetServerInfoOperation.ServerInfo();

    private String mAuthToken = "";
    private String mAuthTokenType;
    private boolean mServerIsValid = false;

    private Bundle mResultBundle = null;

    private ServiceConnection mOperationsServiceConnection = null;
    private OperationsService.OperationsServiceBinder mOperationsServiceBinder = null;

    private AccountManager mAccountMgr;
    String username;
    String password;
    ProgressDialog pDialog;
    GridClass gridObj;

    /**
     * Only the account manager is obtained; username, password, pDialog and gridObj stay unset.
     */
    public OwncloudAuthentication() {


        mAccountMgr = AccountManager.get(MainApp.getInstance());

    }

    /**
     * Stores the credentials and the dialog to dismiss; gridObj stays null, which suits the
     * fromNkoza path, since the other path in onAuthenticatorTaskCallback reads gridObj.
     */
    public OwncloudAuthentication(String username, String password,
                                  ProgressDialog pDialog, boolean fromNkoza) {
        this.username = username;
        this.password = password;
        this.pDialog = pDialog;
        this.fromNkoza = fromNkoza;

        mAccountMgr = AccountManager.get(MainApp.getInstance());

    }


    /**
     * Same as the four-argument form, plus the GridClass whose share object is passed to
     * FileActivity when fromNkoza is false.
     */
    public OwncloudAuthentication(String username, String password,
                                  ProgressDialog pDialog, boolean fromNkoza, GridClass gridObj) {
        this.username = username;
        this.password = password;
        this.pDialog = pDialog;
        this.fromNkoza = fromNkoza;
        this.gridObj = gridObj;

        mAccountMgr = AccountManager.get(MainApp.getInstance());

    }

    /**
     * Entry point of the flow: the client's base URI comes from UtilFunctions.getCloudUrl, and the
     * stored username and password are attached as basic credentials before the server check runs
     * on this client. Returns at once; results arrive later through the callbacks.
     */
    public void startAuthentication()
    {

        mClient = OwnCloudClientFactory.createOwnCloudClient(Uri.parse(yw.wemet.ngageapp.util.UtilFunctions.getInstance().
                        getCloudUrl(MainApp.getInstance())),
                MainApp.getInstance(), true);

        mClient.setCredentials(
                OwnCloudCredentialsFactory.newBasicCredentials(username,
                        password));

        checkOCServer(mClient);

    }

    /**
     * The operation uses the server_url string resource and runs on the given client with this
     * object as listener, called back through mHandler.
     */
    public void checkOCServer(OwnCloudClient client) {

        new GetServerInfoOperation(MainApp.getInstance().getString(R.string
                .server_url), MainApp.getInstance())
                .execute(client, this, mHandler);
    }

    /**
     * Dispatches on the runtime type of the finished operation; results of any other operation
     * type are ignored.
     */
    @Override
    public void onRemoteOperationFinish(RemoteOperation operation, RemoteOperationResult result) {


        if (operation instanceof GetServerInfoOperation) {
            onGetServerInfoFinish(result);
        }else if (operation instanceof OAuth2GetAccessToken) {
            onGetOAuthAccessTokenFinish(result);
        }


    }


    /**
     * Only clears the waiting id and logs a failure; nothing from a successful result is stored
     * here.
     */
    private void onGetOAuthAccessTokenFinish(RemoteOperationResult result) {

        mWaitingForOpId = Long.MAX_VALUE;

        if (!result.isSuccess()) {
            Log_OC.d(TAG, "Access failed: " + result.getLogMessage());
        }

    }


    /**
     * Runs the login test in the background against mServerInfo.mBaseUrl, so mServerInfo must
     * already hold the server's answer; the outcome is delivered to onAuthenticatorTaskCallback.
     */
    private void accessRootFolder(OwnCloudCredentials credentials) {

        /// test login
        mAsyncTask = new AuthenticatorAsyncTask(MainApp.getInstance(), this);

        Object[] params = {mServerInfo.mBaseUrl, credentials};

        mAsyncTask.execute(params);
    }


    private void onGetServerInfoFinish(RemoteOperationResult result) {

        mServerIsChecked = true;
        mWaitingForOpId = Long.MAX_VALUE;

        if (result.isSuccess()) {
            // The server info is taken as the first element of the result data.
            mServerInfo = (GetServerInfoOperation.ServerInfo)
                    result.getData().get(0);

            // The login test starts here, before the auth-method check below, so mServerIsValid
            // does not decide whether it runs.
            checkBasicAuthorization();
            if (authSupported(mServerInfo.mAuthMethod)){
                mServerIsValid = true;
            } else {
                mServerIsValid = false;
            }


        } else {
            mServerIsValid = false;
            Log_OC.d(TAG, "Server info failed: " + result.getLogMessage());
            // Dismissed here because on this path no login test starts, so
            // onAuthenticatorTaskCallback, the other place that dismisses it, is never reached.
            if (pDialog != null)
                pDialog.dismiss();
        }


        boolean sslInval;

        switch (result.getCode()) {


            case SSL_RECOVERABLE_PEER_UNVERIFIED:
                sslInval = result.getCode() ==
                        RemoteOperationResult.ResultCode.SSL_RECOVERABLE_PEER_UNVERIFIED;
                break;


        }

    }

    /**
     * True only when the requested token type and the server's reported method form one of three
     * pairs: password with basic HTTP auth, access token with bearer token, or SAML session cookie
     * with SAML web SSO. A null token type matches none, since equals is called on the constant
     * strings.
     */
    private boolean authSupported(DetectAuthenticationMethodOperation.AuthenticationMethod authMethod) {

        return  ( ( BASIC_TOKEN_TYPE.equals(mAuthTokenType) &&
                DetectAuthenticationMethodOperation.AuthenticationMethod.BASIC_HTTP_AUTH.equals(authMethod) )
                ||
                ( OAUTH_TOKEN_TYPE.equals(mAuthTokenType)  &&
                        DetectAuthenticationMethodOperation.AuthenticationMethod.BEARER_TOKEN.equals(authMethod) )
                ||
                ( SAML_TOKEN_TYPE.equals(mAuthTokenType) &&
                        DetectAuthenticationMethodOperation.AuthenticationMethod.SAML_WEB_SSO.equals(authMethod) )
        );
    }

    private void checkBasicAuthorization() {

        accessRootFolder(
                OwnCloudCredentialsFactory.newBasicCredentials(username , password)
        );

    }


    /**
     * Registers the verified login as an Android account and fills in its user data. Returns
     * false, adding nothing, when an account with the same name already exists, and true
     * otherwise.
     */
    private boolean createAccount(RemoteOperationResult result) {


        boolean isOAuth =
                AccountTypeUtils.getAuthTokenTypeAccessToken(MainApp.getAccountType()).
                        equals(mAuthTokenType);



        boolean isSaml =
                AccountTypeUtils.getAuthTokenTypeSamlSessionCookie(MainApp.getAccountType()).
                        equals(mAuthTokenType);


        // if the server reported a permanent location, use it without the WebDAV suffix as base URL
        String baseUrl = result.getLastPermanentLocation();
        // A permanent location reported by the server has its WebDAV suffix trimmed before it
        // becomes the base URL used for the account name and the stored user data.
        if (baseUrl != null) {
            mServerInfo.mBaseUrl = AccountUtils.trimWebdavSuffix(baseUrl);
        }
        Uri serverBaseUrl = Uri.parse(mServerInfo.mBaseUrl) ;


        String username = this.username;
        // OAuth logins get a generated name, "OAuth_user" followed by a random long seeded from
        // the current time; the long may be negative, which puts a minus sign right after the
        // prefix.
        if (isOAuth) {
            // build a unique name for the account
            username = "OAuth_user" + (new Random(System.currentTimeMillis())).nextLong();
        }

        // create and save new ownCloud account
        String accountName = com.owncloud.android.lib.common.accounts.AccountUtils.buildAccountName(serverBaseUrl, username);
        Account newAccount = new Account(accountName, MainApp.getAccountType());
        // The account name combines the server base URL and the username, so the same user on the
        // same server is rejected here, and onAuthenticatorTaskCallback then opens no screen.
        if (AccountUtils.exists(newAccount, MainApp.getInstance())) {
            // fail - not a new account, but an existing one; disallow
            RemoteOperationResult result2 = new RemoteOperationResult(RemoteOperationResult.ResultCode.ACCOUNT_NOT_NEW);
            Log_OC.d(TAG, result2.getLogMessage());
            return false;

        } else {
            mAccount = newAccount;
        }


        // Token-based accounts are stored with an empty password and basic accounts with the real
        // one; contacts sync is switched on only when addAccountExplicitly reports that the
        // account was added.
        if (isOAuth || isSaml) {
            Boolean status = mAccountMgr.addAccountExplicitly(mAccount, "", null);
            if (status) {
                ContentResolver.setSyncAutomatically(mAccount, ContactsContract.AUTHORITY, true);
            }

        } else { // basic authorization
            Boolean status =mAccountMgr.addAccountExplicitly(mAccount, password, null);
            if (status)
                ContentResolver.setSyncAutomatically(mAccount, ContactsContract.AUTHORITY, true);
        }
        // This user data is written even when addAccountExplicitly returned false.
        mAccountMgr.setUserData(mAccount, "oc_account_version", Integer.toString(1));


        // The new account becomes the selected one only when no current account is set; commit
        // writes the preference synchronously before the method continues.
        if (AccountUtils.getCurrentOwnCloudAccount(MainApp.getInstance()) == null) {
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(MainApp.getInstance())
                    .edit();
            editor.putString("select_oc_account", accountName);
            editor.commit();

        }

        // add user data to the account
        Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, MainApp.getAccountType());
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, mAccount.name);
        intent.putExtra(AccountManager.KEY_USERDATA, username);
        // Only OAuth and SAML accounts get an auth token, stored under mAuthTokenType.
        if (isOAuth || isSaml) {
            mAccountMgr.setAuthToken(mAccount, mAuthTokenType, mAuthToken);
        }

        // The server version and base URL come from the earlier successful server check, so
        // mServerInfo must hold that answer by this point.
        mAccountMgr.setUserData(
                mAccount,
                "oc_version",
                mServerInfo.mVersion.getVersion()
        );
        mAccountMgr.setUserData(
                mAccount,
                "oc_base_url",
                mServerInfo.mBaseUrl
        );
        // At most one capability flag is set, SAML taking precedence; basic accounts get neither.
        if (isSaml) {
            mAccountMgr.setUserData(
                    mAccount,
                    "oc_supports_saml_web_sso",
                    "TRUE"
            );

        } else if (isOAuth) {
            mAccountMgr.setUserData(
                    mAccount,
                    "oc_supports_oauth2",
                    "TRUE"
            );
        }

        return true;
    }


    /**
     * Called when the background login test ends. Only a successful test leads to createAccount,
     * and only a newly created account leads to a screen opening; the dialog is dismissed in every
     * case.
     */
    @Override
    public void onAuthenticatorTaskCallback(RemoteOperationResult result) {

        if (result.isSuccess()) {
            Log_OC.d(TAG, "Successful access - time to save the account");


            if(createAccount(result))
            {
                if(fromNkoza)
                {
                    Intent in = new Intent(MainApp.getInstance(),FileDisplayActivity.class);
                    // The activity is started from the application context rather than from an
                    // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainApp.getInstance().startActivity(in);
                } else {
                    Intent in = new Intent(MainApp.getInstance(),FileActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FileActivity gets a marker extra and the share object from gridObj, which
                    // only the five-argument constructor sets.
                    in.putExtra("FromOutsideNgage",true);
                    in.putExtra("SOCIAL",gridObj.getShareObj());
                    MainApp.getInstance().startActivity(in);
                }


            }



        }
        if (pDialog != null)
            pDialog.dismiss();
    }

}
