/*
 * Keeps account records in one "box_accounts" table of a database obtained from SmsDatabaseHelper
 * under the fixed name DB_NAME, and reads them back as BoxAccount objects or number strings. Each
 * data method opens its own writable handle in try-with-resources. Exceptions are printed and
 * swallowed, so callers get 0, an empty string or an empty list instead of a throw. Stored account
 * names carry the "box_db_" prefix that validateDbName checks for.
 */
package com.box.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.box.account.BoxAccount;

import java.util.ArrayList;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class BoxAccountDatabaseHelper {
	
	
	private static String BOX_DB_PREFIX = "box_db_";
	private static String DB_NAME = "box_acc_db";
	private static int VERSION = 1;
	private Context context;
    public static final String TABLE_BOX_ACCOUNTS = "box_accounts";
 
	public static final String KEY_ID = "id";
	public static final String ACCOUNT_NAME = "account_name";
	public static final String ACCOUNT_USER_NAME = "account_user_name";
	public static final String ACCOUNT_NO = "account_no";
	
	/**
	 * A single space, so giveMeboxUserName("Ann") returns " Ann", and an empty first name gives
	 * just " ".
	 */
	private static String SMS_DB_USER = " ";

	public static String giveMeBoxDbName(String accname)
	{
		return BOX_DB_PREFIX+accname;
	}
	public static String giveMeboxUserName(String accname)
	{
		return SMS_DB_USER+accname;
	}
	
	/**
	 * Uses contains, not startsWith, so the prefix may sit anywhere: "x_box_db_y" also passes; a
	 * null argument throws.
	 */
	public static boolean validateDbName(String datname)
	{
		return datname.contains(BOX_DB_PREFIX)? true : false;
	}
		
	/**
	 * The id is assigned by SQLite; nothing here makes the name or number columns unique, so the
	 * same account can be stored more than once.
	 */
	private String CREATE_SMS_TABLE = "create table "
            + TABLE_BOX_ACCOUNTS + " (" + KEY_ID
            + " INTEGER PRIMARY KEY autoincrement, " + ACCOUNT_NAME
            + " VARCHAR(100), "+ ACCOUNT_USER_NAME
            + " VARCHAR(100), "+ACCOUNT_NO + " VARCHAR(100) "+
            ")";
	
	public BoxAccountDatabaseHelper(Context context) 
	{      
		this.context = context; 
	}
	
	public SmsDatabaseHelper getBoxAccountDB() {
		return SmsDatabaseHelper.getInstance(context, DB_NAME, "0");
	}
	
	/**
	 * The name is prefixed before storing, so "work" is saved as "box_db_work", and a null name
	 * becomes "box_db_null" through string concatenation. Returns the row id from insert, or 0 if
	 * an exception was caught.
	 */
	public long addAccount(String accountNo, String accountName, Context context)
	{
		accountName = giveMeBoxDbName(accountName);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		long row = 0;
		
		try (SQLiteDatabase db = this.getBoxAccountDB().getWritableDatabase()) {
			ContentValues values = new ContentValues();
			values.put(ACCOUNT_NAME, accountName);
			values.put(ACCOUNT_USER_NAME,giveMeboxUserName(prefs.getString("firstName", "")));
			values.put(ACCOUNT_NO, accountNo);
			// Inserting Row
			row =  db.insert(TABLE_BOX_ACCOUNTS, null, values);
			// After each insert the external database path is reset to the SMS database name built
			// from the own XMPP id.
			UtilFunctions.setExternalDbPath(SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID()));
			
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return row;		
	}
	
	/**
	 * Looks only at the first row: if its number equals accname, for example both "555", it
	 * returns ""; otherwise that number. An empty table also gives "".
	 */
	public String getSim2Number(Context context,String accname)
	{
		String boxdb = "";
		String selectQuery = "select * from "+TABLE_BOX_ACCOUNTS;
		try (SQLiteDatabase db = this.getBoxAccountDB().getWritableDatabase();
			Cursor c = db.rawQuery(selectQuery,null)) {
			
			if (c.moveToFirst()) {
				String DBFactoryName =c.getString(c.getColumnIndex(BoxAccountDatabaseHelper.ACCOUNT_NO));
				if (!accname.equals(DBFactoryName)) {
					boxdb = DBFactoryName;
				}
			}
		return boxdb;
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return boxdb;		
	}
	
	
	
	public ArrayList<BoxAccount> getAllBoxAccounts() {
        ArrayList<BoxAccount> boxaccountlist = new ArrayList<BoxAccount>();
        // DISTINCT collapses identical name, number and user triples, and the filter drops rows
        // that addAccount stored for a null name.
        String selectQuery = "select distinct "+ACCOUNT_NAME+","+BoxAccountDatabaseHelper.ACCOUNT_NO+","+BoxAccountDatabaseHelper.ACCOUNT_USER_NAME+" from "
				+ BoxAccountDatabaseHelper.TABLE_BOX_ACCOUNTS+" where "+ACCOUNT_NAME+" not like '"+"box_db_null%'";
        Cursor cursor = null;
        
        try  (SQLiteDatabase db = this.getBoxAccountDB().getWritableDatabase())
        {
            cursor = db.rawQuery(selectQuery, null);
			while (cursor != null && cursor.moveToNext()) {
				BoxAccount account = new BoxAccount();
				account.setAccountName(cursor.getString(cursor.getColumnIndex(BoxAccountDatabaseHelper.ACCOUNT_NAME)));
				account.setAccountUserName(cursor.getString(cursor.getColumnIndex(BoxAccountDatabaseHelper.ACCOUNT_USER_NAME)));
				account.setAccountNo(cursor.getString(cursor.getColumnIndex(BoxAccountDatabaseHelper.ACCOUNT_NO)));
				boxaccountlist.add(account);
	          }
        }  catch (Exception e) {
           PrintUtil.printStackTrace(e);
        } finally {
			if (cursor != null) {
				cursor.close();
			}
		}
        return boxaccountlist;
    }
	
	/**
	 * Unlike getAllBoxAccounts, this returns every stored number, duplicates and null-name rows
	 * included, in the order the query yields them.
	 */
	public ArrayList<String> getAllSMSAccountNames() {
        ArrayList<String> accountnames = new ArrayList<String>();

        String selectQuery = "select "+BoxAccountDatabaseHelper.ACCOUNT_NO+" from "
				+ BoxAccountDatabaseHelper.TABLE_BOX_ACCOUNTS;
        Cursor cursor = null;
        
        try (SQLiteDatabase db = this.getBoxAccountDB().getWritableDatabase())
        {
            cursor = db.rawQuery(selectQuery, null);
			while (cursor != null && cursor.moveToNext()) {
				accountnames.add(cursor.getString(cursor.getColumnIndex(BoxAccountDatabaseHelper.ACCOUNT_NO)));
          }
        } catch (Exception e) {
           PrintUtil.printStackTrace(e);
        } finally {
			if (cursor != null) {
				cursor.close();
			}
			
		}
        return accountnames;
    }
}
