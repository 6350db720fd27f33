/*
 * A small stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry serves. Only
 * what the app calls is here. The SDK runs a React Native conference engine; this stand-in joins
 * no conference and sends no conference events, so the app runs without one.
 *
 * An SDK event as read back from the broadcast intent that carries it: the type from the
 * intent's action and the data from its extras.
 */
package org.jitsi.meet.sdk;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class BroadcastEvent {

    public enum Type {
        CONFERENCE_JOINED("org.jitsi.meet.CONFERENCE_JOINED"),
        CONFERENCE_TERMINATED("org.jitsi.meet.CONFERENCE_TERMINATED"),
        PARTICIPANT_JOINED("org.jitsi.meet.PARTICIPANT_JOINED"),
        AUDIO_MUTED_CHANGED("org.jitsi.meet.AUDIO_MUTED_CHANGED");

        private final String action;

        Type(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }

        private static Type fromAction(String action) {
            for (Type type : values()) {
                if (type.action.equals(action)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final Type type;
    private final HashMap<String, Object> data = new HashMap<>();

    public BroadcastEvent(Intent intent) {
        type = Type.fromAction(intent.getAction());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                data.put(key, extras.get(key));
            }
        }
    }

    /** The event's type, or null for an action that is none of the SDK's events. */
    public Type getType() {
        return type;
    }

    public HashMap<String, Object> getData() {
        return data;
    }
}
