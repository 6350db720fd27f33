/*
 * For each pixel, computes a second colour from its position and blends each channel of the
 * picture with it by the fixed mode. It then mixes that blended colour back with the original by
 * mix. HUE works in HSV instead of per channel, taking the layer's hue with the picture's
 * saturation and value. The pixels are changed in place, and the original alpha is always kept.
 */
package yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage;

import android.graphics.Color;

/**
 * Blends the picture with a second layer by a blend mode. Without a layer set, the second layer
 * is a diagonal warm-to-cool colour gradient over the whole picture. mix (0..1) weighs the
 * blended result against the original (dissolve uses it as the layer's opacity).
 */
public class GPUImageBlendFilter extends GPUImageFilter {

    public enum Mode {
        ADD, COLOR_BURN, COLOR_DODGE, DIFFERENCE, DISSOLVE, DIVIDE, EXCLUSION, HUE, LIGHTEN, LINEAR_BURN, MULTIPLY
    }

    private final Mode mode;
    private float mix;

    public GPUImageBlendFilter(Mode mode, float mix) {
        this.mode = mode;
        this.mix = mix;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMix(float mix) {
        this.mix = Math.max(0f, Math.min(1f, mix));
    }

    /** The second layer's colour at (x, y). */
    private static int layer(int x, int y, int w, int h) {
        // t runs from 0 at the top-left to 1 at the bottom-right, and the Math.max guard keeps a
        // 1x1 picture from dividing by zero. At t = 0 the colour is (255, 140, 30); at t = 1 it is
        // (40, 90, 230).
        float t = (x + y) / (float) Math.max(1, w + h - 2);
        return argb(255, 255 * (1 - t) + 40 * t, 140 * (1 - t) + 90 * t, 30 * (1 - t) + 230 * t);
    }

    @Override
    int[] filterPixels(int[] px, int w, int h) {
        float[] hsvBase = new float[3];
        float[] hsvLayer = new float[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int c = px[i];
                int o = layer(x, y, w, h);
                if (mode == Mode.HUE) {
                    Color.colorToHSV(c, hsvBase);
                    Color.colorToHSV(o, hsvLayer);
                    hsvBase[0] = hsvLayer[0];
                    int blended = Color.HSVToColor(hsvBase);
                    // Goes through mixed like the other modes, which also replaces the alpha
                    // produced by HSVToColor with the original's.
                    px[i] = mixed(c, blended);
                    continue;
                }
                float[] r = new float[3];
                for (int s = 0; s < 3; s++) {
                    // s = 0, 1, 2 picks the red, green and blue bytes (shifts 16, 8, 0), and each
                    // is blended as a 0..1 value.
                    int shift = 16 - 8 * s;
                    float a = ((c >> shift) & 0xFF) / 255f;
                    float b = ((o >> shift) & 0xFF) / 255f;
                    r[s] = 255f * blend(a, b);
                }
                px[i] = mixed(c, argb(c >>> 24, r[0], r[1], r[2]));
            }
        }
        return px;
    }

    private int mixed(int base, int blended) {
        // Each channel is a linear mix: with mix 0.25, a red of 200 blended to 100 gives 200 *
        // 0.75 + 100 * 0.25 = 175. argb then clamps and rounds the result.
        float m = mix;
        return argb(base >>> 24,
                ((base >> 16) & 0xFF) * (1 - m) + ((blended >> 16) & 0xFF) * m,
                ((base >> 8) & 0xFF) * (1 - m) + ((blended >> 8) & 0xFF) * m,
                (base & 0xFF) * (1 - m) + (blended & 0xFF) * m);
    }

    /** One channel (0..1) of base a blended with layer b. */
    private float blend(float a, float b) {
        switch (mode) {
            case ADD:
                return Math.min(1f, a + b);
            case COLOR_BURN:
                // A layer channel of 0 gives full burn (0) instead of dividing by zero; a = 0.5
                // and b = 0.8 give 1 - 0.5 / 0.8 = 0.375.
                return b <= 0f ? 0f : Math.max(0f, 1f - (1f - a) / b);
            case COLOR_DODGE:
                // A full layer channel gives 1 instead of dividing by zero; otherwise a / (1 - b),
                // capped at 1.
                return b >= 1f ? 1f : Math.min(1f, a / (1f - b));
            case DIFFERENCE:
                return Math.abs(a - b);
            case DIVIDE:
                // A zero layer channel gives 1; otherwise a / b, capped at 1.
                return b <= 0f ? 1f : Math.min(1f, a / b);
            case EXCLUSION:
                return a + b - 2f * a * b;
            case LIGHTEN:
                return Math.max(a, b);
            case LINEAR_BURN:
                return Math.max(0f, a + b - 1f);
            case MULTIPLY:
                return a * b;
            default:
                // DISSOLVE: the layer itself, laid over by mix.
                return b;
        }
    }
}
