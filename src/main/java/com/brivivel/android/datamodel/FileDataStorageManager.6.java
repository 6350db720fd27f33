package com.brivivel.android.datamodel;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import com.brivivel.android.db.ProviderMeta;
import com.brivivel.android.lib.common.utils.Log_OC;
import com.brivivel.android.lib.resources.shares.ShareType;
import com.brivivel.android.lib.resources.status.CapabilityBooleanType;
import com.brivivel.android.lib.resources.status.OCCapability;
import com.brivivel.android.providers.FileContentProviderV2;
import com.brivivel.android.utils.FileStorageUtils;
import com.brivivel.android.utils.MimeTypeUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class FileDataStorageManager {
    private static final String TAG = FileDataStorageManager.class.getSimpleName() + " : ";
    @Deprecated
    private String xmppId;
    @Deprecated
    private String accountType;
    @Deprecated
    private Account mAccount;
    @Deprecated
    private FileContentProviderV2 fileContentProvider;
    @Deprecated
    private ContentResolver mContentResolver;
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

        return model;
    }

    /**
     * Collects the sharees of a file, one entry per distinct share, enriched with contact details
     * from the account's own database.
     */
    public ArrayList<ShareeModel> getSharesWithForAFileV2(String remoteId, String accountName) {

        OCFile parentLocalId = new OCFile(getFileByRemoteId(remoteId).getParentRemotePath());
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
                    try {
                        // Only the newest chat row whose message equals this remote id and whose
                        // receiver is the sharee is checked. A null jid is bound as the text
                        // "null".
                        Cursor extractCurs= database.rawQuery("SELECT * from chats WHERE (message = ?) " +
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
        if (capabilityCursor.moveToFirst()) {
            capability = createCapabilityInstance(capabilityCursor);
        } else {
            capability = new OCCapability();
        }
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

}
