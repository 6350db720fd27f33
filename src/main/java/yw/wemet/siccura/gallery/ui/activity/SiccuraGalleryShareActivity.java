/*
 * Hosts a web page in a WebView beside a file list fragment and links the two through a JavaScript
 * interface that the page sees as "Android". onCreate inflates the layout, adopts a file passed in
 * the intent, creates or reattaches the list fragment, and then loads the page: at once, or only
 * after a version check when the stored app version code is lower than the current one.
 * loadWebview configures the WebView, grants page permission requests only to the start URL's own
 * scheme and host, and builds the start URL from account and preference values. It sends http and
 * https links to an external viewer and reports the keyboard state to the page on every layout
 * pass. The listener callbacks the class implements all have empty bodies.
 */
package yw.wemet.siccura.gallery.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import com.fsck.k9.Account;
import com.fsck.k9.Preferences;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.ui.activity.FileActivity;
import com.owncloud.android.ui.activity.OnEnforceableRefreshListener;
import com.owncloud.android.ui.dialog.SortingOrderDialogFragment;
import com.owncloud.android.ui.fragment.FileFragment;
import com.owncloud.android.ui.fragment.OCFileListFragment;
import yw.wemet.ngageapp.util.BooleanCallback;

import org.json.JSONException;
import org.json.JSONObject;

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
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.view.CirculerprogressbarMaterial.CircularProgressView;

public class SiccuraGalleryShareActivity extends FileActivity  implements
        Callback, yw.wemet.ngageapp.util.Callback , AdapterView.OnItemClickListener ,BooleanCallback, FileFragment.ContainerActivity, OnEnforceableRefreshListener,
        ChatUpdateListener, SortingOrderDialogFragment.OnSortingOrderListener, BackgroundAppListener, CounterListener, StealthListener, NetworkChangeListener {
    /**
     * Static, so each onCreate overwrites it and it refers to the view of the most recently
     * created instance; createMinFragments and loadWebview read it instead of a local reference.
     */
    public static WebView webView;
    UpdateManager updateManager;
    RelativeLayout image;
    FrameLayout frame;
    MyJavaScriptInterface javascriptInterface;
    CircularProgressView progressView;
    yw.wemet.ngageapp.util.BooleanCallback booleanCallback = null;
    /**
     * Read from preferences in loadWebview; when true, remote debugging of web contents is
     * switched on.
     */
    boolean is_debug = false;

    public static final String TAG_SECOND_FRAGMENT = "SECOND_FRAGMENT";
    /**
     * The fragment is added under this tag and looked up by it after recreation, so both branches
     * of createMinFragments depend on the same value.
     */
    private static final String TAG_LIST_OF_FILES = "LIST_OF_FILES";
    private boolean mSyncInProgress = false;
    /**
     * Both containers are looked up in onCreate, but only the left one receives a fragment in this
     * class.
     */
    private View mLeftFragmentContainer;
    private View mRightFragmentContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_new_webview);
        getResources().getDisplayMetrics();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A file handed over by the launching intent is passed to setSelectedFile before any view
        // work starts.
        if (getIntent().hasExtra("com.owncloud.android.ui.activity.FILE")) {
            setSelectedFile(getIntent().getParcelableExtra("com.owncloud.android.ui.activity.FILE"));
        }
        webView = findViewById(R.id.webview);
        image = findViewById(R.id.backimage);
        image.setVisibility(View.GONE);
        frame = (FrameLayout) findViewById(R.id.frameforweb);
        progressView = (CircularProgressView) findViewById(R.id.frameprogressbar);
        // The spinner starts here and runs while the page loads; the same view is handed to each
        // ChildWebChromeClient created in loadWebview.
        progressView.startAnimation();
        mLeftFragmentContainer = findViewById(R.id.left_fragment_container);
        mRightFragmentContainer = findViewById(R.id.right_fragment_container);
        // Must run after webView is assigned, because it registers the JavaScript interface on it,
        // and before loadWebview loads the URL, since WebView exposes an added interface only to
        // pages loaded afterwards.
        createMinFragments(savedInstanceState);
        updateManager = UpdateManager.getInstance();
        UtilFunctions.getInstance().loadSplashImage(image);
        int stored_version = UtilFunctions.getInstance().getAppVersionCodefromSP(this);
        int current_version = UtilFunctions.getInstance().getAppVersionCode(this);
        // After an update the stored code lags, for example stored 40 and current 41, so the page
        // loads only when checkVersion calls back; with equal codes it loads immediately.
        if (stored_version < current_version) {
            UtilFunctions.getInstance().checkVersion(this, new yw.wemet.ngageapp.util.Callback() {
                @Override
                public void invoke() {
                    loadWebview();
                }
            });
        } else {
            loadWebview();
        }

    }

    private void createMinFragments(Bundle savedInstanceState) {
        OCFileListFragment listOfFiles = null;
        // On a fresh start the fragment is created and committed. On recreation the fragment
        // manager restores the fragment by tag, but the WebView is new, so the interface and the
        // view must be attached again in both branches.
        if (savedInstanceState == null) {
            listOfFiles = new OCFileListFragment();
            // The same interface object holds the WebView and the list fragment, which lets page
            // calls reach the file list.
            javascriptInterface = new MyJavaScriptInterface(webView, this, listOfFiles);
            webView.addJavascriptInterface(javascriptInterface, "Android");
            listOfFiles.setWebView(webView);
            Bundle args = new Bundle();
            args.putBoolean(OCFileListFragment.ARG_ALLOW_CONTEXTUAL_ACTIONS, true);
            listOfFiles.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.left_fragment_container, listOfFiles, TAG_LIST_OF_FILES);
            transaction.commit();
        } else {
           // Relies on the fragment saved under TAG_LIST_OF_FILES having been restored by the
           // fragment manager.
           listOfFiles = (OCFileListFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIST_OF_FILES);
            javascriptInterface = new MyJavaScriptInterface(webView, this, listOfFiles);
            webView.addJavascriptInterface(javascriptInterface, "Android");
            listOfFiles.setWebView(webView);
        }
    }

    /**
     * These callbacks from the list adapter, the presenter and the generic callback interfaces
     * have empty bodies, so such events have no effect in this activity.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void invoke() {

    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onError(Object object) {

    }

    @Override
    public void invoke(String caller, String filePath, String account, String displayName) {

    }

    /**
     * Posts to the UI thread a "keyboardOpened" bridge message whose value is the status as text,
     * 1 for open and 0 for closed; the WebView and context arguments are not used.
     */
    public void openKeyboard(WebView webView, Context context, int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("keyboardOpened", String.valueOf(status));
            }
        });
    }

    public void loadWebview() {
        is_debug = NgageSharePreferences.getInstance().isDebugKey();
        final WebSettings settings = webView.getSettings();
        // This client is replaced further down by a subclass chosen by API level, so the later one
        // is what handles navigation.
        webView.setWebViewClient(new ChildWebChromeClient(webView, this, frame, progressView));
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // getDir creates the private "database" directory when it is absent, so the path exists
        // before it is given to the settings.
        String dbPath = this.getDir("database", Context.MODE_PRIVATE).getPath();


        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(dbPath);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // Pages may load file URLs, while the next two settings stop pages loaded from file URLs
        // from reading other files or other origins.
        settings.setAllowFileAccess(true);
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

        // Passing true also clears the disk cache, so resources are fetched again on every call.
        webView.clearCache(true);

        webView.requestFocus();
        webView.setInitialScale(1);
        // Alpha zero makes the WebView transparent, so views behind it show through until the page
        // paints.
        webView.setBackgroundColor(0x00000000);

        webView.requestFocusFromTouch();
        // This setting is static and applies to every WebView in the process, and nothing here
        // turns it off again.
        if (is_debug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Declared final so the permission handler below can capture it for the origin check.
        final String appUrl = (new UpdateManagerWebView(true)).getUrlPath(46);
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Permission callbacks may arrive off the UI thread, so grant or deny is posted to
                // it. A request whose origin matches the start URL's scheme and host gets all the
                // resources it asked for. A request from the same host over http, when the start
                // URL uses https, is denied.
                SiccuraGalleryShareActivity.this.runOnUiThread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        if (isAppOrigin(request.getOrigin(), appUrl)) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    }
                });
            }
        });
        Intent intent = getIntent();
        boolean isBackup;
        if (intent.hasExtra("isFromBackup")) {
            isBackup = intent.getBooleanExtra("isFromBackup", false);
        }
        // With no default account, both name and email come from the stored "mobileno" value, and
        // both are empty when it is not set.
        Preferences prefs = Preferences.getPreferences(SiccuraGalleryShareActivity.this);
        Account account = prefs.getDefaultAccount();
        String name, email;
        if (account == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SiccuraGalleryShareActivity.this);
            name = sp.getString("mobileno", "");
            email = sp.getString("mobileno", "");
        } else {
            name = account.getName();
            email = account.getEmail();
        }
        if (Constants.IS_REGISTER.equals("2")) {
        }
        // Defaults apply when the keys were never stored: language code 0 and country code "91".
        int lid = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0);
        String cc = PreferenceManager.getDefaultSharedPreferences(this).getString("Countrycode", "91");
        // For a screen height of 640 and width of 360 this gives "&h=640&w=360".
        String wh = "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(this) + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(this);
        // Each parameter starts with "&", so appUrl is expected to already contain a query part;
        // the values are concatenated as they are.
        webView.loadUrl(appUrl + "&server_user_id=" + UtilFunctions.getInstance().getUserId(this) + "&app_id=6016&platform=android&isRegister=" + Constants.IS_REGISTER + "&isRestoreBackup=" + Constants.IS_RESTORE_BACKUP + "&xmpp_id=" + UtilFunctions.getSelfXMPPID() + "&email=" + email + "&avatar=https://avatars.example/uploads/avatars/undefined.jpg&name=" + name + "&active_account=" + name + "&lid=" + lid + "&cc=" + cc + wh + "&platform=android");
        // From API 24 WebView calls the WebResourceRequest overload, and older versions call the
        // String overload, so each branch overrides the one its platform uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            webView.setWebViewClient(new ChildWebChromeClient(webView, SiccuraGalleryShareActivity.this, frame, progressView) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String uri = request.getUrl().toString();
                    // The "http" prefix matches both http and https. Returning true cancels the
                    // in-view load and hands the URL to an external activity, while any other
                    // scheme returns false and loads inside the WebView.
                    if (uri.startsWith("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(intent);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        else
            webView.setWebViewClient(new ChildWebChromeClient(webView, SiccuraGalleryShareActivity.this, frame, progressView) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                    if (uri.startsWith("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(intent);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        // The view is registered with MainApp here and again below as the email view, so other
        // code can reach it through both.
        MainApp.setWebview(webView);
        webView.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    public void onGlobalLayout() {
                        // The gap between the root view and the WebView grows when the soft
                        // keyboard shrinks the layout.
                        int heightDiff = webView.getRootView().getHeight() - webView.getHeight();

                        // With a root of 2000 px, a WebView of 1300 px and density 3, the
                        // difference of 700 px exceeds 600 px (200 dp), so status 1 is sent. The
                        // listener fires on every layout pass, so the same status can be sent many
                        // times.
                        if (heightDiff > Util.dpToPx(SiccuraGalleryShareActivity.this, 200)) { // if more than 200 dp, it's probably a keyboard...
                            PrintUtil.systemPrint("keyboard is opened");
                           openKeyboard(webView, SiccuraGalleryShareActivity.this, 1);
                        } else {
                            PrintUtil.systemPrint("keyboard is closed");
                            openKeyboard(webView, SiccuraGalleryShareActivity.this, 0);
                        }

                    }
                });
        MainApp.setEmailWebview(webView);
        // With this extra the page gets a "notificationWebviewActivity" message whose JSON holds
        // notification_activity 0 and a notification_info object with the own account address and
        // account_type "im". The message is sent right after loadUrl, not after the page finishes
        // loading.
        if (getIntent().hasExtra("OpenList")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject params = new JSONObject();
                    JSONObject info = new JSONObject();
                    try {
                        params.put("notification_activity", 0);
                        info.put("account_address", UtilFunctions.getInstance().getSelfMobileNo(SiccuraGalleryShareActivity.this,
                                UtilFunctions.getInstance().getSelfMobileNo(SiccuraGalleryShareActivity.this)));
                        info.put("account_type", "im");
                        params.put("notification_info", info);
                        UtilFunctions.bridgeResponse("notificationWebviewActivity", params.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            });

        }
    }


    /**
     * Returns false when either value is null. Otherwise it compares only scheme and host,
     * ignoring case, so port and path play no part. An origin without a host fails, because
     * equalsIgnoreCase returns false for null.
     */
    private static boolean isAppOrigin(Uri origin, String appUrl) {
        if (origin == null || appUrl == null) {
            return false;
        }
        Uri app = Uri.parse(appUrl);
        String appHost = app.getHost();
        String appScheme = app.getScheme();
        return appHost != null && appScheme != null
                && appHost.equalsIgnoreCase(origin.getHost())
                && appScheme.equalsIgnoreCase(origin.getScheme());
    }

    /**
     * These container and refresh callbacks from the file list fragment and sorting dialog have
     * empty bodies, so transfers, detail requests, browsing, sorting and refresh change nothing
     * here.
     */
    @Override
    public void onTransferStateChanged(OCFile file, boolean downloading, boolean uploading) {

    }

    @Override
    public void showDetails(OCFile file) {

    }

    @Override
    public void onBrowsedDownTo(OCFile file) {

    }

    @Override
    public void onSortingOrderChosen(int selection) {

    }

    @Override
    public void onRefresh(boolean fromPullToRefresh) {

    }

    @Override
    public void onRefresh() {

    }


    /**
     * Recent-chat updates from UpdateManager are ignored; the manager is fetched in onCreate but
     * not registered with in this class.
     */
    @Override
    public void updateRecent(RecentChat recentChat) {

    }

    @Override
    public void updateProfilePic(String mobileno, String url) {

    }

    @Override
    public void updateGroupRecent(GroupRecentChat recentChat) {

    }

    /**
     * Network state changes are accepted but not acted on.
     */
    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onNetworkDisconnected() {

    }

    @Override
    public void onNetworkModeListener() {

    }

    @Override
    public void onIPModeListener() {

    }

    /**
     * The counter callbacks ignore their counts and keys.
     */
    @Override
    public void addCallCounter(int count) {

    }

    @Override
    public void removeCounter(int counterToUpdate, String key) {

    }

    @Override
    public void addChatCounter(int counterFromDb) {

    }

    @Override
    public void addGroupCounter(int counterFromDb) {

    }

    @Override
    public void addGroupThreadCounter(int counterFromDb) {

    }

    /**
     * The stealth, recent-deletion and unblock callbacks leave the page and fragment unchanged.
     */
    @Override
    public void goStealth(String mobileno) {

    }

    @Override
    public void removeStealth(String mobileno) {

    }

    @Override
    public void changeStealthStatus(String mobileno, boolean isStealth) {

    }

    @Override
    public void deleteRecent(String mobile_no) {

    }

    @Override
    public void unblockUser(String xmpp_id) {

    }

    @Override
    public void updateRecentCounter(RecentChat chat) {

    }

    /**
     * Visibility changes of the hidden-app feature have no handling here.
     */
    @Override
    public void onSafeAppVisibleChange() {

    }
}
