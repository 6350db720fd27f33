/*
 * Keeps a small table of SMS accounts, each row holding a derived database name, a display user
 * name and a SIM number. It also derives those names from a user id and a first name. All three
 * data methods reach the table through getSmsAccountDB, which asks SmsDatabaseHelper for the
 * instance named by DB_NAME. addAccount writes a row, then refreshes the SMS list and points the
 * external database path at the current user's own SMS database. The two readers scan every row.
 * Failures are logged and swallowed, so callers see a default value rather than an exception.
 */
package yw.wemet.ngageapp.sms;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fsck.k9.K9;

import java.util.ArrayList;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.sms.pojo.SmsAccount;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class SmsAccountDatabaseHelper {

	private static String SMS_DB_USER = " ";
	private static String SMS_DB_PREFIX = "sms_db_";
	public static final String KEY_ID = "id";
	public static final String ACCOUNT_NAME = "account_name";
	public static final String ACCOUNT_USER_NAME = "account_user_name";
	public static final String ACCOUNT_NO = "account_no";
	public static final String TABLE_SMS_ACCOUNTS = "sms_accounts";
	private static String DB_NAME = "sms_acc_db";
	private static int VERSION = 1;
	private Context context;

	public SmsAccountDatabaseHelper(Context context) {
		this.context = context;
	}

	/**
	 * Adds "@" plus Constants.SERVER_IP only when the id has no "@", then prepends "sms_db_". For
	 * example, "bob@host" gives "sms_db_bob@host", while "alice" gives "sms_db_alice@" followed by
	 * the server IP. A null id throws at contains.
	 */
	public static String giveMeSmsDbName(String imid) {
		String dbuser = imid;
		if (!imid.contains("@"))
			dbuser = imid + "@" + Constants.SERVER_IP;
		String dbname = SMS_DB_PREFIX + dbuser;
		return dbname;
	}

	/**
	 * Prepends SMS_DB_USER, a single space, to the name, so "Ann" becomes " Ann".
	 */
	public static String giveMeSmsUserName(String firstname) {
		String username = SMS_DB_USER + firstname;
		return username;
	}

	/**
	 * The context parameter shadows the field. Preferences and showSmsList use the argument, while
	 * the database comes from the field through getSmsAccountDB. The stored account name is the
	 * derived database name, not the raw accountname.
	 */
	public long addAccount(String sim, String accountname, Context context) {

		String smsDbName = SmsAccountDatabaseHelper
				.giveMeSmsDbName(accountname);
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The database is opened outside the try, so a failure to open it reaches the caller
		// instead of being logged.
		SQLiteDatabase db = this.getSmsAccountDB().getWritableDatabase();
		if (K9.DEBUG) {
			Log.i("Registration", "Inserting User details into IM Database");
			PrintUtil
					.printEmailLogFile("Inserting User details into IM Database");
		}
		long rowId = 0;
		try {
			ContentValues values = new ContentValues();
			values.put(ACCOUNT_NAME, smsDbName);
			values.put(ACCOUNT_USER_NAME,
					SmsAccountDatabaseHelper.giveMeSmsUserName(pref.getString(
							"firstName", "")));
			values.put(ACCOUNT_NO, sim);

			if (K9.DEBUG) {
				Log.i("Registration", "Inserting values"
						+ values.toString() + " in table " + TABLE_SMS_ACCOUNTS);
				PrintUtil.printEmailLogFile("Inserting values" + values.toString()
						+ " in table " + TABLE_SMS_ACCOUNTS);
			}

			// With CONFLICT_REPLACE, a row that breaks a table constraint replaces the existing
			// row instead of failing. The call returns -1 on error.
			rowId = db.insertWithOnConflict(TABLE_SMS_ACCOUNTS, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);

			// The check rowId <= 0 catches the -1 error result. Either way the method carries on
			// and returns rowId.
			if (rowId <= 0) {
				if (K9.DEBUG) {
					Log.e("Registration",
							"Operation Failed while inserting values: "
									+ values.toString() + " in table: "
									+ TABLE_SMS_ACCOUNTS);
					PrintUtil
							.printEmailLogFile("Operation Failed while inserting values: "
									+ values.toString()
									+ " in table: "
									+ TABLE_SMS_ACCOUNTS);
				}
			} else if (K9.DEBUG) {
				Log.e("Registration",
						"Operation successful while inserting values: "
								+ values.toString() + " in table: "
								+ TABLE_SMS_ACCOUNTS);
				PrintUtil
						.printEmailLogFile("Operation successful while inserting values: "
								+ values.toString()
								+ " in table: "
								+ TABLE_SMS_ACCOUNTS);
			}
			// A no-op callback, because showSmsList is called here only for its own effect.
			Callback callback=new Callback() {
				@Override
				public void invoke() {

				}
			};

			UtilFunctions.getInstance().showSmsList(context,callback);
			// The path comes from the current user's own XMPP id, not from the accountname just
			// stored.
			UtilFunctions.setExternalDbPath(giveMeSmsDbName(UtilFunctions
					.getSelfXMPPID()));
		} catch (Exception e) {
			if (K9.DEBUG) {
				Log.e("Registration", "Error while executing addAccount: "
						+ e.getMessage());
				PrintUtil.printEmailLogFile("Error while executing addAccount: "
						+ e.getMessage());
			}
			PrintUtil.printStackTrace(e);
		}
		return rowId;
	}
	
	/**
	 * get sim-2 number in dual sim phone
	 * @param context
	 * @param simnum
	 * @return
	 */
	public String getSim2Number(Context context,String simnum){
		// Stays empty when no row holds a number other than simnum.
		String simno="";
		// Returns the first stored number that differs from simnum. A row with a null number
		// counts as different, so null can be returned. A null simnum throws inside the try, is
		// logged, and leaves "".
		SQLiteDatabase db = this.getSmsAccountDB().getReadableDatabase();

		Cursor cursor = null;
		try {
			String sql = "select * from " + TABLE_SMS_ACCOUNTS;
			cursor = db.rawQuery(sql, null);
			while (cursor != null && cursor.moveToNext()) {
				String accNo = cursor.getString(cursor
						.getColumnIndex(ACCOUNT_NO));
				// The loop stops at the first row whose number differs from simnum.
				if (!simnum.equals(accNo)) {
					simno = accNo;
					break;
				}
			}

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		} finally {
			// Errors while closing are ignored so that the result is still returned.
			try {
				if (cursor != null)
					cursor.close();
			} catch (Exception ex) {

			}
		}
		return simno;
	}

	/**
	 * Maps each row to an SmsAccount in cursor order. An empty table gives an empty list, and an
	 * error partway through returns the rows read so far.
	 */
	public ArrayList<SmsAccount> getAllSMSAccounts() {
		ArrayList<SmsAccount> dbAccounts = new ArrayList<SmsAccount>();

		SQLiteDatabase db = this.getSmsAccountDB().getReadableDatabase();

		Cursor cursor = null;
		try {
			String sql = "select * from " + TABLE_SMS_ACCOUNTS;
			cursor = db.rawQuery(sql, null);

			while (cursor != null && cursor.moveToNext()) {
				SmsAccount user = new SmsAccount();
				user.setAccountName(cursor.getString(cursor
						.getColumnIndex(ACCOUNT_NAME)));
				user.setAccountUserName(cursor.getString(cursor
						.getColumnIndex(ACCOUNT_USER_NAME)));
				user.setAccountNo(cursor.getString(cursor
						.getColumnIndex(ACCOUNT_NO)));
				dbAccounts.add(user);
			}

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} catch (Exception ex) {

			}
		}

		return dbAccounts;
	}

	/**
	 * @return the database helper holding the SMS accounts table
	 */
	public SmsDatabaseHelper getSmsAccountDB() {
		// Every call goes through SmsDatabaseHelper.getInstance with the same DB_NAME, so all
		// methods here share whatever that factory returns.
		return SmsDatabaseHelper.getInstance(context, DB_NAME, "0");
	}
}
