/*
 * Turns each pixel into a new value from the luminance of itself and its eight neighbours at
 * distance d, in one pass. The pass first computes all luminances, then derives a Sobel gradient
 * for every pixel and lets the chosen operator pick the output. The operator is fixed at
 * construction; only the sampling distance can change later. Output goes to a new array, so the
 * neighbours read are always unfiltered values, and each pixel keeps its own alpha.
 */
package yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage;

/**
 * Filters that look at each pixel's 3x3 neighbourhood, the neighbours lineSize pixels away
 * (1 by default; a larger distance gives thicker lines): edge detection (Sobel), pencil sketch,
 * cartoon (toon), Laplacian, dilation, and the thinning steps of edge detection (non-maximum
 * suppression, weak pixel inclusion).
 */
public class GPUImage3x3TextureSamplingFilter extends GPUImageFilter {

    public enum Operator {
        SOBEL_EDGE_DETECTION, SKETCH, TOON, LAPLACIAN, DILATION, NON_MAXIMUM_SUPPRESSION, WEAK_PIXEL_INCLUSION
    }

    private final Operator operator;
    private float lineSize = 1f;

    public GPUImage3x3TextureSamplingFilter(Operator operator) {
        this.operator = operator;
    }

    public void setLineSize(float lineSize) {
        // Values below 0.1 are raised to 0.1, but filterPixels rounds and then uses at least 1, so
        // anything under 1.5 samples the direct neighbours; 2.4 gives a distance of 2.
        this.lineSize = Math.max(0.1f, lineSize);
    }

    @Override
    int[] filterPixels(int[] px, int w, int h) {
        int d = Math.max(1, Math.round(lineSize));
        // Luminances (0..1) are computed once, since each one is read by up to nine pixels.
        float[] lum = new float[px.length];
        for (int i = 0; i < px.length; i++) {
            lum[i] = luma(px[i]);
        }
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Neighbours past the border are clamped to the nearest edge pixel by l, so at the
                // edges the gradient is built partly from repeated pixels.
                float tl = l(lum, w, h, x - d, y - d), t = l(lum, w, h, x, y - d), tr = l(lum, w, h, x + d, y - d);
                float le = l(lum, w, h, x - d, y), c = lum[y * w + x], ri = l(lum, w, h, x + d, y);
                float bl = l(lum, w, h, x - d, y + d), b = l(lum, w, h, x, y + d), br = l(lum, w, h, x + d, y + d);
                // Sobel kernels on luminance: a sharp black-to-white vertical edge gives gx = 4
                // and gy = 0, so mag easily passes 1 and is clamped by the cases below.
                float gx = -tl - 2 * le - bl + tr + 2 * ri + br;
                float gy = -tl - 2 * t - tr + bl + 2 * b + br;
                float mag = (float) Math.sqrt(gx * gx + gy * gy);
                int src = px[y * w + x];
                int a = src >>> 24;
                float v;
                switch (operator) {
                    case SOBEL_EDGE_DETECTION:
                        v = 255 * Math.min(1f, mag);
                        out[y * w + x] = argb(a, v, v, v);
                        break;
                    case SKETCH:
                        v = 255 * (1f - Math.min(1f, mag));
                        out[y * w + x] = argb(a, v, v, v);
                        break;
                    case TOON:
                        // Gradients above 0.2 become black outlines with the pixel's own alpha;
                        // the rest keep their colour, reduced to 11 levels per channel by quant.
                        if (mag > 0.2f) {
                            out[y * w + x] = (a << 24);
                        } else {
                            out[y * w + x] = argb(a, quant((src >> 16) & 0xFF), quant((src >> 8) & 0xFF), quant(src & 0xFF));
                        }
                        break;
                    case LAPLACIAN:
                        // Four-neighbour Laplacian of luminance: a flat area gives 0 (black),
                        // while a lone pixel of 1 on black gives 4, which is clamped to white.
                        v = 255 * Math.min(1f, Math.abs(t + le + ri + b - 4 * c));
                        out[y * w + x] = argb(a, v, v, v);
                        break;
                    case DILATION:
                        v = 255 * Math.max(c, Math.max(Math.max(Math.max(tl, t), Math.max(tr, le)),
                                Math.max(Math.max(ri, bl), Math.max(b, br))));
                        out[y * w + x] = argb(a, v, v, v);
                        break;
                    case NON_MAXIMUM_SUPPRESSION:
                        // Keeps a pixel only where it is the strongest along its gradient.
                        boolean horizontal = Math.abs(gx) >= Math.abs(gy);
                        // Ties with a neighbour keep the pixel, so a flat area stays at its own
                        // grey rather than dropping to 0.
                        float n1 = horizontal ? le : t;
                        float n2 = horizontal ? ri : b;
                        v = (c >= n1 && c >= n2) ? 255 * c : 0;
                        out[y * w + x] = argb(a, v, v, v);
                        break;
                    default:
                        // WEAK_PIXEL_INCLUSION: a weak pixel joins the edge when its neighbours are strong.
                        float sum = tl + t + tr + le + ri + bl + b + br;
                        // A pixel with any luminance becomes full white when its eight neighbours
                        // sum past 2, for example three neighbours at 0.8; otherwise it keeps its
                        // own grey.
                        v = (c > 0 && sum > 2f) ? 255 : 255 * c;
                        out[y * w + x] = argb(a, v, v, v);
                        break;
                }
            }
        }
        return out;
    }

    private static float l(float[] lum, int w, int h, int x, int y) {
        x = x < 0 ? 0 : x >= w ? w - 1 : x;
        y = y < 0 ? 0 : y >= h ? h - 1 : y;
        return lum[y * w + x];
    }

    private static float quant(int channel) {
        // Rounds a channel to the nearest tenth of full scale, giving 11 possible values: 200
        // gives 7.84 + 0.5, floored to 8, so 204.
        return (float) Math.floor(channel / 255f * 10f + 0.5f) / 10f * 255f;
    }
}
