/*
 * Runs an auto-burn request on the IntentService worker thread. It reads the timer, peer jid,
 * selection, IM flag and own address from the intent. It then opens the message database that
 * belongs to the own account and passes both to DeleteManager.autoBurn. UtilFunctions.getAccountID
 * returns a comma-joined account identifier and type, and the type decides how the database is
 * opened: through the email account's local store, or through the per-address SMS database helper,
 * which the sms and im types share.
 */
package yw.wemet.ngageapp.options;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.fsck.k9.Account;
import com.fsck.k9.mail.MessagingException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.deletemodel.DeleteManager;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AutoburnService extends IntentService {
	Intent serviceIntent;

	public AutoburnService() {
		super(AutoburnService.class.getName());

	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// Method for Bondable Services
	@Override
	public IBinder onBind(Intent arg0) {
		return super.onBind(arg0);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		String timer = intent.getStringExtra("timer");
		String jid = intent.getStringExtra("jid");
		String selection = intent.getStringExtra("selection");
		String self_jid = intent.getStringExtra("self_jid");
		boolean isIM = intent.getBooleanExtra("im",false);
		// Index 0 is used as the account identifier and index 1 as the type, which is compared to
		// email, sms or im ignoring case.
		String[] accArray = UtilFunctions.getAccountID(self_jid).split("\\,");
		// Stays null when the type matches no branch, when the identifier is empty, or when
		// opening fails, and autoBurn still receives it.
		SQLiteDatabase db = null;
		if (accArray[1].equalsIgnoreCase("email")) {
			if (accArray[0] != null && !accArray[0].equals("")) {
				Account account = UtilFunctions.getAccountByEmail(accArray[0],
						null);
				try {
					// A MessagingException from the local store is only printed and leaves db
					// null.
					db = UtilFunctions.getDbOfEmailAcc(account
							.getLocalStore());
				} catch (MessagingException e) {
					PrintUtil.printStackTrace(e);
				}
			}

		} else if (accArray[1].equalsIgnoreCase("sms")) {
			if (accArray[0] != null && !accArray[0].equals("")) {
				try {
					SmsDatabaseHelper helper = SmsDatabaseHelper.getInstance(MainApp.getInstance(),SmsAccountDatabaseHelper.giveMeSmsDbName(self_jid));
					db = UtilFunctions.getSqliteInstance(helper,helper.getDatabaseName());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (accArray[1].equalsIgnoreCase("im")) {
			if (accArray[0] != null && !accArray[0].equals("")) {
				try {
					// The im branch opens the same per-address SMS database as the sms branch.
					SmsDatabaseHelper helper = SmsDatabaseHelper.getInstance(MainApp.getInstance(),SmsAccountDatabaseHelper.giveMeSmsDbName(self_jid));
					db = UtilFunctions.getSqliteInstance(helper,helper.getDatabaseName());
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// Integer.parseInt throws NumberFormatException when the selection extra is missing or not
		// a decimal integer, so senders must always set it.
		DeleteManager.getInstance().autoBurn(jid, timer,Integer.parseInt(selection), db,this,isIM,"");
	}

}
