// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.icelink.LinkReceiveRTPArgs;

/** A received packet held back until a given time (in ticks). */
public class RemoteCaptureDelayedReceiveArgs {
    private final LinkReceiveRTPArgs receiveArgs;
    private final long readyTicks;

    public RemoteCaptureDelayedReceiveArgs(LinkReceiveRTPArgs receiveArgs, long readyTicks) {
        this.receiveArgs = receiveArgs;
        this.readyTicks = readyTicks;
    }

    public LinkReceiveRTPArgs getReceiveArgs() {
        return receiveArgs;
    }

    public boolean isReady(long nowTicks) {
        return nowTicks >= readyTicks;
    }
}
