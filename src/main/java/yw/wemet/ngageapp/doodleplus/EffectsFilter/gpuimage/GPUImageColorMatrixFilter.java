/*
 * Builds an android.graphics.ColorMatrix from a fixed kind and a changeable strength, then applies
 * it pixel by pixel in filterPixels. Each pixel's red, green, blue and alpha (0..255) are
 * multiplied by the 4x5 rows, and the fifth column is added as an offset in the same 0..255 units.
 * getColorMatrix is public, so the matrix can also be used elsewhere. It is rebuilt on every call,
 * so a changed value takes effect at the next filtering. Kinds that ignore value (GRAYSCALE,
 * INVERT, FALSE_COLOR, CROSSPROCESS, DUOTONE, LOMO) always give the same matrix.
 */
package yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Filters that change every pixel by a 4x5 colour matrix (android.graphics.ColorMatrix): the
 * matrix is built from the kind and its strength (value), e.g. contrast factor, hue angle in
 * degrees, sepia or monochrome intensity.
 */
public class GPUImageColorMatrixFilter extends GPUImageFilter {

    public enum Kind {
        CONTRAST, HUE, SEPIA, GRAYSCALE, MONOCHROME, INVERT, FALSE_COLOR, HAZE, LEVELS, BRIGHTNESS,
        SATURATION, TEMPERATURE, TINT, CROSSPROCESS, DUOTONE, LOMO
    }

    private final Kind kind;
    private float value;

    public GPUImageColorMatrixFilter(Kind kind, float value) {
        this.kind = kind;
        this.value = value;
    }

    public Kind getKind() {
        return kind;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /** The matrix for the current kind and value. */
    public ColorMatrix getColorMatrix() {
        ColorMatrix m = new ColorMatrix();
        float v = value;
        switch (kind) {
            case CONTRAST:
                // Scales around mid-grey 128: with v = 1.5 the offset is -64, so 128 stays 128 and
                // 200 becomes 236. A v below 1 flattens the picture towards grey.
                float t = 128f * (1 - v);
                m.set(new float[]{v, 0, 0, 0, t, 0, v, 0, 0, t, 0, 0, v, 0, t, 0, 0, 0, 1, 0});
                break;
            case BRIGHTNESS:
                // v is a fraction of full scale added to each channel: 0.1 adds 25.5.
                float b = 255f * v;
                m.set(new float[]{1, 0, 0, 0, b, 0, 1, 0, 0, b, 0, 0, 1, 0, b, 0, 0, 0, 1, 0});
                break;
            case HUE:
                m = hueMatrix(v);
                break;
            case SATURATION:
                m.setSaturation(v);
                break;
            case SEPIA:
                // Sepia weights mixed with the identity by v; at v = 0 the matrix is the identity
                // and the picture is unchanged.
                m = mix(new float[]{0.3588f, 0.7044f, 0.1368f, 0, 0, 0.2990f, 0.5870f, 0.1140f, 0, 0,
                        0.2392f, 0.4696f, 0.0912f, 0, 0, 0, 0, 0, 1, 0}, v);
                break;
            case GRAYSCALE:
                m.setSaturation(0);
                break;
            case MONOCHROME:
                // Luminance tinted with a warm brown, mixed with the original by the intensity.
                m = mix(new float[]{0.6f * LUMA_R, 0.6f * LUMA_G, 0.6f * LUMA_B, 0, 0,
                        0.45f * LUMA_R, 0.45f * LUMA_G, 0.45f * LUMA_B, 0, 0,
                        0.3f * LUMA_R, 0.3f * LUMA_G, 0.3f * LUMA_B, 0, 0, 0, 0, 0, 1, 0}, v);
                break;
            case INVERT:
                m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case FALSE_COLOR:
                // Dark parts become dark blue, light parts red, by luminance.
                m = luminanceMap(0, 0, 0.5f * 255, 255, 0, 0);
                break;
            case HAZE:
                // Adds a white haze of strength v (-0.3..0.3) and slightly lowers the contrast.
                float k = 1f - Math.abs(v);
                float hz = 255f * v;
                m.set(new float[]{k, 0, 0, 0, hz, 0, k, 0, 0, hz, 0, 0, k, 0, hz, 0, 0, 0, 1, 0});
                break;
            case LEVELS:
                // Input levels: v is the black point (0..1); the range above it is stretched.
                float scale = 1f / Math.max(0.01f, 1f - v);
                float off = -255f * v * scale;
                m.set(new float[]{scale, 0, 0, 0, off, 0, scale, 0, 0, off, 0, 0, scale, 0, off, 0, 0, 0, 1, 0});
                break;
            case TEMPERATURE:
                // v -1 (cool) .. 1 (warm)
                m.set(new float[]{1 + 0.2f * v, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 - 0.2f * v, 0, 0, 0, 0, 0, 1, 0});
                break;
            case TINT:
                // v -1 (green) .. 1 (magenta)
                m.set(new float[]{1 + 0.1f * v, 0, 0, 0, 0, 0, 1 - 0.2f * v, 0, 0, 0, 0, 0, 1 + 0.1f * v, 0, 0, 0, 0, 0, 1, 0});
                break;
            case CROSSPROCESS:
                // Fixed values: red and green get more contrast with a darkening offset, while
                // blue is flattened and lifted by 40.
                m.set(new float[]{1.3f, 0, 0, 0, -20, 0, 1.2f, 0, 0, -10, 0, 0, 0.8f, 0, 40, 0, 0, 0, 1, 0});
                break;
            case DUOTONE:
                // Luminance mapped between a dark blue and a light yellow.
                m = luminanceMap(25, 20, 90, 255, 240, 150);
                break;
            case LOMO:
                // The saturation boost is applied first and the 1.25 contrast around 128 after it,
                // because postConcat puts the given matrix after this one.
                m.setSaturation(1.3f);
                float c = 1.25f;
                ColorMatrix contrast = new ColorMatrix(new float[]{c, 0, 0, 0, 128 * (1 - c), 0, c, 0, 0, 128 * (1 - c),
                        0, 0, c, 0, 128 * (1 - c), 0, 0, 0, 1, 0});
                m.postConcat(contrast);
                break;
            default:
                break;
        }
        return m;
    }

    /** Maps luminance 0..1 linearly from colour (r0, g0, b0) to colour (r1, g1, b1). */
    private static ColorMatrix luminanceMap(float r0, float g0, float b0, float r1, float g1, float b1) {
        // The luminance weights add up to 1, so white gives r0 + (r1 - r0) = r1 and black gives
        // r0. For FALSE_COLOR, dr = 1, dg = 0 and db = -0.5.
        float dr = (r1 - r0) / 255f;
        float dg = (g1 - g0) / 255f;
        float db = (b1 - b0) / 255f;
        return new ColorMatrix(new float[]{
                dr * LUMA_R, dr * LUMA_G, dr * LUMA_B, 0, r0,
                dg * LUMA_R, dg * LUMA_G, dg * LUMA_B, 0, g0,
                db * LUMA_R, db * LUMA_G, db * LUMA_B, 0, b0,
                0, 0, 0, 1, 0});
    }

    /** Hue rotation by degrees that keeps luminance (the usual luminance-preserving matrix). */
    private static ColorMatrix hueMatrix(float degrees) {
        // At 0 degrees the cos term gives back the identity and the sin term vanishes, so the
        // picture is unchanged.
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * (-0.283f), 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** The matrix target mixed with the identity: intensity 0 is the original, 1 the full target. */
    private static ColorMatrix mix(float[] target, float intensity) {
        float[] out = new float[20];
        // A fresh ColorMatrix is the identity, which is used as the zero-intensity end.
        float[] id = new ColorMatrix().getArray();
        for (int i = 0; i < 20; i++) {
            // Each entry is interpolated: sepia's first entry at intensity 0.5 is 1 + (0.3588 - 1)
            // * 0.5 = 0.6794.
            out[i] = id[i] + (target[i] - id[i]) * intensity;
        }
        return new ColorMatrix(out);
    }

    @Override
    int[] filterPixels(int[] px, int w, int h) {
        // The matrix is built once per call; getArray gives its 20 entries row by row, in red,
        // green, blue and alpha order.
        float[] m = getColorMatrix().getArray();
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int a = (c >>> 24);
            float r = (c >> 16) & 0xFF;
            float g = (c >> 8) & 0xFF;
            float b = c & 0xFF;
            // Alpha is clamped here because argb shifts it without clamping; the colour channels
            // are clamped inside argb.
            float na = m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19];
            px[i] = argb(clamp(na), m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4],
                    m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9],
                    m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        }
        return px;
    }
}
