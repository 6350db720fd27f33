package com.brivivel.android.datamodel;

import android.accounts.Account;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import com.cloud.nextcloudApi.Share;
import com.brivivel.android.db.ProviderMeta;
import com.brivivel.android.lib.resources.shares.OCShare;
import com.brivivel.android.lib.resources.shares.ShareType;
import com.brivivel.android.providers.FileContentProviderV2;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Keeps the local share tables in step with share lists from the cloud and drive backends, through
 * the content provider (deprecated paths) or through the SMS database helper.
 */
public class FileDataStorageManager {

	private static final String TAG = FileDataStorageManager.class.getSimpleName() + " : ";

	@Deprecated
	private Account mAccount;

	@Deprecated
	private FileContentProviderV2 fileContentProvider;

	@Deprecated
	private String xmppId;

	@Deprecated
	private String accountType;

	private SmsDatabaseHelper dbHelper;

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
                mAccount.name,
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
			com.melletix.k9.Account account = UtilFunctions.getAccountByEmail(address, MainApp.getInstance());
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
					try {
						// The contact uid is the part of share_with after the last underscore, so
						// "abc_123" looks up uid "123".
						Cursor contactCursor = db.rawQuery("SELECT * from ngagecon WHERE (uid = ?) AND (uid != null OR uid!='')",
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
						Cursor chatCursor = db.rawQuery("SELECT * from chats WHERE (message = ?) AND (reciever=?) ORDER BY time DESC LIMIT 1",
								new String[]{String.valueOf(getFileByPath(filePath).getRemoteId()), String.valueOf(xmppId)});
						if (chatCursor.moveToFirst()) {
							do {
								if (chatCursor.getString(chatCursor.getColumnIndex("subject")).equals("extract"))
									addToShareList = false;
							} while (chatCursor.moveToNext());
						}
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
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
}
