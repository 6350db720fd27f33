/*
 * Finds the system account whose name matches a mail address and posts a sign-in-expired
 * notification for it; the lookup result decides whether anything is shown.
 */
package com.fsck.k9.account;

import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import yw.wemet.ngageapp.R;

/**
 * The OAuth 2 sign-ins of mail accounts, kept by the system's account manager under the mail
 * address.
 */
public class AndroidAccountOAuth2TokenStore {

    /**
     * Notification id; with the address as tag it keeps one such notification per address.
     */
    private static final int TOKEN_EXPIRED_NOTIFICATION = 0x3000;

    private final Context mContext;

    public AndroidAccountOAuth2TokenStore(Context context) {
        // Keeps the application context so the object can outlive the screen that created it.
        mContext = context.getApplicationContext();
    }

    /**
     * The account manager's account for the mail address, or null when the address does not
     * sign in with OAuth.
     */
    public android.accounts.Account getAccountFromManager(String email) {
        if (email == null) {
            return null;
        }
        for (android.accounts.Account account : AccountManager.get(mContext).getAccounts()) {
            // The match ignores case, so User@Host and user@host find the same account.
            if (email.equalsIgnoreCase(account.name)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Called when the mail server refused the account: an address that signs in with OAuth has
     * an expired sign-in, so the user is told to sign in again. Password accounts get nothing.
     */
    public void showNotificationIfTokenExpire(String email, android.accounts.Account account) {
        if (account == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext,
                mContext.getString(R.string.notification_channel_email_sync))
                .setSmallIcon(R.drawable.sicurra_notification_icon)
                .setContentTitle(mContext.getString(R.string.notification_token_expired_title))
                .setContentText(mContext.getString(R.string.notification_token_expired_text, email))
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same tag and id replaces the earlier notification; auto-cancel
        // removes it when tapped.
        manager.notify(email, TOKEN_EXPIRED_NOTIFICATION, builder.build());
    }
}
