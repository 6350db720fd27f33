/*
 * Builds and migrates the app's SQLite schema on an org.sqlite SQLiteDatabase handle by running
 * DDL strings through execSQL. Most table SQL comes from static builders inherited from DbQueries
 * or from constants on other helper classes, and this class orders and groups those calls. The
 * create methods make one feature's tables each, and composite methods such as
 * createSiccuraTables, createChatsTables and createCRMTables chain several of them. The upgrade
 * methods rebuild existing tables into the current schema by creating a copy, moving rows across,
 * dropping the old table and renaming the copy. Some groups catch and log failures while others
 * let them propagate to the caller, so the order of statements decides what is left half-built.
 */
package yw.wemet.ngageapp.databse;

import android.util.Log;

import com.dropbox.db.DropboxAccountDatabaseHelper;
import com.fsck.k9.K9;
import com.owncloud.android.providers.FileContentProviderV2;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.options.DatabaseHandlerOpt;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Groups schema creation and migration for many features; the static methods need no instance, and
 * the instance methods are called on an object because createNextCloudTables reads the two
 * instance fields below.
 */
public class TableCreator extends DbQueries {

    /**
     * Table name used by createNextCloudTables for the first of its two tables.
     */
    private final String TABLE_INSTANT_UPLOAD = "instant_upload";
    /**
     * Table name used by createNextCloudTables for the second table, which has the same columns as
     * the first except for a keywords column.
     */
    private final String TABLE_FILE_KEYWORDS = "file_keywords";
    /**
     * Creates the contacts, block, premium, privacy, stealth, domain and user-info tables, then
     * the reminder, device, privacy-index and message/chat index statements. The first eleven
     * statements run outside any try, so a failure there propagates and nothing after it runs.
     */
    public static void createFriendsTable(SQLiteDatabase db) {
        db.execSQL(DbQueries.getContactsTableQuery("ngagecon"));
        db.execSQL(DbQueries.getBlockTableQuery(DatabaseHandler.BLOCK_TABLE));
        db.execSQL(DbQueries.getPremFTable(DatabaseHandler.TABLE_PREMIUM_FEATURE));
        db.execSQL(DbQueries.getContentFeatureTable(DatabaseHandler.TABLE_CONTENT_FEATURE));
        db.execSQL(DbQueries.getPFMineTable(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE));
        db.execSQL(DbQueries.getPremiumFeatureTable("Master_Premium_feature"));
        db.execSQL(DbQueries.getPrivacySetting(DatabaseHandler.TABLE_PRIVACY));
        db.execSQL(DbQueries.getStealthModeTableQuery(DatabaseHandler.TABLE_STEALTH));
        db.execSQL(DbQueries.getGroupPremiumTable(DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE));
        db.execSQL(DbQueries.getDomain_Listquery(DatabaseHandler.TABLE_DOMAIN_LIST));
        db.execSQL(DbQueries.create_user_info_table());
        // Statements in this block stop at the first failure; everything after the failing one is
        // skipped, the exception is logged, and the method continues at the unique index below.
        try {
            db.execSQL(DbQueries.getReminderTableQuery());
            db.execSQL(DbQueries.createIndex_reminderTable());
            /*Device table*/
            String createDeviceTable = DbQueries.getDeviceTable();
            String createDeviceDetailTable = DbQueries.getDeviceDetailTable();
            db.execSQL(createDeviceTable);
            db.execSQL(createDeviceDetailTable);

            // Indexes device_detail on datahash and parent_id; these need the device_detail table
            // created just above, so they must stay after createDeviceDetailTable runs.
            db.execSQL("CREATE INDEX device_detail_idx on device_detail(datahash)");
            db.execSQL("CREATE INDEX device_detail_parent_idx on device_detail(parent_id)");
            /*content privacy table*/
            String contentPrivacy = DbQueries.createContentPrivacyTable();
            String contentPrivacyIndex = DbQueries.contentPrivcyUniqueIndexTable();
            db.execSQL(contentPrivacy);
            db.execSQL(contentPrivacyIndex);
            String userPrivacy = DbQueries.createUserPrivacyTable();
            String userPrivacyIndex = DbQueries.userPrivcyUniqueIndexTable();
            db.execSQL(userPrivacy);
            db.execSQL(userPrivacyIndex);
            // The message and chat indexes are dropped first and then built again, so running this
            // twice does not fail on an index name that already exists.
            db.execSQL(DbQueries.dropIndexIfExistsOfMsg());
            db.execSQL(DbQueries.dropIndexIfExistsOfChats());
            db.execSQL(DbQueries.reIndexOfMsg());
            db.execSQL(DbQueries.reIndexOfChats());
            
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            // The log text assumes the failure was an existing object, but any exception thrown in
            // the block lands here.
            PrintUtil.logError("column error", "already exists");
        }
        // Runs whether or not the try block succeeded, so the unique uid index on the contacts
        // table is attempted even when the device or privacy tables failed.
        db.execSQL(DbQueries.createUiniqueIndex_uid_ngageconTable());
    }

    /**
     * Migrates each friends-related table to the schema its builder now returns. For each table:
     * create a _copy table, copy all rows with replace into ... select *, drop the original and
     * rename the copy into its place. select * maps columns by position, so the new schema must
     * keep the old column count and order, and replace drops an earlier row when a later one hits
     * the same unique key. Nothing here catches errors, so one failing step stops the migration
     * with that table only partly rebuilt.
     */
    public static void upgradeFriendsTable(SQLiteDatabase db) {
        // The device table is rebuilt like the others, using the unqualified getDeviceTableQuery
        // inherited from DbQueries.
        db.execSQL(getDeviceTableQuery("device_copy"));
        db.execSQL("replace into device_copy select * from device");
        db.execSQL("drop table if exists  device");
        db.execSQL("alter table device_copy rename to device");

        db.execSQL(DbQueries.getContactsTableQuery("ngagecon_copy"));
        db.execSQL("replace into ngagecon_copy select * from ngagecon");
        db.execSQL("drop table if exists  ngagecon");
        db.execSQL("alter table ngagecon_copy rename to ngagecon");

        db.execSQL(DbQueries.getBlockTableQuery("block_table_copy"));
        db.execSQL("replace into block_table_copy select * from block_table");
        db.execSQL("drop table if exists  block_table");
        db.execSQL("alter table block_table_copy rename to block_table");

        db.execSQL(DbQueries.getPremFTable("premium_feature_copy"));
        db.execSQL("replace into premium_feature_copy select * from premium_feature");
        db.execSQL("drop table if exists  premium_feature");
        db.execSQL("alter table premium_feature_copy rename to premium_feature");

        db.execSQL(DbQueries.getPFMineTable("premium_feature_mine_copy"));
        db.execSQL("replace into premium_feature_mine_copy select * from premium_feature_mine");
        db.execSQL("drop table if exists  premium_feature_mine");
        db.execSQL("alter table premium_feature_mine_copy rename to premium_feature_mine");

        db.execSQL(DbQueries.getPremiumFeatureTable("Master_Premium_feature_copy"));
        db.execSQL("replace into Master_Premium_feature_copy select * from Master_Premium_feature");
        db.execSQL("drop table if exists  Master_Premium_feature");
        db.execSQL("alter table Master_Premium_feature_copy rename to Master_Premium_feature");

        db.execSQL(DbQueries.getPrivacySetting("PrivacySetting_copy"));
        db.execSQL("replace into PrivacySetting_copy select * from PrivacySetting");
        db.execSQL("drop table if exists  PrivacySetting");
        db.execSQL("alter table PrivacySetting_copy rename to PrivacySetting");

        db.execSQL(DbQueries.getStealthModeTableQuery("StealthMode_copy"));
        db.execSQL("replace into StealthMode_copy select * from StealthMode");
        db.execSQL("drop table if exists  StealthMode");
        db.execSQL("alter table StealthMode_copy rename to StealthMode");

        db.execSQL(DbQueries.getGroupPremiumTable("group_premium_feature_mine_copy"));
        db.execSQL("replace into group_premium_feature_mine_copy select * from group_premium_feature_mine");
        db.execSQL("drop table if exists  group_premium_feature_mine");
        db.execSQL("alter table group_premium_feature_mine_copy rename to group_premium_feature_mine");
        // Dropping ngagecon also dropped its indexes, so the unique uid index is created again on
        // the renamed table; it fails if two rows share a uid after the copy.
        db.execSQL("CREATE UNIQUE INDEX ngagecon_uni_copy ON ngagecon (uid)");
    }

    /**
     * Creates all chat-side tables, seeds the sticker categories and network counters, then in a
     * guarded block adds unique indexes, the email schema and the file-provider tables. Statements
     * before the try have no handler, so a failure there stops the method and reaches the caller.
     */
    public static void createChatTable(SQLiteDatabase db) {
        db.execSQL(DbQueries.getBroadcastChatQuery("broadcastchattable"));
        db.execSQL(Chat_Db_Helper.CREATE_TABLE_DELIVER);
        db.execSQL(DbQueries.getReceiptTable("Receipt"));
        db.execSQL(DbQueries.getRecentTableQuery("recent"));
        db.execSQL(DbQueries.getChatTableCreateQuery("chats"));
        db.execSQL(Chat_Db_Helper.DATABASE_CREATE2);
        db.execSQL(Chat_Db_Helper.DATABASE_CREATE3);
        db.execSQL(DbQueries.getNUTableQeury("networkusage"));
        db.execSQL(Chat_Db_Helper.DATABASE_CREATELANG);
        db.execSQL(Chat_Db_Helper.DATABASE_SUBIMAGES);
        // Stores recently used stickers; id autoincrements, so ids of deleted rows are not reused.
        db.execSQL("create table recentstickers(id integer primary key autoincrement,message text, " +
                "subcat_name text, subcat_id text);");
        db.execSQL(Chat_Db_Helper.DATABASE_OTHER_EVENTS_TABLE);
        // Short-code table; every column but the key is text, including the date and type fields.
        db.execSQL("create table shortCodeTable(shortCodeId integer primary key autoincrement,"
                + "shortCode text ,shortcodeDate text ,shortcodeType text ,"
                + "shortcodePcktId text ,updatedStatus text );");
        db.execSQL(Chat_Db_Helper.CREATE_GEO_INFO_TABLE);
        db.execSQL(Chat_Db_Helper.CREATE_ENCR_TABLE);
        db.execSQL(DbQueries.getTranslationTable("translation_table"));
        db.execSQL(DbQueries.getLogTableQuery(Chat_Db_Helper.NON_NGAGE_LOG));
        // Seeds three categories with ids 1 to 3 and icon '0'; the category table must already
        // exist from one of the earlier statements in this method or this insert throws and
        // nothing after it runs.
        db.execSQL("insert into category(cat_id,cat_name,cat_icon) values ('1','Emoticons','0'),('2','Greetings','0'),('3','Stickers','0')");
        // Seeds a single row of zero counters into networkusage, which is expected to hold one
        // running total.
        db.execSQL("insert into networkusage(msgSentCount,msgRecCount,msgByteSent,msgByteRec,mediaByteSent,mediabyterec,totalByteSent,totalByteRec) values " +
                "(0,0,0,0,0,0,0,0)");
        db.execSQL(DbQueries.getMsgInfoTable("message_info_table"));
        db.execSQL(DbQueries.getThumbnailTableQuery("chatThumb"));
        db.execSQL(DbQueries.getChatMetaDataQuery("chat_metadata"));
        db.execSQL("create table log(id integer, log text );");
        // Failures from here on are only logged: a failing unique index skips the later indexes,
        // the email schema and the file-provider tables, while the tables above stay created.
        try {
            String uniChatsQuery = DbQueries.createUniqueIndex_uni_chatsTable();

            String packetIdRecentQuery = DbQueries.createUniqueIndex_packetID_recentTable();

            String unimsgInfoQuery = DbQueries.createUniqueIndex_unimsginfo_message_info_table();
            db.execSQL(uniChatsQuery);
            db.execSQL(packetIdRecentQuery);
            db.execSQL(unimsgInfoQuery);
            // Builds the email schema in this same database handle, so email and chat tables share
            // one file.
            dbCreateDatabaseForEmail(db);
            // Passes the same handle both to the constructor and to createTables.
            new FileContentProviderV2(db).createTables(db);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Creates only the email log table, named emaillog.
     */
    public static void createLogTable(SQLiteDatabase db) {
        db.execSQL(DbQueries.getEmailLogQuery("emaillog"));

    }

    /**
     * Migrates the chat tables by the same copy, replace, drop and rename sequence as
     * upgradeFriendsTable, with the same rule that column order must match for select * to map
     * correctly.
     */
    public static void upgradeChatTable(SQLiteDatabase db) {
        db.execSQL(DbQueries.getBroadcastChatQuery("broadcastchattable_copy"));
        db.execSQL("replace into broadcastchattable_copy select * from broadcastchattable");
        db.execSQL("drop table if exists  broadcastchattable");
        db.execSQL("alter table broadcastchattable_copy rename to broadcastchattable");

        db.execSQL(DbQueries.getReceiptTable("Receipt_copy"));
        db.execSQL("replace into Receipt_copy select * from Receipt");
        db.execSQL("drop table if exists  Receipt");
        db.execSQL("alter table Receipt_copy rename to Receipt");

        db.execSQL(DbQueries.getRecentTableQuery("recent_copy"));
        db.execSQL("replace into recent_copy select * from recent");
        db.execSQL("drop table if exists  recent");
        db.execSQL("alter table recent_copy rename to recent");

        db.execSQL(DbQueries.getChatTableCreateQuery("chat_table_copy"));
        // chat_uni is dropped and recreated on the copy before the rows are moved, so the index is
        // filled while copying and follows the table when it is renamed to chats. This index is
        // not unique, so it does not merge rows.
        db.execSQL("DROP INDEX IF EXISTS [chat_uni]");
        db.execSQL("CREATE INDEX [chat_uni] ON [chat_table_copy] ([packetID], [reciever])");
        // The copy reads from chats although the new table is named chat_table_copy, so the rename
        // below is what gives it back the name chats.
        db.execSQL("replace into chat_table_copy select * from chats");
        db.execSQL("drop table if exists  chats");
        db.execSQL("alter table chat_table_copy rename to chats");

        db.execSQL(DbQueries.getNUTableQeury("networkusage_copy"));
        db.execSQL("replace into networkusage_copy select * from networkusage");
        db.execSQL("drop table if exists  networkusage");
        db.execSQL("alter table networkusage_copy rename to networkusage");

        db.execSQL(DbQueries.getTranslationTable("translation_table_copy"));
        db.execSQL("replace into translation_table_copy select * from translation_table");
        db.execSQL("drop table if exists  translation_table");
        db.execSQL("alter table translation_table_copy rename to translation_table");

        db.execSQL(DbQueries.getLogTableQuery("NonNgageLogTable_copy"));
        db.execSQL("replace into NonNgageLogTable_copy select * from NonNgageLogTable");
        db.execSQL("drop table if exists  NonNgageLogTable");
        db.execSQL("alter table NonNgageLogTable_copy rename to NonNgageLogTable");

        db.execSQL(DbQueries.getMsgInfoTable("message_info_table_copy"));
        db.execSQL("replace into message_info_table_copy select * from message_info_table");
        db.execSQL("drop table if exists  message_info_table");
        db.execSQL("alter table message_info_table_copy rename to message_info_table");

        db.execSQL(DbQueries.getThumbnailTableQuery("chatThumb_copy"));
        db.execSQL("replace into chatThumb_copy select * from chatThumb");
        db.execSQL("drop table if exists  chatThumb");
        db.execSQL("alter table chatThumb_copy rename to chatThumb");

        db.execSQL(DbQueries.getChatMetaDataQuery("chat_metadata_copy"));
        db.execSQL("replace into chat_metadata_copy select * from chat_metadata");
        db.execSQL("drop table if exists  chat_metadata");
        db.execSQL("alter table chat_metadata_copy rename to chat_metadata");
        // Unique indexes are added after all renames; if duplicate packetID/reciever pairs or
        // duplicate packet ids survived the copy, creation fails, the exception is logged and the
        // remaining indexes in this block are skipped.
        try {
            db.execSQL("CREATE UNIQUE INDEX chat_uni_copy on chats (packetID,reciever );");

            db.execSQL("CREATE UNIQUE INDEX packetId_copy on recent (packetID);");

            db.execSQL("create unique index unimsginfo_new on [message_info_table] ([packet_id]);");
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Creates the group list table and the group chat table named by
     * GroupConstants.TABLE_CHATS_GROUPNAME.
     */
    public static void createGroupTable(SQLiteDatabase db) {

        db.execSQL(DbQueries.getGroupListTable("grouplist"));
        db.execSQL(DbQueries.getGroupTableQuery(GroupConstants.TABLE_CHATS_GROUPNAME));

    }

    /**
     * Migrates the two group tables with the same copy, replace, drop and rename steps, relying on
     * unchanged column order for select *.
     */
    public static void upgradeGroupTable(SQLiteDatabase db) {

        db.execSQL(DbQueries.getGroupListTable("grouplist_copy"));
        db.execSQL("replace into grouplist_copy select * from grouplist");
        db.execSQL("drop table if exists  grouplist");
        db.execSQL("alter table grouplist_copy rename to grouplist");

        db.execSQL(DbQueries.getGroupTableQuery("group_name_copy"));
        db.execSQL("replace into group_name_copy select * from group_name");
        db.execSQL("drop table if exists  group_name");
        db.execSQL("alter table group_name_copy rename to group_name");

    }

    /**
     * Builds the email store from scratch: folders, messages, message parts, threads, pending
     * commands, a full-text table and a database-info table. Each table is dropped first, so
     * calling this on an existing database erases all stored email data. The triggers tie the
     * tables together so deletes cascade from folders down to message parts.
     */
    private static void dbCreateDatabaseForEmail(final SQLiteDatabase db) {

        db.execSQL("DROP TABLE IF EXISTS folders");
        db.execSQL(DbQueries.create_foldersTable());
        // Folders are looked up by name, so this index backs name searches; IF NOT EXISTS keeps a
        // rerun from failing.
        db.execSQL("CREATE INDEX IF NOT EXISTS folder_name ON folders (name)");

        db.execSQL("DROP TABLE IF EXISTS messages");
        db.execSQL(DbQueries.createMessageTableNew());
        db.execSQL(DbQueries.drop_message_partsTable());
        db.execSQL(DbQueries.create_message_partsTable());
        // After a message part is inserted with a null root, the trigger sets root to the part's
        // own id, so a part inserted without a root becomes the root of its own tree. Example:
        // inserting a part that gets id 7 with root NULL leaves it with root 7.
        db.execSQL("CREATE TRIGGER set_message_part_root " +
                "AFTER INSERT ON message_parts " +
                "BEGIN " +
                "UPDATE message_parts SET root=id WHERE root IS NULL AND ROWID = NEW.ROWID; " +
                "END");
        db.execSQL("CREATE INDEX IF NOT EXISTS msg_uid ON messages (uid, folder_id)");
        db.execSQL("DROP INDEX IF EXISTS msg_folder_id");
        db.execSQL("DROP INDEX IF EXISTS msg_folder_id_date");
        // Composite index matching queries that filter by folder and deleted flag and order by
        // internal_date.
        db.execSQL("CREATE INDEX IF NOT EXISTS msg_folder_id_deleted_date "
                + "ON messages (folder_id,deleted,internal_date)");
        db.execSQL("DROP INDEX IF EXISTS msg_empty");
        db.execSQL("CREATE INDEX IF NOT EXISTS msg_empty ON messages (empty)");
        db.execSQL("DROP INDEX IF EXISTS msg_read");
        db.execSQL("CREATE INDEX IF NOT EXISTS msg_read ON messages (read)");
        db.execSQL("DROP INDEX IF EXISTS msg_flagged");
        db.execSQL("CREATE INDEX IF NOT EXISTS msg_flagged ON messages (flagged)");

        db.execSQL("DROP INDEX IF EXISTS msg_composite");
        // Covers filters that combine deleted, empty, folder_id, flagged and read, in that column
        // order; a query must constrain the leading columns to use it.
        db.execSQL("CREATE INDEX IF NOT EXISTS msg_composite ON messages (deleted, empty,folder_id,flagged,read)");

        // Threading tables
        db.execSQL("DROP TABLE IF EXISTS threads");
        // Each row links a message to its thread; root and parent hold thread row ids.
        db.execSQL("CREATE TABLE threads (id INTEGER PRIMARY KEY, message_id INTEGER, "
                + "root INTEGER, parent INTEGER)");

        db.execSQL("DROP INDEX IF EXISTS threads_message_id");
        db.execSQL("CREATE INDEX IF NOT EXISTS threads_message_id " +
                "ON threads (message_id)");


        db.execSQL("DROP INDEX IF EXISTS threads_root");
        db.execSQL("CREATE INDEX IF NOT EXISTS threads_root " +
                "ON threads (root)");

        db.execSQL("DROP INDEX IF EXISTS threads_parent");
        db.execSQL("CREATE INDEX IF NOT EXISTS threads_parent " +
                "ON threads (parent)");

        db.execSQL("DROP TRIGGER IF EXISTS set_thread_root");
        // Same rule as for message parts: a thread row inserted with a null root becomes its own
        // root, so the first message of a thread marks the thread's root.
        db.execSQL("CREATE TRIGGER set_thread_root " +
                "AFTER INSERT ON threads " +
                "BEGIN " +
                "UPDATE threads SET root=id WHERE root IS NULL AND ROWID = NEW.ROWID; " +
                "END");

        db.execSQL("DROP TABLE IF EXISTS pending_commands");
        // Queue of commands stored as text with their arguments, keyed by an integer id that gives
        // the insert order.
        db.execSQL("CREATE TABLE pending_commands " +
                "(id INTEGER PRIMARY KEY, command TEXT, arguments TEXT)");

        db.execSQL("DROP TRIGGER IF EXISTS delete_folder");
        // Deleting a folder first deletes every message whose folder_id equals the folder's id,
        // which in turn fires delete_message for each of those rows.
        db.execSQL("CREATE TRIGGER delete_folder " +
                "BEFORE DELETE ON folders " +
                "BEGIN " +
                "DELETE FROM messages WHERE old.id = folder_id; " +
                "END;");

        db.execSQL("DROP TRIGGER IF EXISTS delete_message");
        // Deleting a message removes all message_parts whose root equals that message's
        // message_part_id, so a message's whole part tree goes with it.
        db.execSQL("CREATE TRIGGER delete_message " +
                "BEFORE DELETE ON messages " +
                "BEGIN " +
                "DELETE FROM message_parts WHERE root = OLD.message_part_id;" +
                "END");

        db.execSQL("DROP TABLE IF EXISTS messages_fulltext");
        // FTS4 virtual table with one fulltext column, queried with MATCH for text search over
        // messages.
        db.execSQL("CREATE VIRTUAL TABLE messages_fulltext USING fts4 (fulltext)");

        db.execSQL(DbQueries.drop_email_database_infoTable());
        db.execSQL(DbQueries.create_email_database_infoTable());

    }

    /**
     * Creates the CRM call log table from column-name constants. Phone numbers are BIGINT, call
     * time and duration are REAL, and the UTC call time is INTEGER. The statement has no IF NOT
     * EXISTS, so a second call throws; the exception is printed and the existing table is left as
     * it is.
     */
    public static void createCallLogTable(SQLiteDatabase db) {
        // Call Log Table for storing  CRM call details data
        try {
            String CREATE_TABLE_CALL_LOG = "CREATE TABLE " + DatabaseHandler.TABLE_CALL_LOG + "(" + DatabaseHandler.CRM_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DatabaseHandler.CRM_KEY_NAME + " TEXT," + DatabaseHandler.KEY_PHONE_NO + " BIGINT," + DatabaseHandler.KEY_COUNTRY_CODE + " INT," + DatabaseHandler.KEY_CALL_TYPE + " INT,"
                    + DatabaseHandler.KEY_CALL_TIME + " REAL," + DatabaseHandler.KEY_CALL_DURATION + " REAL," + DatabaseHandler.CRM_KEY_SERVER_CHECK + " INT,"
                    + DatabaseHandler.KEY_LOCATION_LAT + " REAL," + DatabaseHandler.KEY_LOCATION_LONG + " REAL," + DatabaseHandler.KEY_SELF_PHONE + " BIGINT,"
                    + DatabaseHandler.KEY_MEDIA_PATH + " TEXT," + DatabaseHandler.KEY_PROFILE_PIC + " TEXT," + DatabaseHandler.KEY_ISFROMCRM + " INT, "
                    + DatabaseHandler.KEY_CALL_TIME_UTC + " INTEGER," + DatabaseHandler.KEY_IS_ENCRYPTED + " INT, "
                    + DatabaseHandler.KEY_CALL_COMPLETED_DATA + " TEXT, " + DatabaseHandler.KEY_CALL_IS_REDIAL + " INT, "
                    + DatabaseHandler.KEY_FOLLOWUP_ID + " INT, " + DatabaseHandler.KEY_CALL_INFO_SUCCESS + " TEXT, " + DatabaseHandler.KEY_CALL_INFO_ERROR + " TEXT, "
                    + DatabaseHandler.KEY_CALL_INFO_JSON + " TEXT, " + DatabaseHandler.KEY_CALL_INFO_RESPONSE + " TEXT, " + DatabaseHandler.KEY_CALL_END_TIME + " TEXT, " + DatabaseHandler.KEY_START_TIME_DATE + " TEXT )";
            db.execSQL(CREATE_TABLE_CALL_LOG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createContactServerTable(SQLiteDatabase db) {
        try {
            // KEY_SERVER_ID is INTEGER PRIMARY KEY without autoincrement, so it aliases the rowid
            // and accepts ids supplied by the caller.
            String CREATE_TABLE_CALL_LOG_SERVER = "CREATE TABLE " + DatabaseHandler.TABLE_CALL_LOG_SERVER + "(" + DatabaseHandler.KEY_SERVER_ID + " INTEGER PRIMARY KEY,"
                    + DatabaseHandler.KEY_FILE_NAME + " TEXT," + DatabaseHandler.KEY_LOCAL_PATH + " TEXT," + DatabaseHandler.KEY_SERVER_PATH + " TEXT,"
                    + DatabaseHandler.KEY_DOWNLOAD_STATUS + " INTEGER )";
            // Failures are caught with an empty handler, so an existing table or bad SQL gives no
            // log output at all.
            db.execSQL(CREATE_TABLE_CALL_LOG_SERVER);
        } catch (Exception e) {

        }
    }

    /**
     * Creates the table that records outgoing calls to an HTML API: the call log id, URL, request
     * JSON and response, and the success and error text, with an autoincrement key.
     */
    public static void createHtmlAPiCallTable(SQLiteDatabase db) {
        try {
            String CREATE_TABLE_HTML = "CREATE TABLE " + DatabaseHandler.TABLE_HTML_API_CALL + "(" + DatabaseHandler.KEY_ID_HTML + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DatabaseHandler.KEY_CALL_LOG_ID + " INTEGER," + DatabaseHandler.KEY_SERVER_URL + " TEXT," + DatabaseHandler.KEY_SERVER_JSON + " TEXT,"
                    + DatabaseHandler.KEY_SERVER_RESPONSE + " TEXT, " + DatabaseHandler.KEY_JSON_SUCCESS + " TEXT, " + DatabaseHandler.KEY_JSON_ERROR + " TEXT, " + DatabaseHandler.KEY_SERVER_RESPONSE_ERROR + " TEXT )";
            db.execSQL(CREATE_TABLE_HTML);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the feature table SQL held as constants on DBOpenHelper; the log line is reached only
     * if every statement succeeded.
     */
    public void createNgageDbSqliteTable(SQLiteDatabase db) {

        try {
            db.execSQL(DBOpenHelper.sqlQueryCategories);
            db.execSQL(DBOpenHelper.sqlQuerycausescontact);
            db.execSQL(DBOpenHelper.sqlQuerymyseedstable);
            db.execSQL(DBOpenHelper.sqlQuerymyseedstwotable);
            db.execSQL(DBOpenHelper.sqlQueryloctable);
            db.execSQL(DBOpenHelper.sqlQuerytypetable);
            db.execSQL(DBOpenHelper.sqlQuerymydonatedtable);
            db.execSQL(DBOpenHelper.CREATE_MENUISTRUCTION_TABLE);
            db.execSQL(DBOpenHelper.CREATE_ISTRUCTION_INFO_TABLE);
            db.execSQL(DBOpenHelper.CREATE_SUBPAGE_TABLE);
            db.execSQL(DBOpenHelper.sqlQueryAppLanguageTable);
            Log.e("Login", "login Table created");
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        

    }

    /**
     * Creates the notes table; note_data is not null, so an insert without note text fails. The
     * created_at and updated_at columns are declared long, which SQLite treats with integer
     * affinity.
     */
    public void createNotesDbTables(SQLiteDatabase db) {
        String create_query = "create table notes_master( _id integer primary key autoincrement, " +
                "note_data text not null, " +
                "theme_id integer, " +
                "note_title text, " +
                "created_at long," +
                "updated_at long," +
                "asset_id integer);";
        try {
            db.execSQL(create_query);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Creates the profile, safe-area, interest, characteristic, language and lifestyle tables,
     * then seeds two languages. Everything is in one try, so if any create fails the seed rows are
     * not inserted.
     */
    public void createProfileUserTables(SQLiteDatabase db) {
        // Creating Tables

        try {
            db.execSQL(DatabaseHandlerOpt.CREATE_CONTACTS_TABLE);

            db.execSQL(DatabaseHandlerOpt.CREATE_TABLE_SAFEAREA);

            // InterestTable has no primary key and no unique constraint, so duplicate interest
            // rows are accepted.
            String CREATE_TABLE_FILTERS = "CREATE TABLE InterestTable("
                    + DatabaseHandlerOpt.ID_INTEREST + " TEXT,"
                    + DatabaseHandlerOpt.CAT_ID_INTEREST + " TEXT,"
                    + DatabaseHandlerOpt.SUB_CAT_ID_INTEREST + " TEXT,"
                    + DatabaseHandlerOpt.SUB_SUB_CAT_ID_INTEREST + " TEXT,"
                    + DatabaseHandlerOpt.ACTION + " TEXT,"
                    + DatabaseHandlerOpt.TITLE_INTEREST + " TEXT,"
                    + DatabaseHandlerOpt.FLAG_INTREST + " TEXT)";
            db.execSQL(CREATE_TABLE_FILTERS);

            String CREATE_tblINT = DatabaseHandlerOpt.CREATE_TABLE_INTEREST;

            db.execSQL(CREATE_tblINT);

            String CREATE_tblPERINT = DatabaseHandlerOpt.CREATE_TABLE_CHARIINT;
            db.execSQL(CREATE_tblPERINT);

            String CREATE_LANGUAGE = DatabaseHandlerOpt.CREATE_Language_TABLE;
            db.execSQL(CREATE_LANGUAGE);
            String CREATE_LIFESTYPE = DatabaseHandlerOpt.CREATE_TABLE_LIFESTYLE;
            db.execSQL(CREATE_LIFESTYPE);

            // Seeds lang_id '1' and '2'; a second run of this method throws at the first CREATE
            // before reaching these inserts, so rerunning does not add duplicate rows.
            db.execSQL("insert into Language(lang_id,Language) values ('1','English')");
            db.execSQL("insert into Language(lang_id,Language) values ('2','Hindi')");

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Creates the tables named by the know package's DatabaseHandler and seeds the folder tables.
     * The class is written with its full package name because a different DatabaseHandler is
     * imported.
     */
    public void createNgageTables(SQLiteDatabase db) {

        try {
            String CREATE_CONTACTS_TABLE =
                    yw.wemet.ngageapp.know.DatabaseHandler.CREATE_SOCIAL_DATA_MASTER;
          

            db.execSQL(CREATE_CONTACTS_TABLE);
            db.execSQL(yw.wemet.ngageapp.know.DatabaseHandler.CREATE_CONTACTS_TABLE);

            String CREATE_CONTACT_TABLE = yw.wemet.ngageapp.know.DatabaseHandler.CREATE_CONTACTS_TABLE1;
            db.execSQL(CREATE_CONTACT_TABLE);
            String CREATE_CONTACT = yw.wemet.ngageapp.know.DatabaseHandler.CREATE_BLOCKFOLDERS;
            db.execSQL(CREATE_CONTACT);
            CREATE_CONTACT = yw.wemet.ngageapp.know.DatabaseHandler.CREATE_CONTACTS_TABLE4;
            db.execSQL(CREATE_CONTACT);
            String CREATE_CONTACTS = yw.wemet.ngageapp.know.DatabaseHandler.CREATE_CONTACTS_TABLE2;
            db.execSQL(CREATE_CONTACTS);

            String CREATE_CONTACTS_ = yw.wemet.ngageapp.know.DatabaseHandler.CREATE_CONTACTS_TABLE3;
            db.execSQL(CREATE_CONTACTS_);

            CREATE_CONTACTS_ = yw.wemet.ngageapp.know.DatabaseHandler.CREATE_FAVFOLDERS;
            db.execSQL(CREATE_CONTACTS_);
            CREATE_CONTACTS_ = yw.wemet.ngageapp.know.DatabaseHandler.CREATE_WAVE_MARK;
            db.execSQL(CREATE_CONTACTS_);
            CREATE_CONTACTS_ = yw.wemet.ngageapp.know.DatabaseHandler.CREATE_CELEBRITYFAV;
            db.execSQL(CREATE_CONTACTS_);
            // Seeds seven favourite folders split across foldertype '1', '2' and '3', and the next
            // line seeds three block folders whose names match the type-'2' favourites.
            db.execSQL("insert into favFolders(foldername,foldertype) values ('My Articles','1'),('Reading List','1'),('By Source','2'),('By Author','2'),('By Category','2'),('My Banners','3'),('My Coupons','3')");
            db.execSQL("insert into blockFolders(foldername) values ('By Source'),('By Author'),('By Category')");
            // Runs after the seed inserts, so if either insert fails the scan-code table is never
            // created.
            String CREATE_CODE = yw.wemet.ngageapp.know.DatabaseHandler.CREATE_SCANCODE;
            db.execSQL(CREATE_CODE);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Creates the SMS account table; account_no is not null and unique, so adding a second account
     * with the same number fails.
     */
    public void createSMSAccountTables(SQLiteDatabase db) {
        try {
            String create_TableSMS = "create table sms_accounts"
                    + " (id INTEGER PRIMARY KEY autoincrement, "
                    + "account_name VARCHAR(100), "
                    + "account_user_name VARCHAR(100), "
                    + "account_no VARCHAR(100) not null unique )";
            db.execSQL(create_TableSMS);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Builds both SQL strings before running either, so a failure while building leaves neither
     * table created; a failure in the second execSQL leaves only the assets table.
     */
    public void createAssetsTables(SQLiteDatabase db) {

        try {
            String create_AssetsTable = create_AssetsTable();
            String create_CategoryTable = create_categoryTable();

            db.execSQL(create_AssetsTable);
            db.execSQL(create_CategoryTable);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Runs createChatTable and then createLogTable; if createChatTable throws, the email log table
     * is not created and the error is only logged.
     */
    public void createChatsTables(SQLiteDatabase db) {

        try {
            createChatTable(db);
            createLogTable(db);

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }


    }

    /**
     * Same columns as sms_accounts but with no not-null or unique rule on account_no, so duplicate
     * account numbers are accepted here.
     */
    public void createBoxAccountTables(SQLiteDatabase db) {
        try {
            String create_TableBox = "create table box_accounts"
                    + " (id INTEGER PRIMARY KEY autoincrement, "
                    + "account_name VARCHAR(100), "
                    + "account_user_name VARCHAR(100), "
                    + "account_no VARCHAR(100) )";

            db.execSQL(create_TableBox);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Creates the private area table and a unique index on private_area_no, so each area number
     * can be stored once.
     */
    public void createNgageprivateAreaTables(SQLiteDatabase db) {
        try {
            Log.v("db", "pvt table created up");
            String CREATE_PRIVATE_AREA_TABLE = "CREATE TABLE privatearea("
                    + "private_area_no TEXT,"
                    + "password TEXT,"
                    + "date_create TEXT,"
                    + "burn_password TEXT)";
            db.execSQL(CREATE_PRIVATE_AREA_TABLE);
            Log.v("db", "pvt table created in");
            // The unique index is created after the table; if the table already exists the create
            // throws first and this line is skipped.
            db.execSQL("CREATE UNIQUE INDEX locations_index ON privatearea (private_area_no)");
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Creates the SMS and password tables, then the chat, log, friends and group tables in that
     * order. Nothing here is caught, so any exception, including one from the unguarded first part
     * of createFriendsTable, stops the sequence and reaches the caller.
     */
    public void createSiccuraTables(SQLiteDatabase db) {
        // Tables for SMS and password storage
        String create_Tablesms = create_smsTable();
        String create_tblPswdMgr = create_password_managerTable();
        String create_tblPswdStorage = create_password_storage_table();
        db.execSQL(create_Tablesms);
        db.execSQL(create_tblPswdMgr);
        db.execSQL(create_tblPswdStorage);

        createChatTable(db);
        createLogTable(db);
        createFriendsTable(db);
        createGroupTable(db);
    }

    /**
     * Creates the three CRM tables; each helper catches its own exception, so one failing does not
     * stop the next.
     */
    public void createCRMTables(SQLiteDatabase db) {
        createCallLogTable(db);
        createContactServerTable(db);
        createHtmlAPiCallTable(db);
    }

    /**
     * Asks one FileContentProviderV2 bound to this database to create each of its tables in a
     * fixed sequence; none of the calls are guarded here, so a throw stops the rest.
     */
    public void createFilelistTable(SQLiteDatabase database) {
        FileContentProviderV2 obj = new FileContentProviderV2(database);
        obj.createFilesTable(database);
        obj.createOCSharesTable(database);
        obj.createCapabilitiesTable(database);
        obj.createUploadsTable(database);
        obj.createSyncedFoldersTable(database);
        obj.createExternalLinksTable(database);
        obj.createArbitraryData(database);
        obj.createVirtualTable(database);
        obj.createFileSystemTable(database);
        obj.dbCreateDatabaseFromScratch(database);
        obj.createSharesTable(database);
    }

    /**
     * Runs the table SQL from DropboxAccountDatabaseHelper.CREATE_SMS_TABLE on this database.
     */
    public void createDropboxTables(SQLiteDatabase db) {
        String create_Table = DropboxAccountDatabaseHelper.CREATE_SMS_TABLE;
        db.execSQL(create_Table);
    }

    /**
     * Creates the instant upload and file keywords tables; both track a path, account and attempt
     * count, and differ only in their last text column. Neither statement is guarded, so an
     * existing table makes this throw.
     */
    public void createNextCloudTables(SQLiteDatabase db) {
        String query_tableinsta = "CREATE TABLE " + TABLE_INSTANT_UPLOAD + " ( "
                + "_id" + " INTEGER PRIMARY KEY, "
                + " path TEXT, "
                + "account TEXT,"
                + "attempt INTEGER,"
                + "message TEXT);";

        db.execSQL(query_tableinsta);

        String query_tablekey = "CREATE TABLE " + TABLE_FILE_KEYWORDS + " ( "
                + "_id" + " INTEGER PRIMARY KEY, "
                + " path TEXT, "
                + "account TEXT,"
                + "attempt INTEGER,"
                + "keywords TEXT);";
        db.execSQL(query_tablekey);
    }

    /**
     * Creates the account data, database info and query info tables in order; a failure propagates
     * and skips the remaining statements.
     */
    public void createAllSettingDB(SQLiteDatabase db) {
        String qryCreateAccount = createTableGetAccountData();
        db.execSQL(qryCreateAccount);
        String qryCreateDBInfo = DbQueries.createTableDBInfo();
        db.execSQL(qryCreateDBInfo);
        String qryCreateQueryInfo = DbQueries.createTableQueryInfo();
        db.execSQL(qryCreateQueryInfo);

    }


    /**
     * Recreates a key-value store for preferences; the drop first wipes any saved values. ON
     * CONFLICT REPLACE on primkey makes an insert with an existing key replace that row, so writes
     * act as upserts. Example: inserting ("a","1") and then ("a","2") leaves one row with value
     * "2".
     */
    public void createPreferenceStorageTables(SQLiteDatabase db) {
        try {
            // Logging runs only when K9.DEBUG is set; table creation runs either way.
            if (K9.DEBUG) {
                Log.i("k9", "Creating Storage database");
                PrintUtil.printEmailLogFile("Creating Storage database ");
            }
            db.execSQL("DROP TABLE IF EXISTS preferences_storage");
            db.execSQL("CREATE TABLE preferences_storage " + "(primkey TEXT PRIMARY KEY ON CONFLICT REPLACE, value TEXT)");
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


}
