/*
 * Resolves the URL of a module's index.html, unpacks module zip archives and configures a WebView
 * for showing them. getUrlPath first builds the local module path, then uses check_Module on that
 * path to choose between the local file, a remote test server or an internal directory. It always
 * appends a debug query flag to the result. unpackZipFile extracts an archive into a directory.
 * configWebview sets storage, JavaScript, permission and link handling for the view that will load
 * the URL.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class UpdateManagerWebView {
    /**
     * When true, getUrlPath picks the remote test server URL instead of a local file.
     */
    boolean isLive = false;

    int module_id;
    String path_url;
    String zip_url;

    public UpdateManagerWebView() {

    }

    /**
     * The isDevelopment argument is stored in isLive; passing true makes getUrlPath return the
     * remote test URLs.
     */
    public UpdateManagerWebView(boolean isDevelopment) {
        this.isLive = isDevelopment;
    }

    public String getUrlPath(int module_id) {

        this.module_id = module_id;
        boolean isdevpment = isLive;
        UtilFunctions.setModule_id(String.valueOf(module_id));
        // Set before the check below because check_Module reads this field rather than taking a
        // parameter.
        path_url = FolderDirectories.get_FOLDER_PATH_MODULE() + module_id + "/index.html";
        // The local file is used only when isLive is false and the file exists; otherwise one of
        // the branches below builds the path.
        if (isdevpment == false && check_Module()) {

            path_url = "file:///" + path_url;
        } else {
            // Module 30 has its own remote folder, with an "_alex" suffix, on the test server;
            // every other module uses the plain module id folder.
            if (module_id == 30) {
                if (isdevpment) {
                    path_url = "https://test.app.example/webview_svn_latest/" + module_id + "_alex/index.html";
                }
                else {
                    path_url = FolderDirectories.INTERNAL_DIRECTORY + "/Webview/" + module_id + "/index.html";
                }
            }


            else {
                if (isdevpment) {
                    path_url = "https://test.app.example/webview_svn_latest/" + module_id + "/index.html";
                } else {
                    path_url = FolderDirectories.INTERNAL_DIRECTORY + "/Webview/" + module_id + "/index.html";
                }
            }

        }
        // Adds the debug flag as a query string, for example "index.html?&d=1" when the debug key
        // is set and "?&d=0" otherwise.
        path_url = path_url + "?&d=" + (NgageSharePreferences.getInstance().isDebugKey() ? "1" : "0");

        return path_url;
    }

    /**
     * Depends on path_url having been set by getUrlPath. Before that the field is null and new
     * File(null) throws a NullPointerException.
     */
    public boolean check_Module() {
        if (new File(path_url).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Extracts every entry of the archive at zippath under unzippath, creating folders as needed.
     * Any exception is printed and swallowed, so callers get no signal that extraction failed.
     */
    public void unpackZipFile(String zippath, String unzippath) {

        File unpackDir = new File(unzippath);
        try {
            // The canonical base path is the reference that each entry's resolved path is compared
            // against below.
            String basePath = unpackDir.getCanonicalPath();
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(new File(zippath))));
            byte[] buffer = new byte[8192];

            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {

                File file = new File(unpackDir, ze.getName());
                String filePath = file.getCanonicalPath();
                // Skips any entry whose resolved path lies outside the target directory. For
                // example, an entry named "../x" resolves to the parent of unzippath, so it is not
                // written.
                if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
                    continue;
                }
                // For a file entry this is its parent folder, which must exist before the
                // FileOutputStream below can be opened.
                File dir = ze.isDirectory() ? file : file.getParentFile();

                // Create any folder from the zip entry.
                if (dir.isDirectory() || dir.mkdirs() || !ze.isDirectory())
                {
                    // skip dirs
                    if (!ze.isDirectory()) {
                        // Write the zip data to a file in the required path.
                        FileOutputStream fos = new FileOutputStream(file);
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // loop copies only that entry's bytes.
                        for (int len; (len = zis.read(buffer)) != -1; )
                            fos.write(buffer, 0, len);
                        fos.close();
                    }
                }
            }
            // After extraction, deletes the file named unzippath plus ".zip" when the target
            // directory exists; the zippath argument itself is not used here.
            if (new File(unzippath).exists())
                new File(unzippath + ".zip").delete();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Configures the given WebView in place. It should be called before a URL is loaded so that
     * the settings and clients apply to that page.
     */
    public void configWebview(WebView webView) {
        WebSettings settings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        // The web database lives in an app-private "database" directory obtained from MainApp.
        String databasePath = MainApp.getInstance().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(databasePath);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        // Pages loaded from file URLs may not read other file URLs through JavaScript.
        settings.setAllowFileAccessFromFileURLs(false);
        // Pages loaded from file URLs may not make requests to other origins either.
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
        // The cache is cleared every time the view is configured, so updated module files are
        // loaded fresh.
        webView.clearCache(true);
        webView.requestFocus();
        // A scale of 1 together with the wide viewport and overview mode lets the page fit itself
        // to the screen width.
        webView.setInitialScale(1);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Remote inspection of the web contents is turned on only when the debug key preference is
        // set.
        if (NgageSharePreferences.getInstance().isDebugKey()) WebView.setWebContentsDebuggingEnabled(true);
        webView.requestFocusFromTouch();
        // Page permission requests, such as camera or microphone access, are handed to
        // UtilFunctions on the current activity's UI thread.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                MainApp.get_currActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // granted only to the origin of the page this web view shows
                        UtilFunctions.grantToPageOrigin(request, webView.getUrl());
                    }
                });
            }

        });
        // From Android N the WebResourceRequest overload of shouldOverrideUrlLoading is used;
        // older versions use the String overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    // Any URL starting with "http", which includes https, is opened outside the
                    // WebView through ACTION_VIEW. Other schemes, such as file URLs, stay in the
                    // view.
                    if (url.startsWith("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        MainApp.get_currActivity().startActivity(intent);
                        return true;
                    } else return false;
                }
            });
        } else {
            webView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // This branch starts the activity from MainApp.getInstance() rather than
                        // the current activity, so it adds FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainApp.getInstance().startActivity(intent);
                        return true;
                    } else return false;
                }
            });
        }
    }
}
