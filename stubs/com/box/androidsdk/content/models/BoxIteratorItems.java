/*
 * A small stand-in for the Box Android SDK (com.box.androidsdk.content), which no registry serves.
 * Only what the app calls is here. The SDK talks to the Box service; this stand-in reaches no
 * service, so a folder listing ends in a BoxException, which the app reports as an error.
 *
 * One page of a folder listing, read from the service's JSON "entries" array.
 */
package com.box.androidsdk.content.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BoxIteratorItems {

    private final List<BoxItem> entries = new ArrayList<>();

    BoxIteratorItems(JSONObject json) {
        JSONArray array = json.optJSONArray("entries");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry != null) {
                entries.add("folder".equals(entry.optString("type"))
                        ? new BoxFolder(entry) : new BoxFile(entry));
            }
        }
    }

    public List<BoxItem> getEntries() {
        return entries;
    }
}
