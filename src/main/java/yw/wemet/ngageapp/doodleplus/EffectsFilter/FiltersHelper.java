/*
 * Keeps two fixed, ordered lists of filter constants, one per effects pager, and hands out copies
 * of them. A caller turns a page position into a filter by indexing the array it got, so the order
 * of each array is the order of the pages. Both lists begin with NONE, so page 0 of either pager
 * leaves the picture unfiltered.
 */
package yw.wemet.ngageapp.doodleplus.EffectsFilter;

/**
 * The filters and photo effects offered on the effects pager, one page each. Positions are only
 * valid within one array; the chosen filter is stored by its enum name.
 */
public class FiltersHelper {

    /** Every filter and effect the effects pages can show (see EffectsFragment for the renderer of each). */
    public enum Filters {
        /**
         * Not every constant is on a page: the BLEND_ modes, LAPLACIAN, DILATION,
         * NON_MAXIMUM_SUPPRESSION, WEAK_PIXEL_INCLUSION and all EFFECTS_ names except
         * EFFECTS_BRIGHTNESS appear in neither array. Pairs such as SEPIA and EFFECTS_SEPIA are
         * separate constants.
         */
        NONE, FILTER_GROUP, MONOCHROME, VIGNETTE, BLEND_ADD, BLEND_COLOR_BURN, BLEND_COLOR_DODGE, BLEND_DIFFERENCE,
        BLEND_DIVIDE, BLEND_DISSOLVE, BLEND_EXCLUSION, BLEND_HUE, BLEND_LIGHTEN, BLEND_LINEAR_BURN, BLEND_MULTIPLY,
        CONTRAST, INVERT, PIXELATION, HUE, SEPIA, GRAYSCALE, SHARPEN, SOBEL_EDGE_DETECTION, POSTERIZE, AUTOFIX, BW,
        EFFECTS_BRIGHTNESS, EFFECTS_CONTRAST, CROSSPROCESS, DUOTONE, FILLLIGHT, FISHEYE, FLIPHOR, FLIPVERT, GRAIN,
        EFFECTS_GRAYSCALE, LOMOISH, NEGATIVE, EFFECTS_POSTERIZE, ROTATE, SATURATE, EFFECTS_SEPIA, EFFECTS_SHARPEN,
        TEMPERATURE, TINT, EFFECTS_VIGNETTE, GAUSSIAN_BLUR, CROSSHATCH, DILATION, SKETCH, TOON, BULGE_DISTORTION,
        CGA_COLORSPACE, FALSE_COLOR, GLASS_SPHERE, HAZE, LAPLACIAN, LEVELS_FILTER_MIN, NON_MAXIMUM_SUPPRESSION,
        SPHERE_REFRACTION, SWIRL, WEAK_PIXEL_INCLUSION
    }

    /**
     * 41 pages, with no constant listed twice, so the position found for a filter in this array is
     * unique.
     */
    private static final Filters[] DOODLE_FILTERS = {
            Filters.NONE, Filters.GRAYSCALE, Filters.SEPIA, Filters.MONOCHROME, Filters.VIGNETTE, Filters.CONTRAST,
            Filters.HUE, Filters.INVERT, Filters.SHARPEN, Filters.PIXELATION, Filters.POSTERIZE, Filters.SKETCH,
            Filters.TOON, Filters.CROSSHATCH, Filters.SOBEL_EDGE_DETECTION, Filters.GAUSSIAN_BLUR, Filters.SWIRL,
            Filters.BULGE_DISTORTION, Filters.GLASS_SPHERE, Filters.SPHERE_REFRACTION, Filters.CGA_COLORSPACE,
            Filters.FALSE_COLOR, Filters.HAZE, Filters.LEVELS_FILTER_MIN, Filters.FILTER_GROUP, Filters.AUTOFIX,
            Filters.BW, Filters.EFFECTS_BRIGHTNESS, Filters.CROSSPROCESS, Filters.DUOTONE, Filters.FILLLIGHT,
            Filters.FISHEYE, Filters.FLIPHOR, Filters.FLIPVERT, Filters.GRAIN, Filters.LOMOISH, Filters.NEGATIVE,
            Filters.ROTATE, Filters.SATURATE, Filters.TEMPERATURE, Filters.TINT
    };

    /** Cartoon and drawing looks for Komime faces. */
    private static final Filters[] KOMIME_FILTERS = {
            Filters.NONE, Filters.SKETCH, Filters.TOON, Filters.POSTERIZE, Filters.SOBEL_EDGE_DETECTION,
            Filters.CROSSHATCH, Filters.GRAYSCALE, Filters.SEPIA, Filters.MONOCHROME, Filters.CGA_COLORSPACE
    };

    /** The pages of the doodle effects pager, in order. */
    public static Filters[] getFilters() {
        // A copy is returned so that a caller that reorders or overwrites its array cannot change
        // the pages other callers see; each call allocates a new array.
        return DOODLE_FILTERS.clone();
    }

    /** The pages of the Komime effects pager, in order. */
    public static Filters[] getKomimeFilters() {
        // Copied for the same reason. Its 10 positions do not line up with the doodle list:
        // position 1 is SKETCH here but GRAYSCALE there.
        return KOMIME_FILTERS.clone();
    }
}
