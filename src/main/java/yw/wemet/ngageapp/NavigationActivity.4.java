package yw.wemet.ngageapp;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.PrivacyFeatureDialogPopUp.PrivacyFeaturePopUp;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.contact.platform.SyncManager;
import yw.wemet.ngageapp.eventbus.UIEventBus.AudioVideoMsgEvent;
import yw.wemet.ngageapp.eventbus.UIEventBus.CallRejectStickyEvent;
import yw.wemet.ngageapp.eventbus.chat.CallUserDetails;
import yw.wemet.ngageapp.eventbus.chat.PresenceEvent;
import yw.wemet.ngageapp.eventbus.chat.RecentTickUpdate;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class NavigationActivity extends NgageBaseFragmentActivity implements NetworkChangeListener, AdapterView.OnItemClickListener{

    static public WebView webview = null;
    String base_url;
    String font;
    String url;
    boolean secureflag;
    MyJavaScriptInterface javascriptInterface;
    boolean isGroup;
    private String mRawContactId;
    private String mDataId;
    public static String jid;
    public static String username;
    public static String chatPatner=null;
    String fjid;
    public static String name;
    Updater updater;
    public static CreateChatMessage chatme;
    private RelativeLayout mWebContainer;


    public void syncAddedUser(Intent intent) {
        ArrayList<Contact> contact = SyncManager.onPullToRefresh(this);
       if(contact!= null && contact.size() == 1 ) {
           Contact contact1 = contact.get(0);
           if(contact1 != null) {
               String number = contact1.getCONTACTNO();
               if (name != null && number != null && number.equals(jid.split("@")[0]))
                   ;
           }
       }
        else{
            if(intent != null) {
                Uri uri = intent.getData();
                if(uri != null) {
                   Contact contact1 = UtilFunctions.getInstance().getContactNameWithData(this, uri.getLastPathSegment());
                    if(contact1 != null){
                        String name = contact1.getname();
                        String number = contact1.getmobile1();
                        if(name != null && number != null && number.equals(jid.split("@")[0])) {
                            Chat_Db_Helper chat_db_helper = new Chat_Db_Helper();
                            chat_db_helper.updateRecentChatUsername(jid, name);
                            UtilFunctions.getInstance().getDatabaseHandlerFriends(this).updateNgageName(name, fjid);
                        }
                    }
                }
            }
        }


    }

   @Override
    protected void showExitAlert(Context context) {
        super.showExitAlert(context);
    }


    public void onEvent(AudioVideoMsgEvent audioVideoMsgEvent) {
        UtilFunctions.cancelStickyUIEvent(audioVideoMsgEvent);
        if (audioVideoMsgEvent.isVideoCall) {
                recodVideo(true);
            } else  {
            recordAudioSend(null,null,getFilename(true));
        }
    }
    public void onEvent(CallUserDetails callUserDetails) {
        username = callUserDetails.getUserName();
        jid = callUserDetails.getJid();
    }

    public void onEventMainThread(CallRejectStickyEvent callRejectStickyEvent) {
        System.out.println(" received sticky event ");
        if (username != null && jid != null) {
            UtilFunctions.cancelStickyUIEvent(callRejectStickyEvent);
            if (callRejectStickyEvent.isVideoCall()) {
                sendVideoMessag(username,jid);
            } else {
                recordAudio(username,jid);
            }
        }
    }


    public void sortChatMsgList(List<RecentChat> chatMsgList) {

        Collections.sort(chatMsgList, new Comparator <RecentChat>() {

            @Override
            public int compare(RecentChat o1,
                               RecentChat o2) {

                if(StringUtils.isNullOrEmpty(o1.getDatetime()) || StringUtils.isNullOrEmpty(o2.getDatetime())) {
                    return 0;
                }
                else {
                    long dateTime1 = Long.valueOf(o1.getDatetime());
                    long dateTime2 = Long.valueOf(o2.getDatetime());
                    if (dateTime2 > dateTime1)
                        return 1;
                    else if (dateTime2 == dateTime1)
                        return 0;
                    else
                        return -1;
                }
            }
        });
    }

    private void sortChatMsgListGroup(List<GroupRecentChat> chatMsgList) {

        Collections.sort(chatMsgList, new Comparator <GroupRecentChat>() {

            @Override
            public int compare(GroupRecentChat o1,
                               GroupRecentChat o2) {

                if(o1.getDatetime() == null || o2.getDatetime() == null)
                    return 0;
                long dateTime1 = Long.valueOf(o1.getDatetime());
                long dateTime2 = Long.valueOf(o2.getDatetime());
                if (dateTime2 > dateTime1)
                    return 1;
                else if (dateTime2 == dateTime1)
                    return 0;
                else
                    return -1 ;
            }
        });
    }

    private void videoConferenceFromGroup(final String groupid, final String mainGroupJid, final String groupActualName, String jid) {


        final String threadName = "Conf".toLowerCase() + "_" + mainGroupJid;
        final GeneralDialogIcon dialogFragment = GeneralDialogIcon.getInstance();
        dialogFragment.createDialog(this);


        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int langCodee = pref.getInt("LangCode", 0);
        HashMap<String, String> langMap_titleAlertMessage = new DBOpenHelper(this).getLanguageForPage("18", langCodee);
        String title = "Conference Call";
        if (langMap_titleAlertMessage.containsKey("confrncHdr")) {
            title = langMap_titleAlertMessage.get("confrncHdr");
        }

        String content = "Do you want to start Conference Call ?";
        if (langMap_titleAlertMessage.containsKey("confrncSubHdr")) {
            content = langMap_titleAlertMessage.get("confrncSubHdr");
        }

        String cancelbtn = "Cancel";
        String okbtn = "Ok";
        HashMap<String, String> langMap_btn = new DBOpenHelper(this).getLanguageForPage("59", langCodee);
        if (langMap_btn.containsKey("cancelLbl") && langMap_btn != null) {
            cancelbtn = langMap_btn.get("cancelLbl");
        }

        if (langMap_btn != null && langMap_btn.containsKey("okLbl")) {
            okbtn = langMap_btn.get("okLbl");
        }



        dialogFragment.configureDialog(title, content, cancelbtn, okbtn,0,"\ue960" ,new OnDialogClicked() {
            @Override
            public void onOk() {

                dialogFragment.closeDialog();

                final String thread_id = UtilFunctions.getInstance().isThreadExists(NavigationActivity.this, threadName);
                if (thread_id != null) {
                    Intent intent = new Intent(NavigationActivity.this, NavigationActivity.class);
                    intent.putExtra("chat_name", "Conference Call");
                    intent.putExtra("jid", threadName);
                    intent.putExtra("toMessage", true);
                    intent.putExtra("isgroup", true);
                    intent.putExtra("mainGroupJid", mainGroupJid + Constants.GROUP_ADDRESS);
                    intent.putExtra("thread", "thread");
                    intent.putExtra("thread_id", thread_id);
                    intent.putExtra("groupName", groupActualName);
                    intent.putExtra("groupId", groupid);
                    intent.putExtra("groupAvatar", "");
                    intent.putExtra("MN", UtilFunctions.getInstance().getSelfMobileNo(NavigationActivity.this));
                    intent.putExtra("Media", "Conference Call");
                    intent.putExtra("avatar", "");
                    intent.putExtra("make_group_call",true);

                   startActivity(intent);
                }
            }

            @Override
            public void onCancel() {

                dialogFragment.closeDialog();


            }
        });
        dialogFragment.showDialog();


    }


    public void deleteCallLogFromDB(String type,final String packetId,String jid,final String success, final String failure) {
        Chat_Db_Helper chat_db_helper = new Chat_Db_Helper();
        try {
            boolean res = false;

            SQLiteDatabase db = chat_db_helper.getChatDb().getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("deleted","1");
            if( isCall(type)) {

                int result = db.update("chats", values, "packetID = ?",
                        new String[]{packetId});

                if (result > 0)
                    res = true;
                else
                    res = false;
            }

            if(res){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilFunctions.bridgeResponse(success,"'"+packetId+"'");
                    }
                });

            }
            else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilFunctions.bridgeResponse(failure,"'"+packetId+"'");
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public boolean isCall(String type){
        if (type == null)
            return false;
        String[] callsvisibility = {Subject.AUDIOCALL, Subject.VIDEOCALL, Subject.CALLREJECTED, "missedcall", "missedaudiocall",
                "callaccepted", Subject.CALLBUSY};
        for (int i = 0; i < callsvisibility.length; i++) {
            if (callsvisibility[i].equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);


        String currentTime = TimeUtil.UTCfromLocalTime();
        Bundle args = new Bundle();
        args.putString("uid", UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
        String t = TimeUtil.getTimestamp(currentTime);
        args.putString("t", t);
        args.putString("m_id", UtilFunctions.getM_id());
        args.putString("template_id", UtilFunctions.getTemplate_id());
        args.putString("subject", UtilFunctions.getSubject_notification());
        UtilFunctions.sendEvent(args, "noti_open");
        String widthHeight = "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(NavigationActivity.this) + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(NavigationActivity.this) ;

        if(getIntent().hasExtra("toMessage"))
            loadWebviewByIntentData(intent,true);
        else if(getIntent().hasExtra("OpenList")){
            url = base_url+"?server_user_id="+UtilFunctions.getInstance().getUserId(NavigationActivity.this)+"&app_id=6016&app_version=1.0"
                    +"&lid="+UtilFunctions.getInstance().getLanguageCode(NavigationActivity.this)+"&sid="+UtilFunctions.getInstance().getSessionKey(NavigationActivity.this) + "&xmpp_id=" + StringUtils.parseName(UtilFunctions.getInstance().getSelfXMPPID()) + "&platform=android" + widthHeight
                    +getIntent().getStringExtra("OpenList");
            webview.loadUrl(url);

        }else  if(getIntent().hasExtra("chatactivityJson")){
            loadWebview();
            openChat();
        }else if(getIntent().hasExtra("url")){
            String requestedUrl = getIntent().getStringExtra("url");
            if (isWithinBaseUrl(requestedUrl)) {
                url = requestedUrl;
                webview.loadUrl(url);
            } else if (requestedUrl != null) {
                Uri requestedUri = Uri.parse(requestedUrl);
                String scheme = requestedUri.getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, requestedUri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        else{
            font = PrivacyFeaturePopUp.getInstance(this).getFontSize();
            url = base_url + "?server_user_id=" + UtilFunctions.getInstance().getUserId(NavigationActivity.this) + "&app_id=6016&app_version=1.0" + widthHeight
                    + "&lid=" + UtilFunctions.getInstance().getLanguageCode(NavigationActivity.this) + "&xmpp_id=" + StringUtils.parseName(UtilFunctions.getInstance().getSelfXMPPID()) + "&platform=android" + "&fs=" + font + "&sid=" + UtilFunctions.getInstance().getSessionKey(NavigationActivity.this);
            webview.loadUrl(url);
        }


    }

    private boolean isWithinBaseUrl(String target) {
        if (target == null || base_url == null)
            return false;
        Uri baseUri = Uri.parse(base_url);
        Uri targetUri = Uri.parse(target);
        if (baseUri.getScheme() == null || !baseUri.getScheme().equalsIgnoreCase(targetUri.getScheme()))
            return false;
        if (baseUri.getAuthority() != null)
            return baseUri.getAuthority().equalsIgnoreCase(targetUri.getAuthority());
        String basePath = baseUri.getPath();
        String targetPath = targetUri.getPath();
        if (basePath == null || targetPath == null || targetPath.contains(".."))
            return false;
        String baseDir = basePath.substring(0, basePath.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(targetUri.getAuthority()) && targetPath.startsWith(baseDir);
    }

    public void onEvent(RecentTickUpdate recentTickUpdate){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript("javascript:recentTickUpdate('"+recentTickUpdate.getStatus()+"'"+","+"'"+recentTickUpdate.getPacketId()+"'"+")",null);

            }
        });
    }

    public void onNetworkConnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("OnlineStatus_Changing","true");
            }
        });
    }

    public void onNetworkDisconnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("OnlineStatus_Changing","false");
            }
        });
    }


    private Boolean doesContactContainHomePhone(Uri lookUpKeyUri) {
        boolean doesContainHomePhone = false;
        final Cursor cur = getContentResolver().query(lookUpKeyUri,null, null, null, null);
        try {
            Log.v("Contact","Got Contact Cursor");
            if (cur.moveToFirst()) {
                String contactId = getCursorString(cur,ContactsContract.Contacts._ID);

                final Cursor rawContactIdsCursor = getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[] { contactId }, null);
                Log.v("RawContact","Got RawContact Cursor");
                try {
                    final List<String> rawContactIds = new ArrayList<String>();
                    while (rawContactIdsCursor.moveToNext()) {
                        final String rawContactId = getCursorString(rawContactIdsCursor, ContactsContract.RawContacts._ID);
                        Log.v("RawContact","ID: " + rawContactId);
                        rawContactIds.add(rawContactId);
                    }

                    for (final String rawContactId : rawContactIds) {
                        mRawContactId = rawContactId;
                        // Look for a phone entry of type home on this raw contact
                        final Cursor phoneCursor = getContentResolver().query(android.provider.ContactsContract.Data.CONTENT_URI, null, android.provider.ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + android.provider.ContactsContract.Data.MIMETYPE + " = ?" + " AND " + android.provider.ContactsContract.CommonDataKinds.Phone.TYPE + " = ?", new String[] { mRawContactId, android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, String.valueOf(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_HOME) }, null);
                        try {
                            if (phoneCursor.getCount() > 0) {
                                phoneCursor.moveToFirst();
                                mDataId = getCursorString(phoneCursor, ContactsContract.Data._ID);
                                Log.v("Data","Found data item with MIMETYPE and NUMBER.TYPE");
                                doesContainHomePhone = true;
                                break;
                            } else {
                                Log.v("Data","Data doesn't contain MIMETYPE and NUMBER.TYPE");
                            }
                        } finally {
                            phoneCursor.close();
                        }
                    }
                } finally {
                    rawContactIdsCursor.close();
                }
            }
        } catch (Exception e) {
            Log.w("UpdateContact", e.getMessage());
            StackTraceElement[] stacktrace = e.getStackTrace();
            for (StackTraceElement stackTraceElement : stacktrace) {
                Log.w("UpdateContact", "\t" + stackTraceElement.toString());
            }
            throw new RuntimeException();
        } finally {
            cur.close();
        }
        return doesContainHomePhone;
    }

    public void closeMessageActivity(String jid,String grp_id) {
        javascriptInterface.setFromChat(false);
        sendPresence(PresenceEvent.UNREGISTER);
        chatPatner=null;
        ChatPatner.removeChatPatner(jid);

        final String finalJid=jid;
        final String finalGrp_id=grp_id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(finalJid != null){
                    new UpdateManager().callUpdateRecentChat(UtilFunctions.getSelfXMPPID().split("@")[0],finalJid,isGroup);
                }
                if(chatme!=null){
                    chatme.autoBurnHandling(NavigationActivity.this,finalJid,finalGrp_id);
                    chatme=null;
                }

            }
        }).start();


        unregisterReceiver(updater);
        secureflag=false;

        boolean isbackground = getIntent().getBooleanExtra("isbackground", false);
        if(getIntent().hasExtra("toMessage") && !StringUtils.isNullOrEmpty("toMessage")) {
            if (isbackground) {
                Intent intent = new Intent(this, EmailWebviewActivity.class);
                startActivity(intent);

            }
        }
        if(mWebContainer!=null && mWebContainer!=null){
            destroyWebView();
        }

            super.finish();


    }

    public void switchToMessageActivity() {
        ChatPatner.setChatPatner(fjid);
        chatPatner=fjid;
    }


}
