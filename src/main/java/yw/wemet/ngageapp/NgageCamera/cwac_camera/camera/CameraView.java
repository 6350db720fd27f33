/*
 * Starts the camera preview only once a camera has been set and the surface exists. Whichever of
 * the two comes second triggers startPreview: setCamera calls it when the surface is ready, and
 * surfaceCreated calls it when a camera is set. surfaceDestroyed stops the preview because the
 * surface it draws into is gone. Every setCamera call also recomputes the shared static
 * isFlashAvailable flag.
 */
package yw.wemet.ngageapp.NgageCamera.cwac_camera.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Preview surface of the in-app camera: shows the frames of the camera set with setCamera once
 * the surface exists. isFlashAvailable tells the screens whether the camera last opened has a
 * flash (torch) mode, so they can show their flash button.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    /** True when the camera last set on a CameraView supports the torch or "on" flash mode. */
    public static boolean isFlashAvailable = false;

    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed.
     */
    private boolean surfaceReady;

    public CameraView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** Sets (or clears, with null) the camera whose preview this view shows. */
    public void setCamera(Camera camera) {
        this.camera = camera;
        // Reset first, so clearing the camera with null leaves the flag false.
        isFlashAvailable = false;
        if (camera != null) {
            List<String> modes = camera.getParameters().getSupportedFlashModes();
            isFlashAvailable = modes != null && (modes.contains(Camera.Parameters.FLASH_MODE_TORCH)
                    || modes.contains(Camera.Parameters.FLASH_MODE_ON));
            if (surfaceReady) {
                startPreview();
            }
        }
    }

    /** Starts the preview on this surface; does nothing until both camera and surface exist. */
    public void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            // setPreviewDisplay throws an IOException when the surface is unusable; errors are
            // only logged, and the view then stays blank.
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stays set, so a surface created later restarts the preview through
        // surfaceCreated.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
