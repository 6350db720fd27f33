/*
 * Shows a web page inside an embedded WebView and fills a profile header around it: name, email,
 * and either a rounded avatar or the name's first letter. onCreate works in a fixed order: it
 * inflates the layout and creates the WebView, loads the profile from the in-memory ProfileData
 * cache, the local userprofile table or the Profile/get_my_info call, then configures and loads
 * the page. The page reaches the activity through the JavaScript interface named Android, whose
 * callback supplies the strings and target file used by the picture flow that ends in
 * onActivityResult. UtilFunctions.bridgeResponse sends network changes, back presses and picture
 * results back to the page. The strUser* fields are shared state written by isEmpty, parseResponse
 * and getofflinedata1 and read by the Download task.
 */
package yw.wemet.ngageapp.liveseeds;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.CallbackFile;
import yw.wemet.ngageapp.ChildWebChromeClient;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.Invite.InviteHelper;
import yw.wemet.ngageapp.MyDrawerLayout;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.ProfileData;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.WebviewCom;
import yw.wemet.ngageapp.chat_util.Media_Util;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.options.DatabaseHandlerOpt;
import yw.wemet.ngageapp.options.ProfileUser;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkManager;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.view.CirculerprogressbarMaterial.CircularProgressView;

/**
 * Implements NetworkChangeListener so NetworkManager can push connectivity changes, which are
 * forwarded to the page; registration happens in onCreate and is undone in onDestroy.
 */
public class OptLiveSeedsActivity extends NgageBaseFragmentActivity implements NetworkChangeListener {
    /**
     * Drawer labels. ItemArrayAdapter chooses its action by comparing a row's visible text with
     * these exact strings, so renaming an entry here without changing the matching equals check
     * leaves that row doing nothing.
     */
    String[] numbers = new String[]{"Messages", "Calls","My Activity", "This Weeks Lucky Draw", "Collect Rewards", "This Week's Leaders Board","Help center", "Tell A Friend", "Contact Us"};
    /**
     * Every branch of the drawer click handler in ItemArrayAdapter calls closeDrawer on this.
     */
    public MyDrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    ListView rvNumbers;
    Intent launchIntent;
    TextView name, email;
    ImageView profile_logo, profile_foregraound, editpencil, close;
    private LinearLayout linearLayout;
    RelativeLayout left_drawer;
    RelativeLayout fullLayout;
    private WebView webView;
    public FrameLayout frameLayout;
    private RelativeLayout menu_tab;
    private TextView tvMsg;
    /**
     * Target file handed over by the JavaScript bridge callback; the gallery result is copied into
     * it, and its path is reported back to the page after a crop result.
     */
    public File mFileTemp;
    /**
     * Strings received from the page through the bridge callback; success is passed to
     * bridgeResponse with the picture path, error with an empty argument when the crop step is
     * cancelled.
     */
    public String success,error;
    /**
     * Request codes 1, 2 and 3 tell onActivityResult which picture step finished; the cancel check
     * there compares against the literal 3, which equals REQUEST_CODE_CROP_IMAGE.
     */
    final int REQUEST_CODE_GALLERY      = 0x1;
    final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    final int REQUEST_CODE_CROP_IMAGE   = 0x3;
    String tempPath = null;
    /**
     * Local avatar path read from the localProfilePic column in getofflinedata1; parseResponse
     * stores whatever it holds at that moment into the saved profile row.
     */
    String localPath;
    String serverImageUrl;
    ProgressBar progressBarLiveseeds;
    TextView tvInitial;
    /**
     * Title used for every no-network alert on this screen.
     */
    String netwrkisuLbl = "Network Issue";
    /**
     * Mirrors keyboard visibility; set true in onShowKeyboard and false in onHideKeyboard.
     */
    boolean keyBoardAttached = false;
    /**
     * True only while the last progress report from the WebView was exactly 100; onBackPressed
     * uses it to decide between finishing and letting the page handle back.
     */
    boolean progres = false;
    CircularProgressView progressView;
    FrameLayout frame;
    /**
     * Optional route taken from the "url" extra and appended to the home URL, for example
     * "/#collectprize-page"; null when the extra is absent.
     */
    String pageRoute = null;
    String strUserName;
    String strUserContactNo;
    String strUserEmailId;
    ImageView imvAvatarMask;
    String userId;
    String strUserStatus, strUserDob, strUserImageIcon, strUserAddress;
    @Override
    public void initBaseTheme() {
        // Status bar is tinted only when the theme has a non-empty header colour; Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse, such as a colour without a
        // leading '#'.
        appThemeContainer = NgageApplication.getInstance().getThemeClass();
        if (appThemeContainer != null) {
            if (appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
                GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the profile code below, because the initial-letter fallback in
        // parseResponse and getofflinedata1 reads appThemeContainer for its text colour, and
        // initBaseTheme only runs afterwards.
        appThemeContainer = NgageApplication.getInstance().getThemeClass();
        // Must come first: it sets the content view and creates the WebView, and every view lookup
        // and WebView call below depends on both.
        findViewsById();
        // The profile header is filled only when a session key exists after trimming. isEmpty
        // decides the source: true means nothing usable is stored, so the server is asked when
        // online and an alert is shown when offline; false means getofflinedata1 can fill the
        // header from the cache or the database.
        if (UtilFunctions.getInstance().getSessionKey(this).trim().length()>0) {
            if (isEmpty()) {
                if (UtilFunctions.getInstance().isNetworkAvailable(OptLiveSeedsActivity.this)) {
                    callUserInfoApi1();
                } else {
                    UtilFunctions.getInstance().showModAlert(OptLiveSeedsActivity.this, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                }
            } else {
                getofflinedata1();
            }
        }
        initBaseTheme();
        checkStoragePermission();
        launchIntent = getIntent();
        // Only this method reads the "url" extra; drawer items start this activity with it to open
        // a specific route inside the page.
        if (launchIntent.hasExtra("url")){
            pageRoute = launchIntent.getStringExtra("url");
        }
        this.frame = (FrameLayout) findViewById(R.id.frameforweb);
        this.progressView = (CircularProgressView) findViewById(R.id.frameprogressbar);
        // The spinner starts animating right away and is handed to ChildWebChromeClient below
        // together with the frame that holds it.
        this.progressView.startAnimation();

        if (appThemeContainer != null) {
            if (appThemeContainer.getPopdet_head_bgclr() != null && (appThemeContainer.getPopdet_head_bgclr()).equalsIgnoreCase("") == false) {
                this.progressView.setColor(Color.parseColor(appThemeContainer.getPopdet_head_bgclr()));
            }
        }

        // Paired with unregisterNetworkChangeListener in onDestroy so NetworkManager stops calling
        // back into this instance once it is gone.
        NetworkManager.getInstance().registerNetworkChangeListener(this);
        // Despite its name, this object is installed as the WebViewClient; the anonymous
        // WebChromeClient set further down handles permissions and progress.
        ChildWebChromeClient child = new ChildWebChromeClient(this.webView, this, this.frame, this.progressView);
        WebSettings settings = this.webView.getSettings();
        webView.setWebViewClient(child);
        WebviewCom.getInstance().registerListener(this);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // getDir creates the directory if needed and returns a folder private to the app; WebView
        // database storage is pointed there.
        String appCachePath = getDir("database", MODE_PRIVATE).getPath();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(appCachePath);

        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        // File URLs keep access to local files but may not reach other file URLs or any other
        // origin through script.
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
        // Clearing with true also drops the disk cache, so every creation of this screen fetches
        // the page fresh.
        webView.clearCache(true);
        webView.requestFocus();
        // Scale 1 together with overview mode and a wide viewport lets the WebView open the page
        // zoomed out to the page width instead of at a fixed zoom.
        this.webView.setInitialScale(1);
        this.webView.requestFocusFromTouch();
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                OptLiveSeedsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        request.grant(request.getResources());
                    }
                });
            }

            // progres follows each report, so a sequence of 40, 100, 60 leaves it false; the
            // else-if test is always true whenever it is reached.
            public void onProgressChanged(WebView view, int progress) {
                if(progress == 100)
                    progres=true;
                else if(progress != 100)
                    progres=false;
            }
        });


        // Exposed to page script as window.Android. Its callback stores the two strings and the
        // target file in fields before opening the picture-source dialog, because onActivityResult
        // reads those fields later, after the picker or camera returns.
        MyJavaScriptInterface mjsi = new MyJavaScriptInterface(this.webView, this, new CallbackFile() {
            @Override
            public void invoke(String param, String errorParam, File filepath, Boolean uriString) {
                success = param;
                error=errorParam;
                mFileTemp=filepath;
                changeProfilePic();
            }
        });
        webView.addJavascriptInterface(mjsi, "Android");
        // The WebView is added to the layout only after its clients and settings are in place.
        linearLayout.addView(webView);
        int theme = UtilFunctions.getInstance().getAppTheme(this);

        // Theme value 103 is replaced by 459 before building the URL; any other value is passed
        // through unchanged, so 459 gives 459 and 200 gives 200.
        if (theme == 103) {
          theme  = 459;
        }
        int themeId = theme;

        // Example: user id 42, theme 459 and language code en give the base path followed by
        // "#/homepage/42/459/6016/en".
        String url = new UpdateManagerWebView().getUrlPath(12) + "#/homepage/" + UtilFunctions.getInstance().getUserId(this) + "/" + themeId + "/6016/" + UtilFunctions.getInstance().getLanguageCode(this);
        // The route is appended directly, so a pageRoute of "/#prizestowin-page" turns the example
        // above into ".../6016/en/#prizestowin-page".
        if (pageRoute !=null){
            webView.loadUrl(url + pageRoute);
        }else{
            webView.loadUrl(url);
        }

        // menu_tab is looked up before attachKeyboardListeners is called, so the keyboard
        // callbacks that toggle its visibility always find it assigned.
        menu_tab = (RelativeLayout) findViewById(R.id.include_menu_tab);
        setProgress(100);

        attachKeyboardListeners();
    }
    /**
     * Offers two picture sources in a title-less dialog: gallery and the in-app camera. Each
     * choice starts its flow and then dismisses the dialog; results come back through
     * onActivityResult.
     */
    public void changeProfilePic(){
        Dialog dialogpic = new BaseDialog(this);
        dialogpic.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.wayofprofilepic, null);
        dialogpic.setContentView(v);
        LinearLayout gallery = (LinearLayout) dialogpic.findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                dialogpic.dismiss();
            }
        });
        LinearLayout ngagepic = (LinearLayout) dialogpic.findViewById(R.id.ngagepic);
        ngagepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no camera is present the user only gets an alert and no picture flow
                // starts; the dialog is dismissed in both cases.
                boolean isCameraAvl = UtilFunctions.getInstance().isCameraAvailable(OptLiveSeedsActivity.this);
                if (isCameraAvl) {
                    checkCameraPermission(false);
                } else {
                    UtilFunctions.getInstance().showAlert(OptLiveSeedsActivity.this, "The use of this feature requires access to the device camera.");
                }
                dialogpic.dismiss();
            }
        });
        dialogpic.show();
    }

    /**
     * The picked image comes back with request code 1 and is then copied into mFileTemp by
     * onActivityResult.
     */
    private void openGallery(){
        Intent photoPicker = new Intent(Intent.ACTION_PICK);
        photoPicker.setType("image/*");
        startActivityForResult(photoPicker,REQUEST_CODE_GALLERY);
    }
    @Override
    protected void onShowKeyboard(int keyboardHeight) {
        menu_tab.setVisibility(View.GONE);
        keyBoardAttached = true;
    }

    @Override
    protected void onHideKeyboard() {
        menu_tab.setVisibility(View.VISIBLE);
        keyBoardAttached = false;
    }
    /**
     * This set the indicator of selected page
     */
    @Override
    protected void onResume(){
        // Runs on every resume, so the highlight is restored after returning from another screen.
        super.onResume();
        setSelectedMenu(1, MainApp.getInstance().getPrivateAreaFlag());
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        NetworkManager.getInstance().unregisterNetworkChangeListener(this);
    }

    /**
     * Creates the WebView in code with MATCH_PARENT in both directions; it is attached to
     * llLiveSeedsWeb only later in onCreate, after configuration.
     */
    private void findViewsById() {
        setContentView(R.layout.opt_liveseeds);
        linearLayout = (LinearLayout) findViewById(R.id.llLiveSeedsWeb);
        name = (TextView) findViewById(R.id.name);
        email = (TextView) findViewById(R.id.email);
        profile_logo = (ImageView) findViewById(R.id.profile_logo);
        profile_foregraound = (ImageView) findViewById(R.id.profile_foregraound);
        tvInitial = (TextView) findViewById(R.id.tvInitial);
        this.webView = new WebView(this);
        this.webView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void startGO(View view) {
        super.startGO(view);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (UtilFunctions.getInstance().isNetworkAvailable(OptLiveSeedsActivity.this)) {
            if (!progres) {
                finish();
            }
            else {
                UtilFunctions.bridgeResponse("handleAndroidWebviewBackButton", "");
            }
        } else {
            finish();
        }
    }

    @Override
    public void onNetworkConnected() {
        UtilFunctions.bridgeResponse("OnlineStatus_Changing", "true");
    }

    @Override
    public void onNetworkDisconnected() {
        UtilFunctions.bridgeResponse("OnlineStatus_Changing", "false");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("file:///android_asset/" + "no-internet.html");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaves early only when the result is not OK and an Intent came back; a non-OK result
        // without an Intent continues into the checks below.
        if (resultCode != RESULT_OK && data!=null) return;
        try {
            // A cancelled crop result (request code 3) reports failure to the page through the
            // error string with an empty argument and skips the switch.
            if (resultCode == RESULT_CANCELED && requestCode==3) {
                UtilFunctions.bridgeResponse(error, "");
                return;
            }
            switch (requestCode) {
                // A camera capture result is passed on to the crop step.
                case REQUEST_CODE_TAKE_PICTURE:
                    startCropImage();
                    break;
                // After a crop, the page gets the success string plus the path wrapped in single
                // quotes, for example "'/path/to/file.jpg'", but only when online and an Intent
                // was returned.
                case REQUEST_CODE_CROP_IMAGE:
                    if (UtilFunctions.getInstance().isNetworkAvailable(OptLiveSeedsActivity.this)) {
                        if (data != null) {
                            UtilFunctions.bridgeResponse(success, "'" + mFileTemp.getPath()+ "'");
                        } else {
                            UtilFunctions.getInstance().showAlert(OptLiveSeedsActivity.this, "Error Occured");
                        }
                    }else {
                        UtilFunctions.getInstance().showModAlert(OptLiveSeedsActivity.this, "", MainApp.getInstance().getString(R.string.nonetwork_articleComment),"\ue960");
                    }
                    break;
                case REQUEST_CODE_GALLERY:
                    try {
                        // Copies the picked content URI into mFileTemp so later steps work on a
                        // file path; any failure, including a null Intent or file, is logged and
                        // the crop step is skipped.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        startCropImage();
                    } catch (Exception e) {
                        Log.e("", "Error while creating temp file", e);
                    }
                    break;
            }
            // Called for every request code once the handling above is done, and inside the try so
            // its exceptions are also caught.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1, writing only the bytes actually
     * read; 2500 bytes go out as 1024, 1024 and 452. Neither stream is closed here, so callers
     * must close both.
     */
    private void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
    /**
     * this method takes picture through ngageCamera
     */
    private void takePicture() {
        try {
            Intent intent = new Intent(OptLiveSeedsActivity.this, ImageVideoCamera.class);
            intent.putExtra("isFront", false);
            intent.putExtra("isImage", true);
            intent.putExtra("filepath",mFileTemp.getPath());
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    private void startCropImage() {

    }
    /**
     * True only when the in-memory cache is empty and either the table has no rows or the newest
     * row's profile_name is an empty string. False when the cache has data, when the newest name
     * is non-empty or null, or when the query throws, which onCreate then treats as data being
     * present.
     */
    public boolean isEmpty() {
        if(ProfileData.getInstance().getProfiledata().size() <= 0) {
            Cursor cursor = null;
            try {
                SQLiteDatabase DB = new DatabaseHandlerOpt(MainApp.getInstance()).getDBHandlerOpt().getReadableDatabase();
                cursor = DB.rawQuery("SELECT * from userprofile", null);
                if (cursor.getCount() > 0) {
                    // The last row is taken as the current profile.
                    cursor.moveToLast();
                    strUserName = cursor.getString(cursor.getColumnIndex("profile_name"));
                    if (strUserName != null) {
                        if (strUserName.equalsIgnoreCase("")) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return false;
    }
    public void callUserInfoApi1() {
        // The loader shown here is shown again by the task's onPreExecute; parseResponse closes it
        // on both its success and error paths.
        UtilFunctions.showLoader(OptLiveSeedsActivity.this);
        profile call = new profile();
        call.execute();
    }
    /**
     * Walks ResponseHeader.request_type, requiring "success" in any letter case, then
     * ResponseDetail.user_info. Each field found is copied into the matching strUser* field, and
     * fields absent from the reply keep their earlier values. The loader is closed whether the
     * reply matched, did not match or threw.
     */
    private void parseResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("ResponseHeader")) {
                JSONObject jsonObjectResHead = jsonObject.getJSONObject("ResponseHeader");
                if (jsonObjectResHead.has("request_type")) {
                    String requestType = jsonObjectResHead.getString("request_type");
                    if (requestType.equalsIgnoreCase("success")) {
                        if (jsonObject.has("ResponseDetail")) {
                            JSONObject jsonObjectResDet = jsonObject.getJSONObject("ResponseDetail");
                            JSONObject jsonObjUserInfo;
                            if (jsonObjectResDet.has("user_info")) {
                                jsonObjUserInfo = jsonObjectResDet.getJSONObject("user_info");
                                if (jsonObjUserInfo.has("username")) {
                                    strUserName = jsonObjUserInfo.getString("username");
                                }
                                if (jsonObjUserInfo.has("ngage_mobile")) {
                                    strUserContactNo = jsonObjUserInfo.getString("ngage_mobile");
                                }
                                if (jsonObjUserInfo.has("contact_email")) {
                                    strUserEmailId = jsonObjUserInfo.getString("contact_email");
                                }
                                if (jsonObjUserInfo.has("user_status_msg")) {
                                    strUserStatus = jsonObjUserInfo.getString("user_status_msg");
                                }
                                if (jsonObjUserInfo.has("contact_avatar")) {
                                    strUserImageIcon = jsonObjUserInfo.getString("contact_avatar");
                                }
                                if (jsonObjUserInfo.has("dob")) {
                                    strUserDob = jsonObjUserInfo.getString("dob");
                                }
                                if (jsonObjUserInfo.has("address")) {
                                    strUserAddress = jsonObjUserInfo.getString("address");
                                }
                                // A value that is the literal text "{}" is treated as empty:
                                // contact_email "{}" becomes "", while a dob of "{}" becomes the
                                // placeholder "Select DOB".
                                if (strUserName != null) {
                                    if (strUserName.equalsIgnoreCase("{}")) {
                                        strUserName = "";
                                    }
                                }
                                if (strUserContactNo != null) {
                                    if (strUserContactNo.equalsIgnoreCase("{}")) {
                                        strUserContactNo = "";
                                    }
                                }
                                if (strUserEmailId != null) {
                                    if (strUserEmailId.equalsIgnoreCase("{}")) {
                                        strUserEmailId = "";
                                    }
                                }
                                if (strUserImageIcon != null) {
                                    if (strUserImageIcon.equalsIgnoreCase("{}")) {
                                        strUserImageIcon = "";
                                    }
                                }
                                if (strUserAddress != null) {
                                    if (strUserAddress.equalsIgnoreCase("{}")) {
                                        strUserAddress = "";
                                    }
                                }
                                if (strUserDob != null) {
                                    if (strUserDob.equalsIgnoreCase("{}")) {
                                        strUserDob = "Select DOB";
                                    }
                                }
                                if (strUserStatus != null) {
                                    if (strUserStatus.equalsIgnoreCase("{}")) {
                                        strUserStatus = "";
                                    }
                                }

                                // A non-empty avatar URL that does not contain "undefine" is
                                // fetched by Download in the background. Otherwise the first
                                // letter of the name is shown instead, so "maria" shows "M" and an
                                // empty name shows nothing. A still-null avatar or name here
                                // throws, and the outer catch closes the loader without saving.
                                if (strUserImageIcon.length() > 0 && !strUserImageIcon.contains("undefine")) {
                                    new Download().execute();
                                } else {
                                    tvInitial.setVisibility(View.VISIBLE);
                                    profile_logo.setVisibility(View.GONE);
                                    tvInitial.setText(strUserName.length() > 0 ? strUserName.substring(0, 1).toUpperCase() : "");
                                    if (appThemeContainer != null ) {
                                        if ( appThemeContainer.getList_prof_txtclr() != null && (appThemeContainer.getList_prof_txtclr()).equalsIgnoreCase("") == false) {
                                            tvInitial.setTextColor(Color.parseColor(appThemeContainer.getList_prof_txtclr()));
                                        }
                                    }
                                }

                                name.setText(strUserName);
                                email.setText(strUserEmailId);
                                // The fetched profile is written to the local table, so on later
                                // launches isEmpty returns false and the header loads offline.
                                new DatabaseHandlerOpt(OptLiveSeedsActivity.this).addProfileUser(new ProfileUser(strUserName, strUserContactNo, strUserEmailId, strUserAddress, "", "", strUserImageIcon, localPath, strUserStatus, strUserDob));


                            }

                        }
                    }

                }
            }
            UtilFunctions.closeLoader();
        } catch(Exception e){
            UtilFunctions.closeLoader();
            e.printStackTrace();
        }

    }
    /**
     * Fetches strUserImageIcon to a local file through LoadImage on a background thread, then
     * shows it rounded. The one-argument constructor overwrites the activity's strUserImageIcon
     * before the task runs, so the last constructed task decides which URL is fetched.
     */
    class Download extends AsyncTask<String,Void,String> {
        /**
         * Captured when the task is built, so onPostExecute does not need to reach back into the
         * activity for resources.
         */
        Resources mResources = OptLiveSeedsActivity.this.getResources();

        public Download(){}
        public Download(String url){ strUserImageIcon = url;}
        @Override
        protected String doInBackground(String... Params) {
            return LoadImage(strUserImageIcon);
        }

        @Override
        protected void onPostExecute(String param) {
            super.onPostExecute(param);

            // param is null when LoadImage failed.
            Bitmap finalBitmap = BitmapFactory.decodeFile(param);
            RoundedBitmapDrawable roundedimage = RoundedBitmapDrawableFactory.create(mResources, finalBitmap);
            // The radius of 50 is in pixels, so its visual size changes with screen density.
            roundedimage.setCornerRadius(50);
            roundedimage.setAntiAlias(true);
            profile_logo.setImageDrawable(roundedimage);
        }
    }
    /**
     * Fills the header from the in-memory ProfileData map when it has entries, otherwise from the
     * newest database row, which is then cached into ProfileData so the next call takes the first
     * branch. Avatar order: an existing local file, then a download of the remote image when
     * online, then the name's first letter.
     */
    public void getofflinedata1() {
        final Resources resources = this.getResources();
        if (ProfileData.getInstance().getProfiledata().size() > 0) {
            HashMap<String, String> userprofile = ProfileData.getInstance().getProfiledata();
            name.setText(userprofile.get("profile_name"));
            email.setText(userprofile.get("email_id"));
            // A missing localProfilePic, or one containing "undefine", means no usable local file,
            // so the remote profile_image is tried instead.
            if (userprofile.get("localProfilePic") == null || userprofile.get("localProfilePic").contains("undefine") ) {
                if (userprofile.get("profile_image") != null && !(userprofile.get("profile_image")).contains("undefine")) {
                    if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
                        // From Honeycomb on, the thread-pool executor runs the download in
                        // parallel with other AsyncTasks rather than waiting behind them on the
                        // default serial executor.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            new Download(ProfileData.getInstance().getProfiledata().get("profile_image")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new Download(ProfileData.getInstance().getProfiledata().get("profile_image")).execute();
                        }
                    } else {
                        UtilFunctions.getInstance().showModAlert(OptLiveSeedsActivity.this, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                    }
                } else {
                    // With neither a local nor a usable remote image, the first letter of
                    // profile_name is shown in theme colour; a missing profile_name key throws
                    // here.
                    tvInitial.setVisibility(View.VISIBLE);
                    profile_logo.setVisibility(View.GONE);
                    tvInitial.setText(userprofile.get("profile_name").length() > 0 ? userprofile.get("profile_name").substring(0, 1).toUpperCase() : "");
                    if (appThemeContainer != null) {
                        if ( appThemeContainer.getList_prof_txtclr() != null && (appThemeContainer.getList_prof_txtclr()).equalsIgnoreCase("") == false) {
                            tvInitial.setTextColor(Color.parseColor(appThemeContainer.getList_prof_txtclr()));
                        }
                    }
                }
            } else {
                // A stored local path is used only when the file still exists; otherwise the
                // remote image is tried, and without a usable remote URL the header keeps its
                // previous image.
                File profileImage = new File(userprofile.get("localProfilePic"));
                if (profileImage.exists()) {
                    profile_logo.setVisibility(View.VISIBLE);
                    profile_foregraound.setVisibility(View.VISIBLE);
                    RoundedBitmapDrawable roundedimage = RoundedBitmapDrawableFactory.create(resources, BitmapFactory.decodeFile(userprofile.get("localProfilePic")));
                    roundedimage.setCornerRadius(50);
                    roundedimage.setAntiAlias(true);
                    profile_logo.setImageDrawable(roundedimage);
                } else {
                    if (userprofile.get("profile_image") != null && !(userprofile.get("profile_image")).contains("undefine")) {
                        if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                new Download(ProfileData.getInstance().getProfiledata().get("profile_image")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new Download(ProfileData.getInstance().getProfiledata().get("profile_image")).execute();
                            }
                        } else {
                            UtilFunctions.getInstance().showModAlert(OptLiveSeedsActivity.this, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                        }
                    }
                }
            }
        } else {
            // Cache miss: each non-null column of the newest row goes into the map under the
            // column's own name. With an empty table the reads throw, the catch logs it, and the
            // header stays unchanged.
            HashMap<String, String> userprofile = new HashMap<String, String>();
            try {
                SQLiteDatabase DB = new DatabaseHandlerOpt(OptLiveSeedsActivity.this).getDBHandlerOpt().getReadableDatabase();
                Cursor cursor = DB.rawQuery("SELECT * from userprofile", null);
                cursor.moveToLast();
                strUserName = cursor.getString(cursor.getColumnIndex("profile_name"));
                if (strUserName != null)
                    userprofile.put("profile_name", strUserName);
                strUserContactNo = cursor.getString(cursor.getColumnIndex("phone_number"));
                if (strUserContactNo != null)
                    userprofile.put("phone_number", strUserContactNo);
                strUserEmailId = cursor.getString(cursor.getColumnIndex("email_id"));
                if (strUserEmailId != null)
                    userprofile.put("email_id", strUserEmailId);
                strUserImageIcon = cursor.getString(cursor.getColumnIndex("profile_image"));
                if (strUserImageIcon != null)
                    userprofile.put("profile_image", strUserImageIcon);
                // The status field is filled from the nickname column.
                strUserStatus = cursor.getString(cursor.getColumnIndex("nickname"));
                if (strUserStatus != null)
                    userprofile.put("nickname", strUserStatus);
                localPath = cursor.getString(cursor.getColumnIndex("localProfilePic"));
                if (localPath != null)
                    userprofile.put("localProfilePic", localPath);
                strUserDob = cursor.getString(cursor.getColumnIndex("birthdate"));
                if (strUserDob != null)
                    userprofile.put("birthdate", strUserDob);
                // The address field is filled from the profile_city column.
                strUserAddress = cursor.getString(cursor.getColumnIndex("profile_city"));
                if (strUserAddress != null)
                    userprofile.put("profile_city", strUserAddress);
                name.setText(strUserName);
                email.setText(strUserEmailId);
                // Cached before the avatar is chosen, so a later call reads these values without
                // touching the database.
                ProfileData.getInstance().setProfiledata(userprofile);
                File profileImage = localPath != null ? new File(localPath) : null;
                // A local file is shown as a plain bitmap here, without the rounding used on the
                // other paths.
                if (localPath != null && profileImage != null && profileImage.exists()) {
                    profile_logo.setVisibility(View.VISIBLE);
                    profile_foregraound.setVisibility(View.VISIBLE);
                    Bitmap myBitmap = BitmapFactory.decodeFile(localPath);
                    profile_logo.setImageBitmap(myBitmap);
                } else if (strUserImageIcon.length() > 0 && !strUserImageIcon.contains("undefine")) {
                    if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            new Download().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new Download().execute();
                        }
                    } else {
                        UtilFunctions.getInstance().showModAlert(OptLiveSeedsActivity.this, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                    }
                } else {
                    tvInitial.setVisibility(View.VISIBLE);
                    profile_logo.setVisibility(View.GONE);
                    tvInitial.setText(strUserName.length() > 0 ? strUserName.substring(0, 1).toUpperCase() : "");
                    if (appThemeContainer != null ) {
                        if ( appThemeContainer.getList_prof_txtclr() != null && (appThemeContainer.getList_prof_txtclr()).equalsIgnoreCase("") == false) {
                            tvInitial.setTextColor(Color.parseColor(appThemeContainer.getList_prof_txtclr()));
                        }
                    }
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }
    /**
     * Opens the URL's content as a stream, stores it through Media_Util under "profileServer" and
     * returns the saved path. Any failure, from a bad URL to a network error, returns null. Runs
     * on Download's background thread.
     */
    private String LoadImage(String URL){
        try {
            InputStream in = (InputStream) new URL(URL).getContent();
            String path = new Media_Util().save_media("profileServer",in,"");
            return path;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * POSTs the default request parameters, form-encoded, to the base URL plus
     * "Profile/get_my_info", and returns the whole body as one string, or null on an encoding or
     * IO error.
     */
    private class profile extends AsyncTask<Void, Void, String> {
        String line;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UtilFunctions.showLoader(OptLiveSeedsActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            String url = UtilFunctions.getInstance().getUrl(MainApp.getInstance())[0] + "Profile/get_my_info";
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> requestParams = RestMethods.getinstance().getDefaultRequestParameters(MainApp.getInstance());

            try {
                httpPost.setEntity(new UrlEncodedFormEntity(requestParams));
                HttpResponse response = client.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();
                System.out.println("response entity " + response.getEntity());
                System.out.println(" response " + response.toString());
                InputStream is = httpEntity.getContent();       //content is fetched and saved here
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                // Lines are joined with no separator; JSON still parses, because line breaks
                // between tokens are only whitespace.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } catch (UnsupportedEncodingException e) {
                PrintUtil.printStackTrace(e);

            } catch (IOException e) {
                PrintUtil.printStackTrace(e);
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    parseResponse(result);
                } else {
                    UtilFunctions.getInstance().showAlert(OptLiveSeedsActivity.this, "Error Occured !");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drawer list adapter that reuses row views through a view holder and routes each click by the
     * row's visible text.
     */
    public class ItemArrayAdapter extends ArrayAdapter<String> {

        private int listItemLayout;
        String[] itemList;

        public ItemArrayAdapter(Context context, int listItemLayout, String[] itemList) {
            super(context, listItemLayout, itemList);
            this. listItemLayout= listItemLayout;
            this.itemList = itemList;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final String listData = getItem(position);

             ViewHolder holder ;
            // A new row is inflated only when no recycled view is offered; a recycled view already
            // carries its holder in its tag.
            if (view == null) {
                holder= new ViewHolder();
                view= LayoutInflater.from(getContext()).inflate(listItemLayout, parent, false);
                holder.item = (TextView)view.findViewById(R.id.tv_text);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            holder.item.setText(listData);
            final ViewHolder viewHolder = holder;
            // The listener is set again on every bind, so a recycled row acts on the label it
            // shows now and not on its earlier one.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (viewHolder.item.getText().equals("Messages") ){
                        Intent intent = new Intent(OptLiveSeedsActivity.this, MainActivity.class);
                        startActivity(intent);
                        drawer.closeDrawer(Gravity.START);
                    }else if (viewHolder.item.getText().equals("Tell A Friend") ){
                        drawer.closeDrawer(Gravity.START);
                        SocialPlatform sp = new SocialPlatform();
                        sp.setType("Invite_Friends");
                        sp.setActivity(OptLiveSeedsActivity.this);
                        sp.setContext(OptLiveSeedsActivity.this);
                        new InviteHelper(OptLiveSeedsActivity.this, sp).showDialog();
                    }else if (viewHolder.item.getText().equals("Calls") ){
                        // Calls opens MainActivity at pager position 0 without a transition
                        // animation; Messages opens it with no extras.
                        Intent intent = new Intent(OptLiveSeedsActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("pagerposition", 0);
                        startActivity(intent);
                        drawer.closeDrawer(Gravity.START);
                    }else if (viewHolder.item.getText().equals("My Activity") ){
                        drawer.closeDrawer(Gravity.START);
                        // Drawer pages reopen this activity with a route in the "url" extra, which
                        // onCreate appends to the home URL; the last three also set
                        // FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing instance in the
                        // task forward instead of creating a new one.
                        Intent intent = new Intent(OptLiveSeedsActivity.this, OptLiveSeedsActivity.class);
                        intent.putExtra("url", "/#prizestowin-page");
                        startActivity(intent);
                    }else if (viewHolder.item.getText().equals("This Weeks Lucky Draw") ){
                        drawer.closeDrawer(Gravity.START);
                        Intent intent = new Intent(OptLiveSeedsActivity.this, OptLiveSeedsActivity.class);
                        intent.putExtra("url", "/#myactivityweek-page");
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }else if (viewHolder.item.getText().equals("Collect Rewards") ){
                        drawer.closeDrawer(Gravity.START);
                        Intent intent = new Intent(OptLiveSeedsActivity.this, OptLiveSeedsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("url", "/#collectprize-page");
                        startActivity(intent);
                    }else if (viewHolder.item.getText().equals("This Week's Leaders Board") ){
                        drawer.closeDrawer(Gravity.START);
                        Intent intent = new Intent(OptLiveSeedsActivity.this, OptLiveSeedsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("url", "/#curentleaderboardticketsprizes-page");
                        startActivity(intent);
                    }else if (viewHolder.item.getText().equals("Contact Us")){
                        drawer.closeDrawer(Gravity.START);
                        showContactUsDialog();
                    }else if (viewHolder.item.getText().equals("Help center")) {
                        drawer.closeDrawer(Gravity.START);
                        // An info URL that is missing or empty shows "Coming Soon"; otherwise
                        // openUrlInBrowser is called with "11".
                        if (UtilFunctions.getInstance().getInfoUrl(MainApp.getInstance()) == null || (UtilFunctions.getInstance().getInfoUrl(MainApp.getInstance())).equalsIgnoreCase("") ) {
                            UtilFunctions.getInstance().showModAlert1(OptLiveSeedsActivity.this,"Coming Soon");
                        } else {
                            openUrlInBrowser("11");
                        }
                    }
                }
            });
            return view;
        }

        class ViewHolder {
            TextView item;
        }
    }
    /**
     * Builds a Contact Us dialog 70 percent of the screen width, with English defaults replaced by
     * localized labels and theme colours where present. Send checks the network and a non-empty
     * message, then posts it with Post.
     */
    private void showContactUsDialog() {
        final Dialog dialog_contactUs = new BaseDialog(OptLiveSeedsActivity.this);
        dialog_contactUs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = getLayoutInflater().inflate(R.layout.xmlforaddsuggesteduser_mod, null);
        dialog_contactUs.setContentView(v);
        Window window = getWindow();
        double width = UtilFunctions.getInstance().getScreenWidth(OptLiveSeedsActivity.this);
        // For a screen width of 1080 this gives 1080 / 100 * 70 = 756.0, cast to 756.
        width = ((width / 100) * 70);
        dialog_contactUs.getWindow().setLayout((int) width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog_contactUs.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_contactUs.setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.CENTER);

        final EditText editgetmsg = (EditText) dialog_contactUs.findViewById(R.id.requestmsgedit);
        editgetmsg.setHint("Type Message");
        ViewGroup.LayoutParams pram = editgetmsg.getLayoutParams();
        // The height of 110 is in pixels, not dp.
        pram.height=110;
        editgetmsg.requestLayout();
        final LinearLayout lltoSend = (LinearLayout) dialog_contactUs.findViewById(R.id.llfotterSend);
        LinearLayout llClose = (LinearLayout) dialog_contactUs.findViewById(R.id.imageclosediagloge);
        final TextView tvTitle = (TextView) dialog_contactUs.findViewById(R.id.textPersonName);
        final TextView tvSubTitle = (TextView) dialog_contactUs.findViewById(R.id.textsendPersonName);
        TextView tvCancel = (TextView) dialog_contactUs.findViewById(R.id.btnCancel);
        TextView tvSend = (TextView) dialog_contactUs.findViewById(R.id.imagesendrequestuser);
        tvTitle.setText("Contact Us");
        tvSubTitle.setText("Please describe your problem ");

        SharedPreferences sharedPreferencesEng = PreferenceManager.getDefaultSharedPreferences(OptLiveSeedsActivity.this);
        // Language code 0 is used when none is stored.
        int langcode = sharedPreferencesEng.getInt("LangCode", 0);
        DBOpenHelper dbopenhelpereng = new DBOpenHelper(OptLiveSeedsActivity.this);
        // Labels come from language page "15"; only keys present in the map override the English
        // defaults set above.
        HashMap<String, String> optLangContactUsPopUpData = dbopenhelpereng.getLanguageForPage("15", langcode);
        if (optLangContactUsPopUpData.containsKey("option_abt_contct_us_tag")) {
            tvTitle.setText(optLangContactUsPopUpData.get("option_abt_contct_us_tag").toString());
        }
        if (optLangContactUsPopUpData.containsKey("option_abt_contct_us_descrption")) {
            tvSubTitle.setText(optLangContactUsPopUpData.get("option_abt_contct_us_descrption").toString());
        }
        if (optLangContactUsPopUpData.containsKey("option_abt_contct_us_hint")) {
            editgetmsg.setHint(optLangContactUsPopUpData.get("option_abt_contct_us_hint").toString());
        }
        // Cancel and Send labels come from language page "59"; this map is checked for null before
        // use.
        HashMap<String, String> lang2 = dbopenhelpereng.getLanguageForPage("59", langcode);
        if(lang2 != null) {
            if (lang2.containsKey("cancelLbl")) {
                tvCancel.setText(lang2.get("cancelLbl").toString());
            }
            if (lang2.containsKey("sendLbl")) {
                tvSend.setText(lang2.get("sendLbl").toString());
            }
        }

        lltoSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed message must be non-empty; a blank one shows the localized
                // blank_msgReply text or an English default instead of sending.
                if (UtilFunctions.getInstance().isNetworkAvailable(OptLiveSeedsActivity.this)) {
                    HashMap<String, String> lang = new AppLanguageContainer(OptLiveSeedsActivity.this).initAboutPage(v);
                    String msg = editgetmsg.getText().toString().trim();
                    if (msg.equals("")) {
                        String netWrk = "Please describe the problem you are facing";
                        if (lang.containsKey("blank_msgReply")) {
                            netWrk = lang.get("blank_msgReply");
                            UtilFunctions.getInstance().showModAlert1(OptLiveSeedsActivity.this, netWrk);
                        } else {
                            UtilFunctions.getInstance().showModAlert1(OptLiveSeedsActivity.this, netWrk);
                        }
                    } else {
                        // Installs a thread policy on the UI thread that detects all violations;
                        // the request itself still runs off the UI thread in Post.
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().detectAll().build();
                        StrictMode.setThreadPolicy(policy);
                        if (UtilFunctions.getInstance().isNetworkAvailable(OptLiveSeedsActivity.this)) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                new Post(msg, v).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new Post(msg, v).execute();
                            }
                        } else {
                            String netWrk = "Something went wrong, Please try again!";
                            if (lang.containsKey("netwrkalert"))
                                netWrk = lang.get("netwrkalert");

                            UtilFunctions.getInstance().showAlert(OptLiveSeedsActivity.this, netWrk);
                        }

                    }
                } else {
                    HashMap<String, String> lang = new AppLanguageContainer(OptLiveSeedsActivity.this).initAboutPage(v);
                    String netWrk = "Something went wrong, Please try again!";
                    if (lang.containsKey("netwrkalert"))
                        netWrk = lang.get("netwrkalert");
                    UtilFunctions.getInstance().showAlert(OptLiveSeedsActivity.this, netWrk);
                }
                // Runs after every branch, so the dialog closes even when the message was blank or
                // the device was offline, and the typed text is lost.
                dialog_contactUs.dismiss();
            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_contactUs.dismiss();
            }
        });

        // Colours are applied only for theme keys that are set and non-empty. The Send label takes
        // its text colour from the submit background key and its background from the submit text
        // key.
        if (NgageApplication.getInstance().getThemeClass() != null) {
            AppThemeClass themeStudy = NgageApplication.getInstance().getThemeClass();
            if ((themeStudy.getPopdet_head_bgclr() != null) && !(themeStudy.getPopdet_head_bgclr()).equalsIgnoreCase("")) {
                tvTitle.setTextColor(Color.parseColor(themeStudy.getPopdet_head_bgclr()));
            }
            LinearLayout llHead = (LinearLayout) dialog_contactUs.findViewById(R.id.subHeaderLayout);

            if ((themeStudy.getPopdet_body_title_txtclr() != null) && !(themeStudy.getPopdet_body_title_txtclr()).equalsIgnoreCase("")) {
                tvSubTitle.setTextColor(Color.parseColor(themeStudy.getPopdet_body_title_txtclr()));
            }

            if ((themeStudy.getPopdet_inp_bgclr() != null) && !(themeStudy.getPopdet_inp_bgclr()).equalsIgnoreCase("")) {
                editgetmsg.setBackgroundColor(Color.parseColor(themeStudy.getPopdet_inp_bgclr()));
            }

            if ((themeStudy.getPopdet_inp_txtclr() != null) && !(themeStudy.getPopdet_inp_txtclr()).equalsIgnoreCase("")) {
                editgetmsg.setHintTextColor(Color.parseColor(themeStudy.getPopdet_inp_txtclr()));
            }

            if ((themeStudy.getPopdet_hlfcncl_btn_bgclr() != null) && !(themeStudy.getPopdet_hlfcncl_btn_bgclr()).equalsIgnoreCase("")) {
                tvCancel.setBackgroundColor(Color.parseColor(themeStudy.getPopdet_hlfcncl_btn_bgclr()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog_contactUs.findViewById(R.id.imageclosediagloge), themeStudy.getPopdet_hlfcncl_btn_bgclr());
            }
            if ((themeStudy.getPopdet_hlfcncl_btn_txtclr() != null) && !(themeStudy.getPopdet_hlfcncl_btn_txtclr()).equalsIgnoreCase("")) {
                tvCancel.setTextColor(Color.parseColor(themeStudy.getPopdet_hlfcncl_btn_txtclr()));
            }
            if ((themeStudy.getPopdet_hlfsbt_btn_bgclr() != null) && !(themeStudy.getPopdet_hlfsbt_btn_bgclr()).equalsIgnoreCase("")) {
                tvSend.setTextColor(Color.parseColor(themeStudy.getPopdet_hlfsbt_btn_bgclr()));
            }
            if ((themeStudy.getPopdet_hlfsbt_btn_txtclr() != null) && !(themeStudy.getPopdet_hlfsbt_btn_txtclr()).equalsIgnoreCase("")) {
                tvSend.setBackgroundColor(Color.parseColor(themeStudy.getPopdet_hlfsbt_btn_txtclr()));
                UtilFunctions.getInstance().setDrawableColorButton(dialog_contactUs.findViewById(R.id.llfotterSend),themeStudy.getPopdet_hlfsbt_btn_txtclr());
            }
        }
        dialog_contactUs.show();
    }
    /**
     * POSTs the contact message, then shows a thank-you or error alert. doInBackground returns the
     * raw response stream and onPostExecute reads it on the UI thread; any non-null response
     * counts as success, and the body is read but not examined.
     */
    class Post extends AsyncTask<String, Void, InputStream> {
        private String msg;
        View view;
        private String line;

        public Post(String msg, View view) {
            this.msg = msg;
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UtilFunctions.showLoader(OptLiveSeedsActivity.this);
        }

        @Override
        protected InputStream doInBackground(String... Ur) {

            String url = UtilFunctions.getInstance().getUrl(OptLiveSeedsActivity.this)[0] + "Contact/contact_us_query";
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            List<NameValuePair> params = RestMethods.getinstance().getDefaultRequestParameters(OptLiveSeedsActivity.this);
            // The message is added to the default parameters under the name "msg".
            params.add(new BasicNameValuePair("msg", msg));
            InputStream is;
            try {
                post.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = client.execute(post);
                HttpEntity httpEntity = response.getEntity();
                System.out.println("response entity " + response.getEntity());
                System.out.println(" response " + response.toString());
                is = httpEntity.getContent();       //content is fetched and saved here
                System.out.println("received contacts form server ");

                return is;

            } catch (MalformedURLException e) {
                PrintUtil.printStackTrace(e);

            } catch (IOException e) {
                PrintUtil.printStackTrace(e);
            }
            return null;
        }

        /**
         * The localized reply text is chosen before the result is checked, and the loader is
         * closed before either alert is shown.
         */
        protected void onPostExecute(InputStream result) {
            super.onPostExecute(result);
            HashMap<String, String> lang = new AppLanguageContainer(OptLiveSeedsActivity.this).initAboutPage(view);
            String reply = "Thank you for your enquiry, we will get back to you as soon as possible.";
            if (lang.containsKey("contct_us_reply")) {
                reply = lang.get("contct_us_reply");
            }

            UtilFunctions.closeLoader();
            if (result != null) {
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(result));
                try {
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }
                UtilFunctions.getInstance().showSuccessAlert(OptLiveSeedsActivity.this, reply);

            } else {
                // A null stream, meaning the request threw, shows the localized netwrkalert text
                // or an English default.
                String netWrk = "Something went wrong, Please try again!";
                if (lang.containsKey("netwrkalert"))
                    netWrk = lang.get("netwrkalert");

                UtilFunctions.getInstance().showAlert(OptLiveSeedsActivity.this, netWrk);
            }
        }
    }
    public void switchMenuTab(View v) {
    }
}
