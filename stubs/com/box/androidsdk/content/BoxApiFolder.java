/*
 * A small stand-in for the Box Android SDK (com.box.androidsdk.content), which no registry serves.
 * Only what the app calls is here. The SDK talks to the Box service; this stand-in reaches no
 * service, so a folder listing ends in a BoxException, which the app reports as an error.
 */
package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxIteratorItems;
import com.box.androidsdk.content.models.BoxSession;

public class BoxApiFolder {

    private final BoxSession session;

    public BoxApiFolder(BoxSession session) {
        this.session = session;
    }

    public GetFolderItems getItemsRequest(String folderId) {
        return new GetFolderItems(folderId);
    }

    /** The request for one folder's items. */
    public static class GetFolderItems {

        private final String folderId;

        GetFolderItems(String folderId) {
            this.folderId = folderId;
        }

        public GetFolderItems setFields(String... fields) {
            return this;
        }

        public BoxIteratorItems send() throws BoxException {
            throw new BoxException("The Box service is not available to list folder " + folderId);
        }
    }
}
