/*
 * Forwards every broadcast it receives, unchanged, to CallUpdateManager.notifyConference, keeping
 * no state and doing no filtering.
 */
package fm.android.conference.webrtc.audioconference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fm.android.conference.webrtc.CallUpdateManager;

public class AudioConferenceCallReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        CallUpdateManager.getManager().notifyConference(intent);
    }
}
