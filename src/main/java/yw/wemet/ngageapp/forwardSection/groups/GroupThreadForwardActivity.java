/*
 * Lists the threads of one group so that a forwarded or shared item can be sent into a chosen
 * thread. onCreate reads the intent extras into fields through fetchDetails, builds the toolbar
 * and header views, then loads the threads from the thread database into the adapter and fills the
 * member-name line; onResume repeats that load and binds the connection service, and onPause
 * unbinds it. The adapter is handed this activity, and the public ...FromAdapter methods pass on
 * to sendMessage or sendGalleryMessage. Each send first refreshes groupChat from the group feature
 * tables, builds a ChatMessages, maps its subject for auto-safe or auto-blink groups, writes a
 * message row and a recent row through MessageStore, then posts non-media packets on the message
 * bus or queues media for upload.
 */
package yw.wemet.ngageapp.forwardSection.groups;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppConstants;
import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ChatGlobals;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.forwardSection.ForwardData;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.groupChat.ConferenceCallTasks;
import yw.wemet.ngageapp.groupChat.ThreadDatabaseHelper;
import yw.wemet.ngageapp.eventbus.events.MessageBusEvent;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.recent_section.manager.RecentChatManager;
import yw.wemet.ngageapp.recent_section.dialog.DialogCallback;
import yw.wemet.ngageapp.recent_section.models.ThreadInfo;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.DialogHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.FolderPaths;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.TimeUtils;
import yw.wemet.ngageapp.util.NgageRequestCode;

public class GroupThreadForwardActivity extends NgageBaseFragmentActivity {
    /**
     * Filled by initadapter from loadThreads, sorted newest first, and read again in onPause; it
     * stays null until onCreate reaches initadapter.
     */
    List<ThreadInfo> threadList = null;
    GroupThreadForwardAdapter adapter;
    RecyclerView recyclerView;
    CollapsingToolbarLayout collapsingToolbar;
    Toolbar toolbar;
    TextView backArrow;
    TextView groupNameView;
    TextView groupMembersView;
    TextView videoCallButton;
    ImageView threadImage;
    TextView initialText;
    public Connection_Service connectionService;
    /**
     * Comma-joined member names built by loadMemberNames, with a trailing comma after each name.
     */
    String memberNames;
    /**
     * All five are plain intent extras read at the end of fetchDetails; mediaPath holds the
     * group's display name here, shown as the title and used for the initial letter and the
     * conference subject.
     */
    String roomId, groupJid, avatar, mediaPath, packetId;
    String threadId;
    /**
     * Compared with "true" as a string; getIsFromGallery treats null as false, while
     * sendGalleryMessage calls equals on it directly.
     */
    String isFromGallery;
    Context context;
    Intent serviceIntent;
    private ServiceConnection serviceConnection;
    String selfXmppId;
    /**
     * fetchDetails first takes this from forwardData and then assigns the "cryptKey" extra
     * unconditionally, so the extra's value, or null when the extra is absent, is what the
     * 3-argument sendMessage uses.
     */
    String cryptKey;
    /**
     * Parcelable copied from the "forwarddata" extra; it is read only when calling is "forward"
     * and "intentvalue" is true.
     */
    ForwardData forwardData;
    /**
     * String form of the text flag from forwardData; fetchDetails turns it into isTextMsg and
     * needs it to be non-null.
     */
    String isTextMessage;
    /**
     * When set, the 3-argument sendMessage sends it as a banner or an article; that method
     * rewrites it in place through attachUserToUrl for each contact it sends to.
     */
    String shareMessage;
    String chatSender, chatMessage, chatMediaPath;
    String subject;
    /**
     * compressedPath is the local media file that sendGalleryMessage encrypts; textMsg is the text
     * sent when isTextMsg is true; offerJson is the body used when no other share source is set.
     */
    String compressedPath, textMsg, offerJson;
    /**
     * Event payload from forwardData; when it is non-null it takes priority over text and offer
     * content in the 3-argument sendMessage.
     */
    String eventsValue;
    String isFromGoArea;
    /**
     * Set from forwardData's subject and overwritten by sendGalleryMessage; the auto-safe and
     * auto-blink mappings run on a local copy, so this field keeps the unmapped subject.
     */
    String messageType = null;
    /**
     * Kept as the string "false" or "true"; when it is "true", the send paths use the forwarded
     * subject and chatMessage as they are.
     */
    String isPlus = "false";
    String calling;
    /**
     * Mirrors the "intentvalue" extra and selects which GroupThreadForwardAdapter constructor flag
     * initadapter passes.
     */
    boolean forwardFlag;
    boolean isLocked = false;
    boolean isTextMsg = false;
    /**
     * False sends through the full path, which stores a row and sets the packet body; true only
     * fills packet fields on the ChatMessages without storing anything.
     */
    boolean useDirectSend = false;
    /**
     * Sticker JSON from forwardData, used as the packet body when a per-message forward is marked
     * as a plus message.
     */
    String stickerJson = "";
    /**
     * The "position" extra, defaulting to 1; the conference button uses it as an index into
     * groupChats.
     */
    int position = 0;
    /**
     * Rebuilt by getGroupFeatureStatus at the start of every send, so the auto-blink, auto-safe
     * and other flags reflect the database at that moment.
     */
    private GroupRecentChat groupChat;
    /**
     * Group parcel from the "GroupObject" extra, handed unchanged to the adapter.
     */
    GroupRecentChat groupObject;
    /**
     * Taken from the singleton in onCreate before initRecycleryView reads the cached group list
     * from it.
     */
    private RecentChatManager recentChatCache;
    /**
     * Group list read from RecentChatManager's soft-reference cache in initRecycleryView and
     * written back to that cache after every loadThreads call.
     */
    List<GroupRecentChat> groupChats;
    /**
     * Multi-message forward list copied from AppUtils during fetchDetails and exposed through
     * getfwdMultipleIntent.
     */
    ArrayList<ChatMessages> forwardMultipleList;
    /**
     * Labels of language page "18" loaded when the conference dialog is built.
     */
    HashMap<String, String> languageMap;
    /**
     * Public so that it can be set from outside; initView reads it before assigning it from
     * NgageApplication.
     */
    public AppTheme themeConfig;
    /**
     * Local path of the banner image; the banner branch of sendMessage encrypts this file into the
     * sent-images folder.
     */
    private String bannerPath = null;

    /**
     * Rewrites the URL of an "isFromGo" JSON for one recipient by cutting it at "&fid=" and
     * appending fid set to the own user id, tid set to accountId and pf=ngage; for example
     * "a?ini=5&fid=9&tid=3" becomes "a?ini=5&fid=<own id>&tid=<accountId>&pf=ngage". JSON without
     * "isFromGo" is returned unchanged. Null input, input that does not parse, an "isFromGo"
     * object with no "URL", or a URL with no "&fid=" all come back as "{}", the empty object this
     * method starts with.
     */
    private String formatFromGoJson(String urlString, String accountId) {
        JSONObject json = new JSONObject();
        String msg = null;
        if (urlString != null) {
            try {
                JSONObject jsonObj = new JSONObject(urlString);
                if (jsonObj.has("isFromGo")) {
                    if (jsonObj.has("URL")) {

                        String url = jsonObj.getString("URL");
                        String urlEvent = jsonObj.getString("attachment");
                        String title = jsonObj.getString("title");
                        String startDate = jsonObj.getString("StartDate");
                        String endDate = jsonObj.getString("EndDate");

                        // Needs "&fid=" in the URL; otherwise indexOf gives -1, substring throws,
                        // the catch runs and "{}" is returned. The caller in sendMessage checks
                        // for both "&ini=" and "&fid=" before calling.
                        json.put("URL", url.substring(0, url.indexOf("&fid=")) + "&fid=" + AppUtils.getInstance().getUserId(GroupThreadForwardActivity.this) + "&tid=" + accountId + "&pf=ngage");
                        json.put("attachment", urlEvent);
                        json.put("title", title);
                        json.put("isFromGo", true);
                        json.put("StartDate", startDate);
                        json.put("EndDate", endDate);
                    }

                } else {
                    return urlString;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        msg = json.toString();
        return msg;
    }

    /**
     * Reads every thread whose parent group is roomId, with its unread count, last time and
     * scramble flag, and returns them newest first. A query error is printed and the rows read so
     * far are returned. In every case the database, the helper and the cursor are closed, and the
     * current groupChats list is stored back into RecentChatManager's group cache.
     */
    private ArrayList<ThreadInfo> loadThreads(String roomId) {
        SQLiteDatabase db = null;
        Cursor threadCursor = null;

        ArrayList<ThreadInfo> threadDetails = new ArrayList<ThreadInfo>();
        ThreadDatabaseHelper threadDatabaseHelper = new ThreadDatabaseHelper(context);
        try {
            db = threadDatabaseHelper.getReadableDatabase();
            // The two LEFT JOINs keep threads that have no recent row or no premium row, and
            // ifnull turns their missing count and time into 0. GROUP BY thread id collapses
            // duplicate join matches to a single row per thread.
            threadCursor = db.rawQuery("select th.*, ifnull(re.[unread_count], 0) as unread_count, ifnull(re.time, 0) as time,  pr.[scramble_status] " +
                            "from [Thread_table] as th " +
                            "LEFT JOIN [recent] as re ON re.[packetID] = th.[Thread_name] " +
                            "LEFT JOIN [premium_feature] as pr ON pr.[jid] = th.[Thread_name] " +
                            " where th.[Praent_grp_id] = ? group by th.[Thread_id];"
                    , new String[]{String.valueOf(roomId)});
            // When there are no rows the returned list is empty, and initadapter's get(0) on that
            // list throws IndexOutOfBoundsException.
            if (threadCursor != null && threadCursor.getCount() > 0) {
                threadCursor.moveToFirst();
                while (!threadCursor.isAfterLast()) {
                    ThreadInfo threadInfo = new ThreadInfo();
                    threadInfo.setThreadName(threadCursor.getString(threadCursor
                            .getColumnIndex(ThreadDatabaseHelper.KEY_THREAD_NAME)));
                    threadInfo.setThreadId(threadCursor.getString(threadCursor
                            .getColumnIndex(ThreadDatabaseHelper.KEY_THREAD_ID)));
                    threadInfo.setThreadDisplayName(threadCursor.getString(threadCursor
                            .getColumnIndex(ThreadDatabaseHelper.KEY_THREAD_DISPLAY_NAME)));
                    threadInfo.setUnreadCount(threadCursor.getInt(threadCursor.getColumnIndex("unread_count")));
                    // time arrives as a numeric string, with "0" when there is no recent row, so
                    // the comparator can parse it with Long.parseLong.
                    threadInfo.setDatetime(String.valueOf(threadCursor.getString(threadCursor.getColumnIndex("time"))));
                    // Only a scramble_status of "1" (ignoring case) counts as on; null or any
                    // other value counts as off.
                    String scrambleStatus = threadCursor.getString(threadCursor.getColumnIndex(ContactDatabase.KEY_SCRAMBLE_STATUS));
                    if (scrambleStatus != null && scrambleStatus.equalsIgnoreCase("1")) {
                        threadInfo.setscrambleStatus(true);
                    } else {
                        threadInfo.setscrambleStatus(false);
                    }

                    threadDetails.add(threadInfo);
                    // The list is re-sorted after every add once it holds two or more items, so it
                    // stays ordered newest first while it is being built.
                    if (threadDetails.size() > 1) {
                        Collections.sort(threadDetails, new Comparator<ThreadInfo>() {
                            @Override
                            public int compare(ThreadInfo o1, ThreadInfo o2) {
                                int isSwap = 0;
                                if (o1.getDatetime() != null && o2.getDatetime() != null) {
                                    long lhsDate = Long.parseLong(o1.getDatetime());
                                    long rhsDate = Long.parseLong(o2.getDatetime());
                                    // The comparator puts the larger time first and never returns
                                    // 0: times 100 and 200 put 200 first, and two equal times both
                                    // get -1. A null time returns 0 and leaves that pair as it is.
                                    isSwap = rhsDate > lhsDate ? 1 : -1;
                                }
                                return isSwap;
                            }
                        });
                    }
                    threadCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            if (threadDatabaseHelper != null)
                threadDatabaseHelper.close();
            if (threadCursor != null)
                threadCursor.close();
        }
        // keep the group list cached so it does not have to be loaded again
        RecentChatManager.getInstance().setListSoftReference_Group(groupChats);
        // The list is returned even when the query failed, so callers get at least an empty list,
        // never null.
        return threadDetails;
    }

    /**
     * Builds the member line for the thread in threadId, which initadapter sets beforehand, by
     * joining the thread table with Thread_user_table and looking up a display name for each
     * member jid through the friends database. The own XMPP id and names containing "null" are
     * skipped. For the names Ann and Bo the line reads "Ann,Bo,". With no usable names and
     * memberNames still unset, the view shows "null", because "" + null is "null".
     */
    private void loadMemberNames() {
        ArrayList<String> nameList = new ArrayList<String>();
        try {
            ThreadDatabaseHelper databaseHelper = new ThreadDatabaseHelper(GroupThreadForwardActivity.this);
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            // The join runs on thread id, and the parameter limits it to the one thread in
            // threadId, so each row is one member of that thread.
            Cursor cursor = db.rawQuery("SELECT " +
                    "t." + ThreadDatabaseHelper.KEY_THREAD_ID + "," +
                    "t." + ThreadDatabaseHelper.KEY_PARENT_GROUP_ID + "," +
                    "t." + ThreadDatabaseHelper.KEY_THREAD_NAME +
                    ",tu." + ThreadDatabaseHelper.KEY_MEMBER_ID +
                    ",tu." + ThreadDatabaseHelper.KEY_MEMBER_ROLE +
                    ",tu." + ThreadDatabaseHelper.KEY_MEMBER_JID +
                    " from " + ThreadDatabaseHelper.TABLE_THREAD +
                    " as t ,Thread_user_table tu where " + "t." +
                    ThreadDatabaseHelper.KEY_THREAD_ID +
                    " = tu." + ThreadDatabaseHelper.KEY_THREAD_ID +
                    " and tu." +
                    ThreadDatabaseHelper.KEY_THREAD_ID +
                    " = ?;", new String[]{String.valueOf(threadId)});
            Log.e("", " Cursor thread count is == " + cursor.getCount());
            if (cursor.getCount() > 0 && cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String jid = cursor.getString(cursor.getColumnIndex(ThreadDatabaseHelper.KEY_MEMBER_JID));
                    // Excludes the own account and any member the friends database cannot name; a
                    // name lookup that yields text containing "null" is treated as no name.
                    if (jid != null && !jid.equals(AppUtils.getSelfXMPPID()) && !AppUtils.getInstance().
                            getDatabaseHandlerFriends(GroupThreadForwardActivity.this).getNgageUserName(jid).contains("null")) {
                        nameList.add(AppUtils.getInstance().getDatabaseHandlerFriends(GroupThreadForwardActivity.this).getNgageUserName(jid));
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                databaseHelper.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The i == 0 branch replaces the previous value instead of appending to it, so the
        // repeated call from onResume rebuilds the line from scratch.
        for (int i = 0; i < nameList.size(); i++) {
            if (i == 0) {
                memberNames = nameList.get(i) + ",";
            } else {
                memberNames = memberNames + nameList.get(i) + ",";
            }
        }
        // Writes the list as built, trailing comma included.
        groupMembersView.setText("" + memberNames);
    }

    /**
     * Asks for confirmation, then either opens the existing conference thread in MessageActivity
     * or creates it with ConferenceCallTask. The conference jid is "Conference Call".substring(0,
     * 4) in lower case, which is "conf", joined by "_" to groupJid; for groupJid "g12" that gives
     * "conf_g12".
     */
    private void startConference(final String groupId, final String groupJid, String grpSubject) {
        String conferenceJid = "Conference Call".substring(0, 4).toLowerCase() + "_" + groupJid;

        final DialogHelper dialogHelper = DialogHelper.getInstance();
        dialogHelper.createDialog(context);
        // The saved "LangCode" preference, 0 when absent, picks the language the labels come from.
        int languageCode = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0);
        LanguageStore languageStore = new LanguageStore(context);
        // Page "18" holds the conference texts; each label falls back to built-in English text
        // when its key is missing.
        languageMap = languageStore.getLanguageForPage("18", languageCode);
        String positiveButton = languageMap.containsKey("grpConferenceStartHeader") ? languageMap.get("grpConferenceStartHeader") : "Conference Call";
        String message = languageMap.containsKey("grpConferenceStartAlrt") ? languageMap.get("grpConferenceStartAlrt") : "Do you want to start Conference Call ?";
        // Page "59" holds the common labels, Cancel and Ok.
        HashMap<String, String> commonLabels = languageStore.getLanguageForPage("59", languageCode);
        String negativeButton = commonLabels.containsKey("cancelLbl") ? commonLabels.get("cancelLbl") : "Cancel";
        String positiveButtonText = commonLabels != null && commonLabels.containsKey("okLbl") ? commonLabels.get("okLbl") : "Ok";
        dialogHelper.configureDialog(positiveButton, message, negativeButton, positiveButtonText,
                0, "\ue960", new DialogCallback() {
                    @Override
                    public void onCancel() {
                        dialogHelper.closeDialog();
                    }

                    @Override
                    public void onOk() {
                        dialogHelper.closeDialog();
                        // isThreadExists returns the id of a thread stored under the conference
                        // jid, or null; that value decides between opening the thread and creating
                        // it.
                        String cThreadId = AppUtils.getInstance().isThreadExists(context, conferenceJid);
                        // The existing thread is opened with the main group jid made from groupJid
                        // plus GROUP_JID_SUFFIX and with make_group_call true, so the call starts
                        // from MessageActivity.
                        if (cThreadId != null) {
                            Intent intent = new Intent(context, MessageActivity.class);
                            intent.putExtra("chat_name", "Conference Call");
                            intent.putExtra("jid", conferenceJid);
                            intent.putExtra("mainGroupJid", groupJid + AppConstants.GROUP_JID_SUFFIX);
                            intent.putExtra("thread", "thread");
                            intent.putExtra("thread_id", cThreadId);
                            intent.putExtra("groupName", grpSubject);
                            intent.putExtra("groupId", groupId);
                            intent.putExtra("groupAvatar", "");
                            intent.putExtra("MN", AppUtils.getInstance().getSelfMobileNo(context));
                            intent.putExtra("Media", "Conference Call");
                            intent.putExtra("avatar", "");
                            intent.putExtra("make_group_call", true);
                            intent.putExtra("unreadcount", 0);
                            context.startActivity(intent);
                        } else {
                            // With no thread yet, ConferenceCallTask runs on the shared thread
                            // pool and gets this activity, MainActivity.instance and the current
                            // packetId.
                            new ConferenceCallTasks.ConferenceCallTask(groupId, conferenceJid, "Conference Call", groupJid, grpSubject,
                                    GroupThreadForwardActivity.this, MainActivity.instance, GroupThreadForwardActivity.this.packetId, true)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                });
        // The dialog is configured before it is shown; only the callbacks close it again.
        dialogHelper.showDialog();
    }

    /**
     * Orders the list in place, newest first, with the same rule loadThreads uses: the larger
     * parsed time goes first, equal times both return -1, and a null time on either side returns
     * 0.
     */
    private void sortThreads(List<ThreadInfo> threadDetails) {
        Collections.sort(threadDetails, new Comparator<ThreadInfo>() {
            @Override
            public int compare(ThreadInfo o1, ThreadInfo o2) {
                int isSwap = 0;
                if (o1.getDatetime() != null && o2.getDatetime() != null) {

                    long lhsDate = Long.valueOf(o1.getDatetime());
                    long rhsDate = Long.valueOf(o2.getDatetime());
                    // A time string that is not numeric throws NumberFormatException out of
                    // Collections.sort, and through it out of initadapter.
                    isSwap = rhsDate > lhsDate ? 1 : -1;
                }
                return isSwap;
            }
        });
    }

    /**
     * Maps a plain subject to its blink form, for example "image" to "blink-image". Subjects not
     * listed come back unchanged, so "safe_image" or an already mapped "blink-text" stay as they
     * are. "collage" with a blink timer of "5" is one case where this mapping changes the stored
     * subject after the auto-blink switch has run, because that switch does not list "collage". A
     * null subject throws NullPointerException in the switch.
     */
    private String blinkSubject(String subject) {
        switch (subject) {
            case "text":
                subject = "blink-text";
                break;
            case "image":
                subject = "blink-image";
                break;
            case "video":
                subject = "blink-video";
                break;
            case "audio":
                subject = "blink-audio";
                break;
            // This case uses an underscore, "blink_attach_audio", matching the name the auto-blink
            // switches in the send methods produce.
            case "attach_audio":
                subject = "blink_attach_audio";
                break;
            case "personal_stickers_other":
                subject = "blink-personal_stickers_other";
                break;
            case "personal_greetings_other":
                subject = "blink-personal_greetings_other";
                break;
            case "collage":
                subject = "blink-collage";
                break;
            case "photo_active":
                subject = "blink-photo_active";
                break;
            case "file":
                subject = "blink-file";
                break;
            case "contact":
                subject = "blink-contact";
                break;
            case "current_location":
                subject = "blink-current_location";
                break;
            case "other_location":
                subject = "blink-other_location";
                break;
        }
        // Returns the parameter, reassigned only when one of the cases matched.
        return subject;
    }

    /**
     * Variant of formatFromGoJson used for banners and articles. When the URL holds both "&ini="
     * and "&fid=", it is cut at "&fid=" and fid, tid and pf are re-appended. Otherwise ini and fid
     * are both set to the own user id and appended. For example "a?e=7" becomes
     * "a?e=7&ini=U&fid=U&tid=A&pf=ngage" for own id U and account A. Because the first call adds
     * "&ini=" and "&fid=", repeated calls replace fid and tid instead of stacking them.
     * Non-"isFromGo" JSON comes back unchanged; text that is not JSON comes back as "{}".
     */
    private String attachUserToUrl(String urlString, String accountId) {
        JSONObject json = new JSONObject();
        String msg = null;
        if (urlString != null) {
            try {
                JSONObject jsonObj = new JSONObject(urlString);
                // Only "isFromGo" objects are rewritten; an "isFromGo" object without "URL" skips
                // the puts and yields "{}".
                if (jsonObj.has("isFromGo")) {
                    if (jsonObj.has("URL")) {

                        String url = jsonObj.getString("URL");
                        String urlEvent = jsonObj.getString("attachment");
                        String title = jsonObj.getString("title");
                        String startDate = jsonObj.getString("StartDate");
                        String endDate = jsonObj.getString("EndDate");
                        // Both markers must be present for the cut path, so substring always finds
                        // "&fid=" here.
                        if ((url.contains("&ini=") && url.contains("&fid="))) {
                            url = url.substring(0, url.indexOf("&fid="))
                                    + "&fid=" + AppUtils.getInstance().getUserId(GroupThreadForwardActivity.this) + "&tid=" + accountId + "&pf=ngage";
                        } else {
                            // For a URL that has only "&fid=" and no "&ini=", the old fid stays
                            // and a second fid is appended after the new ini.
                            url = url + "&ini=" + AppUtils.getInstance().getUserId(GroupThreadForwardActivity.this) + "&fid=" + AppUtils.getInstance().getUserId(GroupThreadForwardActivity.this) + "&tid=" + accountId + "&pf=ngage";
                        }
                        json.put("URL", url);
                        json.put("attachment", urlEvent);
                        json.put("title", title);
                        json.put("isFromGo", true);
                        json.put("StartDate", startDate);
                        json.put("EndDate", endDate);
                    }

                } else {
                    // Returning early skips the JSON rebuild, so the original string, field order
                    // and spacing included, is kept.
                    return urlString;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached with an empty object whenever parsing failed or the input was null, so "{}" is
        // returned.
        msg = json.toString();

        return msg;
    }

    /**
     * Creates the intent and the connection callback once; onResume needs both before it binds. On
     * connect, the binder's service instance is stored in connectionService. On disconnect the
     * field keeps its last value.
     */
    private void initServiceConnection() {
        serviceIntent = new Intent(this, Connection_Service.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                                           IBinder service) {
                // The cast requires the bound service to return Connection_Service.LocalBinder,
                // meaning it runs in this process.
                connectionService = ((Connection_Service.LocalBinder) service)
                        .getInstance();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
            }
        };
    }

    /**
     * unbindService throws IllegalArgumentException when the connection is not bound, for example
     * if onPause runs without a successful bind; the catch turns that into a printed stack trace.
     */
    private void unbindConnectionService() {
        try {
            unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running and keeps it alive while this
     * activity stays bound.
     */
    private void bindConnectionService() {
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stamps the message with the send time and its date section, mutating and returning the same
     * object.
     */
    public ChatMessages addChatMessege(ChatMessages chatMessage, long timestamp) {
        chatMessage.setDummyTimestamp(timestamp);
        chatMessage.setDateSection(TimeUtils.getDate(timestamp));
        return chatMessage;
    }


    /**
     * Copies the intent into fields. "calling" must be present: reading it through getExtras and
     * then comparing it throws if there are no extras or no value. Only when calling is "forward"
     * and "intentvalue" is true are the forwardData fields copied; the group extras at the end are
     * always read, and their cryptKey replaces the forwarded one.
     */
    public void fetchDetails() {
        calling = getIntent().getExtras().getString("calling");
        Intent vg = getIntent();
        try {
            // A bad parcel only prints the error, leaving groupObject null.
            groupObject = vg.getParcelableExtra("GroupObject");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("groupthread", "exception: " + e.toString());
        }

        // Reads "calling" a second time through the Intent; it holds the same value as the
        // getExtras read above.
        if (vg.hasExtra("calling")) {

            calling = vg.getStringExtra("calling");
        }

        if (calling.equals("forward")) {
            forwardFlag = vg.getBooleanExtra("intentvalue", false);

            // Without "intentvalue", every forwarded field keeps its default, so the send paths
            // see isPlus "false" and null content.
            if (vg.getBooleanExtra("intentvalue", false) == true) {

                forwardData = vg.getParcelableExtra("forwarddata");
                isPlus = forwardData.getIsplus();
                chatMediaPath = forwardData.getChatMediapath();
                chatMessage = forwardData.getChatmess();
                chatSender = forwardData.getChatsender();
                subject = forwardData.getChatsubject();
                isFromGallery = forwardData.getIsFromGallery();
                cryptKey = forwardData.getCryptKey();
                isFromGoArea = forwardData.getIsFromGoArea();
                isTextMessage = forwardData.getistextmsg();
                // For articles the forwarded chat text is both the share text and the plain text;
                // otherwise both come from their own forwardData fields.
                if (vg.getBooleanExtra("article", false)) {
                    shareMessage = chatMessage;
                    textMsg = chatMessage;
                } else {
                    shareMessage = forwardData.getshareMsg();
                    textMsg = forwardData.getTextMsg();
                }
                // isTextMessage must be non-null here; the string "true" sets the flag, any other
                // value clears it.
                if (isTextMessage.equals("true")) {
                    isTextMsg = true;
                } else {
                    isTextMsg = false;
                }
                eventsValue = forwardData.getmyEventsValue();
                messageType = forwardData.getSubject();

                bannerPath = forwardData.getlocalPathBanner();
                offerJson = forwardData.getofferJson();
                compressedPath = forwardData.getcompressedPath();
                forwardMultipleList = AppUtils.getInstance().getForward_multiple_list();
                stickerJson = forwardData.getjsonSvrPathSticker();
            }
        }

        // position defaults to 1, not 0, when the extra is missing.
        position = vg.getIntExtra("position", 1);
        roomId = vg.getStringExtra("roomid");
        groupJid = vg.getStringExtra("groupjid");
        avatar = vg.getStringExtra("avatar");
        mediaPath = vg.getStringExtra("mediapath");
        packetId = vg.getStringExtra("packetid");
        // Assigned after the forward block, so this extra always overrides the key taken from
        // forwardData.
        cryptKey = vg.getStringExtra("cryptKey");
    }

    /**
     * Loads the group's row and feature switches into groupChat; callers pass roomId, which the
     * query compares with grouplist.roomid. The group must have flag 0 or the current private
     * number and must not be stopped. Each status column counts as on only when it equals "1".
     * With no matching row, groupChat is left as a bare object holding only this id. An exception
     * during reading leaves groupChat holding whatever had been set when it occurred, and the
     * cursor and database are closed either way.
     */
    public void getGroupFeatureStatus(String groupJid) {
        ThreadDatabaseHelper databaseHelper;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String queryString;
        try {
            // Set before the query so that a send still finds a non-null groupChat when no row
            // matches.
            groupChat = new GroupRecentChat();
            groupChat.setGrp_id(groupJid);
            databaseHelper = new ThreadDatabaseHelper(MainApp.getInstance());
            db = databaseHelper
                    .getReadableDatabase();
            // INNER JOIN to Thread_table requires the group to have at least one thread; the sum
            // adds the unread counts of all its threads, and LIMIT 1 keeps a single group row.
            queryString = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr " +
                    "INNER JOIN [Thread_table] as th ON th.[Praent_grp_id] = gr.[roomid] " +
                    "LEFT JOIN [group_premium_feature_mine] as p ON gr.[roomid] = p.[group_id] " +
                    "LEFT JOIN [recent] as re ON re.[packetID] = th.[Thread_name] " +
                    "where  gr.[roomid] = ? and (gr.[flag] = 0 OR gr.[flag] = " + MainApp.getInstance().getPrivateNo() + ") " +
                    "AND gr.[group_isstop] = 0 GROUP BY gr.[roomid] limit 1;";
            cursor = db.rawQuery(queryString, new String[]{String.valueOf(groupJid)});
            // Everything below runs only for a matching row; otherwise the object made above is
            // kept.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String grpName = cursor.getString(cursor.getColumnIndex(ThreadDatabaseHelper.KEY_GROUP_NAME));
                String roomId = cursor.getString(cursor.getColumnIndex("roomid"));
                String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
                String flag = cursor.getString(cursor.getColumnIndex("flag"));
                String avatar = cursor.getString(cursor.getColumnIndex("Avatar"));
                String groupOwner = cursor.getString(cursor.getColumnIndex("groupowener"));
                String grpMutestatus = cursor.getString(cursor.getColumnIndex(ThreadDatabaseHelper.KEY_GROUP_MUTE_STATUS));
                // The avatar URL is the groupName column joined directly to the group server
                // address returned by AppUtils.
                String avatarUrl = cursor
                        .getString(cursor
                                .getColumnIndex("groupName"))
                        + AppUtils
                        .getInstance()
                        .getGroupServerIP(
                                MainApp.getInstance());
                boolean scrambleStatus = false;
                boolean isCopyForward = false;
                boolean isAutoBurn = false;
                boolean isdeleteChat = false;
                boolean isAutoBlink = false;
                boolean isChatLock = false;
                boolean isAutoSafe = false;

                // Scramble
                String scrambleStatusString = cursor.getString(cursor.getColumnIndex(ContactDatabase.KEY_SCRAMBLE_STATUS));
                // Autoburn
                String autoBurnStatusString = cursor.getString(cursor.getColumnIndex(ContactDatabase.KEY_AUTO_BURN_STATUS));
                // CopyForward
                String copyForwardStatusString = cursor.getString(cursor.getColumnIndex(ContactDatabase.KEY_COPY_FORWARD_STATUS));
                // AutoBlink
                String autoBlinkStatusString = cursor.getString(cursor.getColumnIndex(ContactDatabase.KEY_AUTO_BLINK_STATUS));
                // Delete
                String deleteStatusString = cursor.getString(cursor.getColumnIndex(ContactDatabase.KEY_DELETE_CHAT_STATUS));
                // Chat Lock
                String chatLockStatusString = cursor.getString(cursor.getColumnIndex(ContactDatabase.KEY_CHAT_LOCK_STATUS));
                //AutoSafe
                String autoSafeStatusString = cursor.getString(cursor.getColumnIndex(ContactDatabase.KEY_AUTO_SAFE_STATUS));
                if (scrambleStatusString != null && scrambleStatusString.equals("1")) {
                    scrambleStatus = true;
                    // Also sets the global ChatGlobals.scrambleEnabled flag; nothing in this
                    // method resets it to false for groups without scrambling.
                    ChatGlobals.scrambleEnabled = true;
                    groupChat.setScrambleStatus(true);
                }
                if (copyForwardStatusString != null && copyForwardStatusString.equals("1")) {
                    isCopyForward = true;
                }
                if (autoBurnStatusString != null && autoBurnStatusString.equals("1")) {
                    isAutoBurn = true;
                }
                if (deleteStatusString != null && deleteStatusString.equals("1")) {
                    isdeleteChat = true;
                }
                if (autoBlinkStatusString != null && autoBlinkStatusString.equals("1")) {
                    isAutoBlink = true;
                }
                if (chatLockStatusString != null && chatLockStatusString.equals("1")) {
                    isChatLock = true;
                }
                if (autoSafeStatusString != null && autoSafeStatusString.equals("1")) {
                    isAutoSafe = true;
                }
                String autoBlinkTimer = cursor.getString(cursor.getColumnIndex(ContactDatabase.KEY_AUTO_BLINK_TIMER));
                String autoBurnTimer = cursor.getString(cursor.getColumnIndex(ContactDatabase.KEY_AUTO_BURN_TIMER));
                // This value is written to the first object, which the new object two statements
                // below replaces; the group's public status ends up as the flag column.
                int isPublic = cursor.getInt(cursor.getColumnIndex("groupstatus"));
                groupChat.setPublicstatus(String.valueOf(isPublic));
                int totalUnreadCount = cursor.getInt(cursor.getColumnIndex("total_unread_count"));

                String publicKeyRSA = cursor.getString(cursor.getColumnIndex("public_key"));
                String privateKeyRSA = cursor.getString(cursor.getColumnIndex("private_key"));
                // From here on, a new object receives the collected flags, so only values set
                // after this line survive.
                groupChat = new GroupRecentChat();
                groupChat.setScrambleStatus(scrambleStatus);
                groupChat.setCopyForwardStatus(isCopyForward);
                groupChat.setAutoBurnStatus(isAutoBurn);
                groupChat.setAutoBlinkStatus(isAutoBlink);
                // The blink timer is stored only when it is greater than 1; "5" is kept, while "1"
                // leaves the timer unset even though the status is on. A non-numeric timer throws
                // into the catch, leaving the remaining fields unset.
                if (autoBlinkStatusString != null && autoBlinkTimer != null) {
                    if (autoBlinkStatusString.equals("1") && Integer.parseInt(autoBlinkTimer) > 1) {
                        groupChat.setAutoBlinkStatus(true);
                        groupChat.setAutoBlinkTimer(autoBlinkTimer);
                    }
                }
                // The auto-burn timer is copied whenever it is present, independently of the
                // auto-burn status.
                if (autoBurnTimer != null) {
                    groupChat.setAutoBurnTimer(autoBurnTimer);
                }
                groupChat.setDeleteChatStatus(isdeleteChat);
                groupChat.setChatLockStatus(isChatLock);
                groupChat.setAutoSafeStatus(isAutoSafe);
                groupChat.setPendingStatus(false);
                groupChat.setId(roomId);
                groupChat.setGrp_id(roomId);
                groupChat.setGroupJidAvatar(avatarUrl);
                // "0" means not muted and any other value means muted; a null mute column throws
                // into the catch.
                if (grpMutestatus.equalsIgnoreCase("0")) {
                    groupChat.setMuted(false);
                } else {
                    groupChat.setMuted(true);
                }
                groupChat.setBlocked(false);
                // The group name is stored both as the media path and as the group name, matching
                // how this activity uses mediaPath for the display name.
                groupChat.setMediaPath(grpName);
                groupChat.setGroupName(grpName);
                groupChat.setPublicstatus(flag);
                groupChat.setGroupServerName(groupName);
                groupChat.setGroupOwner(groupOwner);
                groupChat.setAvatar(avatar);
                groupChat.setUnreadCounter(String.valueOf(totalUnreadCount));
                groupChat.setPublic_key_RSA(publicKeyRSA);
                groupChat.setPrivate_key_RSA(privateKeyRSA);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Null-safe reading of the gallery flag, which is stored as a string.
     */
    public boolean getIsFromGallery() {
        if (isFromGallery != null) {
            return isFromGallery.equals("true");
        }
        return false;
    }

    /**
     * Reflects forwardData's text flag as parsed in fetchDetails.
     */
    public boolean getIsTextMsg() {
        return isTextMsg;
    }

    /**
     * Single source of send timestamps for the message rows and the date section.
     */
    public long getTime() {
        return TimeUtils.getTime();
    }

    /**
     * Returns the multi-forward list captured in fetchDetails, not a copy.
     */
    public ArrayList<ChatMessages> getfwdMultipleIntent() {
        return this.forwardMultipleList;
    }

    /**
     * Must run before initadapter: it sets the recycler view the adapter is attached to and the
     * groupChats list that loadThreads writes back to the cache.
     */
    public void initRecycleryView() {
        // The soft-referenced cache may return a cleared or missing list; the conference button
        // indexes into whatever is read here.
        groupChats = recentChatCache.getListSoftReferenceGroup();
        recyclerView = (RecyclerView) findViewById(R.id.design_bottom_sheet);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * The title is hidden because the custom views set up in initView show the group name and
     * members instead.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Binds the header views. mediaPath must already be set by fetchDetails because it becomes the
     * title.
     */
    public void initView() {
        backArrow = (TextView) findViewById(R.id.imgbackarrow);
        groupNameView = (TextView) findViewById(R.id.expand_groupname);
        groupMembersView = (TextView) findViewById(R.id.expand_groupmembers);
        videoCallButton = (TextView) findViewById(R.id.expand_videocall);
        videoCallButton.setTypeface(FontHelper.getTypeFace(context));
        videoCallButton.setText("\ue6d3");
        // The conference button is hidden, so its click handler only runs if something makes the
        // button visible.
        videoCallButton.setVisibility(View.GONE);
        videoCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the group id and server name from groupChats at position, so it requires
                // the cached list to have more than position entries.
                startConference(groupChats.get(position).getId(), groupChats.get(position).getGroupServerName(), mediaPath);
            }
        });
        backArrow.setTypeface(FontHelper.getTypeFace(context));
        backArrow.setText("\ue603");
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        threadImage = (ImageView) findViewById(R.id.imagethread);
        initialText = (TextView) findViewById(R.id.imagethreadinitial);
        // themeConfig is only assigned at the end of this method, so this check sees the field's
        // earlier value; on a fresh activity with nothing set from outside that is null and the
        // text colour is not changed.
        if (themeConfig != null && themeConfig.getPopdet_hlfcncl_btn_bgclr() != null && !themeConfig.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
            initialText.setTextColor(Color.parseColor(themeConfig.getPopdet_hlfcncl_btn_txtclr()));
        }
        groupNameView.setText(mediaPath);
        backArrow.setBackgroundResource(R.drawable.selector_hover_effect_background);
        // Loaded after the colour check above; later code in this activity sees the theme from
        // NgageApplication.
        themeConfig = NgageApplication.getInstance().getThemeClass();
    }

    /**
     * Reloads threads, takes the first one, which is the newest after sorting, as the thread whose
     * members are listed, builds the adapter and refreshes the member line. It runs from onCreate
     * and again from onResume, so the list, adapter and names are rebuilt whenever the activity
     * comes back.
     */
    public void initadapter() {
        threadList = loadThreads(roomId);
        // Requires at least one thread; an empty group throws here.
        ThreadInfo firstThread = threadList.get(0);

        threadId = firstThread.getThreadId();
        // Non-forward callers get the short constructor without forwardData or the selected
        // thread.
        if (calling.equals("forward")) {
            if (forwardFlag) {
                adapter = new GroupThreadForwardAdapter(threadList, this, groupObject, forwardData, true, firstThread);
            } else {
                adapter = new GroupThreadForwardAdapter(threadList, this, groupObject, forwardData, false, firstThread);
            }
        } else {
            adapter = new GroupThreadForwardAdapter(threadList, this, groupObject);
        }
        recyclerView.setAdapter(adapter);

        // loadThreads has already sorted the list, so this second sort keeps the same newest-first
        // order.
        sortThreads(threadList);
        // Runs after threadId is set above, so the names belong to the newest thread.
        loadMemberNames();
    }

    @Override
    public void onBackPressed() {
        // setResult is called before super.onBackPressed, which finishes the activity. The caller
        // receives REQUEST_CODE_FROM_FORWARD_NO.
        setResult(NgageRequestCode.REQUEST_CODE_FROM_FORWARD_NO);
        super.onBackPressed();
        finish();
    }

    /**
     * The order is needed: fetchDetails fills the fields the views use, initServiceConnection
     * creates what onResume binds, recentChatCache has to be set before initRecycleryView reads
     * from it, and both initView and initRecycleryView must finish before setToolbarImage and
     * initadapter touch their views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread);
        context = this;
        selfXmppId = AppUtils.getSelfXMPPID(this);
        // Throws if the launching intent has no "calling" extra, so every caller must supply one.
        fetchDetails();
        initServiceConnection();
        initToolbar();
        recentChatCache = RecentChatManager.getInstance();
        initView();
        initRecycleryView();
        setToolbarImage();
        // The first load of the threads; onResume follows and loads them again.
        initadapter();
    }

    /**
     * Adds no menu items; the superclass result decides whether a menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Pauses the activity and releases the service binding; threadList must be non-null, which
     * holds once onCreate has completed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        for (int i = 0; i < threadList.size(); i++) {
            int sum = 0;
            sum = sum + threadList.get(i).getUnreadCount();

        }


        // Pairs with the bind in onResume, so the activity holds the service only while it is in
        // the foreground.
        unbindConnectionService();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    /**
     * Reloads the thread list, so unread counts and times reflect messages that arrived while
     * paused, then binds the service.
     */
    @Override
    public void onResume() {
        super.onResume();
        initadapter();
        // initServiceConnection has already created serviceIntent and serviceConnection in
        // onCreate, so both are non-null here.
        bindConnectionService();
    }

    /**
     * Forwards gallery or plus media to one group thread. It chooses the subject and text, builds
     * thumbnails, encrypts the media file with a fresh key, maps the subject for auto-safe or
     * auto-blink groups, stores the message and recent rows, and queues media for upload. The
     * Message object only supplies the packet id; this method neither sends it nor posts it on the
     * bus. Any exception is printed and ends the send.
     */
    public void sendGalleryMessage(String chatjid, ContactInfo selectedcontact, boolean isBlink) {
        try {
            String chatMessage = null;

            // Refreshes groupChat for this group before its blink and safe flags are read below.
            getGroupFeatureStatus(roomId);
            MessageStore messageStore = new MessageStore(GroupThreadForwardActivity.this);
            // Plus forwards keep their own subject and text; gallery text uses textMsg; gallery
            // media with no text keeps the subject fetchDetails set and sends an empty message;
            // anything else is treated as an image from compressedPath.
            if (isPlus.equals("true")) {
                messageType = subject;
                chatMessage = this.chatMessage;
            } else {
                // isFromGallery must be non-null when isPlus is not "true"; a null value throws
                // into the catch.
                if (isFromGallery.equals("true")) {
                    if (isTextMsg) {
                        messageType = "text";
                        chatMessage = textMsg;
                    } else {
                        chatMessage = "";
                    }
                } else {
                    messageType = "image";
                    chatMessage = compressedPath;
                }
            }
            // The blink interval is set from the group's timer as both string and int; a
            // non-numeric timer throws here and nothing is stored.
            ChatMessages chatMessages = new ChatMessages();

            if (groupChat.getAutoBlinkStatus()) {
                chatMessages.setBlinkinterval(groupChat.getAutoBlinkTimer());
                chatMessages.setBlinkInterval(Integer.parseInt(groupChat.getAutoBlinkTimer()));
            }

            chatMessages.setSubject(messageType);
            // selectedcontact must be non-null; its RSA public key travels with the message into
            // the stored row.
            chatMessages.getE2E().setPublic_key_RSA(selectedcontact.getPublic_Key_RSA());
            chatMessages.setMine(true);
            chatMessages.setDeliveryStatus("0");
            chatMessages.setGrpSender("");
            chatMessages.setTime(String.valueOf(getTime()));

            String thumbData = "";
            // Video and image messages get a base64 thumbnail of compressedPath; audio and file
            // keep only the path; any other subject stores the text with no media.
            if (messageType.equalsIgnoreCase("video")) {
                chatMessages.setMessage("");
                chatMessages.setMediaPath(compressedPath);
                thumbData = AppUtils.getInstance().createBase64VideoThumbnail(compressedPath);
                chatMessages.setThumbnail(thumbData);
            } else if (messageType.equalsIgnoreCase("image")) {
                chatMessages.setMessage("");
                chatMessages.setMediaPath(compressedPath);
                thumbData = AppUtils.getInstance().createBase64Thumbnail(compressedPath);
                chatMessages.setThumbnail(thumbData);
            } else if (messageType.equalsIgnoreCase("audio") || messageType.equalsIgnoreCase("attach_audio")) {
                chatMessages.setMessage("");
                String audioFilePath = compressedPath;
                chatMessages.setMediaPath(audioFilePath);
            } else if (messageType.equalsIgnoreCase("file")) {
                chatMessages.setMessage(chatMessage);
                String filePath = compressedPath;
                chatMessages.setMediaPath(filePath);
            } else {
                thumbData = null;
                chatMessages.setMediaPath("");
                chatMessages.setMessage(chatMessage);

            }

            //Message sending
            long D1 = getTime();
            // groupchat type matches the thread jid; the packet id created here becomes the stored
            // message's packet id.
            Message message = new Message(org.jxmpp.jid.impl.JidCreate.from(chatjid), Message.Type.groupchat);

            chatMessages.setSender(selfXmppId);
            chatMessages.setReciever(chatjid);
            chatMessages.setChatSequence(AppUtils.getInstance().getSeqid(this,
                    selfXmppId, chatjid));
            chatMessages.setPacketID(message.getPacketID());
            chatMessages = addChatMessege(chatMessages, D1);

            // "1" marks the row as the user's own message and "0" as the outgoing flag; both are
            // passed unchanged to MessageStore.
            String msgStatus = "1";
            String flagOut = "0";
            String publicToken = selectedcontact.getPrivate_token();
            if (publicToken == null) {
                publicToken = "0";
            }
            // from starts empty, so it always becomes the own XMPP id; it is used only by the
            // blink recent row.
            String from = "";
            if (from != null && !from.equalsIgnoreCase("")) {
            } else {
                from = AppUtils
                        .getSelfXMPPID(getApplicationContext());
            }

            // encrypt the media file before it is stored in the database
            String encryptedFilePath = null;
            // Each media type gets a fresh key that is stored on the message. Audio and video keep
            // the source file name plus ".encr"; "/s/v.mp4" becomes "/v.mp4.encr" in the
            // sent-video folder.
            if (messageType.equalsIgnoreCase("audio")) {
                String cryptKey = CryptoHelper.generateCryptKey();
                chatMessages.setCryptKey(cryptKey);
                String outPath = FolderPaths.get_NGAGE_FOLDER_AUDIO_SENT() + compressedPath.substring(compressedPath.lastIndexOf("/")) + ".encr";
                encryptedFilePath = CryptoHelper.encryptMyFile(compressedPath, cryptKey, outPath);
            } else if (messageType.equalsIgnoreCase("video")) {
                String cryptKey = CryptoHelper.generateCryptKey();
                chatMessages.setCryptKey(cryptKey);
                String outPath = FolderPaths.NGAGE_FOLDER_VIDEO_SENT + compressedPath.substring(compressedPath.lastIndexOf("/")) + ".encr";
                encryptedFilePath = CryptoHelper.encryptMyFile(compressedPath, cryptKey, outPath);
            } else if (messageType.equalsIgnoreCase("image") || messageType.equalsIgnoreCase("gif")) {

                // Images and GIFs get a new "IMG_<millis>" name with ".gif" or ".jpeg", and then
                // ".encr", in the sent-images folder.
                String cryptKey = CryptoHelper.generateCryptKey();
                chatMessages.setCryptKey(cryptKey);
                // Only the subject "gif" yields the ".gif" extension; every other image subject is
                // named ".jpeg".
                String extension = messageType.equalsIgnoreCase("gif") ? ".gif" : ".jpeg";
                String image = "IMG" + '_' + System.currentTimeMillis() + extension;
                File file = new File(FolderPaths.get_NGAGE_FOLDER_IMAGE_SENT() + "/" + image + ".encr");
                encryptedFilePath = CryptoHelper.encryptMyFile(compressedPath, cryptKey, file.getAbsolutePath());
            } else if (messageType.equalsIgnoreCase("file")) {
                // Files keep their name after a millisecond prefix, and the sent-files folder is
                // created if it is missing.
                String cryptKey = CryptoHelper.generateCryptKey();
                chatMessages.setCryptKey(cryptKey);
                File file = new File(FolderPaths.get_NGAGE_FOLDER_FILE_SENT() + "/" + String.valueOf(System.currentTimeMillis()) + compressedPath.substring(compressedPath.lastIndexOf("/")) + ".encr");
                File parentFile = new File(FolderPaths.get_NGAGE_FOLDER_FILE_SENT());
                if (!parentFile.exists())
                    parentFile.mkdir();
                encryptedFilePath = CryptoHelper.encryptMyFile(compressedPath, cryptKey, file.getAbsolutePath());
            }

            // When no encryption ran, as for text, or when encryptMyFile returned null, the
            // unencrypted path is stored.
            if (encryptedFilePath != null) {
                chatMessages.setMediaPath(encryptedFilePath);
            } else {
                chatMessages.setMediaPath(compressedPath);
            }
            // This local copy shadows the field, so the safe and blink mapping below never changes
            // this.messageType.
            String messageType = this.messageType;
            // Auto-safe is checked first and wins when both are on: "blink-image" becomes
            // "safe_image". Only auto-blink turns "image" into "blink-image". Subjects outside the
            // listed ones are left unchanged.
            if (groupChat.isAutoSafeStatus()) {
                switch (messageType) {
                    case "image":
                    case "blink-image":
                        messageType = "safe_image";
                        break;

                    case "video":
                    case "blink-video":
                        messageType = "safe_video";
                        break;

                    case "audio":
                    case "blink-audio":
                        messageType = "safe_audio";
                        break;

                    case "attach_audio":
                    case "blink_attach_audio":
                        messageType = "safe_attach_audio";
                        break;

                    case "file":
                    case "blink-file":
                        messageType = "safe_file";
                        break;


                    case "text":
                    case "blink-text":
                        messageType = "safe_text";
                        break;

                    default:

                        break;
                }
                chatMessages.setSubject(messageType);

            } else if (groupChat.getAutoBlinkStatus()) {
                // Applied only when auto-safe is off; it also turns "safe_" subjects back into
                // their blink form.
                switch (messageType) {
                    case "image":
                    case "safe_image":
                        messageType = "blink-image";
                        break;

                    case "video":
                    case "safe_video":
                        messageType = "blink-video";
                        break;

                    case "audio":
                    case "safe_audio":
                        messageType = "blink-audio";
                        break;

                    case "attach_audio":
                    case "safe_attach_audio":
                        messageType = "blink_attach_audio";
                        break;

                    case "file":
                    case "safe_file":
                        messageType = "blink-file";
                        break;

                    case "text":
                    case "safe_text":
                        messageType = "blink-text";
                        break;

                    default:

                        break;
                }
                chatMessages.setSubject(messageType);
            }
            // The safe or blink subject goes to the store; the field this.messageType keeps the
            // subject as chosen, so the next thread is sent the same way.
            if (!isBlink) {
                // Non-blink contacts get rows with empty blink fields. The message row is written
                // before the recent row, so an invalid user id in the next call still leaves the
                // message stored.
                chatMessages = messageStore.createForwardedMessage(0, D1,
                        selfXmppId, chatjid, chatMessage, messageType,
                        chatMessages.getMediaPath(), flagOut, msgStatus,
                        chatMessages.getPacketID(), "", "", publicToken,
                        "", "0",
                        chatMessages.getChatSequence(), thumbData, chatMessages.getCryptKey(), chatMessages.getE2E().getPublic_key_RSA());
                messageStore.createForwardRecent(Integer.parseInt(selectedcontact
                                .getUserid()), D1, selfXmppId, chatjid, chatMessage,
                        messageType, selectedcontact.getUserName(),
                        null, "1", null, chatjid,
                        chatMessages.getPacketID(), "", chatMessages.getCryptKey(),
                        selectedcontact.getPublic_Key_RSA());
            } else {
                // The blink subject is applied only when there is a non-empty, non-"0" interval;
                // otherwise the interval is stored as an empty string.
                String blinkDuration = chatMessages.getBlinkinterval();
                if (blinkDuration != null && !blinkDuration.equalsIgnoreCase("") && !blinkDuration.equalsIgnoreCase("0")) {
                    // After the switches above this changes only subjects those switches do not
                    // map, such as "collage" becoming "blink-collage".
                    messageType = blinkSubject(messageType);
                } else {
                    blinkDuration = "";
                }
                chatMessages = messageStore.createForwardedMessage(0, D1,
                        selfXmppId, chatjid, chatMessage, messageType,
                        chatMessages.getMediaPath(), flagOut, msgStatus,
                        chatMessages.getPacketID(), blinkDuration, AppUtils.getInstance().getUserId(GroupThreadForwardActivity.this), publicToken,
                        "", "0",
                        chatMessages.getChatSequence(), thumbData, chatMessages.getCryptKey(), chatMessages.getE2E().getPublic_key_RSA());

                // The recent row for blink contacts also records the own XMPP id as the sender.
                messageStore.createForwardRecent(Integer.parseInt(selectedcontact
                                .getUserid()), D1, selfXmppId, chatjid, chatMessage,
                        messageType, selectedcontact.getUserName(),
                        null, "1", null, chatjid,
                        message.getPacketID(), from, chatMessages.getCryptKey(),
                        selectedcontact.getPublic_Key_RSA());
                chatMessages.setReciever(chatjid);
                // Reloads the group recent list for the current private area after the blink rows
                // are written.
                AppUtils
                        .getInstance()
                        .getGroupRecentChatList(
                                this,
                                MainApp.getInstance().getPrivateAreaFlag(),
                                MainApp.getInstance().getPrivateNo());

            }
            // The sequence is fetched again for the sender and receiver now stored on the message.
            chatMessages.setChatSequence(
                    AppUtils
                            .getInstance()
                            .getSeqid(
                                    this, chatMessages.getSender(),
                                    chatMessages.getReciever()));
            chatMessages.setChatType(Message.Type.groupchat.toString());
            chatMessages.setUtcTime(TimeUtils.UTCfromLocalTime());
            chatMessages.setId(chatMessages.getId());
            // Checks the unmapped field: subjects starting with "text" and the non-media subject
            // skip the upload queue, and every other subject is queued without any network check.
            if (!this.messageType.equalsIgnoreCase(CallActions.NON_MEDIA_SUBJECT))
                if (!this.messageType.startsWith("text")) {

                    NgageApplication.getInstance().putInMediaQueue(chatMessages, "upload");
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for the adapter when it forwards gallery content to a thread jid.
     */
    public void sendGalleryMessageFromAdapter(String jid, ContactInfo selectedContact, boolean isBlinkedContacts) {
        sendGalleryMessage(jid, selectedContact, isBlinkedContacts);
    }

    /**
     * Forwards an existing ChatMessages to one group thread. The text is encrypted with that
     * message's key; when the contact has an RSA public key, the key is also wrapped for the
     * contact and for the own side, and without one the packet body goes out in plain text. The
     * subject is mapped for safe or blink, rows are stored, and the packet is posted on the bus
     * for non-media subjects or queued for upload for media, each only when the network is
     * available.
     */
    public void sendMessage(String jid, ContactInfo selectedcontact, ChatMessages chatMessage, boolean isBlink) {
        final String MESSAGE = "0";
        final String IS_MINE = "1";
        try {
            // Refreshes groupChat so the blink timer and safe flag apply to this send.
            getGroupFeatureStatus(roomId);
            MessageStore messageStore = new MessageStore(GroupThreadForwardActivity.this);

            // The "0" default is replaced on both branches below; the constant also supplies the
            // delivery status.
            String messageType = MESSAGE;
            String chatMessageString;
            // "1" when the source message was translated; it is stored with the message row.
            String translatedValue = "0";
            // A non-null message supplies subject and text; for a null one the subject falls back
            // to banner or article for shared text, to events, or to offerShare.
            if (chatMessage != null) {
                messageType = chatMessage.getSubject();
                chatMessageString = chatMessage.getMessage();
                if (chatMessage.isTranslated()) {
                    translatedValue = "1";
                }
            } else {
                if (shareMessage != null) {
                    if (isFromGoArea.equals("true")) {
                        messageType = "banner";
                    } else {
                        messageType = "article";
                    }
                    chatMessageString = shareMessage;
                } else {
                    if (eventsValue != null) {
                        messageType = "events";
                        chatMessageString = eventsValue.toString();
                    } else {
                        messageType = "offerShare";
                        chatMessageString = offerJson;
                    }
                }
            }


            ChatMessages chatMessages = new ChatMessages();
            if (groupChat.getAutoBlinkStatus()) {
                chatMessages.setBlinkinterval(groupChat.getAutoBlinkTimer());
                chatMessages.setBlinkInterval(Integer.parseInt(groupChat.getAutoBlinkTimer()));
            }

            chatMessages.setSubject(messageType);
            // The new message reuses the source message's key, so the text is encrypted with the
            // same key the original used.
            chatMessages.setCryptKey(chatMessage.getCryptKey());
            chatMessages.getE2E().setPublic_key_RSA(selectedcontact.getPublic_Key_RSA());
            chatMessages.setMine(true);
            chatMessages.setDeliveryStatus(MESSAGE);
            // For blink contacts the group sender is the local part of the own JID: "u42@host"
            // gives "u42".
            if (isBlink) {
                chatMessages.setGrpSender(AppUtils.getSelfXMPPID(getApplicationContext()).split("@")[0]);
            } else {
                chatMessages.setGrpSender("");
            }
            // Here the time is an hours-and-minutes string rather than the raw millisecond value.
            chatMessages.setTime(TimeUtils.getHoursMinutes(getTime(), this));
            chatMessages.setFlag(chatMessage.getFlag());
            {
                // Rich subjects keep both the source text and its media path; plain media keep the
                // path and thumbnail with no text; everything else sends chatMessageString with no
                // media.
                if (messageType.equalsIgnoreCase("collage") || messageType.equalsIgnoreCase("photo_active")) {
                    chatMessages.setMessage(chatMessage.getMessage());
                    chatMessages.setMediaPath(chatMessage.getMediaPath());
                } else if (messageType.equalsIgnoreCase("discover_me")) {
                    chatMessages.setMessage(chatMessage.getMessage());
                    chatMessages.setMediaPath(chatMessage.getMediaPath());
                } else if (messageType.equalsIgnoreCase("personal_stickers_other")) {
                    chatMessages.setMessage(chatMessage.getMessage());
                    chatMessages.setMediaPath(chatMessage.getMediaPath());
                } else {
                    if (messageType.equalsIgnoreCase("image") || messageType.equalsIgnoreCase("audio") || messageType.equalsIgnoreCase("attach_audio") ||
                            messageType.equalsIgnoreCase("video")) {
                        chatMessages.setMessage("");
                        chatMessages.setMediaPath(chatMessage.getMediaPath());
                        chatMessages.setThumbnail(chatMessage.getThumbnail());
                    } else if (messageType.equalsIgnoreCase("personal_greetings_other")) {
                        chatMessages.setMessage(chatMessage.getMessage());
                        chatMessages.setMediaPath(chatMessage.getMediaPath());
                    } else {
                        chatMessages.setMediaPath("");
                        chatMessages.setMessage(chatMessageString);
                    }
                }
                // The plus marker is copied only when the activity was opened with "FROMPLUS" and
                // the source message is itself a plus message.
                if (getIntent().getBooleanExtra("FROMPLUS", false)) {
                    if (chatMessage.isPlusMsg()) {
                        chatMessages.setIsPlusMsg(true);
                    }
                }
            }
            //Message sending
            String formattedDate = TimeUtils.UTCfromLocalTime();
            long D1 = getTime();
            // Encrypted once and reused for the packet body and for both stored rows.
            String messageEncrypted = CryptoHelper.encryptStringWithBase64(chatMessageString, chatMessages.getCryptKey());
            Log.e("JID", jid);
            Message message = new Message(org.jxmpp.jid.impl.JidCreate.from(jid), Message.Type.groupchat);
            message.setSubject(messageType);
            // Plus messages carry the sticker JSON from forwardData as the body instead of the
            // encrypted text.
            if (chatMessages.isPlusMsg()) {
                message.setBody(stickerJson);
            } else {
                // if public key is not exist in contact table, send message without encryption (not encrpt key includes)
                message.setBody(selectedcontact
                        .getPublic_Key_RSA() == null ? CryptoHelper.decryptString(messageEncrypted, chatMessages.getCryptKey()) : messageEncrypted);
            }
            // Without a contact public key, no wrapped keys are attached, which matches the plain
            // body above.
            if (selectedcontact.getPublic_Key_RSA() != null) {
                message.setKey(CryptoHelper.encryptWithRSA(chatMessages.getCryptKey(), selectedcontact.getPublic_Key_RSA()));
                message.setMyKey(CryptoHelper.encryptWithRSA(chatMessages.getCryptKey(), CryptoHelper.getPublicKey()));
            }
            message.setChat_Sent(formattedDate);
            message.setSequence(AppUtils.getInstance().getSeqid(this,
                    selfXmppId, jid));
            message.setThumbdata(chatMessages.getThumbnail());
            // Delivery receipts are requested only for non-blink sends.
            if (!isBlink) {
                DeliveryReceiptManager.addDeliveryReceiptRequest(message);
            }
            chatMessages.setUtcTime(formattedDate);
            chatMessages.setSender(selfXmppId);
            chatMessages.setReciever(jid);
            chatMessages.setChatSequence(AppUtils.getInstance().getSeqid(this,
                    selfXmppId, jid));
            chatMessages.setPacketID(message.getPacketID());
            chatMessages = addChatMessege(chatMessages, D1);
            // Prints the full packet XML to standard output.
            System.out.println(" xml is " + message.toXML());

            System.out.println(" message id is " + message.getPacketID());

            String msgStatus = IS_MINE;
            String flagOut = "0";
            String publicToken = selectedcontact.getPrivate_token();
            if (publicToken == null) {
                publicToken = "0";
            }
            // Keeps the original group sender when there is one, else uses the own XMPP id; it is
            // written only by the blink recent row.
            String grpSender = "";
            if (chatMessage != null) {
                grpSender = chatMessage.getGrpSender();
            }
            if (grpSender == null || grpSender.equalsIgnoreCase("")) {
                grpSender = AppUtils
                        .getSelfXMPPID(getApplicationContext());
            }

            // Same safe-before-blink mapping as in sendGalleryMessage, but here the packet subject
            // is updated as well, so the stored row and the sent packet agree.
            if (groupChat.isAutoSafeStatus()) {
                switch (messageType) {
                    case "image":
                    case "blink-image":
                        messageType = "safe_image";
                        break;

                    case "video":
                    case "blink-video":
                        messageType = "safe_video";
                        break;

                    case "audio":
                    case "blink-audio":
                        messageType = "safe_audio";
                        break;

                    case "attach_audio":
                    case "blink_attach_audio":
                        messageType = "safe_attach_audio";
                        break;

                    case "file":
                    case "blink-file":
                        messageType = "safe_file";
                        break;

                    case "text":
                    case "blink-text":
                        messageType = "safe_text";
                        break;
                    default:

                        break;
                }
                chatMessages.setSubject(messageType);
                message.setSubject(messageType);
            } else if (groupChat.getAutoBlinkStatus()) {
                // Runs only when auto-safe is off; "safe_image" becomes "blink-image" here.
                switch (messageType) {
                    case "image":
                    case "safe_image":
                        messageType = "blink-image";
                        break;

                    case "video":
                    case "safe_video":
                        messageType = "blink-video";
                        break;

                    case "audio":
                    case "safe_audio":
                        messageType = "blink-audio";
                        break;

                    case "attach_audio":
                    case "safe_attach_audio":
                        messageType = "blink_attach_audio";
                        break;

                    case "file":
                    case "safe_file":
                        messageType = "blink-file";
                        break;

                    case "text":
                    case "safe_text":
                        messageType = "blink-text";
                        break;
                    default:

                        break;
                }
                chatMessages.setSubject(messageType);
                message.setSubject(messageType);
            }
            // Both rows store the encrypted text and the packet's own sequence, so the stored
            // message matches the packet.
            if (!isBlink) {
                messageStore.createForwardedMessage(
                        chatMessages.getFlag(), D1, selfXmppId, jid,
                        messageEncrypted, messageType, chatMessages.getMediaPath(),
                        flagOut, msgStatus, message.getPacketID(),
                        "", "", publicToken,
                        "", translatedValue, message
                                .getSequence(), chatMessages.getThumbnail(),
                        chatMessages.getCryptKey(), chatMessages.getE2E().getPublic_key_RSA());

                messageStore.createForwardRecent(Integer
                                .parseInt(selectedcontact.getUserid()),
                        D1, selfXmppId, jid, messageEncrypted,
                        messageType, selectedcontact
                                .getUserName(), null, "1",
                        null, jid, message
                                .getPacketID(), "", chatMessages.getCryptKey(),
                        selectedcontact.getPublic_Key_RSA());
            } else {
                // As in the gallery path, a non-empty, non-"0" interval applies blinkSubject; its
                // result reaches the stored rows and the media check below but not the packet
                // subject.
                String blinkDuration = chatMessages.getBlinkinterval();
                if (blinkDuration != null && !blinkDuration.equalsIgnoreCase("") && !blinkDuration.equalsIgnoreCase("0")) {
                    messageType = blinkSubject(messageType);
                } else {
                    blinkDuration = "";
                }

                // The blink row records the own JID local part as the blink originator.
                messageStore.createForwardedMessage(
                        chatMessages.getFlag(), D1, selfXmppId, jid,
                        messageEncrypted, messageType, chatMessages.getMediaPath(),
                        flagOut, msgStatus, message.getPacketID(),
                        blinkDuration, AppUtils.getSelfXMPPID(GroupThreadForwardActivity.this.getApplicationContext()).split("@")[0], publicToken,
                        "", translatedValue, message
                                .getSequence(), chatMessages.getThumbnail(),
                        chatMessages.getCryptKey(), chatMessages.getE2E().getPublic_key_RSA());

                messageStore.createForwardRecent(Integer
                                .parseInt(selectedcontact.getUserid()),
                        D1, selfXmppId, jid, messageEncrypted,
                        messageType, selectedcontact
                                .getUserName(), null, "1",
                        null, jid, message
                                .getPacketID(), grpSender, chatMessages.getCryptKey(),
                        selectedcontact.getPublic_Key_RSA());


                // Reloads the group recent list after the blink rows are written.
                AppUtils
                        .getInstance()
                        .getGroupRecentChatList(
                                this,
                                MainApp.getInstance().getPrivateAreaFlag(),
                                MainApp.getInstance().getPrivateNo());

            }
            // Non-media packets go out through the message bus; offline, nothing is posted and
            // only the stored rows remain.
            if (AppUtils.getInstance()
                    .isNetworkAvailable(GroupThreadForwardActivity.this) && !AppUtils.isMedia(messageType)) {

               MessageBusEvent messageBusEvent = new MessageBusEvent(message);
               AppUtils.postOnMessageBus(messageBusEvent);
            }

            chatMessages.setId(chatMessages.getId());
            chatMessages.setChatType(Message.Type.groupchat.toString());
            // The subtype is derived from the final, possibly mapped, subject.
            chatMessages.setStype(AppUtils.getInstance().getSubtype(messageType, null));
            // Media uploads are queued only when the network is available, which differs from the
            // other two send paths.
            if (AppUtils.getInstance().isNetworkAvailable(GroupThreadForwardActivity.this) && AppUtils.isMedia(messageType))
            {
                NgageApplication.getInstance().putInMediaQueue(chatMessages, "upload");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends this activity's forwarded content, not a per-message object, to one group thread. The
     * subject comes from isPlus, then shareMessage, eventsValue, the text flag and finally
     * offerJson, in that order. Text is re-encrypted with a fresh key, banners get an encrypted
     * image copy, subjects are mapped for safe or blink groups, and rows are stored unless
     * useDirectSend is set. Non-media packets are posted on the bus when online, and media
     * subjects are queued for upload.
     */
    public void sendMessage(String chatjid, ContactInfo selectedcontact, boolean isBlink) {
        try {
            String chatMessage = null;
            String messageType;
            getGroupFeatureStatus(roomId);
            MessageStore messageStore = new MessageStore(GroupThreadForwardActivity.this);

            if (isPlus.equals("true")) {
                messageType = subject;
                chatMessage = this.chatMessage;
                // Plus content with both URL markers has its JSON rewritten so that tid names this
                // recipient.
                if ((chatMessage.contains("&ini=") && chatMessage.contains("&fid="))) {
                    chatMessage = formatFromGoJson(chatMessage, selectedcontact.getUserid());
                }
            } else {
                if (shareMessage != null) {
                    if (isFromGoArea.equals("true")) {
                        messageType = "banner";
                    } else {
                        messageType = "article";
                    }
                    String accountId = selectedcontact.getUserid();
                    // The rewritten text is written back to the field, so the next contact's call
                    // rewrites the already rewritten URL; the cut at "&fid=" keeps each URL to one
                    // tid.
                    shareMessage=attachUserToUrl(shareMessage,accountId);
                    // The subject is "banner" when isFromGoArea is "true" and "article" otherwise;
                    // isFromGoArea must be non-null on this path.
                    chatMessage = shareMessage;
                } else if (eventsValue != null) {
                    messageType = "events";
                    chatMessage = eventsValue.toString();
                } else if (isTextMsg) {
                    messageType = "text";
                    chatMessage = textMsg;
                } else {

                    messageType = "offerShare";
                    chatMessage = offerJson;
                }
            }
            ChatMessages chatMessages = new ChatMessages();
            if (groupChat.getAutoBlinkStatus()) {
                chatMessages.setBlinkinterval(groupChat.getAutoBlinkTimer());
                chatMessages.setBlinkInterval(Integer.parseInt(groupChat.getAutoBlinkTimer()));
            }

            chatMessages.setSubject(messageType);
            // Uses the cryptKey field, which fetchDetails took from the intent extra.
            chatMessages.setCryptKey(cryptKey);
            chatMessages.getE2E().setPublic_key_RSA(selectedcontact.getPublic_Key_RSA());
            chatMessages.setMine(true);
            chatMessages.setDeliveryStatus("0");
            if (isBlink) {
                chatMessages.setGrpSender(AppUtils.getSelfXMPPID(getApplicationContext()).split("@")[0]);
            } else {
                chatMessages.setGrpSender("");
            }
            chatMessages.setTime(TimeUtils.getHoursMinutes(getTime(), this));

            {
                // Rich subjects, including "komime" here, send the original forwarded text and
                // media path rather than the rewritten local text.
                if (messageType.equalsIgnoreCase("collage") || messageType.equalsIgnoreCase("photo_active")
                        || messageType.equalsIgnoreCase("komime")) {
                    chatMessages.setMessage(this.chatMessage);
                    chatMessages.setMediaPath(chatMediaPath);
                } else if (messageType.equalsIgnoreCase("discover_me")) {
                    chatMessages.setMessage(this.chatMessage);
                    chatMessages.setMediaPath(chatMediaPath);
                } else if (messageType.equalsIgnoreCase("personal_stickers_other")) {
                    chatMessages.setMessage(this.chatMessage);
                    chatMessages.setMediaPath(chatMediaPath);
                } else if (messageType.equalsIgnoreCase("personal_greetings_other")) {
                    chatMessages.setMessage(this.chatMessage);
                    chatMessages.setMediaPath(chatMediaPath);
                } else {

                    // File is also treated as plain media on this path, sending an empty text with
                    // the media path.
                    if (messageType.equalsIgnoreCase("image") || messageType.equalsIgnoreCase("audio") || messageType.equalsIgnoreCase("attach_audio") ||
                            messageType.equalsIgnoreCase("video") || messageType.equalsIgnoreCase("file")) {
                        chatMessages.setMessage("");
                        chatMessages.setMediaPath(chatMediaPath);
                    } else
                        // banners are sent with an encrypted copy of the local banner image
                        if (messageType.equalsIgnoreCase("banner")) {
                            // encryptedFilePath starts as "", so when the encrypted copy is
                            // missing the media path becomes "" instead of bannerPath.
                            String encryptedFilePath = "";
                            String image = "IMG" + '_' + System.currentTimeMillis() + ".jpeg";
                            File file = new File(FolderPaths.get_NGAGE_FOLDER_IMAGE_SENT() + "/" + image + ".encr");
                            AppUtils.getInstance().EncryptionProcess(new File(bannerPath), true, file);


                            if (file.exists()) {
                                encryptedFilePath = file.getAbsolutePath();
                            }
                            if (encryptedFilePath != null) {
                                chatMessages.setMediaPath(encryptedFilePath);
                            }
                            chatMessages.setMessage(chatMessage);

                        } else {
                            chatMessages.setMediaPath("");
                            chatMessages.setMessage(chatMessage);
                        }
                }
            }
            //Message sending
            String formattedDate = TimeUtils.UTCfromLocalTime();
            // Prints the UTC send time and its timestamp to standard output.
            System.out.println(" time is " + formattedDate);
            System.out.println(" timestamp is " + TimeUtils.getTimestamp(formattedDate));

            long D1 = getTime();
            System.out.println(" timestamp1 is \t" + D1);

            Log.e("JID", chatjid);
            // The packet's id is used as the stored packet id, and the packet is what the bus
            // receives.
            Message message = new Message(org.jxmpp.jid.impl.JidCreate.from(chatjid), Message.Type.groupchat);
            ChatMessages forwardedMessage;
            if (!useDirectSend) {
                // Any forwarded media path clears the thumbnail; only greetings then get one back
                // from their envelope.
                if (chatMediaPath != null) {
                    chatMessages.setThumbnail("");
                    if (messageType.equalsIgnoreCase("personal_greetings_other")) {

                        // For greetings the media path is JSON with an "envelope" key; a missing
                        // key throws into the catch. An existing envelope file becomes a base64
                        // thumbnail, otherwise the name itself is used.
                        String envelopeFileName = new JSONObject(chatMediaPath).getString("envelope");
                        if (envelopeFileName != null) {
                            File envelopeFile = new File(envelopeFileName);
                            if (envelopeFile.exists()) {
                                String envelopeStr = AppUtils.getInstance().createBase64FromImage(envelopeFileName);
                                chatMessages.setThumbnail(envelopeStr);
                            } else
                                chatMessages.setThumbnail(envelopeFileName);
                        }
                    }
                }
                // The packet starts with the plain text; text subjects swap in ciphertext below.
                message.setSubject(messageType);
                message.setBody(chatMessage);
                message.setChat_Sent(formattedDate);
                message.setSequence(AppUtils.getInstance().getSeqid(this,
                        selfXmppId, chatjid));
                message.setThumbdata(chatMessages.getThumbnail());
                // Delivery receipts are requested only for non-blink sends.
                if (!isBlink) {
                    DeliveryReceiptManager.addDeliveryReceiptRequest(message);
                }

                chatMessages.setChatType(Message.Type.groupchat.toString());
                chatMessages.setUtcTime(formattedDate);
                chatMessages.setSender(selfXmppId);
                chatMessages.setReciever(chatjid);
                chatMessages.setChatSequence(AppUtils.getInstance().getSeqid(this,
                        selfXmppId, chatjid));
                chatMessages.setPacketID(message.getPacketID());
                chatMessages = addChatMessege(chatMessages, D1);

                System.out.println(" xml is " + message.toXML());
                System.out.println(" message id is " + message.getPacketID());

                String msgStatus = "1";
                String flagOut = "0";
                String publicToken = selectedcontact.getPrivate_token();

                if (publicToken == null) {
                    publicToken = "0";
                }
                // from starts empty, so it always becomes the own XMPP id, used only in the blink
                // recent row.
                String from = "";
                if (from != null && !from.equalsIgnoreCase("")) {
                } else {
                    from = AppUtils
                            .getSelfXMPPID(getApplicationContext());

                }

                // text messages are encrypted with a fresh key before they are stored
                if (chatMessages.getSubject().equalsIgnoreCase("text")) {
                    // Checked before the safe or blink mapping, so text is encrypted even in
                    // auto-safe groups. The local chatMessage becomes the ciphertext, so the rows
                    // store ciphertext.
                    chatMessages.setCryptKey(CryptoHelper.generateCryptKey());
                    chatMessages.getE2E().setPublic_key_RSA(selectedcontact.getPublic_Key_RSA());
                    chatMessages.setMessage(CryptoHelper.encryptStringWithBase64(chatMessage, chatMessages.getCryptKey()));
                    chatMessage = chatMessages.getMessage();
                    if (chatMessages.getE2E().getPublic_key_RSA() != null) {
                        // The packet body is replaced only when the contact has an RSA key;
                        // without one the packet keeps its plain body while the stored rows hold
                        // ciphertext.
                        message.removeBody(message.getLanguage());
                        message.setBody(chatMessages.getMessage());
                        message.setKey(CryptoHelper.encryptWithRSA(chatMessages.getCryptKey(), chatMessages.getE2E().getPublic_key_RSA()));
                        message.setMyKey(CryptoHelper.encryptWithRSA(chatMessages.getCryptKey(), CryptoHelper.getPublicKey()));
                    }
                }

                {
                    // Same safe-before-blink mapping as in the other senders, applied to both the
                    // row and the packet subject.
                    if (groupChat.isAutoSafeStatus()) {
                        switch (messageType) {
                            case "image":
                            case "blink-image":
                                messageType = "safe_image";
                                break;

                            case "video":
                            case "blink-video":
                                messageType = "safe_video";
                                break;

                            case "audio":
                            case "blink-audio":
                                messageType = "safe_audio";
                                break;

                            case "attach_audio":
                            case "blink_attach_audio":
                                messageType = "safe_attach_audio";
                                break;

                            case "file":
                            case "blink-file":
                                messageType = "safe_file";
                                break;

                            case "text":
                            case "blink-text":
                                messageType = "safe_text";
                                break;
                            default:

                                break;
                        }
                        chatMessages.setSubject(messageType);
                        message.setSubject(messageType);

                    } else if (groupChat.getAutoBlinkStatus()) {
                        // Runs only when auto-safe is off and turns "safe_" subjects into their
                        // blink forms.
                        switch (messageType) {
                            case "image":
                            case "safe_image":
                                messageType = "blink-image";
                                break;

                            case "video":
                            case "safe_video":
                                messageType = "blink-video";
                                break;

                            case "audio":
                            case "safe_audio":
                                messageType = "blink-audio";
                                break;

                            case "attach_audio":
                            case "safe_attach_audio":
                                messageType = "blink_attach_audio";
                                break;

                            case "file":
                            case "safe_file":
                                messageType = "blink-file";
                                break;

                            case "text":
                            case "safe_text":
                                messageType = "blink-text";
                                break;
                            default:

                                break;
                        }
                        chatMessages.setSubject(messageType);
                        message.setSubject(messageType);
                    }
                    // The returned row is kept in forwardedMessage, whose id the upload entry uses
                    // below.
                    if (!isBlink) {
                        forwardedMessage = messageStore.createForwardedMessage(0, D1,
                                selfXmppId, chatjid, chatMessage, messageType,
                                chatMessages.getMediaPath(), flagOut, msgStatus,
                                chatMessages.getPacketID(), "", "", publicToken,
                                "", "0",
                                chatMessages.getChatSequence(), chatMessages.getThumbnail(), chatMessages.getCryptKey(), chatMessages.getE2E().getPublic_key_RSA());


                        messageStore.createForwardRecent(Integer.parseInt(selectedcontact
                                        .getUserid()), D1, selfXmppId, chatjid, chatMessage,
                                messageType, selectedcontact.getUserName(),
                                null, "1", null, chatjid,
                                chatMessages.getPacketID(), "", chatMessages.getCryptKey(),
                                chatMessages.getE2E().getPublic_key_RSA());
                    } else {

                        // A non-empty, non-"0" interval applies blinkSubject to the stored subject
                        // only; otherwise the interval is stored empty.
                        String blinkDuration = chatMessages.getBlinkinterval();
                        if (blinkDuration != null && !blinkDuration.equalsIgnoreCase("") && !blinkDuration.equalsIgnoreCase("0")) {
                            messageType = blinkSubject(messageType);
                        } else {
                            blinkDuration = "";
                        }
                        forwardedMessage = messageStore.createForwardedMessage(0, D1,
                                selfXmppId, chatjid, chatMessage, messageType,
                                chatMessages.getMediaPath(), flagOut, msgStatus,
                                chatMessages.getPacketID(), blinkDuration, AppUtils.getSelfXMPPID(GroupThreadForwardActivity.this.getApplicationContext()).split("@")[0], publicToken,
                                "", "0",
                                chatMessages.getChatSequence(), chatMessages.getThumbnail(), chatMessages.getCryptKey(), chatMessages.getE2E().getPublic_key_RSA());
                        messageStore.createForwardRecent(Integer.parseInt(selectedcontact
                                        .getUserid()), D1, selfXmppId, chatjid, chatMessage,
                                messageType, selectedcontact.getUserName(),
                                null, "1", null, chatjid,
                                chatMessages.getPacketID(), from, chatMessages.getCryptKey(),
                                chatMessages.getE2E().getPublic_key_RSA());
                        // Reloads the group recent list after the blink rows are written.
                        AppUtils
                                .getInstance()
                                .getGroupRecentChatList(
                                        this,
                                        MainApp.getInstance().getPrivateAreaFlag(),
                                        MainApp.getInstance().getPrivateNo());

                    }
                }
            } else {


                // The direct path repeats the envelope thumbnail and packet fields but stores no
                // row, leaving forwardedMessage null.
                if (chatMediaPath != null && messageType.equalsIgnoreCase("personal_greetings_other")) {
                    String envFileName = new JSONObject(chatMediaPath).getString("envelope");
                    if (envFileName != null) {
                        File envelopeFile = new File(envFileName);
                        if (envelopeFile.exists()) {
                            String envelopeStr = AppUtils.getInstance().createBase64FromImage(envFileName);
                            chatMessages.setThumbnail(envelopeStr);
                        } else
                            chatMessages.setThumbnail(envFileName);

                    }
                }
                chatMessages.setPacketID(message.getPacketID());
                chatMessages.setChatSequence(AppUtils.getInstance().getSeqid(this, selfXmppId, chatjid));
                chatMessages.setChatType(Message.Type.groupchat.toString());
                chatMessages.setUtcTime(formattedDate);
                chatMessages.setReciever(chatjid);
                forwardedMessage = null;
            }
            // Non-media subjects are posted on the message bus only when the network is available.
            if (AppUtils.getInstance().isNetworkAvailable(GroupThreadForwardActivity.this) && !AppUtils.isMedia(messageType)) {
                MessageBusEvent messageBusEvent = new MessageBusEvent(message);
                AppUtils.postOnMessageBus(messageBusEvent);
            }

            // Takes the id of the row MessageStore returned, so the queued upload refers to the
            // stored message.
            chatMessages.setId(forwardedMessage.getId());
            chatMessages.setStype(AppUtils.getInstance().getSubtype(messageType, null));
            // Checks the mapped subject: a subject starting with "text" and the non-media subject
            // are skipped, while others such as "banner" or "safe_text" are queued for upload with
            // no network check.
            if (!messageType.equalsIgnoreCase(CallActions.NON_MEDIA_SUBJECT))
                if (!messageType.startsWith("text")) {

                    NgageApplication.getInstance().putInMediaQueue(chatMessages, "upload");

                }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Adapter entry point for forwarding one specific ChatMessages.
     */
    public void sendMessageFromAdapter(String chatjid, ContactInfo selectedcontact, ChatMessages chatMessage, boolean isBlink) {
        sendMessage(chatjid, selectedcontact, chatMessage, isBlink);
    }

    /**
     * Adapter entry point for forwarding the content captured from the intent.
     */
    public void sendMessageFromAdapter(String chatjid, ContactInfo selectedcontact, boolean isBlink) {
        sendMessage(chatjid, selectedcontact, isBlink);
    }

    /**
     * Shows the group avatar through ImageLoader with a placeholder. Without an avatar, it shows
     * the placeholder and the upper-cased first letter of mediaPath, for example "T" for "team".
     * mediaPath must be non-null on that branch.
     */
    public void setToolbarImage() {
        if (avatar != null && !avatar.equalsIgnoreCase("")) {
            ImageLoader.getInstance().loadImageWithPlaceholder(threadImage, avatar, R.drawable.man);

        } else {
            threadImage.setImageResource(R.drawable.man);
            String letter = "";
            // An empty name leaves the initial text empty instead of failing in substring.
            if (mediaPath.length() > 0) {
                letter = mediaPath.substring(0, 1).toUpperCase();
            }
            initialText.setText(letter);
        }
    }

}
