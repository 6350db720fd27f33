/*
 * Opens a camera in onResume and releases it in onPause, and hands it to a CameraView that owns
 * the preview surface, so camera and preview live only while the fragment is resumed. Pictures and
 * recordings share that one camera. takePicture hands the JPEG to savePicture, which writes the
 * file, broadcasts and restarts the preview. record unlocks the camera for a MediaRecorder, and
 * stopRecording locks it again. The camera, the recorder and the in-progress flag are the state
 * these steps share, and onPause stops any recording before it releases the camera.
 */
package yw.wemet.ngageapp.NgageCamera.cwac_camera;

import android.app.Fragment;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import yw.wemet.ngageapp.NgageCamera.cwac_camera.camera.CameraView;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * The camera of the capture screens (ImageVideoCamera, doodle, greeting stickers, scribble): a
 * live preview of the front or back camera that takes a JPEG picture into a given file or
 * records a video. A finished picture is announced with the ACTION_PICTURE_TAKEN broadcast (this
 * app only) carrying the file in the "filePath" extra.
 */
public class DemoCameraFragment extends Fragment {

    /** Broadcast sent when a picture has been written; extra "filePath". */
    public static final String ACTION_PICTURE_TAKEN = "yw.wemet.ngageapp.PICTURE_TAKEN";

    /**
     * newInstance stores its flags in the arguments bundle under these keys; openCamera reads
     * KEY_USE_FFC to choose which camera to open.
     */
    private static final String KEY_USE_FFC = "com.commonsware.cwac.camera.demo.USE_FFC";
    private static final String KEY_SINGLE_SHOT = "singleShot";
    private static final String KEY_MIRROR_FFC = "mirrorFFC";
    private static final String KEY_LOCK_LANDSCAPE = "lockToLandscape";
    private static final String KEY_FACE_TRACKING = "faceTracking";

    private CameraView cameraView;
    /**
     * Null before onResume, after onPause, or when opening failed; every method that uses it
     * checks for null first.
     */
    private Camera camera;
    /**
     * Non-null only between a record call and the matching stopRecording; record uses it to refuse
     * a second recording.
     */
    private MediaRecorder recorder;
    /**
     * Set by takePicture and cleared once savePicture finishes or the call fails, so a second tap
     * during a capture is ignored.
     */
    private boolean singleShotProcessing;
    /**
     * The flash the user last asked for, kept even when setFlashMode could not apply it.
     */
    private boolean flashOn;

    /** A fragment for the front camera (useFFC) or the back camera. */
    public static DemoCameraFragment newInstance(boolean useFFC) {
        // Single shot, with mirroring, landscape lock and face tracking all off.
        return newInstance(true, useFFC, false, false, false);
    }

    public static DemoCameraFragment newInstance(boolean singleShot, boolean useFFC, boolean mirrorFFC,
                                                 boolean lockToLandscape, boolean faceTracking) {
        DemoCameraFragment fragment = new DemoCameraFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SINGLE_SHOT, singleShot);
        args.putBoolean(KEY_USE_FFC, useFFC);
        args.putBoolean(KEY_MIRROR_FFC, mirrorFFC);
        args.putBoolean(KEY_LOCK_LANDSCAPE, lockToLandscape);
        args.putBoolean(KEY_FACE_TRACKING, faceTracking);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cameraView = new CameraView(getActivity());
        return cameraView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is opened again on each resume because onPause released it.
        openCamera();
    }

    @Override
    public void onPause() {
        // The recorder holds the unlocked camera, so it is stopped and the camera locked again
        // before the camera is released.
        stopRecording();
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        // Already open, so nothing is done; opening again would fail while this process holds the
        // camera.
        if (camera != null) {
            return;
        }
        // Without arguments the back camera is used.
        boolean useFFC = getArguments() != null && getArguments().getBoolean(KEY_USE_FFC);
        int wanted = useFFC ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera whose facing matches. cameraId stays -1 when none does, for
        // example when the front camera is asked for on a device that has only a back one.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                cameraId = i;
                break;
            }
        }
        try {
            // Camera.open throws a RuntimeException when the camera is in use or unavailable;
            // camera then stays null and the view shows no preview.
            camera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
        } catch (RuntimeException e) {
            PrintUtil.printStackTrace(e);
            camera = null;
        }
        // Hands the camera, possibly null, to the view, which starts the preview as soon as its
        // surface exists.
        if (cameraView != null) {
            cameraView.setCamera(camera);
        }
    }

    private void releaseCamera() {
        // The view is detached first so that it no longer touches the camera once the camera is
        // released.
        if (cameraView != null) {
            cameraView.setCamera(null);
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** True while a picture is being taken and written. */
    public boolean isSingleShotProcessing() {
        return singleShotProcessing;
    }

    /**
     * Takes a picture into filePath; when it is written, ACTION_PICTURE_TAKEN is sent with the
     * path. Ignored while another picture is in progress or when no camera is open.
     */
    public void takePicture(final String filePath) {
        if (camera == null || singleShotProcessing) {
            return;
        }
        // Set before the call, so a tap that arrives before the callback already sees it.
        singleShotProcessing = true;
        try {
            // Only the JPEG callback is passed; the shutter and raw callbacks are null. The camera
            // stops its preview for the capture, and savePicture restarts it.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    savePicture(data, filePath);
                }
            });
        } catch (RuntimeException e) {
            PrintUtil.printStackTrace(e);
            // The callback will never come, so the flag is reset here; without this, all later
            // pictures would be ignored.
            singleShotProcessing = false;
        }
    }

    private void savePicture(byte[] data, String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // Creates missing folders so that FileOutputStream can create the file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            // The broadcast needs the activity; if the fragment was detached meanwhile, the file
            // is still written but no broadcast is sent.
            if (getActivity() != null) {
                Intent intent = new Intent(ACTION_PICTURE_TAKEN);
                // setPackage limits the broadcast to receivers in this app.
                intent.setPackage(getActivity().getPackageName());
                intent.putExtra("filePath", filePath);
                getActivity().sendBroadcast(intent);
            }
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        } finally {
            // Runs on success and failure alike. It clears the flag and restarts the preview that
            // takePicture stopped, so the screen does not stay frozen on the captured frame.
            singleShotProcessing = false;
            if (cameraView != null) {
                cameraView.startPreview();
            }
        }
    }

    /** Starts recording video (with sound) into filePath. */
    public void record(String filePath) throws Exception {
        // With no camera, or a recording already running, nothing happens.
        if (camera == null || recorder != null) {
            return;
        }
        // The camera must be unlocked before MediaRecorder can use it; stopRecording locks it
        // again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder needs its sources set before setProfile, which sets the output format and
        // encoders, and the output file after that; this order follows its state machine.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
        recorder.setOutputFile(filePath);
        recorder.setPreviewDisplay(cameraView.getHolder().getSurface());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Releases the recorder and relocks the camera before passing the error on, so a later
            // record call starts from a clean state.
            stopRecording();
            throw e;
        }
    }

    /** Stops a recording started with record; does nothing when none runs. */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws a RuntimeException when no valid data was recorded, for example when it
            // is called right after start.
            recorder.stop();
        } catch (RuntimeException e) {
            PrintUtil.printStackTrace(e);
        } finally {
            // Release and relock always happen, even when stop failed.
            recorder.release();
            recorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /** Switches the flash for the next pictures on or off (when the camera has one). */
    public void setFlashOn(boolean on) {
        flashOn = on;
        // The static flag is also true when the camera supports only torch; then "on" is not among
        // the supported modes, setFlashMode changes nothing, and only flashOn records the wish.
        if (CameraView.isFlashAvailable) {
            setFlashMode(on ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    /** The camera's flash mode ("off", "on", "torch", ...), "off" without a camera. */
    public String getFlashMode() {
        if (camera == null) {
            return Camera.Parameters.FLASH_MODE_OFF;
        }
        String mode = camera.getParameters().getFlashMode();
        // The camera reports a null flash mode when it has no flash.
        return mode == null ? Camera.Parameters.FLASH_MODE_OFF : mode;
    }

    public void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes returns null without a flash. Unsupported modes are skipped
        // rather than set, since setParameters throws on invalid values.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** True when the open camera can focus automatically. */
    public boolean isAutoFocusAvailable() {
        if (camera == null) {
            return false;
        }
        // Null or a list without "auto" both give false.
        List<String> modes = camera.getParameters().getSupportedFocusModes();
        return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }
}
