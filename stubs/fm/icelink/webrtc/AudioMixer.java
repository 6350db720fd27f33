// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.Delegate;
import fm.SingleAction;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Mixes 16-bit little-endian PCM sources into one stream: every frame duration it takes one frame
 * from each source (silence where a source has too little), adds the samples with clipping, and
 * raises OnFrame. Sources are expected at the mixer's clock rate and channel count.
 */
public class AudioMixer {
    private final int clockRate;
    private final int channels;
    private final int frameDuration;
    private final Map<String, ByteArrayOutputStream> sources = new LinkedHashMap<String, ByteArrayOutputStream>();
    private SingleAction<AudioBuffer> onFrame;
    private Timer timer;

    /** @param frameDuration milliseconds per mixed frame */
    public AudioMixer(int clockRate, int channels, int frameDuration) {
        this.clockRate = clockRate;
        this.channels = channels;
        this.frameDuration = frameDuration;
    }

    private int frameBytes() {
        return clockRate * channels * 2 * frameDuration / 1000;
    }

    public synchronized void addOnFrame(SingleAction<AudioBuffer> value) {
        onFrame = Delegate.combine(onFrame, value);
    }

    public synchronized void removeOnFrame(SingleAction<AudioBuffer> value) {
        onFrame = Delegate.remove(onFrame, value);
    }

    public synchronized void addSource(String id, int sourceClockRate, int sourceChannels) {
        if (sourceClockRate != clockRate || sourceChannels != channels) {
            fm.Log.warn("Audio mixer source " + id + " is " + sourceClockRate + "/" + sourceChannels
                    + ", mixer is " + clockRate + "/" + channels + "; samples are mixed as they are.");
        }
        sources.put(id, new ByteArrayOutputStream());
    }

    public synchronized void removeSource(String id) {
        sources.remove(id);
    }

    public synchronized void addSourceFrame(String id, AudioBuffer frame) {
        ByteArrayOutputStream queue = sources.get(id);
        if (queue != null) {
            queue.write(frame.getData(), frame.getIndex(), frame.getLength());
        }
    }

    /** Mixes one frame from what the sources have queued. */
    synchronized AudioBuffer mix() {
        int size = frameBytes();
        int[] sum = new int[size / 2];
        for (Map.Entry<String, ByteArrayOutputStream> entry : sources.entrySet()) {
            byte[] queued = entry.getValue().toByteArray();
            int take = Math.min(size, queued.length - queued.length % 2);
            for (int i = 0; i < take / 2; i++) {
                sum[i] += (short) ((queued[2 * i] & 0xff) | (queued[2 * i + 1] << 8));
            }
            entry.getValue().reset();
            entry.getValue().write(queued, take, queued.length - take);
        }
        byte[] mixed = new byte[size];
        for (int i = 0; i < sum.length; i++) {
            int s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum[i]));
            mixed[2 * i] = (byte) s;
            mixed[2 * i + 1] = (byte) (s >> 8);
        }
        return new AudioBuffer(mixed);
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer("audio-mixer", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                AudioBuffer frame = mix();
                SingleAction<AudioBuffer> action;
                synchronized (AudioMixer.this) {
                    action = onFrame;
                }
                if (action != null) {
                    action.invoke(frame);
                }
            }
        }, frameDuration, frameDuration);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
