package com.owncloud.android.datamodel;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.box.db.BoxAccountDatabaseHelper;
import com.dropbox.db.DropboxAccountDatabaseHelper;
import com.zalmetro.db.OneDriveAccountDatabaseHelper;
import com.owncloud.android.db.ProviderMeta;
import com.owncloud.android.providers.FileContentProviderV2;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.MimeTypeUtil;

import java.io.File;
import java.util.Arrays;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.audit.AuditData;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import android.content.ContentUris;
import android.provider.MediaStore;
import android.util.Log;
import com.owncloud.android.db.ProviderMeta.ProviderTableMeta;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.lib.resources.files.FileVersion;
import com.owncloud.android.lib.resources.shares.OCShare;
import com.owncloud.android.lib.resources.shares.ShareType;
import com.owncloud.android.lib.resources.status.CapabilityBooleanType;
import com.owncloud.android.lib.resources.status.OCCapability;
import com.cloud.db.ORM.CollabFile;
import com.cloud.db.ORM.SiccuraFolderSync;
import com.cloud.models.CustomCloudCredential;
import com.cloud.models.ShareUser;
import com.cloud.nextcloudApi.Share;
import com.google.gson.GsonBuilder;
import com.fsck.k9.mail.MessagingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jxmpp.jid.impl.JidCreate;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chat_util.PrivacyFeature;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.databse.DbQueries;

/**
 * Reads and writes file metadata and audit records in per-account SQLite databases, selected by
 * account name suffix or by the mapped address.
 */
public class FileDataStorageManager {

    public static final int ROOT_PARENT_ID = 0;

    private static final String EXCEPTION_MSG          = "Exception in batch of operations ";
    private static final String TAG                    = FileDataStorageManager.class
                                                               .getSimpleName() + " : ";

    @Deprecated
    private ContentResolver mContentResolver;
    @Deprecated
    private FileContentProviderV2 fileContentProvider;
    private SmsDatabaseHelper dbHelper;

    @Deprecated
    private Account mAccount;
    private static final String FAILED_TO_INSERT_MSG = "Fail to insert insert file to database ";
    @Deprecated
    private String account_type;
    @Deprecated
    private String accountAddress;
    @Deprecated
    private String accountType;
    @Deprecated
    private String rootCreator;
    @Deprecated
    private String xmppId;

    private static final String AND  = "=? AND ";

    @Deprecated
    private int offset;
    @Deprecated
    private int limit;

    private static final String SENDING_TO_FILECONTENTPROVIDER_MSG = "Sending %d operations to FileContentProviderV2";


    @Deprecated
    public FileDataStorageManager(){

    }

    /**
     * Only dbHelper is set here; fileContentProvider, mAccount and the account fields stay null,
     * so the deprecated lookups cannot be used from this constructor.
     */
    public FileDataStorageManager(SmsDatabaseHelper dbHelper){
        this.dbHelper = dbHelper;
    }

    /**
     * The provider is backed by whatever getSmsDatabaseHelper resolves, which may be null.
     */
    @Deprecated
    public FileDataStorageManager(String accountName){
        accountAddress = accountName;
        SmsDatabaseHelper smsDatabaseHelper = getSmsDatabaseHelper(accountName);
        fileContentProvider = new FileContentProviderV2(smsDatabaseHelper);
    }

    @Deprecated
    public FileDataStorageManager(Account account){

        String name = account.name;
        // Cloud-messenger names are mapped to an email address before the self mobile number
        // lookup that yields xmppId.
        if(name.endsWith("@cloud.messenger.example") && !name.endsWith("@Dropbox") && !name.endsWith("@Box")){
            name = UtilFunctions.mapAndGetEmailAddress(name);
        }
        xmppId = StringUtils.parseName(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(),name));
        accountType = account.type;
        rootCreator = account.name;
        // map the account type to the stored cloud type name
        if (accountType.equalsIgnoreCase(com.owncloud.android.MainApp.getAccountType())) {
            accountType = "NKOZA";
            // For this account type the root creator is the parsed name, not the full account
            // name.
            rootCreator = StringUtils.parseName(account.name);
        }else if(accountType.equalsIgnoreCase("com.google")){
            accountType = "GDRIVE";
        }
        // Both mapped and unmapped types end up lowercase, so "NKOZA" is stored and queried as
        // "nkoza" and "GDRIVE" as "gdrive".
        accountType = accountType.toLowerCase();
        mAccount = account;

        // Passes the raw account name; getSmsDatabaseHelper applies its own mapping. If it returns
        // null, the provider is built on a null helper.
        SmsDatabaseHelper smsDatabaseHelper = getSmsDatabaseHelper(account.name);
        fileContentProvider = new FileContentProviderV2(smsDatabaseHelper);
    }

    @Deprecated
    public FileDataStorageManager(Account account, ContentResolver contentResolver){
        this(account);
        this.mContentResolver = contentResolver;
    }

    @Deprecated
    public FileDataStorageManager(Account account, ContentResolver cr, String account_type){
        this(account);
        this.mContentResolver = cr;
        this.account_type = account_type;
    }

    @Deprecated
    public static SmsDatabaseHelper getSmsDatabaseHelper(String account) {
        // Keeps the original name because account may be replaced by the mapped address below; the
        // Dropbox, Box and OneDrive suffix checks must test the original.
        String _account = account;
        if (account.endsWith("@cloud.messenger.example")
                && !account.endsWith("@Dropbox")
                && !account.endsWith("@Box")
                && !account.endsWith("@Onedrive")) {

            account = UtilFunctions.mapAndGetEmailAddress(StringUtils
                    .parseName(account));

            // The mapping can yield null; that is returned as null rather than passed to the
            // account lookup.
            if (account == null) {
                return null;
            }
        }

        try {
            com.fsck.k9.Account currentAccount = UtilFunctions.getAccountByEmail(account, MainApp.getInstance());
            // An account found by its address takes precedence over the suffix checks and opens
            // the database named after its UUID plus ".db".
            if (currentAccount != null) {
                return SmsDatabaseHelper.getInstance(MainApp.getInstance(), currentAccount.getUuid() + ".db");
            } else if (_account.endsWith("@Dropbox")) {
                return SmsDatabaseHelper.getDropboxDatabase(MainApp.getInstance(), DropboxAccountDatabaseHelper.giveMeDropBoxDbName(UtilFunctions.getSelfXMPPID(account)));
            } else if (_account.endsWith("@Box")) {
                return SmsDatabaseHelper.getBoxDatabase(MainApp.getInstance(), BoxAccountDatabaseHelper.giveMeBoxDbName(UtilFunctions.getSelfXMPPID(account)));
            } else if (_account.endsWith("@Onedrive")) {
                return SmsDatabaseHelper.getOneDriveDatabase(MainApp.getInstance(), OneDriveAccountDatabaseHelper.giveMeOneDriveDbName(UtilFunctions.getSelfXMPPID(account)));
            }
            // Any other name falls back to the SMS database of the current user's own XMPP id. Any
            // exception on these paths is logged and the method returns null, so callers must
            // handle null.
            String dbPath = SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions
                    .getSelfXMPPID());
            return SmsDatabaseHelper.getInstance(MainApp.getInstance(), dbPath);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return null;
    }

    @Deprecated
    public static SQLiteDatabase getEmailDb(String accName) {
        // Same resolution order as getSmsDatabaseHelper, but it returns a readable database.
        // accName keeps the original name for the suffix checks.
        String account = accName;
        if (account.endsWith("@cloud.messenger.example")
                && !account.endsWith("@Dropbox")
                && !account.endsWith("@Box")
                && !account.endsWith("@Onedrive")) {

            account = UtilFunctions.mapAndGetEmailAddress(StringUtils
                    .parseName(account));

            if (account == null) {
                return null;
            }
        }

        try {
            com.fsck.k9.Account currentAccount = null;

            currentAccount = UtilFunctions.getAccountByEmail(account, MainApp.getInstance());
            if (currentAccount != null) {
                return SmsDatabaseHelper.getInstance(
                        MainApp.getInstance(), currentAccount.getUuid() + ".db")
                        .getReadableDatabase();
            } else if (accName.endsWith("@Dropbox")) {
                return SmsDatabaseHelper.getDropboxDatabase(MainApp.getInstance(), DropboxAccountDatabaseHelper.giveMeDropBoxDbName(UtilFunctions.getSelfXMPPID(account))).getReadableDatabase();
            } else if (accName.endsWith("@Box")) {
                return SmsDatabaseHelper.getBoxDatabase(MainApp.getInstance(), BoxAccountDatabaseHelper.giveMeBoxDbName(UtilFunctions.getSelfXMPPID(account))).getReadableDatabase();
            }

            else if (accName.endsWith("@Onedrive")) {
                return SmsDatabaseHelper.getOneDriveDatabase(MainApp.getInstance(), OneDriveAccountDatabaseHelper.giveMeOneDriveDbName(UtilFunctions.getSelfXMPPID(account))).getReadableDatabase();
            }
            String dbPath = SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions
                    .getSelfXMPPID());
            return SmsDatabaseHelper.getInstance(MainApp.getInstance(), dbPath)
                    .getReadableDatabase();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * Returns the new row id, or -1 if the insert fails or the database lookup throws. Failures
     * are written to a log, not rethrown.
     */
    public long storeFileCryptoLog(AuditData data, String account){
        try{
            SmsDatabaseHelper smsDatabaseHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(account);
            SQLiteDatabase database = smsDatabaseHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("content_id", data.getContentId());
            cv.put("local_id", data.getLocalId());
            cv.put("date", data.getDate());
            cv.put("content_type", data.getContentType());
            // The audit column encryption_status takes the crypto type from AuditData.
            cv.put("encryption_status", data.getCryptoType());
            return insert("audit_data_log", cv, database);
        }catch (Exception exception){
            PrintUtil.printSiccuraLogFile(TAG + "storeFileCryptoLog : " + data.toString() + ", Exception : " + exception.toString());
            return -1;
        }
    }

    /**
     * Wraps the single insert in a transaction. On an exception it is logged,
     * setTransactionSuccessful is skipped so endTransaction rolls back, and -1 is returned.
     * endTransaction sits in finally so the transaction is always closed.
     */
    public long insert(String tableName, ContentValues cv, SQLiteDatabase database){

        long returnValue = -1;
        try{
            database.beginTransaction();
            returnValue = database.insert(tableName, null, cv);
            database.setTransactionSuccessful();
        }catch (Exception exception){
            PrintUtil.printCloudLogFile(TAG + " : insert : tableName = " + tableName + ", ContentValues : " + cv.toString() + ", Exception  : " + exception.toString());
        }finally {
            database.endTransaction();
        }

        return returnValue;
    }

    /**
     * Same transaction pattern as insert. A failure is logged and reported as 0 rows updated, the
     * same result as a clause that matched nothing.
     */
    public int update(String tableName, ContentValues cv, String whereClause, String[] whereArgs, SQLiteDatabase database){

        int returnValue = 0;
        try{
            database.beginTransaction();
            returnValue = database.update(tableName, cv, whereClause, whereArgs);
            database.setTransactionSuccessful();
        }catch (Exception exception){
            PrintUtil.printCloudLogFile(TAG + " : update : tableName = " + tableName + ", ContentValues : " + cv.toString() + ", whereClause : " + whereClause + ", whereArgs : " + Arrays.toString(whereArgs) + ", Exception : " + exception.toString());
        }finally {
            database.endTransaction();
        }

        return returnValue;
    }
    /**
     * Same transaction pattern. A failure returns 0, so callers cannot tell it apart from deleting
     * no rows.
     */
    public int delete(String tableName, String selection, String[] selectionArgs, SQLiteDatabase database){

        int returnValue = 0;
        try{
            database.beginTransaction();
            returnValue = database.delete(tableName, selection, selectionArgs);
            database.setTransactionSuccessful();
        }catch (Exception exception){
            PrintUtil.printCloudLogFile(TAG + " : delete : tableName = " + tableName + ", whereClause : " + selection + ", whereArgs : " + Arrays.toString(selectionArgs) + ", Exception : " + exception.toString());
        }finally {
            database.endTransaction();
        }

        return returnValue;
    }
    /**
     * Runs the statement exactly as given, with no bound arguments. Returns null on failure;
     * otherwise the caller owns the returned cursor and must close it.
     */
    public Cursor query(String query, SQLiteDatabase database){

        Cursor returnValue = null;
        try{
            database.beginTransaction();
            returnValue = database.rawQuery(query, null);
            database.setTransactionSuccessful();
        }catch (Exception exception){
            PrintUtil.printCloudLogFile(TAG + " : query : " + query + ", Exception : " + exception.toString());
        }finally {
            database.endTransaction();
        }

        return returnValue;
    }

    /**
     * A null path is ignored. Otherwise it asks the system media scanner to index the file at that
     * path.
     */
    public static void triggerMediaScan(String mediaPath) {
        if (null != mediaPath) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(mediaPath)));
            MainApp.getAppContext().sendBroadcast(intent);
        }
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public Account getAccount() {
        return mAccount;
    }

    public void setAccount(Account mAccount) {
        this.mAccount = mAccount;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    /**
     * Never returns null: on an exception it returns a bare OCFile that carries only the path.
     */
    @Deprecated
    public OCFile getFileByPath(String remotePath) {
        try {
            return getFileByPath(remotePath, rootCreator, xmppId, accountType);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("getFileByPath : " + e.toString());
        }
        return new OCFile(remotePath);
    }

    private Cursor getFileCursor(String columnName, String value) {
        return fileContentProvider.query(ProviderMeta.ProviderTableMeta.CONTENT_URI, null, columnName
                        + "=?",
                new String[] { value }, null);
    }

    /**
     * Builds "<columnName>=? AND file_owner=? AND account_type=?" from AND; for example,
     * columnName "path" with args {value, ownerName, "gdrive"} binds in that order, so the array
     * order must match the clause.
     */
    private Cursor getFileCursor(String columnName, String value, String mUserId,
                                 String accountType) {
        String ownerName = StringUtils.parseName(mUserId);
        // Lowercased to match the lowercase account_type values this class stores (see the Account
        // constructor).
        String account_type = accountType.toLowerCase().toString();
        return fileContentProvider
                .query(ProviderMeta.ProviderTableMeta.CONTENT_URI, null, columnName + AND
                                + "file_owner" + AND + "account_type"
                                + "=?", new String[] { value, ownerName, account_type },
                        null);
    }

    /**
     * Expects a cursor already positioned on a row and returns null only for a null cursor.
     * Integer flag columns count as true only when they hold exactly 1.
     */
    @Deprecated
    private OCFile createFileInstance(Cursor c) {
        OCFile file = null;
        if (c != null) {
            file = new OCFile(
                    c.getString(c.getColumnIndex("path")));
            file.setFileId(c.getLong(c.getColumnIndex("_id")));
            file.setParentId(c.getLong(c
                    .getColumnIndex("parent")));
            file.setMimetype(c.getString(c
                    .getColumnIndex("content_type")));
            // getAccount_type reads account_type, which only the three-argument constructor sets;
            // otherwise the stored mimetype is kept. When it is set and is not GDRIVE,
            // non-google-apps types are re-derived from the file name with the encryption
            // extension stripped, while "DIR" is kept as is.
            if (file.getMimetype() != null && getAccount_type() != null && !getAccount_type().equalsIgnoreCase("GDRIVE")
                    && !file.getMimetype().contains("google-apps")) {
                file.setMimetype(file.getMimetype().equals("DIR") ? file
                        .getMimetype() : MimeTypeUtil
                        .getBestMimeTypeByFilename(CryptoHelper.stripSiccuraExtension(file.getFileName())));
            }
            file.setStoragePath(c.getString(c
                    .getColumnIndex("media_path")));
            // Only a null media_path triggers the fallback to the default save location; an empty
            // string does not. It dereferences mAccount, which only the Account constructors set.
            if (file.getStoragePath() == null) {
                // try to find existing file and bind it with current file
                File savedFile = new File(FileStorageUtils.getDefaultSavePathFor(mAccount.name, file));
                if (savedFile.exists()) {
                    file.setStoragePath(savedFile.getAbsolutePath());
                    file.setLastSyncDateForData(savedFile.lastModified());
                }
            }
            file.setFileLength(c.getLong(c
                    .getColumnIndex("content_length")));
            file.setCreationTimestamp(c.getLong(c
                    .getColumnIndex("created")));
            file.setModificationTimestamp(c.getLong(c
                    .getColumnIndex("modified")));
            file.setModificationTimestampAtLastSyncForData(c.getLong(c
                    .getColumnIndex("modified_at_last_sync_for_data")));
            file.setLastSyncDateForProperties(c.getLong(c
                    .getColumnIndex("last_sync_date")));
            file.setLastSyncDateForData(c.getLong(c
                    .getColumnIndex("last_sync_date_for_data")));
            file.setAvailableOffline(c.getInt(
                    c.getColumnIndex("keep_in_sync")) == 1);
            file.setEtag(c.getString(c
                    .getColumnIndex("etag")));
            file.setShareViaLink(c.getInt(c
                    .getColumnIndex("share_by_link")) == 1 ? true
                    : false);
            file.setShareWithSharee((c.getInt(c
                            .getColumnIndex("shared_via_users")) == 1) ? true
                    : false);
            file.setPublicLink(c.getString(c
                    .getColumnIndex("public_link")));
            file.setmIsCollab(c.getInt(c.getColumnIndex("is_collab")));
            file.setPermissions(c.getString(c
                    .getColumnIndex("permissions")));
            file.setRemoteId(c.getString((c
                    .getColumnIndex("remote_id"))));
            file.setNeedsUpdateThumbnail((c
                    .getInt(c
                            .getColumnIndex("update_thumbnail")) == 1) ? true
                    : false);
            file.setDownloading(c.getInt(c
                    .getColumnIndex("is_downloading")) == 1);
            file.setEtagInConflict(c.getString(c
                    .getColumnIndex("etag_in_conflict")));
            file.setFavorite((c.getInt(c
                    .getColumnIndex("favorite")) == 1) ? true
                    : false);

            file.setEncryptFileKey((c.getString(c
                    .getColumnIndex("filekey"))));
            // Marked encrypted if the stored flag is 1 or the remote path carries the extension
            // CryptoHelper recognizes, so a file can count as encrypted even when the flag is 0.
            file.setEncrypted(c.getInt(c
                    .getColumnIndex("isencrypted")) == 1 || CryptoHelper.isSiccuraExtension(file.getRemotePath()));
            file.setmThumbnailLink(c.getString((c
                    .getColumnIndex("thumbnaillink"))));
            file.setmIconLink(c.getString((c
                    .getColumnIndex("iconlink"))));

            file.setFile_creator(c.getString(c
                    .getColumnIndex("file_creator")));
            file.setFile_creator_xmpp_id(c.getString(c
                    .getColumnIndex("file_creator_xmpp_id")));
            file.setPacketId(c.getString(c
                    .getColumnIndex("file_packet_id")));
            file.setType(c.getInt(c.getColumnIndex("cloud_type")));
            file.setExtra(c.getString(c.getColumnIndex("cloud_extra")));
            file.setKeepOriginalFile(c.getInt(c.getColumnIndex("keep_original")));
            file.setSourceFilePath(c.getString(c.getColumnIndex("source_file_path")));
            file.setDeleteSourceFile(c.getInt(c.getColumnIndex("delete_source_file")));
            file.setCloudVersion(c.getString(c.getColumnIndex("cloud_version")));
        }
        return file;
    }

    /**
     * Same mapping as the cursor-only overload, but the default-save-path fallback uses
     * accountName instead of mAccount.
     */
    @Deprecated
    private OCFile createFileInstance(Cursor c, final String accountName) {
        OCFile file = null;
        if (c != null) {
            file = new OCFile(
                    c.getString(c.getColumnIndex("path")));
            file.setFileId(c.getLong(c.getColumnIndex("_id")));
            file.setParentId(c.getLong(c
                    .getColumnIndex("parent")));
            file.setMimetype(c.getString(c
                    .getColumnIndex("content_type")));
            if (file.getMimetype() != null && getAccount_type() != null && !getAccount_type().equalsIgnoreCase("GDRIVE")
                    && !file.getMimetype().contains("google-apps")) {
                file.setMimetype(file.getMimetype().equals("DIR") ? file
                        .getMimetype() : MimeTypeUtil
                        .getBestMimeTypeByFilename(CryptoHelper.stripSiccuraExtension(file.getFileName())));
            }
            file.setStoragePath(c.getString(c
                    .getColumnIndex("media_path")));
            // Here empty counts as missing too, and the fallback is skipped when accountName is
            // null or empty.
            if (StringUtils.isNullOrEmpty(file.getStoragePath()) && !StringUtils.isNullOrEmpty(accountName)) {
                // try to find existing file and bind it with current file
                File savedFile = new File(FileStorageUtils.getDefaultSavePathFor(accountName, file));
                if (savedFile.exists()) {
                    file.setStoragePath(savedFile.getAbsolutePath());
                    file.setLastSyncDateForData(savedFile.lastModified());


                }
            }
            file.setFileLength(c.getLong(c
                    .getColumnIndex("content_length")));
            file.setCreationTimestamp(c.getLong(c
                    .getColumnIndex("created")));
            file.setModificationTimestamp(c.getLong(c
                    .getColumnIndex("modified")));
            file.setModificationTimestampAtLastSyncForData(c.getLong(c
                    .getColumnIndex("modified_at_last_sync_for_data")));
            file.setLastSyncDateForProperties(c.getLong(c
                    .getColumnIndex("last_sync_date")));
            file.setLastSyncDateForData(c.getLong(c
                    .getColumnIndex("last_sync_date_for_data")));
            file.setAvailableOffline(c.getInt(
                    c.getColumnIndex("keep_in_sync")) == 1);
            file.setEtag(c.getString(c
                    .getColumnIndex("etag")));
            file.setShareViaLink(c.getInt(c
                    .getColumnIndex("share_by_link")) == 1 ? true
                    : false);
            file.setShareWithSharee((c.getInt(c
                    .getColumnIndex("shared_via_users")) == 1) ? true
                    : false);
            file.setPublicLink(c.getString(c
                    .getColumnIndex("public_link")));
            file.setmIsCollab(c.getInt(c.getColumnIndex("is_collab")));
            file.setPermissions(c.getString(c
                    .getColumnIndex("permissions")));
            file.setRemoteId(c.getString((c
                    .getColumnIndex("remote_id"))));
            file.setNeedsUpdateThumbnail((c
                    .getInt(c
                            .getColumnIndex("update_thumbnail")) == 1) ? true
                    : false);
            file.setDownloading(c.getInt(c
                    .getColumnIndex("is_downloading")) == 1);
            file.setEtagInConflict(c.getString(c
                    .getColumnIndex("etag_in_conflict")));
            file.setFavorite((c.getInt(c
                    .getColumnIndex("favorite")) == 1) ? true
                    : false);

            file.setEncryptFileKey((c.getString(c
                    .getColumnIndex("filekey"))));
            file.setEncrypted(c.getInt(c
                    .getColumnIndex("isencrypted")) == 1 || CryptoHelper.isSiccuraExtension(file.getRemotePath()));
            file.setmThumbnailLink(c.getString((c
                    .getColumnIndex("thumbnaillink"))));
            file.setmIconLink(c.getString((c
                    .getColumnIndex("iconlink"))));
            file.setFile_creator(c.getString(c
                    .getColumnIndex("file_creator")));
            file.setFile_creator_xmpp_id(c.getString(c
                    .getColumnIndex("file_creator_xmpp_id")));
            file.setPacketId(c.getString(c
                    .getColumnIndex("file_packet_id")));
            file.setType(c.getInt(c.getColumnIndex("cloud_type")));
            file.setExtra(c.getString(c.getColumnIndex("cloud_extra")));
            file.setKeepOriginalFile(c.getInt(c.getColumnIndex("keep_original")));
            file.setSourceFilePath(c.getString(c.getColumnIndex("source_file_path")));
            file.setDeleteSourceFile(c.getInt(c.getColumnIndex("delete_source_file")));
            file.setCloudVersion(c.getString(c.getColumnIndex("cloud_version")));
        }
        return file;
    }

    @Deprecated
    public OCFile getFileByPath(String path, String root, String accountAddress, String accountType) {
        OCFile file = null;
        Cursor c = null;
        String xmppId = StringUtils.parseName(accountAddress);
        // Account type is lowercased so lookups match the lowercase value that storeOCFile writes.
        String account_type = accountType.toLowerCase();
        try {
            c = getFileCursor("path", path, xmppId, account_type);
            if (c != null) {
                if (c.moveToFirst()) {
                    file = createFileInstance(c, this.accountAddress);
                }
            }
            // A missing "/" row is created on demand and inserted at once, so the next lookup
            // finds it.
            if (file == null && path.equals("/")) {
                file = createRootFolder(root, xmppId, account_type);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(e.toString());
        } finally {
            if (c != null)
                c.close();
        }
        return file;
    }

    @Deprecated
    public OCFile getFileByRemoteId(String remotePath) {
        OCFile file = null;
        try (Cursor c = getFileCursor("remote_id", remotePath)) {
            if (c != null) {
                if (c.moveToFirst()) {
                    file = createFileInstance(c, null);
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("getFileByRemoteId : " + e.toString());
        }
        return file;
    }

    private OCFile createRootFolder(String creator, String xmppId, String account_type) {
        OCFile root = new OCFile("/");
        // The root always gets remote id "root" and parent 0, and its properties sync time is set
        // to now.
        root.setRemoteId("root");
        root.setMimetype("DIR");
        root.setParentId(ROOT_PARENT_ID);
        root.setFile_creator(creator);
        root.setLastSyncDateForProperties(System.currentTimeMillis());
        root = storeOCFile(root, xmppId, account_type);
        return root;
    }

    public OCFile createRootFolder(String root, String account, String remoteId, String creator) {
        OCFile rootFolder = new OCFile("/");
        rootFolder.setRemoteId(remoteId);
        rootFolder.setMimetype("DIR");
        rootFolder.setParentId(ROOT_PARENT_ID);
        rootFolder.setFile_creator(creator);
        rootFolder.setLastSyncDateForProperties(System.currentTimeMillis());
        rootFolder.setProgressStatus(2);
        long _id = storeCloudFile(rootFolder, root, account);
        // An id of zero or below means the store failed, and no root is returned.
        if (_id <= 0) {
            return null;
        } else {
            rootFolder.setFileId(_id);
            return rootFolder;
        }
    }

    public OCFile storeOCFile(OCFile file, String accountAddress, String accountType) {
        ContentValues cv = new ContentValues();
        String xmppId = StringUtils.parseName(accountAddress);
        String account_type = accountType.toLowerCase();
        cv.put("modified", file.getModificationTimestamp());
        cv.put("modified_at_last_sync_for_data", file.getModificationTimestampAtLastSyncForData());
        cv.put("created", file.getCreationTimestamp());
        cv.put("content_length", file.getFileLength());
        if (file.getMimetype() != null) {
            // Google-apps types on a GDRIVE account and the "DIR" marker are stored as given.
            // Every other type is recomputed from the file name after stripping the extension, so
            // a stale mimetype on the object is never written.
            if (getAccount_type() != null && getAccount_type().equalsIgnoreCase("GDRIVE") && file.getMimetype().contains("google-apps")) {
                cv.put("content_type", file.getMimetype());
            } else {
                String mimeType = "";
                if (file.getMimetype().equals("DIR")) {
                    mimeType = file.getMimetype();
                } else {
                    mimeType = MimeTypeUtil.getBestMimeTypeByFilename(CryptoHelper.stripSiccuraExtension(file.getFileName()));
                }
                cv.put("content_type", mimeType);
            }
        } else {
            String mimeType = MimeTypeUtil.getBestMimeTypeByFilename(CryptoHelper.stripSiccuraExtension(file.getFileName()));
            cv.put("content_type", mimeType);
        }
        cv.put("filename", file.getFileName());
        cv.put("parent", file.getParentId());
        cv.put("path", file.getRemotePath());
        // Folders never write media_path, so an update leaves any stored value in place.
        if (!file.isFolder()) {
            cv.put("media_path", file.getStoragePath());
        }
        cv.put("file_owner", xmppId);
        cv.put("last_sync_date", file.getLastSyncDateForProperties());
        cv.put("last_sync_date_for_data", file.getLastSyncDateForData());
        cv.put("keep_in_sync", file.isAvailableOffline() ? 1 : 0);
        cv.put("etag", file.getEtag());
        cv.put("share_by_link", file.isSharedViaLink() ? 1 : 0);
        cv.put("shared_via_users", file.isSharedWithSharee() ? 1 : 0);
        cv.put("public_link", file.getPublicLink());
        cv.put("permissions", file.getPermissions());
        cv.put("remote_id", file.getRemoteId());
        cv.put("update_thumbnail", file.needsUpdateThumbnail());
        cv.put("is_downloading", file.isDownloading());
        cv.put("etag_in_conflict", file.getEtagInConflict());
        cv.put("isencrypted", file.isEncrypted() ? 1 : 0);
        cv.put("file_creator", file.getFile_creator());
        cv.put("file_creator_xmpp_id", file.getFile_creator_xmpp_id());
        cv.put("file_packet_id", file.getPacketId());
        cv.put("cloud_type", file.getType());
        cv.put("cloud_extra", file.getExtra());
        cv.put("keep_original", file.getKeepOriginalFile());
        cv.put("account_type", account_type);
        cv.put("source_file_path", file.getSourceFilePath());
        cv.put("delete_source_file", file.getDeleteSourceFile());
        cv.put("cloud_version", file.getCloudVersion());

        Uri result_uri = fileContentProvider.insert(ProviderTableMeta.CONTENT_URI_FILE, cv);
        OCFile result;
        if (result_uri != null) {
            // The id comes from the second segment of the inserted Uri, e.g. "/file/42" gives 42.
            // The same OCFile object is returned with that id set, or null when the insert gave no
            // Uri.
            long file_id = Long.parseLong(result_uri.getPathSegments().get(1));
            result = file;
            result.setFileId(file_id);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * @param remotePath
     * @return OwnCloud {@link OCFile} instance corresponding to the remote path received as a parameter.
     */
    public OCFile getSecureGalleryFileByPath(String remotePath) {
        // When no row matches, this returns a new, unsaved OCFile for the path rather than null.
        OCFile file = new OCFile(remotePath);
        Cursor c = null;
        try {
            c = getFileCursor("path", remotePath);
            if (c != null) {
                if (c.moveToFirst()) {
                    file = createFileInstance(c, null);
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("getSecureGalleryFileByPath : " + e.toString());
        } finally {
            if (c != null)
                c.close();
        }
        return file;
    }

    public OCFile getFileByPathGdrive(String remotePath) {
        return getFileByPath(remotePath, this.rootCreator, this.xmppId, this.accountType);
    }

    /**
     * @param id
     * @return OwnCloud {@link OCFile} instance corresponding to the local id received as a parameter.
     */
    public OCFile getFileById(long id) {
        OCFile file = null;
        try (Cursor c = getFileCursor("_id", String.valueOf(id))) {
            if (c != null) {
                if (c.moveToFirst()) {
                    file = createFileInstance(c, null);
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("getFileById : id = " + id + " : " + e.toString());
        }
        return file;
    }

    public OCFile getFileByLocalPath(String path) {
        OCFile file = null;
        try (Cursor c = getFileCursor("media_path", path)) {
            if (c != null) {
                if (c.moveToFirst()) {
                    file = createFileInstance(c, null);
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("getFileByLocalPath : media_path = " + path + " : " + e.toString());
        }
        return file;
    }

    public boolean fileExists(long id) {
        try (Cursor c = getFileCursor("_id", String.valueOf(id))) {
            return (c != null && c.moveToFirst());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : fileExists : id = " + id + " : " + e.toString());
            return false;
        }
    }

    public boolean fileExists(String path) {
        // This check uses the manager's own xmppId and accountType, so it finds only rows of the
        // current owner and account type.
        try (Cursor c = getFileCursor("path", path, xmppId, accountType.toLowerCase())) {
            return (c != null && c.moveToFirst());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : fileExists : path = " + path + " : " + e.toString());
            return false;
        }
    }

    public boolean fileExistsByRemoteId(String remoteId) {
        try (Cursor c = getFileCursor("remote_id", remoteId)) {
            return (c != null && c.moveToFirst());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("fileExistsByRemoteId : remoteId = " + remoteId + " : " + e.toString());
            return false;
        }
    }

    @Deprecated
    public Vector<OCFile> getFolderContent(OCFile folder, boolean onlyOnDevice) {
        // An id of -1 marks a file that has no row, so it has no stored children.
        if (folder != null && folder.isFolder() && folder.getFileId() != -1) {
            return getFolderContent(folder.getFileId(), onlyOnDevice);
        } else {
            return new Vector<>();
        }
    }

    public Vector<OCFile> getFolderImages(OCFile folder, boolean onlyAvailableOffline) {
        Vector<OCFile> tmp = new Vector<OCFile>();
        if (folder != null) {
            Vector<OCFile> allFiles = getFolderContent(folder, onlyAvailableOffline);
            OCFile current;
            for (int i=0; i<allFiles.size(); i++) {
                current = allFiles.get(i);
                if (MimeTypeUtil.isImage(current)){
                    tmp.add(current);
                }
            }
        }
        return tmp;
    }

    @Deprecated
    public boolean saveFile(OCFile file) {
        boolean overriden = false;
        try {
            overriden = saveFile(xmppId, accountType, file);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("saveFile: " + e.toString());
        }
        return overriden;
    }

    @Deprecated
    public boolean saveFile(String xmPPId, String accountType, OCFile file) {
        boolean overriden = false;
        ContentValues cv = new ContentValues();
        cv.put("modified", file.getModificationTimestamp());
        cv.put("modified_at_last_sync_for_data", file.getModificationTimestampAtLastSyncForData());
        cv.put("created", file.getCreationTimestamp());
        cv.put("content_length", file.getFileLength());
        if (file.getMimetype() != null) {
            if (getAccount_type() != null && getAccount_type().equalsIgnoreCase("GDRIVE") && file.getMimetype().contains("google-apps")) {
                cv.put("content_type", file.getMimetype());
            } else {
                String mimeType = "";
                if (file.getMimetype().equals("DIR")) {
                    mimeType = file.getMimetype();
                } else {
                    mimeType = MimeTypeUtil.getBestMimeTypeByFilename(CryptoHelper.stripSiccuraExtension(file.getFileName()));
                }
                cv.put("content_type", mimeType);
            }
        } else {
            String mimeType = MimeTypeUtil.getBestMimeTypeByFilename(CryptoHelper.stripSiccuraExtension(file.getFileName()));
            cv.put("content_type", mimeType);
        }
        cv.put("filename", file.getFileName());
        cv.put("parent", file.getParentId());
        cv.put("path", file.getRemotePath());
        if (!file.isFolder()) {
            cv.put("media_path", file.getStoragePath());
        }
        cv.put("file_owner", xmPPId);
        cv.put("last_sync_date", file.getLastSyncDateForProperties());
        cv.put("last_sync_date_for_data", file.getLastSyncDateForData());
        cv.put("keep_in_sync", file.isAvailableOffline() ? 1 : 0);
        cv.put("etag", file.getEtag());
        cv.put("share_by_link", file.isSharedViaLink() ? 1 : 0);
        cv.put("shared_via_users", file.isSharedWithSharee() ? 1 : 0);

        /* COLLAB */
        if (file.getmIsCollab() == 0) {
            cv.put("public_link", file.getPublicLink());
        }

        cv.put("permissions", file.getPermissions());
        cv.put("remote_id", file.getRemoteId());
        cv.put("update_thumbnail", file.needsUpdateThumbnail());
        cv.put("is_downloading", file.isDownloading());
        cv.put("etag_in_conflict", file.getEtagInConflict());
        cv.put("isencrypted", file.isEncrypted() ? 1 : 0);
        cv.put("file_creator", file.getFile_creator());
        cv.put("file_creator_xmpp_id", file.getFile_creator_xmpp_id());
        cv.put("file_packet_id", file.getPacketId());
        cv.put("cloud_type", file.getType());
        cv.put("cloud_extra", file.getExtra());
        cv.put("keep_original", file.getKeepOriginalFile());
        cv.put("account_type", accountType);
        cv.put("source_file_path", file.getSourceFilePath());
        cv.put("delete_source_file", file.getDeleteSourceFile());
        cv.put("cloud_version", file.getCloudVersion());

        boolean fileExists = fileExists(file.getRemotePath());
        boolean switchedGuid = false;
        // Lookup by remote id is done only when the account's type differs from
        // MainApp.getAccountType(). For the app's own account type, matching is by path and local
        // id alone.
        boolean fileIsSharable = !mAccount.type.equalsIgnoreCase(MainApp.getAccountType());
        if (fileIsSharable) {
            if (file.getRemoteId() != null) {
                switchedGuid = fileExistsByRemoteId(file.getRemoteId());
            }
        }

        // An existing row is updated, never deleted and re-inserted, when it matches by remote
        // path, by local id, or (for other account types only) by remote id. A renamed file
        // therefore keeps its row id.
        if (fileExists || fileExists(file.getFileId()) || switchedGuid) {  // for renamed files; no more delete and create
            removeOldDownloadedFile(file);

            if (fileExists) {
                OCFile oldFile = getFileByPath(file.getRemotePath());
                file.setFileId(oldFile.getFileId());
            }
            // This runs after the path match, so when both path and remote id match, the id of the
            // remote-id row wins and that row is the one updated.
            if (switchedGuid) {
                if (file.getRemoteId() != null) {  // should never be false at this point
                    OCFile oldFile = getFileByRemoteId(file.getRemoteId());
                    file.setFileId(oldFile.getFileId());
                }
            }
            // When only fileExists(id) matched, the id already on the file is used unchanged.
            fileContentProvider.update(ProviderTableMeta.CONTENT_URI, cv, "_id=?", new String[]{String.valueOf(file.getFileId())});
            overriden = true;
        } else {
            Uri result_uri = fileContentProvider.insert(ProviderTableMeta.CONTENT_URI_FILE, cv);
            if (result_uri != null) {
                // The new row id is read from the second path segment of the returned Uri. For
                // example, a path of "/file/42" gives segments ["file", "42"], so the id is 42. A
                // null Uri leaves the file's id untouched, and the method still returns false.
                long new_id = Long.parseLong(result_uri.getPathSegments().get(1));
                file.setFileId(new_id);
            }
        }
        return overriden;
    }

    @Deprecated
    public int updateIsFileDownloaded(String accountName, String storagePath, String fileId) {
        File file = new File(FileStorageUtils.getSavePath(accountName) + storagePath);
        int isFileExists = 0;
        // A zero-length file counts as not downloaded. Its media_path is cleared and
        // is_downloading becomes 0. The return value is the number of rows with that remote_id.
        if (file.exists() && file.length() != 0) {
            isFileExists = 1;
        }
        ContentValues cv = new ContentValues();
        cv.put("media_path", isFileExists != 0 ? file.getAbsolutePath() : null);
        cv.put("is_downloading", isFileExists);
        return fileContentProvider.update(ProviderTableMeta.CONTENT_URI_FILE, cv, "remote_id=?", new String[]{fileId});
    }

    /**
     * Removes a file or a folder from the database and/or its local copy.
     *
     * @param file             File or folder to remove.
     * @param removeDBData     When 'true', the file data in the database is removed.
     * @param removeLocalCopy  When 'true', also the locally cached contents of the file are removed.
     * @return Return if the operation finished successfully.
     */
    @Deprecated
    public boolean removeFile(OCFile file, boolean removeDBData, boolean removeLocalCopy) {
        boolean success = true;
        if (file != null) {
            if (file.isFolder()) {
                success = removeFolder(file, removeDBData, removeLocalCopy);
            } else {
                int deleted;
                // The delete is limited by owner, account type and path as well as by id, so a row
                // of another account with the same id is not removed. With no provider the count
                // is 0 and the result is false.
                if (removeDBData) {
                    Uri file_uri = ContentUris.withAppendedId(ProviderTableMeta.CONTENT_URI_FILE, file.getFileId());
                    String select = "file_owner=? AND account_type=? AND path=?";
                    String[] args = {xmppId, accountType.toLowerCase(), file.getRemotePath()};
                    deleted = fileContentProvider != null ? fileContentProvider.delete(file_uri, select, args) : 0;
                    success = (deleted > 0);
                }
                // The local copy is kept when the database delete removed nothing. When
                // removeDBData is false, success is still true and the local copy can be removed.
                if (removeLocalCopy && success) {
                    String storagePath = file.getStoragePath();
                    // Only files marked as downloaded with a known storage path are deleted. The
                    // media scan entry is dropped only after the file is really gone.
                    if (file.isDown() && storagePath != null && success) {
                        File f = new File(storagePath);
                        success = f.delete();
                        if (success) {
                            deleteFileInMediaScan(storagePath);
                        }
                    }
                }
            }
        } else {
            success = false;
        }
        return success;
    }

    @Deprecated
    public boolean removeFolder(OCFile folder, boolean removeDBData, boolean removeLocalCopy) {
        boolean success = true;
        if (folder != null && folder.isFolder()) {
            // A folder with id -1 has no row, so the database step is skipped and success stays
            // true.
            if (removeDBData && folder.getFileId() != -1) {
                success = removeFolderInDb(folder);
            }
            if (success && removeLocalCopy) {
                success = removeLocalFolder(folder);
            }
        } else {
            return false;
        }
        return success;
    }

    @Deprecated
    private boolean removeFolderInDb(OCFile folder) {
        int deleted;
        Uri folder_uri = Uri.withAppendedPath(ProviderTableMeta.CONTENT_URI_DIR, "" + folder.getFileId());
        String select = "file_owner=? AND account_type=? AND path=?";
        String[] args = {xmppId, accountType.toLowerCase(), folder.getRemotePath()};
        deleted = fileContentProvider != null ? fileContentProvider.delete(folder_uri, select, args) : 0;
        return (deleted > 0);
    }

    @Deprecated
    private boolean removeLocalFolder(OCFile folder) {
        // Verify if folder exists
        boolean success = true;
        String folderPath = FileStorageUtils.getDefaultSavePathFor(mAccount.name, folder);
        File f = new File(folderPath);
        if (f.exists()) {
            // Removing deeper children in different ways depending upon file type. Collecting results.
            Vector<OCFile> files = getFolderContent(folder.getFileId(), false);
            if (files != null) {
                for (OCFile file : files) {
                    if (file.isFolder()) {
                        success &= removeLocalFolder(file);
                    } else {
                        if (file.isDown()) {
                            String storagePath = file.getStoragePath();
                            File localFile = new File(storagePath);
                            success &= localFile.delete();
                            if (success) {
                                deleteFileInMediaScan(file.getStoragePath());
                                file.setStoragePath(null);
                            }
                        }
                    }
                }
            }
            // Removing the folder itself
            success &= removeLocalFolder(f);
        }
        return success;
    }

    private boolean removeLocalFolder(File folder) {
        // collect all the children deeper in the tree of directories (single files are removed in this point)
        boolean success = true;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                success &= child.isDirectory() ? removeLocalFolder(child) : child.delete();
            }
        }
        // A non-short-circuit & makes sure the folder delete is always tried, even after a child
        // failed. listFiles returning null is treated as having no children.
        return folder.delete() & success;
    }

    /**
     * @param file
     * @param copyPath : path of the copy, relative to the account's save folder
     */
    @Deprecated
    public void copyLocalFile(OCFile file, String copyPath) {
        if (file != null && file.fileExists()) {
            // The root folder is skipped, and nothing is logged for it.
            if ("/".equals(file.getFileName())) {
                // nothing to copy for the root folder
            } else {
                String folderPath = FileStorageUtils.getDefaultSavePathFor(mAccount.name, file);
                File fileToRemove = new File(folderPath);
                boolean copied = false;
                String temp = FileStorageUtils.getSavePath(mAccount.name);
                if (fileToRemove.exists()) {
                    // copyPath is joined to the account save path, and missing parent directories
                    // are created first. If the source does not exist, nothing is copied and false
                    // is logged.
                    temp = temp + copyPath;
                    File copyHere = new File(temp);
                    File parentDir = copyHere.getParentFile();
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    copied = FileStorageUtils.copyFile(fileToRemove, copyHere);
                }
                Log_OC.d(TAG, "Local file COPIED : " + copied);
            }
        }
    }

    @Deprecated
    public void migrateStoredFiles(String old, String newP) {
        ContentValues cv;
        String where = "media_path IS NOT NULL";
        String[] whereArgs = null;
        String sortOrder = null;
        // Only rows with a media path are visited, so the startsWith check never sees null.
        Cursor c = fileContentProvider.query(ProviderMeta.ProviderTableMeta.CONTENT_URI_FILE, null, where, whereArgs, sortOrder);
       if (c.moveToFirst()) {
           do {
               cv = new ContentValues();
               long id = c.getLong(c.getColumnIndex("_id"));
               String mediaPath = c.getString(c.getColumnIndex("media_path"));
               // old is used as a regular expression by replaceFirst, and newP as a replacement
               // string where '$' and '\' are special. A path therefore changes only when the
               // pattern matches at its start. For example, old "/a" and newP "/b" turn "/a/x.jpg"
               // into "/b/x.jpg".
               if (mediaPath.startsWith(old)) {
                   cv.put("media_path",
                           mediaPath.replaceFirst(old, newP));

                   fileContentProvider.update(ProviderMeta.ProviderTableMeta.CONTENT_URI, cv,
                           "_id=?",
                           new String[]{String.valueOf(id)}
                   );
               }
           } while (c.moveToNext());
       }
       c.close();
    }

    public OCFile setChatsData(final String userId, SQLiteDatabase sqldb, OCFile oCFile) {
        String enUserId = userId;
        String chat_Sub = "ocfile";
        Cursor cursor = null;
        try {
            // Ids with this suffix are cut at the last '@' and mapped to an email address. When no
            // address maps, null is returned instead of the file.
            if (enUserId.endsWith("@cloud.example") && !enUserId.endsWith("@Dropbox") && !enUserId.endsWith("@Box") && !enUserId.endsWith("@Onedrive")) {
                enUserId = enUserId.substring(0, enUserId.lastIndexOf("@"));
                enUserId = UtilFunctions.mapAndGetEmailAddress(enUserId);
                if (enUserId == null)
                    return null;
            }
            if (oCFile.isFolder() && !oCFile.isSharedWithMe()) {
                oCFile.setIs_KeyAvailable(1);
                oCFile.setChat_subject("ocfile");
            }
            // Without a remote id there is nothing to look up in the database. The file is
            // returned as key-available, undeleted and with subject "ocfile", before any query
            // runs.
            if(StringUtils.isNullOrEmpty(oCFile.getRemoteId())){
                oCFile.setChat_subject("ocfile");
                oCFile.setIs_KeyAvailable(1);
                oCFile.setIs_Deleted(0);
                return oCFile;
            }
            try {
                if (sqldb != null) {
                    cursor = sqldb.rawQuery(DbQueries.setChatsData_reminder_messageTables(oCFile.getRemoteId()), null);
                    if (cursor.moveToFirst()) {
                        // The key is kept across rows when a row has none or cannot be decrypted
                        String messageFileKey = null;
                        // Every row overwrites the thumbnail link, subject, deletion flag and
                        // creator, so the last row returned decides them. The packet id is taken
                        // only from the first row when the file had none.
                        do {
                            String encrypted_Key = cursor.getString(cursor.getColumnIndex("yek"));
                            String packetId = cursor.getString(cursor.getColumnIndex("packetID"));

                            try {
                                if (!StringUtils.isNullOrEmpty(encrypted_Key)) {
                                    messageFileKey = CryptoHelper.decryptWithRSA(Base64.decode(encrypted_Key), CryptoHelper.getPrivateKey(enUserId));
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // If no row has yielded a decrypted key yet, the key already on the
                            // file is used, so a stored key is kept when decryption fails.
                            if (messageFileKey == null)
                                messageFileKey = oCFile.getEncryptFileKey();
                            oCFile.setmThumbnailLink(packetId);
                            if(StringUtils.isNullOrEmpty(oCFile.getPacketId())){
                                oCFile.setPacketId(packetId);
                            }
                            oCFile.setIs_KeyAvailable(messageFileKey != null ? 1 : 0);
                            if (oCFile.isIs_KeyAvailable() == 1) {
                                // The "safe_email" subject sets the safe lock only on files shared
                                // with me.
                                boolean isBlinkFile = cursor.getString(cursor.getColumnIndex("subject")).equalsIgnoreCase("safe_email") ? true : false;
                                if(oCFile.isSharedWithMe())oCFile.setSafe_lock(isBlinkFile ? 1 : 0);
                                oCFile.setEncryptFileKey(messageFileKey);
                            }

                            chat_Sub = cursor.getString(cursor.getColumnIndex("subject"));

                            // Shared folders count as encrypted for every account type except
                            // GDRIVE. When the account type is null, they are not marked.
                            if (oCFile.isFolder() && oCFile.isSharedWithMe() && getAccount_type() != null && !(getAccount_type().equalsIgnoreCase("GDRIVE"))) {
                                oCFile.setEncrypted(true);
                            }

                            boolean isDeletionMessage = (cursor.getInt(cursor.getColumnIndex("deleted")) == 1 || StringUtils.isNullOrEmpty(encrypted_Key)) ? true : false;
                            // A row marks the file deleted only when the file is encrypted and
                            // shared with me, and the row has deleted = 1 or an empty key. For a
                            // folder, the subject must also be "blink_email" or the folder shared
                            // with me, and the outer test already requires sharing.
                            if (oCFile.isEncrypted() && isDeletionMessage && (oCFile.isFolder() ? (oCFile.isFolder() && (chat_Sub.equals("blink_email") || oCFile.isSharedWithMe())) : true) && oCFile.isSharedWithMe()) { //Mark as deleted if shared with me
                                oCFile.setIs_Deleted(1);
                            } else {
                                oCFile.setIs_Deleted(0);
                            }


                            if(oCFile.isSharedWithMe())
                                oCFile.setFile_creator_xmpp_id(cursor.getString(cursor.getColumnIndex("sender")));

                        } while (cursor.moveToNext());
                    }
                }
                // Folders always end up key-available, whatever the rows held or whether the query
                // threw.
                if(oCFile.isFolder()){
                    oCFile.setIs_KeyAvailable(1);
                }
                oCFile.setChat_subject(chat_Sub);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return oCFile;
    }


    @Deprecated
    private Vector<OCFile> getFolderContent(long parentId, boolean ignoreXenOpenState) {
        Cursor c = null;
        Vector<OCFile> ret = new Vector<OCFile>();

            Uri combinedUri = Uri.withAppendedPath(ProviderMeta.ProviderTableMeta.CONTENT_URI_DIR, String.valueOf(parentId));
            Uri uri = combinedUri;

            // The paged URI is used only when both limit and offset are positive. Otherwise the
            // whole folder is queried.
            if (getLimit() > 0 && getOffset() > 0)
                uri = Uri.withAppendedPath(ProviderMeta.ProviderTableMeta.CONTENT_URI_DIR,
                        String.valueOf(parentId) + "/" + getLimit() + "/" + getOffset());


            c = fileContentProvider != null ? fileContentProvider.query(uri, null, "parent=?",
                    new String[]{String.valueOf(parentId)}, null) : null;
            if (c != null && c.moveToFirst()) {
                // One database handle serves every child of this listing.
                SQLiteDatabase sqldb = getEmailDb(getAccount().name);
                OCFile oCFile = getFileById(parentId);
                Log.e(TAG,getAccount().name + "//" + parentId+ "METHOD Start DB Operation ** " + Thread.currentThread().getName() + " ** " + Thread.currentThread().getId());

                do {
                    OCFile child = createFileInstance(c);

                    // Order matters: reminder data, then chat data, then privacy status, each
                    // working on the result of the step before.
                    child = setReminderStatusData(getAccount().name, sqldb, child);
                    if (child == null)
                        continue;
                    child = setChatsData(getAccount().name, sqldb, child);
                    if (!ignoreXenOpenState) {
                        try {
                            if (child.isSharedWithMe()) {
                                String closedChatChanged = checkPrivacyStatus(getAccount().name, sqldb, child, UtilFunctions.getSelfXMPPID(UtilFunctions.mapAndGetEmailAddress(getAccount().name)), true);
                                JSONObject json = new JSONObject(closedChatChanged);
                                if (json.has("cf_status")) {
                                    child.cf_status = json.getString("cf_status");
                                }
                                if (json.has("stop_screenshot")) {
                                    child.screenshot_status = json.getString("stop_screenshot");
                                }
                                if (json.has("f_Lock")) {
                                    child.f_Lock = json.getInt("f_Lock");
                                }
                                if (json.has("f_Scramble")) {
                                    child.f_Scramble = json.getInt("f_Scramble");
                                }
                                if (json.has("blink_Status")) {
                                    child.blink_Status = json.getInt("blink_Status");
                                }

                                // The parent's privacy values act as a fallback. They fill only
                                // child values that are still "-1", empty, or -1 for the int
                                // fields. A root parent ("/") is skipped.
                                if(oCFile!=null
                                        && (oCFile.isFolder() && !oCFile.getRemotePath().equalsIgnoreCase("/"))){
                                    closedChatChanged = checkPrivacyStatus(getAccount().name, sqldb, oCFile, UtilFunctions.getSelfXMPPID(UtilFunctions.mapAndGetEmailAddress(getAccount().name)), false);
                                    json = new JSONObject(closedChatChanged);
                                    if (json.has("cf_status")) {
                                        if(!StringUtils.isNullOrEmpty(child.cf_status))
                                        {
                                            if(child.cf_status.equalsIgnoreCase("-1")){
                                                child.cf_status = json.getString("cf_status");
                                            }
                                        }else{
                                            child.cf_status = json.getString("cf_status");
                                        }
                                    }
                                    if (json.has("stop_screenshot")) {
                                        if(!StringUtils.isNullOrEmpty(child.screenshot_status))
                                        {
                                            if(child.screenshot_status.equalsIgnoreCase("-1")){
                                                child.screenshot_status = json.getString("stop_screenshot");
                                            }
                                        }else{
                                            child.screenshot_status = json.getString("stop_screenshot");
                                        }
                                    }
                                    if (json.has("f_Lock")) {
                                        if(child.f_Lock == -1)
                                            child.f_Lock = json.getInt("f_Lock");
                                    }
                                    if (json.has("f_Scramble")) {
                                        if(child.f_Scramble == -1)
                                            child.f_Scramble = json.getInt("f_Scramble");
                                    }
                                    if (json.has("blink_Status")) {
                                        if(child.blink_Status == -1)
                                            child.blink_Status = json.getInt("blink_Status");
                                    }
                                }

                                if (child.isFolder() && !child.isEncrypted())
                                    child.setEncrypted(true);
                            } else {
                                // Files not shared with me always get cf_status "1", screenshot
                                // "1" and blink 0. Only lock and scramble come from the privacy
                                // check, and only when they are still -1.
                                child.cf_status = "1";
                                child.screenshot_status = "1";
                                child.blink_Status = 0;

                                String closedChatChanged = checkPrivacyStatus(getAccount().name, sqldb, child, UtilFunctions.getSelfXMPPID(UtilFunctions.mapAndGetEmailAddress(getAccount().name)), false);
                                JSONObject json = new JSONObject(closedChatChanged);
                                if (json.has("f_Lock")) {
                                    if(child.f_Lock == -1)
                                        child.f_Lock = json.getInt("f_Lock");
                                }
                                if (json.has("f_Scramble")) {
                                    if(child.f_Scramble == -1)
                                        child.f_Scramble = json.getInt("f_Scramble");
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // A parent shared with a sharee passes that flag down, except to children
                    // whose parent path is the root.
                    if(oCFile!=null && oCFile.isSharedWithSharee() && !(child.getParentRemotePath().equalsIgnoreCase("/"))){
                        child.setShareWithSharee(oCFile.isSharedWithSharee());

                    }
                    // Undeleted children are kept. Deleted ones are kept only when their subject
                    // is "blink_email" or "expire_nGageMail".
                    if (child != null && ((child != null &&
                            ((child.getIs_Deleted() == 1 && child.getChat_subject().equals("blink_email")) ||
                            (child.getIs_Deleted() == 1 && child.getChat_subject().equals("expire_nGageMail")))) || child.getIs_Deleted() == 0)) {
                        ret.add(child);
                    }
                } while (c.moveToNext());

                c.close();

            }
            Log.e(TAG,getAccount().name + "//" + parentId+ "METHOD End DB Operation ** " + Thread.currentThread().getName() + " ** " + Thread.currentThread().getId());
            // Children are sorted by OCFile's own ordering. An empty list is returned as is.
            if(ret.size() > 0)
                Collections.sort(ret);
        return ret;

    }

    public  int getFolderContentCount(OCFile folder, boolean ignoreXenOpenState)
    {
        int count = 0;
        // A file id of -1, a null argument or a non-folder yields 0 without a query.
        if (folder != null && folder.isFolder() && folder.getFileId() != -1) {
            count = getFolderContentCount(folder.getFileId(), ignoreXenOpenState);
                }

        return count;
    }

    private int getFolderContentCount(long parentId, boolean ignoreXenOpenState) {
        Cursor c = null;

            Uri combinedUri = Uri.withAppendedPath(ProviderMeta.ProviderTableMeta.CONTENT_URI_DIR, String.valueOf(parentId));

            c = fileContentProvider != null ? fileContentProvider.query(combinedUri, null, "parent=?",
                    new String[]{String.valueOf(parentId)}, null) : null;
            // An empty or null cursor counts as 0 children.
            try {
                if (c != null && c.moveToFirst()) {
                    return c.getCount();
                }
            } finally {
                if (c != null)
                    c.close();
            }
        return 0;
    }

    @Deprecated
    public String getFileKey(final String userId, final OCFile oCFile) {
        String enUserId = userId;
        if (enUserId.endsWith("@cloud.example") && !enUserId.endsWith("@Dropbox") && !enUserId.endsWith("@Box") && !enUserId.endsWith("@Onedrive")) {
            enUserId = enUserId.substring(0, enUserId.lastIndexOf("@"));
            enUserId = UtilFunctions.mapAndGetEmailAddress(enUserId);
            if (enUserId == null)
                return null;
        }
        Cursor cursor = null;
        String messageFileKey = null;
        try {
            try {
                SQLiteDatabase sqldb = getEmailDb(userId);
                if (sqldb != null) {
                    // Only the newest row with a time, by time descending, is read; rows with
                    // subject 'extract' are left out. LIMIT 1 means the loop runs at most once.
                    cursor = sqldb.rawQuery("SELECT " +
                            "yek from chats " +
                            "WHERE message = ? AND " +
                            "time is not null AND subject!='extract' ORDER BY time DESC LIMIT 1",
                            new String[]{String.valueOf(oCFile.getRemoteId())});
                    if (cursor.moveToFirst()) {
                        do {
                            String encrypted_Key = cursor.getString(cursor.getColumnIndex("yek"));
                            if (encrypted_Key != null) {
                                // SMS-type accounts decrypt with the private key found for the
                                // device's own mobile number rather than for the account id.
                                if (UtilFunctions.getInstance().isSMSAccountType(enUserId))
                                    messageFileKey = CryptoHelper.decryptWithRSA(Base64.decode(encrypted_Key), CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())));
                                else
                                    messageFileKey = CryptoHelper.decryptWithRSA(Base64.decode(encrypted_Key), CryptoHelper.getPrivateKey(enUserId));

                            }
                        } while (cursor.moveToNext());
                    }
                }
            } catch (MessagingException e) {
                PrintUtil.printStackTrace(e);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // An empty decrypted key is reported as null, as is any failure caught above.
        if(messageFileKey!=null && messageFileKey.length() == 0)
            messageFileKey = null;
        return messageFileKey;
    }

    @Deprecated
    public String getFileKey(final String userId, SQLiteDatabase sqldb, final OCFile oCFile) {

        String enUserId = userId;
        if (enUserId.endsWith("@cloud.example") && !enUserId.endsWith("@Dropbox") && !enUserId.endsWith("@Box") && !enUserId.endsWith("@Onedrive")) {
            enUserId = enUserId.substring(0, enUserId.lastIndexOf("@"));
            enUserId = UtilFunctions.mapAndGetEmailAddress(enUserId);
            if (enUserId == null)
                return null;
        }
        Cursor cursor = null;
        String messageFileKey = null;
        try {
            if (sqldb != null) {
                try {
                    // Same lookup as the other getFileKey, but on the caller's database handle.
                    // Only the cursor is closed here.
                    cursor = sqldb.rawQuery("SELECT " +
                            "* from chats " +
                            "WHERE message = ? AND " +
                            "time is not null AND subject!='extract' ORDER BY time DESC LIMIT 1",
                            new String[]{String.valueOf(oCFile.getRemoteId())});
                    if (cursor.moveToFirst()) {
                        do {
                            String encrypted_Key = cursor.getString(cursor.getColumnIndex("yek"));
                            if (encrypted_Key != null)
                                messageFileKey = CryptoHelper.decryptWithRSA(Base64.decode(encrypted_Key), CryptoHelper.getPrivateKey(enUserId));
                        } while (cursor.moveToNext());
                    }
                } catch (MessagingException e) {
                    PrintUtil.printStackTrace(e);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if(messageFileKey!=null && messageFileKey.length() == 0)
            messageFileKey = null;
        return messageFileKey;
    }

    @Deprecated
    public String getOriginalFileName(String accountName, OCFile ocFile) {
        // cloud accounts without a mapped e-mail address have no chat database
        if (accountName.endsWith("@cloud.example") && !accountName.endsWith("@Dropbox") && !accountName.endsWith("@Box") && !accountName.endsWith("@Onedrive")
                && UtilFunctions.mapAndGetEmailAddress(accountName.substring(0, accountName.lastIndexOf("@"))) == null) {
            return null;
        }

        SQLiteDatabase database = getEmailDb(accountName);
        Cursor c = null;
        String fileName = null;
        try {
            if (database != null) {
                String sql = "SELECT * from chats WHERE message = ?" +
                        " AND time is not null" + " AND subject!='extract' ORDER BY time DESC LIMIT 1";
                c = database.rawQuery(sql, new String[]{String.valueOf(ocFile.getRemoteId())});
                if (c.moveToFirst()) {
                    do {
                        fileName = c.getString(c.getColumnIndex("mediaLocalPath"));
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null)
                c.close();
        }
        if (fileName != null && fileName.length() == 0)
            fileName = null;
        return fileName;
    }

    public String getFileCreatorXmppIDFromChats(String accountName, SQLiteDatabase database, OCFile ocFile) {
        if (accountName.endsWith("@cloud.example") && !accountName.endsWith("@Dropbox") && !accountName.endsWith("@Box") && !accountName.endsWith("@Onedrive")){
            accountName = UtilFunctions.mapAndGetEmailAddress(accountName.substring(0, accountName.lastIndexOf("@")));
            if (accountName == null)
                return null;
        }

        Cursor c = null;
        String class_name = null;
        try {
            if (database != null) {
                String sql = "SELECT * from chats WHERE message = ?" +
                        " AND time is not null ORDER BY time DESC LIMIT 1";
                c = database.rawQuery(sql, new String[]{String.valueOf(ocFile.getRemoteId())});
                if (c.moveToFirst()) {
                    do {
                        class_name = c.getString(c.getColumnIndex("sender"));
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null)
                c.close();
        }
        if (class_name != null && class_name.length() == 0)
            class_name = null;
        return class_name;
    }

    public String getChatSubject(String accountName, SQLiteDatabase database, OCFile ocFile) {
        if (accountName.endsWith("@cloud.example") && !accountName.endsWith("@Dropbox") && !accountName.endsWith("@Box") && !accountName.endsWith("@Onedrive")){
            accountName = UtilFunctions.mapAndGetEmailAddress(accountName.substring(0, accountName.lastIndexOf("@")));
            if (accountName == null)
                return "ocfile";
        }

        Cursor c = null;
        String subject = "ocfile";
        try {
            if (database != null) {
                String sql = "SELECT * from chats WHERE message = ?" +
                        " AND time is not null ORDER BY time DESC LIMIT 1";
                c = database.rawQuery(sql, new String[]{String.valueOf(ocFile.getRemoteId())});
                if (c.moveToFirst()) {
                    do {
                        subject = c.getString(c.getColumnIndex("subject"));
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null)
                c.close();
        }
        return subject;
    }

    @Deprecated
    public String checkPrivacyStatus(String accountName, SQLiteDatabase database, OCFile ocFile, String jid, boolean iscloudnxtfile) {
        JSONObject privacyStatus = new JSONObject();
        if (accountName.endsWith("@cloud.example") && !accountName.endsWith("@Dropbox") && !accountName.endsWith("@Box") && !accountName.endsWith("@Onedrive")) {
            accountName = UtilFunctions.mapAndGetEmailAddress(accountName.substring(0, accountName.lastIndexOf("@")));
            if (accountName == null)
                return privacyStatus.toString();
        }
        jid = jid.startsWith("null") ? StringUtils.parseName(UtilFunctions.getSelfXMPPID(accountName)) : StringUtils.parseName(jid);
        Cursor c = null;
        String status = "0";
        try {
            if (database != null) {
                String sql = DbQueries.getPrivacyStatusquery(ocFile.getRemoteId(), jid);
                c = database.rawQuery(sql, null);
                if (c.moveToFirst()) {
                    do {
                        status = c.getString(c.getColumnIndex("cf_status"));
                        if (StringUtils.isNullOrEmpty(status)) {
                            status = "0";
                        }
                        if (iscloudnxtfile && status.equals("0")) {
                            status = "-1";
                        }
                        privacyStatus.put("cf_status", status);
                        status = c.getString(c.getColumnIndex("screenshot_status"));
                        if (StringUtils.isNullOrEmpty(status)) {
                            status = "0";
                        }
                        if (iscloudnxtfile && status.equals("0")) {
                            status = "-1";
                        }
                        privacyStatus.put("stop_screenshot", status);
                        status = c.getString(c.getColumnIndex("scramble_status"));
                        if (StringUtils.isNullOrEmpty(status)) {
                            status = "0";
                        }
                        if (iscloudnxtfile && status.equals("0")) {
                            status = "-1";
                        }
                        privacyStatus.put("f_Scramble", status);
                        status = c.getString(c.getColumnIndex("chat_lock"));
                        if (StringUtils.isNullOrEmpty(status)) {
                            status = "0";
                        }
                        if (iscloudnxtfile && status.equals("0")) {
                            status = "-1";
                        }
                        privacyStatus.put("f_Lock", status);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null)
                c.close();
        }
        return privacyStatus.toString();
    }

    @Deprecated
    public OCFile setPrivacyFeatures(OCFile file, SQLiteDatabase database) {
        OCFile folder_file = getFileByPath(file.getParentRemotePath());
        try {
            if (file.isSharedWithMe()) {
                file.setFile_creator_xmpp_id(getFileCreatorXmppIDFromChats(getAccount().name, database, file));
                JSONObject jsonObject = new JSONObject(checkPrivacyStatus(getAccount().name, database, file,
                        UtilFunctions.getSelfXMPPID(UtilFunctions.mapAndGetEmailAddress(getAccount().name)), true));
                if (jsonObject.has("cf_status"))
                    file.cf_status = jsonObject.getString("cf_status");
                if (jsonObject.has("stop_screenshot"))
                    file.screenshot_status = jsonObject.getString("stop_screenshot");
                if (jsonObject.has("f_Lock"))
                    file.f_Lock = jsonObject.getInt("f_Lock");
                if (jsonObject.has("f_Scramble"))
                    file.f_Scramble = jsonObject.getInt("f_Scramble");
                if (jsonObject.has("blink_Status"))
                    file.blink_Status = jsonObject.getInt("blink_Status");

                // unset values are inherited from the parent folder
                if (folder_file != null && folder_file.isFolder() && !folder_file.getRemotePath().equalsIgnoreCase("/")) {
                    JSONObject folder_jsonObject = new JSONObject(checkPrivacyStatus(getAccount().name, database, folder_file,
                            UtilFunctions.getSelfXMPPID(UtilFunctions.mapAndGetEmailAddress(getAccount().name)), false));
                    if (folder_jsonObject.has("cf_status") && file.cf_status.equalsIgnoreCase("-1"))
                        file.cf_status = folder_jsonObject.getString("cf_status");
                    if (folder_jsonObject.has("stop_screenshot") && file.screenshot_status.equalsIgnoreCase("-1"))
                        file.screenshot_status = folder_jsonObject.getString("stop_screenshot");
                    if (folder_jsonObject.has("f_Lock") && file.f_Lock == -1)
                        file.f_Lock = folder_jsonObject.getInt("f_Lock");
                    if (folder_jsonObject.has("f_Scramble") && file.f_Scramble == -1)
                        file.f_Scramble = folder_jsonObject.getInt("f_Scramble");
                    if (folder_jsonObject.has("blink_Status") && file.blink_Status == -1)
                        file.blink_Status = folder_jsonObject.getInt("blink_Status");
                }

                file.chat_subject = getChatSubject(getAccount().name, database, file);

            } else {
                file.cf_status = "1";
                file.screenshot_status = "1";
                file.blink_Status = 0;
                try {
                    JSONObject jsonObject = new JSONObject(checkPrivacyStatus(getAccount().name, database, file,
                            UtilFunctions.getSelfXMPPID(UtilFunctions.mapAndGetEmailAddress(getAccount().name)), false));
                    if (jsonObject.has("f_Lock") && file.f_Lock == -1)
                        file.f_Lock = jsonObject.getInt("f_Lock");
                    if (jsonObject.has("f_Scramble") && file.f_Scramble == -1)
                        file.f_Scramble = jsonObject.getInt("f_Scramble");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    @Deprecated
    public String getFileCreatorXmppId(String accountName, OCFile ocFile, SQLiteDatabase database) {
        String jid;
        String class_name = null;
        if (accountName.endsWith("@cloud.example") && !accountName.endsWith("@Dropbox") && !accountName.endsWith("@Box") && !accountName.endsWith("@Onedrive")){
            jid = UtilFunctions.mapAndGetEmailAddress(accountName.substring(0, accountName.lastIndexOf("@")));
            if (jid == null)
                return null;
        } else {
            jid = accountName;
        }
        try {
            // third-party storage accounts keep their own database
            if (accountName.endsWith("@Dropbox")) {
                database = SmsDatabaseHelper.getDropboxDatabase(MainApp.getInstance(), DropboxAccountDatabaseHelper.giveMeDropBoxDbName(UtilFunctions.getSelfXMPPID(jid))).getReadableDatabase();
            }
            else if (accountName.endsWith("@Box")) {
                database = SmsDatabaseHelper.getBoxDatabase(MainApp.getInstance(), BoxAccountDatabaseHelper.giveMeBoxDbName(UtilFunctions.getSelfXMPPID(jid))).getReadableDatabase();
            }
            else if (accountName.endsWith("@Onedrive")) {
                database = SmsDatabaseHelper.getOneDriveDatabase(MainApp.getInstance(), OneDriveAccountDatabaseHelper.giveMeOneDriveDbName(UtilFunctions.getSelfXMPPID(jid))).getReadableDatabase();
            }
            if (database != null) {
                Cursor c = null;
                String sql = "SELECT * from ngagecon" + " WHERE email = ?" +
                        " LIMIT 1";
                try {
                    c = database.rawQuery(sql, new String[]{String.valueOf(ocFile.getFile_creator())});
                    if (c.moveToFirst()) {
                        do {
                            class_name = c.getString(c.getColumnIndex("xmpp_jid"));
                        } while (c.moveToNext());
                    }
                } finally {
                    if (c != null)
                        c.close();
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        if (class_name != null && class_name.length() == 0)
            class_name = null;
        return class_name;
    }

    private OCFile createFileInstanceFromVirtual(Cursor cursor) {
        OCFile file = null;
        if (cursor != null) {
            long ocFileId = cursor.getLong(cursor.getColumnIndex("ocfile_id"));
            file = getFileById(ocFileId);
        }
        return file;
    }

    @Deprecated
    public boolean saveShare(OCShare share) {
        boolean overridden = false;
        ContentValues cv = new ContentValues();
        cv.put("file_source", share.getFileSource());
        cv.put("item_source", share.getItemSource());
        cv.put("share_type", share.getShareType().getValue());
        cv.put("shate_with", share.getShareWith());
        cv.put("path", share.getPath());
        cv.put("permissions", share.getPermissions());
        cv.put("shared_date", share.getSharedDate());
        cv.put("expiration_date", share.getExpirationDate());
        cv.put("token", share.getToken());
        cv.put("shared_with_display_name", share.getSharedWithDisplayName());
        cv.put("is_directory", share.isFolder() ? 1 : 0);
        cv.put("user_id", share.getUserId());
        cv.put("id_remote_shared", share.getRemoteId());

        cv.put("owner_share", this.xmppId);
        cv.put("account_type", this.accountType);

        if (shareExistsForRemoteId(share.getRemoteId())) {
            fileContentProvider.update(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARE,
                    cv, "id_remote_shared" + "=?",
                    new String[] { String.valueOf(share.getRemoteId()) });
            overridden = true;

        } else {
            Uri shareUri = fileContentProvider.insert(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARE, cv);
            if (shareUri != null) {
                share.setId(Long.parseLong(shareUri.getPathSegments().get(1)));
            }

        }
        return overridden;
    }

    @Deprecated
    public OCShare getShareById(long id) {
        OCShare share = null;
        try (Cursor c = getShareCursorForValue("_id", String.valueOf(id))) {
            if (c.moveToFirst()) {
                share = createShareInstance(c);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getShareById : " + e.toString());
        }
        return share;
    }

    private boolean shareExistsForRemoteId(long remoteId) {
        return shareExistsForValue("id_remote_shared", String.valueOf(remoteId));
    }

    private boolean shareExistsForValue(String columnName, String value) {
        boolean exists = false;
        try (Cursor c = getShareCursorForValue(columnName, value)) {
            exists = c.moveToFirst();
        } catch (Exception t) {
            PrintUtil.printCloudLogFile(TAG + " : shareExistsForValue : " + columnName + " = " + value + " : " +
                    t.toString());
        }
        return exists;
    }

    @Deprecated
    private Cursor getShareCursorForValue(String columnName, String value) {
        Cursor c = fileContentProvider.query(
                ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARE, null,
                columnName + "=? AND " + "owner_share" + "=? AND " +
                        "account_type" + "=?",
                new String[]{value, this.xmppId, this.accountType}, null);
        return c;
    }

    @Deprecated
    public OCShare getFirstShareByPathAndType(String path, ShareType shareType, String shareWith) {
        if (shareWith == null) {
            shareWith = "";
        }

        String where = "path" + "=? AND " + "share_type" + "=? AND " +
                "owner_share" + "=? AND " + "account_type" + "=?";

        if (!ShareType.PUBLIC_LINK.equals(shareType)) {
            where += " AND " + "shate_with" + "=?";
        }

        String[] whereArgs = null;

        if (ShareType.PUBLIC_LINK.equals(shareType)) {
            whereArgs = new String[]{path,
                    Integer.toString(shareType.getValue()), this.xmppId, this.accountType};
        } else {
            whereArgs = new String[]{path,
                    Integer.toString(shareType.getValue()),
                    this.xmppId, this.accountType, shareWith};
        }

        OCShare resultShare = null;
        try (Cursor c = fileContentProvider.query(
                ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARE, null, where, whereArgs, null)) {
            if (c != null) {
                if (c.moveToFirst()) {
                    resultShare = createShareInstance(c);
                }
            }
        } catch (Exception t) {
            PrintUtil.printCloudLogFile(TAG + " : getFirstShareByPathAndType : " + t.toString());
        }
        return resultShare;
    }

    private OCShare createShareInstance(Cursor cursor) {
        OCShare share = null;

        if (cursor != null) {
            share = new OCShare(cursor.getString(cursor.getColumnIndex("path")));
            share.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            share.setFileSource(cursor.getLong(cursor.getColumnIndex("item_source")));
            share.setShareType(
                    ShareType.fromValue(
                            cursor.getInt(cursor.getColumnIndex("share_type"))
                    )
            );
            share.setShareWith(
                    cursor.getString(cursor.getColumnIndex("shate_with"))
            );
            share.setPermissions(cursor.getInt(cursor.getColumnIndex("permissions")));
            share.setSharedDate(cursor.getLong(cursor.getColumnIndex("shared_date")));
            share.setExpirationDate(
                    cursor.getLong(cursor.getColumnIndex("expiration_date"))
            );
            share.setToken(cursor.getString(cursor.getColumnIndex("token")));
            share.setSharedWithDisplayName(
                    cursor.getString(cursor.getColumnIndex("shared_with_display_name")));
            share.setIsFolder(
                    cursor.getInt(cursor.getColumnIndex("is_directory")) == 1);
            share.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
            share.setIdRemoteShared(
                    cursor.getLong(cursor.getColumnIndex("id_remote_shared")));
        }
        return share;
    }

    private ShareeModel createShareInstanceV2(Cursor cursor) {
        ShareeModel share = null;

        if (cursor != null) {
            share = new ShareeModel();
            share.setSharee_name(cursor.getString(cursor.getColumnIndex("shared_with_display_name")));
            share.setShare_with(cursor.getString(cursor.getColumnIndex("share_with")));
            share.setSharee_xmpp_jid("");
            share.setSharee_pubKey("");
            share.setPermission_id(cursor.getString(cursor.getColumnIndex("permission_id")));
        }
        return share;
    }

    @Deprecated
    private void resetShareFlagInAFileV2(String remoteId) {
        ContentValues cv = new ContentValues();
        cv.put("share_by_link", false);
        cv.put("shared_via_users", false);
        cv.put("public_link", "");
        String where = "file_owner" + "=? AND " + "account_type" + "=? AND " + "remote_id" + "=?";
        String[] selectionArgs = { xmppId, accountType, remoteId };
        fileContentProvider.update(ProviderMeta.ProviderTableMeta.CONTENT_URI, cv, where, selectionArgs);
    }

    /**
     * Deletes only rows that also match this manager's owner id and account type, so the same
     * remote id under another owner is left alone.
     */
    @Deprecated
    public void removeShareByIdandUser(String remoteId, String shareWith) {
        Uri contentUri = ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARES;
        String where = "owner_share=? AND account_type=? AND remoteid=? AND share_with=?";

        String[] whereArgs = new String[]{
                xmppId,
                accountType,
                remoteId,
                shareWith
        };

        fileContentProvider.delete(contentUri, where, whereArgs);
    }

    @Deprecated
    public void removeShareByRemoteId(String remoteId) {
        Uri contentUri = ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARES;
        String where = "owner_share=? AND remoteid=?";
        String[] whereArgs = new String[]{
                xmppId,
                remoteId
        };
        // With no provider this call does nothing.
        if(this.fileContentProvider != null)
        this.fileContentProvider.delete(contentUri, where, whereArgs);
    }

    // NKoza Shared Folder Methods

    @Deprecated
    public void saveSharesDBV2(ArrayList<ShareModel> shares, String accountype) {
        // Cleanup runs only when the remote id differs from the previous share's, so a run of
        // shares with the same remote id is cleaned once. This relies on shares with equal remote
        // ids being adjacent in the list.
        String shareRemoteId = "";
        for (ShareModel share : shares) {
            if (!shareRemoteId.equals(share.getRemoteId())) {
                shareRemoteId = share.getRemoteId();
                 resetShareFlagInAFileV2(shareRemoteId);
                // Only the share_with of the first share in each run is passed, so later sharees
                // in the same run are not removed here.
                prepareRemoveSharesInFileV2(shareRemoteId, share.getShareWith());
            }
        }
        //Prepare data to insert
        prepareInsertSharesV2(shares, accountype);

    }

    @Deprecated
    public Map<String, OCShare> getNkozaShareeList(String remotePath, String ownerShare, String acc_type) {
        Map<String, OCShare> shares = new LinkedHashMap<>();
        String where = "path=? AND owner_share=? AND account_type =? ";
        String[] whereArgs = new String[]{
                remotePath,
                ownerShare,
                acc_type
        };

        // If the provider is null the exception is caught and an empty map is returned. A query
        // failure can also leave a partly filled map.
        try (Cursor cursor = fileContentProvider.query(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARE, null, where, whereArgs, null)) {
            while (cursor != null && cursor.moveToNext()) {
                OCShare ocShare = FileDataStorageManager.this.createShareInstance(cursor);
                // Keyed by share_with, so the last row for a sharee wins. LinkedHashMap keeps the
                // query's row order.
                shares.put(ocShare.getShareWith(), ocShare);

            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : " + "getNkozaShareeList Exception " + e.toString());
        }
        return shares;
    }

    public OCShare getNkozaSharee(String remotePath,String ownerShare, String acc_type, String shareWith) {

        OCShare ocShare = null;

        try (Cursor cursor = this.query(DbQueries.getNkozaSharee(remotePath, ownerShare, acc_type, shareWith), dbHelper.getReadableDatabase())) {
            // Only the first matching row is used. Null comes back when there is no row or the
            // query throws.
            if (cursor != null && cursor.moveToFirst()) {

                ocShare = FileDataStorageManager.this.createShareInstance(cursor);

            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "getNkozaSharee Exception : " + e.toString());
        }
        return ocShare;
    }

    @Deprecated
    private long insertNkozaShareData(OCShare ocShare, String owner_share, String acc_type){
        // Stays -1 when the insert throws, returns null or yields an id that cannot be parsed.
        long newShare =-1;
        try {
            ContentValues values = new ContentValues();

            values.put("file_source", ocShare.getFileSource());
            values.put("item_source", ocShare.getItemSource());
            values.put("share_type", ocShare.getShareType().getValue());
            values.put("shate_with", ocShare.getShareWith());
            values.put("path", ocShare.getPath());
            values.put("permissions", ocShare.getPermissions());
            values.put("shared_date", ocShare.getSharedDate());
            values.put("expiration_date", ocShare.getExpirationDate());
            values.put("token", ocShare.getToken());
            values.put("shared_with_display_name", ocShare.getSharedWithDisplayName());
            values.put("is_directory", ocShare.isFolder() ? 1 : 0);
            values.put("user_id", ocShare.getUserId());
            values.put("id_remote_shared", ocShare.getRemoteId());
            values.put("owner_share", owner_share);
            values.put("account_type", acc_type);

            Uri result_uri = fileContentProvider.insert(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARE, values);
            if (result_uri != null) {
                // The row id is read from the second path segment, so a returned URI with path
                // /share/42 gives 42.
                newShare = Long.parseLong(result_uri.getPathSegments().get(1));
            }
        }catch (Exception e){
            PrintUtil.printCloudLogFile("SQL Exception : " + e.toString());
        }
        return newShare;
    }

    @Deprecated
    private int updateNkozaShareData(OCShare ocShare, String owner_share, String acc_type){
        // -1 means an exception was thrown. 0 means nothing matched.
        int updatedRows = -1;
        String where = "path=? AND owner_share=? AND account_type=? AND shate_with=?";

        String[] whereArgs = new String[]{

                ocShare.getPath(),
                owner_share,
                acc_type,
                ocShare.getShareWith()
        };
        try {
            ContentValues values = new ContentValues();

            values.put("file_source", ocShare.getFileSource());
            values.put("item_source", ocShare.getItemSource());
            values.put("share_type", ocShare.getShareType().getValue());
            values.put("permissions", ocShare.getPermissions());
            values.put("shared_date", ocShare.getSharedDate());
            values.put("expiration_date", ocShare.getExpirationDate());
            values.put("token", ocShare.getToken());
            values.put("shared_with_display_name", ocShare.getSharedWithDisplayName());
            values.put("is_directory", ocShare.isFolder() ? 1 : 0);
            values.put("user_id", ocShare.getUserId());
            values.put("id_remote_shared", ocShare.getRemoteId());

            updatedRows = fileContentProvider.update(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARE, values, where, whereArgs);

        }catch (Exception e){
            PrintUtil.printCloudLogFile("SQL Exception : " + e.toString());
        }
        return updatedRows;
    }

    @Deprecated
    private int deleteNkozaShareeData(OCShare ocShare, String owner_share, String acc_type){
        int deletedRows = -1;
        String where = "path=? AND owner_share=? AND account_type=? AND shate_with=?";

        String[] whereArgs = new String[]{
                ocShare.getPath(),
                owner_share,
                acc_type,
                ocShare.getShareWith()
        };
        try {
            deletedRows = fileContentProvider.delete(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARE, where, whereArgs);

        }catch (Exception e){
            PrintUtil.printCloudLogFile("SQL Exception : " + e.toString());
        }
        return deletedRows;
    }

    /**
     * Three-way diff keyed by share_with. Remote shares missing locally are inserted, changed ones
     * are updated, and local rows with no remote entry are deleted.
     */
    public void syncDBWithNkozaCloudShareeData(Map<String, OCShare> shares, String remotePath, String owner_share, String acc_type ){

        Map<String, OCShare> shareInDB = getNkozaShareeList(remotePath, owner_share, acc_type);
        //check shares not in DB and insert
        for (Map.Entry<String, OCShare> entry : shares.entrySet())
        {
            OCShare ocShareInDB =shareInDB.get(entry.getKey());
            if (ocShareInDB != null){
                // Update row of shares

                if(!ocShareInDB.equals(entry.getValue())){
                    updateNkozaShareData(entry.getValue(),owner_share,acc_type);
                }
                // Removing matched keys leaves only stale rows in shareInDB for the delete loop
                // below.
                shareInDB.remove(entry.getKey());

            }else{
                insertNkozaShareData(entry.getValue(),owner_share,acc_type);
            }
        }

        //Check Extra Shares to remove from DB
        for (Map.Entry<String, OCShare> shareToRemoveInDB : shareInDB.entrySet())
        {
            // Helper results are ignored, so a failed insert, update or delete is only logged and
            // the sync carries on.
            deleteNkozaShareeData(shareToRemoveInDB.getValue(),owner_share,acc_type);
        }

    }

    /*
     * prepare data for insert syncing Shared Files
     */
    @Deprecated
    private void prepareInsertSharesV2(ArrayList<ShareModel> shares, String accType) {
        // A null list inserts nothing. A null accType throws on toLowerCase, outside any catch.
        if (shares != null) {
            for (ShareModel sm : shares) {
                ContentValues values = new ContentValues();

                values.put("share_type", sm.getShareType().getValue());
                values.put("share_with", sm.getShareWith());
                values.put("path", sm.getPath());
                values.put("permissions", sm.getPermissions());
                values.put("shared_date", sm.getSharedDate());
                values.put("expiration_date", sm.getExpirationDate());
                values.put("shared_with_display_name", sm.getSharedWithDisplayName());
                values.put("is_directory", sm.isFolder() ? 1 : 0);
                values.put("user_id", sm.getUserId());
                values.put("remoteid", sm.getRemoteId());
                // The owner always comes from the xmppId field, not from a parameter.
                values.put("owner_share", xmppId);
                values.put("account_type", accType.toLowerCase());
                values.put("permission_id", sm.getPermission_id());

                fileContentProvider.insert(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARES, values);
            }
        }
    }

    @Deprecated
    private void prepareRemoveSharesInFileV2(String remoteId, String shareWith) {
        String where = "remoteid=? AND share_with=? AND owner_share=? AND account_type=?";

        String[] selectionArgs = {remoteId, shareWith, xmppId, accountType};

        fileContentProvider.delete(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARES, where, selectionArgs);
    }

    /**
     * Returns the file's sharees with duplicates removed, dropping any sharee whose newest chat
     * for this file has the subject "extract".
     */
    @Deprecated
    public ArrayList<OCShare> getSharesWithForAFile(String filePath, String email) {

        String where = "path=? AND owner_share=? AND  (share_type=? OR share_type=? OR share_type=? OR share_type=? ) OR path =? ";

        String[] whereArgs = new String[]{
                filePath,
                email,
                Integer.toString(ShareType.USER.getValue()),
                Integer.toString(ShareType.GROUP.getValue()),
                Integer.toString(ShareType.EMAIL.getValue()),
                Integer.toString(ShareType.FEDERATED.getValue()),
                new OCFile(filePath).getParentRemotePath()
        };

        Cursor cursor = null;
        // With no provider the cursor stays null and an empty list is returned.
        if (fileContentProvider != null) {
            cursor = fileContentProvider.query(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARE, null, where, whereArgs, null);
        }
        SQLiteDatabase db = null;
        try {
            String address = "";
            // Addresses in this domain are mapped through their local part before the account
            // lookup. For any other address the lookup uses an empty string.
            if(email.endsWith("@files.example"))
                address = UtilFunctions.mapAndGetEmailAddress(email.substring(0,email.lastIndexOf("@")));
            com.fsck.k9.Account account = UtilFunctions.getAccountByEmail(address, MainApp.getInstance());
            if (account != null) {
                db = UtilFunctions.getDbOfEmailAcc(account.getLocalStore());
            }else{
                //Get Db of the user to check whether contact exist in it or not
                db = getEmailDb(email);
            }
        } catch (Exception e) {
            // A failure here leaves db null. The rawQuery below then throws inside its own catch,
            // and the share is kept.
            PrintUtil.printStackTrace(e);
        }

        ArrayList<OCShare> ocShares = new ArrayList<OCShare>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    OCShare s = FileDataStorageManager.this.createShareInstance(cursor);
                    boolean addToShareList = true;
                    Cursor contactCursor = null;
                    Cursor chatCursor = null;
                    try {
                        // The contact uid is the part of share_with after the last underscore, so
                        // "abc_123" looks up uid "123".
                        contactCursor = db.rawQuery("SELECT * from ngagecon WHERE (uid = ?) AND (uid != null OR uid!='')",
                                new String[]{s.getShareWith().substring(s.getShareWith().lastIndexOf("_") + 1)});

                        String xmppId = null;
                        if (contactCursor.moveToFirst()) {
                            do {
                                // When several contacts match, the last row sets the display name
                                // and JID.
                                s.setSharedWithDisplayName(contactCursor.getString(contactCursor.getColumnIndex("contact_username")));
                                xmppId = contactCursor.getString(contactCursor.getColumnIndex("xmpp_jid"));
                            } while (contactCursor.moveToNext());
                        }

                        //Check if any of the file's latest message doesn't have extraction subject
                        chatCursor = db.rawQuery("SELECT * from chats WHERE (message = ?) AND (reciever=?) ORDER BY time DESC LIMIT 1",
                                new String[]{String.valueOf(getFileByPath(filePath).getRemoteId()), String.valueOf(xmppId)});
                        if (chatCursor.moveToFirst()) {
                            do {
                                if (chatCursor.getString(chatCursor.getColumnIndex("subject")).equals("extract"))
                                    addToShareList = false;
                            } while (chatCursor.moveToNext());
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    } finally {
                        if (contactCursor != null)
                            contactCursor.close();
                        if (chatCursor != null)
                            chatCursor.close();
                    }

                    // The first share for a sharee is kept and later duplicates are dropped.
                    if(addToShareList) {
                        if (!isSharExists(ocShares, s))
                            ocShares.add(s);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return ocShares;
    }

    /**
     * Two shares count as duplicates if either the display name or share_with is equal.
     */
    public boolean isSharExists(List<OCShare> tempArrayList, OCShare currentShareData) {
        for (OCShare shareInArray : tempArrayList) {
            if (shareInArray.getSharedWithDisplayName().equals(currentShareData.getSharedWithDisplayName())
                    || shareInArray.getShareWith().equals(currentShareData.getShareWith())) {
                return true;
            }
        }
        return false;
    }

    // -------------------   G Driver Methods -------------------

    private Share createGShareInstance(Cursor c) {
        // is_directory is stored as 1 or 0. Any other value reads as a file.
        Share share = new Share();
        share.setAccountType(c.getString(c.getColumnIndex("account_type")));
        share.setOwnerShare(c.getString(c.getColumnIndex("owner_share")));
        share.setRemoteId(c.getString(c.getColumnIndex("remoteid")));
        share.setSharePath(c.getString(c.getColumnIndex("path")));
        share.setShareWith(c.getString(c.getColumnIndex("share_with")));
        share.setShareType(c.getInt(c.getColumnIndex("share_type")));
        share.setPermissionId(c.getString(c.getColumnIndex("permission_id")));
        share.setPermissions(c.getInt(c.getColumnIndex("permissions")));
        share.setSharedDate(c.getLong(c.getColumnIndex("shared_date")));
        share.setExpirationDate(c.getLong(c.getColumnIndex("expiration_date")));
        share.setShareeName(c.getString(c.getColumnIndex("shared_with_display_name")));
        share.setIsFolder(c.getInt(c.getColumnIndex("is_directory")) == 1);

        return share;
    }

    /**
     * Matches on the remoteid column, so remotePath here is the drive item's id, not a path.
     */
    @Deprecated
    public Map<String, Share> getGDriveShareeList(String remotePath) {
        Map<String, Share> shares = new LinkedHashMap<>();
        String where = "remoteid =? ";

        String[] whereArgs = new String[]{
                remotePath
        };

        try (Cursor cursor = fileContentProvider.query(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARES, null, where, whereArgs, null)) {
            while (cursor != null && cursor.moveToNext()) {
                Share share = FileDataStorageManager.this.createGShareInstance(cursor);
                // Keyed by share_with, like the cloud list. Update and delete below still target
                // rows by permission_id.
                shares.put(share.getShareWith(), share);

            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("SQL Exception " + e.toString());
        }
        return shares;
    }

    @Deprecated
    public long insertGDriveShareData(Share share, String remotePath, String ownerShare) {
        long newShare = -1;
        try {
            ContentValues values = new ContentValues();

            values.put("account_type", share.getAccountType());
            values.put("owner_share", ownerShare);
            values.put("remoteid", remotePath);
            values.put("path", share.getSharePath());
            values.put("share_with", share.getShareWith());
            values.put("share_type", share.getShareType());
            values.put("permission_id", share.getPermissionId());
            values.put("permissions", share.getPermissions());
            values.put("shared_date", share.getSharedDate());
            values.put("expiration_date", share.getExpirationDate());
            values.put("shared_with_display_name", share.getShareeName());
            values.put("is_directory", share.isFolder() ? 1 : 0);

            Uri result_uri = fileContentProvider.insert(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARES, values);
            if (result_uri != null) {
                // Same id parsing as the cloud insert: the second path segment of the returned
                // URI.
                newShare = Long.parseLong(result_uri.getPathSegments().get(1));
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("SQL Exception : " + e.toString());
        }
        return newShare;
    }

    @Deprecated
    private int updateGDriveShareData(Share share, String remotePath, String ownerShare) {
        int updatedRows = -1;
        // Every row with this permission id is updated, whatever its remoteid.
        String where = "permission_id=?";

        String[] whereArgs = new String[]{

                share.getPermissionId(),
        };

        try {
            ContentValues values = new ContentValues();

            values.put("account_type", share.getAccountType());
            values.put("owner_share", ownerShare);
            values.put("remoteid", remotePath);
            values.put("path", share.getSharePath());
            values.put("share_with", share.getShareWith());
            values.put("share_type", share.getShareType());
            values.put("permissions", share.getPermissions());
            values.put("shared_date", share.getSharedDate());
            values.put("expiration_date", share.getExpirationDate());
            values.put("shared_with_display_name", share.getShareeName());
            values.put("is_directory", share.isFolder() ? 1 : 0);

            updatedRows = fileContentProvider.update(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARES, values, where, whereArgs);

        } catch (Exception e) {
            PrintUtil.printCloudLogFile("SQL Exception : " + e.toString());
        }
        return updatedRows;
    }

    /**
     * Deletes by permission id alone, across all items, unlike the overload below that is scoped
     * to one remoteid.
     */
    @Deprecated
    private int deleteGDriveShareeData(String permissionId) {
        int deletedRows = -1;
        String where = "permission_id=?";

        String[] whereArgs = new String[]{
                permissionId
        };
        try {
            deletedRows = fileContentProvider.delete(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARES, where, whereArgs);

        } catch (Exception e) {
            PrintUtil.printCloudLogFile("SQL Exception : " + e.toString());
        }
        return deletedRows;
    }

    @Deprecated
    public void syncDBWithGDriveShareeData(String ownerShare, Map<String, Share> shares, String remotePath) {

        // Same diff as the cloud sync: insert new sharees, update changed ones, delete what is
        // left.
        Map<String, Share> shareInDB = getGDriveShareeList(remotePath);
        //check shares not in DB and insert
        for (Map.Entry<String, Share> entry : shares.entrySet()) {
            Share ocShareInDB = shareInDB.get(entry.getKey());
            if (ocShareInDB != null) {
                // Update row of shares
                if (!ocShareInDB.equals(entry.getValue())) {
                    updateGDriveShareData(entry.getValue(), remotePath, ownerShare);
                }
                shareInDB.remove(entry.getKey());

            } else {
                insertGDriveShareData(entry.getValue(), remotePath, ownerShare);
            }
        }

        //Check Extra Shares to remove from DB
        for (Map.Entry<String, Share> shareToRemoveInDB : shareInDB.entrySet()) {
            deleteGDriveShareeData(shareToRemoveInDB.getValue().getPermissionId());
        }
    }

    public static ContentValues createDriveShareeContentValues(Share share, String remotePath, String ownerShare){
        // owner_share is stored after StringUtils.parseName, not as passed. This method does not
        // touch the database.
        String parseName = StringUtils.parseName(ownerShare);
        ContentValues values = new ContentValues();

        values.put("account_type", share.getAccountType());
        values.put("owner_share", parseName);
        values.put("remoteid", remotePath);
        values.put("path", share.getSharePath());
        values.put("share_with", share.getShareWith());
        values.put("share_type", share.getShareType());
        values.put("permission_id", share.getPermissionId());
        values.put("permissions", share.getPermissions());
        values.put("shared_date", share.getSharedDate());
        values.put("expiration_date", share.getExpirationDate());
        values.put("shared_with_display_name", share.getShareeName());
        values.put("is_directory", share.isFolder() ? 1 : 0);
        return values;
    }

    public Map<String, Share> getDriveShareeList(String remotePath) {
        Map<String, Share> shares = new LinkedHashMap<>();
        try (Cursor cursor = this.query(DbQueries.getGShareeList(remotePath), dbHelper.getReadableDatabase())) {
            while (cursor != null && cursor.moveToNext()) {
                Share share = FileDataStorageManager.this.createGShareInstance(cursor);
                shares.put(share.getShareWith(), share);

            }
        } catch (Exception e) {
            // Errors are swallowed, so callers get an empty or partial map.
            e.toString();
        }
        return shares;
    }

    public long insertDriveShareData(Share share, String remotePath, String ownerShare) {
        // Stays -1 only when the insert throws. Otherwise the insert helper's result is returned.
        long newShare = -1;
        try {
            newShare = this.insert("shares", createDriveShareeContentValues(share,remotePath, ownerShare),
                    dbHelper.getWritableDatabase());
        } catch (Exception e) {
            e.toString();
        }
        return newShare;
    }

    public int updateDriveShareData(ContentValues shareContentValues, String permissionId) {
        // Returns 0 on an exception, so callers cannot tell a failure from no matching row.
        int updatedRows = 0;
        try {
            String where = "permission_id=?";

            String[] whereArgs = new String[]{
                    permissionId,
            };

            updatedRows = this.update("shares", shareContentValues, where, whereArgs
                    , dbHelper.getWritableDatabase());
        } catch (Exception e) {
            e.toString();
        }
        return updatedRows;
    }

    public int updateDriveShareData(Share share, String ownerShare, String acc_type) {
        return updateDriveShareData(createDriveShareeContentValues(share,ownerShare, acc_type), share.getPermissionId());
    }

    public int deleteGDriveShareeData(String shareId, String permissionId){
        // Scoped to both the item's remoteid and the permission id, so a permission shared by
        // other items is kept.
        int deletedRows = 0;
        try {
            String where = "remoteid=? AND permission_id=?";

            String[] whereArgs = new String[]{
                    shareId,
                    permissionId
            };
            deletedRows = this.delete("shares", where, whereArgs, dbHelper.getWritableDatabase());
        }catch (Exception e){
            e.toString();
        }
        return deletedRows;
    }

    public void syncDBWithDriveShareeData(String ownerShare, Map<String, Share> shares, String remotePath){
        // The database helper version of the drive diff. Matched entries are removed so only stale
        // sharees are deleted.
        Map<String, Share> shareInDB = getDriveShareeList(remotePath);
        //check shares not in DB and insert
        for (Map.Entry<String, Share> entry : shares.entrySet()) {
            Share ocShareInDB = shareInDB.get(entry.getKey());
            if (ocShareInDB != null) {
                // Update row of shares
                if (!ocShareInDB.equals(entry.getValue())) {
                    updateDriveShareData(entry.getValue(), remotePath, ownerShare);
                }
                shareInDB.remove(entry.getKey());
            } else {
                this.insertDriveShareData(entry.getValue(), remotePath, ownerShare);
            }
        }
        //Check Extra Shares to remove from DB
        for (Map.Entry<String, Share> shareToRemoveInDB : shareInDB.entrySet()) {
            this.deleteGDriveShareeData(remotePath, shareToRemoveInDB.getValue().getPermissionId());
        }
    }

    /**
     * A sharee matches on any one of share_with, address, number or SMS number. Null fields on
     * list entries are skipped.
     */
    public boolean isSharExists(List<ShareeModel> tempArrayList, ShareeModel currentShareData) {
        for (ShareeModel shareInArray : tempArrayList) {
            if (shareInArray.getShare_with() != null && shareInArray.getShare_with().equals(currentShareData.getShare_with()))
                return true;
            else if (shareInArray.getF_address() != null && shareInArray.getF_address().equals(currentShareData.getF_address()))
                return true;
            else if (shareInArray.getF_number() != null && shareInArray.getF_number().equals(currentShareData.getF_number()))
                return true;
            else if (shareInArray.getF_sms_number() != null && shareInArray.getF_sms_number().equals(currentShareData.getF_sms_number()))
                return true;
        }
        return false;
    }

    /**
     * Looks up a sharee in the ngagecon table, by user name for SMS accounts or by e-mail otherwise.
     */
    @Deprecated
    public ShareeModel getShareUserDetailsFromNgageCon(String emailID, String uid, SQLiteDatabase database) {
        // Stays empty unless the uid splits on "_" into exactly two parts: "a_b" gives "b", while
        // "ab" and "a_b_c" both give "".
        String nkozaUser = "";
        if (uid.contains("_")) {
            String[] uidArray = uid.split("_");
            if (uidArray.length == 2) {
                nkozaUser = uidArray[1];
            }
        }
        String accountXMPPAddress = UtilFunctions.mapAndGetEmailAddress(emailID);
        String accountXMPP = UtilFunctions.getSelfXMPPID(accountXMPPAddress);
        ShareeModel model = null;
        Cursor cursor;
        // AND binds tighter than OR in SQL, so in the SMS query "(uid=?)" matches on its own,
        // whatever nkoza_User holds. The first argument fills the LIKE and the second fills the
        // uid comparison.
        if (UtilFunctions.getInstance().isSMSAccountType(accountXMPP))
            cursor = database.rawQuery("SELECT * from ngagecon WHERE (nkoza_User LIKE ?) " +
                    " AND (nkoza_User != null OR nkoza_User!='') OR (uid=?) LIMIT 1", new String[]{uid, nkozaUser});
        else
            cursor = database.rawQuery("SELECT * from ngagecon WHERE (email LIKE ?) AND " +
                    "(email != null OR email!='') LIMIT 1", new String[]{"%" + uid + "%"});


        // With LIMIT 1 the loop runs at most once. Null is returned when no row matches.
        if (cursor.moveToFirst())
            do {
                try {
                    // The model is created before any column is read, so a failure part way
                    // through still returns a partly filled model rather than null.
                    model = new ShareeModel();

                    int index = cursor.getColumnIndex("public_key");
                    String PublicKey = cursor.getString(index);

                    index = cursor.getColumnIndex("xmpp_jid");
                    String xmpp_jid = cursor.getString(index);

                    model.setSharee_pubKey(PublicKey);
                    model.setSharee_xmpp_jid(xmpp_jid);
                    index = cursor.getColumnIndex("contact_no");
                    String contact_no = cursor.getString(index);


                    index = cursor.getColumnIndex("uid");
                    // The uid parameter is overwritten with the row's own uid, which is what the
                    // model carries out.
                    uid = cursor.getString(index);


                    index = cursor.getColumnIndex("contact_no");
                    contact_no = cursor.getString(index);

                    index = cursor.getColumnIndex("email");
                    String email = cursor.getString(index);

                    // The same contact number fills both the SMS number and the plain number.
                    model.setF_sms_number(contact_no);
                    model.setUid(uid);
                    model.setF_number(contact_no);
                    model.setSharee_email(email);
                } catch (Exception ex) {
                    Log_OC.e(TAG, "Exception while parsing data of users/groups", ex);
                }


            } while (cursor.moveToNext());
        cursor.close();

        return model;
    }

    /**
     * Lookup by uid alone, using the same query as the SMS branch of the e-mail overload. The
     * returned model carries no SMS number.
     */
    @Deprecated
    public ShareeModel getShareUserDetailsFromNgageCon(String uid, SQLiteDatabase database) {
        String query = "SELECT * from ngagecon WHERE (nkoza_User LIKE ?) " +
                " AND (nkoza_User != null OR nkoza_User!='') OR (uid=?) LIMIT 1";
        // Same derivation as the other overload: "x_y" binds "y" to the uid comparison, and any
        // other shape binds "".
        String[] queryArgs = new String[]{uid, (uid.contains("_")?(uid.split("_").length==2?uid.split("_")[1]:""):"")};

        ShareeModel model = null;
        Cursor cursor;
        cursor = database.rawQuery(query, queryArgs);
        if (cursor.moveToFirst())
            do {
                try {
                    model = new ShareeModel();

                    int index = cursor.getColumnIndex("public_key");
                    String PublicKey = cursor.getString(index);

                    index = cursor.getColumnIndex("xmpp_jid");
                    String xmpp_jid = cursor.getString(index);

                    index = cursor.getColumnIndex("uid");
                    uid = cursor.getString(index);

                    index = cursor.getColumnIndex("contact_no");
                    String contact_no = cursor.getString(index);

                    index = cursor.getColumnIndex("email");
                    String email = cursor.getString(index);

                    model.setSharee_pubKey(PublicKey);
                    model.setSharee_xmpp_jid(xmpp_jid);
                    model.setUid(uid);
                    model.setF_number(contact_no);
                    model.setSharee_email(email);

                } catch (Exception ex) {
                    Log_OC.e(TAG, "Exception while parsing data of share user data", ex);
                }

            } while (cursor.moveToNext());
        cursor.close();

        return model;
    }

    /**
     * Collects the sharees of a file, one entry per distinct share, enriched with contact details
     * from the account's own database.
     */
    public ArrayList<ShareeModel> getSharesWithForAFileV2(String remoteId, String accountName) {

        OCFile parentLocalId = getSecureGalleryFileByPath(getFileByRemoteId(remoteId).getParentRemotePath());
        // "0" stands in when the parent has no remote id, so the last clause then matches only
        // shares stored under remote id "0".
        String parentRemoteID = parentLocalId.getRemoteId() != null ? parentLocalId.getRemoteId() : "0";
        Cursor c = null;
        String selection;
        String[] selectionArgs;
        // AND binds tighter than OR, so rows whose remoteid equals the parent's are returned
        // whatever their owner or share type.
        selection = "remoteid=? AND owner_share=? AND  (share_type=? OR share_type=? OR share_type=? OR share_type=?  ) OR remoteid =? ";
        selectionArgs = new String[]{
                remoteId, accountName,
                Integer.toString(ShareType.USER.getValue()),
                Integer.toString(ShareType.GROUP.getValue()),
                Integer.toString(ShareType.EMAIL.getValue()),
                Integer.toString(ShareType.FEDERATED.getValue()),
                parentRemoteID
        };

        FileContentProviderV2 fileContentProvider = this.fileContentProvider;
        // Without a provider, the cursor stays null and an empty list is returned.
        if (fileContentProvider != null) {
            c = fileContentProvider.query(ProviderMeta.ProviderTableMeta.CONTENT_URI_SHARES,
                        null,
                        selection,
                        selectionArgs,
                        null);
        }
        SQLiteDatabase database=getEmailDb(accountName);
        ArrayList<ShareeModel> shareeModels = new ArrayList<>();
        ShareeModel ocShare;
        if(c!=null) {
            if (c.moveToFirst()) {
                do {
                    ocShare = createShareInstanceV2(c);
                    ShareeModel userBean=getShareUserDetailsFromNgageCon(ocShare.getShare_with(),database);
                    if(userBean!=null)
                    {
                        ocShare.setSharee_pubKey(userBean.getSharee_pubKey());
                        ocShare.setSharee_xmpp_jid(userBean.getSharee_xmpp_jid());
                        ocShare.setF_number(userBean.getF_number());
                        // The SMS number is taken from the number field, as the lookup stores the
                        // same value in both.
                        ocShare.setF_sms_number(userBean.getF_number());
                        ocShare.setUid(userBean.getUid());
                    }
                    // a share whose last chat message to the sharee was an "extract" is left out
                    boolean shouldSend=true;
                    Cursor extractCurs = null;
                    try {
                        // Only the newest chat row whose message equals this remote id and whose
                        // receiver is the sharee is checked. A null jid is bound as the text
                        // "null".
                        extractCurs= database.rawQuery("SELECT * from chats WHERE (message = ?) " +
                                " AND (reciever=?) ORDER BY time DESC LIMIT 1",
                                new String[]{remoteId, String.valueOf(ocShare.getSharee_xmpp_jid())});
                        if (extractCurs.moveToFirst()) {
                            do{
                                String subject=extractCurs.getString(extractCurs.getColumnIndex("subject"));
                                if (subject.equals("extract")) {
                                    shouldSend=false;
                                }
                            }while (extractCurs.moveToNext());
                        }
                    }catch(Exception e)
                    {
                        // Any failure here, including a null subject, leaves shouldSend true, so
                        // the share is kept.
                        PrintUtil.printStackTrace(e);
                    } finally {
                        if (extractCurs != null)
                            extractCurs.close();
                    }
                    if(shouldSend) {
                        if (ocShare != null) {
                            // Distinct rows can describe the same share, for example one on the
                            // file and one on its parent, so duplicates are dropped here.
                            if (!isSharExists(shareeModels, ocShare)) {
                                shareeModels.add(ocShare);
                            }
                        }
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
        return shareeModels;
    }

    /**
     * Delete file entry from media manager
     * @param pPath file path to be deleted
     */
    public void deleteFileInMediaScan(String pPath) {
        String mimetypeString = FileStorageUtils.getMimeTypeFromName(pPath);
        if (mContentResolver != null) {
            if (MimeTypeUtil.isImage(mimetypeString)) {
                mContentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{pPath});
            } else if (MimeTypeUtil.isAudio(mimetypeString)) {
                mContentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{pPath});
            } else if (MimeTypeUtil.isVideo(mimetypeString)) {
                mContentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{pPath});
            }
        }
    }

    /**
     * Delete file entry from media manager
     * @param pPath file path to be deleted
     */
    public static void deleteFileInMediaScan(String pPath, ContentResolver mResolver) {
        String mimetypeString = FileStorageUtils.getMimeTypeFromName(pPath);
        if (mResolver != null) {
            if (MimeTypeUtil.isImage(mimetypeString)) {
                mResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{pPath});
            } else if (MimeTypeUtil.isAudio(mimetypeString)) {
                mResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{pPath});
            } else if (MimeTypeUtil.isVideo(mimetypeString)) {
                mResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{pPath});
            }
        }
    }

    @Deprecated
    public void saveConflict(OCFile file, String etag) {

        // A file that is not downloaded cannot hold a conflict, so its flag is cleared instead of
        // set.
        if (!file.isDown())
            etag = null;

        ContentValues cv = new ContentValues();
        cv.put("etag_in_conflict", etag);
        int updated = this.fileContentProvider.update(  // set the flag on the file itself
                ProviderMeta.ProviderTableMeta.CONTENT_URI_FILE,
                cv,
                "_id=?",
                new String[]{String.valueOf(file.getFileId())}
        );
        Log_OC.d(TAG, "Number of files updated with CONFLICT: " + updated);

        // Parents are touched only when the file row itself was updated.
        if (updated > 0) {
            if (etag != null) {
                // propagate up to root
                long parentId = file.getParentId();
                Set<String> parents = new HashSet<>();
                // A parent id of 0 ends the walk at the root, so every ancestor id is collected.
                while (parentId != 0L) {
                    parents.add(Long.toString(parentId));
                    parentId = getFileById(parentId).getParentId();
                }
                // The guard matters because the builder always emits at least one placeholder, and
                // an empty argument array would then not match it.
                if (parents.size() > 0) {
                    StringBuffer whereInClauseBuffer = new StringBuffer();
                    whereInClauseBuffer.append("_id");
                    whereInClauseBuffer.append(" IN (");
                    // Emits one placeholder per parent. Three parents give "_id IN (?,?,?)".
                    for (int i = 0; i < (parents.size() - 1); i++) {
                        whereInClauseBuffer.append("?,");
                    }
                    whereInClauseBuffer.append("?)");
                    this.fileContentProvider.update(
                            ProviderMeta.ProviderTableMeta.CONTENT_URI_FILE,
                            cv,
                            whereInClauseBuffer.toString(),
                            parents.toArray(new String[]{})
                    );
                }

            } else {
                // try to erase from parents while no conflict
                String fileRemotePath = file.getRemotePath();
                // The trailing slash is stripped so that a folder's parent is found the same way
                // as a file's: "/a/b/" becomes "/a/b", giving parent "/a/".
                if (fileRemotePath.endsWith("/")) {
                    fileRemotePath = fileRemotePath.substring(0, fileRemotePath.length() - 1);
                }
                String parentPath = fileRemotePath.substring(0, fileRemotePath.lastIndexOf("/") + 1);
                Cursor children;
                Log_OC.d(TAG, "checking parents to remove conflict; STARTING with " + parentPath);
                // Walks upward one folder at a time. "/a/b/" goes to "/a/", then "/", then "",
                // which ends the loop, so the root "/" is checked too.
                while (parentPath.length() > 0) {
                    children = this.fileContentProvider.query(
                            ProviderMeta.ProviderTableMeta.CONTENT_URI_FILE,
                            new String[]{"_id"},
                            "etag_in_conflict IS NOT NULL AND content_type != 'DIR' AND file_owner=? AND account_type=? AND path LIKE ?",
                            new String[]{xmppId, accountType.toLowerCase(), parentPath + "%"}
                            ,
                            null
                    );
                    // A parent is cleared only when no file below it, at any depth, still has a
                    // conflict. cv here holds a null etag, so the update erases the flag.
                    if (children == null || children.getCount() == 0) {
                        Log_OC.d(TAG, "NO MORE conflicts in " + parentPath);
                        this.fileContentProvider.update(
                                ProviderMeta.ProviderTableMeta.CONTENT_URI_FILE,
                                cv,
                                "file_owner=? AND account_type=? AND path=?",
                                new String[]{xmppId, accountType.toLowerCase(), parentPath}
                        );
                    } else {
                        Log_OC.d(TAG, "STILL " + children.getCount() + " in " + parentPath);
                    }
                    if (children != null) {
                        children.close();
                    }
                    parentPath = parentPath.substring(0, parentPath.length() - 1);
                    parentPath = parentPath.substring(0, parentPath.lastIndexOf("/") + 1);
                    Log_OC.d(TAG, "checking parents to remove conflict; NEXT " + parentPath);
                }
            }
        }
    }

    /**
     * Writes the capability row for the current account: it updates the existing row, or inserts
     * one and copies the new id back. Without a provider nothing is stored and the object comes
     * back unchanged.
     */
    public OCCapability saveCapabilities(OCCapability capability) {
        ContentValues cv = new ContentValues();
        cv.put("account", mAccount.name);
        cv.put("version_mayor", capability.getVersionMayor());
        cv.put("version_minor", capability.getVersionMinor());
        cv.put("version_micro", capability.getVersionMicro());
        cv.put("version_string", capability.getVersionString());
        cv.put("version_edition", capability.getVersionEdition());
        cv.put("core_pollinterval", capability.getCorePollinterval());
        // Flags are stored as the integer value of CapabilityBooleanType. createCapabilityInstance
        // reads them back with fromValue, so both sides must stay in step.
        cv.put("sharing_api_enabled", capability.getFilesSharingApiEnabled().getValue());
        cv.put("sharing_public_enabled", capability.getFilesSharingPublicEnabled().getValue());
        cv.put("sharing_public_password_enforced", capability.getFilesSharingPublicPasswordEnforced().getValue());
        cv.put("sharing_public_expire_date_enabled", capability.getFilesSharingPublicExpireDateEnabled().getValue());
        cv.put("sharing_public_expire_date_days", capability.getFilesSharingPublicExpireDateDays());
        cv.put("sharing_public_expire_date_enforced", capability.getFilesSharingPublicExpireDateEnforced().getValue());
        cv.put("sharing_public_send_mail", capability.getFilesSharingPublicSendMail().getValue());
        cv.put("sharing_public_upload", capability.getFilesSharingPublicUpload().getValue());
        cv.put("sharing_user_send_mail", capability.getFilesSharingUserSendMail().getValue());
        cv.put("sharing_resharing", capability.getFilesSharingResharing().getValue());
        cv.put("sharing_federation_outgoing", capability.getFilesSharingFederationOutgoing().getValue());
        cv.put("sharing_federation_incoming", capability.getFilesSharingFederationIncoming().getValue());
        cv.put("files_bigfilechunking", capability.getFilesBigFileChuncking().getValue());
        cv.put("files_undelete", capability.getFilesUndelete().getValue());
        cv.put("files_versioning", capability.getFilesVersioning().getValue());
        cv.put("files_drop", capability.getFilesFileDrop().getValue());
        cv.put("external_links", capability.getExternalLinks().getValue());
        cv.put("server_name", capability.getServerName());
        cv.put("server_color", capability.getServerColor());
        cv.put("server_text_color", capability.getServerTextColor());
        cv.put("server_element_color", capability.getServerElementColor());
        cv.put("background_url", capability.getServerBackground());
        cv.put("server_slogan", capability.getServerSlogan());

        // One row per account, keyed on the account name, so an existing row is updated rather
        // than duplicated.
        if (capabilityExists(mAccount.name)) {
            if(this.fileContentProvider!=null)
                fileContentProvider.update(ProviderMeta.ProviderTableMeta.CONTENT_URI_CAPABILITIES, cv, "account=?", new String[]{mAccount.name});
        } else {
            // new entry
            Uri capUri=null;
            if(this.fileContentProvider!=null)
               capUri = this.fileContentProvider.insert(ProviderMeta.ProviderTableMeta.CONTENT_URI_CAPABILITIES, cv);
            if (capUri != null) {
                // The new row id is the second path segment of the returned URI:
                // ".../capabilities/7" gives 7.
                capability.setId(Long.parseLong(capUri.getPathSegments().get(1)));
                capability.setAccountName(mAccount.name);
            }
        }

        return capability;
    }

    /**
     * Reports false when there is no provider as well as when no row exists.
     */
    private boolean capabilityExists(String accountName) {
        Cursor capabilityCursorForAccount = getCapabilityCursorForAccount(accountName);

        boolean capabilityExists=false;
        if (capabilityCursorForAccount != null) {
            capabilityExists = capabilityCursorForAccount.moveToFirst();

            capabilityCursorForAccount.close();
        }

        return capabilityExists;
    }

    private Cursor getCapabilityCursorForAccount(String accountName) {
        Cursor cursor=null;
        if(fileContentProvider!=null) {
            cursor = this.fileContentProvider.query(ProviderMeta.ProviderTableMeta.CONTENT_URI_CAPABILITIES, null, "account=? ",
                    new String[]{accountName}, null);
        }
        return cursor;
    }

    public OCCapability getCapability(String accountName) {

        Cursor capabilityCursor = getCapabilityCursorForAccount(accountName);

        OCCapability capability;
        // An account with no stored row gets a default OCCapability, whose id is not set from any
        // row.
        if (capabilityCursor != null && capabilityCursor.moveToFirst()) {
            capability = createCapabilityInstance(capabilityCursor);
        } else {
            capability = new OCCapability();
        }
        if (capabilityCursor != null)
            capabilityCursor.close();

        return capability;
    }

    /**
     * Returns null only for a null cursor. The cursor must already sit on a row. Every column
     * listed in saveCapabilities is read back here.
     */
    private OCCapability createCapabilityInstance(Cursor cursor) {
        OCCapability capability = null;
        if (cursor != null) {
            capability = new OCCapability();
            capability.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            capability.setAccountName(cursor.getString(cursor.getColumnIndex("account")));
            capability.setVersionMayor(cursor.getInt(cursor.getColumnIndex("version_mayor")));
            capability.setVersionMinor(cursor.getInt(cursor.getColumnIndex("version_minor")));
            capability.setVersionMicro(cursor.getInt(cursor.getColumnIndex("version_micro")));
            capability.setVersionString(cursor.getString(cursor.getColumnIndex("version_string")));
            capability.setVersionEdition(cursor.getString(cursor.getColumnIndex("version_edition")));
            capability.setCorePollinterval(cursor.getInt(cursor.getColumnIndex("core_pollinterval")));
            capability.setFilesSharingApiEnabled(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("sharing_api_enabled"))));
            capability.setFilesSharingPublicEnabled(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("sharing_public_enabled"))));
            capability.setFilesSharingPublicPasswordEnforced(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("sharing_public_password_enforced"))));
            capability.setFilesSharingPublicExpireDateEnabled(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("sharing_public_expire_date_enabled"))));
            capability.setFilesSharingPublicExpireDateDays(cursor.getInt(cursor.getColumnIndex("sharing_public_expire_date_days")));
            capability.setFilesSharingPublicExpireDateEnforced(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("sharing_public_expire_date_enforced"))));
            capability.setFilesSharingPublicSendMail(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("sharing_public_send_mail"))));
            capability.setFilesSharingPublicUpload(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("sharing_public_upload"))));
            capability.setFilesSharingUserSendMail(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("sharing_user_send_mail"))));
            capability.setFilesSharingResharing(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("sharing_resharing"))));
            capability.setFilesSharingFederationOutgoing(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("sharing_federation_outgoing"))));
            capability.setFilesSharingFederationIncoming(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("sharing_federation_incoming"))));
            capability.setFilesBigFileChuncking(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("files_bigfilechunking"))));
            capability.setFilesUndelete(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("files_undelete"))));
            capability.setFilesVersioning(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("files_versioning"))));
            capability.setFilesFileDrop(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("files_drop"))));
            capability.setExternalLinks(CapabilityBooleanType.fromValue(cursor.getInt(cursor.getColumnIndex("external_links"))));
            capability.setServerName(cursor.getString(cursor.getColumnIndex("server_name")));
            capability.setServerColor(cursor.getString(cursor.getColumnIndex("server_color")));
            capability.setServerTextColor(cursor.getString(cursor.getColumnIndex("server_text_color")));
            capability.setServerElementColor(cursor.getString(cursor.getColumnIndex("server_element_color")));
            capability.setServerBackground(cursor.getString(cursor.getColumnIndex("background_url")));
            capability.setServerSlogan(cursor.getString(cursor.getColumnIndex("server_slogan")));
        }
        return capability;
    }


    /**
     * Lists the files stored under a virtual folder type, optionally only images, sorted by
     * OCFile's natural order.
     */
    public Vector<OCFile> getVirtualFolderContent(VirtualFolderType type, boolean onlyImages) {
        Vector<OCFile> ret = new Vector<OCFile>();
        OCFile child;
        Uri req_uri = ProviderMeta.ProviderTableMeta.CONTENT_URI_VIRTUAL;
        Cursor c = null;
        FileContentProviderV2 fileContentProvider = this.fileContentProvider;
        if (fileContentProvider != null) {
            c = fileContentProvider.query(
                    req_uri,
                    null,
                    "type=?",
                    new String[]{String.valueOf(type)},
                    null
            );
        }

        if (c != null && c.moveToFirst()) {
            do {
                child = createFileInstanceFromVirtual(c);
                // Rows that do not yield a file are skipped instead of adding null.
                if (child != null) {
                    ret.add(child);
                }
            } while (c.moveToNext());
            c.close();
        }


        // Filtering happens after the query, on the MIME type of each OCFile.
        if (onlyImages) {    // keep only image files
            Vector<OCFile> onlyImageList = new Vector<OCFile>();
            for (int i = 0; i < ret.size(); i++) {
                OCFile current = ret.get(i);
                if (MimeTypeUtil.isImage(current)) {
                    onlyImageList.add(current);
                }
            }
            ret = onlyImageList;
        }

        if (ret.size() > 0) {
            Collections.sort(ret);
        }

        return ret;
    }

    @Deprecated
    public void deleteAllFiles() {
        // Removes every file row for this owner and account type.
        String where = "file_owner=? AND account_type=?";
        String[] whereArgs = new String[]{xmppId, accountType};
        fileContentProvider.delete(ProviderMeta.ProviderTableMeta.CONTENT_URI_FILE, where, whereArgs);
    }

    @Deprecated
    public void saveMessage(OCFile ocFile, String myEmail, String reciever, String extra,
                            String SENDER_XMPP_ID, String sChatID, String subject, long reminder_time) {
        try {
            ContentValues cv = new ContentValues();

            PrivacyFeature privacyFeature = new PrivacyFeature();

            boolean is_folder = ocFile.isFolder();
            String crypt_key = ocFile.getEncryptFileKey();
            String chatId = "NKOZA";
            if (sChatID == null) {
                sChatID = chatId;
            } else {
                chatId = sChatID;
            }

            if (crypt_key == null && (is_folder || subject.equalsIgnoreCase("3") || subject.equalsIgnoreCase("6"))) {
                ocFile.setEncryptFileKey(CryptoHelper.generateCryptKey());
                crypt_key = ocFile.getEncryptFileKey();
            }
            boolean isPublicGallery = sChatID.equalsIgnoreCase("DEVICEGALLERY") && is_folder;

            if (crypt_key != null || isPublicGallery) {
                Vector<OCFile> children = new Vector<OCFile>();
                children.add(ocFile);
                if (!sChatID.equalsIgnoreCase("LOCALSTORAGE")) {
                    children = getFolderContent(ocFile, true);
                }
                children.add(0, ocFile);

                if (myEmail.endsWith("@chat.example") && UtilFunctions.mapAndGetEmailAddress(myEmail.substring(0, myEmail.lastIndexOf("@"))) == null) {
                    return;
                }

                String realMyEmail = StringUtils.parseName(sChatID.equalsIgnoreCase("DEVICEGALLERY")
                        ||  chatId.equalsIgnoreCase("PASSWORDSTORAGE")
                        ||  chatId.equalsIgnoreCase("LOCALSTORAGE") ? UtilFunctions.getSelfXMPPID()
                        : UtilFunctions.getSelfXMPPID(SENDER_XMPP_ID));

                for (OCFile childFile : children) {
                    if (childFile.getEncryptFileKey()!= null) {
                        Message msg = new Message();
                        boolean self_publish = realMyEmail.equals(StringUtils.parseName(reciever));

                        msg.setTo(JidCreate.from(StringUtils.parseName(reciever)));
                        if (!StringUtils.isNullOrEmpty(childFile.getPacketId()) && self_publish) {
                            msg.setStanzaId(childFile.getPacketId());
                        } else {
                            if (!StringUtils.isNullOrEmpty(childFile.getPacketId())) {
                                File file = new File(FileStorageUtils.getDefaultSavePathFor(SENDER_XMPP_ID, childFile));
                                boolean fileDownloaded = file.exists() && file.length() > 0;
                                String uid = UtilFunctions.getUserNgageId(null, StringUtils.parseName(reciever));

                                if (childFile.getPacketId().contains("_#_")) {
                                    msg.setStanzaId(UtilFunctions.buildPacketIdFromUid(childFile.getPacketId(), uid));
                                } else if (fileDownloaded && !StringUtils.isNullOrEmpty(uid)) {
                                    msg.setStanzaId(UtilFunctions.getAndBuildPacketIdFromFile(file, uid));
                                }
                            } else {
                                msg.setStanzaId(new Message().getStanzaId());
                            }

                        }

                        PrintUtil.printCloudLogFile("FILE XMPP MSG: " + msg.toXML());

                        if (ocFile != null) {
                            JSONObject ocFileInfo = new JSONObject();
                            ocFileInfo.put("remote_id", ocFile.getRemoteId());
                            ocFileInfo.put("path", ocFile.getRemotePath());
                            String ocFileJson = ocFileInfo.toString();
                            PrintUtil.printCloudLogFile("FILE XMPP MSG: " + SENDER_XMPP_ID + " -- " + sChatID + " -- OCFILE: " + ocFileJson);
                        }
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG +" : saveMessage Exception : "+e.toString());
        }

    }

    @Deprecated
    public void removeOldDownloadedFile(OCFile ocFile) {
        try {
            OCFile localOCFile = getFileByPath(ocFile.getRemotePath());
            if (localOCFile != null && !StringUtils.isNullOrEmpty(localOCFile.getRemoteId()) && !localOCFile.getRemoteId().equals(ocFile.getRemoteId())) {
                File file = new File(FileStorageUtils.getDefaultSavePathFor(mAccount.name, ocFile));
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    @Deprecated
    public OCFile setReminderStatusData(String myEmail, SQLiteDatabase db, OCFile file) {
        if (myEmail.endsWith("@chat.example") && !myEmail.endsWith("@Dropbox") && !myEmail.endsWith("@Box")
                && !myEmail.endsWith("@Onedrive")
                && UtilFunctions.mapAndGetEmailAddress(myEmail.substring(0, myEmail.lastIndexOf("@"))) == null) {
            return null;
        }

        if (file.isFolder() && !file.isSharedWithMe()) {
            file.setIs_KeyAvailable(1);
            file.setChat_subject("ocfile");
        }

        if (StringUtils.isNullOrEmpty(file.getRemoteId())) {
            file.setChat_subject("ocfile");
            file.setIs_KeyAvailable(1);
            file.setIs_Deleted(0);
            return file;
        }

        String content_id, reminder_status;

        Cursor cursor = null;
        try {
            if (db != null) {
                cursor = db.rawQuery(DbQueries.getContentId_reminderStatus_BycontentId_reminderTable
                        (file.getRemoteId()), null);
                if (cursor.moveToFirst()) {
                    do {
                        content_id = cursor.getString(cursor.getColumnIndex("content_id"));
                        reminder_status = cursor.getString(cursor.getColumnIndex("reminder_status"));
                        if (!StringUtils.isNullOrEmpty(content_id) && !StringUtils.isNullOrEmpty(reminder_status)) {
                            file.setIs_reminder(reminder_status);
                        }
                    } while (cursor.moveToNext());
                }
            }

            if (file.isFolder()) {
                file.setIs_KeyAvailable(1);
            }
            file.setChat_subject("ocfile");

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return file;
    }

    @Deprecated
    public int updateCollaborationLink(OCFile file) {
        ContentValues cv = new ContentValues();
        cv.put("public_link", file.getPublicLink());
        cv.put("is_collab", file.getmIsCollab());
        return fileContentProvider.update(ProviderMeta.ProviderTableMeta.CONTENT_URI_FILE, cv,
                "remote_id=?", new String[]{file.getRemoteId()});
    }

    public int updateCollaborationLink(String collab_remoteId, int isCollab, String link) {
        ContentValues cv = new ContentValues();
        cv.put("public_link", link);
        cv.put("is_collab", isCollab);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return update ("filelist", cv, "remote_id=?", new String[]{collab_remoteId }, db);
    }

    @Deprecated
    private JSONObject createChatsJSON(Cursor cursor) throws Exception {
        JSONObject json = new JSONObject();
        if (cursor != null && cursor.moveToFirst()) {
            json.put("sender", cursor.getString(cursor.getColumnIndex("sender")));
            json.put("reciever", cursor.getString(cursor.getColumnIndex("reciever")));
            json.put("message", cursor.getString(cursor.getColumnIndex("message")));
            json.put("subject", cursor.getString(cursor.getColumnIndex("subject")));
            json.put("packetID", cursor.getString(cursor.getColumnIndex("packetID")));
            json.put("yek", cursor.getString(cursor.getColumnIndex("yek")));
            json.put("deleted", cursor.getString(cursor.getColumnIndex("deleted")));
            json.put("blink_interval", cursor.getString(cursor.getColumnIndex("blink_interval")));
            json.put("mediaLocalPath", cursor.getString(cursor.getColumnIndex("mediaLocalPath")));
            json.put("metadata", cursor.getString(cursor.getColumnIndex("metadata")));
        }
        return json;
    }

    @Deprecated
    public JSONObject getChatsDataByKey(String key, String value, String email) {
        JSONObject json = new JSONObject();
        Cursor cursor = null;
        SQLiteDatabase db = getEmailDb(email);
        try {
            if (db != null) {
                cursor = db.rawQuery(DbQueries.getChatsData(key, value), null);
                json = createChatsJSON(cursor);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return json;
    }

    @Deprecated
    public JSONObject getChatsDataByKey(String key, String value, String packetId, String nkozaId) {
        JSONObject json = new JSONObject();
        Cursor cursor = null;
        try {
            UtilFunctions functions = UtilFunctions.getInstance();
            SQLiteDatabase db = functions.getDatabaseFromXmppId(packetId).getReadableDatabase();
            cursor = query(DbQueries.getChatsData(key, value), db);
            json = createChatsJSON(cursor);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getChatsDataByKey : key = " + key +
                    ", value = " + value + ", Exception : " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return json;
    }

    @Deprecated
    public String getEncryptedFileKey(String key, String value, String packetId, String nkozaId) {
        String encrypted_key = null;
        try {
            JSONObject json = getChatsDataByKey(key, value, packetId, nkozaId);
            if (json.has("yek")) {
                encrypted_key = json.getString("yek");
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getEncryptedFileKey : key = " + key +
                    ", value = " + value + ", Exception : " + e.toString());
        }
        return encrypted_key;
    }

    @Deprecated
    public String getFileKey(String key, String value, String packetId, String nkozaId) {
        String file_key = null;
        try {
            String encrypted_file_key = getEncryptedFileKey(key, value, packetId, nkozaId);
            if (!StringUtils.isNullOrEmpty(encrypted_file_key)) {
                UtilFunctions functions = UtilFunctions.getInstance();
                String privateKey = functions.getPrivateKeyFromXmppId(packetId);
                file_key = CryptoHelper.decryptWithRSA(android.util.Base64.decode(encrypted_file_key, android.util.Base64.NO_WRAP), privateKey);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getFileKey : key = " + key + ", value = " + value
                    + ", Exception : " + e.toString());
        }
        return file_key;
    }

    @Deprecated
    public JSONArray getAllCollaborationData(String packetId) {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        SQLiteDatabase db = getEmailDb(accountAddress != null ? accountAddress : getAccount().name);
        try {
            if (db != null) {
                cursor = db.rawQuery(DbQueries.getAllCollaborationData(packetId), null);
                while (cursor.moveToNext()) {
                    JSONObject json = new JSONObject();
                    json.put("message_id", cursor.getString(cursor.getColumnIndex("message_id")));
                    json.put("json_data", cursor.getString(cursor.getColumnIndex("json_data")));
                    json.put("yek", cursor.getString(cursor.getColumnIndex("yek")));
                    jsonArray.put(json);
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("getAllCollaborationData : " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return jsonArray;
    }

    private ChatMessages createChatsInstance(Cursor cursor) {
        ChatMessages chatMessages = new ChatMessages();

        chatMessages.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
        chatMessages.setSender(cursor.getString(cursor.getColumnIndex("sender")));
        chatMessages.setReciever(cursor.getString(cursor.getColumnIndex("reciever")));
        chatMessages.setTime(cursor.getString(cursor.getColumnIndex("time")));
        chatMessages.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        chatMessages.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
        chatMessages.setSenderName(cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.COLUMN_SENDERNAME)));
        chatMessages.setReceiverName(cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.COLUMN_RECEIVERNAME)));
        chatMessages.setMediaPath(cursor.getString(cursor.getColumnIndex("mediaLocalPath")));
        chatMessages.setReadStatus(cursor.getString(cursor.getColumnIndex("read_status")));
        chatMessages.setDeliveryStatus(cursor.getString(cursor.getColumnIndex("delivery_status")));
        chatMessages.setPacketID(cursor.getString(cursor.getColumnIndex("packetID")));
        chatMessages.setBlinkInterval(cursor.getInt(cursor.getColumnIndex("blink_interval")));
        chatMessages.setChatID(cursor.getString(cursor.getColumnIndex("chatId")));
        chatMessages.setGrpSender(cursor.getString(cursor.getColumnIndex("grp_sender")));
        chatMessages.setPublicStatus(cursor.getString(cursor.getColumnIndex("public_status")));
        chatMessages.setSeen(cursor.getString(cursor.getColumnIndex("greet_seen")));
        chatMessages.setTranslated(cursor.getInt(cursor.getColumnIndex("IsTranslated")) == 1);
        chatMessages.setChatSequence(cursor.getString(cursor.getColumnIndex("sequence_id")));
        chatMessages.setShow(cursor.getString(cursor.getColumnIndex("show")));
        chatMessages.setIsDeleted(cursor.getString(cursor.getColumnIndex("deleted")));
        chatMessages.setScheduleStatus(cursor.getString(cursor.getColumnIndex("schedule_status")));
        chatMessages.setExtractStatus(cursor.getInt(cursor.getColumnIndex("extract")));
        chatMessages.setFilesize(cursor.getString(cursor.getColumnIndex("file_size")));
        chatMessages.setCryptKey(cursor.getString(cursor.getColumnIndex("yek")));
        chatMessages.setIsEncrypted(cursor.getInt(cursor.getColumnIndex("is_encrypted")));
        chatMessages.setMetaData(cursor.getString(cursor.getColumnIndex("metadata")));
        // Process TRACK attribute
        String track = cursor.getString(cursor.getColumnIndex("track"));
        chatMessages.setTrack(track);
        String sPrivacy = cursor.getString(cursor.getColumnIndex("self_privacy"));
        chatMessages.setsPrivacy(sPrivacy);

        String fPrivacy = cursor.getString(cursor.getColumnIndex("partner_privacy"));
        chatMessages.setfPrivacy(fPrivacy);
        chatMessages.setVersion(cursor.getString(cursor.getColumnIndex("version")));

        chatMessages.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
        chatMessages.setCo_owner_json(cursor.getString(cursor.getColumnIndex("co_owner_json")));
        chatMessages.setModified_time(cursor.getString(cursor.getColumnIndex("modified_time")));
        chatMessages.setEnc_version(cursor.getInt(cursor.getColumnIndex("enc_version")));
        chatMessages.setIv_parameter(cursor.getString(cursor.getColumnIndex("iv_parameter")));
        chatMessages.setStorageType(cursor.getString(cursor.getColumnIndex("storage_type")));
        chatMessages.setCloud_version(cursor.getString(cursor.getColumnIndex("cloud_version")));
        return chatMessages;
    }

    public List<ChatMessages> getChatsDataList(String query) {
        List<ChatMessages> chatMessages = new ArrayList<>();
        try(Cursor cursor = query(query, dbHelper.getReadableDatabase())) {
            while (cursor != null && cursor.moveToNext()) {
               chatMessages.add(createChatsInstance(cursor));
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "getChatsDataList Exception : query : "+query+", Exception : " + e.toString());
        }
        return chatMessages;
    }

    private ChatMessages getChatsData(String query){
        List<ChatMessages> chatMessages = getChatsDataList(query);
        if(chatMessages.isEmpty()){
            return null;
        } else {
            return chatMessages.get(0);
        }
    }


    public ChatMessages getChatsDataByPacketId(String packetId, boolean cloud_version_check) {
        return getChatsData(DbQueries.getChatsData("packetID", packetId, cloud_version_check));
    }

    public ChatMessages getChatsDataByPacketId(String packetId){
        return getChatsDataByPacketId(packetId, true);
    }

    private ChatMessages getChatsDataByRemoteId(String ocFile_remoteId, String packetId, boolean cloud_version_check) {
        return getChatsData(DbQueries.getChatsDataByRemoteId(ocFile_remoteId, packetId, cloud_version_check));
    }

    public ChatMessages getChatsDataByRemoteId(String ocFile_remoteId, String packetId){
        return getChatsDataByRemoteId(ocFile_remoteId, packetId, true);
    }

    private ChatMessages getChatsDataByRemoteId(String ocFile_remoteId, String packetId, String sender_packetId, boolean cloud_version_check) {
        return getChatsData(DbQueries.getChatsDataByRemoteId(ocFile_remoteId, packetId, sender_packetId, cloud_version_check));
    }

    public ChatMessages getChatsDataByRemoteId(String ocFile_remoteId, String packetId, String sender_packetId){
        return getChatsDataByRemoteId(ocFile_remoteId, packetId, sender_packetId, true);
    }

    public List<ChatMessages> getChatDataListByRemoteId(String ocFile_remoteId, boolean cloud_version_check) {
        return getChatsDataList(DbQueries.getChatDataListByRemoteId(ocFile_remoteId, cloud_version_check));
    }

    public List<ChatMessages> getChatDataListByRemoteId(String ocFile_remoteId){
        return getChatDataListByRemoteId(ocFile_remoteId, true);
    }

    public List<ChatMessages> getChatDataListByRemoteId(String ocFile_remoteId, String packetId, boolean cloud_version_check) {
        return getChatsDataList(DbQueries.getChatDataListByRemoteId(ocFile_remoteId, packetId, cloud_version_check));
    }

    public List<ChatMessages> getChatDataListByRemoteId(String ocFile_remoteId, String packetId){
        return getChatDataListByRemoteId(ocFile_remoteId, packetId, true);
    }

    public ChatMessages getChatDataByRemoteId(String ocFile_remoteId, String packetId, boolean cloud_version_check) {
        return getChatsData(DbQueries.getChatDataListByRemoteId(ocFile_remoteId, packetId, cloud_version_check));
    }

    public ChatMessages getLatestXmppSubjectForCollaboration(String collaboration_link){
        try {
            String query = DbQueries.getChatsDataForCollaborationLink(collaboration_link);
            try (Cursor c = query(query, dbHelper.getReadableDatabase()) ){
                if (c != null && c.moveToFirst()) {
                    return createChatsInstance(c);
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "getLatestXmppSubjectForCollaboration Exception : remoteId : "
                    +collaboration_link+", Exception : " + e.toString());
        }
        return null;
    }

    public ChatMessages getThumbnailData(String packetId) {
        ChatMessages chatMessages = null;
        try {
            String query = DbQueries.getChatThumbData(packetId);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            try(Cursor cursor = query(query, db)){
                if (cursor != null && cursor.moveToFirst()) {
                    chatMessages = new ChatMessages();
                    chatMessages.setPacketID(cursor.getString(cursor.getColumnIndex("packet_id")));
                    chatMessages.setSender(cursor.getString(cursor.getColumnIndex("sender_Jid")));
                    chatMessages.setReciever(cursor.getString(cursor.getColumnIndex("receiver_Jid")));
                    chatMessages.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbData")));
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "getThumbnailData Exception : packetId : "+packetId+", Exception : " + e.toString());
        }
        return chatMessages;
    }

    /**
     * Returns what update() gives back for the chatThumb rows whose packet_id matches.
     */
    public int updateThumbnailData(String thumbData,String packetId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("thumbData",thumbData);
        return update("chatThumb", contentValues, "packet_id=?", new String[]{packetId}, dbHelper.getWritableDatabase());
    }
    private
    ShareUser createNgageconInstance(Cursor cursor) {
        ShareUser user = new ShareUser();
        user.setUserId(cursor.getString(cursor.getColumnIndex("uid")));
        user.setXmppId(cursor.getString(cursor.getColumnIndex("xmpp_jid")));
        user.setPublicKey(cursor.getString(cursor.getColumnIndex("public_key")));
        user.setNkozaId(cursor.getString(cursor.getColumnIndex("nkoza_User")));
        user.setName(cursor.getString(cursor.getColumnIndex("contact_username")));
        user.setNumber(cursor.getString(cursor.getColumnIndex("contact_no")));
        user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        return user;
    }

    public
    ShareUser getUserInfoFromNgagecon(String nKozaId,String xmppId) {
        SQLiteDatabase database=null;
        try {
            database = dbHelper.getReadableDatabase();
            try (Cursor cursor = query(DbQueries.getUserInfoFromNgagecon(nKozaId, xmppId), database)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return createNgageconInstance(cursor);
                }
            }
        }catch (Exception e){
            PrintUtil.printCloudLogFile(TAG+"getUserInfoFromNgagecon Exception : "+nKozaId+" : "+xmppId+", Exception : "+e.toString());
        }

        return null;
    }

    private
    FileVersion createFileVersionInstance(Cursor cursor) {
        FileVersion fileVersion = new FileVersion();
        fileVersion.setId(cursor.getLong(cursor.getColumnIndex("id")));
        fileVersion.setRemoteId(cursor.getString(cursor.getColumnIndex("mRemoteId")));
        fileVersion.setRemotePath(cursor.getString(cursor.getColumnIndex("mRemotePath")));
        fileVersion.setVersionId(cursor.getString(cursor.getColumnIndex("version_id")));
        fileVersion.setVersionUrl(cursor.getString(cursor.getColumnIndex("version_url")));
        fileVersion.setLocalPath(cursor.getString(cursor.getColumnIndex("version_localPath")));
        fileVersion.setFileSize(cursor.getLong(cursor.getColumnIndex("content_length")));
        fileVersion.setContentType(cursor.getString(cursor.getColumnIndex("content_type")));
        fileVersion.setModifiedTime(cursor.getLong(cursor.getColumnIndex("modified_date")));
        return fileVersion;
    }

    private
    ContentValues createFileVersionContentValues(FileVersion fileVersion) {
        // The id is not put here, so inserts and updates never write the row key.
        ContentValues cv = new ContentValues();
        cv.put("mRemoteId", fileVersion.getRemoteId());
        cv.put("mRemotePath", fileVersion.getRemotePath());
        cv.put("version_id", fileVersion.getVersionId());
        cv.put("version_url", fileVersion.getVersionUrl());
        cv.put("version_localPath", fileVersion.getLocalPath());
        cv.put("content_length", fileVersion.getFileSize());
        cv.put("content_type", fileVersion.getContentType());
        cv.put("modified_date", fileVersion.getModifiedTime());
        return cv;
    }



    private
    Map<String, FileVersion> getFileVersions(String cloudRemoteId) {
        // A LinkedHashMap keeps the query's row order, so for a repeated version id the first row
        // read is the one kept.
        Map<String, FileVersion> fileVersions = new LinkedHashMap<>();
        List<Long> duplicateIds = new ArrayList<>();
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            try (Cursor cursor = query(DbQueries.getFileVersionList(cloudRemoteId), database)) {
                while ((cursor != null && cursor.moveToNext())) {
                    FileVersion fileVersion = createFileVersionInstance(cursor);
                    // Later rows with an already seen version id are only collected here. They are
                    // deleted after the cursor is closed, not while it is being read.
                    if (fileVersions.containsKey(fileVersion.getVersionId())) {
                        duplicateIds.add(fileVersion.getId());
                    } else {
                        fileVersions.put(fileVersion.getVersionId(), fileVersion);
                    }
                }
            }
        }catch (Exception se){
            PrintUtil.printCloudLogFile(TAG+" : getFileVersions : remoteId : "+cloudRemoteId+", Exception : "+se.toString());
        }
        // A failed delete is only logged. The surviving duplicates are found and retried on the
        // next read.
        try {
            for (Long fileId : duplicateIds) {
                deleteFileVersion(fileId);
            }
        }catch (Exception se){
            PrintUtil.printCloudLogFile(TAG+" : getFileVersions duplicateData delete SQL Exception : "+se.toString());
        }
        return fileVersions;
    }

    private
    long storeFileVersion(FileVersion fileVersion) {
        // Stays -1 if the insert throws, so callers can tell a failed store from a stored row.
        long fileVersionId = -1;
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            fileVersionId = insert("file_version", createFileVersionContentValues(fileVersion), database);
        }catch (Exception e){
            PrintUtil.printCloudLogFile(TAG+" : storeFileVersion : "+fileVersion.toString()+", Exception : "+e.toString());
        }

        return fileVersionId;
    }

    private
    int updateFileVersion(ContentValues contentValues, String remoteId, String versionId) {
        // Stays 0 if the update throws, the same result as matching no row.
        int updatedRows = 0;
        try {
            String whereClause = "mRemoteId" + "=? AND " + "version_id" + "=?";
            String[] whereArgs = new String[]{remoteId, String.valueOf(versionId)};
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            updatedRows =  update("file_version", contentValues, whereClause, whereArgs,database);
        }catch (Exception e){
            PrintUtil.printCloudLogFile(TAG+" : updateFileVersion : remoteId : "+remoteId+", versionId : "+versionId+", ContentValues : "+contentValues.toString()+", Exception : "+e.toString());
        }
        return updatedRows;
    }

    public
    int updateFileVersionLocalPath(String localPath, String remoteId, String versionId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("version_localPath", localPath);
        return updateFileVersion(contentValues, remoteId, versionId);
    }

    private
    void deleteFileVersion(String remoteId, String versionId) {
        try {
            String whereClause = "mRemoteId" + "=? AND " + "version_id" + "=?";
            String[] whereArgs = new String[]{remoteId, String.valueOf(versionId)};
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            delete("file_version", whereClause, whereArgs, database);
        }catch (Exception e){
            PrintUtil.printCloudLogFile(TAG+" : deleteFileVersion : remoteId : "+remoteId+", versionId : "+versionId+", Exception : "+e.toString());
        }
    }

    private
    void deleteFileVersion(long id) {
        try {
            String whereClause = "id" + "=?";
            String[] whereArgs = new String[]{String.valueOf(id)};
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            delete("file_version", whereClause, whereArgs, database);
        }catch (Exception e){
            PrintUtil.printCloudLogFile(TAG+" : deleteFileVersion : id : "+id+", Exception : "+e.toString());
        }
    }


    /**
     * Compares only the fields that can change for a version. Remote id and version id are the
     * match keys, so they are never part of the result. Timestamps and sizes use plain inequality,
     * and strings go through StringUtils.equals.
     */
    private
    ContentValues getFileVersionChanges(FileVersion oldFileVersion, FileVersion newFileVersion) {
        ContentValues contentValues = new ContentValues();
        if (oldFileVersion.getFileSize() != newFileVersion.getFileSize())
            contentValues.put("content_length", newFileVersion.getFileSize());

        if (oldFileVersion.getModifiedTime() != newFileVersion.getModifiedTime())
            contentValues.put("modified_date", newFileVersion
                    .getModifiedTime());

        if (!StringUtils.equals(oldFileVersion.getRemotePath(), newFileVersion.getRemotePath()))
            contentValues.put("mRemotePath", newFileVersion.getRemotePath());

        if (!StringUtils.equals(oldFileVersion.getVersionUrl(), newFileVersion.getVersionUrl()))
            contentValues.put("version_url", newFileVersion.getVersionUrl());

        if (!StringUtils.equals(oldFileVersion.getLocalPath(), newFileVersion.getLocalPath()))
            contentValues.put("version_localPath", newFileVersion.getLocalPath());

        if (!StringUtils.equals(oldFileVersion.getContentType(), newFileVersion.getContentType()))
            contentValues.put("content_type", newFileVersion.getContentType
                    ());

        return contentValues;
    }

    public void
    syncCloudFileVersionData(Map<String, FileVersion> newFileVersion, String cloudRemoteId) {
        // Loads the stored versions keyed by version id. Every key that matches an incoming
        // version is removed from this map, so whatever is left after the loop has no counterpart
        // in the new data. An empty incoming map therefore deletes every stored version of this
        // file and its local copy.
        Map<String, FileVersion> oldFileVersion = getFileVersions(cloudRemoteId);
        for (Map.Entry<String, FileVersion> newEntry : newFileVersion.entrySet()) {
            if (oldFileVersion.get(newEntry.getKey()) != null) {
                ContentValues changes = getFileVersionChanges(oldFileVersion.get(newEntry.getKey()),
                        newEntry.getValue());
                // An empty change set means nothing differs, so no write is issued.
                if (changes.size() != 0) {
                    // The row is matched by the incoming version's own remote id, while the
                    // stale-row delete below uses cloudRemoteId.
                    updateFileVersion(changes, newEntry.getValue().getRemoteId(), newEntry.getValue().getVersionId());
                }
                oldFileVersion.remove(newEntry.getKey());
            } else {
                // Stored as a new row. If the earlier read failed, every incoming version lands
                // here, and any duplicates this creates are removed on the next read.
                storeFileVersion(newEntry.getValue());
            }
        }
        // Versions left over are gone on the server: drop their rows and local copies
        for (Map.Entry<String, FileVersion> oldEntry : oldFileVersion.entrySet()) {
            deleteFileVersion(cloudRemoteId, oldEntry.getValue().getVersionId());
            // Local copies are removed only for versions that had a path recorded. A null or empty
            // path means there is nothing on disk to delete.
            if (!StringUtils.isNullOrEmpty(oldEntry.getValue().getLocalPath())) {
                File file = new File(oldEntry.getValue().getLocalPath());
                FileStorageUtils.deleteRecursively(file);
            }
        }
    }

    public
    static ContentValues createCloudFileContentValues(OCFile file, String credentialUsername, String accountType) {

        String owner = StringUtils.parseName(credentialUsername);
        String account_type = accountType.toLowerCase();
        ContentValues cv = new ContentValues();
        cv.put("file_owner", owner);
        cv.put("account_type", account_type);
        cv.put("path", file.getRemotePath());
        cv.put("filename", file.getFileName());
        cv.put("parent", file.getParentId());

        cv.put("remote_id", file.getRemoteId());
        cv.put("is_downloading", file.isDownloading() ? 1 : 0);
        cv.put("media_path", file.getStoragePath());
        cv.put("modified", file.getModificationTimestamp());
        cv.put("modified_at_last_sync_for_data", file
                .getModificationTimestampAtLastSyncForData());
        cv.put("created", file.getCreationTimestamp());
        cv.put("content_length", file.getFileLength());
        cv.put("content_type", file.getMimetype());
        cv.put("last_sync_date", file.getLastSyncDateForProperties());
        cv.put("last_sync_date_for_data", file
                .getLastSyncDateForData());
        cv.put("keep_in_sync", file.isAvailableOffline() ? 1 : 0);
        cv.put("etag", file.getEtag());
        cv.put("share_by_link", file.isSharedViaLink() ? 1 : 0);
        cv.put("shared_via_users", file.isSharedWithSharee() ? 1 : 0);
        cv.put("public_link", file.getPublicLink());
        cv.put("permissions", file.getPermissions());
        cv.put("update_thumbnail", file.needsUpdateThumbnail() ? 1 : 0);
        cv.put("etag_in_conflict", file
                .getEtagInConflict());

        cv.put("favorite", (file.getIsFavorite() ? 1 : 0));

        cv.put("isencrypted", file.isEncrypted() ? 1 : 0);

        cv.put("file_creator", file.getFile_creator());
        cv.put("file_creator_xmpp_id", file.getFile_creator_xmpp_id());
        cv.put("file_packet_id", file.getPacketId());

        cv.put("cloud_type", file.getType());
        cv.put("cloud_extra", file.getExtra());
        cv.put("keep_original", file.getKeepOriginalFile());

        cv.put("progress_status", file.getProgressStatus());

        cv.put("temp_id", file.getTempId());

        cv.put("source_file_path", file.getSourceFilePath());
        cv.put("delete_source_file", file.getDeleteSourceFile());
        cv.put("cloud_version", file.getCloudVersion());


        return cv;
    }

    public
    static ContentValues getCloudFileChanges(OCFile oldFile, OCFile newFile) {
        ContentValues contentValues = new ContentValues();
        if (!StringUtils.equals(oldFile.getRemotePath(), newFile.getRemotePath()))
            contentValues.put("path", newFile.getRemotePath());

        if (!StringUtils.equals(oldFile.getFileName(), newFile.getFileName()))
            contentValues.put("filename", newFile.getFileName());

        // Parent ids are compared with plain inequality, so any change of parent is written.
        if (oldFile.getParentId() != newFile.getParentId())
            contentValues.put("parent", newFile.getParentId());

        if (!StringUtils.equals(oldFile.getRemoteId(), newFile.getRemoteId()))
            contentValues.put("remote_id", newFile.getRemoteId());

        if (oldFile.isDownloading() != newFile.isDownloading())
            contentValues.put("is_downloading", newFile.isDownloading());

        if (!StringUtils.equals(oldFile.getStoragePath(), newFile.getStoragePath()))
            contentValues.put("media_path", newFile.getStoragePath());

        if (oldFile.getModificationTimestamp() != newFile.getModificationTimestamp())
            contentValues.put("modified", newFile.getModificationTimestamp());

        if (oldFile.getModificationTimestampAtLastSyncForData() != newFile.getModificationTimestampAtLastSyncForData
                ())
            contentValues.put("modified_at_last_sync_for_data", newFile
                    .getModificationTimestampAtLastSyncForData());

        if (oldFile.getCreationTimestamp() != newFile.getCreationTimestamp())
            contentValues.put("created", newFile.getCreationTimestamp());

        if (oldFile.getFileLength() != newFile.getFileLength())
            contentValues.put("content_length", newFile.getFileLength());

        if (!StringUtils.equals(oldFile.getMimetype(), newFile.getMimetype()))
            contentValues.put("content_type", newFile.getMimetype());

        if (oldFile.getLastSyncDateForData() != newFile.getLastSyncDateForData())
            contentValues.put("last_sync_date_for_data", newFile
                    .getLastSyncDateForData());

        if (oldFile.isAvailableOffline() != newFile.isAvailableOffline())
            contentValues.put("keep_in_sync", newFile.isAvailableOffline() ? 1 : 0);

        if (!StringUtils.equals(oldFile.getEtag(), newFile.getEtag()))
            contentValues.put("etag", newFile.getEtag());

        if (oldFile.isSharedViaLink() != newFile.isSharedViaLink())
            contentValues.put("share_by_link", newFile.isSharedViaLink() ? 1 : 0);

        if (oldFile.isSharedWithSharee() != newFile.isSharedWithSharee())
            contentValues.put("shared_via_users", newFile
                    .isSharedWithSharee() ? 1 : 0);

        // The public link is compared only when the old row's collab value is 0. Otherwise a
        // differing link is not written.
        if (oldFile.getmIsCollab() == 0) {
            if (!StringUtils.equals(oldFile.getPublicLink(), newFile.getPublicLink()))
                contentValues.put("public_link", newFile.getPublicLink());
        }

        if (!StringUtils.equals(oldFile.getPermissions(), newFile.getPermissions()))
            contentValues.put("permissions", newFile.getPermissions());

        if (oldFile.needsUpdateThumbnail() != newFile.needsUpdateThumbnail())
            contentValues.put("update_thumbnail", newFile.needsUpdateThumbnail());

        if (!StringUtils.equals(oldFile.getEtagInConflict(), newFile.getEtagInConflict()))
            contentValues.put("etag_in_conflict", newFile.getEtagInConflict());


        if (oldFile.getIsFavorite() != newFile.getIsFavorite())
            contentValues.put("favorite", (newFile.getIsFavorite() ? 1 : 0));

        if (oldFile.isEncrypted() != newFile.isEncrypted())
            contentValues.put("isencrypted", newFile.isEncrypted() ? 1 : 0);

        // Folders keep their own flag; files are flagged by their extension
        if (newFile.isFolder()){
            contentValues.put("isencrypted",newFile.isEncrypted() ? 1 : 0);
        } else {
            contentValues.put("isencrypted", CryptoHelper.isSiccuraExtension(newFile.getFileName())?1:0);
        }

        if (!StringUtils.equals(oldFile.getFile_creator(), newFile.getFile_creator()))
            contentValues.put("file_creator", newFile.getFile_creator());

        if (!StringUtils.equals(oldFile.getPacketId(), newFile.getPacketId())){
            contentValues.put("file_packet_id", newFile.getPacketId());
        }

        if (oldFile.getType() != newFile.getType()){
            contentValues.put("cloud_type", newFile.getType());
        }

        if (!StringUtils.equals(oldFile.getExtra(), newFile.getExtra())){
            contentValues.put("cloud_extra", newFile.getExtra());
        }

        if (oldFile.getKeepOriginalFile() != newFile.getKeepOriginalFile()){
            contentValues.put("keep_original", newFile.getKeepOriginalFile());
        }

        if (oldFile.getProgressStatus() != newFile.getProgressStatus()){
            contentValues.put("progress_status", newFile.getProgressStatus());
        }

        if (!StringUtils.equals(oldFile.getSourceFilePath(), newFile.getSourceFilePath())){
            contentValues.put("source_file_path", newFile.getSourceFilePath());
        }

        if (oldFile.getDeleteSourceFile() != newFile.getDeleteSourceFile()){
            contentValues.put("delete_source_file", newFile.getDeleteSourceFile());
        }

        if (!StringUtils.equals(oldFile.getCloudVersion(), newFile.getCloudVersion())){
            contentValues.put("cloud_version", newFile.getCloudVersion());
        }

        return contentValues;
    }

    /**
     * Reads every column by name. Android's getColumnIndex returns -1 for a missing column, and
     * the getter then throws, so the cursor must come from a query that selects all these columns.
     * The callers catch and log that exception. Integer flags count as true only when the value is
     * exactly 1.
     */
    private OCFile createCloudFileInstance(Cursor c) {
        OCFile file = null ;

        file = new OCFile(c.getString(c.
                getColumnIndex("path")));

        file.setFileId(c.getLong(c.
                getColumnIndex("_id")));
        file.setParentId(c.getLong(c.
                getColumnIndex("parent")));
        file.setMimetype(c.getString(c.
                getColumnIndex("content_type")));
        file.setStoragePath(c.getString(c.
                getColumnIndex("media_path")));
        file.setFileLength(c.getLong(c.
                getColumnIndex("content_length")));
        file.setCreationTimestamp(c.getLong(c.
                getColumnIndex("created")));
        file.setModificationTimestamp(c.getLong(c.
                getColumnIndex("modified")));
        file.setModificationTimestampAtLastSyncForData(c.getLong(c.
                getColumnIndex("modified_at_last_sync_for_data")));
        file.setLastSyncDateForProperties(c.getLong(c.
                getColumnIndex("last_sync_date")));
        file.setLastSyncDateForData(c.getLong(c.
                getColumnIndex("last_sync_date_for_data")));
        file.setAvailableOffline(c.getInt(c.
                getColumnIndex("keep_in_sync")) == 1);
        file.setEtag(c.getString(c.
                getColumnIndex("etag")));
        file.setShareViaLink(c.getInt(c.
                getColumnIndex("share_by_link")) == 1);
        file.setShareWithSharee(c.getInt(c.
                getColumnIndex("shared_via_users")) == 1);
        file.setPublicLink(c.getString(c.
                getColumnIndex("public_link")));
        file.setmIsCollab(c.getInt(c.
                getColumnIndex("is_collab")));
        file.setPermissions(c.getString(c.
                getColumnIndex("permissions")));
        file.setRemoteId(c.getString(c.
                getColumnIndex("remote_id")));
        file.setNeedsUpdateThumbnail(c.getInt(c.
                getColumnIndex("update_thumbnail")) == 1);
        file.setDownloading(c.getInt(c.
                getColumnIndex("is_downloading")) == 1);
        file.setEtagInConflict(c.getString(c.
                getColumnIndex("etag_in_conflict")));
        file.setFavorite(c.getInt(c.
                getColumnIndex("favorite")) == 1);

        // Encryption
        file.setEncrypted(c.getInt(c.
                        getColumnIndex("isencrypted")) ==
                1);
        file.setmThumbnailLink(c.getString(c.
                getColumnIndex("thumbnaillink")));
        file.setmIconLink(c.getString(c.
                getColumnIndex("iconlink")));
        file.setFile_creator(c.getString(c.
                getColumnIndex("file_creator")));
        file.setFile_creator_xmpp_id(c.getString(c.
                getColumnIndex("file_creator_xmpp_id")));
        file.setPacketId(c.getString(c.
                getColumnIndex("file_packet_id")));
        file.setType(c.getInt(c.
                getColumnIndex("cloud_type")));
        file.setExtra(c.getString(c.
                getColumnIndex("cloud_extra")));
        file.setKeepOriginalFile(c.getInt(c.
                getColumnIndex("keep_original")));

        file.setProgressStatus(c.getInt(c.
                getColumnIndex("progress_status")));

        file.setTempId(c.getString(c.
                getColumnIndex("temp_id")));

        file.setSourceFilePath(c.getString(c.
                getColumnIndex("source_file_path")));
        file.setFileOwner(c.getString(c.
                getColumnIndex("file_owner")));
        file.setAccountType(c.getString(c.
                getColumnIndex("account_type")));
        file.setDeleteSourceFile(c.getInt(c.
                getColumnIndex("delete_source_file")));
        file.setCloudVersion(c.getString(c.
                getColumnIndex("cloud_version")));
        return file;
    }


    /**
     * Returns the first matching row, or null when there is none or the query throws.
     */
    public OCFile getCloudFile(String remoteRootParentId) {
        OCFile file = null;
        try (Cursor cursor = query(
                DbQueries.getCloudFile(remoteRootParentId),
                dbHelper.getReadableDatabase());) {
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    file = createCloudFileInstance(cursor);
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "Exception : getCloudFile : " + "remoteId : " + remoteRootParentId + ", Exception : "
                    + e.toString());
        }
        return file;
    }

    /**
     * Returns the rows under fileId keyed by remote id, in cursor order. A later row with a remote
     * id already seen counts as a duplicate and is deleted from the table.
     */
    public Map<String, OCFile> getCloudFiles(long fileId) {
        Map<String, OCFile> remoteFiles = new LinkedHashMap();
        List<Long> duplicateData = new ArrayList<Long>();
        try(Cursor cursor = query(
                DbQueries.getFileList(fileId),
                dbHelper.getReadableDatabase()
        );) {
            while (cursor != null && cursor.moveToNext()) {
                OCFile file = createCloudFileInstance(cursor);
                if(remoteFiles.containsKey(file.getRemoteId())) {
                    duplicateData.add(file.getFileId());
                } else {
                    remoteFiles.put(file.getRemoteId(), file);
                }
            }
        } catch(Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getCloudFiles Exception : fileId : " + fileId + ", Exception : " + e.toString());
        }
        // Duplicates are deleted only here, after the cursor is closed by try-with-resources. If
        // the query fails partway, only the duplicates found so far are removed.
        try {
            for(Long duplicate : duplicateData) {
                deleteCloudFile(duplicate.longValue());
            }
        } catch(Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getCloudFiles Exception : duplicateData deleting Exception : " + e.toString());
        }

        return remoteFiles;
    }

    /**
     * Maps each child row id to whether it is a folder. A null or empty content_type counts as a
     * file.
     */
    public Map<Long, Boolean> getCloudFilesForDeletion(long fileId) {
        Map<Long, Boolean> remoteFiles = new LinkedHashMap();
        try(Cursor cursor = query(
                DbQueries.getFileListForDeletion(fileId),
                dbHelper.getReadableDatabase()
        );) {
            while (cursor != null && cursor.moveToNext()) {
                String mimetype = cursor.getString(cursor.
                        getColumnIndex("content_type"));
                boolean isFolder = false;
                if(!StringUtils.isNullOrEmpty(mimetype)) {
                    isFolder = mimetype.equals("DIR") ? true : false;
                }
                remoteFiles.put(cursor.getLong(cursor.
                        getColumnIndex("_id")), isFolder);
            }
        } catch(Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getCloudFilesForDeletion Exception : fileId : " + fileId + ", Exception : " + e.toString());
        }
        return remoteFiles;
    }

    /**
     * xmppId is reduced with parseName and accountType is lower-cased before matching. A null
     * accountType throws here, outside the try, so the exception reaches the caller.
     */
    public List<OCFile> getCloudFile(String remotePath, String xmppId, String accountType) {
        List<OCFile> fileList = new ArrayList<>();
        xmppId = StringUtils.parseName(xmppId);
        accountType = accountType.toLowerCase();
        try (Cursor cursor = query(
                DbQueries.getFile(remotePath, xmppId, accountType),
                dbHelper.getReadableDatabase());) {
            while (cursor != null && cursor.moveToNext()) {
                OCFile file = createCloudFileInstance(cursor);
                fileList.add(file);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getCloudFile Exception : remotePath : " + remotePath + ", xmppId : "
                    + xmppId + ", accountType : " + accountType + ", Exception : " + e.toString());
        }
        return fileList;

    }

    /**
     * Same lookup as the list variant, but only the first row is returned. A null accountType
     * throws to the caller.
     */
    public OCFile getFileByPath(String remotePath, String xmppId, String accountType) {
        OCFile file = null;
        xmppId = StringUtils.parseName(xmppId);
        accountType = accountType.toLowerCase();
        try (Cursor cursor = query(
                DbQueries.getFile(remotePath, xmppId, accountType),
                dbHelper.getReadableDatabase());) {
            if (cursor != null && cursor.moveToNext()) {
                file = createCloudFileInstance(cursor);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getCloudFile Exception : remotePath : " + remotePath + ", xmppId : "
                    + xmppId + ", accountType : " + accountType + ", Exception : " + e.toString());
        }
        return file;
    }

    public OCFile getFileByRemotePath(String remotePath) {
        OCFile file = null;
        try (Cursor cursor = query(
                DbQueries.getFile(remotePath),
                dbHelper.getReadableDatabase());) {
            if (cursor != null && cursor.moveToNext()) {
                file = createCloudFileInstance(cursor);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getCloudFile Exception : remotePath : " + remotePath + ", Exception : " + e.toString());
        }
        return file;
    }

    /**
     * Any exception gives null, and nothing is logged.
     */
    public OCFile getCloudFileByPacketId(String packetId) {
        OCFile file = null;
        try (Cursor cursor = query(
                DbQueries.getCloudFile("file_packet_id", packetId),
                dbHelper.getReadableDatabase());) {
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    file = createCloudFileInstance(cursor);
                }
            }
        } catch (Exception e) {
            e.toString();
        }
        return file;
    }

    /**
     * Walks the folder tree depth first and fills fileList in post order: ids of descendant
     * folders come before their ancestors, and fileId comes last. A folder with no rows under it
     * is never added, because it has no children to delete. Each level issues its own query, so
     * depth costs one query per folder.
     */
    public void visitAndGetCloudFiles(long fileId, List<Long> fileList) {

        Map<Long, Boolean> remoteFiles = getCloudFilesForDeletion(fileId);

        // Also reached when the query fails, since getCloudFilesForDeletion then returns an empty
        // map.
        if(remoteFiles.isEmpty()) {
            return;
        }

        for(Map.Entry<Long,Boolean> entry : remoteFiles.entrySet()) {
            // Only rows whose content_type is exactly "DIR" are descended into. Plain files are
            // removed later with their parent's children.
            if(entry.getValue()) {
                visitAndGetCloudFiles(entry.getKey(), fileList);
            }
        }

        fileList.add(fileId);
    }

    /**
     * Returns the result of insert, or -1 when an exception is thrown.
     */
    public long storeCloudFile(OCFile file, String xmppId, String accountType) {
        long mFileId = -1;
        try {
            ContentValues cv = createCloudFileContentValues(file, xmppId,
                    accountType);
            mFileId = insert("filelist", cv, dbHelper.getWritableDatabase());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : storeCloudFile Exception : ocFile : " + file.toString()
                    + ", xmppId : " + xmppId + ", accountType : " + accountType + ", Exception : " + e.toString());
            mFileId = -1;
        }
        return mFileId;
    }

    /**
     * Owner and account type are normalised as in the lookups before they go into the WHERE
     * clause. A null accountType is caught here, logged, and gives 0 rows updated.
     */
    public int updateCloudFile(ContentValues values, String remoteId, String remotePath, String xmppId, String accountType) {
        int updated = 0;
        try {
            xmppId = StringUtils.parseName(xmppId);
            accountType = accountType.toLowerCase();
            String where = "remote_id=? AND path=? AND file_owner=? AND account_type=?";
            String[] args = {remoteId, remotePath, xmppId, accountType};
            updated = update("filelist", values, where, args, dbHelper.getWritableDatabase());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : updateCloudFile Exception : remotePath : " + remotePath + ", remoteId : "
                    + remoteId + ", xmppId : " + xmppId + ", accountType : " + accountType + ", ContentValues : "
                    + values.toString() + ", Exception : " + e.toString());
        }
        return updated;
    }

    public int updateCloudFile(ContentValues values, String remotePath, String xmppId, String accountType) {
        int updated = 0;
        try {
            xmppId = StringUtils.parseName(xmppId);
            accountType = accountType.toLowerCase();
            String where = "path=? AND file_owner=? AND account_type=?";
            String[] args = {remotePath, xmppId, accountType};
            updated = update("filelist", values, where, args, dbHelper.getWritableDatabase());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : updateCloudFile Exception : remotePath : " + remotePath + ", xmppId : "
                    + xmppId + ", accountType : " + accountType + ", ContentValues : " + values.toString()
                    + ", Exception : " + e.toString());
        }
        return updated;
    }

    /**
     * Unlike the overloads above, this one has no try, so database exceptions reach the caller.
     */
    public int updateCloudFile(ContentValues values, long fileId) {
        String where = "_id=?";
        String[] args = {"" + fileId};
        return update("filelist", values, where, args, dbHelper.getWritableDatabase());
    }

    /**
     * Exceptions from update reach the caller.
     */
    public int updateCloudFile(ContentValues values, String packetID) {
        String where = "file_packet_id=?";
        String[] args = {packetID};
        return update("filelist", values, where, args, dbHelper.getWritableDatabase());
    }

    /**
     * A row is deleted only when remote id, path, normalised owner and account type all match.
     * Failures are logged and return 0.
     */
    public int deleteCloudFile(String remoteId, String remotePath, String xmppId, String accountType) {
        int deleted = 0;
        try {
            xmppId = StringUtils.parseName(xmppId);
            accountType = accountType.toLowerCase();
            String where = "remote_id=? AND path=? AND file_owner=? AND account_type=?";
            String[] args = {remoteId, remotePath, xmppId, accountType};
            deleted = delete("filelist", where, args, dbHelper.getWritableDatabase());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : deleteCloudFile Exception : remotePath : " + remotePath + ", remoteId : "
                    + remoteId + ", xmppId : " + xmppId + ", accountType : " + accountType + ", Exception : " + e.toString());
        }
        return deleted;
    }

    public int deleteCloudFile(long fileId) {
        int deleted = 0;
        try {
            deleted = delete("filelist", "_id=?",
                    new String[]{String.valueOf(fileId)}, dbHelper.getWritableDatabase());
        }catch(Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : deleteCloudFile Exception : fileId : " + fileId + ", Exception : " + e.toString());
        }
        return deleted;
    }

    /**
     * Exceptions from delete reach the caller.
     */
    public int deleteCloudFile(String packetId) {
        return delete("filelist", "file_packet_id=?",
                new String[]{packetId}, dbHelper.getWritableDatabase());
    }

    /**
     * For a folder, every descendant row is removed first, then the row itself. The count returned
     * covers only that last delete, not the children. If an exception interrupts the loop, the
     * child rows already deleted stay deleted and 0 is returned.
     */
    public int deleteCloudFile(long fileId, boolean isFolder) {
        int deleted = 0;
        try {
            if(isFolder) {
                List<Long> fileList = new ArrayList<Long>();
                visitAndGetCloudFiles(fileId, fileList);

                // Each id is a parent, so each call removes that folder's direct children. Because
                // of the post order from visitAndGetCloudFiles, deeper levels go first.
                for(Long id : fileList) {
                    deleteCloudChildFile(id);
                }
            }
            deleted = deleteCloudFile(fileId);
        }catch(Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : deleteCloudFile Exception : fileId : " + fileId + ", isFolder : "
                    + isFolder + ", Exception : " + e.toString());
            deleted = 0;
        }
        return deleted;
    }

    /**
     * Removes only the direct children of parentId. Deeper levels need visitAndGetCloudFiles.
     */
    public int deleteCloudChildFile(long parentId) {
        int deleted = 0;
        try {
            deleted = delete("filelist", "parent=?",
                    new String[]{String.valueOf(parentId)}, dbHelper.getWritableDatabase());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : deleteCloudChildFile Exception : parentId : " + parentId + ", Exception : "
                    + e.toString());
        }
        return deleted;
    }

    /**
     * Merges one folder listing into the filelist table. remoteFiles must be keyed by remote id,
     * because its keys are matched against the remote-id keys of getCloudFiles. Rows whose
     * progress_status is not 2 and that carry a temp id are never updated or deleted here. They
     * are checked in all three places below.
     */
    public void syncCloudFilesData(Map<String, OCFile> remoteFiles, long parentId, String xmppId,
                                   String accountType) {
        Map<String, OCFile> localFiles = getCloudFiles(parentId);
        for(Map.Entry<String, OCFile> entry : remoteFiles.entrySet()) {

            // Incoming entries take the parent and status 2 before any store, so every stored or
            // compared object has the same parent and status.
            entry.getValue().setParentId(parentId);
            entry.getValue().setProgressStatus(2);

            List<OCFile> findFiles = getCloudFile(entry.getValue().getRemotePath(), xmppId, accountType);
            // Rows with the same path, owner and account type are looked up by path. The first
            // match is merged into localFiles under its own remote id. All further matches are
            // deleted as duplicates.
            if(findFiles.size() > 0) {
                OCFile file = findFiles.remove(0);

                if(file.getProgressStatus() != 2 && !StringUtils.isNullOrEmpty(file.getTempId())) {
                    localFiles.remove(entry.getKey());
                    continue;
                }

                // If this remote id differs from the entry's key, the row is not matched below. It
                // stays in localFiles and is removed in the final loop.
                localFiles.put(file.getRemoteId(), file);
            }
            for(OCFile file_temp : findFiles) {
                deleteCloudFile(file_temp.getFileId());
            }

            OCFile file = localFiles.get(entry.getKey());

            if(file != null) {

                if(file.getProgressStatus() != 2 && !StringUtils.isNullOrEmpty(file.getTempId())) {
                    localFiles.remove(entry.getKey());
                    continue;
                }

                ContentValues cv = getCloudFileChanges(file, entry.getValue());
                // An empty change set means nothing is written, and last_sync_date is left as it
                // was.
                if(cv.size() != 0) {
                    // For a changed file whose modification time moved, the download flag is
                    // cleared and whatever sits at the incoming object's storage path is removed
                    // from disk. Folders keep their contents.
                    if(file.getModificationTimestamp() != entry.getValue().getModificationTimestamp() && !file.isFolder()) {
                        entry.getValue().setDownloading(false);
                        cv.put("is_downloading", entry.getValue().isDownloading() ? 1 : 0);
                        if(!StringUtils.isNullOrEmpty(entry.getValue().getStoragePath())) {
                            FileStorageUtils.deleteRecursively(new File(entry.getValue().getStoragePath()));
                        }
                    }
                    cv.put("last_sync_date", entry.getValue().getLastSyncDateForProperties());
                    updateCloudFile(cv, file.getRemoteId(), file.getRemotePath(), xmppId, accountType);
                }
                localFiles.remove(entry.getKey());
            } else {
                storeCloudFile(entry.getValue(), xmppId, accountType);
            }
        }
        // Whatever is left in localFiles was not matched by the listing. It is deleted together
        // with its whole subtree, and its storage path is removed from disk.
        for(Map.Entry<String, OCFile> entry : localFiles.entrySet()) {
            if(entry.getValue().getProgressStatus() != 2 && !StringUtils.isNullOrEmpty(entry.getValue().getTempId())) {
                continue;
            }
            deleteCloudFile(entry.getValue().getFileId(), entry.getValue().isFolder());
            if(!StringUtils.isNullOrEmpty(entry.getValue().getStoragePath())) {
                FileStorageUtils.deleteRecursively(new File(entry.getValue().getStoragePath()));
            }
        }

    }

    /**
     * Same merge as syncCloudFilesData, except that a changed modification time neither clears the
     * download flag nor removes anything from disk.
     */
    public void syncODCloudFilesData(Map<String, OCFile> remoteFiles, long parentId, String xmppId,
                                   String accountType) {
        Map<String, OCFile> localFiles = getCloudFiles(parentId);
        for(Map.Entry<String, OCFile> entry : remoteFiles.entrySet()) {

            entry.getValue().setParentId(parentId);
            entry.getValue().setProgressStatus(2);

            List<OCFile> findFiles = getCloudFile(entry.getValue().getRemotePath(), xmppId, accountType);
            if(findFiles.size() > 0) {
                OCFile file = findFiles.remove(0);

                if(file.getProgressStatus() != 2 && !StringUtils.isNullOrEmpty(file.getTempId())) {
                    localFiles.remove(entry.getKey());
                    continue;
                }

                localFiles.put(file.getRemoteId(), file);
            }
            for(OCFile file_temp : findFiles) {
                deleteCloudFile(file_temp.getFileId());
            }

            OCFile file = localFiles.get(entry.getKey());

            if(file != null) {

                if(file.getProgressStatus() != 2 && !StringUtils.isNullOrEmpty(file.getTempId())) {
                    localFiles.remove(entry.getKey());
                    continue;
                }

                ContentValues cv = getCloudFileChanges(file, entry.getValue());
                if(cv.size() != 0) {
                    cv.put("last_sync_date", entry.getValue().getLastSyncDateForProperties());
                    updateCloudFile(cv, file.getRemoteId(), file.getRemotePath(), xmppId, accountType);
                }
                localFiles.remove(entry.getKey());
            } else {
                storeCloudFile(entry.getValue(), xmppId, accountType);
            }
        }
        for(Map.Entry<String, OCFile> entry : localFiles.entrySet()) {
            if(entry.getValue().getProgressStatus() != 2 && !StringUtils.isNullOrEmpty(entry.getValue().getTempId())) {
                continue;
            }
            deleteCloudFile(entry.getValue().getFileId(), entry.getValue().isFolder());
            if(!StringUtils.isNullOrEmpty(entry.getValue().getStoragePath())) {
                FileStorageUtils.deleteRecursively(new File(entry.getValue().getStoragePath()));
            }
        }

    }

    /**
     * Any failure is logged, and the rows read before it are still returned.
     */
    public List<OCFile> getPendingUploadFiles() {
        List<OCFile> fileList = new ArrayList<>();
        try (Cursor cursor = query(
                DbQueries.getPendingUploadFiles(),
                dbHelper.getReadableDatabase());) {
            while (cursor != null && cursor.moveToNext()) {
                OCFile file = createCloudFileInstance(cursor);
                fileList.add(file);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "getPendingUploadFiles Exception : " + e.toString());
        }
        return fileList;

    }

    public CustomCloudCredential getCustomCloudCredential(String customCloudAccountType) {
        Cursor cursor = null;
        CustomCloudCredential customCloudCredential = null;
        try {
            cursor = query(DbQueries.getCustomCloudData(customCloudAccountType), 
                    dbHelper.getReadableDatabase());
            // Only the first row of the query is examined. A missing row, no matching entry, or
            // any parse or database error all return null.
            if (cursor != null && cursor.moveToNext()) {
                JSONArray customDetailArray = new JSONArray(cursor.getString(
                        cursor.getColumnIndex("native_tab")));
                for (int i = 0; i < customDetailArray.length(); i++) {
                    // The substring test is a cheap filter applied before parsing with Gson. The
                    // exact, case-insensitive account type check below still decides the match. A
                    // different field that happens to contain the text is parsed and then skipped.
                    if (customDetailArray.getString(i).contains(customCloudAccountType)) {
                        customCloudCredential = new GsonBuilder().create().
                                fromJson(customDetailArray.getString(i), CustomCloudCredential.class);
                        if (customCloudCredential != null && customCloudAccountType.
                                equalsIgnoreCase(customCloudCredential.getAccountType())) {
                            return customCloudCredential;
                        }
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "getCustomCloudCredential Exception : nkozaAccountType : "
                    + customCloudAccountType + ", Exception : " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public String getPrefData(String key) {
        Cursor cursor = null;
        try {
            cursor = query(DbQueries.getPrefData(key), 
                    dbHelper.getReadableDatabase());
            // Returns the value of the first matching row. A missing key and a failed query both
            // give null, so callers cannot tell the two apart.
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(
                        cursor.getColumnIndex("value"));
            }
        } catch (Exception ex) {
            ex.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public long storePrefData(String key, String value) {
        try {
            ContentValues content = new ContentValues();
            content.put("key", key);
            content.put("value", value);
            return insert("pref_storage", content, dbHelper.getWritableDatabase());
        } catch (Exception ex) {
            ex.toString();
        }
        // -1 signals that the insert threw. Otherwise the insert's own result is returned.
        return -1;
    }

    public int updatePrefData(String key, String value) {
        ContentValues content = new ContentValues();
        content.put("value", value);
        return update("pref_storage", content, "key=?", 
                new String[]{key}, dbHelper.getWritableDatabase());
    }

    public void setPrefData(String key, String oldValue, String newValue) {
        // Equal values skip the database write entirely, and two nulls also count as equal.
        if (StringUtils.equals(oldValue, newValue)) {
            return;
        }

        // A null or empty old value means no row exists yet, so a new one is inserted. Otherwise
        // the existing row for the key is updated. The caller must pass the value currently stored
        // for the key, or this chooses the wrong operation.
        if (StringUtils.isNullOrEmpty(oldValue)) {
            storePrefData(key, newValue);
        } else {
            updatePrefData(key, newValue);
        }
    }

    // Collab Files....
    public static ContentValues createCollabFileContentValues(CollabFile file) {
        ContentValues cv = new ContentValues();

        // Never insert _id.
        cv.put("collab_link", file.getCollabLink());
        cv.put("collab_key", file.getCollabKey());
        cv.put("account_xmpp_id", file.getAccountXmppId());
        cv.put("account_type", file.getAccountType());
        cv.put("remote_id", file.getRemoteId());
        cv.put("remote_path", file.getRemotePath());
        cv.put("is_enc", file.getIsEnc());
        cv.put("cloud_extra", file.getCloudExtra());
        cv.put("is_custom_cloud", file.getIsCustomCloud());
        cv.put("created_date", file.getCreatedDate());
        cv.put("modified_date", file.getModifiedDate());
        cv.put("collab_status", file.getCollabStatus());
        return cv;
    }

    /**
     * Builds only the columns whose values differ, so an update leaves untouched columns alone.
     * When nothing differs, the result is empty. modified_date is not compared because
     * updateCollabFile stamps it on every update.
     */
    public static ContentValues getCollabFileChanges(CollabFile oldFile, CollabFile newFile) {
        ContentValues cv = new ContentValues();

        // Never update _id, collab_link or created_date.
        if (!StringUtils.equals(oldFile.getCollabKey(), newFile.getCollabKey())) {
            cv.put("collab_key", newFile.getCollabKey());
        }
        if (!StringUtils.equals(oldFile.getAccountXmppId(), newFile.getAccountXmppId())) {
            cv.put("account_xmpp_id", newFile.getAccountXmppId());
        }
        if (!StringUtils.equals(oldFile.getAccountType(), newFile.getAccountType())) {
            cv.put("account_type", newFile.getAccountType());
        }
        if (!StringUtils.equals(oldFile.getRemoteId(), newFile.getRemoteId())) {
            cv.put("remote_id", newFile.getRemoteId());
        }
        if (!StringUtils.equals(oldFile.getRemotePath(), newFile.getRemotePath())) {
            cv.put("remote_path", newFile.getRemotePath());
        }
        // Integer flags are compared with != because StringUtils.equals is for the string columns
        // only.
        if (oldFile.getIsEnc() != newFile.getIsEnc()) {
            cv.put("is_enc", newFile.getIsEnc());
        }
        if (!StringUtils.equals(oldFile.getCloudExtra(), newFile.getCloudExtra())) {
            cv.put("cloud_extra", newFile.getCloudExtra());
        }
        if (oldFile.getIsCustomCloud() != newFile.getIsCustomCloud()) {
            cv.put("is_custom_cloud", newFile.getIsCustomCloud());
        }
        if (oldFile.getCollabStatus() != newFile.getCollabStatus()) {
            cv.put("collab_status", newFile.getCollabStatus());
        }
        return cv;
    }

    /**
     * Reads every column by name. The row id comes from the "id" column.
     */
    private CollabFile createCollabFileInstance(Cursor c) throws Exception {
        CollabFile file = new CollabFile();
        file.setId(c.getLong(c.getColumnIndex("id")));
        file.setCollabLink(c.getString(c.getColumnIndex("collab_link")));
        file.setCollabKey(c.getString(c.getColumnIndex("collab_key")));
        file.setAccountXmppId(c.getString(c.getColumnIndex("account_xmpp_id")));
        file.setAccountType(c.getString(c.getColumnIndex("account_type")));
        file.setRemoteId(c.getString(c.getColumnIndex("remote_id")));
        file.setRemotePath(c.getString(c.getColumnIndex("remote_path")));
        file.setIsEnc(c.getInt(c.getColumnIndex("is_enc")));
        file.setCloudExtra(c.getString(c.getColumnIndex("cloud_extra")));
        file.setIsCustomCloud(c.getInt(c.getColumnIndex("is_custom_cloud")));
        file.setCreatedDate(c.getLong(c.getColumnIndex("created_date")));
        file.setModifiedDate(c.getLong(c.getColumnIndex("modified_date")));
        file.setCollabStatus(c.getInt(c.getColumnIndex("collab_status")));
        return file;
    }

    public long insertCollabFile(CollabFile file) {
        // Stays -1 if building the values or the insert throws.
        long result = -1;
        try {
            result = insert("collab_filelist", 
                    createCollabFileContentValues(file), dbHelper.getWritableDatabase());
            PrintUtil.printCloudLogFile(TAG + " : insertCollabFile : result : " + result + ", " + file.toString());
        } catch (Exception ex) {
            PrintUtil.printCloudLogFile(TAG + " : insertCollabFile Exception : " + file.toString()
                    + ", Exception : " + ex.toString());
        }
        return result;
    }

    public int updateCollabFile(String collabLink, ContentValues content) {
        // Stays 0 when the update throws, the same value as when no row matches.
        int result = 0;
        try {
            // set modified date to the current date
            content.put("modified_date", System.currentTimeMillis());

            String whereClause = "collab_link" + "=?";
            String[] whereArgs = new String[]{collabLink};
            result = update("collab_filelist", 
                    content, whereClause, whereArgs, dbHelper.getWritableDatabase());
            PrintUtil.printCloudLogFile(TAG + " : updateCollabFile : result : " + result + ", ContentValues : "
                    + content.toString());
        } catch (Exception ex) {
            PrintUtil.printCloudLogFile(TAG + " : updateCollabFile Exception : collabLink : " + collabLink
                    + ", ContentValues : " + content.toString() + ", Exception : " + ex.toString());
        }
        return result;
    }

    /**
     * A status-only change. updateCollabFile still adds modified_date to it.
     */
    public int updateCollabFile(String collabLink, int status) {
        ContentValues content = new ContentValues();
        content.put("collab_status", status);
        return updateCollabFile(collabLink, content);
    }

    private List<CollabFile> getCollabFiles(String query) {
        List<CollabFile> collabFiles = new ArrayList<>();
        try (Cursor cursor = query(query, dbHelper.getReadableDatabase())) {
            // If one row fails to convert, the catch below ends the loop. The caller then gets the
            // files read before that row, not an empty list.
            while (cursor != null && cursor.moveToNext()) {
                collabFiles.add(createCollabFileInstance(cursor));
            }
            PrintUtil.printCloudLogFile(TAG + "getCollabFile : query : " + query + ", file count : " + collabFiles.size());
        } catch (Exception ex) {
            PrintUtil.printCloudLogFile(TAG + "getCollabFile Exception : query : " + query + ", Exception : " + ex.toString());
        }
        return collabFiles;
    }

    private CollabFile getCollabFile(String query) {
        List<CollabFile> collabFiles = getCollabFiles(query);
        // Returns the first row in query order, or null when there are none or the read failed
        // before any row.
        return collabFiles.isEmpty() ? null : collabFiles.get(0);
    }

    public CollabFile getCollabFileByCollabLink(String collabLink) {
        return getCollabFile(DbQueries.getCollabFile(collabLink));
    }

    public List<CollabFile> getPendingCollabFiles() {
        return getCollabFiles(DbQueries.getPendingCollabFiles());
    }

    // Siccura Folder Sync....
    private SiccuraFolderSync createSiccuraFolderSyncInstance(Cursor c) throws Exception {
        SiccuraFolderSync siccuraFolderSync = new SiccuraFolderSync();
        siccuraFolderSync.setId(c.getLong(c.getColumnIndex("id")));
        siccuraFolderSync.setXmppId(c.getString(c.getColumnIndex("xmpp_id")));
        siccuraFolderSync.setAccountType(c.getString(c.getColumnIndex("account_type")));
        siccuraFolderSync.setAccountDetails(c.getString(c.getColumnIndex("account_details")));
        siccuraFolderSync.setMode(c.getInt(c.getColumnIndex("mode")));
        siccuraFolderSync.setRemotePath(c.getString(c.getColumnIndex("remote_path")));
        siccuraFolderSync.setFolderPath(c.getString(c.getColumnIndex("folder_path")));
        siccuraFolderSync.setActiveStatus(c.getInt(c.getColumnIndex("active_status")));
        siccuraFolderSync.setSyncStatus(c.getInt(c.getColumnIndex("sync_status")));
        siccuraFolderSync.setSyncDate(c.getLong(c.getColumnIndex("sync_date")));
        // Account details are stored encrypted and decrypted here as the row is read. Null or
        // empty values are left as they are. A decryption error is thrown into the list reader's
        // catch, which cuts the map short at this row.
        if (!StringUtils.isNullOrEmpty(siccuraFolderSync.getAccountDetails())) {
            siccuraFolderSync.setAccountDetails(CryptoHelper.decryptString(siccuraFolderSync.getAccountDetails(),
                    CryptoHelper.cryptkey, 2, CryptoHelper.IV_KEY));
        }
        return siccuraFolderSync;
    }

    /**
     * Used for updates only. folder_path and xmpp_id are left out because they identify the row in
     * the WHERE clause of updateSiccuraFolderSync.
     */
    private ContentValues getContentValue(SiccuraFolderSync file) {
        ContentValues cv = new ContentValues();
        String accountDetails = file.getAccountDetails();
        if (!StringUtils.isNullOrEmpty(accountDetails)) {
            accountDetails = CryptoHelper.encryptStringWithBase64(accountDetails, 
                    CryptoHelper.cryptkey, CryptoHelper.IV_KEY);
        }

        // Never insert _id.
        cv.put("account_type", file.getAccountType());
        cv.put("account_details", accountDetails);
        cv.put("mode", file.getMode());
        cv.put("remote_path", file.getRemotePath());
        cv.put("active_status", file.getActiveStatus());
        cv.put("sync_status", file.getSyncStatus());
        cv.put("sync_date", file.getSyncDate());
        return cv;
    }

    /**
     * Used for inserts, so it also writes the key columns folder_path and xmpp_id.
     */
    private ContentValues getSiccuraFolderSyncContentValue(SiccuraFolderSync file) {
        ContentValues cv = new ContentValues();
        String accountDetails = file.getAccountDetails();
        if (!StringUtils.isNullOrEmpty(accountDetails)) {
            accountDetails = CryptoHelper.encryptStringWithBase64(accountDetails, 
                    CryptoHelper.cryptkey, CryptoHelper.IV_KEY);
        }

        // Never insert _id.
        cv.put("folder_path", file.getFolderPath());
        cv.put("xmpp_id", file.getXmppId());
        cv.put("account_type", file.getAccountType());
        cv.put("account_details", accountDetails);
        cv.put("mode", file.getMode());
        cv.put("remote_path", file.getRemotePath());
        cv.put("active_status", file.getActiveStatus());
        cv.put("sync_status", file.getSyncStatus());
        cv.put("sync_date", file.getSyncDate());
        return cv;
    }

    public long storeSiccuraFolderSync(SiccuraFolderSync file) {
        // -1 is returned when the insert throws. Otherwise the value returned by insert is passed
        // through.
        long result = -1;
        try {
            result = insert("siccura_folder_sync",
                    getSiccuraFolderSyncContentValue(file), dbHelper.getWritableDatabase());
            PrintUtil.printCloudLogFile(TAG + " : storeSiccuraFolderSync : result : " + result + ", " + file.toString());
        } catch (Exception ex) {
            PrintUtil.printCloudLogFile(TAG + " : storeSiccuraFolderSync Exception : " + file.toString()
                    + ", Exception : " + ex.toString());
        }
        return result;

    }

    private int updateSiccuraFolderSync(ContentValues content, String xmppid, String folderPath) {
        int result = 0;
        try {
            // A row matches only when both xmpp_id and folder_path are equal. The method returns
            // the number of rows changed, and 0 when none matched or the update threw.
            String whereClause = "xmpp_id" + "=? AND " + 
                    "folder_path" + "=?";
            String[] whereArgs = new String[]{xmppid, folderPath};
            result = update("siccura_folder_sync", 
                    content, whereClause, whereArgs, dbHelper.getWritableDatabase());
            PrintUtil.printCloudLogFile(TAG + " : updateSiccuraFolderSync : result : " + result
                    + ", ContentValues : " + content.toString());
        } catch (Exception ex) {
            PrintUtil.printCloudLogFile(TAG + " : updateSiccuraFolderSync Exception : xmppId : " + xmppid
                    + ", folderPath : " + folderPath + ", ContentValues : " + content.toString()
                    + ", Exception : " + ex.toString());
        }
        return result;
    }

    public int updateSiccuraFolderSync(SiccuraFolderSync file) {
        return updateSiccuraFolderSync(getContentValue(file), 
                file.getXmppId(), file.getFolderPath());
    }

    /**
     * Changes only the sync status and date, leaving the stored account details and other columns
     * as they are.
     */
    public int updateSiccuraFolderSyncStatus(int status, long date, String xmppId, String folderPath) {
        ContentValues content = new ContentValues();
        content.put("sync_status", status);
        content.put("sync_date", date);
        return updateSiccuraFolderSync(content, xmppId, folderPath);
    }

    private Map<String, SiccuraFolderSync> getSiccuraFolderSyncList(String query) {
        Map<String, SiccuraFolderSync> fileList = new LinkedHashMap<>();
        try (Cursor cursor = query(query, dbHelper.getReadableDatabase())) {
            while (cursor != null && cursor.moveToNext()) {
                SiccuraFolderSync file = createSiccuraFolderSyncInstance(cursor);
                // Rows are keyed by folder path. A later row with the same path replaces the
                // earlier value but keeps the earlier position in iteration order.
                fileList.put(file.getFolderPath(), file);
            }
            PrintUtil.printCloudLogFile(TAG + "getSiccuraFolderSyncList : query : " + query
                    + ", file count : " + fileList.size());
        } catch (Exception ex) {
            PrintUtil.printCloudLogFile(TAG + "getSiccuraFolderSyncList Exception : query : " + query
                    + ", Exception : " + ex.toString());
        }
        return fileList;
    }

    private SiccuraFolderSync getSiccuraFolderSync(String query) {
        Map<String, SiccuraFolderSync> fileList = getSiccuraFolderSyncList(query);
        if (fileList.isEmpty()) {
            return null;
        } else {
            // The first entry in insertion order is the first folder path the query returned.
            for (Map.Entry<String, SiccuraFolderSync> entry : fileList.entrySet()) {
                return entry.getValue();
            }
            return null;
        }
    }

    public SiccuraFolderSync getSiccuraFolderSync(String xmppId, String folderPath) {
        return getSiccuraFolderSync(DbQueries.getSiccuraFolderSyncData(xmppId, folderPath));
    }

    public Map<String, SiccuraFolderSync> getActiveSiccuraFolderSync(String xmppId) {
        return getSiccuraFolderSyncList(DbQueries.getActiveSiccuraFolderSync(xmppId));
    }

    public Map<String, SiccuraFolderSync> getAllSiccuraFolderSync(String xmppId) {
        return getSiccuraFolderSyncList(DbQueries.getAllSiccuraFolderSync(xmppId));
    }

    /**
     * Calls are accepted and ignored, so shares passed here are never stored.
     */
    @Deprecated
    public void saveShares(Collection<OCShare> shares) {
        // not in use. do nothing.
    }

    @Deprecated
    public void saveSharesInFolder(ArrayList<OCShare> shares, OCFile folder) {
        // not in use. do nothing.
    }

    @Deprecated
    public void removeSharesForFile(String remotePath) {
        // not in use. do nothing.
    }
}
