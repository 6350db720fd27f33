/*
 * Shows the account name and a password field. The login button builds a client for the account's
 * server with the typed password and runs an existence check of the server root. The result comes
 * back to onRemoteOperationFinish on the main thread. On success it stores the password and
 * finishes with RESULT_OK; otherwise it shows why the check failed and lets the user try again.
 */
package com.owncloud.android.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.accounts.AccountUtils;
import com.owncloud.android.lib.common.operations.OnRemoteOperationListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.ExistenceCheckRemoteOperation;

import yw.wemet.ngageapp.R;

/**
 * Asks again for the password of a file server account whose stored credentials the server
 * refused. The new password is tried against the server root and stored only when it is accepted.
 *
 * Extras: "ACCOUNT" (the {@link Account}); callers also pass "ACTION" (byte 2, update the
 * credentials), the only thing this screen does.
 */
public class AuthenticatorActivity extends AppCompatActivity implements OnRemoteOperationListener {

    public static final String EXTRA_ACCOUNT = "ACCOUNT";

    private Account mAccount;
    private TextView mStatusView;
    private EditText mPasswordView;
    private Button mLoginButton;
    /**
     * The password being checked, kept so the callback stores the one the server accepted even if
     * the field changed meanwhile.
     */
    private String mPendingPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccount = getIntent().getParcelableExtra(EXTRA_ACCOUNT);
        // Without an account there is nothing to update, so the screen closes before any view is
        // set up.
        if (mAccount == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_authenticator);
        ((TextView) findViewById(R.id.auth_account_name)).setText(mAccount.name);
        mPasswordView = (EditText) findViewById(R.id.auth_password);
        mStatusView = (TextView) findViewById(R.id.auth_status);
        mLoginButton = (Button) findViewById(R.id.auth_login);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCredentials(mPasswordView.getText().toString());
            }
        });
    }

    /**
     * Tries the password against the server of the account, off the main thread.
     */
    private void checkCredentials(String password) {
        String baseUrl;
        try {
            // This AccountUtils is the library class imported above, not the one in this package,
            // because a single-type import shadows a class of the same package.
            baseUrl = AccountUtils.getBaseUrlForAccount(this, mAccount);
        } catch (AccountUtils.AccountNotFoundException e) {
            mStatusView.setText(R.string.auth_account_does_not_exist);
            return;
        }
        mPendingPassword = password;
        // Disabled so a second check cannot start while one runs; onRemoteOperationFinish enables
        // it again in every outcome.
        mLoginButton.setEnabled(false);
        mStatusView.setText(R.string.auth_checking_credentials);
        OwnCloudClient client = OwnCloudClientFactory.createOwnCloudClient(Uri.parse(baseUrl), this, true);
        client.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(
                AccountUtils.getUsernameForAccount(mAccount), password));
        // The handler on the main looper is where the result is delivered, so the callback may
        // touch views.
        new ExistenceCheckRemoteOperation("/", false).execute(client, this, new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onRemoteOperationFinish(RemoteOperation operation, RemoteOperationResult result) {
        mLoginButton.setEnabled(true);
        if (result.isSuccess()) {
            // Only a password the server accepted replaces the stored one.
            AccountManager.get(this).setPassword(mAccount, mPendingPassword);
            setResult(RESULT_OK);
            finish();
        } else if (result.getCode() == RemoteOperationResult.ResultCode.UNAUTHORIZED) {
            mStatusView.setText(R.string.auth_credentials_refused);
        } else {
            // Any other failure shows the result's log message.
            mStatusView.setText(result.getLogMessage());
        }
    }
}
