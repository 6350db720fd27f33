/*
 * Runs the floating call view for a conference. createFloatingView inflates audio_call_float and
 * attaches a double-tap listener, and onStartCommand attaches it again on each start. A double tap
 * returns to full screen, using the audio-conference variant for arranged audio calls, and
 * onDestroy marks the service stopped.
 */
package yw.wemet.ngageapp.callfloat.services;

import android.content.Intent;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;

import fm.android.conference.webrtc.Conference;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.service.CallActions;

/**
 * @description This class to handle the Floating button (Call Feature)
 * Service class
 */
public class CallService extends ConferenceService {
    /**
     * Changed only through setStopped, which onDestroy calls with true.
     */
    private boolean callServiceStopped;
    private View floatView;
    private long lastTapTime;
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    // Double tap on the floating view switches back to full screen
    private void releaseLocalMedia() {
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long clickTime = System.currentTimeMillis();
                // Taps under 250 ms apart count as a double tap: taps at 1000 and 1200 ms switch,
                // while taps at 1000 and 1300 ms only record the second time. A switch leaves
                // lastTapTime unchanged, so another tap within 250 ms of the first tap switches
                // again.
                if (clickTime - lastTapTime < 250) {
                    // Only an arranged call whose subject matches the audio-conference subject,
                    // ignoring case, takes the audio path.
                    if(Conference.getInstance().getType()==Conference.Type.ARRANGECALL
                            && Conference.getInstance().getSubject().equalsIgnoreCase(CallActions.AUDIO_CONFERENCE_SUBJECT)) {
                        switchToFullScreenForAudioConference();
                    } else {
                        switchToFullScreen();
                    }
                } else {
                    lastTapTime = clickTime;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setStopped(true);
    }

    @Override
    protected View createFloatingView() {
        floatView = LayoutInflater.from(this).inflate(R.layout.audio_call_float, null);
        releaseLocalMedia();
        return floatView;
    }

    public void setStopped(boolean stopped) {
        this.callServiceStopped = stopped;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        releaseLocalMedia();
        return super.onStartCommand(intent, flags, startId);
    }



}
