package fm.icelink.websync;

import fm.websync.BaseCompleteArgs;

/**
 * Represents output from a join conference operation completing.
 */
public class JoinConferenceCompleteArgs extends BaseCompleteArgs {

    /**
     * Package-private, so only code in this package fills it in; readers get false until it is
     * set.
     */
    boolean __isRejoin;

    public boolean getIsRejoin() {
        return __isRejoin;
    }

}
