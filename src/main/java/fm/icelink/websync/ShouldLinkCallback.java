package fm.icelink.websync;

/**
 * Determines whether a link should be created with a peer.
 * By default every peer is linked.
 */
public class ShouldLinkCallback {

    /**
     * Base behaviour links with every peer; override invoke to filter peers by the given args.
     */
    public boolean invoke(ShouldLinkArgs args) {
        return true;
    }

}
