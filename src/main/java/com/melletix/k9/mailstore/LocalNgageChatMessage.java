package com.melletix.k9.mailstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melletix.k9.Account;
import com.melletix.k9.mail.MessagingException;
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

public class LocalNgageChatMessage extends OutgoingMessage {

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
	int deletedSuccess = 0;
	private LocalStore localStore;
	private SQLiteDatabase smsDb;
	public int type;
	SmsDatabaseHelper smsDatabaseHelper;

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

	public Account getAccount() {
		return localStore.getAccount();
	}

	private String getAccountUuid() {
		return getAccount().getUuid();
	}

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

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (this.getAccountUuid() != null ? this.getAccountUuid().hashCode() : 0);
		return result;
	}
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
	public static final String EMAIL_SUBJECT = "'nGageMail','blink_email','expire_nGageMail','safe_email'";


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
					String clause = COLUMN_FEATURE_ID + " =? and " + COLUMN_APP_ID + " =? ";
					long result = db.update(TABLE_PREMIUM_FEATURE_MASTER, contentValues, clause, new String[]{feature_id,"6016"});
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

	public long getFreindBlinkStatusBlink(String entity, Context context, final String jid, final String messageId, String contactJID, boolean flag, final String account_type) {
		long count = 0;
		try {
			if (localStore != null) {
				count = localStore.database.execute(false, new LockableDatabase.DbCallback<Long>() {
					@Override
					public Long doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
						String selectQuery = DbQueries.getFreindBlinkStatusBlink_email_chatsTable(messageId);
						Cursor cursor = db.rawQuery(!StringUtils.isNullOrEmpty(account_type) && UtilFunctions.getInstance().isCloudAccountType(account_type)?DbQueries.getFreindBlinkStatusBlink_cloudAccount_chatsTable(messageId):selectQuery, null);
						if (cursor != null && cursor.moveToFirst()) {
							String interval = cursor.getString(cursor.getColumnIndex("blink_interval"));
							String message = cursor.getString(cursor.getColumnIndex("message"));
							String subject = cursor.getString(cursor.getColumnIndex("subject"));
							if (interval != null && !interval.equals("")) {
								long interval_long = Long.parseLong(interval);
								String from = jid;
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
				String getJId = DbQueries.getFreindBlinkStatusBlink_im_sms_chatsTable(messageId);
				if(UtilFunctions.getInstance().isCloudAccountType(account_type))
					getJId = DbQueries.getFreindBlinkStatusBlink_imcloud_chatsTable(messageId);
				Cursor cursor = smsDb.rawQuery(getJId, null);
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

	public void getSmsFreindBlinkStatusBlink(String messageId, Context context, String entity, String smsId, String contactJID) {
		try {
			SQLiteDatabase writableDatabase = SmsDatabaseHelper.getInstance(context,
					SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID(context))).getWritableDatabase();
			String selectQuery = DbQueries.getPacketId_ByIdFrom_smsTable(smsId);
			if (writableDatabase != null) {
				Cursor cursor = writableDatabase.rawQuery(selectQuery, null);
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

	public String getCopyForwardStatusForSmsMessages(final String jid) {
		try {
			String selectQuery = DbQueries.getcf_statusfFrom_premium_featureTable(jid);
			Cursor cursor = smsDb.rawQuery(selectQuery, null);
			if (cursor != null && cursor.moveToFirst()) {
				String forward_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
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

	public String getCopyForwardStatusForEmailMessages(final String jid) {
		String forward_status="0";
		try {

			forward_status= localStore.database.execute(false, new LockableDatabase.DbCallback<String>() {
				@Override
				public String doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
					String myjid = "";
					String selectQuery = DbQueries.getcf_statusfFrom_premium_featureTable(jid);
					Cursor cursor = db.rawQuery(selectQuery, null);
					if (cursor != null && cursor.moveToFirst()) {
						 myjid = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
						if("1".equals(myjid)){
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
	public boolean getPremiumFeatureMineExistsFromJid(final String jid) {
		try {
			if (localStore != null) {
				return localStore.database.execute(false, new LockableDatabase.DbCallback<Boolean>() {
					@Override
					public Boolean doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
						String selectPremiumFeatureMineData = DbQueries.getAllPremiumFeatureMineExistsFromJid_premium_feature_mineTable(jid);
						Cursor cursor = db.rawQuery(selectPremiumFeatureMineData, null);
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
}
