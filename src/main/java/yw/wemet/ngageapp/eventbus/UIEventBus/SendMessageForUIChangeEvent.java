/*
 * Holds one of three payloads, picked by the constructor used: an android.os.Message with a
 * selfXmpp string, a JSON string, or a list of JSONObject. Fields the chosen constructor does not
 * set stay null, so subscribers must check which getter returns a non-null value.
 */
package yw.wemet.ngageapp.eventbus.UIEventBus;

import android.os.Message;

import java.util.List;

import org.json.JSONObject;

/**
 * Event for updating UI of Recent Chat, Single UI after sending single message
 */

public class SendMessageForUIChangeEvent {

    /**
     * This is android.os.Message, not the Smack Message type used by the chat events.
     */
    Message message;
    String json,selfXmpp;
    List<JSONObject> jsonArray;

    public SendMessageForUIChangeEvent(Message message, String selfXmpp) {
        this.message = message;
        this.selfXmpp = selfXmpp;
    }

    public SendMessageForUIChangeEvent(String json)
    {
        this.json=json;
    }

    public SendMessageForUIChangeEvent(List<JSONObject> jsonArray)
    {
        this.jsonArray=jsonArray;
    }

    public Message getMessage() {
        return message;
    }

    public String getString() {
        return json;
    }

    public String getSelfXmpp() {
        return selfXmpp;
    }

    public List<JSONObject> getJsonArray() {
        return jsonArray;
    }
}
