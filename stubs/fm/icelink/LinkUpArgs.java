// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** Raised when a link to a peer is up. */
public class LinkUpArgs extends LinkArgs {
    private Stream[] negotiatedStreams;

    public Stream[] getNegotiatedStreams() {
        return negotiatedStreams;
    }

    void setNegotiatedStreams(Stream[] value) {
        negotiatedStreams = value;
    }
}
