package fm.icelink.websync;

import fm.websync.ConnectionType;
import fm.websync.SubscribeReceiveArgs;

/**
 * Represents a join conference event.
 */
@SuppressWarnings("unused")
public class JoinConferenceReceiveArgs extends SubscribeReceiveArgs {
    /**
     * Initializes an instance of the JoinConferenceReceiveArgs class.
     *
     * @param channel        The channel receiving an event.
     * @param event          The event being received.
     * @param data           The data of the received event.
     * @param connectionType The type of connection being received on.
     * @param eventId        The id of the event.
     */
    public JoinConferenceReceiveArgs(String channel, String event, byte[] data, ConnectionType connectionType, int eventId) {
        super(channel, event, data, connectionType, eventId);
    }

    /**
     * Package-private and not set by the constructor, so getPublishingPeer returns null until code
     * in this package assigns it.
     */
    PeerClient __publishingPeer;

    /**
     * Gets the publishing peer.
     *
     * @return The publishing peer.
     */
    public PeerClient getPublishingPeer() {
        return __publishingPeer;
    }


}
