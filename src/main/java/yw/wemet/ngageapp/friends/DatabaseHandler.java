/*
 * Gives the app one place to read and write its local SQLite tables: the contact table ngagecon,
 * the premium-feature tables kept per jid and per group, the stealth and block lists, device
 * contacts, and per-account email logs. Almost every method gets the shared SmsDatabaseHelper
 * through getDatabaseHandlerDB and builds raw SQL through DbQueries or ContentValues. When
 * anything throws, it returns a plain default such as false, 0, null or an empty list. Most
 * writers follow one shape: update the row matched by jid or group id, and insert a fresh row with
 * filler values when nothing matched. The email log methods instead open the database of the
 * account found from an email address, and the only instance state is the public context field.
 */
package yw.wemet.ngageapp.friends;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.fsck.k9.helper.Utility;
import com.fsck.k9.view.RecipientSelectView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteStatement;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.options.MarketingUser;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Holds table and column names as constants for the rest of the app and keeps no open database.
 * Each call asks getDatabaseHandlerDB again, so instances are cheap and the context field decides
 * which helper instance is returned.
 */
public class DatabaseHandler {

	public static final String TABLE_NDIRECT="NDirect";

	// call log table
	public static String TABLE_CALL_LOG = "call_log";
	public static String CRM_KEY_ID = "_id_call_log";
	public static String CRM_KEY_NAME = "name";
	public static String KEY_PHONE_NO = "phone_no";
	public static String KEY_COUNTRY_CODE = "country_code";
	public static String KEY_CALL_TYPE = "call_type";
	public static String KEY_CALL_TIME = "time_of_call";
	public static String KEY_CALL_DURATION = "call_duration";
	public static String CRM_KEY_SERVER_CHECK = "server_check";
	public static String KEY_LOCATION_LAT = "location_lat";
	public static String KEY_LOCATION_LONG = "location_long";
	public static String KEY_ISFROMCRM = "is_from_crm";
	public static String KEY_SELF_PHONE = "self_no";
	public static String KEY_MEDIA_PATH = "media_path";
	public static String KEY_PROFILE_PIC = "profile_pic";
	public static String KEY_CALL_TIME_UTC = "call_time_utc";
	public static String KEY_IS_ENCRYPTED = "is_encrypted";
	public static String KEY_CALL_COMPLETED_DATA = "callCompleted_data";
	public static String KEY_CALL_IS_REDIAL = "is_redial";
	public static String KEY_FOLLOWUP_ID = "followup_id";
	public static String KEY_CALL_INFO_SUCCESS = "success_method";
	public static String KEY_CALL_INFO_ERROR = "error_method";
	public static String KEY_CALL_INFO_JSON = "json_data";
	public static String KEY_CALL_INFO_RESPONSE = "json_data_response";
	public static String KEY_CALL_END_TIME = "call_end_time";
	public static String KEY_START_TIME_DATE = "start_time_date";

	// call log server data table
	public static String TABLE_CALL_LOG_SERVER = "call_log_server_data";
	public static String KEY_SERVER_ID = "server_id";
	public static String KEY_FILE_NAME = "file_name";
	public static String KEY_LOCAL_PATH = "local_path";
	public static String KEY_SERVER_PATH = "server_path";
	public static String KEY_DOWNLOAD_STATUS = "download_status";

	// server api call table
	public static String TABLE_HTML_API_CALL = "html_api_call";
	public static String KEY_ID_HTML = "_id_html";
	public static String KEY_CALL_LOG_ID = "call_logid";
	public static String KEY_SERVER_URL = "server_url";
	public static String KEY_SERVER_JSON = "json_value";
	public static String KEY_SERVER_RESPONSE = "response";
	public static String KEY_JSON_SUCCESS = "success";
	public static String KEY_JSON_ERROR = "error";
	public static String KEY_SERVER_RESPONSE_ERROR = "response_error";

	public static String TABLE_REMINDER = "reminder";
	public static String TABLE_MESSAGE="messages";

	public static final String ACTIVE_STATUS = "activeStatus";
	public static final String PARTNERPRIVACY = "partner_privacy";
	public static final String SELFPRIVACY = "self_privacy";
	public static final String self_privacy_packet_id = "self_privacy_packetid";

	// ngage contact table
	public static final String KEY_UID = "uid";
	public static final String KEY_CONTACT_ID = "contact_id";
	public static final String KEY_CONTACTNO = "contact_no";
	public static final String KEY_CONTACT_USERNAME = "contact_username";
	public static final String KEY_PUBLIC_KEY="public_key";
	public static final String KEY_CONTACTNO_HASH = "contact_no_hash";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_AVATAR = "avatar";
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_ONLINE_STATUS = "online_status";
	public static final String KEY_CONTACT_TYPE = "contact_type";
	public static final String KEY_NKOZA_USER = "nkoza_User";
	public static final String KEY_IS_FRIEND = "isFriend";
	public static final String KEY_APP_VERSION = "app_version";
	public static final String KEY_REFF_CODE = "reff_code";
	public static final String KEY_CON_DESC = "contact_description";
	public static final String KEY_CONTACT_STATUS_MSG = "contact_status_msg";
	public static final String KEY_PUBLIC_PRIVAT_STATUS = "public_privat_status";
	public static final String KEY_CHAT_THEME = "chat_theme";
	public static final String KEY_THEME_ID = "theme_id";
	public static final String KEY_SOCIAL_PRESENCE = "social_presence";
	public static final String KEY_XMPP_JID = "xmpp_jid";
	public static final String KEY_SEQUENCE_SENT = "sequence_sent";
	public static final String KEY_SEQUENCE_RECEIVED = "sequence_received";
	public static final String KEY_CONTACT_REPLYABLE = "contact_replyable";
	/**
	 * Has the same text as the TABLE_STEALTH name, but here it is a column of ngagecon. goStealth
	 * writes 2, removeStealth writes 0, and isStealth treats any nonzero value as stealth.
	 */
	public static final String KEY_STEALTH = "StealthMode";
	public static final String KEY_NGAGECONTACT_TYPE = "ngagecontact_type";
	public static final String KEY_FLAG = "private_token";
	public static final String KEY_PHONECODE = "phonecode";
	public static final String KEY_SCRAMBLE = "scramble";
	public static final String KEY_SCREENSHOT = "screenshot";
	public static final String KEY_SHOWSTATUS = "showstatus";
	/**
	 * Flag column of device_detail; updateDeviceContactServerCheck sets it to "1" for contacts
	 * already handled in a batch.
	 */
	public static final String KEY_SERVER_CHECK = "servercheck";

	public static final String NAGECONHASH = "hash";

	public static final String METADATA="metadata";
	public static String admin_privacy_partner = "admin_privacy_partner";
	public static String admin_privacy_self = "admin_privacy_self";

	/**
	 * This and the next four repeat the values of KEY_CONTACT_USERNAME, KEY_UID, KEY_EMAIL,
	 * KEY_XMPP_JID and KEY_PUBLIC_KEY, so either name reaches the same column. fetchJoinEmail
	 * reads the jid and the public key through these names.
	 */
	public static final String NGAGE_COLOUM_CNTUSERNAME = "contact_username";
	public static final String NGAGE_COLOUM_UID = "uid";
	public static final String NGAGE_COLOUM_EMAIL = "email";
	public static final String NGAGE_COLOUM_XMPPJID = "xmpp_jid";
	public static final String NGAGE_COLOUM_PUBLICKEY = "public_key";
	public static String content_privacy_self = "content_privacy_self";
	public static String content_privacy_partner = "content_privacy_partner";
	public static String user_privacy_self = "user_privacy_self";
	public static String user_privacy_partner = "user_privacy_partner";
	private String SUBJECT = "Subject";
	private String MESSAGE = "Message";
	private String FLAG_SEND_REQEST_STATUS = "FlagSendRequset";
	private String FLAG_ACCEPT_STATUS = "FlagAcceptStatus";
	private String TIME = "Time";

	// ndirect table
	public static final String NDIRECT_USER = "nDirect_user";
	public static final String NDIRECT_IPADDDRESS = "nDirect_ip";
	public static final String NDIRECT_PORT = "nDirect_port";
	public static final String NDIRECT_ID = "nDirect_id";
	/**
	 * Built once when the class loads by asking DbQueries for the DDL text; no method of this
	 * class runs the statement.
	 */
	public static final String CREATE_TABLE_NDIRECT = DbQueries.createNDirect_table();

	public static final String VERSION = "version";
	private String avatar32;
	public final static String TABLE_NGAGE = "ngagecon";
	/**
	 * block_unblock_user writes the same value into three tables with this column: ngagecon, the
	 * block table and the recent table. updateBlockInNgageContact sets it to "1" in ngagecon.
	 */
	public static String BLOCK_STATUS = "block_status";
	public static String BLOCK_TABLE = "block_table";
	/**
	 * Key column of the block table; block_unblock_user matches on it before choosing between
	 * update and insert.
	 */
	public static String XMPP_ID = "xmpp_id";
	public static final String USER_XMPP = "user_xmpp";
	public static final int limitval = 500;

	public static String USER_PRIVACY = "user_privacy";
	public static String TABLE_GROUP_PREMIUM_FEATURE_MINE="group_premium_feature_mine";
	/**
	 * Same pattern as CREATE_TABLE_NDIRECT: DDL text from DbQueries, stored for whoever creates
	 * the group feature table.
	 */
	public static String CREATE_TABLE_GROUP_PREMIUM_FEATURE_MINE = DbQueries.creategroup_premium_feature_mine_table();
	public static String SENDER_XMPP_ID = "SenderXmppId";
	public static String RECEIVER_XMPP_ID = "ReceiverXmpp";

	// privacy setting table
	public static String TABLE_PRIVACY = "PrivacySetting";
	public static String COLUMN_ID = "ID";
	public static String COLUMN_USERID = "UserID";
	public static String COLUMN_MOBILE_NUMBER = "Number";
	public static String COLUMN_LASTSEEN = "LastSeen";
	public static String COLUMN_PROFILE_PIC = "ProfilePhoto";
	public static String COLUMN_PROFILE_STATUS = "ProfileStatus";
	public static String COLUMN_NAME_VISIBILITY = "NameVisibility";
	public static String COLUMN_TYPINGSTATUS = "TypingStatus";
	public static String COLUMN_PRESENCE = "PresenceVisibility";
	public static String COLUMN_BLOCK = "Block";
	public static String COLUMN_INTEREST = "Interest";
	public static String COLUMN_APP_ID= "AppId";

	// stealth mode table
	public static String TABLE_STEALTH = "StealthMode";
	public static String COLUMN_NAME = "Name";
	public static String COLUMN_JID = "Jid";
	public static String COLUMN_NUMBER = "Number";
	public static String COLUMN_STEALTH_ID= "id";
	public static String COLUMN_STEALTH= "StealthStatus";
	public static String COLUMN_USER_ID= "UserId";

	// recent table
	public static final String TABLE_RECENT="recent";
	public static String COLUMN_PACKETID= "PacketId";
	public static String COLUMN_MESSAGE_SENT = "MessageSent";
	public static String COLUMN_TYPE="Extra";

	public static final String CONTENT_SHARE_CHILD = "content_share_child";
	public static final String TABLE_AUTOENC_CHILD = "autoenc_child";
	public static final String CRM_EMAIL_ID = "email_id";
	public static final String JSON_DATA = "json_data";

	// content sharing
	public static final String CO_OWNER_JSON = "co_owner_json";
	public static final String MASTER_ID = "master_id";
	public static final String MASTER_CONTENT_ID = "content_id";
	public static final String MASTER_PRIVACY_JSON = "privacy_json";
	public static final String MASTER_USER_XMPP_ID = "user_xmpp";
	public static final String CONTENT_SHARE_MASTER = "content_share_master";
	public static final String TABLE_AUTOENC_MASTER = "autoenc_master";

	// ip details related to user
	public static final String IP_COLUMN1="column1";
	public static final String IP_COLUMN2="column2";
	public static final String IP_COLUMN3="column3";
	public static final String IP_COLUMN4="column4";
	public static final String IP_COLUMN5="column5";

	/**
	 * Computed once at class load from SmsDatabaseHelper and passed, together with context, to
	 * every helper lookup. Because it is a non-final static, assigning it changes the database
	 * used by all later calls in every instance.
	 */
	public static String DATABASE_NAME = SmsDatabaseHelper.getMyDatabasePath();

	// premium feature tables
	public static String TABLE_PREMIUM_FEATURE_MINE = "premium_feature_mine";
	public static String TABLE_PREMIUM_FEATURE = "premium_feature";
	public static String TABLE_CONTENT_FEATURE = "content_feature";
	public static String TABLE_PREMIUM_FEATURE_COPY = "premium_feature_copy";
	public static String COL_FEATURE_JID = "jid";
	public static String COL_FEATURE_ID = "id";
	public static String COL_CONTENT_ID = "c_id";
	public static String COL_FEATURE_EXPIRE = "auto_expire_timer";
	public static String COL_SICCURA_MAX_UID = "siccura_max_uid";
	public static String COL_SICCURA_MIN_UID = "siccura_min_uid";
	public static String COL_FEATURE_AUTO_EXPIRE = "auto_expire";
	public static String COL_FEATURE_SCRAMBLECHAT_STATUS = "scramble_status";
	public static String COL_FEATURE_SCREENSHOT_STATUS = "screenshot_status";
	public static String COL_FEATURE_CF_STATUS = "cf_status";
	public static String COL_FEATURE_AUTOBURN = "autoburn";
	public static String COL_FEATURE_AUTOBURN_TIME = "autoburn_time";
	public static String COL_FEATURE_DELETE_STATUS = "delete_chat";
	public static String COL_FEATURE_AUTOBLINK = "auto_blink";
	public static String COL_FEATURE_CHAT_LOCK = "chat_lock";
	public static String COL_FEATURE_AUTOBLINK_TIMER = "auto_blink_timer";
	public static String COL_FEATURE_AUTOSAFE = "auto_safe";
	/**
	 * Unlike the other DDL strings this one is an instance field, so DbQueries builds it again for
	 * every new DatabaseHandler.
	 */
	public String CREATE_TABLE_PREMIUM_FEATURE_MINE = DbQueries.createPremium_feature_mine_table();

	public static String COL_GROUP_ID = "group_id";
	public static String COL_THREAD_ID = "thread_id";

	public static String USER_ID = "user_id";
	public static String USERNAME = "username";
	public static String MOBILE_NO = "mobile_no";
	public static String ID = "id";
	public static String AVATAR = "avatar";

	public static String TABLE_EMAIL_DATABASE_INFO = "email_database_info";
	public static String COL_ID = "id";
	public static String COL_DB_PATH = "db_path";
	public static String COL_TIME_IN = "time_in";
	public static String COL_TIME_OUT = "time_out";

	// domain master table
	public static String TABLE_DOMAIN_LIST = "domain_list";
	public static String DOMAIN_NAME = "domain_name";
	public static String IMAP_HOST = "imap_host";
	public static String IMAP_PORT = "imap_port";
	public static String POP_HOST = "pop_host";
	public static String POP_PORT = "pop_port";
	public static String SMTP_HOST = "smtp_host";
	public static String SMTP_PORT = "smtp_port";

	public static String EXCHANGE_HOST = "exchange_host";
	public static String EXCHANGE_PORT = "exchange_port";

	public static String TABLE_CONTENT_PRIVACY = "content_privacy";
	public static String TABLE_USER_PRIVACY = "user_privacy";
	public static String COL_AUTO_EXPIRE_TIME = "auto_expire_time";
	public static String COL_TYPE = "type";
	public static String COL_GRP_SENDER = "grp_sender";

	public static String COL_MARK_AS_SAFE = "mark_as_safe";
	public static String COL_AUTO_BLINK_TIME = "auto_blink_time";
	public static String COL_FRM_JID = "from_jid";
	public static String COL_TO_JID = "to_jid";
	public static String COL_SCRAMBLE_TYPE = "scramble_type";
	public static String COL_CHAT_LOCK_TYPE = "chat_lock_type";
	public static String COL_BURN_TYPE = "burn_type";
	public static String COL_AUTO_BURN_TIME = "auto_burn_time";

	public static String COL_TO_LIST = "to_list";
	public static String COL_CC_LIST = "cc_list";
	public static String COL_BCC_LIST = "bcc_list";

	// premium feature master table
	public static final String TABLE_PREMIUM_FEATURE_MASTER = "Master_Premium_feature";
	public static final String COLUMN_FEATURE_ID = "feature_id";
	public static final String COLUMN_FEATURE_NAME = "feature_name";
	public static final String COLUMN_FEATURE_SKUID = "feature_skuid";
	public static final String COLUMN_FEATURE_STATUS = "feature_status";
	public static final String COLUMN_EXPIRY_DATE = "expiry_date";
	public static final String COLUMN_ACTIVATION_DATE = "activation_date";
	public static final String COLUMN_ACTIVATION_TYPE = "activation_type";
	public static final String COLUMN_RENEWATION_DATE = "renewation_date";
	public static final String COLUMN_SUBSCRIPTION_PERIOD = "subscription_period";
	public static final String COLUMN_PRODUCT_ID = "product_id";
	public static final String COLUMN_PRODUCT_IMAGE = "product_image";
	public static final String COLUMN_PRODUCT_TRANSACTION_ID = "product_image";
	public static final String COLUMN_STATUS = "status";
	public static final String FEATURECOUNT = "featurecount";
	public static final String SEQUENCE_PREMIUM_FEATURE = "sequence";
	public static final String TRANSACTION_ID = "transactionID";
	public static final String STATUS = "status";

	// email log table
	public static final String TABLE_EMAIL_LOG = "emaillog";
	public static final String COLUMN_PACKET_ID = "packetID";
	public static final String COLUMN_EMAIL_ID = "emailID";
	public static final String COLUMN_IMEI_NO = "imeiNo";
	public static final String COLUMN_LATITUDE = "latitude";
	public static final String COLUMN_LONGITUDE = "longitude";
	public static final String COLUMN_IP = "ip";
	public static final String COLUMN_OPEN_TIME = "openTime";
	public static final String COLUMN_CLOSE_TIME = "closeTime";
	public static final String COLUMN_EMAILRECEIVE_TIME = "receiveTime";
	public static final String COLUMN_MESSAGE_ID = "messageID";
	public static final String COLUMN_SENDER_JID = "senderJid";
	public static final String COLUMN_RECEIVER_JID = "receiverJid";
	public static final String COLUMN_ATTACHMENTVIEW_TIME = "attachmentViewTime";
	public static final String COLUMN_DELETEMAIL = "deleteMail";
	public static final String COLUMN_KEYREQUESTED_RECEIVER = "keyRequestedReceiver";
	public static final String COLUMN_KEYREQUESTRECEIVER_SENDER = "keyRequestReceivedSender";
	public static final String COLUMN_ENCRYPTIONKEY_RECEIVED = "EncryptionKeyReceived";
	public static final String COLUMN_ENCRYPTIONKEY_SENT = "encryptionKeySent";
	public static final String COLUMN_FORUMID = "forumid";

	// crm email positive list
	public static final String TABLE_CRM_EMAIL_POSITIVE_LIST = "crm_email_positive_list";
	public static final String POSITIVE_LIST = "positive_list";
	/**
	 * Its value "status" is also the status column of the premium master table, which is why the
	 * updatePremiumFeature overloads write POSITIVE_STATUS there.
	 */
	public static final String POSITIVE_STATUS = "status";
	public static final String POSITIVE_TYPE = "positive_type";
	public static final String POSITIVETYPE = "positive_type";
	public static final String PRIVATE_STATUS = "private_status";

	public static final String TABLE_DEVICE = "device";
	public static final String TABLE_DEVICE_DETAIL = "device_detail";
	public static final String TABLE_GROUPNAME = "group_name";

	/**
	 * Passed to SmsDatabaseHelper.getInstance on every database access, and also used for the
	 * thumbnail removal and the friend broadcast. No constructor or method here assigns it, so it
	 * holds whatever the creator sets.
	 */
	public Context context;

	// show non-ngage blocked user
	public boolean showNonNgageBlockedUser(String XmppId) {
		Cursor cursor = null;
		boolean showNonNgageBlockedUser=false;
		try {
			// The recent-table SQL comes from DbQueries with XmppId already placed in the text,
			// which is why rawQuery gets no bind arguments. Any returned row makes the result
			// true.
			String showNonNgageBlockedUser_recentTable = DbQueries
					.showNonNgageBlockedUser_recentTable(XmppId);

			cursor = getDatabaseHandlerDB().getReadableDatabase()
					.rawQuery(showNonNgageBlockedUser_recentTable, null);
			if (cursor.getCount() > 0) {
				showNonNgageBlockedUser = true;
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return showNonNgageBlockedUser;
	}

	/**
	 * Writes through the database the caller passes rather than the shared helper, so it targets
	 * whichever database the caller opened. Each call appends a new row with the path and both
	 * times; nothing is matched, so two calls for one path give two rows. The insert's return
	 * value is not checked.
	 */
	public static void updateEmailDatabaseRecord(String dbPath, String timeOut,
										  String timeIn, SQLiteDatabase db2) {
		try {
			ContentValues values = new ContentValues();
			values.put(DatabaseHandler.COL_DB_PATH, dbPath);
			values.put(DatabaseHandler.COL_TIME_IN, timeIn);
			values.put(DatabaseHandler.COL_TIME_OUT, timeOut);
			db2.insert(DatabaseHandler.TABLE_EMAIL_DATABASE_INFO, null, values);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	// checks whether a table exists in the given database
	public boolean isTableExist(String TableName, SQLiteDatabase db) {
		boolean check = false;
		Cursor cursor = null;
		try {
			// sqlite_master lists every table, so one or more rows for the name means the table
			// exists. check is never changed, so an empty result, a null cursor or a thrown
			// exception all end as false.
			cursor = db.rawQuery(DbQueries.isTableExist_sqlite_masterTable(TableName), null);
			if (cursor == null) {
				return false;
			}
			int count = cursor.getCount();
			if (count > 0) {
				return true;
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			
		}finally {
			if (cursor != null) {
                cursor.close();
            }
        }
		return check;
	}

	/**
	 * Upserts one premium master row keyed on the feature id plus the fixed app id value. An
	 * update is tried first; when it changes 0 rows, the same values plus the feature id are
	 * inserted. Example: the first call for productId "p1" updates nothing and inserts, and a
	 * second call for "p1" updates that row in place. This overload always stores status "1".
	 */
	public void updatePremiumFeature(String productId, String expiryTimestamp, String activationTimestamp,
			String subscriptionPeriod, String planId) {
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_EXPIRY_DATE, expiryTimestamp);
			values.put(COLUMN_ACTIVATION_DATE, activationTimestamp);
			values.put(POSITIVE_STATUS, "1");
			values.put(COLUMN_SUBSCRIPTION_PERIOD, subscriptionPeriod);
			// planId is stored in the product id column, while productId is the feature id used as
			// the key.
			values.put(COLUMN_PRODUCT_ID, planId);
			values.put(COLUMN_APP_ID, "6016");

			long updated_value = database.update(TABLE_PREMIUM_FEATURE_MASTER, values, COLUMN_FEATURE_ID + " =? and "
					+ COLUMN_APP_ID + " =? ", new String[] { productId, "6016" });

			if (updated_value == 0) {
				// The key is added only for the insert, because the update found the row through
				// its where clause and never needed the column in its values.
				values.put(COLUMN_FEATURE_ID, productId);
				database.insert(TABLE_PREMIUM_FEATURE_MASTER, null, values);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Uses the same update-then-insert on feature id and app id as the five-argument overload.
	 * Here the caller chooses the status through isActive, and the SKU and title are stored as
	 * well, the title going into the feature name column.
	 */
	public void updatePremiumFeature(String productId, String expiryTimestamp, String activationTimestamp,
			String subscriptionPeriod, String planId, String productSkuId, String isActive, String productTitle,
			String productDescription) {
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_EXPIRY_DATE, expiryTimestamp);
			values.put(COLUMN_ACTIVATION_DATE, activationTimestamp);
			values.put(POSITIVE_STATUS, isActive);
			values.put(COLUMN_SUBSCRIPTION_PERIOD, subscriptionPeriod);
			values.put(COLUMN_PRODUCT_ID, planId);
			values.put(COLUMN_APP_ID, "6016");
			values.put(COLUMN_FEATURE_SKUID, productSkuId);
			values.put(COLUMN_FEATURE_NAME, productTitle);

			long updated_value = database.update(TABLE_PREMIUM_FEATURE_MASTER, values, COLUMN_FEATURE_ID + " =? and "
					+ COLUMN_APP_ID + " =? ", new String[] { productId, "6016" });

			if (updated_value == 0) {
				values.put(COLUMN_FEATURE_ID, productId);
				database.insert(TABLE_PREMIUM_FEATURE_MASTER, null, values);

			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Same keyed upsert, used for catalog data: the SKU, image URL and product type are stored,
	 * and the modification time goes into the activation date column. Status is always "0", so
	 * calling this for a feature that an earlier overload marked active sets that row back to "0".
	 */
	public void updatePremiumFeature(String productId, String productImageUrl, String modification_timestamp,
			String productType, String productSkuId, String isActive) {
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_FEATURE_SKUID, productSkuId);
			values.put(COLUMN_ACTIVATION_DATE, modification_timestamp);
			values.put(POSITIVE_STATUS, "0");
			values.put(COLUMN_PRODUCT_IMAGE, productImageUrl);
			values.put(COLUMN_PRODUCT_ID, productType);
			values.put(COLUMN_APP_ID, "6016");

			long updated_value = database.update(TABLE_PREMIUM_FEATURE_MASTER, values, COLUMN_FEATURE_ID + " =? and "
					+ COLUMN_APP_ID + " =? ", new String[] { productId, "6016" });

			if (updated_value == 0) {
				values.put(COLUMN_FEATURE_ID, productId);
				database.insert(TABLE_PREMIUM_FEATURE_MASTER, null, values);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Update only, on the partner table premium_feature keyed by jid, returning the row count. 0
	 * means no row for that jid or an exception, and no row is created, unlike the setters on
	 * premium_feature_mine.
	 */
	public long updateScrambleChat(String isScrambleChat, String jid) {
		long update = 0;
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_FEATURE_SCRAMBLECHAT_STATUS, isScrambleChat);
			String whereClause = COL_FEATURE_JID + " =?";
			update = database.update(TABLE_PREMIUM_FEATURE, values, whereClause, new String[] { jid });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return update;
	}

	/**
	 * Stores a group's scramble status in group_premium_feature_mine by inserting first with
	 * CONFLICT_IGNORE. That insert returns -1 instead of throwing when the row is rejected, which
	 * sends the call down the update path by group id. The result is the new row id after an
	 * insert, or 1 after the update path, so any positive value means the status was stored.
	 */
	public long updateGroupChatScrambleFeature(String scrambleStatus, String groupId) {
		long updated_value = 0;
		try {

			SQLiteDatabase writableGroupPremiumFeatureDatabase = getDatabaseHandlerDB().getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, scrambleStatus);
			values.put(DatabaseHandler.COL_GROUP_ID, groupId);

			updated_value = writableGroupPremiumFeatureDatabase.insertWithOnConflict(
					DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE, DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS,
					values, SQLiteDatabase.CONFLICT_IGNORE);

			// row already exists: update it instead
			if (updated_value == -1) {
				// The result is set to 1 before the update runs, so it does not depend on the
				// update's row count.
				updated_value = 1;
				String whereClause = DatabaseHandler.COL_GROUP_ID + " =?";
				writableGroupPremiumFeatureDatabase.update(DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE, values,
						whereClause, new String[] { groupId });
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return updated_value;
	}

	/**
	 * Same insert-or-update on group_premium_feature_mine as updateGroupChatScrambleFeature,
	 * storing the copy-forward status. The cf status column doubles as the null-column hack, and a
	 * -1 from the insert leads to the update path and a result of 1.
	 */
	public long updateGroupChatCoypForFeature(String cfStatus, String groupId) {
		long updated_value = 0;
		try {
			SQLiteDatabase writablePremiumFeatureDatabase = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(DatabaseHandler.COL_FEATURE_CF_STATUS, cfStatus);
			values.put(DatabaseHandler.COL_GROUP_ID, groupId);

			updated_value = writablePremiumFeatureDatabase.insertWithOnConflict(
					DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE, DatabaseHandler.COL_FEATURE_CF_STATUS, values,
					SQLiteDatabase.CONFLICT_IGNORE);

			if (updated_value == -1) {
				updated_value = 1;
				String whereClause = DatabaseHandler.COL_GROUP_ID + " =?";
				writablePremiumFeatureDatabase.update(DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE, values,
						whereClause, new String[] { groupId });
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return updated_value;
	}

	/**
	 * Updates the group-name chats table rather than the group feature table. The row is matched
	 * by group id and member jid together, and with no insert fallback the result is the number of
	 * matched rows. cfStatus is parsed as an int first; a non-numeric value throws before the
	 * update and the method returns 0.
	 */
	public long updateGroupChatCoypForFeatureReceiver(String cfStatus, String groupId, String groupName, String userJid) {
		long updated_value = 0;
		try {
			SQLiteDatabase writableGroupPremiumFeatureDatabase = getDatabaseHandlerDB().getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(GroupConstants.COL_CF_STATUS, Integer.parseInt(cfStatus));
			values.put(GroupConstants.COLUMN_GROUP_ID, groupId);
			values.put(GroupConstants.COL_GROUP_NAME, groupName);
			values.put(GroupConstants.COLUMN_MEMBER_NAME, userJid);
			updated_value = writableGroupPremiumFeatureDatabase.update(GroupConstants.TABLE_CHATS_GROUPNAME, values,
					GroupConstants.COLUMN_GROUP_ID + " =? and " + GroupConstants.COLUMN_MEMBER_NAME + "=?",
					new String[] { groupId, userJid });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return updated_value;
	}

	/**
	 * Insert-or-update like the other group setters. Besides the flag and the delete flag, it
	 * records the current time from TimeUtil as a string in the autoburn time column. Every call
	 * therefore moves that time forward, even one that repeats the same flag.
	 */
	public long updateGroupChatAutoBurnFeature(String autoBurn, String groupId, String deleteFlag) {
		long updated_value = 0;
		try {
			SQLiteDatabase writableGroupPremiumFeatureDatabase = getDatabaseHandlerDB().getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(DatabaseHandler.COL_FEATURE_AUTOBURN, autoBurn);
			values.put(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME, String.valueOf(TimeUtil.getTime()));
			values.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, deleteFlag);
			values.put(DatabaseHandler.COL_GROUP_ID, groupId);

			updated_value = writableGroupPremiumFeatureDatabase.insertWithOnConflict(
					DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE, DatabaseHandler.COL_FEATURE_AUTOBURN, values,
					SQLiteDatabase.CONFLICT_IGNORE);

			if (updated_value == -1) {
				updated_value = 1;
				String whereClause = DatabaseHandler.COL_GROUP_ID + " =?";
				writableGroupPremiumFeatureDatabase.update(DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE, values,
						whereClause, new String[] { groupId });
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return updated_value;
	}

	/**
	 * Enabling auto blink, meaning any value other than "0", also writes auto safe as 0. This is
	 * the counterpart of setGroupAutoSafe clearing the blink columns when safe is switched on, so
	 * a row written here never has both on. A null autoBlink throws at the comparison and the
	 * method returns 0.
	 */
	public long updateGroupChatAutoBlinkFeature(String autoBlink, String groupId, String expiry) {
		long updated_value = 0;
		try {
			SQLiteDatabase writableGroupPremiumFeatureDatabase = getDatabaseHandlerDB().getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(DatabaseHandler.COL_FEATURE_AUTOBLINK, autoBlink);
			values.put(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER, expiry);
			values.put(DatabaseHandler.COL_GROUP_ID, groupId);
			if (!autoBlink.equalsIgnoreCase("0")) {
				values.put(DatabaseHandler.COL_FEATURE_AUTOSAFE, 0);
			}

			updated_value = writableGroupPremiumFeatureDatabase.insertWithOnConflict(
					DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE, DatabaseHandler.COL_FEATURE_AUTOBLINK, values,
					SQLiteDatabase.CONFLICT_IGNORE);

			if (updated_value == -1) {
				updated_value = 1;
				String whereClause = DatabaseHandler.COL_GROUP_ID + " =?";
				writableGroupPremiumFeatureDatabase.update(DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE, values,
						whereClause, new String[] { groupId });
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return updated_value;
	}

	/**
	 * Update only, on the partner table premium_feature by jid; nothing is returned and an absent
	 * row stays absent.
	 */
	public void updateCopyForwardFeature(String cfStatus, String jid) {
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_FEATURE_CF_STATUS, cfStatus);
			String whereClause = COL_FEATURE_JID + " =?";
			database.update(TABLE_PREMIUM_FEATURE, values, whereClause, new String[] { jid });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the first row's copy-forward value is exactly "1". No row, any other text, or
	 * a NULL value (which throws at equals and is caught) gives false.
	 */
	public boolean getCopyForwardStatus(String jid) {
		Cursor cursor = null;
		boolean isCf = false;
		try {
			String getCopyForwardStatus_premium_featureTable = DbQueries.getCopyForwardStatus_premium_featureTable(jid);
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(getCopyForwardStatus_premium_featureTable, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String status = cursor.getString(cursor.getColumnIndex(COL_FEATURE_CF_STATUS));
				if (status.equals("1")) {
					isCf = true;
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return isCf;
	}

	/**
	 * Mine-table counterpart of updateCopyForwardFeature that returns the number of rows changed.
	 * It returns 0 when the jid has no row or on failure, and no row is inserted.
	 */
	public long updateCopyForwardFeatureMine(String cfStatus, String jid) {
		long update = 0;
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_FEATURE_CF_STATUS, cfStatus);
			String whereClause = COL_FEATURE_JID + " =?";
			update = database.update(TABLE_PREMIUM_FEATURE_MINE, values, whereClause, new String[] { jid });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return update;
	}

	/**
	 * Sets auto burn and delete status to 0 for the jid in premium_feature_mine. When no row
	 * matches, it inserts one with the jid and empty strings for scramble, screenshot and
	 * copy-forward. It returns true when either step wrote something (an update count of 1 or
	 * more, or an insert row id above 0); an insert returning -1 gives false.
	 */
	public boolean disableAutoBurn(String jid) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_FEATURE_AUTOBURN, 0);
			values.put(COL_FEATURE_DELETE_STATUS, 0);

			String whereClause = COL_FEATURE_JID + " =?";
			long update = db.update(TABLE_PREMIUM_FEATURE_MINE, values, whereClause, new String[] { jid });
			if (update < 1) {
				values.put(COL_FEATURE_JID, jid);
				values.put(COL_FEATURE_SCRAMBLECHAT_STATUS, "");
				values.put(COL_FEATURE_SCREENSHOT_STATUS, "");
				values.put(COL_FEATURE_CF_STATUS, "");
				update = db.insert(TABLE_PREMIUM_FEATURE_MINE, null, values);
			}

			if (update > 0)
				return true;

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * The boolean becomes 0 or 1 before storing. The update-then-insert flow and the true/false
	 * rule are the same as in disableAutoBurn, with a new row getting empty strings for the other
	 * feature columns.
	 */
	public boolean setChatLock(String jid, boolean status) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			int statusVal = 0;
			if (status) {
				statusVal = 1;
			}
			values.put(COL_FEATURE_CHAT_LOCK, statusVal);

			String whereClause = COL_FEATURE_JID + " =?";
			long update = db.update(TABLE_PREMIUM_FEATURE_MINE, values, whereClause, new String[] { jid });
			if (update < 1) {
				values.put(COL_FEATURE_JID, jid);
				values.put(COL_FEATURE_SCRAMBLECHAT_STATUS, "");
				values.put(COL_FEATURE_SCREENSHOT_STATUS, "");
				values.put(COL_FEATURE_CF_STATUS, "");
				update = db.insert(TABLE_PREMIUM_FEATURE_MINE, null, values);
			}

			if (update > 0)
				return true;

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Group version, keyed by group id in group_premium_feature_mine. When no row exists, the
	 * insert fills thread id and every other feature column with empty strings, so later reads
	 * find empty text rather than NULL in those columns.
	 */
	public boolean setGroupChatLock(String groupId, boolean status) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			int statusVal = 0;
			if (status) {
				statusVal = 1;
			}
			values.put(COL_FEATURE_CHAT_LOCK, statusVal);

			String whereClause = COL_GROUP_ID + " =?";
			long update = db.update(TABLE_GROUP_PREMIUM_FEATURE_MINE, values, whereClause, new String[] { groupId });
			if (update < 1) {
				values.put(COL_GROUP_ID, groupId);
				values.put(COL_THREAD_ID, "");
				values.put(COL_FEATURE_SCRAMBLECHAT_STATUS, "");
				values.put(COL_FEATURE_CF_STATUS, "");
				values.put(COL_FEATURE_AUTOBURN, "");
				values.put(COL_FEATURE_DELETE_STATUS, "");
				values.put(COL_FEATURE_AUTOBLINK, "");
				values.put(COL_FEATURE_AUTOBLINK_TIMER, "");
				values.put(COL_FEATURE_AUTOBURN_TIME, "");
				update = db.insert(TABLE_GROUP_PREMIUM_FEATURE_MINE, null, values);
			}

			if (update > 0)
				return true;

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Stores the per-jid auto safe flag as 0 or 1 in premium_feature_mine, with the same
	 * update-then-insert flow and boolean result as setChatLock.
	 */
	public boolean setAutoSafe(String jid, boolean status) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			int statusVal = 0;
			if (status) {
				statusVal = 1;
			}
			values.put(COL_FEATURE_AUTOSAFE, statusVal);
			// enabling auto safe resets the auto blink values
			if (status) {
				values.put(COL_FEATURE_AUTOBLINK, "");
				values.put(COL_FEATURE_AUTOBLINK_TIMER, "");
			}
			String whereClause = COL_FEATURE_JID + " =?";
			// When status is true the values already carry the cleared blink columns, so the
			// insert fallback below writes them too and a new row starts with safe on and blink
			// empty.
			long update = db.update(TABLE_PREMIUM_FEATURE_MINE, values, whereClause, new String[] { jid });
			if (update < 1) {
				values.put(COL_FEATURE_JID, jid);
				values.put(COL_FEATURE_SCRAMBLECHAT_STATUS, "");
				values.put(COL_FEATURE_SCREENSHOT_STATUS, "");
				values.put(COL_FEATURE_CF_STATUS, "");
				update = db.insert(TABLE_PREMIUM_FEATURE_MINE, null, values);
			}

			if (update > 0)
				return true;

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Group counterpart of setAutoSafe, keyed by group id. The insert fallback fills the same
	 * empty-string columns as setGroupChatLock, and it always writes empty blink values whatever
	 * status is.
	 */
	public boolean setGroupAutoSafe(String groupId, boolean status) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			int statusVal = 0;
			if (status) {
				statusVal = 1;
			}
			values.put(COL_FEATURE_AUTOSAFE, statusVal);
			if (status) {
				values.put(COL_FEATURE_AUTOBLINK, "");
				values.put(COL_FEATURE_AUTOBLINK_TIMER, "");
			}
			String whereClause = COL_GROUP_ID + " =?";
			long update = db.update(TABLE_GROUP_PREMIUM_FEATURE_MINE, values, whereClause, new String[] { groupId });
			if (update < 1) {
				values.put(COL_GROUP_ID, groupId);
				values.put(COL_THREAD_ID, "");
				values.put(COL_FEATURE_SCRAMBLECHAT_STATUS, "");
				values.put(COL_FEATURE_CF_STATUS, "");
				values.put(COL_FEATURE_AUTOBURN, "");
				values.put(COL_FEATURE_DELETE_STATUS, "");
				values.put(COL_FEATURE_AUTOBLINK, "");
				values.put(COL_FEATURE_AUTOBLINK_TIMER, "");
				values.put(COL_FEATURE_AUTOBURN_TIME, "");
				update = db.insert(TABLE_GROUP_PREMIUM_FEATURE_MINE, null, values);
			}

			if (update > 0)
				return true;

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Clears auto blink for a jid by writing the number 0 to both blink columns, whereas
	 * setAutoSafe clears them with empty strings. It falls back to inserting a row with empty
	 * strings for the other features, and returns true when something was written.
	 */
	public boolean disableAutoBlink(String jid) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_FEATURE_AUTOBLINK, 0);
			values.put(COL_FEATURE_AUTOBLINK_TIMER, 0);

			String whereClause = COL_FEATURE_JID + " =?";
			long update = db.update(TABLE_PREMIUM_FEATURE_MINE, values, whereClause, new String[] { jid });
			if (update < 1) {
				values.put(COL_FEATURE_JID, jid);
				values.put(COL_FEATURE_SCRAMBLECHAT_STATUS, "");
				values.put(COL_FEATURE_SCREENSHOT_STATUS, "");
				values.put(COL_FEATURE_CF_STATUS, "");
				update = db.insert(TABLE_PREMIUM_FEATURE_MINE, null, values);
			}

			if (update > 0)
				return true;

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Update only, on the partner table premium_feature; a jid with no row is left unchanged and
	 * no result is reported.
	 */
	public void updateScreenshotFeature(String screenshotStatus, String jid) {
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_FEATURE_SCREENSHOT_STATUS, screenshotStatus);
			String whereClause = COL_FEATURE_JID + " =?";
			database.update(TABLE_PREMIUM_FEATURE, values, whereClause, new String[] { jid });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// returns { auto burn time, burn type, feature id, "" }
	public String[] getAutoburnFeature(String jid) {
		String currentTime = String.valueOf(System.currentTimeMillis());
		// Stays all empty strings when the query returns no row. All three column lookups run
		// before any slot is set, so if one column is absent from the result the exception leaves
		// every slot empty. A NULL in a present column comes back as null in its slot.
		String[] autoburnParams = { "", "", "", "" };
		String getAutoburnFeature_premium_feature_mineTable = DbQueries.getAutoburnFeature_premium_feature_mineTable(jid);
		Cursor cursor = null;
		try {
			cursor = getDatabaseHandlerDB().getReadableDatabase()
					.rawQuery(getAutoburnFeature_premium_feature_mineTable, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String autoBurnTime = cursor.getString(cursor.getColumnIndex(COL_AUTO_BURN_TIME));
				String burnType = cursor.getString(cursor.getColumnIndex(COL_BURN_TYPE));
				String featureId = cursor.getString(cursor.getColumnIndex(COL_FEATURE_ID));
				autoburnParams[0] = autoBurnTime;
				autoburnParams[1] = burnType;
				autoburnParams[2] = featureId;
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return autoburnParams;
	}

	/**
	 * Group version of getAutoburnFeature: it reads the same three columns from the group feature
	 * query and keeps the same empty defaults when no row comes back.
	 */
	public String[] getAutoburnFeatureGroup(String groupId) {
		String[] autoburnParams = { "", "", "", "" };
		String getAutoburnFeatureGroup_group_premium_feature_mineTable = DbQueries
				.getAutoburnFeatureGroup_group_premium_feature_mineTable(groupId);
		Cursor cursor = null;
		try {
			cursor = getDatabaseHandlerDB().getReadableDatabase()
					.rawQuery(getAutoburnFeatureGroup_group_premium_feature_mineTable, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String autoBurnTime = cursor.getString(cursor.getColumnIndex(COL_AUTO_BURN_TIME));
				String burnType = cursor.getString(cursor.getColumnIndex(COL_BURN_TYPE));
				String featureId = cursor.getString(cursor.getColumnIndex(COL_FEATURE_ID));
				autoburnParams[0] = autoBurnTime;
				autoburnParams[1] = burnType;
				autoburnParams[2] = featureId;
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return autoburnParams;
	}

	/**
	 * Mine-table screenshot setter returning the changed row count: 0 for an absent jid or on
	 * failure, and no row is inserted.
	 */
	public long updateScreenshotFeatureMine(String screenshotStatus, String jid) {
		long update = 0;
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_FEATURE_SCREENSHOT_STATUS, screenshotStatus);
			String whereClause = COL_FEATURE_JID + " =?";
			update = database.update(TABLE_PREMIUM_FEATURE_MINE, values, whereClause, new String[] { jid });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return update;
	}

	/**
	 * Adds a row to the partner table with the jid and only those feature flags that are not null,
	 * so omitted ones take the table's column defaults. It is a plain insert with no prior lookup,
	 * so whether a second call for the same jid adds a duplicate depends on the table's
	 * constraints. The insert's result is not checked.
	 */
	public void addUserInPremiumFeature(PremiumFeaturesToBuy premiumFeaturesToBuy) {
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_FEATURE_JID, premiumFeaturesToBuy.getJid());
			if (premiumFeaturesToBuy.getIsSCramble() != null) {
				values.put(COL_FEATURE_SCRAMBLECHAT_STATUS, premiumFeaturesToBuy.getIsSCramble());
			}
			if (premiumFeaturesToBuy.getIsScreenshot() != null) {
				values.put(COL_FEATURE_SCREENSHOT_STATUS, premiumFeaturesToBuy.getIsScreenshot());
			}
			if (premiumFeaturesToBuy.getIsCopyForward() != null) {
				values.put(COL_FEATURE_CF_STATUS, premiumFeaturesToBuy.getIsCopyForward());
			}

			database.insert(TABLE_PREMIUM_FEATURE, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as addUserInPremiumFeature, but writes into premium_feature_mine.
	 */
	public void addUserInPremiumFeatureMine(PremiumFeaturesToBuy premiumFeaturesToBuy) {
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_FEATURE_JID, premiumFeaturesToBuy.getJid());
			if (premiumFeaturesToBuy.getIsSCramble() != null) {
				values.put(COL_FEATURE_SCRAMBLECHAT_STATUS, premiumFeaturesToBuy.getIsSCramble());
			}
			if (premiumFeaturesToBuy.getIsScreenshot() != null) {
				values.put(COL_FEATURE_SCREENSHOT_STATUS, premiumFeaturesToBuy.getIsScreenshot());
			}
			if (premiumFeaturesToBuy.getIsCopyForward() != null) {
				values.put(COL_FEATURE_CF_STATUS, premiumFeaturesToBuy.getIsCopyForward());
			}

			database.insert(TABLE_PREMIUM_FEATURE_MINE, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records a presence change in three steps: it stores the status on the ngagecon row for the
	 * bare jid, keeps the application's in-memory online list in step, and finally broadcasts
	 * USER_STATUS_UPDATER. It is synchronized on this instance only, so calls through different
	 * DatabaseHandler objects are not serialized against each other.
	 */
	public synchronized void addStatus(Context context, String from, String status) {

		try {
			if (from != null && status != null) {
				System.out.println(" adding the status in the connection _service ");
				// Drops the resource part, so "u1@host/res" becomes "u1@host", the form matched
				// against xmpp_jid below.
				String[] xmpp_jid = from.split("/");
				String xmpp_id = xmpp_jid[0];

				SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
				ContentValues values = new ContentValues();

				values.put(KEY_ONLINE_STATUS, status);
				int rowCount;
				// A separate try, so a failed update still lets the online list and the broadcast
				// run below.
				try{
					 rowCount = db.update(DatabaseHandler.TABLE_NGAGE, values, KEY_XMPP_JID + " =?",
							new String[] { xmpp_id });
					if (rowCount == 0) {
						System.out.println(" no rows updated inside connection service");
					} else {
						System.out.println(" rows update inside connection service");
					}
				}catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}

			}

			// Runs even when from or status was null. A null status throws here, the outer catch
			// takes it, and no broadcast is sent. The online list keeps the full jid with its
			// resource.
			if (status.compareToIgnoreCase("1") == 0) {
				boolean isExisted = false;
				for (String userId : NgageApplication.getInstance().getListOnlineUsers()) {
					// Containment in either direction counts as present, so an existing "u1@host"
					// blocks adding "u1@host/res" and the reverse. Removal below needs the exact
					// same string.
					if (userId.contains(from) || from.contains(userId)) {
						isExisted = true;
						break;
					}
				}
				if (!isExisted) {
					NgageApplication.getInstance().getListOnlineUsers().add(from);
				}
			} else {

				NgageApplication.getInstance().getListOnlineUsers().remove(from);
			}
			context.sendBroadcast(new Intent("yw.wemet.ngageapp.USER_STATUS_UPDATER"));
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Replaces the stored avatar for the exact jid given; from is not stripped of a resource here.
	 * When a row changed, the cached thumbnail file named from plus ".jpg" under "userprofiles" is
	 * removed through the context field, so the old picture is not reused.
	 */
	public void updateProfilePic(String from, String avatar) {
		System.out.println(" profile_avatar updating");
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_AVATAR, avatar);


			int rowCount = database.update(DatabaseHandler.TABLE_NGAGE, values, DatabaseHandler.KEY_XMPP_JID + " =?",
					new String[] { from });
			if (rowCount > 0) {
				System.out.println(" profile_avatar updated ");
				UtilFunctions.getInstance().removeThumbNailBitmap(context,"userprofiles",from + ".jpg");
			} else {
				System.out.println(" profile_avatar not updated ");
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public Boolean isNgageUser(String pktfrm) {
		Cursor db_cursor = null;
		String checkQuesry = DbQueries.isNgageUser_ngageconTable(pktfrm);
		try {
			// Any row from the DbQueries lookup means the jid belongs to a known user. A thrown
			// exception is printed and reported as false, and the cursor is closed on every path.
			db_cursor = getDatabaseHandlerDB().getWritableDatabase().rawQuery(checkQuesry, null);
			if ((db_cursor != null) && (db_cursor.getCount() > 0)) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			System.out.println(e);
			return false;
		}finally {
			if (db_cursor != null)
				db_cursor.close();
		}
	}

	 public List<Contact> getAllngageContacts(boolean ishiden) {
		 List<Contact> list = new ArrayList<Contact>();

		 Cursor c = null;
		 String query;
		 String where = "";
		 // When hidden contacts are not wanted, a clause appended to the DbQueries text drops rows
		 // with contact_type 1. isMarketingContact treats that same value as a marketing contact.
		 if(!ishiden)
		 {
			 where="AND [contact_type] != 1";
		 }
		 else{
			 where="";
		 }
		 // The private-area flag of MainApp picks between two query variants built around the same
		 // where text.
		 if(MainApp.getInstance().getPrivateAreaFlag()){
			 query=DbQueries.getAllngageContacts1_ngageconTable(where);
		 }
		 else{

			 query=DbQueries.getAllngageContacts2_ngageconTable(where);
		 }
		   try {
			   SQLiteDatabase lDb = getDatabaseHandlerDB().getWritableDatabase();
			  c = lDb.rawQuery(query, null);
			  if (c.moveToFirst()) {
				  do {
					  Contact item = new Contact();
					  // Columns are read by position, so the query's select list must keep this
					  // order: uid, number, username, email, avatar, online status, type, friend
					  // flag, description, status message, public/private status, theme, social
					  // presence, jid, flag. Only the public key is looked up by name. An error
					  // part-way returns the contacts read so far.
					  item.setUID(c.getString(0));
					  item.setCONTACTNO(c.getString(1));
					  item.setCONTACT_USERNAME(c.getString(2));
					  item.setEMAIL(c.getString(3));
					  item.setAVATAR(c.getString(4));
					  item.setONLINE_STATUS(c.getString(5));
					  item.setCONTACT_TYPE(c.getString(6));
					  item.setIS_FRIEND(c.getString(7));
					  item.setCON_DESC(c.getString(8));
					  item.setCONTACT_STATUS_MSG(c.getString(9));
					  item.setPUBLIC_PRIVAT_STATUS(c.getString(10));
					  item.setCHAT_THEME(c.getString(11));
					  item.setSOCIAL_PRESENCE(c.getString(12));
					  item.setXMPP_JID(c.getString(13));
					  item.setFLAG(c.getString(14));
					  item.setPublic_key(c.getString(c.getColumnIndex(KEY_PUBLIC_KEY)));
						list.add(item);
				  } while (c.moveToNext());
			  }

		  } catch (Exception e) {
			  PrintUtil.printStackTrace(e);
		  } finally {
			  if (c != null){
				  c.close();
			  }
		  }
		 return list;

	 }

	public void resetShowStatus(Context context) {
		// Opening the database sits outside the try, so a failure there reaches the caller; only
		// the update is guarded. Every contact of type "1" gets showstatus "0".
		SQLiteDatabase lDb = getDatabaseHandlerDB().getWritableDatabase();
		try {
			ContentValues lValues = new ContentValues();
			lValues.put(DatabaseHandler.KEY_SHOWSTATUS, "0");
			int lUpdateCount = lDb.update(DatabaseHandler.TABLE_NGAGE, lValues,
					DatabaseHandler.KEY_CONTACT_TYPE + " = ?",
					new String[] { "1" });
			System.out.println("Update count = " + lUpdateCount);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public void updateShowStatus(Context pContext, String pShowStatusFlag, String pUserID) {
		SQLiteDatabase lDb = getDatabaseHandlerDB().getWritableDatabase();
		try {
			ContentValues lValues = new ContentValues();
			lValues.put(DatabaseHandler.KEY_SHOWSTATUS, pShowStatusFlag);
			// Matches by uid, so only that user's flag changes; the count is only printed.
			int lUpdateCount = lDb.update(DatabaseHandler.TABLE_NGAGE, lValues,
					DatabaseHandler.KEY_UID + " = ?",
					new String[] { pUserID });
			System.out.println("Update count = " + lUpdateCount);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public String getMarketingShowStatusFlag(Context pContext, String pUserID) {
		SQLiteDatabase lDb = getDatabaseHandlerDB().getReadableDatabase();
		Cursor lCursor = null;
		String lShowStatusFlag = "";
		try {
			lCursor = lDb.rawQuery(DbQueries.getMarketingShowStatusFlag_ngageconTable(pUserID), null);
			// Steps through all rows and keeps overwriting, so the last row's value is returned.
			// It returns "" when the user has no row or on failure.
			if (lCursor != null && lCursor.getCount() > 0) {
				lCursor.moveToNext();
				do {
					lShowStatusFlag = lCursor.getString(lCursor.getColumnIndex(DatabaseHandler.KEY_SHOWSTATUS));
				} while (lCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (lCursor != null){
				lCursor.close();
			}
		}
		return lShowStatusFlag;
	}

	public List<MarketingUser> getMarketingContacts(Context pContext) {
		List<MarketingUser> list = new ArrayList<MarketingUser>();
		SQLiteDatabase lDb = getDatabaseHandlerDB().getReadableDatabase();
		Cursor lCursor = null;
		try {
			lCursor = lDb.rawQuery(DbQueries.getMarketingContacts_ngageconTable(), null);
			// Each row of the marketing query becomes a MarketingUser with uid, username and show
			// status, and its change flag starts false. An error part-way returns the users read
			// so far.
			if (lCursor != null && lCursor.getCount() > 0) {
				lCursor.moveToNext();
				do {
					MarketingUser lUser = new MarketingUser();
					lUser.setUserID(lCursor.getString(lCursor.getColumnIndex(DatabaseHandler.KEY_UID)));
					lUser.setContactUserName(lCursor.getString(lCursor.getColumnIndex(DatabaseHandler.KEY_CONTACT_USERNAME)));
					lUser.setShowStatus(lCursor.getString(lCursor.getColumnIndex(DatabaseHandler.KEY_SHOWSTATUS)));
					lUser.setChangeDoneFlag(false);
					list.add(lUser);
				} while (lCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (lCursor != null){
				lCursor.close();
			}
		}
		return list;
	}

	public List<Contact> getAllngageContactsWithRawContactId() {
		List<Contact> list = new ArrayList<Contact>();

		Cursor c = null;
		// The device join query gives the contact id at position 0 and the number at position 1;
		// the other Contact fields stay unset.
		String query = DbQueries.getAllngageContactsWithRawContactId_ngagecon_deviceTables();
		try {
			SQLiteDatabase lDb = getDatabaseHandlerDB().getWritableDatabase();
			c = lDb.rawQuery(query, null);
			if (c.moveToFirst()) {
				do {
					Contact item = new Contact();
					item.setContactId(c.getString(0));
					item.setCONTACTNO(c.getString(1));
					list.add(item);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (c != null){
				c.close();
			}
		}
		return list;

	}

	public List<Contact> getAllngageContactspvt(String user_id, boolean ishidden) {
		List<Contact> list = new ArrayList<Contact>();

		Cursor c = null;

		String query;
		String where = "";
		// Without hidden contacts only contact_type '0' rows are kept, a narrower test than the !=
		// 1 used by getAllngageContacts. Both branches of the private-area test build the same
		// query, so the flag makes no difference here.
		if(!ishidden)
		{
			where="AND [contact_type] = '0'";
		}
		else{
			where="";
		}
		if(MainApp.getInstance().getPrivateAreaFlag()){
			query=DbQueries.getAllngageContactspvt_ngageconTable( user_id,where);
		}
		else{

			query=DbQueries.getAllngageContactspvt_ngageconTable( user_id,where);
		}
		try {
			SQLiteDatabase lDb = getDatabaseHandlerDB().getWritableDatabase();
			c = lDb.rawQuery(query, null);
			if (c.moveToFirst()) {
				do {
					Contact item = new Contact();
					// Same positional mapping as getAllngageContacts, but the public key is not
					// read, so it stays unset in these Contact objects.
					item.setUID(c.getString(0));
					item.setCONTACTNO(c.getString(1));
					item.setCONTACT_USERNAME(c.getString(2));
					item.setEMAIL(c.getString(3));
					item.setAVATAR(c.getString(4));
					item.setONLINE_STATUS(c.getString(5));
					item.setCONTACT_TYPE(c.getString(6));
					item.setIS_FRIEND(c.getString(7));
					item.setCON_DESC(c.getString(8));
					item.setCONTACT_STATUS_MSG(c.getString(9));
					item.setPUBLIC_PRIVAT_STATUS(c.getString(10));
					item.setCHAT_THEME(c.getString(11));
					item.setSOCIAL_PRESENCE(c.getString(12));
					item.setXMPP_JID(c.getString(13));
					item.setFLAG(c.getString(14));
					list.add(item);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (c != null){
				c.close();
			}
		}
		return list;

	}

	/**
	 *Deletes a raw contact and its contact details from the database
	 *@param id raw contact id
	 */
	public int deleteDeviceContactUsingRawContactId(long id) {
		int count = 0;
		try {
			SQLiteDatabase db = this.getDatabaseHandlerDB().getWritableDatabase();
			// Device rows and device_detail rows are matched by the same parent_id, given as the
			// raw contact id in text form.
			count = db.delete(DatabaseHandler.TABLE_DEVICE,
					"parent_id = ?",
					new String[] { "" + id });

			// count is overwritten, so the result is the number of detail rows removed; for
			// example, one device row and three detail rows gives 3.
			count = db.delete(DatabaseHandler.TABLE_DEVICE_DETAIL,
					"parent_id = ?",
					new String[] { "" + id });

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return count;
	}

	/**
	 *Deletes all rows from the given table
	 */
	public boolean deleteTable(String tableName) {
		SQLiteDatabase db = null;
		try {
			db = getDatabaseHandlerDB().getWritableDatabase();
			// The first query only feeds the log line; the delete with a null where clause removes
			// every row. The result is true only when at least one row went, so an already empty
			// table gives false.
			int count = db.query(tableName, null, null, null, null, null, null).getCount();
			System.out.println("Total device contact = " + count);
			count = db.delete(tableName, null, null);
			System.out.println("delete device count = " + count);
			if (count > 0) {
				return true;
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return false;
	}

	public int getContactsCount() {
		int iNoOfContact = 0;
		Cursor cursor = null;
		String countQuery = DbQueries.getContactsCount_device_detailTable();
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);
			// The count query's single row holds the number in column 0; no row or an error gives
			// 0.
			if (cursor != null && cursor.moveToNext()) {
				iNoOfContact = cursor.getInt(0);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
                cursor.close();
            }
        }
		return iNoOfContact;
	}

	public int getNgageCount() {
		String countQuery = DbQueries.getNgageCount_ngageconTable();
		int ngage_contact = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);
			// The result of moveToFirst is not checked. An empty result makes getInt throw, the
			// catch prints it, and 0 is returned.
			cursor.moveToFirst();
			ngage_contact = cursor.getInt(0);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
                cursor.close();
            }
        }
		return ngage_contact;
	}

	public String getNgageUserId(String xmppId){
		Cursor cursor = null;
		String uid = null;
		String query = DbQueries.getNgageUserId_ngageconTable(xmppId);
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			// With no matching row, reading column 0 throws and the method returns null. A
			// matching row whose uid is null gives "0".
			cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			uid = cursor.getString(0);
			if (uid == null || uid == "") {
				uid = "0";
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
                cursor.close();
            }
        }
		return uid;
	}

	// user name, falling back to the contact number, or "Anonymous"
	public String getNgageUserName(String xmppId) {
		Cursor cursor = null;
		String uid = null;
		String query = DbQueries.getNgageUserName_ngageconTable(xmppId);
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(query, null);
			// Only the first row is read. The contact number is used when the username is null or
			// empty, and that number may itself be null before the fallback below.
			if (cursor != null && cursor.moveToNext()) {
				uid = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CONTACT_USERNAME));
				if (StringUtils.isNullOrEmpty(uid)) {
					uid = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CONTACTNO));
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
                cursor.close();
            }
        }
		if (uid == null) {
			uid = "Anonymous";
		}
		return uid;
	}

	public String getNgageUserpic(String xmppId) {
		String from = xmppId;
		// A bare id gets "@" plus the server address appended, so "u1" is looked up as u1@
		// followed by Constants.SERVER_IP; an id that already contains the server is used as is.
		// The result is null when there is no row.
		if (from != null && !from.contains(Constants.SERVER_IP))
			from = from + "@" + Constants.SERVER_IP;
		String query = DbQueries.getAllDataByXmppId_ngageconTable(from);
		Cursor cursor = null;
		String icon = null;
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				icon = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_AVATAR));
				cursor.close();
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
                cursor.close();
            }
        }
		return icon;
	}

	public boolean isMyFriend(String xmppJid) {
		boolean isFriend = false;
		Cursor lCursor = null;
		String query = DbQueries.getAllDataByXmppId_ngageconTable(xmppJid);
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			lCursor = db.rawQuery(query, null);
			// The existence of a ngagecon row for the jid decides alone; the isFriend column is
			// not consulted.
			if (lCursor != null) {
				if (lCursor.getCount() > 0) {
					isFriend = true;
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (lCursor != null){
				lCursor.close();
			}
		}
		return isFriend;
	}

	public void update_privatearea_ngagecon(String publicPrivateStatus, String userPrivateAreaStatus, String jabberid) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			// Only userPrivateAreaStatus is written, into public_privat_status, for the row whose
			// xmpp_jid matches. Only SQLException is caught, so other runtime errors reach the
			// caller.
			values.put("public_privat_status", userPrivateAreaStatus);

			int update = db.update("ngagecon", values, "xmpp_jid = ?",
					new String[] { jabberid });
			System.out.println("Update count = " + update);
		} catch (SQLException e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 *Stores all given contacts in the ngage contact table
	 */
	public void insertngage(SQLiteDatabase lDb, ArrayList<Contact> list, boolean isEmail) {
		try {
			// isEmail selects the statement variant; only the email variant has placeholder 28,
			// bound at the end of the loop.
			String insert_ngage_value = DbQueries.insertngage_ngageconTable(isEmail);
			// Compiled once and reused for every contact: values are bound by index, the statement
			// is executed, and the bindings are cleared.
			SQLiteStatement statement = lDb.compileStatement(insert_ngage_value);
			// Each contact is executed on its own and no transaction is opened here. If an
			// SQLException stops the loop, rows already executed stay written unless the caller's
			// own transaction rolls them back.
			for (int i = 0; i < list.size(); i++) {
				Contact lContact = list.get(i);
				// Slots 1 to 3 and 5 to 14 are bound without a null check, unlike the defaulted
				// slots from 15 on.
				statement.bindString(1, lContact.getUID());
				statement.bindString(2, lContact.getCONTACTNO());
				statement.bindString(3,lContact.getCONTACT_USERNAME());
				// Skipped when null, which leaves the placeholder unbound, and SQLite stores an
				// unbound parameter as NULL.
				if (lContact.getAVATAR() != null) {
					statement.bindString(4, lContact.getAVATAR());
				}
				statement.bindString(5, lContact.getONLINE_STATUS());
				statement.bindString(6, lContact.getCONTACT_TYPE());
				System.out.println("contact_type = "+lContact.getCONTACT_TYPE() + " number = "+lContact.getCONTACTNO());
				statement.bindString(7, lContact.getIS_FRIEND());
				statement.bindString(8, lContact.getCON_DESC());
				statement.bindString(9, lContact.getCONTACT_STATUS_MSG());
				statement.bindString(10,lContact.getPUBLIC_PRIVAT_STATUS());
				statement.bindString(11,lContact.getCHAT_THEME());
				statement.bindString(12,lContact.getSOCIAL_PRESENCE());
				statement.bindString(13,lContact.getXMPP_JID());
				statement.bindString(14,lContact.getFLAG());

				// Slots 15 to 20 fall back to "0" when the contact has no value; for example, a
				// contact without a sent sequence id stores "0" in slot 15.
				if (lContact.getSeqIdSent() != null) {
					statement.bindString(15,lContact.getSeqIdSent());
				} else {
					statement.bindString(15, "0");
				}
				if (lContact.getSeqIdReceived() != null) {
					statement.bindString(16,lContact.getSeqIdReceived());
				} else {
					statement.bindString(16, "0");
				}
				if (lContact.getContact_replyable() != null) {
					statement.bindString(17,lContact.getContact_replyable());
				} else {
					statement.bindString(17, "0");
				}
				if (lContact.getBlockStatus() != null) {
					statement.bindString(18,lContact.getBlockStatus());
				} else {
					statement.bindString(18, "0");
				}
				if (lContact.getStealthMode() != null) {
					statement.bindString(19,lContact.getStealthMode());
				} else {
					statement.bindString(19, "0");
				}
				if (lContact.getNgageContactType() != null) {
					statement.bindString(20,lContact.getNgageContactType());
				} else {
					statement.bindString(20, "0");
				}
				// Contact id, phone code and app version also fall back to "0", but here an empty
				// string counts as absent too.
				String contactId = lContact.getContactId();
				if(contactId == null || contactId.equalsIgnoreCase("")){
					statement.bindString(21, "0");
				}else{
					statement.bindString(21, lContact.getContactId());
				}

				String phoneCode = lContact.getPhonecode();
				if (phoneCode == null || phoneCode.equalsIgnoreCase("")) {
					statement.bindString(22, "0");
				} else {
					statement.bindString(22, lContact.getPhonecode());
				}

				if(lContact.getApp_version() != null && !lContact.getApp_version().equalsIgnoreCase("")){
					statement.bindString(23, lContact.getApp_version());
				}else{
					statement.bindString(23, "0");
				}

				statement.bindString(24, StringUtils.isNullOrEmpty(lContact.hash_data) ? "" : lContact.hash_data);

				// The public key is bound only when it is non-empty and not "0"; otherwise the
				// slot stays unbound and the column gets NULL.
				if(lContact.getPublic_key()!=null && !lContact.getPublic_key().equalsIgnoreCase("") && !lContact.getPublic_key().equalsIgnoreCase("0"))
					statement.bindString(25, lContact.getPublic_key());


				statement.bindString(26, StringUtils.isNullOrEmpty(lContact.nkoza_User) ? "" : lContact.nkoza_User);
			    statement.bindString(27, StringUtils.isNullOrEmpty(lContact.getReff_code()) ? "" : lContact.getReff_code());

			    // Slot 28 exists only in the email variant, so it is bound only then.
			    if (isEmail) {statement.bindString(28, lContact.getEMAIL());}
			    
				statement.execute();
				// Clearing is needed because slots 4 and 25 can be skipped. Without it, a contact
				// lacking an avatar or key would be written with the previous contact's value
				// still bound.
				statement.clearBindings();
			}
		}
		catch (SQLException e) {
			PrintUtil.printStackTrace(e);
		}
	}

	@SuppressWarnings("deprecation")
	public void fetchEmails(SQLiteDatabase db, String filter, List<RecipientSelectView.Recipient> mRecipients) {

		// DbQueries places the filter into the SQL text. Results are appended to the caller's
		// list, which is not cleared first.
		String query = DbQueries.fetchEmails_ngageconTable(filter);
		Cursor cur = null;
		try {
			cur = db.rawQuery(query, null);
			while (cur != null && cur.moveToNext()) {

				// Only the email column is used; the recipient gets a null name.
				RecipientSelectView.Recipient mattachNewEmail = new RecipientSelectView.Recipient(null,
						cur.getString(cur.getColumnIndex(DatabaseHandler.KEY_EMAIL)));
				mRecipients.add(mattachNewEmail);

			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cur);
		}

	}


	@SuppressWarnings("deprecation")
	public void fetchSms(SQLiteDatabase db, String filter, List<RecipientSelectView.Recipient> mRecipients) {

		String query = DbQueries.fetchSms_ngageconTable(filter);
	
		Cursor cur = null;
		try {
			cur = db.rawQuery(query, null);

			while (cur != null && cur.moveToNext()) {

				String name = cur.getString(cur
						.getColumnIndex(DatabaseHandler.KEY_CONTACT_USERNAME));

				String number = cur.getString(cur
						.getColumnIndex(DatabaseHandler.KEY_CONTACTNO));

				// Each row becomes a recipient with name, raw number and the type string "1";
				// unlike fetchJoinSms, no "+" is added.
				RecipientSelectView.Recipient attachNewnumber = new RecipientSelectView.Recipient(name, number, "1");

				mRecipients.add(attachNewnumber);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cur);
		}

	}

	@SuppressWarnings("deprecation")
	public void fetchJoinSms(SQLiteDatabase db, String filter,
			List<RecipientSelectView.Recipient> mRecipients, boolean ngageuser, String orderBy,
			String ORDER_BY_FILTER, String userKeyNas) {

		String query = "";
		// Query choice for app users: key "1" takes IM contacts from ngagecon, and key "0" joins
		// ngagecon with device contacts for IM plus SMS. Each has a search variant used when
		// filter is non-null. Non-users always get the device search query with the filter.
		if(ngageuser){
			if(userKeyNas.equals("1")){
				if(filter==null){
					query = DbQueries.getIMcontacts_ngageconTable(orderBy, ORDER_BY_FILTER);
		        }
				else {
					query=DbQueries.getIMcontactSearch_ngageconTable( orderBy, ORDER_BY_FILTER, filter);
				}
			}else if(userKeyNas.equals("0")){
				if(filter==null){
					query=DbQueries.getIM_SMScontacts_ngagecon_deviceTables(orderBy, ORDER_BY_FILTER);
		      	}
				else {
					query=DbQueries.getIM_SMScontactSearch_ngagecon_deviceTables( orderBy, ORDER_BY_FILTER, filter);
				}
			}
		}else{
			query=DbQueries.getAllcontactsSearch_ngagecon_deviceTables( filter);
		}

		Cursor cur = null;
		try {
			// contact type and avatar of every row, shared by all recipients
			List<String> friend_avtar = new ArrayList<String>();
			cur = db.rawQuery(query, null);

			while (cur != null && cur.moveToNext()) {
				if (ngageuser) {
					if(userKeyNas.equals("1")){
						String chatType = cur
								.getString(cur
										.getColumnIndex(DatabaseHandler.KEY_CONTACT_TYPE));
						String avatar = cur.getString(cur
								.getColumnIndex(DatabaseHandler.KEY_AVATAR));
						friend_avtar.add(chatType);
						friend_avtar.add(avatar);

						String name = cur
								.getString(cur
										.getColumnIndex(DatabaseHandler.KEY_CONTACT_USERNAME));

						String number = cur.getString(cur
								.getColumnIndex(DatabaseHandler.KEY_CONTACTNO));

						String parentId = cur.getString(cur
								.getColumnIndex(DatabaseHandler.KEY_XMPP_JID));

						String nkoza_User = cur.getString(cur
								.getColumnIndex(DatabaseHandler.KEY_NKOZA_USER));

						String UserId = cur.getString(cur
								.getColumnIndex(DatabaseHandler.KEY_UID));

						String publicKey = cur.getString(cur
								.getColumnIndex(KEY_PUBLIC_KEY));

						if (UserId == null) {
							UserId = "";
						}
						// In the IM-only branch the type argument is always "1", and "+" is put
						// before the number without checking it.
						RecipientSelectView.Recipient attachNewnumber = new RecipientSelectView.Recipient(name,
								"+"+number, parentId,UserId, "1", publicKey,
								friend_avtar, nkoza_User);

						mRecipients.add(attachNewnumber);

					}else if(userKeyNas.equals("0")){
						String chatType = cur
								.getString(cur
										.getColumnIndex(DatabaseHandler.KEY_CONTACT_TYPE));
						String avatar = cur.getString(cur
								.getColumnIndex(DatabaseHandler.KEY_AVATAR));
						friend_avtar.add(chatType);
						friend_avtar.add(avatar);
						// The join queries expose the name and number as user_name and user_number
						// instead of the ngagecon column names.
						String name = cur
								.getString(cur
										.getColumnIndex("user_name"));

						String number = cur.getString(cur
								.getColumnIndex("user_number"));

						String parentId = cur.getString(cur
								.getColumnIndex(DatabaseHandler.KEY_XMPP_JID));

						String nkoza_User = cur.getString(cur
								.getColumnIndex(DatabaseHandler.KEY_NKOZA_USER));

						String UserId = cur.getString(cur
								.getColumnIndex(DatabaseHandler.KEY_UID));

						String publicKey = cur.getString(cur
								.getColumnIndex(KEY_PUBLIC_KEY));

						if (UserId == null) {
							UserId = "";
						}
						// Rows with a jid get type "1" and rows without get "0". An empty number
						// stays "" instead of becoming "+".
						if (!StringUtils.isNullOrEmpty(parentId)) {

							RecipientSelectView.Recipient attachNewnumber = new RecipientSelectView.Recipient(
									name,
									StringUtils.isNullOrEmpty(number) ? "" : "+"
											+ number, parentId,
									UserId, "1",publicKey, friend_avtar, nkoza_User);

							mRecipients.add(attachNewnumber);

						} else {
							RecipientSelectView.Recipient attachNewnumber = new RecipientSelectView.Recipient(
									name,
									StringUtils.isNullOrEmpty(number) ? "" : "+"
											+ number, parentId,UserId,"0",publicKey, friend_avtar, nkoza_User);

							mRecipients.add(attachNewnumber);

						}
					}
				} else {

					String chatType = cur
							.getString(cur
									.getColumnIndex(DatabaseHandler.KEY_CONTACT_TYPE));
					String avatar = cur.getString(cur
							.getColumnIndex(DatabaseHandler.KEY_AVATAR));
					friend_avtar.add(chatType);
					friend_avtar.add(avatar);
					String name = cur.getString( cur
									.getColumnIndex("user_name"));

					String number = cur.getString(cur
							.getColumnIndex("user_number"));

					String UserId = cur.getString(cur.getColumnIndex(DatabaseHandler.KEY_UID));
					String parentId = cur.getString(cur.getColumnIndex(DatabaseHandler.KEY_XMPP_JID));

					String nkoza_User = cur.getString(cur.getColumnIndex(DatabaseHandler.KEY_NKOZA_USER));

					String publicKey = cur.getString(cur.getColumnIndex(KEY_PUBLIC_KEY));

					if (UserId == null) {
						UserId = "";
					}

					// Rows without a number are skipped, so only rows that have one reach the
					// list.
					if (number != null
							&& !number.equals("")) {

						if (!StringUtils.isNullOrEmpty(parentId)) {

						RecipientSelectView.Recipient attachNewnumber = new RecipientSelectView.Recipient(
								name,
								StringUtils.isNullOrEmpty(number) ? "" : "+"
										+ number, parentId,UserId,"1",publicKey, friend_avtar, nkoza_User);

						mRecipients.add(attachNewnumber);

						} else {
						RecipientSelectView.Recipient attachNewnumber = new RecipientSelectView.Recipient(
								name,
								StringUtils.isNullOrEmpty(number) ? "" : "+"
										+ number, parentId,UserId,"0",publicKey, friend_avtar, nkoza_User);

						mRecipients.add(attachNewnumber);

						}
					}
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cur);
		}

	}

	@SuppressWarnings("deprecation")
	public void fetchJoinEmail(SQLiteDatabase db, String filter,
			List<RecipientSelectView.Recipient> mRecipients, boolean ngageUser, String orderBy,
			String FILTER_FOR_ORDER_BY_FUNCTION, String userKeyNas) {

		String query = "";
		if (ngageUser) {
			// Keys "1", "3", "4" and "5" share one ngagecon email query that takes no filter. Key
			// "0" joins device contacts, with a search variant when filter is non-null.
			if(userKeyNas.equals("1") || userKeyNas.equals("3") || userKeyNas.equals("4") || userKeyNas.equals("5")){
				query=DbQueries.emailContacts_ngageconTable(orderBy, FILTER_FOR_ORDER_BY_FUNCTION);
			}
			else if(userKeyNas.equals("0")){
				if (filter == null) {
					query=DbQueries.getEmailcontactsFromAll_ngagecon_deviceTables(orderBy, FILTER_FOR_ORDER_BY_FUNCTION);
				} else {
					query=DbQueries.getEmailcontactsFromAllSearch_ngagecon_deviceTables( orderBy, FILTER_FOR_ORDER_BY_FUNCTION, filter);
				}
			}
		} else {
			query=DbQueries.getAllEmailcontactsSearch_ngagecon_deviceTables(filter);
		}

		Cursor cur = null;
		try {
			cur = db.rawQuery(query, null);

			while (cur != null && cur.moveToNext()) {
				if (ngageUser) {
					// Key "0" reads the join's user_name and user_email aliases and gives type "1"
					// only when the row has a jid.
					if(userKeyNas.equals("0")){

					String name = cur
							.getString(cur
									.getColumnIndex("user_name"));

					String email = cur
							.getString(cur
									.getColumnIndex("user_email"));
					String jabberid = cur
							.getString(cur
									.getColumnIndex(DatabaseHandler.NGAGE_COLOUM_XMPPJID));
					String UserId = cur.getString(cur
							.getColumnIndex(DatabaseHandler.KEY_UID));

					String publicKey=cur.getString(cur.getColumnIndex(NGAGE_COLOUM_PUBLICKEY));

					String nkoza_User = cur.getString(cur
							.getColumnIndex(DatabaseHandler.KEY_NKOZA_USER));

					if (UserId == null) {
						UserId = "";
					}

					if (jabberid != null && !jabberid.equals("")) {
						RecipientSelectView.Recipient attachNewEmail = new RecipientSelectView.Recipient(name, email,
								jabberid,UserId,"1",publicKey, nkoza_User);
						mRecipients.add(attachNewEmail);
					} else {
						RecipientSelectView.Recipient attachNewEmail = new RecipientSelectView.Recipient(name, email,
								jabberid,UserId,"0",publicKey, nkoza_User);
						mRecipients.add(attachNewEmail);
					}
				} else if(userKeyNas.equals("1") || userKeyNas.equals("3") || userKeyNas.equals("4") || userKeyNas.equals("5")){

						// For the ngagecon keys the type is always "1", and the name and email
						// come from the contact table's own columns.
						String name = cur
								.getString(cur
										.getColumnIndex(DatabaseHandler.KEY_CONTACT_USERNAME));

						String email = cur
								.getString(cur
										.getColumnIndex(DatabaseHandler.KEY_EMAIL));

						String jabberid = cur.getString(cur
								.getColumnIndex(DatabaseHandler.KEY_XMPP_JID));

						String UserId = cur.getString(cur
								.getColumnIndex(DatabaseHandler.KEY_UID));

						String publicKey=cur.getString(cur.getColumnIndex(NGAGE_COLOUM_PUBLICKEY));

						String nkoza_User = cur.getString(cur
								.getColumnIndex(DatabaseHandler.KEY_NKOZA_USER));

						if (UserId == null) {
							UserId = "";
						}

						RecipientSelectView.Recipient attachNewEmail = new RecipientSelectView.Recipient(name, email,
								jabberid,UserId,"1",publicKey, nkoza_User);
						mRecipients.add(attachNewEmail);
					}
				} else {
					String name = cur
							.getString(cur
									.getColumnIndex("user_name"));

					String email = cur
							.getString(cur
									.getColumnIndex("user_email"));

					String jabberid = cur.getString(cur
							.getColumnIndex(DatabaseHandler.NGAGE_COLOUM_XMPPJID));

					String UserId = cur.getString(cur
							.getColumnIndex(DatabaseHandler.KEY_UID));

					String publicKey=cur.getString(cur.getColumnIndex(NGAGE_COLOUM_PUBLICKEY));

					String nkoza_User = cur.getString(cur
							.getColumnIndex(DatabaseHandler.KEY_NKOZA_USER));

					if (UserId == null) {
						UserId = "";
					}

					// Non-user rows without an email are skipped; the rest get type "1" or "0"
					// depending on whether a jid is present.
					if (email != null && !email.equals("")) {
						if (jabberid != null && !jabberid.equals("")) {
							RecipientSelectView.Recipient attachNewEmail = new RecipientSelectView.Recipient(name,
									email, jabberid,UserId,"1",publicKey, nkoza_User);
							mRecipients.add(attachNewEmail);
						} else {
							RecipientSelectView.Recipient attachNewEmail = new RecipientSelectView.Recipient(name,
									email, jabberid,UserId,"0",publicKey, nkoza_User);
							mRecipients.add(attachNewEmail);
						}

					}
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cur);
		}

	}

	public void updateNgageName(String user_name, String uID) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			// DbQueries builds the UPDATE text with the name and uid inside it; only SQLException
			// is caught.
			db.execSQL(DbQueries.updateNgageName_ngageconTable(user_name, uID));
		} catch (SQLException e) {
			PrintUtil.printStackTrace(e);
		}
	}

	// user name stored for the given contact number (last matching row)
	public String searchname(String phn) {
		String avatar = null;
		Cursor lCr = null;
		try {
			String query = DbQueries.getAllDataByContact_no_ngageconTable(phn);
			lCr = getDatabaseHandlerDB().getReadableDatabase().rawQuery(query, null);

			// Every row is visited and overwrites the result, and null is returned when the number
			// has no row. A null cursor makes getCount throw, which is caught and also gives null.
			if (lCr != null)
				lCr.moveToFirst();
			if (lCr.getCount() > 0) {
				if (lCr.isAfterLast() == false) {
					lCr.moveToFirst();
					while (lCr.isAfterLast() == false) {
						avatar = lCr.getString(lCr.getColumnIndex(DatabaseHandler.KEY_CONTACT_USERNAME));
						lCr.moveToNext();
					}
				}

			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (lCr != null) {
				lCr.close();
			}
		}
		return avatar;
	}

	public boolean isContactPublic(String phn) {
		Cursor cursor = null;
		boolean isPublic = false;
		try {
			// Any row from the DbQueries public-contact query for the number makes the contact
			// public; no row or an error gives false.
			String query = DbQueries.isContactPublic_ngageconTable(phn);
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				isPublic = true;
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isPublic;
	}

	public boolean isMarketingContact(String xmppid)
	{
		Cursor cursor = null;
		boolean ismarketing = false;
		try {
				String query=DbQueries.getContactType_ngageconTable(xmppid);
				SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
				cursor = db.rawQuery(query, null);
				// Only the first row's first column is checked, and "1" in any letter case means
				// marketing. A NULL type throws at the comparison and is caught as false.
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					String contactType = cursor.getString(0);
					if(contactType.equalsIgnoreCase("1"))
					{
					ismarketing = true;
					}
						
				}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ismarketing;
	}

	public boolean isStealth(String jid) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			// Any nonzero stored value counts, so the 2 written by goStealth reads as true and the
			// 0 from removeStealth reads as false. No row also gives false.
			Cursor cursor = db.query(TABLE_NGAGE, new String[] { KEY_STEALTH }, KEY_XMPP_JID + "=?",
					new String[] { jid }, null, null, null);
			return cursor != null && cursor.moveToFirst() && cursor.getInt(0) != 0;
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			return false;
		}
	}

	public void goStealth(String jid) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			// The stealth column gets 2 for the jid; only the update count is printed, and no row
			// is created for an unknown jid.
			values.put(KEY_STEALTH, 2);
			int update = db.update(TABLE_NGAGE, values, KEY_XMPP_JID + "=?", new String[] { jid });
			System.out.println("Stealth = STEALTH_BLOCK update Count = " + update + " of Jid " + jid);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public void removeStealth(String jid) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			// Sets the ngagecon stealth column back to 0; the stealth table row, if any, is
			// removed separately by removeFromStealth.
			values.put(KEY_STEALTH, 0);
			db.update(TABLE_NGAGE, values, KEY_XMPP_JID + "=?", new String[] { jid });
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	// next expected sequence id: stored received sequence + 1
	public int getSequenceReceivedId(Context context, String jid, String sequence) throws Exception {
		int sequenceId = 0;
		// A null jid or sequence skips the lookup entirely, and the stored value is increased by
		// one at the end. A stored "41" returns 42, while no row, an empty value or a non-numeric
		// value (a caught parse error) all return 1. Nothing escapes despite the declared
		// exception.
		if (jid != null && sequence != null) {
			String query = DbQueries.getSequenceReceivedId_ngageconTable(jid, sequence);
			Cursor cursor = null;
			try {
				cursor = getDatabaseHandlerDB().getWritableDatabase().rawQuery(query, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					String value = cursor.getString(0);
					if (value != null && !value.equals("")) {
						sequenceId = Integer.parseInt(value);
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
		sequenceId++;
		return sequenceId;
	}

	// stores the larger of the stored and the given received sequence
	public void updateSequenceReceived(Context context, String jid, String sequence) {
		Cursor cursor = null;
		try {
			String query = DbQueries.updateSequenceReceived_ngageconTable(jid, sequence);
			cursor = getDatabaseHandlerDB().getReadableDatabase().rawQuery(query, null);
			int storedSequence;
			// An absent row or an empty value counts as 0. Example: with 7 stored, sequence "5"
			// keeps "7" and sequence "9" stores "9". A non-numeric sequence throws at the parse
			// and nothing is written.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String value = cursor.getString(0);
				if (value != null && !value.equals("")) {
					storedSequence = Integer.parseInt(value);
				} else {
					storedSequence = 0;
				}
			} else {
				storedSequence = 0;
			}
			String newSequence = storedSequence > Integer.parseInt(sequence) ? String.valueOf(storedSequence) : sequence;
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_SEQUENCE_RECEIVED, newSequence);
			db.update(TABLE_NGAGE, values, KEY_XMPP_JID + " =?", new String[] { jid });
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// name from device contacts, or the number itself when not found
	public String getUserNameFromNo1(String number) {
		String name = null;
		Cursor cursor = null;
		try {
			String query = DbQueries.getUserNameGrpFrom1_device_detail_deviceTables(number);
			cursor = getDatabaseHandlerDB().getReadableDatabase().rawQuery(query, null);
			// Only the first row's name is used, and a null name falls back to the number.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				name = cursor.getString(0);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return name != null ? name : number;
	}

	public String getAvatar(String jid) {
		String avatar = null;
		Cursor cursor = null;
		try {
			String query = DbQueries.getAvatar_ngageconTable(jid);
			cursor = getDatabaseHandlerDB().getReadableDatabase().rawQuery(query, null);
			// Null means the jid has no row at all, and "" means a row without an avatar, so
			// callers can tell the two apart.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				avatar = cursor.getString(0);
				if (avatar == null || avatar.equalsIgnoreCase("")) {
					avatar = "";
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return avatar;
	}

	public void insertorUpdateChatTheme(String chatTheme, String jid) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(DatabaseHandler.KEY_CHAT_THEME, chatTheme);
			// Update only: a jid without a ngagecon row gets no theme and nothing is inserted, and
			// the row count is not used.
			int update = db.update(DatabaseHandler.TABLE_NGAGE, values, DatabaseHandler.KEY_XMPP_JID+" = ? ", new String[] { jid });

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public String getChatTheme(String jid) {
		String theme = null;
		Cursor cursor = null;
		try {
			String query = DbQueries.getChatTheme_ngageconTable(jid);
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(query, null);

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();
				theme = cursor.getString(0);

				// An empty theme is turned into null, so null alone means that no theme is set.
				if (theme == null || theme.equalsIgnoreCase("")) {
					theme = null;
				}

			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
                cursor.close();
            }
        }
		return theme;
	}

	/**
	 *Marks every user of the block table as blocked in the ngage contact table
	 */
	public void updateBlockInNgageContact(SQLiteDatabase lDb) {
		Cursor lCursor = null;
		try{
			// The passed database is replaced straight away by the helper's writable one, so the
			// argument does not choose the target.
			lDb = getDatabaseHandlerDB().getWritableDatabase();
			lCursor = lDb.rawQuery(DbQueries.updateBlockInNgageContact_block_table(), null);
			while (lCursor != null && lCursor.moveToNext()) {
				String userId = lCursor.getString(lCursor.getColumnIndex(DatabaseHandler.USER_ID));
				String xmppid = lCursor.getString(lCursor.getColumnIndex(DatabaseHandler.XMPP_ID));

				ContentValues contentValues = new ContentValues();
				contentValues.put(DatabaseHandler.BLOCK_STATUS, "1");
				// uid and jid must both match for the ngagecon row to be flagged; the outcome only
				// goes to the log.
				long isUpdated = lDb.update(TABLE_NGAGE,
						contentValues, KEY_UID+" =? and "+DatabaseHandler.KEY_XMPP_JID+" =?", new String[] { userId,xmppid});
				if (isUpdated > 0) {
					Log.e("Success", "Success");
				} else {
					Log.e("Failure", "Failure");

				}
			}
		}catch(Exception e){
			PrintUtil.printStackTrace(e);
		}finally{
			if (lCursor != null) {
                lCursor.close();
            }
        }
	}

	public String getJid(String phn) {
		String jid = null;
		Cursor cursor = null;
		try {
			String query = DbQueries.getJid_ngageconTable(phn);
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(query, null);

			// Same shape as getNgageUserId: no row makes getString throw and null is returned,
			// while a matching row with a null jid gives "0".
			cursor.moveToFirst();
			jid = cursor.getString(0);

			if (jid == null || jid == "") {
				jid = "0";
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
                cursor.close();
            }
        }
		return jid;
	}

	public boolean deleteNgageContactUsingID(String _id) {
		String where = "uid = ? ";

		String[] condArgs = new String[] { _id };
		try {
			// Deletes by uid. true means at least one row was removed; false means none was, or a
			// SQLException occurred.
			long rowCount = getDatabaseHandlerDB().getWritableDatabase().delete(TABLE_NGAGE, where, condArgs);
			if (rowCount > 0) {
				return true;
			}
		} catch (SQLException e) {
			PrintUtil.printStackTrace(e);
		}
		UtilFunctions.getInstance().sendFriendBroadcast(context);
		return false;
	}

	public String getxmppJidFromContactId(String contact_id){
		Cursor cursor = null;
		String xmppJid = null;

		try {
			String query = DbQueries.getxmppJidFromContactId_ngageconTable(contact_id);
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(query, null);
			// Loops to the end, so when several rows match, the last one's jid is returned; null
			// when none match.
			while(cursor!=null && cursor.moveToNext()){
				xmppJid = cursor.getString(0);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
                cursor.close();
            }
        }
		return xmppJid;
	}

	/**
	 *Counts the users whose server check value is zero
	 */
	public int getAllContactsForServerCheckZeroCount(){
		Cursor cursor = null;
		try {
			String query = DbQueries.getAllContactsForServerCheckZeroCount();
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(query, null);
			// The count comes from getCount on the full result, so the rows are read only to be
			// counted; 0 on failure.
			return cursor.getCount();

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
                cursor.close();
            }

        }
		return 0;
	}

	/**
	 *Copies the contact's stealth status into the stealth mode table
	 */
	public void insertinStealthMode(String who) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			cursor = db.rawQuery(DbQueries.getAllDataNgageUsingjid_ngageconTable(who),null);
			// Only the first ngagecon row for the jid is copied, and a jid with no contact row
			// writes nothing to the stealth table.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String userId = cursor.getString(cursor
						.getColumnIndex(DatabaseHandler.KEY_UID));
				String number = cursor.getString(cursor
						.getColumnIndex(DatabaseHandler.KEY_CONTACTNO));
				String username = cursor.getString(cursor
						.getColumnIndex(DatabaseHandler.KEY_CONTACT_USERNAME));
				String status = cursor.getString(cursor
						.getColumnIndex(DatabaseHandler.KEY_STEALTH));

				String tableName = TABLE_STEALTH;

				ContentValues values = new ContentValues();
				values.put(COLUMN_USER_ID, userId);
				values.put(COLUMN_NUMBER, number);
				values.put(COLUMN_NAME, username);
				values.put(COLUMN_STEALTH, status);
				values.put(COLUMN_JID, who);
				String where = COLUMN_JID + " =?";
				Cursor cur = db.rawQuery(
						DbQueries.getNameFromStealthMode_StealthModeTable(who),
						null);
				// The stealth table is checked for an existing row for the jid: if present it is
				// updated, otherwise a row is inserted, so writes here keep one row per jid.
				if (cur != null && cur.getCount() > 0) {
					db.update(tableName, values, where, new String[] { who });
				} else {
					db.insert(tableName, null, values);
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

	public void removeFromStealth(String who) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			String where = COLUMN_JID + " =?";
			// Removes only the stealth table row; the ngagecon stealth column keeps its value
			// until removeStealth clears it.
			db.delete(TABLE_STEALTH, where, new String[] { who });

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public String getDeviceContactIdFromRawContactId(long groupId){
		Cursor cursor = null;
		String deviceContactId = null;
		try {
			String query = DbQueries.getDeviceContactIdFromRawContactId_device_detailTable(groupId);
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(query, null);
			// Every row is printed and the last one's value is returned; null when nothing
			// matches.
			while (cursor.moveToNext()) {
				deviceContactId = cursor.getString(0);
				System.out.println("Id = " + deviceContactId);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
                cursor.close();
            }

        }

		return deviceContactId;
	}

	public int deleteNgageContactUsingContactID(String user_id){
		String where = "contact_id = ? ";

		String[] condArgs = new String[] { user_id };

		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			// Returns the number of deleted ngagecon rows with that contact id, or 0 when none
			// were deleted or on SQLException.
			long rowCount = db.delete(DatabaseHandler.TABLE_NGAGE, where, condArgs);
			if (rowCount > 0) {
				return (int) rowCount;
			}
		} catch (SQLException e) {
			PrintUtil.printStackTrace(e);
		}
		return 0;
	}

	/**
	 *Stores the auto blink values of a user, inserting a row when none exists
	 */
	public long setAutoBlinkValues(String jid, int autoBlinkDays, int autoBlinkDate) {
		long update = 0;
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			// The jid is set in the values for both paths. Auto safe is written as 0 in both, so
			// setting blink turns safe off, matching what updateGroupChatAutoBlinkFeature does for
			// groups.
			values.put(COL_FEATURE_JID, jid);
			values.put(COL_FEATURE_AUTOBLINK, autoBlinkDays);
			values.put(COL_FEATURE_AUTOBLINK_TIMER, autoBlinkDate);
			values.put(COL_FEATURE_AUTOSAFE, 0);

			String whereClause = COL_FEATURE_JID + " =?";
			update = database.update(TABLE_PREMIUM_FEATURE_MINE, values, whereClause, new String[] { jid });
			// With no row for the jid, the insert adds empty strings for scramble, screenshot and
			// copy-forward and 0 for auto burn and delete status. The result is then the new row
			// id (for example 5), or -1 if the insert failed; on the update path it is the changed
			// row count.
			if (update == 0) {
				values.put(COL_FEATURE_SCRAMBLECHAT_STATUS, "");
				values.put(COL_FEATURE_SCREENSHOT_STATUS, "");
				values.put(COL_FEATURE_CF_STATUS, "");
				values.put(COL_FEATURE_AUTOBURN, 0);
				values.put(COL_FEATURE_AUTOSAFE, 0);
				values.put(COL_FEATURE_DELETE_STATUS, 0);
				update = database.insert(TABLE_PREMIUM_FEATURE_MINE, null, values);
				PrintUtil.systemPrint("inserted at index : " + update);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		return update;
	}

	public boolean getAutoSafeValues(String jid) {
		Cursor cursor = null;
		boolean marKAsSafe = false;
		try {
			String getAutoSafeValues_premium_feature_mineTable = DbQueries.getAutoSafeValues_premium_feature_mineTable(jid);
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(getAutoSafeValues_premium_feature_mineTable, null);

			// True only when the column holds 1. A row without that column throws and is caught,
			// which gives false just as no row does.
			if (cursor != null && cursor.moveToFirst()) {
				int markStatus = cursor.getInt(cursor.getColumnIndex(COL_MARK_AS_SAFE));
				if (markStatus == 1) {
					marKAsSafe = true;
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return marKAsSafe;
	}

	// returns { auto blink time, 0 }
	public int[] getAutoBlinkValues(String jid) {

		int[] values = new int[2];
		Cursor cursor = null;
		String getAutoBlinkValues_premium_feature_mineTable = DbQueries.getAutoBlinkValues_premium_feature_mineTable(jid);
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(getAutoBlinkValues_premium_feature_mineTable,null);
			// No row leaves both slots at 0.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int code = cursor.getInt(cursor
						.getColumnIndex(COL_AUTO_BLINK_TIME));
				values[0] = code;
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return values;
	}

	public String getPublicKey(String phn) {
		String publickey = null;
		Cursor cursor = null;
		try {
			String query = DbQueries.getPublicKey_ngageconTable(phn);
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(query, null);
			// Reads the first row only; null when the number has no row.
			if(cursor!=null && cursor.moveToNext()){
				publickey = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_PUBLIC_KEY));
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
                cursor.close();
            }

        }
		return publickey;
	}

	/**
	 *Changes the stored public key of a user
	 */
	public boolean changePublicKey(String newPublickKey, String xmppJid) {
		try{
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(DatabaseHandler.KEY_PUBLIC_KEY, newPublickKey);
			// Matched by the exact jid, resource included if the caller passes one.
			long isUpdated = db.update(DatabaseHandler.TABLE_NGAGE, values, DatabaseHandler.KEY_XMPP_JID + " =?", new String[] { xmppJid });
			if (isUpdated > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public boolean isNgageuserFromString(String number) {
		Cursor cursor = null;
		boolean result = false;
		
		// Any "+" causes the first character to be dropped, so "+4912" becomes "4912". A null
		// number throws here, outside the try, and reaches the caller.
		if(number.contains("+")){
			number = number.substring(1, number.length());
		}
		String query=DbQueries.isNgageuserFromString_ngageconTable(number);
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getReadableDatabase();
			cursor = database.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// A row counts only when its first column is not NULL.
				if (cursor.getString(0)!= null) {
					result = true;
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
         cursor.close();
       }
     }
		return result;
	}

	public ArrayList<String> isNgageUserFromList(ArrayList<String> numberList) {
		Cursor cursor = null;
		ArrayList<String> ssList = new ArrayList<String>();
		String query = "";
		String IN_CLAUSE = "";
		String IN_CLAUSE_JABBER_ID = "";
		
		String IN = "";

		for (int i = 0; i < numberList.size(); i++) {
			// Each number is quoted with sqlEscapeString and followed by a comma, and a second
			// list holds the same numbers with "@" and the server address added. For the numbers
			// 111 and 222 the first list becomes '111','222' once the trailing comma is cut below,
			// and the second holds the same entries with the server suffix.
			IN = IN + DatabaseUtils.sqlEscapeString(String.valueOf(numberList.get(i))) + ",";
			IN_CLAUSE_JABBER_ID = IN_CLAUSE_JABBER_ID
					+ DatabaseUtils.sqlEscapeString(numberList.get(i) + "@" + Constants.SERVER_IP)
					+ ",";
		}

		// The loop adds nothing for an empty list. Returning here keeps the substring below from
		// running on an empty string, where lastIndexOf gives -1 and substring would throw.
		if (numberList.isEmpty()) {
			return ssList;
		}
		IN_CLAUSE = IN.substring(0, IN.lastIndexOf(","));
		IN_CLAUSE_JABBER_ID = IN_CLAUSE_JABBER_ID.substring(0,
				IN_CLAUSE_JABBER_ID.lastIndexOf(","));

		query = DbQueries.isNgageUserFromList_ngageconTable(IN_CLAUSE, IN_CLAUSE_JABBER_ID);
		try {
			SQLiteDatabase database = getDatabaseHandlerDB().getReadableDatabase();
			cursor = database.rawQuery(query, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// The non-NULL first-column values of all rows are collected; no match gives
					// an empty list.
					if (cursor.getString(0) != null)
						ssList.add(cursor.getString(0));

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
                cursor.close();
            }
        }

		return ssList;
	}

	/**
	 *Encodes a bitmap as base64 PNG
	 */
	public String encodeToBase64(Bitmap bmp) {
		ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality value 0. Base64.DEFAULT wraps the
		// encoded text with line breaks.
		bmp.compress(Bitmap.CompressFormat.PNG, 0, byteArrayBitmapStream);
		byte[] b = byteArrayBitmapStream.toByteArray();
		String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
		return encodedImage;
	}

	/**
	 *Inserts a row into the email log table of the given account
	 */
	public void addtoEmailLogTable(String packetId, String emailId, String imei, String latitude, String longitude,
			String ip, String openTime, String closeTime, long receiveTime, String messageId, String senderXmppId,
			String receiverXmppId, String accountEmail){
		try{
			// The target is the local store database of the account found for accountEmail, not
			// the shared helper database, so each account keeps its own log rows. Every call
			// inserts a new row.
			SQLiteDatabase db = UtilFunctions.getDbOfEmailAcc(UtilFunctions.getAccountByEmail(accountEmail,
					MainApp.getInstance()).getLocalStore());

			ContentValues values = new ContentValues();
			values.put(DatabaseHandler.COLUMN_PACKET_ID, packetId);
			values.put(DatabaseHandler.COLUMN_EMAIL_ID, emailId);
			values.put(DatabaseHandler.COLUMN_IMEI_NO, imei);
			values.put(DatabaseHandler.COLUMN_LATITUDE, latitude);
			values.put(DatabaseHandler.COLUMN_LONGITUDE, longitude);
			values.put(DatabaseHandler.COLUMN_IP, ip);
			values.put(DatabaseHandler.COLUMN_OPEN_TIME, openTime);
			values.put(DatabaseHandler.COLUMN_CLOSE_TIME, closeTime);
			values.put(DatabaseHandler.COLUMN_EMAILRECEIVE_TIME, receiveTime);
			values.put(DatabaseHandler.COLUMN_MESSAGE_ID, messageId);
			values.put(DatabaseHandler.COLUMN_SENDER_JID, senderXmppId);
			values.put(DatabaseHandler.COLUMN_RECEIVER_JID, receiverXmppId);
			db.insert(TABLE_EMAIL_LOG,null, values);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateEmailLogTable(String msgId, String timestamp, String finished, String emailId){
		try{
			SQLiteDatabase db = UtilFunctions.getDbOfEmailAcc(UtilFunctions.getAccountByEmail(emailId,
					MainApp.getInstance()).getLocalStore());
			ContentValues values = new ContentValues();
			values.put(DatabaseHandler.COLUMN_CLOSE_TIME, finished);
			// The row is matched by message id and packet id, with the argument named timestamp as
			// the value compared against the packet id column. Only the close time is changed.
			db.update(TABLE_EMAIL_LOG,values,DatabaseHandler.COLUMN_MESSAGE_ID + "=? AND "
					+ DatabaseHandler.COLUMN_PACKET_ID + " = ?", new String[] { msgId, timestamp });
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateEmailLogForward(String msgId, String em, String emailId, String senderJid,String timestamp){
		try{
			SQLiteDatabase db = UtilFunctions.getDbOfEmailAcc(UtilFunctions.getAccountByEmail(emailId,
					MainApp.getInstance()).getLocalStore());
			ContentValues values = new ContentValues();
			// The forwardTo column is named by a literal rather than a constant. The row is
			// matched by message id, sender jid and packet id, the last passed as timestamp.
			values.put("forwardTo",em);
			db.update(TABLE_EMAIL_LOG,values,DatabaseHandler.COLUMN_MESSAGE_ID + "=? and "
					+ DatabaseHandler.COLUMN_SENDER_JID + "=? AND " + DatabaseHandler.COLUMN_PACKET_ID + " = ?",
					new String[] { msgId, senderJid, timestamp });
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateEmailLogReply(String msgId, String em, String emailId, String senderJid,String timestamp){
		try{
			SQLiteDatabase db = UtilFunctions.getDbOfEmailAcc(UtilFunctions.getAccountByEmail(emailId,
					MainApp.getInstance()).getLocalStore());
			ContentValues values = new ContentValues();
			// Uses the same three-column match as updateEmailLogForward and writes the reply
			// target into replyTo.
			values.put("replyTo",em);
			db.update(TABLE_EMAIL_LOG,values,DatabaseHandler.COLUMN_MESSAGE_ID + "=? and "
					+ DatabaseHandler.COLUMN_SENDER_JID + "=? AND " + DatabaseHandler.COLUMN_PACKET_ID + " = ?",
					new String[] { msgId, senderJid, timestamp });
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateEmailLogAttachmentViewTime(String msgId, String em, String emailId, String senderJid,String timestamp){
		try{
			SQLiteDatabase db = UtilFunctions.getDbOfEmailAcc(UtilFunctions.getAccountByEmail(emailId,
					MainApp.getInstance()).getLocalStore());
			ContentValues values = new ContentValues();
			values.put(DatabaseHandler.COLUMN_ATTACHMENTVIEW_TIME,DatabaseHandler.COLUMN_ATTACHMENTVIEW_TIME+em);
			// Matched on message id, sender jid and packet id, like the other email log updates.
			db.update(TABLE_EMAIL_LOG,values,DatabaseHandler.COLUMN_MESSAGE_ID + "=? and "
					+ DatabaseHandler.COLUMN_SENDER_JID + "=? AND " + DatabaseHandler.COLUMN_PACKET_ID + " = ?",
					new String[] { msgId, senderJid, timestamp });
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateEmailLogDeleteMail(String msgId, String key, String emailId, String senderJid,String timestamp){
		try{
			SQLiteDatabase db = UtilFunctions.getDbOfEmailAcc(UtilFunctions.getAccountByEmail(emailId,
					MainApp.getInstance()).getLocalStore());
			ContentValues values = new ContentValues();
			// The given key is stored in the deleteMail column of the row matched by message id,
			// sender jid and packet id.
			values.put(DatabaseHandler.COLUMN_DELETEMAIL,key);

			db.update(TABLE_EMAIL_LOG,values,DatabaseHandler.COLUMN_MESSAGE_ID + "=? and "
					+ DatabaseHandler.COLUMN_SENDER_JID + "=? AND " + DatabaseHandler.COLUMN_PACKET_ID + " = ?",
					new String[] { msgId, senderJid, timestamp });
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateEmailLogencryptionkeyrequestedTime(String packetId, String emailId, String imei,
			String latitude, String longitude, String ip, String openTime, String closeTime, long receiveTime,
			String messageId, String senderXmppId, String receiverXmppId, String request, String accountEmail){
		try{
			SQLiteDatabase db = UtilFunctions.getDbOfEmailAcc(UtilFunctions.getAccountByEmail(accountEmail,
					MainApp.getInstance()).getLocalStore());

			// Despite its name this inserts a new log row. It holds the same fields as
			// addtoEmailLogTable except the open and close times, plus the request marker in
			// keyRequestedReceiver.
			ContentValues values = new ContentValues();
			values.put(DatabaseHandler.COLUMN_PACKET_ID, packetId);
			values.put(DatabaseHandler.COLUMN_EMAIL_ID, emailId);
			values.put(DatabaseHandler.COLUMN_IMEI_NO, imei);
			values.put(DatabaseHandler.COLUMN_LATITUDE, latitude);
			values.put(DatabaseHandler.COLUMN_LONGITUDE, longitude);
			values.put(DatabaseHandler.COLUMN_IP, ip);
			values.put(DatabaseHandler.COLUMN_EMAILRECEIVE_TIME, receiveTime);
			values.put(DatabaseHandler.COLUMN_MESSAGE_ID, messageId);
			values.put(DatabaseHandler.COLUMN_SENDER_JID, senderXmppId);
			values.put(DatabaseHandler.COLUMN_RECEIVER_JID, receiverXmppId);
			values.put(DatabaseHandler.COLUMN_KEYREQUESTED_RECEIVER, request);
			db.insert(TABLE_EMAIL_LOG,null, values);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateEmailLogencryptionKeyRequestReceived(String msgId, String keyRequestReceived, String emailId,
			String senderJid, String timestamp){
		try{
			SQLiteDatabase db = UtilFunctions.getDbOfEmailAcc(UtilFunctions.getAccountByEmail(emailId,
					MainApp.getInstance()).getLocalStore());
			ContentValues values = new ContentValues();
			// Records on the sender side that a key request arrived, matching the row by message
			// id, sender jid and packet id.
			values.put(DatabaseHandler.COLUMN_KEYREQUESTRECEIVER_SENDER, keyRequestReceived);
			db.update(TABLE_EMAIL_LOG,values,DatabaseHandler.COLUMN_MESSAGE_ID + "=? and "
					+ DatabaseHandler.COLUMN_SENDER_JID + "=? AND " + DatabaseHandler.COLUMN_PACKET_ID + " = ?",
					new String[] { msgId, senderJid, timestamp });
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *Returns the stealth status of a user from the stealth mode table
	 */
	public String getStealthStatus(String jid){
		String statusStealth = null;
		try {
			String getFromStealth = DbQueries.getStealthStatus_StealthModeTable(jid);
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			Cursor cursor = db.rawQuery(getFromStealth, null);
			// Returns the first row's stealth status from the stealth table, or null when the jid
			// has no row or on error.
			if (cursor != null && cursor.getCount() >0) {
				cursor.moveToFirst();
				statusStealth = cursor.getString(cursor.getColumnIndex(COLUMN_STEALTH)); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusStealth;
	}

	public void block_unblock_user(String userId,String xmppId , String mobileNo, String userName, String avatar, int block_cmd)
	{
			try {
				SQLiteDatabase database = getDatabaseHandlerDB().getWritableDatabase();
				ContentValues values = new ContentValues();
				// One block value goes to three places: the ngagecon row for the jid, the block
				// table row for the jid (inserted when the update matched nothing), and recent
				// rows whose PacketId column equals the jid.
				values.put(BLOCK_STATUS, Integer.valueOf(block_cmd));
				
				database.update(TABLE_NGAGE, values, KEY_XMPP_JID + "=? ", new String[] { xmppId});
				
				ContentValues values2 = new ContentValues();
				values2.put(USER_ID, userId);
				values2.put(XMPP_ID, xmppId);
				values2.put(MOBILE_NO, mobileNo);
				values2.put(USERNAME, userName);
				values2.put(BLOCK_STATUS, Integer.valueOf(block_cmd));
				values2.put(AVATAR, avatar);
				
				long updated_user = database.update(BLOCK_TABLE, values2,
							XMPP_ID + " = ?", new String[] { xmppId });

					// The block table stores user id, number, name and avatar with the status, so
					// it keeps a copy of the contact as it was at the time of the call.
					if (updated_user < 1) {
						database.insert(BLOCK_TABLE, null, values2);
					}

				database.update(TABLE_RECENT, values, COLUMN_PACKET_ID + " = ? ", new String[] {xmppId });
				
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
	}

	public boolean getScrambleStatusForGroup(String groupId){
		boolean isScramble = false;
		try {
			String getScrambleStatusForGroup_group_premium_feature_mineTable = DbQueries.getScrambleStatusForGroup_group_premium_feature_mineTable(groupId);
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			Cursor cursor = db.rawQuery(getScrambleStatusForGroup_group_premium_feature_mineTable, null);
			// True only when the first row's scramble status is exactly "1"; a NULL value throws
			// at equals and ends as false.
			if(cursor!=null && cursor.getCount()>0){
				cursor.moveToFirst();
				String status = cursor.getString(cursor.getColumnIndex(COL_FEATURE_SCRAMBLECHAT_STATUS));
				if(status.equals("1")){
					isScramble = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isScramble;
	}

	public boolean getAutoSafeValuesGroup(String groupId) {
		Cursor cursor = null;
		boolean marKAsSafe = false;
		try {
			String getAutoSafeValuesGroup_group_premium_feature_mineTable = DbQueries.getAutoSafeValuesGroup_group_premium_feature_mineTable(groupId);
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(getAutoSafeValuesGroup_group_premium_feature_mineTable, null);

			// Reads the auto_safe column that setGroupAutoSafe writes; only 1 counts as safe.
			if (cursor != null && cursor.moveToFirst()) {
				int markStatus = cursor.getInt(cursor.getColumnIndex(COL_FEATURE_AUTOSAFE));
				if (markStatus == 1) {
					marKAsSafe = true;
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return marKAsSafe;
	}

	public int[] getAutoBlinkValuesGroup(String groupId) {

		int[] values = new int[2];
		Cursor cursor = null;
		String getAutoBlinkValuesGroup_group_premium_feature_mineTable = DbQueries
				.getAutoBlinkValuesGroup_group_premium_feature_mineTable(groupId);
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
			cursor = db.rawQuery(
					getAutoBlinkValuesGroup_group_premium_feature_mineTable,
					null);

			// Group version of getAutoBlinkValues: slot 0 gets the blink time when a row exists,
			// and otherwise both slots stay 0.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int code = cursor.getInt(cursor
						.getColumnIndex(COL_AUTO_BLINK_TIME));
				values[0] = code;
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return values;
	}

	/**
	 * The device contact (parent_id) a number or e-mail belongs to; null when no device entry has it.
	 */
	public String getdeviceContactId(String data) {
		Cursor cursor = null;
		try {
			cursor = getDatabaseHandlerDB().getReadableDatabase().rawQuery(DbQueries.getdeviceContactId_device_detailTable(data), null);
			// The last row is taken when the number or email belongs to several device contacts.
			if (cursor.moveToLast()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Marks the device entries of a batch sent to the server as checked (servercheck 1), so the
	 * next batch query no longer returns them.
	 */
	public void updateDeviceContactServerCheck(List<Contact> contacts) {
		try {
			SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_SERVER_CHECK, "1");
			// Runs one update per contact, matched by its device_detail id, and opens no
			// transaction here. An exception stops the loop, and contacts already updated stay
			// marked.
			for (Contact contact : contacts) {
				db.update("device_detail", values, "id = ?", new String[] { contact.getID() });
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public SmsDatabaseHelper getDatabaseHandlerDB() {
		// Looked up on each call with the context field and DATABASE_NAME. Methods open readable
		// or writable handles from it per operation, and no method here closes the database.
		return SmsDatabaseHelper.getInstance(context, DATABASE_NAME);
	}

}
