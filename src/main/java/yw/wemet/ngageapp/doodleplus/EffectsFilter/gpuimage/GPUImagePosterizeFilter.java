/*
 * Rounds each channel byte to the nearest of colorLevels + 1 evenly spaced values, in place and
 * keeping alpha. The level count is clamped on every set.
 */
package yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage;

/**
 * Reduces each colour channel to a number of levels (1..256; default 10), giving flat poster-like
 * areas.
 */
public class GPUImagePosterizeFilter extends GPUImageFilter {

    private int colorLevels;

    public GPUImagePosterizeFilter() {
        this(10);
    }

    public GPUImagePosterizeFilter(int colorLevels) {
        setColorLevels(colorLevels);
    }

    public void setColorLevels(int colorLevels) {
        this.colorLevels = Math.max(1, Math.min(256, colorLevels));
    }

    @Override
    int[] filterPixels(int[] px, int w, int h) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = argb(c >>> 24, level((c >> 16) & 0xFF), level((c >> 8) & 0xFF), level(c & 0xFF));
        }
        return px;
    }

    private float level(int channel) {
        // With 10 levels, 200 gives 7.84 + 0.5, floored to 8, so 204. With 1 level every channel
        // becomes 0 or 255.
        return (float) Math.floor(channel / 255f * colorLevels + 0.5f) / colorLevels * 255f;
    }
}
