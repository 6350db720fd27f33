/*
 * Sends a depth-0 PROPFIND for one remote path, asking for the property names that RemoteFile
 * defines. On 207 or 200 it builds a RemoteFile from the first response and sets it as the
 * result's data, in a list with one element. Any other status fails after the body is drained.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.jackrabbit.webdav.DavConstants;
import org.apache.jackrabbit.webdav.MultiStatus;
import org.apache.jackrabbit.webdav.client.methods.PropFindMethod;

import java.util.ArrayList;

/**
 * Reads the properties of one file or folder; the result holds its {@link RemoteFile}.
 */
public class ReadRemoteFileOperation extends RemoteOperation {

    private final String mRemotePath;

    public ReadRemoteFileOperation(String remotePath) {
        mRemotePath = remotePath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result;
        PropFindMethod propfind = null;
        try {
            propfind = new PropFindMethod(client.getWebdavUri() + WebdavUtils.encodePath(mRemotePath),
                    RemoteFile.getPropertyNames(), DavConstants.DEPTH_0);
            int status = client.executeMethod(propfind);
            if (status == HttpStatus.SC_MULTI_STATUS || status == HttpStatus.SC_OK) {
                // On success the body is consumed by parsing the multistatus, so only the failure
                // branch drains it.
                MultiStatus multiStatus = propfind.getResponseBodyAsMultiStatus();
                ArrayList<Object> files = new ArrayList<>();
                // Only the first response is used; the DAV root path is passed along with it.
                files.add(new RemoteFile(multiStatus.getResponses()[0], client.getWebdavUri().getPath()));
                result = new RemoteOperationResult(true, propfind);
                result.setData(files);
            } else {
                client.exhaustResponse(propfind.getResponseBodyAsStream());
                result = new RemoteOperationResult(false, propfind);
            }
        } catch (Exception e) {
            // Any exception, including a parse error or a multistatus with no responses, becomes a
            // failed result.
            result = new RemoteOperationResult(e);
        } finally {
            if (propfind != null) {
                propfind.releaseConnection();
            }
        }
        return result;
    }
}
