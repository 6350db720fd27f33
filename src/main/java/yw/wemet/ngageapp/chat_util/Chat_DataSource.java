/*
 * Stores and queries chat data in the SQLite database named by Chat_Db_Helper.DATABASE_NAME, which
 * every method reaches through getChatDataSourceDB. The data covers chat rows, the recent list,
 * thumbnails, receipts, broadcasts, translations, sticker assets, schedules, conference
 * invitations, sharing-log entries and geo-fence records. Nearly every method runs one query or
 * update and catches and prints any exception, so the caller gets a default (false, 0, null, an
 * empty list or the starting value) instead of an error. Message bodies are stored encrypted: rows
 * with a yek value are decrypted with a key from CryptoHelper.decryptWithRSA, and the others with
 * the app's security helper. Delivery-status writers read the stored value first and write only
 * when the new value is larger, and several of them also notify UpdateManager so the visible
 * recent list follows the database.
 */
package yw.wemet.ngageapp.chat_util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.fsck.k9.Account;
import com.fsck.k9.helper.Utility;
import com.fsck.k9.mail.MessagingException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.DeliveryInfo;
import yw.wemet.ngageapp.chats.Receipt;
import yw.wemet.ngageapp.chats.Schedule;
import yw.wemet.ngageapp.chats.UpcomingCallInfo;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.location.GeoFenceModalClass;
import yw.wemet.ngageapp.location.GeofenceHelperClasss;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.message_creator.SentMessageConfiguration;
import yw.wemet.ngageapp.xmpp_handler.message_creator.StoreChatMessage;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class Chat_DataSource {

	public Chat_Db_Helper dbHelper;
	Context context;
	/**
	 * Backup database handle, opened on the first getArchiveDatabase call and reused by later
	 * calls on the same instance.
	 */
	SQLiteDatabase archdb = null;

    private ArrayList<String> fence_value;

	public String log;

	/**
	 * Keeps the context that getChatDataSourceDB receives in every method that doesn't take its
	 * own context.
	 */
	public Chat_DataSource(Context context) {
		this.context = context;
		this.dbHelper = new Chat_Db_Helper();
	}


	/**
	 * Stores a receipt for the given message
	 *
	 * @param message
	 * @param receipt_id
	 * @param type
	 */
	public void insertReceipt(Message message, String receipt_id, String type) {
		// Stores one receipt row keyed by the message's stanza id, together with the receipt id,
		// the target and the type, so the receipt can be re-sent later through getOfflineReceipt.
		System.out.println("Receipt : insert packetid= " + message.getStanzaId() + " receiptId= " + receipt_id + " type = " + type);

		// The resource part after '/' is dropped so the stored target is the bare JID; e.g.
		// 'a@host/phone' becomes 'a@host'.
		String to = message.getTo().asUnescapedString();
		if (to != null && to.contains("/")) {
			to = to.split("/")[0];
		}

		try {
			SQLiteDatabase chatDb = getChatDataSourceDB(context).getWritableDatabase();

            // The statement is built by DbQueries.insertOrReplace_ReceiptTable from the stanza id,
            // receipt id, bare target and type, and is run as raw SQL on the chat database.
            chatDb.execSQL(DbQueries.insertOrReplace_ReceiptTable(message.getStanzaId(),
                    receipt_id, to, type));

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Removes the Receipt rows whose messageId matches, using a bound argument; an id with no row
	 * deletes nothing and raises no error.
	 */
	public void deleteReceipt(String messageId) {
		System.out.println("Receipt : delete msgid= " + messageId);

		try {
			SQLiteDatabase chatDb = getChatDataSourceDB(context).getWritableDatabase();
			chatDb.delete("Receipt", "messageId=?", new String[]{messageId});

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Empties the whole Receipt table; the count of removed rows is only printed, not returned.
	 */
	public void deleteAllReceipt() {
		try {
			SQLiteDatabase chatDb = getChatDataSourceDB(context).getWritableDatabase();
			int count = chatDb.delete("Receipt", null, null);
			System.out.println("Receipt : all deleted Count = " + count);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Empties geo_info_table, removing every fence that insertGeoFence stored. The log line reuses
	 * the receipt wording.
	 */
	public void deleteAllGeoData() {
		try {
			SQLiteDatabase chatDb = getChatDataSourceDB(context).getWritableDatabase();
			int count = chatDb.delete("geo_info_table", null, null);
			System.out.println("Receipt : all deleted Count = " + count);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Reads pending receipts from the database of the account named by accountname rather than
	 * from the chat database. UtilFunctions.getAccountID gives a comma-separated value whose
	 * second part names the kind: 'email' selects that email account's local store, and 'sms' with
	 * a non-empty first part selects that account's SMS database.
	 */
	public List<Receipt> getOfflineReceipt(String accountname, String to) {

		System.out.println("Receipt : getOfflineReceipt");
		Cursor res = null;
		List<Receipt> list = new ArrayList<>();
		try {
			SQLiteDatabase archdb = null;
			String userName = UtilFunctions.getAccountID(accountname);
			String[] splitData = userName.split("\\,");
			if (splitData[1].equalsIgnoreCase("email")) {
				Account account = UtilFunctions.getAccountByEmail(splitData[0], null);
				System.out.println("offline account select " + splitData[0]);
				try {
					archdb = UtilFunctions.getDbOfEmailAcc(account.getLocalStore());

				} catch (MessagingException e) {
					PrintUtil.printStackTrace(e);
				}
			} else if (splitData[1].equalsIgnoreCase("sms") && (splitData[0] != null && !splitData[0].equals(""))) {
				try {
					archdb = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(accountname)).getWritableDatabase();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The query takes the account name, the literal "30" and the target. If neither branch
			// opened a database, this call throws, the catch prints it, and the still-empty list
			// is returned.
			res = archdb.rawQuery(DbQueries.getAllDataByJid_ReceiptTable(accountname, "30", to), null);
			// Each row becomes a Receipt of message id, receipt id, target JID and type, added in
			// the order the query returns them.
			while (res != null && res.moveToNext()) {
				String messageId = res.getString(res.getColumnIndex("messageId"));
				String receiptid = res.getString(res.getColumnIndex("receipt_id"));
				String tojid = res.getString(res.getColumnIndex("tojid"));
				String status = res.getString(res.getColumnIndex("type"));
				Receipt receipt = new Receipt(messageId, receiptid, tojid, status);
				list.add(receipt);
			}

			System.out.println("Receipt : getOfflineReceipt count" + list.size());

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (res != null) {
				res.close();
			}
		}

		return list;
	}

	/**
	 * Sets delivery_status to '0' on the chat row with this packet id whatever its current value.
	 * The updateSingleTick, updateReadReceipt and updateDeliveryStatus methods only ever raise the
	 * status.
	 */
	public void markError(String packetId) {

		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("delivery_status", "0");
			String whereClause = "packetID = ? ";
			String[] whereArgs = new String[]{packetId};

			int dbupdate = db.update("chats", values, whereClause, whereArgs);
			if (dbupdate > 0) {
				System.out.println(" rows affected for error message ");
			} else {
				System.out.println(" no rows affected for error message ");
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

	}


	/**
	 * Checks whether a chat message with the given media path exists and is not a safe one
	 *
	 * @param mediaPath
	 * @return
	 */
	public boolean checkIfFilePresentinDb(String mediaPath) {
		// Checks only the first matching row's subject. A subject containing 'safe' answers false
		// and any other subject answers true. No matching row or an error answers false.
		String subject = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();

			String Query = DbQueries.getSubject_ByMediaLocalPath_chatsTable(mediaPath);

			cursor = db.rawQuery(Query, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				subject = cursor.getString(0);
				if (subject.contains("safe")) {
					return false;
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Answers true when any chat row refers to this media path, whatever its subject. It uses the
	 * same DbQueries lookup as checkIfFilePresentinDb but doesn't read the row.
	 */
	public boolean checkIfPriavteFilePresentinDb(String mediaPath) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();

			String Query = DbQueries.getSubject_ByMediaLocalPath_chatsTable(mediaPath);

			cursor = db.rawQuery(Query, null);
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Points every chats row whose mediaLocalPath equals oldPath to newPath. Returns true only
	 * when at least one row changed, so a path that isn't stored gives false.
	 */
	public boolean updateMediaPathEncryption(String oldPath, String newPath) {
		try {

			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();

			String whereClause = "mediaLocalPath = ?";
			String[] whereArgs = new String[]{oldPath};
			ContentValues values = new ContentValues();
			values.put("mediaLocalPath", newPath);
			int dbupdate = db.update("chats", values, whereClause, whereArgs);

			if (dbupdate > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns a packet's thumbnail through one query over chats and chatThumb. The stored
	 * thumbData is decrypted when the row carries a yek value. No row or any error returns null.
	 */
	public String getThumbnail(String packet_id) {

		String yek = null;
		String prefix = null;
		String thumbnail = null;
		Cursor cursor = null;
		String sender = null;
		String reciever = null;
		String grp_sender = null;
		int is_encrypted = 0;
		String thumnail_ByPacketId_chats_chatThumbTables = DbQueries.getThumnail_ByPacketId_chats_chatThumbTables(packet_id);
		try {

			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();

			cursor = db.rawQuery(thumnail_ByPacketId_chats_chatThumbTables, null);
			if (cursor != null && cursor.moveToNext()) {
				yek = cursor.getString(cursor.getColumnIndex("yek"));
				grp_sender = cursor.getString(cursor.getColumnIndex("grp_sender"));
				sender = cursor.getString(cursor.getColumnIndex("sender"));
				reciever = cursor.getString(cursor.getColumnIndex("reciever"));
				is_encrypted = cursor.getInt(cursor.getColumnIndex("is_encrypted"));
				// Without grp_sender, the key comes from the single-argument RSA call. In a group,
				// the partner passed is the receiver unless that receiver is this user's own local
				// part; in that case the sender is passed instead, together with is_encrypted.
				if (yek != null) {
					if (StringUtils.isNullOrEmpty(grp_sender)) {
						prefix = CryptoHelper.decryptWithRSA(Base64.decode(yek));
					} else {
						if (!StringUtils.isNullOrEmpty(reciever) && !reciever.equals(UtilFunctions.getSelfXMPPID().split("@")[0])) {
							prefix = CryptoHelper.decryptWithRSA(Base64.decode(yek), reciever, true, is_encrypted);
						} else {
							prefix = CryptoHelper.decryptWithRSA(Base64.decode(yek), sender, true, is_encrypted);
						}
					}
					// If decryption yields null, the stored thumbData is returned as it is, so
					// thumbnails written without encryption still come back.
					thumbnail = CryptoHelper.decryptString(cursor.getString(cursor.getColumnIndex("thumbData")), prefix);
					if (thumbnail == null) {
						thumbnail = cursor.getString(cursor.getColumnIndex("thumbData"));
					}

				} else {
					thumbnail = cursor.getString(cursor.getColumnIndex("thumbData"));
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return thumbnail;
	}

	/**
	 * Writes thumbData unchanged into chatThumb on the caller's open database. The id ties the row
	 * to its chat or broadcast row, and updateThumbnailPacketId later matches on that id.
	 */
	public void insertThumbnail(long id, String packetId, String sender, String reciever, String thumbData,
	                            SQLiteDatabase thumbDb) {
		try {
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("packet_id", packetId);
			values.put("sender_Jid", sender);
			values.put("receiver_Jid", reciever);
			values.put("thumbData", thumbData);
			thumbDb.insert("chatThumb", null, values);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Writes the same row as the other overload, but thumbData is first encrypted with cryptKey
	 * through CryptoHelper.encryptStringWithBase64. getThumbnail later has to recover that key
	 * from yek to read the thumbnail back.
	 */
	public void insertThumbnail(long id, String packetId, String sender, String reciever, String thumbData,
	                            SQLiteDatabase thumbDb, String cryptKey) {
		try {
			String encThumb = CryptoHelper.encryptStringWithBase64(thumbData, cryptKey);
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("packet_id", packetId);
			values.put("sender_Jid", sender);
			values.put("receiver_Jid", reciever);
			values.put("thumbData", encThumb);
			thumbDb.insert("chatThumb", null, values);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Sets packet_id on the chatThumb row with this local id once the final packet id is known;
	 * updateServerPath calls it after an upload. The write goes through the handle returned by
	 * getReadableDatabase.
	 */
	public void updateThumbnailPacketId(String id, String packetId) {

		try {

			SQLiteDatabase thumbDb = getChatDataSourceDB(context).getReadableDatabase();

			ContentValues cv = new ContentValues();
			cv.put("packet_id", packetId);

			thumbDb.update("chatThumb", cv, "id=?", new String[]{id});


		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

	}

	/**
	 * A forServer value of 0 matches chatThumb rows by id, and any other value matches them by
	 * packet_id; e.g. updateThumbnail("abc", data, 1) rewrites the rows whose packet_id is 'abc'.
	 * Returns the number of rows changed, or 0 on error.
	 */
	public int updateThumbnail(String given, String thumbData, int forServer) {
		int row = 0;
		try {

			SQLiteDatabase thumbDb = getChatDataSourceDB(context).getReadableDatabase();

			String where = forServer == 0 ? "id=?" : "packet_id=?";

			ContentValues cv = new ContentValues();
			cv.put("thumbData", thumbData);

			row = thumbDb.update("chatThumb", cv, where, new String[]{given});
			System.out.println("update count = " + row);

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return row;

	}

	/**
	 * Shortcut that matches by local row id, converting the int to the string the where clause
	 * binds.
	 */
	public int updateThumbnail(int id, String thumbData) {

		return updateThumbnail(String.valueOf(id), thumbData, 0);
	}

	/**
	 * Writes flag on the chat row for packetId directly, without reading the current value first.
	 */
	public void updateState(String packetId, int flag) {

		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();

			String whereClause = "packetID=?";

			String[] whereArgs = new String[]{packetId};

			ContentValues values = new ContentValues();
			values.put("flag", flag);

			db.update("chats", values, whereClause, whereArgs);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}


	/**
	 * Sets mediaLocalPath, and also message when it isn't null, on the chat row for packetId. When
	 * insertInChat is false, the values are built but nothing is written.
	 */
	public void updateMediaPathWithPacketId(String packetId, String mediaPath, boolean insertInChat, String message) {
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("mediaLocalPath", mediaPath);
			if (message != null) {
				values.put("message", message);
			}
			if (insertInChat) {
				db.update("chats", values, "packetID=?", new String[]{packetId});
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * After an upload, the local chat row found by id gets its final packet id and its message,
	 * encrypted with crptKey when one is given. The recent row and the thumbnail row are then
	 * moved to the same packet id.
	 */
	public void updateServerPath(int id, String packetId, String message, String crptKey) {
		SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
		String WHERE = "id =?";
		// Encryption runs before the try block, so an exception from CryptoHelper here reaches the
		// caller instead of being printed.
		if (crptKey != null) {
			message = CryptoHelper.encryptStringWithBase64(message, crptKey);
		}
		try {
			ContentValues values = new ContentValues();
			values.put("packetID", packetId);
			values.put("message", message);
			db.update("chats", values, WHERE, new String[]{String.valueOf(id)});
			ContentValues recentValues = new ContentValues();
			recentValues.put("chatId", packetId);
			recentValues.put("message", message);
			// The recent update matches chatId against the new packetId and stores the same
			// message text, already encrypted, as the chat row.
			db.update("recent", recentValues, "chatId =?",
					new String[]{packetId});
			// The thumbnail row is found by the chat row's local id, as insertThumbnail stored it,
			// and receives the new packet id.
			this.updateThumbnailPacketId(String.valueOf(id), packetId);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Follows the same steps as the other overload, and also stores videoDuration in the file_size
	 * column of the chat row.
	 */
	public void updateServerPath(int id, String packetId, String message, String videoDuration, String crptKey) {
		SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
		String WHERE = "id =?";
		if (crptKey != null) {
			message = CryptoHelper.encryptStringWithBase64(message, crptKey);
		}
		try {
			ContentValues values = new ContentValues();
			values.put("packetID", packetId);
			values.put("message", message);
			values.put("file_size", videoDuration);
			db.update("chats", values, WHERE, new String[]{String.valueOf(id)});
			ContentValues recentValues = new ContentValues();
			recentValues.put("chatId", packetId);
			recentValues.put("message", message);
			db.update("recent", recentValues, "chatId =?", new String[]{packetId});
			this.updateThumbnailPacketId(String.valueOf(id), packetId);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	//update the media path of the chat with the given time
	public void updateMediaPath(String time, String mediaPath, boolean insertInChat) {
		// Chat rows are matched on their time value, so every row with exactly that time gets the
		// path. Nothing is written when insertInChat is false, although the database handle is
		// still fetched.
		SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
		if (insertInChat) {
			try {
				String WHERE = "time =?";
				ContentValues values = new ContentValues();
				values.put("mediaLocalPath", mediaPath);
				db.update("chats", values, WHERE, new String[]{time});

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Sets mediaLocalPath on the chat rows with this packet id, whatever path they held before.
	 */
	public void updateMediaPath(String packetId, String mediaPath) {
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			String WHERE = "packetID =?";
			ContentValues values = new ContentValues();
			values.put("mediaLocalPath", mediaPath);
			db.update("chats", values, WHERE, new String[]{packetId});

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public void updateChatMessage() {
		// Resets every row of recent at once, since there is no where clause: message and time
		// become empty, subject becomes 'text' and delivery_status becomes '1'.
		SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("message", "");
			values.put("time", "");
			values.put("subject", "text");
			values.put("delivery_status", "1");
			db.update("recent", values, null, null);

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

	}

	/**
	 * Returns the contact name of the sender, or Anonymous if there is none
	 */
	public String getName(String sender) {

		// Looks the number up in the SMS database of the own XMPP id, passing only the part before
		// '@'. The first column of the first row is the name. No row, or any error such as a null
		// sender, yields 'Anonymous'.
		String user = "Anonymous";
		try {

			SQLiteDatabase mSplitDb = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID())).getReadableDatabase();

			Cursor cursor = mSplitDb.rawQuery(DbQueries.getContactName(sender.split("@")[0]), null);

			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				user = cursor.getString(0);
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
			return "Anonymous";
		}
		return user;
	}

	/**
	 * Returns a two-element array of the recent row's media path and a flag string. Example: a
	 * matching row with a path gives {path, "true"}, and no row or a null path gives {null,
	 * "false"}.
	 */
	public String[] getfollowUsername(String mypacketid) {

		String followFlag = "false";
		String mediaPath = null;
		Cursor cursor = null;
		String query = DbQueries.getMediaLocalPath_ByPacketIdAndcolumn1_recentTable(mypacketid);

		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
            cursor = db.rawQuery(query, null);
            
			if (cursor != null && cursor.moveToFirst()){

				mediaPath = cursor.getString(cursor.getColumnIndex("mediaLocalPath"));
				followFlag = mediaPath != null ? "true" : "false";
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new String[]{mediaPath, followFlag};
	}
	
	/**
	 * Rebuilds a conversation's recent entry after a message is removed. It keeps the recent row's
	 * flags, counters, avatar and block status, takes the remaining chat message from DbQueries,
	 * and writes it back. When no message is left, it deletes the recent entry instead.
	 */
	public void deleteAndReplaceMsgsFromRecent(String packetID) {
	    
	    
	    SQLiteDatabase db = null;

        String owner;
        int unread_count = 0;
        int flag = 0;
        int column1 = 0;
        String mediaPath = null;
        Cursor cursor = null;
        Cursor cUnreadCount = null;
        String avatar = null;
        int block_status = 0;
        String column3 = null;
        String query = null;
        String query1 = null;
        db = getChatDataSourceDB(context).getWritableDatabase();
        owner = UtilFunctions.getSelfXMPPID();

        try {

            query = DbQueries.getAllData_ByPartnerJidAndUnreadCount_recentTable(packetID);

            cUnreadCount = db.rawQuery(query, null); 

            // Nothing happens when no recent row matches the packet id. The saved columns are
            // carried into the replacement row so the unread count, block status and avatar are
            // kept.
            if (cUnreadCount != null && cUnreadCount.getCount() > 0) {
                cUnreadCount.moveToFirst();

                flag = cUnreadCount.getInt(cUnreadCount.getColumnIndex("flag"));
                unread_count = cUnreadCount.getInt(cUnreadCount.getColumnIndex("unread_count"));
                mediaPath = cUnreadCount.getString(cUnreadCount.getColumnIndex("mediaLocalPath"));

                avatar = cUnreadCount.getString(cUnreadCount.getColumnIndex("avatar"));

                column1 = cUnreadCount.getInt(cUnreadCount.getColumnIndex("column1"));
                block_status = cUnreadCount.getInt(cUnreadCount.getColumnIndex(Chat_Db_Helper.BLOCK_STATUS));
                column3 = cUnreadCount.getString(cUnreadCount.getColumnIndex("column3"));

                query1 = DbQueries.getAllData_BySenderAndReceiverAndSubjectIN_chatsTable(packetID, owner);

                cursor = db.rawQuery(query1, null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Only the first row of the chat query becomes the new preview message.
                    ChatMessages otherperson = retrieveCursorToMessage(cursor);

                    // The query variant is chosen by whether that message carries a crypt key, so
                    // an encrypted preview keeps its key in the recent row.
                    query1 = otherperson.getCryptKey() == null ? DbQueries.insertOrReplace_recentTable(flag, packetID,
                            unread_count, otherperson, column1, avatar, mediaPath, block_status, column3)
                            : DbQueries.insertOrReplaceWithCryptKey_recentTable(flag, packetID, unread_count,
                            otherperson, column1, avatar, mediaPath,
                            block_status, column3);

                    db.execSQL(query1);

                    //update the recent opened
                    RecentChat chat = new RecentChat();
                    chat.setPacketID(packetID);
                    chat.setMessage(otherperson.getMessage());
                    chat.setDatetime(otherperson.getDateTime());
                    chat.setUnreadCounter(String.valueOf(unread_count));
                    chat.setPublicstatus(otherperson.getPublicStatus());
                    chat.setSubject(otherperson.getSubject());

                    // UpdateManager receives the same packet id, message, time, unread count,
                    // status and subject, so an open recent list shows the new preview without
                    // reloading.
                    UpdateManager.getInstance().updateRecentChat(chat);

                } else {
                    // No message is left, so the recent row is deleted and the in-memory recent
                    // list is told to drop the entry and clear itself.
                    query1 = DbQueries.delete_ByPacketId_recentTable(packetID);
                    db.execSQL(query1);
                    UpdateManager.getInstance().deleteFromRecent(packetID);
                    UpdateManager.getInstance().clearRecentChatList();

                }
                
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cUnreadCount != null) {
                cUnreadCount.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }
	
	public String checkUserType(String username) {

		// Returns a type string for a contact or group, defaulting to '0'. Contacts are looked up
		// in the DatabaseHandler database, where the last row wins and the second column is used
		// when the first is null.
		String userType = "0";
		Cursor cursor = null;
		Cursor grp_mode = null;
		try {
			cursor = new DatabaseHandler().getDatabaseHandlerDB().getReadableDatabase().rawQuery(DbQueries.checkUserType_ngageconTable(username), null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					userType = "0";
					while (!cursor.isAfterLast()) {
						userType = cursor.getString(0);
						if (userType == null) {
							userType = cursor.getString(1);
						}
						cursor.moveToNext();
					}
				}
			} else {
				// check for group..
				SQLiteDatabase chatdb = UtilFunctions.getInstance().getGroupDbHelper(context);
				// For a group, the part of username before '@' is the group name. Its room id
				// leads to the flag column of the group list, and that flag becomes the type.
				String groupName = username.split("@")[0];
				Cursor cursor_grp = chatdb.rawQuery(DbQueries.getroomId_bygroupName_grouplist_table(groupName), null);
				if (cursor_grp != null && cursor_grp.getCount() > 0) {
					cursor_grp.moveToFirst();
					grp_mode = chatdb.rawQuery(DbQueries.getFlag_ByRoomId_grouplistTable(cursor_grp.getString(0)), null);
					if (grp_mode != null && grp_mode.getCount() > 0) {
						grp_mode.moveToFirst();
						userType = grp_mode.getString(grp_mode.getColumnIndex("flag"));
					}
				}
			}

			// A null or the literal text 'null' in the table is turned into '0', so callers always
			// get a non-null string.
			if (userType == null || userType.equalsIgnoreCase("null")) {
				userType = "0";
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		} finally {
			if (grp_mode != null)
				grp_mode.close();
			if (cursor != null) {
				cursor.close();
			}
		}
		return userType;
	}

	//stores the schedule time in the sender name column
	public void updateScheduleTime(String packetId, String time) {
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			// getScheduleData and getAllScheduleData read this column back and fall back to the
			// row's own time when it is null.
			values.put(Chat_Db_Helper.COLUMN_SENDERNAME, time);
			String WHERE = "packetID =?";
			db.update("chats", values, WHERE, new String[]{packetId});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Answers true when a chat row matches both packetId and time through
	 * DbQueries.getId_ByPacketId_chatsTable. The database is chosen from the context parameter,
	 * not the field. An error answers false.
	 */
	public boolean isDuplicatePacket(String packetId, Context context, String time) {

		boolean out = false;
		Cursor cursor = null;

		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();
            
            String query = DbQueries.getId_ByPacketId_chatsTable(packetId, time);
            cursor = db.rawQuery(query, null);

			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return out;
	}

	/**
	 * Variant for callers that already hold a database, e.g. while storing a batch of messages. A
	 * null db answers false without querying, and the cursor is closed quietly.
	 */
	public boolean isDuplicatePacket(String packetid, SQLiteDatabase db, String time) {
		boolean out = false;
		Cursor cursor = null;

		try {
			if (db != null) {
                String query = DbQueries.getId_ByPacketId_chatsTable(packetid, time);
                cursor = db.rawQuery(query, null);

				if (cursor != null && (cursor.getCount()) > 0) {
					out = true;
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return out;
	}

	/**
	 * Moves a chat from status 0 to 1 and marks its Delivar rows. It reads the current status
	 * first, so a message already at 1 or higher is left alone.
	 */
	public void updateSingleTick(String packetid) {

		Cursor cursor = null;

		try {

			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();

			int stepFrom = 0;
			
			int stepTo = 1;

            String query = DbQueries.getDeliveryStatus_ByPacketId_chatsTable(packetid);
            cursor = db.rawQuery(query, null);
			
			// A missing row leaves stepFrom at 0, so both updates still run but match no chat row.
			// A non-numeric stored status throws and skips both updates.
			if (cursor != null && cursor.moveToNext()) {
				stepFrom = Integer.parseInt(cursor.getString(0));
			}
			
			ContentValues values = new ContentValues();
			values.put("delivery_status", "" + stepTo);

			if (stepFrom < stepTo) {
                // The where clause also requires delivery_status '0', a second guard so only
                // messages still at 0 move up to 1.
                db.update("chats", values, "packetID = ?  and delivery_status = '0'",
                        new String[]{packetid});
			}

			ContentValues value = new ContentValues();
			value.put("Status", "1");

			// The Delivar rows for this packet get Status '1' under the same condition as the chat
			// row.
			if (stepFrom < stepTo) {
				db.update("Delivar", value, "packetId = ? ",
						new String[]{packetid});
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Maps one chat row to ChatMessages. The message is decrypted with cryptKey when one is given,
	 * and otherwise with the app's security helper. The thumbnail is attached only when it isn't
	 * null.
	 */
	private ChatMessages cursorToMessage_v2(Cursor cursor, String cryptKey, String thumbNail) {
		ChatMessages otherperson = new ChatMessages();
		otherperson.setCryptKey(cryptKey);
		otherperson.setId(cursor.getInt(cursor.getColumnIndex("id")));
		otherperson.setSender(cursor.getString(cursor.getColumnIndex("sender")));
		otherperson.setReciever(cursor.getString(cursor.getColumnIndex("reciever")));
		otherperson.setTime(cursor.getString(cursor.getColumnIndex("time")));
		String msg = cryptKey == null ? UtilFunctions.getInstance().getSecurityAndoid().decrypt(cursor.getString(cursor.getColumnIndex("message"))) :
				CryptoHelper.decryptString(cursor.getString(cursor.getColumnIndex("message")), cryptKey);
		otherperson.setMessage(msg);
		otherperson.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
		otherperson.setPacketID(cursor.getString(cursor.getColumnIndex("packetID")));
		otherperson.setPublicStatus(cursor.getString(cursor.getColumnIndex("public_status")));
		otherperson.setMediaPath(cursor.getString(cursor.getColumnIndex("mediaLocalPath")));
		otherperson.setReadStatus(cursor.getString(cursor.getColumnIndex("read_status")));
		otherperson.setChatSequence(cursor.getString(cursor.getColumnIndex("sequence_id")));
		otherperson.setBlinkinterval(cursor.getString(cursor.getColumnIndex("blink_interval")));
		otherperson.setGrpSender(cursor.getString(cursor.getColumnIndex("grp_sender")));
		otherperson.setScheduleStatus(cursor.getString(cursor.getColumnIndex("schedule_status")));
		if (thumbNail != null) {
			otherperson.setThumbnail(thumbNail);
		}
		// Long.valueOf throws on a null or non-numeric time, so the row's time column must hold a
		// number of milliseconds.
		otherperson.setchatTime(Long.valueOf(otherperson.getTime()));
		return otherperson;
	}

	/**
	 * Overload without a thumbnail; it delegates with thumbNail set to null, so no chatThumb row
	 * is written.
	 */
	public ChatMessages createMessageBroadcast(long newtime, String groupName, String xmppIds, String subject, String message, String brodPacketId, String deliverystatus, String mediapath, String pvtNo) {
		return createMessageBroadcast(newtime, groupName, xmppIds, subject, message, brodPacketId, deliverystatus, mediapath, pvtNo, null);
	}


	/**
	 * Inserts a broadcast row with the message encrypted by the security helper, then reads it
	 * back by the new id into a ChatMessages. It stores the thumbnail against that id when one is
	 * given, and adds a message_info_table row with notification_status 0 for the broadcast packet
	 * id.
	 */
	public ChatMessages createMessageBroadcast(long newtime, String groupName, String xmppIds, String subject, String message, String brodPacketId,
	                                           String deliverystatus, String mediapath, String pvtNo, String thumbNail) {
		ChatMessages otherperson = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(Chat_Db_Helper.TIMEBROADCAST, String.valueOf(newtime));
			values.put(Chat_Db_Helper.GROUPNAMEBROADCAST, groupName);
			values.put(Chat_Db_Helper.XMPPIDSBROADCAST, xmppIds);
			values.put(Chat_Db_Helper.SUBJECTBROADCAST, subject);
			values.put(Chat_Db_Helper.MESSAGE, UtilFunctions.getInstance().getSecurityAndoid().encrypt(message));
			values.put(Chat_Db_Helper.BROADCAST_PACKET_ID, brodPacketId);
			values.put("delivery_status", deliverystatus);
			values.put("mediaLocalPath", mediapath);
			values.put(Chat_Db_Helper.BROADCAST_PVT_NO, pvtNo);

			Log.e("values", ":" + values);
			String[] columns = {"id", Chat_Db_Helper.TIMEBROADCAST, Chat_Db_Helper.GROUPNAMEBROADCAST,
					Chat_Db_Helper.XMPPIDSBROADCAST, Chat_Db_Helper.SUBJECTBROADCAST, Chat_Db_Helper.MESSAGE, Chat_Db_Helper.BROADCAST_PACKET_ID, "delivery_status",
					"mediaLocalPath", Chat_Db_Helper.BROADCAST_PVT_NO};
			// insert returns the new row id, which the follow-up query uses to read back exactly
			// this row with the listed columns.
			long insertId = db.insert("broadcastchattable", null, values);

			cursor = db.query("broadcastchattable",
					columns, "id = " + insertId, null,
					null, null, null);

			cursor.moveToFirst();
			// fromBroadcast closes the cursor after reading its current row, so nothing else reads
			// it afterwards.
			otherperson = fromBroadcast(cursor);

			// The thumbnail row records the own XMPP id as sender and '#b' as receiver, keyed by
			// the broadcast row's id.
			if (thumbNail != null) {
				String to = UtilFunctions.getSelfXMPPID();
				insertThumbnail(insertId, brodPacketId, to, "#b",
						thumbNail, db);
			}

			values = new ContentValues();
			values.put("notification_status", 0);
			values.put("packet_id", brodPacketId);
			db.insert("message_info_table", null, values);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return otherperson;

	}


	/**
	 * Reads the current row of a broadcastchattable cursor, taking the id from column 0. It closes
	 * the cursor before returning, so the caller can't move it further. The message is returned as
	 * stored, still encrypted.
	 */
	public ChatMessages fromBroadcast(Cursor cursor) {

		ChatMessages message = new ChatMessages();
		message.setId(cursor.getInt(0));
		message.setSubject(cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.SUBJECTBROADCAST)));
		message.setGrpSender(cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.GROUPNAMEBROADCAST)));
		message.setTime(cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.TIMEBROADCAST)));
		message.setMessage(cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.MESSAGE)));
		message.setPacketID(cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.BROADCAST_PACKET_ID)));
		message.setDeliveryStatus(cursor.getString(cursor.getColumnIndex("delivery_status")));
		message.setMediaPath(cursor.getString(cursor.getColumnIndex("mediaLocalPath")));
		message.setPvtNo(cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.BROADCAST_PVT_NO)));
		if (cursor != null) {
			cursor.close();
		}
		return message;
	}


	/**
	 * Deletes every broadcast row for this group name, clearing that broadcast conversation in one
	 * statement.
	 */
	public void clearconversation(String xmppidgroup) {
		SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
		try {

			String whereClause = Chat_Db_Helper.GROUPNAMEBROADCAST + " =?";
			String[] whereArgs = new String[]{xmppidgroup};
			db.delete("broadcastchattable", whereClause, whereArgs);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}


	/**
	 * Sets delivery_status '1' on every broadcast row carrying this packet id.
	 */
	public void updateBroadcastStatus(String packetId) {

		try {

			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();

			String whereClause = Chat_Db_Helper.BROADCAST_PACKET_ID + " =?";
			ContentValues values = new ContentValues();
			values.put("delivery_status", "1");
			db.update("broadcastchattable", values, whereClause, new String[]{packetId});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * inserts a translated message with language and language code, unless it is already stored
	 *
	 * @param language
	 * @param lang_code
	 * @param msgId
	 * @param translated_text
	 */
	public void inserttrnslated_lang(String language, String lang_code, String msgId, String translated_text) {
		Cursor cursor = null;
		try {

			SQLiteDatabase db = null;
		
			db = getChatDataSourceDB(context).getWritableDatabase();

			cursor = db.rawQuery(DbQueries.getAllData_BychatIdAndLanguage_translation_table(msgId, language), null);

			// One row per chat id and language: the insert is skipped when the lookup already
			// finds a row, so repeated translations of the same message keep the first stored
			// text.
			if (cursor.getCount() == 0) {
				ContentValues values = new ContentValues();
				values.put("chatId", msgId);
				values.put(Chat_Db_Helper.LANG_CODE, lang_code);
				values.put(Chat_Db_Helper.TRANSLATED_TEXT, translated_text);
				values.put(Chat_Db_Helper.LANGUAGE, language);
				db.insert("translation_table", null, values);

			}

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * This method saves a language as a translation language
	 * text - full language name(full form example : English)
	 * lang_code - language code(short form example : en)
	 */
	public void insertlanguage(String text, String lang_code) {

		// Rows added here are flagged as translation languages (1) and not app languages (0).
		// insertOrUpdateTranslationTable deletes only app-language rows, so these rows stay when
		// the app-language list is replaced.
		try {

			SQLiteDatabase db = null;

			db = getChatDataSourceDB(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(Chat_Db_Helper.LANGUAGE, text);
			values.put(Chat_Db_Helper.LANG_CODE, lang_code);
			values.put(Chat_Db_Helper.COL_IS_TRANSALTION, 1);
			values.put(Chat_Db_Helper.COL_IS_APPLANG, 0);
			db.insert("language_table", null, values);

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}
	}

	/**
	 * check if the translated text is already present in the database , if yes then returns translated message
	 *
	 * @param chat_id
	 * @param language
	 * @return
	 */
	public String chk_for_lang_translation(String chat_id, String language) {
		Cursor cursor = null;
		String translated_text = "";
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();
			cursor = db.rawQuery(DbQueries.getAllData_BychatIdAndLanguage_translation_table(chat_id, language),null);

			// When several rows match, the loop keeps the last one's text. No match returns the
			// empty string it started with.
			if (cursor.getCount() > 0) {

				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					while (!cursor.isAfterLast()) {
						translated_text = cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.TRANSLATED_TEXT));
						cursor.moveToNext();
					}
				}

			}

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return translated_text;
	}

	/**
	 * add a subcategory
	 *
	 * @param name
	 * @param thumbnail
	 * @param category
	 * @param subCatId
	 * @param description
	 */

	public void addSubcategory(String name, String thumbnail, String category, String subCatId, String description) {
		// insertOrThrow raises on any insert error. The exception is caught here and only printed,
		// so callers can't tell a failed insert from a successful one.
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("subcat_id", subCatId);
			values.put(Chat_Db_Helper.CATEGORY_ID, category);

			values.put("subcat_name", name);
			values.put(Chat_Db_Helper.SUBCATEGORY_ICON, thumbnail);
			values.put(Chat_Db_Helper.DESCRIPTION, description);
			db.insertOrThrow("subcategory", null, values);
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}
	}

	/**
	 * add a subcategory asset image into db with its catId and subcatId
	 *
	 * @param assetsname
	 * @param assetsImageName
	 * @param assetPath
	 * @param paidStatus
	 * @param Price
	 * @param Editable
	 * @param availableStatus
	 * @param Audio
	 * @param CatId
	 * @param SubCatId
	 * @param assetId
	 * @param assetsthumnail
	 * @param Default
	 * @param Maxlen
	 */


	public void insertdownloadedgreetstick(String assetsname, String assetsImageName, String assetPath, String paidStatus,
	                                       String Price, String Editable, String availableStatus, String Audio, int CatId, int SubCatId, String assetId,
	                                       String assetsthumnail, String Default, String Maxlen) {

		// Writes one downloaded asset into subcategoryImages. AUDIOSTATUS always starts at '0',
		// and the numeric category and subcategory ids are stored as strings.
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			String assetName = assetsname;
			String assetImageName = assetsImageName;

			ContentValues values = new ContentValues();
			values.put(Chat_Db_Helper.ASSETNAME, assetName);
			values.put(Chat_Db_Helper.ASSETPATH, assetPath);
			values.put(Chat_Db_Helper.ASSETIMAGEname, assetImageName);
			values.put(Chat_Db_Helper.EDITABLLE, Editable);
			values.put(Chat_Db_Helper.AUDIOSTATUS, "0");
			values.put(Chat_Db_Helper.AUDIO, Audio);
			values.put(Chat_Db_Helper.PAIDSTATUS, paidStatus);
			values.put(Chat_Db_Helper.PRICE, Price);
			values.put(Chat_Db_Helper.CATEGORY_ID, String.valueOf(CatId));
			values.put("subcat_id", String.valueOf(SubCatId));
			values.put(Chat_Db_Helper.AVAILABLESTATUS, availableStatus);
			values.put(Chat_Db_Helper.ASSETID, assetId);
			values.put(Chat_Db_Helper.SUBCATEGORY_THUMBNAIL, assetsthumnail);
			values.put(Chat_Db_Helper.DEFAULTTXT, Default);
			values.put(Chat_Db_Helper.MAXLEN, Maxlen);
			db.insert("subcategoryImages", null, values);
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}

	}

	/**
	 * returns the name of the subcategory, or "0" if none is found
	 *
	 * @param position
	 * @param catId
	 * @return
	 */
	public String getSubcategory(String position, String catId) {
		// Subcategory and category ids are passed as bound arguments. The first row's name is
		// returned when it isn't null; otherwise the result stays '0'.
		Cursor cursor = null;
		String name = "0";
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			String query = "SELECT subcat_name FROM subcategory where subcat_id=? and cat_id=?";
			cursor = db.rawQuery(query, new String[]{position, catId});

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				String subcatName = cursor.getString(0);
				if (subcatName != null && subcatName != "") {
					name = subcatName;
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return name;
	}

	/**
	 * get counter of all contacts and groups, consists of unread counter of both chat and group
	 *
	 * @return
	 */
	public int[] getCounter(boolean isPrivate) {
		// Returns an array of two sums from recent: chat unread first, group unread second.
		// isPrivate selects the private-number variants of both queries.
		Cursor cursor = null;
		Cursor impCursor = null;
		int chatUnCount = 0;
		int grpCount = 0;
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();
            String query = null;
			String impQuery = null;
			if (isPrivate) {
                String privateNumber = String.valueOf(MainApp.getInstance().getPrivateNo());
				query = DbQueries.getUnreadCount_ByPrivateNo_Group_recentTable();
				impQuery = DbQueries.getUnreadCount_ByPrivateNo_chat_recentTable();
			} else {
				query = DbQueries.getUnreadCount_Group_recentTable();
				impQuery = DbQueries.getUnreadCount_chat_recentTable();
			}
            impCursor = db.rawQuery(impQuery, null);

			// Each sum comes from the first column of its query and is raised to 0 when negative;
			// e.g. a query result of -2 is returned as 0. An empty result leaves the count at 0.
			if (impCursor != null && impCursor.moveToFirst()) {
				chatUnCount = impCursor.getInt(0);
				if (chatUnCount < 0) {
					chatUnCount = 0;
				}
						
			}
			cursor = db.rawQuery(query, null);

			if (cursor != null && cursor.moveToFirst()) {
				cursor.moveToFirst();
				grpCount = cursor.getInt(0);
				
				if (grpCount < 0) {
					grpCount = 0;
				}
				
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (impCursor != null) {
				impCursor.close();
			}
		}
		return new int[]{chatUnCount, grpCount};
	}

	/**
	 * unread counter of a single recent entry
	 *
	 * @param packetid
	 * @return
	 */
	public int getUnreadCounter(String packetid) {

		// Returns the first column of the first row, or 0 when the recent entry is missing or the
		// query fails.
		int chatUnCount = 0;
		Cursor cursor = null;

		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();
            String query = DbQueries.getUnreadCount_ByPacketId_recentTable(packetid);
            cursor = db.rawQuery(query, null);
			
			if (cursor.moveToFirst()) {
				chatUnCount = cursor.getInt(0);

			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return chatUnCount;


	}


	/**
	 * marks the chat message as translated
	 *
	 * @param id
	 */
	public void updateStatusForTranslation(String id) {
		// Sets IsTranslated to '1' on the chat row whose packetID equals id.
		try {

			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			String whereClause = "packetID =?";
			ContentValues values = new ContentValues();
			values.put("IsTranslated", "1");
			db.update("chats", values, whereClause, new String[]{id});

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * This method return the value of theme_id stored in database
	 *
	 * @return
	 */

	public String getLastThemeId(String sender, String reciever, boolean isGroup) {
		// For groups, the group JID is whichever of sender and receiver isn't the own name. Both
		// are then cut to their part before '@' for the query, and the group JID is kept to
		// recover group keys.
		SQLiteDatabase messageDb;
		String theme_id = null;
		String groupJid = null;
		Cursor cursor = null;
		try {
			if (isGroup) {
				groupJid = (sender.equalsIgnoreCase(StringUtils.parseName(UtilFunctions.getSelfXMPPID())) ? reciever : sender);
				sender = sender.split("@")[0];
				reciever = reciever.split("@")[0];

			}

			messageDb = getChatDataSourceDB(context).getReadableDatabase();
            String query = DbQueries.getMessageYek_BySenderAndReceiverSubjectIsdeleted_chatsTable(sender, reciever);


			cursor = messageDb.rawQuery(query, null);

			// Walks all matching rows and keeps the theme from the last one. A message is
			// decrypted with the security helper when yek is null, and otherwise with the key
			// RSA-decrypted from yek.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					while (!cursor.isAfterLast()) {
						String message;
						theme_id = cursor.getString(0);
						String key = cursor.getString(cursor.getColumnIndex("yek"));
						if (key == null) {
							message = UtilFunctions.getInstance().getSecurityAndoid().decrypt(theme_id);
						} else {
							String xmppId = CryptoHelper.decryptWithRSA(Base64.decode(key), groupJid, isGroup);
							message = CryptoHelper.decryptString(theme_id, xmppId);
						}

						// A message containing 'zipurl' is parsed as a JSON object whose 'id'
						// field is the theme id; e.g. {"id":"7","zipurl":...} gives '7'. Any other
						// message is taken as the id itself.
						if (message.contains("zipurl")) {
							String zipdata = message;
							JSONObject json = new JSONObject(zipdata);
							message = json.getString("id");

						}
						theme_id = message;
						cursor.moveToNext();
					}
				}
			}

			// When no stored theme is found, the result falls back to the chat theme mapped from
			// the app theme, so a conversation always gets a value.
			if (theme_id == null || theme_id == "") {

				int appTheme = UtilFunctions.getInstance().getChatThemeForAppTheme(context);
				theme_id = String.valueOf(appTheme);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return theme_id;
	}

	/**
	 * to update the schedule status of the chat
	 *
	 * @param packetid
	 */
	public void updateScheduleChat(String packetid) {

		// Sets schedule_status to 0 on the chat row with this packet id, whatever its current
		// value.
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("schedule_status", 0);
			String WHERE = "packetID =?";
			db.update("chats", values, WHERE, new String[]{packetid});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * stores a log entry for the given message id
	 */
	public void insertLog(int id, String msg) {
		// Stores msg under the chat row id. getLogJson reads it back by the same id and keeps the
		// last row when several exist.
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("log", msg);
			long db_value = db.insert("log", null, values);
			System.out.println("database value" + db_value);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public void insertGeoFence(String startDate, String endDate, String mon, String tue, String wed, String thu,
	                           String fri, String sat, String sun, String interval, String fenceId, String geoId,
	                           String device_id, String app_id, String p_ngage_id, String c_ngage_id,
	                           String no_of_fence, String c_username, String bound_id, String fence_boundry, String battery) {
		// Stores one fence schedule as given: weekday flags, dates, interval, ids, boundary and
		// battery. getFenceDetails reads these back by column position, so the selected column
		// order must match that list.
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("start_date", startDate);
			values.put("end_date", endDate);
			values.put("monday", mon);
			values.put("tuesday", tue);
			values.put("wednesday", wed);
			values.put("thursday", thu);
			values.put("friday", fri);
			values.put("saturday", sat);
			values.put("sunday", sun);
			values.put("interval", interval);
			values.put("fence_id", fenceId);
			values.put("geo_id", geoId);
			values.put("bound_id", bound_id);
			values.put("fence_boundry", fence_boundry);
			values.put("app_id", app_id);
			values.put("device_id", device_id);
			values.put("no_of_fences", no_of_fence);
			values.put("p_ngage_id", p_ngage_id);
			values.put("c_ngage_id", c_ngage_id);
			values.put("c_username", c_username);
			values.put("battery", battery);

			db.insert("geo_info_table", null, values);
		} catch (Exception e) {
			// Insert errors are logged under the same tag used elsewhere for geo-fencing, then
			// printed, and the call returns normally.
			PrintUtil.logError("RealGeoFencing", e.getLocalizedMessage());
			PrintUtil.printStackTrace(e);
		}
	}


	public ArrayList<Schedule> getScheduleData(String owner, String sender, boolean isGroup) {
		// Group JIDs are cut to their part before '@' before querying. Each row becomes a Schedule
		// whose time is the value stored by updateScheduleTime, or the row's own time when none
		// was stored.
		if (isGroup) {
			owner = SmackUtil.seperate(owner, "@", 0);
			sender = SmackUtil.seperate(sender, "@", 0);
		}
		ArrayList<Schedule> scheduleList = new ArrayList<>();

		Cursor cursor = null;
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();

			String query = DbQueries.getSendername_subject_time_packetId_BySenderAndReceiver_chatsTable(owner, sender);

			cursor = db.rawQuery(query, null);

			// The cursor is tested for rows before moveToFirst, and each step then moves to the
			// next row until the end.
			if (cursor != null && cursor.getCount() > 0 && !cursor.isAfterLast()) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Schedule schedule = new Schedule();
					String sub = cursor.getString(cursor.getColumnIndex("subject"));
					String time = cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.COLUMN_SENDERNAME));
					if (time == null) {
						time = cursor.getString(cursor.getColumnIndex("time"));
					}
					String packetId = cursor.getString(cursor.getColumnIndex("packetID"));
					schedule.setSubject(sub);
					schedule.setTime(time);
					schedule.setPcktId(packetId);
					scheduleList.add(schedule);
					cursor.moveToNext();
				}
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return scheduleList;
	}

	/**
	 * Builds the same mapping across all conversations through a join with the contacts table, and
	 * adds contact_username as each Schedule's receiver.
	 */
	public ArrayList<Schedule> getAllScheduleData() {
		ArrayList<Schedule> scheduleList = new ArrayList<>();

		Cursor cursor = null;
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();

			String query = DbQueries.getAllScheduleData_ByJoin_chats_ngageconTables();

			cursor = db.rawQuery(query, null);

			if (cursor != null && cursor.getCount() > 0 && !cursor.isAfterLast()) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Schedule schedule = new Schedule();
					String sub = cursor.getString(cursor.getColumnIndex("subject"));
					String time = cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.COLUMN_SENDERNAME));
					if (time == null) {
						time = cursor.getString(cursor.getColumnIndex("time"));
					}
					String receiver = cursor.getString(cursor.getColumnIndex("contact_username"));
					String packetId = cursor.getString(cursor.getColumnIndex("packetID"));
					schedule.setSubject(sub);
					schedule.setReceiver(receiver);
					schedule.setTime(time);
					schedule.setPcktId(packetId);
					scheduleList.add(schedule);
					cursor.moveToNext();
				}
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return scheduleList;
	}

	/**
	 * Sets the download flag on every subcategory row with this subcat id.
	 */
	public void UpdatedownloadFlag(String downloadflag, String subcatId) {
		try {

			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(Chat_Db_Helper.DOWNLOADFLAG, downloadflag);

			db.update("subcategory", cv, "subcat_id =?", new String[]{subcatId});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Removes recent rows by packetID and leaves the chat rows untouched.
	 */
	public void deleteFromRecent(String pid) {

		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			db.delete("recent", "packetID =?", new String[]{(pid)});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Removes broadcast rows by their broadcast packet id.
	 */
	public void deleteBroadcastChat(String brodPacketId) {
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			db.delete("broadcastchattable", Chat_Db_Helper.BROADCAST_PACKET_ID + "=?", new String[]{(brodPacketId)});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Returns true only when a chat row with this packet id exists and was updated.
	 */
	public boolean updateExtractStatus(String packetId, int extract) {
		boolean updated = false;
		try {

			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("extract", extract);

			int rows = db.update("chats", values, "packetID =?", new String[]{packetId});

			if (rows > 0) {
				updated = true;
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		return updated;

	}

	/**
	 * Sets extract on every chat row whose sender equals owner, so all messages from one sender
	 * change together.
	 */
	public boolean updateExtractAllStatus(String owner, int extract) {
		boolean updated = false;
		try {

			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("extract", extract);

			int rows = db.update("chats", values, "sender =?", new String[]{owner});

			if (rows > 0) {
				updated = true;
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		return updated;

	}

	/**
	 * Performs the same upward-only step as updateSingleTick, but on the recent table matched by
	 * chatId. When a row changes, UpdateManager is told so the visible list shows the new status.
	 */
	public void updateSingleTickRecent(String packetid) {
		Cursor cursor = null;
		try {

			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			String impquery = null;
			int stepFrom = 0;
			int stepTo = 1;


            String query = DbQueries.getDeliveryStatus_ByPacketId_recentTable(packetid);
            cursor = db.rawQuery(query, null);

			if (cursor != null && cursor.moveToNext()) {
				stepFrom = Integer.parseInt(cursor.getString(0));
			}


			ContentValues values = new ContentValues();
			values.put("delivery_status", "" + stepTo);

			if (stepFrom < stepTo) {
				impquery = "chatId = ?";
				int row = db.update("recent",
						values, impquery,
						new String[]{packetid});

				if (row > 0) {
					// set delivery status
					UpdateManager.getInstance().updateMessageStatus(packetid);
				}

			}
			

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Builds per-recipient delivery info for a packet from Delivar. The time is formatted as hours
	 * and minutes, and the raw millisecond string is kept as exact time.
	 */
	public List<DeliveryInfo> getallDeliveryMessages(String packetid) {
		Cursor cursor = null;
		List<DeliveryInfo> deliveryList = new ArrayList<>();
		try {

			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();
            String query = DbQueries.getAllData_ByPacketIdOrderByDeliveryStatus_DelivarTable(packetid);

			cursor = db.rawQuery(query, null);

			while (cursor != null && cursor.moveToNext()) {
				String jid = cursor.getString(cursor.getColumnIndex("groupId"));
				String tojid = cursor.getString(cursor.getColumnIndex("tojid"));
				DeliveryInfo messages = new DeliveryInfo();
				messages.setPacketId(cursor.getString(cursor.getColumnIndex("packetId")));
				messages.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
				messages.setGroupId(jid);
				messages.setToJid(tojid);
				messages.setTime(TimeUtil.getHoursMinutes((Long.parseLong(cursor.getString(cursor.getColumnIndex("time")))), context));
				messages.setExacttime(cursor.getString(cursor.getColumnIndex("time")));

				// member names are read from the group database of the own account
				SQLiteDatabase groupDb = UtilFunctions.getInstance().getDatabaseFromXmppId(UtilFunctions.getSelfXMPPID().split("@")[0]).getReadableDatabase();
				// Conference JIDs are cut to the room name before '@'. The last matching room id
				// is then used to look up member names, and the last name read becomes the user
				// name.
				if (jid.contains("@conference")) {
					jid = SmackUtil.seperate(jid, "@", 0);
				}
				String roomId = "";
				Cursor roomCursor = groupDb.rawQuery(DbQueries.getRoomId_ByGroupName_grouplistTable(jid), null);
				if (roomCursor != null) {
					roomCursor.moveToFirst();
					while (!roomCursor.isAfterLast()) {
						roomId = roomCursor.getString(roomCursor.getColumnIndex("roomid"));
						roomCursor.moveToNext();
					}
				}
				Cursor memberCursor = groupDb.rawQuery(DbQueries.getMember_name_ByRoomId_group_nameTable(roomId), null);
				while (memberCursor != null && memberCursor.moveToNext()) {
					messages.setUserName(memberCursor.getString(0));
				}

				deliveryList.add(messages);


			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return deliveryList;
	}

	/**
	 * Deletes the chat row itself, which removes the invitation from the call lists built below.
	 */
	public void deleteUpcomingCall(String packetId) {
		try {
			SQLiteDatabase database = getChatDataSourceDB(context).getWritableDatabase();
			String deleteQuery = "packetID=?";
			database.delete("chats", deleteQuery, new String[]{packetId});

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Lists conference invitations from chats. Each message is decrypted to JSON with session_id,
	 * topic, numbers and optionally date_time. Only entries whose time plus one hour isn't earlier
	 * than three hours ago are kept.
	 */
	public List<UpcomingCallInfo> getUpcomingVideoCallList(Context context) {
		Cursor cursor = null;
		List<UpcomingCallInfo> list = new ArrayList<>();
		long bufferTime = gngBufferTimeForConference();
		String self = UtilFunctions.getSelfXMPPID(context);
		try {
			SQLiteDatabase database = getChatDataSourceDB(this.context).getWritableDatabase();
			cursor = database.rawQuery(DbQueries.getUpcomingVideoCallList_BySubject_chatsTable(), null);
			while (cursor != null && cursor.moveToNext()) {
				UpcomingCallInfo info = new UpcomingCallInfo();

				String packetId = cursor.getString(0);
				String mesage;

				int is_encrypted = cursor.getInt(cursor.getColumnIndex("is_encrypted"));
				String grp_sender = cursor.getString(cursor.getColumnIndex("grp_sender"));
				String cryptkey = cursor.getString(cursor.getColumnIndex("yek"));
				String userNames = "";
				if (cryptkey != null && !cryptkey.equalsIgnoreCase("")) {
					boolean isgroup = grp_sender != null && !grp_sender.equals("");
					String partner;
					// For encrypted rows, the partner is the other side of the message: the
					// receiver when the own id sent it, otherwise the sender. The partner and the
					// group flag select the key passed to decryptWithRSA.
					if (self.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("sender")))) {
						partner = cursor.getString(cursor.getColumnIndex("reciever"));
					} else {
						partner = cursor.getString(cursor.getColumnIndex("sender"));
					}

					String xmppId = CryptoHelper.decryptWithRSA(Base64.decode(cryptkey), partner, isgroup, is_encrypted);
					mesage = CryptoHelper.decryptString(cursor.getString(1), xmppId);
				} else {
					mesage = UtilFunctions.getInstance().getSecurityAndoid().decrypt(cursor.getString(1));
				}
				String sender = cursor.getString(2);
				// A message that isn't valid JSON, or that lacks session_id or topic, throws and
				// ends the loop in the outer catch. The entries collected so far are still
				// returned.
				JSONObject object = new JSONObject(mesage);
				info.setSessionId(object.getString("session_id"));
				info.setCallname(object.getString("topic"));
				info.setType(cursor.getString(3));
				// Rows without date_time are skipped. The UTC date_time is turned into local
				// milliseconds and 3600000 ms is added. Example: a call at 10:00 with the time now
				// 12:30 gives 11:00, which is after the 9:30 buffer, so it is kept; a call at 8:00
				// gives 9:00 and is dropped.
				if (object.has("date_time")) {
					info.setCalldateTime(object.getString("date_time"));
					Long timeStamp = null;
					try {
						String date = TimeUtil.getLocalTimeFromUtc(info.getCalldateTime());
						timeStamp = Long.parseLong(TimeUtil.getTimestamp(date)) + 3600000L;
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					if (timeStamp != null && timeStamp >= bufferTime) {
						info.setTimeStamp(timeStamp);
						info.setPacketId(packetId);
						String numbers = object.getString("numbers");
						String[] arrays = numbers.split(",");
						List<ChatMessages> chatList = new ArrayList<>();
						//participants names
						if (sender.equalsIgnoreCase(UtilFunctions.getSelfXMPPID(context))) {
							String query = DbQueries.getAllDataByPacketId_chatsTable(packetId);

							Cursor participantCursor = database.rawQuery(query, null);
							int count = 0;
							while (participantCursor != null && participantCursor.moveToNext()) {
								info.setParticipantsCount(participantCursor.getCount());
								String delivery_status = participantCursor.getString(participantCursor.getColumnIndex("delivery_status"));
								String sender_grpName = participantCursor.getString(participantCursor.getColumnIndex("sender")).split
										("@")[0];
								String reciever_grpName = participantCursor.getString(participantCursor.getColumnIndex("reciever")).split
										("@")[0];

								String nameGroup = null;
								// Each row's sender or receiver local part is compared with the
								// numbers list to find the display name for that row.
								for (String value : arrays) {
									if (value.equals(sender_grpName)) {
										nameGroup = UtilFunctions.getInstance().getGrpSenderName(context, value);
									} else if (value.equals(reciever_grpName)) {
										nameGroup = UtilFunctions.getInstance().getGrpSenderName(context, value);
									}
								}
								// Names are joined with commas, e.g. 'Ann,Bob'. The display name
								// travels in the mediaPath field of each ChatMessages entry.
								if (count == 0) {
									userNames += nameGroup;
								} else {
									userNames += "," + nameGroup;
								}
								count++;
								ChatMessages messages = new ChatMessages();
								messages.setMediaPath(nameGroup);
								messages.setDeliveryStatus(delivery_status);
								chatList.add(messages);

							}
							if (participantCursor != null) {
								participantCursor.close();
							}
						} else {
							for (String value : arrays) {
								String name = UtilFunctions.getInstance().getGrpSenderName(context, value);
								ChatMessages messages = new ChatMessages();
								messages.setMediaPath(name);
								chatList.add(messages);
							}

						}
						info.setUserNames(userNames);
						info.setUsers(chatList);
						list.add(info);
					}
				}
			}

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;

	}

	/**
	 * Returns the current time minus three hours in milliseconds. The call and event lists drop
	 * entries whose shifted timestamp is earlier than this value.
	 */
	private Long gngBufferTimeForConference() {
		Long bufferTime = null;
		try {
			Long now = System.currentTimeMillis();
			bufferTime = now - TimeUnit.HOURS.toMillis(3);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return bufferTime;
	}

	/**
	 * Returns the log text stored by insertLog for the message's id, taking the last row when
	 * several exist, or an empty string.
	 */
	public String getLogJson(ChatMessages messagesList) {
		new Chat_Db_Helper();
		Cursor cursor = null;
		String jsonLog = "";
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();
			String getLog = DbQueries.getAllData_ById_logTable(messagesList.getId());
			cursor = db.rawQuery(getLog, null);
			while (cursor != null && cursor.moveToNext()) {
				jsonLog = cursor.getString(cursor.getColumnIndex("log"));
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return jsonLog;
	}

	/**
	 * Works like getUpcomingVideoCallList for invitations this account sent. Messages are always
	 * decrypted with the security helper, and backslashes are removed before JSON parsing, so
	 * escaped quotes become plain quotes.
	 */
	public List<UpcomingCallInfo> getOutoingVideoCallList(Context context) {
		Cursor cursor = null;
		List<UpcomingCallInfo> list = new ArrayList<>();
		long bufferTime = gngBufferTimeForConference();
		String xmppId = UtilFunctions.getSelfXMPPID(context);
		try {
			SQLiteDatabase database = getChatDataSourceDB(this.context).getWritableDatabase();
			String query = DbQueries.getOutoingVideoCallList_BySubjectAndXmppId(xmppId);

			cursor = database.rawQuery(query, null);
			while (cursor != null && cursor.moveToNext()) {
				UpcomingCallInfo info = new UpcomingCallInfo();

				String packetId = cursor.getString(0);
				String mesage = UtilFunctions.getInstance().getSecurityAndoid().decrypt(cursor.getString(1));
				mesage = mesage.replaceAll("\\\\", "");
				JSONObject object = new JSONObject(mesage);

				info.setSessionId(object.getString("session_id"));
				info.setCallname(object.getString("topic"));
				info.setType(cursor.getString(cursor.getColumnIndex("subject")));
				if (object.has("date_time")) {
					info.setCalldateTime(object.getString("date_time"));
					Long timeStamp = null;
					try {
						String date = TimeUtil.getLocalTimeFromUtc(info.getCalldateTime());
						timeStamp = Long.parseLong(TimeUtil.getTimestamp(date)) + 3600000L;
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					if (timeStamp != null && timeStamp >= bufferTime) {
						info.setTimeStamp(timeStamp);
						info.setPacketId(packetId);
						String numbers = object.getString("numbers");
						String[] arrays = numbers.split(",");
						List<ChatMessages> chatList = new ArrayList<>();
						//participants names
						String userNames = "";
						// Participants come from the rows of the per-packet query, whose first
						// column is set as the participant count on each step.
						if (xmppId.equalsIgnoreCase(UtilFunctions.getSelfXMPPID(context))) {
							String qr = DbQueries.getAllDataAndCountOfPacketId_ByPacketId_chatsTable(packetId);
							Cursor participantCursor = database.rawQuery(qr, null);
							int count = 0;
							while (participantCursor != null && participantCursor.moveToNext()) {
								info.setParticipantsCount(participantCursor.getInt(0));
								String delivery_status = participantCursor.getString(participantCursor.getColumnIndex("delivery_status"));
								String sender_grpName = participantCursor.getString(participantCursor.getColumnIndex("sender")).split("@")[0];
								String reciever_grpName = participantCursor.getString(participantCursor.getColumnIndex("reciever")).split("@")[0];

								String nameGroup = null;
								for (String value : arrays) {
									if (value.equals(sender_grpName)) {
										nameGroup = UtilFunctions.getInstance().getGrpSenderName(context, value);
									} else if (value.equals(reciever_grpName)) {
										nameGroup = UtilFunctions.getInstance().getGrpSenderName(context, value);
									}
								}
								if (count == 0) {
									userNames += nameGroup;
								} else {
									userNames += "," + nameGroup;
								}
								count++;
								ChatMessages messages = new ChatMessages();
								messages.setMediaPath(nameGroup);
								messages.setDeliveryStatus(delivery_status);
								chatList.add(messages);

							}
							if (participantCursor != null) {
								participantCursor.close();
							}
						} else {
							for (String value : arrays) {
								String name = UtilFunctions.getInstance().getGrpSenderName(context, value);
								ChatMessages messages = new ChatMessages();
								messages.setMediaPath(name);
								chatList.add(messages);
							}

						}
						info.setUserNames(userNames);
						info.setUsers(chatList);
						list.add(info);
					}
				}
			}

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;

	}

	/**
	 * Lists invitations received in groups. The key for encrypted rows is always recovered with
	 * the receiver column as partner, and backslashes are stripped before parsing. Filtering and
	 * participant lists follow getUpcomingVideoCallList, except that no participant count is set.
	 */
	public List<UpcomingCallInfo> getncomingVideoCallList(Context context) {
		Cursor cursor = null;
		List<UpcomingCallInfo> list = new ArrayList<>();
		long bufferTime = gngBufferTimeForConference();
		String xmppId = UtilFunctions.getSelfXMPPID(context);
		try {
			SQLiteDatabase database = getChatDataSourceDB(this.context).getWritableDatabase();
			String query = DbQueries.getncomingVideoCallList_ByXmppId_Group_chatsTable(xmppId);
			cursor = database.rawQuery(query, null);
			while (cursor != null && cursor.moveToNext()) {
				UpcomingCallInfo info = new UpcomingCallInfo();

				String packetId = cursor.getString(0);
				String mesage;

				int is_encrypted = cursor.getInt(cursor.getColumnIndex("is_encrypted"));
				String grp_sender = cursor.getString(cursor.getColumnIndex("grp_sender"));
				String cryptkey = cursor.getString(cursor.getColumnIndex("yek"));
				String userNames = "";
				if (cryptkey != null && !cryptkey.equalsIgnoreCase("")) {
					boolean isGroup = grp_sender != null && !grp_sender.equals("");
					String partner = cursor.getString(cursor.getColumnIndex("reciever"));
					String decryptKey = CryptoHelper.decryptWithRSA(Base64.decode(cryptkey), partner, isGroup, is_encrypted);
					mesage = CryptoHelper.decryptString(cursor.getString(1), decryptKey);
				} else {
					mesage = UtilFunctions.getInstance().getSecurityAndoid().decrypt(cursor.getString(1));
				}
				String sender = cursor.getString(2);
				mesage = mesage.replaceAll("\\\\", "");
				JSONObject object = new JSONObject(mesage);
				info.setSessionId(object.getString("session_id"));
				info.setCallname(object.getString("topic"));
				info.setType(cursor.getString(3));
				if (object.has("date_time")) {
					info.setCalldateTime(object.getString("date_time"));
					Long timeStamp = null;
					try {
						String date = TimeUtil.getLocalTimeFromUtc(info.getCalldateTime());
						timeStamp = Long.parseLong(TimeUtil.getTimestamp(date)) + 3600000L;
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					if (timeStamp != null && timeStamp >= bufferTime) {
						info.setTimeStamp(timeStamp);
						info.setPacketId(packetId);
						String numbers = object.getString("numbers");
						String[] arrays = numbers.split(",");
						List<ChatMessages> chatList = new ArrayList<>();
						//participants names
						if (sender.equalsIgnoreCase(UtilFunctions.getSelfXMPPID(context))) {
							String qr = DbQueries.getAllDataByPacketId_chatsTable(packetId);
							Cursor participantCursor = database.rawQuery(qr, null);
							int count = 0;
							while (participantCursor != null && participantCursor.moveToNext()) {
								String delivery_status = participantCursor.getString(participantCursor.getColumnIndex("delivery_status"));
								String sender_grpName = participantCursor.getString(participantCursor.getColumnIndex("sender")).split("@")[0];
								String reciever_grpName = participantCursor.getString(participantCursor.getColumnIndex("reciever")).split("@")[0];

								String nameGroup = null;
								for (String value : arrays) {
									if (value.equals(sender_grpName)) {
										nameGroup = UtilFunctions.getInstance().getGrpSenderName(context, value);
									} else if (value.equals(reciever_grpName)) {
										nameGroup = UtilFunctions.getInstance().getGrpSenderName(context, value);
									}
								}
								if (count == 0) {
									userNames += nameGroup;
								} else {
									userNames += "," + nameGroup;
								}
								count++;
								ChatMessages messages = new ChatMessages();
								messages.setMediaPath(nameGroup);
								messages.setDeliveryStatus(delivery_status);
								chatList.add(messages);

							}
							if (participantCursor != null) {
								participantCursor.close();
							}
						} else {
							for (String value : arrays) {
								String name = UtilFunctions.getInstance().getGrpSenderName(context, value);
								ChatMessages messages = new ChatMessages();
								messages.setMediaPath(name);
								chatList.add(messages);
							}

						}
						info.setUserNames(userNames);
						info.setUsers(chatList);
						list.add(info);
					}
				}
			}

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;

	}

	/**
	 * Reads the COUNT from the first column; answers true only when at least one subcategory row
	 * matches both the category and the subcat id.
	 */
	public boolean isExist(String category, String subcatId) {
		Cursor cursor = null;
		boolean res = false;
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();
			String query = DbQueries.getCountOfAll_ByCatId_And_SubcatId_subcategoryTable(category, subcatId);
			cursor = db.rawQuery(query, null);
			cursor.getCount();
			if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
				res = true;
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return res;
	}

	/**
	 * update the sticker description of a subcategory
	 *
	 * @param categoryid
	 * @param description
	 */
	public void updateStickerData(String categoryid, String description) {
		// The categoryid argument is matched against subcat_id, not the category column, and only
		// the description changes.
		String subcatId = categoryid;
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(Chat_Db_Helper.DESCRIPTION, description);
			int count = db.update("subcategory", values, "subcat_id = ? ",
					new String[]{subcatId});
			System.out.println("Deliver : update count = " + count);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Looks chat rows up by time and returns the last row's delivery_status, or null when no row
	 * matches.
	 */
	public String getDelivaryStatus(String time) {
		String status = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();
            String query = DbQueries.getDelivery_status_ByTime_chatsTable(time);
            cursor = db.rawQuery(query, null);
			while (cursor != null && cursor.moveToNext()) {
				status = cursor.getString(0);
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return status;
	}

	/**
	 * Replaces the app-language list. All rows flagged as app language are deleted first, then
	 * each entry is inserted unless the count query for its code returns a non-zero count. The
	 * three lists are read at the same index, so the code and code-id lists need at least as many
	 * entries as typedList.
	 */
	public void insertOrUpdateTranslationTable(ArrayList<String> typedList, ArrayList<String> typedList_code, ArrayList<String> typedList_codeId) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			if (typedList != null && typedList.size() > 0 && typedList_code != null && typedList_code.size()>0) {
				db = new Chat_Db_Helper().getChatDb().getWritableDatabase();
				db.delete("language_table", Chat_Db_Helper.COL_IS_APPLANG + "=?", new String[]{"1"});
				for (int i = 0; i < typedList.size(); i++) {
					cursor = db.rawQuery(DbQueries.getCountOfAll_byLanCodeAndcolIsAppLang_language_table(typedList_code.get(i)), null);
					if (cursor != null && cursor.moveToNext()) {
						int count = cursor.getInt(0);
						if (count == 0) {
							ContentValues contentValues = new ContentValues();
							contentValues.put(Chat_Db_Helper.LANGUAGE, typedList.get(i));
							contentValues.put(Chat_Db_Helper.LANG_CODE, typedList_code.get(i));
							contentValues.put(Chat_Db_Helper.LANG_CODE_ID, typedList_codeId.get(i));
							contentValues.put(Chat_Db_Helper.COL_IS_APPLANG, 1);
							db.insert("language_table", null, contentValues);
						}
					}
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Stores an event JSON with its sender and receiver in MYEVENTS, then closes the handle it
	 * opened in the finally block.
	 */
	public void insertJsonData(String json, String id, String receiver) {
		SQLiteDatabase database = null;
		try {
			database = new Chat_Db_Helper().getChatDb().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(Chat_Db_Helper.JSONEVENT, json);
			values.put(Chat_Db_Helper.EVENT_SENDER, id);
			values.put(Chat_Db_Helper.EVENT_RECIEVER, receiver);

			database.insert(Chat_Db_Helper.MYEVENTS, null, values);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * Every method reaches the chat database through this SmsDatabaseHelper instance for
	 * Chat_Db_Helper.DATABASE_NAME. Methods fetch it for each call and don't close it, except
	 * insertJsonData.
	 */
	public SmsDatabaseHelper getChatDataSourceDB(Context context) {
		return SmsDatabaseHelper.getInstance(context, Chat_Db_Helper.DATABASE_NAME);
	}

	/**
	 * Creates the Backup folder under the app's storage directory if it doesn't exist, and opens
	 * or creates chatsExternalBackupDb there on first use. Later calls return the same handle.
	 */
	public SQLiteDatabase getArchiveDatabase() {
		if (archdb == null) {
			File f = new File(FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME + "/Backup");
			if (!f.exists()) {
				f.mkdirs();
			}
			f = new File(FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME + "/Backup/chatsExternalBackupDb");
			archdb = SQLiteDatabase.openOrCreateDatabase(f, null);
		}

		return archdb;
	}

	/**
	 * Records a sharing entry with status '1'. updateShortCodeStatus later sets '2', and the
	 * unsent short-code checks query these entries by status.
	 */
	public void insert_non_ngage_sharing_log(String sharing_type, String topic_name, String shortCode, String platform, String sessionid, String description, String shortCode_isotime, String shortcode_localTime) {
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(Chat_Db_Helper.SHARING_TYPE, sharing_type);
			contentValues.put(Chat_Db_Helper.TOPIC_NAME, topic_name);
			contentValues.put(Chat_Db_Helper.SHORTCODE, shortCode);
			contentValues.put(Chat_Db_Helper.PLATFORM, platform);
			contentValues.put(Chat_Db_Helper.SESSIONID, sessionid);
			contentValues.put(Chat_Db_Helper.SHORTCODE_DESCRIPTION, description);
			contentValues.put(Chat_Db_Helper.SHORTCODE_ISOTIME, shortCode_isotime);
			contentValues.put(Chat_Db_Helper.SHORTCODE_LOCALTIME, shortcode_localTime);
			contentValues.put(Chat_Db_Helper.SHORTCODE_STATUS, "1");
			db.insert(Chat_Db_Helper.NON_NGAGE_LOG, null, contentValues);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Lists logged sharing events for one platform. An event is kept when its ISO time plus
	 * 3600000 ms isn't earlier than the three-hour buffer, the same rule the call lists use.
	 */
	public List<UpcomingCallInfo> getNonNgageEvents(Activity mActivity, final String bothN, final String platform) {
		Cursor cursor = null;
		long bufferTime = gngBufferTimeForConference();
		List<UpcomingCallInfo> list = new ArrayList<>();
		try {
			SQLiteDatabase database = getChatDataSourceDB(context).getReadableDatabase();
			String query = DbQueries.getNonNgageEvents_NonNgageLogTable(platform);
			cursor = database.rawQuery(query, null);
			while (cursor != null && cursor.moveToNext()) {
				UpcomingCallInfo info = new UpcomingCallInfo();
				String topic_name = cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.TOPIC_NAME));
				String sessionId = cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.SESSIONID));
				String isoTime = cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.SHORTCODE_ISOTIME));
				String type = cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.SHARING_TYPE));
				info.setNonNgageEvents(true);
				info.setNonNgageTitle(topic_name);
				info.setSessionId(sessionId);
				info.setType(type);
				info.setCalldateTime(isoTime);
				info.setLink(cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.LINK)));
				Long timeStamp = null;
				try {
					String date = TimeUtil.getLocalTimeFromUtc(isoTime);
					timeStamp = Long.parseLong(TimeUtil.getTimestamp(date)) + 3600000L;
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}
				if (timeStamp != null && timeStamp >= bufferTime) {
					info.setTimeStamp(timeStamp);
					list.add(info);
				}
			}

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;

	}

	/**
	 * Removes every sharing-log entry with this session id.
	 */
	public void deleteNonNgageEvents(String sessionId) {
		try {
			SQLiteDatabase database = getChatDataSourceDB(context).getWritableDatabase();
			String deleteQuery = Chat_Db_Helper.SESSIONID + "=?";
			database.delete(Chat_Db_Helper.NON_NGAGE_LOG, deleteQuery, new String[]{sessionId});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the MYEVENTS row by id. There is no catch here, so a database error reaches the
	 * caller.
	 */
	public void deleteEvents(String id) {
		SQLiteDatabase database = getChatDataSourceDB(context).getWritableDatabase();
		String deleteQuery = "id=?";
		database.delete(Chat_Db_Helper.MYEVENTS, deleteQuery, new String[]{id});
	}

	/**
	 * Raises delivery_status to 3 when the stored value is lower, using a bound query; e.g. 1
	 * becomes 3, and a value of 3 is left unchanged. A missing row leaves stepFrom at 0, so the
	 * update runs but matches nothing.
	 */
	public void updateReadReceipt(String packetid) {
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();

			int stepFrom = 0;
			
			int stepTo = 3;
            String query = "select delivery_status from chats where packetID = ?";
            Cursor cursor = db.rawQuery(query, new String[]{packetid});
			
			if (cursor != null && cursor.moveToNext()) {
				stepFrom = Integer.parseInt(cursor.getString(0));
			}
			
			ContentValues values = new ContentValues();
			values.put("delivery_status", "" + stepTo);


			if (stepFrom < stepTo) {

				db.update("chats", values, "packetID = ?", new String[]{packetid});
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Stores the uploaded media path, encrypted with the security helper, as the message of the
	 * broadcast row with this id.
	 */
	public void updateBroadcastChatTableServerPath(int id, String mediaPath) {
		try {

			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			String WHERE = "id =?" ;
			ContentValues values = new ContentValues();
			mediaPath = UtilFunctions.getInstance().getSecurityAndoid().encrypt(mediaPath);
			values.put(Chat_Db_Helper.MESSAGE, mediaPath);
			db.update("broadcastchattable", values, WHERE, new String[]{String.valueOf(id)});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Collects the rows of DbQueries' unsent theme query as plus messages that keep their stored
	 * packet ids. When yek is set, the RSA-decrypted key is attached as crypt key. The message
	 * text is left as stored.
	 */
	public List<ChatMessages> getUnsentapptheme(Context _context) {
		List<ChatMessages> list = null;
		Cursor cursor = null;
		try {
			list = new ArrayList<>();
			SQLiteDatabase database = getChatDataSourceDB(_context).getReadableDatabase();
            String query = DbQueries.getAllData_DeliveryStatus_And_subject_chatsTable();
            cursor = database.rawQuery(query, null);
			while (cursor != null && cursor.moveToNext()) {

				ChatMessages messages = new ChatMessages();
				String tempSubject = cursor.getString(cursor.getColumnIndex
						("subject"));
				messages.setSubject(tempSubject);
				String tempMsg = cursor.getString(cursor.getColumnIndex("message"));


				messages.setMessage(tempMsg);
				String tempMdiaPath = cursor.getString(cursor.getColumnIndex
						("mediaLocalPath"));
				messages.setMediaPath(tempMdiaPath);
				messages.setId(cursor.getInt(cursor.getColumnIndex("id")));
				String strBlinkInterval = cursor.getString(cursor.getColumnIndex
						("blink_interval"));
				messages.setBlinkinterval(strBlinkInterval);

				String trackStatus = cursor.getString(cursor.getColumnIndex("track"));
				messages.setTrack(trackStatus);

				String yek = cursor.getString(cursor.getColumnIndex("yek"));
				if (yek != null) {
					String nkey = CryptoHelper.decryptWithRSA(Base64.decode(yek));
					messages.setCryptKey(nkey);
				}

				messages.setIsPlusMsg(true);
				String pktId = cursor.getString(cursor.getColumnIndex("packetID"));
				messages.setPacketID(pktId);
				messages.setChatType(Message.Type.chat.toString());
				list.add(messages);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Works like getUnsentapptheme, but media with the CryptoHelper extension is decrypted into a
	 * temporary file for the video, audio and image subjects. Each message also gets a fresh
	 * packet id instead of its stored one.
	 */
	public List<ChatMessages> getPlusUnsentMedia(Context context) {

		List<ChatMessages> list = null;
		Cursor cursor = null;
		try {
			list = new ArrayList<>();
			SQLiteDatabase database = getChatDataSourceDB(context).getReadableDatabase();
			cursor = database.rawQuery(DbQueries.getPlusUnsentMedia_chatsTable(), null);
			while (cursor != null && cursor.moveToNext()) {

				ChatMessages messages = new ChatMessages();
				String tempSubject = cursor.getString(cursor.getColumnIndex
						("subject"));
				messages.setSubject(tempSubject);
				String tempMsg = cursor.getString(cursor.getColumnIndex("message"));

				messages.setMessage(tempMsg);
				String tempMdiaPath = cursor.getString(cursor.getColumnIndex
						("mediaLocalPath"));
				messages.setMediaPath(tempMdiaPath);
				messages.setId(cursor.getInt(cursor.getColumnIndex("id")));
				String strBlinkInterval = cursor.getString(cursor.getColumnIndex
						("blink_interval"));
				messages.setBlinkinterval(strBlinkInterval);

				String trackStatus = cursor.getString(cursor.getColumnIndex("track"));
				messages.setTrack(trackStatus);

				String yek = cursor.getString(cursor.getColumnIndex("yek"));
				if (yek != null) {
					String nkey = CryptoHelper.decryptWithRSA(Base64.decode(yek));
					messages.setCryptKey(nkey);
				}

				// Collage and active-photo subjects, other subjects, files without the extension
				// and null paths all keep the path as stored.
				if (messages.getMediaPath() != null){
					if (CryptoHelper.isSiccuraExtension(messages.getMediaPath())) {
						if (messages.getSubject().equalsIgnoreCase(Subject.PLUSDATAVIDEO)) {
							String decrypted = UtilFunctions.getInstance().DecryptAudioVideoImageInTempFolder(messages.getMediaPath(), "video");
							messages.setMediaPath(decrypted);

						}

						else if (messages.getSubject().equalsIgnoreCase(Subject.PLUSDATAAUDIO)) {

							String decrypted = UtilFunctions.getInstance().DecryptAudioVideoImageInTempFolder(messages.getMediaPath(), "audio");

							messages.setMediaPath(decrypted);

						} else if (messages.getSubject().equalsIgnoreCase(Subject.PLUSDATAIMAGE)) {
							String decrypted = UtilFunctions.getInstance().DecryptAudioVideoImageInTempFolder(messages.getMediaPath(), "image");

							messages.setMediaPath(decrypted);
						}
						else if (messages.getSubject().equalsIgnoreCase("plus_collage")) {
							messages.setMediaPath(messages.getMediaPath());

						}
						else if (messages.getSubject().equalsIgnoreCase("plus_photo_active")) {
							messages.setMediaPath(messages.getMediaPath());

						}

						else {

							messages.setMediaPath(messages.getMediaPath());
						}
					}else{
						messages.setMediaPath(messages.getMediaPath());
					}}else {
					messages.setMediaPath(messages.getMediaPath());
				}
				messages.setIsPlusMsg(true);
				// A new Smack Message is created only to take its generated stanza id as this
				// entry's packet id.
				String pktId = new Message("", Message.Type.chat.toString()).getStanzaId();
				messages.setPacketID(pktId);
				messages.setChatType(Message.Type.chat.toString());
				list.add(messages);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * @return short codes of the unsent conference calls
	 */
	public ArrayList<String> checkUnsentConferenceCalllist() {
		// Returns the first column of each matching sharing-log row in query order; on error it
		// returns whatever was gathered so far.
		ArrayList<String> namelist = null;

		Cursor cursor = null;

		try {
			namelist = new ArrayList<>();
			SQLiteDatabase mSplitDb = getChatDataSourceDB(context).getReadableDatabase();

			cursor = mSplitDb.rawQuery(DbQueries.getShortCode_ByShortCodeStatus_And_sharingType_NonNgageLogTable(), null);

			while (cursor != null && cursor.moveToNext()) {

				String shortcode = cursor.getString(0);
				namelist.add(shortcode);

			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return namelist;
	}

	public ArrayList<GeoFenceModalClass> getFenceDetails() {
		// Loads the geo-fence rows that DbQueries selects for today's date. The date text is
		// parsed as yyyy-MM-dd at UTC midnight and passed as milliseconds.
		fence_value = new ArrayList<>();
		ArrayList<GeoFenceModalClass> arrayList = new ArrayList<>();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// today's date as getCurrentDate() writes it, in UTC
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = null;
		long timeInMillis = 0;
		try {
			//time in millis of current date
			date = simpleDateFormat.parse(GeofenceHelperClasss.getInstance().getCurrentDate());
			timeInMillis = date.getTime();
			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();
			Cursor res = db.rawQuery(DbQueries.getFenceDetails_geo_info_table(timeInMillis), null);
			while (res != null && res.moveToNext()) {

				PrintUtil.logError("RealGeoFencingGeoId", res.getInt(12) + "   11");

				GeoFenceModalClass gfmc = new GeoFenceModalClass();
				// Columns are read by position 0 to 21, in the order insertGeoFence writes them
				// after the id. Any error, including an unparsable date, is swallowed, and the
				// rows read so far are returned.
				gfmc.COL_GEO_INFO_ID = "" + res.getInt(0);
				gfmc.COL_START_DATE = res.getString(1);
				gfmc.COL_END_DATE = res.getString(2);
				gfmc.COL_MONDAY = res.getString(3);
				gfmc.COL_TUESDAY = res.getString(4);
				gfmc.COL_WEDNSEDAY = res.getString(5);
				gfmc.COL_THURSDAY = res.getString(6);
				gfmc.COL_FRIDAY = res.getString(7);
				gfmc.COL_SATURDAY = res.getString(8);
				gfmc.COL_SUNDAY = res.getString(9);
				gfmc.COL_INTERVAL = res.getString(10);
				gfmc.COL_FENCE_ID = res.getString(11);
				gfmc.COL_GEO_ID = res.getString(12);
				gfmc.COL_BOUND_ID = res.getString(13);
				gfmc.FENCE_BOUNDRY = res.getString(14);
				gfmc.COL_APP_ID = res.getString(15);
				gfmc.COL_DEVICE_ID = res.getString(16);
				gfmc.NO_OF_FENCES = res.getString(17);
				gfmc.P_NGAGE_ID = res.getString(18);
				gfmc.C_NGAGE_ID = res.getString(19);
				gfmc.C_USERNAME = res.getString(20);
				gfmc.BATTERY = res.getString(21);

				arrayList.add(gfmc);
			}
		} catch (Exception e) {

		}
		return arrayList;

	}

	public void delfenceIdData(String geoId) {

		// Deletes all fence rows for one geo id. Errors are ignored, so callers get no signal on
		// failure.
		fence_value = new ArrayList<>();
		try {
			SQLiteDatabase database = getChatDataSourceDB(context).getWritableDatabase();
			database.delete("geo_info_table", "geo_id=?", new String[]{geoId});

		} catch (Exception e) {

		}

	}

	public ArrayList<GeoFenceModalClass> getFenceDetailsForLowBattery() {
		// Works like getFenceDetails but keeps only rows whose battery column, position 21, equals
		// '1'.
		fence_value = new ArrayList<>();
		ArrayList<GeoFenceModalClass> arrayList = new ArrayList<>();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// today's date as getCurrentDate() writes it, in UTC
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date;
		long timeInMillis;
		try {
			//time in millis of current date
			date = simpleDateFormat.parse(GeofenceHelperClasss.getInstance().getCurrentDate());
			timeInMillis = date.getTime();
			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();
			Cursor res = db.rawQuery(DbQueries.getFenceDetails_geo_info_table(timeInMillis), null);
			while (res != null && res.moveToNext()) {

				if (res.getString(21).equals("1")) {
					GeoFenceModalClass gfmc = new GeoFenceModalClass();
					gfmc.COL_GEO_INFO_ID = "" + res.getInt(0);
					gfmc.COL_START_DATE = res.getString(1);
					gfmc.COL_END_DATE = res.getString(2);
					gfmc.COL_MONDAY = res.getString(3);
					gfmc.COL_TUESDAY = res.getString(4);
					gfmc.COL_WEDNSEDAY = res.getString(5);
					gfmc.COL_THURSDAY = res.getString(6);
					gfmc.COL_FRIDAY = res.getString(7);
					gfmc.COL_SATURDAY = res.getString(8);
					gfmc.COL_SUNDAY = res.getString(9);
					gfmc.COL_INTERVAL = res.getString(10);
					gfmc.COL_FENCE_ID = res.getString(11);
					gfmc.COL_GEO_ID = res.getString(12);
					gfmc.COL_BOUND_ID = res.getString(13);
					gfmc.FENCE_BOUNDRY = res.getString(14);
					gfmc.COL_APP_ID = res.getString(15);
					gfmc.COL_DEVICE_ID = res.getString(16);
					gfmc.NO_OF_FENCES = res.getString(17);
					gfmc.P_NGAGE_ID = res.getString(18);
					gfmc.C_NGAGE_ID = res.getString(19);
					gfmc.C_USERNAME = res.getString(20);
					gfmc.BATTERY = res.getString(21);
					arrayList.add(gfmc);
				}

			}
		} catch (Exception e) {

		}

		return arrayList;
	}

	public void updateChatForStickerPlayed(String packetId) {
		try {
			// Sets greet_seen to '1' on the chat row for this packet id, written through the
			// handle returned by getReadableDatabase.
			SQLiteDatabase database = getChatDataSourceDB(context).getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("greet_seen", "1");
			String where = "packetID = ?";
			String[] whereArgs = new String[]{packetId};
			database.update("chats", values, where, whereArgs);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public void updateShortCodeStatus(Context context, String shortCode) {
		SQLiteDatabase db;
		try {
			// The stored row holds the full short URL, so the prefix saved under 'shorturls' in
			// the 'sharepref_url' preferences is prepended before matching. Example: prefix P and
			// code 'x1' match the row whose short code is 'Px1'. That row's status becomes '2'.
			SharedPreferences sharedPreferences_spf = context.getSharedPreferences("sharepref_url", Context.MODE_PRIVATE);
			String shorturlnew = sharedPreferences_spf.getString("shorturls", null);
			shortCode = shorturlnew + shortCode;
			String whereClause = Chat_Db_Helper.SHORTCODE + "=?";
			ContentValues values = new ContentValues();
			values.put(Chat_Db_Helper.SHORTCODE_STATUS, "2");
			db = getChatDataSourceDB(context).getWritableDatabase();
			db.update(Chat_Db_Helper.NON_NGAGE_LOG, values, whereClause, new String[]{shortCode});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * This method will retrieve all the fields from chat table by the Cursor field
	 **/
	private ChatMessages retrieveCursorToMessage(Cursor cursor) {
		// Maps a chat row without decrypting it: message stays as stored and yek becomes the crypt
		// key, which deleteAndReplaceMsgsFromRecent checks to pick its query. time must be numeric
		// for chatTime.
		ChatMessages otherperson = new ChatMessages();
		otherperson.setId(cursor.getInt(cursor.getColumnIndex("id")));
		otherperson.setSender(cursor.getString(cursor.getColumnIndex("sender")));
		otherperson.setReciever(cursor.getString(cursor.getColumnIndex("reciever")));
		otherperson.setTime(cursor.getString(cursor.getColumnIndex("time")));
		otherperson.setMessage(cursor.getString(cursor.getColumnIndex("message")));
		otherperson.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
		otherperson.setPacketID(cursor.getString(cursor.getColumnIndex("packetID")));
		otherperson.setPublicStatus(cursor.getString(cursor.getColumnIndex("public_status")));
		otherperson.setMediaPath(cursor.getString(cursor.getColumnIndex("mediaLocalPath")));
		otherperson.setReadStatus(cursor.getString(cursor.getColumnIndex("read_status")));
		otherperson.setDeliveryStatus(cursor.getString(cursor.getColumnIndex("delivery_status")));
		otherperson.setChatSequence(cursor.getString(cursor.getColumnIndex("sequence_id")));
		otherperson.setBlinkinterval(cursor.getString(cursor.getColumnIndex("blink_interval")));
		otherperson.setGrpSender(cursor.getString(cursor.getColumnIndex("grp_sender")));
		otherperson.setScheduleStatus(cursor.getString(cursor.getColumnIndex("schedule_status")));
		otherperson.setCryptKey(cursor.getString(cursor.getColumnIndex("yek")));
		otherperson.setchatTime(Long.valueOf(otherperson.getTime()));

		return otherperson;
	}

	/**
	 * Returns the second piece of each non-empty short code split on '='; e.g. 'a?c=x1' gives
	 * 'x1'. A failure stops the scan and returns the codes gathered so far.
	 */
	public ArrayList<String> checkUnsentShortCode() {
		ArrayList<String> shortCodeList = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase mSplitDb = getChatDataSourceDB(context).getReadableDatabase();
            String query = DbQueries.getShortCode_ByshortCodeStatus_NonNgageLogTable();
            cursor = mSplitDb.rawQuery(query, null);
			shortCodeList = new ArrayList<>();
			while (cursor != null && cursor.moveToNext()) {
				String shortcode = cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.SHORTCODE));
				if (shortcode != null && !shortcode.equalsIgnoreCase("")) {
					String[] arr = shortcode.split("=");
					shortCodeList.add(arr[1]);
				}
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return shortCodeList;
	}

	/**
	 * Runs the same bound query once per id in strings, with that id as its single argument, and
	 * adds the matching chat rows in order.
	 */
	public ArrayList<ChatMessages> fetchShortCodeData(ArrayList<String> strings) {
		ArrayList<ChatMessages> messagesArrayList = new ArrayList<>();
		Cursor cursor_msg = null;
		try {
			SQLiteDatabase messageDb = getChatDataSourceDB(context).getReadableDatabase();
			String message_ID = "";
			for (int i = 0; i < strings.size(); i++) {
				message_ID = strings.get(i);
                String query = DbQueries.getAllData_ByBlinkInterval_and_flag_chatsTable();
                cursor_msg = messageDb.rawQuery(query, new String[]{message_ID});
				while (cursor_msg != null && cursor_msg.moveToNext()) {
					String flag = cursor_msg.getString(cursor_msg.getColumnIndex("flag"));
					ChatMessages messages = new ChatMessages();
					String sub = cursor_msg.getString(cursor_msg.getColumnIndex("subject"));
					messages.setSubject(sub);
					String msg = cursor_msg.getString(cursor_msg.getColumnIndex("message"));
					messages.setMessage(msg);
					String mediapth = cursor_msg.getString(cursor_msg.getColumnIndex("mediaLocalPath"));
					messages.setMediaPath(mediapth);
					int id = cursor_msg.getInt(cursor_msg.getColumnIndex("id"));
					messages.setId(id);
					String timeout = cursor_msg.getString(cursor_msg.getColumnIndex("blink_interval"));
					messages.setBlinkinterval(timeout);
					messagesArrayList.add(messages);

				}
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		} finally {
			if (cursor_msg != null) {
				cursor_msg.close();
			}
		}
		return messagesArrayList;
	}

	/**
	 * Replaces the extra column with newMsg and returns the number of rows changed, or 0 on error.
	 */
	public long updateMetadataStatus(String packetid, String newMsg) {

		SQLiteDatabase chatDb = null;
		long insert = 0;
		try {

			chatDb = getChatDataSourceDB(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("extra", newMsg);
			String WHERE = "packetID = ?";
			insert = chatDb.update("chats", values, WHERE, new String[]{packetid});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return insert;

	}

	/**
	 * Writes temp_delivery_status only when it is numerically larger than the stored status.
	 * Example: stored 1 and new '3' updates, while stored 3 and new '1' doesn't. Returns the rows
	 * changed; a non-numeric value on either side throws and returns 0.
	 */
	public long updateDeliveryStatus(String packetid, String temp_delivery_status) {
		long insert = 0;
		try {

			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
            
            String query = DbQueries.getDeliveryStatus_ByPacketId_chatsTable(packetid);
            Cursor cursor = db.rawQuery(query, null);

			int chatStatus = 0;
			if (cursor != null && cursor.moveToNext()) {
				chatStatus = Integer.parseInt(cursor.getString(0));
			}

			ContentValues values = new ContentValues();
			values.put("delivery_status", temp_delivery_status);

			if (chatStatus < Integer.parseInt(temp_delivery_status)) {
				insert = db.update("chats", values, "packetID = ?", new String[]{packetid});

			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return insert;
	}

	/**
	 * Renames a packet id across chats, recent and chatThumb so the three stay joined. It also
	 * resets the chat's delivery_status to '0'.
	 */
	public void updatePacketIdEveryWhere(String oldPacketId, String originalPacketId) {
		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("packetID", originalPacketId);
			values.put("delivery_status", "0");
			db.update("chats", values, "packetID = ?", new String[]{oldPacketId});

			ContentValues recentValues = new ContentValues();
			recentValues.put("chatId", originalPacketId);
			db.update("recent", recentValues, "chatId = ?", new String[]{oldPacketId});

			ContentValues values3 = new ContentValues();
			values3.put("packet_id", originalPacketId);
			db.update("chatThumb", values3, "packet_id = ?", new String[]{oldPacketId});

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Stores an outgoing message record through StoreChatMessage with an empty body and media path
	 * and deleted set to '1'. The counter and recent list are not updated. The given time and the
	 * current millisecond time are both passed.
	 */
	private void storeMessageDb(Message message, String time) {

		SentMessageConfiguration.Builder messageBuilder = new SentMessageConfiguration.Builder
				(message.getTo().asUnescapedString(), UtilFunctions.getSelfXMPPID(), "",
						message.getSubject(), time, String.valueOf(System.currentTimeMillis()),
						null, null, null, null, null).doYouWantToUpdateCounter(false).doYouWantToUpdateRecent(false)
				.isGroupChat(false).setChatMediaPath("").setBlinkInterval("").setDeleted("1");
		StoreChatMessage eChat = new StoreChatMessage(MainApp.getInstance(), messageBuilder.build());
		eChat.processOutgoingMessage();

	}

	/**
	 * Scans the rows returned for the id and answers true when a row's extra JSON has a
	 * request_message_id equal, ignoring case, to the given id. Unparsable JSON throws, and the
	 * answer is false.
	 */
	public boolean checkIfRequestMessageExist(String requestMessageId) {

		Cursor cursor = null;
		boolean isExist = false;
		String qr = DbQueries.getMetadata_and_deleted_ByPacketId_chatsTable(requestMessageId);
        try {
            SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();
            cursor = db.rawQuery(qr, null);
            while (cursor != null && cursor.moveToNext()) {
                String metadata = cursor.getString(cursor.getColumnIndex("extra"));
                String deleted = cursor.getString(cursor.getColumnIndex("deleted"));
                if (!StringUtils.isNullOrEmpty(metadata)) {
                    JSONObject obj = new JSONObject(metadata);
                    if (obj.has("request_message_id")) {
                        if (!StringUtils.isNullOrEmpty(obj.getString("request_message_id"))) {
                            if (obj.getString("request_message_id").equalsIgnoreCase(requestMessageId)) {
                                isExist = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

		return isExist;
	}

	/**
	 * Writes status without checking the stored value, unlike updateDeliveryStatus, so it can also
	 * lower a delivery status.
	 */
	public void updateReceipts(String packetId, String status) {
		SQLiteDatabase db = null;
		try {
			db = getChatDataSourceDB(context).getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("delivery_status", status);
			String WHERE = "packetID = ?";
			db.update("chats", values, WHERE, new String[]{packetId});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Attaches link to the entry in the first row of the ordered query, matched by its session id.
	 * Nothing happens when the log is empty.
	 */
	public void update_non_ngage_sharing_log(String link) {

		SQLiteDatabase db;
		String sessionId = "";
		Cursor cursor = null;
		String query = DbQueries.getAllData_OrderById_NonNgageLogTable();
        try {
            cursor = getChatDataSourceDB(context).getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.moveToNext()) {
                sessionId = cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.SESSIONID));
                String whereClause = "SessionId = ?";
                ContentValues values = new ContentValues();
                values.put(Chat_Db_Helper.LINK, link);
                db = getChatDataSourceDB(context).getWritableDatabase();
                db.update(Chat_Db_Helper.NON_NGAGE_LOG, values, whereClause, new String[]{sessionId});
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

	}

	/**
	 * Does the same as the one-argument version on a database the caller supplies. Between the two
	 * updates, it also runs the per-packet chat query and keeps the first column of its last row
	 * in recievers.
	 */
	public void updateSingleTick(String packetid, SQLiteDatabase chatDB) {

		Cursor cursor = null;

		try {

			SQLiteDatabase db = chatDB;

			int stepFrom = 0;
			int stepTo = 1;
            
            String query = DbQueries.getDeliveryStatus_ByPacketId_chatsTable(packetid);
            cursor = db.rawQuery(query, null);

			if (cursor != null && cursor.moveToNext()) {
				stepFrom = Integer.parseInt(cursor.getString(0));
			}

			String recievers = "";

			ContentValues values = new ContentValues();
			values.put("delivery_status", "" + stepTo);

			if (stepFrom < stepTo) {

				db.update("chats", values, "packetID = ?  and delivery_status = '0'", new String[]{packetid});
			}

			query = DbQueries.getAllDataByPacketId_chatsTable(packetid);

			cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				recievers = cursor.getString(0);
			}

			ContentValues value = new ContentValues();
			value.put("Status", "1");

			if (stepFrom < stepTo) {
				db.update("Delivar", value,
						"packetId = ? ",
						new String[]{packetid});
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns a JSON array text of the messages matched by metaData. Each one is decrypted to a
	 * JSON object and given its sender and packetid, and encrypted rows use
	 * NavigationActivity.chatPatner as partner. A failure stops the scan and returns the objects
	 * gathered so far, or '[]' when there are none.
	 */
	public String getMessageforRefid(String metaData) {
		SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();
		Cursor cursor = null;
		JSONArray chatLog = new JSONArray();
		try {
			cursor = db.rawQuery(DbQueries.getMessageforRefid_ByMetadata_chats_ngageconTables(metaData), null);
			while (cursor != null && cursor.moveToNext()) {
				String message = cursor.getString(cursor.getColumnIndex("message"));
				String yek = cursor.getString(cursor.getColumnIndex("yek"));
				int is_encrypted = cursor.getInt(cursor.getColumnIndex("is_encrypted"));
				String fetch_sender = cursor.getString(cursor.getColumnIndex("sender"));
				String packetId = cursor.getString(cursor.getColumnIndex("packetID"));
				String decryptedMessage;
				if (yek != null && !yek.equalsIgnoreCase("")) {
					decryptedMessage = CryptoHelper.decryptString(message, CryptoHelper.decryptWithRSA(Base64.decode(yek), NavigationActivity.chatPatner, false, is_encrypted));

				} else {
					decryptedMessage = UtilFunctions.getInstance().getSecurityAndoid().decrypt(message);
				}
				JSONObject obj = new JSONObject(decryptedMessage);
				obj.put("sender", fetch_sender);
				obj.put("packetid", packetId);
				chatLog.put(obj);
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return chatLog.toString();
	}

	/**
	 * Moves deleted from '2' to '1' for this packet; rows with any other deleted value are left as
	 * they are.
	 */
	public void updateDeleteStatus(String packetid, SQLiteDatabase chatDB) {

		try {

			SQLiteDatabase db = chatDB;

            ContentValues values = new ContentValues();
            values.put("deleted", "1");

            db.update("chats", values, "packetID = ?  and deleted = '2'", new String[]{packetid});

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

	/**
	 * Works like getallDeliveryMessages but takes names and stealth status from one joined query.
	 * A missing contact name shows as 'Anonymous'.
	 */
	public List<DeliveryInfo> getDeliveryMessages(String packetid) {

		List<DeliveryInfo> deliveryList = new ArrayList<>();
		Cursor cursor = null;

		try {
			SQLiteDatabase db = getChatDataSourceDB(context).getReadableDatabase();

			cursor = db.rawQuery(DbQueries.getDeliveryMessages_ByPacketId_Delivar_ngagecon_StealthModeTables(packetid), null);

			while (cursor != null && cursor.moveToNext()) {
				DeliveryInfo messages = new DeliveryInfo();
				String tempPacketId = cursor.getString(cursor.getColumnIndex("packetId"));
				String status = cursor.getString(cursor.getColumnIndex("Status"));
				String jid = cursor.getString(cursor.getColumnIndex("groupId"));
				String tojid = cursor.getString(cursor.getColumnIndex("tojid"));
				messages.setPacketId(tempPacketId);
				messages.setStatus(status);
				messages.setGroupId(jid);
				messages.setToJid(tojid);
				messages.setTime(TimeUtil.getHoursMinutes((Long.parseLong(cursor.getString(cursor.getColumnIndex("time")))),context));
				messages.setExacttime(cursor.getString(cursor.getColumnIndex("time")));
                String name = cursor.getString(cursor.getColumnIndex("contact_username"));
                messages.setUserName(name == null ? "Anonymous" : name);
                messages.setStealthStatus(cursor.getString(cursor.getColumnIndex(DatabaseHandler.COLUMN_STEALTH)));
                deliveryList.add(messages);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return deliveryList;

    }

}
