/*
 * Gives every screen of the app a shared base. It reloads the theme on create and resume and
 * tracks the screen in front. It tells an intended trip to a picker, camera or recorder from
 * leaving the app. Permission answers from the system and from the app's permission screen meet in
 * one place that finishes the bridge calls waiting for them. Results cross screens through static
 * fields: the pending bridge call, the call-permission callBack, the upload listener and
 * currentActivity. Screens call attachKeyboardListeners, startAccessThread or initializeBilling as
 * needed, and onDestroy undoes all three.
 */
package yw.wemet.ngageapp;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.ui.activity.FileActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.background_listener.AppForegroundStateManager;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.chats.AppthemeFragmentActivity;
import yw.wemet.ngageapp.chats.AudioRecorder;
import yw.wemet.ngageapp.commonbriges.ScreenShare;
import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.date_time_picker.time.TimePickerDialog;
import yw.wemet.ngageapp.eventbus.chat.WebviewBridgeEvent;
import yw.wemet.ngageapp.stealthmode.StealthUIHelper;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

/**
 * Base of the app's screens. It keeps the current app theme at hand, asks for the permissions the
 * screens share (storage, camera, location), shows the common loader and exit alert, reports the
 * soft keyboard, records the voice or video message left after a declined call and holds the
 * Play Billing connection of the purchase page.
 * <p>
 * The static fields carry state from the web bridges across screens: the pending bridge call
 * (common_json/success/error) that waits for a permission, and the screen in front.
 */
public abstract class NgageBaseFragmentActivity extends BaseActivity implements WebviewCom.WebviewInterface {

    private static final String TAG = NgageBaseFragmentActivity.class.getSimpleName();

    /** Request codes of the shared permission requests. */
    public static final int REQUEST_CALL_PERMISSIONS = 44;
    public static final int REQUEST_LOCATION_PERMISSION = 66;
    public static final int REQUEST_STORAGE_PERMISSION = 77;
    public static final int REQUEST_CAMERA_PERMISSION = 78;
    public static final int REQUEST_CALENDAR_PERMISSION = 79;
    public static final int REQUEST_SCREEN_SHARE_PERMISSIONS = 1111;
    /** Request codes of the screens this base starts. */
    public static final int REQUEST_APP_THEME = 111;
    public static final int REQUEST_UPLOAD_FILES = 55;
    public static final int REQUEST_VIDEO_MESSAGE = 511;
    public static final int REQUEST_ATTACHMENT = 512;
    public static final int REQUEST_TAKE_PHOTO = 1888;

    /**
     * The type codes accepted by getOutputMediaFile and getOutputMediaFileUri; any other value
     * yields null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Set when a store item was opened from the "+" menu of a chat, so the item comes back to
     * that chat when the store screen closes.
     */
    public static boolean ISFROMPLUS = false;
    /**
     * The bridge call that waits for a permission: its JSON and the names of its success and
     * error callbacks in the web page.
     */
    public static String common_json = null;
    public static String common_success = null;
    public static String common_error = null;
    /**
     * Told the outcome of the call permissions (request 44).
     */
    public static BooleanCallback callBack = null;
    /**
     * The screen last resumed.
     */
    public static Activity currentActivity = null;
    /**
     * Kept only until the next REQUEST_UPLOAD_FILES result, which clears it before calling it.
     */
    private static RequestUploadListener requestUploadListener = null;

    /**
     * Told once a screen has its views, so it may load its page.
     */
    public interface OnViewReadyListener {
        void onViewReady();
    }

    /**
     * Told the result of the file chooser started for a cloud upload (request 55).
     */
    public interface RequestUploadListener {
        void onRequestUploads(Intent data, int resultCode, String accountName);
    }

    /** The doodle tools' default colour and their colour palette. */
    protected static final String DEFCOLOR = "#000000";
    /**
     * Indexed by the doodle tools; the first entry is the same as DEFCOLOR.
     */
    protected static final String[] indexColors = {"#000000", "#FFFFFF", "#F44336", "#E91E63",
            "#9C27B0", "#673AB7", "#3F51B5", "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50",
            "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800", "#FF5722", "#795548", "#9E9E9E",
            "#607D8B"};

    /**
     * The current app theme; null when none has been applied.
     */
    protected AppThemeClass appThemeContainer;
    /**
     * Cleared before the screen leaves for a picker, camera or recorder, so coming back does not
     * count as the app returning from the background (no lock screen).
     */
    protected boolean allowedToPause = true;
    /**
     * Set before asking for the camera when the photo is to become the profile picture or cover.
     */
    protected boolean isprofileOrCover = false;
    /**
     * Set by setJavaScriptInterface; here it is used only to replay the page's location request
     * after the permission is granted.
     */
    protected MyJavaScriptInterface javascriptInterface;
    /**
     * Built anew on every performAction call.
     */
    protected StealthUIHelper stealthUIHelper;
    /**
     * Created by initializeBilling and ended in onDestroy; null before that and after the service
     * disconnects.
     */
    protected BillingClient billingClient;
    /**
     * Path of the last photo file made by createImageFile().
     */
    protected String mCurrentPhotoPath;

    /**
     * Stays -1 until setSelectedMenu is called.
     */
    private int selectedMenu = -1;
    private boolean privateMenuEnabled = false;
    /**
     * The last keyboard state reported, so onHideKeyboard fires once per hide rather than on every
     * layout pass.
     */
    private boolean keyboardShown = false;
    private boolean keyboardListenersAttached = false;
    private View keyboardRoot;
    /**
     * Runs the private-area check on the main thread, so finish() is called there.
     */
    private final Handler accessHandler = new Handler(Looper.getMainLooper());
    private Runnable accessCheck;
    /**
     * The user of a declined call. It is kept between sendVideoMessag and the recorders and
     * cleared when the voice recorder calls back.
     */
    private String callUserName;
    private String callJid;

    /**
     * Runs on every layout pass of the content view while it is attached.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (keyboardRoot == null) {
                return;
            }
            Rect visible = new Rect();
            keyboardRoot.getWindowVisibleDisplayFrame(visible);
            int rootHeight = keyboardRoot.getRootView().getHeight();
            // The part of the root view below the visible frame. Example: a root of 2000 px with
            // visible bottom 1200 gives 800, above 2000/7 = 285, so a keyboard of height 800 is
            // reported; a 120 px bar stays under the limit.
            int keyboardHeight = rootHeight - visible.bottom;
            // A difference of more than a seventh of the screen is the keyboard, not a bar.
            if (keyboardHeight > rootHeight / 7) {
                keyboardShown = true;
                onShowKeyboard(keyboardHeight);
            } else if (keyboardShown) {
                keyboardShown = false;
                onHideKeyboard();
            }
        }
    };

    /**
     * One listener at a time; a new one replaces the previous one if that one is still unused.
     */
    public static void setRequestUploadsListener(RequestUploadListener listener) {
        requestUploadListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read at creation so a screen can apply the theme in onCreate, before onResume runs.
        appThemeContainer = NgageApplication.getInstance().getThemeClass();
    }

    @Override
    protected void onStart() {
        // The foreground manager is told before super.onStart and after super.onStop, so the
        // screen counts as visible for the whole span between them.
        AppForegroundStateManager.getInstance().onActivityVisible(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppForegroundStateManager.getInstance().onActivityNotVisible(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume so static helpers reach the screen the user sees.
        currentActivity = this;
        // Reset on return, so only the next deliberate hand-off suppresses the lock screen again.
        allowedToPause = true;
        // Read again so a theme chosen on another screen takes effect when the user comes back.
        appThemeContainer = NgageApplication.getInstance().getThemeClass();
    }

    @Override
    protected void onPause() {
        // A pause caused by a picker, camera or recorder is flagged for the bridge, so the return
        // is not treated as coming back from the background.
        if (!allowedToPause) {
            MyJavaScriptInterface.fromInsertAttachment = true;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes what this screen started so none of it outlives the screen: the pending
        // private-area check, the layout listener and the billing connection.
        if (accessCheck != null) {
            accessHandler.removeCallbacks(accessCheck);
        }
        if (keyboardListenersAttached && keyboardRoot != null) {
            keyboardRoot.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        // Cleared only while it is still this screen, because another screen may already have
        // resumed and taken its place.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UPLOAD_FILES && requestUploadListener != null) {
            // The listener is cleared before it is called, so each request is answered once. A
            // cancelled chooser with no data gives null data and a null account name.
            RequestUploadListener listener = requestUploadListener;
            requestUploadListener = null;
            Account account = data == null ? null : (Account) data.getParcelableExtra(FileActivity.EXTRA_ACCOUNT);
            listener.onRequestUploads(data, resultCode, account == null ? null : account.name);
        }
    }

    /* ---------------- theme ---------------- */

    /**
     * Colours the status bar with the theme's header colour.
     */
    public void initBaseTheme() {
        // Does nothing without a theme or colour; a string that Color.parseColor cannot read is
        // logged and the bar keeps its colour.
        if (appThemeContainer != null && appThemeContainer.getApp_head_bgclr() != null
                && !appThemeContainer.getApp_head_bgclr().isEmpty()) {
            try {
                GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            } catch (IllegalArgumentException e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Colours the navigation bar under the footer menu with the theme's active footer colour.
     */
    public void initFooterTheme() {
        if (appThemeContainer != null && appThemeContainer.getApp_foot_menu_act_colr() != null
                && !appThemeContainer.getApp_foot_menu_act_colr().isEmpty()) {
            try {
                getWindow().setNavigationBarColor(Color.parseColor(appThemeContainer.getApp_foot_menu_act_colr()));
            } catch (IllegalArgumentException e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Marks which entry of the footer menu this screen belongs to and whether the private-area
     * entries are shown, then colours the footer.
     */
    public void setSelectedMenu(int menuPosition, boolean privateAreaEnabled) {
        selectedMenu = menuPosition;
        privateMenuEnabled = privateAreaEnabled;
        initFooterTheme();
    }

    public int getSelectedMenu() {
        return selectedMenu;
    }

    public boolean isPrivateMenuEnabled() {
        return privateMenuEnabled;
    }

    /**
     * Gives a popup the theme's popup background.
     */
    public void initThemeForPopup(Dialog dialog) {
        // A dialog without a window, or a screen without a theme, keeps its default background.
        if (dialog == null || dialog.getWindow() == null || appThemeContainer == null) {
            return;
        }
        String colour = appThemeContainer.getPopdet_body_bgclr();
        if (colour != null && !colour.isEmpty()) {
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(colour)));
            } catch (IllegalArgumentException e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Opens the theme store: 0 device makeover, 1 app theme.
     */
    public void openAppthemeDialog(int flag) {
        // The store is a separate screen, so the pause it causes is marked as intended; the choice
        // comes back with REQUEST_APP_THEME.
        allowedToPause = false;
        Intent intent = new Intent(this, AppthemeFragmentActivity.class);
        intent.putExtra("flag", flag);
        startActivityForResult(intent, REQUEST_APP_THEME);
    }

    /**
     * Gives a screen's root the chosen canvas background; without one the root keeps its own.
     */
    public void changeBackground(RelativeLayout parent, Drawable background) {
        if (parent != null && background != null) {
            parent.setBackground(background);
        }
    }

    /**
     * Click handler of a screen's start button (android:onClick="startGO"); screens with
     * something to start override it, the base has nothing to do.
     */
    public void startGO(View view) {
    }

    @SuppressWarnings("deprecation")
    public void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Keeps the bridge of this screen's web page, so results of the screens it opens reach it.
     */
    public void setJavaScriptInterface(MyJavaScriptInterface javascriptInterface) {
        this.javascriptInterface = javascriptInterface;
    }

    /**
     * Opens the add-new grid (events, stickers, doodles, camera and the other items to share).
     */
    public void showAddDialog(Activity activity) {
        AddNewDialog addNewDialog = new AddNewDialog(activity);
        addNewDialog.createDialog(activity);
        addNewDialog.showGridDialog();
    }

    /**
     * Opens the dialog that shares with people outside the app.
     */
    public void showNonNgageDialog(Activity activity) {
        AddNewDialog addNewDialog = new AddNewDialog(activity);
        addNewDialog.createDialog(activity);
        addNewDialog.NonNgageSharing();
    }

    /**
     * Asks the stock music player to pause, so it does not play into a recording.
     */
    public void toggleNativePlayer(Context context) {
        // A broadcast carrying the action and command of the stock music service; a player that
        // does not listen for it keeps playing.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);
    }

    /* ---------------- loader and alerts ---------------- */

    public void showLoader() {
        UtilFunctions.showLoader(this);
    }

    public void dismissLoader() {
        UtilFunctions.closeLoader();
    }

    public Context getContext() {
        return this;
    }

    /**
     * The result of a stealth-mode request made for this screen: "StealthSuccess" shows the
     * message, "StealthError" the error dialog; both close the loader.
     */
    public void performAction(String action, String message) {
        // A new helper is made for every result, bound to this screen; an unknown action does
        // nothing beyond making it.
        stealthUIHelper = new StealthUIHelper(this);
        if ("StealthError".equalsIgnoreCase(action)) {
            stealthUIHelper.showErrorDialog();
            dismissLoader();
        } else if ("StealthSuccess".equalsIgnoreCase(action)) {
            stealthUIHelper.showSuccessDialog(message);
            dismissLoader();
        } else if ("StealthShowLoader".equalsIgnoreCase(action)) {
            showLoader();
        } else if ("StealthCloseLoader".equalsIgnoreCase(action)) {
            dismissLoader();
        }
    }

    /**
     * Opens the date picker a page or form asked for through {@link WebviewCom}, set to today;
     * the picked date goes to callBack. The picker has one look, so isThemeDark changes nothing.
     */
    @Override
    public void showDatePicker(DatePickerDialog.OnDateSetListener callBack, boolean isThemeDark) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so January is passed as 0.
        DatePickerDialog.newInstance(callBack, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH), true, true).show(getSupportFragmentManager(), "datepicker");
    }

    /**
     * Opens the time picker a page or form asked for through {@link WebviewCom}, set to now.
     */
    @Override
    public void showTimePicker(TimePickerDialog.OnTimeSetListener callBack, boolean isThemeDark) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog.newInstance(callBack, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                false, false, true).show(getSupportFragmentManager(), "timepicker");
    }

    /**
     * Opens a page of the info site (the "info_url" setting) in the browser; code names the page
     * and follows the info URL. Nothing opens while no info URL is set.
     */
    public void openUrlInBrowser(String code) {
        String infoUrl = UtilFunctions.getInfoUrl(this);
        if (infoUrl == null || infoUrl.isEmpty()) {
            return;
        }
        // The code is appended to the info URL as it is, so the info URL must end where the page
        // name begins.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(infoUrl + code));
        // Nothing happens when no app can open the link.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Asks whether to leave the app; Ok closes every screen of the task.
     */
    protected void showExitAlert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Exit application")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishAffinity();
                    }
                })
                .show();
    }

    /* ---------------- permissions ---------------- */

    public boolean hasPermissions(Context context, String... permissions) {
        // No context or no list counts as granted, and so does an empty list; a single missing
        // permission gives false.
        if (context == null || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void checkStoragePermission() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Asks only when some permission is missing; the answer comes back with
        // REQUEST_STORAGE_PERMISSION.
        if (!hasPermissions(this, storage)) {
            UtilFunctions.getInstance().showPermissionDesc(this, storage, REQUEST_STORAGE_PERMISSION, null);
        }
    }

    /**
     * Whether the calendar may be read and written; asks for it when it may not.
     */
    public boolean checkCalendarPermission() {
        String[] calendar = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        boolean granted = hasPermissions(this, calendar);
        if (!granted) {
            UtilFunctions.getInstance().showPermissionDesc(this, calendar, REQUEST_CALENDAR_PERMISSION, null);
        }
        // Reports the state before asking, so a missing permission returns false even if the user
        // then grants it.
        return granted;
    }

    /**
     * Asks for the camera and storage, and the microphone too when a video is to be recorded.
     */
    public void checkCameraPermission(boolean withAudio) {
        // The microphone is added only for video, so a photo request never asks for it.
        String[] permissions = withAudio
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!hasPermissions(this, permissions)) {
            UtilFunctions.getInstance().showPermissionDesc(this, permissions, REQUEST_CAMERA_PERMISSION, null);
        }
    }

    public void checkLocationPermission() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!hasPermissions(this, location)) {
            UtilFunctions.getInstance().showPermissionDesc(this, location, REQUEST_LOCATION_PERMISSION, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted only when at least one result came back and every result is granted. [granted,
        // denied] gives false, and so does an empty array, as when the request is interrupted.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        onSharedPermissionResult(requestCode, granted);
    }

    /**
     * The answer to a permission request made through the app's permission screen. Screens that
     * ask for their own permissions override it.
     */
    @Override
    void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report, List<PermissionResponse> deniedPermissionResponseList, PermissionToken token) {
        // Granted only with a report and no denied permission in either list; a null report counts
        // as denied.
        boolean granted = report != null && (deniedPermissionResponseList == null || deniedPermissionResponseList.isEmpty())
                && (report.getDeniedPermissionResponses() == null || report.getDeniedPermissionResponses().isEmpty());
        onSharedPermissionResult(requestCode, granted);
    }

    /**
     * Finishes the bridge calls that waited for a permission: the call permissions answer the
     * waiting callback, the page's location request is answered once the location is granted,
     * the screen share starts once camera and microphone are granted, the add-new dialog that
     * asked for storage does what waited for it.
     */
    private void onSharedPermissionResult(int requestCode, boolean granted) {
        // The branches are tried in order and only the first match runs; a denied location request
        // matches none of them.
        if (requestCode == REQUEST_LOCATION_PERMISSION && granted && javascriptInterface != null) {
            // Replays the page's request with the callback names that getGeoLocationLatLong stored
            // statically; json is not read there, so null is passed.
            javascriptInterface.getGeoLocationLatLong(null, MyJavaScriptInterface.callBackGeo, MyJavaScriptInterface.callBackerr);
        } else if (requestCode == REQUEST_CALL_PERMISSIONS && callBack != null) {
            // Cleared before it is invoked, so the callback runs once and may set a new callBack
            // for a further request.
            BooleanCallback waiting = callBack;
            callBack = null;
            waiting.invoke(granted);
        } else if (requestCode == REQUEST_SCREEN_SHARE_PERMISSIONS && common_json != null) {
            if (granted) {
                // The stored call runs only once the permissions are granted; a denial answers the
                // page's error function with a quoted string literal.
                new ScreenShare(this, common_json, common_success, common_error).execute();
            } else if (common_error != null) {
                UtilFunctions.bridgeResponse(common_error, "'permission denied'");
            }
            // The pending call is cleared after either outcome, so a later permission answer
            // cannot replay it.
            common_json = null;
            common_success = null;
            common_error = null;
        } else if (requestCode == REQUEST_STORAGE_PERMISSION && AddNewDialog.addDialog != null) {
            // Taken and cleared before the dialog is told, so the dialog is answered once.
            AddNewDialog waiting = AddNewDialog.addDialog;
            AddNewDialog.addDialog = null;
            waiting.onStoragePermissionResult(granted);
        }
    }

    /* ---------------- files ---------------- */

    /**
     * A new, empty JPEG file for the camera to write into; its path is kept in mCurrentPhotoPath.
     */
    public File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            // getExternalFilesDir returns null when external storage is unavailable; the app's
            // internal files folder is used instead.
            storageDir = getFilesDir();
        }
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            // Fails only when the folder is missing and cannot be made.
            throw new IOException("Cannot create " + storageDir);
        }
        // createTempFile puts random digits between prefix and suffix, so two photos taken in the
        // same second still get different names.
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Opens the camera to take a photo into a new file from createImageFile; the result comes
     * back with REQUEST_TAKE_PHOTO and the file's path is in mCurrentPhotoPath. Does nothing when
     * no camera app is there or the file cannot be made.
     */
    public void takeImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app, returns before any file is made.
        if (intent.resolveActivity(getPackageManager()) == null) {
            return;
        }
        try {
            File photo = createImageFile();
            // The camera app writes through a FileProvider URI whose authority is the package name
            // plus ".provider"; the write grant lets it open that URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", photo));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Cleared only once the file exists, just before leaving for the camera.
            allowedToPause = false;
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (IOException e) {
            // If the file cannot be made, the error is logged and the camera is not opened.
            PrintUtil.printStackTrace(e);
        }
    }

    public Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        return file == null ? null : Uri.fromFile(file);
    }

    private File getOutputMediaFile(int type) {
        // The folder is created when missing; the name has no random part, only the timestamp to
        // the second.
        File dir = new File(FolderDirectories.get_NGAGE_FOLDER_VIDEO_SENT_TMP());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            return new File(dir, "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            return new File(dir, "VID_" + timeStamp + ".mp4");
        }
        return null;
    }

    /**
     * A new file name for a voice message, in the folder of messages being sent.
     */
    public String getFilename(boolean temporary) {
        // temporary picks the folder for messages still being made, otherwise the folder of sent
        // messages; the name is AUD_, a timestamp to the second and .mp3.
        File dir = new File(temporary ? FolderDirectories.NGAGE_FOLDER_AUDIO_SENT_TMP : FolderDirectories.NGAGE_FOLDER_AUDIO_SENT);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, "AUD_" + timeStamp + ".mp3").getAbsolutePath();
    }

    /**
     * Lets the user pick a file to attach; the result comes back with REQUEST_ATTACHMENT.
     */
    public void btnAttachmentClickEvent() {
        allowedToPause = false;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Wrapped in a chooser titled Attach, so the user picks among apps each time; any openable
        // file of any type is accepted.
        startActivityForResult(Intent.createChooser(intent, "Attach"), REQUEST_ATTACHMENT);
    }

    /**
     * The file-sync account signed in on this device, or null.
     */
    public Account getAccount() {
        return AccountUtils.getCurrentOwnCloudAccount(this);
    }

    /* ---------------- messages after a declined call ---------------- */

    /**
     * Records a voice message for the user of a declined call.
     */
    public void recordAudio(String userName, String jid) {
        // Each recording gets a new file in the temporary folder.
        recordAudioSend(userName, jid, getFilename(true));
    }

    /**
     * Records a video message for the user of a declined call.
     */
    public void sendVideoMessag(String userName, String jid) {
        // The user is stored because the video is recorded on another screen; recodVideo reads
        // these to tag the recording.
        callUserName = userName;
        callJid = jid;
        recodVideo(true);
    }

    /**
     * Opens the voice recorder dialog; the recorder sends the message once the user stops it.
     */
    public void recordAudioSend(String userName, String jid, String filePath) {
        allowedToPause = false;
        // Non-null arguments win; null ones fall back to the user kept by sendVideoMessag, and
        // that stored user is cleared when the recorder calls back.
        new AudioRecorder(this, userName != null ? userName : callUserName, jid != null ? jid : callJid, filePath, new Callback() {
            @Override
            public void invoke() {
                callUserName = null;
                callJid = null;
            }
        }).processRecording();
    }

    /**
     * Opens the camera to record a video; the result comes back with REQUEST_VIDEO_MESSAGE.
     */
    public void recodVideo(boolean videoMessage) {
        allowedToPause = false;
        // The output path is chosen here and handed to the camera screen, which records into it.
        File file = getOutputMediaFile(MEDIA_TYPE_VIDEO);
        Intent intent = new Intent(this, ImageVideoCamera.class);
        intent.putExtra("isFront", videoMessage);
        intent.putExtra("isImage", false);
        intent.putExtra("filepath", file.getAbsolutePath());
        // The user of a declined call is attached only when one is stored, so a plain video
        // recording carries no recipient.
        if (callJid != null) {
            intent.putExtra("jid", callJid);
            intent.putExtra("username", callUserName);
        }
        startActivityForResult(intent, REQUEST_VIDEO_MESSAGE);
    }

    /* ---------------- private area ---------------- */

    /**
     * Checks every interval milliseconds whether the private area is still open and closes this
     * screen once it is not.
     */
    public void startAccessThread(final long interval) {
        // Any earlier check is removed first, so only one chain of checks runs.
        if (accessCheck != null) {
            accessHandler.removeCallbacks(accessCheck);
        }
        accessCheck = new Runnable() {
            @Override
            public void run() {
                // Example with interval 1000: every second the flag is read. While it stays set
                // the check reposts itself; once it is cleared the screen finishes and the chain
                // ends.
                if (!MainApp.getInstance().getPrivateAreaFlag()) {
                    finish();
                } else {
                    accessHandler.postDelayed(this, interval);
                }
            }
        };
        accessHandler.postDelayed(accessCheck, interval);
    }

    /* ---------------- keyboard ---------------- */

    protected void attachKeyboardListeners() {
        // Attaching twice would report every keyboard change twice, so later calls return at once.
        if (keyboardListenersAttached) {
            return;
        }
        keyboardRoot = findViewById(android.R.id.content);
        // Without a content view nothing is attached and the flag stays false, so a later call can
        // try again.
        if (keyboardRoot != null) {
            keyboardRoot.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardListenersAttached = true;
        }
    }

    /**
     * Hooks for screens that react to the keyboard; the base does nothing.
     */
    protected void onShowKeyboard(int keyboardHeight) {
    }

    protected void onHideKeyboard() {
    }

    /* ---------------- web bridge ---------------- */

    /**
     * A bridge call posted on the UI event bus for the screen in front; screens that register on
     * the bus and take such calls override it.
     */
    public void onEvent(WebviewBridgeEvent event) {
    }

    /* ---------------- billing ---------------- */

    /**
     * Connects to Play Billing. A bought subscription is stored (product, token, purchase JSON)
     * and the purchase state set to "1", so the purchase page reports it to the server, which
     * confirms it; anything else leaves the state as it is.
     */
    protected void initializeBilling() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // A cancelled or failed purchase, or an OK with no list, answers the
                        // page's pending error function with the response code as a quoted literal
                        // and stores nothing.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
                            PrintUtil.logDebug(TAG, "purchase not completed: " + billingResult.getResponseCode());
                            if (common_error != null) {
                                UtilFunctions.bridgeResponse(common_error, "'" + billingResult.getResponseCode() + "'");
                            }
                            return;
                        }
                        for (Purchase purchase : purchases) {
                            // Pending and other purchases not yet bought are skipped and leave the
                            // stored state unchanged.
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                continue;
                            }
                            NgageSharePreferences preferences = NgageSharePreferences.getInstance();
                            // The first product is stored as both the SKU id and the product id.
                            // With several purchases, each one overwrites the values of the one
                            // before and answers the success function again.
                            if (!purchase.getSkus().isEmpty()) {
                                preferences.setSkuId(purchase.getSkus().get(0));
                                preferences.setProductId(purchase.getSkus().get(0));
                            }
                            preferences.setToken(purchase.getPurchaseToken());
                            preferences.setPurchaseJson(purchase.getOriginalJson());
                            preferences.setProductPurchase("1");
                            if (common_success != null) {
                                UtilFunctions.bridgeResponse(common_success, purchase.getOriginalJson());
                            }
                        }
                    }
                })
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The setup result is only logged; nothing waits for it here.
                PrintUtil.logDebug(TAG, "billing setup: " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Once the client is dropped, onDestroy has no connection to end, and
                // initializeBilling must be called again to reconnect.
                billingClient = null;
            }
        });
    }
}
