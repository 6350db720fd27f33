package fm.icelink.websync;

import fm.websync.BaseCompleteArgs;

/**
 * Represents output from a leave conference completing.
 */
public class LeaveConferenceCompleteArgs extends BaseCompleteArgs {

}
