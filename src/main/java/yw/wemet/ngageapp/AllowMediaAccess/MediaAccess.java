/*
 * MediaAccess is one shared object that a web-view bridge drives to open the camera, gallery,
 * doodle and document pickers, to record hold-to-talk voice clips, and to report chosen
 * attachments back as JSON. canvasAction checks permissions before it starts an activity for
 * result. The request code depends on Constants.isActionCanvas_all, which canvasAction sets and
 * each launcher clears. Voice capture runs ACTION_DOWN then ACTION_UP through startAudioRecording:
 * voiceRecord starts a MediaRecorder and a seconds timer, stopRecording tears them down, and
 * onLeftSwipe reports the clip. The document picker lists folders with fill and passes the chosen
 * file on. setActivity must run first, because almost every method uses activity or connector.
 */
package yw.wemet.ngageapp.AllowMediaAccess;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.owncloud.android.utils.FileStorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.DownloadTask.DownloadServiceTask;
import yw.wemet.ngageapp.DownloadTask.DownloadServiceTask.DownloadServiceCallback;
import yw.wemet.ngageapp.FileExplorer.FileArrayAdapter;
import yw.wemet.ngageapp.FileExplorer.Item;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.bridges.WebViewConnector;
import yw.wemet.ngageapp.chats.FileSelectionUtility;
import yw.wemet.ngageapp.chats.ThemeContainer;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.recent_section.chat.Callback;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class MediaAccess {
    /**
     * Paired with the synchronized getInstance, this holds the instance. release clears it, so the
     * next getInstance builds a fresh object whose activity, connector and callback are unset
     * until setActivity runs again.
     */
    private static volatile MediaAccess mediaAccess;
    private MediaRecorder recorder;
    private MediaPlayer mPlayer;
    private MediaPlayer sentSound;
    private final String AUDIO_RECORDER_FILE_EXT_MP3 = ".mp3";
    /**
     * getFilename indexes this array with currentFormat, which is fixed at 0, so every recording
     * name ends in ".mp3" whatever format the recorder writes.
     */
    private String[] file_exts = {AUDIO_RECORDER_FILE_EXT_MP3};
    private final int currentFormat = 0;
    private float startedDraggingX = -1;
    /**
     * getFilename sets this at ACTION_DOWN. stopRecording sets it to null when the recorder cannot
     * stop, and onLeftSwipe reads null as a failed recording.
     */
    private String recordingPath = "";
    /**
     * Only startAudioRecording reads this flag. When it is true, ACTION_UP skips onLeftSwipe and
     * resets it to false.
     */
    private boolean sendFile = false;
    /**
     * One Timer serves every recording. Each voiceRecord schedules a new task on it, and stopTask
     * cancels only that task, not the timer thread.
     */
    private Timer timer = new Timer();
    private TimerTask mTimerTask;
    /**
     * Ticks are posted to the main looper, so seconds and minute change only on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Elapsed recording time. For example, after 125 ticks minute is 2 and seconds is 5, because
     * seconds wraps to 0 on reaching 60.
     */
    private int seconds = 0;
    private int minute = 0;
    /**
     * openDeviceGallery reads this to pick the MIME filter. initCanvasAttachServiceTask passes its
     * value at creation time to the callback constructor.
     */
    private boolean isBackUpRestore = false;
    private Activity activity;
    private WebViewConnector connector, connector1;
    private ListView listViewFileSend;
    private FileArrayAdapter adapterFileSend;
    private Button btncloseFileSend;
    /**
     * Holds the text of the last file read by the attach callback's processResult, and is replaced
     * on each result.
     */
    public String textFromFileString;
    private Callback callback;
    private TextView sendFileHeader;
    /**
     * The folder the document picker is showing. fileSendPopUp resets it to /sdcard/ each time it
     * opens, and directory clicks move it.
     */
    private File currentFile = new File("/sdcard/");

    private MediaAccess() {
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized MediaAccess getInstance() {

        if (mediaAccess == null) {
            mediaAccess = new MediaAccess();
        }
        return mediaAccess;
    }

    /**
     * Replaces the references that every later call uses. The callback may be null, because
     * processResult checks it before invoking.
     */
    public void setActivity(Activity activity, WebViewConnector connector, Callback notifyCallback) {
        this.activity = activity;
        this.connector = connector;
        this.callback = notifyCallback;
    }

    /**
     * The flag is set before the switch, so the launchers below choose their canvas request codes
     * (301 and 302), and each launcher clears the flag. If permission is missing, or the action is
     * not one of these cases, nothing clears the flag here and it stays true. The permission paths
     * cast activity to NgageBaseFragmentActivity, so a plain Activity fails there with
     * ClassCastException.
     */
    public void canvasAction(String action) {
        Constants.isActionCanvas_all = true;
        switch (action) {
            case "backRestore":
                // This flag selects the MIME filter in openDeviceGallery for this one gallery open
                // and is cleared right after it, so later gallery opens and download callbacks are
                // not in backup mode.
                isBackUpRestore = true;
                // Recursing into the gallery case reuses its permission check. If storage
                // permission is missing, only the permission request runs.
                canvasAction("devicegallery");
                isBackUpRestore = false;
                break;
            // The camera needs read and write storage permission plus CAMERA. If any is missing,
            // the permission request runs instead of the camera.
            case "camera":
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {
                    ((NgageBaseFragmentActivity) activity).checkCameraPermission(false);
                }
                break;
            case "devicegallery":
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openDeviceGallery();
                } else {
                    ((NgageBaseFragmentActivity) activity).checkStoragePermission();
                }
                break;
            case "doodle":
                // This is set before the permission check, and only openDoodle clears it, so it
                // stays true when storage permission is missing.
                Constants.isDoodleOpen = true;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    openDoodle();
                } else {
                    ((NgageBaseFragmentActivity) activity).checkStoragePermission();
                }
                break;
            case "senddoc":
                Constants.isDocumentOpen = true;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    // The popup is built on the UI thread through the executor, and fileSendPopUp
                    // clears isDocumentOpen itself.
                    ExecutorModule.provideExecutor().runOnUiThread(MediaAccess.this::fileSendPopUp);
                } else {
                    ((NgageBaseFragmentActivity) activity).checkStoragePermission();
                }
                break;
        }
    }

    /**
     * The doodle always uses request code 303 and clears both flags once the activity is launched.
     */
    public void openDoodle() {
        Intent doodle = new Intent(activity, DoodlePlusActivity.class);
        doodle.putExtra("mod_id", "3");
        doodle.putExtra("fromChat", false);
        doodle.putExtra("actionCanvas", true);
        activity.startActivityForResult(doodle, 303);
        Constants.isActionCanvas_all = false;
        Constants.isDoodleOpen = false;
    }

    public void openDeviceGallery() {
        Intent intent = FileSelectionUtility.createGetContentIntent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, isBackUpRestore ? new String[]{"application/octet-stream/*"} : new String[]{"image/*", "video/*", "audio/*"});
        } else
            intent.setType("image/*, video/*, audio/*");

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if (Constants.isActionCanvas_all) {
            activity.startActivityForResult(intent, 302);
        } else {
            activity.startActivityForResult(intent, 120);
        }
        Constants.isActionCanvas_all = false;
    }

    /**
     * When no camera is found, the alert text comes from AppLanguageContainer. A fixed English
     * message is used when that text is null or empty.
     */
    public void startCamera() {
        boolean cameraStatus = UtilFunctions.getInstance().isCameraAvailable(activity);
        if (cameraStatus)
            btnCameraClick();
        else {
            AppLanguageContainer applangcontainer = new AppLanguageContainer(activity);
            if (applangcontainer.cameraAlert != null && !applangcontainer.cameraAlert.equalsIgnoreCase("")) {
                UtilFunctions.getInstance().showAlert(activity, applangcontainer.cameraAlert);
            } else {
                UtilFunctions.getInstance().showAlert(activity, "The use of this feature requires access to the device camera.");
            }
        }
    }

    private void btnCameraClick() {
        Intent camera = new Intent(activity, DoodlePlusActivity.class);
        // Both NavigationActivity statics are set true before launch, for the result handling to
        // read.
        NavigationActivity.KeyBoardCamera = NavigationActivity.KeyBoardCameraNavigation = true;
        camera.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.CAMERA));
        camera.putExtra("fromChat", false);
        camera.putExtra("actionCanvas", true);
        // Request code 301 marks a launch through canvasAction and 300 any other launch. The flag
        // is then cleared either way.
        if (Constants.isActionCanvas_all)
            activity.startActivityForResult(camera, 301);
        else
            activity.startActivityForResult(camera, 300);
        Constants.isActionCanvas_all = false;
    }

    public long getTime() {
        return TimeUtil.getTime();
    }

    /**
     * The action is compared without regard to case, and any other action is ignored. ACTION_DOWN
     * must compute the new path before voiceRecord, because the recorder writes to recordingPath.
     * On ACTION_UP, stopRecording has already released the recorder and set it to null, so
     * onLeftSwipe skips its teardown block and goes straight to the recordingPath check.
     */
    public void startAudioRecording(String action, String success, String error) {
        if (action.equalsIgnoreCase("ACTION_DOWN")) {
            recordingPath = getFilename(false);
            startedDraggingX = -1;
            voiceRecord();
        } else if (action.equalsIgnoreCase("ACTION_UP")) {
            startedDraggingX = -1;
            stopRecording();
            if (!sendFile) {
                onLeftSwipe(success, error);
            } else {
                sendFile = false;
            }
        }
    }

    private void voiceRecord() {
        final AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // This player is only created here. Its duration is read and it is released in
        // stopRecording, or it is stopped and released in onLeftSwipe.
        mPlayer = new MediaPlayer();
        audioManager.isMusicActive();
        // Other audio apps are asked to pause before the microphone opens.
        toggleNativePlayer(activity);
        try {
            String state = Environment.getExternalStorageState();
            // The tick timer starts before the storage check, so it is already running when the
            // storage-missing alert is shown.
            doTimerTask();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                recorder = new MediaRecorder();
                // The source is set before the output format, and the output file and encoder
                // after it. This order follows the MediaRecorder state machine, and a different
                // order throws IllegalStateException. The settings give mono, 44.1 kHz AAC at 64
                // kbps in an MPEG-4 container.
                recorder.setAudioChannels(1);
                recorder.setAudioSamplingRate(44100);
                recorder.setAudioEncodingBitRate(64000);
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setOutputFile(recordingPath);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // A failed prepare or start is only logged and recorder stays non-null.
                // stopRecording's later stop then throws, which sets recordingPath to null, so
                // onLeftSwipe reports the failure.
                try {
                    vibrate();
                    recorder.prepare();
                    recorder.start();
                } catch (IllegalStateException e) {
                    PrintUtil.printStackTrace(e);
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }
            } else {
                UtilFunctions.getInstance().showAlert(activity, "Not enough memory!");
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            if (recorder != null) {
                recorder.stop();
                recorder.release();
            }
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
            }
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * The folder is the sharing folder when isSharedAudio is true, else the temporary sent-audio
     * folder. The name is TimeUtil.getTime() plus ".mp3", so a time of 12345 gives
     * <folder>/12345.mp3. Two calls in the same time unit produce the same name.
     */
    public String getFilename(boolean isSharedAudio) {
        File file = isSharedAudio ? new File(FolderDirectories.get_NGAGE_FOLDER_SHARING()) : new File(FolderDirectories.get_NGAGE_FOLDER_AUDIO_SENT_TMP());
        return (file.getAbsolutePath() + "/" + TimeUtil.getTime() + file_exts[currentFormat]);
    }

    /**
     * Sends a "pause" command broadcast on the music-service command action. Only players that
     * listen for that action respond to it.
     */
    public void toggleNativePlayer(Context context) {

        Intent serviceIntent = new Intent("com.android.music.musicservicecommand");
        serviceIntent.putExtra("command", "pause");
        context.sendBroadcast(serviceIntent);
    }

    /**
     * With a delay of 0 and a period of 1000 ms, the first tick comes at once. Each tick adds one
     * second on the main thread and carries into minute at 60.
     */
    private void doTimerTask() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        seconds++;
                        if (seconds == 60) {
                            seconds = 0;
                            minute++;
                        }
                    }
                });
            }
        };
        timer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * The 100 ms buzz marks the start of recording. Errors are only logged, so a device without a
     * vibrator still records.
     */
    private void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * stopTask runs first, so the counters reset even if stopping the recorder fails. The recorder
     * is always released and set to null afterwards, so onLeftSwipe's teardown is skipped on the
     * ACTION_UP path.
     */
    private void stopRecording() {
        try {
            if (recorder != null) {
                {
                    stopTask();
                    try {
                        recorder.stop();
                    } catch (RuntimeException e) {
                        // No audio was recorded, so onLeftSwipe reports the failure, not a file.
                        PrintUtil.printStackTrace(e);
                        recordingPath = null;
                    }
                    recorder.release();
                    recorder = null;
                    if (mPlayer != null) {
                        try {
                            // Logs the player's duration as hh:mm:ss through java.sql.Time under
                            // activity-log code 166. The finally block releases the player even if
                            // logging throws.
                            UtilFunctions.getInstance().createActivityLogFile(activity, 166, null, null, null, null, "" + new Time(mPlayer.getDuration()).toString());
                        } finally {
                            mPlayer.release();
                            mPlayer = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Cancels only the current task, and resets the counters only when such a task exists.
     */
    public void stopTask() {
        if (mTimerTask != null) {
            Log.d("TIMER", "timer canceled");
            mTimerTask.cancel();
            minute = 0;
            seconds = 0;
        }
    }

    public void onLeftSwipe(String success, String error) {
        // The page-22 language table is loaded before the try block so that the catch block can
        // show a localized failure alert.
        int languageId = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
        DBOpenHelper dbHelper = new DBOpenHelper(activity);
        HashMap<String, String> languageTable = (dbHelper.getLanguageForPage(String.valueOf(22), languageId));
        // recording complete
        Log.i("motion", "LeftToRightSwipe!");
        try {
            // This teardown runs only when the recorder is still live, meaning onLeftSwipe was
            // called without stopRecording first. It plays the sent sound, then stops, resets and
            // releases the recorder and player.
            if (recorder != null) {
                if (sentSound != null) {
                    sentSound.release();
                }
                sentSound = MediaPlayer.create(activity, R.raw.sent_sound);
                sentSound.start();
                System.out.println("Audio STOP REC onleftswipe 17669");
                recorder.stop();
                recorder.reset();
                recorder.release();
                mPlayer.stop();
                mPlayer.release();
                recorder = null;
                mPlayer = null;
                sentSound = null;
            }
            // Throwing here sends control to the catch block, so "No audio was recorded" becomes
            // the error payload.
            if (recordingPath == null)
                throw new IllegalStateException("No audio was recorded");
            // An empty success name means no success message is sent. Since recordingPath is set anew
            // only at ACTION_DOWN, a later call can report the previous recording again.
            if (!success.equalsIgnoreCase("") && !StringUtils.isNullOrEmpty(recordingPath)) {
                String thumbNail = null;
                String attachPath = recordingPath;
                // Only paths that getSubject classifies as "audio" get the bundled sound-icon
                // thumbnail. For any other type, thumbNail stays null, and org.json's put with a
                // null value leaves attach_thumbnail out of the JSON.
                String fileType = UtilFunctions.getInstance().getSubject(attachPath);
                if (fileType.equalsIgnoreCase("audio")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.file_sound);
                    thumbNail = UtilFunctions.getInstance().createBase64Thumbnail(bitmap);
                }
                // Keeps the text after the last slash, so "/a/b/12345.mp3" gives "12345.mp3".
                String attachName = attachPath.substring(attachPath.lastIndexOf('/') + 1, attachPath.length());
                JSONObject attachJson = new JSONObject();
                attachJson.put("attach_filename", attachName);
                attachJson.put("attach_encr_url", attachPath);
                attachJson.put("attach_thumbnail", thumbNail);
                attachJson.put("subject", fileType);
                UtilFunctions.bridgeResponse("openChatCanvasOption_success", attachJson.toString());
            }
        } catch (Exception e) {
            // The error message goes to the bridge only when an error name was given, but the
            // alert is shown in every case.
            if (!error.equalsIgnoreCase(""))
                UtilFunctions.bridgeResponse("openChatCanvasOption_error", e.getMessage());
            if (languageTable.containsKey("failaudioAlert")) {
                UtilFunctions.getInstance().showModAlert1(activity, languageTable.get("failaudioAlert"));
            } else {
                UtilFunctions.getInstance().showModAlert1(activity, "Ooops!!\nFailed to send audio!");
            }
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * The callback takes isBackUpRestore as it is now, not when the download finishes.
     * processResult reads the resulting file as text and passes it to callback with 0 and false.
     * getThumbnailFile builds the attachment JSON and sends it through connector instead of
     * bridgeResponse. Both getter overrides always return null.
     */
    public DownloadServiceTask.DownloadServiceCallback initCanvasAttachServiceTask(MyJavaScriptInterface javaScriptInterface) {
        return new DownloadServiceTask.DownloadServiceCallback(activity, false, isBackUpRestore) {

            @Override
            public void processResult(Object obj) {
                JSONObject json = new JSONObject();
                try {
                    String filePath = String.valueOf(obj);
                    File file = new File(filePath);
                    // The read text is kept on the shared instance as well as passed to the
                    // callback, so the last result stays available after the callback runs.
                    textFromFileString = getTextFileData(file);
                    if (callback != null)
                        callback.invoke(textFromFileString, 0, false);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }

            @Override
            public Object getEncryptedFile(Object obj, DownloadServiceCallback instance) {
                return null;
            }

            @Override
            public Object getThumbnailFile(Object obj, DownloadServiceCallback instance) {

                JSONObject json = new JSONObject();
                try {
                    String filePath = String.valueOf(obj);
                    String fileType = UtilFunctions.getInstance().getSubject(filePath);
                    // An empty path sends nothing to the web view.
                    if (filePath != null && !filePath.equalsIgnoreCase("")) {

                        String thumbNail = null;
                        // Images get a thumbnail from the file itself and videos from a video
                        // frame. Audio uses the bundled sound icon, and any other type uses the
                        // generic file icon.
                        if (fileType.equalsIgnoreCase("image")) {
                            thumbNail = UtilFunctions.getInstance().createBase64Thumbnail(filePath);
                        } else if (fileType.equalsIgnoreCase("audio")) {

                            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.file_sound);
                            thumbNail = UtilFunctions.getInstance().createBase64Thumbnail(bitmap);

                        } else if (fileType.equalsIgnoreCase("video")) {
                            thumbNail = UtilFunctions.getInstance().createBase64VideoThumbnail(filePath);

                        } else {
                            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.file_icon);
                            thumbNail = UtilFunctions.getInstance().createBase64Thumbnail(bitmap);
                        }

                        // The attachment name is the text after the last slash, and the full path
                        // goes in attach_encr_url.
                        String attachName = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
                        json.put("attach_filename", attachName);
                        json.put("attach_encr_url", filePath);
                        json.put("attach_thumbnail", thumbNail);
                        json.put("subject", fileType);
                        connector.sendMessageToWebView("openChatCanvasOption_success", json.toString());
                    }
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                    connector.sendMessageToWebView("openChatCanvasOption_error", e.getMessage());
                }
                return null;
            }
        };
    }

    // read text from file
    public String getTextFileData(File file) {
        // Rebuilds the same path from the parent folder and the name. Lines are joined with no
        // separator, so the lines "a" and "b" give "ab". On an IOException it logs the error and
        // returns whatever text was read so far, which may be empty.
        String filePath = file.getName();
        File parent = file.getParentFile();
        File f = new File(parent, filePath);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(f));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            br.close();
        } catch (IOException e) {
            Log.e("C2c", "Error occured while reading text file!!");
        }
        return text.toString();
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only the close button or a
     * file choice dismisses it. Its width is 90% of the screen, so 1080 px gives 972 px. Filling
     * the list and showing the dialog are each posted to the UI thread.
     */
    public void fileSendPopUp() {
        Constants.isDocumentOpen = false;
        final BaseDialog filesendPop = new BaseDialog(activity);
        filesendPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filesendPop.setContentView(R.layout.new_file_chooser);
        filesendPop.setCancelable(false);
        filesendPop.setCanceledOnTouchOutside(false);
        float width = ((UtilFunctions.getInstance().getScreenWidth(activity) / (float) 100) * 90);
        filesendPop.getWindow().setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);
        listViewFileSend = (ListView) filesendPop.findViewById(R.id.listViewFile);
        btncloseFileSend = (Button) filesendPop.findViewById(R.id.btnClose);
        sendFileHeader = (TextView) filesendPop.findViewById(R.id.sendFileHeader);
        currentFile = new File("/sdcard/");
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    fill(currentFile);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });
        btncloseFileSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                filesendPop.dismiss();
            }
        });
        listViewFileSend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Item o = adapterFileSend.getItem(position);
                // "directory_up" is the ".." entry that fill adds, so both kinds of entry move
                // into a folder and refill the same dialog.
                if (o.getImage().equalsIgnoreCase("directory_icon") || o.getImage().equalsIgnoreCase("directory_up")) {
                    currentFile = new File(o.getPath());
                    ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                fill(currentFile);
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }
                    });
                } else {
                    // The chosen path is built from currentFile, the folder the list is showing.
                    String selectedFile = currentFile.toString() + "/" + o.getName();
                    if (null != connector) {
                        // For email attachments, the file is copied to a temporary encrypted path
                        // and handed to MyJavaScriptInterface. If the copy fails, outputfile stays
                        // null and nothing is attached, though the flag is still cleared.
                        if (Constants.isEmailAttach) {
                            File selectFile = new File(selectedFile);
                            final String filePath = FileStorageUtils.getTemporalEncryptedFilePath();
                            File tempfile = new File(filePath);
                            File outputfile = null;
                            try {
                                outputfile = UtilFunctions.copyFiles(selectFile, tempfile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (outputfile != null) {
                                ((MyJavaScriptInterface) connector).setUpAttachmentData(outputfile.toString());
                            }
                            Constants.isEmailAttach = false;
                        } else {
                            // Otherwise the file goes through FileSelectionUtility.getPath with an
                            // attach callback, which later sends the thumbnail JSON to the web
                            // view. connector must be a MyJavaScriptInterface for this cast.
                            DownloadServiceTask.DownloadServiceCallback downloadServiceCallback = MediaAccess.getInstance().initCanvasAttachServiceTask((MyJavaScriptInterface) connector);
                            Uri uri = Uri.fromFile(new File(selectedFile));
                            FileSelectionUtility.getPath(activity, uri, downloadServiceCallback);
                        }
                    }
                    // The dialog closes after any file choice, even when connector is null and
                    // nothing is sent.
                    filesendPop.dismiss();
                }
            }
        });
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    filesendPop.show();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });
    }

    private void fill(File f) {
        // listFiles returns null for an unreadable folder. The loop below then throws inside the
        // try, and the catch leaves the lists empty, so the view shows at most the ".." entry.
        File[] dirs = f.listFiles();

        activity.setTitle("Current Dir: " + f.getName());
        List<Item> dir = new ArrayList<Item>();
        List<Item> fls = new ArrayList<Item>();
        try {
            for (File ff : dirs) {
                Date lastModDate = new Date(ff.lastModified());
                DateFormat formater = DateFormat.getDateTimeInstance();
                String date = formater.format(lastModDate);
                if (ff.isDirectory()) {
                    // Folders named _Tmp or _Temp, in any case, are hidden. So are files that
                    // CryptoHelper's extension check matches.
                    if (!ff.getName().equalsIgnoreCase("_Tmp") && !ff.getName().equalsIgnoreCase("_Temp"))
                        dir.add(new Item(ff.getName(), "", date, ff.getAbsolutePath(), "directory_icon"));
                } else {
                    if (!CryptoHelper.isSiccuraExtension(ff.getName()))
                        fls.add(new Item(ff.getName(), ff.length() + " Byte", date, ff.getAbsolutePath(), "file_icon"));
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        // Each group is sorted with Item's own ordering, and all folders then come before all
        // files.
        Collections.sort(dir);
        Collections.sort(fls);

        dir.addAll(fls);

        // new File("/sdcard/").getName() is "sdcard", so the starting folder gets no ".." entry.
        // Any folder with that name is treated the same way.
        if (!f.getName().equalsIgnoreCase("sdcard"))
            dir.add(0, new Item("..", "Parent Directory", "", f.getParent(), "directory_up"));
        // Each fill makes a new adapter, and onItemClick reads adapterFileSend, so clicks always
        // match the latest listing.
        adapterFileSend = new FileArrayAdapter(activity, R.layout.file_view, dir);
        listViewFileSend.setAdapter(adapterFileSend);
        try {
            // For each theme colour, null applies a built-in default, an empty string keeps the
            // layout's colour, and any other value is parsed. A value that cannot be parsed
            // throws, which skips the remaining colours.
            ThemeContainer themecontainer = NgageApplication.getInstance().getThemecontainer();
            if (themecontainer != null) {
                if (null != themecontainer.getPopup_head_txtclr()) {
                    if (!themecontainer.getPopup_head_txtclr().equalsIgnoreCase("")) {
                        sendFileHeader.setTextColor(Color.parseColor(themecontainer.getPopup_head_txtclr()));
                    }
                } else {
                    sendFileHeader.setTextColor(Color.parseColor("#ffffff"));
                }
                if (null != themecontainer.getPopup_head_bgclr()) {
                    if (!themecontainer.getPopup_head_bgclr().equalsIgnoreCase("")) {
                        sendFileHeader.setBackgroundColor(Color.parseColor(themecontainer.getPopup_head_bgclr()));
                    }
                } else {
                    sendFileHeader.setBackgroundColor(Color.parseColor("#333333"));
                }
                if (null != themecontainer.getPopup_fullcncl_btn_txtclr()) {
                    if (!themecontainer.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
                        btncloseFileSend.setTextColor(Color.parseColor(themecontainer.getPopup_fullcncl_btn_txtclr()));
                    }
                } else {
                    btncloseFileSend.setTextColor(Color.parseColor("#ffffff"));
                }
                if (null != themecontainer.getPopup_fullcncl_btn_bgclr()) {
                    if (!themecontainer.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                        btncloseFileSend.setBackgroundColor(Color.parseColor(themecontainer.getPopup_fullcncl_btn_bgclr()));
                    }
                } else {
                    btncloseFileSend.setBackgroundColor(Color.parseColor("#333333"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the static reference is cleared. This object keeps its fields, and the next getInstance
     * returns a new, unconfigured instance.
     */
    public void release(){
        if(mediaAccess != null){
            mediaAccess = null;
        }
    }
}
