package yw.wemet.ngageapp.doodleplus;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.FaceDetector;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import calling.Conference;
import com.owncloud.android.utils.FileStorageUtils;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.google.zxing.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import java.util.TimerTask;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.CustomeTextview;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.DownloadTask.DownloadServiceTask;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.DemoCameraFragment;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.camera.CameraView;
import yw.wemet.ngageapp.PrivacyFeatureDialogPopUp.PrivacyFeaturePopUp;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecyclerItemClickListener;
import yw.wemet.ngageapp.Sharing.GridClass;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chat_util.CanvasBackground;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.chats.FileSelectionUtility;
import yw.wemet.ngageapp.collage.CollageMakerHelper;
import yw.wemet.ngageapp.collage.GifHelper;
import yw.wemet.ngageapp.collage.model.CollageData;
import yw.wemet.ngageapp.collage.model.GifData;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.collage.widget.PhotoSortrView;
import yw.wemet.ngageapp.collage.widget.SquareFrameLayout;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.FiltersHelper;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.adapter.EffectsFilterControllerPagerAdapter;
import yw.wemet.ngageapp.doodleplus.adapter.EffectsFragmentPagerAdapter;
import yw.wemet.ngageapp.doodleplus.adapter.SizeAdapter;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsLocation;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsLocationController;
import yw.wemet.ngageapp.doodleplus.model.SizeData;
import yw.wemet.ngageapp.doodleplus.paint.BrushSetingData;
import yw.wemet.ngageapp.doodleplus.paint.BrushSettingInterface;
import yw.wemet.ngageapp.doodleplus.paint.CurvedBitmapDrawer;
import yw.wemet.ngageapp.doodleplus.paint.DoodleBrushDialog;
import yw.wemet.ngageapp.doodleplus.sketch.event.BitmapEvent;
import yw.wemet.ngageapp.doodleplus.zoom.ZoomView;
import yw.wemet.ngageapp.komime.KomimeHelper;
import yw.wemet.ngageapp.komime.model.ImageData;
import yw.wemet.ngageapp.komime.model.Komime;
import yw.wemet.ngageapp.komime.model.TextAreaData;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.options.MyCheckBox;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.GifListner;
import yw.wemet.ngageapp.personalizesticker.SVGParser;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.DistanceCalculator;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.GeneralLoaderDialog;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.ImageLoaderAsync;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.ObjectSerializer;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

@SuppressWarnings("deprecation")
public class DoodlePlusActivity extends NgageBaseFragmentActivity implements ColorPicker.OnColorChangedListener, GLSurfaceView.Renderer, View.OnClickListener, GPUImageView.OnPictureSavedListener, SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener, View.OnTouchListener, EffectsFragment.EffectsListner {
    /**
     * These constants identify which edit panel is active. Their values must stay distinct from
     * one another.
     */
    final int editBrushType = 1, editBrushSize = 2, editBrushColor = 3, editTextFont = 4, editTextColor = 5, editCanvasColor = 6;
    Bitmap bitmap;
    private DoodlePlusActivity activity;
    private String filePath;
    private ImageView ivCollageMask, ivCollageMaskTemp;
    private SquareFrameLayout sflCollage;
    private LinearLayout llsbGifSpeed;
    private LinearLayout llGifSpeedProgressBar;
    private LinearLayout llGifSpeedOk;
    /**
     * Delay between GIF frames in milliseconds: 250 until a GIF asset or the speed seek bar sets
     * it.
     */
    private int GIF_SPEED = 250;
    /**
     * GIF_SPEED as it was when the speed panel opened, restored when the panel is left with back.
     */
    private int GIF_SPEED_TEMP = 250;
    private FrameLayout fmContainerCollage;
    private ImageView ivKomime;
    private String maskPath;
    private ImageView pSelectedGifPreview;
    private FrameLayout pSelectedCameraContainer;
    private TextView pSelectedtextStatus;
    private final String TAG_DISCOVER_ME = "DiscoverMe";
    private final int ACTION_REQUEST_GALLERY = 99;
    private final String KEY_Zulka_Password = "zulka_password";

    public String BG = "BG";
    public String LISTITEM = "LISTITEM";
    public String SUBCATLIST = "SUBCATLIST";

    public int COLLAGE_CAMERA_CAPTURE_REQUEST_CODE = 6; // collage To Camera Captured Request Code
    public int REQUEST_CODE_TEXTTEMPLATE_CAMERA_CAPTURE = 7; // TextTemplate To Camera Captured Request Code
    public int REQUEST_CODE_TEXTTEMPLATE_PICK_IMAGE = 8; // Text Template To Pick Image Request Code
    public int REQUEST_CODE_CROP_IMAGE = 9;// Text Template To Crop Image To Request Code
    private int REQUEST_CODE_FACE_DETECTION_IMAGE_SELECTED = 10;
    public String imagePrefix = "input_";

    public HashMap<Integer, EffectsFragment> hmEffectsFragment = new HashMap<>();
    public HashMap<Integer, VerticalSeekBar> hmVerticleSeekbar = new HashMap<>();
    public String gputemppath = null;
    protected boolean isPersonalizeAdapter = true;
    protected List<String> listCorrespondingStickersJson = new ArrayList<>();
    protected List<String> listCorrespondingStickersJsonNonPersonalize = new ArrayList<>();
    protected boolean isTyped = false;
    protected String strokeColor = DEFCOLOR;
    protected String strokeColorfont = DEFCOLOR;
    MyJavaScriptInterface javascriptInterface = null;
    String faceDetectionMsg = Constants.FaceDetectionMessage;
    String lifiemsg = Constants.LifieMessage;
    String klipymsg = Constants.KlipyMessage;
    String animationAlert = "Please add an Animation";
    String qualityhr = null;
    String lowLbl = null;
    String mediumLbl = null;
    String highLbl = null;
    String doodlestickerFolderPath = FolderDirectories.get_NGAGE_FOLDER_STICKER();
    int level = 0;
    int categoryPos = 0;
    private RelativeLayout relativeDoodleContainer;
    String doodleBgFolderPath = FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS();


    List<Bitmap> listDoodleBgBitmap = new ArrayList<>();
    List<DeleteModel_background> listDoodleBgPaths = new ArrayList<>();
    List<DeleteModel_background> listDoodleBgBitmapRecent = new ArrayList<>();
    List<String> detail_list = new ArrayList<>();
    List<String> material_list = new ArrayList<>();
    int drawColor = Color.BLACK;
    boolean isAlreadyUsedImage = false;
    boolean isBubbleSingleViewAdded = false;
    /**
     * These are the selectable brush widths, in steps of 5 from 5 to 60. Any index into this array
     * must stay in the range 0..11.
     */
    int[] brushSizes = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60};
    int storevalue = 2;
    int maxSize = 80;
    List<Integer> visibilities = new ArrayList<>();
    List<View> views = new ArrayList<View>();
    boolean decorationTransperencyOpen = false;
    boolean decorationColorPanelOpen = false;
    boolean isDecorationCategoryOpen = false;
    boolean isBubbleTextAdded = false;
    int refreshIndex = 0;
    /**
     * This single Timer is created along with the activity.
     */
    Timer t = new Timer();
    int captureCount = 0;
    int combineIndex = 0;
    boolean activateCutoutImg = false;
    private int framecount;


    int counter = 1;
    ArrayList<Integer> listFilters = null;
    /**
     * Output width for the GIF, picked in the quality dialog: 600, 400 or 200.
     */
    int qualityWidth = 200;
    boolean firstTime = false;


    List<CloneablePath> listPaths = new ArrayList<>();
    int cCount = 0;
    int completeCount = 0;
    private boolean isFromGallery = false;

    private int EFFECTS_LOCATION_COUNT = 10;

    private boolean isRecreated = false;


    private String typeHere = "Type Here";
    /**
     * Several request codes share values: 1, 2 and 8 are each used twice in this class, so
     * onActivityResult cannot tell those requests apart by code alone.
     */
    private int BG_REQUEST_PICK_IMAGE = 1;
    private int BG_CAMERA_CAPTURE_REQUEST_CODE = 2;
    private int CAMERA_CAPTURE_FOR_CAMERAPLUS = 8;
    private float stokeSize = 5;
    private int DOODLE_BG_IMAGE = 1;
    private int REQUEST_CODE_INSERT_PICK_IMAGE = 2;
    private int REQUEST_PICK_IMAGE_FOR_BACKGROUND = 4;
    private int CAMERA_CAPTURE_FOR_BACKGROUND = 5;

    private ArrayList<FontData> listFontPath = new ArrayList<>();
    private String doodleFontsFolderPath = FolderDirectories.get_NGAGE_FOLDER_FONTS();

    private List<Bitmap> bitmapPreview = new ArrayList<>();
    private String stringURL = "";
    /**
     * This holds two texture handles for the GL renderer.
     */
    private int[] mTextures = new int[2];
    private boolean isBubbleSelected = false;
    private String fromPlus = "fromPlus";
    private String userDefinedColor = null;

    private SVGStructureHelper.MODULE module = SVGStructureHelper.MODULE.NONE;


    private boolean isCamera = false;
    private boolean isDeviceFrontCamera = false;
    private boolean isCameraFirstTime = false;

    private boolean isDoodle = false;

    private boolean isGallery = false;
    private boolean isSticker = false;
    private boolean isGreeting = false;
    private boolean isCollage = false;
    private boolean isKomime = false;
    private boolean isPhotoActive = false;
    private boolean isGif = false;
    private boolean isTextTemplate = false;
    private boolean isFrame = false;
    private boolean fromOutsideNgage = false;
    private String pakageName = null;

    private String SHARED_PREFS_FILE = "hi";

    private boolean isText = false;
    private boolean isTextchange = false;
    private boolean isDecoration = false;
    private boolean insertTransperencyOpen = false;
    private boolean decorationOpen = false;
    private boolean isCanvas = false;
    private boolean isDecorationSelected = false;
    private String refreshcatid = null;
    private boolean isFontSlected;
    private int refreshIndexcanvas = 0;
    private String canvasstrokeColor = "#fff";
    private boolean isCanvasColor = false;
    private boolean isSingleTransperency = false;
    private boolean isCanvasLoding = false;
    private boolean isDecorationDeletedClicked = false;
    private boolean isInsert = false;
    private ArrayList<String> details_send = new ArrayList();
    private String details_bg_id = null;
    private boolean isUserDefinedColorActive = false;

    /**
     * The network and GPS listeners do the same thing: whichever provider reports first updates
     * the location mask, and later fixes from either provider reload it again.
     */
    LocationListener networkProviderListner = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            loadLocationMask(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
    LocationListener gpsListner = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            loadLocationMask(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };


    private int sketchSize = 10;
    private int erasorSize = 10;
    private int strokeEraser = 10;
    private int strokeSketch = 10;
    private int brushSelected = 0;
    private boolean isPaintStyleBrush = true;


    private boolean isRestart = false;
    private boolean isWebviewVisible = false;
    private boolean actionCanvas = false;
    private boolean isCollageFilter = false;


    private Handler handler = new Handler();
    private int seconds;
    private int minute;

    private int framecountTemp = 5;
    private boolean isCutout = false;

    private boolean fromChat = false;

    /**
     * This is the margin used for the collage layout.
     */
    private int collagemargin = 120;

    /**
     * Global Flag to check whether Foreground is Active or not
     */
    private boolean isForground = false;
    private boolean isStoragePermissionGrant = false;
    private boolean isFront = false;
    private boolean lockToLandscape = false;
    private boolean isFaceTracking =false;
    private boolean isMirrorFFC = false;
    private boolean changeModeInProcess = false;



    Handler animationHandler = new Handler() {
        int i = 0;
        List<String> listBgPath = new ArrayList<>();

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                GifData obj = (GifData) msg.obj;
                Bitmap bitmap = obj.getBitmap();
                String filePath = obj.getFilePath();

                System.out.println("Animation Handler = bitmap received");
                // The display target is chosen by mode. KOMIME wins over cutout, and cutout wins
                // over the default GIF preview.
                if (module == SVGStructureHelper.MODULE.KOMIME) {
                    System.out.println("Animation Handler = Komime bitmap set");
                    ivKomime.setImageBitmap(bitmap);
                } else if (activateCutoutImg) {
                    ivCollageMask.setImageBitmap(bitmap);
                } else {
                    pSelectedGifPreview.setImageBitmap(bitmap);
                }
                boolean createBitmap = obj.isCreateBitmap();

                // Frames arrive with combineIndex counting up. For indices 0..framecount with
                // cutout active, each step snapshots the collage view, scaled to the GIF width and
                // height, into a new captured file and records its path, so listBgPath fills in
                // frame order.
                if (combineIndex <= framecount && isCutout) {
                    Bitmap frameSnapshot = Bitmap.createScaledBitmap(UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(sflCollage), Integer.parseInt(gifWidth_Height[0]), Integer.parseInt(gifWidth_Height[1]), false);
                    String outputCapturedOutputFilePath = FolderDirectories.getOutputCapturedOutputFilePath();
                    UtilFunctions.getInstance().createPNGFileFormBitmap(frameSnapshot, outputCapturedOutputFilePath);
                    listBgPath.add(outputCapturedOutputFilePath);
                } else if (combineIndex > framecount && combineIndex <= framecount * 2 && isCutout) {
                    File bgFile = new File(listBgPath.get(combineIndex - 1 - framecount));
                    File maskFile = new File(maskPath);

                    // If either the background file or the mask file is absent, this frame is
                    // skipped silently, and the completion step below never runs for it.
                    if (bgFile.exists() && maskFile.exists()) {
                        System.out.println("cutout bgPath = " + bgFile);
                        Bitmap bgBitmap = UtilFunctions.getInstance().getBitmapFromFile(bgFile);

                        System.out.println("cutout fgPath = " + maskFile);
                        Bitmap maskBitmap = UtilFunctions.getInstance().getBitmapFromFile(maskFile);

                        // The mask bitmap is passed first and the background second, and the
                        // result overwrites the frame's own filePath in place.
                        Bitmap combinedBitmap = UtilFunctions.getInstance().combineImages(maskBitmap, bgBitmap);
                        UtilFunctions.getInstance().createPNGFileFormBitmap(combinedBitmap, filePath);
                        // This runs only on the last frame of the second pass. It swaps the
                        // collage container for the temporary mask view, sets activateCutoutImg so
                        // later frames go to ivCollageMask, clears the GIF output folder and
                        // brings up the speed controls.
                        if (combineIndex == framecount * 2) {
                            fmContainerCollage.setVisibility(View.GONE);
                            ivCollageMaskTemp.setVisibility(View.VISIBLE);
                            activateCutoutImg = true;
                            UtilFunctions.getInstance().deletePack(new File(FolderDirectories.get_NGAGE_FOLDER_GIF_OUTPUT()));
                            llsbGifSpeed.setVisibility(View.VISIBLE);
                            llGifSpeedProgressBar.setVisibility(View.GONE);
                            tvAdjustSpeed.setVisibility(View.GONE);
                            llGifSpeedOk.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // i lives in this Handler and is never reset here, so imageIndex keeps counting up
                // across messages. It must match framecount exactly on the last saved frame for
                // onGifOkCliked to fire.
                if (createBitmap) {

                    imageIndex = ++i;
                    // The container is snapshotted on the UI thread before the task starts. Only
                    // the PNG write runs in the background, so the view is never read off the main
                    // thread.
                    final Bitmap bitmapFromView = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
                    new AsyncTask<Object, Void, Boolean>() {
                        int currIndex = 0;

                        @Override
                        protected Boolean doInBackground(Object... params) {
                            Bitmap bitmapResult = (Bitmap) params[0];
                            String strPath = String.valueOf(params[1]);
                            // The index travels as a parameter and is stored in the task.
                            // onPostExecute then checks the index this task saved, not the shared
                            // imageIndex, which may have moved on by then.
                            currIndex = Integer.parseInt(String.valueOf(params[2]));
                            UtilFunctions.getInstance().createPNGFileFormBitmap(bitmapResult, strPath);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            super.onPostExecute(aBoolean);
                            // Tasks can finish out of order, so the last index may complete before
                            // earlier frames are written.
                            if (currIndex == framecount) {
                                onGifOkCliked();
                            }
                        }
                    }.execute(bitmapFromView, FolderDirectories.getOutputCapturedOutputFilePath(), imageIndex);
                    System.out.println("imageIndex = " + imageIndex);
                }
            }
        }
    };
    /**
     * This holds the width and height as strings and is parsed with Integer.parseInt when the
     * frame is scaled. It must be set to two numeric entries before cutout frames arrive.
     */
    private String gifWidth_Height[];

    private int imageIndex;
    BroadcastReceiver PicturePreview = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("yw.wemet.ngageapp.PICTURE_TAKEN")) {
                    // Only KLIPPY captures take this path. Any other PICTURE_TAKEN broadcast falls
                    // to the else branch, which acts only in CAMERA mode. The empty-path test uses
                    // != against "", which compares references, not contents.
                    if (intent.getStringExtra("filePath") != null && intent.getStringExtra("filePath") != "" && module == SVGStructureHelper.MODULE.KLIPPY) {
                        String path = intent.getStringExtra("filePath");
                        if (new File(path).exists()) {
                            ImageLoaderAsync.with(DoodlePlusActivity.this).loadBitmap(path, getOutputCapturedInputFilePath()).setCallbackListner(new ImageLoaderAsync.ImageLoaderAsyncListner() {
                                @Override
                                public void onLoadCompressedFilePath(String filePath) {
                                    // Loading is asynchronous, so completion is counted by
                                    // finished loads, not by captures started.
                                    // onCaptureCompleteForGif runs once, when exactly framecount
                                    // loads have finished.
                                    captureCount++;
                                    if (captureCount == framecount) {
                                        if (isCutout) {
                                            pSelectedCameraContainer.setVisibility(View.GONE);
                                        }
                                        onCaptureCompleteForGif();
                                    }
                                }
                            });
                            // imageIndex counts shots requested. Once it passes framecount, no
                            // further picture is taken, which ends the capture chain that each
                            // broadcast drives.
                            imageIndex++;
                            if (imageIndex <= framecount) {
                                onCaptureAnimation(pSelectedtextStatus);
                                try {
                                    // This sleeps on the main thread for 250 ms between burst
                                    // shots, which blocks the UI for that time on every frame.
                                    Thread.sleep(250);
                                } catch (InterruptedException e) {
                                    PrintUtil.printStackTrace(e);
                                }
                                takePictureForGIF();
                            }
                        }
                    } else {
                        if (module == SVGStructureHelper.MODULE.CAMERA) {
                            onOkClikcked(SVGStructureHelper.MODULE.CAMERA);
                        }
                    }
                }

            }
        }
    };
    private TextView tvAdjustSpeed;

    public WebView webview;
    private String imgSavdAlrt;
    String netwrkisuLbl;
    String backLbl, okLbl;
    String recordAgainLbl1, playLbl1, pauseLbl, noAssetLbl, networkMsg;
    private String komimeImagePath;
    private String enteredText;
    private String facePath;
    private String imageFaceDetectionFilepath;
    ArrayList<GridClass> brushList;
    LinearLayout llDecorateInnerMenu;
    BitmapDrawable drawable;
    ArrayList<String> imageCameraPlusList;
    private boolean isFromAttachFromCamera;
    private ViewPager effectsViewPager;
    private String activity_value;
    TextView capturecamera;
    private Chronometer chronometer;
    DemoCameraFragment current;
    private TextView flashBtn;
    private FrameLayout fmContainer;
    TextView gallery_btn;
    private boolean isImage;
    RelativeLayout linearDoodlePlusContainer;
    LinearLayout linearbgview;
    private LinearLayout llAudioMenu;
    private LinearLayout llBackgroundMenu;
    private LinearLayout llBackgroundcolor;
    private LinearLayout llBrushMenu;
    private LinearLayout llDecorateMenu;
    private LinearLayout llInsertMainMenu;
    private LinearLayout llTextMenu;
    private LinearLayout llTextTemplateBGImageMenu;
    private String mod_id;
    TextView okBtn;
    private ImageView personalizedLogo;
    private Intent picturePreviewIn;
    TextView playBtn;
    private RelativeLayout relativeDoodlePlusParent;
    private TextView reverseCamera;
    private RelativeLayout rlFrameCountBottomControl;
    private RelativeLayout rlMaster;
    private int screenHeight;
    private int screenWidth;
    private SocialPlatform socialObj;
    private String textTemplateMessage;

    public static boolean isKlippyActiveted = false;
    private LinearLayout llInsertMenu, llBackMenu;
    private RelativeLayout rlCollageFilterTopControl, rlFrameCountTopControl, rleffectsViewPagerLocationMaskController;
    public FrameLayout frameAddOnImage;
    private int collageIndex;
    private boolean isAudio;

    private RelativeLayout pSelectedrlGifView;
    private PhotoSortrView pSelected;
    private ImageView ivCollage;

    private boolean animating;
    private String collagerFolderPath;

    private ImageView ivSelected;
    private boolean isFlashOn = false;
    private DemoCameraFragment pSelectedCamera;
    private ImageView pSelectedCaptureBtn;
    private LinearLayout llGifCaptureOk, llFlashMenu, llSwitchCameraMenu;
    private int newHeight;
    private int tempCollageAddonCount;
    private TextView tvFlashIcon;

    /**
     * Temp URIs of the collage parts, keyed by part index
     */
    private HashMap<Integer, Uri> hmUri;
    private Path path;
    private ZoomView zvParent;
    RelativeLayout relativeDoodlePlusContainer;
    private FrameLayout fmContainerImageFaceDetection;
    private EffectsFragmentPagerAdapter effectsAdapter;
    private int alpha;
    private ViewPager viewPagerControllerEffectsFilter;
    private ViewPager viewPagerControllerEffectsLocations;
    private ViewPager viewPagerLocations;
    private RelativeLayout rlImageFaceDetectionEditor;
    private LinearLayout llVerticalScrollbar;
    private VerticalSeekBar vSeekBarDoodle;
    private boolean showVerticalSeekbar;
    private LinearLayout llUserSelectionPlayAudio;
    private FrameLayout fmViewPagerController;
    private BitmapEvent bitmapEvent;
    private boolean isFaceDetectionGif;
    private boolean isPhotoActiveGif;

    /**
     * Path of an image file. When it is non-null at the end of findViewsById, the file is decoded
     * and used as the editor background.
     */
    String imageFromCameraPlus = null;
    private JSONObject parent;

    /**
     * flags for the active module, e.g. isCollage is true when the module is collage
     */
    private boolean isKomimeGif, isDiscoverMe;
    private SeekBar sbTextSize;
    private View vTempbg;
    private FrameLayout fmKomimeFaceContainer;
    private ImageView ivImageFaceDetection, fSelectedFace;
    private SingleFingerView fSelectedFaceSfv;
    private ImageView imgbg;
    private RelativeLayout rlKomimeEditor;
    private int komimeHeightOri, komimeWidthOri, komimeWidth, komimeHeight;
    private int width, height;
    private RelativeLayout rlDiscoverMeEditor;
    private ImageView ivDiscoverMe;
    private HashMap<Integer, DeleteModel_background> hmDiscMe;
    private AutoResizeEditText aretTextTemplate;
    private LinearLayout llColorPanel;
    private LinearLayout llBottomMenu;
    private LinearLayout llTextcolorfontBottomControl;
    private LinearLayout linearFont;
    EditText edtBubbleClickNew;
    private boolean isBrushSizeOpen, isEraser;
    private boolean isBrushPaintStyleOpen;
    private RelativeLayout rlSubMenubrush;
    private RelativeLayout rlCanvasBackgroundTopControl;
    LinearLayout linearMainMenu;
    private boolean isFrameCount;
    private boolean isBrushControlOpen;

    /*
     * code for identify current sub edit of sub menu, e.g. 3 for text color and 6 for canvas color
     */
    int subEditCode;
    private boolean isDeleteAddonOpen;
    private boolean isBrushZoom;
    private boolean isGifSpeed;
    private Paint paint;
    private boolean isBrushColorOpen;
    private boolean isBrushOpen;

    /**
     * Location Manager.
     */
    private LocationManager locationManager;
    private ImageView imvSketchPad;
    private Context context;
    private boolean decorationLongClicked;
    private boolean isTextTemplateFontColorSize;
    com.devsmart.android.ui.HorizontalListView lsvSubMenuOptions;
    private TextView tvColorInner,tvColorInnerfont;

    /**
     * The field keeps its layout id spelling, DoodlePlusActivity_rlTextTopControl, and is bound in
     * findViewsById.
     */
    private LinearLayout DoodlePlusActivity_rlTextTopControl;
    private SeekBar barOpacity;
    TextView bgimvBack;
    private LinearLayout decoartionScroll;
    private TextView editok;
    private TextView editokbubble;
    AutoResizeEditText edtBubbleClick;
    private FrameLayout fmDecoarationTextColor;
    private FrameLayout fmGridViewContainer;
    private FrameLayout fmHLVContainer;
    FrameLayout fmTextColor;
    private GridView gridDecorations;
    private GridView gridFont;
    private HorizontalListView hlvColorPanel;
    private HorizontalScrollView hsvTransperencyScrollContainer;
    private ImageView imgpro;
    SingleFingerView imvAddOnImage;
    TextView imvBack;
    ImageView imvBubbleClick;
    ImageView imvDoodlePlusImage;
    private ImageView ivGlSurfaceView;
    private ImageView ivTempEffects;
    LinearLayout linearAddOnImage;
    LinearLayout linearMainHorizontal;
    RelativeLayout linearSubMenu;
    private RelativeLayout linearTransparency;
    private LinearLayout llAudioEdit;
    private LinearLayout llCancelRecorded;
    private LinearLayout llCategoryHlv;
    private LinearLayout llDecorationColorMenu;
    private LinearLayout llDecorationStoreContainer;
    private LinearLayout llDecorationStoreContainerAll;
    private LinearLayout llDeleteAddonMenu;
    private LinearLayout llDeleteAddonOkMenu;
    private LinearLayout llFilterCollageBack;
    private LinearLayout llFilterCollageOk;
    private LinearLayout llFontStoreContainerAll;
    private LinearLayout llFrameCountBack;
    private LinearLayout llFrameCountContainer;
    private LinearLayout llGifCapture;
    private LinearLayout llGifSpeedBack;
    private LinearLayout llGifSpeedMenu;
    private LinearLayout llRecordOwn;
    private LinearLayout llSaveMenu;
    private LinearLayout llSendMenu;
    private LinearLayout llSendRecorded;
    private LinearLayout llSwipeFilter;
    private LinearLayout llSwipeMask;
    private LinearLayout llText;
    private LinearLayout llTextAlignCenter;
    private LinearLayout llTextAlignLeft;
    private LinearLayout llTextAlignMenu;
    private LinearLayout llTextAlignRight;
    private LinearLayout llTextSizeMenu;
    private LinearLayout llTransparencyoneicon;
    private LinearLayout llTransperencyContainer;
    private LinearLayout lldeleteDecoration;
    private LinearLayout lldeleteInsert;
    private LinearLayout lldeletetext;
    private LinearLayout lldownloadfont;
    private LinearLayout lleffectsViewPagerController;
    private LinearLayout llplayRecorded;
    private com.devsmart.android.ui.HorizontalListView lsvCategoryThumbs;
    private com.devsmart.android.ui.HorizontalListView lsvCategoryThumbsub;
    private com.devsmart.android.ui.HorizontalListView lsvSaveOptions;

    /**
     * More views bound in findViewsById, in the order it looks them up.
     */
    private TextView tvback;
    private TextView transparencytext;
    private TextView tvDecorationTransperencyone;
    private TextView tvOkHorizontal;
    private TextView tvBackgroundCanvasTopControl;
    private TextView tvHLVBack;
    private TextView tvBackgroundColor;
    private TextView tvDecorationTopControl;
    private TextView tvText;
    private TextView tvBrush;
    private TextView tvBackground;
    private TextView tvCloseHorizontalsub;
    private TextView tvInsert;
    private TextView tvDecoration;
    private TextView tvInsertTransperency;
    private TextView tvDecorationStoreSVG;
    private TextView tvDecorationStoreSVGCaption;
    private ViewPager viewPager;
    private TextView tvDecorationTransperency;
    private TextView tvSave;
    private TextView tvPlusFilter;
    private TextView tvMinusFilter;
    private TextView tvCloseRecording;
    private SeekBar sbGifSpeed;
    private RelativeLayout rlBrushTopControl, rlBrushZoomTopControl;
    private LinearLayout llBrushBackMenu, llBrushSizeScrollContainer, llColorMenu, llBrushSize, llBrushSizeMenu, llBrushZoomMenu;
    private TextView tvScrollLeftSize, tvScrollRighSize, tvScrollLeftHLV, tvScrollRightHLV;
    private LinearLayout llEraserMenu, llEraserBack, llBrushSelectMenu;
    private TextView tvColorOuter;
    private com.devsmart.android.ui.HorizontalListView lsvSubMenuOptionsSketch;
    private RecyclerView rvBrushSize;
    private RelativeLayout rlEraserTopControl;
    private LinearLayout llBrushZoomBack, llBrushUndoMenu, llBrushPaintStyleMenu;
    private TextView tvDecorationText, tvOkDecoration;
    private RelativeLayout rlDecorationtTopControl, rlDecorationBottomControl, rlInsertBottomControl;
    private Bitmap collageimvpersonalizeBitmap;
    private ColorSpectrumAdapter colorSpectrumAdapter;
    boolean isPaintOn;
    boolean isTextOn;
    RelativeLayout relativeBubbleClick;
    private RelativeLayout rlInsertTopControl;
    private RelativeLayout rlgridViewItems;
    private TextView textback;
    TextView tvClose;
    TextView tvCloseHorizontal;
    TextView tvOk;
    private TextView tvScrollLeftHLVDecoration;
    private TextView tvScrollLeftTransparency;
    private TextView tvScrollRighTransparency;
    private TextView tvScrollRightHLVDecoration;
    private TextView tvStore;
    TextView tvTextFont;
    private TextView tvbackcanvasbackground;
    private TextView tvdeleteText;
    private  MediaRecorder recorder;
    private  MediaPlayer mp;
    private  String modulename;
    private boolean clicked = false; 
    private boolean isRecordingStarted;

    private RelativeLayout rlTextSizeBottomControl, rlGifCaptureBottomControl;

    private RelativeLayout rlGifSpeedBottomControl;

    private RelativeLayout rlGifSpeedTopControl;

    private RelativeLayout rlTextAlignBottomControl;

    private TextView tvFrameCount1;

    private TextView tvFrameCount3;

    private TextView tvFrameCount5;

    private TextView tvFrameCount7;

    private TextView tvFrameCount10;

    private TextView tvFrameCount1Selected;

    private TextView tvFrameCount3Selected;

    private TextView tvFrameCount5Selected;

    private TextView tvFrameCount7Selected;

    private TextView tvFrameCount10Selected;

    private TextView tvRecord;

    private RelativeLayout rlAudioTopControl;

    private TextView tvTimeAndRecordAgain;

    private TimerTask mTimerTask;

    private boolean isFrontCurrent;
    private boolean isTextAlignOpen;
    private boolean isTextSize;

    private GeneralLoaderDialog loaderDialog;
    private RelativeLayout rledtBubbleClickNew;
    private FrameLayout rleditbubble;
    private TextView tvFontEmpty;
    private PagerSlidingThumbTabStrip pagerSlidingThumbTabStripDecoration;
    public List<String> doodleFolderName;
    private TextView tvUserSelectionPlayAudio;
    private ImageView tvPlay;
    private TextView tvPlayState;
    private boolean isPlaying;
    private String name;

    public static int REQUEST_CODE_INSERT_CAMERA_CAPTURE = 3;

    private String camCaptureImageName;// to keep a reference on captured

    TextView tvSend;
    private Canvas canvas;
    private String details_id;
    private String material_type;
    private TextView tvDecorationColorInner;

    private boolean isGifAdded;

    private boolean isImageFaceDetection = false;

    private String audioPath = "";
    private boolean isAudioAdded = false;

    private TextView tvdownloadfontCaption, tvdownloadfont;
    private DoodleFontsGridAdapter doodleFontsAdapter;

    private boolean fontLongClicked = false;
    private ArrayList<String> listDeleteFontItemsPath;

    private TextView tvInsertBack;
    private RelativeLayout rlDeleteAddonTopControl, rlDeleteAddonBottomControl;
    private Uri camCapfileUri;

    private LocalAssets localAssets;
    public Float x1, y1;
    private Bitmap bmSketch;
    HashMap<String, String> stringHashMap;
    private CurvedBitmapDrawer cBdrawer;
    BrushSetingData brushSetingData;
    private BooleanCallback booleanCallback;
    private int mBrushStyleDrawable;

    String tempPath;
    float angle;

    /**
     * Draws src over a white silhouette of its own alpha channel, on a canvas 96 px larger in each
     * dimension. The silhouette sits at the offset extractAlpha reports, so any glow extending
     * past the right or bottom edge of src stays inside the extra margin. Example: a 200x100
     * source yields a 296x196 result with src drawn at the top-left corner.
     */
    public static Bitmap doHighlightImage(Bitmap src) {
        Bitmap mask = Bitmap.createBitmap(src.getWidth() + 96,
                src.getHeight() + 96, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mask);
        // A freshly created ARGB_8888 bitmap is already transparent; clearing keeps the mask fully
        // transparent outside the two draws that follow.
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        Paint shadowPaint = new Paint();
        int[] offsetXY = new int[2];
        Bitmap dest = src.extractAlpha(shadowPaint, offsetXY);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        c.drawBitmap(dest, (float) offsetXY[0], (float) offsetXY[1], paint);
        // The alpha bitmap is only needed for this one draw, so it is recycled right away; it must
        // not be touched afterwards.
        dest.recycle();
        // Drawn after the silhouette so the original pixels sit on top and the white shows only
        // where the extracted alpha reaches beyond them.
        c.drawBitmap(src, 0.0F, 0.0F, null);

        return mask;
    }

    private void loadLocationMask(Location location) {
        final double longitude = location.getLongitude();
        final double latitude = location.getLatitude();

        // When isLoadMask allows a new fetch, the mask is requested for these coordinates;
        // otherwise the last stored result is reused, so no request is made for the same place
        // again.
        if (isLoadMask(latitude, longitude)) {

            SVGStructureHelper.getinstance().loadLocationMask(this,
                    new SVGStructureHelper.OnLocationMaskListner() {

                        @Override
                        public void onLocationMaskLoadingComplete(LocalAssets localAssets, Object locationAddress) {
                            // The coordinates are saved only once loading completes, so a failed
                            // or pending request leaves the previous stored position and result in
                            // place.
                            UtilFunctions.getInstance().setLattitudeSP(DoodlePlusActivity.this, latitude);
                            UtilFunctions.getInstance().setLongitudeSP(DoodlePlusActivity.this, longitude);
                            initLocalMask(localAssets);

                            // The stored result is left unchanged when no address comes back, so
                            // the cached branch below keeps showing the last successful mask.
                            if (locationAddress != null) {
                                UtilFunctions.getInstance().setLocationMaskResultSP(DoodlePlusActivity.this, locationAddress.toString());
                            }
                        }
                    }, latitude, longitude
            );
        } else {
            String json = UtilFunctions.getInstance().getLocationMaskResultSP(this);
            // With no stored result yet, no mask is shown at all.
            if (json != null) {
                LocalAssets assets = SVGStructureHelper.getinstance().showResultLocalMask(json);
                initLocalMask(assets);
            }
        }
    }

    /**
     * Resets the camera-first-time flag and the keyboard camera navigation flag before the layout
     * switch, then loads the layout matching the module and rebuilds the doodle screen on it.
     * Modules other than CAMERA and GALLERY leave the current layout untouched.
     */
    private void onOkClikcked(SVGStructureHelper.MODULE module) {
        isCameraFirstTime = true;

        NavigationActivity.KeyBoardCameraNavigation = false;

        if (module == SVGStructureHelper.MODULE.CAMERA) {
            setContentView(R.layout.new_activity_doodle_plus_image_video);
            startDoodleActivity();
        } else if (module == SVGStructureHelper.MODULE.GALLERY) {
            setContentView(R.layout.new_activity_doodle_plus);
            startDoodleActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permits every operation on the main thread, including disk and network access, for all
        // code that runs afterwards on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Fullscreen is set through window flags only on API levels below 16.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (null != savedInstanceState) {
            isRecreated = savedInstanceState.getBoolean("recreate", false);
        }

        // A restored instance finishes itself at once, because onSaveInstanceState always writes
        // "recreate" as true. The rest of onCreate still runs, since finish() does not return
        // early.
        if (isRecreated) {
            finish();
            Log.d("RecreatedActivity", "   it is true");
        }

        // This is a one-shot flag: it is cleared here, so the next launch opens the doodle layout
        // unless the flag is set again.
        if (NavigationActivity.KeyBoardCamera) {
            // isFromAttachFromCamera is still at its default here, because nothing earlier in
            // onCreate assigns it, so the receiver is registered on this path.
            if (!isFromAttachFromCamera)
                registerReceiver(PicturePreview, new IntentFilter("yw.wemet.ngageapp.PICTURE_TAKEN"));
            setContentView(R.layout.activity_imagevideocamera);
            NavigationActivity.KeyBoardCamera = false;
            // Intents must be read before initCWACCamera, because the fragment is built from
            // isFront and the module is defaulted only after being read from the extras.
            InitIntents();
            InitVariables();
            initCWACCamera();
            // The camera module is the default when no module id was given, so a later
            // onOkClikcked loads the image/video layout.
            if (module == SVGStructureHelper.MODULE.NONE) {
                module = SVGStructureHelper.MODULE.CAMERA;
            }
        } else {
            setContentView(R.layout.new_activity_doodle_plus);
            startDoodleActivity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marks the state so that a system-recreated instance finishes itself in onCreate instead
        // of rebuilding the screen.
        outState.putBoolean("recreate", true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Initialize the views with its Id's
     */
    private void InitVariables() {
        // All of these views must exist in activity_imagevideocamera; a missing id would throw at
        // the first method call on it.
        okBtn = (TextView) findViewById(R.id.ok_btn);
        fmContainer = (FrameLayout) findViewById(R.id.container);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        capturecamera = (TextView) findViewById(R.id.capture_camera);
        gallery_btn = (TextView) findViewById(R.id.gallery_btn);
        playBtn = (TextView) findViewById(R.id.play_btn);
        flashBtn = (TextView) findViewById(R.id.flash_btn);
        flashBtn.setBackgroundResource(R.drawable.icon_flash_off);
        reverseCamera = (TextView) findViewById(R.id.reverse_camera);
        playBtn.setVisibility(View.GONE);
        chronometer.setVisibility(View.GONE);
        capturecamera.setVisibility(View.VISIBLE);
        gallery_btn.setVisibility(View.VISIBLE);
        okBtn.setVisibility(View.VISIBLE);
        capturecamera.setTypeface(SvgFont.getTypeFace(this));
        // This glyph comes from the SVG icon font set just above and shows only with that
        // typeface.
        capturecamera.setText("\uE6DB");
        capturecamera.setTextColor(Color.parseColor("#FF0000"));

        capturecamera.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        flashBtn.setOnClickListener(this);
        gallery_btn.setOnClickListener(this);
        reverseCamera.setOnClickListener(this);

    }

    /**
     * Each extra is read only when present, so absent keys keep the field defaults rather than the
     * getBooleanExtra fallbacks.
     */
    private void InitIntents() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("isFront")) {
            isFront = intent.getBooleanExtra("isFront", true);
        }

        if (intent != null && intent.hasExtra("isImage")) {
            isImage = intent.getBooleanExtra("isImage", true);
        }
        if (intent != null && intent.hasExtra("filepath")) {
            filePath = intent.getStringExtra("filepath");
        }
        if (intent != null && intent.hasExtra("moduleid")) {
            module = SVGStructureHelper.getinstance().getModuleFromId(intent.getStringExtra("moduleid"));
        }
        if (intent != null && intent.hasExtra("lifie")) {
            isPhotoActive = intent.getBooleanExtra("lifie", false);
        }

        // Without a supplied path, a fresh timestamped file in the temporary sent-image folder
        // becomes the capture target.
        if (filePath == null)
            filePath = getOutputFilepath();
    }

    private void initCWACCamera() {
        current = DemoCameraFragment.newInstance(true,
                isFront, isMirrorFFC, lockToLandscape, isFaceTracking);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of it possibly being lost on restore.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, current).commitAllowingStateLoss();
        // isFlashOn is set to true whenever a flash is available, even though the button
        // background was just set to the flash-off icon.
        if (CameraView.isFlashAvailable) {
            flashBtn.setVisibility(View.VISIBLE);
            isFlashOn = true;
        }

    }

    private String getOutputFilepath() {
        // The name is made unique by the time value, for example ".../Ngage_img<time>.jpeg".
        return FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/Ngage_img" + getTime() + ".jpeg";
    }

    /**
     * Builds the editing screen for the current layout. The module, the sources and the menu
     * visibility all come from the intent extras.
     */
    private void startDoodleActivity() {
        initLanguage();
        Intent intent = getIntent();
        imageCameraPlusList = new ArrayList<>();
        brushList = new ArrayList<>();

        screenWidth = UtilFunctions.getInstance().getScreenWidth(
                getApplicationContext());
        screenHeight = UtilFunctions.getInstance().getScreenHeight(
                getApplicationContext());
        level = 0;
        try {
            init();
            // init must run before storeViews and every view access below; any exception here is
            // caught by the outer handler, and the rest of setup is skipped.
            storeViews(linearDoodlePlusContainer);
            linearbgview.setVisibility(View.GONE);


            // The module id is read again here, because this path can be reached without
            // InitIntents having run.
            if (intent != null && intent.hasExtra("moduleid")) {
                module = SVGStructureHelper.getinstance().getModuleFromId(intent.getStringExtra("moduleid"));
            }

            if (intent != null && intent.hasExtra("fromChat")) {
                fromChat = intent.getBooleanExtra("fromChat", false);
            }
            if (intent != null && intent.hasExtra("actionCanvas")) {
                actionCanvas = intent.getBooleanExtra("actionCanvas", false);
            }
            if (!fromChat)
                personalizedLogo.setImageResource(R.drawable.xpression);
            if (intent != null && intent.hasExtra("FromOutsideNgage")) {
                fromOutsideNgage = intent.getBooleanExtra("FromOutsideNgage", false);
                socialObj = intent.getParcelableExtra("SOCIAL");
            }

            if (getIntent().hasExtra("ACTIVITY_VALUE")) {
                activity_value = getIntent().getStringExtra("ACTIVITY_VALUE");
            }

            if (intent != null && intent.hasExtra("mod_id")) {
                mod_id = getIntent().getStringExtra("mod_id");
            } else {
                // When no id is passed, the module id defaults to "3".
                mod_id = "3";
            }
            try {
                if (fromChat) {
                    // From chat, the chat canvas background is used when one is set; otherwise the
                    // default one is used. Either way, the bundled image serves as the fallback.
                    if (CanvasBackground.getInstance().getBackground() != null) {
                        relativeDoodlePlusParent.setBackground(CanvasBackground.getInstance().getBackground());
                    } else {
                        relativeDoodlePlusParent.setBackground(getResources().getDrawable(R.drawable.ngage_girl_black_bg));
                    }
                } else {
                    Drawable dbackground = CanvasBackground.getInstance().getBackgroundForDefault(this);
                    if (dbackground != null) {
                        relativeDoodlePlusParent.setBackground(dbackground);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.ngage_girl_black_bg);
                        relativeDoodlePlusParent.setBackground(drawable);
                    }
                }

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }


            if (module == SVGStructureHelper.MODULE.CAMERA) {
                llBackgroundMenu.setVisibility(View.INVISIBLE);
                llBackgroundcolor.setVisibility(View.INVISIBLE);
                effectsViewPager.setVisibility(View.VISIBLE);
                openTopMenu();
                // In camera mode the captured file at filePath becomes the background of both the
                // parent and the master layout, unless the source is the gallery.
                imageFromCameraPlus = filePath;

                if (!isFromGallery) {
                    relativeDoodlePlusParent.setBackground(new BitmapDrawable(imageFromCameraPlus));
                    rlMaster.setBackground(new BitmapDrawable(imageFromCameraPlus));
                }


                // A "Uri" extra replaces the working image path after the background has already
                // been set from filePath.
                if (intent.hasExtra("Uri")) {
                    imageFromCameraPlus = intent.getStringExtra("Uri");
                }

            } else if (module == SVGStructureHelper.MODULE.GALLERY) {
                llBackgroundMenu.setVisibility(View.INVISIBLE);
                llBackgroundcolor.setVisibility(View.INVISIBLE);
                effectsViewPager.setVisibility(View.VISIBLE);
                if (intent.hasExtra("Uri")) {
                    openTopMenu();
                    Uri currImageURI = Uri.parse(intent.getStringExtra("Uri"));
                    // Content URIs are resolved to a file path; file URIs are used only if the
                    // file exists, and otherwise an alert is shown and the path stays unset. Other
                    // schemes are ignored.
                    if ("content".equalsIgnoreCase(currImageURI.getScheme())) {
                        String pathEnd = currImageURI.getLastPathSegment();
                        imageFromCameraPlus = getRealPathFromURI(getApplicationContext(), currImageURI);
                    } else if ("file".equalsIgnoreCase(currImageURI.getScheme())) {
                        File file = new File(currImageURI.getPath());
                        if (file.exists()) {
                            imageFromCameraPlus = currImageURI.getPath();
                        } else {
                            UtilFunctions.getInstance().showAlert(this, "Media could not be attached..");
                        }
                    }
                } else if (filePath != null) {
                    imageFromCameraPlus = filePath;
                }


            } else if (module == SVGStructureHelper.MODULE.COLLAGE) {
                llBackgroundcolor.setVisibility(View.GONE);
                llBackgroundMenu.setVisibility(View.GONE);
                llAudioMenu.setVisibility(View.VISIBLE);

                linearDoodlePlusContainer.setBackgroundColor(0x00000000);
            } else if (module == SVGStructureHelper.MODULE.KOMIME) {
                if (intent.hasExtra("imagepath")) {
                    // trim() throws if the extra is present but null; the outer catch then aborts
                    // the rest of setup.
                    komimeImagePath = intent.getStringExtra("imagepath").trim();
                }
                if (intent.hasExtra("facepath")) {
                    facePath = intent.getStringExtra("facepath").trim();
                }
                if (intent.hasExtra("entered_text")) {
                    enteredText = intent.getStringExtra("entered_text");
                }
                llBackgroundcolor.setVisibility(View.GONE);
                llBackgroundMenu.setVisibility(View.GONE);
                llAudioMenu.setVisibility(View.VISIBLE);
                linearDoodlePlusContainer.setBackgroundColor(0x00000000);


            } else if (module == SVGStructureHelper.MODULE.KLIPPY) {
                llBackgroundcolor.setVisibility(View.GONE);
                llBackgroundMenu.setVisibility(View.GONE);
                llInsertMainMenu.setVisibility(View.GONE);
                llAudioMenu.setVisibility(View.VISIBLE);
                rlFrameCountBottomControl.setVisibility(View.VISIBLE);
                linearDoodlePlusContainer.setBackgroundColor(0x00000000);

                llDecorateMenu.setGravity(Gravity.RIGHT);
                llDecorateInnerMenu.setGravity(Gravity.RIGHT);
                // With a width of 0 and a weight of 0.75, the decorate menu takes three quarters
                // of the share its parent hands out by weight.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.weight = (float) 0.75;
                llDecorateMenu.setLayoutParams(param);


                // The GIF input and output folders are cleared before frame capture starts, so
                // frames from an earlier session cannot mix into this one.
                UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_INPUT));
                UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_OUTPUT));
                // The returned intent is kept in picturePreviewIn; it is the current sticky
                // broadcast for this action, if any.
                picturePreviewIn = registerReceiver(PicturePreview, new IntentFilter("yw.wemet.ngageapp.PICTURE_TAKEN"));
                openFrameCount();
            } else if (module == SVGStructureHelper.MODULE.LIFIE) {
                // The raw GIF folder is cleared so that this session's frames start from empty.
                UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_RAW));
                llBackgroundMenu.setVisibility(View.INVISIBLE);
                llBackgroundcolor.setVisibility(View.INVISIBLE);
                effectsViewPager.setVisibility(View.VISIBLE);
                openTopMenu();
                if (intent.hasExtra("Uri")) {
                    imageFromCameraPlus = intent.getStringExtra("Uri");
                }

            } else if (module == SVGStructureHelper.MODULE.TEXT_TEMPLATE) {
                llBackgroundcolor.setVisibility(View.VISIBLE);
                llTextTemplateBGImageMenu.setVisibility(View.VISIBLE);
                llBackgroundMenu.setVisibility(View.VISIBLE);
                llBrushMenu.setVisibility(View.GONE);
                llTextMenu.setGravity(Gravity.RIGHT);
                llDecorateMenu.setVisibility(View.GONE);
                llInsertMainMenu.setVisibility(View.GONE);
                linearDoodlePlusContainer.setBackgroundColor(0x00000000);

                textTemplateMessage = intent.getStringExtra("text_message");

            } else if (module == SVGStructureHelper.MODULE.IMAGE_FACE_DETECTION) {
                llBackgroundcolor.setVisibility(View.INVISIBLE);
                llBackgroundMenu.setVisibility(View.INVISIBLE);
                if (intent.hasExtra("imagepath")) {
                    imageFaceDetectionFilepath = intent.getStringExtra("imagepath").trim();
                }
                linearDoodlePlusContainer.setBackgroundColor(0x00000000);
            } else if (module == SVGStructureHelper.MODULE.DISCOVER_ME) {
                llBackgroundcolor.setVisibility(View.GONE);
                llBackgroundMenu.setVisibility(View.GONE);
                llAudioMenu.setVisibility(View.VISIBLE);
                if (intent.hasExtra("imagepath")) {
                    imageFaceDetectionFilepath = intent.getStringExtra("imagepath").trim();
                }
                linearDoodlePlusContainer.setBackgroundColor(0x00000000);

            }

            // These steps run for every module, after module-specific setup, so they see the final
            // menu visibility and paths.
            initWindowData();
            initDynamicCategory();
            initEventBus();

            /**
             * Load webview for privacy settings
             */
            loadPrivacyFeatureWebview();


            // This label replaces the send button text only when the screen was opened as a canvas
            // action.
            if (actionCanvas) {
                ((TextView) findViewById(R.id.send_tv)).setText("Attach");

            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * @description: Load privacy webview
     */
    private void loadPrivacyFeatureWebview() {
        // "sendDirect" sends right away. "Method_Webview_Visible" reads the visibility flag from
        // the JSON in webMethod, and a parse failure leaves the previous value in place. Other
        // keys do nothing.
        PrivacyFeaturePopUp.getInstance(this).setCallBack(new PrivacyFeaturePopUp.CallBack() {
            @Override
            public void invoke(String key, String webMethod, String syncURL, String webviewVisibility) {
                // key must be non-null, or this call throws.
                if (key.equalsIgnoreCase("sendDirect")) {
                    onSendClick();
                } else {
                    if (key.equalsIgnoreCase("Method_Webview_Visible")) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(webMethod);
                            if (jsonObject.has(PrivacyFeaturePopUp.getInstance(DoodlePlusActivity.this).KEY_WEBVIEW_VISIBLE)) {
                                isWebviewVisible = jsonObject.getBoolean(PrivacyFeaturePopUp.getInstance(DoodlePlusActivity.this).KEY_WEBVIEW_VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void invokeDialog() {
                showNonNgageDialog(DoodlePlusActivity.this);
            }
        });
        PrivacyFeaturePopUp.getInstance(this).loadPrivacyDialogPopWebview(webview, this, getSupportFragmentManager());
    }

    private void initEventBus() {
        UtilFunctions.registerUIEventBus(this);
    }

    /**
     * Labels come from the language container. The two network strings are looked up for page "25"
     * in the active language code (default 0) and fall back to fixed English text when they are
     * missing.
     */
    private void initLanguage() {
        AppLanguageContainer appLanguageContainer = new AppLanguageContainer(this);
        noAssetLbl = appLanguageContainer.noAssetLbl;

        backLbl = appLanguageContainer.backLbl;
        okLbl = appLanguageContainer.okLbl;

        recordAgainLbl1 = appLanguageContainer.recordAgainLbl1;
        playLbl1 = appLanguageContainer.playLbl1;
        pauseLbl = appLanguageContainer.pauseLbl;
        animationAlert = appLanguageContainer.animationAlert;
        klipymsg = appLanguageContainer.klipymsg;
        lifiemsg = appLanguageContainer.lifiemsg;
        imgSavdAlrt = appLanguageContainer.imgSavdAlrt;

        int activeLangCode = PreferenceManager
                .getDefaultSharedPreferences(this).getInt("LangCode", 0);
        HashMap<String, String> moduleLangData = new DBOpenHelper(this)
                .getLanguageForPage("25", activeLangCode);
        if (moduleLangData != null && moduleLangData.containsKey("netwrkisuLbl")) {
            netwrkisuLbl = moduleLangData.get("netwrkisuLbl");
        } else {
            netwrkisuLbl = "Network Issue";
        }

        if (moduleLangData != null && moduleLangData.containsKey("nointrntcontyLbl")) {
            networkMsg = moduleLangData.get("nointrntcontyLbl");
        } else {
            networkMsg = "No internet connectivity.";
        }
    }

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

    private void onCollageFilterBackClicked() {

        // The container goes back to the collage size: the screen width minus the collage margin,
        // and the height in newHeight.
        relativeDoodleContainer.getLayoutParams().width = screenWidth - collagemargin;
        relativeDoodleContainer.getLayoutParams().height = newHeight;

        llBackMenu.setVisibility(View.VISIBLE);
        llInsertMenu.setVisibility(View.VISIBLE);
        sflCollage.setVisibility(View.VISIBLE);
        effectsViewPager.setVisibility(View.GONE);
        rlCollageFilterTopControl.setVisibility(View.GONE);
        fmViewPagerController.setVisibility(View.GONE);

        boolean flag = false;

        if (frameAddOnImage != null) {

            final int i = frameAddOnImage.getChildCount();
            for (int j = 0; j < i; j++) {

                // Children below tempCollageAddonCount are kept and shown again, except child 0,
                // which is never touched. Each later index removes the current last child instead,
                // so with 5 children and a count of 3, exactly two views come off the end. The
                // loop bound is read once before any removal.
                if (j < tempCollageAddonCount) {
                    if (j != 0)
                        ((SingleFingerView) frameAddOnImage.getChildAt(j)).setVisibility(View.VISIBLE);
                } else {
                    // The view is removed from the end rather than at j, because earlier removals
                    // shift the positions and j would run past the shrinking child list.
                    frameAddOnImage.removeViewAt(frameAddOnImage.getChildCount() - 1);
                    flag = true;
                }
            }
        }

        // This is cleared before the menus reopen, so later effect loads no longer write into
        // hmUri.
        isCollageFilter = false;

        // The sketch canvas is rebuilt only when at least one add-on view was removed.
        if (flag)
            initSketchCanvas();

        openTopBottomMenu();
    }

    private void onCollageFilterSubmenuClicked() {
        rlCollageFilterTopControl.setVisibility(View.GONE);
    }

    private void onCollageFilterOkClicked() {

        // The current page has a fragment only once that fragment has registered itself through
        // putFragment. An unregistered page is ignored, so nothing is captured.
        if (hmEffectsFragment != null && hmEffectsFragment.containsKey(effectsViewPager.getCurrentItem())) {
            final int position = effectsViewPager.getCurrentItem();
            EffectsFragment fr = hmEffectsFragment.get(position);
            fr.captureImage();
        }
    }

    private void hideCollageIconsOnSend() {
        if (fmContainerCollage != null) {
            final int count = fmContainerCollage.getChildCount();
            for (int i = 0; i < count; i++) {
                RelativeLayout rl = (RelativeLayout) fmContainerCollage.getChildAt(i);
                if (rl != null) {
                    LinearLayout llCollageItemIcons = (LinearLayout) rl.findViewById(R.id.CollageItemOne_llIcons);
                    if (llCollageItemIcons != null) {
                        llCollageItemIcons.setVisibility(View.GONE);
                    }
                }
            }
        }
        hideAudioIcon();
    }

    private void hideImageFaceDetectionAddIconOnSend() {
        if (fmContainerImageFaceDetection != null) {
            final int count = fmContainerImageFaceDetection.getChildCount();
            for (int i = 0; i < count; i++) {
                RelativeLayout rl = (RelativeLayout) fmContainerImageFaceDetection.getChildAt(i);
                if (rl != null) {
                    ImageView imAdd = (ImageView) rl.findViewById(R.id.ImageFaceDetectionItemOne_ivAdd);
                    if (imAdd != null) {
                        imAdd.setVisibility(View.GONE);
                    }
                }
            }
        }
        hideAudioIcon();
    }

    public void hideAudioIcon() {
        if (isAudioAdded)
            llUserSelectionPlayAudio.setVisibility(View.GONE);
    }

    public void onStartCaptureAnimation(final View view, final String txt) {

        view.setVisibility(View.VISIBLE);

        ((TextView) view).setText(txt);
        view.setBackgroundColor(Color.TRANSPARENT);
        // Each word fades out over 750 ms. At the end the view is hidden and its text and alpha
        // are reset, so the next word starts fully opaque.
        view.animate().alpha(0.0f).setDuration(750).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                view.setVisibility(View.GONE);
                ((TextView) view).setText("");
                view.setAlpha(1.0f);

                // Countdown "Ready" -> "Steady" -> "Go", then the picture is taken
                if (txt.equalsIgnoreCase("Ready")) {
                    onStartCaptureAnimation(view, "Steady");
                } else if (txt.equalsIgnoreCase("Steady")) {
                    onStartCaptureAnimation(view, "Go");
                } else if (txt.equalsIgnoreCase("Go")) {
                    // No picture is taken when no camera fragment is selected. The chain stops
                    // silently after "Go".
                    if (pSelectedCamera != null) {
                        onCaptureAnimation(pSelectedtextStatus);
                        takePictureForGIF();
                    }
                }
            }
        });
    }

    /**
     * This runs on a separate thread because it polls with sleep. It waits in 1 s steps until the
     * activity is in the foreground and the camera reports that autofocus is available. It never
     * gives up, so the thread lives until both are true.
     */
    private void takePictureForGIF() {

        new Thread() {
            @Override
            public void run() {
                super.run();

                while (true) {

                    if (isForground && pSelectedCamera.isAutoFocusAvailable())
                        break;
                    else {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                }
                // This is called off the main thread. The output path is fetched fresh for each
                // shot.
                pSelectedCamera.takePicture(FolderDirectories.getOutputCapturedOutputFilePath());
            }
        }.start();
    }

    public void onCaptureAnimation(View view) {

        ((TextView) view).setText(framecount - imageIndex + 1 + "");
        view.setVisibility(View.VISIBLE);
        view.setBackground(getResources().getDrawable(R.drawable.white_transparent_background));

        // This is a 50 ms flash over the white translucent background. At the end only the
        // background is cleared, and the number stays visible.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(50);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        view.startAnimation(fadeOut);
    }

    private void onCaptureCompleteForGif() {

        if (isGif) {

            pSelectedtextStatus.setVisibility(View.GONE);
            pSelectedGifPreview.setVisibility(View.VISIBLE);
            llGifCaptureOk.setVisibility(View.VISIBLE);
            llFlashMenu.setVisibility(View.GONE);
            llSwitchCameraMenu.setVisibility(View.GONE);
        }

        // These flags must be set before the thread starts. playGifInLoop loops only while
        // animating is true, and it advances combineIndex from 0.
        animating = true;
        combineIndex = 0;
        activateCutoutImg = false;

        // The frame loop sleeps between frames, so it runs on its own thread. Frames reach the UI
        // through animationHandler.
        new Thread(new AnimationRunnable()).start();
    }

    public void onEvent(BitmapEvent event) {
        this.bitmapEvent = event;
    }

    /**
     * The bitmap is taken from the view on the calling thread, since view drawing belongs to the
     * UI. Only the PNG write goes to the background task.
     */
    private void onCaptureGifView(int imageIndex) {

        this.imageIndex = imageIndex;

        Bitmap bitmap;

        // The view captured depends on the mode: the face detection editor, the photo container,
        // or the doodle container by default.
        if (isFaceDetectionGif)
            bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(rlImageFaceDetectionEditor);
        else if (isPhotoActiveGif)
            bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(linearDoodlePlusContainer);
        else
            bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer);

        AsyncTask<Object, ?, Boolean> asyncTask = new AsyncTask<Object, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {

                Bitmap bitmap = (Bitmap) params[0];
                String path = String.valueOf(params[1]);
                UtilFunctions.getInstance().createPNGFileFormBitmap(bitmap, path);
                return null;
            }
        };
        // The bitmap and the output path are passed as execute parameters and read back by index
        // in doInBackground. The task's result is always null.
        asyncTask.execute(bitmap, FolderDirectories.getOutputCapturedOutputFilePath());

        System.out.println("imageIndex = " + this.imageIndex);
    }

    // Plays the captured GIF frames in a loop through animationHandler while animating is set
    public void playGifInLoop() throws Exception {

        File inputFolder = new File(FolderDirectories.get_NGAGE_FOLDER_GIF_INPUT());
        if (inputFolder.exists()) {

            // The frame count is taken once from the input folder. Files added later are not
            // played until the next call. A null listing gives 0 frames, and the outer loop then
            // spins without sleeping while animating is set.
            File[] files = inputFolder.listFiles();
            if (files != null)
                framecount = files.length;
            else
                framecount = 0;

            boolean createBitmap = false;
            do {
                // When GifHelper.makeGif is set at the start of a pass, every frame in that pass
                // is sent with createBitmap true.
                if (GifHelper.makeGif)
                    createBitmap = true;

                for (int i = 0; i < framecount; i++) {

                    File frameFile = files[i];
                    // combineIndex counts every frame sent across all passes. It is not a position
                    // within the folder.
                    combineIndex++;
                    try {
                        // animating is checked both before sending and after it, so that stopping
                        // takes effect without waiting one more GIF_SPEED sleep.
                        if (!animating)
                            break;

                        // Frames are decoded and posted only when there is a preview view or
                        // isKomime is set. Otherwise the loop just keeps time.
                        if (pSelectedGifPreview != null || isKomime) {
                            Bitmap frameBitmap = UtilFunctions.getInstance().getBitmapFromFile(frameFile);
                            GifData gifData = new GifData();
                            gifData.setBitmap(frameBitmap);
                            gifData.setFilePath(frameFile.getAbsolutePath());
                            gifData.setCreateBitmap(createBitmap);
                            Message message = animationHandler.obtainMessage();
                            message.obj = gifData;
                            animationHandler.sendMessage(message);
                        }
                    } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
                        PrintUtil.printStackTrace(e);
                    }

                    if (!animating)
                        break;

                    try {
                        Thread.sleep(GIF_SPEED);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }

                    // After the last frame of a flagged pass, both flags are cleared, so bitmaps
                    // are created for exactly one full pass.
                    if (createBitmap && i + 1 == framecount) {
                        GifHelper.makeGif = false;
                        createBitmap = false;
                    }
                }
            } while (animating);
        }
    }

    private void initEffects(String path, DoodlePlusActivity instance) {

        openEffectsController();
        // The effects folder is cleared before the new image loads, so results from an earlier
        // image are not reused.
        UtilFunctions.getInstance().deletePack(new File(EffectsFragment.EFFECTSFOLDER));
        ImageLoaderAsync.with(DoodlePlusActivity.this).loadBitmap(path)
                .setCallbackListner(new ImageLoaderAsync.ImageLoaderAsyncListner() {
                    @Override
                    public void onLoadCompressedFilePath(String path) {

                        // In collage filter mode, the compressed path replaces the URI of the
                        // collage cell being edited. This happens only if that cell already has an
                        // entry.
                        if (isCollageFilter && hmUri != null && hmUri.containsKey(collageIndex)) {
                            hmUri.put(collageIndex, Uri.parse(path));
                        }

                        effectsAdapter = new EffectsFragmentPagerAdapter(instance.getSupportFragmentManager(), path, FiltersHelper.getFilters());

                        effectsViewPager.setAdapter(effectsAdapter);
                        effectsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(final int position) {

                                // Only pages that registered a VerticalSeekBar through
                                // putVerticleSeekbar show the shared seekbar. Its progress is
                                // copied from that page's bar and touches are forwarded to it. The
                                // range is always 0 to 100.
                                if (hmVerticleSeekbar.containsKey(position)) {

                                    showVerticalSeekbar = true;

                                    llVerticalScrollbar.setVisibility(View.VISIBLE);
                                    vSeekBarDoodle.setMax(100);

                                    vSeekBarDoodle.setProgress(hmVerticleSeekbar.get(position).getProgress());

                                    vSeekBarDoodle.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            // Returning false lets the shared seekbar also handle
                                            // the touch itself.
                                            hmVerticleSeekbar.get(position).onTouchEvent(event);
                                            return false;
                                        }
                                    });
                                } else {
                                    llVerticalScrollbar.setVisibility(View.GONE);
                                    showVerticalSeekbar = false;
                                }
                            }

                            @Override
                            public void onPageScrolled(int arg0, float arg1, int arg2) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                                switch (state) {
                                    case ViewPager.SCROLL_STATE_DRAGGING:
                                        // In collage mode the main menu is neither collapsed nor
                                        // expanded while paging.
                                        if (!isCollage)
                                            collapseAnimationMainMenu();

                                        // The seekbar is hidden while dragging and shown again at
                                        // idle, but only for pages that have one.
                                        if (showVerticalSeekbar) {
                                            llVerticalScrollbar.setVisibility(View.GONE);
                                        }

                                        break;

                                    case ViewPager.SCROLL_STATE_SETTLING:
                                        break;

                                    case ViewPager.SCROLL_STATE_IDLE:
                                        if (!isCollage)
                                            expandAnimationMainMenu();

                                        if (showVerticalSeekbar) {
                                            llVerticalScrollbar.setVisibility(View.VISIBLE);
                                        }


                                        break;
                                }
                            }
                        });

                        EffectsFilterControllerPagerAdapter effectsFilterControllerPagerAdapter = new EffectsFilterControllerPagerAdapter(getSupportFragmentManager());

                        viewPagerControllerEffectsFilter.setAdapter(effectsFilterControllerPagerAdapter);
                        // Touches on the controller pager are forwarded to the effects pager, so
                        // both move together. Returning false keeps the controller's own handling.
                        viewPagerControllerEffectsFilter.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View arg0, MotionEvent event) {

                                effectsViewPager.onTouchEvent(event);
                                return false;
                            }
                        });
                    }
                });
    }

    @Override
    public void putFragment(int key, EffectsFragment value) {

        hmEffectsFragment.put(key, value);
    }

    @Override
    public void putVerticleSeekbar(int key, VerticalSeekBar value) {
        hmVerticleSeekbar.put(key, value);
    }

    @Override
    public void setGPUTempPath(String path) {

        this.gputemppath = path;
    }

    @Override
    public SVGStructureHelper.MODULE getModule() {

        return module;
    }

    public void initLocalMask(LocalAssets localAssets) {

        List<LocalAssetsData> data = new ArrayList<>();
        // The first entry is an empty LocalAssetsData, so page 0 always exists, even when
        // localAssets is null.
        data.add(new LocalAssetsData());

        if (localAssets != null) {

            for (LocalAssetsData assetsData : localAssets.getListLocalAssetData()) {
                data.add(assetsData);
            }

            for (LocalAssetsData assetsData : getLocalAssets(localAssets)) {
                data.add(assetsData);
            }
        }

        // This count is shared by both location adapters and must match the data list. The two
        // pagers have equal page counts only because of this.
        EFFECTS_LOCATION_COUNT = data.size();

        EffectsLocationPagerAdapter effectsLocationPagerAdapter = new EffectsLocationPagerAdapter(getSupportFragmentManager(), data);
        viewPagerLocations.setAdapter(effectsLocationPagerAdapter);
        viewPagerLocations.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        collapseAnimationMainMenu();
                        break;

                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;

                    case ViewPager.SCROLL_STATE_IDLE:
                        expandAnimationMainMenu();
                        break;
                }
            }
        });


        EffectsLocationControllerPagerAdapter filterControllerPagerAdapter = new EffectsLocationControllerPagerAdapter(getSupportFragmentManager());
        viewPagerControllerEffectsLocations.setAdapter(filterControllerPagerAdapter);
        // Swipes on the controller are passed to the location pager, so the two scroll in step.
        viewPagerControllerEffectsLocations.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPagerLocations.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Each page receives its index and the matching asset entry. listAssetData must hold at least
     * EFFECTS_LOCATION_COUNT items, or get throws.
     */
    public class EffectsLocationPagerAdapter extends FragmentStatePagerAdapter {

        List<LocalAssetsData> listAssetData = null;

        public EffectsLocationPagerAdapter(FragmentManager fm, List<LocalAssetsData> listAssetData) {
            super(fm);
            this.listAssetData = listAssetData;
        }

        @Override
        public int getCount() {
            // The count comes from the activity field rather than from listAssetData.size(), so it
            // must be set before this adapter is used.
            return EFFECTS_LOCATION_COUNT;
        }

        @Override
        public Fragment getItem(int position) {

            EffectsLocationController effectsLocationController = new EffectsLocationController();
            Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            bundle.putParcelable("localassetdata", listAssetData.get(position));
            effectsLocationController.setArguments(bundle);
            return effectsLocationController;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page rebuild on notifyDataSetChanged, so a new data list
            // takes effect.
            return POSITION_NONE;
        }
    }

    /**
     * Page count comes from EFFECTS_LOCATION_COUNT, and every page is a fresh EffectsLocation.
     */
    public class EffectsLocationControllerPagerAdapter extends FragmentPagerAdapter {

        public EffectsLocationControllerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return EFFECTS_LOCATION_COUNT;
        }

        @Override
        public Fragment getItem(int index) {

            // The controller pages carry no arguments. They only give a touch surface matching the
            // location pages one to one.
            return new EffectsLocation();
        }
    }

    class AnimationRunnable implements Runnable {

        @Override
        public void run() {

            try {
                // Any exception from playback is logged here, so the animation thread ends without
                // crashing the app.
                playGifInLoop();
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    public List<LocalAssetsData> getLocalAssets(LocalAssets assets) {
        List<LocalAssetsData> localAssetsDataList = new ArrayList<>();
        List<String> savedLocalAssetId = new ArrayList<>();
        // Collects the IDs already stored in assets as strings, so they can be compared against
        // folder names on disk.
        for (LocalAssetsData data : assets.getListLocalAssetData()) {
            savedLocalAssetId.add(String.valueOf(data.getLocalasset_id()));
        }
        String pathFolder = null;
        LocationAssetData locationAssetData = assets.getLocationData();
        if (locationAssetData != null) {
            CountryData countryData = locationAssetData.getCountryData();
            StateData stateData = locationAssetData.getStateData();
            CityData cityData = locationAssetData.getCityData();
            // Only the most specific location present is used: city before state, before country.
            // The city and state paths also read the country and state IDs, which must therefore
            // be non-null.
            if (cityData != null) {
                String cityId = cityData.getCity_id();
                cityData.getCity_name();
                // "{}" is treated the same as a missing ID.
                if (cityId != null && !cityId.equals("{}")) {
                    pathFolder = FolderDirectories.get_NGAGE_FOLDER_LOCAL_MASK() + "/" + "Country_" +
                            countryData.getCountry_id() + "/" + "State_" + stateData.getState_id() + "/" +
                            "City_" + cityData.getCity_id();
                }
            } else if (stateData != null) {
                String stateId = stateData.getState_id();
                stateData.getState_name();
                if (stateId != null && !stateId.equals("{}")) {
                    pathFolder = FolderDirectories.get_NGAGE_FOLDER_LOCAL_MASK() + "/" + "Country_" +
                            countryData.getCountry_id() + "/" + "State_" + stateData.getState_id();
                }

            } else if (countryData != null) {
                String countryId = countryData.getCountry_id();
                countryData.getCountry_name();
                if (countryId != null && !countryId.equals("{}")) {
                    pathFolder = FolderDirectories.get_NGAGE_FOLDER_LOCAL_MASK() + "/" + "Country_" +
                            countryData.getCountry_id();
                }
            }
        }
        // no location folder to scan
        if (pathFolder == null) {
            return localAssetsDataList;
        }
        File localFolder = new File(pathFolder);
        if (localFolder.exists()) {
            // listFiles returns null if the path is not a readable directory.
            for (File assetsFolder : localFolder.listFiles()) {
                if (assetsFolder != null && assetsFolder.isDirectory()) {
                    String folderPath = assetsFolder.getAbsolutePath();
                    String localAssetId = Uri.parse(folderPath).getLastPathSegment();
                    // Only folders whose name is not already a saved asset ID are added. Each such
                    // folder must contain a .png, .jpg or .jpeg file named after the folder.
                    if (!savedLocalAssetId.contains(localAssetId)) {
                        String imagePathWithoutExt = folderPath + File.separator + localAssetId;
                        File imageFile = null;
                        if (new File(imagePathWithoutExt + ".png").exists())
                            imageFile = new File(imagePathWithoutExt + ".png");
                        else if (new File(imagePathWithoutExt + ".jpg").exists())
                            imageFile = new File(imagePathWithoutExt + ".jpg");
                        else if (new File(imagePathWithoutExt + ".jpeg").exists())
                            imageFile = new File(imagePathWithoutExt + ".jpeg");

                        LocalAssetsData localAssetsData = new LocalAssetsData();
                        // If none of the three extensions exists, imageFile is still null here.
                        // Folder names must also be integers for parseInt.
                        localAssetsData.setLocalasset_path(imageFile.getAbsolutePath());
                        localAssetsData.setLocalasset_id(Integer.parseInt(localAssetId));
                        localAssetsDataList.add(localAssetsData);
                    }
                }
            }
        }

        return localAssetsDataList;
    }

    private void setImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        bitmap = UtilFunctions.getInstance().imageOreintationValidator(bitmap, path);
        Drawable d = new BitmapDrawable(getResources(), bitmap);
        int heightSlot = d.getIntrinsicHeight();
        int widthSlot = d.getIntrinsicWidth();
        // The image view is sized to the decoded bitmap's intrinsic size after orientation
        // correction.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthSlot, heightSlot);
        imgbg.setLayoutParams(params);
        imgbg.setImageBitmap(bitmap);
    }

    @Override
    public boolean hasPermissions(Context context, String... permissions) {
        // A null context or null permission list counts as granted.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void initDynamicCategory() {
        // Checking for module
        if (module == SVGStructureHelper.MODULE.CAMERA) {
            isCamera = true;
            llBackgroundMenu.setVisibility(View.GONE);
            initEffects(imageFromCameraPlus, this);
        } else if (module == SVGStructureHelper.MODULE.GALLERY) {
            isGallery = true;
            llBackgroundMenu.setVisibility(View.GONE);
            initEffects(imageFromCameraPlus, this);
        } else if (module == SVGStructureHelper.MODULE.COLLAGE) {
            isCollage = true;
            initCollageView();
        } else if (module == SVGStructureHelper.MODULE.KLIPPY) {
            isGif = true;
            // This static flag stays set after the activity ends, since nothing shown here resets
            // it.
            isKlippyActiveted = true;
            initCollageView();

            // KLIPPY opens the camera when CAMERA is already granted. Otherwise it does so only if
            // CAMERA and both storage permissions are all granted, and if they are not, no camera
            // is opened.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                initCWACCamera(R.id.container, true, true, false, false);
            } else if (hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                initCWACCamera(R.id.container, true, true, false, false);

            }
        } else if (module == SVGStructureHelper.MODULE.LIFIE) {
            isPhotoActive = true;
            llBackgroundMenu.setVisibility(View.GONE);
            initEffects(imageFromCameraPlus, this);
        } else if (module == SVGStructureHelper.MODULE.TEXT_TEMPLATE) {
            isTextTemplate = true;
            initTextTemplate();
        } else if (module == SVGStructureHelper.MODULE.IMAGE_FACE_DETECTION) {
            isImageFaceDetection = true;
            initImageFaceDetection();
        } else if (module == SVGStructureHelper.MODULE.DISCOVER_ME) {
            isDiscoverMe = true;
            initDiscoverMe();
        } else if (module == SVGStructureHelper.MODULE.KOMIME) {
            isKomime = true;
            initKomime();
        } else if (module == SVGStructureHelper.MODULE.DOODLE) {
            isDoodle = true;
            initDoodle();
        }
    }

    private void initDoodle() {
        initSketchCanvas();
        zvParent.setEnabled(true);
        // The raw GIF folder is cleared when a doodle session starts.
        UtilFunctions.getInstance().deletePack(new File(FolderDirectories.get_NGAGE_FOLDER_GIF_RAW()));
    }

    private void initKomime() {
        relativeDoodlePlusParent.setBackgroundColor(Color.parseColor("#ffffff"));
        vTempbg.setBackgroundColor(Color.parseColor("#D3D3D3"));
        relativeDoodleContainer.setBackgroundColor(Color.TRANSPARENT);

        rlKomimeEditor.setVisibility(View.VISIBLE);
        // Only a file name containing ".gif" takes the animated path. Its folder must hold an
        // image and a JSON file named after the folder itself.
        String imagePathFromUri = Uri.parse(komimeImagePath).getLastPathSegment();
        if (imagePathFromUri.contains(".gif")) {
            isKomimeGif = true;
            File file = new File(komimeImagePath);
            String localPathFolder = file.getParent();
            String fileName = Uri.parse(localPathFolder).getLastPathSegment();
            String imagePathWithoutExt = localPathFolder + File.separator + fileName;
            String imagePath = UtilFunctions.getInstance().getImagePathFromExtension(imagePathWithoutExt);
            String jsonPath = imagePathWithoutExt + ".json";

            String data = UtilFunctions.getInstance().readFile(jsonPath);
            Komime komime = KomimeHelper.getinstance().showResultMaster(data);
            if (komime != null) {
                for (Master master : komime.getCategory().getListMaster()) {
                    master.setCollage_image_localpath(imagePath);
                    master.setCollage_folder_path(localPathFolder);
                    String size = master.getImage_width_height();
                    String sizes[] = null;
                    if (size != null && size.length() > 0) {
                        // The expected format is "width,height". A value with no comma leaves
                        // sizes[1] out of range, and non-numeric parts make parseInt throw.
                        sizes = size.split(",");
                    } else {
                        // Fallback design size of 220 wide by 250 high, used when the master
                        // carries no "width,height" string.
                        sizes = new String[]{"220", "250"};
                    }

                    // Scale factor from the asset's design width to the screen width, taken before
                    // screenWidth is reduced below. For a 220x250 asset on a 1080 screen,
                    // noOfTimes is about 0.2037 and komimeH is 250 / 0.2037, truncated to 1227.
                    float noOfTimes = ((float) Integer.parseInt(sizes[0])) / screenWidth;
                    int komimeH = (int) (Integer.parseInt(sizes[1]) / noOfTimes);
                    komimeWidthOri = Integer.parseInt(sizes[0]);
                    komimeHeightOri = Integer.parseInt(sizes[1]);
                    // Compound assignment: screenWidth itself shrinks by 50 on every master in the
                    // loop, and komimeWidth takes the reduced value. With two masters on a
                    // 1080-wide screen, the widths become 1030 and then 980.
                    komimeWidth = screenWidth -= 50;
                    komimeHeight = komimeH;

                    if (facePath != null) {
                        List<ImageData> imageDataList = master.getImage_data();
                        String faceColor = master.getFace_color();
                        for (int i = 0; i < imageDataList.size(); i++) {
                            View faceView = KomimeHelper.getinstance().inflateFaceView(this, imageDataList.get(i), noOfTimes, facePath, faceColor);
                            fmKomimeFaceContainer.addView(faceView);
                        }
                        TextAreaData textAreaData = master.getTextAreaData();
                        if (textAreaData != null) {
                            View textView = KomimeHelper.getinstance().inflateTextView(this, textAreaData, noOfTimes, enteredText);
                            fmKomimeFaceContainer.addView(textView);
                        }
                    }
                    initGifAsset(master);
                }
            }

        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(komimeImagePath);
            komimeWidthOri = bitmap.getWidth();
            komimeHeightOri = bitmap.getHeight();
            // Here screenWidth is also permanently reduced by 50, so any later code that reads it
            // sees the narrower value.
            screenWidth = screenWidth - 50;
            bitmap = GifHelper.with(this).getResizedBitmap(bitmap, screenWidth);
            komimeWidth = bitmap.getWidth();
            komimeHeight = bitmap.getHeight();

            ivKomime.setImageBitmap(bitmap);
        }
        // The same width and height are applied to the image, the doodle container and the grey
        // backing view, which keeps the three layers aligned.
        ivKomime.getLayoutParams().width = komimeWidth;
        ivKomime.getLayoutParams().height = komimeHeight;

        relativeDoodleContainer.getLayoutParams().width = komimeWidth;
        relativeDoodleContainer.getLayoutParams().height = komimeHeight;

        vTempbg.getLayoutParams().width = komimeWidth;
        vTempbg.getLayoutParams().height = komimeHeight;
    }

    public void initGifAsset(final Master master) {
        String gifDelay = master.getGif_delay_frame();
        // The frame delay defaults to 250 when it is null or empty. Any other non-numeric string
        // throws NumberFormatException.
        GIF_SPEED = Integer.parseInt(gifDelay == null || gifDelay.equals("") ? "250" : gifDelay);
        String collageLocalPath = master.getCollage_image_localpath();
        // Clears the input and output frame folders before decoding, so frames from an earlier GIF
        // are not mixed into this one.
        UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_INPUT));
        UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_OUTPUT));
        GifHelper.with(this).decodeGifLibrary(this, collageLocalPath,
                FolderDirectories.get_NGAGE_FOLDER_GIF_INPUT(), new GifHelper.GifDecodeListner() {
            @Override
            public void onGifDecode(int totaltime, int decodePercentage, String gifFramePath) {
                // Runs for every decode callback, whatever the percentage or path reported.
                onCaptureCompleteForGif();
            }
        });
    }

    private void initImageFaceDetection() {
        rlImageFaceDetectionEditor.setVisibility(View.VISIBLE);
        BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
        // RGB_565 is the bitmap format that android.media.FaceDetector accepts for findFaces.
        bitmapFatoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap myBitmap = BitmapFactory.decodeFile(imageFaceDetectionFilepath,
                bitmapFatoryOptions);

        PrintUtil.logVerbose("face_detection", "Screenwidth = " + screenWidth);

        // The image is resized to the screen width before detection, so the face rectangles are
        // already in view coordinates and need no further scaling.
        myBitmap = GifHelper.with(this).getResizedBitmap(myBitmap, screenWidth);

        ivImageFaceDetection.setImageBitmap(myBitmap);

        int width = myBitmap.getWidth();
        int height = myBitmap.getHeight();


        // These size reads may still report the old or zero values, because the new layout params
        // are not applied until the next layout pass.
        PrintUtil.logVerbose("face_detection", "ImageView width = " + ivImageFaceDetection.getWidth() + " & height = " + ivImageFaceDetection.getHeight());

        PrintUtil.logVerbose("face_detection", "Bitmap width = " + width + " & height = " + height);

        int maxFaceCount = 10;
        FaceDetector.Face[] faces = new FaceDetector.Face[maxFaceCount];
        // The width and height passed here must match the bitmap given to findFaces, so the
        // detector is built from the resized bitmap. At most 10 faces are reported, and only the
        // first faceCount array slots are filled.
        FaceDetector faceDetector = new FaceDetector(width, height, maxFaceCount);
        int faceCount = faceDetector.findFaces(myBitmap, faces);
        PrintUtil.logVerbose("face_detection", "face count = " + faceCount);


        for (int index = 0; index < faceCount; index++) {
            FaceDetector.Face face = faces[index];
            PointF pointF = new PointF();
            face.getMidPoint(pointF);
            // The box half-size is 1.5 times the eye distance. An eye distance of 40 px around a
            // midpoint of (200, 300) gives the rect (140, 240) to (260, 360).
            float size = 1.5f * faces[index].eyesDistance();
            PrintUtil.logVerbose("face_detection", "Face = " + face.toString());

            Rect rect = new Rect();
            // Edges near the image border can go negative or past the bitmap size. They are used
            // as-is as layout margins.
            rect.set((int) (pointF.x - size), (int) (pointF.y - size),
                    (int) (pointF.x + size), (int) (pointF.y + size));
            PrintUtil.logVerbose("face_detection", "Rect = " + rect.toString());

            RelativeLayout faceRelativeLayout = inflateImageFaceDetectionView(index, rect);
            fmContainerImageFaceDetection.addView(faceRelativeLayout);

        }

        // The container and image are sized to the resized bitmap so that the margin-positioned
        // face overlays line up with the picture.
        fmContainerImageFaceDetection.getLayoutParams().width = width;
        fmContainerImageFaceDetection.getLayoutParams().height = height;

        ivImageFaceDetection.getLayoutParams().width = width;
        ivImageFaceDetection.getLayoutParams().height = height;

        PrintUtil.logVerbose("face_detection", "ImageView width = " + ivImageFaceDetection.getWidth() + " & height = " + ivImageFaceDetection.getHeight());


        PrintUtil.logVerbose("face_detection", "ImageView width = " + ivImageFaceDetection.getWidth() + " & height = " + ivImageFaceDetection.getHeight());

        PrintUtil.logVerbose("face_detection", "FrameLayout width = " + fmContainerImageFaceDetection.getWidth() + " & height = " + fmContainerImageFaceDetection.getHeight());

    }

    private void initImageFaceDetectionOriginal() {
        rlImageFaceDetectionEditor.setVisibility(View.VISIBLE);
        BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
        bitmapFatoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap myBitmap = BitmapFactory.decodeFile(imageFaceDetectionFilepath, bitmapFatoryOptions);

        ivImageFaceDetection.setImageBitmap(myBitmap);

        int width = myBitmap.getWidth();
        int height = myBitmap.getHeight();

        int maxFaceCount = 10;
        // Creating the FaceDetector
        FaceDetector.Face[] faces = new FaceDetector.Face[maxFaceCount];
        FaceDetector faceDetector = new FaceDetector(width, height, maxFaceCount);

        int faceCount = faceDetector.findFaces(myBitmap, faces);

        // Creating a bitmap from the original bitmap, for drawing
        // on top of the original picture
        Bitmap bitmap = Bitmap.createBitmap(myBitmap);
        // Copied into a mutable ARGB_8888 bitmap because a Canvas can only draw into a mutable
        // bitmap.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        // Loading the image, that will be drawn on top
        //  of each detected face
        Bitmap faceIcon  = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back);
        for (int index = 0; index < faceCount; index++) {
            // Getting the approximate position of the eye midpoint,
            // as well as the distance between the eyes
            FaceDetector.Face face = faces[index];

            PointF pointF = new PointF();
            face.getMidPoint(pointF);
            // Unlike initImageFaceDetection, this box uses a half-size of one eye distance.
            float size = faces[index].eyesDistance();

            Rect rect = new Rect();
            rect.set((int) (pointF.x - size), (int) (pointF.y - size),
                    (int) (pointF.x + size), (int) (pointF.y + size));

            canvas.drawBitmap(faceIcon, null, rect, null);
        }

        ivImageFaceDetection.setImageBitmap(bitmap);
    }

    private void initDiscoverMe() {
        rlDiscoverMeEditor.setVisibility(View.VISIBLE);
        BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
        bitmapFatoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap myBitmap = BitmapFactory.decodeFile(imageFaceDetectionFilepath,
                bitmapFatoryOptions);

        PrintUtil.logVerbose("DiscoverMe", "Screenwidth = " + screenWidth);

        // The screen-sized params are replaced straight away by the bitmap's own pixel size below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        ivDiscoverMe.setLayoutParams(params);

        ivDiscoverMe.setImageBitmap(myBitmap);

        PrintUtil.logVerbose("DiscoverMe", "ImageView width = " + ivImageFaceDetection.getWidth() + " & height = " + ivImageFaceDetection.getHeight());


        int width = myBitmap.getWidth();
        int height = myBitmap.getHeight();

        PrintUtil.logVerbose("DiscoverMe", "Bitmap width = " + width + " & height = " + height);


        ivDiscoverMe.getLayoutParams().width = width;
        ivDiscoverMe.getLayoutParams().height = height;

        // A fresh map is created for each Discover Me session.
        hmDiscMe = new HashMap<>();
    }

    /**
     * Inflates the overlay placed over one detected face, positioned by the given rect.
     */
    public RelativeLayout inflateImageFaceDetectionView(int count, Rect rect) {

        RelativeLayout faceRelativeLayout = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.image_facedetection_item_one, null);


        // Setting the bitmap picture layout parameters
        int width = rect.width();
        int height = rect.height();
        // The overlay is placed with the rect's left and top as margins inside a FrameLayout, and
        // sized to the rect's width and height.
        int leftMargin = rect.left;
        int topMargin = rect.top;
        int rightMargin = 0;
        int bottomMargin = 0;
        PrintUtil.logVerbose("face_detection", "Rect data : width " + width + " , height = " + height
                + ", left = " + leftMargin + " , top = " + topMargin);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width,
                height
        );
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

        if (faceRelativeLayout != null) {
            final SingleFingerView sfvGif = (SingleFingerView) faceRelativeLayout.findViewById(R.id.ImageFaceDetectionItemOne_sfvGif);
            final ImageView ivFace = (ImageView) faceRelativeLayout.findViewById(R.id.ImageFaceDetectionItemOne_ivFace);
            ImageView ivAdd = (ImageView) faceRelativeLayout.findViewById(R.id.ImageFaceDetectionItemOne_ivAdd);
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding a decoration is ignored while audio mode is active.
                    if (isAudio)
                        return;
                    // Remembers which face overlay was tapped, so the result for
                    // REQUEST_CODE_FACE_DETECTION_IMAGE_SELECTED can be applied to that face.
                    fSelectedFace = ivFace;
                    fSelectedFaceSfv = sfvGif;
                    initDecoration(REQUEST_CODE_FACE_DETECTION_IMAGE_SELECTED);
                }
            });
        }

        faceRelativeLayout.setLayoutParams(layoutParams);


        return faceRelativeLayout;
    }

    private void initTextTemplate() {
        aretTextTemplate.setVisibility(View.VISIBLE);
        // The text template is a square the width of the screen, centred, with a 10 px margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        layoutParams.setMargins(10, 10, 10, 10);
        aretTextTemplate.setLayoutParams(layoutParams);

        aretTextTemplate.setText(textTemplateMessage);


        // The seek bar's range and its starting value both equal the view's maximum text size, so
        // it opens at the largest size.
        int maxTextSize = (int) (aretTextTemplate.getMaxTextSize());
        sbTextSize.setMax(maxTextSize);
        sbTextSize.setProgress(maxTextSize);


    }

    enum MENU {
        SKETCH,
        TEXT,
        DECORATION,
        INSERT,
        BGCOLOR,
        CANVAS,
        AUDIO,
        GIFSPEED,
        NONE
    };

    private void loadDummyLocationMask() {
        // The same coordinates are passed to the distance check, the loader and the preference
        // setters, so a change to one must be made in all three places or the next distance check
        // will disagree with what was loaded.
        if (isLoadMask(19.1190036, 72.8699847)) {
            SVGStructureHelper.getinstance().loadLocationMask(DoodlePlusActivity.this,
                    new SVGStructureHelper.OnLocationMaskListner() {

                        @Override
                        public void onLocationMaskLoadingComplete(
                                LocalAssets localAssets, Object object) {
                            // Preferences are updated only after a successful load, so a failed
                            // load leaves the old position in place and the next call retries the
                            // download.
                            if (localAssets != null) {
                                UtilFunctions.getInstance().setLattitudeSP(DoodlePlusActivity.this, 19.1190036);
                                UtilFunctions.getInstance().setLongitudeSP(DoodlePlusActivity.this, 72.8699847);
                                initLocalMask(localAssets);
                                // The raw result is cached only when present; the else branch of
                                // the outer check rebuilds the mask from this cached string, so
                                // skipping this write would leave nothing to reuse.
                                if (object != null) {
                                    UtilFunctions.getInstance().setLocationMaskResultSP(DoodlePlusActivity.this, object.toString());
                                }
                            }
                        }
                    }, 19.1190036, 72.8699847);
        } else {
            // Reuse the last stored location mask result
            String resultLocationMask = UtilFunctions.getInstance().getLocationMaskResultSP(DoodlePlusActivity.this);
            // With no cached result the mask is never initialised on this path, and the view keeps
            // whatever state it had before.
            if (resultLocationMask != null) {
                LocalAssets localAssets = SVGStructureHelper.getinstance().showResultLocalMask(resultLocationMask);
                initLocalMask(localAssets);
            }
        }
    }

    private void initLocationMask() {
        // Clearing the mask first ensures nothing stale is shown while location is being resolved.
        initLocalMask(null);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            UtilFunctions.getInstance().showGPSDialog(DoodlePlusActivity.this);
        }

        // The receiver is anonymous and never kept in a field, so it cannot be unregistered later
        // and stays registered with the local broadcast manager after the activity ends.
        LocalBroadcastManager.getInstance(context).registerReceiver(new
                BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // getExtras can return null, and getDouble then fails; missing keys read
                        // as 0.0.
                        Bundle extras = intent.getExtras();
                        double latitude = extras.getDouble("latitude");
                        double longitude = extras.getDouble("longitude");
                    }
                }, new IntentFilter(Constants.LOCATION));
    }

    public boolean isLoadMask(double latitude, double longitude) {
        // Distance is in kilometres because of the "K" unit argument, and it is measured against
        // the position last stored in preferences, so the first call compares against whatever
        // default those getters return.
        boolean isLoadMask = false;
        double longitudeSP = UtilFunctions.getInstance().getLongitudeSP(DoodlePlusActivity.this);
        double distance = DistanceCalculator.distance(latitude, longitude, UtilFunctions.getInstance()
                .getLattitudeSP(DoodlePlusActivity.this), longitudeSP, "K");
        // Reload only when moved more than 20 km from the stored position
        if (distance > 20) {
            isLoadMask = true;
        }
        return isLoadMask;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForground = true;
        // The list starts empty, so if deserialising fails below the activity works with an empty
        // list rather than null, and onPause writes that empty list back.
        listDoodleBgBitmapRecent = new ArrayList<>();
        SharedPreferences sp = getSharedPreferences("User", MODE_PRIVATE);

        try {
            // The default value is a serialised empty list, so a missing "UserList" key
            // deserialises to an empty list instead of null.
            listDoodleBgBitmapRecent = (ArrayList<DeleteModel_background>) ObjectSerializer.deserialize(sp.getString("UserList",
                    ObjectSerializer.serialize(new ArrayList<DeleteModel_background>())));
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        hideStatusBar();
    }

    /**
     * Saving happens on every pause so that the recent backgrounds survive the activity being
     * killed while in the background; onResume reads the same preference file and key.
     */
    @Override
    public void onPause() {
        super.onPause();
        isForground = false;

        SharedPreferences mPrefs = getSharedPreferences("User", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();

        try {
            // The cast requires the list to be Serializable; it holds because onResume always
            // assigns an ArrayList.
            mEditor.putString("UserList", ObjectSerializer.serialize((Serializable) listDoodleBgBitmapRecent));
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
        // apply writes asynchronously, which keeps the main thread free during pause.
        mEditor.apply();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The effects folder is deleted on every destroy, so nothing written there is expected to
        // outlive the activity.
        UtilFunctions.getInstance().deletePack(new File(EffectsFragment.EFFECTSFOLDER));
        if (isGif || isPhotoActive||isDoodle) {
            animating = false;
            UtilFunctions.getInstance().deletePack(new
                    File(FolderDirectories.get_NGAGE_FOLDER_GIF_RAW()));
        }
        // The receiver is unregistered only when the preview intent was set, since unregistering
        // one that was never registered throws IllegalArgumentException.
        if ((isCollage || isGif)&&picturePreviewIn != null) {
            unregisterReceiver(PicturePreview);
        }
        if (effectsAdapter != null && effectsAdapter.path != null) {
            FileUtil.delTmpFileWithDirectory(effectsAdapter.path);
        }
        // The location manager is set only in initLocationMask, so this block runs only after that
        // method was called.
        if (locationManager != null) {
            locationManager.removeUpdates(networkProviderListner);
            locationManager.removeUpdates(gpsListner);
            UtilFunctions.getInstance().turnGPSOff(DoodlePlusActivity.this);
        }
        if ((isCamera || isGallery)&&PicturePreview != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(PicturePreview);
        }
        // The working file is deleted unless a click set the flag, so the result is kept only on
        // that path.
        if (!clicked) {
            clear();
        }
        UtilFunctions.unregisterUIEventBus(this);
    }

    private void clear()    {
        // Null and empty paths are skipped because new File("") would point at the working
        // directory.
        if (filePath != null && !filePath.equals("")) {
            File mFile = new File(filePath);
            if (mFile.exists()) {
                FileStorageUtils.deleteRecursively(mFile);
            }
        }
    }

    /**
     * Back closes the innermost open panel first; the order of these checks is the order in which
     * panels can stack, so reordering them would close an outer menu while an inner one is still
     * showing.
     */
    @Override
    public void onBackPressed() {
        isCanvasLoding = false;
        if (isDeleteAddonOpen)
            closeDeleteAddOn();
        else if (isGifSpeed) {
            onMenuClosed(MENU.GIFSPEED);
        } else if (isFrameCount) {
            onFrameCountBackClick();
        } else if (isAudio) {
            onMenuClosed(MENU.AUDIO);
        } else if (!decorationLongClicked) {
            // Return here so that closing the canvas colour panel does not also fall through to
            // the brush and menu checks below.
            if (isCanvasColor) {
                linearFont.setVisibility(View.GONE);
                openTopBottomMenu();
                rlCanvasBackgroundTopControl.setVisibility(View.GONE);
                isCanvasColor = false;
                return;
            }

            // Within the brush menu each sub-panel closes before the menu itself, which closes
            // only when no sub-panel is open.
            if (isBrushOpen) {
                if (isEraser) {
                    onEraserBackClicked();
                } else if (isBrushZoom) {
                    onBrushZoomBackClicked();
                } else if (isBrushColorOpen) {
                    onBrushColorBackClicked();
                } else if (isBrushSizeOpen) {
                    onBrushSizeBackClicked();
                } else if  (isBrushPaintStyleOpen) {
                    onBrushPaintStyleBackClicked();
                } else {
                    onMenuClosed(MENU.SKETCH);
                }
            } else if (isCanvas) {
                closeCanvas();
            }
            else if (decorationOpen) {
                onDecorationBackClicked();
            } else if (isText) {
                TextOkhandle();
            } else if (isInsert) {
                onMenuClosed(MENU.INSERT);
            }
            else if (isCollageFilter) {
                onCollageFilterBackClicked();
            }
            else if (isTextTemplateFontColorSize) {
                onBackTextTemplateFontColorSize();
            }
            else if (fromOutsideNgage) {
                finish();
            } else {
                if (level!=0) {
                    clickBackButton();
                }
                else clickBackButton();
            }
        }
    }

    /**
     * Views and their visibilities are appended in the same depth-first order, so index i in both
     * lists refers to the same view; the lists are not cleared here, so repeated calls keep
     * appending.
     */
    private void storeViews(ViewGroup layout) {
        // Iterate through all the views in the layout dynamically
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);    // Get a nested View
            visibilities.add(child.getVisibility());    // Save the visibility state
            views.add(child);                           // Save the View
            if (child instanceof ViewGroup) {     // If this nested View is itself a layout .. 
                storeViews((ViewGroup) child);    // Recursively loop the same function to store it's nested Views
            }
        }
    }

    private void init() {
        findViewsById();
        lsvSubMenuOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // subEditCode: 2 brush size, 3 brush color, 4 text font, 5 text color, 6 canvas color
                switch (subEditCode) {
                    case 2:
                        // The brush size comes from strokeSketch, not from the tapped position.
                        stokeSize = strokeSketch;
                        break;
                    case 3:
                        strokeColor = UtilFunctions.getInstance().getIndexColors()[position];
                        paint.setColor(Color.parseColor(strokeColor));
                        rlSubMenubrush.setVisibility(View.VISIBLE);
                        linearFont.setVisibility(View.GONE);
                        UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvColorInner,strokeColor);
                        isBrushColorOpen = false;
                        llColorPanel.setVisibility(View.GONE);
                        break;
                    case 4:
                        // createFromFile throws if the font file is missing or unreadable.
                        Typeface face = Typeface.createFromFile(listFontPath.get(position).getFontpath());
                        edtBubbleClickNew.setTypeface(face);
                        linearFont.setVisibility(View.GONE);
                        llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        strokeColorfont = UtilFunctions.getInstance().getIndexColors()[position];
                        // The text colour goes to the template text while the template font panel
                        // is open, otherwise to the bubble text.
                        if (isTextTemplateFontColorSize) {
                            isBrushControlOpen=false;
                            aretTextTemplate.setTextColor(Color.parseColor(strokeColorfont));
                        }
                        else{
                            edtBubbleClickNew.setTextColor(Color.parseColor(strokeColorfont));
                        }
                        linearFont.setVisibility(View.GONE);
                        llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
                        // The colour swatch background must be a LayerDrawable containing a
                        // GradientDrawable layer with this id, or the cast fails.
                        GradientDrawable doodleTextFontDrawableColorInner= (GradientDrawable)
                                ((LayerDrawable)tvColorInnerfont.getBackground())
                                        .findDrawableByLayerId(R.id.Doodle_circularbg_inner);
                        doodleTextFontDrawableColorInner.setColor(Color.parseColor(strokeColorfont));
                        break;
                    case 6:
                        canvasstrokeColor = UtilFunctions.getInstance().getIndexColors()[position];
                        imgbg.setVisibility(View.VISIBLE);
                        rlCanvasBackgroundTopControl.setVisibility(View.GONE);
                        // Only one target is recoloured: the text template first, then the
                        // collage, otherwise the plain background.
                        if (isTextTemplate) {
                            aretTextTemplate.setBackgroundColor(Color.parseColor(canvasstrokeColor));
                        }
                        else if(isCollage){
                            ivCollage.setColorFilter(Color.parseColor(canvasstrokeColor));
                        }
                        else{
                            imgbg.setBackgroundColor(Color.parseColor(canvasstrokeColor));
                        }
                        openTopBottomMenu();
                        linearFont.setVisibility(View.GONE);
                        // The doodle is captured after the new background is applied, so the
                        // capture includes the chosen colour.
                        captureDoodle();
                        break;


                    default:
                        break;
                }
            }
        });


    }

    /**
     * Every open and close helper also removes the touch listener from the sketch pad, so drawing
     * stops whenever a menu changes.
     */
    private void openTopBottomMenu() {
        linearMainMenu.setVisibility(View.VISIBLE);
        llBottomMenu.setVisibility(View.VISIBLE);
        imvSketchPad.setOnTouchListener(null);
    }

    private void closeTopBottomMenu() {
        linearMainMenu.setVisibility(View.GONE);
        llBottomMenu.setVisibility(View.GONE);
        imvSketchPad.setOnTouchListener(null);
    }

    private void openTopMenu() {
        linearMainMenu.setVisibility(View.VISIBLE);
        imvSketchPad.setOnTouchListener(null);
    }

    private void closeTopMenu() {
        linearMainMenu.setVisibility(View.GONE);
        imvSketchPad.setOnTouchListener(null);
    }

    private void openBottomMenu() {
        llBottomMenu.setVisibility(View.VISIBLE);
        imvSketchPad.setOnTouchListener(null);
    }

    private void closeBottomMenu() {
        llBottomMenu.setVisibility(View.GONE);
        imvSketchPad.setOnTouchListener(null);
    }

    private void initWindowData() {

        WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        // getWidth and getHeight on Display are deprecated and report the usable area, which can
        // leave out system bars.
        width = d.getWidth();

        height = d.getHeight();

    }

    /**
     * The parameters are height first, then width, while createBitmap takes width first; the
     * bitmap is blank and throws if either size is zero or less.
     */
    public Bitmap getBitmapFromViewForDoodlePlusMain(int heigth, int widht) {
        Bitmap bitmap = Bitmap.createBitmap(widht, heigth, Bitmap.Config.ARGB_8888);

        return bitmap;
    }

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

    public void initFindViewById() {
        zvParent = (ZoomView) findViewById(R.id.ActivitySketch_zvParent);

        // Brush
        rlBrushTopControl = (RelativeLayout) findViewById(R.id.ActivitySketch_rlBrushTopControl);
        rlSubMenubrush = (RelativeLayout) findViewById(R.id.ActivitySketch_rlSubMenubrush);
        llBrushBackMenu = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushBackMenu);
        llBrushBackMenu.setOnClickListener(this);
        llColorMenu = (LinearLayout) findViewById(R.id.inner_llBrushColorMenu);
        llColorMenu.setOnClickListener(this);
        tvColorOuter = (TextView) findViewById(R.id.ActivitySketch_tvColorOuter);
        tvColorInner = (TextView) findViewById(R.id.ActivitySketch_tvColorInner);
        llColorPanel = (LinearLayout) findViewById(R.id.ActivitySketch_llColorPanel);
        tvScrollLeftHLV = (TextView) findViewById(R.id.ActivitySketch_tvScrollLeftHLV);
        tvScrollLeftHLV.setOnClickListener(this);
        tvScrollRightHLV = (TextView) findViewById(R.id.ActivitySketch_tvScrollRightHLV);
        tvScrollRightHLV.setOnClickListener(this);
        lsvSubMenuOptionsSketch = (com.devsmart.android.ui.HorizontalListView) findViewById(R.id.ActivitySketch_lsvSubMenuOptions);
        lsvSubMenuOptionsSketch.setOnItemClickListener(this);
        llBrushSize = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushSize);
        llBrushSizeMenu = (LinearLayout) findViewById(R.id.inner_llBrushSizeMenu);
        rvBrushSize = (RecyclerView) findViewById(R.id.ActivitySketch_rvBrushSize);
        llBrushSizeMenu.setOnClickListener(this);
        tvScrollLeftSize = (TextView) findViewById(R.id.ActivitySketch_tvScrollLeftSize);
        tvScrollLeftSize.setOnClickListener(this);
        tvScrollRighSize = (TextView) findViewById(R.id.ActivitySketch_tvScrollRighSize);
        tvScrollRighSize.setOnClickListener(this);
        llBrushSizeScrollContainer = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushScrollContainer);
        llEraserMenu = (LinearLayout) findViewById(R.id.ActivitySketch_llEraserMenu);
        llEraserMenu.setOnClickListener(this);
        rlEraserTopControl = (RelativeLayout) findViewById(R.id.ActivitySketch_rlEraserTopControl);
        llEraserBack = (LinearLayout) findViewById(R.id.ActivitySketch_llEraserBack);
        llEraserBack.setOnClickListener(this);
        llBrushZoomMenu = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushZoomMenu);
        llBrushZoomMenu.setOnClickListener(this);
        llBrushSelectMenu = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushSelectMenu);
        llBrushSelectMenu.setOnClickListener(this);
        rlBrushZoomTopControl = (RelativeLayout) findViewById(R.id.ActivitySketch_rlBrushZoomTopControl);
        llBrushZoomBack = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushZoomBack);
        llBrushZoomBack.setOnClickListener(this);
        llBrushUndoMenu = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushUndoMenu);
        llBrushUndoMenu.setOnClickListener(this);
        llBrushPaintStyleMenu = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushPaintStyleMenu);
        llBrushPaintStyleMenu.setOnClickListener(this);

        SvgFont.initFont(this);

    }

    /**
     * Runs the entry action for a menu. The first call of any kind captures the doodle once before
     * the menu opens, so later menus start from a saved copy; firstTime is never reset here, so
     * this capture happens only once per activity instance.
     */
    public void onMenuClicked(MENU menu){
        if (!firstTime) {
            captureDoodle();
            firstTime = true;
        }
        switch (menu){
            case SKETCH:
                openBrush();
                break;

            case TEXT:
                // When a text template is active, the text menu edits the template's font, colour
                // and size instead of opening free text, and the mode flags are left as they are.
                if (isTextTemplate){
                    openTextTemplateFontColorSize();
                }else {
                    // Each branch clears the flags of the other menus before opening its own, so
                    // at most one of isText, decorationOpen, isCanvas, isCanvasColor and
                    // isBrushOpen is true after these branches. SKETCH, INSERT, AUDIO and GIFSPEED
                    // do not touch the flags here.
                    isText = true;
                    decorationOpen = false;
                    isCanvas = false;
                    isCanvasColor = false;
                    isBrushOpen = false;
                    OpenText();
                }
                break;

            case DECORATION:

                decorationOpen = true;
                isText = false;
                isBrushOpen = false;
                isCanvasColor = false;
                isCanvas = false;
                isInsert = false;
                isDecorationSelected = false;
                // A fresh decoration session starts with nothing selected, so the delete control
                // is hidden until a decoration is picked.
                lldeleteDecoration.setVisibility(View.GONE);
                isCanvasColor = false;
                // backLbl is optional; when it is null the label falls back to the fixed text.
                if (backLbl != null){
                    tvDecorationText.setText(backLbl);
                }else {
                    tvDecorationText.setText("Back");
                }
                tvOkDecoration.setBackgroundResource(R.drawable.icon_back);
                // Semi-transparent black, with alpha 0x99 (about 60% opaque), so the canvas stays
                // visible under the top bar.
                rlDecorationtTopControl.setBackgroundColor(Color.parseColor("#99000000"));
                initDecoration(101);
                break;

            case INSERT:
                openInsertDialog();
                break;
            case BGCOLOR:
                // The canvas-colour picker takes over the screen: both bottom menus are hidden and
                // its own top control is shown before the picker opens.
                isCanvasColor = true;
                isText = false;
                decorationOpen = false;
                isCanvas = false;
                isInsert = false;
                isBrushOpen = false;
                llBottomMenu.setVisibility(View.GONE);
                linearMainMenu.setVisibility(View.GONE);
                rlCanvasBackgroundTopControl.setVisibility(View.VISIBLE);
                openCanvasColor();
                break;
            case CANVAS:
                isText = false;
                decorationOpen = false;
                // CANVAS clears isCanvas along with the other flags; openCanvas runs with every
                // mode flag false.
                isCanvas = false;
                isCanvasColor = false;
                isBrushOpen = false;
                isInsert = false;
                openCanvas();
                break;
            case AUDIO:
                // Audio recording is refused during a conference. Otherwise the RECORD_AUDIO
                // permission is checked first, and when it is missing an explanation is shown with
                // request code 44; the audio view is not opened in that case.
                if(!Conference.getInstance().isOnConference() ){
                    if (hasPermissions(this, Manifest.permission.RECORD_AUDIO)){
                        openAudioView();
                    }else {
                        UtilFunctions.getInstance().showPermissionDesc(this, new String[]{Manifest.permission.RECORD_AUDIO}, 44, null);
                    }
                }else {
                    UtilFunctions.getInstance().showAlert(this,"Cant't Record Audio");
                }
                break;

            case GIFSPEED:
                openGifSpeed();
                break;
        }
    }

    /**
     * Reverses onMenuClicked for the given menu. TEXT, BGCOLOR and CANVAS have no close action
     * here.
     */
    public void onMenuClosed(MENU menu){
        switch (menu){
            case SKETCH:
                onBackBrushMenu();
                break;

            case DECORATION:
                decorationOpen = false;
                // Closing decoration always resets the nesting level to 0, so the next open starts
                // at the top level.
                level = 0;
                // More than one child in frameAddOnImage means at least one add-on was placed
                // beyond the first child, so closing commits it through the OK path, unless the
                // user has just pressed delete. With one child or fewer, the decoration controls
                // are torn down by hand.
                if (frameAddOnImage.getChildCount()>1 && !isDecorationDeletedClicked){
                    onDecorationOkClick();
                }else {
                    rlDecorationtTopControl.setVisibility(View.GONE);
                    rlDecorationBottomControl.setVisibility(View.GONE);
                    llTransparencyoneicon.setVisibility(View.GONE);
                    openTopMenu();
                    // With the collage filter active, its top control replaces the bottom menu
                    // when returning from decoration.
                    if (isCollageFilter){
                        rlCollageFilterTopControl.setVisibility(View.VISIBLE);
                    }else {
                        openBottomMenu();
                    }
                    linearbgview.setVisibility(View.GONE);
                    // The delete click is consumed by this close, so the next close goes through
                    // the normal commit check again.
                    isDecorationDeletedClicked = false;
                    lldeleteDecoration.setVisibility(View.GONE);
                }
                // Runs on both paths, so the effects controller is restored however decoration was
                // closed.
                openEffectsController();
                break;

            case INSERT:
                // The most recent add-on is fetched before the controls change and is handed to
                // the insert back handler.
                SingleFingerView imageView = getLastAddOnImage();
                // The insert bottom bar is hidden only when the transparency panel is not showing,
                // so an open transparency panel keeps its bar.
                if (linearTransparency.getVisibility() == View.GONE){
                    rlInsertBottomControl.setVisibility(View.GONE);
                }
                onInsertBackClicked(imageView);
                break;
            case AUDIO:
                closeAudio();
                break;
            case GIFSPEED:
                onGifSpeedBackClicked();
                break;
        }
    }

    enum TextAlign {
        LEFT,
        CENTER,
        RIGHT
    }

    // Routes each clicked view id to the matching editor action.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.DoodlePlusActivity_tvDecorationTransperency:
                decorationTransperencyOpen = true;
                // Opened from the general decoration button, so the single-item mode is turned
                // off.
                isSingleTransperency = false;
                linearTransparency.setVisibility(View.VISIBLE);
                rlDecorationBottomControl.setVisibility(View.GONE);
                break;
            case R.id.DoodlePlusActivity_tvInsertTransperency:
                insertTransperencyOpen = true;
                linearTransparency.setVisibility(View.VISIBLE);
                rlInsertBottomControl.setVisibility(View.GONE);
                break;
            case R.id.tvdeleteText:
                lldeletetext.setVisibility(View.GONE);
                closeOkHideShowViews();
                deleteLastAddedSingleFingerView();
                OpenText();
                break;
            case R.id.editok:
                TextOkhandle();
                break;
            case R.id.DoodlePlusActivity_llAudioMenu:
                onMenuClicked(MENU.AUDIO);
                break;
            case R.id.ActivitySketch_tvScrollLeftHLV:
                lsvSubMenuOptions.scrollTo(-500);
                break;
            case R.id.tvScrollLeftTransparency:
                hsvTransperencyScrollContainer.scrollTo(hsvTransperencyScrollContainer.getScrollY() + 30, (int) hsvTransperencyScrollContainer.getScaleX());
                break;
            case R.id.tvScrollRighTransparency:
                hsvTransperencyScrollContainer.scrollTo(hsvTransperencyScrollContainer.getScrollX() + 30, hsvTransperencyScrollContainer.getScrollY());
                break;
            case R.id.ActivitySketch_tvScrollRightHLV:
                lsvSubMenuOptions.scrollTo(500);
                break;
            case R.id.tvScrollLeftHLVDecoration:
                hlvColorPanel.scrollTo(-500);
                break;
            case R.id.tvScrollRightHLVDecoration:
                lsvSubMenuOptions.scrollTo(500);
                break;
            case R.id.ActivitySketch_tvScrollLeftSize:
                rvBrushSize.scrollTo(rvBrushSize.getScrollY() + 30, (int) rvBrushSize.getScaleX());
                break;
            case R.id.ActivitySketch_tvScrollRighSize:
                rvBrushSize.scrollTo(rvBrushSize.getScrollX() + 30, rvBrushSize.getScrollY());
                break;
            case R.id.tvOk:
                if (isTextTemplate) {
                    onBackTextTemplateFontColorSize();
                } else {
                    linearFont.setVisibility(View.GONE);
                    SingleFingerView sfv = getSingleFingerView();
                    if (isTextOn) {
                        // Hides the soft keyboard that was opened for the text bubble before the
                        // views change.
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(edtBubbleClickNew.getWindowToken(), 0);
                        if (relativeBubbleClick.getVisibility() == View.VISIBLE) {
                            // Empty text adds no sticker. The bubble is just hidden and the top
                            // menu comes back.
                            if (edtBubbleClickNew.getText().length() > 0) {
                                // The edit box background is cleared before the bubble is
                                // captured, so its border does not show in the sticker bitmap.
                                edtBubbleClickNew.setBackground(null);
                                relativeBubbleClick.setVisibility(View.GONE);
                                linearFont.setVisibility(View.GONE);
                                tvStore.setVisibility(View.GONE);
                                lsvSubMenuOptions.setVisibility(View.GONE);
                                linearAddOnImage.setVisibility(View.VISIBLE);

                                edtBubbleClickNew.setBackground(null);

                                imvAddOnImage.setVisibility(View.GONE);
                                // The sticker is a snapshot of the bubble layout taken at this
                                // moment. Later edits to the EditText do not change the sticker.
                                Bitmap bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeBubbleClick);
                                // The bitmap's own width and height are passed, so the sticker
                                // starts at the bubble's captured size.
                                sfv.setImageBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
                                sfv.setScaleTypeFitCenterInside();
                                frameAddOnImage.addView(sfv);
                            } else {
                                relativeBubbleClick.setVisibility(View.GONE);
                                linearSubMenu.setVisibility(View.GONE);
                                openTopMenu();

                            }
                        } else {
                            edtBubbleClickNew.setBackground(null);
                            // When the bubble is not showing, the last added-on image is frozen.
                            // Its controller is hidden and touch is turned off, which ends text
                            // mode.
                            SingleFingerView imageLast = getLastAddOnImage();
                            if (imageLast != null) {
                                imageLast.setControllerVisibility(false);
                                imageLast.disableImageTouch();
                            }

                            if (imageLast != null) {
                                imageLast.setControllerVisibility(false);
                            }
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
                            openBottomMenu();
                            edtBubbleClickNew.setText("");
                            closeOkHideShowViews();
                            isTextOn = false;
                        }
                    } else if (isImage) {
                        // Controllers are hidden while the container is captured, so their handles
                        // are not baked into the background image. They are shown again
                        // afterwards.
                        imvAddOnImage.setControllerVisibility(false);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
                        // The flattened container becomes the background of the main image. Later
                        // edits draw on top of this snapshot.
                        imvDoodlePlusImage.setBackground(bitmapDrawable);

                        imvAddOnImage.setControllerVisibility(true);

                        linearAddOnImage.setVisibility(View.GONE);
                        closeOkHideShowViews();
                        isImage = false;
                    } else if (isPaintOn) {
                        // Paint strokes are flattened into the background in the same way as
                        // images.
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
                        imvDoodlePlusImage.setBackground(bitmapDrawable);
                        closeOkHideShowViews();

                    }
                }
                break;

            case R.id.fmTextColor:
                // level records how deep the text editing menus are: 2 for the font list and 3 for
                // text colour. Back handling can use it to unwind one step at a time.
                level = 3;
                llTextcolorfontBottomControl.setVisibility(View.GONE);
                openTextColor();
                closeTopBottomMenu();
                // The colour adapter is built once, on first use, and reused on later visits to
                // the text colour panel.
                if (colorSpectrumAdapter == null)
                    colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(), UtilFunctions.getInstance().getIndexColors());
                linearSubMenu.setVisibility(View.GONE);
                linearTransparency.setVisibility(View.GONE);
                lsvSubMenuOptions.setAdapter(colorSpectrumAdapter);
                lsvSubMenuOptions.setVisibility(View.VISIBLE);
                // subEditCode tells later list item clicks which panel is active. This branch uses
                // 5 for text colour, and the other branches use 2 for brush size and 4 for fonts.
                subEditCode = 5;
                break;
            case R.id.DoodlePlusActivity_llTextTemplateBGImageMenu:
                onMenuClicked(MENU.INSERT);
                break;
            case R.id.DoodlePlusActivity_llTextMenu:
                onMenuClicked(MENU.TEXT);
                if (isWebviewVisible) {
                    PrivacyFeaturePopUp.getInstance(DoodlePlusActivity.this).setWebviewVisibility(!isWebviewVisible);
                }
                break;
            case R.id.DoodlePlusActivity_llSendMenu:
                // From chat, the send button does nothing. The return leaves onClick at once, so
                // no later code in this method runs.
                if (fromChat)
                    return;
                onSendClick();
                break;
            case R.id.DoodlePlusActivity_llBrushMenu:
                onMenuClicked(MENU.SKETCH);
                break;
            case R.id.DoodlePlusActivity_llCancelRecorded:
                // Audio is cleared only when the edit panel is visible. A cancel from any other
                // state is ignored.
                if (llAudioEdit.getVisibility() == View.VISIBLE) {
                    closeAudio();
                    clearAudio();
                }
                break;
            case R.id.DoodlePlusActivity_llRecordOwn:
                onAudioRecordClicked();
                break;
            case R.id.DoodlePlusActivity_llFontStoreContainerAll:
                openDoodlePlusStoreFont();
                break;
            case R.id.DoodlePlusActivity_llPlayRecorded:
                playOrStopAudio();
                break;
            case R.id.DoodlePlusActivity_llSendRecorded:
                // Marks the recording as kept before the audio panel closes.
                isAudioAdded = true;
                closeAudio();
                break;
            case R.id.DoodlePlusActivity_llBackgroundcolor:
                onMenuClicked(MENU.BGCOLOR);
                break;
            case R.id.DoodlePlusActivity_llBackgroundMenu:
                onMenuClicked(MENU.CANVAS);
                break;
            case R.id.DoodlePlusActivity_llTextSizeMenu:
                openTextSize();
                break;
            case R.id.DoodlePlusActivity_llTextAlignMenu:
                openTextAlign();
                break;
            case R.id.DoodlePlusActivity_llTextAlignLeft:
                onTextAlignClicked(TextAlign.LEFT);
                break;
            case R.id.DoodlePlusActivity_llTextAlignCenter:
                onTextAlignClicked(TextAlign.CENTER);
                break;
            case R.id.DoodlePlusActivity_llTextAlignRight:
                onTextAlignClicked(TextAlign.RIGHT);
                break;
            case R.id.imvBack:
                finish();
                break;
            case R.id.DoodlePlusActivity_llBackMenu:
                clickBackButton();
                break;
            case R.id.DoodlePlusActivity_llSaveMenu:
                // The file name is the current time in milliseconds. Two saves in the same
                // millisecond would write to the same path.
                String path = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME + "/" + System.currentTimeMillis() + ".jpeg";
                // Text templates save only the template text view. Other modes save the whole
                // doodle container.
                if (isTextTemplate) {
                    UtilFunctions.getInstance().saveBitmap(path, UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(aretTextTemplate));
                } else {
                    UtilFunctions.getInstance().saveBitmap(path, UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer));
                }
                // Registers the saved file so it can show up in the device gallery.
                addPicInGallery(path);
                // Uses the loaded alert text when there is one, otherwise a fixed English message.
                if (imgSavdAlrt != null)
                    Toast.makeText(this, imgSavdAlrt, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "Image saved!!!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvBrushSize:
                linearFont.setVisibility(View.VISIBLE);
                lsvSubMenuOptions.setVisibility(View.VISIBLE);
                subEditCode = 2;
                break;
            case R.id.inner_llBrushColorMenu:
                isBrushSizeOpen = false;
                openBrushColor();
                break;
            case R.id.inner_llBrushSizeMenu:
                openBrushSize();
                break;
            case R.id.tvSendTransparency:
                linearTransparency.setVisibility(View.GONE);
                openTopMenu();
                lsvCategoryThumbsub.setVisibility(View.GONE);
                if (isTextOn) {
                    if (relativeBubbleClick.getVisibility() == View.VISIBLE) {
                        relativeBubbleClick.setVisibility(View.GONE);
                        tvTextFont.setVisibility(View.GONE);
                        fmTextColor.setVisibility(View.GONE);
                        linearFont.setVisibility(View.GONE);
                        tvStore.setVisibility(View.GONE);
                        lsvSubMenuOptions.setVisibility(View.GONE);
                        linearAddOnImage.setVisibility(View.VISIBLE);
                        edtBubbleClick.setBackground(null);
                        // Here the bubble snapshot replaces the bitmap of the shared
                        // imvAddOnImage. No new view is created, unlike the tvOk path.
                        imvAddOnImage.setImageBitmap(UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeBubbleClick));
                        openBottomMenu();
                    } else {
                        // Same capture pattern: hide the controller, snapshot, then restore it.
                        imvAddOnImage.setControllerVisibility(false);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
                        // The border is put back and the text cleared, so the next text entry
                        // starts from a blank bordered box.
                        edtBubbleClick.setBackground(getResources().getDrawable(R.drawable.border_bg));
                        edtBubbleClick.setText("");
                        imvAddOnImage.setControllerVisibility(true);
                        openBottomMenu();
                        closeOkHideShowViews();
                        isTextOn = false;
                    }
                } else if (isImage) {
                    onImageOkClick();
                } else if (isPaintOn) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
                    imvDoodlePlusImage.setBackground(bitmapDrawable);
                    openBottomMenu();
                    closeOkHideShowViews();
                } else if (isFrame) {
                    // In frame mode, confirming the transparency only clears the frame flag.
                    isFrame = false;
                }
                break;
            case R.id.ActivitySketch_llBrushUndoMenu:
                openBrushUndoClicked();
                break;
            case R.id.tvClose:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtBubbleClickNew.getWindowToken(), 0);
                closeOkHideShowViews();
                break;
            case R.id.ActivitySketch_llBrushMoveMenu:
                openBrushPaintStyle();
                break;
            case R.id.ActivitySketch_llBrushSelectMenu:
                openBrushSelectionDialog();
                break;
            case R.id.ActivitySketch_llEraserMenu:
                openEraser();
                break;
            case R.id.ActivitySketch_llEraserBack:
                onBackPressed();
                break;
            case R.id.ActivitySketch_llBrushZoomMenu:
                openBrushZoomClicked();
                break;
            case R.id.ActivitySketch_llBrushBackMenu:
                onBackPressed();
                break;
            case R.id.ActivitySketch_llBrushZoomBack:
                onBackPressed();
                break;
            case R.id.tvOkDecoration:
                onDecorationBackClicked();
                break;
            case R.id.DoodlePlusActivity_llDecorateMenu:
                onMenuClicked(MENU.DECORATION);
                break;
            case R.id.DoodlePlusActivity_llGifCapture:
                startGifCapture();
                break;
            case R.id.DoodlePlusActivity_llDeleteAddonMenu:
                deleteAddon();
                break;
            case R.id.DoodlePlusActivity_llFilterCollageBack:
                // Discards every effect fragment and, when an original bitmap was kept, restores
                // it before the collage filter screen closes.
                hmEffectsFragment.clear();
                if (collageimvpersonalizeBitmap != null) {
                    imvDoodlePlusImage.setImageBitmap(collageimvpersonalizeBitmap);
                }
                onCollageFilterBackClicked();
                break;
            case R.id.DoodlePlusActivity_llFilterCollageOk:
                onCollageFilterOkClicked();
                break;
            case R.id.DoodlePlusActivity_llGifSpeedOk:
                onGifSpeedOkClicked();
                break;
            case R.id.DoodlePlusActivity_llGifSpeedMenu:
                onMenuClicked(MENU.GIFSPEED);
                break;
            case R.id.DoodlePlusActivity_llGifCaptureOk:
                // Confirming the GIF capture closes the frame count panel first, then opens the
                // speed panel.
                onFrameCountBackClick();
                openGifSpeed();
                break;
            case R.id.DoodlePlusActivity_llFrameCountBack:
                onFrameCountBackClick();
                break;
            case R.id.DoodlePlusActivity_llGifSpeedBack:
                onGifSpeedBackClicked();
                break;
            case R.id.DoodlePlusActivity_llDeleteAddonOkMenu:
                onBackPressed();
                break;
            case R.id.DoodlePlusActivity_llInsertMenu:
                onMenuClicked(MENU.INSERT);
                break;
            case R.id.DoodlePlusActivity_tvHLVback:
                rlgridViewItems.setVisibility(View.GONE);
                closeCategory();
                break;
            case R.id.lldeleteInsert:
                // There may be no added-on image yet, so each use of sfv is null-checked.
                SingleFingerView sfv = getLastAddOnImage();
                if (sfv != null) {
                    sfv.setControllerVisibility(false);
                    sfv.disableImageTouch();
                    // The child views are removed before the image itself, and the controller is
                    // hidden at both points.
                    sfv.removeAllViews();
                }
                rlInsertTopControl.setVisibility(View.GONE);
                linearTransparency.setVisibility(View.GONE);
                if (sfv != null) {
                    sfv.removeImage();
                    sfv.setControllerVisibility(false);
                }

                openTopBottomMenu();
                openEffectsController();
                rlInsertBottomControl.setVisibility(View.GONE);
                linearTransparency.setVisibility(View.GONE);
                // Clearing this flag keeps later back handling from treating the insert
                // transparency panel as open.
                insertTransperencyOpen = false;

                break;

            case R.id.tvTextFont:
                level = 2;
                // Marks that the font list is open. The Ok button then shows a back icon and the
                // back label.
                isFontSlected = true;
                // Falls back to the literal "Back" when no localised label was loaded.
                if(backLbl!=null)
                {
                    textback.setText(backLbl);
                }
                else {
                    textback.setText("Back");

                }
                tvOk.setBackgroundResource(R.drawable.icon_back);
                showFonts();
                subEditCode = 4;
                break;
            case R.id.tvCloseHorizontal:
                closeCanvas();
                break;
            case R.id.StickerGreeting_tvDecorationTransperencyone:
                decorationTransperencyOpen = true;
                // isSingleTransperency marks that the transparency panel was opened from the
                // single-item icon rather than the general decoration button.
                isSingleTransperency = true;
                linearTransparency.setVisibility(View.VISIBLE);
                rlDecorationBottomControl.setVisibility(View.GONE);
                llTransparencyoneicon.setVisibility(View.GONE);
                break;
            case R.id.tvbackcanvasbackground:
                onBackPressed();
                break;

            case R.id.DoodlePlusActivity_llSwitchCameraMenu:
                // Posting to a Handler moves the camera mode change onto a later pass of the main
                // looper, after this click has been fully handled.
                Handler h = new Handler();
                h.post(new Runnable() {
                    public void run() {
                        // The flag is read when the posted runnable runs, not when the click
                        // happens. A switch that starts between the click and the run is still
                        // respected.
                        if (!changeModeInProcess) {
                            changModeCWACCamera(R.id.container);

                        }
                    }
                });
                break;
            case R.id.DoodlePlusActivity_llFlashMenu:
                setFlashSetting();
                break;
            case R.id.capture_camera:
                // While a capture is marked as in progress, more taps on the capture button are
                // ignored.
                if (clicked) {
                } else {
                    captureImageFromCWACCamrera();
                }
                break;
            case R.id.gallery_btn:
                isFromGallery = true;

                // The module is set before the picker opens, so the result is treated as a gallery
                // image.
                DoodlePlusActivity.this.module = SVGStructureHelper.MODULE.GALLERY;

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 500 must match the value that the result handler checks for a
                // gallery pick.
                startActivityForResult(intent, 500);
                break;
            case R.id.DoodlePlusActivity_llUserSelectionPlayAudio:
                playOrStopAudio();
                break;
            case R.id.flash_btn:
                setFlashSettingImageVideoCamera();
                flashOnOff();
                break;
            case R.id.reverse_camera:
                Handler h1 = new Handler();
                h1.post(new Runnable() {
                    public void run() {
                        if (!changeModeInProcess) {
                            // Flash is marked on after every switch, so the next reverse click
                            // will toggle the flash mode.
                            changModeCWACCamera();
                            isFlashOn = true;
                        }
                    }
                });
                // This reads isFlashOn straight away, before the posted runnable sets it to true.
                // On this click the branch sees the value from before the camera switch.
                if (isFlashOn) {
                    if (CameraView.isFlashAvailable) {

                        // Toggles between "torch" and "off". Any other current mode, such as
                        // "auto", becomes "torch".
                        current.setFlashMode(current.getFlashMode().equals("torch") ? "off" : "torch");
                    } else if (!isFront) {
                        current.setFlashMode(current.getFlashMode().equals("torch") ? "off" : "torch");
                    }
                }
                break;
            default:
                break;
        }

    }

    private void flashOnOff() {
        if (isFlashOn) {
            if (CameraView.isFlashAvailable ){
                // When the device reports flash support, this toggles between torch and off
                // whatever camera faces the user. Without that support, only the back camera is
                // toggled.
                current.setFlashMode(current.getFlashMode().equals( Camera.Parameters.FLASH_MODE_TORCH ) ? Camera.Parameters.FLASH_MODE_OFF :  Camera.Parameters.FLASH_MODE_TORCH);
            }
            else {
                if(!isFront)
                    current.setFlashMode(current.getFlashMode().equals( Camera.Parameters.FLASH_MODE_TORCH ) ? Camera.Parameters.FLASH_MODE_OFF :  Camera.Parameters.FLASH_MODE_TORCH);
            }
        } else {
            // Forces the flash off on the back camera when the flash is disabled. The front camera
            // is left untouched.
            if(!isFlashOn && !isFront){
                current.setFlashMode(  Camera.Parameters.FLASH_MODE_OFF);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void captureImageFromCWACCamrera() {
        clicked = true;
        // Skips the shot while a previous single shot is still processing, so repeated taps never
        // start overlapping captures. clicked is set even when the shot is skipped.
        if( current != null && ! current.isSingleShotProcessing() ) {
            current.takePicture(filePath);
        }    	
    }

    public Bitmap convetBitmapFromPath(String filePath)
    {
        return BitmapFactory.decodeFile(filePath);
    }

    public void changModeCWACCamera()
    {
        changeModeInProcess = true;
        // Switching only happens with at least two cameras. On a single-camera device, only
        // changeModeInProcess is toggled.
        if(Camera.getNumberOfCameras()>=2){
            // Going to the back camera re-enables the flash button. Going to the front camera
            // hides it and clears isFlashOn, since flashOnOff never drives the front camera's
            // flash in that case.
            if(isFront)
            {
                isFront=false;
                flashBtn.setVisibility(View.VISIBLE);
                isFlashOn=true;
                flashBtn.setTextColor(Color.parseColor("#FFFFFF"));
                isFrontCurrent = true;
            }
            else {
                isFront=true;
                flashBtn.setVisibility(View.GONE);
                isFlashOn=false;	
                flashBtn.setTextColor(Color.parseColor("#FFFFFF"));
                isFrontCurrent = false;
            }
            initCWACCamera();
        }
        changeModeInProcess = false;
    }

    public long getTime() {
        return TimeUtil.getTime();
            }

    private void onSendClick() {
        isKlippyActiveted=false;
        // Maps mod_id values 1 to 4 to module names. Any other value keeps the previous
        // modulename, which may still be null, and JSONObject.put with a null value removes the
        // key.
        if("1".equals(mod_id)) {
            modulename = "broadcast";
        } else if("2".equals(mod_id)) {
            modulename = "groupChat";
        } else if("3".equals(mod_id)){
            modulename = "one";
        } else if("4".equals(mod_id)){
            modulename = "n-plus";
        }
        // The background id is appended to both lists at send time. Sending more than once on the
        // same lists adds it again as a duplicate.
        if (details_bg_id != null) {
            detail_list.add(details_bg_id);
            material_list.add("background");			
        }
        try {
            parent = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            JSONArray assetUsedArray = new JSONArray();
            // This loop runs exactly once, so asset_info always holds a single object. Every
            // detail_list entry goes into that object's assetused array.
            for(int i=0; i < 1; i++){
                object = new JSONObject();
                JSONObject asstUsed=null;
                // detail_list and material_list are read in parallel by index, so they must always
                // grow together with equal length. A shorter material_list throws
                // IndexOutOfBoundsException here.
                for (int j=0;j<detail_list.size(); j++) {
                    asstUsed = new JSONObject();
                    asstUsed.put("materialid", detail_list.get(j));
                    asstUsed.put("materialtype", material_list.get(j));
                    assetUsedArray.put(asstUsed);	
                }
                object.put("assetused", assetUsedArray);
                object.put("asset_type", "DoodlePlus");
                object.put("asset_type_id", "0");
                object.put("asset_id", "0");
                object.put("platform", "n-gage");	
            }
            array.put(object);
            parent.put("asset_info", array);
            parent.put("modulename", modulename);
            parent.put("moduleid", mod_id);
            Log.d("output", parent.toString());
            details_send.add(parent.toString());
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        if(isPhotoActive)
        {
            // When the effects page currently shown has a fragment, the image is captured through
            // that fragment and the filter is recorded as recent. Otherwise the content is sent
            // directly.
            if(hmEffectsFragment != null && hmEffectsFragment.containsKey(effectsViewPager.getCurrentItem()) )
            {
                int currentItem = effectsViewPager.getCurrentItem();
                (hmEffectsFragment.get(currentItem)).captureImage();
                setRecentFilterType(currentItem);
            }
            else {
                send();
            }
        }
        else if(isCamera || isGallery)
        {
            // Camera and gallery sends show a non-cancelable loader first. Its label depends on
            // actionCanvas.
            loaderDialog =  new GeneralLoaderDialog();
            loaderDialog.createDialog(DoodlePlusActivity.this);
            if (actionCanvas) {
                loaderDialog.configureDialog("Loading...");
            } else {
                loaderDialog.configureDialog("Sending...");
            }
            loaderDialog.setCancelable(false);
            loaderDialog.showDialog();
            if(hmEffectsFragment != null && hmEffectsFragment.containsKey(effectsViewPager.getCurrentItem()) )
            {
                int currentItem = effectsViewPager.getCurrentItem();
                (hmEffectsFragment.get(currentItem)).captureImage();
                setRecentFilterType(currentItem);
            }
            else {
                send();
            }
        }
        else
        {
            send();
        }
    }

    private void openTextTemplateFontColorSize() {
        isTextTemplateFontColorSize = true;
        llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
        DoodlePlusActivity_rlTextTopControl.setVisibility(View.VISIBLE);
        llTextSizeMenu.setVisibility(View.VISIBLE);
        llTextAlignMenu.setVisibility(View.VISIBLE);
        closeTopBottomMenu();
    }

    /**
     * Back closes the innermost open text panel first: size, then align, font, brush, and finally
     * the whole text editor, which restores the main menus and resets level to 0.
     */
    private void onBackTextTemplateFontColorSize() {
        if(isTextSize) {
            closeTextSize();
        } else if(isTextAlignOpen) {
            closeTextAlign();
        } else if (isFontSlected) {
            handleFontBack();
        } else if(isBrushControlOpen) {
            isBrushControlOpen = false;
            linearFont.setVisibility(View.GONE);
            llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
        } else if (isTextTemplateFontColorSize) {
            level = 0;
            isTextTemplateFontColorSize = false;
            llTextcolorfontBottomControl.setVisibility(View.GONE);
            llTextSizeMenu.setVisibility(View.GONE);
            llTextAlignMenu.setVisibility(View.GONE);
            DoodlePlusActivity_rlTextTopControl.setVisibility(View.GONE);
            openTopBottomMenu();
        }
    }

    private void openTextAlign() {
        isTextAlignOpen = true;
        llTextcolorfontBottomControl.setVisibility(View.GONE);
        rlTextAlignBottomControl.setVisibility(View.VISIBLE);
    }

    private void onTextAlignClicked(TextAlign textAlign) {
        switch (textAlign) {
            case LEFT:
                aretTextTemplate.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case CENTER:
                aretTextTemplate.setGravity(Gravity.CENTER);
                break;
            case RIGHT:
                aretTextTemplate.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            default:
                break;
        }
        closeTextAlign();
    }

    private void closeTextAlign() {
        isTextAlignOpen = false;
        llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
        rlTextAlignBottomControl.setVisibility(View.GONE);
    }

    private void openTextSize() {
        isTextSize = true;
        llTextcolorfontBottomControl.setVisibility(View.GONE);
        rlTextSizeBottomControl.setVisibility(View.VISIBLE);
    }

    private void closeTextSize() {
        isTextSize = false;
        llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
        rlTextSizeBottomControl.setVisibility(View.GONE);
    }

    private void onGifSpeedOkClicked() {
        isGifSpeed = false;
        rlGifSpeedTopControl.setVisibility(View.GONE);
        rlGifSpeedBottomControl.setVisibility(View.GONE);
        openTopBottomMenu();
    }

    private void onGifSpeedBackClicked() {
        // Back discards the speed change by restoring the value saved in openGifSpeed. OK keeps
        // the new value.
        GIF_SPEED = GIF_SPEED_TEMP;
        isGifSpeed = false;
        if (isCutout) {
            if ( !activateCutoutImg) {
                llsbGifSpeed.setVisibility(View.VISIBLE);
                tvAdjustSpeed.setVisibility(View.VISIBLE);
                llGifSpeedProgressBar.setVisibility(View.GONE);
                llGifSpeedOk.setVisibility(View.VISIBLE);
            }
        }
        rlGifSpeedTopControl.setVisibility(View.GONE);
        rlGifSpeedBottomControl.setVisibility(View.GONE);
        openTopBottomMenu();
    }

    private void openGifSpeed() {
        // Saves the current speed so that back can revert to it.
        GIF_SPEED_TEMP = GIF_SPEED;
        isGifSpeed = true;
        if (isCutout) {
            if ( !activateCutoutImg) {
                llsbGifSpeed.setVisibility(View.GONE);
                llGifSpeedProgressBar.setVisibility(View.VISIBLE);
                llGifSpeedOk.setVisibility(View.GONE);
                tvAdjustSpeed.setVisibility(View.GONE);
            }
        }
        rlGifSpeedTopControl.setVisibility(View.VISIBLE);
        rlGifSpeedBottomControl.setVisibility(View.VISIBLE);
        closeTopBottomMenu();
    }

    private void openFrameCount() {
        isFrameCount = true;
        closeTopBottomMenu();
        rlFrameCountTopControl.setVisibility(View.VISIBLE);
        rlFrameCountBottomControl.setVisibility(View.VISIBLE);
        rlGifCaptureBottomControl.setVisibility(View.VISIBLE);
        initFrameCounter();
    }

    /**
     * Calling this again rebinds the views and resets the tracked selection to 5, even if another
     * count was chosen earlier.
     */
    private void initFrameCounter() {
        tvFrameCount1 = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount1);
        tvFrameCount3 = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount3);
        tvFrameCount5 = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount5);
        tvFrameCount7 = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount7);
        tvFrameCount10 = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount10);
        tvFrameCount1Selected = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount1Selected);
        tvFrameCount3Selected = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount3Selected);
        tvFrameCount5Selected = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount5Selected);
        tvFrameCount7Selected = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount7Selected);
        tvFrameCount10Selected = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount10Selected);
        // A one-element array is used so the anonymous listeners can reassign the selected view.
        // It starts at 5, matching the visible default highlight.
        final TextView[] selectedTv = new TextView[1];
        selectedTv[0] = tvFrameCount5Selected;
        tvFrameCount1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only framecountTemp changes here. Each handler hides the previous highlight,
                // shows its own selected view, and restores the plain views of the other counts.
                framecountTemp = 1;
                selectedTv[0].setVisibility(View.GONE);
                tvFrameCount1.setVisibility(View.GONE);
                tvFrameCount1Selected.setVisibility(View.VISIBLE);
                tvFrameCount3.setVisibility(View.VISIBLE);
                tvFrameCount5.setVisibility(View.VISIBLE);
                tvFrameCount7.setVisibility(View.VISIBLE);
                tvFrameCount10.setVisibility(View.VISIBLE);
                selectedTv[0] = tvFrameCount1Selected;
            }
        });
        tvFrameCount3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                framecountTemp = 3;
                selectedTv[0].setVisibility(View.GONE);
                tvFrameCount3.setVisibility(View.GONE);
                tvFrameCount3Selected.setVisibility(View.VISIBLE);
                tvFrameCount1.setVisibility(View.VISIBLE);
                tvFrameCount5.setVisibility(View.VISIBLE);
                tvFrameCount7.setVisibility(View.VISIBLE);
                tvFrameCount10.setVisibility(View.VISIBLE);
                selectedTv[0] = tvFrameCount3Selected;
            }
        });
        tvFrameCount5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                framecountTemp = 5;
                selectedTv[0].setVisibility(View.GONE);
                tvFrameCount5.setVisibility(View.GONE);
                tvFrameCount5Selected.setVisibility(View.VISIBLE);
                tvFrameCount3.setVisibility(View.VISIBLE);
                tvFrameCount1.setVisibility(View.VISIBLE);
                tvFrameCount7.setVisibility(View.VISIBLE);
                tvFrameCount10.setVisibility(View.VISIBLE);
                selectedTv[0] = tvFrameCount5Selected;
            }
        });
        tvFrameCount7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                framecountTemp = 7;
                selectedTv[0].setVisibility(View.GONE);
                tvFrameCount7.setVisibility(View.GONE);
                tvFrameCount7Selected.setVisibility(View.VISIBLE);
                tvFrameCount3.setVisibility(View.VISIBLE);
                tvFrameCount5.setVisibility(View.VISIBLE);
                tvFrameCount1.setVisibility(View.VISIBLE);
                tvFrameCount10.setVisibility(View.VISIBLE);
                selectedTv[0] = tvFrameCount7Selected;
            }
        });
        tvFrameCount10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                framecountTemp = 10;
                selectedTv[0].setVisibility(View.GONE);
                tvFrameCount10.setVisibility(View.GONE);
                tvFrameCount10Selected.setVisibility(View.VISIBLE);
                tvFrameCount3.setVisibility(View.VISIBLE);
                tvFrameCount5.setVisibility(View.VISIBLE);
                tvFrameCount7.setVisibility(View.VISIBLE);
                tvFrameCount1.setVisibility(View.VISIBLE);
                selectedTv[0] = tvFrameCount10Selected;
            }
        });
    }

    private void onFrameCountBackClick() {
        // When not animating, back takes the general back path. When animating, it closes only the
        // frame-count panels and returns to the speed menu.
        if(!animating) {
            clickBackButton();
        } else {
            isFrameCount = false;
            rlFrameCountTopControl.setVisibility(View.GONE);
            rlFrameCountBottomControl.setVisibility(View.GONE);
            rlGifCaptureBottomControl.setVisibility(View.GONE);
            llGifSpeedMenu.setVisibility(View.VISIBLE);
            openTopBottomMenu();
        }
    }

    private void openAudioView() {
        isAudio = true;
        closeTopBottomMenu();
        rlAudioTopControl.setVisibility(View.VISIBLE);
        llAudioEdit.setVisibility(View.VISIBLE);
        onAudioRecordClicked();
    }

    private void onAudioRecordClicked() {
        AudioManager am  = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // One control toggles recording. The isRecordingStarted flag decides whether this tap
        // starts or stops it.
        if (!isRecordingStarted) {
            // Start Recording
            am.isMusicActive();
            toggleNativePlayer(this);
            closeUserSelection();
            startRecording();
        } else {
            // Stop Recording
            stopRecording();
        }
    }

    private void startRecording() {
        try {
            llplayRecorded.setVisibility(View.GONE);
            llCancelRecorded.setVisibility(View.GONE);
            llSendRecorded.setVisibility(View.GONE);
            mp = null;
            mp = new MediaPlayer();
            recorder = new MediaRecorder();
            String state = Environment.getExternalStorageState();
            // The elapsed-time ticker starts before the storage check. It therefore runs even when
            // external storage is not mounted and nothing is recorded.
            doTimerTask();
            // A recording is only set up when external storage is mounted. Otherwise
            // isRecordingStarted stays false, so the next tap on record tries to start again
            // instead of stopping.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                audioPath = FolderDirectories.get_NGAGE_FOLDER_SENT(module) + "/Audio_"
                        + System.currentTimeMillis() + ".mp3";
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setOutputFile(audioPath);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // If prepare or start fails, the error is only logged. isRecordingStarted is still
                // set to true below, so the next tap takes the stop path.
                try {
                    recorder.prepare();
                    recorder.start();
                    tvRecord.setBackground(getResources().getDrawable(R.drawable.circular_stop));
                } catch (IllegalStateException e) {
                    PrintUtil.printStackTrace(e);
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }
                isRecordingStarted = true;
            }
        } catch (Exception e) {
            // Cleanup for any other exception thrown in the block. stop() on a recorder that was
            // never started itself throws IllegalStateException, which escapes this handler.
            if (recorder != null) {
                recorder.stop();
                recorder.release();	
            }
            if (mp != null) {
                mp.stop();
                mp.release();
            }
            PrintUtil.printStackTrace(e);
        }
    }

    private void doTimerTask() {

        mTimerTask = new TimerTask() {

            @Override
        public void run() {
                // TimerTask runs on the timer's own thread, so the counter and label update are
                // posted through the handler to touch the view from the thread that owns it.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        seconds++;
                        // Seconds wrap at 60 into the minute counter. For example, after 75 ticks
                        // the label reads 01 : 15. Both counters keep their values between
                        // recordings unless they are reset elsewhere.
                        if (seconds == 60) {
                            seconds = 0;
                            minute++;
                        }
                        tvTimeAndRecordAgain.setVisibility(View.VISIBLE);
                        // Pads single digits with a leading zero, so 3 minutes and 7 seconds shows
                        // as 03 : 07. Minutes past 99 simply show three digits.
                        tvTimeAndRecordAgain.setText("" + ((minute > 9 ? minute : "0" + minute) + " : "
                                + (seconds > 9 ? seconds : "0" + seconds)));
                    }
                });
            }
        };

        // Schedules a tick every 1000 ms starting at once, so the first tick fires without delay
        // and the label shows 00 : 01 almost immediately. The timer and handler must already exist
        // before recording starts, or this throws and the outer catch in startRecording runs.
        t.schedule(mTimerTask, 0, 1000);
    }

    private void stopRecording() {

        // Calling MediaRecorder.stop() when no valid recording exists throws a RuntimeException.
        // The outer guard and the catch keep that from ending the activity, but if it happens the
        // recorder is neither released nor nulled.
        if (isRecordingStarted) {

            try {
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                    // The flag is cleared only after a successful stop and release. If stop
                    // throws, isRecordingStarted stays true.
                    isRecordingStarted = false;
                    llplayRecorded.setVisibility(View.VISIBLE);
                    llCancelRecorded.setVisibility(View.VISIBLE);
                    llSendRecorded.setVisibility(View.VISIBLE);
                    tvRecord.setBackground(getResources().getDrawable(R.drawable.icon_audio));
                    tvTimeAndRecordAgain.setVisibility(View.VISIBLE);
                    if(recordAgainLbl1 !=null){
                        tvTimeAndRecordAgain.setText(recordAgainLbl1);
                    }else{
                        tvTimeAndRecordAgain.setText("Record Again");
                    }

                    // stopTask resets the elapsed counters only when a task exists, so the timer
                    // starts again from 00:00 on the next recording.
                    stopTask();
                }

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }

    }

    public void stopTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            minute = 0;
            seconds = 0;
        }

    }

    private void playOrStopAudio() {

        try {

            // mp is created only on the first play. After that, one button toggles between pause
            // and a full restart. Resuming from pause does not continue from the paused position:
            // it resets, re-sets the source and starts again from the beginning.
            if (mp == null) {
                mp = new MediaPlayer();
                mp.reset();

                 // Playback always uses the path with the encryption extension removed. The result
                 // is stored back into audioPath, so later calls, including clearAudio, work on
                 // the stripped path. Stripping runs again on each replay.
                 audioPath = CryptoHelper.stripSiccuraExtension(audioPath);

                mp.setDataSource(getApplicationContext(), Uri.fromFile(new File(audioPath)));
                mp.prepare();
                mp.start();
                isPlaying = true;
                tvPlay.setImageResource(R.drawable.icon_pause);
                tvUserSelectionPlayAudio.setBackground(getResources().getDrawable(R.drawable.icon_pause));

                if(pauseLbl !=null){
                    tvPlayState.setText(pauseLbl);
                }else{
                    tvPlayState.setText("Pause");
                }
            } else if (mp != null) {
                if (isPlaying == true) {
                    isPlaying = false;
                    mp.pause();
                    tvPlay.setImageResource(R.drawable.icon_play);
                    tvUserSelectionPlayAudio.setBackground(getResources().getDrawable(R.drawable.icon_play));
                    if(playLbl1 !=null){
                        tvPlayState.setText(playLbl1);
                    }else{
                        tvPlayState.setText("Play");
                    }
                } else {
                    isPlaying = true;

                    // reset() returns the player to its idle state. That is required before
                    // setDataSource can be called again on a player that was already prepared or
                    // paused.
                    mp.reset();

                    audioPath = CryptoHelper.stripSiccuraExtension(audioPath);

                    mp.setDataSource(getApplicationContext(), Uri.fromFile(new File(audioPath)));
                    mp.prepare();
                    mp.start();
                    tvPlay.setImageResource(R.drawable.icon_pause);
                    tvUserSelectionPlayAudio.setBackground(getResources().getDrawable(R.drawable.icon_pause));
                    if(pauseLbl !=null){
                        tvPlayState.setText(pauseLbl);
                    }else{
                        tvPlayState.setText("Pause");
                    }
                }
            }

            // The completion listener is set again on every toggle. It only flips the UI back to
            // the play state; the player is not released, so the next press takes the replay
            // branch.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer recorder) {
                    isPlaying = false;
                    tvPlay.setImageResource(R.drawable.icon_play);
                    tvUserSelectionPlayAudio.setBackground(getResources().getDrawable(R.drawable.icon_play));
                    if(playLbl1 !=null){
                        tvPlayState.setText(playLbl1);
                    }else{
                        tvPlayState.setText("Play");
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            PrintUtil.printStackTrace(e);
        } catch (SecurityException e) {
            PrintUtil.printStackTrace(e);
        } catch (IllegalStateException e) {
            PrintUtil.printStackTrace(e);
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    private void clearAudio() {

        // Deletes whatever is at the current audioPath. After playback this is the stripped path,
        // not the path that was recorded.
        if (audioPath != null) {
            File ff = new File(audioPath);
            if (ff.exists()) {
                FileStorageUtils.deleteRecursively(ff);
            }
        }
    }

    private void closeAudio() {
        // The player is released only while it is actually playing. A paused player keeps mp
        // non-null, so reopening the audio screen resumes the toggle logic on that same instance.
        if (isPlaying == true && mp != null && mp.isPlaying()) {

            mp.stop();
            mp.release();
            mp = null;
            isPlaying = false;
        } else if (isRecordingStarted == true && mp != null) {
            stopRecording();
        }
        openUserSelection();
        rlAudioTopControl.setVisibility(View.GONE);
        llAudioEdit.setVisibility(View.GONE);
        openTopBottomMenu();
        llCancelRecorded.setVisibility(View.GONE);
        llSendRecorded.setVisibility(View.GONE);
        llplayRecorded.setVisibility(View.GONE);
        // The label is reset to the literal zero time rather than to a localized string.
        tvTimeAndRecordAgain.setText("00:00");
        tvRecord.setBackground(getResources().getDrawable(R.drawable.circular_textview));
        isAudio = false;
    }

    private void closeUserSelection() {
        llUserSelectionPlayAudio.setVisibility(View.GONE);

    }

    private void openUserSelection() {
        // The played-audio control is shown again only when a recording has been kept.
        if (isAudioAdded == true) {
            llUserSelectionPlayAudio.setVisibility(View.VISIBLE);
        }
    }

    private void openCanvasColor() {

        if (colorSpectrumAdapter == null)
            colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(), UtilFunctions.getInstance()
                    .getIndexColors());
        linearFont.setVisibility(View.VISIBLE);
        lsvSubMenuOptions.setVisibility(View.VISIBLE);
        lsvSubMenuOptions.setAdapter(colorSpectrumAdapter);
        colorSpectrumAdapter.notifyDataSetChanged();
        // subEditCode 6 tells the shared color list that a pick applies to the canvas.
        subEditCode = 6;

    }

    private void addPicInGallery(String photoPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(photoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    private void closeCanvas() {
        linearbgview.setVisibility(View.GONE);
        linearFont.setVisibility(View.GONE);
        openTopBottomMenu();
        level = 0;
        isCanvas = false;

    }

    /**
     * Rebuilds the shared listDoodleBgPaths in place and returns that same list, so any adapter
     * holding it sees the new contents. An unreadable or missing folder gives an empty list.
     */
    private List<DeleteModel_background> checkCanvasList(String canvasFolder) {
        listDoodleBgPaths.clear();
        String imagePath, thumbPath;

        File list[] = new File(canvasFolder).listFiles();
        if (list != null)
            for (File f : list) {
                if (f.canRead() && f.exists() && f.isDirectory()) {
                    // These defaults are used when no matching file exists. Lookup order is png,
                    // then jpg, jpeg, svg, so png wins when several exist. For example, a folder
                    // holding thumb.jpg and background.png yields thumb.jpg and background.png.
                    imagePath = canvasFolder + "/" + f.getName() + "/background.jpg";
                    thumbPath = canvasFolder + "/" + f.getName() + "/thumb.png";
                    if (new File(canvasFolder + "/" + f.getName() + "/thumb.png").exists()) {
                        thumbPath = canvasFolder + "/" + f.getName() + "/thumb.png";
                    } else if (new File(canvasFolder + "/" + f.getName() + "/thumb.jpg").exists()) {
                        thumbPath = canvasFolder + "/" + f.getName() + "/thumb.jpg";
                    } else if (new File(canvasFolder + "/" + f.getName() + "/thumb.jpeg").exists()) {
                        thumbPath = canvasFolder + "/" + f.getName() + "/thumb.jpeg";
                    } else if (new File(canvasFolder + "/" + f.getName() + "/thumb.svg").exists()) {
                        thumbPath = canvasFolder + "/" + f.getName() + "/thumb.svg";
                    }

                    if (new File(canvasFolder + "/" + f.getName() + "/background.png").exists()) {
                        imagePath = canvasFolder + "/" + f.getName() + "/background.png";
                    } else if (new File(canvasFolder + "/" + f.getName() + "/background.jpg").exists()) {
                        imagePath = canvasFolder + "/" + f.getName() + "/background.jpg";
                    } else if (new File(canvasFolder + "/" + f.getName() + "/background.jpeg").exists()) {
                        imagePath = canvasFolder + "/" + f.getName() + "/background.jpeg";
                    } else if (new File(canvasFolder + "/" + f.getName() + "/background.svg").exists()) {
                        imagePath = canvasFolder + "/" + f.getName() + "/background.svg";
                    }

                    File thumFile = new File(thumbPath);
                    DeleteModel_background deleteModel_background = new DeleteModel_background();
                    deleteModel_background.setImagePath(imagePath);
                    deleteModel_background.setThumbPath(thumbPath);
                    try {
                        // only entries whose thumbnail can be read are added
                        new BitmapScaler(thumFile, 100);
                        listDoodleBgPaths.add(deleteModel_background);
                    } catch (IOException e) {
                        PrintUtil.printStackTrace(e);
                    }

                }// if
            }

        return listDoodleBgPaths;
    }

    /**
     * Load background folder path for particular category folder
     */
    private void loadBgFolder() {
        // The list is replaced on each load, so earlier entries are dropped. A folder that cannot
        // be listed makes list null; the resulting exception is caught and leaves the list empty.
        doodleFolderName = new ArrayList<String>();
        File canvasImageFolder = new File(doodleBgFolderPath);

        File list[] = canvasImageFolder.listFiles();
        try {

            for (final File f : list) {
                if (f.canRead() && f.exists() && f.isDirectory()) {
                    String name = f.getName();
                    doodleFolderName.add(doodleBgFolderPath + "/" + name);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles back press in case of decoration control is active
     */
    private void onDecorationBackClicked() {

        // While a decoration long-click is active, back does nothing here. Otherwise exactly one
        // layer closes per press, in the order: category items, bubble text, color panel,
        // transparency, decoration mode, and finally the menu itself.
        if (decorationLongClicked == false) {

            /*
             * active item menu list is selected then click back will by default close active list and open categories
             * view
             */
            if (isDecorationCategoryOpen) {
                rlgridViewItems.setVisibility(View.GONE);
                pagerSlidingThumbTabStripDecoration.setVisibility(View.GONE);
                llDecorationStoreContainer.setVisibility(View.GONE);
                llDecorationStoreContainerAll.setVisibility(View.GONE);
                rlDecorationtTopControl.setVisibility(View.VISIBLE);
                gridDecorations.setVisibility(View.VISIBLE);
                llCategoryHlv.setVisibility(View.GONE);
                linearTransparency.setVisibility(View.GONE);

                isDecorationCategoryOpen = false;

            } else if (isBubbleTextAdded) {
                handleBubble();
            } else if (decorationColorPanelOpen) {
                linearTransparency.setVisibility(View.GONE);
                rlDecorationBottomControl.setVisibility(View.VISIBLE);
                hlvColorPanel.setVisibility(View.GONE);
                decoartionScroll.setVisibility(View.GONE);
                decorationColorPanelOpen = false;
            } else if (decorationTransperencyOpen) {
                linearTransparency.setVisibility(View.GONE);
                if (isUserDefinedColorActive) {
                    rlDecorationBottomControl.setVisibility(View.VISIBLE);
                } else {
                    // Without a user-defined color, the single transparency icon row is restored
                    // instead of the bottom decoration controls.
                    llTransparencyoneicon.setVisibility(View.VISIBLE);
                }
                decorationTransperencyOpen = false;
            } else if (isDecoration) {

                rlDecorationtTopControl.setVisibility(View.GONE);
                gridDecorations.setVisibility(View.GONE);
                llCategoryHlv.setVisibility(View.GONE);
                gridDecorations.setVisibility(View.GONE);
                linearTransparency.setVisibility(View.GONE);
                openTopMenu();
                // In collage-filter mode the collage top bar stands in for the bottom menu, as it
                // does elsewhere in the text flow.
                if (isCollageFilter) {
                    rlCollageFilterTopControl.setVisibility(View.VISIBLE);
                } else {
                    openBottomMenu();
                }
                linearbgview.setVisibility(View.GONE);
                isDecoration = false;
                openEffectsController();
            } else {
                onMenuClosed(MENU.DECORATION);
            }

        }
    }

    /**
     * Handle click event for image ok click and closed all control
     */
    private void onImageOkClick() {
        // Controller handles are hidden while the container is rendered to a bitmap, so they are
        // not baked into the image, and then shown again.
        imvAddOnImage.setControllerVisibility(false);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), UtilFunctions.getInstance()
                .getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
        imvDoodlePlusImage.setBackground(drawable);
        imvAddOnImage.setControllerVisibility(true);

        linearAddOnImage.setVisibility(View.GONE);
        openBottomMenu();
        closeOkHideShowViews();
        isImage = false;
    }

    @SuppressWarnings({ "deprecation", "static-access" })
    private void OpenText() {
        if (isCollage) {
            imvDoodlePlusImage.setVisibility(View.GONE);
        }
        if (isCollageFilter == true) {
            onCollageFilterSubmenuClicked();
        }
        isText = true;
        // SHOW_FORCED keeps the keyboard open until it is closed explicitly, which TextOkhandle
        // does through closeKeypad.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        closeBottomMenu();
        lldeletetext.setVisibility(View.GONE);
        linearDoodlePlusContainer.setVisibility(View.VISIBLE);
        DoodlePlusActivity_rlTextTopControl.setVisibility(View.VISIBLE);
        llTextcolorfontBottomControl.setVisibility(View.GONE);
        isTextOn = true;
        isPaintOn = false;
        if(okLbl !=null){
            textback.setText(okLbl);
        }else{
            textback.setText("Ok");
        }
        strokeColorfont = UtilFunctions.getInstance().getIndexColors()[1];
        UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvColorInnerfont, strokeColorfont);
        relativeBubbleClick.setVisibility(View.VISIBLE);
        rleditbubble.setVisibility(View.VISIBLE);
        imvBubbleClick.setVisibility(View.GONE);
        linearAddOnImage.setVisibility(View.VISIBLE);
        imvAddOnImage.setVisibility(View.GONE);

        edtBubbleClick.setVisibility(View.GONE);
        edtBubbleClickNew.setText("");
        edtBubbleClickNew.requestFocus();

        edtBubbleClickNew.setVisibility(View.VISIBLE);
        edtBubbleClickNew.setTypeface(Typeface.DEFAULT);

        // New text starts in the spectrum's white, the color the swatch above shows, so that it is
        // seen on the dark canvas and the saved picture's black ground.
        edtBubbleClickNew.setTextColor(Color.parseColor(strokeColorfont));

        linearSubMenu.setVisibility(View.GONE);
        tvTextFont.setVisibility(View.VISIBLE);
        fmTextColor.setVisibility(View.VISIBLE);
        closeTopMenu();
        imgpro.setVisibility(View.GONE);

        // The text box is at least half the screen width wide and a quarter of it tall; for
        // example, a width of 1080 gives 540 by 270.
        rledtBubbleClickNew.setMinimumWidth(screenWidth / 2);
        rledtBubbleClickNew.setMinimumHeight(screenWidth / 4);

        // A new watcher is added on every OpenText call and never removed, so watchers build up.
        // They all write the same flag, so the result stays the same.
        edtBubbleClickNew.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is a CharSequence, so equals("") is true only when it is a String. For
                // Editable content this means any change sets isTextchange to true, even when the
                // text becomes empty.
                if (s != null && !s.equals("")) {
                    isTextchange = true;

                } else if (s != null && s.equals("")) {
                    isTextchange = false;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextOkhandle();
            }

        });
        closeEffectsController();

    }

    private void TextOkhandle() {
        if (isTextchange) {
            closeKeypad();
        }

        // Empty text closes text mode entirely. Otherwise the branches are tried in order: an open
        // font list closes first, then a pending edit reveals the color and font controls, and
        // only an unchanged text with the controls visible commits through TextOk.
        if (edtBubbleClickNew.getText().length() > 0) {
            // ok button in text screen closes the font list when it is visible
            if (isFontSlected) {
                handleFontBack();
            } else if (llTextcolorfontBottomControl.getVisibility() == View.GONE && isTextchange) {
                closeKeypad();
                isTextchange = false;
                llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
                DoodlePlusActivity_rlTextTopControl.setVisibility(View.VISIBLE);
                lldeletetext.setVisibility(View.GONE);
                linearTransparency.setVisibility(View.GONE);

            } else if (llTextcolorfontBottomControl.getVisibility() == View.VISIBLE && isTextchange) {
                closeKeypad();
                if (isFontSlected) {
                    handleFontBack();
                }
                isTextchange = false;
            } else if (llTextcolorfontBottomControl.getVisibility() == View.VISIBLE && !isTextchange && isFontSlected) {
                handleFontBack();

            } else if (llTextcolorfontBottomControl.getVisibility() == View.VISIBLE && !isTextchange) {

                TextOk();

                if (isFontSlected) {
                    handleFontBack();
                }

            } else {
                TextOk();
                if (isFontSlected) {
                    handleFontBack();
                }
            }

        } else {
            closeKeypad();
            relativeBubbleClick.setVisibility(View.GONE);
            linearSubMenu.setVisibility(View.GONE);
            openTopMenu();
            if (isCollageFilter) {
                rlCollageFilterTopControl.setVisibility(View.VISIBLE);
            } else {
                openBottomMenu();
            }

            DoodlePlusActivity_rlTextTopControl.setVisibility(View.GONE);
            llTextcolorfontBottomControl.setVisibility(View.GONE);
            openEffectsController();
            if (isCollage) {
                imvDoodlePlusImage.setVisibility(View.VISIBLE);
                linearAddOnImage.setVisibility(View.GONE);
            }

            isText = false;
            // level 0 marks that no submenu is open, matching closeCanvas.
            level = 0;
        }
    }

    /**
     * Method to handle back press of font list
     */
    private void handleFontBack() {
        // This acts only while the font grid is visible, so it is safe to call after the grid has
        // already closed.
        if (gridFont.getVisibility() == View.VISIBLE) {

            gridFont.setVisibility(View.GONE);
            lldownloadfont.setVisibility(View.GONE);
            llFontStoreContainerAll.setVisibility(View.GONE);
            linearbgview.setVisibility(View.GONE);
            resetFontLongCliked();
            llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
            if(okLbl !=null){
                textback.setText(okLbl);
            }else{
                textback.setText("Ok");
            }


            DoodlePlusActivity_rlTextTopControl.setBackgroundColor(Color.TRANSPARENT);
            tvOk.setBackgroundResource(R.drawable.icon_ok);

            isFontSlected = false;

            if (tvFontEmpty.getVisibility() == View.VISIBLE) {
                tvFontEmpty.setVisibility(View.GONE);
            }
        }
    }

    /** Method to set color spectrum in List for text color */
    private void openTextColor() {
        isBrushControlOpen = true;
        if (colorSpectrumAdapter == null)
            colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(), UtilFunctions.getInstance()
                    .getIndexColors());

        linearFont.setVisibility(View.VISIBLE);
        lsvSubMenuOptions.setVisibility(View.VISIBLE);
        lsvSubMenuOptions.setAdapter(colorSpectrumAdapter);
        colorSpectrumAdapter.notifyDataSetChanged();
        UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvColorInnerfont, strokeColorfont);
        // subEditCode 3 routes the picks from the same adapter to the text color. Both panels
        // share one adapter instance.
        subEditCode = 3;

    }

    /**
     * Commits whatever mode is active. In text mode, a bubble still being edited is first
     * rasterised into a new SingleFingerView with its own OK handler, and otherwise the text is
     * finished at once. In image or paint mode, the whole container is flattened into the
     * background of imvDoodlePlusImage.
     */
    private void TextOk() {
        final SingleFingerView singleFingerView = getSingleFingerView();
        linearFont.setVisibility(View.GONE);
        llTextcolorfontBottomControl.setVisibility(View.GONE);
        if (isTextOn) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            // The keyboard is hidden before edtBubbleClickNew is captured as a bitmap, so the
            // capture is taken after editing has ended.
            imm.hideSoftInputFromWindow(edtBubbleClickNew.getWindowToken(), 0);

            if (relativeBubbleClick.getVisibility() == View.VISIBLE) {
                // The background is cleared before the snapshot so that only the text is captured
                // into the bitmap, not the edit box frame.
                edtBubbleClickNew.setBackground(null);
                relativeBubbleClick.setVisibility(View.GONE);
                lldeletetext.setVisibility(View.VISIBLE);
                linearFont.setVisibility(View.GONE);
                tvStore.setVisibility(View.GONE);
                lsvSubMenuOptions.setVisibility(View.GONE);
                llTextcolorfontBottomControl.setVisibility(View.GONE);
                linearAddOnImage.setVisibility(View.VISIBLE);
                edtBubbleClickNew.setBackground(null);
                imvAddOnImage.setVisibility(View.GONE);
                // The bitmap's own width and height are passed to the sticker, which keeps the
                // text at its rendered size.
                Bitmap bitmapFromViewForDoodlePlus = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(edtBubbleClickNew);
                singleFingerView.setImageBitmap(bitmapFromViewForDoodlePlus,
                        bitmapFromViewForDoodlePlus.getWidth(),
                        bitmapFromViewForDoodlePlus.getHeight());
                singleFingerView.setScaleTypeFitCenterInside();
                singleFingerView
                        .setOnOkClickListner(new yw.wemet.ngageapp.personalizesticker.SingleFingerView.EventListner() {

                            @Override
                            public void onOkClicked() {
                                onTextOkClicked(singleFingerView);
                            }
                        });
                frameAddOnImage.addView(singleFingerView);
            } else {
                onTextOkClicked(singleFingerView);
            }
        } else {
            if (isImage) {
                // The sticker controls are hidden while the container is captured, so the handles
                // do not end up baked into the background, and then shown again afterwards.
                imvAddOnImage.setControllerVisibility(false);
                BitmapDrawable d = new BitmapDrawable(getResources(),
                        UtilFunctions.getInstance()
                                .getBitmapFromViewForDoodlePlus(
                                        relativeDoodlePlusContainer));
                imvDoodlePlusImage.setBackground(d);
                imvAddOnImage.setControllerVisibility(true);
                linearAddOnImage.setVisibility(View.GONE);
                closeOkHideShowViews();

                isImage = false;
            } else if (isPaintOn) {
                BitmapDrawable d = new BitmapDrawable(getResources(),
                        UtilFunctions.getInstance()
                                .getBitmapFromViewForDoodlePlus(
                                        relativeDoodlePlusContainer));
                imvDoodlePlusImage.setBackground(d);
                closeOkHideShowViews();
            }
        }
    }

    /**
     * Finishes text editing. The top sticker is locked by hiding its controls and disabling touch,
     * the text box is emptied, the doodle is captured, and the activity returns to level 0. The
     * bottom menu is skipped in collage-filter mode.
     */
    private void onTextOkClicked(final SingleFingerView singleFingerView) {
        DoodlePlusActivity_rlTextTopControl.setVisibility(View.GONE);
        llTextcolorfontBottomControl.setVisibility(View.GONE);
        edtBubbleClickNew.setBackground(null);
        SingleFingerView lastAddOnImage = getLastAddOnImage();
        if (lastAddOnImage != null) {
            lastAddOnImage.setControllerVisibility(false);
            lastAddOnImage.disableImageTouch();
        }
        if(!isCollageFilter){
        openBottomMenu();
        }
        edtBubbleClickNew.setText("");
        isText = false;
        closeOkHideShowViews();

        openEffectsController();

        captureDoodle();
        isTextOn = false;

        isBrushControlOpen = false;
        level = 0;
    }

    private void setBackgroundDrawable() {

        linearAddOnImage.setVisibility(View.VISIBLE);
        addSketchAddon();
        imvAddOnImage.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no sketch bitmap exists. Otherwise the sketch is added as a new locked
     * layer, with no controls and touch disabled, on top of frameAddOnImage.
     */
    private void addSketchAddon() {
        if (bitmapEvent != null) {
            SingleFingerView singleFingerView = getSingleFingerView();
            singleFingerView.setBackground(new BitmapDrawable(bitmapEvent
                    .getBitmap()));
            singleFingerView.setControllerVisibility(false);
            singleFingerView.disableImageTouch();
            frameAddOnImage.addView(singleFingerView);
        }
    }

    private void closeKeypad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(edtBubbleClickNew.getWindowToken(), 0);
        hideStatusBar();
    }

    /**
     * Leaves brush mode. The current sketch is kept as a layer before listPaths is cleared, and
     * the zoom view is reset; it is re-enabled only for doodles.
     */
    private void onBackBrush() {
        closeOkHideShowViews();
        openEffectsController();

        setBackgroundDrawable();
        listPaths.clear();
        linearFont.setVisibility(View.GONE);
        if(isDoodle)
            zvParent.setEnabled(true);
        zvParent.reset();
        isBrushOpen = false;
        GifHelper.makeGif = false;
    }

    /**
     * The effects pager is hidden only in camera, photo or collage-filter mode. In any other mode
     * its visibility is left as it is. openEffectsController mirrors this rule.
     */
    private void closeEffectsController() {
        if(isCamera||isPhotoActive){
            fmViewPagerController.setVisibility(View.GONE);
        }
        else {
            if(isCollageFilter){
                fmViewPagerController.setVisibility(View.GONE);
            }
        }
    }

    private void openEffectsController() {
        if(isCamera||isPhotoActive){
            fmViewPagerController.setVisibility(View.VISIBLE);
        }
        else {
            if(isCollageFilter){
                fmViewPagerController.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Enters brush mode at level 6 with a default stroke of #0A0A0A and size 5. Any paths left
     * from an earlier brush session are first turned into a sketch layer and then cleared, so
     * strokes from earlier sessions are not drawn twice.
     */
    private void openBrush() {
        isBrushOpen = true;
        isText = false;
        decorationOpen = false;
        isCanvas = false;
        isCanvasColor = false;
        isInsert = false;
        strokeColor = "#0A0A0A";
        stokeSize =  5.0f;

        level = 6;
        if (isCollage)
            imvDoodlePlusImage.setVisibility(View.GONE);
        if(isCollageFilter){
            onCollageFilterSubmenuClicked();
        }
        linearAddOnImage.setVisibility(View.VISIBLE);
        imvAddOnImage.setVisibility(View.GONE);

        closeTopBottomMenu();
        if (listPaths.size() > 0) {
            getSketchBitmap();
            addSketchAddon();
            listPaths.clear();
        }
        isPaintOn = true;
        isTextOn = false;
        fmTextColor.setVisibility(View.GONE);
        tvTextFont.setVisibility(View.GONE);
        imvSketchPad.setVisibility(View.VISIBLE);
        closeEffectsController();
        initSketchCanvas();
        initBrush();
        hideStatusBar();
    }

    /**
     * Starts the gallery pick at level 8. The rest of the method then flattens the current image
     * or paint state right away, without waiting for the pick result.
     */
    private void openGallery() {
        level = 8;
        pickFromGallery(REQUEST_CODE_INSERT_PICK_IMAGE);

        if (isImage) {
            imvAddOnImage.setControllerVisibility(false);

            closeBottomMenu();
            BitmapDrawable d = new BitmapDrawable(getResources(),
                    UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(
                            relativeDoodlePlusContainer));
            imvDoodlePlusImage.setBackground(d);
            imvAddOnImage.setControllerVisibility(true);
            linearAddOnImage.setVisibility(View.GONE);
            closeOkHideShowViews();

            isImage = false;
        } else if (isPaintOn) {
            closeBottomMenu();
            BitmapDrawable d = new BitmapDrawable(getResources(),
                    getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
            imvDoodlePlusImage.setBackground(d);
            closeOkHideShowViews();
        }
    }

    /**
     * Shows the camera, gallery and selfie chooser. The labels come from the local database for
     * page "62" in the stored language, and the layout text is kept when a key is missing. Every
     * choice clears the other mode flags and sets isInsert.
     */
    private void openInsertDialog() {
        final Dialog dialogselect = new BaseDialog(this);
        dialogselect.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogselect.setContentView(R.layout.popup_insert);
        dialogselect.setCanceledOnTouchOutside(true);
        Window window = dialogselect.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout llCamera = (LinearLayout) dialogselect
                .findViewById(R.id.llCamera);
        LinearLayout llGallery = (LinearLayout) dialogselect
                .findViewById(R.id.llGallery);
        LinearLayout llSelfie = (LinearLayout) dialogselect
                .findViewById(R.id.llSelfie);

        TextView tvCameraIcon = (TextView) dialogselect
                .findViewById(R.id.tvCamera);
        TextView tvGalleryIcon = (TextView) dialogselect
                .findViewById(R.id.tvGallery);
        TextView tvSelfieIcon = (TextView) dialogselect
                .findViewById(R.id.tvSelfie);

        tvCameraIcon.setTypeface(SvgFont.getTypeFace(this));
        tvCameraIcon.setText("\uE683");

        tvGalleryIcon.setTypeface(SvgFont.getTypeFace(this));
        tvGalleryIcon.setText("\uE602");

        tvSelfieIcon.setTypeface(SvgFont.getTypeFace(this));
        tvSelfieIcon.setText("\uE91B");

        // Local database
        TextView tvCameraLabel = (TextView) dialogselect
                .findViewById(R.id.tv_camera);
        TextView tvGalleryLabel = (TextView) dialogselect
                .findViewById(R.id.tv_gallery);
        TextView tvSelfieLabel = (TextView) dialogselect
                .findViewById(R.id.tv_selfie);

        int langid = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("LangCode", 0);
        HashMap<String, String> labels = new DBOpenHelper(this)
                .getLanguageForPage("62", langid);

        if (labels != null && labels.containsKey("ddle_camera_lbl")) {
            tvCameraLabel.setText(labels.get("ddle_camera_lbl"));
        }

        if (labels != null && labels.containsKey("ddle_gallery_lbl")) {
            tvGalleryLabel.setText(labels.get("ddle_gallery_lbl"));
        }

        if (labels != null && labels.containsKey("ddle_selfie_lbl")) {
            tvSelfieLabel.setText(labels.get("ddle_selfie_lbl"));
        }

        dialogselect.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideStatusBar();
            }
        });
        /*
         * Camera
         */
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogselect.dismiss();
                isText = false;
                decorationOpen = false;
                isCanvas = false;
                isCanvasColor = false;
                isBrushOpen = false;
                isInsert = true;
                if (isTextTemplate) {
                    openCamera(false, REQUEST_CODE_TEXTTEMPLATE_CAMERA_CAPTURE);
                } else {
                    // On the first camera use, the PicturePreview receiver is unregistered exactly
                    // once and the flag is cleared, so a second unregisterReceiver call, which
                    // would throw, never happens.
                    if (isCameraFirstTime) {
                        unregisterReceiver(PicturePreview);
                        isCameraFirstTime = false;
                        openCamera(false, REQUEST_CODE_INSERT_CAMERA_CAPTURE);
                        isFromAttachFromCamera = true;
                    } else {
                        openCamera(false, REQUEST_CODE_INSERT_CAMERA_CAPTURE);
                        isFromAttachFromCamera = true;
                    }
                }
            }

        });
        /*
         * Gallery
         */
        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogselect.dismiss();
                isText = false;
                decorationOpen = false;
                isCanvas = false;
                isCanvasColor = false;
                isBrushOpen = false;
                isInsert = true;
                if (isTextTemplate) {
                    pickFromGallery(REQUEST_CODE_TEXTTEMPLATE_PICK_IMAGE);
                } else
                    onCollageGalleryClicked(REQUEST_CODE_INSERT_PICK_IMAGE);
            }
        });
        /*
         * Self Camera
         */
        llSelfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogselect.dismiss();
                isText = false;
                decorationOpen = false;
                isCanvas = false;
                isCanvasColor = false;
                isBrushOpen = false;
                isInsert = true;
                if (isTextTemplate) {
                    openCamera(true, REQUEST_CODE_TEXTTEMPLATE_CAMERA_CAPTURE);
                } else {
                    if (isCameraFirstTime) {
                        unregisterReceiver(PicturePreview);
                        isCameraFirstTime = false;
                        openCamera(true, REQUEST_CODE_INSERT_CAMERA_CAPTURE);
                    } else {
                        openCamera(true, REQUEST_CODE_INSERT_CAMERA_CAPTURE);
                    }
                }
            }

        });
        dialogselect.show();
    }

    /**
     * Each capture gets a timestamp-based file name in the temporary sent-images folder. The name
     * is kept in camCaptureImageName so the result can be found when the camera returns.
     */
    private void openCamera(boolean isFromFront, int requestCode) {

        camCaptureImageName = FolderDirectories
                .get_NGAGE_FOLDER_IMAGE_SENT_TMP()
                + "/Ngage_img"+ System.currentTimeMillis() + ".jpeg";
        Intent i = new Intent(this, ImageVideoCamera.class);
        i.putExtra("isFront", isFromFront);
        i.putExtra("isImage", true);
        i.putExtra("filepath", camCaptureImageName);
        startActivityForResult(i, requestCode);

    }

    /**
     * The children of frameAddOnImage are treated as SingleFingerView, and the last child added
     * counts as the top-most layer. Returns null when the frame is empty.
     */
    public SingleFingerView getLastAddOnImage() {
        if (frameAddOnImage.getChildCount() > 0)
            return (SingleFingerView) frameAddOnImage.getChildAt(frameAddOnImage
                    .getChildCount() - 1);
        else
            return null;
    }

    /**
     * Keeps calling handleBubble while isBubbleSelected is true, so handleBubble must clear that
     * flag at some point or this loop never ends.
     */
    private void closeCategory() {
        closeBubbleCategory();
        while (isBubbleSelected) {
            handleBubble();
        }
    }

    /**
     * Pops one level of the category views, the last horizontal list and the last grid. Only when
     * no horizontal list is left are the top and bottom menus restored.
     */
    private void closeBubbleCategory() {
        if (fmHLVContainer.getChildCount() > 0) {
            fmHLVContainer.removeViewAt(fmHLVContainer.getChildCount() - 1);
        }
        if (fmGridViewContainer.getChildCount() > 0) {
            fmGridViewContainer
                    .removeViewAt(fmGridViewContainer.getChildCount() - 1);
        }
        if (fmHLVContainer.getChildCount() == 0) {
            llCategoryHlv.setVisibility(View.GONE);
            tvSend.setVisibility(View.VISIBLE);
            openTopBottomMenu();
        }
    }

    private void initDecoration(int requestCode) {
        Intent intent = new Intent(this, DecorationFragmentActivity.class);
        intent.putExtra("moduleid", SVGStructureHelper
                .getinstance().getModuleId(module));
        startActivityForResult(intent, requestCode);
    }

    private void openCanvas() {
         Intent intent = new Intent(this, DownloadGalleryWebview.class);
         intent.putExtra("catid", "8");
         intent.putExtra("key", "dbng");
         intent.putExtra("isFromDoodle", "1");
         intent.putExtra("fromChat", false);
         startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_CANVAS);
    }

    /**
     * Renders the view and its background into a new ARGB_8888 bitmap of the view's current size.
     * The view must already be laid out, because a width or height of zero makes
     * Bitmap.createBitmap throw.
     */
    public Bitmap getBitmapFromViewForDoodlePlus(View view) {

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();

        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.TRANSPARENT);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Rebuilds the bitmap with each pixel's HSV saturation multiplied by level and clamped to
     * 0..1; hue and value are kept. With level 0 every pixel turns grey, with level 1 the image is
     * unchanged, and with level 2 a saturation of 0.3 becomes 0.6 while 0.7 is clamped to 1.0.
     * Only whole-number factors are possible because level is an int.
     */
    public Bitmap applySaturationFilter(Bitmap source, int level) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        float[] hsv = new float[3];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            hsv[1] *= level;
            // The clamp is needed because HSVToColor expects saturation within 0..1; a factor
            // above 1 would otherwise push it out of range.
            hsv[1] = (float) Math.max(0.0, Math.min(hsv[1], 1.0));
            pixels[i] = Color.HSVToColor(hsv);
        }
        // The output is always ARGB_8888 whatever the source config, so the pixel array written
        // back matches that format.
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmOut;
    }

    /**
     * Adds value to each of R, G and B and clamps each to 0..255, keeping alpha. For example, with
     * value 40 a pixel (200, 230, 10) becomes (240, 255, 50), and with value -40 it becomes (160,
     * 190, 0). Pixels are read and written one by one, so the cost grows with width times height.
     */
    private Bitmap doBrightness(Bitmap src, int value) {
        // image size
        int width = src.getWidth();
        int height = src.getHeight();
        // create output bitmap
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        // color information
        int A, R, G, B;
        int pixel;

        // scan through all pixels
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                // get pixel color
                pixel = src.getPixel(x, y);
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);

                // increase/decrease each channel
                R += value;
                if (R > 255) {
                    R = 255;
                } else if (R < 0) {
                    R = 0;
                }

                G += value;
                if (G > 255) {
                    G = 255;
                } else if (G < 0) {
                    G = 0;
                }

                B += value;
                if (B > 255) {
                    B = 255;
                } else if (B < 0) {
                    B = 0;
                }

                // apply new pixel color to output bitmap
                bmOut.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }

        // return final image
        return bmOut;
    }

    /**
     * Hides the grid currently on top before adding the new one, so that only the newest grid is
     * visible. closeBubbleCategory removes grids again from the top.
     */
    private void addGridView(GridView gridview) {

        if (fmGridViewContainer.getChildCount() > 0) {
            fmGridViewContainer.getChildAt(fmGridViewContainer.getChildCount() - 1)
                    .setVisibility(View.GONE);
        }
        fmGridViewContainer.addView(gridview);
    }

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
        rlgridViewItems.setBackgroundColor(Color.TRANSPARENT);
        if (okLbl != null)
            tvDecorationText.setText(okLbl);
        else
            tvDecorationText.setText("Ok");
        tvOkDecoration.setBackgroundResource(R.drawable.icon_ok);
        pagerSlidingThumbTabStripDecoration.setVisibility(View.GONE);
        closeTopBottomMenu();
        rlDecorationtTopControl.setBackgroundColor(Color.TRANSPARENT);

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
        SingleFingerView singleFingerViewDel = getLastAddOnImage();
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

        SingleFingerView singleFingerView = getLastAddOnImage();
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

    /**
     * Toggles the speech bubble. The first call snapshots the bubble layout into a movable
     * SingleFingerView. A later call, once that view is added, confirms it.
     */
    private void handleBubble() 
    {
        isBubbleTextAdded=false;
        editokbubble.setVisibility(View.GONE);
        lldeleteDecoration.setVisibility(View.VISIBLE);

        if (!isBubbleSingleViewAdded)
        {
            UtilFunctions.getInstance().closeKeyboard(this,edtBubbleClick);
            edtBubbleClick.setCursorVisible(false);
            // The snapshot is taken before the placeholder text is cleared and the bubble hidden.
            // Hiding it first would capture an empty view.
            Bitmap bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeBubbleClick);
            if(edtBubbleClick.getText().toString().length()<=0)
            {
                edtBubbleClick.setHint("");
            }
            if(edtBubbleClick.getText().toString().compareTo("Type here")==0)
            {
                edtBubbleClick.setText("");
            }

            relativeBubbleClick.setVisibility(View.GONE);
            linearAddOnImage.setVisibility(View.VISIBLE);

            SingleFingerView singleFingerView = getSingleFingerView();
            // The bubble bitmap is placed at half the screen width in both dimensions, making it
            // square.
            singleFingerView.setImageBitmap(bitmap, screenWidth / 2, screenWidth / 2);
            singleFingerView.setScaleTypeFitXY();
            singleFingerView.setOnOkClickListner(new SingleFingerView.EventListner() {
                @Override
                public void onOkClicked() {
                    onBubbleOkClick();
                }
            });

            LinearLayout.LayoutParams   param = new LinearLayout.LayoutParams(linearDoodlePlusContainer.getWidth(), linearDoodlePlusContainer.getHeight());
            param.weight = 1;
            param.gravity = Gravity.CENTER;

            frameAddOnImage.addView(singleFingerView);

            imvAddOnImage.setVisibility(View.GONE);
            imvAddOnImage.setControllerVisibility(false);
            openTransperency(singleFingerView);
            isBubbleSingleViewAdded =true;
        }

        else
        {
            onBubbleOkClick();		
        }
    }

    /**
     * Locks the last added overlay and returns to the main menus. It also clears every editing
     * mode flag so the next tap starts fresh.
     */
    private void onBubbleOkClick() 
    {
        SingleFingerView singleFingerView = getLastAddOnImage();
        if (singleFingerView != null)
        {
            singleFingerView.setControllerVisibility(false);
            singleFingerView.disableImageTouch();
        }

        openTopBottomMenu();
        rlDecorationtTopControl.setVisibility(View.GONE);
        rlDecorationBottomControl.setVisibility(View.GONE);
        llTransparencyoneicon.setVisibility(View.GONE);
        lsvSubMenuOptions.setVisibility(View.GONE);
        linearSubMenu.setVisibility(View.GONE);

        relativeBubbleClick.setVisibility(View.GONE);
        // The collage filter controls come back only when both collage and collage filter are
        // active.
        if (isCollage && isCollageFilter)
        {
            rlCollageFilterTopControl.setVisibility(View.VISIBLE);
        }

        edtBubbleClick.setText("");

        isBubbleSingleViewAdded=true;

        decorationOpen =false;
        isDecoration=false;	
        isTextOn=false;
        isPaintOn=false;
    }

    /**
     * Renders the SVG onto a white background at its document size, rounded up. For example, 120.2
     * × 80.5 gives 121 × 81. It then adds the result as a new overlay. The added view is the real
     * output, and the return value is always null.
     */
    private ImageView getBitmapFromSvg(String filePath) throws SVGParseException,
            IOException
    {
        File imgFile = new File(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(imgFile);
            BitmapFactory.decodeStream(inputStream, null,options);
        } catch (FileNotFoundException e) {
            PrintUtil.printStackTrace(e);
        }

        // Convert SVG into a Bitmap.
        SVG svg = SVG.getFromInputStream(new FileInputStream(imgFile));

        // A document width of -1 means the SVG declares no intrinsic size. In that case nothing is
        // rendered or added.
        if (svg.getDocumentWidth() != -1)
        {
            // Create a new bitmap to render the SVG onto.
            Bitmap newBM = Bitmap.createBitmap(
                    (int) Math.ceil(svg.getDocumentWidth()),
                    (int) Math.ceil(svg.getDocumentHeight()),
                    Bitmap.Config.ARGB_8888);

            // Clear background to white.
            Canvas bmpCanvas = new Canvas(newBM);
            bmpCanvas.drawRGB(255, 255, 255);

            // Render our document onto our canvas.
            svg.renderToCanvas(bmpCanvas);
            SingleFingerView singleFingerView = getSingleFingerView();
            // The overlay is shown at a third of the screen height on each side.
            singleFingerView.setImageBitmap(newBM,screenHeight/3,screenHeight/3);
            singleFingerView.setScaleTypeFitXY();
            frameAddOnImage.addView(singleFingerView);
        }

        return null;
    }

    /**
     * Chooses one send path by checking the flags in a fixed priority order. Only the first match
     * runs. activity_value "0" wins over every module flag. The plain doodle path is used only
     * when no flag is set. Reordering the branches changes which path runs when several flags are
     * true.
     */
    private void send()
    {
        if (activity_value != null && activity_value.equalsIgnoreCase("0"))
        {
            sendDoodle(true);
        }
        else if(isCollage)
        {
            try {
                // Collage icons are hidden before onSendCollage, which snapshots the container.
                // Otherwise they would appear in the saved image.
                hideCollageIconsOnSend();
                onSendCollage();
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
        else if(isGif)
        {
            selectGifQuality();
        }
        else if(isPhotoActive)
        {
            if (isPhotoActiveGif)
            {
                selectGifQuality();
            }
            else
            {
                try {
                    String imagePath = FolderDirectories.get_NGAGE_FOLDER_SENT(module) + "/N_Collage_"+ System.currentTimeMillis() + ".png";
                    UtilFunctions.getInstance().saveBitmap(imagePath, UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(linearDoodlePlusContainer));
                    sendGif(imagePath, "");
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        }
        else if(isTextTemplate)
        {
            aretTextTemplate.setFocusable(false);
            aretTextTemplate.setCursorVisible(false);
            sendTextTemplate();
        }
        else if(isImageFaceDetection)
        {
            // Face detection add icons are hidden before either branch. Both the GIF and the still
            // path capture the view afterwards.
            hideImageFaceDetectionAddIconOnSend();

            if(isFaceDetectionGif)
            {
                selectGifQuality();
            }
            else
            {
                sendImageFaceDetection();
            }
        }

        else if(isDiscoverMe)
        {
            sendDiscoverMe();
        }

        else if(isKomime)
        {
            hideImageFaceDetectionAddIconOnSend();

            if(isKomimeGif)
            {
                selectGifQuality();
            }
            else
            {
                sendKomime();
            }
        }

        else
        {
            sendDoodle(false);
        }
    }

    /**
     * Builds the Discover Me result and returns it to the caller. Every file is encrypted with the
     * same freshly generated key, and that key is returned as "crypt_key". Any exception is only
     * logged, and the activity then stays open with no result set.
     */
    private void sendDiscoverMe() 
    {
        try
        {
            String cryptKey = CryptoHelper.generateCryptKey();

            JSONObject jsonObject = new JSONObject();
            JSONArray jArrayDMItem = new JSONArray();

            for(int i=0; i<frameAddOnImage.getChildCount(); i++)
            {
                // Every child of frameAddOnImage is cast to SingleFingerView. A child of another
                // type throws, and the whole send is abandoned in the catch.
                SingleFingerView singleFingerView = (SingleFingerView) frameAddOnImage.getChildAt(i);

                Object tag= singleFingerView.getTag();

                if(tag!=null)
                {
                    // The tag must be an integer string because it is the lookup key into
                    // hmDiscMe. A non-numeric tag throws NumberFormatException. Untagged children
                    // are skipped.
                    int tagCount = Integer.parseInt(String.valueOf(tag));

                    if(hmDiscMe.containsKey(tagCount))
                    {
                        DeleteModel_background deleteModel_background = hmDiscMe.get(tagCount);
                        DecorationInfo decorationInfo = deleteModel_background.getDecorationInfo();

                        String itemUrl = decorationInfo.getDecoration_icon_path();
                        String itemBehaviour = decorationInfo.getDiscover();

                        String gifPath = deleteModel_background.getImagePath();
                        // Each GIF gets a name from the current millisecond. Two items copied in
                        // the same millisecond would target the same path.
                        String destPath = FolderDirectories.get_NGAGE_FOLDER_SENT(SVGStructureHelper.MODULE.DISCOVER_ME) + "/N_DiscMe_Gif_" + System.currentTimeMillis() + ".gif";

                        FileUtil.copyFile(new File(gifPath), new File(destPath));

                        File gifCopy = new File(destPath);
                        // The copy is encrypted only if it exists. Otherwise the plain destination
                        // path is still written to the JSON.
                        if (gifCopy.exists())
                        {
                            String siccura = CryptoHelper.setSiccuraExtension(destPath);
                            destPath = CryptoHelper.encryptMyFile(destPath, cryptKey, siccura);
                        }

                        // Geometry is read from the background view. Left and top are relative to
                        // that view's parent, in pixels.
                        ImageView bgImageView = singleFingerView.getBgView();
                        float rotation = bgImageView.getRotation();
                        int gifWidth = bgImageView.getWidth();
                        int gifHeight = bgImageView.getHeight();
                        int left = bgImageView.getLeft();
                        int top = bgImageView.getTop();

                        JSONObject gifItem = new JSONObject();
                        gifItem.put("gifurl",itemUrl);
                        gifItem.put("gifurl_local",destPath);
                        gifItem.put("width",gifWidth);
                        gifItem.put("height",gifHeight);
                        gifItem.put("left",left);
                        gifItem.put("top",top);
                        gifItem.put("rotation", rotation);

                        // Items without a discover behaviour are sent as "loop".
                        if (itemBehaviour == null)
                        {
                            itemBehaviour = "loop";
                        }
                        gifItem.put("discover", itemBehaviour);

                        jArrayDMItem.put(gifItem);
                        // Each collected GIF is hidden so that the flat snapshot below shows only
                        // the background and static layers. The GIFs travel separately in DMItem.
                        singleFingerView.setImageVisibilty(false);
                    }
                }
            }

            String imagePath;
            Bitmap bitmap;
            if (fromChat)
            {
                imagePath = FolderDirectories.get_NGAGE_FOLDER_SENT(SVGStructureHelper.MODULE.DISCOVER_ME) + "/N_Image_DiscoverMe_" + System.currentTimeMillis() + ".jpeg";
                bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
            }
            else {
                imagePath = FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/N_Image_DiscoverMe_" + System.currentTimeMillis() + ".jpeg";

                // Outside chat, the personalized logo is hidden and the app logo is overlaid on
                // the snapshot instead.
                personalizedLogo.setVisibility(View.GONE);
                Bitmap snapshot = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xpression);
                bitmap = UtilFunctions.getInstance().Overlaylogo(snapshot, logoBitmap);
            }

            UtilFunctions.getInstance().saveBitmap(imagePath, bitmap);

            File file = new File(imagePath);
            if (file.exists())
            {
                String siccura = CryptoHelper.setSiccuraExtension(imagePath);
                imagePath = CryptoHelper.encryptMyFile(imagePath, cryptKey,siccura);
            }

            if(isAudioAdded)
            {
                File aFile = new File(audioPath);
                if (aFile.exists())
                {
                    String siccura = CryptoHelper.setSiccuraExtension(audioPath);
                    audioPath = CryptoHelper.encryptMyFile(audioPath, cryptKey,siccura);
                }
            }
            else
            {
                // When no audio was added, the field is cleared so "audiourl" is an empty string.
                audioPath="";
            }

            JSONObject defaultImage = new JSONObject();
            defaultImage.put("imageurl",imagePath);

            jsonObject.put("imageurl",imagePath);
            // The canvas size is reported as the full screen size, which DMItem positions are
            // relative to.
            jsonObject.put("width",screenWidth);
            jsonObject.put("height",screenHeight);
            jsonObject.put("DMItem",jArrayDMItem);
            jsonObject.put("default",defaultImage);
            jsonObject.put("audiourl",audioPath);

            Intent intent = getIntent();
            intent.putExtra("crypt_key", cryptKey);
            intent.putExtra("json", jsonObject.toString());
            setResult(RESULT_OK, intent);
            DoodlePlusActivity.this.finish();
        }

        catch (Exception e)
        {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Sends a collage snapshot and, if added, audio, both encrypted with one new key. The
     * plaintext copies are deleted once encrypted.
     */
    private void onSendCollage() 
    {
        try
        {
            // The shared click counter is reset at the start of every collage send.
            MyJavaScriptInterface.CLICK_COUNT=0;

            String cryptKey = CryptoHelper.generateCryptKey();

            String imagePath,audioPath,gifPath;
            imagePath = "";
            audioPath = "";
            gifPath = "";

            personalizedLogo.setVisibility(View.GONE);
            Bitmap bitmap;

            if(fromChat)
            {
                bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
            }
            else
            {
                Bitmap snapshot = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xpression);
                bitmap = UtilFunctions.getInstance().Overlaylogo(snapshot, logoBitmap);
            }
            imagePath = FolderDirectories.get_NGAGE_FOLDER_SENT(module) + "/N_Collage_"+ System.currentTimeMillis() + ".png";
            UtilFunctions.getInstance().saveBitmap(imagePath, bitmap);

            File collageFile = new File(imagePath);
            if (collageFile.exists())
            {
                String siccura = CryptoHelper.setSiccuraExtension(imagePath);
                imagePath = CryptoHelper.encryptMyFile(imagePath, cryptKey, siccura);
                FileStorageUtils.deleteRecursively(collageFile);
            }
            else
            {
                // If saving failed, "imageurl" is sent as an empty string rather than a path to a
                // missing file.
                imagePath = "";
            }

            if(isAudioAdded)
            {
                File aFile = new File(this.audioPath);
                if (aFile.exists())
                {
                    String siccura = CryptoHelper.setSiccuraExtension(this.audioPath);
                    // The encrypted audio path goes to the local variable only. The field
                    // this.audioPath keeps the original path, which is deleted next.
                    audioPath = CryptoHelper.encryptMyFile(this.audioPath,cryptKey, siccura);
                    FileStorageUtils.deleteRecursively(aFile);
                }
            }
            else
            {
                audioPath="";
            }

            gifPath = "";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imageurl", imagePath);
            jsonObject.put("audiourl", audioPath);
            jsonObject.put("gifurl", gifPath);

            Intent intent = getIntent();
            intent.putExtra("json",jsonObject.toString());
            intent.putExtra("crypt_key", cryptKey);
            setResult(RESULT_OK,intent);
            DoodlePlusActivity.this.finish();
        }
        catch (Exception e) 
        {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Sends a GIF result made from outPutFile as an encrypted PNG. gifWidth_Height must already
     * hold at least two entries. Otherwise the exception is caught and no result is returned.
     */
    private void onSendKlippy(File outPutFile)
    {
        try
        {
            String cryptKey = CryptoHelper.generateCryptKey();

            String imagePath = "",gifPath = "";

            personalizedLogo.setVisibility(View.GONE);

            Bitmap bitmap = UtilFunctions.getInstance().getBitmapFromFile(outPutFile);
            imagePath = FolderDirectories.get_NGAGE_FOLDER_SENT(module) + "/N_Gif_"+ System.currentTimeMillis() + ".png";
            UtilFunctions.getInstance().createPNGFileFormBitmap(bitmap,imagePath);

            File collageFile = new File(imagePath);
            if (collageFile.exists())
            {
                String siccura = CryptoHelper.setSiccuraExtension(imagePath);
                imagePath = CryptoHelper.encryptMyFile(imagePath, cryptKey, siccura);
            }

            if(isAudioAdded)
            {
                File aFile = new File(audioPath);
                if (aFile.exists())
                {
                    String siccura = CryptoHelper.setSiccuraExtension(audioPath);
                    audioPath = CryptoHelper.encryptMyFile(audioPath,cryptKey, siccura);
                }
            }
            else
            {
                audioPath="";
            }

            gifPath = "";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imageurl", imagePath);
            jsonObject.put("audiourl", audioPath);
            jsonObject.put("gifurl", gifPath);
            jsonObject.put("width_height",gifWidth_Height[0]+"_"+gifWidth_Height[1]);

            Intent intent = getIntent();
            intent.putExtra("json",jsonObject.toString());
            intent.putExtra("crypt_key", cryptKey);
            setResult(RESULT_OK,intent);
            DoodlePlusActivity.this.finish();
        }
        catch (Exception e)
        {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Sends the doodle as an image or a GIF. The choice dialog only appears when the GIF output
     * folder holds more than one file or cCount is positive. Otherwise the image is sent straight
     * away. fromPlus is passed through unchanged to sendDoodleImage.
     */
    private void sendDoodle(final boolean fromPlus) {

        File gifOutputFile = new File(FolderDirectories.get_NGAGE_FOLDER_GIF_OUTPUT());
        File[] gifArray = gifOutputFile.listFiles();

        // The test is "more than one" file, not "any". A single leftover file in the GIF output
        // folder does not trigger the dialog by itself. listFiles() returns null if the folder is
        // missing, which counts as no frames.
        if ((gifArray != null && gifArray.length > 1) || cCount > 0) 
        {
            // Ask whether to send the doodle as an image or as a GIF
            final Dialog dialog = new BaseDialog(this);
            dialog.setContentView(getLayoutInflater().inflate(R.layout.layoutstatus, null));
            // Dialog width is 60% of the screen width. For example, 1080 px gives 648 px. Height
            // wraps the content.
            double width = screenWidth / 100.0f * 60.0f;
            dialog.getWindow().setLayout((int) (width), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.setCanceledOnTouchOutside(false);

            TextView ok, cancel;

            LinearLayout linearLayout1,linearLayout2,linearLayout3;
            final MyCheckBox button1,button2;

            linearLayout1 = (LinearLayout) dialog.findViewById(R.id.statuseveryone);
            linearLayout2 = (LinearLayout) dialog.findViewById(R.id.statusmyfriends);
            linearLayout3 = (LinearLayout) dialog.findViewById(R.id.statusnobody);

            ok = (TextView) dialog.findViewById(R.id.GridView_Ok);
            button1 = (MyCheckBox) dialog.findViewById(R.id.radioButton1);
            button2 = (MyCheckBox) dialog.findViewById(R.id.radioButton2);

            dialog.findViewById(R.id.view2).setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);

            TextView textHeader = (TextView) dialog.findViewById(R.id.textHeader);

            SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // LangCode defaults to 0 when it has never been stored. Page "49" is the key for these
            // labels in the language table.
            int langID = sharedPreference.getInt("LangCode", 0);

            String label1 = null, label2 = null, header = null;
            DBOpenHelper dbOpenHelper = new DBOpenHelper(getApplicationContext());
            HashMap<String, String> langMap = dbOpenHelper.getLanguageForPage("49", langID);
            // The fallback strings apply only to keys missing from a non-null map. If langMap is
            // null, header and both labels stay null.
            if (langMap != null) {
                header = (langMap.containsKey("chatLongPressHeader") ? langMap.get("chatLongPressHeader") : "Select");
                label1 = (langMap.containsKey("image_Lbl") ? langMap.get("image_Lbl") : "Image");
                label2 = (langMap.containsKey("gif_Lbl") ? langMap.get("gif_Lbl") : "Gif");
            }

            textHeader.setText(header);

            ok.setText(MainApp.getInstance().getString(R.string.sendLbl));

            // The image option is pre-selected. OK therefore sends an image unless the second row
            // is tapped.
            button1.setChecked(true);

            ((CustomeTextview) dialog.findViewById(R.id.ideveryone)).setText(label1);
            ((CustomeTextview) dialog.findViewById(R.id.idmyfriends)).setText(label2);

            cancel = (TextView) dialog.findViewById(R.id.GridView_Cancel);

            initThemeForPopup(dialog);

            // The two rows behave as a radio pair by setting both boxes explicitly. Exactly one
            // stays checked after any tap.
            linearLayout1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) 
                {
                    button1.setChecked(true);
                    button2.setChecked(false);
                }
            });

            linearLayout2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) 
                {
                    button1.setChecked(false);
                    button2.setChecked(true);
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Only button1 is read. Anything other than "image checked" goes to the GIF
                    // quality selection.
                    if (button1.isChecked())
                    {
                        sendDoodleImage(fromPlus);
                    }
                    else
                    {
                        selectGifQuality();
                    }
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    System.out.println("onShow");
                    hideStatusBar();
                }
            });


            dialog.show();
        } 
        else
        {
            sendDoodleImage(fromPlus);
        }
    }

    private void sendDoodleImage(boolean fromPlus) {

        String path;
        Bitmap bitmap;

        // Results from the plus flow go to the sharing folder and carry the overlay logo. Other
        // results go to the sent-temp folder without it.
        if (fromPlus) {
            path = FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/N_Doodle_plus" + System.currentTimeMillis() + ".jpeg";
            // The on-screen logo is hidden before capture so that it does not appear twice once
            // the overlay logo is added.
            personalizedLogo.setVisibility(View.GONE);

            bitmap = UtilFunctions.getInstance()
                    .getBitmapFromViewForDoodlePlus(linearDoodlePlusContainer);

            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xpression);

            bitmap = UtilFunctions.getInstance().Overlaylogo(bitmap, logoBitmap);
        } else {
            path = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/N_Doodle_plus" + System.currentTimeMillis() + ".jpeg";
            bitmap = UtilFunctions.getInstance()
                    .getBitmapFromViewForDoodlePlus(linearDoodlePlusContainer);
        }

        UtilFunctions.getInstance().saveBitmap(path, bitmap);

        // The launching intent is reused as the result, so the extras it already holds are
        // returned together with the new ones.
        Intent iSent = getIntent();

        iSent.putExtra("doodlePlusImagePath", path);

        if (fromOutsideNgage) {
            socialObj.setImgPath(path);
            iSent.putExtra("SOCIAL", socialObj);
        }
        iSent.putExtra("FromOutSideNgage", fromOutsideNgage);
        iSent.putExtra("doodle_logJson", parent.toString());
        iSent.putExtra("fromPlus",fromPlus);
        setResult(RESULT_OK, iSent);
        if(loaderDialog != null)
            loaderDialog.closeDialog();
        else
            UtilFunctions.closeLoader();
        finish();
    }

    private void sendDoodleGif(boolean fromPlus ,String path) {

        Intent iSent = getIntent();

        iSent.putExtra("doodlePlusImagePath", path);

        if (fromOutsideNgage) {
            socialObj.setImgPath(path);
            iSent.putExtra("SOCIAL", socialObj);
        }
        iSent.putExtra("FromOutSideNgage", fromOutsideNgage);
        iSent.putExtra("doodle_logJson", parent.toString());
        iSent.putExtra("fromPlus",fromPlus);
        setResult(RESULT_OK, iSent);

        finish();

    }

    // -----------------------------------------------------
    private void sendTextTemplate() {

        String path;
        boolean fromPlus;
        Bitmap bitmap;
        // From chat the template is saved without a logo and marked fromPlus false. Otherwise it
        // is saved to the sharing folder with the logo.
        if(fromChat){
            path = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/N_Text_Template_" + System.currentTimeMillis()
                    + ".jpeg";
            bitmap = UtilFunctions.getInstance()
                    .getBitmapFromViewForDoodlePlus(aretTextTemplate);
            fromPlus = false;
        } else{
            path = FolderDirectories.get_NGAGE_FOLDER_SHARING()  + "/N_Text_Template_" + System.currentTimeMillis() + ".jpeg";
            personalizedLogo.setVisibility(View.GONE);

            bitmap = UtilFunctions.getInstance()
                    .getBitmapFromViewForDoodlePlus(aretTextTemplate);

            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xpression);

            bitmap = UtilFunctions.getInstance().Overlaylogo(bitmap, logoBitmap);
            fromPlus = true;
        }

        UtilFunctions.getInstance().saveBitmap(path, bitmap);
        // ---------------------------------------------

        Intent iSent = new Intent();
        iSent.putExtra("doodlePlusImagePath", path);
        if (fromOutsideNgage) {
            socialObj.setImgPath(path);
            iSent.putExtra("SOCIAL", socialObj);
        }
        iSent.putExtra("FromOutSideNgage", fromOutsideNgage);
        iSent.putExtra("doodle_logJson", parent.toString());
        iSent.putExtra("fromPlus",fromPlus);
        setResult(RESULT_OK, iSent);

        finish();
    }

    // ----------------------------------------------------------------------------
    private void sendImageFaceDetection() {

        String path;
        boolean fromPlus;
        Bitmap bitmap;

        if(fromChat){
            path = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/N_Image_faceDetect_"
                    + System.currentTimeMillis() + ".jpeg";
            bitmap = UtilFunctions.getInstance()
                    .getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
            fromPlus = false;
        } else{
            path = FolderDirectories.get_NGAGE_FOLDER_SHARING()  + "/N_Image_faceDetect_"
                    + System.currentTimeMillis() + ".jpeg";

            personalizedLogo.setVisibility(View.GONE);
            bitmap = UtilFunctions.getInstance()
                    .getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xpression);
            bitmap = UtilFunctions.getInstance().Overlaylogo(bitmap, logoBitmap);
            fromPlus = true;
        }
        UtilFunctions.getInstance().saveBitmap(path, bitmap);

        Intent iSent = new Intent();

        // Face-detection results use the "ImageFaceDetectionPath" key instead of
        // "doodlePlusImagePath".
        iSent.putExtra("ImageFaceDetectionPath", path);
        if (fromOutsideNgage) {
            socialObj.setImgPath(path);
            iSent.putExtra("SOCIAL", socialObj);
        }
        iSent.putExtra("FromOutSideNgage", fromOutsideNgage);
        iSent.putExtra("doodle_logJson", parent.toString());
        iSent.putExtra("fromPlus",fromPlus);
        setResult(RESULT_OK, iSent);

        finish();
    }

    private void sendKomime() {
        try {
            // The temporary background is hidden and the container made transparent before
            // capture, so the PNG keeps an alpha background.
            vTempbg.setVisibility(View.GONE);
            relativeDoodleContainer.setBackgroundColor(Color.TRANSPARENT);
            // The image and the audio are encrypted with this same key, and the key is returned
            // next to the JSON.
            String cryptKey = CryptoHelper.generateCryptKey();

            // The logo view is hidden before the capture. Outside chat, the xpression logo is then
            // drawn onto the bitmap instead.
            personalizedLogo.setVisibility(View.GONE);
            Bitmap bitmap = UtilFunctions.getInstance()
                    .getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
            if(!fromChat) {
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xpression);
                bitmap = UtilFunctions.getInstance().Overlaylogo(bitmap, logoBitmap);
            }


            String pathKomime = FolderDirectories.get_NGAGE_FOLDER_SENT(module) + "/N_Komime_"
                    + System.currentTimeMillis() + ".png";
            UtilFunctions.getInstance().createPNGFileFormBitmap(bitmap, pathKomime);

            // The PNG is encrypted only if it was actually written. Otherwise the plain path goes
            // into the JSON.
            if (new File(pathKomime).exists())
                pathKomime = CryptoHelper.encryptMyFile(pathKomime, cryptKey,
                        CryptoHelper.setSiccuraExtension(pathKomime));
            if (isAudioAdded) {

                if (new File(audioPath).exists()) {
                    audioPath = CryptoHelper.encryptMyFile(audioPath, cryptKey,
                            CryptoHelper.setSiccuraExtension(audioPath));
                }
            } else {
                // Without added audio the path is cleared, so "audiourl" is sent as an empty
                // string rather than an old path.
                audioPath = "";
            }

            JSONObject iSent = new JSONObject();
            iSent.put("imageurl", pathKomime);
            iSent.put("audiourl", audioPath);
            iSent.put("gifurl", "");
            iSent.put("width_height", komimeWidthOri + "_" + komimeHeightOri);
            Intent i = getIntent();
            i.putExtra("json", iSent.toString());
            i.putExtra("crypt_key", cryptKey);
            setResult(RESULT_OK, i);
            finish();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    private void onSendPicActive() {
        UtilFunctions.showLoader(this, false);
        GifHelper.makeGif = true;
    }

    private void onSendGif() {
        hideAudioIcon();

        // If no animation has been captured, nothing is encoded and the user only sees an alert.
        if (animating) {

            UtilFunctions.showLoader(this, false);
            // In cutout mode the gif must not start before the cutout image is ready. This thread
            // checks the flag once a second and only then sets makeGif.
            if(isCutout){
            // Wait until the cutout image is ready before the gif is made.
            new Thread(){
                public void run() {
                    super.run();
                    do {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            PrintUtil.printStackTrace(e);
                        }
                    } while(!activateCutoutImg);
                    GifHelper.makeGif = true;

                }

            }.start();

        }else{
            GifHelper.makeGif = true;
        }
        } else {
            UtilFunctions.getInstance().showAlert(this, "Gif not captured");
        }
    }

    private void onSendKomimeGif() {
        hideAudioIcon();
        if (animating) {
            UtilFunctions.showLoader(this, false);
            GifHelper.makeGif = true;

        } else {
            UtilFunctions.getInstance().showAlert(this, "Gif not captured");
        }
    }

    private void onGifOkCliked() {
        // This local shadows the field. It keeps 0 unless one of the listed modes is active, and
        // only then takes the configured quality width.
        int qualityWidth = 0;
        if (isGif || isPhotoActive || isImageFaceDetection || isKomime || isDoodle) {
            qualityWidth = this.qualityWidth;
        }

        // A gif with a single captured frame skips encoding. When the output folder holds exactly
        // one file, that file is handed straight to onSendKlippy and the preview receiver is
        // unregistered.
        if(framecount == 1 && isGif){
            File[] captureFiles = new File(FolderDirectories.get_NGAGE_FOLDER_GIF_OUTPUT()).listFiles();
            if(captureFiles!= null && captureFiles.length == 1) {
                UtilFunctions.closeLoader();

                onSendKlippy(captureFiles[0]);
                unregisterReceiver(PicturePreview);
            }
        } else {

        GifHelper.with(DoodlePlusActivity.this)
                .setDelay(GIF_SPEED)
                .setWidth(qualityWidth)
                .createGif(
                        FolderDirectories.get_NGAGE_FOLDER_GIF_OUTPUT(),
                        FolderDirectories.get_NGAGE_FOLDER_SENT(module) + "/N_Gif_"
                                + System.currentTimeMillis() + ".gif",
                        new GifHelper.GifEncodeListner() {
                            @Override
                            public void onGifCreated(final String gifPath) {
                                // The loader is closed through loaderDialog when that exists, otherwise
                                // through the shared loader.
                                if (loaderDialog != null)
                                    loaderDialog.closeDialog();
                                else
                                    UtilFunctions.closeLoader();
                                try {
                                    sendGif("", gifPath);
                                } catch (Exception e) {
                                    PrintUtil.printStackTrace(e);
                                }
                            }

                        });
        }

    }

    private void sendGif(String imagePath, String gifPath) throws JSONException {
        // One key encrypts the gif, the audio and the image together, so the receiver needs only
        // the single "crypt_key" extra to open all three.
        final String cryptKey = CryptoHelper.generateCryptKey();

        personalizedLogo.setVisibility(View.GONE);

        DoodlePlusActivity.this.runOnUiThread(() -> UtilFunctions.showLoader(DoodlePlusActivity.this));

        // The encryption runs 100 ms later on the handler, while the URLs below are built right
        // away. Their existence checks therefore see the plain files still in place, and each URL
        // points at the encrypted copy that the delayed task will write.
        handler.postDelayed(() -> {
            if (new File(gifPath).exists()) {
                CryptoHelper.encryptMyFile(gifPath, cryptKey, CryptoHelper.setSiccuraExtension(gifPath));
                FileStorageUtils.deleteRecursively(new File(gifPath));
            }
            // Start crypt audio file.
            if (isAudioAdded && new File(audioPath).exists()) {
                CryptoHelper.encryptMyFile(audioPath, cryptKey, CryptoHelper.setSiccuraExtension(audioPath));
                FileStorageUtils.deleteRecursively(new File(audioPath));
            }
            // Start crypto image.
            if (new File(imagePath).exists()) {
                CryptoHelper.encryptMyFile(imagePath, cryptKey, CryptoHelper.setSiccuraExtension(imagePath));
                FileStorageUtils.deleteRecursively(new File(imagePath));
            }

        }, 100);

        String strGifUrl = "";
        if (!StringUtils.isNullOrEmpty(gifPath) && new File(gifPath).exists()) {
            strGifUrl = (new File(CryptoHelper.setSiccuraExtension(gifPath))).getAbsolutePath();
        }
        String strAudioUrl = "";
        if (!StringUtils.isNullOrEmpty(audioPath)) {
            if (new File(audioPath).exists()) {
                strAudioUrl = (new File(CryptoHelper.setSiccuraExtension(audioPath)))
                        .getAbsolutePath();
            }
        }

        String strImgUrl = "";
        if (!StringUtils.isNullOrEmpty(imagePath)) {
            if (new File(imagePath).exists()) {
                strImgUrl = (new File(CryptoHelper.setSiccuraExtension(imagePath)))
                        .getAbsolutePath();
            }
        }

        DoodlePlusActivity.this.runOnUiThread(() -> UtilFunctions.closeLoader());
        JSONObject iSent = new JSONObject();
        iSent.put("imageurl", strImgUrl);
        iSent.put("audiourl", strAudioUrl);
        iSent.put("gifurl", strGifUrl);

        if (isGif) {
            // A plain gif reports its own captured size. The photo, face-detection and doodle
            // modes report a fixed width of 200 with a height scaled to the screen. Any other mode
            // leaves "width_height" out.
            iSent.put("width_height", gifWidth_Height[0] + "_" + gifWidth_Height[1]);
        } else if (isPhotoActive) {
            iSent.put("width_height", "200" + "_" + getResizedHeight(200));
        }else if (isImageFaceDetection) {
            iSent.put("width_height", "200" + "_" + getResizedHeight(200));
        }else if (isDoodle) {
            iSent.put("width_height", "200" + "_" + getResizedHeight(200));
        }
        Intent i = new Intent();
        // Doodle results go under "doodlegifjson" and every other mode under "json", so the caller
        // must read the key that matches the mode.
        if (isDoodle)
            i.putExtra("doodlegifjson", iSent.toString());
        else
            i.putExtra("json", iSent.toString());
        i.putExtra("crypt_key", cryptKey);
        setResult(RESULT_OK, i);
        finish();
    }

    public int getResizedHeight(int width) {
        // The height keeps the screen's aspect ratio. For a 1080 x 1920 screen the ratio is
        // 0.5625, so a width of 200 gives a height of 355 after truncation.
        float ratio = (float) screenWidth / (float) screenHeight;
        float height;
        // If screenWidth is zero the ratio is not positive, and the width comes back unchanged,
        // giving a square size.
        if (ratio > 0) {
            height = width / ratio;
            return (int) height;
        }
        return width;
    }

    /**
     * The encrypted file's path is returned even when the source file does not exist, in which
     * case nothing is written.
     */
    private File encryptFile(String path) {
        File file = new File(path);
        File encryptedFile = new File(CryptoHelper.setSiccuraExtension(path));
        if (file.exists()) {
            UtilFunctions.getInstance().EncryptionProcess(file, true, encryptedFile);
        }
        return encryptedFile;
    }

    /**
     * This leaves delete mode: the download button and its caption are restored and the pending
     * delete list is cleared.
     */
    public void resetFontLongCliked() {
        fontLongClicked = false;
        tvdownloadfont.setBackgroundResource(R.drawable.icon_download_more);
        tvdownloadfontCaption.setText("Download More");
        if (listDeleteFontItemsPath != null)
            listDeleteFontItemsPath.clear();
    }

    private void showFonts(){
        DoodlePlusActivity_rlTextTopControl.setBackgroundColor(Color.parseColor("#99000000"));
        linearbgview.setVisibility(View.VISIBLE);

        gridDecorations.setVisibility(View.GONE);
        rlgridViewItems.setVisibility(View.GONE);
        gridFont.setVisibility(View.VISIBLE);
        lldownloadfont.setVisibility(View.VISIBLE);
        lldeletetext.setVisibility(View.GONE);
        llFontStoreContainerAll.setVisibility(View.GONE);
        llTextcolorfontBottomControl.setVisibility(View.GONE);

        // the shipped fonts, in the fonts folder as the sticker editor copies them
        UtilFunctions.copyFontFromAsset(getAssets(), "fonts", doodleFontsFolderPath);
        loadFonts();

        if (listFontPath.size() > 0) {
            doodleFontsAdapter = new DoodleFontsGridAdapter(this, listFontPath);

            gridFont.setAdapter(doodleFontsAdapter);
        } else {
            tvFontEmpty.setVisibility(View.VISIBLE);
        }

        lldownloadfont.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // In delete mode the button deletes the checked fonts and reloads the list.
                // Otherwise it opens the font store.
                if (fontLongClicked) {
                    SVGStructureHelper.getinstance().deleteFontAsset(listDeleteFontItemsPath);
                    loadFonts();
                    resetFontLongCliked();
                    doodleFontsAdapter.showDeleteIcon = false;
                    if (listFontPath.size() == 0) {
                        tvFontEmpty.setVisibility(View.VISIBLE);
                    }

                    doodleFontsAdapter.notifyDataSetChanged();
                } else {
                    storevalue=0;
                    openDoodlePlusStoreFont();
                }
            }

        });

        // Click handlers are attached only when an adapter was created, that is, when at least one
        // font was found.
        if (doodleFontsAdapter != null) {

            doodleFontsAdapter.setOnViewClickListner(new OnViewClickListner() {

                @Override
                public void onLongClick(int position) {
                    // A long press toggles delete mode. Turning it on checks the pressed font and
                    // queues its path for deletion, while turning it off clears all checks.
                    if (doodleFontsAdapter.showDeleteIcon) {
                        doodleFontsAdapter.showDeleteIcon = false;
                        resetFontLongCliked();
                        doodleFontsAdapter.resetCheckedData();

                    } else {
                        doodleFontsAdapter.showDeleteIcon = true;
                        onFontLongClicked();

                        FontData data = doodleFontsAdapter.getItem(position);
                        data.setChecked(true);
                        listDeleteFontItemsPath.add(data.getFontpath());
                    }

                    doodleFontsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onClick(int position) {

                    try {

                        // In delete mode a tap toggles whether the font is queued. Outside it, the
                        // font is applied to the template or to the bubble text, and the picker
                        // closes.
                        if (doodleFontsAdapter.showDeleteIcon) {

                            FontData data = doodleFontsAdapter.getItem(position);

                            if (data.isChecked()) {
                                data.setChecked(false);
                                listDeleteFontItemsPath.remove(data.getFontpath());
                            } else {
                                data.setChecked(true);
                                listDeleteFontItemsPath.add(data.getFontpath());
                            }

                            doodleFontsAdapter.notifyDataSetChanged();

                        } else{
                            // This reads the font file directly, so a missing or unreadable file
                            // throws and is only logged.
                            Typeface tf = Typeface.createFromFile(listFontPath.get(position).getFontpath());
                            isFontSlected = false;
                            textback.setText("Ok");
                            DoodlePlusActivity_rlTextTopControl.setBackgroundColor(Color.TRANSPARENT);
                            tvOk.setBackgroundResource(R.drawable.icon_ok);
                            llTextcolorfontBottomControl.setVisibility(View.VISIBLE);

                            if(isTextTemplate)
                                aretTextTemplate.setTypeface(tf);
                            else
                                edtBubbleClickNew.setTypeface(tf);


                            linearbgview.setVisibility(View.GONE);
                            lldownloadfont.setVisibility(View.GONE);
                            llFontStoreContainerAll.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }

                }
            });

        }

    }

    /**
     * Each readable subfolder is expected to hold a font named after it. For example, folder "Abc"
     * gives the path "<fonts>/Abc/Abc.ttf", and the file itself is not checked here.
     */
    public void loadFonts() {
        listFontPath.clear();

        for (File eachDirectoryPath : new File(doodleFontsFolderPath).listFiles()) {

            if (eachDirectoryPath.canRead() && eachDirectoryPath.exists()) {
                String _path = doodleFontsFolderPath + "/" + eachDirectoryPath.getName();

                FontData data = new FontData();
                data.setFontpath(_path);
                listFontPath.add(data);

            }
        }

    }

    public void onFontLongClicked() {
        fontLongClicked = true;
        tvdownloadfont.setBackgroundResource(R.drawable.icon_delete);
        tvdownloadfontCaption.setText("Delete");
        listDeleteFontItemsPath = new ArrayList<>();
    }

    private void pickFromGallery(int requestCode) {
        Intent intentPick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentPick, requestCode);
    }

    private void closeOkHideShowViews() {
        tvStore.setVisibility(View.GONE);
        lsvSubMenuOptions.setVisibility(View.GONE);
        linearSubMenu.setVisibility(View.GONE);
        relativeBubbleClick.setVisibility(View.GONE);
        edtBubbleClick.setText("");
        imgpro.setVisibility(View.GONE);
        linearFont.setVisibility(View.GONE);
        openTopMenu();
        if (isCollageFilter) {
            rlCollageFilterTopControl.setVisibility(View.VISIBLE);
        } else {
            openBottomMenu();
        }
        isTextOn = false;
        isPaintOn = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * CODE FOR GETTING NEW FONTS
         */
        if (requestCode == 33) {
            if (data != null) {
                listFontPath = new ArrayList<>();
                showFonts();
            }
        } else if (requestCode == 500 && resultCode == RESULT_OK && data != null) {
            // This repeats the enclosing condition and is always true here.
            if (requestCode == 500 && resultCode == RESULT_OK && data != null) {

                Uri selectedUri = null;
                String Uripath = null;
                selectedUri = data.getData();
                // Only content and file schemes are resolved. A file URI whose file is missing, or
                // any other scheme, leaves the path null, and nothing is copied.
                if ("content".equalsIgnoreCase(selectedUri.getScheme())) {
                    Uripath = UtilFunctions.getInstance().getRealPathFromURI(getApplicationContext(), selectedUri);
                } else if ("file".equalsIgnoreCase(selectedUri.getScheme())) {
                    {
                        File tmp = new File(selectedUri.getPath());
                        if (tmp.exists()) {
                            Uripath = selectedUri.getPath();
                        }
                    }
                }
                if (Uripath != null) {
                    // The pick is copied over filePath. The gallery OK step runs only when the
                    // copy reports success.
                    boolean status = FileUtil.copyFile(new File(Uripath), new File(filePath));
                    if (status) {
                        onOkClikcked(SVGStructureHelper.MODULE.GALLERY);
                    }
                }
            }
        }
        // This chain is separate from the one above, so a code matched there is checked again
        // here. Request codes kept in int fields that are never set all stay 0, and the first
        // matching branch wins, so such codes must be given distinct values before use.
        if (requestCode == DOODLE_BG_IMAGE && resultCode == RESULT_OK) {
            String selectedDoodleBg = data.getStringExtra("doodleBgPath");
            try {
                BitmapScaler scaler = new BitmapScaler(new File(selectedDoodleBg), width);
                Drawable d = new BitmapDrawable(getResources(), scaler.getScaled());
                linearDoodlePlusContainer.setBackground(d);
            } catch (IOException e) {
                PrintUtil.printStackTrace(e);
            }
        } else if (requestCode == CAMERA_CAPTURE_FOR_BACKGROUND && resultCode == RESULT_OK) {
            openTopMenu();
            linearMainHorizontal.setVisibility(View.GONE);
            // The capture name is rebuilt from the folder, the fixed prefix and the
            // application-wide stored capture name. It must match the name used when the camera
            // was launched.
            camCaptureImageName = FolderDirectories.get_NGAGE_FOLDER_IMAGE() + "/Ngage_img"
                    + NgageApplication.getInstance().getCamCaptureImageName();
            sendBgImage(camCaptureImageName);
        } else if (requestCode == REQUEST_PICK_IMAGE_FOR_BACKGROUND && resultCode == RESULT_OK) {
            openBottomMenu();
            linearMainHorizontal.setVisibility(View.GONE);
            // These bounds-only options are never passed to decodeStream, so the stream is fully
            // decoded and the result is thrown away. Its remaining effect is to report a
            // FileNotFoundException for an unreadable URI, after which the path lookup still runs.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Uri selectedImageUri = data.getData();
            try {
                BitmapFactory.decodeStream(getContentResolver()
                        .openInputStream(selectedImageUri), null, null);
            } catch (FileNotFoundException e) {
                PrintUtil.printStackTrace(e);
            }
            String Uripath = getRealPathFromURI(getApplicationContext(), selectedImageUri);
            if (Uripath != null) {
                sendBgImage(Uripath);
            }
        } else if (requestCode == REQUEST_CODE_INSERT_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            openInsertView();
            Uri uri = data.getData();
            ArrayList<String> pathList = new ArrayList<>();
            // Only a single pick is handled. A result with ClipData, as from a multi-select, is
            // ignored after the insert view has already been opened.
            if (data.getData() != null
                    && data.getClipData() == null) {
                FileSelectionUtility.getPath(this, uri, initGalleryServiceTask(pathList));
            }
        } else if (requestCode == REQUEST_CODE_INSERT_CAMERA_CAPTURE && resultCode == RESULT_OK) {
            openInsertView();
            SingleFingerView imv = getSingleFingerView();
            try {
                linearAddOnImage.setVisibility(View.VISIBLE);
                // This if guards only the next line. The add-on image view is hidden in every
                // case.
                if (isCollage)
                    imvDoodlePlusImage.setVisibility(View.GONE);
                imvAddOnImage.setVisibility(View.GONE);

                // Camera inserts are scaled to half the activity width, and the scaled bitmap's
                // intrinsic size becomes the initial size of the sticker view.
                BitmapScaler scaler = new BitmapScaler(new File(camCaptureImageName), width / 2);
                Drawable d = new BitmapDrawable(getResources(), scaler.getScaled());
                int heightForPickedBitmap = d.getIntrinsicHeight();
                int widthForPickedBitmap = d.getIntrinsicWidth();
                Bitmap bitmap = scaler.getScaled();
                tvInsertBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                imv.setOnOkClickListner(new SingleFingerView.EventListner() {
                    @Override
                    public void onOkClicked() {
                        onInsertOkClick();
                    }
                });
                imv.setImageBitmap(bitmap, widthForPickedBitmap, heightForPickedBitmap);
                frameAddOnImage.addView(imv);
                isImage = true;
                fmTextColor.setVisibility(View.GONE);
                tvTextFont.setVisibility(View.GONE);
                closeTopMenu();
                linearSubMenu.setVisibility(View.GONE);
                openTransperency(imv);
            } catch (IOException e) {
                PrintUtil.printStackTrace(e);
            }
            zvParent.reset();
            loadPrivacyFeatureWebview();
        } else if ((requestCode == ACTION_REQUEST_GALLERY || requestCode == COLLAGE_CAMERA_CAPTURE_REQUEST_CODE) && resultCode == RESULT_OK) {
            if (pSelected != null) {
                String path = null;
                if (requestCode == ACTION_REQUEST_GALLERY && data != null) {
                    path = CollageMakerHelper.getinstance().getPath(this, data.getData());
                } else if (requestCode == COLLAGE_CAMERA_CAPTURE_REQUEST_CODE) {
                    loadPrivacyFeatureWebview();
                    path = camCaptureImageName;
                }

                if (path != null) {
                    ivSelected.setVisibility(View.VISIBLE);
                    // Old images are cleared before the new file is known to copy, so a failed
                    // copy leaves the cell empty but visible.
                    pSelected.removeAllImages();
                    Bitmap decodeFileFromUri = null;
                    boolean isfilecpy = false;
                    File img = new File(path);
                    if (img.exists()) {


                        String pathTmp = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + File.separator + Uri.parse(path).getLastPathSegment();
                        if (!path.equals(pathTmp)) {
                            isfilecpy = FileUtil.copyFile(new File(path), new File(pathTmp));
                        } else {
                            isfilecpy = true;
                        }
                        if (isfilecpy) {
                            Uri uri = Uri.parse(pathTmp);
                            // The tmp URI is recorded under the current collage index, so a
                            // repeated pick for the same cell replaces the earlier entry.
                            hmUri.put(collageIndex, uri);
                            decodeFileFromUri = CollageMakerHelper.getinstance().decodeFileFromUri(this, uri, false);
                            pSelected.loadImages(this, decodeFileFromUri);
                        }
                    }
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            DecorationInfo decorationInfo = null;
            if (data != null && data.hasExtra("imagepath")) {
                String svgPath = data.getStringExtra("imagepath");
                String thumbPath = data.getStringExtra("thumbpath");
                String typeId = data.getStringExtra("typeid");
                if (svgPath != null) {
                    // The folder is the path up to the last slash. A path without a slash gives an
                    // index of -1, and substring then throws. A JSON parse failure leaves
                    // decorationInfo null, and the sticker is still sent.
                    String svgFolder = svgPath.substring(0, svgPath.lastIndexOf("/"));
                    try {
                        decorationInfo = SVGStructureHelper.getinstance().parseSvgInfoJson(svgFolder);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    DeleteModel_background modelForSendingBgImageSticker = new DeleteModel_background();
                    modelForSendingBgImageSticker.setTypeId(typeId);
                    // Here the thumb path goes into the image field and the SVG path into the
                    // thumb field, the reverse of the face-detection branch below.
                    modelForSendingBgImageSticker.setImagePath(thumbPath);
                    modelForSendingBgImageSticker.setThumbPath(svgPath);
                    modelForSendingBgImageSticker.setDecorationInfo(decorationInfo);
                    try {
                        sendBgImageSticker(modelForSendingBgImageSticker);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_TEXTTEMPLATE_CAMERA_CAPTURE && resultCode == RESULT_OK) {
            if (camCaptureImageName != null) {
                startCropImage(camCaptureImageName);
            }
            loadPrivacyFeatureWebview();
        } else if (requestCode == REQUEST_CODE_TEXTTEMPLATE_PICK_IMAGE && resultCode == RESULT_OK) {
            Uri selectedUri = data.getData();
            String Uripath = null;
            if (selectedUri != null && "content".equalsIgnoreCase(selectedUri.getScheme())) {
                Uripath = getRealPathFromURI(getApplicationContext(), selectedUri);
            } else if (selectedUri != null && "file".equalsIgnoreCase(selectedUri.getScheme())) {
                {
                    File tmp = new File(selectedUri.getPath());
                    if (tmp.exists()) {
                        Uripath = selectedUri.getPath();
                    }
                }
            }
            if (Uripath != null) {
                startCropImage(Uripath);
            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            // A crop result is handled whatever the result code, and only a missing intent is
            // reported. A successful crop is not consumed here.
            if (data == null) {
                UtilFunctions.getInstance().showAlert(this, "Error Occured");
            }
        } else if (requestCode == REQUEST_CODE_FACE_DETECTION_IMAGE_SELECTED && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("imagepath")) {
                String svgPath = data.getStringExtra("imagepath");
                String thumbPath = data.getStringExtra("thumbpath");
                String typeId = data.getStringExtra("typeid");
                if (svgPath != null) {
                    String svgFolder = svgPath.substring(0, svgPath.lastIndexOf("/"));
                    DecorationInfo decorationInfo = null;
                    // This parse is not wrapped in the try/catch used in the 101 branch, so a
                    // throw from it propagates out of onActivityResult.
                    decorationInfo = SVGStructureHelper.getinstance().parseSvgInfoJson(svgFolder);
                    DeleteModel_background modelForSendingBgImageSticker = new DeleteModel_background();
                    modelForSendingBgImageSticker.setTypeId(typeId);
                    modelForSendingBgImageSticker.setImagePath(svgPath);
                    modelForSendingBgImageSticker.setThumbPath(thumbPath);
                    modelForSendingBgImageSticker.setDecorationInfo(decorationInfo);
                    if (fSelectedFace != null) {
                        // A ".gif" anywhere in the path switches to animated playback over the
                        // face image, sized to the face ImageView. The frame delay defaults to 0
                        // when the decoration info or its delay is missing. A delay that is not
                        // numeric throws NumberFormatException.
                        if (svgPath.contains(".gif")) {
                            int frameDelay = 0;
                            DecorationInfo info = modelForSendingBgImageSticker.getDecorationInfo();
                            if (info != null) {
                                String delay = info.getGif_delay_frame();
                                if (delay != null)
                                    frameDelay = Integer.parseInt(delay);
                            }
                            fSelectedFace.setVisibility(View.GONE);
                            fSelectedFaceSfv.setVisibility(View.VISIBLE);
                            fSelectedFaceSfv.disableImageTouch();
                            fSelectedFaceSfv.setControllerVisibility(false);
                            fSelectedFaceSfv.setGif(svgPath, fSelectedFace.getWidth(), fSelectedFace.getHeight(), new GifListner() {
                                @Override
                                public void onGifCycleComplete(int gifSpeed) {
                                    // When a full GIF cycle completes, the measured speed is
                                    // stored in GIF_SPEED and the GIF is committed.
                                    GIF_SPEED = gifSpeed;
                                    onGifOkCliked();
                                }

                                @Override
                                public void onGifFrameChange(int currentPos, int totalFrames) {

                                }

                                @Override
                                public void onCaptureFrameChange(int index, int width, int height) {
                                    onCaptureGifView(index);
                                }

                                @Override
                                public void onStartPlaying() {
                                    isGifAdded = true;
                                }

                                @Override
                                public void onBitmapChange(Bitmap bitmap) {

                                }
                            }, frameDelay, isGifAdded);
                            // This flag is set before playback starts. It marks the face slot as
                            // holding a GIF even if playback never begins.
                            isFaceDetectionGif = true;
                        } else {
                            fSelectedFace.setVisibility(View.VISIBLE);
                            fSelectedFaceSfv.setVisibility(View.GONE);
                            // A static face image is decoded at full size straight from the file.
                            fSelectedFace.setImageBitmap(UtilFunctions.getInstance().getBitmapFromFile(new File(svgPath)));
                        }
                    }
                }
            }
        } else if (requestCode == 506 && resultCode == RESULT_OK) {
            onBackPressed();
        } else if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_CANVAS && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("imagepath")) {
                sendBgImage(data.getStringExtra("imagepath"));
            }
        }
    }

    /**
     * Builds the callback that receives the resolved path of a gallery pick for the insert flow.
     * The path list argument is accepted but never read here. getEncryptedFile and
     * getThumbnailFile return their input unchanged, so processResult sees the plain path.
     */
    private DownloadServiceTask.DownloadServiceCallback initGalleryServiceTask(final List<String> pathList) {
        return new DownloadServiceTask.DownloadServiceCallback(this, false) {

            @Override
            public void processResult(Object result) {
                String selectedImageUri = String.valueOf(result);
                final SingleFingerView imv = getSingleFingerView();
                Bitmap pathBitmap = null;
                Drawable drawable = null;
                if (!StringUtils.isNullOrEmpty(selectedImageUri)) {
                    openInsertView();
                    try {
                        pathBitmap = null;
                        drawable = null;
                        File selectedPath = new File(selectedImageUri);
                        if (selectedPath.exists()) {

                            // The picked file is copied into the sent-tmp folder under its last
                            // path segment before decoding. When the source already is that tmp
                            // path, the copy is skipped and counted as a success. Two picks with
                            // the same file name from different folders share one tmp path, so the
                            // later copy replaces the earlier.
                            String pathTmp = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + File.separator + Uri.parse(selectedImageUri).getLastPathSegment();
                            boolean isfilecpy = false;
                            if (!selectedImageUri.equals(pathTmp)) {
                                isfilecpy = FileUtil.copyFile(new File(selectedImageUri), new File(pathTmp));
                            } else {
                                isfilecpy = true;
                            }
                            if (isfilecpy) {
                                Uri uri = Uri.parse(pathTmp);
                                pathBitmap = CollageMakerHelper.getinstance().decodeFileFromUri(DoodlePlusActivity.this, uri, false);

                            }

                        }
                        // Fallback when the tmp copy failed or did not decode: the drawable comes
                        // from a scaled decode to the activity width, while the bitmap handed to
                        // the view is a full-size decode of the original path.
                        if (pathBitmap == null) {
                            BitmapScaler scaled = new BitmapScaler(new File(selectedImageUri), DoodlePlusActivity.this.width);
                            drawable = new BitmapDrawable(DoodlePlusActivity.this.getResources(), scaled.getScaled());

                            pathBitmap = BitmapFactory.decodeFile(selectedImageUri);
                        } else {
                            drawable = new BitmapDrawable(DoodlePlusActivity.this.getResources(), pathBitmap);

                        }

                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);

                    }

                    // A failed decode leaves drawable null, so the size falls back to 0 by 0
                    // rather than throwing.
                    int height = drawable != null ? drawable.getIntrinsicHeight() : 0;
                    int width = drawable != null ? drawable.getIntrinsicWidth() : 0;

                    if (isCollage)
                        imvDoodlePlusImage.setVisibility(View.GONE);
                    linearAddOnImage.setVisibility(View.VISIBLE);
                    imvAddOnImage.setVisibility(View.GONE);

                    int widthPix = getWindowManager().getDefaultDisplay().getWidth();
                    int heightPix = getWindowManager().getDefaultDisplay().getHeight();
                    if (pathBitmap != null) {
                        int show_img_height = pathBitmap.getHeight();
                        int show_img_width = pathBitmap.getWidth();
                        // Both branches do the same thing, so an image larger than the screen is
                        // still shown at half its drawable size and stretched with fit-XY. For a
                        // 1080 by 720 drawable the view gets 540 by 360.
                        if (show_img_width > widthPix || show_img_height > heightPix) {
                            imv.setImageBitmap(pathBitmap, width / 2, height / 2);
                            imv.setScaleTypeFitXY();
                            frameAddOnImage.addView(imv);
                        } else {
                            imv.setImageBitmap(pathBitmap, width / 2, height / 2);
                            imv.setScaleTypeFitXY();
                            frameAddOnImage.addView(imv);
                        }
                        fmTextColor.setVisibility(View.GONE);
                        tvTextFont.setVisibility(View.GONE);
                        closeTopBottomMenu();
                        linearSubMenu.setVisibility(View.GONE);
                        openTransperency(imv);
                    } else {
                        rlInsertTopControl.setVisibility(View.GONE);
                        rlInsertBottomControl.setVisibility(View.GONE);
                        openTopBottomMenu();
                        UtilFunctions.getInstance().showModAlert(DoodlePlusActivity.this, "Error", "File Corrupted", "\uE960");
                    }
                    // The back and OK listeners are set in both branches, including the error
                    // branch.
                    tvInsertBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onInsertBackClicked(imv);
                            rlInsertBottomControl.setVisibility(View.GONE);
                        }
                    });
                    imv.setOnOkClickListner(new SingleFingerView.EventListner() {
                        @Override
                        public void onOkClicked() {
                            onInsertOkClick();
                        }
                    });

                } else {
                    UtilFunctions.getInstance().showAlert(DoodlePlusActivity.this, "Media could not be attached..");
                    rlInsertBottomControl.setVisibility(View.GONE);
                    onInsertBackClicked(imv);
                }
                // The zoom is reset on every outcome, including failures, so an inserted image is
                // placed against an unzoomed canvas.
                zvParent.reset();
            }

            @Override
            public Object getEncryptedFile(Object result, DownloadServiceTask.DownloadServiceCallback serviceTask) {
                return result;
            }

            @Override
            public Object getThumbnailFile(Object result, DownloadServiceTask.DownloadServiceCallback serviceTask) {
                return result;
            }
        };
    }

    /**
     * Binds a click listener to every row of the transparency panel so that picking row i sets the
     * add-on's opacity. Each call replaces the listeners, so the last view passed in is the one
     * the rows act on.
     */
    private void openTransperency(final SingleFingerView singleFingerView) {
        for (int i = 0; i < llTransperencyContainer.getChildCount(); i++) {
            LinearLayout linearLayoutTransper = (LinearLayout) llTransperencyContainer
                    .getChildAt(i);
            final int index = i;
            linearLayoutTransper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int alphaValue = 0;
                    // Row index maps to an alpha out of 255. Row 0 is not listed and keeps 0,
                    // which makes the view fully transparent. Rows 1 to 9 step by 25, and row 10
                    // jumps to 255 so the last row is fully opaque. Any index above 10 also falls
                    // through to 0.
                    switch (index) {
                    case 1:
                        alphaValue = 25;
                        break;
                    case 2:
                        alphaValue = 50;
                        break;
                    case 3:
                        alphaValue = 75;
                        break;
                    case 4:
                        alphaValue = 100;
                        break;
                    case 5:
                        alphaValue = 125;
                        break;
                    case 6:
                        alphaValue = 150;
                        break;
                    case 7:
                        alphaValue = 175;
                        break;
                    case 8:
                        alphaValue = 200;
                        break;
                    case 9:
                        alphaValue = 225;
                        break;
                    case 10:
                        alphaValue = 255;
                        break;
                    }
                    // View alpha is a float from 0 to 1, so the 0–255 value is scaled down. For
                    // example, row 4 gives 100 / 255, about 0.39.
                    singleFingerView
                            .setAlpha((float) alphaValue / (float) 255);
                    // Closing depends on which panel opened the picker. In insert mode the back
                    // handler closes it, and since insertTransperencyOpen is true that only
                    // restores the insert bottom bar. In decoration mode the decoration bar, or
                    // the single-icon bar, comes back instead.
                    if (insertTransperencyOpen) {
                        onInsertBackClicked(singleFingerView);
                    } else if (decorationTransperencyOpen) {
                        linearTransparency.setVisibility(View.GONE);
                        decorationTransperencyOpen = false;
                        if (!isSingleTransperency) {

                            rlDecorationBottomControl.setVisibility(View.VISIBLE);
                            llTransparencyoneicon.setVisibility(View.GONE);
                        } else {
                            llTransparencyoneicon.setVisibility(View.VISIBLE);
                            rlDecorationBottomControl.setVisibility(View.GONE);
                        }
                    } 
                    // The panel is hidden in every case, including when neither flag is set.
                    linearTransparency.setVisibility(View.GONE);

                }
            });
        }
    }

    /**
     * Same mapping as the SingleFingerView overload, but for a plain ImageView. Only the
     * decoration bars are restored here, whatever flag is set.
     */
    private void openTransperency(final ImageView singleFingerView) {
        for (int i = 0; i < llTransperencyContainer.getChildCount(); i++) {
            LinearLayout linearLayoutTransper = (LinearLayout) llTransperencyContainer
                    .getChildAt(i);
            final int index = i;
            linearLayoutTransper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int alphaValue = 0;
                    switch (index) {
                    case 1:
                        alphaValue = 25;
                        break;
                    case 2:
                        alphaValue = 50;
                        break;
                    case 3:
                        alphaValue = 75;
                        break;
                    case 4:
                        alphaValue = 100;
                        break;
                    case 5:
                        alphaValue = 125;
                        break;
                    case 6:
                        alphaValue = 150;
                        break;
                    case 7:
                        alphaValue = 175;
                        break;
                    case 8:
                        alphaValue = 200;
                        break;
                    case 9:
                        alphaValue = 225;
                        break;
                    case 10:
                        alphaValue = 255;
                        break;
                    }
                    singleFingerView
                            .setAlpha((float) alphaValue / (float) 255);

                    linearTransparency.setVisibility(View.GONE);
                    if (!isSingleTransperency) {

                        rlDecorationBottomControl.setVisibility(View.VISIBLE);
                        llTransparencyoneicon.setVisibility(View.GONE);
                    } else {
                        llTransparencyoneicon.setVisibility(View.VISIBLE);
                        rlDecorationBottomControl.setVisibility(View.GONE);
                    }


                }
            });
        }
    }

    private void openInsertView() {

        closeTopBottomMenu();
        rlInsertTopControl.setVisibility(View.VISIBLE);
        rlInsertBottomControl.setVisibility(View.VISIBLE);
        closeEffectsController();

    }

    /**
     * Back from insert mode has two levels. If the transparency picker is open, it returns to the
     * insert controls. Otherwise it discards the pending image and leaves insert mode.
     */
    private void onInsertBackClicked(SingleFingerView vFingerView) {
        if (insertTransperencyOpen) {
            rlInsertBottomControl.setVisibility(View.VISIBLE);
            linearTransparency.setVisibility(View.GONE);
            insertTransperencyOpen = false;
        } else {
            rlInsertTopControl.setVisibility(View.GONE);
            linearTransparency.setVisibility(View.GONE);

            // The image is removed before the menus reopen, so nothing half-placed stays on the
            // canvas.
            if (vFingerView != null) {
                vFingerView.removeImage();
                vFingerView.setControllerVisibility(false);
            }
            openTopBottomMenu();
            openEffectsController();
            isInsert = false;
            // In collage mode the add-on layer was shown in place of the main image, so the main
            // image is swapped back.
            if(isCollage)
            {
                linearAddOnImage.setVisibility(View.GONE);
                imvDoodlePlusImage.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Commits the inserted image. Its controls are hidden and touch is disabled before
     * captureDoodle runs, so handles are not captured and the image can no longer move. Nothing is
     * captured when there is no add-on.
     */
    private void onInsertOkClick() {
        rlInsertBottomControl.setVisibility(View.GONE);
        rlInsertTopControl.setVisibility(View.GONE);
        linearTransparency.setVisibility(View.GONE);

        relativeDoodlePlusContainer.setVisibility(View.VISIBLE);
        linearSubMenu.setVisibility(View.GONE);
        SingleFingerView vFingerView = getLastAddOnImage();
        if (vFingerView != null) {
            vFingerView.setControllerVisibility(false);
            vFingerView.disableImageTouch();
            captureDoodle();
        }
        openTopBottomMenu();
        closeOkHideShowViews();

        isImage = false;
        isInsert = false;
    }

    /**
     * Returns a new bitmap rotated by the given angle in degrees, with bilinear filtering. The
     * source bitmap is left as it is.
     */
    private Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. Any failure, such
     * as a null cursor or a missing column, is logged and gives null. The cursor is always closed.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null,
                    null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The result of moveToFirst is not checked. On an empty cursor getString throws, and
            // the catch turns that into a null result.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void openDoodlePlusStoreFont() {

        Intent intent = new Intent(this, DownloadGalleryWebview.class);
        intent.putExtra("catid", "11");
        intent.putExtra("type_id", "26");
        intent.putExtra("key", "font");
        // Request code 33 identifies this result in onActivityResult.
        startActivityForResult(intent, 33);

    }

    /**
     * Returns the topmost grid, which is the child added last, or null when the container is
     * empty.
     */
    private GridView getLastGridView() {
        if (fmGridViewContainer.getChildCount() > 0) {
            return (GridView) fmGridViewContainer.getChildAt(fmGridViewContainer
                    .getChildCount() - 1);
        }
        return null;
    }

    private void startCameraForBackGround() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The timestamp name keeps each capture unique. It is also stored on the application
        // object so it is still available if the activity is recreated while the camera is open.
        camCaptureImageName = System.currentTimeMillis() + ".jpeg";
        NgageApplication.getInstance().setCamCaptureImageName(camCaptureImageName);
        // The camera writes straight to this file through EXTRA_OUTPUT, so the result intent may
        // carry no data.
        camCapfileUri = Uri.fromFile(new File(FolderDirectories.get_NGAGE_FOLDER_IMAGE()+"/Ngage_img"+camCaptureImageName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, camCapfileUri);
        startActivityForResult(intent, CAMERA_CAPTURE_FOR_BACKGROUND);
    }

    /**
     * Asks for confirmation before leaving. The dialog texts come from the language tables for the
     * saved LangCode, falling back to the English defaults when a key is missing.
     */
    private void clickBackButton() {
        isKlippyActiveted=false;
        final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int clang = mPrefs.getInt("LangCode", 0);

        String cancel_text="Are you sure you want to cancel?";
        String yes_tex="Yes";
        String no_tex="No";

        DBOpenHelper openHelper=new DBOpenHelper(getApplicationContext());
        // This lookup is used without a null check, unlike the page "6" lookup below.
        HashMap<String, String> hmData=openHelper.getLanguageForPage("22", clang);
        if(hmData.containsKey("doodlePls_cancel_alert"))
        {
            cancel_text=hmData.get("doodlePls_cancel_alert");
        }

        if(hmData.containsKey("option_privacy_setting_save_changes_yes"))
        {
            yes_tex=hmData.get("option_privacy_setting_save_changes_yes");
        }

        if(hmData.containsKey("option_privacy_setting_save_changes_no"))
        {
            no_tex=hmData.get("option_privacy_setting_save_changes_no");
        }

        hmData=openHelper.getLanguageForPage("6", clang);
        String exit_text="Exit";
        if(hmData!=null)
        {
            if(hmData.containsKey("footer_exit"))
            {
                exit_text=hmData.get("footer_exit");
            }
        }

        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
        dialog.createDialog(this);
        dialog.configureDialog(exit_text, cancel_text, no_tex, yes_tex, 0, "\ue960", new OnDialogClicked() {

            @Override
            public void onOk() {
                // The click counter is reset before finishing, so the next screen starts counting
                // from zero.
                MyJavaScriptInterface.CLICK_COUNT=0;
                dialog.closeDialog();
                DoodlePlusActivity.this.finish();
            }

            @Override
            public void onCancel() {
                dialog.closeDialog();
            }
        });
        dialog.showDialog();
    }

    @Override
    public void colorChanged(String key, int color) {
        linearDoodlePlusContainer.setBackgroundColor(color);
        edtBubbleClickNew.setTextColor(color);
    }

    /**
     * Builds a new add-on view. Each one gets an increasing integer tag from counter, so views can
     * be told apart. Each also reports touches back to this activity.
     */
    public SingleFingerView getSingleFingerView() {
        SingleFingerView singleFingerView = (SingleFingerView) getLayoutInflater()
                .inflate(R.layout.template_singlefingerview, null);
        singleFingerView.registerCustomTouchListner(this);
        singleFingerView.setTag(counter++);
        singleFingerView.setContainer(frameAddOnImage);
        return singleFingerView;
    }

    public void openColorPanel(String categoryName,
            List<SVGStructureInfo> arrLocalAssets) {
        decorationColorPanelOpen=true;
        // Frame categories tint the main image. Other categories tint the last add-on. Both
        // branches share one lazily built adapter, and each one resets the item listener.
        if (SVGStructureHelper.getinstance().isFrameCategory(categoryName,
                arrLocalAssets)) {
            decoartionScroll.setVisibility(View.VISIBLE);
            hlvColorPanel.setVisibility(View.VISIBLE);
            if (colorSpectrumAdapter == null) {
                colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(),
                        UtilFunctions.getInstance().getIndexColors());
            }
            hlvColorPanel.setAdapter(colorSpectrumAdapter);
            hlvColorPanel.setVisibility(View.VISIBLE);
            decoartionScroll.setVisibility(View.VISIBLE);

            hlvColorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    userDefinedColor = UtilFunctions.getInstance()
                            .getIndexColors()[position];
                    if (imvDoodlePlusImage != null) {

                        // Tints the image and sets the same colour on the outer ring of the colour
                        // button's layered background, so the button shows the current choice.
                        int color = Color.parseColor(userDefinedColor);
                        imvDoodlePlusImage.setColorFilter(color);
                        LayerDrawable layerDrawable = (LayerDrawable) tvDecorationColorInner.getBackground();
                        ((GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.Doodle_circularbg_outer)).setColor(color);
                    }


                    decoartionScroll.setVisibility(View.GONE);				
                    rlDecorationBottomControl.setVisibility(View.VISIBLE);		
                    decorationColorPanelOpen=false;
                }
            });

        }
        if (SVGStructureHelper.getinstance().isOtherCategory(categoryName,
                arrLocalAssets)) {
            if (colorSpectrumAdapter == null) {
                colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(),
                        UtilFunctions.getInstance().getIndexColors());
            }
            hlvColorPanel.setAdapter(colorSpectrumAdapter);
            hlvColorPanel.setVisibility(View.VISIBLE);
            decoartionScroll.setVisibility(View.VISIBLE);

            hlvColorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    userDefinedColor = UtilFunctions.getInstance()
                            .getIndexColors()[position];
                    SingleFingerView singleFingerView = getLastAddOnImage();
                    if (singleFingerView != null) {

                        int color = Color.parseColor(userDefinedColor);
                        singleFingerView.setColorFilter(color);
                        LayerDrawable layerDrawable = (LayerDrawable) tvDecorationColorInner.getBackground();
                        ((GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.Doodle_circularbg_outer)).setColor(color);
                    }
                    decoartionScroll.setVisibility(View.GONE);				
                    rlDecorationBottomControl.setVisibility(View.VISIBLE);	
                    llDecorationColorMenu.setVisibility(View.VISIBLE);
                    decorationColorPanelOpen=false;
                }
            });

        }

    }

    public void closeColorPanel() {
        decoartionScroll.setVisibility(View.GONE);
    }

    /**
     * The argument is a colour resource id, not a resolved colour value.
     */
    private void clearColor() {
        if (imvAddOnImage != null) {
            imvAddOnImage.setColorFilter(R.color.transparent);
        }
    }

    public LocalAssets getLocalAssets() {
        return localAssets;
    }

    public void setLocalAssets(LocalAssets localAssets) {
        this.localAssets = localAssets;
    }

    /**
     * Called when the GPU filter has written its result to gputemppath. In single-image mode the
     * result becomes the canvas background and is sent. In collage mode it replaces the selected
     * cell's image.
     */
    @Override
    public void onPictureSaved(Uri uri) {
        if(!isCollage)
        {
        ivTempEffects.setVisibility(View.VISIBLE);
        Bitmap bitmapCollor = UtilFunctions.getInstance().getBitmapFromFile(new File(gputemppath));
        linearDoodlePlusContainer.setBackground(new BitmapDrawable(bitmapCollor));
        effectsViewPager.setVisibility(View.GONE);
        send();
        }
        else
        {
            if(pSelected!=null)
            {
                effectsViewPager.setVisibility(View.GONE);
                sflCollage.setVisibility(View.GONE);
                rlCollageFilterTopControl.setVisibility(View.GONE);
                fmViewPagerController.setVisibility(View.GONE);
                // The filtered bitmap is drawn behind the container and the container is
                // snapshotted back into the same file. The background is then cleared to
                // transparent, so it does not leak into later captures.
                Bitmap bitmapCollor = UtilFunctions.getInstance().getBitmapFromFile(new File(gputemppath));
                relativeDoodleContainer.setBackground(new BitmapDrawable(bitmapCollor));
                Bitmap b = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
                UtilFunctions.getInstance().saveBitmap(gputemppath, b);
                relativeDoodleContainer.setBackgroundColor(Color.TRANSPARENT);
                Uri filteredUri = Uri.parse(gputemppath);
                // The Uri is kept per cell index, so a later reload of the collage uses the
                // filtered file.
                hmUri.put(collageIndex, filteredUri);
                pSelected.reloadImages(
                        DoodlePlusActivity.this,
                        CollageMakerHelper.getinstance().decodeFileFromUri(
                                DoodlePlusActivity.this,
                                filteredUri, false));
            }


            onCollageFilterBackClicked();
        }
    }

    public void collapseAnimationMainMenu() {

        closeTopBottomMenu();
        if (llSwipeFilter.getVisibility() == View.VISIBLE) {
            llSwipeFilter.setVisibility(View.GONE);
        }

        if (llSwipeMask.getVisibility() == View.VISIBLE) {
            llSwipeMask.setVisibility(View.GONE);
        }

    }

    public void expandAnimationMainMenu() {

        openTopBottomMenu();
    }

    /**
     * In the insert controls the transparency picker replaces the bottom bar. Only whichever of
     * the two is showing is hidden.
     */
    public void collapseAnimationInsertMenu() {

        rlInsertTopControl.setVisibility(View.GONE);
        if (insertTransperencyOpen) {
            linearTransparency.setVisibility(View.GONE);
        } else {
            rlInsertBottomControl.setVisibility(View.GONE);
        }
    }

    public void expandAnimationInsertMenu() {

        rlInsertTopControl.setVisibility(View.VISIBLE);
        if (insertTransperencyOpen) {
            linearTransparency.setVisibility(View.VISIBLE);
        } else {
            rlInsertBottomControl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A touch on an add-on hides the active mode's menus so they do not cover the canvas. The
     * checks run in priority order: insert, then text, then decoration.
     */
    @Override
    public void onActionDown() {

        System.out.println("Singlefingerview touch DOodleplusactivity action download");
        if (isInsert) {
            collapseAnimationInsertMenu();
        } else if (isText) {
            collapseAnimationTextMenu();
        } else if (decorationOpen) {
            collapseAnimationDecorationMenu();
        } 
    }

    /**
     * Mirrors onActionDown and restores the same mode's menus when the finger lifts.
     */
    @Override
    public void onActionUp() {
        System.out.println("Singlefingerview touch DOodleplusactivity action up");
        if (isInsert) {
            expandAnimationInsertMenu();
        } else if (isText) {
            expandAnimationTextMenu();
        } else if (decorationOpen) {
            expandAnimationDecorationMenu();
        } 
    }

    @Override
    public void onActionDeleteOn() {

        openDeleteAddOn();
    }

    @Override
    public void onActionDeleteOff() {
        closeDeleteAddOn();
    }

    private void openDeleteAddOn() {
        isDeleteAddonOpen = true;
        rlDeleteAddonTopControl.setVisibility(View.VISIBLE);
        rlDeleteAddonBottomControl.setVisibility(View.VISIBLE);
        linearMainMenu.setVisibility(View.GONE);
        llBottomMenu.setVisibility(View.GONE);
    }

    /**
     * Leaving delete mode commits the last add-on, with its controls hidden, touch disabled and
     * the doodle captured, before the main menus return.
     */
    private void closeDeleteAddOn() {
        SingleFingerView vFingerView = getLastAddOnImage();
        if (vFingerView != null) {
            vFingerView.setControllerVisibility(false);
            vFingerView.disableImageTouch();
            captureDoodle();
        }
        isDeleteAddonOpen = false;
        rlDeleteAddonTopControl.setVisibility(View.GONE);
        rlDeleteAddonBottomControl.setVisibility(View.GONE);
        openTopBottomMenu();
    }

    public void collapseAnimationTextMenu() {
        DoodlePlusActivity_rlTextTopControl.setVisibility(View.GONE);
    }

    public void expandAnimationTextMenu() {
        DoodlePlusActivity_rlTextTopControl.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first matching sub-panel is hidden, in the order color panel, transparency,
     * user-defined color, then the single transparency icon. expandAnimationDecorationMenu must
     * keep the same order so the same panel comes back.
     */
    public void collapseAnimationDecorationMenu() {
        rlDecorationtTopControl.setVisibility(View.GONE);
        if (decorationColorPanelOpen) {
            hlvColorPanel.setVisibility(View.GONE);
            decoartionScroll.setVisibility(View.GONE);
        } else if (decorationTransperencyOpen) {
            linearTransparency.setVisibility(View.GONE);
        } else if (isUserDefinedColorActive) {
            rlDecorationBottomControl.setVisibility(View.GONE);
        } else
            llTransparencyoneicon.setVisibility(View.GONE);

    }

    public void expandAnimationDecorationMenu() {
        rlDecorationtTopControl.setVisibility(View.VISIBLE);
        if (decorationColorPanelOpen) {
            hlvColorPanel.setVisibility(View.VISIBLE);
            decoartionScroll.setVisibility(View.VISIBLE);
        } else if (decorationTransperencyOpen) {
            linearTransparency.setVisibility(View.VISIBLE);
        } else if (isUserDefinedColorActive) {
            rlDecorationBottomControl.setVisibility(View.VISIBLE);
        } else
            llTransparencyoneicon.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        System.out.println("onTouch");
        if (!isBrushOpen) {

            System.out.println("onTouch issketch");
            // While the brush menu is closed and the view is zoomed in, touches are swallowed so a
            // stroke never lands on a scaled view. With the brush menu open, drawing goes ahead at
            // any zoom.
            if (zvParent.getZoom() != 1) {
                System.out.println("onTouch zoom = " + zvParent.getZoom());
                return true;
            }
        }
        // Only the sketch pad is handled; touches on any other view are still consumed, because
        // the method always returns true.
        switch (v.getId()) {
            case R.id.DoodleplusActivity_imvSketchPad:
                float x, y;
                x = event.getX();
                y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each stroke gets its own map, which the curved drawer fills during
                        // ACTION_MOVE.
                        stringHashMap = new HashMap<>();
                        x1 = x;
                        y1 = y;
                        path.reset();
                        path.moveTo(x, y);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The previous touch point is the control point of a quadratic segment,
                        // which smooths the line between move events.
                        path.quadTo(x1, y1, x, y);
                        x1 = x;
                        y1 = y;
                        // With a plain brush each segment is drawn straight away, then the path is
                        // moved to the new point. This keeps the next quadTo starting from the
                        // latest point.
                        if (isPaintStyleBrush) {
                            canvas.drawPath(path, paint);
                            path.moveTo(x1, y1);
                        } else
                            cBdrawer.draw(canvas, stringHashMap);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap with no movement would make lineTo end on its own start point,
                        // which leaves no visible mark. Moving the end down by one pixel turns a
                        // tap into a dot.
                        if (x == x1 && y == y1) {
                            y1 = y1 + 1;
                        }
                        path.lineTo(x1, y1);
                        // Each finished stroke is kept as a record holding the path, paint, brush
                        // style and, for the curved brush, the brush settings. The record goes
                        // into listPaths, and captureDoodle runs only if clone succeeds.
                        CloneablePath cp = new CloneablePath();
                        if (isPaintStyleBrush)
                            canvas.drawPath(path, paint);
                        else {
                            cp.setBrushSetingData(brushSetingData);
                        }
                        try {
                            cp.setPath(path);
                            cp.setPaint(paint);
                            cp.setPaintActive(isPaintStyleBrush);
                            cp.setBrushDrawable(mBrushStyleDrawable);
                            listPaths.add(cp.clone());
                            captureDoodle();
                        } catch (CloneNotSupportedException e) {
                            PrintUtil.printStackTrace(e);
                        }
                        // start a fresh path for the next stroke
                        if (isPaintStyleBrush)
                            path = new Path();
                        else
                            path = cBdrawer.resetPath();
                        break;
                }

                // The bitmap is set again after every event so the image view shows the strokes
                // drawn so far.
                imvSketchPad.setImageBitmap(bmSketch);
                break;
        }
        return true;
    }

    /**
     * Removes only the newest add-on, the last child of the frame. If that add-on is a GIF, the
     * flag is cleared so another GIF can be added. The delete control is closed even when the
     * frame is empty.
     */
    private void deleteAddon() {
        if (frameAddOnImage.getChildCount() > 0) {
            SingleFingerView singleFingerView = getLastAddOnImage();
            if (singleFingerView != null && singleFingerView.isGif())
                isGifAdded = false;
            frameAddOnImage.removeViewAt(frameAddOnImage.getChildCount() - 1);
        }
        closeDeleteAddOn();
    }

    /**
     * Returns null when no filter has been saved yet, or when reading the preferences throws.
     */
    public String getRecentFilterType() {
        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            return defaultSharedPreferences.getString("filter_type", null);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * The filter is stored by its enum name, not its position, so the saved value does not depend
     * on array order. An out-of-range position is caught and nothing is saved.
     */
    public void setRecentFilterType(int pos) {
        try {
            FiltersHelper.Filters filters = FiltersHelper.getFilters()[pos];
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            defaultSharedPreferences.edit().putString("filter_type", filters.name()).commit();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Opening the brush disables the zoom view, so touches reach the sketch pad instead of
     * panning. The color adapter is built once and reused afterwards.
     */
    private void initBrush() {
        isBrushOpen = true;
        rlSubMenubrush.setVisibility(View.VISIBLE);
        rlBrushTopControl.setVisibility(View.VISIBLE);
        UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvColorInner, "#0A0A0A");
        llEraserMenu.setVisibility(View.VISIBLE);
        if (colorSpectrumAdapter == null) {
            UtilFunctions utilFunctions = UtilFunctions.getInstance();
            String[] colorArray = utilFunctions.getIndexColors();
            colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(), colorArray);
        }
        lsvSubMenuOptionsSketch.setAdapter(colorSpectrumAdapter);
        colorSpectrumAdapter.notifyDataSetChanged();
        zvParent.setEnabled(false);
    }

    private void openBrushColor() {
        isBrushColorOpen = true;
        rlSubMenubrush.setVisibility(View.GONE);
        llColorPanel.setVisibility(View.VISIBLE);
        lsvSubMenuOptions.setVisibility(View.VISIBLE);
        subEditCode = 3;
    }

    private void onBrushColorBackClicked() {
        isBrushColorOpen = false;
        rlSubMenubrush.setVisibility(View.VISIBLE);
        llColorPanel.setVisibility(View.GONE);
        lsvSubMenuOptions.setVisibility(View.GONE);
    }

    /**
     * The size currently stored for the active tool is applied before the size list opens. The
     * eraser and the sketch brush keep separate widths.
     */
    private void openBrushSize() {
        if (!isEraser) {
            isBrushSizeOpen = true;
            paint.setStrokeWidth(strokeSketch);
        } else {
            paint.setStrokeWidth(strokeEraser);
        }
        rlSubMenubrush.setVisibility(View.GONE);
        llBrushSize.setVisibility(View.VISIBLE);
        final List<SizeData> listSize = loadSize();
        final SizeAdapter adapter = new SizeAdapter(this, listSize);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvBrushSize.setLayoutManager(horizontalLayoutManagaer);
        rvBrushSize.setItemAnimator(new DefaultItemAnimator());
        rvBrushSize.setAdapter(adapter);
        rvBrushSize.addOnItemTouchListener(new RecyclerItemClickListener(this, rvBrushSize, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                int strokeWidth = adapter.getItem(position).getSize();
                // The eraser and the plain brush only change width. The curved bitmap brush is
                // rebuilt with a new Paint, path, scaled bitmap, color filter and settings. Its
                // width never drops below 50, and it uses strokeSketch, the value from before this
                // tap.
                if (isEraser || isPaintStyleBrush)
                    paint.setStrokeWidth(strokeWidth);
                else {
                    paint = new Paint();
                    if (strokeSketch < 50)
                        paint.setStrokeWidth(50);
                    else paint.setStrokeWidth(strokeSketch);
                    cBdrawer.setPaint(paint);
                    path = cBdrawer.resetPath();
                    cBdrawer.setResourceId(mBrushStyleDrawable);
                    cBdrawer.setScaledBitmap();
                    cBdrawer.setColorFilter(Color.parseColor(strokeColor));
                    cBdrawer.setBrushSetingData(MainApp.getInstance().getbrushSettingInstance());
                }
                // The chosen width is stored for the active tool. In eraser mode the size list is
                // rebuilt and stays open. Otherwise the panel closes.
                if (isEraser)
                    strokeEraser = strokeWidth;
                else
                    strokeSketch = strokeWidth;
                if (isEraser)
                    openBrushSize();
                else
                    onBrushSizeBackClicked();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

    }

    /**
     * The order of checks matters. A collage filter uses the full width and height even though it
     * is also a collage. Collage and GIF use the screen width minus the collage margin, with
     * newHeight. Komime uses its own size, and anything else falls back to width by height. A new
     * bitmap is made on every call, so strokes on the old bitmap are dropped.
     */
    public Bitmap initSketchCanvas() {
        int sketchWidth;
        int sketchHeight;
        if (isCollageFilter) {
            sketchWidth = width;
            sketchHeight = height;
        } else if (isCollage || isGif) {
            sketchWidth = screenWidth - collagemargin;
            sketchHeight = newHeight;
        } else if (isKomime) {
            sketchWidth = komimeWidth;
            sketchHeight = komimeHeight;
        } else {
            sketchWidth = width;
            sketchHeight = height;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sketchWidth, sketchHeight);
        imvSketchPad.setLayoutParams(layoutParams);
        imvSketchPad.setOnTouchListener(this);
        imvSketchPad.setVisibility(View.VISIBLE);
        bmSketch = Bitmap.createBitmap(sketchWidth, sketchHeight, Bitmap.Config.ARGB_8888);
        reInitBrush();
        imvSketchPad.setImageBitmap(bmSketch);
        return bmSketch;
    }

    public void selectGifQuality() {
        MyJavaScriptInterface.CLICK_COUNT = 0;
        final Dialog qualityDialog = new BaseDialog(this);
        qualityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflaterCust = getLayoutInflater();
        View vCust = inflaterCust.inflate(R.layout.layoutstatus, null);
        qualityDialog.setContentView(vCust);
        // The dialog is 60 percent of the screen width. For example, 1080 pixels wide gives 10.8 *
        // 60 = 648.
        float val = screenWidth / 100.0f;
        val = val * 60.0f;
        int dialogWidth = (int) val;
        qualityDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        qualityDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        qualityDialog.setCanceledOnTouchOutside(false);
        LinearLayout everyone = qualityDialog.findViewById(R.id.statuseveryone);
        LinearLayout myFriends = qualityDialog.findViewById(R.id.statusmyfriends);
        LinearLayout nobody = qualityDialog.findViewById(R.id.statusnobody);
        TextView textHeading1 = qualityDialog.findViewById(R.id.GridView_Ok);
        final MyCheckBox readradioButton1 = qualityDialog.findViewById(R.id.radioButton1);
        final MyCheckBox readradioButton2 = qualityDialog.findViewById(R.id.radioButton2);
        final MyCheckBox readradioButton3 = qualityDialog.findViewById(R.id.radioButton3);

        // Labels come from the language table for the saved language code, which defaults to 0.
        // Any key that is missing keeps the English fallback set below.
        int langCode = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0);
        DBOpenHelper dbHelperPage = new DBOpenHelper(this);
        HashMap<String, String> pageAttributes = dbHelperPage.getLanguageForPage("62", langCode);
        HashMap<String, String> buttonAttributes = dbHelperPage.getLanguageForPage("49", langCode);
        {
            if (buttonAttributes != null && buttonAttributes.containsKey("chatLongPressHeader"))
                textHeading1.setText(buttonAttributes.get("chatLongPressHeader"));
            if (pageAttributes != null && pageAttributes.containsKey("qualtyAlrt"))
                qualityhr = pageAttributes.get("qualtyAlrt");
            if (pageAttributes != null && pageAttributes.containsKey("qualtyAlrtHgh"))
                highLbl = pageAttributes.get("qualtyAlrtHgh");
            if (pageAttributes != null && pageAttributes.containsKey("qualtyAlrtMdm"))
                mediumLbl = pageAttributes.get("qualtyAlrtMdm");
            if (pageAttributes != null && pageAttributes.containsKey("qualtyAlrtLw"))
                lowLbl = pageAttributes.get("qualtyAlrtLw");
        }

        TextView heading = qualityDialog.findViewById(R.id.textHeader);
        if (qualityhr != null)
            heading.setText(qualityhr);
        else
            heading.setText("Quality");

        // The low-quality option starts checked.
        readradioButton3.setChecked(true);

        CustomeTextview everyoneText = qualityDialog.findViewById(R.id.ideveryone);
        if (highLbl != null)
            everyoneText.setText(highLbl);
        else
            everyoneText.setText("High");

        CustomeTextview myFriendsText = qualityDialog.findViewById(R.id.idmyfriends);
        if (mediumLbl != null)
            myFriendsText.setText(mediumLbl);
        else
            myFriendsText.setText("Medium");

        CustomeTextview nobodyText = qualityDialog.findViewById(R.id.idnobody);
        if (lowLbl != null)
            nobodyText.setText(lowLbl);
        else
            nobodyText.setText("Low");

        final TextView textHeading = qualityDialog.findViewById(R.id.GridView_Cancel);
        initThemeForPopup(qualityDialog);

        everyone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // High, medium and low set the output width to 600, 400 and 200. Only one of the
                // three boxes is checked at a time.
                qualityWidth = 600;
                readradioButton1.setChecked(true);
                readradioButton2.setChecked(false);
                readradioButton3.setChecked(false);

            }
        });
        myFriends.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             qualityWidth = 400;

                                             readradioButton1.setChecked(false);
                                             readradioButton2.setChecked(true);
                                             readradioButton3.setChecked(false);

                                         }
                                     }
        );

        nobody.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          qualityWidth = 200;

                                          readradioButton1.setChecked(false);
                                          readradioButton2.setChecked(false);
                                          readradioButton3.setChecked(true);

                                      }
                                  }
        );

        textHeading.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Cancel puts the width back to 200 before the
                                               // dialog closes.
                                               qualityWidth = 200;
                                               qualityDialog.dismiss();
                                           }
                                       }
        );

        textHeading1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before sending starts, so it cannot be tapped twice during the
                // send.
                qualityDialog.dismiss();
                onSelectGifOkClicked();
            }
        });
        qualityDialog.show();
    }

    /**
     * Only the first true mode is sent, in this order: GIF, active photo, face detection, komime
     * GIF, then doodle. If no mode is set, nothing is sent.
     */
    private void onSelectGifOkClicked() {
        if (isGif)
            onSendGif();
        else if (isPhotoActive)
            onSendPicActive();
        else if (isImageFaceDetection)
            onSendFaceDetectionGif();
        else if (isKomimeGif)
            onSendKomimeGif();
        else if (isDoodle)
            onSendDoodleGif();
    }

    /**
     * GIF_SPEED is set to 700 before frames are gathered. The loader cannot be cancelled while the
     * worker thread waits.
     */
    private void onSendDoodleGif() {
        GIF_SPEED = 700;
        loaderDialog = new GeneralLoaderDialog();
        loaderDialog.createDialog(this);
        loaderDialog.configureDialog("Creating Gif..");
        loaderDialog.setCancelable(false);
        loaderDialog.showDialog();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The thread checks once a second until cCount equals completeCount, then calls
                // onGifOkCliked on this background thread, not on the UI thread.
                while (cCount != completeCount) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
                onGifOkCliked();
            }
        }.start();
    }

    /**
     * Face-detection GIFs are only flagged here; building the GIF starts elsewhere once GifHelper
     * sees makeGif.
     */
    private void onSendFaceDetectionGif() {
        UtilFunctions.showLoader(this, false);
        GifHelper.makeGif = true;
    }

    /**
     * The description is shown if any of the three permissions is missing, and all three are
     * requested together under code 44, which onRequestPermissionsResult handles.
     */
    private void checkAudioCallPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            UtilFunctions.getInstance().showPermissionDesc(DoodlePlusActivity.this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.RECORD_AUDIO},
                    44, null);
        }
    }

    @Override
    public void checkLocationPermission() {
        // Both location permissions are requested under REQUEST_LOCATION_PERMISSION. When granted,
        // the result handler calls initLocationMask.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            UtilFunctions.getInstance().showPermissionDesc(DoodlePlusActivity.this, new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_PERMISSION, null);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, so a request counts as granted when its first listed
        // permission is granted. An empty result, such as a cancelled request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 44:
                if (granted)
                    booleanCallback.invoke(true);
                break;
            case 55:
                if (granted) {
                    booleanCallback.invoke(true);
                    Log.d("camera_permission", "granted");
                }
                break;
            case REQUEST_LOCATION_PERMISSION:
                if (granted)
                    initLocationMask();
                break;
            case REQUEST_STORAGE_PERMISSION:
                if (granted) {
                    // Here the grant is recorded before startDoodleActivity runs, so that
                    // call sees the flag already set.
                    isStoragePermissionGrant = true;
                    startDoodleActivity();
                }
                break;
        }
    }

    /**
     * Builds the size list from fixed values between 1 and 100. The entry equal to the current
     * eraser or sketch width is marked selected. If the width matches no value, nothing is
     * selected.
     */
    private List<SizeData> loadSize() {
        int[] SIZE_ARRAY = new int[]{1, 3, 5, 10, 20, 30, 40, 50, 60, 70,
                80, 90, 100};
        List<SizeData> list = new ArrayList<SizeData>();

        for (int index = 0; index < SIZE_ARRAY.length; index++) {
            int value = SIZE_ARRAY[index];
            SizeData obj = new SizeData(value);
            if (isEraser) {
                if (strokeEraser == value) {
                    obj.setSelected(true);
                }
            } else {
                if (strokeSketch == value) {
                    obj.setSelected(true);
                }
            }

            list.add(obj);
        }
        return list;
    }

    private void onBrushSizeBackClicked() {
        rlSubMenubrush.setVisibility(View.VISIBLE);
        llBrushSize.setVisibility(View.GONE);
        isBrushSizeOpen = false;
    }

    private void openEraser() {

        isEraser = true;
        // CLEAR mode makes strokes erase sketch pixels to transparent instead of painting color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        rlEraserTopControl.setVisibility(View.VISIBLE);
        rlSubMenubrush.setVisibility(View.GONE);
        rlBrushTopControl.setVisibility(View.GONE);
        openBrushSize();
    }

    private void onEraserBackClicked() {
        // Leaving the eraser must clear the xfermode and restore width and color, or later strokes
        // would keep erasing.
        isEraser = false;
        paint.setXfermode(null);
        paint.setStrokeWidth(strokeSketch);
        paint.setColor(Color.parseColor(strokeColor));
        rlSubMenubrush.setVisibility(View.VISIBLE);
        rlBrushTopControl.setVisibility(View.VISIBLE);
        rlEraserTopControl.setVisibility(View.GONE);
        llBrushSize.setVisibility(View.GONE);
    }

    private void openBrushPaintStyle() {
        isBrushPaintStyleOpen = true;
    }

    private void onBrushPaintStyleBackClicked() {
        isBrushPaintStyleOpen = false;
    }

    /**
     * In zoom mode the sketch pad stops taking touches so gestures reach the zoom view.
     * onBrushZoomBackClicked reverses both settings.
     */
    private void openBrushZoomClicked() {
        isBrushZoom = true;
        rlBrushZoomTopControl.setVisibility(View.VISIBLE);
        rlSubMenubrush.setVisibility(View.GONE);
        rlBrushTopControl.setVisibility(View.GONE);
        zvParent.setEnabled(true);
        imvSketchPad.setOnTouchListener(null);
    }

    private void openBrushSelectionDialog() {
        final DoodleBrushDialog dialog = DoodleBrushDialog.getInstance();
        dialog.createDialog(this);
        dialog.configureDialog(this, new BrushSettingInterface() {

            @Override
            public void brushSelectedData(boolean isPaintStyle,
                                          int brushSelected, int mBrushDrawable) {
                dialog.closeDialog();
                isPaintStyleBrush = isPaintStyle;
                DoodlePlusActivity.this.brushSelected = brushSelected;
                mBrushStyleDrawable = mBrushDrawable;
                reInitBrush();

            }

            @Override
            public void cancelSetting() {
                dialog.closeDialog();
            }
        }, brushSelected);
        dialog.showDialog();

    }

    /**
     * Rebuilds paint, path and canvas for the brush type chosen in the dialog. The canvas always
     * wraps bmSketch, so earlier strokes stay on the bitmap.
     */
    public void reInitBrush() {

        // Paint-style brush: a plain round-join stroke in the current color at strokeSketch width.
        // Drawing TRANSPARENT with the default mode leaves existing pixels unchanged.
        if (isPaintStyleBrush) {
            paint = new Paint();
            path = new Path();
            canvas = new Canvas(bmSketch);
            paint.setStrokeWidth(strokeSketch);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setColor(Color.parseColor(strokeColor));
            canvas.drawColor(android.graphics.Color.TRANSPARENT);

        } else {
            try {
                // Each brush gets its own clone of the shared settings, so changing the global
                // settings does not alter this drawer. If cloning fails, the previous drawer,
                // paint and path stay in use.
                brushSetingData = MainApp.getInstance().getbrushSettingInstance().clone();
                cBdrawer = new CurvedBitmapDrawer(
                        DoodlePlusActivity.this, brushSetingData);
                paint = new Paint();
                // Bitmap brushes use a stroke width of at least 50. Sizes below that are raised to
                // 50.
                if (strokeSketch < 50) {
                    paint.setStrokeWidth(50);
                } else {
                    paint.setStrokeWidth(strokeSketch);
                }
                cBdrawer.setPaint(paint);
                cBdrawer.setResourceId(mBrushStyleDrawable);
                // Must follow setResourceId, because the scaled bitmap is derived from the
                // selected brush drawable.
                cBdrawer.setScaledBitmap();
                cBdrawer.setColorFilter(Color.parseColor(strokeColor));
                path = cBdrawer.getPath();
                canvas = new Canvas(bmSketch);
            } catch (CloneNotSupportedException e) {
                PrintUtil.printStackTrace(e);
            }

        }
    }

    private void onBrushZoomBackClicked() {
        isBrushZoom = false;
        rlSubMenubrush.setVisibility(View.VISIBLE);
        rlBrushTopControl.setVisibility(View.VISIBLE);
        rlBrushZoomTopControl.setVisibility(View.GONE);
        llBrushSize.setVisibility(View.GONE);
        imvSketchPad.setOnTouchListener(this);
        zvParent.setEnabled(false);
    }

    private void openBrushUndoClicked() {

        // Undo drops the newest stroke and rebuilds the sketch from scratch by replaying every
        // remaining stroke in order. Replay order matches draw order, so overlaps come out the
        // same as before.
        if (listPaths.size() > 0) {
            listPaths.remove(listPaths.size() - 1);
            initSketchCanvas();
            // Redraw the remaining strokes onto the fresh canvas
            for (CloneablePath clonePath : listPaths) {
                if (clonePath.isPaintActive()) {
                    canvas.drawPath(clonePath.getPath(),
                            clonePath.getPaint());
                } else {
                    // A bitmap-brush stroke must have its paint, resource id and scaled bitmap set
                    // before draw. The scaled bitmap is built from the resource just set, so this
                    // order matters.
                    cBdrawer.setPaint(clonePath.getPaint());
                    cBdrawer.setResourceId(clonePath
                            .getBrushDrawable());
                    cBdrawer.setScaledBitmap();
                    cBdrawer.setPath(clonePath.getPath());
                    cBdrawer.setBrushSetingData(clonePath
                            .getBrushSetingData());
                    angle = brushSetingData.getAngle();
                    cBdrawer.draw(canvas, null);
                }
            }

            // Replay left the shared drawer holding the last replayed stroke's state, so the
            // current brush is restored here before the user draws again.
            if (isPaintStyleBrush) {
                path = new Path();
                paint.setStrokeWidth(strokeSketch);
            } else {
                paint = new Paint();
                // Bitmap brushes use a stroke width of at least 50, the same floor that
                // reInitBrush applies. For example, a chosen size of 10 draws at 50, and 60 draws
                // at 60.
                if (strokeSketch < 50) {
                    paint.setStrokeWidth(50);
                } else {
                    paint.setStrokeWidth(strokeSketch);
                }
                cBdrawer.setPaint(paint);
                path = cBdrawer.resetPath();
                cBdrawer.setResourceId(mBrushStyleDrawable);
                cBdrawer.setScaledBitmap();
                cBdrawer.setColorFilter(Color.parseColor(strokeColor));
                // Points the drawer back at the app-wide live settings rather than the clone used
                // for the last replayed stroke.
                cBdrawer.setBrushSetingData(MainApp.getInstance()
                        .getbrushSettingInstance());
            }

            imvSketchPad.setImageBitmap(bmSketch);
            captureDoodle();
        } else {
            // With an empty history, only a message is shown and the canvas stays untouched.
            Toast.makeText(this, "There is no undo action found.", Toast.LENGTH_SHORT).show();
        }

    }

    private void onBackBrushMenu() {
        getSketchBitmap();
        rlSubMenubrush.setVisibility(View.GONE);
        rlBrushTopControl.setVisibility(View.GONE);
        llColorPanel.setVisibility(View.GONE);
        llBrushSize.setVisibility(View.GONE);
        isBrushOpen = false;
        isBrushSizeOpen = false;
        isBrushColorOpen = false;
        onBackBrush();
    }

    private void getSketchBitmap() {
        // Same-size copy of the sketch, so the posted bitmap does not share pixels with the canvas
        // that keeps being drawn on.
        Bitmap sketchCopy = Bitmap.createScaledBitmap(bmSketch, bmSketch.getWidth(), bmSketch.getHeight(), false);
        UtilFunctions.postOnUIEventBus(new BitmapEvent(sketchCopy));

    }

    /**
     * position indexes the shared color table, so the list adapter must use the same order. The
     * new color goes to the paint or to the drawer's color filter, depending on the active brush
     * type.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] INDEX_COLORS = UtilFunctions.getInstance().getIndexColors();
        this.strokeColor = INDEX_COLORS[position];
        if (isPaintStyleBrush) {
            paint.setColor(Color.parseColor(strokeColor));
        } else {
            cBdrawer.setColorFilter(Color.parseColor(strokeColor));
        }
        rlSubMenubrush.setVisibility(View.VISIBLE);
        llColorPanel.setVisibility(View.GONE);
        UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvColorInner, strokeColor);
        isBrushColorOpen = false;
    }

    /**
     * Only runs when isDoodle is set. Renders the whole container into an RGB_565 bitmap, which
     * has no alpha, so transparent areas come out opaque.
     */
    private void captureDoodle() {
        if (isDoodle) {
            try {
                cCount++;
                Bitmap cBitmap = Bitmap.createBitmap(
                        linearDoodlePlusContainer.getWidth(),
                        linearDoodlePlusContainer.getHeight(),
                        Bitmap.Config.RGB_565);
                Canvas tempCanvas = new Canvas(cBitmap);
                linearDoodlePlusContainer.draw(tempCanvas);
                if (cBitmap != null) {
                    // Frames wider than 300 pixels are scaled to a width of 300 before saving,
                    // which keeps capture files small.
                    if (cBitmap.getWidth() > 300) {
                        cBitmap = GifHelper.with(this).getResizedBitmap(cBitmap,
                                300);
                    }
                    CaptureBitmapState captureBitmapState = new CaptureBitmapState();
                    captureBitmapState.setBmImage(cBitmap);
                    // PNG writing happens off the UI thread. The background step recycles the
                    // frame bitmap, so it must not be used after execute.
                    new AsyncTask<CaptureBitmapState, Void, CaptureBitmapState>() {

                        @Override
                        protected CaptureBitmapState doInBackground(CaptureBitmapState... params) {
                            CaptureBitmapState captureBitmapState = params[0];
                            Bitmap bitmapImage = captureBitmapState.getBmImage();
                            String capturedFile = FolderDirectories.getOutputCapturedOutputFilePath();
                            UtilFunctions.getInstance().createPNGFileFormBitmap(bitmapImage, capturedFile);
                            captureBitmapState.setPath(capturedFile);
                            bitmapImage.recycle();
                            return captureBitmapState;

                        }

                        @Override
                        protected void onPostExecute(CaptureBitmapState captureBitmapState) {
                            super.onPostExecute(captureBitmapState);
                            String collagePath = FolderDirectories.getOutputCapturedOutputFilePath();
                            ImageLoaderAsync.with(DoodlePlusActivity.this).loadBitmap(captureBitmapState.getPath(), collagePath)
                                    .setCallbackListner(new ImageLoaderAsync.ImageLoaderAsyncListner() {
                                        @Override
                                        public void onLoadCompressedFilePath(String path) {
                                            // Counts finished capture loads. It is only changed on
                                            // the callback thread.
                                            completeCount++;
                                        }
                                    });
                        }
                    }.execute(captureBitmapState);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                System.err.println(" ArrayIndexOutOfBoundsException "
                        + e.getMessage());
            } catch (Exception e) {
                System.err.println("EXCEPTION " + e.getMessage());
            }
        }
    }

    /**
     * Carries one captured frame to the background task and then the path of the PNG file written
     * for it.
     */
    class CaptureBitmapState {
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        int index;
        String path;

        public boolean isCreated() {
            return created;
        }

        public void setCreated(boolean created) {
            this.created = created;
        }

        boolean created;
        Bitmap bmImage;

        public Bitmap getBmImage() {
            return bmImage;
        }

        public void setBmImage(Bitmap bmImage) {
            this.bmImage = bmImage;
        }
    }

    private void startCropImage(String path2) {
    }

    /**
     * params[0] is the target file path and params[1] the bitmap. Any existing file is removed
     * first, then the image is written as JPEG at quality 75.
     */
    class SaveDoodleBitmap extends AsyncTask<Object, Void, InputStream> {
        private String doodlePlusPath;
        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.DoodlePlusActivity_llBottomMenu).setVisibility(View.GONE);
            UtilFunctions.showLoader(DoodlePlusActivity.this);
        }

        @Override
        protected InputStream doInBackground(Object... params) {

            try {

                this.doodlePlusPath = (String) params[0];
                this.bitmap = (Bitmap) params[1];
                File saveFile = new File(doodlePlusPath);
                // Deleting first means the output never keeps leftover bytes from an earlier,
                // larger file.
                if (saveFile.exists()) {
                    FileStorageUtils.deleteRecursively(saveFile);
                }

                try {
                    FileOutputStream fos = new FileOutputStream(saveFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                    fos.flush();
                    fos.close();
                    // Drops the reference once the bitmap has been written.
                    bitmap = null;
                    UtilFunctions.closeLoader();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                    UtilFunctions.closeLoader();
                }

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                UtilFunctions.closeLoader();
            }

            return null;
        }

        @Override
        protected void onPostExecute(InputStream is) {
            super.onPostExecute(is);
            Intent intent = getIntent();

            imageCameraPlusList.add(imageFromCameraPlus);

            intent.putExtra("responseDoodle", imageFromCameraPlus);
            intent.putExtra("cameraFolder", tempPath);
            intent.putExtra("Arraylist", imageCameraPlusList);

            setResult(RESULT_OK, intent);

            finish();

        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public Bitmap getImageBitmap() {
        return null;
    }

    public void setBackgroundDrawableForCollage() {

    }

    /**
     * One recorded stroke for undo. When paintActive is true it is a plain path drawn with its
     * paint; otherwise it is replayed through the curved bitmap drawer with its brush drawable and
     * settings.
     */
    class CloneablePath implements Cloneable {

        public BrushSetingData getBrushSetingData() {
            return brushSetingData;
        }

        public void setBrushSetingData(BrushSetingData brushSetingData) {
            this.brushSetingData = brushSetingData;
        }

        private Path path;
        public int getBrushDrawable() {
            return brushDrawable;
        }

        public void setBrushDrawable(int brushDrawable) {
            this.brushDrawable = brushDrawable;
        }

        private Paint paint;
        private BrushSetingData brushSetingData;
        private int brushDrawable;
        private boolean paintActive;

        public Path getPath() {
            return path;
        }

        public void setPath(Path path) {
            this.path = path;
        }

        public Paint getPaint() {
            return paint;
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public boolean isPaintActive() {
            return paintActive;
        }

        public void setPaintActive(boolean paintActive) {
            this.paintActive = paintActive;
        }

        @Override
        protected CloneablePath clone() throws CloneNotSupportedException {
            // Copies the path and paint so later edits to the live stroke leave the saved copy
            // unchanged. The brush settings object and drawable id are still shared with the
            // source.
            CloneablePath clonePath = (CloneablePath) super.clone();
            clonePath.path = new Path(path);
            clonePath.paint = new Paint(paint);
            return clonePath;
        }
    }

}
