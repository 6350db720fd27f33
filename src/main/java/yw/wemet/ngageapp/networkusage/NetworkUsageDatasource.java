/*
 * Keeps running usage totals in a one-row table of the chat database, which each method opens
 * through Chat_Db_Helper. Every update uses the same read-add-write step: getCurrentValue reads
 * the column from the first row and adds the new amount as a long. The result is written back by
 * an update with no WHERE clause, so it changes every row and does nothing on an empty table. The
 * byte methods also add the same amount to the matching total column. deleteRowFromNetWorkUsage
 * resets the table to one all-zero row, and getUsage copies that row into a NetworkUsageModel.
 */
package yw.wemet.ngageapp.networkusage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.util.PrintUtil;

public class NetworkUsageDatasource {
	/**
	 * Columns read by getUsage; their order does not matter because getUsage looks each value up
	 * by name.
	 */
	private String[] allColumns = { NetworkUsageDatabase.KEY_MEDIABYTESENT,
			NetworkUsageDatabase.KEY_MEDIABYTESREC,
			NetworkUsageDatabase.KEY_MESSAGEBYTEREC,
			NetworkUsageDatabase.KEY_MESSAGEBYTESENT,
			NetworkUsageDatabase.KEY_MESSAGERECCOUNT,
			NetworkUsageDatabase.KEY_MESSAGESENTCOUNT,
			NetworkUsageDatabase.KEY_TOTALBYTEREC,
			NetworkUsageDatabase.KEY_TOTALBYTESENT };

	/**
	 * The context is ignored; each method opens the database on its own.
	 */
	public NetworkUsageDatasource(Context context) {
	}

	/**
	 * Returns the stored value plus newValue as a decimal string: stored "100" plus "25" gives
	 * "125". With no row, or an empty or NULL cell, the result is just newValue. The catch
	 * swallows any failure and returns null, and a null written back is later read as empty, so
	 * the next sum starts again from the new amount.
	 */
	public String getCurrentValue(String columnName, String newValue) {
		String value = null;
		SQLiteDatabase db = new Chat_Db_Helper().getChatDb()
				.getWritableDatabase();
		Cursor cursor = null;
		try {
			/** Only one Row in the db */
			cursor = db.query(NetworkUsageDatabase.TABLE_NETWORKUSAGE,
					new String[] { columnName }, null, null, null, null, null);
			String currentValue = "";
			if (cursor.moveToFirst()) {
				currentValue = cursor.getString(cursor
						.getColumnIndex(columnName));

			}
			// Long.valueOf of newValue still runs here, so a value that is not a number goes to
			// the catch and the method returns null.
			if (currentValue == null || currentValue.equalsIgnoreCase("")) {
				value = String.valueOf(Long.valueOf(newValue));
			} else {
				value = String.valueOf((Long.valueOf(currentValue))
						+ (Long.valueOf(newValue)));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				/** Closing cursor to avoid memory leak */
				cursor.close();
			}
		}
		return value;
	}

	public void updateMediaSent(String values) {

		SQLiteDatabase db = new Chat_Db_Helper().getChatDb()
				.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put(NetworkUsageDatabase.KEY_MEDIABYTESENT,
					getCurrentValue(NetworkUsageDatabase.KEY_MEDIABYTESENT,
							values));
			db.update(NetworkUsageDatabase.TABLE_NETWORKUSAGE, cv, null, null);
			// The media total is updated only if the column update above did not throw.
			updateTotalByteSent(values);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public void updateMediaRec(String values) {
		Chat_Db_Helper helper = new Chat_Db_Helper();

		try {
			SQLiteDatabase db = helper.getChatDb().getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(NetworkUsageDatabase.KEY_MEDIABYTESREC,
					getCurrentValue(NetworkUsageDatabase.KEY_MEDIABYTESREC,
							values));
			db.update(NetworkUsageDatabase.TABLE_NETWORKUSAGE, cv, null, null);
			updateTotalByteRec(values);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);

		}
	}

	public void updateMessageSent(String values) {

		SQLiteDatabase db = new Chat_Db_Helper().getChatDb()
				.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put(NetworkUsageDatabase.KEY_MESSAGEBYTESENT, getCurrentValue(
					NetworkUsageDatabase.KEY_MESSAGEBYTESENT, values));
			db.update(NetworkUsageDatabase.TABLE_NETWORKUSAGE, cv, null, null);
		} catch (NumberFormatException e) {
			PrintUtil.printStackTrace(e);
		} finally {
			// This runs in finally, so the sent total grows even when the message column update
			// throws; any exception other than NumberFormatException still propagates after this
			// call.
			updateTotalByteSent(values);

		}
	}

	public void updateMessageRec(String values) {
		SQLiteDatabase db = new Chat_Db_Helper().getChatDb()
				.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put(NetworkUsageDatabase.KEY_MESSAGEBYTEREC, getCurrentValue(
					NetworkUsageDatabase.KEY_MESSAGEBYTEREC, values));
			db.update(NetworkUsageDatabase.TABLE_NETWORKUSAGE, cv, null, null);
			// Unlike updateMessageSent, this skips the received total if the column update throws.
			updateTotalByteRec(values);
		} catch (NumberFormatException e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public void updateMessageSentCount(String value) {
		SQLiteDatabase db = new Chat_Db_Helper().getChatDb()
				.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put(NetworkUsageDatabase.KEY_MESSAGESENTCOUNT, getCurrentValue(
					NetworkUsageDatabase.KEY_MESSAGESENTCOUNT, value));
			// NetworkUsage always passes "1", so each call raises the stored count by one.
			db.update(NetworkUsageDatabase.TABLE_NETWORKUSAGE, cv, null, null);

		} catch (NumberFormatException e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public void updateMessageRecCount(String value) {
	}

	public void updateTotalByteRec(String value) {
		SQLiteDatabase db = new Chat_Db_Helper().getChatDb()
				.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put(NetworkUsageDatabase.KEY_TOTALBYTEREC, getCurrentValue(
					NetworkUsageDatabase.KEY_TOTALBYTEREC, value));
			db.update(NetworkUsageDatabase.TABLE_NETWORKUSAGE, cv, null, null);
		} catch (NumberFormatException e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public void updateTotalByteSent(String value) {
		SQLiteDatabase db = new Chat_Db_Helper().getChatDb()
				.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put(NetworkUsageDatabase.KEY_TOTALBYTESENT, getCurrentValue(
					NetworkUsageDatabase.KEY_TOTALBYTESENT, value));

			// The update is skipped when the helper returns no database, but the sum above has
			// already been read by then.
			if (db != null)
				db.update(NetworkUsageDatabase.TABLE_NETWORKUSAGE, cv, null,
						null);

		} catch (NumberFormatException e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public NetworkUsageModel getUsage() {
		SQLiteDatabase db = new Chat_Db_Helper().getChatDb()
				.getWritableDatabase();
		NetworkUsageModel registrationModel = null;
		Cursor cursor = null;
		try {
			 cursor = db.query(NetworkUsageDatabase.TABLE_NETWORKUSAGE,
					allColumns, null, null, null, null, null);
			 registrationModel = new NetworkUsageModel();
			// With no row, the model comes back with every field null instead of null itself.
			if (cursor.moveToFirst()) {
				registrationModel.setMediaByteRec(cursor
						.getString(cursor
								.getColumnIndex(NetworkUsageDatabase.KEY_MEDIABYTESREC)));
				registrationModel.setMediaByteSent(cursor
						.getString(cursor
								.getColumnIndex(NetworkUsageDatabase.KEY_MEDIABYTESENT)));

				registrationModel.setMsgByteRec(cursor
						.getString(cursor
								.getColumnIndex(NetworkUsageDatabase.KEY_MESSAGEBYTEREC)));
				registrationModel.setMsgByteSent(cursor
						.getString(cursor
								.getColumnIndex(NetworkUsageDatabase.KEY_MESSAGEBYTESENT)));
				registrationModel.setMsgRec(cursor
						.getString(cursor
								.getColumnIndex(NetworkUsageDatabase.KEY_MESSAGERECCOUNT)));
				
				registrationModel.setMsgSent(cursor
						.getString(cursor
								.getColumnIndex(NetworkUsageDatabase.KEY_MESSAGESENTCOUNT)));

				// The total-byte columns fill totalMsgRec and totalMsgSent, so those model fields
				// hold byte totals.
				registrationModel.setTotalMsgRec(cursor
						.getString(cursor
								.getColumnIndex(NetworkUsageDatabase.KEY_TOTALBYTEREC)));

				registrationModel.setTotalMsgSent(cursor
						.getString(cursor
								.getColumnIndex(NetworkUsageDatabase.KEY_TOTALBYTESENT)));

			}

		} catch (NumberFormatException e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return registrationModel;
	}

	public void deleteRowFromNetWorkUsage() {

		SQLiteDatabase db = new Chat_Db_Helper().getChatDb()
				.getWritableDatabase();
		try {
			// Delete, then one insert, keeps exactly one row, which the first-row reads and the
			// unfiltered updates rely on; the all-zero values let later sums start at 0.
			db.delete(NetworkUsageDatabase.TABLE_NETWORKUSAGE, null, null);
			db.execSQL("insert into "
					+ NetworkUsageDatabase.TABLE_NETWORKUSAGE
					+ "("
					+ NetworkUsageDatabase.KEY_MESSAGESENTCOUNT
					+ ","
					+ NetworkUsageDatabase.KEY_MESSAGERECCOUNT
					+ ","
					+ NetworkUsageDatabase.KEY_MESSAGEBYTESENT
					+ ","
					+ NetworkUsageDatabase.KEY_MESSAGEBYTEREC
					+ ","
					+ NetworkUsageDatabase.KEY_MEDIABYTESENT
					+ ","
					+ NetworkUsageDatabase.KEY_MEDIABYTESREC
					+ ","
					+ NetworkUsageDatabase.KEY_TOTALBYTESENT
					+ ","
					+ NetworkUsageDatabase.KEY_TOTALBYTEREC
					+ ") values (0,0,0,0,0,0,0,0)");
		} catch (NumberFormatException e) {
			PrintUtil.printStackTrace(e);
		}
	}

}
