package fm.icelink.websync;

import fm.websync.BaseFailureArgs;

/**
 * Represents output from a conference join failure.
 */
public class JoinConferenceFailureArgs extends BaseFailureArgs {

    /**
     * Package-private fields here are filled by code in this package; they read as null or false
     * until assigned.
     */
    String __conferenceChannel;

    /**
     * Gets the conference channel.
     */
    public String getConferenceChannel() {
        return __conferenceChannel;
    }

    boolean __isRejoin;

    /**
     * Gets whether the operation has indicated that this is a rejoin.
     */
    public boolean getIsRejoin() {
        return __isRejoin;
    }

}
