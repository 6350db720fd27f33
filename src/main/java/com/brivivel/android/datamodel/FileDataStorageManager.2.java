package com.brivivel.android.datamodel;

import android.accounts.Account;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import com.brivivel.android.db.ProviderMeta.ProviderTableMeta;
import com.brivivel.android.lib.common.utils.Log_OC;
import com.brivivel.android.providers.FileContentProviderV2;
import com.brivivel.android.utils.FileStorageUtils;
import com.brivivel.android.utils.MimeTypeUtil;

import java.io.File;
import java.util.Vector;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class FileDataStorageManager {
	
	private static final String TAG = FileDataStorageManager.class.getSimpleName()+" : ";
	
	@Deprecated
	private FileContentProviderV2 fileContentProvider;
	@Deprecated
	private Account mAccount;
	@Deprecated
	private String accountAddress;
	@Deprecated
	private String rootCreator; //needed for GDRIVE
	@Deprecated
	private String xmppId;
	@Deprecated
	private String accountType;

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
		root.setParentId(0);
		root.setFile_creator(creator);
		root.setLastSyncDateForProperties(System.currentTimeMillis());
		root = storeOCFile(root, xmppId, account_type);
		return root;
	}

	public OCFile createRootFolder(String root, String account, String remoteId, String creator) {
		OCFile rootFolder = new OCFile("/");
		rootFolder.setRemoteId(remoteId);
		rootFolder.setMimetype("DIR");
		rootFolder.setParentId(0);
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
					File file2 = copyHere.getParentFile();
					if (!file2.exists()) {
						file2.mkdirs();
					}
					copied = FileStorageUtils.copyFile(fileToRemove, copyHere);
				}
				Log_OC.d(TAG, "Local file COPIED : " + copied);
			}
		}
	}

}
