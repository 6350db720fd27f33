package yw.wemet.ngageapp.doodleplus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.DemoCameraFragment;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.collage.CollageMakerHelper;
import yw.wemet.ngageapp.collage.model.CollageData;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.collage.widget.PhotoSortrView;
import yw.wemet.ngageapp.collage.widget.SquareFrameLayout;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.doodleplus.zoom.way1.ZoomView;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DoodlePlusActivity extends NgageBaseFragmentActivity implements ColorPicker.OnColorChangedListener,
        GLSurfaceView.Renderer, View.OnClickListener, GPUImageView.OnPictureSavedListener,
        SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener, View.OnTouchListener,
        EffectsFragment.EffectsListner {

    public static boolean isKlippyActiveted = false;
    private LinearLayout llBackgroundcolor, llInsertMenu, llBackMenu;
    DemoCameraFragment current;
    private RelativeLayout relativeDoodleContainer;
    private DoodlePlusActivity activity;
    private RelativeLayout rlCollageFilterTopControl, rlFrameCountTopControl, rleffectsViewPagerLocationMaskController;
    public FrameLayout frameAddOnImage;
    private RelativeLayout rlFrameCountBottomControl;
    private int collageIndex;
    private boolean isCollageFilter, isCutout, isGif, isCollage, isAudio;
    private boolean isFront;
    private boolean changeModeInProcess;

    private RelativeLayout pSelectedrlGifView;
    private SquareFrameLayout sflCollage;
    private FrameLayout fmContainerCollage;
    private PhotoSortrView pSelected;
    private ImageView ivCollage;

    private boolean animating;
    private int imageIndex;
    private ImageView ivCollageMask, ivCollageMaskTemp;
    private String maskPath;
    private String collagerFolderPath;

    private ImageView ivSelected;
    private TextView flashBtn;
    private boolean isFlashOn = false;
    private int framecount, framecountTemp;
    private DemoCameraFragment pSelectedCamera;
    private FrameLayout pSelectedCameraContainer;
    private ImageView pSelectedCaptureBtn, pSelectedGifPreview;
    private TextView pSelectedtextStatus;
    private LinearLayout llGifCaptureOk, llFlashMenu, llSwitchCameraMenu;
    private String[] gifWidth_Height;
    private int newHeight;
    private int collagemargin;
    private int tempCollageAddonCount;
    private ViewPager effectsViewPager;
    private TextView tvFlashIcon;
    int captureCount;
    private HashMap<Integer, Uri> hmUri;
    private Path path;
    public int COLLAGE_CAMERA_CAPTURE_REQUEST_CODE;
    public String imagePrefix;
    private int screenWidth, screenHeight;
    private ZoomView zvParent;
    RelativeLayout relativeDoodlePlusContainer;

    /**
     * Runs only when the launching intent carries a "folderpath" extra; a bad JSON file is logged
     * and the collage is not built.
     */
    private void initCollageView() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("folderpath")) {
            collagerFolderPath = intent.getStringExtra("folderpath");
            try {
                // Zoom is turned off while a collage is shown, so touches reach the slot views.
                zvParent.setEnabled(false);
                initCollageContainer();
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Builds the collage or GIF layout from the folder's JSON: scales each master to fit the
     * screen width, adds one view per slot, and loads the collage image and an optional mask.
     */
    public void initCollageContainer() throws JSONException {
        if (collagerFolderPath != null) {
            //read imagefile from collageFolder
            String collageimagePath = collagerFolderPath + File.separator + Uri.parse(collagerFolderPath).getLastPathSegment();
            collageimagePath = UtilFunctions.getInstance().getImagePathFromExtension(collageimagePath);
            if (sflCollage != null) {
                // Both control bars are measured first so their heights are known before layout
                // has run; the collage width depends on them.
                rlFrameCountTopControl.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlFrameCountBottomControl.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int controlsHeight = (rlFrameCountTopControl.getMeasuredHeight() + rlFrameCountBottomControl.getMeasuredHeight());
                collagemargin = controlsHeight;
                // The margin is cut to 70% of the combined control heights; with 200px of
                // controls, 140px is taken off the screen width.
                collagemargin = (int) (collagemargin - (collagemargin * 0.30));
                int screen_width = UtilFunctions.getInstance().getScreenWidth(this);
                int newWidth = screen_width - collagemargin;
                newHeight = 0;
                String jsonPath = collagerFolderPath + File.separator + Uri.parse(collagerFolderPath).getLastPathSegment() + ".json";
                String colageData = UtilFunctions.getInstance().readFile(jsonPath);
                List<Master> listMaster = CollageMakerHelper.getinstance().showResultMaster(colageData).getListMaster();
                for (int i = 0; i < listMaster.size(); i++) {
                    Master master = listMaster.get(i);
                    gifWidth_Height = master.getImage_width_height().split(",");
                    // Template sizes are "width,height"; the scale factor maps template width onto
                    // newWidth, e.g. width 1080 into 720 gives 1.5, so a template height of 1620
                    // becomes 1080.
                    float crop_ratio = Integer.parseInt(gifWidth_Height[0]) / ((float) newWidth);
                    newHeight = (int) (Integer.parseInt(gifWidth_Height[1]) / crop_ratio);
                    List<CollageData> listCollagedata = master.getListCollagedata();
                    // The index-to-Uri map is created once, on the first master that has slots,
                    // and is shared by every slot across all masters.
                    if (hmUri == null && listCollagedata != null && listCollagedata.size() > 0)
                        hmUri = new HashMap<>();
                    // If a master returns a null slot list, this loop throws even though the guard
                    // above checks for null.
                    for (int j = 0; j < listCollagedata.size(); j++) {
                        if (isCollage)
                            fmContainerCollage.addView(
                                    inflateCollageView(j, listCollagedata.get(j), crop_ratio));
                        else if (isGif)
                            fmContainerCollage.addView(
                                    inflateGifView(j, listCollagedata.get(j), crop_ratio));

                        //Show wall background button if it's defined in theme headerjson

                        String wall_flag = master.getUser_defined_color();
                        // The background colour button appears only when the master's user-defined
                        // colour flag is exactly "1".
                        if (wall_flag != null) {
                            if (wall_flag.equals("1")) {
                                llBackgroundcolor.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The collage frame and both doodle containers get the same scaled size, so
                    // drawings and filters line up with the slots.
                    sflCollage.getLayoutParams().width = newWidth;
                    sflCollage.getLayoutParams().height = newHeight;
                    relativeDoodleContainer.getLayoutParams().width = newWidth;
                    relativeDoodleContainer.getLayoutParams().height = newHeight;
                    //ORIGINAL DOODLEPLUS CONTAINER IS HOLDING THE REAL IMAGE ON WHICH DOODLING ETC TOOL IS APPLIED.
                    //THAT IS ALSO BEING USED TO SHOW FILTERS ETC
                    // BUT ORIGINAL DIMENSIONS OF COLLAGE CAN BE GREATER THAN NGAGE SCREEN SIZE
                    //SO THE CONTAINER SCALING SIZE IS APPLIED
                    relativeDoodlePlusContainer.getLayoutParams().width = newWidth;
                    relativeDoodlePlusContainer.getLayoutParams().height = newHeight;
                    sflCollage.setVisibility(View.VISIBLE);
                    relativeDoodleContainer.setBackgroundColor(Color.TRANSPARENT);
                    Bitmap collageImage = UtilFunctions.getInstance().getBitmapFromFile(new File(collageimagePath));
                    ivCollage.setImageBitmap(collageImage);
                    String fileMask = collagerFolderPath + File.separator + "mask";
                    fileMask = UtilFunctions.getInstance().getImagePathFromExtension(fileMask);
                    // A mask file next to the collage image switches the view into cutout mode;
                    // once set, isCutout stays true for the rest of the load.
                    if (fileMask != null)
                        isCutout = true;
                    if (isCutout) {
                        maskPath = fileMask;
                        Bitmap maskImage = UtilFunctions.getInstance().getBitmapFromFile(new File(maskPath));
                        ivCollageMask.setImageBitmap(maskImage);
                        ivCollageMask.setVisibility(View.VISIBLE);
                        //TEMPORARY MASK CONTROLLER
                        ivCollageMaskTemp.getLayoutParams().width = newWidth;
                        ivCollageMaskTemp.getLayoutParams().height = newHeight;
                        ivCollageMaskTemp.setImageBitmap(maskImage);
                    }
                }
            }
        }
    }

    /**
     * Builds one collage slot; the edit button opens the filter only after an image has been
     * assigned to this slot index.
     */
    public RelativeLayout inflateCollageView(int index, CollageData collageData, float crop_ratio) {
        RelativeLayout rlInsertView = (RelativeLayout) getLayoutInflater().inflate(R.layout.college_item_one, null);
        // Slot geometry is stored as float strings in template pixels; each value is truncated to
        // int and then divided by the same crop ratio as the template.
        int width = (int) Float.parseFloat(collageData.getWidth());
        int height = (int) Float.parseFloat(collageData.getHeight());
        int left = (int) Float.parseFloat(collageData.getLeft());
        int top = (int) Float.parseFloat(collageData.getTop());
        float rotation = Float.parseFloat(collageData.getRotate());
        android.widget.FrameLayout.LayoutParams flParams =
                new android.widget.FrameLayout.LayoutParams((int) (width / crop_ratio), (int) (height / crop_ratio));
        // Only left and top margins are set, so slots are placed absolutely from the container's
        // top-left corner.
        flParams.setMargins((int) (left / crop_ratio), (int) (top / crop_ratio), 0, 0);
        if (rlInsertView != null) {
            final PhotoSortrView photoSortrViewOne = rlInsertView.findViewById(R.id.photoSortrViewOne);
            photoSortrViewOne.setBackgroundColor(Color.DKGRAY);
            photoSortrViewOne.setRotation(rotation);
            final ImageView ivEdit = rlInsertView.findViewById(R.id.ivEdit);
            ivEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Slot taps are ignored while audio is active.
                    if (isAudio)
                        return;
                    pSelected = photoSortrViewOne;
                    // The edit action needs a stored Uri for this slot; a slot that was reserved
                    // with a null Uri does nothing.
                    if (hmUri != null && hmUri.containsKey(index)) {
                        collageIndex = index;
                        Uri uri = hmUri.get(index);
                        if (uri != null) {
                            String imagePath = uri.getPath();
                            onCollageEditClicked(imagePath);
                        }
                    }
                }
            });
            ImageView ivOne = rlInsertView.findViewById(R.id.ivOne);
            ivOne.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isAudio)
                        return;
                    openCollageInsertDialog(ivEdit, index, photoSortrViewOne);

                }
            });
        }
        rlInsertView.setLayoutParams(flParams);
        rlInsertView.setRotation(rotation);
        return rlInsertView;
    }

    /**
     * Builds one GIF slot; every call overwrites the pSelected* fields, so after loading they
     * point at the last slot built.
     */
    public RelativeLayout inflateGifView(int index, CollageData collageData, float crop_ratio) {
        RelativeLayout rlInsertView = (RelativeLayout) getLayoutInflater().inflate(R.layout.gif_item_one, null);
        int width = (int) Float.parseFloat(collageData.getWidth());
        int height = (int) Float.parseFloat(collageData.getHeight());
        int left = (int) Float.parseFloat(collageData.getLeft());
        int top = (int) Float.parseFloat(collageData.getTop());
        float rotation = Float.parseFloat(collageData.getRotate());
        android.widget.FrameLayout.LayoutParams flParams =
                new android.widget.FrameLayout.LayoutParams((int) (width / crop_ratio), (int) (height / crop_ratio));
        flParams.setMargins((int) (left / crop_ratio), (int) (top / crop_ratio), 0, 0);
        if (rlInsertView != null) {
            FrameLayout container = rlInsertView.findViewById(R.id.container);
            ImageView ivGifPreview = rlInsertView.findViewById(R.id.ivGifPreview);
            TextView tvStatus = rlInsertView.findViewById(R.id.tvStatus);
            ImageView ivStart = rlInsertView.findViewById(R.id.ivStart);
            pSelectedrlGifView = rlInsertView;
            pSelectedCameraContainer = container;
            pSelectedCaptureBtn = ivStart;
            pSelectedtextStatus = tvStatus;
            pSelectedGifPreview = ivGifPreview;

        }
        rlInsertView.setLayoutParams(flParams);
        rlInsertView.setRotation(rotation);
        return rlInsertView;
    }

    /**
     * Marks this activity as active and replaces any existing camera fragment in the container;
     * state loss is allowed so this can run after the activity state is saved.
     */
    private void initCWACCamera(int containerId, boolean isFront, boolean autoFocus, boolean useSingleShotMode,
                                boolean touchToFocus) {
        isKlippyActiveted = true;
        pSelectedCamera = DemoCameraFragment.newInstance(true, isFront, autoFocus, useSingleShotMode, touchToFocus);
        getFragmentManager().beginTransaction().replace(containerId, pSelectedCamera).commitAllowingStateLoss();

    }

    /**
     * Toggles flash on the GIF camera; turning it on does not set isFlashOn, so that field can
     * stay false here.
     */
    private void setFlashSetting() {
        if (pSelectedCamera != null) {
            if (pSelectedCamera.isFlashOn()) {
                pSelectedCamera.setFlashOn(false);
                tvFlashIcon.setBackgroundResource(R.drawable.icon_flash_off);
                isFlashOn = false;
            } else {
                pSelectedCamera.setFlashOn(true);
                tvFlashIcon.setBackgroundResource(R.drawable.icon_flash_on);
            }
        }
    }

    public void setFlashSettingImageVideoCamera() {
        if (current != null) {
            if (current.isFlashOn()) {
                current.setFlashOn(false);
                flashBtn.setBackgroundResource(R.drawable.icon_flash_off);
                isFlashOn = false;
            } else {
                current.setFlashOn(true);
                flashBtn.setBackgroundResource(R.drawable.icon_flash_on);
                isFlashOn = true;
            }
        }
    }

    /**
     * Switching needs at least two cameras; otherwise nothing changes. Flash controls are hidden
     * for the front camera.
     */
    public void changModeCWACCamera(int containerId) {
        changeModeInProcess = true;
        boolean isFrontCameraPresent = Camera.getNumberOfCameras() >= 2;
        if (isFrontCameraPresent) {
            if (isFront) {
                isFront = false;
                llFlashMenu.setVisibility(View.VISIBLE);
            } else {
                isFront = true;
                llFlashMenu.setVisibility(View.GONE);
            }
            initCWACCamera(containerId, isFront, true, false, false);
        }
        changeModeInProcess = false;

    }

    /**
     * Resets the frame counter from framecountTemp and starts a new capture sequence.
     */
    private void startGifCapture() {
        framecount = framecountTemp;
        // When a previous capture exists, the capture UI is restored and the old GIF input and
        // output folders are deleted before recording again.
        if (animating) {

            animating = false;
            llSwitchCameraMenu.setVisibility(View.GONE);
            llFlashMenu.setVisibility(View.GONE);
            llGifCaptureOk.setVisibility(View.GONE);
            fmContainerCollage.setVisibility(View.VISIBLE);
            // In cutout mode the mask is reloaded from disk and the temporary mask is hidden.
            if (isCutout) {
                ivCollageMaskTemp.setVisibility(View.GONE);
                Bitmap maskImage = UtilFunctions.getInstance().
                        getBitmapFromFile(new File(maskPath));
                ivCollageMask.setImageBitmap(maskImage);
                if (pSelectedCameraContainer != null)
                    pSelectedCameraContainer.setVisibility(View.VISIBLE);
            }
            if (pSelectedtextStatus != null)
                pSelectedtextStatus.setVisibility(View.VISIBLE);
            if (pSelectedGifPreview != null)
                pSelectedGifPreview.setVisibility(View.GONE);
            UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_INPUT));
            UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_OUTPUT));
        } else {

            if (pSelectedCaptureBtn != null)
                pSelectedCaptureBtn.setVisibility(View.GONE);

        }
        // Frame numbering starts at 1, so the first frame file is imagePrefix + "1.png".
        imageIndex = 1;
        captureCount = 0;
        onStartCaptureAnimation(pSelectedtextStatus, "Ready");
    }

    /**
     * Frame path inside the GIF input folder, built from imagePrefix and the current imageIndex.
     */
    private String getOutputCapturedInputFilePath() {
        return FolderDirectories.get_NGAGE_FOLDER_GIF_INPUT() + File.separator +
                imagePrefix + imageIndex + ".png";
    }

    /**
     * Shows the camera, gallery and selfie picker for one slot; each choice records the target
     * slot before leaving.
     */
    private void openCollageInsertDialog(final ImageView ivEdit, final int index, final PhotoSortrView photoSortrViewOne) {
        final Dialog dialog = new BaseDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_insert);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout llCamera, llGallery, llSelfie;

        llCamera = dialog.findViewById(R.id.llCamera);
        llGallery = dialog.findViewById(R.id.llGallery);
        llSelfie = dialog.findViewById(R.id.llSelfie);

        TextView tvCamera = dialog.findViewById(R.id.tvCamera);
        TextView tvGallery = dialog.findViewById(R.id.tvGallery);
        TextView tvSelfie = dialog.findViewById(R.id.tvSelfie);
        tvCamera.setTypeface(SvgFont.getTypeFace(this));
        tvCamera.setText("\ue683");
        tvGallery.setTypeface(SvgFont.getTypeFace(this));
        tvGallery.setText("\ue602");
        tvSelfie.setTypeface(SvgFont.getTypeFace(this));
        tvSelfie.setText("\ue91b");

        TextView tv_camera = dialog.findViewById(R.id.tv_camera);
        TextView tv_gallery = dialog.findViewById(R.id.tv_gallery);
        TextView tv_selfie = dialog.findViewById(R.id.tv_selfie);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Labels come from the language table for page "62"; language code 0 is used when no
        // preference is saved, and a missing key keeps the layout's text.
        int lang_code = prefs.getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        HashMap<String, String> result = dbOpenHelper.getLanguageForPage("62", lang_code);

        if (result != null) {
            if (result.containsKey("ddle_camera_lbl"))
                tv_camera.setText(result.get("ddle_camera_lbl"));
        }

        if (result != null) {
            if (result.containsKey("ddle_gallery_lbl"))
                tv_gallery.setText(result.get("ddle_gallery_lbl"));
        }

        if (result != null) {
            if (result.containsKey("ddle_selfie_lbl"))
                tv_selfie.setText(result.get("ddle_selfie_lbl"));
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        llCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ivSelected = ivEdit;
                collageIndex = index;
                pSelected = photoSortrViewOne;
                // A null entry reserves the slot index, so results can be matched to it; an
                // existing Uri is kept.
                if (!hmUri.containsKey(index)) {
                    hmUri.put(index, null);
                }
                openCamera(false, COLLAGE_CAMERA_CAPTURE_REQUEST_CODE);
            }
        });
        llGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ivSelected = ivEdit;
                collageIndex = index;
                pSelected = photoSortrViewOne;
                // Request code 99 identifies gallery picks for collage slots.
                onCollageGalleryClicked(99);
                if (!hmUri.containsKey(index)) {
                    hmUri.put(index, null);
                }
            }
        });
        llSelfie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ivSelected = ivEdit;
                collageIndex = index;
                pSelected = photoSortrViewOne;
                if (!hmUri.containsKey(index)) {
                    hmUri.put(index, null);
                }
                dialog.dismiss();
                openCamera(true, COLLAGE_CAMERA_CAPTURE_REQUEST_CODE);
            }
        });

        dialog.show();
    }

    private void onCollageGalleryClicked(int reqCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose a Picture"), reqCode);
    }

    /**
     * Enlarges both doodle containers to full screen and switches to filter mode for one slot's
     * image.
     */
    private void onCollageEditClicked(String imagePath) {

        relativeDoodleContainer.getLayoutParams().width = screenWidth;
        relativeDoodleContainer.getLayoutParams().height = screenHeight;
        relativeDoodlePlusContainer.getLayoutParams().width = screenWidth;
        relativeDoodlePlusContainer.getLayoutParams().height = screenHeight;
        closeBottomMenu();
        effectsViewPager.setVisibility(View.VISIBLE);
        rlCollageFilterTopControl.setVisibility(View.VISIBLE);
        rleffectsViewPagerLocationMaskController.setVisibility(View.GONE);
        llBackMenu.setVisibility(View.GONE);
        llInsertMenu.setVisibility(View.GONE);
        isCollageFilter = true;
        initEffects(imagePath, this);
        // hide the add-on stickers while the collage filter is shown
        if (frameAddOnImage != null) {
            // The add-on count is saved so the hidden stickers can be counted again later; every
            // child is assumed to be a SingleFingerView.
            tempCollageAddonCount = frameAddOnImage.getChildCount();
            for (int i = 0; i < tempCollageAddonCount; i++) {
                SingleFingerView sView = (SingleFingerView) frameAddOnImage.getChildAt(i);
                sView.setVisibility(View.GONE);
            }
        }

    }

}
