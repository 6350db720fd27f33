/*
 * A small stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry serves. Only
 * what the app calls is here. The SDK runs a React Native conference engine; this stand-in joins
 * no conference and sends no conference events, so the app runs without one.
 *
 * Builds the intents that ask the SDK to mute or unmute the local audio or video.
 */
package org.jitsi.meet.sdk;

import android.content.Intent;

public final class BroadcastIntentHelper {

    private BroadcastIntentHelper() {
    }

    public static Intent buildSetAudioMutedIntent(boolean muted) {
        return new Intent("org.jitsi.meet.SET_AUDIO_MUTED").putExtra("muted", muted);
    }

    public static Intent buildSetVideoMutedIntent(boolean muted) {
        return new Intent("org.jitsi.meet.SET_VIDEO_MUTED").putExtra("muted", muted);
    }
}
