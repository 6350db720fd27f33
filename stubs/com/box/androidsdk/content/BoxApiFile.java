/*
 * A small stand-in for the Box Android SDK (com.box.androidsdk.content), which no registry serves.
 * Only what the app calls is here. The SDK talks to the Box service; this stand-in reaches no
 * service, so a folder listing ends in a BoxException, which the app reports as an error.
 */
package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxSession;

import java.io.InputStream;

public class BoxApiFile {

    private final BoxSession session;

    public BoxApiFile(BoxSession session) {
        this.session = session;
    }

    public UploadFile getUploadRequest(InputStream in, String fileName, String destinationFolderId) {
        return new UploadFile(fileName, destinationFolderId);
    }

    /** The request that uploads one file into a folder. */
    public static class UploadFile {

        private final String fileName;
        private final String folderId;

        UploadFile(String fileName, String folderId) {
            this.fileName = fileName;
            this.folderId = folderId;
        }

        public BoxFile send() throws BoxException {
            throw new BoxException("The Box service is not available to upload " + fileName + " to folder " + folderId);
        }
    }
}
