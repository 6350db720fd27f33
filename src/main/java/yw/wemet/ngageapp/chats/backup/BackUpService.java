/*
 * Makes a local snapshot of each chat/SMS database on a background thread and, when the stored
 * settings say a cloud backup is due, encrypts, zips and uploads one snapshot per account in turn.
 * initBackup(START_ACTION) fills the shared static siccuraDBBackup list, runs checkForCloudBackup
 * to set isCloudBackupTime and accountList, then starts thread t built by startChatBackup. For
 * each helper the thread calls init, then chatBackUp, then renames the copy to a hashed account
 * name. When the list is done, onBackupFinish may start initializeCloudBackup, which leads to
 * startCloudBackup; each upload callback moves on to the next entry of accountList. The
 * per-database fields (listener, accountName, dbname) are overwritten for each database, and
 * fileTransfer keeps a second START from running while the thread loops.
 */
package yw.wemet.ngageapp.chats.backup;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.util.Log;

import com.cloud.CloudUtil;
import com.fsck.k9.Account;
import com.fsck.k9.Preferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.files.services.FileUploader;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.CreateRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.FileVersion;
import com.owncloud.android.lib.resources.files.ReadRemoteFileOperation;
import com.owncloud.android.ui.events.FileProgressEvent;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.background_detecter.ForegroundDetector;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.Compress;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class BackUpService {

    /**
     * Remote folder for every cloud upload; each account's archive is stored here as its account
     * name plus ".zip".
     */
    public static final String BACKUP_REMOTE_PATH = "/Siccura" + File.separator + "Backup" + File.separator + "android" + File.separator;
    /**
     * Computed once, when the class loads, so MainApp.getInstance() must already return a usable
     * context by then.
     */
    public static final String BACKUP_MEDIA_REMOTE_PATH = BACKUP_REMOTE_PATH + UtilFunctions.getDeviceId(MainApp.getInstance()) + File.separator;

    /**
     * Queue of databases for the next run; initBackup fills it only when it is empty, and the
     * worker thread clears it after its loop, even after an interrupt, so every run starts from a
     * fresh list.
     */
    public static ArrayList<SmsDatabaseHelper> siccuraDBBackup = new ArrayList<>();
    public static String START_ACTION = "START_ACTION";
    public static String STOP_ACTION = "STOP_ACTION";


    /**
     * Holds the context from the first getInstance call only; contexts passed on later calls are
     * ignored.
     */
    static Context context;
    static BackUpService instance = null;
    Thread t;
    /**
     * Number of remote versions kept per archive; starts at 3 and is replaced by the settings
     * value "no_of_backup" in checkForCloudBackup.
     */
    int versionCount = 3;
    /**
     * Written by checkForCloudBackup before the thread starts and read by onBackupFinish after it
     * ends.
     */
    boolean isCloudBackupTime = false;
    OnBackupListener listener;
    private boolean isBackupSuccess = false;
    /**
     * True while the worker loop runs; initBackup ignores START_ACTION while it is set.
     */
    private boolean fileTransfer = false;
    /**
     * Queue of account names for cloud upload: every mail account's email, then the default mobile
     * number; each upload callback removes the account it has just finished.
     */
    List<String> accountList = null;
    String BACKUP_FREQUENSCY = "backup_frequency";
    String IM_MEDIA = "im_media";
    String NETWORK_MODE = "network_mode";
    String LOCATION_TYPE = "location_type";
    String BACKUP_TYPE = "backup_type";
    /**
     * Codes compared with the stored "network_mode" value: "0" allows Wi-Fi only, "1" allows
     * cellular only, and "2" passes any connected network.
     */
    String NETWORK_TYPE_WIFI = "0";
    String NETWORK_TYPE_CELLULAR = "1";
    String NETWORK_TYPE_ANY = "2";
    String BACKYP_TYPE_CLOUD = "0";
    String LOCATION_TYPE_LOCALSTORAGE = "0";
    String networkMode = "0";
    /**
     * Frequency codes that checkForCloudBackup maps to 1, 7 and 30 days.
     */
    final String DAILY = "0";
    final String WEEKLY = "1";
    final String MONTHLY = "2";
    boolean isMediaBackup = true;
    private String accountName;
    private String dbname;
    String TAG = BackUpService.class.getSimpleName();

    /**
     * Lazy singleton: only the call that creates the instance stores its context.
     */
    public static BackUpService getInstance(Context context) {
        if (instance == null) {
            BackUpService.context = context;
            instance = new BackUpService();
        }
        return instance;
    }

    /**
     * Sets the per-database state that chatBackUp and publishProgress read, then reports 10%.
     * startChatBackup passes the SmsDatabaseHelper itself as the listener.
     */
    void init(OnBackupListener listener, String accountName, String dbname) {
        this.listener = listener;
        this.accountName = accountName;
        this.dbname = dbname;
        publishProgress(10, "1");
    }

    /**
     * Writes a compacted, consistent copy of the live database with SQLite VACUUM INTO. It throws
     * when the backup directory can't be written, and returns null when the source database file
     * does not exist.
     */
    public File chatBackUp(SmsDatabaseHelper sdbHelper) throws Exception {

        File backupDir = FileStorageUtils.getSiccuraDir();
        File db = new File("/data/data/yw.wemet.ngageapp/databases/" + dbname);
        File backupDB = null;
        if (!backupDir.canWrite()) {
            throw new Exception("Storage write permission not granted");
        }

        if (db.exists()) {
            // The copy first gets the plain account name; the worker thread later renames it to
            // the hashed name that startCloudBackup looks for.
            backupDB = new File(backupDir, FolderDirectories.BACKUP_DB_EVERYDAY + accountName);
            // VACUUM INTO fails when its target file already has content, so any earlier copy must
            // be removed first.
            if (backupDB.exists()) {
                // remove the previous backup copy
                backupDB.delete();
            }
            backupDB.getParentFile().mkdirs();
            // Single quotes are doubled so the path stays one SQL string literal, e.g. /x/it's
            // becomes '/x/it''s'.
            sdbHelper.getReadableDatabase().execSQL("VACUUM main INTO '" + backupDB.getAbsolutePath().replace("'", "''") + "'");
        }
        return backupDB;
    }

    /**
     * Wraps the percentage and a status flag ("1" while running, "0" when done) in a
     * FileProgressEvent, serializes it with Gson and sends it through bridgeResponse. For each
     * database the sequence is 10, then 90 on success, then 100.
     */
    private void publishProgress(int i, String syncing) {
        FileProgressEvent fileProgressEvent = new FileProgressEvent(accountName, "IM", null, i, i, syncing, false, "Backup :- " + accountName, "0");
        Gson gson = new GsonBuilder().create();
        String smsEventJsonString = gson.toJson(fileProgressEvent);
        UtilFunctions.bridgeResponse("showHideMaterialProgressBar", smsEventJsonString);
    }


    /**
     * Builds the worker thread but does not start it; initBackup names it, sets its priority and
     * starts it.
     */
    private void startChatBackup() {
        t = new Thread(new Runnable() {
            public void run() {
                for (SmsDatabaseHelper helper : siccuraDBBackup) {
                    // The interrupt flag is checked only between databases, so a STOP lets the
                    // current copy finish unless it lands during the sleep below.
                    if (t.isInterrupted())
                        break;
                    try {
                        fileTransfer = true;
                        // Strips the directory from the full path, e.g. ".../databases/abc.db"
                        // becomes "abc.db", before looking up the account.
                        String dbName = helper.getDatabaseName().substring(helper.getDatabaseName().lastIndexOf('/') + 1);
                        String account = helper.getAccountNameByDbName(dbName);
                        init(helper, account, dbName);
                        listener.onBackupStart(account, dbName);
                        PrintUtil.printSiccuraLogFile(TAG + " started " + "backup ");
                        File file = null;
                        try {

                            file = chatBackUp(helper);

                            // isBackupSuccess is a shared field, so it is set on both outcomes to
                            // keep one database's result from leaking into the next.
                            isBackupSuccess = true;
                            publishProgress(90, "1");
                        } catch (Exception e) {
                            PrintUtil.printSiccuraLogFile(TAG + " exception in backup" + " process " + e.getMessage());
                            isBackupSuccess = false;
                            PrintUtil.printStackTrace(e);
                        } finally {
                            PrintUtil.printSiccuraLogFile(TAG + " backup complete " + "for" + " " + account);
                            if (isBackupSuccess && file != null && file.exists()) {
                                File backupDir = FileStorageUtils.getSiccuraDir();
                                // startCloudBackup builds exactly this file name from
                                // generateHashString(account), so both places must hash the same
                                // way.
                                file.renameTo(new File(backupDir, FolderDirectories.BACKUP_DB_EVERYDAY + UtilFunctions.generateHashString(account)));
                            }
                            // An interrupt during this sleep throws InterruptedException, which
                            // the outer catch handles; publishProgress(100) is then skipped.
                            t.sleep(1000);
                            publishProgress(100, "0");
                        }
                    } catch (Exception e) {
                        if (e instanceof InterruptedException)
                            Thread.currentThread().interrupt();
                        PrintUtil.printSiccuraLogFile(TAG + " exception " + e.getMessage());
                        PrintUtil.printStackTrace(e);
                    }

                }

                // Reached after a normal end and after an interrupt alike.
                fileTransfer = false;
                siccuraDBBackup.clear();
                onBackupFinish();
            }
        });
    }

    /**
     * Reads the remote backup folder. If it exists, it lists the versions of this account's
     * archive and deletes older ones once versionCount is reached; the upload then starts from
     * both the success and error callbacks, so a failed deletion doesn't block it. If the folder
     * is missing, it is created with parents, and the upload starts only when creation succeeds;
     * otherwise the chain stops and the remaining accounts are not uploaded.
     */
    private void initializeCloudBackup(String accountName) throws Exception {

        OwnCloudClient cloudclient = CloudUtil.getInstance().getCloudClientByXmppId(UtilFunctions.getSelfXMPPID(accountName));
        ReadRemoteFileOperation readRemoteFileOperation = new ReadRemoteFileOperation(BACKUP_REMOTE_PATH);
        RemoteOperationResult remoteOperationResult2 = readRemoteFileOperation.execute(cloudclient);
        if (remoteOperationResult2.isSuccess()) {
            // Matches the name the upload uses, since the local archive is named accountName +
            // ".zip".
            String remoteFilePath = BACKUP_REMOTE_PATH + accountName + ".zip";
            List<FileVersion> listOfFiles;
            try {
                listOfFiles = CloudUtil.getInstance().getCloudFileVersionListing(remoteFilePath, UtilFunctions.getSelfXMPPID(accountName), "NKOZA");
            } catch (Exception e) {
                e.printStackTrace();
                // A failed listing counts as zero versions, so nothing is deleted.
                listOfFiles = new ArrayList<>();
            }
            // With versionCount 3 and three stored versions, the deletion runs and passes 1 and
            // versionCount as its range arguments before the upload.
            if (listOfFiles.size() >= versionCount) {
                CloudUtil.getInstance().deleteCloudFileByVersion(remoteFilePath, 1, versionCount, UtilFunctions.getSelfXMPPID(accountName), "NKOZA", new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        startCloudBackup(accountName);


                    }

                    @Override
                    public void onError(Object error) {
                        startCloudBackup(accountName);


                    }
                });
            } else {
                startCloudBackup(accountName);
            }
        } else {
            CreateRemoteFolderOperation createFolderOperation = new CreateRemoteFolderOperation(BACKUP_REMOTE_PATH, true);
            if (createFolderOperation.execute(cloudclient).isSuccess()) {
                startCloudBackup(accountName);
            }
        }
    }

    /**
     * Decides whether a cloud upload follows the local run by reading one JSON settings row from
     * the own account's database. isCloudBackupTime becomes true only when status is "1", the
     * location isn't local storage, the network suits the mode, the frequency period has passed,
     * backup_type is "0" and accountList isn't empty. Any exception, such as a missing key or bad
     * JSON, is swallowed and leaves the flag false.
     */
    private void checkForCloudBackup() {
        try {
            // Reset on every call, so an earlier run's accounts or decision never carry over.
            accountList = new ArrayList<>();
            isCloudBackupTime = false;
            Cursor mCursor = UtilFunctions.getInstance().getDatabaseFromXmppId(UtilFunctions.getSelfXMPPID()).getReadableDatabase().rawQuery(DbQueries.getCloudBackupQuery(), null);
            if (mCursor.moveToNext()) {
                String backUpQuery = mCursor.getString(0);
                if (backUpQuery != null) {
                    JSONObject jsonObject = new JSONObject(backUpQuery);
                    if (jsonObject.has("status")) {
                        if (!jsonObject.has(LOCATION_TYPE) || !jsonObject.getString(LOCATION_TYPE).equals(LOCATION_TYPE_LOCALSTORAGE)) {
                            if (!jsonObject.getString("status").equals("0")) {
                                if (jsonObject.has(LOCATION_TYPE) && jsonObject.getString(LOCATION_TYPE).equals(LOCATION_TYPE_LOCALSTORAGE)) {
                                    return;
                                }
                                if (jsonObject.has("status") && jsonObject.getString("status").equals("1")) {
                                    List<Account> accounts = Preferences.getPreferences(MainApp.getInstance()).getAccounts();
                                    for (Account a : accounts) {
                                        accountList.add(a.getEmail());
                                    }
                                    accountList.add(UtilFunctions.getDefaultMobileNo(MainApp.getInstance()));
                                    // Only changed when the key holds a value; otherwise the
                                    // earlier value is kept, which starts as true.
                                    if (jsonObject.has(IM_MEDIA) && !StringUtils.isNullOrEmpty(jsonObject.getString(IM_MEDIA))) {
                                        isMediaBackup = jsonObject.getString(IM_MEDIA).equals("1");
                                    }
                                    if (jsonObject.has(NETWORK_MODE) && !StringUtils.isNullOrEmpty(jsonObject.getString(NETWORK_MODE))) {
                                        networkMode = jsonObject.getString(NETWORK_MODE);
                                        // Each early return leaves isCloudBackupTime false:
                                        // Wi-Fi-only mode with no network, a disconnected network,
                                        // Wi-Fi-only mode on mobile data, or cellular mode on
                                        // Wi-Fi.
                                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                        if (networkMode.equals(NETWORK_TYPE_WIFI) && activeNetwork == null) {
                                            return;
                                        } else if (!activeNetwork.isConnected()) {
                                            return;
                                        } else if (networkMode.equals(NETWORK_TYPE_WIFI) && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                                            return;
                                        } else if (networkMode.equals(NETWORK_TYPE_CELLULAR) && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                                            return;
                                        }
                                    }


                                }
                                // unknown frequencies fall back to weekly
                                int validDays = 7;
                                // getString throws when "backup_frequency" is absent, which ends
                                // the check through the outer catch.
                                switch (jsonObject.getString(BACKUP_FREQUENSCY)) {
                                    case DAILY:
                                        validDays = 1;
                                        break;
                                    case WEEKLY:
                                        validDays = 7;
                                        break;
                                    case MONTHLY:
                                        validDays = 30;
                                        break;

                                }
                                // getInt throws when "no_of_backup" is missing, which also leaves
                                // the flag false.
                                versionCount = jsonObject.getInt("no_of_backup");
                                boolean isBackUp = getCalculatedDate(validDays);
                                if (accountList.size() > 0 && jsonObject.getString(BACKUP_TYPE).equals(BACKYP_TYPE_CLOUD) && isBackUp) {
                                    isCloudBackupTime = true;
                                }

                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Encrypts the hashed-name snapshot into files/Backup/<accountName>, zips it into
     * files/Backup/<accountName>.zip, removes the unzipped copy and uploads the archive to
     * BACKUP_REMOTE_PATH. Any exception, including a private key shorter than 32 characters, is
     * caught and only logged, which also ends the account chain.
     */
    private void startCloudBackup(String accountName) {
        try {
            File backupDir = FileStorageUtils.getSiccuraDir();
            File backupDB = new File(backupDir, FolderDirectories.BACKUP_DB_EVERYDAY + UtilFunctions.generateHashString(accountName));

            if (backupDB.exists()) {

                String[] uploadLocalPaths = new String[1];
                String[] uploadRemotePaths = new String[1];

                String xmppId = UtilFunctions.getSelfXMPPID(accountName);
                android.accounts.Account account = null;
                // Picks the device account whose name equals the cloud id mapped from accountName;
                // if none matches, account stays null and null is passed to the uploader.
                for (android.accounts.Account a : AccountUtils.getAccounts(context)) {
                    if (a.name.equals(UtilFunctions.getInstance().getNextcloudId(accountName))) {
                        account = a;
                        break;
                    }
                }
                File oldDbFile = new File("/data/data/yw.wemet.ngageapp/files/Backup/" + accountName);
                File oldZipFile = new File("/data/data/yw.wemet.ngageapp/files/Backup/" + accountName + ".zip");
                // Any earlier archive is replaced by a fresh empty file that the zip step then
                // fills.
                if (oldZipFile.exists())
                    oldZipFile.delete();
                oldZipFile.getParentFile().mkdirs();
                oldZipFile.createNewFile();
                if (oldDbFile.exists())
                    oldDbFile.delete();

                if (backupDB.exists() && backupDB.length() > 0) {
                    String privateKeyStr = CryptoHelper.getPrivateKey(accountName);
                    // The key is the last 32 characters of the private key string, e.g. for a
                    // 100-character string, characters 68 to 99.
                    String encryptionKey = privateKeyStr.substring(privateKeyStr.length() - 32);
                    CryptoHelper.encryptMyFileData(backupDB.getAbsolutePath(), encryptionKey, 2, CryptoHelper.IV_KEY, oldDbFile.getAbsolutePath(), false, null, xmppId, null, null, 0);
                }

                final File compressedFile = new Compress().zip(new String[]{oldDbFile.getAbsolutePath()}, oldZipFile);

                // Once zipped, the encrypted copy is no longer needed.
                oldDbFile.delete();

                // Uploads only when the archive has content.
                if (compressedFile.exists() && compressedFile.length() > 0) {
                    uploadLocalPaths[0] = compressedFile.getAbsolutePath();
                    uploadRemotePaths[0] = BACKUP_REMOTE_PATH + compressedFile.getName();
                    OCFile ocFile = new OCFile(BACKUP_REMOTE_PATH);
                    new FileUploader.UploadRequester().uploadNewFileV2(context,
                            account,
                            null,
                            ocFile,
                            uploadLocalPaths,
                            uploadRemotePaths,
                            null,
                            3,
                            false,
                            0,
                            ocFile.getType(),
                            ocFile.getExtra(),
                            false,
                            false,
                            xmppId,
                            accountName,
                            false,
                            1,
                            false, false, false, new FileUploader.FileUploadListener() {
                                @Override
                                public void onFileUploadResult(RemoteOperationResult uploadResult) {
                                    // Runs whatever the upload result. It deletes the local
                                    // archive, removes this account from accountList and starts
                                    // the next entry. Only after the last account does it store
                                    // today's date as dd/MM/yyyy, the format getCalculatedDate
                                    // parses.
                                    if (compressedFile.exists())
                                        compressedFile.delete();
                                    accountList.remove(accountName);
                                    if (accountList.size() > 0) {
                                        try {
                                            initializeCloudBackup(accountList.get(0));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        DateFormat reportDate = new SimpleDateFormat("dd/MM/yyyy");
                                        String reportDateStr = reportDate.format(Calendar.getInstance().getTime());
                                        NgageSharePreferences.getInstance().setLastCloudBackupTime(reportDateStr);
                                    }
                                }
                            }, true);

                }
            }
        } catch (Exception e) {
            PrintUtil.printSiccuraLogFile("database backup exception :: " + e.getMessage());
        }
    }

    /**
     * Returns true when today is strictly after the last cloud backup date plus value days. A
     * stored "0" means no backup yet: today is saved and the result is false. With value 7 and a
     * last backup on day D, day D+7 gives false and day D+8 gives true. Both dates come from
     * dd/MM/yyyy, so the time of day plays no part.
     */
    public boolean getCalculatedDate(int value) throws ParseException {
        DateFormat reportDate = new SimpleDateFormat("dd/MM/yyyy");
        String backupDateHistory = NgageSharePreferences.getInstance().getLastCloudBackupTime();
        if (backupDateHistory.equalsIgnoreCase("0")) {
            backupDateHistory = reportDate.format(Calendar.getInstance().getTime());
            NgageSharePreferences.getInstance().setLastCloudBackupTime(backupDateHistory);
        }
        Date date;
        Calendar c = Calendar.getInstance();
        date = reportDate.parse(backupDateHistory);
        c.setTime(date);
        c.add(Calendar.DAY_OF_YEAR, value);
        // Formatting and parsing today again gives midnight, so whole days are compared.
        Date date1 = reportDate.parse(reportDate.format(new Date()));
        Date newDate = c.getTime();
        if (date1.after(newDate)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Runs on the worker thread, or directly from initBackup when nothing was queued. Besides
     * recording the time and clearing the in-progress flag, it starts the cloud chain with
     * accountName, which holds the account from the last init call.
     */
    private void onBackupFinish() {

        Log.v(TAG, "Backup Finished");
        NgageSharePreferences.getInstance().setLastBackupTime(context);
        NgageSharePreferences.getInstance().setChatBackupInProgress(context, "0");
        Constants.isAppLoaded = false;
        if (isCloudBackupTime && accountList != null && accountList.size() > 0) {
            try {
                initializeCloudBackup(accountName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // The toast and restart happen only when an activity is current and the app is in the
        // foreground or the device is not in idle (Doze) mode.
        if (MainApp.get_currActivity() != null && (ForegroundDetector.get().isForeground() || !powerManager.isDeviceIdleMode())) {
            MainApp.get_currActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {

                            // The worker's interrupt flag stays set after a stopped run, which
                            // tells the two messages apart.
                            if (t != null && t.isInterrupted())
                                ToastUtil.showLongToast("Backup Interrupted");
                            else
                                ToastUtil.showLongToast("Backup completed");

                            // Brings SplashActivity to the top with the "EXIT" extra, clearing the
                            // activities above it.
                            Intent intent = new Intent(context, SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("EXIT", true);
                            MainApp.get_currActivity().startActivity(intent);
                        }
                    });
        }

    }


    /**
     * START_ACTION is ignored while a run is active. It queues the own SMS database plus one
     * "<uuid>.db" per mail account; if building the list fails partway, the databases already
     * added are still backed up. STOP_ACTION interrupts the thread and clears the in-progress
     * flag, while the thread finishes the current database before it stops.
     */
    public void initBackup(String action) {


        if (action.equals(START_ACTION) && !fileTransfer) {
            Log.i(TAG, "initBackup");
            if (siccuraDBBackup.size() == 0) {
                try {
                    siccuraDBBackup.add(SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID())));
                    List<Account> accounts = Preferences.getPreferences(MainApp.getInstance()).getAccounts();
                    for (Account a : accounts) {
                        siccuraDBBackup.add(SmsDatabaseHelper.getInstance(MainApp.getInstance(), a.getUuid() + ".db"));
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
            if (siccuraDBBackup.size() > 0) {
                NgageSharePreferences.getInstance().setChatBackupInProgress(MainApp.getInstance(), "1");
                // Must run before the thread starts so that isCloudBackupTime and accountList are
                // ready when onBackupFinish reads them.
                checkForCloudBackup();
                startChatBackup();


                // t is the thread just built by startChatBackup.
                t.setName("BackupThread");
                t.setPriority(Thread.MAX_PRIORITY);
                t.start();
            } else {
                onBackupFinish();
            }
        } else if (action.equals(STOP_ACTION)) {
            Log.v(TAG, "Received Stop action");
            if (t != null && t.isAlive())
                t.interrupt();

            NgageSharePreferences.getInstance().setChatBackupInProgress(MainApp.getInstance(), "0");
        }
    }


}
