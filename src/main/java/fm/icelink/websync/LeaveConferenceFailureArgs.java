package fm.icelink.websync;

import fm.websync.BaseFailureArgs;

/**
 * Represents output from a conference leave failure.
 */
public class LeaveConferenceFailureArgs extends BaseFailureArgs {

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
