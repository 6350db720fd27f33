// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

/** Raised when the audio device of local media changes. */
public class AudioDeviceNumberChangedArgs {
    private final int deviceNumber;

    public AudioDeviceNumberChangedArgs(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }
}
