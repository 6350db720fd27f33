/*
 * Wraps Glide for the chat screens. One eagerly created instance issues every request with the
 * application context, so loads follow the app's lifecycle rather than an activity's. Most methods
 * load a file path, URL, resource id or Bitmap straight into an ImageView and differ only in size,
 * placeholder and cache settings; chat thumbnails are sized to the square ChatAdapter.imageWidth.
 * The loadImageCallback variants and loadImageWithPicasso instead load a Bitmap into a
 * CustomTarget and pass it to a callback, a view or a saved file.
 */
package yw.wemet.ngageapp.chats.adapter;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ChatAdapter;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ImageLoader {
    Context context;
    /**
     * Created when the class loads, so getInstance needs no lock and returns the same object on
     * every call.
     */
    static volatile ImageLoader imageLoader = new ImageLoader();
    int width = 0;

    public static ImageLoader getInstance() {
        return imageLoader;
    }

    ImageLoader() {
        // MainApp's instance serves as the context for every request in this class, so it must
        // exist by the time this class first loads.
        context = MainApp.getInstance();
    }

    public void loadImage(ImageView imageView, String path) {
        // The view is set to an imageWidth square and the request is capped at the same size, so
        // the decoded image and the view match. getLayoutParams must be non-null, which means the
        // view must already be in a layout.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.getLayoutParams().width = ChatAdapter.imageWidth;
        imageView.getLayoutParams().height = ChatAdapter.imageWidth;
        Glide.with(context)
                .load(new File(path))
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(ChatAdapter.imageWidth, ChatAdapter.imageWidth)
                .centerCrop()
                .fitCenter()
                .dontAnimate()
                .into(imageView);
    }

    public void loadSplash(ImageView imageView, String path) {
        // Works like the path-based loadImage, but the view's size and the decode size are left to
        // the view's own layout.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context)
                .load(new File(path))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(withCrossFade())
                .centerCrop()
                .fitCenter()
                .dontAnimate()
                .into(imageView);
    }

    public void loadImage(ImageView imageView, Drawable placeHolder, String path) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.getLayoutParams().width = ChatAdapter.imageWidth;
        imageView.getLayoutParams().height = ChatAdapter.imageWidth;
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(withCrossFade())
                .override(ChatAdapter.imageWidth, ChatAdapter.imageWidth)
                .centerCrop()
                .fitCenter()
                .placeholder(placeHolder)
                .dontAnimate()
                .into(imageView);
    }

    public void loadImageCallback(String url, Callback callback) {
        // Passes the decoded Bitmap to callback.onSuccess, and a failure calls callback.onError
        // with null, so no error details reach the caller. The placeholder and error drawables go
        // to this target, which ignores them.
        final CustomTarget target = new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable error) {
                callback.onError(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };

        Glide.with(context)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ngagelogonew)
                .error(R.drawable.ngagelogonew)
                .into(target);
    }

    public void loadImageCallback(ImageView imageView, String url, Callback callback) {
        // Shows the Bitmap in imageView, makes the view visible and then calls onSuccess. A
        // failure does nothing, so the callback is not called and the view keeps its state.
        final CustomTarget target = new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
                imageView.setVisibility(View.VISIBLE);
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable error) {
            }
        };

        Glide.with(context)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ngagelogonew)
                .error(R.drawable.ngagelogonew)
                .into(target);
    }

    public void loadImageCallback(ImageView mGalleryImageView, String url, Drawable errorDrawable, Callback callback) {

        // Same as the two-argument version, except errorDrawable serves only as the placeholder
        // and no error drawable is set. A failure calls onError(null) and leaves the view
        // unchanged.
        final CustomTarget target = new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mGalleryImageView.setImageBitmap(resource);
                mGalleryImageView.setVisibility(View.VISIBLE);
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable error) {
                callback.onError(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };

        Glide.with(context)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(errorDrawable)
                .into(target);
    }

    public void loadGifImage(ImageView imageView, String path) {
        // The try block only catches exceptions thrown while the request is built or started, such
        // as calling into() off the main thread. Load failures arrive later inside Glide and never
        // reach this catch.
        try {
            Glide.with(context)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(withCrossFade())
                    .centerCrop()
                    .fitCenter()
                    .into(imageView);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


    public void loadImageWithPicasso(Activity activity, String url) {

        // When the Bitmap arrives it is written as PNG to QrCodeImage.png in a QrImage directory,
        // and the add-friend QR dialog opens only after the write succeeds. Any IOException is
        // logged and the dialog is skipped.
        final CustomTarget target = new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                try {
                    File filepath = new File("/data/data/yw.wemet.ngageapp" + "/QrImage");
                    File f;
                    // The directory and an empty file are created on first use, and later calls
                    // reuse the same file name. If mkdir fails, opening the stream below throws an
                    // IOException, which the outer catch logs.
                    if (!filepath.exists()) {
                        filepath.mkdir();
                        f = new File(filepath, "QrCodeImage.png");
                        try {
                            f.createNewFile();
                        } catch (IOException e) {
                            PrintUtil.printStackTrace(e);
                        }
                    } else {
                        f = new File(filepath, "QrCodeImage.png");
                    }

                    // The Bitmap is compressed into memory first and then written in one call.
                    // Opening the FileOutputStream truncates the file, so each load overwrites the
                    // previous image.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    resource.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bytes);
                    byte[] bitmapData = bytes.toByteArray();
                    //write the bytes in file
                    FileOutputStream fos = new FileOutputStream(f);
                    fos.write(bitmapData);
                    fos.flush();
                    fos.close();
                    // Runs inside the Glide callback, after the file has been flushed and closed.
                    UtilFunctions.getInstance().addFriendQrDialog(activity);

                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable error) {
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };

        // The placeholder goes to the target, which ignores it, and a failed load does nothing.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.qrcodesample)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }


    /**
     * Like loadGifImage, but decodes at the given width and height in pixels.
     */
    public void loadImageWithHeightWidth(ImageView imageView, String path, int imgWidth, int imgHeight) {
        try {
            Glide.with(context)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(withCrossFade())
                    .centerCrop()
                    .override(imgWidth, imgHeight)
                    .fitCenter()
                    .into(imageView);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * placeholder is a drawable resource id shown while the image loads.
     */
    public void loadImageWithPlaceholder(ImageView imageView, String path, int placeholder) {
        try {
            Glide.with(context)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(withCrossFade())
                    .centerCrop()
                    .placeholder(placeholder)
                    .fitCenter()
                    .into(imageView);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void loadGifImageDrawable(ImageView imageView, int path) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loads a drawable resource by id. Skipping the memory cache makes each call decode again,
        // while the disk cache still keeps the result.
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .transition(withCrossFade())
                .centerCrop()
                .fitCenter()
                .into(imageView);
    }

    public void loadGifImageWithoutCache(ImageView imageView, String path) {
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .transition(withCrossFade())
                .centerCrop()
                .fitCenter()
                .into(imageView);
    }

    public void loadImage(ImageView imageView, String path, RequestListener<Drawable> requestListener) {
        // Loads a local file with no caching and reports the outcome to requestListener. The
        // listener's return value decides whether Glide still sets the drawable on the view.
        Glide.with(context)
                .load(new File(path))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .transition(withCrossFade())
                .centerCrop()
                .fitCenter()
                .listener(requestListener)
                .into(imageView);
    }

    public void loadImage(ImageView imageView, Bitmap bitmap) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context)
                .asBitmap()
                .load(bitmap)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, width)
                .centerCrop()
                .fitCenter()
                .dontAnimate()
                .into(imageView);
    }

    public void loadImageWithoutCache(ImageView imageView, Bitmap bitmap) {
        // Keeps both caches and adds no cross-fade.
        Glide.with(context)
                .asBitmap()
                .load(bitmap)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .fitCenter()
                .dontAnimate()
                .into(imageView);
    }

    public void loadImageWithoutCache(ImageView imageView, Integer src) {
        // Loads a resource id with the memory cache skipped, as loadGifImageDrawable does, but
        // leaves the view's scale type alone.
        Glide.with(context)
                .load(src)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .transition(withCrossFade())
                .centerCrop()
                .fitCenter()
                .into(imageView);
    }
}
