package yw.wemet.ngageapp.doodleplus;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.collage.model.GifData;
import yw.wemet.ngageapp.collage.widget.SquareFrameLayout;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.ImageLoaderAsync;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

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
                    Bitmap bitmap1 = Bitmap.createScaledBitmap(UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(sflCollage), Integer.parseInt(gifWidth_Height[0]), Integer.parseInt(gifWidth_Height[1]), false);
                    String outputCapturedOutputFilePath = FolderDirectories.getOutputCapturedOutputFilePath();
                    UtilFunctions.getInstance().createPNGFileFormBitmap(bitmap1, outputCapturedOutputFilePath);
                    listBgPath.add(outputCapturedOutputFilePath);
                } else if (combineIndex > framecount && combineIndex <= framecount * 2 && isCutout) {
                    File file = new File(listBgPath.get(combineIndex - 1 - framecount));
                    File file1 = new File(maskPath);

                    // If either the background file or the mask file is absent, this frame is
                    // skipped silently, and the completion step below never runs for it.
                    if (file.exists() && file1.exists()) {
                        System.out.println("cutout bgPath = " + file);
                        Bitmap bitmap1 = UtilFunctions.getInstance().getBitmapFromFile(file);

                        System.out.println("cutout fgPath = " + file1);
                        Bitmap bitmap2 = UtilFunctions.getInstance().getBitmapFromFile(file1);

                        // The mask bitmap is passed first and the background second, and the
                        // result overwrites the frame's own filePath in place.
                        Bitmap bitmap3 = UtilFunctions.getInstance().combineImages(bitmap2, bitmap1);
                        UtilFunctions.getInstance().createPNGFileFormBitmap(bitmap3, filePath);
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
}
