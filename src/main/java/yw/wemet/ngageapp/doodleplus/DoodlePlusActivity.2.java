package yw.wemet.ngageapp.doodleplus;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.DemoCameraFragment;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.camera.CameraView;
import yw.wemet.ngageapp.PrivacyFeatureDialogPopUp.PrivacyFeaturePopUp;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.GridClass;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chat_util.CanvasBackground;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DoodlePlusActivity extends NgageBaseFragmentActivity implements
        ColorPicker.OnColorChangedListener, GLSurfaceView.Renderer,
        View.OnClickListener, GPUImageView.OnPictureSavedListener,
        SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener,
        View.OnTouchListener, EffectsFragment.EffectsListner {


    public WebView webview;
    private boolean isWebviewVisible;
    String animationAlert;
    private String imgSavdAlrt;
    int level;
    String klipymsg;
    String lifiemsg;
    String netwrkisuLbl;
    String backLbl, okLbl;
    String recordAgainLbl1, playLbl1, pauseLbl, noAssetLbl, networkMsg;
    private String komimeImagePath;
    private String enteredText;
    private String facePath;
    private String imageFaceDetectionFilepath;
    private DoodlePlusActivity activity;
    ArrayList<GridClass> brushList;
    LinearLayout llDecorateInnerMenu;
    BitmapDrawable drawable;
    private SVGStructureHelper.MODULE module;
    ArrayList<String> imageCameraPlusList;
    String imageFromCameraPlus;
    private boolean isFromAttachFromCamera, isFromGallery;
    private ViewPager effectsViewPager;
    private boolean isRecreated;
    private String activity_value;
    TextView capturecamera;
    private Chronometer chronometer;
    DemoCameraFragment current;
    private String filePath;
    private TextView flashBtn;
    private FrameLayout fmContainer;
    TextView gallery_btn;
    private boolean isFlashOn;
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
    private boolean isCameraFirstTime;
    private boolean isPhotoActive;
    private boolean fromOutsideNgage;
    private boolean actionCanvas;
    private boolean fromChat;
    private boolean isFront;
    private boolean lockToLandscape;
    private boolean isFaceTracking;
    private boolean isMirrorFFC;
    BroadcastReceiver PicturePreview;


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
        if (Build.VERSION.SDK_INT < 16) {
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
}
