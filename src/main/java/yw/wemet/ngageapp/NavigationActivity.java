package yw.wemet.ngageapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import org.jivesoftware.smack.packet.Message;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.InApp.util.IabHelper;
import yw.wemet.ngageapp.InApp.util.IabResult;
import yw.wemet.ngageapp.InApp.util.Purchase;
import yw.wemet.ngageapp.PrivacyFeatureDialogPopUp.PrivacyFeaturePopUp;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.chats.MessageHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.eventbus.chat.PresenceEvent;
import yw.wemet.ngageapp.friends.BaseNGageContacts;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.stealthmode.StealthMode;
import yw.wemet.ngageapp.stealthmode.StealthUIHelper;
import yw.wemet.ngageapp.util.GeneralLoaderDialog;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.RootUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkChangeMonitor;
import yw.wemet.ngageapp.util.network_util.NetworkManager;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 To manage interaction between webview and native side.

 */
public class NavigationActivity extends NgageBaseFragmentActivity implements NetworkChangeListener, AdapterView.OnItemClickListener {
    private boolean initialLoading =false;
    Bundle bundleSavedInstance;
    boolean secureflag =false;
    GeneralLoaderDialog loader;
    public static String public_Key_RSA= null;
    private SharedPreferences sharedPreferences;
    private boolean isScramble = false;
    private String LogJson;

    public boolean     stealthON        = false;
    public boolean stealthCheck = false;
    private Uri fileUri;
    private boolean broadcast = false;
    protected       String         codeOri          = "0";
    String path;

    private String  ORIGINAL_MSG                    = "";
    boolean         isGroup                         = false;
    private String  extra           = null;
    protected       String         langOri          = "0";

    GroupRecentChat grc;
    String selfXmppId = (UtilFunctions.getSelfXMPPID().split("@"))[0];
    String feature_id;
    String f_xmpp_id;
    String public_key;

    boolean isForum = false;
    String chatMode      = "Normal";
    private String buttonText           = chatMode;
    String fuid                 = null, fjid = null;
    boolean timeChat = false;
    String chatList = null;
    MyJavaScriptInterface javascriptInterface = null;
    private boolean isalreadyTranslated;
    boolean isReady = false;
    String TAG = "NavigationActivity";

    RecentChat rc;
    Message.Type chatType;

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

    String url;

    Handler mainHandler;
    String grp_id;
    private boolean isVoiceMessage = false;
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int DEVICE_GALLERY = 120;
    public static final int CAMERA_CAPTURE_PIC_ACTIVE = 121;
    public static final int REQUEST_CODE_PHOTO_ACTIVE_MESSAGE_DONE = 122;
    public static final int PERSONALIZE_ACTIVITY = 123;
    public static final int REQUEST_TO_SAVE_CONTACT_TO_EXISTING = 7989;
    public static int MAP_REQUEST_CODE = 101;
    public static int REQUEST_COLLAGE = 124;
    public final int ADD_USER_TO_CONTACT = 6;
    private final String TEXT = "text";
    private final String DISCOVERME = "discoverme";
    private int width;
    boolean is_debug = false;
    public static String jid, name;
    public static String chatPatner;
    public static String receiverName;
    public static String username;
    public static String nFilepath;
    public static boolean TEXT_TEMPLATE;
    public static boolean isStoragePermissionGrant;
    public static CreateChatMessage chatme;
    public static MessageHelper msgHelper;
    public static WebView webview;
    public static Boolean KeyBoardCamera = false;
    public static Boolean KeyBoardCameraNavigation = false;

    NgageSharePreferences ngageSharePreferences;

    public static final String VIDEONOTE = "videonote";

    BaseNGageContacts Bcontact;
    String SKU_ID;
    String base_url;
    String cType;
    String chatThemeId;
    Context context;
    private String doodle_logJson;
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
    Updater updater;
    String jid_for_block = null;
    String chatjson = null;
    String f_nid = "";
    AlertDialog alertDialog = null;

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

    private boolean isRequestArrive = false;
    private boolean openDeviceGallery = false;
    private boolean openSendDocument = false;
    private int REQUEST_DOODLE_PLUS = 300;
    private int REQUEST_CAMERA_IMAGE = 10;
    private boolean isCameraPermissioGrant = false;
    private View tempViewForPermissiion = null;
    private boolean isAudioPermissionGrant = false;
    private MotionEvent tempMotionEventPermission = null;

    private boolean keyboardListenersAttached = false;
    private RelativeLayout rootLayout;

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
    boolean listcall;
    public Chat_DataSource dataSource;

    private static String getCursorString(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex != -1) {
            return cursor.getString(columnIndex);
        }
        return null;
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // Marks the recent chat as undelivered when unsent messages with the other party exist
    public static void getUnsentMessagesForRecentChat(SQLiteDatabase database, RecentChat chat, String senderJid, String receiverJid) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(UtilFunctions.getSelfXMPPID().equalsIgnoreCase(senderJid)
                    ? DbQueries.getUnsentMessagesForRecentChat_chatsTable(receiverJid)
                    : DbQueries.getUnsentMessagesForRecentChat_chatsTable(senderJid), null);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 66) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                javascriptInterface.getGeoLocationLatLong(null, MyJavaScriptInterface.callBackGeo,
                        MyJavaScriptInterface.callBackerr);
            }
        } else if (requestCode == 77) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                isStoragePermissionGrant = true;
                if (openDeviceGallery) {
                    openDeviceGallery = false;
                    chatme.openDeviceGallery();
                } else if (openSendDocument) {
                    openSendDocument = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chatme.fileSendPopUp(NavigationActivity.this);
                        }
                    });
                }
            }
        } else if (requestCode == 2222) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                new ShareTask(shareArticalJson).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        } else if (requestCode == 11307 && grantResults.length > 0 && grantResults[0] == 0) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            String exceptionMessage = defaultSharedPreferences.getString("exception_message", "");
            if (!StringUtils.isNullOrEmpty(exceptionMessage)) {
                editor.remove("exception_message");
                editor.commit();
                PrintUtil.printRegistrationLogFile(exceptionMessage);
            }
        }
    }

    @Override
    public void checkStoragePermission() {
        if (getPackageManager().checkPermission("android.permission.READ_EXTERNAL_STORAGE", getPackageName()) == -1
                || getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()) == -1) {
            UtilFunctions.getInstance().showPermissionDesc(this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, 77, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendPresence(PresenceEvent.UNREGISTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bundleSavedInstance = savedInstanceState;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_webview);
        Log.d("Activity called - ", "NavigationActivity.java called");
        UtilFunctions.registerUIEventBus(this);
        NetworkManager.getInstance().registerNetworkChangeListener(this);
        if (Build.VERSION.SDK_INT >= 24) {
            NetworkChangeMonitor networkChangeMonitor = new NetworkChangeMonitor();
            networkChangeMonitor.enable(NavigationActivity.this);
        }

        AppThemeConstansts.getInstance();
        ngageSharePreferences = new NgageSharePreferences();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        font = PrivacyFeaturePopUp.getInstance(NavigationActivity.this).getFontSize();


        webview = (WebView) findViewById(R.id.webview);
        mWebContainer = ((RelativeLayout) findViewById(R.id.navigation_root));
        width = UtilFunctions.getInstance().getScreenWidth(NavigationActivity.this);
        attachKeyboardListeners();
        checkStoragePermission();

        dataSource = new Chat_DataSource(this);
        UpdateManager.getInstance().clearRecentChatList();
        is_debug = NgageSharePreferences.getInstance().isDebugKey();

        AppThemeClass appT = NgageApplication.getInstance().getThemeClass();
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1()))
            GUIUtils.setStatusBarColor(NavigationActivity.this, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));

        else
        if (appT != null && appT.getApp_head_bgclr() != null)
            GUIUtils.setStatusBarColor(NavigationActivity.this, Color.parseColor(appT.getApp_head_bgclr()));


        webview.setWebViewClient(new ChildWebChromeClient(webview, NavigationActivity.this));

        updateManager = UpdateManager.getInstance();
        loadWebview();

        UtilFunctions.getInstance().showMarketingPopup(this);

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

        stealth = new StealthMode(this);
        stealthHelper = new StealthUIHelper(this);

        openChat();
    }

    public void openChat(){
        if (getIntent().hasExtra("toMessage")) {
            // Loading webview using the message passed in the intent
            loadWebviewByIntentData(getIntent(), false);

        } else if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            webview.loadUrl(url);
            javascriptInterface.openChatActivity(chatjson, "", "");
        } else if (getIntent().hasExtra("fromCreateGroup")) {
            webview.loadUrl(url);
            if(isGroup){
                javascriptInterface.openChatActivity(chatjson, "", "");}
            else
                javascriptInterface.openChatActivity("","","");

        } else if (getIntent().hasExtra("fromConCall")) {
            webview.loadUrl(url);
            javascriptInterface.openChatActivity(chatjson, "", "");
        }
    }
}
