/*
 * Gathers the app-wide static values in one class: server settings resolved once through setting()
 * when the class loads, fixed keys, broadcast actions and feature ids, and a set of mutable static
 * fields that every caller shares. Static fields are initialized in the order they are written, so
 * a derived value must stay below the fields it is built from. For example, GROUP_ADDRESS below
 * SERVER_IP gives "@conference.localhost", but above it would give "@conference.null". Because the
 * settings are read only when the class first loads, a system property set later changes nothing
 * for the running process. None of the mutable fields is guarded by a lock, and only
 * isXmppRequested is volatile.
 */
package yw.wemet.ngageapp;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import yw.wemet.ngageapp.service.Subject;

/**
 * Values read all over the app: preference keys, broadcast actions, premium feature ids and the
 * server settings. A few fields are state that the app writes while it runs (IS_REGISTER,
 * SELF_JID, TIME_DIFFERENCE, ...); they start empty.
 * <p>
 * Server addresses are settings, not fixed hosts: each one is read from a system property when
 * the class loads and falls back to this machine, so a run can point the app at its own servers
 * (e.g. -Dngage.server.ip=10.0.2.2).
 */
public class Constants {

    /* ---------- server settings ---------- */

    /**
     * The XMPP host and the domain of every user JID ("user@" + SERVER_IP). Property
     * "ngage.server.ip", default "localhost". AppSettingHelper.getServerIP() returns the per-user
     * address the server hands out; this is the fallback.
     */
    public static final String SERVER_IP = setting("ngage.server.ip", "localhost");
    /**
     * The sub-domain part of group JIDs ("room@conference.host"); a JID is a group JID when its
     * domain contains it.
     */
    public static final String GROUP_SERVER_ADDRESS = "conference";
    /**
     * Appended to a room id to make the group JID, so it starts with "@".
     */
    public static final String GROUP_ADDRESS = "@" + GROUP_SERVER_ADDRESS + "." + SERVER_IP;
    /**
     * The group web service that ConstantsUrls appends "?request_type=..." to. Property
     * "ngage.server.url".
     */
    public static final String SERVER_URL = setting("ngage.server.url", "http://localhost/index.php");
    /**
     * The service that looks for a code in an uploaded image. Property
     * "ngage.image.detection.url".
     */
    public static final String IMAGE_CODE_DETECTION_URL = setting("ngage.image.detection.url", "http://localhost/image_detection");
    /**
     * The Authorization header sent to the image detection service; empty unless the property
     * "ngage.image.detection.auth" gives one.
     */
    public static final String AUTHORIZATION = setting("ngage.image.detection.auth", "");
    /**
     * The server's RSA public key, used to wrap the AES key of the very first API call
     * (Appsettings/base_url) before any key has been fetched. Property "ngage.server.publickey";
     * empty by default, so that call fails until a key is configured.
     */
    public static final String SERVER_P_KEY = setting("ngage.server.publickey", "");
    /**
     * Read timeout of the REST client, in seconds.
     */
    public static final int API_REQUEST_TIMEOUT = 60;

    /* ---------- app ---------- */

    public static final String APP_NAME = "Ngage";
    /**
     * The app's folder name on shared storage.
     */
    public static final String APP_NAME2 = "Ngage";
    public static final String DEFALUT_LANG_CODE = "en";
    /**
     * App ids that are not sold through in-app purchase: SplashActivity skips the purchase state
     * only when "6016" (this app) is listed, so it is not.
     */
    public static final String[] inAppPurchaseAppId = {};
    /**
     * Package-name part of the document viewer app that opens encrypted documents.
     */
    public static final String DOC_VIEWER_APP_BUNDLE = "docviewer";
    /**
     * Sending invitations directly through SmsManager instead of the SMS app.
     */
    public static final boolean SMS_THROUGH_SMS_MANAGER = false;
    /**
     * These are plain literals rather than string resources, so they show in English whatever the
     * device language is.
     */
    public static final String FaceDetectionMessage = "No face detected. Please try another photo.";
    public static final String LifieMessage = "Lifie is not available for this photo.";
    public static final String KlipyMessage = "Klipy is not available for this photo.";

    /* ---------- files ---------- */

    /**
     * Where the web pages' files are copied before they are handed to the page; a time stamp
     * folder and the file name follow.
     */
    public static final String HTML_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + APP_NAME2 + File.separator + "html" + File.separator;
    /**
     * Built when the class loads from the external storage root. The folder is APP_NAME2 + "Log",
     * a sibling of the app folder rather than a folder inside it, so with APP_NAME2 "Ngage" the
     * file sits in "NgageLog" under the storage root.
     */
    public static final String ERROR_MESSAGE_LOG = Environment.getExternalStorageDirectory() + File.separator + APP_NAME2 + "Log" + File.separator + "error_message_log.txt";
    /**
     * Relative to getFilesDir(): the thumbnail of a premium feature.
     */
    public static final String NGAGE_THUMB_FEATUREIMAGE = File.separator + "feature_thumb" + File.separator;
    /**
     * The file the web page last asked to export; set by the bridge before the save dialog opens.
     */
    public static String exportfilePath = null;

    /* ---------- broadcast actions ---------- */

    public static final String ASSETUPDATE = "yw.wemet.ngageapp.ASSET_UPDATE";
    /**
     * Intent actions match as exact strings, so a sender and a receiver meet only when both use
     * the identical value. Every action here carries the package prefix, which keeps it apart from
     * other apps' actions.
     */
    public static final String MEDIA = "yw.wemet.ngageapp.MEDIA";
    public static final String MEDIASTATUS = "yw.wemet.ngageapp.MEDIA_STATUS";
    public static final String MESSAGE_STATUS = "yw.wemet.ngageapp.MESSAGE_STATUS";
    public static final String STICKER = "yw.wemet.ngageapp.STICKER";
    public static final String VIEWINFO_UPDATE = "yw.wemet.ngageapp.VIEWINFO_UPDATE";
    public static final String SYNC_APIC_RECEIVER = "yw.wemet.ngageapp.SYNC_API_CONTACTS";
    public static final String UPDATE_COLLAGE_DOWNLOAD = "yw.wemet.ngageapp.UPDATE_COLLAGE_DOWNLOAD";
    /**
     * Reminder notification action; also the button's title.
     */
    public static final String DISMISS = "Dismiss";

    /* ---------- preference keys ---------- */

    public static final String ADMIN_CONTACT = "admin_";
    /**
     * Preference keys are compile-time constants, so Java copies their values into every class
     * that uses them. Two keys with the same value would read and write one stored entry, so a new
     * key needs a value not already used here.
     */
    public static final String DEFAULT_NO = "default_no";
    public static final String EMAIL = "email";
    public static final String ISGDRIVEACCOUNT = "is_gdrive_account";
    public static final String NKOZA_USER1 = "nkoza_user";
    public static final String NKOZA_PASS = "nkoza_pass";
    public static final String NKOZA_URL1 = "nkoza_url";
    public static final String PRIVATEKEY = "private_key";
    public static final String PUBLICKEY = "public_key";
    public static final String SERVER_PUBLICKEY = "server_public_key";
    public static final String RESTORE_ACCOUNT = "restore_account";
    public static final String RESTORE_USER_PASSWORD = "restore_user_password";
    public static final String SMS_AUTO_VERIFY = "sms_auto_verify";
    public static final String SMS_COUNTRYCODE = "sms_countrycode";
    public static final String SMS_EXISTING_USER = "sms_existing_user";
    public static final String SMS_MOBILENO = "sms_mobileno";
    public static final String SMS_PROGRESSBARSTATUS = "sms_progressbarstatus";
    public static final String SMS_SAFEPASSWORD = "sms_safepassword";
    public static final String SMS_SHOW_ONBOARD_URL = "sms_show_onboard_url";
    public static final String SMS_USERID = "sms_userid";
    /**
     * Packet id prefix of the admin's e-mail server settings message; the user part of the own
     * JID follows.
     */
    public static final String EMAIL_SERVER_SETTINGS = Subject.EMAIL_SERVER_SETTINGS;

    /* ---------- premium features ---------- */

    /**
     * Values of a feature's on/off switch in the long-press privacy menus.
     */
    public static final boolean FEATURE_ENABLED = true;
    public static final boolean FEATURE_DISABLED = false;
    /**
     * Feature ids as the server lists them in Master_Premium_feature; UtilFunctions.
     * isFeatureActivated(context, id) checks each one.
     */
    public static final String GEO_FENCE_FEATURE_ID = "70";
    /**
     * Each id names one feature, so no two constants here share a value. The exception is
     * MARK_AS_SAFE_FEATURE_ID, which takes SAFE_FEATURE_ID's value rather than a literal and
     * follows it if that id changes.
     */
    public static final String PRIVATE_AREA_FEATURE_ID = "12";
    public static final String SAFE_FEATURE_ID = "190";
    public static final String GROUP_VIDEO_CALL_FEATURE_ID = "44";
    public static final String TRANSLATE_CHAT_FEATURE_ID = "140";
    /**
     * Extract message: the id UtilFunctions.isFeatureActivated maps Feature.EXTRACTMESSAGE to.
     */
    public static final String EXTRACT_FEATURE_ID = "197";
    /**
     * Marking a message as safe belongs to the Safe feature.
     */
    public static final String MARK_AS_SAFE_FEATURE_ID = SAFE_FEATURE_ID;
    /**
     * Editing a sent message.
     */
    public static final String EDIT_MESSAGE_FEATURE_ID = "198";
    /**
     * Counted features: each use adds one to the feature's usage count.
     */
    public static final String CLOUD_FILE_UPLOAD = "150";
    public static final String NUMBER_OF_ENCRTYPED_MAILS = "151";
    /**
     * Subjects dropped from a group member whom this user has blocked.
     */
    public static final List<String> blockSubjectsList = Collections.unmodifiableList(Arrays.asList(
            Subject.TEXT, Subject.IMAGE, Subject.AUDIO, Subject.VIDEO, Subject.FILE,
            Subject.STICKERS, Subject.GREETINGS, Subject.COLLAGE, Subject.KOMIME,
            Subject.BLINKTEXT, Subject.BLINKIMAGE, Subject.BLINKAUDIO, Subject.BLINKVIDEO,
            Subject.ATTACH_AUDIO, Subject.POKE));

    /* ---------- state written while the app runs ---------- */

    /**
     * The registration state handed to the web pages as "isRegister"; set from the stored number
     * at start, "2" after a restore or an e-mail set-up.
     */
    public static String IS_REGISTER = "";
    /**
     * Starts at "0" and, like SKIP_ID and isSiccuraCRM, holds its flag as text rather than as a
     * boolean.
     */
    public static String IS_RESTORE_BACKUP = "0";
    /**
     * The "isShowSkip" value handed to the registration page.
     */
    public static String SKIP_ID = "0";
    /**
     * The anchor the registration page opens at.
     */
    public static String HASHPAGE = "";
    /**
     * These four start as null and stay null until they are assigned at run time, so any read
     * before that sees null.
     */
    public static String MY_USERNAME = null;
    public static String SELF_JID = null;
    public static String USER_ID = null;
    public static String CORP_ID = null;
    /**
     * The XMPP resource of this device, set when the connection service starts.
     */
    public static String RESOURCE = "6016";
    /**
     * Offset of the server clock from the device clock in milliseconds.
     */
    public static int TIME_DIFFERENCE = 0;
    /**
     * These are plain mutable statics shared by the whole process. Unlike isXmppRequested they are
     * not volatile, so a write on one thread is only guaranteed to be visible on another through
     * some other synchronization.
     */
    public static boolean IS_FRIEND = false;
    public static boolean isAppLoaded = false;
    public static boolean isFetchkeySuccess = false;
    public static boolean isActionCanvas_all = false;
    public static boolean isDocumentOpen = false;
    public static boolean isDoodleOpen = false;
    public static boolean isEmailAttach = false;
    public static boolean isCRMAttach = false;
    /**
     * "1" while this app runs as the CRM variant; passed to the web pages.
     */
    public static String isSiccuraCRM = "0";
    /**
     * Set once a message missing locally has been asked for from the server archive.
     */
    public static volatile boolean isXmppRequested = false;
    /**
     * Prefix of the packet id and the unique work name of the admin audit-log reminder; the own
     * XMPP id follows it.
     */
    public static final String ADMIN_AUDIT_LOG = "admin_audit_log_";
    /**
     * Local broadcast action carrying a location fix as the "latitude" and "longitude" extras.
     */
    public static final String LOCATION = "yw.wemet.ngageapp.LOCATION";
    /**
     * The text of an animated sticker greeting until the user writes one.
     */
    public static final String AnimatedStickerMessage = "Animated Sticker";

    /**
     * Returns APP_NAME, the display-name constant, not APP_NAME2, the folder name, even though
     * both hold the same text.
     */
    public static String getAppName() {
        return APP_NAME;
    }

    /**
     * Reads a system property and returns it trimmed. A missing property (null) or one made only
     * of whitespace gives the default instead.
     */
    private static String setting(String key, String defaultValue) {
        String value = System.getProperty(key);
        // The value is trimmed before the emptiness test, so a property of only spaces counts as
        // unset. For example, " myhost " yields "myhost", while "   " for ngage.server.ip yields
        // "localhost".
        return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
    }
}
