/*
 * Runs one fixed kind of position-based effect, chosen in filterPixels by a switch that hands the
 * pixels to a static helper or to distort. Some helpers write in place; others build a new array
 * because they read neighbours or other positions that must stay unfiltered. ROTATE is handled in
 * apply instead, since only there can the output bitmap get a swapped width and height. value is
 * read when filtering, so setValue takes effect at the next apply.
 */
package yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * Filters that move or mix pixels by their position: pixelation, blur, sharpen, vignette,
 * crosshatch, the CGA palette, lens distortions (bulge, swirl, sphere refraction, glass sphere),
 * flips and quarter-turn, film grain, auto-levels and black-and-white. value is the strength in
 * the units of the kind (pixels, radius as part of the picture, angle...).
 */
public class GPUImageSpatialFilter extends GPUImageFilter {

    public enum Kind {
        PIXELATION, GAUSSIAN_BLUR, SHARPEN, VIGNETTE, CROSSHATCH, CGA_COLORSPACE, BULGE_DISTORTION, SWIRL,
        SPHERE_REFRACTION, GLASS_SPHERE, FLIP_HORIZONTAL, FLIP_VERTICAL, ROTATE, GRAIN, AUTOFIX, BLACK_WHITE
    }

    /**
     * Four opaque colours that cga chooses between; only their RGB bytes are copied into the
     * picture.
     */
    private static final int[] CGA_PALETTE = {0xFF000000, 0xFF55FFFF, 0xFFFF55FF, 0xFFFFFFFF};

    private final Kind kind;
    private float value;

    public GPUImageSpatialFilter(Kind kind, float value) {
        this.kind = kind;
        this.value = value;
    }

    public Kind getKind() {
        return kind;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        if (kind != Kind.ROTATE) {
            return super.apply(source);
        }
        // A quarter turn clockwise swaps width and height.
        int w = source.getWidth();
        int h = source.getHeight();
        int[] px = pixels(source);
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixel (x, y) goes to column h - 1 - y of row x in a picture h pixels wide. With
                // w = 3 and h = 2, the top-left pixel ends at the right end of the top row.
                out[x * h + (h - 1 - y)] = px[y * w + x];
            }
        }
        return toBitmap(out, h, w);
    }

    @Override
    int[] filterPixels(int[] px, int w, int h) {
        switch (kind) {
            case PIXELATION:
                // Sizes are rounded to whole pixels and kept at least 1.
                return pixelate(px, w, h, Math.max(1, Math.round(value)));
            case GAUSSIAN_BLUR:
                return blur(px, w, h, Math.max(1, Math.round(value)));
            case SHARPEN:
                return sharpen(px, w, h, value);
            case VIGNETTE:
                return vignette(px, w, h, value);
            case CROSSHATCH:
                // The floor keeps the hatch spacing from reaching zero.
                return crosshatch(px, w, h, Math.max(0.005f, value));
            case CGA_COLORSPACE:
                return cga(px);
            case FLIP_HORIZONTAL:
            case FLIP_VERTICAL:
                return flip(px, w, h, kind == Kind.FLIP_HORIZONTAL);
            case GRAIN:
                return grain(px, value);
            case AUTOFIX:
                return autofix(px, value);
            case BLACK_WHITE:
                for (int i = 0; i < px.length; i++) {
                    // value is a luminance threshold from 0 to 1: at 0.5, pixels at or above half
                    // luminance turn white and the rest turn black.
                    float v = luma(px[i]) >= value ? 255 : 0;
                    px[i] = argb(px[i] >>> 24, v, v, v);
                }
                return px;
            default:
                // All remaining kinds end here, including the lens distortions.
                return distort(px, w, h);
        }
    }

    private static int[] pixelate(int[] px, int w, int h, int size) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Each pixel copies the centre of its size-by-size block; with size 4, x = 0..3
                // all take x = 2. A partial block at the right or bottom edge is clamped to the
                // last pixel.
                int cx = Math.min(w - 1, (x / size) * size + size / 2);
                int cy = Math.min(h - 1, (y / size) * size + size / 2);
                out[y * w + x] = px[cy * w + cx];
            }
        }
        return out;
    }

    /** Three box-blur passes, which come close to a gaussian of the given radius. */
    private static int[] blur(int[] px, int w, int h, int radius) {
        int[] a = px;
        for (int pass = 0; pass < 3; pass++) {
            // A horizontal then a vertical box pass, repeated three times. Each pass reads the
            // previous result, so none of them works in place.
            a = boxBlur(a, w, h, radius, true);
            a = boxBlur(a, w, h, radius, false);
        }
        return a;
    }

    private static int[] boxBlur(int[] px, int w, int h, int r, boolean horizontal) {
        int[] out = new int[px.length];
        int len = horizontal ? w : h;
        int lines = horizontal ? h : w;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                float sa = 0, sr = 0, sg = 0, sb = 0;
                int n = 0;
                for (int k = -r; k <= r; k++) {
                    // Indices past either end repeat the edge pixel, so n is always 2r + 1 and
                    // edge colours weigh more near the border. Each output costs 2r + 1 reads.
                    int j = Math.max(0, Math.min(len - 1, i + k));
                    int c = horizontal ? px[line * w + j] : px[j * w + line];
                    sa += c >>> 24;
                    sr += (c >> 16) & 0xFF;
                    sg += (c >> 8) & 0xFF;
                    sb += c & 0xFF;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = argb(clamp(sa / n), sr / n, sg / n, sb / n);
            }
        }
        return out;
    }

    private static int[] sharpen(int[] px, int w, int h, float amount) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                int l = at(px, w, h, x - 1, y), r = at(px, w, h, x + 1, y);
                int t = at(px, w, h, x, y - 1), b = at(px, w, h, x, y + 1);
                float[] ch = new float[3];
                for (int s = 0; s < 3; s++) {
                    int shift = 16 - 8 * s;
                    float center = (c >> shift) & 0xFF;
                    float around = ((l >> shift) & 0xFF) + ((r >> shift) & 0xFF) + ((t >> shift) & 0xFF) + ((b >> shift) & 0xFF);
                    // The kernel weights add up to 1, so flat areas stay as they are. With amount
                    // 0.5, a centre of 100 among neighbours of 80 gives 300 - 160 = 140.
                    ch[s] = center * (1 + 4 * amount) - around * amount;
                }
                out[y * w + x] = argb(c >>> 24, ch[0], ch[1], ch[2]);
            }
        }
        return out;
    }

    /** Darkens towards the corners from start (0..1 of the half-diagonal) to the edge. */
    private static int[] vignette(int[] px, int w, int h, float start) {
        float cx = w / 2f, cy = h / 2f;
        // max is the half-diagonal, so d is 0 at the centre and 1 in the corners.
        float max = (float) Math.sqrt(cx * cx + cy * cy);
        float end = 1f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float d = (float) Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
                float f = d <= start ? 1f : d >= end ? 0f : 1f - (d - start) / (end - start);
                // Smoothstep of the linear falloff: with start 0.5, a pixel at d = 0.75 has f =
                // 0.5 both before and after, while the change is softened near start and near the
                // corners.
                f = f * f * (3 - 2 * f);
                int c = px[y * w + x];
                px[y * w + x] = argb(c >>> 24, ((c >> 16) & 0xFF) * f, ((c >> 8) & 0xFF) * f, (c & 0xFF) * f);
            }
        }
        return px;
    }

    /** Pen hatching: darker areas get more crossing line directions; spacing is part of the width. */
    private static int[] crosshatch(int[] px, int w, int h, float spacing) {
        // spacing is a share of the width: 0.03 on a 500-pixel-wide picture gives lines every 15
        // pixels, each 3 pixels thick.
        int step = Math.max(2, Math.round(spacing * w));
        int line = Math.max(1, step / 5);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float l = luma(px[y * w + x]);
                // Adding 100000 * step keeps the left side of % from going negative, since Java's
                // % would then return a negative remainder. The four thresholds add a further set
                // of diagonals as luminance drops below 1, 0.75, 0.5 and 0.3.
                boolean ink = (l < 1.00f && ((x + y) % step) < line)
                        || (l < 0.75f && ((x - y + 100000 * step) % step) < line)
                        || (l < 0.50f && ((x + y - step / 2 + 100000 * step) % step) < line)
                        || (l < 0.30f && ((x - y - step / 2 + 100000 * step) % step) < line);
                // Ink clears RGB to black and anything else sets it to white; alpha is kept either
                // way.
                px[y * w + x] = ink ? (px[y * w + x] & 0xFF000000) : (px[y * w + x] | 0x00FFFFFF);
            }
        }
        return px;
    }

    private static int[] cga(int[] px) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int best = 0;
            long bestDist = Long.MAX_VALUE;
            for (int p = 0; p < CGA_PALETTE.length; p++) {
                int q = CGA_PALETTE[p];
                long dr = ((c >> 16) & 0xFF) - ((q >> 16) & 0xFF);
                long dg = ((c >> 8) & 0xFF) - ((q >> 8) & 0xFF);
                long db = (c & 0xFF) - (q & 0xFF);
                // Nearest palette colour by squared RGB distance; on a tie the earlier entry
                // stays, because the test is strict.
                long dist = dr * dr + dg * dg + db * db;
                if (dist < bestDist) {
                    bestDist = dist;
                    best = p;
                }
            }
            px[i] = (c & 0xFF000000) | (CGA_PALETTE[best] & 0x00FFFFFF);
        }
        return px;
    }

    private static int[] flip(int[] px, int w, int h, boolean horizontal) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[y * w + x] = horizontal ? px[y * w + (w - 1 - x)] : px[(h - 1 - y) * w + x];
            }
        }
        return out;
    }

    private static int[] grain(int[] px, float amount) {
        // Seeded with the pixel count, so pictures of the same size always get the same noise
        // pattern.
        Random random = new Random(px.length);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            // The same offset goes to all three channels, so the grain is grey; amount 0.2 gives
            // offsets within about ±25.5.
            float n = (random.nextFloat() - 0.5f) * 255f * amount;
            px[i] = argb(c >>> 24, ((c >> 16) & 0xFF) + n, ((c >> 8) & 0xFF) + n, (c & 0xFF) + n);
        }
        return px;
    }

    /** Stretches the luminance range to the full scale, mixed with the original by strength. */
    private static int[] autofix(int[] px, float strength) {
        float lo = 1f, hi = 0f;
        for (int c : px) {
            float l = luma(c);
            lo = Math.min(lo, l);
            hi = Math.max(hi, l);
        }
        // A range under 0.01 (a near-uniform picture) is left alone instead of being scaled
        // hugely. An empty array also returns here, because lo stays 1 and hi stays 0.
        if (hi - lo < 0.01f) {
            return px;
        }
        float scale = 1f / (hi - lo);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float[] ch = {(c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF};
            for (int s = 0; s < 3; s++) {
                // Channels are stretched by the luminance bounds: with lo 0.2 and hi 0.8, a
                // channel of 51 becomes 0 and 204 becomes 255. strength then mixes the result with
                // the old value.
                float fixed = (ch[s] - lo * 255f) * scale;
                ch[s] = ch[s] + (fixed - ch[s]) * strength;
            }
            px[i] = argb(c >>> 24, ch[0], ch[1], ch[2]);
        }
        return px;
    }

    /** Lens distortions around the centre, radius 0.25..0.5 of the shorter side. */
    private int[] distort(int[] px, int w, int h) {
        int[] out = new int[px.length];
        float cx = w / 2f, cy = h / 2f;
        // Swirl and bulge reach half the shorter side; the other kinds reach 0.4 of it.
        float radius = (kind == Kind.SWIRL || kind == Kind.BULGE_DISTORTION ? 0.5f : 0.4f) * Math.min(w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float dx = x - cx, dy = y - cy;
                float dist = (float) Math.sqrt(dx * dx + dy * dy);
                // Maps backwards: for each output pixel it finds the source position to copy, so
                // every output pixel gets a value.
                float sx = x, sy = y;
                int color;
                if (dist < radius) {
                    float p = dist / radius;
                    switch (kind) {
                        case SWIRL:
                            // value is the turn in radians at the centre, falling to 0 at the
                            // radius, so the swirl joins the untouched area without a seam.
                            float theta = value * (1 - p) * (1 - p);
                            float sin = (float) Math.sin(theta), cos = (float) Math.cos(theta);
                            sx = cx + dx * cos - dy * sin;
                            sy = cy + dx * sin + dy * cos;
                            break;
                        case BULGE_DISTORTION:
                            // value -1..1: positive bulges out, negative pinches in.
                            float f = 1f - value * (1f - p * p);
                            sx = cx + dx * f;
                            sy = cy + dy * f;
                            break;
                        default:
                            // SPHERE_REFRACTION / GLASS_SPHERE: the picture seen upside down through
                            // a glass ball.
                            float z = (float) Math.sqrt(1f - p * p);
                            // The minus signs turn the picture over. k is about 0.71 near the
                            // centre and falls to 0 at the rim, where every point samples the
                            // centre.
                            float k = 0.71f * z;
                            sx = cx - dx * k;
                            sy = cy - dy * k;
                            break;
                    }
                    // Source positions are rounded to the nearest pixel and clamped to the
                    // picture.
                    color = at(px, w, h, Math.round(sx), Math.round(sy));
                    if (kind == Kind.GLASS_SPHERE) {
                        // A white highlight on the upper left of the ball.
                        float hl = Math.max(0f, 1f - ((dx + radius * 0.35f) * (dx + radius * 0.35f)
                                + (dy + radius * 0.35f) * (dy + radius * 0.35f)) / (radius * radius * 0.04f));
                        color = argb(color >>> 24, ((color >> 16) & 0xFF) + 255 * hl,
                                ((color >> 8) & 0xFF) + 255 * hl, (color & 0xFF) + 255 * hl);
                    }
                } else {
                    // Outside the ball the sphere kinds give fully transparent 0; swirl and bulge
                    // keep the pixel as it was.
                    color = (kind == Kind.SPHERE_REFRACTION || kind == Kind.GLASS_SPHERE) ? 0 : px[y * w + x];
                }
                out[y * w + x] = color;
            }
        }
        return out;
    }
}
