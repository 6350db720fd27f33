/*
 * Shows one local media file named by the launching Intent (an image, a video or audio clip, or a
 * PDF) by making one of three views visible according to the "mimeType" extra. onCreate reads the
 * extras (path, callback names, optional JSON options), sets up the chosen viewer and, when a path
 * is present, copies the path and remote id into fields. The event handlers, registered with
 * EventBus in onStart and unregistered in onDestroy, compare each event's remote id with that
 * field to clear the secure-window flag or close the screen. getDecodedPdfString, exposed to
 * JavaScript, reads filePath and mimeType on a pool thread and Base64-encodes the file, while
 * static helpers load a file into bytes or copy a content URI into a cache file.
 */
package yw.wemet.ngageapp.view;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.owncloud.android.ui.events.BlinkFeatureEvent;
import com.owncloud.android.ui.events.RefreshUIforPrivacy;

import org.greenrobot.eventbus.EventBus;

import hb.xvideoplayer.MxImageView;
import hb.xvideoplayer.MxMediaPlayerListener;
import hb.xvideoplayer.MxVideoPlayerManager;
import hb.xvideoplayer.MxVideoPlayerWidget;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.channels.FileChannel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class CustomPDFView extends NgageBaseFragmentActivity {

    /**
     * PDF renderer; made visible only when mimeType is "PDF".
     */
    PDFView pdfView;
    String filePath = "";
    /**
     * Written by the background task and again in onPostExecute; reset to empty in onCreate
     * whenever a path is present.
     */
    String base64String = "";
    /**
     * The method_name, success, error and json fields come from Intent extras of the same names
     * and stay null when an extra is absent.
     */
    String method_name;
    String success;
    String error;
    String json;
    /**
     * Parsed from the "json" extra; only its "is_hide_control" key is read.
     */
    JSONObject jsonObject;
    /**
     * Defaults to "PDF" but is replaced by the extra; compared case-insensitively against IMG,
     * VIDEO, AUDIO, PDF, DOC, XLS and PPT.
     */
    String mimeType = "PDF";
    boolean is_debug = false;
    public static final String TAG = CustomPDFView.class.getSimpleName();
    MxVideoPlayerWidget videoPlayer;
    String url;
    /**
     * Null when the Intent has no "remoteId" extra, which is why both event handlers null-check it
     * before comparing.
     */
    String remoteId = "";
    /**
     * Set from the JSON options; the value "1" selects locked playback, and any other value
     * (including empty) plays with normal controls.
     */
    String is_hide_control = "";


    /**
     * Sizes the buffer from File.length() cast to int and fills it with a single read, e.g. a
     * 2048-byte file gives a 2048-byte array, and an empty file gives an empty array, which the
     * length checks in getDecodedPdfString skip. A missing file throws FileNotFoundException to
     * the caller.
     */
    public static byte[] loadFileAsBytesArray(String fileName) throws Exception {
        File file = new File(fileName); // Creating file object
        int length = (int) file.length(); // Getting length of file
        BufferedInputStream reader = new BufferedInputStream(new FileInputStream(file));
        byte[] bytes = new byte[length];
        reader.read(bytes, 0, length);
        reader.close();
        return bytes;
    } // method to load the file.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBaseTheme only sets the status bar colour, so it can run before setContentView; it
        // runs again after the views are looked up.
        this.initBaseTheme();
        setContentView(R.layout.custom_pdf_view);
        this.is_debug = NgageSharePreferences.getInstance().isDebugKey();
        this.pdfView = (PDFView) findViewById(R.id.pdf_view);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.RelativeLayout1);

        // Apply Theme
        this.initBaseTheme();

        final MxImageView imageView = (MxImageView) findViewById(R.id.imageView);
        videoPlayer = (MxVideoPlayerWidget) findViewById(R.id.video_player);
        Intent intent = getIntent();
        // Nothing is set up unless a mimeType extra exists; then the three views keep their layout
        // visibility and every field keeps its default.
        if (intent != null && getIntent().hasExtra("mimeType")) {
            String mediaPath = intent.getStringExtra("mediaPath");
            mimeType = intent.getStringExtra("mimeType");
            if (intent.hasExtra("success"))
                success = intent.getStringExtra("success");
            if (intent.hasExtra("error"))
                error = intent.getStringExtra("error");
            if (intent.hasExtra("json")) {
                json = intent.getStringExtra("json");
                // A malformed JSON string is printed and ignored, leaving is_hide_control empty so
                // video plays with normal controls.
                if (!StringUtils.isNullOrEmpty(json)) {
                    try {
                        jsonObject = new JSONObject(json);
                        if (jsonObject.has("is_hide_control"))
                            is_hide_control = jsonObject.getString("is_hide_control");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (intent.hasExtra("method_name"))
                method_name = intent.getStringExtra("method_name");

            if (intent.hasExtra("stopscreenshot")) {
            }

            // The whole image branch sits in one try, so any failure (for example a null path)
            // leaves the views as the layout defines them.
            if (mimeType.equalsIgnoreCase("IMG")) {
                try {

                    Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
                    setSupportActionBar(toolbar);
                    // To display the Back icon in the toolbar
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                    // Strips a leading thumbnail prefix from the title: "Thumb_photo.jpg" gives
                    // substring(6) = "photo.jpg".
                    if (new File(mediaPath).getName().startsWith("Thumb_"))
                        getSupportActionBar().setTitle(new File(mediaPath).getName().substring(6));
                    else
                        getSupportActionBar().setTitle(new File(mediaPath).getName());


                    File file = new File(mediaPath);
                    if (mediaPath.startsWith("file://"))
                        file = new File(new URI(mediaPath).getPath());
                    Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // When decodeFile returns null, the bytes are read again from the unconverted
                    // mediaPath and decoded from memory instead.
                    if (myBitmap == null) {
                        try {
                            File yourFile = new File(mediaPath);
                            int size = (int) yourFile.length();
                            byte[] bytes = new byte[size];
                            try {
                                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(yourFile));
                                buf.read(bytes, 0, bytes.length);
                                buf.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
                            byte[] decodedString = Base64.decode(encoded, Base64.DEFAULT);
                            myBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // myBitmap can still be null here, which leaves the image view empty rather
                    // than failing.
                    imageView.setImageBitmap(myBitmap);
                    imageView.setVisibility(View.VISIBLE);
                    videoPlayer.setVisibility(View.GONE);
                    pdfView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mimeType.equalsIgnoreCase("VIDEO") || mimeType.equalsIgnoreCase("AUDIO")) {
                imageView.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                if (mediaPath.startsWith("file://"))
                    mediaPath = mediaPath.replaceAll("file://", "");
                // The listener is registered with MxVideoPlayerManager before autoStartPlay, so
                // its callbacks apply to this playback; apart from onSeekComplete each one only
                // logs.
                if (is_hide_control.equals("1")) {
                    MxVideoPlayerManager.putListener(new MxMediaPlayerListener() {
                        @Override
                        public void onPrepared() {
                            Log.v(TAG, "onPrepared");
                        }

                        @Override
                        public void onCompletion() {
                            Log.v(TAG, "onCompletion");
                        }

                        @Override
                        public void onBufferingUpdate(int percent) {
                            Log.v(TAG, "onBufferingUpdate");
                        }

                        @Override
                        public void onSeekComplete() {
                            Log.v(TAG, "onSeekComplete");
                            // Any completed seek closes the viewer, so in locked mode the user
                            // cannot jump to another position and stay.
                            CustomPDFView.this.finish();
                        }

                        @Override
                        public void onError(int what, int extra) {
                            Log.v(TAG, "onError");
                        }

                        @Override
                        public void onInfo(int what, int extra) {
                            Log.v(TAG, "onInfo");
                        }

                        @Override
                        public void onVideoSizeChanged() {
                            Log.v(TAG, "onVideoSizeChanged");
                        }

                        @Override
                        public void goBackNormalListener() {
                            Log.v(TAG, "goBackNormalListener");
                        }

                        @Override
                        public boolean quitFullscreenOrTinyListener() {
                            Log.v(TAG, "quitFullscreenOrTinyListener");
                            return false;
                        }

                        @Override
                        public void onScrollChange() {
                            Log.v(TAG, "onScrollChange");
                        }

                        @Override
                        public int getScreenType() {
                            Log.v(TAG, "getScreenType");
                            return 0;
                        }

                        @Override
                        public String getUrl() {
                            Log.v(TAG, "getUrl");
                            return null;
                        }

                        @Override
                        public void onAutoCompletion() {
                            Log.v(TAG, "onAutoCompletion");
                        }

                        @Override
                        public void autoFullscreen(float x) {
                            Log.v(TAG, "autoFullscreen");
                        }

                        @Override
                        public void autoQuitFullscreen() {
                            Log.v(TAG, "autoQuitFullscreen");
                        }

                        @Override
                        public int getState() {
                            return 0;
                        }
                    });
                    // Playback starts at once, and then the bottom progress bar and the play
                    // button are disabled so the user can neither seek nor pause.
                    videoPlayer.autoStartPlay(mediaPath, 0, new File(mediaPath).getName());
                    videoPlayer.mBottomProgressBar.setOnTouchListener(null);
                    videoPlayer.mBottomProgressBar.setEnabled(false);
                    videoPlayer.mPlayControllerButton.setClickable(false);
                    videoPlayer.mPlayControllerButton.setEnabled(false);
                } else
                    videoPlayer.startPlay(mediaPath, 2, new File(mediaPath).getName());

            } else {
                if (mimeType.equalsIgnoreCase("PDF")) {
                    imageView.setVisibility(View.GONE);
                    videoPlayer.setVisibility(View.GONE);
                    pdfView.setVisibility(View.VISIBLE);
                    File file = new File(mediaPath);
                    if (file.exists()) {
                        pdfView.fromFile(file)
                                .swipeHorizontal(false)
                                .enableDoubletap(true)
                                .defaultPage(0)
                                .load();
                    } else {
                        Toast.makeText(this, "File not Found.", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // DOC, XLS, PPT and unknown types hide all three views; their content is only
                    // reached through getDecodedPdfString.
                    imageView.setVisibility(View.GONE);
                    videoPlayer.setVisibility(View.GONE);
                    pdfView.setVisibility(View.GONE);
                }
            }

            if (mediaPath != null) {
                try {
                    Intent intentWebModel = getIntent();
                    filePath = intentWebModel.getStringExtra("mediaPath");
                    remoteId = intentWebModel.getStringExtra("remoteId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                base64String = "";
            }
        }
    }

    /**
     * Builds {"file_path": fileUrl, "outside_file": filePath}, Base64-encodes it without line
     * breaks and appends it as open_with_file to the base URL from UpdateManagerWebView plus user,
     * XMPP, platform, theme and language parameters. It returns null if putting into the JSON
     * fails, and the language id is 0 when "LangCode" is not stored.
     */
    private String getFileOpenUrl(String fileUrl, String filePath){
        JSONObject load_jsObject = new JSONObject();
        String finalUrl = null;

        int languageId = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).getInt("LangCode", 0);

        try {
            load_jsObject.put("file_path", fileUrl);
            load_jsObject.put("outside_file", filePath);

            final String loadingUrl = Base64.encodeToString(load_jsObject.toString().getBytes(), Base64.NO_WRAP);

            String serverUserId = UtilFunctions.getInstance().getUserId(MainApp.getInstance());
            finalUrl = new UpdateManagerWebView().getUrlPath(31);
            finalUrl = finalUrl + "&app_id=6016"
                    + "&server_user_id=" + serverUserId
                    + "&xmpp_id=" + UtilFunctions.getInstance().getSelfXMPPID()
                    + "&platform=android&app_theme_id="
                    + UtilFunctions.getInstance().getAppTheme(MainApp.getInstance()) + "360&lid=" + languageId;
            finalUrl = finalUrl + "&open_with_file=" + loadingUrl;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalUrl;
    }

    /**
     * Copies the content URI into a temp file in the external cache dir and returns that file;
     * null on any I/O failure. The cursor is never closed, and a null cursor or missing row throws.
     */
    static File copyFileToTemp(Context context, Uri contentPath) {
        File mTempFile = null;
        FileChannel source = null;
        FileChannel destination = null;
        ContentResolver resolverIdentifier = context.getContentResolver();
        String fileName = ""; /* Name of data */

        Cursor returnCursor =
                resolverIdentifier.query(contentPath, null, null, null, null);
        /*
         * Get the column indexes of the data in the Cursor,
         * move to the first row in the Cursor and get the name.
         */
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        // The display name becomes the temp-file suffix, so the temp name ends with it (e.g.
        // "...report.pdf") and the extension is kept; a null name makes createTempFile use ".tmp".
        fileName = returnCursor.getString(nameIndex);

        try {
            // A null descriptor returns null before any channel or temp file is created.
            AssetFileDescriptor featureFileDescriptor = resolverIdentifier.openAssetFileDescriptor(contentPath, "r");
            if (featureFileDescriptor == null) {
                return null;
            }
            source = featureFileDescriptor.createInputStream().getChannel();
            mTempFile = File.createTempFile("siccura", fileName, context.getExternalCacheDir());
            destination = new FileOutputStream(mTempFile).getChannel();
            long offset = 0;

            // transferFrom can move fewer bytes than requested, so the loop writes at the current
            // offset until it reaches the source size, e.g. a 10 MB source copied as 8 MB then 2
            // MB ends with offset at 10 MB.
            while (offset < source.size()) {
                long xferred = destination.transferFrom(source, offset, source.size());
                offset += xferred;
            }
        } catch (IOException t) {
            return null;
        } finally {
            try {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            } catch (IOException q) {
                return null;
            }
        }
        return mTempFile;
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the theme colour string is not a valid
     * colour.
     */
    @Override
    public void initBaseTheme() {
        // Set Top Bar Color Dynamically
        GUIUtils.setStatusBarColor(this, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // onStart can run many times while unregistering happens only in onDestroy, so a
            // second register call throws; the catch absorbs it.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Removes the player's child views whenever the activity pauses while video or audio is
        // showing.
        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
            videoPlayer.removeAllViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshUIforPrivacy event) {
        try {
            if (this.remoteId != null && this.remoteId.equals(event.remoteId) && event.f_stopScreenshot != null
                    && !event.f_stopScreenshot.equalsIgnoreCase("0")) {
                try {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlinkFeatureEvent event) {

        try {
            if (this.remoteId != null && this.remoteId.equals(event.remoteId)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar's Up arrow (enabled in the image branch) is handled here, by routing it
        // to onBackPressed; every other item goes to the superclass.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;

    }

    /**
     * Callable from a WebView's JavaScript and returns at once: a pool-thread task shows a
     * progress dialog, Base64-encodes the file at filePath and then calls
     * UtilFunctions.bridgeResponse with the success callback name. Its success parameter hides the
     * field of the same name.
     */
    @JavascriptInterface
    public void  getDecodedPdfString(final String data, final String success, String error){

        Log.e(TAG, data);

        new AsyncTask(){
            ProgressDialog progressDialog = new ProgressDialog(CustomPDFView.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog.setMessage("Loading PDF, Please Wait !!!");
                progressDialog.show();
            }

            @Override
            protected Object doInBackground(Object[] objects) {

                Log.e(TAG, data);

                try {
                    File file = new File(filePath);

                    // PDF reads filePath itself, while DOC, XLS and PPT read a sibling with ".pdf"
                    // appended, e.g. "/x/report.docx" reads "/x/report.docx.pdf". Any other type
                    // leaves base64String as it was.
                    if (mimeType.equalsIgnoreCase("PDF")) {

                        byte[] files = loadFileAsBytesArray(file.getAbsolutePath());
                        if (files.length > 0) {
                            // NO_WRAP keeps the Base64 text on one line so it fits inside the
                            // single-quoted JavaScript call built in the next log line.
                            base64String = Base64.encodeToString(files, Base64.NO_WRAP);
                            Log.i("File Base64 string", "IMAGE PARSE ==>" + base64String);
                            Log.e(TAG, "javascript:" + success + "('" + base64String + "')");
                        }
                    } else if (mimeType.equalsIgnoreCase("DOC")) {
                        File f = new File(filePath);
                        byte[] files = loadFileAsBytesArray(new File(filePath).getAbsolutePath() + ".pdf");
                        if (files.length > 0) {
                            base64String = Base64.encodeToString(files, Base64.NO_WRAP);
                            Log.i("File Base64 string", "IMAGE PARSE ==>" + base64String);
                            Log.e(TAG, "javascript:" + success + "('" + base64String + "')");
                        }
                    } else if (mimeType.equalsIgnoreCase("XLS")) {
                        File f = new File(filePath);
                        byte[] files = loadFileAsBytesArray(new File(filePath).getAbsolutePath() + ".pdf");
                        if (files.length > 0) {
                            base64String = Base64.encodeToString(files, Base64.NO_WRAP);
                            Log.i("File Base64 string", "IMAGE PARSE ==>" + base64String);
                            Log.e(TAG, "javascript:" + success + "('" + base64String + "')");
                        }

                    } else if (mimeType.equalsIgnoreCase("PPT")) {
                        File f = new File(filePath);
                        byte[] files = loadFileAsBytesArray(new File(filePath).getAbsolutePath() + ".pdf");
                        if (files.length > 0) {
                            base64String = Base64.encodeToString(files, Base64.NO_WRAP);
                            Log.i("File Base64 string", "IMAGE PARSE ==>" + base64String);
                            Log.e(TAG, "javascript:" + success + "('" + base64String + "')");
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns the field, which holds the new Base64 text on success or its earlier
                // value (empty after onCreate) if the read failed and the exception was caught.
                return base64String;
            }

            @Override
            protected void onPostExecute(Object s) {
                super.onPostExecute(s);
                progressDialog.dismiss();
                // onPostExecute already runs on the UI thread, so runOnUiThread below runs the
                // Runnable immediately.
                base64String = (String) s;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilFunctions.bridgeResponse(success, "'base64String'");
                    }
                });

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
    }

    public void convertPPTToPDF(String data, String success, String error) throws Exception {
        File Source_File = new File("");
        File Target_File = new File("");
    }
}
