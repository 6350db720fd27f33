// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** LinkUpArgs as seen by one stream of the conference. */
public class StreamLinkUpArgs extends LinkUpArgs {
    private Stream stream;
    private int streamIndex;
    private Stream negotiatedStream;

    public Stream getStream() {
        return stream;
    }

    void setStream(Stream value) {
        stream = value;
    }

    public int getStreamIndex() {
        return streamIndex;
    }

    void setStreamIndex(int value) {
        streamIndex = value;
    }

    public Stream getNegotiatedStream() {
        return negotiatedStream;
    }

    void setNegotiatedStream(Stream value) {
        negotiatedStream = value;
    }
}
