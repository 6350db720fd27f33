/*
 * Stores and reads per-contact privacy settings in one SQLite table, matching rows by mobile
 * number. createPrivacySettings writes a whole row of ten values inside a transaction. Each update
 * method rewrites one column with the integer that PrivacyUtil.getCode gives for a Privacy value.
 * Each getter reads one column back through PrivacyUtil.convertCode. Updates only change rows that
 * already exist, so createPrivacySettings must run for a phone before its single-field updates
 * have any effect. Most methods hold the shared lock while they work, and errors are printed
 * rather than returned to the caller.
 */
package yw.wemet.ngageapp.privacysettings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Build;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteStatement;

import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class PrivacyDataSource {

	/**
	 * A string literal is interned, so every PrivacyDataSource instance, and any other code that
	 * locks on the same literal, synchronizes on one shared monitor. This field is public and not
	 * final, so assigning a different object to it would split that mutual exclusion.
	 */
	public String lock = "lock";
	public Context context;

	public String[] allColumns = { DatabaseHandler.COLUMN_ID,
			DatabaseHandler.COLUMN_USERID,
			DatabaseHandler.COLUMN_MOBILE_NUMBER,
			DatabaseHandler.COLUMN_LASTSEEN,
			DatabaseHandler.COLUMN_PROFILE_PIC,
			DatabaseHandler.COLUMN_PROFILE_STATUS,
			DatabaseHandler.COLUMN_NAME_VISIBILITY };

	public long userId;
	public long phnNumber;
	public int lastSeen;
	public int profilePic;
	public int profileStatus;
	public int nameVisibility;

	public PrivacyDataSource(Context context) {
		this.context = context;
	}

	/**
	 * Writes all ten settings for one contact in a single statement. The int arguments are stored
	 * exactly as given, so callers must pass the same codes that PrivacyUtil.getCode produces, or
	 * the getters' convertCode will misread them.
	 */
	public void createPrivacySettings(String phone, String userid,
			int lastSeenPrivacy, int proPhotoPrivacy, int proStatusPrivacy,
			int userNamePrivacy, int blockStatus, int typingVisibility,
			int presenceVisibility, int interestVisibility) {
		// The whole create runs under the shared lock, so it cannot interleave with the update
		// methods or with the locked getters.
		synchronized (lock) {
			DatabaseHandler dbhandler = new DatabaseHandler();
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();
				// INSERT OR REPLACE turns a clash on any unique or primary-key constraint of the
				// table into a delete of the old row followed by an insert. Columns not named in
				// this list therefore go back to their defaults instead of keeping their old
				// values.
				String sql = "INSERT OR REPLACE INTO "
						+ DatabaseHandler.TABLE_PRIVACY
						+ "( "
						+ DatabaseHandler.COLUMN_USERID
						+ ", "
						+ DatabaseHandler.COLUMN_MOBILE_NUMBER
						+ ", "
						+ DatabaseHandler.COLUMN_PROFILE_PIC
						+ ", "
						+ DatabaseHandler.COLUMN_LASTSEEN
						+ ", "
						+ DatabaseHandler.COLUMN_PROFILE_STATUS
						+ ", "
						+ DatabaseHandler.COLUMN_NAME_VISIBILITY
						+ ", "
						+ DatabaseHandler.COLUMN_BLOCK
						+ ", "
						+ DatabaseHandler.COLUMN_TYPINGSTATUS
						+ ", "
						+ DatabaseHandler.COLUMN_PRESENCE
						+ ", "
						+ DatabaseHandler.COLUMN_INTEREST
						+ " ) VALUES ( ?,?,?,?,?,?,?,?,?,? )";
				// From Honeycomb on, the transaction starts in non-exclusive (immediate) mode,
				// which lets readers keep going while it runs. Older API levels fall back to
				// beginTransaction, which is exclusive.
				if (UtilFunctions.getInstance().getOsAPILevel() >= Build.VERSION_CODES.HONEYCOMB) {
					database.beginTransactionNonExclusive();
				} else {
					database.beginTransaction();
				}
				SQLiteStatement statement = database.compileStatement(sql);
				statement.clearBindings();

				// Placeholder positions follow the column list in the SQL, not the parameter
				// order. For example, position 3 is the profile-pic column, so it gets
				// proPhotoPrivacy, while lastSeenPrivacy, the first int parameter, goes to
				// position 4.
				statement.bindString(1, userid);
				statement.bindString(2, phone);
				statement.bindLong(3, proPhotoPrivacy);
				statement.bindLong(4, lastSeenPrivacy);
				statement.bindLong(5, proStatusPrivacy);
				statement.bindLong(6, userNamePrivacy);
				statement.bindLong(7, blockStatus);
				statement.bindLong(8, typingVisibility);
				statement.bindLong(9, presenceVisibility);
				statement.bindLong(10, interestVisibility);

				try {
					statement.execute();

					// endTransaction commits only because setTransactionSuccessful was called first.
					// If execute throws, the transaction is ended without committing.
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			} catch (SQLException e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Sets the last-seen column for every row whose mobile number equals phone. The update methods
	 * all follow this pattern: take the lock, convert the Privacy value, update one column, then
	 * print whether any row matched. None of them inserts a missing row.
	 */
	public void updateLastSeen(Privacy privacy, String phone) {
		synchronized (lock) {
			DatabaseHandler dbhandler = new DatabaseHandler();
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();
				// Converts the enum to the integer that is stored. It must stay the inverse of
				// PrivacyUtil.convertCode, which the getters use.
				int lastSeenPrivacy = PrivacyUtil.getCode(privacy);
				String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
				ContentValues args = new ContentValues();
				args.put(DatabaseHandler.COLUMN_LASTSEEN, lastSeenPrivacy);
				// update returns the number of rows it matched and changed. If phone has no row,
				// the count is 0, the "not inserted" message prints, and the table is left
				// unchanged.
				long rowInserted = database.update(
						DatabaseHandler.TABLE_PRIVACY, args, strFilter,
						new String[] { phone });

				// The message is only console output. Callers get no result, so they cannot tell
				// whether the update applied.
				if (rowInserted > 0) {
					System.out.println(" data inserted ");
				} else {
					System.out.println(" data not inserted ");
				}
			} catch (Exception e) {
				// Any exception, including one from PrivacyUtil.getCode, is printed and swallowed,
				// and the method returns normally.
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Same flow as updateLastSeen but targets the profile-status column. A phone with no existing
	 * row again results in zero rows changed.
	 */
	public void updateProfileStatus(Privacy privacy, String phone) {
		synchronized (lock) {
			DatabaseHandler dbhandler = new DatabaseHandler();
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();
				int proStatusPrivacy = PrivacyUtil.getCode(privacy);
				String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
				ContentValues args = new ContentValues();
				args.put(DatabaseHandler.COLUMN_PROFILE_STATUS,
						proStatusPrivacy);
				long rowInserted = database.update(
						DatabaseHandler.TABLE_PRIVACY, args, strFilter,
						new String[] { phone });

				if (rowInserted > 0) {
					System.out.println(" data inserted ");
				} else {
					System.out.println(" data not inserted ");
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Writes the name-visibility column for the matching rows. This is the value that
	 * getNameVisibility later converts back.
	 */
	public void updateNameVisibility(Privacy privacy, String phone) {
		synchronized (lock) {
			DatabaseHandler dbhandler = new DatabaseHandler();
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();
				int userNamePrivacy = PrivacyUtil.getCode(privacy);
				String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
				ContentValues args = new ContentValues();
				args.put(DatabaseHandler.COLUMN_NAME_VISIBILITY,
						userNamePrivacy);
				long rowInserted = database.update(
						DatabaseHandler.TABLE_PRIVACY, args, strFilter,
						new String[] { phone });

				if (rowInserted > 0) {
					System.out.println(" data inserted ");
				} else {
					System.out.println(" data not inserted ");
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Updates only the profile-pic column. The other nine settings in the row keep their values,
	 * unlike a second call to createPrivacySettings.
	 */
	public void updateProfilePhotoVisibility(Privacy privacy, String phone) {
		synchronized (lock) {
			DatabaseHandler dbhandler = new DatabaseHandler();
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();
				int proPhotoPrivacy = PrivacyUtil.getCode(privacy);
				String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
				ContentValues args = new ContentValues();
				args.put(DatabaseHandler.COLUMN_PROFILE_PIC, proPhotoPrivacy);
				long rowInserted = database.update(
						DatabaseHandler.TABLE_PRIVACY, args, strFilter,
						new String[] { phone });

				if (rowInserted > 0) {
					System.out.println(" data inserted ");
				} else {
					System.out.println(" data not inserted ");
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Writes the typing-status column. This is position 8 in the row that createPrivacySettings
	 * inserts.
	 */
	public void updateTypingVisibility(Privacy privacy, String phone) {
		synchronized (lock) {
			DatabaseHandler dbhandler = new DatabaseHandler();
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();
				int typingStatusPrivacy = PrivacyUtil.getCode(privacy);
				String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
				ContentValues args = new ContentValues();
				args.put(DatabaseHandler.COLUMN_TYPINGSTATUS,
						typingStatusPrivacy);
				long rowInserted = database.update(
						DatabaseHandler.TABLE_PRIVACY, args, strFilter,
						new String[] { phone });

				if (rowInserted > 0) {
					System.out.println(" data inserted ");
				} else {
					System.out.println(" data not inserted ");
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Writes the presence column. getPresenceVisibility reads this value back.
	 */
	public void updatePresenceVisibility(Privacy privacy, String phone) {
		synchronized (lock) {
			DatabaseHandler dbhandler = new DatabaseHandler();
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();
				int presencePrivacy = PrivacyUtil.getCode(privacy);
				String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
				ContentValues args = new ContentValues();
				args.put(DatabaseHandler.COLUMN_PRESENCE, presencePrivacy);
				long rowInserted = database.update(
						DatabaseHandler.TABLE_PRIVACY, args, strFilter,
						new String[] { phone });

				if (rowInserted > 0) {
					System.out.println(" data inserted ");
				} else {
					System.out.println(" data not inserted ");
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Block status is stored through the same Privacy-to-integer conversion as the visibility
	 * settings, so it shares one code space with them.
	 */
	public void updateBlockStatus(Privacy privacy, String phone) {
		synchronized (lock) {
			DatabaseHandler dbhandler = new DatabaseHandler();
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();
				int blockPrivacy = PrivacyUtil.getCode(privacy);
				String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
				ContentValues args = new ContentValues();
				args.put(DatabaseHandler.COLUMN_BLOCK, blockPrivacy);
				long rowInserted = database.update(
						DatabaseHandler.TABLE_PRIVACY, args, strFilter,
						new String[] { phone });

				if (rowInserted > 0) {
					System.out.println(" data inserted ");
				} else {
					System.out.println(" data not inserted ");
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Writes the interest column, the last of the ten values that createPrivacySettings sets.
	 */
	public void updateInterestVisibility(Privacy privacy, String phone) {
		synchronized (lock) {
			DatabaseHandler dbhandler = new DatabaseHandler();
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();
				int intPrivacy = PrivacyUtil.getCode(privacy);
				String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
				ContentValues args = new ContentValues();
				args.put(DatabaseHandler.COLUMN_INTEREST, intPrivacy);
				long rowInserted = database.update(
						DatabaseHandler.TABLE_PRIVACY, args, strFilter,
						new String[] { phone });

				if (rowInserted > 0) {
					System.out.println(" data inserted ");
				} else {
					System.out.println(" data not inserted ");
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Returns the stored last-seen setting for phone. It returns Privacy.NOTFOUND when no row
	 * matches, and null when an exception occurs, so callers must handle both. The other getters
	 * below return results in the same way.
	 */
	public Privacy getLastSeenSettings(String phone) {
		synchronized (lock) {
			Privacy privacy = null;
			String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
			DatabaseHandler dbhandler = new DatabaseHandler();
			Cursor cursor = null;
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();

				// Only the last-seen column is projected. No grouping, having or ordering is
				// requested, so rows come back in the order SQLite chooses.
				cursor = database.query(DatabaseHandler.TABLE_PRIVACY,
						new String[] { DatabaseHandler.COLUMN_LASTSEEN },
						strFilter, new String[] { phone }, "", "", "");

				// The null check comes before getCount, so a null cursor leads to NOTFOUND instead
				// of a NullPointerException.
				if (cursor != null && cursor.getCount() != 0) {
					// If more than one row matches the phone, the last row the cursor yields is
					// the one used.
					cursor.moveToLast();
					// Index 0 is safe because the projection holds exactly one column.
					privacy = PrivacyUtil.convertCode(cursor.getInt(0));
				} else {
					privacy = Privacy.NOTFOUND;
				}

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			} finally {
				if (cursor != null)
					cursor.close();
			}
			// privacy stays null only when the try block threw before either branch assigned it.
			return privacy;
		}
	}

	/**
	 * Reads the profile-pic setting. It passes null rather than empty strings for the trailing
	 * query clauses, which likewise requests no grouping or ordering.
	 */
	public Privacy getProfilePhotoVisibility(String phone) {
		String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
		DatabaseHandler dbhandler = new DatabaseHandler();
		Cursor cursor = null;
		Privacy privacy = null;
		try {
			SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
					.getWritableDatabase();

			cursor = database.query(DatabaseHandler.TABLE_PRIVACY,
					new String[] { DatabaseHandler.COLUMN_PROFILE_PIC },
					strFilter, new String[] { phone }, null, null, null);

			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToLast();
				// Looks the column up by name. With a single projected column this yields 0, the
				// same index the other getters use directly.
				int indxPP = cursor
						.getColumnIndex(DatabaseHandler.COLUMN_PROFILE_PIC);
				privacy = PrivacyUtil.convertCode(cursor.getInt(indxPP));
			} else {
				privacy = Privacy.NOTFOUND;
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return privacy;
	}

	/**
	 * Returns the profile-status setting, with NOTFOUND for no row and null on error.
	 */
	public Privacy getProfileStatusVisibility(String phone) {
		synchronized (lock) {
			Privacy privacy = null;
			String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
			DatabaseHandler dbhandler = new DatabaseHandler();
			Cursor cursor = null;
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();

				cursor = database.query(DatabaseHandler.TABLE_PRIVACY,
						new String[] { DatabaseHandler.COLUMN_PROFILE_STATUS },
						strFilter, new String[] { phone }, "", "", "");

				if (cursor != null && cursor.getCount() != 0) {
					cursor.moveToLast();
					privacy = PrivacyUtil.convertCode(cursor.getInt(0));
				} else {
					privacy = Privacy.NOTFOUND;
				}

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return privacy;
		}
	}

	/**
	 * Reads name visibility under the shared lock, so it cannot observe a half-finished
	 * createPrivacySettings transaction made by this class.
	 */
	public Privacy getNameVisibility(String phone) {
		synchronized (lock) {
			Privacy privacy = null;
			String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
			DatabaseHandler dbhandler = new DatabaseHandler();
			Cursor cursor = null;
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();

				cursor = database.query(DatabaseHandler.TABLE_PRIVACY,
						new String[] { DatabaseHandler.COLUMN_NAME_VISIBILITY },
						strFilter, new String[] { phone }, "", "", "");

				if (cursor != null && cursor.getCount() != 0) {
					cursor.moveToLast();
					privacy = PrivacyUtil.convertCode(cursor.getInt(0));
				} else {
					privacy = Privacy.NOTFOUND;
				}

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return privacy;
		}
	}

	/**
	 * Reads the presence setting for phone.
	 */
	public Privacy getPresenceVisibility(String phone) {
		synchronized (lock) {
			Privacy privacy = null;
			String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
			DatabaseHandler dbhandler = new DatabaseHandler();
			Cursor cursor = null;
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();

				cursor = database.query(DatabaseHandler.TABLE_PRIVACY,
						new String[] { DatabaseHandler.COLUMN_PRESENCE },
						strFilter, new String[] { phone }, "", "", "");

				// This check is the inverse of the other getters' test, written the other way
				// round. A null or empty cursor still gives NOTFOUND.
				if (cursor == null || cursor.getCount() == 0) {
					privacy = Privacy.NOTFOUND;
				} else {
					cursor.moveToLast();
					privacy = PrivacyUtil.convertCode(cursor.getInt(0));
				}

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return privacy;
		}
	}

	/**
	 * Reads the typing-status setting, converted back from its stored integer code.
	 */
	public Privacy getTypingVisibility(String phone) {
		synchronized (lock) {
			Privacy privacy = null;
			String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
			DatabaseHandler dbhandler = new DatabaseHandler();
			Cursor cursor = null;
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();

				cursor = database.query(DatabaseHandler.TABLE_PRIVACY,
						new String[] { DatabaseHandler.COLUMN_TYPINGSTATUS },
						strFilter, new String[] { phone }, "", "", "");

				if (cursor != null && cursor.getCount() != 0) {
					cursor.moveToLast();
					privacy = PrivacyUtil.convertCode(cursor.getInt(0));
				} else {
					privacy = Privacy.NOTFOUND;
				}

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return privacy;
		}
	}

	/**
	 * Reads block status. A phone with no row gives NOTFOUND, which is distinct from any stored
	 * code.
	 */
	public Privacy getBlockStatus(String phone) {
		String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
		DatabaseHandler dbhandler = new DatabaseHandler();
		Cursor cursor = null;
		Privacy privacy = null;
		try {
			SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
					.getWritableDatabase();

			cursor = database.query(DatabaseHandler.TABLE_PRIVACY,
					new String[] { DatabaseHandler.COLUMN_BLOCK }, strFilter,
					new String[] { phone }, "", "", "");

			// With one or more matching rows, the last row's value is converted. For example, two
			// rows for the same phone would return the second row's setting.
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToLast();
				privacy = PrivacyUtil.convertCode(cursor.getInt(0));
			} else {
				privacy = Privacy.NOTFOUND;
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return privacy;
	}

	/**
	 * Reads the interest setting, with the same NOTFOUND-or-null handling as the other getters.
	 */
	public Privacy getInterestVisibility(String phone) {
		synchronized (lock) {
			Privacy privacy = null;
			String strFilter = DatabaseHandler.COLUMN_MOBILE_NUMBER + "=?";
			DatabaseHandler dbhandler = new DatabaseHandler();
			Cursor cursor = null;
			try {
				SQLiteDatabase database = dbhandler.getDatabaseHandlerDB()
						.getWritableDatabase();

				cursor = database.query(DatabaseHandler.TABLE_PRIVACY,
						new String[] { DatabaseHandler.COLUMN_INTEREST },
						strFilter, new String[] { phone }, "", "", "");

				if (cursor != null && cursor.getCount() != 0) {
					cursor.moveToLast();
					// convertCode must accept every code that getCode can produce, or stored
					// values will be read back incorrectly.
					privacy = PrivacyUtil.convertCode(cursor.getInt(0));
				} else {
					privacy = Privacy.NOTFOUND;
				}

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return privacy;
		}
	}

}
