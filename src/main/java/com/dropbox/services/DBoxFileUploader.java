package com.dropbox.services;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.Process;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import com.dropbox.core.examples.android.DropboxClientFactory;
import com.dropbox.operations.UploadDBoxFileOperation;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.Device;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.authentication.AuthenticatorActivity;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.datamodel.UploadsStorageManager;
import com.owncloud.android.db.OCUpload;
import com.owncloud.android.db.UploadResult;
import com.owncloud.android.files.services.IndexedForest;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.ui.activity.UploadListActivity;
import com.owncloud.android.ui.events.FileProgressEvent;
import com.owncloud.android.ui.events.FileUploadedEvent;
import com.owncloud.android.ui.notifications.NotificationUtils;
import com.owncloud.android.utils.ConnectivityUtils;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.PowerUtils;
import com.owncloud.android.utils.ThemeUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.AbstractList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.annotation.Nullable;

import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class DBoxFileUploader extends Service
		implements OnDatatransferProgressListener {

	private static final String TAG = DBoxFileUploader.class.getSimpleName();

	private static final String ARG_ACCOUNT_TYPE = "TARGET_ACCOUNT_TYPE";
	private static final String ARG_TARGET_ACCOUNT = "TARGET_ACCOUNT";

	public static final String KEY_ACCOUNT = "ACCOUNT";
	public static final String KEY_MIME_TYPE = "MIME_TYPE";

	private static final String ARG_DO_ENCRYPT = "DO_ENCRYPT";
	private static final String ARG_PARENT_REMOTE_ID = "PARENT_REMOTE_ID";
	private static final String ARG_PARENT_FILE_ID = "PARENT_FILE_ID";
	private static final String ARG_IS_BACKUP_FILE = "IS_BACKUP_FILE";

	public static final String KEY_LOCAL_FILE = "LOCAL_FILE";

	public static final String KEY_REMOTE_FILE = "REMOTE_FILE";

	public static final String KEY_WHILE_CHARGING_ONLY = "KEY_WHILE_CHARGING_ONLY";


	public static final String KEY_LOCAL_BEHAVIOUR = "BEHAVIOUR";

	public static final int LOCAL_BEHAVIOUR_COPY = 0;

	public static final int LOCAL_BEHAVIOUR_MOVE = 1;

	public static final int LOCAL_BEHAVIOUR_FORGET = 2;

	public static final String KEY_FORCE_OVERWRITE = "KEY_FORCE_OVERWRITE";

	public static final String KEY_CREATE_REMOTE_FOLDER = "CREATE_REMOTE_FOLDER";

	public static final String KEY_CREATED_BY = "CREATED_BY";

	public static final String KEY_WHILE_ON_WIFI_ONLY = "KEY_ON_WIFI_ONLY";

	/**
	 * Value of local behaviour for delete
	 */
	public static final int LOCAL_BEHAVIOUR_DELETE = 3;

	/**
	 * OCUpload instance as a bundle extra; for retries
	 */
	private static final String KEY_RETRY = "KEY_RETRY";
	private static final String KEY_RETRY_UPLOAD = "KEY_RETRY_UPLOAD";

	/**
	 * Array of OCFile as a bundle extra; files to upload
	 */
	public static final String KEY_FILE = "FILE";

	public static final String EXTRA_REMOTE_PATH = "REMOTE_PATH";
	public static final String EXTRA_OLD_REMOTE_PATH = "OLD_REMOTE_PATH";
	public static final String EXTRA_OLD_FILE_PATH = "OLD_FILE_PATH";
	public static final String EXTRA_LINKED_TO_PATH = "LINKED_TO";
	public static final String EXTRA_UPLOAD_RESULT = "RESULT";

	public static final String ACCOUNT_NAME = "ACCOUNT_NAME";

	private static final String UPLOADS_ADDED_MESSAGE = "UPLOADS_ADDED";
	private static final String UPLOAD_START_MESSAGE = "UPLOAD_START";
	private static final String UPLOAD_FINISH_MESSAGE = "UPLOAD_FINISH";

	/**
	 * Request codes for authorization
	 */
	static final int REQUEST_AUTHORIZATION = 1991;
	static final int REQUEST_AUTHORIZATION_2 = 1992;
	/**
	 * Global instance of the JSON factory.
	 */
	public static final JsonFactory JSON_FACTORY = JacksonFactory
			.getDefaultInstance();
	public static HttpTransport httpTransport = null;
	public String mParentRemoteId;
	Drive mDriveservice;
	FileDataStorageManager storageManager = null;
	private String account_address;
	private String account_type;
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mNotificationBuilder;
	/**
	 * {@link OwnCloudClient} to the server instance
	 */
	private OwnCloudClient mUploadClient = null;

	/**
	 * Current {@link Account} which files are currently being uploaded.
	 */
	private Account mCurrentAccount = null;

	/**
	 * {@link UploadsStorageManager} to persist upload state changes
	 */
	private UploadsStorageManager mUploadsStorageManager = null;

	/**
	 * Forest of pending uploads into the server, as files associated to {@link Account}s
	 */
	private IndexedForest<UploadDBoxFileOperation> mPendingUploads = new IndexedForest<UploadDBoxFileOperation>();

	/**
	 * {@link UploadDBoxFileOperation} corresponding to the current upload
	 */
	private UploadDBoxFileOperation mCurrentUpload = null;

	/**
	 * Notification shown while the service runs in foreground
	 */
	private Notification mNotification;

	/**
	 * Messages handler associated to background thread
	 */
	private ServiceHandler mServiceHandler;

	/**
	 * Looper of the background thread that performs the uploads.
	 */
	private Looper mServiceLooper;

	/**
	 * Percent of progress made in upload
	 */
	private int mLastPercent;

	/**
	 * {@link DBoxFileUploaderBinder} through which external components may interact with the service.
	 */
	private static IBinder mBinder;

	private FileDataStorageManager mStorageManager;

	private static final int FOREGROUND_SERVICE_ID = 411;

	/**
	 * Example result: "com.dropbox.services.DBoxFileUploaderUPLOADS_ADDED", the class name
	 * followed directly by the suffix.
	 */
	public static String getUploadsAddedMessage() {
		return DBoxFileUploader.class.getName() + UPLOADS_ADDED_MESSAGE;
	}

	public static String getUploadStartMessage() {
		return DBoxFileUploader.class.getName() + UPLOAD_START_MESSAGE;
	}

	public static String getUploadFinishMessage() {
		return DBoxFileUploader.class.getName() + UPLOAD_FINISH_MESSAGE;
	}

	/**
	 * Service initialization
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Log_OC.d(TAG, "Creating service");

		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		HandlerThread thread = new HandlerThread("FileUploaderThread",
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper, this);
		// Static, so getFileUploaderBinder() returns null before onCreate() and after onDestroy().
		mBinder = new DBoxFileUploaderBinder();

		httpTransport = new NetHttpTransport();

		mUploadsStorageManager = new UploadsStorageManager(
				getContentResolver(),
				getApplicationContext()
		);

		mNotification = new NotificationCompat.Builder(DBoxFileUploader.this)
				.setContentTitle(getApplicationContext().getResources().getString(com.rw.velocity.R.string.app_name))
				.setContentText(getApplicationContext().getResources().getString(R.string.foreground_service_upload))
				.setSmallIcon(HelperUtil.getSmallNotificationIcon())
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), HelperUtil.getLargeNotificationIcon()))
				.setColor(ThemeUtils.primaryColor()).build();

		//API: To display notification on starting the service as startForeground() service needs it
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			// Rebuilt with a channel id, because on API 26+ the foreground notification needs one.
			mNotification = new NotificationCompat.Builder(DBoxFileUploader.this)
					.setContentTitle(getApplicationContext().getResources().getString(com.rw.velocity.R.string.app_name))
					.setContentText(getApplicationContext().getResources().getString(R.string.foreground_service_upload))
					.setSmallIcon(HelperUtil.getSmallNotificationIcon())
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), HelperUtil.getLargeNotificationIcon()))
					.setColor(ThemeUtils.primaryColor())
					.setChannelId("NOTIFICATION_CHANNEL_DOWNLOAD").build();
		}

		// The pending forest starts empty in a new service instance, so any row still marked in
		// progress cannot be running. Those rows are failed as SERVICE_INTERRUPTED so a later
		// retry can pick them up.
		mUploadsStorageManager.failInProgressUploads(UploadResult.SERVICE_INTERRUPTED);
	}

	/**
	 * Service clean up
	 */
	@Override
	public void onDestroy() {
		Log_OC.v(TAG, "Destroying service");
		mBinder = null;
		mServiceHandler = null;
		// Quitting the looper ends the upload thread. Messages still queued there are dropped.
		mServiceLooper.quit();
		mServiceLooper = null;
		mNotificationManager = null;

		super.onDestroy();
	}

	/**
	 * Entry point to add one or several files to the queue of uploads.
	 * <p>
	 * New uploads are added calling to startService(), resulting in a call to this method. This ensures the service will keep on working although the caller activity goes away.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log_OC.d(TAG, "Starting command with id " + startId);

		// Called before any check on the intent. A start through startForegroundService() on API
		// 26+ obliges the service to enter the foreground, and that holds even when this command
		// returns early without queuing anything.
		startForeground(FOREGROUND_SERVICE_ID, mNotification);

		if (intent == null) {
			Log_OC.e(TAG, "Intent is null");
			return Service.START_NOT_STICKY;
		}

		boolean retry = intent.getBooleanExtra(KEY_RETRY, false);
		AbstractList<String> requestedUploads = new Vector<String>();
		if (!intent.hasExtra(DBoxFileUploader.KEY_ACCOUNT)) {

			Log_OC.e(TAG, "Not enough information provided in intent");
			return Service.START_NOT_STICKY;

		}
		Account account = intent.getParcelableExtra(KEY_ACCOUNT);

		boolean isWifiOnly = intent.getBooleanExtra(KEY_WHILE_ON_WIFI_ONLY, false);

		boolean isWhileChargingOnly = intent.getBooleanExtra(KEY_WHILE_CHARGING_ONLY, false);

		String targetAccount = intent.getStringExtra(ARG_PARENT_REMOTE_ID);

		long parentFileId = intent.getLongExtra(ARG_PARENT_FILE_ID, 0);

		// Encryption is on unless the intent explicitly sets DO_ENCRYPT to false.
		boolean doEncrypt = true;
		if (intent.hasExtra(ARG_DO_ENCRYPT)) {
			doEncrypt = intent.getBooleanExtra(ARG_DO_ENCRYPT, true);
		}

		boolean isBackupFile = false;
		if (intent.hasExtra(ARG_IS_BACKUP_FILE)) {
			isBackupFile = intent.getBooleanExtra(ARG_IS_BACKUP_FILE, false);
		}

		OCFile[] files;

		if (!retry) {
			if (!intent.hasExtra(KEY_LOCAL_FILE) && !intent.hasExtra(KEY_FILE)) {
				Log_OC.e(TAG, "Not enough information provided in intent");
				return Service.START_NOT_STICKY;
			}
			String[] localPaths = null;
			String[] remotePaths = null;
			String[] mimeTypes = null;
			files = null;
			OCFile[] filesPreviousMap = null;
			if (intent.hasExtra(KEY_FILE)) {
				Parcelable[] fileParcelables = intent
						.getParcelableArrayExtra(KEY_FILE);
				files = new OCFile[fileParcelables.length];
				filesPreviousMap = new OCFile[fileParcelables.length];
				System.arraycopy(fileParcelables, 0, files, 0,
						fileParcelables.length);
				System.arraycopy(fileParcelables, 0, filesPreviousMap, 0,
						fileParcelables.length);
			} else {
				localPaths = intent
						.getStringArrayExtra(KEY_LOCAL_FILE);
				remotePaths = intent
						.getStringArrayExtra(KEY_REMOTE_FILE);
				mimeTypes = intent
						.getStringArrayExtra(KEY_MIME_TYPE);
				filesPreviousMap = new OCFile[localPaths.length];
			}

			// Runs only for the path-based form of the intent. With KEY_FILE, localPaths stays
			// null and the OCFiles are used as given.
			for (int ilk = 0; localPaths != null && ilk < localPaths.length; ilk++) {
				Log_OC.e(TAG, "Encrypting File " + localPaths);

				String localPath = localPaths[ilk];

				String tmpStoragePath = FileStorageUtils
						.getTemporalPath(account.name)
						+ File.separator
						+ new File(localPath).getName();

				if (doEncrypt) {
					// add SICCURA EXTENSION FOR IDENTIFICATION OF ENCRYPTION
					// STATUS
					tmpStoragePath = CryptoHelper
							.setSiccuraExtension(tmpStoragePath);
				}

				// update folders structure
				File parentDirsFile = new File(tmpStoragePath).getParentFile();
				if (!parentDirsFile.exists()) {
					File toCreate = new File(tmpStoragePath).getParentFile();
					toCreate.mkdirs();
				}

				// encrypting file
				String fileCryptKey = CryptoHelper.generateCryptKey();
				String packetId = "";
				if (doEncrypt) {

					packetId = new Message().getStanzaId() + "_#_"
							+ UtilFunctions.getInstance().getUserIdSP(account.name);

					// A failed encryption is logged and told to the user, and nothing is uploaded.
					try {
						CryptoHelper.encryptMyFileData(localPath, fileCryptKey,
								tmpStoragePath, true, account_type,
								UtilFunctions.getSelfXMPPID(UtilFunctions.mapAndGetEmailAddress(account.name)),
								packetId, null);
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
						UtilFunctions.bridgeResponse("showToast", "'Uploading failed: file could not be encrypted'");
						// an empty message still takes the service out of the foreground
						android.os.Message stopMsg = mServiceHandler.obtainMessage();
						stopMsg.arg1 = startId;
						mServiceHandler.sendMessage(stopMsg);
						return Service.START_NOT_STICKY;
					}
				}

				try {
					filesPreviousMap[ilk] = UploadDBoxFileOperation.obtainNewOCFileToUpload(
							remotePaths[ilk], localPaths[ilk],
							((mimeTypes != null) ? mimeTypes[ilk] : null));

					filesPreviousMap[ilk].setEncryptFileKey(fileCryptKey);
					filesPreviousMap[ilk].setStoragePath(tmpStoragePath);
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}

				if (doEncrypt) {
					// From here on the encrypted temporary copy is what gets uploaded, not the
					// caller's original file.
					localPaths[ilk] = tmpStoragePath;
					if (!StringUtils.isNullOrEmpty(packetId)) {
						filesPreviousMap[ilk].setPacketId(packetId);
					}
				}
			}

			boolean forceOverwrite = intent.getBooleanExtra(
					KEY_FORCE_OVERWRITE, false);

			// Defaults to LOCAL_BEHAVIOUR_FORGET when the caller gives no local behaviour.
			int localBehaviour = intent
					.getIntExtra(KEY_LOCAL_BEHAVIOUR,
							LOCAL_BEHAVIOUR_FORGET);

			boolean createRemoteFolder = intent.getBooleanExtra(
					KEY_CREATE_REMOTE_FOLDER, false);

			int createdBy = intent.getIntExtra(KEY_CREATED_BY, 0);

			if (intent.hasExtra(KEY_FILE) && files == null) {
				// Incorrect array for files
				Log_OC.e(TAG, "Incorrect array for OCFiles provided in upload intent");
				return Service.START_NOT_STICKY;
			} else if (!intent.hasExtra(KEY_FILE)) {
				// Load files from local paths
				if (localPaths == null) {
					Log_OC.e(TAG,
							"Incorrect array for local paths provided in upload intent");
					return Service.START_NOT_STICKY;
				}

				if (remotePaths == null) {
					Log_OC.e(TAG,
							"Incorrect array for remote paths provided in upload intent");
					return Service.START_NOT_STICKY;
				}
				// Local and remote paths are paired by index, so the arrays must be the same
				// length.
				if (localPaths.length != remotePaths.length) {
					Log_OC.e(TAG,
							"Different number of remote paths and local paths!");
					return Service.START_NOT_STICKY;
				}

				files = new OCFile[localPaths.length];
				for (int i = 0; i < localPaths.length; i++) {

					// TODO optimize: get several OCFiles at ones

					files[i] = UploadDBoxFileOperation.obtainNewOCFileToUpload(
							remotePaths[i], localPaths[i], ((mimeTypes != null) ? mimeTypes[i]
									: null));

					// The key from the first loop is carried over only when the local path was
					// swapped for the temporary copy, which happens only while encrypting. Without
					// encryption the paths differ and no key is set.
					if (localPaths[i].equals(filesPreviousMap[i]
							.getStoragePath())) {
						files[i].setEncryptFileKey(filesPreviousMap[i]
								.getEncryptFileKey());
					}

					// A file is marked unencrypted only when encryption is off and the remote name
					// lacks the Siccura extension. Either condition alone is enough to mark it
					// encrypted.
					if (!doEncrypt
							&& !CryptoHelper.isSiccuraExtension(remotePaths[i])) {
						files[i].setEncrypted(false);
					} else {
						files[i].setEncrypted(true);
						files[i].setPacketId(filesPreviousMap[i].getPacketId());
					}

					if (files[i] == null) {
						Log_OC.e(TAG, "obtainNewOCFileToUpload() returned null for remotePaths[i]:" + remotePaths[i] + " and localPaths[i]:" + localPaths[i]);
						return Service.START_NOT_STICKY;
					}
				}
			} // else, file is already prepared
			FileDataStorageManager storageManager = new FileDataStorageManager(
					account,
					getContentResolver(),
					"DROPBOX");

			// Must run before the operations below are built, because each one takes
			// DropboxClientFactory.getClient().
			DropboxClientFactory.init(UtilFunctions.getDropboxOAuth(this, account.name));
			// Register the uploads in the list of pending uploads

			for (int i = 0; i < files.length; i++) {

				try {
					// Creates a unique ID for the upload in database.
					OCUpload upload = new OCUpload(files[i], account);
					upload.setFileSize(files[i].getFileLength());
					upload.setForceOverwrite(forceOverwrite);
					upload.setCreateRemoteFolder(createRemoteFolder);

					upload.setCreatedBy(createdBy);
					upload.setLocalAction(localBehaviour);
					upload.setUseWifiOnly(isWifiOnly);
					upload.setWhileChargingOnly(isWhileChargingOnly);
					upload.setFilekey(files[i].getEncryptFileKey());
					upload.setmParentRemoteId(targetAccount);
					upload.setParentFileId(parentFileId);

					upload.setAccount_type("DROPBOX");

					upload.setPacketId(files[i].getPacketId());
					upload.setUploadStatus(UploadsStorageManager.UploadStatus.UPLOAD_IN_PROGRESS);


					UploadDBoxFileOperation newUpload = new UploadDBoxFileOperation(
							account, files[i], upload, true,
							forceOverwrite, localBehaviour, this, isWifiOnly, isWhileChargingOnly, doEncrypt,
							DropboxClientFactory.getClient(), storageManager,
							targetAccount, parentFileId, isBackupFile);

					newUpload.setCreatedBy(createdBy);
					if (createRemoteFolder) {
						newUpload.setRemoteFolderToBeCreated();
					}
					newUpload.addDatatransferProgressListener(this);
					newUpload.addDatatransferProgressListener((DBoxFileUploaderBinder) mBinder);

					// Returns null when the account and remote path pair is already queued. The
					// duplicate is then skipped, it is not stored in the database, and its key is
					// not requested again.
					Pair<String, String> putResult = mPendingUploads.putIfAbsent(
							account.name, files[i].getRemotePath(),
							newUpload);
					// The database row is written and its id attached only for uploads that were
					// actually queued.
					if (putResult != null) {
						requestedUploads.add(putResult.first);
						// Save upload in database
						long id = mUploadsStorageManager.storeUpload(upload);

						newUpload.setOCUploadId(id);
					}

				} catch (IllegalArgumentException e) {
					Log_OC.e(TAG, "Not enough information provided in intent: "
							+ e.getMessage());
					return Service.START_NOT_STICKY;
				} catch (IllegalStateException e) {
					Log_OC.e(TAG, "Bad information provided in intent: "
							+ e.getMessage());
					return Service.START_NOT_STICKY;
				} catch (Exception e) {
					Log_OC.e(TAG, "Unexpected exception while processing upload intent", e);
					return Service.START_NOT_STICKY;
				}

			}

		} else {
			if (!intent.hasExtra(KEY_ACCOUNT)
					|| !intent.hasExtra(KEY_RETRY_UPLOAD)) {
				Log_OC.e(TAG, "Not enough information provided in intent: no KEY_RETRY_UPLOAD_KEY");
				return START_NOT_STICKY;
			}
			FileDataStorageManager storageManager = new FileDataStorageManager(
					account,
					getContentResolver(),
					"DROPBOX");

			// A retry rebuilds the operation from the stored OCUpload and passes no OCFile.
			// Network and charging limits come from the stored upload, not from the intent.
			OCUpload upload = intent.getParcelableExtra(KEY_RETRY_UPLOAD);
			// reuse the original parameters of the upload
			isWifiOnly = upload.isUseWifiOnly();
			isWhileChargingOnly = upload.isWhileChargingOnly();

			UploadDBoxFileOperation newUpload = new UploadDBoxFileOperation(
					account, null, upload, true,
					upload.isForceOverwrite(), upload.getLocalAction(), this,
					isWifiOnly, isWhileChargingOnly, doEncrypt, DropboxClientFactory.getClient(), storageManager,
					targetAccount, parentFileId, isBackupFile);
			newUpload.addDatatransferProgressListener(this);
			newUpload.addDatatransferProgressListener((DBoxFileUploaderBinder) mBinder);

			Pair<String, String> putResult = mPendingUploads.putIfAbsent(
					account.name, upload.getRemotePath(), newUpload);
			if (putResult != null) {
				requestedUploads.add(putResult.first);

				// Update upload in database
				upload.setUploadStatus(UploadsStorageManager.UploadStatus.UPLOAD_IN_PROGRESS);
				mUploadsStorageManager.updateUpload(upload);
			}
		}

		if (requestedUploads.size() > 0) {
			android.os.Message msg = mServiceHandler.obtainMessage();
			// The start id goes along with the batch so the handler can call stopSelf(startId)
			// once this batch is done.
			msg.arg1 = startId;
			msg.obj = requestedUploads;
			mServiceHandler.sendMessage(msg);
		}

		// A killed service is not restarted with this intent. Interrupted uploads are instead
		// failed in onCreate() and retried through retryFailedUploads().
		return Service.START_NOT_STICKY;
	}

	/**
	 * Core upload method: sends the file to upload
	 *
	 * @param uploadKey Key to access the upload operation to perform.
	 */
	public void uploadFile(String uploadKey) {

		// Returns null for a key no longer pending, for example one cancelled while waiting.
		// Nothing is then uploaded for it.
		mCurrentUpload = mPendingUploads.get(uploadKey);

		if (mCurrentUpload != null) {

			mUploadsStorageManager
					.updateDatabaseUploadStart(mCurrentUpload);
			// Show the notification with the progress bar
			notifyUploadStart(mCurrentUpload);

			// Upload the file
			RemoteOperationResult uploadResult = null;
			try {
				/* Preparation for uploading */
				if (mCurrentAccount == null
						|| !mCurrentAccount
						.equals(mCurrentUpload.getAccount())) {
					// Kept so that cancel() and isUploadingNow() can match the running upload by
					// account name.
					mCurrentAccount = mCurrentUpload.getAccount();
				}
				// Exceptions are wrapped into a result below, so the database update and
				// notifications in finally always get a non-null result.
				uploadResult = mCurrentUpload.execute();
			} catch (Exception e) {
				Log_OC.e(TAG, "Error uploading", e);
				uploadResult = new RemoteOperationResult(e);
			} finally {
				Pair<String, String> removeResult;
				// The forest entry is keyed by the path the upload was queued under. After a
				// rename, that is the old file's path, not the current one.
				if (mCurrentUpload.wasRenamed()) {
					removeResult = mPendingUploads.removePayload(
							mCurrentAccount.name, mCurrentUpload
									.getOldFile().getRemotePath());
				} else {
					removeResult = mPendingUploads.removePayload(
							mCurrentAccount.name, mCurrentUpload
									.getRemotePath());
				}

				// Persisted before notifying so the upload list shown from the notification
				// already reflects the outcome.
				mUploadsStorageManager.updateDatabaseUploadResult(
						uploadResult, mCurrentUpload);

				notifyUploadResult(mCurrentUpload, uploadResult);
				//Starting feature count
				if (uploadResult.isSuccess())
                try {
                    // Feature counting runs only on success. Its failures are swallowed so they
                    // cannot affect the upload bookkeeping.
                    SmsDatabaseHelper databaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2");
                    databaseHelper.featureCountUpdate(Constants.CLOUD_FILE_UPLOAD);
                } catch (Exception e) {
                    e.printStackTrace();
                }
				sendBroadcastUploadFinished(mCurrentUpload, uploadResult,
						removeResult.second);
			}

		}

	}

	/**
	 * Creates a status notification to show the upload progress
	 *
	 * @param upload Upload operation starting.
	 */
	private void notifyUploadStart(UploadDBoxFileOperation upload) {
		// Reset so the first progress callback compares against 0 for this upload, not the
		// previous one.
		mLastPercent = 0;
		// / create status notification with a progress bar
		mNotificationBuilder = NotificationUtils.newNotificationBuilder(this);
		mNotificationBuilder
				.setOngoing(true)
				.setSmallIcon(HelperUtil.getSmallNotificationIcon())
				.setTicker(
						getString(R.string.uploader_upload_in_progress_ticker))
				.setContentTitle(
						getString(R.string.uploader_upload_in_progress_ticker))
				.setProgress(100, 0, true)
				.setContentText(
						String.format(
								getString(R.string.uploader_upload_in_progress_content),
								0, upload.getFileName()));

		// From API 26 a notification needs a channel id to be shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationBuilder.setChannelId("NOTIFICATION_CHANNEL_UPLOAD");
		}

		/// includes a pending intent in the notification showing the upload list
		Intent showDetailsIntent = new Intent(this,
				UploadListActivity.class);
		showDetailsIntent.putExtra("com.owncloud.android.ui.activity.FILE", upload.getFile());
		showDetailsIntent.putExtra("com.owncloud.android.ui.activity.ACCOUNT",
				upload.getAccount());
		showDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The request code comes from the current time, so each notification gets its own
		// PendingIntent and does not update an earlier one.
		mNotificationBuilder.setContentIntent(PendingIntent.getActivity(this,
				(int) System.currentTimeMillis(), showDetailsIntent,
				PendingIntent.FLAG_IMMUTABLE));

		// Instant pictures and videos get no progress notification, but the progress event below
		// is still posted.
		if (!upload.isInstantPicture() && !upload.isInstantVideo()) {
			if (mNotificationManager == null)
				mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			mNotificationManager.notify(
					R.string.uploader_upload_in_progress_ticker,
					mNotificationBuilder.build());
		}


		EventBus.getDefault().post(
				new FileProgressEvent(mCurrentUpload.getAccount().name,
						"DROPBOX", mCurrentUpload.getFile(), 1, 1,
						"1", true, "Uploading File :- " + mCurrentUpload.getFileName(), "1"));
	}

	@Override
	public void onTransferProgress(long progressRate,
								   final long totalTransferredSoFar, final long totalToTransfer,
								   final String fileName) {
		// Example: 512 of 2048 bytes gives 25. With a total of 0, Java double division yields NaN
		// (cast to 0) or Infinity (cast to Integer.MAX_VALUE).
		int percent = (int) (100.0 * ((double) totalTransferredSoFar) / ((double) totalToTransfer));
		// The notification is rebuilt only when the whole percent changes. The progress event
		// below is posted on every callback.
		if (percent != mLastPercent) {
			mNotificationBuilder.setProgress(100, percent, false);

			String text = fileName.substring(fileName.lastIndexOf("/") + 1);
			text = String.format(
					getString(R.string.uploader_upload_in_progress_content),
					percent, text
			);
			mNotificationBuilder.setContentText(text);
			mNotificationBuilder.setOngoing(true);
			mNotificationManager.notify(R.string.uploader_upload_in_progress_ticker,
					mNotificationBuilder.build());

		}
		// Set on every callback so the next comparison uses the latest value.
		mLastPercent = percent;

		EventBus.getDefault().post(
				new FileProgressEvent(mCurrentUpload.getAccount().name,
						"DROPBOX", mCurrentUpload.getFile(), mLastPercent,
						mLastPercent, "1", true, "Uploading File :- " + mCurrentUpload.getFileName(), "1"));
	}

	/**
	 * Updates the status notification with the result of an upload operation.
	 *
	 * @param uploadResult Result of the upload operation.
	 * @param upload       Finished upload operation
	 */
	private void notifyUploadResult(UploadDBoxFileOperation upload,
									RemoteOperationResult uploadResult) {
		Log_OC.d(TAG, "NotifyUploadResult with resultCode: " + uploadResult.getCode());
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		// / cancel the progress notification
		mNotificationManager.cancel(R.string.uploader_upload_in_progress_ticker);
		// Show the result: success or fail
		if (!uploadResult.isCancelled()
				&& !(RemoteOperationResult.ResultCode.LOCAL_FILE_NOT_FOUND
				.equals(uploadResult.getCode()))
				&& !uploadResult.getCode().equals(
				RemoteOperationResult.ResultCode.DELAYED_FOR_WIFI) &&
				!uploadResult.getCode().equals(RemoteOperationResult.ResultCode.DELAYED_FOR_CHARGING)
				&& !uploadResult.getCode().equals(
				RemoteOperationResult.ResultCode.DELAYED_IN_POWER_SAVE_MODE)
				&& !uploadResult.getCode().equals(RemoteOperationResult.ResultCode.LOCK_FAILED)
		) {
			// Reached only for results other than cancelled, local file not found, the three
			// DELAYED_* codes and LOCK_FAILED. Those end silently, leaving only the cancelled
			// progress notification.
			boolean needsToUpdateCredentials = (RemoteOperationResult.ResultCode.UNAUTHORIZED.equals(uploadResult
					.getCode()));

			int tickerId = (uploadResult.isSuccess()) ? R.string.uploader_upload_succeeded_ticker
					: R.string.uploader_upload_failed_ticker;
			// An UNAUTHORIZED result overrides the success or failure ticker with the credentials
			// error, and its tap opens the credentials screen.
			tickerId = (needsToUpdateCredentials) ? R.string.uploader_upload_failed_credentials_error
					: tickerId;

			mNotificationBuilder
					.setTicker(getString(tickerId))
					.setContentTitle(getString(tickerId))
					.setAutoCancel(true)
					.setOngoing(false)
					.setProgress(0, 0, false);
			if (needsToUpdateCredentials) {
				// let the user update credentials with one click
				Intent updateAccountCredentials = new Intent(this, AuthenticatorActivity.class);
				updateAccountCredentials.putExtra("ACCOUNT", upload.getAccount());
				updateAccountCredentials.putExtra("ACTION", (byte) 2);
				updateAccountCredentials.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				updateAccountCredentials.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				updateAccountCredentials.addFlags(Intent.FLAG_FROM_BACKGROUND);
				mNotificationBuilder.setContentIntent(PendingIntent.getActivity(
						this, (int) System.currentTimeMillis(),
						updateAccountCredentials, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE)
				);

			} else {
				mNotificationBuilder.setContentText("");
			}

			if (!uploadResult.isSuccess() && !needsToUpdateCredentials) {
				// / intent for launching the UploadListActivity
				Intent showUploadListIntent = new Intent(this,
						UploadListActivity.class);
				showUploadListIntent.putExtra(
						"com.owncloud.android.ui.activity.FILE",
						upload.getFile());
				showUploadListIntent.putExtra("com.owncloud.android.ui.activity.ACCOUNT",
						upload.getAccount());
				showUploadListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				mNotificationBuilder.setContentIntent(PendingIntent.getActivity(
						this,
						(int) System.currentTimeMillis(),
						showUploadListIntent,
						PendingIntent.FLAG_IMMUTABLE)
				);
			}

			mNotificationBuilder.setContentText("");
			mNotificationManager.notify(tickerId,
					mNotificationBuilder.build());

			if (uploadResult.isSuccess()) {
				mPendingUploads.remove(upload.getAccount().name, upload.getFile().getRemotePath());
				// The success notification is withdrawn after 2000 ms. Failure notifications stay
				// until the user taps them.
				NotificationUtils.cancelWithDelay(
						mNotificationManager,
						R.string.uploader_upload_succeeded_ticker,
						2000);
			}
		}

		int fileCount;

		// On success the event reports 100. Otherwise it reports the last percent reached, for
		// example 40 if the upload failed at 40%.
		if (!uploadResult.isSuccess()) {
			fileCount = mLastPercent;
		} else {
			fileCount = 100;
		}

		EventBus.getDefault()
				.post(new FileProgressEvent(mCurrentUpload.getAccount().name,
						"DROPBOX", mCurrentUpload.getFile(), fileCount,
						mLastPercent, "0", true, "Uploading File :- " + mCurrentUpload.getFileName(), "1"));
	}

	/**
	 * Sends an event in order to the interested activities can update their view
	 *
	 * @param upload          Finished upload operation
	 * @param uploadResult    Result of the upload operation
	 * @param unlinkedFromRemotePath Path in the uploads tree where the upload was unlinked from
	 */
	private void sendBroadcastUploadFinished(
			UploadDBoxFileOperation upload,
			RemoteOperationResult uploadResult,
			String unlinkedFromRemotePath
	) {
		EventBus.getDefault().post(new FileUploadedEvent(upload.getRemotePath(), upload.getFile().getRemoteId(), upload.getAccount().name, "DROPBOX", uploadResult.isSuccess(), upload.getmParentRemoteId()));
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	/**
	 * May return null while no service instance exists.
	 */
	public static DBoxFileUploaderBinder getFileUploaderBinder() {
		return ((DBoxFileUploaderBinder) mBinder);
	}

	public class DBoxFileUploaderBinder extends Binder
			implements
			OnDatatransferProgressListener {
		/**
		 * Map of listeners that will be reported about progress of uploads from a {@link DBoxFileUploaderBinder} instance
		 */
		private Map<String, OnDatatransferProgressListener> mBoundListeners = new HashMap<String, OnDatatransferProgressListener>();

		/**
		 * Cancels a pending or current upload of a remote file.
		 *
		 * @param account Owncloud account where the remote file will be stored.
		 * @param file    A file in the queue of pending uploads
		 */
		public void cancel(Account account, OCFile file) {
			cancel(account.name, file.getRemotePath(), null);
		}

		/**
		 * Cancels a pending or current upload that was persisted.
		 *
		 * @param ocUpload Upload operation to cancel
		 */
		public void cancel(OCUpload ocUpload) {
			cancel(ocUpload.getAccountName(), ocUpload.getRemotePath(), null);
		}

		/**
		 * Cancels a pending or current upload that was persisted.
		 *
		 * @param accountName  Local name of an ownCloud account where the remote file will be stored.
		 * @param remotePath   Remote target of the upload
		 * @param resultCode   If not null, the result of the upload is stored in the uploads database and a notification with resultCode is
		 *                     shown; if null, the upload is removed from the uploads database
		 */
		private void cancel(
				String accountName,
				String remotePath,
				@Nullable RemoteOperationResult.ResultCode resultCode) {

			Pair<UploadDBoxFileOperation, String> removeResult = mPendingUploads.remove(
					accountName, remotePath);

			UploadDBoxFileOperation upload = removeResult.first;

			// When nothing is queued under this key, the running upload is cancelled instead if
			// its remote path starts with remotePath. Cancelling a folder path therefore stops an
			// upload running inside that folder.
			if (upload == null && mCurrentUpload != null && mCurrentAccount != null
					&& mCurrentUpload.getRemotePath().startsWith(remotePath)
					&& accountName.equals(mCurrentAccount.name)) {
				upload = mCurrentUpload;
			}

			if (upload != null) {
				upload.cancel();
				// With a result code, the upload is recorded with that result and a notification
				// is shown. With null, its database row is removed entirely.
				if (resultCode != null) {
					mUploadsStorageManager
							.updateDatabaseUploadResult(
									new RemoteOperationResult(resultCode),
									upload
							);
					notifyUploadResult(upload, new RemoteOperationResult(resultCode));
				} else {
					mUploadsStorageManager.removeUpload(accountName, remotePath);
				}
			}


		}

		public void cancel(Account account) {
			Log_OC.d(TAG, "Account= " + account.name);
			String current = "Current Upload Account= ";
			if (mCurrentUpload != null) {
				Log_OC.d(TAG, current + mCurrentUpload.getAccount().name);
				mCurrentUpload.getAccount().name.equals(account.name);
			}
		}

		/**
		 * Returns True when the file described by 'file' is being uploaded to or waiting for upload in the account 'account'.
		 *
		 * @param account Owncloud account where the remote file will be stored.
		 * @param file    A file that could be in the queue of pending uploads
		 */
		public boolean isUploading(Account account, OCFile file) {
			if (account == null || file == null)
				return false;
			// True for uploads that are waiting as well as the one running now.
			return (mPendingUploads.contains(account.name, file.getRemotePath()));
		}

		public boolean isUploadingNow(OCUpload upload) {
			// True only for the upload currently executing, matched by account name and remote
			// path.
			return (upload != null && mCurrentAccount != null
					&& mCurrentUpload != null
					&& upload.getAccountName().equals(mCurrentAccount.name)
					&& upload.getRemotePath().equals(mCurrentUpload.getRemotePath()));
		}

		/**
		 * Adds a listener interested in the progress of the upload for a concrete file.
		 *
		 * @param listener {@link OnDatatransferProgressListener} to bind to the upload.
		 * @param account  Owncloud account where the remote file will be stored
		 * @param file     A file in the queue of pending uploads
		 */
		public void addDatatransferProgressListener(
				OnDatatransferProgressListener listener,
				Account account,
				OCFile file) {

			if (account == null || file == null || listener == null)
				return;
			String targetKey = buildRemoteName(account.name, file.getRemotePath());
			// One listener per key; registering again replaces the previous listener.
			mBoundListeners.put(targetKey, listener);
		}

		/**
		 * Adds a listener interested in the progress of the upload for a concrete file.
		 *
		 * @param listener   {@link OnDatatransferProgressListener} to bind to the upload.
		 * @param ocUpload Upload operation
		 */
		public void addDatatransferProgressListener(OnDatatransferProgressListener listener, OCUpload ocUpload) {

			if (ocUpload == null || listener == null) {
				return;
			}
			String targetKey = buildRemoteName(ocUpload.getAccountName(), ocUpload.getRemotePath());
			mBoundListeners.put(targetKey, listener);
		}

		/**
		 * Removes a listener interested in the progress of the upload for a concrete file.
		 *
		 * @param listener {@link OnDatatransferProgressListener} to unbind from the upload.
		 * @param account  Owncloud account where the remote file will be stored
		 * @param file     A file in the queue of pending uploads
		 */
		public void removeDatatransferProgressListener(OnDatatransferProgressListener listener, Account account, OCFile file) {

			if (account == null || file == null || listener == null) {
				return;
			}
			String targetKey = buildRemoteName(account.name, file.getRemotePath());
			// Only removed when the same listener instance is registered. A stale caller cannot
			// drop a listener that replaced it under the same key.
			if (mBoundListeners.get(targetKey) == listener) {
				mBoundListeners.remove(targetKey);
			}

		}

		/**
		 * Removes a listener interested in the progress of the upload for a concrete file.
		 *
		 * @param listener   {@link OnDatatransferProgressListener} to unbind from the upload.
		 * @param ocUploadId Upload operation already persisted.
		 */
		public void removeDatatransferProgressListener(
				OnDatatransferProgressListener listener,
				OCUpload ocUploadId) {

			if (ocUploadId == null || listener == null) {
				return;
			}
			String targetKey = buildRemoteName(ocUploadId.getAccountName(), ocUploadId.getRemotePath());
			if (mBoundListeners.get(targetKey) == listener) {
				mBoundListeners.remove(targetKey);
			}

		}

		public void clearListeners() {
			mBoundListeners.clear();
		}


		@Override
		public void onTransferProgress(long progressRate,
									   final long totalTransferredSoFar, final long totalToTransfer,
									   final String fileName) {
			String key = buildRemoteName(mCurrentUpload.getAccount().name,
					mCurrentUpload.getFile().getRemotePath());
			OnDatatransferProgressListener boundListener = mBoundListeners.get(key);
			// Network, charging and power-save checks run only when a listener is bound for the
			// current upload.
			if (boundListener != null) {
				boundListener.onTransferProgress(progressRate,
						totalTransferredSoFar, totalToTransfer, fileName);

				// Cancelling with a DELAYED_* code stores that result, so the upload remains
				// retryable. notifyUploadResult() shows no result notification for these codes.
				if (com.owncloud.android.MainApp.getAppContext() != null) {
					// Checking network and charging at certain intervals
					if (mCurrentUpload.getIsWifiRequired() && !Device.getNetworkType(com.owncloud.android.MainApp.getAppContext()).equals(JobRequest.NetworkType.UNMETERED)) {
						cancel(mCurrentUpload.getAccount().name,
								mCurrentUpload.getFile().getRemotePath(), RemoteOperationResult.ResultCode.DELAYED_FOR_WIFI);
					} else if (mCurrentUpload.getIsChargingRequired() && !Device.getBatteryStatus(com.owncloud.android.MainApp.getAppContext()).isCharging()) {
						cancel(mCurrentUpload.getAccount().name,
								mCurrentUpload.getFile().getRemotePath(), RemoteOperationResult.ResultCode.DELAYED_FOR_CHARGING);
					} else if (!mCurrentUpload.getIsIgnoringPowerSaveMode() && PowerUtils.isPowerSaveMode(com.owncloud.android.MainApp.getAppContext())) {
						cancel(mCurrentUpload.getAccount().name,
								mCurrentUpload.getFile().getRemotePath(), RemoteOperationResult.ResultCode.DELAYED_IN_POWER_SAVE_MODE);
					}
				}

			}
		}

		/**
		 * Builds a key to identify an upload, according to the target account and remote path to upload.
		 *
		 * @param accountName   Name of the target account.
		 * @param remotePath    Remote target path in the account.
		 * @return Key identifying the upload
		 */
		private String buildRemoteName(String accountName, String remotePath) {
			// The key is plain concatenation with no separator, for example "user@host" and
			// "/Photos/a.jpg" give "user@host/Photos/a.jpg". The same rule must be used wherever
			// keys are built.
			return accountName + remotePath;
		}
	}

	/**
	 * Upload worker. Performs the pending uploads in the order they were requested.
	 *
	 * Created with the Looper of a new thread, started in {@link DBoxFileUploader#onCreate()}.
	 */
	private static class ServiceHandler extends Handler {
		// don't make it a final class, and don't remove the static ; lint will
		// warn about a possible memory leak
		DBoxFileUploader mService;

		public ServiceHandler(Looper looper, DBoxFileUploader service) {
			super(looper);
			// The handler calls back into the service for every upload, so a null service is
			// rejected up front.
			if (service == null)
				throw new IllegalArgumentException(
						"Received invalid NULL in parameter 'service'");
			mService = service;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			// The list holds only the keys queued by one start command. They are uploaded one
			// after another on the background looper, never in parallel.
			AbstractList<String> requestedUploads = (AbstractList<String>) msg.obj;
			if (msg.obj != null) {
				Iterator<String> it = requestedUploads.iterator();
				while (it.hasNext()) {
					mService.uploadFile(it.next());
				}
			}

			Log_OC.d(TAG, "Stopping command after id " + msg.arg1);
			mService.stopForeground(true);
			// stopSelf(startId) stops the service only if no newer start command has arrived
			// since, so a later batch keeps it alive.
			mService.stopSelf(msg.arg1);
		}

	}


	public static class UploadRequester {

		/**
		 * Call this method to upload new files.
		 *
		 * @param context         Caller {@link android.content.Context}. Will be used to get access to the content resolver.
		 * @param account         OC account where the files will be stored
		 * @param localPath       Paths to the uploading files
		 * @param remotePath      Paths to remote files in the DropBox where the files will be placed.
		 * @param mimeType        Mime types of the files.
		 * @param behaviour       Action policy over the uploaded files.
		 * @param createRemoteFolder Create remote folder in DropBox if not existing.
		 */
		public void uploadNewFile(
				Context context,
				Account account,
				String[] localPath,
				String[] remotePath,
				String[] mimeType,
				Integer behaviour,
				Boolean createRemoteFolder,
				int createdBy,
				boolean isWifiOnly,
				boolean isWhileChargingOnly,
				String parentRemoteId
		) {

			Intent intent = new Intent(context, DBoxFileUploader.class);
			intent.putExtra(KEY_ACCOUNT, account);
			intent.putExtra(KEY_LOCAL_FILE, localPath);
			intent.putExtra(KEY_REMOTE_FILE, remotePath);
			intent.putExtra(KEY_MIME_TYPE, mimeType);
			intent.putExtra(KEY_LOCAL_BEHAVIOUR, behaviour);
			intent.putExtra(KEY_CREATE_REMOTE_FOLDER, createRemoteFolder);
			intent.putExtra(KEY_CREATED_BY, createdBy);
			intent.putExtra(KEY_WHILE_ON_WIFI_ONLY, isWifiOnly);
			intent.putExtra(KEY_WHILE_CHARGING_ONLY, isWhileChargingOnly);
			intent.putExtra(ARG_PARENT_REMOTE_ID, parentRemoteId);
			// On API 26+ the service must be started as a foreground service. onStartCommand()
			// meets that by calling startForeground() first.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				context.startForegroundService(intent);
			else
				context.startService(intent);
		}

		public void uploadNewFile(
				Context context,
				Account account,
				String[] localPath,
				String[] remotePath,
				String[] mimeType,
				Integer behaviour,
				Boolean createRemoteFolder,
				int createdBy,
				boolean isWifiOnly,
				boolean isWhileChargingOnly,
				String fullname,
				String account_type
		) {

			Intent intent = new Intent(context, DBoxFileUploader.class);
			intent.putExtra(KEY_ACCOUNT, account);
			intent.putExtra(KEY_LOCAL_FILE, localPath);
			intent.putExtra(KEY_REMOTE_FILE, remotePath);
			intent.putExtra(KEY_MIME_TYPE, mimeType);
			intent.putExtra(KEY_LOCAL_BEHAVIOUR, behaviour);
			intent.putExtra(KEY_CREATE_REMOTE_FOLDER, createRemoteFolder);
			intent.putExtra(KEY_CREATED_BY, createdBy);
			intent.putExtra(KEY_WHILE_ON_WIFI_ONLY, isWifiOnly);
			intent.putExtra(KEY_WHILE_CHARGING_ONLY, isWhileChargingOnly);
			intent.putExtra(ARG_TARGET_ACCOUNT, fullname);

			intent.putExtra(ARG_ACCOUNT_TYPE, account_type);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				context.startForegroundService(intent);
			else
				context.startService(intent);
		}

		public void uploadNewFile(
				Context context,
				Account account,
				String[] localPath,
				String[] remotePath,
				String[] mimeType,
				Integer behaviour,
				Boolean createRemoteFolder,
				int createdBy,
				boolean isWifiOnly,
				boolean isWhileChargingOnly,
				String targetAccountName,
				String accountType,
				boolean doEncrypt,
				boolean forceOverwrite,
				String parentRemoteId,
				long parentFileId
		) {

			Intent intent = new Intent(context, DBoxFileUploader.class);
			intent.putExtra(KEY_ACCOUNT, account);
			intent.putExtra(KEY_LOCAL_FILE, localPath);
			intent.putExtra(KEY_REMOTE_FILE, remotePath);
			intent.putExtra(KEY_MIME_TYPE, mimeType);
			intent.putExtra(KEY_LOCAL_BEHAVIOUR, behaviour);
			intent.putExtra(KEY_CREATE_REMOTE_FOLDER, createRemoteFolder);
			intent.putExtra(KEY_CREATED_BY, createdBy);
			intent.putExtra(KEY_WHILE_ON_WIFI_ONLY, isWifiOnly);
			intent.putExtra(KEY_WHILE_CHARGING_ONLY, isWhileChargingOnly);
			intent.putExtra(ARG_TARGET_ACCOUNT, targetAccountName);

			intent.putExtra(ARG_ACCOUNT_TYPE, accountType);

			intent.putExtra(ARG_DO_ENCRYPT, doEncrypt);

			intent.putExtra(KEY_FORCE_OVERWRITE, forceOverwrite);

			intent.putExtra(ARG_PARENT_REMOTE_ID, parentRemoteId);

			intent.putExtra(ARG_PARENT_FILE_ID, parentFileId);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				context.startForegroundService(intent);
			else
				context.startService(intent);
		}

		public void uploadNewFile(
				Context context,
				Account account,
				String[] localPath,
				String[] remotePath,
				String[] mimeType,
				Integer behaviour,
				Boolean createRemoteFolder,
				int createdBy,
				boolean isWifiOnly,
				boolean isWhileChargingOnly,
				String targetAccountName,
				String accountType,
				boolean doEncrypt,
				boolean forceOverwrite,
				String parentRemoteId,
				long parentFileId,
				boolean isBackupFile
		) {

			Intent intent = new Intent(context, DBoxFileUploader.class);
			intent.putExtra(KEY_ACCOUNT, account);
			intent.putExtra(KEY_LOCAL_FILE, localPath);
			intent.putExtra(KEY_REMOTE_FILE, remotePath);
			intent.putExtra(KEY_MIME_TYPE, mimeType);
			intent.putExtra(KEY_LOCAL_BEHAVIOUR, behaviour);
			intent.putExtra(KEY_CREATE_REMOTE_FOLDER, createRemoteFolder);
			intent.putExtra(KEY_CREATED_BY, createdBy);
			intent.putExtra(KEY_WHILE_ON_WIFI_ONLY, isWifiOnly);
			intent.putExtra(KEY_WHILE_CHARGING_ONLY, isWhileChargingOnly);
			intent.putExtra(ARG_TARGET_ACCOUNT, targetAccountName);

			intent.putExtra(ARG_ACCOUNT_TYPE, accountType);

			intent.putExtra(ARG_DO_ENCRYPT, doEncrypt);

			intent.putExtra(KEY_FORCE_OVERWRITE, forceOverwrite);

			intent.putExtra(ARG_PARENT_REMOTE_ID, parentRemoteId);

			intent.putExtra(ARG_PARENT_FILE_ID, parentFileId);

			intent.putExtra(ARG_IS_BACKUP_FILE, isBackupFile);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				context.startForegroundService(intent);
			else
				context.startService(intent);
		}

		public void uploadFileWithOverwrite(
				Context context,
				Account account,
				String[] localPath,
				String[] remotePath,
				String[] mimeType,
				Integer behaviour,
				Boolean createRemoteFolder,
				int createdBy,
				boolean isWifiOnly,
				boolean isWhileChargingOnly,
				boolean forceOverwrite
		) {

			Intent intent = new Intent(context, DBoxFileUploader.class);
			intent.putExtra(KEY_ACCOUNT, account);
			intent.putExtra(KEY_LOCAL_FILE, localPath);
			intent.putExtra(KEY_REMOTE_FILE, remotePath);
			intent.putExtra(KEY_MIME_TYPE, mimeType);
			intent.putExtra(KEY_LOCAL_BEHAVIOUR, behaviour);
			intent.putExtra(KEY_CREATE_REMOTE_FOLDER, createRemoteFolder);
			intent.putExtra(KEY_CREATED_BY, createdBy);
			intent.putExtra(KEY_WHILE_ON_WIFI_ONLY, isWifiOnly);
			intent.putExtra(KEY_WHILE_CHARGING_ONLY, isWhileChargingOnly);

			intent.putExtra(KEY_FORCE_OVERWRITE, forceOverwrite);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				context.startForegroundService(intent);
			else
				context.startService(intent);
		}

		/**
		 * Call this method to upload a single file, overwriting the remote one. Creates a list with the arguments and calls
		 * {@link #uploadFileWithOverwrite(Context, Account, String[], String[], String[], Integer, Boolean, int, boolean, boolean, boolean)}
		 */
		public void uploadFileWithOverwrite(
				Context context,
				Account account,
				String localPath,
				String remotePath,
				int behaviour,
				String mimeType,
				boolean createRemoteFolder,
				int createdBy,
				boolean isWifiOnly,
				boolean isWhileChargingOnly,
				boolean forceOverwrite
		) {
			// Wraps the single file into one-element arrays so it goes through the same intent
			// path as a batch.
			uploadFileWithOverwrite(
					context,
					account,
					new String[]{localPath},
					new String[]{remotePath},
					new String[]{mimeType},
					behaviour,
					createRemoteFolder,
					createdBy,
					isWifiOnly,
					isWhileChargingOnly,
					forceOverwrite
			);
		}


		/**
		 * Call this method to upload a new file. Creates a list with the arguments and calls
		 * {@link #uploadNewFile(Context, Account, String[], String[], String[], Integer, Boolean, int, boolean, boolean, String)}
		 *
		 * @param context         Caller {@link android.content.Context}. Will be used to get access to the content resolver.
		 * @param account         OC account where the file will be stored
		 * @param localPath       Path to the uploading file
		 * @param remotePath      Path to remote file in the DropBox where the file will be placed.
		 * @param mimeType        Mime type of the file.
		 * @param behaviour       Action policy over the uploaded file.
		 * @param createRemoteFolder Create remote folder in DropBox if not existing.
		 * @see #uploadNewFile(Context, Account, String[], String[], String[], Integer, Boolean, int, boolean, boolean, String)
		 */
		public void uploadNewFile(
				Context context,
				Account account,
				String localPath,
				String remotePath,
				int behaviour,
				String mimeType,
				boolean createRemoteFolder,
				int createdBy,
				boolean isWifiOnly,
				boolean isWhileChargingOnly,
				String parentRemoteId
		) {
			// One-element arrays keep the local, remote and mime entries paired by index.
			uploadNewFile(
					context,
					account,
					new String[]{localPath},
					new String[]{remotePath},
					new String[]{mimeType},
					behaviour,
					createRemoteFolder,
					createdBy,
					isWifiOnly,
					isWhileChargingOnly,
					parentRemoteId
			);

		}


		public void uploadUpdate(
				Context context,
				Account account,
				OCFile[] existingFiles,
				Integer behaviour, Boolean forceOverwrite
		) {

			Intent intent = new Intent(context, DBoxFileUploader.class);
			intent.putExtra(KEY_ACCOUNT, account);
			intent.putExtra(KEY_FILE, existingFiles);
			intent.putExtra(KEY_LOCAL_BEHAVIOUR, behaviour);

			intent.putExtra(KEY_FORCE_OVERWRITE, forceOverwrite);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				context.startForegroundService(intent);
			else
				context.startService(intent);
		}

		/**
		 * Call to update a file in the DropBox from the OCFile representing it.
		 * <p>
		 * Creates a list with the single OCFile and calls {@link #uploadUpdate(Context, Account, OCFile[], Integer, Boolean)}
		 *
		 * @param context      Caller {@link Context}. Will be used to get the content resolver.
		 * @param account      OC account holding the file.
		 * @param existingFile File to update in the DropBox.
		 * @param localBehaviour   Action to take with local file after a successful upload
		 * @see #uploadUpdate(Context, Account, OCFile[], Integer, Boolean)
		 */
		public void uploadUpdate(
				Context context,
				Account account,
				OCFile existingFile,
				Integer localBehaviour, Boolean forceOverwrite
		) {
			// Sent as a KEY_FILE array, so the service skips the encryption loop and uploads the
			// OCFile as given.
			uploadUpdate(
					context,
					account,
					new OCFile[]{existingFile},
					localBehaviour,
					forceOverwrite
			);
		}

		/**
		 * Resumes interrupted upload of a file.
		 *
		 * @param context    Application context
		 * @param ocUpload   OCUpload identifying the failed upload
		 */
		public void retry(Context context, OCUpload ocUpload) {
			// Both arguments are required; null throws at once instead of failing inside the
			// service.
			if (ocUpload == null || context == null) {
				throw new IllegalArgumentException("Null parameter!");
			}
			Account account = AccountUtils.getOwnCloudAccountByName(context, ocUpload.getAccountName());
			retry(context, account, ocUpload);
		}

		private boolean checkIfUploadCanBeRetried(OCUpload ocUpload, boolean isWifiConnected, boolean isCharging) {
			boolean isWifiRequired = ocUpload.isUseWifiOnly();
			boolean isChargingRequired = ocUpload.isWhileChargingOnly();
			File file = new File(ocUpload.getLocalPath()); // check the file existence in the very moment of execution, not in the moment of the service call

			return file.exists() &&
					(!isChargingRequired || isCharging) &&
					(!isWifiRequired || isWifiConnected);
		}

		public void retryFailedUploads(
				Context context,
				Account requestedAccount,
				UploadResult requiredResult
		) {
			UploadsStorageManager uploadsStorageManager = new UploadsStorageManager(
					context.getContentResolver(),
					context
			);
			OCUpload[] failedUploads = uploadsStorageManager.getFailedUploads();

			// XXX: Instead of using Device, use ConnectivityService
			boolean isAnyConnectionAvailable =
					!(Device.getNetworkType(context).equals(JobRequest.NetworkType.ANY)) &&
							ConnectivityUtils.isAppConnected(context);
			// A network type of ANY is treated above as no connection. Unmetered is required for
			// uploads limited to Wi-Fi.
			boolean isOnUnmeteredConnection = isAnyConnectionAvailable &&
					Device.getNetworkType(context).equals(JobRequest.NetworkType.UNMETERED);

			boolean isCharging = Device.getBatteryStatus(context).isCharging();
			boolean isPowerSaveModeOn = PowerUtils.isPowerSaveMode(context);

			Account currentAccount = null;
			for (OCUpload upload : failedUploads) {
				boolean sameAccount = requestedAccount == null ||
						requestedAccount.name.equals(upload.getAccountName());
				boolean sameResult = requiredResult == null ||
						requiredResult.equals(upload.getLastResult());

				if (sameAccount && sameResult) {
					// The Account is resolved again only when the account name changes between
					// consecutive uploads.
					if (currentAccount == null || !currentAccount.name.equals(upload.getAccountName())) {
						currentAccount = upload.getAccount(context);
					}

					if (!new File(upload.getLocalPath()).exists()) {
						// Missing local files are marked FILE_NOT_FOUND once. The row is rewritten
						// only when the stored result differs.
						if (!upload.getLastResult().equals(UploadResult.FILE_NOT_FOUND)) {
							upload.setLastResult(UploadResult.FILE_NOT_FOUND);
							uploadsStorageManager.updateUpload(upload);
						}

					} else {
						// a fully charged battery counts as charging
						isCharging = isCharging ||
								Device.getBatteryStatus(context).getBatteryPercent() == 1.0F;
						// Power-save mode or no connection blocks every retry. The per-upload
						// Wi-Fi and charging limits are checked next.
						if (!isPowerSaveModeOn && isAnyConnectionAvailable &&
								checkIfUploadCanBeRetried(upload, isOnUnmeteredConnection, isCharging)) {
							retry(context, currentAccount, upload);
						}
					}
				}
			}
		}

		/**
		 * A null upload is ignored. The intent carries KEY_RETRY so onStartCommand() takes the
		 * retry branch.
		 */
		private void retry(Context context, Account account, OCUpload ocUpload) {
			if (ocUpload != null) {
				Intent intent = new Intent(context, DBoxFileUploader.class);
				intent.putExtra(KEY_RETRY, true);
				intent.putExtra(KEY_ACCOUNT, account);
				intent.putExtra(KEY_RETRY_UPLOAD, ocUpload);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					context.startForegroundService(intent);
				else
					context.startService(intent);
			}
		}

	}
}
