/*
 * Runs requests against the cloud server described by a ServerConfig, in two modes chosen by the
 * constructor used. With a parameter list, URL and Callback, executeRequest sends a form-style
 * POST or PUT through Retrofit and delivers the outcome asynchronously. With a
 * FileProgressCallback, the upload, download and delete methods run WebDAV operations
 * synchronously through an OwnCloudClient, report progress in 5 percent steps, and pass errors to
 * that callback instead of throwing. Uploads first create any missing parent folders, choose a
 * chunked or plain upload by file size, then read the remote file back and set its metadata.
 */
package com.cloud.nextcloudApi;

import com.cloud.CloudUtil;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.ChunkedFileUploadRemoteOperation;
import com.owncloud.android.lib.resources.files.CreateRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.DownloadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.ExistenceCheckRemoteOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;
import com.owncloud.android.lib.resources.files.RemoveRemoteFileOperation;
import com.owncloud.android.lib.resources.files.ToggleIsEncOperation;
import com.owncloud.android.lib.resources.files.UploadRemoteFileOperation;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.MimeTypeUtil;

import java.io.File;
import java.io.IOException;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.APIClient;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class RetrofitAPIRequestHandler {


    private ServerConfig serverConfig;
    /**
     * Set only by the four-argument constructor, and read by parseDataForApi, so executeRequest
     * needs an instance built with that constructor.
     */
    private List<NameValuePair> nameValuePair;
    private String apiname ;
    private Callback callback;
    /**
     * When null, transfer failures propagate as exceptions to the caller. When set, they are
     * reported through onError.
     */
    private FileProgressCallback progressCallback;
    private static final String TAG = RetrofitAPIRequestHandler.class.getSimpleName();
    /**
     * Holds the last upload percentage reported. As an instance field it carries over between
     * uploads on the same handler, while downloads keep theirs in a local AtomicLong.
     */
    private long previousPercentage = 0;

    RetrofitAPIRequestHandler(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    /**
     * url is used as the relative API path for the Retrofit call and in the log lines.
     */
    RetrofitAPIRequestHandler(List<NameValuePair> nameValuePair, ServerConfig serverConfig, String url, Callback callback) {
        this(serverConfig);
        this.nameValuePair = nameValuePair;
        this.apiname = url;
        this.callback = callback;
    }

    RetrofitAPIRequestHandler(ServerConfig serverConfig, FileProgressCallback callback) {
        this(serverConfig);
        this.progressCallback = callback;
    }

    /**
     * Only POST and PUT produce a call. For any other method nothing is sent and the callback is
     * never invoked.
     */
    void executeRequest(HTTPMethod method)  {
        parseDataForApi(method);
    }

    /**
     * isFile is passed as uploadFile's isEncrypt, and isFileEncrypted as its tooltipEnabled. With
     * a progress callback, any exception becomes an onError message; without one it is rethrown.
     */
    void executeUploadRequest(final  String pathToFile, final String localPath, final String packetId, final boolean isFile, boolean isFileEncrypted, boolean makeVersionControl) throws Exception {
        if (progressCallback != null) {
            try {
                uploadFile(pathToFile, localPath, packetId, isFile, isFileEncrypted, makeVersionControl);
            } catch (Exception ex) {
                progressCallback.onError(ex.getMessage());
            }
        } else {
            uploadFile(pathToFile, localPath, packetId, isFile, isFileEncrypted, makeVersionControl);
        }

    }

    /**
     * With a progress callback, downloadFile reports a failed transfer itself without throwing.
     * This catch therefore only sees thrown cases, such as the file missing on the server or the
     * local folder not being creatable.
     */
    void executeDownloadRequest(final String pathToFile, final String localPath) throws Exception {
        if (progressCallback != null) {
            try {
                downloadFile(pathToFile, localPath);
            } catch (Exception ex) {
                progressCallback.onError(ex.getMessage());
            }
        } else {
            downloadFile(pathToFile, localPath);
        }
    }

    /**
     * A file that is already absent on the server counts as deleted, so this does not throw for
     * it.
     */
    void executeDeleteRequest(final String pathToFile) throws Exception {
        deleteFile(pathToFile);
    }


    /**
     * Make a server request to the given URL
     *
     * @param method for server request
     *
     */
    private void parseDataForApi(HTTPMethod method) {
        // Null values become empty strings. If a name repeats, the last value wins, because
        // HashMap.put overwrites.
        HashMap<String, String> params =  new HashMap<String, String>();


        JSONObject data = new JSONObject();
        for (int i = 0; i < nameValuePair.size(); i++) {
            params.put(nameValuePair.get(i).getName(), nameValuePair.get(i).getValue() == null ? "" : nameValuePair.get(i).getValue());
            try {
                data.put(nameValuePair.get(i).getName(), nameValuePair.get(i).getValue() == null ? "" : nameValuePair.get(i).getValue());
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
        String request = "Request: "+ apiname + " : " + nameValuePair.toString();
        PrintUtil.printApiLogFile(request);


        // A new Retrofit client is obtained from the server config on every call.
        Retrofit retrofit = APIClient.getClientForCloud(serverConfig);

        RetrofitAPIInterface iProfileService = retrofit.create(RetrofitAPIInterface.class);

        Call<ResponseBody> callApi = null;


        switch (method) {
            case POST:
                callApi =  iProfileService.sendPostRequestInQuery(apiname, params);
                break;

            case PUT:
                callApi = iProfileService.sendPutRequestInQuery(apiname, params);
                break;

            default:
                break;

        }

        // Reached for methods other than POST and PUT; returns without notifying the callback.
        if (callApi == null) {
            return;
        }

        UtilFunctions.getInstance();
        // Checks connectivity before sending. When offline, the callback gets the same "No
        // Internet Connection" message as a DNS failure in onFailure, and no request is made.
        if(UtilFunctions.isNetworkAvailable(MainApp.getInstance())) {

            // enqueue is asynchronous, so parseDataForApi returns before either callback method
            // runs.
            callApi.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String red = "";
                    try {
                        // Only status 200 has its body read and passed to onSuccess as a string.
                        // Any other code, or an IOException while reading the body, goes to
                        // onError with the raw Response.
                        if (response.code() == 200) {
                            red = response.body().string();
                            if (response.isSuccessful()) {
                                String res = "API Name " + apiname + " API Response :" + red;
                                PrintUtil.printApiLogFile(res);
                                callback.onSuccess(red);
                            }else {
                                String res = "API Name " + apiname + " API Response :" + red;
                                PrintUtil.printApiLogFile(res);
                                callback.onError(response);
                            }
                        }else{
                            callback.onError(response);
                        }
                    } catch (IOException e) {
                        PrintUtil.printStackTrace(e);
                        callback.onError(response);
                    }
                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    // Failures are reduced to one of two messages by searching the throwable's
                    // text. For example, a host lookup failure gives "No Internet Connection" and
                    // a timeout gives "Error".
                    if (t.toString().contains("UnknownHostException")) {
                        callback.onError("No Internet Connection");
                    } else {
                        callback.onError("Error");
                    }
                }

            });

        } else {
            callback.onError("No Internet Connection");
        }

    }

    /**
     * Returns the operation's success flag, so any failed check, including a network error, reads
     * as "does not exist".
     */
    private boolean fileExists(String path) {

        RemoteOperationResult result = new ExistenceCheckRemoteOperation(path, MainApp.getInstance(), false).execute(
                getCloudClient());

        return result.isSuccess();

    }

    /**
     * Every remote operation in this class gets its client here, from CloudUtil, keyed by this
     * handler's server config.
     */
    private OwnCloudClient getCloudClient() {
        return CloudUtil.getInstance().getCloudClient(serverConfig);
    }

    /**
     * On failure, the operation's own exception is rethrown, so callers see the library's error
     * rather than a wrapped one.
     */
    private void updateOCMetadata(String remotePath, String packetId, boolean isEncrypted, boolean isFolder) throws Exception {

        final RemoteOperationResult result =
                new ToggleIsEncOperation(remotePath, packetId, isEncrypted, isFolder).execute(getCloudClient());

        if (!result.isSuccess()) {
            throw result.getException();
        }

    }

    private OCFile readRemoteFolder(String remotePath) throws Exception {

        RemoteOperationResult result = new ReadRemoteFolderOperation(remotePath).execute(getCloudClient(), true);

        if (!result.isSuccess()) {
            throw result.getException();
        }

        return FileStorageUtils.fillOCFile((RemoteFile) result.getData().get(0));

    }

    /**
     * Used after an upload to turn the server's view of the file into an OCFile. It converts the
     * first entry of the result data.
     */
    OCFile readRemoteFile(String remotePath) throws Exception {

        RemoteOperationResult result = new ReadRemoteFileOperation(remotePath).execute(getCloudClient());


        if (!result.isSuccess()) {
            throw result.getException();
        }

        return FileStorageUtils.fillOCFile((RemoteFile) result.getData().get(0));

    }


    /**
     * Throws if the path already exists, which is why uploadFile checks fileExists before calling
     * it.
     */
    private void createFolder(String remotePath, boolean isEncrypted) throws Exception {

        if (fileExists(remotePath)) {
            throw new Exception("Folder already exist.");
        }

        RemoteOperationResult result = new CreateRemoteFolderOperation(remotePath, true).execute(getCloudClient(), true);


        if (!result.isSuccess()) {
            throw result.getException();
        }

        updateOCMetadata(remotePath, null, true, isEncrypted);

    }


    /**
     * Checks existence first, so a missing remote file fails with a clear message before any local
     * folder is created.
     */
    private void downloadFile(final String remotePath, final String localPath) throws Exception {

        if (!fileExists(remotePath)) {
            throw new Exception("File Not Found on Server.");
        }

        final File localFile = new File(localPath);


        // Creates the local parent folders when missing. It fails only if they are absent and
        // mkdirs cannot create them.
        if (!localFile.getParentFile().exists() && !localFile.getParentFile().mkdirs()) {
            throw new Exception("Access denied for " + localFile.getParent() + " folder.");
        }

        final OwnCloudClient cloudClient = getCloudClient();

        // The download URL is the client's WebDAV root followed by the URL-encoded remote path.
        final String downloadUrl = cloudClient.getWebdavUri() + WebdavUtils.encodePath(remotePath);

        final DownloadRemoteFileOperation operation = new DownloadRemoteFileOperation(downloadUrl, localPath, false);

        // The lambda cannot reassign a local long, so the last reported step is kept in an
        // AtomicLong.
        final AtomicLong lastPercent = new AtomicLong();

        operation.addDatatransferProgressListener( (progressRate, totalTransferredSoFar, totalToTransfer, fileName) -> {

            if (totalToTransfer > 0) {

                if (progressCallback != null) {

                    // progress is reported rounded to steps of 5 percent
                    long percent =
                            Math.round((long) (((double) totalTransferredSoFar) / totalToTransfer * 100.0) / 5.0F) * 5;

                    if (percent >= 100)
                        percent = 100;

                    // Skips repeats so each step is sent once. Because lastPercent starts at 0,
                    // steps that round to 0 are not re-sent after the initial 0 below.
                    if (percent == lastPercent.get())
                        return;

                    lastPercent.set(percent);

                    progressCallback.onProgress(percent);
                }

            }


        });

        if (progressCallback != null) {
            progressCallback.onProgress(0);
        }

        RemoteOperationResult result = operation.execute(cloudClient);

        // A null result is treated as a failure. With a callback the failure is reported and the
        // method returns normally; without one it throws.
        if (result != null && result.isSuccess()) {
            if (progressCallback != null) {
                progressCallback.onSuccess("File Downloading finished.");
            }
        } else {
            if (progressCallback == null) {
                throw new Exception("Downloading failed");
            } else {
                progressCallback.onError("Downloading failed");
            }
        }

    }


    private void uploadFile(String remotePath, String localPath, String packetId, boolean isEncrypt, boolean tooltipEnabled,  boolean makeVersionControl) throws Exception {

        // Takes the parent folder including its trailing slash, e.g. "/a/b/c.txt" gives "/a/b/".
        // remotePath must contain a '/', otherwise substring is called with -1 and throws.
        String folderPath = remotePath.substring(0, remotePath.lastIndexOf("/")) + "/";
        boolean doesFolderExist = fileExists(folderPath);


        if (!doesFolderExist) {

            // For each depth, the path is rebuilt from the segments, and every prefix found
            // missing is created and tagged with metadata. Folders are therefore created from the
            // top down, and prefixes are checked again on every outer pass.
            String[] segments = folderPath.split("/");

            for (int index = 0; index < segments.length; ++index) {

                folderPath = "/";

                for (int wrapIndex = 0; wrapIndex <= index; ++wrapIndex) {

                    folderPath += (segments[wrapIndex] + "/");

                    if (!fileExists(folderPath)) {
                        createFolder(folderPath, tooltipEnabled);
                        updateOCMetadata(folderPath, null, isEncrypt, tooltipEnabled);
                    }

                }

            }
        }

        // Must be checked before uploading, because afterwards the remote file would exist in
        // every case.
        boolean fileAlreadyExist = makeVersionControl && fileExists(remotePath);

        String mimetype;

        OCFile file = null;

        RemoteOperationResult result = null;
         File localFile = null;
        try {

            localFile = new File(localPath);

            // The local modification time is sent in seconds.
            Long lastModificationTimestamp = (localFile.lastModified() / 1000);

            mimetype = MimeTypeUtil.getMimeTypeFromPath(localFile.getName());

            UploadRemoteFileOperation uploadOperation;

            // Files over 4,096,000 bytes use the chunked upload. A file of exactly that size uses
            // the plain one.
            if (localFile.length() > 4096000L) {
                uploadOperation = new ChunkedFileUploadRemoteOperation(localPath, remotePath, mimetype, null,
                        lastModificationTimestamp.toString(), false);
            } else {
                uploadOperation = new UploadRemoteFileOperation(localPath, remotePath, mimetype, null,
                        lastModificationTimestamp.toString());
            }

            uploadOperation.addDatatransferProgressListener((progressRate, totalTransferredSoFar, totalToTransfer, fileName) ->
            {

                if (totalToTransfer > 0) {

                    if (progressCallback != null) {
                        // Unlike the download, this is integer division before rounding, so it
                        // rounds down to a multiple of 5. For example, 98 of 100 bytes gives 98 /
                        // 5 = 19 → 95, and only a complete transfer reports 100.
                        long percent =
                                Math.round((long) (((double) totalTransferredSoFar) / totalToTransfer * 100.0) / 5) * 5;

                        if (percent >= 100)
                            percent = 100;

                        if (percent == previousPercentage)
                            return;

                        previousPercentage = percent;

                        progressCallback.onProgress(percent);
                    }
                }
            });

            if (progressCallback != null) {
                progressCallback.onProgress(0);
            }

            result = uploadOperation.execute(getCloudClient());


            // A 412 response is relabelled as a sync conflict. It is still a failure, so it only
            // changes what gets logged below.
            if (!result.isSuccess() && result.getHttpCode() == 412) {
                result = new RemoteOperationResult(RemoteOperationResult.ResultCode.SYNC_CONFLICT);
            }

        } catch (OverlappingFileLockException exception) {
            PrintUtil.printCloudLogFile(TAG + " : uploadFile Exception : Overlapping file lock exception");
            // A lock clash becomes a LOCK_FAILED result instead of propagating. Other exceptions
            // are likewise turned into failed results.
            result = new RemoteOperationResult(RemoteOperationResult.ResultCode.LOCK_FAILED);
        } catch (Exception exp) {
            PrintUtil.printCloudLogFile(TAG + " : uploadFile Exception : " + exp.toString());
            result = new RemoteOperationResult(exp);
        } finally {
            // Guarantees a non-null result, so the success check below never dereferences null.
            if (result == null) {
                result = new RemoteOperationResult(RemoteOperationResult.ResultCode.UNKNOWN_ERROR);
            }
        }

        if (!result.isSuccess()) {
            PrintUtil.printCloudLogFile(TAG + " : Upload failed : Exception : " + result.getLogMessage());
            // The caller only sees a generic message. The detail goes to the cloud log above.
            throw new Exception("Upload failed.");
        }

        if (fileAlreadyExist) {
            // The file name is placed inside single quotes, so backslashes are escaped first and
            // quotes second. In the reverse order, the backslashes added for quotes would be
            // doubled.
            UtilFunctions.bridgeResponse("showAlertModal", "\'" + CryptoHelper.stripSiccuraExtension(localFile.getName()).replace("\\", "\\\\").replace("'", "\\'") + " file moved to version control because this file already exists.\'");
        }

        file = readRemoteFile(remotePath);

        String id = packetId;

       // An empty packet id is normalised to null, both for the metadata call and for the OCFile.
       if (StringUtils.isNullOrEmpty(packetId)) {
            id = null;
        }

        // Metadata is written only when at least one of the two flags is set.
        if (isEncrypt || tooltipEnabled) {
            updateOCMetadata(remotePath, id, isEncrypt, tooltipEnabled);
        }

        file.setLastSyncDateForProperties(System.currentTimeMillis());
        file.setEncrypted(isEncrypt);
        file.setStoragePath(localPath);
        file.setPacketId(id);



        // The success payload is the OCFile read back from the server, with its local path, packet
        // id, encryption flag and sync time filled in here.
        if (progressCallback != null) {
            progressCallback.onSuccess(file);
        }



    }


    private void deleteFile(final String remotePath) throws Exception {

        RemoveRemoteFileOperation operation = new RemoveRemoteFileOperation(remotePath);

        RemoteOperationResult result = operation.execute(getCloudClient());

        // FILE_NOT_FOUND is accepted alongside success, so deleting an absent file is not an
        // error.
        if (!result.isSuccess() && result.getCode() != RemoteOperationResult.ResultCode.FILE_NOT_FOUND)
            throw new Exception("Can not delete this file.");
    }



    public void getSharedListRecursively(String path, boolean withoutPacketId, boolean onlyLocal, List<Object> list
    ) throws Exception {

        // Delegates to CloudUtil, passing the client for this handler's server config.
        CloudUtil.getInstance().getSharedListRecursively(path, withoutPacketId, onlyLocal, list, getCloudClient());

    }

}
