package yw.wemet.ngageapp.doodleplus;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.caverock.androidsvg.SVGParseException;
import com.google.zxing.Dimension;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.doodleplus.zoom.way1.ZoomView;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.GifListner;
import yw.wemet.ngageapp.personalizesticker.SVGParser;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DoodlePlusActivity extends NgageBaseFragmentActivity implements
        ColorPicker.OnColorChangedListener,
        GLSurfaceView.Renderer,
        View.OnClickListener,
        GPUImageView.OnPictureSavedListener,
        SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener, View.OnTouchListener, EffectsFragment.EffectsListner {

    Bitmap bitmap;
    private Canvas canvas;
    private String details_id;
    BitmapDrawable drawable;
    private int height;
    private int width;
    private String material_type;

    private com.devsmart.android.ui.HorizontalListView lsvCategoryThumbs;

    public FrameLayout frameAddOnImage;
    boolean isPaintOn;
    boolean isTextOn;

    SingleFingerView imvAddOnImage;
    ImageView imvDoodlePlusImage;

    private TextView tvDecorationText;
    TextView tvClose;
    TextView tvCloseHorizontal;
    private TextView tvDecorationColorInner;
    private TextView tvOkDecoration;
    private ImageView imgbg;
    private ImageView imgpro;
    private RelativeLayout rlDecorationBottomControl;
    private RelativeLayout rlDecorationtTopControl;
    private RelativeLayout rlgridViewItems;
    private RelativeLayout rlCollageFilterTopControl;
    private RelativeLayout linearTransparency;
    private FrameLayout rleditbubble;

    private LinearLayout llDecorationStoreContainerAll;
    private LinearLayout llCategoryHlv;
    private LinearLayout llTransparencyoneicon;
    private LinearLayout llDecorationStoreContainer;
    LinearLayout linearAddOnImage;

    private FrameLayout fmDecoarationTextColor;

    RelativeLayout relativeDoodlePlusContainer;
    RelativeLayout linearDoodlePlusContainer;
    RelativeLayout linearSubMenu;
    RelativeLayout relativeBubbleClick;
    List<String> detail_list;
    List<String> material_list;
    com.devsmart.android.ui.HorizontalListView lsvSubMenuOptions;

    private PagerSlidingThumbTabStrip pagerSlidingThumbTabStripDecoration;
    private ZoomView zvParent;

    boolean isBubbleTextAdded;

    ImageView imvBubbleClick;
    boolean isBubbleSingleViewAdded;
    private HashMap<Integer, DeleteModel_background> hmDiscMe;

    boolean isDecorationCategoryOpen;

    private LinearLayout lldeleteDecoration;

    private String userDefinedColor;

    private SVGStructureHelper.MODULE module;

    private boolean decorationOpen;

    private boolean isDecoration;

    private boolean isDecorationSelected;
    private boolean isDecorationDeletedClicked;

    private String details_bg_id;
    private boolean isUserDefinedColorActive;

    private boolean isCollage;
    private boolean isTextTemplate;
    private boolean isFrame;
    private boolean isCollageFilter;
    private boolean isDiscoverMe;

    private boolean isGifAdded;

    private boolean isPhotoActiveGif;

    String okLbl;

    LinearLayout linearbgview;

    AutoResizeEditText edtBubbleClick;
    EditText edtBubbleClickNew;
    private TextView editokbubble;


    /**
     * Fits the image inside the boundary without changing its aspect ratio and never enlarges it.
     * Width is fitted first, then height is checked again, because narrowing the width alone can
     * still leave the height too tall. For example, 4000x3000 into 1080x1920 gives width 1080 and
     * height 1080*3000/4000 = 810; 810 fits, so the result is 1080x810. Integer division rounds
     * the derived side down.
     */
    public Dimension getScaledDimension(Dimension imgSize, Dimension boundary) {

        int original_width = imgSize.getWidth();
        int original_height = imgSize.getHeight();
        int bound_width = boundary.getWidth();
        int bound_height = boundary.getHeight();
        int new_width = original_width;
        int new_height = original_height;


        if (original_width > bound_width) {
            new_width = bound_width;

            new_height = (new_width * original_height) / original_width;
        }

        // This also catches images that were narrow enough but too tall. For example, 500x3000
        // into 1080x1920 gives height 1920 and width 1920*500/3000 = 320.
        if (new_height > bound_height) {

            new_height = bound_height;

            new_width = (new_height * original_width) / original_height;
        }

        return new Dimension(new_width, new_height);
    }


    private boolean isImage;


    /**
     * Sets a picked photo as the canvas background, or sends it to cropping when a text template
     * is active. A doodle capture then runs after a delay.
     */
    protected void sendBgImage(String path) {
        closeCanvas();
        Uri itemUri = Uri.parse(path);
        List<String> pathSegments = itemUri.getPathSegments();
        // Takes the second-to-last path segment as the background id. For example,
        // ".../42/photo.jpg" gives "42". The path must have at least two segments, or get()
        // throws.
        details_bg_id = pathSegments.get(pathSegments.size() - 2);
        Bitmap d;
        BitmapScaler scaler;
        try {
            File efile = new File(path);
            scaler = new BitmapScaler(efile, this.width);
            // The decoded bitmap is passed through the orientation check so that rotated photos
            // display upright.
            d = BitmapFactory.decodeFile(path);
            Bitmap bitmapresized = UtilFunctions.getInstance().imageOreintationValidator(d, path);

            Drawable drawable = new BitmapDrawable(getResources(), bitmapresized); // load the
            // image into drawable
            int drawheight = drawable.getIntrinsicHeight(); // Resource is
            // original
            // drawable

            int drawwidth = drawable.getIntrinsicWidth();
            // The background is forced to the stored canvas width and height, and FIT_XY stretches
            // the photo to fill it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            Bitmap mbitmap = ((BitmapDrawable) drawable).getBitmap();

            if (isTextTemplate) {
                startCropImage(path);
            } else {
                imgbg.setLayoutParams(layoutParams);
                imgbg.setBackground(drawable);
                imgbg.setScaleType(ImageView.ScaleType.FIT_XY);
                imgbg.getAdjustViewBounds();
            }

        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
        // The capture is delayed 1500 ms so it runs after the new background has been laid out and
        // drawn.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                captureDoodle();
            }
        }, 1500);
    }


    /**
     * Adds a chosen decoration to the canvas. The category of catid, read from the module's cached
     * structure file, decides which path runs: bubble (editable text over an SVG), frame (fills
     * the photo view), or other (a movable SingleFingerView, possibly a GIF). The
     * user-defined-colour and delete handling that follow apply to every category.
     */
    protected void sendBgImageSticker(final DeleteModel_background sendImage) throws IOException, HandleException, SVGParseException {
        rlDecorationtTopControl.setVisibility(View.VISIBLE);

        if (isCollageFilter) {

            onCollageFilterSubmenuClicked();
        }

        closeEffectsController();
        // Half the background width is used as both the x and the y starting offset of a new
        // sticker.
        int px = (imgbg.getWidth()) / 2;
        decorationOpen = true;
        lldeleteDecoration.setVisibility(View.VISIBLE);
        String data_path=sendImage.getImagePath();
        String catid=sendImage.getTypeId();
        // Uses the file name without its extension as the decoration id. For example,
        // "/a/b/star.svg" gives "star". The path must contain a "." after its last "/".
        details_id = data_path.substring(data_path.lastIndexOf("/") + 1, data_path.lastIndexOf("."));
        rlgridViewItems.setBackgroundColor(0);
        if (okLbl != null)
            tvDecorationText.setText(okLbl);
        else
            tvDecorationText.setText("Ok");
        tvOkDecoration.setBackgroundResource(R.drawable.icon_ok);
        pagerSlidingThumbTabStripDecoration.setVisibility(View.GONE);
        closeTopBottomMenu();
        rlDecorationtTopControl.setBackgroundColor(0);

        SVGStructureHelper svgStructureHelper = SVGStructureHelper.getinstance();
        BaseResponse responseFromClass = new BaseResponse();
        String filePath = svgStructureHelper.getModuleTempFilepath(svgStructureHelper.getModuleId(module));
        String response = UtilFunctions.getInstance().readFile(filePath);

        responseFromClass.setResult(response);
        List decorationTypeArrayList = svgStructureHelper.parseDecorationType(responseFromClass, module);


        // Bubble path. The SVG is rasterised at its intrinsic size, and an EditText is laid over
        // it using the position, size, rotation, colour and font given in the bubble info.
        if (SVGStructureHelper.getinstance().isBubbleCategory(catid, decorationTypeArrayList)) {
            isDecorationSelected = true;
            isDecorationCategoryOpen = false;
            isDecoration = false;
            isBubbleTextAdded = true;
            isFrame = false;
            isBubbleSingleViewAdded = false;
            material_type = "Bubbles";
            try {
                llDecorationStoreContainer.setVisibility(View.GONE);
                llDecorationStoreContainerAll.setVisibility(View.GONE);
                llTransparencyoneicon.setVisibility(View.GONE);
                lldeleteDecoration.setVisibility(View.GONE);
                rlDecorationBottomControl.setVisibility(View.GONE);
                llCategoryHlv.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Forces the keyboard open so the bubble text can be typed at once.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }

                // render the bubble svg into a bitmap
                File file = new File(data_path);
                InputStream inputStream = new FileInputStream(file);
                Drawable bubbleDrawableForDoodle;
                bubbleDrawableForDoodle = SVGParser.getSVGFromInputStream(inputStream).createPictureDrawable();


                Bitmap mBitmap = Bitmap.createBitmap(bubbleDrawableForDoodle.getIntrinsicWidth(), bubbleDrawableForDoodle
                        .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas mCanvas = new Canvas(mBitmap);
                bubbleDrawableForDoodle.setBounds(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
                bubbleDrawableForDoodle.draw(mCanvas);

                relativeBubbleClick.setVisibility(View.VISIBLE);
                edtBubbleClick.setVisibility(View.VISIBLE);
                edtBubbleClickNew.setVisibility(View.GONE);
                rleditbubble.setVisibility(View.GONE);
                BubbleInfo bubbleInfo = sendImage.getDecorationInfo().getBubbleInfo();


                // Without bubble info there is nothing to lay out, so the activity is closed.
                if (bubbleInfo == null) {
                    finish();
                    return;
                }

                // The font file is looked up in the same folder as the thumbnail. For example,
                // thumb "/x/b1/thumb.png" with font "f.ttf" gives "/x/b1/f.ttf".
                String pathOfExtractedBubble = sendImage.getThumbPath().substring(0, sendImage.getThumbPath().lastIndexOf("/")) + "";
                String[] leftTopCorOfBubble;
                String widthandHeightOfTextInBubble = bubbleInfo.getBubble_width_height();
                // Position and size come as "x,y" and "w,h" strings in dp and are converted to
                // pixels here. A missing comma or a non-number throws.
                leftTopCorOfBubble = bubbleInfo.getBubble_left_top().split(",");
                String fontColor = bubbleInfo.getBubble_font_color();
                String fontName = bubbleInfo.getBubble_font();
                fontName = pathOfExtractedBubble + "/" + fontName;
                String bubbleRotation = bubbleInfo.getRotation_angle();
                float bubbleRotationAsFloat = Float.parseFloat(bubbleRotation);
                int textWidth = UtilFunctions.getInstance().dpToPx(getApplicationContext(), Integer.parseInt(widthandHeightOfTextInBubble.split(",")[0]));
                int textHeight = UtilFunctions.getInstance().dpToPx(getApplicationContext(), Integer.parseInt(widthandHeightOfTextInBubble.split(",")[1]));

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(textWidth, textHeight);
                layoutParams.setMargins(UtilFunctions.getInstance().dpToPx(getApplicationContext(), Integer.parseInt(leftTopCorOfBubble[0])), UtilFunctions.getInstance().dpToPx(getApplicationContext(), Integer.parseInt(leftTopCorOfBubble[1])), 0, 0);
                edtBubbleClick.setBackground(null);
                edtBubbleClick.setLayoutParams(layoutParams);

                // The bubble image is always shown in a fixed 200x200 dp box, whatever the SVG's
                // own size.
                int bubbleWidth = UtilFunctions.getInstance().dpToPx(getApplicationContext(), 200);
                int bubbleHeight = UtilFunctions.getInstance().dpToPx(getApplicationContext(), 200);
                layoutParams = new RelativeLayout.LayoutParams(bubbleWidth, bubbleHeight);
                imvBubbleClick.setLayoutParams(layoutParams);
                imvBubbleClick.setVisibility(View.VISIBLE);
                imvBubbleClick.setImageBitmap(mBitmap);
                edtBubbleClick.setRotation(bubbleRotationAsFloat);

                edtBubbleClick.setTextColor(Color.parseColor(fontColor));
                edtBubbleClick.setTextSize(textHeight);
                edtBubbleClick.setCursorVisible(true);
                edtBubbleClick.requestFocus();
                File fontFile = new File(fontName);
                // The typeface is only applied when the font file exists; otherwise the default
                // font stays.
                if (fontFile.exists()) {
                    Typeface typeFace = Typeface.createFromFile(fontName);
                    if (typeFace != null)
                        edtBubbleClick.setTypeface(typeFace);
                }
                edtBubbleClick.setOnClickListener(this);


                // User interactions.
                rlgridViewItems.setVisibility(View.GONE);
                linearbgview.setVisibility(View.GONE);
                // Close resets the bubble editing state and the canvas, and clears the text and
                // paint modes.
                tvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        linearTransparency.setVisibility(View.GONE);
                        closeTopMenu();
                        llCategoryHlv.setVisibility(View.VISIBLE);
                        lsvSubMenuOptions.setVisibility(View.GONE);
                        linearSubMenu.setVisibility(View.GONE);
                        rlgridViewItems.setVisibility(View.VISIBLE);
                        relativeBubbleClick.setVisibility(View.GONE);
                        linearAddOnImage.setVisibility(View.GONE);
                        edtBubbleClick.setText("");
                        imvAddOnImage.removeImage();
                        imgpro.setVisibility(View.GONE);
                        imvDoodlePlusImage.setImageDrawable(null);
                        initWindowData();
                        isTextOn = false;
                        isPaintOn = false;
                    }
                });

                tvOkDecoration.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });

                editokbubble.setVisibility(View.VISIBLE);
                editokbubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

            } catch (IOException e) {
                PrintUtil.printStackTrace(e);

            }
        } else if (SVGStructureHelper.getinstance().isFrameCategory(catid, decorationTypeArrayList)) {
            material_type = "Frames";
            isFrame = true;
            isDecorationSelected = true;
            isDecorationCategoryOpen = false;
            isDecoration = false;
            llDecorationStoreContainer.setVisibility(View.GONE);
            llDecorationStoreContainerAll.setVisibility(View.GONE);
            imvDoodlePlusImage.setColorFilter(0);
            linearbgview.setVisibility(View.GONE);
            rlgridViewItems.setVisibility(View.GONE);
            llCategoryHlv.setVisibility(View.GONE);
            tvCloseHorizontal.setVisibility(View.GONE);
            lsvCategoryThumbs.setVisibility(View.GONE);

            // The branches are chosen by substring, so a path containing both "svg" and "png" runs
            // both.
            if (data_path.contains("svg")) {
                getBitmapFromSvg(data_path);
                if (isCollage) {
                    linearAddOnImage.setVisibility(View.GONE);
                } else {
                    linearAddOnImage.setVisibility(View.VISIBLE);
                }
            }
            if (data_path.contains("png")) {
                linearAddOnImage.setVisibility(View.GONE);
                linearDoodlePlusContainer.setVisibility(View.VISIBLE);
                imvDoodlePlusImage.setVisibility(View.VISIBLE);
                Bitmap d = null;
                BitmapScaler scaler;
                File efile = new File(data_path);
                scaler = new BitmapScaler(efile, width);
                d = scaler.getScaled();
                Drawable drawable = new BitmapDrawable(getResources(), d);
                Bitmap mbitmap = ((BitmapDrawable) drawable).getBitmap();
                imvDoodlePlusImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imvDoodlePlusImage.setImageBitmap(mbitmap);
                openTransperency(imvDoodlePlusImage);
            }
        } else if (SVGStructureHelper.getinstance().isOtherCategory(catid, decorationTypeArrayList)) {
            material_type = "Other";
            isDecorationCategoryOpen = false;
            isDecorationSelected = true;

            isFrame = false;
            isDecoration = false;

            rlDecorationBottomControl.setVisibility(View.VISIBLE);
            llDecorationStoreContainer.setVisibility(View.GONE);
            llDecorationStoreContainerAll.setVisibility(View.GONE);
            linearbgview.setVisibility(View.GONE);
            rlgridViewItems.setVisibility(View.GONE);
            llCategoryHlv.setVisibility(View.GONE);
            tvCloseHorizontal.setVisibility(View.GONE);
            lsvCategoryThumbs.setVisibility(View.GONE);
            //Dynamic decorations should be added on top of texts and stickers.
            final SingleFingerView singleFingerView = getSingleFingerView();

            if (data_path.contains("svg")) {
                getBitmapFromSvg(data_path);

            }

            linearAddOnImage.setVisibility(View.VISIBLE);
            if (isCollage)
                imvDoodlePlusImage.setVisibility(View.GONE);
            if (data_path.contains("png") || data_path.contains("jpg") || data_path.contains("jpeg")) {
                BitmapScaler scaler;
                Bitmap d = null;
                File efile = new File(data_path);
                scaler = new BitmapScaler(efile, width);
                d = scaler.getScaled();
                Drawable drawable = new BitmapDrawable(getResources(), d);
                Bitmap mbitmap = ((BitmapDrawable) drawable).getBitmap();
                singleFingerView.setImageBitmap(mbitmap, px, px);
            } else if (data_path.contains(".gif")) {
                String startduration = "";
                String no_of_frames = "";
                String resizablefactor = "";
                // Factor stays 0 when no frame delay is given, and it is passed on to setGif.
                int factor = 0;
                DecorationInfo decorationInfo = sendImage.getDecorationInfo();
                if (decorationInfo != null) {
                    startduration = decorationInfo.getGif_delay_frame();
                    no_of_frames = decorationInfo.getGif_number_of_frames();
                    resizablefactor = decorationInfo.getGif_resizable();
                    if (startduration != null)
                        factor = Integer.parseInt(startduration);
                    if (no_of_frames != null)
                        Integer.parseInt(no_of_frames);
                }
                singleFingerView.setGif(data_path, px, px, new GifListner() {

                    boolean isVideoStarted;

                    @Override
                    public void onStartPlaying() {
                        isGifAdded = true;
                    }

                    @Override
                    public void onGifCycleComplete(int cnt) {
                        // The cycle count from the GIF is stored as the speed before the
                        // decoration is confirmed.
                        GIF_SPEED = cnt;
                        onGifOkCliked();


                    }

                    @Override
                    public void onCaptureFrameChange(int frameNumber, int frameStart, int frameEnd) {

                        onCaptureGifView(frameNumber);
                    }

                    @Override
                    public void onGifFrameChange(int oldgiftage, int newgiftage) {
                    }

                    @Override
                    public void onBitmapChange(Bitmap bitmap) {

                    }
                }, factor, module == SVGStructureHelper.MODULE.DISCOVER_ME ? true : isGifAdded);
                isPhotoActiveGif = true;
                if (isDiscoverMe) {
                    // The view tag must be a numeric string, since it becomes the integer key for
                    // this decoration.
                    String id = String.valueOf(singleFingerView.getTag());
                    hmDiscMe.put(Integer.parseInt(id), sendImage);

                }


            }
            imvAddOnImage.setVisibility(View.GONE);
            // Ok on the sticker commits it through the shared decoration-ok handling.
            singleFingerView.setOnOkClickListner(new SingleFingerView.EventListner() {

                @Override
                public void onOkClicked() {
                    onDecorationOkClick();//to remove the buttons after finishing
                }


            });
            frameAddOnImage.addView(singleFingerView);

            openTransperency(singleFingerView);


        }

        //decorations can be added as multiple and also can have user defined colors
        if (SVGStructureHelper.getinstance().isUserDefinedColor(sendImage)) {
            isUserDefinedColorActive = true;
            userDefinedColor = "#ffffff";//default color

            int color=Color.parseColor(userDefinedColor);
            LayerDrawable layerDrawable = (LayerDrawable)tvDecorationColorInner.getBackground();
            GradientDrawable gradientDrawable= (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.Doodle_circularbg_outer);
            gradientDrawable.setColor(color);
            rlDecorationBottomControl.setVisibility(View.GONE);
            // These are copied into finals so the click listener can reopen the panel for the same
            // category.
            final String finalCatid = catid;
            final List finalDecorationTypeArrayList = decorationTypeArrayList;
            openColorPanel(finalCatid, finalDecorationTypeArrayList);
            fmDecoarationTextColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlDecorationBottomControl.setVisibility(View.GONE);
                    openColorPanel(finalCatid, finalDecorationTypeArrayList);
                }
            });

        } else {
            isUserDefinedColorActive = false;
            rlDecorationBottomControl.setVisibility(View.GONE);
            llTransparencyoneicon.setVisibility(View.VISIBLE);
        }
        // Delete clears a frame from the main image, or else removes the most recent sticker.
        lldeleteDecoration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDecorationDeletedClicked = true;
                if (isFrame) {
                    imvDoodlePlusImage.setImageBitmap(null);
                } else {
                    deleteLastAddedSingleFingerView();
                }
                // The loop keeps calling the back handler for as long as
                // isDecorationDeletedClicked stays set, so that handler is what must clear the
                // flag.
                while (isDecorationDeletedClicked) {
                    onDecorationBackClicked();

                }

            }
        });



        //zooming image pinch
        zvParent.reset();

    }

    /**
     * Hides the last sticker's controls, blocks touch on it and empties its views, then recaptures
     * the doodle. Nothing happens when there is no sticker.
     */
    private void deleteLastAddedSingleFingerView() {
        SingleFingerView singleFingerViewDel = (SingleFingerView) getLastAddOnImage();
        if(singleFingerViewDel!=null)
        {
            singleFingerViewDel.setControllerVisibility(false);
            singleFingerViewDel.disableImageTouch();
            singleFingerViewDel.removeAllViews();

            // Removing a GIF clears the flag, so the next GIF is treated as the first.
            if(singleFingerViewDel.isGif()){
                isGifAdded = false;
            }

            captureDoodle();
        }

    }

    /**
     * Commits the current decoration. It restores the normal menus, locks the last sticker, resets
     * the mode flags and recaptures the doodle.
     */
    private void onDecorationOkClick() {

        llTransparencyoneicon.setVisibility(View.GONE);
        rlDecorationBottomControl.setVisibility(View.GONE);
        rlDecorationtTopControl.setVisibility(View.GONE);
        linearTransparency.setVisibility(View.GONE);
        llCategoryHlv.setVisibility(View.GONE);
        lldeleteDecoration.setVisibility(View.GONE);
        relativeDoodlePlusContainer.setVisibility(View.VISIBLE);
        linearSubMenu.setVisibility(View.GONE);
        openTopMenu();

        SingleFingerView singleFingerView = (SingleFingerView) getLastAddOnImage();
        if (singleFingerView != null) {
            singleFingerView.setControllerVisibility(false);
            singleFingerView.disableImageTouch();
        }
        closeColorPanel();
        // In collage-filter mode its own top bar is shown instead of the bottom menu.
        if (isCollageFilter) {
            rlCollageFilterTopControl.setVisibility(View.VISIBLE);

        } else {
            openBottomMenu();
        }
        lsvSubMenuOptions.setVisibility(View.GONE);
        linearSubMenu.setVisibility(View.GONE);

        relativeBubbleClick.setVisibility(View.GONE);
        edtBubbleClick.setText("");
        imvAddOnImage.removeImage();
        imgpro.setVisibility(View.GONE);
        openEffectsController();
        isTextOn = false;
        isPaintOn = false;
        isImage = false;
        isFrame = false;
        isDecoration = false;
        // The id and the type go into parallel lists, so each entry in one shares its index with
        // the matching entry in the other. Both adds must stay together.
        detail_list.add(details_id);
        material_list.add(material_type);
        // The capture runs last, after the controls are hidden, so the saved image contains no
        // editing handles.
        captureDoodle();

    }






}
