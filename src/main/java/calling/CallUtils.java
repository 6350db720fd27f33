/*
 * Shared helpers for the calling screens and receivers. The string constants are the intent extra
 * keys those classes exchange. The methods convert between the in-memory member map (jid to public
 * key) and the JSON array of f_xmpp_id and pub_key objects sent in call messages, build call-type
 * labels and member-name text, open the add-member web page, create the ongoing-call notification
 * channel and build an empty member payload. The class holds no state.
 */
package calling;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.NavigationActivity2;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CallUtils {
    /**
     * Keys for intent extras. Sender and receiver must use the same constant, since a mismatched
     * key reads back as null or the default.
     */
    public static final String JID = "JID";
    public static final String SUBJECT = "SUBJECT";
    public static final String NAME = "NAME";
    public static final String SESSION_ID = "SESSION_ID";
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String JSON = "JSON";
    public static final String JITSI_LOADED = "JITSI_LOADED";
    public static final String IS_CALL_ACCEPTED = "IS_CALL_ACCEPTED";
    public static final String IS_INCOMING_CALL = "IS_INCOMING_CALL";
    public static final String IS_GROUP = "IS_GROUP";
    public static final String IS_ADD_MEMBER = "IS_ADD_MEMBER";
    public static final String SHOW_CALL_SCREEN = "SHOW_CALL_SCREEN";
    public static final String CALL_SERVER_URL = "https://meet.example";
    public static final String IS_SCREEN_SHARE = "IS_SCREEN_SHARE";
    public static final String SELF_JID = "SELF_JID";
    public static final String CALLID = "call_id";

    /**
     * Example: AudioCall or audiocall gives Voice, while videocall or any other text gives Video.
     * A null subject throws NullPointerException.
     */
    public static String getCallType(String subject){
        String callType = "Video";
        if (subject.equalsIgnoreCase("audiocall")){
            callType = "Voice";
        }
        return callType;
    }

    /**
     * Reverses getArrayFromMap: each member object becomes a map entry keyed by f_xmpp_id with
     * pub_key as its value. A missing key or bad element stops parsing; the error is logged and
     * the entries read so far are returned, so the result can be partial or empty rather than
     * null.
     */
    public static HashMap<String, String> getHashmapFromJson(JSONObject jsonObject) {
        HashMap<String, String> tempMap = new HashMap<>();
        try {
            String session_id = jsonObject.getString("session_id");
            JSONArray members_array = jsonObject.getJSONArray("members");
            for (int i = 0; i < members_array.length(); i++) {
                JSONObject object = members_array.getJSONObject(i);
                // A repeated f_xmpp_id overwrites the earlier entry, so the map keeps only the
                // last public key for each jid.
                tempMap.put(object.getString("f_xmpp_id"), object.getString("pub_key"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempMap;
    }

    /**
     * Each map entry becomes one object holding f_xmpp_id and pub_key. The array order follows the
     * map's iteration order, so it carries no meaning for the receiver.
     */
    public static JSONArray getArrayFromMap(Map<String, String> map) {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> item : map.entrySet()) {
            try {
                JSONObject innerObject = new JSONObject();
                innerObject.put("f_xmpp_id", item.getKey());
                innerObject.put("pub_key", item.getValue());
                array.put(innerObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /*
     * Comma-separated names of the call members other than selfJid,
     * or "Anonymous" if there are none.
     * */
    public static String getInCallMembers(HashMap<String, String> map, String selfJid) {
        StringBuilder inCallMember = new StringBuilder();
        Chat_DataSource chat_dataSource = new Chat_DataSource(MainApp.getInstance());
        for (Map.Entry<String, String> item : map.entrySet()) {
            if (!item.getKey().equals(selfJid)) {
                inCallMember.append(chat_dataSource.getName(item.getKey()));
                inCallMember.append(",");
            }
        }
        // Strips the trailing comma. Example: members A, B and self give "nameA,nameB". Self is
        // excluded by an exact, case-sensitive match.
        if (inCallMember.length()>0) {
            return   inCallMember.substring(0, inCallMember.length()-1);
        }else {
            return "Anonymous";
        }

    }


    /**
     * Opens the add-member web page inside NavigationActivity2 as module 25. The URL carries the
     * user and app identifiers, theme, screen size, language, session, call id, subject, group
     * flag, the call room URL and the encoded current member list. The page receives the member
     * list in the same f_xmpp_id and pub_key shape produced by getArrayFromMap.
     */
    public static void openAddMember(final Context context, String session_id, String selfJid, String call_id, String subject,
                                     JSONArray members, String is_group_call) {

        String sizeParam = "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(context) + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(context);
        String userId = UtilFunctions.getInstance().getUserId(context);
        // The Base64 member list has no line breaks and is escaped for the URL. selfJid and
        // subject are added unescaped.
        String member_info = Uri.encode(Base64.encodeToString(members.toString().getBytes(), Base64.NO_WRAP));
        // The language code defaults to 0 when LangCode was never saved.
        int lid = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
        // The call room address is the call server URL with the session id as its path.
        String call_url = CALL_SERVER_URL + "/" + session_id;
        String url = new UpdateManagerWebView().getUrlPath(25) + "&app_id=YOUR_APP_ID" + "&server_user_id=" + userId + "&xmpp_id=" + selfJid + "&platform=android&app_theme_id=" + UtilFunctions.getInstance().getAppTheme(context) + sizeParam + "&lid=" + lid +

                "&is_select_contact=1" + "&session_id=" + session_id + "&call_id=" + call_id + "&subject=" + subject + "&is_group_call=" + is_group_call +
                "&call_url=" + call_url + "&member_info=" +  member_info + "&account_xmpp_id=" + selfJid;

        Intent openFeedActivity = new Intent(context, NavigationActivity2.class);
        openFeedActivity.putExtra("url", url);
        openFeedActivity.putExtra("module_id", "25");


        context.startActivity(openFeedActivity);

    }


    /**
     * Creates the ongoing-conference channel once, on API 26 and later only. A null context
     * returns without doing anything. The existence check by channel id keeps the first settings:
     * default importance, no lights, no vibration and no badge.
     */
    public static void createOngoingConferenceNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context == null) {
                return;
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence channelName = "Ongoing Conference Notifications";
            if (notificationManager.getNotificationChannel("JitsiNotificationChannel") == null) {
                NotificationChannel channel
                        = new NotificationChannel("JitsiNotificationChannel", channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Builds the payload for a session that has no members yet: the session id plus an empty
     * members array.
     */
    public static JSONObject getMembersJson(String sessionId){
        JSONObject memberJson = new JSONObject();
        try {
            memberJson.put("session_id",sessionId);
            JSONArray member = new JSONArray();
            memberJson.put("members",member);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return memberJson;
    }

}
