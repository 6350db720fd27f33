/*
 * Holds the chat database schema as SQL string constants and works on that database through
 * SmsDatabaseHelper, opened at the path in DATABASE_NAME. upgradeTable moves a stored schema
 * version forward one step at a time. Each step creates a table, adds columns, or rebuilds a table
 * by creating a copy, filling it, dropping the original and renaming the copy. The instance
 * methods all reach the shared helper through getChatDb and read or write the chats, recent,
 * translation, language, receipt and related tables. Most of them print exceptions and return a
 * default value. Message subjects are plain strings that findSafeSubject toggles between a plain
 * and a safe_ form, and some readers decrypt stored keys with CryptoHelper and the user's own
 * private key.
 */
package yw.wemet.ngageapp.chat_util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteStatement;

import yw.wemet.ngageapp.EmpKeyHelper;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.databse.TableCreator;
import yw.wemet.ngageapp.deletemodel.DeleteManager;
import yw.wemet.ngageapp.friends.BaseNGageContacts;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.BedgeUtils;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Instances carry out the upgrade and the row-level operations, while the constants and
 * getMyFrindsList are static. Several constants share one value: COLUMN_READCOUNT and
 * COLUMN_UNREADCOUNT both name unread_count, ID, KEY_ID and COL_APPTHEME_ID all name id, and
 * COLUMN_PACKETID and COLUMN_METADATA_PACKETID both name packetID.
 */
public class Chat_Db_Helper {
public static final String BATTERY="battery";
public static final String TABLE_CHATSTHUMB="chatThumb";
/**
 * Same value as BLINK_INTERVAL. goStealth and removeStealth write the values "2" and "0" to this
 * column in the recent table, and updateChatForBlink resets it to "0" in chats.
 */
public static final String COLUMN_BLINKINTERVAL = "blink_interval";
	public static final String BLINK_INTERVAL = "blink_interval";
	public static final String CHAT_ID = "chat_id";
	public static final String CLOUD_VERSION = "cloud_version";
	public static final String COLUMN2 = "column2";
	public static final String COLUMN3 = "column3";
	public static final String COLUMN_AMENT_ID = "amend_id";
	public static final String COLUMN_AVATAR = "avatar";
	public static final String COLUMN_CHAT_LOCK = "ch_lock";
	public static final String COLUMN_EXTRA = "extra";
	public static final String COLUMN_IS_ENCRYPTED = "is_encrypted";
	public static final String COLUMN_KEY = "key";
	public static final String COLUMN_LOG_LIST = "log";
	public static final String COLUMN_MESSAGE = "message";
	public static final String COLUMN_MODIFIED_TIME = "modified_time";
	public static final String COLUMN_PARTNER_PRIVACY = "partner_privacy";
	public static final String COLUMN_PLAYTIME = "playtime";
	public static final String COLUMN_READCOUNT = "unread_count";
	public static final String COLUMN_SELF_PRIVACY = "self_privacy";
	public static final String COLUMN_TIME = "time";
	/**
	 * The chats type column is stored under the generic name column1, which is also the value of
	 * IP_COLUMN1 used by the IpMessenger table.
	 */
	public static final String COLUMN_TYPE = "column1";
	public static final String COLUMN_UNREADCOUNT = "unread_count";
	public static final String COLUMN_VALUE = "value";
	/**
	 * getChatMessage reads this column as Base64 text, then RSA-decrypts it with the user's own
	 * private key to get the message's crypt key.
	 */
	public static final String COLUMN_YEK = "yek";
	public static final String COL_APPTHEME_ACTIVE_THEME = "activeTheme";
	public static final String COL_APPTHEME_COLOR = "color";
	public static final String COL_APPTHEME_ID = "id";
	public static final String COL_APPTHEME_JSON = "jsonData";
	public static final String COL_APP_ID = "app_id";
	public static final String COL_BOUND_ID = "bound_id";
	public static final String COL_DATE_SHORTCODE = "shortcodeDate";
	public static final String COL_DELIVER_GROUP_ID = "groupId";
	public static final String COL_DELIVER_PACKET_ID = "packetId";
	public static final String COL_DELIVER_STATUS = "Status";
	public static final String COL_DELIVER_TIME = "time";
	public static final String COL_DELIVER_TO_JID = "tojid";
	public static final String COL_DEVICE_ID = "device_id";
	public static final String COL_END_DATE = "end_date";
	public static final String COL_FENCE_ID = "fence_id";
	public static final String COL_FRIDAY = "friday";
	public static final String COL_GEO_ID = "geo_id";
	public static final String COL_INTERVAL = "interval";
	public static final String COL_IP_USER = "IpUser";
	public static final String COL_MESSAGE_INFO_1 = "message_info_1";
	public static final String COL_MESSAGE_INFO_2 = "message_info_2";
	public static final String COL_MESSAGE_INFO_3 = "message_info_3";
	public static final String COL_MESSAGE_INFO_4 = "message_info_4";
	public static final String COL_MESSAGE_INFO_5 = "message_info_5";
	public static final String COL_MESSAGE_INFO_6 = "message_info_6";
	public static final String COL_MESSAGE_INFO_7 = "message_info_7";
	public static final String COL_MESSAGE_INFO_ID = "id";
	public static final String COL_MESSAGE_INFO_PACKET_ID = "packet_id";
	public static final String COL_MONDAY = "monday";
	public static final String COL_NOTIFICATION_STATUS = "notification_status";
	public static final String COL_PROFILE_THUMBDATA = "profile_thumbdata";
	public static final String COL_SATURDAY = "saturday";
	public static final String COL_SHORTCODE = "shortCode";
	public static final String COL_SHORTCODE_ID = "shortCodeId";
	public static final String COL_START_DATE = "start_date";
	public static final String COL_STORAGE_TYPE = "storage_type";
	public static final String COL_SUNDAY = "sunday";
	public static final String COL_THUMB_AVATAR = "avatar";
	public static final String COL_THURSDAY = "thursday";
	public static final String COL_TUESDAY = "tuesday";
	public static final String COL_TYPE_SHORTCODE = "shortcodeType";
	public static final String COL_TYPE_SHORTCODE_PCKTID = "shortcodePcktId";
	public static final String COL_UPDATED_STATUS = "updatedStatus";
	public static final String COL_WEDNSEDAY = "wednesday";
	public static final String COL_XMPP_JID = "xmpp_jid";
	public static final String COUNTER = "counter";
	public static final String CO_OWNER_JSON = "co_owner_json";
	/**
	 * The index is unique over the pair (packetID, reciever), so one packet may appear once per
	 * receiver. SQLite rejects a second row that repeats both values.
	 */
	public static final String CREATE_CHAT_INDEX = "CREATE UNIQUE INDEX uni on chats (packetID,reciever );";
	/**
	 * Thumbnail data lives here, keyed by the id of the chats row. Upgrade step 25 fills this
	 * table from the old chats.thumbnail column before chats is rebuilt without that column.
	 */
	private static final String CREATE_DATABASE_CHATTHUMB = "create table chatThumb(id long primary key ,packet_id text, sender_Jid text, receiver_Jid text, thumbData text );";
	/**
	 * Allows one recent row per packetID. The recent-table updates below use packetID as the
	 * conversation key, for example the contact jid in unblock_user_update and updateCatIdThemeId.
	 */
	public static final String CREATE_RECENT_INDEX = "CREATE UNIQUE INDEX packetID on recent (packetID);";
	public static final String C_NGAGE_ID = "c_ngage_id";
	public static final String C_USERNAME = "c_username";
	public static final String DELIVERY_STATUS = "delivery_status";
	public static final String ENC_VERSION = "enc_version";
	public static final String EXTRACT = "extract";
	public static final String FENCE_BOUNDRY = "fence_boundry";
	public static final String FLAG = "flag";
	public static final String GEO_INFO_TABLE = "geo_info_table";
	public static final String ID = "id";
	public static final String IP_COLUMN1 = "column1";
	public static final String IP_COLUMN2 = "column2";
	public static final String IP_COLUMN3 = "column3";
	public static final String IP_COLUMN4 = "column4";
	public static final String IP_COLUMN5 = "column5";
	public static final String IS_BACKGROUND = "is_background";
	public static final String IS_FORCE = "is_force";
	public static final String IS_IMPACT = "is_impact";
	public static final String IS_LATER = "is_later";
	public static final String IV_PARAMETER = "iv_parameter";
	public static final String JID = "jid";
	public static final String KEY_ID = "id";
	public static final String MESSAGE_INFO_TABLE = "message_info_table";
	public static final String NO_OF_FENCES = "no_of_fences";
	public static final String PACKET_ID = "packet_id";
	public static final String P_ID = "p_id";
	public static final String P_NGAGE_ID = "p_ngage_id";
	public static final String RECEIPT_ID = "receipt_id";
	public static final String RECEIPT_MESSAGE_ID = "messageId";
	public static final String RECEIPT_TABLE = "Receipt";
	public static final String RECEIPT_TABLE_COPY = "Receipt_Copy";
	public static final String RECEIVER_JID = "receiver_Jid";
	public static final String REFERENCE_ID = "reference_id";
	public static final String SCHEDULE_STATUS = "schedule_status";
	public static final String SENDER_JID = "sender_Jid";
	public static final String STATUS = "Status";
	public static final String SUBCATEGORY_ID = "subcat_id";
	public static final String SUBCATEGORY_NAME = "subcat_name";
	public static final String TABLE_APPTHEME_MASTER = "appThemeMaster";
	public static final String TABLE_ARCHIVE_STATS = "archive";
	public static final String TABLE_BROADCASTCHAT = "broadcastchattable";
	public static final String TABLE_CHATS = "chats";
	public static final String TABLE_CHATS1 = "recent";
	public static final String TABLE_CHATS2 = "category";
	public static final String TABLE_CHATS3 = "subcategory";
	public static final String TABLE_CHATS_COPY = "chats_copy";
	public static final String TABLE_CHAT_AMENT = "chat_amend";
	public static final String TABLE_DELIVER = "Delivar";
	public static final String TABLE_EMAIL_LOG = "emaillog";
	public static final String TABLE_FOLDERS = "folders";
	public static final String TABLE_IP_MESSENGER = "IpMessenger";
	public static final String TABLE_LANGUAGE = "language_table";
	public static final String TABLE_LOG = "log";
	public static final String TABLE_NETWORKUSAGE = "networkusage";
	public static final String TABLE_PREF_STORAGE = "pref_storage";
	public static final String TABLE_RECENTSTICKERS = "recentstickers";
	public static final String TABLE_SHORTCODE = "shortCodeTable";
	public static final String TABLE_SUBIMAGES = "subcategoryImages";
	public static final String THUMBDATA = "thumbData";
	public static final String THUMBNAIL = "thumbnail";
	public static final String TIME = "time";
	public static final String TO_JID = "tojid";
	public static final String TRACK = "track";
	public static final String TRANSLATION_TABLE = "translation_table";
	public static final String TYPE = "type";
	public static final String UPDATE_DATE = "date";
	public static final String UPDATE_DISPLAY_NAME = "display_name";
	public static final String UPDATE_MANAGER = "update_manager";
	public static final String UPDATE_NAME = "update_name";
	public static final String UPDATE_SOURCE = "source";
	public static final String UPDATE_STATUS = "status";
	public static final String UPDATE_TYPE = "update_type";
	public static final String VERSION = "version";

	public static final String COLUMN_ISTRANSLATED="IsTranslated";
    public static final String COLUMN_SEQUENCE_ID = "sequence_id";
    public static final String COLUMN_SHOW="show";
    /**
     * Soft-delete flag: deleteRow sets it to "1" instead of removing the row. The column defaults
     * to '0' both when added in step 6 and in DATABASE_CREATE_COPY.
     */
    public static final String COLUMN_ISDELETED = "deleted";
    public static final String COLUMN_SENDER = "sender";
    public static final String COLUMN_RECIEVER = "reciever";
    public static final String COLUMN_SUBJECT="subject";
    public static final String COLUMN_PATH="mediaLocalPath";
    public static final String COLUMN_READ="read_status";
    public static final String COLUMN_STATUS="delivery_status";
    /**
     * Shares its value with COLUMN_METADATA_PACKETID, so chats and chat_metadata use the same
     * column name for the packet id.
     */
    public static final String COLUMN_PACKETID="packetID";
    public static final String COLUMN_CHATID="chatId";
    public static final String COLUMN_GRP_SENDER = "grp_sender";
    public static final String COLUMN_PUBLICSTATUS="public_status";
    public static final String COLUMN_METADATA="metadata";
    public static final String COLUMN_METADATA_PACKETID="packetID";
    public static final String CHAT_METADATA="chat_metadata";
	/**
	 * Pairs a packetID with a playtime string and is filled by insertMetaData. No key or index is
	 * declared, so repeated inserts for one packet add more rows.
	 */
	public static final String CREATE_CHAT_METADATA = "create table "
			+ CHAT_METADATA + "(packetID text, playtime text )";
	public static final String COLUMN_GREETINGSEEN="greet_seen";
	public static final String COLUMN_FILESIZE="file_size";

	/**
	 * Drop and recreate geoinfo table
	 */
	public static final String DROP_GEOINFO_TABLE = "drop table if exists "
			+ GEO_INFO_TABLE + ";";

	/**
	 * Created in upgrade step 18. The id autoincrements; the colour, active-theme and JSON columns
	 * are free text.
	 */
	private static final String APP_THEME_MASTER = "create table "
			+ TABLE_APPTHEME_MASTER
			+ "("
			+ COL_APPTHEME_ID
			+ " integer primary key autoincrement,"
			+ COL_APPTHEME_COLOR
			+ " text,"
			+ COL_APPTHEME_ACTIVE_THEME
			+ " text, "
			+ COL_APPTHEME_JSON + " text );";
	/**
	 * Database Creation SHortCode Table
	 */
	public static final String CREATE_SHORTCODE_TABLE = "create table "
			+ TABLE_SHORTCODE + "(" + COL_SHORTCODE_ID
			+ " integer primary key autoincrement," + COL_SHORTCODE + " text ,"
			+ COL_DATE_SHORTCODE + " text ," + COL_TYPE_SHORTCODE + " text ,"
			+ COL_TYPE_SHORTCODE_PCKTID + " text ," + COL_UPDATED_STATUS
			+ " text );";

	/**
	 * Message_info table
	 */
	 public String CREATE_MESSAGEINFO_TABLE = "create table "
			+ MESSAGE_INFO_TABLE
			+ "( id integer primary key autoincrement," 
			+ "notification_status integer, "
			+ PACKET_ID + " text, "
			+ COL_MESSAGE_INFO_1 + " text, "
			+ COL_MESSAGE_INFO_2 + " text, "
			+ COL_MESSAGE_INFO_3 + " text, "
			+ COL_MESSAGE_INFO_4 + " text, "
			+ COL_MESSAGE_INFO_5 + " text, "
			+ COL_MESSAGE_INFO_6 + " text, "
			+ COL_MESSAGE_INFO_7+ " text "
			+ " );";

	 /**
	  * Copy of the premium feature table in which all three status columns default to '0'. The
	  * four statements starting here form a rebuild: create this copy, fill it by REPLACE, drop
	  * the original, then rename the copy to the original name.
	  */
	 public static final String CREATE_PREMIUM_FEATURE_COPY = "create table "
				+ DatabaseHandler.TABLE_PREMIUM_FEATURE_COPY + "(id INTEGER" + " primary key autoincrement, " + JID + " TEXT, "
				+ "scramble_status TEXT DEFAULT '0', " 
				+ "screenshot_status TEXT DEFAULT '0', " 
				+ "cf_status TEXT DEFAULT '0' );";

		/**
		 * REPLACE INTO is keyed by the copy's id primary key, so a source row with a repeated id
		 * overwrites the earlier one instead of failing.
		 */
		public static final String REPLACE_FROM_PREMIUM_FEATURE_TO_PREMIUM_FEATURE_COPY = "replace into "
				+ DatabaseHandler.TABLE_PREMIUM_FEATURE_COPY
				+ " (id,  jid, scramble_status, screenshot_status, cf_status) "+
				DbQueries.getIdJidScramble_statusScreenshot_statusCf_status_premium_featureTable();

		public static final String DROP_PREMIUM_FEATURE = DbQueries.drop_premium_featureTable();

		/**
		 * Must run last, because the rename succeeds only once the original table name is free.
		 */
		public static final String RENAME_TO_PREMIUM_FEATURE = "alter table "
				+ DatabaseHandler.TABLE_PREMIUM_FEATURE_COPY + " rename to "
				+ DatabaseHandler.TABLE_PREMIUM_FEATURE + ";";

	/**
	 * Set sms extract columns to ignore in im
	 */
	public static final String SMS_SUBJECT_IGNORE_IN_IM = "'sms_extract-all','sms_cf_disable','sms_screen_shot','blink_sms','sms_ex','blink_sms_ex','safe_sms_ex','ocfile','pass_ocfile','ocfile_delete','c_rsync'";
	
	/**
	 * Unique index for message info table
	 */
	
	public static final String CREATE_MESSAGE_INFO_INDEX = "create unique index unimsginfo"
															+" on ["+ MESSAGE_INFO_TABLE+"]"
															+" (["+PACKET_ID+"]);";

	/**
	 * Created in upgrade step 9. It stores a message together with the subcategory name and id.
	 */
	public static final String DATABASE_RECENTSTICKERS = "create table "
			+ TABLE_RECENTSTICKERS
			+ "(id integer primary key autoincrement,message text, subcat_name text, subcat_id text);";

	/**
	 * Log table with no primary key, created in upgrade step 35.
	 */
	public static final String DATABASE_CREATE_LOG = "create table " + TABLE_LOG
			+ "(id integer, log text );";

	/**
	 * IpUser is the primary key, so the table holds one row per user; column5 is the only integer
	 * payload column.
	 */
	public static final String CREATE_TABLE_IP_MESSENGER = "create table "
			+ TABLE_IP_MESSENGER + "(id integer auto increment," + COL_IP_USER
			+ " text primary key, " + IP_COLUMN1 + " text, " + IP_COLUMN2
			+ " text, " + IP_COLUMN3 + " text, " + IP_COLUMN4 + " text, "
			+ IP_COLUMN5 + " integer );";

	/**
	 * Both receipt tables are built by DbQueries and created together in upgrade step 16. Delivar
	 * gets its time column, defaulting to '0', at step 17.
	 */
	public static final String CREATE_RECEIPT_TABLE = DbQueries.create_ReceiptTable();

	public static final String CREATE_TABLE_DELIVER = DbQueries.create_DelivarTable();

	
	/**
	 * Resolved once, when the class is initialised. getChatDb and getMyFrindsList pass this same
	 * path to SmsDatabaseHelper.getInstance.
	 */
	public static String DATABASE_NAME= SmsDatabaseHelper.getMyDatabasePath();
	public static String siccuraFile="";


	public static String LINK = "link";

	public static String SENDERNAME_TYPE = "sender_type";

	public static String RECEIVERS_USER_ID = "receiver_userid";

	public static String RECEIVERS_NAME = "receiver_name";
	public static String TABLE_ENCR = "encr";
	public static String COLUMN_ID = "id";
	public static String COLUMN_PR_YEK = "pr_yek";
	public static String COLUMN_PB_YEK = "pb_yek";
	public static String CREATE_ENCR_TABLE = DbQueries.create_encrTable();

	/**BroadCast columns**/
	
	public static String RECEIVER_NUMBER = "receiver_number";
	
	public static String RECEIVER_XMPP_ID = "receiver_xmppid";
	
	public static String RECEIVER_XMPP = "receiver_xmpp";
	
	public static String SENDER_XMPP = "sender_xmpp";
	
	public static String GROUPNAME = "broadcast_groupname";
	
	public static String GROUPNAME_CHANGED = "grp_name_changed";
	
	public static String TIMEBROADCAST="time_broadcast";
	 
	public static String GROUPNAMEBROADCAST="groupname_bradcast";
	
	public static String XMPPIDSBROADCAST="xmpp_broadcast";
	
	public static String SUBJECTBROADCAST="sub_broadcast";
	
	public static String MESSAGE="message_broadcast";
	
	 public static String COLUMN_SENDERNAME="sender_name";
	 
	 public static String COLUMN_RECEIVERNAME="receiver";
	
	
/**
 * Create chats table
 */
	private static final String DATABASE_CREATE = DbQueries.create_Database();
	
	/**
	 * Mirrors the chats columns without thumbnail and is used only by upgrade step 25, which
	 * copies rows in, drops chats and renames this table to chats. show defaults to '1' and
	 * deleted to '0', but only rows inserted later without those columns get the defaults. Copied
	 * rows keep whatever value they had, including null.
	 */
	public static final String DATABASE_CREATE_COPY="create table chats_copy" 
			+"(id integer primary key autoincrement," + FLAG + " integer, "
			+ COLUMN_SENDER + " text, " + COLUMN_RECIEVER + " text, "
			+ COLUMN_TIME + " text, " + COLUMN_MESSAGE + " text, " 
			+ COLUMN_SUBJECT + " text, " + COLUMN_SENDERNAME + " text, "
			+ COLUMN_RECEIVERNAME + " text, " + COLUMN_PATH + " text, "
			+ COLUMN_READ + " text, " + COLUMN_STATUS + " text, "
			+ COLUMN_PACKETID + " text, " + COLUMN_BLINKINTERVAL + " text, "
			+ COLUMN_CHATID + " text, " + COLUMN_GRP_SENDER + " text, "
			+ COLUMN_PUBLICSTATUS + " text, "
			+ COLUMN_GREETINGSEEN + " text," + COLUMN_ISTRANSLATED+ " text, "
			+ COLUMN_SEQUENCE_ID +" text, "+ COLUMN_SHOW
			+ " text DEFAULT '1' ,"+ COLUMN_ISDELETED + " text DEFAULT '0',"
			+  SCHEDULE_STATUS +" text, "
			+  EXTRACT +" integer DEFAULT '0', "
			+COLUMN_FILESIZE+ " text  DEFAULT '0'" +");";
	
	
	
	
	/**
	 * unblock_user_update sets this column to 0 on a recent row.
	 */
	public static String BLOCK_STATUS="block_status";
	public static String BROADCAST_PACKET_ID = "packet_id";
	public static String BROADCAST_PVT_NO = "broadcast_pvt_no";
	
	//table Categories		
	public static String CATEGORY_ID ="cat_id";
	public static String CATEGORY_NAME ="cat_name";
	public static String CATEGORY_ICON ="cat_icon";
	
	/**
	 * Category table with an autoincrement id and text id, name and icon columns.
	 */
	public static final String DATABASE_CREATE2 ="create table "+ TABLE_CHATS2 + "(id integer primary key autoincrement,"  
														+ CATEGORY_ID + " text, " 
														+ CATEGORY_NAME + " text, " 
														+ CATEGORY_ICON + " text );";
	
	public static String SUBCATEGORY_ICON ="subcat_icon";
	
	/**
	 * The subcategory thumbnail is stored under the generic column name field5 in
	 * subcategoryImages.
	 */
	public static String SUBCATEGORY_THUMBNAIL ="field5";
	
	
	public static String ENVELOPE="envelope";
	
	public static String SUBCATEGORY_THUMBNAIL_LOCAL_PATH="thumbnail_local_path";
	public static String COUNTRYID="country_id";
	public static String ASSETLOCALPATH="asset_localpath";
	public static String THEMEID="themeid";
	public static String THEMENAME="themeTypename";
	public static String THEMESTATUS="themestatus";
	public static String PAIDSTATUS="paidstatus";
	public static String COL_THEME_ISACTIVE="isactive";
	public static String COL_THEME_THUMB="theme_thumb";
	public static String THEMEURL = "backgroundurl";
	public static String COL_THEME_URL_LOCAL = "backgroundurl_local";
	public static String THEMEAUDIO = "themeaudio";
	public static String POKE_REC_IMAGE="pokeRecived";
	public static String COL_THEME_POKE_REC_LOCAL_PATH="pokeRecived_local";
	public static String POKE_SEND_IMAGE="pokesender";
	public static String COL_THEME_POKE_SEND_LOCAL_PATH="pokesender_local";
	public static String COL_THEME_POKE_AUDIO_SERVER_URL="pokeaudioserver";
	public static String COL_THEME_POKE_AUDIO_LOCAL_URL="pokeaudiolocal";
	public static String COL_THEME_RAWDATA="rawdata";

	
	public static String LANGUAGE ="language";
	public static String LANG_CODE ="language_code";
	public static String LANG_CODE_ID ="language_code_id";
	public static String TRANSLATED_TEXT ="translated_text";
	
	/**
	 * Create Translation table
	 */
	private static final String DATABASE_CREATETRANSLATION ="create table "+ TRANSLATION_TABLE 
														+ "(id integer primary key autoincrement,"  
														+ LANGUAGE + " text, " 
														+ LANG_CODE + " text, " 
														+ COLUMN_CHATID + " text, " 
														+ TRANSLATED_TEXT + " text );";
	
	public static String ASSETNAME ="assetname";
	public static String ASSETPATH ="assetpath";
	public static String ASSETIMAGEname ="imagename";
	
	public static String EDITABLLE ="editable";
	public static String AUDIOSTATUS ="audstatus";
	public static String AUDIO ="audiopath";
	
	public static String PRICE ="price";
	public static String ASSETID ="assetid";
	public static String AVAILABLESTATUS ="available";
	
	public static String DOWNLOADFLAG="downloadflag";
	
	public static String DESCRIPTION="description";

	/**
	 * subcat_id is unique, so one subcategory id cannot be stored twice. Older databases receive
	 * downloadflag at step 11 and description at step 19.
	 */
	public static final String DATABASE_CREATE3 ="create table "+ TABLE_CHATS3 + "(id integer primary key autoincrement,"  
														+ CATEGORY_ID + " text, " 
														+ SUBCATEGORY_ID + " text unique, " 
														+ SUBCATEGORY_NAME + " text, " 
														+ SUBCATEGORY_ICON + " text, "
														+DOWNLOADFLAG + " text, "
														+ DESCRIPTION + " text );";
	public static String DEFAULTTXT ="defaulttxt";
	public static String MAXLEN ="maxlen";

	/**
	 * assetpath is unique. defaulttxt and maxlen arrive at step 12; the envelope, thumbnail local
	 * path, asset local path, country and rawdata columns arrive at step 14.
	 */
	public static final String DATABASE_SUBIMAGES="create table "+ TABLE_SUBIMAGES 
            + "(id integer primary key autoincrement," +ASSETNAME+" text, " +ASSETPATH+" text Unique, "
            +ASSETIMAGEname+" text, " +EDITABLLE+" text, "+AUDIOSTATUS+" text, " +AUDIO+" text, "+PAIDSTATUS+" text, "+PRICE+" text, "
            +AVAILABLESTATUS+" text, subcat_id text, " +CATEGORY_ID+" text, " +ASSETID+" text, " +ENVELOPE + " text, " +COL_THEME_RAWDATA + " text, " 
            +SUBCATEGORY_THUMBNAIL_LOCAL_PATH + " text, " +ASSETLOCALPATH + " text, " +COUNTRYID + " text, " 
            +SUBCATEGORY_THUMBNAIL + " text, " +DEFAULTTXT + " text, " +MAXLEN + " text );";

	/**
	 * Used by upgrade step 21 to rebuild Receipt. receipt_id is the primary key, so the REPLACE
	 * there keeps one row per receipt id, and Status defaults to '0' for rows inserted without it.
	 */
	public static final String CREATE_RECEIPT_TABLE_COPY = "create table "
			+ RECEIPT_TABLE_COPY + "(messageId" + " text, "+RECEIPT_ID+" text primary key, " 
			+ TO_JID + " text, " 
			+ TYPE + " text, "
			+ STATUS + " text DEFAULT '0');";

	/**
	 * MyEvents is created in step 26; the sender and receiver columns are added to older tables in
	 * step 32.
	 */
	static String MYEVENTS="MyEvents";  
	static String JSONEVENT="JsonEvent";
public static String EVENT_SENDER="sender"; 
public static String EVENT_RECIEVER="receiver"; 
	
	 /**
	  * Created in step 29. The shortcode description, ISO time and local time columns are added in
	  * steps 38 and 39, and link in step 67.
	  */
	 public static String NON_NGAGE_LOG="NonNgageLogTable";
	 public static String SHARING_TYPE="sharing_type";
	 public static String TOPIC_NAME="topicName";
	 public static String SHORTCODE="shortCode";
	 static String PLATFORM="platform";
	 public static String SESSIONID="sessionId";
	 public static String SHORTCODE_DESCRIPTION="shortCodeDescription";
	 public static String SHORTCODE_ISOTIME="shortCodeIsoTime";
	 public static String SHORTCODE_LOCALTIME="shortCodeLocalTime";
	 public static String SHORTCODE_STATUS="shortCodeStatus";
	 
	/**
	 * Created in upgrade step 39, with one text column per weekday alongside the date range,
	 * interval, fence and device columns.
	 */
	public static String CREATE_GEO_INFO_TABLE = "create table "
			+ GEO_INFO_TABLE
			+ "( id integer primary key autoincrement,"
			+ COL_START_DATE
			+ " text, "
			+ COL_END_DATE
			+ " text, "
			+ COL_MONDAY
			+ " text, "
			+ COL_TUESDAY
			+ " text, "
			+ COL_WEDNSEDAY
			+ " text, "
			+ COL_THURSDAY
			+ " text, "
			+ COL_FRIDAY
			+ " text, "
			+ COL_SATURDAY
			+ " text, "
			+ COL_SUNDAY
			+ " text, "
			+ COL_INTERVAL
			+ " text, "
			+ COL_FENCE_ID
			+ " text, "
			+ COL_GEO_ID
			+ " text, "
			+ COL_BOUND_ID
			+ " text, "
			+ FENCE_BOUNDRY
			+ " text, "
			+ COL_APP_ID
			+ " text, "
			+ COL_DEVICE_ID
			+ " text, "
			+ NO_OF_FENCES
			+ " text, "
			+ P_NGAGE_ID
			+ " text, "
			+ C_NGAGE_ID
			+ " text, "
			+ C_USERNAME
			+ " text, "
			+ BATTERY + " text  );";
	/**
	 * emp_key table to store user data and keys
	 */
	public static String TABLE_EMP_DATA ="emp_data";
	/**
	 * row_id is column 0, so the remaining emp_data columns sit at positions 1 to 5.
	 */
	public static String EMP_ROW_ID ="row_id";
	public static String EMP_ID ="e_id";
	public static String EMP_EMAIL ="email";
	public static String EMP_Pr_KEY ="pr";
	public static String EMP_Pb_KEY ="pb";
	public static String EMP_Ak_KEY ="ak";
	
	
	/**
	 * Column order matters: getEmpData reads positions 1 to 5 as e_id, email, pr, pb and ak.
	 */
	public static final String CREATE_EMP_DATA_TABLE="create table\t" + TABLE_EMP_DATA 
			+"(" +EMP_ROW_ID+" INTEGER primary key autoincrement,"  
			+EMP_ID+" text ,"+EMP_EMAIL+" text, "+ EMP_Pr_KEY + " text, " +
			EMP_Pb_KEY+" text, "+EMP_Ak_KEY+" text );"; 

	/**
	 * Defaults to 0 both in the create statement and in the rebuild at step 22. Step 20 adds this
	 * column with default 0, and colIsAppLang with default 1, only when each is missing.
	 */
	static String COL_IS_TRANSALTION="colIsTranslation";
	public static String COL_IS_APPLANG="colIsAppLang";
	/**
	 * Create Language table
	 */
	public static final String DATABASE_CREATELANG ="create table "+ TABLE_LANGUAGE 
														+ "("
														+ "id integer primary key autoincrement,"  
														+ LANGUAGE + " text, " 
														+ LANG_CODE + " text ," 
														+LANG_CODE_ID +" text ,"
														+ COL_IS_TRANSALTION+" INTEGER  DEFAULT 0,  "
														+ COL_IS_APPLANG  + " INTEGER  DEFAULT 0 "
														+ ");";

	/**
	 * Events table holding a JSON event with its sender and receiver.
	 */
	public static final String DATABASE_OTHER_EVENTS_TABLE ="create table "
			+MYEVENTS+"(id integer primary key autoincrement," +JSONEVENT+" text, "+EVENT_SENDER+" text, "+EVENT_RECIEVER+" text );";

	 /**
	  * table for non-ngage log table
	  */
		public static final String DATABASE_NON_NGAGE_SHARING_TABLE ="create table "
			+NON_NGAGE_LOG+
			"(id integer primary key autoincrement," +
			SHARING_TYPE+" text, "+
			TOPIC_NAME+" text, "+
			SHORTCODE+" text, "+
			SESSIONID+" text, "+
			SHORTCODE_DESCRIPTION+" text, "+
			SHORTCODE_ISOTIME+" text, "+
			SHORTCODE_LOCALTIME+" text, "+
			SHORTCODE_STATUS+" text, "+
			PLATFORM+" text, "+
			LINK+" text );";
	
	public static final String COL_GEO_INFO_ID = "id";

	/**
	 * Context that getChatDb passes to SmsDatabaseHelper.getInstance. It is also handed to
	 * Chat_DataSource and to UtilFunctions.getSelfXMPPID in the stealth methods.
	 */
	private Context context = null;

	/**
	 * Return the List of localcontact Details.
	 * 
	 * @return The List consists the ContactsDetails that contains localcontact
	 *         details.
	 */
	public static List<BaseNGageContacts> getMyFrindsList(CharSequence text, Context context) {
		// A fresh list is built on each call. On any failure, the contacts read so far are
		// returned, which may be none.
		List<BaseNGageContacts> listOfContacts = new ArrayList<BaseNGageContacts>();
		if (listOfContacts.size() > 0) {
			listOfContacts.clear();
		}
		new DatabaseHandler();

		// The first eight selected columns are read by position below: 0 uid, 1 contact_no, 2
		// contact_username, 3 avatar, 4 xmpp_jid, 5 public_privat_status, 6 profile pic, 7 stealth
		// jid. This string's order must match those indexes; contact_type and public_key are read
		// by name.
		String selectColumns = " n.uid, n.contact_no, n.contact_username, n.avatar, n.xmpp_jid, n.public_privat_status, p."
				+ DatabaseHandler.COLUMN_PROFILE_PIC + ", s."
				+ DatabaseHandler.COLUMN_JID + ", n.contact_type, n.public_key";
		String feature_session_columns = "";
		String query = "";
		// There are four query variants: private area on or off, each with or without search text,
		// and null or empty text selects the unfiltered query. The feature columns are identical
		// in all four.
		if(MainApp.getInstance().getPrivateAreaFlag()){
			if (StringUtils.isNullOrEmpty(text)) {
				// Both CASE expressions turn a null scramble or screenshot status into 0, so a
				// contact without a status reads as disabled.
				feature_session_columns= ", case when pf.scramble_status is null then 0 else pf.scramble_status end as scramble_status ,case when pf.screenshot_status is null then 0 else pf.screenshot_status end as screenshot_status";
				query=DbQueries.getMyFrindsList_PrivateArea_ngagecon_PrivacySetting_StealthMode_premium_featureTables(selectColumns, feature_session_columns);
			}
			else {
				feature_session_columns=", case when pf.scramble_status is null then 0 else pf.scramble_status end as scramble_status ,case when pf.screenshot_status is null then 0 else pf.screenshot_status end as screenshot_status";
				query=DbQueries.getMyFrindsList_PrivateArea_ngagecon_PrivacySetting_StealthMode_premium_featureTables_searchString(selectColumns, feature_session_columns,text);
			}
		}
		else{
			if (StringUtils.isNullOrEmpty(text)) {
				feature_session_columns= ", case when pf.scramble_status is null then 0 else pf.scramble_status end as scramble_status ,case when pf.screenshot_status is null then 0 else pf.screenshot_status end as screenshot_status";
				query=DbQueries.getMyFrindsList_ngagecon_PrivacySetting_StealthMode_premium_featureTables(selectColumns, feature_session_columns);
			}
			else {
				feature_session_columns=", case when pf.scramble_status is null then 0 else pf.scramble_status end as scramble_status ,case when pf.screenshot_status is null then 0 else pf.screenshot_status end as screenshot_status";
				query=DbQueries.getMyFrindsList_ngagecon_PrivacySetting_StealthMode_premium_featureTables_searchString(selectColumns, feature_session_columns,text);
			}
		}

		Cursor cursor = null;
		try {
			// Reads through the shared helper for DATABASE_NAME, using the caller's context rather
			// than the instance field.
			cursor = SmsDatabaseHelper.getInstance(context, DATABASE_NAME).getReadableDatabase().rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					BaseNGageContacts contact = new BaseNGageContacts();
					contact.setUserid(cursor.getString(0));
					// The contact number is kept because it also serves as the fallback display
					// name.
					String xmppjid = cursor.getString(1);
					contact.setNumber(xmppjid);
					String usernameNGage = cursor.getString(2);
					// A null or empty username falls back to the number; a contact with no name
					// and number 12345 is listed as 12345.
					if (usernameNGage == null
							|| usernameNGage.equals(""))
						usernameNGage = xmppjid;
					contact.setUserName(usernameNGage);
					contact.setPicUrl(cursor.getString(3));
					contact.setJid(cursor.getString(4));
					contact.setPrivate_token(cursor.getString(5));
					contact.setPrivacyCode(cursor.getInt(6));
					// Any non-null value in column 7 marks the contact as in stealth mode; the
					// value itself is not used.
					if (cursor.getString(7) != null) {
						contact.setStealthModeOn(true);
					} else
						contact.setStealthModeOn(false);

					String mktgUser = cursor
							.getString(cursor.getColumnIndex("contact_type"));
					// contact_type overrides the marketing flag only when it is present.
					if (mktgUser != null)
						contact.setMarketingUser(mktgUser);
					String enableValue = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
					contact.setScreenShot(cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS)));
					// Null enables scrambling, "0" in any case disables it, and any other value
					// enables it. A status of "1" therefore gives true and "0" gives false.
					boolean val = enableValue == null ? true : enableValue.equalsIgnoreCase("0")?false:true;
					contact.setScrambleChat(val);
					// When the theme defines a profile text colour, every contact gets that
					// colour. Otherwise each contact gets a colour resource from
					// UtilFunctions.getRandomColor, resolved through the context. A colour string
					// that Color.parseColor rejects throws, which ends the loop through the outer
					// catch.
					if (NgageApplication.getInstance().getThemeClass()!= null && NgageApplication.getInstance().getThemeClass().getList_prof_txtclr() != null){
						String textColor = NgageApplication.getInstance().getThemeClass().getList_prof_txtclr();
						contact.setRandomColor(Color.parseColor(NgageApplication.getInstance().getThemeClass().getList_prof_txtclr()));
					}
					else
						contact.setRandomColor(ContextCompat.getColor(context, UtilFunctions.getInstance().getRandomColor(null)));
					// The contact's public_key column is read by name and stored as the contact's
					// RSA public key.
					contact.setPublic_Key_RSA(cursor.getString(cursor.getColumnIndex("public_key")));
					listOfContacts.add(contact);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			// The cursor is closed whether the loop finished or threw.
			if (cursor != null)
				cursor.close();

		}

		return listOfContacts;

	}
	
	/**
	 * Each block checks the current version, applies its change and increments oldV, so one call
	 * runs every later block in order. For example, oldV 33 runs steps 33 to 39: the IP table,
	 * shortcode table, log table, the empty step 36, the shortcode columns at 37 and 38, and the
	 * geo step, ending at 40. An SQLException not caught inside a step ends the walk there.
	 */
	public void upgradeTable(SQLiteDatabase database, int oldV){
		
		try{
			// Any version below 5 creates the language and translation tables and jumps to 5, so
			// versions 1 to 4 share one path.
			if (oldV < 5 ) {
				database.execSQL(DATABASE_CREATELANG);
				database.execSQL(DATABASE_CREATETRANSLATION);
				oldV = 5;
			}
	
			if (oldV == 5) {
				String sq2 = "ALTER TABLE " + TABLE_CHATS + " ADD COLUMN " + COLUMN_ISTRANSLATED + " text";
				database.execSQL(sq2);
				oldV++;
			}
			// sequence_id defaults to '1' and deleted to '0', so existing chats rows receive those
			// values; show is added without a default.
			if (oldV == 6) {
				String sq1 = "ALTER TABLE " + TABLE_CHATS + " ADD COLUMN "
						+ COLUMN_SEQUENCE_ID + " text DEFAULT '1'";// storing
				// sequence
				// ID
				database.execSQL(sq1);
				String sq3 = "ALTER TABLE " + TABLE_CHATS + " ADD COLUMN "
						+ COLUMN_SHOW + " text";
				database.execSQL(sq3);// storing delete chat sequence
				String sq2 = "ALTER TABLE " + TABLE_CHATS + " ADD COLUMN "
						+ COLUMN_ISDELETED + " text DEFAULT '0'";
				database.execSQL(sq2);
				
				oldV++;
			}
			// Steps 7, 8, 24, 28, 31 and 36 change nothing; they only advance the version so the
			// chain stays continuous.
			if (oldV == 7) {
				oldV++;
			}
			if (oldV == 8) {
				oldV++;
			}
			if (oldV == 9) {
				database.execSQL(DATABASE_RECENTSTICKERS);
				oldV++;
			}
			if (oldV == 10) {
				// unread_count is added with default '0', so every existing recent row starts at
				// zero unread.
				String sq1 = "ALTER TABLE " + TABLE_CHATS1 + " ADD COLUMN " + COLUMN_READCOUNT + " integer DEFAULT '0'";//storing unRead Counts here
				database.execSQL(sq1);
				oldV++;
			}
			if (oldV == 11) {
				String sq = "ALTER TABLE " + TABLE_CHATS3 + " ADD COLUMN " + DOWNLOADFLAG + " text";//storing download status
				database.execSQL(sq);
				oldV++;
			}
			if (oldV == 12) {
				String sq = "ALTER TABLE " + TABLE_SUBIMAGES + " ADD COLUMN " + DEFAULTTXT + " text";
				database.execSQL(sq);
				String sq2 = "ALTER TABLE " + TABLE_SUBIMAGES + " ADD COLUMN " + MAXLEN + " text";
				database.execSQL(sq2);
				oldV++;
			}
			if (oldV == 13) {
				// extract and thumbnail are added to chats here. thumbnail is moved out to
				// chatThumb at step 25, when chats is rebuilt without it.
				String sq = "ALTER TABLE " + TABLE_CHATS + " ADD COLUMN " + EXTRACT + " integer DEFAULT '0' ";
				database.execSQL(sq);
				//creaing a seperate column for storing thumbnail of wallpaper image for displaying into recent chats
				String sq2 = "ALTER TABLE " + TABLE_CHATS + " ADD COLUMN thumbnail text ";
				database.execSQL(sq2);
				oldV++;
			}
			//storing envelope thumbnail and theme multiline data 
			if (oldV == 14) {
				String sq = "ALTER TABLE " + TABLE_SUBIMAGES + " ADD COLUMN " + ENVELOPE + " text";
				database.execSQL(sq);
				String sq2 = "ALTER TABLE " + TABLE_SUBIMAGES + " ADD COLUMN " + SUBCATEGORY_THUMBNAIL_LOCAL_PATH + " text";
				database.execSQL(sq2);
				String sq3 = "ALTER TABLE " + TABLE_SUBIMAGES + " ADD COLUMN " + ASSETLOCALPATH + " text";
				database.execSQL(sq3);
				String sq4 = "ALTER TABLE " + TABLE_SUBIMAGES + " ADD COLUMN " + COUNTRYID + " text";
				database.execSQL(sq4);
				String sq5 = "ALTER TABLE " + TABLE_SUBIMAGES + " ADD COLUMN " + COL_THEME_RAWDATA + " text";//for multiline text
				database.execSQL(sq5);
				oldV++;
			}

			// file_size is added with default '0', so existing messages read as size zero.
			if (oldV == 15) {
				String sq3 = "ALTER TABLE " + TABLE_CHATS + " ADD COLUMN "
						+ COLUMN_FILESIZE + " text  DEFAULT '0'";
				database.execSQL(sq3);// storing filesize
				oldV++;
			}
			
			if (oldV == 16) {
				database.execSQL(CREATE_RECEIPT_TABLE);
				database.execSQL(CREATE_TABLE_DELIVER);
				oldV++;
			}

			if (oldV == 17) {
				String sq = "ALTER TABLE " + TABLE_DELIVER + " ADD COLUMN "
						+ COL_DELIVER_TIME + " text DEFAULT '0'";
				database.execSQL(sq);// storing timstamp of receipt
				oldV++;
			}
			if (oldV == 18) {
				database.execSQL(APP_THEME_MASTER);
				oldV++;
			}


			if (oldV == 19) {		 
				String sq = "ALTER TABLE " +TABLE_CHATS3+ " ADD COLUMN "+ DESCRIPTION + " text ";
				database.execSQL(sq);
				
				oldV++;
			}
			
			//one to many translation
			
			if (oldV == 20) {		 
				// Both ALTER statements run only when their column is missing, so a language table
				// that already has them passes through. The added colIsAppLang defaults to 1, so
				// existing language rows count as app languages.
				String sq = "ALTER TABLE " +TABLE_LANGUAGE+ " ADD COLUMN "+ COL_IS_TRANSALTION + " INTEGER  DEFAULT 0 ";
				String sq2 = "ALTER TABLE " +TABLE_LANGUAGE+ " ADD COLUMN "+ COL_IS_APPLANG + " INTEGER  DEFAULT 1";
				
				if(!shortCodeColumnExist(database, TABLE_LANGUAGE, COL_IS_TRANSALTION))
					database.execSQL(sq);
				if(!shortCodeColumnExist(database, TABLE_LANGUAGE, COL_IS_APPLANG))
					database.execSQL(sq2);
				oldV++;
			}
			
			//defaulting 0 to null status receipts
			if(oldV == 21){
				/*
				 * Creating receipt copy, replacing data from Receipt to Receipt_Copy and then dropping Receipt and renaming Receipt_Copy to Receipt
				 */
				database.execSQL(CREATE_RECEIPT_TABLE_COPY);
				// The copy is filled before Receipt is dropped, and only then does the copy take
				// the Receipt name. Reversing these steps would lose every receipt row.
				String sql ="REPLACE INTO "+RECEIPT_TABLE_COPY 
						+ "("+RECEIPT_MESSAGE_ID
						+","+RECEIPT_ID 
						+","+TO_JID
						+","+TYPE
						+","+STATUS+")" + 
				" select messageId,receipt_id ,tojid,type,Status from " + RECEIPT_TABLE + ";";
				
				database.execSQL(sql);
				database.execSQL("DROP TABLE IF EXISTS " + RECEIPT_TABLE);
				database.execSQL("ALTER TABLE " + RECEIPT_TABLE_COPY + " RENAME TO " + RECEIPT_TABLE + ";");
				oldV++;
				
			}
			
			if(oldV == 22){
				// Rebuilds language_table in four moves: rename the old table aside, recreate it
				// from DATABASE_CREATELANG (which includes language_code_id), copy id, language,
				// code and the two flags, then drop the old table. language_code_id is not copied,
				// so it is null for every carried-over row.
				String sq1 = "ALTER TABLE " +TABLE_LANGUAGE+ " RENAME TO " + TABLE_LANGUAGE + "_old";
				database.execSQL(sq1);
				database.execSQL(DATABASE_CREATELANG);
				database.execSQL("INSERT INTO " + TABLE_LANGUAGE + " (id, " + LANGUAGE + ", " + LANG_CODE + ", " + COL_IS_TRANSALTION + ", " + COL_IS_APPLANG + ") SELECT id, " + LANGUAGE + ", " + LANG_CODE + ", " + COL_IS_TRANSALTION + ", " + COL_IS_APPLANG + " FROM " + TABLE_LANGUAGE + "_old");
				database.execSQL("DROP TABLE IF EXISTS " + TABLE_LANGUAGE + "_old");
				oldV++;
			}
			
			// After step 22 the recreated table already has language_code_id, so this check
			// advances past the ALTER below. That ALTER would otherwise fail on a duplicate column
			// and end the upgrade.
			if (oldV == 23 && shortCodeColumnExist(database, TABLE_LANGUAGE, LANG_CODE_ID)) {
				oldV++;
			}
			if (oldV == 23) {
				String sq = "ALTER TABLE " +TABLE_LANGUAGE+ " ADD COLUMN "+ LANG_CODE_ID + " text ";

				database.execSQL(sq);
				oldV++;
			}
			
			if(oldV ==24){
				oldV++;
			}
			
			//making a seperate table for chat thumb and replacing chats with a copy without thumbnail
			
			if (oldV == 25) {
				
				//create chatThumb table
				database.execSQL(CREATE_DATABASE_CHATTHUMB);
		
				
				//copy data from chats table to chatthumb table
				
				String sql2 ="REPLACE INTO "+TABLE_CHATSTHUMB+"("
								+ID+","
								+PACKET_ID+","
								+SENDER_JID+","
								+RECEIVER_JID+","
								+THUMBDATA+")"
								+ " select id,packetID ,sender,reciever ,thumbnail from chats where thumbnail not null;";
							
				// Copies only chats rows whose thumbnail is not null, keeping the chats id as the
				// chatThumb id and mapping packetID, sender and reciever to packet_id, sender_Jid
				// and receiver_Jid. This must run before chats is dropped below, or the thumbnails
				// are lost.
				database.execSQL(sql2);

				
				//make a copy of chats table
				database.execSQL(DATABASE_CREATE_COPY);
				
				
				//copy all data except thumb nail from chat table to chats copy table
				String sql3 = "REPLACE INTO " + TABLE_CHATS_COPY + "("
						+ ID + "," + FLAG + "," + COLUMN_SENDER + ","
						+ COLUMN_RECIEVER + "," + COLUMN_TIME + "," + COLUMN_MESSAGE
						+ "," + COLUMN_SUBJECT + "," + COLUMN_SENDERNAME + ","
						+ COLUMN_RECEIVERNAME + "," + COLUMN_PATH + ","
						+ COLUMN_READ + "," + COLUMN_STATUS + ","
						+ COLUMN_PACKETID + "," + COLUMN_BLINKINTERVAL + ","
						+ COLUMN_CHATID + "," + COLUMN_GRP_SENDER + ","
						+ COLUMN_PUBLICSTATUS + "," + COLUMN_GREETINGSEEN
						+ "," + COLUMN_ISTRANSLATED + "," + COLUMN_SEQUENCE_ID
						+ "," + COLUMN_SHOW + "," + COLUMN_ISDELETED + ","
						+ SCHEDULE_STATUS + "," + EXTRACT + ","
						+ COLUMN_FILESIZE + ")"
						+ " select id,flag ,sender,reciever ,time ,message ,subject ,"
						+ COLUMN_SENDERNAME + " ," + COLUMN_RECEIVERNAME
						+ " ,mediaLocalPath ,read_status ,delivery_status ,packetID ,blink_interval ,chatId ,grp_sender ,public_status ,greet_seen ,IsTranslated ,sequence_id ,show ,deleted ,schedule_status ,extract ,file_size from chats;";
				// Copies every chats column except thumbnail into chats_copy by name, keeping the
				// original ids, so later lookups by id or packetID still match.
				database.execSQL(sql3);

				// Dropping chats and renaming the copy completes the rebuild. SQLite drops any
				// index on the old chats table along with it, and this step creates none on the
				// new one.
				String sql = "DROP TABLE IF EXISTS " + TABLE_CHATS;
				database.execSQL(sql);
				String sql1 = "ALTER TABLE " + TABLE_CHATS_COPY + " RENAME TO " + TABLE_CHATS + ";";
				database.execSQL(sql1);
				oldV++;
			}
			if (oldV == 26) {
				// Step 26 creates MyEvents without the sender and receiver columns; step 32 adds
				// them.
				database.execSQL(DATABASE_OTHER_EVENTS_TABLE);
				oldV++;
			}
			//creating external backup database
			if(oldV==27){
				// Creates the external backup file with the chats schema, not the database passed
				// in. It catches its own errors, so the version advances even if the backup fails.
				createExternalBackupDatabase();
				oldV++;
			}
			if(oldV==28){
				oldV++;
			}

			if(oldV==29){
				// Creates NonNgageLogTable from the current definition, which already includes the
				// description, time and link columns. That is why steps 38, 39 and 67 first check
				// for the column or catch the error.
				database.execSQL(DATABASE_NON_NGAGE_SHARING_TABLE);
				oldV++;
			}

			if(oldV==30){
				// message_info_table gets a unique packet_id only through
				// CREATE_MESSAGE_INFO_INDEX; this step creates the table alone.
				database.execSQL(CREATE_MESSAGEINFO_TABLE);
				oldV++;
			}

			if(oldV==31){

				oldV++;
			} 
			/*
			 * store the sender and receiver of each event
			 */

			if(oldV==32){
				String sql="ALTER TABLE "
						+ MYEVENTS + " ADD COLUMN "
						+ EVENT_SENDER + " text ";
				// Each ALTER has its own catch, so a column that already exists in MyEvents stops
				// neither the other column nor the later steps.
				try{
					database.execSQL(sql);
					}catch (SQLException SqLExecption){
						PrintUtil.printStackTrace(SqLExecption);
				}
				String sql2="ALTER TABLE "
						+ MYEVENTS + " ADD COLUMN "
						+ EVENT_RECIEVER + " text ";
				try{
					database.execSQL(sql2);
				}catch (SQLException SqLExecption){
					PrintUtil.printStackTrace(SqLExecption);
				}
				oldV++;
			}
			/**
			 * ip table
			 */
			if(oldV==33){
				// Steps 33 to 35 create tables without IF NOT EXISTS, so an existing table throws
				// and ends the upgrade through the outer catch.
				database.execSQL(CREATE_TABLE_IP_MESSENGER);
				oldV++;
			}
			/**
			 * create short code table
			 */

			if(oldV==34){
				database.execSQL(CREATE_SHORTCODE_TABLE);
				oldV++;
			}
			/**
			 * create log table
			 */
			if(oldV==35){
				database.execSQL(DATABASE_CREATE_LOG);
				oldV++;
			}

			if(oldV==36){
				oldV++;
			}

			if(oldV==37){
				String sq3 = "ALTER TABLE " + TABLE_SHORTCODE + " ADD COLUMN "
						+ COL_DATE_SHORTCODE + " text";
				// Each column is added only if missing. Step 39 repeats the same checks, so a
				// database that reaches 40 has all the shortcode and log columns whichever step
				// added them.
				if(!shortCodeColumnExist(database, TABLE_SHORTCODE, COL_DATE_SHORTCODE))
					database.execSQL(sq3);

				String sq4 = "ALTER TABLE " + TABLE_SHORTCODE + " ADD COLUMN "
						+ COL_TYPE_SHORTCODE + " text";
				if(!shortCodeColumnExist(database, TABLE_SHORTCODE, COL_TYPE_SHORTCODE))
					database.execSQL(sq4);
				oldV++;
			}
			if(oldV==38){
				String sq5 = "ALTER TABLE " + TABLE_SHORTCODE + " ADD COLUMN "
						+ COL_TYPE_SHORTCODE_PCKTID + " text";
				if(!shortCodeColumnExist(database, TABLE_SHORTCODE, COL_TYPE_SHORTCODE_PCKTID))
					database.execSQL(sq5);

				//New secondary log table 

				String sq = "ALTER TABLE " + NON_NGAGE_LOG + " ADD COLUMN "
						+ SHORTCODE_DESCRIPTION + " text";
				if(!shortCodeColumnExist(database, NON_NGAGE_LOG, SHORTCODE_DESCRIPTION))
					database.execSQL(sq);

				String sq2 = "ALTER TABLE " + NON_NGAGE_LOG + " ADD COLUMN "
						+ SHORTCODE_ISOTIME + " text";
				if(!shortCodeColumnExist(database, NON_NGAGE_LOG, SHORTCODE_ISOTIME))
					database.execSQL(sq2);

				String sq3 = "ALTER TABLE " + NON_NGAGE_LOG + " ADD COLUMN "
						+ SHORTCODE_LOCALTIME+ " text";
				if(!shortCodeColumnExist(database, NON_NGAGE_LOG, SHORTCODE_LOCALTIME))
					database.execSQL(sq3);
				oldV++;
			}

			if (oldV == 39) {
				// geo_info_table is created unconditionally; if it already exists, the
				// SQLException ends the whole upgrade here because only the outer catch applies.
				database.execSQL(CREATE_GEO_INFO_TABLE);
				if(!shortCodeColumnExist(database, TABLE_SHORTCODE,COL_DATE_SHORTCODE))
				{
					String sq3 = "ALTER TABLE " + TABLE_SHORTCODE + " ADD COLUMN "
							+ COL_DATE_SHORTCODE + " text";
					database.execSQL(sq3);
				}

				if(!shortCodeColumnExist(database,TABLE_SHORTCODE,COL_TYPE_SHORTCODE))
				{

					String sq4 = "ALTER TABLE " + TABLE_SHORTCODE + " ADD COLUMN "
							+ COL_TYPE_SHORTCODE + " text";
					database.execSQL(sq4);
				}
				if(!shortCodeColumnExist(database,TABLE_SHORTCODE,COL_TYPE_SHORTCODE_PCKTID))
				{

					String sq5 = "ALTER TABLE " + TABLE_SHORTCODE + " ADD COLUMN "
							+ COL_TYPE_SHORTCODE_PCKTID + " text";
					database.execSQL(sq5);
				}

				//New secondary log table 
				if(!shortCodeColumnExist(database,NON_NGAGE_LOG,SHORTCODE_DESCRIPTION))
				{

					String sq = "ALTER TABLE " + NON_NGAGE_LOG + " ADD COLUMN "
							+ SHORTCODE_DESCRIPTION + " text";
					database.execSQL(sq);
				}
				if(!shortCodeColumnExist(database,NON_NGAGE_LOG,SHORTCODE_ISOTIME))
				{

					String sq2 = "ALTER TABLE " + NON_NGAGE_LOG + " ADD COLUMN "
							+ SHORTCODE_ISOTIME + " text";
					database.execSQL(sq2);
				}
				if(!shortCodeColumnExist(database,NON_NGAGE_LOG,SHORTCODE_LOCALTIME))
				{

					String sq3 = "ALTER TABLE " + NON_NGAGE_LOG + " ADD COLUMN "
							+ SHORTCODE_LOCALTIME + " text";
					database.execSQL(sq3);
				}

				// After this block oldV is 40, and there are no blocks for 40 to 66. The blocks
				// from 67 on therefore run only when the stored version passed in is already 67 or
				// more.
				oldV++;
			}

			
			
			/**
			 * follow up tag in non ngage log table
			 */

			if(oldV==67){
				// Steps 67 to 69 each catch their own SQLException, so a column or table that
				// already exists does not block the next step.
				try{
					String sq = "ALTER TABLE " + NON_NGAGE_LOG + " ADD COLUMN "
							+ LINK + " varchar(20) default null ; ";
					database.execSQL(sq);
				}catch (SQLException SqLExecption){
					PrintUtil.printStackTrace(SqLExecption);
				}


				oldV++;
			}
			/**
			 * follow up tag in chats table
			 */

			if(oldV==68){
				try{
					// track is added to chats as nullable text, so existing messages read it as
					// null.
					String sq = "ALTER TABLE " + TABLE_CHATS + " ADD COLUMN "
							+ TRACK + " text default null ; ";
					database.execSQL(sq);
				}catch (SQLException SqLExecption){
					PrintUtil.printStackTrace(SqLExecption);
				}


				oldV++;
			}
			/**
			 * Add log table
			 */
			if(oldV==69){
				// The last step calls TableCreator.createLogTable and does not advance oldV, since
				// no step follows it.
				try{
					TableCreator.createLogTable(database);
				}catch (SQLException SqLExecption){
					PrintUtil.printStackTrace(SqLExecption);
				}
			}
		}catch(SQLException se){
			PrintUtil.printStackTrace(se);
		}
		
	}


	/**
	 * Checks whether the column exists in the table.
	 */
	private boolean shortCodeColumnExist(SQLiteDatabase db, String tableName,String columnName)
	{
		// Works for any table passed in. It runs the query DbQueries builds for tableName and
		// looks up columnName among the cursor's columns, so no rows are needed. It returns false
		// when the column is missing or the query fails, and callers then attempt the ALTER.
		Cursor c =null;
		try {
			String query = DbQueries.getAllData_tableShortcode(tableName);
			c = db.rawQuery(query, null);
			int index = c.getColumnIndex(columnName);
			if (index != -1) {
				return true;
			} else {
				return false;
			}
		} catch(Exception e)  {
			Log.d("existsColumnInTable", "whether a column exists in the table " + e.getMessage());
   			return false;
		}finally{
   			if(c != null)
   				c.close();
   		}
	}

	/**
	 * Marks chat message row as deleted.
	 */
	public void deleteRow(String pcktid, boolean fromUI) {
		try {
			// Soft delete matched by packetID: the row stays, with deleted set to "1" and
			// schedule_status reset to "0".
			SQLiteDatabase db = getChatDb()
					.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_ISDELETED, "1");
			values.put(SCHEDULE_STATUS, "0");
			int deleted = db.update(TABLE_CHATS, values, COLUMN_PACKETID
					+ " =?", new String[] { pcktid });
			System.out.println(" deleted is " + deleted);
			// When no row in the main database matched, the same update is tried on the archive
			// database from Chat_DataSource, so an archived message is flagged there instead.
			if (deleted == 0) {
				deleted = new Chat_DataSource(context).getArchiveDatabase()
						.update(TABLE_CHATS, values, COLUMN_PACKETID + " =?",
								new String[] { pcktid });
				System.out.println(" deleted is " + deleted);
			}

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}
	}

	
	/**
	 * Replaces a blinked message in the chats row matched by packetID, setting subject
	 * Subject.BLINKED, blink_interval "0" and a fixed notice encrypted with pubprivid. The same
	 * ciphertext is written to the recent row whose chatId equals the packet id; a recent row
	 * pointing at another packet is left alone.
	 */
	public void updateChatForBlink(String pcktid, String pubprivid) {
		try {
			SQLiteDatabase db;
			db = getChatDb().getReadableDatabase();
			ContentValues values = new ContentValues();
			// The notice is encrypted once and reused, so chats and recent hold identical message
			// text.
			String text = CryptoHelper.encryptStringWithBase64(
					"You had a blink message", pubprivid);
			values.put(COLUMN_SUBJECT, Subject.BLINKED);
			values.put(COLUMN_BLINKINTERVAL, "0");
			values.put(COLUMN_MESSAGE, text);

			db.update(TABLE_CHATS, values, COLUMN_PACKETID
					+ " = ?", new String[] { pcktid });
			// recent is matched by chatId here, while chats above is matched by packetID.
			String whereClause = COLUMN_CHATID + " = ?";
			String[] whereArgs = new String[] { pcktid };
			ContentValues values2 = new ContentValues();
			values2.put(COLUMN_MESSAGE, text);
			db.update(TABLE_CHATS1, values2, whereClause,
					whereArgs);
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}
	}

	/**
	 * Sets block_status to 0 on the recent row whose packetID is the given jid. If the jid has no
	 * recent row, nothing changes and nothing is reported.
	 */
	public void unblock_user_update(String jid) {

		try {
			SQLiteDatabase db;
			db = getChatDb().getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put(BLOCK_STATUS, 0);
			db.update(TABLE_CHATS1, values, COLUMN_PACKETID
					+ " = ? ", new String[] { jid });
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}
	}

	/**
	 * Writes status into public_status of the recent row whose packetID equals calleridfrompref;
	 * the updated row count is discarded.
	 */
	public void updateRecentPrivateContact(String status, String calleridfrompref) {

		try {

			SQLiteDatabase db;
			db = getChatDb().getReadableDatabase();
			System.out.println("inside Update recent Private Contact = "
					+ status + " " + calleridfrompref);

			ContentValues values = new ContentValues();
			values.put(COLUMN_PUBLICSTATUS, status);
			db.update(TABLE_CHATS1, values, COLUMN_PACKETID
					+ "=?", new String[] { calleridfrompref });
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}

	}

	/**
	 * Clears all conversations, optionally deleting media messages too
	 */

	public void deleteChatsOnClearConversation(boolean flag) {
		// The statements run in order: media deletion when flag is set, recent rows, the chats
		// update, chatThumb and broadcast rows. Then the UpdateManager lists,
		// Chat_DataSource.updateChatMessage, the counter and the badge are cleared. An exception
		// at any step skips every later step, so the database and the in-memory lists can
		// disagree.
		Chat_DataSource chat = new Chat_DataSource(context);
		String deletefromRecent = DbQueries.delete_recentTable();
		String updatetochat = DbQueries.update_chatsTable_set_message_deleted_read_status_mediaLocalPath_BydeletedZero();
		String deletefromChatThumb =DbQueries.delete_chatThumbTable();
		String deletefromBroadcast=DbQueries.delete_broadcastchattable();

		try {
			SQLiteDatabase sqLiteDatabase = getChatDb().getWritableDatabase();
			if (flag) {
				// Media is removed through DeleteManager before the chats rows that reference it
				// are changed.
				DeleteManager.getInstance().deleteMediaMessages();
			}
			sqLiteDatabase.execSQL(deletefromRecent);
			sqLiteDatabase.execSQL(updatetochat);
			sqLiteDatabase.execSQL(deletefromChatThumb);
			sqLiteDatabase.execSQL(deletefromBroadcast);
			UpdateManager.getInstance().clearRecentChatList();
			UpdateManager.getInstance().clearRecentGroupChatList();
			chat.updateChatMessage();
			// REMOVE COUNTER
			UpdateManager.getInstance().clearCounter();
			BedgeUtils.clearBadge(MainApp.getInstance());

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}

	}


	/**
	 * Sets blink_interval to "2" on every recent row where the jid is the sender or the reciever;
	 * removeStealth writes "0" under the same match. The user's own XMPP id is never changed. The
	 * comparison runs before the try, so a null valueToBeChanged throws NullPointerException to
	 * the caller.
	 */
	public void goStealth(String valueToBeChanged) {
		if (!valueToBeChanged.equals(UtilFunctions
				.getSelfXMPPID(context))) {
			try {
				SQLiteDatabase db;

				db = getChatDb().getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(COLUMN_BLINKINTERVAL, "2");

				int i = db.update(TABLE_CHATS1, values,COLUMN_SENDER
						+ "=? or " + COLUMN_RECIEVER + "=?",
						new String[] { valueToBeChanged, valueToBeChanged });
				System.out
						.println("Stealth = STEALTH_UNBLOCK Recent db Count ="
								+ i + " Of jid " + valueToBeChanged);
			} catch (Exception ex) {
				PrintUtil.printStackTrace(ex);
			}
		}

	}
	
	/**
	 * Reverses goStealth with the same self-id guard and sender-or-reciever match, resetting
	 * blink_interval to "0".
	 */
	public void removeStealth(String valueToBeChanged) {
		if (!valueToBeChanged.equals(UtilFunctions
				.getSelfXMPPID(context))) {
			try {
				SQLiteDatabase db;

				db = getChatDb().getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(COLUMN_BLINKINTERVAL, "0");

				int i = db.update(TABLE_CHATS1, values,
						COLUMN_SENDER + "=? or " + COLUMN_RECIEVER
								+ "=?", new String[]{valueToBeChanged,valueToBeChanged});
				System.out.println("Stealth = STEALTH_UNBLOCK RECENT db update Count = "+i+" of Jid "+valueToBeChanged);
			} catch (Exception ex) {
				PrintUtil.printStackTrace(ex);
			}
		}

	}

	/**
	 * Returns the language names stored in translation_table for one chat id, one per translation
	 * row, in cursor order. The list is empty when there are no rows or any error occurs.
	 */
	public ArrayList<String> getLanguageArrayList(String chachId) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor result = null;
		try {
			String query = DbQueries.getAllData_bychatId_translation_table(chachId);
			SQLiteDatabase db = getChatDb().getWritableDatabase();

			result = db.rawQuery(query, null);

			// A fresh cursor with rows is not yet after the last row, so this check passes for any
			// non-empty result before moveToFirst is called.
			if ((result != null) && (result.getCount() > 0)
					&& !result.isAfterLast()) {
				result.moveToFirst();
				while (!result.isAfterLast()) {
					final String language = result.getString(result
							.getColumnIndex(LANGUAGE));
					list.add(language);
					result.moveToNext();
				}
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		} finally {
			if (result != null) {
				result.close();
			}
			
		}
		
		return list;

	}

	/**
	 * Returns three parallel lists, so index i of languages, codes and code ids describes one row.
	 * A flag of "0" in any case reads the translation languages; any other value reads the app
	 * languages. It returns null when there are no rows or on any error, including a null flag,
	 * which throws inside the try.
	 */
	public ArrayList<ArrayList<String>> getdata(String flag) {

		Cursor result = null;
		try {

			SQLiteDatabase db = getChatDb().getReadableDatabase();
			String query;
			
			if(flag.equalsIgnoreCase("0"))
				query = DbQueries.getAllData_BycolIsTranslation_language_table();
			else
				query = DbQueries.getAllData_BycolIsAppLang_language_table();
			
			result = db.rawQuery(query, null);
			
			ArrayList<String> languages = new ArrayList<String>();
			ArrayList<String> langCodes = new ArrayList<String>();
			ArrayList<String> langCodeIds = new ArrayList<String>();

			ArrayList<ArrayList<String>> resultList = new ArrayList<ArrayList<String>>();
			if ((result != null) && (result.getCount() > 0)) {
				if (!result.isAfterLast()) {
					result.moveToFirst();
					while (!result.isAfterLast()) {
						final String language = result.getString(result
								.getColumnIndex(LANGUAGE));
						final String lang_code = result.getString(result
								.getColumnIndex(LANG_CODE));
						final String lang_code_id = result.getString(result
								.getColumnIndex(LANG_CODE_ID));
						languages.add(language);
						langCodes.add(lang_code);
						langCodeIds.add(lang_code_id);
						result.moveToNext();
					}
					resultList.add(languages);
					resultList.add(langCodes);
					resultList.add(langCodeIds);
				}
				// With at least one row, resultList always holds the three lists in the order
				// languages, codes, code ids.
				return resultList;
			} else {
				return null;
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		} finally {
			if (result != null) {
				result.close();
			}
			
		}
		return null;

	}

	/**
	 * Sets the display name on the recent row for jid through the compiled DbQueries update. The
	 * name is bound first and the jid second, so that SQL must list its placeholders in the same
	 * order.
	 */
	public void updateRecentChatUsername(String jid, String username) {
		SQLiteStatement stm = null;
		try {
			SQLiteDatabase db = getChatDb().getWritableDatabase();
			// beginTransactionNonExclusive is used only on Honeycomb and later; older levels fall
			// back to beginTransaction.
			if (UtilFunctions.getInstance().getOsAPILevel() >= Build.VERSION_CODES.HONEYCOMB)
				db.beginTransactionNonExclusive();
			else
				db.beginTransaction();
			String sql = DbQueries
					.updaterecentTable_setmediaLocalPath_BypacketId();

			stm = db.compileStatement(sql);
			// A null username falls back to the text before the first @ in jid: "alice@host" binds
			// "alice", and a jid without @ binds unchanged. Only SQLException is caught, so a null
			// jid throws NullPointerException to the caller.
			stm.bindString(1, username == null ? jid.split("@")[0] : username);
			stm.bindString(2, jid);
			stm.execute();
			stm.clearBindings();
			// Marking success before endTransaction commits the update.
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (SQLException e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (stm != null) {
				stm.close();
			}
			
		}

	}

	/**
	 * Looks up languageCode among the app languages and returns that row's language_code as an
	 * int, or 0 when no row matches or the query fails. The parse runs outside the try, so a
	 * stored code that is not a whole number throws NumberFormatException to the caller.
	 */
	public int chkIfAppLangCodeExist(String languageCode) {

		Cursor result = null;
		String status = "0";
		try {
			SQLiteDatabase db = getChatDb().getReadableDatabase();
			String query = DbQueries.getlanguage_code_Bylanguage_code_id_And_colIsAppLang_language_table(languageCode);
			result = db.rawQuery(query, null);
			// On a fresh cursor, moveToNext moves to the first row, so this reads the first match
			// only.
			if (result != null && result.moveToNext() && result.getCount() != 0) {
				status = result.getString(result
						.getColumnIndex(LANG_CODE));
			}

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}
		if (result != null) {
			result.close();
		}
		return Integer.parseInt(status);

	}
	
	/**
	 * Creates <storage root>/<APP_NAME>/Backup when missing, then opens or creates
	 * chatsExternalBackupDb inside it and runs the chats create statement. It uses
	 * SQLiteDatabase.openOrCreateDatabase directly rather than SmsDatabaseHelper. If the chats
	 * table already exists there, the error is printed and swallowed.
	 */
	public void createExternalBackupDatabase(){
		try {
			File backupFolder = new File(FolderDirectories
					.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD
					+ "/"
					+ FolderDirectories
							.APP_NAME
					+ "/" + "Backup");
			if (!backupFolder.exists()) {
				backupFolder.mkdirs();
			}
			File file = new File(FolderDirectories
					.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD
					+ "/"
					+ FolderDirectories
							.APP_NAME
					+ "/" + "Backup/"
					+ "chatsExternalBackupDb");
			
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file,
					null);
			db.execSQL(DATABASE_CREATE);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		
	}

	/**
	 * Inserts a packetID and playtime pair into chat_metadata. getWritableDatabase runs before the
	 * try, so a failure to open the database reaches the caller.
	 */
	public void insertMetaData(String pcktId, String metaDataVal) {
		SQLiteDatabase db = getChatDb().getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(Chat_Db_Helper.COLUMN_METADATA_PACKETID, pcktId);
			values.put(Chat_Db_Helper.COLUMN_PLAYTIME, metaDataVal);
			long rowId = db.insert(Chat_Db_Helper.CHAT_METADATA, null,
					values);
			// insert returns -1 on failure, so only a real row id prints the success line.
			if (rowId > 0)
				PrintUtil.systemPrint("CHAT_METADATA data inserted successfully");
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}
	
	/**
	 * Returns true only for the six audio subjects listed, compared ignoring case; null and every
	 * other subject give false.
	 */
	public boolean storeMediaPlaybackTime(String subject){
		if(subject==null)
			return false;
		String[] audioMsgs = new String[]{"audio",
						"safe_audio",
						"blink-audio",
						"attach_audio",
						"blink_attach_audio",
						"safe_attach_audio"};
		for(int i=0; i<audioMsgs.length; i++)
			if(audioMsgs[i].equalsIgnoreCase(subject))
				return true;
		return false;
	}

	/**
	 * Toggles a subject between its plain and safe_ form: "image" gives "safe_image", and
	 * "safe_image" gives "image", so applying it twice returns the input. Matching is
	 * case-sensitive, unknown subjects come back unchanged, and a null subject throws
	 * NullPointerException from the string switch.
	 */
	public String findSafeSubject(String subject){
		String safeSubject = subject;
		switch(subject){
			case "text" :
				safeSubject = "safe_text";
				break;
			case "safe_text" :
				safeSubject = "text";
				break;
			case "image" :
				safeSubject = "safe_image";
				break;
			case "safe_image" :
				safeSubject = "image";
				break;
			case "audio":
				safeSubject = "safe_audio";
				break;
			case "safe_audio":
				safeSubject = "audio";
				break;
			case "video":
				safeSubject = "safe_video";
				break;
			case "safe_video":
				safeSubject = "video";
				break;
			case "file":
				safeSubject = "safe_file";
				break;
			case "safe_file":
				safeSubject = "file";
				break;
			case "personal_stickers_other":
				safeSubject = "safe_personal_stickers_other";
				break;
			case "safe_personal_stickers_other":
				safeSubject = "personal_stickers_other";
				break;
			case "safe_personal_greetings_other":
				safeSubject = "personal_greetings_other";
				break;
			case "personal_greetings_other":
				safeSubject = "safe_personal_greetings_other";
				break;
			case "current_location":
				safeSubject = "safe_current_location";
				break;
			case "safe_current_location":
				safeSubject = "current_location";
				break;
			case "other_location":
				safeSubject = "safe_other_location";
				break;
			case "safe_other_location":
				safeSubject = "other_location";
				break;
			case "safe_attach_audio":
				safeSubject = "attach_audio";
				break;
			case "attach_audio":
				safeSubject = "safe_attach_audio";
				break;
			case "safe_collage":
				safeSubject = "collage";
				break;
			case "collage":
				safeSubject = "safe_collage";
				break;
			case "safe_discover_me":
				safeSubject = "discover_me";
				break;
			case "discover_me":
				safeSubject = "safe_discover_me";
				break;
			case "safe_komime":
				safeSubject = "komime";
				break;
			case "komime":
				safeSubject = "safe_komime";
				break;
			case "safe_photo_active":
				safeSubject = "photo_active";
				break;
			case "photo_active":
				safeSubject = "safe_photo_active";
				break;
			case "safe_contact":
				safeSubject = "contact";
				break;
			case "contact":
				safeSubject = "safe_contact";
				break;
		}
		return safeSubject;
	}

	/**
	 * subject must be the message's current subject: passing the plain form stores the safe_ form,
	 * and passing the safe_ form stores the plain one. The result is true only when a chats row
	 * was updated; errors are printed and give false.
	 */
	public boolean updateMessageAsSafe(String pcktid,String subject) {
		boolean result = true;
		int updated = 0;
		try {
			SQLiteDatabase	db = getChatDb().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_SUBJECT, findSafeSubject(subject));
			updated = db.update(TABLE_CHATS, values,
					COLUMN_PACKETID + " =?",
					new String[] { pcktid });
			// The recent row, matched by chatId, is touched only after a chats row changed, so a
			// missing message leaves recent unchanged too.
			if(updated > 0){
				db.update(TABLE_CHATS1, values,
						COLUMN_CHATID + " =?",
						new String[] { pcktid });
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}
		if (updated > 0)
			result = true;
		else
			result = false;
		return result;
	}

	/**
	 * Reports whether any chats row refers to the media file, matching on the path with its
	 * extensions removed. Any error gives false.
	 */
	public boolean isMediaPathPresent(String path) {
		Cursor result = null;
		try {
			SQLiteDatabase	db = getChatDb().getReadableDatabase();
			// Strip the extensions from the media path
			String noDulplicate = CryptoHelper
					.stripSiccuraExtension(path);
			// Cuts at the last dot anywhere in the remaining path, so "/media/pic.jpg" becomes
			// "/media/pic"; a path with no dot is used as is.
			if (noDulplicate.contains("."))
				noDulplicate = noDulplicate.substring(0,
						noDulplicate.lastIndexOf("."));

			String query = DbQueries
					.getmediaLocalPath_toCheck_isMediaPathPresent_chatsTable(noDulplicate);
			Log.e("MEDIA PATH", "query::::" + query);
			result = db.rawQuery(query, null);
			if (result != null && result.getCount() > 0) {
				result.moveToFirst();
				return true;
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}finally {
			if (result!=null) {
				result.close();
			}
			
		}
		return false;
		


	}
	/**
	 * Fills a ChatMessages from the first chats row that matches the media path, stripped the same
	 * way as in isMediaPathPresent. With no match, it returns a new empty ChatMessages, never
	 * null. Fields are set in order, so an exception partway through leaves the earlier fields set
	 * and the later ones unset.
	 */
	public ChatMessages getChatMessage(String path) {
		Cursor result = null;
		ChatMessages messageClientObj = new ChatMessages();
		try {
			SQLiteDatabase	db = getChatDb().getReadableDatabase();

			// Strip the extensions from the media path
			String noDulplicate = CryptoHelper
					.stripSiccuraExtension(path);
			if (noDulplicate.contains("."))
				noDulplicate = noDulplicate.substring(0,
						noDulplicate.lastIndexOf("."));
			String query = DbQueries
					.getAllData_BymediaLocalPath_chatsTable(noDulplicate);

			Log.e("MEDIA PATH", "query::::" + query);
			result = db.rawQuery(query, null);
			if (result != null && result.getCount() > 0) {
				result.moveToFirst();
				messageClientObj.setId((result.getInt(result
						.getColumnIndex(ID))));
				messageClientObj.setSender(result.getString(result
						.getColumnIndex(COLUMN_SENDER)));
				messageClientObj.setReciever(result.getString(result
						.getColumnIndex(COLUMN_RECIEVER)));
				messageClientObj.setTime(result.getString(result
						.getColumnIndex(COLUMN_TIME)));
				messageClientObj.setMessage(result.getString(result
						.getColumnIndex(COLUMN_MESSAGE)));

				messageClientObj.setSubject(result.getString(result
						.getColumnIndex(COLUMN_SUBJECT)));
				messageClientObj.setPacketID(result.getString(result
						.getColumnIndex(COLUMN_PACKETID)));
				String status = result
						.getString(result
								.getColumnIndex(COLUMN_PUBLICSTATUS));
				messageClientObj.setPublicStatus(status);
				messageClientObj.setMediaPath(result.getString(result
						.getColumnIndex(COLUMN_PATH)));
				messageClientObj.setReadStatus(result.getString(result
						.getColumnIndex(COLUMN_READ)));
				messageClientObj.setDeliveryStatus(result.getString(result
						.getColumnIndex(COLUMN_STATUS)));
				messageClientObj.setChatSequence(result.getString(result
						.getColumnIndex(COLUMN_SEQUENCE_ID)));					
				messageClientObj.setBlinkinterval(result.getString(result
						.getColumnIndex(COLUMN_BLINKINTERVAL)));
				messageClientObj.setGrpSender(result.getString(result
						.getColumnIndex(COLUMN_GRP_SENDER)));
				messageClientObj.setScheduleStatus(result.getString(result
						.getColumnIndex(SCHEDULE_STATUS)));

				// The time column must hold a number that Long.valueOf accepts; otherwise the
				// exception stops here and the crypt key stays unset.
				messageClientObj.setchatTime(Long.valueOf(messageClientObj
						.getTime()));
				// Block to get encryption key of the chat message

				String key = result.getString(result
						.getColumnIndex(Chat_Db_Helper.COLUMN_YEK));
				// The yek value is decoded from Base64, then RSA-decrypted with the private key
				// looked up by the user's own mobile number.
				byte[] temp = Base64.decode(key);

				key = CryptoHelper.decryptWithRSA(temp, CryptoHelper
						.getPrivateKey(UtilFunctions.getInstance()
								.getSelfMobileNo(MainApp.getInstance())));
				messageClientObj.setCryptKey(key);
			}

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}finally {
			if (result!=null) {
				result.close();
			}
			
		}
		return messageClientObj;
	}

	/**
	 * Looks up theme_id for jid in ngagecon first. When that returns no row, the first cursor is
	 * closed and the recent table is queried by packetID.
	 */
	public String getCatIdThemeId(String jid) {
		
		Cursor result = null;
		String themeId = null;
		try {
			String query = DbQueries.getCatIdThemeId_ngageconTable(jid);
			SQLiteDatabase db = getChatDb().getReadableDatabase();

			result = db.rawQuery(query, null);

			if ((result != null) && (result.moveToFirst())) {
				themeId = result.getString(result
						.getColumnIndex("theme_id"));
			} else {
				if (result != null) {
					result.close();
				}
				query = DbQueries.getCatIdThemeId_ByPacketId_recentTable(jid);
				result = db.rawQuery(query, null);

				if ((result != null) && (result.moveToFirst())) {
					themeId = result.getString(result
							.getColumnIndex("theme_id"));
				}
			}

		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		} finally {
			if (result != null) {
				result.close();
			}
		}
		// A found id returns the themes folder plus "/" plus the id; otherwise the
		// associated-themes folder path is returned.
		if (themeId != null) {
			return FolderDirectories.get_NGAGE_FOLDER_THEMES()
					+ "/" + themeId;
		}
		return FolderDirectories
				.get_NGAGE_FOLDER_ASSO_THEMES() + "/" + themeId;
		
	}

	/**
	 * Sets theme_id for jid in ngagecon, matched by xmpp_jid, and in recent, matched by packetID.
	 * The ngagecon count is overwritten, so the return value is the recent update's row count, or
	 * 0 on error. catid is not written.
	 */
	public int updateCatIdThemeId(String catid, String jid, String themeid) {
		int updated = 0;
		try {
			SQLiteDatabase db;

			db = getChatDb().getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("theme_id", themeid);
		

			String whereClause = COL_XMPP_JID + " = ?";
			updated = db.update("ngagecon", values,
					whereClause, new String[] { jid });

			ContentValues values2 = new ContentValues();
			values2.put("theme_id", themeid);
			

			whereClause = COLUMN_PACKETID + " = ?";
			String[] whereArgs = new String[] { jid };

			updated = db
					.update(TABLE_CHATS1, values2, whereClause,
							whereArgs);
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		}
		return updated;
	}
	/**
	 * get emp data
	 */
	public  EmpKeyHelper getEmpData(String email) {
		// Returns a new EmpKeyHelper. It stays empty when no emp_data row matches the email or an
		// error occurs; otherwise it is filled from the first row.
		Cursor result = null;
		EmpKeyHelper  helperClass=new EmpKeyHelper();

		try {
			SQLiteDatabase db = getChatDb().getReadableDatabase();
			String query = DbQueries.getAllData_Byemail_emp_dataTable(email);

			result = db.rawQuery(query, null);
			if ((result != null) && (result.getCount() > 0)) {

				result.moveToFirst();
				helperClass.setEmp_id( result.getString(1));
				helperClass.setEmail(result.getString(2));
				// Column 5 (ak) is decoded from Base64 and RSA-decrypted with the user's own
				// private key to get aKey, which then decrypts column 3 (pr). Column 4 (pb) is
				// returned as stored.
				byte[] temp=Base64.decode(result.getString(5));
				String aKey= CryptoHelper.decryptWithRSA(temp,CryptoHelper.getPrivateKey(UtilFunctions.getInstance().
						getSelfMobileNo(MainApp.getInstance())));

				helperClass.setEmp_PrKey(CryptoHelper.decryptString(result.getString(3),
						aKey));
				helperClass.setEmp_PbKey(result.getString(4));
				helperClass.setAdminKey(aKey);
			}
		} catch (Exception ex) {
			PrintUtil.printStackTrace(ex);
		} finally {
			if (result!=null) {
				result.close();
			}
			
		}
		return  helperClass;
	}

	/**
	 * Every instance method reaches the database through this call, which returns the
	 * SmsDatabaseHelper instance for DATABASE_NAME using this object's context.
	 */
	public SmsDatabaseHelper getChatDb() {
		return SmsDatabaseHelper.getInstance(context, DATABASE_NAME);
	}
}
