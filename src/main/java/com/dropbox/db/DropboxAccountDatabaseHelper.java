/*
 * Stores Dropbox account rows in one SQLite table, in a database reached through
 * SmsDatabaseHelper.getInstance under the fixed name DB_NAME. Each instance method opens a
 * writable database in try-with-resources, so the connection is closed when the method returns.
 * Any exception is printed and the method returns its default result: 0, an empty list or an empty
 * string. addAccount writes rows whose account name carries DROPBOX_DB_PREFIX, and
 * getAllDropboxAccounts reads them back while skipping names built from a null account name. The
 * static helpers build and check that prefixed form.
 */
package com.dropbox.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.dropbox.account.DropboxAccount;

import java.util.ArrayList;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DropboxAccountDatabaseHelper {
    private static String DB_NAME = "dropbox_acc_db";
    private static int VERSION = 1;
    private static final String TABLE_DROPBOX_ACCOUNTS = "dropbox_accounts";
    private static final String KEY_ID = "id";
    private static final String ACCOUNT_NAME = "account_name";
    private static final String ACCOUNT_USER_NAME = "account_user_name";
    private static final String ACCOUNT_NO = "account_no";
    private static String SMS_DB_USER = " ";
    private static String DROPBOX_DB_PREFIX = "dropbox_db_";
    /**
     * Schema with an autoincrementing id key and three VARCHAR(100) text columns; the queries
     * below depend on these column names.
     */
    public static String CREATE_SMS_TABLE = "create table " + TABLE_DROPBOX_ACCOUNTS + " ("
            + KEY_ID + " INTEGER PRIMARY KEY autoincrement, " + ACCOUNT_NAME + " VARCHAR(100), " +
            ACCOUNT_USER_NAME + " VARCHAR(100), " +
            ACCOUNT_NO + " VARCHAR(100) " +
            ")";
    private Context context;

    public DropboxAccountDatabaseHelper(Context context) {
        this.context = context;
    }

    /**
     * Plain concatenation, e.g. "alice" becomes "dropbox_db_alice"; a null argument yields
     * "dropbox_db_null", which getAllDropboxAccounts filters out.
     */
    public static String giveMeDropBoxDbName(String dropboxDb) {

        return DROPBOX_DB_PREFIX + dropboxDb;
    }

    /**
     * Prepends SMS_DB_USER, a single space, so "Ann" becomes " Ann".
     */
    public static String giveMeDropboxUserName(String userName) {
        return SMS_DB_USER + userName;
    }




    public SmsDatabaseHelper getDropboxAccountDB()
    {
        // Every method here goes through this call with the same DB_NAME and "0", so all of them
        // work against the same named database.
        return SmsDatabaseHelper.getInstance(context,DB_NAME,"0");
    }

    /**
     * Substring test rather than a prefix test, so "x_dropbox_db_y" also passes; a null dbName
     * throws NullPointerException.
     */
    public static boolean validateDbName(String dbName) {
        if (dbName.contains(DROPBOX_DB_PREFIX)) {
            return true;
        }
        return false;
    }


    /**
     * The account name is built from accountName and the account number is accountNo. Returns the
     * new row id, -1 if insert fails, or 0 if an exception was thrown first.
     */
    public long addAccount(String accountNo, String accountName, Context context) {
        // The stored account name is the prefixed form, not the raw accountName.
        String dropboxDbName = giveMeDropBoxDbName(accountName);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastId = 0;
        try( SQLiteDatabase db = getDropboxAccountDB().getWritableDatabase();)
        {
            ContentValues values = new ContentValues();
            values.put(ACCOUNT_NAME, dropboxDbName);
            // The user name comes from the default preference "firstName", or an empty string when
            // it is absent, so the stored value is a space followed by the first name.
            values.put(ACCOUNT_USER_NAME, DropboxAccountDatabaseHelper.giveMeDropboxUserName(sharedPreferences.getString("firstName", "")));
            values.put(ACCOUNT_NO, accountNo);
            lastId = db.insert(TABLE_DROPBOX_ACCOUNTS, null, values);
            // Runs only when opening and inserting did not throw; it points the external database
            // path at the SMS database for the current XMPP id.
            UtilFunctions.setExternalDbPath(SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID()));
        }
        catch (Exception ex)
        {
            PrintUtil.printStackTrace(ex);
        }
        return lastId;
    }

    public ArrayList<DropboxAccount> getAllDropboxAccounts() {
        ArrayList<DropboxAccount> accounts = new ArrayList<>();
        Cursor cursor = null;
        try (SQLiteDatabase db = getDropboxAccountDB().getWritableDatabase();) {
            // DISTINCT over all three columns collapses rows that repeat them exactly, and the
            // LIKE pattern drops names beginning "dropbox_db_null", i.e. those built from a null
            // accountName.
            cursor = db.rawQuery("select distinct " + ACCOUNT_NAME + "," + ACCOUNT_NO + "," + ACCOUNT_USER_NAME + " from " + TABLE_DROPBOX_ACCOUNTS + " " +
                    "where " + ACCOUNT_NAME +" not like 'dropbox_db_null%'" , null);
            // On an empty table the loop never runs and an empty list is returned.
            while (cursor != null && cursor.moveToNext()) {
                DropboxAccount account = new DropboxAccount();
                account.setAccountName(cursor.getString(cursor.getColumnIndex(ACCOUNT_NAME)));
                account.setAccountUserName(cursor.getString(cursor.getColumnIndex(ACCOUNT_USER_NAME)));
                account.setAccountNo(cursor.getString(cursor.getColumnIndex(ACCOUNT_NO)));

                accounts.add(account);
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            // The cursor is declared outside the try-with-resources, so it has to be closed here.
            if (cursor != null)
                cursor.close();
        }
        return accounts;
    }

    public ArrayList<String> getAllSMSAccountNames() {
        ArrayList<String> accountNumbers = new ArrayList<>();
        Cursor cursor = null;
        try (SQLiteDatabase db = getDropboxAccountDB().getWritableDatabase();) {
            // Collects the ACCOUNT_NO column of every row, duplicates and null-named accounts
            // included.
            cursor = db.rawQuery("select " + ACCOUNT_NO + " from " + TABLE_DROPBOX_ACCOUNTS, null);
            while (cursor != null && cursor.moveToNext()) {

                accountNumbers.add(cursor.getString(cursor.getColumnIndex(ACCOUNT_NO)));
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return accountNumbers;
    }

    public String getSim2Number(Context context, String userName) {
        String number = "";
        try (SQLiteDatabase db = getDropboxAccountDB().getWritableDatabase();
             Cursor cursor = db.rawQuery("select * from " + TABLE_DROPBOX_ACCOUNTS, null)) {
            // Only the first row is read: its number is returned unless it equals userName, e.g.
            // first row "555" with userName "555" gives "". A null userName throws, is caught, and
            // also gives "".
            if (cursor.moveToFirst()) {
                String dbNumber = cursor.getString(cursor.getColumnIndex(ACCOUNT_NO));
                if (!userName.equals(dbNumber)) {
                    number = dbNumber;
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return number;
    }
}
