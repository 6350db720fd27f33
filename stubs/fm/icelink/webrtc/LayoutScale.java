// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

/** How video is fitted into its view. */
public enum LayoutScale {
    Contain(1),
    Cover(2),
    Stretch(3);

    private final int value;

    LayoutScale(int value) {
        this.value = value;
    }

    public int getAssignedValue() {
        return value;
    }
}
