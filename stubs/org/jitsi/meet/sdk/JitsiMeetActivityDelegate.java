/*
 * A small stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry serves. Only
 * what the app calls is here. The SDK runs a React Native conference engine; this stand-in joins
 * no conference and sends no conference events, so the app runs without one.
 */
package org.jitsi.meet.sdk;

import android.content.Intent;

public final class JitsiMeetActivityDelegate {

    private JitsiMeetActivityDelegate() {
    }

    /** The SDK hands a new intent to its engine; with no engine there is nothing to hand it to. */
    public static void onNewIntent(Intent intent) {
    }
}
