/*
 * Wraps one ServerConfig and turns each operation (creating or updating shares, download, upload,
 * delete, reading a remote file, listing shares) into a call on a freshly built
 * RetrofitAPIRequestHandler. The only state kept between calls is the configuration. Every
 * constructor funnels into the ServerConfig one, so all the credential forms end up in the same
 * field.
 */
package com.cloud.nextcloudApi;

import com.cloud.models.CustomCloudCredential;
import com.owncloud.android.datamodel.OCFile;

import java.net.MalformedURLException;
import java.util.List;

import org.apache.http.NameValuePair;

import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.UtilFunctions;

public class NextCloudAPIDictionary {
    /**
     * Set once by the constructors and handed to every request handler; no method reassigns it.
     */
    private ServerConfig serverConfig;

    public NextCloudAPIDictionary(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    public NextCloudAPIDictionary(String baseUrl, boolean strictSSL, int loadBalancerResponseHeaderWaitTimeout, String userName, String password) {
        this(new ServerConfig(baseUrl, strictSSL, loadBalancerResponseHeaderWaitTimeout, userName, password));
    }

    public NextCloudAPIDictionary(String baseUrl, String userName, String password) throws MalformedURLException {
        this(new ServerConfig(baseUrl, userName, password));
    }

    public NextCloudAPIDictionary(CustomCloudCredential cloudCredential) throws MalformedURLException {
        this(new ServerConfig(cloudCredential));
    }

    /**
     * Looks up the stored credential for userId through UtilFunctions and then delegates to
     * another constructor; the lookup runs before any configuration exists.
     */
    public NextCloudAPIDictionary(String userId) throws MalformedURLException {
        this(UtilFunctions.getInstance().getNkozaUser(userId));
    }

    public ServerConfig getServerConfig() {
        return this.serverConfig;
    }

    public void createSharingData(List<NameValuePair> requestParams, Callback callback) {
        // POST to the shares collection creates a new share from the given name/value parameters,
        // and the result is delivered through callback.
        new RetrofitAPIRequestHandler(requestParams, this.serverConfig, "/ocs/v1.php/apps/files_sharing/api/v1/shares", callback).executeRequest(HTTPMethod.POST);
    }

    public void updateSharingMetaData(String shareId, List<NameValuePair> requestParams, Callback callback) {
        // shareId is appended after a slash without encoding, so it must already be a valid path
        // segment; PUT updates that existing share.
        new RetrofitAPIRequestHandler(requestParams, this.serverConfig, "/ocs/v1.php/apps/files_sharing/api/v1/shares/" + shareId, callback).executeRequest(HTTPMethod.PUT);
    }

    public void downloadFile(String filePathName, String targetPath, FileProgressCallback progressCallback) throws Exception {
        new RetrofitAPIRequestHandler(this.serverConfig, progressCallback).executeDownloadRequest(filePathName, targetPath);
    }

    public void uploadFile(String sourcePath, String filePathName, String fileMimeType, boolean isKeepDownload, boolean isOptimizeRequired, boolean isResponseRequired, FileProgressCallback progressCallback) throws Exception {
        new RetrofitAPIRequestHandler(this.serverConfig, progressCallback).executeUploadRequest(sourcePath, filePathName, fileMimeType, isKeepDownload, isOptimizeRequired, isResponseRequired);
    }

    public void deleteFile(String filePathName) throws Exception {
        new RetrofitAPIRequestHandler(this.serverConfig).executeDeleteRequest(filePathName);
    }

    public OCFile readRemoteFile(String filePathName) throws Exception {
        return new RetrofitAPIRequestHandler(this.serverConfig).readRemoteFile(filePathName);
    }

    /**
     * Passes the caller's result list straight to the handler together with the subfiles and
     * hideFileListing flags.
     */
    public void getSharedListRecursively(String filePathName, boolean subfiles, boolean hideFileListing, List<Object> result) throws Exception {
        new RetrofitAPIRequestHandler(this.serverConfig).getSharedListRecursively(filePathName, subfiles, hideFileListing, result);
    }
}
