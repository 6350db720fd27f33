/*
 * Downloads a batch of older messages for one folder of an account and reports a count to a
 * callback. run() waits for network, then takes an IMAP or a POP3 path. Each path finds a starting
 * point: the lowest locally stored UID for IMAP, or a stored marker for POP3. It reaches back
 * limit steps from there, keeps the messages not yet held locally and passes them to
 * downloadLargeMessages. That method fetches each message, appends it to the local folder, flags
 * it, and writes a minimum-UID marker that counts down from the starting point. The notification
 * helpers share one builder and use accId as the notification id.
 */
package cyraRel;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fsck.k9.Account;
import com.fsck.k9.mail.FetchProfile;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.Store;
import com.fsck.k9.mail.internet.MessageExtractor;
import com.fsck.k9.mail.store.imap.ImapFolder;
import com.fsck.k9.mail.store.imap.ImapMessage;
import com.fsck.k9.mail.store.imap.ImapPushState;
import com.fsck.k9.mail.store.imap.ImapStore;
import com.fsck.k9.mail.store.pop3.Pop3Store;
import com.fsck.k9.mailstore.LocalFolder;
import com.fsck.k9.mailstore.LocalMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class SyncIMAPOffsetData implements Runnable {
    Context context;
    Account account;
    /**
     * Account id, also used as the id of every posted notification.
     */
    int accId;
    /**
     * How far one run reaches back: a number of UIDs for IMAP or of message positions for POP3.
     */
    long limit;
    /**
     * May be null. Otherwise it receives onSuccess with a message count or onError(0), at most
     * once per run.
     */
    Callback callback;
    String folder;

    public SyncIMAPOffsetData(Context context, Account account, String folder, long limit, int accId, Callback callback) {
        this.context=context;
        this.account=account;
        this.limit=limit;
        this.accId=accId;
        this.callback=callback;
        this.folder=folder;
    }

    @Override
    public void run() {

        Folder remoteFolder=null;
        Store remoteStore=null;
        LocalFolder localFolder=null;
        ImapFolder imapFolder=null;
        com.fsck.k9.mail.store.pop3.Pop3Store.Pop3Folder pop3folder=null;
        List<Message> oldImapMessages=null;
        int failedPasses=0;

        // Each pass either returns after one sync or, on an exception, waits ten seconds and
        // retries with whatever store and folder objects were already created, three passes at
        // most.
        while (true) {
            try {

                // Wait for network while the account stays available
                while (true) {
                    // If the account becomes unavailable, the run ends without calling the
                    // callback, including while it is waiting for network.
                    if (account.isAvailable(context) == false) {
                        return;
                    }
                    if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
                        break;
                    }
                    // This wait has no cap. It lasts as long as the network is down and the
                    // account stays available.
                    Thread.sleep(10 * 1000);
                }

                if (remoteStore == null) {
                    remoteStore = account.getRemoteStore();
                }

                if (remoteFolder == null) {
                    remoteFolder = remoteStore.getFolder(folder);
                }


                // The store type picks the branch. POP3 uses positions and a stored marker, and
                // any other store is cast to ImapStore.
                boolean isPop3=account.getRemoteStore() instanceof  Pop3Store ? true : false;


                if(!isPop3){

                    if (imapFolder == null) {
                        // A second handle next to remoteFolder. It supplies isOpen/getHighestUid
                        // and is the folder the placeholder ImapMessage objects bind to, while
                        // remoteFolder does the fetching.
                        imapFolder = new ImapFolder((ImapStore) account.getRemoteStore(), folder);
                    }


                    if (!imapFolder.isOpen()) {
                        imapFolder.open(Folder.OPEN_MODE_RW);
                    }

                    if (localFolder == null) {
                        localFolder = new LocalFolder(account.getLocalStore(), folder);
                    }



                    // The local folder is open only long enough to refresh its minimum UID and
                    // read the push state.
                    localFolder.open(Folder.OPEN_MODE_RO);
                    localFolder.updateMinUid();
                    String pushState = localFolder.getPushState();
                    localFolder.close();

                    ImapPushState localImapState = ImapPushState.parse(pushState);


                    long lowestUID = localFolder.getMinUid();
                    // Zero means no minimum is stored locally, so the server's highest UID becomes
                    // the starting point.
                    if (lowestUID == 0) {
                        if (!imapFolder.isOpen()) {
                            imapFolder.open(Folder.OPEN_MODE_RW);
                        }

                        lowestUID = imapFolder.getHighestUid();
                    }


                    long highestUID = lowestUID;

                    // Example: a lowest local UID of 500 and a limit of 50 give startUid 450, so
                    // UIDs 450 to 500 are checked, 51 values.
                    long startUid = highestUID - limit;


                    // Needs startUid above zero, so with a lowest UID of 30 and a limit of 50
                    // (startUid -20) nothing is fetched. The second test holds only when limit is
                    // positive.
                    if (startUid > 0 && highestUID > startUid) {
                        oldImapMessages = new ArrayList<Message>((int) (highestUID - startUid));
                        // The upper bound is inclusive. When highestUID is the lowest local UID,
                        // that message is found locally and skipped.
                        for (long messageUid = startUid; messageUid <= highestUID; messageUid++) {
                            LocalMessage local = localFolder.getMessage(String.valueOf(messageUid));
                            if (local == null) {
                                // Only a placeholder carrying the UID. Its headers and body are
                                // filled in by the fetch in downloadLargeMessages.
                                ImapMessage imapMsg = new ImapMessage(Long.toString(messageUid), imapFolder);
                                oldImapMessages.add(imapMsg);

                            }
                        }

                        if (oldImapMessages.size() > 0) {
                            FetchProfile fp = new FetchProfile();
                            fp.add(FetchProfile.Item.BODY);
                            fp.add(FetchProfile.Item.STRUCTURE);
                            // Reversed so the highest UID comes first. downloadLargeMessages
                            // writes offset as the marker for the first stored message and lowers
                            // it by one per message, whatever the message's real UID.
                            Collections.reverse(oldImapMessages);
                            downloadLargeMessages(account, remoteFolder, localFolder, oldImapMessages, null, null, fp, highestUID);
                        }
                    }

                    // The count passed to the callback is the number of placeholders queued, not
                    // the number actually stored.
                    imapFolder.close();
                    remoteFolder.close();

                    if (callback != null) {
                        if (oldImapMessages != null) {
                            callback.onSuccess(oldImapMessages.size());
                        } else {
                            callback.onSuccess(0);
                        }
                    }
                    return;


                }else {

                    if (localFolder == null) {
                        localFolder = new LocalFolder(account.getLocalStore(), folder);
                    }


                    localFolder.open(Folder.OPEN_MODE_RW);
                    // The marker saved by earlier runs. A value of 0 means none is stored yet.
                    long begin = localFolder.getSiccuraLastUid(DatabaseHandler.COL_SICCURA_MIN_UID);

                    Pop3Store pop3Store = (Pop3Store) account.getRemoteStore();

                    localFolder.close();

                    if (pop3folder == null) {
                        pop3folder = (com.fsck.k9.mail.store.pop3.Pop3Store.Pop3Folder) pop3Store.getFolder(folder);
                    }

                    pop3folder.open(Folder.OPEN_MODE_RW);
                    if (begin==0){
                        // With no marker, the start is the remote count minus the local count.
                        // Example: 120 on the server and 20 locally give begin 100.
                        begin=pop3folder.getMessageCount() - localFolder.getMessageCount();
                    }

                    // This is the lowest position requested, not a count. Example: begin 100 and
                    // limit 30 give 70, so positions 70 to 100 are asked for. A limit that reaches
                    // 0 or below skips the fetch.
                    int newMessageCount=(int)(begin-limit);

                    List<Message> unsyncedMessages=null;

                    if (newMessageCount > 0 && begin > newMessageCount) {

                        Date earliestDate = account.getEarliestPollDate();
                        List<Message> remoteMessages = remoteFolder.getMessages(newMessageCount ,(int) begin, earliestDate, null);

                        // Highest position first, in step with offset counting down from begin in
                        // downloadLargeMessages.
                        Collections.reverse(remoteMessages);

                        unsyncedMessages=new ArrayList<Message>();

                        // Messages held locally and older than the earliest poll date are skipped.
                        for (Message m:remoteMessages) {
                            Message localMessage = localFolder.getMessage(m.getUid());
                            if (localMessage != null && localMessage.olderThan(earliestDate)) {
                                continue;
                            }
                            unsyncedMessages.add(m);

                        }


                        FetchProfile fp = new FetchProfile();
                        fp.add(FetchProfile.Item.BODY);
                        fp.add(FetchProfile.Item.STRUCTURE);

                        // When nothing is left after filtering, no download happens and the stored
                        // marker stays as it was.
                        if(unsyncedMessages.size()>0){
                            downloadLargeMessages(account,remoteFolder,localFolder,unsyncedMessages,null,null,fp, begin);
                        }
                    }

                    if (pop3folder.isOpen()) {
                        pop3folder.close();
                    }
                    TimeUtil.getSiccuraEmailSyncTime(UtilFunctions.getInstance().getTimeIntervalByAccount(account.getEmail()));

                    if (callback != null) {
                        // unsyncedMessages stays null when the range check at the top fails, which
                        // gives a count of 0.
                        callback.onSuccess(unsyncedMessages != null ? unsyncedMessages.size() : 0);
                    }
                    return;


                }


            } catch (Exception e) {
                try {
                    PrintUtil.printStackTrace(e);
                    if (NgageSharePreferences.getInstance().isDebugKey()) {
                        Log.v("k9", e.getMessage()+" By Siccura Exception for account " + account.getDescription());
                        PrintUtil.printEmailLogFile("Siccura syncing Exception "+e.getMessage() +" for account " + account.getDescription()+", folder "+folder);
                    }

                    // Only the IMAP path's handles are closed here. remoteFolder is always set
                    // before imapFolder, so it is non-null whenever imapFolder is.
                    if (imapFolder != null) {
                        imapFolder.close();
                        remoteFolder.close();
                    }

                    // After the third failed pass, an IMAP list already built is still reported
                    // as a success with its size; otherwise onError is sent, once, and the sync
                    // ends. Earlier failures retry the whole sync after ten seconds.
                    if (++failedPasses >= 3) {
                        if(callback!=null&&oldImapMessages!=null){
                            callback.onSuccess(oldImapMessages.size());
                        }
                        else if(callback!=null){
                            callback.onError(0);
                        }
                        return;
                    }

                    Thread.sleep(10 * 1000);
                } catch (Exception ex) {
                    PrintUtil.printStackTrace(ex);
                    return;
                }

            }


        }


    }

    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private NotificationManager mNotificationManager;
    private androidx.core.app.NotificationCompat.Builder mBuilder;



    /**
     * Fetches all given messages with fp in one call, then stores each one the local folder lacks.
     * A message still without a body gets a BODY_SANE fetch, is appended and is flagged full or
     * partial by the account's size limit. A message with a body gets its text parts fetched and
     * is stored, flagged partial, only when it has a sender. After a message is stored, the marker
     * is set to offset and offset drops by one. synchronized serialises calls on one instance.
     */
    public synchronized <T extends Message> boolean downloadLargeMessages(final Account account,
                                                                          final Folder<T> remoteFolder, final LocalFolder localFolder,
                                                                          final List<T> largeMessages, final AtomicInteger progress, final AtomicInteger unreadBeforeStart, final FetchProfile fp, long offset) throws MessagingException {
        String folder=remoteFolder.getName();
        try {

            // A failed open is only logged. The fetch below then runs on the folder as it is, and
            // any exception it throws reaches run(), whose catch decides whether to retry.
            if (!remoteFolder.isOpen()) {
                remoteFolder.open(Folder.OPEN_MODE_RW);
            }
        }catch (Exception e){
            if (NgageSharePreferences.getInstance().isDebugKey()) {
                PrintUtil.printEmailLogFile("Siccura syncing while opening remote folder Exception "+e.getMessage() +" for account " + account.getDescription()+", folder "+folder);
            }
        }
        remoteFolder.fetch(largeMessages, fp, null);

        for (final T message : largeMessages) {


            // Messages already stored are skipped without touching the marker or offset.
            if (localFolder.getMessage(message.getUid()) != null) {
                if (NgageSharePreferences.getInstance().isDebugKey()) {
                    Log.v("k9", " By Siccura Uid present : " + message.getUid());
                    PrintUtil.printEmailLogFile( " By Siccura Uid present : " + message.getUid());
                }
                continue;
            }


            if (message.getBody() == null) {

                final FetchProfile downloadProfile = new FetchProfile();
                downloadProfile.add(FetchProfile.Item.BODY_SANE);
                remoteFolder.fetch(Collections.singletonList(message), downloadProfile, null);

                localFolder.appendMessages(Collections.singletonList(message));


                final LocalMessage localMessage = localFolder.getMessage(message.getUid());
                // Skipped when the fetch already marked the message fully downloaded. A maximum of
                // 0 means no limit. Example: with a maximum of 32768, a 40000-byte message is
                // flagged partial and a 1000-byte one full.
                if (!message.isSet(Flag.X_DOWNLOADED_FULL)) {

                    if (account.getMaximumAutoDownloadMessageSize() != 0 &&
                            message.getSize() >= account.getMaximumAutoDownloadMessageSize()) {

                        localMessage.setFlag(Flag.X_DOWNLOADED_PARTIAL, true);
                    } else {

                        localMessage.setFlag(Flag.X_DOWNLOADED_FULL, true);
                    }
                }

                try {
                    boolean supportsFlags = true;

                    if (supportsFlags &&
                            localMessage != null &&
                            message.getFrom().length > 0) {
                        int unreadBeforeNow = account.getStats(context).unreadMessageCount;
                    }

                    // In this branch the marker is written here and again after the if/else, so
                    // offset drops by two for each message stored this way.
                    localFolder.updateSiccuraLastUid(DatabaseHandler.COL_SICCURA_MIN_UID,offset);
                    offset=offset-1;

                } catch (MessagingException me) {
                    if (NgageSharePreferences.getInstance().isDebugKey()) {
                        Log.e("k9", "Siccura syncing exception while showing notification for account : "+ account, me);
                        PrintUtil.printEmailLogFile("Siccura syncing exception while showing notification for account : "+me.getMessage() +" for account " + account.getDescription()+", folder "+folder);
                    }
                }


            } else {

                // Only text parts are fetched, one request per part.
                for (Part attachment : MessageExtractor.collectTextParts(message)) {
                    remoteFolder.fetchPart(message, attachment, null);
                }


                // A message with no sender is neither stored nor counted, because continue also
                // skips the marker update below.
                if (!(message.getFrom().length>0)) {
                    continue;
                }

                localFolder.appendMessages(Collections.singletonList(message));

                final LocalMessage localMessage = localFolder.getMessage(message.getUid());
                if (localMessage != null) {
                    localMessage.setFlag(Flag.X_DOWNLOADED_PARTIAL, true);
                }

            }

            final LocalMessage localMessage = localFolder.getMessage(message.getUid());
            try {
                boolean supportsFlags = true;

                if (supportsFlags &&
                        localMessage != null &&
                        message.getFrom().length > 0) {
                    int unreadBeforeNow = account.getStats(context).unreadMessageCount;
                }

                // Runs once per message that reaches this point. With offset 500, the first such
                // message writes 500 and the next writes 499.
                localFolder.updateSiccuraLastUid(DatabaseHandler.COL_SICCURA_MIN_UID,offset);
                offset=offset-1;

            } catch (MessagingException me) {
                if (NgageSharePreferences.getInstance().isDebugKey()) {
                    Log.e("k9", "Siccura syncing exception while showing notification for account : "+ account, me);
                    PrintUtil.printEmailLogFile("Siccura syncing exception while showing notification for account : "+me.getMessage() +" for account " + account.getDescription()+", folder "+folder);
                }
            }


        }

        return true;
    }

    /**
     * One builder is reused across calls, so settings from earlier calls stay unless overwritten
     * here. The channel id is set only on Android 8.0 (API 26) and later, where notification
     * channels exist.
     */
    private NotificationCompat.Builder createNotificationBuilder(final String summary) {
        if (mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(context);
        }
        final String ticker = context.getString(R.string.notification_bg_sync_ticker, account.getEmail(), folder);
        final String title = context.getString(R.string.notification_bg_sync_title);
        mBuilder.setSmallIcon(R.drawable.sicurra_notification_icon);
        mBuilder.setContentTitle(title + " for " + account.getEmail())
                .setContentText(summary)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX); // heads up

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId(context.getString(R.string.notification_channel_email_sync));
        }

        return mBuilder;
    }

    /**
     * Shows a notification only when the debug key is set. Reusing accId as the id means a later
     * notify for the same account replaces the earlier notification.
     */
    private void showSyncNotification(final String text) {

        if (NgageSharePreferences.getInstance().isDebugKey()==false){
            return;
        }

        mNotificationManager.notify(accId, createNotificationBuilder(text).build());

    }

    private void updateNotification(String text) {
        // Unlike showSyncNotification, any exception from building or posting is caught, and it is
        // logged only when the debug key is set.
        try {

            if (NgageSharePreferences.getInstance().isDebugKey()){
                mNotificationManager.notify(accId, createNotificationBuilder(text).build());

            }
        } catch (Exception me) {
            if (NgageSharePreferences.getInstance().isDebugKey()) {
                Log.d("k9", " Siccura Unable update notification: " + account.getDescription());
                PrintUtil.printEmailLogFile( " Siccura Unable update notification: " + account.getDescription());
            }
        }
    }




}
