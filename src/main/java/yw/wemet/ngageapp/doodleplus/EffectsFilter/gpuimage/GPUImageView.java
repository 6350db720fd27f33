/*
 * Holds one source bitmap and one filter, runs the filter on a single background thread, and posts
 * the outcome back to the main looper, either to show it or to give a saved file's Uri to a
 * listener. setImage and setFilter run on the caller's thread and clear the cached result, so the
 * next render or save filters from scratch. requestRender and saveToPictures only queue work. The
 * last filtered bitmap is kept in rendered and shared by the render and save paths.
 */
package yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Shows a picture through a GPUImageFilter. setImage gives the picture, setFilter the filter;
 * requestRender filters it off the UI thread and shows the result. saveToPictures writes the
 * filtered picture as PNG into the app's temporary image folder
 * (FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP()/folderName/fileName) and then calls the
 * listener on the UI thread with the file's Uri (null when it could not be written).
 */
public class GPUImageView extends ImageView {

    /** Told when saveToPictures has written (or failed to write) the picture. */
    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }

    /**
     * One worker thread runs queued render and save tasks one at a time, in the order they were
     * submitted, so a save queued after requestRender finds that render's result already in
     * rendered.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These are volatile because the UI thread writes them and the worker thread reads them.
     */
    private volatile Bitmap source;
    private volatile GPUImageFilter filter = new GPUImageFilter();
    private volatile Bitmap rendered;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        source = bitmap;
        // Clearing the cache makes the next save filter the new picture instead of writing the old
        // result.
        rendered = null;
        setImageBitmap(bitmap);
    }

    /** Sets the filter; null stands for no filter. Call requestRender to show it. */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter == null ? new GPUImageFilter() : filter;
        // Clearing the cache here too means a save after a filter change, with no render in
        // between, filters again instead of writing output from the old filter.
        rendered = null;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /** Filters the picture again (e.g. after the filter was adjusted) and shows it. */
    public void requestRender() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = render();
                // A null result means there was no source or the filter threw, and the view then
                // keeps showing what it had.
                if (result != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(result);
                        }
                    });
                }
            }
        });
    }

    private Bitmap render() {
        // Reading the field once means the null check and apply use the same bitmap, even if
        // setImage runs during the render.
        Bitmap src = source;
        if (src == null) {
            return null;
        }
        try {
            Bitmap result = filter.apply(src);
            rendered = result;
            return result;
        } catch (RuntimeException e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    /** Writes the filtered picture to folderName/fileName in the app's temporary image folder. */
    public void saveToPictures(final String folderName, final String fileName, final OnPictureSavedListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Uri uri = null;
                // This reuses the last render unless setImage or setFilter cleared it since then;
                // otherwise it renders now, which also refills the cache.
                Bitmap result = rendered != null ? rendered : render();
                if (result != null) {
                    File folder = new File(FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP(), folderName);
                    // The result of mkdirs is not checked; if the folder is missing, opening the
                    // stream throws an IOException, which is caught below, and uri stays null.
                    folder.mkdirs();
                    File file = new File(folder, fileName);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        result.compress(Bitmap.CompressFormat.PNG, 100, out);
                        // The Uri is set only after the stream opened and compress returned
                        // without an exception.
                        uri = Uri.fromFile(file);
                    } catch (IOException e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
                final Uri saved = uri;
                // The file is still written when there is no listener; only the callback is
                // skipped.
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPictureSaved(saved);
                        }
                    });
                }
            }
        });
    }
}
