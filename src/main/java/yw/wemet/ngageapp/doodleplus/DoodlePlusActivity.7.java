package yw.wemet.ngageapp.doodleplus;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.collage.widget.SquareFrameLayout;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Main editor screen. It acts as colour-picker listener, GL renderer, click, touch and item-click
 * listener, picture-save callback, SingleFingerView touch listener and effects listener, so many
 * of its views route their events back to this one object.
 */
public class DoodlePlusActivity extends NgageBaseFragmentActivity implements ColorPicker.OnColorChangedListener,
        GLSurfaceView.Renderer, View.OnClickListener, GPUImageView.OnPictureSavedListener, SingleFingerView.CustomTouchListner,
        AdapterView.OnItemClickListener, View.OnTouchListener,EffectsFragment.EffectsListner{
    /**
     * The field keeps its layout id spelling, DoodlePlusActivity_rlTextTopControl, and is bound in
     * findViewsById.
     */
    private LinearLayout DoodlePlusActivity_rlTextTopControl;
    private AutoResizeEditText aretTextTemplate;
    private SeekBar barOpacity;
    TextView bgimvBack;
    private LinearLayout decoartionScroll;
    private TextView editok;
    private TextView editokbubble;
    AutoResizeEditText edtBubbleClick;
    EditText edtBubbleClickNew;
    private ViewPager effectsViewPager;
    private FrameLayout fmContainerCollage;
    private FrameLayout fmContainerImageFaceDetection;
    private FrameLayout fmDecoarationTextColor;
    private FrameLayout fmGridViewContainer;
    private FrameLayout fmHLVContainer;
    private FrameLayout fmKomimeFaceContainer;
    FrameLayout fmTextColor;
    private FrameLayout fmViewPagerController;
    public FrameLayout frameAddOnImage;
    private GridView gridDecorations;
    private GridView gridFont;
    private HorizontalListView hlvColorPanel;
    private HorizontalScrollView hsvTransperencyScrollContainer;
    /**
     * Path of an image file. When it is non-null at the end of findViewsById, the file is decoded
     * and used as the editor background.
     */
    String imageFromCameraPlus;
    private ImageView imgbg;
    private ImageView imgpro;
    SingleFingerView imvAddOnImage;
    TextView imvBack;
    ImageView imvBubbleClick;
    ImageView imvDoodlePlusImage;
    private ImageView imvSketchPad;
    private ImageView ivCollage;
    private ImageView ivCollageMask;
    private ImageView ivCollageMaskTemp;
    private ImageView ivDiscoverMe;
    private ImageView ivGlSurfaceView;
    private ImageView ivImageFaceDetection;
    private ImageView ivKomime;
    private ImageView ivTempEffects;
    LinearLayout linearAddOnImage;
    RelativeLayout linearDoodlePlusContainer;
    private LinearLayout linearFont;
    LinearLayout linearMainHorizontal;
    LinearLayout linearMainMenu;
    RelativeLayout linearSubMenu;
    private RelativeLayout linearTransparency;
    LinearLayout linearbgview;
    private LinearLayout llAudioEdit;
    private LinearLayout llAudioMenu;
    private LinearLayout llBackMenu;
    private LinearLayout llBackgroundMenu;
    private LinearLayout llBackgroundcolor;
    private LinearLayout llBottomMenu;
    private LinearLayout llBrushMenu;
    private LinearLayout llCancelRecorded;
    private LinearLayout llCategoryHlv;
    LinearLayout llDecorateInnerMenu;
    private LinearLayout llDecorateMenu;
    private LinearLayout llDecorationColorMenu;
    private LinearLayout llDecorationStoreContainer;
    private LinearLayout llDecorationStoreContainerAll;
    private LinearLayout llDeleteAddonMenu;
    private LinearLayout llDeleteAddonOkMenu;
    private LinearLayout llFilterCollageBack;
    private LinearLayout llFilterCollageOk;
    private LinearLayout llFlashMenu;
    private LinearLayout llFontStoreContainerAll;
    private LinearLayout llFrameCountBack;
    private LinearLayout llFrameCountContainer;
    private LinearLayout llGifCapture;
    private LinearLayout llGifCaptureOk;
    private LinearLayout llGifSpeedBack;
    private LinearLayout llGifSpeedMenu;
    private LinearLayout llGifSpeedOk;
    private LinearLayout llGifSpeedProgressBar;
    private LinearLayout llInsertMainMenu;
    private LinearLayout llInsertMenu;
    private LinearLayout llRecordOwn;
    private LinearLayout llSaveMenu;
    private LinearLayout llSendMenu;
    private LinearLayout llSendRecorded;
    private LinearLayout llSwipeFilter;
    private LinearLayout llSwipeMask;
    private LinearLayout llSwitchCameraMenu;
    private LinearLayout llText;
    private LinearLayout llTextAlignCenter;
    private LinearLayout llTextAlignLeft;
    private LinearLayout llTextAlignMenu;
    private LinearLayout llTextAlignRight;
    private LinearLayout llTextMenu;
    private LinearLayout llTextSizeMenu;
    private LinearLayout llTextTemplateBGImageMenu;
    private LinearLayout llTextcolorfontBottomControl;
    private LinearLayout llTransparencyoneicon;
    private LinearLayout llTransperencyContainer;
    private LinearLayout llUserSelectionPlayAudio;
    private LinearLayout llVerticalScrollbar;
    private LinearLayout lldeleteDecoration;
    private LinearLayout lldeleteInsert;
    private LinearLayout lldeletetext;
    private LinearLayout lldownloadfont;
    private LinearLayout lleffectsViewPagerController;
    private LinearLayout llplayRecorded;
    private LinearLayout llsbGifSpeed;
    private com.devsmart.android.ui.HorizontalListView lsvCategoryThumbs;
    private com.devsmart.android.ui.HorizontalListView lsvCategoryThumbsub;
    private com.devsmart.android.ui.HorizontalListView lsvSaveOptions;
    com.devsmart.android.ui.HorizontalListView lsvSubMenuOptions;

    /**
     * Binds every view field from the layout and registers this activity as click listener for
     * most controls. It must run after the content view is set, or findViewById returns null and
     * the setOnClickListener calls below throw.
     */
    private void findViewsById() {
        // Fonts are initialised before any view is looked up, so icon-font TextViews found below
        // can use them once they are set up.
        SvgFont.initFont(this);
        webview = (WebView) findViewById(R.id.webview);
        relativeDoodlePlusParent = (RelativeLayout) findViewById(R.id.relativeDoodlePlusParent);
        rlMaster = (RelativeLayout) findViewById(R.id.rlMaster);
        bgimvBack = (TextView) findViewById(R.id.bgimvBack);
        tvCloseHorizontal = (TextView) findViewById(R.id.tvCloseHorizontal);
        // tvCloseHorizontal is wired right after lookup. Any view added here also needs a matching
        // branch in this activity's onClick, or taps do nothing.
        tvCloseHorizontal.setOnClickListener(this);
        // The background-view back button hides linearbgview and then closes the activity. It has
        // its own listener rather than going through this activity's onClick.
        bgimvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the background panel before finish() so it is no longer visible while the
                // activity closes.
                linearbgview.setVisibility(View.GONE);
                finish();
            }
        });
        ivTempEffects = (ImageView) findViewById(R.id.DoodlePlusActivity_ivTempEffects);
        linearTransparency = (RelativeLayout) findViewById(R.id.linearTransparency);
        decoartionScroll = (LinearLayout) findViewById(R.id.linearDecoration);
        imvBubbleClick = (ImageView) findViewById(R.id.imvBubbleClick);
        linearFont = (LinearLayout) findViewById(R.id.linearFont);
        imgbg = (ImageView) findViewById(R.id.imgbg);
        // These HorizontalListView fields come from the devsmart library, while hlvColorPanel uses
        // the app's own util HorizontalListView. The two types are not interchangeable.
        lsvCategoryThumbs = (com.devsmart.android.ui.HorizontalListView) findViewById(R.id.lsvDoodleplusThumbs);

        pagerSlidingThumbTabStripDecoration = (PagerSlidingThumbTabStrip) findViewById(R.id.DoodlePlusActivity_pagerSlidingThumbTabStripDecoration);
        lsvCategoryThumbsub = (com.devsmart.android.ui.HorizontalListView) findViewById(R.id.lsvDoodleplusThumbssub);
        tvback = (TextView) findViewById(R.id.tvback);
        transparencytext = (TextView) findViewById(R.id.transparency);
        llTransparencyoneicon = (LinearLayout) findViewById(R.id.llTransparencyoneicon);
        llBottomMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llBottomMenu);
        DoodlePlusActivity_rlTextTopControl = (LinearLayout) findViewById(R.id.DoodlePlusActivity_rlTextTopControl);
        tvDecorationTransperencyone = (TextView) findViewById(R.id.StickerGreeting_tvDecorationTransperencyone);
        tvScrollLeftTransparency = (TextView) findViewById(R.id.tvScrollLeftTransparency);
        tvScrollRighTransparency = (TextView) findViewById(R.id.tvScrollRighTransparency);
        rlgridViewItems = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlGridviewItems);
        imgpro = (ImageView) findViewById(R.id.imgpro);
        fmTextColor = (FrameLayout) findViewById(R.id.fmTextColor);
        fmGridViewContainer = (FrameLayout) findViewById(R.id.DoodlePlusActivity_fmGridViewContainer);
        textback = (TextView) findViewById(R.id.textback);
        tvOkHorizontal = (TextView) findViewById(R.id.tvOkHorizontal);
        lldeletetext = (LinearLayout) findViewById(R.id.lldeletetext);
        tvdeleteText = (TextView) findViewById(R.id.tvdeleteText);

        tvdownloadfont = (TextView) findViewById(R.id.tvdownloadfont);
        llBackgroundcolor = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llBackgroundcolor);
        lldownloadfont = (LinearLayout) findViewById(R.id.lldownloadfont);

        lldeleteDecoration = (LinearLayout) findViewById(R.id.lldeleteDecoration);
        lldeleteInsert = (LinearLayout) findViewById(R.id.lldeleteInsert);
        tvBackgroundCanvasTopControl = (TextView) findViewById(R.id.DoodlePlusActivity_tvBackgroundCanvasTopControl);
        tvbackcanvasbackground = (TextView) findViewById(R.id.tvbackcanvasbackground);
        rlDecorationtTopControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlDecorationtTopControl);
        llCategoryHlv = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llCategoryHlv);
        fmHLVContainer = (FrameLayout) findViewById(R.id.DoodlePlusActivity_fmHLVContainer);
        llTextcolorfontBottomControl = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llTextcolorfontBottomControl);
        gridDecorations = (GridView) findViewById(R.id.gridDecorations);
        tvHLVBack = (TextView) findViewById(R.id.DoodlePlusActivity_tvHLVback);
        tvBackgroundColor = (TextView) findViewById(R.id.tvBackgroundColor);
        tvDecorationText = (TextView) findViewById(R.id.tvDecorationText);
        // Registering the listener right after lookup relies on the id being in the layout. A
        // missing id fails here with a NullPointerException instead of later.
        tvHLVBack.setOnClickListener(this);
        tvOkDecoration = (TextView) findViewById(R.id.tvOkDecoration);
        rlCanvasBackgroundTopControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlCanvasBackgroundTopControl);
        tvOkDecoration.setOnClickListener(this);
        tvDecorationTopControl = (TextView) findViewById(R.id.DoodlePlusActivity_tvDecorationTopControl);
        llDecorateInnerMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llDecorateInnerMenu);
        tvBackgroundCanvasTopControl.setOnClickListener(this);
        gridFont = (GridView) findViewById(R.id.gridFont);
        lldeleteDecoration.setOnClickListener(this);
        tvbackcanvasbackground.setOnClickListener(this);
        llSendMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llSendMenu);
        tvSend = (TextView) findViewById(R.id.tvSend1);
        tvText = (TextView) findViewById(R.id.tvText);
        tvStore = (TextView) findViewById(R.id.DoodlePlusActivity_tvStore);
        tvStore.setOnClickListener(this);
        tvBrush = (TextView) findViewById(R.id.tvBrush);
        tvBackground = (TextView) findViewById(R.id.tvBackground);
        tvCloseHorizontalsub = (TextView) findViewById(R.id.tvCloseHorizontalsub);
        llBackMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llBackMenu);
        llBrushMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llBrushMenu);
        llTextMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llTextMenu);
        llDecorateMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llDecorateMenu);
        llInsertMainMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llInsertMainMenu);
        llInsertMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llInsertMenu);
        tvInsert = (TextView) findViewById(R.id.tvInsert);
        tvDecoration = (TextView) findViewById(R.id.tvDecoration);
        rlDecorationBottomControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlDecorationBottomControl);
        editok = (TextView) findViewById(R.id.editok);
        tvColorInnerfont = (TextView) findViewById(R.id.tvColorInnerfont);
        tvClose = (TextView) findViewById(R.id.tvClose);
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvTextFont = (TextView) findViewById(R.id.tvTextFont);
        barOpacity = (SeekBar) findViewById(R.id.opacity);


        ivGlSurfaceView = (ImageView) findViewById(R.id.ActivityDoodlePlus_ivGLsurfaceView);
        tvScrollLeftHLVDecoration = (TextView) findViewById(R.id.tvScrollLeftHLVDecoration);
        tvScrollRightHLVDecoration = (TextView) findViewById(R.id.tvScrollRightHLVDecoration);
        rlInsertTopControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlInsertTopControl);
        tvInsertBack = (TextView) findViewById(R.id.DoodlePlusActivity_tvInsertBack);
        rlInsertBottomControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlInsertBottomControl);
        tvInsertTransperency = (TextView) findViewById(R.id.DoodlePlusActivity_tvInsertTransperency);
        hsvTransperencyScrollContainer = (HorizontalScrollView) findViewById(R.id.DoodlePlusActivity_hsvTransperencyScrollContainer);
        llTransperencyContainer = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llTransperencyContainer);
        llDecorationStoreContainer = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llDecorationStoreContainer);
        tvDecorationStoreSVG = (TextView) findViewById(R.id.DoodlePlusActivity_tvDecorationStoreSVG);
        tvDecorationStoreSVGCaption = (TextView) findViewById(R.id.DoodlePlusActivity_tvDecorationStoreSVGCaption);
        llDecorationStoreContainerAll = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llDecorationStoreContainerAll);
        llFontStoreContainerAll = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llFontStoreContainerAll);
        lldeleteInsert.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.pager);

        fmDecoarationTextColor = (FrameLayout) findViewById(R.id.fmDecoarationTextColor);
        tvDecorationTransperency = (TextView) findViewById(R.id.DoodlePlusActivity_tvDecorationTransperency);
        llDecorationColorMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llDecorationColorMenu);
        tvDecorationColorInner = (TextView) findViewById(R.id.tvDecorationColorInner);
        llSaveMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llSaveMenu);
        tvSave = (TextView) findViewById(R.id.tvSave);
        llBackgroundMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llBackgroundMenu);
        rledtBubbleClickNew = (RelativeLayout) findViewById(R.id.rledtBubbleClickNew);

        editokbubble = (TextView) findViewById(R.id.editokbubble);

        effectsViewPager = (ViewPager) findViewById(R.id.DoodlePlusActivity_effectsViewPager);
        lleffectsViewPagerController = (LinearLayout) findViewById(R.id.DoodlePlusActivity_lleffectsViewPagerController);
        viewPagerControllerEffectsFilter = (ViewPager) findViewById(R.id.DoodlePlusActivity_ViewPagerControllerEffects);

        viewPagerControllerEffectsLocations = (ViewPager) findViewById(R.id.DoodlePlusActivity_ViewPagerControllerLocations);
        viewPagerLocations = (ViewPager) findViewById(R.id.DoodlePlusActivity_ViewPagerLocations);
        fmViewPagerController = (FrameLayout) findViewById(R.id.DoodlePlusActivity_fmViewPagerController);
        rleffectsViewPagerLocationMaskController = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rleffectsViewPagerLocationMaskController);
        llVerticalScrollbar = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llVerticalScrollbar);
        vSeekBarDoodle = (VerticalSeekBar) findViewById(R.id.DoodlePlusActivity_vSeekBarDoodle);
        tvPlusFilter = (TextView) findViewById(R.id.DoodlePlusActivity_tvPlusFilter);
        tvMinusFilter = (TextView) findViewById(R.id.DoodlePlusActivity_tvMinusFilter);
        llSwipeFilter = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llSwipeFilter);
        llSwipeMask = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llSwipeMask);
        tvdownloadfontCaption = (TextView) findViewById(R.id.DoodlePlusActivity_tvdownloadfontCaption);
        tvFontEmpty = (TextView) findViewById(R.id.DoodlePlusActivity_tvFontEmpty);
        sflCollage = (SquareFrameLayout) findViewById(R.id.DoodlePlusActivity_sflCollage);
        fmContainerCollage = (FrameLayout) findViewById(R.id.DoodlePlusActivity_fmContainerCollage);
        ivCollage = (ImageView) findViewById(R.id.DoodlePlusActivity_ivCollage);
        ivCollageMask = (ImageView) findViewById(R.id.DoodlePlusActivity_ivCollageMask);
        llAudioMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llAudioMenu);
        rlCollageFilterTopControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlCollageFilterTopControl);
        llFilterCollageBack = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llFilterCollageBack);
        llFilterCollageOk = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llFilterCollageOk);
        tvPlayState = (TextView) findViewById(R.id.DoodlePlusActivity_tvPlayState);
        rlAudioTopControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlAudioTopControl);
        llAudioEdit = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llAudioEdit);
        llCancelRecorded = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llCancelRecorded);
        llplayRecorded = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llPlayRecorded);
        llRecordOwn = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llRecordOwn);
        llSendRecorded = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llSendRecorded);
        tvRecord = (TextView) findViewById(R.id.DoodlePlusActivity_tvRecord);
        tvTimeAndRecordAgain = (TextView) findViewById(R.id.DoodlePlusActivity_tvTimeAndRecordAgain);
        tvCloseRecording = (TextView) findViewById(R.id.DoodlePlusActivity_tvCloseRecording);
        // tvPlay is an ImageView despite its prefix, and the cast must match the layout element.
        tvPlay = (ImageView) findViewById(R.id.DoodlePlusActivity_tvPlay);
        tvUserSelectionPlayAudio = (TextView) findViewById(R.id.DoodlePlusActivity_tvUserSelectionPlayAudio);
        llUserSelectionPlayAudio = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llUserSelectionPlayAudio);
        rlFrameCountTopControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlFrameCountTopControl);
        llFrameCountBack = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llFrameCountBack);
        rlFrameCountBottomControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlFrameCountBottomControl);
        llFrameCountContainer = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llFrameCountContainer);
        ivCollageMaskTemp = (ImageView) findViewById(R.id.DoodlePlusActivity_ivCollageMaskTemp);
        llGifSpeedMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llGifSpeedMenu);
        rlGifSpeedTopControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlGifSpeedTopControl);
        llGifSpeedBack = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llGifSpeedBack);
        rlGifSpeedBottomControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlGifSpeedBottomControl);
        llsbGifSpeed = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llsbGifSpeed);
        llGifSpeedProgressBar = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llGifSpeedProgressBar);
        tvAdjustSpeed = (TextView) findViewById(R.id.DoodlePlusActivity_tvAdjustSpeed);
        sbGifSpeed = (SeekBar) findViewById(R.id.DoodlePlusActivity_sbGifSpeed);
        rlGifCaptureBottomControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlGifCaptureBottomControl);
        llFlashMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llFlashMenu);
        tvFlashIcon = (TextView) findViewById(R.id.DoodlePlusActivity_tvFlashIcon);
        llGifCapture = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llGifCapture);
        llSwitchCameraMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llSwitchCameraMenu);
        llGifCaptureOk = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llGifCaptureOk);
        llGifSpeedOk = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llGifSpeedOk);
        // Listeners for the GIF, audio and collage controls are registered in one block after all
        // of their lookups, so each view is already bound when it is wired.
        llFlashMenu.setOnClickListener(this);
        llGifSpeedOk.setOnClickListener(this);
        llGifCaptureOk.setOnClickListener(this);
        llGifCapture.setOnClickListener(this);
        llFrameCountBack.setOnClickListener(this);
        llGifSpeedMenu.setOnClickListener(this);
        llGifSpeedBack.setOnClickListener(this);
        llSwitchCameraMenu.setOnClickListener(this);
        llUserSelectionPlayAudio.setOnClickListener(this);
        llplayRecorded.setOnClickListener(this);
        llCancelRecorded.setOnClickListener(this);
        llRecordOwn.setOnClickListener(this);
        llSendRecorded.setOnClickListener(this);
        llFilterCollageBack.setOnClickListener(this);
        llFilterCollageOk.setOnClickListener(this);
        llAudioMenu.setOnClickListener(this);
        llSaveMenu.setOnClickListener(this);
        tvDecorationTransperency.setOnClickListener(this);
        tvInsertTransperency.setOnClickListener(this);
        tvScrollLeftHLVDecoration.setOnClickListener(this);
        tvScrollRightHLVDecoration.setOnClickListener(this);
        llFontStoreContainerAll.setOnClickListener(this);
        llSendMenu.setOnClickListener(this);
        tvDecorationTransperencyone.setOnClickListener(this);
        llTextMenu.setOnClickListener(this);
        llBrushMenu.setOnClickListener(this);
        tvScrollLeftTransparency.setOnClickListener(this);
        tvScrollRighTransparency.setOnClickListener(this);
        llInsertMenu.setOnClickListener(this);
        llDecorateMenu.setOnClickListener(this);
        llBackgroundcolor.setOnClickListener(this);
        llBackgroundMenu.setOnClickListener(this);
        lldownloadfont.setOnClickListener(this);
        editok.setOnClickListener(this);
        tvDecorationTopControl.setOnClickListener(this);

        fmTextColor.setOnClickListener(this);

        tvdeleteText.setOnClickListener(this);
        tvCloseHorizontalsub.setOnClickListener(this);

        tvOkHorizontal.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvTextFont.setOnClickListener(this);
        // imvAddOnImage is a SingleFingerView. This activity implements
        // SingleFingerView.CustomTouchListner to receive its touch callbacks.
        imvAddOnImage = (SingleFingerView) findViewById(R.id.imvAddOnImage);
        imvDoodlePlusImage = (ImageView) findViewById(R.id.imvDoodlePlusImage);
        imvSketchPad = (ImageView) findViewById(R.id.DoodleplusActivity_imvSketchPad);
        linearSubMenu = (RelativeLayout) findViewById(R.id.linearSubMenu);
        linearMainMenu = (LinearLayout) findViewById(R.id.linearMainMenu);
        linearMainHorizontal = (LinearLayout) findViewById(R.id.linearMainHorizontal);
        linearAddOnImage = (LinearLayout) findViewById(R.id.linearAddOnImage);
        linearDoodlePlusContainer = (RelativeLayout) findViewById(R.id.linearDoodlePlusContainer);
        linearbgview = (LinearLayout) findViewById(R.id.linearbgview);
        personalizedLogo = (ImageView) findViewById(R.id.personalizedLogo);
        // linearbgview receives this activity's click listener as well as being hidden by
        // bgimvBack, so onClick must handle its id.
        linearbgview.setOnClickListener(this);
        llBackMenu.setOnClickListener(this);
        relativeBubbleClick = (RelativeLayout) findViewById(R.id.relativeBubbleClick);
        relativeDoodlePlusContainer = (RelativeLayout) findViewById(R.id.relativeDoodlePlusContainer);
        relativeDoodleContainer = (RelativeLayout) findViewById(R.id.relativeDoodleContainer);
        lsvSubMenuOptions = (com.devsmart.android.ui.HorizontalListView) findViewById(R.id.lsvSubMenuOptions);
        lsvSaveOptions = (com.devsmart.android.ui.HorizontalListView) findViewById(R.id.lsvSaveOptions);
        edtBubbleClick = (AutoResizeEditText) findViewById(R.id.edtBubbleClick);
        edtBubbleClickNew = (EditText) findViewById(R.id.edtBubbleClickNew);
        rleditbubble = (FrameLayout) findViewById(R.id.rleditbubble);
        frameAddOnImage = (FrameLayout) findViewById(R.id.frameAddOnImage);
        imvBack = (TextView) findViewById(R.id.imvBack);
        imvBack.setOnClickListener(this);

        llTextTemplateBGImageMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llTextTemplateBGImageMenu);
        aretTextTemplate = (AutoResizeEditText) findViewById(R.id.DoodlePlusActivity_aretTextTemplate);
        llText = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llText);
        rlTextAlignBottomControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlTextAlignBottomControl);
        llTextAlignLeft = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llTextAlignLeft);
        llTextAlignRight = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llTextAlignRight);
        llTextAlignCenter = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llTextAlignCenter);
        llTextAlignMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llTextAlignMenu);
        rlTextSizeBottomControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlTextSizeBottomControl);
        sbTextSize = (SeekBar) findViewById(R.id.DoodlePlusActivity_sbTextSize);
        llTextSizeMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llTextSizeMenu);
        // The text-template controls are registered together: background image, alignment left,
        // centre and right, and size.
        llTextTemplateBGImageMenu.setOnClickListener(this);
        llTextAlignMenu.setOnClickListener(this);
        llTextAlignLeft.setOnClickListener(this);
        llTextAlignCenter.setOnClickListener(this);
        llTextAlignRight.setOnClickListener(this);
        llTextSizeMenu.setOnClickListener(this);

        rlImageFaceDetectionEditor = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlImageFaceDetectionEditor);
        ivImageFaceDetection = (ImageView) findViewById(R.id.DoodlePlusActivity_ivImageFaceDetection);
        fmContainerImageFaceDetection = (FrameLayout) findViewById(R.id.DoodlePlusActivity_fmContainerImageFaceDetection);

        rlDiscoverMeEditor = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlDiscoverMeEditor);
        ivDiscoverMe = (ImageView) findViewById(R.id.DoodlePlusActivity_ivDiscoverMe);

        rlDeleteAddonTopControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlDeleteAddonTopControl);
        llDeleteAddonOkMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llDeleteAddonOkMenu);
        rlDeleteAddonBottomControl = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlDeleteAddonBottomControl);
        llDeleteAddonMenu = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llDeleteAddonMenu);
        // The delete-addon confirm and menu buttons both go through this activity's onClick and
        // are told apart by view id.
        llDeleteAddonOkMenu.setOnClickListener(this);
        llDeleteAddonMenu.setOnClickListener(this);
        rlKomimeEditor = (RelativeLayout) findViewById(R.id.DoodlePlusActivity_rlKomimeEditor);
        ivKomime = (ImageView) findViewById(R.id.DoodlePlusActivity_ivKomime);
        fmKomimeFaceContainer = (FrameLayout) findViewById(R.id.DoodlePlusActivity_fmKomimeFaceContainer);
        vTempbg = findViewById(R.id.DoodlePlusActivity_vTempbg);

        hlvColorPanel = (HorizontalListView) findViewById(R.id.DoodlePlusActivity_hlvColorPanel);
        // GIF_SPEED is changed only through this listener in this method. The slider's starting
        // progress does not set it until the first change event.
        sbGifSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every progress change, including changes made by code (fromUser is
                // ignored), so setting sbGifSpeed's progress programmatically also overwrites
                // GIF_SPEED.
                GIF_SPEED = 1000 - (progress * 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The raw progress value becomes the text size, so progress 0 sets a size of zero
                // and the text vanishes. Like the GIF speed slider, it also fires for changes made
                // by code.
                aretTextTemplate.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // imageFromCameraPlus must already be set before findViewsById runs for the captured image
        // to be shown. If it is null, both backgrounds stay as the layout defines them.
        if (imageFromCameraPlus != null) {
            // The file is decoded once and the same Bitmap is wrapped in two separate drawables,
            // so both containers show the same pixels without a second decode.
            Bitmap bitmapStuff = UtilFunctions.getInstance().getBitmapFromFile(new File(imageFromCameraPlus));
            // The parent and the inner container get the same background, so the image shows
            // behind both layers.
            relativeDoodlePlusParent.setBackground(new BitmapDrawable(getResources(), bitmapStuff));
            relativeDoodlePlusContainer.setBackground(new BitmapDrawable(getResources(), bitmapStuff));
        }
        // Runs after every lookup and listener above, so initFindViewById sees all of these fields
        // already assigned.
        initFindViewById();
    }
}
