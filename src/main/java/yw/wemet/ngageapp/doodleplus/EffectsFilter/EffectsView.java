/*
 * setImagePath decodes a file to a bitmap for setImage. applyEffect maps an EFFECTS value through
 * filterFor to a new filter, sets it and asks for a render. capture passes straight to
 * saveToPictures. Each applyEffect builds a fresh filter that replaces the previous one, so
 * effects never stack. LOMOISH is the only effect made from two filters in a group.
 */
package yw.wemet.ngageapp.doodleplus.EffectsFilter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageColorMatrixFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageFilterGroup;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImagePosterizeFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageSpatialFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;

/**
 * Shows the picture at an image path with one photo effect (auto-fix, black and white, fish-eye,
 * grain, lomo, ...) and saves the result like GPUImageView does.
 */
public class EffectsView extends GPUImageView {

    /** The photo effects, each with a fixed strength. */
    public enum EFFECTS {
        NONE, AUTOFIX, BW, BRIGHTNESS, CONTRAST, CROSSPROCESS, DUOTONE, FILLLIGHT, FISHEYE, FLIPHOR, FLIPVERT,
        GRAIN, GRAYSCALE, LOMOISH, NEGATIVE, POSTERIZE, ROTATE, SATURATE, SEPIA, SHARPEN, TEMPERATURE, TINT,
        VIGNETTE
    }

    public EffectsView(Context context) {
        super(context);
    }

    public EffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the picture to show; a path that cannot be decoded leaves the view empty. */
    public void setImagePath(String imagePath) {
        // BitmapFactory.decodeFile reads the whole file at full size and returns null when it
        // cannot decode it.
        setImage(imagePath == null ? null : BitmapFactory.decodeFile(imagePath));
    }

    public void applyEffect(EFFECTS effect) {
        setFilter(filterFor(effect));
        // Rendering is requested after the filter is set, so the new effect shows without waiting
        // for another redraw.
        requestRender();
    }

    /** Saves the picture with its effect; see GPUImageView.saveToPictures. */
    public void capture(String folderName, String fileName, OnPictureSavedListener listener) {
        // The image is saved with the filter currently set, so applyEffect must run first for the
        // effect to be included.
        saveToPictures(folderName, fileName, listener);
    }

    /**
     * Static and package-private, so it can be used without a view. Each call returns a new filter
     * object. A null effect throws NullPointerException at the switch.
     */
    static GPUImageFilter filterFor(EFFECTS effect) {
        switch (effect) {
            case AUTOFIX:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.AUTOFIX, 0.5f);
            case BW:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.BLACK_WHITE, 0.5f);
            case BRIGHTNESS:
                // The numbers are the fixed strengths given to each filter's constructor; changing
                // one changes every use of that effect.
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.BRIGHTNESS, 0.2f);
            case CONTRAST:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.CONTRAST, 1.4f);
            case CROSSPROCESS:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.CROSSPROCESS, 1f);
            case DUOTONE:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.DUOTONE, 1f);
            case FILLLIGHT:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.LEVELS, -0.3f);
            case FISHEYE:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.BULGE_DISTORTION, 0.5f);
            case FLIPHOR:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.FLIP_HORIZONTAL, 0f);
            case FLIPVERT:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.FLIP_VERTICAL, 0f);
            case GRAIN:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.GRAIN, 0.3f);
            case GRAYSCALE:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.GRAYSCALE, 1f);
            case LOMOISH:
                // The group runs its filters in the order given: the LOMO colour matrix first,
                // then the vignette at 0.3.
                return new GPUImageFilterGroup(new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.LOMO, 1f),
                        new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.VIGNETTE, 0.3f));
            case NEGATIVE:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.INVERT, 1f);
            case POSTERIZE:
                // The only filter here constructed with an int rather than a float.
                return new GPUImagePosterizeFilter(5);
            case ROTATE:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.ROTATE, 90f);
            case SATURATE:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.SATURATION, 1.6f);
            case SEPIA:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.SEPIA, 1f);
            case SHARPEN:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.SHARPEN, 0.5f);
            case TEMPERATURE:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.TEMPERATURE, 0.7f);
            case TINT:
                return new GPUImageColorMatrixFilter(GPUImageColorMatrixFilter.Kind.TINT, 0.7f);
            case VIGNETTE:
                return new GPUImageSpatialFilter(GPUImageSpatialFilter.Kind.VIGNETTE, 0.4f);
            default:
                // Reached for NONE, which gets a plain GPUImageFilter.
                return new GPUImageFilter();
        }
    }
}
