package com.brivivel.android.datamodel;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.box.db.BoxAccountDatabaseHelper;
import com.dropbox.db.DropboxAccountDatabaseHelper;
import com.zalmetro.db.OneDriveAccountDatabaseHelper;
import com.brivivel.android.db.ProviderMeta;
import com.brivivel.android.providers.FileContentProviderV2;
import com.brivivel.android.utils.FileStorageUtils;
import com.brivivel.android.utils.MimeTypeUtil;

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
        if (accountType.equalsIgnoreCase(com.brivivel.android.MainApp.getAccountType())) {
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
            com.melletix.k9.Account currentAccount = UtilFunctions.getAccountByEmail(account, MainApp.getInstance());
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
            com.melletix.k9.Account currentAccount = null;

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
}
