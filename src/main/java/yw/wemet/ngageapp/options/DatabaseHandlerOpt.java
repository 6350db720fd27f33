/*
 * Keeps the table and column names and CREATE statements for the profile database file, and reads
 * and writes its user profile, safe area and interest tables. Every operation first calls
 * getDBHandlerOpt, which gets its database from SmsDatabaseHelper.getInstance using the context
 * given to the constructor and the profile database name. The safe area is treated as a single row
 * with id 1. The four-argument Updatesafearea updates that row, or inserts one when nothing
 * matched. The one-argument overload only updates it. getsafepassword and getallInfo read it back.
 */
package yw.wemet.ngageapp.options;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;

public class DatabaseHandlerOpt  {

	// Database Version
	private static final int DATABASE_VERSION = 5;

	// Database Name
	private static final String DATABASE_NAME_PROFILE = "profileuser.db";

	public static String LANGUAGE_IDl="lang_id";
	public static String LANGUAGE="Language";
	public static String TABLE_LANGUAGE = "Language";
	/**
	 * lang_id is the primary key, so the Language table holds at most one row per language id.
	 */
	public static String CREATE_Language_TABLE = "CREATE TABLE " + TABLE_LANGUAGE + "(" + LANGUAGE_IDl
			+ " TEXT primary key," + LANGUAGE + " TEXT)";

	// Table Name
	public static final String TABLE_USERPROFILE = "userprofile";
	public static final String TABLE_SAFEAREA = "safearea";
	public static final String INTEREST_TABLE = "InterestTable";


	/**
	 * Column of the safe area table only, filled by the four-argument Updatesafearea.
	 */
	public static final String KEY_SUBSCRIPTION = "subscription";

	// Profile and safe area table column names
	public static final String KEY_ID = "id";
	/**
	 * These names are shared by the userprofile and safearea statements; the "id" column is an
	 * INTEGER PRIMARY KEY in both.
	 */
	public static final String KEY_NAME = "profile_name";
	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_BIRTHDATE = "birthdate";
	public static final String KEY_NGAGE_NO = "phone_number";
	public static final String KEY_NGAGE_MAILID = "email_id";
	public static final String KEY_CITY = "profile_city";
	public static final String KEY_ZIP = "profile_zip";
	public static final String KEY_COUNTRY = "profile_country";
	public static final String KEY_USERIMAGE = "profile_image";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_CREATEDATE = "create_date";
	/**
	 * Password, create date and expire date columns exist only in the safe area table, not in
	 * userprofile.
	 */
	public static final String KEY_EXPIREDATE = "expire_date";
	/**
	 * Column kept separately from KEY_USERIMAGE; addProfileUser fills both from different
	 * ProfileUser getters.
	 */
	public static final String KEY_LOCALIMAGE = "localProfilePic";

	// Create Table for the user profile
	public static String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_USERPROFILE + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_NICKNAME + " TEXT," + KEY_BIRTHDATE + " TEXT,"
			+ KEY_NGAGE_NO + " TEXT," + KEY_NGAGE_MAILID + " TEXT," + KEY_CITY + " TEXT," + KEY_ZIP + " TEXT,"
			+ KEY_COUNTRY + " TEXT," + KEY_USERIMAGE + " TEXT," + KEY_LOCALIMAGE + " TEXT)";

	// Table Columns names
	public static final String COLUMN_ID = "id";
	/**
	 * The interest, chariint and lifestyle CREATE statements all use this same three-column
	 * layout, with "deleted" defaulting to the text '0'.
	 */
	public static final String COLUMN_INTEREST = "interest";
	public static final String COLUMN_ISDELETED = "deleted";

	// Table names
	public static final String TABLE_INTEREST = "interesttableOld";
	public static final String TABLE_LIFESTYLE = "lifestyle";
	public static final String TABLE_CHARIINTRE = "chariint";


	// for interest
	public static String ACTION="Action";
	public static String ID_INTEREST="IdInterest";
	public static String CAT_ID_INTEREST="CategoryIdInterest";
	public static String SUB_CAT_ID_INTEREST="subCategoryIdInterest";
	public static String SUB_SUB_CAT_ID_INTEREST="subSubCategoryIdIntrest";
	public static String TITLE_INTEREST="TitleInterest";
	public static String LASTELEMENT="LastElement";
	public static String TYPE="Type";
	/**
	 * Column that updateEditInterest resets to "0" on every row of INTEREST_TABLE.
	 */
	public static String FLAG_INTREST="FlagIntrest";

	
	/**
	 * Set by the constructor and passed to SmsDatabaseHelper.getInstance on every database access.
	 */
	Context context=null;
	
	
		// Categories table name
	public static final String TABLE_CATEGORIES = "Categories_Tables";
	private String SUB_CATEGORIES_NO = "SubCategoriesNo";
	private String PARENT_ID = "ParentId";
	private String KEY_TITLE = "Title";
	private String CATEGORIES_TYPE = "CategoriesType";
	private String ID = "Id";
	
	// for interesrTable
	private String CAT_ID = "CategoryId";
	private String SUB_CAT_ID_Interst = "SubCategoryIdInterst";
	private String TITLE = "Title";

	// Create Table for the interest
	public static String CREATE_TABLE_INTEREST = "create table IF NOT EXISTS  " + TABLE_INTEREST + "(" + COLUMN_ID
			+ " TEXT, " + COLUMN_INTEREST + " TEXT, " + COLUMN_ISDELETED + " TEXT DEFAULT '0');";

	// Create Table for the Charit
	public static String CREATE_TABLE_CHARIINT = "create table IF NOT EXISTS  " + TABLE_CHARIINTRE + "(" + COLUMN_ID
			+ " TEXT, " + COLUMN_INTEREST + " TEXT, " + COLUMN_ISDELETED + " TEXT DEFAULT '0');";

	// Create Table for the lifestyle
	public static String CREATE_TABLE_LIFESTYLE = "create table IF NOT EXISTS  " + TABLE_LIFESTYLE + "(" + COLUMN_ID
			+ " TEXT, " + COLUMN_INTEREST + " TEXT, " + COLUMN_ISDELETED + " TEXT DEFAULT '0');";

	/**
	 * Written and read only at the row with id 1 by the methods below.
	 */
	static public String CREATE_TABLE_SAFEAREA = "CREATE TABLE " + TABLE_SAFEAREA + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY," + KEY_PASSWORD + " TEXT," + KEY_CREATEDATE + " TEXT," + KEY_EXPIREDATE
			+ " TEXT," + KEY_SUBSCRIPTION + " TEXT" + ")";

	public DatabaseHandlerOpt(Context context) {
		this.context=context;
	}
	
	/**
	 * All CRUD(Create, Read, Update, Delete) Operations Adding new Profile
	 * */
	public void addProfileUser(ProfileUser profileuser) {
		// KEY_ID is not put, so SQLite assigns the integer primary key. Each call adds a new row,
		// even for a profile already stored.
		SQLiteDatabase db = getDBHandlerOpt().getWritableDatabase();
		Gson gson = new Gson();
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, profileuser.getName());
		values.put(KEY_NGAGE_NO, profileuser.getNgage_phone_number());
		values.put(KEY_NGAGE_MAILID, profileuser.getNgage_emailid());
		values.put(KEY_CITY, profileuser.getNgage_city());
		values.put(KEY_ZIP, profileuser.getNgage_zip());
		values.put(KEY_COUNTRY, profileuser.getNgage_country());
		values.put(KEY_USERIMAGE, profileuser.getNgage_image());
		values.put(KEY_LOCALIMAGE, profileuser.get_local_image());
		values.put(KEY_NICKNAME, profileuser.get_nickname());
		values.put(KEY_BIRTHDATE, profileuser.get_birthday());

		// Inserting a row
		db.insert(TABLE_USERPROFILE, null, values);
		// The JSON copy in MainApp.profileDetails is set after the insert call, whatever that
		// insert returned.
		MainApp mainApp = MainApp.getInstance();
		mainApp.profileDetails = gson.toJson(profileuser);

	}

	
	/**
	 * Deleting a profile
	 * */
	public void deleteProfileUser(String cont_no) {
		SQLiteDatabase db = getDBHandlerOpt().getWritableDatabase();
		// Deletes every profile row whose phone_number equals cont_no; the count may be zero or
		// more than one.
		db.delete(TABLE_USERPROFILE, KEY_NGAGE_NO + " = ?", new String[] { cont_no });
	}

	
	/**
	 * save user safe area details
	 * */
	public void Updatesafearea(String pass1, String strt_dt, String expr_dt, String subscription) {

					SQLiteDatabase db = getDBHandlerOpt().getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put(KEY_PASSWORD, pass1);
					values.put(KEY_CREATEDATE, strt_dt);
					values.put(KEY_EXPIREDATE, expr_dt);
					values.put(KEY_SUBSCRIPTION, subscription);
					// Tries to overwrite the single safe area row with id 1; data is the number of
					// rows changed.
					int data = db.update(TABLE_SAFEAREA, values, KEY_ID + " =?", new String[] { "1" });
					if (data > 0) {
						System.out.println(" updated media path");
					} else {
						System.out.println(" not updated Media path");
						// No id is put, so SQLite picks the key. On an empty table that is 1,
						// which lets the id='1' lookups below find the row.
						db.insert(TABLE_SAFEAREA, null, values);
					}
				}

	/**
	 * Returns the password of safe area row 1, or "" when that row does not exist.
	 */
	public String getsafepassword() {

		SQLiteDatabase db = getDBHandlerOpt().getWritableDatabase();

		Cursor cursor = db.rawQuery("SELECT " + KEY_PASSWORD + " FROM " + TABLE_SAFEAREA + " where " + KEY_ID + "='1'",
				null);

		String value = "";

		
		// On a fresh cursor, moveToNext lands on the first row, and it returns false when the
		// query found nothing.
		if (cursor != null && cursor.moveToNext()) {
			value = cursor.getString(0);
		}

		if (cursor != null) {
			cursor.close();
		}
		return value;
	}
	
	/**
	 * Returns {create date, expire date, password} taken from the first row of the DbQueries
	 * query. Each entry is "" when the query returns no rows. Columns are looked up by name, so
	 * that query must select all three.
	 */
	public String[] getallInfo() {

		SQLiteDatabase db = getDBHandlerOpt().getWritableDatabase();

		String[] cursorData = new String[3];

		String safeareaTable = DbQueries.getAllData_ById_safeareaTable();

		Cursor cursor = db.rawQuery(safeareaTable, null);

		String createdate = "";
		String expiredate = "";
		String safepassword = "";
		// The count is checked before reading because moveToFirst on an empty cursor leaves no row
		// to read.
		int count = cursor.getCount();
		cursor.moveToFirst();

		if (count != 0) {

			createdate = cursor.getString(cursor.getColumnIndex(KEY_CREATEDATE));
			expiredate = cursor.getString(cursor.getColumnIndex(KEY_EXPIREDATE));
			safepassword = cursor.getString(cursor.getColumnIndex(KEY_PASSWORD));

		}
		cursorData[0] = createdate;
		cursorData[1] = expiredate;
		cursorData[2] = safepassword;

		if (cursor != null) {
			cursor.close();
		}
		return cursorData;
	}

	/**
	 * Changes only the password. If row 1 does not exist yet, nothing is stored, because unlike
	 * the four-argument overload this one never inserts. Exceptions are printed and not rethrown.
	 */
	public void Updatesafearea(String pass1) {

		try {

			SQLiteDatabase db = getDBHandlerOpt().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_PASSWORD, pass1);
			int data = db.update(TABLE_SAFEAREA, values, KEY_ID + " =?", new String[] { "1" });
			if (data > 0) {
				System.out.println(" updated media path");
			} else {
				System.out.println(" not updated Media path");
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public SmsDatabaseHelper getDBHandlerOpt() {
		// Called once per operation rather than cached, so each method gets whatever instance
		// SmsDatabaseHelper.getInstance returns for this name.
		return SmsDatabaseHelper.getInstance(context, DATABASE_NAME_PROFILE, "0");
	}

	/**
	 * With a null where-clause, the update resets FlagIntrest to "0" on every row of
	 * INTEREST_TABLE.
	 */
	public void updateEditInterest() {
		SQLiteDatabase db = getDBHandlerOpt().getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(FLAG_INTREST, "0");

		// updating row
		long result = db.update(INTEREST_TABLE, values, null, null);

		if (result > 0) {
			Log.e("s", "s");
		} else {
			Log.e("s", "s");
		}
	}
}
