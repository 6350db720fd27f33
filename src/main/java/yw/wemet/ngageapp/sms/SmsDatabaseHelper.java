/*
 * Opens and caches one SQLite helper per database file name, builds or migrates each file's schema
 * according to that name, and serves the reads and writes the rest of the app makes against those
 * files. The static getInstance overloads fill a shared map, so every caller asking for a name
 * gets the same helper. The first getReadableDatabase or getWritableDatabase call on a helper
 * triggers onCreate or onUpgrade, which branch on the file name and record the outcome through
 * UtilFunctions. The moduleId chosen at construction steers the shared and default branches of
 * both callbacks, and those callbacks overwrite it for known file names. The other methods copy
 * device SMS into the local sms table, map cursor rows into SmsInboxData, keep encrypted records
 * in password_storage, track Master_Premium_feature rows, and run caller-supplied SQL whose
 * results go back through callbacks as JSON.
 */
package yw.wemet.ngageapp.sms;

import a_vcard.android.text.TextUtils;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.util.Log;

import com.fsck.k9.Preferences;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.utils.MimeTypeUtil;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteException;
import org.sqlite.database.sqlite.SQLiteOpenHelper;
import org.sqlite.database.sqlite.SQLiteStatement;

import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.backup.OnBackupListener;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.databse.TableCreator;
import yw.wemet.ngageapp.databse.UpgradeDatabase;
import yw.wemet.ngageapp.databse.UpgradeDatabaseV2;
import yw.wemet.ngageapp.friends.ContactNode;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.friends.Phone;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.sms.pojo.SmsInboxData;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class SmsDatabaseHelper extends SQLiteOpenHelper implements OnBackupListener {

    /**
     * Scratch fields that copySmsDeviceTOLocal overwrites for every app-encrypted message it
     * decodes. They hold the values of the last such message only, and they are shared by every
     * caller of this cached helper.
     */
    String body;
    String packet_id;
    String to = "";
    /**
     * Reassigned to a fresh list by copySmsDeviceTOLocal and readNewSMS before each device read.
     * Because the helper is cached per name, two concurrent readers of the same helper replace
     * each other's list.
     */
    List<SmsMessage> smsMessages;
    /**
     * DATBASE VERSION NUMBER
     **/
    public static int VERSION = 103;

    /**
     * Version handed to the all_settings helper: getAllSettingsDB passes moduleId "2", and
     * getDatabaseVersionByModuleId maps "2" to this value.
     */
    public static int ALL_SETTINGS_DB_VERSION = 162;
    public static String ALL_SETTINGS_DB_NAME = "all_settings";

    /* Points to owner object */
    private final Context context;

    /* Database Name */
    private static String DB_NAME = "smsdatabase";
    /**
     * Copy of the version given to the constructor, i.e. the schema version the helper asks the
     * file to reach.
     */
    private  int dbVersion=1;

    private static String AUTHORITY = "com.moez.QKSMS";

    /**
     * Full path of the chat database, set by setMyDatabaseName or lazily read from preferences by
     * getMyDatabasePath.
     */
    public static String MY_DATBASE_NAME;

    /* Table Names */
    public static final String TABLE_SMS = "sms";


    /***************
     * TABLE_SMS_XMPP
     */

    public static final String KEY_ID = "_id";  //Integer
    public static final String THRED_ID = "thread_id";
    public static final String ADDRESS = "address";
    public static final String PERSION = "person";
    public static final String DATE = "date";
    public static final String SENT_DATE = "date_sent";
    public static final String PROTOCOL = "protocol";
    public static final String READ = "read";
    public static final String STATUS = "status";
    public static final String TYPE = "type";
    public static final String REPLY_PATHE_PARESENT = "reply_path_present";
    public static final String SUBJECT = "subject";
    public static final String BODY_REPLY = "body";
    public static final String SERVICE_CENTER = "service_center";
    public static final String LOCKED = "locked";
    public static final String ERROR_CODE = "error_code";
    public static final String SEEN = "seen";
    public static final String M_SIZE = "m_size";
    public static final String IPMSG_ID = "ipmsg_id";
    public static final String ITEMINFOID = "itemInfoid";
    public static final String RECEIVE_DATE = "receive_date";
    public static final String IS_ENCRYPTED = "is_encrypted";
    public static final String PACKAT_ID = "packetid";
    public static final String ACCOUNT_DISPLAY_NAME ="account_display_name";
    public static final String SIM_ID ="sim_id";
    /**
     * Table and column names for the password_storage and password_manager tables used by the
     * credential methods below. COLOUMN_ID is the record key those methods use in their WHERE
     * clauses.
     */
    public static final String PASSWORD_STORAGE_TABLE = "password_storage";
    public static final String PASSWORD_MANAGER_TABLE = "password_manager";
    public static final String PASSWORD_TABLE_JSON = "json";
    public static final String PASSOWORD_TABLE_URL = "url";
    public static final String PASSWORD_TABLE_ACCOUNT_TYPE = "account_type";
    public static final String PASSWORD_TABLE_CRYPT_KEY = "crypt_key";
    public static final String PASSWORD_TABLE_TYPE = "type";
    public static final String PASSWORD_TABLE_USERNAME = "username";
    public static final String PASSWORD_TABLE_PASSWORD = "password";
    public static final String PASSWORD_TABLE_FILE_SHARE = "share";
    public static final String PASSWORD_TABLE_FILE_UPLOAD = "upload";
    public static final String SMS_TYPE="sms_type";
    public static final String PASSWORD_TABLE_FILE_FAVOURITE = "favorite";
    public static final String PASSWORD_TABLE_EXTRA_COMMENTS = "extra_comments";
    public static final String PASSWORD_TABLE_TIMESTMAP = "timestamp";
    public static final String COLOUMN_ID ="coloum_id";
    public static final String PASSWORD_TABLE_TITLE ="title";
    public static final String PASSWORD_TABLE_DESCRIPTION = "description";
    public static final String INBOX_OFFSET ="inbox_offset";
    public static final String OUTBOX_OFFSET ="outbox_offset";

    /**
     * Cache of helpers keyed by the dbname string given to getInstance. Entries are never removed
     * here, so a helper lives as long as the process and keeps the version and moduleId it was
     * first built with.
     */
    public static HashMap<String, SmsDatabaseHelper> smsDatabaseHelperHashMap = new HashMap<String, SmsDatabaseHelper>();

    /**
     * Receives only helpers created through the two-argument getInstance, which are the ones built
     * with moduleId "1".
     */
    public static ArrayList<SmsDatabaseHelper> siccuraDB = new ArrayList<SmsDatabaseHelper>();
    /**
     * File name relative to the databases directory, as given to getInstance.
     */
    private String dbname = null;
    /**
     * Picks the SQL asset script and the default-branch behaviour in onCreate and onUpgrade. Those
     * callbacks also reassign it for known file names, so its value can change after the first
     * open.
     */
    String moduleId = "";
    /**
     * Version for moduleId "1" helpers. onUpgrade also compares it with 2083 to choose between the
     * two upgrade classes.
     */
    public static int SICCURA_DB_VERSION=2141;
    /**
     * Name and version pairs for the separately versioned module databases.
     * getDatabaseVersionByModuleId returns these versions for moduleIds "3" to "7" and "9".
     */
    public static final String CRM_CONTACT_DB_NAME ="crmContacts.db";
    public static final int CRM_CONTACT_DB_VERSION =151;
    public static final String CRM_MODULE_DB_NAME ="crm-module";
    public static final int CRM_MODULE_DB_VERSION =189;
    public static final String PATCH_DB_NAME ="PatchDB";
    public static final int PATCH_DB_VERSION =159;
    public static final String EMAIL_SIGN_DB_NAME ="esignDB";
    public static final int EMAIL_SIGN_DB_VERSION =150;
    public static final String HTML_MASTER_DB_NAME = "html_master";
    public static final int HTML_MASTER_DB_VERSION = 185;

    public static final String AUDIT_LOG_DB_NAME = "audit_log";
    public static final int AUDIT_LOG_DB_VERSION = 3;

    /**
     * Values written to the type column: received rows get INBOX_TYPE (1) and rows sent by
     * addmessage get OUTBOX_TYPE (2). The mapping code below checks type "1" to decide whether the
     * peer is the sender or the reciever.
     */
    public static final int INBOX_TYPE=1;
    public static final int OUTBOX_TYPE=2;

    /**
     * Returns the one helper for dbname. On the first request it builds the helper at
     * SICCURA_DB_VERSION with moduleId "1" and also appends it to siccuraDB. Later requests return
     * that same object even if it was first created by another overload with a different version
     * or moduleId. The method is synchronized on the class, so two threads cannot create two
     * helpers for one name.
     */
    public static synchronized SmsDatabaseHelper getInstance(Context context, String dbname) {

        if (smsDatabaseHelperHashMap.get(dbname) == null) {
            smsDatabaseHelperHashMap.put(dbname, new SmsDatabaseHelper(context, dbname,  SICCURA_DB_VERSION, "1"));
            siccuraDB.add(smsDatabaseHelperHashMap.get(dbname));
        }

        return smsDatabaseHelperHashMap.get(dbname);
    }

    /**
     * Like the two-argument form, but the version comes from getDatabaseVersionByModuleId. For
     * example, moduleId "2" yields ALL_SETTINGS_DB_VERSION, 162. A helper built here is not added
     * to siccuraDB. If the name is already cached, moduleId is ignored. A null or empty moduleId
     * makes getDatabaseVersionByModuleId throw before anything is cached.
     */
    public static synchronized SmsDatabaseHelper getInstance(Context context, String dbname, String moduleId) {

        if (smsDatabaseHelperHashMap.get(dbname) == null) {
            smsDatabaseHelperHashMap.put(dbname, new SmsDatabaseHelper(context, dbname, getDatabaseVersionByModuleId(dbname, moduleId), moduleId));
        }
        return smsDatabaseHelperHashMap.get(dbname);

    }

    /**
     * Creates the helper with an explicit version when the name is not cached yet. Otherwise the
     * version and moduleId passed here are ignored.
     */
    public static synchronized SmsDatabaseHelper getInstance(Context context, String dbname, int version, String moduleId) {

        if (smsDatabaseHelperHashMap.get(dbname) == null) {
            smsDatabaseHelperHashMap.put(dbname, new SmsDatabaseHelper(context, dbname, version, moduleId));
        }
        return smsDatabaseHelperHashMap.get(dbname);

    }

    /**
     * Constructor
     *
     * @param context
     */
    private SmsDatabaseHelper(Context context, String dbname, int version, String moduleId) {
        // The absolute path under the app's databases directory makes the superclass open exactly
        // that file. onCreate and onUpgrade later recover dbname by taking the text after the last
        // slash.
        super(context, "/data/data/yw.wemet.ngageapp/databases/" + dbname, null, version);
        this.context = context;
        this.dbname = dbname;
        this.moduleId = moduleId;
        this.dbVersion = version;
    }

    /**
     * Resolves to the two-argument getInstance, so a new helper gets moduleId "1" and
     * SICCURA_DB_VERSION and goes through the default branch of onCreate.
     */
    public static SmsDatabaseHelper getDropboxDatabase(Context context, String dbname) throws Exception {
        return getInstance(context, dbname);

    }

    /**
     * mobNo is used directly as the file name, so each number maps to its own cached helper and
     * database file.
     */
    public static SmsDatabaseHelper getBoxDatabase(Context context, String mobNo) throws Exception {
        return getInstance(context, mobNo);

    }

    /**
     * Same path as getDropboxDatabase: no special version or module, only the two-argument cache
     * lookup.
     */
    public static SmsDatabaseHelper getOneDriveDatabase(Context context, String dbname) throws Exception {
        return getInstance(context, dbname);

    }

    /**
     * The all_settings database is always requested with moduleId "2", which maps to
     * ALL_SETTINGS_DB_VERSION and to the all_settings branches of onCreate and onUpgrade.
     */
    public static SmsDatabaseHelper getAllSettingsDB(){

        return getInstance(MainApp.getInstance(), ALL_SETTINGS_DB_NAME, "2");
    }

    /**
     * Stores the chat database path here and in the static DATABASE_NAME of three other helper
     * classes. After this call, every holder of the name points at the same file.
     */
    public static void setMyDatabaseName(String filePath){
        MY_DATBASE_NAME = filePath;

        // Change database file path for following classes
        Chat_Db_Helper.DATABASE_NAME=filePath;
        DatabaseHandler.DATABASE_NAME=filePath;
        GroupConstants.DATABASE_NAME= filePath;
    }
    /**
     * On first use, reads "External_path" from the default shared preferences and falls back to
     * "chats.db". The value is then cached, so a later preference change is not seen unless
     * setMyDatabaseName replaces it.
     */
    public static String getMyDatabasePath(){
        if (MY_DATBASE_NAME==null){
            MY_DATBASE_NAME = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).getString("External_path", "chats.db");
        }
        return MY_DATBASE_NAME;
    }

    /**
     * Runs the first time a file is opened without a schema, choosing the creation routine by file
     * name. Names served by TableCreator set moduleId "0". "chats.db" and "all_settings" load the
     * SQL asset scripts through createTables. Names that match no case only get tables when the
     * helper's moduleId is "1". Exceptions are printed and not rethrown, so the open itself goes
     * on.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Keeps the part after the last slash: a path ending in /databases/chats.db gives
        // "chats.db", which is then matched by the switch below.
        String dbName = db.getPath().substring(db.getPath().lastIndexOf('/') + 1);
        TableCreator tableCreator = new TableCreator();
        try {
            switch (dbName){
                case "ngageprivatearea.db":
                    moduleId = "0";
                    tableCreator.createNgageprivateAreaTables(db);
                    break;
                case "ngage":
                    moduleId = "0";
                    tableCreator.createNgageTables(db);
                    break;
                case "sms_acc_db":
                    moduleId = "0";
                    tableCreator.createSMSAccountTables(db);
                    break;
                case "assets.db":
                    moduleId = "0";
                    tableCreator.createAssetsTables(db);
                    break;
                case "dropbox_acc_db":
                    moduleId = "0";
                    tableCreator.createDropboxTables(db);
                    break;
                case "chats.db":
                    moduleId = "1";
                    createTables(db, moduleId);
                    break;
                case "profileuser.db":
                    moduleId = "0";
                    tableCreator.createProfileUserTables(db);
                    break;
                // After the module "2" script, seeds the file-extension table and calls
                // addShortCodeQueries with nulls and true. These calls depend on the tables the
                // script has just created.
                case "all_settings":
                    moduleId = "2";
                    createTables(db, moduleId);
                    db.execSQL(DbQueries.insertIntoFileExtensionTable());
                    UtilFunctions.getInstance().addShortCodeQueries(null, null, true);
                    break;
                // These six names share one branch and keep the moduleId the helper was built
                // with, so createTables loads the script for that module. For example,
                // getInstance(ctx, "esignDB", "3") loads android/3.sql. Every one of them then
                // runs insertIntoAuditEventMaster.
                case "crmContacts.db":
                case "esignDB":
                case "crm-module":
                case "PatchDB":
                case "html_master":
                case "audit_log":
                    createTables(db, moduleId); //Same method used for creating all table under seperate moduleId
                    db.execSQL(DbQueries.insertIntoAuditEventMaster());
                    break;
                case "box_acc_db":
                    moduleId = "0";
                    tableCreator.createBoxAccountTables(db);
                    break;
                case "nextcloud":
                    moduleId = "0";
                    tableCreator.createNextCloudTables(db);
                    break;
                case "ngagedb.sqlite":
                    moduleId = "0";
                    tableCreator.createNgageDbSqliteTable(db);
                    break;

                // Unlike its neighbours, this case leaves moduleId as set by the constructor, and
                // saveDBInfo records that value.
                case "preferences_storage":
                    tableCreator.createPreferenceStorageTables(db);
                    break;
                case "filelist":
                    moduleId = "0";
                    tableCreator.createFilelistTable(db);
                    break;
                // Catches the per-account files opened through the two-argument getInstance, which
                // carry moduleId "1". They get the module 1 script plus seed rows for the trigger
                // flag, subject list, safe box and admin category tables. Any other moduleId
                // creates nothing here.
                default:
                    if(moduleId.equalsIgnoreCase("1")){
                        createTables(db, moduleId);
                        db.execSQL(DbQueries.insertIntoTriggerFlagTable());
                        db.execSQL(DbQueries.insertIntoSubjectListTable());
                        db.execSQL(DbQueries.insertIntoSafeBoxTable());
                        db.execSQL(DbQueries.insertIntoAdminCategoryMaster());
                    }
            }
            // Runs after every branch, including a default branch that created nothing, and
            // records the file name, the module and the version the handle reports at this point.
            UtilFunctions.getInstance().saveDBInfo(db, dbName, moduleId, db.getVersion() + "");
        } catch (Exception e){
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Runs when the file's stored version is lower than the helper's. It first writes a start row
     * to the update manager table, then runs the upgrader chosen by file name with the old version
     * (and the new one for some), then saves the DB info and writes an end row with status "2". If
     * an upgrader throws, the catch prints the error and both the DB info and the end row are
     * skipped.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        //Insert staring info of db upgrade info to Update_Manager table as it is
        String dbName = db.getPath().substring(db.getPath().lastIndexOf('/') + 1);
        // Built before the switch reassigns moduleId, so the label uses the constructor's module.
        // For module "1" the label is the account found by getAccountNameByDbName; for any other
        // module it is the file name itself.
        UtilFunctions.getInstance().insertInUpdateManagerTable(db, dbName, "database", dbName + " (" + newVersion + ")", "1", "1",
                "0", "0", moduleId.equals("1") ? getAccountNameByDbName(dbName) : dbName);
        UpgradeDatabaseV2 upgradeDatabase = new UpgradeDatabaseV2();
        try {
            switch (dbName) {
                case "ngage":
                    moduleId = "0";
                    upgradeDatabase.upgradeNgageTables(db, oldVersion, newVersion);
                    break;
                case "sms_acc_db":
                    moduleId = "0";
                    upgradeDatabase.upgradeSMSAccountTables(db, oldVersion, newVersion);
                    break;
                case "assets.db":
                    moduleId = "0";
                    upgradeDatabase.upgradeAssetsTables(db, oldVersion, newVersion);
                    break;
                case "chats.db":
                    moduleId = "1";
                    upgradeDatabase.upgradeChatsTables(db, oldVersion, newVersion);
                    break;
                // The dropbox file only has its moduleId reset; no upgrade steps run for it.
                case "dropbox_acc_db":
                    moduleId = "0";
                    break;
                case "profileuser.db":
                    moduleId = "0";
                    upgradeDatabase.upgradeProfileUserTables(db, oldVersion, newVersion);
                    break;
                case "all_settings":
                    moduleId = "2";
                    upgradeDatabase.upgradeAllSettingsDB(db, oldVersion);
                    break;
                // The module databases in these cases keep their constructor moduleId, and their
                // upgraders receive only the old version.
                case "esignDB":
                    upgradeDatabase.upgradeEsignDB(db, oldVersion);
                    break;
                case "crm-module":
                    upgradeDatabase.upgradeCrmModuleDB(db, oldVersion);
                    break;

                case "crmContacts.db":
                    upgradeDatabase.onCrmDbUpgrade(db, oldVersion);
                    break;

                case "PatchDB":
                    upgradeDatabase.upgradePatchDB(db, oldVersion);
                    break;

                case "html_master":
                    upgradeDatabase.upgradeHtmlMasterModuleDB(db, oldVersion);
                    break;
                case "audit_log":
                    upgradeDatabase.upgradeAuditLogModuleDB(db, oldVersion);
                    break;

                case "box_acc_db":
                    moduleId = "0";
                    upgradeDatabase.upgradeBoxAccountTables(db, oldVersion, newVersion);
                    break;
                case "nextcloud":
                    moduleId = "0";
                    upgradeDatabase.upgradeNextCloudDB(db, oldVersion);
                    break;
                case "ngagedb.sqlite":
                    moduleId = "0";
                    upgradeDatabase.upgradeNgageDbSqliteTables(db, oldVersion, newVersion);
                    break;
                case "ngageprivatearea.db":
                    moduleId = "0";
                    upgradeDatabase.upgradeNgageprivateAreaTables(db, oldVersion,newVersion);
                    break;
                case "filelist":
                    moduleId = "0";
                    upgradeDatabase.upgradeFilelistTables(db, oldVersion, newVersion);
                    break;
                // For module "1" account files, the update manager row is first moved to status
                // "1", then the upgrade class is chosen from SICCURA_DB_VERSION. With the declared
                // value 2141, which is above 2083, UpgradeDatabaseV2 runs. Other modules that
                // match no case are not upgraded.
                default:
                    if(moduleId.equalsIgnoreCase("1")){
                        UtilFunctions.getInstance().updateInUpdateManagerTable(db, dbName, "1", "0");
                        if (SICCURA_DB_VERSION > 2083) {
                            upgradeDatabase.onSiccuraDbUpgrade(db, oldVersion);
                        } else {
                            new UpgradeDatabase().onSiccuraDbUpgrade(db, oldVersion);
                        }
                    }
            }
            // Stores the module and version after a successful upgrade. The following call closes
            // the update manager entry begun at the start of this method.
            UtilFunctions.getInstance().saveDBInfo(db, dbName, moduleId, db.getVersion() + "");
            //Insert ending info of db upgrade info to Update_Manager table as it is
            UtilFunctions.getInstance().updateInUpdateManagerTable(db, dbName, "2", "0");
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Loads the asset android/<moduleId>.sql, for example android/2.sql for all_settings, splits
     * it into statements and runs each one on its own. A failing statement is logged and the rest
     * still run. The success line is logged only when none failed. A missing asset is caught by
     * the outer catch, and then no table is created.
     */
    private void createTables(SQLiteDatabase db, String moduleId) {
        try {
            // Splits on a blank CRLF line that follows ";\r\n", and just after ";\r\nEND\r\n;".
            // The lookbehinds keep the semicolon with its statement. For example, "CREATE TABLE
            // a(x);\r\n\r\nCREATE TABLE b(y);" splits into "CREATE TABLE a(x);\r\n" and "CREATE
            // TABLE b(y);". Trigger bodies stay whole because their inner lines have no blank line
            // between them. A script with LF-only line endings does not split at all.
            String[] commands = IOUtils.toString(MainApp.getInstance().getAssets().open("android/" + moduleId + ".sql")).split("((?<=;\\r\\n)\\r\\n)|(?<=;\\r\\nEND\\r\\n;)");
            boolean error = false;
            for (int i = 0; i < commands.length; i++) {
                try {
                    db.execSQL(commands[i]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    PrintUtil.printDbLog("DB CREATION :: Database structure failed for module id " + moduleId + " > error msg > " + ex.getMessage());
                    error = true;
                }
            }
            if(!error) {
                PrintUtil.printDbLog("DB CREATION :: Database successfully created of mudule " + moduleId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts a sent row (type OUTBOX_TYPE, 2) into the sms table, dated with the device clock at
     * call time. Returns the new row id, 0 if building or inserting threw, or whatever insert
     * reports on failure.
     */
    public long addmessage(String address, String threadId, String body, String packetId,int is_ecrypted) {
        long insertid = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv;
        try {
            cv = new ContentValues();
            cv.put(SmsDatabaseHelper.ADDRESS, address);
            cv.put(SmsDatabaseHelper.BODY_REPLY, body);
            cv.put(SmsDatabaseHelper.PACKAT_ID, packetId);
            cv.put(SmsDatabaseHelper.DATE, System.currentTimeMillis());
            cv.put(SmsDatabaseHelper.IS_ENCRYPTED, is_ecrypted);
            cv.put(SmsDatabaseHelper.THRED_ID, threadId);
            cv.put(SmsDatabaseHelper.TYPE, OUTBOX_TYPE);
            insertid = db.insert(SmsDatabaseHelper.TABLE_SMS, null, cv);
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
        return insertid;
    }
    /**
     * Returns {yek, sender} for the chat rows that the DbQueries query finds for packetId. When
     * several rows match, the last one read wins. With no match, both entries stay null.
     */
    public String[]getKeyFromChat(String packetId){
        String[] keyAddress=new String[2];
        SQLiteDatabase db=getReadableDatabase();
        Cursor cursor= db.rawQuery(DbQueries.getKeyFromChat_chatsTable(packetId), null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    keyAddress[0] = cursor.getString(cursor.getColumnIndex("yek"));
                    keyAddress[1] = cursor.getString(cursor.getColumnIndex("sender"));
                }
            }
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }finally {
            if (cursor!=null)
                cursor.close();
        }
        return keyAddress;
    }

    /**
     * Stores a received message with type INBOX_TYPE (1), and RECEIVE_DATE set from the local
     * clock. A packet id is stored only when it is non-empty, so plain SMS leave that column to
     * its default.
     */
    public long receiveMessageInsertion(SmsMessage msg) {
        long insertid = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv;
        try {
            cv = new ContentValues();
            cv.put(SmsDatabaseHelper.ADDRESS, msg.getAddress());
            cv.put(SmsDatabaseHelper.BODY_REPLY, msg.getBody());
            // DATE is put twice. ContentValues keeps the later put, so the row gets msg.getDate(),
            // and the getReceive_date() value put here does not reach it.
            cv.put(SmsDatabaseHelper.DATE, msg.getReceive_date());
            cv.put(SmsDatabaseHelper.RECEIVE_DATE, System.currentTimeMillis());
            cv.put(SmsDatabaseHelper.REPLY_PATHE_PARESENT, msg.getReply_path_present());
            cv.put(SmsDatabaseHelper.STATUS, msg.getStatus());
            cv.put(SmsDatabaseHelper.THRED_ID, msg.getThread_id());
            cv.put(SmsDatabaseHelper.IS_ENCRYPTED, msg.getIsEncrypted());
            if (msg.getPackate_id() != null && !msg.getPackate_id().equalsIgnoreCase("")){
                cv.put(SmsDatabaseHelper.PACKAT_ID, msg.getPackate_id());
            }
            cv.put(SmsDatabaseHelper.TYPE,INBOX_TYPE);
            cv.put(SmsDatabaseHelper.DATE, msg.getDate());
            cv.put(SmsDatabaseHelper.ACCOUNT_DISPLAY_NAME,msg.getName());
            insertid = db.insert(SmsDatabaseHelper.TABLE_SMS, null, cv);
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
        return insertid;
    }
    /**
     * Builds one string per row from the DbQueries query, joining address and body with no
     * separator: address "A1" and body "hi" give "A1hi". When the row has a yek, that key is
     * base64-decoded and RSA-decrypted with the private key found by this database's name. The
     * result then decrypts the body. If any of this fails, the stored body is used as it is.
     */
    public ArrayList<SmsInboxData> getAllMessages() {
        // holds "address + body" strings
        ArrayList smsobjList=new ArrayList<>();
        String selection = DbQueries.getAllMessages_sms_chatsTables();
        Cursor cur = getReadableDatabase().rawQuery(selection, null);
        try {
            if (cur.moveToFirst()) {
                do {
                    String address = cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ADDRESS));
                    String body = cur.getString(cur.getColumnIndex(SmsDatabaseHelper.BODY_REPLY));
                    String key = cur.getString(cur.getColumnIndex("yek"));
                    String decBody = null;
                    if (key != null) {
                        try {
                            decBody = CryptoHelper.decryptString(body, CryptoHelper.decryptWithRSA(Base64.decode(key), CryptoHelper.getPrivateKey(getDatabaseName())));
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                    if (decBody != null)
                        body = decBody;
                    smsobjList.add(address+body);
                }
                while (cur.moveToNext()) ;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            try {
                if (cur != null)
                    cur.close();
            } catch (Exception e) {
            }
        }
        return smsobjList;
    }

    /**
     * Inserts into the chats table, with parameter names that do not match the columns they fill:
     * packetId goes to sender, msgId to reciever, message to subject, and mesg to both message and
     * packetID. The schedule, delivery and deleted flags start at "0" and grp_sender starts empty.
     * Returns the row id, or 0 on an exception.
     */
    public long saveInChats(String packetId,String msgId,String message,String mesg, String yek,String to,int is_encrypt,long time,String metadata){
        long insertid = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("sender", packetId);
            values.put("reciever", msgId);
            values.put(SUBJECT, message);
            values.put("message", mesg);
            values.put("packetID", mesg);
            values.put("schedule_status", "0");
            values.put("delivery_status", "0");
            values.put("deleted", "0");
            values.put("grp_sender", "");
            values.put("time", time);
            values.put("yek", yek);
            values.put("is_encrypted", is_encrypt);
            values.put("metadata", metadata);
            insertid = db.insert("chats", null, values);
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }
        return insertid;
    }
    /**
     * Runs a caller-built query and maps every row into SmsInboxData. The query must return every
     * column read below, chat columns included. A missing column gives index -1, getString then
     * throws, and the catch returns the rows read so far.
     */
    public ArrayList<SmsInboxData> getGroupWiseListData(String  selectquery) {
        ArrayList<SmsInboxData> smsObjList = new ArrayList<>();
        Cursor cur=null;
        SQLiteDatabase db=getReadableDatabase();
        try {
            cur = db.rawQuery(selectquery, null);
            while (cur != null && cur.moveToNext()) {
                SmsInboxData smsdata = new SmsInboxData();
                smsdata.setId(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.KEY_ID)));
                smsdata.setThread_id(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.THRED_ID)));
                smsdata.setAddress(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ADDRESS)));
                smsdata.setPerson(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PERSION)));
                smsdata.setDate(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.DATE)));
                smsdata.setDate_sent(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SENT_DATE)));
                smsdata.setProtocol(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PROTOCOL)));
                smsdata.setRead(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.READ)));
                smsdata.setStatus(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.STATUS)));
                String type=cur.getString(cur.getColumnIndex(SmsDatabaseHelper.TYPE));
                smsdata.setType(type);
                smsdata.setReply_path_present(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.REPLY_PATHE_PARESENT)));
                smsdata.setSubject(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SUBJECT)));
                smsdata.setBody(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.BODY_REPLY)));
                smsdata.setService_center(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SERVICE_CENTER)));
                smsdata.setLocked(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.LOCKED)));
                smsdata.setIs_encrypted(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.IS_ENCRYPTED)));
                smsdata.setAccount_display_name(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ACCOUNT_DISPLAY_NAME)));
                smsdata.setError_code(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ERROR_CODE)));
                smsdata.setSeen(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SEEN)));
                smsdata.setPacketId(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PACKAT_ID)));
                smsdata.setYek(cur.getString(cur.getColumnIndex("yek")));
                smsdata.setF_xmpp(cur.getString(cur.getColumnIndex("reciever")));
                smsdata.setChat_subject(cur.getString(cur.getColumnIndex("chat_subject")));
                smsdata.setIsDelete(cur.getString(cur.getColumnIndex("deleted")));
                smsdata.setScreenShot_status(cur.getString(cur.getColumnIndex("screenshot_status")));
                smsdata.setCf_status(cur.getString(cur.getColumnIndex("cf_status")));
                smsdata.setScramble_status(cur.getString(cur.getColumnIndex("scramble_status")));
                smsdata.setLockStatus(cur.getString(cur.getColumnIndex("chat_lock")));
                smsdata.setAutoburn(cur.getString(cur.getColumnIndex("autoburn")));
                smsdata.setAutoburn_time(cur.getString(cur.getColumnIndex("autoburn_time")));
                smsdata.setDelete_chat(cur.getString(cur.getColumnIndex("delete_chat")));
                smsdata.setAuto_blink_timer(cur.getString(cur.getColumnIndex("auto_blink_timer")));
                smsdata.setAuto_blink(cur.getString(cur.getColumnIndex("auto_blink")));
                // setF_xmpp was already called above. This overwrite keeps the peer: sender for
                // received rows (type "1") and reciever for the others. A null type throws here,
                // which ends the list at that row.
                if (type.equalsIgnoreCase("1")) {
                    smsdata.setF_xmpp(cur.getString(cur.getColumnIndex("sender")));
                }else {
                    smsdata.setF_xmpp(cur.getString(cur.getColumnIndex("reciever")));
                }

                smsObjList.add(smsdata);
            }
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }finally {
            try {
                if(cur!=null)
                    cur.close();
            }catch (Exception e){
            }
        }
        return smsObjList;
    }

    /**
     * Same row mapping as getGroupWiseListData for a narrower column set. chat_subject is filled
     * from the subject column, and the same type rule picks sender or reciever as the peer.
     */
    public ArrayList<SmsInboxData> getSMSnativeData(String selectquery) {
        ArrayList<SmsInboxData> smsObjList = new ArrayList<>();
        Cursor cur=null;
        SQLiteDatabase db=getReadableDatabase();
        try {
            cur = db.rawQuery(selectquery, null);
            while (cur != null && cur.moveToNext()) {
                SmsInboxData smsdata = new SmsInboxData();
                smsdata.setId(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.KEY_ID)));
                smsdata.setThread_id(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.THRED_ID)));
                smsdata.setAddress(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ADDRESS)));
                smsdata.setPerson(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PERSION)));
                smsdata.setDate(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.DATE)));
                smsdata.setDate_sent(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SENT_DATE)));
                smsdata.setProtocol(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PROTOCOL)));
                smsdata.setRead(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.READ)));
                smsdata.setStatus(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.STATUS)));
                String type=cur.getString(cur.getColumnIndex(SmsDatabaseHelper.TYPE));
                smsdata.setType(type);
                smsdata.setReply_path_present(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.REPLY_PATHE_PARESENT)));
                smsdata.setSubject(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SUBJECT)));
                smsdata.setBody(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.BODY_REPLY)));
                smsdata.setService_center(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SERVICE_CENTER)));
                smsdata.setLocked(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.LOCKED)));
                smsdata.setIs_encrypted(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.IS_ENCRYPTED)));
                smsdata.setAccount_display_name(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ACCOUNT_DISPLAY_NAME)));
                smsdata.setError_code(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ERROR_CODE)));
                smsdata.setSeen(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SEEN)));
                smsdata.setPacketId(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PACKAT_ID)));
                smsdata.setYek(cur.getString(cur.getColumnIndex("yek")));
                smsdata.setF_xmpp(cur.getString(cur.getColumnIndex("reciever")));
                smsdata.setChat_subject(cur.getString(cur.getColumnIndex("subject")));
                smsdata.setIsDelete(cur.getString(cur.getColumnIndex("deleted")));
                if (type.equalsIgnoreCase("1")) {
                    smsdata.setF_xmpp(cur.getString(cur.getColumnIndex("sender")));
                }else {
                    smsdata.setF_xmpp(cur.getString(cur.getColumnIndex("reciever")));
                }

                smsObjList.add(smsdata);
            }
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }finally {
            try {
                if(cur!=null)
                    cur.close();
            }catch (Exception e){
            }
        }
        return smsObjList;
    }

    /**
     * Maps search results without packet id or type logic: F_xmpp is always the sender column,
     * whatever the row's type.
     */
    public ArrayList<SmsInboxData> getSearchSmsList(String searchquery) {
        ArrayList<SmsInboxData> smsObjList = new ArrayList<>();
        Cursor cur=null;
        SQLiteDatabase db=getReadableDatabase();
        try {
            cur = db.rawQuery(searchquery, null);
            while (cur != null && cur.moveToNext()) {
                SmsInboxData smsdata = new SmsInboxData();
                smsdata.setId(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.KEY_ID)));
                smsdata.setThread_id(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.THRED_ID)));
                smsdata.setAddress(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ADDRESS)));
                smsdata.setPerson(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PERSION)));
                smsdata.setDate(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.DATE)));
                smsdata.setDate_sent(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SENT_DATE)));
                smsdata.setProtocol(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PROTOCOL)));
                smsdata.setRead(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.READ)));
                smsdata.setStatus(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.STATUS)));
                smsdata.setType(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.TYPE)));
                smsdata.setReply_path_present(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.REPLY_PATHE_PARESENT)));
                smsdata.setSubject(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SUBJECT)));
                smsdata.setBody(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.BODY_REPLY)));
                smsdata.setService_center(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SERVICE_CENTER)));
                smsdata.setLocked(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.LOCKED)));
                smsdata.setIs_encrypted(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.IS_ENCRYPTED)));
                smsdata.setAccount_display_name(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ACCOUNT_DISPLAY_NAME)));
                smsdata.setError_code(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ERROR_CODE)));
                smsdata.setSeen(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SEEN)));
                smsdata.setYek(cur.getString(cur.getColumnIndex("yek")));
                smsdata.setF_xmpp(cur.getString(cur.getColumnIndex("sender")));
                smsObjList.add(smsdata);
            }
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }finally {
            try {
                if(cur!=null)
                    cur.close();
            }catch (Exception e){
            }
        }
        return smsObjList;
    }

    /**
     * Fills yek and F_xmpp only for rows whose is_encrypted is "1". Other rows keep the
     * SmsInboxData defaults for those fields. The constant-first equals also treats a null
     * is_encrypted as not encrypted.
     */
    public ArrayList<SmsInboxData> getAllSMSAccountNamesData(String selectquery) {
        ArrayList<SmsInboxData> smsObjList = new ArrayList<>();
        Cursor cur=null;
        SQLiteDatabase db=getReadableDatabase();
        try {
            cur = db.rawQuery(selectquery, null);
            while (cur != null && cur.moveToNext()) {
                SmsInboxData smsdata = new SmsInboxData();
                smsdata.setId(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.KEY_ID)));
                smsdata.setThread_id(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.THRED_ID)));
                smsdata.setAddress(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ADDRESS)));
                smsdata.setPerson(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PERSION)));
                smsdata.setDate(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.DATE)));
                smsdata.setDate_sent(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SENT_DATE)));
                smsdata.setProtocol(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PROTOCOL)));
                smsdata.setRead(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.READ)));
                smsdata.setStatus(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.STATUS)));
                String type=cur.getString(cur.getColumnIndex(SmsDatabaseHelper.TYPE));
                smsdata.setType(type);
                smsdata.setReply_path_present(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.REPLY_PATHE_PARESENT)));
                smsdata.setSubject(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SUBJECT)));
                smsdata.setBody(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.BODY_REPLY)));
                smsdata.setService_center(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SERVICE_CENTER)));
                smsdata.setLocked(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.LOCKED)));
                String is_encrypted=cur.getString(cur.getColumnIndex(SmsDatabaseHelper.IS_ENCRYPTED));
                smsdata.setIs_encrypted(is_encrypted);
                smsdata.setAccount_display_name(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ACCOUNT_DISPLAY_NAME)));
                smsdata.setError_code(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ERROR_CODE)));
                smsdata.setSeen(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SEEN)));
                smsdata.setPacketId(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PACKAT_ID)));

                if ("1".equals(is_encrypted)) {
                    smsdata.setYek(cur.getString(cur.getColumnIndex("yek")));
                    if (type.equalsIgnoreCase("1")) {
                        smsdata.setF_xmpp(cur.getString(cur.getColumnIndex("sender")));
                    }else {
                        smsdata.setF_xmpp(cur.getString(cur.getColumnIndex("reciever")));
                    }
                }else {
                    Log.d("Normal Message","Normal Message");
                }

                smsObjList.add(smsdata);
            }
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }finally {
            try {
                if(cur!=null)
                    cur.close();
            }catch (Exception e){
            }
        }
        return smsObjList;
    }

    /**
     * Same mapping as the other readers, except that F_xmpp is always the reciever column.
     */
    public ArrayList<SmsInboxData> getNewSmsData(String selectquery) {
        ArrayList<SmsInboxData> smsObjList = new ArrayList<>();
        Cursor cur=null;
        SQLiteDatabase db=getReadableDatabase();
        try {
            cur = db.rawQuery(selectquery, null);
            while (cur != null && cur.moveToNext()) {
                SmsInboxData smsdata = new SmsInboxData();
                smsdata.setId(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.KEY_ID)));
                smsdata.setThread_id(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.THRED_ID)));
                smsdata.setAddress(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ADDRESS)));
                smsdata.setPerson(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PERSION)));
                smsdata.setDate(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.DATE)));
                smsdata.setDate_sent(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SENT_DATE)));
                smsdata.setProtocol(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PROTOCOL)));
                smsdata.setRead(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.READ)));
                smsdata.setStatus(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.STATUS)));
                smsdata.setType(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.TYPE)));
                smsdata.setReply_path_present(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.REPLY_PATHE_PARESENT)));
                smsdata.setSubject(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SUBJECT)));
                smsdata.setBody(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.BODY_REPLY)));
                smsdata.setService_center(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SERVICE_CENTER)));
                smsdata.setLocked(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.LOCKED)));
                smsdata.setIs_encrypted(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.IS_ENCRYPTED)));
                smsdata.setAccount_display_name(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ACCOUNT_DISPLAY_NAME)));
                smsdata.setError_code(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ERROR_CODE)));
                smsdata.setSeen(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SEEN)));
                smsdata.setPacketId(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PACKAT_ID)));
                smsdata.setYek(cur.getString(cur.getColumnIndex("yek")));
                smsdata.setF_xmpp(cur.getString(cur.getColumnIndex("reciever")));
                smsObjList.add(smsdata);
            }
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }finally {
            try {
                if(cur!=null)
                    cur.close();
            }catch (Exception e){
            }
        }
        return smsObjList;
    }

    /**
     * Reads only the first row and returns two strings: column 0 as it is, and column 1 plus one.
     * A row (7, 3) gives ["7", "4"]. getInt reads NULL as 0. Returns null when there is no row or
     * the query fails; insertFastSmsNew uses that null to fall back to a new thread id.
     */
    public ArrayList<String> getGroupThreadId(String selectquery) {
        Cursor cursor = null;
        ArrayList<String> idcheck = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = getReadableDatabase();
            if (database !=null) {
                cursor = database.rawQuery(selectquery, null);

                while (cursor != null && cursor.moveToNext()) {
                    idcheck.add(String.valueOf(cursor.getInt(0)));
                    idcheck.add(String.valueOf(cursor.getInt(1)+1));
                    return idcheck;
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Like getGroupThreadId, but both columns are increased by one: a first row (12, 30) gives
     * ["13", "31"]. Returns null with no row or on an error.
     */
    public ArrayList<String> getMaxThreadId(String selectquery) {
        Cursor cursor = null;
        ArrayList<String> idcheck = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        try {
            cursor = database.rawQuery(selectquery, null);
            while(cursor != null && cursor.moveToNext()) {
                idcheck.add(String.valueOf(cursor.getInt(0)+1));
                idcheck.add(String.valueOf(cursor.getInt(1) + 1));
                return idcheck;
            }
            return null;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Returns the first column of the first row plus one, as text: 12 gives "13". A NULL, for
     * example the maximum over an empty table, reads as 0 and gives "1". Returns null if there is
     * no row or the query fails.
     */
    public String getSmsMaxThreadId(String selectquery) {
        Cursor cursor = null;
        SQLiteDatabase database = getReadableDatabase();
        try {
            cursor = database.rawQuery(selectquery, null);
            while(cursor != null && cursor.moveToNext()) {
                String id = String.valueOf(cursor.getInt(0) + 1);
                return id;
            }
            return null;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Before reading, marks every sms row with this address as read = 1, so the query below
     * already sees the new flag. The update runs even when the query later fails. A null address
     * is turned into the text "null" by String.valueOf and matches no real row.
     */
    public ArrayList<SmsInboxData> getMultipleSmsDetails(String selectquery, String address) {
        ArrayList<SmsInboxData> smsDetailsList = new ArrayList<>();
        Cursor detailcursor=null;
        SQLiteDatabase db=getWritableDatabase();
        try {

            ContentValues cv=new ContentValues();
            cv.put(SmsDatabaseHelper.READ, 1);
            db.update(SmsDatabaseHelper.TABLE_SMS,cv, SmsDatabaseHelper.ADDRESS+" = ?",new String[]{String.valueOf(address)});

            detailcursor = db.rawQuery(selectquery, null);

            while (detailcursor != null && detailcursor.moveToNext()) {

                SmsInboxData smsDetailsData = new SmsInboxData();

                smsDetailsData.setId(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.KEY_ID)));
                smsDetailsData.setThread_id(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.THRED_ID)));
                smsDetailsData.setAddress(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.ADDRESS)));
                smsDetailsData.setPerson(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.PERSION)));
                smsDetailsData.setDate(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.DATE)));
                smsDetailsData.setDate_sent(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.SENT_DATE)));
                smsDetailsData.setProtocol(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.PROTOCOL)));
                smsDetailsData.setRead(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.READ)));
                smsDetailsData.setStatus(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.STATUS)));
                smsDetailsData.setType(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.TYPE)));
                smsDetailsData.setReply_path_present(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.REPLY_PATHE_PARESENT)));
                smsDetailsData.setBody(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.BODY_REPLY)));
                smsDetailsData.setService_center(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.SERVICE_CENTER)));
                smsDetailsData.setLocked(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.LOCKED)));
                smsDetailsData.setIs_encrypted(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.IS_ENCRYPTED)));
                smsDetailsData.setAccount_display_name(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.ACCOUNT_DISPLAY_NAME)));
                smsDetailsData.setError_code(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.ERROR_CODE)));
                smsDetailsData.setSeen(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.SEEN)));
                smsDetailsData.setPacketId(detailcursor.getString(detailcursor.getColumnIndex(SmsDatabaseHelper.PACKAT_ID)));
                smsDetailsData.setYek(detailcursor.getString(detailcursor.getColumnIndex("yek")));
                smsDetailsData.setF_xmpp(detailcursor.getString(detailcursor.getColumnIndex("sender")));
                smsDetailsData.setChat_subject(detailcursor.getString(detailcursor.getColumnIndex("chat_subject")));
                smsDetailsData.setIsDelete(detailcursor.getString(detailcursor.getColumnIndex("deleted")));
                smsDetailsData.setMetadata(detailcursor.getString(detailcursor.getColumnIndex("metadata")));
                smsDetailsData.setCf_status(detailcursor.getString(detailcursor.getColumnIndex("cf_status")));
                smsDetailsData.setScramble_status(detailcursor.getString(detailcursor.getColumnIndex("scramble_status")));
                smsDetailsData.setScreenShot_status(detailcursor.getString(detailcursor.getColumnIndex("screenshot_status")));
                smsDetailsList.add(smsDetailsData);
            }
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }finally {
            try {
                if(detailcursor!=null)
                    detailcursor.close();
            }catch (Exception e){
            }
        }

        return smsDetailsList;
    }

    /**
     * Deletes by _id and reports whether any row went away. An exception is swallowed and reported
     * as false.
     */
    public boolean deleteSingleSms(String id) {
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            count = db.delete(TABLE_SMS, SmsDatabaseHelper.KEY_ID + "=?", new String[]{String.valueOf(id)});
        }catch (Exception e){
        }
        return count > 0;
    }

    /**
     * Removes every sms row in the thread, i.e. the whole conversation. Returns true if at least
     * one row was deleted, false on none or on an exception.
     */
    public boolean deleteMultipleSms(String threadId) {
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            count = db.delete(TABLE_SMS, SmsDatabaseHelper.THRED_ID + "=?", new String[]{String.valueOf(threadId)});
        }catch (Exception e){
        }
        return count > 0;
    }

    /**
     * Maps only the columns needed for a list display: address, id, date, thread, body, type, yek
     * and display name.
     */
    public ArrayList<SmsInboxData> getAllSmsADisplay(String selectquery, String smstablename) {
        Cursor cur = null;
        ArrayList<SmsInboxData> smsObjList = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        try {
            cur = db.rawQuery(selectquery, null);

            while (cur != null && cur.moveToNext()) {
                SmsInboxData smsdata = new SmsInboxData();
                smsdata.setAddress(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ADDRESS)));
                smsdata.setId(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.KEY_ID)));
                smsdata.setDate(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.DATE)));
                smsdata.setThread_id(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.THRED_ID)));
                smsdata.setBody(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.BODY_REPLY)));
                smsdata.setType(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.TYPE)));
                smsdata.setYek(cur.getString(cur.getColumnIndex("yek")));
                smsdata.setAccount_display_name(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ACCOUNT_DISPLAY_NAME)));
                smsObjList.add(smsdata);
            }
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }finally {
            try {
                if(cur!=null)
                    cur.close();
            }catch (Exception e){
            }
        }
        return smsObjList;
    }

    /**
     * Copies every message from the device SMS provider into the local sms table, and only while
     * this app is the default SMS app. Otherwise it returns at once without calling the callback.
     * Bodies that decrypt with CryptoHelper.cryptkey are read as JSON carrying id, to and body;
     * others are kept as they are with an empty packet id. The whole list then goes to
     * insertFastSms, which invokes the callback after commit.
     */
    public synchronized void copySmsDeviceTOLocal(final Callback callback,int status,int id,int accountid) {
        Cursor cursor = null;
        try {

            String defaultSms= Telephony.Sms.getDefaultSmsPackage(MainApp.getInstance());

            // getDefaultSmsPackage can report no default app; the resulting null throws here, and
            // the outer catch ends the copy.
            if (!defaultSms.equals(MainApp.getInstance().getPackageName())){
                return;
            }

            smsMessages = new ArrayList<>();

            ContentResolver cr = context.getContentResolver();
            String[] projection = new String[] {Telephony.Sms._ID,
                    Telephony.Sms.ADDRESS, Telephony.Sms.DATE,Telephony.Sms.BODY,Telephony.Sms.THREAD_ID, Telephony.Sms.PERSON,
                    Telephony.Sms.DATE_SENT,Telephony.Sms.PROTOCOL,Telephony.Sms.READ,
                    Telephony.Sms.STATUS,Telephony.Sms.TYPE,
                    Telephony.Sms.REPLY_PATH_PRESENT,Telephony.Sms.SUBJECT,
                    Telephony.Sms.SERVICE_CENTER,
                    Telephony.Sms.LOCKED,Telephony.Sms.ERROR_CODE,Telephony.Sms.SEEN};
            // No selection and no sort, so every SMS row in every folder the provider exposes is
            // read.
            cursor = cr.query(Telephony.Sms.CONTENT_URI, projection, null, null, null);
            SmsMessage msg = null;
            while(cursor != null && cursor.moveToNext()) {
                msg = new SmsMessage();
                msg.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                PrintUtil.systemPrint("Get Id :" + cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setAddress(cursor.getString(cursor.getColumnIndex("address")));

                String dateStr = cursor.getString(cursor.getColumnIndex("date"));
                msg.setDate(Long.parseLong(dateStr));

                String inputString = cursor.getString(cursor.getColumnIndex("body"));
                // A non-empty decryption result is taken as app-encrypted JSON. If that text does
                // not parse, the JSONException reaches the outer catch, and nothing from this run
                // is inserted.
                String enc_msg_body=CryptoHelper.decryptString(inputString,CryptoHelper.cryptkey);
                if(!StringUtils.isNullOrEmpty(enc_msg_body)){
                    JSONObject msgjsonobj = new JSONObject(enc_msg_body);
                    packet_id = msgjsonobj.getString(SMSConstants.ID);
                    to=msgjsonobj.getString(SMSConstants.TO);
                    body=msgjsonobj.getString(SMSConstants.BODY);
                    msg.setBody(body);
                    msg.setPackate_id(packet_id);
                    msg.setIsEncrypted(1);
                }else {
                    msg.setPackate_id("");
                    msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    msg.setIsEncrypted(0);
                }

                msg.setThread_id(cursor.getInt(cursor.getColumnIndex("thread_id")));
                msg.setPerson(cursor.getInt(cursor.getColumnIndex("person")));
                msg.setDate_sent(cursor.getInt(cursor.getColumnIndex("date_sent")));
                msg.setProtocol(cursor.getInt(cursor.getColumnIndex("protocol")));
                msg.setRead(cursor.getInt(cursor.getColumnIndex("read")));
                msg.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
                msg.setReply_path_present(cursor.getInt(cursor.getColumnIndex("reply_path_present")));
                msg.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
                msg.setService_center(cursor.getString(cursor.getColumnIndex("service_center")));
                msg.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
                msg.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
                msg.setSeen(cursor.getInt(cursor.getColumnIndex("seen")));

                smsMessages.add(msg);
            }

            insertFastSms(smsMessages,callback);

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if(cursor != null)
                cursor.close();
        }
    }
    /**
     * Writes a batch of messages in one transaction through a single precompiled 25-column insert.
     * Rows with a null address are skipped. If any row throws, the catch logs it and the finally
     * block ends the transaction without success, so the whole batch is rolled back and the
     * callback is not invoked.
     */
    public synchronized void insertFastSms(List<SmsMessage> smsMessages,Callback call) {
        String sql = DbQueries.insertFAstSms_smsTable(SmsDatabaseHelper.KEY_ID+", "+SmsDatabaseHelper.THRED_ID+", "+
                SmsDatabaseHelper.ADDRESS+", "+SmsDatabaseHelper.M_SIZE+", "+SmsDatabaseHelper.PERSION+", "+
                SmsDatabaseHelper.DATE+", "+SmsDatabaseHelper.SENT_DATE+", "+SmsDatabaseHelper.PROTOCOL+", "+
                SmsDatabaseHelper.READ+", "+SmsDatabaseHelper.STATUS+", "+SmsDatabaseHelper.TYPE+", "+
                SmsDatabaseHelper.REPLY_PATHE_PARESENT+", "+SmsDatabaseHelper.SUBJECT+", "+SmsDatabaseHelper.BODY_REPLY+", "+
                SmsDatabaseHelper.SERVICE_CENTER+", "+
                SmsDatabaseHelper.LOCKED+", "+SmsDatabaseHelper.ERROR_CODE+", "+SmsDatabaseHelper.SEEN+", "+
                SmsDatabaseHelper.IPMSG_ID+", "+SmsDatabaseHelper.ITEMINFOID+", "+SmsDatabaseHelper.RECEIVE_DATE+", "+
                SmsDatabaseHelper.IS_ENCRYPTED+", "+SmsDatabaseHelper.PACKAT_ID+", "+SmsDatabaseHelper.SMS_TYPE+", "+SmsDatabaseHelper.ACCOUNT_DISPLAY_NAME);

        // Takes the handle from UtilFunctions.getSqliteInstance for this helper and name, rather
        // than from getWritableDatabase as the other writers here do.
        SQLiteDatabase localSQLiteDatabase = UtilFunctions.getSqliteInstance(this, getDatabaseName());
        // From API 11 the transaction begins in IMMEDIATE mode instead of EXCLUSIVE, so it
        // reserves writing without taking an exclusive lock at once.
        if(UtilFunctions.getInstance().getOsAPILevel() >= Build.VERSION_CODES.HONEYCOMB) {
            localSQLiteDatabase.beginTransactionNonExclusive();
        } else {
            localSQLiteDatabase.beginTransaction();
        }
        SQLiteStatement stmt = localSQLiteDatabase.compileStatement(sql);
        // Records that endTransaction already ran after a successful commit, so the finally block
        // calls it only on the failure path and never twice.
        boolean transactionEnded = false;
        try {
            for (int i = 0;  i< smsMessages.size(); i++) {
                SmsMessage smsMessage = smsMessages.get(i);
                if (smsMessage.getAddress()!=null) {
                    System.out.println("Check 1 = " + smsMessages.get(i).getAddress() + " " + smsMessages.get(i).getBody());

                    // Binds the provider's _id as the local _id, so a copied row keeps the same id
                    // it has on the device. The bind positions below must follow the column order
                    // given to insertFAstSms_smsTable.
                    stmt.bindLong(1, smsMessage.get_id());
                    PrintUtil.systemPrint("Set Id :" + smsMessage.get_id());
                    stmt.bindLong(2, smsMessage.getThread_id());
                    stmt.bindString(3, smsMessage.getAddress());
                    stmt.bindLong(4, smsMessage.getM_size());
                    stmt.bindLong(5, smsMessage.getPerson());
                    stmt.bindLong(6, smsMessage.getDate());
                    stmt.bindLong(7, smsMessage.getDate_sent());
                    stmt.bindLong(8, smsMessage.getProtocol());
                    stmt.bindLong(9, smsMessage.getRead());
                    stmt.bindLong(10, smsMessage.getStatus());
                    stmt.bindLong(11, smsMessage.getType());
                    stmt.bindLong(12, smsMessage.getReply_path_present());
                    // bindString rejects null, so nullable subject and service center text is
                    // bound with bindNull.
                    if (smsMessage.getSubject() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, smsMessage.getSubject());
                    }
                    // The body has no null guard: a null body throws, and the whole batch is
                    // rolled back.
                    stmt.bindString(14, smsMessage.getBody());

                    if (smsMessage.getService_center() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, smsMessage.getService_center());
                    }

                    stmt.bindLong(16, smsMessage.getLocked());
                    stmt.bindLong(17, smsMessage.getError_code());
                    stmt.bindLong(18, smsMessage.getSeen());

                    stmt.bindLong(19, smsMessage.getIpmsg_id());
                    stmt.bindLong(20, smsMessage.getItemInfoid());
                    stmt.bindLong(21, smsMessage.getReceive_date());
                    stmt.bindLong(22, smsMessage.getIsEncrypted());
                    // copySmsDeviceTOLocal sets an empty packet id for plain messages, so this
                    // bind gets a non-null value for them.
                    stmt.bindString(23, smsMessage.getPackate_id());
                    stmt.bindLong(24,smsMessage.getSmsType());

                    // The display name comes from the device contacts. When the number has no
                    // contact, the address itself is stored as the name.
                    String contact_name = getContactName(MainApp.getInstance(),smsMessages.get(i).getAddress());
                    PrintUtil.systemPrint("Number = " + smsMessage.getAddress() + " Name :" + contact_name);
                    if (contact_name!=null) {
                        stmt.bindString(25,contact_name);
                    }else {
                        stmt.bindString(25,smsMessage.getAddress());
                    }
                    stmt.execute();
                    // Clears the bindings after each execute, so values from one message cannot
                    // carry over into the next.
                    stmt.clearBindings();
                }
            }
            localSQLiteDatabase.setTransactionSuccessful();
            transactionEnded = true;
            localSQLiteDatabase.endTransaction();
            call.invoke();
        } catch (Exception e1) {
            PrintUtil.logDebug("eror", e1.getLocalizedMessage());

        } finally {
            if (!transactionEnded) {
                localSQLiteDatabase.endTransaction();
            }
            stmt.close();
        }
    }

    /**
     * Inserts new device messages without _id, is_encrypted or packetid, all in one transaction.
     * Each row gets a local thread id: the id of an existing thread for the same address in the
     * account's SMS database, else that database's maximum plus one, else 1. The provider's own
     * thread_id is not used. On any exception the batch is rolled back and the callback is
     * skipped.
     */
    public synchronized void insertFastSmsNew(List<SmsMessage> smsMessages,Callback call) {
        String sql = DbQueries.insertFastSmsNew_smsTable(SmsDatabaseHelper.THRED_ID+", "+
                SmsDatabaseHelper.ADDRESS+", "+SmsDatabaseHelper.M_SIZE+", "+SmsDatabaseHelper.PERSION+", "+
                SmsDatabaseHelper.DATE+", "+SmsDatabaseHelper.SENT_DATE+", "+SmsDatabaseHelper.PROTOCOL+", "+
                SmsDatabaseHelper.READ+", "+SmsDatabaseHelper.STATUS+", "+SmsDatabaseHelper.TYPE+", "+
                SmsDatabaseHelper.REPLY_PATHE_PARESENT+", "+SmsDatabaseHelper.SUBJECT+", "+SmsDatabaseHelper.BODY_REPLY+", "+
                SmsDatabaseHelper.SERVICE_CENTER+", "+
                SmsDatabaseHelper.LOCKED+", "+SmsDatabaseHelper.ERROR_CODE+", "+SmsDatabaseHelper.SEEN+", "+
                SmsDatabaseHelper.IPMSG_ID+", "+SmsDatabaseHelper.ITEMINFOID+", "+SmsDatabaseHelper.RECEIVE_DATE+", "+
                SmsDatabaseHelper.SMS_TYPE+", "+SmsDatabaseHelper.ACCOUNT_DISPLAY_NAME);

        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        if(UtilFunctions.getInstance().getOsAPILevel() >= Build.VERSION_CODES.HONEYCOMB) {
            localSQLiteDatabase.beginTransactionNonExclusive();
        } else {
            localSQLiteDatabase.beginTransaction();
        }
        SQLiteStatement stmt = localSQLiteDatabase.compileStatement(sql);
        boolean transactionEnded = false;
        try {
            for (int i = 0;  i< smsMessages.size(); i++) {
                String address = smsMessages.get(i).getAddress();
                String dbName = SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID());
                SmsDatabaseHelper sms = SmsDatabaseHelper.getInstance(MainApp.getInstance(), dbName);
                // Looks up the address without its first two characters: "+1234567" is searched as
                // "234567". A null address, or one shorter than two characters, throws and rolls
                // the batch back.
                ArrayList<String> threadid_list=sms.getGroupThreadId(DbQueries.getThreadIdfromSMS_smsTable(address.substring(2)));

                int thread_id;
                if (threadid_list != null && threadid_list.get(0) != null) {
                    thread_id = Integer.parseInt(threadid_list.get(0));
                } else {
                    String threadid = sms.getSmsMaxThreadId(DbQueries.getmaxThreadId_smsTable());
                    thread_id = threadid != null ? Integer.parseInt(threadid) : 1;
                }

                SmsMessage smsMessage = smsMessages.get(i);

                System.out.println("Check 1 = " + smsMessages.get(i).getAddress() + " " + smsMessages.get(i).getBody());
                stmt.bindLong(1, thread_id);
                stmt.bindString(2, smsMessage.getAddress());
                stmt.bindLong(3, smsMessage.getM_size());
                stmt.bindLong(4, smsMessage.getPerson());
                stmt.bindLong(5, smsMessage.getDate());
                stmt.bindLong(6, smsMessage.getDate_sent());
                stmt.bindLong(7, smsMessage.getProtocol());
                stmt.bindLong(8, smsMessage.getRead());
                stmt.bindLong(9, smsMessage.getStatus());
                stmt.bindLong(10, smsMessage.getType());
                stmt.bindLong(11, smsMessage.getReply_path_present());
                if (smsMessage.getSubject() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, smsMessage.getSubject());
                }
                stmt.bindString(13, smsMessage.getBody());

                if (smsMessage.getService_center() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, smsMessage.getService_center());
                }

                stmt.bindLong(15, smsMessage.getLocked());
                stmt.bindLong(16, smsMessage.getError_code());
                stmt.bindLong(17, smsMessage.getSeen());

                stmt.bindLong(18, smsMessage.getIpmsg_id());
                stmt.bindLong(19,smsMessage.getItemInfoid());
                stmt.bindLong(20, smsMessage.getReceive_date());
                stmt.bindLong(21,smsMessage.getSmsType());


                String contact_name = getContactName(MainApp.getInstance(),smsMessage.getAddress());
                PrintUtil.systemPrint("Number = " + smsMessage.getAddress() + " Name :" + contact_name);
                if (contact_name!=null) {
                    stmt.bindString(22,contact_name);
                }else {
                    stmt.bindString(22,smsMessage.getAddress());
                }

                stmt.execute();
                stmt.clearBindings();
            }
            localSQLiteDatabase.setTransactionSuccessful();
            transactionEnded = true;
            localSQLiteDatabase.endTransaction();
            call.invoke();
        } catch (Exception e1) {
            PrintUtil.logDebug("error", e1.getLocalizedMessage());

        } finally {
            if (!transactionEnded) {
                localSQLiteDatabase.endTransaction();
            }
            stmt.close();
        }
    }
    //Function to fetch name from number
    public String getContactName(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        if(cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactName;
    }

    /**
     * Returns the first two columns of the first row on the handle passed in. An empty result
     * makes getString throw; the catch turns that into null, and the cursor is closed either way.
     */
    public String[]getSmsData(String packetId,SQLiteDatabase db){
        String[]name_no=new String[2];
        Cursor cursor=db.rawQuery(DbQueries.getSmsData_smsTable(packetId),null);
        if (cursor == null) {
            return null;
        }
        try {
            cursor.moveToFirst();
            name_no[0] = cursor.getString(0);
            name_no[1] = cursor.getString(1);
        }catch (Exception e){
            return null;
        }finally {
            cursor.close();
        }
        return name_no;
    }

    /**
     * Joins msgdate (dd-MM-yyyy) and msgtime (hh:mm:ss) with a literal T and parses them in the
     * device time zone. The pattern uses the 12-hour hh with no AM/PM field, so a time of
     * "12:30:00" parses as half past midnight. If parsing fails, date stays null, the selection
     * below throws, and the outer catch ends the call without inserting or calling back.
     */
    public void readNewSMS(final Callback callback,String msgdate,String msgtime) {
        Cursor cursor = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy'T'hh:mm:ss");

        String msgdateandtime = msgdate + "T" + msgtime;
        Date date = null;
        try {
            date = simpleDateFormat.parse(msgdateandtime);
        } catch (ParseException e) {
            PrintUtil.printStackTrace(e);
        }
        try {
            smsMessages = new ArrayList<>();
            Uri uriQuery = Telephony.Sms.CONTENT_URI;

            // Keeps provider rows dated at or after the parsed instant whose type is not 1, so
            // incoming inbox messages are left out. The selection is built by concatenation from a
            // long, so only a number enters it.
            String selection = "date>="+date.getTime()+" and type !=1";
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(uriQuery, null, selection, null, null);

            SmsMessage msg = null;

            while (cursor.moveToNext()) {
                msg = new SmsMessage();
                msg.setAddress(cursor.getString(cursor.getColumnIndex("address")));

                String dateStr = cursor.getString(cursor.getColumnIndex("date"));
                msg.setDate(Long.parseLong(dateStr));

                msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                msg.setThread_id(cursor.getInt(cursor.getColumnIndex("thread_id")));
                msg.setPerson(cursor.getInt(cursor.getColumnIndex("person")));
                msg.setDate_sent(cursor.getInt(cursor.getColumnIndex("date_sent")));
                msg.setProtocol(cursor.getInt(cursor.getColumnIndex("protocol")));
                msg.setRead(cursor.getInt(cursor.getColumnIndex("read")));
                msg.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
                msg.setReply_path_present(cursor.getInt(cursor.getColumnIndex("reply_path_present")));
                msg.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
                msg.setService_center(cursor.getString(cursor.getColumnIndex("service_center")));
                msg.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
                msg.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
                msg.setSeen(cursor.getInt(cursor.getColumnIndex("seen")));

                smsMessages.add(msg);
            }

            // insertFastSmsNew assigns local thread ids and fills the display name from contacts
            // before the single batch insert.
            insertFastSmsNew(smsMessages, callback);

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Gathers one credential into a JSON object. The object is created whenever the cursor exists,
     * so an unknown id gives an empty object rather than null. The stored crypt_key is base64,
     * RSA-wrapped with the key of the user's own number. Unwrapped, it is exposed as cryptKey, and
     * it decrypts title, description and json through decryptKeys. If several rows match, later
     * rows overwrite earlier values.
     */
    public JSONObject getDetailCredentials(String pId) {
        JSONObject cred = null;
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(DbQueries.getDetailCredentials_password_storageTable(pId), null);
            String pCrytKey = null, decryptedKey = null;
            if (cursor != null)
                cred = new JSONObject();
            while (cursor != null && cursor.moveToNext()) {
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_CRYPT_KEY)))) {
                    pCrytKey = cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_CRYPT_KEY));
                    try {
                        byte[] key = Base64.decode(pCrytKey);
                        decryptedKey = CryptoHelper.decryptWithRSA(key, CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())));
                    } catch (Exception e) {
                        e.printStackTrace();
                        decryptedKey = null;
                    }
                    // org.json drops a key whose value is null, so a key that failed to unwrap
                    // leaves cryptKey absent instead of null.
                    cred.put("cryptKey", decryptedKey);
                }
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COLOUMN_ID))))
                    cred.put("p_id", cursor.getString(cursor.getColumnIndex(COLOUMN_ID)));
                // Passes the still-wrapped key; decryptKeys unwraps it again on every call, so
                // each decrypted field costs one RSA decryption. On a row with an empty crypt_key,
                // the key from the previous row is used.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TITLE))))
                    cred.put("p_title", decryptKeys(pCrytKey, cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TITLE))));
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_DESCRIPTION))))
                    cred.put("p_desc", decryptKeys(pCrytKey, cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_DESCRIPTION))));
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TYPE))))
                    cred.put("p_type", cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TYPE)));
                // The local archive path is built as <password storage folder>/<type>/<id>.zip,
                // the same layout addNewCredential zips into.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TYPE))) && !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COLOUMN_ID))))
                    cred.put("p_zip", FolderDirectories.get_NGAGE_PASSWODSTORAGE() + "/" + cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TYPE)) + "/" + cursor.getString(cursor.getColumnIndex(COLOUMN_ID)) + ".zip");
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_JSON))))
                    cred.put("p_json", decryptKeys(pCrytKey, cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_JSON))));
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_EXTRA_COMMENTS))))
                    cred.put("p_comment", cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_EXTRA_COMMENTS)));
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TIMESTMAP))))
                    cred.put("p_timestamp", cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TIMESTMAP)));
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_FILE_FAVOURITE))))
                    cred.put("p_favorite", cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_FILE_FAVOURITE)));
                cred.put("is_enc", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
            }
        }

        return cred;
    }

    /**
     * Reads one named column of the first matching password_storage row. Empty text is returned as
     * null, so callers can treat a missing row and a blank value alike.
     */
    public String getPasswordStorageValue(String coloum_name, String pId) {
        Cursor cursor = null;
        String res = null;
        try {
            cursor = getReadableDatabase().rawQuery(DbQueries.getPasswordStorageValue_password_storageTable(coloum_name, pId), null);

            if (cursor != null && cursor.moveToFirst()) {
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(coloum_name)))) {
                    res = cursor.getString(cursor.getColumnIndex(coloum_name));
                }
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
            }
        }
        return res;
    }

    /**
     * field_name is used as the column to set. Returns the number of rows updated for that record
     * id, or 0 if the update threw.
     */
    public int updatePasswordStorage(String pId, String field_name, String value) {
        int res = 0;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues val = new ContentValues();
        try {
            val.put(field_name, value);
            res = db.update(PASSWORD_STORAGE_TABLE, val, COLOUMN_ID +" =?" , new String[]{pId});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return res;
    }

    /**
     * Chooses the query by priority: favorites when favoriteReq is "1", else shared files when
     * sharedFilereq is "1", else records of typeName. Each row becomes a JSON object with
     * decrypted fields, remote file details when the file exists on the cloud account, and a
     * reminder flag. Returns null only if no cursor was obtained, and an empty array when no row
     * matches.
     */
    public JSONArray getAllStoredCredentials(String typeName, String account_type, String selectedAccountName, String favoriteReq, String sharedFilereq) {
        Cursor cursor = null;
        JSONObject jsonCredential = null;
        JSONArray allCredentials = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String selectQuery = "";
            if (!StringUtils.isNullOrEmpty(favoriteReq) && favoriteReq.equalsIgnoreCase("1")) {
                selectQuery = DbQueries.getAllStoredCredentials_favourite_password_storageTable(favoriteReq, account_type, selectedAccountName);

            }
            else if (!StringUtils.isNullOrEmpty(sharedFilereq) && sharedFilereq.equalsIgnoreCase("1")) {
                selectQuery = DbQueries.getAllStoredCredentials_sharedFile_password_storageTable(sharedFilereq, account_type, selectedAccountName);
            }
            else {
                    selectQuery = DbQueries.getAllStoredCredentials_queryType_password_storageTable(typeName, account_type, selectedAccountName);
            }

            cursor = db.rawQuery(selectQuery, null);
            String crypt_key = "";
            if (cursor != null) {
                allCredentials = new JSONArray();
            }
            // The cloud account and its storage manager are looked up once before the loop.
            // Without an account, both stay null and no row gets remoteFile.
            String nextcloudAccountName = UtilFunctions.getInstance().buildNextcloudUsernameByName(UtilFunctions.getDefaultMobileNo(MainApp.getInstance()));
            Account nextcloudAccount = AccountUtils.getOwnCloudAccountByName(context, nextcloudAccountName);
            FileDataStorageManager storageManagerForPasswordStorage = nextcloudAccount == null ? null : new FileDataStorageManager(nextcloudAccount, MainApp.getInstance().getContentResolver());
            SQLiteDatabase nextcloudFileDB = nextcloudAccount == null ? null : FileDataStorageManager.getEmailDb(nextcloudAccount.name);
            while (cursor != null && cursor.moveToNext()) {
                jsonCredential = new JSONObject();

                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COLOUMN_ID))))
                    jsonCredential.put("p_id", cursor.getString(cursor.getColumnIndex(COLOUMN_ID)));

                // crypt_key starts as "" and changes only on rows with a key, so a row with an
                // empty key decrypts with the previous row's key.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_CRYPT_KEY)))) {
                    crypt_key = cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_CRYPT_KEY));
                }

                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TITLE))))
                    jsonCredential.put("p_title", decryptKeys(crypt_key, cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TITLE))));

                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_DESCRIPTION))))
                    jsonCredential.put("p_desc", decryptKeys(crypt_key, cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_DESCRIPTION))));

                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TYPE))))
                    jsonCredential.put("p_type", cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TYPE)));

                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_EXTRA_COMMENTS))))
                    jsonCredential.put("p_comment", cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_EXTRA_COMMENTS)));

                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TIMESTMAP))))
                    jsonCredential.put("p_timestamp", cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TIMESTMAP)));

                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_FILE_FAVOURITE))))
                    jsonCredential.put("p_favorite", cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_FILE_FAVOURITE)));

                jsonCredential.put("is_enc", "1");

                // a failure while reading the remote file only skips the remote file info
                try {
                    // Private records are looked up under /PasswordStorage/<type>/<id>.zip and
                    // shared ones at the root as /<id>.zip. A failure here only leaves remoteFile
                    // out of that row.
                    String path = "/PasswordStorage/" + cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_TYPE)) + "/" + cursor.getString(cursor.getColumnIndex(COLOUMN_ID)) + ".zip";
                    if(!StringUtils.isNullOrEmpty(sharedFilereq) && sharedFilereq.equalsIgnoreCase("1")) {
                        path = "/" + cursor.getString(cursor.getColumnIndex(COLOUMN_ID)) + ".zip";
                    }
                    OCFile remotefile = storageManagerForPasswordStorage != null ? storageManagerForPasswordStorage.getFileByPath(path) : null;
                    if(remotefile != null){
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // The OCFile returned by setPrivacyFeatures is turned into JSON text with
                        // Gson, parsed into org.json, and then gains the file's name.
                        JSONObject remote_file_json = new JSONObject(gsonBuilder.create().toJson(storageManagerForPasswordStorage.setPrivacyFeatures(remotefile, nextcloudFileDB)));
                        remote_file_json.put("file_name", remotefile.getFileName());
                        jsonCredential.put("remoteFile", remote_file_json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String reminderStatus = null;
                // When several reminder rows exist, the last one read decides. Status "1" or "3"
                // sets is_reminder to "1"; anything else, or no row, sets "0".
                Cursor cursorReminderStatus = db.rawQuery(DbQueries.getReminderStatusForPassSrorage_reminder_passoword_storageTables(cursor.getString(cursor.getColumnIndex(COLOUMN_ID))), null);
                while (cursorReminderStatus != null && cursorReminderStatus.moveToNext()) {
                    reminderStatus = cursorReminderStatus.getString(cursorReminderStatus.getColumnIndex("reminder_status"));
                }
                if (StringUtils.isNullOrEmpty(reminderStatus)) {
                    jsonCredential.put("is_reminder", "0");
                } else if (reminderStatus.equalsIgnoreCase("1") || reminderStatus.equalsIgnoreCase("3")) {
                    jsonCredential.put("is_reminder", "1");
                } else {
                    jsonCredential.put("is_reminder", "0");
                }

                if (jsonCredential.length() > 0)
                    allCredentials.put(jsonCredential);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
            }
        }

        return allCredentials;
    }

    /**
     * Unwraps the base64 RSA key with the private key of the user's own number, then decrypts the
     * value with it. If unwrapping fails, decryptString receives a null key.
     */
    private String decryptKeys(String pCrytKey, String cursor) {
        String crypt_key = null;
        try {
            byte[] key = Base64.decode(pCrytKey);
            crypt_key = CryptoHelper.decryptWithRSA(key, CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CryptoHelper.decryptString(cursor, crypt_key);
    }


    /**
     * Saves one credential as an encrypted row and, unless it comes from a shared file, as a zip
     * of an encrypted data file plus encrypted attachments. It reuses the record's stored key when
     * there is one, decides the share and upload flags, writes the row, and uploads when the
     * content is new or changed. Returns the new row id for an insert or the updated row count for
     * an update, and 0 on any exception or a null input.
     */
    public int addNewCredential(JSONObject jsonCre, String concateCryptKey, boolean isFromSharedFile, boolean isShared) {
        if (jsonCre == null)
            return 0;

        int id = 0;
        String share = null, upload = null, crypt_key = null, json = null, typename = "";
        try {
            String pID = null;
            if (jsonCre.has("p_id"))
                pID = jsonCre.getString("p_id");

            // These values come from the stored row. A missing p_id leaves pID null, and the
            // lookups then run with that null id.
            share = getPasswordStorageValue(PASSWORD_TABLE_FILE_SHARE, pID);
            upload = getPasswordStorageValue(PASSWORD_TABLE_FILE_UPLOAD, pID);
            json = getPasswordStorageValue(PASSWORD_TABLE_JSON, pID);

            // For a shared file, isShared always decides share. Otherwise the stored share wins,
            // and isShared only fills it in when the row has none.
            if(isFromSharedFile) {
                if(isShared==false) {
                    share = "0";
                } else {
                    share = "1";
                }
            } else {

                if (share == null) {
                    if(isShared==false) {
                        share = "0";
                    } else {
                        share = "1";
                    }
                }
            }

            // Private records reuse their stored key, unwrapped with the user's private key. A
            // record without one takes concateCryptKey when that is given, otherwise a newly
            // generated key.
            if (share.equalsIgnoreCase("0")) {
                crypt_key = getPasswordStorageValue(PASSWORD_TABLE_CRYPT_KEY, pID);
                if (StringUtils.isNullOrEmpty(crypt_key))
                    crypt_key = StringUtils.isNullOrEmpty(concateCryptKey) ? CryptoHelper.generateCryptKey() : concateCryptKey;
                else {
                    try {
                        byte[] key = Base64.decode(crypt_key);
                        crypt_key = CryptoHelper.decryptWithRSA(key, CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Shared records never get a generated key: without a stored key, concateCryptKey is
            // used as given, even if it is empty. A share value other than "0" or "1" leaves
            // crypt_key null.
            if (share.equalsIgnoreCase("1")) {
                crypt_key = getPasswordStorageValue(PASSWORD_TABLE_CRYPT_KEY, pID);
                if (StringUtils.isNullOrEmpty(crypt_key))
                    crypt_key = concateCryptKey;
                else {
                    try {
                        byte[] key = Base64.decode(crypt_key);
                        crypt_key = CryptoHelper.decryptWithRSA(key, CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Upload flag rules: no stored upload value leaves it null. A stored "0" stays "0". A
            // stored "1" stays "1" only when the stored json decrypts to the same JSON as jsonCre;
            // otherwise it becomes "0". For example, stored upload "1" with a changed title gives
            // "0", which triggers uploadFile at the end.
            if(!isFromSharedFile) {
                if (StringUtils.isNullOrEmpty(share)) {
                    upload = null;
                    share = "0";
                } else if (StringUtils.isNullOrEmpty(upload)) {
                    upload = null;
                } else if (upload.equalsIgnoreCase("1") && share.equalsIgnoreCase("0")) {
                    String data = CryptoHelper.decryptString(json, crypt_key);
                    if (UtilFunctions.getInstance().compareStringJson(data, jsonCre.toString())) {
                        upload = "1";
                    } else {
                        upload = "0";
                    }
                } else if (upload.equalsIgnoreCase("0") && share.equalsIgnoreCase("0")) {
                    upload = "0";
                } else if (upload.equalsIgnoreCase("1") && share.equalsIgnoreCase("1")) {
                    String data = CryptoHelper.decryptString(json, crypt_key);
                    if (UtilFunctions.getInstance().compareStringJson(data, jsonCre.toString())) {
                        upload = "1";
                    } else {
                        upload = "0";
                    }
                } else if (upload.equalsIgnoreCase("0") && share.equalsIgnoreCase("1")) {
                    upload = "0";
                }
            } else if(isFromSharedFile) {
                if(isShared==true) {
                    share = "1";
                } else {
                    share = "0";
                }
                upload = "1";
            }



            SQLiteDatabase db = getWritableDatabase();
            ContentValues val = new ContentValues();
            String filePath = "";
            // The key column is written with the pID as given, so a new record passed as "-1" is
            // stored with that value.
            val.put(COLOUMN_ID, pID);
            if (jsonCre.has("p_title"))
                val.put(PASSWORD_TABLE_TITLE, CryptoHelper.encryptStringWithBase64(jsonCre.getString("p_title"), crypt_key));
            if (jsonCre.has("p_desc"))
                val.put(PASSWORD_TABLE_DESCRIPTION, CryptoHelper.encryptStringWithBase64(jsonCre.getString("p_desc"), crypt_key));
            if (jsonCre.has("p_comment"))
                val.put(PASSWORD_TABLE_EXTRA_COMMENTS, jsonCre.getString("p_comment"));
            // The record's folder is <password storage folder>/<type>/<pID>. It is created only
            // for local saves; from a shared file filePath stays "" and no files are written.
            if (jsonCre.has("p_type")){
                typename = jsonCre.getString("p_type");
                val.put(PASSWORD_TABLE_TYPE, typename);
                String dirPath = FolderDirectories.get_NGAGE_PASSWODSTORAGE() + "/" + typename + "/" + pID ;
                if(!isFromSharedFile) {
                    filePath = FolderDirectories.provideDirectoryCreateIfNotExist(dirPath);
                }
            }
            // The whole jsonCre, attach_file list included, is encrypted with the record key and
            // stored in the json column.
            String encryptedJson = CryptoHelper.encryptStringWithBase64(jsonCre.toString(), crypt_key);
            val.put(PASSWORD_TABLE_JSON, encryptedJson);

            if (!isFromSharedFile) {
                UtilFunctions.getInstance().createTxtFile(encryptedJson, filePath + CryptoHelper.setSiccuraExtension("/data"));

                String attachList = null;
                if (jsonCre.has("attach_file"))
                    attachList = jsonCre.getString("attach_file");

                if (attachList != null) {
                    JSONArray jsonObjects = new JSONArray(attachList);

                    if (jsonObjects.length() > 0) {
                        // Each attachment entry names a target file and a URI of the source file.
                        // The source is encrypted into the record folder under the target name.
                        for (int c = 0; c < jsonObjects.length(); c++) {
                            String jsonObject = jsonObjects.getString(c);

                            JSONObject jsonLeave = new JSONObject(jsonObject);
                            String attach_filename = jsonLeave.getString("attach_filename");
                            String attach_encr_url = jsonLeave.getString("attach_encr_url");
                            File attach_f = new File(Uri.parse(attach_encr_url).getPath());
                            File toPath = new File(filePath + "/" + attach_filename);
                            // Canonical paths are compared, so a name such as "../x" that resolves
                            // outside the record folder is skipped.
                            if (!isInsideFolder(new File(filePath), toPath))
                                continue;
                            // Encrypts only when the target file does not exist yet, so saving a
                            // record again keeps the encrypted copy made earlier.
                            if(!new File(CryptoHelper.setSiccuraExtension(toPath.getAbsolutePath())).exists())
                                CryptoHelper.encryptMyFile(attach_f.getAbsolutePath(), crypt_key, CryptoHelper.setSiccuraExtension(toPath.getAbsolutePath()));
                            try {
                                JSONObject attachObj = new JSONObject();
                                File attach_enc_f = new File(CryptoHelper.setSiccuraExtension(toPath.getAbsolutePath()));
                                // Metadata is appended after a newline to the encrypted
                                // attachment. The length is taken before the append. The json
                                // stored here is the record's previous encrypted json read at the
                                // start. A null packet_id is dropped by org.json, so that key is
                                // absent.
                                attachObj.put("file_length", (int) attach_enc_f.length());
                                attachObj.put("account_user_id", UtilFunctions.getInstance().getUserIdSP(UtilFunctions.getDefaultMobileNo(MainApp.getInstance())));
                                attachObj.put("account_type", "PASSWORDSTORAGE");
                                attachObj.put("packet_id", null);
                                attachObj.put("p_id", pID);
                                attachObj.put("json", json);
                                attachObj.put("device_id", UtilFunctions.getDeviceId(MainApp.getInstance()));
                                UtilFunctions.appendStrToFile(CryptoHelper.setSiccuraExtension(toPath.getAbsolutePath()), "\n" + attachObj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Zips the record folder; the upload below is given the same folder path plus
                // ".zip".
                UtilFunctions.getInstance().createZip(filePath);
            }

            val.put(PASSWORD_TABLE_TIMESTMAP, new Date().getTime());
            // The record key is stored RSA-wrapped with the user's own public key, which is what
            // getDetailCredentials and decryptKeys unwrap with the private key.
            val.put(PASSWORD_TABLE_CRYPT_KEY, CryptoHelper.encryptWithRSA(crypt_key, CryptoHelper.getPublicKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance()))));
            val.put(PASSWORD_TABLE_FILE_UPLOAD, upload);
            if (jsonCre.has("p_favorite"))
                val.put(PASSWORD_TABLE_FILE_FAVOURITE, jsonCre.getString("p_favorite"));

            // pID "-1" always inserts. Any other id updates the row with that id and inserts when
            // no row was updated. The share column is written only on inserts, so an update never
            // changes it.
            if (!StringUtils.isNullOrEmpty(pID) && pID.equals("-1")) {
                val.put(PASSWORD_TABLE_FILE_SHARE, share);
                id = (int) db.insert(PASSWORD_STORAGE_TABLE, null, val);
            } else {
                id = db.update(PASSWORD_STORAGE_TABLE, val, COLOUMN_ID +" =?" , new String[]{pID});
                if (id == 0) {
                    val.put(PASSWORD_TABLE_FILE_SHARE, share);
                    id = (int) db.insert(PASSWORD_STORAGE_TABLE, null, val);
                }
            }

            // Uploads only after a row was written and the upload flag is "0", i.e. for new or
            // changed private or shared content.
            if (id > 0) {
                if (!StringUtils.isNullOrEmpty(upload) && upload.equalsIgnoreCase("0"))
                    uploadFile(typename, filePath + ".zip", crypt_key, false);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            id = 0;
        }

        return id;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator appended to
     * the base keeps a sibling such as /a/bc from counting as inside /a/b.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String childPath = file.getCanonicalPath();
        return childPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    public void uploadFile(String type, String zipFile, String crypt_key, boolean isDelete){
        String nextCloudUrl = UtilFunctions.getNextcloudUrl(MainApp.getInstance(), UtilFunctions.getDefaultMobileNo(MainApp.getInstance()));

        nextCloudUrl = nextCloudUrl.substring(8).replaceAll("\\/","");
        String nextCloudUserName = UtilFunctions.getNextcloudUserName(MainApp.getInstance(), UtilFunctions.getDefaultMobileNo(MainApp.getInstance()));

        Uri serverUrl = Uri.parse(nextCloudUrl);

        String accountName = com.owncloud.android.lib.common.accounts.AccountUtils.buildAccountName(serverUrl, nextCloudUserName);

        Account account = AccountUtils.getOwnCloudAccountByName(MainApp.getInstance(), accountName);

    }

    /**
     * Uses the caller's query when it is non-empty, otherwise the DbQueries query for the row with
     * this id. Rows are mapped into SmsInboxData without chat or key fields.
     */
    public ArrayList<SmsInboxData> getSpecificSms(String selectquery, String id) {
        SQLiteDatabase database = getReadableDatabase();
        ArrayList<SmsInboxData> smsobjList = new ArrayList<>();
        Cursor cur = null;
        try {
        String read_query = selectquery;
        if (StringUtils.isNullOrEmpty(selectquery))
            read_query = DbQueries.getSpecificSms_smsTable(id);
           cur = database.rawQuery(read_query, null);
            while (cur != null && cur.moveToNext()) {
                SmsInboxData smsdata = new SmsInboxData();
                smsdata.setId(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.KEY_ID)));
                smsdata.setPacketId(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PACKAT_ID)));
                smsdata.setThread_id(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.THRED_ID)));
                smsdata.setAddress(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ADDRESS)));
                smsdata.setPerson(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PERSION)));
                smsdata.setDate(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.DATE)));
                smsdata.setDate_sent(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SENT_DATE)));
                smsdata.setProtocol(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.PROTOCOL)));
                smsdata.setRead(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.READ)));
                smsdata.setStatus(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.STATUS)));
                smsdata.setType(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.TYPE)));
                smsdata.setReply_path_present(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.REPLY_PATHE_PARESENT)));
                smsdata.setSubject(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SUBJECT)));
                smsdata.setBody(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.BODY_REPLY)));
                smsdata.setService_center(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SERVICE_CENTER)));
                smsdata.setLocked(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.LOCKED)));
                smsdata.setIs_encrypted(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.IS_ENCRYPTED)));
                smsdata.setAccount_display_name(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ACCOUNT_DISPLAY_NAME)));
                smsdata.setError_code(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.ERROR_CODE)));
                smsdata.setSeen(cur.getString(cur.getColumnIndex(SmsDatabaseHelper.SEEN)));
                smsobjList.add(smsdata);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return smsobjList;
    }
    /**
     * Maps feature_id to activeStatus for every feature row. LinkedHashMap keeps the query's row
     * order, so callers can use the order as the module sequence. A repeated feature_id keeps its
     * first position with the last value.
     */
    public LinkedHashMap<String, String> getModuleSequence() {
        SQLiteDatabase database = null;
        LinkedHashMap<String, String> moduleSeq = new LinkedHashMap<>();
        database = this.getReadableDatabase();
        database.getVersion();

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(DbQueries.getModuleSeq_Master_Premium_featureTable(), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    moduleSeq.put(cursor.getString(cursor.getColumnIndex("feature_id")), cursor.getString(cursor.getColumnIndex("activeStatus")));
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return moduleSeq;
    }
    /**
     * Returns activeStatus as text, "0" when no row matches or the query fails. getInt reads a
     * NULL or non-numeric value as 0.
     */
    public String  getFeatureStatus(String featureid) {
        SQLiteDatabase database = null;
        int status = 0;
        database = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(DbQueries.getFeatureStatus_Master_Premium_featureTable(featureid), null);
            if (cursor != null && cursor.moveToNext()) {
                status = cursor.getInt(cursor.getColumnIndex("activeStatus"));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return Integer.toString(status);
    }
    /**
     * Deletes the record row by p_id, then, when a type is given, deletes the local zip at
     * <password storage folder>/<type>/<id>.zip. It then prepares an OCFile for the matching cloud
     * path with a MIME type from the file name, remote id pID and a fresh key.
     */
    public void deleteCredential(JSONObject jsonCre) {
        if (jsonCre == null)
            return;

        String pID = null;
        try {
            if (jsonCre.has("p_id"))
                pID = jsonCre.getString("p_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(PASSWORD_STORAGE_TABLE, COLOUMN_ID +" =?" , new String[]{pID});
            String type = null;
            if (jsonCre.has("p_type")) {
                type = jsonCre.getString("p_type");
                String zip = FolderDirectories.get_NGAGE_PASSWODSTORAGE() + "/" + type + "/" + pID +".zip";
                File zipFile = new File(zip);
                if(zipFile.exists())
                    zipFile.delete();

                String accountName = UtilFunctions.getInstance().buildNextcloudUsernameByName(UtilFunctions.getDefaultMobileNo(MainApp.getInstance()));
                Account nextcloudAccount = AccountUtils.getOwnCloudAccountByName(context, accountName);
                FileDataStorageManager storageManagerForPasswordstorage = new FileDataStorageManager(nextcloudAccount, MainApp.getInstance().getContentResolver(), "PASSWORDSTORAGE");
                OCFile remotefile = new OCFile("/PasswordStorage/" + type + "/" + pID + ".zip");
                remotefile.setMimetype(MimeTypeUtil.getBestMimeTypeByFilename(remotefile.getFileName()));
                remotefile.setRemoteId(pID);
                remotefile.setEncryptFileKey(CryptoHelper.generateCryptKey());
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Inserts a new feature row with status "1", an empty transactionID and the app id "6016".
     * Existing rows are not updated here, and the insert result is written to the email log file.
     */
    public void updatePremiumFeature(String featureId, String expiry_date, String activation_date, String subscriptionPeriod,
                                     String productId, String skuId, String activeStatus, String featurename, String sequence, String featurecount ){

        try {
            ContentValues values = new ContentValues();
            values.put("expiry_date", expiry_date);
            values.put("activation_date", activation_date);
            values.put("status", "1");
            values.put("activeStatus", activeStatus);
            values.put("subscription_period", subscriptionPeriod);
            values.put("product_id", productId);
            values.put(DatabaseHandler.COLUMN_APP_ID, "6016");
            values.put("feature_skuid", skuId);
            values.put("feature_name", featurename);
            values.put("sequence", sequence);
            values.put("featurecount", featurecount);
            values.put("transactionID", "");
            values.put("feature_id", featureId);

            long res =  getWritableDatabase().insert("Master_Premium_feature", null, values);
            PrintUtil.printEmailLogFile("UpdatePremiumFeature Succeess :" + res);
        } catch(Exception ex) {
            PrintUtil.printStackTrace(ex);
            PrintUtil.printEmailLogFile("UpdatePremiumFeature error :" + ex.getMessage());
        }

    }

    /**
     * Updates the row matching productId and app id "6016". When no row matched, it inserts the
     * same values plus feature_id. For example, a first purchase of a product inserts, and a
     * repeat updates its token and status.
     */
    public void updatePremiumFeature(String featureId, String token, String productId, String skuId, int status){
        try {
            SQLiteDatabase writabledatabase = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("feature_skuid", skuId);
            values.put("status", status);
            values.put("transactionID", token);
            values.put("product_id", productId);
            values.put(DatabaseHandler.COLUMN_APP_ID, "6016");
            long res = (long) writabledatabase.update("Master_Premium_feature", values, "product_id =? and " + DatabaseHandler.COLUMN_APP_ID + " =? ", new String[]{productId, "6016"});
            if (res == 0) {
                values.put("feature_id", featureId);
                writabledatabase.insert("Master_Premium_feature", null, values);
            }
        } catch(Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Reports true only when the stored featurecount text equals "0". Any other count, no matching
     * row, or an error gives false.
     */
    public boolean isFeatureCountExpired(String feature_id) {
            try {
                String selectQuery = DbQueries.getFeatureCountByfeature_id_Master_Premium_featureTable(feature_id);
                String featurecount = null;
                SQLiteDatabase database = this.getReadableDatabase();
                Cursor cur = database.rawQuery(selectQuery, null);
                if (cur != null) {
                    if (cur.moveToNext())
                        featurecount = cur.getString(cur.getColumnIndex("featurecount"));
                    return featurecount.equalsIgnoreCase("0");
                }
            } catch(Exception ex) {
                PrintUtil.printStackTrace(ex);
            }
        return false;
    }

    /**
     * Lowers the stored count by one and never below zero: 3 becomes 2, while 0 or no row returns
     * without writing. The select filters on feature id alone, but the update also requires app id
     * "6016".
     */
    public void featureCountUpdate(String feature_id) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            Cursor cursor=db.rawQuery(DbQueries.getFeatureCountByfeature_id_Master_Premium_featureTable(feature_id),null);
            int count = 0;
            if(cursor!=null){
                if(cursor.moveToNext()){
                    count=cursor.getInt(cursor.getColumnIndex("featurecount"));
                }
                if (count > 0) {
                    count=count-1;
                }else {
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("featurecount", count);
                db.update("Master_Premium_feature", values, "feature_id =? and " + DatabaseHandler.COLUMN_APP_ID + " =? ", new String[]{feature_id, "6016"});
            }
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Returns the first column of the first row. A NULL value becomes the text "null" through
     * String.valueOf. No row or an error gives null.
     */
    public String getpacketIDFromMessageID(String selectQuery) {
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    return String.valueOf(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * coloum_name only shapes the DbQueries query. The value read back is always the crypt_key
     * column of the first row, with empty text returned as null.
     */
    public String getPasswordTableCryptKey(String coloum_name, String pId) {
        Cursor cursor = null;
        String res = null;
        try {
            cursor = getReadableDatabase().rawQuery(DbQueries.getPasswordTableCryptKey_password_storageTable(coloum_name, pId), null);

            if (cursor != null && cursor.moveToFirst()) {
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_CRYPT_KEY)))) {
                    res = cursor.getString(cursor.getColumnIndex(PASSWORD_TABLE_CRYPT_KEY));
                }
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
            }
        }
        return res;
    }

    /**
     * Returns the first column of the first row as text. With no row, moveToFirst fails and
     * getString throws to the caller.
     */
    public String getUnreadCountSMS(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery(DbQueries.getUnreadCountSMS_smsTable(),null);

        if(cursor != null ) {
            cursor.moveToFirst();
            return cursor.getString(0);
        } else {
            return null;
        }
    }

    /**
     * Gathers every child phone and then every child email of all nodes into one list of Phone
     * entries, keeping each child's con_type. It saves them as a single contact named after the
     * first node. Only empty strings are filtered out, so null values pass through. An empty node
     * list throws at get(0), and that is only printed.
     */
    public void insertFastNewDevice(ArrayList<ContactNode> nodeArrayList){
        try{
            ArrayList<Phone> phones = new ArrayList<>();
            for(int i=0;i<nodeArrayList.size();i++){
                for(int j=0;j<nodeArrayList.get(i).getChildArray().size();j++){
                    if (!"".equals(nodeArrayList.get(i).getChildArray().get(j).getPhone())){
                        Phone phone = new Phone();
                        phone.setPhone(nodeArrayList.get(i).getChildArray().get(j).getPhone());
                        phone.setType(nodeArrayList.get(i).getChildArray().get(j).getCon_type());
                        phones.add(phone);
                    }
                }
            }

            for(int i=0;i<nodeArrayList.size();i++){
                for(int j=0;j<nodeArrayList.get(i).getChildArray().size();j++){
                    if (!"".equals(nodeArrayList.get(i).getChildArray().get(j).getEmail())){
                        Log.i("Manually Contact",nodeArrayList.get(i).getChildArray().get(j).getEmail());
                        Phone phone = new Phone();
                        phone.setPhone(nodeArrayList.get(i).getChildArray().get(j).getEmail());
                        phone.setType(nodeArrayList.get(i).getChildArray().get(j).getCon_type());
                        phones.add(phone);
                    }
                }
            }

            insertNewContact(nodeArrayList.get(0).getName(),phones);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds one contacts batch. Operation 0 creates a raw contact with no account, and every
     * later row back-references index 0 to attach to it. Entries of type "1" become work emails;
     * all others become mobile numbers. With a null name only the raw contact is inserted. Errors
     * from applyBatch are printed, while a null entry type throws before the batch is applied.
     */
    public static  void insertNewContact(String name,ArrayList<Phone> phones) {
        String displayName = name;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // name
        if (displayName != null) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName).build());

            // raw contact id (0 for insert)
            int rawContactInsertIndex = 0;
            for(int k=0;k<phones.size();k++){
                Phone phone = phones.get(k);
                if (phone.getType().equals("1")){
                    ops.add(ContentProviderOperation.newInsert(
                            ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                                    rawContactInsertIndex)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Email.DATA, phone.getPhone())
                            .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                                    ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                            .build());
                }else {
                    ops.add(ContentProviderOperation.newInsert(
                            ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    rawContactInsertIndex)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getPhone())
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                            .build());
                }
            }
        }
        try{
            MainApp.getInstance().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * An empty number returns defaultName at once. Otherwise the name comes from the device query,
     * where the last row wins, then from UtilFunctions.checkNumber, and finally the number itself.
     * A null number skips the first check and goes to the query.
     */
    public String getdeviceContactNameORDefaultName(String phoneNumber,String defaultName){
        String name = null;
        if (phoneNumber!=null&&phoneNumber.equals("")){
            return defaultName;
        }

        String select = DbQueries.getdeviceContactNameORDefaultName_device_detail_deviceTables(phoneNumber, defaultName);

        try {
            Cursor cursor = getReadableDatabase().rawQuery(select,null);
            System.out.println("getdevicename count"+cursor.getCount()+" "+cursor.getColumnCount());
            while(cursor.moveToNext()){
                name = cursor.getString(0);
                System.out.println("Name not in engage "+name);
            }
        }
        catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
        if (name!=null&&!name.equals("")){
            return name;
        }else {
            name = UtilFunctions.getInstance().checkNumber(context,phoneNumber);
            if (name!=null&&!name.equals("")){
                return name;
            }else {
                return phoneNumber;
            }
        }
    }
    /**
     * Opens the file through the three-argument getInstance, which can run onCreate or onUpgrade,
     * and reads its version. A stored 0 or any failure is reported as 1.
     */
    public static int getDatabaseVersion(String dbPath, String moduleId) {
        int version = 1;
        try {
            version = getInstance(MainApp.getInstance(), dbPath, moduleId).getWritableDatabase().getVersion();
        } catch(Exception ex) {}
        return ((version == 0) ? 1 : version);
    }

    /**
     * A null or empty moduleId throws SQLiteException. Modules "1" to "7" and "9" return their
     * declared versions without touching the disk. Any other module returns the version stored in
     * the existing file, opened read-only, or 1 when the file is missing, unreadable or at version
     * 0. For example, moduleId "8" with a file at version 4 returns 4.
     */
    public static int getDatabaseVersionByModuleId(String dbPath, String moduleId){
        if(StringUtils.isNullOrEmpty(moduleId)){
            throw new SQLiteException("Module id should not be null");
        }
        int version = 1;
        try {
            switch (moduleId) {
                case "1":
                    return SICCURA_DB_VERSION;
                case "2":
                    return ALL_SETTINGS_DB_VERSION;
                case "3":
                    return EMAIL_SIGN_DB_VERSION;
                case "4":
                    return CRM_MODULE_DB_VERSION;
                case "5":
                    return PATCH_DB_VERSION;
                case "6":
                    return CRM_CONTACT_DB_VERSION;
                case "7":
                    return HTML_MASTER_DB_VERSION;
                case "9":
                    return AUDIT_LOG_DB_VERSION;
            }

            File file = new File("/data/data/yw.wemet.ngageapp/databases/" + dbPath);
            if (!file.exists()) {
                return version;
            }
        } catch(Exception ex) {
            PrintUtil.printStackTrace(ex.getMessage());
            return version;
        }
        try {
            version = SQLiteDatabase.openDatabase("/data/data/yw.wemet.ngageapp/databases/" + dbPath, null, SQLiteDatabase.OPEN_READONLY).getVersion();
        } catch(Exception ex) {
        }

        return version == 0 ? 1 : version;
    }

    //CenterlizedDB

    public synchronized void selectQuery(String sql, final yw.wemet.ngageapp.presenter.result.Callback callback){
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            JSONArray jsonArray = new JSONArray();
            if(db != null) {
                db.beginTransaction();
            }
            cursor = db.rawQuery(sql, null);
            while(cursor!=null && cursor.moveToNext()){
                int rowIndex =  cursor.getColumnCount();
                org.json.JSONObject rowJsonObj = new org.json.JSONObject();
                for(int i=0;i<rowIndex;i++){
                    if(cursor.getColumnName(i)!=null){
                        rowJsonObj.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                jsonArray.put(rowJsonObj);
                Log.d("selectQuery :: dbTransc", "SELECT QUERY :: " + sql);
            }
            callback.onSuccess(jsonArray.toString());
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
            callback.onError(e.getMessage());
        }finally {
            if(cursor != null){
                cursor.close();
            }
            if(db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Runs one compiled statement once per inner array of args, binding that array's values as
     * strings from position 1, all in one transaction. SQL beginning with "insert" in any case
     * reports each new row id; anything else reports the affected row count. For example,
     * [["a","1"],["b","2"]] runs the statement twice and returns two {row_id, data} entries. Any
     * failure goes to onError and rolls back every row.
     */
    public synchronized void insertorUpdateHandling(String sql, JSONArray args, yw.wemet.ngageapp.presenter.result.Callback callback){
        JSONArray jsonRsearray = new JSONArray();
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            SQLiteStatement stmt = db.compileStatement(sql);

            int Line = 1;
            long row = 0;

            boolean flag = false;
            if (sql.toLowerCase().startsWith("insert")) {
                flag = true;
            }

                JsonObject rowJObject = new JsonObject();
                JSONArray rowJArray = null;
                for (Line = 0; Line < args.length(); Line++) {
                    rowJArray =  args.getJSONArray(Line);
                    int bindPos = 1;
                    for (int j_counter = 0; j_counter < rowJArray.length(); j_counter++) {
                        stmt.bindString(bindPos, rowJArray.getString(j_counter));
                        bindPos++;
                    }
                    if (flag) {
                        row = stmt.executeInsert();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("row_id", row);
                        jsonObject.put("data", rowJArray);
                        jsonRsearray.put(jsonObject);
                        Log.v("row_id", String.valueOf(row));
                    } else {
                        row = stmt.executeUpdateDelete();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("row_id", row);
                        jsonObject.put("data", rowJArray);
                        jsonRsearray.put(jsonObject);
                        Log.v("row_id", String.valueOf(row));
                    }
                    stmt.clearBindings();
                }

            db.setTransactionSuccessful();
            Log.d("insertorUpdateHandling ::", "INSERT OR UPDATE QUERY :: " + sql);
            callback.onSuccess(jsonRsearray);
        }catch (Exception e){
            callback.onError(e);
        }finally {
            db.endTransaction();
        }
    }

    /**
     * Runs any single statement with execSQL and reports the file's version on success, or the
     * exception on failure.
     */
    public synchronized void deleteQuery(String sql, yw.wemet.ngageapp.presenter.result.Callback result){
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(sql);
            result.onSuccess(db.getVersion());
        }catch (Exception e){
            result.onError(e);
        }
    }

    /**
     * Opening the writable database is what runs onCreate or onUpgrade. The version reported is
     * the newDbVersion given to the call, not one read from the file.
     */
    public synchronized void createorAlterQuery(yw.wemet.ngageapp.presenter.result.Callback result, JSONArray args, int newDbVersion){
        try{
            getWritableDatabase();
            result.onSuccess(newDbVersion);
            Log.d("dbTransc", "create QUERY" +newDbVersion+"");
        }catch (Exception e){
            result.onError(e.getMessage());
        }
    }

    /**
     * Reports the version stored in the file on success, or the exception text on failure.
     */
    public synchronized void getDbVersion(String sql , yw.wemet.ngageapp.presenter.result.Callback result){
        try{
            SQLiteDatabase db = getReadableDatabase();
            result.onSuccess(db.getVersion());
        }catch (Exception e){
            result.onError(e.toString());
        }

    }

//for emailaccount name
    public String getAccountNameByDbName(String mailDb) {
        String accountName = UtilFunctions.getDefaultMobileNo(context);
        try {
            if (Preferences.getPreferences(context).getAccount(mailDb.replace(".db", "")) != null)

                accountName = Preferences.getPreferences(context).getAccount(mailDb.replace(".db", "")).getEmail();

        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
        return accountName;
    }

    /**
     * Writes account_no, the given dbName, and last_login into user_info. "insert or replace"
     * overwrites the same keys on every backup, so only the latest values remain.
     */
    @Override
    public void onBackupStart(String dbName, String table_name) {
        Map<String, String> map = new HashMap<>();
        map.put("account_no", dbName);
        map.put("last_login", String.valueOf(new SmackUtil(MainApp.getInstance()).getLastLogin(UtilFunctions.getSelfXMPPID(dbName))));
        List<ContentValues> cv_list = UtilFunctions.getInstance().getCv_list(map);
            for (ContentValues con : cv_list) {
                getWritableDatabase().execSQL("insert or replace into user_info(key_data,value) VALUES(?,?)",
                        new Object[]{String.valueOf(con.get("key_data")), String.valueOf(con.get("value"))});
            }
            cv_list.clear();
    }
    /**
     * Returns the name of the folder with this id, or "" when none matches or the query fails.
     */
    public String getFolderName(String folderID) {
        String folderName = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor c = db.rawQuery("select name from folders where id = ?", new String[]{String.valueOf(folderID)});
            if (c != null && c.moveToNext()) {
                folderName = c.getString(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return folderName;
    }
    /**
     * Takes yek from the newest chats row whose message matches, leaving out rows with subject
     * 'extract'. Empty text and no match both return null.
     */
    public String getYekKeyFromDbForMessage(String encryptedMessage) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String yekKey = null;
        try {
            cursor = db.rawQuery("SELECT * from chats WHERE message = ? AND subject!='extract' order by time desc limit 1", new String[]{String.valueOf(encryptedMessage)});
            if (cursor != null && cursor.moveToNext()) {
                yekKey = cursor.getString(cursor.getColumnIndex("yek"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (StringUtils.isNullOrEmpty(yekKey)) {
            yekKey = null;
        }
        return yekKey;
    }

    /**
     * Same lookup as getYekKeyFromDbForMessage but returns packetID, and it reads from the helper
     * passed in rather than from this one.
     */
    public String getPacketIdFromChatsForSmartAPI(String encryptedMessage, SmsDatabaseHelper smsDatabaseHelper) {

        SQLiteDatabase db = smsDatabaseHelper.getReadableDatabase();
        Cursor cursor = null;
        String packetID = null;
        try {
            cursor = db.rawQuery("SELECT * from chats WHERE message = ? AND subject!='extract' order by time desc limit 1", new String[]{String.valueOf(encryptedMessage)});
            if (cursor != null && cursor.moveToNext()) {
                packetID = cursor.getString(cursor.getColumnIndex("packetID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (StringUtils.isNullOrEmpty(packetID)) {
            packetID = null;
        }
        return packetID;
    }

    /**
     * DESC :- To insertOrUpdate data to database
     *
     * @param sql          Sql query
     * @param result       Result callback returns with added/updated row id in JSONArray
     */
    public synchronized void insertorUpdateHandling(String sql, yw.wemet.ngageapp.presenter.result.Callback result){
        JSONArray jsonRsearray = new JSONArray();
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            SQLiteStatement stmt = db.compileStatement(sql);

            long row = 0;
            boolean flag = false;
            if (sql.toLowerCase().startsWith("insert")) {
                flag = true;
            }

            JsonObject rowJObject = new JsonObject();
            if (flag) {
                row = stmt.executeInsert();
                org.json.JSONObject resp = new org.json.JSONObject();
                resp.put("row_id", row);
                jsonRsearray.put(resp);
                Log.v("row_id", String.valueOf(row));
            } else {
                row = stmt.executeUpdateDelete();
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                jsonObject.put("row_id", row);
                jsonRsearray.put(jsonObject);
                Log.v("row_id", String.valueOf(row));
            }
            stmt.clearBindings();
            db.setTransactionSuccessful();
            Log.d("insertorUpdateHandling ::", "INSERT OR UPDATE QUERY :: " + sql);
            result.onSuccess(jsonRsearray);
        } catch (Exception e) {
            result.onError(e);
        } finally {
            db.endTransaction();
        }
    }
    /**
     * True when the DbQueries query returns any row for the packet id. A null id, no row, or an
     * error gives false.
     */
    public boolean ifPacketidExist(String packetid) {
        if (packetid == null) {
            return false;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(DbQueries.ifPacketIdExist_chatable(packetid), null);
            if ((cursor != null) && (cursor.moveToNext())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }
    /**
     * Returns the version column of the first matching row, or 0 when none matches or the query
     * fails.
     */
    public int getVersionByPacketid(String packetID) {
        int version = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(DbQueries.getVersionbypatcketid_chatable(packetID), null);
            if ((cursor != null) && (cursor.moveToNext())) {
                version = cursor.getInt(cursor.getColumnIndex("version"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Parses the first row's xmpp_json into a single JSON object inside the array. No row, empty
     * text or JSON that does not parse leaves the array empty.
     */
    public JSONArray getXmppJson() {
        JSONArray mainJsonArray = new JSONArray();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        try {
            String query = DbQueries.getXmppJsonFromXmpp_Update();
            c = db.rawQuery(query, null);
            if (c != null && c.moveToNext()) {
                String xmppJsonString = c.getString(c.getColumnIndex("xmpp_json"));
                if (!StringUtils.isNullOrEmpty(xmppJsonString)) {
                    mainJsonArray.put(new JSONObject(xmppJsonString));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainJsonArray;
    }
    /**
     * Returns call_count from the first matching row, or 0 when none matches or the query fails.
     */
    public int getCallCountByPacketid(String packetID) {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(DbQueries.getXmppCallCount(packetID), null);
            if ((cursor != null) && (cursor.moveToNext())) {
                count = cursor.getInt(cursor.getColumnIndex("call_count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    /**
     * Returns the metadata of the first matching row. No match or an error gives "", while a
     * stored NULL comes back as null.
     */
    public String getMetadataByPacketid(String packetID) {
        String metadata = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(DbQueries.getmetadatabypatcketid_chatable(packetID), null);
            if ((cursor != null) && (cursor.moveToNext())) {
                metadata = cursor.getString(cursor.getColumnIndex("metadata"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metadata;
    }

    /**
     * Returns false whatever the state of the helpers.
     */
    public static boolean isDbPathCentralize() {
        return false;
    }
}
