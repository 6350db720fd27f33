/*
 * Plays or unpacks an in-memory gif on its own thread, chosen once per start: unpack when there is
 * a destination folder and no GifListner, play otherwise. startAnimation and stopAnimation share
 * the animating flag and the thread reference under the object lock. The worker loops check the
 * flag between frames, so a stop takes effect after the current frame. All listener calls are
 * posted to the main looper, so they arrive in order but later than the worker produced them.
 */
package yw.wemet.ngageapp.collage.library;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import yw.wemet.ngageapp.collage.GifHelper;
import yw.wemet.ngageapp.personalizesticker.GifListner;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Plays or unpacks a gif held in memory (setBytes), on a background thread.
 * <ul>
 * <li>With a GifListner: shows the frames one after the other at the file's speed. The listener
 * hears, on the UI thread, onStartPlaying, onBitmapChange and onGifFrameChange for every frame,
 * and onGifCycleComplete with the cycle's length in milliseconds after the last one. With
 * autoPlay the cycle repeats until stopAnimation, otherwise it plays once.</li>
 * <li>With a destination folder (and no GifListner): writes the frames there as input_0.png,
 * input_1.png, ... and then tells the GifDecodeListner, on the UI thread, the frame count, the
 * total length in milliseconds and the folder.</li>
 * </ul>
 */
public class GifPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private byte[] bytes;
    private boolean autoPlay;
    private String destFolder;
    private GifHelper.GifDecodeListner gifDecodeListner;
    private GifListner gifListner;
    /**
     * Written by the starter, the stopper and the worker's finally block, and read by the worker
     * loops without the lock, hence volatile.
     */
    private volatile boolean animating;
    /**
     * The current worker; stopAnimation clears it, so a finished worker can tell whether a newer
     * one has replaced it.
     */
    private Thread thread;

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDestFolder(String destFolder) {
        this.destFolder = destFolder;
    }

    public void setGifDecodeListner(GifHelper.GifDecodeListner gifDecodeListner) {
        this.gifDecodeListner = gifDecodeListner;
    }

    public void setGifListner(GifListner gifListner) {
        this.gifListner = gifListner;
    }

    /** Starts playing (or unpacking); does nothing while already running or without bytes. */
    public synchronized void startAnimation() {
        // A second start while running is ignored rather than queued; bytes must be set before
        // starting.
        if (animating || bytes == null) {
            return;
        }
        // Set before the thread starts so that the worker's first loop check already sees true.
        animating = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A GifListner takes precedence: with both a listener and a folder set, the
                    // gif is played and nothing is written.
                    if (gifListner == null && destFolder != null) {
                        unpack();
                    } else {
                        play();
                    }
                } finally {
                    synchronized (GifPlayer.this) {
                        // Only the worker that is still current resets the flag; after a stop and
                        // a new start, the old worker's finally must not mark the new run as
                        // stopped.
                        if (thread == Thread.currentThread()) {
                            animating = false;
                        }
                    }
                }
            }
        }, "GifPlayer");
        thread.start();
    }

    /** Stops after the frame being shown. */
    public synchronized void stopAnimation() {
        // Clearing the flag ends the frame loops and the interrupt wakes a worker sleeping between
        // frames, so the stop does not wait out a long delay.
        animating = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private GifDecoder decode() {
        GifDecoder decoder = new GifDecoder(new SimpleBitmapProvider());
        // Any status other than STATUS_OK makes both play and unpack end at once with no callback
        // at all.
        if (decoder.read(bytes) != GifDecoder.STATUS_OK) {
            PrintUtil.logError("GifPlayer", "not a readable gif");
            return null;
        }
        return decoder;
    }

    private void play() {
        final GifDecoder decoder = decode();
        // The listener is read once, so every post of this run goes to the same listener even if
        // setGifListner is called meanwhile.
        final GifListner listner = gifListner;
        if (decoder == null || listner == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listner.onStartPlaying();
            }
        });
        // The frame count is read once and reused for every cycle and as the total in
        // onGifFrameChange.
        final int total = decoder.getFrameCount();
        do {
            int cycle = 0;
            // The decoder is advanced before each frame and its delay are read; the loop stops
            // early as soon as animating turns false.
            for (int i = 0; i < total && animating; i++) {
                decoder.advance();
                final Bitmap frame = decoder.getNextFrame();
                // Positions are 1-based: a 10-frame gif reports 1/10 through 10/10.
                final int position = i + 1;
                int delay = decoder.getNextDelay();
                // The cycle length is the sum of the frame delays, e.g. three frames of 100 ms
                // give 300.
                cycle += delay;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A frame that comes back null is not shown, but its position is still
                        // reported.
                        if (frame != null) {
                            listner.onBitmapChange(frame);
                        }
                        listner.onGifFrameChange(position, total);
                    }
                });
                try {
                    // The worker sleeps the frame's own delay after posting it, which paces
                    // playback at the gif's speed.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // An interrupt comes from stopAnimation, so the run ends without a
                    // cycle-complete call.
                    return;
                }
            }
            // A cycle cut short by a stop is not reported as complete.
            if (!animating) {
                return;
            }
            final int duration = cycle;
            post(new Runnable() {
                @Override
                public void run() {
                    listner.onGifCycleComplete(duration);
                }
            });
        } while (autoPlay && animating);
    }

    private void unpack() {
        GifDecoder decoder = decode();
        if (decoder == null) {
            return;
        }
        File folder = new File(destFolder);
        // The folder is created with any missing parents; the result is not checked, so a failure
        // shows up as IOExceptions on each file.
        folder.mkdirs();
        int total = decoder.getFrameCount();
        int duration = 0;
        for (int i = 0; i < total && animating; i++) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            // The delay is added even for frames that are skipped, so the reported length covers
            // the whole gif.
            duration += decoder.getNextDelay();
            if (frame == null) {
                continue;
            }
            // Files are numbered by frame index, so a skipped null frame leaves a gap:
            // input_0.png, input_2.png.
            File file = new File(folder, "input_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                PrintUtil.printStackTrace(e);
            }
        }
        // The decoder is cleared only after the loop, whether it ended normally or by a stop.
        decoder.clear();
        final GifHelper.GifDecodeListner listner = gifDecodeListner;
        final int frames = total;
        final int length = duration;
        // A stop during unpacking suppresses the callback; the frame count given is the gif's
        // total, not the number of files written.
        if (listner != null && animating) {
            post(new Runnable() {
                @Override
                public void run() {
                    listner.onGifDecode(frames, length, destFolder);
                }
            });
        }
    }

    /**
     * Runs the runnable later on the main looper, in posting order.
     */
    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
