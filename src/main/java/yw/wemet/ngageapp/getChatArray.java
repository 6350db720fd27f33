/*
 * Holds a public list of chat messages as JSON objects.
 */
package yw.wemet.ngageapp;

import java.util.List;

import org.json.JSONObject;

public class getChatArray {

    public List<JSONObject> chats;

}
