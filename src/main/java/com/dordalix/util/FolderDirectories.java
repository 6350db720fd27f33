/*
 * Builds file-system paths from two roots and hands them out through getters that make the folder
 * before returning it. One root is a hard-coded tree under "/data/data/yw.wemet.ngageapp/files",
 * kept mostly as compile-time constants. The other is a base string that
 * getExternalOrInternalDir() picks once: external storage when it is mounted, the internal files
 * directory otherwise. Base-derived fields read fields declared above them, so the textual order
 * of the static initializers matters. Loading the class already asks mkdirs for the internal Temp
 * folder and the File/Sent/_Tmp folder, because some field initializers call getters.
 */
package com.dordalix.util;

import android.os.Environment;

import com.owncloud.android.MainApp;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;

import yw.wemet.ngageapp.chats.ThemeController;

/**
 * Holds every folder and file path the app uses, as static strings, with one getter per path. Most
 * getters create the folder on first use and then return the path. Paths are fixed when the class
 * loads. A later change to storage state or to CENTRAL_NAME does not move them. The two themes zip
 * getters add the current ThemeController.App_theme_cat to their themes folder at call time.
 */
public class FolderDirectories {

    /**
     * Holds the package name that also appears literally inside the hard-coded internal paths
     * below. Those paths do not read this field, so changing it moves none of them.
     */
    public static final String APP_BUNDLE_ID = "yw.wemet.ngageapp";

    /**
     * Matches the default CENTRAL_NAME value. The hard-coded internal paths spell the same folder
     * name out as literal text instead of reading either field.
     */
    public static final String DEFAULT_DIRECTORY_NAME = "Dordalix";

    /**
     * Ends with "/", unlike most folder fields. get_FOLDER_PATH_MODULE() returns it with that
     * slash, so a file name can be appended directly.
     */
    private static final String MODULE_PATH = "/data/data/yw.wemet.ngageapp/files/Dordalix/webview/";

    /**
     * These are compile-time constants. They are set before any static initializer runs and the
     * compiler copies them into callers, so reading one neither loads this class nor creates a
     * folder. They hard-code both the internal files location and the "Dordalix" folder name
     * instead of using APP_NAME or getFilesDir().
     */
    public static final String NGAGE_FOLDER_APPTHEMES = "/data/data/yw.wemet.ngageapp/files/Dordalix/AppThemes";
    public static final String NGAGE_FOLDER_ASSO_THEMES = "/data/data/yw.wemet.ngageapp/files/Dordalix/AssociateThemes";
    public static final String NGAGE_FOLDER_COLLAGE = "/data/data/yw.wemet.ngageapp/files/Dordalix/Collage";
    public static final String NGAGE_FOLDER_DOODLEPLUS = "/data/data/yw.wemet.ngageapp/files/Dordalix/DoodlePlus";
    public static final String NGAGE_FOLDER_FONTS = "/data/data/yw.wemet.ngageapp/files/Dordalix/Fonts";
    public static final String NGAGE_FOLDER_GREETINGS = "/data/data/yw.wemet.ngageapp/files/Dordalix/Greetings";
    public static final String NGAGE_FOLDER_KLIPY = "/data/data/yw.wemet.ngageapp/files/Dordalix/Klipy";
    public static final String NGAGE_FOLDER_KOMIME = "/data/data/yw.wemet.ngageapp/files/Dordalix/Komime";
    public static final String NGAGE_FOLDER_LOCAL_MASK = "/data/data/yw.wemet.ngageapp/files/Dordalix/LocalMask";
    public static final String NGAGE_FOLDER_PICACTIVE = "/data/data/yw.wemet.ngageapp/files/Dordalix/PicActive";
    public static final String NGAGE_FOLDER_STICKER = "/data/data/yw.wemet.ngageapp/files/Dordalix/Stickers";
    public static final String NGAGE_FOLDER_SVG_STRUCTURE = "/data/data/yw.wemet.ngageapp/files/Dordalix/SvgStructure";
    public static final String NGAGE_FOLDER_TEMP = "/data/data/yw.wemet.ngageapp/files/Dordalix/Temp";
    public static final String NGAGE_FOLDER_THEMES = "/data/data/yw.wemet.ngageapp/files/Dordalix/Themes";
    /**
     * A bare file name with no folder part, so callers must join it to a directory themselves.
     */
    public static final String NGAGE_INVITATION_TEMPLATES_FILE = "InviteTemplate.json";

    /**
     * Thumbnail folders are also constants in the hard-coded internal tree. Each of the six has
     * its own getter further down that creates it.
     */
    public static final String NGAGE_THUMB_ASSETS = "/data/data/yw.wemet.ngageapp/files/Dordalix/Thumbnail/assets";
    public static final String NGAGE_THUMB_GREETINGS = "/data/data/yw.wemet.ngageapp/files/Dordalix/Thumbnail/greetings";
    public static final String NGAGE_THUMB_GROUPPROFILES = "/data/data/yw.wemet.ngageapp/files/Dordalix/Thumbnail/groupprofiles";
    public static final String NGAGE_THUMB_STICKERS = "/data/data/yw.wemet.ngageapp/files/Dordalix/Thumbnail/stickers";
    public static final String NGAGE_THUMB_THEMES = "/data/data/yw.wemet.ngageapp/files/Dordalix/Thumbnail/themes";
    public static final String NGAGE_THUMB_USERPROFILES = "/data/data/yw.wemet.ngageapp/files/Dordalix/Thumbnail/userprofiles";

    // CENTRAL_NAME has to be assigned before APP_NAME reads it through getAppName()
    public static String CENTRAL_NAME = "Dordalix";
    /**
     * Copies CENTRAL_NAME once, when the class loads. getAppName() reads CENTRAL_NAME at call
     * time, so after a later assignment to CENTRAL_NAME the two values can differ, and every path
     * here keeps the old one.
     */
    public static String APP_NAME = getAppName();

    /**
     * Must stay above every field that concatenates it. A static final String read before its
     * initializer has run is still null, and the joined path would start with "null".
     */
    public static final String NGAGE_EXTERNAL_OR_INTERNAL_SDCARD = getExternalOrInternalDir();

    /**
     * With a base of "/x/" and APP_NAME "Dordalix", this gives
     * "/x//Dordalix/DordalixGallery/Image/Receive".
     */
    public static final String NGAGE_FOLDER_IMAGE_RECEIVED = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Image/Receive";
    /**
     * Adding "/" after a base that already ends in "/" puts "//" into the stored string.
     * java.io.File collapses repeated separators, so the getters' exists() and mkdirs() act on the
     * single-slash form. The returned string still keeps the double slash, so String.equals
     * against a path built without it gives false.
     */
    public static final String NGAGE_FOLDER_AUDIO_RECEIVED = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Audio/Receive";
    public static final String NGAGE_FDLDER_VIDEO_RECEIVED = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Video/Receive";
    /**
     * This line has no "/" between the base and APP_NAME. It relies on the trailing "/" that
     * getExternalOrInternalDir() always adds. For example, "/x/" gives
     * "/x/Dordalix/DordalixGallery/Image/Sent".
     */
    public static final String NGAGE_FOLDER_IMAGE_SENT = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Image/Sent";
    /**
     * Sent audio and sent video use the same no-slash join as the sent image folder. Their stored
     * strings have one "/" after the base, while the received folders above have two.
     */
    public static final String NGAGE_FOLDER_AUDIO_SENT = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Audio/Sent";
    public static final String NGAGE_FDLDER_VIDEO_SENT = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Video/Sent";
    public static final String NGAGE_FOLDER_TODOS = "/data/data/yw.wemet.ngageapp/files/" + APP_NAME + "/Todo";
    public static final String NGAGE_FOLDER_JOURNAL = "/data/data/yw.wemet.ngageapp/files/" + APP_NAME + "/Journal";
    public static final String NGAGE_FOLDER_TODOS2 = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/Todo";
    public static final String NGAGE_FOLDER_JOURNAL2 = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/Journal";
    public static final String NGAGE_FOLDER_TODO_TEMPLATES = "/data/data/yw.wemet.ngageapp/files/" + APP_NAME + "/Templates";
    /**
     * This path sits under the app's internal files directory, next to the other thumbnail
     * folders.
     */
    public static final String NGAGE_THUMB_CURRENT_CHAT = "/data/data/yw.wemet.ngageapp/files/" + APP_NAME + "/Thumbnail/currentchat";

    /**
     * The greeting folders are built from this parent string, so changing it moves Receive, Sent
     * and Sent/_Tmp together. With base "/x/" and APP_NAME "Dordalix", Sent/_Tmp becomes
     * "/x//Dordalix/DordalixGallery/Greeting/Sent/_Tmp".
     */
    public static final String NGAGE_EXTERNAL_FOLDER_GREETING = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Greeting";
    public static final String NGAGE_FOLDER_GREETING_RECEIVED = NGAGE_EXTERNAL_FOLDER_GREETING + "/Receive";
    public static final String NGAGE_FOLDER_GREETING_SENT = NGAGE_EXTERNAL_FOLDER_GREETING + "/Sent";
    public static final String NGAGE_FOLDER_TEMP_GREETING = NGAGE_EXTERNAL_FOLDER_GREETING + "/Sent/_Tmp";

    /**
     * Sticker folders follow the same parent-plus-suffix layout as the greeting group, so the
     * parent field must be declared before its three children.
     */
    public static final String NGAGE_EXTERNAL_FOLDER_STICKER = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Sticker";
    public static final String NGAGE_FOLDER_STICKER_RECEIVED = NGAGE_EXTERNAL_FOLDER_STICKER + "/Receive";
    public static final String NGAGE_FOLDER_STICKER_SENT = NGAGE_EXTERNAL_FOLDER_STICKER + "/Sent";
    public static final String NGAGE_FOLDER_TEMP_STICKER = NGAGE_EXTERNAL_FOLDER_STICKER + "/Sent/_Tmp";

    /**
     * Collage folders spell out the full path on each line instead of sharing a parent field.
     * get_NGAGE_FOLDER_SENT() and get_NGAGE_FOLDER_RECIEVE() are the getters that create the Sent
     * and Receive ones.
     */
    public static final String NGAGE_FOLDER_TEMP_COLLAGE = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Collage/Sent/_Tmp";
    public static final String NGAGE_FOLDER_COLLAGE_SENT = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Collage/Sent";
    public static final String NGAGE_FOLDER_COLLAGE_RECEIVE = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Collage/Receive";

    /**
     * Klipy, PicActive, DiscoverMe and Komime each derive Sent, Sent/_Tmp and Receive from one
     * gallery parent. Within each group the parent line has to come first, or the children read
     * null.
     */
    public static final String NGAGE_EXTERNAL_FOLDER_KLIPY = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Klipy";
    public static final String NGAGE_FOLDER_TEMP_KLIPY = NGAGE_EXTERNAL_FOLDER_KLIPY + "/Sent/_Tmp";
    public static final String NGAGE_FOLDER_KLIPY_SENT = NGAGE_EXTERNAL_FOLDER_KLIPY + "/Sent";
    public static final String NGAGE_FOLDER_KLIPY_RECEIVE = NGAGE_EXTERNAL_FOLDER_KLIPY + "/Receive";

    public static final String NGAGE_EXTERNAL_FOLDER_PICACTIVE = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/PicActive";
    public static final String NGAGE_FOLDER_TEMP_PICACTIVE = NGAGE_EXTERNAL_FOLDER_PICACTIVE + "/Sent/_Tmp";
    public static final String NGAGE_FOLDER_PICACTIVE_SENT = NGAGE_EXTERNAL_FOLDER_PICACTIVE + "/Sent";
    public static final String NGAGE_FOLDER_PICACTIVE_RECEIVE = NGAGE_EXTERNAL_FOLDER_PICACTIVE + "/Receive";

    public static final String NGAGE_EXTERNAL_FOLDER_DISCOVER_ME = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/DiscoverMe";
    public static final String NGAGE_FOLDER_TEMP_DISCOVER_ME = NGAGE_EXTERNAL_FOLDER_DISCOVER_ME + "/Sent/_Tmp";
    public static final String NGAGE_FOLDER_DISCOVER_ME_SENT = NGAGE_EXTERNAL_FOLDER_DISCOVER_ME + "/Sent";
    public static final String NGAGE_FOLDER_DISCOVER_ME_RECEIVE = NGAGE_EXTERNAL_FOLDER_DISCOVER_ME + "/Receive";

    /**
     * Komime also gets faces and cutout folders, which get_NGAGE_FOLDER_KOMIME_FACES() and
     * get_NGAGE_FOLDER_KOMIME_CUTOUT() create. They sit in the gallery tree, apart from the
     * internal Komime constant and the internal Temp/komime folder.
     */
    public static final String NGAGE_EXTERNAL_FOLDER_KOMIME = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Komime";
    public static final String NGAGE_FOLDER_TEMP_KOMIME = NGAGE_EXTERNAL_FOLDER_KOMIME + "/Sent/_Tmp";
    public static final String NGAGE_FOLDER_KOMIME_SENT = NGAGE_EXTERNAL_FOLDER_KOMIME + "/Sent";
    public static final String NGAGE_FOLDER_KOMIME_RECEIVE = NGAGE_EXTERNAL_FOLDER_KOMIME + "/Receive";
    public static final String NGAGE_FOLDER_KOMIME_FACES = NGAGE_EXTERNAL_FOLDER_KOMIME + "/faces";
    public static final String NGAGE_FOLDER_KOMIME_CUTOUT = NGAGE_EXTERNAL_FOLDER_KOMIME + "/cutout";

    /**
     * Placed directly under the base, outside the APP_NAME folder. The leading "/" again gives a
     * double slash, so base "/x/" yields "/x//Cameraplus".
     */
    public static final String NGAGE_FOLDER_TEMP_CAMERAPLUS = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/Cameraplus";

    /**
     * These two append an Android/data path to the base, not to the storage root. With external
     * storage mounted they sit inside the directory that getSiccuraDir() returned.
     */
    public static final String NGAGE_FOLDER_WAVEMARKBANNER = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/Android/data/yw.wemet.ngageapp/WavemarkBanners";
    public static final String NGAGE_FOLDER_ARTICLEIMAGE = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/Android/data/yw.wemet.ngageapp/files";

    /**
     * Each of these calls get_NGAGE_FOLDER_TEMP() during static initialization, so loading the
     * class asks mkdirs for the internal Temp folder. NGAGE_FOLDER_TEMP is a compile-time constant
     * and is already set, so declaration order does not matter here. The subfolders themselves are
     * made only by their own getters.
     */
    public static final String NGAGE_TEMP_SVGSTRUCTURE_FOLDER = get_NGAGE_FOLDER_TEMP() + "/svgstructure";
    public static final String NGAGE_TEMP_COLLAGE_FOLDER = get_NGAGE_FOLDER_TEMP() + "/collage";
    public static final String NGAGE_TEMP_GIFFY_FOLDER = get_NGAGE_FOLDER_TEMP() + "/giffy";
    public static final String NGAGE_TEMP_TEXTTEMPLATE_FOLDER = get_NGAGE_FOLDER_TEMP() + "/texttemplate";
    public static final String NGAGE_TEMP_KOMIME_FOLDER = get_NGAGE_FOLDER_TEMP() + "/komime";

    /**
     * Media parent folders. The Image, Audio and Video getters create only these levels, not their
     * Sent or Receive children.
     */
    public static final String NGAGE_FOLDER_IMAGE = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Image";
    public static final String NGAGE_FOLDER_AUDIO = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Audio";
    public static final String NGAGE_FDLDER_VIDEO = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Video";

    /**
     * Audio and video _Tmp use a "/" join while the image _Tmp does not. For the same base, the
     * image string has one slash after it and the other two have two, yet all three name folders
     * of the same shape.
     */
    public static final String NGAGE_FOLDER_AUDIO_SENT_TMP = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Audio/Sent/_Tmp";
    public static final String NGAGE_FOLDER_VIDEO_SENT_TMP = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Video/Sent/_Tmp";
    public static final String NGAGE_FOLDER_IMAGE_SENT_TMP = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Image/Sent/_Tmp";

    /**
     * Ends with "/", so base "/x/" gives "/x//Dordalix/". get_FOLDER_PATH() returns it with the
     * trailing slash, although the File it builds drops that slash.
     */
    public static final String FOLDER_PATH = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/";
    /**
     * The gallery root that most gallery folders above sit under. No getter here creates it
     * directly; it appears only as a parent when mkdirs runs on one of its children.
     */
    public static final String NGAGE_FOLDER_NGAGEGALLERY = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery";

    /**
     * Doodle folders under the gallery. NGAGE_FOLDER_DOODLE_SD below is a different folder, one
     * level higher, directly in the APP_NAME folder.
     */
    public static final String NGAGE_FOLDER_DOODLE = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Doodle";
    public static final String NGAGE_FOLDER_DOODLE_RECEIVE = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Doodle/Receive";
    public static final String NGAGE_FOLDER_DOODLE_SENT_TMP = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Doodle/Sent/_Tmp";
    public static final String NGAGE_FOLDER_DOODLE_SENT = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Doodle/Sent";

    /**
     * These templates live in the gallery on the runtime base, a different place from
     * NGAGE_FOLDER_TODO_TEMPLATES in the internal tree.
     */
    public static final String NGAGE_FOLDER_TEMPLATE = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Template";
    public static final String NGAGE_FOLDER_TEMPLATE_SENT_TMP = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Template/Sent/_Tmp";
    public static final String NGAGE_FOLDER_TEMPLATE_SENT = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Template/Sent";
    public static final String NGAGE_FOLDER_TEMPLATE_RECEIVE = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Template/Receive";

    /**
     * GIF folders build on one another: _Tmp and Raw hang off this field, and input and output
     * hang off Raw. Each line must therefore stay after its parent.
     */
    public static final String NGAGE_FOLDER_GIF = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Gif";
    public static final String NGAGE_FOLDER_GIF_TMP = NGAGE_FOLDER_GIF + "/_Tmp";

    /**
     * Raw/input and Raw/output also back per-call paths. get_NGAGE_FOLDER_GIF_INPUT_CUSTOM() makes
     * a timestamp-named folder under input, and getOutputCapturedOutputFilePath() names a
     * timestamped .png under output.
     */
    public static final String NGAGE_FOLDER_GIF_RAW = NGAGE_FOLDER_GIF + "/Raw";
    public static final String NGAGE_FOLDER_GIF_INPUT = NGAGE_FOLDER_GIF_RAW + "/input";
    public static final String NGAGE_FOLDER_GIF_OUTPUT = NGAGE_FOLDER_GIF_RAW + "/output";

    /**
     * Sits directly in the APP_NAME folder, not in the gallery. With base "/x/" it is
     * "/x//Dordalix/Doodle".
     */
    public static final String NGAGE_FOLDER_DOODLE_SD = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/Doodle";

    /**
     * The File group joins base and APP_NAME without "/" and relies on the base's trailing slash,
     * giving "/x/Dordalix/DordalixGallery/File" for base "/x/".
     */
    public static final String NGAGE_FOLDER_FILE = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/File";
    public static final String NGAGE_FOLDER_FILE_RECEIVE = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/File/Receive";
    public static final String NGAGE_FOLDER_FILE_SENT_TMP = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/File/Sent/_Tmp";
    /**
     * Resolves to exactly the same string as NGAGE_FOLDER_FILE_SENT_TMP: File/Sent/_Tmp, not a
     * folder under Gif.
     */
    public static final String NGAGE_FOLDER_GIF_SENT_TMP = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/File/Sent/_Tmp";

    /**
     * Ends in "_Temp", not "_Tmp", so this names a separate sibling of File/Sent/_Tmp.
     */
    public static final String NGAGE_FOLDER_FILE_SENT_TEMP = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/File/Sent/_Temp";
    public static final String NGAGE_FOLDER_FILE_SENT = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/File/Sent";

    /**
     * CrossPlatform sits in the APP_NAME folder with a single "/" after the base, because of the
     * no-slash join.
     */
    public static final String NGAGE_FOLDER_SHARING = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/CrossPlatform";
    /**
     * APP_NAME appears as a suffix here. With "Dordalix", this gives ".../Dordalix/PrivateDordalix".
     */
    public static final String NGAGE_FOLDER_PRIVATE = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/Private" + APP_NAME;
    /**
     * Fixed file paths. Each call to the matching getter returns the same name and creates only
     * the parent _Tmp folder. Audio and video go to their own Sent/_Tmp, while the image path, the
     * GIF path and the timestamped image prefix all share Image/Sent/_Tmp.
     */
    public static final String NGAGE_AUDIO_DECRYPTION = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Audio/Sent/_Tmp/Audio_28894983.mp3";
    public static final String NGAGE_VIDEO_DECRYPTION = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Video/Sent/_Tmp/Video_28894983.mp4";
    public static final String NGAGE_IMAGE_DECRYPTION = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Image/Sent/_Tmp/Image_28894983.jpg";
    /**
     * Names the same folder as NGAGE_FOLDER_IMAGE_SENT_TMP, but with a trailing "/", so a file
     * name can be appended directly.
     */
    public static final String NGAGE_IMAGE_SENT_TMP = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Image/Sent/_Tmp/";
    /**
     * This fixed GIF path lies under Image/Sent/_Tmp. get_NGAGE_GIF_DECRYPTION(String) does not
     * use it; that method builds an id-based name under Gif/_Tmp instead.
     */
    public static final String NGAGE_GIF_DECRYPTION = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Image/Sent/_Tmp/Gif_28894983.gif";
    /**
     * A prefix, not a full name. get_NGAGE_IMAGE_DECRYPTION_() appends a millisecond timestamp and
     * ".jpg" to it.
     */
    public static final String NGAGE_IMAGE_DECRYPTION_ = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Image/Sent/_Tmp/Image_";
    /**
     * Initialised by calling get_NGAGE_FOLDER_FILE_SENT_TMP(), which reads
     * NGAGE_FOLDER_FILE_SENT_TMP. That field is declared above, so it is already set. Moving this
     * line above it would pass null to new File and make class loading fail. The call also creates
     * File/Sent/_Tmp as the class loads.
     */
    public static final String NGAGE_FILE_DECRYPTION = get_NGAGE_FOLDER_FILE_SENT_TMP() + "/File_28894983";

    /**
     * Backup and central-media paths. This class only defines them; no getter here creates their
     * folders. External_BACKUP_PATH names a .db file, not a folder.
     */
    public static final String CHAT_BACKUP_PATH = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/ChatBackup";
    public static final String External_BACKUP_PATH = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/Backup/Extenal_Chat_Db.db";
    public static final String Central_Media_path = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME;

    /**
     * Log sits in the APP_NAME folder through the no-slash join. get_NGAGE_FOLDER_LOG_ASSET()
     * creates Log/Asset and, as its parent, Log.
     */
    public static final String NGAGE_FOLDER_LOG = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/Log";
    public static final String NGAGE_FOLDER_LOG_ASSET = NGAGE_FOLDER_LOG + "/Asset";

    /**
     * An internal-tree folder that reads APP_NAME, so it is set at class load instead of being a
     * compile-time constant.
     */
    public static final String NGAGE_FOLDER_INVITATION_TEMPLATES = "/data/data/yw.wemet.ngageapp/files/" + APP_NAME + "/Invite_Templates";

    /**
     * Downloads also uses the no-slash join, giving "/x/Dordalix/Downloads" for base "/x/".
     */
    public static final String GOPITA_MAIL_DOWNLOAD_FOLDER = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/Downloads";


    /**
     * Shows the steps most folder getters repeat: build a File, call mkdirs only when nothing
     * exists at the path, then return the original string. mkdirs also makes missing parents. Its
     * boolean result is ignored, so if the folder cannot be made, or a plain file already sits at
     * the path, the caller still gets the path and finds out only on use.
     */
    public static String get_GOPITA_MAIL_DOWNLOAD_FOLDER() {
        File NGAGE_FOLDER_TEMP_ANTHER = new File(GOPITA_MAIL_DOWNLOAD_FOLDER);
        if (!NGAGE_FOLDER_TEMP_ANTHER.exists()) {
            NGAGE_FOLDER_TEMP_ANTHER.mkdirs();
        }
        return GOPITA_MAIL_DOWNLOAD_FOLDER;
    }

    /**
     * Creates the invitation templates folder in the internal tree. The file name in
     * NGAGE_INVITATION_TEMPLATES_FILE is not joined here.
     */
    public static String get_NGAGE_FOLDER_INVITATION_TEMPLATES() {
        File NGAGE_FOLDER_TEMP_ANTHER = new File(NGAGE_FOLDER_INVITATION_TEMPLATES);
        if (!NGAGE_FOLDER_TEMP_ANTHER.exists()) {
            NGAGE_FOLDER_TEMP_ANTHER.mkdirs();
        }
        return NGAGE_FOLDER_INVITATION_TEMPLATES;
    }

    /**
     * Returns the fixed NGAGE_FILE_DECRYPTION string, so every call yields the same value.
     */
    public static String get_NGAGE_FILE_DECRYPTION() {
        File NGAGE_FILE_DECRYPTION_ = new File(NGAGE_FILE_DECRYPTION);
        if (!NGAGE_FILE_DECRYPTION_.exists()) {
            NGAGE_FILE_DECRYPTION_.mkdirs();
        }
        return NGAGE_FILE_DECRYPTION;
    }


    /**
     * Returns MODULE_PATH with its trailing "/". The File built from it drops the slash, so the
     * check and mkdirs act on the webview folder itself.
     */
    public static String get_FOLDER_PATH_MODULE() {
        File FOLDER_PATH_ = new File(MODULE_PATH);
        if (!FOLDER_PATH_.exists()) {
            FOLDER_PATH_.mkdirs();
        }

        return MODULE_PATH;
    }

    public static String get_NGAGE_FOLDER_PRIVATE() {
        File NGAGE_FOLDER_PRIVATE_ = new File(NGAGE_FOLDER_PRIVATE);
        if (!NGAGE_FOLDER_PRIVATE_.exists()) {
            NGAGE_FOLDER_PRIVATE_.mkdirs();
        }

        return NGAGE_FOLDER_PRIVATE;
    }

    /**
     * Creating CrossPlatform also makes the APP_NAME folder under the base if this is the first
     * folder made there.
     */
    public static String get_NGAGE_FOLDER_SHARING() {

        File NGAGE_FOLDER_SHARING_ = new File(NGAGE_FOLDER_SHARING);
        if (!NGAGE_FOLDER_SHARING_.exists()) {
            NGAGE_FOLDER_SHARING_.mkdirs();
        }

        return NGAGE_FOLDER_SHARING;
    }

    public static String get_NGAGE_FOLDER_FILE_SENT() {
        File NGAGE_FOLDER_FILE_SENT_ = new File(NGAGE_FOLDER_FILE_SENT);
        if (!NGAGE_FOLDER_FILE_SENT_.exists()) {
            NGAGE_FOLDER_FILE_SENT_.mkdirs();
        }

        return NGAGE_FOLDER_FILE_SENT;
    }

    // sent
    public static String get_NGAGE_AUDIO_DECRYPTION() {
        // getParentFile() is non-null because the path contains separators. Only the _Tmp folder
        // is made, never the .mp3 itself, so the returned file may not exist yet.
        File NGAGE_AUDIO_DECRYPTION_ = new File(NGAGE_AUDIO_DECRYPTION);
        if (!NGAGE_AUDIO_DECRYPTION_.getParentFile().exists()) {
            NGAGE_AUDIO_DECRYPTION_.getParentFile().mkdirs();
        }

        return NGAGE_AUDIO_DECRYPTION;
    }

    /**
     * Same parent-only creation as the audio getter, for the fixed .mp4 path under
     * Video/Sent/_Tmp.
     */
    public static String get_NGAGE_VIDEO_DECRYPTION() {
        File NGAGE_VIDEO_DECRYPTION_ = new File(NGAGE_VIDEO_DECRYPTION);
        if (!NGAGE_VIDEO_DECRYPTION_.getParentFile().exists()) {
            NGAGE_VIDEO_DECRYPTION_.getParentFile().mkdirs();
        }

        return NGAGE_VIDEO_DECRYPTION;
    }

    /**
     * Same parent-only creation, for the fixed .jpg path under Image/Sent/_Tmp.
     */
    public static String get_NGAGE_IMAGE_DECRYPTION() {
        File NGAGE_IMAGE_DECRYPTION_ = new File(NGAGE_IMAGE_DECRYPTION);
        if (!NGAGE_IMAGE_DECRYPTION_.getParentFile().exists()) {
            NGAGE_IMAGE_DECRYPTION_.getParentFile().mkdirs();
        }

        return NGAGE_IMAGE_DECRYPTION;
    }

    /**
     * NGAGE_IMAGE_SENT_TMP ends with "/". java.io.File drops that slash, so the File here is the
     * _Tmp folder itself, and this method creates it.
     */
    public static String get_NGAGE_IMAGE_SENT_TMP() {
        File file = new File(NGAGE_IMAGE_SENT_TMP);
        if (!file.exists()) {
            file.mkdirs();
        }

        return NGAGE_IMAGE_SENT_TMP;
    }

    public static String get_NGAGE_IMAGE_DECRYPTION_() {

        // The name depends on System.currentTimeMillis(), so a call at time 12345 returns
        // ".../Image/Sent/_Tmp/Image_12345.jpg". Two calls in the same millisecond get the same
        // path. getAbsolutePath() returns the normalized form of the path.
        File NGAGE_IMAGE_DECRYPTION_FILE = new File(NGAGE_IMAGE_DECRYPTION_ + System.currentTimeMillis() + ".jpg");
        if (!NGAGE_IMAGE_DECRYPTION_FILE.getParentFile().exists()) {
            NGAGE_IMAGE_DECRYPTION_FILE.getParentFile().mkdirs();
        }
        return NGAGE_IMAGE_DECRYPTION_FILE.getAbsolutePath();
    }

    /**
     * Creating the parent folder is already done inside get_NGAGE_GIF_DECRYPTED_FILEPATH through
     * get_NGAGE_FOLDER_GIF_TMP(). The check here repeats it. The file goes under Gif/_Tmp.
     */
    public static String get_NGAGE_GIF_DECRYPTION(String gifFileId) {
        // The helper returns the raw string, which keeps the "//" after the base. Returning
        // getAbsolutePath() below gives the collapsed form, so for id "42" the helper yields
        // "/x//Dordalix/DordalixGallery/Gif/_Tmp/Gif_42.gif" while this method yields
        // "/x/Dordalix/DordalixGallery/Gif/_Tmp/Gif_42.gif".
        String gifFilePath = get_NGAGE_GIF_DECRYPTED_FILEPATH(gifFileId);
        File NGAGE_GIF_DECRYPTION_FILE = new File(gifFilePath);
        if (!NGAGE_GIF_DECRYPTION_FILE.getParentFile().exists()) {
            NGAGE_GIF_DECRYPTION_FILE.getParentFile().mkdirs();
        }
        return NGAGE_GIF_DECRYPTION_FILE.getAbsolutePath();
    }

    /**
     * This already ran once while the class loaded, through the NGAGE_FILE_DECRYPTION initializer.
     * Here mkdirs runs only if the folder was removed since then or could not be made at that
     * time.
     */
    public static String get_NGAGE_FOLDER_FILE_SENT_TMP() {
        File file = new File(NGAGE_FOLDER_FILE_SENT_TMP);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_FILE_SENT_TMP;
    }

    public static String get_NGAGE_FOLDER_FILE_RECEIVE() {
        File NGAGE_FOLDER_FILE_RECEIVE_ = new File(NGAGE_FOLDER_FILE_RECEIVE);
        if (!NGAGE_FOLDER_FILE_RECEIVE_.exists()) {
            NGAGE_FOLDER_FILE_RECEIVE_.mkdirs();
        }

        return NGAGE_FOLDER_FILE_RECEIVE;
    }

    public static String get_NGAGE_FOLDER_FILE() {
        File NGAGE_FOLDER_FILE_ = new File(NGAGE_FOLDER_FILE);
        if (!NGAGE_FOLDER_FILE_.exists()) {
            NGAGE_FOLDER_FILE_.mkdirs();
        }

        return NGAGE_FOLDER_FILE;
    }

    public static String get_FOLDER_PATH() {
        File FOLDER_PATH_ = new File(FOLDER_PATH);
        if (!FOLDER_PATH_.exists()) {
            FOLDER_PATH_.mkdirs();
        }

        return FOLDER_PATH;
    }

    public static String get_NGAGE_FOLDER_DOODLE_SD() {
        File NGAGE_FOLDER_DOODLE_SD_ = new File(NGAGE_FOLDER_DOODLE_SD);
        if (!NGAGE_FOLDER_DOODLE_SD_.exists()) {
            NGAGE_FOLDER_DOODLE_SD_.mkdirs();
        }
        return NGAGE_FOLDER_DOODLE_SD;
    }

    public static String get_NGAGE_FOLDER_GIF() {
        File NGAGE_FOLDER_GIF_ = new File(NGAGE_FOLDER_GIF);
        if (!NGAGE_FOLDER_GIF_.exists()) {
            NGAGE_FOLDER_GIF_.mkdirs();
        }
        return NGAGE_FOLDER_GIF;
    }

    /**
     * Also reached through get_NGAGE_GIF_DECRYPTED_FILEPATH(), so building any GIF decryption path
     * creates this folder first.
     */
    public static String get_NGAGE_FOLDER_GIF_TMP() {

        File NGAGE_FOLDER_GIF_TMP_ = new File(NGAGE_FOLDER_GIF_TMP);
        if (!NGAGE_FOLDER_GIF_TMP_.exists()) {
            NGAGE_FOLDER_GIF_TMP_.mkdirs();
        }
        return NGAGE_FOLDER_GIF_TMP;
    }

    public static String get_NGAGE_FOLDER_TEMPLATE_RECEIVE() {
        File NGAGE_FOLDER_DTEMPLATE_RECEIVE_ = new File(NGAGE_FOLDER_TEMPLATE_RECEIVE);
        if (!NGAGE_FOLDER_DTEMPLATE_RECEIVE_.exists()) {
            NGAGE_FOLDER_DTEMPLATE_RECEIVE_.mkdirs();
        }
        return NGAGE_FOLDER_TEMPLATE_RECEIVE;
    }

    public static String get_NGAGE_FOLDER_TEMPLATE_SENT() {
        File NGAGE_FOLDER_TEMPLATE_SENT_ = new File(NGAGE_FOLDER_TEMPLATE_SENT);
        if (!NGAGE_FOLDER_TEMPLATE_SENT_.exists()) {
            NGAGE_FOLDER_TEMPLATE_SENT_.mkdirs();
        }
        return NGAGE_FOLDER_TEMPLATE_SENT;
    }

    public static String get_NGAGE_FOLDER_TEMPLATE_SENT_TMP() {
        File NGAGE_FOLDER_TEMPLATE_SENT_TMP_ = new File(NGAGE_FOLDER_TEMPLATE_SENT_TMP);
        if (!NGAGE_FOLDER_TEMPLATE_SENT_TMP_.exists()) {
            NGAGE_FOLDER_TEMPLATE_SENT_TMP_.mkdirs();
        }
        return NGAGE_FOLDER_TEMPLATE_SENT_TMP;
    }

    public static String get_NGAGE_FOLDER_TEMPLATE() {
        File NGAGE_FOLDER_TEMPLATE_ = new File(NGAGE_FOLDER_TEMPLATE);
        if (!NGAGE_FOLDER_TEMPLATE_.exists()) {
            NGAGE_FOLDER_TEMPLATE_.mkdirs();
        }
        return NGAGE_FOLDER_TEMPLATE;
    }

    public static String get_NGAGE_FOLDER_DOODLE_SENT() {
        File NGAGE_FOLDER_DOODLE_SENT_ = new File(NGAGE_FOLDER_DOODLE_SENT);
        if (!NGAGE_FOLDER_DOODLE_SENT_.exists()) {
            NGAGE_FOLDER_DOODLE_SENT_.mkdirs();
        }
        return NGAGE_FOLDER_DOODLE_SENT;
    }

    public static String get_NGAGE_FOLDER_DOODLE_SENT_TMP() {

        File NGAGE_FOLDER_DOODLE_SENT_TMP_ = new File(NGAGE_FOLDER_DOODLE_SENT_TMP);
        if (!NGAGE_FOLDER_DOODLE_SENT_TMP_.exists()) {
            NGAGE_FOLDER_DOODLE_SENT_TMP_.mkdirs();
        }
        return NGAGE_FOLDER_DOODLE_SENT_TMP;
    }

    public static String get_NGAGE_FOLDER_DOODLE_RECEIVE() {
        File NGAGE_FOLDER_DOODLE_RECEIVE_ = new File(NGAGE_FOLDER_DOODLE_RECEIVE);
        if (!NGAGE_FOLDER_DOODLE_RECEIVE_.exists()) {
            NGAGE_FOLDER_DOODLE_RECEIVE_.mkdirs();
        }
        return NGAGE_FOLDER_DOODLE_RECEIVE;
    }

    public static String get_NGAGE_FOLDER_DOODLE() {
        File NGAGE_FOLDER_DOODLE_ = new File(NGAGE_FOLDER_DOODLE);
        if (!NGAGE_FOLDER_DOODLE_.exists()) {
            NGAGE_FOLDER_DOODLE_.mkdirs();
        }

        return NGAGE_FOLDER_DOODLE;
    }

    /**
     * Creates the same folder as get_NGAGE_IMAGE_SENT_TMP(), but returns it without the trailing
     * slash.
     */
    public static String get_NGAGE_FOLDER_IMAGE_SENT_TMP() {

        File NGAGE_FOLDER_IMAGE_SENT_TMP_ = new File(NGAGE_FOLDER_IMAGE_SENT_TMP);
        if (!NGAGE_FOLDER_IMAGE_SENT_TMP_.exists()) {
            NGAGE_FOLDER_IMAGE_SENT_TMP_.mkdirs();
        }

        return NGAGE_FOLDER_IMAGE_SENT_TMP;
    }

    public static String get_NGAGE_FOLDER_VIDEO_SENT_TMP() {
        File NGAGE_FOLDER_VIDEO_SENT_TMP_ = new File(NGAGE_FOLDER_VIDEO_SENT_TMP);
        if (!NGAGE_FOLDER_VIDEO_SENT_TMP_.exists()) {
            NGAGE_FOLDER_VIDEO_SENT_TMP_.mkdirs();
        }
        return NGAGE_FOLDER_VIDEO_SENT_TMP;
    }

    public static String get_NGAGE_FOLDER_AUDIO_SENT_TMP() {
        File NGAGE_FOLDER_AUDIO_SENT_TMP_ = new File(NGAGE_FOLDER_AUDIO_SENT_TMP);
        if (!NGAGE_FOLDER_AUDIO_SENT_TMP_.exists()) {
            NGAGE_FOLDER_AUDIO_SENT_TMP_.mkdirs();
        }

        return NGAGE_FOLDER_AUDIO_SENT_TMP;
    }

    public static String get_NGAGE_FDLDER_VIDEO() {
        File NGAGE_FDLDER_VIDEO_ = new File(NGAGE_FDLDER_VIDEO);
        if (!NGAGE_FDLDER_VIDEO_.exists()) {
            NGAGE_FDLDER_VIDEO_.mkdirs();
        }

        return NGAGE_FDLDER_VIDEO;
    }

    public static String get_NGAGE_FOLDER_AUDIO() {
        File NGAGE_FOLDER_AUDIO_ = new File(NGAGE_FOLDER_AUDIO);
        if (!NGAGE_FOLDER_AUDIO_.exists()) {
            NGAGE_FOLDER_AUDIO_.mkdirs();
        }

        return NGAGE_FOLDER_AUDIO;
    }

    public static String get_NGAGE_FOLDER_IMAGE() {
        File NGAGE_FOLDER_IMAGE_ = new File(NGAGE_FOLDER_IMAGE);
        if (!NGAGE_FOLDER_IMAGE_.exists()) {
            NGAGE_FOLDER_IMAGE_.mkdirs();
        }
        return NGAGE_FOLDER_IMAGE;
    }


    /**
     * The Temp subfolder getters make only their last level in practice, since Temp was made at
     * class load. If Temp was removed, mkdirs recreates it as a parent.
     */
    public static String get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER() {

        File NGAGE_TEMP_SVGSTRUCTURE_FOLDER_ = new File(NGAGE_TEMP_SVGSTRUCTURE_FOLDER);
        if (!NGAGE_TEMP_SVGSTRUCTURE_FOLDER_.exists()) {
            NGAGE_TEMP_SVGSTRUCTURE_FOLDER_.mkdirs();
        }
        return NGAGE_TEMP_SVGSTRUCTURE_FOLDER;
    }

    public static String get_NGAGE_TEMP_COLLAGE_FOLDER() {

        File NGAGE_TEMP_COLLAGE_FOLDER_ = new File(NGAGE_TEMP_COLLAGE_FOLDER);
        if (!NGAGE_TEMP_COLLAGE_FOLDER_.exists()) {
            NGAGE_TEMP_COLLAGE_FOLDER_.mkdirs();
        }
        return NGAGE_TEMP_COLLAGE_FOLDER;
    }

    public static String get_NGAGE_TEMP_KOMIME_FOLDER() {
        File NGAGE_TEMP_KOMIME_FOLDER_ = new File(NGAGE_TEMP_KOMIME_FOLDER);
        if (!NGAGE_TEMP_KOMIME_FOLDER_.exists()) {
            NGAGE_TEMP_KOMIME_FOLDER_.mkdirs();
        }
        return NGAGE_TEMP_KOMIME_FOLDER;
    }

    public static String get_NGAGE_TEMP_TEXTTEMPLATE_FOLDER() {

        File NGAGE_TEMP_TEXTTEMPLATE_FOLDER_ = new File(NGAGE_TEMP_TEXTTEMPLATE_FOLDER);
        if (!NGAGE_TEMP_TEXTTEMPLATE_FOLDER_.exists()) {
            NGAGE_TEMP_TEXTTEMPLATE_FOLDER_.mkdirs();
        }
        return NGAGE_TEMP_TEXTTEMPLATE_FOLDER;
    }

    public static String get_NGAGE_TEMP_GIFFY_FOLDER() {
        File NGAGE_TEMP_GIFFY_FOLDER_ = new File(NGAGE_TEMP_GIFFY_FOLDER);
        if (!NGAGE_TEMP_GIFFY_FOLDER_.exists()) {
            NGAGE_TEMP_GIFFY_FOLDER_.mkdirs();
        }
        return NGAGE_TEMP_GIFFY_FOLDER;
    }

    /**
     * Thumbnail getters make folders in the hard-coded internal tree, so whether external storage
     * is mounted does not change where they go.
     */
    public static String get_NGAGE_THUMB_THEMES() {
        File NGAGE_THUMB_THEMES_ = new File(NGAGE_THUMB_THEMES);
        if (!NGAGE_THUMB_THEMES_.exists()) {
            NGAGE_THUMB_THEMES_.mkdirs();
        }
        return NGAGE_THUMB_THEMES;
    }

    public static String get_NGAGE_THUMB_STICKERS() {
        File NGAGE_THUMB_STICKERS_ = new File(NGAGE_THUMB_STICKERS);
        if (!NGAGE_THUMB_STICKERS_.exists()) {
            NGAGE_THUMB_STICKERS_.mkdirs();
        }
        return NGAGE_THUMB_STICKERS;
    }

    public static String get_NGAGE_THUMB_GREETINGS() {
        File NGAGE_THUMB_GREETINGS_ = new File(NGAGE_THUMB_GREETINGS);
        if (!NGAGE_THUMB_GREETINGS_.exists()) {
            NGAGE_THUMB_GREETINGS_.mkdirs();
        }
        return NGAGE_THUMB_GREETINGS;
    }

    /**
     * The Android/data part is relative to the chosen base, so this folder's real location moves
     * with what getExternalOrInternalDir() returned.
     */
    public static String get_NGAGE_FOLDER_ARTICLEIMAGE() {
        File NGAGE_FOLDER_ARTICLEIMAGE_ = new File(NGAGE_FOLDER_ARTICLEIMAGE);
        if (!NGAGE_FOLDER_ARTICLEIMAGE_.exists()) {
            NGAGE_FOLDER_ARTICLEIMAGE_.mkdirs();
        }
        return NGAGE_FOLDER_ARTICLEIMAGE;
    }

    public static String get_NGAGE_FOLDER_WAVEMARKBANNER() {
        File NGAGE_FOLDER_WAVEMARKBANNER_ = new File(NGAGE_FOLDER_WAVEMARKBANNER);
        if (!NGAGE_FOLDER_WAVEMARKBANNER_.exists()) {
            NGAGE_FOLDER_WAVEMARKBANNER_.mkdirs();
        }
        return NGAGE_FOLDER_WAVEMARKBANNER;
    }

    public static String get_NGAGE_THUMB_USERPROFILES() {
        File NGAGE_THUMB_USERPROFILES_ = new File(NGAGE_THUMB_USERPROFILES);
        if (!NGAGE_THUMB_USERPROFILES_.exists()) {
            NGAGE_THUMB_USERPROFILES_.mkdirs();
        }
        return NGAGE_THUMB_USERPROFILES;
    }

    public static String get_NGAGE_THUMB_GROUPPROFILES() {
        File NGAGE_THUMB_GROUPPROFILES_ = new File(NGAGE_THUMB_GROUPPROFILES);
        if (!NGAGE_THUMB_GROUPPROFILES_.exists()) {
            NGAGE_THUMB_GROUPPROFILES_.mkdirs();
        }
        return NGAGE_THUMB_GROUPPROFILES;
    }

    public static String get_NGAGE_THUMB_ASSETS() {
        File NGAGE_THUMB_ASSETS_ = new File(NGAGE_THUMB_ASSETS);
        if (!NGAGE_THUMB_ASSETS_.exists()) {
            NGAGE_THUMB_ASSETS_.mkdirs();
        }
        return NGAGE_THUMB_ASSETS;
    }


    public static String get_NGAGE_FOLDER_TEMP_CAMERAPLUS() {

        File NGAGE_FOLDER_TEMP_CAMERAPLUS_ = new File(NGAGE_FOLDER_TEMP_CAMERAPLUS);
        if (!NGAGE_FOLDER_TEMP_CAMERAPLUS_.exists()) {
            NGAGE_FOLDER_TEMP_CAMERAPLUS_.mkdirs();
        }
        return NGAGE_FOLDER_TEMP_CAMERAPLUS;
    }

    //sticker
    public static String get_NGAGE_FOLDER_TEMP_STICKER() {

        File NGAGE_FOLDER_TEMP_STICKER_ = new File(NGAGE_FOLDER_TEMP_STICKER);
        if (!NGAGE_FOLDER_TEMP_STICKER_.exists()) {
            NGAGE_FOLDER_TEMP_STICKER_.mkdirs();
        }
        return NGAGE_FOLDER_TEMP_STICKER;
    }

    public static String get_NGAGE_FOLDER_STICKER_SENT() {

        File NGAGE_FOLDER_STICKER_SENT_ = new File(NGAGE_FOLDER_STICKER_SENT);
        if (!NGAGE_FOLDER_STICKER_SENT_.exists()) {
            NGAGE_FOLDER_STICKER_SENT_.mkdirs();
        }
        return NGAGE_FOLDER_STICKER_SENT;
    }

    // greeting sent
    public static String get_NGAGE_FOLDER_TEMP_GREETING() {

        File NGAGE_FOLDER_TEMP_GREETING_ = new File(NGAGE_FOLDER_TEMP_GREETING);
        if (!NGAGE_FOLDER_TEMP_GREETING_.exists()) {
            NGAGE_FOLDER_TEMP_GREETING_.mkdirs();
        }
        return NGAGE_FOLDER_TEMP_GREETING;
    }

    public static String get_NGAGE_FOLDER_GREETING_SENT() {

        File NGAGE_FOLDER_GREETING_SENT_ = new File(NGAGE_FOLDER_GREETING_SENT);
        if (!NGAGE_FOLDER_GREETING_SENT_.exists()) {
            NGAGE_FOLDER_GREETING_SENT_.mkdirs();
        }
        return NGAGE_FOLDER_GREETING_SENT;
    }

    /**
     * Sticker and greeting Receive folders come from the shared parent fields, so they move with
     * NGAGE_EXTERNAL_FOLDER_STICKER and NGAGE_EXTERNAL_FOLDER_GREETING.
     */
    public static String get_NGAGE_FOLDER_STICKER_RECEIVED() {
        File NGAGE_FOLDER_STICKER_RECEIVED_ = new File(NGAGE_FOLDER_STICKER_RECEIVED);
        if (!NGAGE_FOLDER_STICKER_RECEIVED_.exists()) {
            NGAGE_FOLDER_STICKER_RECEIVED_.mkdirs();
        }
        return NGAGE_FOLDER_STICKER_RECEIVED;
    }

    public static String get_NGAGE_FOLDER_GREETING_RECEIVED() {
        File NGAGE_FOLDER_GREETING_RECEIVED_ = new File(NGAGE_FOLDER_GREETING_RECEIVED);
        if (!NGAGE_FOLDER_GREETING_RECEIVED_.exists()) {
            NGAGE_FOLDER_GREETING_RECEIVED_.mkdirs();
        }
        return NGAGE_FOLDER_GREETING_RECEIVED;
    }

    public static String get_NGAGE_FOLDER_DOODLEPLUS() {
        File NGAGE_FOLDER_DOODLEPLUS_ = new File(NGAGE_FOLDER_DOODLEPLUS);
        if (!NGAGE_FOLDER_DOODLEPLUS_.exists()) {
            NGAGE_FOLDER_DOODLEPLUS_.mkdirs();
        }
        return NGAGE_FOLDER_DOODLEPLUS;
    }

    public static String get_NGAGE_FOLDER_SVG_STRUCTURE() {
        File NGAGE_FOLDER_SVG_STRUCTURE_ = new File(NGAGE_FOLDER_SVG_STRUCTURE);
        if (!NGAGE_FOLDER_SVG_STRUCTURE_.exists()) {
            NGAGE_FOLDER_SVG_STRUCTURE_.mkdirs();
        }
        return NGAGE_FOLDER_SVG_STRUCTURE;
    }

    public static String get_NGAGE_FOLDER_COLLAGE() {
        File NGAGE_FOLDER_COLLAGE_ = new File(NGAGE_FOLDER_COLLAGE);
        if (!NGAGE_FOLDER_COLLAGE_.exists()) {
            NGAGE_FOLDER_COLLAGE_.mkdirs();
        }
        return NGAGE_FOLDER_COLLAGE;
    }

    public static String get_NGAGE_FOLDER_KOMIME() {
        File NGAGE_FOLDER_KOMIME_ = new File(NGAGE_FOLDER_KOMIME);
        if (!NGAGE_FOLDER_KOMIME_.exists()) {
            NGAGE_FOLDER_KOMIME_.mkdirs();
        }
        return NGAGE_FOLDER_KOMIME;
    }

    public static String get_NGAGE_FOLDER_GIF_RAW() {

        File NGAGE_FOLDER_GIF_RAW_ = new File(NGAGE_FOLDER_GIF_RAW);
        if (!NGAGE_FOLDER_GIF_RAW_.exists()) {
            NGAGE_FOLDER_GIF_RAW_.mkdirs();
        }
        return NGAGE_FOLDER_GIF_RAW;
    }

    public static String get_NGAGE_FOLDER_GIF_INPUT() {
        File NGAGE_FOLDER_GIF_INPUT_ = new File(NGAGE_FOLDER_GIF_INPUT);
        if (!NGAGE_FOLDER_GIF_INPUT_.exists()) {
            NGAGE_FOLDER_GIF_INPUT_.mkdirs();
        }
        return NGAGE_FOLDER_GIF_INPUT;
    }

    /**
     * Makes a new folder under Gif/Raw/input named by the current millisecond count, for example
     * ".../Gif/Raw/input/12345" at time 12345. Input and Raw are made as parents if needed. Two
     * calls within the same millisecond return the same folder.
     */
    public static String get_NGAGE_FOLDER_GIF_INPUT_CUSTOM() {
        String NGAGE_FOLDER_GIF_INPUT_ = NGAGE_FOLDER_GIF_INPUT + File.separator + System.currentTimeMillis();
        File file = new File(NGAGE_FOLDER_GIF_INPUT_);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_GIF_INPUT_;
    }

    public static String get_NGAGE_FOLDER_GIF_OUTPUT() {
        File NGAGE_FOLDER_GIF_OUTPUT_ = new File(NGAGE_FOLDER_GIF_OUTPUT);
        if (!NGAGE_FOLDER_GIF_OUTPUT_.exists()) {
            NGAGE_FOLDER_GIF_OUTPUT_.mkdirs();
        }
        return NGAGE_FOLDER_GIF_OUTPUT;
    }

    /**
     * Creates and returns the Collage/Sent gallery folder; no other media type is involved.
     */
    public static String get_NGAGE_FOLDER_SENT() {
        String FOLDER_PATH_SENT = NGAGE_FOLDER_COLLAGE_SENT;
        File NGAGE_FOLDER_SENT = new File(FOLDER_PATH_SENT);
        if (!NGAGE_FOLDER_SENT.exists()) {
            NGAGE_FOLDER_SENT.mkdirs();
        }
        return FOLDER_PATH_SENT;
    }

    /**
     * The matching getter for the Collage/Receive gallery folder.
     */
    public static String get_NGAGE_FOLDER_RECIEVE() {
        String FOLDER_PATH_RECEIVE = NGAGE_FOLDER_COLLAGE_RECEIVE;
        File NGAGE_FOLDER_RECIEVE = new File(FOLDER_PATH_RECEIVE);
        if (!NGAGE_FOLDER_RECIEVE.exists()) {
            NGAGE_FOLDER_RECIEVE.mkdirs();
        }
        return FOLDER_PATH_RECEIVE;
    }

    public static String get_NGAGE_FOLDER_LOCAL_MASK() {
        File NGAGE_FOLDER_LOCAL_MASK_ = new File(NGAGE_FOLDER_LOCAL_MASK);
        if (!NGAGE_FOLDER_LOCAL_MASK_.exists()) {
            NGAGE_FOLDER_LOCAL_MASK_.mkdirs();
        }
        return NGAGE_FOLDER_LOCAL_MASK;
    }

    public static String get_NGAGE_FOLDER_STICKER() {
        File NGAGE_FOLDER_STICKER_ = new File(NGAGE_FOLDER_STICKER);
        if (!NGAGE_FOLDER_STICKER_.exists()) {
            NGAGE_FOLDER_STICKER_.mkdirs();
        }
        return NGAGE_FOLDER_STICKER;
    }

    public static String get_NGAGE_FOLDER_GREETINGS() {
        File NGAGE_FOLDER_GREETINGS_ = new File(NGAGE_FOLDER_GREETINGS);
        if (!NGAGE_FOLDER_GREETINGS_.exists()) {
            NGAGE_FOLDER_GREETINGS_.mkdirs();
        }
        return NGAGE_FOLDER_GREETINGS;
    }

    public static String get_NGAGE_FOLDER_THEMES() {
        File NGAGE_FOLDER_THEMES_ = new File(NGAGE_FOLDER_THEMES);
        if (!NGAGE_FOLDER_THEMES_.exists()) {
            NGAGE_FOLDER_THEMES_.mkdirs();
        }
        return NGAGE_FOLDER_THEMES;
    }

    /**
     * Calls get_NGAGE_FOLDER_THEMES() first so Themes exists, then reads
     * ThemeController.App_theme_cat on every call. A category of "dark" gives
     * "/data/data/yw.wemet.ngageapp/files/Dordalix/Themes/dark", so that value must be set before
     * this runs.
     */
    public static String get_NGAGE_FOLDER_THEMESZIP() {
        String NGAGE_FOLDER_THEMESZIP_ = get_NGAGE_FOLDER_THEMES() + "/" + ThemeController.App_theme_cat;
        File themesZipFolder = new File(NGAGE_FOLDER_THEMESZIP_);
        if (!themesZipFolder.exists()) {
            themesZipFolder.mkdirs();
        }
        return NGAGE_FOLDER_THEMESZIP_;
    }

    public static String get_NGAGE_FOLDER_ASSO_THEMES() {
        File NGAGE_FOLDER_ASSO_THEMES_ = new File(NGAGE_FOLDER_ASSO_THEMES);
        if (!NGAGE_FOLDER_ASSO_THEMES_.exists()) {
            NGAGE_FOLDER_ASSO_THEMES_.mkdirs();
        }
        return NGAGE_FOLDER_ASSO_THEMES;
    }

    public static String get_NGAGE_FOLDER_APPTHEMES() {
        File NGAGE_FOLDER_APPTHEMES_ = new File(NGAGE_FOLDER_APPTHEMES);
        if (!NGAGE_FOLDER_APPTHEMES_.exists()) {
            NGAGE_FOLDER_APPTHEMES_.mkdirs();
        }
        return NGAGE_FOLDER_APPTHEMES;
    }

    /**
     * Same steps for AppThemes with the same category value, so both zip folders share one
     * subfolder name, one under Themes and one under AppThemes.
     */
    public static String get_NGAGE_FOLDER_APPTHEMESZIP() {
        String NGAGE_FOLDER_APPTHEMESZIP_ = get_NGAGE_FOLDER_APPTHEMES() + "/" + ThemeController.App_theme_cat;
        File appThemesZipFolder = new File(NGAGE_FOLDER_APPTHEMESZIP_);
        if (!appThemesZipFolder.exists()) {
            appThemesZipFolder.mkdirs();
        }
        return NGAGE_FOLDER_APPTHEMESZIP_;
    }

    /**
     * Called five times while the class loads, by the NGAGE_TEMP_* initializers. After the first
     * call exists() is true and mkdirs is skipped.
     */
    public static String get_NGAGE_FOLDER_TEMP() {
        File NGAGE_FOLDER_TEMP_ = new File(NGAGE_FOLDER_TEMP);
        if (!NGAGE_FOLDER_TEMP_.exists()) {
            NGAGE_FOLDER_TEMP_.mkdirs();
        }
        return NGAGE_FOLDER_TEMP;
    }

    public static String get_NGAGE_FOLDER_IMAGE_RECEIVED() {
        File NGAGE_FOLDER_IMAGE_RECEIVED_ = new File(NGAGE_FOLDER_IMAGE_RECEIVED);
        if (!NGAGE_FOLDER_IMAGE_RECEIVED_.exists()) {
            NGAGE_FOLDER_IMAGE_RECEIVED_.mkdirs();
        }
        return NGAGE_FOLDER_IMAGE_RECEIVED;
    }

    public static String get_NGAGE_FOLDER_AUDIO_RECEIVED() {
        File NGAGE_FOLDER_AUDIO_RECEIVED_ = new File(NGAGE_FOLDER_AUDIO_RECEIVED);
        if (!NGAGE_FOLDER_AUDIO_RECEIVED_.exists()) {
            NGAGE_FOLDER_AUDIO_RECEIVED_.mkdirs();
        }
        return NGAGE_FOLDER_AUDIO_RECEIVED;
    }

    public static String get_NGAGE_FDLDER_VIDEO_RECEIVED() {
        File NGAGE_FDLDER_VIDEO_RECEIVED_ = new File(NGAGE_FDLDER_VIDEO_RECEIVED);
        if (!NGAGE_FDLDER_VIDEO_RECEIVED_.exists()) {
            NGAGE_FDLDER_VIDEO_RECEIVED_.mkdirs();
        }
        return NGAGE_FDLDER_VIDEO_RECEIVED;
    }

    public static String get_NGAGE_FOLDER_IMAGE_SENT() {
        File NGAGE_FOLDER_IMAGE_SENT_ = new File(NGAGE_FOLDER_IMAGE_SENT);
        if (!NGAGE_FOLDER_IMAGE_SENT_.exists()) {
            NGAGE_FOLDER_IMAGE_SENT_.mkdirs();
        }
        return NGAGE_FOLDER_IMAGE_SENT;
    }

    public static String get_NGAGE_FOLDER_AUDIO_SENT() {
        File NGAGE_FOLDER_AUDIO_SENT_ = new File(NGAGE_FOLDER_AUDIO_SENT);
        if (!NGAGE_FOLDER_AUDIO_SENT_.exists()) {
            NGAGE_FOLDER_AUDIO_SENT_.mkdirs();
        }
        return NGAGE_FOLDER_AUDIO_SENT;
    }

    public static String get_NGAGE_FDLDER_VIDEO_SENT() {
        File NGAGE_FDLDER_VIDEO_SENT_ = new File(NGAGE_FDLDER_VIDEO_SENT);
        if (!NGAGE_FDLDER_VIDEO_SENT_.exists()) {
            NGAGE_FDLDER_VIDEO_SENT_.mkdirs();
        }
        return NGAGE_FDLDER_VIDEO_SENT;
    }

    public static String get_NGAGE_FOLDER_FONTS() {
        File NGAGE_FOLDER_FONTS_ = new File(NGAGE_FOLDER_FONTS);
        if (!NGAGE_FOLDER_FONTS_.exists()) {
            NGAGE_FOLDER_FONTS_.mkdirs();
        }
        return NGAGE_FOLDER_FONTS;
    }

    public static String get_NGAGE_FOLDER_TODOS() {
        File NGAGE_FOLDER_TODOS_ = new File(NGAGE_FOLDER_TODOS);
        if (!NGAGE_FOLDER_TODOS_.exists()) {
            NGAGE_FOLDER_TODOS_.mkdirs();
        }
        return NGAGE_FOLDER_TODOS;
    }

    public static String get_NGAGE_FOLDER_TODOS2() {
        File NGAGE_FOLDER_TODOS_ = new File(NGAGE_FOLDER_TODOS2);
        if (!NGAGE_FOLDER_TODOS_.exists()) {
            NGAGE_FOLDER_TODOS_.mkdirs();
        }
        return NGAGE_FOLDER_TODOS2;
    }

    public static String get_NGAGE_FOLDER_JOURNAL() {
        File NGAGE_FOLDER_JOURNAL_ = new File(NGAGE_FOLDER_JOURNAL);
        if (!NGAGE_FOLDER_JOURNAL_.exists()) {
            NGAGE_FOLDER_JOURNAL_.mkdirs();
        }
        return NGAGE_FOLDER_JOURNAL;
    }

    /**
     * The Journal folder under the runtime base; get_NGAGE_FOLDER_JOURNAL() returns the
     * internal-tree one.
     */
    public static String get_NGAGE_FOLDER_JOURNAL2() {
        File NGAGE_FOLDER_JOURNAL_ = new File(NGAGE_FOLDER_JOURNAL2);
        if (!NGAGE_FOLDER_JOURNAL_.exists()) {
            NGAGE_FOLDER_JOURNAL_.mkdirs();
        }
        return NGAGE_FOLDER_JOURNAL2;
    }

    public static String get_NGAGE_FOLDER_TODO_TEMPLATES() {
        File NGAGE_FOLDER_JOURNAL2_ = new File(NGAGE_FOLDER_TODO_TEMPLATES);
        if (!NGAGE_FOLDER_JOURNAL2_.exists()) {
            NGAGE_FOLDER_JOURNAL2_.mkdirs();
        }
        return NGAGE_FOLDER_TODO_TEMPLATES;
    }

    /**
     * The folder is created under the app's internal files directory.
     */
    public static String get_NGAGE_THUMB_CURRENT_CHAT() {
        File NGAGE_THUMB_CURRENT_CHAT_ = new File(NGAGE_THUMB_CURRENT_CHAT);
        if (!NGAGE_THUMB_CURRENT_CHAT_.exists()) {
            NGAGE_THUMB_CURRENT_CHAT_.mkdirs();
        }
        return NGAGE_THUMB_CURRENT_CHAT;
    }

    /**
     * Runs once, from the NGAGE_EXTERNAL_OR_INTERNAL_SDCARD initializer. Only the exact
     * MEDIA_MOUNTED state picks the external directory; a read-only mount and every other state
     * fall back to internal files. Both branches add the "/" that the no-slash joins depend on.
     */
    private static String getExternalOrInternalDir() {

        String NGAGE_EXTERNAL_OR_INTERNAL_SDCARD = "";

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            // The chosen directory is not created here. The getters' mkdirs calls make it as a
            // parent when they first need it.
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD = FileStorageUtils.getSiccuraDir().toString() + "/";
        } else {

            // For this branch, MainApp.getInstance() must return the application object by the
            // time the class loads, because getFilesDir() is called on its result.
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD = MainApp.getInstance().getFilesDir().toString() + "/";

        }
        return NGAGE_EXTERNAL_OR_INTERNAL_SDCARD;
    }

    /**
     * The id is not checked. Id "42" gives ".../Gif/_Tmp/Gif_42.gif", and a null id becomes
     * "Gif_null.gif" through string concatenation. The folder is created; the file is not.
     */
    public static String get_NGAGE_GIF_DECRYPTED_FILEPATH(String gifFileId) {
        return get_NGAGE_FOLDER_GIF_TMP() + File.separator + "Gif_" + gifFileId + ".gif";
    }

    public static String get_NGAGE_FOLDER_KOMIME_FACES() {
        File NGAGE_FOLDER_KOMIME_FACES_ = new File(NGAGE_FOLDER_KOMIME_FACES);
        if (!NGAGE_FOLDER_KOMIME_FACES_.exists()) {
            NGAGE_FOLDER_KOMIME_FACES_.mkdirs();
        }
        return NGAGE_FOLDER_KOMIME_FACES;
    }


    public static String get_NGAGE_FOLDER_KOMIME_CUTOUT() {
        File NGAGE_FOLDER_KOMIME_CUTOUT_ = new File(NGAGE_FOLDER_KOMIME_CUTOUT);
        if (!NGAGE_FOLDER_KOMIME_CUTOUT_.exists()) {
            NGAGE_FOLDER_KOMIME_CUTOUT_.mkdirs();
        }
        return NGAGE_FOLDER_KOMIME_CUTOUT;
    }

    /**
     * Creates Log/Asset and, through mkdirs, the Log folder above it.
     */
    public static String get_NGAGE_FOLDER_LOG_ASSET() {
        File NGAGE_FOLDER_LOG_ASSET_ = new File(NGAGE_FOLDER_LOG_ASSET);
        if (!NGAGE_FOLDER_LOG_ASSET_.exists()) {
            NGAGE_FOLDER_LOG_ASSET_.mkdirs();
        }
        return NGAGE_FOLDER_LOG_ASSET;
    }

    public static String getAppName() {

        return CENTRAL_NAME;
    }

    /**
     * Creates Gif/Raw/output and any missing parents, but not the file. The name is the current
     * millisecond count plus ".png", so at time 12345 it returns ".../Gif/Raw/output/12345.png",
     * keeping the raw "//" after the base.
     */
    public static String getOutputCapturedOutputFilePath() {
        return get_NGAGE_FOLDER_GIF_OUTPUT() + File.separator + System.currentTimeMillis() + ".png";
    }
}
