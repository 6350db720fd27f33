/*
 * A small stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry serves. Only
 * what the app calls is here. The SDK runs a React Native conference engine; this stand-in joins
 * no conference and sends no conference events, so the app runs without one.
 */
package org.jitsi.meet.sdk;

public class JitsiMeetUserInfo {

    private String displayName;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
