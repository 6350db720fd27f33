/*
 * Shows a full-screen web page that works as the front end of a device-gallery file view, and
 * relays file events from the app back into that page. onCreate reads the file and account extras
 * and builds the hidden file-list fragment with its JavaScript bridge. It then loads the page,
 * either at once or after a version check. Upload broadcasts arrive only between onResume and
 * onPause, while EventBus delivers shared-file and removed-file events on background threads.
 * Every result reaches the page through UtilFunctions.bridgeResponse, and the static webView is
 * shared with the fragment, the bridge and MainApp.
 */
package yw.wemet.siccura.gallery.ui.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.fsck.k9.Preferences;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.datamodel.ShareeModel;
import com.owncloud.android.files.services.FileUploader;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.ReadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;
import com.owncloud.android.lib.resources.shares.OCShare;
import com.owncloud.android.ui.activity.FileActivity;
import com.owncloud.android.ui.activity.OnEnforceableRefreshListener;
import com.owncloud.android.ui.dialog.SortingOrderDialogFragment;
import com.owncloud.android.ui.events.FileSharedEvent;
import com.owncloud.android.ui.events.RemovedFileEvent;
import com.owncloud.android.ui.fragment.FileFragment;
import com.owncloud.android.ui.fragment.OCFileListFragment;
import com.owncloud.android.utils.FileStorageUtils;
import yw.wemet.ngageapp.util.BooleanCallback;

import java.util.ArrayList;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.ChildWebChromeClient;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.options.hideApp.BackgroundAppListener;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.recent_section.recent_updater.ChatUpdateListener;
import yw.wemet.ngageapp.recent_section.recent_updater.CounterListener;
import yw.wemet.ngageapp.recent_section.recent_updater.StealthListener;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.recent_section.recent_updater.Util;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.view.CirculerprogressbarMaterial.CircularProgressView;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Implements many listener interfaces, but most of their methods below have empty bodies, so this
 * screen accepts those callbacks and ignores them; the real work is page loading, upload
 * broadcasts and the two EventBus handlers.
 */
public class SiccuraGalleryPopupActivity extends FileActivity implements Callback, yw.wemet.ngageapp.util.Callback, AdapterView.OnItemClickListener, BooleanCallback, FileFragment.ContainerActivity, OnEnforceableRefreshListener, ChatUpdateListener, SortingOrderDialogFragment.OnSortingOrderListener, BackgroundAppListener, CounterListener, StealthListener, NetworkChangeListener {
    private static final String TAG_LIST_OF_FILES = "LIST_OF_FILES";
    public static final String TAG_SECOND_FRAGMENT = "SECOND_FRAGMENT";
    /**
     * Static, so each new instance overwrites it and the last created screen wins; the nested
     * receiver, the layout listener and the keyboard messages all reach the page through this
     * field rather than an instance reference.
     */
    public static WebView webView;
    FrameLayout frame;
    RelativeLayout image;
    MyJavaScriptInterface javascriptInterface;
    private View mLeftFragmentContainer;
    private View mRightFragmentContainer;
    /**
     * Non-null only while the activity is resumed; onPause uses the null check to know whether
     * there is anything to unregister.
     */
    private UploadFinishReceiver mUploadFinishReceiver;
    CircularProgressView progressView;
    UpdateManager updateManager;
    yw.wemet.ngageapp.util.BooleanCallback booleanCallback = null;
    String account_address = "";
    /**
     * Filled from the debug-key preference in loadWebview and used only to switch on WebView
     * remote debugging.
     */
    boolean is_debug = false;
    private boolean mSyncInProgress = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.profile_new_webview);
        getResources().getDisplayMetrics();
        // Stretches the window to match the screen in both directions and centers it, so the page
        // always gets the full display.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        // The extra keys are literal strings; callers must use exactly these keys or the selected
        // file and account stay unset.
        if (getIntent().hasExtra("com.owncloud.android.ui.activity.FILE")) {
            setSelectedFile((OCFile) getIntent().getParcelableExtra("com.owncloud.android.ui.activity.FILE"));
        }
        if (getIntent().hasExtra("com.owncloud.android.ui.activity.ACCOUNT")) {
            // The account set here is what loadWebview later sends to the page as account_address,
            // so it must be in place before the page URL is built.
            setAccount((Account) getIntent().getParcelableExtra("com.owncloud.android.ui.activity.ACCOUNT"));
            onAccountSet(true);
        }
        // Assigned before createMinFragments runs, because that method registers the JavaScript
        // bridge on this WebView and hands it to the fragment.
        webView = (WebView) findViewById(R.id.webview);
        this.image = (RelativeLayout) findViewById(R.id.backimage);
        this.image.setVisibility(View.GONE);
        this.frame = (FrameLayout) findViewById(R.id.frameforweb);
        this.progressView = (CircularProgressView) findViewById(R.id.frameprogressbar);
        // The spinner starts here; the same view is handed to every ChildWebChromeClient created
        // in loadWebview.
        this.progressView.startAnimation();
        this.mLeftFragmentContainer = findViewById(R.id.left_fragment_container);
        this.mRightFragmentContainer = findViewById(R.id.right_fragment_container);
        // Passing the saved state lets createMinFragments tell a fresh start from a restore and
        // avoid adding a second list fragment.
        createMinFragments(bundle);
        this.updateManager = UpdateManager.getInstance();
        UtilFunctions.getInstance().loadSplashImage(this.image);
        // Compares the version code kept in shared preferences with the installed one. For
        // example, stored 10 and installed 12 takes the checkVersion path, and the page loads only
        // from its callback; equal or higher stored values load the page at once.
        if (UtilFunctions.getInstance().getAppVersionCodefromSP(this) < UtilFunctions.getInstance().getAppVersionCode(this)) {
            UtilFunctions.getInstance().checkVersion(this, new yw.wemet.ngageapp.util.Callback() {
                @Override
                public void invoke() {
                    SiccuraGalleryPopupActivity.this.loadWebview();
                }
            });
        } else {
            loadWebview();
        }
    }

    /**
     * Configures the shared WebView, builds the page URL from preferences, the mail account and
     * the file account, and loads it. It then installs the link-handling client, the keyboard
     * watcher and, when asked, an initial notification message. It may run from onCreate or from
     * the version-check callback.
     */
    public void loadWebview() {
        this.is_debug = NgageSharePreferences.getInstance().isDebugKey();
        WebSettings settings = webView.getSettings();
        // This client is replaced later in the same method by a subclass that also routes links,
        // so only the later client stays installed.
        webView.setWebViewClient(new ChildWebChromeClient(webView, this, this.frame, this.progressView));
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // The web database lives in the app-private directory named "database", created on demand
        // by getDir.
        String path = getDir("database", MODE_PRIVATE).getPath();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(path);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        // Pages from file URLs may not read other file URLs or content from other origins, even
        // though plain file access is on.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLightTouchEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Clearing the cache on every load makes the page come from the network each time the
        // screen opens.
        webView.clearCache(true);
        webView.requestFocus();
        // An initial scale of 1 together with the wide viewport and overview mode starts the page
        // zoomed out to fit the screen width.
        webView.setInitialScale(1);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.requestFocusFromTouch();
        // setWebContentsDebuggingEnabled is a process-wide static switch, so once on it also
        // covers every other WebView in the app.
        if (this.is_debug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                // The grant runs on the UI thread because WebView methods such as getUrl must be
                // called there, while the chrome callback may arrive elsewhere.
                SiccuraGalleryPopupActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // granted only to the origin of the page this screen loaded
                        UtilFunctions.grantToPageOrigin(permissionRequest, webView.getUrl());
                    }
                });
            }
        });
        Intent intent = getIntent();
        if (intent.hasExtra("isFromBackup")) {
            intent.getBooleanExtra("isFromBackup", false);
        }
        // With no default mail account, both name and email fall back to the stored "mobileno"
        // preference, or an empty string when that is missing too.
        com.fsck.k9.Account defaultAccount = Preferences.getPreferences(this).getDefaultAccount();
        String name = defaultAccount == null ? PreferenceManager.getDefaultSharedPreferences(this).getString("mobileno", "") : defaultAccount.getName();
        String email = defaultAccount == null ? PreferenceManager.getDefaultSharedPreferences(this).getString("mobileno", "") : defaultAccount.getEmail();
        Constants.IS_REGISTER.equals("2");
        // Defaults when the preferences are absent: language code 0 and country code "91".
        int langCode = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0);
        String countryCode = PreferenceManager.getDefaultSharedPreferences(this).getString("Countrycode", "91");
        int isDirectShare = getIntent().getIntExtra("ARG_IS_DIRECT_SHARE", 0);
        // Produces a fragment like "&h=<height>&w=<width>" from the UtilFunctions density helpers;
        // it is appended near the end of the URL.
        String screenSize = "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(this) + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(this);
        // The URL is plain concatenation onto the base path returned by UpdateManagerWebView.
        // account_type is always DEVICEGALLERY, and account_address comes from the account set in
        // onCreate, so getAccount must not be null here.
        webView.loadUrl(new UpdateManagerWebView(false).getUrlPath(46) + "&server_user_id=" + UtilFunctions.getInstance().getUserId(this) + "&app_id=6016&platform=android&isRegister=" + Constants.IS_REGISTER + "&isRestoreBackup=" + Constants.IS_RESTORE_BACKUP + "&xmpp_id=" + UtilFunctions.getSelfXMPPID() + "&email=" + email + "&avatar=https://api.chatservice.example/uploads/avatars/undefined.jpg&name=" + name + "&active_account=" + name + "&account_type=DEVICEGALLERY&account_address=" + getAccount().name + "&account_xmpp_id=" + UtilFunctions.getSelfXMPPID() + "&lid=" + langCode + "&cc=" + countryCode + "&isDirectShare=" + isDirectShare + screenSize + "&platform=android");
        // The WebResourceRequest overload of shouldOverrideUrlLoading exists only from Android N,
        // so older devices get the String overload with the same logic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webView.setWebViewClient(new ChildWebChromeClient(webView, this, this.frame, this.progressView) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                    String uri = webResourceRequest.getUrl().toString();
                    if (!uri.startsWith("http")) {
                        return false;
                    }
                    SiccuraGalleryPopupActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
                    return true;
                }
            });
        } else {
            webView.setWebViewClient(new ChildWebChromeClient(webView, this, this.frame, this.progressView) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    if (!url.startsWith("http")) {
                        return false;
                    }
                    SiccuraGalleryPopupActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    return true;
                }
            });
        }
        // The same WebView is registered with MainApp under two setters, here and below, so code
        // elsewhere can reach this page.
        MainApp.setWebview(webView);
        // Global layout callbacks fire on every layout pass, so the page gets keyboardOpened
        // repeatedly, not only when the state changes.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // a large gap between the root view and the web view means the soft keyboard is shown
                if (SiccuraGalleryPopupActivity.webView.getRootView().getHeight() - SiccuraGalleryPopupActivity.webView.getHeight() > Util.dpToPx(SiccuraGalleryPopupActivity.this, 200.0f)) {
                    PrintUtil.systemPrint("keyboard is opened");
                    SiccuraGalleryPopupActivity.this.openKeyboard(SiccuraGalleryPopupActivity.webView, SiccuraGalleryPopupActivity.this, 1);
                    return;
                }
                PrintUtil.systemPrint("keyboard is closed");
                SiccuraGalleryPopupActivity.this.openKeyboard(SiccuraGalleryPopupActivity.webView, SiccuraGalleryPopupActivity.this, 0);
            }
        });
        MainApp.setEmailWebview(webView);
        // Only when the OpenList extra is present does the page get an immediate
        // notificationWebviewActivity message.
        if (getIntent().hasExtra("OpenList")) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Builds
                    // {"notification_activity":0,"notification_info":{"account_address":...,"account_type":"im"}};
                    // a JSONException only prints a stack trace and sends nothing.
                    JSONObject notification = new JSONObject();
                    JSONObject notificationInfo = new JSONObject();
                    try {
                        notification.put("notification_activity", 0);
                        notificationInfo.put("account_address", UtilFunctions.getInstance().getSelfMobileNo(SiccuraGalleryPopupActivity.this, UtilFunctions.getInstance().getSelfMobileNo(SiccuraGalleryPopupActivity.this)));
                        notificationInfo.put("account_type", "im");
                        notification.put("notification_info", notificationInfo);
                        UtilFunctions.bridgeResponse("notificationWebviewActivity", notification.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * A fresh receiver is created and registered on every resume, which pairs with the unregister
     * in onPause. Its action comes from FileUploader.getUploadFinishMessage.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.mUploadFinishReceiver = new UploadFinishReceiver();
        registerReceiver(this.mUploadFinishReceiver, new IntentFilter(FileUploader.getUploadFinishMessage()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check and the reset stop a second unregister of the same receiver, which would
        // throw IllegalArgumentException.
        if (this.mUploadFinishReceiver != null) {
            unregisterReceiver(this.mUploadFinishReceiver);
            this.mUploadFinishReceiver = null;
        }
    }

    /**
     * Handles upload-finished broadcasts. For DEVICEGALLERY it dismisses the loading dialog; for
     * PASSWORDSTORAGE it records the upload result in the SMS database and, when sharing, reports
     * the file to the page. Every failure is caught and logged.
     */
    private class UploadFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String remotePath = intent.getStringExtra("REMOTE_PATH");
                String accountName = intent.getStringExtra("ACCOUNT_NAME");
                // A missing ACCOUNT_NAME extra makes equals throw; the outer catch logs it, and
                // the finally block still removes the broadcast.
                boolean sameAccount = SiccuraGalleryPopupActivity.this.getAccount() != null && accountName.equals(SiccuraGalleryPopupActivity.this.getAccount().name);
                OCFile currentDir = SiccuraGalleryPopupActivity.this.getCurrentDir();
                // Descent is a prefix test on remote paths; for example, current dir "/Photos/"
                // and remote path "/Photos/a.jpg" count as descendant.
                boolean isDescendant = currentDir != null && remotePath != null && remotePath.startsWith(currentDir.getRemotePath());
                if (sameAccount && isDescendant) {
                    String linkedTo = intent.getStringExtra("LINKED_TO");
                    if (linkedTo != null) {
                        isAscendant(linkedTo);
                    }
                }
                // A missing RESULT extra counts as a failed upload and is stored as "0" below.
                boolean uploadWasFine = intent.getBooleanExtra("RESULT", false);
                SiccuraGalleryPopupActivity.this.getFile().getRemotePath().equals(intent.getStringExtra("OLD_REMOTE_PATH"));
                SiccuraGalleryPopupActivity.this.getFile().getRemotePath().equals(remotePath);
                if (intent.hasExtra("TARGET_ACCOUNT_TYPE")) {
                    String accountType = intent.getStringExtra("TARGET_ACCOUNT_TYPE");
                    // Only these two target account types lead to any action; any other type does
                    // nothing past this point.
                    if (accountType.equalsIgnoreCase("PASSWORDSTORAGE") || accountType.equalsIgnoreCase("DEVICEGALLERY")) {
                        if (intent.hasExtra("FILE_KEYS")) {
                            OCFile ocFile = (OCFile) intent.getParcelableExtra("FILE_KEYS");
                            if (SiccuraGalleryPopupActivity.webView != null) {
                                // The work moves to the UI thread because dismissing the loading
                                // dialog is a UI action and the page messages are sent from there
                                // as well.
                                SiccuraGalleryPopupActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (accountType.equalsIgnoreCase("DEVICEGALLERY")) {
                                            SiccuraGalleryPopupActivity.this.dismissLoadingDialog();
                                        }
                                        if (accountType.equalsIgnoreCase("PASSWORDSTORAGE")) {
                                            Log.e(FileActivity.TAG, "Password Storage File is " + ocFile.getFileName());
                                            // getFilesJson takes a collection, so the single
                                            // uploaded file is wrapped in a one-element Vector.
                                            Vector vector = new Vector<>();
                                            vector.add(ocFile);
                                            // The sharePasswordManagerData_success message goes
                                            // out only when FILE_IS_SHARING is present and true;
                                            // the database update below runs either way.
                                            if (intent.hasExtra("FILE_IS_SHARING") && intent.getBooleanExtra("FILE_IS_SHARING", false)) {
                                                UtilFunctions.bridgeResponse("sharePasswordManagerData_success", SiccuraGalleryPopupActivity.this.getFilesJson(vector, accountName, accountType));
                                            }
                                            try {
                                                // The row key is the file name without its last
                                                // extension, so "notes.enc" gives "notes". A name
                                                // with no dot makes lastIndexOf return -1, and
                                                // substring throws, which the local catch only
                                                // prints.
                                                SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID())).updatePasswordStorage(ocFile.getFileName().substring(0, ocFile.getFileName().lastIndexOf(".")), "upload", uploadWasFine ? "1" : "0");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            Log.e(FileActivity.TAG, "File not Found ...");
                        }
                    }
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            } finally {
                // Removing the sticky copy stops the same broadcast being delivered again when the
                // next onResume registers a new receiver.
                if (intent != null) {
                    SiccuraGalleryPopupActivity.this.removeStickyBroadcast(intent);
                }
            }
        }

        /**
         * True when the current directory's remote path starts with linkedTo, for example current
         * "/a/b/" and linkedTo "/a/"; false when there is no current directory.
         */
        private boolean isAscendant(String linkedTo) {
            OCFile currentDir = SiccuraGalleryPopupActivity.this.getCurrentDir();
            return currentDir != null && currentDir.getRemotePath().startsWith(linkedTo);
        }
    }

    /**
     * EventBus delivers this on a background thread. A storage manager is built only for cloud-box
     * account types or GDRIVE; for any other type it stays null, and the loop's work is skipped
     * for every file.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(RemovedFileEvent removedFileEvent) {
        try {
            String accountAddress = removedFileEvent.account_address;
            String accountType = removedFileEvent.account_type;
            FileDataStorageManager fileDataStorageManager = null;
            if (UtilFunctions.getInstance().isCloudBoxAccountType(accountType)) {
                fileDataStorageManager = new FileDataStorageManager(AccountUtils.getOwnCloudAccountByName(MainApp.getInstance(), removedFileEvent.account_address), MainApp.getInstance().getContentResolver(), accountType);
            } else if (accountType.equalsIgnoreCase("GDRIVE")) {
                // For GDRIVE, the first device account of that type whose name matches the event
                // address, ignoring case, is used; with no match the manager stays null.
                for (Account account : AccountManager.get(MainApp.getInstance()).getAccountsByType("com.google")) {
                    if (account.name.equalsIgnoreCase(accountAddress)) {
                        fileDataStorageManager = new FileDataStorageManager(account, MainApp.getInstance().getContentResolver(), accountType);
                        break;
                    }
                }
            }
            for (OCFile ocFile : removedFileEvent.ocFiles) {
                if (ocFile.isSharedWithMe() && fileDataStorageManager != null) {
                    UtilFunctions.getSelfXMPPID(UtilFunctions.mapAndGetEmailAddress(accountAddress));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super is never called, so the back key does not close the screen; the page receives
     * handleAndroidWebviewBackButton and decides what happens.
     */
    @Override
    public void onBackPressed() {
        UtilFunctions.bridgeResponse("handleAndroidWebviewBackButton", "");
    }

    /**
     * On a fresh start it creates the list fragment and adds it under TAG_LIST_OF_FILES. On
     * restore it reuses the fragment the FragmentManager recreated, found by the same tag. Both
     * paths expose a MyJavaScriptInterface named "Android" on webView and hand the WebView to the
     * fragment.
     */
    private void createMinFragments(Bundle bundle) {
        if (bundle == null) {
            OCFileListFragment fileListFragment = new OCFileListFragment();
            this.javascriptInterface = new MyJavaScriptInterface(webView, this, fileListFragment);
            // The page reaches the bridge as the global object named "Android"; the interface is
            // created with the fragment so page calls can act on the file list.
            webView.addJavascriptInterface(this.javascriptInterface, "Android");
            fileListFragment.setWebView(webView);
            Bundle arguments = new Bundle();
            arguments.putBoolean(OCFileListFragment.ARG_ALLOW_CONTEXTUAL_ACTIONS, true);
            fileListFragment.setArguments(arguments);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.left_fragment_container, fileListFragment, TAG_LIST_OF_FILES);
            transaction.commit();
            return;
        }
        // Relies on the fragment having been added under the same tag before the state was saved;
        // otherwise the lookup returns null and setWebView fails.
        OCFileListFragment existingFragment = (OCFileListFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIST_OF_FILES);
        this.javascriptInterface = new MyJavaScriptInterface(webView, this, existingFragment);
        webView.addJavascriptInterface(this.javascriptInterface, "Android");
        existingFragment.setWebView(webView);
    }

    /**
     * From here to unblockUser, apart from the event handler, the listener callbacks have empty
     * bodies, so recent-chat, counter, stealth, network, list, sorting and result callbacks change
     * nothing on this screen.
     */
    public void updateRecent(RecentChat recentChat) {
    }

    public void updateRecentCounter(RecentChat recentChat) {
    }

    public void updateProfilePic(String jid, String avatar) {
    }

    public void invoke(String str, String str2, String str3, String str4) {
    }

    public void onNetworkModeListener() {
    }

    public void onIPModeListener() {
    }

    public void addChatCounter(int counterFromDb) {
    }

    public void addCallCounter(int counterFromDb) {
    }

    public void addGroupCounter(int counterFromDb) {
    }

    public void addGroupThreadCounter(int counterFromDb) {
    }

    public void removeCounter(int counterToUpdate, String key) {
    }

    public void goStealth(String jid) {
    }

    public void removeStealth(String jid) {
    }

    public void onSafeAppVisibleChange() {
    }

    public void changeStealthStatus(String jid, boolean stealth) {
    }

    public void onNetworkConnected() {
    }

    public void onNetworkDisconnected() {
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    public void onBrowsedDownTo(OCFile folder) {
    }

    public void showDetails(OCFile file) {
    }

    public void onTransferStateChanged(OCFile file, boolean downloading, boolean uploading) {
    }

    public void onRefresh() {
    }

    public void onSortingOrderChosen(int selection) {
    }

    public void updateGroupRecent(GroupRecentChat groupRecentChat) {
    }

    public void invoke() {
    }

    public void onError(Object obj) {
    }

    public void onSuccess(Object obj) {
    }

    public void onRefresh(boolean ignoreETag) {
    }

    public void deleteRecent(String jid) {
    }

    public void unblockUser(String jid) {
    }

    /**
     * Runs on an EventBus background thread, which allows the blocking remote read below. Only
     * cloud-box account types are handled; any other type returns without doing anything.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(FileSharedEvent fileSharedEvent) {
        OCFile sharedFile = fileSharedEvent.mFile;
        if (UtilFunctions.getInstance().isCloudBoxAccountType(fileSharedEvent.account_type)) {
            RemoteOperation readOperation = new ReadRemoteFolderOperation(sharedFile.getRemotePath(), true);
            // A folder is read with ReadRemoteFolderOperation and a plain file with
            // ReadRemoteFileOperation, both on the file's remote path.
            if (!sharedFile.isFolder()) {
                readOperation = new ReadRemoteFileOperation(sharedFile.getRemotePath());
            }
            // execute is synchronous and uses the client carried by the event, so the thread waits
            // for the server reply.
            RemoteOperationResult result = readOperation.execute(fileSharedEvent.client);
            if (result.isSuccess()) {
                try {
                    PrintUtil.logError(TAG, "" + result.getData().size());
                    if (!fileSharedEvent.isUnshare) {
                        FileDataStorageManager fileDataStorageManager = new FileDataStorageManager(AccountUtils.getOwnCloudAccountByName(MainApp.getInstance(), fileSharedEvent.account_adress), MainApp.getInstance().getContentResolver());
                        SQLiteDatabase emailDb = FileDataStorageManager.getEmailDb(fileSharedEvent.account_adress);
                        // Each returned entry sets the key on the same sharedFile, so when several
                        // entries come back, the key of the last one stays.
                        if (result.getData().size() > 0) {
                            for (RemoteFile remoteFile : (ArrayList<RemoteFile>) result.getData()) {
                                OCFile ocFile = FileStorageUtils.fillOCFile(remoteFile);
                                PrintUtil.logError(TAG, "File is " + ocFile.getFileName());
                                sharedFile.setEncryptFileKey(fileDataStorageManager.getFileKey(fileSharedEvent.account_adress, emailDb, ocFile));
                            }
                        }
                        // Builds one ShareeModel per share stored for the file. A profile found
                        // for the sharee fills its public key, JID, uid and email, with email
                        // falling back to F_number when empty. Unknown sharees get empty JID and
                        // key, and the permission id is always empty.
                        ArrayList shares = new ArrayList();
                        ArrayList<OCShare> sharesWithForAFile = fileDataStorageManager.getSharesWithForAFile(sharedFile.getRemotePath(), fileSharedEvent.account_adress);
                        SQLiteDatabase shareEmailDb = FileDataStorageManager.getEmailDb(fileSharedEvent.account_adress);
                        for (OCShare share : sharesWithForAFile) {
                            ShareeModel shareeModel = new ShareeModel();
                            shareeModel.setSharee_name(share.getSharedWithDisplayName());
                            shareeModel.setShare_with(share.getShareWith());
                            ShareeModel shareUserDetailsFromNgageCon = fileDataStorageManager.getShareUserDetailsFromNgageCon(shareeModel.getShare_with(), shareEmailDb);
                            if (shareUserDetailsFromNgageCon != null) {
                                shareeModel.setSharee_pubKey(shareUserDetailsFromNgageCon.getSharee_pubKey());
                                shareeModel.setSharee_xmpp_jid(shareUserDetailsFromNgageCon.getSharee_xmpp_jid());
                                if (StringUtils.isNullOrEmpty(shareUserDetailsFromNgageCon.getSharee_email())) {
                                    shareeModel.setSharee_email(shareUserDetailsFromNgageCon.getF_number());
                                } else {
                                    shareeModel.setSharee_email(shareUserDetailsFromNgageCon.getSharee_email());
                                }
                                shareeModel.setUid(shareUserDetailsFromNgageCon.getUid());
                            } else {
                                shareeModel.setSharee_xmpp_jid("");
                                shareeModel.setSharee_pubKey("");
                            }
                            shareeModel.setPermission_id("");
                            shares.add(shareeModel);
                        }
                        // The list goes to the page under the callback name carried in the event,
                        // so the caller chooses which function receives the sharees.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                UtilFunctions.bridgeResponse(fileSharedEvent.success_func, SiccuraGalleryPopupActivity.this.getShareeJson(shares, fileSharedEvent.account_adress, fileSharedEvent.account_type));
                            }
                        });
                    } else {
                        // The unshare path rebuilds the sharee list the same way from the shares
                        // still stored for the file. It always answers on the fixed
                        // selectedNkozaUserForShare_success callback instead of the event's
                        // success_func.
                        FileDataStorageManager unshareStorageManager = new FileDataStorageManager(AccountUtils.getOwnCloudAccountByName(MainApp.getInstance(), fileSharedEvent.account_adress), MainApp.getInstance().getContentResolver());
                        SQLiteDatabase unshareEmailDb = FileDataStorageManager.getEmailDb(fileSharedEvent.account_adress);
                        ArrayList remainingShares = new ArrayList();
                        new ArrayList<>();
                        for (OCShare share : unshareStorageManager.getSharesWithForAFile(sharedFile.getRemotePath(), fileSharedEvent.account_adress)) {
                            ShareeModel shareeModel = new ShareeModel();
                            shareeModel.setSharee_name(share.getSharedWithDisplayName());
                            shareeModel.setShare_with(share.getShareWith());
                            ShareeModel shareUserDetails = unshareStorageManager.getShareUserDetailsFromNgageCon(shareeModel.getShare_with(), unshareEmailDb);
                            if (shareUserDetails != null) {
                                shareeModel.setSharee_pubKey(shareUserDetails.getSharee_pubKey());
                                shareeModel.setSharee_xmpp_jid(shareUserDetails.getSharee_xmpp_jid());
                                if (StringUtils.isNullOrEmpty(shareUserDetails.getSharee_email())) {
                                    shareeModel.setSharee_email(shareUserDetails.getF_number());
                                } else {
                                    shareeModel.setSharee_email(shareUserDetails.getSharee_email());
                                }
                                shareeModel.setUid(shareUserDetails.getUid());
                            } else {
                                shareeModel.setSharee_xmpp_jid("");
                                shareeModel.setSharee_pubKey("");
                            }
                            shareeModel.setPermission_id("");
                            remainingShares.add(shareeModel);
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                UtilFunctions.bridgeResponse("selectedNkozaUserForShare_success", SiccuraGalleryPopupActivity.this.getShareeJson(remainingShares, fileSharedEvent.account_adress, fileSharedEvent.account_type));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A failed read only logs the exception message; the page gets no reply on this
                // path.
                PrintUtil.logError(TAG, "Failed to Read Folder " + result.getException().getMessage());
            }
        }
    }

    /**
     * Only value is used: the page receives "1" for an open keyboard and "0" for a closed one, and
     * view and context are ignored.
     */
    public void openKeyboard(WebView view, Context context, int value) {
        runOnUiThread(new Runnable() {
            public void run() {
                UtilFunctions.bridgeResponse("keyboardOpened", String.valueOf(value));
            }
        });
    }
}
