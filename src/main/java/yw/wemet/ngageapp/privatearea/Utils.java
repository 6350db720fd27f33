/*
 * Lists the album directory on the external storage and keeps the files whose lower-cased
 * extension is in AppConstant.FILE_EXTN. The context is used only to read the display width
 * through the WindowManager.
 */
package yw.wemet.ngageapp.privatearea;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds the pictures of the photo album (AppConstant.PHOTO_ALBUM on the external storage) and
 * measures the screen for the private-area grids.
 */
public class Utils {

    private final Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * The album's files whose extension is one of AppConstant.FILE_EXTN, in directory order; an
     * empty list when the album is missing or holds none.
     */
    public ArrayList<GalleryImage> getFilePaths() {
        ArrayList<GalleryImage> filePaths = new ArrayList<GalleryImage>();
        File directory = new File(Environment.getExternalStorageDirectory() + File.separator
                + AppConstant.PHOTO_ALBUM);
        // listFiles returns null when the path is not a directory or cannot be read; both cases
        // end in the empty list.
        File[] files = directory.isDirectory() ? directory.listFiles() : null;
        if (files == null) {
            return filePaths;
        }
        for (File file : files) {
            String path = file.getAbsolutePath();
            // Takes the text after the last dot, lower-cased with ROOT so the match does not
            // depend on the device language; "/a/IMG.JPG" gives "jpg". A name with no dot yields
            // the whole path, since lastIndexOf gives -1 and the substring starts at 0.
            String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            // isFile skips subdirectories even when their names end in a listed extension.
            if (file.isFile() && AppConstant.FILE_EXTN.contains(extension)) {
                GalleryImage image = new GalleryImage();
                image.setImagepath(path);
                filePaths.add(image);
            }
        }
        return filePaths;
    }

    /**
     * The width of the display in pixels.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // widthPixels follows the current orientation, so the value changes when the device
        // rotates.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
