package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import com.caverock.androidsvg.SVGParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.GifListner;
import yw.wemet.ngageapp.personalizesticker.SVGParser;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView.CustomTouchListner;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView.EventListner;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/*
 * Fields and methods that apply a decoration or background sticker to the greeting screen,
 * including the bubble text, the transparency controls and the GIF handling. The members
 * below are declared elsewhere in the class and are used by the code in this file:
 *
 *   private SingleFingerView getLastAddOnImage()
 *   public void onDecorationBackClick()
 *   public void onBackPressed()
 *   private void closeUserSelection()
 *   public SingleFingerView getSingleFingerView()
 *   private void onDecorationOtherOkClicked()
 *   private void handleBubble()
 *   private Bitmap getBitmapFromSvg(String s) throws IOException, SVGParseException
 *   private Bitmap getBitmapFromFile(String s) throws IOException
 *   public void openColorPanel(String s, List<SVGStructureInfo> list)
 *   private void onCaptureGifView(int imageIndex)
 *   private void onGifOkCliked()
 */
public class StickerGreetingActivity extends NgageBaseFragmentActivity implements OnTouchListener,
        OnClickListener, CustomTouchListner, AudioManager.OnAudioFocusChangeListener {


    private LinearLayout llTransparencyoneicon, lldeletedecoration;
    private TextView tvSendTransperancy;

    /*Components*/
    private LinearLayout ll_swipe;
    private GridView gridDecorations;
    private SeekBar sbOpacity;
    private RelativeLayout rlDecorationContainerTop, rlDecorationContainer, rlgridViewItems;
    private TextView tvDecorationContainerback, editokbubble;
    private LinearLayout rlDecorationBottomControl, llDecorationColorMenu;
    private FrameLayout fmDecoarationTextColor, fmAddonImage, rleditbubble;
    private TextView tvDecorationColorInner, tvDecorationTransperency, tvDecorationTransperencyone;
    private HorizontalListView hlvColorPanel;
    private ColorSpectrumAdapter colorSpectrumAdapter;
    private LinearLayout mainMenuBottom;
    private RelativeLayout linearTransparency, relativeBubbleClick, relativeBubs, mainMenuTop;
    private AutoResizeEditText editText, edtBubbleClick;
    private ImageView imvBubbleClick;
    private LinearLayout llTransperencyContainer;
    private LinearLayout llTransparencyicon;

    /*App Variable*/
    private boolean isDecorationItemSelected, decorationTransperencyOpen, decorationColorPanelOpen;
    private SVGStructureHelper.MODULE module;
    private String userDefinedColor;
    private boolean isDecorationCategoryOpen;
    private boolean isUserDefinedColorActive;
    private String material_type,details_id;
    private boolean isGifAdded;
    private boolean isBubbleSingleViewAdded;
    private boolean isBubbleSelected;
    private boolean isBubbleTextAdded;
    private boolean isGif;
    private boolean isImageAdded;
    private boolean isGreeting;
    private boolean isSingleTransparency;
    private boolean isTextArea;


    private boolean isDecoration;
    private int screenWidth;


    Timer t;

    /**
     * Applies one decoration chosen from the picker. It reads the module's cached type list to
     * decide whether the item is a bubble or an "Other" sticker, then builds the matching editing
     * UI and rewires the shared buttons (send, back, delete, transparency) for that kind.
     * Listeners are replaced on every call, so only the latest sticker's handlers stay active.
     */
    protected void sendBgImageSticker(DeleteModel_background deletemodel) throws IOException, HandleException, SVGParseException {
        // Half the screen width is used as both the X and Y start position for image and GIF
        // stickers.
        final int x = screenWidth / 2;
        isDecorationItemSelected = true;
        isDecorationCategoryOpen = false;
        isDecoration = false;

        closeDefaultEditText();

        String decroationData = deletemodel.getImagePath();
        final String typeId = deletemodel.getTypeId();

        // The file name without folder or extension becomes the detail id, e.g. "/x/y/1234.png"
        // gives "1234". The path must contain both a "/" and a "." after it, or substring throws.
        details_id = decroationData.substring(decroationData.lastIndexOf("/") + 1, decroationData.lastIndexOf("."));

        rlDecorationContainer.setVisibility(View.VISIBLE);
        rlDecorationContainerTop.setBackgroundColor(Color.TRANSPARENT);
        mainMenuBottom.setVisibility(View.GONE);
        mainMenuTop.setVisibility(View.GONE);

        SVGStructureHelper helper = SVGStructureHelper.getinstance();

        UtilFunctions  utilFunctions = UtilFunctions.getInstance();

        BaseResponse baseResponse = new BaseResponse();
        // The decoration type list is read from the module's temp file on every call, so this file
        // must already exist for the current module.
        baseResponse.setResult(utilFunctions.readFile(helper.getModuleTempFilepath(helper.getModuleId(module))));


        List<SVGStructureInfo> listDecorationType = helper.parseDecorationType(baseResponse, module);

        // Bubble and "Other" are checked in that order. A type matching neither shows no sticker,
        // but the color, delete and transparency wiring below still runs.
        if (SVGStructureHelper.getinstance().isBubbleCategory(typeId, listDecorationType)) {
            material_type = "Bubbles";

            isBubbleSelected = true;
            isBubbleSingleViewAdded = false;
            // The bubble text stays flagged as pending until handlebubbleok clears it.
            isBubbleTextAdded = true;

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            gridDecorations.setVisibility(View.GONE);
            rlDecorationBottomControl.setVisibility(View.GONE);
            lldeletedecoration.setVisibility(View.GONE);
            // The adapter is created once and reused, so the color panel keeps the same
            // indexColors array on later calls.
            if (colorSpectrumAdapter == null)
                colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(), indexColors);

            hlvColorPanel.setAdapter(colorSpectrumAdapter);

            ll_swipe.setVisibility(View.VISIBLE);

            hlvColorPanel.setVisibility(View.VISIBLE);
            hlvColorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The tapped position indexes straight into indexColors, so the adapter must
                    // show exactly that array in that order.
                    userDefinedColor = indexColors[position];

                    edtBubbleClick
                            .setTextColor(Color.parseColor(userDefinedColor));

                }
            });

            try {

                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm1 != null)
                    imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


                int width = UtilFunctions.getInstance().dpToPx(getApplicationContext(), 200);
                int height = UtilFunctions.getInstance().dpToPx(getApplicationContext(), 200);

                Bitmap myBitmap = null;

                // The format is chosen by a substring test on the whole path, not the extension,
                // so a folder name containing "png" or "svg" also matches. Raster formats are
                // tested before svg. With no match, the bitmap stays null and the image view is
                // left empty.
                if (decroationData.contains("png") || decroationData.contains("jpg")
                        || decroationData.contains("jpeg")) {
                    myBitmap = BitmapFactory.decodeFile(decroationData);
                } else if (decroationData.contains("svg")) {
                    File file = new File(decroationData);
                    Drawable drawable = SVGParser.getSVGFromInputStream(new FileInputStream(file))
                            .createPictureDrawable();
                    // The SVG is rasterised at its intrinsic size. createBitmap throws if the
                    // drawable reports a width or height of zero or less.
                    myBitmap = Bitmap.createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(myBitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);

                }

                relativeBubbleClick.setVisibility(View.VISIBLE);
                relativeBubs.setVisibility(View.VISIBLE);

                rleditbubble.setVisibility(View.GONE);

                // The same 200dp by 200dp params object is shared by the image and its container,
                // so the bubble artwork is stretched (FIT_XY) to that box whatever its own size.
                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(width, height);

                imvBubbleClick.setLayoutParams(layoutparams);
                relativeBubs.setLayoutParams(layoutparams);

                imvBubbleClick.setScaleType(ScaleType.FIT_XY);
                imvBubbleClick.setAdjustViewBounds(true);
                imvBubbleClick.setImageBitmap(myBitmap);
                edtBubbleClick.setVisibility(View.VISIBLE);
                edtBubbleClick.setTypeface(Typeface.DEFAULT);
                edtBubbleClick.requestFocus();
                editokbubble.setVisibility(View.VISIBLE);
                imvBubbleClick.setVisibility(View.VISIBLE);
                edtBubbleClick.setCursorVisible(true);
                BubbleInfo bubbleInfo = deletemodel.getDecorationInfo().getBubbleInfo();

                // Without bubble metadata the text box can't be placed, so the whole screen is
                // closed rather than left half set up.
                if (bubbleInfo == null) {
                    finish();
                    return;
                }
                // The font file sits next to the thumbnail, so the folder is taken from the
                // thumbnail path up to its last "/".
                String folder = deletemodel.getThumbPath().substring(0, deletemodel.getThumbPath().lastIndexOf("/"));
                String dimension = bubbleInfo.getBubble_width_height();
                String position = bubbleInfo.getBubble_left_top();
                String fontcolor = bubbleInfo.getBubble_font_color();
                String fontPath = folder + "/" + bubbleInfo.getBubble_font();
                float rotationAngle = Float.parseFloat(bubbleInfo.getRotation_angle());

                // The bubble size is stored as "width,height" in dp, e.g. "120,40" gives a 120dp
                // by 40dp text box. A missing part or a non-number throws at runtime, and that
                // error is not caught by the IOException handler below.
                int wb = UtilFunctions.getInstance().dpToPx(getApplicationContext(), Integer.parseInt(dimension.split(",")[0]));
                int hb = UtilFunctions.getInstance().dpToPx(getApplicationContext(), Integer.parseInt(dimension.split(",")[1]));

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wb, hb);

                // The position is stored as "left,top" in dp and applied as the top and left
                // margins inside the bubble layout.
                params.setMargins(UtilFunctions.getInstance().dpToPx(getApplicationContext(), Integer.parseInt(position.split(",")[0])),
                        UtilFunctions.getInstance().dpToPx(getApplicationContext(), Integer.parseInt(position.split(",")[1])), 0, 0);

                edtBubbleClick.setLayoutParams(params);
                edtBubbleClick.setRotation(rotationAngle);
                edtBubbleClick.setTextColor(Color.parseColor(fontcolor));
                // The box height in pixels is passed as the text size, which setTextSize reads as
                // sp. The text therefore scales with the box height.
                edtBubbleClick.setTextSize(hb);
                edtBubbleClick.setCursorVisible(true);
                edtBubbleClick.setText("");

                File file = new File(fontPath);
                // A missing font file is not an error. The default typeface set earlier stays in
                // place.
                if (file.exists()) {

                    Typeface tf = Typeface.createFromFile(fontPath);

                    if (tf != null)
                        edtBubbleClick.setTypeface(tf);
                }


                edtBubbleClick.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (edtBubbleClick.getText().equals("Type")) {
                            edtBubbleClick.setText("");
                        }

                    }
                });


                rlgridViewItems.setVisibility(View.GONE);
                tvSendTransperancy
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {

                                // Both branches call handleBubble. The first bubble send also
                                // hides the color strip before doing so.
                                if (!isBubbleSingleViewAdded) {
                                    ll_swipe.setVisibility(View.GONE);
                                    hlvColorPanel.setVisibility(View.GONE);

                                    handleBubble();

                                } else {
                                    handleBubble();
                                }

                            }
                        });
                editokbubble.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        handlebubbleok();

                    }
                });

                tvDecorationContainerback
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                onBackPressed();

                            }
                        });

            } catch (IOException e) {
                PrintUtil.printStackTrace(e);
            }


        } else if (SVGStructureHelper.getinstance().isOtherCategory(typeId, listDecorationType)) {

            material_type = "Other";

            isImageAdded = true;
            rlgridViewItems.setVisibility(View.GONE);
            gridDecorations.setVisibility(View.GONE);
            llDecorationColorMenu.setVisibility(View.GONE);
            rlDecorationBottomControl.setVisibility(View.GONE);
            llTransparencyoneicon.setVisibility(View.VISIBLE);
            closeUserSelection();
            rlgridViewItems.setVisibility(View.GONE);
            fmAddonImage.setVisibility(View.VISIBLE);

            // getSingleFingerView supplies the draggable sticker. It is added to fmAddonImage
            // below for every format, even when no bitmap or GIF was set.
            final SingleFingerView singleFingerViewImage = getSingleFingerView();


            singleFingerViewImage.setControllerVisibility(true);
            singleFingerViewImage
                    .setOnOkClickListner(new EventListner() {

                        @Override
                        public void onOkClicked() {

                            onDecorationOtherOkClicked();
                        }
                    });
            if (decroationData.contains("svg")) {
                Bitmap myBitmap = getBitmapFromSvg(decroationData);
                singleFingerViewImage.setImageBitmap(myBitmap, x, x);
            } else if (decroationData.contains("png")
                    || decroationData.contains("jpg") || decroationData.contains("jpeg")) {

                Bitmap myBitmap = getBitmapFromFile(decroationData);
                singleFingerViewImage.setImageBitmap(myBitmap, x, x);
            } else if (decroationData.contains(".gif")) {
                DecorationInfo info = deletemodel.getDecorationInfo();

                // With no decoration info, the delay stays 0. With info but an empty or null
                // value, the delay falls back to 250.
                int gifDelay = 0;
                if (info != null) {
                    String delayframe = info.getGif_delay_frame();
                    if (delayframe == null || delayframe.equals(""))
                        delayframe = "250";

                    gifDelay = Integer.parseInt(delayframe);
                }

                final int finalPlayrate = gifDelay;
                singleFingerViewImage.setGif(decroationData, x, x,
                        new GifListner() {

                            boolean isVideoStarted = false;

                            @Override
                            public void onCaptureFrameChange(int id, int width,
                                                             int height) {
                                onCaptureGifView(id);
                            }

                            @Override
                            public void onGifFrameChange(int id, int index) {

                            }

                            @Override
                            public void onBitmapChange(Bitmap bitmap) {

                            }

                            @Override
                            public void onGifCycleComplete(int gifId) {

                                // The playback speed is only published once a full cycle has
                                // finished, then the GIF is committed as if OK were pressed.
                                GIF_SPEED = finalPlayrate;
                                onGifOkCliked();

                            }

                            @Override
                            public void onStartPlaying() {
                                isGifAdded = true;
                            }
                        }, gifDelay, isGifAdded);
            }
            fmAddonImage.addView(singleFingerViewImage);

            initTransparency(singleFingerViewImage);

            tvSendTransperancy
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            onDecorationOtherOkClicked();
                        }
                    });
            tvDecorationContainerback
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            // Back first closes an open transparency or color panel. Only when
                            // neither is open does it commit the sticker.
                            if (decorationTransperencyOpen || decorationColorPanelOpen)
                                onDecorationBackClick();
                            else
                                onDecorationOtherOkClicked();
                        }
                    });

            sbOpacity.setVisibility(View.VISIBLE);
            // The slider uses 250 as its full-scale value, e.g. 125 gives alpha 0.5.
            sbOpacity.setProgress(250);
            sbOpacity
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar arg0) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar arg0) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekbar, int value,
                                                      boolean arg2) {
                            singleFingerViewImage.setAlpha(value / 250f);
                        }
                    });


        }

        // The color-menu check runs for both categories and overrides the transparency icon
        // visibility set above: a user-colorable sticker shows the color menu instead.
        if (SVGStructureHelper.getinstance().isUserDefinedColor(deletemodel)) {

            isUserDefinedColorActive = true;
            llDecorationColorMenu.setVisibility(View.VISIBLE);
            fmDecoarationTextColor.setVisibility(View.VISIBLE);
            rlDecorationBottomControl.setVisibility(View.VISIBLE);
            llTransparencyoneicon.setVisibility(View.GONE);

            UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvDecorationColorInner, "#ffffff");
            fmDecoarationTextColor
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            rlDecorationBottomControl.setVisibility(View.GONE);

                            decorationColorPanelOpen = true;

                            // The same type list parsed above is handed on, so the color panel
                            // works from the data this sticker was classified with.
                            openColorPanel(typeId, listDecorationType);

                        }
                    });

        } else {
            isUserDefinedColorActive = false;
            decorationColorPanelOpen = false;
            llDecorationColorMenu.setVisibility(View.GONE);
            rlDecorationBottomControl.setVisibility(View.GONE);
            llTransparencyoneicon.setVisibility(View.VISIBLE);
        }

        lldeletedecoration.setVisibility(View.VISIBLE);

        // Delete acts on the last add-on returned by getLastAddOnImage, which is not necessarily
        // the view created in this call. It clears the view's children and touch handling but does
        // not remove the view from its parent. The GIF flag is cleared so a new GIF can be added.
        lldeletedecoration.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rlDecorationContainer.setVisibility(View.GONE);
                rlDecorationBottomControl.setVisibility(View.GONE);
                lldeletedecoration.setVisibility(View.GONE);
                SingleFingerView lastSingleFingerView = getLastAddOnImage();
                if (lastSingleFingerView != null) {
                    lastSingleFingerView.setControllerVisibility(false);
                    lastSingleFingerView.disableImageTouch();
                    lastSingleFingerView.removeAllViews();
                    if (lastSingleFingerView.isGif()) {
                        isGifAdded = false;
                    }
                }

                // Deleting the sticker restores the main menus and the default text area hidden at
                // the start.
                openDefaultEditText();

                mainMenuBottom.setVisibility(View.VISIBLE);
                mainMenuTop.setVisibility(View.VISIBLE);

                linearTransparency.setVisibility(View.GONE);
                llTransparencyicon.setVisibility(View.GONE);
                rlDecorationBottomControl.setVisibility(View.GONE);
                llTransparencyoneicon.setVisibility(View.GONE);

            }
        });
        // The transparency entry points differ only in isSingleTransparency. That flag decides
        // which control initTransparency shows again after a level is picked.
        tvDecorationTransperency
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        decorationTransperencyOpen = true;
                        isSingleTransparency = false;
                        rlDecorationBottomControl.setVisibility(View.GONE);
                        linearTransparency.setVisibility(View.VISIBLE);
                        llTransparencyoneicon.setVisibility(View.GONE);


                    }
                });

        tvDecorationTransperencyone
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        decorationTransperencyOpen = true;
                        isSingleTransparency = true;
                        rlDecorationBottomControl.setVisibility(View.GONE);
                        llTransparencyoneicon.setVisibility(View.GONE);
                        linearTransparency.setVisibility(View.VISIBLE);

                    }
                });

    }

    /*
    used to show defalut editable area
     */
    public void openDefaultEditText() {

        // The default text area is shown only for greetings that have a text area and a created
        // edit field. Otherwise nothing happens.
        if (isGreeting) {

            if (editText != null) {
                if (isTextArea)
                    editText.setVisibility(View.VISIBLE);

            }
        }
    }

    /*
    used to hide defalut editable area
     */
    public void closeDefaultEditText() {

        // Mirror of openDefaultEditText, with the same conditions.
        if (isGreeting) {

            if (editText != null) {
                if (isTextArea)
                    editText.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Confirms the typed bubble text. The first confirm also hides the color strip and shows the
     * transparency icon before handleBubble.
     */
    private void handlebubbleok() {
        isBubbleTextAdded = false;
        lldeletedecoration.setVisibility(View.VISIBLE);
        editokbubble.setVisibility(View.GONE);
        if (!isBubbleSingleViewAdded) {
            ll_swipe.setVisibility(View.GONE);
            hlvColorPanel.setVisibility(View.GONE);
            llTransparencyoneicon.setVisibility(View.VISIBLE);
            handleBubble();
        } else {
            handleBubble();
        }
    }

    /**
     * Binds each child of llTransperencyContainer to an alpha level by its index. The children
     * must be LinearLayouts or the cast fails.
     */
    private void initTransparency(final SingleFingerView singleFingerViewImage) {
        for (int i = 0; i < llTransperencyContainer.getChildCount(); i++) {
            final int t = i;
            ((LinearLayout) llTransperencyContainer.getChildAt(i))
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Index 0 and any index past 10 give alpha 0, making the sticker
                            // invisible.
                            int value = 0;
                            switch (t) {
                                case 0:
                                    break;
                                case 1:
                                    value = 25;
                                    break;
                                case 2:
                                    value = 50;
                                    break;
                                case 3:
                                    value = 75;
                                    break;
                                case 4:
                                    value = 100;
                                    break;
                                case 5:
                                    value = 125;
                                    break;
                                case 6:
                                    value = 150;
                                    break;
                                case 7:
                                    value = 175;
                                    break;
                                case 8:
                                    value = 200;
                                    break;
                                case 9:
                                    value = 225;
                                    break;
                                case 10:
                                    // The last step jumps from 225 to 255 so the final choice is
                                    // full opacity. Steps are out of 255 here, e.g. index 4 gives
                                    // 100/255, about 0.39.
                                    value = 255;
                                    break;

                                default:
                                    break;
                            }
                            singleFingerViewImage.setAlpha(value / 255f);
                            linearTransparency.setVisibility(View.GONE);
                            // After a pick, the control that opened the panel is shown again: the
                            // bottom bar for the colorable flow, the single icon otherwise.
                            if (!isSingleTransparency) {
                                rlDecorationBottomControl.setVisibility(View.VISIBLE);
                                llTransparencyoneicon.setVisibility(View.GONE);
                            } else {
                                llTransparencyoneicon.setVisibility(View.VISIBLE);
                                rlDecorationBottomControl.setVisibility(View.GONE);
                            }
                            decorationTransperencyOpen = false;
                        }
                    });

        }
    }

}
