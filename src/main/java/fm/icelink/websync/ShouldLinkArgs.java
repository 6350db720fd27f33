package fm.icelink.websync;

import fm.websync.BaseSuccessArgs;

/**
 * Arguments passed to a ShouldLinkCallback to decide whether a link
 * should be created with the joined peer.
 */
public class ShouldLinkArgs extends BaseSuccessArgs {

    /**
     * Package-private fields, filled by code in this package before the args reach a callback;
     * they read as null or false until then.
     */
    PeerClient __joinedPeer;

    /**
     * Gets the joined peer.
     */
    public PeerClient getJoinedPeer() {
        return __joinedPeer;
    }

    boolean __initiator;

    /**
     * Gets whether the receiving peer is the initiator.
     */
    public boolean getInitiator() {
        return __initiator;
    }

}
