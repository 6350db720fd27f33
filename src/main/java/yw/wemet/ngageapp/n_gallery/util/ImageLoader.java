/*
 * Wraps Glide behind one lazily created shared instance and always binds requests to the
 * application context from MainApp, so loads are not tied to an activity. The file-URI and bitmap
 * overloads show a placeholder while loading and an error drawable on failure, and they skip the
 * disk cache. The resource overload applies no options.
 */
package yw.wemet.ngageapp.n_gallery.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import yw.wemet.ngageapp.util.MainApp;

public class ImageLoader {

    private static ImageLoader instance = null;

    public static ImageLoader getInstance() {
        if(instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * fitCenter scales the whole image to stay visible inside the view.
     */
    public void loadImage(Uri uri, int placeholder, int error_placeholder, ImageView imageView) {

        Glide.with(MainApp.getInstance())
                .load(uri)
                .placeholder(placeholder)
                .error(error_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .into(imageView);
    }

    /**
     * centerCrop fills the view and trims whatever overflows.
     */
    public void loadImage(Bitmap bitmap, int placeholder, int error_placeholder,  ImageView imageView) {

        Glide.with(MainApp.getInstance())
                .load(bitmap)
                .placeholder(placeholder)
                .error(error_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(imageView);
    }



    public void loadImage(int resourceId, ImageView imageView) {

        Glide.with(MainApp.getInstance())
                .load(resourceId)
                .into(imageView);
    }
}
