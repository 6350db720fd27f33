/*
 * Runs a face-sticker flow: it gets a face picture, lets the user filter it and erase parts of it,
 * then shows pages of sticker categories built around that face. A face comes from one of three
 * places: the last saved face reported by KomimeHelper, a camera or gallery pick through
 * ImageVideoCamera, or, on the keyboard path, an image handed in by the caller that goes straight
 * to DoodlePlusActivity. The fields localImagePath and newBm carry the current face file and
 * bitmap from step to step. The flags isEffectsOpen, isEarserOpen, isMaleFemaleOpen and
 * isSwipeViewLoaded record which panel is showing, and onBackPressed reads them to step back
 * through the flow. Finished edits return from DoodlePlusActivity in onActivityResult and are
 * either handed back to a chat caller as JSON plus a crypt key or passed to NgageSharingHelper for
 * sharing.
 */
package yw.wemet.ngageapp.komime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.doodleplus.AutoDownloadDeleteManager;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.FiltersHelper;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.PagerSlidingThumbTabStrip;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper.MODULE;
import yw.wemet.ngageapp.doodleplus.VerticalSeekBar;
import yw.wemet.ngageapp.doodleplus.adapter.EffectsFragmentPagerAdapter;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.komime.adapter.CustomPagerAdapter;
import yw.wemet.ngageapp.komime.model.FaceData;
import yw.wemet.ngageapp.model.BannerInfo;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;

/**
 * Besides being the screen, the activity is the callback target for the GPU image view's save
 * event, the effects fragments and the category pager adapter. Those callbacks register fragments
 * and seek bars, read the current bitmap and path, and switch the asset delete mode on and off.
 */
public class KomimeFragmentActivity extends NgageBaseFragmentActivity implements GPUImageView.OnPictureSavedListener, View.OnClickListener, EffectsFragment.EffectsListner, CustomPagerAdapter.OnCustomPagerAdapterListner {
    private static final int EFFECTS_FILTER_COUNT = 30;
    /**
     * Intent extra keys read in initIntent. KEY_ISKEYBOARD selects the keyboard start path in
     * initView, and KEY_CAPTURE_FACE and KEY_ISDIRECTSEND choose between capturing and direct
     * sending within that path.
     */
    public static final String KEY_ISKEYBOARD = "isKeyboard";
    public static final String KEY_CRYPTKEY = "crypt_key";
    /**
     * Result extra key that retake fills with FACE_NOT_FOUND when no face was detected.
     */
    public static final String STATUS = "status";
    public static final String KEY_CAPTURE_FACE="capture_face";
    public static final String KEY_IMAGEPATH="imagepath";
    public static final String KEY_JSONDATA="JsonData";
    public static final String KEY_ISDIRECTSEND="isdirect_send";
    /**
     * Value of -1 placed under STATUS in the RESULT_CANCELED intent when detection finds no face.
     */
    public static int FACE_NOT_FOUND=-1;
    /**
     * Localized alert title and message, filled by initAppLanguage and shown by openDownloadMore
     * when the network is down.
     */
    String networkMsg, netwrkisuLbl;
    TextView tvStoreSVG = null, tvStoreSVGCaption;
    LinearLayout llStoreAllContainer = null;
    private ViewPager viewPager;
    private FrameLayout fmContainer1, fmContainer2, fmContainerImageFaceDetection;
    /**
     * Strings copied from AppLanguageContainer in findViewById.
     */
    public String collage1, collage2, klipy1, klipy2;
    private int screenWidth, screenHeight;
    private ImageView ivSketchPad, ivKomimeTextOk, ivCropEditorLocalImage, ivCropEditorMask, ivImageFaceDetection;
    private PagerSlidingThumbTabStrip pagerSlidingThumbTabStrip;
    /**
     * Panel flags. Each open/close helper sets a flag together with the matching panel's
     * visibility, so a flag is true only while its panel is shown.
     */
    private boolean isEffectsOpen, isSwipeViewLoaded, isEarserOpen, isGalleryOpen, isMaleFemaleOpen, isKeyBoradOpen;
    private Gallery gallery;
    private boolean isKeyboardOpen;
    private RelativeLayout rlSketchPad, rlSwipeView, rlEffectsViewPager, rlRootLayout, rlImageFaceDetectionEditor, rlCropEditor, ActivityCollage_rlTopBar;
    private RelativeLayout rlgallery;
    private LinearLayout ChatGreetStickDialog_llTopControl, llSketchContainer, llEffectsBackMenu, llEffectsOkMenu, ActivityKomime_addTextkMenu, llFaceContainer, llFaceDetectionOkMenu,
            llFaceDetectionBackMenu, llFaceEraserBack, llFaceEraserOk, llStoreContainer, llAdjustEffect, llGenderItemsMaleMenu, llGenderItemsFemaleMenu, llGenderSelBackMenu, llGenderSelOkMenu;
    private TextView tvBack, tvSketchCircleDraw, tvSelectFace, store_tv, tvStoreSVGAll, capturecamera;
    private ImageView ivSketchCircleStick;
    private int currEditIcon;
    private GalleryImageAdapter galleryImageAdapter;
    private String enteredText;
    private ProgressBar progressBar;
    /**
     * Shared with galleryImageAdapter. openFaceGallery and the delete handler refill it in place
     * with clear and addAll, so the adapter's list reference stays valid.
     */
    private List<FaceData> faceList;
    private SeekBar sbEraserSize, sbAdjustEffect;
    private ViewPager effectsViewPager;
    private CustomPagerAdapter adapter;
    /**
     * Category pages currently shown by viewPager. openDownloadMore indexes it by the pager's
     * current item, so it must stay in step with the adapter built in setKomime.
     */
    private List<Category> reArrangedCategory;
    /**
     * Raw categories from the last successful loadKomimeCategory response. setKomime rearranges
     * them into reArrangedCategory.
     */
    List<Category> orgCatlist = new ArrayList<Category>();
    /**
     * Assets selected for deletion while assetLongClicked is true. It is null until
     * onKomimeLongClicked or showDownloadMore creates it, and the adapter's addObject and
     * removeObject callbacks need it to exist.
     */
    public ArrayList<Master> listObject;
    /**
     * refreshIndex holds the page index returned by the download-more screen and is passed on to
     * rearrangeCategory.
     */
    private int index, refreshIndex;
    /**
     * True while the category pages are in asset delete mode. In that mode the store-all button
     * deletes the selected items instead of opening the store.
     */
    private boolean assetLongClicked;
    private String refreshcatid;
    /**
     * File paths of assets marked for deletion, paired with listObject. It has the same lifetime
     * rules as listObject.
     */
    public ArrayList<String> listDeleteItemsPath;
    PercentRelativeLayout prlCameraContainer;
    private PercentRelativeLayout prlGenderSelection;
    /**
     * Effects fragments keyed by pager position, filled through putFragment. The OK button uses it
     * to reach the fragment on the current page.
     */
    HashMap<Integer, EffectsFragment> hmEffectsFragment = new HashMap<Integer, EffectsFragment>();
    /**
     * Per-page strength seek bars keyed by pager position. A page without an entry hides the
     * shared adjust row.
     */
    HashMap<Integer, VerticalSeekBar> hmVerticleSeekbar = new HashMap<Integer, VerticalSeekBar>();
    /**
     * File path that an effects fragment reports through setGPUTempPath. onPictureSaved reads the
     * filtered image back from it.
     */
    String gputemppath = null;
    /**
     * Path of the face or photo currently in use. Capture, the eraser OK button, the face gallery
     * and loadRandomFace each reassign it.
     */
    public String localImagePath;
    /**
     * Bitmap of the current face. The effects fragments read it through getImageBitmap, and in the
     * eraser it becomes the screen-sized canvas that strokes clear.
     */
    Bitmap newBm;
    /**
     * fromChat sends results back to the caller instead of sharing them. frmousideNgage makes
     * sharing use the SocialPlatform from the intent and then exit through SplashActivity.
     */
    private boolean fromChat = false, frmousideNgage = false;
    private SocialPlatform shareObj;
    /**
     * Eraser stroke width in pixels. It also sets the size of the round indicator and is updated
     * by sbEraserSize.
     */
    private float STROKEWIDTH = 30;
    /**
     * Largest number of faces FaceDetector is asked to find. Only the first face found is used.
     */
    private int NUMBER_OF_FACES = 10;
    private ImageView ivGenderSel;
    private boolean isMale, isDirectSend;
    private boolean isKeyboard;
    /**
     * Receiver created in each onResume and unregistered in onPause, so one instance is registered
     * per resumed period.
     */
    private Updater updater;
    /**
     * JSON payload and crypt key taken from the intent for directSend on the keyboard path.
     */
    String jsonData = null;
    String cryptKey = null;
    SocialPlatform platform;
    private boolean isCaptureFace;
    /**
     * Path of the saved face used at start, or null when the flow began with a capture.
     * onBackPressed uses it to decide whether back from the category view exits or returns to the
     * eraser.
     */
    private String clickedFacePath = null;
    // last point of the eraser stroke
    float x1;
    float y1;

    /**
     * Makes a new bitmap with bmp1's size and config, draws bmp1 at the origin and then bmp2 with
     * its top-left at (x, y). Any part of bmp2 that falls outside bmp1's bounds is clipped.
     * initFaceEraser uses it to place the face on a screen-sized transparent canvas.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2, int x, int y) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, x, y, null);
        return bmOverlay;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Jelly Bean the full-screen window flag is set directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_komime);
        // Views are bound before initIntent and initView, because initView acts on intent flags
        // and may touch views right away, and initKeyBoardStatus needs rlRootLayout.
        findViewById();
        initIntent();
        initView();
        initKeyBoardStatus();
        initAppLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updater = new Updater();
        // Listens for the asset update broadcast. The priority of 2000 only matters for ordered
        // broadcasts.
        IntentFilter filter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
        filter.setPriority(2000);
        registerReceiver(updater, filter);
    }

    private void initKeyBoardStatus() {
        // The keyboard is detected on every layout pass by comparing the visible window frame with
        // the root view height, because there is no direct keyboard callback.
        rlRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rlRootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = rlRootLayout.getRootView().getHeight();
                // Example: with a root height of 2000 and a visible bottom of 1200, keypadHeight
                // is 800, which is more than 300 (15 percent), so the branch treats the keyboard
                // as open.
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    pagerSlidingThumbTabStrip.setVisibility(View.GONE);
                    // isGalleryOpen remembers that the face gallery was hidden only because of the
                    // keyboard, so the else branch brings it back once the keyboard closes.
                    if (rlgallery.getVisibility() == View.VISIBLE) {
                        isGalleryOpen = true;
                        rlgallery.setVisibility(View.GONE);
                    }
                } else {
                    pagerSlidingThumbTabStrip.setVisibility(View.VISIBLE);
                    if (isGalleryOpen) {
                        isGalleryOpen = false;
                        rlgallery.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initAppLanguage() {
        // LangCode defaults to 0. The page key "25" selects this screen's strings in the database,
        // and each missing key falls back to the English text below.
        int langPref = PreferenceManager.getDefaultSharedPreferences(KomimeFragmentActivity.this).getInt("LangCode", 0);
        DBOpenHelper db = new DBOpenHelper(this);
        HashMap<String, String> data = db.getLanguageForPage("25", langPref);
        if (data != null) {
            if (data.containsKey("netwrkisuLbl")) {
                netwrkisuLbl = data.get("netwrkisuLbl");
            } else {
                netwrkisuLbl = "Network Issue";
            }
            if (data.containsKey("nointrntcontyLbl")) {
                networkMsg = data.get("nointrntcontyLbl");
            } else {
                networkMsg = "No internet connectivity.";
            }
        } else {
            netwrkisuLbl = "Network Issue";
            networkMsg = "No internet connectivity.";
        }
    }

    /**
     * This is an overload of the framework method that takes no arguments. It only binds the
     * layout views and attaches the activity's own onClick to the gender menu items and
     * ivKomimeTextOk. Other buttons get their listeners later, in initView, initEffects and
     * setKomime.
     */
    private void findViewById() {
        rlRootLayout = (RelativeLayout) findViewById(R.id.rlRootLayout);
        tvBack = (TextView) findViewById(R.id.ChatGreetStickDialog_tvBack);
        tvStoreSVG = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVG);
        tvStoreSVGCaption = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVGCaption);
        tvStoreSVGAll = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVGAll);
        store_tv = (TextView) findViewById(R.id.store_tv);
        llStoreContainer = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llStoreContainer);
        llStoreAllContainer = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llStoreAllContainer);
        pagerSlidingThumbTabStrip = (PagerSlidingThumbTabStrip) findViewById(R.id.ChatGreetStickDialog_pagerSlidingThumbTabStrip);
        viewPager = (ViewPager) findViewById(R.id.ChatGreetStickDialog_viewpager);
        progressBar = (ProgressBar) findViewById(R.id.ChatGreetStickDialog_progressBar);
        llFaceContainer = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llFaceContainer);
        tvSelectFace = (TextView) findViewById(R.id.ActivityKomime_tvSelectFace);
        rlgallery = (RelativeLayout) findViewById(R.id.ActivityCollage_rlgallery);
        gallery = (Gallery) findViewById(R.id.ActivityCollage_gallery);
        rlSketchPad = (RelativeLayout) findViewById(R.id.ActivityCollage_rlSketchPad);
        ivSketchPad = (ImageView) findViewById(R.id.ActivityCollage_ivSketchPad);
        llFaceEraserBack = (LinearLayout) findViewById(R.id.llActivityCollage_tvFaceEraserBack);
        llFaceEraserOk = (LinearLayout) findViewById(R.id.ActivityCollage_llFaceEraserOk);
        sbEraserSize = (SeekBar) findViewById(R.id.ActivityCollage_sbEraserSize);
        ivSketchCircleStick = (ImageView) findViewById(R.id.ActivityCollage_ivSketchCircleStick);
        tvSketchCircleDraw = (TextView) findViewById(R.id.ActivityCollage_tvSketchCircleDraw);
        llSketchContainer = (LinearLayout) findViewById(R.id.ActivityCollage_llSketchContainer);
        rlSwipeView = (RelativeLayout) findViewById(R.id.ActivityCollage_rlSwipeView);
        rlEffectsViewPager = (RelativeLayout) findViewById(R.id.ActivityCollage_rlEffectsViewPager);
        effectsViewPager = (ViewPager) findViewById(R.id.ActivityCollage_effectsViewPager);
        llAdjustEffect = (LinearLayout) findViewById(R.id.ActivityCollage_llAdjustEffect);
        sbAdjustEffect = (SeekBar) findViewById(R.id.ActivityCollage_sbAdjustEffect);
        llEffectsBackMenu = (LinearLayout) findViewById(R.id.ActivityCollage_llEffectsBackMenu);
        llEffectsOkMenu = (LinearLayout) findViewById(R.id.ActivityCollage_llEffectsOkMenu);
        ivKomimeTextOk = (ImageView) findViewById(R.id.ivKomimeTextOk);
        rlImageFaceDetectionEditor = (RelativeLayout) findViewById(R.id.ActivityKomime_rlImageFaceDetectionEditor);
        ivImageFaceDetection = (ImageView) findViewById(R.id.ActivityKomime_ivImageFaceDetection);
        fmContainerImageFaceDetection = (FrameLayout) findViewById(R.id.ActivityKomime_fmContainerImageFaceDetection);
        llFaceDetectionBackMenu = (LinearLayout) findViewById(R.id.ActivityKomime_llFaceDetectionBackMenu);
        llFaceDetectionOkMenu = (LinearLayout) findViewById(R.id.ActivityKomime_llFaceDetectionOkMenu);
        rlCropEditor = (RelativeLayout) findViewById(R.id.ActivityKomime_rlCropEditor);
        ivCropEditorLocalImage = (ImageView) findViewById(R.id.ActivityKomime_ivCropEditorLocalImage);
        ivCropEditorMask = (ImageView) findViewById(R.id.ActivityKomime_ivCropEditorMask);
        prlCameraContainer = (PercentRelativeLayout) findViewById(R.id.ActivityKomime_prlCameraContainer);
        fmContainer1 = (FrameLayout) findViewById(R.id.ActivityKomime_fmContainer1);  //fragment container
        fmContainer2 = (FrameLayout) findViewById(R.id.ActivityKomime_fmContainer2);
        capturecamera = (TextView) findViewById(R.id.capture_camera);
        prlGenderSelection = (PercentRelativeLayout) findViewById(R.id.ActivityKomime_prlGenderSelection);
        ivGenderSel = (ImageView) findViewById(R.id.ActivityKomime_ivGenderSel);
        llGenderItemsMaleMenu = (LinearLayout) findViewById(R.id.ActivityKomime_llGenderItemsMaleMenu);
        llGenderItemsFemaleMenu = (LinearLayout) findViewById(R.id.ActivityKomime_llGenderItemsFemaleMenu);
        llGenderSelBackMenu = (LinearLayout) findViewById(R.id.ActivityKomime_llGenderSelBackMenu);
        llGenderSelOkMenu = (LinearLayout) findViewById(R.id.ActivityKomime_llGenderSelOkMenu);
        ActivityCollage_rlTopBar = (RelativeLayout) findViewById(R.id.ActivityCollage_rlTopBar);
        ChatGreetStickDialog_llTopControl = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llTopControl);
        llGenderItemsFemaleMenu.setOnClickListener(this);
        llGenderItemsMaleMenu.setOnClickListener(this);
        llGenderSelBackMenu.setOnClickListener(this);
        llGenderSelOkMenu.setOnClickListener(this);
        ivKomimeTextOk.setOnClickListener(this);
        AppLanguageContainer languageContainer = new AppLanguageContainer(this);
        klipy1 = languageContainer.klipy1;
        klipy2 = languageContainer.klipy2;
        collage1 = languageContainer.collage1;
        collage2 = languageContainer.collage2;
        SvgFont.initFont(this);
    }

    /**
     * Switches the store-all button into its delete look while faces are selected in the gallery.
     */
    private void showFaceDelete() {
        tvStoreSVGAll.setBackgroundResource(R.drawable.icon_delete);
        store_tv.setText("Delete");
    }

    /**
     * Each extra is read only when present, so fields the caller leaves out keep their defaults.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("SOCIAL")) {
            shareObj = intent.getParcelableExtra("SOCIAL");
        }
        if (intent != null) {
            frmousideNgage = intent.getBooleanExtra("FrmOutSideNgage", false);
        }
        if (intent != null && intent.hasExtra("fromChat")) {
            fromChat = intent.getBooleanExtra("fromChat", false);
        }
        if (intent != null && intent.hasExtra(KEY_IMAGEPATH)) {
            localImagePath = intent.getStringExtra(KEY_IMAGEPATH);
        }
        if (intent != null && intent.hasExtra(KEY_ISKEYBOARD)) {
            isKeyboard = intent.getBooleanExtra(KEY_ISKEYBOARD, false);
        }
        // "FromOutsideNgage" is read after "FrmOutSideNgage", so when both are present this one
        // decides frmousideNgage.
        if (intent != null && intent.hasExtra("FromOutsideNgage")) {
            frmousideNgage = getIntent().getBooleanExtra("FromOutsideNgage", false);
        }
        // The same SOCIAL parcel is read into platform here and into shareObj above. The sharing
        // code in this class passes shareObj.
        if (intent != null && intent.hasExtra("SOCIAL")) {
            platform = getIntent().getParcelableExtra("SOCIAL");
        }
        if (intent != null && intent.hasExtra("JsonData")) {
            jsonData = intent.getStringExtra("JsonData");
        }
        if (intent != null && intent.hasExtra("crypt_key")) {
            cryptKey = intent.getStringExtra("crypt_key");
        }
        if(intent!=null && intent.hasExtra(KEY_CAPTURE_FACE)){
            isCaptureFace=intent.getBooleanExtra(KEY_CAPTURE_FACE,false);
        }
        if(intent!=null && intent.hasExtra(KEY_ISDIRECTSEND)){
            isDirectSend=intent.getBooleanExtra(KEY_ISDIRECTSEND,false);
        }
    }

    /**
     * An effects fragment registers itself under its pager position so the OK button and the
     * adjust seek bar can reach it.
     */
    @Override
    public void putFragment(int key, EffectsFragment fragment) {
        hmEffectsFragment.put(key, fragment);
    }

    @Override
    public void putVerticleSeekbar(int key, VerticalSeekBar verticalSeekBar) {
        hmVerticleSeekbar.put(key, verticalSeekBar);
    }

    @Override
    public void setGPUTempPath(String gputemppath) {
        this.gputemppath = gputemppath;
    }

    /**
     * Gives the effects fragments the current face bitmap to filter.
     */
    @Override
    public Bitmap getImageBitmap() {
        return newBm;
    }

    @Override
    public MODULE getModule() {
        return MODULE.KOMIME;
    }

    /**
     * Handles the gender panel. The male and female items set isMale and swap the highlight, back
     * goes through onBackPressed, and OK closes the panel and starts the effects step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ActivityKomime_llGenderItemsFemaleMenu:
                isMale = false;
                llGenderItemsMaleMenu.setBackgroundColor(Color.TRANSPARENT);
                llGenderItemsFemaleMenu.setBackgroundColor(getResources().getColor(R.color.material_blue_100));
                break;
            case R.id.ActivityKomime_llGenderItemsMaleMenu:
                isMale = true;
                llGenderItemsMaleMenu.setBackgroundColor(getResources().getColor(R.color.material_blue_100));
                llGenderItemsFemaleMenu.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.ActivityKomime_llGenderSelBackMenu:
                onBackPressed();
                break;
            case R.id.ActivityKomime_llGenderSelOkMenu:
                closeMaleFemale();
                initEffects();
                break;
        }

    }

    /**
     * Pager adapter callbacks that forward to the activity's public methods of the same purpose.
     */
    @Override
    public void onClickDownloadMore() {
        openDownloadMore();
    }

    @Override
    public String getLocalImagePath() {
        return localImagePath;
    }

    @Override
    public void onClickResetKomimeLongClicked() {
        resetKomimeLongCliked();
    }

    @Override
    public void onClickKomimeLongClicked() {
        onKomimeLongClicked();
    }

    /**
     * Called by the adapter while in delete mode. The list must already exist, which
     * onKomimeLongClicked ensures.
     */
    @Override
    public void addDeletePathinList(String deletePath) {
        listDeleteItemsPath.add(deletePath);
    }

    @Override
    public void addObject(Master object) {
        listObject.add(object);
    }

    @Override
    public void removeDeletePathinList(String deletePath) {
        listDeleteItemsPath.remove(deletePath);
    }

    @Override
    public void removeObject(Master object) {
        listObject.remove(object);
    }

    @Override
    public void onClickEditClicked(String filepath, Master object) {
        onEditClicked(filepath, object);
    }

    @Override
    public void onClickDirectSend(String json, String cryptKey) {
        directSend(json,cryptKey);
    }

    /**
     * Runs when the GPU view has saved the filtered image. The file at gputemppath is decoded into
     * newBm first, because initFaceEraser builds the eraser canvas from newBm. The effects panel
     * is then swapped for the eraser pad.
     */
    @Override
    public void onPictureSaved(Uri uri) {
        newBm = UtilFunctions.getInstance().getBitmapFromFile(new File(gputemppath));
        closeEffects();
        openEraser();
        initFaceEraser();
    }

    private void initView() {
        screenWidth = UtilFunctions.getInstance().getScreenWidth(KomimeFragmentActivity.this);
        screenHeight = UtilFunctions.getInstance().getScreenHeight(KomimeFragmentActivity.this);
        // Keyboard path: either capture a face, send the given JSON at once, or open the doodle
        // editor with the caller's image. Otherwise the app reuses the saved face if there is one,
        // or starts a capture.
        if(isKeyboard){
            if(isCaptureFace){
                captureFace();
            }else{
                if(isDirectSend){
                    directSend(jsonData,cryptKey);
                }else{
                    Intent intent = getIntent();
                    String facePath = null;
                    String imgPath=(intent!=null && getIntent().hasExtra("imagepath"))? getIntent().getStringExtra("imagepath"):null;
                    if (getIntent() != null && getIntent().hasExtra("facepath")) {
                        facePath = getIntent().getStringExtra("facepath").trim();
                    }
                    if (getIntent() != null && getIntent().hasExtra("entered_text")) {
                        enteredText = getIntent().getStringExtra("entered_text");
                    }
                    Master object = new Master();
                    object.setEnteredText(enteredText);
                    // A face path marks the Master as a GIF. onEditClicked then forwards
                    // localImagePath as facepath together with the entered text, so localImagePath
                    // is set here first.
                    if (facePath != null) {
                        object.setIsGif(true);
                        localImagePath=facePath;
                    }
                    onEditClicked(imgPath, object);
                }
            }
        }else{
            // Non-null when a saved face exists. clickedFacePath keeps it so that back from the
            // category view can finish the activity.
            String pref = KomimeHelper.getinstance().isFaceAvaliable();
            clickedFacePath = pref;
            if (pref != null) {
                loadRandomFace(pref);
            } else {
                captureFace();
            }
        }
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llFaceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFaceGallery();
            }
        });

        llFaceEraserBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, whose eraser branch closes the pad, and then makes
                // sure the effects panel is visible.
                onBackPressed();
                openEffects();
            }
        });

        llFaceEraserOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // Transparent borders are trimmed so the saved face is cropped to the pixels that
                // survived erasing.
                Bitmap trimmedBm = UtilFunctions.getInstance().removeBitmapTransperentBorder((((BitmapDrawable) ivSketchPad.getDrawable()).getBitmap()));
                // Each saved face gets a new timestamp-named PNG in the faces folder, so earlier
                // faces are kept.
                localImagePath = FolderDirectories.get_NGAGE_FOLDER_KOMIME_FACES() + File.separator + System.currentTimeMillis() + ".png";
                KomimeFaceRecentManager recentManager = KomimeFaceRecentManager.getInstance(KomimeFragmentActivity.this);
                FaceData faceDataObjFromPath = KomimeHelper.getinstance().getFaceDataObjFromPath(localImagePath);
                // The new face is pushed to the face recents and saved before the category view
                // opens with it.
                recentManager.push(faceDataObjFromPath);
                recentManager.saveRecents();
                UtilFunctions.getInstance().createPNGFileFormBitmap(trimmedBm, localImagePath);
                closeEraser();
                openCategorySwipeView();
            }
        });
    }

    private void captureFace() {
        // Temporary target file for the camera. The timestamp keeps repeated captures from sharing
        // a name.
        String filePath = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/Ngage_img" + System.currentTimeMillis() + ".png";
        Intent intent = new Intent(KomimeFragmentActivity.this, ImageVideoCamera.class);
        intent.putExtra("isFront", true);
        intent.putExtra("isImage", true);
        intent.putExtra("filepath", filePath);
        intent.putExtra("mirror_ffc", true);
        intent.putExtra("gallaryPick", true);
        intent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(MODULE.KOMIME));
        // REQUEST_CODE_KOMIME is handled in onActivityResult. A cancel finishes this activity.
        startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_KOMIME);
    }

    private void loadRandomFace(final String facePath) {
        // localImagePath is set before decoding so that the category pages and the effects step
        // refer to this face.
        this.localImagePath = facePath;
        AsyncTask<String, Void, Bitmap> asyncTask = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                // Decoding runs off the UI thread and also stores the bitmap in newBm. If the file
                // cannot be decoded, the result is null, the progress bar stays visible and the
                // category view does not open.
                newBm = BitmapFactory.decodeFile(params[0]);
                return newBm;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    progressBar.setVisibility(View.GONE);
                    openCategorySwipeView();
                }
            }
        };
        asyncTask.execute(localImagePath);
    }

    private void showStore() {
        tvStoreSVGAll.setBackgroundResource(R.drawable.icon_store);
        store_tv.setText("Store");
    }

    public void openCategorySwipeView() {
        isSwipeViewLoaded = true;
        rlSwipeView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Categories are requested with the argument "0". Only a non-empty response replaces
        // orgCatlist and rebuilds the pages; an error or an empty response only hides the progress
        // bar.
        KomimeHelper.getinstance().loadKomimeCategory(this, new KomimeHelper.KomimeCategoryListner() {
            @Override
            public void onResponse(List<Category> responses) {
                progressBar.setVisibility(View.GONE);
                if (responses != null && responses.size() > 0) {
                    if (orgCatlist.size() > 0) {
                        orgCatlist.clear();
                    }
                    orgCatlist.addAll(responses);
                    setKomime();
                }
            }
            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onBannerLoadingComplete(List<BannerInfo> response) {
            }
        }, "0");
    }

    public void closeCategorySwipeView() {
        isSwipeViewLoaded = false;
        rlSwipeView.setVisibility(View.GONE);
        llStoreContainer.setVisibility(View.GONE);
    }

    /**
     * Finds the face in the picture at localImagePath, cuts a tall oval around it, turns it into a
     * sketch and shows the gender panel. If no face is found, retake(false) ends the activity with
     * FACE_NOT_FOUND.
     */
    private void initImageFaceDetection() {
        AsyncTask<String, Void, Bitmap> asyncTask = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                String url = params[0];
                BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
                // The bitmap must be in 565 format (for now).
                bitmapFatoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap myBitmap = BitmapFactory.decodeFile(url, bitmapFatoryOptions);
                int imageWidth = myBitmap.getWidth();
                int imageHeight = myBitmap.getHeight();
                // Sized to the decoded image and asked for up to NUMBER_OF_FACES faces. Only
                // faces[0] is used afterwards.
                FaceDetector faceDetector = new FaceDetector(imageWidth, imageHeight, NUMBER_OF_FACES);
                Bitmap outputBitmap = null;
                FaceDetector.Face[] faces = new FaceDetector.Face[NUMBER_OF_FACES];
                int facesFound = faceDetector.findFaces(myBitmap, faces);
                if (facesFound > 0) {
                    FaceDetector.Face face = faces[0];
                    PointF eyeMidPoint = new PointF();
                    face.getMidPoint(eyeMidPoint);

                    float eyeDistance = face.eyesDistance();
                    float coef = 1.5f;

                    float distanceTwoEyes = eyeDistance * coef;
                    //extract detected faces on the original image.
                    Rect rect = new Rect();
                    // The square is centered on the eye midpoint with a half side of 1.5 times the
                    // eye distance. Example: midpoint (300, 400) and eye distance 60 give a half
                    // side of 90, so the square is (210, 310, 390, 490).
                    rect.set((int) (eyeMidPoint.x - distanceTwoEyes), (int) (eyeMidPoint.y - distanceTwoEyes), (int) (eyeMidPoint.x + distanceTwoEyes), (int) (eyeMidPoint.y + distanceTwoEyes));
                    // The crop starts rect.top/2 above the square and is taller by the same amount
                    // times two. With rect.top = 310, it starts at y 155 and is 180 + 310 = 490
                    // pixels high, so hair and chin fit. The crop must stay inside the image,
                    // because createBitmap rejects bounds that go past the edges.
                    Bitmap cropBitmap = KomimeHelper.getinstance().Changetosketch(KomimeFragmentActivity.this, Bitmap.createBitmap(myBitmap,
                            rect.left,
                            rect.top - rect.top / 2,
                            rect.width(),
                            rect.height() + (rect.top / 2 * 2)));

                    Bitmap outCircularBitmap = getCroppedBitmap(cropBitmap, rect);
                    outputBitmap = outCircularBitmap;
                }
                return outputBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // The masked sketch becomes newBm, while the gender preview shows the original
                // file.
                if (bitmap != null) {
                    newBm = bitmap;
                    File imgFile = new File(localImagePath);
                    Bitmap bitmapFromFile = UtilFunctions.getInstance().getBitmapFromFile(imgFile);
                    ivGenderSel.setImageBitmap(bitmapFromFile);
                    progressBar.setVisibility(View.GONE);
                    openGenderSelection();
                } else {
                    retake(false);
                }
            }
        };
        asyncTask.execute(localImagePath);
    }

    private void openGenderSelection() {
        isMaleFemaleOpen = true;
        prlGenderSelection.setVisibility(View.VISIBLE);
    }

    /**
     * With isCapture true the category view closes and the camera opens again. With false an alert
     * is shown, and when it is dismissed the activity finishes with RESULT_CANCELED and STATUS set
     * to FACE_NOT_FOUND.
     */
    private void retake(boolean isCapture) {
        if(isCapture){
            closeCategorySwipeView();
            captureFace();
        }else{
            UtilFunctions.getInstance().showAlert(this, "Face Not Found", "\ue900", new Callback() {
                @Override
                public void invoke() {
                    Intent intent=new Intent();
                    intent.putExtra(STATUS,FACE_NOT_FOUND);
                    setResult(RESULT_CANCELED,intent);
                    finish();
                }
            });
        }

    }

    /**
     * Returns a copy of the bitmap masked to the ellipse that fills its bounds. The opaque oval is
     * drawn first, and SRC_IN then keeps the bitmap's pixels only where the oval is, leaving the
     * corners transparent. Example: a 180x490 crop gives a tall ellipse that touches all four
     * edges.
     */
    public Bitmap getCroppedBitmap(Bitmap bitmap, Rect rect) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect2 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(new RectF(0, 0, output.getWidth(), output.getHeight()),
                paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect2, rect2, paint);
        return output;
    }

    public void openEffects() {
        isEffectsOpen = true;
        rlEffectsViewPager.setVisibility(View.VISIBLE);
    }

    private void initEffects() {
        // Without a face bitmap there is nothing to filter, so the activity finishes.
        if (newBm != null) {
            openEffects();
            // The adapter is built from the current file path and the komime filter list. Each
            // page's fragment registers itself through putFragment and putVerticleSeekbar.
            EffectsFragmentPagerAdapter pageAdapter = new EffectsFragmentPagerAdapter(getSupportFragmentManager(), localImagePath, FiltersHelper.getKomimeFilters());
            effectsViewPager.setAdapter(pageAdapter);
            effectsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The shared adjust bar mirrors the page's own vertical seek bar on a 0 to 100
                    // scale. Pages without one hide the row.
                    if (hmVerticleSeekbar.containsKey(position)) {
                        llAdjustEffect.setVisibility(View.VISIBLE);
                        sbAdjustEffect.setMax(100);
                        sbAdjustEffect.setProgress(hmVerticleSeekbar.get(position).getProgress());
                    } else {
                        llAdjustEffect.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            llEffectsBackMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            llEffectsOkMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a page whose fragment has registered can capture. The progress bar
                    // shown here is hidden again in initFaceEraser, which onPictureSaved reaches.
                    if (hmEffectsFragment != null && hmEffectsFragment.containsKey(effectsViewPager.getCurrentItem())) {
                        int currentItem = effectsViewPager.getCurrentItem();
                        hmEffectsFragment.get(currentItem).captureImage();
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
            sbAdjustEffect.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // The page is captured when the drag starts, so the whole drag applies to that
                // page even if the pager moves meanwhile.
                int position;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The fromUser check ignores the setProgress call made in onPageSelected, so
                    // syncing the bar does not push a value back into the page.
                    if (fromUser && hmVerticleSeekbar.containsKey(position)) {
                        hmVerticleSeekbar.get(position).setProgress(progress);
                        hmEffectsFragment.get(position).mGPUImageView.requestRender();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    position = effectsViewPager.getCurrentItem();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            finish();
        }
    }

    private void initFaceEraser() {
        progressBar.setVisibility(View.GONE);
        // Half of each dimension is used so that x and y center the face: x = screenWidth/2 -
        // width/2. Example: a 1080x1920 screen and a 400x600 face give x 340 and y 660.
        int newWidth = (int) (newBm.getWidth() * 0.5);
        int newHeight = (int) (newBm.getHeight() * 0.5);
        int x = (screenWidth / 2) - newWidth;
        int y = (screenHeight / 2) - newHeight;
        Bitmap bg = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Bitmap overlayBitmap = overlay(bg, newBm, x, y);
        newBm = overlayBitmap;
        ivSketchPad.setImageBitmap(newBm);
        final Paint paint = new Paint();
        Path path = new Path();
        // The canvas draws straight into newBm, and the CLEAR xfermode below makes every stroke
        // erase pixels to transparent instead of painting them.
        final Canvas canvas = new Canvas(newBm);
        paint.setStrokeWidth(STROKEWIDTH);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams((int) STROKEWIDTH, (int) STROKEWIDTH);
        tvSketchCircleDraw.setLayoutParams(layoutParams1);
        sbEraserSize.setProgress((int) STROKEWIDTH);
        // The round handle is dragged around the pad. The erase point is the container's top-left
        // corner plus half the stroke, read at the start of each event before this event's move is
        // applied. Example: a container at (500, 700) with a stroke of 30 erases at (515, 715).
        ivSketchCircleStick.setOnTouchListener(new View.OnTouchListener() {
            float dX, dY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float containerX = llSketchContainer.getX();
                float halfStrokeX = STROKEWIDTH / 2f;
                float containerY = llSketchContainer.getY();
                float halfStrokeY = STROKEWIDTH / 2f;
                System.out.println("a = " + containerX + " b = " + containerY + " c = " + halfStrokeX + " d = " + halfStrokeY);
                float x = containerX + halfStrokeX;
                float y = containerY + halfStrokeY;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float downContainerX = llSketchContainer.getX();
                        float downRawX = event.getRawX();
                        float downContainerY = llSketchContainer.getY();
                        float downRawY = event.getRawY();
                        // dX and dY keep the offset between the finger and the container, so the
                        // container does not jump to the finger when the drag starts.
                        dX = downContainerX - downRawX;
                        dY = downContainerY - downRawY;
                        System.out.println("e = " + downContainerX + " f = " + downRawX + " g = " + downContainerY + " h = " + downRawY);
                        path.reset();
                        path.moveTo(x, y);
                        x1 = x;
                        y1 = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        llSketchContainer.animate().x(event.getRawX() + dX).y(event.getRawY() + dY).setDuration(0).start();
                        // Each move draws one short curve from the last point, then restarts the
                        // path there, so the path never grows across a whole stroke.
                        path.quadTo(x1, y1, x, y);
                        x1 = x;
                        y1 = y;
                        canvas.drawPath(path, paint);
                        path.reset();
                        path.moveTo(x, y);
                        break;
                    case MotionEvent.ACTION_UP:
                        // When the point has not moved since the last event, y1 is shifted by one
                        // pixel so that the closing curve has some length.
                        if (x == x1 && y == y1) {
                            y1 = y + 1;
                        }
                        path.quadTo(x1, y1, x, y);
                        canvas.drawPath(path, paint);
                        path.reset();
                        break;
                    default:
                        return false;
                }
                // Any handled event republishes newBm so the image view shows the erased pixels.
                ivSketchPad.setImageBitmap(newBm);
                return true;
            }
        });
        sbEraserSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The stroke width follows the seek bar in pixels. Example: progress 50 gives a
                // 50-pixel stroke and a 50x50 indicator.
                STROKEWIDTH = progress;
                paint.setStrokeWidth(STROKEWIDTH);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(progress, progress);
                tvSketchCircleDraw.setLayoutParams(layoutParams1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void openFaceGallery() {
        // Toggles the face gallery. On opening, the list is reloaded from KomimeHelper and the
        // face delete mode is reset.
        if (rlgallery.getVisibility() == View.VISIBLE) {
            tvSelectFace.setBackgroundResource(R.drawable.select_face);
            rlgallery.setVisibility(View.GONE);
        } else {
            tvSelectFace.setBackgroundResource(R.drawable.select_face_red);
            rlgallery.setVisibility(View.VISIBLE);
            if (galleryImageAdapter != null) {
                galleryImageAdapter.showDeleteIcon = false;
                faceList.clear();
                faceList.addAll(KomimeHelper.getinstance().getFaceList(this));
                galleryImageAdapter.notifyDataSetChanged();
            }
        }
    }

    private void openDownloadGallery() {
        Intent intent = new Intent(this, DownloadGalleryWebview.class);
        // Opens the store page for catid "15" with key "bong". A RESULT_OK carrying a catid
        // rebuilds the pages in onActivityResult.
        intent.putExtra("catid", "15");
        intent.putExtra("key", "bong");
        startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_STORE);
    }

    public void setKomime() {
        setKomime(false, 0);
    }

    /**
     * Rebuilds the pager adapter from scratch on each call. rearrangeCategory receives the
     * previous arrangement, the raw categories, whether a new category was added, its id and
     * refreshIndex.
     */
    public void setKomime(boolean isAddNewCategory, int catid) {
        if (reArrangedCategory == null) {
            reArrangedCategory = new ArrayList<>();
        }
        List<Category> reArrangedCategory1 = KomimeHelper.getinstance().rearrangeCategory(this, reArrangedCategory, orgCatlist, isAddNewCategory, catid, refreshIndex);
        reArrangedCategory = reArrangedCategory1;
        adapter = new CustomPagerAdapter(this, this, reArrangedCategory1, false);
        viewPager.setAdapter(adapter);
        pagerSlidingThumbTabStrip.setViewPager(viewPager);
        adapter.notifyDataSetChanged();
        pagerSlidingThumbTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int scrollState;
            boolean isDownloadGalleryOpened = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Dragging past the last page opens the store once per drag. Example: with 5
                // categories, a drag at position 4 opens it, and the flag blocks repeats until the
                // next DRAGGING or IDLE state resets it.
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && position == (reArrangedCategory.size() - 1) && !isDownloadGalleryOpened) {
                    isDownloadGalleryOpened = true;
                    openDownloadGallery();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Any page change leaves asset delete mode.
                if (assetLongClicked) {
                    showDownloadMore();
                    adapter.notifyDataSetChanged();
                }
                // The first page hides the per-category store button. Other pages show it.
                if (position == 0) {
                    llStoreContainer.setVisibility(View.GONE);
                    llStoreAllContainer.setVisibility(View.VISIBLE);
                } else {
                    llStoreContainer.setVisibility(View.VISIBLE);
                    llStoreAllContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isDownloadGalleryOpened = false;
                        scrollState = state;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        isDownloadGalleryOpened = false;
                        scrollState = state;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        scrollState = state;
                        break;
                }
            }
        });
        // After a category has been added, page 1 is selected. Otherwise the pager starts on page
        // 0.
        if (isAddNewCategory) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        llStoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadMore();
            }
        });
        llStoreAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store-all button has three modes: it deletes the selected assets in asset
                // delete mode, deletes the checked faces in face delete mode, and opens the store
                // otherwise.
                if (assetLongClicked) {
                    // Selected assets are first removed from KomimiRecentManager's recents before
                    // their files are deleted.
                    for (int i = 0; i < listObject.size(); i++) {
                        Master object = listObject.get(i);
                        KomimiRecentManager recentManager = KomimiRecentManager.getInstance(KomimeFragmentActivity.this);
                        recentManager.pull(object);
                    }
                    boolean isDeleted = KomimeHelper.getinstance().deleteKomimeItems(listDeleteItemsPath);
                    int size = listDeleteItemsPath.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            String deletedItemPath = listDeleteItemsPath.get(i);
                            Uri uri = Uri.parse(deletedItemPath);
                            String assetName = uri.getLastPathSegment();
                            // The asset name is the last path segment up to its first dot, so a
                            // path ending in star.svg gives star, which is then queued with the
                            // auto-download delete manager for key "bong".
                            assetName = assetName.split("\\.")[0];
                            AutoDownloadDeleteManager autoDownloadDeleteManager = AutoDownloadDeleteManager.getInstance(KomimeFragmentActivity.this, "bong");
                            autoDownloadDeleteManager.push(assetName);
                        }
                    }
                    if (isDeleted) {
                        UtilFunctions.showToast(KomimeFragmentActivity.this, listDeleteItemsPath.size() + "items has been deleted successfully");
                    }
                    showDownloadMore();
                    adapter.notifyDataSetChanged();
                } else if (galleryImageAdapter != null && galleryImageAdapter.showDeleteIcon) {
                    boolean isDeleted = galleryImageAdapter.deleteFiles();
                    if (isDeleted) {
                        faceList.clear();
                        faceList.addAll(KomimeHelper.getinstance().getFaceList(KomimeFragmentActivity.this));
                        closeGallery();
                    } else {
                        Toast.makeText(MainApp.getInstance(), "Please Select a face ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    openDownloadGallery();
                }
            }
        });

        // A new gallery adapter and face list are created on each setKomime call, replacing the
        // earlier ones.
        faceList = KomimeHelper.getinstance().getFaceList(this);
        galleryImageAdapter = new GalleryImageAdapter(this, faceList);
        gallery.setSpacing(10);
        gallery.setAdapter(galleryImageAdapter);
        gallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Position 0 is the new-capture tile, so a long press on it does nothing. A long
                // press on any other face enters face delete mode with that face checked, and a
                // long press while already in delete mode leaves it.
                if (galleryImageAdapter.showDeleteIcon) {
                    closeGallery();
                } else if (position != 0) {
                    llFaceContainer.setVisibility(View.GONE);
                    llStoreContainer.setVisibility(View.GONE);
                    showFaceDelete();
                    galleryImageAdapter.setShowDeleteIcon(true);
                    FaceData masterFaceData = galleryImageAdapter.getItem(position);
                    masterFaceData.setChecked(true);
                    galleryImageAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(
                    AdapterView<?> parent, View v, int position, long id) {
                FaceData masterFaceData = galleryImageAdapter.getItem(position);
                if (galleryImageAdapter.showDeleteIcon) {
                    if (masterFaceData.isChecked()) {
                        masterFaceData.setChecked(false);
                    } else {
                        masterFaceData.setChecked(true);
                    }
                    galleryImageAdapter.notifyDataSetChanged();
                } else if (position == 0) {
                    openFaceGallery();
                    reArrangedCategory.clear();
                    adapter.notifyDataSetChanged();
                    retake(true);
                } else {
                    // Picking a face makes it the current path and records it in the face recents.
                    // openFaceGallery then closes the still-visible gallery, and the pager adapter
                    // is notified so its pages are redrawn.
                    FaceData masterFaceData1 = galleryImageAdapter.getItem(position);
                    localImagePath = masterFaceData1.getPath();
                    KomimeFaceRecentManager recentManager = KomimeFaceRecentManager.getInstance(KomimeFragmentActivity.this);
                    recentManager.push(masterFaceData1);
                    recentManager.saveRecents();
                    openFaceGallery();
                    gallery.setSelection(0);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rlgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeGallery();
            }
        });
    }

    public void openDownloadMore() {
        // The store needs network access. Offline, only the localized alert is shown.
        if (UtilFunctions.getInstance().isNetworkAvailable(this)) {
            int pos = viewPager.getCurrentItem();
            // The current pager position must be a valid index into reArrangedCategory.
            // REQUEST_CODE_OPEN_DOWNLOAD_MORE returns "index" and "catid" to refresh the list.
            Category category1 = reArrangedCategory.get(pos);
            Intent intent = new Intent(KomimeFragmentActivity.this, DownloadGalleryWebview.class);
            intent.putExtra("subcatid", category1.getCat_id());
            intent.putExtra("index", viewPager.getCurrentItem());
            intent.putExtra("catid", "15");
            intent.putExtra("key", "bong");
            // The chosen category is also stored in UtilFunctions alongside the intent extras.
            UtilFunctions.getInstance().setCollageCategory(category1);
            startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE);
        } else {
            UtilFunctions.getInstance().showModAlert(KomimeFragmentActivity.this, netwrkisuLbl, networkMsg, "\ue960");
        }
    }

    /**
     * Leaves asset delete mode and gives both selection lists new empty instances instead of
     * clearing the old ones.
     */
    public void showDownloadMore() {
        assetLongClicked = false;
        tvStoreSVGAll.setBackgroundResource(R.drawable.icon_store);
        store_tv.setText("Store");
        llStoreContainer.setVisibility(View.VISIBLE);
        llFaceContainer.setVisibility(View.VISIBLE);
        listDeleteItemsPath = new ArrayList<>();
        listObject = new ArrayList<>();
    }

    public void onEditClicked(String fileName, Master object) {
        Intent intent = new Intent(KomimeFragmentActivity.this, DoodlePlusActivity.class);
        intent.putExtra("isKomime", true);
        intent.putExtra("type", "komime");
        intent.putExtra("fromChat", fromChat);
        intent.putExtra("imagepath", fileName);
        // Only GIF objects pass facepath and entered_text, with facepath taken from
        // localImagePath.
        if (object.isGif()) {
            intent.putExtra("facepath", localImagePath);
            intent.putExtra("entered_text", object.getEnteredText());
        }
        startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_PERSONALIZE_DONE);
    }

    /**
     * Clears the selection lists in place, so they must already exist.
     */
    public void resetKomimeLongCliked() {
        assetLongClicked = false;
        tvStoreSVGAll.setBackgroundResource(R.drawable.icon_store);
        store_tv.setText("Store");
        llStoreContainer.setVisibility(View.VISIBLE);
        listDeleteItemsPath.clear();
        listObject.clear();
    }

    /**
     * Enters asset delete mode and hides the face and store buttons. The selection lists are
     * created only when they are missing, so earlier selections are kept.
     */
    public void onKomimeLongClicked() {
        assetLongClicked = true;
        tvStoreSVGAll.setBackgroundResource(R.drawable.icon_delete);
        store_tv.setText("Delete");
        llFaceContainer.setVisibility(View.GONE);
        llStoreContainer.setVisibility(View.GONE);
        if (listDeleteItemsPath == null) {
            listDeleteItemsPath = new ArrayList<>();
        }
        if (listObject == null) {
            listObject = new ArrayList<>();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NgageRequestCode.REQUEST_CODE_KOMIME) {
            if (resultCode == RESULT_OK) {
                // The camera result gives the new file path. newBm is decoded from it before
                // initEffects, which finishes the activity when newBm is null.
                localImagePath = data.hasExtra("filepath") ? data.getStringExtra("filepath") : null;
                newBm = UtilFunctions.getInstance().getBitmapFromFile(new File(localImagePath));
                initEffects();
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } else if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE) {
            // The download-more screen returns the page index and an added category id. The index
            // is stored first because setKomime passes refreshIndex on to rearrangeCategory.
            if (data != null) {
                if (data.hasExtra("index")) {
                    refreshIndex = data.getIntExtra("index", 0);
                }
                if (data.hasExtra("catid")) {
                    setKomime(true, data.getIntExtra("catid", 0));
                }
            }
        } else if (requestCode == NgageRequestCode.REQUEST_CODE_PERSONALIZE_DONE) {
            if (data != null) {
                try {
                    String json = data.getExtras().getString("json");
                    String cryptKey = data.getStringExtra("crypt_key");
                    // A chat caller gets the edited JSON and the crypt key back as its result, and
                    // the activity closes.
                    if (fromChat) {
                        Intent i = new Intent();
                        i.putExtra("JsonData", json);
                        if (data.hasExtra("crypt_key"))
                            i.putExtra("crypt_key", data.getStringExtra("crypt_key"));
                        setResult(RESULT_OK, i);
                        finish();
                    } else {
                        // The shared image comes from imageurl, or from gifurl when imageurl is
                        // empty. getString throws JSONException when a key is missing, and the
                        // outer catch handles that.
                        String img = new JSONObject(json).getString("imageurl");
                        if (img != null && img.equals("")) {
                            img = new JSONObject(json).getString("gifurl");
                        } else if (img == null) {
                            img = new JSONObject(json).getString("gifurl");
                        }
                        SocialPlatform platformObj = null;
                        // Outside callers share through the SocialPlatform they supplied. Inside
                        // the app a new one is created.
                        if (frmousideNgage) {
                            platformObj = shareObj;
                        } else {
                            platformObj = new SocialPlatform();
                        }
                        platformObj.setCryptKey(cryptKey);
                        platformObj.setType("komime");
                        platformObj.setImgPath(img);
                        try {
                            platformObj.setJson(json);
                            platformObj.setContext(this);
                            platformObj.setActivity(this);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new NgageSharingHelper.NgageSharing(platformObj).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new NgageSharingHelper.NgageSharing(platformObj).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                            new HandleException().writeAssetLog(e);
                        }
                        // Inherited flag, reset once the share has been started.
                        ISFROMPLUS = false;
                    }
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        } else if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_STORE) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("catid")) {
                    setKomime(true, data.getIntExtra("catid", 0));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the cutout folder with the activity, so cutouts do not outlive the screen.
        UtilFunctions.getInstance().deletePack(new File(FolderDirectories.get_NGAGE_FOLDER_KOMIME_CUTOUT()));
    }

    /**
     * Steps back through the panels in a fixed priority order and does not call the superclass
     * method. Back only finishes the activity from the category view with a saved face, or on the
     * keyboard path when no panel is open.
     */
    public void onBackPressed() {
        if (rlgallery.getVisibility() == View.VISIBLE) {
            closeGallery();
        } else if (isMaleFemaleOpen) {
            // Leaving the gender panel or the effects panel discards the face and starts a new
            // capture.
            closeMaleFemale();
            retake(true);
        } else if (isEffectsOpen) {
            closeEffects();
            retake(true);
        } else if (isEarserOpen) {
            closeEraser();
            openEffects();
        } else if (isSwipeViewLoaded) {
            // A face loaded from storage has no eraser step to return to, so back exits. A freshly
            // erased face goes back to the eraser pad.
            if (clickedFacePath != null) {
                finish();
            } else {
                closeCategorySwipeView();
                openEraser();
            }
        } else if (isKeyboard) {
            finish();
        }
    }

    private void closeGallery() {
        // Resets the face delete mode and restores the buttons that delete mode hid. The
        // per-category store button comes back only off the first page.
        galleryImageAdapter.setShowDeleteIcon(false);
        galleryImageAdapter.notifyDataSetChanged();
        rlgallery.setVisibility(View.GONE);
        gallery.setSelection(0);
        llStoreAllContainer.setVisibility(View.VISIBLE);
        llFaceContainer.setVisibility(View.VISIBLE);
        tvSelectFace.setBackgroundResource(R.drawable.select_face);
        if (viewPager.getCurrentItem() != 0) {
            llStoreContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opening and closing helpers pair each panel's flag with its visibility, and onBackPressed
     * relies on that pairing.
     */
    public void openEraser() {
        isEarserOpen = true;
        rlSketchPad.setVisibility(View.VISIBLE);
    }

    private void closeEraser() {
        isEarserOpen = false;
        rlSketchPad.setVisibility(View.GONE);
    }

    private void closeEffects() {
        isEffectsOpen = false;
        rlEffectsViewPager.setVisibility(View.GONE);
    }

    private void closeMaleFemale() {
        isMaleFemaleOpen = false;
        prlGenderSelection.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume. The recents and the auto-delete list are saved
        // here so that changes survive leaving the screen.
        unregisterReceiver(updater);
        KomimiRecentManager.getInstance(this).saveRecents();
        AutoDownloadDeleteManager.getInstance(this, "bong").saveAutoDelete();
    }

    /**
     * Delivers finished sticker JSON without editing. A chat caller gets it as the result.
     * Otherwise it is shared, and for outside callers the app then exits through SplashActivity.
     * Exceptions are caught and printed.
     */
    public void directSend(String json, final String cryptKey) {
        try {
            if (fromChat) {
                Intent intent = new Intent();
                intent.putExtra("JsonData", json.toString());
                intent.putExtra("crypt_key", cryptKey);
                setResult(RESULT_OK, intent);
                KomimeFragmentActivity.this.finish();
            } else {
                String img = new JSONObject(json).getString("imageurl");
                if (img != null && img.equals("")) {
                    img = new JSONObject(json).getString("gifurl");
                } else if (img == null) {
                    img = new JSONObject(json).getString("gifurl");
                }
                SocialPlatform platformObj = null;
                if (frmousideNgage) {
                    platformObj = shareObj;
                } else {
                    platformObj = new SocialPlatform();
                }
                platformObj.setCryptKey(cryptKey);
                platformObj.setType("komime");
                platformObj.setImgPath(img);
                try {
                    platformObj.setJson(json);
                    platformObj.setContext(this);
                    platformObj.setActivity(this);
                    // After starting the share, the app relaunches SplashActivity with CLEAR_TOP
                    // and NEW_TASK and an exit extra, then finishes this screen.
                    if (frmousideNgage) {
                        new NgageSharingHelper.NgageSharing(platformObj).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        Intent intentFinish = new Intent(this, SplashActivity.class);
                        intentFinish.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentFinish.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentFinish.putExtra("exit", true);
                        startActivity(intentFinish);
                        finish();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new NgageSharingHelper.NgageSharing(platformObj).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new NgageSharingHelper.NgageSharing(platformObj).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                    new HandleException().writeAssetLog(e);
                }
                ISFROMPLUS = false;
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * The entered-text callback for the adapter returns null from this activity.
     */
    @Override
    public String getEnteredText() {
        return null;
    }

    /**
     * Redraws the category pages when the asset update broadcast arrives, but only once setKomime
     * has created the adapter.
     */
    public class Updater extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }
}
