/*
 * Carries one boolean, isVideoCall, readable both as a public field and through its getter.
 */
package yw.wemet.ngageapp.eventbus.UIEventBus;

public class AudioVideoMsgEvent {

    public boolean isVideoCall ;
    public AudioVideoMsgEvent(boolean isVideoCall) {
        this.isVideoCall = isVideoCall;
    }

    public boolean isVideoCall()
    {
        return  isVideoCall;
    }
}
