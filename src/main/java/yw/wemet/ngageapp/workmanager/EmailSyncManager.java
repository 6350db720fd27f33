/*
 * Fetches mail for the app's mail accounts and keeps that fetch recurring. startSyncing walks the
 * accounts held by the mail library's preferences, refreshes each account's folder list, and syncs
 * its inbox plus, for IMAP stores, the sent, trash and drafts folders, but only when the account's
 * XMPP id is allowed the email-sync module. scheduleEmailSync, once any account exists, replaces a
 * tagged 15-minute periodic WorkManager job and, once per process, starts an executor that calls
 * startSyncing every minute. The wakeup receiver also calls startSyncing on a thread of its own
 * while the device is idle.
 */
package yw.wemet.ngageapp.workmanager;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.fsck.k9.Account;
import com.fsck.k9.Preferences;
import com.fsck.k9.controller.MessagingController;
import com.fsck.k9.mail.store.imap.ImapStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import yw.wemet.ngageapp.remider.ReminderWork;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.ModuleTypes;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class EmailSyncManager {
    static String TAG = EmailSyncManager.class.getSimpleName();
    /**
     * Shared instance; the class has no instance fields, so every caller's startSyncing does the
     * same work.
     */
    static EmailSyncManager instance = null;
    /**
     * Stays non-null after the first successful scheduling, which keeps later scheduleEmailSync
     * calls from starting a second minute-by-minute executor.
     */
    private static ScheduledFuture updateLisnrScheduler = null;
    public static EmailSyncManager getInstance(){
        if(instance==null){
            instance = new EmailSyncManager();
        }
        return instance;
    }
    /**
     * Runs on the caller's thread and blocks on network folder listing and syncs, so the shown
     * callers run it on a background thread or executor.
     */
    public void startSyncing(){
        try {
            PrintUtil.logDebug("EmailSyncingTest", "startSyncing method called for automatic background syncing but FetchMailFromServerBackGrnd class not called yet");
            Preferences preferences = Preferences.getPreferences(MainApp.getInstance());
            List<Account> accounts = preferences.getAccounts();
            PrintUtil.printEmailLogFile("List of all folders "+accounts);

            // An exception escaping one account's work lands in the outer catch and ends this
            // loop, so later accounts wait for the next call.
            for (Account account : accounts) {
                if (account.isAvailable(MainApp.getInstance())) {
                    //call to load all folders
                    try {
                        // A failed folder listing is only printed, and the sync below still runs
                        // for this account.
                        MessagingController.getInstance(MainApp.getInstance()).listFoldersSynchronous(account, true, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List<String> folders = new ArrayList<>();
                    String xmppid = UtilFunctions.getSelfXMPPID(account.getEmail());
                    PrintUtil.printEmailLogFile("email id " + account.getEmail() + "xmpp id " + xmppid + "is module allowed to connect" + UtilFunctions.getInstance().isModuleAllowedToConnect(xmppid, ModuleTypes.EMAIL_SYNC));
                    // Accounts whose XMPP id is not allowed the email-sync module are skipped only
                    // after the folder listing above, so that listing still happens for them.
                    if (!UtilFunctions.getInstance().isModuleAllowedToConnect(xmppid, ModuleTypes.EMAIL_SYNC)) {
                        continue;
                    }

                    folders.add(account.getInboxFolderName());

                    // Any store that is not IMAP syncs its inbox alone.
                    if (account.getRemoteStore() instanceof ImapStore) {
                        folders.add(account.getSentFolderName());
                        folders.add(account.getTrashFolderName());
                        folders.add(account.getDraftsFolderName());
                    }

                    PrintUtil.printEmailLogFile("email id " + account.getEmail() + "folder List" + folders);

                    for (String folder : folders) {
                        UtilFunctions.getInstance().syncEmails(folder, account, "1", 0, null);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            PrintUtil.printEmailLogFile(TAG+" : Exception occured : "+e.getMessage());
            PrintUtil.logDebug("EmailSyncingTest", "Exception occured in startsyncing method : "+e.getMessage());
        }
    }

    public static void scheduleEmailSync(Context context, Data data) {
        Preferences preferences = Preferences.getPreferences(context);
        List<Account> accounts = preferences.getAccounts();

        // With no accounts nothing is scheduled, and any periodic job already enqueued is left as
        // it is.
        if(accounts.size()>0){
            Data.Builder builder = new Data.Builder();
            if (data != null) {
                builder.putAll(data);
            }
            // The caller's data is copied first, so an account_type key in it is overwritten with
            // email_sync.
            builder.putString("account_type", "email_sync");
            WorkManager workManager = WorkManager.getInstance(MainApp.getInstance());
            // Cancelling by tag and then enqueuing with REPLACE leaves exactly one email_sync
            // periodic job.
            workManager.cancelAllWorkByTag("email_sync");
            Constraints.Builder constraintsBuilder = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(true)
                    .setRequiresCharging(false);

            Constraints mConstraints = constraintsBuilder.build();

            // The second setInputData call replaces the first, so the worker gets the merged data
            // carrying account_type, not the raw argument.
            PeriodicWorkRequest oneTimeWorkRequest = new PeriodicWorkRequest.Builder(ReminderWork.class, 15, TimeUnit.MINUTES)
                    .setConstraints(mConstraints)
                    .setInputData(data)
                    .addTag("email_sync")
                    .setInputData(builder.build())
                    .build();
            workManager.enqueueUniquePeriodicWork("email_sync", ExistingPeriodicWorkPolicy.REPLACE, oneTimeWorkRequest);

            try{
                if (updateLisnrScheduler == null) {
                    Runnable updateLisnrRunnableTask = new Runnable() {
                        public void run() {
                            PrintUtil.logDebug("EmailSyncingTest", "calling  startSyncing() method from scheduledExecutorService in every 60 seconds");
                            EmailSyncManager.getInstance().startSyncing();
                        }
                    };

                    // Starts at once and repeats every minute on one thread; per
                    // ScheduledExecutorService, a run longer than a minute delays the next instead
                    // of overlapping it.
                    updateLisnrScheduler = Executors.newSingleThreadScheduledExecutor().
                            scheduleAtFixedRate(updateLisnrRunnableTask, 0, 1, TimeUnit.MINUTES);
                }
            }
            catch (Exception e){
                // Only a failure to start the executor lands here; the periodic work above is
                // already enqueued.
                PrintUtil.logDebug("EmailSyncingTest", "checking scheduledExecutorService exception thrown "+e.getMessage());
            }
        }

    }
}
