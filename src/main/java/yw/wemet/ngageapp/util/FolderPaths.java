/*
 * Re-exports storage locations from FolderDirectories as static fields, built once when the class
 * loads from its inherited constants; the subclass adds no behaviour of its own.
 */
package yw.wemet.ngageapp.util;

/**
 * The name the group, theme and forward screens use for FolderDirectories. It adds the few paths
 * those screens read as fields; the get_ methods are FolderDirectories' own.
 */
public class FolderPaths extends FolderDirectories {

    /**
     * The storage root the app folder sits in (external storage when mounted, else internal).
     */
    public static final String storagePath = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD;
    public static final String appFolderName = APP_NAME;
    /**
     * The app's own folder on that storage; temporary photos are written here.
     */
    public static final String appFolder = storagePath + "/" + appFolderName;
    /**
     * baseDir is the same path as appFolder, kept under a second name for the screens that read
     * it.
     */
    public static final String baseDir = appFolder;
    /**
     * Images the user makes (edited stickers) are saved here.
     */
    public static final String imageDirectory = NGAGE_FOLDER_MEDIA_PATH + "/Image";
    public static final String NGAGE_FOLDER_VIDEO_SENT = NGAGE_FDLDER_VIDEO_SENT;
}
