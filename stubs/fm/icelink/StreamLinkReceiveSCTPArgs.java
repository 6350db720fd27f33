// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** SCTP data received on a link for one stream (data channels). */
public class StreamLinkReceiveSCTPArgs extends LinkArgs {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    void setData(byte[] value) {
        data = value;
    }
}
