/*
 * A small stand-in for the Box Android SDK (com.box.androidsdk.content), which no registry serves.
 * Only what the app calls is here. The SDK talks to the Box service; this stand-in reaches no
 * service, so a folder listing ends in a BoxException, which the app reports as an error.
 *
 * A Box user as it appears inside an item's JSON.
 */
package com.box.androidsdk.content.models;

import org.json.JSONObject;

public class BoxUser {

    private final JSONObject json;

    BoxUser(JSONObject json) {
        this.json = json;
    }

    public String getLogin() {
        return json.optString("login", null);
    }
}
