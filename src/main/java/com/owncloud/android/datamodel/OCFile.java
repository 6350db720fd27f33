/*
 * Represents one cloud file or folder record: server metadata, local storage state, sharing and
 * encryption flags, plus JSON fields that Gson fills in. The public constructor first resets every
 * field to its default and then accepts only a remote path starting with "/". The remote path
 * drives the derived file name, parent path, original-file path and the save and temp paths built
 * by FileStorageUtils. The local path drives the on-device checks and two cached Uris, which
 * setStoragePath clears. writeToParcel and the private Parcel constructor must move the same
 * fields in the same order, and equals and hashCode look only at the id and parent id.
 */
package com.owncloud.android.datamodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.owncloud.android.MainApp;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;

import org.jivesoftware.smack.util.StringUtils;

import third_parties.daveKoeller.AlphanumComparator;

import yw.wemet.ngageapp.util.UtilFunctions;

public class OCFile implements Parcelable, Comparable<OCFile> {
    private static final String TAG = OCFile.class.getSimpleName();
    /**
     * The separator is a literal "/" and not File.separator, because remote paths use forward
     * slashes whatever the device platform.
     */
    public static final String PATH_SEPARATOR = "/";
    public static final String MIME_DIR = "DIR";
    public static final String ROOT_PATH = "/";
    public static final String COLLABORATION_PATH = "/collaboration/";
    /**
     * These root-level folder paths all begin and end with the separator, so they can be compared
     * directly with folder remote paths, which setFileName also ends with "/".
     */
    public static final String GALLERY_ROOT_PATH = "/SecureGallery/";
    public static final String LOCAL_STORAGE_ROOT_PATH = "/LocalStorage/";
    public static final String PASSWORD_STORAGE_ROOT_PATH = "/PasswordStorage/";

    /**
     * Both flags are matched with contains on the whole permissions string, so a value such as
     * "SR" counts as both shared-with-me and reshareable.
     */
    private static final String PERMISSION_SHARED_WITH_ME = "S";
    private static final String PERMISSION_CAN_RESHARE = "R";
    public static final int SHARED_WITH_ME_ID = -999;

    /* Fields for server mapping */
    private long mId;
    /**
     * Set through the public constructor, this always starts with "/"; setmRemotePath and the
     * Parcel constructor assign it without that check.
     */
    private String mRemotePath;
    private long mParentId;
    /**
     * The cached Uris further down are derived from this path, so it should change only through
     * setStoragePath, which invalidates them.
     */
    private String mLocalPath;
    private String mMimeType;
    private long mLength;
    /**
     * Transient fields are skipped by Java serialization and, by default, by Gson, so JSON never
     * fills them; writeToParcel still carries them.
     */
    private transient long mCreationTimestamp;
    private long mModifiedTimestamp;
    private transient long mModifiedTimestampAtLastSyncForData;
    private transient int mNeedsUpdating;
    private transient int mAvailableOffline;
    private transient long mLastSyncDateForProperties;
    private transient long mLastSyncDateForData;
    private String mEtag;
    private transient int mShareByLink;
    private String mPublicLink;
    private String mPermissions;
    private String mRemoteId;
    private transient int mNeedsUpdateThumbnail;
    private int mIsDownloading;
    private String mEtagInConflict;
    private int mShareWithSharee;
    private int mIsFavorite;
    private String mThumbnailLink;
    private String mIconLink;
    /**
     * Stored as 0 or 1; resetData starts it at 1, and both setPermissions and isSharedWithMe
     * recompute it from the permissions string.
     */
    private int isMine;
    private String packetId;

    /**
     * SerializedName tells Gson which JSON key fills the field; the unannotated, non-transient
     * fields are matched by their own field names.
     */
    @SerializedName("is_collaboration")
    private int mIsCollab;
    @SerializedName("cloud_version")
    private String cloudVersion;
    @SerializedName("s_privacy")
    private String sPrivacy;
    @SerializedName("f_privacy")
    private String fPrivacy;
    private String thumbData;

    private String is_reminder;

    @SerializedName("is_enc")
    public int isEncrypted;

    private String encryptFileKey;
    /**
     * Defaults to 1 for new objects; the Parcel constructor also sets 1 first, and then replaces
     * it with the value read from the parcel.
     */
    private int encVersion = 1; //default version = 1
    private String encryptIVKey;

    @SerializedName("is_key")
    public int is_KeyAvailable;

    @SerializedName("f_email_id")
    public String file_creator;

    @SerializedName("f_xmpp_id")
    public String file_creator_xmpp_id;

    @SerializedName("is_deleted")
    public int is_Deleted;
    public int safe_lock;
    @SerializedName("f_stopCopyForward")
    public String cf_status;
    @SerializedName("f_stopScreenshot")
    public String screenshot_status;
    public int f_Lock;
    public int f_Scramble;
    public int blink_Status;
    public String chat_subject;

    private String mKeywords;
    private int version;

    @SerializedName("keep_original_file_cloud")
    private int keepOriginalFile;
    @SerializedName("ransomware_mode_on_off")
    private int ransomwareModeStatus;
    @SerializedName("instant_enc_mode_on_off")
    private int instantEncModeStatus;
    @SerializedName("instant_decrypt_mode_on_off")
    private int instantDecryptModeStatus;
    @SerializedName("sync_on_off")
    private int syncActiveStatus;
    @SerializedName("sync_status")
    private int syncStatus;
    @SerializedName("sync_date")
    private long syncDate;
    @SerializedName("account_credential")
    private String accountCredential;
    @SerializedName("temp_id")
    private String tempId;
    @SerializedName("progress_status")
    private int progressStatus;
    @SerializedName("cloud_type")
    private int type;
    @SerializedName("cloud_extra")
    private String extra;

    private String encryptActualFilePath;


    private boolean checkDuplication;
    private String fileHash;
    private String co_ownerJson;
    private String originalFileStoragePath;
    private boolean shareOriginalFile = false;
    private String sourceFilePath;

    private int deleteSourceFile;
    private String fileOwner;
    private String accountType;

    /**
     * resetData runs first so every field starts from a known default, including mId = -1, which
     * makes fileExists false until an id is set. The path check rejects null, "" and relative
     * paths, so "docs/a.txt" throws IllegalArgumentException while "/docs/a.txt" is accepted.
     */
    public OCFile(String remotePath) {
        resetData();
        mNeedsUpdating = 0;
        if (remotePath == null || remotePath.length() <= 0 || !remotePath.startsWith(PATH_SEPARATOR)) {
            throw new IllegalArgumentException("Trying to create a OCFile with a non valid remote path: " +
                    remotePath);
        }
        mRemotePath = remotePath;
    }

    public String getIs_reminder() {
        return is_reminder;
    }

    public void setIs_reminder(String is_reminder) {
        this.is_reminder = is_reminder;
    }

    public String getEncryptFileKey() {
        return encryptFileKey;
    }

    public void setEncryptFileKey(String encryptFileKey) {
        this.encryptFileKey = encryptFileKey;
    }

    public int getEncVersion() {
        return encVersion;
    }

    public void setEncVersion(int encVersion) {
        this.encVersion = encVersion;
    }

    public String getEncryptIVKey() {
        return encryptIVKey;
    }

    public void setEncryptIVKey(String encryptIVKey) {
        this.encryptIVKey = encryptIVKey;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Any non-zero stored value counts as encrypted, not only 1, matching the other int-backed
     * flags.
     */
    public boolean isEncrypted() {
        return isEncrypted != 0;
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted ? 1 : 0;
    }

    public int isIs_KeyAvailable() {
        return is_KeyAvailable;
    }

    public void setIs_KeyAvailable(int is_KeyAvailable) {
        this.is_KeyAvailable = is_KeyAvailable;
    }

    public String getFile_creator() {
        return file_creator;
    }

    public void setFile_creator(String file_creator) {
        this.file_creator = file_creator;
    }

    public String getFile_creator_xmpp_id() {
        return file_creator_xmpp_id;
    }

    public void setFile_creator_xmpp_id(String file_creator_xmpp_id) {
        this.file_creator_xmpp_id = file_creator_xmpp_id;
    }

    public int getIs_Deleted() {
        return is_Deleted;
    }

    public void setIs_Deleted(int is_Deleted) {
        this.is_Deleted = is_Deleted;
    }

    public int getSafe_lock() {
        return safe_lock;
    }

    public void setSafe_lock(int safe_lock) {
        this.safe_lock = safe_lock;
    }

    public String getChat_subject() {
        return chat_subject;
    }

    public void setChat_subject(String chat_subject) {
        this.chat_subject = chat_subject;
    }

    public int getF_Lock() {
        return f_Lock;
    }

    public void setF_Lock(int f_Lock) {
        this.f_Lock = f_Lock;
    }

    public int getF_Scramble() {
        return f_Scramble;
    }

    public void setF_Scramble(int f_Scramble) {
        this.f_Scramble = f_Scramble;
    }

    public int getBlink_Status() {
        return blink_Status;
    }

    public void setBlink_Status(int blink_Status) {
        this.blink_Status = blink_Status;
    }

    public String getmThumbnailLink() {
        return mThumbnailLink;
    }

    public void setmThumbnailLink(String mThumbnailLink) {
        this.mThumbnailLink = mThumbnailLink;
    }

    public String getmIconLink() {
        return mIconLink;
    }

    public void setmIconLink(String mIconLink) {
        this.mIconLink = mIconLink;
    }

    public String getThumbData() {
        return thumbData;
    }

    public void setThumbData(String thumbData) {
        this.thumbData = thumbData;
    }

    public boolean isMine() {
        return isMine != 0;
    }

    public void setMine(boolean mine) {
        isMine = mine ? 1 : 0;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public long getFileId() {
        return mId;
    }

    public void setFileId(long mFileId) {
        this.mId = mFileId;
    }

    public String getRemotePath() {
        return mRemotePath;
    }

    public void setmRemotePath(String mRemotePath) {
        this.mRemotePath = mRemotePath;
    }

    /**
     * -1 is the marker set by resetData for a record not yet given an id; every other value,
     * including 0, counts as existing.
     */
    public boolean fileExists() {
        return mId != -1;
    }


    public boolean isFolder() {
        // Compares against the same literal as MIME_DIR, case-sensitively, so a mime type of "dir"
        // is not treated as a folder.
        return mMimeType != null && mMimeType.equals("DIR");
    }


    /**
     * True only for a non-folder whose file is present on disk and whose local path begins, as a
     * plain string prefix, with the app storage path, the platform separator and the folder name
     * from UtilFunctions. A file that exists elsewhere on the device is not counted as downloaded.
     */
    public boolean isDown() {
        boolean nameFile =
                mLocalPath != null && mLocalPath.startsWith(MainApp.getStoragePath() + File.separator +
                        UtilFunctions.getFolderDirectoryName());
        return !isFolder() && existsOnDevice() && nameFile;
    }


    /**
     * Hits the filesystem on every call; a null or empty path returns false without building a
     * File.
     */
    public boolean existsOnDevice() {
        return (mLocalPath != null && mLocalPath.length() > 0 && (new File(mLocalPath)).exists());
    }

    public String getStoragePath() {
        return mLocalPath;
    }

    /**
     * Both cached Uris are cleared so the next getStorageUri call rebuilds from the new path
     * instead of returning one for the old location.
     */
    public void setStoragePath(String storage_path) {
        mLocalPath = storage_path;
        mLocalUri = null;
        mExposedFileUri = null;
    }

    /**
     * Unlike the no-argument overload, this ignores mLocalPath and derives the location from the
     * remote path, app id and user id via FileStorageUtils.
     */
    public String getStoragePath(String app_id, String userId) {
        return FileStorageUtils.getCloudSavePath(mRemotePath, app_id, userId);
    }
     
    
    public String getTempStoragePath(String app_id, String userId) {
        return FileStorageUtils.getCloudTempPath(mRemotePath, app_id, userId);
    }

    /**
     * Same derivation, but starting from getOriginalFileRemotePath, so the result points inside
     * the hidden original-file folder next to this file.
     */
    public String getOriginalFileStoragePath(String app_id, String userId) {
        return FileStorageUtils.getCloudSavePath(getOriginalFileRemotePath(), app_id, userId);
    }

    public String getOriginalFileTempStoragePath(String app_id, String userId) {
        return FileStorageUtils.getCloudTempPath(getOriginalFileRemotePath(), app_id, userId);
    }

    /**
     * Lazily built cache for getStorageUri; it is valid only for the current mLocalPath.
     */
    private Uri mLocalUri;

    /**
     * Builds a "file" scheme Uri from the raw local path on first use and returns the cached
     * instance afterwards; with no local path it returns null and caches nothing.
     */
    public Uri getStorageUri() {
        if (mLocalPath != null && mLocalPath.length() != 0) {
            if (mLocalUri == null) {
                Uri.Builder uriBuilder = new Uri.Builder();
                uriBuilder.scheme("file")
                        .path(mLocalPath);
                mLocalUri = uriBuilder.build();
            }
            return mLocalUri;
        }

        return null;
    }



    private Uri mExposedFileUri;

    public Uri getExposedFileUri(Context context) {
        if (mLocalPath == null || mLocalPath.length() == 0) {
            return null;
        }

        if (mExposedFileUri == null) {
            return Uri.parse("file://" + WebdavUtils.encodePath(mLocalPath));
        }
        return mExposedFileUri;
    }

    public long getCreationTimestamp() {
        return mCreationTimestamp;
    }

    public void setCreationTimestamp(long creation_timestamp) {
        mCreationTimestamp = creation_timestamp;
    }

    public long getModificationTimestamp() {
        return mModifiedTimestamp;
    }

    public void setModificationTimestamp(long modification_timestamp) {
        mModifiedTimestamp = modification_timestamp;
    }


    public long getModificationTimestampAtLastSyncForData() {
        return mModifiedTimestampAtLastSyncForData;
    }

    public void setModificationTimestampAtLastSyncForData(
            long modification_timestamp_at_last_sync_for_data) {
        mModifiedTimestampAtLastSyncForData = modification_timestamp_at_last_sync_for_data;
    }

    /**
     * java.io.File.getName returns the last path segment: "/docs/a.txt" gives "a.txt", and
     * "/docs/" gives "docs" because File drops the trailing slash. The root path "/" has an empty
     * last segment, which is replaced with "/".
     */
    public String getFileName() {
        String decodedRemotePath = mRemotePath;
        File f = new File(decodedRemotePath);
        String tmp = f.getName();
        if (tmp.length() == 0) tmp = "/";   // root folder has an empty name
        return tmp;
    }


    /**
     * The name is ignored when it is null, empty, contains "/", or when this is the root.
     * Otherwise it is joined to the parent of the current path. For example, "/docs/a.txt" renamed
     * to "b.txt" has parent "/docs", which gains "/", giving "/docs/b.txt". A folder "/docs/old/"
     * renamed to "new" becomes "/docs/new/" because folders get a trailing separator. The first
     * log line runs even when the name is rejected.
     */
    public void setFileName(String name) {
        Log_OC.d(TAG, "OCFile name changin from " + this.mRemotePath);
        if (name != null && name.length() > 0 && !name.contains(PATH_SEPARATOR) && !this.mRemotePath.equals(ROOT_PATH)) {
            String oldPath = new File(this.getRemotePath()).getParent();
            if (!oldPath.endsWith(PATH_SEPARATOR)) {
                oldPath += PATH_SEPARATOR;

            }
            this.mRemotePath = oldPath + name;
            if (isFolder()) {
                this.mRemotePath += PATH_SEPARATOR;
            }

            Log_OC.d(TAG, "OCFile name changed to " + this.mRemotePath);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so 0 is returned.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mParentId);
        dest.writeLong(mLength);
        dest.writeLong(mCreationTimestamp);
        dest.writeLong(mModifiedTimestamp);
        dest.writeLong(mModifiedTimestampAtLastSyncForData);
        dest.writeString(mRemotePath);
        dest.writeString(mLocalPath);
        dest.writeString(mMimeType);
        dest.writeInt(mNeedsUpdating);
        dest.writeInt(mAvailableOffline);
        dest.writeLong(mLastSyncDateForProperties);
        dest.writeLong(mLastSyncDateForData);
        dest.writeString(mEtag);
        dest.writeInt(mShareByLink);
        dest.writeString(mPublicLink);
        dest.writeString(mPermissions);
        dest.writeString(mRemoteId);
        dest.writeInt(mNeedsUpdateThumbnail);
        dest.writeInt(mIsDownloading);
        dest.writeString(mEtagInConflict);
        dest.writeInt(mShareWithSharee);
        dest.writeInt(mIsFavorite);
        dest.writeInt(isEncrypted);
        dest.writeInt(is_KeyAvailable);
        dest.writeString(mThumbnailLink);
        dest.writeString(mIconLink);
        dest.writeString(file_creator);
        dest.writeString(file_creator_xmpp_id);
        dest.writeInt(is_Deleted);
        dest.writeInt(safe_lock);
        dest.writeString(cf_status);
        dest.writeString(screenshot_status);
        dest.writeInt(f_Lock);
        dest.writeInt(f_Scramble);
        dest.writeInt(blink_Status);
        dest.writeString(chat_subject);
        dest.writeInt(isMine);
        dest.writeString(packetId);
        dest.writeInt(type);
        dest.writeString(extra);
        dest.writeInt(progressStatus);
        dest.writeString(tempId);
        dest.writeInt(mIsCollab);
        dest.writeInt(keepOriginalFile);
        dest.writeString(cloudVersion);
        dest.writeString(sPrivacy);
        dest.writeString(fPrivacy);
        dest.writeString(thumbData);
        dest.writeString(is_reminder);
        dest.writeString(encryptFileKey);
        dest.writeInt(encVersion);
        dest.writeString(encryptIVKey);
        dest.writeInt(version);
        dest.writeInt(checkDuplication ? 1 : 0);
        dest.writeString(co_ownerJson);
        dest.writeString(fileHash);
        dest.writeString(encryptActualFilePath);
        dest.writeInt(shareOriginalFile ? 1 : 0);
        dest.writeString(originalFileStoragePath);
        dest.writeString(sourceFilePath);
        dest.writeInt(deleteSourceFile);
        dest.writeString(fileOwner);
        dest.writeString(accountType);
    }


    /**
     * Android looks for this static CREATOR to rebuild OCFile instances and arrays from a Parcel,
     * for example when one is passed in an Intent extra.
     */
    public static final Parcelable.Creator<OCFile> CREATOR = new Parcelable.Creator<OCFile>() {
        @Override
        public OCFile createFromParcel(Parcel source) {
            return new OCFile(source);
        }

        @Override
        public OCFile[] newArray(int size) {
            return new OCFile[size];
        }
    };


    /**
     * Restores state directly from the parcel without calling resetData or validating the remote
     * path, so values arrive exactly as written by writeToParcel.
     */
    private OCFile(Parcel source) {
        encVersion = 1;
        mId = source.readLong();
        mParentId = source.readLong();
        mLength = source.readLong();
        mCreationTimestamp = source.readLong();
        mModifiedTimestamp = source.readLong();
        mModifiedTimestampAtLastSyncForData = source.readLong();
        mRemotePath = source.readString();
        mLocalPath = source.readString();
        mMimeType = source.readString();
        mNeedsUpdating = source.readInt();
        mAvailableOffline = source.readInt();
        mLastSyncDateForProperties = source.readLong();
        mLastSyncDateForData = source.readLong();
        mEtag = source.readString();
        mShareByLink = source.readInt();
        mPublicLink = source.readString();
        mPermissions = source.readString();
        mRemoteId = source.readString();
        mNeedsUpdateThumbnail = source.readInt();
        mIsDownloading = source.readInt();
        mEtagInConflict = source.readString();
        mShareWithSharee = source.readInt();
        mIsFavorite = source.readInt();
        isEncrypted = source.readInt();
        is_KeyAvailable = source.readInt();
        mThumbnailLink = source.readString();
        mIconLink = source.readString();
        file_creator = source.readString();
        file_creator_xmpp_id = source.readString();
        is_Deleted = source.readInt();
        safe_lock = source.readInt();
        cf_status = source.readString();
        screenshot_status = source.readString();
        f_Lock = source.readInt();
        f_Scramble = source.readInt();
        blink_Status = source.readInt();
        chat_subject = source.readString();
        isMine = source.readInt();
        packetId = source.readString();
        type = source.readInt();
        extra = source.readString();
        progressStatus = source.readInt();
        tempId = source.readString();
        mIsCollab = source.readInt();
        keepOriginalFile = source.readInt();
        cloudVersion = source.readString();
        sPrivacy = source.readString();
        fPrivacy = source.readString();
        thumbData = source.readString();
        is_reminder = source.readString();
        encryptFileKey = source.readString();
        encVersion = source.readInt();
        encryptIVKey = source.readString();
        version = source.readInt();
        // Reads back the 1 or 0 written by writeToParcel; only 1 becomes true.
        checkDuplication = source.readInt() == 1;
        co_ownerJson = source.readString();
        fileHash = source.readString();
        encryptActualFilePath = source.readString();
        shareOriginalFile = source.readInt() == 1;
        originalFileStoragePath = source.readString();
        sourceFilePath = source.readString();
        deleteSourceFile = source.readInt();
        fileOwner = source.readString();
        accountType = source.readString();
    }

    @Override
    public int compareTo(OCFile another) {
        if (this.isFolder() && another.isFolder()) return
                this.getRemotePath().toLowerCase().compareTo(another.getRemotePath().toLowerCase());
        if (this.isFolder()) return -1;
        if (another.isFolder()) return 1;
        AlphanumComparator<OCFile> comp = new AlphanumComparator<>();
        return comp.compare(this, another);
    }

    /**
     * Compare two OCFile objects as if they are equal, check by their parentId and id.
     * The comparison by id is necessary to allow comparisons between the original and the
     * updated copies of the same file
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OCFile ocFile = (OCFile) o;

        // Path, name and local state are ignored, so two objects from the public constructor that
        // never got an id (both -1 with parent 0) are equal whatever their paths.
        return mId == ocFile.mId && mParentId == ocFile.mParentId;
    }

    /**
     * Uses the same two fields as equals so that equal objects hash alike in sets and maps.
     */
    @Override
    public int hashCode() {
        int result;
        // >>> binds tighter than ^, so this is mId ^ (mId >>> 32), folding the high 32 bits into
        // the low ones before the int cast, as Long.hashCode does.
        result = (int) (mId ^ mId >>> 32);
        result = 31 * result + (int) (mParentId ^ mParentId >>> 32);
        return result;
    }

    @Override
    public String toString() {
        // The "downloaded" value comes from isDown, so building this string checks the filesystem.
        return String.format("[id=%s, name=%s, mime=%s, downloaded=%s, local=%s, remote=%s, parentId=%s, availableOffline=%s " +
                        "etag=%s favourite=%s]", mId, getFileName(), mMimeType, isDown(), mLocalPath, mRemotePath,
                mParentId, mAvailableOffline, mEtag, mIsFavorite);
    }


    /**
     * Sets the defaults used by the public constructor. mNeedsUpdateThumbnail and isMine start at
     * 1, and extra at an empty string instead of null. Fields not listed keep their Java defaults
     * or declaration initializers.
     */
    private void resetData() {
        mId = -1;
        mRemotePath = null;
        mParentId = 0;
        mLocalPath = null;
        mMimeType = null;
        mLength = 0;
        mCreationTimestamp = 0;
        mModifiedTimestamp = 0;
        mModifiedTimestampAtLastSyncForData = 0;
        mLastSyncDateForProperties = 0;
        mLastSyncDateForData = 0;
        mAvailableOffline = 0;
        mNeedsUpdating = 0;
        mEtag = null;
        mShareByLink = 0;
        mPublicLink = null;
        mPermissions = null;
        mRemoteId = null;
        mNeedsUpdateThumbnail = 1;
        mIsDownloading = 0;
        mEtagInConflict = null;
        mShareWithSharee = 0;
        mIsFavorite = 0;
        isEncrypted = 0;
        mThumbnailLink = null;
        mIconLink = null;
        is_KeyAvailable = 0;
        file_creator = null;
        file_creator_xmpp_id = null;
        is_Deleted = 0;
        safe_lock = 0;
        cf_status = null;
        screenshot_status = null;
        f_Lock = 0;
        f_Scramble = 0;
        blink_Status = 0;
        chat_subject = null;
        isMine = 1;
        packetId = null;
        type = 0;
        extra = "";
    }

    /**
     * Any non-zero value means true; the field is written to and read from the parcel but has no
     * setter here.
     */
    public boolean needsUpdatingWhileSaving() {
        return mNeedsUpdating != 0;
    }


    public boolean needsUpdateThumbnail() {
        return mNeedsUpdateThumbnail != 0;
    }


    public void setNeedsUpdateThumbnail(boolean needsUpdateThumbnail) {
        mNeedsUpdateThumbnail = needsUpdateThumbnail ? 1 : 0;
    }


    public long getLastSyncDateForProperties() {
        return mLastSyncDateForProperties;
    }


    public void setLastSyncDateForProperties(long last_sync_date_for_properties) {
        mLastSyncDateForProperties = last_sync_date_for_properties;
    }

    public long getLastSyncDateForData() {
        return mLastSyncDateForData;
    }

    public void setLastSyncDateForData(long last_sync_date_for_data) {
        mLastSyncDateForData = last_sync_date_for_data;
    }

    public boolean isAvailableOffline() {
        return mAvailableOffline != 0;
    }

    public void setAvailableOffline(boolean availableOffline) {
        mAvailableOffline = availableOffline ? 1 : 0;
    }

    public String getEtag() {
        return mEtag;
    }

    public void setEtag(String etag) {
        // A null etag is stored as an empty string, so getEtag returns "" rather than null after
        // this setter runs.
        mEtag = (etag == null) ? "" : etag;
    }

    public boolean isSharedViaLink() {
        return mShareByLink != 0;
    }

    public void setShareViaLink(boolean shared_via_link) {
        mShareByLink = shared_via_link ? 1 : 0;
    }

    public String getPublicLink() {
        return mPublicLink;
    }

    public void setPublicLink(String publicLink) {
        mPublicLink = publicLink;
    }

    /**
     * Returns 0 both when no local path is set and when the file is missing, since
     * File.lastModified also returns 0 for a nonexistent file.
     */
    public long getLocalModificationTimestamp() {
        if (mLocalPath != null && mLocalPath.length() > 0) {
            File f = new File(mLocalPath);
            return f.lastModified();
        } else {
            return 0;
        }
    }

    public boolean isHidden() {
        // Based on getFileName, so the root, whose name is "/", never counts as hidden, while
        // "/docs/.notes" does.
        return getFileName().startsWith(".");
    }

    public String getMimetype() {
        return mMimeType;
    }


    public void setMimetype(String mimetype) {
        mMimeType = mimetype;
    }

    public long getFileLength() {
        return mLength;
    }

    public void setFileLength(long file_len) {
        mLength = file_len;
    }

    public long getParentId() {
        return mParentId;
    }

    public void setParentId(long parent_id) {
        mParentId = parent_id;
    }

    /**
     * File.getParent drops the trailing slash, so one is added back: "/docs/a.txt" gives "/docs/"
     * and "/a.txt" gives "/".
     */
    public String getParentRemotePath() {
        File f = new File(this.getRemotePath());
        String p = f.getParent();
        return (p.endsWith(PATH_SEPARATOR) ? p : p + PATH_SEPARATOR);
    }

    /**
     * Places the copy in a hidden folder, named by the literal here, next to the file.
     * "/docs/a.txt" becomes "/docs/", then that folder name and "/", then "a.txt".
     */
    public String getOriginalFileRemotePath() {
        String f = getParentRemotePath();
        return f + ".siccura_original" + PATH_SEPARATOR + getFileName();
    }

    public String getPermissions() {
        return mPermissions;
    }

    public void setPermissions(String permissions) {
        // isMine is derived from the permissions before storing them: any non-null string without
        // "S" marks the file as mine, while a string containing "S", or null, marks it as not
        // mine.
        isMine = (permissions != null && !permissions.contains(PERMISSION_SHARED_WITH_ME)) ? 1 : 0;
        mPermissions = permissions;
    }

    public String getRemoteId() {
        return mRemoteId;
    }

    public void setRemoteId(String remote_id) {
        mRemoteId = remote_id;
    }

    public boolean isDownloading() {
        return mIsDownloading != 0;
    }

    public void setDownloading(boolean downloading) {
        mIsDownloading = downloading ? 1 : 0;
    }

    public String getEtagInConflict() {
        return mEtagInConflict;
    }

    public void setEtagInConflict(String etagInConflict) {
        mEtagInConflict = etagInConflict;
    }

    /**
     * Null and empty both mean no conflict; any other etag stored here means one was recorded.
     */
    public boolean isInConflict() {
        return (mEtagInConflict != null && !mEtagInConflict.equals(""));
    }

    public boolean isSharedWithSharee() {
        return mShareWithSharee != 0;
    }


    public void setShareWithSharee(boolean shareWithSharee) {
        mShareWithSharee = shareWithSharee ? 1 : 0;
    }


    /**
     * Also rewrites isMine from the current permissions as a side effect. Null permissions return
     * false here and also set isMine to 0, so a file with no permissions counts as neither
     * shared-with-me nor mine.
     */
    public boolean isSharedWithMe() {
        String permissions = getPermissions();
        isMine = (permissions != null && !permissions.contains(PERMISSION_SHARED_WITH_ME)) ? 1 : 0;
        return (permissions != null && permissions.contains(PERMISSION_SHARED_WITH_ME));
    }

    /**
     * True only when the permissions string contains "R"; null permissions give false.
     */
    public boolean canReshare() {
        String permissions = getPermissions();
        return (permissions != null && permissions.contains(PERMISSION_CAN_RESHARE));
    }




    /**
     * Any non-zero stored value counts as a favorite, the same convention as the other int-backed
     * flags.
     */
    public boolean getIsFavorite() {
        return mIsFavorite != 0;
    }

    public void setFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite ? 1 : 0;
    }


    public String getmKeywords() {
        return mKeywords;
    }

    public void setmKeywords(String mKeywords) {
        this.mKeywords = mKeywords;
    }


    public int getmIsCollab() {
        return mIsCollab;
    }

    public void setmIsCollab(int mIsCollab) {
        this.mIsCollab = mIsCollab;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


    public boolean isCheckDuplication() {
        return checkDuplication;
    }

    public void setCheckDuplication(boolean checkDuplication) {
        this.checkDuplication = checkDuplication;
    }

    public String getCo_ownerJson() {
        return co_ownerJson;
    }

    public void setCo_ownerJson(String co_ownerJson) {
        this.co_ownerJson = co_ownerJson;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public int getSyncActiveStatus() {
        return syncActiveStatus;
    }

    public void setSyncActiveStatus(int syncActiveStatus) {
        this.syncActiveStatus = syncActiveStatus;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public long getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(long syncDate) {
        this.syncDate = syncDate;
    }

    public int getRansomwareModeStatus() {
        return ransomwareModeStatus;
    }

    public void setRansomwareModeStatus(int ransomwareModeStatus) {
        this.ransomwareModeStatus = ransomwareModeStatus;
    }

    public int getInstantEncModeStatus() {
        return instantEncModeStatus;
    }

    public void setInstantEncModeStatus(int instantEncModeStatus) {
        this.instantEncModeStatus = instantEncModeStatus;
    }

    public int getInstantDecryptModeStatus() {
        return instantDecryptModeStatus;
    }

    public void setInstantDecryptModeStatus(int instantDecryptModeStatus) {
        this.instantDecryptModeStatus = instantDecryptModeStatus;
    }

    public String getAccountCredential() {
        return accountCredential;
    }

    public void setAccountCredential(String accountCredential) {
        this.accountCredential = accountCredential;
    }

    public int getKeepOriginalFile() {
        return keepOriginalFile;
    }

    public void setKeepOriginalFile(int keepOriginalFile) {
        this.keepOriginalFile = keepOriginalFile;
    }

    public String getEncryptActualFilePath() {
        return encryptActualFilePath;
    }

    public void setEncryptActualFilePath(String encryptActualFilePath) {
        this.encryptActualFilePath = encryptActualFilePath;
    }

    public boolean isShareOriginalFile() {
        return shareOriginalFile;
    }

    /**
     * Unlike the other setters, this one is named after the field it sets, without a "set" prefix.
     */
    public void shareOriginalFile(boolean shareOriginalFile) {
        this.shareOriginalFile = shareOriginalFile;
    }

    public String getOriginalFileStoragePath() {
        return originalFileStoragePath;
    }

    public void setOriginalFileStoragePath(String originalFileStoragePath) {
        this.originalFileStoragePath = originalFileStoragePath;
    }

    public String getSourceFilePath() {
        return sourceFilePath;
    }

    public void setSourceFilePath(String sourceFilePath) {
        this.sourceFilePath = sourceFilePath;
    }

    public int getDeleteSourceFile() {
        return deleteSourceFile;
    }

    public void setDeleteSourceFile(int deleteSourceFile) {
        this.deleteSourceFile = deleteSourceFile;
    }

    /**
     * When no version is stored, it falls back to the modification timestamp in whole seconds and
     * keeps that value. For example, 1500000000123 ms gives "1500000000". Because it is stored,
     * later changes to the modification timestamp do not change the result until setCloudVersion
     * clears or replaces it.
     */
    public String getCloudVersion() {
        if (StringUtils.isNullOrEmpty(cloudVersion)) {
            long m_date = mModifiedTimestamp / 1000;
            cloudVersion = String.valueOf(m_date);
        }
        return cloudVersion;
    }

    /**
     * Setting null or an empty string makes the next getCloudVersion call derive a fresh value
     * from the modification timestamp.
     */
    public void setCloudVersion(String cloudVersion) {
        this.cloudVersion = cloudVersion;
    }

    public String getsPrivacy() {
        return sPrivacy;
    }

    public void setsPrivacy(String sPrivacy) {
        this.sPrivacy = sPrivacy;
    }

    public String getfPrivacy() {
        return fPrivacy;
    }

    public void setfPrivacy(String fPrivacy) {
        this.fPrivacy = fPrivacy;
    }


    public String getFileOwner() {
        return fileOwner;
    }

    public void setFileOwner(String fileOwner) {
        this.fileOwner = fileOwner;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

}
