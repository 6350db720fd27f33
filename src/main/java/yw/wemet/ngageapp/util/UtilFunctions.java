/*
 * Gathers static helpers that keep the app's per-user state in several SharedPreferences files,
 * reach the account databases and the web page bridge, and do file, picture, zip and HTTP work.
 * Most lookups chain through one another: an account address is hashed into the name of its own
 * preferences file, an XMPP id is built from a stored user part plus the server domain, and that
 * id in turn picks the account's SQLite database. Settings fetched from the server land in
 * SHPF_URL and, for a given account, in a second file suffixed with its user part; readers fall
 * back from the account file to the shared file and then to built-in defaults. Background jobs run
 * on one cached thread pool, while helpers that touch dialogs, toasts or the WebView move their
 * work to the main thread themselves. Static fields also carry screen state from one screen to the
 * next.
 */
package yw.wemet.ngageapp.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.google.gson.Gson;
import com.fsck.k9.Account;
import com.fsck.k9.Preferences;
import com.fsck.k9.mailstore.LocalStore;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import yw.wemet.ngageapp.AppSettingHelper;
import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.CustomDialog;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.GridClass;
import yw.wemet.ngageapp.Sharing.ShareDetails;
import yw.wemet.ngageapp.Sharing.TemplateInvite;
import yw.wemet.ngageapp.apiservice.response_pojo.ResponseHeader;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.ContactData;
import yw.wemet.ngageapp.chats.CryptClass;
import yw.wemet.ngageapp.chats.Sticker;
import yw.wemet.ngageapp.chats.ThemeContainer;
import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.eventbus.UIEventBus.UIEventBus;
import yw.wemet.ngageapp.eventbus.chat.MessageBus;
import yw.wemet.ngageapp.eventbus.groupchat.GroupChatBus;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.know.SponserFeeds;
import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;

/**
 * The app's shared helper: who the user is (accounts, ids, keys and the stored registration
 * state), the server settings a run can point at its own servers, the premium-feature check, the
 * answers handed back to the web pages, the three event buses, loaders and alerts, screen sizes,
 * and files, pictures and dates.
 * <p>
 * Everything is static, so it can be reached both as {@code UtilFunctions.x()} and, as most
 * screens write it, {@code UtilFunctions.getInstance().x()}. Values live in SharedPreferences:
 * the default file (registration, the default account, screen choices), the server settings file
 * {@link #SHPF_URL}, and one file per account named by the account address's hash.
 */
public class UtilFunctions {

    /**
     * Created lazily by getInstance; it holds no state, because every member is static, so
     * getInstance().x() and UtilFunctions.x() reach the same data.
     */
    private static UtilFunctions instance;

    /* ---------- server settings (keys of the SHPF_URL preferences) ---------- */

    /**
     * The preferences file that holds the server settings handed out by the app-settings call.
     */
    public static final String SHPF_URL = "sharepref_url";
    /**
     * Keys of the SHPF_URL file. parseJsonAPIURL stores every field of the settings answer under
     * its own JSON name, so these constants must match the field names the server sends.
     */
    public static final String API_LINK_LIVE_ANDROID = "api_link_live_android";
    public static final String API_LINK_TEST_ANDROID = "api_link_test_android";
    public static final String ASSET_URL = "asset_url";
    public static final String ASSET_URL_TEST = "asset_url_test";
    public static final String DIRECTORY_FRAGMENT = "has_directory";
    public static final String FOLLOW_FRAGMENT = "has_follow";
    public static final String GEO_FENCE = "geo_fence";
    /**
     * Short key exactly as it appears in the settings answer; getAppSettingHelper copies it into
     * the helper's vt value.
     */
    public static final String VIDEO_CONFERENCE_TIMEOUT = "vt";
    public static final String IS_AUDIT = "is_audit";
    private static final String KEY_CLOUD_URL = "cloud_url";
    private static final String KEY_MEDIA_LINK = "media_link";
    private static final String KEY_SERVER_IP = "serverIP";
    private static final String KEY_SIGNAL_SERVER = "signal_server";
    private static final String KEY_TURN_SERVER = "turn_server";
    private static final String KEY_TURN_USERNAME = "turn_username";
    private static final String KEY_TURN_PASSWORD = "turn_password";
    private static final String KEY_SESSION_KEY = "session_key";
    private static final String KEY_FORCE_UPDATE = "forceupdate";
    private static final String KEY_REFFERAL_LINK = "refferal_link";
    private static final String KEY_INFO_URL = "info_url";
    private static final String KEY_IP_LIST = "ip_list";

    /**
     * The live servers are used, not the test ones.
     */
    public static final boolean IS_LIVE = true;
    public static final boolean IS_NKOZA_ENABLED = true;
    /**
     * Cleared when the account is deleted, so running code stops treating the user as registered.
     */
    public static boolean IS_REGISTERED = true;
    /**
     * The store's public key the purchase helper checks purchases against. No key is built in:
     * property "ngage.billing.publickey" gives one, else it is empty and no purchase verifies.
     */
    public static final String base64EncodedPublicKey = setting("ngage.billing.publickey", "");
    /**
     * Kind of contact change handed to newUserJoinedUsingAPIC/updatePublickeyNageCon.
     */
    public static final int NEW_CONTACT = 1;
    /**
     * Passed as the kind argument next to NEW_CONTACT; newUserJoinedUsingAPIC parses the message
     * the same way for either value.
     */
    public static final int UNINSTALLED_CONTACT = 2;

    /* ---------- preference keys ---------- */

    private static final String KEY_VALUE_PREFS = "key_value_preferences";
    /**
     * Name of the file that maps account addresses to XMPP user parts and back;
     * setSelfMobileNo(context, key, value) writes it and getSelfMobileNo(context, key) reads it.
     */
    private static final String ACCOUNT_MAP_PREFS = "account_map";
    /**
     * Read from the key-value preferences file, not the default one; getIsRegistered checks it
     * before it looks at any account.
     */
    private static final String KEY_REGISTERED = "isRegisterd";
    private static final String KEY_SUSPENDED = "is_user_suspended";
    private static final String KEY_SELF_MOBILE = "self_mobile_no";
    /**
     * String set in the default preferences listing every account whose registration state is "1";
     * setIsRegister keeps it in step, and getUserNamesArray and the account list helpers read it.
     */
    private static final String KEY_REGISTERED_ACCOUNTS = "registered_accounts";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_IS_REGISTER = "is_register";
    private static final String KEY_EXISTING_USER = "is_existing_user";
    private static final String KEY_XMPP_PASSWORD = "xmpp_password";
    private static final String KEY_USER_PASSWORD = "user_password";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_NEXTCLOUD_URL = "nextcloud_url";
    private static final String KEY_NEXTCLOUD_USER = "nextcloud_user";
    private static final String KEY_NEXTCLOUD_PASSWORD = "nextcloud_password";
    private static final String KEY_DROPBOX_OAUTH = "dropbox_oauth";
    /**
     * Taken from AvatarMaskHelper, so setMaskType writes under the same key name the helper
     * declares.
     */
    private static final String KEY_MASK_TYPE = AvatarMaskHelper.KEY_MASK_TYPE;
    private static final String KEY_APP_THEME = "app_theme";
    private static final String KEY_CHAT_THEME = "chat_theme";
    private static final String KEY_LANG_CODE = "LangCode";

    /* ---------- state of the running app ---------- */

    private static String module_id = "";
    /**
     * m_id, subject_notification and template_id start as a single space while module_id starts
     * empty; each getter returns whatever its setter last stored, untrimmed.
     */
    private static String m_id = " ";
    private static String subject_notification = " ";
    private static String template_id = " ";
    private static String trackString = "";
    private static String callSessionId;
    private static String regInProgress;
    private static String group_delete_groupId;
    private static boolean forNotification;
    private static boolean registrationOn;
    private static boolean showPasswordScreen;
    /**
     * Screen set explicitly through setActivity; getActivity falls back to MainApp's current
     * activity while this is null.
     */
    private static Activity activity;
    private static Activity stickerActivity;
    private static ChatMessages chatMessage;
    private static Category collageCategory;
    private static IPlus iPlusCallback;
    /**
     * Queue read head-first by showMarketingPopup. setPending_marketing_msg_list maps null to a
     * new empty list, so this field never holds null.
     */
    private static ArrayList<String> pendingMarketingMessages = new ArrayList<>();
    /**
     * Handed out as is by get_PacketId_forRemindmeInterval, so every caller adds to and removes
     * from this one set.
     */
    private static final Set<String> remindMeIntervalPacketIds = new HashSet<>();
    /**
     * Cached pool: each download, unzip, upload or mail sync reuses an idle thread or gets a new
     * one, so jobs run side by side with no fixed thread limit.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper; runOnMain, invokeOnMain, bridgeResponse and the settings callback
     * post here so dialog, toast and WebView work runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Told about a chat message whose media has been handled (downloaded, decrypted, ...).
     */
    public interface IPlus {
        /**
         * Registered through setIPlusCallbackForMedia, which keeps only the most recent listener.
         */
        void update(ChatMessages chatMessages);
    }

    public UtilFunctions() {
    }

    /**
     * Synchronized so two threads racing on first use still share one instance.
     */
    public static synchronized UtilFunctions getInstance() {
        if (instance == null) {
            instance = new UtilFunctions();
        }
        return instance;
    }

    /**
     * Reads a JVM system property: missing or blank gives defaultValue, anything else comes back
     * trimmed, e.g. " abc " becomes "abc".
     */
    private static String setting(String key, String defaultValue) {
        String value = System.getProperty(key);
        return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
    }

    /* =====================================================================================
     * Preferences
     * ===================================================================================== */

    private static Context app() {
        // The application context, used wherever a caller passes null so preference and file
        // helpers also work from code that has no Activity.
        return MainApp.getInstance();
    }

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the application context; both resolve to the same default
        // file, so which context is passed does not change what is read.
        return PreferenceManager.getDefaultSharedPreferences(context == null ? app() : context);
    }

    private static SharedPreferences urlPrefs() {
        // Always opened through the application context, so the context parameters of the settings
        // getters have no effect on which file is read.
        return app().getSharedPreferences(SHPF_URL, Context.MODE_PRIVATE);
    }

    /**
     * The preferences of one account, in a file named by the hash of its address.
     */
    private static SharedPreferences accountPrefs(String account) {
        // The file name is the SHA-256 hex of the address, 64 lowercase characters. String.valueOf
        // turns a null account into the text "null", so null opens the file named by that word's
        // hash instead of throwing.
        return app().getSharedPreferences(generateHashString(String.valueOf(account)), Context.MODE_PRIVATE);
    }

    private static SharedPreferences accountMap() {
        return app().getSharedPreferences(ACCOUNT_MAP_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A private preferences file for values the app keeps to itself (the registration flag,
     * the media key, the burn flag).
     */
    public static SharedPreferences getKeyValueEncryptedPreference(Context context) {
        // Opened through the given context, or the application context when null; the device id,
        // the media key seed and the private keys are also kept here.
        return (context == null ? app() : context).getSharedPreferences(KEY_VALUE_PREFS, Context.MODE_PRIVATE);
    }

    public static void setDataToPref(String key, String value) {
        // apply() writes to disk in the background, but later reads in this process already see
        // the new value, which is why the helpers here never wait for commit.
        prefs(null).edit().putString(key, value).apply();
    }

    /* =====================================================================================
     * Who the user is: accounts, registration, ids
     * ===================================================================================== */

    /**
     * True once registration finished on this device (and the account was not deleted since).
     */
    public static boolean getIsRegistered(Context context) {
        // IS_REGISTERED short-circuits the check, so once it is cleared none of the stored flags
        // are consulted.
        if (!IS_REGISTERED) {
            return false;
        }
        if (getKeyValueEncryptedPreference(context).getBoolean(KEY_REGISTERED, false)) {
            return true;
        }
        // Fallback for devices without the flag: the default account's own registration state,
        // e.g. a default account whose file holds is_register "1" reports true.
        String defaultNo = getDefaultMobileNo(context);
        return !TextUtils.isEmpty(defaultNo) && "1".equals(getIsRegister(defaultNo));
    }

    /**
     * The registration state of one account: "1" registered, "0" not (yet).
     */
    public static String getIsRegister(String account) {
        // An empty or null account answers "0" without opening any preferences file.
        if (TextUtils.isEmpty(account)) {
            return "0";
        }
        return accountPrefs(account).getString(KEY_IS_REGISTER, "0");
    }

    /**
     * Writes the account's own state first, then brings the registered-accounts set in line with
     * it.
     */
    public static void setIsRegister(String status, String account) {
        accountPrefs(account).edit().putString(KEY_IS_REGISTER, status).apply();
        // getStringSet returns a set that must not be changed in place, so a copy is edited and
        // stored back; the LinkedHashSet keeps the copy's order.
        Set<String> accounts = new LinkedHashSet<>(prefs(null).getStringSet(KEY_REGISTERED_ACCOUNTS, new HashSet<String>()));
        // Only "1" adds the account; "0" or any other value removes it from the set.
        if ("1".equals(status)) {
            accounts.add(account);
        } else {
            accounts.remove(account);
        }
        prefs(null).edit().putStringSet(KEY_REGISTERED_ACCOUNTS, accounts).apply();
    }

    public static void setIsRegistrationOn(boolean on) {
        registrationOn = on;
    }

    public static void setIsExistingUser(String account, String existing) {
        accountPrefs(account).edit().putString(KEY_EXISTING_USER, existing).apply();
    }

    /**
     * "1" when the server suspended this user (the web pages store it), "0" otherwise. A suspended
     * user only sees the suspended screen.
     */
    public static String IsUserSuspended() {
        return prefs(null).getString(KEY_SUSPENDED, "0");
    }

    /**
     * The XMPP user names (the part before "@") of every account registered on this device; the
     * callers add "@" and the server.
     */
    public static String[] getUserNamesArray() {
        // Resolves each registered account to its XMPP id and keeps the user part; accounts
        // without a mapped user give "" and are skipped, and two addresses mapped to one user are
        // listed once. The order follows the stored set and is not sorted.
        Set<String> accounts = prefs(null).getStringSet(KEY_REGISTERED_ACCOUNTS, new HashSet<String>());
        List<String> ids = new ArrayList<>();
        for (String account : accounts) {
            String xmpp = userPart(getSelfXMPPID(account));
            if (!TextUtils.isEmpty(xmpp) && !ids.contains(xmpp)) {
                ids.add(xmpp);
            }
        }
        return ids.toArray(new String[0]);
    }

    /**
     * The address of the account the app works with (e-mail or number).
     */
    public static String getDefaultMobileNo(Context context) {
        return prefs(context).getString(Constants.DEFAULT_NO, "");
    }

    public static void setDefaultMobileNo(Context context, String account) {
        prefs(context).edit().putString(Constants.DEFAULT_NO, account).apply();
    }

    /**
     * The user part of this device's own XMPP id (the number registered with).
     */
    public static String getSelfMobileNo(Context context) {
        return prefs(context).getString(KEY_SELF_MOBILE, "");
    }

    public static void setSelfMobileNo(Context context, String selfMobileNo) {
        prefs(context).edit().putString(KEY_SELF_MOBILE, selfMobileNo).apply();
        // Clears the cached JID so the next getSelfXMPPID rebuilds it from the new number instead
        // of returning the old one.
        Constants.SELF_JID = null;
    }

    /**
     * Looks one side of an account pair up: an account address gives its XMPP user, an XMPP user
     * its account address (setSelfMobileNo stores both directions). Unknown keys give "".
     */
    public static String getSelfMobileNo(Context context, String key) {
        // The map is always the application's account_map file, whatever context is passed; a null
        // key returns "" without a lookup.
        if (key == null) {
            return "";
        }
        return accountMap().getString(key, "");
    }

    public static void setSelfMobileNo(Context context, String key, String value) {
        // Each call stores one direction; the reverse lookup needs its own call with key and value
        // swapped.
        accountMap().edit().putString(key, value).apply();
    }

    /**
     * This device's own XMPP id ("user@server"). Once it is known, the account's database
     * (getDatabaseFromXmppId) is named as the chat database for the readers too.
     */
    public static String getSelfXMPPID() {
        // Served from Constants.SELF_JID once built. Lookup order: the device's own number, then
        // the account map entry of the default account; e.g. no own number and a default account
        // mapped to "u1" give "u1@" plus the server domain.
        if (!TextUtils.isEmpty(Constants.SELF_JID)) {
            return Constants.SELF_JID;
        }
        String user = getSelfMobileNo(app());
        if (TextUtils.isEmpty(user)) {
            user = getSelfMobileNo(app(), getDefaultMobileNo(app()));
        }
        if (TextUtils.isEmpty(user)) {
            return "";
        }
        Constants.SELF_JID = toJid(user);
        // Runs only when the cache was empty, so the SMS database name changes again only after
        // SELF_JID has been cleared, as setSelfMobileNo does.
        SmsDatabaseHelper.setMyDatabaseName(SmsAccountDatabaseHelper.giveMeSmsDbName(Constants.SELF_JID));
        return Constants.SELF_JID;
    }

    /**
     * The context is ignored; this delegates to the cached no-argument form.
     */
    public static String getSelfXMPPID(Context context) {
        return getSelfXMPPID();
    }

    /**
     * The XMPP id of one account, given its address; "" for an unknown account.
     */
    public static String getSelfXMPPID(String account) {
        // An empty account means the device's own id, served from the cache.
        if (TextUtils.isEmpty(account)) {
            return getSelfXMPPID();
        }
        String user = getSelfMobileNo(app(), account);
        // Unlike the no-argument form the result is not cached, and an unmapped account gives ""
        // instead of falling back to the device's own id.
        return TextUtils.isEmpty(user) ? "" : toJid(user);
    }

    private static String toJid(String user) {
        // Values that already contain "@" are kept; bare users get "@" plus getServerIP, e.g. "u1"
        // with domain "d" gives "u1@d".
        return user.contains("@") ? user : user + "@" + getServerIP(app());
    }

    /**
     * Text before the first "@", e.g. "u1@d/res" gives "u1", "u1" stays "u1" and null gives "".
     * Per-account files and keys are named by this part, so a bare user and its full JID reach the
     * same entry.
     */
    private static String userPart(String jid) {
        if (jid == null) {
            return "";
        }
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    /**
     * The account address an XMPP id (or its user part) belongs to; "" when unknown.
     */
    public static String getSelfEmail(String xmppId) {
        // Tries the user part first and then the id as given, so both "u1" and "u1@d" map back to
        // the account when only one of those forms was stored.
        String address = getSelfMobileNo(app(), userPart(xmppId));
        if (TextUtils.isEmpty(address)) {
            address = getSelfMobileNo(app(), xmppId);
        }
        return address;
    }

    /**
     * Maps a name the cloud or mail code uses for an account (its XMPP id or user part) to the
     * account address; a name that already is an address comes back unchanged.
     */
    public static String mapAndGetEmailAddress(String name) {
        // Empty or null input comes back unchanged, null included.
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        String address = getSelfEmail(name);
        return TextUtils.isEmpty(address) ? name : address;
    }

    public static String getUserId(Context context) {
        // Prefers the default account's own user id; with no default account, or none stored for
        // it, it falls back to the device-wide id that the two-argument setUserIdSP writes.
        String account = getDefaultMobileNo(context);
        String userId = TextUtils.isEmpty(account) ? "" : getUserIdSP(account);
        return TextUtils.isEmpty(userId) ? prefs(context).getString(KEY_USER_ID, "") : userId;
    }

    public static String getUserIdSP() {
        return getUserId(app());
    }

    /**
     * The server's user id of one account.
     */
    public static String getUserIdSP(String account) {
        // Reads the hashed per-account file; the three-argument setUserIdSP writes the same key
        // there.
        return accountPrefs(account).getString(KEY_USER_ID, "");
    }

    public static void setUserIdSP(Context context, String userId) {
        prefs(context).edit().putString(KEY_USER_ID, userId).apply();
    }

    public static void setUserIdSP(Context context, String userId, String account) {
        accountPrefs(account).edit().putString(KEY_USER_ID, userId).apply();
    }

    public static String getSelfUserId(Context context) {
        return getUserId(context);
    }

    /**
     * The user id of the account an XMPP id belongs to.
     */
    public static String getUserNgageId(Context context, String xmppId) {
        // Maps the XMPP id to its account and then to that account's user id; if either step gives
        // nothing it falls back to getUserId, so an unknown id yields the device user's id.
        String account = getSelfEmail(xmppId);
        String id = TextUtils.isEmpty(account) ? "" : getUserIdSP(account);
        return TextUtils.isEmpty(id) ? getUserId(context == null ? app() : context) : id;
    }

    public static String getSelfCorpId(Context context) {
        return prefs(context).getString(NgageSharePreferences.KEY_USER_CORP_ID, "");
    }

    public static void setPrefUserName(String userName) {
        prefs(null).edit().putString(NgageSharePreferences.KEY_USER_NAME, userName).apply();
    }

    public static void setUserNameSP(Activity activity, String userName) {
        prefs(activity).edit().putString(NgageSharePreferences.KEY_USER_NAME, userName).apply();
    }

    public static String getFirstName() {
        return prefs(null).getString(NgageSharePreferences.KEY_USER_NAME, "");
    }

    public static String getAccountID(String selfJid) {
        // Keyed by the JID's user part, not by an address, so it reads a different hashed file
        // than the address-keyed getters even for the same person.
        return accountPrefs(userPart(selfJid)).getString(KEY_ACCOUNT_ID, "");
    }

    /**
     * Stores the comma separated accounts (e-mail addresses) that belong to an XMPP user.
     */
    public static void setAccountID(String selfJid, String accountIds) {
        accountPrefs(userPart(selfJid)).edit().putString(KEY_ACCOUNT_ID, accountIds).apply();
    }

    /**
     * The mail account with this address, or null when there is none on this device.
     */
    public static Account getAccountByEmail(String email, Context context) {
        // Linear scan over the mail library's accounts, matched case-insensitively; an exception
        // while listing is logged and treated as no match.
        if (email == null) {
            return null;
        }
        try {
            for (Account account : Preferences.getPreferences(context == null ? app() : context).getAccounts()) {
                if (email.equalsIgnoreCase(account.getEmail())) {
                    return account;
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * The JSON the web pages get for an account: address, type and module.
     */
    public static String getAccountJson(Context context, String accountAddress, String accountType, String moduleId) {
        // put with a null value removes the key in org.json, so a null address, type or module
        // leaves that field out of the JSON rather than writing null.
        JSONObject json = new JSONObject();
        try {
            json.put("account_address", accountAddress);
            json.put("account_type", accountType);
            json.put("module_id", moduleId);
            json.put("xmpp_id", getSelfXMPPID(accountAddress));
            json.put("user_id", getUserIdSP(accountAddress));
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        return json.toString();
    }

    public static String getXmppPassword(Context context, String selfJid) {
        // Keyed by the user part of selfJid, so a full JID and its bare user read the same entry.
        return accountPrefs(userPart(selfJid)).getString(KEY_XMPP_PASSWORD, "");
    }

    public static void setXmppPassord(String password, String selfJid) {
        accountPrefs(userPart(selfJid)).edit().putString(KEY_XMPP_PASSWORD, password).apply();
    }

    public static String getUserPassword(Context context, String account) {
        // Unlike the XMPP password this one is keyed by the account address, not by a JID user
        // part.
        return accountPrefs(account).getString(KEY_USER_PASSWORD, "");
    }

    public static void setUserPassword(Context context, String password, String account) {
        accountPrefs(account).edit().putString(KEY_USER_PASSWORD, password).apply();
    }

    public static void setMasterAccount(Context context, String xmppId, String master) {
        // Stored per JID user part under "master_account"; adminAccount reads it back and answers
        // "0" when it was never set.
        accountPrefs(userPart(xmppId)).edit().putString("master_account", master).apply();
    }

    public static String adminAccount(Context context, String xmppId) {
        return accountPrefs(userPart(xmppId)).getString("master_account", "0");
    }

    public static String getRegisteredAsAdmin(Context context) {
        return prefs(context).getString("registered_as_admin", "0");
    }

    public static void setRegisteredAsAdmin(Context context, String admin) {
        prefs(context).edit().putString("registered_as_admin", admin).apply();
    }

    public static void setAdminAccount(Context context, String admin) {
        // Writes the device-wide registered_as_admin flag, not the per-JID master_account value.
        setRegisteredAsAdmin(context, admin);
    }

    /**
     * The session id the server handed out with the settings; the API calls send it as s_id.
     */
    public static String getSessionKey(Context context) {
        // Read from the shared settings file; the context is not consulted.
        return urlPrefs().getString(KEY_SESSION_KEY, "");
    }

    public static String getSessionKey(Context context, String account) {
        // The key stored in the account's own file wins; an empty one falls back to the shared
        // session key.
        String key = accountPrefs(account).getString(KEY_SESSION_KEY, "");
        return TextUtils.isEmpty(key) ? getSessionKey(context) : key;
    }

    /**
     * A per-install id (created once, kept in the preferences): it names this device to the server.
     */
    public static String getDeviceId(Context context) {
        // Created on the first call as a UUID without its dashes, 32 hex characters, and kept in
        // the key-value file; later calls return the stored value.
        SharedPreferences p = getKeyValueEncryptedPreference(context);
        String id = p.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getAndroidId(Context context) {
        // Falls back to the per-install id when the system reports no ANDROID_ID.
        String id = Settings.Secure.getString((context == null ? app() : context).getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? getDeviceId(context) : id;
    }

    /**
     * The push token the connection service registers with; "" until one arrived.
     */
    public static String getDeviceIdForConnectionService(Context context) {
        return prefs(context).getString("push_device_id", "");
    }

    public static void setDeviceIdForConnectionService(Context context, String token) {
        prefs(context).edit().putString("push_device_id", token).apply();
    }

    public static void setSenderIdChanged(Context context, boolean changed) {
        prefs(context).edit().putBoolean("sender_id_changed", changed).apply();
    }

    public static String getPlatformName() {
        return "android";
    }

    public static String getAndroidOsVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public static int getOsAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getCountryId() {
        return prefs(null).getString(NgageSharePreferences.COUNTRY_ID, "");
    }

    public static String getCentralAppName() {
        return Constants.getAppName();
    }

    /**
     * The folder name the app's internal files live under.
     */
    public static String getFolderDirectoryName() {
        return Constants.APP_NAME2;
    }

    /* =====================================================================================
     * Server settings (a run can point every address at its own servers)
     * ===================================================================================== */

    /**
     * The REST API base, from the settings the server handed out; before any arrived, property
     * "ngage.api.url" or this machine.
     */
    private static String defaultApiLink() {
        // Plain http on Constants.SERVER_IP with an /api/ path; a non-blank ngage.api.url system
        // property replaces it entirely.
        return setting("ngage.api.url", "http://" + Constants.SERVER_IP + "/api/");
    }

    private static String urlSetting(String key, String fallback) {
        // A missing key and a stored empty string are both treated as unset, so a blank value from
        // the server never hides the fallback.
        String value = urlPrefs().getString(key, null);
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * [0] is the REST API base URL the calls append their path to.
     */
    public static String[] getUrl(Context context) {
        // IS_LIVE is a constant true, so the live key is the one read; callers take element [0] of
        // the one-element array.
        String key = IS_LIVE ? API_LINK_LIVE_ANDROID : API_LINK_TEST_ANDROID;
        return new String[]{urlSetting(key, defaultApiLink())};
    }

    /**
     * [0] is the base URL of the sticker/theme/asset store.
     */
    public static String[] getAssetUrl(Context context) {
        // With no asset URL stored, asset paths are appended to the API base instead.
        return new String[]{urlSetting(IS_LIVE ? ASSET_URL : ASSET_URL_TEST, getUrl(context)[0])};
    }

    public static String getCloudUrl(Context context) {
        return urlSetting(KEY_CLOUD_URL, "http://" + Constants.SERVER_IP + "/");
    }

    /**
     * The media service the group and profile pictures are uploaded to.
     */
    public static String getMediaLink(Context context) {
        return urlSetting(KEY_MEDIA_LINK, Constants.SERVER_URL);
    }

    public static String getUploadMediaLink(Context context) {
        return getMediaLink(context);
    }

    /**
     * The XMPP domain of the user JIDs.
     */
    public static String getServerIP(Context context) {
        // Domain used by toJid; a new serverIP in the settings changes every JID built afterwards,
        // but not a SELF_JID that is already cached.
        return urlSetting(KEY_SERVER_IP, Constants.SERVER_IP);
    }

    public static String getServerIP(Context context, String xmppId) {
        // Reads the account's own settings file first and falls back to the shared domain when it
        // has none.
        String value = accountUrlPrefs(xmppId).getString(KEY_SERVER_IP, null);
        return TextUtils.isEmpty(value) ? getServerIP(context) : value;
    }

    /**
     * What follows a group's room id in its JID: "@conference." and the XMPP domain.
     */
    public static String getGroupServerIP(Context context) {
        // E.g. a GROUP_SERVER_ADDRESS of "conference" and domain "d" give "@conference.d", which
        // getAllGroupThreadList appends to room names.
        return "@" + Constants.GROUP_SERVER_ADDRESS + "." + getServerIP(context);
    }

    public static String getInfoUrl(Context context) {
        // Unlike urlSetting this returns null, not a fallback, when nothing is stored.
        return urlPrefs().getString(KEY_INFO_URL, null);
    }

    public static String getRefferelLink(Context context) {
        // The fallback ends in "refer?code" so that getShareUrl can append "=" and the code; e.g.
        // API base B gives B + "refer?code".
        return urlSetting(KEY_REFFERAL_LINK, getUrl(context)[0] + "refer?code");
    }

    public static String getShareUrl(Context context, String type) {
        // E.g. code "AB" and type "t1" give the referral link + "=AB&t=t1"; a null code is
        // concatenated as the text "null".
        return getRefferelLink(context) + "=" + getReffererCode(context) + "&t=" + type;
    }

    public static String getAd_audit_content_domain() {
        // Each ad_* getter returns "" until the settings answer supplied its key.
        return urlSetting("ad_audit_content_domain", "");
    }

    public static String getAd_content_key_domain() {
        return urlSetting("ad_content_key_domain", "");
    }

    public static String getAd_default_sl_value() {
        return urlSetting("ad_default_sl_value", "");
    }

    public static String getAd_file_upload_domain() {
        return urlSetting("ad_file_upload_domain", "");
    }

    public static String getAd_onlyoffice_domain() {
        return urlSetting("ad_onlyoffice_domain", "");
    }

    public static String getAd_tmt_user_domain() {
        return urlSetting("ad_tmt_user_domain", "");
    }

    public static String get_is_auditlog() {
        // "0" until settings arrive; sendAuditLog writes only when this is exactly "1".
        return urlSetting(IS_AUDIT, "0");
    }

    public static String get_creator_name() {
        // Falls back to the user name stored in the default preferences.
        return urlSetting("creator_name", getFirstName());
    }

    public static void clearSharePrefURL(Context context) {
        // Removes every shared setting, so the getters fall back to their built-in defaults and
        // checkVersion fetches again; the per-account settings files keep their values.
        urlPrefs().edit().clear().apply();
    }

    /**
     * The settings stored for one account (XMPP id), read back as an AppSettingHelper; values
     * the account has none of come from the shared settings.
     */
    public static AppSettingHelper getAppSettingHelper(Context context, String xmppId) {
        // Builds the helper field by field through read(): each value comes from the account's own
        // settings file, else from the shared file, else from the listed default. Only the server
        // IP, both API links and forceupdate have non-null defaults; the other fields can end up
        // null.
        SharedPreferences own = accountUrlPrefs(xmppId);
        SharedPreferences shared = urlPrefs();
        AppSettingHelper helper = new AppSettingHelper();
        helper.setServerIP(read(own, shared, KEY_SERVER_IP, Constants.SERVER_IP));
        helper.setApi_link_live_android(read(own, shared, API_LINK_LIVE_ANDROID, defaultApiLink()));
        helper.setApi_link_test_android(read(own, shared, API_LINK_TEST_ANDROID, defaultApiLink()));
        helper.setAsset_url(read(own, shared, ASSET_URL, null));
        helper.setAsset_url_test(read(own, shared, ASSET_URL_TEST, null));
        helper.setCloud_url(read(own, shared, KEY_CLOUD_URL, null));
        helper.setMedia_link(read(own, shared, KEY_MEDIA_LINK, null));
        helper.setSession_key(read(own, shared, KEY_SESSION_KEY, null));
        helper.setForceupdate(read(own, shared, KEY_FORCE_UPDATE, "0"));
        helper.setSignal_server(read(own, shared, KEY_SIGNAL_SERVER, null));
        helper.setTurn_server(read(own, shared, KEY_TURN_SERVER, null));
        helper.setTurn_username(read(own, shared, KEY_TURN_USERNAME, null));
        helper.setTurn_password(read(own, shared, KEY_TURN_PASSWORD, null));
        helper.setRefferal_link(read(own, shared, KEY_REFFERAL_LINK, null));
        helper.setGeo_fence(read(own, shared, GEO_FENCE, null));
        helper.setVt(read(own, shared, VIDEO_CONFERENCE_TIMEOUT, null));
        helper.setInfo_url(read(own, shared, KEY_INFO_URL, null));
        return helper;
    }

    /**
     * An empty stored string counts as missing at both levels, e.g. own "" and shared "x" give
     * "x", while own "" and shared "" give the fallback.
     */
    private static String read(SharedPreferences own, SharedPreferences shared, String key, String fallback) {
        String value = own.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            value = shared.getString(key, null);
        }
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    private static SharedPreferences accountUrlPrefs(String xmppId) {
        // The file name is SHPF_URL, an underscore and the JID's user part, e.g.
        // "sharepref_url_u1" for "u1@d".
        return app().getSharedPreferences(SHPF_URL + "_" + userPart(xmppId), Context.MODE_PRIVATE);
    }

    /**
     * Fetches the server settings (Appsettings/app_settings_v1) into the settings preferences;
     * the callback runs once they are stored, also when the call failed (the stored or default
     * settings then stay in use).
     */
    public static void getUrlDynamic(Context context, boolean firstTime, final Callback callback) {
        // Passes the shared file name as the only entry of prefName.
        getUrlDynamic(context, firstTime, callback, new String[]{SHPF_URL});
    }

    /**
     * Adapts the other callback type; the wrapper checks for null before invoking, so a null
     * callback is allowed.
     */
    public static void getUrlDynamic(Context context, boolean firstTime, final InvokeCallback callback) {
        getUrlDynamic(context, firstTime, new Callback() {
            @Override
            public void invoke() {
                if (callback != null) {
                    callback.invoke();
                }
            }
        });
    }

    /**
     * If starting the call throws, the exception is logged and the callback is still posted to the
     * main thread, so code waiting on it goes on with the stored or default settings.
     */
    public static void getUrlDynamic(Context context, boolean firstTime, Callback callback, String[] prefName) {
        try {
            yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary.getIntance().callAppSettingApi(
                    yw.wemet.ngageapp.RestMethods.getinstance().getDefaultRequestParameters(context), "0", MAIN,
                    firstTime, callback, prefName, getUserId(context), context);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            invokeOnMain(callback);
        }
    }

    /**
     * Fetches the settings of every account registered on this device.
     */
    public static void callAppSettingsForArray(Context context) {
        // Asks for the settings of each registered user with a null callback and prefName
        // {SHPF_URL, user}.
        for (String xmppId : getUserNamesArray()) {
            getUrlDynamic(context, false, null, new String[]{SHPF_URL, xmppId});
        }
    }

    /**
     * Stores the settings answer: every value of its ResponseDetail goes into the preferences file
     * prefName[0] names; for the settings file it also goes into the account's own settings (the
     * account prefNameTemp). The callback then runs on the handler's thread.
     */
    public static void parseJsonAPIURL(String response, Context context, String queryCount, Handler handler,
                                       boolean firstTime, final Callback callback, String[] prefName,
                                       String prefNameTemp, String userId) {
        try {
            JSONObject json = new JSONObject(response);
            // Reads the fields from ResponseDetail when present, else from the top-level object,
            // so wrapped and bare answers are both stored.
            JSONObject detail = json.has("ResponseDetail") ? json.getJSONObject("ResponseDetail") : json;
            // SHPF_URL reuses urlPrefs(); any other name opens that file, so prefName[0] picks the
            // destination and prefName must have at least one entry.
            SharedPreferences target = SHPF_URL.equals(prefName[0]) ? urlPrefs()
                    : app().getSharedPreferences(prefName[0], Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = target.edit();
            // A non-null prefNameTemp also writes every value into that account's settings file,
            // the one read() consults before the shared file.
            SharedPreferences.Editor own = prefNameTemp == null ? null : accountUrlPrefs(prefNameTemp).edit();
            Iterator<String> keys = detail.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = detail.get(key);
                // Every value is stored as text: JSON null becomes "", numbers and booleans their
                // string form, e.g. 1 becomes "1", so read() and urlSetting later treat a null
                // field as unset.
                String text = value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
                editor.putString(key, text);
                if (own != null) {
                    own.putString(key, text);
                }
            }
            // Both editors are applied only after the loop, and a response that fails to parse
            // throws before any editor exists, so a bad answer leaves the stored settings
            // untouched.
            editor.apply();
            if (own != null) {
                own.apply();
            }
        } catch (JSONException e) {
            registrationExceptions(e.getMessage(), "parseJsonAPIURL", "Appsettings/app_settings_v1", response);
        }
        // The callback runs whether parsing succeeded or not, and it is always posted, never
        // called inline, even on the handler's own thread.
        if (callback != null) {
            Handler h = handler != null ? handler : MAIN;
            h.post(new Runnable() {
                @Override
                public void run() {
                    callback.invoke();
                }
            });
        }
    }

    /**
     * Always posts, even from the main thread, so the callback runs after the current message has
     * finished.
     */
    private static void invokeOnMain(final Callback callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.invoke();
            }
        });
    }

    /**
     * True when the server marked this version as too old to keep running ("forceupdate" "1").
     */
    public static boolean isForceUpdate(Context context) {
        // Only the exact text "1" counts; "true" or "01" do not.
        return "1".equals(urlPrefs().getString(KEY_FORCE_UPDATE, "0"));
    }

    /**
     * Runs the callback once the settings are known: at once when they are, else after fetching.
     */
    public static void checkVersion(Context context, Callback callback) {
        // The presence of the API link key is taken as the sign that settings were fetched before;
        // on that path the callback runs at once on the caller's thread, otherwise later on the
        // main thread.
        if (urlPrefs().contains(IS_LIVE ? API_LINK_LIVE_ANDROID : API_LINK_TEST_ANDROID)) {
            if (callback != null) {
                callback.invoke();
            }
        } else {
            getUrlDynamic(context, false, callback);
        }
    }

    /**
     * Stored as JSON text; a missing or corrupt value gives an empty array rather than an
     * exception.
     */
    public static JSONArray getIpList() {
        try {
            return new JSONArray(urlPrefs().getString(KEY_IP_LIST, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Stores the addresses the organisation allows the app to be used from.
     */
    public static void checkIpForBlock(JSONArray ipList) {
        // null is stored as "[]" so that getIpList can always parse the value.
        urlPrefs().edit().putString(KEY_IP_LIST, ipList == null ? "[]" : ipList.toString()).apply();
    }

    public static String getServerPublicKey() {
        return prefs(null).getString(Constants.SERVER_PUBLICKEY, null);
    }

    public static void setServerPublicKey(Context context, String key) {
        prefs(context).edit().putString(Constants.SERVER_PUBLICKEY, key).apply();
    }

    /**
     * Whether a module (XMPP, mail sync, ...) may start for this account: it may unless it was
     * switched off for it (status "0").
     */
    public static boolean isModuleAllowedToConnect(String xmppId, ModuleTypes module) {
        // Key is the JID's user part plus the module's suffix in the default preferences; a
        // missing key reads as "1", so only an explicit "0" blocks, e.g. "u1" plus suffix S stored
        // as "0" gives false.
        return !"0".equals(prefs(null).getString(userPart(xmppId) + module.getSuffix(), "1"));
    }

    public static String getApiLoginTime(String xmppId) {
        return accountPrefs(userPart(xmppId)).getString("api_login_time", "0");
    }

    public static void setApiLoginTime(String xmppId, String time) {
        accountPrefs(userPart(xmppId)).edit().putString("api_login_time", time).apply();
    }

    /* =====================================================================================
     * App version
     * ===================================================================================== */

    private static PackageInfo packageInfo(Context context) {
        // Any failure to read the package info gives null, which the version getters turn into
        // "1.0", 0 or 0.
        try {
            Context c = context == null ? app() : context;
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getApplicationVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "1.0" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int getAppVersionCodefromSP(Context context) {
        return prefs(context).getInt("app_version_code", 0);
    }

    public static void setAppVersionCodetoSP(Context context, int versionCode) {
        prefs(context).edit().putInt("app_version_code", versionCode).apply();
    }

    public static void setAppVersion(Context context, int versionCode) {
        setAppVersionCodetoSP(context, versionCode);
    }

    public static long getAppLastUpdateTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.lastUpdateTime;
    }

    public static String getVersionSession(Context context) {
        // Starts with "&", so it is appended to a URL that already has a query, as
        // getDownloadGalleryUrl does; e.g. version "2.1" and key "k" give "&version=2.1&s_id=k".
        // Values are not URL-encoded.
        return "&version=" + getApplicationVersionName(context) + "&s_id=" + getSessionKey(context);
    }

    public static int getDynamicQueryVersion(Context context) {
        return prefs(context).getInt("dynamic_query_version", 0);
    }

    /* =====================================================================================
     * Premium features (the subscription check stays in force)
     * ===================================================================================== */

    private static SmsDatabaseHelper settingsDb() {
        // The shared settings database that holds the Master_Premium_feature table read below.
        return SmsDatabaseHelper.getInstance(app(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2");
    }

    /**
     * True only while the feature's row in Master_Premium_feature has status "1" and an expiry
     * date (yyyy-MM-dd) still to come. A missing row, another status, a past or unreadable date
     * all mean off.
     */
    public static boolean isFeatureActivated(Context context, String featureId) {
        // A null id means off without touching the database.
        if (featureId == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // Filters on the feature id and the fixed app id; the first row that passes
            // isActiveSubscription is enough, so duplicate rows for one feature do not block it.
            cursor = settingsDb().getReadableDatabase().rawQuery(
                    "select status, expiry_date from Master_Premium_feature where feature_id = ? and "
                            + DatabaseHandler.COLUMN_APP_ID + " = ?", new String[]{featureId, "6016"});
            while (cursor != null && cursor.moveToNext()) {
                if (isActiveSubscription(cursor.getString(0), cursor.getString(1))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A database error is logged and the feature reads as off.
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * The rule of isFeatureActivated for one row.
     */
    static boolean isActiveSubscription(String status, String expiryDate) {
        // The expiry parses to midnight at the start of that day in the device's time zone, so a
        // feature expiring on day D is already off during D itself.
        if (!"1".equals(status) || TextUtils.isEmpty(expiryDate)) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Non-lenient parsing rejects impossible values such as month 13 instead of rolling
            // them over; those and any other parse error count as off.
            format.setLenient(false);
            return format.parse(expiryDate).getTime() > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The premium check for a feature named as the privacy menus name it (see Feature).
     */
    public static boolean getFeature(Context context, String featureName) {
        // Maps the menu name to its id first; a name that is not one of the known constants is
        // used as the id itself.
        return isFeatureActivated(context, featureIdForName(featureName));
    }

    /**
     * Compares case-insensitively; every other name passes through unchanged.
     */
    private static String featureIdForName(String name) {
        if (Feature.SCREENSHOT.equalsIgnoreCase(name)) {
            return "3";
        } else if (Feature.EXTRACTMESSAGE.equalsIgnoreCase(name)) {
            return "197";
        }
        return name;
    }

    /**
     * The feature's on/off switch in the menus (activeStatus), "0" when it has no row.
     */
    public static String getFeatureIdActiveStatus(String featureId) {
        // Any database error is logged and reported as "0".
        try {
            return settingsDb().getFeatureStatus(featureId);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return "0";
        }
    }

    /**
     * How much translation is left: the allowance counted in the feature's row (featurecount),
     * 0 when the translate subscription is not active.
     */
    public static long getTranslateUsageCount(String featureId, Context context) {
        // The subscription is checked first, so an inactive or expired feature reports 0 even when
        // its row still carries a count; after that only the first matching row's featurecount is
        // read.
        if (!isFeatureActivated(context, featureId)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = settingsDb().getReadableDatabase().rawQuery(
                    "select featurecount from Master_Premium_feature where feature_id = ? and "
                            + DatabaseHandler.COLUMN_APP_ID + " = ?", new String[]{featureId, "6016"});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Stores the user's feature list from the server (Subscriptionmodule/user_wise_feature_list or
     * a subscribe/promo-code answer): each feature of ResponseDetail.data replaces its row.
     */
    public static void parseResponseFeature(String response, Context context, boolean fromUpdate, String email,
                                            yw.wemet.ngageapp.presenter.result.Callback callback) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject detail = json.optJSONObject("ResponseDetail");
            // Accepts data inside ResponseDetail or at the top level; when neither has an array
            // the JSONException sends the whole call down the error path.
            JSONArray data = detail == null ? json.optJSONArray("data") : detail.optJSONArray("data");
            if (data == null) {
                throw new JSONException("no feature data");
            }
            SmsDatabaseHelper db = settingsDb();
            for (int i = 0; i < data.length(); i++) {
                JSONObject f = data.getJSONObject(i);
                String featureId = f.optString("feature_id");
                // Each feature's rows for this app id are deleted before updatePremiumFeature
                // runs, so that feature ends up with the server's values only; features the answer
                // leaves out keep their old rows.
                db.getWritableDatabase().delete("Master_Premium_feature", "feature_id = ? and "
                        + DatabaseHandler.COLUMN_APP_ID + " = ?", new String[]{featureId, "6016"});
                db.updatePremiumFeature(featureId, f.optString("expiry_date"), f.optString("activation_date"),
                        f.optString("subscription_period"), f.optString("product_id"), f.optString("feature_skuid"),
                        f.optString("activeStatus", "0"), f.optString("feature_name"), f.optString("sequence", "0"),
                        f.optString("featurecount", "0"));
                // status is not part of updatePremiumFeature's arguments; any value other than "1"
                // (a missing one counts as "1") is written afterwards by a separate update that
                // matches on feature_id alone.
                if (!"1".equals(f.optString("status", "1"))) {
                    ContentValues off = new ContentValues();
                    off.put("status", f.optString("status"));
                    db.getWritableDatabase().update("Master_Premium_feature", off, "feature_id = ?", new String[]{featureId});
                }
            }
            // onSuccess receives the raw response text; any exception, including one thrown by
            // onSuccess itself, is reported to onError.
            if (callback != null) {
                callback.onSuccess(response);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    /**
     * Re-reads the feature list from the server into the table.
     */
    public static void updatePremiumFeature(final Context context) {
        // On success it posts ActivatePremiumFeatureEvent on the UI bus so subscribed screens can
        // refresh.
        try {
            yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary.getIntance().premiumFeatureList(
                    yw.wemet.ngageapp.RestMethods.getinstance().getDefaultRequestParameters(context), context, true,
                    getDefaultMobileNo(context), null, new yw.wemet.ngageapp.presenter.result.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            postOnUIEventBus(new yw.wemet.ngageapp.eventbus.UIEventBus.ActivatePremiumFeatureEvent());
                        }

                        @Override
                        public void onError(Object e) {
                        }
                    });
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Stores a feature answer the caller already has (promo code), then reports to the callback.
     */
    public static void updatePremiumFeature(Context context, boolean fromUpdate, String email, String serverResponse,
                                            yw.wemet.ngageapp.presenter.result.Callback callback, String referenceId) {
        parseResponseFeature(serverResponse, context, fromUpdate, email, callback);
    }

    /**
     * Tells the user a premium feature is needed; the page of module 15 sells it.
     */
    public static void initThemePremiumFeaturDialog(String featureName, Context context) {
        // featureName becomes the alert title; with a null context the message is "", and alert()
        // shows nothing because null is no Activity.
        showModAlert(context, featureName, context == null ? "" : context.getString(R.string.util_premium_needed), "");
    }

    public static void initThemePremiumFeatureDg(String featureName, Activity activity) {
        initThemePremiumFeaturDialog(featureName, activity);
    }

    /* =====================================================================================
     * Answers to the web pages
     * ===================================================================================== */

    /**
     * Grants what a web page asks for (camera, microphone) only when the request comes from the
     * origin (scheme and host) of the page given; any other origin is denied.
     */
    public static void grantToPageOrigin(PermissionRequest request, String pageUrl) {
        // Grants all listed resources or none: e.g. a page and an origin with the same scheme and
        // host are granted, while the same host over another scheme is denied, as is a null origin
        // or page URL.
        Uri origin = request.getOrigin();
        Uri page = pageUrl == null ? null : Uri.parse(pageUrl);
        if (origin != null && page != null
                && TextUtils.equals(origin.getScheme(), page.getScheme())
                && TextUtils.equals(origin.getHost(), page.getHost())) {
            request.grant(request.getResources());
        } else {
            request.deny();
        }
    }


    /**
     * Calls the page's JavaScript function {@code callback(data)} in the web page on screen (the
     * hub or the chat page). data is inserted as written: a string argument comes quoted by the
     * caller ("'error'"), a JSON object as its text.
     */
    public static void bridgeResponse(final String callback, final String data) {
        // An empty or null function name returns without a call; the script text is built now, so
        // later changes to the arguments do not affect it.
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        final String script = "javascript:" + callback + "(" + (data == null ? "" : data) + ")";
        PrintUtil.printWebviewBridgeLogs("Response", callback, data);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Prefers the main WebView and falls back to the mail WebView; when neither exists
                // the call is dropped, not queued.
                WebView webView = MainApp.getWebview() != null ? MainApp.getWebview() : MainApp.getEmailWebview();
                if (webView == null) {
                    return;
                }
                try {
                    // evaluateJavascript must run on the UI thread, which is why this whole block
                    // is posted to MAIN.
                    webView.evaluateJavascript(script, null);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Reports a failed bridge call to the page's error function with a JSON object: the request,
     * the message and the exception's text.
     */
    public static void sendExceptionToWebview(String requestJson, String errorCallback, String message, Exception e) {
        // request is put as a string, so the page receives the original request JSON as escaped
        // text inside this object rather than as a nested object.
        JSONObject error = new JSONObject();
        try {
            error.put("status", "error");
            error.put("message", message);
            error.put("request", requestJson);
            if (e != null) {
                error.put("exception", String.valueOf(e.getMessage()));
            }
        } catch (JSONException ignored) {
        }
        if (e != null) {
            PrintUtil.printStackTrace(e);
        }
        // The object goes in as a literal, e.g. onErr({"status":"error","message":...}).
        bridgeResponse(errorCallback, error.toString());
    }

    public static void sendErrorToWebView(String errorCallback, String message, String requestJson) {
        sendExceptionToWebview(requestJson, errorCallback, message, null);
    }

    public static void sendSuccessToWebView(String successCallback, String data) {
        // JSONObject.quote makes data a JavaScript string literal with quotes escaped; null sends
        // an empty argument list, e.g. ok().
        bridgeResponse(successCallback, data == null ? "" : JSONObject.quote(data));
    }

    /**
     * Logs an error of the registration/API flow with where it happened and what was sent.
     */
    public static void registrationExceptions(String message, String where, String api, Object payload) {
        // Writes one pipe-separated line of where, api, message and payload; a null payload
        // appears as "null".
        PrintUtil.printRegistrationLogFile(where + " | " + api + " | " + message + " | " + payload);
    }

    public static void sendXmppConnectionStatus(String xmppId, String status) {
        // Two quoted string arguments, e.g. xmppConnectionStatus("u1@d","connected");
        // String.valueOf turns nulls into the text "null".
        bridgeResponse("xmppConnectionStatus", JSONObject.quote(String.valueOf(xmppId)) + "," + JSONObject.quote(String.valueOf(status)));
    }

    /**
     * Hands an event to the page as bridge name and JSON of the bundle's values.
     */
    public static void sendEvent(Bundle bundle, String eventName) {
        // Every bundle value is turned into its string form, so numbers and booleans reach the
        // page as strings; a null bundle sends {}.
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, String.valueOf(bundle.get(key)));
                } catch (JSONException ignored) {
                }
            }
        }
        bridgeResponse(eventName, json.toString());
    }

    /**
     * The address of a local web module's page, with the module's parameters.
     */
    public static String getWebviewUrl(int moduleId, String pageId) {
        // Local file URL of the module's index.html with page, user, app, platform and language as
        // query parameters, e.g. module 15 and page p1 end in
        // "15/index.html?page_id=p1&user_id=..."; the values are not URL-encoded.
        return "file://" + FolderDirectories.get_FOLDER_PATH_MODULE() + moduleId + "/index.html?page_id=" + pageId
                + "&user_id=" + getUserId(app()) + "&app_id=6016&platform=android&lid=" + getLanguageCode(app());
    }

    public static void setModule_id(String id) {
        module_id = id;
    }

    public static String getModule_id() {
        return module_id;
    }

    public static void setM_id(String id) {
        m_id = id;
    }

    public static String getM_id() {
        return m_id;
    }

    public static void setSubject_notification(String subject) {
        subject_notification = subject;
    }

    public static String getSubject_notification() {
        return subject_notification;
    }

    public static void setTemplate_id(String id) {
        template_id = id;
    }

    public static String getTemplate_id() {
        return template_id;
    }

    public static void setForNotification(boolean fromNotification) {
        forNotification = fromNotification;
    }

    public static void setNativeAndMoreTab(String key, String tabs) {
        prefs(null).edit().putString(key, tabs).apply();
    }

    public static void setOfflineMode(String key, String value) {
        prefs(null).edit().putString(key, value).apply();
    }

    public static String getRegInProgress() {
        return regInProgress;
    }

    public static void setRegInProgress(String value) {
        regInProgress = value;
    }

    public static String getIsSkip() {
        return Constants.SKIP_ID;
    }

    public static String getGroup_delete_groupId() {
        return group_delete_groupId;
    }

    /**
     * Continues a call the page started once the microphone (and camera) may be used.
     */
    public static void onRecordAudioPermissionGranted(Object javaScriptInterface, boolean videoCall, BooleanCallback callback) {
        // The Java callback runs first, synchronously; the page is told afterwards, with "video"
        // or "audio" as a quoted string.
        if (callback != null) {
            callback.invoke(true);
        }
        bridgeResponse("recordAudioPermission_success", JSONObject.quote(videoCall ? "video" : "audio"));
    }

    /* =====================================================================================
     * Event buses
     * ===================================================================================== */

    public static void registerUIEventBus(Object subscriber) {
        // Checking isRegistered first makes repeated register calls for the same subscriber
        // no-ops.
        if (!UIEventBus.getInstance().isRegistered(subscriber)) {
            UIEventBus.getInstance().register(subscriber);
        }
    }

    public static void registerStickyUIEventBus(Object subscriber) {
        if (!UIEventBus.getInstance().isRegistered(subscriber)) {
            UIEventBus.getInstance().registerSticky(subscriber);
        }
    }

    public static void unregisterUIEventBus(Object subscriber) {
        // Unregistering only when registered lets callers unregister without tracking whether they
        // registered before.
        if (UIEventBus.getInstance().isRegistered(subscriber)) {
            UIEventBus.getInstance().unregister(subscriber);
        }
    }

    public static void postOnUIEventBus(Object event) {
        UIEventBus.getInstance().post(event);
    }

    public static void postStickyOnUIEventBus(Object event) {
        UIEventBus.getInstance().postSticky(event);
    }

    public static void cancelStickyUIEvent(Object event) {
        UIEventBus.getInstance().removeStickyEvent(event);
    }

    public static void registerMessageBus(Object subscriber) {
        if (!MessageBus.getInstance().isRegistered(subscriber)) {
            MessageBus.getInstance().register(subscriber);
        }
    }

    public static void unRegisterMessageBus(Object subscriber) {
        if (MessageBus.getInstance().isRegistered(subscriber)) {
            MessageBus.getInstance().unregister(subscriber);
        }
    }

    public static void postOnMessageBus(Object event) {
        MessageBus.getInstance().post(event);
    }

    /**
     * Posts a chat event that concerns one conversation (the jid is logged with it).
     */
    public static void postOnMessageBus(Object event, String jid) {
        // jid is only logged; delivery is the same as with the one-argument form.
        PrintUtil.logVerbose(PrintUtil.TAG, "message bus event for " + jid);
        MessageBus.getInstance().post(event);
    }

    public static void registerGroupChatBus(Object subscriber) {
        if (!GroupChatBus.getInstance().isRegistered(subscriber)) {
            GroupChatBus.getInstance().register(subscriber);
        }
    }

    public static void unregisterGroupChatBus(Object subscriber) {
        if (GroupChatBus.getInstance().isRegistered(subscriber)) {
            GroupChatBus.getInstance().unregister(subscriber);
        }
    }

    public static void postOnGroupChatBus(Object event) {
        GroupChatBus.getInstance().post(event);
    }

    /* =====================================================================================
     * Loaders, alerts and toasts
     * ===================================================================================== */

    public static void showLoader(Context context) {
        showLoader(context, false, null);
    }

    public static void showLoader(Context context, boolean cancelable) {
        showLoader(context, cancelable, null);
    }

    public static void showLoader(Context context, String text, boolean cancelable) {
        showLoader(context, cancelable, text);
    }

    /**
     * Shows the app's one loading dialog on the screen (text null: the default "loading").
     * A loader already showing is kept.
     */
    public static void showLoader(final Context context, final boolean cancelable, final String text) {
        // A dialog needs an Activity window, so any other context is ignored. The loader is
        // created, given its cancelable flag and text, and only then shown, so the settings are in
        // place before it appears; failures are logged.
        if (!(context instanceof Activity)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    GeneralLoaderDialog loader = GeneralLoaderDialog.getInstance();
                    loader.createDialog(context);
                    loader.setCancelable(cancelable);
                    loader.configureDialog(context, text);
                    loader.showDialog();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Closes the one shared loader, whichever screen opened it; errors are logged.
     */
    public static void closeLoader() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    GeneralLoaderDialog.getInstance().closeDialog();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });
    }

    /**
     * The loader shown while a video is compressed is the same loading dialog.
     */
    public static void closeCompressionLaoder() {
        closeLoader();
    }

    public static void showAlertLoader(Activity activity) {
        showLoader(activity);
    }

    public static void showLoaderAlert(Activity activity) {
        showLoader(activity);
    }

    /**
     * Runs inline when already on the main looper, so on the UI thread the effect is visible right
     * after the call returns; from other threads the work is queued and runs later.
     */
    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    /**
     * A one-button alert; the button runs onOk (may be null). Only on a live Activity.
     */
    private static void alert(final Context context, final String title, final String message, final Callback onOk) {
        // A non-Activity context or a finishing activity only logs the message, since a dialog
        // cannot be attached to a window that is going away.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            PrintUtil.logDebug(PrintUtil.TAG, "alert not shown: " + message);
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                // Not cancelable, so the dialog closes only through the button; it is dismissed
                // before onOk runs, so onOk can open another dialog.
                builder.setMessage(message).setCancelable(false)
                        .setPositiveButton(R.string.util_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (onOk != null) {
                                    onOk.invoke();
                                }
                            }
                        }).show();
            }
        });
    }

    public static void showAlert(Context context, String message) {
        alert(context, null, message, null);
    }

    public static void showAlert(Context context, String title, String message, Callback callback) {
        alert(context, title, message, callback);
    }

    /**
     * @param iconText a glyph of the app's icon font; the plain alert shows none
     */
    public static void showModAlert(Context context, String header, String message, String iconText) {
        alert(context, header, message, null);
    }

    public static void showModAlert1(Context context, String message) {
        alert(context, null, message, null);
    }

    public static void showSuccessAlert(Context context, String message) {
        alert(context, null, message, null);
    }

    public static void showSuccessAlert(Context context, String message, boolean cancelable, Callback callback) {
        // cancelable is not applied; alert() always builds a dialog that only its button closes.
        alert(context, null, message, callback);
    }

    public static void showErrorAlert(Context context) {
        showSmtgWrongAlert(context);
    }

    public static void showErrorAlert(Context context, String message, boolean cancelable, Callback callback) {
        alert(context, null, message, callback);
    }

    public static void showSmtgWrongAlert(Context context) {
        // Needs a non-null context to read the text; alert() then rejects anything that is not a
        // live Activity.
        if (context != null) {
            alert(context, null, context.getString(R.string.util_something_wrong), null);
        }
    }

    public static void showNoNetworkAlert(Context context) {
        if (context != null) {
            alert(context, null, context.getString(R.string.util_no_network), null);
        }
    }

    /**
     * Unlike the alerts, a toast is shown from any context, not only from an Activity.
     */
    public static void showToast(final Context context, final String message) {
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Explains why permissions are needed, then asks for them (the answer arrives in the
     * activity's onRequestPermissionsResult with this request code).
     */
    public static void showPermissionDesc(final Activity activity, final String[] permissions, final int requestCode, final Callback onDenied) {
        // Not cancelable, so the user leaves it through one of the two buttons: OK asks the system
        // for the permissions, whose answer comes later through the activity, and cancel runs
        // onDenied.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.util_permission_desc)
                        .setCancelable(false)
                        .setPositiveButton(R.string.util_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
                            }
                        })
                        .setNegativeButton(R.string.util_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (onDenied != null) {
                                    onDenied.invoke();
                                }
                            }
                        }).show();
            }
        });
    }

    /**
     * Tells the registration page which step it has reached (e.g. 4: backup, 5: restore).
     */
    public static void showProgress(int step) {
        // The step is sent unquoted, so the page receives a number, e.g.
        // showRegistrationProgress(4).
        bridgeResponse("showRegistrationProgress", String.valueOf(step));
    }

    /**
     * Tells the page how far the contact sync is: state 1 running, 2 finished; percent and count.
     */
    public static void setContactProgressBar(int state, String percent, String count) {
        // state is sent as a number, percent and count as quoted strings, e.g.
        // contactSyncProgress(1,"40","120").
        bridgeResponse("contactSyncProgress", state + "," + JSONObject.quote(String.valueOf(percent)) + ","
                + JSONObject.quote(String.valueOf(count)));
    }

    public static void showGPSDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Unlike the other dialogs this one is built directly on the caller's thread without an
        // isFinishing check, so it must be called on the UI thread of a live activity.
        new AlertDialog.Builder(activity).setMessage(R.string.util_gps_off)
                .setPositiveButton(R.string.util_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.util_cancel, null).show();
    }

    /**
     * The app cannot switch location off itself; it forgets the location it stored for the
     * location masks instead.
     */
    public static void turnGPSOff(Activity activity) {
        removeLattitudeSP(activity);
        removeLongitudeSP(activity);
    }

    /**
     * Opens the marketing message that arrived while the app was closed, if one is waiting.
     */
    public static void showMarketingPopup(Activity activity) {
        // Shows one message per call, oldest first; the others wait for later calls.
        if (!pendingMarketingMessages.isEmpty()) {
            bridgeResponse("showMarketingPopup", JSONObject.quote(pendingMarketingMessages.get(0)));
            pendingMarketingMessages.remove(0);
        }
    }

    public static void addFriendQrDialog(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AddFriendUsingQRCode.class));
        }
    }

    public static void setInstructionScreenDialog(CustomDialog dialog) {
        if (dialog != null) {
            dialog.showTransparentDialog();
        }
    }

    /**
     * Gives a dialog the app theme's background colour.
     */
    public static void initTheme(Dialog dialog, yw.wemet.ngageapp.AppTheme theme) {
        if (dialog == null || theme == null || dialog.getWindow() == null) {
            return;
        }
        // An AppThemeClass supplies its background colour, any other AppTheme its header colour;
        // an empty or malformed colour leaves the background unchanged.
        Integer color = parseColor(theme instanceof AppThemeClass
                ? ((AppThemeClass) theme).getTheme_background() : theme.getApp_head_bgclr());
        if (color != null) {
            dialog.getWindow().getDecorView().setBackgroundColor(color);
        }
    }

    public static void initThemeTermsAndCondition(Dialog dialog) {
        initTheme(dialog, NgageApplication.getInstance().getThemeClass());
    }

    /**
     * Returns null instead of throwing for empty or malformed text; the value is trimmed, e.g. "
     * #FF0000 " gives red.
     */
    private static Integer parseColor(String color) {
        try {
            return TextUtils.isEmpty(color) ? null : Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Lets the user pick one of the SMS accounts; the callback runs after the choice.
     */
    public static void showSmsList(final Context context, final Callback callback) {
        // Offers only registered accounts without "@", the phone-number accounts. With none, or
        // without an Activity, the callback runs at once; picking one makes it the default account
        // before the callback, and dismissing the list without a pick does not run it.
        List<String> accounts = checkAndGetPhoneNumberNkozaAccounts(context);
        if (accounts.isEmpty() || !(context instanceof Activity)) {
            if (callback != null) {
                callback.invoke();
            }
            return;
        }
        final String[] items = accounts.toArray(new String[0]);
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDefaultMobileNo(context, items[which]);
                if (callback != null) {
                    callback.invoke();
                }
            }
        }).show();
    }

    /* =====================================================================================
     * Keyboard and screen
     * ===================================================================================== */

    public static void closeKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Uses the view's window token, so any view attached to the same window works.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of the screen in front.
     */
    public static void hideKeyboard() {
        // Does nothing when no activity is current or nothing has focus.
        Activity current = MainApp.get_currActivity();
        if (current != null && current.getCurrentFocus() != null) {
            closeKeyboard(current, current.getCurrentFocus());
        }
    }

    private static DisplayMetrics metrics(Context context) {
        return (context == null ? app() : context).getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * The screen width in dp (the web pages size their pictures with it).
     */
    public static int getScreenWidthDensity(Context context) {
        DisplayMetrics m = metrics(context);
        // Pixels divided by density and rounded, e.g. 1080 px at density 3.0 gives 360 dp.
        return Math.round(m.widthPixels / m.density);
    }

    public static int getScreenHeightDensity(Context context) {
        DisplayMetrics m = metrics(context);
        return Math.round(m.heightPixels / m.density);
    }

    public static String getResolution(Context context) {
        DisplayMetrics m = metrics(context);
        // E.g. "1080x1920"; the metrics follow the current configuration, so width and height swap
        // with rotation.
        return m.widthPixels + "x" + m.heightPixels;
    }

    /**
     * The width of one grid cell: a third of the screen.
     */
    public static double getAdapterWidth(Context context) {
        return getScreenWidth(context) / 3.0;
    }

    public static int dpToPx(Context context, int dp) {
        // E.g. 4 dp at density 2.75 gives 11 px after rounding.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    /**
     * count as a percentage of the contacts counted in the last sync (0..100).
     */
    public static int getPercentage(int count) {
        // Integer math truncates before the cap, e.g. 37 of 120 gives 30; counts above the total
        // are capped at 100, and a total of zero or less gives 0 instead of a division by zero.
        int total = yw.wemet.ngageapp.ContactSyncing.TOTAL_COUNT;
        if (total <= 0) {
            return 0;
        }
        return Math.min(100, count * 100 / total);
    }

    public static boolean isCameraAvailable(Context context) {
        // FEATURE_CAMERA_ANY counts a front, back or external camera.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /* =====================================================================================
     * Colours, themes and language
     * ===================================================================================== */

    private static final int[] AVATAR_COLORS = {R.color.util_avatar_1, R.color.util_avatar_2, R.color.util_avatar_3,
            R.color.util_avatar_4, R.color.util_avatar_5, R.color.util_avatar_6};

    /**
     * The order is the palette order; getIndexColors returns a clone, so callers cannot change
     * this array.
     */
    private static final String[] INDEX_COLORS = {"#000000", "#FFFFFF", "#E53935", "#D81B60", "#8E24AA", "#5E35B1",
            "#3949AB", "#1E88E5", "#039BE5", "#00ACC1", "#00897B", "#43A047", "#7CB342", "#C0CA33", "#FDD835",
            "#FFB300", "#FB8C00", "#F4511E", "#6D4C41", "#757575", "#546E7A"};

    /**
     * A colour resource for an avatar background; the same key always gets the same colour, a
     * null key a random one.
     */
    public static int getRandomColor(String key) {
        // A keyed colour uses the hash remainder modulo 6, and Math.abs keeps the index in range,
        // e.g. a hash of -7 gives remainder -1 and index 1; null keys draw a new random index each
        // call.
        int index = key == null ? new Random().nextInt(AVATAR_COLORS.length)
                : Math.abs(key.hashCode() % AVATAR_COLORS.length);
        return AVATAR_COLORS[index];
    }

    public static int getRandomColor() {
        return getRandomColor(null);
    }

    /**
     * The app theme's header colour (the avatar mask tint), black when the theme has none.
     */
    public static int getRandomAppThemeColor(String key, yw.wemet.ngageapp.AppTheme theme) {
        // The result depends only on the theme's header colour.
        Integer color = theme == null ? null : parseColor(theme.getApp_head_bgclr());
        return color == null ? Color.BLACK : color;
    }

    /**
     * The colours of the drawing tools' palette, as "#RRGGBB".
     */
    public static String[] getIndexColors() {
        return INDEX_COLORS.clone();
    }

    /**
     * Gives a view a rounded background of the colour (buttons in the theme's colour).
     */
    public static void setDrawableColorButton(View view, String color) {
        Integer c = parseColor(color);
        if (view == null || c == null) {
            return;
        }
        // Replaces the view's background with a new 4 dp rounded rectangle, so an existing
        // background drawable and its states are no longer used.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dpToPx(view.getContext(), 4));
        shape.setColor(c);
        view.setBackground(shape);
    }

    /**
     * Tints the view's own background drawable in the colour, keeping its shape.
     */
    public static void setDrawableColorButtonDr(View view, String color) {
        Integer c = parseColor(color);
        if (view == null || c == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background == null) {
            setDrawableColorButton(view, color);
        } else {
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views that share the same resource drawable.
            background.mutate().setColorFilter(c, PorterDuff.Mode.SRC_IN);
        }
    }

    /** Paints the inner circle of an editor's colour badge (layer Doodle_circularbg_inner). */
    public static void setDoodleBgDrawableColorInner(TextView view, String color) {
        Integer c = parseColor(color);
        // Expects the layer with that id to be a GradientDrawable; a null view or a background
        // that is not a LayerDrawable goes to the plain tint instead.
        if (view != null && c != null && view.getBackground() instanceof LayerDrawable) {
            ((GradientDrawable) ((LayerDrawable) view.getBackground()).findDrawableByLayerId(R.id.Doodle_circularbg_inner)).setColor(c);
        } else {
            setDrawableColorButtonDr(view, color);
        }
    }

    public static void setChatCircularBgDrawableColor(Button button, String color) {
        Integer c = parseColor(color);
        if (button == null || c == null) {
            return;
        }
        // The oval fills the button's bounds, so it is a circle only on a square button.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(c);
        button.setBackground(circle);
    }

    /**
     * The language the user picked (0: none chosen, the default texts).
     */
    public static int getLanguageCode(Context context) {
        return prefs(context).getInt(KEY_LANG_CODE, 0);
    }

    public static int getAppTheme(Context context) {
        return prefs(context).getInt(KEY_APP_THEME, 0);
    }

    public static void setAppTheme(Context context, int themeId, String themePath) {
        // putString with null removes the stored path, so a null themePath makes getAppThemeFolder
        // fall back to the folder named by the id, as setDefaultApptheme does.
        prefs(context).edit().putInt(KEY_APP_THEME, themeId).putString("app_theme_path", themePath).apply();
        // the kept theme goes, so the next getThemeClass loads the picked one
        NgageApplication.getInstance().setThemeClass(null);
    }

    public static String getAppThemeFolder(Context context) {
        // E.g. no stored path and theme 3 give NGAGE_FOLDER_APPTHEMES + "/3".
        String path = prefs(context).getString("app_theme_path", null);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return FolderDirectories.NGAGE_FOLDER_APPTHEMES + "/" + getAppTheme(context);
    }

    public static int getChatThemeForAppTheme(Context context) {
        return prefs(context).getInt(KEY_CHAT_THEME, 0);
    }

    public static void setChatTheme(Context context, int themeId, String themePath) {
        // Unlike setAppTheme this does not reset the application's cached theme.
        prefs(context).edit().putInt(KEY_CHAT_THEME, themeId).putString("chat_theme_path", themePath).apply();
    }

    public static void setDefaultApptheme(String themeId, Context context) {
        try {
            // A non-numeric id such as "" is logged and ignored, leaving the stored theme as it
            // was.
            setAppTheme(context, Integer.parseInt(themeId), null);
        } catch (NumberFormatException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * An app theme changed on another device: apply the id it names (message JSON "theme_id").
     */
    public static void appThemeChange(String subject, String message, Context context) {
        try {
            // A message without theme_id gives "", which fails to parse and leaves the theme
            // unchanged, but UpdateTheme still tells the page.
            setDefaultApptheme(new JSONObject(message).optString("theme_id"), context);
            UpdateTheme();
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Tells the screens to repaint in the current theme.
     */
    public static void UpdateTheme() {
        // Sends the stored numeric id unquoted, e.g. updateAppTheme(3).
        bridgeResponse("updateAppTheme", String.valueOf(getAppTheme(app())));
    }

    /**
     * The theme description (theme.json) of a downloaded app theme folder; null when missing.
     */
    public static JSONObject getAppThemeJson2(String themeFolder) {
        // readFile returns "" for a missing or unreadable file, so both of those, like invalid
        // JSON, give null.
        String text = readFile(themeFolder + "/theme.json");
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject getAppThemeJson(String themeId) {
        return getAppThemeJson2(FolderDirectories.NGAGE_FOLDER_APPTHEMES + "/" + themeId);
    }

    public static JSONObject getThemeJson(String themeId) {
        return getAppThemeJson2(FolderDirectories.NGAGE_FOLDER_THEMES + "/" + themeId);
    }

    public static JSONObject getChatThemeJson(String themeId, String referenceId) {
        return getThemeJson(themeId);
    }

    /**
     * The chat theme an app theme comes with ("chattheme" of its theme.json), null when none.
     *
     * @throws JSONException when the theme.json is not valid JSON
     */
    public static String getChatThemeIdFromAppThemeId(String appThemeId) throws JSONException {
        return getChatThemeIdFromAppThemeId2(FolderDirectories.NGAGE_FOLDER_APPTHEMES + "/" + appThemeId);
    }

    public static String getChatThemeIdFromAppThemeId2(String themeFolder) throws JSONException {
        String text = readFile(themeFolder + "/theme.json");
        // A missing theme.json and a theme.json without chattheme both give null, since optString
        // turns a missing key into "", which is mapped to null; invalid JSON throws.
        String id = TextUtils.isEmpty(text) ? null : new JSONObject(text).optString("chattheme");
        return TextUtils.isEmpty(id) ? null : id;
    }

    public static List<String> getDefaultChatThemeIdAssociatedWithAppTheme() {
        // Scans every downloaded app theme folder; a folder whose theme.json is broken is logged
        // and skipped, and duplicate ids are not removed.
        List<String> ids = new ArrayList<>();
        File[] themes = new File(FolderDirectories.NGAGE_FOLDER_APPTHEMES).listFiles();
        if (themes != null) {
            for (File theme : themes) {
                try {
                    String id = getChatThemeIdFromAppThemeId2(theme.getAbsolutePath());
                    if (!TextUtils.isEmpty(id)) {
                        ids.add(id);
                    }
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        }
        return ids;
    }

    /**
     * The theme set for a conversation, else the app's chat theme.
     */
    public static ThemeContainer getActiveThemeData(Context context, String jid) {
        // Looks up "chat_theme_" plus the jid, as written by insertOrUpdateChatTheme; without one
        // it uses the app-level chat theme id, 0 when none was ever set, and a missing or invalid
        // theme file gives an empty ThemeContainer.
        String themeId = prefs(context).getString("chat_theme_" + jid, null);
        JSONObject json = getThemeJson(TextUtils.isEmpty(themeId) ? String.valueOf(getChatThemeForAppTheme(context)) : themeId);
        try {
            return json == null ? new ThemeContainer() : new ThemeContainer(json);
        } catch (JSONException e) {
            return new ThemeContainer();
        }
    }

    public static void insertOrUpdateChatTheme(Activity activity, String themeId, String jid) {
        prefs(activity).edit().putString("chat_theme_" + jid, themeId).apply();
    }

    public static String getImagePath(String themeId) {
        // Finds thumb_icon with the first supported extension that exists in the theme folder.
        return getImagePathFromExtension(FolderDirectories.NGAGE_FOLDER_APPTHEMES + "/" + themeId + "/thumb_icon");
    }

    public static String getSplashScreenPath2(String path) {
        return getImagePathFromExtension(path + "/splash");
    }

    public static void setSplashScreen2(int position, Context context, String path) {
        // Stores the resolved splash file path under SplashUrl, where loadSplashImage reads it.
        prefs(context).edit().putString("SplashUrl", getSplashScreenPath2(path)).apply();
    }

    /**
     * Shows the splash picture the user chose, when there is one.
     */
    public static void loadSplashImage(RelativeLayout layout) {
        if (layout == null) {
            return;
        }
        // Only an existing file is decoded, at full size and on the calling thread.
        String path = prefs(layout.getContext()).getString("SplashUrl", "");
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            layout.setBackground(new BitmapDrawable(layout.getResources(), BitmapFactory.decodeFile(path)));
        }
    }

    public static void setBackGroundImage(Activity activity) {
        checkForExistingBgImage(activity);
    }

    /**
     * Puts the chat background the user chose behind the screen, when its file still exists.
     */
    public static void checkForExistingBgImage(Activity activity) {
        if (activity == null) {
            return;
        }
        // A stored path whose file no longer exists is ignored, keeping the current window
        // background.
        String path = prefs(activity).getString("chat_background", null);
        if (path != null && new File(path).exists()) {
            activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeFile(path)));
        }
    }

    public static void setImageToBackgroung(File image, LinearLayout layout) {
        if (image != null && image.exists() && layout != null) {
            layout.setBackground(new BitmapDrawable(layout.getResources(), BitmapFactory.decodeFile(image.getAbsolutePath())));
        }
    }

    public static int getMaskType(Context context) {
        return AvatarMaskHelper.getMaskType(context);
    }

    public static void setMaskType(Context context, int mask) {
        prefs(context).edit().putInt(KEY_MASK_TYPE, mask).apply();
    }

    /* =====================================================================================
     * Files
     * ===================================================================================== */

    /**
     * The whole file as text (UTF-8); "" when it cannot be read.
     */
    public static String readFile(String path) {
        // Reads all bytes first and decodes them as UTF-8 in one step, so multibyte characters are
        // not split between buffer reads; a null path and any IOException both give "".
        if (path == null) {
            return "";
        }
        try {
            return new String(readBytes(new File(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    private static byte[] readBytes(File file) throws IOException {
        // The stream is closed in finally even when reading fails.
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    /**
     * Copies in 8 KiB chunks until end of stream and returns everything as one array, so the whole
     * content is held in memory.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Creates missing parent folders first; an existing file is overwritten, not appended to.
     */
    private static void writeBytes(File file, byte[] data) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * Returns an empty array rather than null on failure; createBase64FromImage checks its length.
     */
    public static byte[] getImageFile(File file) {
        try {
            return readBytes(file);
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
            return new byte[0];
        }
    }

    /**
     * FileWriter uses the platform default charset, UTF-8 on Android, matching readFile. A null
     * text still creates the file, and truncates it when append is false.
     */
    public static void writeFile(String path, String text, boolean append) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileWriter writer = new FileWriter(file, append);
            try {
                writer.write(text == null ? "" : text);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public static void appendStrToFile(String path, String text) {
        writeFile(path, text, true);
    }

    public static void createTxtFile(String text, String path) {
        writeFile(path, text, false);
    }

    /**
     * Appends a line to the app's data log file (Temp/data_log.txt).
     */
    public static void writeDataToFile(String text) {
        // Adds the newline itself, so callers pass one record per call.
        writeFile(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/data_log.txt", text + "\n", true);
    }

    /**
     * Copies a file into the temp folder and returns the copy's path; a failed copy throws, and
     * the callers log it.
     */
    public static String writeToFile(String path) throws IOException {
        // The copy keeps the source's file name, so two sources with the same name end up in one
        // temp file, the later copy replacing the earlier.
        File source = new File(path);
        File target = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP(), source.getName());
        copyFile(source, target);
        return target.getAbsolutePath();
    }

    /**
     * The text of a backup file: its plain text; an account's backup is read the same way.
     */
    public static String getTextFileData(String path, String account) {
        return readFile(path);
    }

    /**
     * The source is opened before the target's folders are made, so a missing source throws
     * FileNotFoundException without creating any folder.
     */
    public static void copyFile(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Copies source to target and returns target; a failed copy throws.
     */
    public static File copyFiles(File source, File target) throws IOException {
        copyFile(source, target);
        return target;
    }

    /**
     * Deletes a file or a whole folder.
     */
    public static boolean deletePack(File file) {
        // Depth-first: children go before their folder, because File.delete only removes empty
        // directories; the result tells only whether the top entry itself was removed.
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deletePack(child);
            }
        }
        return file.delete();
    }

    /**
     * True when a store pack is there: its folder (named like the zip, without ".zip") inside
     * folderPath exists and is not empty.
     */
    public static boolean checkPackExist(String folderPath, String zipPath) {
        // E.g. folderPath F and zip "x/y/pack.zip" check that F/pack is a folder with at least one
        // entry.
        File pack = packFolder(folderPath, zipPath);
        String[] content = pack.list();
        return pack.isDirectory() && content != null && content.length > 0;
    }

    private static File packFolder(String folderPath, String zipPath) {
        // Takes the text after the last "/" (the whole text when there is none, as lastIndexOf
        // gives -1) and drops a ".zip" suffix in any case; a null zip path gives the empty name,
        // i.e. folderPath itself.
        String name = zipPath == null ? "" : zipPath.substring(zipPath.lastIndexOf('/') + 1);
        if (name.toLowerCase(Locale.ENGLISH).endsWith(".zip")) {
            name = name.substring(0, name.length() - 4);
        }
        return new File(folderPath, name);
    }

    public static boolean checkPackExistCon(Context context, String folderPath, String zipPath) {
        return checkPackExist(folderPath, zipPath);
    }

    /**
     * The category id is used as the pack name, so the folder checked is folderPath/categoryId.
     */
    public static boolean checkPackExistDoodle(Context context, String folderPath, String categoryId) {
        return checkPackExist(folderPath, categoryId);
    }

    public static boolean checkPackExistFont(Context context, String folderPath, String zipPath) {
        return checkPackExist(folderPath, zipPath);
    }

    public static void deletePackExist(String folderPath, String zipPath) {
        deletePack(packFolder(folderPath, zipPath));
    }

    /**
     * Deletes only top-level files ending in ".svg" in any case; subfolders are not entered.
     */
    public static void deleteSVGStructureTempFile(String folder) {
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().toLowerCase(Locale.ENGLISH).endsWith(".svg")) {
                    f.delete();
                }
            }
        }
    }

    public static void removeSvgStructureZip(String folderPath, String zipPath) {
        deletePackExist(folderPath, zipPath);
    }

    /**
     * Clears the temp folder of files older than a day.
     */
    public static void cleanUpOldFiles() {
        File[] files = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP()).listFiles();
        // The cutoff is now minus 86,400,000 ms; a whole folder goes at once when its own
        // modification time is older, whatever is inside.
        long limit = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        if (files != null) {
            for (File f : files) {
                if (f.lastModified() < limit) {
                    deletePack(f);
                }
            }
        }
    }

    public static void deleteEmailConversationFiles() {
        deletePack(new File(FolderDirectories.get_NGAGE_FOLDER_TEMP(), "email"));
    }

    public static boolean isImageFolderPathExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * True for a folder the app itself keeps its files in.
     */
    public static boolean isApplicationFolder(File file) {
        // A substring test on the absolute path, so the folder name matches at any depth of the
        // path.
        return file != null && file.getAbsolutePath().contains("/" + Constants.APP_NAME2);
    }

    /**
     * Stops a zip entry from writing outside the folder it is unpacked into ("../" names).
     */
    public static void ensureZipPathSafety(File outputFile, File destinationDir) throws IOException {
        // Canonical paths resolve "." and ".." and symbolic links before the comparison; the
        // separator is appended so a sibling such as "dest2" does not pass as being inside "dest".
        String destination = destinationDir.getCanonicalPath();
        String output = outputFile.getCanonicalPath();
        if (!output.equals(destination) && !output.startsWith(destination + File.separator)) {
            throw new SecurityException("zip entry outside of " + destination + ": " + outputFile.getName());
        }
    }

    /**
     * Unpacks a zip into a folder; false when it could not be read.
     */
    public static boolean unzip(File zip, File destination) {
        try {
            // Each entry is checked before anything is written for it; a rejected entry throws
            // SecurityException, which the outer catch turns into false, with earlier entries
            // already on disk.
            ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
            try {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = in.getNextEntry()) != null) {
                    File out = new File(destination, entry.getName());
                    ensureZipPathSafety(out, destination);
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Creates the parent folders for a file whose directory entry comes later in
                    // the zip or is missing.
                    out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int n;
                        // read returns -1 at the end of the current entry, not of the whole zip,
                        // so this loop copies exactly one entry.
                        while ((n = in.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        os.close();
                    }
                }
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return false;
        }
    }

    /**
     * Packs a folder (or file) into path + ".zip".
     */
    public static void createZip(String path) {
        File source = new File(path);
        try {
            // Writes path + ".zip" beside the source; entry names start with the source's own
            // name, e.g. folder "a" holding "b.txt" gives the entry "a/b.txt".
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path + ".zip"));
            try {
                addToZip(out, source, source.getName());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * A directory gets no entry of its own, so empty folders are not recorded; each file is read
     * whole into memory before it is written.
     */
    private static void addToZip(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        out.write(readBytes(file));
        out.closeEntry();
    }

    /**
     * Copies the web pages shipped in the assets ("webview/...") into the module folder.
     */
    public static boolean unzipwebview() {
        // isWebviewCopied is set only after the whole asset tree was copied without an
        // IOException.
        try {
            copyAssetFolder(app().getAssets(), "webview", new File(FolderDirectories.get_FOLDER_PATH_MODULE()));
            prefs(null).edit().putBoolean("isWebviewCopied", true).apply();
            return true;
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
            return false;
        }
    }

    public static void setOpenWebviewFolderPath() {
        prefs(null).edit().putString("webview_folder_path", FolderDirectories.get_FOLDER_PATH_MODULE()).apply();
    }

    /**
     * An asset path without children is copied as a file, one with children is walked recursively;
     * an empty asset folder is therefore opened as a file, and that open throws IOException.
     */
    private static void copyAssetFolder(AssetManager assets, String from, File to) throws IOException {
        String[] names = assets.list(from);
        if (names == null || names.length == 0) {
            InputStream in = assets.open(from);
            try {
                writeBytes(to, readAll(in));
            } finally {
                in.close();
            }
            return;
        }
        to.mkdirs();
        for (String name : names) {
            copyAssetFolder(assets, from + "/" + name, new File(to, name));
        }
    }

    /**
     * Copies the stickers and themes shipped in the assets into the app folders.
     */
    public static void copyAssetFromAssets(AssetManager assets, Context context) {
        copyAssetsIfPresent(assets, "Stickers", FolderDirectories.NGAGE_FOLDER_STICKER);
        copyAssetsIfPresent(assets, "AppThemes", FolderDirectories.NGAGE_FOLDER_APPTHEMES);
    }

    public static void copyChatAssets(AssetManager assets, Context context) {
        copyAssetsIfPresent(assets, "Themes", FolderDirectories.NGAGE_FOLDER_THEMES);
    }

    public static void copyFontFromAsset(AssetManager assets, String assetName, String targetPath) {
        copyAssetsIfPresent(assets, assetName, targetPath);
    }

    /**
     * A missing asset folder surfaces as IOException from open and is only logged at debug level.
     */
    private static void copyAssetsIfPresent(AssetManager assets, String from, String to) {
        try {
            copyAssetFolder(assets, from, new File(to));
        } catch (IOException e) {
            PrintUtil.logDebug(PrintUtil.TAG, "no asset " + from);
        }
    }

    /**
     * A new empty file for the camera or an edit: in the sent images folder, named by the time;
     * throws when it cannot be made.
     */
    public static File createImageFile() throws IOException {
        File folder = new File(FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP());
        folder.mkdirs();
        // createTempFile adds random digits between prefix and suffix, so two calls in the same
        // millisecond still get different files, and the file exists, empty, when this returns.
        return File.createTempFile("IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new java.util.Date()) + "_", ".jpg", folder);
    }

    public static File getOutputMediaFile(String type) {
        return getOutputMediaFile(type, null);
    }

    /**
     * A new file in the temp folder for a picture ("MEDIA_TYPE_IMAGE") or video; name null: one
     * made from the time.
     */
    public static File getOutputMediaFile(String type, String name) {
        // Video when type contains "VIDEO", picture otherwise; a name without a dot gets the
        // extension, e.g. ("MEDIA_TYPE_VIDEO", "clip") gives clip.mp4 and ("MEDIA_TYPE_IMAGE",
        // null) gives IMG_ plus the current millis plus .jpg. Unlike createImageFile nothing is
        // created on disk.
        File folder = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP());
        folder.mkdirs();
        String extension = type != null && type.contains("VIDEO") ? ".mp4" : ".jpg";
        String fileName = name != null ? name : (type != null && type.contains("VIDEO") ? "VID_" : "IMG_") + System.currentTimeMillis();
        return new File(folder, fileName.contains(".") ? fileName : fileName + extension);
    }

    /**
     * The folders the cloud camera saves its pictures and videos in (under the sent media).
     */
    public static String get_OWNCLOUD_IMAGE() {
        return FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT();
    }

    public static String get_OWNCLOUD_VIDEO() {
        return FolderDirectories.NGAGE_FDLDER_VIDEO_SENT;
    }

    /**
     * A new path for the next camera picture (see createImageFile).
     */
    public static String setImagePath() {
        // null when the file could not be created; otherwise the empty file already exists at the
        // returned path.
        try {
            return createImageFile().getAbsolutePath();
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * The file behind a content or file address; null when it has none.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        // A file: URI gives its path directly; any other asks its provider for the DATA column,
        // and a provider without that column, or any error, gives null.
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getMimeType(String path) {
        // Spaces are removed because getFileExtensionFromUrl returns "" for names with characters
        // it does not accept; the extension is lowercased, and an unknown one gives
        // application/octet-stream.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path == null ? "" : path.replace(" ", ""));
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * The chat subject of an attachment from its file type: image, video, audio or file.
     */
    public static String getSubject(String path) {
        // Decided by extension only, e.g. "a.MP4" gives "video" and a name without extension gives
        // "file".
        String mime = getMimeType(path);
        if (mime.startsWith("image")) {
            return "image";
        } else if (mime.startsWith("video")) {
            return "video";
        } else if (mime.startsWith("audio")) {
            return "audio";
        }
        return "file";
    }

    public static String checkFiletype(String path, Context context) {
        return getSubject(path);
    }

    /**
     * True for the chat subjects that carry media.
     */
    public static boolean isMedia(String subject) {
        if (subject == null) {
            return false;
        }
        String s = subject.toLowerCase(Locale.ENGLISH);
        // A substring match in lower case, so any subject containing one of these words counts as
        // media.
        return s.contains("image") || s.contains("video") || s.contains("audio") || s.contains("file")
                || s.contains("sticker") || s.contains("gif");
    }

    /**
     * The path with the picture extension that exists (.png, .jpg, .jpeg, .gif, .webp); the
     * .png name when none does.
     */
    public static String getImagePathFromExtension(String pathWithoutExtension) {
        // Checks extensions in this order, so when both .png and .jpg exist the .png path wins.
        for (String ext : new String[]{".png", ".jpg", ".jpeg", ".gif", ".webp"}) {
            File f = new File(pathWithoutExtension + ext);
            if (f.exists()) {
                return f.getAbsolutePath();
            }
        }
        return pathWithoutExtension + ".png";
    }

    /**
     * Metadata the app keeps about a file it sent or shared (e.g. its packet id).
     */
    public static HashMap<String, Object> getFileMetaData(File file) {
        // Stored as JSON text in the file_metadata preferences, keyed by the file's absolute path,
        // so a moved or renamed file no longer finds its entries; corrupt JSON gives an empty map.
        HashMap<String, Object> map = new HashMap<>();
        if (file == null) {
            return map;
        }
        String json = app().getSharedPreferences("file_metadata", Context.MODE_PRIVATE).getString(file.getAbsolutePath(), null);
        if (json != null) {
            try {
                JSONObject o = new JSONObject(json);
                Iterator<String> keys = o.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    map.put(k, o.get(k));
                }
            } catch (JSONException ignored) {
            }
        }
        return map;
    }

    /**
     * Merges the key into the existing entries and rewrites the whole JSON text for that path.
     */
    private static void putFileMetaData(File file, String key, String value) {
        HashMap<String, Object> map = getFileMetaData(file);
        map.put(key, value);
        app().getSharedPreferences("file_metadata", Context.MODE_PRIVATE).edit()
                .putString(file.getAbsolutePath(), new JSONObject(map).toString()).apply();
    }

    /**
     * The packet id a file was sent under; a new one is given to a file that has none.
     */
    public static String getPacketIdFromFile(File file) {
        Object id = getFileMetaData(file).get("packet_id");
        if (id != null) {
            return String.valueOf(id);
        }
        // A missing id is created once and saved, so later calls for the same path return the same
        // id.
        String packetId = randomString(20);
        putFileMetaData(file, "packet_id", packetId);
        return packetId;
    }

    public static String getPacketIdUsingMetadata(String path) {
        Object id = getFileMetaData(new File(path)).get("packet_id");
        // Unlike getPacketIdFromFile this never creates an id; it returns null instead.
        return id == null ? null : String.valueOf(id);
    }

    /**
     * The packet id of a cloud file for one user: the file's id and the user id.
     */
    public static String buildPacketIdFromUid(String packetId, String uid) {
        return packetId + "_" + uid;
    }

    public static String getAndBuildPacketIdFromFile(File file, String uid) {
        return buildPacketIdFromUid(getPacketIdFromFile(file), uid);
    }

    /**
     * A packet id for a message of one type between two users.
     */
    public static String getPacketId(String name, String user, String type) {
        // E.g. user "u1@d" and type "img" give "u1_img_" plus the current millis plus "_" and six
        // random letters or digits.
        return userPart(user) + "_" + type + "_" + System.currentTimeMillis() + "_" + randomString(6);
    }

    /**
     * The thumbnail name of a chat file: "<packet id>,<rest>" of its name (files are named by it).
     */
    public static String getThumbDatafromChats(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // Drops only the last extension and turns every underscore into a comma, e.g. "p1_a_b.jpg"
        // gives "p1,a,b"; a name starting with its only dot is kept whole.
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        return base.replace("_", ",");
    }

    /* =====================================================================================
     * Pictures
     * ===================================================================================== */

    public static Bitmap getBitmapFromFile(File file) {
        // decodeFile can still return null for a file that is not a readable image.
        return file == null || !file.exists() ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * The view as drawn on screen, as a picture.
     */
    public static Bitmap getBitmapFromViewForDoodlePlus(View view) {
        // A view that has not been laid out is drawn into a 1x1 bitmap, because createBitmap
        // rejects a zero size.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * fg drawn over bg, at bg's size.
     */
    public static Bitmap combineImages(Bitmap fg, Bitmap bg) {
        // fg is stretched to bg's size without keeping its aspect ratio; bg is drawn first, so
        // fg's opaque pixels cover it.
        Bitmap result = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bg, 0, 0, null);
        canvas.drawBitmap(Bitmap.createScaledBitmap(fg, bg.getWidth(), bg.getHeight(), true), 0, 0, null);
        return result;
    }

    public static Bitmap overlayImage(Bitmap bg, Bitmap overlay) {
        // Takes its arguments in the opposite order to combineImages.
        return combineImages(overlay, bg);
    }

    /**
     * The logo in the picture's lower right corner, a fifth of its width.
     */
    public static Bitmap Overlaylogo(Bitmap picture, Bitmap logo) {
        // Copies into a mutable ARGB bitmap because a Canvas needs one; e.g. a 1000x800 picture
        // and a 200x100 logo give a 200x100 logo drawn at (790, 690), 10 px from the right and
        // bottom edges.
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        int width = Math.max(1, picture.getWidth() / 5);
        int height = Math.max(1, logo.getHeight() * width / Math.max(1, logo.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(logo, width, height, true);
        new Canvas(result).drawBitmap(scaled, picture.getWidth() - width - 10, picture.getHeight() - height - 10, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static Bitmap centerCropBitmap(Bitmap source, int width, int height) {
        // ThumbnailUtils scales the source to cover the target size and keeps the centre.
        return ThumbnailUtils.extractThumbnail(source, width, height);
    }

    /**
     * The picture without the fully transparent rows and columns around it.
     */
    public static Bitmap removeBitmapTransperentBorder(Bitmap source) {
        // Reads every pixel with getPixel, so the cost grows with width times height. min starts
        // at the size and max at -1, so a fully transparent image leaves max below min and is
        // returned as it is; opaque pixels only in columns 2..5 and rows 1..3 give a 4x3 crop at
        // (2, 1).
        int minX = source.getWidth(), minY = source.getHeight(), maxX = -1, maxY = -1;
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                if (Color.alpha(source.getPixel(x, y)) != 0) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < minX || maxY < minY) {
            return source;
        }
        return Bitmap.createBitmap(source, minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    /**
     * Turns a photo upright as its EXIF orientation says.
     */
    public static Bitmap imageOreintationValidator(Bitmap bitmap, String path) {
        try {
            // Only the three plain rotations are handled; mirrored orientations, a null bitmap and
            // any EXIF read error return the bitmap unchanged.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0 || bitmap == null) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            return bitmap;
        }
    }

    public static void saveBitmap(String path, Bitmap bitmap) {
        // The format follows the path: ".png" in any case gives PNG, everything else JPEG.
        writeBitmap(bitmap, new File(path), path.toLowerCase(Locale.ENGLISH).endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
    }

    public static void createFileFormBitmap(Bitmap bitmap, String path) {
        writeBitmap(bitmap, new File(path), Bitmap.CompressFormat.JPEG);
    }

    public static void createPNGFileFormBitmap(Bitmap bitmap, String path) {
        writeBitmap(bitmap, new File(path), Bitmap.CompressFormat.PNG);
    }

    /**
     * Quality 90 applies to JPEG, while PNG is lossless and ignores it; the result is compress's
     * own, and false for a null bitmap or an IOException.
     */
    private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(format, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
            return false;
        }
    }

    /**
     * Saves a picture as folder/name; true when written.
     */
    public static boolean storeImage(Bitmap bitmap, String folder, String name) {
        return writeBitmap(bitmap, new File(folder, name), name.toLowerCase(Locale.ENGLISH).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
    }

    /**
     * A stored profile thumbnail (folder "userprofiles"/"groupprofiles", file jid.jpg) at the
     * given width; null when there is none.
     */
    public static Bitmap getThumbNailBitmap(Context context, String folder, String jid, int width) {
        // Widths below 1 are raised to 1; a missing file or an IOException from the scaler give
        // null.
        File file = thumbnailFile(context, folder, jid);
        if (!file.exists()) {
            return null;
        }
        try {
            return new BitmapScaler(file, Math.max(1, width)).getScaled();
        } catch (IOException e) {
            return null;
        }
    }

    public static void removeThumbNailBitmap(Context context, String folder, String jid) {
        thumbnailFile(context, folder, jid).delete();
    }

    private static File thumbnailFile(Context context, String folder, String jid) {
        // E.g. folder "userprofiles" and jid "u1@d" give userprofiles/u1.jpg inside the app's
        // private files folder.
        String name = userPart(jid) + ".jpg";
        return new File(new File((context == null ? app() : context).getFilesDir(), folder), name);
    }

    /**
     * Puts a picture into the device's gallery and returns its address.
     */
    @SuppressWarnings("deprecation")
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        // Writes the bitmap into the shared gallery under a time-based title; a failed insert
        // returns null, and so does this.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "IMG_" + System.currentTimeMillis(), null);
        return url == null ? null : Uri.parse(url);
    }

    public static String createBase64FromImage(String path) {
        byte[] data = getImageFile(new File(path));
        // NO_WRAP keeps the output on one line, without the line breaks the default encoding adds
        // every 76 characters.
        return data.length == 0 ? "" : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * A small (100 px wide) JPEG of the picture as Base64, the preview sent with a message.
     */
    public static String createBase64Thumbnail(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // Height keeps the aspect ratio with integer math, e.g. 1200x900 becomes 100x75; the
        // preview is JPEG at quality 70.
        int height = Math.max(1, bitmap.getHeight() * 100 / Math.max(1, bitmap.getWidth()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 100, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        small.compress(Bitmap.CompressFormat.JPEG, 70, out);
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }

    public static String createBase64Thumbnail(String path) {
        return createBase64Thumbnail(BitmapFactory.decodeFile(path));
    }

    @SuppressWarnings("deprecation")
    public static String createBase64VideoThumbnail(String path) {
        // createVideoThumbnail gives null when no frame can be read, and the thumbnail is then "".
        return createBase64Thumbnail(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
    }

    public static String createThumbnail(String path) {
        // Chooses by extension: a video yields a frame, everything else is decoded as an image.
        return getSubject(path).equals("video") ? createBase64VideoThumbnail(path) : createBase64Thumbnail(path);
    }

    public static Bitmap convertBase64StringToImage(String base64) {
        try {
            // DEFAULT decoding accepts line breaks, so wrapped and NO_WRAP input both decode; bad
            // Base64 or bytes that are no image give null.
            byte[] data = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    /* =====================================================================================
     * Media encryption (the app's own key; see CryptClass)
     * ===================================================================================== */

    /**
     * The seed of this install's media key, made once at random and kept private.
     */
    public static String getKey() {
        // 32 random bytes, Base64-encoded to 44 characters and stored on the first call; every
        // later call returns the same seed, so media encrypted earlier can be decrypted as long as
        // the app data is kept.
        SharedPreferences p = getKeyValueEncryptedPreference(app());
        String key = p.getString("media_key_seed", null);
        if (key == null) {
            byte[] seed = new byte[32];
            new SecureRandom().nextBytes(seed);
            key = android.util.Base64.encodeToString(seed, android.util.Base64.NO_WRAP);
            p.edit().putString("media_key_seed", key).apply();
        }
        return key;
    }

    /**
     * The 128-bit AES key made from a seed (the first 16 bytes of its SHA-256).
     */
    public static byte[] generateKey(String seed) {
        try {
            // The same seed always gives the same 16 bytes; a null seed throws inside the try and
            // ends as IllegalStateException.
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts (encrypt true) or decrypts a media file into target with the media key.
     */
    public static void EncryptionProcess(File source, boolean encrypt, File target) {
        // Reads the whole file into memory, transforms it with CryptClass and writes the result;
        // failures are logged, not thrown, so the caller gets no error.
        try {
            CryptClass crypt = new CryptClass();
            byte[] key = generateKey(getKey());
            byte[] data = readBytes(source);
            writeBytes(target, encrypt ? crypt.encodeFile(key, data) : crypt.decodeFile(key, data));
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    private static byte[] decryptBytes(String path) throws Exception {
        return new CryptClass().decodeFile(generateKey(getKey()), readBytes(new File(path)));
    }

    /**
     * An encrypted picture, decrypted in memory; null when it cannot be.
     */
    public static Bitmap Decryption(String path) {
        try {
            byte[] data = decryptBytes(path);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * Decrypts a media file into the temp folder and returns the copy's path (null on failure).
     */
    public static String DecryptAudioVideoImageInTempFolder(String path, String type) {
        try {
            // Removes every ".encr" from the name, e.g. "p1.jpg.encr" becomes temp/p1.jpg.
            String name = new File(path).getName().replace(".encr", "");
            File target = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP(), name);
            writeBytes(target, decryptBytes(path));
            return target.getAbsolutePath();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * Decrypts a media file into the given path and returns that path (null on failure).
     */
    public static String Decryption(String path, String targetPath) {
        try {
            // Returns the target path it was given, or null on failure.
            writeBytes(new File(targetPath), decryptBytes(path));
            return targetPath;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    public static String DecryptionAudioOrVideo(String path, String type) {
        return DecryptAudioVideoImageInTempFolder(path, type);
    }

    public static String DecryptionAudioOrVideo(String path, String type, boolean play, String name) {
        return DecryptAudioVideoImageInTempFolder(path, type);
    }

    public static String DecryptionFile(String path) {
        return DecryptAudioVideoImageInTempFolder(path, "file");
    }

    /**
     * Writes a small encrypted test file (temp/sample.encr) to check the media key works.
     */
    public static void encryptSampleFile() {
        try {
            // Encryption errors are logged inside EncryptionProcess, so only writing the plain
            // file can reach this catch; the plain file is deleted afterwards, leaving
            // sample.encr.
            File plain = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP(), "sample.txt");
            writeBytes(plain, "sample".getBytes(StandardCharsets.UTF_8));
            EncryptionProcess(plain, true, new File(plain.getParent(), "sample.encr"));
            plain.delete();
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /* =====================================================================================
     * Store downloads (sticker, theme, font, ... packs are zips unpacked into their folder)
     * ===================================================================================== */

    /**
     * Downloads a zip and unpacks it into folder (in the background); then tells the screens
     * with the broadcast Constants.ASSETUPDATE (extras "url", "folder", "success").
     */
    private static void downloadAndUnzip(final Context context, final String zipUrl, final String folder) {
        // An empty URL or folder returns at once without any broadcast.
        if (TextUtils.isEmpty(zipUrl) || TextUtils.isEmpty(folder)) {
            return;
        }
        // Keeps the application context, since the broadcast is sent when the job ends, which can
        // be after the calling screen has closed.
        final Context appContext = context == null ? app() : context.getApplicationContext();
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                // Each job gets its own time-stamped zip in temp, so parallel downloads do not
                // share a file.
                File zip = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP(), "dl_" + System.currentTimeMillis() + ".zip");
                try {
                    if (downloadTo(zipUrl, zip)) {
                        ok = unzip(zip, new File(folder));
                    }
                } finally {
                    // The zip is deleted in finally, whether the download or the unzip succeeded
                    // or not.
                    zip.delete();
                }
                // Sent after success and failure alike; success is false when either step failed.
                Intent done = new Intent(Constants.ASSETUPDATE);
                done.putExtra("url", zipUrl);
                done.putExtra("folder", folder);
                done.putExtra("success", ok);
                appContext.sendBroadcast(done);
            }
        });
    }

    /**
     * 30 s to connect and 60 s between reads; only 2xx codes count, e.g. 304 or 404 give false.
     * The body is fully buffered before writing, so a failed read leaves no file behind.
     */
    private static boolean downloadTo(String url, File target) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            InputStream in = connection.getInputStream();
            try {
                writeBytes(target, readAll(in));
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Downloads a file (synchronously; not on the main thread) and returns its path, null when it
     * failed. overwrite false keeps a file that is already there.
     */
    public static String downloadFile(String url, File target, boolean overwrite) {
        // An existing target is returned as it is when overwrite is false, without checking its
        // content.
        if (target.exists() && !overwrite) {
            return target.getAbsolutePath();
        }
        return downloadTo(url, target) ? target.getAbsolutePath() : null;
    }

    /**
     * The text a GET of the address answers (synchronous), "" on failure.
     */
    public static String invokeRequest(String url) {
        // A 4xx or 5xx answer makes getInputStream throw IOException, so those answers come back
        // as "".
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            InputStream in = connection.getInputStream();
            try {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void downloadStickerZip(Context context, String zipUrl) {
        downloadAndUnzip(context, zipUrl, FolderDirectories.NGAGE_FOLDER_STICKER);
    }

    public static void downloadStickerSingleZip(Context context, String zipUrl, String folder, boolean autoDownload) {
        downloadAndUnzip(context, zipUrl, folder);
    }

    public static void downloadGreetingZip(Context context, String zipUrl) {
        downloadAndUnzip(context, zipUrl, FolderDirectories.NGAGE_FOLDER_GREETINGS);
    }

    public static void downloadThemeZip(Context context, String zipUrl) {
        downloadAndUnzip(context, zipUrl, FolderDirectories.NGAGE_FOLDER_THEMES);
    }

    public static void downloadAppThemeZip(Context context, String zipUrl, String chatTheme) {
        downloadAndUnzip(context, zipUrl, FolderDirectories.NGAGE_FOLDER_APPTHEMES);
    }

    public static void downloadAppthemeSingleZip(Context context, String zipUrl, String chatTheme, String folder, String referenceId) {
        downloadAndUnzip(context, zipUrl, folder);
    }

    public static void downloadCollageZip(Context context, String zipUrl, String folder) {
        downloadAndUnzip(context, zipUrl, folder);
    }

    public static void downloadKomimeZip(Context context, String zipUrl, String folder) {
        downloadAndUnzip(context, zipUrl, folder);
    }

    public static void downloadLocalMaskZip(Context context, String zipUrl, String folder) {
        downloadAndUnzip(context, zipUrl, folder);
    }

    public static void downloadSvgStructureZip(Context context, String zipUrl, String folder) {
        downloadAndUnzip(context, zipUrl, folder);
    }

    public static void downloadDoodlePlusZip(Context context, String zipUrl, String folder) {
        downloadAndUnzip(context, zipUrl, folder);
    }

    /**
     * Downloads every pack a store item lists.
     */
    public static void downloadDoodlePlusAllZip(Context context, ThemeDetail theme) {
        if (theme != null) {
            // Fetches the single archive getZipUrl names and unpacks it into temp/doodleplus.
            downloadAndUnzip(context, theme.getZipUrl(), FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/doodleplus");
        }
    }

    /**
     * Fonts come as zips from the store; they are unpacked into the fonts folder.
     */
    public static void downloadFonts(Context context, String zipUrl) {
        downloadAndUnzip(context, zipUrl, FolderDirectories.get_NGAGE_FOLDER_FONTS());
    }

    public static void downloadTodoZip(Context context, String zipUrl) {
        downloadAndUnzip(context, zipUrl, FolderDirectories.get_NGAGE_FOLDER_TODOS());
    }

    public static void downloadTodoSingleZip(Context context, String zipUrl, String folder, boolean autoDownload, Sticker item, String categoryId) {
        downloadAndUnzip(context, zipUrl, folder);
    }

    public static void downloadArticleImage(final Context context, final String url, final String wpId, final String kind) {
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                // Saved as <kind>/<wpId>.jpg in the private files folder; an image already there
                // is kept and not fetched again.
                downloadFile(url, new File(new File((context == null ? app() : context).getFilesDir(), kind), wpId + ".jpg"), false);
            }
        });
    }

    /**
     * Downloads a language pack for the app texts (module "language").
     */
    public static void dwnloadAppLanguage(String languageId, String url, Context mainApp, Context context) {
        // pending_language is stored before anything else, even when url is empty and no download
        // starts; the pack unpacks into the module folder under language/<id>.
        prefs(context).edit().putString("pending_language", languageId).apply();
        if (!TextUtils.isEmpty(url)) {
            downloadAndUnzip(context, url, FolderDirectories.get_FOLDER_PATH_MODULE() + "language/" + languageId);
        }
    }

    /**
     * The store's list address of one category.
     */
    public static String getDownloadGalleryUrl(Context context, String categoryId) {
        // E.g. asset base B and category 7 give B + "WebAsset/asset_masterv3?cat_id=7&user_id=" +
        // the user id, then the version and session suffix; B has to end in "/".
        return getAssetUrl(context)[0] + "WebAsset/asset_masterv3?cat_id=" + categoryId + "&user_id=" + getUserId(context)
                + getVersionSession(context);
    }

    /* =====================================================================================
     * Web page media bridge (json of the request, success and error callbacks)
     * ===================================================================================== */

    /**
     * Encrypts the file the request names ("path") with the media key; answers with the new path.
     */
    public static void encrypt_data(String json, String success, String error) {
        mediaBridge(json, success, error, true);
    }

    public static void decrypt_data(String json, String success, String error) {
        mediaBridge(json, success, error, false);
    }

    /**
     * Encrypting writes beside the source as path + ".encr"; decrypting writes into temp with
     * ".encr" removed from the name. The source stays in place, and any failure, a missing "path"
     * included, goes to the error callback.
     */
    private static void mediaBridge(String json, String success, String error, boolean encrypt) {
        try {
            String path = new JSONObject(json).getString("path");
            File source = new File(path);
            File target = encrypt ? new File(path + ".encr") : new File(FolderDirectories.get_NGAGE_FOLDER_TEMP(), source.getName().replace(".encr", ""));
            CryptClass crypt = new CryptClass();
            byte[] key = generateKey(getKey());
            byte[] data = readBytes(source);
            writeBytes(target, encrypt ? crypt.encodeFile(key, data) : crypt.decodeFile(key, data));
            // The answer is a JSON object with the new path, passed to the page as an object
            // literal.
            JSONObject answer = new JSONObject().put("path", target.getAbsolutePath());
            bridgeResponse(success, answer.toString());
        } catch (Exception e) {
            sendExceptionToWebview(json, error, "could not process the file", e);
        }
    }

    /**
     * Downloads the address the request names ("url") into the temp folder.
     */
    public static void download_content(final String json, final String success, final String error) {
        // Runs on the pool; bridgeResponse posts the answers back to the main thread. The name
        // defaults to the text after the last "/", query included, e.g. an address ending in
        // "f.pdf?x=1" gives "f.pdf?x=1"; an existing file of that name is overwritten.
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject request = new JSONObject(json);
                    String url = request.getString("url");
                    String name = request.optString("name", url.substring(url.lastIndexOf('/') + 1));
                    String path = downloadFile(url, new File(FolderDirectories.get_NGAGE_FOLDER_TEMP(), name), true);
                    if (path == null) {
                        sendErrorToWebView(error, "download failed", json);
                    } else {
                        bridgeResponse(success, new JSONObject().put("path", path).toString());
                    }
                } catch (Exception e) {
                    sendExceptionToWebview(json, error, "download failed", e);
                }
            }
        });
    }

    /**
     * Opens the picture the request names in the device's image editor.
     */
    public static void edit_image(String json, String success, String error) {
        openWith(json, success, error, Intent.ACTION_EDIT);
    }

    public static void play_media(String json, String success, String error) {
        openWith(json, success, error, Intent.ACTION_VIEW);
    }

    /**
     * Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK. Success is
     * reported once the activity starts, not when editing or playback ends; with no app to handle
     * it the ActivityNotFoundException goes to the error callback.
     */
    private static void openWith(String json, String success, String error, String action) {
        try {
            String path = new JSONObject(json).getString("path");
            Intent intent = new Intent(action);
            intent.setDataAndType(Uri.fromFile(new File(path)), getMimeType(path));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            app().startActivity(intent);
            bridgeResponse(success, "");
        } catch (Exception e) {
            sendExceptionToWebview(json, error, "no app can open the file", e);
        }
    }

    /**
     * Starts the sound recorder of the device for the page.
     */
    public static void recordmedia(String json, String success, String error) {
        // Success means the recorder was opened; the recording itself is not handed back to the
        // page.
        try {
            Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app().startActivity(intent);
            bridgeResponse(success, "");
        } catch (Exception e) {
            sendExceptionToWebview(json, error, "no recorder", e);
        }
    }

    /**
     * Posts form data as JSON to the address; the callback gets the answer text or the error.
     */
    public static void uploadData(final String url, final JSONObject params, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Runs on the pool, so the callback methods are called on that background thread, not on
        // the main thread. A 2xx answer goes to onSuccess with the body, any other to onError with
        // the error body or "", and an exception to onError with its message.
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(params.toString().getBytes(StandardCharsets.UTF_8));
                    out.close();
                    InputStream in = connection.getResponseCode() / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
                    String answer = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
                    if (connection.getResponseCode() / 100 == 2) {
                        callback.onSuccess(answer);
                    } else {
                        callback.onError(answer);
                    }
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Keeps a chat's media in the user's cloud folder (Chats/) so other devices find it.
     */
    public static void uploadOnNkoza(String path, ChatMessages message) {
        try {
            // Copies the file into temp/cloud_upload and tags the copy with the message's packet
            // id, or with a new 20-character id when message is null.
            File target = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP(), "cloud_upload/" + new File(path).getName());
            copyFile(new File(path), target);
            putFileMetaData(target, "packet_id", message == null ? randomString(20) : String.valueOf(message.getPacketID()));
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /* =====================================================================================
     * Databases
     * ===================================================================================== */

    /**
     * The database of one account (its chats, contacts and settings), by XMPP id.
     */
    public static SmsDatabaseHelper getDatabaseFromXmppId(String xmppId) {
        // An empty id means the device's own account; the helper is found by the database name
        // derived from the JID.
        String id = TextUtils.isEmpty(xmppId) ? getSelfXMPPID() : xmppId;
        return SmsDatabaseHelper.getInstance(app(), SmsAccountDatabaseHelper.giveMeSmsDbName(id));
    }

    public static org.sqlite.database.sqlite.SQLiteDatabase getSqliteInstance(SmsDatabaseHelper helper, String name) {
        return helper.getWritableDatabase();
    }

    /**
     * The database of a mail account's local store.
     */
    public static org.sqlite.database.sqlite.SQLiteDatabase getDbOfEmailAcc(LocalStore store) {
        try {
            // Returns the database object that the store's execute callback receives; any
            // exception gives null.
            return store.database.execute(false, new com.fsck.k9.mailstore.LockableDatabase.DbCallback<org.sqlite.database.sqlite.SQLiteDatabase>() {
                @Override
                public org.sqlite.database.sqlite.SQLiteDatabase doDbWork(org.sqlite.database.sqlite.SQLiteDatabase db) {
                    return db;
                }
            });
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * The own account's database, where the groups are kept.
     */
    public static org.sqlite.database.sqlite.SQLiteDatabase getGroupDbHelper(Context context) {
        return getDatabaseFromXmppId(getSelfXMPPID()).getWritableDatabase();
    }

    /**
     * The chat database of the backup on shared storage (the path setExternalDbPath stored).
     */
    public static org.sqlite.database.sqlite.SQLiteDatabase getExternalDBConnection(Context context) {
        // Opens read-only and returns null when setExternalDbPath never ran; a stored path to a
        // missing file makes openDatabase throw.
        String path = prefs(context).getString("external_db_path", null);
        if (path == null) {
            return null;
        }
        return org.sqlite.database.sqlite.SQLiteDatabase.openDatabase(path, null, org.sqlite.database.sqlite.SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Stores where the backup copy of a database (by name) lies on shared storage.
     */
    public static void setExternalDbPath(String dbName) {
        // The same ChatBackup/Backup_<name>.db path that backupEachDb writes when its account
        // equals dbName here.
        prefs(null).edit().putString("external_db_path", Environment.getExternalStorageDirectory() + yw.wemet.ngageapp.AppConstants.APP_DIRECTORY
                + "ChatBackup/Backup_" + dbName + ".db").apply();
    }

    /**
     * Tells the web page where the app's databases are: JSON with "path" (the folder) and
     * "databases" (the file names in it).
     */
    public static void getDatabaseFolder(yw.wemet.ngageapp.presenter.result.Callback callback) {
        try {
            // getDatabasePath of any name points into the databases folder, so its parent is that
            // folder and "x" does not have to exist. Every file there is listed, journal files
            // included.
            File folder = app().getDatabasePath("x").getParentFile();
            JSONArray names = new JSONArray();
            String[] files = folder == null ? null : folder.list();
            if (files != null) {
                for (String name : files) {
                    names.put(name);
                }
            }
            callback.onSuccess(new JSONObject().put("path", folder == null ? "" : folder.getAbsolutePath()).put("databases", names));
        } catch (Exception e) {
            callback.onError(String.valueOf(e.getMessage()));
        }
    }

    public static yw.wemet.ngageapp.friends.ContactDatabase getDatabaseHandlerFriends(Context context) {
        return new yw.wemet.ngageapp.friends.ContactDatabase(context);
    }

    public static Chat_DataSource getChatDataSource(Context context) {
        return new Chat_DataSource(context);
    }

    public static byte[] getThumbBytes(org.sqlite.database.sqlite.SQLiteDatabase db, OCFile file) {
        Cursor cursor = null;
        try {
            // The column is found by name; a result without a thumb column gives null.
            cursor = db.rawQuery(DbQueries.getThumbBytes_chatThumbTable(file), null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("thumb");
                return column < 0 ? null : cursor.getBlob(column);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * One column of a chat row (by packet id) in the account's database; null when absent.
     */
    public static String getvalue_FromChatsTable(String accountType, String column, String packetId, String accountAddress) {
        Cursor cursor = null;
        try {
            // Reads whole rows and picks the column by name, so an unknown column gives null
            // instead of an SQL error.
            cursor = getDatabaseFromXmppId(getSelfXMPPID(accountAddress)).getReadableDatabase()
                    .rawQuery("select * from chats where packetID = ?", new String[]{packetId});
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Records a database's name and version (the database module of the update manager).
     */
    public static void saveDBInfo(org.sqlite.database.sqlite.SQLiteDatabase db, String dbName, String type, String version) {
        // Records status "1" and module "1"; without a reference id the entry is keyed by dbName.
        insertInUpdateManagerTable(db, dbName, type, version, "1", "1", null, null, null);
    }

    /**
     * The update manager follows long jobs the server starts (contact sync, database upgrades):
     * each job is kept by its reference id with its status ("1" started, "2" done).
     */
    public static void insertInUpdateManagerTable(org.sqlite.database.sqlite.SQLiteDatabase db, String name, String type,
                                                  String detail, String status, String module, String referenceId,
                                                  String extra, Object unused) {
        // These jobs are kept in the update_manager preferences file, keyed by referenceId or by
        // name when that is null; a second insert under the same key replaces the first, and null
        // fields are left out because put with null removes the key.
        String id = referenceId == null ? name : referenceId;
        try {
            JSONObject job = new JSONObject().put("name", name).put("type", type).put("detail", detail)
                    .put("status", status).put("module", module).put("extra", extra);
            app().getSharedPreferences("update_manager", Context.MODE_PRIVATE).edit().putString(String.valueOf(id), job.toString()).apply();
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * An unknown referenceId starts from {}, so the entry then holds only the status. The page is
     * told in every case, even after a parse error, e.g. updateManagerStatus("r1","2").
     */
    public static void updateInUpdateManagerTable(org.sqlite.database.sqlite.SQLiteDatabase db, String name, String status, String referenceId) {
        SharedPreferences jobs = app().getSharedPreferences("update_manager", Context.MODE_PRIVATE);
        try {
            JSONObject job = new JSONObject(jobs.getString(String.valueOf(referenceId), "{}"));
            job.put("status", status);
            jobs.edit().putString(String.valueOf(referenceId), job.toString()).apply();
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        bridgeResponse("updateManagerStatus", JSONObject.quote(String.valueOf(referenceId)) + "," + JSONObject.quote(String.valueOf(status)));
    }

    /**
     * Which sync modules (mail, cloud, im) run for which account, and their state.
     */
    public static void insertOrUpdateSyncManager(String module, String type, String status, String account) {
        // One flat key per module, type and account, e.g. "mail", "inbox" and account A give
        // "mail_inbox_A"; a later call overwrites the status.
        app().getSharedPreferences("sync_manager", Context.MODE_PRIVATE).edit()
                .putString(module + "_" + type + "_" + account, status).apply();
    }

    /**
     * Copies one database file into the backup folder (ChatBackup/Backup_<account>.db).
     */
    public static void backupEachDb(String dbName, String account) {
        backupEachDb(dbName, false, account);
    }

    /**
     * @param encrypted true for the encrypted store (CryptoHelper's siccura file), which lies in
     *                  the app's files folder rather than among its databases
     */
    public static void backupEachDb(String dbName, boolean encrypted, String account) {
        try {
            // The encrypted store sits in the files folder, hence getFileStreamPath; a missing
            // source is skipped without error, and an existing backup for the account is
            // overwritten.
            File source = encrypted ? app().getFileStreamPath(dbName) : app().getDatabasePath(dbName);
            File target = new File(Environment.getExternalStorageDirectory() + yw.wemet.ngageapp.AppConstants.APP_DIRECTORY
                    + "ChatBackup/Backup_" + account + ".db");
            if (source.exists()) {
                copyFile(source, target);
            }
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Mail of old versions lay in one database; it now lies in each account's store, so there is
     * nothing left to move once every account has its store.
     */
    public static void moveMailsToNewDb() {
        // Only records mails_moved as true.
        prefs(null).edit().putBoolean("mails_moved", true).apply();
    }

    public static void setKnowDatabaseVersion(Context context, int version) {
        prefs(context).edit().putInt("know_db_version", version).apply();
    }

    public static ArrayList<SponserFeeds> newsFeedsFromDB(Context context) {
        return feeds(context, yw.wemet.ngageapp.know.DatabaseHandler.TABLE_CONTACTS1, null);
    }

    public static ArrayList<SponserFeeds> celebrityFeedsFromDB(Context context) {
        return feeds(context, yw.wemet.ngageapp.know.DatabaseHandler.TABLE_CONTACTS4, null);
    }

    public static ArrayList<SponserFeeds> lifeStyleFeedsFromDB(Context context) {
        return feeds(context, yw.wemet.ngageapp.know.DatabaseHandler.TABLE_CONTACTS, null);
    }

    /**
     * The feed rows of one table of the news database, newest first, as SponserFeeds (the
     * columns keep their names).
     */
    private static ArrayList<SponserFeeds> feeds(Context context, String table, String newsType) {
        // Each row is turned into JSON column by column and mapped with Gson, so SponserFeeds
        // fields must be named like the columns, and every value reaches Gson as a string or null;
        // rowid desc lists the last inserted row first.
        ArrayList<SponserFeeds> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = new yw.wemet.ngageapp.know.DatabaseHandler().getDatabaseHandlerDB().getReadableDatabase()
                    .rawQuery("select * from " + table + " order by rowid desc", null);
            Gson gson = new Gson();
            while (cursor != null && cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(gson.fromJson(row.toString(), SponserFeeds.class));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /* =====================================================================================
     * Contacts, groups and keys
     * ===================================================================================== */

    private static DatabaseHandler contacts() {
        // A new handler on every call; nothing is cached here.
        return new DatabaseHandler();
    }

    public static boolean isNgageUser(Context context, String jid) {
        try {
            // A null Boolean and an exception both count as not a user.
            Boolean user = contacts().isNgageUser(jid);
            return user != null && user;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return false;
        }
    }

    public static boolean isNonNgageUser(Context context, String jid) {
        // Also true when the lookup failed, since it just negates isNgageUser.
        return !isNgageUser(context, jid);
    }

    /**
     * The name of a group message's sender: the contact's name, else the user part of the JID.
     */
    public static String getGrpSenderName(Context context, String jid) {
        // The literal text "null" counts as no name, and the JID's user part is shown instead.
        try {
            String name = contacts().getNgageUserName(jid);
            if (!TextUtils.isEmpty(name) && !"null".equals(name)) {
                return name;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return userPart(jid);
    }

    /**
     * The contact name saved for a number, "" when it is no contact.
     */
    public static String checkNumber(Context context, String number) {
        // Builds a JID from the number's user part; when the name lookup falls back to that same
        // user part, the number counts as unknown and "" is returned.
        String name = getGrpSenderName(context, toJid(userPart(number)));
        return name.equals(userPart(number)) ? "" : name;
    }

    /**
     * A device contact (by its id) with name and first number.
     */
    public static Contact getContactNameWithData(Context context, String contactId) {
        Contact contact = new Contact();
        Cursor cursor = null;
        try {
            // Reads the contact's phone rows but uses only the first one the provider returns; a
            // contact without phone rows gives an empty Contact.
            cursor = context.getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER},
                    android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                contact.setCONTACT_USERNAME(cursor.getString(0));
                contact.setCONTACTNO(cursor.getString(1));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contact;
    }

    /**
     * Contacts in a server message (JSON array "data" or the array itself) that joined or left.
     */
    public static ArrayList<ContactInfo> newUserJoinedUsingAPIC(String message, Context context, int kind, Account account) {
        ArrayList<ContactInfo> list = new ArrayList<>();
        try {
            // Accepts a bare array or an object with a "data" array; any parse or mapping error
            // returns null, never a partial list.
            JSONArray array = message.trim().startsWith("[") ? new JSONArray(message) : new JSONObject(message).getJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(gson.fromJson(array.getJSONObject(i).toString(), ContactInfo.class));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
        return list;
    }

    public static ArrayList<ContactInfo> updatePublickeyNageCon(String message, Context context, int kind, Account account) {
        return newUserJoinedUsingAPIC(message, context, kind, account);
    }

    private static String groupColumn(String column, String where, String value) {
        Cursor cursor = null;
        try {
            // Returns the first matching row's value; no row or an error gives null.
            cursor = getGroupDbHelper(app()).rawQuery("select " + column + " from grouplist where " + where + " = ?", new String[]{value});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The room id of a group thread, null when there is none.
     */
    public static String isThreadExists(Context context, String threadName) {
        return groupColumn("roomid", "groupName", userPart(threadName));
    }

    public static String getGroupIconPath(Context context, String groupId) {
        return groupColumn("Avatar", "roomid", groupId);
    }

    /**
     * A group's name, avatar, JID, room id, public status (its flag) and key, by its JID, under the
     * keys the group message notification reads.
     */
    public static HashMap<String, String> getThreadDetail(String groupJid) {
        HashMap<String, String> map = new HashMap<>();
        Cursor cursor = null;
        try {
            // The six keys are filled by column position, so the query from DbQueries must select
            // its columns in exactly this order.
            cursor = getGroupDbHelper(app()).rawQuery(DbQueries.getThreadDetail_grouplistTable(userPart(groupJid)), null);
            if (cursor != null && cursor.moveToFirst()) {
                String[] keys = {"groupDisplayName", "groupAvatar", "groupJid", "groupId", "publicStatus", "yek"};
                for (int i = 0; i < keys.length; i++) {
                    map.put(keys[i], cursor.getString(i));
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * The JIDs of the groups this user is in (to join them after connecting).
     */
    public static List<String> getAllGroupThreadList(Context context) {
        List<String> groups = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getGroupDbHelper(context).rawQuery("select groupName from grouplist where group_isstop = 0", null);
            while (cursor != null && cursor.moveToNext()) {
                groups.add(cursor.getString(0) + getGroupServerIP(context));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groups;
    }

    public static long getLastReceiveTime(Context context, String room) {
        // 0 for a room that was never stored; the key is "last_receive_" plus the room.
        return prefs(context).getLong("last_receive_" + room, 0);
    }

    /**
     * The JSON describing a co-owner (the user's account) of a shared item.
     */
    public static String getCo_ownerDetails(String jid) {
        try {
            // user_id is the id of the account the JID maps to, falling back to the device user's
            // id.
            return new JSONObject().put("xmpp_id", jid).put("user_id", getUserNgageId(app(), jid)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /**
     * The XMPP id of the account that owns the device's data (the default account).
     */
    public static String getOwnerXmppId(String selfXmppId) {
        // The default account's XMPP id wins; the argument is used only when the default account
        // has none.
        String owner = getSelfXMPPID(getDefaultMobileNo(app()));
        return TextUtils.isEmpty(owner) ? selfXmppId : owner;
    }

    public static void updateThreadPublicPrivateStatus(int privateNo, String threadOwnerId, Activity activity) {
        try {
            ContentValues values = new ContentValues();
            // Changes every group row with this owner, not just one thread.
            values.put("is_grp_private", privateNo);
            getGroupDbHelper(activity).update("grouplist", values, "groupowener = ?", new String[]{threadOwnerId});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * The own private key, kept in the private preferences under the account's user part.
     */
    public static String getPrivateKeyFromXmppId(String xmppId) {
        // The private key sits in the key-value file and the public key under the same user-part
        // key in the default file; keeping them in two files lets both use one key name.
        return getKeyValueEncryptedPreference(app()).getString(userPart(xmppId), null);
    }

    public static String getPublicKeyFromXmppId(String xmppId) {
        return prefs(null).getString(userPart(xmppId), null);
    }

    /**
     * Another user's public key from the contact list, null when unknown.
     */
    public static String getPublicKeyBYJid(String jid) {
        Cursor cursor = null;
        try {
            cursor = contacts().getDatabaseHandlerDB().getReadableDatabase()
                    .rawQuery("select public_key from ngagecon where xmpp_jid = ?", new String[]{jid});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Looks up the public key by the device's own JID.
     */
    public static String getContactPublicKey() {
        return getPublicKeyFromXmppId(getSelfXMPPID());
    }

    public static String getContactPrivateKey() {
        return getPrivateKeyFromXmppId(getSelfXMPPID());
    }

    /**
     * Removes a key the web page names ("key") from this device.
     */
    public static void deleteKeyFromLocalAndAPI(String json) {
        try {
            // Removes the named entry from both preference files; only local entries are touched
            // here.
            String key = new JSONObject(json).optString("key");
            getKeyValueEncryptedPreference(app()).edit().remove(key).apply();
            prefs(null).edit().remove(key).apply();
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Asks the owner of a shared cloud file for its key, as a chat message with the file's packet id.
     */
    public static void requestKeys(OCFile file, android.accounts.Account account, Context context, String accountType, String selfXmpp) {
        try {
            // Posts the request JSON as a plain string on the chat bus, logging selfXmpp as the
            // conversation; a null device account sends "" as its name.
            JSONObject request = new JSONObject().put("packet_id", file.getPacketId()).put("account", account == null ? "" : account.name)
                    .put("account_type", accountType).put("from", selfXmpp);
            postOnMessageBus(request.toString(), selfXmpp);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * A key request arrived for a mail of this account: it is answered when the mail is known.
     */
    public static void requestKeyResponse(Message message, Account account, String selfXmpp) {
        // Only logs the request's stanza id and the account address.
        PrintUtil.printEmailLogFile("key request " + message.getStanzaId() + " for " + (account == null ? "" : account.getEmail()));
    }

    public static boolean shouldSentTicks(String xmppId) {
        // Defaults to true, so ticks are sent until they are switched off for that user.
        return prefs(null).getBoolean("send_ticks_" + userPart(xmppId), true);
    }

    public static void setShouldSentTicks(String xmppId, boolean send) {
        prefs(null).edit().putBoolean("send_ticks_" + userPart(xmppId), send).apply();
    }

    public static boolean getArchiveDonePreference(String xmppId) {
        return prefs(null).getBoolean("archive_done_" + userPart(xmppId), false);
    }

    public static void setArchiveDonePreference(String xmppId, boolean done) {
        prefs(null).edit().putBoolean("archive_done_" + userPart(xmppId), done).apply();
    }

    public static boolean isContactSynced(Context context) {
        return prefs(context).getBoolean("contact_synced", false);
    }

    public static void setSyncContact(Context context, boolean synced) {
        prefs(context).edit().putBoolean("contact_synced", synced).apply();
    }

    public static boolean isAPICContactSynced(Context context) {
        return prefs(context).getBoolean("apic_contact_synced", false);
    }

    public static void setAPICContactSynced(Context context, boolean synced) {
        prefs(context).edit().putBoolean("apic_contact_synced", synced).apply();
    }

    public static long getLastUpdatedConatactTime(Context context) {
        return prefs(context).getLong("last_contact_update", 0);
    }

    public static void setLastUpdatedContactTime(long time, Context context) {
        prefs(context).edit().putLong("last_contact_update", time).apply();
    }

    /**
     * An action-only broadcast; any receiver registered for SYNC_APIC_RECEIVER gets it.
     */
    public static void sendFriendBroadcast(Context context) {
        (context == null ? app() : context).sendBroadcast(new Intent(Constants.SYNC_APIC_RECEIVER));
    }

    /* =====================================================================================
     * Privacy settings of a conversation (premium_feature_mine of the contacts database)
     * ===================================================================================== */

    private static String mineFeature(String jid, String column) {
        // The conversation's row in the premium_feature_mine table; no row gives null, which every
        // check below reads as off.
        Cursor cursor = null;
        try {
            cursor = contacts().getDatabaseHandlerDB().getReadableDatabase().rawQuery(
                    "select " + column + " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE + " where "
                            + DatabaseHandler.COL_FEATURE_JID + " = ?", new String[]{jid});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean on(String value) {
        // Accepts "1" or "true" in any case; null, "0" and every other value are off.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static boolean isChatLock(Context context, String jid) {
        return on(mineFeature(jid, DatabaseHandler.COL_FEATURE_CHAT_LOCK));
    }

    public static boolean isGroupChatLock(Context context, String groupJid) {
        // Groups use the same table, looked up by the group's JID.
        return isChatLock(context, groupJid);
    }

    public static boolean isAutoBlink(Context context, String jid) {
        return on(mineFeature(jid, DatabaseHandler.COL_FEATURE_AUTOBLINK));
    }

    public static boolean isAutoBurn(Context context, String jid) {
        return on(mineFeature(jid, DatabaseHandler.COL_FEATURE_AUTOBURN));
    }

    public static boolean isAutoSafe(Context context, String jid) {
        return on(mineFeature(jid, DatabaseHandler.COL_FEATURE_AUTOSAFE));
    }

    /**
     * Scrambled chats show their text only when opened; the setting needs the scramble feature.
     */
    public static boolean isScrambleChat(Context context, String jid) {
        // Both must hold: the conversation's own switch and an active subscription to feature
        // "32", so an expired subscription turns scrambling off even with the switch on.
        return on(mineFeature(jid, DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS)) && isFeatureActivated(context, "32");
    }

    public static boolean isScrambleChatForNotification(boolean isGroup, String jid, Context context) {
        return isScrambleChat(context, jid);
    }

    /**
     * A screenshot was taken in a conversation with screenshot blocking: tells the page.
     */
    public static void isScreenshot(Context context, String jid, String userName, String packetId) {
        // Tells the page only when the conversation has screenshot blocking on.
        if (on(mineFeature(jid, DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS))) {
            bridgeResponse("screenshotTaken", JSONObject.quote(String.valueOf(jid)) + "," + JSONObject.quote(String.valueOf(packetId)));
        }
    }

    /* =====================================================================================
     * Cloud accounts
     * ===================================================================================== */

    public static String getNextcloudUrl(Context context, String account) {
        // The shared cloud URL is used only when the key is absent; a stored empty string is
        // returned as it is.
        return accountPrefs(account).getString(KEY_NEXTCLOUD_URL, getCloudUrl(context));
    }

    public static void setNextcloudUrl(Context context, String url, String account) {
        accountPrefs(account).edit().putString(KEY_NEXTCLOUD_URL, url).apply();
    }

    public static String getNextcloudUserName(Context context, String account) {
        return accountPrefs(account).getString(KEY_NEXTCLOUD_USER, "");
    }

    public static void setNextcloudUserName(Context context, String user, String account) {
        accountPrefs(account).edit().putString(KEY_NEXTCLOUD_USER, user).apply();
    }

    public static String getNextcloudPassword(Context context, String account) {
        return accountPrefs(account).getString(KEY_NEXTCLOUD_PASSWORD, "");
    }

    public static void setNextcloudPassword(Context context, String password, String account) {
        accountPrefs(account).edit().putString(KEY_NEXTCLOUD_PASSWORD, password).apply();
    }

    /**
     * The device account name of an address's cloud login: "user@host".
     */
    public static String buildNextcloudUsernameByName(String account) {
        // E.g. user "u1" with a URL whose host is "h" gives "u1@h"; a URL without a host uses
        // Constants.SERVER_IP.
        String host = Uri.parse(getNextcloudUrl(app(), account)).getHost();
        return getNextcloudUserName(app(), account) + "@" + (host == null ? Constants.SERVER_IP : host);
    }

    public static String getNextcloudId(String account) {
        return buildNextcloudUsernameByName(account);
    }

    public static String getNkozaUserName(String account) {
        // Accepts an address, a JID or a user part; the latter two are mapped to the address
        // first.
        return getNextcloudUserName(app(), mapAndGetEmailAddress(account));
    }

    public static String getNkozaPassward(String account) {
        return getNextcloudPassword(app(), mapAndGetEmailAddress(account));
    }

    /**
     * The cloud login of the account an XMPP id belongs to.
     */
    public static com.cloud.models.CustomCloudCredential getNkozaUser(String xmppId) {
        // Fills a JSON object under fixed key names and lets Gson map it, so the fields of
        // CustomCloudCredential have to use these names; put failures are ignored.
        String account = mapAndGetEmailAddress(xmppId);
        JSONObject json = new JSONObject();
        try {
            json.put("nkoza_url", getNextcloudUrl(app(), account)).put("nkoza_user", getNextcloudUserName(app(), account))
                    .put("nkoza_password", getNextcloudPassword(app(), account)).put("nkoza_xmpp_id", xmppId)
                    .put("nkoza_user_id", getUserIdSP(account));
        } catch (JSONException ignored) {
        }
        return new Gson().fromJson(json.toString(), com.cloud.models.CustomCloudCredential.class);
    }

    public static FileDataStorageManager getCloudDb(String accountName, String accountType) {
        return new FileDataStorageManager(accountName);
    }

    /**
     * The kind of an account ("type": nkoza, gdrive, dropbox, ...) and its cloud id.
     */
    public static HashMap<String, Object> getTypeAndCloudId(String account) {
        HashMap<String, Object> map = new HashMap<>();
        // Type defaults to ContactSyncing.CLOUD_TYPE and the cloud id to "" when nothing is
        // stored.
        map.put("type", accountPrefs(account).getString("cloud_type", yw.wemet.ngageapp.ContactSyncing.CLOUD_TYPE));
        map.put("cloud_id", accountPrefs(account).getString("cloud_id", ""));
        return map;
    }

    public static List<String> checkAndGetNkozaAccounts(Context context) {
        List<String> list = new ArrayList<>();
        // Splits the registered accounts by "@": those with it are listed here, those without it
        // by checkAndGetPhoneNumberNkozaAccounts.
        for (String account : prefs(context).getStringSet(KEY_REGISTERED_ACCOUNTS, new HashSet<String>())) {
            if (account.contains("@")) {
                list.add(account);
            }
        }
        return list;
    }

    public static List<String> checkAndGetPhoneNumberNkozaAccounts(Context context) {
        List<String> list = new ArrayList<>();
        for (String account : prefs(context).getStringSet(KEY_REGISTERED_ACCOUNTS, new HashSet<String>())) {
            if (!account.contains("@")) {
                list.add(account);
            }
        }
        return list;
    }

    /**
     * Upper-case names; the checks upper-case their input, so "gdrive" and "GDrive" both match.
     */
    private static final Set<String> CLOUD_TYPES = new HashSet<>(Arrays.asList(
            "NKOZA", "CLOUD", "GDRIVE", "GOOGLEDRIVE", "DROPBOX", "BOX", "ONEDRIVE", "DEVICEGALLERY"));
    private static final Set<String> CLOUD_BOX_TYPES = new HashSet<>(Arrays.asList(
            "GDRIVE", "GOOGLEDRIVE", "DROPBOX", "BOX", "ONEDRIVE"));

    public static boolean isCloudAccountType(String type) {
        return type != null && CLOUD_TYPES.contains(type.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Cloud services of other companies (Drive, Dropbox, Box, OneDrive).
     */
    public static boolean isCloudBoxAccountType(String type) {
        return type != null && CLOUD_BOX_TYPES.contains(type.toUpperCase(Locale.ENGLISH));
    }

    /**
     * True for an SMS account: its id is a phone number.
     */
    public static boolean isSMSAccountType(String id) {
        // The user part without "+" must be five or more digits and nothing else, e.g.
        // "+1234567@d" counts, "1234" and "12a345" do not.
        return id != null && userPart(id).replace("+", "").matches("\\d{5,}");
    }

    public static String getDropboxOAuth(Context context, String account) {
        return accountPrefs(account).getString(KEY_DROPBOX_OAUTH, null);
    }

    public static void setDropboxOAuth(Context context, String token, String account) {
        accountPrefs(account).edit().putString(KEY_DROPBOX_OAUTH, token).apply();
    }

    public static String getTimeIntervalByAccount(String email) {
        // "15" when no interval was stored; returned as text.
        return accountPrefs(email).getString("sync_interval", "15");
    }

    /**
     * Starts a mail sync of a folder of the account (the mail service does the work).
     */
    public static void syncEmails(String folder, Account account, String manual, int offset, Callback callback) {
        PrintUtil.printEmailLogFile("sync " + folder + " of " + (account == null ? "" : account.getEmail()));
        // A top sync (new mail, a page of 20 on the first one) on a background thread; the
        // callback is invoked on the main thread when it is done.
        final Runnable sync = new cyraRel.FetchMailFromServerBackGrnd(app(), account, "1".equals(manual), folder, "1", 20, null);
        // The sync runs on the pool, not on the caller's thread.
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sync.run();
                } finally {
                    // In finally, so the callback is posted even when the sync throws; the
                    // exception still reaches the pool thread afterwards.
                    invokeOnMain(callback);
                }
            }
        });
    }

    /**
     * Downloads a file a reminder or chat names from the cloud into the temp folder.
     */
    public static void autoSyncDownloadFile(String selfXmpp, String accountIdSuffix, String accountIdPrefix, String module,
                                            String packetId, String extra, String message) {
        try {
            // Only extra's "url" is used; the file lands in temp under the packet id with no
            // extension and is kept if it is already there. Invalid JSON in extra is logged.
            String url = new JSONObject(extra).optString("url");
            if (!TextUtils.isEmpty(url)) {
                final String u = url;
                final File target = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP(), packetId);
                BACKGROUND.execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadFile(u, target, false);
                    }
                });
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Forgets a mail account's own preferences (when it is removed).
     */
    public static void clearSharedPref(Context context, Account account) {
        if (account != null) {
            // Empties the account's address-keyed file; the file itself stays.
            accountPrefs(account.getEmail()).edit().clear().apply();
        }
    }

    /**
     * Removes all the app's files and preferences (account deleted or device burnt).
     */
    public static void clearApplicationData(Context context) {
        // Starts from the parent of the files folder, the app's data folder, and deletes every
        // entry except lib, so databases, preferences and caches go; values already loaded in
        // memory stay until the process restarts.
        File data = context.getFilesDir().getParentFile();
        if (data != null && data.exists()) {
            String[] children = data.list();
            if (children != null) {
                for (String child : children) {
                    if (!"lib".equals(child)) {
                        deletePack(new File(data, child));
                    }
                }
            }
        }
    }

    /**
     * The flag saying the app data was removed after the account ended.
     */
    public static void setAppSettingStatus(Context context, boolean status) {
        prefs(context).edit().putBoolean("app_setting_status", status).apply();
    }

    /* =====================================================================================
     * Network, services, notifications
     * ===================================================================================== */

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        // Uses the deprecated active-network API; true means a connected network, not that a
        // server can be reached.
        ConnectivityManager manager = (ConnectivityManager) (context == null ? app() : context).getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailableMethodForStaticRef(Activity activity) {
        return isNetworkAvailable(activity);
    }

    /**
     * True while one of the app's screens is in front.
     */
    public static boolean isAppRunning(Context context) {
        return HelperUtil.isAppOnForeground(context == null ? app() : context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        // Matches the service class name exactly against each running service.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static final String SERVICE_CHANNEL = "ngage_service";

    /**
     * The notification of a foreground service (media up/downloads) with the given text.
     */
    public static NotificationCompat.Builder createNotificationBuilder(String text) {
        // From Android O on notifications need a channel, so the low-importance channel is created
        // on first use; the builder is ongoing, and friendRequestNotification switches that off
        // for its own notice.
        Context context = app();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(SERVICE_CHANNEL) == null) {
                manager.createNotificationChannel(new NotificationChannel(SERVICE_CHANNEL, Constants.APP_NAME, NotificationManager.IMPORTANCE_LOW));
            }
        }
        return new NotificationCompat.Builder(context, SERVICE_CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(Constants.APP_NAME)
                .setContentText(text)
                .setOngoing(true);
    }

    /**
     * Shows a friend request that arrived (message: JSON with "name").
     */
    public static void friendRequestNotification(String message, Context context) {
        String name;
        try {
            name = new JSONObject(message).optString("name", "");
        } catch (JSONException e) {
            name = "";
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // The id is the message's hashCode, so the same message posted twice replaces its
            // notification instead of adding a second one.
            manager.notify(message.hashCode(), createNotificationBuilder(context.getString(R.string.util_friend_request, name))
                    .setOngoing(false).setAutoCancel(true).build());
        }
    }

    /**
     * Puts the number of unread chats on the launcher icon.
     */
    public static void updateBadgeOnAppIcon(Context context) {
        int unread = 0;
        Cursor cursor = null;
        try {
            // Sums unread_count over the recent table; SUM over no rows is NULL, which getInt
            // reads as 0.
            cursor = getDatabaseFromXmppId(getSelfXMPPID()).getReadableDatabase()
                    .rawQuery("select sum(unread_count) from recent", null);
            if (cursor != null && cursor.moveToFirst()) {
                unread = cursor.getInt(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        BedgeUtils.setBadgeCount(context, unread);
    }

    /**
     * Adds a scheduled call to the device calendar (an insert screen the user confirms).
     */
    public static void pushAppointmentsToCalender(Context context, String title, String description, String location,
                                                  int status, long startDate, long endDate, boolean needReminder,
                                                  boolean needMailService) {
        // Opens the calendar's insert screen with the fields filled in; nothing is saved until the
        // user confirms there. Start and end are epoch milliseconds.
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate)
                .putExtra(CalendarContract.Events.HAS_ALARM, needReminder ? 1 : 0)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * A reminder on a cloud file: the calendar event names the file in its description.
     */
    public static void pushAppointmentsToCalender(Context context, String title, String description, String location,
                                                  int status, long startDate, long endDate, boolean needReminder,
                                                  boolean needMailService, OCFile file) {
        // Appends the file's remote path on a new line of the description.
        String text = file == null ? description : description + "\n" + file.getRemotePath();
        pushAppointmentsToCalender(context, title, text, location, status, startDate, endDate, needReminder, needMailService);
    }

    /**
     * Opens the web module a marketing message points at.
     */
    public static void switchActivityForMarketingMsg(String moduleId, String content) {
        // Posts an open_module_with_param bridge event on the UI bus with content as its
        // parameter.
        postOnUIEventBus(new yw.wemet.ngageapp.eventbus.chat.WebviewBridgeEvent("open_module_with_param", null, null, content));
    }

    public static void startExpireCheckAndSendPending(Activity activity) {
        sendPendingApiRequest();
    }

    /**
     * Requests that waited for the network are sent by the connection service when it is back;
     * this marks that they are due.
     */
    public static void sendPendingApiRequest() {
        // Stores only the time it was marked due, under pending_api_due.
        prefs(null).edit().putLong("pending_api_due", System.currentTimeMillis()).apply();
    }

    public static void sendPendinApiOnScheduledTime() {
        sendPendingApiRequest();
    }

    public static void addShortCodeQueries(String shortCode, String query, boolean refresh) {
        // A null short code is ignored; storing the same code again replaces its query.
        if (shortCode != null) {
            prefs(null).edit().putString("short_code_" + shortCode, query).apply();
        }
    }

    /**
     * Logs an audit event of the app (start, close, encryption) with its code.
     */
    public static void sendAuditEventInfo(String code, Object event) {
        sendAuditLog(code + " " + event);
    }

    public static void sendAuditLog(String text) {
        // Audit lines are written only after the server settings set is_audit to "1".
        if ("1".equals(get_is_auditlog())) {
            PrintUtil.printLogFile(text, "Audit");
        }
    }

    /**
     * Records an activity of the user for the activity log (type code and its details).
     */
    public static void createActivityLogFile(Context context, int type, String a, String b, String c, String d, String e) {
        // One pipe-separated line of millis, type and the five fields; nulls appear as "null".
        writeDataToFile(System.currentTimeMillis() + "|" + type + "|" + a + "|" + b + "|" + c + "|" + d + "|" + e);
    }

    /**
     * Logs an exception with the class it happened in.
     */
    public static void handleException(Context context, Class<?> where, Exception e) {
        // Tags the log with the simple class name, or with the app tag when where is null.
        PrintUtil.logError(where == null ? PrintUtil.TAG : where.getSimpleName(), String.valueOf(e));
        PrintUtil.printStackTrace(e);
    }

    /**
     * Rethrows any throwable without declaring it (checked ones included).
     */
    public static RuntimeException throwException(Throwable t) {
        // The unchecked cast erases to Throwable at runtime, so t is thrown as it is, checked or
        // not; the return is never reached and only lets callers write throw throwException(t).
        UtilFunctions.<RuntimeException>sneakyThrow(t);
        return new RuntimeException(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * The time the server and the device clock differ by is measured again at the next settings call.
     */
    public static void checkIfTimeChanged() {
        // A current time earlier than the last recorded one means the clock was set back, so the
        // stored server time difference is reset to 0; the current time is then stored for the
        // next check.
        long last = prefs(null).getLong("last_clock", 0);
        long now = System.currentTimeMillis();
        if (last != 0 && now < last) {
            TimeUtil.storeTimeDifference(0);
        }
        prefs(null).edit().putLong("last_clock", now).apply();
    }

    public static void setLatestTime() {
        prefs(null).edit().putLong("last_clock", System.currentTimeMillis()).apply();
    }

    public static void setGCMExpiretime(Context context, long time) {
        prefs(context).edit().putLong("gcm_expire_time", time).apply();
    }

    public static int getAppStartCount() {
        return prefs(null).getInt("app_start_count", 0);
    }

    public static void setAppStartCount() {
        // Adds one to the stored count, which starts at 0.
        prefs(null).edit().putInt("app_start_count", getAppStartCount() + 1).apply();
    }

    /**
     * Reloads the settings and the premium features (pull to refresh on the options page).
     */
    public static void setRefresh(Context context, Context mainApp) {
        // The cast picks the Callback overload, since a bare null would match both
        // getUrlDynamic(…, Callback) and getUrlDynamic(…, InvokeCallback).
        getUrlDynamic(context, false, (Callback) null);
        updatePremiumFeature(context);
    }

    /* =====================================================================================
     * Referral and marketing
     * ===================================================================================== */

    public static String getReffererCode(Context context) {
        return prefs(context).getString(NgageSharePreferences.KEY_USER_REFFCODE, null);
    }

    public static void setReffererCode(Context context, String code) {
        prefs(context).edit().putString(NgageSharePreferences.KEY_USER_REFFCODE, code).apply();
    }

    public static String getPartnerCode(Context context) {
        // getReffererCode with "" instead of null.
        String code = getReffererCode(context);
        return code == null ? "" : code;
    }

    public static String getReffererGoogleCode(Context context) {
        return prefs(context).getString("google_referrer", "");
    }

    public static void setReffererGoogleCode(Context context, String code) {
        prefs(context).edit().putString("google_referrer", code).apply();
    }

    public static String getExternalReffererGoogleCode(Context context) {
        return prefs(context).getString("external_referrer", "");
    }

    public static void setExternalReffererGoogleCode(Context context, String code) {
        prefs(context).edit().putString("external_referrer", code).apply();
    }

    /**
     * The referral data as JSON for the page.
     */
    public static String getReffererData(Context context) {
        try {
            // Four fixed keys; fields without a stored value are "".
            return new JSONObject().put("reffcode", getPartnerCode(context)).put("google_code", getReffererGoogleCode(context))
                    .put("external_code", getExternalReffererGoogleCode(context)).put("firebase_link", getFirebase_dynamic(context)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static String getFirebase_dynamic(Context context) {
        return prefs(context).getString("firebase_dynamic", "");
    }

    public static void setFirebase_dynamic(Context context, String link) {
        prefs(context).edit().putString("firebase_dynamic", link).apply();
    }

    /**
     * The text the QR code of the user carries (with its referral code).
     */
    public static String getQrcode(Context context) {
        // Falls back to "reffcode=" plus the referral code, e.g. "reffcode=AB12".
        return prefs(context).getString(NgageSharePreferences.KEY_USER_QRIMG, "reffcode=" + getPartnerCode(context));
    }

    /**
     * The advertising id is not read; the referral code stands for it (empty when none).
     */
    public static String saveAdvertiserId(Context context) {
        return getReffererGoogleCode(context);
    }

    /**
     * Returns the live list, so a caller's changes affect what showMarketingPopup shows next.
     */
    public static ArrayList<String> getPending_marketing_msg_list() {
        return pendingMarketingMessages;
    }

    public static void setPending_marketing_msg_list(ArrayList<String> list) {
        pendingMarketingMessages = list == null ? new ArrayList<String>() : list;
    }

    public static Set<String> get_PacketId_forRemindmeInterval() {
        return remindMeIntervalPacketIds;
    }

    /**
     * The invitation templates (AppConstants.templateFile): per platform, its templates.
     */
    public static HashMap<String, List<TemplateInvite>> getTemplate() {
        // The file's keys are platforms and its values arrays of templates; a missing file gives
        // "" from readFile, which fails to parse and yields an empty map.
        HashMap<String, List<TemplateInvite>> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(readFile(yw.wemet.ngageapp.AppConstants.templateFile));
            Gson gson = new Gson();
            Iterator<String> platforms = json.keys();
            while (platforms.hasNext()) {
                String platform = platforms.next();
                JSONArray array = json.getJSONArray(platform);
                List<TemplateInvite> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(gson.fromJson(array.getJSONObject(i).toString(), TemplateInvite.class));
                }
                map.put(platform, list);
            }
        } catch (JSONException e) {
            PrintUtil.logDebug(PrintUtil.TAG, "no templates");
        }
        return map;
    }

    /**
     * The templates of one platform (index into the sorted platforms), empty when none.
     */
    public static List<TemplateInvite> getDefaultMessage(HashMap<String, List<TemplateInvite>> templates, int index, Context context) {
        if (templates == null || templates.isEmpty()) {
            return new ArrayList<>();
        }
        // Keys are sorted so that an index always names the same platform; out-of-range indexes
        // are clamped, e.g. 5 with three platforms gives the third and -1 the first.
        List<String> keys = new ArrayList<>(templates.keySet());
        Collections.sort(keys);
        return templates.get(keys.get(Math.max(0, Math.min(index, keys.size() - 1))));
    }

    /**
     * The share targets of a share kind in the order they are offered: the apps installed that
     * take what that kind sends (SocialPlatform shares calls, stickers, greetings, collages and
     * the like as a picture, the other kinds as text).
     */
    public static List<GridClass> getPriorityList1(String type, Context context) {
        List<GridClass> list = new ArrayList<>();
        String mime = type != null && type.contains("/") ? type
                : type != null && type.matches("(?i)Video_Call|Audio_Call|sticker|greeting|collage|photo_active|discover_me|komime")
                ? "image/*" : "text/plain";
        Intent share = new Intent(Intent.ACTION_SEND).setType(mime);
        // One GridClass per activity that accepts the send, labelled with its app label, in the
        // order the package manager returns them.
        for (android.content.pm.ResolveInfo info : context.getPackageManager().queryIntentActivities(share, 0)) {
            GridClass grid = new GridClass(0, String.valueOf(info.loadLabel(context.getPackageManager())));
            grid.setResolveInfo(info);
            grid.setPkgName(info.activityInfo.packageName);
            list.add(grid);
        }
        return list;
    }

    /**
     * What the app can take from a share, as the server's social_data_master lists it; an app the
     * table does not list gets details naming just its package.
     */
    public static ShareDetails getShareDetails(String packageName, Context context) {
        Cursor cursor = null;
        try {
            // Columns become JSON string fields mapped by Gson, as in feeds(); an unknown package
            // or an error gives details holding only the package name.
            cursor = getDatabaseFromXmppId(getSelfXMPPID()).getReadableDatabase()
                    .rawQuery("select * from social_data_master where package_name = ?", new String[]{packageName});
            if (cursor != null && cursor.moveToFirst()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                return new Gson().fromJson(row.toString(), ShareDetails.class);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ShareDetails details = new ShareDetails();
        details.setPackage_name(packageName);
        return details;
    }

    /**
     * Shares an article (title and link, with its picture when saved) through the apps of the device.
     */
    public static void shareOnSocial1(Activity activity, String wpId, String title, String url, String imagePath,
                                      String json, String platformId, String shareCount, int type) {
        // Only title and url are shared, as text; the chooser lets the user pick the app.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        activity.startActivity(Intent.createChooser(share, title));
    }

    /* =====================================================================================
     * Text and checks
     * ===================================================================================== */

    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One SecureRandom shared by randomString and generateFourDigitRandomPassword.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Each character is drawn uniformly from the 62 letters and digits.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static String generateFourDigitRandomPassword() {
        // A value from 0 to 9999 padded to four digits, e.g. 42 gives "0042".
        return String.format(Locale.ENGLISH, "%04d", RANDOM.nextInt(10000));
    }

    /**
     * SHA-256 of the UTF-8 text as lowercase hex.
     */
    public static String generateHashString(String data) {
        try {
            // null is hashed as the text "null"; each byte becomes two lowercase hex digits, 64
            // characters in all, so equal input always names the same preferences file.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isAlphaNumeric(String text) {
        // Only checks that at least one ASCII letter is present, e.g. "123a" and "abc!" give true,
        // "1234" gives false.
        return text != null && text.matches(".*[A-Za-z].*");
    }

    /**
     * A local part of 1 to 256 of these characters, a domain label starting with a letter or
     * digit, and at least one dot-separated label after it.
     */
    private static final Pattern EMAIL = Pattern.compile("[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    public static boolean validateEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * The digits of a phone number without blanks, dashes and brackets ("+" kept in front).
     */
    public static String validateNumber(String number) {
        if (number == null) {
            return null;
        }
        // Keeps digits and one leading "+", e.g. "+49 (0) 12-3" gives "+490123" and "12+34" gives
        // "1234".
        String digits = number.replaceAll("[^0-9+]", "");
        return digits.startsWith("+") ? "+" + digits.substring(1).replace("+", "") : digits.replace("+", "");
    }

    /**
     * "+<code> <number>" split into {number, code}; {number, ""} without a code.
     */
    public static String[] validateNumberwithCountryCode(String number) {
        String n = number == null ? "" : number.trim();
        // Needs both a leading "+" and a space, e.g. "+91 98 76" gives {"9876", "91"}; otherwise
        // the whole text is cleaned and the code is "".
        if (n.startsWith("+") && n.contains(" ")) {
            int space = n.indexOf(' ');
            return new String[]{validateNumber(n.substring(space + 1)), n.substring(1, space)};
        }
        return new String[]{validateNumber(n), ""};
    }

    public static String createMasking_Selfemail(String email) {
        if (email == null || !email.contains("@")) {
            return email;
        }
        int at = email.indexOf('@');
        String name = email.substring(0, at);
        // Shows the first one or two characters of the local part and stars the rest, e.g.
        // "abcd@x" gives "ab**@x".
        String shown = name.length() <= 2 ? name.substring(0, 1) : name.substring(0, 2);
        StringBuilder sb = new StringBuilder(shown);
        for (int i = shown.length(); i < name.length(); i++) {
            sb.append('*');
        }
        return sb + email.substring(at);
    }

    /**
     * The number with all but its last two digits hidden.
     */
    public static String createMasking_Selfmobile(String mobile) {
        // E.g. "123456" gives "****56"; two characters or fewer come back unchanged.
        if (mobile == null || mobile.length() <= 2) {
            return mobile;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mobile.length() - 2; i++) {
            sb.append('*');
        }
        return sb + mobile.substring(mobile.length() - 2);
    }

    /**
     * Tries an object first, then an array; a bare value such as "1" is rejected.
     */
    public static boolean isJSONValid(String text) {
        if (text == null) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException e2) {
                return false;
            }
        }
    }

    /**
     * True when both texts hold the same JSON (key order does not matter).
     */
    public static boolean compareStringJson(String a, String b) {
        // If either side is no JSON object, plain text equality decides, so two equal arrays match
        // only as identical text.
        try {
            return jsonEquals(new JSONObject(a), new JSONObject(b));
        } catch (Exception e) {
            return a != null && a.equals(b);
        }
    }

    /**
     * Objects compare key by key regardless of order, arrays element by element in order,
     * everything else by string form, so 1 and "1" count as equal.
     */
    private static boolean jsonEquals(Object a, Object b) throws JSONException {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            JSONObject x = (JSONObject) a, y = (JSONObject) b;
            if (x.length() != y.length()) {
                return false;
            }
            Iterator<String> keys = x.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                if (!y.has(k) || !jsonEquals(x.get(k), y.get(k))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a, y = (JSONArray) b;
            if (x.length() != y.length()) {
                return false;
            }
            for (int i = 0; i < x.length(); i++) {
                if (!jsonEquals(x.get(i), y.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return String.valueOf(a).equals(String.valueOf(b));
    }

    /**
     * An API answer's ResponseDetail when its ResponseHeader says "success"; null otherwise.
     */
    public static JSONObject validateResponse(String response) {
        // request_type "success" in any case counts; a success without ResponseDetail yields an
        // empty object, so null always means failure or unparsable text.
        try {
            JSONObject json = new JSONObject(response);
            JSONObject header = json.optJSONObject("ResponseHeader");
            if (header != null && "success".equalsIgnoreCase(header.optString("request_type"))) {
                JSONObject detail = json.optJSONObject("ResponseDetail");
                return detail == null ? new JSONObject() : detail;
            }
        } catch (Exception e) {
            PrintUtil.logDebug(PrintUtil.TAG, "invalid response");
        }
        return null;
    }

    public static boolean valdateGsonResponse(ResponseHeader header) {
        return header != null && "success".equalsIgnoreCase(header.getRequestType());
    }

    /**
     * A byte count as text: "1.5 MB" (si true: steps of 1000, else 1024 with "MiB").
     */
    public static String ConversionByteCount(long bytes, boolean si) {
        // exp is the whole part of the logarithm to the base unit and picks the prefix, e.g. 1536
        // gives "1.5 KiB" with si false and "1.5 kB" with si true, while 999 with si true stays
        // "999 B". A long stays below unit to the 7th, so exp never passes the six prefixes.
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Filler text of the given length (shown instead of a scrambled message).
     */
    public static String getLoremIpsum(int length) {
        // Repeats the sentence until it is long enough, then cuts to length; zero or a negative
        // length gives "".
        String lorem = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. ";
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(lorem);
        }
        return sb.substring(0, Math.max(0, length));
    }

    /**
     * "dd MMM yyyy" of a "yyyy-MM-dd HH:mm:ss" UTC date, in local time.
     */
    public static String returnDateInDaysFormat(String date) {
        // Parsed as UTC and shown in the device's zone and language, so near midnight the day
        // shown can differ from the input's; unparsable input comes back unchanged.
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(in.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * The texts a share intent carries: its text and the addresses of its files.
     */
    public static List<String> getFormatedMessage(Intent intent) {
        List<String> list = new ArrayList<>();
        if (intent == null) {
            return list;
        }
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            list.add(text);
        }
        // EXTRA_STREAM holds one Uri for a single share or a list for a multiple share; both are
        // added as strings after the text.
        Object stream = intent.getExtras() == null ? null : intent.getExtras().get(Intent.EXTRA_STREAM);
        if (stream instanceof Uri) {
            list.add(stream.toString());
        } else if (stream instanceof ArrayList) {
            for (Object o : (ArrayList<?>) stream) {
                list.add(String.valueOf(o));
            }
        }
        return list;
    }

    /**
     * The sticker greeting's items as a JSON array.
     */
    public static String createStickerGreetJson(List<String> items) {
        // null becomes "[]".
        return new JSONArray(items == null ? new ArrayList<String>() : items).toString();
    }

    /**
     * One ContentValues per entry with the fixed columns key and value, in the map's iteration
     * order.
     */
    public static List<ContentValues> getCv_list(Map<String, String> map) {
        List<ContentValues> list = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                ContentValues cv = new ContentValues();
                cv.put("key", e.getKey());
                cv.put("value", e.getValue());
                list.add(cv);
            }
        }
        return list;
    }

    /**
     * The json written into a zip file in the temp folder (the contact upload); null on failure.
     */
    public static Object getCompressedFile(Context context, String json) {
        try {
            File folder = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP());
            // Writes one entry, contacts.json, with the UTF-8 text; a null json is written as
            // "null". The zip File is returned typed as Object.
            File zip = new File(folder, "contacts_" + System.currentTimeMillis() + ".zip");
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            try {
                out.putNextEntry(new ZipEntry("contacts.json"));
                out.write(String.valueOf(json).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            } finally {
                out.close();
            }
            return zip;
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * A list showing only the message (the "nothing found" row).
     */
    public static ListAdapter getNoDataFoundAdapter(Context context, String message, int unused) {
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{message});
    }

    /**
     * The helper that encrypts the texts the app keeps (with this install's key).
     */
    public static SecurityAndroid getSecurityAndoid() {
        // Built with the same install seed getKey returns, so texts it encrypts depend on that
        // seed being kept.
        return new SecurityAndroid(getKey());
    }

    /**
     * A chat message given as JSON, with the field names of ChatMessages.
     */
    public static ChatMessages getChatObjectfrimjson(JSONObject json) {
        // Gson fills only the ChatMessages fields whose names match keys in json.
        return new Gson().fromJson(json.toString(), ChatMessages.class);
    }

    /* =====================================================================================
     * vCards
     * ===================================================================================== */

    public static HashMap<String, String> readVCard(String vcard) {
        return readVCardForString(vcard);
    }

    /**
     * The fields of one vCard: "name", "number", "email", "org" (first of each).
     */
    public static HashMap<String, String> readVCardForString(String vcard) {
        // Keeps the first value of each kind, e.g. two TEL lines give the first number.
        HashMap<String, String> map = new HashMap<>();
        for (ContactData data : parseVCard(vcard)) {
            String key = vCardKey(data.getType());
            if (key != null && !map.containsKey(key)) {
                map.put(key, data.getValue());
            }
        }
        return map;
    }

    /** The map key the contact-card screens read a vCard field under. */
    private static String vCardKey(int type) {
        // Types without a mapping give null, and readVCardForString drops them.
        switch (type) {
            case ContactData.NAME:
                return "name";
            case ContactData.PHONE:
                return "number";
            case ContactData.EMAIL:
                return "email";
            case ContactData.ORG:
                return "org";
            default:
                return null;
        }
    }

    public static ArrayList<ContactData> readVCards(String vcard) {
        return parseVCard(vcard);
    }

    private static ArrayList<ContactData> parseVCard(String vcard) {
        ArrayList<ContactData> list = new ArrayList<>();
        if (vcard == null) {
            return list;
        }
        // One property per line, split on LF or CRLF; the value is everything after the first
        // colon, trimmed.
        for (String raw : vcard.split("\\r?\\n")) {
            int colon = raw.indexOf(':');
            // A missing colon, or one at position 0, means no property name, so folded
            // continuation lines and blanks are skipped.
            if (colon <= 0) {
                continue;
            }
            String key = raw.substring(0, colon).toUpperCase(Locale.ENGLISH);
            String value = raw.substring(colon + 1).trim();
            // FN must match exactly, while TEL, EMAIL and ORG also match with parameters, e.g.
            // "TEL;TYPE=CELL".
            if (key.equals("FN")) {
                list.add(new ContactData("name", value));
            } else if (key.startsWith("TEL")) {
                list.add(new ContactData("phone", value));
            } else if (key.startsWith("EMAIL")) {
                list.add(new ContactData("email", value));
            } else if (key.startsWith("ORG")) {
                // ORG parts separated by ";" are joined with spaces, e.g. "Org;Unit" gives "Org
                // Unit".
                list.add(new ContactData("org", value.replace(";", " ").trim()));
            }
        }
        return list;
    }

    /**
     * Stores an address in preferences (the employee's e-mail of the D2D login).
     */
    public static void saveEmail(SharedPreferences preferences, String email) {
        preferences.edit().putString(NgageSharePreferences.KEY_EMAIL, email).apply();
    }

    /**
     * Keeps the path of a contact's downloaded profile picture in the contact list.
     */
    public static void saveProfilePicPath(String jid, String avatar, String path, SmsDatabaseHelper db) {
        try {
            ContentValues values = new ContentValues();
            values.put("avatar", path);
            // Sets the avatar path on every ngagecon row with that JID; errors are logged.
            db.getWritableDatabase().update("ngagecon", values, "xmpp_jid = ?", new String[]{jid});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /* =====================================================================================
     * Screen state kept between screens
     * ===================================================================================== */

    public static Activity getActivity() {
        // The activity set through setActivity wins over MainApp's current one.
        return activity != null ? activity : MainApp.get_currActivity();
    }

    public static void setActivity(Activity current) {
        activity = current;
    }

    public static void setActivityForSticker(Activity current) {
        stickerActivity = current;
    }

    public static void setChatMessage(ChatMessages message) {
        chatMessage = message;
    }

    protected static ChatMessages getChatMessage() {
        return chatMessage;
    }

    public static Category getCollageCategory() {
        return collageCategory;
    }

    public static void setCollageCategory(Category category) {
        collageCategory = category;
    }

    /**
     * The drawing canvas the creative tools share; set to null when they close.
     */
    public static void setCanvas(Object canvas) {
        // Only null has an effect, clearing the sticker activity; a non-null canvas is not stored.
        if (canvas == null) {
            stickerActivity = null;
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public static void setIPlusCallbackForMedia(IPlus callback) {
        iPlusCallback = callback;
    }

    public static String getCallSessionId() {
        return callSessionId;
    }

    public static void setTrackString(String track) {
        trackString = track;
    }

    public static String getTrackString() {
        return trackString;
    }

    public static boolean get_ShowPasswordScreen() {
        return showPasswordScreen;
    }

    public static void set_ShowPasswordScreen(boolean show) {
        showPasswordScreen = show;
    }

    public static boolean getFirstTimePref(Context context) {
        return prefs(context).getBoolean("first_time", true);
    }

    public static void setFirstTimePref(Context context, boolean first) {
        prefs(context).edit().putBoolean("first_time", first).apply();
    }

    public static long getNgageUsedTimePref(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    /* =====================================================================================
     * Location of the location masks
     * ===================================================================================== */

    public static double getLattitudeSP(Context context) {
        // SharedPreferences has no double type, so the value is stored as its raw long bits; the
        // default bits decode to 0.0, so an unset value reads as 0.0.
        return Double.longBitsToDouble(prefs(context).getLong("mask_latitude", Double.doubleToLongBits(0)));
    }

    public static void setLattitudeSP(Context context, double latitude) {
        prefs(context).edit().putLong("mask_latitude", Double.doubleToLongBits(latitude)).apply();
    }

    public static void removeLattitudeSP(Context context) {
        prefs(context).edit().remove("mask_latitude").apply();
    }

    public static double getLongitudeSP(Context context) {
        return Double.longBitsToDouble(prefs(context).getLong("mask_longitude", Double.doubleToLongBits(0)));
    }

    public static void setLongitudeSP(Context context, double longitude) {
        prefs(context).edit().putLong("mask_longitude", Double.doubleToLongBits(longitude)).apply();
    }

    public static void removeLongitudeSP(Context context) {
        prefs(context).edit().remove("mask_longitude").apply();
    }

    public static String getLocationMaskResultSP(Context context) {
        return prefs(context).getString("mask_location_result", null);
    }

    public static void setLocationMaskResultSP(Context context, String result) {
        prefs(context).edit().putString("mask_location_result", result).apply();
    }
}
