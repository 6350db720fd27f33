/*
 * Defines the app's storage locations as static path strings, and most of them have a getter that
 * creates the folder when it is needed. The paths are built once, when the class is initialized.
 * There are two roots: FILE_PATH, a fixed path inside the app's private data directory, and
 * NGAGE_EXTERNAL_OR_INTERNAL_SDCARD, chosen at class load from the external storage state. Field
 * initializers run from top to bottom, so APP_NAME and the storage base must be set before any
 * path that joins them, and a few initializers call getters that create folders while the class
 * loads. Most getters build a File, call mkdirs if it does not exist, and return the path string
 * without checking whether mkdirs succeeded.
 */
package yw.wemet.ngageapp.util;

import android.os.Environment;

import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;

import yw.wemet.ngageapp.chats.ThemeController;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;

/**
 * All members are static, so callers use the class without an instance, and its paths are fixed
 * once class initialization finishes.
 */
public class FolderDirectories {

    /**
     * Resolved once from UtilFunctions during class initialization; INTERNAL_DIRECTORY and most of
     * the internal content folders below nest under this name inside FILE_PATH.
     */
    public static final String DEFAULT_DIRECTORY_NAME = UtilFunctions.getFolderDirectoryName();
    /**
     * Used to build FILE_PATH, INTERNAL_DBPATH and the Android/data folders on the storage base;
     * NGAGE_QRcode spells out the same directory as a literal instead.
     */
    public static final String APP_BUNDLE_ID = "yw.wemet.ngageapp";
    /**
     * Has no initializer, so class loading leaves it null until getAppName fills it from
     * APP_NAME's initializer. It is public and mutable; changing it later alters what getAppName
     * returns, but not APP_NAME or any path already built from it.
     */
    public static String CENTRAL_NAME;
    /**
     * A fixed absolute path ending in '/', so names are appended directly; for example, FILE_PATH
     * + "Backup/" gives /data/data/<APP_BUNDLE_ID>/files/Backup/.
     */
    public static final String FILE_PATH = "/data/data/" + APP_BUNDLE_ID + "/files/";
    /**
     * The root for internal folders keyed by DEFAULT_DIRECTORY_NAME. isPrivateStoragePath tests
     * paths against this exact string, and Fonts, PasswordStorage, sampleMedia and ChatBackup are
     * built from it.
     */
    public static final String INTERNAL_DIRECTORY = FILE_PATH + DEFAULT_DIRECTORY_NAME;

    /**
     * Sits beside FILE_PATH under the same app data directory, in databases/ rather than files/.
     */
    public static final String INTERNAL_DBPATH = "/data/data/" + APP_BUNDLE_ID + "/databases/";
    public static final String INTERNAL_BACKUP_PATH = FILE_PATH + "Backup/";
    /**
     * Must be set before every path that joins APP_NAME, which is why it sits above the storage
     * base and the gallery paths. Java runs static initializers in textual order, so a path
     * declared above this line would see null and contain the text "null".
     */
    public static String APP_NAME = getAppName();
    /**
     * Chosen once at class load, so mounting or removing storage afterwards moves no path. The
     * choice calls MainApp.getInstance(), so the first use of this class relies on that instance
     * already existing.
     */
    public static final String NGAGE_EXTERNAL_OR_INTERNAL_SDCARD = getExternalOrInternalDir();
    /**
     * Holds exactly the same value as NGAGE_EXTERNAL_OR_INTERNAL_SDCARD, so it points to external
     * storage whenever that was mounted at class load.
     */
    public static final String INTERNAL_DIRECTORY_PATH = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD;

    /**
     * Gallery paths follow the shape base/APP_NAME/APP_NAMEGallery/<kind>. With APP_NAME "X" this
     * is base + "/X/XGallery", and the Receive and Sent variants add one or two more segments.
     */
    public static final String NGAGE_FOLDER_MEDIA_PATH =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery";
    public static final String NGAGE_FOLDER_IMAGE_RECEIVED =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Image/Receive";
    public static final String NGAGE_FOLDER_AUDIO_RECEIVED =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Audio/Receive";
    public static final String NGAGE_FDLDER_VIDEO_RECEIVED =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Video/Receive";
    public static final String NGAGE_FOLDER_IMAGE_SENT =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Image/Sent";
    public static final String NGAGE_FOLDER_AUDIO_SENT =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Audio/Sent";
    public static final String NGAGE_FDLDER_VIDEO_SENT =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Video/Sent";

    /**
     * The internal scratch folder. The NGAGE_TEMP_* constants further down append their subfolders
     * to it through get_NGAGE_FOLDER_TEMP, so it must be declared above them.
     */
    public static final String NGAGE_FOLDER_TEMP = FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Temp";
    /**
     * Private, and reachable only through get_FOLDER_PATH_MODULE, which creates it; that getter
     * returns the string with its trailing '/' kept.
     */
    private static final String MODULE_PATH = FILE_PATH + DEFAULT_DIRECTORY_NAME + "/webview/";

    /**
     * The internal content folders from here down to DoodlePlus, and the two contact folders, all
     * sit under FILE_PATH + DEFAULT_DIRECTORY_NAME, which is INTERNAL_DIRECTORY.
     * isPrivateStoragePath therefore reports files in them as private.
     */
    public static final String NGAGE_FOLDER_APPTHEMES =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/AppThemes";
    public static final String NGAGE_FOLDER_THEMES = FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Themes";
    public static final String NGAGE_FOLDER_ASSO_THEMES =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/AssociateThemes";
    public static final String NGAGE_FOLDER_GREETINGS =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Greetings";
    public static final String NGAGE_FOLDER_STICKER =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Stickers";
    public static final String NGAGE_FOLDER_LOCAL_MASK =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/LocalMask";
    public static final String NGAGE_FOLDER_SVG_STRUCTURE =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/SvgStructure";
    public static final String NGAGE_FOLDER_COLLAGE =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Collage";
    public static final String NGAGE_FOLDER_KOMIME =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Komime";

    public static final String NGAGE_FOLDER_KLIPY = FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Klipy";

    public static final String NGAGE_FOLDER_PICACTIVE =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/PicActive";

    public static final String NGAGE_FOLDER_DOODLEPLUS =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/DoodlePlus";

    public static final String CLOUDE_CONTACT_PATH =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Contacts";

    public static final String CLOUDE_CONTACT_PATH_DECRYPTION =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Contacts_Decryption";

    public static final String EMAIL_ATTACHMENT = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME;

    /**
     * Fonts and PasswordStorage use INTERNAL_DIRECTORY, the same string as FILE_PATH +
     * DEFAULT_DIRECTORY_NAME used in the lines above, so they land in the same internal tree.
     */
    public static final String NGAGE_FOLDER_FONTS = INTERNAL_DIRECTORY + "/Fonts";

    public static final String NGAGE_PASSWORD_STORAGE =
            INTERNAL_DIRECTORY + "/PasswordStorage";

    /**
     * Greeting and Sticker build their Receive, Sent and Sent/_Tmp children from one parent
     * constant, so changing the parent moves all three. Several other gallery kinds spell each
     * child path out in full.
     */
    public static final String NGAGE_EXTERNAL_FOLDER_GREETING =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Greeting";
    public static final String NGAGE_FOLDER_GREETING_RECEIVED =
            NGAGE_EXTERNAL_FOLDER_GREETING + "/Receive";
    public static final String NGAGE_FOLDER_GREETING_SENT =
            NGAGE_EXTERNAL_FOLDER_GREETING + "/Sent";

    /**
     * The _Tmp folder sits inside Sent, so creating it through its getter also creates Sent,
     * because mkdirs creates every missing parent.
     */
    public static final String NGAGE_FOLDER_TEMP_GREETING =
            NGAGE_EXTERNAL_FOLDER_GREETING + "/Sent/_Tmp";

    public static final String NGAGE_EXTERNAL_FOLDER_STICKER =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Sticker";
    public static final String NGAGE_FOLDER_STICKER_RECEIVED =
            NGAGE_EXTERNAL_FOLDER_STICKER + "/Receive";
    public static final String NGAGE_FOLDER_STICKER_SENT =
            NGAGE_EXTERNAL_FOLDER_STICKER + "/Sent";

    public static final String NGAGE_FOLDER_TEMP_STICKER =
            NGAGE_EXTERNAL_FOLDER_STICKER + "/Sent/_Tmp";

    /**
     * Collage has the same Sent, Sent/_Tmp and Receive shape as the other gallery kinds, but each
     * path is written out in full rather than derived from a parent constant.
     */
    public static final String NGAGE_FOLDER_TEMP_COLLAGE =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Collage/Sent/_Tmp";

    public static final String NGAGE_FOLDER_COLLAGE_SENT =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Collage/Sent";

    public static final String NGAGE_FOLDER_COLLAGE_RECEIVE =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Collage/Receive";


    /**
     * Klipy, PicActive, DiscoverMe and Komime each have a gallery parent with Sent, Receive and
     * Sent/_Tmp children. get_NGAGE_FOLDER_SENT and get_NGAGE_FOLDER_RECIEVE choose among the Sent
     * and Receive ones by module.
     */
    public static final String NGAGE_EXTERNAL_FOLDER_KLIPY =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Klipy";

    public static final String NGAGE_FOLDER_TEMP_KLIPY =
            NGAGE_EXTERNAL_FOLDER_KLIPY + "/Sent/_Tmp";


    public static final String NGAGE_FOLDER_KLIPY_SENT =
            NGAGE_EXTERNAL_FOLDER_KLIPY + "/Sent";
    public static final String NGAGE_FOLDER_KLIPY_RECEIVE =
            NGAGE_EXTERNAL_FOLDER_KLIPY + "/Receive";


    public static final String NGAGE_EXTERNAL_FOLDER_PICACTIVE =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/PicActive";


    public static final String NGAGE_FOLDER_TEMP_PICACTIVE =
            NGAGE_EXTERNAL_FOLDER_PICACTIVE + "/Sent/_Tmp";
    public static final String NGAGE_FOLDER_PICACTIVE_SENT =
            NGAGE_EXTERNAL_FOLDER_PICACTIVE + "/Sent";
    public static final String NGAGE_FOLDER_PICACTIVE_RECEIVE =
            NGAGE_EXTERNAL_FOLDER_PICACTIVE + "/Receive";


    public static final String NGAGE_EXTERNAL_FOLDER_DISCOVER_ME =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/DiscoverMe";


    public static final String NGAGE_FOLDER_TEMP_DISCOVER_ME =
            NGAGE_EXTERNAL_FOLDER_DISCOVER_ME + "/Sent/_Tmp";
    public static final String NGAGE_FOLDER_DISCOVER_ME_SENT =
            NGAGE_EXTERNAL_FOLDER_DISCOVER_ME + "/Sent";
    public static final String NGAGE_FOLDER_DISCOVER_ME_RECEIVE =
            NGAGE_EXTERNAL_FOLDER_DISCOVER_ME + "/Receive";


    public static final String NGAGE_EXTERNAL_FOLDER_KOMIME =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Komime";
    public static final String NGAGE_FOLDER_TEMP_KOMIME =
            NGAGE_EXTERNAL_FOLDER_KOMIME + "/Sent/_Tmp";
    public static final String NGAGE_FOLDER_KOMIME_SENT =
            NGAGE_EXTERNAL_FOLDER_KOMIME + "/Sent";
    public static final String NGAGE_FOLDER_KOMIME_RECEIVE =
            NGAGE_EXTERNAL_FOLDER_KOMIME + "/Receive";

    /**
     * faces and cutout hang directly off the Komime gallery parent, not off its Sent or Receive
     * folders.
     */
    public static final String NGAGE_FOLDER_KOMIME_FACES =
            NGAGE_EXTERNAL_FOLDER_KOMIME + "/faces";

    public static final String NGAGE_FOLDER_KOMIME_CUTOUT =
            NGAGE_EXTERNAL_FOLDER_KOMIME + "/cutout";

    /**
     * Cameraplus sits directly under the storage base, outside the APP_NAME folder that holds the
     * galleries.
     */
    public static final String NGAGE_FOLDER_TEMP_CAMERAPLUS =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/Cameraplus";






    /**
     * These thumbnail folders live under INTERNAL_DIRECTORY + "/Thumbnail". The currentchat
     * thumbnail folder further down is instead under FILE_PATH + APP_NAME.
     */
    public static final String NGAGE_THUMB_GROUPPROFILES =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Thumbnail/groupprofiles";
    public static final String NGAGE_THUMB_USERPROFILES =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Thumbnail/userprofiles";
    public static final String NGAGE_THUMB_ASSETS =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Thumbnail/assets";
    /**
     * Built as base + "/Android/data/" + APP_BUNDLE_ID. When the base is the internal files
     * directory, the same suffix is appended under it instead of under shared storage.
     */
    public static final String NGAGE_FOLDER_WAVEMARKBANNER =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/Android/data/" + APP_BUNDLE_ID + "/WavemarkBanners";
    public static final String NGAGE_FOLDER_ARTICLEIMAGE =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/Android/data/" + APP_BUNDLE_ID + "/files";

    public static final String NGAGE_THUMB_GREETINGS =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Thumbnail/greetings";
    public static final String NGAGE_THUMB_STICKERS =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Thumbnail/stickers";
    public static final String NGAGE_THUMB_THEMES =
            FILE_PATH + DEFAULT_DIRECTORY_NAME + "/Thumbnail/themes";

    /**
     * Calls get_NGAGE_FOLDER_TEMP during class initialization, so loading this class creates the
     * internal Temp folder on disk. NGAGE_FOLDER_TEMP is declared earlier, so the call sees its
     * value rather than null.
     */
    public static final String NGAGE_TEMP_SVGSTRUCTURE_FOLDER =
            get_NGAGE_FOLDER_TEMP() + "/svgstructure";

    public static final String NGAGE_TEMP_COLLAGE_FOLDER =
            get_NGAGE_FOLDER_TEMP() + "/collage";

    public static final String NGAGE_TEMP_GIFFY_FOLDER =
            get_NGAGE_FOLDER_TEMP() + "/giffy";

    public static final String NGAGE_TEMP_TEXTTEMPLATE_FOLDER =
            get_NGAGE_FOLDER_TEMP() + "/texttemplate";

    public static final String NGAGE_TEMP_KOMIME_FOLDER =
            get_NGAGE_FOLDER_TEMP() + "/komime";

    /**
     * Parent folders for the image, audio and video galleries; getNgageProfilePic nests its
     * "Profile Pictures" folder inside the Image one.
     */
    public static final String NGAGE_FOLDER_IMAGE =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Image";
    public static final String NGAGE_FOLDER_AUDIO =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Audio";
    public static final String NGAGE_FDLDER_VIDEO =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Video";

    public static final String NGAGE_FOLDER_AUDIO_SENT_TMP =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Audio/Sent/_Tmp";
    public static final String NGAGE_FOLDER_VIDEO_SENT_TMP =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Video/Sent/_Tmp";
    public static final String NGAGE_FOLDER_IMAGE_SENT_TMP =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/Image/Sent/_Tmp";
    /**
     * The app's own root on the chosen storage, ending in '/'. Central_Media_path names the same
     * folder without the trailing separator.
     */
    public static final String FOLDER_PATH =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/";
    public static final String NGAGE_FOLDER_NGAGEGALLERY =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery";
    public static final String NGAGE_FOLDER_DOODLE =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Doodle";
    public static final String NGAGE_FOLDER_DOODLE_RECEIVE =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Doodle/Receive";
    public static final String NGAGE_FOLDER_DOODLE_SENT_TMP =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Doodle/Sent/_Tmp";
    public static final String NGAGE_FOLDER_DOODLE_SENT =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Doodle/Sent";
    public static final String NGAGE_FOLDER_TEMPLATE =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Template";
    public static final String NGAGE_FOLDER_TEMPLATE_SENT_TMP =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Template/Sent/_Tmp";
    public static final String NGAGE_FOLDER_TEMPLATE_SENT =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Template/Sent";
    public static final String NGAGE_FOLDER_TEMPLATE_RECEIVE =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Template/Receive";
    public static final String NGAGE_FOLDER_GIF =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + APP_NAME + "Gallery/Gif";
    /**
     * The GIF tree is Gif/_Tmp, Gif/Raw/input and Gif/Raw/output. _Tmp receives decrypted GIF
     * paths, input gets one timestamped subfolder per request, and output receives captured PNG
     * paths.
     */
    public static final String NGAGE_FOLDER_GIF_TMP = NGAGE_FOLDER_GIF + "/_Tmp";
    public static final String NGAGE_FOLDER_GIF_RAW = NGAGE_FOLDER_GIF + "/Raw";
    public static final String NGAGE_FOLDER_GIF_INPUT = NGAGE_FOLDER_GIF_RAW + "/input";

    public static final String NGAGE_FOLDER_GIF_OUTPUT = NGAGE_FOLDER_GIF_RAW + "/output";

    /**
     * This Doodle folder sits directly under the APP_NAME folder, apart from the gallery Doodle
     * tree above.
     */
    public static final String NGAGE_FOLDER_DOODLE_SD =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + "Doodle";
    public static final String NGAGE_FOLDER_FILE =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/File";
    public static final String NGAGE_FOLDER_FILE_RECEIVE =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/File/Receive";
    public static final String NGAGE_FOLDER_FILE_SENT_TMP =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/File/Sent/_Tmp";

    /**
     * Resolves to the same string as NGAGE_FOLDER_FILE_SENT_TMP and NGAGE_FOLDER_FILE_SENT_TEMP, a
     * File/Sent/_Tmp folder.
     */
    public static final String NGAGE_FOLDER_GIF_SENT_TMP =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/File/Sent/_Tmp";
    public static final String NGAGE_FOLDER_FILE_SENT_TEMP =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/File/Sent/_Tmp";
    public static final String NGAGE_FOLDER_FILE_SENT =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME + "Gallery/File/Sent";
    public static final String NGAGE_FOLDER_SHARING = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/CrossPlatform";
    /**
     * The last segment is "Private" joined directly to APP_NAME; for APP_NAME "X" the path is base
     * + "/X/PrivateX".
     */
    public static final String NGAGE_FOLDER_PRIVATE = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + "Private" + APP_NAME;

    /**
     * These name single fixed files, not folders, so every caller of the matching getter receives
     * the same file path.
     */
    public static final String NGAGE_AUDIO_DECRYPTION = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME
            + "Gallery/Audio/Sent/_Tmp/Audio_28894983.mp3";
    public static final String NGAGE_VIDEO_DECRYPTION = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME
            + "Gallery/Video/Sent/_Tmp/Video_28894983.mp4";
    public static final String NGAGE_IMAGE_DECRYPTION = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME
            + "Gallery/Image/Sent/_Tmp/" + "Image_28894983.jpg";
    public static final String NGAGE_IMAGE_SENT_TMP = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME
            + "Gallery/Image/Sent/_Tmp/";
    public static final String NGAGE_GIF_DECRYPTION = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME
            + "Gallery/Image/Sent/_Tmp/" + "Gif_28894983.gif";
    /**
     * A prefix only; get_NGAGE_IMAGE_DECRYPTION_ appends a timestamp and ".jpg" to make a distinct
     * file name for each call.
     */
    public static final String NGAGE_IMAGE_DECRYPTION_ = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + APP_NAME
            + "Gallery/Image/Sent/_Tmp/" + "Image_";
    /**
     * Calls get_NGAGE_FOLDER_FILE_SENT_TMP during class initialization, which creates that folder
     * at load time. NGAGE_FOLDER_FILE_SENT_TMP is declared above, so the call sees its value.
     */
    public static final String NGAGE_FILE_DECRYPTION = get_NGAGE_FOLDER_FILE_SENT_TMP() + "/File_28894983";

    private static final String RECORDEDPATH =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + File.separator + "CRM" + File.separator + "Recordings";
    /**
     * Internal, under INTERNAL_DIRECTORY, and ends in '/' so a file name can be appended directly.
     */
    public static final String SAMPLE_MEDIA_PATH = INTERNAL_DIRECTORY + "/sampleMedia/";
    // chat
    public static final String CHAT_BACKUP_PATH = INTERNAL_DIRECTORY + "/ChatBackup";


    /**
     * Names a database file, not a folder; no getter here creates its Backup parent.
     */
    public static final String External_BACKUP_PATH =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/Backup/Extenal_Chat_Db.db";

    public static final String Central_Media_path =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME;
    /**
     * The log root; the Asset folder below is nested inside it, and creating Asset also creates
     * Log.
     */
    public static final String NGAGE_FOLDER_LOG = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + "Log";

    public static final String NGAGE_FOLDER_LOG_ASSET = NGAGE_FOLDER_LOG + "/Asset";


    /**
     * Only a relative tail beginning with '/', with no storage base, so it names a location only
     * after it is joined to some root.
     */
    public static final String BACKUP_DB_EVERYDAY = "/" + APP_NAME + "/Auto Backup/";
    /**
     * Ends in '/', so a backup file name can be appended directly.
     */
    public static final String DATABASE_FOLDER = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/Database_Backup/";
    // invitation templates
    public static final String NGAGE_FOLDER_INVITATION_TEMPLATES = FolderDirectories.FILE_PATH + APP_NAME + "/Invite_Templates";
    public static final String NGAGE_FOLDER_INVITATION_TEMPLATES_PARTNER = FolderDirectories.FILE_PATH + APP_NAME + "/Invite_Templates_Partner";

    /**
     * A bare file name that carries no folder.
     */
    public static final String NGAGE_INVITATION_TEMPLATES_FILE = "InviteTemplate.json";

    //Group file directory
    public static final String NGAGE_FOLDER_GROUP_FILE_PATH = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + "BACKUP/";

    //Mail download folder
    public static final String GOPITA_MAIL_DOWNLOAD_FOLDER = NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + APP_NAME + "/" + "Downloads";

    public static final String EXPORT_FILE_PATH = FILE_PATH + APP_NAME;

    /**
     * Creates the Downloads folder and any missing parents on first use; later calls only cost an
     * exists() check. The path is returned whether or not mkdirs succeeded.
     */
    public static String get_GOPITA_MAIL_DOWNLOAD_FOLDER() {
        File mailFolder = new File(GOPITA_MAIL_DOWNLOAD_FOLDER);
        if (!mailFolder.exists()) {
            mailFolder.mkdirs();
        }

        return GOPITA_MAIL_DOWNLOAD_FOLDER;
    }

    /**
     * @param storagePath storage path selection.
     *
     * @return file folder path
     */
    public static String get_HTML_ASSET_DOWNLOAD_FOLDER(String storagePath) {
        // Unlike the getters backed by constants, this picks its root on each call from
        // storagePath and the current mount state. The same argument can therefore give different
        // folders before and after storage is mounted.
        String path = getHtmlAssetStoragePath(storagePath);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Joins the root and APP_NAME with no separator, which works because both branches of
     * getDirForHtmlAssets end in '/'. For example, storagePath "0" with APP_NAME "X" gives
     * getFilesDir() + "/X/HtmlAssets".
     */
    private static String getHtmlAssetStoragePath(String storagePath) {
        StringBuilder htmlAssetStoragePath = new StringBuilder();
        String dirOfHtmlAssets = getDirForHtmlAssets(storagePath);
        htmlAssetStoragePath.append(dirOfHtmlAssets);
        htmlAssetStoragePath.append(APP_NAME);
        htmlAssetStoragePath.append("/HtmlAssets");
        return htmlAssetStoragePath.toString();
    }

    /**
     * Only the literal "1", compared case-insensitively, together with mounted external storage
     * selects FileStorageUtils.getSiccuraDir(); any other value falls back to the internal files
     * directory. A null storagePath throws NullPointerException at equalsIgnoreCase.
     */
    private static String getDirForHtmlAssets(String storagePath) {
        String defaultPath = MainApp.getInstance().getFilesDir().toString() + "/";
        String secondaryPath;
        String state = Environment.getExternalStorageState();
        if (storagePath.equalsIgnoreCase("1") && Environment.MEDIA_MOUNTED.equals(state)) {
            secondaryPath = FileStorageUtils.getSiccuraDir().toString() + "/";
        } else {
            secondaryPath = defaultPath;
        }
        return secondaryPath;
    }

    /**
     * Creates the internal Invite_Templates folder under FILE_PATH + APP_NAME on first call.
     */
    public static String get_NGAGE_FOLDER_INVITATION_TEMPLATES() {
        File file = new File(NGAGE_FOLDER_INVITATION_TEMPLATES);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_INVITATION_TEMPLATES;
    }

    /**
     * The same pattern for the partner variant, a sibling folder of Invite_Templates.
     */
    public static String get_NGAGE_FOLDER_INVITATION_TEMPLATES_PARTNER() {
        File file = new File(NGAGE_FOLDER_INVITATION_TEMPLATES_PARTNER);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_INVITATION_TEMPLATES_PARTNER;
    }

    /**
     * Calls mkdirs on the full path, including the final File_ segment, whereas the audio, video
     * and image decryption getters create only the parent folder.
     */
    public static String get_NGAGE_FILE_DECRYPTION() {
        File file = new File(NGAGE_FILE_DECRYPTION);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FILE_DECRYPTION;
    }

    /**
     * Creates the internal webview folder; the returned string keeps its trailing '/'.
     */
    public static String get_FOLDER_PATH_MODULE() {
        File file = new File(MODULE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return MODULE_PATH;
    }

    /**
     * Creates the PrivateX-style folder inside the APP_NAME folder on the chosen storage.
     */
    public static String get_NGAGE_FOLDER_PRIVATE() {
        File file = new File(NGAGE_FOLDER_PRIVATE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_PRIVATE;
    }

    /**
     * CrossPlatform is joined to APP_NAME, inside the app's root on the chosen storage.
     */
    public static String get_NGAGE_FOLDER_SHARING() {
        File file = new File(NGAGE_FOLDER_SHARING);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_SHARING;
    }

    public static String get_NGAGE_FOLDER_FILE_SENT() {
        File file = new File(NGAGE_FOLDER_FILE_SENT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_FILE_SENT;
    }

    /**
     * Creates only the parent _Tmp folder and leaves the fixed file for the caller to write.
     * getParentFile is non-null here because the path has several segments.
     */
    public static String get_NGAGE_AUDIO_DECRYPTION() {
        File file = new File(NGAGE_AUDIO_DECRYPTION);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return NGAGE_AUDIO_DECRYPTION;
    }

    /**
     * The same pattern as the audio variant: it ensures Video/Sent/_Tmp exists and returns the
     * fixed .mp4 path.
     */
    public static String get_NGAGE_VIDEO_DECRYPTION() {
        File file = new File(NGAGE_VIDEO_DECRYPTION);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return NGAGE_VIDEO_DECRYPTION;
    }

    /**
     * Ensures Image/Sent/_Tmp exists and returns the fixed .jpg path; every call gives the same
     * file.
     */
    public static String get_NGAGE_IMAGE_DECRYPTION() {
        File file = new File(NGAGE_IMAGE_DECRYPTION);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return NGAGE_IMAGE_DECRYPTION;
    }

    /**
     * java.io.File drops the trailing "/", so the File here is the _Tmp folder itself, and this
     * call creates it.
     */
    public static String get_NGAGE_IMAGE_SENT_TMP() {
        File file = new File(NGAGE_IMAGE_SENT_TMP);
        if (!file.exists()) {
            file.mkdirs();
        }

        return NGAGE_IMAGE_SENT_TMP;
    }

    /**
     * Each call embeds System.currentTimeMillis(); a time of 1000, for example, gives a name
     * ending in Image_1000.jpg. Calls in different milliseconds get distinct names, but two in the
     * same millisecond collide. The absolute path is returned and the file itself is not created.
     */
    public static String get_NGAGE_IMAGE_DECRYPTION_() {
        File file = new File(NGAGE_IMAGE_DECRYPTION_ + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * gifType becomes part of the file name: "abc" gives NGAGE_FOLDER_GIF + "/_Tmp/Gif_abc.gif".
     * get_NGAGE_GIF_DECRYPTED_FILEPATH already creates that _Tmp folder, so the parent check here
     * normally finds it present.
     */
    public static String get_NGAGE_GIF_DECRYPTION(String gifType) {
        String filePath = get_NGAGE_GIF_DECRYPTED_FILEPATH(gifType);
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file.getAbsolutePath();
    }


    /**
     * Also called from the NGAGE_FILE_DECRYPTION initializer, so this folder is created while the
     * class loads.
     */
    public static String get_NGAGE_FOLDER_FILE_SENT_TMP() {
        File file = new File(NGAGE_FOLDER_FILE_SENT_TMP);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_FILE_SENT_TMP;
    }

    /**
     * Creates File/Receive, which is joined to APP_NAME like the File/Sent folders.
     */
    public static String get_NGAGE_FOLDER_FILE_RECEIVE() {
        File file = new File(NGAGE_FOLDER_FILE_RECEIVE);
        if (!file.exists()) {
            file.mkdirs();
        }

        return NGAGE_FOLDER_FILE_RECEIVE;
    }

    public static String get_NGAGE_FOLDER_FILE() {
        File file = new File(NGAGE_FOLDER_FILE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_FILE;
    }

    /**
     * Returns the app root with its trailing '/' kept, even though mkdirs works on the folder
     * itself.
     */
    public static String get_FOLDER_PATH() {
        File file = new File(FOLDER_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        return FOLDER_PATH;
    }

    /**
     * Nests "Profile Pictures", with a space, inside the gallery Image folder. java.io.File strips
     * the trailing separator, so the returned absolute path ends in "Profile Pictures" with no
     * '/', unlike getters that return their constant unchanged.
     */
    public static String getNgageProfilePic() {
        File file = new File(NGAGE_FOLDER_IMAGE + File.separator + "Profile Pictures" + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    public static String get_NGAGE_FOLDER_GIF() {
        File file = new File(NGAGE_FOLDER_GIF);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_GIF;
    }

    /**
     * Also reached through get_NGAGE_GIF_DECRYPTED_FILEPATH, so any caller asking for a decrypted
     * GIF path creates this folder.
     */
    public static String get_NGAGE_FOLDER_GIF_TMP() {
        File file = new File(NGAGE_FOLDER_GIF_TMP);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_GIF_TMP;
    }

    /**
     * The Template gallery getters create Receive, Sent and Sent/_Tmp under Template; creating a
     * child also creates the Template parent.
     */
    public static String get_NGAGE_FOLDER_TEMPLATE_RECEIVE() {
        File file = new File(NGAGE_FOLDER_TEMPLATE_RECEIVE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_TEMPLATE_RECEIVE;
    }

    public static String get_NGAGE_FOLDER_TEMPLATE_SENT() {
        File file = new File(NGAGE_FOLDER_TEMPLATE_SENT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_TEMPLATE_SENT;

    }

    public static String get_NGAGE_FOLDER_TEMPLATE_SENT_TMP() {
        File file = new File(NGAGE_FOLDER_TEMPLATE_SENT_TMP);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_TEMPLATE_SENT_TMP;

    }


    public static String get_NGAGE_FOLDER_TEMPLATE() {
        File file = new File(NGAGE_FOLDER_TEMPLATE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_TEMPLATE;
    }

    /**
     * The Doodle gallery getters mirror the Template ones, under the gallery's Doodle folder
     * rather than the separate Doodle folder beside the gallery.
     */
    public static String get_NGAGE_FOLDER_DOODLE_SENT() {
        File file = new File(NGAGE_FOLDER_DOODLE_SENT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_DOODLE_SENT;
    }

    public static String get_NGAGE_FOLDER_DOODLE_SENT_TMP() {
        File file = new File(NGAGE_FOLDER_DOODLE_SENT_TMP);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_DOODLE_SENT_TMP;
    }

    public static String get_NGAGE_FOLDER_DOODLE_RECEIVE() {
        File file = new File(NGAGE_FOLDER_DOODLE_RECEIVE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_DOODLE_RECEIVE;
    }

    public static String get_NGAGE_FOLDER_DOODLE() {
        File file = new File(NGAGE_FOLDER_DOODLE);
        if (!file.exists()) {
            file.mkdirs();
        }

        return NGAGE_FOLDER_DOODLE;
    }

    /**
     * Names the same folder as NGAGE_IMAGE_SENT_TMP, which adds a trailing '/'.
     */
    public static String get_NGAGE_FOLDER_IMAGE_SENT_TMP() {
        File file = new File(NGAGE_FOLDER_IMAGE_SENT_TMP);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_IMAGE_SENT_TMP;
    }

    /**
     * Video/Sent/_Tmp, which also holds the fixed file returned by get_NGAGE_VIDEO_DECRYPTION.
     */
    public static String get_NGAGE_FOLDER_VIDEO_SENT_TMP() {
        File file = new File(NGAGE_FOLDER_VIDEO_SENT_TMP);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_VIDEO_SENT_TMP;
    }

    /**
     * Audio/Sent/_Tmp, which also holds the fixed file returned by get_NGAGE_AUDIO_DECRYPTION.
     */
    public static String get_NGAGE_FOLDER_AUDIO_SENT_TMP() {
        File file = new File(NGAGE_FOLDER_AUDIO_SENT_TMP);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_AUDIO_SENT_TMP;
    }

    /**
     * The Video gallery parent; it is created on its own here, without any Sent or Receive child.
     */
    public static String get_NGAGE_FDLDER_VIDEO() {
        File file = new File(NGAGE_FDLDER_VIDEO);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FDLDER_VIDEO;
    }

    public static String get_NGAGE_FOLDER_AUDIO() {
        File file = new File(NGAGE_FOLDER_AUDIO);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_AUDIO;
    }

    public static String get_NGAGE_FOLDER_IMAGE() {
        File file = new File(NGAGE_FOLDER_IMAGE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_IMAGE;
    }


    /**
     * The NGAGE_TEMP_* strings were already resolved against the Temp folder at class load; these
     * getters only create the leaf subfolder on first use.
     */
    public static String get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER() {
        File file = new File(NGAGE_TEMP_SVGSTRUCTURE_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_TEMP_SVGSTRUCTURE_FOLDER;
    }

    public static String get_NGAGE_TEMP_COLLAGE_FOLDER() {
        File file = new File(NGAGE_TEMP_COLLAGE_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_TEMP_COLLAGE_FOLDER;
    }

    public static String get_NGAGE_TEMP_KOMIME_FOLDER() {
        File file = new File(NGAGE_TEMP_KOMIME_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_TEMP_KOMIME_FOLDER;
    }

    public static String get_NGAGE_TEMP_TEXTTEMPLATE_FOLDER() {
        File file = new File(NGAGE_TEMP_TEXTTEMPLATE_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_TEMP_TEXTTEMPLATE_FOLDER;
    }

    public static String get_NGAGE_TEMP_GIFFY_FOLDER() {
        File file = new File(NGAGE_TEMP_GIFFY_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_TEMP_GIFFY_FOLDER;
    }

    /**
     * The thumbnail getters each create one folder under INTERNAL_DIRECTORY + "/Thumbnail";
     * Thumbnail itself is created as the parent.
     */
    public static String get_NGAGE_THUMB_THEMES() {
        File file = new File(NGAGE_THUMB_THEMES);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_THUMB_THEMES;
    }

    public static String get_NGAGE_THUMB_STICKERS() {
        File file = new File(NGAGE_THUMB_STICKERS);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_THUMB_STICKERS;
    }

    public static String get_NGAGE_THUMB_GREETINGS() {
        File file = new File(NGAGE_THUMB_GREETINGS);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_THUMB_GREETINGS;
    }

    /**
     * The path is base/Android/data/<APP_BUNDLE_ID>/files, a files folder on the chosen storage
     * root, which is distinct from the internal FILE_PATH.
     */
    public static String get_NGAGE_FOLDER_ARTICLEIMAGE() {
        File file = new File(NGAGE_FOLDER_ARTICLEIMAGE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_ARTICLEIMAGE;
    }

    /**
     * WavemarkBanners sits beside the article image folder under the same Android/data prefix.
     */
    public static String get_NGAGE_FOLDER_WAVEMARKBANNER() {
        File file = new File(NGAGE_FOLDER_WAVEMARKBANNER);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_WAVEMARKBANNER;
    }

    public static String get_NGAGE_THUMB_USERPROFILES() {
        File file = new File(NGAGE_THUMB_USERPROFILES);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_THUMB_USERPROFILES;
    }

    public static String get_NGAGE_THUMB_GROUPPROFILES() {
        File file = new File(NGAGE_THUMB_GROUPPROFILES);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_THUMB_GROUPPROFILES;
    }

    public static String get_NGAGE_THUMB_ASSETS() {
        File file = new File(NGAGE_THUMB_ASSETS);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_THUMB_ASSETS;
    }

    /**
     * Created directly under the storage base, not inside the APP_NAME folder.
     */
    public static String get_NGAGE_FOLDER_TEMP_CAMERAPLUS() {
        File file = new File(NGAGE_FOLDER_TEMP_CAMERAPLUS);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_TEMP_CAMERAPLUS;
    }

    /**
     * The sticker and greeting getters create the Sent/_Tmp, Sent and Receive children derived
     * from their gallery parent constants.
     */
    public static String get_NGAGE_FOLDER_TEMP_STICKER() {
        File file = new File(NGAGE_FOLDER_TEMP_STICKER);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_TEMP_STICKER;
    }

    public static String get_NGAGE_FOLDER_STICKER_SENT() {
        File file = new File(NGAGE_FOLDER_STICKER_SENT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_STICKER_SENT;
    }

    public static String get_NGAGE_FOLDER_TEMP_GREETING() {
        File file = new File(NGAGE_FOLDER_TEMP_GREETING);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_TEMP_GREETING;
    }

    public static String get_NGAGE_FOLDER_GREETING_SENT() {
        File file = new File(NGAGE_FOLDER_GREETING_SENT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_GREETING_SENT;
    }

    public static String get_NGAGE_FOLDER_STICKER_RECEIVED() {
        File file = new File(NGAGE_FOLDER_STICKER_RECEIVED);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_STICKER_RECEIVED;
    }

    public static String get_NGAGE_FOLDER_GREETING_RECEIVED() {
        File file = new File(NGAGE_FOLDER_GREETING_RECEIVED);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_GREETING_RECEIVED;
    }

    /**
     * Internal DoodlePlus folder, unrelated to the gallery Doodle folders on external storage.
     */
    public static String get_NGAGE_FOLDER_DOODLEPLUS() {
        File file = new File(NGAGE_FOLDER_DOODLEPLUS);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_DOODLEPLUS;
    }

    /**
     * Both contact folders are internal, under INTERNAL_DIRECTORY.
     */
    public static String get_CLOUDE_CONTACT_PATH() {
        File file = new File(CLOUDE_CONTACT_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return CLOUDE_CONTACT_PATH;
    }

    public static String get_CLOUDE_CONTACT_PATH_DECRYPTION() {
        File file = new File(CLOUDE_CONTACT_PATH_DECRYPTION);
        if (!file.exists()) {
            file.mkdirs();
        }
        return CLOUDE_CONTACT_PATH_DECRYPTION;
    }

    public static String get_NGAGE_FOLDER_SVG_STRUCTURE() {
        File file = new File(NGAGE_FOLDER_SVG_STRUCTURE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_SVG_STRUCTURE;
    }

    public static String get_NGAGE_FOLDER_COLLAGE() {
        File file = new File(NGAGE_FOLDER_COLLAGE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_COLLAGE;
    }

    public static String get_NGAGE_FOLDER_KOMIME() {
        File file = new File(NGAGE_FOLDER_KOMIME);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_KOMIME;
    }

    /**
     * Raw is the parent of the input and output folders; creating either of them also creates Raw.
     */
    public static String get_NGAGE_FOLDER_GIF_RAW() {
        File file = new File(NGAGE_FOLDER_GIF_RAW);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_GIF_RAW;
    }

    public static String get_NGAGE_FOLDER_GIF_INPUT() {
        File file = new File(NGAGE_FOLDER_GIF_INPUT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_GIF_INPUT;
    }

    /**
     * Creates a fresh timestamp-named subfolder under Raw/input on each call; a time of 1000, for
     * example, gives NGAGE_FOLDER_GIF_INPUT + "/1000". The returned string is that new folder.
     */
    public static String get_NGAGE_FOLDER_GIF_INPUT_CUSTOM() {
        String input = NGAGE_FOLDER_GIF_INPUT + File.separator + System.currentTimeMillis();
        File file = new File(input);
        if (!file.exists()) {
            file.mkdirs();
        }
        return input;
    }

    public static String get_NGAGE_FOLDER_GIF_OUTPUT() {
        File file = new File(NGAGE_FOLDER_GIF_OUTPUT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_GIF_OUTPUT;
    }

    /**
     * LIFIE maps to the PicActive folder and KLIPPY to Klipy; any module not listed falls back to
     * Collage/Sent through the default branch. A null module throws NullPointerException at the
     * switch, before any folder is touched.
     */
    public static String get_NGAGE_FOLDER_SENT(SVGStructureHelper.MODULE module) {
        String sent;
        switch (module) {
            case COLLAGE:
                sent = NGAGE_FOLDER_COLLAGE_SENT;
                break;
            case KLIPPY:
                sent = NGAGE_FOLDER_KLIPY_SENT;
                break;
            case LIFIE:
                sent = NGAGE_FOLDER_PICACTIVE_SENT;
                break;
            case DISCOVER_ME:
                sent = NGAGE_FOLDER_DISCOVER_ME_SENT;
                break;
            case KOMIME:
                sent = NGAGE_FOLDER_KOMIME_SENT;
                break;
            default:
                sent = NGAGE_FOLDER_COLLAGE_SENT;
                break;

        }
        File file = new File(sent);
        if (!file.exists()) {
            file.mkdirs();
        }
        return sent;
    }

    /**
     * Mirrors get_NGAGE_FOLDER_SENT case for case, returning the matching Receive folder with the
     * same Collage fallback, so a new module needs an entry in both switches.
     */
    public static String get_NGAGE_FOLDER_RECIEVE(SVGStructureHelper.MODULE module) {
        String receieve;
        switch (module) {
            case COLLAGE:
                receieve = NGAGE_FOLDER_COLLAGE_RECEIVE;
                break;
            case KLIPPY:
                receieve = NGAGE_FOLDER_KLIPY_RECEIVE;
                break;
            case LIFIE:
                receieve = NGAGE_FOLDER_PICACTIVE_RECEIVE;
                break;
            case DISCOVER_ME:
                receieve = NGAGE_FOLDER_DISCOVER_ME_RECEIVE;
                break;
            case KOMIME:
                receieve = NGAGE_FOLDER_KOMIME_RECEIVE;
                break;
            default:
                receieve = NGAGE_FOLDER_COLLAGE_RECEIVE;
                break;

        }
        File file = new File(receieve);
        if (!file.exists()) {
            file.mkdirs();
        }
        return receieve;
    }

    /**
     * LocalMask, Stickers and Greetings here are internal folders, separate from the gallery
     * Sticker and Greeting trees on the storage base.
     */
    public static String get_NGAGE_FOLDER_LOCAL_MASK() {
        File file = new File(NGAGE_FOLDER_LOCAL_MASK);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_LOCAL_MASK;
    }

    public static String get_NGAGE_FOLDER_STICKER() {
        File file = new File(NGAGE_FOLDER_STICKER);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_STICKER;
    }

    public static String get_NGAGE_FOLDER_GREETINGS() {
        File file = new File(NGAGE_FOLDER_GREETINGS);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_GREETINGS;
    }

    public static String get_NGAGE_FOLDER_THEMES() {
        File file = new File(NGAGE_FOLDER_THEMES);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_THEMES;
    }

    /**
     * Reads ThemeController.App_theme_cat on each call, so the subfolder follows its current
     * value. get_NGAGE_FOLDER_THEMES creates the Themes parent first; if the category is null,
     * string concatenation names the folder "null".
     */
    public static String get_NGAGE_FOLDER_THEMESZIP() {
        String themesfolder = get_NGAGE_FOLDER_THEMES() + "/" + ThemeController.App_theme_cat;
        File file = new File(themesfolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return themesfolder;
    }

    public static String get_NGAGE_FOLDER_ASSO_THEMES() {
        File file = new File(NGAGE_FOLDER_ASSO_THEMES);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_ASSO_THEMES;

    }

    public static String get_NGAGE_FOLDER_APPTHEMES() {
        File file = new File(NGAGE_FOLDER_APPTHEMES);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_APPTHEMES;
    }

    /**
     * The same pattern as get_NGAGE_FOLDER_THEMESZIP, with the category folder placed under
     * AppThemes instead of Themes.
     */
    public static String get_NGAGE_FOLDER_APPTHEMESZIP() {
        String apptheme = get_NGAGE_FOLDER_APPTHEMES() + "/" + ThemeController.App_theme_cat;
        File file = new File(apptheme);
        if (!file.exists()) {
            file.mkdirs();
        }
        return apptheme;
    }

    /**
     * Static initializers of the NGAGE_TEMP_* fields call this, so it runs during class loading as
     * well as on demand.
     */
    public static String get_NGAGE_FOLDER_TEMP() {
        File file = new File(NGAGE_FOLDER_TEMP);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_TEMP;
    }

    /**
     * The gallery root, base/APP_NAME/APP_NAMEGallery; the per-kind folders are created inside it
     * by their own getters.
     */
    public static String get_NGAGE_FOLDER_MEDIA_PATH() {
        File file = new File(NGAGE_FOLDER_MEDIA_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_MEDIA_PATH;
    }

    /**
     * The getters from here create the received and sent folders for audio, video and images on
     * the chosen storage.
     */
    public static String get_NGAGE_FOLDER_AUDIO_RECEIVED() {
        File file = new File(NGAGE_FOLDER_AUDIO_RECEIVED);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_AUDIO_RECEIVED;
    }

    public static String get_NGAGE_FDLDER_VIDEO_RECEIVED() {
        File file = new File(NGAGE_FDLDER_VIDEO_RECEIVED);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FDLDER_VIDEO_RECEIVED;
    }

    public static String get_NGAGE_FOLDER_IMAGE_SENT() {
        File file = new File(NGAGE_FOLDER_IMAGE_SENT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_IMAGE_SENT;
    }

    public static String get_NGAGE_FOLDER_AUDIO_SENT() {
        File file = new File(NGAGE_FOLDER_AUDIO_SENT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_AUDIO_SENT;
    }

    public static String get_NGAGE_FDLDER_VIDEO_SENT() {
        File file = new File(NGAGE_FDLDER_VIDEO_SENT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FDLDER_VIDEO_SENT;
    }


    /**
     * Internal Fonts folder under INTERNAL_DIRECTORY.
     */
    public static String get_NGAGE_FOLDER_FONTS() {
        File file = new File(NGAGE_FOLDER_FONTS);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_FONTS;
    }

    /**
     * NGAGE_FOLDER_TODOS is declared further down. Reading it here works because method bodies run
     * only after class initialization has assigned every static field.
     */
    public static String get_NGAGE_FOLDER_TODOS() {
        File file = new File(NGAGE_FOLDER_TODOS);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_TODOS;
    }

    public static String get_NGAGE_FOLDER_TODOS2() {
        File file = new File(NGAGE_FOLDER_TODOS2);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_TODOS2;
    }

    public static String get_NGAGE_FOLDER_JOURNAL() {
        File file = new File(NGAGE_FOLDER_JOURNAL);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_JOURNAL;
    }


    public static String get_NGAGE_FOLDER_JOURNAL2() {
        File file = new File(NGAGE_FOLDER_JOURNAL2);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_JOURNAL2;
    }


    public static String get_NGAGE_FOLDER_TODO_TEMPLATES() {
        File file = new File(NGAGE_FOLDER_TODO_TEMPLATES);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_TODO_TEMPLATES;
    }

    /**
     * The folder is created under the app's internal files directory.
     */
    public static String get_NGAGE_THUMB_CURRENT_CHAT() {
        File file = new File(NGAGE_THUMB_CURRENT_CHAT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_THUMB_CURRENT_CHAT;
    }

    /**
     * Declared after the methods that read them. They are still assigned before any getter runs,
     * but a static initializer above this point that read them would see null.
     */
    public static final String NGAGE_FOLDER_TODOS =
            FILE_PATH + APP_NAME + "/" + "Todo";

    public static final String NGAGE_FOLDER_JOURNAL =
            FILE_PATH + APP_NAME + "/" + "Journal";

    /**
     * These two sit on the chosen storage root rather than in the internal FILE_PATH tree.
     */
    public static final String NGAGE_FOLDER_TODOS2 =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + "Todo";

    public static final String NGAGE_FOLDER_JOURNAL2 =
            NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + APP_NAME + "/" + "Journal";

    public static final String NGAGE_FOLDER_TODO_TEMPLATES =
            FILE_PATH + APP_NAME + "/" + "Templates";

    /**
     * Under the app's internal files directory.
     */
    public static final String NGAGE_THUMB_CURRENT_CHAT =
            FILE_PATH + APP_NAME + "/" + "Thumbnail/currentchat";

    /**
     * Returns FileStorageUtils.getSiccuraDir() followed by '/' when external storage reports
     * MEDIA_MOUNTED, and MainApp's getFilesDir() otherwise. It is evaluated once, by the
     * NGAGE_EXTERNAL_OR_INTERNAL_SDCARD initializer.
     */
    private static String getExternalOrInternalDir() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return FileStorageUtils.getSiccuraDir().toString() + "/";
        } else {
            return MainApp.getInstance().getFilesDir().toString();
        }
    }

    /**
     * Builds only the path string. The call to get_NGAGE_FOLDER_GIF_TMP creates the _Tmp folder,
     * but the .gif file is not created; for example, gifId "7" gives NGAGE_FOLDER_GIF_TMP +
     * "/Gif_7.gif".
     */
    public static String get_NGAGE_GIF_DECRYPTED_FILEPATH(String gifId) {
        return get_NGAGE_FOLDER_GIF_TMP() + File.separator + "Gif_" + gifId + ".gif";
    }

    public static String get_NGAGE_FOLDER_KOMIME_FACES() {
        File file = new File(NGAGE_FOLDER_KOMIME_FACES);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_KOMIME_FACES;
    }

    public static String get_NGAGE_FOLDER_KOMIME_CUTOUT() {
        File file = new File(NGAGE_FOLDER_KOMIME_CUTOUT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_KOMIME_CUTOUT;
    }


    /**
     * Creating Log/Asset also creates the Log folder as its parent.
     */
    public static String get_NGAGE_FOLDER_LOG_ASSET() {
        File file = new File(NGAGE_FOLDER_LOG_ASSET);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_LOG_ASSET;
    }

    /**
     * Internal PasswordStorage folder under INTERNAL_DIRECTORY, so isPrivateStoragePath returns
     * true for files in it.
     */
    public static String get_NGAGE_PASSWODSTORAGE() {
        File file = new File(NGAGE_PASSWORD_STORAGE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_PASSWORD_STORAGE;
    }

    /**
     * The general form of the pattern the getters here repeat, and the argument is returned
     * unchanged. Relative paths resolve against the process working directory, as java.io.File
     * does, and a null argument throws NullPointerException from the File constructor.
     */
    public static String provideDirectoryCreateIfNotExist(String directoryPath) {
        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directoryPath;
    }

    /**
     * Caches UtilFunctions.getCentralAppName() in CENTRAL_NAME the first time it returns non-null;
     * while it returns null, each call retries. APP_NAME's initializer calls this at class load,
     * so that first result fixes every path built from APP_NAME.
     */
    public static String getAppName() {
        if (CENTRAL_NAME == null) {
            CENTRAL_NAME = UtilFunctions.getCentralAppName();
        }
        return CENTRAL_NAME;
    }

    /**
     * Returns a path for a new PNG in Gif/Raw/output named by the current millisecond; 1000, for
     * example, gives ".../Raw/output/1000.png". The output folder is created, but the file is not.
     */
    public static String getOutputCapturedOutputFilePath() {
        return get_NGAGE_FOLDER_GIF_OUTPUT() + File.separator + System.currentTimeMillis() + ".png";
    }

    /**
     * This function will be used to tell whether the requested folder
     * is private or not.
     *
     * @param filePath - Complete path of the file.
     *
     * @return Returns true if the file is in private folder(created within our app package)
     */
    public static boolean isPrivateStoragePath(String filePath) {
        if (filePath != null && filePath.contains(INTERNAL_DIRECTORY)) {
            return true;
        }
        return false;
    }

    /**
     * Written as a literal of the app data directory; QrImage sits beside files/ and databases/
     * rather than inside FILE_PATH, so isPrivateStoragePath returns false for paths in it.
     */
    public static final String NGAGE_QRcode = "/data/data/yw.wemet.ngageapp/QrImage/";

    public static String get_QRcode_Path() {
        File file = new File(NGAGE_QRcode);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_QRcode;
    }

    /**
     * Deletes depth-first, removing every child before its parent, because File.delete fails on a
     * non-empty directory. The first child that cannot be deleted stops the walk and returns
     * false, leaving its siblings and ancestors in place. A null or missing argument returns false
     * without logging.
     */
    public static boolean deleteDirectory(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    if (!deleteDirectory(child)) {
                        return false;
                    }
                }
            }
            // Logged just before the delete, so a path appears in the log even when the delete
            // then fails.
            PrintUtil.logVerbose("removing file or directory : ", fileOrDirectory.getPath());
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    /**
     * The BACKUP folder is joined to APP_NAME on the chosen storage root, and the returned string
     * keeps its trailing '/'.
     */
    public static String get_NGAGE_FOLDER_GROUP_FILE_PATH(){
        File file = new File(NGAGE_FOLDER_GROUP_FILE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return NGAGE_FOLDER_GROUP_FILE_PATH;
    }

}
