/*
 * Lists a folder over WebDAV by sending one depth-1 PROPFIND per folder, taking folders from a
 * queue that starts with the requested path and, when recursive, grows with each subfolder found.
 * Every response becomes a RemoteFile gathered into one flat list, which is set as the data of the
 * result. The result's status comes from the first PROPFIND only. Any later folder that answers
 * with something other than 207 or 200 ends the whole run with that failure, and the entries
 * gathered so far are dropped.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.jackrabbit.webdav.DavConstants;
import org.apache.jackrabbit.webdav.MultiStatus;
import org.apache.jackrabbit.webdav.MultiStatusResponse;
import org.apache.jackrabbit.webdav.client.methods.PropFindMethod;

import java.util.ArrayList;

/**
 * Lists a folder; the result holds the folder's own {@link RemoteFile} first, then one for each
 * entry. When recursive, the entries of every subfolder follow their folder.
 */
public class ReadRemoteFolderOperation extends RemoteOperation {

    private final String mRemotePath;
    private final boolean mRecursive;

    public ReadRemoteFolderOperation(String remotePath) {
        this(remotePath, false);
    }

    public ReadRemoteFolderOperation(String remotePath, boolean recursive) {
        mRemotePath = remotePath;
        mRecursive = recursive;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result = null;
        ArrayList<Object> files = new ArrayList<>();
        // Folders still to list, taken from the front, so folders are listed level by level
        // (breadth first).
        ArrayList<String> pending = new ArrayList<>();
        pending.add(mRemotePath);
        // True only while the requested folder itself is being listed; that is the one listing
        // that keeps its own entry and builds the result.
        boolean first = true;
        try {
            while (!pending.isEmpty()) {
                String folder = pending.remove(0);
                // Depth 1 asks for the folder and its direct children only; deeper levels come
                // from the queue.
                PropFindMethod propfind = new PropFindMethod(client.getWebdavUri() + WebdavUtils.encodePath(folder),
                        RemoteFile.getPropertyNames(), DavConstants.DEPTH_1);
                try {
                    int status = client.executeMethod(propfind);
                    if (status != HttpStatus.SC_MULTI_STATUS && status != HttpStatus.SC_OK) {
                        // The body is read to the end before the connection is released in the
                        // finally block.
                        client.exhaustResponse(propfind.getResponseBodyAsStream());
                        return new RemoteOperationResult(false, propfind);
                    }
                    MultiStatus multiStatus = propfind.getResponseBodyAsMultiStatus();
                    MultiStatusResponse[] responses = multiStatus.getResponses();
                    String davRoot = client.getWebdavUri().getPath();
                    for (int i = 0; i < responses.length; i++) {
                        RemoteFile file = new RemoteFile(responses[i], davRoot);
                        // The first response of a PROPFIND is taken to be the folder itself; for
                        // subfolders it was already added as a child of its parent, so adding it
                        // again would list it twice.
                        if (i == 0 && !first) {
                            // the folder itself, already listed by its parent
                            continue;
                        }
                        files.add(file);
                        // i > 0 keeps the folder being listed from queueing itself again, which
                        // would loop forever.
                        if (mRecursive && i > 0 && file.isFolder()) {
                            pending.add(file.getRemotePath());
                        }
                    }
                    if (first) {
                        // Built from the first PROPFIND; later listings only add entries to files.
                        result = new RemoteOperationResult(true, propfind);
                        first = false;
                    }
                } finally {
                    propfind.releaseConnection();
                }
            }
            result.setData(files);
        } catch (Exception e) {
            // Also catches parse failures and missing RemoteFile data, so a bad answer never
            // escapes as an exception.
            result = new RemoteOperationResult(e);
        }
        return result;
    }
}
