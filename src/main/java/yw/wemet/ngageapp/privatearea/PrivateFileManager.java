/*
 * Wraps each album picture that Utils finds in a PrivateFilePath, which marks it as an image, and
 * passes the screen width through for the grid. Every call reads the directory again, so each call
 * returns a new list.
 */
package yw.wemet.ngageapp.privatearea;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pictures the private gallery shows (the photo album's pictures, see
 * {@link Utils#getFilePaths()}) and measures the screen for its grid.
 */
public class PrivateFileManager {

    private final Utils utils;

    public PrivateFileManager(Context context) {
        this.utils = new Utils(context);
    }

    /**
     * The album's pictures in directory order; an empty list when there are none.
     */
    public List<PrivateFilePath> getFilePaths() {
        List<PrivateFilePath> paths = new ArrayList<>();
        for (GalleryImage image : utils.getFilePaths()) {
            paths.add(new PrivateFilePath(image.getImagepath()));
        }
        return paths;
    }

    public int getScreenWidth() {
        return utils.getScreenWidth();
    }
}
