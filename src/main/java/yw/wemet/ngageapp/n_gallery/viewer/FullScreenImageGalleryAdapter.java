/*
 * Serves one zoomable image page per gallery item to a ViewPager. Each page resolves the item's
 * media path through getMediaPath, which decrypts files with the recognised encrypted extension to
 * a temporary file before ImageLoader loads them. Only the listed image-like subjects are loaded;
 * other subjects leave the page empty. A finger lift on a page asks the host GalleryView to toggle
 * its toolbar with that page's file name, so the context must be a GalleryView. getItemPosition
 * forces every page to be rebuilt on each data change.
 */
package yw.wemet.ngageapp.n_gallery.viewer;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.n_gallery.fileHelper.FileQueries;
import yw.wemet.ngageapp.n_gallery.ui.pojo.FileItem;
import yw.wemet.ngageapp.n_gallery.util.ImageLoader;
import yw.wemet.ngageapp.privatearea.TouchImageView;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;

public class FullScreenImageGalleryAdapter extends PagerAdapter {

    Context context;
    private List<FileItem> fileItems;
    private LayoutInflater inflater;
    /**
     * Overwritten by each instantiateItem call, so it refers to the most recently created page,
     * not necessarily the visible one.
     */
    TouchImageView imgDisplay;
    /**
     * Shared by all pages and set in getMediaPath; each page keeps its own copy of the name for
     * the toolbar toggle. Date and time are never assigned and stay empty.
     */
    String date = "", time = "", fileName = "";
    String subject;

    public FullScreenImageGalleryAdapter(Context context, List<FileItem> fileItems) {
        this.context = context;
        this.fileItems = fileItems;
        // The inflater comes from the application context, not from the passed context.
        inflater = (LayoutInflater) MainApp.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.fileItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so an identity comparison is
        // enough; the cast assumes the layout root is a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.layout_fullscreen_file_viewer, container,
                false);

        imgDisplay = itemView.findViewById(R.id.imgDisplay);
        // The one-element array lets the listener, created before the path is known, read the name
        // assigned later, since captured locals must be effectively final; each page has its own
        // array.
        final String[] pageFileName = {""};
        imgDisplay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP toggles, so one tap toggles once; returning false still passes
                // the touch on to the image view's own handling.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    ((GalleryView) context).toggleToolbar(pageFileName[0], date, time);
                }
                return false;
            }
        });

        FileItem item = fileItems.get(position);

        // Stored in a field shared by all pages; only the current call's value is checked below.
        subject = item.getSubject();

        if (subject.equalsIgnoreCase("image")
                || subject.equalsIgnoreCase("safe_image")
                || subject.equalsIgnoreCase("blink-image")
                || subject.equalsIgnoreCase("personal_stickers_other")
                || subject.equalsIgnoreCase("safe_personal_stickers_other")
                || subject.equalsIgnoreCase("blink-personal_stickers_other")
                || subject.equalsIgnoreCase("personal_greetings_other")
                || subject.equalsIgnoreCase("safe_personal_greetings_other")
                || subject.equalsIgnoreCase("blink-personal_greetings_other")
                || subject.equalsIgnoreCase("collage")
                || subject.equalsIgnoreCase("safe_collage")
                || subject.equalsIgnoreCase("blink-collage")
                || subject.equalsIgnoreCase("photo_active")
                || subject.equalsIgnoreCase("safe_photo_active")
                || subject.equalsIgnoreCase("blink-photo_active")) {

            // A null path makes new File throw NullPointerException, so a failure to resolve or
            // decrypt ends in the catch, which shows the background drawable instead.
            try {

                String mediaPath = getMediaPath(item);
                // Copies the shared fileName field that getMediaPath just set, so pages created
                // later do not change this page's name.
                pageFileName[0] = mediaPath != null ? fileName : "";
                ImageLoader.getInstance().loadImage(Uri.fromFile(new File(mediaPath)), R.drawable.icon_background_image, R.drawable.icon_background_red, imgDisplay);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                ImageLoader.getInstance().loadImage(R.drawable.icon_background_image, imgDisplay);
            }
        }
        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    /**
     * Removes exactly the view that instantiateItem returned for that position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    private String decryptMyFile(FileItem item) {
        return CryptoHelper.decryptMyFile(item.getFile(), item.getCryptKey(),
                CryptoHelper.getTempFilePath(item.getFile(), "file"));
    }

    private String decryptMyFile(String mediaPath, FileItem item) {
        return CryptoHelper.decryptMyFile(mediaPath, item.getCryptKey(),
                CryptoHelper.getTempFilePath(mediaPath, "file"));
    }

    /**
     * Tries the item's own file first and decrypts it when its extension marks it as encrypted. If
     * there is no file or decryption returned null, it falls back to the path stored in the item's
     * JSON under the same decryption rule. Decrypted copies go to a temp path from
     * CryptoHelper.getTempFilePath.
     */
    private String getMediaPath(FileItem item) {

        String mediaPath = null;

        if(item.getFile() != null) {
            if(CryptoHelper.isSiccuraExtension(item.getFile()))
                mediaPath = decryptMyFile(item);
            else
                mediaPath = item.getFile();
        }

        if(mediaPath == null) {
            mediaPath = FileQueries.retrieveMediaPathFromJson(item);
            if (mediaPath != null && CryptoHelper.isSiccuraExtension(mediaPath)) {
                mediaPath = decryptMyFile(mediaPath, item);
            }
        }

        // Sets the shared fileName to the text after the last slash, e.g. "/x/y/img.jpg" gives
        // "img.jpg".
        if(mediaPath != null)
            fileName = mediaPath.substring(mediaPath.lastIndexOf("/") + 1, mediaPath.length());
        return mediaPath;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so pages
        // always reflect the current list.
        return POSITION_NONE;
    }
}
