/*
 * Stores and queries the app's local SQLite content: feed tables of posts keyed by a wpid text
 * column, favourite and blocked copies of those posts, one folders table split by a foldertype
 * code, wavemark banner rows, scanned-code records waiting for a server check, and a social
 * sharing platform list loaded from a JSON response. Every database access goes through
 * getDatabaseHandlerDB, which asks SmsDatabaseHelper for the helper named "ngage" on each call, so
 * the methods share that database and none keeps a handle in a field. Feed methods choose among
 * three tables with an int code (1 newsfeeds, 2 sfeeds, 3 celebfeeds), and folder methods filter
 * favFolders by foldertype '1', '2' or '3'. Scan records are written by insert_scancode, then
 * marked by updateScancodeServercheck or removed by deleteScancode, both matching on the time
 * column.
 */
package yw.wemet.ngageapp.know;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Sharing.SharingConstant;
import yw.wemet.ngageapp.chats.Contact;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.wavemark.ResponseModal;
import yw.wemet.ngageapp.wavemark.ScanData;

/**
 * Instances hold only the context handed to the helper lookup, and every method reaches the
 * database through getDatabaseHandlerDB rather than a stored connection.
 */
public class DatabaseHandler {

    // Database Version
    private static final int DATABASE_VERSION = 21;

    // Database Name
    public static final String DATABASE_NAME = "ngage";

    // Table names
    public static final String TABLE_CONTACTS = "sfeeds";
    /**
     * The feed tables map to the int type codes used by SelectSeen, UpdateSeen, updateExtraData,
     * SelectDelete and updateDelete: 1 is newsfeeds (TABLE_CONTACTS1), 2 is sfeeds
     * (TABLE_CONTACTS) and 3 is celebfeeds (TABLE_CONTACTS4).
     */
    public static final String TABLE_CONTACTS1 = "newsfeeds";
    /**
     * favfeeds, newsfav and favcelebrity hold favourite or blocked copies of posts; a row is
     * treated as blocked when its blockfolder column is '1', and getAllFav lists only rows where
     * that column is NULL.
     */
    public static final String TABLE_CONTACTS2 = "favfeeds";
    public static final String TABLE_CONTACTS3 = "newsfav";
    public static final String TABLE_CONTACTS4 = "celebfeeds";
    public static final String TABLE_CELEBRITYFAV = "favcelebrity";
    /**
     * favFolders keeps every folder kind in one table, told apart by foldertype: '1' for the lists
     * read by getAllLabels and getFolderId, '2' for block lists, and '3' for wavemark folders.
     */
    public static final String FAVFOLDERS = "favFolders";
    public static final String BLOCKFOLDERS = "blockfolders";
    /**
     * Wavemark rows are identified by the pair project_id plus idunique (KEY_id); the integer id
     * column is only the row's own primary key and no method here matches on it.
     */
    public static final String TABLE_WAVEMARK = "wavemark";
    /**
     * Scan records are matched by code or position when inserted, and by the time text when
     * updated or deleted.
     */
    public static final String TABLE_SCANCODE = "scancode";
    public static final String SOCIAL_DATA_MASTER = "social_data_master";

    /**
     * Has the same text as KEY_ID, which CREATE_SCANCODE uses for the primary key, so either
     * constant names that column.
     */
    final static public String COL_SCANCODE_ID = "id";
    final static public String COL_SCANCODE_CODE = "code";
    final static public String COL_SCANCODE_BANNERTYPE = "bannertype";
    final static public String COL_SCANCODE_LATITUDE = "latitude";
    final static public String COL_SCANCODE_LONGITUDE = "longitude";
    final static public String COL_SCANCODE_BANNERID = "bannerid";
    final static public String COL_SCANCODE_TIME = "time";
    final static public String COL_SCANCODE_ALLOW_DUPLICATE = "allow_duplicate";

    /**
     * servercheck defaults to '0' when a scan is inserted; updateScancodeServercheck sets it to
     * '1', and getScannedDataServerCheckZero lists the rows still at '0'.
     */
    final static public String COL_SCANCODE_SERVERCHECK = "servercheck";


    // Contacts Table Columns names
    final static public String KEY_ID = "id";
    /**
     * Post columns shared by the feed tables; every one is declared TEXT, so counts and ids come
     * back as strings and are parsed by the readers where a number is needed.
     */
    final static public String KEY_posttype = "posttype";
    final static public String KEY_title = "title";
    final static public String KEY_postcontent = "postcontent";
    final static public String KEY_attachment = "attachment";
    final static public String KEY_attachment_type = "attachment_type";
    final static public String KEY_avatar = "avatar";
    final static public String KEY_share_count = "share_count";
    final static public String KEY_like_count = "like_count";
    final static public String KEY_READ_COUNT = "read_count";
    final static public String KEY_COMMENT_COUNT = "comment_count";
    final static public String KEY_reward_points = "reward_points";
    final static public String KEY_news_type = "news_type";
    /**
     * wpid is the value every feed lookup, update and delete matches on; the tables do not declare
     * it unique, so repeated inserts for one wpid leave several rows and each later update touches
     * all of them.
     */
    final static public String KEY_wp_id = "wpid";

    final static public String KEY_ADVERTISMENT = "advtid";
    /**
     * Same column text as FOLDER_ID; readers use this name and writers use FOLDER_ID, so the two
     * strings must stay equal.
     */
    final static public String KEY_FOLDER_ID = "folder_id";
    final static public String KEY_sponsorid = "sponsorid";
    final static public String KEY_seen = "seen";
    final static public String KEY_LIKE_ARTICLE = "like_art_count";
    final static public String KEY_SHARE_ARTICLE = "share_art_count";
    final static public String KEY_COMMENT_ARTICLE = "comment_art_count";
    final static public String KEY_LIKESTATUS = "like_status";
    final static public String KEY_LOCALIMAGEPATH = "local_imagepath";

    final static public String KEY_FEED_URL = "feed_url";
    /**
     * Declared with DEFAULT '0' in the feed tables, so a row inserted without it reads back '0'
     * from SelectDelete until updateDelete stores another value.
     */
    final static public String KEY_DELETED = "deleted";
    final static public String KEY_AUTHOR_ID = "author_id";
    final static public String KEY_AUTHOR_NAME = "author_name";
    final static public String KEY_SOURCE = "source";
    final static public String KEY_CREATED = "created";
    /**
     * The column is called blockfolder, the text the raw block queries use directly; '1' marks a
     * blocked row and NULL a plain favourite.
     */
    final static public String KEY_BLOCK_TYPE = "blockfolder";

    /**
     * foldername and foldertype are the second and third columns of favFolders, so readers that
     * use position 1 get the folder name.
     */
    final static public String KEY_FOLDER = "foldername";
    final static public String KEY_FOLDERTYPE = "foldertype";

    final static public String FOLDER_ID = "folder_id";
    final static public String KEY_BANNERTYPE = "banner_type";

    /**
     * Columns of social_data_master, filled from JSON keys in insertSocialSharingData; several
     * keys differ from the column names, for example img is stored in image and is_family in
     * ngage_family.
     */
    final static public String KEY_PACKAGE_ID = "package_id";
    final static public String KEY_LOGO = "logo";
    final static public String KEY_IMAGE_WITH_TEXT = "image_with_text";
    final static public String KEY_VIDEO_WITH_TEXT = "video_with_text";
    final static public String KEY_AUDIO_WITH_TEXT = "audio_with_text";
    final static public String KEY_GIF_WITH_TEXT = "gif_with_text";
    final static public String KEY_NGAGE_FAMILY = "ngage_family";
    final static public String KEY_IMAGE = "image";
    final static public String KEY_VIDEO = "video";
    final static public String KEY_AUDIO = "audio";
    final static public String KEY_GIF = "gif";
    final static public String KEY_TEXT = "text";
    final static public String KEY_SUPPORTED_FILES = "supported_files";
    final static public String KEY_PACKAGE_NAME = "package_name";
    final static public String KEY_PLATFORM_NAME = "platform_name";

    // Wavemark Table Columns names
    public static String PROJECT_ID = "project_id";
    /**
     * These wavemark constants are public static but not final, so another class could reassign
     * them; the CREATE strings below are concatenated when the class initialises and keep the
     * values they saw then.
     */
    public static String PROJECT_START_DATE = "project_start_date";
    public static String PROJECT_END_DATE = "project_end_date";
    public static String PROJECT_START_TIME = "project_start_time";
    public static String PROJECT_END_TIME = "project_end_time";
    public static String KEY_EXPID = "expid";
    public static String KEY_EXPURL = "expurl";

    public static String KEY_BANNERLINKCOUNT = "bannerlinkcount";
    public static String EXPIRY_MESSAGE = "expiry_message";
    /**
     * favflag is stored as text: insert_wavemark_data writes '0', getAllFavbanners selects rows at
     * '0', and loadFavouriteWavemarks selects rows at '1'.
     */
    public static String kEY_FavFlag = "favflag";
    public static String KEY_LIKE = "like_point";
    public static String KEY_SHARE = "share_point";
    public static String KEY_SEEDTYPE = "seed_type";
    public static String KEY_SEEDIMG = "seed_img";
    public static String KEY_FOLLOW = "follow_point";
    public static String kEY_REWARDSEED = "reward_seed";

    /**
     * errorcode is parsed with Integer.parseInt by get_all_wavemark and getAllFavbanners, so a
     * stored value must be numeric text for those reads to succeed.
     */
    public static String KEY_error_code = "errorcode";
    /**
     * idunique holds the banner id as text; the readers parse it with Integer.parseInt, so a NULL
     * or non-numeric value makes those reads throw NumberFormatException.
     */
    public static String KEY_id = "idunique";
    public static String KEY_image_id = "imageid";
    public static String KEY_image_url = "imageurl";
    public static String KEY_meta_data = "metadata";
    public static String KEY_status = "keystatus";
    public static String KEY_url = "keyurl";
    public static String KEY_description = "description";

    /**
     * KEY_ID is INTEGER PRIMARY KEY, so inserts that leave it out get an id assigned by SQLite;
     * deleted defaults to '0' for rows inserted without it.
     */
    public static String CREATE_CONTACTS_TABLE = "CREATE TABLE "
            + TABLE_CONTACTS + "(" + KEY_ID
            + " INTEGER PRIMARY KEY," + KEY_posttype + " TEXT," + KEY_title
            + " TEXT," + KEY_postcontent + " TEXT," + KEY_attachment + " TEXT," + KEY_attachment_type + " TEXT," + KEY_avatar + " TEXT," + KEY_share_count + " TEXT," + KEY_like_count + " TEXT," + KEY_COMMENT_COUNT
            + " TEXT,"
            + KEY_READ_COUNT + " TEXT," + KEY_reward_points + " TEXT," + KEY_news_type + " TEXT," + KEY_wp_id + " TEXT," + KEY_ADVERTISMENT + " TEXT," + KEY_sponsorid + " TEXT," + KEY_seen + " TEXT, " + KEY_LIKE_ARTICLE + " TEXT," + KEY_SHARE_ARTICLE + " TEXT," + KEY_COMMENT_ARTICLE + " TEXT, " + KEY_LIKESTATUS + " TEXT, " + KEY_LOCALIMAGEPATH + " TEXT, " + KEY_FEED_URL + " TEXT , " + KEY_DELETED + " TEXT DEFAULT '0', " + KEY_AUTHOR_ID + " TEXT, " + KEY_AUTHOR_NAME + " TEXT, " + KEY_SOURCE + " TEXT ," + KEY_CREATED + " TEXT " + ")";

    /**
     * Holds the same columns as sfeeds but in a different order, with advtid placed before
     * reward_points; only code that reads by column position depends on that order.
     */
    public static String CREATE_CONTACTS_TABLE1 = "CREATE TABLE "
            + TABLE_CONTACTS1 + "(" + KEY_ID
            + " INTEGER PRIMARY KEY," + KEY_posttype + " TEXT," + KEY_title
            + " TEXT," + KEY_postcontent + " TEXT," + KEY_attachment + " TEXT," + KEY_attachment_type + " TEXT," + KEY_avatar + " TEXT,"
            + KEY_share_count + " TEXT," + KEY_like_count + " TEXT," + KEY_COMMENT_COUNT + " TEXT,"
            + KEY_READ_COUNT + " TEXT," + KEY_ADVERTISMENT + " TEXT," + KEY_reward_points + " TEXT,"
            + KEY_news_type + " TEXT," + KEY_wp_id + " TEXT," + KEY_sponsorid + " TEXT," + KEY_seen + " TEXT, " + KEY_LIKE_ARTICLE + " TEXT," + KEY_SHARE_ARTICLE + " TEXT," + KEY_COMMENT_ARTICLE + " TEXT, " + KEY_LIKESTATUS + " TEXT, " + KEY_LOCALIMAGEPATH + " TEXT, " + KEY_FEED_URL + " TEXT , " + KEY_DELETED + " TEXT DEFAULT '0', " + KEY_AUTHOR_ID + " TEXT, " + KEY_AUTHOR_NAME + " TEXT, " + KEY_SOURCE + " TEXT ," + KEY_CREATED + " TEXT " + ")";

    /**
     * getAllBlockSponsor reads this table by position: 0 id, 2 title, 4 attachment and 11 wpid;
     * inserting or moving a column ahead of wpid would shift those reads.
     */
    public static String CREATE_CONTACTS_TABLE2 = "CREATE TABLE "
            + TABLE_CONTACTS2 + "(" + KEY_ID
            + " INTEGER PRIMARY KEY," + KEY_posttype + " TEXT," + KEY_title
            + " TEXT," + KEY_postcontent + " TEXT," + KEY_attachment + " TEXT," + KEY_attachment_type + " TEXT," + KEY_avatar
            + " TEXT," + KEY_share_count + " TEXT," + KEY_like_count
            + " TEXT," + KEY_reward_points + " TEXT," + KEY_news_type + " TEXT," + KEY_wp_id + " TEXT," + KEY_sponsorid + " TEXT," + FOLDER_ID + " TEXT, " + KEY_LIKE_ARTICLE + " TEXT," + KEY_SHARE_ARTICLE + " TEXT," + KEY_COMMENT_ARTICLE + " TEXT, " + KEY_BLOCK_TYPE + " TEXT)";
    /**
     * getCelebrityBlock reads title and attachment by positions 2 and 4, which match this column
     * order and that of favcelebrity.
     */
    public static String CREATE_CONTACTS_TABLE3 = "CREATE TABLE "
            + TABLE_CONTACTS3 + "(" + KEY_ID
            + " INTEGER PRIMARY KEY," + KEY_posttype + " TEXT," + KEY_title
            + " TEXT," + KEY_postcontent + " TEXT," + KEY_attachment + " TEXT," + KEY_attachment_type + " TEXT,"
            + KEY_avatar + " TEXT,"
            + KEY_reward_points + " TEXT,"
            + KEY_news_type + " TEXT," + KEY_wp_id + " TEXT," + FOLDER_ID + " TEXT, " + KEY_LIKE_ARTICLE + " TEXT," + KEY_SHARE_ARTICLE + " TEXT," + KEY_COMMENT_ARTICLE + " TEXT, " + KEY_BLOCK_TYPE + " TEXT)";
    /**
     * celebfeeds has the full feed column set like sfeeds and newsfeeds, so both insertCelebFeed
     * overloads can write here.
     */
    public static String CREATE_CONTACTS_TABLE4 = "CREATE TABLE "
            + TABLE_CONTACTS4 + "(" + KEY_ID
            + " INTEGER PRIMARY KEY," + KEY_posttype + " TEXT," + KEY_title
            + " TEXT," + KEY_postcontent + " TEXT," + KEY_attachment + " TEXT," + KEY_attachment_type + " TEXT,"
            + KEY_avatar + " TEXT," + KEY_share_count + " TEXT," + KEY_like_count + " TEXT," + KEY_ADVERTISMENT + " TEXT," + KEY_COMMENT_COUNT
            + " TEXT,"
            + KEY_READ_COUNT + " TEXT," + KEY_reward_points + " TEXT,"
            + KEY_news_type + " TEXT," + KEY_wp_id + " TEXT," + KEY_sponsorid + " TEXT," + KEY_seen + " TEXT, " + KEY_LIKE_ARTICLE + " TEXT," + KEY_SHARE_ARTICLE + " TEXT," + KEY_COMMENT_ARTICLE + " TEXT, " + KEY_LIKESTATUS + " TEXT, " + KEY_LOCALIMAGEPATH + " TEXT, " + KEY_FEED_URL + " TEXT , " + KEY_DELETED + " TEXT DEFAULT '0', " + KEY_AUTHOR_ID + " TEXT, " + KEY_AUTHOR_NAME + " TEXT, " + KEY_SOURCE + " TEXT ," + KEY_CREATED + " TEXT " + ")";

    /**
     * foldertype is plain TEXT with no constraint; the queries compare it with the quoted literals
     * '1', '2' and '3'.
     */
    public static String CREATE_FAVFOLDERS = "CREATE TABLE " + FAVFOLDERS
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_FOLDER + " TEXT," + KEY_FOLDERTYPE + " TEXT" + ")";
    /**
     * blockfolders has only an id and a name; block folders are read from favFolders with
     * foldertype '2' instead.
     */
    public static String CREATE_BLOCKFOLDERS = "CREATE TABLE " + BLOCKFOLDERS
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_FOLDER + " TEXT" + ")";
    /**
     * Same layout as favfeeds up to blockfolder, so its first five positions hold id, posttype,
     * title, postcontent and attachment.
     */
    public static String CREATE_CELEBRITYFAV = "CREATE TABLE " + TABLE_CELEBRITYFAV
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_posttype + " TEXT," + KEY_title
            + " TEXT," + KEY_postcontent + " TEXT," + KEY_attachment + " TEXT," + KEY_attachment_type + " TEXT,"
            + KEY_avatar + " TEXT," + KEY_share_count + " TEXT," + KEY_like_count + " TEXT,"
            + KEY_reward_points + " TEXT,"
            + KEY_news_type + " TEXT," + KEY_wp_id + " TEXT," + KEY_sponsorid + " TEXT," + FOLDER_ID + " TEXT, " + KEY_LIKE_ARTICLE + " TEXT," + KEY_SHARE_ARTICLE + " TEXT," + KEY_COMMENT_ARTICLE + " TEXT, "
            + KEY_BLOCK_TYPE + " TEXT)";

    /**
     * The title column is written as the literal "title" rather than KEY_title; both spell the
     * same name, and the wavemark methods also use the literal.
     */
    public static String CREATE_WAVE_MARK = "CREATE TABLE "
            + TABLE_WAVEMARK + "(" + KEY_ID
            + " INTEGER PRIMARY KEY," + KEY_description + " TEXT," + PROJECT_ID
            + " TEXT," + KEY_error_code + " TEXT," + KEY_id + " TEXT," + KEY_image_id + " TEXT,"
            + KEY_image_url + " TEXT," + KEY_meta_data + " TEXT,"
            + KEY_status + " TEXT," + "title" + " TEXT," + KEY_url + " TEXT," + EXPIRY_MESSAGE + " TEXT,"
            + PROJECT_START_DATE + " TEXT," + PROJECT_END_DATE + " TEXT," + PROJECT_START_TIME + " TEXT,"
            + PROJECT_END_TIME + " TEXT," + KEY_EXPID + " TEXT," + KEY_EXPURL + " TEXT," + KEY_BANNERLINKCOUNT + " TEXT," + kEY_FavFlag + " TEXT, " + KEY_LIKE + " TEXT," + KEY_SHARE + " TEXT," + KEY_SEEDTYPE + " TEXT," + KEY_SEEDIMG + " TEXT," + kEY_REWARDSEED + " TEXT," + KEY_FOLLOW + " TEXT, " + KEY_BANNERTYPE + " TEXT, " + KEY_LOCALIMAGEPATH + " TEXT, " + FOLDER_ID + " TEXT)";
    /**
     * allow_duplicate defaults to '1' and servercheck to '0', so a scan inserted by
     * insert_scancode starts unsent.
     */
    public static String CREATE_SCANCODE = "CREATE TABLE "
            + TABLE_SCANCODE + "(" + KEY_ID
            + " INTEGER PRIMARY KEY," + COL_SCANCODE_CODE + " TEXT ," + COL_SCANCODE_BANNERTYPE + " TEXT ," + COL_SCANCODE_LATITUDE + " TEXT ," +
            COL_SCANCODE_LONGITUDE + " TEXT ," + COL_SCANCODE_BANNERID + " TEXT ," + COL_SCANCODE_TIME + " TEXT ," + COL_SCANCODE_ALLOW_DUPLICATE + " TEXT DEFAULT '1' , " + COL_SCANCODE_SERVERCHECK + " TEXT DEFAULT '0')";

    /**
     * The table declares no primary key, so loading the same list twice would store duplicate
     * rows; insertSocialSharingData deletes all rows before loading.
     */
    public static String CREATE_SOCIAL_DATA_MASTER = "CREATE TABLE "
            + SOCIAL_DATA_MASTER + "(" + KEY_PACKAGE_ID + " TEXT,"
            + KEY_PLATFORM_NAME + " TEXT," + KEY_PACKAGE_NAME + " TEXT," + KEY_LOGO + " TEXT," + KEY_TEXT + " TEXT,"
            + KEY_IMAGE + " TEXT," + KEY_IMAGE_WITH_TEXT + " TEXT,"
            + KEY_VIDEO + " TEXT," + KEY_VIDEO_WITH_TEXT + " TEXT," + KEY_AUDIO + " TEXT," + KEY_AUDIO_WITH_TEXT + " TEXT,"
            + KEY_GIF + " TEXT,"
            + KEY_GIF_WITH_TEXT + " TEXT," + KEY_NGAGE_FAMILY + " TEXT," + KEY_SUPPORTED_FILES + " TEXT" + ")";

    /**
     * Passed to SmsDatabaseHelper.getInstance by getDatabaseHandlerDB on every database access.
     */
    private Context context;


    /**
     * Copies a Contact into one new sfeeds row; the id is left to SQLite and deleted takes its
     * default '0'. No wpid check is made, so calling this twice for one post stores two rows that
     * later wpid updates both change.
     */
    public void addContact(Contact contact) {
        SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_posttype, contact.getposttype());
        values.put(KEY_title, contact.gettitle());
        values.put(KEY_postcontent, contact.getpostcontent());
        values.put(KEY_attachment, contact.getattachment());
        values.put(KEY_attachment_type, contact.getattachment_type());
        values.put(KEY_avatar, contact.getavatar());
        values.put(KEY_share_count, contact.getshare_count());
        values.put(KEY_like_count, contact.getlike_count());
        values.put(KEY_reward_points, contact.getreward_points());
        values.put(KEY_news_type, contact.getnews_type());
        values.put(KEY_wp_id, contact.getwp_id());
        values.put(KEY_sponsorid, contact.getsponsorid());
        values.put(KEY_seen, contact.getSeen());
        values.put(KEY_LIKE_ARTICLE, contact.get_like_art_count());
        values.put(KEY_COMMENT_ARTICLE, contact.get_comment_art_count());
        values.put(KEY_SHARE_ARTICLE, contact.get_share_art_count());
        values.put(KEY_FEED_URL, contact.getfeedUrl());
        values.put(KEY_READ_COUNT, contact.getReadcount());
        values.put(KEY_COMMENT_COUNT, contact.getcommentCount());
        values.put(KEY_LOCALIMAGEPATH, contact.getLocal_imagepath());
        values.put(KEY_ADVERTISMENT, contact.getadvertiseid());

        values.put(KEY_AUTHOR_ID, contact.getAuthor_id());
        values.put(KEY_AUTHOR_NAME, contact.getAuthor_name());
        values.put(KEY_SOURCE, contact.getSource());
        values.put(KEY_CREATED, contact.getCreated());

        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
    }

    /**
     * Copies a NewsFeed into a new newsfeeds row with the same columns addContact fills, read
     * through NewsFeed's own getters; no existing row is checked or replaced.
     */
    public void addContact1(NewsFeed newsfeed) {
        SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_posttype, newsfeed.getposttype());
        values.put(KEY_title, newsfeed.gettitle());
        values.put(KEY_postcontent, newsfeed.getpostcontent());
        values.put(KEY_attachment, newsfeed.getattachment());
        values.put(KEY_attachment_type, newsfeed.getattachment_type());
        values.put(KEY_avatar, newsfeed.getavatar());
        values.put(KEY_seen, newsfeed.getSeen());
        values.put(KEY_reward_points, newsfeed.getreward_points());
        values.put(KEY_news_type, newsfeed.getnews_type());
        values.put(KEY_wp_id, newsfeed.getwp_id());
        values.put(KEY_LIKE_ARTICLE, newsfeed.get_like_art_count());
        values.put(KEY_SHARE_ARTICLE, newsfeed.get_share_art_count());
        values.put(KEY_COMMENT_ARTICLE, newsfeed.get_comment_art_count());
        values.put(KEY_FEED_URL, newsfeed.getFeedUrl());
        values.put(KEY_like_count, newsfeed.get_likecount());
        values.put(KEY_share_count, newsfeed.get_sharecount());
        values.put(KEY_COMMENT_COUNT, newsfeed.get_commentcount());
        values.put(KEY_READ_COUNT, newsfeed.getreadcount());
        values.put(KEY_sponsorid, newsfeed.getsponsorid());

        values.put(KEY_LOCALIMAGEPATH, newsfeed.getLocal_imagepath());
        values.put(KEY_ADVERTISMENT, newsfeed.getadvertiseid());

        values.put(KEY_AUTHOR_ID, newsfeed.getAuthor_id());
        values.put(KEY_AUTHOR_NAME, newsfeed.getAuthor_name());
        values.put(KEY_SOURCE, newsfeed.getSource());
        values.put(KEY_CREATED, newsfeed.getCreated());

        // Inserting Row
        db.insert(TABLE_CONTACTS1, null, values);
    }

    /**
     * Writes a NewsFeed into celebfeeds with the same column set addContact1 uses for newsfeeds;
     * the row id is assigned by SQLite and nothing is returned.
     */
    public void insertCelebFeed(NewsFeed newsfeed) {
        SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_posttype, newsfeed.getposttype());
        values.put(KEY_title, newsfeed.gettitle());
        values.put(KEY_postcontent, newsfeed.getpostcontent());
        values.put(KEY_attachment, newsfeed.getattachment());
        values.put(KEY_attachment_type, newsfeed.getattachment_type());
        values.put(KEY_avatar, newsfeed.getavatar());
        values.put(KEY_seen, newsfeed.getSeen());
        values.put(KEY_reward_points, newsfeed.getreward_points());
        values.put(KEY_news_type, newsfeed.getnews_type());
        values.put(KEY_wp_id, newsfeed.getwp_id());
        values.put(KEY_seen, newsfeed.getSeen());
        values.put(KEY_LIKE_ARTICLE, newsfeed.get_like_art_count());
        values.put(KEY_SHARE_ARTICLE, newsfeed.get_share_art_count());
        values.put(KEY_COMMENT_ARTICLE, newsfeed.get_comment_art_count());
        values.put(KEY_FEED_URL, newsfeed.getFeedUrl());
        values.put(KEY_like_count, newsfeed.get_likecount());
        values.put(KEY_share_count, newsfeed.get_sharecount());
        values.put(KEY_COMMENT_COUNT, newsfeed.get_commentcount());
        values.put(KEY_READ_COUNT, newsfeed.getreadcount());
        values.put(KEY_sponsorid, newsfeed.getsponsorid());
        values.put(KEY_LOCALIMAGEPATH, newsfeed.getLocal_imagepath());
        values.put(KEY_ADVERTISMENT, newsfeed.getadvertiseid());

        values.put(KEY_AUTHOR_ID, newsfeed.getAuthor_id());
        values.put(KEY_AUTHOR_NAME, newsfeed.getAuthor_name());
        values.put(KEY_SOURCE, newsfeed.getSource());
        values.put(KEY_CREATED, newsfeed.getCreated());

        // Inserting Row
        db.insert(TABLE_CONTACTS4, null, values);

    }

    /**
     * Picks the table from the type code and returns the seen text of the last matching row, since
     * the loop overwrites seen on each row; returns null when nothing matches, when the stored
     * value is NULL, or when an exception is caught.
     */
    public String SelectSeen(String wpid, int type) {
        Cursor db = null;
        String seen = null;
        String selectQuery = null;
        if (type == 1)
            selectQuery = "select seen from newsfeeds where wpid = ?";
        else if (type == 2)
            selectQuery = "select seen from sfeeds where wpid = ?";
        else if (type == 3)
            selectQuery = "select seen from celebfeeds where wpid = ?";

        try {
            // String.valueOf turns a null wpid into the text "null", so a null argument searches
            // for rows whose wpid is literally that text.
            db = getDatabaseHandlerDB().getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(wpid)});
            while (db != null && db.moveToNext()) {
                seen = db.getString(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            // Closing in finally releases the cursor whether the read succeeded or threw.
            if (db != null)
                db.close();
        }


        return seen;
    }

    /**
     * Writes newSeen into the seen column of every row with this wpid and returns newSeen
     * unchanged, whether or not a row matched; a type outside 1 to 3 writes nothing.
     */
    public String UpdateSeen(String newSeen, String wpid, int type) {
        SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_seen, newSeen);
        if (type == 1) {
            db.update(TABLE_CONTACTS1, values, KEY_wp_id + " =?", new String[]{wpid});
        } else if (type == 2) {
            db.update(TABLE_CONTACTS, values, KEY_wp_id + " =?", new String[]{wpid});
        } else if (type == 3) {
            db.update(TABLE_CONTACTS4, values, KEY_wp_id + " =?", new String[]{wpid});
        }
        return newSeen;

    }

    /**
     * Overwrites postcontent in every row with this wpid in the table picked by id, using the same
     * codes as UpdateSeen, and returns extra as passed whether or not any row changed.
     */
    public String updateExtraData(int id, String wpid, String extra) {

        SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_postcontent, extra);

        if (id == 1) {
            db.update(TABLE_CONTACTS1, values, KEY_wp_id + " =?", new String[]{wpid});
        } else if (id == 2) {
            db.update(TABLE_CONTACTS, values, KEY_wp_id + " =?", new String[]{wpid});
        } else if (id == 3) {
            db.update(TABLE_CONTACTS4, values, KEY_wp_id + " =?", new String[]{wpid});
        }
        return extra;
    }

    //folder tag

    // Getting All labels
    public ArrayList<Map<String, String>> getAllLabels() {

        // Each map holds ID and NAME from columns 0 and 1 of favFolders, which CREATE_FAVFOLDERS
        // defines as id and foldername.
        ArrayList<Map<String, String>> labels = new ArrayList<Map<String, String>>();


        // Select All Query
        String selectQuery = "SELECT  * FROM favFolders where foldertype='1'";

        SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // moveToFirst returns false when no folder of type '1' exists, and the list is then
            // returned empty.
            do {
                Map<String, String> map = new HashMap<String, String>();
                map.put("ID", cursor.getString(0));
                map.put("NAME", cursor.getString(1));
                labels.add(map);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        // returning labels
        return labels;
    }

    public ArrayList<Map<String, String>> getAllBlockLabels() {

        ArrayList<Map<String, String>> labels = new ArrayList<Map<String, String>>();


        // Select All Query
        String selectQuery = "SELECT  * FROM favFolders where foldertype='2'";

        SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Map<String, String> map = new HashMap<String, String>();
                // Drops the folder whose id is "1"; SQLite gives id 1 to the first row inserted
                // into an empty favFolders, so this only removes something when that first folder
                // was a type '2' folder.
                if (!cursor.getString(0).equalsIgnoreCase("1")) {
                    map.put("ID", cursor.getString(0));
                    map.put("NAME", cursor.getString(1));
                    labels.add(map);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        // returning labels
        return labels;
    }

    /**
     * Builds WavemarkFolder objects from type '3' folders, taking the id and the name from columns
     * 0 and 1.
     */
    public ArrayList<WavemarkFolder> getAllWavemarksFolders() {

        ArrayList<WavemarkFolder> labels = new ArrayList<WavemarkFolder>();


        // Select All Query
        String selectQuery = "SELECT  * FROM favFolders where foldertype='3'";

        SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                WavemarkFolder folder = new WavemarkFolder();
                folder.setId(cursor.getString(0));
                folder.setName(cursor.getString(1));
                labels.add(folder);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        // returning labels
        return labels;
    }


    /**
     * Adds a favFolders row with no check for an existing name; a duplicate name gets its own id,
     * and getFolderId and its siblings then return whichever matching row the query yields first.
     */
    public void createFolder(String fname, String foldertype) {

        SQLiteDatabase folder = getDatabaseHandlerDB().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_FOLDER, fname);
        values.put(KEY_FOLDERTYPE, foldertype);

        folder.insert(FAVFOLDERS, null, values);
    }

    //folder tag end

    //code for contacts database insertion sponsered

    public void dbinsertsponsered(String posttype, String title, String postcontent,
                                  String attachment, String attachment_type,
                                  String avatar, String share_count, String like_count, String reward_points, String news_type, String wpid, String sponsorid) {
        // A readable handle is used for the insert; like most other methods here, it is left
        // open.
        SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
        // Fills only the sponsored post columns; seen, article counts, feed url and author fields
        // stay NULL and deleted takes '0'.
        ContentValues values = new ContentValues();
        values.put(KEY_posttype, posttype);
        values.put(KEY_title, title);
        values.put(KEY_postcontent, postcontent);
        values.put(KEY_attachment, attachment);
        values.put(KEY_attachment_type, attachment_type);
        values.put(KEY_avatar, avatar);
        values.put(KEY_share_count, share_count);
        values.put(KEY_like_count, like_count);
        values.put(KEY_reward_points, reward_points);
        values.put(KEY_news_type, news_type);
        values.put(KEY_wp_id, wpid);
        values.put(KEY_sponsorid, sponsorid);
        db.insert(TABLE_CONTACTS, null, values);
    }

    /**
     * Writes eight columns into newsfeeds; the rest stay NULL except deleted, which takes '0'. A
     * positive returned row id logs under the tag "No error", any other value under "Error".
     */
    public void dbinsert(String posttype, String title, String postcontent, String attachment, String attachment_type, String wid, String avatar, String news_type) {
        SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_posttype, posttype);
        values.put(KEY_title, title);
        values.put(KEY_postcontent, postcontent);
        values.put(KEY_attachment, attachment);
        values.put(KEY_attachment_type, attachment_type);
        values.put(KEY_wp_id, wid);
        values.put(KEY_avatar, avatar);
        values.put(KEY_news_type, news_type);
        long len = db.insert(TABLE_CONTACTS1, null, values);
        if (len > 0) {
            Log.e("No error", "Error");
        } else {
            Log.e("Error", "Error");
        }
    }

    /**
     * This overload fills the post, reward, seen and article-count columns plus feed_url; share,
     * like, comment and read counts, author fields and local image path stay NULL.
     */
    public void insertCelebFeed(SponserFeeds newsfeed) {
        SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_posttype, newsfeed.getposttype());
        values.put(KEY_title, newsfeed.gettitle());
        values.put(KEY_postcontent, newsfeed.getpostcontent());
        values.put(KEY_attachment, newsfeed.getattachment());
        values.put(KEY_attachment_type, newsfeed.getattachment_type());
        values.put(KEY_avatar, newsfeed.getavatar());
        values.put(KEY_seen, newsfeed.getSeen());
        values.put(KEY_reward_points, newsfeed.getreward_points());
        values.put(KEY_news_type, newsfeed.getnews_type());
        values.put(KEY_wp_id, newsfeed.getwp_id());
        values.put(KEY_seen, newsfeed.getSeen());
        values.put(KEY_LIKE_ARTICLE, newsfeed.get_like_art_count());
        values.put(KEY_SHARE_ARTICLE, newsfeed.get_share_art_count());
        values.put(KEY_COMMENT_ARTICLE, newsfeed.get_comment_art_count());
        values.put(KEY_FEED_URL, newsfeed.getfeedUrl());

        // Inserting Row
        db.insert(TABLE_CONTACTS4, null, values);
    }

    /**
     * Returns true when at least one wavemark row has idunique equal to id, ignoring project_id,
     * so a banner id stored under any project reads as existing.
     */
    public boolean isBannerExist(String id) {
        String selectQuery = "SELECT  " + KEY_id + " FROM wavemark where " + KEY_id + " = ?";
        SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                return true;
            } else
                return false;
        } else
            return false;
    }

    /*** Inserting into WavemarkTable */
    public synchronized long insert_wavemark_data(Context context, String description,
                                                  String error_code, String id,
                                                  String image_id, String imageurl,
                                                  String meta_data, String status, String title,
                                                  String url, String projectId, String startDate,
                                                  String endDate, String startTime, String endTime,
                                                  String expiryMsg, String expId, String expUrl,
                                                  String bannerCount, String share, String like,
                                                  String follow, String seedImg, String seedType,
                                                  String reward, String bannerType, String imagePath) {
        // Synchronized on this instance, so two calls through one handler do not interleave; calls
        // through different DatabaseHandler objects are not ordered by it.
        SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
        // Appends the user id twice, as ini and fid: an expUrl of "p?x=1" with user id 42 becomes
        // "p?x=1&ini=42&fid=42". A null expUrl becomes the text "null" followed by the same
        // suffix, since string concatenation renders null that way.
        String expURL = expUrl + "&ini=" + UtilFunctions.getInstance().getUserId(context) + "&fid=" + UtilFunctions.getInstance().getUserId(context);
        ContentValues values = new ContentValues();
        values.put(KEY_description, description);
        values.put(KEY_error_code, error_code);
        values.put(KEY_id, id);
        values.put(KEY_image_id, image_id);
        values.put(KEY_image_url, imageurl);
        values.put(KEY_meta_data, meta_data);
        values.put(KEY_status, status);
        values.put("title", title);
        values.put(KEY_url, url);
        values.put(PROJECT_ID, projectId);
        values.put(PROJECT_START_DATE, startDate);
        values.put(PROJECT_END_DATE, endDate);
        values.put(PROJECT_START_TIME, startTime);
        values.put(PROJECT_END_TIME, endTime);
        values.put(EXPIRY_MESSAGE, expiryMsg);
        values.put(KEY_EXPID, expId);
        // The expanded expiry url is stored in the KEY_EXPURL column.
        values.put(KEY_EXPURL, expURL);
        values.put(KEY_BANNERLINKCOUNT, bannerCount);
        // Every new banner starts at favflag '0', the value getAllFavbanners selects;
        // loadFavouriteWavemarks only sees it after an Updatewavemark call stores '1'.
        values.put(kEY_FavFlag, "0");
        values.put(KEY_SHARE, share);
        values.put(KEY_LIKE, like);
        values.put(KEY_FOLLOW, follow);
        values.put(KEY_SEEDIMG, seedImg);
        values.put(KEY_SEEDTYPE, seedType);
        values.put(kEY_REWARDSEED, reward);
        values.put(KEY_BANNERTYPE, bannerType);
        values.put(KEY_LOCALIMAGEPATH, imagePath);
        // Returns the new row id from the insert; nothing checks whether the same project and
        // banner pair is already stored.
        return db.insert(TABLE_WAVEMARK, null, values);
    }

    /*** Getting ALL Wavemark */
    public List<ResponseModal> get_all_wavemark() {
        // Reads every wavemark row into a ResponseModal; share point is copied, but like and
        // follow points, seed image, seed type and reward seed are not.
        SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
        Cursor cursor1 = null;
        List<ResponseModal> bannerlist = new ArrayList<ResponseModal>();

        String selectQuery = "select * from " + TABLE_WAVEMARK;
        cursor1 = db.rawQuery(selectQuery, null);


        // An empty table leaves the list empty; a fresh cursor sits before the first row, so
        // moveToFirst must run before the first read.
        if (cursor1 != null && cursor1.getCount() > 0) {
            System.out.println(" cursor1 is not null 1");
            if (!cursor1.isAfterLast()) {
                System.out.println(" cursor1 is not null 2");
                cursor1.moveToFirst();
                do {

                    ResponseModal modal = new ResponseModal();

                    String str_imageurl = cursor1.getString(cursor1.getColumnIndex(KEY_image_url));
                    String title = cursor1.getString(cursor1.getColumnIndex("title"));
                    String description = cursor1.getString(cursor1.getColumnIndex(KEY_description));
                    String url = cursor1.getString(cursor1.getColumnIndex(KEY_url));
                    // idunique and errorcode pass through Integer.parseInt; a NULL or non-numeric
                    // value throws NumberFormatException out of this method, which has no catch.
                    long id = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex(KEY_id)));
                    String startDate = cursor1.getString(cursor1.getColumnIndex(PROJECT_START_DATE));
                    String endDate = cursor1.getString(cursor1.getColumnIndex(PROJECT_END_DATE));
                    String expiryMsg = cursor1.getString(cursor1.getColumnIndex(EXPIRY_MESSAGE));
                    String share = cursor1.getString(cursor1.getColumnIndex(KEY_SHARE));
                    String expId = cursor1.getString(cursor1.getColumnIndex(KEY_EXPID));
                    String expUrl = cursor1.getString(cursor1.getColumnIndex(KEY_EXPURL));
                    String projectId = cursor1.getString(cursor1.getColumnIndex(PROJECT_ID));
                    String startTime = cursor1.getString(cursor1.getColumnIndex(PROJECT_START_TIME));
                    String endTime = cursor1.getString(cursor1.getColumnIndex(PROJECT_END_TIME));
                    int errorCode = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex(KEY_error_code)));
                    String metaData = cursor1.getString(cursor1.getColumnIndex(KEY_meta_data));
                    cursor1.getString(cursor1.getColumnIndex(KEY_status));
                    String bannerCount = cursor1.getString(cursor1.getColumnIndex(KEY_BANNERLINKCOUNT));
                    String favFlag = cursor1.getString(cursor1.getColumnIndex(kEY_FavFlag));
                    String local_imagepath = cursor1.getString(cursor1.getColumnIndex(KEY_LOCALIMAGEPATH));
                    // folder_id is read under the KEY_FOLDER_ID name, which has the same text as
                    // the FOLDER_ID column written by Updatewavemark.
                    String folderId = cursor1.getString(cursor1.getColumnIndex(KEY_FOLDER_ID));
                    String bannerType = cursor1.getString(cursor1.getColumnIndex(KEY_BANNERTYPE));
                    modal.setDescription(description);
                    modal.setImageUrl(str_imageurl);
                    modal.setTitle(title);
                    modal.setUrl(url);
                    modal.setId(id);
                    modal.setStart_Date(startDate);
                    modal.setEnd_Date(endDate);
                    modal.setExpiry_message(expiryMsg);
                    modal.setFavFlag(favFlag);
                    modal.setExp_Id(expId);
                    modal.setExp_Url(expUrl);
                    modal.setProject_id(projectId);
                    modal.setStart_time(startTime);
                    modal.setEnd_time(endTime);
                    modal.setErrorCode(errorCode);
                    modal.setMetadata(metaData);
                    modal.setBannerCount(bannerCount);
                    modal.setImage_localpath(local_imagepath);
                    modal.setFolderId(folderId);
                    modal.setBanner_type(bannerType);
                    modal.setShare_point(share);
                    bannerlist.add(modal);
                    // The loop advances first and then tests isAfterLast, so it stops right after
                    // the last row has been added.
                    cursor1.moveToNext();
                } while (!cursor1.isAfterLast());
            }
        }
        if (cursor1 != null)
            cursor1.close();
        return bannerlist;
    }

    // The id is ignored; all banners are returned
    public List<ResponseModal> get_all_wavemark(String id) {
        return get_all_wavemark();
    }

    /**
     * Code to update the single Wavemark
     */


    public void Updatewavemark(String pid, String bannerId, String favFlag, String folderId) {
        // Sets favflag and folder_id on the row matching both project id and banner id; any
        // exception, including one from opening the database, is printed and swallowed, so callers
        // cannot tell whether a row changed.
        try {
            SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(kEY_FavFlag, favFlag);
            values.put(FOLDER_ID, folderId);
            db.update(TABLE_WAVEMARK, values, PROJECT_ID + " =? AND " + KEY_id + " =?", new String[]{pid, bannerId});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Changes only favflag and leaves folder_id as it was; rows are matched by the same project id
     * plus banner id pair as the four-argument form.
     */
    public void Updatewavemark(String pid, String bannerId, String fav) {
        try {
            SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(kEY_FavFlag, fav);
            db.update(TABLE_WAVEMARK, values, PROJECT_ID + " =? AND " + KEY_id + " =?", new String[]{pid, bannerId});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Deletes the banner row by project id and banner id, then every scancode row whose bannerid
     * is that banner under any project. The two deletes run separately, so if the second throws,
     * the banner row is already gone.
     */
    public void deleteBanner(String pid, String bannerId, String folderId) {
        try {
            SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
            db.delete(TABLE_WAVEMARK, PROJECT_ID + " =? AND " + KEY_id + " =?", new String[]{pid, bannerId});
            db.delete(TABLE_SCANCODE, COL_SCANCODE_BANNERID + " = ?", new String[]{bannerId});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Matches on banner id alone, so the local image path is written to that banner under every
     * project that carries it.
     */
    public void Updatewavemark(String bannerId, String LocalFileurl) {

        try {

            SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_LOCALIMAGEPATH, LocalFileurl);
            db.update(TABLE_WAVEMARK, values, KEY_id + " =?", new String[]{bannerId});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


    //delete fav banner
    public void removefavBanner(ResponseModal bannerdetails) {
        // String.valueOf turns the long id back into text to match the TEXT idunique column: a
        // banner with id 57 matches the stored "57", but a value stored as "057" would not match.
        try {
            String wavemarkTable = TABLE_WAVEMARK;
            SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();
            db.delete(wavemarkTable, PROJECT_ID + " =? AND " + KEY_id + " =?",
                    new String[]{bannerdetails.getProject_id(), String.valueOf(bannerdetails.getId())});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    // Getting Folder Id using name
    public int getFolderId(String fname) {
        // Returns the id of the first type '1' folder with this exact name, or 0 when none
        // matches; createFolder lets SQLite assign ids from 1 upward, so 0 does not clash with a
        // folder it made.
        SQLiteDatabase db;
        String selectQuery = "SELECT  id FROM favFolders where foldertype ='1' AND  foldername =?";
        Cursor cursor;
        db = this.getDatabaseHandlerDB().getReadableDatabase();
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(fname)});
        int id = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {

                id = Integer.parseInt(cursor.getString(0));
            }

        }
        return id;
    }

    // Getting Folder Id using name
    public int getBlockFolderId(String fname) {
        // Same lookup as getFolderId, restricted to type '2' folders, with 0 meaning no folder of
        // that name.
        SQLiteDatabase db;
        String selectQuery = "SELECT  id FROM favFolders where foldertype ='2' AND  foldername =?";
        Cursor cursor;
        db = this.getDatabaseHandlerDB().getReadableDatabase();
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(fname)});
        int id = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {

                id = Integer.parseInt(cursor.getString(0));
            }

        }
        return id;
    }

    // Getting Folder Id using name
    public int getFolderWavemarkId(String fname) {
        // Same lookup as getFolderId, restricted to type '3' wavemark folders, with 0 meaning no
        // folder of that name.
        SQLiteDatabase db;
        String selectQuery = "SELECT  id FROM favFolders where foldertype ='3' AND  foldername =?";
        Cursor cursor;
        db = this.getDatabaseHandlerDB().getReadableDatabase();
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(fname)});
        int id = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {

                id = Integer.parseInt(cursor.getString(0));
            }

        }
        return id;
    }

    /**
     * Returns rows whose favflag is '0', the state each banner has after insert_wavemark_data
     * until Updatewavemark stores another value; local image path, folder id, banner type and
     * share point are not copied, unlike get_all_wavemark.
     */
    public List<ResponseModal> getAllFavbanners() {
        SQLiteDatabase db;
        List<ResponseModal> wavemarkbanners = new ArrayList<ResponseModal>();

        // Select All Query
        String selectQuery = "SELECT  * FROM wavemark where " + kEY_FavFlag
                + "='0'";

        db = getDatabaseHandlerDB().getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ResponseModal banners = new ResponseModal();

                String str_imageurl = cursor.getString(cursor
                        .getColumnIndex(KEY_image_url));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String description = cursor.getString(cursor
                        .getColumnIndex(KEY_description));
                String url = cursor.getString(cursor.getColumnIndex(KEY_url));

                // As in get_all_wavemark, idunique and errorcode must be numeric text or parseInt
                // throws and the whole read fails.
                long i = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex(KEY_id)));
                String startDate = cursor.getString(cursor
                        .getColumnIndex(PROJECT_START_DATE));
                String endDate = cursor.getString(cursor
                        .getColumnIndex(PROJECT_END_DATE));
                String expiryMsg = cursor.getString(cursor
                        .getColumnIndex(EXPIRY_MESSAGE));
                String expId = cursor.getString(cursor
                        .getColumnIndex(KEY_EXPID));
                String expUrl = cursor.getString(cursor
                        .getColumnIndex(KEY_EXPURL));
                String projectId = cursor.getString(cursor
                        .getColumnIndex(PROJECT_ID));
                String startTime = cursor.getString(cursor
                        .getColumnIndex(PROJECT_START_TIME));
                String endTime = cursor.getString(cursor
                        .getColumnIndex(PROJECT_END_TIME));
                int errocode = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex(KEY_error_code)));
                String metaData = cursor.getString(cursor
                        .getColumnIndex(KEY_meta_data));
                cursor.getString(cursor.getColumnIndex(KEY_status));
                String bannerCount = cursor.getString(cursor
                        .getColumnIndex(KEY_BANNERLINKCOUNT));
                String favFlag = cursor.getString(cursor
                        .getColumnIndex(kEY_FavFlag));

                banners.setDescription(description);
                banners.setImageUrl(str_imageurl);
                banners.setTitle(title);
                banners.setUrl(url);
                banners.setId(i);
                banners.setStart_Date(startDate);
                banners.setEnd_Date(endDate);
                banners.setExpiry_message(expiryMsg);
                banners.setFavFlag(favFlag);
                banners.setExp_Id(expId);
                banners.setExp_Url(expUrl);
                banners.setProject_id(projectId);
                banners.setStart_time(startTime);
                banners.setEnd_time(endTime);
                banners.setErrorCode(errocode);
                banners.setMetadata(metaData);
                banners.setBannerCount(bannerCount);

                wavemarkbanners.add(banners);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        // returning banners
        return wavemarkbanners;
    }

    // Getting All Folders
    public List<String> getAllFavFolders() {
        // Returns only the names of type '1' folders, read from column 1, in the order the query
        // yields them; ids are not included.
        SQLiteDatabase db;
        List<String> folders = new ArrayList<String>();

        // Select All Query
        String selectQuery = "SELECT  * FROM favFolders where foldertype='1'";

        db = getDatabaseHandlerDB().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                folders.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        // returning folders
        return folders;
    }

    /**
     * Same as getAllFavFolders for type '2' folders; unlike getAllBlockLabels, the folder with id
     * 1 is not skipped.
     */
    public List<String> getAllBlockFolders() {
        SQLiteDatabase db;
        List<String> folders = new ArrayList<String>();

        // Select All Query
        String selectQuery = "SELECT  * FROM favFolders where foldertype='2'";

        db = getDatabaseHandlerDB().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                folders.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        // returning folders
        return folders;
    }

    // Getting All Folders
    public List<String> getAllFolders() {
        // Returns the names of type '3' wavemark folders, the same rows getAllWavemarksFolders
        // turns into objects.
        SQLiteDatabase db;
        List<String> folders = new ArrayList<String>();

        // Select All Query
        String selectQuery = "SELECT  * FROM favFolders where foldertype='3'";

        db = getDatabaseHandlerDB().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                folders.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        // returning folders
        return folders;
    }

    public Object getAllFeeds(String borderid) {
        return null;
    }

    //Get All Fav News

    public List<Favseeds> getAllFav(int typeId) {
        SQLiteDatabase db;
        List<Favseeds> favfeeds = new ArrayList<Favseeds>();

        // Select All Query
        String select = "";
        if (typeId == 1)
            select = "SELECT  * FROM newsfav where blockfolder  IS NULL";
        else
            select = "SELECT  * FROM favcelebrity where blockfolder  IS NULL";
        db = getDatabaseHandlerDB().getWritableDatabase();
        Cursor cursor = db.rawQuery(select, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Favseeds seeds = new Favseeds();
                // Column 0 is the integer id; getString returns its text and parseInt turns it
                // back, so 12 becomes "12" and then 12.
                seeds.set_id(Integer.parseInt(cursor.getString(0)));
                seeds.set_title(cursor.getString(cursor.getColumnIndex(KEY_title)));
                seeds.setImg(cursor.getString(cursor.getColumnIndex(KEY_attachment)));
                seeds.setWpid(cursor.getString(cursor.getColumnIndex(KEY_wp_id)));
                seeds.setFolderid(cursor.getString(cursor.getColumnIndex(KEY_FOLDER_ID)));
                favfeeds.add(seeds);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return favfeeds;
    }

    /**
     * Returns true when the named table has at least one row with this wpid. The table name is
     * pasted into the SQL text and must be one of this class's table names, while wpid is bound;
     * any failure, such as an unknown table, is printed and reported as false.
     */
    public boolean getWpIid(String wpid, String Table) {
        SQLiteDatabase db;
        boolean isExist = false;
        Cursor cursor = null;
        try {
            db = getDatabaseHandlerDB().getWritableDatabase();
            String selectQuery = "SELECT count(*) FROM " + Table + " where wpid=?";
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(wpid)});

            cursor.getCount();

            // A count(*) query without grouping yields exactly one row, so a single moveToNext
            // reads the count.
            if (cursor != null && cursor.moveToNext()) {
                if (cursor.getInt(0) > 0)
                    isExist = true;
                else
                    isExist = false;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExist;
    }
    //Get All Block Sponsor

    public List<Favseeds> getAllBlockSponsor(String typeId) {
        // Lists favfeeds rows whose blockfolder is '1' across all folders; content and folder id
        // are read by column name, the other fields by position.
        SQLiteDatabase db;
        List<Favseeds> favfeeds = new ArrayList<Favseeds>();

        // Select All Query
        String select = "SELECT  * FROM favfeeds where blockfolder='1'";
        db = getDatabaseHandlerDB().getWritableDatabase();
        Cursor cursor = db.rawQuery(select, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Favseeds fav = new Favseeds();

                fav.set_id(Integer.parseInt(cursor.getString(0)));
                fav.setContent(cursor.getString(cursor.getColumnIndex(KEY_postcontent)));
                // Title, attachment and wpid are read at positions 2, 4 and 11, which fit
                // CREATE_CONTACTS_TABLE2's order: id, posttype, title, postcontent, attachment,
                // then on through news_type to wpid.
                fav.set_title(cursor.getString(2));
                fav.setImg(cursor.getString(4));
                fav.setWpid(cursor.getString(11));
                fav.setFolderid(cursor.getString(cursor.getColumnIndex(KEY_FOLDER_ID)));
                favfeeds.add(fav);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        return favfeeds;
    }

    //Get All Block News / Celebrity

    public List<Favseeds> getCelebrityBlock(int typeId) {
        // typeId 1 reads newsfav and any other value favcelebrity, keeping rows whose blockfolder
        // is '1'.
        SQLiteDatabase db;
        List<Favseeds> favfeeds = new ArrayList<Favseeds>();

        // Select All Query
        String select = "";
        if (typeId == 1)
            select = "SELECT  * FROM newsfav where blockfolder='1'";
        else
            select = "SELECT  * FROM favcelebrity where blockfolder='1'";
        db = getDatabaseHandlerDB().getWritableDatabase();
        Cursor cursor = db.rawQuery(select, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Favseeds fav = new Favseeds();

                fav.set_id(Integer.parseInt(cursor.getString(0)));
                // Positions 2 and 4 hold title and attachment in both newsfav and favcelebrity, so
                // the same reads serve either table.
                fav.set_title(cursor.getString(2));
                fav.setImg(cursor.getString(4));
                fav.setWpid(cursor.getString(cursor.getColumnIndex(KEY_wp_id)));
                fav.setFolderid(cursor.getString(cursor.getColumnIndex(KEY_FOLDER_ID)));
                favfeeds.add(fav);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        // returning fav
        return favfeeds;
    }


    // delete artical

    public void deleteArtical(String wpid, String table) {
        // Removes every row with this wpid from the table the caller names; errors are printed
        // rather than thrown, so a failed delete looks the same as a successful one.
        try {
            SQLiteDatabase db = getDatabaseHandlerDB().getReadableDatabase();

            db.delete(table, KEY_wp_id + " =?", new String[]{wpid});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Same shape as SelectSeen but reads the deleted column, where rows inserted without it hold
     * '0'; returns null when no row matches or an exception is caught, and for a type outside 1 to
     * 3 no SQL is chosen.
     */
    public String SelectDelete(String wpid, int type) {
        Cursor db = null;
        String seen = null;
        String selectQuery = null;
        if (type == 1)
            selectQuery = "select deleted from newsfeeds where wpid = ?";
        else if (type == 2)
            selectQuery = "select deleted from sfeeds where wpid = ?";
        else if (type == 3)
            selectQuery = "select deleted from celebfeeds where wpid = ?";

        try {
            db = getDatabaseHandlerDB().getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(wpid)});
            while (db != null && db.moveToNext()) {
                seen = db.getString(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (db != null)
                db.close();
        }
        return seen;
    }

    /**
     * Stores newSeen in the deleted column of every row with this wpid in the table chosen by
     * type, and returns it unchanged; a type outside 1 to 3 writes nothing.
     */
    public String updateDelete(String newSeen, String wpid, int type) {
        SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DELETED, newSeen);
        if (type == 1) {
            db.update(TABLE_CONTACTS1, values, KEY_wp_id + " =?", new String[]{wpid});
        } else if (type == 2) {
            db.update(TABLE_CONTACTS, values, KEY_wp_id + " =?", new String[]{wpid});
        } else if (type == 3) {
            db.update(TABLE_CONTACTS4, values, KEY_wp_id + " =?", new String[]{wpid});
        }
        return newSeen;

    }

    /**
     * id 0 reads newsfav, 1 favfeeds and 2 favcelebrity; any other id leaves the query null, so no
     * cursor is opened and an empty list is returned. Each map gets the caller's foldername under
     * NAME rather than a value from the row.
     */
    public ArrayList<HashMap<String, String>> getAllBlockSeeds(String folderId, String foldername, int id) {
        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
        String selectQuery = null;
        if (id == 0) {
            selectQuery = "SELECT  * FROM newsfav where folder_id=? AND blockfolder='1'";
        } else {
            if (id == 1)
                selectQuery = "SELECT  * FROM favfeeds where folder_id=? AND blockfolder='1'";
            else if (id == 2)
                selectQuery = "SELECT  * FROM favcelebrity where folder_id=? AND blockfolder='1'";
        }
        SQLiteDatabase db = this.getDatabaseHandlerDB().getWritableDatabase();
        Cursor cursor = null;
        if (selectQuery != null)
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(folderId)});
        while (cursor != null && cursor.moveToNext()) {
            HashMap<String, String> seeds = new HashMap<String, String>();
            seeds.put("NAME", foldername);
            seeds.put("ID", cursor.getString(cursor.getColumnIndex(KEY_ID)));
            seeds.put("TITLE", cursor.getString(cursor.getColumnIndex(KEY_title)));
            seeds.put("DESCRIPTION", cursor.getString(cursor.getColumnIndex(KEY_postcontent)));
            seeds.put("IMAGE", cursor.getString(cursor.getColumnIndex(KEY_attachment)));
            seeds.put("WPID", cursor.getString(cursor.getColumnIndex(KEY_wp_id)));
            seeds.put("FOLDERID", cursor.getString(cursor.getColumnIndex(KEY_FOLDER_ID)));
            contactList.add(seeds);
        }
        if (cursor != null)
            cursor.close();
        return contactList;
    }

    /**
     * Writes the local image path into every row with this wpid in the named table; exceptions are
     * printed and not passed on.
     */
    public void UpdateKnowtable(String wid, String LocalFileurl, String table) {
        try {
            SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_LOCALIMAGEPATH, LocalFileurl);
            db.update(table, values, KEY_wp_id + " =?",
                    new String[]{wid});

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


    /**
     * Code to update the Loading Feed url
     */
    public void UpdateKnowFeedUrl(String wid, String LocalFileurl, String string) {

        try {

            // The third argument is the table name; the URL goes into feed_url of every row with
            // this wpid.
            SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_FEED_URL, LocalFileurl);

            db.update(string, values, KEY_wp_id + " =?", new String[]{wid});

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Code to update the Loading Feed Date and Time
     */

    public void UpdateKnowFeedDateNTime(String wid, String Timetaken, String string) {

        try {
            // Writes the time text into created, the column addContact fills from getCreated; the
            // third argument names the table.
            SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_CREATED, Timetaken);

            db.update(string, values, KEY_wp_id + " =?", new String[]{wid});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Lists banners whose favflag is '1' in one folder, filling only description, image url,
     * title, project id and banner id. An exception, such as a non-numeric idunique, is printed
     * and ends the loop, and the banners read before it are still returned.
     */
    public ArrayList<ResponseModal> loadFavouriteWavemarks(Activity act, String darkforeground, String folderId) {
        SQLiteDatabase db = null;
        ArrayList<ResponseModal> contactList = new ArrayList<ResponseModal>();
        Cursor cursor = null;
        try {
            new DatabaseHandler();

            db = getDatabaseHandlerDB().getReadableDatabase();


            // The flag is written into the SQL as the literal '1' while folderId is bound;
            // String.valueOf turns a null folderId into the text "null", which does not match a
            // stored NULL.
            String selectQuery = "SELECT * from " + TABLE_WAVEMARK + " where favflag" + " =" + "'" + 1 + "' And folder_id=?";

            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(folderId)});


            if (cursor != null && cursor.getCount() > 0) {

                /*** looping through all rows and adding to list */
                if (!cursor.isAfterLast()) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        String str_imageurl = cursor.getString(cursor.getColumnIndex(KEY_image_url));
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        String description = cursor.getString(cursor.getColumnIndex(KEY_description));
                        String projectId = cursor.getString(cursor.getColumnIndex(PROJECT_ID));
                        long i = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_id)));


                        ResponseModal banners = new ResponseModal();
                        banners.setDescription(description);
                        banners.setImageUrl(str_imageurl);
                        banners.setTitle(title);
                        banners.setProject_id(projectId);
                        banners.setId(i);

                        contactList.add(banners);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contactList;
    }


    /*** Inserting ScanDATA */
    public synchronized boolean insert_scancode(String code, String latitude,
                                                String longitude, String bannerType, String time) {
        // Stores a scan unless an earlier matching scan makes it a repeat; synchronized, so the
        // lookup and the insert of one call are not interleaved with another call on this
        // instance.
        SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
        long result = 0;

        try {
            String sqlQuery = null;
            String[] args = null;
            // With a non-empty code, the latest earlier scan is found by code and banner type;
            // otherwise by the exact latitude, longitude and banner type text, so "12.5" and
            // "12.50" count as different places.
            if (code != null && code.length() > 0) {
                // ORDER BY on the TEXT time column sorts by string, so it finds the latest scan
                // only when times are written in a format whose text order follows time order.
                sqlQuery = "select * from " + TABLE_SCANCODE + " where " + COL_SCANCODE_CODE + " = ? AND " + COL_SCANCODE_BANNERTYPE + " = ?" + " " + " order by " + COL_SCANCODE_TIME + " " + "DESC limit 1";
                args = new String[]{code, String.valueOf(bannerType)};
            } else {
                sqlQuery = "select * from " + TABLE_SCANCODE + " where " + COL_SCANCODE_LATITUDE + " = ? AND " + COL_SCANCODE_LONGITUDE + " = ? AND " + COL_SCANCODE_BANNERTYPE + " = ?" + " order by " + COL_SCANCODE_TIME + " " + "DESC limit 1";
                args = new String[]{String.valueOf(latitude), String.valueOf(longitude), String.valueOf(bannerType)};
            }

            ContentValues val = new ContentValues();
            val.put(COL_SCANCODE_CODE, code);
            val.put(COL_SCANCODE_BANNERTYPE, bannerType);
            val.put(COL_SCANCODE_LONGITUDE, longitude);
            val.put(COL_SCANCODE_LATITUDE, latitude);
            val.put(COL_SCANCODE_TIME, time);

            Cursor cursor = db.rawQuery(sqlQuery, args);
            // No earlier scan means the new one is stored at once. With an earlier scan, it is
            // stored only when TimeUtil.compareTime accepts the last scan's time, and a NULL last
            // time blocks the insert.
            if (cursor != null && cursor.getCount() == 0) {
                result = db.insert(TABLE_SCANCODE, null, val);
            } else if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    String lastScannedTime = cursor.getString(cursor.getColumnIndex(COL_SCANCODE_TIME));
                    if (lastScannedTime != null && TimeUtil.compareTime(lastScannedTime)) {
                        result = db.insert(TABLE_SCANCODE, null, val);
                    }
                }
            }
            // Returns true only when an insert ran and gave a positive row id; a suppressed
            // repeat, a failed insert or a caught exception all give false.
            if (result > 0)
                return true;
            else
                return false;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return false;
    }

    public synchronized int updateScancodeServercheck(String code, String latitude,
                                                      String longitude, String bannerType, String bannerID, String time) {
        // Marks scans as sent by setting servercheck to '1' and storing the banner id. Whichever
        // branch builds the clause, rows are matched on time alone, so every scan stored with the
        // same time text is updated together. Returns the count of rows changed, or 0 after a
        // caught exception.
        SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();

        int result = 0;
        try {
            ContentValues val = new ContentValues();
            val.put(COL_SCANCODE_SERVERCHECK, "1");
            val.put(COL_SCANCODE_BANNERID, bannerID);
            String whereClause = null;
            if (code != null && code.length() > 0)
                whereClause = COL_SCANCODE_TIME + " = ?";
            else
                whereClause = COL_SCANCODE_TIME + " = ?";
            result = db.update(TABLE_SCANCODE, val, whereClause, new String[]{String.valueOf(time)});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return result;
    }

    public List<ScanData> getScannedDataServerCheckZero() {
        Cursor cursor = null;
        List<ScanData> scanlist = new ArrayList<ScanData>();
        // Collects scans whose servercheck is still '0', which every insert_scancode row starts
        // with until updateScancodeServercheck runs for its time.
        SQLiteDatabase Scandb = getDatabaseHandlerDB().getWritableDatabase();
        try {
            String query = "select * from " + TABLE_SCANCODE + " where "
                    + COL_SCANCODE_SERVERCHECK + " = '0' ";


            cursor = Scandb.rawQuery(query, null);
            while (cursor != null && cursor.moveToNext()) {
                String code = cursor.getString(cursor.getColumnIndex(COL_SCANCODE_CODE));
                String bannertype = cursor.getString(cursor.getColumnIndex(COL_SCANCODE_BANNERTYPE));
                String longitude = cursor.getString(cursor.getColumnIndex(COL_SCANCODE_LONGITUDE));
                String latitude = cursor.getString(cursor.getColumnIndex(COL_SCANCODE_LATITUDE));
                String server_check = cursor.getString(cursor.getColumnIndex(COL_SCANCODE_SERVERCHECK));
                String time = cursor.getString(cursor.getColumnIndex(COL_SCANCODE_TIME));
                ScanData data = new ScanData();

                // NULL codes and longitudes become empty strings, so callers get non-null text for
                // both.
                if (code == null) {
                    code = "";
                }
                data.setCode(code);
                data.setBannerType(bannertype);
                // Rows that carry a latitude are skipped
                if (latitude != null && !latitude.equals("")) {
                    continue;
                }
                // Returned items always carry an empty latitude, because only rows without one
                // reach this point.
                data.setLattitude("");
                if (longitude == null) {
                    longitude = "";
                }
                data.setLongitude(longitude);
                data.setServerCheck(server_check);
                data.setTime(time);

                scanlist.add(data);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return scanlist;
    }

    public synchronized int deleteScancode(String time) {
        int result = 0;
        try {
            // Removes every scan whose time text equals time, the same key
            // updateScancodeServercheck matches on, and returns the count removed, or 0 after a
            // caught exception.
            SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
            String whereClause = COL_SCANCODE_TIME + " = ?";
            result = db.delete(TABLE_SCANCODE, whereClause, new String[]{String.valueOf(time)});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return result;
    }

    public boolean isTableExists(String tableName, boolean openDb) {
        Cursor cursor = null;
        // Returns true when sqlite_master has at least one row with this tbl_name; the name is
        // bound, so any string can be checked.
        SQLiteDatabase Scandb = getDatabaseHandlerDB().getWritableDatabase();
        if (openDb) {
            if (Scandb == null || !Scandb.isOpen()) {
                Scandb = getDatabaseHandlerDB().getReadableDatabase();
            }

            // When openDb is true, a readable handle is fetched in place of a writable one before
            // the lookup; the shared handle is left open.
            if (!Scandb.isReadOnly()) {
                Scandb = getDatabaseHandlerDB().getReadableDatabase();
            }
        }
        cursor = Scandb.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    public boolean insertSocialSharingData(Context con, String result) {
        // Replaces the social platform list with the one in result. The old rows are deleted
        // before result is parsed, so a malformed or unsuccessful response still leaves the table
        // empty.
        List<String> packList = new ArrayList<String>();
        if (isTableExists(SOCIAL_DATA_MASTER, true)) {
            SQLiteDatabase db = getDatabaseHandlerDB().getWritableDatabase();
            db.delete(SOCIAL_DATA_MASTER, null, null);
        }
        SQLiteDatabase dbase = getDatabaseHandlerDB().getWritableDatabase();
        boolean isSuccess = false;
        try {

            JSONObject job_parent = new JSONObject(result);
            // Success needs ResponseHeader.request_type equal to "success" ignoring case; any
            // other header skips every insert and the method returns false.
            if (job_parent.has("ResponseHeader")) {
                JSONObject job_header = job_parent.getJSONObject("ResponseHeader");
                if (job_header.has("request_type") && job_header.getString("request_type").equalsIgnoreCase("success"))
                    isSuccess = true;
            }

            if (isSuccess) {
                if (job_parent.has("ResponseDetail")) {
                    JSONObject job_detail = job_parent.getJSONObject("ResponseDetail");
                    if (job_detail.has("social_list")) {
                        JSONArray ja = job_detail.getJSONArray("social_list");
                        // Entries are inserted one by one without a transaction, so an exception
                        // partway through keeps the rows already written and returns true, because
                        // isSuccess was set before the loop.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job_getData = ja.getJSONObject(i);
                            String packageId = null;
                            if (job_getData.has("package_id"))
                                packageId = job_getData.getString("package_id");

                            String platformName = null;
                            if (job_getData.has("platform_name"))
                                platformName = job_getData.getString("platform_name");


                            String packageName = null;
                            if (job_getData.has("package_name"))
                                packageName = job_getData.getString("package_name");

                            String logo = null;
                            if (job_getData.has("logo"))
                                logo = job_getData.getString("logo");

                            String img = null;
                            if (job_getData.has("img"))
                                img = job_getData.getString("img");

                            String text = null;
                            if (job_getData.has("text"))
                                text = job_getData.getString("text");

                            String imgWithText = null;
                            if (job_getData.has("img_with_txt"))
                                imgWithText = job_getData.getString("img_with_txt");

                            String video = null;
                            if (job_getData.has("video"))
                                video = job_getData.getString("video");

                            String videoWithText = null;
                            if (job_getData.has("video_with_txt"))
                                videoWithText = job_getData.getString("video_with_txt");

                            String audio = null;
                            if (job_getData.has("audio"))
                                audio = job_getData.getString("audio");

                            String audioWithText = null;
                            if (job_getData.has("audio_with_txt"))
                                audioWithText = job_getData.getString("audio_with_txt");

                            String gif = null;
                            if (job_getData.has("gif"))
                                gif = job_getData.getString("gif");

                            String gifWithText = null;
                            if (job_getData.has("gif_with_txt"))
                                gifWithText = job_getData.getString("gif_with_txt");

                            String nGageFamily = null;
                            if (job_getData.has("is_family"))
                                nGageFamily = job_getData.getString("is_family");

                                String supportedFiles = null;

                                // An entry is stored only when it has a supported_files key; other
                                // missing keys are stored as NULL, and entries without
                                // supported_files are not stored or counted as family apps.
                                if (job_getData.has("supported_files")) {
                                    supportedFiles = job_getData.getString("supported_files");

                                    ContentValues values = new ContentValues();
                                    values.put(KEY_PACKAGE_NAME, packageName);
                                    values.put(KEY_PLATFORM_NAME, platformName);
                                    values.put(KEY_PACKAGE_ID, packageId);
                                    values.put(KEY_LOGO, logo);
                                    values.put(KEY_IMAGE, img);
                                    values.put(KEY_IMAGE_WITH_TEXT, imgWithText);
                                    values.put(KEY_VIDEO, video);
                                    values.put(KEY_VIDEO_WITH_TEXT, videoWithText);
                                    values.put(KEY_AUDIO, audio);
                                    values.put(KEY_AUDIO_WITH_TEXT, audioWithText);
                                    values.put(KEY_GIF, gif);
                                    values.put(KEY_GIF_WITH_TEXT, gifWithText);
                                    values.put(KEY_NGAGE_FAMILY, nGageFamily);
                                    values.put(KEY_SUPPORTED_FILES, supportedFiles);
                                    values.put(KEY_TEXT, text);
                                    dbase.insert(SOCIAL_DATA_MASTER, null, values);
                                    // Entries with is_family "1" are gathered;
                                    // SharingConstant.setnFamilyPackages is called only when at
                                    // least one was found.
                                    if ("1".equalsIgnoreCase(nGageFamily)) {
                                        packList.add(packageName);
                                    }
                                }

                        }
                        if (packList.size() > 0) {
                            SharingConstant.setnFamilyPackages(packList);
                        }
                    }
                }
                // Returns true as soon as the header reports success, even when ResponseDetail or
                // social_list is absent and nothing was inserted.
                return true;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return isSuccess;
    }

    public List<String> getN_gageFamilyApps() {
        // Reads package names of rows stored with ngage_family '1'; returns null, not an empty
        // list, when there are none or when the query fails before any name is added.
        List<String> packageNames = new ArrayList<String>();
        try {
            SQLiteDatabase dbase = getDatabaseHandlerDB().getReadableDatabase();
            Cursor cursor = dbase.rawQuery("select package_name from " + SOCIAL_DATA_MASTER +
                    " where ngage_family = '1'", null);
            while (cursor != null && cursor.moveToNext()) {
                packageNames.add(cursor.getString(cursor.getColumnIndex(KEY_PACKAGE_NAME)));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        if (packageNames.size() < 1)
            packageNames = null;
        return packageNames;
    }


    public SmsDatabaseHelper getDatabaseHandlerDB() {
        // Every database access in this class goes through here; the helper comes from
        // SmsDatabaseHelper.getInstance on each call, given this object's context, the name
        // "ngage" and "0", and no handle is kept in a field.
        SmsDatabaseHelper dbh = SmsDatabaseHelper.getInstance(context, DATABASE_NAME, "0");
        return dbh;
    }

    public SQLiteDatabase getReadableDatabase() {
        // Hands out the helper's readable database for callers that run their own queries against
        // the shared "ngage" database.
        return getDatabaseHandlerDB().getReadableDatabase();
    }

}
