/*
 * Shows a profile page in a WebView and lets that page ask for a new profile picture. The URL is
 * built from the intent extras and the signed-in user's ids. A JavaScript bridge named "Android"
 * is registered for the page. When the bridge's callback fires, it stores the page's success and
 * error callback names and a temp file, then opens a dialog to pick the gallery or the camera.
 * Picker results arrive in onActivityResult, which copies or keeps the image in mFileTemp and
 * reports its path back through the stored success callback. A network listener is registered in
 * onCreate and removed in onDestroy, and it reloads the page on reconnect.
 */
package yw.wemet.ngageapp.chats;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import yw.wemet.ngageapp.CallbackFile;
import yw.wemet.ngageapp.ChildWebChromeClient;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkManager;

public class ProfileUserWebView extends NgageBaseFragmentActivity implements NetworkChangeListener {
    Context context;
    WebView webView;
    /**
     * Both ids stay empty when their extras are absent, so the URL then carries empty friend_jid
     * and friend_nid values.
     */
    String xmppID = "";
    String userId = "";
    String base_url;
    /**
     * Set only by the bridge callback; success is the page-side function name that receives the
     * image path, and mFileTemp must be set before any picker result arrives, because the results
     * are written into it.
     */
    public String success;
    public String error;
    public File mFileTemp;
    /**
     * These request codes are how onActivityResult tells the picker results apart.
     */
    final int REQUEST_CODE_GALLERY = 1;
    final int REQUEST_CODE_TAKE_PICTURE = 2;
    final int REQUEST_CODE_CROP_IMAGE = 3;
/**
 * Appended to the URL with no separator, so a value that does not start with "&" becomes part of
 * the xmpp_id value.
 */
String extra="";
    boolean is_debug = false;

    String selfuserId = "";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_new_webview);
        webView = (WebView) findViewById(R.id.webview);
        context = this;
        Intent reintent = getIntent();

        checkStoragePermission();
        if (reintent.hasExtra("ID"))
            userId = reintent.getStringExtra("ID");
        if (reintent.hasExtra("jid"))
            xmppID = reintent.getStringExtra("jid");
        if (reintent.hasExtra("extra_param"))
            extra = reintent.getStringExtra("extra_param");
        selfuserId = UtilFunctions.getInstance().getUserId(this);
        // Paired with the unregister call in onDestroy; until then this activity gets reconnect
        // events and reloads base_url.
        NetworkManager.getInstance().registerNetworkChangeListener(this);
        is_debug = NgageSharePreferences.getInstance().isDebugKey();
        WebSettings settings = webView.getSettings();
        ChildWebChromeClient childWebChromeClient = new ChildWebChromeClient(webView, this);
        webView.setWebViewClient(childWebChromeClient);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // WebView databases go in an app-private directory named "database".
        File databaseDirectory = getDir("database", Context.MODE_PRIVATE);
        String databasePath = databaseDirectory.getPath();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(databasePath);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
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
        // Clearing the cache, including disk files, means each new activity fetches the page
        // fresh.
        webView.clearCache(true);
        webView.requestFocus();
        webView.setInitialScale(1);
        // Remote inspection of the page is turned on only when the debug preference is set.
        if (is_debug)
            WebView.setWebContentsDebuggingEnabled(true);
        // The callback saves the page's callback names and temp file before opening the chooser
        // dialog, so later picker results can use them; isLibEmulator is ignored.
        MyJavaScriptInterface mjsi = new MyJavaScriptInterface(webView, this,
                new CallbackFile() {
                    @Override
                    public void invoke(String success, String error, File fileTemp, Boolean isLibEmulator) {
                        ProfileUserWebView.this.success = success;
                        ProfileUserWebView.this.error = error;
                        ProfileUserWebView.this.mFileTemp = fileTemp;
                        changeProfilePic();
                    }
                });
        // Page scripts reach the interface under the name "Android".
        webView.addJavascriptInterface(mjsi, "Android");
        webView.requestFocusFromTouch();
        // Permission requests from page content, such as camera or microphone access, are granted
        // only when their origin matches the loaded page.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isPageOrigin(request.getOrigin())) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    }
                });
            }

        });
        base_url = new UpdateManagerWebView().getUrlPath(3);
        // The base path must already carry a query string, because every parameter here starts
        // with "&". For example, selfuserId "42", userId "7" and xmppID "a" add
        // "&app_id=6016&server_user_id=42&friend_nid=7&friend_jid=a&xmpp_id=" plus the own XMPP id
        // and extra, with no encoding of the values.
        base_url = base_url + "&app_id=6016" + "&server_user_id=" + selfuserId + "&friend_nid=" + userId + "&friend_jid=" + xmppID+"&xmpp_id="+UtilFunctions.getSelfXMPPID()+extra;
        webView.loadUrl(base_url);
    }

    /**
     * Compares only the scheme and host of a permission request with base_url, case-insensitively;
     * the port and path are not checked, so an origin using the same host over a different scheme
     * returns false.
     */
    private boolean isPageOrigin(Uri origin) {
        // No origin, or no page loaded yet, means no match and the request is denied.
        if (origin == null || base_url == null) {
            return false;
        }
        Uri page = Uri.parse(base_url);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(origin.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(origin.getHost());
    }

    @Override
    public void onNetworkConnected() {
        // Reloads the full URL built in onCreate, so the page restarts from its first state.
        webView.loadUrl(base_url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the shared NetworkManager from calling into a
        // destroyed activity.
        NetworkManager.getInstance().unregisterNetworkChangeListener(this);
        super.onDestroy();
    }

    /**
     * Nothing happens on disconnect; the page stays as it is until the reconnect reload.
     */
    @Override
    public void onNetworkDisconnected() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled crop returns here without calling super; cancelled gallery or camera
        // results still go through the switch.
        if (resultCode == RESULT_CANCELED && requestCode == REQUEST_CODE_CROP_IMAGE) {
            return;
        }
        InputStream in;
        try {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    // The camera activity was handed mFileTemp's path, so the photo is already in
                    // the temp file when this result arrives.
                    startCropImage();
                    break;
                case REQUEST_CODE_GALLERY:
                    try {
                        in = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream;
                        fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(in, fileOutputStream);
                        fileOutputStream.close();
                        in.close();
                        startCropImage();
                    } catch (Exception e) {
                        // On a failed copy the error is only logged and the crop step is not
                        // reached.
                        Log.e("", "Error while creating temp file", e);
                    }
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    // The path is reported to the page only while online; otherwise a no-network
                    // alert is shown instead.
                    if(UtilFunctions.getInstance().isNetworkAvailable(context)) {

                        if (data != null) {
                            // The path is wrapped in single quotes so that it reaches the page's
                            // success function as a JavaScript string literal.
                            UtilFunctions.bridgeResponse(success, "'" + mFileTemp.getPath() + "'");
                        } else
                            UtilFunctions.getInstance().showAlert(context, "Error Occured");
                    }
                    else
                        UtilFunctions.getInstance().showModAlert(context, "", MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here, so the caller
     * closes both.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }


    /**
     * Launches the in-app camera in image mode with the rear camera and tells it to write to
     * mFileTemp; its result comes back as REQUEST_CODE_TAKE_PICTURE.
     */
    private void takePicture() {
        try {
            Intent mIntent = new Intent(ProfileUserWebView.this, ImageVideoCamera.class);
            mIntent.putExtra("isFront", false);
            mIntent.putExtra("isImage", true);
            mIntent.putExtra("filepath", mFileTemp.getPath());
            startActivityForResult(mIntent, REQUEST_CODE_TAKE_PICTURE);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    // Cropping is not performed; the picked image is used as it is.
    private void startCropImage() {
    }

    /**
     * Shows a dialog to choose the profile image from the gallery or the camera.
     */

    public void changeProfilePic() {
        final Dialog dialog = new BaseDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.wayofprofilepic, null);
        dialog.setContentView(dialogView);
        LinearLayout optionGallery = (LinearLayout) dialog.findViewById(R.id.gallery);
        LinearLayout optionCamera = (LinearLayout) dialog.findViewById(R.id.ngagepic);
        optionGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                dialog.dismiss();
            }
        });
        optionCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path runs only on devices that report a camera, and goes through
                // checkCameraPermission; otherwise an alert explains why.
                if (UtilFunctions.getInstance().isCameraAvailable(ProfileUserWebView.this)) {
                    checkCameraPermission(false);
                } else {
                    UtilFunctions.getInstance().showAlert(ProfileUserWebView.this, "The use of this feature requires access to the device camera.");
                }
                // The dialog is dismissed in both branches, after the camera flow or the alert has
                // started.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void openGallery() {
        // ACTION_PICK with an image MIME type lets any gallery app answer; the chosen URI comes
        // back as REQUEST_CODE_GALLERY.
        Intent mNgageIntentChoiceGallery = new Intent(Intent.ACTION_PICK);
        mNgageIntentChoiceGallery.setType("image/*");
        startActivityForResult(mNgageIntentChoiceGallery, REQUEST_CODE_GALLERY);
    }
}
