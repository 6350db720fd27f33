/*
 * Hands the GIF decoder freshly allocated bitmaps and arrays on every request, with no pooling or
 * reuse between calls.
 */
package yw.wemet.ngageapp.collage.library;

import android.graphics.Bitmap;

final class SimpleBitmapProvider implements GifDecoder.BitmapProvider {

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void release(Bitmap bitmap) {
        // Recycling frees the pixel memory at once, so the decoder must not draw or read this
        // bitmap after releasing it.
        bitmap.recycle();
    }

    @Override
    public byte[] obtainByteArray(int size) {
        return new byte[size];
    }

    @Override
    public int[] obtainIntArray(int size) {
        return new int[size];
    }

    @Override
    public void release(byte[] bytes) {
        // No-op.
    }

    @Override
    public void release(int[] ints) {
        // No-op.
    }
}
