/*
 * Shows a web page in a full-screen WebView next to a file-list fragment, so the user can browse a
 * cloud account's folders and hand the chosen one back to the caller. onCreate sets up the
 * WebView, builds the page URL from account and intent data, and records the page's origin. It
 * also creates the list fragment, which shares the WebView through a JavaScript bridge.
 * onAccountSet then reads the account type from the "cloudJson" extra, lists the current or root
 * folder, and may open a file passed in the intent. Folder syncs are started by
 * startSyncFolderOperation, and their results return as broadcasts to SyncBroadcastReceiver, which
 * is registered only between onResume and onPause; the mSyncInProgress flag links the two.
 */
package com.owncloud.android.ui.activity;

import android.accounts.AuthenticatorException;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.box.androidsdk.content.models.BoxSession;
import com.fsck.k9.Account;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.files.services.FileDownloader;
import com.owncloud.android.files.services.FileUploader;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.operations.RefreshFolderOperation;
import com.owncloud.android.syncadapter.FileSyncAdapter;
import com.owncloud.android.ui.dialog.CreateFolderDialogFragment;
import com.owncloud.android.ui.fragment.FileFragment;
import com.owncloud.android.ui.fragment.OCFileListFragment;
import com.owncloud.android.utils.DataHolderUtil;
import com.owncloud.android.utils.DisplayUtils;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.ThemeUtils;
import yw.wemet.ngageapp.util.BooleanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import yw.wemet.ngageapp.ChildWebChromeClient;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.recent_section.recent_updater.Util;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.view.CirculerprogressbarMaterial.CircularProgressView;

/**
 * This can be used to choose a folder.
 */

public class FolderPickerActivity extends FileActivity
        implements FileFragment.ContainerActivity, View.OnClickListener, OnEnforceableRefreshListener, BooleanCallback {

    /**
     * The extra keys are built from the class's canonical name, so they cannot clash with other
     * activities' keys. EXTRA_FOLDER and EXTRA_FILES carry the result back to the caller in
     * onClick.
     */
    public static final String EXTRA_FOLDER = FolderPickerActivity.class.getCanonicalName() + ".EXTRA_FOLDER";
    public static final String EXTRA_FILES = FolderPickerActivity.class.getCanonicalName() + ".EXTRA_FILES";
    public static final String EXTRA_ACTION = FolderPickerActivity.class.getCanonicalName() + ".EXTRA_ACTION";

    public static final String EXTRA_JSON_DATA = FolderPickerActivity.class.getCanonicalName() + ".EXTRA_JSON_DATA";

    public static final String EXTRA_SUCCESS = FolderPickerActivity.class.getCanonicalName() + ".EXTRA_SUCCESS";
    public static final String ARG_MODULE_ID = "ARG_MODULE_ID";
    private static final String TAG_LIST_OF_FOLDERS = "LIST_OF_FOLDERS";
    private static final String TAG = FolderPickerActivity.class.getSimpleName();
    private static final String TAG_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    /**
     * Static, so every instance of this activity shares one HTTP transport and one JSON factory.
     */
    public static HttpTransport httpTransport = new NetHttpTransport();
    public static final JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();
    private static final String SCREEN_NAME = "Choose upload folder";
    private String caption;
    private View mLeftFragmentContainer;
    protected Button mCancelBtn;
    protected Button mChooseBtn;
    private OCFile mWaitingToPreview;
    private SyncBroadcastReceiver mSyncBroadcastReceiver;
    /**
     * Set true when a folder sync starts or a full-sync-start broadcast arrives. The receiver
     * clears it on full-sync-end or shares-synced events. setBackgroundText reads it to choose
     * between the loading text and the empty-folder text.
     */
    private boolean mSyncInProgress = false;
    private AsyncTask remoteOperationAsyncTask;
    WebView webView;
    FrameLayout frame;
    MyJavaScriptInterface javascriptInterface;
    /**
     * Defaults to "NKOZA", the same value onAccountSet falls back to when cloudJson has no
     * readable account_type.
     */
    public String currAccountType = "NKOZA";

    public String currAccountName;
    CircularProgressView progressView;
    boolean is_debug = false;
    public String account_type;
    /**
     * Raw JSON from the optional "cloudJson" extra. When the extra is absent it stays empty, so
     * onAccountSet falls back to "NKOZA" and never opens a file from the intent.
     */
    String cloudJson = "";
    static Drive mDriveservice;
    public String currFolderName;
    /**
     * Holds the Box listing task; listBoxFiles cancels whatever it refers to before starting a new
     * listing.
     */
    private AsyncTask boxAsyncTask;
    AsyncTask dropBoxAsyncTask;
    OCFile directory;
    /**
     * Origin of the page loaded in onCreate. The permission handler compares every web permission
     * request against its scheme and host, and denies all requests while this is still null.
     */
    private Uri mPageOrigin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log_OC.d(TAG, "onCreate() start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_new_webview);

        webView = (WebView) findViewById(R.id.webview);
        frame = (FrameLayout) findViewById(R.id.frameforweb);
        progressView = (CircularProgressView) findViewById(R.id.frameprogressbar);
        progressView.startAnimation();
        is_debug = NgageSharePreferences.getInstance().isDebugKey();


        WebSettings ws = webView.getSettings();
        // The client receives the frame and the progress view together with the WebView, so it can
        // drive the spinner started just above.
        ChildWebChromeClient webViewClient = new ChildWebChromeClient(webView, this, frame, progressView);
        webView.setWebViewClient(webViewClient);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        ws.setBuiltInZoomControls(false);
        ws.setDisplayZoomControls(false);

        // WebView database storage goes to an app-private directory named "database", which getDir
        // creates if it does not exist.
        String databasePath = getDir("database", MODE_PRIVATE).getPath();
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setDatabaseEnabled(true);
        ws.setDatabasePath(databasePath);

        ws.setDomStorageEnabled(true);
        ws.setAppCacheEnabled(true);
        ws.setAllowFileAccess(true);
        // The page may load local files, but file URLs may not read other files or other origins.
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setGeolocationEnabled(true);

        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLightTouchEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setLoadsImagesAutomatically(true);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Passing true also clears disk-cached files, so every launch loads the page again instead
        // of reusing stored copies.
        webView.clearCache(true);
        webView.requestFocus();
        webView.setInitialScale(1);

        // Remote debugging of the web content is enabled only when the debug preference is set.
        if (is_debug)
            WebView.setWebContentsDebuggingEnabled(true);

        webView.requestFocusFromTouch();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // grant permission only to the origin of the page loaded by this screen
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Uri origin = request.getOrigin();
                        if (mPageOrigin != null && origin != null
                                && mPageOrigin.getHost() != null
                                && mPageOrigin.getHost().equalsIgnoreCase(origin.getHost())
                                && mPageOrigin.getScheme() != null
                                && mPageOrigin.getScheme().equalsIgnoreCase(origin.getScheme())) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    }
                });
            }
        });
        // Name and email come from the default mail account. Without one, both are read from the
        // "mobileno" preference and become empty strings if that preference is unset.
        Account account = com.fsck.k9.Preferences.getPreferences(this).getDefaultAccount();

        String name = "";
        String email = "";
        if (account != null) {
            name = account.getName();
            email = account.getEmail();
        } else {
            SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(this);
            name = sharePref.getString("mobileno", "");
            email = sharePref.getString("mobileno", "");
        }
        String langcode = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0) + "";
        String countrycode = PreferenceManager.getDefaultSharedPreferences(this).getString("Countrycode", "91");
        cloudJson = "";
        String activity_data = "";
        // Both extras are optional; a missing one leaves an empty string, which encodeParam passes
        // through as an empty query value.
        if (getIntent().hasExtra("ARG_EXTRA_DATA")) {
            activity_data = getIntent().getStringExtra("ARG_EXTRA_DATA");
        }
        if (getIntent().hasExtra("cloudJson")) {
            cloudJson = getIntent().getStringExtra("cloudJson");
        }


        UpdateManagerWebView manager = new UpdateManagerWebView();
        // Email, name and activity_data are percent-encoded so characters such as & or = cannot
        // split the query string; the other values are appended as returned. The URL is stored in
        // mPageOrigin before loading starts, so permission requests from the page can be checked
        // as soon as it runs.
        String url = manager.getUrlPath(30) + "&server_user_id=" + UtilFunctions.getInstance().getUserId(FolderPickerActivity.this) + "&app_id=6016&platform=android&xmpp_id=" + UtilFunctions.getSelfXMPPID() + "&email=" + encodeParam(email) + "&avatar=https://cdn.example/uploads/avatars/undefined.jpg&name=" + encodeParam(name) + "&active_account=" + encodeParam(name) + "&platform=android&activity_data=" + encodeParam(activity_data);
        mPageOrigin = Uri.parse(url);
        webView.loadUrl(url);


        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Treats the keyboard as open when the root view is more than 200dp taller than
                // the WebView. For example, with a 2000px root and a 1100px WebView, the 900px gap
                // exceeds 600px (200dp at 3x density), so 1 is reported. The listener runs on
                // every layout pass, so the same state may be sent many times.
                if (webView.getRootView().getHeight() - webView.getHeight() > Util.dpToPx(FolderPickerActivity.this, 200.0F)) {
                    PrintUtil.systemPrint("keyboard is opened");
                    openKeyboard(webView, FolderPickerActivity.this, 1);
                } else {
                    PrintUtil.systemPrint("keyboard is closed");
                    openKeyboard(webView, FolderPickerActivity.this, 0);
                }

            }
        });

        mLeftFragmentContainer = findViewById(R.id.left_fragment_container);
        mLeftFragmentContainer.setVisibility(View.VISIBLE);
        // Fragments are created only on a fresh start; after recreation, the fragment manager
        // restores the list fragment under TAG_LIST_OF_FOLDERS, and adding it again would
        // duplicate it.
        if (savedInstanceState == null) {
            createFragments();
        }
        // The title is the EXTRA_ACTION text when given, otherwise the root folder's default name.
        // updateNavigationElementsInActionBar reuses this caption whenever the root is shown.
        if (getIntent().getStringExtra(EXTRA_ACTION) != null) {
            caption = getIntent().getStringExtra(EXTRA_ACTION);
        } else {
            caption = ThemeUtils.getDefaultDisplayNameForRootFolder();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(caption);
        }

        setBackgroundText();
        Log_OC.d(TAG, "onCreate() end");
    }

    /**
     * Returns an empty string for null, so absent values never appear in the URL as the text
     * "null"; any other value is percent-encoded with Uri.encode.
     */
    private static String encodeParam(String value) {
        return value == null ? "" : Uri.encode(value);
    }

    public void openKeyboard(WebView webView, Context context, int isKeyboardOpen) {

        // Posts the keyboard state to the page as a "keyboardOpened" bridge response on the UI
        // thread, with 1 meaning open and 0 closed; only isKeyboardOpen affects the message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                UtilFunctions.bridgeResponse("keyboardOpened", isKeyboardOpen + "");

            }
        });
    }

    /**
     * Cancels the previous Dropbox listing task, with interruption, records path as
     * currFolderName, then hands off to the seven-argument overload with the page token and the
     * same task field. Exceptions are printed and not rethrown.
     */
    public void listDropboxFiles(String cloudAccountType, OCFile currFolder, WebView webView, String path, OCFileListFragment fragment, String nextPageToken) {

        try {

            if (dropBoxAsyncTask != null) {
                dropBoxAsyncTask.cancel(true);
            }

            currFolderName = path;
            listDropboxFiles(cloudAccountType, nextPageToken, currFolder, path, webView, fragment, dropBoxAsyncTask);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as the Dropbox listing: cancel the earlier Box task, remember the path, then
     * delegate to the seven-argument overload with the session and page token.
     */
    public void listBoxFiles(BoxSession session, OCFile currFolder, WebView webView, String path, OCFileListFragment fragment, String nextPageToken) {

        try {

            if (boxAsyncTask != null) {
                boxAsyncTask.cancel(true);
            }

            currFolderName = path;
            listBoxFiles(session, nextPageToken, currFolder, path, webView, fragment, boxAsyncTask);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showExitAlert(Context context) {

        // The dialog texts come from the language table for page "47" in the saved language, each
        // falling back to an English default when its key is missing.
        int languagecode = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0);
        DBOpenHelper DBHelper = new DBOpenHelper(this);
        HashMap<String, String> langaugeVal = DBHelper.getLanguageForPage("47", languagecode);
        String exitApp = "Exit application";
        if (langaugeVal.containsKey("ExitAppilicationHeader"))
            exitApp = langaugeVal.get("ExitAppilicationHeader");
        String ok = "Ok";
        if (langaugeVal.containsKey("ExitAppilicationok"))
            ok = langaugeVal.get("ExitAppilicationok");
        String cancel = "Cancel";
        if (langaugeVal.containsKey("ExitAppilicationcancel"))
            cancel = langaugeVal.get("ExitAppilicationcancel");

        GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
        dialog.createDialog(context);
        dialog.configureDialog(exitApp, "", cancel, ok, 1, "\ue960", new OnDialogClicked() {

            @Override
            public void onOk() {
                dialog.closeDialog();

                UtilFunctions.getInstance().updateBadgeOnAppIcon(getApplicationContext());

                // Unless SplashActivity has been explicitly disabled, the app returns to it with
                // CLEAR_TOP and the "exit" extra set, and this screen finishes. If it is disabled,
                // this screen simply finishes.
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, SplashActivity.class);
                int status = packageManager.getComponentEnabledSetting(componentName);
                if (status != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    Intent intent = new Intent(FolderPickerActivity.this,
                            SplashActivity.class);
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(
                            "exit",
                            true);
                    startActivity(intent);
                    FolderPickerActivity.this.finish();
                } else {
                    finish();
                }

            }

            @Override
            public void onCancel() {
                dialog.closeDialog();
            }
        });
        dialog.showDialog();
    }

    @Override
    public void onAccountSet(boolean stateWasRecovered) {
        super.onAccountSet(stateWasRecovered);

        // Any parse failure, including an empty cloudJson or a missing key, leaves cloudAccount as
        // "NKOZA".
        String cloudAccount = "";
        try {
            JSONObject obj = new JSONObject(cloudJson);
            cloudAccount = obj.getString("account_type");
        } catch (Exception e) {
            e.printStackTrace();
            cloudAccount = "NKOZA";
        }

        if (getAccount() != null) {
            // Only cloud-box account types are listed here. The stored file is reloaded from the
            // database and replaced by the root folder when it is missing or not a folder. It is
            // listed only when state was not recovered, and the up button and title are updated in
            // every case.
            if (UtilFunctions.getInstance().isCloudBoxAccountType(cloudAccount)) {
                updateFileFromDB();
                OCFile currentDir = getFile();
                if (currentDir == null || !currentDir.isFolder()) {
                    // fall back to root folder
                    setFile(getStorageManager().getFileByPath(OCFile.ROOT_PATH));

                    currentDir = getFile();
                }
                if (!stateWasRecovered) {
                    getListOfFilesFragment().listDirectory(currentDir, false, false);
                }

                updateNavigationElementsInActionBar();
            }
        }


        // A file from the intent is handled only together with a non-empty cloudJson. The account
        // address and type are published through OCFileListFragment's static fields before the
        // click. For cloud-box types the address is first rewritten into a Nextcloud user name and
        // made the current account.
        if (getIntent().hasExtra("com.owncloud.android.ui.activity.FILE") && cloudJson.length() > 0) {
            OCFile file = getIntent().getParcelableExtra("com.owncloud.android.ui.activity.FILE");
            setSelectedFile(file);
            setFile(file);
            boolean isAppRunning = getIntent().getBooleanExtra("isAppRunning", false);


            try {
                JSONObject jsonObj = new JSONObject(cloudJson);
                String cloudAccountType = jsonObj.getString("account_type");
                String cloudAccountAdress = jsonObj.getString("account_address");
                OCFileListFragment.current_account_address = cloudAccountAdress;
                OCFileListFragment.current_account_type = cloudAccountType;

                if (UtilFunctions.getInstance().isCloudBoxAccountType(cloudAccountType)) {
                    OCFileListFragment.current_account_address = UtilFunctions.getInstance().buildNextcloudUsernameByName(cloudAccountAdress);
                    AccountUtils.setCurrentOwnCloudAccount(getActivity(), OCFileListFragment.current_account_address, cloudAccountAdress);

                    getListOfFilesFragment().onFileClicked(file);
                } else if (getIntent().hasExtra("from_broadcastReceiver")) {
                    if (getIntent().hasExtra("from_cloud")) {
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so it also happens when the JSON fails to parse: a selected
                // plain file ends this screen. If the app was not running and the local copy at
                // the default save path is missing or has length 0, the mail web view is started
                // too. For example, an existing zero-byte file counts as empty.
                if (getSelectedFile() != null && !getSelectedFile().isFolder()) {
                    this.finish();
                    boolean isFileExists = new File(FileStorageUtils.getDefaultSavePathFor(OCFileListFragment.current_account_address, file)).exists();
                    boolean isFileIsEmpty;
                    if (isFileExists) {
                        long length = new File(FileStorageUtils.getDefaultSavePathFor(OCFileListFragment.current_account_address, file)).length();
                        if (length <= 0) {
                            isFileIsEmpty = true;
                        } else {
                            isFileIsEmpty = false;
                        }
                    } else {
                        isFileIsEmpty = true;
                    }
                    if (!isAppRunning && (!isFileExists || isFileIsEmpty)) {
                        EmailWebviewActivity.startEmailWebViewActivity(this);
                    }

                }
            }
        }

    }




    private void createFragments() {
        // The page's "Android" bridge and the fragment share this one WebView, linking both
        // directions. The list shows only folders unless the activity was started with
        // "from_broadcastReceiver", and both the add button and the item options are hidden.
        final OCFileListFragment listOfFiles = new OCFileListFragment();

        webView.addJavascriptInterface(javascriptInterface = new MyJavaScriptInterface(webView, this, listOfFiles), "Android");
        listOfFiles.setWebView(webView);
        Bundle args = new Bundle();
        args.putBoolean(OCFileListFragment.ARG_JUST_FOLDERS, !getIntent().hasExtra("from_broadcastReceiver"));
        args.putBoolean(OCFileListFragment.ARG_HIDE_FAB, true);
        args.putBoolean(OCFileListFragment.ARG_HIDE_ITEM_OPTIONS, true);
        listOfFiles.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.left_fragment_container, listOfFiles, TAG_LIST_OF_FOLDERS);
        transaction.commit();

    }

    /**
     * Set the background text.
     */
    private void setBackgroundText() {
        // Called after each sync start and each handled broadcast, so the empty-list area follows
        // mSyncInProgress: the loading text while it is set, the empty-folder text otherwise.
        OCFileListFragment listOfFiles = getListOfFilesFragment();
        if (listOfFiles != null) {
            if (!mSyncInProgress) {

                listOfFiles.setMessageForEmptyList(R.string.file_list_empty_headline, R.string
                        .file_list_empty_moving, R.drawable.ic_list_empty_create_folder, true);
            } else {
                listOfFiles.setEmptyListLoadingMessage();
            }
        } else {
            Log.e(TAG, "OCFileListFragment is null");
        }
    }

    /**
     * Getter for the list of files in the UI of the Activity
     *
     * @return List of files (fragment) in the UI of the Activity.
     */
    protected OCFileListFragment getListOfFilesFragment() {
        // Returns null if the fragment has not been added yet, for example before the transaction
        // from createFragments is applied; every caller here checks for null.
        Fragment listOfFiles = getSupportFragmentManager().findFragmentByTag(TAG_LIST_OF_FOLDERS);
        if (listOfFiles != null) {
            return (OCFileListFragment) listOfFiles;
        }
        Log_OC.e(TAG, "Access to non existing list of files fragment!!");
        return null;
    }

    @Override
    public void showDetails(OCFile file) {
    }

    @Override
    public void onBrowsedDownTo(OCFile f) {
        // Browsing into a folder makes it current, updates the up button and title, and starts a
        // sync that honours ETags.
        setFile(f);

        updateNavigationElementsInActionBar();
        startSyncFolderOperation(f, false);
    }

    @Override
    public void onSavedCertificate() {
        // After a certificate is saved, the current directory is synced again.
        startSyncFolderOperation(getCurrentDir(), false);
    }

    public void startSyncFolderOperation(OCFile folder, boolean ignore_etag) {
        long currentSyncTime = System.currentTimeMillis();
        // The flag is set before the operation starts so that setBackgroundText shows the loading
        // text. The result comes back as a RefreshFolderOperation broadcast to
        // SyncBroadcastReceiver, which clears the flag. onRefresh() passes ignore_etag true, while
        // folder navigation passes false.
        mSyncInProgress = true;

        boolean sharedSupported = getFileOperationsHelper().isSharedSupported();

        RefreshFolderOperation refreshFolderOperation = new RefreshFolderOperation(folder, currentSyncTime,
                false, sharedSupported, ignore_etag, getStorageManager(), getAccount(), getApplicationContext());

        refreshFolderOperation.execute(getAccount(), this, null, null);

        setBackgroundText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log_OC.e(TAG, "onResume() start");
        // The listing is refreshed from the database first; then the activity registers for the
        // five sync events. Registration is paired with onPause, so broadcasts sent while paused
        // are not received here.
        refreshListOfFilesFragment(false);
        IntentFilter syncIntentFilter = new IntentFilter(FileSyncAdapter.EVENT_FULL_SYNC_START);

        syncIntentFilter.addAction(FileSyncAdapter.EVENT_FULL_SYNC_END);
        syncIntentFilter.addAction(FileSyncAdapter.EVENT_FULL_SYNC_FOLDER_CONTENTS_SYNCED);
        syncIntentFilter.addAction(RefreshFolderOperation.EVENT_SINGLE_FOLDER_CONTENTS_SYNCED);
        syncIntentFilter.addAction(RefreshFolderOperation.EVENT_SINGLE_FOLDER_SHARES_SYNCED);
        mSyncBroadcastReceiver = new SyncBroadcastReceiver();
        registerReceiver(mSyncBroadcastReceiver, syncIntentFilter);
        Log_OC.d(TAG, "onResume() end");
    }

    @Override
    protected void onPause() {
        Log_OC.e(TAG, "onPause() start");

        // The null check together with nulling the field stops a second onPause from unregistering
        // the same receiver twice.
        if (mSyncBroadcastReceiver != null) {
            unregisterReceiver(mSyncBroadcastReceiver);
            mSyncBroadcastReceiver = null;
        }
        Log_OC.d(TAG, "onPause() end");
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the main menu but hides the view switch, account sync, select-all and sort items,
        // leaving create-folder as the action handled below.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        // Action View
        menu.findItem(R.id.action_switch_view).setVisible(false);

        // Actions
        menu.findItem(R.id.action_sync_account).setVisible(false);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_sort).setVisible(false);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                OCFile currentFolder = getCurrentFolder();
                // Up navigates only when the current folder's parent id is not 0, that is, when it
                // is not the root; at the root the tap is consumed and nothing happens.
                if (currentFolder != null && currentFolder.getParentId() != 0L) {
                    onBackPressed();
                }
                break;
            }
            case R.id.action_create_dir: {
                CreateFolderDialogFragment dialog = CreateFolderDialogFragment.newInstance(getCurrentFolder());
                dialog.show(getSupportFragmentManager(), "CREATE_FOLDER_FRAGMENT");
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Get the folder which is currently displayed.
     *
     * @return currently displayed folder
     */
    protected OCFile getCurrentFolder() {
        // For a plain file, the parent path is the remote path cut before the last occurrence of
        // the file name. For example, "/docs/a.txt" with name "a.txt" gives "/docs/", which is
        // then looked up in storage. Returns null when there is no file or no storage manager.
        OCFile file = getFile();
        if (file != null) {
            if (file.isFolder()) {
                return file;
            } else if (getStorageManager() != null) {
                String parentPath = file.getRemotePath().substring(0, file.getRemotePath().lastIndexOf(file.getFileName
                        ()));
                return getStorageManager().getFileByPath(parentPath);
            }
        }
        return null;
    }


    /**
     * Refreshes the displayed file list.
     */
    public void refreshListOfFilesFragment(boolean showSortListGroup) {
        OCFileListFragment fileListFragment = getListOfFilesFragment();
        if (fileListFragment != null) {
            // Relists the fragment's current directory from local data without starting a sync.
            fileListFragment.listDirectory(false, showSortListGroup);
        }
    }

    public void browseToRoot() {
        OCFileListFragment fileListFragment = getListOfFilesFragment();
        if (fileListFragment != null) {
            // Lists the root folder, takes the fragment's resulting current file as this
            // activity's file, refreshes the action bar, and then syncs the root.
            OCFile root = getStorageManager().getFileByPath(OCFile.ROOT_PATH);
            fileListFragment.listDirectory(root, false, false);
            setFile(fileListFragment.getCurrentFile());
            updateNavigationElementsInActionBar();
            startSyncFolderOperation(root, false);
        }
    }

    @Override
    public void onBackPressed() {
        OCFileListFragment fileFragment = getListOfFilesFragment();
        if (fileFragment != null) {
            // A result of 0 from onBrowseUp means the top folder is already shown, so the activity
            // finishes. Otherwise the fragment's new current file becomes this activity's file.
            int count = fileFragment.onBrowseUp();
            if (count == 0) {
                // the current is already the top folder -> finish the activity
                finish();
                return;
            } else {
                setFile(fileFragment.getCurrentFile());
            }
            updateNavigationElementsInActionBar();
        }
    }

    protected void updateNavigationElementsInActionBar() {
        ActionBar actionBar = getSupportActionBar();
        OCFile currentFolder = getCurrentFolder();
        // Counts as root when no folder is found or its parent id is 0. At the root, the up button
        // is hidden and the caption is the title; elsewhere the folder's name is the title.
        boolean inRoot = (currentFolder == null || currentFolder.getParentId() == 0L);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!inRoot);
            actionBar.setHomeButtonEnabled(!inRoot);
            actionBar.setTitle(inRoot ? caption : currentFolder.getFileName());
        }
    }

    private void initControls() {
        // Both buttons route to onClick, which tells them apart by equality; the choose button is
        // tinted with the theme's primary colour.
        mCancelBtn = findViewById(R.id.folder_picker_btn_cancel);
        mCancelBtn.setOnClickListener(this);
        mChooseBtn = findViewById(R.id.folder_picker_btn_choose);
        mChooseBtn.getBackground().setColorFilter(ThemeUtils.primaryColor(), PorterDuff.Mode.SRC_ATOP);
        mChooseBtn.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Cancel finishes without setting a result, so the caller receives the default cancelled
        // result. Choose returns RESULT_OK with the current folder and passes the caller's
        // EXTRA_FILES list back unchanged.
        if (v.equals(mCancelBtn)) {
            finish();
        } else if (v.equals(mChooseBtn)) {
            ArrayList<OCFile> files = getIntent().getParcelableArrayListExtra(EXTRA_FILES);

            Intent data = new Intent();
            data.putExtra(EXTRA_FOLDER, getCurrentFolder());
            data.putParcelableArrayListExtra(EXTRA_FILES, files);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void invoke(String ty, String result, String message, String cloudaccountType) {
        // The callback only logs its type; the result, message and account type are ignored.
        Log.e(TAG, ty);
    }

    // =======================================================
    // Download methods
    //========================================================

    private void requestForDownload() {
        android.accounts.Account account = getAccount();

        // Requires mDownloaderBinder to be bound. A download of mWaitingToPreview is started only
        // when it is not already downloading for this account. From Android O onwards it is
        // started with startForegroundService, because the platform restricts starting services
        // from the background.
        if (!mDownloaderBinder.isDownloading(account, mWaitingToPreview)) {
            Intent i = new Intent(this, FileDownloader.class);
            i.putExtra(FileDownloader.EXTRA_ACCOUNT, account);
            i.putExtra(FileDownloader.EXTRA_FILE, mWaitingToPreview);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(i);
            else
                startService(i);
        }
    }

    @Override
    protected ServiceConnection newTransferenceServiceConnection() {
        // The returned connection tells the downloader and uploader bindings apart by component
        // name.
        return new ListServiceConnection();
    }

    @Override
    public void onTransferStateChanged(OCFile file, boolean downloading, boolean uploading) {
    }

    @Override
    public void onRefresh() {
        // A plain refresh always ignores ETags, while the overload below passes the caller's
        // choice through.
        refreshList(true);
    }

    @Override
    public void onRefresh(boolean ignoreETag) {
        refreshList(ignoreETag);
    }

    private void refreshList(boolean ignoreETag) {
        // Syncs the folder the fragment currently shows; nothing happens when the fragment or its
        // current file is missing.
        OCFileListFragment listFragment = getListOfFilesFragment();
        if (listFragment != null) {
            OCFile folder = listFragment.getCurrentFile();
            if (folder != null) {

                startSyncFolderOperation(folder, ignoreETag);
            }
        }
    }

    /**
     * Helper class for download service connection
     */
    private class ListServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName component, IBinder service) {
            try {
                // Other components return early, before the final block. When the downloader
                // connects while a file is waiting for preview, that file is reloaded from storage
                // by id and downloaded if it is not stored locally yet. Exceptions are printed and
                // not rethrown.
                if (component.equals(new ComponentName(FolderPickerActivity.this, FileDownloader.class))) {
                    Log_OC.d(TAG, "Download service connected");
                    mDownloaderBinder = (FileDownloader.FileDownloaderBinder) service;
                    if (mWaitingToPreview != null && getStorageManager() != null) {
                        // update the file
                        mWaitingToPreview = getStorageManager().getFileById(mWaitingToPreview.getFileId());
                        if (!mWaitingToPreview.isDown()) {
                            requestForDownload();
                        }
                    }
                } else if (component.equals(new ComponentName(FolderPickerActivity.this, FileUploader.class))) {
                    Log_OC.d(TAG, "Upload service connected");
                    mUploaderBinder = (FileUploader.FileUploaderBinder) service;
                } else return;


            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getListOfFilesFragment() != null && getIntent() != null && getIntent() != null) {
                getIntent().getParcelableExtra("com.owncloud.android.ui.activity.FILE");
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName component) {
            // Clears the matching binder, so later checks see that no service is bound.
            if (component.equals(new ComponentName(FolderPickerActivity.this, FileDownloader.class))) {
                Log_OC.d(TAG, "Download service disconnected");
                mDownloaderBinder = null;
            } else if (component.equals(new ComponentName(FolderPickerActivity.this, FileUploader.class))) {
                Log_OC.d(TAG, "Upload service disconnected");
                mUploaderBinder = null;
            }
        }

    };

    /**
     * Receives sync events and updates the displayed folder when they concern the current account.
     */
    private class SyncBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String event = intent.getAction();
                Log_OC.d(TAG, "Received broadcast " + event);
                String accountName = intent.getStringExtra(FileSyncAdapter.EXTRA_ACCOUNT_NAME);
                String synchFolderRemotePath = intent.getStringExtra(FileSyncAdapter.EXTRA_FOLDER_PATH);
                RemoteOperationResult synchResult = (RemoteOperationResult) DataHolderUtil.getInstance().
                        retrieve(intent.getStringExtra(FileSyncAdapter.EXTRA_RESULT));
                android.accounts.Account currentAccount = getAccount();
                // Events for another account, or arriving while there is no storage manager, are
                // ignored and left in place. A null account name throws NullPointerException,
                // which the catch below handles by removing the broadcast and its stored result.
                boolean sameAccount = (currentAccount != null && accountName.equals(currentAccount.name)
                        && getStorageManager() != null);
                if (sameAccount) {
                    // A full-sync start only raises the flag; the listing is untouched until later
                    // events arrive.
                    if (FileSyncAdapter.EVENT_FULL_SYNC_START.equals(event)) {
                        mSyncInProgress = true;

                    } else {
                        // The current file and folder are re-read by path so they reflect the
                        // freshly synced database. A null folder means it no longer exists after
                        // the sync, so the user is told and the view returns to the root.
                        OCFile currentFile = (getFile() == null) ? null :
                                getStorageManager().getFileByPath(getFile().getRemotePath());
                        OCFile currentDir = (getCurrentFolder() == null) ? null :
                                getStorageManager().getFileByPath(getCurrentFolder().getRemotePath());

                        if (currentDir == null) {
                            // current folder was removed from the server
                            DisplayUtils.showSnackMessage(getActivity(), R.string.sync_current_folder_was_removed,
                                    getCurrentFolder().getFileName());
                            browseToRoot();

                        } else {
                            // When the selected plain file disappeared in the sync, the current
                            // folder becomes the selection instead.
                            if (currentFile == null && !getFile().isFolder()) {
                                // currently selected file was removed in the server, and now we know it
                                currentFile = currentDir;
                            }

                            // The listing is redrawn only when the event concerns the folder on
                            // screen.
                            if (currentDir.getRemotePath().equals(synchFolderRemotePath)) {
                                OCFileListFragment fileListFragment = getListOfFilesFragment();
                                if (fileListFragment != null) {
                                    fileListFragment.listDirectory(currentDir, false, false);
                                }
                            }
                            setFile(currentFile);
                        }
                        // The flag stays set for every event except full-sync end and
                        // single-folder shares synced. For example, a single-folder
                        // contents-synced event keeps it true.
                        mSyncInProgress = (!FileSyncAdapter.EVENT_FULL_SYNC_END.equals(event) &&
                                !RefreshFolderOperation.EVENT_SINGLE_FOLDER_SHARES_SYNCED.equals(event));

                        if (RefreshFolderOperation.EVENT_SINGLE_FOLDER_CONTENTS_SYNCED.equals(event) &&
                                synchResult != null) {
                            // Only failed single-folder content syncs prompt the user.
                            // Unauthorized results or authenticator exceptions ask for new
                            // credentials, and recoverable unverified SSL peers show the
                            // certificate dialog.
                            if (!synchResult.isSuccess()) {
                                if (ResultCode.UNAUTHORIZED.equals(synchResult.getCode()) ||
                                        (synchResult.isException() && synchResult.getException()
                                                instanceof AuthenticatorException)) {

                                    // Show a dialog to update the credentials
                                    requestCredentialsUpdate(context);

                                } else if (ResultCode.SSL_RECOVERABLE_PEER_UNVERIFIED.equals(synchResult.getCode())) {

                                    showUntrustedCertDialog(synchResult);
                                }
                            }
                        }

                    }

                    // Once handled, the sticky broadcast and the result kept in DataHolderUtil
                    // under EXTRA_RESULT are both removed, so neither is delivered again nor kept
                    // in memory.
                    removeStickyBroadcast(intent);
                    DataHolderUtil.getInstance().delete(intent.getStringExtra(FileSyncAdapter.EXTRA_RESULT));

                    Log_OC.d(TAG, "Setting progress visibility to " + mSyncInProgress);

                    setBackgroundText();
                }
            } catch (RuntimeException e) {
                removeStickyBroadcast(intent);
                DataHolderUtil.getInstance().delete(intent.getStringExtra(FileSyncAdapter.EXTRA_RESULT));
            }
        }

    }

    /**
     * Returns this activity for calls that need an Activity, such as the snackbar and account
     * helpers above.
     */
    private Activity getActivity() {
        return this;
    }
}
