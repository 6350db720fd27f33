package fm.icelink.webrtc;

import fm.Guid;
import fm.Log;

/**
 * Mixed audio render provider.<p>
 * <p>
 * This class should be used together with the MixedAudioCaptureProvider class.
 */
public class MixedAudioRenderProvider extends AudioRenderProvider {

    private AudioMixer __mixer;
    private String __mixerSourceId;

    /**
     * Initializes a new instance of the MixedAudioRenderProvider class.
     */
    public MixedAudioRenderProvider(AudioMixer audioMixer) {
        // A fresh GUID gives each instance its own mixer source ID, so several renderers can feed
        // one mixer without clashing.
        this(audioMixer, Guid.newGuid().toString());
    }

    /**
     * Initializes a new instance of the MixedAudioRenderProvider class.
     *
     * @param audioMixerSourceId Mixer source ID.
     */
    public MixedAudioRenderProvider(AudioMixer audioMixer, String audioMixerSourceId) {
        __mixer = audioMixer;
        __mixerSourceId = audioMixerSourceId;
    }

    @Override
    public void destroy() {
        // Removes only this provider's source from the shared mixer. The mixer itself stays alive
        // for the capture side.
        __mixer.removeSource(__mixerSourceId);
    }

    /**
     * Gets the audio mixer.
     *
     * @return The audio mixer.
     */
    public AudioMixer getMixer() {
        return __mixer;
    }

    /**
     * Gets the mixer source ID.
     *
     * @return The source ID.
     */
    public String getMixerSourceId() {
        return __mixerSourceId;
    }

    @Override
    public void initialize(AudioRenderInitializeArgs initArgs) throws Exception {
        // Registers the source with this renderer's own rate and channels. This must happen before
        // render, which adds frames under the same ID.
        __mixer.addSource(__mixerSourceId, super.getClockRate(), super.getChannels());
    }

    @Override
    public void render(AudioBuffer audioBuffer) throws Exception {
        try {
            // Failures are logged rather than thrown, so one bad frame does not end rendering for
            // this source.
            __mixer.addSourceFrame(__mixerSourceId, audioBuffer);
        }
        catch (Exception ex) {
            Log.error("Could not render frame to mixer.", ex);
        }
    }
}
