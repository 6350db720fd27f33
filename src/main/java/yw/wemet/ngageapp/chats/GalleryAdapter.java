/*
 * Binds each ChatMessage to one grid cell and chooses the cell's picture by the lowercased
 * subject. An image subject is tested first, then audio, then video, and a subject matching none
 * leaves the cell blank. decodeThumbnail is package-visible so the full-size viewer's neighbours
 * in this package can reuse it.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Grid cells of the media gallery of a chat or broadcast: a small picture for image messages,
 * the audio or video sign for the others.
 */
public class GalleryAdapter extends ArrayAdapter<ChatMessage> {

    private static final int THUMBNAIL_SIZE = 200;

    private final Activity activity;
    private final int layoutId;

    /**
     * @param fragment the fragment showing the grid, or null when an activity shows it
     */
    public GalleryAdapter(Activity activity, int layoutId, List<ChatMessage> messages, Fragment fragment) {
        super(activity, layoutId, messages);
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(layoutId, parent, false);
        }
        ImageView thumbnail = (ImageView) view.findViewById(R.id.imgGalleryItem);
        ChatMessage message = getItem(position);
        String subject = message.getSubject() == null ? "" : message.getSubject().toLowerCase();
        // Cleared first because the cell may be recycled, so a cell that once showed an image or a
        // sign keeps neither under a different item.
        thumbnail.setImageDrawable(null);
        thumbnail.setBackgroundResource(0);
        if (subject.contains("image")) {
            Bitmap bitmap = decodeThumbnail(message.getMediaPath());
            if (bitmap != null) {
                thumbnail.setImageBitmap(bitmap);
            }
        } else if (subject.contains("audio")) {
            thumbnail.setBackgroundResource(R.drawable.aud);
        } else if (subject.contains("video")) {
            thumbnail.setBackgroundResource(R.drawable.video);
        }
        return view;
    }

    /**
     * @return the picture at path scaled down to about THUMBNAIL_SIZE pixels (decrypted first
     * when the file is stored encrypted), or null when there is no readable picture
     */
    static Bitmap decodeThumbnail(String path) {
        if (path == null) {
            return null;
        }
        if (CryptoHelper.isSiccuraExtension(path)) {
            // Encrypted files skip the scaling and come back at whatever size Decryption gives.
            return UtilFunctions.Decryption(path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass reads only the dimensions and allocates no pixels. An unreadable or
        // non-image file leaves the width and height non-positive, so null is returned below.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while both sides, divided by twice that size, stay at least
        // THUMBNAIL_SIZE. A 1600 by 1200 picture goes from 1 to 2 to 4 and is decoded at 400 by
        // 300; a size of 8 would give 200 by 150, and 150 is below 200, so the loop stops at 4.
        while (bounds.outWidth / (options.inSampleSize * 2) >= THUMBNAIL_SIZE
                && bounds.outHeight / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
