/*
 * Hosts a group web page in a WebView and links it to native features. onCreate applies the theme,
 * installs the page client and calls loadWebview. That method configures the view, registers a
 * JavaScript interface named Android and loads a URL built from stored settings and session
 * values. Requests from the page arrive in a BooleanCallback, and captureImage chooses a target
 * file and then starts either the camera permission check or the gallery. onActivityResult copies
 * a gallery image into that file and, after a crop result, passes the file path back under the
 * success name the page supplied.
 */
package yw.wemet.ngageapp.groupChat;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.ChildWebChromeClient;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class GroupWebviewActivity extends NgageBaseFragmentActivity {

    public WebView webview;
    Context context;
    private ServiceConnection serviceConnection;
    private Intent serviceIntent;
    MyJavaScriptInterface javascriptInterface = null;
    String uid,group_name,group_avtar,userids;
    /**
     * Callback names passed in by the page on each bridge call. onActivityResult uses success to
     * reply after a crop, so a later bridge call replaces the name that reply goes to.
     */
    public String success,error;
    /**
     * Shared by the captureImage request, takePicture, the gallery copy and the crop reply. It
     * stays null until the page sends captureImage, so those paths depend on that call coming
     * first.
     */
    File mFileTemp;
    /**
     * These request codes let onActivityResult tell the gallery, camera and crop results apart.
     */
    final int REQUEST_CODE_GALLERY = 0x1;
    final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    final int REQUEST_CODE_CROP_IMAGE = 0x3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_group_webview);
        initTheme();
        webview=(WebView)findViewById(R.id.webview);
        ChildWebChromeClient childWebChromeClient=new ChildWebChromeClient(webview,this);
        webview.setWebViewClient(childWebChromeClient);
        loadWebview();


    }

    /**
     * A non-empty COLOUR_1 from AppThemeConstansts takes priority; otherwise the theme class's
     * header colour is used, and with neither the status bar is left unchanged. Color.parseColor
     * throws IllegalArgumentException for text it cannot parse.
     */
    private void initTheme(){
        AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();

        /*** Set Status Bar Color Dynamically ***/
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            GUIUtils.setStatusBarColor(this, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        } else if (appThemeClass != null && appThemeClass.getApp_head_bgclr()!= null && !appThemeClass.getApp_head_bgclr().isEmpty()) {
            GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeClass.getApp_head_bgclr()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UtilFunctions.bridgeResponse("handleAndroidWebviewBackButton", "");
    }

    public void loadWebview(){
        WebSettings webSetting = webview.getSettings();
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);

        // Private app directory named database, which getDir creates if it is absent, used as the
        // WebView database path.
        String databaseFile = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDatabasePath(databaseFile);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportZoom(false);

        webSetting.setAppCacheEnabled(true);

        // File URLs may be loaded, but scripts in a file page cannot read other file URLs or other
        // origins.
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);

        webSetting.setGeolocationEnabled(true);

        webSetting.setJavaScriptEnabled(true);

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        webSetting.setLightTouchEnabled(true);

        webSetting.setBlockNetworkImage(false);

        webSetting.setLoadsImagesAutomatically(true);

        webSetting.setLoadWithOverviewMode(true);

        webSetting.setUseWideViewPort(true);

        webSetting.setSupportZoom(false);

        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webview.requestFocus();
        webview.setInitialScale(1);

        MainApp.setWebview(webview);
        context = this;


        webview.requestFocusFromTouch();
        // The page drives native actions through this callback. The four-argument invoke is the
        // one handled here, and it matches the function name without regard to case.
        javascriptInterface = new MyJavaScriptInterface(webview, context, new BooleanCallback() {
            @Override
            public void invoke(boolean someBoolean) {

            }
            @Override
            public void invoke(final String function, final String someString, String success, String error) {
                GroupWebviewActivity.this.success = success;
                GroupWebviewActivity.this.error = error;

                if (function.equalsIgnoreCase("captureImage")) {
                    try {
                    JSONObject jsonobject = new JSONObject(someString);
                    String imageType = jsonobject.getString("imagetype");
                    // The file name is fixed, so every capture writes the same file in the group
                    // profile thumbnail folder and replaces the previous one.
                    mFileTemp = new File(FolderDirectories.get_NGAGE_THUMB_GROUPPROFILES(), "undefined" + ".jpg");
                    if (imageType.equalsIgnoreCase("camera")) {

                        if (UtilFunctions.getInstance().isCameraAvailable(GroupWebviewActivity.this)) {
                            // Checks first that the device has a camera; without one, only an
                            // alert is shown.
                            checkCameraPermission(false);

                        } else {

                            UtilFunctions.getInstance().showAlert(GroupWebviewActivity.this, "The use of this feature requires access to the device camera.");

                        }


                    } else if (imageType.equalsIgnoreCase("gallery")) {
                        openGallery();

                    } else if (imageType.equalsIgnoreCase("n-gage")) {
                    }

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else  if (function.equalsIgnoreCase("createActualGroup")) {
                    String group_id="";
                    uid = UtilFunctions.getInstance().getUserId(context);

                    JSONArray USER_IDS = new JSONArray();
                    try {
                        JSONObject jsonobject = new JSONObject(someString);
                        group_name = jsonobject.getString("group_name");
                        group_avtar = jsonobject.getString("group_profile");
                        USER_IDS = jsonobject.getJSONArray("group_users");

                        // Joins the id of each entry with commas and no trailing comma, so ids 4,
                        // 7 and 9 give group_id 4,7,9. A JSONException partway through stops the
                        // loop with the ids collected so far.
                        for(int i=0;i<USER_IDS.length();i++){
                            JSONObject jsonObject = USER_IDS.getJSONObject(i);
                            userids = jsonObject.getString("id");
                            if (i != (USER_IDS.length() - 1)) {
                                group_id = group_id + userids + ",";
                            } else {
                                group_id = group_id + userids;
                            }
                        }

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // Page scripts reach javascriptInterface under the global name Android.
        webview.addJavascriptInterface(javascriptInterface,"Android");

        UpdateManagerWebView managerWebView=new UpdateManagerWebView();
        String	webviewPath=managerWebView.getUrlPath(24);
        // Taken before the query string is appended, which changes neither the scheme nor the
        // authority. When getUrlPath returns null, pageUri is null and every permission request
        // from the page is denied.
        final Uri pageUri = webviewPath == null ? null : Uri.parse(webviewPath);

        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress)
            {

            }
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Grants every resource asked for only when the requesting origin matches
                        // the page's scheme and authority; requests from any other origin are
                        // denied.
                        if (isSameOrigin(request.getOrigin(), pageUri)) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    }
                });

            }
        });
        // Screen height and width are added as h and w, so a height of 640 and a width of 360 give
        // &h=640&w=360.
        String height_width="&h="+ UtilFunctions.getInstance().getScreenHeightDensity(GroupWebviewActivity.this)+"&w="+UtilFunctions.getInstance().getScreenWidthDensity(GroupWebviewActivity.this);
        webviewPath=webviewPath+"&server_user_id="+UtilFunctions.getInstance().getUserId(context)+
                "&app_id=YOUR_APP_ID&app_version=17.6.5&lid="+
                UtilFunctions.getInstance().getLanguageCode(GroupWebviewActivity.this)+"&sid="+
                UtilFunctions.getInstance().getSessionKey(GroupWebviewActivity.this)+"&xmpp_id="+
                UtilFunctions.getSelfXMPPID()+"&platform=android"+height_width;

        webview.loadUrl(webviewPath);
        javascriptInterface.getSelfLocalProfile("hi","sucess","error");

    }

    /**
     * Compares scheme and authority without regard to case, and ignores path and query. The
     * authority includes any user info and port, so a host that differs only in case matches, but
     * adding an explicit port makes it differ. A missing scheme on either side means no match.
     */
    private static boolean isSameOrigin(Uri origin, Uri page) {
        if (origin == null || page == null || origin.getScheme() == null || page.getScheme() == null) {
            return false;
        }
        String originAuthority = origin.getAuthority() == null ? "" : origin.getAuthority();
        String pageAuthority = page.getAuthority() == null ? "" : page.getAuthority();
        return origin.getScheme().equalsIgnoreCase(page.getScheme())
                && originAuthority.equalsIgnoreCase(pageAuthority);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than OK that carries data returns here, while one with null data goes on
        // to the checks below.
        if (resultCode != RESULT_OK && data != null) {
            return;
        }

        // A cancelled crop ends here, so the page gets no reply.
        if (resultCode == RESULT_CANCELED && (requestCode==REQUEST_CODE_CROP_IMAGE)){
            return;
        }
        try {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:

                    try {
                        // Copies the picked image into mFileTemp, overwriting any earlier capture,
                        // before cropping. A failure here is only logged, and the page gets no
                        // reply.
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
                case REQUEST_CODE_TAKE_PICTURE:
                    startCropImage();
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    if (UtilFunctions.getInstance().isNetworkAvailable(this)) {
                        if (data != null) {
                            // Replies only when the network is up and the crop returned data. The
                            // path is wrapped in single quotes, so a path p is sent as 'p', using
                            // the success name from the last bridge call.
                            UtilFunctions.bridgeResponse(success,"'"+mFileTemp.getPath()+"'");
                        } else {
                            UtilFunctions.getInstance().showAlert(this, "Error Occured");
                        }
                    } else {
                        UtilFunctions.getInstance().showModAlert(GroupWebviewActivity.this, "", MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copyStream(InputStream input, OutputStream output) throws IOException {

        // Reads up to 1024 bytes per pass and writes only the number read, so a 2500-byte image is
        // written as 1024, 1024 and 452 bytes. The loop ends when read returns -1, and the streams
        // are left open for the caller to close.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {

            output.write(buffer, 0, bytesRead);
        }
    }
    /**
     * To open the camera to capture the image
     */
    private void takePicture() {

        // Starts ImageVideoCamera for a still image with isFront set to false and mFileTemp's path
        // as the output file. The result returns under REQUEST_CODE_TAKE_PICTURE.
        try {
            Intent cameraIntent = new Intent(this, ImageVideoCamera.class);
            cameraIntent.putExtra("isFront", false);
            cameraIntent.putExtra("isImage", true);
            cameraIntent.putExtra("filepath", (mFileTemp.getPath()));
            startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PICTURE);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    private void startCropImage()
    {
    }
}
