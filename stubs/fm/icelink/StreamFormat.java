// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** A media format a stream may negotiate, named by its encoding. */
public class StreamFormat {
    private final String encodingName;

    public StreamFormat(String encodingName) {
        this.encodingName = encodingName;
    }

    public String getEncodingName() {
        return encodingName;
    }
}
