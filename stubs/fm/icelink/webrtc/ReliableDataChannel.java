// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.SingleAction;

/** A named data channel; callers subclass it to set OnReceive. */
public abstract class ReliableDataChannel {
    private final boolean unordered;
    private final String label;
    private final String subprotocol;
    private SingleAction<ReliableDataReceiveArgs> onReceive;

    public ReliableDataChannel(boolean unordered, String label, String subprotocol) {
        this.unordered = unordered;
        this.label = label;
        this.subprotocol = subprotocol;
    }

    public boolean getUnordered() {
        return unordered;
    }

    public String getLabel() {
        return label;
    }

    public String getSubprotocol() {
        return subprotocol;
    }

    public SingleAction<ReliableDataReceiveArgs> getOnReceive() {
        return onReceive;
    }

    public void setOnReceive(SingleAction<ReliableDataReceiveArgs> value) {
        onReceive = value;
    }
}
