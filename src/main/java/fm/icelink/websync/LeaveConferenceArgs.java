package fm.icelink.websync;

import fm.SingleAction;
import fm.websync.BaseInputArgs;

/**
 * Represents the input for a LeaveConference invocation.
 */
@SuppressWarnings("unused")
public class LeaveConferenceArgs extends BaseInputArgs {

    /**
     * Only reachable through this(), so public construction always starts with unlinking all links
     * on success turned on.
     */
    private LeaveConferenceArgs() {

        // set default unlink setting
        this.setUnlinkAllOnSuccess(true);

    }

    /**
     * Initializes a new instance of the leave conference arguments.
     *
     * @param conferenceChannel The conference channel.
     */
    public LeaveConferenceArgs(String conferenceChannel) {

        // Must run first so the default is set before the channel is assigned.
        this();
        this.setConferenceChannel(conferenceChannel);

    }

    private String _conferenceChannel;

    /**
     * Gets the conference channel.
     *
     * @return The conference channel.
     */
    public String getConferenceChannel() {
        return _conferenceChannel;
    }

    /**
     * Sets the conference channel.
     *
     * @param value The conference channel.
     */
    public void setConferenceChannel(String value) {

        _conferenceChannel = value;

    }

    /**
     * Defaults to true through the private constructor; set to false to keep existing links after
     * a successful leave.
     */
    private boolean _unlinkAllOnSuccess;

    /**
     * Gets whether to close any existing links to remote peers
     * after a successful conference leave.
     *
     * @return Whether to close any existing links to remote peers
     * after a successful conference leave.
     */
    public boolean getUnlinkAllOnSuccess() {
        return _unlinkAllOnSuccess;
    }

    /**
     * Sets whether to close any existing links to remote peers
     * after a successful conference leave.
     *
     * @param unlinkAllOnSuccess Whether to close any existing links to remote peers
     *                           after a successful conference leave.
     */
    public void setUnlinkAllOnSuccess(boolean unlinkAllOnSuccess) {

        _unlinkAllOnSuccess = unlinkAllOnSuccess;

    }

    private SingleAction<LeaveConferenceSuccessArgs> _onSuccess;

    /**
     * Gets the action invoked when the leave operation succeeds.
     *
     * @return The action invoked when the leave operation succeeds.
     */
    public SingleAction<LeaveConferenceSuccessArgs> getOnSuccess() {
        return _onSuccess;
    }

    /**
     * Sets the action invoked when the leave operation succeeds.
     *
     * @param value The action invoked when the leave operation succeeds.
     */
    public void setOnSuccess(SingleAction<LeaveConferenceSuccessArgs> value) {

        _onSuccess = value;

    }

    private SingleAction<LeaveConferenceFailureArgs> _onFailure;

    /**
     * Gets the action invoked when the leave operation fails.
     *
     * @return The action invoked when the leave operation fails.
     */
    public SingleAction<LeaveConferenceFailureArgs> getOnFailure() {
        return _onFailure;
    }

    /**
     * Sets the action invoked when the leave operation fails.
     *
     * @param value The action invoked when the leave operation fails.
     */
    public void setOnFailure(SingleAction<LeaveConferenceFailureArgs> value) {

        _onFailure = value;

    }

    private SingleAction<LeaveConferenceCompleteArgs> _onComplete;

    /**
     * Gets the action invoked when the leave operation completes.
     *
     * @return The action invoked when the leave operation completes.
     */
    public SingleAction<LeaveConferenceCompleteArgs> getOnComplete() {
        return _onComplete;
    }

    /**
     * Sets the action invoked when the leave operation completes.
     *
     * @param value The action invoked when the leave operation completes.
     */
    public void setOnComplete(SingleAction<LeaveConferenceCompleteArgs> value) {

        _onComplete = value;

    }

}
