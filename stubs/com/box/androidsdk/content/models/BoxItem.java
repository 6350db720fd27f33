/*
 * A small stand-in for the Box Android SDK (com.box.androidsdk.content), which no registry serves.
 * Only what the app calls is here. The SDK talks to the Box service; this stand-in reaches no
 * service, so a folder listing ends in a BoxException, which the app reports as an error.
 *
 * A file or folder as the Box service describes it in JSON; the getters read that JSON.
 */
package com.box.androidsdk.content.models;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BoxItem {

    final JSONObject json;

    BoxItem(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return json.optString("id", null);
    }

    public String getName() {
        return json.optString("name", null);
    }

    public String getType() {
        return json.optString("type", null);
    }

    public Long getSize() {
        return json.has("size") ? json.optLong("size") : null;
    }

    public String getEtag() {
        return json.optString("etag", null);
    }

    public Date getCreatedAt() {
        return date("created_at");
    }

    public Date getModifiedAt() {
        return date("modified_at");
    }

    public BoxUser getCreatedBy() {
        JSONObject user = json.optJSONObject("created_by");
        return user == null ? null : new BoxUser(user);
    }

    public String toJson() {
        return json.toString();
    }

    Boolean hasCollaborations() {
        return json.has("has_collaborations") ? json.optBoolean("has_collaborations") : null;
    }

    /** Box writes dates as ISO 8601 with an offset, for example 2012-12-12T10:53:43-08:00. */
    private Date date(String key) {
        String value = json.optString(key, null);
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
