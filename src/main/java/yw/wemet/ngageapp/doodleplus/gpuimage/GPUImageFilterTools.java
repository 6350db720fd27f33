/*
 * Maps each filter type to a new filter object with a starting strength, and wraps a filter in an
 * adjuster that maps a 0 to 100 seek value onto that filter's own range. The factory and the
 * adjuster are linked only through the filter classes and their kinds or operators. A type whose
 * filter the adjuster does not accept leaves the seek bar with no effect.
 */
package yw.wemet.ngageapp.doodleplus.gpuimage;

import android.content.Context;

import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImage3x3TextureSamplingFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageBlendFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageColorMatrixFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageFilterGroup;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImagePosterizeFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageSpatialFilter;

/**
 * Makes the filter for each filter type of the effects screen, and adjusts a filter's strength
 * from a 0..100 seek bar value.
 */
public class GPUImageFilterTools {

    /**
     * The order of the constants does not matter to the code here; every lookup goes through a
     * switch on the name.
     */
    public enum FilterType {
        CONTRAST, GRAYSCALE, SHARPEN, SEPIA, SOBEL_EDGE_DETECTION, FILTER_GROUP, HUE, INVERT, PIXELATION,
        POSTERIZE, MONOCHROME, VIGNETTE, GAUSSIAN_BLUR, CROSSHATCH, DILATION, SKETCH, TOON, BULGE_DISTORTION,
        CGA_COLORSPACE, FALSE_COLOR, GLASS_SPHERE, HAZE, LAPLACIAN, LEVELS_FILTER_MIN, NON_MAXIMUM_SUPPRESSION,
        SPHERE_REFRACTION, SWIRL, WEAK_PIXEL_INCLUSION, BLEND_ADD, BLEND_COLOR_BURN, BLEND_COLOR_DODGE,
        BLEND_DIFFERENCE, BLEND_DISSOLVE, BLEND_DIVIDE, BLEND_EXCLUSION, BLEND_HUE, BLEND_LIGHTEN,
        BLEND_LINEAR_BURN, BLEND_MULTIPLY
    }

    /** The filter for type with its default strength; a null type gives the filter that changes nothing. */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // A null type gives a plain filter instead of throwing in the switch.
        if (type == null) {
            return new GPUImageFilter();
        }
        switch (type) {
            case CONTRAST:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.CONTRAST, 2.0f);
            case GRAYSCALE:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.GRAYSCALE, 1f);
            case SEPIA:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.SEPIA, 1f);
            case HUE:
                // The starting strengths use each filter's own units; for example, hue 90 is a
                // quarter of the 0 to 360 degree range that adjust maps onto.
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.HUE, 90f);
            case INVERT:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.INVERT, 1f);
            case MONOCHROME:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.MONOCHROME, 1f);
            case FALSE_COLOR:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.FALSE_COLOR, 1f);
            case HAZE:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.HAZE, 0.2f);
            case LEVELS_FILTER_MIN:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.LEVELS, 0.2f);
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case SOBEL_EDGE_DETECTION:
                return new GPUImage3x3TextureSamplingFilter(GPUImage3x3TextureSamplingFilter.Operator.SOBEL_EDGE_DETECTION);
            case SKETCH:
                return new GPUImage3x3TextureSamplingFilter(GPUImage3x3TextureSamplingFilter.Operator.SKETCH);
            case TOON:
                return new GPUImage3x3TextureSamplingFilter(GPUImage3x3TextureSamplingFilter.Operator.TOON);
            case LAPLACIAN:
                return new GPUImage3x3TextureSamplingFilter(GPUImage3x3TextureSamplingFilter.Operator.LAPLACIAN);
            case DILATION:
                return new GPUImage3x3TextureSamplingFilter(GPUImage3x3TextureSamplingFilter.Operator.DILATION);
            case NON_MAXIMUM_SUPPRESSION:
                return new GPUImage3x3TextureSamplingFilter(GPUImage3x3TextureSamplingFilter.Operator.NON_MAXIMUM_SUPPRESSION);
            case WEAK_PIXEL_INCLUSION:
                return new GPUImage3x3TextureSamplingFilter(GPUImage3x3TextureSamplingFilter.Operator.WEAK_PIXEL_INCLUSION);
            case SHARPEN:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.SHARPEN, 0.5f);
            case PIXELATION:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.PIXELATION, 10f);
            case VIGNETTE:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.VIGNETTE, 0.3f);
            case GAUSSIAN_BLUR:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.GAUSSIAN_BLUR, 3f);
            case CROSSHATCH:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.CROSSHATCH, 0.03f);
            case CGA_COLORSPACE:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.CGA_COLORSPACE, 0f);
            case BULGE_DISTORTION:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.BULGE_DISTORTION, 0.5f);
            case SWIRL:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.SWIRL, 1.0f);
            case SPHERE_REFRACTION:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.SPHERE_REFRACTION, 0f);
            case GLASS_SPHERE:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.GLASS_SPHERE, 0f);
            // This type combines contrast, Sobel edge and grayscale filters into one group filter.
            case FILTER_GROUP:
                return new GPUImageFilterGroup(
                        new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.CONTRAST, 1.5f),
                        new GPUImage3x3TextureSamplingFilter(GPUImage3x3TextureSamplingFilter.Operator.SOBEL_EDGE_DETECTION),
                        new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.GRAYSCALE, 1f));
            case BLEND_ADD:
                return new GPUImageBlendFilter(GPUImageBlendFilter.Mode.ADD, 1f);
            case BLEND_COLOR_BURN:
                return new GPUImageBlendFilter(GPUImageBlendFilter.Mode.COLOR_BURN, 1f);
            case BLEND_COLOR_DODGE:
                return new GPUImageBlendFilter(GPUImageBlendFilter.Mode.COLOR_DODGE, 1f);
            case BLEND_DIFFERENCE:
                return new GPUImageBlendFilter(GPUImageBlendFilter.Mode.DIFFERENCE, 1f);
            case BLEND_DISSOLVE:
                return new GPUImageBlendFilter(GPUImageBlendFilter.Mode.DISSOLVE, 0.5f);
            case BLEND_DIVIDE:
                return new GPUImageBlendFilter(GPUImageBlendFilter.Mode.DIVIDE, 1f);
            case BLEND_EXCLUSION:
                return new GPUImageBlendFilter(GPUImageBlendFilter.Mode.EXCLUSION, 1f);
            case BLEND_HUE:
                return new GPUImageBlendFilter(GPUImageBlendFilter.Mode.HUE, 1f);
            case BLEND_LIGHTEN:
                return new GPUImageBlendFilter(GPUImageBlendFilter.Mode.LIGHTEN, 1f);
            case BLEND_LINEAR_BURN:
                return new GPUImageBlendFilter(GPUImageBlendFilter.Mode.LINEAR_BURN, 1f);
            // Any constant without its own case, which includes BLEND_MULTIPLY and any constant
            // added later, ends up here as a multiply blend.
            default:
                return new GPUImageBlendFilter(GPUImageBlendFilter.Mode.MULTIPLY, 1f);
        }
    }

    /**
     * Turns a 0..100 seek bar value into the strength of one filter, in that filter's own range
     * (e.g. contrast 0..2, hue 0..360 degrees, posterize 1..50 levels, line size 0..5 pixels).
     * Filters without a strength cannot be adjusted; adjust then does nothing.
     */
    public static class FilterAdjuster {

        /**
         * The filter is shared with whoever created it, so adjust changes that same object in
         * place.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public boolean canAdjust() {
            // Posterize, 3x3 sampling and blend filters can always be adjusted, whatever their
            // operator or mode.
            if (filter instanceof GPUImagePosterizeFilter || filter instanceof GPUImage3x3TextureSamplingFilter
                    || filter instanceof GPUImageBlendFilter) {
                return true;
            }
            if (filter instanceof GPUImageColorMatrixFilter) {
                switch (((GPUImageColorMatrixFilter) filter).getKind()) {
                    case CONTRAST:
                    case HUE:
                    case SEPIA:
                    case MONOCHROME:
                    case HAZE:
                    case LEVELS:
                        return true;
                    // GRAYSCALE, INVERT and FALSE_COLOR land here, so their seek bar does nothing.
                    default:
                        return false;
                }
            }
            if (filter instanceof GPUImageSpatialFilter) {
                switch (((GPUImageSpatialFilter) filter).getKind()) {
                    case CGA_COLORSPACE:
                    case SPHERE_REFRACTION:
                    case GLASS_SPHERE:
                        return false;
                    default:
                        return true;
                }
            }
            // Any other class, including a plain GPUImageFilter, cannot be adjusted.
            return false;
        }

        public void adjust(int percentage) {
            // This check is also what makes the final else safe: only spatial filters reach it.
            if (!canAdjust()) {
                return;
            }
            // The posterize level is truncated, so 50 gives 25.5, which becomes 25, and 100 gives
            // 50.
            if (filter instanceof GPUImagePosterizeFilter) {
                ((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percentage, 1, 50));
            } else if (filter instanceof GPUImage3x3TextureSamplingFilter) {
                ((GPUImage3x3TextureSamplingFilter) filter).setLineSize(range(percentage, 0.0f, 5.0f));
            } else if (filter instanceof GPUImageBlendFilter) {
                ((GPUImageBlendFilter) filter).setMix(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageColorMatrixFilter) {
                GPUImageColorMatrixFilter f = (GPUImageColorMatrixFilter) filter;
                switch (f.getKind()) {
                    case CONTRAST:
                        f.setValue(range(percentage, 0.0f, 2.0f));
                        break;
                    case HUE:
                        f.setValue(range(percentage, 0.0f, 360.0f));
                        break;
                    case SEPIA:
                        f.setValue(range(percentage, 0.0f, 2.0f));
                        break;
                    case HAZE:
                        // Haze is centred on zero, so 50 gives 0, 0 gives -0.3 and 100 gives 0.3.
                        f.setValue(range(percentage, -0.3f, 0.3f));
                        break;
                    case LEVELS:
                        f.setValue(range(percentage, 0.0f, 1.0f));
                        break;
                    // Of the adjustable kinds, only MONOCHROME reaches this default, with a range
                    // of 0 to 1.
                    default:
                        f.setValue(range(percentage, 0.0f, 1.0f));
                        break;
                }
            } else {
                GPUImageSpatialFilter f = (GPUImageSpatialFilter) filter;
                switch (f.getKind()) {
                    case PIXELATION:
                        // Pixelation starts at 1 rather than 0, so the lowest seek value still
                        // gives a size of 1.
                        f.setValue(range(percentage, 1.0f, 100.0f));
                        break;
                    case GAUSSIAN_BLUR:
                        f.setValue(range(percentage, 0.0f, 10.0f));
                        break;
                    case SHARPEN:
                        // Sharpen runs from -1 to 1, so 50 gives 0 and lower values give negative
                        // strength.
                        f.setValue(range(percentage, -1.0f, 1.0f));
                        break;
                    case CROSSHATCH:
                        f.setValue(range(percentage, 0.005f, 0.06f));
                        break;
                    case BULGE_DISTORTION:
                        f.setValue(range(percentage, -1.0f, 1.0f));
                        break;
                    case SWIRL:
                        f.setValue(range(percentage, 0.0f, 4.0f));
                        break;
                    // Of the spatial kinds created above, only VIGNETTE is adjustable and reaches
                    // this default.
                    default:
                        f.setValue(range(percentage, 0.0f, 1.0f));
                        break;
                }
            }
        }

        /**
         * Linear map from percentage to the range start..end. For example, 75 on -1..1 gives 0.5.
         * Values outside 0..100 are not clamped, so 120 on 0..2 gives 2.4.
         */
        private static float range(int percentage, float start, float end) {
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
