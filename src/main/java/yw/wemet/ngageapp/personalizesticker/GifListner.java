/*
 * Holds only method signatures: implementers get frame indices, cycle durations and bitmaps, and
 * the interface itself sets no order or thread for the calls.
 */
package yw.wemet.ngageapp.personalizesticker;

import android.graphics.Bitmap;

/**
 * Callbacks of a playing gif (GifPlayer): playback start, each frame shown, each full cycle
 * (with the cycle's duration), each new frame bitmap, and frame progress while frames are being
 * captured to files.
 */
public interface GifListner {

    void onStartPlaying();

    void onGifFrameChange(int framePosition, int totalFrames);

    void onGifCycleComplete(int duration);

    void onBitmapChange(Bitmap bitmap);

    void onCaptureFrameChange(int currentPosition, int totalFrames, int duration);
}
