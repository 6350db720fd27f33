/*
 * A small stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry serves. Only
 * what the app calls is here. The SDK runs a React Native conference engine; this stand-in joins
 * no conference and sends no conference events, so the app runs without one.
 */
package org.jitsi.meet.sdk;

import java.util.Map;

public interface JitsiMeetViewListener {

    void onConferenceJoined(Map<String, Object> data);

    void onConferenceTerminated(Map<String, Object> data);

    void onConferenceWillJoin(Map<String, Object> data);
}
