/*
 * Collects one-shot maintenance routines the app runs against its own storage: deleting asset
 * folders and copying bundled theme assets back, removing duplicate chat rows by packetID,
 * rewriting the media path inside sticker and greeting JSON, moving files into the private folder
 * while updating their path in the chat database, version-gated row deletions, and wiping every
 * table of the databases flagged in DeleteAllTableGT. Nearly every routine is static and
 * independent, each opening its own database helper, while the instance methods are reached
 * through the lazily built singleton. The only shared state is isdeletedfolder, which is also
 * written to default preferences.
 */
package yw.wemet.ngageapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.Sticker;
import yw.wemet.ngageapp.know.DatabaseHandler;
import yw.wemet.ngageapp.komime.KomimeFaceRecentManager;
import yw.wemet.ngageapp.options.DatabaseHandlerOpt;

/**
 * Call this class for scripts
 */
public class Script {
	/**
	 * Created on the first getInstance call and returned on every later one.
	 */
	private static Script obj = null;
	private static String Sticker_sub_path;
	private static String download;
	/**
	 * Becomes true once callScriptForDeleteStickerGreetingJson has run, and that value is mirrored
	 * into default preferences under the same name.
	 */
	private static boolean isdeletedfolder = false;
	public final String SP_SCRIPT = "sp_script";
	public final String SP_SCRIPT_KEY_THEME = "key_theme";
	public final String SP_SCRIPT_KEY_ENCRYPT = "key_encrypt";
	private SharedPreferences sharedPreferencesStickersMain;
	private final boolean isEncryptionActivated=true;
	String prevpass;

	public Script() {

	}

	public static Script getInstance() {
		if (obj == null) {
			obj = new Script();
		}
		return obj;
	}

	public static void callScriptForDeleteCollageFolder() {
		{
			File folderTobeDeleted = new File(
					FolderDirectories.get_NGAGE_FOLDER_COLLAGE());
			UtilFunctions.getInstance().deletePack(folderTobeDeleted);
		}

	}

	/**
	 * Both theme folders are deleted before the assets are copied back; reversing the order would
	 * erase the freshly copied files.
	 */
	public static void deleteAppChattheme(Context context) {
		{
			File folderTobeDeleted = new File(
					FolderDirectories.get_NGAGE_FOLDER_APPTHEMES());
			UtilFunctions.getInstance().deletePack(folderTobeDeleted);
			folderTobeDeleted = new File(
					FolderDirectories.get_NGAGE_FOLDER_THEMES());
			UtilFunctions.getInstance().deletePack(folderTobeDeleted);
			AssetManager myAssetManager = context.getAssets();
			UtilFunctions.getInstance().copyAssetFromAssets(myAssetManager,
					context);
			UtilFunctions.getInstance().copyChatAssets(myAssetManager, context);
		}
	}

	/**
	 * Copies the bundled assets without deleting anything first, so existing theme folders are
	 * left in place.
	 */
	public static void createAppChattheme(Context context) {

		{
			AssetManager myAssetManager = context.getAssets();
			UtilFunctions.getInstance().copyAssetFromAssets(myAssetManager,
					context);
			UtilFunctions.getInstance().copyChatAssets(myAssetManager, context);
		}
	}

	public static void callScriptForDeleteDuplicateRecentChat(Context context) {
		try {
			// Keeps only the lowest rowid of each packetID group; for example, rows with rowids 4,
			// 7 and 9 sharing one packetID leave only row 4. SQLite groups NULL packetIDs
			// together, so only one such row survives.
			String deleteStatus_Query = "delete   from [recent] where    rowid not in ( select  min(rowid) from    recent   group by [packetID]  )";
			SQLiteDatabase sqlDB = new Chat_Db_Helper().getChatDb()
					.getWritableDatabase();
			sqlDB.execSQL(deleteStatus_Query);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	private boolean isdeletedSticker;

	private boolean isdeletedGreeting;

	public static void callScriptForDeleteStickerGreetingJson(Context context) {

		{
			String tempPath = FolderDirectories.get_NGAGE_FOLDER_TEMP();
			if (tempPath != null) {
				File folderTobeDeleted = new File(tempPath);
				if (folderTobeDeleted.exists()) {
					// File.delete removes the folder only when it is empty or a plain file; the
					// SVG structure folder below goes through deletePack instead.
					folderTobeDeleted.delete();
				}
			}
		}

		{
			String tempPath = FolderDirectories.get_NGAGE_FOLDER_TEMP();
			if (tempPath != null) {
				File folderTobeDeleted = new File(tempPath);
				if (folderTobeDeleted.exists()) {
					folderTobeDeleted.delete();
				}
			}
		}

		{
			String svgStructurePath = FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE();
			if (svgStructurePath != null) {
				File folderTobeDeleted = new File(svgStructurePath);
				if (folderTobeDeleted.exists()) {
					UtilFunctions.getInstance().deletePack(folderTobeDeleted);
				}
			}
		}
		// Set regardless of whether any folder actually existed or was removed.
		isdeletedfolder = true;
		{
			SharedPreferences.Editor sp_editor = PreferenceManager
					.getDefaultSharedPreferences(context).edit();
			sp_editor.putBoolean("isdeletedfolder", isdeletedfolder);
			// commit writes synchronously, so the flag is stored before this method returns.
			sp_editor.commit();
		}
	}

	public static void callScriptForDeleteDuplicatePacketId(Context context) {
		try {

			SQLiteDatabase sqlDB = new Chat_Db_Helper().getChatDb()
					.getWritableDatabase();
			// Same deduplication as for the recent table, but on chats keyed by id: the smallest
			// id per packetID stays.
			sqlDB.execSQL("delete from [chats] where id not in(select min(id) from chats group by [packetID])");

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Rebuilds the JSON with every key copied and only the path key replaced by file_str. For
	 * example, file_str "/a/b.mp3" with {"audio_path":"x","id":3} gives
	 * {"audio_path":"/a/b.mp3","id":3}. A missing path key is not added, and a malformed
	 * greeting_obj_str throws from the constructor.
	 */
	public static String updateGreetingJson(String file_str,
			String greeting_obj_str) throws JSONException {

		JSONObject jObject = new JSONObject(greeting_obj_str);

		JSONObject jobject_new = new JSONObject();

		String local_element = "";
		// Any occurrence of ".mp3" in the path selects the audio key, not only a trailing
		// extension.
		if (file_str.contains(".mp3")) {
			local_element = "audio_path";
		} else {
			local_element = "greeting_path";
		}

		Iterator<?> iter = jObject.keys();

		while (iter.hasNext()) {

			String key_name = (String) iter.next();

			try {
				if (key_name != null
						&& key_name.equalsIgnoreCase(local_element)) {
					jobject_new.put(key_name, file_str);
				} else {
					Object value = jObject.get(key_name);
					jobject_new.put(key_name, value);
				}

			} catch (JSONException e) {
				PrintUtil.printStackTrace(e);
			}
		}
		return jobject_new.toString();
	}

	/**
	 * Same rebuild as updateGreetingJson, except that non-audio paths replace the sticker_path
	 * key.
	 */
	public static String updateStickerJson(String file_str,
			String sticker_obj_str) throws JSONException {

		JSONObject jObject = new JSONObject(sticker_obj_str);

		JSONObject jobject_new = new JSONObject();

		String local_element = "";
		if (file_str.contains(".mp3")) {
			local_element = "audio_path";
		} else {
			local_element = "sticker_path";
		}

		Iterator<?> iter = jObject.keys();

		while (iter.hasNext()) {

			String key_name = (String) iter.next();

			try {
				if (key_name != null
						&& key_name.equalsIgnoreCase(local_element)) {
					jobject_new.put(key_name, file_str);
				} else {
					Object value = jObject.get(key_name);
					jobject_new.put(key_name, value);
				}

			} catch (JSONException e) {
				PrintUtil.printStackTrace(e);
			}
		}
		return jobject_new.toString();

	}

	private static ArrayList<Sticker> stickersList;

	/**
	 * Walks a tree, moving each file to the path from createPathForPrivateFile and deleting
	 * directories it finds empty, then climbs through parents by recursing on getParentFile.
	 */
	private static void getFilesFolders(File dir, Context context) {

		if (dir != null && dir.exists()) {

			if (dir.isDirectory()) {
				if (dir.list() != null && dir.list().length != 0) {
					File files[] = dir.listFiles();

					for (File file : files) {

						if (file.isDirectory()) {

							// For a non-empty subdirectory only the first entry returned by
							// listFiles is visited; the climb back up from that entry re-scans
							// this level.
							if (file.list() != null && file.list().length != 0)
								getFilesFolders(file.listFiles()[0], context);
							else {
								FileUtil.deleteFile(file.getAbsolutePath());
							}
						} else {
							if (!file.isDirectory()) {

								String p_file_path = createPathForPrivateFile(
										file.getAbsolutePath(), context);

								if (p_file_path != null) {
									File m_file = new File(p_file_path);
									File parent = m_file.getParentFile();
									if (!parent.exists())
										parent.mkdirs();
									FileUtil.moveFile(file, new File(
											p_file_path));
									// Removes the source directory once the move has left it
									// empty.
									if (file.getParentFile().list().length == 0) {
										FileUtil.deleteFile(file
												.getParentFile()
												.getAbsolutePath());
									}
								} else {
									FileUtil.deleteFile(file.getAbsolutePath());
								}

							}
						}

					}
				} else {// for empty folder
					// Deleting an empty directory and repeating on its parent removes a whole
					// chain of empty ancestors, stopping at the first that still has entries.
					FileUtil.deleteFile(dir.getAbsolutePath());
					getFilesFolders(dir.getParentFile(), context);
				}
			} else {

				String p_file_path = createPathForPrivateFile(
						dir.getAbsolutePath(), context);
				if (p_file_path != null) {
					File m_file = new File(p_file_path);
					File parent = m_file.getParentFile();
					if (!parent.exists())
						parent.mkdirs();
					FileUtil.moveFile(dir, new File(p_file_path));
					if (dir.getParentFile().list().length == 0) {
						FileUtil.deleteFile(dir.getParentFile()
								.getAbsolutePath());
					}
				} else {
					FileUtil.deleteFile(dir.getAbsolutePath());
				}

				// empty dir remaining
				getFilesFolders(dir.getParentFile(), context);
			}
		}
	}

	/**
	 * Maps a path containing "privatengage" to the same relative location under the private
	 * folder, creating the target directory as a side effect. Example:
	 * "/sdcard/x/privatengage/img/a.jpg" gives dir_name "/img" and fileName "a.jpg", so the result
	 * is the private folder plus "/img/a.jpg". The marker must appear before the last slash, or
	 * the substring bounds are meaningless.
	 */
	public static String createPathForPrivateFile(String p_file_path,
			Context mContext) {

		String fileName = p_file_path.substring(p_file_path.lastIndexOf("/") + 1,
				p_file_path.length());
		// The offset 12 is the length of "privatengage", so dir_name starts at the slash right
		// after the marker.
		String dir_name = p_file_path.substring(
				p_file_path.indexOf("privatengage") + 12,
				p_file_path.lastIndexOf("/"));

		String path = FolderDirectories.get_NGAGE_FOLDER_PRIVATE() + dir_name;
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		String new_path = FolderDirectories.get_NGAGE_FOLDER_PRIVATE()
				+ dir_name + "/" + fileName;
		Chat_DataSource m_chatDataSource = new Chat_DataSource(mContext);
		// A database row is updated only when the old path is recorded; the new path is returned
		// either way.
		if (m_chatDataSource.checkIfPriavteFilePresentinDb(p_file_path)) {

			m_chatDataSource.updateMediaPathEncryption(p_file_path, new_path);

		}
		return new_path;

	}

	/**
	 * Removes the "103" app theme and the "271" chat theme, each as a folder and a zip, copies the
	 * bundled assets back, then rebuilds theme "103" and installs it as the application's theme
	 * class.
	 */
	public static void deleteCopyAppChattheme(Context context) {
		{
			String chatTheme103 = "/103";
			String zipchatTheme103 = "/103.zip";
			AssetManager myAssetManager = context.getAssets();
			File create_zip = null, folderTobeDeleted = new File(
					FolderDirectories.get_NGAGE_FOLDER_APPTHEMES() + chatTheme103);

			if ((create_zip = new File(
					FolderDirectories.get_NGAGE_FOLDER_APPTHEMES() + zipchatTheme103))
					.exists()) {
				create_zip.delete();
			}
			if (folderTobeDeleted.exists()) {
				UtilFunctions.getInstance().deletePack(folderTobeDeleted);
			}
			String chatTheme271 = "/271";
			String zipchatTheme271 = "/271.zip";

			AppThemeClass atc = null;

			folderTobeDeleted = new File(
					FolderDirectories.get_NGAGE_FOLDER_THEMES() + chatTheme271);

			if ((create_zip = new File(
					FolderDirectories.get_NGAGE_FOLDER_THEMES() + zipchatTheme271))
					.exists()) {
				create_zip.delete();
			}

			if (folderTobeDeleted.exists()) {
				UtilFunctions.getInstance().deletePack(folderTobeDeleted);
			}

			UtilFunctions.getInstance().copyAssetFromAssets(myAssetManager,
					context);
			UtilFunctions.getInstance().copyChatAssets(myAssetManager, context);

			try {
				// Runs only after the assets are copied back; on JSONException the application
				// theme is left unchanged.
				JSONObject appThemeJsonObject = UtilFunctions.getInstance()
						.getAppThemeJson("103");
				atc = new AppThemeClass(appThemeJsonObject);
				NgageApplication.getInstance().setThemeClass(atc);
			} catch (JSONException e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Same cleanup and copy as deleteCopyAppChattheme, without rebuilding or installing the app
	 * theme.
	 */
	public static void deleteCopyDyanamicAppChattheme(Context context) {
		{
			String chatTheme103 = "/103";
			String zipchatTheme103 = "/103.zip";
			AssetManager myAssetManager = context.getAssets();
			File create_zip = null, folderTobeDeleted = new File(
					FolderDirectories.get_NGAGE_FOLDER_APPTHEMES() + chatTheme103);

			if ((create_zip = new File(
					FolderDirectories.get_NGAGE_FOLDER_APPTHEMES() + zipchatTheme103))
					.exists()) {
				create_zip.delete();
			}
			if (folderTobeDeleted.exists()) {
				UtilFunctions.getInstance().deletePack(folderTobeDeleted);
			}
			String chatTheme271 = "/271";
			String zipchatTheme271 = "/271.zip";

			folderTobeDeleted = new File(
					FolderDirectories.get_NGAGE_FOLDER_THEMES() + chatTheme271);

			if ((create_zip = new File(
					FolderDirectories.get_NGAGE_FOLDER_THEMES() + zipchatTheme271))
					.exists()) {
				create_zip.delete();
			}

			if (folderTobeDeleted.exists()) {
				UtilFunctions.getInstance().deletePack(folderTobeDeleted);
			}

			UtilFunctions.getInstance().copyAssetFromAssets(myAssetManager,
					context);
			UtilFunctions.getInstance().copyChatAssets(myAssetManager, context);

		}
	}

	public static void deleteSvgStructureFolder(Context context) {
		{
			File folderTobeDeleted = new File(
					FolderDirectories.get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER());
			UtilFunctions.getInstance().deletePack(folderTobeDeleted);
		}

	}

	public static void deleteNgageTempFolder() {
		{
			File folderTobeDeleted = new File(
					FolderDirectories.get_NGAGE_FOLDER_TEMP());
			UtilFunctions.getInstance().deletePack(folderTobeDeleted);
		}

	}

	public static void deleteKomimeFaceFolder() {
		{
			File folderTobeDeleted = new File(
					FolderDirectories.get_NGAGE_FOLDER_KOMIME_FACES());
			UtilFunctions.getInstance().deletePack(folderTobeDeleted);
			// Delete recent Emoticon
			KomimeFaceRecentManager.getInstance(MainApp.getInstance())
					.clearRecent();

		}
	}

	public void deleteShortCodeTable(Activity context) {

		try {
			Chat_Db_Helper chat_db = new Chat_Db_Helper();
			// A stored version of 0 skips the deletion; only stored versions from 1 to 381 clear
			// the table.
			if (UtilFunctions.getInstance()
					.getAppVersionCodefromSP(context) != 0
					&& UtilFunctions.getInstance().getAppVersionCodefromSP(
							context) < 382) {
				SQLiteDatabase db = chat_db.getChatDb().getWritableDatabase();
				// A null where clause removes every row while keeping the table itself.
				db.delete("shortCodeTable", null, null);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

	}
	public void deleteReceiptData(Context context) {
		// Unlike deleteShortCodeTable there is no zero check, so a stored value of 0 also triggers
		// the deletion.
		if (UtilFunctions.getInstance()
				.getAppVersionCodefromSP(context) < 183) {
			try {
				new Chat_Db_Helper().getChatDb()
						.getWritableDatabase()
						.execSQL(
								"DELETE FROM Receipt WHERE receipt_id like 'server-%' ");
				
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}  
	}

	/**
	 * Selects which databases deleteAllTables empties; every flag starts false, so nothing is
	 * touched unless a setter is called.
	 */
	public static class DeleteAllTableGT {

		public boolean getGroupDb() {
			return groupDb;
		}

		public void setGroupDb(boolean groupDb) {
			this.groupDb = groupDb;
		}

		public boolean getChatDb() {
			return chatDb;
		}

		public void setChatDb(boolean chatDb) {
			this.chatDb = chatDb;
		}

		public boolean getKnowDb() {
			return knowDb;
		}

		public void setKnowDb(boolean knowDb) {
			this.knowDb = knowDb;
		}

		public boolean getContactDb() {
			return contactDb;
		}

		public void setContactDb(boolean contactDb) {
			this.contactDb = contactDb;
		}

		public boolean getPrivateDb() {
			return privateDb;
		}

		public void setPrivateDb(boolean privateDb) {
			this.privateDb = privateDb;
		}

		public boolean getProfileUserDb() {
			return profileUserDb;
		}

		public void setProfileUserDb(boolean profileUserDb) {
			this.profileUserDb = profileUserDb;
		}

		public boolean getNgagedb_sqlite() {
			return ngagedb_sqlite;
		}

		public void setNgagedb_sqlite(boolean ngagedb_sqlite) {
			this.ngagedb_sqlite = ngagedb_sqlite;
		}

		boolean groupDb = false;
		boolean chatDb = false;
		boolean knowDb = false;
		boolean contactDb = false;
		boolean privateDb = false;
		boolean profileUserDb = false;
		boolean ngagedb_sqlite = false;

	}

	int counter = 0, totalcount = 0; 

	/**
	 * Deletes all rows from every table of the databases selected in
	 * deleteAllTableGT.
	 * 
	 * @return true on success, false if an exception occurred
	 */
	public boolean deleteAllTables(DeleteAllTableGT deleteAllTableGT,
			Context context) {		
			// Each selected database is handled in turn: its table names are read from
			// sqlite_master and every table is emptied, keeping the schema. The first exception
			// stops the remaining databases, already-emptied ones stay empty, and false is
			// returned.
			try {
			 ArrayList<String> groupTables = new ArrayList<String>();
			 ArrayList<String> chatTables = new ArrayList<String>();
			 ArrayList<String> knowTables = new ArrayList<String>();
			 ArrayList<String> contactTables = new ArrayList<String>();
			 ArrayList<String> privateTables = new ArrayList<String>();
			 ArrayList<String> profileUserTables = new ArrayList<String>();
			 ArrayList<String> ngageTables = new ArrayList<String>();
		 
		if (deleteAllTableGT.getGroupDb()) {
			// The group database is chosen by the part of the own XMPP id before "@", e.g.
			// "user1@host" selects "user1".
			SQLiteDatabase db = UtilFunctions
					.getInstance()
					.getDatabaseFromXmppId(
							UtilFunctions.getSelfXMPPID().split("@")[0])
					.getWritableDatabase();
			Cursor cursorGroup = db
					.rawQuery(
							"SELECT name FROM sqlite_master WHERE type='table'",
							null);
			if (cursorGroup != null && cursorGroup.getCount() > 0) {
				cursorGroup.moveToFirst();
				while (!cursorGroup.isAfterLast()) {
					groupTables.add(cursorGroup.getString(cursorGroup
							.getColumnIndex("name")));
					// Runs against every listed table, so SQLite's own bookkeeping tables such as
					// sqlite_sequence are emptied too, restarting autoincrement counters.
					db.execSQL("delete from "
							+ cursorGroup.getString(cursorGroup
									.getColumnIndex("name")));
					cursorGroup.moveToNext();
				}
			}

			if (cursorGroup != null)
				cursorGroup.close();
		}

		if (deleteAllTableGT.getChatDb()) {
			SQLiteDatabase db = new Chat_Db_Helper().getChatDb()
					.getWritableDatabase();
			Cursor cursorChat = db
					.rawQuery(
							"SELECT name FROM sqlite_master WHERE type='table'",
							null);
			if (cursorChat != null && cursorChat.getCount() > 0) {
				cursorChat.moveToFirst();
				while (!cursorChat.isAfterLast()) {
					chatTables.add(cursorChat.getString(cursorChat
							.getColumnIndex("name")));
					db.execSQL("delete from "
							+ cursorChat.getString(cursorChat
									.getColumnIndex("name")));
					cursorChat.moveToNext();
				}
			}
			if (cursorChat != null)
				cursorChat.close();
		}
		if (deleteAllTableGT.getKnowDb()) {
			SQLiteDatabase db = new DatabaseHandler().getDatabaseHandlerDB()
					.getWritableDatabase();
			Cursor cursorKnow1 = db
					.rawQuery(
							"SELECT name FROM sqlite_master WHERE type='table'",
							null);
			if (cursorKnow1 != null && cursorKnow1.getCount() > 0) {
				cursorKnow1.moveToFirst();
				while (!cursorKnow1.isAfterLast()) {
					knowTables.add(cursorKnow1.getString(cursorKnow1
							.getColumnIndex("name")));
					db.execSQL("delete from "
							+ cursorKnow1.getString(cursorKnow1
									.getColumnIndex("name")));
					cursorKnow1.moveToNext();
				}
			}
			if (cursorKnow1 != null)
				cursorKnow1.close();
		}

		if (deleteAllTableGT.getContactDb()) {
			SQLiteDatabase db1 = new yw.wemet.ngageapp.friends.DatabaseHandler()
					.getDatabaseHandlerDB().getWritableDatabase();

			Cursor cursorFrnds = db1
					.rawQuery(
							"SELECT name FROM sqlite_master WHERE type='table'",
							null);
			if (cursorFrnds != null && cursorFrnds.getCount() > 0) {
				cursorFrnds.moveToFirst();
				while (!cursorFrnds.isAfterLast()) {
					contactTables.add(cursorFrnds.getString(cursorFrnds
							.getColumnIndex("name")));
					db1.execSQL("delete from "
							+ cursorFrnds.getString(cursorFrnds
									.getColumnIndex("name")));
					cursorFrnds.moveToNext();
				}
			}
			if (cursorFrnds != null)
				cursorFrnds.close();
		}

		if (deleteAllTableGT.getPrivateDb()) {
			SQLiteDatabase db2 = new yw.wemet.ngageapp.privatearea.DatabaseHandler(
					context).getPrivateAreaDB().getWritableDatabase();

			Cursor cursorPvt = db2
					.rawQuery(
							"SELECT name FROM sqlite_master WHERE type='table'",
							null);
			if (cursorPvt != null && cursorPvt.getCount() > 0) {
				cursorPvt.moveToFirst();
				while (!cursorPvt.isAfterLast()) {
					privateTables.add(cursorPvt.getString(cursorPvt
							.getColumnIndex("name")));
					db2.execSQL("delete from "
							+ cursorPvt.getString(cursorPvt
									.getColumnIndex("name")));
					cursorPvt.moveToNext();
				}
			}
			if (cursorPvt != null)
				cursorPvt.close();
		}

		if (deleteAllTableGT.getProfileUserDb()) {
			SQLiteDatabase db3 = new DatabaseHandlerOpt(context)
					.getDBHandlerOpt().getWritableDatabase();
			Cursor cursorProfile = db3
					.rawQuery(
							"SELECT name FROM sqlite_master WHERE type='table'",
							null);
			if (cursorProfile != null && cursorProfile.getCount() > 0) {
				cursorProfile.moveToFirst();
				while (!cursorProfile.isAfterLast()) {
					profileUserTables.add(cursorProfile.getString(cursorProfile
							.getColumnIndex("name")));
					db3.execSQL("delete from "
							+ cursorProfile.getString(cursorProfile
									.getColumnIndex("name")));
					cursorProfile.moveToNext();
				}
			}
			if (cursorProfile != null)
				cursorProfile.close();
		}

		if (deleteAllTableGT.getNgagedb_sqlite()) {
			SQLiteDatabase db4 = new DBOpenHelper(context).getNgageDB()
					.getWritableDatabase();
			Cursor cursorNgage = db4
					.rawQuery(
							"SELECT name FROM sqlite_master WHERE type='table'",
							null);
			if (cursorNgage != null && cursorNgage.getCount() > 0) {
				cursorNgage.moveToFirst();
				while (!cursorNgage.isAfterLast()) {
					ngageTables.add(cursorNgage.getString(cursorNgage
							.getColumnIndex("name")));
					db4.execSQL("delete from "
							+ cursorNgage.getString(cursorNgage
									.getColumnIndex("name")));
					cursorNgage.moveToNext();
				}
			}
			if (cursorNgage != null)
				cursorNgage.close();
		}
		return true;
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}
		return false;
	}
}
