// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

/** What an audio capture provider is asked to deliver. */
public class AudioCaptureInitializeArgs {
    private final int clockRate;
    private final int channels;

    public AudioCaptureInitializeArgs(int clockRate, int channels) {
        this.clockRate = clockRate;
        this.channels = channels;
    }

    public int getClockRate() {
        return clockRate;
    }

    public int getChannels() {
        return channels;
    }
}
