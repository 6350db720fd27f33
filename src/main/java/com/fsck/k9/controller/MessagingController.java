/*
 * Fetches server messages into the account's local folders, tracks how far each folder has been
 * synced, and creates local folders for the server's folders. messagesArrived downloads envelope
 * and body and stores the messages whose body arrived. It then moves the folder's sync bounds,
 * which the local folder keeps under the MAX_UID and MIN_UID keys. Results and errors go to the
 * Callback rather than being thrown. The one shared instance owns the NotificationController that
 * raises and clears certificate and account notifications.
 */
package com.fsck.k9.controller;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.Log;

import com.fsck.k9.Account;
import com.fsck.k9.activity.setup.AccountSetupCheckSettings.CheckDirection;
import com.fsck.k9.mail.CertificateValidationException;
import com.fsck.k9.mail.FetchProfile;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Store;
import com.fsck.k9.mail.store.imap.ImapStore;
import com.fsck.k9.mail.store.pop3.Pop3Store;
import com.fsck.k9.mailstore.LocalFolder;
import com.fsck.k9.notification.NotificationController;

import yw.wemet.ngageapp.presenter.result.Callback;

/**
 * Moves mail between the accounts' servers and their local stores.
 */
public class MessagingController {

    private static final String TAG = "k9";
    /** The sync direction of {@link #messagesArrived}: "0" pages down to older mail. */
    private static final String BOTTOM_SYNC = "0";
    /**
     * Keys under which the local folder keeps the highest and the lowest synced position.
     */
    private static final String MAX_UID = "siccura_max_uid";
    private static final String MIN_UID = "siccura_min_uid";

    private static MessagingController sInstance;

    private final NotificationController mNotificationController;

    private MessagingController(Context context) {
        mNotificationController = NotificationController.newInstance(context);
    }

    public static synchronized MessagingController getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept so the shared instance never holds on to the
            // activity or service that first asked for it.
            sInstance = new MessagingController(context.getApplicationContext());
        }
        return sInstance;
    }

    public void clearCertificateErrorNotifications(Account account, CheckDirection direction) {
        // The notification controller takes a boolean: true for the incoming server, false for the
        // outgoing one.
        mNotificationController.clearCertificateErrorNotifications(account, direction == CheckDirection.INCOMING);
    }

    /**
     * Downloads the listed messages of a server folder (envelope and body) and stores them in
     * the local folder of the same name. The folder's sync position moves with them: a top sync
     * raises the highest synced UID, a bottom sync ({@code isTopSync} "0") lowers the lowest. The
     * callback gets the number of messages stored, or the error.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void messagesArrived(Account account, Folder remoteFolder, List<? extends Message> messages,
            boolean flagSyncOnly, String isTopSync, Callback callback) {
        try {
            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.ENVELOPE);
            fp.add(FetchProfile.Item.BODY);
            // The listener is null because progress is not reported; the downloaded parts go into
            // the given message objects.
            remoteFolder.fetch(messages, fp, null);

            List<Message> fetched = new ArrayList<Message>();
            // These start values are replaced by any real position: for UIDs 40, 41 and 45,
            // highest ends at 45 and lowest at 40.
            long highest = 0;
            long lowest = Long.MAX_VALUE;
            for (Message message : messages) {
                long position = syncPosition(message);
                highest = Math.max(highest, position);
                lowest = Math.min(lowest, position);
                // A message whose body did not arrive is skipped, unless only flags are being
                // synced, in which case every message is stored.
                if (message.getBody() != null || flagSyncOnly) {
                    fetched.add(message);
                }
            }

            LocalFolder localFolder = account.getLocalStore().getFolder(remoteFolder.getName());
            localFolder.open(Folder.OPEN_MODE_RW);
            try {
                localFolder.appendMessages(fetched);
                // With no messages the bounds are still 0 and Long.MAX_VALUE, and neither may be
                // written as a sync position.
                if (!messages.isEmpty()) {
                    if (BOTTOM_SYNC.equals(isTopSync)) {
                        long storedLowest = localFolder.getSiccuraLastUid(MIN_UID);
                        // A stored minimum below 1 means none has been kept yet. With stored 38
                        // and new lowest 40 the minimum stays at 38; with stored 42 it drops to
                        // 40.
                        if (storedLowest < 1 || lowest < storedLowest) {
                            localFolder.updateSiccuraLastUid(MIN_UID, lowest);
                        }
                    } else if (highest > localFolder.getSiccuraLastUid(MAX_UID)) {
                        localFolder.updateSiccuraLastUid(MAX_UID, highest);
                    }
                }
            } finally {
                // Runs even when appending fails, and always before the callback is told anything.
                localFolder.close();
            }
            if (callback != null) {
                callback.onSuccess(fetched.size());
            }
        } catch (CertificateValidationException e) {
            // This catch must come before the general MessagingException one, of which it is a
            // subclass, so that the incoming-server certificate notification is raised.
            mNotificationController.showCertificateErrorNotification(account, true);
            Log.e(TAG, "Untrusted certificate while syncing " + account.getDescription(), e);
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } catch (MessagingException e) {
            Log.e(TAG, "Unable to sync " + remoteFolder.getName() + " of " + account.getDescription(), e);
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    /**
     * Where a message stands in its server folder: its UID on IMAP, its number on POP3.
     */
    private static long syncPosition(Message message) {
        if (message instanceof Pop3Store.Pop3Message) {
            return ((Pop3Store.Pop3Message) message).getMessageNumber();
        }
        try {
            // A UID such as "1234" gives 1234; one that is not a decimal number gives 0.
            return Long.parseLong(message.getUid());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Makes a local folder for each folder of the account's server (POP3 has only the inbox).
     */
    public void listFoldersSynchronous(Account account, boolean refreshRemote, MessagingListener listener)
            throws MessagingException {
        // The inbox always comes first. For IMAP with refreshRemote the server's names follow, so
        // the inbox may be listed twice and opened again.
        List<String> names = new ArrayList<String>();
        names.add(account.getInboxFolderName());
        Store store = account.getRemoteStore();
        if (refreshRemote && store instanceof ImapStore) {
            names.addAll(((ImapStore) store).listFolderNames());
        }
        for (String name : names) {
            account.getLocalStore().getFolder(name).open(Folder.OPEN_MODE_RW);
        }
        // The listener is told only when every folder has opened; a failure propagates as
        // MessagingException without reaching it.
        if (listener != null) {
            listener.listFoldersFinished(account);
        }
    }

    /**
     * Forgets what the controller holds for the account, before the account is removed.
     */
    public void deleteAccount(Account account) {
        mNotificationController.clearAccountNotifications(account);
    }

    /**
     * Runs the remote changes queued while offline. This library makes every remote change at
     * once and queues none, so there is nothing to run; the hub calls it when it resumes.
     */
    public void processPendingCommands() {
    }
}
