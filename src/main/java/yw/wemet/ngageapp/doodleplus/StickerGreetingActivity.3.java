package yw.wemet.ngageapp.doodleplus;
import android.media.AudioManager;
import android.view.View;
import android.webkit.WebView;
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
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.collage.widget.SquareFrameLayout;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Editing screen for sticker greetings. It acts as its own touch, click, custom single-finger
 * touch and audio-focus listener, so every view registered in findViewId reports to the handlers
 * in this class.
 */
public class StickerGreetingActivity extends NgageBaseFragmentActivity
        implements View.OnTouchListener, View.OnClickListener, SingleFingerView.CustomTouchListner, AudioManager.OnAudioFocusChangeListener {
    private GridView gridDecorations;
    /**
     * These view fields stay null until findViewId runs, and any code that touches them earlier
     * will fail.
     */
    private RelativeLayout rlFrame, rlParent, rlDecorationContainer, relativeBubs,
            rlAudioTopControl, rlEditDefaultTextTopControl,
            mainMenuTop, relativeBubbleClick, linearTransparency, rlDecorationContainerTop,
            rlTextcolorfontBottomControl, rlTextTopControl,
            rlFrameCountTopControl,
            rlFrameCountBottomControl, rlGifSpeedTopControl,
            rlGifSpeedBottomControl, rlGifCaptureBottomControl,
            rlDeleteAddonTopControl,
            rlDeleteAddonBottomControl, rledtBubbleClickNew, rlgridViewItems;
    private FrameLayout fmImageContainer, fmAddonImage, fmFooterControls,
            fmGridViewContainer, fmHLVMainCategory, fmDecoarationTextColor,
            rleditbubble,
            fmTextColor, fmContainerCollage;
    private LinearLayout llStore, llMainCategoryDecoration, llMainCategoryEditDefaultTextMenu, llDecorationStoreAll,
            llUserSelectionControl, llUserSelectionReset, llCancelRecorded,
            llplayRecorded, llRecordOwn, llDecoration_color, llSendRecorded, llUserSelectionPlayAudio,
            llUserSelectionHide, mainMenuBottom,
            llMainCategoryTextMenu, llGreetingPersonalize,
            llGreetingPersonalizeControls,
            llMainCategoryAudioMenu, rlDecorationBottomControl, llDecorationColorMenu, llTransparencyoneicon, llTransparencyicon,
            lldownloadfont, llAudioEdit, llFrameCountContainer, llFrameCountBack, lldeletedecoration, llGifSpeedBack,
            llFlashMenu, llGifCapture, llTransperency, llTransperencyContainer, llSwitchCameraMenu,
            llGifSpeedMenu, llsbGifSpeed, llGifSpeedProgressBar, llGifSpeedOk, llGifCaptureOk, ll_swipe;
    private LinearLayout llDeleteAddonOkMenu, llDeleteAddonMenu;
    private ImageView ivMainBG, imvGifFront, imvBubbleClick, ivCollage, ivCollageMask, ivCollageMaskTemp;
    private ImageView ivPoweredByLogo;
    private TextView editok, editokbubble,
            tvColorInnerfont, tvDecorationColorInner,
            transText, tvDecorationTransperency, tvDecorationTransperencyone,
            tvEditDefaultTextTopControl,
            tvDecorationContainerback,
            tvCloseRecording, tvDecorationContainerCaption,
            tvAdjustSpeed, tvFlashIcon;
    private AutoResizeEditText edtBubbleClick;
    private EditText edtBubbleClickNew;
    private HorizontalScrollView hsvTransperencyScrollContainer;
    private LinearLayout linearFont, lldeletetext;
    private HorizontalListView lsvSubMenuOptions;
    private HorizontalListView hlvColorPanel, hlvCategoryTab, hlvGreetingPersonalize;
    private SeekBar sbOpacity, sbGifSpeed;
    private PagerSlidingThumbTabStrip pagerSlidingThumbTabStrip;
    private SquareFrameLayout sflCollage;
    private GridView gridFont;

    /**
     * Binds every view of this screen to its field and registers this activity as the click
     * handler for most of them. It must run after the content view is set, because findViewById
     * returns null for an id not in the current layout, and the setOnClickListener calls that
     * follow would then throw a NullPointerException.
     */
    private void findViewId() {
        // No cast is needed because the generic findViewById infers the type from the field it is
        // assigned to.
        webview = findViewById(R.id.webview);
        rlParent = (RelativeLayout) findViewById(R.id.SteekerGreeting_rlParent);
        transText = (TextView) findViewById(R.id.transText);
        llTransparencyicon = (LinearLayout) findViewById(R.id.llTransparencyicon);
        rlFrame = (RelativeLayout) findViewById(R.id.SteekerGreeting_rlFrame);
        fmImageContainer = (FrameLayout) findViewById(R.id.SteekerGreeting_frameImageContainer);
        ivMainBG = (ImageView) findViewById(R.id.SteekerGreeting_imvMainBG);
        imvGifFront = (ImageView) findViewById(R.id.SteekerGreeting_imvGifFront);
        fmAddonImage = (FrameLayout) findViewById(R.id.SteekerGreeting_frameAddOnImage);
        edtBubbleClickNew = (EditText) findViewById(R.id.edtBubbleClickNew);
        rlgridViewItems = (RelativeLayout) findViewById(R.id.SteekerGreeting_rlGridviewItems);
        fmGridViewContainer = (FrameLayout) findViewById(R.id.SteekerGreeting_fmGridViewContainer);
        llStore = (LinearLayout) findViewById(R.id.SteekerGreeting_llStore);
        tvdeleteText = (TextView) findViewById(R.id.tvdeleteText);
        tvStore = (TextView) findViewById(R.id.SteekerGreeting_tvStore);
        tvStoreAll = (TextView) findViewById(R.id.SteekerGreeting_tvStoreAll);
        txt_downloadmore = (TextView) findViewById(R.id.txt_downloadmore);
        editok = (TextView) findViewById(R.id.editok);
        lldownloadfont = (LinearLayout) findViewById(R.id.lldownloadfont);
        linearFont = (LinearLayout) findViewById(R.id.linearFont);
        lsvSubMenuOptions = (HorizontalListView) findViewById(R.id.lsvSubMenuOptions);
        tvOkText = (TextView) findViewById(R.id.tvOkText);
        tvScrollLeftHLV = (TextView) findViewById(R.id.tvScrollLeftHLV);
        editokbubble = (TextView) findViewById(R.id.editokbubble);
        tvScrollRightHLV = (TextView) findViewById(R.id.tvScrollRightHLV);
        lldeletetext = (LinearLayout) findViewById(R.id.lldeletetext);
        fmFooterControls = (FrameLayout) findViewById(R.id.SteekerGreeting_frameFooterControls);
        mainMenuBottom = (LinearLayout) findViewById(R.id.SteekerGreeting_llMainCategoryBottom);
        mainMenuTop = (RelativeLayout) findViewById(R.id.SteekerGreeting_rlMainCategoryTop);
        rlTextcolorfontBottomControl = (RelativeLayout) findViewById(R.id.StickerGreeting_rlTextcolorfontBottomControl);
        rlTextTopControl = (RelativeLayout) findViewById(R.id.StickerGreeting_rlTextTopControl);
        fmTextColor = (FrameLayout) findViewById(R.id.fmTextColor);
        tvTextFont = (TextView) findViewById(R.id.tvTextFont);
        llTransparencyoneicon = (LinearLayout) findViewById(R.id.llTransparencyoneicon);
        gridFont = (GridView) findViewById(R.id.gridFont);
        // The field is declared as a FrameLayout despite its rl prefix, so the cast depends on the
        // layout element being a FrameLayout.
        rleditbubble = (FrameLayout) findViewById(R.id.rleditbubble);
        tvColorInnerfont = (TextView) findViewById(R.id.tvColorInnerfont);
        llMainCategoryEditDefaultTextMenu = (LinearLayout) findViewById(R.id.SteekerGreeting_llMainCategoryEditDefaultTextMenu);
        llMainCategoryTextMenu = (LinearLayout) findViewById(R.id.SteekerGreeting_llMainCategoryTextMenu);
        llMainCategoryAudioMenu = (LinearLayout) findViewById(R.id.SteekerGreeting_llMainCategoryAudioMenu);
        fmDecoarationTextColor = (FrameLayout) findViewById(R.id.fmDecoarationTextColor);
        tvMainCategoryTypeName = (TextView) findViewById(R.id.SteekerGreeting_tvMainCategoryTypeName);
        tvMainCategoryType = (TextView) findViewById(R.id.SteekerGreeting_tvMainCategoryType);
        tvMainCategoryBack = (TextView) findViewById(R.id.SteekerGreeting_tvMainCategoryback);
        tvMainCategoryText = (TextView) findViewById(R.id.SteekerGreeting_tvMainCategoryText);
        tvMainCategoryAudio = (TextView) findViewById(R.id.SteekerGreeting_tvMainCategoryAudio);
        hsvTransperencyScrollContainer = (HorizontalScrollView) findViewById(R.id.DoodlePlusActivity_hsvTransperencyScrollContainer);
        tvMainCategoryEditDefaultText = (TextView) findViewById(R.id.SteekerGreeting_tvMainCategoryEditDefaultText);
        llMainCategoryDecoration = (LinearLayout) findViewById(R.id.SteekerGreeting_llMainCategoryDecoration);
        tvMainCategoryDecoration = (TextView) findViewById(R.id.SteekerGreeting_tvMainCategoryDecoration);
        fmHLVMainCategory = (FrameLayout) findViewById(R.id.DoodlePlusActivity_fmHLVMainCategory);
        llTransperency = (LinearLayout) findViewById(R.id.SteekerGreeting_llTransparency);
        llTransperencyContainer = (LinearLayout) findViewById(R.id.DoodlePlusActivity_llTransperencyContainer);
        tvScrollLeftTransparency = (TextView) findViewById(R.id.tvScrollLeftTransparency);
        tvScrollRighTransparency = (TextView) findViewById(R.id.tvScrollRighTransparency);
        tvPlayState = (TextView) findViewById(R.id.SteekerGreeting_tvPlayState);
        // From here on, clicks on registered views go to this activity's onClick, which has to
        // tell them apart by view id.
        fmDecoarationTextColor.setOnClickListener(this);
        tvMainCategoryBack.setOnClickListener(this);
        tvMainCategoryDecoration.setOnClickListener(this);
        tvMainCategoryText.setOnClickListener(this);
        tvMainCategoryAudio.setOnClickListener(this);
        tvMainCategoryEditDefaultText.setOnClickListener(this);
        fmTextColor.setOnClickListener(this);
        tvTextFont.setOnClickListener(this);
        tvOkText.setOnClickListener(this);
        editok.setOnClickListener(this);
        tvScrollLeftTransparency.setOnClickListener(this);
        tvScrollRighTransparency.setOnClickListener(this);
        lldownloadfont.setOnClickListener(this);
        editokbubble.setOnClickListener(this);
        rlAudioTopControl = (RelativeLayout) findViewById(R.id.SteekerGreeting_rlAudioTopControl);

        tvdeleteText.setOnClickListener(this);
        llAudioEdit = (LinearLayout) findViewById(R.id.SteekerGreeting_llAudioEdit);
        llCancelRecorded = (LinearLayout) findViewById(R.id.SteekerGreeting_llCancelRecorded);
        llplayRecorded = (LinearLayout) findViewById(R.id.SteekerGreeting_llPlayRecorded);
        llRecordOwn = (LinearLayout) findViewById(R.id.SteekerGreeting_llRecordOwn);
        llSendRecorded = (LinearLayout) findViewById(R.id.SteekerGreeting_llSendRecorded);
        rlDecorationContainerTop = (RelativeLayout) findViewById(R.id.SteekerGreeting_rlDecorationContainerTop);
        // The field is declared as a LinearLayout despite its rl prefix, so the layout element
        // must be a LinearLayout or this cast throws a ClassCastException.
        rlDecorationBottomControl=(LinearLayout)findViewById(R.id.StickerGreeting_rlDecorationBottomControl);
        // The field is named like a TextView, but it is read as an ImageView, so the layout
        // element with this id must be an ImageView.
        tvPlay = (ImageView) findViewById(R.id.SteekerGreeting_tvPlay);
        tvRecord = (TextView) findViewById(R.id.SteekerGreeting_tvRecord);
        tvSendRecording = (TextView) findViewById(R.id.SteekerGreeting_tvSendRecording);
        tvTimeAndRecordAgain = (TextView) findViewById(R.id.SteekerGreeting_tvTimeAndRecordAgain);
        tvCloseRecording = (TextView) findViewById(R.id.SteekerGreeting_tvCloseRecording);
        ll_swipe = (LinearLayout) findViewById(R.id.StrickerGreeingActivity_ll_swipe);
        llDecorationColorMenu=(LinearLayout)findViewById(R.id.StickerGreeting_llDecorationColorMenu);
        tvPlay.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        tvSendRecording.setOnClickListener(this);
        tvCloseRecording.setOnClickListener(this);
        llDecorationColorMenu.setOnClickListener(this);
        llUserSelectionControl = (LinearLayout) findViewById(R.id.SteekerGreeting_llUserSelectionControl);
        llUserSelectionReset = (LinearLayout) findViewById(R.id.SteekerGreeting_llUserSelectionReset);
        llUserSelectionPlayAudio = (LinearLayout) findViewById(R.id.SteekerGreeting_llUserSelectionPlayAudio);
        llUserSelectionHide = (LinearLayout) findViewById(R.id.SteekerGreeting_llUserSelectionHideAddOnImage);
        // The field is declared as a RelativeLayout despite its linear prefix, so this cast only
        // succeeds while the layout element is a RelativeLayout.
        linearTransparency = (RelativeLayout) findViewById(R.id.linearTransparency);
        tvUserSelectionReset = (TextView) findViewById(R.id.SteekerGreeting_tvUserSelectionReset);
        tvUserSelectionSend = (TextView) findViewById(R.id.SteekerGreeting_tvUserSelectionSend);
        tvUserSelectionPlayAudio = (TextView) findViewById(R.id.SteekerGreeting_tvUserSelectionPlayAudio);
        tvUserSelectionHide = (TextView) findViewById(R.id.SteekerGreeting_tvUserSelectionHideAddOnImage);
        tvDecorationTransperency = (TextView) findViewById(R.id.StickerGreeting_tvDecorationTransperency);
        tvDecorationTransperencyone = (TextView) findViewById(R.id.StickerGreeting_tvDecorationTransperencyone);
        lldeletedecoration = (LinearLayout) findViewById(R.id.lldeletedecoration);
        tvUserSelectionReset.setOnClickListener(this);
        tvUserSelectionSend.setOnClickListener(this);
        tvUserSelectionPlayAudio.setOnClickListener(this);
        tvUserSelectionHide.setOnClickListener(this);
        tvDecorationTransperency.setOnClickListener(this);
        tvDecorationTransperencyone.setOnClickListener(this);
        // This view has both a click and a touch listener, so both events go to this activity. If
        // onTouch returns true for a gesture, Android treats the event as consumed and onClick is
        // not delivered for it.
        tvUserSelectionHide.setOnTouchListener(this);
        tvScrollLeftHLV.setOnClickListener(this);
        tvScrollRightHLV.setOnClickListener(this);
        lldeletedecoration.setOnClickListener(this);

        tvHLVBack = (TextView) findViewById(R.id.SteekerGreeting_tvHLVback);
        tvHLVBack.setOnClickListener(this);
        tvDecorationColorInner = (TextView) findViewById(R.id.tvDecorationColorInner);
        llDecoration_color = (LinearLayout) findViewById(R.id.SteekerGreeting_llDecoration_color);
        llTransperency = (LinearLayout) findViewById(R.id.SteekerGreeting_llTransparency);
        tvTransperancyBack = (TextView) findViewById(R.id.SteekerGreeting_tvTransperencyBack);
        sbOpacity = (SeekBar) findViewById(R.id.SteekerGreeting_sbOpacity);
        tvSendTransperancy = (TextView) findViewById(R.id.SteekerGreeting_tvSendTransparency);
        tvScrollLeftHLV = (TextView) findViewById(R.id.StrickerGreeingActivity_tvScrollLeftHLV);
        tvScrollRightHLV = (TextView) findViewById(R.id.StrickerGreeingActivity_tvScrollRightHLV);
        tvTransperancyBack.setOnClickListener(this);
        tvScrollRightHLV.setOnClickListener(this);
        tvScrollLeftHLV.setOnClickListener(this);
        relativeBubbleClick = (RelativeLayout) findViewById(R.id.relativeBubbleClick);
        relativeBubs = (RelativeLayout) findViewById(R.id.relativeBubs);
        edtBubbleClick = (AutoResizeEditText) findViewById(R.id.edtBubbleClick);
        imvBubbleClick = (ImageView) findViewById(R.id.imvBubbleClick);
        llGreetingPersonalize = (LinearLayout) findViewById(R.id.SteekerGreeting_llGreetingPersonalize);
        hlvGreetingPersonalize = (HorizontalListView) findViewById(R.id.SteekerGreeting_hlvGreetingPersonalize);
        llGreetingPersonalizeControls = (LinearLayout) findViewById(R.id.SteekerGreeting_llGreetingPersonalizeControls);
        tvGreetClose = (TextView) findViewById(R.id.SteekerGreeting_tvGreetingPersonalizeClose);
        tvGreetFont = (TextView) findViewById(R.id.SteekerGreeting_tvGreetingPersonalizeFont);
        tvGreetColor = (TextView) findViewById(R.id.SteekerGreeting_tvGreetingPersonalizeColor);
        tvGreetOk = (TextView) findViewById(R.id.SteekerGreeting_tvGreetingPersonalizeOk);
        tvGreetClose.setOnClickListener(this);
        tvGreetFont.setOnClickListener(this);
        tvGreetColor.setOnClickListener(this);
        tvGreetOk.setOnClickListener(this);
        hlvColorPanel = (HorizontalListView) findViewById(R.id.SteekerGreeting_hlvColorPanel);

        rlDecorationContainer = (RelativeLayout) findViewById(R.id.SteekerGreeting_rlDecorationContainer);
        tvDecorationContainerback = (TextView) findViewById(R.id.SteekerGreeting_tvDecorationContainerback);
        tvDecorationContainerCaption = (TextView) findViewById(R.id.SteekerGreeting_tvDecorationContainerCaption);
        gridDecorations = (GridView) findViewById(R.id.SteekerGreeting_gridDecorations);
        hlvCategoryTab = (HorizontalListView) findViewById(R.id.SteekerGreeting_hlvCategoryTab);
        // The tab strip is looked up before the pager it usually accompanies. Linking the two
        // happens elsewhere, after both are bound.
        pagerSlidingThumbTabStrip = (PagerSlidingThumbTabStrip) findViewById(R.id.pagerSlidingThumbTabStrip);
        // Every cast in this method must match the element type in the layout XML. A mismatch only
        // shows up at runtime, as a ClassCastException when the screen opens.
        viewpager = (ViewPager) findViewById(R.id.SteekerGreeting_viewpager);
        tvSave = (TextView) findViewById(R.id.StickerGreeting_tvSave);
       tvSave.setOnClickListener(this);
        rledtBubbleClickNew=(RelativeLayout)findViewById(R.id.rledtBubbleClickNew);
        tvDecorationContainerback.setOnClickListener(this);

    rlEditDefaultTextTopControl=(RelativeLayout)findViewById(R.id.StickerGreeting_rlEditDefaultTextTopControl);
        tvOkEditDefaultText=(TextView) findViewById(R.id.StickerGreeting_tvOkEditDefaultText);
        tvEditDefaultTextTopControl=(TextView) findViewById(R.id.SteekerGreetingActivity_tvEditDefaultTextTopCaption);
        tvOkEditDefaultText.setOnClickListener(this);

        llDecorationStoreAll=(LinearLayout) findViewById(R.id.SteekerGreeting_llStoreAll);
        tvFontEmpty=(TextView) findViewById(R.id.StickerGreeting_tvFontEmpty);
        tvdownloadfont=(TextView)findViewById(R.id.StickerGreeting_tvdownloadfont);
        tvdownloadfontCaption=(TextView)findViewById(R.id.StickerGreeting_tvdownloadfontCaption);
        // Font setup runs here, after the text views it may style have been looked up.
        SvgFont.initFont(this);
//copy the bundled asset fonts into the app's fonts folder
        final UtilFunctions tempUf = UtilFunctions.getInstance();
        // Copies the bundled "fonts" asset folder into the app's fonts directory, so font files
        // can later be read from a file path. This runs on every call to findViewId.
        tempUf.copyFontFromAsset(getAssets(), "fonts", FolderDirectories.get_NGAGE_FOLDER_FONTS());

        ivPoweredByLogo = (ImageView) findViewById(R.id.SteekerGreeting_ivNgageLogo);

        llGifSpeedMenu=(LinearLayout)findViewById(R.id.StickerGreeting_llGifSpeedMenu);
        sflCollage = (SquareFrameLayout) findViewById(R.id.StickerGreeting_sflCollage);
        fmContainerCollage = (FrameLayout) findViewById(R.id.StickerGreeting_fmContainerCollage);
        ivCollage = (ImageView) findViewById(R.id.StickerGreeting_ivCollage);
        ivCollageMask = (ImageView) findViewById(R.id.StickerGreeting_ivCollageMask);
        rlFrameCountTopControl=(RelativeLayout)findViewById(R.id.StickerGreeting_rlFrameCountTopControl);
        llFrameCountBack=(LinearLayout) findViewById(R.id.StickerGreeting_llFrameCountBack);
        rlFrameCountBottomControl=(RelativeLayout)findViewById(R.id.StickerGreeting_rlFrameCountBottomControl);
        llFrameCountContainer=(LinearLayout) findViewById(R.id.StickerGreeting_llFrameCountContainer);
        ivCollageMaskTemp=(ImageView) findViewById(R.id.StickerGreeting_ivCollageMaskTemp);
        rlGifSpeedTopControl=(RelativeLayout)findViewById(R.id.StickerGreeting_rlGifSpeedTopControl);

        llGifSpeedBack=(LinearLayout) findViewById(R.id.StickerGreeting_llGifSpeedBack);
        rlGifSpeedBottomControl=(RelativeLayout)findViewById(R.id.StickerGreeting_rlGifSpeedBottomControl);
        llsbGifSpeed=(LinearLayout) findViewById(R.id.StickerGreeting_llsbGifSpeed);
        llGifSpeedProgressBar=(LinearLayout) findViewById(R.id.StickerGreeting_llGifSpeedProgressBar);
        tvAdjustSpeed=(TextView)findViewById(R.id.StickerGreeting_tvAdjustSpeed);
        sbGifSpeed=(SeekBar)findViewById(R.id.StickerGreeting_sbGifSpeed);
        rlGifCaptureBottomControl=(RelativeLayout)findViewById(R.id.StickerGreeting_rlGifCaptureBottomControl);
        llFlashMenu=(LinearLayout)findViewById(R.id.StickerGreeting_llFlashMenu);
        llGifCapture=(LinearLayout)findViewById(R.id.StickerGreeting_llGifCapture);
        llGifCaptureOk=(LinearLayout)findViewById(R.id.StickerGreeting_llGifCaptureOk);
        llGifSpeedOk=(LinearLayout)findViewById(R.id.StickerGreeting_llGifSpeedOk);
        tvFlashIcon=(TextView)findViewById(R.id.StickerGreeting_tvFlashIcon);
        llSwitchCameraMenu=(LinearLayout)findViewById(R.id.StickerGreeting_llSwitchCameraMenu);
        // The camera, flash and GIF controls below share the same onClick dispatch as the rest of
        // the screen.
        llSwitchCameraMenu.setOnClickListener(this);
        llFlashMenu.setOnClickListener(this);
        llGifSpeedOk.setOnClickListener(this);
        llGifCaptureOk.setOnClickListener(this);
        llGifCapture.setOnClickListener(this);
        llFrameCountBack.setOnClickListener(this);
        llGifSpeedMenu.setOnClickListener(this);
        llGifSpeedBack.setOnClickListener(this);

        rlDeleteAddonTopControl=(RelativeLayout)findViewById(R.id.StickerGreeting_rlDeleteAddonTopControl);
        llDeleteAddonOkMenu=(LinearLayout)findViewById(R.id.StickerGreeting_llDeleteAddonOkMenu);
        rlDeleteAddonBottomControl=(RelativeLayout)findViewById(R.id.StickerGreeting_rlDeleteAddonBottomControl);
        llDeleteAddonMenu=(LinearLayout)findViewById(R.id.StickerGreeting_llDeleteAddonMenu);
        // Registers the delete-addon confirm and menu buttons. This is the last listener
        // registration before the language labels are applied.
        llDeleteAddonOkMenu.setOnClickListener(this);
        llDeleteAddonMenu.setOnClickListener(this);
        // Called last, after every lookup and listener registration above, so any view it reads or
        // relabels is already bound.
        initLanguage();
    }
}
