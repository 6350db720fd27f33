/*
 * Runs one mail sync pass for one folder of one account on a worker thread, copying messages from
 * the server into the local store in one of two directions. A "top" sync walks upward from the
 * local next UID to the server's highest UID. A bottom sync (isTopSync "0") walks downward from
 * the stored minimum UID by at most limit messages. Progress is kept between runs in the local
 * folder's minimum and maximum UID columns. For IMAP, the UIDs not yet stored locally become
 * ImapMessage objects; for POP3, messages are taken by number range. Either list is handed to
 * MessagingController.messagesArrived together with the callback, and the callback gets
 * onSuccess(0) directly when there is nothing to fetch.
 */
package cyraRel;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fsck.k9.Account;
import com.fsck.k9.K9;
import com.fsck.k9.account.AndroidAccountOAuth2TokenStore;
import com.fsck.k9.controller.MessagingController;
import com.fsck.k9.mail.AuthenticationFailedException;
import com.fsck.k9.mail.FetchProfile;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.store.imap.ImapFolder;
import com.fsck.k9.mail.store.imap.ImapMessage;
import com.fsck.k9.mail.store.imap.ImapStore;
import com.fsck.k9.mail.store.pop3.Pop3Store;
import com.fsck.k9.mailstore.LocalFolder;
import com.fsck.k9.notification.NotificationController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class FetchMailFromServerBackGrnd implements Runnable {

    /**
     * Sync direction flag: exactly "0" selects the bottom sync, and any other string selects the
     * top sync. It is also part of the emailSyncThreadMap key removed in run. A null value throws
     * at the first equals call, which the inner catch reports.
     */
    String isTopSync;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    Account account;
    Context context;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private NotificationController notificationController;
    boolean isForegroundSync;
    public String folderName;
    /**
     * Maximum number of older UIDs examined per bottom sync. The top sync ignores it.
     */
    int limit;
    Callback callback;

    /**
     * Stores the arguments and creates the notification controller and system NotificationManager
     * on the calling thread. No network or store work happens until run is called.
     */
    public FetchMailFromServerBackGrnd(Context mContex, Account account, boolean isForegroundSync, String folderName,String istopSync,int limit,Callback callback) {
        context = mContex;
        this.account = account;
        this.limit=limit;
        this.isTopSync=istopSync;
        this.isForegroundSync=isForegroundSync;
        notificationController = NotificationController.newInstance(mContex);
        mNotificationManager = (NotificationManager) mContex.getSystemService(Context.NOTIFICATION_SERVICE);
        this.folderName = folderName;
        this.callback=callback;
    }

    @Override
    public void run() {
        // The whole sync runs only when the status of feature id "258" is anything other than "1".
        // Otherwise only a log line is written, and the callback is never invoked.
        if (!UtilFunctions.getInstance().getFeatureIdActiveStatus("258").equals("1")) {
            try {
                PrintUtil.printEmailLogFile("If FetchMAilFromServerBAckgrnd");
                if (NgageSharePreferences.getInstance().isDebugKey() && K9.DEBUG) {
                    Log.v(K9.LOG_TAG, "Siccura intializing poll  for account " + account.getDescription());
                    PrintUtil.printEmailLogFile("Siccura intializing poll  for account " + account.getDescription());
                }

                // Declared outside the inner try so both catch blocks can see them. A non-null
                // messagesToFetch means a fetch list was already built, and the handlers then
                // report its size as a success.
                List<Message> messagesToFetch = null;
                ImapFolder imapFolder = null;
                try {
                    final boolean DEBUG = K9.DEBUG;

                    // Returns before any folder is opened and without calling the callback, so a
                    // caller waiting on it gets no answer for an unavailable account.
                    if (!account.isAvailable(context)) {
                        if (DEBUG) {
                            Log.v(K9.LOG_TAG, " Siccura account is not available " + account.getDescription());
                            PrintUtil.printEmailLogFile(" Siccura account is not available " + account.getDescription());
                        }
                        return;
                    }

                    if (DEBUG) {
                        Log.v(K9.LOG_TAG, " Siccura intializing poll for " + account.getDescription());
                        PrintUtil.printEmailLogFile(" Siccura intializing poll for " + account.getDescription());
                    }
                    PrintUtil.printEmailLogFile("is Network available" + UtilFunctions.getInstance().isNetworkAvailable(context));

                    if (DEBUG) {
                        Log.v(K9.LOG_TAG, "SYNC: by Siccura About to get remote folder " + folderName
                                + " for account " + account.getDescription());
                        PrintUtil.printEmailLogFile("SYNC: by Siccura About to get remote folder " + folderName
                                + " for account " + account.getDescription());
                    }
                    Folder remoteFolder = account.getRemoteStore().getFolder(folderName);

                    // Any store that is not a Pop3Store is cast to ImapStore. A store of another
                    // type throws ClassCastException, which the generic catch turns into onError.
                    if (!(account.getRemoteStore() instanceof Pop3Store)) {
                        // Open local folder & remote folder to get UIDs, latest UID & missing UIDs
                        PrintUtil.printEmailLogFile("Started Mail Syncing Form Imap Account");
                        long lastuid = 0;

                        // A new ImapFolder instance is created for every run. It is opened
                        // read-only here, and read-write below only if the check fails.
                        imapFolder = new ImapFolder((ImapStore) account.getRemoteStore(), folderName);
                        if (!imapFolder.isOpen()) {
                            imapFolder.open(Folder.OPEN_MODE_RO);
                        } else {
                            imapFolder.close();
                            imapFolder.open(Folder.OPEN_MODE_RO);
                        }
                        PrintUtil.printEmailLogFile("Imap FOlder open " + imapFolder.getName());
                        LocalFolder localFolder = new LocalFolder(account.getLocalStore(), folderName);
                        localFolder.open(Folder.OPEN_MODE_RO);
                        PrintUtil.printEmailLogFile("Local FOlder opened " + localFolder.getName());

                        // Reopens the IMAP folder in read-write mode when either the folder object
                        // from the remote store or the local folder reports itself as not open.
                        if (!remoteFolder.isOpen() || !localFolder.isOpen()) {
                            imapFolder.open(Folder.OPEN_MODE_RW);
                        }

                        // When the server gives no usable highest UID, the message count is used
                        // instead. For example, a highest UID of 0 with 42 messages gives remoteId
                        // 42.
                        long remoteId = imapFolder.getHighestUid();
                        PrintUtil.logDebug("Configtest", "inside fetchmail remote id= " + remoteId + "and - " + imapFolder.getMessageCount());
                        if (remoteId < 1) {
                            remoteId = imapFolder.getMessageCount();
                        }
                        int localId = 0;
                        // Bottom sync start point: lastuid is the stored minimum UID. On a first
                        // run the minimum is seeded with remoteId, and if the local folder also
                        // has no next UID, the maximum is seeded too. For example, remoteId 500
                        // stores 500 in both columns, and the scan then begins at UID 499.
                        if (isTopSync.equals("0")) {
                            lastuid = localFolder.getSiccuraLastUid(DatabaseHandler.COL_SICCURA_MIN_UID);
                            if (lastuid < 1) {
                                localFolder.updateSiccuraLastUid(DatabaseHandler.COL_SICCURA_MIN_UID, remoteId);
                                localId = localFolder.getNextUid();
                                if (localId < 1) {
                                    localFolder.updateSiccuraLastUid(DatabaseHandler.COL_SICCURA_MAX_UID, remoteId);
                                    localId = (int) remoteId;
                                }
                                lastuid = remoteId;
                            }
                        } else {
                            // Top sync start point: localId is the local folder's next UID. Only
                            // when that is below 1 are the maximum and, if still unset, the
                            // minimum columns seeded with the computed start.
                            localId = localFolder.getNextUid();
                            if (localId < 1) {

                                // A top sync with nothing stored starts 20 below the highest UID.
                                // With remoteId 150, localId becomes 130 and messages 130..150 are
                                // fetched. Folders with 20 or fewer messages start at 1.
                                if (remoteId > 20) {
                                    localFolder.updateSiccuraLastUid(DatabaseHandler.COL_SICCURA_MAX_UID, (remoteId - 20));
                                    localId = (int) (remoteId - 20);
                                } else {
                                    localFolder.updateSiccuraLastUid(DatabaseHandler.COL_SICCURA_MAX_UID, 1);
                                    localId = 1;
                                }
                                // Keeps the minimum column consistent with a freshly seeded
                                // maximum, so a later bottom sync continues downward from where
                                // this first top sync starts. For example, remoteId 150 seeds 130
                                // into both columns.
                                lastuid = localFolder.getSiccuraLastUid(DatabaseHandler.COL_SICCURA_MIN_UID);
                                if (lastuid < 1) {
                                    lastuid = localId;
                                    localFolder.updateSiccuraLastUid(DatabaseHandler.COL_SICCURA_MIN_UID, lastuid);
                                }
                            }
                        }
                        // Closing happens after all UID bookkeeping. The loops below still call
                        // getMessage on this same object to skip UIDs already stored.
                        localFolder.close();

                        if (isTopSync.equals("0")) {
                            // Bottom sync: fetch up to "limit" older messages below the lowest synced UID
                            long lastLimit = lastuid - limit;
                            // Clamps the lower bound to UID 1. With lastuid 500 and limit 50,
                            // lastLimit is 450 and UIDs 499..450 are checked (50 UIDs). With
                            // lastuid 30, lastLimit becomes 1 and UIDs 29..1 are checked.
                            if (lastLimit < 1) {
                                lastLimit = 1;
                            }

                            int bulkLimit = limit;
                            // bulkLimit only sizes the list's initial capacity. It shrinks to
                            // lastuid when the range is clamped at 1, since fewer than limit UIDs
                            // remain.
                            if (lastLimit == 1) {
                                bulkLimit = (int) lastuid;
                            }
                            // When lastuid is 0 or less (empty folder on both sides), nothing is
                            // fetched and the callback is not invoked in this branch. The folder
                            // is still closed further down.
                            if (lastuid > 0) {
                                messagesToFetch = new ArrayList<Message>(bulkLimit);

                                PrintUtil.logDebug("EmailSyncingTest", "FetchMailFromServerBackGrnd class called for fetching mail from server down sync  " + folderName);
                                for (long i = lastuid - 1; i >= lastLimit; i--) {
                                    if (localFolder.getMessage(String.valueOf(i)) == null) {
                                        // The message object carries only its UID string and the
                                        // IMAP folder. messagesArrived receives the whole list
                                        // together with the direction flag and callback.
                                        messagesToFetch.add(new ImapMessage(Long.toString(i), imapFolder));
                                    }
                                }
                                PrintUtil.printEmailLogFile("mail to fetch form server size " + messagesToFetch.size() + " From folder - " + folderName);
                                // An empty list means every UID in range is already stored
                                // locally. The callback is then told directly that zero messages
                                // arrived.
                                if (messagesToFetch.size() > 0) {
                                    MessagingController.getInstance(context).messagesArrived(account, imapFolder, messagesToFetch, false, isTopSync, callback);
                                }else{
                                    if(callback!=null)
                                        callback.onSuccess(0);
                                }
                                if (DEBUG) {
                                    Log.v(K9.LOG_TAG, " By Siccura About to fetch new Messages " + account + " : " + messagesToFetch.size());
                                    PrintUtil.printEmailLogFile(" By Siccura About to fetch new Messages " + account + " : " + messagesToFetch.size());
                                }
                            }

                        } else {
                            // Top sync: fetch messages from the local next UID up; those already
                            // stored are skipped, so the first sync also gets the UID it starts at
                            if (localId > 0 && remoteId > localId) {
                                // The loop bound is inclusive, so up to remoteId - localId + 1
                                // UIDs are checked and the list may grow past this capacity. For
                                // example, localId 130 and remoteId 150 check 21 UIDs.
                                messagesToFetch = new ArrayList<Message>((int) (remoteId - localId));
                                PrintUtil.logDebug("EmailSyncingTest", "FetchMailFromServerBackGrnd class called for fetching mail from server for top sync " + folderName);
                                for (long i = localId; i <= remoteId; i++) {
                                    if (localFolder.getMessage(String.valueOf(i)) == null) {
                                        messagesToFetch.add(new ImapMessage(Long.toString(i), imapFolder));
                                    }
                                }
                                PrintUtil.printEmailLogFile("mail to fetch form server size " + messagesToFetch.size() + " From folder - " + folderName);
                                if (messagesToFetch.size() > 0) {
                                    MessagingController.getInstance(context).messagesArrived(account, imapFolder, messagesToFetch, false, isTopSync, callback);
                                }else{
                                    if(callback!=null)
                                        callback.onSuccess(0);
                                }
                                if (DEBUG) {
                                    Log.v(K9.LOG_TAG, " By Siccura About to fetch new Messages " + account + " : " + messagesToFetch.size());
                                    PrintUtil.printEmailLogFile(" By Siccura About to fetch new Messages " + account + " : " + messagesToFetch.size());
                                }
                            } else if (localId > 0 && remoteId == 1 && remoteId == localId) {
                                messagesToFetch = new ArrayList<Message>((int) remoteId);
                                PrintUtil.logDebug("EmailSyncingTest", "FetchMailFromServerBackGrnd class called for fetching mail from server for top sync " + folderName);
                                for (long i = remoteId; i <= remoteId; i++) {
                                    if (localFolder.getMessage(String.valueOf(i)) == null) {
                                        messagesToFetch.add(new ImapMessage(Long.toString(i), imapFolder));
                                    }
                                }
                                PrintUtil.printEmailLogFile("mail to fetch form server size " + messagesToFetch.size() + " From folder - " + folderName);
                                if (messagesToFetch.size() > 0) {
                                    MessagingController.getInstance(context).messagesArrived(account, imapFolder, messagesToFetch, false, isTopSync, callback);
                                }else{
                                    if(callback!=null)
                                        callback.onSuccess(0);
                                }
                            }else{
                                if(callback!=null)
                                    callback.onSuccess(0);
                            }
                        }
                        // The IMAP folder is closed here only when no list was handed to
                        // messagesArrived. When a non-empty list was passed on, the folder is left
                        // open.
                        if (messagesToFetch == null || messagesToFetch.isEmpty()) {
                            imapFolder.close();
                        }
                    } else {
                        // POP3 path: the local folder is opened only long enough to read its next
                        // UID. Later lookups and the column update still go through this object.
                        LocalFolder localFolder = new LocalFolder(account.getLocalStore(), folderName);
                        localFolder.open(Folder.OPEN_MODE_RW);
                        long localId = localFolder.getNextUid();
                        Pop3Store pop3Store = (Pop3Store) account.getRemoteStore();
                        localFolder.close();
                        Pop3Store.Pop3Folder pop3Folder = (Pop3Store.Pop3Folder) pop3Store.getFolder(folderName);
                        // The remote POP3 folder is opened only if it exists. The message count is
                        // read either way.
                        if (pop3Folder.exists()) {
                            pop3Folder.open(Folder.OPEN_MODE_RW);
                        }
                        int messageCount = pop3Folder.getMessageCount();

                        long startUid = 1;
                        // With no local next UID and at least one message on the server, the
                        // maximum column is set to 1 and the range starts at message 1. Otherwise
                        // the local next UID becomes the start, so 0 or less leads to no fetch
                        // below.
                        if (localId < 1 && messageCount > 0) {
                            localFolder.updateSiccuraLastUid(DatabaseHandler.COL_SICCURA_MAX_UID, 1);
                        } else {
                            startUid = localId;
                        }

                        // Takes messages startUid..messageCount, limited to those not older than
                        // the account's earliest poll date. Those whose UID is already stored
                        // locally are then dropped. For example, startUid 1 and 10 messages
                        // request numbers 1 to 10.
                        if (startUid > 0 && messageCount > startUid) {
                            Date earliestPollDate = account.getEarliestPollDate();
                            List<Message> newMessages = new ArrayList<Message>();
                            for (Message message : pop3Folder.getMessages((int) startUid, messageCount, earliestPollDate, null)) {
                                if (localFolder.getMessage(message.getUid()) == null) {
                                    newMessages.add(message);
                                } else if (DEBUG) {
                                    Log.v(K9.LOG_TAG, " By Siccura Uid Present : " + message.getUid());
                                    PrintUtil.printEmailLogFile(" By Siccura Uid Present : " + message.getUid());
                                }
                            }
                            if (newMessages.size() > 0) {
                                MessagingController.getInstance(context).messagesArrived(account, pop3Folder, newMessages, false, isTopSync, callback);
                            }else{
                                if(callback!=null)
                                    callback.onSuccess(0);
                            }
                            if (DEBUG) {
                                Log.v(K9.LOG_TAG, " By Siccura POP 3 new message count : " + newMessages.size() + " for " + account.getDescription());
                                PrintUtil.printEmailLogFile(" By Siccura POP 3 new message count : " + newMessages.size() + " for " + account.getDescription());
                            }
                        } else if (startUid > 0 && messageCount == 1 && messageCount == startUid) {
                            Date earliestPollDate = account.getEarliestPollDate();
                            List<Message> newMessages = new ArrayList<Message>();
                            for (Message message : pop3Folder.getMessages((int) startUid, messageCount, earliestPollDate, null)) {
                                if (localFolder.getMessage(message.getUid()) == null) {
                                    newMessages.add(message);
                                } else if (DEBUG) {
                                    Log.v(K9.LOG_TAG, " By Siccura Uid Present : " + message.getUid());
                                    PrintUtil.printEmailLogFile(" By Siccura Uid Present : " + message.getUid());
                                }
                            }
                            if (newMessages.size() > 0) {
                                FetchProfile fp = new FetchProfile();
                                fp.add(FetchProfile.Item.BODY);
                                fp.add(FetchProfile.Item.STRUCTURE);
                                fp.add(FetchProfile.Item.ENVELOPE);
                                MessagingController.getInstance(context).messagesArrived(account, pop3Folder, newMessages, false, isTopSync, callback);
                            } else {
                                // The POP3 folder is closed only when nothing new was found. When
                                // messages were handed to messagesArrived, it is left open.
                                if (pop3Folder.isOpen()) {
                                    pop3Folder.close();
                                }
                                if(callback!=null)
                                    callback.onSuccess(0);
                            }
                            if (DEBUG) {
                                Log.v(K9.LOG_TAG, " By Siccura POP 3 new message count : " + newMessages.size() + " for " + account.getDescription());
                                PrintUtil.printEmailLogFile(" By Siccura POP 3 new message count : " + newMessages.size() + " for " + account.getDescription());
                            }
                        } else {
                            // No range applies, for example an empty mailbox or a start not below
                            // the count. The folder is closed and zero is reported.
                            if (pop3Folder.isOpen()) {
                                pop3Folder.close();
                            }
                            if(callback!=null)
                                callback.onSuccess(0);
                        }

                        // The interval for the account's email is converted into milliseconds
                        // until the next sync. In this method the value is only written to the
                        // debug log.
                        long nextSyncMillis = TimeUtil.getSiccuraEmailSyncTime(UtilFunctions.getInstance().getTimeIntervalByAccount(account.getEmail()));
                        if (DEBUG) {
                            Log.v(K9.LOG_TAG, " By Siccura next sync in Millis : " + nextSyncMillis + " for " + account.getDescription());
                            PrintUtil.printEmailLogFile(" By Siccura next sync in Millis : " + nextSyncMillis + " for " + account.getDescription());
                        }
                    }

                    // Runs after both the IMAP and POP3 branches. Like the value above, it is only
                    // logged.
                    long nextSyncMillis = TimeUtil.getSiccuraEmailSyncTime(UtilFunctions.getInstance().getTimeIntervalByAccount(account.getEmail()));
                    if (DEBUG) {
                        Log.v(K9.LOG_TAG, " By Siccura next sync in Millis : " + nextSyncMillis + " for " + account.getDescription());
                        PrintUtil.printEmailLogFile(" By Siccura next sync in Millis : " + nextSyncMillis + " for " + account.getDescription());
                    }
                } catch (AuthenticationFailedException afe) {
                    // Closes the IMAP folder before reporting, since the normal path may have left
                    // it open for messagesArrived.
                    if (imapFolder != null && imapFolder.isOpen()) {
                        imapFolder.close();
                    }
                    System.out.println("No Account Information Provided :: " + afe);
                    PrintUtil.printEmailLogFile("Exception in for loop of FetchMAilFromServer" + afe);
                    // Asks the OAuth2 token store to show its expiry notification for the
                    // account's email. This is in addition to the callback below.
                    AndroidAccountOAuth2TokenStore tokenStore = new AndroidAccountOAuth2TokenStore(MainApp.getInstance());
                    tokenStore.showNotificationIfTokenExpire(account.getEmail(), tokenStore.getAccountFromManager(account.getEmail()));
                    // If a fetch list was already built (IMAP only, because POP3 never assigns
                    // messagesToFetch), the failure is reported as a success with that list's
                    // size. That includes an empty list, which reports zero.
                    if (callback != null && messagesToFetch != null) {
                        callback.onSuccess(messagesToFetch.size());
                        return;
                    }
                    if (callback != null)
                        callback.onError("AuthenticationFailedException - " + afe.getMessage());
                } catch (Exception e) {
                    if (imapFolder != null && imapFolder.isOpen()) {
                        imapFolder.close();
                    }
                    PrintUtil.printEmailLogFile("Exception in for loop of FetchMAilFromServer" + e);
                    System.out.println("Exception occured :: " + e);
                    // Same reporting rule as the authentication handler: a built IMAP list yields
                    // onSuccess with its size, and every other failure, including all POP3
                    // failures, yields onError with the exception message.
                    if (callback != null && messagesToFetch != null) {
                        callback.onSuccess(messagesToFetch.size());
                    } else if (callback != null) {
                        callback.onError("Exception - " + e.getMessage());
                    }
                    if (NgageSharePreferences.getInstance().isDebugKey()) {
                        Log.v(K9.LOG_TAG, e.getMessage() + " By Siccura Exception for account " + account.getDescription());
                        PrintUtil.printEmailLogFile("Siccura syncing Exception " + e.getMessage() + " for account "
                                + account.getDescription() + ", folder " + folderName);
                    }
                }
            } catch (Exception e) {
                PrintUtil.printEmailLogFile("Exception FetchMAilFromServer " + e);
                PrintUtil.printStackTrace(e);
                // Reached only by exceptions thrown outside the inner try or from inside its
                // handlers, such as a callback throwing. The running-sync entry keyed as
                // email_folder_direction (for example "<email>_INBOX_0") is removed only on this
                // path.
                MainApp.emailSyncThreadMap.remove(account.getEmail() + "_" + folderName + "_" + isTopSync);
            }
        } else {
            PrintUtil.printEmailLogFile("EmailSyncing: Your subscription has expired. Please renew to continue.");
        }
    }

    /**
     * Reuses one builder per instance and refreshes its title, text, ticker and timestamp on each
     * call. The channel id is set only on Android O and later, where notifications need a channel.
     */
    private NotificationCompat.Builder createNotificationBuilder(String contentText) {
        if (mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(context);
        }
        String tickerText = context.getString(R.string.notification_bg_sync_ticker, account.getEmail(), folderName);
        String titleText = context.getString(R.string.notification_bg_sync_title);
        mBuilder.setSmallIcon(R.drawable.sicurra_notification_icon);
        mBuilder.setContentTitle(titleText + " for " + account.getEmail())
                .setContentText(contentText)
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId(context.getString(R.string.notification_channel_email_sync));
        }

        return mBuilder;
    }
}
