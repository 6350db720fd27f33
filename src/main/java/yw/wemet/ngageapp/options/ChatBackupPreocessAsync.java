/*
 * Backs up chat databases on a background thread while a loader is shown, then closes the loader
 * and invokes the callback on the UI thread. With encryption on, it backs up only
 * Chat_Db_Helper.siccuraFile for the given account address. Otherwise it backs up each mail
 * account's UUID-named chat database and its archiving database, then the SMS/IM database of the
 * first SMS account. The backup folder is created first, and if creating it fails nothing is
 * backed up.
 */
package yw.wemet.ngageapp.options;

import android.content.Context;
import android.os.AsyncTask;

import com.fsck.k9.Account;
import com.fsck.k9.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.pojo.SmsAccount;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ChatBackupPreocessAsync extends AsyncTask<Void, Void, Void> {
	private boolean backupEncryption;
	Context context;
	private Callback callback;
	String account_address;
	/**
	 * This constructor leaves account_address null, and the encrypted backup then receives that
	 * null.
	 */
	public ChatBackupPreocessAsync(boolean backupEncryption, Context context,
			Callback callback) {
		this.backupEncryption = backupEncryption;
		this.context = context;
		this.callback = callback;
	}

	public ChatBackupPreocessAsync(boolean backupEncryption, Context context,
			Callback callback, String account_address) {
		this.backupEncryption = backupEncryption;
		this.context = context;
		this.callback = callback;
		this.account_address = account_address;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		UtilFunctions.showLoader(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		File chatBackupFolder = new File(FolderDirectories.CHAT_BACKUP_PATH);

		boolean success = true;
		if (!chatBackupFolder.exists()) {
			// File.mkdir creates only the last path segment, so a missing parent makes it fail and
			// skips the whole backup, while the callback still runs afterwards.
			success = chatBackupFolder.mkdir();
		}

		if (success) {
			if (backupEncryption) {
				UtilFunctions.getInstance().backupEachDb(
						Chat_Db_Helper.siccuraFile, backupEncryption,account_address);
			} else {
				List<Account> accounts = Preferences.getPreferences(
						MainApp.getInstance()).getAccounts();
				for (int i = 0; i < accounts.size(); i++) {
					// An exception for one account is swallowed so the loop moves on to the next
					// account.
					try {
						String accName = (accounts.get(i).getEmail());
						String accUUId = (accounts.get(i).getUuid());
						// chatDB backup

						UtilFunctions.getInstance().backupEachDb(
								accUUId + ".db", accName);
						// archiving db backup
						UtilFunctions.getInstance().backupEachDb(
								accName + "_archiving.db", (accName+"_archiving"));
					} catch (Exception e) {
					}
				}

				// backup of sms ,im
				SmsAccountDatabaseHelper smsHelper = new SmsAccountDatabaseHelper(
						MainApp.getInstance());
				ArrayList<SmsAccount> allSMSAccounts = smsHelper
						.getAllSMSAccounts();
				// Only the first SMS account is backed up, and its number is turned into the own
				// XMPP id to derive the database file name.
				if (allSMSAccounts.size() > 0) {
					String addr = UtilFunctions
							.getSelfXMPPID(allSMSAccounts
									.get(0)
									.getAccountNo());
					String dbname = SmsAccountDatabaseHelper.giveMeSmsDbName(addr);
					UtilFunctions.getInstance().backupEachDb(dbname,
							allSMSAccounts.get(0).getAccountNo());
				}
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		UtilFunctions.closeLoader();
		callback.invoke();
	}

}
