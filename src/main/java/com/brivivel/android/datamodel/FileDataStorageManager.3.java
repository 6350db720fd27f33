package com.brivivel.android.datamodel;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import com.melletix.k9.mail.MessagingException;
import com.brivivel.android.db.ProviderMeta;
import com.brivivel.android.providers.FileContentProviderV2;
import java.util.Collections;
import java.util.Vector;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class FileDataStorageManager {

    private static final String TAG = FileDataStorageManager.class.getSimpleName() + " : ";

    @Deprecated
    private FileContentProviderV2 fileContentProvider;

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
            if (c != null && c.moveToFirst()) {
                return c.getCount();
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

}
