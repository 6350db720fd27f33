package com.owncloud.android.datamodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.owncloud.android.MainApp;
import com.owncloud.android.lib.common.utils.Log_OC;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Small pictures of image files for lists, made from the local copy of a file in the background;
 * {@link InitDiskCacheTask} prepares the folder of the app's cache meant for them.
 */
public class ThumbnailsCacheManager {

    private static final String TAG = ThumbnailsCacheManager.class.getSimpleName();
    private static final String CACHE_FOLDER = "thumbnailCache";
    private static final int THUMBNAIL_SIZE_PX = 256;

    private static File sCacheDir = null;

    private ThumbnailsCacheManager() {
    }

    /**
     * Makes sure the cache folder exists.
     */
    public static class InitDiskCacheTask extends AsyncTask<File, Void, Void> {
        @Override
        protected Void doInBackground(File... params) {
            synchronized (ThumbnailsCacheManager.class) {
                Context context = MainApp.getAppContext();
                if (sCacheDir == null && context != null) {
                    File dir = new File(context.getCacheDir(), CACHE_FOLDER);
                    if (dir.exists() || dir.mkdirs()) {
                        sCacheDir = dir;
                    } else {
                        Log_OC.e(TAG, "Could not create the thumbnail cache " + dir);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Decodes a reduced picture of the local copy of an image file and puts it in the image view,
     * unless the view was dropped meanwhile.
     */
    public static class ThumbnailGenerationTask extends AsyncTask<OCFile, Void, Bitmap> {

        private final WeakReference<ImageView> mImageViewReference;

        public ThumbnailGenerationTask(ImageView imageView) {
            mImageViewReference = new WeakReference<>(imageView);
        }

        @Override
        protected Bitmap doInBackground(OCFile... params) {
            if (params == null || params.length == 0 || params[0] == null || params[0].getStoragePath() == null) {
                return null;
            }
            String path = params[0].getStoragePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= THUMBNAIL_SIZE_PX
                    && options.outHeight / (sample * 2) >= THUMBNAIL_SIZE_PX) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView imageView = mImageViewReference.get();
            if (bitmap != null && imageView != null && !isCancelled()) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
