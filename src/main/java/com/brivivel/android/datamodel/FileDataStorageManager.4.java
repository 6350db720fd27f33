package com.brivivel.android.datamodel;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.box.db.BoxAccountDatabaseHelper;
import com.dropbox.db.DropboxAccountDatabaseHelper;
import com.zalmetro.db.OneDriveAccountDatabaseHelper;
import com.brivivel.android.db.ProviderMeta;
import com.brivivel.android.lib.resources.shares.OCShare;
import com.brivivel.android.lib.resources.shares.ShareType;
import com.brivivel.android.providers.FileContentProviderV2;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class FileDataStorageManager {

    private static final String TAG = FileDataStorageManager.class.getSimpleName() + " : ";
    @Deprecated
    private String xmppId;
    @Deprecated
    private String accountType;

    @Deprecated
    private FileContentProviderV2 fileContentProvider;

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
                c = database.rawQuery(sql, new String[]{String.valueOf(ocFile.getFile_creator())});
                if (c.moveToFirst()) {
                    do {
                        class_name = c.getString(c.getColumnIndex("xmpp_jid"));
                    } while (c.moveToNext());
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

}
