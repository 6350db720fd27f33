/*
 * Groups static helpers under one subclass of UtilFunctions: call server settings read from the
 * SHPF_URL preferences with local fallbacks, notification ids and posting, URL building, contact
 * lookups in the local database, permission checks and JSON conversion of contacts. Some helpers
 * keep static lists that all callers share, such as the forward list, and several only forward to
 * UtilFunctions under the names these screens use.
 */
package yw.wemet.ngageapp.util;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.friends.Contact;

/**
 * The name the call, group, broadcast and forward screens use for UtilFunctions: everything of
 * UtilFunctions, plus the call server settings and the helpers only those screens need.
 * <p>
 * Call server addresses are settings the server hands out (Appsettings); before it did, they point
 * at this machine (Constants.SERVER_IP), never at an outside host.
 */
public class AppUtils extends UtilFunctions {

    /**
     * Created on the first getInstance call; the public constructor can still make further
     * instances, and these share all of the static state.
     */
    private static AppUtils instance;

    /**
     * The preferences file of the group limits and the cloud switch.
     */
    public static final String prefsFileName = SHPF_URL;
    /**
     * Both file names hold the same string, as do both limit keys below, so either name reads and
     * writes the same preference.
     */
    public static final String prefsName = SHPF_URL;
    public static final String groupLimitKey = "grp_user_limit";
    public static final String groupUserLimitKey = "grp_user_limit";
    public static final boolean cloudEnabled = true;

    /**
     * Keys in the SHPF_URL preferences file that callSetting reads.
     */
    private static final String KEY_SIGNAL_SERVER = "signal_server";
    private static final String KEY_TURN_SERVER = "turn_server";
    private static final String KEY_TURN_USERNAME = "turn_username";
    private static final String KEY_TURN_PASSWORD = "turn_password";

    /**
     * Counts up for the life of the process and starts again at 0 after a restart; getID
     * increments it before returning, so the first id is 1.
     */
    private static int notificationId;
    /**
     * Handed out as the live list, so every caller sees and changes the same forward selection.
     */
    private static ArrayList<ChatMessages> forwardList = new ArrayList<>();
    private static List<String> groupRecentList = new ArrayList<>();

    public AppUtils() {
    }

    public static synchronized AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /**
     * A stored empty string counts as unset, so both null and "" give the fallback.
     */
    private static String callSetting(Context context, String key, String fallback) {
        String value = context.getSharedPreferences(SHPF_URL, Context.MODE_PRIVATE).getString(key, null);
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * The signalling server of the calls ("host:port" or a URL).
     */
    public static String getSignallingServer(Context context) {
        // Used while the server has handed out no address: port 8080 on Constants.SERVER_IP.
        return callSetting(context, KEY_SIGNAL_SERVER, "http://" + yw.wemet.ngageapp.Constants.SERVER_IP + ":8080/websync.ashx");
    }

    /**
     * The TURN server the call media is relayed through when no direct path exists.
     */
    public static String getTurnServer(Context context) {
        return callSetting(context, KEY_TURN_SERVER, yw.wemet.ngageapp.Constants.SERVER_IP + ":3478");
    }

    public static String getTurnUsername(Context context) {
        // With nothing stored, both TURN credentials are empty strings rather than null.
        return callSetting(context, KEY_TURN_USERNAME, "");
    }

    public static String getTurnPassword(Context context) {
        return callSetting(context, KEY_TURN_PASSWORD, "");
    }

    /**
     * The next id of a notification of this app (each one stays on its own).
     */
    public static synchronized int getID() {
        // synchronized keeps two threads from getting the same id.
        return ++notificationId;
    }

    /**
     * Shows a plain notification (e.g. "friends joined") with the title and text.
     */
    public static void generateNotification(Context context, String text, int id, String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Posting with an id that is still on screen replaces that notification, and
            // auto-cancel removes it when tapped. Without a NotificationManager nothing is shown.
            manager.notify(id, createNotificationBuilder(text).setContentTitle(title).setOngoing(false).setAutoCancel(true).build());
        }
    }

    public static Animation getAnimation(Context context, int animationRes) {
        return AnimationUtils.loadAnimation(context, animationRes);
    }

    /**
     * The address with the parameters appended (values URL-encoded).
     */
    public static String addParameter(String url, String[] names, String[] values) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        // Stops at the shorter of the two arrays; a null array adds nothing, and the address comes
        // back unchanged.
        for (int i = 0; names != null && values != null && i < names.length && i < values.length; i++) {
            // The first parameter gets '?' unless the address already has one, and every later one
            // gets '&'. For example, addParameter("a/b", {"x","y"}, {"1 2","3"}) gives
            // "a/b?x=1+2&y=3".
            sb.append(sb.indexOf("?") < 0 ? '?' : '&');
            try {
                // String.valueOf turns a null value into the text "null".
                sb.append(java.net.URLEncoder.encode(names[i], "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(String.valueOf(values[i]), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                // UTF-8 is always supported by Java, so this path is not expected and is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /**
     * The name to show for a JID: the contact's name, else its user part.
     */
    public static String checkUserType(Context context, String jid) {
        return getGrpSenderName(context, jid);
    }

    /**
     * Gives the same result as checkUserType, with the arguments in the other order.
     */
    public static String getContactName(String jid, Context context) {
        return getGrpSenderName(context, jid);
    }

    /**
     * True when the contact is blocked (block_status 1 in the contact list).
     */
    public static boolean chkContactIfBlocked(String jid, Context context) {
        android.database.Cursor cursor = null;
        try {
            cursor = new yw.wemet.ngageapp.friends.DatabaseHandler().getDatabaseHandlerDB().getReadableDatabase()
                    .rawQuery("select block_status from ngagecon where xmpp_jid = ?", new String[]{jid});
            // Only a stored "1" means blocked; no row, any other value or any exception gives
            // false, and the cursor is closed in every case.
            return cursor != null && cursor.moveToFirst() && "1".equals(cursor.getString(0));
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The country of the SIM, else of the device's language.
     */
    public static String getCountryName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        // Without a SIM country the default locale is used. The ISO code is uppercased as Locale
        // expects, so "us" becomes "US" and shows as "United States" in an English locale.
        Locale locale = TextUtils.isEmpty(iso) ? Locale.getDefault() : new Locale("", iso.toUpperCase(Locale.ENGLISH));
        return locale.getDisplayCountry();
    }

    /**
     * The message the chat screen hands to the screen it opens (UtilFunctions.setChatMessage).
     */
    public static ChatMessages getChatMessageForIntent() {
        return getChatMessage();
    }

    public static ArrayList<ChatMessages> getForward_multiple_list() {
        return forwardList;
    }

    /**
     * Reloads the groups a message can be forwarded to.
     */
    public static void getGroupRecentChatList(Context context, boolean privateArea, int privateNo) {
        // Replaces the shared group list with whatever getAllGroupThreadList returns.
        groupRecentList = getAllGroupThreadList(context);
    }

    /**
     * The sequence tag of a message between two users: both user parts and the time.
     */
    public static String getSeqid(Context context, String sender, String receiver) {
        // For example, "u1@host" and "u2@host" at time 1000 give "u1_u2_1000".
        return userName(sender) + "_" + userName(receiver) + "_" + System.currentTimeMillis();
    }

    private static String userName(String jid) {
        if (jid == null) {
            return "";
        }
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    /**
     * The sub type of a message: "media" for subjects that carry media, else "text".
     */
    public static String getSubtype(String subject, String extra) {
        return isMedia(subject) ? "media" : "text";
    }

    public static boolean isAudioCallPermissionGrant(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isVideoCallPermissionGrant(Context context) {
        // Video needs both the microphone and the camera, while audio needs the microphone only.
        return granted(context, Manifest.permission.RECORD_AUDIO) && granted(context, Manifest.permission.CAMERA);
    }

    private static boolean granted(Context context, String permission) {
        // Checks this process's own pid and uid, the same test that checkSelfPermission makes.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when friend requests use the newer request type (the server's "new_contact_request").
     */
    public static boolean isNewContactRequestType() {
        // With no stored value the default "1" applies, so the newer type is used until the server
        // stores something else.
        return "1".equals(MainApp.getInstance().getSharedPreferences(SHPF_URL, Context.MODE_PRIVATE)
                .getString("new_contact_request", "1"));
    }

    /**
     * Tints the avatar mask in the theme's header colour.
     */
    public static void loadMaskImage(ImageView mask, AppTheme theme) {
        if (mask != null) {
            mask.setColorFilter(getRandomAppThemeColor("", theme));
        }
    }

    /**
     * A contact the server sent as JSON.
     */
    public static Contact parseContactJson(JSONObject json) {
        // Gson maps the JSON field names onto Contact's fields and ignores names that have no
        // matching field.
        return new Gson().fromJson(json.toString(), Contact.class);
    }

    /**
     * The device contacts to send to the server (Contacts sync), as a JSON array.
     */
    public static String getJsonForAPICRequest(List<Contact> contacts, boolean withLogs) {
        JSONArray array = new JSONArray();
        Gson gson = new Gson();
        try {
            for (Contact contact : contacts) {
                // Each contact goes through Gson's JSON text, so its field names become the keys.
                // A JSONException ends the loop, and the contacts converted so far are still
                // returned.
                array.put(new JSONObject(gson.toJson(contact)));
            }
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        return array.toString();
    }

    public static void setNgageUsedTimePref(Context context, long value, String key) {
        // Written to the default shared preferences rather than the SHPF_URL file, and saved
        // asynchronously by apply.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }
}
