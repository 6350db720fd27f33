// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

/** Base of audio sinks (a speaker, a mixer). */
public abstract class AudioRenderProvider {
    private int clockRate = 48000;
    private int channels = 1;

    public abstract void destroy();

    public abstract void initialize(AudioRenderInitializeArgs initArgs) throws Exception;

    public abstract void render(AudioBuffer audioBuffer) throws Exception;

    public int getClockRate() {
        return clockRate;
    }

    public void setClockRate(int value) {
        clockRate = value;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int value) {
        channels = value;
    }
}
