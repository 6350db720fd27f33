/*
 * Wraps an ImageLoaderAsync and passes its calls straight through, adapting the notes'
 * LoadCallback to the async loader's listener type; each with() call makes a new loader.
 */
package yw.wemet.ngageapp.util;

import android.content.Context;

/**
 * The to-do notes' picture loader: ImageLoaderAsync with the notes' callback type.
 */
public class ImageLoader {

    public interface LoadCallback {
        void onLoadCompressedFilePath(String filePath);
    }

    private final ImageLoaderAsync loader;

    private ImageLoader(Context context) {
        loader = ImageLoaderAsync.with(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader loadBitmap(String sourcePath, String targetPath) {
        loader.loadBitmap(sourcePath, targetPath);
        return this;
    }

    /**
     * The callback is wrapped rather than stored here; it is called once, with the written path,
     * or with the source path when compression failed.
     */
    public ImageLoader setCallbackListner(final LoadCallback callback) {
        loader.setCallbackListner(new ImageLoaderAsync.ImageLoaderAsyncListner() {
            @Override
            public void onLoadCompressedFilePath(String filePath) {
                callback.onLoadCompressedFilePath(filePath);
            }
        });
        return this;
    }
}
