/*
 * Immutable: the audio-or-video flag is set once in the constructor and read through isVideoCall,
 * so a posted event never changes afterwards.
 */
package yw.wemet.ngageapp.events.popup;

/**
 * Posted (sticky) on the UI event bus when a call window goes to the background, so the small
 * call pop-up shows; true for a video call, false for an audio call.
 */
public class VideoCallPopUpEvent {
    private final boolean videoCall;

    public VideoCallPopUpEvent(boolean videoCall) {
        this.videoCall = videoCall;
    }

    public boolean isVideoCall() {
        return videoCall;
    }
}
