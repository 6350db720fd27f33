/*
 * Singleton giving the Nkoza root path and a hidden temp image folder beneath it.
 * get_OWNCLOUD_TMP_IMAGE creates the folder on demand, and deleteTempFolder removes it with its
 * contents, after which the next get makes it again.
 */
package yw.nkoza.utils;

import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;

/**
 * Where the Nkoza screens keep their files on the device: the root folder and a temp folder for
 * images being worked on (e.g. re-encoded before they go into a PDF).
 */
public class AppStorage {

    /** Root folder of the Nkoza files, without a trailing separator. */
    public static final String rootPath = FileStorageUtils.getSavePath() + "Nkoza";

    private static final String TMP_IMAGE_FOLDER = ".tmp_images";

    private static AppStorage instance;

    private AppStorage() {
    }

    public static synchronized AppStorage getInstance() {
        if (instance == null)
            instance = new AppStorage();
        return instance;
    }

    /**
     * The temp image folder, made when missing.
     */
    public String get_OWNCLOUD_TMP_IMAGE() {
        File folder = new File(rootPath, TMP_IMAGE_FOLDER);
        // mkdirs also makes missing parents and returns false when the folder already exists, so
        // the path is returned either way.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /**
     * Deletes the temp image folder with everything in it.
     */
    public void deleteTempFolder() {
        deleteRecursively(new File(rootPath, TMP_IMAGE_FOLDER));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                deleteRecursively(child);
        }
        file.delete();
    }
}
