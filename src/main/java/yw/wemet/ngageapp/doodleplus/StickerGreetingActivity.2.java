package yw.wemet.ngageapp.doodleplus;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.PrivacyFeatureDialogPopUp.PrivacyFeaturePopUp;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.collage.model.GifData;
import yw.wemet.ngageapp.collage.widget.SquareFrameLayout;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.ImageLoaderAsync;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class StickerGreetingActivity extends NgageBaseFragmentActivity implements
        View.OnTouchListener, View.OnClickListener, SingleFingerView.CustomTouchListner, AudioManager.OnAudioFocusChangeListener {
    private int imageIndex;
    public String imagePrefix = "input_";
    final int editBrushType = 1;
    final int editBrushSize = 2;
    final int editBrushColor = 3;
    final int editTextFont = 4;
    final int editTextColor = 5;
    private final int editImage = 1;
    protected String strokeColorfont = "#ffffff";
    private ImageView ivCollageMask, ivCollageMaskTemp;
    private ImageView imvGifFront, pSelectedGifPreview;
    private FrameLayout fmImageContainer, fmContainerCollage, pSelectedCameraContainer;
    private RelativeLayout rlParent;
    private String maskPath;
    private TextView tvAdjustSpeed;
    private LinearLayout llsbGifSpeed, llGifSpeedProgressBar, llGifSpeedOk;
    private TextView pSelectedtextStatus;
    MyJavaScriptInterface javascriptInterface = null;
    Timer t = new Timer();
    public WebView webview;
    private SquareFrameLayout sflCollage;
    List<String> detail_list = new ArrayList<String>();
    List<String> material_list = new ArrayList<String>();
    List<String> listDoodleBgPaths = new ArrayList<String>();
    List<GridView> listGridView = new ArrayList<GridView>();
    List<AutoResizeEditText> listAutoResize = new ArrayList<AutoResizeEditText>();
    int categoryPos = 0;
    int svgPosition = 0;
    boolean isTransperancyDone = false;
    int storevalue = 2;
    int refreshIndex = 0;
    List<Category> subcatList = null;
    int combineIndex = 0;
    boolean activateCutoutImg = false;
    String qualityhr = null;
    String lowLbl = null;
    String mediumLbl = null;
    String highLbl = null;
    int qualityWidth = 0;
    int counter = 1;
    private int seconds = 0;
    private int minute = 0;
    private int editCode = 1;
    private String audioPath = "";
    private String audioId = "";
    private String doodleFontsFolderPath = FolderDirectories
            .get_NGAGE_FOLDER_FONTS();


    private String isTextSelected = null;
    private String userDefinedColor = null;
    private boolean isBubbleSingleViewAdded = false;
    private boolean isAudioAdded = false;
    private boolean isFixedTextPersonalization = false;
    private boolean isBubbleSelected = false;
    private boolean isColorDone = false;
    private boolean isDecorationCategoryOpen = false;
    private boolean isDecorationItemSelected = false;
    private boolean isDecorationOpen = false;
    private boolean isBubbleTextAdded = false;
    private boolean isGif = false;
    private boolean isPredefinedAudioSelected = false;
    private boolean isImageAdded = false;
    private boolean isTextOn = false;

    // This Value is used to Edit Greeting Text
    private boolean isEditGreetingDefaultText = false;
    private Handler handler = new Handler();
    private String thumb = "";
    private String gifPath = "", gifUrl = "", gifId = "";
    private String audioUrl = "";
    private String videoPath = "";
    private String envelopePath = "";
    private String fromPlus = "fromPlus";
    private ArrayList<FontData> listFontPath = new ArrayList<FontData>();
    private boolean isSticker = false;
    private boolean isGreeting = false, isExitPopupOpen = false,
            isDecorationSticker = false, fromOutsideNgage = false;
    private String forwardEnvelopePath = "";
    private boolean decorationTransperencyOpen = false,
            decorationColorPanelOpen = false, isTextchange = false,
            isBrushControlOpen = false;
    private String refreshcatid = null;
    private boolean isFontSlected = false, isDecoration = false,
            isSingleTransparency = false, decorationLongClicked = false,
            isTextArea = false;
    private int captureCount = 0;
    private boolean isCutout = false;
    private int framecount = 0, framecountTemp = 1;
    private String stickermsg = Constants.AnimatedStickerMessage;
    private boolean isForground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Below API 16 the status bar can only be hidden with the fullscreen window flag.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ToastUtil.showTempShortToast("Stickre greeting oncreate");

        setContentView(R.layout.stickergreeting);

        // Setup continues only once storage reading is granted; otherwise the permission flow
        // decides whether to start.
        int result = ContextCompat.checkSelfPermission(StickerGreetingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            startStickerGreetingActivity();
        } else {
            checkStoragePermission();
        }

    }

    /**
     * The order matters: views are looked up first, then variables are set, before content that
     * uses those views is loaded.
     */
    private void init() throws Exception {
        findViewId();
        initVariable();
        loadStickerGreetInView();
        handleMainCategory();
        loadPrivacyFeatureWebview();
    }

    private void loadPrivacyFeatureWebview(){
        PrivacyFeaturePopUp.getInstance(this).setCallBack(new PrivacyFeaturePopUp.CallBack() {
            @Override
            public void invoke(String action, String json, String imageInfo, String backGroundInfo) {
                // Only the "sendDirect" action saves; other actions are ignored here.
                if (action.equalsIgnoreCase("sendDirect")){
                    handleSave();
                }
            }

            @Override
            public void invokeDialog() {
                showNonNgageDialog(StickerGreetingActivity.this);
            }
        });

        PrivacyFeaturePopUp.getInstance(this).loadPrivacyDialogPopWebview(webview, this, getSupportFragmentManager());
    }

    /**
     * A null drawable falls back to the default black background so the parent never keeps a stale
     * background.
     */
    private void changeBackground(Drawable drawable) {
        if (drawable != null) {
            rlParent.setBackground(drawable);
        } else {
            Drawable dr = getResources().getDrawable(R.drawable.ngage_girl_black_bg);
            rlParent.setBackground(dr);
        }
    }

    /* ***** ***** ***** ***** ****
    CUT OUT
    ***** ***** ***** ***** ****
    */
    BroadcastReceiver PicturePreview = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                // getAction may return null for an intent without an action, which would throw
                // here.
                if (intent.getAction().equals(
                        "yw.wemet.ngageapp.PICTURE_TAKEN")) {
                    // The second test compares references, so it only excludes the same
                    // empty-string instance; an empty path that fails the test is then caught by
                    // the exists check.
                    if (intent.getStringExtra("filePath") != null
                            && intent.getStringExtra("filePath") != "") {
                        String path = intent.getStringExtra("filePath");
                        if (new File(path).exists()) {
                            ImageLoaderAsync
                                    .with(StickerGreetingActivity.this)
                                    .loadBitmap(
                                            path,
                                            getOutputCapturedInputFilePath())
                                    .setCallbackListner(
                                            new ImageLoaderAsync.ImageLoaderAsyncListner() {

                                                @Override
                                                public void onLoadCompressedFilePath(
                                                        String filePath) {
                                                    captureCount++;
                                                    // Frames can finish compressing in any order, so
                                                    // completion is judged by the count of finished
                                                    // loads, not by imageIndex; the GIF step starts
                                                    // once, when the count first equals framecount.
                                                    if (captureCount == framecount) {
                                                        if (isCutout) {
                                                            pSelectedCameraContainer
                                                                    .setVisibility(View.GONE);
                                                        }
                                                        onCaptureCompleteForGif();
                                                    }
                                                }

                                            });

                            // imageIndex counts frames requested, while captureCount counts frames
                            // written, so the next capture can be started before earlier frames
                            // finish loading.
                            imageIndex++;
                            // Capturing stops once imageIndex passes framecount; with framecount
                            // 3, the pictures at imageIndex 1 to 3 each start another capture.
                            if (imageIndex <= framecount) {
                                onCaptureAnimation(pSelectedtextStatus);
                                try {
                                    // This blocks the thread that delivers the broadcast, normally
                                    // the main thread, for half a second before each new capture,
                                    // so the UI freezes for that time per frame.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    PrintUtil.printStackTrace(e);

                                }
                                takePictureForGIF();
                            }
                        }
                    }

                }
            }
        }
    };
    private boolean isStoragePermissionGrant = false;
    private boolean isAudioPermissionGrant = false;


    private boolean isFront = true;

    /**
     * Frame messages must carry a GifData in obj; a message with a null obj would throw when its
     * bitmap is read.
     */
    Handler animationHandler = new Handler() {

        // i persists across messages for the life of this handler, so frame numbering continues
        // from the previous run unless the handler is replaced.
        int i = 0;
        List<String> listBgPath = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                GifData data = (GifData) msg.obj;
                Bitmap bitmap = data.getBitmap();
                String filePath = data.getFilePath();
                boolean isCreateBitmap = data.isCreateBitmap();

                // GIF mode draws on the front image, otherwise frames go to the preview until the
                // cutout merge completes, after which they go to the collage mask.
                if (isGif) {

                    imvGifFront.setImageBitmap(bitmap);

                } else {
                    if (activateCutoutImg == false) {
                        pSelectedGifPreview.setImageBitmap(bitmap);
                    } else {
                        ivCollageMask.setImageBitmap(bitmap);
                    }
                }

                combineIndex++;

                // Cutout combining runs in two passes over the same message stream: the first
                // framecount messages capture the collage background, the next framecount merge
                // those backgrounds with the mask. This relies on combineIndex starting at zero
                // and rising by one per message.
                if (combineIndex <= framecount && isCutout) {

                    Bitmap bgBitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(sflCollage);
                    Bitmap bitmap2 = Bitmap.createScaledBitmap(bgBitmap, 220, 250, false);
                    String bgPath = FolderDirectories.getOutputCapturedOutputFilePath();
                    UtilFunctions.getInstance().createPNGFileFormBitmap(bitmap2, bgPath);
                    listBgPath.add(bgPath);

                } else if (combineIndex > framecount && combineIndex <= framecount * 2 && isCutout) {

                    // After the first framecount messages have stored one background each, message
                    // framecount+k reuses the k-th stored background; with framecount 4,
                    // combineIndex 5 reads index 0 and combineIndex 8 reads index 3.
                    File fileBgPath = new File(listBgPath.get(combineIndex - 1 - framecount));
                    File fileFgPath = new File(maskPath);

                    if (fileBgPath.exists() && fileFgPath.exists()) {

                        System.out.println("cutout bgPath = " + fileBgPath);
                        Bitmap bgBitmap = UtilFunctions.getInstance().getBitmapFromFile(fileBgPath);

                        System.out.println("cutout fgPath = " + fileFgPath);
                        Bitmap fgBitmap = UtilFunctions.getInstance().getBitmapFromFile(fileFgPath);

                        Bitmap mergeBitmap = UtilFunctions.getInstance().combineImages(fgBitmap, bgBitmap);
                        UtilFunctions.getInstance().createPNGFileFormBitmap(mergeBitmap, filePath);

                        // Only the last merge of the second pass hides the collage, switches later
                        // frames to ivCollageMask, clears the GIF output folder and shows the
                        // speed controls.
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

                // imageIndex is overwritten with this handler's own running count, so it no longer
                // reflects the capture count set by the broadcast receiver.
                if (isCreateBitmap) {
                    imageIndex = ++i;
                    // The container is snapshotted on the main thread before the background task,
                    // since views must be read on the UI thread; only the PNG write runs in the
                    // background.
                    final Bitmap bt = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(fmImageContainer);
                    new AsyncTask<Object, Void, Boolean>() {

                        int currIndex = 0;

                        @Override
                        protected Boolean doInBackground(Object... params) {
                            Bitmap bitmap = (Bitmap) params[0];
                            String bitmapPath = String.valueOf(params[1]);
                            // The index is passed as a parameter so each task keeps the value it
                            // was started with, even if imageIndex changes before the task runs.
                            currIndex = Integer.parseInt(String.valueOf(params[2]));
                            UtilFunctions.getInstance().createPNGFileFormBitmap(bitmap, bitmapPath);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            super.onPostExecute(aBoolean);
                            // Only the task for frame framecount triggers the final step; earlier
                            // tasks may still be writing when it runs, because tasks are not
                            // guaranteed to finish in order.
                            if (currIndex == framecount) {
                                onGifOkCliked();
                            }
                        }
                    }.execute(bt, FolderDirectories.getOutputCapturedOutputFilePath(), imageIndex);
                    System.out.println("imageIndex = " + imageIndex);
                }
            }
        }
    };
}
