package yw.wemet.ngageapp.eventbus.UIEventBus;

/**
 * Event to show call reject and schedule are removed when someone declines the call in future
 */

public class CallRejectStickyEvent {

    /**
     * The field is public, so subscribers can also read or change it directly.
     */
    public  boolean isVideoCall;

    /**
     * True marks a video call; false marks an audio call.
     */
    public CallRejectStickyEvent(boolean isVideoCall)
    {
        this.isVideoCall=isVideoCall;
    }

    public boolean isVideoCall()
    {
        return isVideoCall;
    }

}
