/*
 * Lists the addresses passed in the intent and, when one is tapped, builds mail server URIs from
 * the settings stored for that address in its own private preferences file. It creates and saves
 * an Account with those URIs and hands it to the settings check, starting with the incoming
 * server. The chosen address stays in the static SELECTED_MAIL between onItemClick() and
 * setupEmailTypeWise(), and the Outlook sign-in values are also process-wide statics.
 */
package com.fsck.k9.activity.setup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fsck.k9.Account;
import com.fsck.k9.Preferences;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * First step of adding a mail account: the user picks one of the addresses the app knows for
 * them, and the account is made from the server settings stored for that address, then checked
 * by {@link AccountSetupCheckSettings}.
 */
public class AccountSetupBasics extends Activity implements AccountSetupBasicsAdapter.OnItemClickListener {

    /** The address being set up. */
    public static String SELECTED_MAIL;
    /** The PKCE verifier of this run's Outlook sign-in. */
    public static final String CODE_VERIFIER = newCodeVerifier();
    /** The redirect URI the Outlook sign-in was started with. */
    public static String OUTLOOK_REDIRECT_URI;

    /**
     * Intent extra holding the list of addresses to offer.
     */
    private static final String EXTRA_ACCOUNTS = "nkozaaccounts";

    private AccountSetupBasicsAdapter mAdapter;

    /**
     * Opens the screen to add another account, on a task of its own when {@code newTask}.
     */
    public static void actionNewAccountWithExtras(Context context, boolean newTask) {
        Intent intent = new Intent(context, AccountSetupBasics.class);
        if (newTask) {
            // With newTask the screen starts a fresh task and clears the old one, so Back does not
            // return to earlier screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setup_basics);
        List<String> mails = getIntent().getStringArrayListExtra(EXTRA_ACCOUNTS);
        // A missing extra shows an empty list instead of failing.
        mAdapter = new AccountSetupBasicsAdapter(mails != null ? mails : new ArrayList<String>(), this, this);
        RecyclerView list = (RecyclerView) findViewById(R.id.recyclerViewMails);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position) {
        // A click that arrives after its row left the adapter has no position and is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        SELECTED_MAIL = mAdapter.getItem(position);
        setupEmailTypeWise();
    }

    /**
     * Makes the account for {@link #SELECTED_MAIL} from the incoming (IMAP, else POP3) and
     * outgoing server settings stored for the address, and starts checking the incoming server.
     */
    public void setupEmailTypeWise() {
        // Each address has its own preferences file, named by the hash of the address.
        SharedPreferences settings = getSharedPreferences(UtilFunctions.generateHashString(SELECTED_MAIL), MODE_PRIVATE);
        // The login defaults to the address itself and the password to an empty string when none
        // is stored.
        String username = settings.getString(NgageSharePreferences.KEY_ACCOUNT_USERNAME, SELECTED_MAIL);
        String password = settings.getString(NgageSharePreferences.KEY_EMAIL_PASSWORD, "");
        String storeUri;
        // IMAP wins when both IMAP and POP3 hosts are stored; only the presence of the hostname
        // key decides.
        if (settings.contains(NgageSharePreferences.KEY_IMAP_HOSTNAME)) {
            storeUri = serverUri("imap", settings.getString(NgageSharePreferences.KEY_IMAP_HOSTNAME, ""),
                    settings.getString(NgageSharePreferences.KEY_IMAP_PORT, ""),
                    settings.getString(NgageSharePreferences.KEY_IMAP_SSL, ""),
                    "PLAIN:" + encode(username) + ":" + encode(password));
        } else if (settings.contains(NgageSharePreferences.KEY_POP_HOSTNAME)) {
            storeUri = serverUri("pop3", settings.getString(NgageSharePreferences.KEY_POP_HOSTNAME, ""),
                    settings.getString(NgageSharePreferences.KEY_POP_PORT, ""),
                    settings.getString(NgageSharePreferences.KEY_POP_SSL, ""),
                    "PLAIN:" + encode(username) + ":" + encode(password));
        } else {
            // Without incoming settings no account is created.
            Toast.makeText(this, R.string.account_setup_no_settings, Toast.LENGTH_LONG).show();
            return;
        }
        // Missing SMTP keys still give a URI, with an empty host. The user info order differs from
        // the store URI: user:password:PLAIN here, PLAIN:user:password there.
        String transportUri = serverUri("smtp", settings.getString(NgageSharePreferences.KEY_SMTP_HOSTNAME, ""),
                settings.getString(NgageSharePreferences.KEY_SMTP_PORT, ""),
                settings.getString(NgageSharePreferences.KEY_SMTP_SSL, ""),
                encode(username) + ":" + encode(password) + ":PLAIN");

        // The account joins the stored account list at once; its address and URIs reach storage
        // only with save() below.
        Account account = Preferences.getPreferences(this).newAccount();
        account.setEmail(SELECTED_MAIL);
        account.setStoreUri(storeUri);
        account.setTransportUri(transportUri);
        account.save();
        AccountSetupCheckSettings.actionCheckSettings(this, account, AccountSetupCheckSettings.CheckDirection.INCOMING);
    }

    /**
     * {@code type+ssl+://user@host:port} for ssl "1" or "true", {@code type+tls+://...} for
     * "tls", else plain.
     */
    private static String serverUri(String type, String host, String port, String ssl, String userInfo) {
        // For example ("imap", "h", "993", "1", "PLAIN:u:p") gives imap+ssl+://PLAIN:u:p@h:993,
        // and an empty port leaves out the colon and port.
        String security = "1".equals(ssl) || "true".equalsIgnoreCase(ssl) ? "+ssl+"
                : "tls".equalsIgnoreCase(ssl) ? "+tls+" : "";
        return type + security + "://" + userInfo + "@" + host + (port.isEmpty() ? "" : ":" + port);
    }

    private static String encode(String value) {
        try {
            // Percent-encodes characters such as ':' and '@' so they do not act as separators
            // inside the user info; for instance "a@b" becomes a%40b.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch keeps the raw
            // value only in theory.
            return value;
        }
    }

    private static String newCodeVerifier() {
        // 32 random bytes in URL-safe Base64 without padding give a 43-character verifier, made
        // once when the class loads.
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        return Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
