/*
 * Stores and reads app settings, account details, keys and backup state through Android
 * SharedPreferences, mostly as one setter and getter pair per value. Most values live in the
 * default preferences of the Context the caller passes. Others go to the named file
 * UtilFunctions.SHPF_URL, reached through MainApp.getInstance(), or to files named after an email
 * address, jid or corp id, or to the "komime_keyboard" and "category_manager" files. A getter only
 * sees what a setter wrote to the same file under the same key, so each pair must agree on both. A
 * lazily created shared instance holds the cached debug flags and the PASSWORD_IGNORE value.
 */
package yw.wemet.ngageapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.fsck.k9.K9;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.XmppConfigureFile;

/**
 * The deprecation warning is suppressed because the class reads the default preferences through
 * android.preference.PreferenceManager. Writes mostly use commit(), which stores synchronously and
 * returns a success flag that is ignored here. A few use apply(), which returns at once and writes
 * in the background, so a reader on another process could briefly see the old value.
 */
@SuppressWarnings("deprecation")
public class NgageSharePreferences {

    /**
     * Backs getInstance(); it stays null until the first call, and it is the only instance that
     * keeps the cached debug flags and the PASSWORD_IGNORE value between callers.
     */
    private static NgageSharePreferences _ngageSharePreferences;
    private static final String ADMIN_EMPLOYEE_PIN = "admin_employee_pin";

    public NgageSharePreferences() {
    }

    /**
     * These public key strings are shared with other classes that read or write the same
     * preferences. A value stored under one of them must be read back with the identical string
     * and from the same preferences file.
     */
    public static final String EMAIL_TYPE = "email_type";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_USER_PIN = "u_pin";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_REFFCODE = "reffcode";
    public static final String TOKEN = "token";
    public static final String KEY_USER_SAFECHAT = "safe_chat_password";
    public static final String KEY_USER_CORP_ID = "corp_id";
    public static final String EMP_KEY_SCAN = "e_key";
    /**
     * ACCOUNT_TYPE, PARENT_ID and the EMP_ keys are static but not final, so any class can
     * reassign them at runtime. After such a change, values stored under the old key string are no
     * longer found under the new one.
     */
    public static String ACCOUNT_TYPE = "a_type";
    public static String PARENT_ID = "p_id";
    public static final String MOBILE_NO = "mobile_no";
    public static final String COUNTRY_ID = "country_id";
    public static final String CURRENCY = "currency";
    public static final String ACCOUNT_NAME = "name";
    public static final String SKU_ID = "sku_id";
    public static final String FEATURE_ID = "feature_id";
    public static final String PRODUCT_ID = "product_id";
    public static final String DEBUG_KEY = "is_debug_key";
    public static final String MUC_KEY = "is_muc_key";
    public static final String PRODUCT_PURCHASE = "is_purchase";
    public static final String PURCHASE_JSON = "sku_id";
    public static final String ADMIN_PB_KEY = "admin_public_key";
    public static final String ADMIN_XMPP_ID = "admin_xmpp_id";
    public static final String KEY_ACCOUNT_USERNAME = "account_username";
    public static final String KEY_EMAIL_PASSWORD = "email_password";
    public static final String KEY_HOSTNAME = "hostname";
    public static final String KEY_IMAP_EMAIL = "imap_email";
    public static final String KEY_IMAP_HOSTNAME = "imap_hostname";
    public static final String KEY_IMAP_PORT = "imap_port";
    public static final String KEY_IMAP_SSL = "imap_ssl";
    public static final String KEY_POP_EMAIL = "pop_email";
    public static final String KEY_POP_HOSTNAME = "pop_hostname";
    public static final String KEY_POP_PORT = "pop_port";
    public static final String KEY_POP_SSL = "pop_ssl";
    public static final String KEY_PORT = "port";
    public static final String KEY_SMTP_EMAIL = "smtp_email";
    public static final String KEY_SMTP_HOSTNAME = "smtp_hostname";
    public static final String KEY_SMTP_PORT = "smtp_port";
    public static final String KEY_SMTP_SSL = "smtp_ssl";
    public static final String KEY_SSL = "ssl";
    public static final String KEY_USER_DBENC = "db_encryption";
    public static final String KEY_USER_EMAIL = "user_email";
    public static final String KEY_USER_EMAILLIST = "email_list";
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_USER_OLD_PUBKEY = "old_public_key";
    public static final String KEY_USER_PASS = "password";
    public static final String KEY_USER_PUBKEY = "public_key";
    public static final String KEY_USER_PVTKEY = "private_key";
    public static final String KEY_USER_QRIMG = "qr_image";
    public static final String KEY_USER_XMPP_ID = "xmpp_id";
    public static final String KEY_USER_XMPP_PASS = "xmpp_pswd";
    public static final String KEY_XMPP_ID = "xmpp_id";
    public static final String KEY_XMPP_PASSWORD = "xmpp_password";
    /**
     * These keys are private to this class, so only the methods below can read or write these
     * entries.
     */
    private static final String KEY_SP_AUTODOWNLOAD = "auto-download";
    private static final String SP_CATEGORY_MANAGER = "category_manager";
    private static final String NKOZA_USER = "nkoza_user";
    private static final String NKOZA_PSWD = "nkoza_pswdr";
    public static String EMP_EMAIL = "email";
    public static String EMP_Ak_KEY = "ak";
    public static String EMP_Pr_KEY = "pr";
    public static String EMP_Pb_KEY = "pb";
    /**
     * PASSWORD_INACTIVE_TIME and PASSWORD_IGNORE are instance members, not static. A value set
     * through setPASSWORD_IGNORE is seen only by callers that use the same instance, normally the
     * one from getInstance().
     */
    public final String PASSWORD_INACTIVE_TIME = "passwordInactiveTime";
    public int PASSWORD_IGNORE = 1;
    String type = "1";
    private final String KEY_Zulka_Password = "zulka_password";


    /**
     * The D2D, theme and dialer keys below all live in the default preferences of the Context
     * passed to their getters and setters.
     */
    private final String KEY_D2D_PIN = "d2d_pin";
    private final String KEY_GOPITA_MAIL_PASSWORD = "safeAppVisiblePin";

    private final String KEY_D2D_Password = "d2d_password";
    private final String KEY_SYNC_CONTACT = "d2d_sync_contact";
    private final String KEY_D2D_Email = "d2d_email";
    private final String KEY_D2D_Self_XMPP = "d2d_self_xmpp";
    private final String KEY_D2D_Username = "d2d_username";
    private final String KEY_D2D_Email_verified = "d2d_email_verified";
    private final String LOCAL_APP_THEME_PATH = "local_app_theme_path";
    private final String IS_APP_THEME_APPLIED = "is_app_theme_applied";
    private final String KEY_dialer_firstTime = "d2d_dialer_firstTime";
    private final String LOCAL_APP_THEME_BACKGROUND_IMAGE_PATH = "local_app_theme_image_path";
    private final String LOCAL_ASSOCIATE_THEME_PATH = "local_associate_theme_path";
    private final String LOCAL_APP_THEME_PATHS = "local_app_theme_paths";

    /**
     * Returns the in-memory value only; it is never written to preferences here, so it starts at 1
     * again whenever a new instance is created.
     */
    public int getPASSWORD_IGNORE() {
        return PASSWORD_IGNORE;
    }

    public void setPASSWORD_IGNORE(int passwordIgnore) {
        PASSWORD_IGNORE = passwordIgnore;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. The check is not
     * synchronized, and the constructor is public, so other code can still create separate
     * instances with their own caches.
     */
    public static NgageSharePreferences getInstance() {
        if (_ngageSharePreferences == null) {
            _ngageSharePreferences = new NgageSharePreferences();
        }
        return _ngageSharePreferences;
    }

    /**
     * Only a reader is shown for this key; it returns null until something else has stored the
     * password under "zulka_password".
     */
    public String getZulkaPassword(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_Zulka_Password, null);
    }


    /**
     * Returns "off" when nothing has been stored, so callers can compare against a string without
     * a null check.
     */
    public String getAutodownloadSetting(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SP_AUTODOWNLOAD, "off");
    }

    public void setAutodownloadSetting(Context context, String switchMode) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(KEY_SP_AUTODOWNLOAD, switchMode);
        editor.commit();
    }

    /**
     * Returns an empty string rather than null when no theme path was stored, unlike the image and
     * associate theme path getters, which return null.
     */
    public String getDownloadedAppThemesPath(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getString(LOCAL_APP_THEME_PATH, "");
    }
    /**
     * Stores the flag under the literal key "isunpublishopen"; getUnpblish reads the same key and
     * defaults to false.
     */
    public void setUnpblish(Context context,Boolean isunpublish)
    {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("isunpublishopen",isunpublish);
        editor.commit();

    }
  public Boolean getUnpblish(Context context)
  {
      return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isunpublishopen",false);
  }
    /**
     * Defaults to true, so the text template counts as a launch until something stores false under
     * "islaunch_texttemplate".
     */
    public boolean isTextTemplateLaunch(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("islaunch_texttemplate",true);
    }

    /**
     * Hands out the whole "category_manager" preferences file so the caller can read or edit any
     * of its keys directly.
     */
    public SharedPreferences getCategoryManagerSP(Context context){
        return context.getSharedPreferences(SP_CATEGORY_MANAGER, context.MODE_PRIVATE);
    }
    /**
     * Empties every key in the "category_manager" file in one commit and returns whether the write
     * succeeded.
     */
    public boolean clearCategoryManagerSP(Context context){
        return context.getSharedPreferences(SP_CATEGORY_MANAGER, context.MODE_PRIVATE).edit().clear().commit();
    }

    public void setNkoza_User(Context context, String nkoza_User) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(NKOZA_USER, nkoza_User);
        editor.commit();
    }

    public String getNkoza_Pswd(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(NKOZA_PSWD, null);
    }
    /**
     * Runs the value through CryptoHelper.decryptString with CryptoHelper.cryptkey. If that gives
     * a non-empty string, the decrypted text is stored. Otherwise the argument is stored exactly
     * as passed, so the stored value may be either form.
     */
    public void setNkoza_Pswd(Context context, String nkoza_Pswd) {
        Editor editor;
        String decryptstring;
        decryptstring= CryptoHelper.decryptString(nkoza_Pswd,CryptoHelper.cryptkey);
        if(!StringUtils.isNullOrEmpty(decryptstring))
        {
            // Both branches write to the same key NKOZA_PSWD; they differ only in which string is
            // stored.
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(NKOZA_PSWD, decryptstring);
            editor.commit();
        }
        else
        {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(NKOZA_PSWD, nkoza_Pswd);
            editor.commit();
        }
    }

    public String getNkoza_User(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(NKOZA_USER, null);
    }

    /* -------- komime keyboard related sp --------*/

    private static final String SP_KOMIME_KEYBOARD = "komime_keyboard";
    /**
     * These two keys live in the "komime_keyboard" file, while the vibrate key below is read from
     * the default preferences.
     */
    private static final String KEY_SP_ACTIVE_KEYBOARD_THEME_ID = "active_keyboard_theme_id";
    private static final String KEY_SP_ACTIVE_KEYBOARD_FONT = "active_keyboard_font";
    public static final String KEY_SP_ACTIVE_KEYBOARD_VIBRATE_ON_PRESS = "active_keyboard_vibrate_on_press";

    /**
     * Writes into the separate "komime_keyboard" file, not the default preferences, so clearing
     * the default preferences leaves the theme and font choice in place.
     */
    public void setActiveKeyboardThemeId(Context context, int themeId) {
        context.getSharedPreferences(SP_KOMIME_KEYBOARD, Context.MODE_PRIVATE).edit()
                .putInt(KEY_SP_ACTIVE_KEYBOARD_THEME_ID, themeId)
                .commit();
    }

    /**
     * Returns 0 when no theme id has been stored yet.
     */
    public int getActiveKeyboardThemeId(Context context) {
        return context.getSharedPreferences(SP_KOMIME_KEYBOARD, Context.MODE_PRIVATE)
                .getInt(KEY_SP_ACTIVE_KEYBOARD_THEME_ID, 0);
    }

    public void setActiveKeyboardFont(Context context, int fontId) {
        context.getSharedPreferences(SP_KOMIME_KEYBOARD, Context.MODE_PRIVATE).edit()
                .putInt(KEY_SP_ACTIVE_KEYBOARD_FONT, fontId)
                .commit();
    }

    public int getActiveKeyboardFont(Context context) {
        return context.getSharedPreferences(SP_KOMIME_KEYBOARD, Context.MODE_PRIVATE)
                .getInt(KEY_SP_ACTIVE_KEYBOARD_FONT, 0);
    }

    /**
     * Defaults to true, so the keyboard vibrates on key press unless false has been stored under
     * this key. The key is public so other classes can write it.
     */
    public boolean getActiveKeyboardVibrateOnPress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_SP_ACTIVE_KEYBOARD_VIBRATE_ON_PRESS, true);
    }
    //gopita mail
    public void setGopitaMailPassword(Context context,String password) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(KEY_GOPITA_MAIL_PASSWORD, password);
        editor.apply();
    }
    public String getGopitaMailPassword(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_GOPITA_MAIL_PASSWORD, null);
    }

    //D2D PIN

    public void setD2DPin(Context context, String d2dPin) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(KEY_D2D_PIN, d2dPin);
        editor.commit();
    }

    public String getD2DPin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_D2D_PIN, null);
    }


    //D2D Password

    public void setD2DPassword(Context context, String d2dPassword) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(KEY_D2D_Password, d2dPassword);
        editor.commit();
    }
    /**
     * Writes into a preferences file whose name the caller chooses, under any key. getEmailPref
     * must be given the same file name and key to read it back.
     */
    public void setEmailPref(Context context, String  file,String key, String value) {
        SharedPreferences prefs=context.getSharedPreferences(file, context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Returns null when the file or the key has no value.
     */
    public String getEmailPref(Context context, String file, String key)
    {
        SharedPreferences prefs=context.getSharedPreferences(file, context.MODE_PRIVATE);
        return   prefs.getString(key, null);
    }
    public String getD2DPassword(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_D2D_Password, null);
    }

    /**
     * Takes no value from the caller. It copies the current static XmppConfigureFile.SYNC_CONTACT
     * flag into preferences, so that flag must already be set before this is called.
     */
    public void setD2DSyncContact(Context context) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(KEY_SYNC_CONTACT, XmppConfigureFile.SYNC_CONTACT);
        editor.commit();
    }

    /**
     * Returns false until setD2DSyncContact has stored the flag.
     */
    public boolean getD2DSyncContact(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SYNC_CONTACT, false);
    }


    //D2D Email

    public void setD2DUserEmail(Context context, String d2dEmail) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(KEY_D2D_Email, d2dEmail);
        editor.commit();
    }

    public String getD2DUserEmail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_D2D_Email, null);
    }

    //d2d email Verified

    public void setD2DEmailVerified(Context context, boolean isEmailVerified) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(KEY_D2D_Email_verified, isEmailVerified);
        editor.apply();
    }

    public boolean isD2DEmailVerified(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_D2D_Email_verified, false);
    }

    //D2D SELF Xmpp ID
    public void setD2DSelfXMPP(Context context, String d2dXmpp) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(KEY_D2D_Self_XMPP, d2dXmpp);
        editor.commit();
    }
    /**
     * The admin jid and admin public key getters return an empty string rather than null when
     * nothing is stored.
     */
    public void setAdminXMPP(Context context,String admin_xmpp_id){
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(ADMIN_XMPP_ID,admin_xmpp_id);
        editor.commit();
    }
    public String getAdminXMPP(Context context) {
        return  PreferenceManager.getDefaultSharedPreferences(context).getString(ADMIN_XMPP_ID, "");
    }
    public void setAdminPbKey(Context cxt,String pubkey){
        Editor editor = PreferenceManager.getDefaultSharedPreferences(cxt).edit();
        editor.putString(ADMIN_PB_KEY,pubkey);
        editor.commit();
    }

    public String getAdminPbKey(Context cxt){
        return PreferenceManager.getDefaultSharedPreferences(cxt).getString(ADMIN_PB_KEY, "");
    }

    public String getD2DSelfXMPP(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_D2D_Self_XMPP, null);
    }

    //d2d user name
    public void setD2DUserName(Context context, String userName) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(KEY_D2D_Username, userName);
        editor.commit();
    }
    public String getD2DUsername(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_D2D_Username, null);
    }

    /**
     * Default false means the dialer is treated as not yet tried until true is stored.
     */
    public void setTriedForFirstTime(Context context, boolean isFirstTime) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(KEY_dialer_firstTime, isFirstTime);
        editor.commit();
    }

    public boolean getTriedForFirstTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_dialer_firstTime, false);
    }


    /**
     * Reads through MainApp.getInstance() instead of a passed Context. Returns true only when the
     * stored "Network-Mode" string is exactly "on"; any other value, or nothing stored, gives
     * false.
     */
    public boolean getNetworkMode() {
        if (PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).getString("Network-Mode", "off").equals("on"))
            return true;
        return false;
    }


    /**
     * EMP_KEY_SCAN ("e_key") holds a boolean that defaults to false.
     */
    public boolean getUserKeyStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(EMP_KEY_SCAN, false);
    }

    public void setUserKeyStatus(Context context,boolean status) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(EMP_KEY_SCAN, status);
        editor.commit();
    }

    public void setDownloadedAppThemePath(Context context, String themePath) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(LOCAL_APP_THEME_PATH, themePath);
        editor.commit();
    }

    public void setDownloadedAppThemeImagePath(Context context, String imagePath) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(LOCAL_APP_THEME_BACKGROUND_IMAGE_PATH, imagePath);
        editor.commit();
    }

    public String getDownloadedAppThemeImagePath(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getString(LOCAL_APP_THEME_BACKGROUND_IMAGE_PATH, null);
    }

    public void setAssociateThemePath(Context context, String imagePath) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(LOCAL_ASSOCIATE_THEME_PATH, imagePath);
        editor.commit();
    }

    public String getAssociateThemePath(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getString(LOCAL_ASSOCIATE_THEME_PATH, null);
    }

    public void setAppThemeApplied(Context context, boolean isAppliedThemePath) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(IS_APP_THEME_APPLIED, isAppliedThemePath);
        editor.commit();
    }

    public boolean isAppThemeApplied(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean(IS_APP_THEME_APPLIED, false);
    }


    /**
     * Returns the raw stored string, or null if none; any format inside it is left to the callers.
     */
    public String getDownloadedAppThemes(Context context)
    {
        return  PreferenceManager.getDefaultSharedPreferences(context).
                getString(LOCAL_APP_THEME_PATHS,null);
    }

    public void setDownloadedAppThemes(Context context, String themes)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(LOCAL_APP_THEME_PATHS, themes)
                .commit();
    }

    /**
     * Static like the temp key methods, so these can be called without the shared instance. The
     * getter returns "0" when nothing has been stored.
     */
    public static void setKeyRequestBiz(Context cxt, String key) {
        PreferenceManager.getDefaultSharedPreferences(cxt)
                .edit()
                .putString("key_request_biz", key)
                .commit();
    }

    public static String getKeyRequestBiz(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("key_request_biz", "0");
    }

    /**
     * Expects index 0 to hold the private key and index 1 the public key. An array shorter than
     * two throws ArrayIndexOutOfBoundsException before anything is written, because commit() comes
     * last.
     */
    public static void setTempKeyPair(Context cxt, String[] keyPair) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(cxt).edit();
        editor.putString("temp_pr_key", keyPair[0]);
        editor.putString("temp_pb_key", keyPair[1]);
        editor.commit();
    }

    /**
     * Removes both temp keys in one commit. The keyPair argument is not used; the keys removed are
     * always the two fixed names.
     */
    public static void clearTempKeyPair(Context cxt, String[] keyPair) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(cxt).edit();
        editor.remove("temp_pr_key");
        editor.remove("temp_pb_key");
        editor.commit();
    }

    /**
     * Returns a new two-element array, private key first and public key second. An entry is an
     * empty string when its key is absent, so the result is never null.
     */
    public static String[] getTempKeyPair(Context cxt) {
        String[] tKeyPair = new String[2];
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(cxt);
        tKeyPair[0] = sp.getString("temp_pr_key", "");
        tKeyPair[1] = sp.getString("temp_pb_key", "");
        return tKeyPair;
    }

    /**
     * The file name is the hash from UtilFunctions.generateHashString(email), not the raw email.
     * This is a different file from the ones the contact sync and corp id methods open with the
     * plain email as the name. Returns "0" when no type is stored.
     */
    public static String getEmail_type(Context context, String email) {
        SharedPreferences prefs = context.getSharedPreferences(UtilFunctions.generateHashString(email), context.MODE_PRIVATE);
        return prefs.getString(EMAIL_TYPE, "0");
    }

    /**
     * Per-instance caches filled lazily by isDebugKey and isDebugKeyWebview. Once set, the stored
     * value is not read again by that instance.
     */
    String isDebug = null;
    String isDebugWebview = null;

    /**
     * Stores the flag in the UtilFunctions.SHPF_URL file and updates the isDebug cache, so
     * isDebugKey reflects it without reloading. It also sets the global K9.DEBUG to true exactly
     * when the value equals "1" ignoring case.
     */
    public void setDebugKey(String isDebug) {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(DEBUG_KEY, isDebug);
        editor.commit();
        this.isDebug = isDebug;
        K9.DEBUG = isDebug.equalsIgnoreCase("1") ? true : false;
    }

    public boolean isDebugKey() {
        try {
            // The preferences are loaded only on the first call while the cache is null and the
            // application instance exists. A missing key is stored in the cache as "0".
            if (isDebug == null && MainApp.getInstance() != null) {
                SharedPreferences prefs = MainApp.getInstance()
                        .getSharedPreferences(UtilFunctions.SHPF_URL,
                                Context.MODE_PRIVATE);
                isDebug = prefs.getString(DEBUG_KEY, "0");
            }
            // Java binds && tighter than ||, so this is true when isDebug is "1", or else when the
            // webview flag is on. For example, isDebug "0" with is_debug_webview "1" still returns
            // true.
            if (!StringUtils.isNullOrEmpty(isDebug)
                    && isDebug.equalsIgnoreCase("1") || isDebugKeyWebview()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return false;
        }
    }

    public boolean isDebugKeyWebview() {
        try {
            if (isDebugWebview == null && MainApp.getInstance() != null) {
                // Reads "is_debug_webview" from the default preferences, unlike the main debug
                // flag, which lives in the UtilFunctions.SHPF_URL file.
                isDebugWebview = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).getString(
                        "is_debug_webview",
                        "0");
            }
            if (!StringUtils.isNullOrEmpty(isDebugWebview)
                    && isDebugWebview.equalsIgnoreCase("1")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return false;
        }
    }


    /**
     * Stored as a string in the UtilFunctions.SHPF_URL file; isMucKey treats only "1", in any
     * letter case, as on.
     */
    public void setMuc(String isMuc) {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(MUC_KEY, isMuc);
        editor.commit();
    }
    String isMuc = null;

    /**
     * Reads the file on every call instead of using the isMuc cache. An absent key defaults to
     * "1", so the feature counts as on until "0" or another value is stored.
     */
    public boolean isMucKey() {
        try {
            SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
            isMuc = prefs.getString(MUC_KEY, "1");
            if (isMuc.equalsIgnoreCase("1")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * These product, feature, token, SKU and purchase values live in the UtilFunctions.SHPF_URL
     * file through MainApp.getInstance(). Their getters return "1" when nothing is stored, except
     * isProductPurchase, which returns "0".
     */
    public void setProductId(String id) {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(PRODUCT_ID, id);
        editor.commit();
    }

    public String getProductId() {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        return prefs.getString(PRODUCT_ID, "1");
    }

    public void setFeatureId(String id) {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(FEATURE_ID, id);
        editor.commit();
    }

    public String getFeatureId() {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        return prefs.getString(FEATURE_ID, "1");
    }

    public void setToken(String token) {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(TOKEN, token);
        editor.commit();
    }

    public String getToken() {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        return prefs.getString(TOKEN, "1");
    }

    public void setSkuId(String skuId) {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(SKU_ID, skuId);
        editor.commit();
    }

    public String getSkuId() {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        return prefs.getString(SKU_ID, "1");
    }

    public void setPurchaseJson(String json) {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(PURCHASE_JSON, json);
        editor.commit();
    }

    public String getPurchaseJson() {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        return prefs.getString(PURCHASE_JSON, "1");
    }

    public void setProductPurchase(String productFlag) {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(PRODUCT_PURCHASE, productFlag);
        editor.commit();
    }

    /**
     * Returns the stored string, not a boolean, so callers must compare it themselves; "0" means
     * no value has been stored.
     */
    public String isProductPurchase() {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        return prefs.getString(PRODUCT_PURCHASE, "0");
    }

    /**
     * The value is a string, such as "15", and is stored as given without any check that it is
     * numeric.
     */
    public void setPasswordInactiveTime(Context context, String minute) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PASSWORD_INACTIVE_TIME, minute);
        editor.commit();

    }

    /**
     * Falls back to "15" both when the key is absent and when an empty string was stored. For
     * example, after setPasswordInactiveTime(ctx, "") this still returns "15".
     */
    public String getPasswordInactiveTime(Context context) {
        String timer = PreferenceManager.getDefaultSharedPreferences(context).getString(PASSWORD_INACTIVE_TIME, "15");
        return !StringUtils.isNullOrEmpty(timer) ? timer : "15";
    }

    public void setIs_promotional(Context context, String minute) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("is_promotional", minute)
                .commit();
    }

    public String getIs_promotional(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("is_promotional", "");
    }


    /**
     * Mobile number, country id and currency live in the UtilFunctions.SHPF_URL file; each getter
     * returns an empty string when nothing is stored.
     */
    public void setMobile(String minute) {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(MOBILE_NO, minute);
        editor.commit();
    }

    public String getMobile() {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        return prefs.getString(MOBILE_NO, "");
    }

    public void setCountry_Id(String minute) {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(COUNTRY_ID, minute);
        editor.commit();
    }

    public String getCountry_Id() {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        return prefs.getString(COUNTRY_ID, "");
    }

    public void setCurrency(String minute) {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(CURRENCY, minute);
        editor.commit();
    }

    public String getCurrency() {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
        return prefs.getString(CURRENCY, "");
    }

    public void set_tab_version(Context context, String version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("tab_version", version)
                .commit();
    }

    public String get_tab_version(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("tab_version", "0");
    }


    /**
     * Uses the raw email as the preferences file name, so each account keeps its own contact sync
     * JSON and status.
     */
    public void setContactSyncingStep(Context cxt, String email, String contactJson) {
        cxt.getSharedPreferences(email, Context.MODE_PRIVATE).edit()
                .putString("contactJson", contactJson)
                .commit();
    }

    public String getContactSyncingStep(Context context, String email) {
        return context.getSharedPreferences(email,
                context.MODE_PRIVATE).getString("contactJson", null);
    }

    public void setAccountContactSyncStatus(Context cxt, String email, String status) {
        cxt.getSharedPreferences(email, Context.MODE_PRIVATE).edit()
                .putString("isContactSync", status)
                .commit();
    }

    /**
     * Returns "0" when no sync status has been stored for that email's file.
     */
    public String getAccountContactSyncStatus(Context context, String email) {
        return context.getSharedPreferences(email,
                context.MODE_PRIVATE).getString("isContactSync", "0");
    }

    public void setAccountUpdated(Context cxt, boolean isUpdated) {
        PreferenceManager.getDefaultSharedPreferences(cxt).edit()
                .putBoolean("isAccountUpdated", isUpdated)
                .commit();
    }

    public boolean getAccountUpdated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("isAccountUpdated", false);
    }

    /**
     * Overloaded on the parameter list: with a boolean this stores the flag, and without one it
     * reads it back, defaulting to false.
     */
    public void ifTermsAccepted(Context cxt, boolean status) {
        PreferenceManager.getDefaultSharedPreferences(cxt).edit()
                .putBoolean("isTermsAccepted", status)
                .commit();
    }

    public boolean ifTermsAccepted(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("isTermsAccepted", false);
    }

    public void setIsDeviceRegistered(Context cxt, boolean status) {
        PreferenceManager.getDefaultSharedPreferences(cxt).edit()
                .putBoolean("isDeviceRegistered", status)
                .commit();
    }

    public boolean getIsDeviceRegistered(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("isDeviceRegistered", false);
    }

    /**
     * Formats today's date as dd/MM/yyyy, parses it back and formats it again, so the stored
     * string holds only the day, with no time part. If the parse throws ParseException, the string
     * "0" is stored instead, which the getters treat as never backed up.
     */
    public void setLastBackupTime(Context cxt) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(cxt);
        String backupTime = "0";
        Date date = new Date();
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            backupTime = formatter.format(date);
            backupTime = formatter.format(formatter.parse(backupTime));
        } catch (ParseException e) {
            e.printStackTrace();
            backupTime = "0";
        }
        sp.edit().putString("lastBackupTime", backupTime).commit();
    }

    public String getLastBackupTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("lastBackupTime", "0");
    }

    public void setChatBackupInProgress(Context cxt, String status) {
        PreferenceManager.getDefaultSharedPreferences(cxt)
                .edit()
                .putString("chatbackupInProgress", status)
                .commit();
    }

    /**
     * Returns "1" when a backup should run or is running, else "0". A stored in-progress flag of
     * "1" wins at once. With no recorded backup day ("0"), it returns "0". Otherwise it returns
     * "1" only if the last backup day is before today and the current time is past
     * getDatabaseBackupTime(). The flag argument is not read.
     */
    public String getChatBackupInProgress(Context cxt, boolean flag) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(cxt);
        String chatBackupInProgress = sp.getString("chatbackupInProgress", "0");
        if (chatBackupInProgress.equals("1")) {
            return "1";
        } else {
            String backupTime = getLastBackupTime(cxt);
            if (backupTime.equals("0")) {
                return backupTime;
            } else {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    // Formatting then parsing today's date gives a Date at midnight today, so
                    // comparing it with the stored day, also parsed at midnight, compares calendar
                    // days only.
                    Date backupTimeData = formatter.parse(formatter.format(new Date()));
                    String currentTime = formatter.format(backupTimeData);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date currentDate = sdf.parse(currentTime);
                    Date lastBackupDate = sdf.parse(backupTime);
                    // Example: last backup recorded yesterday, and no backup_time stored, so the
                    // due time is today at 02:00:00. At 01:30 this returns "0"; at 03:00 it
                    // returns "1". A backup recorded today gives "0" at any hour.
                    if (currentDate.after(lastBackupDate)) {
                        if (Calendar.getInstance().after(getDatabaseBackupTime())) {
                            return "1";
                        } else {
                            return "0";
                        }
                    } else {
                        return "0";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return "0";

                }
            }
        }
    }


    /**
     * The writer uses MainApp.getInstance(), while the reader below takes a Context; both reach
     * the default preferences. The reader returns "0" when nothing is stored.
     */
    public void setIpBlockMode(String mode) {
        PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .edit()
                .putString("ip_block_mode", mode)
                .commit();
    }

    public String getIplockMode(Context cxt) {
        return PreferenceManager.getDefaultSharedPreferences(cxt)
                .getString("ip_block_mode", "0");
    }

    /**
     * The key is spelled "invitaion_url"; the getter uses the same spelling, so both must change
     * together.
     */
    public void setInvitationUrl(String url) {
        PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .edit()
                .putString("invitaion_url", url)
                .commit();
    }

    public String getInvitationUrl() {
        return PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .getString("invitaion_url", "");
    }

    /**
     * Stored as a string; the getter returns "30" when nothing is stored.
     */
    public void setOfflineModeTime(String hour) {
        PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .edit().putString("offlinemode_time", hour).commit();
    }

    public String getOfflineModeTime() {
        return PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .getString("offlinemode_time", "30");
    }

    /**
     * The caller passes epoch milliseconds as a string; the getter returns "0" when no cloud
     * backup time has been stored.
     */
    public void setLastCloudBackupTime(String timeInmilisec) {
        PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .edit().putString("last_backup", timeInmilisec).commit();
    }

    public String getLastCloudBackupTime() {
        return PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .getString("last_backup", "0");
    }

    /**
     * getDatabaseBackupTime parses this string with Long.parseLong and keeps only its hour, minute
     * and second.
     */
    public void setDatabasedBackupTime(String timeInmilisec) {
        PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .edit().putString("backup_time", timeInmilisec).commit();
    }

    /**
     * Builds the time of day the daily database backup is due. With nothing stored ("0"), this is
     * today at 02:00:00. Otherwise it takes today's date and the hour, minute and second of the
     * stored epoch milliseconds. A stored value that is not a number makes
     * Long.parseLong throw NumberFormatException.
     */
    public Calendar getDatabaseBackupTime() {
        String timeInmilisec = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .getString("backup_time", "0");
        Calendar customTime = Calendar.getInstance();
        if (timeInmilisec.equals("0")) {
            customTime.setTimeInMillis(System.currentTimeMillis());
            customTime.set(Calendar.HOUR_OF_DAY, 2);
            customTime.set(Calendar.MINUTE, 0);
            customTime.set(Calendar.SECOND, 0);
        } else {
            Date date = new Date(Long.parseLong(timeInmilisec));
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Only hour, minute and second are copied. The day stays today's, and the millisecond
            // field keeps its value from Calendar.getInstance(), in both branches.
            customTime.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
            customTime.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            customTime.set(Calendar.SECOND, cal.get(Calendar.SECOND));
        }
        return customTime;
    }

    /**
     * Only a reader is shown; it returns "0" when nothing has been stored under
     * "fingerprint_access".
     */
    public String getFingerprintAccess() {
        return PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .getString("fingerprint_access", "0");
    }


    /**
     * Premium status and private area flag are plain strings defaulting to "0". The private area
     * writer uses MainApp.getInstance(), while its reader uses the passed Context.
     */
    public void setPremiumFeatureStatus(String status) {
        PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .edit().putString("premium_feature_status", status).commit();
    }

    public String getPremiumFeatureStatus() {
        return PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .getString("premium_feature_status", "0");
    }


    public void setPrivateAreaFlag(String status) {
        PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .edit().putString("is_private_area", status).commit();
    }

    public String getPrivateAreaFlag(Context cxt) {
        return PreferenceManager.getDefaultSharedPreferences(cxt).getString("is_private_area", "0");
    }

    /**
     * Stored in a preferences file named by the jid, so each jid has its own server public key.
     * Written with apply(); the getter returns null when absent.
     */
    public void setServerPubliKey(Context cxt, String jid, String key) {
        cxt.getSharedPreferences(jid, Context.MODE_PRIVATE).edit()
                .putString(Constants.SERVER_PUBLICKEY, key).apply();
    }

    public String getServerPublicKey(Context cxt, String jid) {
        return cxt.getSharedPreferences(jid, Context.MODE_PRIVATE).getString(Constants.SERVER_PUBLICKEY, null);
    }

    /**
     * Written with apply(); the getter returns an empty string when no pin has been stored.
     */
    public void setAdminEmployeePin(Context cxt, String pin) {
        PreferenceManager.getDefaultSharedPreferences(cxt).edit()
                .putString(ADMIN_EMPLOYEE_PIN, pin).apply();
    }

    public String getAdminEmployeePin(Context cxt) {
        return PreferenceManager.getDefaultSharedPreferences(cxt).getString(ADMIN_EMPLOYEE_PIN, "");
    }

    /**
     * The corp id goes into the file named by the raw email, under KEY_USER_CORP_ID; the getter
     * returns an empty string when absent.
     */
    public void  setSelfCorpId(Context cxt, String email, String corpId) {
        cxt.getSharedPreferences(email, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER_CORP_ID, corpId).apply();
    }

    public String getSelfCorpId(Context cxt, String email) {
        return cxt.getSharedPreferences(email, Context.MODE_PRIVATE).getString(KEY_USER_CORP_ID, "");
    }

    /**
     * Keyed by a preferences file named after the corp id, so each corp id keeps its own old
     * public key; the getter returns null when absent.
     */
    public void  setAdminOldPublcKey(Context cxt, String corpId,String publickey) {
        cxt.getSharedPreferences(corpId, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER_OLD_PUBKEY,publickey).apply();
    }

    public String getAdminOldPublcKey(Context cxt, String corpId) {
        return cxt.getSharedPreferences(corpId, Context.MODE_PRIVATE).getString(KEY_USER_OLD_PUBKEY, null);
    }

    public void setRegisteredInWork(Context cxt, String email,String work) {
        cxt.getSharedPreferences(email, Context.MODE_PRIVATE).edit()
                .putString("registered_in_work", work).apply();
    }

    /**
     * True only when the stored string equals "1". Nothing stored gives "0", which is false.
     */
    public boolean getRegisteredInWork(Context cxt, String email) {
        return cxt.getSharedPreferences(email, Context.MODE_PRIVATE).getString("registered_in_work", "0").equals("1") ? true : false;
    }

    /**
     * Writes both values in one editor, so apply() stores them together.
     */
    public void setAdminPinDetails(Context cxt, String pin, String userId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(cxt);
        Editor editor = sp.edit();
        editor.putString("master_employee_user_pin", pin);
        editor.putString("master_employee_user_id", userId);
        editor.apply();
    }

    /**
     * Packs the stored pin under the JSON key "register_business_full" and the user id under
     * KEY_USER_ID ("user_id"). For example, a pin "1234" and id "42" give an object with those two
     * fields. Missing values become empty strings.
     */
    public String getAdminPinDetails(Context cxt) throws JSONException {
        JSONObject adminDetails = new JSONObject();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(cxt);
        adminDetails.put("register_business_full", sp.getString("master_employee_user_pin", ""));
        adminDetails.put(KEY_USER_ID, sp.getString("master_employee_user_id", ""));
        return adminDetails.toString();
    }

    /**
     * The stored key is Constants.ADMIN_CONTACT followed by "contact_privateKey", and the public
     * key setter uses the same prefix; any reader must build the key the same way.
     */
    public void setContactPrivateKey(Context cxt, String privateKey) {
        PreferenceManager.getDefaultSharedPreferences(cxt).edit()
                .putString(Constants.ADMIN_CONTACT + "contact_privateKey", privateKey).commit();
    }

    public void setContactPublicKey(Context cxt, String publicKey) {
        PreferenceManager.getDefaultSharedPreferences(cxt).edit()
                .putString(Constants.ADMIN_CONTACT + "contact_publicKey", publicKey).commit();
    }

    public void setAdminEmail(Context cxt, String email) {
        PreferenceManager.getDefaultSharedPreferences(cxt).edit()
                .putString("Admin_emailId", email).commit();
    }

    public String getAdminEmail(Context cxt) {
        return PreferenceManager.getDefaultSharedPreferences(cxt).getString("Admin_emailId", "");
    }

    /**
     * KEY_ACCOUNT_USERNAME lives in the default preferences; the getter returns an empty string
     * when nothing is stored.
     */
    public void setAccountUsername(Context cxt, String userName) {
        PreferenceManager.getDefaultSharedPreferences(cxt).edit()
                .putString(KEY_ACCOUNT_USERNAME, userName).commit();
    }

    public String getAccountUsername(Context cxt) {
        return PreferenceManager.getDefaultSharedPreferences(cxt).getString(KEY_ACCOUNT_USERNAME, "");
    }

	/**
	 * Returns a fixed false and reads no preference.
	 */
	public boolean isDeveloperBuild() {
        return false;
	}
}
