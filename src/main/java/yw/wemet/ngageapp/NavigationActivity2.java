/*
 * Runs a module page inside a WebView and answers the page's native requests. onCreate chooses the
 * URL from the launching intent (a url extra, a file shared from another app copied into the
 * cache, or shared plain text), then loadWebview configures the view, registers a JavaScript
 * interface named "Android" and loads a module-specific address. Bridge keys sent by the page are
 * dispatched to group, forum, billing, image and folder-picker actions, and replies go back
 * through UtilFunctions.bridgeResponse under callback names the page supplied. onActivityResult
 * finishes the work that launched pickers started, and group_success and group_error carry
 * callback names across those asynchronous steps.
 */
package yw.wemet.ngageapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.fsck.k9.K9;
import com.google.gson.Gson;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.ui.activity.FolderPickerActivity;
import com.owncloud.android.ui.fragment.OCFileListFragment;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.callrecording.database.Contact_database;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.cloud.NkozaCloud;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.eventbus.UIEventBus.AudioVideoMsgEvent;
import yw.wemet.ngageapp.eventbus.chat.WebviewBridgeEvent;
import yw.wemet.ngageapp.eventbus.groupchat.SendLeftMessageEvent;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.groupChat.GroupHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkManager;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.util.NgageRequestCode;
import yw.wemet.ngageapp.view.CirculerprogressbarMaterial.CircularProgressView;
import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.ThreadExecutor;
import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor.Interactor;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * The lint suppression covers API-level calls across the whole class, yet several places still
 * branch on Build.VERSION, such as receiver registration and the URL-override client. The activity
 * listens for network changes and for the base class's view-ready signal, which re-runs
 * loadWebview for module 67 when the purchase flag is "0".
 */
@SuppressLint("NewApi")
public class NavigationActivity2 extends NgageBaseFragmentActivity implements NetworkChangeListener, NgageBaseFragmentActivity.OnViewReadyListener {

    /**
     * Assigned to this activity in onCreate before loadWebview runs, because the JavaScript
     * interfaces, the bridge handlers and UploadPic all read it as their Context.
     */
    Context context;
    String username;
    /**
     * Created at the end of onCreate, registered in onResume and unregistered in onDestroy, so it
     * exists before any registration call.
     */
    Updater updater;
    /**
     * Image file shared by the capture, gallery, crop and upload steps: captureImage points it at
     * undefined.jpg in the group-profile thumbnail folder, gallery results are copied into it,
     * UploadPic sends it, and saveImage later reassigns it to the temp photo path before deleting
     * that file.
     */
    File mFileTemp;


    /**
     * Holds a "file:"-prefixed path to the photo file made for the file chooser's camera option,
     * and is returned to the page when the camera result carries no data intent.
     */
    private String mCameraPhotoPath;
    public static final String PROFILEIMAGE = "profileimage";

    public static final String DEFAULT_GROUP_PROFILE_IMAGE = "man.png";


    /**
     * The gallery and in-app camera results both lead to startCropImage in onActivityResult.
     */
    final int REQUEST_CODE_GALLERY = 15;
    final int REQUEST_CODE_TAKE_PICTURE = 16;
    /**
     * Request code for image cropping
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 0x8;
    /**
     * Request code for camera capture before cropping
     */
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CROP = 1131;

    /**
     * A result with this code forwards its contact_node extra to the page as
     * addParticipate_success.
     */
    private final int ADD_PARTICIPATE = 201;

    BooleanCallback booleanCallback = null;
    public WebView webview;

    /**
     * Pending WebView file-chooser callback. It gets exactly one value per chooser:
     * onShowFileChooser answers any older one with null before storing a new one, and
     * onActivityResult delivers the result and clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * progres is true only after the page last reported 100% load progress, and onBackPressed then
     * lets the page handle back; is_debug comes from preferences and turns on WebView content
     * debugging.
     */
    boolean progres = false, is_debug = false;

    /**
     * url is the address being shown; onCreate sets it, loadWebview may rebuild or extend it per
     * module, and onPermissionRequest reads its value when granting. avt and newAvatar are filled
     * by UploadPic from the upload response and used by saveImage together with actual_grp_id.
     */
    String url, newAvatar = "", actual_grp_id = "", avt = "", group_server_name = null;
    FrameLayout frame;

    CircularProgressView progressView;
    private String avatar_path_db;
    /**
     * Set by the captureImage bridge call so that a crop result is treated as a forum image; the
     * crop branch resets it after use.
     */
    boolean forForum = false;
    String userId;
    String groupName = "";

    /**
     * Filter for the asset-updater broadcast that Updater handles; onResume raises its priority to
     * 2000 before each registration.
     */
    IntentFilter intentup = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");

    /**
     * Callback names from the most recent bridge call. Later async results (billing, group mute,
     * image save) read these fields when they finish, so a newer bridge call that changes them
     * redirects an older operation's reply.
     */
    private String group_success = "", group_error = "";

    private String TEMP_PHOTO_FILE_NAME1 = "temp_photo1.jpg";

    /*Add sharable file feature*/
    String query = null;
    private String filePath = null;
    /**
     * Temp copy of a shared stream, created in the external cache directory by copyFileToTemp.
     */
    private File mTempFile = null;
    /**
     * Group id and name echoed back by the save_group_data response in groupName_Update; the id is
     * used for the local rename and the subject-change event.
     */
    private String grp_id_response;
    private String grp_name_response;
    final String TAG = NavigationActivity2.class.getSimpleName();


    /**
     * The order of steps matters: the url extra is read first and may be replaced by a shared-file
     * or shared-text URL, context is set before loadWebview because the JavaScript interfaces
     * receive it, and updater is created last so onResume can register it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_new_webview);
        Log.d("Activity called - ", "NavigationActivity2.java called");
        frame = (FrameLayout) findViewById(R.id.frameforweb);
        progressView = (CircularProgressView) findViewById(R.id.frameprogressbar);
        progressView.startAnimation();
        is_debug = NgageSharePreferences.getInstance().isDebugKey();

        // For module 67 with the stored purchase flag "1", a purchase recorded earlier is reported
        // to the server before the page loads. Both the extra and the flag are compared without
        // regard to case.
        if (getIntent().hasExtra("module_id") && getIntent().getStringExtra("module_id").equalsIgnoreCase("67") && NgageSharePreferences.getInstance().isProductPurchase().equalsIgnoreCase("1")) {
            if (UtilFunctions.getInstance().isNetworkAvailable(NavigationActivity2.this)) {

                // inAppPurchase runs off the UI thread here and posts its loader and alerts back
                // through ExecutorModule. Any exception it throws is swallowed, and the token
                // returned is used only for a log line.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        try {
                            NavigationActivity2.this.inAppPurchase();
                        } catch (Exception e) {
                        }
                        return NgageSharePreferences.getInstance().getToken();
                    }

                    @Override
                    protected void onPostExecute(String token) {
                        Log.i(TAG, "Access token retrieved");
                    }
                }.execute();
            } else {
                // Without a network the purchase report is skipped after the alert, but the rest
                // of onCreate still loads the page.
                UtilFunctions.getInstance().showNoNetworkAlert(NavigationActivity2.this);
            }

        }
        webview = (WebView) findViewById(R.id.webview);
        url = getIntent().getStringExtra("url");
        // A notification launch keeps the url extra and skips the share branches, even when its
        // intent also carries a stream or a text type.
        if (getIntent().hasExtra("NOTIFICATION_ID")) {
            url = getIntent().getStringExtra("url");
        } else if (getIntent().getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            boolean isCopied = copyFileToTemp();
            if (isCopied && mTempFile != null)
                filePath = mTempFile.getAbsolutePath();
            if (filePath != null && new File(filePath).exists()) {
                filePath = "file://" + filePath;
                String type = "1";

                // ACTION_SEND marks the file with outside_file "2" and any other action carrying a
                // stream gets "1"; for example, a single photo sent from a gallery app yields
                // outside_file "2".
                if (getIntent().getAction().equals(Intent.ACTION_SEND)) {
                    type = "2";
                } else {
                    type = "1";
                }
                url = getFileOpenUrl(filePath, type, false);
            }
        } else if (getIntent().getType() != null && getIntent().getType().contains("text/plain")) {
            String filePath = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            url = getFileOpenUrl(filePath, "1", true);
        }


        context = this;
        UtilFunctions.registerUIEventBus(this);

        // This client holds only until loadWebview runs, since loadWebview sets its own
        // ChildWebChromeClient and then a URL-override client. The last setWebViewClient call
        // decides which client handles navigation.
        ChildWebChromeClient client = new ChildWebChromeClient(webview, this, frame, progressView);

        webview.setWebViewClient(client);

        // Paired with the unregister call in onDestroy.
        NetworkManager.getInstance().registerNetworkChangeListener(this);

        initTheme();
        loadWebview();

        updater = new Updater();
    }

    private String getFileOpenUrl(String filePath, String type, boolean isOutside) {
        String url = null;
        JSONObject open_with_json = new JSONObject();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
        // Language code stored in default preferences, 0 when never saved.
        int lid = pref.getInt("LangCode", 0);
        try {
            if (isOutside) {
                open_with_json.put("outside_content", type);
                open_with_json.put("outside_content_value", filePath);
            } else {
                open_with_json.put("file_path", filePath);
                open_with_json.put("outside_file", type);
            }
            // getBytes uses the platform default charset, so non-ASCII paths are encoded in that
            // charset before Base64.
            String open_with_file = Base64.encodeToString(open_with_json.toString().getBytes(), Base64.NO_WRAP);

            String server_user_id = UtilFunctions.getInstance().getUserId(MainApp.getInstance());


            url = new UpdateManagerWebView().getUrlPath(31);
            url += "&app_id=6016" + "&server_user_id=" + server_user_id + "&xmpp_id=" + UtilFunctions.getSelfXMPPID() + "&platform=android" + "&app_theme_id=" + UtilFunctions.getInstance().getAppTheme(MainApp.getInstance()) + "360&lid=" + lid;
            url += "&open_with_file=" + open_with_file;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Copies the stream shared through EXTRA_STREAM into the external cache directory. The display
     * name from the provider becomes the temp-file suffix, so a shared "report.pdf" becomes
     * something like "nexora123report.pdf" and keeps its extension. Returns false when no file
     * descriptor is available or when closing a channel fails; any other Throwable is rethrown
     * unchanged through sneakyThrow.
     */
    private boolean copyFileToTemp() {
        try {

            ContentResolver cr = getContentResolver();


            Uri uriFileToSend = null;
            uriFileToSend = (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM); //from another app
            Cursor cursor = getContentResolver().query(uriFileToSend, null, null, null, null);
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

            // The name is read from the first row; a provider that returns no row or no
            // DISPLAY_NAME column makes the read fail, and that failure is rethrown.
            cursor.moveToFirst();
            String filename = cursor.getString(nameIndex);
            FileChannel inChannel = null, outChannel = null;
            try {
                AssetFileDescriptor fd = cr.openAssetFileDescriptor(uriFileToSend, "r");
                if (fd == null) return false;
                inChannel = fd.createInputStream().getChannel();
                mTempFile = File.createTempFile("nexora", filename, getExternalCacheDir());
                outChannel = new FileOutputStream(mTempFile).getChannel();

                long offset = 0;
                // transferFrom may move fewer bytes than asked for, so the loop repeats until the
                // written offset reaches the source size. An empty source skips the loop and
                // leaves an empty temp file.
                while (offset < inChannel.size()) {
                    offset += outChannel.transferFrom(inChannel, offset, inChannel.size());
                }
            } finally {
                // Runs on every exit from the copy, including the early return when the descriptor
                // is null, so any opened channel is closed.
                try {
                    if (inChannel != null) inChannel.close();
                    if (outChannel != null) outChannel.close();
                } catch (IOException ignored) {
                    return false;
                }
            }
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw keyword here only lets the compiler see that
            // this path ends.
            throw sneakyThrow(t);
        }

        return true;
    }


    /**
     * Queries the MediaStore DATA column for getIntent().getData() and returns the value in the
     * first row.
     */
    private String getFilePathFromUri(Uri fileUri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Uri selectedImage = getIntent().getData();
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }

    /**
     * Reports a purchase held in preferences to the Subscriptionmodule/add_subscription_purchase
     * endpoint. The stored token is sent as transaction_id and the stored purchase JSON as extra.
     * A reply with request_type "success" sets the purchase flag to "2" and restarts the app from
     * SplashActivity; any other reply or failure shows an alert. It is called from a background
     * thread, so all UI work is posted through ExecutorModule.
     */
    private void inAppPurchase() {
        String moduleCode = NgageSharePreferences.getInstance().getProductId();
        NgageSharePreferences.getInstance().getFeatureId();
        String txnId = NgageSharePreferences.getInstance().getToken();
        String mobileNumber = "";
        NgageSharePreferences.getInstance().getSkuId();
        String text_string;
        String jsonRawString = NgageSharePreferences.getInstance().getPurchaseJson();

        text_string = UtilFunctions.getInstance().getReffererGoogleCode(MainApp.getInstance());
        // An empty or null referrer code is sent as a null r_code; any other value is read again
        // and kept.
        if (StringUtils.isNullOrEmpty(text_string)) {
            text_string = null;
        } else {
            text_string = UtilFunctions.getInstance().getReffererGoogleCode(MainApp.getInstance());
        }
        // The request is made only when app id "6016" is absent from Constants.inAppPurchaseAppId;
        // otherwise nothing is sent and no loader appears.
        if (!Arrays.asList(Constants.inAppPurchaseAppId).contains("6016")) {
            String subscription_v1 = "Subscriptionmodule/add_subscription_purchase";
            Log.e(TAG, "Subscriptionmodule/add_subscription_purchase request started");
            ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoader();
                }
            });

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("phone", mobileNumber));
            param.add(new BasicNameValuePair("IMEI_no", UtilFunctions.getDeviceId(MainApp.getInstance())));
            param.add(new BasicNameValuePair("product_id", moduleCode));
            param.add(new BasicNameValuePair("app_id", "6016"));
            param.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserId(MainApp.getInstance())));
            param.add(new BasicNameValuePair("transaction_id", txnId));
            param.add(new BasicNameValuePair("source", ""));
            param.add(new BasicNameValuePair("platform", "android"));
            param.add(new BasicNameValuePair("extra", jsonRawString));
            param.add(new BasicNameValuePair("country", UtilFunctions.getCountryId()));
            param.add(new BasicNameValuePair("currency", ""));
            param.add(new BasicNameValuePair("promo_code", ""));
            param.add(new BasicNameValuePair("google_id", UtilFunctions.getInstance().saveAdvertiserId(MainApp.getInstance())));
            param.add(new BasicNameValuePair("r_code", text_string));
            param.add(new BasicNameValuePair("firebase_link", UtilFunctions.getInstance().getFirebase_dynamic(MainApp.getInstance())));


            // The callback may arrive off the UI thread, which is why each branch posts a Runnable
            // before touching views or starting activities.
            ApiDictionary.getIntance().inAppPurchase(param, subscription_v1, new Callback() {
                @Override
                public void onSuccess(final Object object) {
                    try {
                        JSONObject json = new JSONObject(object.toString());
                        JSONObject responseHeader = json.getJSONObject("ResponseHeader");
                        final String resultsucces = responseHeader.getString("request_type");
                        // A header without response_msg gives an empty alert message on the
                        // failure path.
                        final String finalResponse_msg = responseHeader.has("response_msg") ? responseHeader.getString("response_msg") : "";
                        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (resultsucces.equalsIgnoreCase("success")) {
                                    NgageSharePreferences.getInstance().setProductPurchase("2");
                                    Log.e("subscription_purchase", NgageSharePreferences.getInstance().isProductPurchase());
                                    // CLEAR_TOP plus the EXIT extra hands control to
                                    // SplashActivity, and finish() removes this screen so the app
                                    // restarts with the flag now "2".
                                    Intent intent = new Intent(context, SplashActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("EXIT", true);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Log.e("api_purchase_error", NgageSharePreferences.getInstance().isProductPurchase());
                                    dismissLoader();
                                    UtilFunctions.getInstance().showModAlert1(NavigationActivity2.this, finalResponse_msg);
                                }
                            }
                        });

                    } catch (final Exception e) {
                        // A reply that is not valid JSON, or one without ResponseHeader or
                        // request_type, ends here: the loader closes and the parse error message
                        // is shown.
                        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoader();
                                Log.e("api_purchase_error", NgageSharePreferences.getInstance().isProductPurchase());
                                UtilFunctions.getInstance().showModAlert1(NavigationActivity2.this, e.getMessage());
                                PrintUtil.printStackTrace(e);
                            }
                        });

                    }
                }

                @Override
                public void onError(final Object object) {
                    ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("purchase_error", NgageSharePreferences.getInstance().isProductPurchase());
                            UtilFunctions.getInstance().showModAlert1(NavigationActivity2.this, object.toString());
                            dismissLoader();
                        }
                    });

                }
            });

        }

    }

    /**
     * COLOUR_1 from AppThemeConstansts takes priority for the status bar; otherwise a non-empty
     * app_head_bgclr is used, and with neither the bar keeps its colour. A malformed colour string
     * makes Color.parseColor throw.
     */
    private void initTheme() {
        appThemeContainer = NgageApplication.getInstance().getThemeClass();
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            GUIUtils.setStatusBarColor(this, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        } else if (appThemeContainer != null)
            if (appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase(""))
                GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
    }

    /**
     * For module 76 the page is asked for pending draft data before the screen is paused. The UI
     * event bus is unregistered here and registered again, in sticky form, in onResume.
     */
    @Override
    protected void onPause() {
        if ("76".equalsIgnoreCase(getIntent().getStringExtra("module_id"))) {
            notifyAppKill();
        }
        UtilFunctions.unregisterUIEventBus(this);
        super.onPause();
    }

    /**
     * Only a url extra triggers a reload. getIntent() still returns the first intent afterward, so
     * the module_id checks in onPause, onViewReady and elsewhere keep using the original extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("url")) {
            String newUrl = intent.getStringExtra("url");
            webview.loadUrl(newUrl);
        }
    }

    /**
     * Each resume points MyJavaScriptInterface's static webView at this view and clears
     * fromInsertAttachment, which notifyAppKill checks before saving a draft.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null)
            MyJavaScriptInterface.webView = webview;

        MyJavaScriptInterface.fromInsertAttachment = false;
        UtilFunctions.registerStickyUIEventBus(this);

        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app reach Updater; older versions use the plain overload.
        intentup.setPriority(2000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(updater, intentup, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(updater, intentup);
        // Hands the current interface, possibly the one replaced in loadWebview, to the base
        // class.
        setJavaScriptInterface(javascriptInterface);
    }

    /**
     * A video event starts video recording; any other event records audio into a file named by
     * getFilename(true).
     */
    public void onEvent(AudioVideoMsgEvent event) {
        if (event.isVideoCall) {
            recodVideo(true);
        } else {
            String actual_file_name = getFilename(true);
            recordAudioSend(null, null, actual_file_name);
        }
    }

    /**
     * Loads the web view with the url and its configurations
     */
    public void loadWebview() {
        // Settings are applied before the first loadUrl further down, since later changes do not
        // affect a load already in progress.
        final WebSettings webviewSetting = webview.getSettings();

        // Replaced at the end of this method by the URL-override client, so it applies only to
        // navigation before that point.
        ChildWebChromeClient client = new ChildWebChromeClient(webview, this, frame, progressView);
        webview.setWebViewClient(client);

        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webviewSetting.setBuiltInZoomControls(false);

        webviewSetting.setDisplayZoomControls(false);

        // Web SQL storage lives under the app's private "database" directory.
        String databasePath = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();

        webviewSetting.setPluginState(WebSettings.PluginState.ON);
        webviewSetting.setDatabaseEnabled(true);
        webviewSetting.setDatabasePath(databasePath);

        webviewSetting.setDomStorageEnabled(true);
        webviewSetting.setAppCacheEnabled(true);

        webviewSetting.setAllowFileAccess(true);
        webviewSetting.setAllowFileAccessFromFileURLs(false);
        webviewSetting.setAllowUniversalAccessFromFileURLs(false);

        webviewSetting.setGeolocationEnabled(true);

        // JavaScript must be on for the "Android" bridge; pages may also open windows without a
        // user gesture.
        webviewSetting.setJavaScriptEnabled(true);
        webviewSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        webviewSetting.setLightTouchEnabled(true);

        webviewSetting.setBlockNetworkImage(false);
        webviewSetting.setLoadsImagesAutomatically(true);

        // Overview mode with a wide viewport and an initial scale of 1 lets the page follow its
        // own viewport settings while zoom stays off.
        webviewSetting.setLoadWithOverviewMode(true);
        webviewSetting.setUseWideViewPort(true);
        webviewSetting.setUserAgentString(getResources().getString(R.string.user_agent_chrome));

        webviewSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webviewSetting.setUserAgentString(getResources().getString(
                R.string.user_agent_chrome));

        webview.requestFocus();
        webview.setInitialScale(1);
        webviewSetting.setSupportZoom(false);

        webview.requestFocusFromTouch();

        // The file-list fragment is added to left_fragment_container under the tag LIST_OF_FILES
        // and given this WebView. The same instance goes to the first JavaScript interface, and a
        // failure while adding it is only logged.
        OCFileListFragment helpFragment = new OCFileListFragment();
        // For intents with a module_id other than "30" this interface is replaced before the page
        // loads.
        javascriptInterface = new MyJavaScriptInterface(webview, context, helpFragment);

        try {

            helpFragment.setWebView(webview);

            Bundle args = new Bundle();
            args.putBoolean(OCFileListFragment.ARG_ALLOW_CONTEXTUAL_ACTIONS, true);
            helpFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.left_fragment_container, helpFragment, "LIST_OF_FILES");
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An object injected under the same name later replaces this one, and the page only sees
        // the object bound when the next load starts, which here is the loadUrl below.
        webview.addJavascriptInterface(javascriptInterface, "Android");
        if (is_debug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webview.setWebChromeClient(new WebChromeClient() {

            // Any value below 100, including the start of a new navigation, marks the page as not
            // ready for back handling.
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progres = true;
                } else {
                    progres = false;
                }


            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // The grant decision is posted to the UI thread, and the url field is read when
                // that Runnable runs.
                NavigationActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // granted only to the origin of the page this screen loaded
                        UtilFunctions.grantToPageOrigin(request, url);
                    }
                });
            }


            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser still pending is answered with null first, since the WebView waits for
                // every callback it hands out.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (IOException ex) {
                        Log.e(TAG, "Unable to create Image File", ex);
                    }
                    if (photoFile != null) {
                        // The "file:" prefix lets the path be parsed straight back into a Uri for
                        // the WebView in onActivityResult.
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");
                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                startActivityForResult(chooserIntent, NgageRequestCode.REQUEST_CODE_LOLIPOP);
                return true;



            }
        });

        // Without a module_id the default interface stays registered and the URL from onCreate
        // loads unchanged.
        if (getIntent().hasExtra("module_id")) {
            if (!getIntent().getStringExtra("module_id").equals("30")) {
                javascriptInterface = new MyJavaScriptInterface(webview, this, new yw.wemet.ngageapp.util.BooleanCallback() {

                    @Override
                    public void invoke(final String key, final String data, final String success, String error) {


                        // These names stay set after this call returns and are read later by the
                        // async replies.
                        group_success = success;
                        group_error = error;

                        switch (key) {

                            case "openCanvas_all":

                                try {

                                    JSONObject jObj = new JSONObject(data);
                                    String account_address = jObj.getString("account_address");

                                    // account_address selects the current cloud account before the
                                    // attachment picker opens; a missing key or another failure is
                                    // only written to the email log file.
                                    AccountUtils.setCurrentOwnCloudAccount(NavigationActivity2.this, UtilFunctions.getNextcloudId(account_address), account_address);
                                    btnAttachmentClickEvent();

                                } catch (Exception e) {

                                    PrintUtil.printEmailLogFile("Attachment :: openCanvas_all case in NavigationActivity2. Exception occured " + e.getMessage());
                                }
                                break;
                            case "setReminder":
                                yw.wemet.ngageapp.remider.AddReminder.setReminderFromPage(data, success, error);
                                break;
                            default:
                                // the CRM page's calls (module 50)
                                Contact_database.getInstance(context).callFromPage(key, data, success, error);
                                break;

                        } // End of switch case

                        // Fields absent from the page's JSON become null, and xmpp_id defaults to
                        // the parsed self id. Offline, an alert is shown and the page gets no
                        // callback.
                        if (key.equals("blockUnBlockGroup")) {
                            try {
                                String selfId = StringUtils.parseName(UtilFunctions.getSelfXMPPID());
                                JSONObject jsonObj = new JSONObject(data);
                                String group_id = jsonObj.has("group_id") ? jsonObj.getString("group_id") : null;
                                String block_status = jsonObj.has("block_status") ? jsonObj.getString("block_status") : null;
                                String user_id = jsonObj.has("user_id") ? jsonObj.getString("user_id") : null;
                                String xmpp_id = jsonObj.has("xmpp_id") ? jsonObj.getString("xmpp_id") : selfId;

                                if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
                                    GroupHelper helper = new GroupHelper(NavigationActivity2.this, xmpp_id);
                                    // The same success callback with empty data is sent whether or
                                    // not the result is marked as a forum.
                                    helper.blockUnblockgroup(group_id, block_status, NavigationActivity2.this, true, user_id, StringUtils.parseName(UtilFunctions.getSelfXMPPID()), new yw.wemet.ngageapp.recent_section.chat.Callback() {
                                        @Override
                                        public void invoke(String success1, int requestType, final boolean isforforum) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if (!isforforum) {
                                                        UtilFunctions.bridgeResponse(group_success, "");
                                                    } else {
                                                        UtilFunctions.bridgeResponse(group_success, "");
                                                    }

                                                }
                                            });
                                        }
                                    });
                                } else {
                                    UtilFunctions.getInstance().showModAlert(context, "", MainApp.getInstance().getString(R.string.nonetwork_articleComment), (char) 0xe960 + "");
                                }
                            } catch (JSONException e) {
                                PrintUtil.printStackTrace(e);
                            }
                        } else if (key.equals("getMyForums")) {
                            getForumList(success, error);
                        } else if (key.equals("muteUnMuteGroup")) {
                            try {
                                // The local part of the self XMPP id: "user@host" gives "user",
                                // and it is the default xmpp_id.
                                String selfId = UtilFunctions.getSelfXMPPID().split("@")[0];
                                JSONObject jsonObj = new JSONObject(data);
                                String group_id = jsonObj.has("group_id") ? jsonObj.getString("group_id") : null;
                                String mute_status = jsonObj.has("mute_status") ? jsonObj.getString("mute_status") : null;
                                String user_id = jsonObj.has("user_id") ? jsonObj.getString("user_id") : null;
                                String xmpp_id = jsonObj.has("xmpp_id") ? jsonObj.getString("xmpp_id") : selfId;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    GroupHelper groupHelper = new GroupHelper(NavigationActivity2.this, xmpp_id);
                                    // The group_success or group_error field is read when the
                                    // Runnable runs, not when the call was made.
                                    groupHelper.muteUnmute_Group(user_id, group_id, mute_status, NavigationActivity2.this, xmpp_id, new Callback() {
                                        @Override
                                        public void onSuccess(Object response) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    UtilFunctions.bridgeResponse(group_success, "");
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(Object obj) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    UtilFunctions.bridgeResponse(group_error, "");
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    UtilFunctions.getInstance().showModAlert(context, "", MainApp.getInstance().getString(R.string.nonetwork_articleComment), (char) 0xe960 + "");
                                }
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                            }
                        } else if (key.equals("captureImage")) {

                            try {

                                group_success = success;
                                group_error = error;
                                forForum = true;

                                // A missing imagetype throws here, so nothing is launched and the
                                // exception is printed.
                                JSONObject jsonObj = new JSONObject(data);
                                String imagetype = jsonObj.getString("imagetype");

                                mFileTemp = new File(FolderDirectories.get_NGAGE_THUMB_GROUPPROFILES(), "undefined.jpg");


                                if (imagetype.equalsIgnoreCase("camera")) {


                                    if (UtilFunctions.getInstance().isCameraAvailable(NavigationActivity2.this)) {
                                        isprofileOrCover = true;
                                        checkCameraPermission(false);
                                    } else {
                                        UtilFunctions.getInstance().showAlert(NavigationActivity2.this, "The use of this feature requires access to the device camera.");
                                    }

                                } else if (imagetype.equalsIgnoreCase("gallery")) {

                                    openGallery();

                                } else if (imagetype.equalsIgnoreCase("n-gage")) {

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (key.equals("changeGroupName")) {
                            // Renames a group: absent keys become empty strings, the stored
                            // server-side group name is looked up first, and groupName_Update
                            // sends the change and answers the page.
                            if (UtilFunctions.getInstance().isNetworkAvailable(NavigationActivity2.this)) {

                                try {
                                    JSONObject jsonObj = new JSONObject(data);

                                    String group_id = jsonObj.has("group_id") ? jsonObj.getString("group_id") : "";
                                    String old_grp_name = jsonObj.has("old_group_name") ? jsonObj.getString("old_group_name") : "";
                                    String new_grp_name = jsonObj.has("new_group_name") ? jsonObj.getString("new_group_name") : "";

                                    GroupChat_DataSource source = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());

                                    group_server_name = source.getGroupNameFromGrpId(group_id, UtilFunctions.getSelfXMPPID().split("@")[0]);

                                    groupName_Update(old_grp_name, new_grp_name, group_id, group_success, group_error);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            } else {
                                UtilFunctions.getInstance().showModAlert(NavigationActivity2.this, "Successful", MainApp.getInstance().getString(R.string.nonetwork_articleComment), (char) 0xe960 + "");
                            }

                        } else if (key.equals("getSkuDetails")) {

                            group_success = success;
                            group_error = error;

                            Log.d("robin_debug", "robin_debug: called getSkuDetails " + data);

                            ThreadExecutor.getExecutor().run(new Interactor() {
                                @Override
                                public void run() {
                                    try {

                                        JSONArray platform_sku_array = new JSONArray(data);
                                        JSONObject object;
                                        String platform_sku = null;
                                        List<String> skuList = null;
                                        for (int i = 0; i <= platform_sku_array.length() - 1; i++) {
                                            object = platform_sku_array.getJSONObject(i);
                                            if (object.has("platform_sku")) {
                                                platform_sku = object.getString("platform_sku");
                                            }
                                            skuList = new ArrayList<>();
                                            skuList.add(platform_sku); // create skuList from the data here
                                        }
                                        final Gson gson = new Gson();
                                        // When no billing client exists yet, one is created and
                                        // given a fixed one-second wait before the query; no
                                        // connection state is checked after the wait.
                                        if (billingClient == null) { // if not connected, create a new Connection
                                            initializeBilling(); // establish billing connection
                                            Thread.sleep(1000); // 1s timeout for connection
                                        }
                                        try {
                                            // Only the subscription SKU type is queried.
                                            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build();
                                            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                                                @Override
                                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuResponse) {
                                                    try {

                                                        Log.d("robin_debug", "robin_debug: skuResponse " + "");

                                                        // Gson serializes the SkuDetails list; the first
                                                        // element's "zza" field holds the detail JSON as a
                                                        // string, which is parsed a second time to read the
                                                        // individual fields.
                                                        String sku_detail_string = gson.toJson(skuResponse);
                                                        JSONArray sku_detail_json_array = new JSONArray(sku_detail_string); // sku response json
                                                        String detail = (sku_detail_json_array.getJSONObject(0).getString("zza")); // sku detail
                                                        JSONObject skuObj = new JSONObject(detail); // converting sku detail into a jsonobject

                                                        String productId = skuObj.getString("productId");
                                                        String type = skuObj.getString("type");
                                                        String priceText = skuObj.getString("price");
                                                        String priceLong = skuObj.getString("price_amount_micros");
                                                        String currency = skuObj.getString("price_currency_code");
                                                        String title = skuObj.getString("title");
                                                        String description = skuObj.getString("description");
                                                        String subscriptionPeriod = skuObj.getString("subscriptionPeriod");
                                                        String subscriptionFreeTrialPeriod = skuObj.getString("freeTrialPeriod");
                                                        String skuDetailsToken = skuObj.getString("skuDetailsToken");

                                                        JSONObject bridge_json = new JSONObject();
                                                        bridge_json.put("productId", productId);
                                                        bridge_json.put("type", type);
                                                        bridge_json.put("priceText", priceText);
                                                        bridge_json.put("priceLong", priceLong);
                                                        bridge_json.put("currency", currency);
                                                        bridge_json.put("title", title);
                                                        bridge_json.put("description", description);
                                                        bridge_json.put("subscriptionPeriod", subscriptionPeriod);
                                                        bridge_json.put("subscriptionFreeTrialPeriod", subscriptionFreeTrialPeriod);
                                                        bridge_json.put("skuDetailsToken", skuDetailsToken);

                                                        // Reply shape: {"request": <the page's array>,
                                                        // "response": [<one detail object>]}. A missing
                                                        // field in the detail, or an empty result list,
                                                        // makes the lookups throw and only print the
                                                        // exception.
                                                        JSONObject final_bridge_json = new JSONObject();
                                                        final_bridge_json.put("request", platform_sku_array);
                                                        final_bridge_json.put("response", new JSONArray().put(bridge_json));
                                                        Log.d("robin_debug", "robin_debug: sent bridge response " + group_success + " with data " + final_bridge_json.toString());
                                                        UtilFunctions.bridgeResponse(group_success, final_bridge_json.toString());

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Failures while building or sending the query reach
                                            // the page's error callback with the message wrapped
                                            // in single quotes.
                                            UtilFunctions.bridgeResponse(group_error, "'" + e.getMessage() + "'");
                                        }
                                    } catch (Exception e) {
                                        PrintUtil.printStackTrace(e);
                                    }
                                }
                            });
                        } else if (key.equals("open_module_with_param")) {
                            try {
                                JSONObject jsonObj = new JSONObject(data);

                                String module_id = null,
                                        activity_pageno = "0", extra = null;

                                if (jsonObj.has("module_id")) {
                                    module_id = jsonObj.getString("module_id");
                                    if (module_id == null)
                                        return;
                                }

                                if (jsonObj.has("extra")) {
                                    extra = jsonObj.getString("extra");
                                }
                                if (jsonObj.has("activity_pageno")) {
                                    activity_pageno = jsonObj.getString("activity_pageno");
                                }

                                if (module_id.equalsIgnoreCase("47")) {
                                    Intent emailIntent = new Intent(NavigationActivity2.this, EmailWebviewActivity.class);
                                    emailIntent.putExtra("ARG_EXTRA_DATA", extra);
                                    emailIntent.putExtra("ARG_MODULE_ID", module_id);
                                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(emailIntent);
                                }

                                // activity_pageno defaults to "0" when the key is missing, so only
                                // explicit "6" or "7" values open the picker.
                                if (activity_pageno.equals("6")) {
                                    ArrayList<OCFile> files = new ArrayList<OCFile>();
                                    Intent action = new Intent(NavigationActivity2.this, FolderPickerActivity.class);
                                    action.putParcelableArrayListExtra(FolderPickerActivity.EXTRA_FILES, files);
                                    action.putExtra("ARG_EXTRA_DATA", extra);
                                    action.putExtra(FolderPickerActivity.EXTRA_ACTION, getResources().getText(R.string.copy_to));
                                    startActivityForResult(action, 9); // request code
                                } else if (activity_pageno.equals("7")) {
                                    ArrayList<OCFile> files = new ArrayList<OCFile>();
                                    Intent action = new Intent(NavigationActivity2.this, FolderPickerActivity.class);
                                    action.putParcelableArrayListExtra(FolderPickerActivity.EXTRA_FILES, files);
                                    action.putExtra("ARG_EXTRA_DATA", extra);
                                    action.putExtra(FolderPickerActivity.EXTRA_ACTION, getResources().getText(R.string.copy_to));
                                    startActivityForResult(action, 10); // request code
                                }

                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }
                    }
                });
            }
            // Registers whichever interface is current after the module check, then closes the
            // loader before the page loads.
            webview.addJavascriptInterface(javascriptInterface, "Android");
            dismissLoader();

            // For unpurchased module 67 the address is rebuilt from getUrlPath(67) with user,
            // theme, screen-size and language parameters, plus a device_info JSON about the
            // install and referral source.
            if (getIntent().getStringExtra("module_id").equalsIgnoreCase("67") && NgageSharePreferences.getInstance().isProductPurchase().equalsIgnoreCase("0")) {
                //call api_call for the product_purchase page
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("imei_no", UtilFunctions.getDeviceId(context));
                    jsonObject.put("referral_code", UtilFunctions.getInstance().getReffererGoogleCode(context));
                    // firebase_link and or_code are URL-encoded before they go into the JSON, and
                    // the whole JSON is encoded again below, so these two values are encoded
                    // twice; a "/" becomes %2F and then %252F.
                    jsonObject.put("firebase_link", URLEncoder.encode(String.valueOf(UtilFunctions.getInstance().getFirebase_dynamic(context)), "utf-8"));
                    jsonObject.put("platform", "android");
                    jsonObject.put("app_id", "6016");
                    jsonObject.put("or_code", URLEncoder.encode(String.valueOf(UtilFunctions.getInstance().getExternalReffererGoogleCode(context)), "utf-8"));
                    jsonObject.put("currency", NgageSharePreferences.getInstance().getCurrency());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    Log.v("module_id_67", jsonObject.toString());
                    query = URLEncoder.encode(String.valueOf(jsonObject), "utf-8");
                    String user_id = UtilFunctions.getInstance().getUserId(context);
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                    int lid = pref.getInt("LangCode", 0);
                    // Screen height and width are added as h and w.
                    String screen_dimensions = "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(context) + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(context);
                    UpdateManagerWebView updateManagerWebView = new UpdateManagerWebView();
                    url = updateManagerWebView.getUrlPath(Integer.parseInt("67"));
                    url += "&app_id=6016" + "&server_user_id=" + user_id + "&xmpp_id="
                            + UtilFunctions.getSelfXMPPID() + "&platform=android" + "&app_theme_id=" + UtilFunctions.getInstance().getAppTheme(context) + screen_dimensions + "&lid="
                            + lid;
                    url += "&device_info=" + query;
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                //call the webview with the URl

                webview.loadUrl(url);
            } else if (getIntent().getStringExtra("module_id").equalsIgnoreCase("50")) {
                url += "&isSiccuraCRM=" + Constants.isSiccuraCRM;
                webview.loadUrl(url);
            } else if (getIntent().getStringExtra("module_id").equals("78")) {

                // For modules 78 and 113, when the stored version code is lower than the installed
                // one, CopyToolsAsync first copies the bundled web files into the module folder
                // and loads the local index.html with isappupdate=true from its callback.
                // Otherwise the existing local copy loads at once with isappupdate=false.
                if (
                        UtilFunctions.getInstance().getAppVersionCodefromSP(this) < UtilFunctions.getInstance().getAppVersionCode(this)) {

                    new CopyToolsAsync(context, "webview", FolderDirectories.get_FOLDER_PATH_MODULE(), true, new yw.wemet.ngageapp.util.Callback() {
                        @Override
                        public void invoke() {
                            url = "file://" + FolderDirectories.get_FOLDER_PATH_MODULE() + "78/index.html?" + "serer_user_id=0" + "platform=android&" + "app_id=1" + "&lid=9&isappupdate=true";

                            webview.loadUrl(url);
                        }
                    }, UtilFunctions.getInstance()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    url = "file://" + FolderDirectories.get_FOLDER_PATH_MODULE() + "78/index.html?" + "serer_user_id=0" + "platform=android&" + "app_id=1" + "&lid=9&isappupdate=false";
                    webview.loadUrl(url);

                }

            } else if (getIntent().getStringExtra("module_id").equals("113")) {
                if (
                        UtilFunctions.getInstance().getAppVersionCodefromSP(this) < UtilFunctions.getInstance().getAppVersionCode(this)) {

                    new CopyToolsAsync(context, "webview", FolderDirectories.get_FOLDER_PATH_MODULE(), true, new yw.wemet.ngageapp.util.Callback() {
                        @Override
                        public void invoke() {
                            url = "file://" + FolderDirectories.get_FOLDER_PATH_MODULE() + "113/index.html?" + "serer_user_id=0" + "platform=android&" + "app_id=1" + "&lid=9&isappupdate=true";

                            webview.loadUrl(url);
                        }
                    }, UtilFunctions.getInstance()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    url = "file://" + FolderDirectories.get_FOLDER_PATH_MODULE() + "113/index.html?" + "serer_user_id=0" + "platform=android&" + "app_id=1" + "&lid=9&isappupdate=false";
                    webview.loadUrl(url);

                }

            } else {

                webview.loadUrl(url);
            }
        } else {

            // No module_id: loads the URL chosen in onCreate.
            webview.loadUrl(url);
        }

        // Both branches apply the same rules; Android N and later pass a WebResourceRequest, and
        // older versions pass the URL string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webview.setWebViewClient(new WebViewClient() {
                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();

                    // A mailto link or a bare email address goes to the page's
                    // openComposeWithMailId handler, and the WebView does not navigate.
                    if (url.startsWith("mailto") || Patterns.EMAIL_ADDRESS.matcher(url).matches()) {
                        UtilFunctions.bridgeResponse("openComposeWithMailId", url);
                        return true;
                    }

                    // Any address matching Patterns.WEB_URL, such as an https link the page
                    // follows, opens in an external viewer. Returning false for everything else
                    // (file:, data:, custom schemes) lets the WebView load it itself.
                    if (Patterns.WEB_URL.matcher(url).matches()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }

                    return false;
                }
            });
        } else {
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("mailto") || Patterns.EMAIL_ADDRESS.matcher(url).matches()) {
                        UtilFunctions.bridgeResponse("openComposeWithMailId", url);
                        return true;
                    }

                    if (Patterns.WEB_URL.matcher(url).matches()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }

                    return false;
                }
            });
        }


        // Runs after every client and interface is in place.
        MainApp.setWebview(webview);

    }

    /**
     * Requests are matched in order and the first matching branch wins; codes that match none go
     * to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for 333, including a cancelled one, retries the location lookup with the
        // callbacks held statically on MyJavaScriptInterface.
        if (requestCode == 333) {
            javascriptInterface.getGeoLocationLatLong(null, MyJavaScriptInterface.callBackGeo, MyJavaScriptInterface.callBackerr);
        } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            try {
                OCFile file = data.getParcelableExtra(FolderPickerActivity.EXTRA_FOLDER);
                Log.e(TAG, "Backup Folder path is " + file.getStoragePath() + " == " + file.getRemotePath());
                final File mRemotePath = file.getRemotePath().equals("/") ? FileStorageUtils.getSiccuraDir() : new File(file.getRemotePath());
                try {
                    String json = data.getStringExtra(FolderPickerActivity.EXTRA_JSON_DATA);
                    JSONObject jsonO = new JSONObject(json);
                    jsonO.put("mRemotePath", mRemotePath.getAbsolutePath() + "/");
                    final String success = data.getStringExtra(FolderPickerActivity.EXTRA_SUCCESS);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (webview != null) {
                                UtilFunctions.bridgeResponse(success, jsonO.toString());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }

        } else if (requestCode == NgageRequestCode.REQUEST_CODE_LOLIPOP) {
            Uri[] results = null;
            if (resultCode != Activity.RESULT_OK) {
                results = null;
            } else if (data == null) {
                // If there is not data, then we may have taken a photo
                if (mCameraPhotoPath != null) {
                    results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                }
            } else {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else if (requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK) {

            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                FileOutputStream os = new FileOutputStream(mFileTemp);
                copyStream(in, os);
                os.close();
                in.close();

                startCropImage();
            } catch (Exception e) {
                Log.e("", "Error while creating temp file", e);
            }


        } else if (data != null && requestCode == NgageRequestCode.REQUEST_CODE_GALLERY_IMAGE_PICKUP && resultCode == RESULT_OK) {

            try {

                InputStream in = getContentResolver().openInputStream(data.getData());
                FileOutputStream os = new FileOutputStream(mFileTemp);

                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = in.read(buffer)) > 0) {
                    os.write(buffer, 0, len1);
                }
                os.close();
                in.close();

                startCropImageGroup();


            } catch (Exception e) {
                Log.e("Change Avatar", "Error while creating temp file", e);
            }
        } else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            startCropImageGroup();

        } else if (requestCode == ADD_PARTICIPATE && resultCode == RESULT_OK && data != null) {

            final String contact_node = data.getStringExtra("contact_node");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UtilFunctions.bridgeResponse("addParticipate_success", contact_node);


                }
            });

        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {

            startCropImage();


        } else if (requestCode == REQUEST_CODE_CROP_IMAGE && resultCode == RESULT_OK && data != null) {
            if (forForum) {

                if (UtilFunctions.getInstance().isNetworkAvailable(this)) {
                    if (data == null) {
                        UtilFunctions.getInstance().showAlert(NavigationActivity2.this, "Error Occured");
                    }
                } else {
                    UtilFunctions.getInstance().showModAlert(this, "", MainApp.getInstance().getString(R.string.nonetwork_articleComment), (char) 0xe960 + "");
                }
                forForum = false;
            } else {
                final String filePath = data.hasExtra("filepath") ? data.getStringExtra("filepath") : null;
                if (filePath == null) {
                    return;
                }
                if (UtilFunctions.getInstance().isNetworkAvailable(this)) {
                    try {

                        Bitmap mImage = new BitmapScaler(mFileTemp, 50).getScaled();
                        UtilFunctions.storeImage(mImage, FolderDirectories.get_NGAGE_THUMB_GROUPPROFILES(), PROFILEIMAGE + ".jpg");
                        mImage.recycle();

                    } catch (IOException e) {
                        PrintUtil.printStackTrace(e);
                    }
                    Log.e("", "image path  of chane avavtar " + mFileTemp.getPath());
                    new UploadPic().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == REQUEST_CODE_CROP_IMAGE) {
            if (forForum) {

                UtilFunctions.bridgeResponse(group_error, "");
                return;
            }
        } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            try {
                OCFile file = data.getParcelableExtra(FolderPickerActivity.EXTRA_FOLDER);
                Log.e(TAG, "Backup Folder path is " + file.getStoragePath() + " == " + file.getRemotePath());
                final File mRemotePath = file.getRemotePath().equals("/") ? FileStorageUtils.getSiccuraDir() : new File(file.getRemotePath());
                try {
                    String json = data.getStringExtra(FolderPickerActivity.EXTRA_JSON_DATA);
                    JSONObject jsonO = new JSONObject(json);
                    jsonO.put("mRemotePath", mRemotePath.getAbsolutePath() + "/");
                    final String success = data.getStringExtra(FolderPickerActivity.EXTRA_SUCCESS);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (webview != null) {
                                UtilFunctions.bridgeResponse(success, jsonO.toString());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }

        } else if (requestCode == 503) {
            if (resultCode == RESULT_OK) {
                try {
                    String path_of_colud = data.getStringExtra("remotePath");
                    String local_file_path = data.getStringExtra("actual_file_path");

                    local_file_path = CryptoHelper.stripSiccuraExtension(local_file_path);
                    final OCFile ocFile = new OCFile(FileStorageUtils.getParentPath(path_of_colud));
                    ocFile.setExtra(data.getStringExtra("xmppExtra"));

                    String json = data.getStringExtra("json");
                    final String error = data.getStringExtra("error");
                    final String success = data.getStringExtra("success");

                    JSONObject jsonO = new JSONObject(json);
                    jsonO.put("xmpp_id", data.getStringExtra("xmpp_id"));
                    jsonO.put("account_xmpp_id", data.getStringExtra("xmpp_id"));
                    jsonO.put("account_type", "NKOZA");
                    jsonO.put("account_address", data.getStringExtra("account_address"));
                    jsonO.put("delete_source_file", "1");

                    NkozaCloud obj = new NkozaCloud(success, error, jsonO.toString(), NavigationActivity2.this, new Callback() {
                        @Override
                        public void onSuccess(Object response) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    javascriptInterface.sendMessageToWebView(json,
                                            success);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onError(Object obj) {
                            javascriptInterface.sendMessageToWebView(json,
                                    error);
                            finish();
                        }
                    });
                    obj.startFileUpload(ocFile, new String[]{local_file_path}, new String[]{path_of_colud});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity's two-argument startActivityForResult calls this overload, so each launch in the
     * class passes through here. An intent that no activity resolves is dropped without launching
     * or reporting, and request code 2212 also returns the intent as this activity's result and
     * closes the screen.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent.resolveActivity(getPackageManager()) != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                super.startActivityForResult(intent, requestCode, options);
            }

            if (requestCode == 2212) {
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Shows the base class's exit dialog for this activity.
     */
    public void Alert() {
        showExitAlert(this);
    }

    private void startCropImage() {
    }

    private void startCropImageGroup() {
    }


    /**
     * Opens the in-app camera for a still image written to mFileTemp's path; the result arrives as
     * REQUEST_CODE_TAKE_PICTURE.
     */
    private void takePicture() {

        try {
            Intent intent = new Intent(NavigationActivity2.this, ImageVideoCamera.class);
            intent.putExtra("isFront", false);
            intent.putExtra("isImage", true);
            intent.putExtra("filepath", mFileTemp.getPath());
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any gallery app able to pick an image is used; the result is copied into mFileTemp in
     * onActivityResult.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * From a notification, the email screen is started with NEW_TASK and CLEAR_TOP first, and the
     * checks below still run. Online with a fully loaded page, the page handles back through
     * handleAndroidWebviewBackButton and the activity stays; otherwise it finishes.
     */
    @Override
    public void onBackPressed() {

        boolean isfrmnotification = getIntent().getBooleanExtra("from_notification", false);
        if (isfrmnotification) {
            Intent it = new Intent(NavigationActivity2.this, EmailWebviewActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
        }


        if (UtilFunctions.getInstance().isNetworkAvailable(this)) {

            if (progres) {
                UtilFunctions.bridgeResponse("handleAndroidWebviewBackButton", "");
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Undoes the registrations made in onCreate and onResume, and releases the receiver that
     * onResume registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UtilFunctions.unregisterUIEventBus(this);
        NetworkManager.getInstance().unregisterNetworkChangeListener(this);
        unregisterReceiver(updater);
    }

    /**
     * Stores the new theme's splash image path and marks the theme as applied. The sticky event is
     * cancelled so it is not delivered again. Splash files are tried as png, then jpg, then jpeg;
     * with only splash.jpg present, "<theme>/image/splash.jpg" is saved. If none exists, the theme
     * folder path itself is checked and saved when it exists.
     */
    public void onEvent(ApplyAppThemeEvent event) {

        String currentThemePath = event.getCurrentThemePath();

        UtilFunctions.cancelStickyUIEvent(event);

        String pngImage = currentThemePath + "/image/splash.png";
        String jpgImage = currentThemePath + "/image/splash.jpg";

        String jpegImage = currentThemePath + "/image/splash.jpeg";


        if (new File(pngImage).exists()) {
            currentThemePath = pngImage;
        } else if (new File(jpgImage).exists()) {
            currentThemePath = jpgImage;
        } else if (new File(jpegImage).exists()) {
            currentThemePath = jpegImage;
        }


        if (new File(currentThemePath).exists()) {
            NgageSharePreferences preference = new NgageSharePreferences();
            preference.setDownloadedAppThemeImagePath(this, currentThemePath);
            preference.setAppThemeApplied(this, true);
            preference.setDownloadedAppThemePath(this, event.getCurrentThemePath());
        }


    }

    /**
     * Color.parseColor throws on strings it cannot parse, such as a colour without its leading
     * "#".
     */
    public void setStatusBarColor(String color) {
        GUIUtils.setStatusBarColor(NavigationActivity2.this, Color.parseColor(color));
    }

    /**
     * Saves the uploaded avatar for actual_grp_id together with groupName. On success the temp
     * photo is deleted (on external storage when mounted, otherwise in internal files), RESULT_OK
     * carries newAvatar under the profileimage key, and the page receives {"imagePath":
     * newAvatar}. A failure answers group_error.
     */
    public void saveImage() {

        UtilFunctions.showLoader(NavigationActivity2.this);

        List<NameValuePair> param = RestMethods.getinstance().getDefaultRequestParameters(this);
        param.add(new BasicNameValuePair("group_avatar", avt));
        param.add(new BasicNameValuePair("group_id", actual_grp_id));
        param.add(new BasicNameValuePair("group_name", groupName));


        ApiDictionary.getIntance().saveNewGroupData(param, "Group/save_group_data", new Callback() {
            @Override
            public void onSuccess(Object response) {
                if ((Environment.MEDIA_MOUNTED).equals(Environment.getExternalStorageState()))
                    mFileTemp = new File(FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD,
                            TEMP_PHOTO_FILE_NAME1);
                else
                    mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME1);
                if (mFileTemp.exists()) {
                    FileStorageUtils.deleteRecursively(mFileTemp);
                }

                UtilFunctions.closeLoader();

                Intent intent = new Intent();
                intent.putExtra(PROFILEIMAGE, newAvatar);
                setResult(RESULT_OK, intent);

                try {
                    JSONObject object = new JSONObject();
                    object.put("imagePath", newAvatar);
                    UtilFunctions.bridgeResponse(group_success, object.toString());
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }
            }

            @Override
            public void onError(Object obj) {
                UtilFunctions.closeLoader();
                UtilFunctions.bridgeResponse(group_error, "");
            }
        });
    }

    /**
     * Sends the new name with the group's existing avatar path so only the name changes. A reply
     * with request_type other than "error" that contains "success" and a group_name without "null"
     * updates the local name, posts a group_subject_changed event to the chat bus and answers
     * success. An "error" reply or a parse failure answers the error callback and shows an alert.
     */
    public void groupName_Update(String old_grp_name, String new_grp_name, String group_id, final String success, final String error) {

        //to get group's logo path from db.
        avatar_path_db = UtilFunctions.getInstance().getGroupIconPath(this, group_id);
        List<NameValuePair> param = RestMethods.getinstance().getDefaultRequestParameters(this);
        param.add(new BasicNameValuePair("group_avatar", avatar_path_db));
        param.add(new BasicNameValuePair("group_id", group_id));
        param.add(new BasicNameValuePair("group_name", new_grp_name));
        ApiDictionary.getIntance().saveNewGroupData(param, "Group/save_group_data", new Callback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (String.valueOf(response) != null) {

                        try {
                            String apiString = String.valueOf(response);

                            try {

                                JSONObject jObjMain = new JSONObject(apiString);
                                JSONObject headerObj = jObjMain.getJSONObject("ResponseHeader");
                                final String request_type = headerObj.getString("request_type");
                                // Any request_type other than "error" reaches ResponseDetail, but
                                // the local update also needs "success" in the type.
                                if (!request_type.equals("error")) {

                                    JSONObject jObj = jObjMain.getJSONObject("ResponseDetail");

                                    grp_id_response = jObj.getString("group_id");
                                    grp_name_response = jObj.getString("group_name");

                                    if (request_type.contains("success")) {

                                        if (!grp_name_response.contains("null")) {
                                            GroupChat_DataSource chat_dataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
                                            chat_dataSource.updategrp_name(new_grp_name, grp_id_response, UtilFunctions.getSelfXMPPID());

                                            userId = UtilFunctions.getInstance().getUserId(NavigationActivity2.this);
                                            username = UtilFunctions.getSelfXMPPID();

                                            // The stored group name is read after the local rename
                                            // and passed to the subject-changed event.
                                            String actual_group_type = chat_dataSource.getGroupNameFromGrpId(group_id, UtilFunctions.getSelfXMPPID().split("@")[0]);

                                            UtilFunctions.postOnGroupChatBus(new SendLeftMessageEvent(
                                                    NavigationActivity2.this, actual_group_type, userId, username, "group_subject_changed", new_grp_name,
                                                    "You changed the subject to "
                                                            + new_grp_name, grp_id_response));

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    UtilFunctions.bridgeResponse(success, "");
                                                }
                                            });

                                        }
                                    }
                                } else {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            UtilFunctions.bridgeResponse(error, "");
                                        }
                                    });

                                    UtilFunctions.closeLoader();
                                    UtilFunctions.getInstance().showSmtgWrongAlert(NavigationActivity2.this);
                                }


                            } catch (JSONException e) {
                                PrintUtil.printStackTrace(e);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        UtilFunctions.bridgeResponse(error, "");
                                    }
                                });

                                UtilFunctions.closeLoader();
                                UtilFunctions.getInstance().showSmtgWrongAlert(NavigationActivity2.this);
                            }

                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    UtilFunctions.bridgeResponse(error, "");
                                }
                            });

                            UtilFunctions.closeLoader();

                            UtilFunctions.getInstance().showSmtgWrongAlert(NavigationActivity2.this);

                        }
                    } else {
                        UtilFunctions.closeLoader();
                        UtilFunctions.getInstance().showSmtgWrongAlert(NavigationActivity2.this);

                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }


            }

            @Override
            public void onError(Object obj) {
                UtilFunctions.closeLoader();

                UtilFunctions.getInstance().showSmtgWrongAlert(NavigationActivity2.this);
            }
        });
    }

    /**
     * Builds the page's forum list from the self user's grouplist query, one JSON object per row.
     * Some columns appear under two keys: roomid as grp_id and forumid, the server name as
     * groupServerName and Thread_jid, and the display name as groupName and forumName. forum_jid
     * is the server name with the group-server address from UtilFunctions appended and no
     * separator added.
     */
    public void getForumList(final String sucess, final String error) {
        List<String> groupList = new ArrayList<>();
        JSONObject jsonObject;
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = UtilFunctions.getInstance().getDatabaseFromXmppId(UtilFunctions.getSelfXMPPID().split("@")[0]).getReadableDatabase().rawQuery(DbQueries.getForumListData_grouplistTable(), null);
            while (null != cursor && cursor.moveToNext()) {

                String grpPublicStatus = cursor.getString(cursor.getColumnIndex("flag"));
                String grpServerName = cursor.getString(cursor.getColumnIndex("groupName"));
                String grpName = cursor.getString(cursor.getColumnIndex(GroupConstants.COLUMN_GROUPNAME_ACTUAL));
                String grpAvatar = cursor.getString(cursor.getColumnIndex("Avatar"));
                String grpOwner = cursor.getString(cursor.getColumnIndex("groupowener"));
                String grpTotalUser = cursor.getString(cursor.getColumnIndex("groupstatus"));
                String groupId = cursor.getString(cursor.getColumnIndex("roomid"));
                String grpIsMuted = cursor.getString(cursor.getColumnIndex(GroupConstants.GROUP_ISMUTED));
                String grpIsStopped = cursor.getString(cursor.getColumnIndex("group_isstop"));
                String grpStealthMode = cursor.getString(cursor.getColumnIndex("StealthMode"));
                String group_public_key = cursor.getString(cursor.getColumnIndex("public_key"));
                String group_private_key = cursor.getString(cursor.getColumnIndex("private_key"));

                jsonObject = new JSONObject();
                jsonObject.put("publicstatus", grpPublicStatus);
                jsonObject.put("groupServerName", grpServerName);
                jsonObject.put("groupName", grpName);
                jsonObject.put("avatar", grpAvatar);
                jsonObject.put("groupOwner", grpOwner);
                jsonObject.put("groupStatus", grpTotalUser);
                jsonObject.put("grp_id", groupId);
                jsonObject.put("forumid", groupId);
                jsonObject.put("isMuted", grpIsMuted);
                jsonObject.put("isStop", grpIsStopped);
                jsonObject.put("stealthMode", grpStealthMode);
                jsonObject.put("public_key_RSA", group_public_key);
                jsonObject.put("private_key_RSA", group_private_key);
                jsonObject.put("Thread_jid", grpServerName);
                jsonObject.put("forumName", grpName);
                jsonObject.put("forum_jid", grpServerName + UtilFunctions.getInstance().getGroupServerIP(MainApp.getInstance()));
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);

            ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    UtilFunctions.bridgeResponse(error, "");
                }
            });

        } finally {
            // The cursor is closed whether the loop finished or threw.
            if (cursor != null)
                cursor.close();
        }


        final String finalJsonChatString = jsonArray.toString();
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                UtilFunctions.bridgeResponse(sucess, finalJsonChatString);
            }
        });
    }

    /**
     * Copies until end of stream; the caller opens and closes both streams.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Uploads mFileTemp as a multipart form and then records the new group avatar. doInBackground
     * returns the trimmed response body, or null on any failure, and onPostExecute parses it,
     * updates the group record and continues with saveImage.
     */
    class UploadPic extends AsyncTask<String, Void, String> {
        private String upLoadServerUri;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UtilFunctions.showLoader(NavigationActivity2.this);
        }


        @Override
        protected String doInBackground(String... arg0) {
            // First entry of the configured URL list plus the attachment upload endpoint.
            upLoadServerUri = UtilFunctions.getInstance().getUrl(context)[0] + "Profile/upload_attachment_nativev2";
            String result;
            try {
                String sourceFileUri = mFileTemp.getPath();
                HttpClient client = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost(upLoadServerUri);
                // Registers the default SSL socket factory for https on port 443 in this client's
                // scheme registry.
                SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
                client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", sslFactory, 443));

                File file = new File(sourceFileUri);
                FileBody fileBody = new FileBody(file);
                MultipartEntity multipartContent = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                multipartContent.addPart("uploaded", fileBody);
                multipartContent.addPart("app_id", new StringBody("6016"));
                multipartContent.addPart("user_id", new StringBody(UtilFunctions.getInstance().getUserId(context)));
                multipartContent.addPart("s_id", new StringBody(UtilFunctions.getInstance().getSessionKey(context)));
                // t_dt is the current UTC time encrypted with the RSA private key from
                // CryptoHelper.
                multipartContent.addPart("t_dt", new StringBody(CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
                postRequest.setEntity(multipartContent);
                HttpResponse response = client.execute(postRequest);
                HttpEntity resEntity = response.getEntity();
                result = EntityUtils.toString(resEntity).trim();
                return result;
            } catch (NullPointerException e) {
                PrintUtil.printStackTrace(e);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String upload_file_path_original) {
            super.onPostExecute(upload_file_path_original);
            if (upload_file_path_original != null) {
                try {
                    JSONObject jb = new JSONObject(upload_file_path_original);
                    JSONObject detail_obj = jb.getJSONObject("ResponseDetail");
                    JSONObject jsonObject = detail_obj.getJSONObject("upload_content");
                    // upload_file_path_original is stored as avt for saveImage, and
                    // upload_content_path becomes newAvatar after unescaping.
                    avt = jsonObject.getString("upload_file_path_original");
                    String newurl = jsonObject.getString("upload_content_path");

                    if (newurl != null) {
                        // Unescapes JSON-style slashes, e.g. "img\/a.jpg" becomes "img/a.jpg".
                        newurl = newurl.replace("\\/", "/");
                    }
                    newAvatar = newurl;

                    new GroupConstants();
                    SQLiteDatabase sqLiteDatabase = UtilFunctions.getInstance().getGroupDbHelper(NavigationActivity2.this);
                    GroupChat_DataSource chat_dataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());

                    group_server_name = chat_dataSource.getGroupNameFromGrpId(actual_grp_id, UtilFunctions.getSelfXMPPID().split("@")[0]);

                    Cursor cursor = sqLiteDatabase.rawQuery(DbQueries.getGroupnameActual_Byroomid_grouplistTable(actual_grp_id), null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // With several matching rows, groupName ends up holding the last row's
                        // actual name.
                        while (!cursor.isAfterLast()) {
                            groupName = cursor
                                    .getString(cursor.getColumnIndex(GroupConstants.COLUMN_GROUPNAME_ACTUAL));

                            cursor.moveToNext();
                        }
                    }
                    chat_dataSource.updateGroupAvatar(newurl, actual_grp_id);


                    // A local broadcast asks other screens listening for RefreshView to reload.
                    Intent i = new Intent("RefreshView");
                    LocalBroadcastManager.getInstance(NavigationActivity2.this).sendBroadcast(i);


                    saveImage();
                } catch (NullPointerException e) {
                    PrintUtil.printStackTrace(e);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                UtilFunctions.closeLoader();
            } else {
                UtilFunctions.closeLoader();
                UtilFunctions.getInstance().showAlert(NavigationActivity2.this, "Something went wrong, Please try again!");
            }
        }
    }

    /**
     * Calls the page's getDataFromWebviewOnAppKill and saves a mail draft when the returned JSON
     * names the saveDraftMail bridge, unless an attachment insert is in progress.
     * evaluateJavascript delivers the result JSON-encoded, so a function that returns nothing
     * gives the string "null", which fails to parse as an object and is only logged.
     */
    private void notifyAppKill() {
        if (webview != null) {
            try {

                webview.evaluateJavascript("javascript:getDataFromWebviewOnAppKill()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        PrintUtil.logVerbose("WEBVIEW", s);
                        try {
                            if (!StringUtils.isNullOrEmpty(s)) {
                                JSONObject object = new JSONObject(s);
                                if (object.has("bridgeName")
                                        && object.getString("bridgeName").equalsIgnoreCase("saveDraftMail")) {
                                    if (!MyJavaScriptInterface.fromInsertAttachment)
                                        javascriptInterface.saveDraftMail(object.getString("data"), object.getString("successCallback"), object.getString("errorCallback"));
                                }
                                PrintUtil.logVerbose("JSON", object.toString());
                            }
                        } catch (JSONException e) {
                            PrintUtil.printStackTrace(e);
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }

                    }
                });
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Only unpurchased module 67 reloads here; loadWebview then rebuilds the interfaces and
     * clients again.
     */
    @Override
    public void onViewReady() {
        if (getIntent().getStringExtra("module_id").equalsIgnoreCase("67") && NgageSharePreferences.getInstance().isProductPurchase().equalsIgnoreCase("0")) {
            loadWebview();
        }
    }

    /**
     * getPermissionInNative stores the page's callback names and JSON in the base class's common
     * fields, then starts billing initialization.
     */
    @Override
    public void onEvent(WebviewBridgeEvent event) {
        if (event.bridgeName.equals("getPermissionInNative")) {
            common_success = event.success;
            common_error = event.error;
            common_json = event.json;

            initializeBilling();


        }
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onNetworkDisconnected() {

    }

    // Rethrows any throwable unchanged without requiring it to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and a checked
        // exception leaves the method as it was thrown.
        throw (T) thrown;
    }

    /**
     * Forwards asset downloads to the page while a WebView exists. When the interface holds a
     * non-empty SUCCESS_STATUS callback, the asset id is sent through it as a Gson-encoded string
     * (id 42 becomes "\"42\""). chatThemeDownloaded is then sent for each broadcast that carries
     * an asset_id.
     */
    public class Updater extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (webview != null) {
                if (intent.hasExtra("asset_id")) {
                    String assetId = intent.getStringExtra("asset_id");
                    if (javascriptInterface.SUCCESS_STATUS != null && !javascriptInterface.SUCCESS_STATUS.equalsIgnoreCase("")) {
                        System.out.println("javascript:" + javascriptInterface.SUCCESS_STATUS + "('" + assetId + "')");
                        UtilFunctions.bridgeResponse(javascriptInterface.SUCCESS_STATUS, new Gson().toJson(assetId));
                        // Extra logging, including to the email log file, happens only when
                        // K9.DEBUG is set.
                        if (K9.DEBUG) {
                            Log.w("Bridge", "sending Success for downloadstorezip bridge with data: " + assetId);
                            PrintUtil.printEmailLogFile("sending Success for downloadstorezip bridge with data: " + assetId);
                        }
                    }

                    UtilFunctions.bridgeResponse("chatThemeDownloaded", "");
                } else if (intent.hasExtra("delete")) {
                }
            }
        }

    }
}
