/*
 * Receives call intents; its two methods are served from separate CallUpdateManager lists.
 */
package fm.android.conference.webrtc;

import android.content.Intent;

public interface CallReceiverListener
{
     void callReceiver(Intent intent);
     void conferenceCallActionListener(Intent intent);
}
