/*
 * Stores and queries private-area records in the privatearea table of ngageprivatearea.db, getting
 * the database helper anew on every call. insertFast writes a Contact, update_private_burnpassword
 * changes one row's burn password by area number, and checkpassword maps a password back to its
 * area number. SQL failures are logged rather than thrown, so callers cannot tell a failed write
 * from a successful one.
 */
package yw.wemet.ngageapp.privatearea;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteStatement;

import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;

public class DatabaseHandler {

	// Database Name
	public static final String DATABASE_NAME = "ngageprivatearea.db";
	/**
	 * The database version.
	 */
	private static final int DATABASE_VERSION = 1;
	
	// Private area table name
	public static final String TABLE_PVT = "privatearea";

	// Private area table column names
	public static final String KEY_PVT_A_NO = "private_area_no";
	public static final String KEY_PASSWORD = "password";

	public static final String KEY_DATE = "date_create";
	public static final String KEY_BURN_PASSWORD = "burn_password";
	
	Context context;
	public DatabaseHandler(Context con){
		this.context =con; 
	}

	
	// updates the burn password of a private area
	public void update_private_burnpassword(String private_no, String password) {		
		try {
			String UPDATE_burn_password="";
		    UPDATE_burn_password = "UPDATE " + TABLE_PVT + " SET " + KEY_BURN_PASSWORD + " = ? WHERE " + KEY_PVT_A_NO + " = ?";
			SQLiteDatabase databaseTowrite = getPrivateAreaDB().getWritableDatabase();
			// The array order matters: password fills the SET placeholder and private_no the WHERE
			// placeholder. A private_no with no matching row updates nothing and raises no error.
			databaseTowrite.execSQL(UPDATE_burn_password, new Object[] { password, private_no });
		} catch (SQLException e) {
			PrintUtil.printStackTrace(e);
		}
	}
	
	public void insertFast(Contact contact) {
		try {
			String INSERT_privateareaTable="";
			
			INSERT_privateareaTable=DbQueries.inserOrReplace_privateareaTable();
			SQLiteDatabase  db = this.getPrivateAreaDB().getWritableDatabase();
			db.beginTransaction();
			try {
			SQLiteStatement stmt = db.compileStatement(INSERT_privateareaTable);
			// Bind positions 1 to 4 must match the placeholder order of the DbQueries statement:
			// area number, password, date, burn password.
			stmt.bindString(1, contact.get_private_area_no());
			stmt.bindString(2, contact.get_password());
			stmt.bindString(3, contact.get_date());
			stmt.bindString(4, contact.get_burn_password());

			stmt.execute();        
			stmt.clearBindings();
			// Marking success before endTransaction is what commits the row. If execute throws,
			// the finally block ends the transaction without it and the insert is rolled back.
			db.setTransactionSuccessful();
			} finally {
			db.endTransaction();
			}
			
		} catch (SQLException e) {
			PrintUtil.printStackTrace(e);
		}

	 
	}

	// returns the private area number for the password, or 0 if none matches
	public int checkpassword(String password) {
		int check_password =0;
		String checkPassword="";
		Cursor cursor = null;
		try {
		checkPassword = "SELECT " + KEY_PVT_A_NO + " FROM " + TABLE_PVT + " WHERE " + KEY_PASSWORD + " = ?";
		SQLiteDatabase database = getPrivateAreaDB().getReadableDatabase();
		cursor = database.rawQuery(checkPassword, new String[] { password });
		if (cursor.getCount() > 0) {
		 cursor.getCount();
		}
		boolean Exist = (cursor.getCount() > 0);
        if (!Exist)
        {
                return check_password;
        }
		// Only the first matching row is read; for example, a stored row with private_area_no "3"
		// and this password yields 3. A non-numeric area number makes parseInt throw, and the
		// catch returns 0.
		cursor.moveToFirst();
		check_password = Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_PVT_A_NO)));
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			return check_password;
			} finally {
			// Runs on every exit, including the early return for no match, so the cursor is always
			// closed.
			if (cursor != null) {
			cursor.close();
			}
		}
		return check_password;
	}

	/**
	 * Returns the helper from SmsDatabaseHelper.getInstance for this database name; no method here
	 * caches it.
	 */
	public SmsDatabaseHelper getPrivateAreaDB() {
		return SmsDatabaseHelper.getInstance(context, DATABASE_NAME, "0");
	}
}
