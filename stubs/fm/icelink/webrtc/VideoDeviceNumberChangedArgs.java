// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

/** Raised when the video device of local media changes. */
public class VideoDeviceNumberChangedArgs {
    private final int deviceNumber;

    public VideoDeviceNumberChangedArgs(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }
}
