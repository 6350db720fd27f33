// Stand-in for part of the IceLink WebSync extension (fm.icelink.websync) of the WebRTC call SDK,
// which no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.websync;

import fm.Crypto;
import fm.Holder;
import fm.Log;
import fm.SingleAction;
import fm.icelink.Conference;
import fm.icelink.Link;
import fm.icelink.LinkOfferAnswerArgs;
import fm.icelink.LinkRelayDataArgs;
import fm.icelink.OfferAnswer;
import fm.websync.BaseFailureArgs;
import fm.websync.BaseSuccessArgs;
import fm.websync.Client;
import fm.websync.PublishArgs;
import fm.websync.Record;
import fm.websync.SubscribeArgs;
import fm.websync.SubscribeReceiveArgs;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Joins a conference to a WebSync client. Each member subscribes to the conference channel and to
 * its own instance channel (see State), then publishes a join on the conference channel. Members
 * already in link to a joiner (offer to its instance channel, answer back to theirs); a leave
 * unlinks. When two members offer to each other at once, the offer of the one with the lower
 * instance id is dropped; a peer's first join that arrives after its offer already linked it
 * leaves that link up (only a second join counts as joining again). Data-channel data of the
 * stand-in conference travels to the peer's instance channel under the tag
 * "fm.icelink.websync.data" as {"label", "text"} or {"label", "bytes" (base64)}.
 */
public class ClientExtensions {
    private static final String JOIN_TAG = "fm.icelink.websync.join";
    private static final String LEAVE_TAG = "fm.icelink.websync.leave";
    private static final String DATA_TAG = "fm.icelink.websync.data";

    private static final Map<String, Joined> joined = new HashMap<String, Joined>();
    /** Instance channel + " " + peer id of every join received and not yet left. */
    private static final Set<String> joinsSeen = new HashSet<String>();

    private static class Joined {
        final State state;
        SingleAction<LinkOfferAnswerArgs> onOfferAnswer;
        SingleAction<LinkRelayDataArgs> onRelayData;

        Joined(State state) {
            this.state = state;
        }
    }

    private static String key(Client client, String conferenceChannel) {
        return client.getInstanceId() + conferenceChannel;
    }

    private static String instanceChannel(State state, String instanceId) {
        return "/fm.icelink.websync.instance" + state.getConferenceChannel() + "/" + instanceId;
    }

    public static void joinConference(final Client client, final JoinConferenceArgs args) {
        final State state = new State();
        state.setClient(client);
        state.setConference(args.getConference());
        state.setConferenceChannel(args.getConferenceChannel());
        state.setUnlinkExistingOnUserJoin(args.getUnlinkExistingOnUserJoin());
        state.setUnlinkOnUserLeave(args.getUnlinkOnUserLeave());
        state.setJoinShouldLink(args.getShouldLink());
        state.setOnJoinReceive(args.getOnReceive());
        state.setOnJoinSuccess(args.getOnSuccess());
        state.setOnJoinFailure(args.getOnFailure());
        state.setOnJoinComplete(args.getOnComplete());

        final Joined j = new Joined(state);
        j.onOfferAnswer = new SingleAction<LinkOfferAnswerArgs>() {
            @Override
            public void invoke(LinkOfferAnswerArgs e) {
                try {
                    state.publishOfferAnswer(e.getPeerId(), e.getOfferAnswer());
                } catch (Exception ex) {
                    Log.error("Could not send offer/answer to " + e.getPeerId(), ex);
                }
            }
        };
        j.onRelayData = new SingleAction<LinkRelayDataArgs>() {
            @Override
            public void invoke(LinkRelayDataArgs e) {
                try {
                    JSONObject data = new JSONObject().put("label", e.getChannelLabel());
                    if (e.getDataString() != null) {
                        data.put("text", e.getDataString());
                    } else {
                        data.put("bytes", Crypto.base64Encode(e.getDataBytes()));
                    }
                    // The channel data is published through the WebSync server here. In the
                    // library, a reliable data channel carries data straight between the peers
                    // over SCTP.
                    client.publish(new PublishArgs(instanceChannel(state, e.getPeerId()), data.toString(), DATA_TAG));
                } catch (Exception ex) {
                    Log.error("Could not send data to " + e.getPeerId(), ex);
                }
            }
        };
        state.getConference().addOnLinkOfferAnswer(j.onOfferAnswer);
        state.getConference().addOnLinkRelayData(j.onRelayData);
        synchronized (joined) {
            joined.put(key(client, args.getConferenceChannel()), j);
        }

        final SingleAction<BaseFailureArgs> onFailure = new SingleAction<BaseFailureArgs>() {
            @Override
            public void invoke(BaseFailureArgs e) {
                detach(client, args.getConferenceChannel());
                JoinConferenceFailureArgs failure = new JoinConferenceFailureArgs();
                failure.__conferenceChannel = args.getConferenceChannel();
                failure.__isRejoin = args.getRejoin();
                failure.setExtensions(e.getExtensions());
                raise(state.getOnJoinFailure(), failure, e.getException());
                JoinConferenceCompleteArgs complete = new JoinConferenceCompleteArgs();
                complete.__isRejoin = args.getRejoin();
                raise(state.getOnJoinComplete(), complete, null);
            }
        };
        final SubscribeArgs conferenceSubscription = new SubscribeArgs(args.getConferenceChannel());
        conferenceSubscription.setOnReceive(new SingleAction<SubscribeReceiveArgs>() {
            @Override
            public void invoke(SubscribeReceiveArgs e) {
                onConferenceReceive(state, e);
            }
        });
        conferenceSubscription.setOnFailure(onFailure);
        conferenceSubscription.setOnSuccess(new SingleAction<BaseSuccessArgs>() {
            @Override
            public void invoke(BaseSuccessArgs e) {
                PublishArgs join = new PublishArgs(args.getConferenceChannel(), "{}", JOIN_TAG);
                join.setOnFailure(onFailure);
                join.setOnSuccess(new SingleAction<BaseSuccessArgs>() {
                    @Override
                    public void invoke(BaseSuccessArgs e) {
                        JoinConferenceSuccessArgs success = new JoinConferenceSuccessArgs();
                        success.__conferenceChannel = args.getConferenceChannel();
                        success.__isRejoin = args.getRejoin();
                        raise(state.getOnJoinSuccess(), success, null);
                        JoinConferenceCompleteArgs complete = new JoinConferenceCompleteArgs();
                        complete.__isRejoin = args.getRejoin();
                        raise(state.getOnJoinComplete(), complete, null);
                    }
                });
                client.publish(join);
            }
        });
        SubscribeArgs instanceSubscription = new SubscribeArgs(state.getInstanceChannel());
        instanceSubscription.setOnReceive(new SingleAction<SubscribeReceiveArgs>() {
            @Override
            public void invoke(SubscribeReceiveArgs e) {
                onInstanceReceive(state, e);
            }
        });
        instanceSubscription.setOnFailure(onFailure);
        instanceSubscription.setOnSuccess(new SingleAction<BaseSuccessArgs>() {
            @Override
            public void invoke(BaseSuccessArgs e) {
                client.subscribe(conferenceSubscription);
            }
        });
        client.subscribe(instanceSubscription);
    }

    public static void leaveConference(final Client client, final LeaveConferenceArgs args) {
        final Joined j;
        synchronized (joined) {
            j = joined.get(key(client, args.getConferenceChannel()));
        }
        PublishArgs leave = new PublishArgs(args.getConferenceChannel(), "{}", LEAVE_TAG);
        leave.setOnSuccess(new SingleAction<BaseSuccessArgs>() {
            @Override
            public void invoke(BaseSuccessArgs e) {
                detach(client, args.getConferenceChannel());
                if (j != null && args.getUnlinkAllOnSuccess()) {
                    j.state.getConference().unlinkAll();
                }
                LeaveConferenceSuccessArgs success = new LeaveConferenceSuccessArgs();
                success.__conferenceChannel = args.getConferenceChannel();
                raise(args.getOnSuccess(), success, null);
                raise(args.getOnComplete(), new LeaveConferenceCompleteArgs(), null);
            }
        });
        leave.setOnFailure(new SingleAction<BaseFailureArgs>() {
            @Override
            public void invoke(BaseFailureArgs e) {
                detach(client, args.getConferenceChannel());
                LeaveConferenceFailureArgs failure = new LeaveConferenceFailureArgs();
                failure.__conferenceChannel = args.getConferenceChannel();
                raise(args.getOnFailure(), failure, e.getException());
                raise(args.getOnComplete(), new LeaveConferenceCompleteArgs(), null);
            }
        });
        client.publish(leave);
    }

    private static void detach(Client client, String conferenceChannel) {
        Joined j;
        synchronized (joined) {
            j = joined.remove(key(client, conferenceChannel));
        }
        if (j != null) {
            j.state.getConference().removeOnLinkOfferAnswer(j.onOfferAnswer);
            j.state.getConference().removeOnLinkRelayData(j.onRelayData);
            client.unsubscribe(j.state.getInstanceChannel());
            synchronized (joinsSeen) {
                for (Iterator<String> seen = joinsSeen.iterator(); seen.hasNext(); ) {
                    if (seen.next().startsWith(j.state.getInstanceChannel() + " ")) {
                        seen.remove();
                    }
                }
            }
        }
        client.unsubscribe(conferenceChannel);
    }

    private static <T extends fm.websync.BaseOutputArgs> void raise(SingleAction<T> action, T args, Exception exception) {
        if (exception != null) {
            Log.warn("Conference signalling failed: " + exception.getMessage());
        }
        if (action != null) {
            try {
                action.invoke(args);
            } catch (Exception ex) {
                Log.error("Error in conference signalling callback", ex);
            }
        }
    }

    private static void onConferenceReceive(State state, SubscribeReceiveArgs e) {
        try {
            String peerId = e.getPublishingInstanceId();
            if (peerId == null || peerId.equals(state.getInstanceId())) {
                return;
            }
            HashMap<String, Record> records = e.getPublishingBoundRecords();
            Conference conference = state.getConference();
            String tag = e.getTag();
            if (JOIN_TAG.equals(tag)) {
                ShouldLinkArgs shouldLinkArgs = new ShouldLinkArgs();
                shouldLinkArgs.__joinedPeer = new PeerClient(peerId, records);
                shouldLinkArgs.__initiator = true;
                ShouldLinkCallback shouldLink = state.getJoinShouldLink();
                boolean rejoin;
                synchronized (joinsSeen) {
                    rejoin = !joinsSeen.add(state.getInstanceChannel() + " " + peerId);
                }
                if (shouldLink == null || shouldLink.invoke(shouldLinkArgs)) {
                    if (rejoin && state.getUnlinkExistingOnUserJoin() && conference.getLink(peerId) != null) {
                        conference.unlink(peerId, "Peer " + peerId + " joined again.");
                    }
                    conference.link(peerId, records);
                }
            } else if (LEAVE_TAG.equals(tag)) {
                synchronized (joinsSeen) {
                    joinsSeen.remove(state.getInstanceChannel() + " " + peerId);
                }
                if (state.getUnlinkOnUserLeave()) {
                    conference.unlink(peerId, "Peer " + peerId + " left the conference.");
                }
            } else if (state.getOnJoinReceive() != null) {
                JoinConferenceReceiveArgs receiveArgs = new JoinConferenceReceiveArgs(e.getChannel(), e.getDataJson(), e.getDataBytes(), e.getConnectionType(), e.getReconnectAfter());
                receiveArgs.__publishingPeer = new PeerClient(peerId, records);
                receiveArgs.setExtensions(e.getExtensions());
                state.getOnJoinReceive().invoke(receiveArgs);
            }
        } catch (Exception ex) {
            Log.error("Could not handle conference message", ex);
        }
    }

    private static void onInstanceReceive(State state, SubscribeReceiveArgs e) {
        try {
            String peerId = e.getPublishingInstanceId();
            if (peerId == null) {
                return;
            }
            Conference conference = state.getConference();
            String tag = e.getTag();
            if (State.getOfferAnswerTag().equals(tag)) {
                OfferAnswer offerAnswer = OfferAnswer.fromJson(e.getDataJson());
                Link pending = conference.getLink(peerId);
                if (offerAnswer.getIsOffer() && pending != null && pending.getInitiator() && !pending.getIsUp()
                        && state.getInstanceId().compareTo(peerId) > 0) {
                    // Both sides offered; the peer takes this side's offer instead.
                    return;
                }
                conference.receiveOfferAnswer(offerAnswer, peerId, e.getPublishingBoundRecords());
            } else if (DATA_TAG.equals(tag)) {
                JSONObject data = new JSONObject(e.getDataJson());
                byte[] bytes = null;
                if (data.has("bytes")) {
                    Holder<byte[]> holder = new Holder<byte[]>(null);
                    Crypto.tryBase64Decode(data.getString("bytes"), holder);
                    bytes = holder.getValue();
                }
                conference.receiveRelayData(peerId, data.optString("label"), data.has("text") ? data.getString("text") : null, bytes);
            }
            // Candidates (State.getCandidateTag()) need no handling: the stand-in conference does no ICE.
        } catch (Exception ex) {
            Log.error("Could not handle instance message", ex);
        }
    }
}
