/*
 * Checks the photo filters on tiny solid-colour bitmaps. A FilterType goes through
 * GPUImageFilterTools.createFilterForType to a GPUImageFilter, and a FilterAdjuster may set its
 * strength. Then apply returns a separate bitmap whose centre pixel is compared with an expected
 * colour. Each test builds its own filter and picture, so nothing is shared between tests, and a
 * uniform picture makes one pixel stand for the whole result.
 */
package yw.wemet.ngageapp.doodleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImage3x3TextureSamplingFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImagePosterizeFilter;
import yw.wemet.ngageapp.doodleplus.gpuimage.GPUImageFilterTools;
import yw.wemet.ngageapp.doodleplus.gpuimage.GPUImageFilterTools.FilterAdjuster;
import yw.wemet.ngageapp.doodleplus.gpuimage.GPUImageFilterTools.FilterType;

/**
 * The photo filters of the effects pages: each filter type makes its filter, the seek bar
 * adjusts it, and applying it gives a new picture.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsFilterTest {

    /**
     * Three by three is the smallest square whose pixel (1, 1) has a full ring of neighbours,
     * which the 3x3 sampling filter in edgeDetectionFindsNoEdgeInAPlainPicture reads.
     */
    private static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * The type is passed through unchanged, including null, which noTypeChangesNothing relies on.
     */
    private static GPUImageFilter filter(FilterType type) {
        return GPUImageFilterTools.createFilterForType(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void sepiaTonesThePictureAndLeavesTheSourceAlone() {
        Bitmap source = picture(Color.rgb(200, 100, 50));
        Bitmap result = filter(FilterType.SEPIA).apply(source);
        // Together with the unchanged source pixel below, this shows apply writes its result into
        // a new bitmap rather than into the one it was given.
        assertNotSame(source, result);
        assertEquals(Color.rgb(149, 124, 99), result.getPixel(1, 1));
        assertEquals(Color.rgb(200, 100, 50), source.getPixel(1, 1));
    }

    @Test
    public void noTypeChangesNothing() {
        // Even with a null type a filter comes back, and applying it returns the corner pixel (2,
        // 2) with its colour unchanged.
        assertEquals(Color.rgb(10, 20, 30), filter(null).apply(picture(Color.rgb(10, 20, 30))).getPixel(2, 2));
    }

    @Test
    public void contrastIsAdjustableAndHalfWayKeepsThePicture() {
        GPUImageFilter contrast = filter(FilterType.CONTRAST);
        FilterAdjuster adjuster = new FilterAdjuster(contrast);
        assertTrue(adjuster.canAdjust());
        // 50 is the half-way position the test name refers to, and at it the expected colour
        // equals the input colour.
        adjuster.adjust(50);
        assertEquals(Color.rgb(200, 100, 50), contrast.apply(picture(Color.rgb(200, 100, 50))).getPixel(1, 1));
    }

    @Test
    public void invertHasNoStrengthToAdjust() {
        assertFalse(new FilterAdjuster(filter(FilterType.INVERT)).canAdjust());
    }

    @Test
    public void posterizeAtTheLowestLevelLeavesOnlyFullOrNoChannel() {
        GPUImageFilter posterize = filter(FilterType.POSTERIZE);
        assertTrue(posterize instanceof GPUImagePosterizeFilter);
        // At level 0 each channel snaps to full or none: red 200 becomes 255 while green 100 and
        // blue 50 become 0, giving pure red.
        new FilterAdjuster(posterize).adjust(0);
        assertEquals(Color.rgb(255, 0, 0), posterize.apply(picture(Color.rgb(200, 100, 50))).getPixel(1, 1));
    }

    @Test
    public void edgeDetectionFindsNoEdgeInAPlainPicture() {
        GPUImageFilter sobel = filter(FilterType.SOBEL_EDGE_DETECTION);
        assertTrue(sobel instanceof GPUImage3x3TextureSamplingFilter);
        // Every neighbour equals the centre, so there is no difference for the edge filter to find
        // and the output pixel is black.
        assertEquals(Color.BLACK, sobel.apply(picture(Color.rgb(90, 160, 220))).getPixel(1, 1));
    }
}
