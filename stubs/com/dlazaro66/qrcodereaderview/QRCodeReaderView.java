/*
 * A small stand-in for the 1.x QRCodeReaderView (com.dlazaro66.qrcodereaderview) the app was
 * written against. The registry serves only 2.0.x, whose listener and methods differ, so this
 * replaces it (leave the 2.0.x artifact off the class path). Only what the app calls is here.
 *
 * A SurfaceView that shows the back camera's preview (android.hardware.Camera) and hands each
 * preview frame to the served zxing core QRCodeReader while reading is on. A found code goes to
 * onQRCodeRead with its corner points in preview pixels and a grey thumbnail of the frame; a frame
 * without one goes to QRCodeNotFoundOnCamImage; no usable camera goes to cameraNotFound.
 */
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class QRCodeReaderView extends SurfaceView
        implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points, Bitmap qrImage);

        void cameraNotFound();

        void QRCodeNotFoundOnCamImage();
    }

    /** The open camera, as far as the app uses it. */
    public static final class CameraManager {

        private final Camera camera;

        CameraManager(Camera camera) {
            this.camera = camera;
        }

        public void stopPreview() {
            camera.stopPreview();
        }
    }

    private static final String TAG = "QRCodeReaderView";

    private final QRCodeReader reader = new QRCodeReader();
    private OnQRCodeReadListener listener;
    private boolean reading;
    private CameraManager cameraManager;

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    /** Turns the decoding of preview frames on or off. */
    public void setQrCodeReader(boolean reading) {
        this.reading = reading;
    }

    /** Starts the camera once the surface exists, and stops it when the surface goes. */
    public void init() {
        getHolder().addCallback(this);
    }

    /** The open camera, or null while there is none. */
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Camera camera = null;
        try {
            if (Camera.getNumberOfCameras() > 0) {
                camera = Camera.open();
            }
            if (camera == null) {
                throw new IOException("No back camera");
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            cameraManager = new CameraManager(camera);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Camera not available", e);
            if (camera != null) {
                camera.release();
            }
            if (listener != null) {
                listener.cameraNotFound();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (cameraManager != null) {
            cameraManager.camera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (cameraManager != null) {
            cameraManager.camera.setPreviewCallback(null);
            cameraManager.camera.stopPreview();
            cameraManager.camera.release();
            cameraManager = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!reading || listener == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
                size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            ResultPoint[] found = result.getResultPoints();
            PointF[] points = new PointF[found.length];
            for (int i = 0; i < found.length; i++) {
                points[i] = new PointF(found[i].getX(), found[i].getY());
            }
            Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            listener.onQRCodeRead(result.getText(), points, thumbnail);
        } catch (ReaderException e) {
            listener.QRCodeNotFoundOnCamImage();
        } finally {
            reader.reset();
        }
    }
}
