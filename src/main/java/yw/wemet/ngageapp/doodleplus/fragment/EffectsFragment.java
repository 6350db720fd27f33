/*
 * Displays one image with one filter or effect chosen from the fragment arguments, using one of
 * two renderers. onViewCreated maps the FiltersHelper.Filters argument to a
 * GPUImageFilterTools.FilterType shown through GPUImageView, or to an EffectsView.EFFECTS drawn by
 * EffectsView, and records which one in isGlGpu. For GPUImage filters, switchFilterTo installs the
 * filter and, when it can be adjusted, wires the vertical seek bar to it. The host activity
 * supplies the module and the KOMIME bitmap, and keeps this fragment and its seek bar under the
 * position argument. captureImage later writes the rendered result to a PNG named after that
 * position.
 */
package yw.wemet.ngageapp.doodleplus.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.EffectsView;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.FiltersHelper;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImage3x3TextureSamplingFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImagePosterizeFilter;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.doodleplus.VerticalSeekBar;
import yw.wemet.ngageapp.doodleplus.gpuimage.GPUImageFilterTools;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Shows one image with one filter or effect, picked from the fragment arguments. The host activity
 * must implement EffectsListner, because every cast of getActivity() to it throws
 * ClassCastException otherwise.
 */
public class EffectsFragment extends Fragment
{

    /**
     * Argument keys: the int position that identifies this fragment to the activity, the image
     * file path, and the FiltersHelper.Filters value that selects the renderer.
     */
    public final static String KEY_POSITION = "position";
    public static final String KEY_IMAGEPATH = "imagepath";
    public static final String KEY_FILTER = "filter";
    ImageView imageview;
    /**
     * Resolved once, when the class loads; captureImage writes under this directory, in the
     * filterFolderName subfolder.
     */
    public static final File DIRECTORY = new File(FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP());
    public static final String filterFolderName = "GPUImage";
    public static final String EFFECTSFOLDER = DIRECTORY + File.separator + filterFolderName;
    /**
     * Created anew for each installed filter; its canAdjust decides whether the seek bar is wired,
     * and its adjust maps seek bar progress onto the filter.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    /**
     * Filter currently set on mGPUImageView; switchFilterTo compares its class with a new filter's
     * class to skip swapping in the same kind of filter.
     */
    private GPUImageFilter mFilter;
    /**
     * Position from the arguments; it keys this fragment and its seek bar in the activity and
     * names the captured file, e.g. 4 gives 4.png.
     */
    int filterindex = 0;
    VerticalSeekBar verticalSeekBar = null;
    /**
     * True when mGPUImageView draws the image, false when evGlSurfaceView does; set in
     * onViewCreated and read again by captureImage to pick which view to save.
     */
    boolean isGlGpu = false;
    /**
     * Set only on the EffectsView path, where evGlSurfaceView applies it.
     */
    private EffectsView.EFFECTS effect = EffectsView.EFFECTS.NONE;
    private FiltersHelper.Filters filter;
    /**
     * Fetched from the activity in onViewCreated; KOMIME changes both the image source and the
     * seek bar presets.
     */
    private SVGStructureHelper.MODULE module = SVGStructureHelper.MODULE.NONE;

    private EffectsView evGlSurfaceView;
    public GPUImageView mGPUImageView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View root =	inflater.inflate(R.layout.template_imageblursurfaceview_with_text, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {


        // getArguments() must return a Bundle; when KEY_IMAGEPATH is missing, no view is set up
        // and the fragment is not registered with the activity.
        Bundle args = getArguments();
        Bitmap bitmap = null;
        if (args.containsKey(KEY_IMAGEPATH))
        {
            String imagePath = args.getString(KEY_IMAGEPATH);
            filterindex = args.getInt(KEY_POSITION);
            // Must be non-null, since switching on a null enum throws NullPointerException; the
            // local FilterType declared below shadows this name, so the switch reads this.filter.
            filter = (FiltersHelper.Filters) args.get(KEY_FILTER);
            TextView tvEmpty = (TextView) view.findViewById(R.id.TemplateImageBlurSurfaceView_tvEmpty);
            imageview = (ImageView) view.findViewById(R.id.TemplateImageBlurSurfaceView_iv);
            FrameLayout fm = (FrameLayout) view.findViewById(R.id.TemplateImageBlurSurfaceView_fmGPUImage);
            mGPUImageView = (GPUImageView) view.findViewById(R.id.gpuimage);
            evGlSurfaceView = (EffectsView) view.findViewById(R.id.TemplateImageBlurSurfaceView_evGlSurfaceView);
            verticalSeekBar = (VerticalSeekBar) view.findViewById(R.id.TemplateImageBlurSurfaceView_VerticalSeekBar);
            // GPUImage filter type picked by the switch; it stays null for NONE and for every
            // EffectsView case.
            GPUImageFilterTools.FilterType filter = null;
            // Each case sets isGlGpu and fills either the local filter type or the effect field,
            // never both.
            switch (this.filter)
            {

                // NONE takes the GPUImage path but leaves the filter type null.
                case NONE:
                    isGlGpu = true;
                    break;

                case FILTER_GROUP:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.FILTER_GROUP;
                    break;

                case MONOCHROME:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.MONOCHROME;
                    break;
                case VIGNETTE:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.VIGNETTE;
                    break;
                // The BLEND_* cases use the GPUImage renderer with the matching blend filter.
                case BLEND_ADD:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.BLEND_ADD;
                    break;
                case BLEND_COLOR_BURN:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.BLEND_COLOR_BURN;
                    break;
                case BLEND_COLOR_DODGE:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.BLEND_COLOR_DODGE;
                    break;
                case BLEND_DIFFERENCE:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.BLEND_DIFFERENCE;
                    break;
                case BLEND_DIVIDE:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.BLEND_DIVIDE;
                    break;
                case BLEND_DISSOLVE:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.BLEND_DISSOLVE;
                    break;
                case BLEND_EXCLUSION:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.BLEND_EXCLUSION;
                    break;
                case BLEND_HUE:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.BLEND_HUE;
                    break;
                case BLEND_LIGHTEN:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.BLEND_LIGHTEN;
                    break;
                case BLEND_LINEAR_BURN:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.BLEND_LINEAR_BURN;
                    break;
                case BLEND_MULTIPLY:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.BLEND_MULTIPLY;
                    break;
                case CONTRAST:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.CONTRAST;
                    break;
                case INVERT:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.INVERT;
                    break;
                case PIXELATION:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.PIXELATION;
                    break;
                case HUE:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.HUE;
                    break;
                case SEPIA:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.SEPIA;
                    break;
                case GRAYSCALE:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.GRAYSCALE;
                    break;
                case SHARPEN:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.SHARPEN;
                    break;
                case SOBEL_EDGE_DETECTION:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.SOBEL_EDGE_DETECTION;
                    break;
                case POSTERIZE:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.POSTERIZE;
                    break;

                // From here to EFFECTS_VIGNETTE the image is drawn by EffectsView instead of
                // GPUImage, so only the effect field is set.
                case AUTOFIX:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.AUTOFIX;
                    break;
                case BW:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.BW;
                    break;

                case EFFECTS_BRIGHTNESS:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.BRIGHTNESS;
                    break;
                case EFFECTS_CONTRAST:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.CONTRAST;
                    break;
                case CROSSPROCESS:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.CROSSPROCESS;
                    break;
                case DUOTONE:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.DUOTONE;
                    break;
                case FILLLIGHT:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.FILLLIGHT;
                    break;
                case FISHEYE:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.FISHEYE;
                    break;
                case FLIPHOR:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.FLIPHOR;
                    break;
                case FLIPVERT:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.FLIPVERT;
                    break;
                case GRAIN:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.GRAIN;
                    break;
                case EFFECTS_GRAYSCALE:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.GRAYSCALE;
                    break;
                case LOMOISH:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.LOMOISH;
                    break;
                case NEGATIVE:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.NEGATIVE;
                    break;
                case EFFECTS_POSTERIZE:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.POSTERIZE;
                    break;
                case ROTATE:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.ROTATE;
                    break;
                case SATURATE:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.SATURATE;
                    break;
                case EFFECTS_SEPIA:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.SEPIA;
                    break;
                case EFFECTS_SHARPEN:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.SHARPEN;
                    break;
                case TEMPERATURE:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.TEMPERATURE;
                    break;
                case TINT:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.TINT;
                    break;
                case EFFECTS_VIGNETTE:
                    isGlGpu = false;
                    effect = EffectsView.EFFECTS.VIGNETTE;
                    break;

                case GAUSSIAN_BLUR:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.GAUSSIAN_BLUR;
                    break;
                case CROSSHATCH:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.CROSSHATCH;
                    break;
                case DILATION:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.DILATION;
                    break;
                case SKETCH:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.SKETCH;
                    break;
                case TOON:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.TOON;
                    break;

                case BULGE_DISTORTION:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.BULGE_DISTORTION;
                    break;
                case CGA_COLORSPACE:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.CGA_COLORSPACE;
                    break;

                case FALSE_COLOR:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.FALSE_COLOR;
                    break;
                case GLASS_SPHERE:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.GLASS_SPHERE;
                    break;
                case HAZE:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.HAZE;
                    break;
                case LAPLACIAN:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.LAPLACIAN;
                    break;
                case LEVELS_FILTER_MIN:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.LEVELS_FILTER_MIN;
                    break;
                case NON_MAXIMUM_SUPPRESSION:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.NON_MAXIMUM_SUPPRESSION;
                    break;

                case SPHERE_REFRACTION:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.SPHERE_REFRACTION;
                    break;
                case SWIRL:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.SWIRL;
                    break;
                case WEAK_PIXEL_INCLUSION:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.WEAK_PIXEL_INCLUSION;
                    break;
                // Any value without its own case is shown as GRAYSCALE through GPUImage.
                default:
                    isGlGpu = true;
                    filter = GPUImageFilterTools.FilterType.GRAYSCALE;
                    break;
            }
            // Read before branching because both the bitmap source below and the seek bar presets
            // in switchFilterTo depend on it.
            module = ((EffectsListner) getActivity()).getModule();
            if (isGlGpu)
            {
                try
                {
                    switch (module)
                    {
                        // KOMIME takes its bitmap from the activity instead of decoding imagePath,
                        // which goes unused on this path.
                        case KOMIME:
                            bitmap = ((EffectsListner) getActivity()).getImageBitmap();
                            break;
                        default:
                            bitmap = BitmapFactory.decodeFile(imagePath);
                            break;
                    }
                    mGPUImageView.setImage(bitmap);
                    // The frame becomes visible only after setImage returns, so if decoding or
                    // setImage throws, the catch leaves the frame as the layout set it.
                    fm.setVisibility(View.VISIBLE);
                    // Clearing mFilter makes switchFilterTo install the new filter whatever its
                    // class.
                    mFilter = null;
                    switchFilterTo(GPUImageFilterTools.createFilterForType(getActivity(), filter));
                    // Draws once with image and filter in place; later redraws come from the seek
                    // bar listener.
                    mGPUImageView.requestRender();
                }
                catch (Exception e)
                {
                    // Errors are only logged; the fragment still registers with the activity
                    // afterwards.
                    PrintUtil.printStackTrace(e);
                }

            }
            else
            {
                // EffectsView loads the image from the path itself, so on this path the activity's
                // bitmap is not used even for KOMIME.
                evGlSurfaceView.setImagePath(imagePath);
                evGlSurfaceView.applyEffect(effect);
                evGlSurfaceView.setVisibility(View.VISIBLE);
            }
            ((EffectsListner) getActivity()).putFragment(filterindex, this);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Installs filter on mGPUImageView when no filter is set, or when filter is non-null and of a
     * different class than the current one; a filter of the same class is ignored, so the current
     * adjustment is kept. Adjustable filters get the seek bar registered with the activity and a
     * listener that re-renders on each change.
     */
    private void switchFilterTo(final GPUImageFilter filter)
    {
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass())))
        {
            mFilter = filter;
            mGPUImageView.setFilter(filter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            if (mFilterAdjuster.canAdjust())
            {
                System.out.println("Show seekbar");
                ((EffectsListner) getActivity()).putVerticleSeekbar(filterindex, verticalSeekBar);
                // Progress runs from 0 to 100 and is passed straight to FilterAdjuster.adjust.
                verticalSeekBar.setMax(100);
                switch (module)
                {

                    // For KOMIME, posterize starts at 22 and 3x3 texture sampling filters at 26;
                    // bar and adjuster are both set directly because the listener is attached only
                    // afterwards. Other filters and modules keep the starting values of the bar
                    // and adjuster.
                    case KOMIME:
                        if (filter instanceof GPUImagePosterizeFilter)
                        {
                            verticalSeekBar.setProgress(22);
                            mFilterAdjuster.adjust(22);
                        }
                        else if (filter instanceof GPUImage3x3TextureSamplingFilter)
                        {
                            verticalSeekBar.setProgress(26);
                            mFilterAdjuster.adjust(26);
                        }
                        break;
                    default:
                        break;
                }
                // The listener reads the field mFilterAdjuster on every change, so it always
                // drives the adjuster of the most recently installed filter.
                verticalSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener()
                {
                    @Override
                    public void onStopTrackingTouch(VerticalSeekBar seekBar)
                    {

                    }

                    @Override
                    public void onStartTrackingTouch(VerticalSeekBar seekBar)
                    {

                    }

                    @Override
                    public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser)
                    {
                        System.out.println("progress = " + progress);
                        // The new parameter shows only once the view redraws, hence the render
                        // request right after adjust.
                        mFilterAdjuster.adjust(progress);
                        mGPUImageView.requestRender();
                    }
                });
            }
        }
    }

    /**
     * Writes the current rendering to a PNG named after the position in the filterFolderName
     * folder, e.g. position 2 gives 2.png, and always returns null. The outcome goes to the
     * activity cast to GPUImageView.OnPictureSavedListener, so the activity must implement that
     * interface as well.
     */
    public Bitmap captureImage()
    {
        {

            try
            {
                String fileName = filterindex + ".png";
                String path = DIRECTORY.getAbsolutePath() + "/" + filterFolderName;
                File file = new File(path);
                // mkdir creates only the last folder, so DIRECTORY itself must already exist.
                if (!file.exists()) file.mkdir();
                String pathr = path + "/" + fileName;
                ((EffectsListner) getActivity()).setGPUTempPath(pathr);
                File fileImage = new File(pathr);
                // An earlier capture at this position is deleted first, so an old file is not left
                // where the new one will be written.
                if (fileImage.exists())
                {
                    fileImage.delete();
                }
                // Uses the renderer chosen in onViewCreated; when mGPUImageView is null,
                // evGlSurfaceView is used instead.
                if (isGlGpu && mGPUImageView != null)
                {
                    mGPUImageView.saveToPictures(filterFolderName, fileName, (GPUImageView.OnPictureSavedListener) getActivity());

                }
                else
                {
                    evGlSurfaceView.capture(filterFolderName, fileName, (GPUImageView.OnPictureSavedListener) getActivity());
                }
            }
            catch (Exception e)
            {
                // Failures, including a ClassCastException from a host that lacks the listener
                // interfaces, are only logged.
                PrintUtil.printStackTrace(e);
            }

            return null;

        }
    }

    /**
     * Host contract: setGPUTempPath receives the path captureImage is about to write,
     * getImageBitmap supplies the KOMIME image, getModule selects the module, and putFragment and
     * putVerticleSeekbar receive this fragment and its seek bar under the position argument.
     */
    public interface EffectsListner
    {
        void setGPUTempPath(String s);

        Bitmap getImageBitmap();

        SVGStructureHelper.MODULE getModule();

        void putFragment(int position, EffectsFragment effectsFragment);

        void putVerticleSeekbar(int position, VerticalSeekBar verticalSeekBar);
    }

}
