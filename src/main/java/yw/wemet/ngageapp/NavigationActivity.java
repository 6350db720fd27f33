/*
 * Hosts a chat screen whose interface is a web page in a WebView, and connects that page to the
 * native messaging, media, contact and billing code. onCreate calls loadWebview, which configures
 * the WebView, builds the page URL from intent extras and preferences, and installs a
 * MyJavaScriptInterface whose callback switches on a type string to send, delete, share, upload or
 * open messages, mostly through the static CreateChatMessage held in chatme; openChat then opens
 * the requested chat. Replies go back to the page through UtilFunctions.bridgeResponse, which
 * takes the name of a JavaScript callback and a payload. Event-bus handlers pass ticks, last seen,
 * blink and call events to the page, and onActivityResult turns camera, gallery, doodle, contact
 * and map results into outgoing messages. Fields and statics such as fjid, isGroup, chatme,
 * public_Key_RSA and webview are shared by all of these paths, so "openChatActivity" must have run
 * before the sending actions can reach chatme.
 */
package yw.wemet.ngageapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.owncloud.android.utils.FileStorageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import yw.wemet.ngageapp.util.BooleanCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fsck.k9.K9;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.stringprep.XmppStringprepException;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.DownloadTask.DownloadServiceTask;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.InApp.util.IabHelper;
import yw.wemet.ngageapp.InApp.util.IabResult;
import yw.wemet.ngageapp.InApp.util.Purchase;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.PrivacyFeatureDialogPopUp.PrivacyFeaturePopUp;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.ChatHelper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.ContactData;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.chats.DeliveryInfo;
import yw.wemet.ngageapp.chats.FileSelectionUtility;
import yw.wemet.ngageapp.chats.FullGalleryView;
import yw.wemet.ngageapp.chats.MessageHelper;
import yw.wemet.ngageapp.chats.RecentChatLongClick;
import yw.wemet.ngageapp.chats.SendContact;
import yw.wemet.ngageapp.chats.ThemeController;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.contact.platform.SyncManager;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.deletemodel.DeleteManager;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.eventbus.UIEventBus.AudioVideoMsgEvent;
import yw.wemet.ngageapp.eventbus.UIEventBus.CallRejectStickyEvent;
import yw.wemet.ngageapp.eventbus.UIEventBus.SendMessageForUIChangeEvent;
import yw.wemet.ngageapp.eventbus.UIEventBus.UpdateAdapterUiEvent;
import yw.wemet.ngageapp.eventbus.chat.BlinkEvent;
import yw.wemet.ngageapp.eventbus.chat.CallUserDetails;
import yw.wemet.ngageapp.eventbus.chat.PresenceEvent;
import yw.wemet.ngageapp.eventbus.chat.PublicKeyUpdateEvent;
import yw.wemet.ngageapp.eventbus.chat.RcvDoubleTick;
import yw.wemet.ngageapp.eventbus.chat.RcvReadTickEvent;
import yw.wemet.ngageapp.eventbus.chat.RecentTickUpdate;
import yw.wemet.ngageapp.eventbus.chat.SingleTickEvent;
import yw.wemet.ngageapp.eventbus.chat.UnstealthEvent;
import yw.wemet.ngageapp.eventbus.chat.UpdateLastSeen;
import yw.wemet.ngageapp.friends.BaseNGageContacts;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.groupChat.groupLongClick.GroupCommonPrivacyDialog;
import yw.wemet.ngageapp.location.Location;
import yw.wemet.ngageapp.n_gallery.fileHelper.FileQueries;
import yw.wemet.ngageapp.n_gallery.ui.pojo.FileItem;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.notification.utility.SafeAppNotificationUtil;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.recent_section.chat.Callback;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.service.connection_events.ComposeMessageEvent;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.stealthmode.StealthMode;
import yw.wemet.ngageapp.stealthmode.StealthUIHelper;
import yw.wemet.ngageapp.templates.text.TextTemplateFragmentActivity;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.GeneralLoaderDialog;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.RootUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkChangeMonitor;
import yw.wemet.ngageapp.util.network_util.NetworkManager;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.util.NgageRequestCode;
import yw.wemet.ngageapp.xmpp_handler.muc.MucCreator;
import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.ThreadExecutor;
import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor.Interactor;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.PresenceHandler;
import yw.wemet.ngageapp.xmppsmack.SmackConfig;

/**
 To manage interaction between webview and native side.

 */
public class NavigationActivity extends NgageBaseFragmentActivity implements NetworkChangeListener, AdapterView.OnItemClickListener {
    private boolean initialLoading =false;
    Bundle bundleSavedInstance;
    /**
     * Set or cleared by "screen_shot" messages from the current partner in
     * onEvent(SendMessageForUIChangeEvent), and cleared again whenever closeMessageActivity runs.
     */
    boolean secureflag =false;
    /**
     * Holds at most one loader dialog. showLoader creates one only while this is null, and
     * closeLoader dismisses it and resets it to null.
     */
    GeneralLoaderDialog loader;
    /**
     * Static RSA public key for the open chat, shared across instances. It is filled from the
     * "yek" extra, from "public_key_RSA" or the group data source when the page opens a chat, and
     * from a PublicKeyUpdateEvent for the current partner. sendResultMessage and extractMessage
     * attach it to outgoing messages.
     */
    public static String public_Key_RSA= null;
    /**
     * Default preferences, read when the page reports typing. The "Typingpr" value there decides
     * whether a composing event is sent.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Taken from the "scrambleflag" extra and written into the chat URL as the scrmb parameter. It
     * stays false when the extra is absent.
     */
    private boolean isScramble = false;
    private String LogJson;

    /**
     * Last stealth state for the partner, as returned by stealthCheck. It goes into the chat URL
     * as isStealthModeOn, and an UnstealthEvent with success code 0 for this chat clears it.
     */
    public boolean     stealthON        = false;
    public boolean stealthCheck = false;
    /**
     * Output location of the last camera or video capture. The REQUEST_VIDEO_MESSAGE result uses
     * it before the "videoPath" extra, and the REQUEST_CAMERA_IMAGE result reads the photo path
     * from it.
     */
    private Uri fileUri;
    /**
     * Checked first by btnDoodleClick, ahead of isGroup, when it chooses the doodle mod_id.
     */
    private boolean broadcast = false;
    protected       String         codeOri          = "0";
    String path;

    private String  ORIGINAL_MSG                    = "";
    /**
     * Whether the open chat is a group. Several paths write it: each bridge call's "isGroup" key,
     * the "src" of openChatActivity, chatjson, and the "isgroup" extra. The latest write wins, and
     * sendMessage, isStealth, btnDoodleClick and closeMessageActivity read whatever value is
     * current.
     */
    boolean         isGroup                         = false;
    private String  extra           = null;
    protected       String         langOri          = "0";

    /**
     * Group parsed from an "offlineGroupCreation" request. It is kept in a field so the dialog's
     * delete callback can serialise it for the page.
     */
    GroupRecentChat grc;
    /**
     * Local part of the own XMPP id, read when the activity is constructed; for "user1@host" it
     * holds "user1". An "xmpp_id" extra can replace it later, and it is the sender on every
     * outgoing message built here.
     */
    String selfXmppId = (UtilFunctions.getSelfXMPPID().split("@"))[0];
    String feature_id;
    String f_xmpp_id;
    String public_key;

    boolean isForum = false;
    /**
     * Current chat mode label: "Normal", "Blink" or "Safe Chat". Group dialog choices and the
     * "chatMode" extra of the text-template result change it, and "closeChatActivity" sets it back
     * to "Normal".
     */
    String chatMode      = "Normal";
    private String buttonText           = chatMode;
    /**
     * fjid is the partner or group jid of the open chat. It comes from chatjson's "f_xmpp_id", the
     * "jid" extra, or any bridge JSON that carries "f_xmpp_id". A bridge JSON without that key
     * keeps the previous value.
     */
    String fuid                 = null, fjid = null;
    /**
     * Timed-chat flag, taken from the "timeChat" extra of the text-template result.
     */
    boolean timeChat = false;
    /**
     * Holds "getInitdata" JSON that arrived before the page asked for it with "getInitialChat". It
     * is cleared once delivered.
     */
    String chatList = null;
    /**
     * Created in loadWebview and exposed to the page as "Android". Its callback handles every
     * bridge request. It stays null until loadWebview has run, which is why onCreate calls
     * loadWebview before openChat.
     */
    MyJavaScriptInterface javascriptInterface = null;
    private boolean isalreadyTranslated;
    /**
     * True from onStart or onResume until onStop.
     */
    boolean isReady = false;
    String TAG = "NavigationActivity";

    /**
     * Result field of getRecentChatForPrivacyPopup. A call that finds no qualifying row returns
     * whatever an earlier call stored here.
     */
    RecentChat rc;
    /**
     * Message type of the open chat, set by "openChatActivity" to chat or groupchat. It is null
     * until then, and sendPresence acts only when it equals chat.
     */
    Message.Type chatType;

    /**
     * Action keys sent by the web canvas. canvasAction and getSubjectOfMedia switch on the same
     * literal strings, so a changed value must also be changed in those switches.
     */
    public static final String CAMERA = "camera";
    public static final String CURRENT_LOCATION = "currentloc";
    public static final String DEVICEGALLERY = "devicegallery";
    private final String ZULKAGALLERY = "zulkagallery";
    private final String DOODLE = "doodle";
    public static final String SEND_DOCUMENT = "senddoc";
    // Send schedule message
    private final String SCHEDULE_MESSAGE = "sche";
    private final String LIFIE = "lifie";
    public static final String SHARE_CONTACT = "sharecon";

    /**
     * Page URL built by loadWebview or onNewIntent and loaded by openChat. A requested "url" extra
     * replaces it only when isWithinBaseUrl accepts it.
     */
    String url;

    Handler mainHandler;
    String grp_id;
    /**
     * Set when "startAudio" finds RECORD_AUDIO missing and starts the permission request instead
     * of recording.
     */
    private boolean isVoiceMessage = false;
    /**
     * Set when the web canvas asks for a video note, before the camera and permission checks.
     */
    private boolean isVideoNote = false;
    /**
     * Request codes for screens started from here, each matched in onActivityResult. openLifie and
     * the lifie result branch both pass REQUEST_CODE_PHOTO_ACTIVE_MESSAGE_DONE.
     */
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int DEVICE_GALLERY = 120;
    public static final int CAMERA_CAPTURE_PIC_ACTIVE = 121;
    public static final int REQUEST_CODE_PHOTO_ACTIVE_MESSAGE_DONE = 122;
    public static final int PERSONALIZE_ACTIVITY = 123;
    public static final int REQUEST_TO_SAVE_CONTACT_TO_EXISTING = 7989;
    public static int MAP_REQUEST_CODE = 101;
    public static int REQUEST_COLLAGE = 124;
    /**
     * Passed with the "add_contact" insert intent; its result runs syncAddedUser.
     */
    public final int ADD_USER_TO_CONTACT = 6;
    private final String TEXT = "text";
    private final String DISCOVERME = "discoverme";
    /**
     * Screen width read in onCreate. The pending-group dialog is sized at 70% of it.
     */
    private int width;
    /**
     * Read from the stored debug key. When true, loadWebview turns on WebView contents debugging.
     */
    boolean is_debug = false;
    /**
     * Static fields. jid and username are filled by CallUserDetails and read by the call-reject
     * handler, while openMedia rewrites name for each opened message.
     */
    public static String jid, name;
    /**
     * Static jid of the partner whose chat is open. switchToMessageActivity and getMemberInfo set
     * it, and closeMessageActivity clears it. Incoming screen-shot and group-removal messages are
     * acted on only when their sender equals it.
     */
    public static String chatPatner;
    /**
     * Static. For received messages in one-to-one chats, openMedia uses it as the other side's
     * name.
     */
    public static String receiverName;
    public static String username;
    public static String nFilepath;
    /**
     * Raised when the text-template screen is opened from the canvas.
     */
    public static boolean TEXT_TEMPLATE;
    /**
     * Static storage grant flag. checkStoragePermission recomputes it and a granted storage
     * request sets it; handldeArticalShare reads it before sharing.
     */
    public static boolean isStoragePermissionGrant;
    /**
     * Static CreateChatMessage for the open chat, created by "openChatActivity" when its JSON has
     * "src". The background part of closeMessageActivity sets it to null, so handlers that may run
     * later check it before use.
     */
    public static CreateChatMessage chatme;
    public static MessageHelper msgHelper;
    /**
     * Static WebView of this screen, shared with MyJavaScriptInterface and MainApp. destroyWebView
     * sets it to null after tearing it down.
     */
    public static WebView webview;
    /**
     * Static flags raised just before a camera or lifie screen starts, so other code can tell that
     * the camera was opened from this screen.
     */
    public static Boolean KeyBoardCamera = false;
    public static Boolean KeyBoardCameraNavigation = false;

    NgageSharePreferences ngageSharePreferences;

    public static final String VIDEONOTE = "videonote";

    BaseNGageContacts Bcontact;
    /**
     * SKU_ID, json, issubscription, productId, success and purchase_error hold the current
     * purchase request. purchaseFlow fills them, config_billing reads SKU_ID and issubscription,
     * and the failure paths report SKU_ID or json to the page.
     */
    String SKU_ID;
    String base_url;
    String cType;
    String chatThemeId;
    Context context;
    private String doodle_logJson;
    /**
     * Name of a JavaScript error callback used by several bridge replies, including
     * errorWhilePurchase and the failures of "sendAudio", "actionCanvas_all" and "extractMessage".
     */
    private String error;
    String f_avatar;
    String f_name;
    String f_xmppid;
    String font;
    String grpSender;
    boolean isBroadcast;
    String issubscription;
    String json;
    String key;
    String listSucess;
    /**
     * Billing helper for the current purchase. config_billing replaces it on every purchase, and
     * onActivityResult offers every result to it while it is non-null.
     */
    IabHelper mHelper;
    Purchase mPurchase;
    private String mDataId;
    private String mRawContactId;
    private RelativeLayout mWebContainer;
    String mediaPath;
    private String mod_id;
    String productId;
    String publicstatus;
    String purchase_error;
    String shareArticalJson;
    StealthMode stealth;
    StealthUIHelper stealthHelper;
    String success;
    private String sucess;
    private String sucessGroup;
    private String sucessGroupAddUser;
    private String sucessRecent;
    private boolean typeOfcall;
    UpdateManager updateManager;
    /**
     * Asset-update receiver registered by "openChatActivity". closeMessageActivity unregisters it
     * and sets it back to null, so a second close does not unregister it again.
     */
    Updater updater;
    String jid_for_block = null;
    /**
     * JSON from the "chatactivityJson" extra. When present, it supplies the partner's name,
     * avatar, jid, nid, key and "src" before the chat URL is built.
     */
    String chatjson = null;
    /**
     * Starts as an empty string. loadWebview treats null and empty alike when it falls back to the
     * "frnd_userid" extra.
     */
    String f_nid = "";
    AlertDialog alertDialog = null;

    /**
     * Called when a launched purchase flow ends. The purchase is kept in mPurchase either way, and
     * on failure errorWhilePurchase tells the page.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "magazine listner called success line no 194");
            mainHandler = new Handler(getMainLooper());
            mPurchase = purchase;
            Log.d(TAG, "magazine Purchase finished: " + result + ", purchase: " + purchase);
            if (result.isFailure()) {
                errorWhilePurchase();
                Log.d(TAG, "magazine Error Play Store 331");
            }
        }
    };

    /**
     * Set by updateLastSeen and cleared just before a last-seen request. The ten-second fallback
     * in requestLastSeenFromJid asks for last activity only while it is false.
     */
    private boolean isRequestArrive = false;
    /**
     * openDeviceGallery and openSendDocument remember which storage action was waiting for
     * permission, so onRequestPermissionsResult can resume it after a grant.
     */
    private boolean openDeviceGallery = false;
    private boolean openSendDocument = false;
    /**
     * Request code 300 for the doodle screen, started by btnDoodleClick and by the camera-capture
     * result.
     */
    private int REQUEST_DOODLE_PLUS = 300;
    /**
     * Request code 10 for the system camera started by btnCameraClick. In onActivityResult, the
     * photo for this result is read from fileUri.
     */
    private int REQUEST_CAMERA_IMAGE = 10;
    private boolean isCameraPermissioGrant = false;
    private View tempViewForPermissiion = null;
    private boolean isAudioPermissionGrant = false;
    private MotionEvent tempMotionEventPermission = null;

    private boolean keyboardListenersAttached = false;
    private RelativeLayout rootLayout;

    /**
     * Reports keyboard visibility to the page on every global layout. The gap between the root
     * view height and the layout height is compared with 200 dp in pixels. At density 3, 200 dp is
     * 600 px, so a 2400 px root over a 1500 px layout gives 900 and reports 1, while a gap of 100
     * reports 0. Every layout pass sends a value, so the page may receive the same state
     * repeatedly.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
            if (heightDiff > dpToPx(NavigationActivity.this, 200)) { // if more than 200 dp, it's probably a keyboard...

                PrintUtil.systemPrint("keyboard is opened");
                openKeyboard(webview, NavigationActivity.this, 1);
            } else {
                PrintUtil.systemPrint("keyboard is closed");
                openKeyboard(webview, NavigationActivity.this, 0);

            }
        }
    };
    /**
     * listcall and listSucess pair "getInitialChat" with a later "getInitdata". listcall is true
     * while the page is waiting for the data.
     */
    boolean listcall;
    /**
     * Chat data source created in onCreate, used for unread counters and stored translations.
     */
    public Chat_DataSource dataSource;

    /**
     * Looks the column up by name and returns null when the cursor has no such column, instead of
     * passing -1 to getString.
     */
    private static String getCursorString(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex != -1) {
            return cursor.getString(columnIndex);
        }
        return null;
    }

    /**
     * Converts density-independent pixels using the display density; 200 dp at density 2.0 becomes
     * 400.0 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // Marks the recent chat as undelivered when unsent messages with the other party exist
    public static void getUnsentMessagesForRecentChat(SQLiteDatabase database, RecentChat chat, String senderJid, String receiverJid) {
        Cursor cursor = null;
        try {
            // The other party is whichever of sender and receiver is not the own id, compared
            // ignoring case, so the same query serves outgoing and incoming rows.
            cursor = database.rawQuery(UtilFunctions.getSelfXMPPID().equalsIgnoreCase(senderJid)
                    ? DbQueries.getUnsentMessagesForRecentChat_chatsTable(receiverJid)
                    : DbQueries.getUnsentMessagesForRecentChat_chatsTable(senderJid), null);
            // Any unsent row sets the status to "0". With none, the status the caller already set
            // is kept.
            if (cursor != null && cursor.getCount() > 0) {
                chat.setDeliveryStatus("0");
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Resumes the action that was waiting for a permission, chosen by request code, and looks only
     * at the first grant result. Location retries geolocation with the stored JavaScript
     * callbacks. Storage resumes a pending gallery or document action. 2222 retries the article
     * share with the stored JSON. 11307 writes a stored "exception_message" to the registration
     * log. A denial does nothing in every branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                javascriptInterface.getGeoLocationLatLong(null, MyJavaScriptInterface.callBackGeo,
                        MyJavaScriptInterface.callBackerr);
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isStoragePermissionGrant = true;
                if (openDeviceGallery) {
                    // The flag is cleared before the gallery opens, so a later storage grant does
                    // not open it again.
                    openDeviceGallery = false;
                    chatme.openDeviceGallery();
                } else if (openSendDocument) {
                    openSendDocument = false;
                    // The document popup is posted to the UI thread, as canvasAction does for the
                    // same action.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chatme.fileSendPopUp(NavigationActivity.this);
                        }
                    });
                }
            }
        } else if (requestCode == 2222) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // shareArticalJson was stored by handldeArticalShare before it asked for storage
                // access.
                new ShareTask(shareArticalJson).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        } else if (requestCode == 11307 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            // The key is removed and committed before the log write, so a stored message is logged
            // at most once. An empty or missing value does nothing.
            String exceptionMessage = defaultSharedPreferences.getString("exception_message", "");
            if (!StringUtils.isNullOrEmpty(exceptionMessage)) {
                editor.remove("exception_message");
                editor.commit();
                PrintUtil.printRegistrationLogFile(exceptionMessage);
            }
        }
    }

    /**
     * No list in this screen registers the activity as its item-click listener, so there is
     * nothing to handle here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Refreshes the static grant flag on every call. Read and write storage must both be anything
     * other than PERMISSION_DENIED. Otherwise showPermissionDesc is called for both under
     * REQUEST_STORAGE_PERMISSION, and the result of that request sets the flag.
     */
    @Override
    public void checkStoragePermission() {
        isStoragePermissionGrant = getPackageManager().checkPermission("android.permission.READ_EXTERNAL_STORAGE", getPackageName()) != PackageManager.PERMISSION_DENIED
                && getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()) != PackageManager.PERMISSION_DENIED;
        if (!isStoragePermissionGrant) {
            UtilFunctions.getInstance().showPermissionDesc(this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_STORAGE_PERMISSION, null);
        }
    }

    /**
     * Presence for the partner is unregistered whenever the screen pauses. onResume registers it
     * again for one-to-one chats.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sendPresence(PresenceEvent.UNREGISTER);
    }

    /**
     * Sets up the screen in a fixed order. The WebView and root layout are looked up first.
     * loadWebview then creates the JavaScript interface and the page URL, the stealth helpers are
     * built, and openChat runs last because it uses both the interface and the stealth helpers.
     * Event-bus and network registrations made here are undone in onDestroy and onStop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bundleSavedInstance = savedInstanceState;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_webview);
        Log.d("Activity called - ", "NavigationActivity.java called");
        UtilFunctions.registerUIEventBus(this);
        NetworkManager.getInstance().registerNetworkChangeListener(this);
        // From Android N on, a NetworkChangeMonitor is also enabled for this activity, in addition
        // to the NetworkManager listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkChangeMonitor networkChangeMonitor = new NetworkChangeMonitor();
            networkChangeMonitor.enable(NavigationActivity.this);
        }

        AppThemeConstansts.getInstance();
        ngageSharePreferences = new NgageSharePreferences();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Font size from the privacy popup settings. It becomes the fs parameter of the chat URL.
        font = PrivacyFeaturePopUp.getInstance(NavigationActivity.this).getFontSize();


        webview = (WebView) findViewById(R.id.webview);
        mWebContainer = ((RelativeLayout) findViewById(R.id.navigation_root));
        width = UtilFunctions.getInstance().getScreenWidth(NavigationActivity.this);
        // Needs the content view set above, because it looks up navigation_root itself.
        attachKeyboardListeners();
        checkStoragePermission();

        dataSource = new Chat_DataSource(this);
        // The recent chat list is cleared on every creation, so it is loaded fresh.
        UpdateManager.getInstance().clearRecentChatList();
        is_debug = NgageSharePreferences.getInstance().isDebugKey();

        AppThemeClass appT = NgageApplication.getInstance().getThemeClass();
        // The theme constant COLOUR_1 takes priority. The app theme's header colour is used only
        // when COLOUR_1 is empty, and with neither the status bar is left as it is.
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1()))
            GUIUtils.setStatusBarColor(NavigationActivity.this, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));

        else
        if (appT != null && appT.getApp_head_bgclr() != null && !appT.getApp_head_bgclr().equalsIgnoreCase(""))
            GUIUtils.setStatusBarColor(NavigationActivity.this, Color.parseColor(appT.getApp_head_bgclr()));


        webview.setWebViewClient(new ChildWebChromeClient(webview, NavigationActivity.this));

        updateManager = UpdateManager.getInstance();
        // Must run before openChat, which calls methods on the javascriptInterface created here.
        loadWebview();

        UtilFunctions.getInstance().showMarketingPopup(this);

        // The root check runs on its own thread, and only the alert goes back to the UI thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if(RootUtil.isDeviceRooted())
                    NavigationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RootUtil.displayUpdateAlert(NavigationActivity.this);
                        }
                    });
            }
        });

        t.start();
        if (UtilFunctions.getInstance().getFirstTimePref(NavigationActivity.this)) {
            UtilFunctions.getInstance().setFirstTimePref(NavigationActivity.this, false);
        }

        msgHelper = new MessageHelper(this);

        // Created before openChat, because the "toMessage" path reaches stealthCheck, which calls
        // into stealth.
        stealth = new StealthMode(this);
        stealthHelper = new StealthUIHelper(this);

        openChat();
    }

    /**
     * Opens the chat the intent asks for. The first matching extra wins, in the order "toMessage",
     * "url", "fromCreateGroup", then "fromConCall" or "chatactivityJson". The "toMessage" path
     * builds its own URL through loadWebviewByIntentData, while the others load the url prepared
     * by loadWebview and then tell the interface to open the chat. An intent with none of these
     * extras opens nothing.
     */
    public void openChat(){
        if (getIntent().hasExtra("toMessage")) {
            // Loading webview using the message passed in the intent
            loadWebviewByIntentData(getIntent(), false);

        } else if (getIntent().hasExtra("url")) {
            String requestedUrl = getIntent().getStringExtra("url");
            // A requested URL outside base_url is not loaded, but openChatActivity below still
            // runs.
            if (isWithinBaseUrl(requestedUrl)) {
                url = requestedUrl;
                webview.loadUrl(url);
            }
            javascriptInterface.openChatActivity(chatjson, "", "");
        } else if (getIntent().hasExtra("fromCreateGroup")) {
            webview.loadUrl(url);
            // Groups reopen from chatjson; other chats are opened with empty strings.
            if(isGroup){
                javascriptInterface.openChatActivity(chatjson, "", "");}
            else
                javascriptInterface.openChatActivity("","","");

        } else if (getIntent().hasExtra("fromConCall") || getIntent().hasExtra("chatactivityJson")) {
            webview.loadUrl(url);
            javascriptInterface.openChatActivity(chatjson, "", "");
        }
    }

    /**
     * Configures the WebView, installs the JavaScript bridge and builds the page URL without
     * loading it; openChat or onNewIntent does the loading. Chat details come from chatjson when
     * present, otherwise from the "toMessage" extras, and any still missing fall back to
     * individual extras. When onNewIntent calls this again for "chatactivityJson", a new interface
     * is created and added under the same name.
     */
    public void loadWebview() {
        // May be null. In that case the "toMessage" extras or the plain extras supply the partner.
        chatjson = getIntent().getStringExtra("chatactivityJson");

        WebSettings webSettings = webview.getSettings();
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // Web database storage goes to the app-private "database" directory.
        File directory = getApplicationContext().getDir("database", Context.MODE_PRIVATE);
        String databasePath = directory.getPath();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        // File access stays on, but JavaScript in pages loaded from file URLs may not read other
        // file URLs or content from any other origin.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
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


        // Both branches install a client with the same rule. From Android N the WebResourceRequest
        // overload is used, and on older versions the deprecated String overload. Any URL starting
        // with "http", which includes https, is handed to an external viewer, and returning true
        // stops the WebView from loading it. Other schemes load in place.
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
        // Handles every bridge request. type names the action, json carries its data, and sucess
        // and error name the JavaScript callbacks for the reply. The JSON is parsed once up front
        // into jsonObject and cmesg, and each case picks what it needs.
        javascriptInterface = new MyJavaScriptInterface(webview, NavigationActivity.this, new BooleanCallback() {
            @Override
            public void invoke(final String type, String json, final String sucess, String error) {

                // gson maps every field. jxgson maps only fields marked @Expose, which is how
                // ChatMessages data is exchanged with the page.
                Gson gson = new Gson();
                Gson jxgson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                JSONObject jsonObject = null;
                ChatMessages cmesg = null;
                try {
                    // If the JSON cannot be parsed, jsonObject and cmesg stay null for the switch
                    // below.
                    jsonObject = new JSONObject(json);


                    String eValue = null, sValue = null, fValue = null, co_owner_json = null;
                    // extra, s_privacy, f_privacy and co_owner_json are lifted out first and
                    // removed before Gson maps the rest. All four are then put on the message
                    // through their setters.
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

                    // An "isGroup" value of "1" makes isGroup true. Any other value, or no key,
                    // makes it false, so every bridge call re-derives the flag from its own JSON.
                    String isPayment = null;
                    if (jsonObject.has("isGroup")) {
                        isPayment = jsonObject.getString("isGroup");
                    }

                    if (!StringUtils.isNullOrEmpty(isPayment) && isPayment.equals("1")) {
                        isGroup = true;

                    } else {
                        isGroup = false;

                    }

                    // fjid changes only when this JSON carries "f_xmpp_id". Otherwise the partner
                    // from an earlier call is kept.
                    fjid = jsonObject.has("f_xmpp_id") ? jsonObject.getString("f_xmpp_id") : fjid;


                    jsonObject.remove("s_privacy");
                    jsonObject.remove("f_privacy");
                    jsonObject.remove("co_owner_json");

                    cmesg = jxgson.fromJson(jsonObject.toString(), ChatMessages.class);
                    cmesg.setExtra(eValue);
                    cmesg.setsPrivacy(sValue);
                    cmesg.setfPrivacy(fValue);
                    cmesg.setCo_owner_json(co_owner_json);

                    // For a group, the group's stored key is set on the message only; the local
                    // variable here shadows the static public_Key_RSA.
                    if (isGroup) {
                        String public_Key_RSA = new GroupChat_DataSource(selfXmppId).getPublicKey(fjid);
                        cmesg.setPublic_key_RSA(public_Key_RSA);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each case handles one request type. Unknown types fall to default and do
                // nothing.
                switch (type) {

                    case "closeActivity":
                        closeMessageActivity(fjid, grp_id);
                        break;

                    case "openChatActivity":

                        // Marks the interface as being inside a chat; closeMessageActivity clears
                        // the mark.
                        javascriptInterface.setFromChat(true);

                        try {

                            // All chat-kind flags are reset first, so only what this JSON's "src"
                            // names ends up set.
                            isGroup = false;
                            isForum = false;
                            isBroadcast = false;

                            // chatme is replaced only when the JSON has "src". For "group", the
                            // stored group key replaces any key sent by the page. "broadcast" sets
                            // isBroadcast, which later skips switchToMessageActivity.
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

                        // For a group, the connection is looked up by the local part of the own
                        // id. The room is joined only when a connection exists and the MUC
                        // preference is on.
                        if (isGroup) {
                            XMPPTCPConnection conn = null;
                            if (SmackConfig.connectionMap != null) {
                                conn = (XMPPTCPConnection) SmackConfig.connectionMap.get(StringUtils.parseName(UtilFunctions.getSelfXMPPID()));
                            }

                            cType = ChatType.GROUPCHAT;
                            chatType = Message.Type.groupchat;

                            if (conn != null && NgageSharePreferences.getInstance().isMucKey()) {

                                MucCreator.joinGrp(fjid, UtilFunctions.getSelfXMPPID(), conn, selfXmppId);

                            }

                        } else if (isForum) {

                            // The forum branch looks the connection up by the full own id, while
                            // the group branch uses the local part. It also sets isGroup, so later
                            // code treats the forum as a group.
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


                        // Clears notifications and registers this activity, then registers the
                        // sticky bus, then presence for the partner.
                        setDafaultSettings();
                        UtilFunctions.registerStickyUIEventBus(NavigationActivity.this);
                        sendPresence(PresenceEvent.REGISTER);

                        // The asset-update receiver is registered at priority 2000, which places
                        // it before lower-priority receivers of an ordered broadcast.
                        // closeMessageActivity unregisters it.
                        IntentFilter intetfilter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
                        intetfilter.setPriority(2000);
                        updater = new Updater();
                        registerReceiver(updater, intetfilter);

                        IntentFilter assetUpdateFilter = new IntentFilter(Constants.ASSETUPDATE);
                        assetUpdateFilter.setPriority(2000);

                        // Broadcast chats are not recorded as the current partner.
                        if (!isBroadcast) {
                            switchToMessageActivity();
                        }

                        // Asks the partner for last seen. requestLastSeenFromJid does nothing for
                        // groups.
                        requestLastSeenFromJid();

                        break;
                    case "closeChatActivity":

                       // The chat is closed first, then the blink and safe modes on chatme are
                       // reset so the next chat starts in normal mode.
                       closeMessageActivity(fjid, grp_id);
                        chatMode = "Normal";
                        chatme.autoSafe = false;
                        chatme.safeChat = false;
                        chatme.autoBlink = false;
                        chatme.blinkChat = false;
                        break;
                    case "sendMessage":

                        try {
                            // Each sent message gets a fresh crypt key and IV with encryption
                            // version 2, with the own id as sender and fjid as receiver. A
                            // one-to-one message without a key from the page takes the key held by
                            // chatme.
                            cmesg.setCryptKey(CryptoHelper.generateCryptKey());
                            cmesg.setIv_parameter_ym(CryptoHelper.generateIVKey());
                            cmesg.setEnc_version(2);
                            cmesg.setSender(selfXmppId);
                            cmesg.setReciever(fjid);
                            if (!isGroup && cmesg.getPublic_Key_RSA() == null) {
                                cmesg.setPublic_key_RSA(chatme.getPublicKey());
                            }
                            chatme.sendChatMessage(cmesg, true, false);
                            // On success, the page gets the original JSON back through its success
                            // callback. Any exception goes through sendExceptionToWebview instead.
                            UtilFunctions.bridgeResponse(sucess, json);
                        } catch (Exception e) {
                            UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), e);
                        }

                        break;
                    case "deleteMessage":

                        // deleteMessage runs on the UI thread and posts its own reply there as
                        // well.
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

                        // The message is parsed again from the raw JSON. Its stored result key and
                        // IV become the crypt key and IV for the upload, so no new keys are
                        // generated, and the version is set to "0".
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
                                // true selects the upload queue; the "cancelDownload" case passes
                                // false.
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
                            // Resends the message exactly as parsed, with no new key or IV, unlike
                            // "sendMessage".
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
                                    // The extract request carries the packet id as its body under
                                    // the subject "extract", with a new crypt key but no new IV.
                                    ChatMessages chatmessage = jxgson.fromJson(json, ChatMessages.class);
                                    chatmessage.setSubject("extract");
                                    chatmessage.setSender(selfXmppId);
                                    chatmessage.setReciever(fjid);
                                    chatmessage.setCryptKey(CryptoHelper.generateCryptKey());
                                    chatmessage.setBody(chatmessage.getPacketID());
                                    chatmessage.setPublic_key_RSA(public_Key_RSA);
                                    chatme.sendChatMessage(chatmessage, true, false);
                                    UtilFunctions.bridgeResponse(sucess, json);
                                } catch (Exception e) {
                                    UtilFunctions.sendExceptionToWebview(json, NavigationActivity.this.error, e.getMessage(), e);
                                }
                            }
                        });


                        break;
                    case "share":
                        try {
                            // Copied to a final local so the runnable can capture it.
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
                            // The copied text is used as both the clip label and its content.
                            // Malformed JSON copies nothing.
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
                            // The JSONObject parse only checks the JSON; Gson then builds the
                            // group into grc.
                            new JSONObject(json);
                            grc = new Gson().fromJson(json, GroupRecentChat.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Without a network no dialog appears, only the no-network alert.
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
                            // All three keys are required. A missing one skips the delete and
                            // sends no reply.
                            String subject = jsonObject.getString("subject");
                            String chatId = jsonObject.getString("chatId");
                            String callJid = jsonObject.getString("jid");
                            deleteCallLogFromDB(subject, chatId, callJid, sucess, error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "exitPrivateArea":

                        // Leaving the private area resets its number and flags and clears both
                        // recent lists so they reload. The page is then told through its success
                        // callback with an empty payload.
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


                    // "getInitialChat" and "getInitdata" can arrive in either order. If the data
                    // came first, it waits in chatList and is sent at once here. Otherwise
                    // listcall and listSucess are stored, and the later "getInitdata" sends its
                    // JSON to listSucess.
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
                        // When a request is waiting, the data goes straight to the stored
                        // callback. Otherwise it is kept in chatList for the next
                        // "getInitialChat".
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
                        // "Typingpr" defaults to "1". "2" sends the composing event to anyone, "1"
                        // only when isMyFriend is true for the partner, and other values send
                        // nothing. Types other than "composing" are ignored.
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
                            // The permission check runs on the UI thread. Without RECORD_AUDIO,
                            // the request starts, isVoiceMessage is set, and nothing is recorded
                            // in this call.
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
                            // The request needs "data_info". If it is missing, the exception
                            // message goes to the activity's error callback.
                            JSONObject audioObject = new JSONObject(json);
                            JSONObject dataInfo = audioObject.getJSONObject("data_info");
                            String audioPath;
                            if (dataInfo.has("audio_path")) {
                                audioPath = dataInfo.getString("audio_path");
                                // An empty audio_path, an empty audio_subject or an empty
                                // chat_mode returns at once, and the page gets no reply. A missing
                                // audio_path key passes an empty path on instead.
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
                            // A "f_xmpp_id" in the request overrides the receiver parsed into
                            // cmesg.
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
                            // The canvas action comes in the "id" key. A missing key sends the
                            // exception message to the activity's error callback.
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
                              // The attachment chooser opens on the UI thread.
                              btnAttachmentClickEvent();
                            }
                        });

                        break;
                    case "view_info":
                        try {
                            JSONObject resultObject = new JSONObject(json);
                            // The reply lists every delivery record for the packet, and showType
                            // marks the records that start a new status group.
                            final String packet_id = resultObject.has("packetid") ? resultObject.getString("packetid") : null;

                            if (packet_id == null || !packet_id.equalsIgnoreCase("")) {
                                List<DeliveryInfo> deliveryInfoList = new Chat_DataSource(NavigationActivity.this).getDeliveryMessages(packet_id);
                                String prevState = null;
                                // The first record always shows its status. A later record is
                                // shown only when its status differs from the last shown one and
                                // either that one was "3" or its own status is above 2. For
                                // statuses "1","1","3","2","2", records 0, 2 and 3 are shown; for
                                // "1","2", the "2" stays hidden.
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
                                // Serialised with the plain Gson, so every field of DeliveryInfo,
                                // including showType, reaches the page.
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
                            // readVCards turns the "message" vCard text into typed entries, which
                            // are copied into an insert-contact intent.
                            ArrayList<ContactData> contactList = UtilFunctions.readVCards(jsonContactObject.has("message") ? jsonContactObject.getString("message") : null);


                            Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);


                            // Type codes: 0 name, 1 phone, 2 email, 3 postal address, 4 website, 5
                            // photo, 7 company, 8 notes. Other types are skipped.
                            for (ContactData dataCall : contactList) {
                                switch (dataCall.getType()) {
                                    case 0:
                                        intent.putExtra(ContactsContract.Intents.Insert.NAME, dataCall.getValue());
                                        break;
                                    case 2:
                                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, dataCall.getValue());
                                        break;
                                    case 1:
                                        // The first phone goes to PHONE. count never goes above 1,
                                        // so every later phone is written to SECONDARY_PHONE, each
                                        // replacing the one before.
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


                            // The contacts app opens with these values filled in. Any exception,
                            // including a missing contacts app, is only printed.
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
                        // The jid's local part becomes the phone number, with an empty name.
                        // finishActivityOnSaveCompleted returns to this screen after saving, and
                        // the result runs syncAddedUser.
                        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                        intent.setType("vnd.android.cursor.dir/contact");
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, "");
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactJid.split("@")[0]);
                        intent.putExtra("finishActivityOnSaveCompleted", true);
                        startActivityForResult(intent, ADD_USER_TO_CONTACT);
                        break;
                    }
                    case "groupCall":
                        // Parsed with the plain Gson. The runnable then runs on the UI thread,
                        // where the call dialog or the feature page opens.
                        final GroupRecentChat grouprecentChat = gson.fromJson(json, GroupRecentChat.class);
                        Runnable runnableGroupCall = new Runnable() {
                            @Override
                            public void run() {

                                    if (UtilFunctions.getInstance().isFeatureActivated(NavigationActivity.this, Constants.GROUP_VIDEO_CALL_FEATURE_ID)) {
                                        // Passes id, server name, media path and packet id, which
                                        // videoConferenceFromGroup receives as groupid,
                                        // mainGroupJid, groupActualName and jid.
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
                                // A group still pending creation gets the create-or-delete dialog;
                                // an active group gets the privacy options.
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
                                            // These three choices change nothing on the group
                                            // object, but they still reach the shared update at
                                            // the end.
                                            if (choice.equals("block_friend") || choice.equals("removecounter") || choice.equals("remove")) {

                                            } else {
                                                // Index checks come before name checks. Index 209
                                                // sets muted from isChecked, and 210 marks the group
                                                // blocked and deleted.
                                                if (uploadIndex == 209) {
                                                    grouprecentChat1.setMuted(isChecked);
                                                } else if (uploadIndex == 210) {
                                                    grouprecentChat1.setBlocked(true);
                                                    grouprecentChat1.setDeleted(true);
                                                } else if (choice.equals("chat_lock")) {
                                                    grouprecentChat1.setChatLockStatus(isChecked);
                                                } else if (choice.equals("auto_blink")) {
                                                    // For "auto_blink", a non-zero index is the blink
                                                    // timer and also turns safe chat off. Zero turns
                                                    // blink off with timer "0".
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
                                                    // "auto_safe" with the box checked turns safe chat
                                                    // on and blink off; unchecked turns safe chat off.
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
                                            // Index 208 sets both scramble fields. "privat_group"
                                            // switches the public status between "1" and "0".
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
                                            // Every choice ends by clearing the recent group list
                                            // and sending the updated group to the page.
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


        // chatjson fields take priority over the extras read further down. Missing keys leave the
        // fields as they were.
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
                // "src" is required. Without it, the JSONException ends the parse, fields read so
                // far are kept, and isGroup is left unchanged.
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
                // Reached only when chatjson is absent. The partner comes from the extras, and a
                // minimal JSON with "src", key, partner and own id opens the chat through the
                // interface.
                JSONObject js = new JSONObject();
                mediaPath = getIntent().getStringExtra("chat_name");
                fjid = getIntent().getStringExtra("jid");
                public_Key_RSA = getIntent().getStringExtra("yek");
                publicstatus = getIntent().getStringExtra("public_status");
                fuid = getIntent().getStringExtra("frnd_userid");
                isGroup = getIntent().getBooleanExtra("isgroup", false);
                // An "xmpp_id" extra replaces the own id for the rest of this chat.
                selfXmppId = getIntent().hasExtra("xmpp_id") ? getIntent().getStringExtra("xmpp_id") : selfXmppId;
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
        // Base page URL from UpdateManagerWebView, looked up by index 19. The parameters below are
        // appended to it with "&".
        base_url = webView.getUrlPath(19);


        String urlParam = "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(this) + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(this);


        if (getIntent().hasExtra("OpenList")) {
            // The "OpenList" extra is appended unchanged at the end of the list URL.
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

            // These extras fill only what chatjson did not supply.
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

            // Only the local part of f_xmppid is passed as f_xmpp_id.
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


        // Exposes the interface to the page's JavaScript under the name "Android".
        webview.addJavascriptInterface(javascriptInterface, "Android");
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view,final int progress) {
            }



            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Permission requests from the page, such as camera or microphone, are answered on
                // the UI thread, where WebView.getUrl has to be called.
                NavigationActivity.this.runOnUiThread(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        // All requested resources are granted only while the current page is
                        // within base_url; for any other page the request is denied.
                        if (webview != null && isWithinBaseUrl(webview.getUrl())) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }

                    }

                });

            }
        });

        // Publishes this WebView through MainApp, where other code, such as the Updater receiver,
        // checks for it.
        MainApp.setWebview(webview);
    }

    /**
     * Runs on a new cached thread pool so the preference read, the database query and the XMPP
     * presence call stay off the UI thread.
     */
    /**
     * Sends what another screen handed back (a location, a contact's card) to the chat partner:
     * this subject and body, with a fresh IV and key.
     */
    private void sendResultMessage(String subject, String body) throws Exception {
        ChatMessages messages = new ChatMessages();
        messages.setSubject(subject);
        messages.setBody(body);
        messages.setEnc_version(2);
        messages.setIv_parameter_ym(CryptoHelper.generateIVKey());
        messages.setCryptKey(CryptoHelper.generateCryptKey());
        messages.setSender(selfXmppId);
        messages.setReciever(fjid);
        // The key is the static public_Key_RSA, so a PublicKeyUpdateEvent for the partner changes
        // the key used for later results.
        messages.setPublic_key_RSA(public_Key_RSA);

        chatme.sendChatMessage(messages, true, false);
    }

    private void sendPresence(final int presenceType) {
        // Each call creates a new cached thread pool and submits one task to it.
        ExecutorService es = Executors.newCachedThreadPool();
        es.submit(new Runnable() {
            @Override
            public void run() {
                // Presence is only handled for one-to-one chats; other chat types do nothing.
                if (chatType.equals(Message.Type.chat)) {
                    // "lastseenpr" defaults to "1". "0" skips presence entirely. "1" sends it only
                    // if the contact has a row in the ngage contact table. Any other value sends
                    // it without that check.
                    String lastSeen = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).getString("lastseenpr", "1");
                    if (lastSeen.equals("0")) {
                        return;
                    } else if (lastSeen.equals("1")) {
                        // The contact check uses the database chosen by the own id and asks
                        // whether fjid has a row in the ngage contact table.
                        SmsDatabaseHelper databaseHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmppId);
                        String selectQuery = DbQueries.isNgageUser_ngageconTable(fjid);
                        SQLiteDatabase database = databaseHelper.getWritableDatabase();
                        Cursor cursor = database.rawQuery(selectQuery, null);
                        if (cursor != null && cursor.getCount() == 0) {
                            return;
                        }
                    }
                    // If there is no connection map, nothing is registered or unregistered. Only
                    // REGISTER and UNREGISTER are acted on; other presence types are ignored.
                    XMPPTCPConnection connection = null;
                    if (SmackConfig.connectionMap != null) {
                        connection = (XMPPTCPConnection) SmackConfig.connectionMap.get(selfXmppId);
                        // The handler is built for the partner fjid on the connection stored under
                        // the own id.
                        PresenceHandler presenceHandler = new PresenceHandler(connection, fjid);
                        if (presenceType == PresenceEvent.REGISTER) {
                            presenceHandler.registerPresenceForSpecific();
                        } else if (presenceType == PresenceEvent.UNREGISTER) {
                            presenceHandler.unregisterPresenceForSpecific();
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps a media-picker key to the XMPP subject of the outgoing message. "devicegallery" and
     * "camera" both map to "image". Any unknown key throws instead of returning null.
     */
    private String getSubjectOfMedia(String mediaType) throws Exception {
        String subject = null;
        switch (mediaType) {
            case "devicegallery":
            case "camera":
                subject = "image";
                break;
            case "sharecon":
                subject = "contact";
                break;
            case "currentloc":
                subject = "current_location";
                break;
            case "senddoc":
                subject = "file";
                break;
            case "videonote":
                subject = "video";
                break;
            default:
                throw new Exception("Unable to identify xmpp subject");
        }

        return subject;
    }

    /**
     * The JSON is kept in shareArticalJson so the share can be retried once the storage permission
     * request completes.
     */
    public void handldeArticalShare(String json) {
        shareArticalJson = json;
        if (isStoragePermissionGrant) {
            new ShareTask(json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            checkFileReadWritePermissions();
        }
    }

    @Override
    protected void onResume() {
        // onResume registers both event buses and onStop unregisters them, so events only arrive
        // while the activity is visible.
        super.onResume();
        UtilFunctions.registerStickyUIEventBus(this);
        UtilFunctions.registerMessageBus(this);
        // Notifications on the IM channel are dismissed whenever the chat screen returns to the
        // front.
        NotificationUtil.dismissNotificationFromChannel(NotificationUtil.NOTIFICATION_CHANNEL_IM, this);
        isReady = true;
        // Constant-first comparison, so a null chatType skips presence here instead of throwing.
        if (Message.Type.chat.equals(chatType)) {
            MainApp.getInstance().setLastSeen(null);
            sendPresence(PresenceEvent.REGISTER);
        }

        // Registered on every resume so FullGalleryView reports deletions made in the viewer to
        // this screen.
        FullGalleryView.setCallBack(new yw.wemet.ngageapp.util.BooleanCallback() {

            @Override
            public void invoke(boolean bo) {
            }

            @Override
            public void invoke(final String methodType, final String ref, final String ref2, final String ref3) {
                // Only "deleteRefress" is acted on. ref holds JSON carrying "packetId", and ref2
                // names the JavaScript callback that receives it.
                if (methodType.equalsIgnoreCase("deleteRefress")) {
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            // If the JSON cannot be parsed, packetId stays null and the callback
                            // receives the quoted text 'null'.
                            String packetId = null;
                            try {
                                packetId = new JSONObject(ref).getString(
                                        "packetId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            UtilFunctions.bridgeResponse(ref2, "'" + packetId
                                    + "'");
                        }
                    };
                    // The bridge call is posted to the UI thread because it reaches the WebView.
                    runOnUiThread(run);
                }
            }
        });

        // Tells the web page the view is active again, then points the JavaScript interface and
        // MainApp at the current static WebView.
        UtilFunctions.bridgeResponse("handleViewActive", "");
        MyJavaScriptInterface.webView = NavigationActivity.webview;
        // The MainApp WebView is replaced only when both views exist and differ; a null on either
        // side leaves it unchanged.
        if (MainApp.getWebview() != null && NavigationActivity.webview != null && !MainApp.getWebview().equals(NavigationActivity.webview)) {
            MainApp.setWebview(NavigationActivity.webview);
        }

    }

    @Override
    public void onBackPressed() {
        // super runs first, then the chat for this contact or group is closed.
        super.onBackPressed();
        closeMessageActivity(fjid, grp_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the network listener registration in onCreate.
        NetworkManager.getInstance().unregisterNetworkChangeListener(this);
        UtilFunctions.unregisterUIEventBus(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        isReady = true;
        // The interface is pointed at the static WebView on every start; onResume does the same.
        if (NavigationActivity.webview != null) {
            MyJavaScriptInterface.webView = NavigationActivity.webview;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        UtilFunctions.unRegisterMessageBus(this);
        UtilFunctions.unregisterUIEventBus(this);
        // isReady is true between onStart/onResume and onStop.
        isReady = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Branches are tested in order. The generic RESULT_CANCELED branch comes after the
        // specific request codes, so a cancel for REQUEST_VIDEO_MESSAGE is logged inside its own
        // branch. ADD_USER_TO_CONTACT and the map result are only reached when the result is not a
        // cancel.
        if (requestCode == 333) {
            // Request 333 retries geolocation with the stored JavaScript callbacks, whatever the
            // result code.
            javascriptInterface.getGeoLocationLatLong(null, MyJavaScriptInterface.callBackGeo, MyJavaScriptInterface.callBackerr);
        } else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {// device camera after capturing one pic
            if (resultCode == RESULT_OK) {
                // Called before the image is read; its return value is not used.
                FolderDirectories.get_NGAGE_FOLDER_TEMP_CAMERAPLUS();
                String filePath = null;
                // The camera screen returns the photo path in the "filepath" extra.
                if (intent.hasExtra("filepath")) {
                    filePath = intent.getStringExtra("filepath");
                }
                // The decoded image is corrected for orientation and written back to the same path
                // before it is handed to the doodle screen.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                Bitmap realBitmap = UtilFunctions.getInstance().imageOreintationValidator(bitmap, filePath);
                UtilFunctions.getInstance().saveBitmap(filePath, realBitmap);
                Intent doodleIntent = new Intent(this, DoodlePlusActivity.class);
                doodleIntent.putExtra("Uri", filePath);
                // The doodle screen opens in its camera module, and its result comes back under
                // REQUEST_DOODLE_PLUS.
                doodleIntent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.CAMERA));
                doodleIntent.putExtra("fromChat", true);
                startActivityForResult(doodleIntent, REQUEST_DOODLE_PLUS);
                overridePendingTransition(0, 0);
            }
        } else if (requestCode == REQUEST_VIDEO_MESSAGE) {// record video
            if (resultCode == RESULT_OK) {
                String filePath;
                // fileUri, set by openVideoRecIntent, takes priority. The "videoPath" extra is
                // read only when fileUri is null.
                if (fileUri != null) {
                    filePath = fileUri.getPath();
                } else {
                    Bundle extras = intent.getExtras();
                    filePath = extras.getString("videoPath");
                }
                File file = new File(filePath);
                long fileSize = file.length();
                // Integer division floors the size to whole megabytes. For example, 314,572,800
                // bytes gives 300 and passes, and a file just under 301 MB also floors to 300 and
                // passes.
                fileSize = fileSize / (1024 * 1024);
                if (fileSize <= 300) {
                    TimeUtil.UTCfromLocalTime();
                    chatme.registerCompression(null, filePath, "video");
                } else {
                    UtilFunctions.getInstance().showAlert(this, "Video size cannot be more than 100MB");
                }
            } else if (resultCode == RESULT_CANCELED) {
                // User cancelled the video capture
                UtilFunctions.getInstance().createActivityLogFile(getApplicationContext(), 147, null, null, null, null, null);
            }
        } else if (requestCode == DEVICE_GALLERY && resultCode == RESULT_OK) {// native gallery
            final List<String> xx = new ArrayList<>();
            if (intent != null) {
                // A single pick arrives as getData without ClipData. A multi-select arrives as
                // ClipData. Other pickers return a "uris" or "pick-result-data" extra.
                if (intent.getData() != null && intent.getClipData() == null) {
                    // Each resolved path is delivered through the callback from
                    // initGalleryServiceTask, which sends it to the chat.
                    FileSelectionUtility.getPath(this, intent.getData(),
                            initGalleryServiceTask(xx, javascriptInterface));
                } else if (intent.getClipData() != null) {
                    ClipData c = intent.getClipData();
                    int itemCount = c.getItemCount();
                    // One callback is shared by all items; it clears the list before each path, so
                    // each item is sent on its own.
                    DownloadServiceTask.DownloadServiceCallback call = initGalleryServiceTask(xx, javascriptInterface);
                    for (int i = 0; i < itemCount; i++) {
                        ClipData.Item item = c.getItemAt(i);
                        System.out.println(" Item [" + i + "]: "
                                + item.getUri().toString());
                        // Every clip item goes through the same callback, in order.
                        FileSelectionUtility.getPath(this, item.getUri(),
                                call);
                    }
                } else if (intent.hasExtra("uris")) {
                    // Get selected file(s)
                    ArrayList<Uri> uris = intent.getParcelableArrayListExtra("uris");
                    DownloadServiceTask.DownloadServiceCallback call = initGalleryServiceTask(xx, javascriptInterface);
                    for (int i = 0; i < uris.size(); i++) {
                        Uri uri = uris.get(i);
                        FileSelectionUtility.getPath(this, uri,
                                call);
                    }
                } else if (xx.size() == 0) {
                    if (intent.hasExtra("pick-result-data")) {
                        // Get selected file(s)
                        ArrayList<Uri> uris = intent.getParcelableArrayListExtra("pick-result-data");
                        DownloadServiceTask.DownloadServiceCallback call = initGalleryServiceTask(xx, javascriptInterface);
                        for (int i = 0; i < uris.size(); i++) {
                            Uri uri = uris.get(i);
                            FileSelectionUtility.getPath(this, uri,
                                    call);
                        }
                    }
                }
            }
        } else if (requestCode == NgageRequestCode.REQUEST_CODE_DISCOVER_ME && resultCode == RESULT_OK) {// discover me camera result
            // The discover-me image goes through the doodle screen, and its result comes back
            // under REQUEST_CODE_DISCOVER_ME_DONE_INCHAT.
            if (intent != null) {
                String filePath = null;
                if (intent.hasExtra("filepath")) {
                    filePath = intent.getStringExtra("filepath");
                }
                Intent doodleIntent = new Intent(this, DoodlePlusActivity.class);
                doodleIntent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.DISCOVER_ME));
                doodleIntent.putExtra("fromChat", true);
                doodleIntent.putExtra("imagepath", filePath);
                startActivityForResult(doodleIntent, NgageRequestCode.REQUEST_CODE_DISCOVER_ME_DONE_INCHAT);
            }
        } else if (requestCode == NgageRequestCode.NGAGE_GALLERY_PICKUP_REQUEST_CODE) {// internal gallery
            // The gallery answers with the custom RESULT_CODE_ values of NgageRequestCode, and with
            // 9 for a doodle.
            if (resultCode == NgageRequestCode.RESULT_CODE_VIDEO) {// record video
                // The gallery's video result carries "filePath" and goes through the same size
                // check as a recorded video.
                String videoFilePath = intent.getExtras().getString("filePath");
                File file = new File(videoFilePath);
                long fileSize = file.length();
                fileSize = fileSize / (1024 * 1024);
                if (fileSize <= 300) {
                    TimeUtil.UTCfromLocalTime();
                    chatme.registerCompression(null, videoFilePath, "video");
                } else {
                    UtilFunctions.getInstance().showAlert(this, "Video size cannot be more than 100MB");
                }
            }
            if (resultCode == NgageRequestCode.RESULT_CODE_AUDIO) {// record audio
                String audioFilePath = intent.getExtras().getString("filePath");
                TimeUtil.UTCfromLocalTime();
                // Audio from the gallery is queued for compression without a size check.
                chatme.registerCompression(null, audioFilePath, "audio");
            }
            if (resultCode == NgageRequestCode.RESULT_CODE_FILE || resultCode == NgageRequestCode.RESULT_CODE_IMAGE || resultCode == 9) {
                String file_path = null;
                if (resultCode == NgageRequestCode.RESULT_CODE_FILE) {// send document
                    file_path = intent.getExtras().getString("filePath");
                    // The extension is the text after the last dot. "jpeg" is matched
                    // case-insensitively; the other extensions must be lower case to match.
                    String type[] = file_path.split("\\.");
                    String fileExtension = type[type.length - 1];
                    if (file_path != null) {
                        Uri uri = Uri.parse(file_path);
                        if (fileExtension.equals("jpg")
                                || fileExtension.equals("png")
                                || fileExtension.equals("gif") || fileExtension.equalsIgnoreCase("jpeg")) {
                            chatme.compressAndSendImage(null, file_path);
                        } else if (fileExtension.equals("mp4")) {
                            try {
                                chatme.sendVideo(file_path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (fileExtension.equals("aac")
                                || fileExtension.equals("mp3")) {
                            chatme.registerCompression(null, file_path, "audio");
                        } else {
                            // Anything that is not a recognised image, mp4 or audio extension is
                            // sent as a plain file.
                            chatme.sendFileThroughNgage(uri, file_path);
                        }
                    }
                } else if (resultCode == NgageRequestCode.RESULT_CODE_IMAGE) {// send image
                    file_path = intent.getStringExtra("filePath");
                    // Images picked in the gallery are compressed before sending, like camera
                    // images.
                    chatme.compressAndSendImage(null, file_path);
                } else if (resultCode == 9) {// send doodle
                    ChatMessages chatMessages = (ChatMessages) intent.getParcelableExtra("chatMessage");
                    if (chatMessages != null) {
                        // A doodle comes back as a finished ChatMessages parcel and is only shown
                        // in the web UI here.
                        sendMessageToWebUI(chatMessages);
                    }
                }
            }
        } else if (requestCode == NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE) {// ngage screen result
            if (resultCode == RESULT_OK) {
                try {
                    // No message is sent when there is no active chat screen.
                    if (chatme == null) {
                        return;
                    }
                    // The personalised sticker or greeting is formatted from the whole result
                    // intent.
                    sendPersonalisedStickerGreeting(intent);
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }

            }
        } else if (requestCode == 108 && resultCode == RESULT_OK) {
            // Request 108 is the text-template screen opened by btnTextTemplateClick.
            if (chatme == null) {
                return;
            }
            if (intent == null) {
                return;
            }
            if (intent.hasExtra("doodle_logJson")) {
                doodle_logJson = intent.getStringExtra("doodle_logJson");
            }
            if (intent.hasExtra("chatMode")) {
                chatMode = intent.getStringExtra("chatMode");
                // The chosen mode is applied to chatme as well as to this screen's chatMode.
                chatme.setChatMode(chatMode);
            }
            String doodlePlusImagePath = null;
            ArrayList<String> cameraPlusImages;
            // tempTimeChat remembers a true timeChat so each camera-plus image is sent with the
            // timed-chat flag.
            boolean tempTimeChat = false;
            if (intent.hasExtra("timeChat")) {
                timeChat = intent.getBooleanExtra("timeChat", false);
                if (timeChat) {
                    tempTimeChat = true;
                }
            }
            if (intent.hasExtra("doodlePlusImagePath")) {
                doodlePlusImagePath = intent.getExtras().getString("doodlePlusImagePath");
            }
            // Read after doodlePlusImagePath, so a face-detection path overrides the doodle path
            // when both are present.
            if (intent.hasExtra("ImageFaceDetectionPath")) {
                doodlePlusImagePath = intent.getExtras().getString("ImageFaceDetectionPath");
            }
            if (intent.hasExtra("cameraPlus")) {
                cameraPlusImages = intent.getStringArrayListExtra("cameraPlus");
            } else {
                cameraPlusImages = null;
            }
            // A single edited image takes priority over the camera-plus list, and the temp folder
            // is only deleted after the list has been sent.
            if (doodlePlusImagePath != null) {
                chatme.compressAndSendImage(null, doodlePlusImagePath);
            } else if (cameraPlusImages != null && cameraPlusImages.size() > 0) {
                for (String filePath : cameraPlusImages) {
                    if (tempTimeChat) {
                        timeChat = tempTimeChat;
                    }
                    chatme.compressAndSendImage(null, filePath);
                }
                File f = new File(FolderDirectories.NGAGE_FOLDER_TEMP_CAMERAPLUS);
                if (f.exists()) {
                    UtilFunctions.getInstance().deletePack(f);
                }
            }
        } else if (requestCode == REQUEST_CAMERA_IMAGE && resultCode == RESULT_OK) {// camera
            if (chatme == null) {
                return;
            }
            String cameraImage = null;
            // fileUri is set before the camera intent is launched; the capture is written to that
            // location rather than returned in the intent.
            cameraImage = fileUri.getPath();
            ArrayList<String> cameraPlusImages;
            if (intent != null && intent.hasExtra("cameraPlus")) {
                cameraPlusImages = intent.getStringArrayListExtra("cameraPlus");
            } else {
                cameraPlusImages = null;
            }
            if (cameraImage != null) {
                chatme.compressAndSendImage(null, cameraImage);
            } else if (cameraPlusImages != null && cameraPlusImages.size() > 0) {
                for (String filePath : cameraPlusImages) {
                    chatme.compressAndSendImage(null, filePath);
                }
                File f = new File(FolderDirectories.NGAGE_FOLDER_TEMP_CAMERAPLUS);
                if (f.exists()) {
                    UtilFunctions.getInstance().deletePack(f);
                }
            }
        } else if (requestCode == CAMERA_CAPTURE_PIC_ACTIVE && resultCode == RESULT_OK) {// Lifie Direct
            String filePath = null;
            if (intent.hasExtra("filepath")) {
                filePath = intent.getStringExtra("filepath");
            }
            // An empty or missing path, or a file that no longer exists, starts nothing.
            if (filePath != null && !filePath.equalsIgnoreCase("")) {
                if (new File(filePath).exists()) {
                    Intent lifieintent = new Intent(this, DoodlePlusActivity.class);
                    lifieintent.putExtra("Uri", filePath);
                    lifieintent.putExtra("fromChat", true);
                    lifieintent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.LIFIE));
                    // The edited lifie result comes back under
                    // REQUEST_CODE_PHOTO_ACTIVE_MESSAGE_DONE.
                    startActivityForResult(lifieintent, REQUEST_CODE_PHOTO_ACTIVE_MESSAGE_DONE);
                }
            }
        } else if (requestCode == REQUEST_APP_THEME) {// Theme creator
            if (intent != null) {
                // The theme screen returns the theme id, its folder path and its category.
                String id = intent.getStringExtra("id");
                String themePath = intent.getStringExtra("path");
                String cat = intent.getStringExtra("cat");
                // The theme id must be numeric; otherwise parseInt throws NumberFormatException.
                int idx = Integer.parseInt(id);
                // The app theme is applied first, then the chat theme is looked up from its folder
                // path.
                UtilFunctions.getInstance().setAppTheme(this, idx, themePath);
                try {
                    chatThemeId = UtilFunctions.getInstance().getChatThemeIdFromAppThemeId2(themePath);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                // The chat theme is only changed when the app theme maps to one; the path is the
                // associated-themes folder, then the category, then the chat theme id.
                if (chatThemeId != null) {
                    String chatthemePath = FolderDirectories.get_NGAGE_FOLDER_ASSO_THEMES() + "/" + cat + "/" + chatThemeId;
                    UtilFunctions.getInstance().setChatTheme(this, Integer.parseInt(chatThemeId), chatthemePath);
                }
                // Listeners of UpdateManager are told that the app theme changed.
                UpdateManager.getInstance().updateAppTheme();
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {// contact picked to share: its card on SendContact
            // Only the lookup key of the picked contact is fetched. Its vCard is then built and
            // shown in SendContact, which returns under 113; if the cursor is empty nothing opens,
            // and the cursor is closed either way.
            Cursor cursor = getContentResolver().query(intent.getData(), new String[]{ContactsContract.Contacts.LOOKUP_KEY}, null, null, null);
            if (cursor.moveToFirst()) {
                Intent sendContact = new Intent(this, SendContact.class);
                sendContact.putExtra("vCarddata", SendContact.getVardFormat(this, cursor.getString(0)));
                startActivityForResult(sendContact, 113);
            }
            cursor.close();
        } else if (requestCode == 113 && resultCode == RESULT_OK) {// card sent from SendContact
            try {
                // The vCard text becomes the body, under the subject getSubjectOfMedia gives for
                // "sharecon", which is "contact".
                sendResultMessage(getSubjectOfMedia(SHARE_CONTACT), intent.getStringExtra("vCarddata"));
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } else if (resultCode == RESULT_CANCELED) {// cancelled result of any other request
            UtilFunctions.getInstance().createActivityLogFile(getApplicationContext(), 147, null, null, null, null, null);
        } else if (requestCode == ADD_USER_TO_CONTACT) {
            try {
                // The inserted contact is synced and matched to the partner. Errors are only
                // logged.
                syncAddedUser(intent);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } else if (requestCode == MAP_REQUEST_CODE && resultCode == 8) {
            //is Ok location
            try {

                // The map screen reports a chosen location with result code 8. The address becomes
                // the message body and the location type its subject, with a fresh IV and key for
                // each message.
                Location location = intent.getParcelableExtra("location");
                String locationType = intent.getStringExtra("locationType");
                // The location type from the result is used as the subject as given, not mapped
                // through getSubjectOfMedia.
                sendResultMessage(locationType, location.getAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every result, including those handled above, is also offered to the in-app billing
        // helper when one exists.
        if (mHelper != null) {
            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, intent, new yw.wemet.ngageapp.presenter.result.Callback() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(Object error) {
                    // A failed purchase reports the SKU id to the JavaScript callback named by
                    // purchase_error.
                    UtilFunctions.bridgeResponse(purchase_error, "'" + SKU_ID + "'");
                }
            })) {
                // not handled by the helper, so pass it on to super
                super.onActivityResult(requestCode, resultCode, intent);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
    }

    /**
     * Builds the callback used for gallery picks. Thumbnails pass the path through unchanged, and
     * the "encrypted file" step actually sends the picked path to the chat.
     */
    private DownloadServiceTask.DownloadServiceCallback initGalleryServiceTask
            (final List<String> xx, final MyJavaScriptInterface javascriptInterface) {
        DownloadServiceTask.DownloadServiceCallback call = new DownloadServiceTask.DownloadServiceCallback(this, true) {

            @Override
            public void processResult(Object data) {
            }

            @Override
            public Object getThumbnailFile(Object filePathIn, DownloadServiceTask.DownloadServiceCallback callback) {
                return filePathIn;
            }

            @Override
            public Object getEncryptedFile(Object filePath, DownloadServiceTask.DownloadServiceCallback callback) {

                try {

                    String filePathIn = String.valueOf(filePath);
                    if (filePathIn != null && !filePathIn.equalsIgnoreCase("")) {
                        // The list is cleared first so it only ever holds the current path, and
                        // earlier picks are not sent again.
                        xx.clear();
                        xx.add(filePathIn);
                        chatme.processDeviceGalleryMedia(xx);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        return call;
    }

    public void syncAddedUser(Intent intent) {
        // Runs a contact sync. When exactly one contact comes back, the intent is not consulted;
        // otherwise the contact is looked up from the last segment of the result URI.
        ArrayList<Contact> contacts = SyncManager.onPullToRefresh(this);
       if(contacts!= null && contacts.size() == 1 ) {
           Contact contact = contacts.get(0);
           if(contact != null) {
               String number = contact.getCONTACTNO();
               if (name != null && number != null && number.equals(jid.split("@")[0]))
                   ;
           }
       }
        else{
            if(intent != null) {
                Uri uri = intent.getData();
                if(uri != null) {
                   Contact contact = UtilFunctions.getInstance().getContactNameWithData(this, uri.getLastPathSegment());
                    if(contact != null){
                        String name = contact.getname();
                        String number = contact.getmobile1();
                        // The saved number must equal the local part of the static jid. The recent
                        // chat for jid is then renamed, and the friend row for fjid gets the new
                        // name.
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

    /**
     * A sticky request to record an audio or video message. The event is cleared first so it is
     * handled once. A video event starts video recording; any other starts audio recording into a
     * new file.
     */
    public void onEvent(AudioVideoMsgEvent audioVideoMsgEvent) {
        UtilFunctions.cancelStickyUIEvent(audioVideoMsgEvent);
        if (audioVideoMsgEvent.isVideoCall) {
                recodVideo(true);
            } else  {
            recordAudioSend(null,null,getFilename(true));
        }
    }

    public void onEvent(CallUserDetails callUserDetails) {
        // Stores the caller details that the call-reject handler below needs.
        username = callUserDetails.getUserName();
        jid = callUserDetails.getJid();
    }

    /**
     * Runs on the main thread. The sticky event is cleared only once username and jid are known,
     * so it stays pending until CallUserDetails has arrived. A video call leads to a video
     * message, any other call to an audio message.
     */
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

    /**
     * Sorts in place, newest first. Datetime strings are parsed as longs and compared in reverse,
     * so "200" comes before "100". A null or empty datetime on either side counts as equal, and a
     * non-numeric value throws NumberFormatException out of the sort.
     */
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

    /**
     * Same newest-first order as sortChatMsgList, but only null datetimes count as equal here;
     * every other value must parse as a long.
     */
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

    /**
     * Asks for confirmation, then opens this activity again as a group conference chat. The thread
     * is named "conf_" plus the main group jid, so "g42" gives "conf_g42". The chat opens only
     * when isThreadExists finds that thread.
     */
    private void videoConferenceFromGroup(final String groupid, final String mainGroupJid, final String groupActualName, String jid) {


        final String threadName = "Conf".toLowerCase() + "_" + mainGroupJid;
        final GeneralDialogIcon dialogFragment = GeneralDialogIcon.getInstance();
        dialogFragment.createDialog(this);


        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Labels come from language pages "18" and "59" for the stored LangCode, default 0.
        // Missing keys keep the English defaults.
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
                    // The new activity is handled through its "toMessage" path, with
                    // make_group_call set and the group address suffix added to the main group
                    // jid.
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

    /**
     * Marks a call entry as deleted rather than removing its row, and sends the quoted packet id
     * to the success callback when a row changed. A type that isCall rejects, or an update that
     * matches no row, goes to the failure callback. An exception sends no reply at all.
     */
    public void deleteCallLogFromDB(String type,final String packetId,String jid,final String success, final String failure) {
        Chat_Db_Helper chat_db_helper = new Chat_Db_Helper();
        try {
            boolean res = false;

            SQLiteDatabase db = chat_db_helper.getChatDb().getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("deleted","1");
            if( isCall(type)) {

                // The "chatId" from the page arrives here as packetId and is matched against the
                // packetID column.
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

    /**
     * Matches the subject, ignoring case, against the listed call subjects; null returns false.
     * For example, "MissedCall" matches "missedcall".
     */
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

    /**
     * Handles a new intent for the running screen. setIntent comes first because the branches
     * below, and loadWebviewByIntentData, read getIntent(). A "noti_open" event is sent for every
     * new intent, and then the first matching extra decides what loads.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);


        // The event carries the user id, a timestamp from the current UTC time, and the message,
        // template and subject ids stored for the last notification.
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

        // "toMessage" reloads the chat with focus from touch. The other branches load a list URL,
        // rebuild the chat, follow an allowed URL, or fall back to the default list URL.
        if(getIntent().hasExtra("toMessage"))
            loadWebviewByIntentData(intent,true);
        else if(getIntent().hasExtra("OpenList")){
            url = base_url+"?server_user_id="+UtilFunctions.getInstance().getUserId(NavigationActivity.this)+"&app_id=6016&app_version=1.0"
                    +"&lid="+UtilFunctions.getInstance().getLanguageCode(NavigationActivity.this)+"&sid="+UtilFunctions.getInstance().getSessionKey(NavigationActivity.this) + "&xmpp_id=" + StringUtils.parseName(UtilFunctions.getInstance().getSelfXMPPID()) + "&platform=android" + widthHeight
                    +getIntent().getStringExtra("OpenList");
            webview.loadUrl(url);

        }else  if(getIntent().hasExtra("chatactivityJson")){
            // loadWebview and openChat run again so the new chatactivityJson takes effect.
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
            // The font size is read again, so a change made while the screen was in the background
            // reaches the page.
            font = PrivacyFeaturePopUp.getInstance(this).getFontSize();
            url = base_url + "?server_user_id=" + UtilFunctions.getInstance().getUserId(NavigationActivity.this) + "&app_id=6016&app_version=1.0" + widthHeight
                    + "&lid=" + UtilFunctions.getInstance().getLanguageCode(NavigationActivity.this) + "&xmpp_id=" + StringUtils.parseName(UtilFunctions.getInstance().getSelfXMPPID()) + "&platform=android" + "&fs=" + font + "&sid=" + UtilFunctions.getInstance().getSessionKey(NavigationActivity.this);
            webview.loadUrl(url);
        }


    }

    /**
     * Decides whether a URL belongs to the page's own site. The scheme must match, ignoring case.
     * When base_url has an authority, only the authority is compared, ignoring case, so "h:8080"
     * accepts "H:8080" with any path but not "h:9090". Without an authority, the target must have
     * none either, must not contain "..", and must sit in the base's directory: base path
     * /a/b/index.html accepts /a/b/x.html and rejects /a/c.html.
     */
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
                // Status and packet id are passed in single quotes to the page's recentTickUpdate
                // function.
                webview.evaluateJavascript("javascript:recentTickUpdate('"+recentTickUpdate.getStatus()+"'"+","+"'"+recentTickUpdate.getPacketId()+"'"+")",null);

            }
        });
    }

    /**
     * The page receives the text "true" on connect and "false" on disconnect, always on the UI
     * thread.
     */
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

    /**
     * Finds whether any raw contact of the looked-up contact has a home phone. Raw contact ids are
     * collected first, then each is queried until one has a home phone row, and that raw contact
     * and data id stay in mRawContactId and mDataId. Any exception is logged line by line and
     * thrown again as a RuntimeException; every cursor is closed in finally.
     */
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
                        // Overwritten for every raw contact checked, so without a match it holds
                        // the last one.
                        mRawContactId = rawContactId;
                        // Look for a phone entry of type home on this raw contact
                        final Cursor phoneCursor = getContentResolver().query(android.provider.ContactsContract.Data.CONTENT_URI, null, android.provider.ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + android.provider.ContactsContract.Data.MIMETYPE + " = ?" + " AND " + android.provider.ContactsContract.CommonDataKinds.Phone.TYPE + " = ?", new String[] { mRawContactId, android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, String.valueOf(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_HOME) }, null);
                        try {
                            if (phoneCursor.getCount() > 0) {
                                phoneCursor.moveToFirst();
                                mDataId = getCursorString(phoneCursor, ContactsContract.Data._ID);
                                Log.v("Data","Found data item with MIMETYPE and NUMBER.TYPE");
                                doesContainHomePhone = true;
                                // break leaves the loop at the first match; the finally block
                                // still closes this phone cursor.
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

    /**
     * Leaves the chat and finishes. Presence is unregistered and the current partner cleared at
     * once. The recent-chat update and auto-burn handling run on a new thread, which then sets
     * chatme to null. The asset receiver is unregistered, the WebView is torn down through
     * destroyWebView, and the activity finishes.
     */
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
                    // The recent entry is updated for the own local part and jid, with isGroup
                    // read when the thread runs.
                    new UpdateManager().callUpdateRecentChat(UtilFunctions.getSelfXMPPID().split("@")[0],finalJid,isGroup);
                }
                if(chatme!=null){
                    chatme.autoBurnHandling(NavigationActivity.this,finalJid,finalGrp_id);
                    chatme=null;
                }

            }
        }).start();


        if (updater != null) {
            unregisterReceiver(updater);
            updater = null;
        }
        secureflag=false;

        // With a "toMessage" extra and "isbackground" true, the email webview screen is started
        // before this one finishes.
        boolean isbackground = getIntent().getBooleanExtra("isbackground", false);
        if(getIntent().hasExtra("toMessage") && !StringUtils.isNullOrEmpty("toMessage")) {
            if (isbackground) {
                Intent intent = new Intent(this, EmailWebviewActivity.class);
                startActivity(intent);

            }
        }
        // runOnUiThread runs the teardown at once when already on the UI thread, as from
        // onBackPressed, and posts it otherwise, as from a bridge call.
        if(mWebContainer!=null && mWebContainer!=null){
            destroyWebView();
        }

            super.finish();


    }

    /**
     * Records fjid as the current partner, both in ChatPatner and in the static chatPatner.
     */
    public void switchToMessageActivity() {
        ChatPatner.setChatPatner(fjid);
        chatPatner=fjid;
    }

    /**
     * Dialog for a group still pending creation, offering create, delete and cancel; each button
     * dismisses it first. Delete asks for confirmation, deletes the group locally, then calls
     * callback with "delete", and the callers refresh the page's recent group list.
     */
    public void createOrDeleteGroupDialog(final GroupRecentChat groupRecentChat, final Callback callback) {
        final Dialog alert = new BaseDialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflatedLayout = getLayoutInflater().inflate(R.layout.pendinggroup_popup, null);
        alert.setContentView(inflatedLayout);
        // The dialog is 70% of the stored width; for example, a width of 1080 gives 756 px. If
        // width is still 0, the layout width becomes 0.
        double dialogsize = (width / 100.0F) * 70.0F;
        alert.getWindow().setLayout((int) dialogsize, ViewGroup.LayoutParams.WRAP_CONTENT);
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView create = (TextView) alert.findViewById(R.id.text_create);
        TextView delete = (TextView) alert.findViewById(R.id.text_delete);

        TextView title = (TextView) alert.findViewById(R.id.text_title_select);
        TextView cancel = (TextView) alert.findViewById(R.id.button_cancel);

        AppThemeClass theme = NgageApplication.getInstance().getThemeClass();
        if (theme != null) {
            // Each theme colour is applied only when it is non-null and non-empty;
            // Color.parseColor throws on a malformed string, and nothing here catches that.
            if (theme.getPopdet_head_bgclr() != null && !theme.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                title.setTextColor(Color.parseColor(theme.getPopdet_head_bgclr()));
            }
            if (theme.getPopdet_hlfsbt_btn_bgclr() != null && !theme.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                cancel.setTextColor(Color.parseColor(theme.getPopdet_hlfsbt_btn_bgclr()));
            }

            if (theme.getPopdet_hlfsbt_btn_txtclr() != null && !theme.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                cancel.setBackgroundColor(Color.parseColor(theme.getPopdet_hlfsbt_btn_txtclr()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(alert.findViewById(R.id.rrfooterlayout), theme.getPopdet_hlfsbt_btn_txtclr());
            }

        }
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // Without a network the dialog is already dismissed and only the no-network alert
                // is shown.
                if (UtilFunctions.getInstance().isNetworkAvailable(NavigationActivity.this)) {
                    Cursor groupres = null, memeberLst = null;
                    String getAvatr = "";
                    try {
                        // The database is chosen by the local part of the own XMPP id, the text
                        // before '@'.
                        SQLiteDatabase database = UtilFunctions.getInstance().getDatabaseFromXmppId(UtilFunctions.getSelfXMPPID().split("@")[0]).getReadableDatabase();
                        // The group row is found by its server name, and its room id then selects
                        // the member rows.
                        groupres = database.rawQuery(DbQueries.getAllData_ByGroupName_grouplistTable(groupRecentChat.getGroupServerName()), null);
                        String acctualGroupName = "";
                        String groupName = "";
                        String members = "";
                        if (groupres != null)
                            if (groupres.getCount() > 0) {
                                groupres.moveToFirst();
                                getAvatr = groupres.getString(groupres
                                        .getColumnIndex("Avatar"));
                                groupName = groupres.getString(groupres.getColumnIndex("groupName"));
                                acctualGroupName = groupres.getString(groupres.getColumnIndex(GroupConstants.COLUMN_GROUPNAME_ACTUAL));
                                String group_id = groupres.getString(groupres
                                        .getColumnIndex("roomid"));
                                memeberLst = database.rawQuery(DbQueries.getNgageId_ByGroupId_group_nameTable(group_id), null);
                                if (memeberLst != null && memeberLst.getCount() > 0) {
                                    memeberLst.moveToFirst();
                                    // moveToFirst followed by moveToNext starts reading at the
                                    // second row, so the first member row is never added to the
                                    // list.
                                    while (memeberLst.moveToNext()) {
                                        String id = memeberLst.getString(memeberLst.getColumnIndex(GroupConstants.COLUMN_NGAGE_ID));
                                        members = members + id + ",";
                                    }
                                }
                            }
                        // substring throws on an empty string, which lands in the catch below when
                        // no members were collected; its result is not stored.
                        members.substring(0, members.length() - 1);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    } finally {
                        if (memeberLst != null)
                            memeberLst.close();
                        if (groupres != null)
                            groupres.close();
                    }

                    if (getAvatr != null) {
                        getAvatr.equalsIgnoreCase("");
                    }

                } else {
                    UtilFunctions.getInstance().showNoNetworkAlert(NavigationActivity.this);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // alertDialog is a field because onOk and onCancel close it through that reference
                // after build().
                alertDialog = new AlertDialog.Builder(NavigationActivity.this)
                        .setHeader("Delete Group").setSubHeader("Are you sure you would like to Delete this group?")
                        .setPositiveText("OK").setNegativeText("Cancel").setSVG("\ue960")
                        .setCallback(new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                // The group is deleted locally for the own XMPP id before the
                                // caller is told through callback.invoke("delete", 0, true).
                                GroupChat_DataSource gp = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
                                gp.deleteGroup(groupRecentChat.getGroupServerName(), UtilFunctions
                                        .getSelfXMPPID());
                                alertDialog.closeDialog();
                                callback.invoke("delete", 0, true);
                            }

                            @Override
                            public void onCancel() {
                                alertDialog.closeDialog();
                            }
                        }).build();
                alertDialog.showDialog();

            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });


        alert.show();
    }

    public void onEvent(SendMessageForUIChangeEvent sendMessageForUIChangeEvent) {
        // excludeFieldsWithoutExposeAnnotation limits the JSON to fields marked @Expose, so a new
        // ChatMessages field reaches the web UI only if it is annotated.
        Gson g = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        final String finalJson = g.toJson((ChatMessages) sendMessageForUIChangeEvent.getMessage().obj);
        final String sub = ((ChatMessages) sendMessageForUIChangeEvent.getMessage().obj).getSubject();
        final String mes = ((ChatMessages) sendMessageForUIChangeEvent.getMessage().obj).getMessage();

        final String sender = ((ChatMessages) sendMessageForUIChangeEvent.getMessage().obj).getSender();
        // The payload is read on the calling thread, while window changes and bridge calls run on
        // the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NavigationActivity.chatPatner != null) {
                    if (NavigationActivity.chatPatner.equals(sender)) {
                        // A "screen_shot" subject with message "1" sets secureflag on; any other
                        // message with that subject sets it off. Only messages from the current
                        // chatPatner are acted on, and nothing happens while chatPatner is null.
                        if (sub.equals("screen_shot") && mes.equals("1")) {
                            NavigationActivity.this.secureflag = true;
                            Window w = NavigationActivity.this.getWindow();
                            WindowManager windowManager = NavigationActivity.this.getWindowManager();
                            // Toggling secureflag alone does not change the live window; the decor
                            // view is removed and re-added so the window attributes are applied
                            // again. The same order must be kept: remove first, then add.
                            windowManager.removeViewImmediate(w.getDecorView());
                            windowManager.addView(w.getDecorView(), w.getAttributes());

                        } else if (sub.equals("screen_shot")) {
                            NavigationActivity.this.secureflag = false;
                            Window w = NavigationActivity.this.getWindow();
                            WindowManager windowManager = NavigationActivity.this.getWindowManager();
                            windowManager.removeViewImmediate(w.getDecorView());
                            windowManager.addView(w.getDecorView(), w.getAttributes());
                        }
                        String userXmpp = UtilFunctions.getSelfXMPPID(NavigationActivity.this);
                        // Only a removal naming this user's own XMPP id builds a deleted
                        // GroupRecentChat and closes the activity; removals of other members fall
                        // through to the plain onMessage relay.
                        if (sub.equalsIgnoreCase("group_user_removed") && mes.equalsIgnoreCase(userXmpp)) {
                            GroupRecentChat recentChat = new GroupRecentChat();
                            recentChat.setThread_jid(sender);
                            recentChat.setSender(sender);
                            recentChat.setPacketID(sender);
                            recentChat.setPendingStatus(false);
                            // The group id comes from a value held in UtilFunctions rather than
                            // from the message, and the same id is used for grp_id, userId and id
                            // of the record.
                            String gid = UtilFunctions.getGroup_delete_groupId();
                            recentChat.setReciever(((ChatMessages) sendMessageForUIChangeEvent.getMessage().obj).getReciever());
                            recentChat.setGrp_id(gid);
                            recentChat.setGrpSender(((ChatMessages) sendMessageForUIChangeEvent.getMessage().obj).getGrpSender());
                            recentChat.setDeleted(true);
                            recentChat.setUserId(gid);
                            recentChat.setId(gid);
                            recentChat.setSubject("group_user_removed");

                            final String json = new Gson().toJson(recentChat);
                            ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (MainApp.getEmailWebview() != null) {
                                        // The recent-list update is sent only when the email
                                        // webview exists, but finish() runs either way.
                                        UtilFunctions.bridgeResponse("updateRecentGroupchat", json);
                                    }
                                    NavigationActivity.this.finish();
                                }
                            });


                        }
                    }
                }

                // Every event, whether or not it matched the partner, is forwarded to the web UI
                // as JSON holding only @Expose fields.
                UtilFunctions.bridgeResponse("onMessage", finalJson);

            }
        });
    }

    public long getTime() {
        return yw.wemet.ngageapp.util.TimeUtil.getTime();
    }

    /**
     * A time of 0 leaves the message unchanged; otherwise the timestamp and its date section label
     * are both set from the same time.
     */
    public ChatMessages addChatMessege(ChatMessages message, long time) {
        if (time == 0) {
            return message;
        }
        message.setDummyTimestamp(time);
        String date = (yw.wemet.ngageapp.util.TimeUtil.getDate(time));
        message.setDateSection(date);
        return message;
    }

    public void sendMessageToWebUI(ChatMessages message) {
        Gson g = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String finalJson = g.toJson(message);
        UtilFunctions.bridgeResponse("onMessage", finalJson);
    }

    /**
     * When the device has no camera, the translated camera alert is shown, or the English text
     * when no translation exists.
     */
    private void startCamera(View view) {
        boolean isCamera = UtilFunctions.getInstance().isCameraAvailable(this);
        if (isCamera) {
            btnCameraClick(view);
        } else {
            AppLanguageContainer container = new AppLanguageContainer(this);
            if (container.cameraAlert != null && !container.cameraAlert.equalsIgnoreCase(""))
                UtilFunctions.getInstance().showAlert(this, container.cameraAlert);
            else
                UtilFunctions.getInstance().showAlert(this, "The use of this feature requires access to the device camera.");
        }
    }

    private void btnCameraClick(View v) {

        // The capture file name uses epoch milliseconds, so two captures within the same
        // millisecond would share a path.
        String Image_Process_Name_ = "" + new Date().getTime();

        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // These static flags are raised before the camera intent starts, so other code can
            // tell that the camera was opened from here.
            KeyBoardCamera = true;
            KeyBoardCameraNavigation = true;
            // The photo goes to the temporary sent-image folder as "N_Doodle_plus" plus epoch
            // milliseconds, with a ".jpeg" extension.
            fileUri = Uri.fromFile(new File(FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP()
                    + "/N_Doodle_plus" + Image_Process_Name_
                    + ".jpeg"));
            // EXTRA_OUTPUT tells the camera app to write the photo to fileUri, which is kept so
            // the result can be found when it returns. Any failure is only logged.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.putExtra("fromChat", true);
            // REQUEST_CAMERA_IMAGE is never assigned here, so it keeps its default of 0.
            startActivityForResult(intent, REQUEST_CAMERA_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void btnVideoClick() {
        openVideoRecIntent();
    }

    /**
     * The template screen answers under 108, where its doodle log, chat mode, timed-chat flag and
     * images are read.
     */
    private void btnTextTemplateClick() {
        Intent intent = new Intent(this, TextTemplateFragmentActivity.class);
        intent.putExtra("fromChat", true);
        startActivityForResult(intent, 108);
    }

    private void btnDiscoverMeClick() {
        // Discover me uses the in-app ImageVideoCamera screen, and its result comes back under
        // REQUEST_CODE_DISCOVER_ME.
        int REQUEST_CAMERA = NgageRequestCode.REQUEST_CODE_DISCOVER_ME;
        openCameraForImage(REQUEST_CAMERA);
    }

    public void openVideoRecIntent() {
        // allowedToPause is cleared before leaving for the recorder, as it is for the schedule
        // list.
        allowedToPause = false;
        // getOutputMediaFile is called twice, here and for the extra, and each call makes a new
        // second-resolution timestamp. The two paths can differ if the clock ticks over between
        // calls.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);
        Intent intent = new Intent(this, ImageVideoCamera.class);
        intent.putExtra("isFront", true);
        intent.putExtra("isImage", false);
        intent.putExtra("filepath", getOutputMediaFile(MEDIA_TYPE_VIDEO).getAbsolutePath());
        startActivityForResult(intent, REQUEST_VIDEO_MESSAGE);
    }

    // type is MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO
    private File getOutputMediaFile(int type) {
        String root = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD
                + "/" + FolderDirectories.APP_NAME;

        System.out.println(" inside receive update  root " + root);

        File directory = new File(FolderDirectories.get_NGAGE_FOLDER_VIDEO_SENT_TMP());

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(directory.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            String p = (directory.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
            mediaFile = new File(p);
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Dispatches web canvas actions by name; unknown names do nothing.
     */
    public void canvasAction(String action) {

        switch (action) {
            case "camera":
                // The camera path skips the runtime check once isCameraPermissioGrant is true.
                // When permission is missing, the permission flow starts and the camera does not
                // open in this call.
                if (!isCameraPermissioGrant) {
                    final boolean val = ContextCompat.checkSelfPermission(NavigationActivity.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    if (!val) {
                        checkCameraPermission(false);
                        break;
                    }
                }
                startCamera(null);
                break;
            case "sharecon":
                // These checks count anything other than PERMISSION_DENIED as granted. Both
                // permissions of each pair are required; otherwise a rationale is shown with
                // request code 112, REQUEST_LOCATION_PERMISSION or REQUEST_STORAGE_PERMISSION.
                if ((getPackageManager().checkPermission(Manifest.permission.READ_CONTACTS, getPackageName())
                        != PackageManager.PERMISSION_DENIED)
                        && (getPackageManager().checkPermission(Manifest.permission.WRITE_CONTACTS, getPackageName())
                        != PackageManager.PERMISSION_DENIED)) {
                    shareContact();
                } else {
                    UtilFunctions.getInstance()
                            .showPermissionDesc(
                                    NavigationActivity.this,
                                    new String[]{
                                            Manifest.permission.READ_CONTACTS,
                                            Manifest.permission.WRITE_CONTACTS}, 112, null);

                }
                break;
            case "currentloc":
                if ((getPackageManager().checkPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName()) != PackageManager.PERMISSION_DENIED)
                        && (getPackageManager().checkPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) != PackageManager.PERMISSION_DENIED)) {
                    javascriptInterface.getGeoLocationLatLong(null, MyJavaScriptInterface.callBackGeo, MyJavaScriptInterface.callBackerr);
                } else {
                    UtilFunctions.getInstance().showPermissionDesc(
                            NavigationActivity.this,
                            new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION, null);
                }
                break;
            case "devicegallery":
                // openDeviceGallery is set before the permission check, so it stays true even when
                // permission has to be requested first.
                openDeviceGallery = true;
                if ((getPackageManager().checkPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_DENIED)
                        && (getPackageManager().checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_DENIED)) {
                    chatme.openDeviceGallery();

                } else {
                    UtilFunctions.getInstance().showPermissionDesc(
                            NavigationActivity.this,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION, null);
                }
                break;
            case "senddoc":
                if ((getPackageManager().checkPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_DENIED)
                        && (getPackageManager().checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_DENIED)) {
                    // The file popup is posted to the UI thread, so canvasAction may be called
                    // from a web bridge thread for this case.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chatme.fileSendPopUp(NavigationActivity.this);
                        }
                    });
                } else {
                    UtilFunctions.getInstance().showPermissionDesc(
                            NavigationActivity.this,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION, null);
                }
                break;
            case "sche":
                allowedToPause = false;
                // The schedule list is opened for the current partner fjid.
                chatme.btnScheduleList(null, this, fjid);
                break;
            case "doodle":
                btnDoodleClick();
                // After the doodle screen opens, instruction screen info is fetched with the
                // arguments 3 and "26".
                getInstructionScreenInfo(3, "26");
                break;
            case "lifie":
                openLifie();
                break;
            case "discoverme":
                btnDiscoverMeClick();
                break;
            case "text":
                TEXT_TEMPLATE = true;
                btnTextTemplateClick();
                break;
            case "videonote":
                // isVideoNote is set before the camera and permission checks, so it stays true
                // even when recording does not start.
                isVideoNote = true;
                if (UtilFunctions.getInstance().isCameraAvailable(this)) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        btnVideoClick();
                    } else {
                        checkVideoNotePermission();
                    }
                } else {
                    UtilFunctions.getInstance().showAlert(this, "The use of this feature requires access to the device camera.");
                }
                break;
            default:
                break;

        }
    }

    /**
     * Opens the doodle screen directly in lifie mode when the device has a camera; otherwise the
     * translated or English camera alert is shown.
     */
    private void openLifie() {
        boolean isCamera = UtilFunctions.getInstance().isCameraAvailable(NavigationActivity.this);
        if (isCamera) {
            // imageFileName and currentTime are computed but not passed to the doodle intent.
            String imageFileName = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP();
            long currentTime = getTime();
            Intent intent = new Intent(NavigationActivity.this, DoodlePlusActivity.class);
            KeyBoardCamera = true;
            KeyBoardCameraNavigation = true;
            intent.putExtra("moduleid",
                    SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.CAMERA));
            intent.putExtra("fromChat", true);
            intent.putExtra("lifie", true);
            startActivityForResult(intent, REQUEST_CODE_PHOTO_ACTIVE_MESSAGE_DONE);
        } else {
            AppLanguageContainer container = new AppLanguageContainer(NavigationActivity.this);
            if (container.cameraAlert != null && !container.cameraAlert.equalsIgnoreCase(""))
                UtilFunctions.getInstance().showAlert(NavigationActivity.this, container.cameraAlert);
            else
                UtilFunctions.getInstance().showAlert(NavigationActivity.this, "The use of this feature requires access to the device camera.");
        }
    }

    public void checkVideoNotePermission() {
        // The rationale is shown when any one of camera, read storage or write storage is denied,
        // and all three are requested under code 55. When none is denied, nothing happens.
        if ((getPackageManager().checkPermission(Manifest.permission.CAMERA,
                getPackageName())) == PackageManager.PERMISSION_DENIED
                || (getPackageManager().checkPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                getPackageName())) == PackageManager.PERMISSION_DENIED
                || (getPackageManager().checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                getPackageName())) == PackageManager.PERMISSION_DENIED) {
            UtilFunctions.getInstance().showPermissionDesc(this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 55, null);
        }
    }

    /**
     * Shows the rationale and requests RECORD_AUDIO under code 44 when it is denied. When it is
     * granted, nothing happens.
     */
    private void checkAudioRecordPermission() {
        if (getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO,
                getPackageName()) == PackageManager.PERMISSION_DENIED) {
            UtilFunctions.getInstance().showPermissionDesc(this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 44, null);
        }
    }

    /**
     * Opens the device contact picker so the user can choose a contact to share in this chat.
     * The caller has already checked the contacts permissions.
     */
    private void shareContact() {
        allowedToPause = false;
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request 112 returns a contact URI, which onActivityResult turns into a vCard.
        startActivityForResult(intent, 112);
    }

    /**
     * Shows the instruction popup for one menu and page. CustomTransActivity reads the extras
     * "menuid" and "page_id" and finishes at once when the page has no instructions.
     */
    private void getInstructionScreenInfo(int menuId, String pageId) {
        Intent intent = new Intent(this, CustomTransActivity.class);
        intent.putExtra("menuid", menuId);
        intent.putExtra("page_id", pageId);
        startActivity(intent);
    }

    /**
     * Delegates to checkStoragePermission, which also refreshes the static grant flag.
     */
    private void checkFileReadWritePermissions() {
        checkStoragePermission();
    }

    /**
     * Group chats never count as stealth, and neither do jids without stealth mode. For a stealth
     * jid the dialog is posted to the UI thread. The method returns the current stealthON field
     * without waiting for that runnable to refresh it.
     */
    public boolean isStealth(String jid) {
        if (!isGroup) {
            if (stealth.isStealthModeActivate(StealthMode.TYPE.jid, jid)) {
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stealthHelper.showStealthDialog(jid);
                        stealthON = stealth.isStealthModeActivate(StealthMode.TYPE.jid, jid);
                    }
                });
                return stealthON;
            }
            return false;
        }
        return false;
    }

    /**
     * Same checks as isStealth, but it shows no dialog. It only re-reads the flag on the UI thread
     * and returns the field's current value.
     */
    public boolean stealthCheck(String jid) {
        if (!isGroup) {
            if (stealth.isStealthModeActivate(StealthMode.TYPE.jid, jid)) {
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stealthON = stealth.isStealthModeActivate(StealthMode.TYPE.jid, jid);
                    }
                });
                return stealthON;
            }
            return false;
        }
        return false;
    }

    /*For sticker and greeting*/
    public void sendPersonalisedStickerGreeting(Intent temp) throws JSONException {
        // The whole result intent is handed to UtilFunctions, which formats the message from it.
        UtilFunctions.getInstance().getFormatedMessage(temp);
    }

    /**
     * The image path is built before the camera starts, under the temp sent folder, named
     * Ngage_img plus getTime(), with a .jpeg extension.
     */
    private void openCameraForImage(int CMR_RQST) {
        String imgPath = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP()
                + "/Ngage_img" + getTime() + ".jpeg";
        Intent temp = new Intent(this, ImageVideoCamera.class);
        temp.putExtra("isFront", true);
        temp.putExtra("isImage", true);
        temp.putExtra("filepath", imgPath);
        startActivityForResult(temp, CMR_RQST);
    }

    /*Re-encrypts the sticker or greeting into its sent folder and builds the chat field list*/
    private List<String> generateListFromFileItemForSticker(FileItem fileItem) {
        List<String> list = new ArrayList<>();
        String path = FileQueries.retrieveMediaPathFromJson(fileItem);
        // The stored file is decrypted to a temp file first, so it can be encrypted again under a
        // new name in the sent folder with the same crypt key.
        path = CryptoHelper.decryptMyFile(path, fileItem.getCryptKey(),
                CryptoHelper.getTempFilePath(path, "file"));
        String pathForChat = null;
        // Only the two "other" sticker and greeting subjects get a target path. Any other subject
        // leaves pathForChat null when it reaches encryptMyFile.
        switch (fileItem.getSubject()) {
            case "personal_greetings_other":
                pathForChat = "N_Greeting_" + System.currentTimeMillis()
                        + ".png";
                pathForChat = FolderDirectories.get_NGAGE_FOLDER_GREETING_SENT()
                        + "/" + CryptoHelper.setSiccuraExtension(pathForChat);
                break;
            case "personal_stickers_other":
                pathForChat = "N_Sticker_" + System.currentTimeMillis()
                        + ".png";
                pathForChat = FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT()
                        + "/" + CryptoHelper.setSiccuraExtension(pathForChat);
                break;
        }
        // The plain temp copy is deleted right after this, so only the encrypted sent copy stays
        // on disk.
        String encryptedPath = CryptoHelper.encryptMyFile(path, fileItem.getCryptKey(),
                pathForChat);
        FileUtil.deleteFile(path);
        // The list has fourteen entries in a fixed order: the encrypted path, "Stickers" or
        // "Greetings", seven empty strings, the position JSON, the envelope, "0", the thumbnail
        // and the crypt key, at indexes 0, 1, 2 to 8, 9, 10, 11, 12 and 13.
        list.add(encryptedPath);
        // Any subject other than "personal_stickers_other" is labelled "Greetings", even when no
        // path was built above.
        list.add(fileItem.getSubject().equalsIgnoreCase("personal_stickers_other")
                ? "Stickers" : "Greetings");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        try {
            // Position and size are sent as empty strings, not left out, so the receiver always
            // finds all four keys.
            JSONObject j = new JSONObject();
            j.put("position_y", "");
            j.put("position_x", "");
            j.put("height", "");
            j.put("width", "");
            list.add(j.toString());
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            list.add("");
        }
        String envelope = "";
        // Only greetings carry an envelope. If the file JSON is missing or has no "envelope" key,
        // the field stays empty and the message is still built.
        if (fileItem.getSubject().equals("personal_greetings_other")) {
            try {
                envelope = new JSONObject(fileItem.getFile()).getString("envelope");
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
        list.add(envelope);
        list.add(String.valueOf(0));
        list.add(fileItem.getThumnail());
        list.add(fileItem.getCryptKey());
        return list;
    }

    /**
     * The view and context are unused. Only the value is sent, as a string, to the
     * "keyboardOpened" bridge call on the UI thread.
     */
    public void openKeyboard(WebView view, Context mContext, final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("keyboardOpened", String.valueOf(value));
            }
        });

    }

    /**
     * The counter is only changed when this jid has unread messages. Zero or negative counts leave
     * it alone.
     */
    public void clearRecent(String jid) {
        int cntr = dataSource.getUnreadCounter(jid);
        if (cntr > 0) UpdateManager.getInstance().changeChatCounter(cntr);
    }

    /**
     * Each tick event forwards only the packet id, quoted, to the matching bridge function on the
     * UI thread.
     */
    public void onEvent(final SingleTickEvent ack) {
        final String packetId = ack.getPacketId();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("updateSingleTick", "'" + packetId + "'");
            }
        });
    }

    /**
     * A delivery receipt updates the packet's tick through updateDoubleTick on the UI thread.
     */
    public void onEvent(final RcvDoubleTick ack) {
        final String packetId = ack.getPacketId();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("updateDoubleTick", "'" + packetId + "'");
                System.out.println("DeliveryStatus of packet id : " + packetId + " updated to green tick");
            }
        });

    }

    /**
     * A read receipt updates the packet's tick through updateBlueTick on the UI thread.
     */
    public void onEvent(final RcvReadTickEvent ack) {
        final String packetId = ack.getPacketId();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("updateBlueTick", "'" + packetId + "'");
                System.out.println("DeliveryStatus of packet id : " + packetId + " updated to blue tick ");
            }
        });

    }

    /**
     * Clears both notification helpers, resets the stored "countmsg" to 0, and registers this
     * activity with UtilFunctions. It then cancels notification ids 0 and 1.
     */
    private void setDafaultSettings() {
        NotificationUtil.getInstance(this).clearNotification();
        SafeAppNotificationUtil.getInstance(this).clearNotification();
        SaveInt("countmsg", 0);
        UtilFunctions.getInstance().setActivity(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        notificationManager.cancel(1);

    }

    public void SaveInt(String key, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, value);
        // commit writes synchronously, so the value is on disk before the call returns.
        edit.commit();
    }

    @Override
    protected void attachKeyboardListeners() {
        // The flag stops the same layout listener from being added more than once on repeated
        // calls.
        if (keyboardListenersAttached) {
            return;
        }
        rootLayout = (RelativeLayout) findViewById(R.id.navigation_root);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListenersAttached = true;
    }

    @Override
    public void checkLocationPermission() {
        PackageManager pkm = getPackageManager();
        // Anything other than PERMISSION_DENIED counts as granted. Both coarse and fine location
        // must be held, or both are requested with REQUEST_LOCATION_PERMISSION.
        boolean granted1 = pkm.checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName()) != PackageManager.PERMISSION_DENIED;
        boolean granted2 = pkm.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) != PackageManager.PERMISSION_DENIED;
        if (!(granted1 && granted2)) {
            UtilFunctions.getInstance().showPermissionDesc(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION, null);
        }
    }

    /**
     * Parsing and queueing run on a new thread, off the UI thread. Malformed JSON is only printed,
     * and nothing is queued.
     */
    public void downloadMedia(final String json) {
        Thread download_thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    JSONObject obj = new JSONObject(json);
                    ChatMessages object = UtilFunctions.getInstance().getChatObjectfrimjson(obj);
                    NgageApplication.getInstance().putInMediaQueue(object, "download");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        download_thread.start();
    }

    /**
     * isUpload must be non-null, because it is unboxed on the worker thread. True cancels the
     * upload queue entry, false the download.
     */
    public void cancelMedia(final String json, final Boolean isUpload) {
        Thread download_thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    JSONObject obj = new JSONObject(json);
                    ChatMessages object = UtilFunctions.getInstance().getChatObjectfrimjson(obj);
                    NgageApplication.getInstance().cancelDownloading(object, isUpload ? "upload" : "download");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        download_thread.start();
    }

    /**
     * Needs "subject", "packetid" and "isLast" in the JSON. If any is missing, the whole delete is
     * skipped and only the stack trace is printed. "mediapath" is optional.
     */
    public void deleteMessage(String json, final String callback) {
        try {
            JSONObject obj = new JSONObject(json);
            String subject = obj.getString("subject");
            final String packetId = obj.getString("packetid");
            String isLast = obj.getString("isLast");
            String mediaFilePath;
            if (obj.has("mediapath")) {
                mediaFilePath = obj.getString("mediapath");
            } else {
                mediaFilePath = null;
            }
            // cType is set by "openChatActivity", and the broadcast check reads it here.
            Chat_DataSource source = new Chat_DataSource(this);
            // Broadcast rows go through their own delete and never fire the web callback. Only the
            // non-broadcast path reports back.
            if (cType.equalsIgnoreCase(ChatType.BROADCAST)) {
                source.deleteBroadcastChat(packetId);
            } else {
                Chat_Db_Helper helper = new Chat_Db_Helper();
                // Media files are removed before the row, while subject and path are still at
                // hand. Text subjects or a missing path skip file removal.
                if (UtilFunctions.isMedia(subject) && mediaFilePath != null) {
                    DeleteManager.getInstance().deleteMediafiles(subject, mediaFilePath);
                }
                helper.deleteRow(packetId, true);
                // When the deleted message was the last in the chat, the recent entry for the
                // current partner is rebuilt from the remaining messages.
                if (isLast.equalsIgnoreCase("true")) {
                    source.deleteAndReplaceMsgsFromRecent(ChatPatner.getChatPatner());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The packet id is wrapped in single quotes so the bridge receives it as a
                        // JavaScript string literal.
                        UtilFunctions.bridgeResponse(callback, "'" + packetId + "'");
                    }
                });
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * This method is used to share chat object in other social platforms
     *
     * @param msgObj chat object used to get data for sharing
     */
    private void shareChatObject(ChatMessages msgObj) {

        // The sharing task runs on the thread pool with allowSaveInApplication(false). Any failure
        // while building it is only logged.
        try {
            SocialPlatform socialPlatform = getSubjectSharing(msgObj);
            NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(socialPlatform);
            ngageSharing.allowSaveInApplication(false);
            ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * This method create social platform object regarding to chat message object
     *
     * @param message object from which social platform object is created
     * @return SocialPlatform object with relevant information
     */
    private SocialPlatform getSubjectSharing(ChatMessages message) {
        String type = "";
        SocialPlatform socialPlatform = new SocialPlatform();
        try {
            String data = "";
            // For anything but text, a media file in private storage is copied to the sharing
            // folder as "Share_" plus milliseconds and its extension, and the copy is shared; if
            // copying fails, data stays empty. Media outside private storage is shared from its
            // own path.
            if (message.getSubject() != null && !message.getSubject().equalsIgnoreCase("text")) {
                if (!FolderDirectories.isPrivateStoragePath(message.getMediaPath())) {
                    data = message.getMediaPath();
                } else {
                    String destPath = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + "Share_" + System.currentTimeMillis() +"." + FileUtil.fileExt(message.getMediaPath());
                    if (FileUtil.copyFile(new File(message.getMediaPath()), new File(destPath))) {
                        data = destPath;
                    }
                }
            }
            // A null subject throws here. Any exception is caught, and the object comes back with
            // only the fields set so far and no type, context or activity.
            switch (message.getSubject()) {
                case "audio":
                    socialPlatform.setData(data);
                    socialPlatform.setCryptKey(message.getCryptKey());
                    type = "audio_Recording";
                    break;
                // Images go through setImgPath rather than setData and use the result key and IV.
                // Audio uses getCryptKey instead.
                case "image":
                    socialPlatform.setEnc_version(message.getEnc_version());
                    socialPlatform.setIv_parameter(message.getIv_parameter_result());
                    // The self id is the sender for our own messages and the receiver for incoming
                    // ones.
                    socialPlatform.setSelfXmppId(message.isMine ? message.getSender() : message.getReciever());
                    socialPlatform.setPacket_id(message.getPacketID());
                    socialPlatform.setImgPath(data);
                    socialPlatform.setCryptKey(message.getEnc_key_result());
                    type = "images";
                    break;
                case "video":
                    socialPlatform.setData(data);
                    socialPlatform.setCryptKey(message.getEnc_key_result());
                    socialPlatform.setEnc_version(message.getEnc_version());
                    socialPlatform.setIv_parameter(message.getIv_parameter_result());
                    socialPlatform.setSelfXmppId(message.isMine ? message.getSender() : message.getReciever());
                    socialPlatform.setPacket_id(message.getPacketID());
                    type = "video_Recording";
                    break;
                case "text":
                    // Text shares the message itself, with short codes turned off.
                    socialPlatform.setData(message.getMessage());
                    socialPlatform.setShortCodeActivate(false);
                    type = "text/Emojicon";
                    break;
                case "conference_video_call":
                    // Call invites must hold "topic", "local_date_time" and "session_id" in the
                    // message JSON. The topic doubles as the description.
                    JSONObject object = new JSONObject(message.getMessage());
                    socialPlatform.setTopicName(object.getString("topic"));
                    socialPlatform.setDateTimeOfCallInISO(message.getUtcTime());
                    socialPlatform.setDateTimeOfCallLocal(object.getString("local_date_time"));
                    socialPlatform.setCallTime(message.getChatTime());
                    socialPlatform.setDescription(object.getString("topic"));
                    socialPlatform.setSession(object.getString("session_id"));
                    socialPlatform.setData(data);
                    socialPlatform.setIsFromNgageVideoInv(true);
                    socialPlatform.setCryptKey(message.getCryptKey());
                    type = "Video_Call";
                    break;
                case "conference_audio_call":
                    // Audio call invites need the same three keys as video call invites.
                    socialPlatform.setData(data);
                    JSONObject objAudio = new JSONObject(message.getMessage());
                    socialPlatform.setTopicName(objAudio.getString("topic"));
                    socialPlatform.setDateTimeOfCallInISO(message.getUtcTime());
                    socialPlatform.setDateTimeOfCallLocal(objAudio.getString("local_date_time"));
                    socialPlatform.setCallTime(message.getChatTime());
                    socialPlatform.setDescription(objAudio.getString("topic"));
                    socialPlatform.setSession(objAudio.getString("session_id"));
                    socialPlatform.setData(data);
                    socialPlatform.setIsFromNgageVideoInv(true);
                    socialPlatform.setCryptKey(message.getCryptKey());
                    type = "Audio_Call";
                    break;
            }
            // An unmatched subject still gets type "" together with context and activity.
            socialPlatform.setType(type);
            socialPlatform.setContext(this);
            socialPlatform.setActivity(this);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return socialPlatform;
    }

    /**
     * objst is parsed twice. The JSONObject parse acts as a strict check that throws
     * JSONException, which this method catches. Gson then builds the message object.
     */
    public void markAsSafeMessage(final String objst, final String jid, String cType) {
        try {
            SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(this);
            int langCode = sf.getInt("LangCode", 0);
            DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
            // Labels come from language page "49" for the saved LangCode, default 0. When a label
            // is missing, the built-in English text is used.
            HashMap<String, String> labels = dbOpenHelper.getLanguageForPage("49", langCode);
            // throws JSONException on malformed input
            new JSONObject(objst);
            final ChatMessages msgObj = new Gson().fromJson(objst, ChatMessages.class);
            // Without the mark-as-safe feature, the premium feature dialog is shown instead of the
            // confirmation.
            if (UtilFunctions.getInstance().isFeatureActivated(this, Constants.MARK_AS_SAFE_FEATURE_ID)) {
                final GeneralDialogIcon dialogSafe = GeneralDialogIcon.getInstance();
                dialogSafe.createDialog(this);
                String title;
                String description;
                // A subject that already contains "safe" means the dialog offers to mark it
                // unsafe. Otherwise it offers to mark it safe.
                if (msgObj.getSubject().contains("safe")) {
                    title = MainApp.getInstance().getString(R.string.Mrk_UnSafe_Lbl);
                    description = labels != null && labels.containsKey("unsafeMsgLbl") ? labels.get("unsafeMsgLbl") : "Are you sure you would like to mark this message as unsafe ?";
                } else {
                    title = MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl);
                    description = labels != null && labels.containsKey("safeMsgLbl") ? labels.get("safeMsgLbl") : "Are you sure you would like to mark this message as safe ?";
                }
                dialogSafe.configureDialog(title,
                        description,
                        MainApp.getInstance().getString(R.string.cancelLbl), MainApp.getInstance().getString(R.string.okLbl), 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialogSafe.closeDialog();
                                Chat_Db_Helper helper = new Chat_Db_Helper();
                                // The subject is swapped only after the database update succeeds.
                                // The web UI and success alert follow only when the new subject is
                                // a safe one, so unmarking updates neither.
                                if (helper.updateMessageAsSafe(msgObj.getPacketID(), msgObj.getSubject())) {
                                    msgObj.setSubject(helper.findSafeSubject(msgObj.getSubject()));
                                    if (msgObj.getSubject().contains("safe")) {
                                        sendMessageToWebUI(msgObj);
                                        UtilFunctions.getInstance().showSuccessAlert(NavigationActivity.this, MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl));
                                    }
                                }

                            }

                            @Override
                            public void onCancel() {
                                dialogSafe.closeDialog();
                            }
                        });
                dialogSafe.showDialog();
            } else {
                chatme.showPremiumFeatureDialog(MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl),
                        Constants.MARK_AS_SAFE_FEATURE_ID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the message subject, ignoring case. The plain, "blink-", "safe_" and "plus_"
     * variants of a media type share one handler. An unknown subject does nothing. Malformed JSON
     * or a missing "subject" is caught and only logged.
     */
    public void openMedia(final String jsonObject, String sender, final String file_path) {
        try {
            final JSONObject object = new JSONObject(jsonObject);
            final String subject = object.getString("subject");
            // getChatObjectfrimjson builds the message from the same parsed JSON that supplies the
            // subject and server name.
            final ChatMessages chat = UtilFunctions.getInstance().getChatObjectfrimjson(object);
            String server_name = "";
            if (object.has("groupServerName")) {
                server_name = object.getString("groupServerName");
            }
            // name is static and is set only when "ismine" is present. Otherwise it keeps the
            // previous message's value.
            if (isGroup) {
                if (object.has("ismine")) {
                    if (Boolean.parseBoolean(object.getString("ismine"))) {
                        SharedPreferences pref = PreferenceManager
                                .getDefaultSharedPreferences(NavigationActivity.this);
                        // The own first name comes from the default preferences. When it is
                        // missing, the literal text "null" is used.
                        name = pref.getString("firstName", "null");
                    } else {
                        if (object.has("sendername"))
                            name = object.getString("sendername");
                    }
                }
            } else {
                if (object.has("ismine")) {
                    if (Boolean.parseBoolean(object.getString("ismine"))) {
                        SharedPreferences pref = PreferenceManager
                                .getDefaultSharedPreferences(NavigationActivity.this);
                        name = pref.getString("firstName", "null");
                    } else {
                        // In one-to-one chats, the other side's name is the static receiverName,
                        // not a field from the message.
                        name = receiverName;
                    }
                }
            }

            // The plain, "blink-" and "safe_" file subjects open in the file viewer with the group
            // server name.
            if (subject.equalsIgnoreCase("file") || subject.equalsIgnoreCase("blink-file") || subject.equalsIgnoreCase("safe_file")) {
                ChatHelper.openViewFileOnClick(NavigationActivity.this, chat, server_name);
            } else if (subject.equalsIgnoreCase("image") || subject.equalsIgnoreCase("blink-image") || (subject.equalsIgnoreCase("safe_image"))) {

                // A "mediapath" in the JSON overrides the path parsed into chat.
                if (object.has("mediapath")) {
                    chat.setMediaPath(object.getString("mediapath"));
                }
                // For an own image, the viewer is given the receiver. For a received image, it is
                // given the sender.
                if (chat.isMine()) {
                    ChatHelper.openImageViewer(chat, NavigationActivity.this, 0,
                            chat.getReciever(), chat.getMediaPath(), chat.getId(), server_name);

                } else {
                    ChatHelper.openImageViewer(chat, NavigationActivity.this, 0,
                            chat.getSender(), chat.getMediaPath(), chat.getId(), server_name);
                }

            } else if (subject.equalsIgnoreCase("audio") || subject.equalsIgnoreCase("blink-audio") || subject.equalsIgnoreCase("safe_audio")) {
                // Audio opens in the player from its stored path, and video is played with its
                // crypt key.
                ChatHelper.openAudioPlayer(NavigationActivity.this, chat.getMediaPath(), null, null, chat, null);
            } else if (subject.equalsIgnoreCase("video") || subject.equalsIgnoreCase("blink-video") || subject.equalsIgnoreCase("safe_video")) {
                ChatHelper.playVideo(NavigationActivity.this, chat.getMediaPath(), chat.getCryptKey(), chat);
            } else if (subject.equalsIgnoreCase("photo_active") || subject.equalsIgnoreCase("plus_photo_active") || subject.equalsIgnoreCase("blink-photo_active") || subject.equalsIgnoreCase("safe_photo_active")) {

                // flag 2: media is available locally
                if (chat.getFlag() == 2) {

                    // The dialog is posted to the UI thread so this method can be called from a
                    // thread other than the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ChatHelper.openPhotoActiveDialog(chat, NavigationActivity.this, chat.getMediaPath(), chat.getCryptKey(), null, 0);
                        }
                    });
                }
            } else if (subject.equalsIgnoreCase("komime") || subject.equalsIgnoreCase("blink-komime") || subject.equalsIgnoreCase("plus_komime") || subject.equalsIgnoreCase("safe_komime")) {

                if (chat.getFlag() == 2) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ChatHelper.openKomimeDialog(chat, NavigationActivity.this, chat, null, 0);
                        }
                    });

                }
            } else if (subject.equalsIgnoreCase("collage") || subject.equalsIgnoreCase("plus_collage") || subject.equalsIgnoreCase("safe_collage") || subject.equalsIgnoreCase("blink-collage")) {

                if (chat.getFlag() == 2) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ChatHelper.openCollageDialog(chat, NavigationActivity.this, chat, null, 0);
                        }
                    });

                }
            } else if (subject.equalsIgnoreCase("discover_me") || subject.equalsIgnoreCase("blink-discover_me") || subject.equalsIgnoreCase("safe_discover_me") || subject.equalsIgnoreCase("plus_discover_me")) {

                if (chat.getFlag() == 2) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ChatHelper.openDiscoverMeDialog(chat, NavigationActivity.this, chat.getMediaPath(), null, 0);
                        }
                    });

                }

            } else if (subject.equalsIgnoreCase("current_location")) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                    }
                });

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one long-click entry to the caller's list. The list is changed in place.
     */
    public void addInArrayOnLongClickPrivacy(String featureName, int featureId, boolean enableDisableFeatureFlag, List<RecentChatLongClick> listMediapath) {
        final RecentChatLongClick groupviewchatlongclick = new RecentChatLongClick();
        groupviewchatlongclick.setFeatureName(featureName);
        groupviewchatlongclick.setfeatureId(featureId);
        groupviewchatlongclick.setEnableDisableFeatureFlag(enableDisableFeatureFlag);
        listMediapath.add(groupviewchatlongclick);
    }

    /**
     * Reports the open chat's feature flags and font size to the page. A "f_xmpp_id" in the JSON
     * becomes the current partner. The database work runs on the ThreadExecutor, and the result is
     * posted back to the UI thread for regiterFilefunctionname.
     */
    public void getMemberInfo(final String JSON, final String regiterFilefunctionname, String function) {
        try {
            JSONObject jsonObject = new JSONObject(JSON);
            if (jsonObject.has("f_xmpp_id")) {
                f_xmpp_id = jsonObject.getString("f_xmpp_id");
                chatPatner = f_xmpp_id;
            }
            new ArrayList<>();

            ThreadExecutor.getExecutor().run(new Interactor() {

                @Override
                public void run() {
                    Chat_Db_Helper dbhelper = new Chat_Db_Helper();
                    SQLiteDatabase db = dbhelper.getChatDb().getReadableDatabase();
                    JSONObject featureobj = new JSONObject();
                    // The query is keyed by fjid, not by the f_xmpp_id just read from the JSON.
                    Cursor rs = db.rawQuery(DbQueries.getRecentChatQuery_chats_premium_feature_StealthMode_ngageconTables(fjid), null);
                    // Every row writes into the same featureobj, so when several rows match, the
                    // last row's values win. With no rows, the object carries only font_size.
                    while (rs != null && rs.moveToNext()) {
                        RecentChat recentChat = new RecentChat();
                        try {
                            String recent_chat_premium_feature_scramblechat_status = rs.getString(rs.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
                            String recent_chat_premium_feature_screenshot_status = rs.getString(rs.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
                            String recent_chat_premium_feature_public_status = rs.getString(rs.getColumnIndex("public_status"));
                            String recent_chat_premium_feature_cf_status = rs.getString(rs.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
                            String recent_chat_narketing = rs.getString(rs.getColumnIndex("contact_type"));
                            if (recent_chat_narketing != null) {
                                featureobj.put("marketingContact", recent_chat_narketing);
                            }
                            // StealthMode and autoDownload are always reported as "0", whatever
                            // the row holds.
                            featureobj.put("StealthMode", "0");

                            // A null column is reported as "0", so the webview always gets every
                            // status key once a row exists. The same rule applies to the
                            // screenshot, public and cf statuses below.
                            if (recent_chat_premium_feature_scramblechat_status != null) {
                                featureobj.put("scramble_status", recent_chat_premium_feature_scramblechat_status);
                            } else {
                                featureobj.put("scramble_status", "0");
                            }
                            if (recent_chat_premium_feature_screenshot_status != null) {
                                featureobj.put("screenshot_status", recent_chat_premium_feature_screenshot_status);
                                if (StringUtils.isNullOrEmpty(recent_chat_premium_feature_screenshot_status)) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                } else if (recent_chat_premium_feature_screenshot_status != null && recent_chat_premium_feature_screenshot_status.equals("0")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });

                                }
                            } else {
                                featureobj.put("screenshot_status", "0");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                            if (recent_chat_premium_feature_public_status != null) {
                                featureobj.put("public_status", recent_chat_premium_feature_public_status);
                            } else {
                                featureobj.put("public_status", "0");
                            }
                            if (recent_chat_premium_feature_cf_status != null) {
                                featureobj.put("cf_status", recent_chat_premium_feature_cf_status);
                            } else {
                                featureobj.put("cf_status", "0");
                            }
                            featureobj.put("autoDownload", "0");


                        } catch (JSONException e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }

                    try {
                        // The font size is added after the row loop, so it is present even when
                        // the query returns nothing.
                        font = PrivacyFeaturePopUp.getInstance(NavigationActivity.this).getFontSize();
                        featureobj.put("font_size", font);
                    } catch (JSONException e) {
                        PrintUtil.printStackTrace(e);
                    }


                    Runnable run = new Runnable() {

                        @Override
                        public void run() {
                            // regiterFilefunctionname is the JavaScript callback name supplied by
                            // the caller. It receives the feature object as JSON text.
                            UtilFunctions.bridgeResponse(regiterFilefunctionname, featureobj.toString());
                        }
                    };

                    // The bridge callback is posted to the UI thread because this Interactor runs
                    // on the executor's thread.
                    runOnUiThread(run);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void btnDoodleClick() {
        // Broadcast takes priority over group. A chat that is both gets mod_id "1".
        if (broadcast) {
            mod_id = "1";
        } else if (isGroup) {
            mod_id = "2";
        } else {
            mod_id = "3";
        }
        Intent intent = new Intent(NavigationActivity.this, DoodlePlusActivity.class);
        intent.putExtra("mod_id", mod_id);
        intent.putExtra("fromChat", true);
        intent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.DOODLE));
        // The result comes back through onActivityResult under REQUEST_DOODLE_PLUS.
        startActivityForResult(intent, REQUEST_DOODLE_PLUS);
    }

    /**
     * Delivered on the main thread; updateLastSeen formats the timestamp and sends it to the page.
     */
    public void onEventMainThread(UpdateLastSeen event) {
        String timestamp = event.getLastSeen();
        updateLastSeen(timestamp);
    }

    public void updateLastSeen(String timestamp) {
        // Setting this flag stops the 10 second fallback in requestLastSeenFromJid from also
        // querying last activity.
        isRequestArrive = true;
        // "0" is the marker for a contact who is online now and is shown as "Online" instead of a
        // time. A null timestamp throws here.
        if (timestamp.equals("0")) {
            timestamp = "Online";
        } else {
            // The timestamp may carry a fractional part after a dot, and only the whole part
            // before it is parsed; "1700000000.75" becomes 1700000000. A value that is not numeric
            // throws NumberFormatException out of this method.
            long date = Long.parseLong(timestamp.split("\\.")[0]);
            timestamp = TimeUtil.getHumanReadableFormat(date);
        }
        final String finalTimestamp = timestamp;
        UtilFunctions.bridgeResponse("updateLastSeenOnWebView", jsString(finalTimestamp));
    }

    private static String jsString(String value) {
        // JSONObject.quote wraps the value in double quotes and escapes it, so the bridge receives
        // a valid JavaScript string literal. String.valueOf turns null into the text "null" rather
        // than failing.
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Same reply as updateLastSeen, but posted to the UI thread and with the text sent as given.
     */
    private void updateLastSeenOnWebView(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("updateLastSeenOnWebView", jsString(data));
            }
        });
    }

    private void requestLastSeenFromJid() {

        try {
            if (!isGroup) {
                // The flag is cleared before the request goes out, so only an answer that arrives
                // after this point cancels the fallback.
                isRequestArrive = false;
                ChatMessages chatMessages = new ChatMessages();
                chatMessages.setSender(selfXmppId);
                chatMessages.setReciever(fjid);
                chatMessages.setSubject("ls_request");
                chatMessages.setMessage("0");
                // This is only reached for one-to-one chats. chatme is static and is not
                // null-checked here. A null value throws, and the catch below swallows it.
                chatme.sendLastSeen(chatMessages);

                // fall back to querying last activity if no answer arrives in time
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!isRequestArrive) {
                            if (chatme != null) {
                                chatme.getLastActivity();
                            }
                        }
                    }
                }, 10000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showLoader(final Activity activity, boolean isShow) {
        // A loader is created and shown only when none exists, so repeated calls while one is open
        // do nothing. closeLoader sets the field back to null so the next call creates a new one.
        if (loader == null) {
            loader = GeneralLoaderDialog.getInstance();
            loader.createDialog(NavigationActivity.this);
            // Showing a dialog on a finishing activity is skipped. The loader is still stored, so
            // closeLoader must run before a later call can show one.
            if (!isFinishing()) {
                loader.showDialog();
            }
        }
    }

    public void closeLoader() {
        if (null != loader) {
            loader.closeDialog();
            loader = null;
        }
    }

    public boolean fetchMarketingContact(String markettingContact) {
        DatabaseHandler databaseHandler = new DatabaseHandler();
        // Only the local part of the JID is used for the lookup.
        String jid = StringUtils.parseName(markettingContact);
        return databaseHandler.isMarketingContact(jid);
    }

    /**
     * The copy-forward status feeds the isCopyForwardActive parameter of the chat URL.
     */
    public boolean fetchCopyforwardstatus(String jid) {
        DatabaseHandler databaseHandler = new DatabaseHandler();
        return databaseHandler.getCopyForwardStatus(jid);
    }

    public void getTranslatedMessage(final String json, final String sucess, String failure) {

        // The lookup runs on the ThreadExecutor; only the reply goes back to the UI thread.
        ThreadExecutor.getExecutor().run(new Interactor() {

            @Override
            public void run() {
                try {
                    final JSONObject jsonObject = new JSONObject(json);
                    // The translation is looked up by packet id under the "Default" key. A
                    // JSONException here is swallowed, and no callback is made.
                    String translatedString = dataSource.chk_for_lang_translation(jsonObject.getString("packetid"), "Default");
                    final JSONObject object = new JSONObject();
                    object.put("text", translatedString);
                    object.put("packetid", jsonObject.getString("packetid"));
                    String jsondata = object.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // jsondata is sent as raw JSON text, not as a quoted string.
                            UtilFunctions.bridgeResponse(sucess, jsondata);
                        }
                    });
                } catch (JSONException e) {
                }
            }
        });

    }

    public void onEvent(final BlinkEvent blinkEvent) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The blinked packet id is passed to the webview as a quoted string on the UI
                // thread.
                UtilFunctions.bridgeResponse("blinkMessage", jsString(blinkEvent.getPacketId()));
            }
        });
    }

    public void onEvent(UnstealthEvent unstealthEvent) {
        // fjid must be set before this event arrives, or this throws. Stealth is turned off only
        // for this chat's JID and only on success code 0.
        if (fjid.equalsIgnoreCase(unstealthEvent.getJid())) {
            if (unstealthEvent.getSuccessCode() == 0) {
                stealthON = false;

            }
        }
    }

    public void sendThemeWebview(Intent data) throws JSONException {
        String chattheme_name = null, chattheme_cat_id = null, chattheme_id = null, zipurl = null;
        if (data != null) {
            if (data.hasExtra("listthemeid")) {
                chattheme_id = data.getStringExtra("listthemeid");
            }
            String path = null;
            if (data.hasExtra("themeFolderPaths")) {
                path = data.getStringExtra("themeFolderPaths");
            }
            if (data.hasExtra("name")) {
                chattheme_name = data.getStringExtra("name");
            }
            if (data.hasExtra("chattheme_cat_id")) {
                chattheme_cat_id = data.getStringExtra("chattheme_cat_id");
            }

            if (data.hasExtra("zipurl")) {
                zipurl = data.getStringExtra("zipurl");
            }


        }
        // The theme fields may be null when the intent or an extra is absent. JSONObject.put with
        // a null value removes the key rather than storing it.
        JSONObject object = new JSONObject();
        object.put("id", chattheme_id);
        object.put("name", chattheme_name);
        object.put("zipurl", zipurl);
        object.put("chattheme_cat_id", chattheme_cat_id);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The webview is notified with an empty payload.
                UtilFunctions.bridgeResponse("chatThemeDownloaded", "");
            }
        });

    }

    private void showThemeWebview(final String sucess, String failure) {
        try {
            String id = null;

            // Groups and one-to-one chats pass different keys. A group passes the part of fjid
            // before "@" with the group flag true; a one-to-one chat passes the full fjid with it
            // false.
            if (isGroup) {
                if (grpSender != null && grpSender.contains("@")) {
                    String[] array = grpSender.split("@");
                    String sender = array[0];
                }
                // For groups, only the part of fjid before "@" is used as the theme key.
                if (fjid.contains("@")) {
                    String[] jidarray = fjid.split("@");
                    String receiver = jidarray[0];
                    id = UtilFunctions.getInstance().getChatDataSource(NavigationActivity.this)
                            .getLastThemeId(UtilFunctions.getSelfXMPPID(), receiver, true);
                } else {
                    id = UtilFunctions.getInstance().getChatDataSource(NavigationActivity.this)
                            .getLastThemeId(UtilFunctions.getSelfXMPPID(), fjid, true);
                }
            } else {
                id = UtilFunctions.getInstance().getChatDataSource(NavigationActivity.this)
                        .getLastThemeId(UtilFunctions.getSelfXMPPID(), fjid, false);
            }

            // When no theme id is stored, no callback is sent.
            if (id != null) {
                // path is the activity field, which is how the posted runnable below reaches the
                // chosen value.
                path = UtilFunctions.getInstance().getImagePath(id);
                // when an app theme is applied and matches this chat theme, use the app theme's path
                if (ngageSharePreferences.isAppThemeApplied(MainApp.getInstance())) {
                    // When an app theme is applied and it maps to this chat theme, the app theme's
                    // asset path replaces the stored one.
                    if (id.equalsIgnoreCase(String.valueOf(UtilFunctions.getInstance().getChatThemeForAppTheme(context)))) {
                        path = ngageSharePreferences.getAssociateThemePath(MainApp.getInstance());
                    }
                }

                // Fallback order when a file is missing: the chat theme's path, then the app
                // theme's chat theme, then the default chat theme.
                if (!(new File(path).exists())) {
                    String apptheme_id = String.valueOf(UtilFunctions.getInstance().getChatThemeForAppTheme(MainApp.getInstance()));
                    path = UtilFunctions.getInstance().getImagePath(apptheme_id);
                    if (!(new File(path).exists())) {
                        path = ThemeController.getInstance().getDefaultChattheme_path(MainApp.getInstance());
                    }

                }
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilFunctions.bridgeResponse(sucess, jsString(path));
                    }
                });
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void setStatusBarColor(String colorinhex) {
        try {
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and some named colors. Anything
            // else throws, and the error is only logged.
            GUIUtils.setStatusBarColor(this, Color.parseColor(colorinhex));
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * This overload leaves json, issubscription and productId as any earlier call set them. The
     * launch check in config_billing depends on issubscription.
     */
    public void purchaseFlow(String skuid, String feature_id, String sucessfunction, String failure_function) {
        SKU_ID = skuid;
        success = sucessfunction;
        purchase_error = failure_function;
        this.feature_id = feature_id;
        config_billing();
    }

    /**
     * Full overload. json keeps the packet id that errorWhilePurchase reports on failure, and
     * issubscription chooses between a subscription and a one-time purchase.
     */
    public void purchaseFlow(String packet_id, String is_subscription, String skuid, String feature_id, String product_id, String sucessfunction, String failure_function) {

        json = packet_id;
        issubscription = is_subscription;
        SKU_ID = skuid;
        this.feature_id = feature_id;
        productId = product_id;
        success = sucessfunction;
        purchase_error = failure_function;
        config_billing();
    }

    private void config_billing() {
        // Each purchase creates a new IabHelper and replaces the field, so the listener below uses
        // the latest helper.
        mHelper = new IabHelper(NavigationActivity.this, UtilFunctions.base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "magazine Setup finished.");
                // If setup fails, an alert shows the helper's message and no purchase flow is
                // started.
                if (!result.isSuccess()) {
                    Log.d(TAG, "magazine Setup finished 182");
                    UtilFunctions.getInstance().showAlert(MainApp.getInstance(), result.getMessage());
                    return;
                }
                // A purchase is launched only after setup succeeds and the SKU is non-empty.
                // issubscription "1" starts a subscription flow and "0" a one-time purchase. With
                // any other value, or null, nothing is launched. 1002 is the request code the
                // purchase result comes back with.
                if (mHelper != null && SKU_ID != null && (!SKU_ID.equalsIgnoreCase(""))) {
                    if (issubscription != null && issubscription.equalsIgnoreCase("1")) {
                        mHelper.launchSubscriptionPurchaseFlow(NavigationActivity.this, SKU_ID, 1002, mPurchaseFinishedListener);
                    } else if (issubscription != null && issubscription.equalsIgnoreCase("0")) {
                        mHelper.launchPurchaseFlow(NavigationActivity.this, SKU_ID, 1002, mPurchaseFinishedListener);
                    }
                }
                Log.d(TAG, "magazine Querying inventory 195");
            }
        });
    }

    private void errorWhilePurchase() {
        // The callback named by error is called with the packet data stored in json, quoted as a
        // JavaScript string.
        UtilFunctions.bridgeResponse(error, jsString(json));
    }

    /**
     * Builds the RecentChat for one contact from the stealth-mode recent-chat query and returns it
     * through the rc field. The local rc inside the loop shadows the field. Only the first
     * collected row is kept. If no row qualifies, recentChats.get(0) throws and the exception is caught,
     * so the method returns whatever the field held before, which may be null.
     */
    public RecentChat getRecentChatForPrivacyPopup(String contactJid) {
        SQLiteDatabase db_readable;
        Cursor cursor = null;
        Chat_Db_Helper chatDbHelper = new Chat_Db_Helper();
        String message, flag, id, path = null;
        int counter = 0;
        List<RecentChat> recentChats = new ArrayList<RecentChat>();
        try {
            // The chat database is read through Chat_Db_Helper, with the same query that
            // getMemberInfo uses for feature flags.
            db_readable = chatDbHelper.getChatDb().getReadableDatabase();
            // query
            String query = DbQueries.getRecentChatQuery_chats_premium_feature_StealthMode_ngageconTables(contactJid);
            cursor = db_readable.rawQuery(query, null);
            // An empty result skips the loop entirely. The list then stays empty and the get(0)
            // below throws into the catch block.
            if (cursor != null && cursor.getCount() > 0) {// check null
                // condition
                if (!cursor.isAfterLast()) {// check last condition
                    cursor.moveToFirst();// pointing cursor to first row
                    while (!cursor.isAfterLast()) {// move to next rows
                        String unreadCount = "0";
                        RecentChat rc = new RecentChat();
                        flag = cursor.getString(cursor.getColumnIndex("flag"));
                        id = cursor.getString(cursor
                                .getColumnIndex("id"));
                        String grp_sender = cursor.getString(cursor
                                .getColumnIndex("grp_sender"));
                        String sender = cursor.getString(cursor
                                .getColumnIndex("sender"));
                        String receiver = cursor.getString(cursor
                                .getColumnIndex("reciever"));
                        String public_Key = cursor.getString(cursor
                                .getColumnIndex("public_key"));

                        // Unsent messages are gathered for every row, including group rows that
                        // are never added to the list.
                        getUnsentMessagesForRecentChat(db_readable, rc, sender, receiver);
                        // A non-empty grp_sender marks a group row. For such a row only the unread
                        // count is read, and the row is not added to recentChats.
                        if (grp_sender != null && grp_sender.length() > 0) {
                            unreadCount = ""
                                    + cursor.getInt(cursor
                                    .getColumnIndex("unread_count"));
                        } else {
                            rc.setPublic_key_RSA(public_Key);
                            rc.setSender(sender);
                            rc.setId(flag);
                            rc.setUserId(cursor.getString(cursor
                                    .getColumnIndex("uid")));
                            rc.setReciever(receiver);
                            String subject = cursor.getString(cursor
                                    .getColumnIndex("subject"));
                            rc.setSubject(subject);
                            String packetID = cursor.getString(cursor
                                    .getColumnIndex("packetID"));
                            rc.setPacketID(packetID);
                            rc.setChatId(cursor.getString(cursor
                                    .getColumnIndex("chatId")));
                            rc.setDatetime(cursor.getString(cursor
                                    .getColumnIndex("time")));

                            rc.setDeliveryStatus(cursor.getString(cursor
                                    .getColumnIndex("delivery_status")));
                            // decrypt message if message is encoded
                            try {
                                String cipherKey = cursor.getString(cursor
                                        .getColumnIndex("column2"));

                                String dbMessage = cursor.getString(cursor
                                        .getColumnIndex("message"));
                                // A cipher key stored as null, the text "null" or "0" means the
                                // message was not wrapped with RSA. It is then decrypted with the
                                // app's local cipher. Audio-call rows are stored as plain text and
                                // used as they are.
                                if (cipherKey == null || cipherKey.equals("null") || cipherKey.equals("0")) {
                                    if (!subject.equalsIgnoreCase(Subject.AUDIOCALL)) {
                                        message = UtilFunctions.getInstance().getSecurityAndoid().decrypt(dbMessage);
                                    } else {
                                        message = dbMessage;
                                    }
                                } else {
                                    // The stored key is Base64 text. It is decoded, unwrapped with
                                    // this user's RSA private key, and the result is used as the
                                    // key for the message body. This needs selfXmppId to be set,
                                    // which loadWebviewByIntentData does from the intent.
                                    String decryptKey = CryptoHelper.decryptWithRSA(yw.wemet.ngageapp.InApp.util.Base64.decode(cipherKey), CryptoHelper.getPrivateKey(selfXmppId));
                                    message = CryptoHelper.decryptString(dbMessage, decryptKey);
                                }
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                                message = cursor.getString(cursor
                                        .getColumnIndex("message"));
                            }
                            // Subjects containing "safe" never show their text in the list and
                            // show the fixed label instead.
                            if (subject != null && subject.contains("safe")) {

                                rc.setMessage("Safe Chat");
                            } else {
                                rc.setMessage(message);
                            }
                            rc.setReadStatus(cursor.getString(cursor
                                    .getColumnIndex("read_status")));
                            rc.setPublicstatus(cursor.getString(cursor
                                    .getColumnIndex("public_status")));
                            String chatDp = cursor.getString(cursor.getColumnIndex("contact_username"));
                            // The contact_username column takes priority as the media path.
                            // mediaLocalPath is used only when that column is null or empty. If
                            // both are empty, the user part of the packetID fills in below.
                            if (chatDp != null && !chatDp.equalsIgnoreCase("")) {
                                rc.setMediaPath(chatDp);
                            } else {
                                path = cursor.getString(cursor
                                        .getColumnIndex("mediaLocalPath"));
                                rc.setMediaPath(path);
                            }

                            if (StringUtils.isNullOrEmpty(rc.getMediaPath())) {
                                rc.setMediaPath(StringUtils.parseName(packetID));
                            }
                            rc.setAvatar(cursor.getString(cursor
                                    .getColumnIndex("pic")));
                            String isScrambleC = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
                            // Only the exact value "1" (any case) turns scramble on here. In
                            // getContactListForForward the default is the other way round.
                            if (isScrambleC != null && isScrambleC.equalsIgnoreCase("1")) {
                                rc.setScrambleChat(true);
                            } else {
                                rc.setScrambleChat(false);
                            }
                            counter = cursor.getInt(cursor
                                    .getColumnIndex("unread_count"));

                            // An unread_count of -1 leaves the count at "0". Any other value,
                            // including 0, is copied as it is.
                            if (!String.valueOf(counter).equalsIgnoreCase("-1")) {
                                unreadCount = String.valueOf(counter);
                            }
                            rc.setUnreadCounter(unreadCount);
                            String marketingContact = cursor.getString(cursor
                                    .getColumnIndex("contact_type"));
                            if (marketingContact != null)
                                rc.setMarketingContact(marketingContact);
                            rc.setScreenShot(cursor.getString((cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS))));
                            boolean status = UtilFunctions.getInstance().isChatLock(NavigationActivity.this.context, packetID);
                            rc.setChatLockStatus(status);

                            // self chats are left out
                            if (!sender.equalsIgnoreCase(receiver)) {
                                recentChats.add(rc);
                            }
                        }

                        cursor.moveToNext();
                    } // end of while
                }
            }
            // for forward single contacts
            rc = recentChats.get(0);
            Log.d("size ", "" + recentChats.size());

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return this.rc;

    }

    /**
     * Same pattern as above: the first contact row is stored in Bcontact and returned. On an empty
     * result the get(0) exception is caught and the previous Bcontact is returned. The Gson and
     * DatabaseHandler instances are created and discarded.
     */
    public BaseNGageContacts getContactListForForward(String Cjid) {
        Cursor cursor = null;
        List<BaseNGageContacts> contactList = new ArrayList<BaseNGageContacts>();
        new Gson();
        new DatabaseHandler();
        String query = DbQueries.getContactListForForward_ngagecon_PrivacySetting_premium_feature_StealthModeTables(Cjid);

        try {
            // The contacts come from the SMS database named after the own XMPP id, opened through
            // UtilFunctions.getSqliteInstance.
            SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID(this)));
            SQLiteDatabase sqLiteDatabase = UtilFunctions.getSqliteInstance(smsDatabaseHelper, smsDatabaseHelper.getDatabaseName());
            cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor != null) {
                // Columns 0 to 7 are read by position. They must match the select order in
                // DbQueries, namely uid, number, name, pic, jid, token, privacy code and stealth
                // status. Later columns are looked up by name.
                while (cursor.moveToNext()) {
                    BaseNGageContacts contacts = new BaseNGageContacts();
                    contacts.setUserid(cursor.getString(0));
                    String contName = cursor.getString(1);
                    contacts.setNumber(contName);
                    String userName = cursor.getString(2);
                    // A non-empty user name replaces the number as the display name. Otherwise the
                    // number is shown.
                    if (userName != null && !userName.equals(""))
                        contName = userName;
                    contacts.setUserName(contName);
                    contacts.setPicUrl(cursor.getString(3));
                    contacts.setJid(cursor.getString(4));
                    contacts.setPrivate_token(cursor.getString(5));
                    contacts.setPrivacyCode(cursor.getInt(6));
                    String stealthFeatureStatus = cursor.getString(7);
                    // Any non-null stealth value counts as on, even "0".
                    if (stealthFeatureStatus != null) {
                        contacts.setStealthModeOn(true);
                    } else {
                        contacts.setStealthModeOn(false);
                    }
                    String ct = cursor.getString(cursor.getColumnIndex("contact_type"));
                    if (ct != null) {
                        contacts.setMarketingUser(ct);
                    }
                    String isScrambleC = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
                    // Scramble defaults to true. Only an explicit "0" turns it off, so a missing
                    // or null status means scrambled.
                    if (isScrambleC != null && isScrambleC.equalsIgnoreCase("0")) {
                        contacts.setScrambleChat(false);
                    } else {
                        contacts.setScrambleChat(true);
                    }
                    // Chat lock is looked up by the jid in column 4.
                    contacts.setChatLockStatus(UtilFunctions.getInstance().isChatLock(this, cursor.getString(4)));
                    contacts.setPublic_Key_RSA(cursor.getString(cursor.getColumnIndex("public_key")));
                    contactList.add(contacts);
                }
            }
            // Only the first contact is kept; later rows are built and then dropped.
            Bcontact = contactList.get(0);

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return this.Bcontact;
    }

    /**
     * Without a "screenshot" extra, UtilFunctions.isScreenshot is called for the partner and the
     * own local part.
     */
    void disableScreenShot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getIntent().hasExtra("screenshot")) {
                String screenShot = getIntent().getStringExtra("screenshot");
                screenShot.equalsIgnoreCase("1");
            } else {
                UtilFunctions.getInstance().isScreenshot(this, fjid, StringUtils.parseName(UtilFunctions.getSelfXMPPID()), "");
            }
        }
    }

    /**
     * The static key is replaced only when the event is for the chat partner currently open.
     * Updates for other contacts are ignored.
     */
    public void onEvent(PublicKeyUpdateEvent publicKeyUpdateEvent) {
        String jid = ChatPatner.getChatPatner();
        if (jid.equalsIgnoreCase(publicKeyUpdateEvent.getJid())) {
            public_Key_RSA = publicKeyUpdateEvent.getPublicKey();
        }
    }

    public void updateScheduleCount(int scheduledMsgCount, boolean cl) {

    }

    public void onEvent(UpdateAdapterUiEvent updateAdapterUiEvent) {

    }

    /**
     * The splash image is searched in the order png, jpg, jpeg, and the first one that exists
     * wins. If none exists, path is left as the theme folder itself. The exists check below then
     * passes whenever that folder exists, and the folder is saved as the image path.
     */
    public void onEvent(ApplyAppThemeEvent applyAppThemeEvent) {
        String path = applyAppThemeEvent.getCurrentThemePath();
        // The sticky event is cleared first so it is not delivered again to later subscribers.
        UtilFunctions.cancelStickyUIEvent(applyAppThemeEvent);
        String splashImagePng = path + "/image/splash.png";
        String splashImageJpg = path + "/image/splash.jpg";
        String splashImageJpeg = path + "/image/splash.jpeg";

        File pngFile = new File(splashImagePng);
        File jpgFile = new File(splashImageJpg);
        File jpegFile = new File(splashImageJpeg);

        if (pngFile.exists()) {
            path = splashImagePng;
        } else if (jpgFile.exists()) {
            path = splashImageJpg;
        } else if (jpegFile.exists()) {
            path = splashImageJpeg;
        }
        File file = new File(path);
        if (file.exists()) {
            NgageSharePreferences ngageSharePreferences = new NgageSharePreferences();
            ngageSharePreferences.setDownloadedAppThemeImagePath(NavigationActivity.this, path);
            ngageSharePreferences.setAppThemeApplied(NavigationActivity.this, true);
            ngageSharePreferences.setDownloadedAppThemePath(NavigationActivity.this, applyAppThemeEvent.getCurrentThemePath());
        }
    }

    /**
     * this function sets popup for the privacy dialog
     */
    public void loadPrivacyDialogPopWebview() {
        // The privacy popup uses the bottom WebView of this layout and the support fragment
        // manager.
        WebView mWebview = (WebView) findViewById(R.id.bottom_webview);
        PrivacyFeaturePopUp.getInstance(this).loadPrivacyDialogPopWebview(mWebview, this, getSupportFragmentManager());
    }

    /**
     * The intent parameter is only null-checked. All extras are read from getIntent().
     */
    private void loadWebviewByIntentData(Intent intent, boolean focusfromtouch) {
        if (intent != null) {
            // Usertype defaults to 0 for app users and 2 for others. It becomes 1 or 5 from the
            // marketing_Contact extra. When that extra is absent, it becomes 1 from the stored
            // marketing flag for the jid.
            int marketingContact = UtilFunctions.getInstance().isNgageUser(NavigationActivity.this, fjid) ? 0 : 2;
            if (getIntent().hasExtra("scrambleflag")) {
                isScramble = getIntent().getBooleanExtra("scrambleflag", false);
            }
            if (getIntent().hasExtra("marketing_Contact")) {
                String stringExtra = getIntent().getStringExtra("marketing_Contact");
                if (stringExtra != null && stringExtra.equalsIgnoreCase("1")) {
                    marketingContact = 1;
                } else if (stringExtra != null && stringExtra.equalsIgnoreCase("5")) {
                    marketingContact = 5;
                }
            } else {
                if (fetchMarketingContact(getIntent().getStringExtra("jid"))) {
                    marketingContact = 1;
                }
            }

            // Produces for example "&h=640&w=360" from the screen size in density units. It is
            // appended just before the fragment.
            String getScreenSize = "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(NavigationActivity.this) + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(NavigationActivity.this);

            if (focusfromtouch) {
                // When called from onNewIntent, the WebView takes focus from touch before the new
                // page loads.
                webview.requestFocusFromTouch();
            }
            // stealthCheck reads the stored stealth state for the "jid" extra, and the value goes
            // into the URL as isStealthModeOn.
            stealthON = stealthCheck(getIntent().getStringExtra("jid"));
            // selfXmppId is set here and is also used later for RSA decryption in
            // getRecentChatForPrivacyPopup. Without an "xmpp_id" extra it keeps the own id.
            selfXmppId = getIntent().hasExtra("xmpp_id") ? getIntent().getStringExtra("xmpp_id") : selfXmppId;

            // The text after '#' is a page fragment, not a query parameter, so it must stay last.
            // f_nid defaults to 0 when the extra is missing. String extras that are absent are
            // written into the URL as the text "null".
            String bridgeUrl = new UpdateManagerWebView().getUrlPath(19) + "&server_user_id=" + getIntent().getIntExtra("f_nid", 0) + "&xmpp_id=" + selfXmppId + "&platform=android&f_xmpp_id=" + getIntent().getStringExtra("jid") + "&chat_mode=1" + "&f_name=" + getIntent().getStringExtra("chat_name")
                    + "&f_nid=" + getIntent().getIntExtra("f_nid", 0) + "&f_avatar=" + getIntent().getStringExtra("avatar") + "&app_id=6016" + "&lang_id=" + UtilFunctions.getInstance().getLanguageCode(NavigationActivity.this) + "&ad=0&is_notification=true&account_address=" + UtilFunctions.getInstance().getSelfMobileNo(NavigationActivity.this, selfXmppId) + "&scrmb=" + isScramble + "&usertype=" + marketingContact + "&isCopyForwardActive=" + fetchCopyforwardstatus(getIntent().getStringExtra("jid")) + "&fs=" + font + "&isgroup=" + getIntent().getBooleanExtra("isgroup", false)
                    + "&isStealthModeOn=" + stealthON + getScreenSize + "#iframeHeaderPageChat-page";
            // Loading this URL replaces whatever page the WebView showed.
            webview.loadUrl(bridgeUrl);
        }
    }

    public void destroyWebView() {
        // WebView methods are called on the UI thread. After this runs, the static webview is
        // null, and other code must check it before use.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is detached from its parent before being torn down. Loading about:blank
                // and pausing first stops page activity before destroy.
                mWebContainer.removeView(webview);
                webview.loadUrl("about:blank");
                webview.onPause();
                webview.removeAllViews();
                webview.destroyDrawingCache();
                webview.destroy();
                // Null out the reference so that you don't end up re-using it.
                webview = null;
            }
        });
    }

    /**
     * Receives asset updates while a chat is open. "openChatActivity" registers it, and
     * closeMessageActivity unregisters it.
     */
    public class Updater extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Bridge replies are sent only while the app-wide WebView exists. Otherwise the
            // broadcast is ignored.
            if (MainApp.getWebview() != null) {
                if (intent.hasExtra("asset_id")) {
                    String asset_id = intent.getStringExtra("asset_id");

                    // The success callback name comes from the JavaScript interface. The asset_id
                    // is passed to it only when a callback was registered. The theme-downloaded
                    // bridge is sent either way.
                    if (javascriptInterface.SUCCESS_STATUS != null && !javascriptInterface.SUCCESS_STATUS.equalsIgnoreCase("")) {
                        System.out.println("javascript:" + javascriptInterface.SUCCESS_STATUS + "('" + asset_id + "')");
                        UtilFunctions.bridgeResponse(javascriptInterface.SUCCESS_STATUS,asset_id);
                        if (K9.DEBUG) {
                            Log.w("Bridge", "sending Success for downloadstorezip bridge with data: " + asset_id);
                            PrintUtil.printEmailLogFile("sending Success for downloadstorezip bridge with data: " + asset_id);
                        }
                    }
                    UtilFunctions.bridgeResponse("chatThemeDownloaded",""); // chat theme downloaded bridge
                } else if (intent.hasExtra("delete")) {

                }
            }
        }
    }

    //Used for normal sharing task.
    class ShareTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Fields parsed from the share JSON in onPreExecute. photo and base64Img choose the image
         * in doInBackground; the other fields hold the title and share details from the same JSON.
         */
        String url;
        JSONObject jsonObject;
        String title;
        String base64Img;
        String photo;
        String feedUrl;
        String share_count;
        String reward_points;
        String wpid;
        String shareText;

        /**
         * valurl is a JSON object string, not a URL. It is parsed in onPreExecute on the UI
         * thread.
         */
        public ShareTask(String valurl) {
            url = valurl;
        }

        /**
         * Each image gets a millisecond-timestamp file name in the sharing folder. The returned
         * Uri wraps a plain file path with no scheme. A write failure is only logged, and the Uri
         * is still returned.
         */
        public Uri getImageUri(Context inContext, Bitmap inImage) {
            // The file is named by epoch milliseconds in the sharing folder, and an existing file
            // with that name is deleted first.
            File tempFile = new File(FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/" + System.currentTimeMillis() + ".png");
            if (tempFile.exists()) {
                FileStorageUtils.deleteRecursively(tempFile);
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                inImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
            }
            return Uri.parse(tempFile.getAbsolutePath());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                // url holds the share JSON passed to the constructor. A parse error stops reading,
                // leaving the remaining fields null.
                jsonObject = new JSONObject(url);
                if (jsonObject.has("title")) {
                    title = jsonObject.getString("title");
                    // The title is URL-decoded once. Any "%20" still left afterwards, as in a
                    // double-encoded value, is also turned into spaces.
                    title = URLDecoder.decode(title, "UTF-8");
                    if (title.contains("%20"))
                        title = title.replaceAll("%20", " ");
                }

                if (jsonObject.has("attachment_base64Img")) {
                    base64Img = jsonObject.getString("attachment_base64Img");
                }

                if (jsonObject.has("attachment")) {
                    photo = jsonObject.getString("attachment");
                }

                if (jsonObject.has("feedUrl")) {
                    feedUrl = jsonObject.getString("feedUrl");
                }

                // wp_id is read before share_text because the "$x$" placeholder in the share text
                // is replaced with it.
                if (jsonObject.has("wp_id")) {
                    wpid = jsonObject.getString("wp_id");
                }

                if (jsonObject.has("share_count")) {
                    share_count = jsonObject.getString("share_count");
                }

                if (jsonObject.has("reward_points")) {
                    reward_points = jsonObject.getString("reward_points");
                }

                if (jsonObject.has("share_text")) {
                    shareText = jsonObject.getString("share_text");
                    if (shareText.contains("$x$")) {
                        shareText = shareText.replace("$x$", wpid);
                    }
                }

            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            } catch (UnsupportedEncodingException e) {
                PrintUtil.printStackTrace(e);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                // An inline Base64 image takes priority over the attachment URL. The URL is loaded
                // through Glide as a 200x200 bitmap. get() blocks, which is allowed only because
                // this runs off the UI thread.
                if (base64Img == null) {

                    FutureTarget<Bitmap> futureTarget =
                            Glide.with(NavigationActivity.this)
                                    .asBitmap()
                                    .load(photo)
                                    .into(200, 200); // Width and height

                    Bitmap bitmap = futureTarget.get();
                    return bitmap;
                }
                byte[] decodedString = android.util.Base64.decode(base64Img, android.util.Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The compressed PNG bytes in the stream are not used. The decoded bitmap is
                // returned.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                return bitmap;
            } catch (Exception e) {

                // Any failure in the block above, including an undecodable Base64 string, falls
                // back to loading the attachment through Glide; if that also fails, null is
                // returned.
                try {

                    FutureTarget<Bitmap> futureTarget =
                            Glide.with(NavigationActivity.this)
                                    .asBitmap()
                                    .load(photo)
                                    .into(200, 200); // Width and height
                    Bitmap bitmap = futureTarget.get();
                    return bitmap;
                } catch (InterruptedException e1) {
                    PrintUtil.printStackTrace(e1);
                } catch (ExecutionException e1) {
                    PrintUtil.printStackTrace(e1);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap means neither source loaded, and nothing is shared.
            if (bitmap != null) {
                // The image is written to the sharing folder before share is called with its Uri.
                Uri imagepath = getImageUri(NavigationActivity.this, bitmap);
                share(imagepath);
            }
        }

        private void share(Uri bitmap) {
        }
    }

}
