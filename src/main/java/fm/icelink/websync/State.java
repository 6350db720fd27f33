/*
 * Holds one conference session's WebSync client, conference, channel, unlink settings and
 * join/leave callbacks, the same settings and callbacks that JoinConferenceArgs and
 * LeaveConferenceArgs carry. It also sends signalling to peers. Each peer instance has its own
 * channel under the conference channel. publishOfferAnswer and publishCandidate post JSON to a
 * remote instance's channel, each with its own tag so receivers can tell the two kinds apart.
 * getInstanceId, getInstanceChannel and both publish methods read the client, and the last three
 * also read the conference channel, so setClient and setConferenceChannel must come before them.
 */
package fm.icelink.websync;

import fm.SingleAction;
import fm.StringExtensions;
import fm.icelink.Candidate;
import fm.icelink.Conference;
import fm.icelink.OfferAnswer;
import fm.websync.Client;
import fm.websync.PublishArgs;

class State {

    /**
     * Joins the fixed prefix, the conference channel, a slash and the instance id with nothing
     * else added; for example "/room" and "abc" give "/fm.icelink.websync.instance/room/abc".
     */
    private static String buildInstanceChannel(String conferenceChannel, String instanceId) {

        return StringExtensions.concat("/fm.icelink.websync.instance", conferenceChannel, "/", instanceId);

    }

    public State() {

    }

    /**
     * Builds the channel for this client's own instance, using the same scheme that publishes to
     * other peers use.
     */
    public String getInstanceChannel() {

        return buildInstanceChannel(getConferenceChannel(), getInstanceId());

    }

    public static String getConferenceKey() {

        return "fm.icelink.websync.state";

    }

    /**
     * Offer/answer and candidate messages go to the same instance channel, so this tag and the
     * offer/answer tag below are what set them apart.
     */
    public static String getCandidateTag() {

        return "fm.icelink.websync.candidate";

    }

    public static String getOfferAnswerTag() {

        return "fm.icelink.websync.offeranswer";

    }

    /**
     * Shared by getInstanceId and both publish methods; when it is null they throw
     * NullPointerException.
     */
    private Client _client;

    public Client getClient() {
        return _client;
    }

    public void setClient(Client value) {

        _client = value;

    }

    private Conference _conference;

    public Conference getConference() {
        return _conference;
    }

    public void setConference(Conference value) {

        _conference = value;

    }

    private String _conferenceChannel;

    public String getConferenceChannel() {
        return _conferenceChannel;
    }

    public void setConferenceChannel(String value) {

        _conferenceChannel = value;

    }

    private boolean _unlinkExistingOnUserJoin;

    public boolean getUnlinkExistingOnUserJoin() {
        return _unlinkExistingOnUserJoin;
    }

    public void setUnlinkExistingOnUserJoin(boolean value) {

        _unlinkExistingOnUserJoin = value;

    }

    private boolean _unlinkOnUserLeave;

    public boolean getUnlinkOnUserLeave() {
        return _unlinkOnUserLeave;
    }

    public void setUnlinkOnUserLeave(boolean value) {

        _unlinkOnUserLeave = value;

    }

    private boolean _unlinkAllOnLeaveSuccess;

    public boolean getUnlinkAllOnLeaveSuccess() {
        return _unlinkAllOnLeaveSuccess;
    }

    public void setUnlinkAllOnLeaveSuccess(boolean value) {

        _unlinkAllOnLeaveSuccess = value;

    }

    /**
     * May be null, since the join arguments treat this callback as optional.
     */
    private ShouldLinkCallback _joinShouldLink;

    public ShouldLinkCallback getJoinShouldLink() {
        return _joinShouldLink;
    }

    public void setJoinShouldLink(ShouldLinkCallback value) {

        _joinShouldLink = value;

    }

    private SingleAction<JoinConferenceReceiveArgs> _onJoinReceive;

    public SingleAction<JoinConferenceReceiveArgs> getOnJoinReceive() {
        return _onJoinReceive;
    }

    public void setOnJoinReceive(SingleAction<JoinConferenceReceiveArgs> value) {

        _onJoinReceive = value;

    }

    private SingleAction<JoinConferenceSuccessArgs> _onJoinSuccess;

    public SingleAction<JoinConferenceSuccessArgs> getOnJoinSuccess() {
        return _onJoinSuccess;
    }

    public void setOnJoinSuccess(SingleAction<JoinConferenceSuccessArgs> value) {

        _onJoinSuccess = value;

    }

    private SingleAction<JoinConferenceFailureArgs> _onJoinFailure;

    public SingleAction<JoinConferenceFailureArgs> getOnJoinFailure() {
        return _onJoinFailure;
    }

    public void setOnJoinFailure(SingleAction<JoinConferenceFailureArgs> value) {

        _onJoinFailure = value;

    }

    private SingleAction<JoinConferenceCompleteArgs> _onJoinComplete;

    public SingleAction<JoinConferenceCompleteArgs> getOnJoinComplete() {
        return _onJoinComplete;
    }

    public void setOnJoinComplete(SingleAction<JoinConferenceCompleteArgs> value) {

        _onJoinComplete = value;

    }

    private SingleAction<LeaveConferenceSuccessArgs> _onLeaveSuccess;

    public SingleAction<LeaveConferenceSuccessArgs> getOnLeaveSuccess() {
        return _onLeaveSuccess;
    }

    public void setOnLeaveSuccess(SingleAction<LeaveConferenceSuccessArgs> value) {

        _onLeaveSuccess = value;

    }

    private SingleAction<LeaveConferenceFailureArgs> _onLeaveFailure;

    public SingleAction<LeaveConferenceFailureArgs> getOnLeaveFailure() {
        return _onLeaveFailure;
    }

    public void setOnLeaveFailure(SingleAction<LeaveConferenceFailureArgs> value) {

        _onLeaveFailure = value;

    }

    private SingleAction<LeaveConferenceCompleteArgs> _onLeaveComplete;

    public SingleAction<LeaveConferenceCompleteArgs> getOnLeaveComplete() {
        return _onLeaveComplete;
    }

    public void setOnLeaveComplete(SingleAction<LeaveConferenceCompleteArgs> value) {

        _onLeaveComplete = value;

    }

    /**
     * Reads the id from the client on each call and returns it as a string, so it follows whatever
     * instance id the client holds at that moment.
     */
    public String getInstanceId() {

        return getClient().getInstanceId().toString();

    }

    /**
     * The instanceId names the receiving peer, not this one; the channel combines it with this
     * state's conference channel. Exceptions from toJson or publish propagate to the caller.
     */
    public void publishOfferAnswer(String instanceId, OfferAnswer oa) throws Exception {

        String channel = buildInstanceChannel(getConferenceChannel(), instanceId);
        getClient().publish(new PublishArgs(channel, oa.toJson(), getOfferAnswerTag()));

    }

    /**
     * Works like publishOfferAnswer on the same target channel, but with the candidate tag and the
     * candidate's JSON.
     */
    public void publishCandidate(String instanceId, Candidate c) throws Exception {

        String channel = buildInstanceChannel(getConferenceChannel(), instanceId);
        getClient().publish(new PublishArgs(channel, c.toJson(), getCandidateTag()));

    }

}
