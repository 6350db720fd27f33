/*
 * Shows a folder-structure web page in a WebView, where the user picks new folders to create. The
 * page calls back through a JavaScript bridge with the picks as JSON. Each pick's remote path is
 * prefixed with the parent folder's path, and the list goes to the file operations helper for
 * creation. onCreate must first store the parent folder from the intent, because selectedFolders
 * reads it later. Permission requests are granted only when they come from the same scheme, host
 * and port as the page URL.
 */
package yw.nkoza.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import yw.nkoza.datamodel.OCFolder;
import com.owncloud.android.ui.activity.FileActivity;
import com.owncloud.android.ui.helpers.FileOperationsHelper;
import com.owncloud.android.files.services.FileDownloader;
import com.owncloud.android.files.services.FileUploader;
import com.owncloud.android.services.OperationsService;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AddNewFolderActivity extends FileActivity implements ComponentsGetter {

    private static transient String TAG = AddNewFolderActivity.class.getSimpleName();
    private FileOperationsHelper mFileOperationsHelper;
    private OCFile mParentFolder;
    WebView webView;


    /**
     * Built once when the field is set, from the cloud base URL and the user id;
     * isFolderPageOrigin also uses it as the reference origin.
     */
    String newfolder_url = UtilFunctions.getInstance().getCloudUrl(MainApp.getInstance()) + "N-koza/folder_structure/index.html?uid=" + UtilFunctions.getInstance().getUserId(MainApp.getInstance());


    /**
     * Filled from preferences in onCreate; when true, WebView contents can be inspected with
     * remote debugging.
     */
    boolean is_debug = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_folder_container_web);
        getSupportActionBar().hide();

        mFileOperationsHelper = new FileOperationsHelper(this);
        // Without this extra mParentFolder stays null, yet selectedFolders reads its remote path.
        if (getIntent().hasExtra("PARENT_FOLDER")) {
            // The extra is a Bundle that holds the parent as a parcelable OCFile under the key
            // "OCFILE".
            mParentFolder = getIntent().getBundleExtra("PARENT_FOLDER").getParcelable("OCFILE");
        }
        webView = findViewById(R.id.folder_webview);

        webView.loadUrl(newfolder_url);
        is_debug = NgageSharePreferences.getInstance().isDebugKey();

        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // The private app directory named "database" serves as the WebView's database path.
        String databasePath = this.getDir("database", Context.MODE_PRIVATE).getPath();

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (is_debug)
            WebView.setWebContentsDebuggingEnabled(true);
        webView.requestFocus();
        webView.setInitialScale(1);
        webView.requestFocusFromTouch();

        // Adding a JavaScript interface to the web view
        webView.addJavascriptInterface(this, "Android");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {


            }

            // Grants the resources requested by the folder page's own origin
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                AddNewFolderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A request from the page's own scheme, host and port gets every resource
                        // it asked for; a request from any other host is denied.
                        if (isFolderPageOrigin(request.getOrigin())) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    }
                });

            }
        });
    }

    /**
     * The page calls this on the WebView's bridge thread, not the UI thread. Gson needs the
     * TypeToken to keep the generic type while it parses the JSON array into OCFolder objects.
     */
    @JavascriptInterface
    public void selectedFolders(String json_newfolder) {

        Log.e("TAG", json_newfolder.toString());
        Type type = new TypeToken<ArrayList<OCFolder>>() {
        }.getType();
        ArrayList<OCFolder> folderViews = new GsonBuilder().create().fromJson(json_newfolder.toString(), type);

        for (OCFolder folder : folderViews) {

            Log.e("TAG", mParentFolder.getRemotePath()+" == "+mParentFolder.getRemotePath()+folder.getRemotePath());

            // The paths are joined as plain strings with no separator added: "/Docs/" and "Work/"
            // give "/Docs/Work/", so the slash must come from one of the two paths.
            folder.setRemotePath(mParentFolder.getRemotePath()+folder.getRemotePath());

        }

        // The creation request goes to the helper, and the activity finishes straight after
        // without waiting for the result.
        getFileOperationsHelper().createMultipleFolder(false, folderViews);
        finish();
    }

    @JavascriptInterface
    public void closeAppDialog(String text) {
        // The page calls this to dismiss its dialog, which ends the activity.
        finish();

    }

    private boolean isFolderPageOrigin(Uri origin) {
        Uri base = Uri.parse(newfolder_url);
        return origin != null && base.getScheme() != null && base.getHost() != null
                && base.getScheme().equalsIgnoreCase(origin.getScheme())
                && base.getHost().equalsIgnoreCase(origin.getHost())
                && base.getPort() == origin.getPort();
    }

    /**
     * These overrides satisfy ComponentsGetter by passing each call to FileActivity.
     */
    @Override
    public FileDownloader.FileDownloaderBinder getFileDownloaderBinder() {
        return super.getFileDownloaderBinder();
    }

    @Override
    public FileUploader.FileUploaderBinder getFileUploaderBinder() {
        return super.getFileUploaderBinder();
    }

    @Override
    public OperationsService.OperationsServiceBinder getOperationsServiceBinder() {
        return super.getOperationsServiceBinder();
    }

    @Override
    public FileDataStorageManager getStorageManager() {
        return super.getStorageManager();
    }

    /**
     * This returns the helper FileActivity supplies, not the mFileOperationsHelper field, so
     * selectedFolders goes through FileActivity's helper.
     */
    @Override
    public com.owncloud.android.ui.helpers.FileOperationsHelper getFileOperationsHelper() {
        return super.getFileOperationsHelper();
    }
}
