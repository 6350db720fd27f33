package fm.icelink.websync;

import fm.websync.BaseSuccessArgs;

/**
 * Represents output from a leave conference success.
 */
public class LeaveConferenceSuccessArgs extends BaseSuccessArgs {

    /**
     * Package-private, so it is null until code in this package assigns it.
     */
    String __conferenceChannel;

    /**
     * Gets the conference channel.
     */
    public String getConferenceChannel() {
        return __conferenceChannel;
    }

}
