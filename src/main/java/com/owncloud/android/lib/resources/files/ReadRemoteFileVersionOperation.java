/*
 * Lists the stored versions of one file by sending a depth-1 PROPFIND to that file's folder in the
 * versions tree under the newer DAV root. The folder is named after the number that getFileNumber
 * takes from the file's id. Each response that is not a folder becomes a FileVersion keyed by the
 * last segment of its path, and the map is set on the result in the server's order. Any other
 * status fails after the body is drained.
 */
package com.owncloud.android.lib.resources.files;

import android.net.Uri;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.jackrabbit.webdav.DavConstants;
import org.apache.jackrabbit.webdav.MultiStatusResponse;
import org.apache.jackrabbit.webdav.client.methods.PropFindMethod;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the stored versions of a file from the versions folder of the DAV tree; the result's
 * version map is keyed by version id, in the server's order.
 */
public class ReadRemoteFileVersionOperation extends RemoteOperation {

    private final String mRemoteId;

    /**
     * @param remoteId the file's id: its number, or the server's full id whose first eight
     *                 digits are the number
     */
    public ReadRemoteFileVersionOperation(String remoteId) {
        mRemoteId = remoteId;
    }

    /**
     * The number of the file in the server's id.
     */
    static String getFileNumber(String remoteId) {
        // An id made only of digits is parsed as a long, which drops leading zeros; for example,
        // 00000123 gives 123. An all-digit id too long for a long throws NumberFormatException,
        // which run turns into a failed result.
        if (remoteId.matches("\\d+")) {
            return String.valueOf(Long.parseLong(remoteId));
        }
        // Example: 00000123abc starts with eight digits and gives 123. An id with a non-digit
        // among its first eight characters is returned unchanged.
        if (remoteId.length() > 8 && remoteId.substring(0, 8).matches("\\d{8}")) {
            return String.valueOf(Long.parseLong(remoteId.substring(0, 8)));
        }
        return remoteId;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result;
        PropFindMethod propfind = null;
        try {
            String fileNumber = getFileNumber(mRemoteId);
            String versionsPath = "/versions/" + client.getUserId() + "/versions/" + fileNumber;
            String davRoot = client.getNewWebdavUri(false).getPath();
            propfind = new PropFindMethod(client.getNewWebdavUri(false) + WebdavUtils.encodePath(versionsPath),
                    RemoteFile.getPropertyNames(), DavConstants.DEPTH_1);
            int status = client.executeMethod(propfind);
            if (status == HttpStatus.SC_MULTI_STATUS || status == HttpStatus.SC_OK) {
                MultiStatusResponse[] responses = propfind.getResponseBodyAsMultiStatus().getResponses();
                Map<String, FileVersion> versions = new LinkedHashMap<>();
                for (MultiStatusResponse response : responses) {
                    RemoteFile entry = new RemoteFile(response, davRoot);
                    if (entry.isFolder()) {
                        continue;
                    }
                    // The version id is the last segment of the entry's path; for example, a path
                    // ending in /123/v1 gives v1.
                    String versionId = Uri.parse(entry.getRemotePath()).getLastPathSegment();
                    FileVersion version = new FileVersion();
                    version.setRemoteId(mRemoteId);
                    version.setVersionId(versionId);
                    // The stored URL is relative to the newer DAV root, which is the form
                    // DownloadRemoteFileOperation appends to getNewWebdavUri(false) for a version
                    // file.
                    version.setVersionUrl(versionsPath + "/" + versionId);
                    version.setFileSize(entry.getLength());
                    version.setContentType(entry.getMimeType());
                    version.setModifiedTime(entry.getModifiedTimestamp());
                    // LinkedHashMap keeps the response order. A repeated version id replaces the
                    // earlier value but keeps its place.
                    versions.put(versionId, version);
                }
                result = new RemoteOperationResult(true, propfind);
                result.setFileVersionDataMap(versions);
            } else {
                client.exhaustResponse(propfind.getResponseBodyAsStream());
                result = new RemoteOperationResult(false, propfind);
            }
        } catch (Exception e) {
            result = new RemoteOperationResult(e);
        } finally {
            if (propfind != null) {
                propfind.releaseConnection();
            }
        }
        return result;
    }
}
