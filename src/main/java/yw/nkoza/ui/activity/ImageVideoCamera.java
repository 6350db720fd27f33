/*
 * Runs a camera screen that saves either photos or one video to a file, using a fragment that does
 * the actual camera work. onCreate reads intent extras, binds and styles the controls, places the
 * fragment for the chosen lens and registers PicturePreview for the fragment's picture-taken
 * broadcast. A photo tap passes filePath to the fragment's takePicture. The broadcast then shows a
 * preview, or in multiple-capture mode fetches a new path. Video taps toggle recording and the
 * chronometer, and stopping shows a thumbnail. Cancel and back delete the output file, OK returns
 * a result, and accelerometer events rotate the control icons.
 */
package yw.nkoza.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import yw.wemet.ngageapp.NgageCamera.cwac_camera.DemoCameraFragment;
import com.owncloud.android.datamodel.OCFile;
import yw.nkoza.utils.SvgFont;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.PrintUtil;

public class ImageVideoCamera extends Activity implements View.OnClickListener,
        SensorEventListener {

    private TextView reverseCamera;
    private TextView flashBtn;
    private TextView videoCamera;
    private TextView capturecamera;
    private TextView cameraCount;

    private TextView cancelBtn;
    private TextView playBtn;
    private TextView okBtn;
    private TextView finishbtn;
    private RelativeLayout rlPreviewParameter;
    private RelativeLayout rlController;
    private ImageView ivPreview;
    private Chronometer chronometer;
    /**
     * True between the first and second tap on the video button; captureVideo reads it to decide
     * between starting and stopping.
     */
    private boolean recording = false;
    /**
     * Taken from the "isImage" extra and false when that extra is absent, which puts the screen in
     * video mode and makes getOutputFilepath choose the video folder and an .mp4 name.
     */
    private boolean isImage;
    private MediaRecorder mediaRecorder;
    private Camera camera;
    private boolean isFlashOn = false;
    private boolean isFront;
    /**
     * Output file for the capture: taken from the "filepath" extra or generated here. It is null
     * if the folder cannot be created, and clear() deletes it.
     */
    private String filePath;
    private OCFile ocFile;
    private int screenwidth;
    private int screenheight;
    /**
     * Last state chosen in onSensorChanged; it only stops the same rotation from restarting on
     * every sensor event while the device stays put.
     */
    private int orientation;
    /**
     * Set while changModeCWACCamera runs, so reverse taps that arrive meanwhile are skipped.
     */
    private boolean changeModeInProcess = false;
    /**
     * Angle the icons currently rest at; getRotateAnimation starts from it, so onSensorChanged
     * updates it only after building the animation.
     */
    private int degrees = 0;
    private String TAG = "SurfaceView";
    /**
     * Camera fragment currently in R.id.container; it is replaced each time the lens is switched.
     */
    private DemoCameraFragment current;
    private boolean multipleCapture = false;
    /**
     * Marks that a capture or recording was started. onDestroy keeps the file only when it is set,
     * and while it is set further photo taps are ignored.
     */
    private boolean clicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagevideocamera);
        android.util.Log.e("STATE", "onCreate");
        // initIntent must run first because isImage and multipleCapture decide visibility in
        // initVariable. initVariable must bind the views before initSVGFont styles them.
        initIntent();
        initVariable();
        initSVGFont();
         initCWACCamera();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(PicturePreview, new IntentFilter(
                DemoCameraFragment.ACTION_PICTURE_TAKEN));
    }

    private void initCWACCamera(){
        // isFront tells the fragment which lens to open; replace drops any earlier fragment in the
        // container.
        current = DemoCameraFragment.newInstance(isFront);
        getFragmentManager().beginTransaction()
                .replace(R.id.container, current).commit();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("isFront"))
            isFront = intent.getBooleanExtra("isFront", true);
        if (intent != null && intent.hasExtra("isImage"))
            isImage = intent.getBooleanExtra("isImage", true);
        if (intent != null && intent.hasExtra("filepath"))
            filePath = intent.getStringExtra("filepath");
        // A path is generated only when none was passed in; getOutputFilepath reads isImage, so
        // that extra has to be read before this line.
        if (filePath == null)
            filePath = getOutputFilepath();
        if (intent != null && intent.hasExtra("MultipleCapture"))
            multipleCapture = intent.getBooleanExtra("MultipleCapture", false);
        if (intent != null && intent.hasExtra("OCFILE"))
            ocFile = (OCFile) intent.getParcelableExtra("OCFILE");

    }

    private void initVariable() {
        rlController = (RelativeLayout) findViewById(R.id.ImageVideoCamera_rlController);
        chronometer = (Chronometer) findViewById(org.linusu.R.id.chronometer);
        reverseCamera = (TextView) findViewById(R.id.reverse_camera);
        flashBtn = (TextView) findViewById(R.id.flash_btn);
        videoCamera = (TextView) findViewById(R.id.video_camera);
        capturecamera = (TextView) findViewById(R.id.capture_camera);
        rlPreviewParameter = (RelativeLayout) findViewById(R.id.ImageVideoCamera_rlPreviewParameter);
        ivPreview = (ImageView) findViewById(R.id.ImageVideoCamera_ivPreview);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        playBtn = (TextView) findViewById(R.id.play_btn);
        okBtn = (TextView) findViewById(R.id.ok_btn);
        cameraCount = (TextView) findViewById(R.id.play_btn);
        finishbtn = (TextView) findViewById(R.id.play_btn);
        finishbtn.setOnClickListener(this);
        // Photo mode hides the chronometer and the video button; video mode hides only the photo
        // button and keeps the chronometer.
        if (isImage) {
            chronometer.setVisibility(View.GONE);
            capturecamera.setVisibility(View.VISIBLE);
            videoCamera.setVisibility(View.GONE);
        } else {
            capturecamera.setVisibility(View.GONE);
            videoCamera.setVisibility(View.VISIBLE);
        }

        screenwidth = UtilFunctions.getInstance().getScreenWidth(this);
        screenheight = UtilFunctions.getInstance().getScreenHeight(this);

        // The count and finish controls appear only for multiple capture.
        if (multipleCapture) {
            finishbtn.setVisibility(View.VISIBLE);
            cameraCount.setVisibility(View.VISIBLE);
        }
    }

    private void initSVGFont() {
        reverseCamera.setTypeface(SvgFont.getTypeFace(this));
        reverseCamera.setText("\ue67c");
        reverseCamera.setOnClickListener(this);

        flashBtn.setTypeface(SvgFont.getTypeFace(this));
        flashBtn.setText("\ue6a4");
        flashBtn.setOnClickListener(this);
        flashBtn.setTextColor(Color.parseColor("#778899"));

        videoCamera.setTypeface(SvgFont.getTypeFace(this));
        videoCamera.setText("\ue6db");
        videoCamera.setTextColor(Color.parseColor("#00FF00"));
        videoCamera.setOnClickListener(this);

        capturecamera.setTypeface(SvgFont.getTypeFace(this));
        capturecamera.setText("\ue6db");
        capturecamera.setTextColor(Color.parseColor("#FF0000"));
        capturecamera.setOnClickListener(this);

        cancelBtn.setTypeface(SvgFont.getTypeFace(this));
        cancelBtn.setText("\ue606");
        cancelBtn.setOnClickListener(this);

        // The play button exists only for video, since it opens filePath in a video viewer.
        if (isImage) {
            playBtn.setVisibility(View.GONE);
        } else {
            playBtn.setTypeface(SvgFont.getTypeFace(this));
            playBtn.setText("\ue61c");
            playBtn.setOnClickListener(this);
        }
        okBtn.setTypeface(SvgFont.getTypeFace(this));
        okBtn.setText("\ue618");
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.reverse_camera:
            // The lens switch runs on a new thread, and changeModeInProcess is checked there, so a
            // second tap during a switch does nothing.
            new Thread() {
                @Override
                public void run() {
                    if (!changeModeInProcess)
                        changModeCWACCamera();
                }
            }.start();
            break;
        case R.id.capture_camera:
            // clicked blocks repeat photo taps until PicturePreview clears it in multiple-capture
            // mode.
            if (!clicked) {
                // counter is pre-incremented, so the first shot shows "1".
                if (multipleCapture)
                    cameraCount.setText(String.valueOf(++counter));
                captureImageFromCWACCamrera();
            }
            break;
        case R.id.video_camera:
            captureVideo();
            break;
        case R.id.cancel_btn:
            clear();
            finish();
            break;
        case R.id.play_btn:
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri videoUri = Uri.fromFile(new File(filePath));
            intent.setDataAndType(videoUri, "video/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 0);
            break;
        case R.id.ok_btn:
            // RESULT_CANCELED is returned only when filePath is the empty string; a null or
            // non-empty path gives RESULT_OK.
            setResult((filePath == null || !filePath.equals("")) ? RESULT_OK
                    : RESULT_CANCELED);
            finish();
            break;
        default:
            break;
        }
    }

    private void captureImageFromCWACCamrera() {
        // clicked is set before the busy check, so it becomes true even when the fragment is still
        // handling an earlier shot.
        clicked = true;
        if (current != null && !current.isSingleShotProcessing()) {
            current.takePicture(filePath);
        }
    }

    private void captureVideo() {
        try {
            // The stop branch measures elapsed time from the chronometer base that the start
            // branch set.
            if (recording) {
                long currentTime = SystemClock.elapsedRealtime()
                        - chronometer.getBase();
                // Whole seconds within the current minute. For example, 1500 ms gives 1, so a
                // toast is shown and recording keeps running.
                int second = (int) TimeUnit.MILLISECONDS.toSeconds(currentTime) % 60;
                Log.e("VIDEO STOP TAG", currentTime + " == " + second);
                try {
                    if (second<=1){

                            Toast.makeText(
                                    this,
                                    "Cannot Record Video less than 1 Second !!!",
                                    Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Stop order: the chronometer, then the fragment's recording, then the
                        // fixed mm:ss label, then the thumbnail read from the finished file.
                        chronometer.stop();
                        if (current != null)
                            current.stopRecording();
                        setRecordedTimer(SystemClock.elapsedRealtime()
                                - chronometer.getBase());
                        setThumbnailForVideo(filePath);
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                    Toast.makeText(
                            this,
                            "Something went wrong Please try again Later !!!",
                            Toast.LENGTH_LONG).show();
                    // Any failure while stopping closes the screen.
                    finish();
                }

            } else {
                // The start branch resets the base to now so the stop branch measures from this
                // moment. The reverse and flash buttons are hidden while recording.
                clicked = true;
                if (current != null)
                    current.record(filePath);

                try {
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                    videoCamera.setTextColor(Color.parseColor("#FF0000"));
                    reverseCamera.setVisibility(View.GONE);
                    flashBtn.setVisibility(View.GONE);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }

                // Set outside the inner try, so even if the chronometer or view updates fail, the
                // next tap takes the stop branch.
                recording = true;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    private void clear() {
        // Does nothing for a null or empty path, and a missing file is ignored.
        if (filePath != null && !filePath.equals("")) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            android.util.Log.e("STATE", "onResume");
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Builds a timestamped name in the image or video folder from UtilFunctions and creates the
     * folder if needed. A photo taken at 14:05:09 becomes IMG_<yyyyMMdd>_140509.jpg. Returns null
     * if the folder cannot be created.
     */
    private String getOutputFilepath() {
        String filepath = "";
        File mediaStorageDir = null;

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());

        if (isImage) {
            mediaStorageDir = new File(UtilFunctions.get_OWNCLOUD_IMAGE());

            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("MyCameraApp", "failed to create directory");
                    return null;
                }
            }
            // Create a media file name
            filepath = mediaStorageDir.getPath() + File.separator + "IMG_"
                    + timeStamp + ".jpg";
        } else {
            mediaStorageDir = new File(UtilFunctions.get_OWNCLOUD_VIDEO());

            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("MyCameraApp", "failed to create directory");
                    return null;
                }
            }
            // Create a media file name
            filepath = mediaStorageDir.getPath() + File.separator + "VID_"
                    + timeStamp + ".mp4";
        }
        return filepath;
    }

    public void changModeCWACCamera() {

        // The flag covers only this method's body. With fewer than two cameras the lens stays as
        // it is.
        changeModeInProcess = true;
        if (Camera.getNumberOfCameras() >= 2) {
            if (isFront)
                isFront = false;
            else
                isFront = true;

            // A new fragment is built for the other lens rather than reconfiguring the current
            // one.
            current = DemoCameraFragment.newInstance(isFront);
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, current).commit();
        }
        changeModeInProcess = false;
    }

    /**
     * Hides the live camera and its controls, then shows the given bitmap together with the
     * preview buttons.
     */
    public void setThumbnailForImage(Bitmap path) {
        findViewById(R.id.container).setVisibility(View.GONE);
        rlController.setVisibility(View.GONE);
        ivPreview.setVisibility(View.VISIBLE);
        rlPreviewParameter.setVisibility(View.VISIBLE);
        ivPreview.setImageBitmap(path);
    }

    private void setThumbnailForVideo(String path) {
        findViewById(R.id.container).setVisibility(View.GONE);
        rlController.setVisibility(View.GONE);
        ivPreview.setVisibility(View.VISIBLE);
        rlPreviewParameter.setVisibility(View.VISIBLE);
        // The thumbnail is read from the file at path, so this must run after recording has
        // stopped.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        ivPreview.setImageBitmap(bitmap);
    }

    private void setRecordedTimer(long elapsedMillis) {
        // For example, 75000 ms gives 1 minute mod 60 = 1 and 75 seconds mod 60 = 15, so the label
        // reads "01:15". Whole hours are dropped.
        String hms = String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(elapsedMillis)
                        % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(elapsedMillis)
                        % TimeUnit.MINUTES.toSeconds(1));
        chronometer.setText(hms);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The file is deleted after the default back handling, so backing out discards the output.
        clear();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            // When x is within ±4, the sign of y picks 270 or 90 degrees. Otherwise, when y is
            // within ±4, the sign of x picks 0 or 180. Readings with both axes outside ±4 change
            // nothing.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                RotateAnimation rotateAnim = null;
                if (event.values[0] < 4 && event.values[0] > -4) {
                    if (event.values[1] > 0 && orientation != 6)
                    {
                        orientation = 6;
                        // getRotateAnimation is called before degrees changes, so the animation
                        // runs from the old angle to the new one.
                        rotateAnim = getRotateAnimation(270);
                        degrees = 270;
                    } else if (event.values[1] < 0 && orientation != 8)
                    {
                        orientation = 8;
                        rotateAnim = getRotateAnimation(90);
                        degrees = 90;
                    }
                } else if (event.values[1] < 4 && event.values[1] > -4) {
                    if (event.values[0] > 0 && orientation != 1)
                    {
                        orientation = 1;
                        rotateAnim = getRotateAnimation(0);
                        degrees = 0;
                    } else if (event.values[0] < 0 && orientation != 3)
                    {
                        orientation = 3;
                        rotateAnim = getRotateAnimation(180);
                        degrees = 180;
                    }
                }
                // One animation object is shared by the lens button, the flash button and
                // whichever capture button is shown.
                if (rotateAnim != null) {
                    reverseCamera.startAnimation(rotateAnim);
                    flashBtn.startAnimation(rotateAnim);
                    if (isImage)
                        capturecamera.startAnimation(rotateAnim);
                    else
                        videoCamera.startAnimation(rotateAnim);
                }
            }
        }
    }

    private RotateAnimation getRotateAnimation(float toDegrees) {
        float compensation = 0;

        // When the gap exceeds 180 degrees, the target is shifted by a full turn so the icon takes
        // the short way. For example, going from 0 to 270 gives a gap of 270, so the target
        // becomes -90: a 90 degree turn back.
        if (Math.abs(degrees - toDegrees) > 180) {
            compensation = 360;
        }

        // sometimes you want to turn counter clockwise
        // so need to reverse the rotation if 0. Like from 180 to 0.
        if (toDegrees == 0) {
            // For a target of 0 the shift is negated. Going from 270 to 0, the target becomes 360,
            // a 90 degree forward turn. Going from 90 to 180, the gap is 90 and no shift applies.
            compensation = -compensation;
        }

        // determine the amount to rotate
        toDegrees -= compensation;

        RotateAnimation rotateAnim = new RotateAnimation(degrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        // set how long the animation should last
        rotateAnim.setDuration(250);

        // indicates after the animation finish, it should stay how it finished
        rotateAnim.setFillAfter(true);

        return rotateAnim;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("STATE", "onPause");
        try {
            // Acts only when the camera field holds an instance; a failure is logged rather than
            // thrown.
            if (camera != null) {
                camera.stopPreview();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void setOrientation(String val) {
        System.out.println("Orientation: " + val);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        android.util.Log.e("STATE", "OnDestroy");

        // Unregisters the receiver registered in onCreate.
        if (PicturePreview != null)
            unregisterReceiver(PicturePreview);
        // The output file survives only if a capture or recording was started.
        if (!clicked)
            clear();
    }

    /**
     * Handles the fragment's picture-taken broadcast and ignores any broadcast without a non-empty
     * filePath extra.
     */
    BroadcastReceiver PicturePreview = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && intent.getAction().equals(
                            DemoCameraFragment.ACTION_PICTURE_TAKEN)) {
                if (intent.getStringExtra("filePath") != null
                        && !intent.getStringExtra("filePath").equals("")) {
                    if (!multipleCapture) {
                        String path = intent.getStringExtra("filePath");
                        // In single mode, only a broadcast for this activity's own file, compared
                        // as File paths, produces a preview.
                        if (filePath == null
                                || !new File(path).equals(new File(filePath)))
                            return;
                        UtilFunctions util = UtilFunctions.getInstance();
                        File imgFile = new File(path);
                        Bitmap bitmap = util.getBitmapFromFile(imgFile);
                        setThumbnailForImage(bitmap);
                    } else {
                        // In multiple mode, clicked is cleared and a new path is taken from
                        // UtilFunctions, so the next tap is accepted and writes to a new path.
                        clicked = false;
                        filePath = UtilFunctions.getInstance().setImagePath();
                    }
                }
            }
        }
    };
    /**
     * Number of photos taken in multiple-capture mode, shown in cameraCount.
     */
    private int counter = 0;

}
