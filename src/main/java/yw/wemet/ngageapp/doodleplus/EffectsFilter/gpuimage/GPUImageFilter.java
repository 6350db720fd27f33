/*
 * Defines the pipeline every filter shares. apply copies the bitmap's pixels into an int array,
 * passes them through filterPixels and wraps the returned array in a new ARGB_8888 bitmap of the
 * same size. Subclasses override filterPixels, which may change the array in place because it is
 * always a fresh copy. They use the static helpers to pack, clamp and sample pixels.
 */
package yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage;

import android.graphics.Bitmap;

/**
 * A photo filter of the effects screen, run on the CPU over the ARGB pixels of a bitmap. This
 * base filter leaves the picture as it is; the subclasses change the pixels. Filters never
 * change the bitmap they are given: apply returns a new one.
 */
public class GPUImageFilter {

    /** Luminance weights of red, green and blue. */
    static final float LUMA_R = 0.2125f;
    static final float LUMA_G = 0.7154f;
    static final float LUMA_B = 0.0721f;

    /** Returns the filtered copy of source. */
    public Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        // The width and height are taken from the source, so a filterPixels override must return w
        // * h pixels in row order.
        return toBitmap(filterPixels(pixels(source), w, h), w, h);
    }

    /** Changes the pixels (row by row, ARGB); may work in place. The base returns them as they are. */
    int[] filterPixels(int[] px, int w, int h) {
        return px;
    }

    static int[] pixels(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    static Bitmap toBitmap(int[] px, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    static int clamp(float v) {
        // Values outside 0..255 are cut to the range and the rest rounded half up: 127.5 gives
        // 128.
        return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
    }

    static int argb(int a, float r, float g, float b) {
        // a is shifted as given, so callers must pass an alpha that is already in 0..255.
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /** Luminance 0..1 of a pixel. */
    static float luma(int c) {
        return (LUMA_R * ((c >> 16) & 0xFF) + LUMA_G * ((c >> 8) & 0xFF) + LUMA_B * (c & 0xFF)) / 255f;
    }

    /** The pixel at (x, y), with coordinates clamped to the picture. */
    static int at(int[] px, int w, int h, int x, int y) {
        x = x < 0 ? 0 : x >= w ? w - 1 : x;
        y = y < 0 ? 0 : y >= h ? h - 1 : y;
        return px[y * w + x];
    }
}
