/*
 * A small stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry serves. Only
 * what the app calls is here. The SDK runs a React Native conference engine; this stand-in joins
 * no conference and sends no conference events, so the app runs without one.
 *
 * The SDK's conference screen. Here it is a plain FragmentActivity: the lifecycle methods that
 * subclasses override (onCreate, onStart, onNewIntent, onPause, onResume, onDestroy,
 * onBackPressed) are FragmentActivity's own. setcallData and setcallStatus belong to the build of
 * the SDK the app was made with, not to the stock SDK.
 */
package org.jitsi.meet.sdk;

import androidx.fragment.app.FragmentActivity;

public class JitsiMeetActivity extends FragmentActivity {

    /** Hands call data (JSON) to the conference screen; with no engine it goes nowhere. */
    public void setcallData(String json) {
    }

    /** Hands the call status (JSON) to the conference screen; with no engine it goes nowhere. */
    public void setcallStatus(String json) {
    }
}
