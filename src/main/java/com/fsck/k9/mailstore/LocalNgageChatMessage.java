/*
 * Reads and writes the chat, contact, premium-feature, reminder, domain and audit-log tables kept
 * beside mail and SMS storage, and passes some results on to a webview broadcast or an XMPP
 * receipt. Each instance is built around one backing store: a LocalStore whose database is reached
 * through LockableDatabase callbacks, a raw SQLiteDatabase, or an SmsDatabaseHelper from which
 * smsDb is opened on demand. Many lookups come in pairs, one running inside
 * localStore.database.execute and an sms counterpart querying smsDb directly. Several take a
 * storage or account type string where "1" picks the LocalStore path and "2" the sms path. Methods
 * that open a database from smsDatabaseHelper store it in the smsDb field, so later calls on the
 * same instance run against that database. Most failures are logged and turned into an empty,
 * zero, false or null result rather than thrown.
 */
package com.fsck.k9.mailstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fsck.k9.Account;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.MessagingException;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.friends.PremiumFeaturesToBuy;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;
import a_vcard.android.text.TextUtils;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.fsck.k9.K9;
import com.fsck.k9.helper.Utility;
import com.fsck.k9.mail.XmppData;
import com.fsck.k9.mailstore.LockableDatabase.DbCallback;
import com.fsck.k9.mailstore.LockableDatabase.WrappedException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteStatement;
import yw.wemet.crypto.metadata.SiccuraFileMetaData;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.ContactSyncing;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.bridges.helper.PrivacyFeaturesHelper;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.chats.blink.WebwievBroadcast;
import yw.wemet.ngageapp.cloud.NkozaCloud;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.deletemodel.DeleteManager;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.model.EmailDomain;
import yw.wemet.ngageapp.remider.AddReminder;
import yw.wemet.ngageapp.remider.ReminderPojo;
import yw.wemet.ngageapp.remider.ReminderWork;
import yw.wemet.ngageapp.sms.pojo.SmsInboxData;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.XmppConfigureFile;

/**
 * Extends OutgoingMessage, whose sendMessage carries the read receipts built in
 * sendBlueTickInNative. It adds equality on the LocalStore account and a large set of table
 * helpers that share the store fields below.
 */
public class LocalNgageChatMessage extends OutgoingMessage {

	/**
	 * Table and column names of the chats table. CHAT_TIME and CHAT_SENT_TIME name the same "time"
	 * column, and CHAT_RECEIVER keeps the "reciever" spelling that processupdateXmppIdInDb also
	 * writes.
	 */
	public static final String CHAT_TABLE = "chats";
	private static final String CHAT_TIME = "time";
	public static final String CHAT_MESSAGE = "message";
	public static final String CHAT_SUBJECT = "subject";
	public static final String CHAT_SENT_TIME = "time";
	public static final String CHAT_PACKETID = "packetID";
	private static final String CHAT_ID = "id";
	private static final String CHAT_RECEIVER = "reciever";
	private static final String CHAT_RECEIVER_EMAIL = "receiver";
	private static final String CHAT_SENDER = "sender";
	private static final String DELIVERY_STATUS = "delivery_status";
	public static final String BLINK_INTERVAL = "blink_interval";
	public static final String CHAT_YEK = "yek";

	String[] params;
	/**
	 * Carries the row count out of delete(). The anonymous DbCallback there cannot assign a local
	 * of the enclosing method, so the count is written to this field and read back after execute
	 * returns.
	 */
	int deletedSuccess = 0;
	/**
	 * Set only by the LocalStore constructor. getAccount, equals, hashCode and every method that
	 * goes through localStore.database need it to be non-null.
	 */
	private LocalStore localStore;
	/**
	 * Either passed in through the SQLiteDatabase constructor or opened later from
	 * smsDatabaseHelper. Several methods overwrite it, so after such a call it names whichever
	 * database that call opened, not necessarily the one first given.
	 */
	private SQLiteDatabase smsDb;
	public int type;
	/**
	 * Source for smsDb in the methods that call getReadableDatabase or getWritableDatabase on it.
	 * It is null unless the SmsDatabaseHelper constructor was used, so those methods need an
	 * instance built that way.
	 */
	SmsDatabaseHelper smsDatabaseHelper;

	/**
	 * Leaves all three stores null. On such an instance only the static helpers and the methods
	 * that find their own database work, for example getDataByPacketId, checkForAuditLog and
	 * sendBlueTickInNative.
	 */
	public LocalNgageChatMessage() {

	}

	public LocalNgageChatMessage(LocalStore localStore) {
		this.localStore = localStore;
	}

	public LocalNgageChatMessage(SQLiteDatabase smsDb) {
		this.smsDb = smsDb;
	}

	public LocalNgageChatMessage(SmsDatabaseHelper smsDatabaseHelper) {
		this.smsDatabaseHelper = smsDatabaseHelper;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The account comes from the LocalStore, so calling this on an instance built without one
	 * throws NullPointerException.
	 */
	public Account getAccount() {
		return localStore.getAccount();
	}

	private String getAccountUuid() {
		return getAccount().getUuid();
	}

	/**
	 * Two instances are equal when OutgoingMessage.equals holds and their account UUIDs match,
	 * with two null UUIDs counting as a match. Both sides must carry a LocalStore, since
	 * getAccountUuid reaches through it.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		if (!super.equals(o)) {
			return false;
		}

		String accountUuid = this.getAccountUuid();
		String oAccountUuid = ((LocalNgageChatMessage) o).getAccountUuid();
		boolean result = true;
		if (accountUuid != null) {
			result = accountUuid.equals(oAccountUuid);
		} else {
			if (oAccountUuid != null) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Folds the account UUID into the parent hash with the usual 31 multiplier, so instances that
	 * equals calls equal also hash alike. A null UUID adds 0.
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (this.getAccountUuid() != null ? this.getAccountUuid().hashCode() : 0);
		return result;
	}
	/**
	 * Column names of the Master_Premium_feature table written by updatePremiumFeature.
	 * getFeatureActivation and getSmsFeatureActivation read the same feature_id, status and
	 * expiry_date columns by literal name.
	 */
	public static final String TABLE_PREMIUM_FEATURE_MASTER = "Master_Premium_feature";
	public static final String COLUMN_FEATURE_ID = "feature_id";
	public static final String COLUMN_EXPIRY_DATE = "expiry_date";
	public static final String COLUMN_ACTIVATION_DATE = "activation_date";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_SUBSCRIPTION_PERIOD = "subscription_period";
	public static final String COLUMN_PRODUCT_ID = "product_id";
	public static String COLUMN_APP_ID = "AppId";
	public static final String COLUMN_FEATURE_SKUID = "feature_skuid";
	public static final String  COLUMN_FEATURE_NAME = "feature_name";
	public static final String COLUMN_ACTIVATION_TYPE = "activation_type";
	public static final String COLUMN_PRODUCT_IMAGE = "product_image";
	public static final String COLUMN_RENEWATION_DATE = "renewation_date";
	/**
	 * Written as quoted, comma-separated strings, the shape a SQL IN (...) list takes.
	 */
	public static final String EMAIL_SUBJECT = "'nGageMail','blink_email','expire_nGageMail','safe_email'";


	/**
	 * Upserts one feature row keyed by feature_id together with the fixed AppId "6016". The update
	 * runs first, and only when it matches no row is feature_id added to the same values and the
	 * row inserted. A MessagingException from the database call is logged and the method returns
	 * normally.
	 */
	public void updatePremiumFeature(final String feature_id, final String expiration_date, final String activation_date, final String subscription, final String product_id, final String SKU_ID, final String featurstatus, final String featurename, String extra) {
		try {
			localStore.database.execute(false, new LockableDatabase.DbCallback<Void>() {

				@Override
				public Void doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					ContentValues contentValues = new ContentValues();
					contentValues.put(COLUMN_EXPIRY_DATE,expiration_date);
					contentValues.put(COLUMN_ACTIVATION_DATE,activation_date);
					contentValues.put(COLUMN_STATUS,featurstatus);
					contentValues.put(COLUMN_SUBSCRIPTION_PERIOD,subscription);
					contentValues.put(COLUMN_PRODUCT_ID,product_id);
					contentValues.put(LocalNgageChatMessage.COLUMN_APP_ID,"6016");
					contentValues.put(LocalNgageChatMessage.COLUMN_FEATURE_SKUID,SKU_ID);
					contentValues.put(LocalNgageChatMessage.COLUMN_FEATURE_NAME,featurename);
					// AppId is both written and matched with the same literal, so rows carrying
					// any other AppId are never changed by this method.
					String clause = COLUMN_FEATURE_ID + " =? and " + COLUMN_APP_ID + " =? ";
					long result = db.update(TABLE_PREMIUM_FEATURE_MASTER, contentValues, clause, new String[]{feature_id,"6016"});
					// update returns the number of matched rows. 0 means no row exists yet for
					// this feature_id and AppId, which is the only case that inserts.
					if (result == 0) {
						contentValues.put(COLUMN_FEATURE_ID, feature_id);
						db.insert(TABLE_PREMIUM_FEATURE_MASTER, null, contentValues);
					}
					return null;
				}
			});
		} catch (MessagingException e) {
			PrintUtil.printStackTrace(e);
		}
	}

	String value = null;

	/**
	 * Looks up the chats row for messageId through localStore when one is set, otherwise through
	 * smsDb. On the LocalStore path the result is whatever the callback returns, and count stays 0
	 * when neither store is set or the call fails.
	 */
	public long getFreindBlinkStatusBlink(String entity, Context context, final String jid, final String messageId, String contactJID, boolean flag, final String account_type) {
		long count = 0;
		try {
			if (localStore != null) {
				count = localStore.database.execute(false, new LockableDatabase.DbCallback<Long>() {
					@Override
					public Long doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
						String selectQuery = DbQueries.getFreindBlinkStatusBlink_email_chatsTable(messageId);
						// The query is chosen here rather than above. A non-empty account_type
						// that UtilFunctions treats as a cloud account swaps in the cloud-account
						// query, and any other type uses selectQuery.
						Cursor cursor = db.rawQuery(!StringUtils.isNullOrEmpty(account_type) && UtilFunctions.getInstance().isCloudAccountType(account_type)?DbQueries.getFreindBlinkStatusBlink_cloudAccount_chatsTable(messageId):selectQuery, null);
						if (cursor != null && cursor.moveToFirst()) {
							String interval = cursor.getString(cursor.getColumnIndex("blink_interval"));
							String message = cursor.getString(cursor.getColumnIndex("message"));
							String subject = cursor.getString(cursor.getColumnIndex("subject"));
							if (interval != null && !interval.equals("")) {
								long interval_long = Long.parseLong(interval);
								String from = jid;
								// For cloud box account types, a JID in the cloud mail host domain
								// is mapped back to its email address through
								// UtilFunctions.mapAndGetEmailAddress before use.
								if (!StringUtils.isNullOrEmpty(account_type) && UtilFunctions.getInstance().isCloudBoxAccountType(account_type)) {
									if (from.endsWith("@cloud.mailhost.example")) {
										from = UtilFunctions.mapAndGetEmailAddress(jid);
									}
								}
							}
						}
						return (long) 0;
					}
				});
			} else if (smsDb != null) {
				// The sms path has no lockable wrapper and runs directly on smsDb. A cloud account
				// type swaps in the im-cloud query, just as the LocalStore path does.
				String selectQuery = DbQueries.getFreindBlinkStatusBlink_im_sms_chatsTable(messageId);
				if(UtilFunctions.getInstance().isCloudAccountType(account_type))
					selectQuery = DbQueries.getFreindBlinkStatusBlink_imcloud_chatsTable(messageId);
				Cursor cursor = smsDb.rawQuery(selectQuery, null);
				if (cursor != null && cursor.moveToFirst()) {
					String interval = cursor.getString(cursor.getColumnIndex("blink_interval"));
					String message = cursor.getString(cursor.getColumnIndex("message"));
					String subject = cursor.getString(cursor.getColumnIndex("subject"));
				}
			}

		} catch (MessagingException e) {
			PrintUtil.printStackTrace(e);
		}
		return count;
	}

	/**
	 * Opens the sms database named after the user's own XMPP id, finds the packet id of smsId, and
	 * then reads the chats row carrying that packet id. Any failure, including a missing database,
	 * is caught and logged.
	 */
	public void getSmsFreindBlinkStatusBlink(String messageId, Context context, String entity, String smsId, String contactJID) {
		try {
			SQLiteDatabase writableDatabase = SmsDatabaseHelper.getInstance(context,
					SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID(context))).getWritableDatabase();
			String selectQuery = DbQueries.getPacketId_ByIdFrom_smsTable(smsId);
			if (writableDatabase != null) {
				Cursor cursor = writableDatabase.rawQuery(selectQuery, null);
				// On a freshly returned cursor, moveToNext lands on the first row. Only that row's
				// packet id is used for the second query.
				if (cursor != null && cursor.moveToNext()) {
					// look up the blink entry through the packet id of the sms
					Cursor blinkCursor = writableDatabase.rawQuery(DbQueries.getBlinkByPacketId_chatsTable(cursor.getString(0)), null);
					if (blinkCursor != null && blinkCursor.moveToFirst()) {
						String interval = blinkCursor.getString(blinkCursor.getColumnIndex("blink_interval"));
						String message = blinkCursor.getString(blinkCursor.getColumnIndex("message"));
					}
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Returns the raw CF status of the first premium_feature row for jid. It returns "" when no
	 * row matches or the database call throws a MessagingException.
	 */
	public String getCopyForwardStatusForEmail(final String jid) {
		try {
			return localStore.database.execute(false, new LockableDatabase.DbCallback<String>() {
				@Override
				public String doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					String selectQuery = DbQueries.getcf_statusfFrom_premium_featureTable(jid);
					Cursor cursor = db.rawQuery(selectQuery, null);
					if (cursor != null && cursor.moveToFirst()) {
						String forward_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
						cursor.close();
						return forward_status;
					}
					return "";
				}
			});
		} catch (MessagingException e) {
			PrintUtil.printStackTrace(e);
		}
		return "";
	}

	/**
	 * smsDb counterpart of getCopyForwardStatusForEmail. Any exception, including one from a null
	 * smsDb, is caught and gives "".
	 */
	public String getCopyForwardStatusForSms(final String jid) {
		try {
			String selectQuery = DbQueries.getcf_statusfFrom_premium_featureTable(jid);
			Cursor cursor = smsDb.rawQuery(selectQuery, null);
			if (cursor != null && cursor.moveToFirst()) {
				String forward_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
				cursor.close();
				return forward_status;
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return "";
	}

	/**
	 * Like getCopyForwardStatusForSms but normalised. "1" stays "1", any other stored value gives
	 * "0", and "" still means no row or an error.
	 */
	public String getCopyForwardStatusForSmsMessages(final String jid) {
		try {
			String selectQuery = DbQueries.getcf_statusfFrom_premium_featureTable(jid);
			Cursor cursor = smsDb.rawQuery(selectQuery, null);
			if (cursor != null && cursor.moveToFirst()) {
				String forward_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
				// A NULL status makes equals throw. The catch below then turns it into "" rather
				// than "0".
				if(forward_status.equals("1")){
					cursor.close();
					return "1";
				}
				else{
					cursor.close();
					return "0";
				}

			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return "";
	}

	/**
	 * Normalised like getCopyForwardStatusForSmsMessages. A missing row or a MessagingException
	 * also give "0", so a caller of this method never receives "".
	 */
	public String getCopyForwardStatusForEmailMessages(final String jid) {
		String forward_status="0";
		try {

			forward_status= localStore.database.execute(false, new LockableDatabase.DbCallback<String>() {
				@Override
				public String doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					String cfStatus = "";
					String selectQuery = DbQueries.getcf_statusfFrom_premium_featureTable(jid);
					Cursor cursor = db.rawQuery(selectQuery, null);
					if (cursor != null && cursor.moveToFirst()) {
						 cfStatus = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
						if("1".equals(cfStatus)){
							cursor.close();
							return "1";
						}
						else{
							cursor.close();

							return "0";
						}

					}
					return "0";
				}
			});
		} catch (MessagingException e) {
			PrintUtil.printStackTrace(e);
			forward_status = "0";
		}
		return forward_status;
	}


	/**
	 * Column names of the reminder table. insertReminder and getReminderListing use the same
	 * strings as literals, so a rename has to change both places.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_contentid = "content_id";
	public static final String KEY_reminder_id = "reminder_id";
	public static final String KEY_reminder_type = "reminder_type";
	public static final String KEY_reminder_type_status = "reminder_status";
	public static final String KEY_created_date = "created_datetime";
	public static final String KEY_reminder_dateTime = "reminder_datetime";
	public static final String KEY_reminder_note = "reminder_notes";
	public static final String KEY_isCalander = "is_calender";
	public static final String KEY_account_type = "account_type";
	public static final String KEY_account_address = "account_address";
	public static final String KEY_packet_id = "packet_id";

	public static final String KEY_reminder_json = "reminder_json";


	/**
	 * Returns the open cursor already moved to its first row. It returns null when jid is null,
	 * when no row matches, or when the call fails. The caller owns a returned cursor and must
	 * close it.
	 */
	public Cursor getPremiumFeatureMineData(final String jid) {
		Cursor cursor = null;

		try {
			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {

				@Override
				public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					if (jid == null) {
						return null;
					}
					String selectQuery = DbQueries.getPremiumFeatureMineData_premium_feature_mineTable(jid);
					Cursor cursor = db.rawQuery(selectQuery, null);
					if (cursor != null && cursor.moveToFirst()) {
						return cursor;
					} else {
						return null;
					}
				}
			});
		} catch (MessagingException e) {
			PrintUtil.printStackTrace(e);
		}
		return cursor;
	}
	/**
	 * Returns true when the premium_feature_mine query finds no rows for jid, and false when it
	 * finds any. The LocalStore path is tried first and returns directly, so smsDb is consulted
	 * only when localStore is null.
	 */
	public boolean getPremiumFeatureMineExistsFromJid(final String jid) {
		try {
			if (localStore != null) {
				return localStore.database.execute(false, new LockableDatabase.DbCallback<Boolean>() {
					@Override
					public Boolean doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
						String selectPremiumFeatureMineData = DbQueries.getAllPremiumFeatureMineExistsFromJid_premium_feature_mineTable(jid);
						Cursor cursor = db.rawQuery(selectPremiumFeatureMineData, null);
						// getCount() < 1 means zero matching rows, the case that yields true here.
						if (cursor != null && cursor.getCount() < 1) {
							return true;
						} else {
							return false;
						}
					}
				});
			}
			if (smsDb != null) {
				String selectPremiumFeatureMineData = DbQueries.getAllPremiumFeatureMineExistsFromJid_premium_feature_mineTable(jid);
				Cursor cursor = smsDb.rawQuery(selectPremiumFeatureMineData, null);
				if (cursor != null && cursor.getCount() < 1) {
					return true;
				} else {
					return false;
				}
			}
		} catch (MessagingException e) {
			PrintUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Inserts without updating first, unlike the updateOrInsert methods. Status columns whose
	 * getter returns null are left out, so the insert takes the table's defaults for them.
	 */
	public void addUserInPremiumFeatureMine(final PremiumFeaturesToBuy premium_feature) {
		try {
			if (localStore != null) {
				localStore.database.execute(false, new LockableDatabase.DbCallback<Void>() {
					@Override
					public Void doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
						ContentValues contentValues = new ContentValues();
						contentValues.put(DatabaseHandler.COL_FEATURE_JID, premium_feature.getJid());
						if (premium_feature.getIsSCramble() != null) {
							contentValues.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, premium_feature.getIsSCramble());
						}
						if (premium_feature.getIsScreenshot() != null) {
							contentValues.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, premium_feature.getIsScreenshot());
						}
						if (premium_feature.getIsCopyForward() != null) {
							contentValues.put(DatabaseHandler.COL_FEATURE_CF_STATUS, premium_feature.getIsCopyForward());
						}
						db.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, contentValues);
						return null;
					}
				});
			} else if (smsDb != null) {
				// Same row as above, built for smsDb when there is no LocalStore.
				ContentValues contentValues = new ContentValues();
				contentValues.put(DatabaseHandler.COL_FEATURE_JID, premium_feature.getJid());
				if (premium_feature.getIsSCramble() != null) {
					contentValues.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, premium_feature.getIsSCramble());
				}
				if (premium_feature.getIsScreenshot() != null) {
					contentValues.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, premium_feature.getIsScreenshot());
				}
				if (premium_feature.getIsCopyForward() != null) {
					contentValues.put(DatabaseHandler.COL_FEATURE_CF_STATUS, premium_feature.getIsCopyForward());
				}
				smsDb.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, contentValues);
			}
		} catch (MessagingException e) {
			PrintUtil.printStackTrace(e);
		}
	}
	/**
	 * Updates only. It returns the number of rows changed, which is 0 when the JID has no
	 * premium_feature_mine row, because no insert follows.
	 */
	public long updateScreenshotFeatureMine(final String isSceenshot, final String userJid) {
		long result = 0;
		try {
			if (localStore != null) {
				result = localStore.database.execute(false, new LockableDatabase.DbCallback<Long>() {
					@Override
					public Long doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
						ContentValues contentValues = new ContentValues();
						contentValues.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, isSceenshot);
						String clause = DatabaseHandler.COL_FEATURE_JID + " =?";
						return (long) db.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, contentValues, clause, new String[]{userJid});
					}
				});
			} else if (smsDb != null) {
				ContentValues contentValues = new ContentValues();
				contentValues.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, isSceenshot);
				String clause = DatabaseHandler.COL_FEATURE_JID + " =?";
				result = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, contentValues, clause, new String[]{userJid});
			}
		} catch (MessagingException e) {
			PrintUtil.printStackTrace(e);
		}
		return result;
	}
	/**
	 * Same pattern as updateScreenshotFeatureMine, applied to the CF status column. It returns 0
	 * when there is no row for userJid.
	 */
	public long updateCopyForwardFeatureMine(final String isCopyForward, final String userJid) {
		long result = 0;
		try {
			if (localStore != null) {
				result = localStore.database.execute(false, new LockableDatabase.DbCallback<Long>() {
					@Override
					public Long doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
						ContentValues contentValues = new ContentValues();
						contentValues.put(DatabaseHandler.COL_FEATURE_CF_STATUS, isCopyForward);
						String clause = DatabaseHandler.COL_FEATURE_JID + " =?";
						return (long) db.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, contentValues, clause, new String[]{userJid});
					}
				});
			} else if (smsDb != null) {
				ContentValues contentValues = new ContentValues();
				contentValues.put(DatabaseHandler.COL_FEATURE_CF_STATUS, isCopyForward);
				String clause = DatabaseHandler.COL_FEATURE_JID + " =?";
				result = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, contentValues, clause, new String[]{userJid});
			}
		} catch (MessagingException e) {
			PrintUtil.printStackTrace(e);
		}
		return result;
	}
	/**
	 * feature is used directly as the column name and set to 1 when enable is true, otherwise 0.
	 * When no row exists for sender_jid, a row is inserted holding only that column and the JID.
	 * The result is true when the update count or new row id is above 0.
	 */
	public boolean updateOrInsertInPremiumFeature(final String sender_jid, final boolean enable, final String feature) {
		long result = 0;
		try {
			result = localStore.database.execute(false, new LockableDatabase.DbCallback<Long>() {
				@Override
				public Long doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					ContentValues contentValues = new ContentValues();
					int value_to_set = enable ? 1 : 0;
					contentValues.put(feature, value_to_set);
					String clause = DatabaseHandler.COL_FEATURE_JID + " =?";
					long values = db.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, contentValues, clause, new String[]{sender_jid});
					if (values < 1) {
						contentValues.put(DatabaseHandler.COL_FEATURE_JID, sender_jid);
						values = db.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, contentValues);
						return values;
					}
					return values;
				}
			});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * smsDb counterpart of updateOrInsertInPremiumFeature. It writes the column named by mineOrCon
	 * in premium_feature_mine.
	 */
	public boolean updateOrInsertInSmsPremiumFeature(String jid, boolean screenStatus, String mineOrCon) {
		boolean isValueUpdated = true;
		long rows = 0;
		try {
			ContentValues cv = new ContentValues();
			cv.put(mineOrCon, screenStatus ? 1 : 0);
			String where = DatabaseHandler.COL_FEATURE_JID + " =?";
			// update returns the number of matched rows. Zero means this JID has no row yet, so
			// the insert below creates it.
			rows = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, cv, where, new String[]{jid});
			if (rows < 1) {
				// The JID is added only for the insert. The update already selects it through the
				// where clause.
				cv.put(DatabaseHandler.COL_FEATURE_JID, jid);
				// insert returns the new row id, or -1 on failure. Either way it replaces the
				// update count, so the result below is true when the update matched or the insert
				// succeeded.
				rows = smsDb.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, cv);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		// A caught exception leaves rows at 0 (or the update count), so failures come back as
		// false rather than being thrown.
		return rows <= 0 ? false : isValueUpdated;
	}

	/**
	 * Sets the column named by mineOrCon to 1 or 0 for jid and creates the row when needed. The
	 * result is true when a row was updated or inserted.
	 */
	public boolean updateOrInsertCfSmsStatus(String jid, boolean screenStatus, String mineOrCon) {
		boolean isValueUpdated = true;
		long rows = 0;
		try {
			ContentValues cv = new ContentValues();
			cv.put(mineOrCon, screenStatus ? 1 : 0);
			String where = DatabaseHandler.COL_FEATURE_JID + " =?";
			// This writes TABLE_PREMIUM_FEATURE, not the _MINE table used by
			// updateOrInsertInSmsPremiumFeature.
			rows = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE, cv, where, new String[]{jid});
			if (rows < 1) {
				cv.put(DatabaseHandler.COL_FEATURE_JID, jid);
				rows = smsDb.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE, null, cv);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return rows <= 0 ? false : isValueUpdated;
	}

	public boolean updateOrInsertSmsScreenShotStatus(String jid, boolean screenStatus, String mineOrCon) {
		boolean isValueUpdated = true;
		long rows = 0;
		try {
			ContentValues cv = new ContentValues();
			cv.put(mineOrCon, screenStatus ? 1 : 0);
			String where = DatabaseHandler.COL_FEATURE_JID + " =?";
			// Same table and column handling as updateOrInsertCfSmsStatus. Only the column named
			// by mineOrCon differs per call.
			rows = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE, cv, where, new String[]{jid});
			if (rows < 1) {
				cv.put(DatabaseHandler.COL_FEATURE_JID, jid);
				rows = smsDb.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE, null, cv);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return rows <= 0 ? false : isValueUpdated;
	}


	/**
	 * Stores the auto-burn timer, the selection value in the delete status column, and the current
	 * time for sender_jid in premium_feature_mine. It updates the row when one exists and inserts
	 * it otherwise.
	 */
	public boolean setAutoBurn(String sender_jid, int autoburnTimer, int selection,String cmm) {
		long execute = 0l;
		try {
			// Runs inside localStore's lockable database. The callback's row count or row id
			// becomes the result, and an exception leaves execute at 0.
			execute = localStore.database.execute(false, new LockableDatabase.DbCallback<Long>() {
				@Override
				public Long doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
						MessagingException {
					ContentValues cv = new ContentValues();
					cv.put(DatabaseHandler.COL_FEATURE_JID, sender_jid);
					cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN, autoburnTimer);
					cv.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, selection);
					// The autoburn time is rewritten on every call, including updates, so it
					// records the latest change and not the first one.
					cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME, TimeUtil.getTime());

					String where = DatabaseHandler.COL_FEATURE_JID + " =?";
					long rows = db.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, cv, where, new String[]{sender_jid});
					// This checks for exactly 0 rather than < 1. An update count is never
					// negative, so both checks behave the same.
					if (rows == 0) {
						rows = db.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, cv);
						PrintUtil.systemPrint("inseted value : " + rows);
					}
					return rows;
				}
			});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		// True when a row was updated or the insert returned a positive row id. The -1 insert
		// failure gives false.
		return execute > 0;
	}


	/**
	 * smsDb version of setAutoBurn. Unlike setAutoBurn, it also fills the scramble, screenshot and
	 * CF columns when it inserts.
	 */
	public boolean setSmsAutoBurn(String jid, int autoburnTimer, int selection,String cmm) {
		long rows = 0;
		try {
			ContentValues cv = new ContentValues();
			cv.put(DatabaseHandler.COL_FEATURE_JID, jid);
			cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN, autoburnTimer);
			cv.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, selection);
			cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME, TimeUtil.getTime());

			String where = DatabaseHandler.COL_FEATURE_JID + " =?";
			rows = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, cv, where, new String[]{jid});
			if (rows == 0) {
				// The status columns get "0" only on insert, so an existing row keeps its
				// scramble, screenshot and CF values.
				cv.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, "0");
				cv.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, "0");
				cv.put(DatabaseHandler.COL_FEATURE_CF_STATUS, "0");
				rows = smsDb.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, cv);
				PrintUtil.systemPrint("inseted value : " + rows);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		// True when a row was updated or the insert returned a positive row id.
		return rows > 0;
	}

	/**
	 * Writes the auto-blink flag and timer for sender_jid into premium_feature_mine through the
	 * LocalStore. It inserts a fresh row with default values when none exists.
	 */
	public long updateOrInsertBlinkInMine(String sender_jid, int autoBlink, int blinkTimer) {
		long execute = 0l;
		try {
			execute = localStore.database.execute(false, new LockableDatabase.DbCallback<Long>() {
				@Override
				public Long doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
						MessagingException {
					long rows = 0;
					try {
						ContentValues cv = new ContentValues();
						cv.put(DatabaseHandler.COL_FEATURE_JID, sender_jid);
						cv.put(DatabaseHandler.COL_FEATURE_AUTOBLINK, autoBlink);
						cv.put(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER, blinkTimer);
						// Autosafe is cleared to 0 on both update and insert whenever blink
						// settings change.
						cv.put(DatabaseHandler.COL_FEATURE_AUTOSAFE, 0);
						String where = DatabaseHandler.COL_FEATURE_JID + " =?";
						rows = db.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, cv, where, new String[]{sender_jid});
						if (rows == 0) {
							// New rows get empty strings for the status columns, unlike
							// setSmsAutoBurn, which uses "0". The readers below map "" to "0" for
							// the fields they return.
							cv.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, "");
							cv.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, "");
							cv.put(DatabaseHandler.COL_FEATURE_CF_STATUS, "");

							// Burn, safe and delete values start at 0 only for a newly inserted
							// row.
							cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN, 0);
							cv.put(DatabaseHandler.COL_FEATURE_AUTOSAFE, 0);
							cv.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, 0);
							rows = db.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, cv);
							PrintUtil.systemPrint("inserted at index : " + rows);
						}
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}

					// The inner catch makes this return 0, or the partial update count, instead of
					// propagating the exception.
					return rows;
				}
			});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		// Returns the update count when a row existed, or the insert's row id (-1 on failure) when
		// none did.
		return execute;
	}


	/**
	 * smsDb counterpart of updateOrInsertBlinkInMine. It writes the same column values on update
	 * and the same defaults on insert.
	 */
	public long updateOrInsertSmsBlinkInMine(String jid, int autoBlink, int blinkTimer) {
		long rows = 0;

		try {
			ContentValues cv = new ContentValues();
			cv.put(DatabaseHandler.COL_FEATURE_JID, jid);
			cv.put(DatabaseHandler.COL_FEATURE_AUTOBLINK, autoBlink);
			cv.put(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER, blinkTimer);
			cv.put(DatabaseHandler.COL_FEATURE_AUTOSAFE, 0);
			String where = DatabaseHandler.COL_FEATURE_JID + " =?";
			rows = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, cv, where, new String[]{jid});
			if (rows == 0) {
				cv.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, "");
				cv.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, "");
				cv.put(DatabaseHandler.COL_FEATURE_CF_STATUS, "");

				cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN, 0);
				cv.put(DatabaseHandler.COL_FEATURE_AUTOSAFE, 0);
				cv.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, 0);
				rows = smsDb.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, cv);
				PrintUtil.systemPrint("inserted at index : " + rows);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		// Returns the update count, or the insert's row id (-1 on failure).
		return rows;
	}


	/**
	 * Sets the scramble flag for jid in premium_feature, not the _MINE table. When no row exists,
	 * it inserts one holding just the JID and the flag.
	 */
	public boolean updateOrInsertInSmsScrambleFeature(String jid, boolean enable) {
		boolean isValueUpdated = true;
		long rows = 0;
		try {
			ContentValues cv = new ContentValues();
			// Stored as 1 or 0 to match the integer flags used by the other status setters.
			int scrambleStatus = enable ? 1 : 0;
			cv.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, scrambleStatus);
			String where = DatabaseHandler.COL_FEATURE_JID + " =?";
			rows = smsDb.update(DatabaseHandler.TABLE_PREMIUM_FEATURE, cv, where, new String[]{jid});
			if (rows < 1) {
				cv.put(DatabaseHandler.COL_FEATURE_JID, jid);
				rows = smsDb.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE, null, cv);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return rows <= 0 ? false : isValueUpdated;
	}

	/**
	 * Marks f_jid as blocked in the contacts table and records it in the block table, both inside
	 * one LocalStore callback. The method returns true when that callback's result is above 0.
	 */
	public boolean updateOrInsertInBlockStatus(String senderJid, String f_jid, String status, String mobile_no, String receivername, String avatar) {
		int execute = 0;
		try {
			execute = localStore.database.execute(false, new LockableDatabase.DbCallback<Integer>() {
				@Override
				public Integer doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
						MessagingException {
					int rows = 0;
					ContentValues cv = new ContentValues();
					// First marks the contact as blocked in "ngagecon". The flag is set to 1
					// regardless of the status argument, which only goes into the block table.
					cv.put(DatabaseHandler.BLOCK_STATUS, 1);

					String where = "xmpp_jid=? ";
					// ngageconRows is 0 when the contact has no "ngagecon" row. That alone makes the
					// method report false, even when the block table is written.
					int ngageconRows = db.update("ngagecon", cv, where, new String[]{f_jid});

					cv = new ContentValues();
					cv.put(DatabaseHandler.XMPP_ID, f_jid);
					cv.put(DatabaseHandler.MOBILE_NO, mobile_no);
					cv.put(DatabaseHandler.USERNAME, receivername);
					cv.put(DatabaseHandler.BLOCK_STATUS, status);
					cv.put(DatabaseHandler.AVATAR, avatar);

					rows = db.update(DatabaseHandler.BLOCK_TABLE, cv, DatabaseHandler.XMPP_ID + " = ?", new String[]{f_jid});

					// 1 when both tables were written, otherwise the block table's update count
					if (rows < 1) {
						// The block-table insert counts as success only if the "ngagecon" update
						// also matched a row.
						if (db.insert(DatabaseHandler.BLOCK_TABLE, null, cv) > 0 && ngageconRows > 0) {
							rows = 1;
						}
					} else if (rows > 0 && ngageconRows > 0) {
						rows = 1;
					}

					// When the block-table update matched but ngageconRows is 0, the raw update count (>=
					// 1) is returned here. That still makes the method return true, so this path
					// differs from the insert path.
					return rows;
				}
			});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		return execute > 0;
	}

	/**
	 * Reads the feature flags of sender_jid from the LocalStore. It returns null when
	 * localStore.database.execute itself throws, because that catch leaves features unset.
	 * getSmsMineFeatureStatus, by contrast, never returns null.
	 */
	public HashMap<String, String> getMineFeatureStatus(String sender_jid) {
		HashMap<String, String> features = null;
		try {
			features = localStore.database.execute(false, new LockableDatabase.DbCallback<HashMap<String, String>>() {
				@Override
				public HashMap<String, String> doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
						MessagingException {
					// Only the first row is read. When there are no rows the map comes back empty
					// rather than filled with "0" defaults.
					final String sql = DbQueries.getMineFeatureStatus_premium_feature_mineTable(sender_jid);
					HashMap<String, String> features = new HashMap<>();
					try {
						try (Cursor cursor = db.rawQuery(sql, null)) {
							if (cursor == null) return features;

							if (cursor.moveToNext()) {
								String autoBlinkTimer = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER));
								// Null or empty values are normalised to "0" so callers can parse
								// every present key as a number.
								features.put(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER, (autoBlinkTimer == null || autoBlinkTimer.equals("")) ? "0" : autoBlinkTimer);
								String autoBlinkStatus = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK));
								// Some values are stored under the string keys "196", "85" and
								// "193" instead of column names. Readers must use these same keys.
								features.put("196", (autoBlinkStatus == null || autoBlinkStatus.equals("")) ? "0" : autoBlinkStatus);
								String autoBurn = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBURN));
								features.put("85", (autoBurn == null || autoBurn.equals("")) ? "0" : autoBurn);
								String deleteStatus = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_DELETE_STATUS));
								features.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, (deleteStatus == null || deleteStatus.equals("")) ? "0" : deleteStatus);
								String burnTime = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME));
								features.put(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME, (burnTime == null || burnTime.equals("")) ? "0" : burnTime);
								String chatLock = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CHAT_LOCK));
								features.put("193", (chatLock == null || chatLock.equals("")) ? "0" : chatLock);
							}
						}
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					return features;
				}
			});

		} catch (Exception e) {
		}
		return features;

	}

	/**
	 * smsDb version of getMineFeatureStatus that fills the same keys, including the string keys
	 * used in place of column names.
	 */
	public HashMap<String, String> getSmsMineFeatureStatus(String senderJid) {
		HashMap<String, String> features = null;
		// Created before any work, so every return path gives a non-null map, empty on failure.
		features = new HashMap<>();
		String sql;
		try {
			sql = DbQueries.getSmsMineFeatureStatus_ByJid_premium_feature_mineTable(senderJid);
		} catch (Exception e) {
			// If building the query fails, an empty map is returned without touching the database.
			return features;
		}
		try {
			try (Cursor cursor = smsDb.rawQuery(sql, null)) {
				if (cursor == null) return features;

				if (cursor.moveToNext()) {
					String autoBlinkTimer = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER));
					features.put(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER, (autoBlinkTimer == null || autoBlinkTimer.equals("")) ? "0" : autoBlinkTimer);
					String autoBlinkStatus = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK));
					features.put("196", (autoBlinkStatus == null || autoBlinkStatus.equals("")) ? "0" : autoBlinkStatus);
					String autoBurn = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBURN));
					features.put("85", (autoBurn == null || autoBurn.equals("")) ? "0" : autoBurn);
					String burnTime = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME));
					// Unlike the other fields, "0" is compared here instead of "". An empty burn
					// time is therefore returned as "" rather than "0".
					features.put(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME, (burnTime == null || burnTime.equals("0")) ? "0" : burnTime);
					String deleteStatus = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_DELETE_STATUS));
					features.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, (deleteStatus == null || deleteStatus.equals("")) ? "0" : deleteStatus);
					String chatLock = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CHAT_LOCK));
					features.put("193", (chatLock == null || chatLock.equals("")) ? "0" : chatLock);
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return features;
	}

	/**
	 * Looks up senderGroup in TABLE_STEALTH and returns the stored JID itself, not a separate
	 * status column. A non-empty result means the JID has a stealth row. "" means it has none, or
	 * the lookup failed.
	 */
	public String geStealthStatus(String senderGroup) {
		String str = "";
		Cursor cursor = null;
		try {
			// The query runs through localStore.database.execute, and the cursor it returns is
			// read here. Any failure inside the callback is logged and turns into a null cursor,
			// so the caller gets "" rather than an exception.
			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
						MessagingException {
					try {
						// The JID is bound as a "?" argument, so its characters are never spliced
						// into the SQL text.
						String selection = DatabaseHandler.COLUMN_JID + "=?";
						return db.query(DatabaseHandler.TABLE_STEALTH,
								new String[]{
										DatabaseHandler.COLUMN_JID},
								selection, new String[]{senderGroup},
								null, null, null);
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					return null;
				}
			});
			// The cursor is used outside the callback. It stays open until the finally block
			// closes it, so it must not be closed inside doDbWork.
			if (cursor != null && cursor.moveToFirst()) {
				// Only the first matching row is read. If the table holds duplicate JIDs, the rest
				// are ignored. A NULL cell comes back as null rather than "".
				str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COLUMN_JID));
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			// This runs on every path, including when the query threw before a cursor was
			// assigned, so it must accept a null cursor.
			Utility.closeQuietly(cursor);
		}
		return str;
	}

	/**
	 * This is the same lookup as geStealthStatus, run against smsDb without going through the
	 * lockable database wrapper.
	 */
	public String geSmsStealthStatus(String senderGroup) {
		String str = "";
		Cursor cursor = null;
		try {
			String selection = DatabaseHandler.COLUMN_JID + "=?";
			cursor = smsDb.query(DatabaseHandler.TABLE_STEALTH, new String[]{
							DatabaseHandler.COLUMN_JID},
					selection, new String[]{senderGroup},
					null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				str = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COLUMN_JID));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return str;
	}

	/**
	 * Reads the CF status for sender from TABLE_PREMIUM_FEATURE through smsDb. getSmsBlinkStatus
	 * runs the identical query.
	 */
	public String getBlinkStatus(String sender) {
		String status = "";
		Cursor cursor = null;
		try {
			String selection = DatabaseHandler.COLUMN_JID + "=?";
			cursor = smsDb.query(DatabaseHandler.TABLE_PREMIUM_FEATURE, new String[]{DatabaseHandler.COL_FEATURE_CF_STATUS}, selection, new String[]{sender}, null, null, null);
			// On a fresh cursor, moveToNext and moveToFirst both land on row 0. Either works here,
			// because only one row is read.
			if (cursor != null && cursor.moveToNext()) {
				// Only this column is projected, so getColumnIndex finds it at index 0. Changing
				// the projection without changing this name would make getString throw. That
				// exception would be caught, and the method would return "".
				status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return status;
	}

	public String getSmsBlinkStatus(String sender) {
		Cursor cursor = null;
		String status = "";
		try {
			String selection = DatabaseHandler.COLUMN_JID + "=?";
			cursor = smsDb.query(DatabaseHandler.TABLE_PREMIUM_FEATURE, new String[]{
					DatabaseHandler.COL_FEATURE_CF_STATUS}, selection, new String[]{
					sender}, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return status;
	}

	/**
	 * Reads CF status from TABLE_PREMIUM_FEATURE_MINE instead of TABLE_PREMIUM_FEATURE. That is
	 * the table the other "Mine"/EmailMessages lookups use.
	 */
	public String geBlinkStatusForSender(String sender) {
		String status = "";
		Cursor cursor = null;
		try {
			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
						MessagingException {
					try {
						String selection = DatabaseHandler.COLUMN_JID + "=?";
						return db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, new String[]{DatabaseHandler.COL_FEATURE_CF_STATUS}, selection, new String[]{sender}, null, null, null);
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					return null;
				}
			});
			if (cursor != null && cursor.moveToNext()) {
				status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return status;
	}

	/**
	 * Matches on COL_FEATURE_JID, whereas the stealth and blink lookups match on COLUMN_JID.
	 */
	public String geScrambleStatus(String sender) {
		String status = "";
		Cursor cursor = null;
		try {
			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
						MessagingException {
					try {
						String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
						return db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE, new String[]{DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS}, selection, new String[]{sender}, null, null, null);
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					return null;
				}
			});
			if (cursor != null && cursor.moveToNext()) {
				status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return status;
	}

	/**
	 * Rows are selected by fId against COL_CONTENT_ID in TABLE_CONTENT_FEATURE. The sender
	 * argument does not take part in the query.
	 */
	public String geScrambleStatus(String sender, String fId) {
		String status = "";
		Cursor cursor = null;
		try {
			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
						MessagingException {
					try {
						// The trailing space in the selection has no effect on the bound "?"
						// match.
						String selection = DatabaseHandler.COL_CONTENT_ID + "=? ";
						return db.query(DatabaseHandler.TABLE_CONTENT_FEATURE, new String[]{DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS}, selection, new String[]{fId}, null, null, null);
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					return null;
				}
			});
			if (cursor != null && cursor.moveToNext()) {
				status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return status;
	}

	/**
	 * Reads the chat lock flag for the content row whose COL_CONTENT_ID equals fId. The sender
	 * argument does not take part in the query.
	 */
	public String geLockStatus(String sender, String fId) {
		String status = "";
		Cursor cursor = null;
		try {
			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
						MessagingException {
					try {
						String selection = DatabaseHandler.COL_CONTENT_ID + "=? ";
						return db.query(DatabaseHandler.TABLE_CONTENT_FEATURE, new String[]{DatabaseHandler.COL_FEATURE_CHAT_LOCK}, selection, new String[]{fId}, null, null, null);
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					return null;
				}
			});
			if (cursor != null && cursor.moveToNext()) {
				status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CHAT_LOCK));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return status;
	}

	/**
	 * This is the smsDb counterpart of the single-argument geScrambleStatus. It queries the same
	 * table and column.
	 */
	public String geSmsScrambleStatus(String sender) {
		String status = "";
		Cursor cursor = null;
		try {
			String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
			cursor = smsDb.query(DatabaseHandler.TABLE_PREMIUM_FEATURE, new String[]{
					DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS}, selection, new String[]{
					sender}, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return status;
	}

	/**
	 * Reads the screenshot status from TABLE_PREMIUM_FEATURE through the lockable database.
	 */
	public String geScreenShotStatus(String sender) {
		String status = "";
		Cursor cursor = null;
		try {
			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
						MessagingException {
					try {
						String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
						return db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE, new String[]{DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS}, selection, new String[]{sender}, null, null, null);
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					return null;
				}
			});
			if (cursor != null && cursor.moveToNext()) {
				status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return status;
	}

	/**
	 * Reads the same screenshot column as geScreenShotStatus, but from TABLE_PREMIUM_FEATURE_MINE.
	 */
	public String geScreenShotStatusEmailMessages(String sender) {
		String status = "";
		Cursor cursor = null;
		try {
			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException,
						MessagingException {
					try {
						String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
						return db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, new String[]{DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS}, selection, new String[]{sender}, null, null, null);
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					return null;
				}
			});
			if (cursor != null && cursor.moveToNext()) {
				status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return status;
	}

	/**
	 * The smsDb counterpart of geScreenShotStatus.
	 */
	public String geSmsScreenShotStatus(String sender) {
		String status = "";
		Cursor cursor = null;
		try {
			String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
			cursor = smsDb.query(DatabaseHandler.TABLE_PREMIUM_FEATURE, new String[]{DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS}, selection, new String[]{sender}, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return status;
	}

	/**
	 * The smsDb counterpart of geScreenShotStatusEmailMessages, reading
	 * TABLE_PREMIUM_FEATURE_MINE.
	 */
	public String geSmsMessageScreenShotStatus(String sender) {
		String status = "";
		Cursor cursor = null;
		try {
			String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
			cursor = smsDb.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, new String[]{DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS}, selection, new String[]{sender}, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return status;
	}

	/**
	 * Same lookup as geScreenShotStatusEmailMessages: the screenshot column of
	 * premium_feature_mine for sender_jid. It returns "" when there is no row, and the cursor is
	 * closed in finally on every path.
	 */
	public String geScreenShotStatusForSender(final String sender_jid) {
		Cursor cursor = null;
		String screenshot_status = "";
		try {
			cursor = localStore.database.execute(false, new DbCallback<Cursor>() {

				@Override
				public Cursor doDbWork(final SQLiteDatabase db)
						throws WrappedException, MessagingException {

					try {
						String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
						String[] selectionArgs = new String[]{sender_jid};
						return db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, new String[]{DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS}, selection, selectionArgs, null, null, null);
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					return null;
				}

			});

			if (cursor != null && cursor.moveToNext()) {
				screenshot_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return screenshot_status;
	}

	/**
	 * Matches msgId against the chats message column, not packetID. It returns blink_interval of
	 * the first match, or "" when nothing matches or the query fails.
	 */
	public String getBlinkIntervalFromMsgId(final String msgId) {
		Cursor cursor = null;
		String blink_interval = "";
		try {
			cursor = localStore.database.execute(false, new DbCallback<Cursor>() {

				@Override
				public Cursor doDbWork(final SQLiteDatabase db)
						throws WrappedException, MessagingException {

					try {
						String selection = "message=?";
						String[] selectionArgs = new String[]{msgId};
						return db.query("chats", new String[]{"blink_interval"}, selection, selectionArgs, null, null, null);
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					return null;
				}

			});

			if (cursor != null && cursor.moveToNext()) {
				blink_interval = cursor.getString(cursor.getColumnIndex("blink_interval"));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return blink_interval;
	}

	/**
	 * Reads Master_Premium_feature and maps a recognised feature id to whether
	 * getFeatureActivatedStatus finds it active. The cursor is advanced once, so the map holds at
	 * most one entry, from the first row. Ids outside the switch are skipped. If execute throws,
	 * null is returned.
	 */
	public HashMap<String, Boolean> getFeatureActivation() {
		HashMap<String, Boolean> hashMap = null;

		try {
			hashMap = localStore.database.execute(false, new DbCallback<HashMap<String, Boolean>>() {
				@Override
				public HashMap<String, Boolean> doDbWork(final SQLiteDatabase db)
						throws WrappedException, MessagingException {
					HashMap<String, Boolean> map = new HashMap<>();
					try {
						String FEATURE_SELECT_QUERY = DbQueries.getFeatureActivation_Master_Premium_featureTable();
						Cursor fCursor = db.rawQuery(FEATURE_SELECT_QUERY, null);
						if (fCursor != null && fCursor.moveToNext()) {
							String f_id = fCursor.getString(fCursor.getColumnIndex("feature_id"));
							// A switch on a null f_id throws NullPointerException. The catch below
							// logs it and leaves the map empty.
							switch (f_id) {
								case "3":
									map.put("3", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "3", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
									break;
								case "85":
									map.put("85", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "85", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
									break;
								case "193":
									map.put("193", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "193", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
									break;
								case "206":
									map.put("206", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "206", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
									break;
								case "197":
									map.put("197", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "197", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
									break;
								case "32":
									map.put("32", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "32", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
									break;
								case "196":
									map.put("196", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "196", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
									break;
								case "15":
									map.put("15", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "15", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
									break;
							}
						}
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					return map;
				}
			});
		} catch (Exception e) {
			//do nothing
		}
		return hashMap;
	}

	/**
	 * smsDb counterpart of getFeatureActivation. It starts from an empty map, so a failure returns
	 * an empty map rather than null.
	 */
	public HashMap<String, Boolean> getSmsFeatureActivation() {
		HashMap<String, Boolean> hashMap = new HashMap<>();
		try {
			String FEATURE_SELECT_QUERY = DbQueries.getSmsFeatureActivation_Master_Premium_featureTable();
			Cursor fCursor = smsDb.rawQuery(FEATURE_SELECT_QUERY, null);
			if (fCursor != null && fCursor.moveToNext()) {
				String f_id = fCursor.getString(fCursor.getColumnIndex("feature_id"));
				switch (f_id) {
					case "3":
						hashMap.put("3", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "3", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
						break;
					case "85":
						hashMap.put("85", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "85", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
						break;
					case "193":
						hashMap.put("193", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "193", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
						break;
					case "206":
						hashMap.put("206", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "206", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
						break;
					case "197":
						hashMap.put("197", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "197", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
						break;
					case "32":
						hashMap.put("32", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "32", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
						break;
					case "196":
						hashMap.put("196", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "196", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
						break;
					case "15":
						hashMap.put("15", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "15", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
						break;
				}
			}
			return hashMap;
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			return hashMap;
		}
	}

	// A feature is active when its status is "1" and its expiry date lies in the future.
	public boolean getFeatureActivatedStatus(String status, String feature_id, String expiryDate) {
		boolean statusEnable = false;
		try {
			// equalsIgnoreCase("1") accepts only the single character 1. Values such as "01" or
			// "true" leave the feature inactive, as does a null expiry date.
			if (status != null && status.equalsIgnoreCase("1") && expiryDate != null) {
				Calendar c = Calendar.getInstance();
				// The expiry string is parsed as yyyy-MM-dd, which gives local midnight at the
				// start of that day. On the expiry day itself that instant has already passed, so
				// the feature counts as inactive. A string in any other format throws and is also
				// treated as inactive.
				c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(expiryDate));
				Calendar currentTime = Calendar.getInstance();
				long time = c.getTimeInMillis();
				long current_time = currentTime.getTimeInMillis();
				if (time > current_time) {
					statusEnable = true;
				}
			}
		} catch (Exception ignored) {
		}
		return statusEnable;
	}

	/**
	 * Removes the chats entry for packetID in the LocalStore database through DeleteManager,
	 * passing "1" where extractSingleSmsMail passes "2" for an sms database. The result is
	 * DeleteManager's answer, or false when the call throws.
	 */
	public boolean extractMail(final String packetID) {
		boolean isExtracted = false;
		try {
			isExtracted = localStore.database.execute(false, new DbCallback<Boolean>() {
				@Override
				public Boolean doDbWork(final SQLiteDatabase db) throws WrappedException, MessagingException {
					return DeleteManager.getInstance().deleteEntryFromChats(packetID, db, "1");
				}
			});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return isExtracted;
	}

	/**
	 * Deletes all chats entries for sender_jid in the LocalStore. Only if that succeeded and a
	 * webview exists does it broadcast WEBVIEW_CALL, asking for extractAllEmail with the sender
	 * and account address as JSON.
	 */
	public boolean extractAllMail(final String sender_jid, final String accountAddress) {
		boolean isExtracted = false;
		try {
			isExtracted = localStore.database.execute(false, new DbCallback<Boolean>() {
				@Override
				public Boolean doDbWork(final SQLiteDatabase db) throws WrappedException, MessagingException {
					return DeleteManager.getInstance().deleteAllEntryFromChats(sender_jid, db);
				}
			});

			if (isExtracted) {
				if (MyJavaScriptInterface.webView != null) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("extract_email", "");
					jsonObject.put("f_xmpp_id", sender_jid);
					jsonObject.put("account_address", accountAddress);
					jsonObject.put("account_type", "email");
					Intent intent = new Intent(WebwievBroadcast.WEBVIEW_CALL);
					intent.putExtra("methodName", "extractAllEmail");
					intent.putExtra("data", jsonObject.toString());
					intent.putExtra("type", "extract");
					MainApp.getInstance().sendBroadcast(intent);
				}
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return isExtracted;
	}

	/**
	 * SMS version of extractAllMail. It opens the sms database named after accountNumber, deletes
	 * all chat entries for senderJid and, on success with a webview present, broadcasts a request
	 * for extractAllSms.
	 */
	public void extractAllSmsMail(final String senderJid, final String accountNumber) {
		try {
			SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(accountNumber));
			SQLiteDatabase sqLiteDatabase = UtilFunctions.getSqliteInstance(smsDatabaseHelper, smsDatabaseHelper.getDatabaseName());
			boolean isExtracted = DeleteManager.getInstance().deleteAllEntryFromChats(senderJid, sqLiteDatabase);
			String query = DbQueries.extractAllSmsMail_join_sms_chatsTables(senderJid);
			List<SmsInboxData> smsInboxDataList = smsDatabaseHelper.getAllSmsADisplay(query, "");
			String number = "";
			String f_name = "";
			// Each pass overwrites number and f_name, so the last entry of the list supplies both.
			// An empty list leaves them as "".
			for (int i = 0; i < smsInboxDataList.size(); i++) {
				number = smsInboxDataList.get(i).getAddress();
				f_name = smsInboxDataList.get(i).getAccount_display_name();
			}
			if (isExtracted) {
				if (MyJavaScriptInterface.webView != null) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("extract_sms", "");
					jsonObject.put("f_xmpp_id", senderJid);
					jsonObject.put("f_number", number);
					jsonObject.put("f_name", f_name);
					// account_address is the device's default mobile number, not the accountNumber
					// argument.
					jsonObject.put("account_address", UtilFunctions.getDefaultMobileNo(MainApp.getInstance()));
					jsonObject.put("account_type", "sms");
					Intent intent = new Intent(WebwievBroadcast.WEBVIEW_CALL);
					intent.putExtra("methodName", "extractAllSms");
					intent.putExtra("data", jsonObject.toString());
					intent.putExtra("type", "extract");
					MainApp.getInstance().sendBroadcast(intent);
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * True when the ngagecon lookup for email returns any row. False when it returns none or the
	 * database call throws a MessagingException.
	 */
	public boolean isFriend(final String email) {
		try {
			return localStore.database.execute(false, new DbCallback<Boolean>() {
				@Override
				public Boolean doDbWork(final SQLiteDatabase db) throws WrappedException, MessagingException {
					String sql = DbQueries.getEmailandXmppJid_ngageconTable(email);
					Cursor cursor = db.rawQuery(sql, null);
					boolean isFriend = false;
					if (cursor != null && cursor.moveToFirst()) {
						isFriend = true;
					}
					return isFriend;
				}
			});
		} catch (MessagingException e) {
			PrintUtil.printStackTrace(e);
			return false;
		}
	}

	/**
	 * Returns the auto-blink timer of sender_jid only when the auto-blink flag is "1". It returns
	 * "" when the flag is off, empty or missing, and null when execute itself throws.
	 */
	public String getBlinkInterval(final String sender_jid) {
		String blink_interval = null;
		try {
			blink_interval = localStore.database.execute(false, new DbCallback<String>() {
				@Override
				public String doDbWork(final SQLiteDatabase db)
						throws WrappedException, MessagingException {

					Cursor cursor = null;
					String blinkinterval = "";
					try {
						String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
						String[] selectionArgs = new String[]{sender_jid};
						cursor = db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, new String[]{DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER, DatabaseHandler.COL_FEATURE_AUTOBLINK}, selection, selectionArgs, null, null, null);
						if (cursor != null && cursor.moveToNext()) {
							String auto_blink = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK));
							if (auto_blink != null && !auto_blink.equals("")) {
								if (auto_blink.equals("1")) {
									blinkinterval = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER));
								}
							}
						}
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					return blinkinterval;
				}
			});
		} catch (Exception e) {
			//do nothing
		}
		return blink_interval;
	}

	/**
	 * Reads public_key from the first ngagecon row for xmppJid. It returns null when no row exists
	 * or on error. The query is built before the callback so the callback can capture it as a
	 * final value.
	 */
	public String getPublicKey(final String xmppJid) {
		final String fetchQuery = DbQueries.getPublicKeyFromXmppJid_ngageconTable(xmppJid);
		Cursor cursor = null;
		String key = null;
		try {
			cursor = localStore.database.execute(false, new DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(final SQLiteDatabase db)
						throws WrappedException, MessagingException {
					return db.rawQuery(fetchQuery, null);
				}
			});

			if (cursor != null && cursor.moveToNext()) {
				key = cursor.getString(cursor.getColumnIndex("public_key"));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return key;
	}

	/**
	 * Collects contact rows from ngagecon either by uid or by email. The database is found from
	 * the account's email through UtilFunctions rather than through localStore.database, so this
	 * query does not go through the lockable wrapper.
	 */
	public List<XmppData> getNgageConXmppData(String identifier , boolean isUid){
		List<XmppData> list = new ArrayList<>();
		if (StringUtils.isNullOrEmpty(identifier))
			return list;

		String query = "";

		if (isUid){
			// the uid is the part after the last underscore
			int length = identifier.length();
			int lastIndexOf = identifier.lastIndexOf("_");
			// Example: "group_abc_42" gives lastIndexOf 9 and the substring "42". An identifier
			// without an underscore gives lastIndexOf -1, so substring(0) keeps the whole string.
			String newChatUid = identifier.substring(lastIndexOf + 1, length);
			query = DbQueries.getAllData_byUid_ngageconTable(newChatUid);
		}else{
			query = DbQueries.getAllData_byEmail_ngageconTable(identifier);
		}

		Cursor cursor = null;
		try {
			LocalStore elStore = UtilFunctions.getAccountByEmail(getAccount().getEmail(), MainApp.getInstance()).getLocalStore();
			SQLiteDatabase database = UtilFunctions.getDbOfEmailAcc(elStore);
			cursor = database.rawQuery(query, null);
			while (cursor != null && cursor.moveToNext()) {
				XmppData xmppData = new XmppData();
				xmppData.setContactUserName(cursor.getString(cursor.getColumnIndex("contact_username")));
				xmppData.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				xmppData.setEmail(cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.EMP_EMAIL)));
				xmppData.setXmpp_id(cursor.getString(cursor.getColumnIndex("xmpp_jid")));
				xmppData.setPublic_key(cursor.getString(cursor.getColumnIndex("public_key")));
				list.add(xmppData);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return list;
	}

	/**
	 * Looks up each mobile number in ngagecon through smsDb and keeps at most one XmppData per
	 * number. Numbers with no row are skipped, so the list can be shorter than the array. Each
	 * cursor is closed in the loop's finally before the next query runs.
	 */
	public List<XmppData> getNgageConXmppDataForSms (String[] mobileNoArray ){
		List<XmppData> list = new ArrayList<>();
		if (mobileNoArray== null || mobileNoArray.length <= 0)
			return list;

		Cursor cursor = null;
		for (String contact_no: mobileNoArray){
			String query =  DbQueries.getAllDataByContact_no_ngageconTable(contact_no);
			try {
				cursor = smsDb.rawQuery(query, null);
				// only the first match per number is used
				if (cursor != null && cursor.moveToNext()) {
					XmppData xmppData = new XmppData();
					// The contact number is stored in the email field of XmppData.
					xmppData.setEmail(cursor.getString(cursor.getColumnIndex("contact_no")));
					xmppData.setXmpp_id(cursor.getString(cursor.getColumnIndex("xmpp_jid")));
					xmppData.setPublic_key(cursor.getString(cursor.getColumnIndex("public_key")));
					list.add(xmppData);
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			} finally {
				Utility.closeQuietly(cursor);
			}
		}
		return list;
	}

	/**
	 * Reads uid from the messages table. If several rows match, the last one read wins. Errors are
	 * swallowed and give null.
	 */
	public String getUidFromMessageId (final String message_id) {
		String uid = null;
		try {
			Cursor cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					return db.rawQuery( DbQueries.getUidFromMessageId_messagesTable(message_id), null);
				}
			});

			while (cursor != null && cursor.moveToNext()) {
				uid = cursor.getString( cursor.getColumnIndex("uid"));
			}

		} catch (Exception e) {}
			return uid;
	}

	/**
	 * Builds a JSON object describing one email from a join of the messages, folders and chats
	 * tables, plus fixed paging values of offset 0 and limit 1. With several rows, later rows
	 * overwrite earlier values. With none, or on error, an empty object is returned.
	 */
	public JSONObject generateJsonForBridge (final String message_id){
		JSONObject tempPushData = new JSONObject();
		try {
			Cursor cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					String query = DbQueries.getdata_generateJsonForBridge_messages_folders_chatsTablesJoin(message_id);
					return db.rawQuery(query, null);
				}
			});
			while (cursor != null && cursor.moveToNext()) {

				tempPushData.put("mail_uid",  cursor.getString( cursor.getColumnIndex("uid")));
				tempPushData.put("message_id", cursor.getString( cursor.getColumnIndex("message_id")));
				tempPushData.put("folder_id", cursor.getString( cursor.getColumnIndex("folder_id")));
				tempPushData.put("f_xmpp_id", cursor.getString( cursor.getColumnIndex("f_xmpp_id")));
				tempPushData.put("f_email_id", cursor.getString( cursor.getColumnIndex("sender_list")));
				tempPushData.put("offset", "0");
				tempPushData.put("limit", "1");
				tempPushData.put("account_type", "EMAIL");

				String folderName = cursor.getString(cursor.getColumnIndex("name"));
				tempPushData.put("folder_server_name",folderName);

				// folder_name is the part after the first slash, or the whole name if there is none
				try {
					// Example: "Mail/Sent" splits into ["Mail", "Sent"], and folder_name becomes
					// "Sent". A name without a slash splits into one element, so split[1] throws
					// and the catch stores the whole name.
					String[] split = folderName.split("\\/");
					if (split.length > 0) {
						tempPushData.put("folder_name", split[1]);
					} else {
						tempPushData.put("folder_name", folderName);
					}
				} catch (Exception e) {
					tempPushData.put("folder_name", folderName);
				}
			}
		} catch (Exception e) {
		}

		return tempPushData;
	}
	/**
	 * Deletes matching rows from any table in the LocalStore database and returns the count. The
	 * count leaves the callback through the deletedSuccess field.
	 */
	public int  delete(final String table , final String whereClause , final String[] whereArgs){
		try {
			localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					deletedSuccess = db.delete(table ,whereClause,whereArgs );
					return null;
				}
			});
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		return deletedSuccess;
	}
	/**
	 * Returns the first column of the last row from the device-detail query for ContactId, or null
	 * when the query returns no rows.
	 */
	public  String getdeviceContactId(String ContactId){
		final String countQuery =DbQueries.getParentIdfromContact_device_detailTable(ContactId);
		String ContactName=null;
		Cursor cursor=null;


		try {

			cursor= localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					return db.rawQuery(countQuery, null);
				}
			});
			while (cursor.moveToNext()) {
				ContactName= cursor.getString(0);
				System.out.println("Name not in engage " + ContactName);
			}

		} catch (MessagingException e) {
			e.printStackTrace();
		}

		return ContactName;
	}
	/**
	 * Updates the ngagecon row of each contact by xmpp_jid, all inside one LocalStore callback. It
	 * only updates, so contacts without an existing row are not added. Missing optional fields are
	 * stored as "0", and avatar is always written as "".
	 */
	public void insertngage(final ArrayList<Contact> contacts_new) {
		try {

			localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					for (int i=0;i<contacts_new.size();i++){
						Contact contact=contacts_new.get(i);
						String xmppJid=contact.getXMPP_JID();

						String where="xmpp_jid= ?";
						ContentValues values = new ContentValues();

						values.put("uid", contact.getUID());
						values.put("contact_no", contact.getCONTACTNO());
						values.put("contact_username", contact.getCONTACT_USERNAME());
						values.put("avatar", "");
						values.put("online_status", contact.getONLINE_STATUS());
						values.put("contact_type", contact.getCONTACT_TYPE());
						values.put("isFriend", contact.getIS_FRIEND());
						values.put("contact_description", contact.getCON_DESC());
						values.put("contact_status_msg", contact.getCONTACT_STATUS_MSG());
						values.put("public_privat_status", contact.getPUBLIC_PRIVAT_STATUS());
						values.put("chat_theme", contact.getCHAT_THEME());
						values.put("social_presence", contact.getSOCIAL_PRESENCE());
						values.put("private_token", contact.getFLAG());
						if (contact.getSeqIdSent() != null) {
							values.put("sequence_sent", contact.getSeqIdSent());
						} else {
							values.put("sequence_sent", "0");
						}
						if (contact.getSeqIdReceived() != null) {
							values.put("sequence_received", contact.getSeqIdReceived());
						} else {
							values.put("sequence_received", "0");
						}

						if (contact.getContact_replyable() != null) {
							values.put("contact_replyable", contact.getContact_replyable());
						} else {
							values.put("contact_replyable", "0");
						}

						if (contact.getBlockStatus() != null) {
							values.put(DatabaseHandler.BLOCK_STATUS, contact.getBlockStatus());
						} else
							values.put(DatabaseHandler.BLOCK_STATUS, "0");

						if (contact.getStealthMode() != null) {
							// The stealth flag is written to a column named by
							// DatabaseHandler.TABLE_STEALTH, the same constant the stealth lookups
							// use as a table name.
							values.put(DatabaseHandler.TABLE_STEALTH, contact.getStealthMode());
						} else
							values.put(DatabaseHandler.TABLE_STEALTH, "0");

						if (contact.getNgageContactType() != null) {
							values.put("ngagecontact_type", contact.getNgageContactType());
						} else
							values.put("ngagecontact_type", "0");

						String contact_id = contact.getContactId();
						if (contact_id != null && !contact_id.equalsIgnoreCase("")) {
							values.put("contact_id", contact_id);
						} else {
							values.put("contact_id", "0");
						}

						String phonecode = contact.getPhonecode();
						if (phonecode != null && !phonecode.equalsIgnoreCase("")) {
							values.put("phonecode", phonecode);
						} else {
							values.put("phonecode", "0");
						}

						if (contact.getApp_version() != null && !contact.getApp_version().equalsIgnoreCase("")) {
							values.put("app_version", contact.getApp_version());
						} else {
							values.put("app_version", "0");
						}
						values.put("hash", StringUtils.isNullOrEmpty(contact.hash_data) ? "" : contact.hash_data);


						// A missing, empty or "0" public key is stored as the four-character text
						// "null", not as SQL NULL.
						if (contact.getPublic_key() != null && !contact.getPublic_key().equalsIgnoreCase("") && !contact.getPublic_key().equalsIgnoreCase("0"))
							values.put("public_key", contact.getPublic_key());
						else
							values.put("public_key", "null");

						db.update("ngagecon", values, where, new String[]{String.valueOf(xmppJid)});
					}
					return null;
				}
			});
		} catch (MessagingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * LocalStore version of the email lookup in getNgageConXmppData. It returns email, JID, uid
	 * and user name for each row, but no public key.
	 */
	public List<XmppData> getNgageConEmailReportData(final String email_id){

		List<XmppData> list = new ArrayList<>();
		if (StringUtils.isNullOrEmpty(email_id))
			return list;

		final String query = DbQueries.getAllData_byEmail_ngageconTable(email_id);

		Cursor cursor = null;
		try {
			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					return db.rawQuery(query, null);
				}
			});

			while (cursor != null && cursor.moveToNext()) {
				XmppData xmppData = new XmppData();
				xmppData.setEmail(cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.EMP_EMAIL)));
				xmppData.setXmpp_id(cursor.getString(cursor.getColumnIndex("xmpp_jid")));
				xmppData.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				xmppData.setContactUserName(cursor.getString(cursor.getColumnIndex("contact_username")));

				list.add(xmppData);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return list;
	}

	/**
	 * Builds a JSON profile from the ngagecon row for xmppJid. "SMS" in any case reads smsDb, and
	 * any other type reads the LocalStore. Unlike most methods here it throws instead of logging,
	 * and with several rows the last row's values remain.
	 */
	public String getProfileData(String xmppJid, String accountType) throws Exception {

		JSONObject profile_data = new JSONObject();
		String query = DbQueries.getAllDataByXmppId_ngageconTable(xmppJid);
		Cursor cursor = null;
		if (accountType.equalsIgnoreCase("SMS")){
			cursor = smsDb.rawQuery(query, null);
		} else {
			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					return db.rawQuery(query, null);
				}
			});
		}

		while ( cursor != null && cursor.moveToNext()){
			profile_data.put("user_account_id", cursor.getString(cursor.getColumnIndex("uid")));
			profile_data.put("contact_number",cursor.getString(cursor.getColumnIndex("contact_no")));
			profile_data.put("contact_username",cursor.getString(cursor.getColumnIndex("contact_username")));
			profile_data.put("contact_email",cursor.getString(cursor.getColumnIndex("email")));
			profile_data.put("contact_avatar",cursor.getString(cursor.getColumnIndex("avatar")));
			profile_data.put("online_status",cursor.getString(cursor.getColumnIndex("online_status")));
			profile_data.put("contact_type",cursor.getString(cursor.getColumnIndex("contact_type")));
			profile_data.put("isFriend",cursor.getString(cursor.getColumnIndex("isFriend")));
			profile_data.put("contact_description",cursor.getString(cursor.getColumnIndex("contact_description")));
			profile_data.put("isFriend",cursor.getString(cursor.getColumnIndex("isFriend")));
			profile_data.put("contact_status_msg",cursor.getString(cursor.getColumnIndex("contact_status_msg")));
			profile_data.put("public_privat_status",cursor.getString(cursor.getColumnIndex("public_privat_status")));
			profile_data.put("chat_theme",cursor.getString(cursor.getColumnIndex("chat_theme")));
			profile_data.put("social_presence",cursor.getString(cursor.getColumnIndex("social_presence")));
			profile_data.put("xmpp_jid",cursor.getString(cursor.getColumnIndex("xmpp_jid")));
			// Some keys differ from their columns: Private_token goes to private_token,
			// StealthMode to stealth_mode, and email to contact_email.
			profile_data.put("private_token",cursor.getString(cursor.getColumnIndex("Private_token")));
			profile_data.put("block_status",cursor.getString(cursor.getColumnIndex("block_status")));
			profile_data.put("stealth_mode",cursor.getString(cursor.getColumnIndex("StealthMode")));
			profile_data.put("sequence_sent",cursor.getString(cursor.getColumnIndex("sequence_sent")));
			profile_data.put("sequence_received",cursor.getString(cursor.getColumnIndex("sequence_received")));
			profile_data.put("contact_replyable",cursor.getString(cursor.getColumnIndex("contact_replyable")));
			profile_data.put("contact_id",cursor.getString(cursor.getColumnIndex("contact_id")));
			profile_data.put("ngagecontact_type",cursor.getString(cursor.getColumnIndex("ngagecontact_type")));
			profile_data.put("showstatus",cursor.getString(cursor.getColumnIndex("showstatus")));
			profile_data.put("app_version", cursor.getString(cursor.getColumnIndex("app_version")));
			profile_data.put("public_key", cursor.getString(cursor.getColumnIndex("public_key")));
			profile_data.put("theme_id",cursor.getString(cursor.getColumnIndex("theme_id")));
		}
		return profile_data.toString();
	}

	/**
	 * Deletes through the LocalStore for "1" or through smsDb for "2". Any other type, or "2" with
	 * no smsDb, deletes nothing and returns 0.
	 */
	public int deleteReceipt (String accType, String table , String whereClause , String[] whereArgs){
		int deletedSuccess = 0;
		try {
			if (accType.equalsIgnoreCase("1")) {
				deletedSuccess = localStore.database.execute(false, new LockableDatabase.DbCallback<Integer>() {
					@Override
					public Integer doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
						return db.delete(table, whereClause, whereArgs);
					}
				});
			} else if (accType.equalsIgnoreCase("2")){
				if (smsDb != null){
					deletedSuccess = smsDb.delete(table, whereClause, whereArgs);
				}
			}
		} catch (MessagingException e) {
			PrintUtil.printStackTrace(e);
		}
		return deletedSuccess;
	}


	/**
	 * Decrypts threadId with extractSmsKey to get the packet id. It deletes that chats entry from
	 * the caller's sms database and, when that worked and a webview exists, broadcasts a request
	 * for extractSmsInWebview with the SMS details.
	 */
	public void extractSingleSmsMail(String from_xmppId, String caller_account_display_name, String threadId , String extractSmsKey  ) {
		try {
			String decrptKey = CryptoHelper.decryptString(threadId, extractSmsKey);

			SmsDatabaseHelper callerSmsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(caller_account_display_name));
			SQLiteDatabase callerSmsDb = UtilFunctions.getSqliteInstance(callerSmsDatabaseHelper, callerSmsDatabaseHelper.getDatabaseName());

			boolean entryFromChats = DeleteManager.getInstance().deleteEntryFromChats(decrptKey, callerSmsDb, "2");
			String specificSmsQuery = DbQueries.getSpecificSms_smsTable(decrptKey);

			List<SmsInboxData> specificSms = callerSmsDatabaseHelper.getSpecificSms(specificSmsQuery, decrptKey);
			String addressComma_separated = "";
			String sms_account_display_name = "";
			String message_id = "";
			String sms_uid = "";
			// the last matching sms wins
			for (int k = 0; k < specificSms.size(); k++) {
				addressComma_separated = specificSms.get(k).getAddress();
				sms_account_display_name = specificSms.get(k).getAccount_display_name();
				message_id = specificSms.get(k).getId();
				sms_uid = specificSms.get(k).getThread_id();
			}

			if (entryFromChats  && MyJavaScriptInterface.webView != null){
				JSONObject object = new JSONObject();
				object.put("extract_sms", "");
				object.put("f_xmpp_id", from_xmppId);
				object.put("f_number", addressComma_separated);
				object.put("f_name", sms_account_display_name);
				object.put("message_id", message_id);
				object.put("sms_uid", sms_uid);
				object.put("account_address", UtilFunctions.getDefaultMobileNo(MainApp.getInstance()));
				object.put("account_type", "sms");

				//perform webview method
				Intent callJs = new Intent(WebwievBroadcast.WEBVIEW_CALL);
				callJs.putExtra("methodName", "extractSmsInWebview");
				callJs.putExtra("data", object.toString());
				callJs.putExtra("type", "extract");
				MainApp.getInstance().sendBroadcast(callJs);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Renames oldJid to newJid across the chat, feature and recent tables. "1" runs
	 * processupdateXmppIdInDb inside the LocalStore callback, "2" runs it on smsDb freshly opened
	 * for writing, and a null or empty type does nothing.
	 */
	public void updateXmppIdInDb(String oldJid, String newJid , String accountType) {

		if (StringUtils.isNullOrEmpty(accountType))
			return;

		try {
			if (accountType.equalsIgnoreCase("1")) {
				localStore.database.execute(false, new LockableDatabase.DbCallback<Long>() {
					@Override
					public Long doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
						processupdateXmppIdInDb(db, oldJid, newJid);
						return 0L;
					}
				});
			} else if (accountType.equalsIgnoreCase("2")){
				smsDb = smsDatabaseHelper.getWritableDatabase();
				processupdateXmppIdInDb(smsDb, oldJid, newJid);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Each group of tables sits in its own try. A failing update, for example on a table this
	 * database lacks, is logged, and the remaining tables are still renamed.
	 */
	private void processupdateXmppIdInDb(SQLiteDatabase db, String oldXmppId, String newXmppId){
		try {
			ContentValues name_values = new ContentValues();
			name_values.put("sender", newXmppId);
			// sender and reciever are updated in separate statements, so a row that has the old
			// JID in both columns gets both changed.
			db.update("chats", name_values, " sender=?", new String[]{oldXmppId});

			ContentValues image_values = new ContentValues();
			image_values.put("reciever", newXmppId);
			db.update("chats", image_values, " reciever=?", new String[]{oldXmppId});
		} catch (Exception e){
			PrintUtil.printStackTrace(e);
		}

		try {
			ContentValues values = new ContentValues();
			values.put("jid", newXmppId);
			db.update("premium_feature", values, "jid=?", new String[]{oldXmppId});
		} catch (Exception e){
			PrintUtil.printStackTrace(e);
		}


		try {
			ContentValues values = new ContentValues();
			values.put("jid", newXmppId);
			db.update("premium_feature_mine", values, "jid=?", new String[]{oldXmppId});
		} catch (Exception e){
			PrintUtil.printStackTrace(e);
		}


		try {
			ContentValues values = new ContentValues();
			values.put("jid", newXmppId);
			db.update("content_feature", values, "jid=?", new String[]{oldXmppId});
		} catch (Exception e){
			PrintUtil.printStackTrace(e);
		}

		try {

			ContentValues name_values = new ContentValues();
			name_values.put("sender", newXmppId);
			db.update("recent", name_values, " sender=?", new String[]{oldXmppId});

			ContentValues image_values = new ContentValues();
			image_values.put("reciever", newXmppId);
			db.update("recent", image_values, " reciever=?", new String[]{oldXmppId});
		} catch (Exception e){
			PrintUtil.printStackTrace(e);
		}
	}

	/*  sender_jid ->  sender jid
		featureId  --> privacy status ids
		recipient_jid --> recipient jid
		storageType  --> determines which database is queried
		sms Db helper instance
	*/

	public JSONArray getPrivacyFeatureStatus(String sender_jid, String featureId, String recipient_jid, String storageType, SmsDatabaseHelper dbman) {
		// Opens a premium-feature cursor from dbman's readable database and a content cursor from
		// the store that storageType selects. Both cursors are closed in finally, even when
		// opening one of them failed.
		JSONArray premiumFeaturesJarry = new JSONArray();
		Cursor premiumFtrcursor = null;
		Cursor contentCursor = null;
		try {

			String premium_feature_sourceTable = DbQueries.getAllDatabyFeatureId_Master_Premium_featureTable(featureId);

			final String content_feature_sourceTable =  DbQueries.getUserPrivacyStatus(StringUtils.parseName(sender_jid),StringUtils.parseName(recipient_jid));

			SQLiteDatabase db = dbman.getReadableDatabase();
			premiumFtrcursor = db.rawQuery(premium_feature_sourceTable, null);

			if (storageType.equalsIgnoreCase("1")) {
				contentCursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
					@Override
					public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
						return db.rawQuery(content_feature_sourceTable, null);
					}
				});
			} else if (storageType.equalsIgnoreCase("2")) {
				if (smsDb != null) {
					contentCursor = smsDb.rawQuery(content_feature_sourceTable, null);
				}
			}
		}catch(Exception e){
			PrintUtil.printStackTrace(e);
		}finally {
			try {
				if (premiumFtrcursor != null)
					premiumFtrcursor.close();
				if (contentCursor!=null)
					contentCursor.close();
			}catch(Exception e){
				PrintUtil.printStackTrace(e);
			}
		}
		return premiumFeaturesJarry;
	}

	/**
	 * Chooses how to read privacy flags from the file metadata's version. "2" always goes to
	 * getPrivacyStatusV2. An empty version does so only when there is no account address and an
	 * owner is set. Any other version returns an empty object.
	 */
	public static JSONObject getPrivacyStatusUsingMetaData(String sender_jid, String featureId,String receiver_jid, SiccuraFileMetaData mFileMetaData) throws JSONException {
		JSONObject featuredata = new JSONObject();
		switch(mFileMetaData.getVersion()){
			case "":
				if(StringUtils.isNullOrEmpty(mFileMetaData.getAccountAddress())) {
					if (!StringUtils.isNullOrEmpty(mFileMetaData.getOwner()))
					featuredata = getPrivacyStatusV2(sender_jid, featureId, receiver_jid, mFileMetaData);
				}
				break;
			case "2":
				featuredata = getPrivacyStatusV2(sender_jid, featureId, receiver_jid, mFileMetaData);
				break;
		}
		return featuredata;
	}

	/**
	 * When the receiver owns the file, CF and screenshot are both granted as "1". Otherwise the
	 * other party is the owner if the receiver created the file, or else the creator, and the
	 * flags come from the email database of senderJid.
	 */
	private static JSONObject getPrivacyStatusV2(String senderJid, String featureId, String receiverJid, SiccuraFileMetaData mFileMetaData) throws JSONException{
		JSONObject featuredata = new JSONObject();
		if(mFileMetaData.getOwner().equals(receiverJid)){
			featuredata.put(DatabaseHandler.COL_FEATURE_CF_STATUS, "1");
			featuredata.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, "1");
		} else {
			String chatJid = "";
			if(mFileMetaData.getCreator().equals(receiverJid)){
				chatJid = mFileMetaData.getOwner();
			} else {
				chatJid = mFileMetaData.getCreator();
			}
			// receiverJid fills the senderJid parameter of getPrivacyStatusOfFile, and chatJid
			// fills its receiverJid parameter.
			featuredata = getPrivacyStatusOfFile(featureId, receiverJid, chatJid, FileDataStorageManager.getEmailDb(senderJid));
		}

		return featuredata;
	}

	/**
	 * Reads the CF, screenshot, scramble and chat lock flags for the pair from db, turning null or
	 * empty values into "0". Every row is visited and each put overwrites the previous one, so the
	 * last row's values are returned. No rows gives an empty object.
	 */
	private static JSONObject getPrivacyStatusOfFile(String featureId, String senderJid, String receiverJid, SQLiteDatabase db){
		Cursor premiumFtrcursor = null;
		JSONObject privacyFeatures = new JSONObject();
		senderJid = StringUtils.parseName(senderJid);
		receiverJid = StringUtils.parseName(receiverJid);
		try{
			premiumFtrcursor = db.rawQuery(DbQueries.getPrivacyStatusOfFile(featureId,senderJid, receiverJid), null);
			if(premiumFtrcursor.moveToFirst()){
				do{
					String cfStatus = premiumFtrcursor.getString(premiumFtrcursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
					if(StringUtils.isNullOrEmpty(cfStatus)){
						cfStatus = "0";
					}
					privacyFeatures.put(DatabaseHandler.COL_FEATURE_CF_STATUS, cfStatus);
					String screenshotStaus = premiumFtrcursor.getString(premiumFtrcursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
					if(StringUtils.isNullOrEmpty(screenshotStaus)){
						screenshotStaus = "0";
					}
					privacyFeatures.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, screenshotStaus);
					String scrambleChat = premiumFtrcursor.getString(premiumFtrcursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
					if(StringUtils.isNullOrEmpty(scrambleChat)){
						scrambleChat = "0";
					}
					privacyFeatures.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, scrambleChat);
					String chatLock = premiumFtrcursor.getString(premiumFtrcursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CHAT_LOCK));
					if(StringUtils.isNullOrEmpty(chatLock)){
						chatLock = "0";
					}
					privacyFeatures.put(DatabaseHandler.COL_FEATURE_CHAT_LOCK, chatLock);
				} while (premiumFtrcursor.moveToNext());
			}
		} catch (Exception e){
			PrintUtil.printStackTrace(e);
		} finally {
			try {
				if (premiumFtrcursor != null)
					premiumFtrcursor.close();
			} catch (Exception e){
				PrintUtil.printStackTrace(e);
			}
		}

		return privacyFeatures;
	}

	/**
	 * Reads the screenshot_status column of the content_feature query for s_id, with the last row
	 * winning. It returns "" when s_id is empty, no row matches or the call fails. A null s_id
	 * makes equals throw before the try.
	 */
	public String getMessage_id(final String s_id) {
		Cursor cursor;
		String mesage_id = "";
		if (s_id.equals("")) {
			return "";
		}
		try {

			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					return db.rawQuery(DbQueries.getScreenshot_status_content_feature(s_id), null);
				}
			});

			while (cursor != null && cursor.moveToNext()) {
				mesage_id = cursor.getString(cursor.getColumnIndex("screenshot_status"));
			}
		} catch (Exception e) {
		}
		return mesage_id;
	}

	/**
	 * Resolves featureId to a column name with PrivacyFeaturesHelper and reads that column from
	 * premium_feature_mine for sender_jid, through the LocalStore for "1" or smsDb for "2". Other
	 * storage types leave the cursor null and return "".
	 */
	public String getPrivacyStatus(final String sender_jid, String featureId, String storageType) {
		String screenshotStatus = "";
		Cursor cursor = null;
		try {
		   final String feature = PrivacyFeaturesHelper.getFeatureNameById(featureId);
			if (storageType.equalsIgnoreCase("1")) {
				cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
					@Override
					public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					   try {
						   String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
						   return db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE,
								   new String[]{feature},
								   selection, new String[]{sender_jid},
								   null, null, null);
					   }catch(Exception e){
						   PrintUtil.printStackTrace(e);
					   }
						return null;
					}
				});
			} else if (storageType.equalsIgnoreCase("2")) {
				String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
				cursor = smsDb.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE,
						new String[]{feature},
						selection, new String[]{sender_jid},
						null, null, null);
			}
			if (cursor != null && cursor.moveToNext()) {
				screenshotStatus = cursor.getString(cursor.getColumnIndex(feature));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
		}
		return screenshotStatus;
	}

	/**
	 * Returns the folder name joined to messageId, the last row's value if several match, or ""
	 * when none does.
	 */
	public String getfolderName(final String messageId) {
		String folderName = "";
		Cursor cursor;

		try {
			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					return db.rawQuery(DbQueries.getFolderNameIdBymessageId_messagesTable(messageId), null);
				}
			});

			while (cursor != null && cursor.moveToNext()) {
				folderName = cursor.getString(cursor.getColumnIndex("name"));
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return folderName;
	}

	/**
	 * Finds packetID for message_id in chats. "2" reopens smsDb from smsDatabaseHelper, and "1"
	 * goes through the LocalStore. The loop keeps the last row's value, and the result is null
	 * when nothing matched.
	 */
	public String getChatPacketid(String message_id,String storageType){
		String query = DbQueries.getPacketIdByMsgId_chatsTable(message_id);
		Cursor cursor =null;
		String packet_id = null;
		try {
			if (storageType.equalsIgnoreCase("2")) {
				smsDb = smsDatabaseHelper.getReadableDatabase();
				cursor = smsDb.rawQuery(query, null);
			}else if(storageType.equalsIgnoreCase("1")){
				cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
					@Override
					public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
						return db.rawQuery(query, null);
					}
				});
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		while (cursor != null && cursor.moveToNext()) {
			packet_id = cursor.getString(cursor.getColumnIndex("packetID"));
		}
		return packet_id;
	}

	/**
	 * Rewrites subject, blink_interval and deleted of the chats row with packet_id in the helper's
	 * writable database. The result is true only when at least one row changed.
	 */
	public boolean updateAmendPrivacyStatus(String packet_id, String sub, String blinkInterval, String deleted) {
		long rows = 0;
		boolean success = true;
		try{
			ContentValues chatvalues = new ContentValues();
			chatvalues.put("subject", sub);
			chatvalues.put("blink_interval", blinkInterval);
			chatvalues.put("deleted", deleted);

			// A deleted value of "1" or "2", in any case, also sets yek to "". Any other value
			// leaves yek as it is.
			if(deleted!=null
					&&(deleted.equalsIgnoreCase("1")||deleted.equalsIgnoreCase("2"))) {
				chatvalues.put("yek", "");
			}
			smsDb = smsDatabaseHelper.getWritableDatabase();
			rows = smsDb.update("chats", chatvalues, "packetID =?", new String[]{packet_id});
		}catch(Exception e) {
			PrintUtil.printStackTrace(e);
		}
		if(rows <=0){
			success = false;
		}
		return success;
	}


	/**
	 * Returns the message column of the last chats row that the packet-id-and-subject query
	 * returns, or null when none matches or the call fails.
	 */
	public String getMessageFromPacketID(String message_id) {
		String message = null;
		Cursor cursor;

		try {
			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					return db.rawQuery(DbQueries.getMessageByPacketId_and_subject_chatsTable(message_id), null);
				}
			});

			while (cursor != null && cursor.moveToNext()) {
				message = cursor.getString(cursor.getColumnIndex("message"));
			}
		} catch (Exception e) {

		}
		return message;
	}

	/**
	 * Maps a mail uid to its message_id through the messages table. It returns the last row's
	 * value, or "" when nothing matches.
	 */
	public String getMessageId(final String mailUid) {
		String messageId = "";
		Cursor cursor;

		try {
			cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					return db.rawQuery(DbQueries.getMessageId_ByUid_messagesTables(mailUid), null);
				}
			});

			while (cursor != null && cursor.moveToNext()) {
				messageId = cursor.getString(cursor.getColumnIndex("message_id"));
			}
		} catch (Exception e) {
		   PrintUtil.printStackTrace(e);
		}
		return messageId;
	}

	/**
	 * Collects feature_id values for status from the active-status table, reopening smsDb from the
	 * helper. On an error, the array keeps whatever was read before it.
	 */
	public JSONArray getFeatureIdByStatus(String status) {
		JSONArray array = new JSONArray();
		Cursor cursor = null;
		try {
			smsDb = smsDatabaseHelper.getReadableDatabase();
			String query = DbQueries.getFeatureId_ByActiveStatus_activeStatusTable(status);
			cursor = smsDb.rawQuery(query, null);

			while (cursor != null && cursor.moveToNext()) {
				array.put(cursor.getString(cursor.getColumnIndex("feature_id")));
			}
		} catch (Exception e) {

		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return array;
	}



	/**
	 * Chooses the chats query from the arguments. A non-empty uid selects the single-conversation
	 * query. Otherwise a non-empty email selects the query over that email. With neither, the
	 * third query is used. Each query receives EXTRACT_KEYWORD_GROUP as a quoted list.
	 */
	public List<ChatMessages> collectDeletedMessagesList(String email, String uid) {

		List<ChatMessages> messagesList = new ArrayList<>();
		final String EXTRACT_KEYWORD_GROUP="'extract-all','extract','sms_extract-all','extract_complete','extract-complete','extract_all_complete','extract_failure','extract_all_failure','broken_message'";
		String chatQuery="";
		if(!StringUtils.isNullOrEmpty(uid)){
			chatQuery = DbQueries.getSingleExtractImorEmailOrSms_chatsTable(email,uid,EXTRACT_KEYWORD_GROUP);

		} else if(!StringUtils.isNullOrEmpty(email)){
			chatQuery= DbQueries.getAllExtractImorEmailOrSms_chatsTable(email,EXTRACT_KEYWORD_GROUP);
		}else{
			chatQuery= DbQueries.getAllMessagesWhoseDeletedis2_chatsTable(EXTRACT_KEYWORD_GROUP);
		}
		try {
			smsDb = smsDatabaseHelper.getReadableDatabase();
			Cursor cursor = smsDb.rawQuery(chatQuery,null);

			boolean hasCursor = cursor != null;
			boolean hasRows = cursor.getCount() > 0;

			if (hasCursor & hasRows) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					// Each row has its own try, so a row that fails to map is logged and skipped
					// while the remaining rows are still collected.
					try {
						ChatMessages msg = new ChatMessages();
						msg.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
						msg.setSender(cursor.getString(cursor.getColumnIndex("sender")));
						msg.setReciever(cursor.getString(cursor.getColumnIndex("reciever")));
						msg.setTime(cursor.getString(cursor.getColumnIndex("time")));
						msg.setMessage(cursor.getString(cursor.getColumnIndex("message")));
						msg.setSubject(cursor.getString(cursor.getColumnIndex("subject")));

						msg.setPacketID(cursor.getString(cursor.getColumnIndex("packetID")));

						msg.setChatSequence(cursor.getString(cursor.getColumnIndex("sequence_id")));
						msg.setBlinkinterval(cursor.getString(cursor.getColumnIndex("blink_interval")));
						msg.setGrpSender(cursor.getString(cursor.getColumnIndex("grp_sender")));

						msg.setFilesize(cursor.getString(cursor.getColumnIndex("file_size")));
						msg.setMetaData(cursor.getString(cursor.getColumnIndex("metadata")));
						msg.setTrack(cursor.getString(cursor.getColumnIndex("track")));
						msg.setHash(cursor.getString(cursor.getColumnIndex("metadata")));
						msg.setMediaPath(cursor.getString(cursor.getColumnIndex("mediaLocalPath")));
						msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
						msg.setIsEncrypted(cursor.getInt(cursor.getColumnIndex("is_encrypted")));
						msg.setCryptKey(cursor.getString(cursor.getColumnIndex("yek")));
						messagesList.add(msg);
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return messagesList;
	}
	/**
	 * Parses each chats row for packetId as JSON, adds its time as t_dt along with the packet id,
	 * and returns the last row's result as a string. It returns "" when nothing matched or parsing
	 * failed.
	 */
	public String getEmpJSONForAdmin(String packetId, final String toJid) {
		String message = null;

		try {
			final String query = DbQueries.getAllDataByPacketId_chatsTable(packetId);

			Cursor cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					try {
						return db.rawQuery(query, null, null);
					} catch (Exception e) {
					   PrintUtil.printStackTrace(e);
					}

					return null;
				}
			});
			String datetime ="";
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String rawMessage = cursor.getString(cursor.getColumnIndex("message"));
					JSONObject mainObject = new JSONObject(rawMessage);
					datetime = cursor.getString(cursor.getColumnIndex("time"));
					mainObject.put("t_dt", datetime);
					mainObject.put("packet_id", packetId);
					message = mainObject.toString();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (MessagingException e) {
			e.printStackTrace();
		}

		if (message == null)
			message = "";

		return  message;
	}

	/**
	 * Writes every domain with one compiled INSERT OR REPLACE inside a single non-exclusive
	 * transaction. A failing row ends the transaction without marking it successful, so the whole
	 * batch is rolled back. A null list returns 0 without opening anything.
	 */
	public long insertDomainList(List<EmailDomain> domainList) {
		if (domainList == null)
			return 0;

		smsDb = smsDatabaseHelper.getWritableDatabase();
		SQLiteStatement stmt = smsDb
				.compileStatement("INSERT OR REPLACE INTO "
						+ "domain_list"
						+ "(domain_name, imap_host, imap_port, pop_host, pop_port, smtp_host, smtp_port, exchange_host, exchange_port) "
						+ "VALUES(?,?,?,?,?,?,?,?,?)");
		smsDb.beginTransactionNonExclusive();
		int rows_inserted = 0;
		try {
			if (K9.DEBUG) {
				PrintUtil.printEmailLogFile("Email Domain List"
						+ " : about to insert Email domains "
						+ domainList.size());
				PrintUtil.logVerbose("Email Domain List",
						"about to insert Email domains " + domainList.size());
			}

			// On success rows_inserted ends equal to the list size. After a failure it holds the
			// index of the row that threw.
			for (rows_inserted = 0; rows_inserted < domainList.size(); rows_inserted++) {
				EmailDomain domain = null;
				domain = domainList.get(rows_inserted);
				stmt.bindString(1, domain.getDomain_name());
				// A missing host is bound as NULL, while a missing IMAP, POP or SMTP port is
				// replaced by a fixed default port string. clearBindings after each row keeps one
				// row's values from carrying into the next.
				if (!StringUtils.isNullOrEmpty(domain.getImap_host()))
					stmt.bindString(2, domain.getImap_host());
				else
					stmt.bindNull(2);
				if (!StringUtils.isNullOrEmpty(domain.getImap_port()))
					stmt.bindString(3, domain.getImap_port());
				else
					stmt.bindString(3, "993");
				if (!StringUtils.isNullOrEmpty(domain.getPop_host()))
					stmt.bindString(4, domain.getPop_host());
				else
					stmt.bindNull(4);
				if (!StringUtils.isNullOrEmpty(domain.getPop_port()))
					stmt.bindString(5, domain.getPop_port());
				else
					stmt.bindString(5, "995");
				stmt.bindString(6, domain.getSmtp_host());
				if (!StringUtils.isNullOrEmpty(domain.getSmtp_port()))
					stmt.bindString(7, domain.getSmtp_port());
				else
					stmt.bindString(7, "465");
				if (!StringUtils.isNullOrEmpty(domain.getExchange_host()))
					stmt.bindString(8, domain.getExchange_host());
				else
					stmt.bindNull(8);
				if (!StringUtils.isNullOrEmpty(domain.getExchange_port()))
					stmt.bindString(9, domain.getExchange_port());
				else
					stmt.bindNull(9);
				stmt.execute();
				stmt.clearBindings();
			}
			smsDb.setTransactionSuccessful();
			smsDb.endTransaction();
			if (K9.DEBUG) {
				PrintUtil.printEmailLogFile("Email Domain List"
						+ " : Email domain list inserting success "
						+ (rows_inserted - 1));
				PrintUtil.logVerbose("Email Domain List",
						"Email domain list inserting success "
								+ (rows_inserted - 1));
			}
		} catch (Exception e) {
			// Do not leave the transaction open when a row fails
			if (smsDb.inTransaction())
				smsDb.endTransaction();
			if (K9.DEBUG) {
				PrintUtil.printEmailLogFile("Email Domain List"
						+ " : Email domain list inserting error " + e);
				PrintUtil.logVerbose("Email Domain List",
						"Email domain list inserting error " + e);
			}
		}
		return rows_inserted;
	}

	/**
	 * Returns the domain_list row for domain_name as an EmailDomain. If several rows match, the
	 * last one is returned, and null is returned when none does.
	 */
	public EmailDomain getDomainDetail(String domain_name) {
		EmailDomain domain = null;
		Cursor cr = null;
		try {
			smsDb = smsDatabaseHelper.getWritableDatabase();
			String query = DbQueries.getAllDataByDomainName_domain_listTable(domain_name);
			cr = smsDb.rawQuery(query, null);

			if (cr != null & cr.getCount() > 0) {
				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					domain = new EmailDomain();
					domain.setDomain_name(cr.getString(cr.getColumnIndex(DatabaseHandler.DOMAIN_NAME)));
					domain.setImap_host(cr.getString(cr.getColumnIndex(DatabaseHandler.IMAP_HOST)));
					domain.setImap_port(cr.getString(cr.getColumnIndex(DatabaseHandler.IMAP_PORT)));
					domain.setPop_host(cr.getString(cr.getColumnIndex(DatabaseHandler.POP_HOST)));
					domain.setPop_port(cr.getString(cr.getColumnIndex(DatabaseHandler.POP_PORT)));
					domain.setSmtp_host(cr.getString(cr.getColumnIndex(DatabaseHandler.SMTP_HOST)));
					domain.setSmtp_port(cr.getString(cr.getColumnIndex(DatabaseHandler.SMTP_PORT)));
					domain.setExchange_host(cr.getString(cr.getColumnIndex(DatabaseHandler.EXCHANGE_HOST)));
					domain.setExchange_port(cr.getString(cr.getColumnIndex(DatabaseHandler.EXCHANGE_PORT)));
					cr.moveToNext();
				}
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cr);
		}
		return domain;
	}


	/**
	 * Returns the first column of the first ngagecon row for xmppJid, read through the LocalStore
	 * for "1" or a freshly opened smsDb for "2". It returns "0" when nothing is found, the type is
	 * unknown or an error occurs.
	 */
	public String getNgageUserId(String xmppJid, String accountType) {
		String uid = "0";
		try {
			final String query = DbQueries.getNgageUserId_ngageconTable(xmppJid);
			Cursor cr = null;
			if (accountType.equalsIgnoreCase("1"))
				cr = localStore.database.execute(false,
						new LockableDatabase.DbCallback<Cursor>() {
							@Override
							public Cursor doDbWork(SQLiteDatabase db)
									throws LockableDatabase.WrappedException, MessagingException {
								try {
									return db.rawQuery(query, null, null);
								} catch (Exception e) {
									PrintUtil.printStackTrace(e);
									return null;
								}

							}
						});
			else if (accountType.equalsIgnoreCase("2"))
				cr = (smsDb = smsDatabaseHelper.getReadableDatabase()).rawQuery(query,
						null);

			if (cr != null && cr.getCount() > 0) {
				cr.moveToFirst();
				uid = cr.getString(0);
			}
		} catch (Exception e) {
		}
		return uid;
	}

	/**
	 * Same shape as getNgageUserId with "" as the default. Its "2" path uses smsDb as it stands,
	 * without reopening it from the helper.
	 */
	public String getNgageUserName(String xmppJid, String accountType) {
		String userName = "";
		try {
			final String query = DbQueries.getUserNameByJid_ngageconTable(xmppJid);
			Cursor cr = null;
			if (accountType.equalsIgnoreCase("1"))
				cr = localStore.database.execute(false,
						new LockableDatabase.DbCallback<Cursor>() {
							@Override
							public Cursor doDbWork(SQLiteDatabase db)
									throws LockableDatabase.WrappedException, MessagingException {
								try {
									return db.rawQuery(query, null, null);
								} catch (Exception e) {
									PrintUtil.printStackTrace(e);
									return null;
								}

							}
						});

			else if (accountType.equalsIgnoreCase("2"))
				cr = smsDb.rawQuery(query, null);

			if (cr != null && cr.getCount() > 0) {
				cr.moveToFirst();
				userName = cr.getString(0);
			}
		} catch (Exception e) {
			System.out.println("Exception : " + e);
		}
		return userName;
	}

	/**
	 * Looks up contacts in the sms database of the user's own XMPP id, by the uid suffix after the
	 * last underscore when isLocalId is set, or by the compose query otherwise. The contacts are
	 * then split by whether a public key is present.
	 */
	public Map<Integer, List<XmppData>> getContactDataForCompose(final String value, boolean isLocalId) {
		List<XmppData> encList = new ArrayList<XmppData>();
		List<XmppData> notEncList = new ArrayList<XmppData>();
		Map<Integer, List<XmppData>> dataList = new HashMap<Integer, List<XmppData>>();
		String query = null;
		if (!StringUtils.isNullOrEmpty(value)) {
			if(isLocalId)
				query = DbQueries.getAllData_byUid_ngageconTable(value.substring(value.lastIndexOf("_") + 1));
			else{
				PrintUtil.printEmailLogFile(" entered getContactDataForCompose :: to get the contact data from db 01 : ");
				query = DbQueries.getContactDataForCompose_query(value );
				PrintUtil.printEmailLogFile(" entered getContactDataForCompose :: to get the contact data from db 02: query is " + query);
			}

			Cursor cr = null;

			try {
				cr = SmsDatabaseHelper.getInstance(MainApp.getInstance(),SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID()))
						.getReadableDatabase().rawQuery(query, null);
				if(cr != null)
					PrintUtil.printEmailLogFile(" entered getContactDataForCompose :: cursor after executing query : ");
				while (cr != null && cr.moveToNext()) {
					PrintUtil.printEmailLogFile(" entered getContactDataForCompose :: cursor while  ");
					XmppData xmppData = new XmppData();
					xmppData.setContactUserName(cr.getString(cr
							.getColumnIndex("contact_username")));
					xmppData.setUid(cr.getString(cr
							.getColumnIndex("uid")));
					xmppData.setEmail(cr.getString(cr
							.getColumnIndex(Chat_Db_Helper.EMP_EMAIL)));
					xmppData.setXmpp_id(cr.getString(cr
							.getColumnIndex("xmpp_jid")));
					xmppData.setPublic_key(cr.getString(cr
							.getColumnIndex("public_key")));
					// Any non-null public_key value counts as present, including an empty string.
					if(xmppData.getPublic_key() != null){
						PrintUtil.printEmailLogFile(" entered getContactDataForCompose :: add xmppData 'encList' ");
						encList.add(xmppData);
						PrintUtil.printEmailLogFile(" entered getContactDataForCompose ::xmppData is : "+xmppData);
					} else {
						notEncList.add(xmppData);
					}


				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
				PrintUtil.printEmailLogFile(" entered getContactDataForCompose ::exception  is : "+e.getMessage());
				PrintUtil.printEmailLogFile(" entered getContactDataForCompose ::exception stackStrace is : "+e.getStackTrace());
			} finally {
				Utility.closeQuietly(cr);
			}

		}

		// Key 0 holds contacts without a public key and key 1 those with one. Both keys are
		// present even when value was empty and no query ran.
		dataList.put(0, notEncList);
		dataList.put(1, encList);
		PrintUtil.printEmailLogFile(" entered getContactDataForCompose ::return dataList is : "+dataList);
		PrintUtil.printEmailLogFile(" entered getContactDataForCompose ::return dataList is : "+dataList.size());
		return dataList;
	}



	/**
	 * Inserts the reminder into the helper's database. For accounts other than "IM" it copies the
	 * row into the own-XMPP-id sms database as well. The result is true when the last insert
	 * returned a positive row id.
	 */
	public boolean insertReminder(String accountType, String reminderId, String remJson, String alarmDatetime, String createdDatetime,
			String contentId, String reminderStatus, String reminderType, String reminderNotes, String isCalender, String accountAddress, String packetId) {

		String calenderFlag = "0";
		boolean flag = false;

		// Only the exact string "true" sets is_calender to "1", and anything else stores "0". A
		// null isCalender throws before the try is entered.
		if(isCalender.equals("true"))
			calenderFlag = "1";

		long id=0;

		try {

			ContentValues cv = new ContentValues();

			cv.put("reminder_id", reminderId);
			cv.put("account_address", accountAddress);
			cv.put("account_type", accountType);
			cv.put("reminder_notes", reminderNotes);
			cv.put("content_id", contentId);
			cv.put("reminder_datetime", alarmDatetime);
			cv.put("created_datetime", createdDatetime);
			cv.put("reminder_type", reminderType);
			cv.put("reminder_status", reminderStatus);
			cv.put("is_calender", calenderFlag);
			cv.put("reminder_json", remJson);
			cv.put("packet_id", packetId);

			smsDb = smsDatabaseHelper.getWritableDatabase();

			id = smsDb.insert(DatabaseHandler.TABLE_REMINDER, null, cv);

			// The copy for non-"IM" accounts also repoints smsDb at the own-XMPP-id database for
			// later calls on this instance. The result then reflects this second insert.
			if (id > 0) 
			{
				if (!accountType.equalsIgnoreCase("IM")) 
				{
					try {

						String dbName = SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID());
						smsDb = SmsDatabaseHelper.getInstance(MainApp.getInstance(),dbName).getWritableDatabase();

						id = smsDb.insert(DatabaseHandler.TABLE_REMINDER, null,cv);

					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return flag;
		}
		if(id > 0)
			flag =  true;

		return flag;
	}

	/**
	 * column is placed into the query by DbQueries and read back under the same name. The result
	 * is null when there is no row, the value is empty or the query failed.
	 */
	public String getReminderValue(String column ,String reminderId) {
		Cursor cr = null;
		String value = null;
		String query = DbQueries.getReminderValue_reminderTable(column ,reminderId);

		try {
			smsDb = smsDatabaseHelper.getReadableDatabase();
			cr = smsDb.rawQuery(query, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cr != null && cr.moveToFirst() && !TextUtils.isEmpty(cr.getString(cr.getColumnIndex(column)))) 
			value =  cr.getString(cr.getColumnIndex(column));

		return value;
	}

	/**
	 * An empty reminderId or reminderStatus is left out of the update values, though reminderId
	 * still selects the row. As in insertReminder, non-"IM" accounts repeat the update in the
	 * own-XMPP-id sms database, and the result follows that second update.
	 */
	public boolean updateReminder(String accountType, String reminderId, String reminderStatus) {
		long id = 0;
		boolean flag = false;
		try 
		{
			ContentValues cv = new ContentValues();

			if(!reminderId.equals(""))
				cv.put("reminder_id", reminderId);
			if(!reminderStatus.equals(""))
			cv.put("reminder_status", reminderStatus);

			smsDb = smsDatabaseHelper.getWritableDatabase();
			id = smsDb.update(DatabaseHandler.TABLE_REMINDER, cv, "reminder_id =?",new String[] { reminderId });

			if (id > 0) 
			{
				if (!accountType.equalsIgnoreCase("IM")) 
				{
					try 
					{
						String dbName = SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID());
						smsDb = SmsDatabaseHelper.getInstance(MainApp.getInstance(),dbName).getWritableDatabase();

						id = smsDb.update(DatabaseHandler.TABLE_REMINDER, cv, "reminder_id =?", new String[] { reminderId });

					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}catch(Exception e){
			e.printStackTrace();
			return flag;
		}
		if(id > 0)
			flag =  true;

		return flag;
	}

	/**
	 * Deletes the reminder from the helper's database and, for non-"IM" accounts with a successful
	 * first delete, from the own-XMPP-id sms database too. The count returned is from the last
	 * delete that ran.
	 */
	public int deleteeReminder(String reminderId, String accountType) {
		int result = 0;
		try {

			smsDb =  smsDatabaseHelper.getReadableDatabase();
			result =  smsDb.delete(DatabaseHandler.TABLE_REMINDER,"reminder_id =?", new String[] { reminderId });
			if (result > 0) {
				if (!accountType.equalsIgnoreCase("IM")) {
					try {

						String dbName = SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID());
						smsDb = SmsDatabaseHelper.getInstance(MainApp.getInstance(),dbName).getWritableDatabase();

						result = smsDb.delete(DatabaseHandler.TABLE_REMINDER, "reminder_id =?",new String[] { reminderId });

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		return result;
	}

	/**
	 * Opens a separate connection on the file behind the given instance's smsDb, attaches each
	 * named database, and reads all reminders through one UNION ALL query. The connection is
	 * closed in finally, so the attachments never outlive the call.
	 */
	public List<ReminderPojo> getReminderListing(String[] dbNames,final LocalNgageChatMessage localNgageChatMessage, String email_type, final String email_address) 
	{
		List<ReminderPojo> listReminder = new ArrayList<ReminderPojo>();
		String dbName;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(localNgageChatMessage.smsDb.getPath(), null);
			String externalDataBaseCount = "";

			/* Attach the external databases */
			for (int i = 0; i < dbNames.length; i++) {
				dbName = dbNames[i];
				// Each attachment gets the alias myExternalDb_i. With two names, the fragment is "
				// UNION ALL SELECT * from myExternalDb_0.reminder  UNION ALL SELECT * from
				// myExternalDb_1.reminder ". SELECT * in a UNION ALL needs every attached reminder
				// table to have the same column count as the main one.
				db.execSQL("ATTACH DATABASE '" + MainApp.getInstance().getDatabasePath(dbName + ".db").getPath() +"' AS myExternalDb_" + i);

				externalDataBaseCount += " UNION ALL SELECT * from myExternalDb_" + i + ".reminder ";

			}

			String query = DbQueries.getReminderListing_reminderTable(externalDataBaseCount);

			cursor = db.rawQuery(query, null);

			AddReminder add = new AddReminder();
			while (cursor != null && cursor.moveToNext()) 
			{
				ReminderPojo getReminderDesc = new ReminderPojo();
				getReminderDesc.setContent_id(cursor.getString(cursor.getColumnIndex("content_id")));
				getReminderDesc.setRemind_type(cursor.getString(cursor.getColumnIndex("reminder_type")));
				getReminderDesc.setAccount_type(cursor.getString(cursor.getColumnIndex("account_type")));
				getReminderDesc.setEmail_address(cursor.getString(cursor.getColumnIndex("account_address")));
				getReminderDesc.setAlarmDateTime(cursor.getString(cursor.getColumnIndex("reminder_datetime")));
				getReminderDesc.setReminderNote(cursor.getString(cursor.getColumnIndex("reminder_notes")));
				getReminderDesc.setReminder_id(cursor.getString(cursor.getColumnIndex("reminder_id")));
				getReminderDesc.setIscalander(cursor.getString(cursor.getColumnIndex("is_calender")));

				// The reminder's yek comes from the chats row of its packet id. When present, it
				// is base64-decoded and RSA-decrypted with the account's private key, and that
				// result decrypts the stored reminder_json, from which additionalReminder is read.
				String packetId = add.getReminderValues("packet_id", cursor.getString(cursor.getColumnIndex("reminder_id")));
				String privateKey = CryptoHelper.getPrivateKey(cursor.getString(cursor.getColumnIndex("account_address")));
				// NKOZA accounts look up the private key by the email address mapped from
				// account_address instead of the raw address.
				if (cursor.getString(cursor.getColumnIndex("account_type")).equalsIgnoreCase("NKOZA"))
					privateKey = CryptoHelper.getPrivateKey(UtilFunctions.mapAndGetEmailAddress(cursor.getString(cursor.getColumnIndex("account_address"))));

				String encodedKey = UtilFunctions.getvalue_FromChatsTable(cursor.getString(cursor.getColumnIndex("account_type")), "yek", packetId, cursor.getString(cursor.getColumnIndex("account_address")));
				String reminder_Json = null;
				String additionalReminder = "";

				if(!StringUtils.isNullOrEmpty(encodedKey))
				{
					String key = CryptoHelper.decryptWithRSA(Base64.decode(encodedKey), privateKey);
					String encReminder_Json = add.getReminderValues("reminder_json", cursor.getString(cursor.getColumnIndex("reminder_id")));
					reminder_Json = CryptoHelper.decryptString(encReminder_Json, key);
					if(!StringUtils.isNullOrEmpty(reminder_Json))
					{
						JSONObject json = new JSONObject(reminder_Json);
						if(json.has("additionalReminder"))
							additionalReminder = json.getString("additionalReminder");
					}

					getReminderDesc.setAdditionalReminder(additionalReminder);
				}

					// Each row is added whether or not decryption ran. Without a yek,
					// additionalReminder is left unset on that row.
					listReminder.add(getReminderDesc);
			}

			/* Detach External Database */
			for (int i = 0; i < dbNames.length; i++) 
				db.execSQL("DETACH myExternalDb_" + i);

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cursor);
			if (db != null)
				db.close();
		}

		return listReminder;
	}

	/**
	 * Returns the subject of the last messages row for message_id, or null when none matches or
	 * the call fails.
	 */
	public String getTitleFromMessageId(final String message_id){
		String subject=null;
		try {
				Cursor cursor = localStore.database.execute(false,
						new LockableDatabase.DbCallback<Cursor>() {
							@Override
							public Cursor doDbWork(SQLiteDatabase db)
									throws LockableDatabase.WrappedException, MessagingException {
								return db.rawQuery(DbQueries.getTitleFromMessageId_messagesTable(message_id), null);
							}
						});


			while(cursor!=null && cursor.moveToNext())
			subject = cursor.getString(cursor.getColumnIndex("subject"));

		} catch (Exception e) {
		}
		return subject;
	}

	/**
	 * Returns the preview stored in the mail db's messages table for the given message id.
	 *
	 * @param message_id packet id for particular message
	 * @return the preview, or null if not found or failed
	 */
	public String getpreviewFromMessageId(final String message_id) {
		String preview = null;
		try {
			Cursor cursor = this.localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
				@Override
				public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					String get_sent_query = DbQueries.getpreviewFromMessageId_messagesTable(message_id);
					return db.rawQuery(get_sent_query, null);
				}
			});
			while (cursor != null && cursor.moveToNext()) {
				preview = cursor.getString(cursor.getColumnIndex("preview"));
			}
		} catch (Exception e) {
		}
		return preview;
	}

	/**
	 * Update Encrypted status (is_enrypted in chats table) for incoming email
	 *
	 * @param attid : Packet id of email
	 * @return : Return true if update sucessfully
	 */
	public boolean updateEncStatus(String attid) {
		JSONObject attobj;
		LocalMessage localMessage = null;

		try {
			attobj = generateJsonForBridge(attid);

			// Returns true when the email cannot be located, since there is then nothing to
			// compare. A failure after the message was found, while reading its preview, its JSON
			// or the hash, returns false.
			if (attobj != null && attobj.has("folder_name") && attobj.has("mail_uid")) {
				String fname = attobj.getString("folder_name");
				String uid = attobj.getString("mail_uid");

				LocalFolder lFolder = localStore.getFolder(fname);
				lFolder.open(Folder.OPEN_MODE_RW);
				localMessage = lFolder.getMessage(uid);
			} else {
				return true;
			}
		} catch (Exception e) {
			return true;
		}

		try {
			String attachment = localMessage.getPreview();
			JSONObject pronoJson = new JSONObject(attachment);

			JSONObject mJsonObject = localMessage.getJsonObject();
			if (mJsonObject != null) {
				// b in the preview JSON is the body that gets hashed. ech in the message's JSON
				// object is the hash it is compared with.
				String body = pronoJson.getString("b");
				String etag = mJsonObject.getString("ech");
				updateEncStatus(attid, body, etag);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Does nothing when any argument is null or packet_id is empty. The comparison ignores case,
	 * and a matching hash leaves the stored status unchanged.
	 */
	public void updateEncStatus(String packet_id, String body, String attachmentHash) throws Exception {
		if (null ==  packet_id || null ==  body || null ==  attachmentHash ||
				StringUtils.isNullOrEmpty(packet_id))
			return;
		String localhash = CryptoHelper.generateHashString(body);

		// A hash mismatch means the email changed; mark its encryption status as "2"
		if (!localhash.equalsIgnoreCase(attachmentHash)) {
			String updateString = "2";

			int up = updateEncStatusInChat(packet_id, updateString);
			PrintUtil.systemPrint("Update : " + up);
		}
	}


	/**
	 * Updates is_encrypted in the chats table of the sms db if available,
	 * otherwise encrypted in the messages table of the mail db.
	 *
	 * @param packet_id
	 * @param is_verified
	 * @return number of updated rows, 0 if it failed
	 */
	public int updateEncStatusInChat(final String packet_id, final String is_verified) {
		try {
			final ContentValues cv = new ContentValues();
			cv.put("is_encrypted", is_verified);

			int rows = 0;
			if(this.smsDatabaseHelper != null){
				smsDb = this.smsDatabaseHelper.getWritableDatabase();
				rows = smsDb.update("chats", cv, "packetID=?", new String[]{packet_id});
			} else {
				rows = this.localStore.database.execute(false, new LockableDatabase.DbCallback<Integer>() {
					@Override
					public Integer doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
						// cv is cleared and refilled because the messages table names the column
						// encrypted rather than is_encrypted.
						cv.clear();
						cv.put("encrypted", is_verified);
						return db.update("messages", cv, "message_id=?", new String[]{packet_id});
					}
				});
			}
			return rows;
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		return 0;
	}

	/**
	 * This method is used to retrieve data from chats table for given packet id
	 * and the column from which is need to fetch whether it is email or chat message
	 *
	 * @param missingColoumn coloumn from which data needs to be fetched
	 * @param conversationID
	 * @return return the value of the coloumn from table
	 */
	public String getChatsTableValue(final String missingColoumn, final String conversationID, final String account_type,final String contactJid) {
		String value = null;
		try {

			final String selectQuery = DbQueries.getvalue_ByPacketId_chatsTable(missingColoumn, conversationID);
			Cursor cursor=null;
			// Storage is picked by account type. email and GDRIVE read the LocalStore. NKOZA
			// chooses by contact, as below. Every other type reads the sms database opened from
			// the helper.
			if (account_type.equalsIgnoreCase("email") || account_type.equalsIgnoreCase("GDRIVE")) {
				try {
					cursor = this.localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
						@Override
						public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
							return db.rawQuery(selectQuery, null);
						}
					});
				} catch (MessagingException e) {
					e.printStackTrace();
				}

			} else {
				if(account_type.equalsIgnoreCase("NKOZA")){
					try {
						//checking contact jid in contact table so that we can locate db by query
						String email_id = UtilFunctions.mapAndGetEmailAddress(contactJid);

						// For NKOZA, the contact JID is mapped to an address. When that address
						// equals the user's own mobile number the sms database is read, otherwise
						// the LocalStore.
						if(!StringUtils.isNullOrEmpty(email_id) && email_id.equalsIgnoreCase(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(),StringUtils.parseName(UtilFunctions.getSelfXMPPID())))) {
							smsDb = smsDatabaseHelper.getReadableDatabase();
							cursor = smsDb.rawQuery(selectQuery, null);
						}else{

							cursor = this.localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
								@Override
								public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
									return db.rawQuery(selectQuery, null);
								}
							});
						}
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
				}else {
					try {
						smsDb = smsDatabaseHelper.getReadableDatabase();
						cursor = smsDb.rawQuery(selectQuery, null);
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
				}

			}

						/*checking if the cursor is having atleast one row and after moving to first row
						if it is not null return the value of the coloumn from table
						 */
			if (cursor != null && cursor.moveToFirst()) {
				if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(missingColoumn)))){
					value = cursor.getString(cursor.getColumnIndex(missingColoumn));
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return value;
	}

	/**
	 * Checks the ngagecon table for a record with the given xmpp id.
	 *
	 * @param xmpp_jid xmpp_id to look up
	 * @return return true if record found for provide xmppid
	 */
	public boolean getXmpp_JidFrom_ngagecon(final String xmpp_jid) {
		try {

			final String selectQuery = DbQueries.getAllDataByXmppId_ngageconTable(xmpp_jid);
			Cursor cursor=null;
			try {
				smsDb = smsDatabaseHelper.getReadableDatabase();
				cursor = smsDb.rawQuery(selectQuery, null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			/*checking if the cursor is having atleast one row and after moving to first row
			if it is not null return the value of the coloumn from table
			 */
			if (cursor != null && cursor.moveToFirst()) {
				// The nested expression reduces to one test: the first row's xmpp_jid is
				// non-empty.
				if(!StringUtils.isNullOrEmpty(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("xmpp_jid")))?cursor.getString(cursor.getColumnIndex("xmpp_jid")):null)){
					return  true;
				}else
				{
					return false;
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return false;
	}



	/**
	 * Reads the chats rows for packetId from the user's own database and decrypts each message
	 * whose yek and text are both present. With several rows, the last row's content is returned.
	 */
	public String getDataByPacketId(final String packetId, boolean isToDownload) {
		String originalContent = null;
		Cursor cursor;
		try {
			String localXmppId = StringUtils.parseName(UtilFunctions.getSelfXMPPID());
			SQLiteDatabase db = UtilFunctions.getInstance().getDatabaseFromXmppId(localXmppId).getReadableDatabase();
			cursor = db.rawQuery(DbQueries.getAllData_ByPacketId(packetId), null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					originalContent = cursor.getString(cursor.getColumnIndex("message"));
					String aesKey = cursor.getString(cursor.getColumnIndex("yek"));
					String iv_parameter = cursor.getString(cursor.getColumnIndex("iv_parameter"));
					// enc_version selects the decryption variant. Version 2 also RSA-decrypts
					// iv_parameter and passes it in, and other versions pass null. A missing
					// enc_version makes parseInt throw, and the outer catch then returns the value
					// read so far.
					int encVersion = Integer.parseInt(cursor.getString(cursor.getColumnIndex("enc_version")));
					if (!StringUtils.isNullOrEmpty(aesKey) && !StringUtils.isNullOrEmpty(originalContent)) {
						try {
							// A failed decryption is logged and leaves originalContent holding the
							// stored message text as read from the row.
							originalContent = CryptoHelper.decryptString(originalContent, CryptoHelper.decryptWithRSA(Base64.decode(aesKey), UtilFunctions.getInstance().getPrivateKeyFromXmppId(UtilFunctions.getSelfXMPPID().split("@")[0])), encVersion, encVersion == 2 ? CryptoHelper.decryptWithRSA(Base64.decode(iv_parameter), UtilFunctions.getInstance().getPrivateKeyFromXmppId(UtilFunctions.getSelfXMPPID().split("@")[0])) : null);
						} catch (Exception e) {
							PrintUtil.printStackTrace(e);
						}
					}
				}
			} else if (isToDownload) {
				Constants.isXmppRequested = true;
				CreateChatMessage chatMessage = new CreateChatMessage();
				chatMessage.getSingleMessageFromArchive(StringUtils.parseName(UtilFunctions.getSelfXMPPID()), packetId);
			}


		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		return originalContent;
	}


	//Handle Chat amending feature
	public long insert_chatAmentForPrivacy(String packetId, String amendId, String d_status, String selfPrivacy,
										   String partnerPrivacy) {
		// Inserts one chat_amend row holding only the non-empty fields. It returns the new row id,
		// -1 when insert fails without throwing, or 0 when it throws.
		try {
			ContentValues cv = new ContentValues();

			if (!StringUtils.isNullOrEmpty(packetId))
				cv.put("packet_id", packetId);
			if (!StringUtils.isNullOrEmpty(d_status))
				cv.put("delivery_status", d_status);
			if (!StringUtils.isNullOrEmpty(amendId))
				cv.put("amend_id", amendId);
			if (!StringUtils.isNullOrEmpty(selfPrivacy))
				cv.put("self_privacy", selfPrivacy);
			if (!StringUtils.isNullOrEmpty(partnerPrivacy))
				cv.put("partner_privacy", partnerPrivacy);

			return smsDb.insert("chat_amend", null, cv);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Runs on its own single-thread executor. It loads the audit settings when msgBody is empty,
	 * and when checkForAuditLog allows it, writes each database's email audit log to a file,
	 * uploads it, records the time and schedules the next run.
	 */
	public void sendAuditLogToAdmin(final String msgBody) {
		Executors.newSingleThreadExecutor().submit(new Runnable() {
			@Override
			public void run() {
				try {
					String msg = msgBody;
					if (StringUtils.isNullOrEmpty(msg)) {
						String selfXmppid = UtilFunctions.getSelfXMPPID();
						// Loading the stored settings also repoints smsDb at the user's own
						// database.
						smsDb = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmppid).getReadableDatabase();
						String packetId = Constants.ADMIN_AUDIT_LOG + selfXmppid;
						msg = getDataByPacketId(packetId, false);
					}
					if (checkForAuditLog(msg)) {
						String absPath = null;
						JSONObject object = new JSONObject(msg);
						if (object.getString("auditlog_mode").equals("1")) {
							//START: auditlog_enabled
							long timeInterval = Long.parseLong(object.getString("auditlog_interval")) * 60 * 1000;
							String toPath = object.getString("employee_mRemotePath");
							String fromPath = object.getString("admin_mRemotePath");

							String selfXmppid = UtilFunctions.getSelfXMPPID();
							String last_audit_time = "" + System.currentTimeMillis();
							// Each database holds its own log query. The first query returns SQL
							// text, and that text is then run, with the first column of its first
							// row taken as the log content.
							for (SQLiteDatabase db : ContactSyncing.getInstance().getAllDatabase()) {
								Cursor cursor = db.rawQuery(DbQueries.emailAuditLog(), null);
								String query = null;
								if (cursor.moveToNext())
									query = cursor.getString(0);
								if (!StringUtils.isNullOrEmpty(query)) {
									cursor = db.rawQuery(query, null);
									String auditlog = null;
									if (cursor.moveToNext())
										auditlog = cursor.getString(0);
									if (!StringUtils.isNullOrEmpty(auditlog)) {
										String accno = UtilFunctions.getDeviceId(MainApp.getInstance());
										// The file name is the run's start time in milliseconds,
										// an underscore and the device id, followed by .txt. A
										// leftover file with the same name is deleted first.
										String path = last_audit_time + "_" + accno + ".txt";
										String filePath = FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + path;
										absPath = filePath;
										File file = new File(filePath);
										if (file.exists())
											file.delete();
										if (file.createNewFile()) {
											FileWriter writer = new FileWriter(file);
											BufferedWriter bWriter = new BufferedWriter(writer);
											bWriter.write(auditlog);
											bWriter.close();
										}

										// Only a non-empty file is recorded and uploaded.
										// log_counter's email row gets the new start_date, or is
										// created with status 1 when it is missing.
										if (file.length() > 0) {
											ContentValues cv = new ContentValues();
											cv.put("start_date", last_audit_time);
											long updateCount = db.update("log_counter", cv, " log_type=?",
													new String[]{"email"});
											if (updateCount == 0) {
												cv = new ContentValues();
												cv.put("start_date", last_audit_time);
												cv.put("log_type", "email");
												cv.put("status", 1);
												db.insert("log_counter", null, cv);
											}

											final OCFile ocFile = new OCFile(toPath);
											JSONObject extra = new JSONObject();
											extra.put("subject", "admin_auditlog");
											extra.put("mRemotePath",fromPath+CryptoHelper.setSiccuraExtension(file.getName()));
											ocFile.setExtra(extra.toString());
											// Both the remote upload path and the mRemotePath in
											// extra get the file name through
											// CryptoHelper.setSiccuraExtension.
											String uploadPath = CryptoHelper.setSiccuraExtension(toPath + file.getName());

											JSONObject jsonObject = new JSONObject();
											jsonObject.put("xmpp_id", selfXmppid);
											jsonObject.put("account_xmpp_id", selfXmppid);
											jsonObject.put("account_type", "NKOZA");
											jsonObject.put("account_address", UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), selfXmppid));
											jsonObject.put("delete_source_file", "1");
											final String finalAbsPath = absPath;
											// The upload starts on the UI thread of the current
											// activity, so an activity must be available when this
											// runs.
											MainApp.get_currActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													new NkozaCloud(jsonObject, MainApp.get_currActivity()).startFileUpload(ocFile, new String[]{finalAbsPath}, new String[]{uploadPath});
												}
											});

										}
									}
								}
							}
							// last_audit_time is saved after every database has been processed,
							// even when none produced a log, so checkForAuditLog measures the next
							// interval from this run.
							SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
							preferences.edit().putString("last_audit_time", last_audit_time).commit();
							String reminderId = Constants.ADMIN_AUDIT_LOG + selfXmppid;
							Data.Builder builder = new Data.Builder();
							builder.putString("reminder_type", "admin_auditlog");
							builder.putString("reminderId", reminderId);
							OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(ReminderWork.class).setInputData(builder.build()).setInitialDelay(timeInterval, TimeUnit.MILLISECONDS).build();
							// REPLACE under the unique name drops any pending audit work and
							// schedules exactly one new run after the interval.
							WorkManager.getInstance(MainApp.getInstance()).enqueueUniqueWork(Constants.ADMIN_AUDIT_LOG, ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
						} else {
							//START: audit_logs set to disable
							String selfXmppId = UtilFunctions.getSelfXMPPID();
							// Reached only for an auditlog_mode other than "0" and "1", because
							// checkForAuditLog returns false for "0".
							WorkManager.getInstance(MainApp.getInstance()).cancelAllWorkByTag(Constants.ADMIN_AUDIT_LOG + selfXmppId);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Returns false for empty input, unparsable JSON or mode "0". It returns true for mode "1"
	 * with no saved time. Otherwise it returns true once the elapsed time exceeds the interval.
	 */
	public boolean checkForAuditLog(String auditLogPreference) {
		try {
			if (StringUtils.isNullOrEmpty(auditLogPreference))
				return false;
			JSONObject object = new JSONObject(auditLogPreference);
			String auditlog_mode = object.getString("auditlog_mode");
			if (auditlog_mode.equals("0"))
				return false;
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
			String last_audit_time = preferences.getString("last_audit_time", "");
			if (StringUtils.isNullOrEmpty(last_audit_time) && auditlog_mode.equals("1"))
				return true;
			// Example: an interval of "30" gives 1800000 ms. With a saved time of 1000000 and now
			// at 2900000, the elapsed 1900000 exceeds it, so the method returns true. A mode other
			// than "0" or "1" with no saved time fails parseLong("") and returns false.
			long timeInterval = Long.parseLong(object.getString("auditlog_interval")) * 60 * 1000;
			long currTime = System.currentTimeMillis();
			long adminLogTime = Long.parseLong(last_audit_time);
			if ((currTime - adminLogTime) > timeInterval)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * On a background pool, marks each packet in packetid_list as read. For each one it builds a
	 * delivery receipt stanza, records it in the Receipt table, sends it to the friend and flags
	 * the chat row read, then reports to the success or failure callback.
	 */
	public void sendBlueTickInNative(final String msg, final String successCallBack, final String failCallBack) {
		Executors.newCachedThreadPool().submit(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject msgObj = new JSONObject(msg);
					String selfJid = msgObj.getString("account_xmpp_id");
					boolean canSendBlueTicks = UtilFunctions.getInstance().shouldSentTicks(selfJid);
					// Returns early only when ticks are disabled for selfJid and the app is also
					// unregistered. If either one is allowed, the run continues.
					if (!canSendBlueTicks && !UtilFunctions.getIsRegistered(MainApp.getInstance()))
						return;
					String friendJid = msgObj.getString("f_xmpp_id");
					if (StringUtils.isNullOrEmpty(selfJid) || StringUtils.isNullOrEmpty(friendJid)) {
						if(failCallBack == null) {
							// With no failure callback the exception is thrown into the outer
							// catch, which then only logs it, because failCallBack is null there
							// too.
							throw new NullPointerException("SelfJid or friendJid cannot be null or empty");
						} else{
							UtilFunctions.getInstance().sendErrorToWebView("SelfJid or friendJid cannot be null or empty", msg, failCallBack);
							return;
						}
					}
					UtilFunctions instance = UtilFunctions.getInstance();
					SQLiteDatabase db = instance.getDatabaseFromXmppId(selfJid).getWritableDatabase();
					Cursor cursor = db.rawQuery(DbQueries.isNgageUser_ngageconTable(friendJid), null);
					boolean isNgageUser = false;
					if (cursor != null && cursor.getCount() > 0) {
						isNgageUser = true;
					}
					JSONArray array = msgObj.getJSONArray("packetid_list");
					for (int i = 0; i < array.length(); i++) {
						try {
							SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
							String readStatusSetting = preferences.getString("readStatuspr", "2");
							String packetID = (String) array.get(i);
							String eventType = null;
							// The readStatuspr setting defaults to "2", which always asks for the
							// displayed status. "1" asks for it only when the friend is an
							// ngagecon user, and any other value sets no event type.
							if (readStatusSetting.equalsIgnoreCase("2")) {
								eventType = XmppConfigureFile.DISPLAYED;
							} else if (readStatusSetting.equalsIgnoreCase("1") && isNgageUser) {
								eventType = XmppConfigureFile.DISPLAYED;
							}
							ChatMessages chatMessages = new ChatMessages();

							//Create StanzaBuilder for delivery receipt
							DeliveryReceipt receipt = new DeliveryReceipt(packetID);

							// Without an event type, the receipt keeps whatever status
							// DeliveryReceipt starts with.
							if (eventType != null)
								receipt.setStatus(eventType);

							String stanza_packet_id = chatMessages.getNewStanzaId();
							Message mStanza = StanzaBuilder.buildMessage(stanza_packet_id).ofType(Message.Type.normal).setBody(packetID).addExtension(receipt).setChat_sent(TimeUtil.UTCfromLocalTime()).build();
							ContentValues cv = new ContentValues();
							cv.put("messageId", mStanza.getStanzaId());
							cv.put("receipt_id", packetID);
							cv.put("tojid", friendJid);
							cv.put("type", "3");
							// The Receipt row is upserted by receipt_id with type "3": update
							// first, then insert when no row matched. rowId is therefore an update
							// count or a new row id, and a positive value allows sending.
							long rowId = db.update("Receipt", cv, "receipt_id=?", new String[]{packetID});
							if (rowId == 0) {
								rowId = db.insert("Receipt", null, cv);
							}

							if (rowId > 0) {
								sendMessage(selfJid, friendJid, mStanza);
								// read_status is set only after sendMessage returns. A throw from
								// sending skips it, is logged by the per-packet catch, and the
								// loop moves on to the next packet.
								db.execSQL("UPDATE chats set read_status = '1' where packetID = ?", new Object[]{packetID});
							}
						} catch (Exception e) {
							PrintUtil.printXmppLogFile("sendBlueTickInNative :: Error occured for packetID " + e.getMessage());
						}
					}
					// The success callback runs after the loop even when some packets failed,
					// because those failures are only logged.
					if(successCallBack != null){
						UtilFunctions.bridgeResponse(successCallBack, msg);
					}
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
					if(failCallBack != null){
						UtilFunctions.getInstance().sendExceptionToWebview(e.getMessage(), msg, failCallBack, null);
					}
				}
			}
		});
	}
}
