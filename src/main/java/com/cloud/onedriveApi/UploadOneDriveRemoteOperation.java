/*
 * Uploads one local file to OneDrive through the Graph client and reports the outcome to
 * registered callbacks. Files up to CHUNK_SIZE are sent in one request on the caller's thread;
 * larger files use an upload session and LargeFileUploadTask on a background executor, so execute
 * returns before the result arrives. Callbacks must be added before execute, since success or
 * error goes to each one. setRemoteId switches both paths from creating a new item under the
 * parent folder to overwriting an existing item by id.
 */
package com.cloud.onedriveApi;

import android.app.Activity;

import com.cloud.CloudUtil;
import com.google.gson.JsonPrimitive;
import com.microsoft.graph.models.DriveItem;
import com.microsoft.graph.models.DriveItemCreateUploadSessionParameterSet;
import com.microsoft.graph.models.DriveItemUploadableProperties;
import com.microsoft.graph.models.UploadSession;
import com.microsoft.graph.requests.DriveItemRequestBuilder;
import com.microsoft.graph.requests.DriveRequestBuilder;
import com.microsoft.graph.requests.GraphServiceClient;
import com.microsoft.graph.tasks.LargeFileUploadTask;
import com.zalmetro.account.OnedriveAccount;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.OperationCancelledException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jivesoftware.smack.util.StringUtils;

import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.PrintUtil;

public class UploadOneDriveRemoteOperation {
    private static final String TAG = UploadOneDriveRemoteOperation.class.getSimpleName() + " : ";
    private static final int CHUNK_SIZE = 4194304; // files up to this size (4 MB) are uploaded in a single request
    private final Set<OnDatatransferProgressListener> dataTransferListeners = new HashSet<>();
    private final Set<Callback> callbackListener = new HashSet<>();
    /**
     * Checked only inside the large-file progress callback; the single-request path never reads
     * it.
     */
    private AtomicBoolean cancellationRequested = new AtomicBoolean();
    /**
     * When driveId is null or empty the large-file path uses the signed-in user's own drive.
     */
    private String localFilePath, remotePath, remoteId, parentRemoteId, driveId;
    private boolean isFileExists;
    private Future<?> future = null;

    public UploadOneDriveRemoteOperation(String localFilePath, String remotePath, String parentRemoteId) {
        this.localFilePath = localFilePath;
        this.remotePath = remotePath;
        this.parentRemoteId = parentRemoteId;
    }

    public UploadOneDriveRemoteOperation(String localFilePath, String remotePath, String parentRemoteId, String driveId) {
        this.localFilePath = localFilePath;
        this.remotePath = remotePath;
        this.parentRemoteId = parentRemoteId;
        this.driveId = driveId;
    }

    /**
     * Also sets isFileExists, so both paths target this item id instead of parent id plus file
     * name.
     */
    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
        isFileExists = true;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (dataTransferListeners) {
            dataTransferListeners.add(listener);
        }
    }

    public void addCallback(Callback callback) {
        callbackListener.add(callback);
    }

    private void sendSuccess(DriveItem response) {
        for (Callback listener : callbackListener) {
            listener.onSuccess(response);
        }
    }

    private void sendError(Object error) {
        for (Callback listener : callbackListener) {
            listener.onError(error);
        }
    }

    private void sendException(Exception exception) {
        sendError(exception);
    }

    /**
     * Any exception on the calling thread, including a failed client lookup or file read, is
     * reported through sendException rather than thrown.
     */
    public void execute(Activity activity, String accountAddress) {
        try {
            File file = new File(localFilePath);
            GraphServiceClient mGraphClient = OnedriveAccount.getOneDriveService(activity, accountAddress);
            // The boundary is inclusive: a file of exactly 4194304 bytes takes the single request
            // and 4194305 bytes uses a session. A missing file has length 0 and also goes this
            // way.
            if (file.length() <= CHUNK_SIZE) {
                OneDriveRemoteOperation uploadFileOperation = new OneDriveRemoteOperation(mGraphClient);
                byte[] bytes = CryptoHelper.getBytesOfFile(file);
                synchronized (dataTransferListeners) {
                    // Progress is reported only before and after the single request, at 0 and at
                    // the full length, with no intermediate events.
                    for (OnDatatransferProgressListener listener : dataTransferListeners) {
                        listener.onTransferProgress(0, 0, file.length(), remotePath);
                    }
                }
                DriveItem result;
                if (isFileExists)
                    result = uploadFileOperation.uploadFile(remoteId, driveId, bytes);
                else
                    result = uploadFileOperation.uploadFile(parentRemoteId, file.getName(), driveId, bytes);
                synchronized (dataTransferListeners) {
                    for (OnDatatransferProgressListener listener : dataTransferListeners) {
                        listener.onTransferProgress(100L, file.length(), file.length(), remotePath);
                    }
                }
                sendSuccess(result);
            } else {
                // A new pool is created on each call; success or failure is delivered from its
                // worker thread.
                ExecutorService executor = Executors.newCachedThreadPool();
                this.future = executor.submit(() -> {
                    try {
                        DriveRequestBuilder driveRequestBuilder;
                        if (StringUtils.isNullOrEmpty(driveId))
                            driveRequestBuilder = mGraphClient.me().drive();
                        else
                            driveRequestBuilder = mGraphClient.drives(driveId);
                        DriveItemRequestBuilder requestBuilder;
                        if (isFileExists)
                            requestBuilder = driveRequestBuilder.items(remoteId);
                        else
                            requestBuilder = driveRequestBuilder.items(parentRemoteId).itemWithPath(file.getName());
                        DriveItemUploadableProperties driveItemUploadableProperties = new DriveItemUploadableProperties();
                        // conflictBehavior "replace" makes the session overwrite an item of the
                        // same name instead of failing or renaming.
                        driveItemUploadableProperties.additionalDataManager()
                                .put("@microsoft.graph.conflictBehavior", new JsonPrimitive("replace"));
                        DriveItemCreateUploadSessionParameterSet parameterSet = DriveItemCreateUploadSessionParameterSet
                                .newBuilder().withItem(driveItemUploadableProperties).build();
                        UploadSession uploadSession = requestBuilder.createUploadSession(parameterSet).buildRequest()
                                .post();
                        if (uploadSession == null)
                            throw new Exception("failed create session to upload file.");

                        try (InputStream inputStream = new FileInputStream(file)) {
                        LargeFileUploadTask<DriveItem> largeFileUploadTask = new LargeFileUploadTask<>(uploadSession,
                                mGraphClient, inputStream, file.length(), DriveItem.class);
                        sendSuccess(largeFileUploadTask.upload(0, null, (current, max) -> {
                            try {
                                // Cancellation is only acted on while chunks remain; a progress
                                // event for the final chunk skips the check.
                                if (current != max) {
                                    if (cancellationRequested.get()) {
                                        inputStream.close();
                                        future.cancel(true);
                                        executor.shutdown();
                                        // Thrown and caught inside the same callback, so it
                                        // reaches callers through sendException as an onError
                                        // result.
                                        OperationCancelledException exception = new OperationCancelledException(
                                                "Cancelled Successfully");
                                        throw exception;
                                    }
                                }
                                synchronized (dataTransferListeners) {
                                    for (OnDatatransferProgressListener listener : dataTransferListeners) {
                                        // Progress rate is passed as -1 here; listeners derive
                                        // percentages from current and max.
                                        listener.onTransferProgress(-1L, current, max, remotePath);
                                    }
                                }
                            } catch (OperationCancelledException exception) {
                                sendException(exception);
                            } catch (Exception e) {
                                printCloudFilesLogFile("progressChanged : " + e.toString());
                            }
                        }).responseBody);
                        }
                    } catch (Exception exception) {
                        // A requested cancel or an interrupt ends the task without a further
                        // error, since the cancel has already been reported from the progress
                        // callback.
                        if (cancellationRequested.get())
                            return;
                        else if (CloudUtil.getInstance().isInterruptedException(exception))
                            return;
                        sendException(exception);
                    }
                });
            }
        } catch (Exception ex) {
            sendException(ex);
        }
    }

    public void cancel() {
        cancellationRequested.set(true);
    }

    private void printCloudFilesLogFile(String msg) {
        PrintUtil.printCloudLogFile(TAG + "Exception : " + msg);
    }
}
