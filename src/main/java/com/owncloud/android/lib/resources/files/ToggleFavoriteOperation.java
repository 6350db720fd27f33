/*
 * Sends one WebDAV PROPPATCH that marks a single file as a favorite or clears that mark by writing
 * the oc:favorite property, using the flag given at construction. The request URL is built under
 * the client's WebDAV root as files/<user><path>. The result is a success when the server answers
 * 207 or 200, a failure result carrying status and headers for any other status, or an exception
 * result on an I/O error. Once the method object exists, its connection is released whatever the
 * outcome.
 */
package com.owncloud.android.lib.resources.files;

import android.net.Uri;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.io.IOException;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.jackrabbit.webdav.client.methods.PropPatchMethod;
import org.apache.jackrabbit.webdav.property.DavPropertyNameSet;
import org.apache.jackrabbit.webdav.property.DavPropertySet;
import org.apache.jackrabbit.webdav.property.DefaultDavProperty;
import org.apache.jackrabbit.webdav.xml.Namespace;

public class ToggleFavoriteOperation extends RemoteOperation {
    
    private boolean makeItFavorited;
    private String filePath;
    private String userID;
    
    public ToggleFavoriteOperation(boolean makeItFavorited, String filePath, String userID) {
        this.makeItFavorited = makeItFavorited;
        this.filePath = filePath;
        this.userID = userID;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result = null;

        // Add the properties
        DavPropertySet setProperties    = new DavPropertySet();
        DavPropertyNameSet removeProperties = new DavPropertyNameSet();
        
        // Unfavoriting writes "0" through the set list rather than removing the property, so the
        // remove set is sent empty.
        setProperties.add(new DefaultDavProperty<String>("oc:favorite", makeItFavorited ? "1" : "0", Namespace.getNamespace("http://owncloud.org/ns")));
        
        // User id and path are encoded together, then "%2F" is turned back into "/" so separators
        // stay literal while other characters are escaped; for example, user "bob" with path "/My
        // Docs/a.txt" ends in "/files/bob/My%20Docs/a.txt".
        String url = client.getNewWebdavUri(false).toString() + "/files/" + android.net.Uri.encode(userID+filePath).replace("%2F", "/");
        PropPatchMethod proppatch = null;
        try {
            proppatch = new PropPatchMethod(url, setProperties, removeProperties);
            
            int status = client.executeMethod(proppatch);

            // check and process response
            boolean isSuccess = (status == HttpStatus.SC_MULTI_STATUS ||
                                        status == HttpStatus.SC_OK);
            if (isSuccess) {
                result = new RemoteOperationResult(true, status, proppatch.getResponseHeaders());
            } else {
                // synchronization failed
                client.exhaustResponse(proppatch.getResponseBodyAsStream());
                result = new RemoteOperationResult(false, status, proppatch.getResponseHeaders());
            }

        } catch (IOException e) {
            result = new RemoteOperationResult(e);

        } finally {
            if (proppatch != null)
                proppatch.releaseConnection();    // let the connection available for other methods
        }

        return result;
    }
}
