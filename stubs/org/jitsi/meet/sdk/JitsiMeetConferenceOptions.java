/*
 * A small stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry serves. Only
 * what the app calls is here. The SDK runs a React Native conference engine; this stand-in joins
 * no conference and sends no conference events, so the app runs without one.
 *
 * The settings of one conference, made by the Builder.
 */
package org.jitsi.meet.sdk;

import android.os.Bundle;

import java.net.URL;

public class JitsiMeetConferenceOptions {

    private final Bundle settings;

    private JitsiMeetConferenceOptions(Bundle settings) {
        this.settings = settings;
    }

    public static class Builder {

        private final Bundle settings = new Bundle();
        private final Bundle featureFlags = new Bundle();
        private JitsiMeetUserInfo userInfo;

        public Builder setServerURL(URL serverURL) {
            settings.putString("serverURL", serverURL == null ? null : serverURL.toString());
            return this;
        }

        public Builder setRoom(String room) {
            settings.putString("room", room);
            return this;
        }

        public Builder setSubject(String subject) {
            settings.putString("subject", subject);
            return this;
        }

        public Builder setAudioMuted(boolean muted) {
            settings.putBoolean("audioMuted", muted);
            return this;
        }

        public Builder setVideoMuted(boolean muted) {
            settings.putBoolean("videoMuted", muted);
            return this;
        }

        public Builder setAudioOnly(boolean audioOnly) {
            settings.putBoolean("audioOnly", audioOnly);
            return this;
        }

        public Builder setUserInfo(JitsiMeetUserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder setFeatureFlag(String flag, boolean value) {
            featureFlags.putBoolean(flag, value);
            return this;
        }

        /** Extra text the app passes along with the call (not a stock SDK setting). */
        public Builder setTestStr(String text) {
            settings.putString("testStr", text);
            return this;
        }

        public JitsiMeetConferenceOptions build() {
            Bundle all = new Bundle(settings);
            all.putBundle("flags", featureFlags);
            all.putBoolean("hasUserInfo", userInfo != null);
            return new JitsiMeetConferenceOptions(all);
        }
    }
}
