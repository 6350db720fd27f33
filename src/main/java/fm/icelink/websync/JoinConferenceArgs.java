package fm.icelink.websync;

import fm.SingleAction;
import fm.icelink.Conference;
import fm.websync.BaseInputArgs;

/**
 * Represents the input for a JoinConference invocation.
 */
@SuppressWarnings("unused")
public class JoinConferenceArgs extends BaseInputArgs {

    /**
     * Only reachable through this(), so every public construction starts from these defaults
     * before the caller's values are applied.
     */
    private JoinConferenceArgs() {

        // set default unlink setting
        this.setUnlinkExistingOnUserJoin(true);
        // Both unlink options default to true; callers must opt out explicitly to keep links
        // across a peer's join or leave.
        this.setUnlinkOnUserLeave(true);

    }

    /**
     * Initializes a new instance of the join conference arguments.
     *
     * @param conferenceChannel The conference channel.
     * @param conference        The conference.
     */
    public JoinConferenceArgs(String conferenceChannel, Conference conference) {

        // Must run first so the defaults are set before the channel and conference are assigned.
        this();
        // No null or empty check is made here; the channel is stored exactly as given.
        this.setConferenceChannel(conferenceChannel);
        this.setConference(conference);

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

    private Conference _conference;

    /**
     * Gets conference.
     *
     * @return The conference.
     */
    public Conference getConference() {
        return _conference;
    }

    /**
     * Sets the conference.
     *
     * @param value The conference.
     */
    public void setConference(Conference value) {

        _conference = value;

    }

    private boolean _unlinkExistingOnUserJoin;

    /**
     * Gets whether to close any existing links to a remote peer
     * before creating a new link based on that same peer user.
     *
     * @return Whether to close any existing links to a remote peer
     * before creating a new link based on that same peer user.
     */
    public boolean getUnlinkExistingOnUserJoin() {
        return _unlinkExistingOnUserJoin;
    }

    /**
     * Sets whether to close any existing links to a remote
     * peer before creating a new link based on that same peer user.
     *
     * @param unlinkExistingOnUserJoin Whether to close any existing links to a remote
     *                                 peer before creating a new link based on that same peer user.
     */
    public void setUnlinkExistingOnUserJoin(boolean unlinkExistingOnUserJoin) {

        _unlinkExistingOnUserJoin = unlinkExistingOnUserJoin;

    }

    private boolean _unlinkOnUserLeave;

    /**
     * Gets whether to close any existing links to a remote peer
     * that just left the conference.
     *
     * @return Whether to close any existing links to a remote peer
     * that just left the conference.
     */
    public boolean getUnlinkOnUserLeave() {
        return _unlinkOnUserLeave;
    }

    /**
     * Sets whether to close any existing links to a remote
     * peer that just left the conference.
     *
     * @param unlinkOnUserLeave Whether to close any existing links to a remote
     *                          peer that just left the conference.
     */
    public void setUnlinkOnUserLeave(boolean unlinkOnUserLeave) {

        _unlinkOnUserLeave = unlinkOnUserLeave;

    }

    /**
     * Package-private flag, with no public setter, so callers cannot mark a join as a rejoin.
     */
    private boolean _rejoin;

    /**
     * Gets whether this is a rejoin.
     *
     * @return Whether this is a rejoin.
     */
    boolean getRejoin() {
        return _rejoin;
    }

    /**
     * Sets whether this is a rejoin.
     *
     * @param rejoin Whether this is a rejoin.
     */
    void setRejoin(boolean rejoin) {

        _rejoin = rejoin;

    }

    /**
     * May stay null; nothing in this class supplies a default callback.
     */
    private ShouldLinkCallback _shouldLink;

    /**
     * Gets the optional callback used to determine whether or not
     * a link should be created with each receiving user.
     *
     * @return The optional callback used to determine whether or not
     * a link should be created with each receiving user.
     */
    public ShouldLinkCallback getShouldLink() {
        return _shouldLink;
    }

    /**
     * Sets the optional callback used to determine whether or not
     * a link should be created with each receiving user.
     *
     * @param value The optional callback used to determine whether or not
     *              a link should be created with each receiving user.
     */
    public void setShouldLink(ShouldLinkCallback value) {

        _shouldLink = value;

    }

    /**
     * The callback fields start null and are only stored here; when or whether they run is decided
     * by the code performing the join.
     */
    private SingleAction<JoinConferenceSuccessArgs> _onSuccess;

    /**
     * Gets the action invoked when the join operation succeeds.
     *
     * @return The action invoked when the join operation succeeds.
     */
    public SingleAction<JoinConferenceSuccessArgs> getOnSuccess() {
        return _onSuccess;
    }

    /**
     * Sets the action invoked when the join operation succeeds.
     *
     * @param value The action invoked when the join operation succeeds.
     */
    public void setOnSuccess(SingleAction<JoinConferenceSuccessArgs> value) {

        _onSuccess = value;

    }

    private SingleAction<JoinConferenceFailureArgs> _onFailure;

    /**
     * Gets the action invoked when the join operation fails.
     *
     * @return The action invoked when the join operation fails.
     */
    public SingleAction<JoinConferenceFailureArgs> getOnFailure() {
        return _onFailure;
    }

    /**
     * Sets the action invoked when the join operation fails.
     *
     * @param value The action invoked when the join operation fails.
     */
    public void setOnFailure(SingleAction<JoinConferenceFailureArgs> value) {

        _onFailure = value;
    }

    private SingleAction<JoinConferenceCompleteArgs> _onComplete;

    /**
     * Gets the action invoked when the join operation completes.
     *
     * @return The action invoked when the join operation completes.
     */
    public SingleAction<JoinConferenceCompleteArgs> getOnComplete() {
        return _onComplete;
    }

    /**
     * Sets the action invoked when the join operation completes.
     *
     * @param value The action invoked when the join operation completes.
     */
    public void setOnComplete(SingleAction<JoinConferenceCompleteArgs> value) {

        _onComplete = value;

    }

    private SingleAction<JoinConferenceReceiveArgs> _onReceive;

    /**
     * Gets the action invoked when a join event is received.
     */
    public SingleAction<JoinConferenceReceiveArgs> getOnReceive() {
        return _onReceive;
    }

    /**
     * Sets the action invoked when a join event is received.
     */
    public void setOnReceive(SingleAction<JoinConferenceReceiveArgs> value) {

        _onReceive = value;

    }
}
