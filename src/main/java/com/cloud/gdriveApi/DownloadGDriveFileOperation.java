/*
 * Downloads one Google Drive file, by its id, into a file under a local download folder and
 * reports progress to registered listeners. The constructor stores the remote id, the relative
 * remote path, the expected length and the local folder. execute builds an authorized Drive client
 * for the given account and checks that the joined local path stays inside the folder. It then
 * creates the file if needed and streams the media into it in chunks. Each chunk's progress event
 * goes to the listeners from addDatatransferProgressListener, and the same callback checks the
 * flag that cancel sets.
 */
package com.cloud.gdriveApi;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.services.drive.Drive;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.ui.activity.FolderPickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;

public class DownloadGDriveFileOperation {
    private static final String TAG = DownloadGDriveFileOperation.class.getSimpleName() + " : ";
    /**
     * A HashSet, so adding the same listener twice registers it once; every access is synchronized
     * on the set itself.
     */
    private final Set<OnDatatransferProgressListener> dataTransferListeners = new HashSet<>();
    /**
     * Set by cancel and read inside the progress callback; being atomic, a set from any thread is
     * visible to the thread running the callback.
     */
    private AtomicBoolean cancellationRequested = new AtomicBoolean(false);

    private String remoteId;
    /**
     * Appended as-is to localFolderPath, so one of the two must carry the separator: "/data/dl" +
     * "/a/b.txt" gives "/data/dl/a/b.txt".
     */
    private String remotePath;
    /**
     * Passed unchanged to listeners as the total size; it is not read from the server.
     */
    private long fileLength;
    private String localFolderPath;

    public DownloadGDriveFileOperation(String remoteId, String remotePath, long length, String localFilePath) {
        this.remoteId = remoteId;
        this.remotePath = remotePath;
        this.fileLength = length;
        this.localFolderPath = localFilePath;
    }

    /**
     * Blocks until the download returns; if the target escapes the folder it throws IOException
     * before any file or directory is created.
     */
    public void execute(String accountName) throws Exception {
        GoogleAccountCredential credential = GoogleAccountCredential.
                usingOAuth2(MainApp.getInstance(), Arrays.asList(new String[]{"https://www.googleapis.com/auth/drive",
                        "https://www.googleapis.com/auth/contacts.readonly"}));
        credential.setSelectedAccountName(accountName);

        // Shares the transport and JSON factory held as static fields of FolderPickerActivity.
        Drive service = new Drive.Builder(FolderPickerActivity.httpTransport, FolderPickerActivity.JSON_FACTORY, credential)
                .setApplicationName("Sicurra").build();

        Drive.Files.Get downloadRequest = service.files().get(remoteId);
        final MediaHttpDownloader downloader = downloadRequest.getMediaHttpDownloader();
        // With direct download off the downloader fetches the file in ranged requests of the chunk
        // size set below, so the progress listener fires once per chunk.
        downloader.setDirectDownloadEnabled(false);
        final File file = new File(localFolderPath + remotePath);
        // Canonical paths resolve ".." and symbolic links, so a remotePath such as "/../x" that
        // would land outside localFolderPath is rejected here.
        if (!isInsideFolder(new File(localFolderPath), file)) {
            throw new IOException("Target path is outside of the download folder: " + remotePath);
        }
        if (!file.exists()) {
            // The results of mkdirs and createNewFile are not checked; a failure shows up when
            // FileOutputStream opens the file.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // Opening truncates any existing content at this path.
        final OutputStream outputStream = new FileOutputStream(file);

        downloader.setProgressListener(
                downLoader -> {
                    try {
                        // When cancelled, the callback only closes the stream and notifies no
                        // listener.
                        if (cancellationRequested.get()) {
                            outputStream.close();
                        } else {
                            // Download states other than in-progress and complete report 0.
                            long dataTransferProcess = 0;
                            switch (downloader.getDownloadState()) {
                                case MEDIA_IN_PROGRESS:
                                    // getProgress is a fraction from 0.0 to 1.0, so it is scaled
                                    // to a percentage to match the 100 that MEDIA_COMPLETE
                                    // reports.
                                    dataTransferProcess = (long) (downLoader.getProgress() * 100);
                                    break;
                                case MEDIA_COMPLETE:
                                    dataTransferProcess = 100;
                                break;
                            }
                            // Holds the same lock as addDatatransferProgressListener, so a
                            // listener added during the download cannot change the set while it is
                            // iterated.
                            synchronized (dataTransferListeners) {
                                for (OnDatatransferProgressListener listener : dataTransferListeners) {
                                    listener.onTransferProgress(dataTransferProcess, downLoader.getNumBytesDownloaded(),
                                            fileLength, remotePath);
                                }
                            }
                        }
                    }catch (Exception e){
                        // Exceptions from closing or from a listener are logged here instead of
                        // being thrown back into the downloader.
                        PrintUtil.printCloudLogFile(TAG + "progressChanged Exception : " + e.toString());
                    }
                });
        // Size in bytes of each ranged request, and so the step between progress callbacks.
        downloader.setChunkSize(655360);
        downloader.download(downloadRequest.buildHttpRequestUrl(), outputStream);
        outputStream.close();
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (dataTransferListeners) {
            dataTransferListeners.add(listener);
        }
    }

    /**
     * Only sets the flag; it takes effect at the next progress callback.
     */
    public void cancel(){
        cancellationRequested.set(true);
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops sibling prefixes from matching: for folder "/dl" and file
        // "/dl2/x", "/dl2/x" does not start with "/dl/". The folder itself also fails the test.
        if (!folderPath.endsWith(File.separator)) {
            folderPath += File.separator;
        }
        return filePath.startsWith(folderPath);
    }
}
