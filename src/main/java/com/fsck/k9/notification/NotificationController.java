/*
 * Posts and cancels per-account certificate-error notifications through the system
 * NotificationManager. Each uses the account UUID as its tag and a fixed id for incoming or
 * outgoing, so an account has at most one of each. Cancelling needs the same tag and id, which the
 * clear methods rebuild.
 */
package com.fsck.k9.notification;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.fsck.k9.Account;

import yw.wemet.ngageapp.R;

/**
 * The mail notifications of the accounts. They are tagged with the account's UUID, so clearing
 * one account's notifications leaves the others.
 */
public class NotificationController {

    /**
     * The two ids differ, so an incoming and an outgoing error of the same account can show side
     * by side.
     */
    private static final int CERTIFICATE_ERROR_INCOMING = 0x1000;
    private static final int CERTIFICATE_ERROR_OUTGOING = 0x2000;

    private final Context mContext;
    private final NotificationManager mNotificationManager;

    private NotificationController(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationController newInstance(Context context) {
        // Keeps the application context rather than the caller's.
        return new NotificationController(context.getApplicationContext());
    }

    /**
     * Tells the user that the account's server showed a certificate that is not trusted, so
     * syncing stops until the certificate is accepted in the account's settings check.
     */
    public void showCertificateErrorNotification(Account account, boolean incoming) {
        String title = mContext.getString(R.string.notification_certificate_error_title, account.getDescription());
        // Posted on the email sync channel, and auto-cancel removes the notification once the user
        // taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext,
                mContext.getString(R.string.notification_channel_email_sync))
                .setSmallIcon(R.drawable.sicurra_notification_icon)
                .setContentTitle(title)
                .setContentText(mContext.getString(R.string.notification_certificate_error_text))
                .setAutoCancel(true);
        // Posting again with the same tag and id replaces the earlier notification instead of
        // adding another.
        mNotificationManager.notify(account.getUuid(), incoming ? CERTIFICATE_ERROR_INCOMING : CERTIFICATE_ERROR_OUTGOING,
                builder.build());
    }

    /**
     * Removes the notification telling that the account's incoming or outgoing server showed a
     * certificate that is not trusted.
     */
    public void clearCertificateErrorNotifications(Account account, boolean incoming) {
        int base = incoming ? CERTIFICATE_ERROR_INCOMING : CERTIFICATE_ERROR_OUTGOING;
        mNotificationManager.cancel(account.getUuid(), base);
    }

    /**
     * Removes every notification of the account.
     */
    public void clearAccountNotifications(Account account) {
        // Certificate errors are the only notifications posted here, so clearing both directions
        // clears all of this class's notifications for the account.
        clearCertificateErrorNotifications(account, true);
        clearCertificateErrorNotifications(account, false);
    }
}
