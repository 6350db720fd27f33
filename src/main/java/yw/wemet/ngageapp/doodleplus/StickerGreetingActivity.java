package yw.wemet.ngageapp.doodleplus;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONObject;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.DemoCameraFragment;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.collage.widget.SquareFrameLayout;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.HorizontalListView;

/**
 * Editor screen for stickers and greetings. Holds the shared state: views, media objects,
 * flags, counters and paths used across the editor.
 */
public class StickerGreetingActivity extends NgageBaseFragmentActivity implements View.OnTouchListener, View.OnClickListener, SingleFingerView.CustomTouchListner, AudioManager.OnAudioFocusChangeListener {


    int totalFacePersonalization;

    /**
     * Blank final field: Java requires every constructor to assign it exactly once, and it cannot
     * change afterwards.
     */
    private final int editImage;

    /**
     * These three blank finals follow the same rule, so each constructor must set editBrushType,
     * editBrushSize and editBrushColor.
     */
    final int editBrushType;
    final int editBrushSize;
    final int editBrushColor;

    /**
     * These two blank finals must also be set once in every constructor.
     */
    final int editTextFont;
    final int editTextColor;
    public String imagePrefix;
    protected String strokeColorfont;
    private Bundle bundle;
    private AutoResizeEditText editText;
    private ImageView ivCollage, ivMainBG, ivCollageMask, ivCollageMaskTemp, ivPoweredByLogo;
    private LinearLayout llGreetingPersonalize, llGreetingPersonalizeControls, mainMenuBottom;
    private TextView  tvSelectBubble, tvGreetColor, tvGreetOk, tvGreetClose;
    private RelativeLayout relativeBubs, relativeBubbleClick, rlEditDefaultTextTopControl;
    private RelativeLayout rlFrame;
    public WebView webview;
    private float sizeChangePer;
    int svgPosition;
    int combineIndex;
    private float newHeight;
    int counter;
    private AutoResizeEditText edtBubbleClick;
    private ImageView imvBubbleClick;
    private String strokeColor;
    private EditText edtBubbleClickNew;
    private RelativeLayout rledtBubbleClickNew;
    private RelativeLayout mainMenuTop;
    private RelativeLayout rlParent;
    private SVGStructureHelper.MODULE module;
    MyJavaScriptInterface javascriptInterface;
    /**
     * A java.util.Timer runs its tasks on its own background thread, so work scheduled here cannot
     * touch views directly. That thread keeps running until cancel() is called.
     */
    Timer t;

    int storevalue;
    boolean activateCutoutImg;
    int qualityWidth;
    String qualityhr;
    String lowLbl;
    String mediumLbl;
    String highLbl;

    List<String> detail_list;
    List<String> material_list;
    List<String> listDoodleBgPaths;
    List<GridView> listGridView;
    List<Category> subcatList;
    List<AutoResizeEditText> listAutoResize;
    boolean isTransperancyDone;
    private int seconds;
    private boolean isRecordingStarted;
    private int minute;
    private boolean animating;
    private int level;
    private boolean isPredefinedAudioSelected;
    Handler animationHandler;
    private boolean changeModeInProcess;
    private ColorSpectrumAdapter colorSpectrumAdapter;
    private FrameLayout fmDecoarationTextColor, fmGridViewContainer;
    private TextView transText;
    private GridView gridFont;
    private boolean fontLongClicked;
    private TextView tvTransperancyBack;
    private LinearLayout linearFont;
    private String[] fontFiles;
    private int imageIndex;
    private FrameLayout fmImageContainer;
    private ArrayList<String> listDeleteFontItemsPath;
    private boolean isText;
    private boolean isFontSlected;
    private boolean isSticker;
    private boolean isGreeting;
    private int editCode;
    private int subEditCode;
    private boolean isTextOn;
    private RelativeLayout rlDecorationContainer, rlDecorationContainerTop;
    private LinearLayout llDecorationColorMenu, llDecoration_color, llStore;
    private TextView tvDecorationColorInner, tvStoreAll, tvStore, tvDecorationContainerback, tvTextFont, tvOkText, tvDecorationTransperency;
    private TextView tvColorInnerfont, tvScrollLeftTransparency, tvScrollRighTransparency, tvSendTransperancy, tvDecorationTransperencyone;
    private TextView tvSave, tvDecorationContainerCaption;
    private LinearLayout rlDecorationBottomControl;
    private LinearLayout llDecorationStoreAll, llTransparencyicon, llTransparencyoneicon;
    private GridView gridDecorations;
    private RelativeLayout rlTextcolorfontBottomControl, rlTextTopControl;
    private boolean isDecorationItemSelected;
    private HorizontalScrollView hsvTransperencyScrollContainer;
    private boolean isDecorationCategoryOpen;
    private RelativeLayout rlgridViewItems;
    private LinearLayout llTransperencyContainer, llTransperency;
    private FrameLayout fmContainerCollage;
    private boolean isDecoration;
    private boolean isDecorationOpen;
    private boolean isPlus;
    private boolean isBubbleSelected;
    private boolean isImageAdded;
    private boolean isDecorationSticker;
    private boolean isSingleTransparency;
    private String gifUrl;
    private String gifId;
    private boolean fromOutsideNgage;
    private String thumb;
    private LinearLayout llDeleteAddonMenu, llDeleteAddonOkMenu, llCancelRecorded, llSendRecorded;
    private FrameLayout fmAddonImage;
    private boolean isDeleteAddonOpen;
    private boolean isGif;
    private TextView tvFlashIcon;
    private ImageView imvGifFront;
    private String gifDelay;
    private String gifFrameCount;
    private String envelopePath;
    private String fromPlus;
    private int captureCount;
    private String stickerGreetingPath;
    private boolean decorationLongClicked;
    private String forwardEnvelopePath;
    private boolean isGifSpeed;
    private RelativeLayout rlDeleteAddonTopControl;
    private RelativeLayout rlDeleteAddonBottomControl;
    private LinearLayout llGifSpeedMenu;
    private DemoCameraFragment pSelectedCamera;
    private LinearLayout llGifSpeedOk, llGifSpeedBack;
    private RelativeLayout rlGifSpeedBottomControl, rlGifSpeedTopControl;
    private SeekBar sbGifSpeed;
    private LinearLayout llsbGifSpeed, llGifSpeedProgressBar;
    private TextView tvAdjustSpeed;
    private ImageView pSelectedGifPreview;
    private TextView pSelectedtextStatus;
    private FrameLayout pSelectedCameraContainer;
    private HorizontalListView lsvSubMenuOptions;
    private String isTextSelected;
    private String videoPath;
    private boolean isBubblePersonalize;
    private float[] bubbleAngles;
    private String[] bubbleFiles;
    private String[] bubblePositions;
    private String[] bubbleFontColor;
    private String[] bubbleWidthHeight;
    private int[] bubbleFontSize;
    private int[] bubbleLength;
    private String[] bubbleHints;
    private String jsonpath;
    private JSONObject json;
    private JSONObject parent;
    private boolean isUserDefinedColorActive;
    private String userDefinedColor;
    private FrameLayout rleditbubble;
    private Button mButton;
    private String stickermsg;
    private boolean isForground;
    private String playLbl2;
    private String pauseLbl1;
    private JSONArray jsonBubble;
    private boolean isBubbleSingleViewAdded;
    private String noAssetLbl1;
    private String conLbl;
    String netwrkisuLbl;
    private String noLbl;
    BroadcastReceiver PicturePreview;
    /**
     * Being private static final with a constant value makes this a compile-time constant, so it
     * can be used as a case label in a switch.
     */
    private static final int REQUEST_CODE_DECORATION_OPEN = 101;
    private String yesLbl;
    private String typeLbl;
    String networkMsg;
    private AudioManager audioManager;
    private String personalizePath;
    private boolean isAudioAdded;
    private String doodleFontsFolderPath;
    private Intent picturePreviewIn;
    private String gifPath;
    private boolean isFrameCount;
    private String audioPath;
    private FrameLayout fmHLVMainCategory;
    private LinearLayout llTransparency;
    private RelativeLayout linearTransparency;
    private RelativeLayout rlFrameCountTopControl;
    private LinearLayout llFrameCountContainer;
    private LinearLayout llFrameCountBack;
    private TextView tvFrameCount1, tvFrameCount3, tvFrameCount5, tvFrameCount7, tvFrameCount10;
    private TextView tvFrameCount1Selected, tvFrameCount3Selected, tvFrameCount5Selected, tvFrameCount7Selected, tvFrameCount10Selected;
    private LinearLayout llRecordOwn;
    private HorizontalListView hlvCategoryTab, hlvGreetingPersonalize, hlvColorPanel;
    int categoryPos;
    private LinearLayout llUserSelectionControl;
    private TextView tvRecord, tvTimeAndRecordAgain, tvPlayState;
    private ImageView tvPlay;
    private TextView tvSendRecording;
    private TextView tvUserSelectionSend;
    private TextView tvUserSelectionReset;
    private TextView tvUserSelectionHide;
    private TextView tvUserSelectionPlayAudio;
    private LinearLayout llUserSelectionHide, llUserSelectionReset, llUserSelectionPlayAudio;
    private LinearLayout ll_swipe;
    private TextView txt_downloadmore, tvdownloadfont;
    private TextView tvCloseRecording;
    private TextView tvOkEditDefaultText;
    private String skipLable;
    private TextView tvEditDefaultTextTopControl;
    private TextView tvScrollRightHLV, tvScrollLeftHLV, tvHLVBack;

    private LinearLayout llAudioEdit;
    private RelativeLayout rlAudioTopControl;
    private LinearLayout llMainCategoryAudioMenu;
    private TextView tvMainCategoryAudio;
    private LinearLayout llMainCategoryEditDefaultTextMenu;
    private TextView tvMainCategoryType;
    private TextView tvMainCategoryTypeName;
    private String imgSavdAlrt;
    private TextView tvMainCategoryEditDefaultText;
    private boolean isGifAdded;
    private LinearLayout llFlashMenu;
    private boolean isAudioPermissionGrant;
    private boolean isStoragePermissionGrant;
    private LinearLayout llSwitchCameraMenu;
    private boolean isFront;
    private String assetid;
    private String assetPath;
    private int asset_id;
    private String asset_type;
    private String type_id_download;
    private String mod_id;
    private String catid;
    private String category;
    private String type;
    private String assetName;
    private String details_id;
    private String asset_type_id;
    private String material_type;
    private FrameLayout fmTextColor;
    private LinearLayout llMainCategoryTextMenu;
    private TextView tvMainCategoryText;
    private TextView tvMainCategoryBack;
    private String refreshcatid;
    int refreshIndex;
    private TextView tvMainCategoryDecoration;
    private LinearLayout llMainCategoryDecoration;
    private boolean isTextchange;
    private AlertDialog dialogAlert;
    private boolean isEditGreetingDefaultText;
    private String recordAgainLbl;
    private DoodleBgAdapter doodleBgAdapter;
    private FrameLayout fmFooterControls;
    private LinearLayout llGifCapture, llGifCaptureOk;
    private RelativeLayout rlGifCaptureBottomControl;
    private RelativeLayout rlFrameCountBottomControl;
    private RelativeLayout pSelectedrlGifView;
    private ImageView pSelectedCaptureBtn;
    private boolean isBrushControlOpen;
    private LinearLayout lldownloadfont, lldeletetext;
    private LinearLayout lldeletedecoration;
    private LinearLayout llplayRecorded;
    private TextView tvdownloadfontCaption, tvFontEmpty, tvdeleteText;
    private DoodleFontsGridAdapter doodleFontsAdapter;
    private TextView editok;
    private ArrayList<FontData> listFontPath;
    private boolean isCutout;
    private SocialPlatform socialObj;
    private boolean decorationColorPanelOpen;
    private boolean decorationTransperencyOpen;
    private boolean iswebSticker;
    private TextView tvGreetFont;
    private PagerSlidingThumbTabStrip pagerSlidingThumbTabStrip;
    private ViewPager viewpager;

    /**
     * Public constants for the sticker size, 220 wide by 250 tall. The shape is not square, so
     * keep width and height in their own places when scaling.
     */
    public final static int STICKER_WIDTH = 220;
    public static final int STICKER_HEIGHT = 250;
    private int screenWidth;
    private int screenHeight;
    private int originalHeight;
    private int originalWidth;
    private String stickerOrGreetingFolder;
    private String stickerOrGreetingPath;
    private boolean islaunchdecor;
    private boolean isPlaying;
    private String Namesubfol;
    private String folderName;
    private String subfolderName;
    private String ROOT_FOLDER_PATH;
    private TextView editokbubble;
    private boolean isAudioPersonalize;
    private String audioId;
    private String audioUrl;
    /**
     * This field is static, so one player is shared by every instance of this activity and
     * outlives any single instance. A new activity instance sees whatever player the last one
     * left.
     */
    private static MediaPlayer mp;
    private MediaRecorder recorder;
    /**
     * Timer task for the timer thread. A TimerTask can be scheduled only once, so a new one is
     * needed for every schedule call.
     */
    private TimerTask mTimerTask;
    private BooleanCallback booleanCallback;
    JSONObject jsonVideoData;
    private String maskPath;
    private String modulename;
    private SeekBar sbOpacity;
    private SquareFrameLayout sflCollage;
    private boolean isFixedTextPersonalization;
    private boolean isColorDone;
    private boolean isBubbleTextAdded;
    private Handler handler;
    private boolean isExitPopupOpen;
    private boolean isTextArea;
    private int framecount;
    private int framecountTemp;

}
