package yw.wemet.ngageapp;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dordalix.util.BooleanCallback;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.stringprep.XmppStringprepException;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.ContactData;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.chats.DeliveryInfo;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.eventbus.chat.PresenceEvent;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.groupChat.groupLongClick.GroupCommonPrivacyDialog;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.recent_section.chat.Callback;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.service.connection_events.ComposeMessageEvent;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.xmpp_handler.muc.MucCreator;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.SmackConfig;

public class NavigationActivity extends NgageBaseFragmentActivity implements
        NetworkChangeListener, AdapterView.OnItemClickListener {
    public static WebView webview;
    String url;
    String grp_id;
    String selfXmppId;
    String fjid;
    String fuid;
    String key;
    String public_key;
    String publicstatus;
    boolean isGroup;
    String f_xmppid;
    String f_name;
    String f_avatar;
    String f_nid;
    String base_url;
    String font;
    String cType;
    Message.Type chatType;
    String chatjson;
    GroupRecentChat grc;
    Updater updater;
    boolean isForum;
    String json;
    String success;
    private String error;
    String listSucess;
    boolean listcall;
    String chatList;
    MyJavaScriptInterface javascriptInterface;
    String mediaPath;
    String chatMode;
    boolean is_debug;
    boolean isBroadcast;
    private SharedPreferences sharedPreferences;
    public static String public_Key_RSA = null;
    private boolean isVoiceMessage;

    public static CreateChatMessage chatme;


    public void loadWebview() {
        chatjson = getIntent().getStringExtra("chatactivityJson");

        WebSettings webSettings = webview.getSettings();
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        File directory = getApplicationContext().getDir("database", Context.MODE_PRIVATE);
        String databasePath = directory.getPath();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webview.requestFocus();
        webview.setInitialScale(1);

        if (is_debug)
            webview.setWebContentsDebuggingEnabled(true);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    if (url.startsWith("http")) {
                        Intent intent = new Intent(
                                "android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    return false;
                }
            });
        } else {
            webview.setWebViewClient(new WebViewClient() {
                @SuppressWarnings("deprecation")
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("http")) {
                        Intent intent = new Intent(
                                "android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    return false;
                }
            });
        }

        webview.requestFocusFromTouch();
        javascriptInterface = new MyJavaScriptInterface(webview, NavigationActivity.this, new BooleanCallback() {
            @Override
            public void invoke(final String type, String json, final String sucess, String error) {

                Gson gson = new Gson();
                Gson jxgson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                JSONObject jsonObject = null;
                ChatMessages cmesg = null;
                try {
                    jsonObject = new JSONObject(json);


                    String eValue = null, sValue = null, fValue = null, co_owner_json = null;
                    if (jsonObject.has("extra")) {
                        eValue = jsonObject.getString("extra");
                        jsonObject.remove("extra");
                    }
                    if (jsonObject.has("s_privacy")) {
                        sValue = jsonObject.getString("s_privacy");

                    }

                    if (jsonObject.has("f_privacy")) {
                        fValue = jsonObject.getString("f_privacy");

                    }

                    if (jsonObject.has("co_owner_json")) {
                        co_owner_json = jsonObject.getString("co_owner_json");

                    }

                    String isPayment = null;
                    if (jsonObject.has("isGroup")) {
                        isPayment = jsonObject.getString("isGroup");
                    }

                    if (!StringUtils.isNullOrEmpty(isPayment) && isPayment.equals("1")) {
                        isGroup = true;

                    } else {
                        isGroup = false;

                    }

                    fjid = jsonObject.has("f_xmpp_id") ? jsonObject.getString("f_xmpp_id") : fjid;


                    jsonObject.remove("s_privacy");
                    jsonObject.remove("f_privacy");
                    jsonObject.remove("co_owner_json");

                    cmesg = jxgson.fromJson(jsonObject.toString(), ChatMessages.class);
                    cmesg.setExtra(eValue);
                    cmesg.setsPrivacy(sValue);
                    cmesg.setfPrivacy(fValue);
                    cmesg.setCo_owner_json(co_owner_json);

                    if (isGroup) {
                        String public_Key_RSA = new GroupChat_DataSource(selfXmppId).getPublicKey(fjid);
                        cmesg.setPublic_key_RSA(public_Key_RSA);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                switch (type) {

                    case "closeActivity":
                        closeMessageActivity(fjid, grp_id);
                        break;

                    case "openChatActivity":

                        javascriptInterface.setFromChat(true);

                        try {

                            isGroup = false;
                            isForum = false;
                            isBroadcast = false;

                            if (jsonObject.has("src")) {
                                if (jsonObject.has("public_key_RSA")) {
                                    public_Key_RSA = jsonObject.getString("public_key_RSA");
                                }
                                if (jsonObject.getString("src").equals("group")) {
                                    isGroup = true;
                                    public_Key_RSA = new GroupChat_DataSource(selfXmppId).getPublicKey(fjid);
                                }
                                if (jsonObject.getString("src").equals("broadcast")) {
                                    isBroadcast = true;
                                }
                                chatme = new CreateChatMessage(NavigationActivity.this, isGroup, selfXmppId, fjid);
                                chatme.setPublicKey(public_Key_RSA);
                            }


                        } catch (JSONException | XmppStringprepException e) {
                            e.printStackTrace();
                        }

                        if (isGroup) {
                            XMPPTCPConnection conn = null;
                            if (SmackConfig.connectionMap != null) {
                                conn = (XMPPTCPConnection) SmackConfig.connectionMap.get(UtilFunctions.getSelfXMPPID());
                            }

                            cType = ChatType.GROUPCHAT;
                            chatType = Message.Type.groupchat;

                            if (conn != null && NgageSharePreferences.getInstance().isMucKey()) {

                                MucCreator.joinGrp(fjid, UtilFunctions.getSelfXMPPID(), conn, selfXmppId);

                            }

                        } else if (isForum) {

                            XMPPTCPConnection conn = null;
                            if (SmackConfig.connectionMap != null) {
                                conn = (XMPPTCPConnection) SmackConfig.connectionMap.get(UtilFunctions.getSelfXMPPID());
                            }


                            isGroup = true;

                            cType = ChatType.GROUPCHAT;
                            chatType = Message.Type.groupchat;


                            PreferenceManager.getDefaultSharedPreferences(NavigationActivity.this).getString("firstName", "");

                            if (conn != null) {

                                MucCreator.joinForum(fjid, UtilFunctions.getSelfXMPPID(), conn);
                            }

                        } else {
                            cType = ChatType.CHAT;
                            chatType = Message.Type.chat;
                        }


                        setDafaultSettings();
                        UtilFunctions.registerStickyUIEventBus(NavigationActivity.this);
                        sendPresence(PresenceEvent.REGISTER);

                        IntentFilter intetfilter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
                        intetfilter.setPriority(2000);
                        updater = new Updater();
                        registerReceiver(updater, intetfilter);

                        IntentFilter intetfilter1 = new IntentFilter(Constants.ASSETUPDATE);
                        intetfilter1.setPriority(2000);

                        if (!isBroadcast) {
                            switchToMessageActivity();
                        }

                        requestLastSeenFromJid();

                        break;
                    case "closeChatActivity":

                       closeMessageActivity(fjid, grp_id);
                        chatMode = "Normal";
                        chatme.autoSafe = false;
                        chatme.safeChat = false;
                        chatme.autoBlink = false;
                        chatme.blinkChat = false;
                        break;
                    case "sendMessage":

                        try {
                            cmesg.setCryptKey(CryptoHelper.generateCryptKey());
                            cmesg.setIv_parameter_ym(CryptoHelper.generateIVKey());
                            cmesg.setEnc_version(2);
                            cmesg.setSender(selfXmppId);
                            cmesg.setReciever(fjid);
                            if (!isGroup && cmesg.getPublic_Key_RSA() == null) {
                                cmesg.setPublic_key_RSA(chatme.getPublicKey());
                            }
                            chatme.sendChatMessage(cmesg, true, false);
                            UtilFunctions.bridgeResponse(sucess, json);
                        } catch (Exception e) {
                            UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), e);
                        }

                        break;
                    case "deleteMessage":

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deleteMessage(json, sucess);
                            }
                        });
                        break;
                    case "markassafeMessage":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                markAsSafeMessage(json, sucess, error);
                            }
                        });
                        break;
                    case "openMedia":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openMedia(json, sucess, error);
                            }
                        });
                        break;


                    case "downloadMedia":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadMedia(json);
                            }
                        });
                        break;
                    case "uploadMedia":
                    case "restartUpload":

                        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ChatMessages chatMessages = jxgson.fromJson(json, ChatMessages.class);
                                chatMessages.setCryptKey(chatMessages.getEnc_key_result());
                                chatMessages.setIv_parameter_ym(chatMessages.getIv_parameter_result());
                                chatMessages.setVersion("0");

                                chatme.upload(chatMessages);
                            }
                        });
                        break;
                    case "cancelUpload":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancelMedia(json, true);
                            }
                        });
                        break;
                    case "cancelDownload":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancelMedia(json, false);
                            }
                        });
                        break;
                    case "resendMessage":

                        try {
                            chatme.sendChatMessage(cmesg, true, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "extractMessage":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ChatMessages chatmessage = jxgson.fromJson(json, ChatMessages.class);
                                    chatmessage.setSubject("extract");
                                    chatmessage.setSender(selfXmppId);
                                    chatmessage.setReciever(fjid);
                                    chatmessage.setCryptKey(CryptoHelper.generateCryptKey());
                                    chatmessage.setBody(chatmessage.getPacketID());
                                    chatmessage.setPublic_key_RSA(public_Key_RSA);
                                    chatme.sendChatMessage(chatmessage, true, false);
                                    UtilFunctions.bridgeResponse(success, json);
                                } catch (Exception e) {
                                    UtilFunctions.sendExceptionToWebview(json, NavigationActivity.this.error, e.getMessage(), e);
                                }
                            }
                        });


                        break;
                    case "share":
                        try {
                            final ChatMessages finalChat = cmesg;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    shareChatObject(finalChat);
                                }
                            });
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                        break;
                    case "copyText":
                        try {
                            String text = new JSONObject(json).getString("text");
                            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                                    .setPrimaryClip(ClipData.newPlainText(text, text));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "shareKnowArticle":
                        handldeArticalShare(json);
                        break;
                    case "getTranslatedMessage":
                        getTranslatedMessage(json, sucess, error);
                        break;
                    case "getcurrentChatTheme":
                        showThemeWebview(sucess, error);
                        break;
                    case "offlineGroupCreation":
                        try {
                            new JSONObject(json);
                            grc = new Gson().fromJson(json, GroupRecentChat.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (UtilFunctions.getInstance().isNetworkAvailable(NavigationActivity.this)) {
                            createOrDeleteGroupDialog(grc, new Callback() {
                                @Override
                                public void invoke(String type, int index, boolean checked) {
                                    if (type.equals("delete")) {
                                        UpdateManager.getInstance().clearRecentGroupChatList();
                                        final String groupJson = new Gson().toJson(grc);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (MainApp.getWebview() != null) {
                                                    UtilFunctions.bridgeResponse("updateRecentGroupchat", groupJson);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            UtilFunctions.getInstance().showNoNetworkAlert(NavigationActivity.this);
                        }
                        break;
                    case "deleteRecentCall":
                        try {
                            String subject = jsonObject.getString("subject");
                            String chatId = jsonObject.getString("chatId");
                            String callJid = jsonObject.getString("jid");
                            deleteCallLogFromDB(subject, chatId, callJid, sucess, error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "exitPrivateArea":

                        MainApp.getInstance().setPrivateNo(0);
                        MainApp.getInstance().setPrivateAreaFlag(false);
                        MainApp.getInstance().setPrivateGalleryFlag(false);

                        UpdateManager.getInstance().clearRecentChatList();
                        UpdateManager.getInstance().clearRecentGroupChatList();

                        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                              UtilFunctions.bridgeResponse(sucess, "");
                            }
                        });
                        break;
                    case "verifySafePassword":

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        break;

                    case "hideSplash":

                        Runnable runnable_hide = new Runnable() {
                            @Override
                            public void run() {

                            }
                        };
                        runOnUiThread(runnable_hide);
                        break;


                    case "getInitialChat":
                        listcall = true;
                        listSucess = sucess;
                        if (chatList != null) {
                            Runnable runnables = new Runnable() {
                                @Override
                                public void run() {
                        UtilFunctions.bridgeResponse(sucess, chatList);
                                    listcall = false;
                                    chatList = null;
                                }
                            };
                            runOnUiThread(runnables);
                        }
                        break;
                    case "getInitdata":
                        if (listcall) {
                            Runnable runnables = new Runnable() {
                                @Override
                                public void run() {
                                    String allInfo = json;
                                    UtilFunctions.bridgeResponse(listSucess, allInfo);
                                    listcall = false;
                                    chatList = null;
                                }
                            };

                            runOnUiThread(runnables);
                        } else {
                            chatList = json;
                        }

                        break;
                    case "getUserStatus":
                        Log.d("typing letters", "------->  " + String.valueOf(1));
                        String typingPrivacy = sharedPreferences.getString("Typingpr", "1");
                        try {
                            if (new JSONObject(json).getString("type").equals("composing")) {
                                if (typingPrivacy.equals("2")) {
                                    UtilFunctions.postOnMessageBus(new ComposeMessageEvent(fjid));
                                } else if (typingPrivacy.equals("1") && new DatabaseHandler().isMyFriend(fjid)) {
                                    UtilFunctions.postOnMessageBus(new ComposeMessageEvent(fjid));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "startAudio":
                        try {
                            final String action = new JSONObject(json).getString("action");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ContextCompat.checkSelfPermission(NavigationActivity.this,
                                            "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                                        chatme.startAudioRecording(action, sucess, error);
                                    } else {
                                        checkAudioRecordPermission();
                                        isVoiceMessage = true;
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "sendAudio":
                        try {
                            JSONObject audioObject = new JSONObject(json);
                            JSONObject dataInfo = audioObject.getJSONObject("data_info");
                            String audioPath;
                            if (dataInfo.has("audio_path")) {
                                audioPath = dataInfo.getString("audio_path");
                                if (audioPath.equalsIgnoreCase("")) {
                                    return;
                                }
                            } else {
                                audioPath = "";
                            }
                            if (dataInfo.has("audio_subject") && dataInfo.getString("audio_subject").equalsIgnoreCase("")) {
                                return;
                            }
                            if (audioObject.has("chat_mode") && audioObject.getString("chat_mode").equalsIgnoreCase("")) {
                                return;
                            }
                            if (audioObject.has("f_xmpp_id")) {
                                cmesg.setReciever(audioObject.getString("f_xmpp_id"));
                            }
                            chatme.registerCompression(cmesg, audioPath, "audio");
                            UtilFunctions.bridgeResponse(sucess, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            UtilFunctions.bridgeResponse(NavigationActivity.this.error, e.getMessage());
                        }
                        break;
                    case "actionCanvas_all":
                        try {
                            String cansret = jsonObject.getString("id");
                            canvasAction(cansret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            javascriptInterface.sendMessageToWebView(NavigationActivity.this.error, e.getMessage());
                        }
                        break;
                    case "openCanvas_all":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                              btnAttachmentClickEvent();
                            }
                        });

                        break;
                    case "view_info":
                        try {
                            JSONObject resultObject = new JSONObject(json);
                            final String packet_id = resultObject.has("packetid") ? resultObject.getString("packetid") : null;

                            if (packet_id == null || !packet_id.equalsIgnoreCase("")) {
                                List<DeliveryInfo> deliveryInfoList = new Chat_DataSource(NavigationActivity.this).getDeliveryMessages(packet_id);
                                String prevState = null;
                                for (int i = 0; i < deliveryInfoList.size(); i++) {
                                    DeliveryInfo currentInfo = deliveryInfoList.get(i);
                                    String s = currentInfo.getStatus();

                                    if (i == 0) {
                                        currentInfo.setShowType(true);
                                        prevState = s;
                                    } else if (prevState.equals(s)) {

                                    } else if (prevState.equals("3")) {
                                        prevState = s;
                                        currentInfo.setShowType(true);
                                    } else if (Integer.parseInt(s) > 2) {
                                        prevState = s;
                                        currentInfo.setShowType(true);
                                    }
                                }
                                final String jsonInfo = gson.toJson(deliveryInfoList);
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilFunctions.bridgeResponse(sucess, jsonInfo);
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        } catch (NumberFormatException e) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    UtilFunctions.bridgeResponse(sucess, "");
                                }
                            };
                            runOnUiThread(runnable);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case "openMapNative":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                        break;

                    case "addContact":


                        try {
                            JSONObject jsonContactObject = new JSONObject(json);


                            int count = 0;
                            ArrayList<ContactData> contactList = UtilFunctions.readVCards(jsonContactObject.has("message") ? jsonContactObject.getString("message") : null);


                            Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);


                            for (ContactData dataCall : contactList) {
                                switch (dataCall.getType()) {
                                    case 0:
                                        intent.putExtra(ContactsContract.Intents.Insert.NAME, dataCall.getValue());
                                        break;
                                    case 2:
                                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, dataCall.getValue());
                                        break;
                                    case 1:
                                        if (count == 0) {
                                            intent.putExtra(ContactsContract.Intents.Insert.PHONE, dataCall.getValue());
                                            count++;
                                        } else {
                                            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, dataCall.getValue());
                                        }
                                        break;
                                    case 3:
                                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, dataCall.getValue());
                                        break;
                                    case 7:
                                        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, dataCall.getValue());
                                        break;
                                    case 8:
                                        intent.putExtra(ContactsContract.Intents.Insert.NOTES, dataCall.getValue());
                                        break;
                                    case 5:
                                        ArrayList<ContentValues> data = new ArrayList<>();
                                        ContentValues row = new ContentValues();
                                        row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                                        row.put(ContactsContract.CommonDataKinds.Photo.PHOTO, dataCall.getValue());
                                        data.add(row);
                                        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
                                        break;
                                    case 4:
                                        ArrayList<ContentValues> urlData = new ArrayList<>();
                                        ContentValues urlRow = new ContentValues();
                                        urlRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                                        urlRow.put(ContactsContract.CommonDataKinds.Website.DATA1, dataCall.getValue());
                                        urlData.add(urlRow);
                                        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, urlData);
                                        break;


                                }
                            }


                            startActivity(intent);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;
                    case "add_contact": {
                        String contactJid = null;
                        try {
                            JSONObject contactObject = new JSONObject(json);
                            if (contactObject.has("jid")) {
                                contactJid = contactObject.getString("jid");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                        intent.setType("vnd.android.cursor.dir/contact");
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, "");
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactJid.split("@")[0]);
                        intent.putExtra("finishActivityOnSaveCompleted", true);
                        startActivityForResult(intent, 6);
                        break;
                    }
                    case "groupCall":
                        final GroupRecentChat grouprecentChat = gson.fromJson(json, GroupRecentChat.class);
                        Runnable runnableGroupCall = new Runnable() {
                            @Override
                            public void run() {

                                    if (UtilFunctions.getInstance().isFeatureActivated(NavigationActivity.this, Constants.GROUP_VIDEO_CALL_FEATURE_ID)) {
                                        videoConferenceFromGroup(grouprecentChat.getId(), grouprecentChat.getGroupServerName(), grouprecentChat.getMediaPath(), grouprecentChat.getPacketID());
                                    } else {
                                        new PremiumFeatureHelper().callFeatureDetailOnline(Constants.GROUP_VIDEO_CALL_FEATURE_ID, "", NavigationActivity.this);
                                    }

                                }
                        };
                        runOnUiThread(runnableGroupCall);
                        break;
                    case "openMore":
                    case "openMoreForGroup":
                        final GroupRecentChat grouprecentChat1 = gson.fromJson(json, GroupRecentChat.class);
                        Runnable runnabledeleteRecent = new Runnable() {
                            @Override
                            public void run() {
                                if (grouprecentChat1.getPendingStatus()) {
                                    createOrDeleteGroupDialog(grouprecentChat1, new Callback() {
                                        @Override
                                        public void invoke(String type, int index, boolean checked) {
                                            if (type.equals("delete")) {
                                                UpdateManager.getInstance().clearRecentGroupChatList();
                                                final String groupJson = new Gson().toJson(grouprecentChat1);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (MainApp.getWebview() != null) {
                                                            UtilFunctions.bridgeResponse("updateRecentGroupchat", groupJson);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } else {
                                    new GroupCommonPrivacyDialog(NavigationActivity.this, grouprecentChat1, 0, new Callback() {
                                        @Override
                                        public void invoke(String choice, int uploadIndex, boolean isChecked) {
                                            if (choice.equals("block_friend") || choice.equals("removecounter") || choice.equals("remove")) {

                                            } else {
                                                if (uploadIndex == 209) {
                                                    grouprecentChat1.setMuted(isChecked);
                                                } else if (uploadIndex == 210) {
                                                    grouprecentChat1.setBlocked(true);
                                                    grouprecentChat1.setDeleted(true);
                                                } else if (choice.equals("chat_lock")) {
                                                    grouprecentChat1.setChatLockStatus(isChecked);
                                                } else if (choice.equals("auto_blink")) {
                                                    if (uploadIndex != 0) {
                                                        chatme.autoBlink = true;
                                                        chatme.blinkChat = true;
                                                        chatme.blinkTimer = String.valueOf(uploadIndex);
                                                        CreateChatMessage.chatMode = "Blink";
                                                        chatMode = "Blink";
                                                        chatme.autoSafe = false;
                                                        chatme.safeChat = false;
                                                    } else {
                                                        chatme.autoBlink = false;
                                                        chatme.blinkChat = false;
                                                        chatme.blinkTimer = String.valueOf(uploadIndex);
                                                        chatme.chatMode = "Normal";
                                                    }
                                                } else if (choice.equals("auto_safe")) {
                                                    if (isChecked) {
                                                        chatme.autoSafe = true;
                                                        chatme.safeChat = true;
                                                        chatme.chatMode = "Safe Chat";
                                                        chatMode = "Safe Chat";
                                                        chatme.autoBlink = false;
                                                        chatme.blinkChat = false;
                                                        chatme.blinkTimer = String.valueOf(0);
                                                    } else {
                                                        chatme.autoSafe = false;
                                                        chatme.safeChat = false;
                                                        CreateChatMessage.chatMode = "Normal";
                                                    }
                                                }
                                            }
                                            if (uploadIndex == 208) {
                                                grouprecentChat1.setScrambleStatus(isChecked);
                                                grouprecentChat1.setScrambleChat(isChecked);
                                            } else if (choice.equals("privat_group")) {
                                                if (grouprecentChat1.getPublicstatus().equals("1")) {
                                                    grouprecentChat1.setPublicstatus("0");
                                                } else {
                                                    grouprecentChat1.setPublicstatus("1");
                                                }
                                            }
                                            UpdateManager.getInstance().clearRecentGroupChatList();
                                            UtilFunctions.bridgeResponse("updateRecentGroupchat", new Gson().toJson(grouprecentChat1));
                                        }
                                    }, false);
                                }
                            }
                        };
                        runOnUiThread(runnabledeleteRecent);
                        break;
                    default:
                        break;


                }
            }
        });


        if (chatjson != null) {
            try {
                JSONObject jsonObj = new JSONObject(chatjson);
                if (jsonObj.has("f_name")) {
                    f_name = jsonObj.getString("f_name");
                    mediaPath = f_name;
                }
                if (jsonObj.has("f_avatar")) {
                    f_avatar = jsonObj.getString("f_avatar");
                }
                if (jsonObj.has("f_xmpp_id")) {
                    f_xmppid = jsonObj.getString("f_xmpp_id");
                    fjid = f_xmppid;
                }
                if (jsonObj.has("f_nid")) {
                    f_nid = jsonObj.getString("f_nid");
                    fuid = f_nid;
                }
                if (jsonObj.has("public_key_RSA")) {
                    public_key = jsonObj.getString("public_key_RSA");
                    key = public_key;
                }
                String src = jsonObj.getString("src");
                if (src.equals("group") || src.equals("forum")) {
                    isGroup = true;
                } else {
                    isGroup = false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (getIntent().hasExtra("toMessage")) {
            try {
                JSONObject js = new JSONObject();
                mediaPath = getIntent().getStringExtra("chat_name");
                fjid = getIntent().getStringExtra("jid");
                public_Key_RSA = getIntent().getStringExtra("yek");
                publicstatus = getIntent().getStringExtra("public_status");
                fuid = getIntent().getStringExtra("frnd_userid");
                isGroup = getIntent().getBooleanExtra("isgroup", false);
                selfXmppId = getIntent().getStringExtra("xmpp_id");
                if (isGroup) {
                    js.put("src", "group");
                } else {
                    js.put("src", "oneToOne");
                }
                js.put("public_key_RSA", public_Key_RSA);
                js.put("f_xmpp_id", fjid);
                js.put("xmpp_id", selfXmppId);

                javascriptInterface.openChatActivity(js.toString(), "", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        UpdateManagerWebView webView = new UpdateManagerWebView();
        base_url = webView.getUrlPath(19);


        String urlParam = "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(this) + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(this);


        if (getIntent().hasExtra("OpenList")) {
            url = base_url
                    + "&server_user_id=" + UtilFunctions.getInstance().getUserId(NavigationActivity.this)
                    + "&app_id=6016"
                    + "&app_version=1.0"
                    + "&lid=" + UtilFunctions.getInstance().getLanguageCode(this)
                    + "&sid=" + UtilFunctions.getInstance().getSessionKey(this)
                    + "&xmpp_id=" + StringUtils.parseName(UtilFunctions.getSelfXMPPID())
                    + "&platform=android" + "&fs=" + font + urlParam
                    + "&cc=" + PreferenceManager.getDefaultSharedPreferences(NavigationActivity.this).getString("Countrycode", "")
                    + getIntent().getStringExtra("OpenList");

        } else {

            if (f_xmppid == null) {
                f_xmppid = getIntent().getStringExtra("jid");
            }
            if (f_name == null) {
                f_name = getIntent().getStringExtra("groupName");
            }
            if (StringUtils.isNullOrEmpty(f_nid)) {
                f_nid = getIntent().getStringExtra("frnd_userid");
            }
            if (StringUtils.isNullOrEmpty(f_avatar)) {
                f_avatar = getIntent().getStringExtra("avatar");
            }

            url = base_url
                    + "&server_user_id=" + UtilFunctions.getInstance().getUserId(NavigationActivity.this)
                    + "&xmpp_id=" + StringUtils.parseName(UtilFunctions.getSelfXMPPID())
                    + "&platform=android"
                    + "&f_xmpp_id=" + f_xmppid.split("@")[0]
                    + "&chat_mode=1"
                    + "&f_name=" + (f_name)
                    + "&f_nid=" + f_nid
                    + "&f_avatar=" + f_avatar
                    + "&app_id=6016"
                    + "&lang_id=" + UtilFunctions.getInstance().getLanguageCode(this)
                    + "&ad=0"
                    + "&fs=" + font
                    + "&is_notification=true" + "&isgroup=" + isGroup + urlParam
                    + "&cc=" + PreferenceManager.getDefaultSharedPreferences(NavigationActivity.this).getString("Countrycode", "")
                    + "&sid=" + UtilFunctions.getInstance().getSessionKey(this) + urlParam;

        }


        webview.addJavascriptInterface(javascriptInterface, "Android");
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view,final int progress) {
            }



            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                NavigationActivity.this.runOnUiThread(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        request.grant(request.getResources());

                    }

                });

            }
        });

        MainApp.setWebview(webview);
    }

}
