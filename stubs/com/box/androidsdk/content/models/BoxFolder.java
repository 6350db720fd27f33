/*
 * A small stand-in for the Box Android SDK (com.box.androidsdk.content), which no registry serves.
 * Only what the app calls is here. The SDK talks to the Box service; this stand-in reaches no
 * service, so a folder listing ends in a BoxException, which the app reports as an error.
 */
package com.box.androidsdk.content.models;

import org.json.JSONObject;

public class BoxFolder extends BoxItem {

    /** The fields a folder request asks the service for. */
    public static final String[] ALL_FIELDS = {"type", "id", "etag", "name", "size", "created_at",
            "modified_at", "created_by", "has_collaborations"};

    BoxFolder(JSONObject json) {
        super(json);
    }

    public Boolean getHasCollaborations() {
        return hasCollaborations();
    }
}
