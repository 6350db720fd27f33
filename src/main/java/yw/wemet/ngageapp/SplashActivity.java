/*
 * Launch screen that decides where the app opens and sends the user there. onCreate checks root
 * state, registration and suspension or blocking, and on a first unregistered launch copies
 * bundled assets on a worker thread before calling gotoApp. gotoApp leads to startSecondActivity.
 * For registered users that posts to the handler, which checks for a forced update and the chat
 * backup flag. It then shows a dialog or a password web page, or calls parseNotificationData,
 * which picks the target activity from the launch intent's extras and finishes. onResume and UI
 * bus events rerun the routing, and the fields isRegister, isCopySuccess and handler are shared
 * across these steps.
 */
package yw.wemet.ngageapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.owncloud.android.ui.activity.FolderPickerActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Executors;

import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;
import org.jitsi.meet.sdk.JitsiMeetView;
import org.jitsi.meet.sdk.JitsiMeetViewListener;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.bridges.activity.SuspendedActivity;
import yw.wemet.ngageapp.chats.ChatHelper;
import yw.wemet.ngageapp.chats.ThemeController;
import yw.wemet.ngageapp.chats.backup.BackUpService;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.eventbus.UIEventBus.SendMessageForUIChangeEvent;
import yw.wemet.ngageapp.options.hideApp.SafeAppHelper;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.service.AppStartStopService;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.AppPreference;
import yw.wemet.ngageapp.util.BedgeUtils;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.RootUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.BitmapUtil;
import yw.wemet.ngageapp.view.OutsideFileView;
import yw.wemet.ngageapp.workmanager.AppWakeupService;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.SmackConfig;

/**
 * Extends the Jitsi activity base; loadJitsi places its own hidden conference view into the
 * jitsi_frame container kept in mainContent.
 */
public class SplashActivity extends JitsiMeetActivity {
    final String TAG = SplashActivity.class.getSimpleName();
    public Intent serviceIntent;
    String username;
    public int count = 0;
    /**
     * When true, startSecondActivity adds the showUpdateDialogForEjab extra to the SecondActivity
     * intent.
     */
    boolean isUpdateEjab = false;
    SharedPreferences sharedPreferences = null;

    /**
     * Read once in onCreate; it picks the onCreate branch, lets onResume continue, and splits
     * gotoApp and startSecondActivity into their registered and unregistered paths.
     */
    private boolean isRegister = false;
    /**
     * Written by the asset-copy worker thread and read in its completion callback to decide
     * whether the isWebviewCopied flag is persisted.
     */
    boolean isCopySuccess = false;
    private FrameLayout mainContent;

    /**
     * Built with the no-argument constructor while the activity is created, so it is bound to the
     * main looper. The message code is ignored: each message reruns every check below. Messages
     * come from startSecondActivity, from the backup dialog's cancel action and from onEvent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SafeAppHelper safeAppHelper;
            try {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The normal path needs both no forced update and a backup flag of "0"; the flag
                // is compared as a string, so "1" and any other value skip this branch.
                if (!UtilFunctions.getInstance().isForceUpdate(getApplicationContext()) && NgageSharePreferences.getInstance().getChatBackupInProgress(SplashActivity.this, false).equals("0")) {
                    SmackConfig.getInstance().connectToXMPPServer();
                    safeAppHelper = new SafeAppHelper(SplashActivity.this);
                    boolean safeAppVisibilityFlag = safeAppHelper.isSafeVisibleAppFeatureActivated(); // to check whether safe app visibility is enabled or not.
                    boolean showPasswordFlag = UtilFunctions.getInstance().get_ShowPasswordScreen(); // to check whether to show password or not.
                    // The password page opens when the popup time has come, or when a password
                    // screen is pending. In the second case the pending flag is cleared first, so
                    // that request shows the screen only once.
                    if (safeAppHelper.isSafeVisibleAppFeatureActivated() && MainApp.getPopupTime()) {
                        setSafeAppvisble(SplashActivity.this, safeAppHelper);
                    } else if (safeAppVisibilityFlag && showPasswordFlag) {
                        UtilFunctions.getInstance().set_ShowPasswordScreen(false);
                        setSafeAppvisble(SplashActivity.this, safeAppHelper);
                    } else {
                        // Register backup alarm
                        AppWakeupService.registerBackupAlarm(SplashActivity.this);
                        // Passes 300 (5 * 60) as the wakeup interval, in whatever unit
                        // registerAppWakeupAlarm expects.
                        AppWakeupService.registerAppWakeupAlarm(SplashActivity.this, 5 * 60L);
                        parseNotificationData();
                        UtilFunctions.getInstance().deleteEmailConversationFiles();
                    }
                } else if (UtilFunctions.getInstance().isForceUpdate(SplashActivity.this)) {
                    String message = getResources().getString(R.string.force_update_display_text);
                    showForceUpdateDialog(getResources().getString(R.string.force_update_header_text), message, true,
                            getResources().getString(R.string.force_update_button_action_text), "",
                            "\ue960", false);
                } else if (NgageSharePreferences.getInstance().getChatBackupInProgress(SplashActivity.this, false).equals("1")) {
                    String messageText = getResources().getString(R.string.chat_incomplete_backup_display_text);
                    String posText = getResources().getString(R.string.chat_incomplete_backup_button_action_text);
                    String neText = getResources().getString(R.string.chat_incomplete_backup_cancel_text);
                    boolean isSingleButton = true;
                    // By default the incomplete-backup text is shown. A launch extra backupStarted
                    // of "0" switches to the backup-in-progress text, swaps the button labels and
                    // clears isSingleButton.
                    if (getIntent().hasExtra("backupStarted") && getIntent().getStringExtra("backupStarted").equals("0")) {
                        messageText = getResources().getString(R.string.chat_backup_display_text);
                        posText = getResources().getString(R.string.chat_backup_cancel_text);
                        neText = getResources().getString(R.string.chat_backup_button_action_text);
                        isSingleButton = false;
                    }
                    // The dialog is always two-button here (singleButton false), and
                    // isSingleButton travels as backupStarted. The default incomplete-backup case
                    // therefore passes true, so cancelling it also stops BackUpService.
                    showForceUpdateDialog(
                            getResources().getString(R.string.chat_incomplete_backup_text),
                            messageText, false, posText, neText,
                            "\ue960", isSingleButton);
                }
            } catch (Exception e) {
                // Failures are only logged, and nothing navigates for that message.
                PrintUtil.printStackTrace(e);
            }
        }
    };
    MyJavaScriptInterface javascriptInterface;
    AlertDialog commonAlertDialog;

    /**
     * Routes by registration, then terms acceptance, then purchase state. Only the registered path
     * defers to the handler; the others start an activity directly.
     */
    public void startSecondActivity() {
        if (isRegister) {
            Intent activityIntent = getIntent();
            // "EXIT" here and "exit" below are read as separate extras.
            if (!activityIntent.getBooleanExtra("EXIT", false) && NgageSharePreferences.getInstance().getPrivateAreaFlag(this).equals("1")) {
                // commit() writes synchronously, so the removal is stored before the handler reads
                // any preference.
                PreferenceManager.getDefaultSharedPreferences(this).edit().remove("is_private_area").commit();
            }

            if (!activityIntent.getBooleanExtra("exit", false)) {
                    // A zero delay still queues the message, so handleMessage runs after the
                    // current call returns instead of inline.
                    handler.sendEmptyMessageDelayed(0, 0);
            }
        } else if (!NgageSharePreferences.getInstance().ifTermsAccepted(SplashActivity.this)) {
            Intent intent = new Intent(SplashActivity.this, NavigationActivity2.class);
            intent.putExtra("module_id", "67");
            startActivity(intent);
            finishAffinity();
        } else {
            // When the id list contains "6016", the purchase check is skipped and SecondActivity
            // always opens.
            if (!Arrays.asList(Constants.inAppPurchaseAppId).contains("6016")) {
                // Only "0", "1" and "2" start an activity. For any other value, such as "3",
                // nothing is started, yet finishAffinity below still closes the task.
                String PKG_ID = NgageSharePreferences.getInstance().isProductPurchase();
                if (PKG_ID.equalsIgnoreCase("0")) {
                    if (!StringUtils.isNullOrEmpty(NgageSharePreferences.getInstance().getMobile())) {
                        Intent intent = new Intent(SplashActivity.this, SecondActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, NavigationActivity2.class);
                        intent.putExtra("module_id", "67");
                        startActivity(intent);
                        finish();
                    }
                } else if (PKG_ID.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(SplashActivity.this, NavigationActivity2.class);
                    intent.putExtra("module_id", "67");
                    startActivity(intent);

                } else if (PKG_ID.equalsIgnoreCase("2")) {
                    Intent intent = new Intent(SplashActivity.this, SecondActivity.class);
                    if (isUpdateEjab) {
                        intent.putExtra("showUpdateDialogForEjab", true);
                    }
                    startActivity(intent);

                }
            } else {
                Intent intent = new Intent(SplashActivity.this, SecondActivity.class);
                if (isUpdateEjab) {
                    intent.putExtra("showUpdateDialogForEjab", true);
                }
                startActivity(intent);
            }
            // Runs after every purchase branch, so the splash and the activities beneath it are
            // closed.
            finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_activity_splash);
        mainContent = findViewById(R.id.jitsi_frame);
        Log.d("Activity called - ", "SplashActivity.java called");
        Intent intent = getIntent();
        // finish() does not return from onCreate; the rest of this method still runs and the
        // activity is destroyed afterwards.
        if (intent.getBooleanExtra("unlockAppViaPassword", false))
            finish();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The lookup is asynchronous; its listeners store the link data later, independent of the
        // routing below.
        getDynamicLink();

        isRegister = UtilFunctions.getIsRegistered(SplashActivity.this);
        // Rooted devices skip all routing and only run AppBurn on the shared thread pool.
        if (!RootUtil.isDeviceRooted()) {
            if (isRegister) {
                int isBlocked = 0;
                // Offline blocking counts only when there is no network and the stored
                // isOfflineBlocked value is "1".
                if (!UtilFunctions.getInstance().isNetworkAvailable(this) && PreferenceManager.getDefaultSharedPreferences(this).getString("isOfflineBlocked", "0").equals("1")) {
                    isBlocked = 1;
                }
                if (UtilFunctions.IsUserSuspended().equalsIgnoreCase("1") ||
                        new SafeAppHelper(SplashActivity.this).getIpBlocked()
                        || isBlocked == 1) {
                    // If user is suspended or blocked, direct them to the suspended screen
                    Intent suspendedIntent = new Intent(this, SuspendedActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every existing activity of the task, so
                    // back cannot return past the suspended screen.
                    suspendedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(suspendedIntent);
                    finish();
                }
            } else {
                // Assets are copied only until one unzip succeeds. A registered user who is not
                // blocked gets no routing here; onResume calls gotoApp instead.
                if (!sharedPreferences.getBoolean(("isWebviewCopied"), false)) {
                    UtilFunctions.showLoader(this);
                    UtilFunctions.getInstance().setOpenWebviewFolderPath();
                    // The callback is invoked on the worker thread that did the copy, after the
                    // theme preferences are written.
                    copyAppTheme(new yw.wemet.ngageapp.util.Callback() {
                        @Override
                        public void invoke() {
                            // If the unzip fails, the flag stays unset so the copy is retried on
                            // the next launch.
                            if (isCopySuccess) {
                                sharedPreferences.edit().putBoolean("isWebviewCopied", true).apply();
                            }
                            UtilFunctions.closeLoader();
                            gotoApp();
                        }
                    });
                } else
                    gotoApp();
            }

        } else {
            new AppBurn(this,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        UtilFunctions.getInstance().checkIfTimeChanged();

        // runOnUiThread runs the Runnable at once when called from the UI thread, as here, so the
        // service starts before onCreate returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startService(new Intent(getBaseContext(), AppStartStopService.class));
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerUIEventBus in onResume, so onEvent receives events only while this
        // activity is resumed.
        UtilFunctions.closeLoader();
        // Unregister your subscribers when unloading the fragment or activity.
        UtilFunctions.unregisterUIEventBus(this);
    }

    /**
     * Uses the stored splash image path, or falls back to the registration_bg drawable when the
     * path is null or empty.
     */
    public void loadSplashImage() {
        AppPreference appPref = AppPreference.getHelper();
        final String path = appPref.getSplashUrl();
        final ImageView imvBg = findViewById(R.id.imvBg);
        if (StringUtils.isNullOrEmpty(path)) {
            BitmapUtil.setBackgroundImageResource(imvBg, R.drawable.registration_bg);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Decoding runs on a new thread so file I/O stays off the UI thread; only
            // setImageBitmap is posted back to it.
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imvBg.setImageBitmap(bitmap);
                        }
                    });
                }
            });
            thread.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Any suspension value other than "0", such as "1" or an empty string, stops here, as does
        // an IP block. onCreate has already opened SuspendedActivity for these cases.
        if (!UtilFunctions.IsUserSuspended().equalsIgnoreCase("0") ||
                new SafeAppHelper(SplashActivity.this).getIpBlocked())
            return;

        // Unregistered users are routed by onCreate's copy path, not here.
        if (!isRegister) return;
        try {
            UtilFunctions.registerUIEventBus(this);
            Intent activityIntent = getIntent();
            if (activityIntent.getBooleanExtra("exit", false)) {
                finish();
                // The application context is used because this activity has just been told to
                // finish.
                SafeAppHelper safeAppHelper = new SafeAppHelper(MainApp.getInstance());
                if (safeAppHelper.isSafeInvisibleAppFeatureActivated()) {
                    safeAppHelper.hideUnHideMyApp(true);
                }
            } else {
                // Runs on every resume, so returning to this activity repeats the whole routing.
                gotoApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoApp() {
        // Missing usernames become the literal string "null" in both the field and
        // Constants.MY_USERNAME.
        Constants.MY_USERNAME = username = sharedPreferences.getString("username", "null");

        // Unregistered users skip the network-mode check entirely.
        if (!isRegister) {
            BedgeUtils.clearBadge(this); // Remove notification from the Launcher Icon
            storeAppFolderPathInSharedPref();
            startSecondActivity();
        } else {
            // Network-Mode "on" (as the app settings store it) requires a connection to continue;
            // the alert lets the user either quit or carry on without one.
            if (sharedPreferences.getString("Network-Mode", "off").equals("on")) {
                if (UtilFunctions.getInstance().isNetworkAvailable(SplashActivity.this)) {
                    storeAppFolderPathInSharedPref();
                    startSecondActivity();
                } else {
                    // Show alert when network mode is on & the app started without internet connection
                    new HelperUtil().showNetworkModeAlert(SplashActivity.this, new yw.wemet.ngageapp.presenter.result.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            if (ChatHelper.dialog != null)
                                ChatHelper.dialog.dismiss();
                            SplashActivity.this.finish();
                        }

                        @Override
                        public void onError(Object o) {
                            if (ChatHelper.dialog != null)
                                ChatHelper.dialog.dismiss();
                            startSecondActivity();
                        }
                    });
                }
            } else {
                storeAppFolderPathInSharedPref();
                startSecondActivity();
            }
        }
    }

    /**
     * Despite its name, this writes to the pref_storage table of the settings SQLite database
     * rather than to SharedPreferences. It inserts the row only when the key is absent, so
     * repeated calls add nothing, and errors are only logged.
     */
    private void storeAppFolderPathInSharedPref() {
        try {
            // Check whether entry is already present in the database
            SQLiteDatabase settingsDB = SmsDatabaseHelper.getInstance(MainApp.getInstance(),
                    SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2").getReadableDatabase();
            Cursor cursor = settingsDB.rawQuery("SELECT * FROM pref_storage WHERE key = 'app_internal_folder_path'", null);

            // If no entry found for app internal folder path, then add new entry
            if (!cursor.moveToFirst()) {
                SQLiteDatabase db = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2").getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                // The two constants are joined as they stand; no separator is added between them.
                String appInternalFolderPath = FolderDirectories.INTERNAL_DIRECTORY_PATH + FolderDirectories.DEFAULT_DIRECTORY_NAME;
                contentValues.put("key", "app_internal_folder_path");
                contentValues.put("value", appInternalFolderPath);
                db.insert("pref_storage", null, contentValues);
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new cached thread pool and submits one task. The copy, encrypt and unzip
     * steps run in sequence on that worker, then the theme preferences are written, then the
     * callback runs on the same thread.
     */
    private void copyAppTheme(yw.wemet.ngageapp.util.Callback CallBack) {

        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {

                // Copy the bundled assets and unpack the webview files
                AssetManager assets = getAssets();
                UtilFunctions.getInstance().copyAssetFromAssets(assets, SplashActivity.this);
                UtilFunctions.getInstance().copyChatAssets(assets, SplashActivity.this);
                UtilFunctions.getInstance().encryptSampleFile();
                try {
                    // Only the unzip result sets isCopySuccess; the copy steps above cannot change
                    // it.
                    isCopySuccess = UtilFunctions.getInstance().unzipwebview();
                } catch (Exception e) {
                    isCopySuccess = false;
                    PrintUtil.printStackTrace(e);
                }
                //After copy done save the theme folder path in preference
                UtilFunctions.setAppTheme(SplashActivity.this, Integer.parseInt(ThemeController.getInstance().getDefaultApptheme_id(SplashActivity.this)), ThemeController.getInstance().getDefaultApptheme_path(SplashActivity.this));
                String appThemePath = UtilFunctions.getInstance().getAppThemeFolder(SplashActivity.this);
                NgageSharePreferences sharePrefs = new NgageSharePreferences();
                sharePrefs.setAppThemeApplied(MainApp.getInstance(), true);
                sharePrefs.setDownloadedAppThemePath(SplashActivity.this, appThemePath);
                CallBack.invoke();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves two dialogs. With singleButton true (forced update), the cancel action opens the
     * store. With it false (chat backup), OK opens the backup page and cancel resets the backup
     * state. backupStarted only decides whether cancel also stops BackUpService.
     */
    public void showForceUpdateDialog(String title, String message, final boolean singleButton, String posText, String neText, String posIcon, final boolean backupStarted) {
        commonAlertDialog = new AlertDialog.Builder(this)
                .setHeader(title)
                .setSubHeader(message)
                .setNegativeText(posText)
                .setPositiveText(neText)
                .setSVG(posIcon)
                .wantSingleButton(singleButton)
                .setCallback(new OnDialogClicked() {
                    @Override
                    public void onOk() {
                        if (!singleButton) {
                            Intent intent = new Intent(SplashActivity.this, EmailWebviewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("isChatBackup", "1");
                            intent.putExtra("backupStarted", "0");
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (singleButton) {
                            // Redirect to the play store
                            final String appPackageName = getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

                            }

                        } else {
                            // Worked through: the flag is "1", the dialog shows, and the user
                            // cancels. The flag becomes "0" and the message below reruns
                            // handleMessage, which now takes the normal path and connects to XMPP.
                            NgageSharePreferences.getInstance().setLastBackupTime(SplashActivity.this);
                            NgageSharePreferences.getInstance().setChatBackupInProgress(
                                    MainApp.getInstance(), "0");

                            if (backupStarted) {
                                BackUpService.getInstance(SplashActivity.this).initBackup(BackUpService.STOP_ACTION);
                            }
                            handler.sendEmptyMessageDelayed(0, 0);
                        }
                        // Closes the dialog after either cancel branch. onOk does not close it; in
                        // the two-button case it finishes the activity instead.
                        commonAlertDialog.closeDialog();
                    }
                }).build();
        // Avoids showing the same dialog twice when the handler runs again.
        if (!commonAlertDialog.isShowing())
            commonAlertDialog.showDialog();
    }

    /**
     * Loads the password page into the splash WebView. Its JavaScript bridge reports
     * "matchSafeAppVisble" to continue with the same alarms and routing as the handler's normal
     * path, without deleting the email conversation files. Other target names are ignored.
     */
    private void setSafeAppvisble(Activity activity, SafeAppHelper safeAppHelper) {
        final WebView webview = (WebView) findViewById(R.id.webview_Splash_popup1);
        new UpdateManagerWebView().configWebview(webview);
        javascriptInterface = new MyJavaScriptInterface(webview, activity, new BooleanCallback() {
            @Override
            public void invoke(String targetActivity, String one, String two, String three) {
                switch (targetActivity) {
                    case "matchSafeAppVisble":
                        // Register backup alarm
                        AppWakeupService.registerBackupAlarm(SplashActivity.this);
                        AppWakeupService.registerAppWakeupAlarm(SplashActivity.this, 5 * 60L);
                        parseNotificationData();
                        break;
                }
            }

            @Override
            public void invoke(boolean showDialogBox) {

            }
        });

        String STATUS_URL = "";
        String SEPARATOR = "&";
        // STATUS_URL starts with "&", so it appends directly, giving for example "&h=800&w=480"
        // when the helpers return 800 and 480.
        STATUS_URL += "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(MainApp.getInstance()) + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(MainApp.getInstance());
        int RedirectPager = safeAppHelper.getRedirectPagerForSafeAppVisible();
        int lang_code = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0);

        // The client's callback stores this WebView in the static MyJavaScriptInterface.webView
        // field.
        webview.setWebViewClient(new ChildWebChromeClient(this, new yw.wemet.ngageapp.util.Callback() {
            @Override
            public void invoke() {
                MyJavaScriptInterface.webView = webview;
            }
        }));
        // Added before loadUrl so the page can reach the bridge under the name "Android" as soon
        // as it loads.
        webview.addJavascriptInterface(javascriptInterface, "Android");
        // Built URL example with lang_code 0 and RedirectPager 2: base +
        // "&server_user_id=<id>&app_id=6016&h=..&w=..&lid=0&platform=android&redirectPage=2".
        webview.loadUrl(new UpdateManagerWebView().getUrlPath(55) + "&server_user_id=" + UtilFunctions.getInstance().getUserId(MainApp.getInstance()) + "&app_id=6016" + STATUS_URL + SEPARATOR + "lid=" + lang_code + SEPARATOR + "platform=android&redirectPage=" + RedirectPager);

        PrintUtil.printEmailLogFile("Splashscreen activity- for password url loaded - " + new UpdateManagerWebView().getUrlPath(55) + "&server_user_id=" + UtilFunctions.getInstance().getUserId(MainApp.getInstance()) + "&app_id=6016" + STATUS_URL + SEPARATOR + "lid=" + lang_code + SEPARATOR + "platform=android&redirectPage=" + RedirectPager);

    }

    public void parseNotificationData() {
        // Posting to the main looper makes the routing run on the UI thread, whatever thread calls
        // this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MainApp.backgroundTime = Calendar.getInstance().getTimeInMillis();

                // The hidden Jitsi view is loaded only when the app is not yet marked loaded or no
                // current activity is recorded.
                if(!Constants.isAppLoaded || MainApp.get_currActivity() == null)
                {
                    loadJitsi();
                }

                // This activity will start from push notification
                if (getIntent().hasExtra("fromNotification")) {
                    Intent intent = new Intent();
                    // For chat module
                    if (getIntent().hasExtra("to_messageActivity")) {
                        // When to_messageActivity is false, the main screen opens with the
                        // extras.
                        if (getIntent().getBooleanExtra("to_messageActivity", false)) {
                            intent = new Intent(SplashActivity.this, NavigationActivity.class);
                            intent.putExtra("toMessage", true);
                        } else {
                            intent = new Intent(SplashActivity.this, EmailWebviewActivity.class);
                        }
                        intent.putExtras(getIntent().getExtras());
                        startActivity(intent);
                    }
                    // For other modules
                    else if (getIntent().hasExtra("to_others")) {
                        Intent launchIntent = getIntent();
                        // Get module ID
                        String moduleId = launchIntent.getStringExtra("moduleId");

                        // Get cloud file value
                        boolean cloudFile = launchIntent.getBooleanExtra("cloudValue", false);
                        boolean marketingNotification = launchIntent.getBooleanExtra("marketing_notification", false);



                        if (cloudFile) {
                            Intent i = new Intent(SplashActivity.this, FolderPickerActivity.class);
                            i.putExtras(launchIntent.getExtras());
                            startActivity(i);
                        }else if (marketingNotification) {

                            try {
                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("module_id", moduleId);
                                jsonObj.put("from_notification", "1");
                                // NO_WRAP keeps the Base64 text on one line so it can sit in the
                                // mark_noti_data query parameter.
                                String base64EncodedData = Base64.encodeToString(launchIntent.getStringExtra("data").getBytes(), Base64.NO_WRAP);
                                jsonObj.put("extra", "&mark_noti_data=" + base64EncodedData);
                                // Hands the module request to the JavaScript bridge as JSON with
                                // module_id, from_notification "1" and the extra query string.
                                new MyJavaScriptInterface(SplashActivity.this).open_module_with_param(jsonObj.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Module ids other than "31" open the main screen with the extras.
                            if (moduleId.equals("31")) {
                                intent = new Intent(SplashActivity.this, NavigationActivity2.class);
                            } else {
                                intent = new Intent(SplashActivity.this, EmailWebviewActivity.class);
                            }
                            intent.putExtras(launchIntent.getExtras());
                            startActivity(intent);
                        }
                    }
                    // To open file with outside file view
                } else if (getIntent().hasExtra("fromOutsideFileView")) {
                    Intent intent = new Intent(SplashActivity.this, OutsideFileView.class);
                    intent.putExtra("fromOutsideFileView", true);
                    intent.putExtra("FilePath", getIntent().getStringExtra("FilePath"));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                    // A stored safeAppVisiblePin or a skip value other than "0" uses the static
                    // starter with no extras instead.
                    if (prefs.getString("safeAppVisiblePin", "").isEmpty() &&
                            UtilFunctions.getInstance().getIsSkip().equals("0")) {
                        Constants.IS_REGISTER = UtilFunctions.getInstance().getIsRegister(prefs.getString(Constants.DEFAULT_NO, ""));
                        Intent intent = new Intent(SplashActivity.this, EmailWebviewActivity.class);
                        startActivity(intent);
                    } else {
                        EmailWebviewActivity.startEmailWebViewActivity(SplashActivity.this, null);
                    }
                }
                // Finishes the splash in every branch once the target activity has been started.
                SplashActivity.this.finish();
            }



        });
    }

    /**
     * Back presses are ignored; super is not called, so the splash is not closed.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The activity-scoped listeners are removed when this activity stops, so a result that arrives
     * after the splash has gone is dropped.
     */
    public void getDynamicLink() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            // Expects links of the form "...~country-mobile"; for "x~91-5550100"
                            // country is "91" and mobile is "5550100". A part after "~" that has
                            // no "-" is ignored.
                            if (deepLink.toString().contains("~")) {
                                // Only the segment right after the first "~" is read; in "a~9-1~x"
                                // it is "9-1".
                                String s = deepLink.toString().split("~")[1];
                                if (s.contains("-")) {
                                    String mobi = s.split("-")[1];
                                    String countryId = s.split("-")[0];
                                    NgageSharePreferences.getInstance().setMobile(mobi);
                                    NgageSharePreferences.getInstance().setCountry_Id(countryId);
                                }
                            }
                            // The full link is stored whenever one exists, even if it did not
                            // match the "~" pattern.
                            UtilFunctions.getInstance().setFirebase_dynamic(SplashActivity.this, deepLink.toString());
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        PrintUtil.printStackTrace(e);
                        Log.w(TAG, "getDynamicLink:onFailure", e);
                    }
                });
    }

    // Listens for UI change events
    public void onEvent(SendMessageForUIChangeEvent event) {
        handler.sendEmptyMessageDelayed(0, 0);
    }

    /**
     * Joins a conference with audio and video muted in a hidden view, then leaves it and removes
     * the view once joining starts. Any exception is only logged.
     */
    public void loadJitsi() {
        try {
            JitsiMeetView view = new JitsiMeetView(this);
            // The room name is the current time in milliseconds as a decimal string, so each call
            // uses a different name.
            String randomName = String.valueOf(System.currentTimeMillis());
            JitsiMeetConferenceOptions options
                    = new JitsiMeetConferenceOptions.Builder()
                    .setRoom(randomName)
                    .setAudioMuted(true)
                    .setVideoMuted(true)
                    .setFeatureFlag("fullscreen.enabled", true)
                    .build();
            view.setVisibility(View.GONE);
            view.join(options);
            view.setListener(new JitsiMeetViewListener() {
                @Override
                public void onConferenceJoined(Map<String, Object> map) {
                    Log.v("jitsi", "conference joined");
                }

                @Override
                public void onConferenceTerminated(Map<String, Object> map) {
                    Log.v("jitsi", "conference terminated");
                }

                @Override
                public void onConferenceWillJoin(Map<String, Object> map) {
                    Log.v("jitsi", "conference will joined");
                    view.leave();
                    mainContent.removeAllViews();
                }
            });
            // The listener is set before the view is added, so onConferenceWillJoin can leave and
            // remove it.
            mainContent.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
