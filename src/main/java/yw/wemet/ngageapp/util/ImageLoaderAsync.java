/*
 * Each loadBitmap call reads the screen width on the calling thread, queues the compression on one
 * executor shared by every instance, and posts the outcome back to the main thread through
 * deliver. deliver keeps the last path and a done flag, so a listener set after the work finished
 * still receives it from setCallbackListner. A listener is cleared before it is called, so it
 * hears at most one answer.
 */
package yw.wemet.ngageapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns a captured or picked picture into a screen-wide JPEG off the main thread:
 * {@code with(context).loadBitmap(src, dest).setCallbackListner(listener)}. The listener is
 * called on the main thread with the written file's path, or with the source path when the
 * picture could not be read (so a flow waiting for N pictures still counts N answers).
 */
public class ImageLoaderAsync {

    /**
     * One thread for all loaders: compressions run one at a time, in the order they were queued,
     * whichever instance queued them.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int JPEG_QUALITY = 90;

    public interface ImageLoaderAsyncListner {
        void onLoadCompressedFilePath(String filePath);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageLoaderAsyncListner listener;
    private String result;
    private boolean done;

    protected ImageLoaderAsync(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageLoaderAsync with(Context context) {
        return new ImageLoaderAsync(context);
    }

    /**
     * Writes the picture into the app's cache folder.
     */
    public ImageLoaderAsync loadBitmap(String sourcePath) {
        File target = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        return loadBitmap(sourcePath, target.getAbsolutePath());
    }

    public ImageLoaderAsync loadBitmap(final String sourcePath, final String targetPath) {
        // The width is taken when the call is made, on the caller's thread; compress scales the
        // picture to it, with at least 1 px.
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String path = compress(sourcePath, targetPath, width);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(path);
                    }
                });
            }
        });
        return this;
    }

    public ImageLoaderAsync setCallbackListner(ImageLoaderAsyncListner listener) {
        this.listener = listener;
        // When the job already finished, the stored path is handed over at once, on the thread
        // that sets the listener.
        if (done) {
            deliver(result);
        }
        return this;
    }

    private void deliver(String path) {
        result = path;
        done = true;
        if (listener != null) {
            ImageLoaderAsyncListner l = listener;
            // Cleared before the call, so the same listener never receives an answer twice, even
            // if setCallbackListner and deliver both reach it.
            listener = null;
            l.onLoadCompressedFilePath(path);
        }
    }

    private static String compress(String sourcePath, String targetPath, int width) {
        OutputStream out = null;
        try {
            Bitmap bitmap = new BitmapScaler(new File(sourcePath), Math.max(1, width)).getScaled();
            File target = new File(targetPath);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            bitmap.recycle();
            return target.getAbsolutePath();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            // Any exception while scaling or writing answers with the source path, so the caller
            // still gets one path per request.
            return sourcePath;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
