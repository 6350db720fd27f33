package fm.icelink.webrtc;

import fm.SingleAction;

/**
 * Mixed audio capture provider.<p>
 * <p>
 * This class should be used together with the MixedAudioRenderProvider class.
 */
public class MixedAudioCaptureProvider extends AudioCaptureProvider {

    /**
     * Created in initialize and cleared in destroy. start and stop use it directly, so they need
     * initialize to have run first.
     */
    private AudioMixer __mixer;

    /**
     * The frame handler attached to the mixer in start, kept so that stop can detach it.
     */
    private SingleAction<AudioBuffer> __frameHandler;

    /**
     * Initializes a new instance of the MixedAudioCaptureProvider class.
     */
    public MixedAudioCaptureProvider() {
        super();
    }

    /**
     * Mixed output leaves the mixer and is raised as this provider's own captured frame.
     */
    private void onMixerFrame(AudioBuffer audioBuffer) {
        super.raiseFrame(audioBuffer);
    }

    @Override
    public void destroy() {
        __mixer = null;
    }

    @Override
    public String[] getDeviceNames() {
        return new String[] {getLabel()};
    }

    @Override
    public String getLabel() {
        return "Mixed Audio Capture";
    }

    /**
     * Gets the audio mixer.
     *
     * @return The mixer.
     */
    public AudioMixer getMixer() {
        return __mixer;
    }

    @Override
    public void initialize(AudioCaptureInitializeArgs initArgs) {
        // The mixer takes the capture format this provider was asked for, so mixed frames need no
        // conversion before they are raised.
        __mixer = new AudioMixer(super.getDesiredClockRate(), super.getDesiredChannels(), 20);
    }

    @Override
    public boolean start() {
        final MixedAudioCaptureProvider provider = this;
        __mixer.removeOnFrame(new SingleAction<AudioBuffer>() {
            @Override
            public void invoke(AudioBuffer audioBuffer) {
                try {
                    provider.onMixerFrame(audioBuffer);
                }
                catch (Exception ignored) {

                }
            }
        });
        // Exceptions from frame consumers are swallowed so that one failing consumer cannot break
        // the mixer's frame loop.
        __mixer.addOnFrame(__frameHandler = new SingleAction<AudioBuffer>() {
            @Override
            public void invoke(AudioBuffer audioBuffer) {
                try {
                    provider.onMixerFrame(audioBuffer);
                }
                catch (Exception ignored) {

                }
            }
        });
        // The mixer starts only after the handler is attached, so no mixed frame is produced with
        // nobody listening.
        __mixer.start();
        return true;
    }

    @Override
    public void stop() {
        __mixer.stop();
        if (__frameHandler != null) {
            __mixer.removeOnFrame(__frameHandler);
            __frameHandler = null;
        }
    }
}
