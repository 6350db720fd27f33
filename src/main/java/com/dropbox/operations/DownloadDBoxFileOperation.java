/*
 * Downloads one remote file through a Dropbox DbxClientV2 client into the account's local save
 * folder. run() creates or reuses the local file and streams the download into it, wrapped in
 * ProgressOutputStream when a progress listener is registered. On success it sends a media-scan
 * broadcast, posts a DownloadComplete event and, if a storage manager was supplied, saves the file
 * record. cancel() sets an atomic flag that the progress stream checks on each buffered write;
 * run() clears it after deleting the local file. Listeners are added and removed while holding a
 * lock on their set.
 */
package com.dropbox.operations;

import android.accounts.Account;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.lib.resources.files.DownloadRemoteFileOperation;
import com.owncloud.android.ui.events.DownloadComplete;
import com.owncloud.android.utils.FileStorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DownloadDBoxFileOperation implements Runnable {

    private static final String TAG = DownloadDBoxFileOperation.class.getSimpleName();

    private Account mAccount;
    private OCFile mFile;
    private String mBehaviour;
    private DbxClientV2 mDbxClient;

    private DownloadRemoteFileOperation mDownloadOperation;

    /**
     * Shared between cancel(), ProgressOutputStream.write and the finally block of run(); being
     * atomic, it can be set from another thread without a lock.
     */
    private final AtomicBoolean mCancellationRequested = new AtomicBoolean(false);


    FileDataStorageManager mStorageManager = null;

    boolean mBackupFile = false;
    private Set<OnDatatransferProgressListener> mDataTransferListeners =
            new HashSet<>();

    /**
     * A positive value overrides the file's own timestamp in getModificationTimestamp.
     */
    private long mModificationTimestamp = 0;
    private String mEtag = "";

    public DownloadDBoxFileOperation(Account account, OCFile file, String behaviour,
                                   DbxClientV2 dbxClient, FileDataStorageManager mStorageManager,
                                     boolean backupFile) {
        // Only account and file are required; a null storage manager means run() skips saving the
        // file record.
        if (account == null)
            throw new IllegalArgumentException("Illegal null account in DownloadFileOperation creation");
        if (file == null)
            throw new IllegalArgumentException("Illegal null file in DownloadFileOperation creation");

        mAccount = account;
        mFile = file;
        mBehaviour = behaviour;
        mDbxClient = dbxClient;
        this.mStorageManager = mStorageManager;
        this.mBackupFile = backupFile;
    }

    public boolean ismBackupFile() {
        return mBackupFile;
    }

    public void setmBackupFile(boolean mBackupFile) {
        this.mBackupFile = mBackupFile;
    }

    public FileDataStorageManager getmStorageManager() {
        return mStorageManager;
    }

    public Account getAccount() {
        return mAccount;
    }

    public OCFile getFile() {
        return mFile;
    }

    public String getBehaviour() {
        return mBehaviour;
    }

    public String getSavePath() {

        // The existing storage path is used only when File.canWrite is true for it, which requires
        // the file to exist; otherwise the default save path is built.
        if (mFile.getStoragePath() != null) {
            File file = new File(mFile.getStoragePath());
            if (file.canWrite()) {
                return file.getAbsolutePath();
            }
        }
        return FileStorageUtils.getDefaultSavePathFor(mAccount.name, mFile);
    }

    public String getTmpPath() {
        // Temporary folder plus remote path, e.g. "/tmp/acc" and "/a/b.jpg" give
        // "/tmp/acc/a/b.jpg".
        return FileStorageUtils.getTemporalPath(mAccount.name) + mFile.getRemotePath();
    }

    public String getTmpFolder() {
        return FileStorageUtils.getTemporalPath(mAccount.name);
    }


    public String getRemotePath() {
        return mFile.getRemotePath();
    }

    public String getMimeType() {
        String mimeType = mFile.getMimetype();
        if (mimeType == null || mimeType.length() <= 0) {
            try {
                // Takes the text after the last '.'; with no dot, lastIndexOf returns -1 and the
                // whole remote path is looked up as the extension.
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        mFile.getRemotePath().substring(mFile.getRemotePath().lastIndexOf('.') + 1));
            } catch (IndexOutOfBoundsException e) {
                Log_OC.e(TAG, "Trying to find out MIME type of a file without extension: " + mFile.getRemotePath());
            }
        }
        // Unknown extensions fall back to the generic binary type.
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        return mimeType;
    }

    public long getSize() {
        return mFile.getFileLength();
    }

    public long getModificationTimestamp() {
        return (mModificationTimestamp > 0) ? mModificationTimestamp : mFile.getModificationTimestamp();
    }


    /**
     * Passes bytes through to the file stream and reports the running total to a single listener.
     */
    public class ProgressOutputStream extends OutputStream {
        long totalSize;
        /**
         * An int, so totals are counted up to Integer.MAX_VALUE bytes.
         */
        int completed;
        OutputStream underlying;
        OnDatatransferProgressListener mOnDatatransferProgressListener;
        public ProgressOutputStream(long totalSize, OutputStream underlying, OnDatatransferProgressListener mOnDatatransferProgressListener) {
            this.underlying = underlying;
            this.mOnDatatransferProgressListener = mOnDatatransferProgressListener;
            this.completed = 0;
            this.totalSize = totalSize;
        }

        public void write (byte[] buffer, int offset, int count) throws IOException{
            // After cancellation the chunk is dropped and the underlying stream is closed, so
            // nothing more reaches the file through this method.
            if (mCancellationRequested.get()) {
                underlying.close();
            } else {
                underlying.write(buffer, offset, count);
                track(count);
            }
        }

        public void write (byte[] buffer) throws IOException {
            underlying.write(buffer);
            track(buffer.length);
        }

        /**
         * Write failures are only printed, and the byte is still counted.
         */
        public void write (int oneByte){
            try {
                underlying.write(oneByte);
            }
            catch(Exception io) {
                io.printStackTrace();
            }

            track(1);
        }

        private void track(int num){
            this.completed += num;

            if (mOnDatatransferProgressListener != null) {
                // The running total is passed as both progress arguments, with the file length as
                // the total; e.g. after chunks of 4096 and 1024 bytes the listener gets 5120, 5120
                // and the length.
                mOnDatatransferProgressListener.onTransferProgress(completed, completed,
                        getFile().getFileLength(), getFile().getRemotePath());
            }

        }
    }

    public void run() {
        OCFile nextFile = this.getFile();
        try {
            File localFile;
            // The local path is the save path plus the remote path; missing parent folders and the
            // file are created first, and an existing file is reused.
            if (!(new File(FileStorageUtils.getSavePath(this.getAccount().name) + nextFile.getRemotePath())).exists()) {
                localFile = new File(FileStorageUtils.getSavePath(this.getAccount().name) + nextFile.getRemotePath());
                localFile.getParentFile().mkdirs();
                localFile.createNewFile();
            } else {
                localFile = new File(FileStorageUtils.getSavePath(this.getAccount().name) + nextFile.getRemotePath());
            }

            // Opening the stream truncates any content an existing file already had.
            FileOutputStream stream = new FileOutputStream(localFile);

            Iterator<OnDatatransferProgressListener> listenerIterator = this.mDataTransferListeners.iterator();

            String mRemotePath = this.getFile().getRemotePath();
            String mLocalName = this.getFile().getFileName();
            boolean downloaded = false;

            try {
                File path = new File(localFile.getParentFile().getAbsolutePath());

                // The media-scan target is built from the parent folder and the file's own name.
                File file = new File(path,mLocalName);

                FileMetadata metadata;
                // The parent folder was already created above when the file was new, so this
                // mostly finds it present.
                if (!path.exists()) {
                    path.mkdirs();
                }
                else  if(path.isDirectory()){


                    ;

                }
                boolean isSet=false;
                OnDatatransferProgressListener resources = null;
                // only the last registered listener receives progress
                while (listenerIterator.hasNext()) {
                    resources = listenerIterator.next();
                    isSet=true;
                }

                if(!isSet) {

                    // With no listener the SDK writes straight into the file stream.
                    metadata = mDbxClient.files().download(mRemotePath)
                            .download(stream);

                }
                else
                {
                    // getSize is passed as the total, but track reports the file length it reads
                    // itself.
                    metadata=mDbxClient.files().download(mRemotePath)
                            .download( new ProgressOutputStream(getSize(), stream, resources));

                }
                // Asks the media scanner to index the new file so it shows up in media
                // collections.
                Intent mediaScanIntent = new Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri contentUri = android.net.Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                MainApp.getInstance().sendBroadcast(mediaScanIntent);
                // Set only after the download returned and the broadcast was sent; any exception
                // leaves it false.
                downloaded = true;



            } catch (DbxException | IOException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // After a failed download the partial file is removed and no event or record is saved.
            stream.close();
            if (!downloaded) {
                localFile.delete();
                return;
            }
            // The storage path and packet id are set before the event is posted, so subscribers
            // see the updated record.
            nextFile.setStoragePath(FileStorageUtils.getSavePath(this.getAccount().name) + nextFile.getRemotePath());
            nextFile.setPacketId(UtilFunctions.getPacketIdFromFile(new File(nextFile.getStoragePath())));

            EventBus.getDefault().post(new DownloadComplete(nextFile, mAccount.name));

            // The record is saved only after the event is posted.
            if (mStorageManager != null) {
                mStorageManager.saveFile(nextFile);
            }
        }
        catch (Exception e) {
            e.printStackTrace();

        }
        finally {

            // On cancellation the local file is deleted whatever the outcome, and the flag is
            // reset so the same object can run again.
            if (mCancellationRequested.get()) {
                File incompleteFile = new File(FileStorageUtils.getSavePath(this.getAccount().name) + nextFile.getRemotePath());
                if (incompleteFile.exists()) {
                    incompleteFile.length();
                }
                incompleteFile.delete();
                mCancellationRequested.set(false);
            }
        }
    }


    public void addDatatransferProgressListener (OnDatatransferProgressListener listener) {
        // The listener set is guarded by its own monitor for adds and removes.
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.add(listener);
        }
    }

    /**
     * Removes a listener interested in the progress of the download.
     */
    public void removeDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.remove(listener);
        }
    }

    /**
     * Cancels the operation
     */
    public void cancel() {
        mCancellationRequested.set(true);  // atomic set; there is no need of synchronized


    }

}
