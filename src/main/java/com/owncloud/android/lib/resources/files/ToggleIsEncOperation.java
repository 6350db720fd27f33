/*
 * Sends one WebDAV PROPPATCH that updates custom owncloud-namespace properties of one file. It
 * sets or removes is_enc and is_collaboration according to two flags, adds packet_id only when one
 * is given, and always writes cloud_type, cloud_extra and keep_original_file_cloud. The three
 * constructors fill different subsets of the fields, and run sends whatever the fields hold,
 * including their defaults. A reply of 207 or 200 counts as success, any other status gives a
 * failure result with status and headers, and an IOException gives an exception result. The
 * connection is released in a finally block.
 */
package com.owncloud.android.lib.resources.files;

import android.net.Uri;
import android.util.Log;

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

public class ToggleIsEncOperation extends RemoteOperation {
    
    private boolean is_enc, isCollaboration;
    private String filePath;
    private String packetId;
    /**
     * Defaults of 0, "" and 0 are still sent by run when a constructor leaves these fields unset,
     * so such calls overwrite the cloud properties with them.
     */
    private int type = 0;
    private String extra = "";
    private int keepOriginalFile = 0;
    
    public ToggleIsEncOperation(String filePath, String packetId, boolean is_enc, int type, String extra, int keepOriginalFile) {
        this.filePath = filePath;
        this.packetId = packetId;
        this.is_enc = is_enc;
        this.type = type;
        this.extra = extra;
        this.keepOriginalFile = keepOriginalFile;
    }

    /**
     * Only this constructor sets isCollaboration; the others leave it false, so their requests
     * remove oc:is_collaboration.
     */
    public ToggleIsEncOperation(String filePath, String packetId, boolean is_enc, boolean isCollaboration) {
        this.filePath = filePath;
        this.packetId = packetId;
        this.is_enc = is_enc;
        this.isCollaboration = isCollaboration;
    }

    // the third argument is not used
    public ToggleIsEncOperation(boolean is_enc, String filePath, String packetId) {
        // packetId stays null here, so run omits oc:packet_id, and isCollaboration stays false, so
        // that property is removed.
        this.is_enc = is_enc;
        this.filePath = filePath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result = null;

        // Add the properties
        DavPropertySet setProperties    = new DavPropertySet();
        DavPropertyNameSet removeProperties = new DavPropertyNameSet();
        
        // A null packetId leaves any existing packet_id on the server untouched, since it is
        // neither set nor removed.
        if (packetId != null) {
            setProperties.add(new DefaultDavProperty<String>("oc:packet_id", packetId, Namespace.getNamespace("http://owncloud.org/ns")));
        }
        // When the flag is false, the property name goes into the remove set, so the server drops
        // oc:is_enc instead of storing "0".
        if (is_enc) {
            setProperties.add(new DefaultDavProperty<String>("oc:is_enc", "1", Namespace.getNamespace("http://owncloud.org/ns")));
        } else {
            removeProperties.add("oc:is_enc", Namespace.getNamespace("http://owncloud.org/ns"));
        }
        if (isCollaboration) {
            setProperties.add(new DefaultDavProperty<String>("oc:is_collaboration", "1", Namespace.getNamespace("http://owncloud.org/ns")));
        } else {
            removeProperties.add("oc:is_collaboration", Namespace.getNamespace("http://owncloud.org/ns"));
        }

        // The int is turned into text by string concatenation; for example, type 2 is sent as "2".
        setProperties.add(new DefaultDavProperty<String>("oc:cloud_type", ""+type, Namespace.getNamespace("http://owncloud.org/ns")));
        setProperties.add(new DefaultDavProperty<String>("oc:cloud_extra", extra, Namespace.getNamespace("http://owncloud.org/ns")));
        setProperties.add(new DefaultDavProperty<String>("oc:keep_original_file_cloud", String.valueOf(keepOriginalFile), Namespace.getNamespace("http://owncloud.org/ns")));
        
        // filePath is appended directly after the root, with no user segment; "%2F" is restored to
        // "/" so "/a b/c" becomes "/a%20b/c".
        String url = client.getNewWebdavUri(true).toString() + android.net.Uri.encode(filePath).replace("%2F", "/");
        Log.e("ToggleIsEncOperation", "url for propset is "+url);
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
            // proppatch is null only if its constructor threw, and then there is nothing to
            // release.
            if (proppatch != null)
                proppatch.releaseConnection();    // let the connection available for other methods
        }
        return result;
    }
}
