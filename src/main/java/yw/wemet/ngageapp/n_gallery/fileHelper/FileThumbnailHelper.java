package yw.wemet.ngageapp.n_gallery.fileHelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.n_gallery.ui.pojo.FileItem;
import yw.wemet.ngageapp.n_gallery.util.ImageCache;

/**
 * Loads one gallery thumbnail off the UI thread and shows it in an ImageView. Items with a Base64
 * thumbnail are decoded from it. The rest are decrypted from the media file with the item's crypt
 * key through CryptoHelper. Each bitmap produced is stored in ImageCache's LRU under the item's
 * packet ID, so later lookups can skip the work. The task is run once per view and item, and
 * onPostExecute applies the result on the UI thread.
 */
public class FileThumbnailHelper extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Held weakly so that a queued or running task does not keep a discarded view in memory; it
     * may read null by the time the result arrives.
     */
    private WeakReference<ImageView> imageViewWeakReference;
    private FileItem fileItem;

    public FileThumbnailHelper(ImageView imageView, FileItem fileItem) {
        this.fileItem = fileItem;
        imageViewWeakReference = new WeakReference<>(imageView);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Bitmap bitmap = null;
        // Items without a crypt key produce no bitmap, so the view keeps whatever it already
        // shows.
        if (fileItem.getCryptKey() != null) {
            if (fileItem.getSubject().equalsIgnoreCase("Image") || fileItem.getSubject().equalsIgnoreCase("safe_image") || fileItem.getSubject().equalsIgnoreCase("blink-image") || fileItem.getSubject().equalsIgnoreCase("Video") || fileItem.getSubject().equalsIgnoreCase("safe_video") || fileItem.getSubject().equalsIgnoreCase("blink-video") || fileItem.getSubject().equalsIgnoreCase("personal_greetings_other") || fileItem.getSubject().equalsIgnoreCase("safe_personal_greetings_other") || fileItem.getSubject().equalsIgnoreCase("blink-personal_greetings_other")) {
                // Only image, video and greeting subjects look at the stored thumbnail string. The
                // subject match ignores case, so "Image" and "image" are treated alike.
                if (fileItem.getThumnail() != null) {
                    bitmap = convertStringToBitmap(fileItem.getThumnail());
                    if (fileItem.getPacketID() != null) {
                        ImageCache.getInstance().getLru().put(fileItem.getPacketID(), bitmap);
                    }
                } else {
                    // With no stored thumbnail, the file value itself is used as the path to
                    // decrypt.
                    bitmap = CryptoHelper.decryptMyImageFile(fileItem.getFile(), fileItem.getCryptKey());
                    if (bitmap != null) {
                        ImageCache.getInstance().getLru().put(fileItem.getPacketID(), bitmap);
                    }
                }
            } else {
                // For the other subjects, such as stickers, collages and photo_active, the path
                // may sit inside the JSON payload, so it goes through
                // FileQueries.retrieveMediaPathFromJson first.
                bitmap = CryptoHelper.decryptMyImageFile(FileQueries.retrieveMediaPathFromJson(fileItem), fileItem.getCryptKey());
                if (bitmap != null) {
                    ImageCache.getInstance().getLru().put(fileItem.getPacketID(), bitmap);
                }
            }
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the UI thread. A null bitmap leaves the current image in place.
        if (imageViewWeakReference != null && imageViewWeakReference.get() != null) {
            if (bitmap != null) {
                imageViewWeakReference.get().setImageBitmap(bitmap);
            }
        }
    }

    private Bitmap convertStringToBitmap(String str) {
        // Base64.DEFAULT matches how the thumbnail string is decoded everywhere in this class.
        // BitmapFactory.decodeByteArray returns null when the bytes are not an image it can
        // decode.
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
