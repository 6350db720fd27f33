/*
 * Edits a sticker or greeting chosen by the caller and hands the finished, encrypted result back,
 * or shares it. The asset comes from JSON named by the launch extras and is shown in one of three
 * ways: as a still image, as decoded GIF frames, or as a camera "cutout" collage captured frame by
 * frame. On top of it the user can layer typed text, speech bubbles, store decorations and a
 * recorded voice clip. Menus are driven by onClick and onBackPressed through shared flags and the
 * nesting counter level. Add-ons stack as SingleFingerViews in fmAddonImage, and animated output
 * comes from a background loop in playGifInLoop that posts each frame to animationHandler. Saving
 * flattens fmImageContainer through saveFinalImage or saveFinalGif, and sendStickerGreetring then
 * delivers the result.
 */
package yw.wemet.ngageapp.doodleplus;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import calling.Conference;
import com.owncloud.android.utils.FileStorageUtils;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.CustomeTextview;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.DemoCameraFragment;
import yw.wemet.ngageapp.PrivacyFeatureDialogPopUp.PrivacyFeaturePopUp;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chat_util.CanvasBackground;
import yw.wemet.ngageapp.chats.DownloadGallery;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.collage.CollageMakerHelper;
import yw.wemet.ngageapp.collage.GifHelper;
import yw.wemet.ngageapp.collage.GifHelper.GifEncodeListner;
import yw.wemet.ngageapp.collage.model.CollageData;
import yw.wemet.ngageapp.collage.model.GifData;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.collage.widget.SquareFrameLayout;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.options.MyCheckBox;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.GifListner;
import yw.wemet.ngageapp.personalizesticker.SVGParser;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView.CustomTouchListner;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView.EventListner;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.ImageLoaderAsync;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Editor screen for stickers and greetings. Holds the shared state: views, media objects,
 * flags, counters and paths used across the editor.
 */
@SuppressLint("NewApi")
public class StickerGreetingActivity extends NgageBaseFragmentActivity implements View.OnTouchListener, View.OnClickListener, SingleFingerView.CustomTouchListner, AudioManager.OnAudioFocusChangeListener {


    int totalFacePersonalization;

    private final int editImage = 1;

    final int editBrushType = 1;
    final int editBrushSize = 2;
    final int editBrushColor = 3;

    /**
     * subEditCode is compared against the literals 4 and 5 in the lsvSubMenuOptions click
     * listener; those values equal editTextFont and editTextColor, so a click means a font pick
     * under 4 and a colour pick under 5.
     */
    final int editTextFont = 4;
    final int editTextColor = 5;
    /**
     * File-name prefix for captured camera frames: getOutputCapturedInputFilePath joins it with
     * imageIndex, so the third frame becomes input_3.png in the GIF input folder.
     */
    public String imagePrefix = "input_";
    protected String strokeColorfont = "#ffffff";
    private Bundle bundle;
    /**
     * The greeting's default text area. When the template has several text areas, this points at
     * the last AutoResizeEditText built in loadStickerGreetInView. It stays null for stickers, so
     * callers check for null first.
     */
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
    /**
     * Running tag for SingleFingerViews: getSingleFingerView stores the current value and then
     * increments it, so the first add-on is tagged 1, the next 2, and so on.
     */
    int counter = 1;
    private AutoResizeEditText edtBubbleClick;
    private ImageView imvBubbleClick;
    private String strokeColor;
    private EditText edtBubbleClickNew;
    private RelativeLayout rledtBubbleClickNew;
    private RelativeLayout mainMenuTop;
    private RelativeLayout rlParent;
    /**
     * Set in handleMainCategory to GREETING or STICKER. SVGStructureHelper uses it to pick the
     * module id for the decoration store and the decoration-type file.
     */
    private SVGStructureHelper.MODULE module;
    MyJavaScriptInterface javascriptInterface;
    /**
     * Timer whose thread runs the recording clock from doTimerTask. stopTask cancels only the
     * scheduled task, so this Timer can schedule a new task on the next recording.
     */
    Timer t = new Timer();

    int storevalue = 2;
    /**
     * False while cutout frames are still being merged, and true once animationHandler has written
     * all merged frames. Until then, frames are drawn into pSelectedGifPreview; afterwards they go
     * to ivCollageMask, and the speed panel shows its seek bar again.
     */
    boolean activateCutoutImg;
    /**
     * Output width handed to GifHelper when encoding: 600 for High, 400 for Medium and 200 for
     * Low, as chosen in selectGifQuality.
     */
    int qualityWidth;
    String qualityhr;
    String lowLbl;
    String mediumLbl;
    String highLbl;

    /**
     * detail_list and material_list are parallel lists. onDecorationOtherOkClicked appends one id
     * and one type to each for every confirmed decoration. The send action pairs them by index
     * into the "assetused" entries of the activity-log JSON.
     */
    List<String> detail_list = new ArrayList<String>();
    List<String> material_list = new ArrayList<String>();
    List<String> listDoodleBgPaths = new ArrayList<String>();
    List<GridView> listGridView = new ArrayList<GridView>();
    List<Category> subcatList;
    /**
     * Every default text area created for a greeting template, in template order.
     * handleNextSequence uses it to make them all visible at once.
     */
    List<AutoResizeEditText> listAutoResize = new ArrayList<AutoResizeEditText>();
    boolean isTransperancyDone;
    /**
     * seconds and minute form the recording clock that doTimerTask advances once per second.
     * stopTask sets both back to zero.
     */
    private int seconds;
    /**
     * True from startRecording until stopRecording succeeds. onAudioRecordClicked reads it to
     * decide whether the record button starts or stops, and closeAudio reads it to stop a
     * recording that is still running.
     */
    private boolean isRecordingStarted;
    private int minute;
    /**
     * Keeps the playGifInLoop thread alive; the loop ends on its next check after this is cleared.
     * It also tells onFrameCountBackClick whether frames already exist, and tells startGifCapture
     * that a recapture is needed.
     */
    private boolean animating;
    /**
     * Depth of open sub-menus. Opening text, decoration or audio raises it, and the back paths
     * lower it. While it is above zero, back closes the current category instead of showing the
     * exit dialog; onDecorationOtherOkClicked sets it back to zero.
     */
    private int level;
    private boolean isPredefinedAudioSelected;
    /**
     * Receives one GifData per frame from playGifInLoop on the thread that created the activity,
     * so all view changes here happen on the UI thread. Each message shows the frame, advances
     * combineIndex for the cutout merge, and, while a GIF is being built with add-ons, saves a
     * snapshot of the whole canvas.
     */
    Handler animationHandler = new Handler() {

        // Counts canvas snapshots taken while building a GIF. It lives in the handler, so it keeps
        // counting from one message to the next.
        int i = 0;
        // Scaled background snapshots from the first cutout pass. The second pass takes them back
        // out by frame position.
        List<String> listBgPath = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj is always a GifData built by playGifInLoop; it carries the frame bitmap, the
            // frame file path and the snapshot flag.
            if (msg != null) {
                GifData data = (GifData) msg.obj;
                Bitmap bitmap = data.getBitmap();
                String filePath = data.getFilePath();
                boolean isCreateBitmap = data.isCreateBitmap();

                // A GIF asset plays in the overlay ImageView. A cutout plays in the collage
                // preview until activateCutoutImg switches drawing to the mask view.
                if (isGif) {

                    imvGifFront.setImageBitmap(bitmap);

                } else {
                    if (activateCutoutImg == false) {
                        pSelectedGifPreview.setImageBitmap(bitmap);
                    } else {
                        ivCollageMask.setImageBitmap(bitmap);
                    }
                }

                // combineIndex is reset to 0 in onCaptureCompleteForGif, so the first frame
                // delivered is number 1. Frames 1..framecount form the first pass and
                // framecount+1..2*framecount the second.
                combineIndex++;

                // First pass: snapshot the collage with the current frame showing, scale it to the
                // 220x250 sticker size and store it as the background for that frame position.
                if (combineIndex <= framecount && isCutout) {

                    Bitmap bgBitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(sflCollage);
                    Bitmap scaledBgBitmap = Bitmap.createScaledBitmap(bgBitmap, 220, 250, false);
                    String bgPath = FolderDirectories.getOutputCapturedOutputFilePath();
                    UtilFunctions.getInstance().createPNGFileFormBitmap(scaledBgBitmap, bgPath);
                    listBgPath.add(bgPath);

                } else if (combineIndex > framecount && combineIndex <= framecount * 2 && isCutout) {

                    // Second pass: the background captured for the same frame position comes back
                    // by index. For example, with framecount 3, combineIndex 4 reads entry 0 and
                    // combineIndex 6 reads entry 2.
                    File fileBgPath = new File(listBgPath.get(combineIndex - 1 - framecount));
                    File fileFgPath = new File(maskPath);

                    if (fileBgPath.exists() && fileFgPath.exists()) {

                        System.out.println("cutout bgPath = " + fileBgPath);
                        Bitmap bgBitmap = UtilFunctions.getInstance().getBitmapFromFile(fileBgPath);

                        System.out.println("cutout fgPath = " + fileFgPath);
                        Bitmap fgBitmap = UtilFunctions.getInstance().getBitmapFromFile(fileFgPath);

                        // The mask image from maskPath is the foreground laid over the stored
                        // background. The merged PNG is then written over the frame's own file, so
                        // later loops play the merged frames.
                        Bitmap mergeBitmap = UtilFunctions.getInstance().combineImages(fgBitmap, bgBitmap);
                        UtilFunctions.getInstance().createPNGFileFormBitmap(mergeBitmap, filePath);

                        // The last merged frame: hide the live collage, show the merged result,
                        // clear the GIF output folder, and swap the speed panel's progress bar for
                        // the seek bar and OK button.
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

                // Set for exactly one full loop after selectGifQuality raises GifHelper.makeGif.
                // During that loop every displayed frame is paired with a snapshot of
                // fmImageContainer, so the GIF includes text and decoration add-ons.
                if (isCreateBitmap) {
                    imageIndex = ++i;
                    final Bitmap bt = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(fmImageContainer);
                    // The PNG is written off the UI thread. currIndex carries this snapshot's
                    // number into onPostExecute, and only the snapshot numbered framecount starts
                    // GIF encoding.
                    new AsyncTask<Object, Void, Boolean>() {

                        int currIndex = 0;

                        @Override
                        protected Boolean doInBackground(Object... params) {
                            Bitmap bitmap = (Bitmap) params[0];
                            String bitmapPath = String.valueOf(params[1]);
                            currIndex = Integer.parseInt(String.valueOf(params[2]));
                            UtilFunctions.getInstance().createPNGFileFormBitmap(bitmap, bitmapPath);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            super.onPostExecute(aBoolean);
                            // Because i starts at 0 and the loop delivers framecount frames, this
                            // matches the final snapshot of the loop, for example the fifth of
                            // five.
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
    /**
     * Stops a second camera switch from starting while changModeCWACCamera is still running.
     */
    private boolean changeModeInProcess;
    private ColorSpectrumAdapter colorSpectrumAdapter;
    private FrameLayout fmDecoarationTextColor, fmGridViewContainer;
    /**
     * In the following fields, the "is..."/"...Open" booleans record which panel is open.
     * onBackPressed, onDecorationBackClick and TextOkhandle read them to decide what a back or OK
     * tap closes.
     */
    private TextView transText;
    private GridView gridFont;
    /**
     * True while the font grid is in delete mode. lldownloadfont then deletes the checked fonts
     * instead of opening the font store.
     */
    private boolean fontLongClicked;
    private TextView tvTransperancyBack;
    private LinearLayout linearFont;
    private String[] fontFiles;
    /**
     * 1-based number of the next frame: of the next camera capture in the cutout flow, or of the
     * next canvas snapshot while building a GIF. It fixes the input file name and the countdown
     * digit shown in onCaptureAnimation.
     */
    private int imageIndex;
    private FrameLayout fmImageContainer;
    /**
     * Paths of the fonts checked for deletion. onFontLongClicked creates a new list each time, and
     * resetFontLongCliked empties it.
     */
    private ArrayList<String> listDeleteFontItemsPath;
    /**
     * True while the free-text editor (edtBubbleClickNew) is open. It routes back presses to
     * TextOkhandle and lets drag events collapse the text menu.
     */
    private boolean isText;
    private boolean isFontSlected;
    private boolean isSticker;
    private boolean isGreeting;
    /**
     * handleSave acts only while this equals 1, the value set here.
     */
    private int editCode = 1;
    /**
     * Selects what a tap in lsvSubMenuOptions changes: 4 applies a font and 5 applies a colour.
     * tvTextFont sets it to 4 and openTextColor sets it to 5.
     */
    private int subEditCode;
    /**
     * True from openGreetingText until the text is confirmed or closed. TextOk and handleText do
     * nothing while it is false.
     */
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
    /**
     * True from the moment a decoration is placed until it is confirmed. While set, the main back
     * and OK buttons confirm the decoration instead of closing a category.
     */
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
    /**
     * Set from the launch extra; when true, the asset JSON is built from the decoration's own info
     * file instead of the shared response file.
     */
    private boolean isDecorationSticker;
    /**
     * Records which transparency button opened the strip, so initTransparency can return to the
     * matching control: the single icon when true, the colour and transparency bar when false.
     */
    private boolean isSingleTransparency;
    private String gifUrl = "";
    private String gifId = "";
    /**
     * True when the editor was launched from outside the app with a SocialPlatform. In that case
     * the result is shared and the app is sent to SplashActivity instead of returning a result.
     */
    private boolean fromOutsideNgage;
    /**
     * Base64 thumbnail set by createEncFile and sent in the result as "thumb".
     */
    private String thumb = "";
    private LinearLayout llDeleteAddonMenu, llDeleteAddonOkMenu, llCancelRecorded, llSendRecorded;
    private FrameLayout fmAddonImage;
    private boolean isDeleteAddonOpen;
    /**
     * True when the asset file has a .gif extension. It decides where frames are drawn, whether
     * saving goes through the quality dialog, and whether onDestroy stops the loop.
     */
    private boolean isGif;
    private TextView tvFlashIcon;
    private ImageView imvGifFront;
    private String gifDelay;
    private String gifFrameCount;
    /**
     * Path of the greeting's envelope image, taken from the first of envelope.png, .jpg, .jpeg and
     * .svg that exists in the asset folder. It stays empty for stickers.
     */
    private String envelopePath = "";
    /**
     * Used as an extra key for DecorationFragmentActivity; its value is isPlus.
     */
    private String fromPlus = "fromPlus";
    /**
     * Counts frames whose compressed copy has been written. When it reaches framecount,
     * PicturePreview ends capture and starts playback.
     */
    private int captureCount;
    private String stickerGreetingPath;
    private boolean decorationLongClicked;
    private String forwardEnvelopePath = "";
    private boolean isGifSpeed;
    private RelativeLayout rlDeleteAddonTopControl;
    private RelativeLayout rlDeleteAddonBottomControl;
    private LinearLayout llGifSpeedMenu;
    private DemoCameraFragment pSelectedCamera;
    private LinearLayout llGifSpeedOk, llGifSpeedBack;
    private RelativeLayout rlGifSpeedBottomControl, rlGifSpeedTopControl;
    private SeekBar sbGifSpeed;
    private LinearLayout llsbGifSpeed, llGifSpeedProgressBar;
    /**
     * Delay between GIF frames in milliseconds: 250 until a GIF asset or the speed seek bar sets
     * it.
     */
    private int GIF_SPEED = 250;
    /**
     * GIF_SPEED as it was when the speed panel opened, restored when the panel is left with back.
     */
    private int GIF_SPEED_TEMP = 250;
    private TextView tvAdjustSpeed;
    private ImageView pSelectedGifPreview;
    private TextView pSelectedtextStatus;
    private FrameLayout pSelectedCameraContainer;
    private HorizontalListView lsvSubMenuOptions;
    /**
     * "0" after the text editor opens, "1" once the bubble text becomes an add-on, and "2" after
     * it is confirmed. closeText uses it to decide whether to discard or finish the text.
     */
    private String isTextSelected;
    private String videoPath = "";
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
    private String stickermsg = Constants.AnimatedStickerMessage;
    /**
     * Set in onResume and cleared in onPause. takePictureForGIF waits until it is true before
     * shooting.
     */
    private boolean isForground;
    private String playLbl2;
    private String pauseLbl1;
    private JSONArray jsonBubble;
    private boolean isBubbleSingleViewAdded;
    private String noAssetLbl1;
    private String conLbl;
    String netwrkisuLbl;
    private String noLbl;
    /* ***** ***** ***** ***** ****
    CUT OUT
    ***** ***** ***** ***** ****
    */
    BroadcastReceiver PicturePreview = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                if (intent.getAction().equals(
                        "yw.wemet.ngageapp.PICTURE_TAKEN")) {
                    // filePath is the camera's output file; nothing happens unless it names an
                    // existing file.
                    if (intent.getStringExtra("filePath") != null
                            && intent.getStringExtra("filePath") != "") {
                        String path = intent.getStringExtra("filePath");
                        if (new File(path).exists()) {
                            // The compressed copy goes to getOutputCapturedInputFilePath(), which
                            // is built from imageIndex before the increment below. With framecount
                            // 3 the shots land in input_1, input_2 and input_3.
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
                                                    // Compression finishes asynchronously, so completion
                                                    // is counted here rather than by imageIndex.
                                                    // Playback starts only after the last copy is on
                                                    // disk.
                                                    captureCount++;
                                                    if (captureCount == framecount) {
                                                        if (isCutout) {
                                                            pSelectedCameraContainer
                                                                    .setVisibility(View.GONE);
                                                        }
                                                        onCaptureCompleteForGif();
                                                    }
                                                }

                                            });

                            // After the third of three shots imageIndex becomes 4, which is above
                            // framecount, so no further picture is taken.
                            imageIndex++;
                            if (imageIndex <= framecount) {
                                // Updates the countdown digit, waits half a second, and then
                                // requests the next shot.
                                onCaptureAnimation(pSelectedtextStatus);
                                try {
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
    /**
     * Request code for DecorationFragmentActivity; onActivityResult turns its result into an
     * add-on through sendBgImageSticker.
     */
    private static final int REQUEST_CODE_DECORATION_OPEN = 101;
    private String yesLbl;
    private String typeLbl;
    String networkMsg;
    private AudioManager audioManager;
    /**
     * Plain PNG path for the flattened image: N_Sticker_<millis>.png in the sticker-sent folder,
     * or N_Greeting_<millis>.png in the greeting-sent folder. The encrypted copy sits at the same
     * path with CryptoHelper's extension added.
     */
    private String personalizePath;
    private boolean isAudioAdded;
    /**
     * Folder that loadFonts lists. findViewId copies the bundled fonts into the same folder, and
     * the font store adds more there.
     */
    private String doodleFontsFolderPath = FolderDirectories
            .get_NGAGE_FOLDER_FONTS();
    /**
     * Return value of registerReceiver. onDestroy unregisters only when it is non-null.
     */
    private Intent picturePreviewIn;
    /**
     * Local path of the asset GIF, or of the encoded GIF once encryptAndSendGif runs.
     * sendStickerGreetring reports it with the encrypted extension when it is non-empty.
     */
    private String gifPath = "";
    private boolean isFrameCount;
    /**
     * Recording target from getAudioFilename. Playback strips the encrypted extension from it, and
     * saving encrypts it to that extension and deletes the plain file.
     */
    private String audioPath = "";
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
    /**
     * True once an animated decoration add-on has started playing. Like isGif, it sends saving
     * through the quality dialog; deleting that add-on clears it.
     */
    private boolean isGifAdded;
    private LinearLayout llFlashMenu;
    private boolean isAudioPermissionGrant;
    private boolean isStoragePermissionGrant;
    private LinearLayout llSwitchCameraMenu;
    /**
     * Which camera the capture fragment uses; changModeCWACCamera flips it. Flash is offered only
     * when it is false.
     */
    private boolean isFront = true;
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
    /**
     * Maintained by the TextWatcher in openGreetingText: true while the editor holds text, false
     * when it is emptied. TextOkhandle uses it to tell a fresh edit from a second OK.
     */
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
    /**
     * True while the colour strip replaces the colour/font bar. The next OK closes the strip
     * instead of confirming the text.
     */
    private boolean isBrushControlOpen;
    private LinearLayout lldownloadfont, lldeletetext;
    private LinearLayout lldeletedecoration;
    private LinearLayout llplayRecorded;
    private TextView tvdownloadfontCaption, tvFontEmpty, tvdeleteText;
    private DoodleFontsGridAdapter doodleFontsAdapter;
    private TextView editok;
    private ArrayList<FontData> listFontPath = new ArrayList<FontData>();
    /**
     * True when the sticker folder holds a mask image. The sticker is then built from camera
     * frames merged under the mask instead of a fixed picture.
     */
    private boolean isCutout;
    private SocialPlatform socialObj;
    private boolean decorationColorPanelOpen;
    private boolean decorationTransperencyOpen;
    private boolean iswebSticker;
    private TextView tvGreetFont;
    private PagerSlidingThumbTabStrip pagerSlidingThumbTabStrip;
    private ViewPager viewpager;

    /**
     * STICKER_WIDTH and STICKER_HEIGHT match the literal 220x250 size that stickers and cutout
     * backgrounds are scaled to, and the 220:250 ratio used to size the canvas.
     */
    public final static int STICKER_WIDTH = 220;
    public static final int STICKER_HEIGHT = 250;
    /**
     * The screen width minus 50 px, set in loadStickerGreetInView. Canvas size, text-area scaling
     * and add-on sizes are all derived from it.
     */
    private int screenWidth;
    private int screenHeight;
    private int originalHeight;
    private int originalWidth;
    private String stickerOrGreetingFolder;
    private String stickerOrGreetingPath;
    private boolean islaunchdecor;
    /**
     * True while recorded audio is playing. playOrStopAudio uses it to choose between pause and
     * restart, and the completion listener clears it.
     */
    private boolean isPlaying;
    private String Namesubfol;
    private String folderName;
    private String subfolderName;
    private String ROOT_FOLDER_PATH;
    private TextView editokbubble;
    private boolean isAudioPersonalize;
    private String audioId = "";
    private String audioUrl = "";
    /**
     * Static, so one player is shared by every instance of this activity. startRecording and
     * playOrStopAudio replace it with a new MediaPlayer.
     */
    private static MediaPlayer mp;
    private MediaRecorder recorder;
    private TimerTask mTimerTask;
    private BooleanCallback booleanCallback;
    JSONObject jsonVideoData;
    private String maskPath;
    private String modulename;
    private SeekBar sbOpacity;
    private SquareFrameLayout sflCollage;
    /**
     * Set when the greeting template defines text areas. handleNextSequence clears it after
     * showing them.
     */
    private boolean isFixedTextPersonalization;
    private boolean isColorDone;
    private boolean isBubbleTextAdded;
    /**
     * Bound to the UI thread; the recording clock posts its label updates through it from the
     * Timer thread.
     */
    private Handler handler = new Handler();
    private boolean isExitPopupOpen;
    /**
     * True when the greeting has default text areas. It controls whether decoration panels hide
     * and restore editText, and whether the menu offers "edit default text" or free text.
     */
    private boolean isTextArea;
    /**
     * Frame count for capture and playback. startGifCapture copies it from framecountTemp, and
     * playGifInLoop overwrites it with the number of files in the GIF input folder.
     */
    private int framecount;
    /**
     * Frame count chosen in the picker, defaulting to 5 to match the initially selected indicator.
     * It takes effect only when capture starts.
     */
    private int framecountTemp = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The fullscreen flag is applied only on platform versions below Jelly Bean.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ToastUtil.showTempShortToast("Stickre greeting oncreate");

        setContentView(R.layout.stickergreeting);

        // Setup runs only when external storage can be read, because the asset JSON, images and
        // fonts are loaded from files. Otherwise checkStoragePermission is called instead of init.
        int result = ContextCompat.checkSelfPermission(StickerGreetingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            startStickerGreetingActivity();
        } else {
            checkStoragePermission();
        }

    }

    /**
     * The order matters. Views must be bound before initVariable sets the background and logo.
     * loadStickerGreetInView needs catid, type and jsonpath from the intent. handleMainCategory
     * reads isGreeting, isTextArea and isAudioPersonalize, which the loader sets. Any exception
     * stops the chain and is only printed by startStickerGreetingActivity.
     */
    private void init() throws Exception {
        findViewId();
        initVariable();
        loadStickerGreetInView();
        handleMainCategory();
        loadPrivacyFeatureWebview();
    }

    /**
     * Connects the privacy pop-up's web view to this editor. Its "sendDirect" action
     * (case-insensitive) saves and sends through handleSave, and its dialog request shows the
     * non-app dialog.
     */
    private void loadPrivacyFeatureWebview(){
        PrivacyFeaturePopUp.getInstance(this).setCallBack(new PrivacyFeaturePopUp.CallBack() {
            @Override
            public void invoke(String action, String json, String imageInfo, String backGroundInfo) {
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
     * Puts the given drawable behind the whole editor, or the bundled dark background when it is
     * null.
     */
    private void changeBackground(Drawable drawable) {
        if (drawable != null) {
            rlParent.setBackground(drawable);
        } else {
            Drawable dr = getResources().getDrawable(R.drawable.ngage_girl_black_bg);
            rlParent.setBackground(dr);
        }
    }

    /**
     * Binds every view and registers this activity as click listener on most of them. It also
     * copies the bundled fonts into the fonts folder and loads the localised labels. initVariable
     * reads ivPoweredByLogo and rlParent, so this must run before it.
     */
    private void findViewId() {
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
        rlDecorationBottomControl=(LinearLayout)findViewById(R.id.StickerGreeting_rlDecorationBottomControl);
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
        // These two fields were bound earlier to different ids and are rebound here. Both views
        // keep this activity as their click listener, but later code that goes through the fields
        // reaches only these views.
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
        pagerSlidingThumbTabStrip = (PagerSlidingThumbTabStrip) findViewById(R.id.pagerSlidingThumbTabStrip);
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
        SvgFont.initFont(this);
//copy the bundled asset fonts into the app's fonts folder
        final UtilFunctions tempUf = UtilFunctions.getInstance();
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
        llDeleteAddonOkMenu.setOnClickListener(this);
        llDeleteAddonMenu.setOnClickListener(this);
        initLanguage();
    }

    /**
     * Localised labels come from the language container and from the language table for page "25",
     * using the stored "LangCode" preference (default 0). The two network texts fall back to
     * English when the table lacks them.
     */
    private void initLanguage() {
        AppLanguageContainer container = new AppLanguageContainer(this);

        yesLbl = container.yesLbl;
        noLbl = container.noLbl;
        conLbl = container.conLbl;
        playLbl2 = container.playLbl2;
        recordAgainLbl = container.recordAgainLbl;
        noAssetLbl1 = container.noAssetLbl1;
        typeLbl = container.typeLbl;
        pauseLbl1 = container.pauseLbl1;
        stickermsg = container.stickermsg;
        imgSavdAlrt = container.imgSavdAlrt;



        int defaultLangCode = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("LangCode", 0);
        DBOpenHelper db = new DBOpenHelper(this);

        HashMap<String, String> msgMap = db.getLanguageForPage("25", defaultLangCode);
        if (msgMap != null && msgMap.containsKey("netwrkisuLbl"))
            netwrkisuLbl = msgMap.get("netwrkisuLbl");
        else
            netwrkisuLbl = "Network Issue";


        if (msgMap != null && msgMap.containsKey("nointrntcontyLbl"))
            networkMsg = msgMap.get("nointrntcontyLbl");
        else
            networkMsg = "No internet connectivity.";
    }

    /**
     * Reads the launch extras. catid and jsonpath drive asset loading; mod_id names the chat
     * module for the activity log and defaults to "3". isPlus, set by the presence of
     * "PLUSDIALOG", switches to the default background and enables the outside-app and web-sticker
     * sharing flags.
     */
    private void initVariable() {
        MessageActivity.isStickerSent = false;
        Intent intent = getIntent();
        bundle = intent.getExtras();
        if (intent != null && intent.hasExtra("isDecorationSticker"))
        {
            isDecorationSticker = intent.getBooleanExtra("isDecorationSticker", false);
        }
        // bundle comes from getIntent().getExtras(), and catid is read without a null check, so
        // the launcher must pass the extras.
        catid = bundle.getString("catid");
        if (bundle.containsKey("folderName"))
            subfolderName = bundle.getString("folderName");
        jsonpath = bundle.getString("jsonpath");
        mod_id = bundle.getString("mod_id");
        if (mod_id == null)
            mod_id = "3";
        ROOT_FOLDER_PATH = FolderDirectories.get_NGAGE_FOLDER_STICKER();
        this.folderName = "stickers";

        if (getIntent().hasExtra("type"))
            type = getIntent().getStringExtra("type");

        // A fresh player replaces whatever the shared static field held from an earlier instance.
        mp = new MediaPlayer();

        isPlus = getIntent().hasExtra("PLUSDIALOG");
        if (isPlus) {
            changeBackground(CanvasBackground.getInstance().getBackgroundForDefault(this));


            if (getIntent().hasExtra("FromOutsideNgage")) {
                fromOutsideNgage = getIntent().getBooleanExtra("FromOutsideNgage", false);
                socialObj = getIntent().getParcelableExtra("SOCIAL");

            }
            if(getIntent().hasExtra("iswebSticker")){
                iswebSticker = getIntent().getBooleanExtra("iswebSticker", false);
            }
            // type is dereferenced here and again in loadStickerGreetInView without a null check,
            // so callers must pass the "type" extra.
            if (type.equalsIgnoreCase("greeting")) {
                ivPoweredByLogo.setImageResource(R.drawable.personalizedgreeting);

            } else if (type.equalsIgnoreCase("sticker"))
                ivPoweredByLogo.setImageResource(R.drawable.personalizedcards);
        } else {
            changeBackground(CanvasBackground.getInstance().getBackground());
        }
    }

    /**
     * Central click router for views that registered this activity. Several cases change level
     * together with closeAudio, clearAudio and closeCategory, so menu depth and audio state stay
     * in step.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Cancelling the recorder panel closes one menu level and deletes the recording file.
            case R.id.SteekerGreeting_tvCloseRecording:
                if (llAudioEdit.getVisibility() == View.VISIBLE) {
                    level--;
                    closeAudio();
                    clearAudio();

                }
                MainApp.getInstance().clearTrackinfo();
                break;
            case R.id.SteekerGreeting_tvDecorationContainerback:
                onBackPressed();
                break;
            case R.id.SteekerGreeting_tvGreetingPersonalizeClose:
                closeGreetingText();
                break;
            case R.id.SteekerGreeting_tvGreetingPersonalizeColor:
                showColorPallets();
                break;
            case R.id.SteekerGreeting_tvGreetingPersonalizeFont:
                showFonts();
                break;
            case R.id.SteekerGreeting_tvGreetingPersonalizeOk:
                handleText();
                break;
            case R.id.SteekerGreeting_tvHLVback:
                onDecorationBackClick();

                break;
            case R.id.SteekerGreeting_tvMainCategoryAudio:
                // Recording starts only if RECORD_AUDIO is already granted; this tap does not ask
                // for the permission.
                isAudioPermissionGrant = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                if (isAudioPermissionGrant)
                    startAudioRecording();
                break;
            case R.id.SteekerGreeting_tvMainCategoryDecoration:
                // Raising level before the store opens lets back close the decoration category
                // after it returns.
                ++level;
                isDecorationOpen = true;
                initDynamicCategory();
                break;
            case R.id.SteekerGreeting_tvMainCategoryEditDefaultText:
                openEditDefaultText();
                break;
            case R.id.SteekerGreeting_tvMainCategoryText:
                ++level;
                isText = true;
                openGreetingText();
                break;
            // Back on the main bar first confirms a placed decoration, then closes any open
            // category, and only at the top level offers the exit dialog.
            case R.id.SteekerGreeting_tvMainCategoryback:
                if (isDecorationItemSelected)
                    onDecorationOtherOkClicked();
                else if(level > 0){
                    level--;
                    closeAudio();
                    clearAudio();
                    closeCategory();
                }
                else
                    clickBackButton();
                break;
            case R.id.SteekerGreeting_tvPlay:
                playOrStopAudio();
                break;
            case R.id.SteekerGreeting_tvRecord:
                try {
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                onAudioRecordClicked();
                break;
            // Accepting a recording leaves the audio level, shows the play button on the main bar
            // and marks the clip for encryption when saving.
            case R.id.SteekerGreeting_tvSendRecording:
                level--;
                tvUserSelectionPlayAudio.setVisibility(View.VISIBLE);
                tvUserSelectionPlayAudio.setBackground(getResources().getDrawable(R.drawable.icon_play));
                isAudioAdded = true;
                isPlaying = false;
                closeAudio();
                break;
            case R.id.SteekerGreeting_tvTransperencyBack:
                llTransperency.setVisibility(View.GONE);
                openUserSelection();
                disableSingleFingerViewControl();
                break;
            case R.id.SteekerGreeting_tvUserSelectionPlayAudio:
                playOrStopAudio();
                break;
            case R.id.SteekerGreeting_tvUserSelectionReset:
                resetAllView();
                break;
            // Builds the activity-log JSON for the send. Greetings are asset_id 2 with type
            // "greetings" and stickers asset_id 3 with type "sticker". asset_type_id is the asset
            // file name before its first dot, so "4821.png" gives "4821". mod_id "1".."4" maps to
            // broadcast, groupChat, onetoone and n-plus.
            case R.id.SteekerGreeting_tvUserSelectionSend:
                try {
                    if (isGreeting) {
                        asset_id = 2;
                        asset_type = "greetings";
                    } else {
                        asset_id = 3;
                        asset_type = "sticker";
                    }
                    if(assetName!=null) {
                        int dotIndex = assetName.indexOf(".");
                        if(dotIndex != -1)
                            asset_type_id = assetName.substring(0, dotIndex);
                    }
                    if (mod_id.equalsIgnoreCase("1")) {
                        modulename = "broadcast";
                    } else if (mod_id.equalsIgnoreCase("2")) {
                        modulename = "groupChat";
                    } else if (mod_id.equalsIgnoreCase("3")) {
                        modulename = "onetoone";
                    } else if (mod_id.equalsIgnoreCase("4")) {
                        modulename = "n-plus";
                    }

                    parent = new JSONObject();

                    JSONArray jsonarray = new JSONArray();

                    JSONObject json = new JSONObject();
                    JSONArray arr = new JSONArray();

                    // The outer loop runs once. The result is
                    // {"asset_info":[{"assetused":[{materialid, materialtype}...], asset_type,
                    // asset_id, platform, asset_type_id}], "modulename", "moduleid"}, and it is
                    // also kept in parent for the result intent's "LogJson".
                    for (int i = 0; i < 1; i++) {
                        json = new JSONObject();

                        for (int j = 0; j < detail_list.size(); j++) {
                            JSONObject material = new JSONObject();

                            material.put("materialid", detail_list.get(j));
                            material.put("materialtype", material_list.get(j));
                            arr.put(material);
                        }

                        json.put("assetused", arr);
                        json.put("asset_type", asset_type);
                        json.put("asset_id", asset_id);
                        json.put("platform", "n-gage");
                        json.put("asset_type_id", asset_type_id);

                    }

                    jsonarray.put(json);
                    parent.put("asset_info", jsonarray);

                    parent.put("modulename", modulename);
                    parent.put("moduleid", mod_id);

                    UtilFunctions.getInstance().createActivityLogFile(getApplicationContext(),
                            0, "0", "0", "0",
                            "0", parent.toString());
                    Log.d("output", parent.toString());
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }

                // This case saves and sends directly only in the plus flow or when launched from
                // outside the app.
                if(isPlus || fromOutsideNgage){
                    handleSave();
                }
                break;
            case R.id.StickerGreeting_llDeleteAddonMenu:
                deleteAddon();
                break;
            case R.id.StickerGreeting_llDeleteAddonOkMenu:
                onBackPressed();
                break;
            case R.id.StickerGreeting_llFlashMenu:
                setFlashSetting();
                break;
            case R.id.StickerGreeting_llFrameCountBack:
                onFrameCountBackClick();
                break;
            case R.id.StickerGreeting_llGifCapture:
                startGifCapture();
                break;
            case R.id.StickerGreeting_llGifCaptureOk:
                onFrameCountBackClick();

                if (!isCutout)

                    openGifSpeed();

                break;
            case R.id.StickerGreeting_llGifSpeedBack:
                onGifSpeedBackClicked();
                break;
            case R.id.StickerGreeting_llGifSpeedMenu:
                openGifSpeed();
                break;
            case R.id.StickerGreeting_llGifSpeedOk:
                onGifSpeedOkClicked();
                break;
            case R.id.StickerGreeting_llSwitchCameraMenu:
                // The camera switch is posted so it runs after the current click finishes;
                // changeModeInProcess skips it while a switch is already running.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (!changeModeInProcess)
                            changModeCWACCamera();
                    }
                });
                break;
            case R.id.StickerGreeting_tvOkEditDefaultText:
                closeEditDefaultText();
                break;

            // Saves a JPEG snapshot of the whole canvas, named by the current time, in the app's
            // storage folder. A media-scan broadcast then adds it to the gallery.
            case R.id.StickerGreeting_tvSave:
                String filePath = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME + "/" + System.currentTimeMillis() + ".jpeg";
                UtilFunctions.getInstance().saveBitmap(filePath,
                        UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(fmImageContainer));
                addPicInGallery(filePath);
                if (imgSavdAlrt != null)
                    Toast.makeText(this, imgSavdAlrt, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "Image saved!!!", Toast.LENGTH_SHORT).show();
                break;

            // Scroll the colour strip by a fixed 500 px to the left or right.
            case R.id.StrickerGreeingActivity_tvScrollLeftHLV:
                hlvColorPanel.scrollTo(-500);
                break;
            case R.id.StrickerGreeingActivity_tvScrollRightHLV:
                hlvColorPanel.scrollTo(500);

                break;
            case R.id.editok:

                TextOkhandle();
                break;
            case R.id.fmTextColor:

                openTextColor();

                break;
            case R.id.tvOkText:
                if (isDecorationItemSelected)
                    onDecorationOtherOkClicked();
                else if (isText)
                    TextOkhandle();
                else if(level > 0){
                    level--;
                    closeAudio();
                    clearAudio();
                    closeCategory();
                }
                else
                    clickBackButton();

                break;
            // Each arrow moves the transparency strip 30 px and keeps its vertical scroll.
            case R.id.tvScrollLeftTransparency:
                hsvTransperencyScrollContainer.scrollTo(hsvTransperencyScrollContainer.getScrollX() - 30, hsvTransperencyScrollContainer.getScrollY());
                break;
            case R.id.tvScrollRighTransparency:
                hsvTransperencyScrollContainer.scrollTo(hsvTransperencyScrollContainer.getScrollX() + 30, hsvTransperencyScrollContainer.getScrollY());
                break;
            case R.id.tvTextFont:
                isFontSlected = true;
                showFonts();
                subEditCode = 4;
                break;
            // Clears the content of the last add-on (the placed text) and reopens the editor with
            // an empty field.
            case R.id.tvdeleteText:

                lldeletetext.setVisibility(View.GONE);
                isText = true;
                SingleFingerView singleFingerView = getLastAddOnImage();
                if (singleFingerView != null) {
                    singleFingerView.setControllerVisibility(false);
                    singleFingerView.disableImageTouch();
                    singleFingerView.removeAllViews();
                }
                edtBubbleClickNew.setText("");
                openGreetingText();
                break;
        }
    }

    /**
     * Keeps the GIF_SPEED chosen on the seek bar and returns to the main menus.
     */
    private void onGifSpeedOkClicked() {
        isGifSpeed = false;
        rlGifSpeedTopControl.setVisibility(View.GONE);
        rlGifSpeedBottomControl.setVisibility(View.GONE);
        mainMenuTop.setVisibility(View.VISIBLE);
        mainMenuBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Back discards the seek-bar change by restoring the delay saved when the panel opened.
     */
    private void onGifSpeedBackClicked() {
        GIF_SPEED = GIF_SPEED_TEMP;
        isGifSpeed = false;

        if (isCutout && !activateCutoutImg) {

            llsbGifSpeed.setVisibility(View.VISIBLE);
            tvAdjustSpeed.setVisibility(View.VISIBLE);
            llGifSpeedProgressBar.setVisibility(View.GONE);
            llGifSpeedOk.setVisibility(View.VISIBLE);

        }
        rlGifSpeedTopControl.setVisibility(View.GONE);
        rlGifSpeedBottomControl.setVisibility(View.GONE);
        mainMenuTop.setVisibility(View.VISIBLE);
        mainMenuBottom.setVisibility(View.VISIBLE);
    }

    /**
     * For a cutout whose merged frames are not ready, the panel shows a progress bar and hides the
     * seek bar and OK button; animationHandler swaps them back when merging ends.
     */
    private void openGifSpeed() {
        GIF_SPEED_TEMP = GIF_SPEED;
        isGifSpeed = true;

        if (isCutout && !activateCutoutImg) {

            llsbGifSpeed.setVisibility(View.GONE);
            llGifSpeedProgressBar.setVisibility(View.VISIBLE);
            llGifSpeedOk.setVisibility(View.GONE);
            tvAdjustSpeed.setVisibility(View.GONE);


        }
        rlGifSpeedTopControl.setVisibility(View.VISIBLE);
        rlGifSpeedBottomControl.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.GONE);
        mainMenuBottom.setVisibility(View.GONE);
        // A new listener is set each time the panel opens.
        sbGifSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Converts seek-bar progress to a frame delay in ms: progress 0 gives 1000 ms,
                // progress 75 gives 250 ms. A higher setting plays faster.
                GIF_SPEED = 1000 - progress * 10;
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

        });
    }

    /**
     * Shows the frame-count picker and capture controls in place of the main menus.
     * initCollageContainer calls it right after registering the capture receiver.
     */
    private void openFrameCount() {
        isFrameCount = true;
        mainMenuTop.setVisibility(View.GONE);
        mainMenuBottom.setVisibility(View.GONE);
        rlFrameCountTopControl.setVisibility(View.VISIBLE);
        rlFrameCountBottomControl.setVisibility(View.VISIBLE);
        rlGifCaptureBottomControl.setVisibility(View.VISIBLE);
        initFrameCounter();
    }

    /**
     * initialize frame counter view
     */
    private void initFrameCounter(){
        tvFrameCount1 = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount1);
        tvFrameCount3 = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount3);
        tvFrameCount5 = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount5);
        tvFrameCount7 = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount7);
        tvFrameCount10 = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount10);

        tvFrameCount1Selected = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount1Selected);
        tvFrameCount3Selected = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount3Selected);
        tvFrameCount5Selected = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount5Selected);
        tvFrameCount7Selected = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount7Selected);
        tvFrameCount10Selected = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount10Selected);

        // A one-element array so the listeners can change which "selected" indicator is current.
        // It starts at 5 to match framecountTemp's default.
        final TextView[] selectedTv = { tvFrameCount5Selected };
        tvFrameCount1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option does the same four steps: store its count, hide the previous
                // selected indicator, swap its own plain label for its selected variant, and show
                // every other plain label.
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

    /**
     * back button click
     */
    private void onFrameCountBackClick(){
        // Before any frames exist (loop not running), back offers the exit dialog. Otherwise it
        // returns from the picker to the main menus, offering the speed menu except for cutouts.
        if (!animating) {
            clickBackButton();
        } else {
            rlFrameCountTopControl.setVisibility(View.GONE);
            rlFrameCountBottomControl.setVisibility(View.GONE);
            mainMenuTop.setVisibility(View.VISIBLE);
            mainMenuBottom.setVisibility(View.VISIBLE);
            rlGifCaptureBottomControl.setVisibility(View.GONE);
            if (!isCutout) {
                llGifSpeedMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes the greeting's default text area editable and opens the keyboard with the cursor at
     * the end. The menu entry appears only when isTextArea is set, so editText exists here.
     */
    private void openEditDefaultText(){
        isEditGreetingDefaultText = true;
        mainMenuBottom.setVisibility(View.GONE);
        mainMenuTop.setVisibility(View.GONE);
        rlEditDefaultTextTopControl.setVisibility(View.VISIBLE);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        editText.setCursorVisible(true);
        editText.setFocusableInTouchMode(true);
        editText.setEnabled(true);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Reverses openEditDefaultText and locks the field so it is not editable on the saved image.
     */
    private void closeEditDefaultText(){
        isEditGreetingDefaultText = false;
        mainMenuBottom.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.VISIBLE);
        rlEditDefaultTextTopControl.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setCursorVisible(false);
        editText.setEnabled(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * record voice start button
     */
    private void onAudioRecordClicked(){

        // The same button starts and stops recording, depending on isRecordingStarted.
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (!isRecordingStarted) {
            am.isMusicActive();
            toggleNativePlayer(this);
            startRecording();
        } else {
            stopRecording();
        }
    }

    /**
     * open store for font
     */
    private void openDoodlePlusStoreFont() {

        // Opens the download gallery on the fonts category (catid "11") under request 33;
        // onActivityResult then rebuilds the font grid. Without a network, an alert is shown
        // instead.
        if (UtilFunctions.getInstance().isNetworkAvailable(this)) {

            Intent intent = new Intent(this, DownloadGallery.class);
            intent.putExtra("catid", "11");
            intent.putExtra("33", "33");
            intent.putExtra("isGif", isGif);
            intent.putExtra("isCutout", isCutout);
            startActivityForResult(intent, 33);

        } else {
            UtilFunctions.getInstance().showModAlert(this, netwrkisuLbl,
                    networkMsg, "\ue960");
        }
    }

    /**
     * text ok click
     */
    private void TextOkhandle() {


        // OK and back in the text editor both end here. The branch chosen depends on the state, in
        // this order: is there text at all, is the colour/font bar showing, has text been typed
        // since the last OK (isTextchange), is the font grid open, and is the colour strip open.
        if (isTextchange) {
            closeKeypad();
        }
        if (edtBubbleClickNew.getText().length() > 0) {
            // First OK after typing: close the keyboard, show the colour and font controls, and
            // paint the swatch with the text's current colour.
            if (rlTextcolorfontBottomControl.getVisibility() == View.GONE && isTextchange) {
                closeKeypad();
                isTextchange = false;
                rlTextcolorfontBottomControl.setVisibility(View.VISIBLE);
                rlTextTopControl.setVisibility(View.VISIBLE);
                lldeletetext.setVisibility(View.GONE);
                linearTransparency.setVisibility(View.GONE);
                int defaultTxtColor = edtBubbleClickNew.getCurrentTextColor();
                LayerDrawable shape = (LayerDrawable) tvColorInnerfont.getBackground();
                GradientDrawable innergradientDrawable = (GradientDrawable) shape.findDrawableByLayerId(R.id.Doodle_circularbg_inner);
                innergradientDrawable.setColor(defaultTxtColor);
            } else if (rlTextcolorfontBottomControl.getVisibility() == View.VISIBLE && isTextchange) {
                closeKeypad();
                if (isFontSlected) {
                    handleFontBack();
                }
                isTextchange = false;
            } else if (rlTextcolorfontBottomControl.getVisibility() == View.VISIBLE && !isTextchange && isFontSlected) {

                handleFontBack();

            } else if (rlTextcolorfontBottomControl.getVisibility() == View.VISIBLE && !isTextchange) {
                // on text ok click
                TextOk();
                if (isFontSlected) {
                    rlTextcolorfontBottomControl.setVisibility(View.GONE);
                    handleFontBack();
                }
                isBrushControlOpen = false;
            } else {
                // OK while the colour strip is open returns to the colour/font bar.
                if (isBrushControlOpen) {
                    // {if color span is visible
                    rlTextcolorfontBottomControl.setVisibility(View.VISIBLE);
                    linearFont.setVisibility(View.GONE);
                    lsvSubMenuOptions.setVisibility(View.GONE);

                    isBrushControlOpen = false;
                } else {
                    if (isFontSlected) {
                        // if font hs been select
                        handleFontBack();

                    } else {
                        // on add text ok clicked

                        TextOk();
                        if (isFontSlected) {
                            // if font has been select
                            handleFontBack();

                        }
                        isText = false;
                    }
                }
            }
        } else {

            // if text not inserted then hide the text menu
            relativeBubbleClick.setVisibility(View.GONE);
            mainMenuBottom.setVisibility(View.VISIBLE);
            mainMenuTop.setVisibility(View.VISIBLE);


            rlTextTopControl.setVisibility(View.GONE);
            rlTextcolorfontBottomControl.setVisibility(View.GONE);
            isText = false;
        }

    }

    /**
     * on font back click
     */
    private void handleFontBack(){
        // Only acts while the font grid is visible. It clears the dimmed header, leaves delete
        // mode and returns to the colour/font bar.
        if (gridFont.getVisibility() == View.VISIBLE) {
            rlTextTopControl.setBackgroundColor(Color.TRANSPARENT);
            gridFont.setVisibility(View.GONE);
            lldownloadfont.setVisibility(View.GONE);
            resetFontLongCliked();
            rlTextcolorfontBottomControl.setVisibility(View.VISIBLE);
            isFontSlected = false;

        }
    }

    /**
     * add text ok clicked
     */
    private void TextOk() {

        // Turns the typed text into a movable add-on: the editor is drawn to a bitmap at its own
        // size and placed in a new SingleFingerView on fmAddonImage. OK on that add-on ends
        // editing through onTextOkClicked. If the editor is already hidden, editing ends at once.
        final SingleFingerView singleFingerView = getSingleFingerView();
        if (isTextOn) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtBubbleClickNew.getWindowToken(), 0);
            if (relativeBubbleClick.getVisibility() == View.VISIBLE) {

                edtBubbleClickNew.requestFocus();
                edtBubbleClickNew.setBackground(null);
                relativeBubbleClick.setVisibility(View.GONE);
                lldeletetext.setVisibility(View.VISIBLE);
                rlTextcolorfontBottomControl.setVisibility(View.GONE);
                Bitmap b = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(edtBubbleClickNew);
                edtBubbleClickNew.setBackground(null);
                singleFingerView.setImageBitmap(b, b.getWidth(), b.getHeight());
                singleFingerView.setScaleTypeFitCenterInside();
                singleFingerView.setOnOkClickListner(new SingleFingerView.EventListner() {
                    @Override
                    public void onOkClicked() {
                        onTextOkClicked(singleFingerView);
                    }
                });
                fmAddonImage.setVisibility(View.VISIBLE);
                fmAddonImage.addView(singleFingerView);

            } else {
                onTextOkClicked(singleFingerView);
            }
        }
    }

    /**
     * Ends free-text editing. It locks the newest add-on (controls hidden, touch disabled),
     * restores the main menus, clears the editor and resets isText and isTextOn.
     */
    private void onTextOkClicked(SingleFingerView singleFingerView) {
        rlTextTopControl.setVisibility(View.GONE);
        edtBubbleClickNew.setBackground(null);
        SingleFingerView fd = getLastAddOnImage();
        if (fd != null) {
            fd.setControllerVisibility(false);
            fd.disableImageTouch();
        }

        mainMenuBottom.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.VISIBLE);
        edtBubbleClickNew.setText("");
        openUserSelection();
        isText = false;
        isTextOn = false;


    }

    /**
     * close key pad
     */
    private void closeKeypad() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtBubbleClickNew.getWindowToken(), 0);

    }

    /**
     * open text color
     */
    private void openTextColor() {
        // Shows the colour strip instead of the colour/font bar. Setting subEditCode to 5 makes
        // strip taps recolour the text, and the swatch starts at the editor's colour when text
        // editing is on, else DEFCOLOR.
        isBrushControlOpen = true;
        rlTextcolorfontBottomControl.setVisibility(View.GONE);
        linearFont.setVisibility(View.VISIBLE);
        lsvSubMenuOptions.setVisibility(View.VISIBLE);

        if(colorSpectrumAdapter == null){
            colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(), indexColors);
        }
        lsvSubMenuOptions.setAdapter(colorSpectrumAdapter);
        colorSpectrumAdapter.notifyDataSetChanged();
        int defaultTxtColor =Color.parseColor(DEFCOLOR);
        if (isText) {
            defaultTxtColor = edtBubbleClickNew.getCurrentTextColor();
        }
        LayerDrawable shape = (LayerDrawable) tvColorInnerfont.getBackground();
        GradientDrawable innergradientDrawable = (GradientDrawable) shape.findDrawableByLayerId(R.id.Doodle_circularbg_inner);
        innergradientDrawable.setColor(defaultTxtColor);

        subEditCode = 5;

    }

    /**
     * Asks the media scanner to index the file so it appears in the gallery.
     */
    private void addPicInGallery(String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        intent.setData(contentUri);
        this.sendBroadcast(intent);
    }

    /**
     * click on back button
     */
    private void clickBackButton() {

        // Exit confirmation. The title comes from the "footer_exit" label of language page "6" and
        // falls back to "Exit"; the other labels fall back to English. Choosing OK finishes the
        // activity without saving.
        if (!isExitPopupOpen) {

            // user language from shared preferences

        /* users current page code */
            String crntPageCode = "6";
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            int language = prefs.getInt("LangCode", 0);

            DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
            HashMap<String, String> labelhp = dbOpenHelper
                    .getLanguageForPage(crntPageCode, language);

            String headerheadr = "Exit";

            if (labelhp != null && labelhp.containsKey("footer_exit")) {
                headerheadr = labelhp.get("footer_exit");
            }

            if (conLbl == null) {
                conLbl = "Are you sure want to cancel?";
            }
            if (yesLbl == null) {
                yesLbl = "Yes";
            }
            if (noLbl == null) {
                noLbl = "No";

            }

            final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
            dialog.createDialog(this);
            dialog.configureDialog(headerheadr, conLbl, noLbl, yesLbl,
                    0, "\ue960",
                    new OnDialogClicked() {

                        @Override
                        public void onOk() {
                            isExitPopupOpen = false;
                            dialog.closeDialog();
                            finish();
                        }

                        @Override
                        public void onCancel() {

                            isExitPopupOpen = false;
                            dialog.closeDialog();
                        }
                    });

            dialog.showDialog();
        }

    }

    /**
     * Recolours the header, body, two buttons and footer divider of a themed dialog. Each colour
     * is applied only when the theme provides a non-empty value, which must be a string
     * Color.parseColor accepts, such as "#RRGGBB"; otherwise it throws IllegalArgumentException.
     */
    protected void initThemePopUp(Dialog dialog) {
        // apply theme popup>>
        AppThemeClass appThemeClass = NgageApplication.getInstance()
                .getThemeClass();
        if (appThemeClass != null) {

            // header
            TextView tvpopHeaderHome = (TextView) dialog
                    .findViewById(R.id.header_clearconversation);
            if (appThemeClass.getPopdet_head_bgclr() != null
                    && !appThemeClass.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                tvpopHeaderHome.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));
            }
            if (appThemeClass.getPopdet_head_txtclr() != null
                    && !appThemeClass.getPopdet_head_txtclr()
                    .equalsIgnoreCase("")) {
                tvpopHeaderHome.setTextColor(Color.parseColor(appThemeClass
                        .getPopdet_head_txtclr()));
            }

            // body
            TextView tvpopContentHome = (TextView) dialog
                    .findViewById(R.id.clearconversation_content);
            if (appThemeClass.getPopdet_body_bgclr() != null
                    && !appThemeClass.getPopdet_body_bgclr().equalsIgnoreCase("")) {
                tvpopContentHome.setBackgroundColor(Color.parseColor(appThemeClass
                        .getPopdet_body_bgclr()));
            }
            if (appThemeClass.getPopdet_body_para_txtclr() != null
                    && !appThemeClass.getPopdet_body_para_txtclr()
                    .equalsIgnoreCase("")) {
                tvpopContentHome.setTextColor(Color.parseColor(appThemeClass
                        .getPopdet_body_para_txtclr()));
            }

            // footer
            // halfcancel
            Button btnpopCancelHome = (Button) dialog
                    .findViewById(R.id.button_clearconversation_cancel);

            if (appThemeClass.getPopdet_hlfcncl_btn_bgclr() != null
                    && !appThemeClass.getPopdet_hlfcncl_btn_bgclr()
                    .equalsIgnoreCase("")) {
                btnpopCancelHome.setBackgroundColor(Color.parseColor(appThemeClass
                        .getPopdet_hlfcncl_btn_bgclr()));
            }
            if (appThemeClass.getPopdet_hlfcncl_btn_txtclr() != null
                    && !appThemeClass.getPopdet_hlfcncl_btn_txtclr()
                    .equalsIgnoreCase("")) {
                btnpopCancelHome.setTextColor(Color.parseColor(appThemeClass
                        .getPopdet_hlfcncl_btn_txtclr()));
            }

            // halfsubmit
            Button btnpopSubmitHome = (Button) dialog
                    .findViewById(R.id.button_clearconversation_ok);

            if (appThemeClass.getPopdet_hlfsbt_btn_bgclr() != null
                    && !appThemeClass.getPopdet_hlfsbt_btn_bgclr()
                    .equalsIgnoreCase("")) {
                btnpopSubmitHome.setBackgroundColor(Color.parseColor(appThemeClass
                        .getPopdet_hlfsbt_btn_bgclr()));
            }
            if (appThemeClass.getPopdet_hlfsbt_btn_txtclr() != null
                    && !appThemeClass.getPopdet_hlfsbt_btn_txtclr()
                    .equalsIgnoreCase("")) {
                btnpopSubmitHome.setTextColor(Color.parseColor(appThemeClass
                        .getPopdet_hlfsbt_btn_txtclr()));
            }

            // footer
            if (appThemeClass.getPopdet_foot_div_colr() != null
                    && !appThemeClass.getPopdet_foot_div_colr()
                    .equalsIgnoreCase("")) {
                dialog.findViewById(R.id.view1).setBackgroundColor(
                        Color.parseColor(appThemeClass.getPopdet_foot_div_colr()));
            }

        }

        // apply theme popup <<

    }

    /**
     * Closes the bubble text editor based on isTextSelected. With "0" (not placed) the bubble is
     * hidden and the last child of fmImageContainer is removed. With "1" it is finished through
     * handleText. Null or "2" does nothing.
     */
    public void closeText() {
        if ((isTextSelected != null) && isTextSelected.equalsIgnoreCase("0")) { // text  not selected
            // to edit in layout
            isTextSelected = null;
            relativeBubbleClick.setVisibility(View.GONE);
            if (fmImageContainer != null) {
                // remove bUBBLE
                fmImageContainer.removeViewAt(fmImageContainer.getChildCount() - 1);
            }
        } else if ((isTextSelected != null) && isTextSelected.equalsIgnoreCase("1")) { // text
            handleText();
            // selected
            // to edit in
            // layout
        }
    }

    /**
     * Hides the move/scale controls of the newest add-on when they are showing.
     */
    private void disableSingleFingerViewControl() {
        SingleFingerView view = getLastAddOnImage();
        if (view != null && view.isControlVisible()) {
            view.setControllerVisibility(false);
        }
    }

    /**
     * Places the speech-bubble text as an add-on: the bubble editor is drawn to a bitmap, put into
     * a stretched SingleFingerView with its controls showing, and the bubble view on the canvas is
     * removed. If the bubble is already hidden, editing is finished instead.
     */
    private void handleText() {
        if (isTextOn) {
            if (relativeBubbleClick.getVisibility() == View.VISIBLE) {
                isTextSelected = "1"; // text  selected to edit in layout

                llGreetingPersonalize.setVisibility(View.GONE);
                tvGreetColor.setVisibility(View.INVISIBLE);
                tvGreetFont.setVisibility(View.INVISIBLE);
                mainMenuTop.setVisibility(View.VISIBLE);

                // get the bitmap from bubble and set it to single finger view
                relativeBubbleClick.setVisibility(View.GONE);
                hlvGreetingPersonalize.setVisibility(View.GONE);
                fmAddonImage.setVisibility(View.VISIBLE);
                edtBubbleClick.setBackground(null);
                edtBubbleClick.setCursorVisible(false);

                SingleFingerView singleFingerView = getSingleFingerView();
                Bitmap bm = UtilFunctions.getInstance()
                        .getBitmapFromViewForDoodlePlus(edtBubbleClick);

                singleFingerView.setImageBitmap(bm);
                singleFingerView.setControllerVisibility(true);
                singleFingerView.setScaleTypeFitXY();
                singleFingerView.setOnOkClickListner(new SingleFingerView.EventListner() {
                    @Override
                    public void onOkClicked() {
                        onTextOkCliked();
                    }
                });

                // add the single view to container
                fmAddonImage.addView(singleFingerView);
                // clear the text
                edtBubbleClick.setText("");
                if (fmImageContainer != null) {
                    // remove bUBBLE
                    fmImageContainer.removeViewAt(fmImageContainer.getChildCount() - 1);
                }
            } else {
                onTextOkCliked();
            }
        }

    }

    /**
     * Finishes bubble text: marks it confirmed ("2"), locks the newest add-on and restores the
     * main menus.
     */
    private void onTextOkCliked() {
        isTextSelected = "2";
        SingleFingerView view = getLastAddOnImage();
        if (view != null) {
            view.setControllerVisibility(false);
            view.disableImageTouch();
        }
        mainMenuBottom.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.VISIBLE);
        openUserSelection();

        isTextOn = false;
        llGreetingPersonalize.setVisibility(View.GONE);
    }

    /**
     * Fills the greeting personalisation strip with colours; a tap stores the colour and applies
     * it to the bubble text.
     */
    private void showColorPallets() {
        if (colorSpectrumAdapter == null) {
            colorSpectrumAdapter = new ColorSpectrumAdapter(
                    getApplicationContext(), indexColors);
        }
        hlvGreetingPersonalize.setAdapter(colorSpectrumAdapter);
        hlvGreetingPersonalize.setVisibility(View.VISIBLE);
        hlvGreetingPersonalize
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        strokeColor = indexColors[position];
                        edtBubbleClick
                                .setTextColor(Color.parseColor(strokeColor));
                    }
                });
    }

    /**
     * Opens the font grid over a dimmed header. If the fonts folder holds no readable files, it
     * shows the empty message instead. The grid's click and long-click listeners are attached only
     * when an adapter exists.
     */
    private void showFonts() {
        rlTextcolorfontBottomControl.setVisibility(View.GONE);
        rlTextTopControl.setBackgroundColor(Color.parseColor("#99000000"));

        gridFont.setVisibility(View.VISIBLE);
        lldownloadfont.setVisibility(View.VISIBLE);

        loadFonts();
        if (listFontPath.size() > 0) {
            doodleFontsAdapter = new DoodleFontsGridAdapter(this, listFontPath);
            gridFont.setAdapter(doodleFontsAdapter);
        } else {
            gridFont.setVisibility(View.GONE);
            tvFontEmpty.setVisibility(View.VISIBLE);
        }
        // This button has two jobs: in delete mode it deletes the checked fonts, otherwise it
        // opens the font store.
        lldownloadfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: delete the files, then reload listFontPath from disk, then leave
                // delete mode (which empties the delete list). The adapter is redrawn from the
                // reloaded list.
                if (fontLongClicked) {
                    SVGStructureHelper.getinstance().deleteFontAsset(listDeleteFontItemsPath);
                    loadFonts(); // update the list in memory
                    resetFontLongCliked(); // update the UI
                    doodleFontsAdapter.showDeleteIcon = false;
                    if (listFontPath.size() == 0) {
                        gridFont.setVisibility(View.GONE);
                        tvFontEmpty.setVisibility(View.VISIBLE);
                    }
                    doodleFontsAdapter.notifyDataSetChanged();
                } else {
                    storevalue = 0;
                    openDoodlePlusStoreFont();
                }
            }
        });

        if (doodleFontsAdapter != null) {
            doodleFontsAdapter.setOnViewClickListner(new OnViewClickListner() {

                // A long press toggles delete mode. Entering it starts a new delete list holding
                // the pressed font; leaving it unchecks everything.
                @Override
                public void onLongClick(int position) {
                    if (doodleFontsAdapter.showDeleteIcon) {
                        doodleFontsAdapter.showDeleteIcon = false;
                        resetFontLongCliked();
                        doodleFontsAdapter.resetCheckedData();
                    } else {
                        doodleFontsAdapter.showDeleteIcon = true;
                        onFontLongClicked();

                        FontData fontData = doodleFontsAdapter
                                .getItem(position);
                        fontData.setChecked(true);
                        listDeleteFontItemsPath.add(fontData.getFontpath());
                    }
                    doodleFontsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onClick(int position) {
                    try {
                        // In delete mode a tap toggles the font's check mark and its membership in
                        // the delete list; otherwise it applies that font to the text editor and
                        // closes the grid.
                        if (doodleFontsAdapter.showDeleteIcon) {
                            FontData fontData = doodleFontsAdapter
                                    .getItem(position);
                            if (fontData.isChecked()) { // remove
                                fontData.setChecked(false);
                                listDeleteFontItemsPath.remove(fontData
                                        .getFontpath());

                            } else { // add
                                fontData.setChecked(true);
                                listDeleteFontItemsPath.add(fontData
                                        .getFontpath());
                            }
                            doodleFontsAdapter.notifyDataSetChanged();

                        } else {
                            isFontSlected = false;
                            rlTextTopControl.setBackgroundColor(Color.TRANSPARENT);
                            FontData fontData = listFontPath.get(position);

                            Typeface font = Typeface
                                    .createFromFile(fontData.getFontpath());
                            gridFont.setVisibility(View.GONE);
                            edtBubbleClickNew.setTypeface(font);
                            rlTextcolorfontBottomControl.setVisibility(View.VISIBLE);
                            lldownloadfont.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds listFontPath from the readable files in the fonts folder, each as folder + "/" +
     * file name.
     */
    public void loadFonts() {
        listFontPath.clear();
        File fonts = new File(doodleFontsFolderPath);
        File[] files = fonts.listFiles();
        // the fonts folder may not exist yet
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.canRead() && f.exists()){
                String fontpath = doodleFontsFolderPath + "/" + f.getName();

                FontData fontData = new FontData();
                fontData.setFontpath(fontpath);
                listFontPath.add(fontData);
            }
        }
    }

    /**
     * Leaves font delete mode: the button goes back to the download icon and caption, and pending
     * deletions are dropped.
     */
    public void resetFontLongCliked() {
        fontLongClicked = false;
        tvdownloadfont.setBackgroundResource(R.drawable.icon_download_more); // icon
        // change
        tvdownloadfontCaption.setText("Download More");

        if (listDeleteFontItemsPath != null)
            listDeleteFontItemsPath.clear();
    }

    /**
     * Enters font delete mode with an empty delete list; the caller adds the pressed font.
     */
    public void onFontLongClicked() {
        fontLongClicked = true;
        tvdownloadfont.setBackgroundResource(R.drawable.icon_delete); // icon
        // change
        tvdownloadfontCaption.setText("Delete");

        listDeleteFontItemsPath = new ArrayList<String>();
    }

    /**
     * Cancels text entry and returns to the main menus.
     */
    private void closeGreetingText() {
        isTextOn = false;
        closeText();
        mainMenuBottom.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.VISIBLE);
        llGreetingPersonalize.setVisibility(View.GONE);

        openUserSelection();
    }

    /**
     * Opens the free-text editor over the canvas: forces the keyboard, hides the main menus,
     * resets the font to default and the colour to black, and sets a minimum box of half by a
     * quarter of screenWidth. isTextSelected "0" tells closeText that nothing has been placed yet.
     */
    private void openGreetingText() {
        isTextSelected = "0";
        isTextOn = true;
        closeUserSelection();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        mainMenuBottom.setVisibility(View.GONE);
        mainMenuTop.setVisibility(View.GONE);
         rlTextTopControl.setVisibility(View.VISIBLE);
         lldeletetext.setVisibility(View.GONE);
        relativeBubbleClick.setVisibility(View.VISIBLE);
        relativeBubs.setVisibility(View.GONE);
        rleditbubble.setVisibility(View.VISIBLE);
        edtBubbleClickNew.setFocusable(true);
        edtBubbleClickNew.requestFocus();
        edtBubbleClickNew.setTypeface(Typeface.DEFAULT);
        if (typeLbl != null)
            edtBubbleClickNew.setHint(typeLbl);
        else
            edtBubbleClickNew.setHint("Type");
        edtBubbleClickNew.setTextColor(Color.BLACK);
        rledtBubbleClickNew.setMinimumWidth(screenWidth/2);
        rledtBubbleClickNew.setMinimumHeight(screenWidth/4);
        // A watcher is added on each call. Every watcher sets isTextchange to match whether the
        // editor has text.
        edtBubbleClickNew.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (s != null && s.length() > 0) {
                    isTextchange = true;
                }else if(s != null && s.length() == 0){
                    isTextchange = false;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Clears everything added on top of the asset: recorded audio, every add-on, every pushed grid
     * and the bubble editor.
     */
    private void resetAllView() {
        if (isAudioAdded) {
            closeAudio();
            clearAudio();
            tvUserSelectionPlayAudio.setVisibility(View.GONE);
            isAudioAdded = false;
        }
        fmAddonImage.removeAllViews();
        fmGridViewContainer.removeAllViews();
        openUserSelection();
        rlgridViewItems.setVisibility(View.GONE);
        mainMenuBottom.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.VISIBLE);
         clearBubble();
    }

    private void clearBubble() {
        edtBubbleClick.setText("");
        relativeBubbleClick.setVisibility(View.GONE);

    }

    /**
     * Removes the newest add-on and reports whether one existed.
     */
    private boolean removeBubble() {
        if(fmAddonImage.getChildCount() > 0) {
            fmAddonImage.removeViewAt(fmAddonImage.getChildCount() - 1);
            return true;
        }
        return false;
    }

    /**
     * The next two methods push a view onto a container and hide the one below it, so only the
     * newest is visible.
     */
    private void addGridView(GridView view){
        if(fmGridViewContainer.getChildCount() > 0){
          fmGridViewContainer.getChildAt(fmGridViewContainer.getChildCount() - 1).setVisibility(View.GONE);
        }
        fmGridViewContainer.addView(view);
    }

    private void addMainCategoryHorizontalListView(HorizontalListView view){
        if(fmHLVMainCategory.getChildCount() > 0){
            fmHLVMainCategory.getChildAt(fmHLVMainCategory.getChildCount() - 1).setVisibility(View.GONE);
        }
        fmHLVMainCategory.addView(view);
    }

    /**
     * Returns the top grid, or null when none has been pushed.
     */
    private GridView getLastGridView(){
        if(fmGridViewContainer.getChildCount() > 0){
            return (GridView)fmGridViewContainer.getChildAt(fmGridViewContainer.getChildCount() - 1);
        }
        return null;

    }

    /**
     * Returns the newest add-on, or null. Every child of fmAddonImage must be a SingleFingerView
     * for this cast to work.
     */
    private SingleFingerView getLastAddOnImage(){
        if(fmAddonImage.getChildCount() > 0){
            return (SingleFingerView)fmAddonImage.getChildAt(fmAddonImage.getChildCount() - 1);
        }
        return null;

    }

    /**
     * Closes the open category on back, then discards the bubble or image add-on it was placing. A
     * bubble that became an add-on is removed; one still in the editor is only cleared. For
     * greetings, unfinished text is also closed.
     */
    private void closeCategory(){
        onDecorationBackClick();
        if(isBubbleSelected){
            if(isBubbleSingleViewAdded){
                removeBubble();
            }else{
                clearBubble();
            }
        }
        if(isImageAdded){
            removeBubble();
        }
        if (isGreeting) {
            closeText();
        }
    }

    /**
     * Goes back one decoration step, checking in this order: the category grid, bubble text,
     * colour panel, transparency strip, decoration panel, and finally the decoration level itself.
     * Nothing happens while decorationLongClicked is set.
     */
    public void onDecorationBackClick() {
        if (!decorationLongClicked) {
            if (isDecorationCategoryOpen) {
                rlgridViewItems.setVisibility(View.GONE);
                gridDecorations.setVisibility(View.VISIBLE);
                rlDecorationContainer.setVisibility(View.VISIBLE);
                isDecorationCategoryOpen = false;
            } else if (isBubbleTextAdded) {
                handlebubbleok();
            } else if (decorationColorPanelOpen) {
                llDecoration_color.setVisibility(View.GONE);
                rlDecorationBottomControl.setVisibility(View.VISIBLE);
                decorationColorPanelOpen = false;
            } else if (decorationTransperencyOpen) {
                // The transparency strip returns to the bar it came from: the colour bar for
                // colour-able decorations, otherwise the single transparency icon.
                linearTransparency.setVisibility(View.GONE);
                if (isUserDefinedColorActive) {
                    rlDecorationBottomControl.setVisibility(View.VISIBLE);
                } else {
                    llTransparencyoneicon.setVisibility(View.VISIBLE);
                }
                decorationTransperencyOpen = false;
            } else if (isDecoration) {
                rlgridViewItems.setVisibility(View.GONE);
                gridDecorations.setVisibility(View.GONE);
                rlDecorationContainer.setVisibility(View.GONE);
                rlDecorationBottomControl.setVisibility(View.GONE);
                llTransparencyoneicon.setVisibility(View.GONE);
                llDecoration_color.setVisibility(View.GONE);
                linearTransparency.setVisibility(View.GONE);
                mainMenuBottom.setVisibility(View.VISIBLE);
                mainMenuTop.setVisibility(View.VISIBLE);
                isDecoration = false;
                isDecorationOpen = false;
            } else if (isDecorationOpen) {
                level--;
                if (isImageAdded) {
                    onDecorationOtherOkClicked();
                } else if (isBubbleSelected) {
                    onDecorationBubbleOkClick();
                } else {
                    rlgridViewItems.setVisibility(View.GONE);
                    rlDecorationContainer.setVisibility(View.GONE);
                    llTransparencyoneicon.setVisibility(View.GONE);
                    mainMenuBottom.setVisibility(View.VISIBLE);
                    mainMenuTop.setVisibility(View.VISIBLE);
                    isDecorationOpen = false;
                }
            }
        }
    }

    /**
     * Opens the decoration store for the current module and passes the GIF and cutout flags; the
     * pick comes back through onActivityResult.
     */
    private void initDynamicCategory() {
        try {
            String moduleId = SVGStructureHelper.getinstance().getModuleId(module);
            Intent decorationIntent = new Intent(this, DecorationFragmentActivity.class);
            decorationIntent.putExtra(fromPlus, isPlus);
            if (isGreeting) {
                decorationIntent.putExtra("moduleid", moduleId);
            } else {
                decorationIntent.putExtra("moduleid", moduleId);
            }
            decorationIntent.putExtra("isGif", isGif);
            decorationIntent.putExtra("isCutout", isCutout);
            startActivityForResult(decorationIntent, REQUEST_CODE_DECORATION_OPEN);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Back closes, in priority order: the delete bar, speed panel, frame picker, decorations, text
     * editor and default-text editing. After that it closes one menu level (stopping and deleting
     * audio) or offers the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if(isDeleteAddonOpen) {
            closeDeleteAddOn();
        }else if(isGifSpeed){
            onGifSpeedBackClicked();
        }else if(isFrameCount){
            onFrameCountBackClick();
        }else if(isDecorationOpen){
            onDecorationBackClick();
        }else if(isText){
            TextOkhandle();
        }else if(isEditGreetingDefaultText){
            closeEditDefaultText();
        }else{
            if(level > 0){
                --level;
                closeAudio();
                clearAudio();
                closeCategory();
            }else {
                clickBackButton();
            }
        }
    }

    /**
     * While the "hide" button is held down, the add-on layer is hidden so the bare asset shows; it
     * returns on release. Returning false lets the normal click still be delivered.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int id = view.getId();

        if (id == R.id.SteekerGreeting_tvUserSelectionHideAddOnImage) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if(fmAddonImage.getVisibility() == View.VISIBLE) {
                    fmAddonImage.setVisibility(View.GONE);
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if(fmAddonImage.getVisibility() == View.GONE) {
                    fmAddonImage.setVisibility(View.VISIBLE);

                }
            }
        }
        return false;
    }

    /**
     * Loads the asset and lays out the canvas. catid "2" means greeting and any other value means
     * sticker. The asset JSON comes either from the decoration's info or from the shared response
     * file. The method then picks the display mode (still image, cutout or GIF), builds the
     * greeting's default text areas, and prepares the audio path.
     */
    private void loadStickerGreetInView() throws JSONException, FileNotFoundException {

        // 50 px are kept free at the screen edge; every canvas size below uses this reduced width.
        screenWidth = UtilFunctions.getInstance().getScreenWidth(getApplicationContext()) - 50;

        screenHeight = UtilFunctions.getInstance().getScreenHeight(getApplicationContext());

        personalizePath = FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT() + "/N_Sticker_"
                + System.currentTimeMillis() + ".png";

        // catid decides isGreeting and isSticker here, but category and the sticker flag are later
        // taken from the asset's own cat_id.
        if (catid.equals("2")) {
            isGreeting = true;
            rlFrame.setBackgroundColor(Color.TRANSPARENT);
        } else {
            isSticker = true;
        }

        if (type.equalsIgnoreCase("greeting"))
            personalizePath = FolderDirectories.get_NGAGE_FOLDER_GREETING_SENT()
                    + "/N_Greeting_" + System.currentTimeMillis() + ".png";

        if (type.equalsIgnoreCase("greeting")) {
            ROOT_FOLDER_PATH = FolderDirectories.get_NGAGE_FOLDER_GREETINGS();
            // Greetings get a square canvas with side screenWidth. The -1 passed to addRule is
            // RelativeLayout.TRUE.
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);//since relativeLayout is parent of fmImageContainer
            fmImageContainer.setLayoutParams(relativeParams);

            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
            fmAddonImage.setLayoutParams(frameParams);
        } else {
            // Stickers keep the 220:250 ratio. sizeChangePer is the factor from screen pixels to
            // sticker pixels. With screenWidth 1030, sizeChangePer ≈ 0.2136 and newHeight = 250 /
            // 0.2136 ≈ 1170, so the canvas is 1030x1170.
            sizeChangePer = 220.0f / screenWidth;
            newHeight = 250.0f / sizeChangePer;
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    screenWidth, (int) newHeight);
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);//since relativeLayout is parent of fmImageContainer
            fmImageContainer.setLayoutParams(relativeParams);

            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    screenWidth, (int) newHeight);
            fmAddonImage.setLayoutParams(frameParams);
            imvGifFront.setLayoutParams(frameParams);

            RelativeLayout.LayoutParams relWidth = new RelativeLayout.LayoutParams(
                    screenWidth, (int) newHeight);
            relWidth.addRule(RelativeLayout.CENTER_IN_PARENT, -1);//since relativeLayout is parent of fmImageContainer
            rlFrame.setLayoutParams(relWidth);
        }

        if (isDecorationSticker) {
            DecorationInfo decorationInfo = SVGStructureHelper.getinstance()
                    .parseSvgInfoJson(new File(jsonpath).getParent());

            json = new JSONObject();
            // The decoration file name is split at dots: "77.gif" gives assetid "77" and extension
            // "gif", which decides whether GIF fields are added.
            String[] arr = decorationInfo.getDecoration_name().split("\\.");
            json.put("assetid", arr[0]);
            if (arr[1].equals("gif")) {
                json.put("assetpath", decorationInfo.getDecoration_img());
                json.put("gif", decorationInfo.getDecoration_img());
                json.put("is_gif", "1");
                json.put("gif_position", "0");
                json.put("gif_number_of_frames", decorationInfo.getGif_number_of_frames());
                json.put("gif_delay_frame", decorationInfo.getGif_delay_frame());
            } else {
                json.put("assetpath", decorationInfo.getDecoration_img());
                json.put("is_gif", "0");
            }
            json.put("cat_id", "3");
        } else {
            // The JSON entry is named after the file: for ".../4821.json" the asset is
            // ResponseDetail["4821"].
            String fileName = Uri.parse(jsonpath).getLastPathSegment();
            String entryName = fileName.substring(0, fileName.lastIndexOf("."));
            String jsonText = UtilFunctions.getInstance().readFile(jsonpath);
            json = new JSONObject(jsonText).getJSONObject("ResponseDetail")
                    .getJSONObject(entryName);
        }

        if (json.has("assetpath")) {
            assetPath = json.getString("assetpath");
            assetName = Uri.parse(assetPath).getLastPathSegment();
            // Only the extension of the asset path's last segment is checked, case-insensitively.
            if ((FileUtil.fileExt(assetName)).equalsIgnoreCase("gif")) {
                isGif = true;
            }
        }

        if (json.has("assetid")) {
            assetid = json.getString("assetid");
        }

        if (json.has("subcat_id")) {
            stickerOrGreetingFolder = json.getString("subcat_id");
        }

        // cat_id "3" makes this a sticker with category "Stickers"; any other value is treated as
        // a greeting.
        if (json.getString("cat_id").compareToIgnoreCase("3") == 0) {
            category = "Stickers";
            isSticker = true;
            openUserSelection();
        } else {
            if (json.has("no_of_face_images"))
                totalFacePersonalization = Integer.parseInt(json.getString("no_of_face_images"));
            skipLable = "card";
            category = "Greetings";
        }

        if (assetName != null && assetName.length() > 0) {

            if (!isGif) {
                stickerOrGreetingPath = subfolderName + "/" + assetid + "/" +
                        json.getString("assetpath")
                                .substring(json.getString("assetpath").lastIndexOf("/") + 1);

                if (new File(stickerOrGreetingPath).exists()) {
                    // A "mask" image next to the asset turns the sticker into a camera cutout. The
                    // collage built from "sticker_data" then replaces the still background.
                    String cutoutPath = UtilFunctions.getInstance().getImagePathFromExtension(subfolderName + "/" + assetid + "/mask");
                    if (new File(cutoutPath).exists()) {
                        isCutout = true;
                        if (json.has("sticker_data"))
                            initCollageContainer(json.get("sticker_data"));
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(stickerOrGreetingPath);
                        ivMainBG.setImageBitmap(bitmap);
                    }
                }
            }
        }

        if (isGif) {
            // The "gif" field takes priority over assetpath. The local file is looked up under
            // <folderName>/<assetid>/ by the URL's last segment.
            if (json.has("gif")) {
                String gif = json.getString("gif");
                if (gif != null)
                    gifUrl = gif;
                else
                    gifUrl = assetPath;
            } else {
                gifUrl = assetPath;
            }

            if (gifUrl.length() > 0) {
                isGif = true;
                gifPath = subfolderName + File.separator + assetid + File.separator +
                        gifUrl.substring(gifUrl.lastIndexOf("/") + 1);
                imvGifFront.setVisibility(View.VISIBLE);

                if (json.has("gif_number_of_frames")) {
                    gifFrameCount = json.getString("gif_number_of_frames");
                    // An empty frame count becomes null, so the count from the decoder is used
                    // instead.
                    if (gifFrameCount == null || gifFrameCount.equals("")) {
                        gifFrameCount = null;
                    }
                }

                // An empty delay falls back to 250 ms; any other value must parse as an integer.
                if (json.has("gif_delay_frame")) {
                    String gifDelayFrame = json.getString("gif_delay_frame");
                    if (gifDelayFrame == null || gifDelayFrame.equals("")) {
                        gifDelayFrame = "250";
                    }
                    GIF_SPEED = Integer.parseInt(gifDelayFrame);
                }
                // Both GIF work folders are emptied before decoding, so only this asset's frames
                // are in the input folder that playGifInLoop lists.
                UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_INPUT));
                UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_OUTPUT));

                // Decodes the GIF into frame files in the input folder. When decoding ends, the
                // loop starts through onCaptureCompleteForGif.
                GifHelper.with(StickerGreetingActivity.this).decodeGifLibrary(this, gifPath,
                        FolderDirectories.get_NGAGE_FOLDER_GIF_INPUT(), new GifHelper.GifDecodeListner() {
                            @Override
                            public void onGifDecode(int frameCount, int height, String path) {
                                if (gifFrameCount == null) {
                                    gifFrameCount = String.valueOf(frameCount);
                                }
                                onCaptureCompleteForGif();
                            }
                        });
            }
        }

        if (category.equalsIgnoreCase("Greetings")) {
            if (json.has("textarea_array")) {

                // textarea_array may be an array or a single object. A single object is wrapped so
                // the loop handles one area the same way.
                int totalTextPersonalization = 1;
                JSONArray array = null;
                if (json.get("textarea_array") instanceof JSONArray) {
                    array = (JSONArray) json.get("textarea_array");
                    totalTextPersonalization = array.length();
                } else if (json.get("textarea_array") instanceof JSONObject) {
                    array = new JSONArray();
                    array.put((JSONObject) json.get("textarea_array"));
                }

                if (totalTextPersonalization > 0) {
                    isFixedTextPersonalization = true;
                    fontFiles = new String[totalTextPersonalization];
                    bubbleLength = new int[totalTextPersonalization];
                    bubbleFontColor = new String[totalTextPersonalization];
                    bubbleFontSize = new int[totalTextPersonalization];
                    bubbleWidthHeight = new String[totalTextPersonalization];
                    bubbleAngles = new float[totalTextPersonalization];
                    bubblePositions = new String[totalTextPersonalization];
                    bubbleHints = new String[totalTextPersonalization];
                    JSONObject obj;
                    for (int i = 0; i < totalTextPersonalization; i++) {
                        obj = array.getJSONObject(i);
                        bubbleLength[i] = Integer.parseInt(obj.getString("textarea_max_length"));
                        // Each area's font path is the template folder + "/fonts/" + the part of
                        // textarea_font_id from its last "/".
                        fontFiles[i] = ROOT_FOLDER_PATH + "/" + stickerOrGreetingFolder +
                                "/fonts/" +
                                obj.getString("textarea_font_id")
                                        .substring(obj.getString("textarea_font_id")
                                                .lastIndexOf("/"));
                        bubbleFontColor[i] = obj.getString("textarea_font_color");
                        bubbleWidthHeight[i] = obj.getString("textarea_width_height");
                        bubbleAngles[i] = (float) obj.getDouble("textarea_rotation_angle");
                        bubblePositions[i] = obj.getString("textarea_position");
                        bubbleHints[i] = obj.getString("textarea_placeholder");

                        // Values in textarea_width_height and textarea_position are "x,y" pairs in
                        // dp; the second number of width_height gives the height and the font
                        // size.
                        bubbleFontSize[i] = UtilFunctions.getInstance().dpToPx(
                                getApplicationContext(),
                                Integer.parseInt(bubbleWidthHeight[i].split(",")[1]));

                        isTextArea = true;
                        {
                            editText = new AutoResizeEditText(this);
                            editText.setId(R.id.edAutoresizeGreeting);
                            closeDefaultEditText();
                            editText.setBackgroundColor(getResources().getColor(R.color.transparent));
                            listAutoResize.add(editText);
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);

                            File fileFont = new File(fontFiles[i]);
                            if (fileFont.exists()) {
                                Typeface custom_font = Typeface.createFromFile(fontFiles[i]);
                                if (custom_font != null)
                                    editText.setTypeface(custom_font);
                            }

                            // Only the first text area gets the cursor and focus.
                            if (i == 0) {
                                editText.setCursorVisible(true);
                                editText.requestFocus();
                            }
                            editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            editText.setText(bubbleHints[i]);

                            // shrink the bubble sizes by the percentage the screen is smaller than 400dp
                            int defaultWidth = 400;
                            // The dp sizes assume a 400 dp wide design and are scaled to the
                            // canvas. Example: if dpToPx(400) is 1050 and screenWidth 1030, px ≈
                            // 0.981, pixies 98 and bubbleDefaultWidth 2. A height of 157 px
                            // becomes 157 − 3.14 ≈ 153.9, so the box is 153 px high and the text
                            // size is 153.
                            float newWidth = screenWidth;
                            float px = newWidth / UtilFunctions.getInstance()
                                    .dpToPx(getApplicationContext(), defaultWidth);
                            int pixies = (int) (px * 100);
                            int bubbleDefaultWidth = 100 - pixies;
                            float marginLeft, marginTop, marginBottom, getTextSize;
                            marginLeft = UtilFunctions.getInstance().dpToPx(
                                    getApplicationContext(),
                                    Integer.parseInt(bubbleWidthHeight[i].split(",")[0]));
                            marginTop = UtilFunctions.getInstance().dpToPx(
                                    getApplicationContext(),
                                    Integer.parseInt(bubbleWidthHeight[i].split(",")[1]));
                            marginLeft = marginLeft - (marginLeft * bubbleDefaultWidth) / 100;
                            marginTop = marginTop - (marginTop * bubbleDefaultWidth) / 100;
                            getTextSize = (int) marginTop;
                            float angleRotation = bubbleAngles[i];
                            FrameLayout.LayoutParams frmat = new FrameLayout.LayoutParams((int) marginLeft, (int) marginTop);
                            // The area always spans the full canvas width; only its height and top
                            // margin come from the template.
                            frmat.width = screenWidth;
                            frmat.height = (int) marginTop;
                            marginBottom = UtilFunctions.getInstance().dpToPx(
                                    getApplicationContext(),
                                    Integer.parseInt(bubblePositions[i].split(",")[1])
                            );
                            // The top margin is the position's second number, scaled by the same
                            // factor as the height.
                            frmat.setMargins(0, ((int) (marginBottom - ((marginBottom * bubbleDefaultWidth) / 100))), 0, 0);
                            editText.setLayoutParams(frmat);
                            editText.setRotation(angleRotation);
                            editText.setTextColor(Color.parseColor(bubbleFontColor[i]));
                            editText.setHintTextColor(Color.parseColor(bubbleFontColor[i]));
                            editText.setTextSize(getTextSize);
                            Drawable d = getResources().getDrawable(R.drawable.border_bg);
                            editText.setBackground(d);

                            fmImageContainer.addView(editText);


                            // On the first touch the cursor jumps to the end of the placeholder
                            // text, then the listener removes itself.
                            editText.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View arg0, MotionEvent arg1) {
                                    editText.setSelection(editText.getText().length());
                                    editText.setOnTouchListener(null);
                                    return false;
                                }
                            });
                        }
                    }
                }

                // Envelope lookup and showing the text areas happen only when the root folder is
                // the greetings folder, which is set when type is "greeting". Otherwise the areas
                // are created but isTextArea is cleared.
                if (ROOT_FOLDER_PATH.compareToIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_GREETINGS()) == 0) {

                    if (json.has("assetid")) {

                        if (new File(subfolderName + "/" + assetid + "/envelope.png").exists()) {
                            envelopePath = subfolderName + "/" + assetid + "/envelope.png";
                        } else if (new File(subfolderName + "/" + assetid + "/envelope.jpg").exists()) {
                            envelopePath = subfolderName + "/" + assetid + "/envelope.jpg";
                        } else if (new File(subfolderName + "/" + assetid + "/envelope.jpeg").exists()) {
                            envelopePath = subfolderName + "/" + assetid + "/envelope.jpeg";
                        } else if (new File(subfolderName + "/" + assetid + "/envelope.svg").exists()) {
                            envelopePath = subfolderName + "/" + assetid + "/envelope.svg";
                        }
                    }

                    openUserSelection();
                    handleNextSequence();
                } else {
                    isTextArea = false;
                }
            }
        }

        // Audio is offered for every asset; the file name is fixed now, so recording, playback and
        // encryption all use the same path.
        isAudioPersonalize = true;
        audioPath = getAudioFilename();


        // One listener serves the shared option strip; subEditCode picks font (4) or colour (5) at
        // tap time. Font positions index listFontPath and colour positions index indexColors.
        lsvSubMenuOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (subEditCode) {
                    case 4:
                        Typeface custom_font = Typeface.createFromFile(listFontPath.get(position).getFontpath());
                        edtBubbleClickNew.setTypeface(custom_font);
                        linearFont.setVisibility(View.GONE);
                        rlTextcolorfontBottomControl.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        strokeColorfont = indexColors[position];
                        edtBubbleClickNew.setTextColor(Color.parseColor(strokeColorfont));
                        linearFont.setVisibility(View.GONE);
                        rlTextcolorfontBottomControl.setVisibility(View.VISIBLE);

                        LayerDrawable layerDrawable = (LayerDrawable) tvColorInnerfont.getBackground();
                        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.Doodle_circularbg_inner);
                        gradientDrawable.setColor(Color.parseColor(strokeColorfont));
                        break;
                }
            }
        });
    }

        /**
         * Picks the main bar: greetings with default text areas offer "edit default text", and
         * everything else offers free text. It also sets the type label and the module used for
         * decoration lookups.
         */
        private void handleMainCategory() {
        if (isGreeting) {
            if (isTextArea) {
                llMainCategoryEditDefaultTextMenu.setVisibility(View.VISIBLE);
                llMainCategoryTextMenu.setVisibility(View.GONE);
            } else {
                llMainCategoryEditDefaultTextMenu.setVisibility(View.GONE);
                llMainCategoryTextMenu.setVisibility(View.VISIBLE);
            }

            tvMainCategoryType.setText("\ue634");
            tvMainCategoryTypeName.setText("Greeting");
            module = SVGStructureHelper.MODULE.GREETING;
        } else {
            llMainCategoryEditDefaultTextMenu.setVisibility(View.GONE);
            llMainCategoryTextMenu.setVisibility(View.VISIBLE);

            tvMainCategoryType.setText("\ue611");
            tvMainCategoryTypeName.setText("Sticker");
            module = SVGStructureHelper.MODULE.STICKER;
        }
        if (isAudioPersonalize) {
            llMainCategoryAudioMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The recording goes into the sticker-sent or greeting-sent folder, depending on category,
     * named Audio_<millis>.mp3.
     */
    private String getAudioFilename() {
        if (category.contains("Stickers"))
            return FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT() + "/" + "Audio_"
                    + System.currentTimeMillis() + ".mp3";
        else
            return FolderDirectories.get_NGAGE_FOLDER_GREETING_SENT() + "/"
                    + "Audio_" + System.currentTimeMillis() + ".mp3";
    }

    /**
     * One button plays, pauses and restarts the recording. With no player, a new one starts the
     * file. With a player, a pause happens while isPlaying is true; otherwise the player is reset
     * and the file starts again from the beginning. Audio focus is requested before each start.
     */
    private void playOrStopAudio() {

        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            if (mp == null) {
                mp = new MediaPlayer();
                mp.reset();
                // Playback reads the plain file, so any encrypted extension is stripped from the
                // path first.
                audioPath = CryptoHelper.stripSiccuraExtension(audioPath);
                try {
                    audioManager
                            .requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                mp.setDataSource(getApplicationContext(),
                        Uri.fromFile(new File(audioPath)));
                mp.prepare();
                mp.start();
                tvPlay.setImageResource(R.drawable.icon_pause);
                tvUserSelectionPlayAudio.setBackground(getResources()
                        .getDrawable(R.drawable.icon_pause));
                if (pauseLbl1 != null) {
                    tvPlayState.setText(pauseLbl1);
                } else
                    tvPlayState.setText("Pause");

            } else {
                if (mp != null) {

                    if (isPlaying) {
                        isPlaying = false;
                        mp.pause();
                        tvPlay.setImageResource(R.drawable.icon_play);
                        tvUserSelectionPlayAudio.setBackground(getResources()
                                .getDrawable(R.drawable.icon_play));
                        if (playLbl2 != null) {
                            tvPlayState.setText(playLbl2);
                        } else
                            tvPlayState.setText("Play");
                    } else {
                        isPlaying = true;
                        mp.reset();
                        audioPath = CryptoHelper.stripSiccuraExtension(audioPath);
                        try {
                            audioManager
                                    .requestAudioFocus(
                                            this,
                                            AudioManager.STREAM_MUSIC,
                                            AudioManager.AUDIOFOCUS_GAIN);
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                        mp.setDataSource(getApplicationContext(),
                                Uri.fromFile(new File(audioPath)));
                        mp.prepare();
                        mp.start();
                        tvPlay.setImageResource(R.drawable.icon_pause);
                        tvUserSelectionPlayAudio.setBackground(getResources()
                                .getDrawable(R.drawable.icon_pause));
                        if (pauseLbl1 != null) {
                            tvPlayState.setText(pauseLbl1);
                        } else
                            tvPlayState.setText("Pause");
                    }
                }
            }

            // When playback ends, the play icon and label come back and isPlaying is cleared.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlaying = false;
                    tvPlay.setImageResource(R.drawable.icon_play);
                    tvUserSelectionPlayAudio.setBackground(getResources()
                            .getDrawable(R.drawable.icon_play));
                    if (playLbl2 != null) {
                        tvPlayState.setText(playLbl2);
                    } else
                        tvPlayState.setText("Play");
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

    /**
     * Logs whether the sticker file exists and then offers the exit dialog.
     */
    private void clearSticker() {
        if (stickerOrGreetingPath != null) {
            File f = new File(stickerOrGreetingPath);
            if (f.exists()) {
                System.out.println("sticker file exist");
            }
        }

        clickBackButton();
    }

    /**
     * Deletes the recorded file, if any, so a cancelled clip is not encrypted or sent.
     */
    private void clearAudio() {
        if (audioPath != null) {
            File f = new File(audioPath);
            if (f.exists()) {
                FileStorageUtils.deleteRecursively(f);
            }
        }
    }

    /**
     * Stops playback (releasing the player) or an active recording, then resets the audio panel,
     * including the clock label, and returns to the main menus.
     */
    private void closeAudio() {
        if (isPlaying && mp != null && mp.isPlaying()) {
            mp.stop();
            mp.release();
        } else if (isRecordingStarted && mp != null) {
            stopRecording();
        }
        openUserSelection();
        rlAudioTopControl.setVisibility(View.GONE);
        llAudioEdit.setVisibility(View.GONE);
        mainMenuBottom.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.VISIBLE);
        llCancelRecorded.setVisibility(View.GONE);
        llSendRecorded.setVisibility(View.GONE);
        llplayRecorded.setVisibility(View.GONE);
        tvTimeAndRecordAgain.setText("00:00");
        tvRecord.setBackground(getResources().getDrawable(
                R.drawable.circular_textview));

    }

    private void closeUserSelection() {
        llUserSelectionReset.setVisibility(View.GONE);
        llUserSelectionPlayAudio.setVisibility(View.GONE);
    }

    /**
     * The play button on the main bar appears only after a recording has been accepted.
     */
    private void openUserSelection() {
        if (isAudioAdded) {
            llUserSelectionPlayAudio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records from the microphone to audioPath as an MPEG-4/AAC file: 16 kHz, mono, 16 kbit/s. The
     * clock starts before the storage check. Recording itself starts only when external storage is
     * mounted.
     */
    private void startRecording() {

        try {
            audioId = "";
            llplayRecorded.setVisibility(View.GONE);
            llCancelRecorded.setVisibility(View.GONE);
            llSendRecorded.setVisibility(View.GONE);
            mp = null;
            mp = new MediaPlayer();

            recorder = new MediaRecorder();

            String state = Environment.getExternalStorageState();
            doTimerTask();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setOutputFile(audioPath);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioSamplingRate(16000);
                recorder.setAudioChannels(1);
                recorder.setAudioEncodingBitRate(16000);
                try {
                    recorder.prepare();

                    recorder.start();
                    tvRecord.setBackground(getResources().getDrawable(
                            R.drawable.circular_stop));

                } catch (IllegalStateException e) {
                    PrintUtil.printStackTrace(e);
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }
                isRecordingStarted = true;

            }
        } catch (Exception e) {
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

    /**
     * Ticks once a second from the Timer thread and posts to the UI thread. Seconds roll over at
     * 60; each part shows two digits, so 1 minute 5 seconds reads "01 : 05".
     */
    private void doTimerTask() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        seconds++;
                        if (seconds == 60) {
                            seconds = 0;
                            minute++;
                        }
                        tvTimeAndRecordAgain.setVisibility(View.VISIBLE);
                        tvTimeAndRecordAgain.setText(""
                                + (minute > 9 ? minute : ("0" + minute))
                                + " : "
                                + (seconds > 9 ? seconds : ("0" + seconds)));
                    }

                });
            }
        };
        t.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Finishes the file, offers play, cancel and send, relabels the button "Record Again" and
     * stops the clock.
     */
    private void stopRecording() {
        if (isRecordingStarted) {
            try {
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                    isRecordingStarted = false;
                    llplayRecorded.setVisibility(View.VISIBLE);
                    llCancelRecorded.setVisibility(View.VISIBLE);
                    llSendRecorded.setVisibility(View.VISIBLE);
                    tvRecord.setBackground(getResources().getDrawable(
                            R.drawable.icon_audio));
                    tvTimeAndRecordAgain.setVisibility(View.VISIBLE);
                    if (recordAgainLbl != null) {
                        tvTimeAndRecordAgain.setText(recordAgainLbl);
                    } else
                        tvTimeAndRecordAgain.setText("Record Again");
                    stopTask();
                }

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Cancels the clock task and resets it to zero; the Timer stays usable for the next recording.
     */
    public void stopTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            minute = 0;
            seconds = 0;
        }
    }

    /**
     * Flattens and sends the result. The text-area border, cursor and add-on controls are hidden
     * first so they are not captured. Animated output (GIF asset, cutout or animated add-on) goes
     * through the quality dialog. Still output is saved in the background in the plus flow, and
     * synchronously otherwise.
     */
    private void handleSave() {
        if (editCode == 1) {
            if (category.equalsIgnoreCase("Stickers") || isGreeting) {
                if (editText != null) {
                    editText.setBackground(null);
                    editText.setCursorVisible(false);

                }
                disableSingleFingerViewControl();
                closeUserSelection();
                if (isGif || isCutout || isGifAdded) {
                    selectGifQuality();
                } else {
                    if (isPlus) {
                        SaveImage task = new SaveImage(
                                getApplicationContext());
                        task.execute();
                    } else {

                        sendStickerGreetring(saveFinalImage(UtilFunctions
                                .getInstance().getBitmapFromViewForDoodlePlus(
                                        fmImageContainer)));
                    }
                }

            }
        }
    }

    /**
     * Shows every default text area once, then clears the flag so later calls do nothing.
     */
    private void handleNextSequence() {
        if (isFixedTextPersonalization) {
            isFixedTextPersonalization = false;
            for (int i = 0; i < listAutoResize.size(); i++) {
                listAutoResize.get(i).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Writes the flattened image and returns the new encryption key. Stickers are scaled to
     * 220x250 first. The PNG at personalizePath is encrypted by createEncFile to the encrypted
     * path, the recording is encrypted with the same key, and the plain image and plain audio are
     * deleted. Errors are only printed, and the key is still returned.
     */
    private String saveFinalImage(Bitmap finalBitmap) {
        String cryptKey = CryptoHelper.generateCryptKey();
        FileOutputStream fos = null;
        File file = new File(personalizePath);
        if (file.exists()) {
            FileStorageUtils.deleteRecursively(file);
        }

        try {
            if (!isGreeting) {
                finalBitmap = Bitmap.createScaledBitmap(finalBitmap, 220, 250,
                        false);
            }

            fos = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            fos.close();
            createEncFile(finalBitmap, cryptKey);
            File audioFile = null;
            if (isAudioPersonalize && audioPath != null) {
                audioFile = new File(audioPath);
                File tempEnc = new File(CryptoHelper.setSiccuraExtension(audioPath));
                if (audioFile.exists()) {
                    CryptoHelper.encryptMyFile(audioFile.getAbsolutePath(),
                            cryptKey, tempEnc.getAbsolutePath());
                }
            }
            if (file.exists()) {
                FileStorageUtils.deleteRecursively(file);
            }
            if (audioFile != null && audioFile.exists()) {
                FileStorageUtils.deleteRecursively(audioFile);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return cryptKey;
    }

    /**
     * Encrypts the GIF and the recording with one new key, deletes both plain files and returns
     * the key. A missing GIF file is skipped.
     */
    private String saveFinalGif(String filePath) {
        String cryptKey = CryptoHelper.generateCryptKey();

        try {

            File temp = new File(filePath);
            if (temp.exists()) {
                CryptoHelper.encryptMyFile(filePath, cryptKey,
                        CryptoHelper.setSiccuraExtension(filePath));
                FileStorageUtils.deleteRecursively(new File(filePath));
            }

            File audioFile = null;
            if (isAudioPersonalize && audioPath != null) {
                audioFile = new File(audioPath);
                File tempEnc = new File(CryptoHelper.setSiccuraExtension(audioPath));
                if (audioFile.exists()) {
                    CryptoHelper.encryptMyFile(audioFile.getAbsolutePath(),
                            cryptKey, tempEnc.getAbsolutePath());
                }
            }

            if (audioFile != null && audioFile.exists()) {
                FileStorageUtils.deleteRecursively(audioFile);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return cryptKey;
    }

    /**
     * Delivers the result. The launch intent is reused and filled with encrypted paths, the key,
     * thumbnail, envelope and log JSON. A still image is reported as "realPath"; GIF output only
     * through "gifPath". The audio path is sent only when its encrypted file exists.
     */
    private void sendStickerGreetring(String cryptKey) {
        Intent resultIntent = getIntent();

        if (!isGif && !isGifAdded)
            resultIntent.putExtra("realPath",
                    CryptoHelper.setSiccuraExtension(personalizePath));
        else
            resultIntent.putExtra("realPath", "");
        resultIntent.putExtra("category", category);

        resultIntent.putExtra("gifId", gifId);
        resultIntent.putExtra("gifUrl", gifUrl);

        if (gifPath.length() > 0)
            resultIntent.putExtra("gifPath", CryptoHelper.setSiccuraExtension(gifPath));
        else
            resultIntent.putExtra("gifPath", gifPath);

        resultIntent.putExtra("gifPostion", "0");

        if ((new File(CryptoHelper.setSiccuraExtension(audioPath))).exists())
            resultIntent.putExtra("audioPath",
                    CryptoHelper.setSiccuraExtension(audioPath));
        else
            resultIntent.putExtra("audioPath", "");
        resultIntent.putExtra("audioId", audioId);
        resultIntent.putExtra("audioUrl", audioUrl);

        resultIntent.putExtra("videoId", "");
        resultIntent.putExtra("videoUrl", "");
        resultIntent.putExtra("videoPath", videoPath);
        resultIntent.putExtra("thumb", thumb);
        resultIntent.putExtra("crypt_key", cryptKey);
        // Video fields are sent as empty placeholders because this editor produces no video.
        if (jsonVideoData == null) {
            jsonVideoData = new JSONObject();
            try {
                jsonVideoData.put("width", "");
                jsonVideoData.put("height", "");
                jsonVideoData.put("position_x", "");
                jsonVideoData.put("position_y", "");
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }

        }

        resultIntent.putExtra("videoData", jsonVideoData.toString());
        resultIntent.putExtra("envelopePath", envelopePath);
        resultIntent.putExtra("LogJson", (parent != null ? parent : new JSONObject()).toString());
        // Launched from outside the app: the formatted message is shared on the thread-pool
        // executor (the image for stickers, the envelope for greetings). The app then restarts at
        // SplashActivity with CLEAR_TOP, NEW_TASK and "exit" set, and this screen finishes.
        if (fromOutsideNgage) {
            List<String> list = UtilFunctions.getInstance().getFormatedMessage(resultIntent);
            try {
                final String rootMessage = list.get(0);
                final String stickerCollection = list.get(10);
                try {

                    if (isSticker)
                        socialObj.setImgPath(list.get(0));
                    else if (isGreeting) {
                        socialObj.setImgPath(envelopePath);
                        socialObj.setForwardEnvelopePath(forwardEnvelopePath);
                    }
                    socialObj.setList(list);
                    socialObj.setContext(this);
                    (new NgageSharingHelper.NgageSharing(socialObj)).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("exit", true);
                    startActivity(intent);
                    finish();
                } catch (Exception ex) {
                    PrintUtil.printStackTrace(ex);
                }

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } else {
            // Web stickers open a share pop-up; otherwise the intent is returned to the caller
            // with RESULT_OK.
            if (iswebSticker) {
                new SocialPlatform();
                List<String> list = UtilFunctions.getInstance().getFormatedMessage(
                        resultIntent);
                ProductManagerHelper.getinstance().openSharePopup(list, this,
                        this);
            } else {
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    /**
     * Keeps a Base64 thumbnail for the result, writes the bitmap as PNG to the encrypted path and
     * encrypts that file in place with the given key.
     */
    private void createEncFile(Bitmap btm, String cryptKey) {
        thumb = UtilFunctions.getInstance().createBase64Thumbnail(btm);
        File file = new File(CryptoHelper.setSiccuraExtension(personalizePath));

        try {
            FileOutputStream fos = new FileOutputStream(file);
            btm.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            fos.close();
            CryptoHelper.encryptMyFile(file.getAbsolutePath(), cryptKey,
                    file.getAbsolutePath());
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Creates an add-on view that reports drag and delete gestures to this activity. The add-on
     * receives the next counter tag and fmAddonImage as its container.
     */
    public SingleFingerView getSingleFingerView() {
        SingleFingerView singleFingerView = (SingleFingerView) getLayoutInflater()
                .inflate(R.layout.template_singlefingerview, null);

        singleFingerView.registerCustomTouchListner(this);
        singleFingerView.setTag(counter++);
        singleFingerView.setContainer(fmAddonImage);
        return singleFingerView;
    }

    /**
     * Places a decoration picked in the store. Bubbles open the bubble editor, where text is typed
     * onto the bubble image. "Other" items become a movable image, SVG or GIF add-on at half the
     * canvas width. Colour-able items also get a colour control. Every path records details_id and
     * material_type for the activity log.
     */
    protected void sendBgImageSticker(DeleteModel_background deletemodel) throws IOException, HandleException, SVGParseException {
        final int x = screenWidth / 2;
        isDecorationItemSelected = true;
        isDecorationCategoryOpen = false;
        isDecoration = false;

        closeDefaultEditText();

        String decroationData = deletemodel.getImagePath();
        final String typeId = deletemodel.getTypeId();

        // details_id is the picked file's name without extension: ".../decor/5521.svg" gives
        // "5521".
        details_id = decroationData.substring(decroationData.lastIndexOf("/") + 1, decroationData.lastIndexOf("."));

        rlDecorationContainer.setVisibility(View.VISIBLE);
        rlDecorationContainerTop.setBackgroundColor(Color.TRANSPARENT);
        mainMenuBottom.setVisibility(View.GONE);
        mainMenuTop.setVisibility(View.GONE);

        SVGStructureHelper helper = SVGStructureHelper.getinstance();

        UtilFunctions  utilFunctions = UtilFunctions.getInstance();

        BaseResponse baseResponse = new BaseResponse();
        // Decoration types are read from the module's cached file and used to classify typeId as
        // bubble, other or frame.
        baseResponse.setResult(utilFunctions.readFile(helper.getModuleTempFilepath(helper.getModuleId(module))));


        List<SVGStructureInfo> listDecorationType = helper.parseDecorationType(baseResponse, module);

        if (SVGStructureHelper.getinstance().isBubbleCategory(typeId, listDecorationType)) {
            material_type = "Bubbles";

            isBubbleSelected = true;
            isBubbleSingleViewAdded = false;
            isBubbleTextAdded = true;

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            gridDecorations.setVisibility(View.GONE);
            rlDecorationBottomControl.setVisibility(View.GONE);
            lldeletedecoration.setVisibility(View.GONE);
            if (colorSpectrumAdapter == null)
                colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(), indexColors);

            hlvColorPanel.setAdapter(colorSpectrumAdapter);

            ll_swipe.setVisibility(View.VISIBLE);

            hlvColorPanel.setVisibility(View.VISIBLE);
            hlvColorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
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

                // The image type is found by substring tests on the whole path, trying
                // png/jpg/jpeg before svg. An SVG is drawn at its intrinsic size.
                if (decroationData.contains("png") || decroationData.contains("jpg")
                        || decroationData.contains("jpeg")) {
                    myBitmap = BitmapFactory.decodeFile(decroationData);
                } else if (decroationData.contains("svg")) {
                    File file = new File(decroationData);
                    Drawable drawable = SVGParser.getSVGFromInputStream(new FileInputStream(file))
                            .createPictureDrawable();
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

                // The bubble image and its layer are fixed at 200 dp square, the size the bubble's
                // dp text layout below assumes.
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

                // Without bubble info the text box cannot be placed, so the activity finishes.
                if (bubbleInfo == null) {
                    finish();
                    return;
                }
                // Font files for the bubble are looked up in the folder of the model's thumb path.
                String folder = deletemodel.getThumbPath().substring(0, deletemodel.getThumbPath().lastIndexOf("/"));
                String dimension = bubbleInfo.getBubble_width_height();
                String position = bubbleInfo.getBubble_left_top();
                String fontcolor = bubbleInfo.getBubble_font_color();
                String fontPath = folder + "/" + bubbleInfo.getBubble_font();
                float rotationAngle = Float.parseFloat(bubbleInfo.getRotation_angle());

                // bubble_width_height and bubble_left_top are "x,y" dp pairs; the text box gets
                // that size and margin, and its text size is set to the box height in px.
                int wb = UtilFunctions.getInstance().dpToPx(getApplicationContext(), Integer.parseInt(dimension.split(",")[0]));
                int hb = UtilFunctions.getInstance().dpToPx(getApplicationContext(), Integer.parseInt(dimension.split(",")[1]));

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wb, hb);

                params.setMargins(UtilFunctions.getInstance().dpToPx(getApplicationContext(), Integer.parseInt(position.split(",")[0])),
                        UtilFunctions.getInstance().dpToPx(getApplicationContext(), Integer.parseInt(position.split(",")[1])), 0, 0);

                edtBubbleClick.setLayoutParams(params);
                edtBubbleClick.setRotation(rotationAngle);
                edtBubbleClick.setTextColor(Color.parseColor(fontcolor));
                edtBubbleClick.setTextSize(hb);
                edtBubbleClick.setCursorVisible(true);
                edtBubbleClick.setText("");

                File file = new File(fontPath);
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
                // Both paths finish the bubble; the first one also hides the colour strip while
                // the bubble is being added.
                tvSendTransperancy
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {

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

            // An "other" decoration becomes a movable add-on whose OK confirms it. Substring tests
            // on the path pick the loader: "svg", then png/jpg/jpeg, then ".gif".
            isImageAdded = true;
            rlgridViewItems.setVisibility(View.GONE);
            gridDecorations.setVisibility(View.GONE);
            llDecorationColorMenu.setVisibility(View.GONE);
            rlDecorationBottomControl.setVisibility(View.GONE);
            llTransparencyoneicon.setVisibility(View.VISIBLE);
            closeUserSelection();
            rlgridViewItems.setVisibility(View.GONE);
            fmAddonImage.setVisibility(View.VISIBLE);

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

                // The GIF add-on plays at the decoration's own delay: an empty value means 250 ms
                // and no info means 0.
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

                            // Each frame change snapshots the whole canvas for the output GIF.
                            // After a full cycle, the decoration's delay becomes the output delay
                            // and encoding starts.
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

                            if (decorationTransperencyOpen || decorationColorPanelOpen)
                                onDecorationBackClick();
                            else
                                onDecorationOtherOkClicked();
                        }
                    });

            // Opacity is progress / 250: the initial 250 means opaque, and 125 means half
            // transparent.
            sbOpacity.setVisibility(View.VISIBLE);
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

        // Colour-able decorations show a colour bar with a white swatch, and its button opens the
        // colour panel; others show only the transparency icon.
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

        // Removes the last add-on's content, clears isGifAdded if that add-on was animated,
        // restores the default text areas and returns to the main menus.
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

                openDefaultEditText();

                mainMenuBottom.setVisibility(View.VISIBLE);
                mainMenuTop.setVisibility(View.VISIBLE);

                linearTransparency.setVisibility(View.GONE);
                llTransparencyicon.setVisibility(View.GONE);
                rlDecorationBottomControl.setVisibility(View.GONE);
                llTransparencyoneicon.setVisibility(View.GONE);

            }
        });
        // Two transparency buttons open the same strip; isSingleTransparency records which one, so
        // the strip can return to it.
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

        if (isGreeting) {

            if (editText != null) {
                if (isTextArea)
                    editText.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Finishes bubble text entry, shows the delete button and places or confirms the bubble
     * through handleBubble.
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
     * The strip's children map by position to alpha steps of 25 out of 255: child 4 gives 100/255
     * ≈ 0.39, child 0 is fully transparent and child 10 is opaque. A tap closes the strip and
     * returns to the control it was opened from.
     */
    private void initTransparency(final SingleFingerView singleFingerViewImage) {
        for (int i = 0; i < llTransperencyContainer.getChildCount(); i++) {
            final int t = i;
            ((LinearLayout) llTransperencyContainer.getChildAt(i))
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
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
                                    value = 255;
                                    break;

                                default:
                                    break;
                            }
                            singleFingerViewImage.setAlpha(value / 255f);
                            linearTransparency.setVisibility(View.GONE);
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

    /**
     * Confirms the current decoration add-on and restores the main menus.
     */
    private void onDecorationOtherOkClicked(){

        SingleFingerView img=getLastAddOnImage();
        if(img!=null){
            img.setControllerVisibility(false);
            img.disableImageTouch();
        }

        // Records this decoration's id and type for the "assetused" list of the activity log.
        detail_list.add(details_id);
        material_list.add(material_type);

        isImageAdded=false;
        llTransperency.setVisibility(View.GONE);
        linearTransparency.setVisibility(View.GONE);
        rlDecorationBottomControl.setVisibility(View.GONE);
        llTransparencyoneicon.setVisibility(View.GONE);
        rlDecorationContainer.setVisibility(View.GONE);

        mainMenuBottom.setVisibility(View.VISIBLE);
        openDefaultEditText();
        mainMenuTop.setVisibility(View.VISIBLE);
        closeColorPanel();

        // Confirming a decoration leaves every nested menu, so the depth counter goes back to
        // zero.
        level=0;
        openUserSelection();

        isDecorationItemSelected=false;
        isDecorationCategoryOpen=false;
        isDecoration=false;
        isDecorationOpen=false;

    }

    /************************~~~~~~~~~~~~~~~~~~~~~~`Handle Bubble addon~~~~~~~~~~~~~~~~~~~~~~~~~~***************************/
    /**
     * To initiate Bubble addon
     */
    private void handleBubble() {
        // First call: closes the keyboard and draws the bubble and its text to one bitmap. It
        // becomes a stretched half-canvas add-on with transparency choices. "Type here" or empty
        // text is blanked first so no placeholder is captured. Any later call confirms the bubble.
        if (!isBubbleSingleViewAdded) {
            UtilFunctions.getInstance().closeKeyboard(this,edtBubbleClick);
            edtBubbleClick.setCursorVisible(false);
            fmAddonImage.setVisibility(View.VISIBLE);
            relativeBubbleClick.setVisibility(View.GONE);
            sbOpacity.setVisibility(View.INVISIBLE);
            if(edtBubbleClick.getText().toString().length()<=0){
                edtBubbleClick.setHint("");
            }
            if(edtBubbleClick.getText().toString().compareTo("Type here")==0){
                edtBubbleClick.setText("");
            }
            edtBubbleClick.setBackground(null);
            Bitmap bm = UtilFunctions.getInstance()
                    .getBitmapFromViewForDoodlePlus(relativeBubs);
            final SingleFingerView singleFingerViewImage = getSingleFingerView();
            singleFingerViewImage.setImageBitmap(bm, (screenWidth / 2), (screenWidth / 2));
            singleFingerViewImage.setScaleTypeFitXY();

            singleFingerViewImage.setOnOkClickListner(new SingleFingerView.EventListner() {
                @Override
                public void onOkClicked() {
                    onDecorationBubbleOkClick();
                }
            });

            fmAddonImage.addView(singleFingerViewImage);

            isBubbleSingleViewAdded = true;
            initTransparency(singleFingerViewImage);
        } else {
            onDecorationBubbleOkClick();
        }

    }

    /**
     * Confirms the bubble: locks the newest add-on, restores the menus and default text, and
     * resets the bubble flags.
     */
    public void onDecorationBubbleOkClick(){

        mainMenuBottom.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.VISIBLE);
        rlDecorationContainer.setVisibility(View.GONE);
        llTransperency.setVisibility(View.GONE);

        isBubbleSingleViewAdded=false;
        sbOpacity.setVisibility(View.VISIBLE);
        SingleFingerView img=getLastAddOnImage();

        if(img!=null){
            img.setControllerVisibility(false);
            img.disableImageTouch();
        }
        openDefaultEditText();
        openUserSelection();

        rlDecorationBottomControl.setVisibility(View.GONE);
        llTransparencyoneicon.setVisibility(View.GONE);
        edtBubbleClick.setCursorVisible(true);
        isBubbleSelected=false;
    }

    /**
     * Draws an SVG at its document size onto a canvas filled white first, so the result has no
     * transparent pixels. It returns null when the document has no usable width (AndroidSVG
     * reports -1).
     */
    private Bitmap getBitmapFromSvg(String path) throws IOException, SVGParseException {
        File file = new File(path);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            BitmapFactory.decodeStream(new FileInputStream(file), null, options);
        } catch (FileNotFoundException e) {
            PrintUtil.printStackTrace(e);
        }

        SVG svg = SVG.getFromInputStream(new FileInputStream(file));
        Bitmap bitmap = null;
        if (!(svg.getDocumentWidth()==-1)) {
            bitmap = Bitmap.createBitmap((int) Math.ceil(svg.getDocumentWidth()), (int) Math.ceil(svg.getDocumentHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawRGB(255, 255, 255);
            svg.renderToCanvas(canvas);
        }
        return bitmap;
    }

    /**
     * Loads a raster decoration through BitmapScaler, sized against screenWidth.
     */
    private Bitmap getBitmapFromFile(String path) throws IOException {
        BitmapScaler scaler = new BitmapScaler(new File(path), screenWidth);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), scaler.getScaled());
        return drawable.getBitmap();
    }

    /**
     * Frame decorations only remember the picked colour. "Other" decorations tint the newest
     * add-on with it, update the swatch and return to the colour bar.
     */
    public void openColorPanel(String category, List<SVGStructureInfo> mListStructure) {
        if (SVGStructureHelper.getinstance().isFrameCategory(category, mListStructure)) {
            ll_swipe.setVisibility(View.VISIBLE);
            llDecoration_color.setVisibility(View.VISIBLE);
            hlvColorPanel.setVisibility(View.VISIBLE);

            if(colorSpectrumAdapter==null){
                colorSpectrumAdapter=new ColorSpectrumAdapter(getApplicationContext(),indexColors);
            }
            hlvColorPanel.setAdapter(colorSpectrumAdapter);

            ll_swipe.setVisibility(View.VISIBLE);
            hlvColorPanel.setVisibility(View.VISIBLE);
            hlvColorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    userDefinedColor=indexColors[position];
                    decorationColorPanelOpen = false;
                }
            });
        } else if (SVGStructureHelper.getinstance().isOtherCategory(category, mListStructure)) {

            ll_swipe.setVisibility(View.VISIBLE);
            llDecoration_color.setVisibility(View.VISIBLE);
            hlvColorPanel.setVisibility(View.VISIBLE);

            if(colorSpectrumAdapter==null){
                colorSpectrumAdapter=new ColorSpectrumAdapter(getApplicationContext(),indexColors);
            }
            hlvColorPanel.setAdapter(colorSpectrumAdapter);

            ll_swipe.setVisibility(View.VISIBLE);
            hlvColorPanel.setVisibility(View.VISIBLE);
            hlvColorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    userDefinedColor=indexColors[position];

                    SingleFingerView img=getLastAddOnImage();
                    if(img!=null){
                        img.setColorFilter(Color.parseColor(userDefinedColor));
                        UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvDecorationColorInner, userDefinedColor);
                        decorationColorPanelOpen = false;
                        llDecoration_color.setVisibility(View.GONE);
                        rlDecorationBottomControl.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 33 is the font store; any returned data triggers a fresh font grid.
        if (requestCode == 33) {

            if (data != null) {
                listFontPath = new ArrayList<>();
                showFonts();
            }
        }else if (requestCode == REQUEST_CODE_DECORATION_OPEN && resultCode == RESULT_OK && data != null && data.hasExtra("imagepath")) {
            String imagePath = data.getStringExtra("imagepath");
            String thumbPath = data.getStringExtra("thumbpath");
            String typeId = data.getStringExtra("typeid");

            // Decoration info is read from the folder of the returned image. The returned
            // "thumbpath" becomes the model's image path (the file loaded as the add-on) and
            // "imagepath" its thumb path (the folder used for bubble fonts).
            if (imagePath != null) {
                String folderpath = imagePath.substring(0, imagePath.lastIndexOf("/"));

                DecorationInfo dinfo = SVGStructureHelper.getinstance().parseSvgInfoJson(folderpath);

                // Create DeleteModel_background
                DeleteModel_background model_background = new DeleteModel_background();
                model_background.setTypeId(typeId);
                model_background.setImagePath(thumbPath);
                model_background.setThumbPath(imagePath);
                model_background.setDecorationInfo(dinfo);
                try {
                    sendBgImageSticker(model_background);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        }

    }

    /**
     * Hides the colour strip and its scroll arrows.
     */
    public void closeColorPanel(){
        ll_swipe.setVisibility(View.GONE);
        hlvColorPanel.setVisibility(View.GONE);
    }

    /**********************~~~~~~~~~~~~~~~~~~~~~~~~~~~Delete extra addon from layout~~~~~~~~~~~~~~~~~~~~~~~~~~~~********************************/
    @Override
    public void onActionDown() {
        if(isText){
            collapseAnimationTextMenu();
        }else if(isDecorationOpen){
            collapseAnimationDecorationMenu();
        }


    }

    @Override
    public void onActionUp() {
        if(isText){
            expandAnimationTextMenu();
        }else if(isDecorationOpen){
            expandAnimationDecorationMenu();
        }

    }

    /**
     * The add-on reports when it enters or leaves its delete state; the delete bar is shown or
     * hidden to match.
     */
    @Override
    public void onActionDeleteOn() {
        openDeleteAddOn();
    }

    @Override
    public void onActionDeleteOff() {
        closeDeleteAddOn();
    }

    /**
     * Shows the delete bar in place of the main menus.
     */
    private void openDeleteAddOn(){

        isDeleteAddonOpen=true;

        rlDeleteAddonTopControl.setVisibility(View.VISIBLE);
        rlDeleteAddonBottomControl.setVisibility(View.VISIBLE);
        mainMenuBottom.setVisibility(View.GONE);
        mainMenuTop.setVisibility(View.GONE);
    }

    /**
     * Locks the newest add-on and returns from the delete bar to the main menus.
     */
    private void closeDeleteAddOn(){

        SingleFingerView img=getLastAddOnImage();
        if(img!=null){
            img.setControllerVisibility(false);
            img.disableImageTouch();
        }
        isDeleteAddonOpen=false;

        rlDeleteAddonTopControl.setVisibility(View.GONE);
        rlDeleteAddonBottomControl.setVisibility(View.GONE);
        mainMenuBottom.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.VISIBLE);
    }

    /*Delete last addon image*/
    private void deleteAddon(){

        if(fmAddonImage.getChildCount()>0){

            SingleFingerView img=getLastAddOnImage();

            if(img!=null&&img.isGif())
                isGifAdded=false;

            fmAddonImage.removeViewAt(fmAddonImage.getChildCount()-1);
        }

        closeDeleteAddOn();
    }

    /***************************~~~~~~~~~~~~~~~~~~~~~Animation slide up and down~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~******************************/
    public void collapseAnimationDecorationMenu(){

        rlDecorationContainer.setVisibility(View.GONE);
        if(decorationColorPanelOpen){
            llDecoration_color.setVisibility(View.GONE);
        }else if(decorationTransperencyOpen){
            linearTransparency.setVisibility(View.GONE);
        }else if(isUserDefinedColorActive){
            rlDecorationBottomControl.setVisibility(View.GONE);
        }else{
            llTransparencyoneicon.setVisibility(View.GONE);
        }

    }

    public void expandAnimationDecorationMenu(){

        rlDecorationContainer.setVisibility(View.VISIBLE);
        if(decorationColorPanelOpen){
            llDecoration_color.setVisibility(View.VISIBLE);
        }else if(decorationTransperencyOpen){
            linearTransparency.setVisibility(View.VISIBLE);
        }else if(isUserDefinedColorActive){
            rlDecorationBottomControl.setVisibility(View.VISIBLE);
        }else{
            llTransparencyoneicon.setVisibility(View.VISIBLE);
        }

    }

    public void collapseAnimationTextMenu(){

        rlTextTopControl.setVisibility(View.GONE);

    }

    public void expandAnimationTextMenu(){

        rlTextTopControl.setVisibility(View.VISIBLE);

    }

    /**************************~~~~~~~~~~~~~~~~~~~~~~~Activity life cycle methods*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~**************************/
    @Override
    protected void onResume() {
        // isForground gates the capture thread in takePictureForGIF: shots wait while the activity
        // is paused.
        super.onResume();
        isForground=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForground=false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        hideStatusBar();
    }

    /**
     * Parses the collage JSON into CollageData items and adds one camera cell per item, scaled to
     * the canvas.
     */
    private void addViewSticker(Object jsonarray) {
        Master collageMaster = null;
        try {
            collageMaster = CollageMakerHelper.getinstance().showStickerResult(jsonarray);
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        if(collageMaster==null)
            return;

        List<CollageData> listCollagedata = collageMaster.getListCollagedata();

        for (int i = 0; i < listCollagedata.size(); i++) {
            RelativeLayout gifview = inflateGifView(i, listCollagedata.get(i),sizeChangePer);
            fmContainerCollage.addView(gifview);
        }

    }

    /**
     * Sets up the cutout flow: it adds camera cells only when the camera permission is granted,
     * empties the GIF work folders, starts listening for captured frames and opens the frame-count
     * picker.
     */
    public void initCollageContainer(Object jsonarray) throws JSONException {

        //Camera stickers are only added when the camera permission is granted
        if (sflCollage != null && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            addViewSticker(jsonarray);
        }

        UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_INPUT));
        UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_OUTPUT));

        picturePreviewIn=registerReceiver( PicturePreview, new IntentFilter("yw.wemet.ngageapp.PICTURE_TAKEN"));
        openFrameCount();

    }

    /**
     * Builds one camera cell from a collage item. Sizes and offsets are in sticker pixels and are
     * divided by sizechangeper: width 110 at sizeChangePer 0.2136 becomes about 515 px. A new
     * camera fragment replaces R.id.container each time, and the "pSelected" fields point to the
     * views from the latest call.
     */
    public RelativeLayout inflateGifView(int index, CollageData test,float sizechangeper) {

        DemoCameraFragment mCamera1;
        RelativeLayout rlGifView=null;

        ImageView ivGifPreview, ivGifCapture;
        int width=0, height=0, left=0, top=0;
        float rotate=0;

        FrameLayout mCameraContainer;
        TextView textView;

        String jsonWidth = test.getWidth();
        String jsonHeight = test.getHeight();
        String jsonLeft = test.getLeft();
        String jsonTop = test.getTop();

        String jsonRotate = test.getRotate();

        width = (int) Float.parseFloat(jsonWidth);
        height = (int) Float.parseFloat(jsonHeight);
        left = (int) Float.parseFloat(jsonLeft);
        top =(int) Float.parseFloat(jsonTop);
        rotate = Float.parseFloat(jsonRotate);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(width/sizechangeper), (int)(height/sizechangeper));
        layoutParams.setMargins((int)(left/sizechangeper),(int)(top/sizechangeper),0,0);

        rlGifView = (RelativeLayout) getLayoutInflater().inflate(R.layout.gif_item_one, null);
        if(rlGifView!=null){

            mCamera1 = DemoCameraFragment.newInstance(true,true,true,false,false);
            getFragmentManager().beginTransaction().replace(R.id.container,mCamera1).commitAllowingStateLoss();

            mCameraContainer =  rlGifView.findViewById(R.id.container);
            ivGifPreview=rlGifView.findViewById(R.id.ivGifPreview);
            textView =rlGifView.findViewById(R.id.tvStatus);
            ivGifCapture = rlGifView.findViewById(R.id.ivStart);

            pSelectedrlGifView=rlGifView;
            pSelectedCameraContainer = mCameraContainer;
            pSelectedCaptureBtn = ivGifCapture;
            pSelectedtextStatus = textView;
            pSelectedCamera=mCamera1;
            pSelectedGifPreview=ivGifPreview;


        }
        rlGifView.setLayoutParams(layoutParams);
        rlGifView.setRotation(rotate);
        return rlGifView;
    }

    /**
     * Asks for GIF quality before encoding. The dialog is 60% of screenWidth wide with Low checked
     * at first; the High, Medium and Low rows set qualityWidth to 600, 400 and 200, and Cancel
     * sets 200.
     */
    public void selectGifQuality() 
    {
        final Dialog dialog = new BaseDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = getLayoutInflater();
        View pv = layoutInflater.inflate(R.layout.layoutstatus, null);
        dialog.setContentView(pv);
        double width = ((screenWidth / 100.0f) * 60.0f);
        dialog.getWindow().setLayout((int) width,LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout llEveryOne = (LinearLayout) dialog.findViewById(R.id.statuseveryone);
        LinearLayout llMyFriends = (LinearLayout) dialog.findViewById(R.id.statusmyfriends);
        LinearLayout llNobody = (LinearLayout) dialog.findViewById(R.id.statusnobody);
        final MyCheckBox cbEveryOne = (MyCheckBox) dialog.findViewById(R.id.radioButton1);
        final MyCheckBox cbMyFriends = (MyCheckBox) dialog.findViewById(R.id.radioButton2);
        final MyCheckBox cbNobody = (MyCheckBox) dialog.findViewById(R.id.radioButton3);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(StickerGreetingActivity.this);
        int langId = pref.getInt("LangCode", 0);
        DBOpenHelper dbHelper = new DBOpenHelper(StickerGreetingActivity.this);
        HashMap<String, String> values = dbHelper.getLanguageForPage("62",langId);
        if (null != values) 
        {
            if (values.containsKey("qualtyAlrt")) 
            {
                qualityhr = values.get("qualtyAlrt");
            }
            if (values.containsKey("qualtyAlrtHgh")) 
            {
                highLbl = values.get("qualtyAlrtHgh");
            }
            if (values.containsKey("qualtyAlrtMdm")) 
            {
                mediumLbl = values.get("qualtyAlrtMdm");
            }
            if (values.containsKey("qualtyAlrtLw")) 
            {
                lowLbl = values.get("qualtyAlrtLw");
            }

        }
        TextView textHeader=(TextView)dialog.findViewById(R.id.textHeader);
        if(qualityhr != null)
        {
            textHeader.setText(qualityhr);
        }
        else
        {
            textHeader.setText("Quality");
        }
        cbNobody.setChecked(true);
        CustomeTextview textEveryOne = (CustomeTextview)dialog.findViewById(R.id.ideveryone);
        if(highLbl!=null)
        {
            textEveryOne.setText(highLbl);
        }
        else
        {
            textEveryOne.setText("High");
        }
        CustomeTextview textmyfriends = (CustomeTextview)dialog.findViewById(R.id.idmyfriends);
        if(mediumLbl!=null)
        {
            textmyfriends.setText(mediumLbl);
        }
        else
        {
            textmyfriends.setText("Medium");
        }
        CustomeTextview textnobody = (CustomeTextview)dialog.findViewById(R.id.idnobody);
        if(lowLbl!=null)
        {
            textnobody.setText(lowLbl);
        }
        else
        {
            textnobody.setText("Low");
        }

        TextView tvCancel = (TextView) dialog.findViewById(R.id.GridView_Cancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.GridView_Ok);
        initThemeForPopup(dialog);
        llEveryOne.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
                qualityWidth = 600;
                cbEveryOne.setChecked(true);
                cbMyFriends.setChecked(false);
                cbNobody.setChecked(false);
            }
        });

        llMyFriends.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
                qualityWidth = 400;
                cbEveryOne.setChecked(false);
                cbMyFriends.setChecked(true);
                cbNobody.setChecked(false);
            }
        });

        llNobody.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
                qualityWidth = 200;
                cbEveryOne.setChecked(false);
                cbMyFriends.setChecked(false);
                cbNobody.setChecked(true);
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
                qualityWidth = 200;
                dialog.cancel();
            }
        });

        // If add-ons exist, makeGif asks the playback loop for one snapshot pass, and encoding
        // starts when the last snapshot is saved. Otherwise the existing GIF is copied to a new
        // N_Gif file on a worker thread, then encrypted and sent.
        tvOk.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.cancel();
                UtilFunctions.showLoader(StickerGreetingActivity.this, "Creating Gif Sticker...", false);
                if (fmAddonImage.getChildCount() != 0)
                {
                    // Text Stiker Added
                    GifHelper.makeGif = true;
                } else
                {
                    if (isGif) 
                    {
                        animating = false;
                    }
                    final String destPath = FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT() + "/N_Gif_"+ System.currentTimeMillis() + ".gif";
                    Thread thread = new Thread(new Runnable() 
                    {
                        @Override
                        public void run() 
                        {
                            try
                            {
                                FileUtils.copyFile(new File(gifPath), new File(destPath));
                            } catch (IOException e) 
                            {
                                PrintUtil.printStackTrace(e);
                            }
                            encryptAndSendGif(destPath);
                            runOnUiThread(new Runnable() 
                            {
                                @Override
                                public void run() 
                                {
                                    UtilFunctions.closeLoader();
                                }
                            });
                        }
                    });
                    thread.start();

                }

            }
        });

        dialog.show();

    }

    /**
     * Replaces the capture fragment with a new camera configured for the chosen side and available
     * cameras.
     */
    private void initCWACCamera(boolean isFront, boolean hasBackCamera,boolean hasFrontCamera, boolean isRecordingVideoOnly) 
    {
        pSelectedCamera = DemoCameraFragment.newInstance(true, isFront, hasBackCamera, hasFrontCamera,isRecordingVideoOnly);
        getFragmentManager().beginTransaction().replace(R.id.container, pSelectedCamera).commitAllowingStateLoss();
    }

    @Override
    public void onAudioFocusChange (int focusChange)
    {

    }

    /**
     * Toggles the capture camera's flash and shows the matching icon.
     */
    private void setFlashSetting() 
    {
        if(pSelectedCamera != null)
        {
            if(pSelectedCamera.isFlashOn())
            {
                pSelectedCamera.setFlashOn(false);
                tvFlashIcon.setBackgroundResource(R.drawable.icon_flash_off);
            }
            else
            {
                pSelectedCamera.setFlashOn(true);
                tvFlashIcon.setBackgroundResource(R.drawable.icon_flash_on);
            }
        }
    }

    /**
     * Switches between front and back only when the device has two or more cameras; flash is
     * offered only for the back camera.
     */
    public void changModeCWACCamera() 
    {
        changeModeInProcess = true;
        if (Camera.getNumberOfCameras() >= 2) 
        {
            if (isFront) 
            {
                isFront = false;
                llFlashMenu.setVisibility(View.VISIBLE);
            } else
            {
                isFront = true;
                llFlashMenu.setVisibility(View.GONE);
            }
            initCWACCamera(isFront, true, false, false);


        }
        changeModeInProcess = false;

    }

    /**
     * Starts capture with the chosen frame count. A second capture after frames exist first stops
     * playback, restores the live collage and mask, and empties the GIF work folders. Counters are
     * then reset and the Ready/Steady/Go countdown begins.
     */
    private void startGifCapture()
    {
        framecount = framecountTemp;
        if (animating) 
        {
            animating = false;
            llSwitchCameraMenu.setVisibility(View.GONE);
            llFlashMenu.setVisibility(View.GONE);
            llGifCaptureOk.setVisibility(View.GONE);
            fmContainerCollage.setVisibility(View.VISIBLE);
            if (isCutout) 
            {
                ivCollageMaskTemp.setVisibility(View.GONE);
                Bitmap bmpMask = UtilFunctions.getInstance().getBitmapFromFile(new File(maskPath));
                ivCollageMask.setImageBitmap(bmpMask);
                if (pSelectedCameraContainer != null) 
                {
                    pSelectedCameraContainer.setVisibility(View.VISIBLE);
                }
            }
            if (pSelectedtextStatus != null) 
            {
                pSelectedtextStatus.setVisibility(View.VISIBLE);
            }
            if (pSelectedGifPreview != null) 
            {
                pSelectedGifPreview.setVisibility(View.GONE);
            }
            UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_INPUT));
            UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_OUTPUT));


        } else 
        {
            if (pSelectedCaptureBtn != null)
            {
                pSelectedCaptureBtn.setVisibility(View.GONE);
            }
        }
        imageIndex = 1;
        captureCount = 0;
        onStartCaptureAnimation(pSelectedtextStatus, "Ready");

    }

    /**
     * Fades each word out over 750 ms and then chains the next: Ready, Steady, Go. After "Go" the
     * first countdown digit shows and the first picture is taken, if a camera exists.
     */
    public void onStartCaptureAnimation(final View view, final String txt)
    {
        view.setVisibility(View.VISIBLE);
        ((TextView) view).setText(txt);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.animate().alpha(0).setDuration(750).setListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
                ((TextView) view).setText("");
                view.setAlpha(1);
                if (txt.equalsIgnoreCase("Ready"))
                {
                    onStartCaptureAnimation(view, "Steady");
                }
                else if (txt.equalsIgnoreCase("Steady"))
                {
                    onStartCaptureAnimation(view, "Go");
                }
                else if (txt.equalsIgnoreCase("Go"))
                {
                    if(pSelectedCamera != null) 
                    {
                        onCaptureAnimation(pSelectedtextStatus);
                        takePictureForGIF();
                    }
                }
            }
        });
    }

    /**
     * Takes one shot from a worker thread. The thread checks once a second and waits until the
     * activity is in the foreground and the camera reports autofocus available. PicturePreview
     * handles the PICTURE_TAKEN broadcast that carries each saved file.
     */
    private void takePictureForGIF() 
    {
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                while (!isForground || !pSelectedCamera.isAutoFocusAvailable())
                {
                    try
                    {
                        sleep(1000);
                    } catch (InterruptedException e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                }
                pSelectedCamera.takePicture(FolderDirectories.getOutputCapturedOutputFilePath());
            }
        };
        thread.start();
    }

    /**
     * Shows the number of shots left and flashes the label: with framecount 5, imageIndex 1 shows
     * "5" and imageIndex 5 shows "1".
     */
    public void onCaptureAnimation(final View view)
    {
        ((TextView) view).setText(""+(framecount-imageIndex+1));
        view.setVisibility(View.VISIBLE);
        view.setBackground(getResources().getDrawable(R.drawable.white_transparent_background));
        Animation animation = new AlphaAnimation(1.00f, 0.00f);
        animation.setDuration(50);
        animation.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Starts playing the frames in the input folder. For cutouts it first shows the preview and
     * the capture OK button. It also resets the merge counter so animationHandler runs its two
     * cutout passes again.
     */
    private void onCaptureCompleteForGif()
    {
        if(isCutout)
        {
            pSelectedtextStatus.setVisibility(View.GONE);
            pSelectedGifPreview.setVisibility(View.VISIBLE);
            llGifCaptureOk.setVisibility(View.VISIBLE);
            llFlashMenu.setVisibility(View.GONE);
            llSwitchCameraMenu.setVisibility(View.GONE);
        }
        animating = true;
        combineIndex = 0;
        activateCutoutImg = false;
        Thread t = new Thread(new AnimationRunnable());
        t.start();
    }

    class AnimationRunnable implements Runnable
    {
        @Override
        public void run()
        {
            try
            {
                playGifInLoop();
            } catch (Exception e)
            {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Plays the input folder's frames on this worker thread until animating is cleared, posting
     * each to animationHandler. framecount is reset to the folder's file count. GIF_SPEED is read
     * before every sleep, so speed changes apply at once: 5 frames at 250 ms take 1.25 s per loop.
     */
    public void playGifInLoop() throws Exception
    {
        File file = new File(FolderDirectories.get_NGAGE_FOLDER_GIF_INPUT());
        if (file.exists())
        {
            boolean createBitmap = false;
            File[] listFiles = file.listFiles();
            if (listFiles != null)
            {
                framecount = listFiles.length;
            } else
            {
                framecount = 0;
            }
            do
            {
                // makeGif is read only at the start of a loop, so a snapshot pass always covers
                // one whole loop. The flag is cleared after its last frame.
                if (GifHelper.makeGif)
                {
                    createBitmap = true;
                }
                for (int k = 0; k < framecount; k++)
                {
                    File frameFile = listFiles[k];
                    try
                    {
                        if (!animating)
                        {
                            break;
                        }
                        Bitmap b = UtilFunctions.getInstance().getBitmapFromFile(frameFile);
                        GifData data = new GifData();
                        data.setBitmap(b);
                        data.setFilePath(frameFile.getAbsolutePath());
                        data.setCreateBitmap(createBitmap);
                        Message msg = animationHandler.obtainMessage();
                        msg.obj = data;
                        animationHandler.sendMessage(msg);
                    } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    if (!animating)
                    {
                        break;
                    }
                    try
                    {
                        Thread.sleep(GIF_SPEED);
                    } catch (Exception localInterruptedException)
                    {
                    }
                    if ((createBitmap) && (k + 1 == framecount))
                    {
                        GifHelper.makeGif = false;
                        createBitmap = false;
                    }
                }
            } while (animating);
        }
    }

    /**
     * Builds <GIF input folder>/input_<imageIndex>.png; imageIndex 3 gives input_3.png.
     */
    private String getOutputCapturedInputFilePath()
    {
        StringBuilder path = new StringBuilder(FolderDirectories.get_NGAGE_FOLDER_GIF_INPUT());
        path.append(File.separator);
        path.append(imagePrefix);
        path.append(imageIndex);
        path.append(".png");
        return path.toString();
    }

    /**
     * Saves a snapshot of the whole canvas for one frame of an animated decoration, written off
     * the UI thread.
     */
    private void onCaptureGifView(final int imageIndex)
    {
        this.imageIndex = imageIndex;
            Bitmap b = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(fmImageContainer);
            new AsyncTask<Object, Void, Boolean>()
            {
                @Override
                protected Boolean doInBackground(Object... params)
                {
                    Bitmap b = (Bitmap) params[0];
                    String destPath = String.valueOf(params[1]);
                    UtilFunctions.getInstance().createPNGFileFormBitmap(b, destPath);
                    return null;
                }
            }.execute(b, FolderDirectories.getOutputCapturedOutputFilePath());
        System.out.println("imageIndex = "+this.imageIndex);
    }

    /**
     * A single-frame cutout is sent as a still image made from the one output file. Everything
     * else is encoded from the output folder into a new N_Gif file at GIF_SPEED delay and
     * qualityWidth width, then encrypted and sent.
     */
    private void onGifOkCliked() 
    {
        if(framecount == 1 && isCutout)
        {
            File  previewFile = new File(FolderDirectories.get_NGAGE_FOLDER_GIF_OUTPUT());
            File[] previewFilesArray = previewFile.listFiles();
            if(previewFilesArray != null && previewFilesArray.length == 1)
            {
                UtilFunctions.closeLoader();
                Bitmap maskbitmap = UtilFunctions.getInstance().getBitmapFromFile(previewFilesArray[0]);
                String filePath = saveFinalImage(maskbitmap);
                sendStickerGreetring(filePath);
            }
        }
        else
        {
            GifHelper.with(this).setDelay(GIF_SPEED).setWidth(qualityWidth).createGif(FolderDirectories.get_NGAGE_FOLDER_GIF_OUTPUT(), FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT()+"/N_Gif_"+System.currentTimeMillis()+".gif", new GifEncodeListner()
            {
                @Override
                public void onGifCreated(final String gifPath)
                {
                    UtilFunctions.closeLoader();
                    try
                    {
                        encryptAndSendGif(gifPath);
                    } catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                }
            });
        }
    }

    /**
     * Stores the path so the result reports this GIF, then encrypts it and sends.
     */
    private void encryptAndSendGif(String gifPath) 
    {
        this.gifPath = gifPath;
        String filePath = saveFinalGif(gifPath);
        sendStickerGreetring(filePath);
    }

    /**
     * Shows a plain alert with the given message; the cancel flag is not used.
     */
    private void showProgressDialog(String string, boolean cancel)
    {

        dialogAlert = new AlertDialog.Builder(this).create();
        dialogAlert.setMessage(string);
        dialogAlert.show();
    }

    private void closeProgressDialog()
    {
        if (dialogAlert != null)
        {
            dialogAlert.cancel();
        }
    }

    /**
     * Saves a still image in the plus flow: the canvas is captured on the UI thread, encrypted on
     * a worker thread, and sent afterwards. The outside-app loader is not closed here because
     * sending leaves the app.
     */
    class SaveImage extends AsyncTask<Void, Void, String>
    {
        Context con;
        Bitmap finalImage;
        public SaveImage(Context con)
        {
            this.con = con;
        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try
            {
                // The logo is made visible before the container is rendered below, so it is part
                // of the saved image.
                ivPoweredByLogo.setVisibility(View.VISIBLE);
                if (fromOutsideNgage) 
                {
                    UtilFunctions.getInstance().showLoaderAlert(StickerGreetingActivity.this);
                } else 
                {
                    UtilFunctions.showLoader(StickerGreetingActivity.this);
                }
            } catch (Exception e)
            {
                PrintUtil.printStackTrace(e);
            }
            // The container is drawn here on the UI thread; only the file work runs in the
            // background.
            finalImage = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(fmImageContainer);
        }
        @Override
        protected String doInBackground(Void... params)
        {
            return saveFinalImage(finalImage);
        }
        @Override
        protected void onPostExecute(String filePath)
        {
            super.onPostExecute(filePath);
            if(!fromOutsideNgage)
            {
                UtilFunctions.closeLoader();
            }
            sendStickerGreetring(filePath);
        }
    }

    /**
     * For GIF assets, the playback loop is stopped and the capture receiver unregistered if it was
     * registered. The raw GIF folder is always emptied.
     */
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        if (isGif) 
        {
            animating = false;
            if (picturePreviewIn != null) 
            {
                unregisterReceiver(PicturePreview);
            }
        }
        UtilFunctions.getInstance().deletePack(new File(FolderDirectories.get_NGAGE_FOLDER_GIF_RAW()));
    }

    private void startStickerGreetingActivity()
    {
        try 
        {
            init();
        } catch (Exception e) 
        {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Recording is refused during a conference call. Otherwise the audio panel opens one level
     * deeper and recording starts at once.
     */
    private void startAudioRecording()
    {
        if(!Conference.getInstance().isOnConference() )
        {
            level++;
            try
            {
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } 
            catch (Exception e)
            {
                PrintUtil.printStackTrace(e);
            }
            mainMenuBottom.setVisibility(View.GONE);
            mainMenuTop.setVisibility(View.GONE);
            rlAudioTopControl.setVisibility(View.VISIBLE);
            llAudioEdit.setVisibility(View.VISIBLE);
            closeUserSelection();
            onAudioRecordClicked();
        }
        else
        {
            UtilFunctions.getInstance().showAlert(StickerGreetingActivity.this , "Cant't Record Audio");
        }
    }

}
