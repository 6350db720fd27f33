/*
 * Drives one WebSync client through its life. start creates and connects it, attach joins an
 * IceLink conference to a session's channel, detach leaves that channel and stop disconnects. The
 * client and the joined channel live in fields shared by these methods. start must have run before
 * attach can do anything, and detach leaves whatever channel the last attach stored.
 */
package fm.android.conference.webrtc;

import fm.SingleAction;
import fm.icelink.Conference;
import fm.icelink.websync.ClientExtensions;
import fm.icelink.websync.JoinConferenceArgs;
import fm.icelink.websync.JoinConferenceFailureArgs;
import fm.icelink.websync.JoinConferenceSuccessArgs;
import fm.icelink.websync.LeaveConferenceArgs;
import fm.icelink.websync.LeaveConferenceFailureArgs;
import fm.icelink.websync.LeaveConferenceSuccessArgs;
import fm.websync.BaseFailureArgs;
import fm.websync.BaseSuccessArgs;
import fm.websync.Client;
import fm.websync.ConnectArgs;
import fm.websync.Record;

import yw.wemet.ngageapp.util.AppUtils;

/**
 * WebSync signalling for one session: connects a client to the signalling server, binds this
 * user's jid to it (peers read it back from the link's peer state as the "jid" record) and joins
 * or leaves the conference channel of a session. Every callback gets null on success and an error
 * text on failure; callbacks run on the signalling thread.
 */
public class Signalling {

    private final String websyncServerUrl;
    /**
     * Null before start and after stop; while null, attach reports an error and detach reports
     * success without doing anything.
     */
    private Client client;
    /**
     * Set by attach and cleared by detach, so a second detach in a row returns at once with
     * success.
     */
    private String conferenceChannel;

    public Signalling(String websyncServerUrl) {
        this.websyncServerUrl = websyncServerUrl;
    }

    /**
     * Session ids are used as channel names; a channel name must start with "/".
     */
    private static String channelFor(String sessionId) {
        // For example, session "abc" becomes channel "/abc", while "/abc" is kept as it is.
        return sessionId.startsWith("/") ? sessionId : "/" + sessionId;
    }

    public void start(final SingleAction<String> callback) {
        // Each start puts a new client in the field, replacing whatever client was there.
        client = new Client(websyncServerUrl);
        String selfJid = AppUtils.getSelfXMPPID();
        // The jid record is bound only when the self id is known; without it the client connects
        // with no jid record.
        if (selfJid != null) {
            client.bind(new Record("jid", selfJid));
        }
        ConnectArgs connectArgs = new ConnectArgs();
        connectArgs.setOnSuccess(new SingleAction<BaseSuccessArgs>() {
            @Override
            public void invoke(BaseSuccessArgs args) {
                callback.invoke(null);
            }
        });
        connectArgs.setOnFailure(new SingleAction<BaseFailureArgs>() {
            @Override
            public void invoke(BaseFailureArgs args) {
                callback.invoke("Could not connect to the signalling server. " + args.getException().getMessage());
            }
        });
        client.connect(connectArgs);
    }

    public void stop(SingleAction<String> callback) {
        if (client != null) {
            // Dropping the reference makes later attach calls fail and detach calls no-ops until
            // start runs again.
            client.disconnect();
            client = null;
        }
        // The callback always gets null, even when there was no client to disconnect.
        callback.invoke(null);
    }

    /**
     * Joins the conference to the channel of the session; peers in the channel link to it.
     */
    public void attach(Conference conference, final String sessionId, final SingleAction<String> callback) {
        // attach before start, or after stop, ends here with an error and sends no join.
        if (client == null) {
            callback.invoke("Signalling is not started.");
            return;
        }
        // Stored before the join result arrives, so a detach made meanwhile still leaves this
        // channel.
        conferenceChannel = channelFor(sessionId);
        JoinConferenceArgs joinArgs = new JoinConferenceArgs(conferenceChannel, conference);
        joinArgs.setOnSuccess(new SingleAction<JoinConferenceSuccessArgs>() {
            @Override
            public void invoke(JoinConferenceSuccessArgs args) {
                callback.invoke(null);
            }
        });
        joinArgs.setOnFailure(new SingleAction<JoinConferenceFailureArgs>() {
            @Override
            public void invoke(JoinConferenceFailureArgs args) {
                callback.invoke("Could not join the conference of session " + sessionId + ".");
            }
        });
        ClientExtensions.joinConference(client, joinArgs);
    }

    /**
     * Leaves the conference channel; all links of the conference go down.
     */
    public void detach(final SingleAction<String> callback) {
        // Having nothing to leave counts as success.
        if (client == null || conferenceChannel == null) {
            callback.invoke(null);
            return;
        }
        LeaveConferenceArgs leaveArgs = new LeaveConferenceArgs(conferenceChannel);
        leaveArgs.setOnSuccess(new SingleAction<LeaveConferenceSuccessArgs>() {
            @Override
            public void invoke(LeaveConferenceSuccessArgs args) {
                callback.invoke(null);
            }
        });
        leaveArgs.setOnFailure(new SingleAction<LeaveConferenceFailureArgs>() {
            @Override
            public void invoke(LeaveConferenceFailureArgs args) {
                callback.invoke("Could not leave the conference " + args.getConferenceChannel() + ".");
            }
        });
        ClientExtensions.leaveConference(client, leaveArgs);
        // Cleared right after the leave is issued, whatever its outcome turns out to be.
        conferenceChannel = null;
    }
}
