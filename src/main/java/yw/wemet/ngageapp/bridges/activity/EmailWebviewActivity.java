/*
 * Hosts the app's main web view screen. It loads a page whose URL is built from stored account,
 * language and screen data, and registers a MyJavaScriptInterface under the name "Android" so page
 * scripts can call native code. Native results go back to the page through
 * UtilFunctions.bridgeResponse. These results come from activity results (file picks, camera,
 * doodle, collage, backup folder choice, theme selection), from event bus events (message ticks,
 * theme, audio and video requests) and from network changes. The static webView field is shared
 * with MyJavaScriptInterface and MainApp, so the view found in onCreate is the one other
 * components script against. onCreate runs createMinFragments before loadWebview so the interface
 * is attached before the first page loads, and the lifecycle callbacks register and unregister
 * buses, listeners and a broadcast receiver in matching pairs.
 */
package yw.wemet.ngageapp.bridges.activity;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.CloudUtil;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.fsck.k9.K9;
import com.fsck.k9.Preferences;
import com.fsck.k9.activity.setup.AccountSetupBasics;
import com.fsck.k9.controller.MessagingController;
import com.fsck.k9.mail.MessagingException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.people.v1.PeopleService;
import com.google.api.services.people.v1.model.EmailAddress;
import com.google.api.services.people.v1.model.ListConnectionsResponse;
import com.google.api.services.people.v1.model.Person;
import com.google.gson.Gson;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.accounts.AccountUtils;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.media.MediaService;
import com.owncloud.android.media.MediaServiceBinder;
import com.owncloud.android.ui.activity.FolderPickerActivity;
import com.owncloud.android.ui.events.BackUpFileUploadedEvent;
import com.owncloud.android.ui.fragment.FileDetailFragment;
import com.owncloud.android.ui.fragment.OCFileListFragment;
import com.owncloud.android.ui.preview.PreviewMediaFragment;
import com.owncloud.android.ui.preview.PreviewTextFragment;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.MimeTypeUtil;
import yw.wemet.ngageapp.util.BooleanCallback;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.AccountManager.authenticator.AccountAuthenticator;
import yw.wemet.ngageapp.AllowMediaAccess.MediaAccess;
import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.ApplyAppThemeEvent;
import yw.wemet.ngageapp.ChildWebChromeClient;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.ContactSyncing;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.FileExplorer.FileArrayAdapter;
import yw.wemet.ngageapp.FileExplorer.Item;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.OnBoardScreenActivity;
import yw.wemet.ngageapp.PrivacyFeatureDialogPopUp.PrivacyFeaturePopUp;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.chats.FileSelectionUtility;
import yw.wemet.ngageapp.chats.ThemeContainer;
import yw.wemet.ngageapp.chats.backup.BackUpService;
import yw.wemet.ngageapp.chats.blink.WebwievBroadcast;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.contact.platform.SyncManager;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.CameraPlusActivity;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.eventbus.UIEventBus.AudioVideoMsgEvent;
import yw.wemet.ngageapp.eventbus.chat.IPModeChangedNetworkEvent;
import yw.wemet.ngageapp.eventbus.chat.RcvDoubleTick;
import yw.wemet.ngageapp.eventbus.chat.RcvReadTickEvent;
import yw.wemet.ngageapp.eventbus.chat.RecentTickUpdate;
import yw.wemet.ngageapp.eventbus.chat.SingleTickEvent;
import yw.wemet.ngageapp.eventbus.groupchat.SendLeftMessageEvent;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.groupChat.groupLongClick.GroupCommonPrivacyDialog;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.notification.utility.SafeAppNotificationUtil;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.options.hideApp.BackgroundAppListener;
import yw.wemet.ngageapp.options.hideApp.BackgroundAppUpdateManager;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.recent_section.recent_updater.Util;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkChangeMonitor;
import yw.wemet.ngageapp.util.network_util.NetworkManager;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.util.NgageRequestCode;
import yw.wemet.ngageapp.view.CirculerprogressbarMaterial.CircularProgressView;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Implements several callback interfaces so helpers can report back to this screen. onSuccess
 * receives bridge keys as a list of strings, invoke(String, ...) dispatches named bridge calls by
 * name, and the network and background-app listener methods receive connectivity and visibility
 * changes. Helpers that only need a no-argument callback can be given this activity through
 * invoke().
 */
public class EmailWebviewActivity extends NgageBaseFragmentActivity implements Callback, yw.wemet.ngageapp.util.Callback, BooleanCallback, NetworkChangeListener, BackgroundAppListener {

    private static final String TAG = "EmailWebviewActivity";
    public static final String TAG_SECOND_FRAGMENT = "SECOND_FRAGMENT";

    /**
     * Fragment manager tag under which createMinFragments adds the OCFileListFragment, and by
     * which createMinFragments and getListOfFilesFragment find it again after the activity is
     * recreated.
     */
    private static final String TAG_LIST_OF_FILES = "LIST_OF_FILES";

    /**
     * Request codes for startActivityForResult. onActivityResult compares results against several
     * of them (Dropbox and Box selection, backup and restore folder choice, export), so each value
     * must stay distinct from the others and from the literal codes 100, 120, 300 and 302 used
     * there.
     */
    public static final int REQUEST_CODE__SELECT_FILES_FROM_FILE_SYSTEM = 2;
    public static final int REQUEST_CODE__MOVE_FILES = 3;
    public static final int REQUEST_CODE__COPY_FILES = 4;
    public static final int REQUEST_CODE__SELECT_FILES_FROM_FILE_SYSTEM_FOR_GDRIVE = 5;
    public static final int REQUEST_CODE__SELECT_FILES_FROM_FILE_SYSTEM_FOR_DROPBOX = 6;
    public static final int REQUEST_CODE__GDRIVE_MOVE_FILES = 7;
    public static final int REQUEST_CODE__GDRIVE_COPY_FILES = 8;
    public static final int REQUEST_CODE__BACKUP_FILE_SELECTION = 9;
    public static final int REQUEST_CODE__RESTORE_FILE_SELECTION = 10;
    public static final int REQUEST_CODE__DROPBOX_MOVE_FILES = 12;
    public static final int REQUEST_CODE__DROPBOX_COPY_FILES = 13;
    public static final int REQUEST_CODE__SELECT_FILES_FROM_FILE_SYSTEM_FOR_BOX = 14;
    public static final int REQUEST_CODE__BOX_COPY_FILES = 15;
    public static final int REQUEST_CODE__BOX_MOVE_FILES = 16;
    public static final int REQUEST_CODE__SELECT_CONTENT_FROM_APPS = 1;
    public static final int REQUEST_CODE__EXPORT_FILE = 17;
    /**
     * Private code whose result, in the switch of onActivityResult, carries collage JSON with gif,
     * image and audio paths that are decrypted and then attached.
     */
    private final int REQUEST_COLLAGE = 124;

    public static final String DRAWER_MENU_ID = "DRAWER_MENU_ID";

    /**
     * REQUEST_AUTHORIZATION_2 is the code used when the People API asks for user consent in
     * getGoogleContacts. An OK result for it reruns that fetch with the stored currAccountName.
     */
    public static final int REQUEST_AUTHORIZATION = 1991;
    public static final int REQUEST_AUTHORIZATION_2 = 1992;
    /**
     * An OK result for this code stores the returned secret as the Dropbox OAuth value for
     * currAccountName.
     */
    public static final int REQUEST_CODE_DROPBOX_AUTH = 1993;
    /**
     * Request code passed to showPermissionDesc by requestReadAndSendSmsPermission.
     */
    static final int SMS_PERMISSION_CODE = 123;
    /**
     * Shared JSON factory used to build Google API clients, such as the PeopleService in
     * getGoogleContacts.
     */
    public static final JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();



    private boolean mDualPane;
    public String currFolderName;
    private View mLeftFragmentContainer;
    private View mRightFragmentContainer;
    private OCFile mWaitingToSend;
    private OCFile mWaitingToPreview;

    /**
     * Set by getGoogleContacts. It is reused after the consent screen returns and when the Dropbox
     * OAuth result is stored.
     */
    public String currAccountName;

    private boolean mSyncInProgress = false;
    private boolean typeOfcall;
    private boolean initialLoading;
    public String currAccountType = "NKOZA";

    private String searchQuery;


    private Set<String> pathList = new HashSet<>();


    /**
     * Set by MediaServiceConnection when MediaService connects and cleared when it disconnects.
     * tryStopPlaying reads it to pause audio.
     */
    private MediaServiceBinder mMediaServiceBinder = null;
    /**
     * Created and bound by setMediaServiceConnection. Its being non-null is what tryStopPlaying
     * checks before it uses the binder.
     */
    private MediaServiceConnection mMediaServiceConnection = null;
    private SearchView searchView;

    private RemoteOperationResult mLastSslUntrustedServerResult;
    OCFile directory;
    FileArrayAdapter adapterFileSend;
    Button btncloseFileSend, btnAudio;
    TextView sendFileHeader;
    ListView listViewFileSend;
    CircularProgressView progressView;
    FrameLayout frame;
    public String contactJson = null;
    yw.wemet.ngageapp.util.BooleanCallback booleanCallback = null;

    boolean isFromFileChooser = false;
    TextView btnRecord_ok;

    /**
     * Directory the file chooser dialog currently lists. fileSendPopUp resets it to /sdcard/,
     * clicks on folder rows move it down or up, and the picked file path is built from it.
     */
    File currentFile = new File("/sdcard/");

    /**
     * Static so that other classes can reach the current page. onStart hands it to
     * MyJavaScriptInterface and loadWebview registers it with MainApp. Each new instance of this
     * activity overwrites it in onCreate.
     */
    public static WebView webView = null;
    /**
     * Splash overlay shown over the web view until the page sends hideSplash. It stays null in
     * chat backup mode, which is why onSuccess skips hideSplash in that mode.
     */
    RelativeLayout image;
    /**
     * Filled by fetchSMS from a background thread with all messages of a phone number's SMS
     * database.
     */
    ArrayList arrayList = new ArrayList();
    ArrayAdapter adapter = null;
    SmsDatabaseHelper smsDatabaseHelper = null;
    /**
     * True between onResume and onPause.
     */
    boolean isReady = false;
    /**
     * Holds the "value" launch extra. When it is non-empty and isFromBackup is also set,
     * loadWebview switches the start menu to 54.
     */
    String isUserFirstTime = "0";
    boolean isFromBackup = false;
    /**
     * Set when the "isChatBackup" extra equals "1". It keeps the splash overlay hidden and makes
     * loadWebview load page 20 with a backup-aware client instead of the main page.
     */
    boolean isChatBackup = false;
    /**
     * Both are read from default preferences in loadWebview. If onboarding has not been shown yet
     * and a non-empty URL is stored, the user is sent to OnBoardScreenActivity instead of the main
     * page.
     */
    boolean show_onboard_shown = false;
    String show_onboard_url;

    /**
     * file: URI of the photo file created for the camera option in onShowFileChooser. It is
     * returned to the page when the chooser result carries no data, as happens with a camera
     * capture written through EXTRA_OUTPUT.
     */
    private String mCameraPhotoPath;
    /**
     * Pending web file chooser callback. It is answered exactly once: a new chooser first answers
     * an older one with null, and onActivityResult clears it after answering.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ValueCallback<Uri> mUploadMessage;
    private Uri fileUri;

    JSONObject obj1 = null;
    JSONObject recievedJson = null;
    String success = null;
    String errorstatus = null;

    public static final String ACTION_DETAILS = "com.owncloud.android.ui.activity.action.DETAILS";
    static Drive mDriveservice;
    private String sucessGroup;
    private String sucessGroupAddUser;
    static String name;
    private String sessionId;
    private String sucessRecent;
    private String sucess;
    private AsyncTask oneDriveAsyncTask;
    private String error;
    private AsyncTask dropBoxAsyncTask;
    private AsyncTask boxAsyncTask;
    private AsyncTask remoteOperationAsyncTask;

    /**
     * Both permissions must be granted for onCreate to register mObserver. The same check guards
     * the unregistration in onDestroy.
     */
    private String[] CONTACT_PERMISSIONS = new String[]{Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};

    MyJavaScriptInterface nkozajavascriptInterface;
    String jid;
    /**
     * Shared HTTP transport for Google API clients. loadWebview replaces it with a fresh instance
     * on each main-page load.
     */
    public static HttpTransport httpTransport = new NetHttpTransport();
    boolean chat_Notification = false;
    String subject;
    String extra;
    /**
     * Read from NgageSharePreferences in onCreate. When true, loadWebview turns on remote
     * debugging of web contents.
     */
    boolean is_debug = false;

    UpdateManager updateManager;
    /**
     * Receiver registered in onResume only while this field is null, then unregistered and cleared
     * in onStop. Each visible period therefore holds at most one registration.
     */
    WebwievBroadcast webwievBroadcast;
    boolean ShareFile = false;

    /**
     * Opens AccountSetupBasics in a fresh task and passes the combined e-mail and phone-number
     * accounts found by UtilFunctions as "nkozaaccounts". The static fromSkip flag is copied into
     * the intent and then reset, so it applies to one launch only.
     */
    public static void startAccountSetupActivity(Context context) {
        Intent intent = new Intent(context, AccountSetupBasics.class);
        ArrayList<String> nkozaAccount = new ArrayList<>();
        nkozaAccount.addAll(UtilFunctions.getInstance().checkAndGetNkozaAccounts(context));
        nkozaAccount.addAll(UtilFunctions.getInstance().checkAndGetPhoneNumberNkozaAccounts(context));
        intent.putStringArrayListExtra("nkozaaccounts", nkozaAccount);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("fromSkip", MyJavaScriptInterface.fromSkip);
        MyJavaScriptInterface.fromSkip = false;
        context.startActivity(intent);
    }

    /**
     * Relaunches from SplashActivity and clears the current task, so no earlier screens remain on
     * the back stack.
     */
    public static void restartApp(Activity activity) {
        Intent i = new Intent(activity, SplashActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
    }

    /**
     * Sends the user to account setup when any account of either kind is found. Otherwise it opens
     * this screen with no value.
     */
    public static void startEmailWebViewActivity(Context context) {
        if (UtilFunctions.getInstance().checkAndGetNkozaAccounts(context).size() > 0 || UtilFunctions.getInstance().checkAndGetPhoneNumberNkozaAccounts(context).size() > 0) {
            startAccountSetupActivity(context);
        } else {
            startEmailWebViewActivity(context, null);
        }
    }

    /**
     * Clears the email-config skip flag and any registration-in-progress marker, then starts this
     * activity in a cleared task. A non-null value arrives as the "value" extra, which onCreate
     * stores in isUserFirstTime.
     */
    public static void startEmailWebViewActivity(Context context, String value) {
        MyJavaScriptInterface.EmailConfigSkip = false;
        if (MyJavaScriptInterface.registration_inProgress || !StringUtils.isNullOrEmpty(UtilFunctions.getInstance().getRegInProgress())) {
            MyJavaScriptInterface.registration_inProgress = false;
            UtilFunctions.getInstance().setRegInProgress(null);
        }
        Intent intent = new Intent(context, EmailWebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (value != null)
            intent.putExtra("value", value);
        context.startActivity(intent);
    }

    /**
     * Uses the same account check as startEmailWebViewActivity. With no accounts it opens
     * AccountSetupBasics directly and forwards value when it is not null.
     */
    public static void startAccountsetupForShowAccount(Context context, String value) {
        if (UtilFunctions.getInstance().checkAndGetNkozaAccounts(context).size() > 0 || UtilFunctions.getInstance().checkAndGetPhoneNumberNkozaAccounts(context).size() > 0) {
            startAccountSetupActivity(context);
        } else {
            Intent intent = new Intent(context, AccountSetupBasics.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (value != null)
                intent.putExtra("value", value);
            context.startActivity(intent);
        }
    }

    /**
     * Starts this screen in a cleared task with the isFromBackup extra. onCreate uses that extra
     * to skip the version check, and loadWebview uses it when picking the menu.
     */
    public static void startEmailWebViewActivity(Context context, boolean state) {
        Intent intent = new Intent(context, EmailWebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isFromBackup", state);
        context.startActivity(intent);
    }

    /**
     * Looks up the MIME type from the URL's extension in the platform MimeTypeMap. For example
     * "a/b.pdf" gives application/pdf, while a URL with no extension gives an empty extension and
     * therefore a null type.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * typeOfcall true requires audio, camera and storage permissions; false requires audio and
     * storage only. A permission counts as present unless it is reported as PERMISSION_DENIED. If
     * all are present the recording flow starts at once; otherwise the permission explanation is
     * shown with REQUEST_CALL_PERMISSIONS. Because booleanCallback is reset first, the base class
     * callback is set to null in that case.
     */
    public void checkPermission(boolean typeOfcall) {
        this.typeOfcall = typeOfcall;
        booleanCallback = null;
        if (typeOfcall) {
            if (getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getPackageName()) != PackageManager.PERMISSION_DENIED
                    && getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) != PackageManager.PERMISSION_DENIED
                    && getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_DENIED) {
                UtilFunctions.getInstance().onRecordAudioPermissionGranted(javascriptInterface, typeOfcall, booleanCallback);
            } else {
                NgageBaseFragmentActivity.callBack = booleanCallback;
                UtilFunctions.getInstance().showPermissionDesc(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CALL_PERMISSIONS, null);
            }
        } else {
            if (getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getPackageName()) != PackageManager.PERMISSION_DENIED && getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_DENIED) {
                UtilFunctions.getInstance().onRecordAudioPermissionGranted(javascriptInterface, typeOfcall, booleanCallback);
            } else {
                NgageBaseFragmentActivity.callBack = booleanCallback;
                UtilFunctions.getInstance().showPermissionDesc(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CALL_PERMISSIONS, null);
            }
        }
    }

    /**
     * Colours the status bar from the global COLOUR_1 setting when it is non-empty. Otherwise it
     * falls back to the app theme's header colour, and it leaves the bar unchanged when neither is
     * set. Color.parseColor throws on a value it cannot read.
     */
    @Override
    public void initBaseTheme() {
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            GUIUtils.setStatusBarColor(this, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        } else {
            appThemeContainer = NgageApplication.getInstance().getThemeClass();
            if (appThemeContainer != null && appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
                GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            }
        }
    }

    /**
     * Sets up the screen in a fixed order. The web view is looked up before createMinFragments
     * attaches the JavaScript interface to it, and the page load comes last. If the stored app
     * version code is lower than the installed one and the launch is not from backup, the load
     * waits for checkVersion's callback and passes isappupdate=true; otherwise it loads at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_new_webview);
        UtilFunctions.setIsRegistrationOn(false);
        Log.d("Activity called - ", "EmailWebviewActivity.java called");
        initBaseTheme();
        MainApp.set_currActivity(this);
        UtilFunctions.registerGroupChatBus(this);
        webView = (WebView) findViewById(R.id.webview);

        Intent intent = getIntent();
        // In chat backup mode the splash overlay is never looked up, and loadWebview later loads
        // the backup page instead of the main one.
        if (intent.hasExtra("isChatBackup") && intent.getStringExtra("isChatBackup").equals("1"))
            isChatBackup = true;

        if (!isChatBackup) {
            image = (RelativeLayout) findViewById(R.id.backimage);
            image.setVisibility(View.VISIBLE);
            UtilFunctions.getInstance().loadSplashImage(image);
        }

        this.frame = (FrameLayout) findViewById(R.id.frameforweb);
        this.progressView = (CircularProgressView) findViewById(R.id.frameprogressbar);
        // The progress view spins until the web view client started in loadWebview is given the
        // frame and stops it.
        progressView.startAnimation();

        mLeftFragmentContainer = findViewById(R.id.left_fragment_container);
        mRightFragmentContainer = findViewById(R.id.right_fragment_container);


        // Must run before loadWebview so the "Android" interface already exists when the first
        // page loads.
        createMinFragments(savedInstanceState);
        updateManager = UpdateManager.getInstance();

        is_debug = NgageSharePreferences.getInstance().isDebugKey();
        Boolean isRegister = UtilFunctions.getIsRegistered(this);
        // Mirrors the registration state into the register_prefe preferences together with a fixed
        // Family_ID. commit writes synchronously, so the values are on disk before the page load
        // starts.
        SharedPreferences sharedPreferences = getSharedPreferences("register_prefe", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        myEdit.putBoolean("register_flag", isRegister);
        myEdit.putString("Family_ID", "6");
        myEdit.commit();


        // Instantiate Change Monitor class
        NetworkChangeMonitor mNetworkChangeMonitor = new NetworkChangeMonitor();
        mNetworkChangeMonitor.enable(this);


        // The same listener is registered again in onResume and removed in onDestroy.
        NetworkManager.getInstance().registerNetworkChangeListener(this);

        // Set static contact map
        SyncManager.initMapWithRawcontactidAndVersion(EmailWebviewActivity.this);

        // Register contacts observer
        if (hasPermissions(EmailWebviewActivity.this, CONTACT_PERMISSIONS)) {
            // The observer is registered only when both contact permissions are held. onDestroy
            // repeats the same check before it unregisters.
            this.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);
        }

        // Launch extras used later: subject makes onResume clear notifications, and isFromBackup
        // and value steer the menu choice in loadWebview.
        if (intent.hasExtra("isFromBackup"))
            isFromBackup = intent.getBooleanExtra("isFromBackup", false);
        if (intent.hasExtra("chat_Notification"))
            chat_Notification = intent.getBooleanExtra("chat_Notification", false);
        if (intent.hasExtra("subject"))
            subject = intent.getStringExtra("subject");
        if (intent.hasExtra("extra"))
            extra = intent.getStringExtra("extra");

        if (intent.hasExtra("value")) {
            isUserFirstTime = intent.getStringExtra("value");
        }


        // Pending API calls are sent on their schedule before the page starts loading.
        UtilFunctions.getInstance().sendPendinApiOnScheduledTime();

        // Example: a stored code of 40 and an installed code of 41 take the checkVersion path,
        // unless the launch came from backup. Equal codes go straight to loadWebview with
        // isappupdate=false.
        if (UtilFunctions.getInstance().getAppVersionCodefromSP(this) < UtilFunctions.getInstance().getAppVersionCode(this) && !isFromBackup) {
            UtilFunctions.getInstance().checkVersion(this, new yw.wemet.ngageapp.util.Callback() {
                @Override
                public void invoke() {
                    UtilFunctions.getInstance().addShortCodeQueries(null, null, true);
                    loadWebview(true);
                }
            });
        } else {
            loadWebview();
        }

    }


    /**
     * Removes the {@link com.fsck.k9.Account}s whose set-user e-mail API call has not completed.
     *
     * @param ngageId
     */
    private void deleteAccountSetUserApiNotCalled(String ngageId) {
        // An account counts as incomplete only when its per-e-mail preferences contain
        // isSetUserEmailApiCalled explicitly set to false. A missing key leaves the account alone.
        Collection<com.fsck.k9.Account> accounts = Preferences.getPreferences(this).getAccounts();
        for (com.fsck.k9.Account account : accounts) {
            SharedPreferences sharedPreferences = getSharedPreferences(account.getEmail(), Context.MODE_PRIVATE);
            if (sharedPreferences.contains("isSetUserEmailApiCalled") && !sharedPreferences.getBoolean("isSetUserEmailApiCalled", false)) {
                // The account is fetched again by e-mail, and the loop moves on if the lookup
                // finds nothing.
                com.fsck.k9.Account thisAccount = getAccountByEmail(account.getEmail());
                if (thisAccount == null) {
                    continue;
                }

                try {
                    // Removal order: local store, messaging controller, stored preferences, then a
                    // service refresh. The removal job is scheduled afterwards, with an account
                    // name built from the cloud URL and user name that UtilFunctions stores for
                    // this e-mail, with all slashes removed.
                    thisAccount.getLocalStore().delete();
                    MessagingController.getInstance(this).deleteAccount(thisAccount);
                    Preferences.getPreferences(this).deleteAccount(thisAccount);
                    K9.setServicesEnabled(this);


                    PersistableBundleCompat jobExtras = new PersistableBundleCompat();
                    jobExtras.putString("account", AccountUtils.buildAccountName(Uri.parse(UtilFunctions.getNextcloudUrl(this, account.getEmail())), UtilFunctions.getNextcloudUserName(this, account.getEmail())).replaceAll("/", ""));
                    UtilFunctions.getInstance().clearSharedPref(this, thisAccount);
                    // startNow with setUpdateCurrent(false) schedules a separate job for each
                    // removed account instead of replacing an earlier one.
                    new JobRequest.Builder("AccountRemovalJob").startNow().setExtras(jobExtras).setUpdateCurrent(false).build().schedule();

                    // With other accounts left, restart this activity; otherwise start a new account setup
                    if (Preferences.getPreferences(this).getAccounts().size() > 0) {
                        Intent fIntent = getIntent();
                        finish();
                        startActivity(fIntent);
                    } else {
                        AccountSetupBasics.actionNewAccountWithExtras(this, true);

                        if (this instanceof EmailWebviewActivity) {
                            finish();
                        }
                    }

                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        }
    }


    /**
     * Linear search over the preference accounts for an exact, case-sensitive e-mail match.
     * Returns null for a null e-mail or when nothing matches.
     */
    private com.fsck.k9.Account getAccountByEmail(String email) {
        if (email != null) {
            Collection<com.fsck.k9.Account> accounts = Preferences.getPreferences(this).getAccounts();
            for (com.fsck.k9.Account account : accounts) {
                if (account.getEmail().equals(email)) {
                    return account;
                }
            }
        }
        return null;
    }


    public void requestReadAndSendSmsPermission() {
        // The rationale result is discarded. The explanation dialog from showPermissionDesc is
        // shown in every case, tied to SMS_PERMISSION_CODE.
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS);
        UtilFunctions.getInstance().showPermissionDesc(EmailWebviewActivity.this, new String[]{Manifest.permission.SEND_SMS}, SMS_PERMISSION_CODE, null);
    }

    public HttpTransport getHttpTransport() {
        return httpTransport;
    }

    public Drive getDriveservice() {
        return mDriveservice;
    }

    public String getCurrAccountName() {
        return currAccountName;
    }

    /**
     * Reads the signed-in user's connections through the People API on the thread pool and logs
     * each contact's e-mail address; nothing is sent back to the page. When the call needs user
     * consent it throws UserRecoverableAuthIOException, whose intent is started with
     * REQUEST_AUTHORIZATION_2, and onActivityResult reruns this method after an OK result.
     */
    public void getGoogleContacts(String accountName) {
        currAccountName = accountName;
        AsyncTask thread = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                GoogleAccountCredential req = GoogleAccountCredential.usingOAuth2(EmailWebviewActivity.this, Arrays.asList("https://www.googleapis.com/auth/contacts.readonly"));
                req.setSelectedAccountName(accountName);


                PeopleService service = new PeopleService.Builder(httpTransport, JSON_FACTORY, req).build();

                try {
                    // The request mask limits the returned fields to names, e-mail addresses and
                    // phone numbers.
                    ListConnectionsResponse response = service.people().connections()
                            .list("people/me")
                            .setRequestMaskIncludeField("person.names,person.emailAddresses,person.phoneNumbers")
                            .execute();

                    List<Person> connections = response.getConnections();
                    if (connections != null) {
                        for (Person person : connections) {
                            if (person.getEmailAddresses() != null) {
                                for (EmailAddress address : person.getEmailAddresses()) {
                                    Log.e("GOOGLE FRIEND", address.getDisplayName() + " ** " + address.getValue());
                                }

                            }
                        }
                    }


                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                    // Only the consent exception carries an intent. Any other IOException fails
                    // the cast and is just printed.
                    try {
                        startActivityForResult(
                                ((UserRecoverableAuthIOException) e).getIntent(),
                                REQUEST_AUTHORIZATION_2);
                    } catch (ClassCastException er) {
                        er.printStackTrace();
                    }
                }

                return null;
            }
        };

        thread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
    }

    /**
     * Reports keyboard state to the page as keyboardOpened, with "1" for open and "0" for closed.
     * Only i reaches the page.
     */
    public void openKeyboard(WebView webView, Context context, int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("keyboardOpened", String.valueOf(i));
            }
        });
    }

    /**
     * Runs on a new thread. It reads the last fetch date and time from DATABASE_SYNC_TIME (both
     * null on the first run) and asks the user's SMS database helper to read messages newer than
     * that point.
     */
    public void newSmsDBList(final Activity context) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences sh = getSharedPreferences("DATABASE_SYNC_TIME",
                            Context.MODE_PRIVATE);
                    String lastDate = sh.getString("lastFetchDate", null);
                    String lastTime = sh.getString("lastFetchTime", null);
                    // The database name comes from the user's own XMPP id, so each user has a
                    // separate SMS store.
                    String dbName = SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID());
                    SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(EmailWebviewActivity.this, dbName);
                    yw.wemet.ngageapp.util.Callback callback = new yw.wemet.ngageapp.util.Callback() {
                        @Override
                        public void invoke() {

                        }
                    };
                    smsDatabaseHelper.readNewSMS(callback, lastDate, lastTime);

                } catch (Exception r) {

                }
            }
        };

        Thread t = new Thread(run);
        t.start();


    }

    /**
     * Loads every message of the SMS database for mobileNo on a new thread and appends them to
     * arrayList. Earlier contents are kept.
     */
    public void fetchSMS(final String mobileNo) {
        Runnable r = new Runnable() {
            @Override
            public void run() {

                try {

                    arrayList.addAll(SmsDatabaseHelper.getInstance(EmailWebviewActivity.this, SmsAccountDatabaseHelper.giveMeSmsDbName(mobileNo)).getAllMessages());

                } catch (Exception x) {
                    x.printStackTrace();
                }

            }
        };

        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Back is handed to the page through handleAndroidWebviewBackButton instead of finishing the
     * activity, so the page decides what back does. The exit dialog appears when onSuccess
     * receives the showExitAlert key.
     */
    @Override
    public void onBackPressed() {
        UtilFunctions.bridgeResponse("handleAndroidWebviewBackButton", "");
    }


    /* Shows the local file browser dialog and passes the picked file path to the web view */
    private void fileSendPopUp() {
        final Dialog filesendPop = new BaseDialog(this);
        filesendPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filesendPop.setContentView(R.layout.new_file_chooser);
        filesendPop.setCancelable(false);
        filesendPop.setCanceledOnTouchOutside(false);

        // The dialog width is 90 percent of the screen: a 1080 px screen gives 1080 / 100 * 90 =
        // 972 px.
        double width = UtilFunctions.getInstance().getScreenWidth(this) / 100.0F * 90.0F;
        filesendPop.getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);

        listViewFileSend = (ListView) filesendPop.findViewById(R.id.listViewFile);
        btncloseFileSend = (Button) filesendPop.findViewById(R.id.btnClose);
        sendFileHeader = (TextView) filesendPop.findViewById(R.id.sendFileHeader);


        // Every opening starts at /sdcard/, whatever folder the previous browse ended in.
        currentFile = new File("/sdcard/");
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    fill(currentFile);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });

        btncloseFileSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filesendPop.dismiss();
            }
        });

        listViewFileSend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                Item o = adapterFileSend.getItem(position);
                // Folder rows and the parent row navigate; any other row is a file pick.
                if (o.getImage().equalsIgnoreCase("directory_icon") || o.getImage().equalsIgnoreCase("directory_up")) {
                    currentFile = new File(o.getPath());
                    ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                fill(currentFile);
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }
                    });


                } else {
                    // The chosen path is the current directory plus the item name, for example
                    // /sdcard/Download and report.pdf give /sdcard/Download/report.pdf.
                    String res = currentFile.toString() + "/" + o.getName();
                    String[] arrofextension = res.split("\\.");
                    String getextension = arrofextension[arrofextension.length - 1];
                    if (res != null) {
                        // The path reaches the page only when an interface exists, but the dialog
                        // closes in either case.
                        if (javascriptInterface != null) {
                            javascriptInterface.setUpAttachmentData(res);
                        }
                        filesendPop.dismiss();
                    }
                }
            }
        });

        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    filesendPop.show();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });

    }


    String callType;
    private String mobileNo;

    /**
     * Works in two stages. The if-chain reacts to consent, chooser, Dropbox, backup, restore,
     * camera, theme and export results. Then, for any OK result with data, the switch hands picked
     * media to javascriptInterface as attachment data. Both stages run on every call, so any
     * request code that appeared in both would be handled twice.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Dropbox and Box file selections are consumed without further handling
        boolean cloudFileSelection = (requestCode == REQUEST_CODE__SELECT_FILES_FROM_FILE_SYSTEM_FOR_DROPBOX
                || requestCode == REQUEST_CODE__SELECT_FILES_FROM_FILE_SYSTEM_FOR_BOX)
                && (resultCode == RESULT_OK || resultCode == 1 || resultCode == 2 || resultCode == 3);

        // Dropbox and Box selections skip the whole chain, including the super call. Result codes
        // 1, 2 and 3 count as well as RESULT_OK.
        if (requestCode == REQUEST_AUTHORIZATION_2) {
            if (resultCode == RESULT_OK)
                getGoogleContacts(currAccountName);
        } else if (!cloudFileSelection) {
            // Result of the chooser started in onShowFileChooser. A cancel answers null, a result
            // without data means the camera wrote to mCameraPhotoPath, and otherwise the picked
            // content URI is returned as a one-element array.
            if (requestCode == NgageRequestCode.REQUEST_CODE_LOLIPOP) {
                Uri[] results = null;
                if (resultCode != RESULT_OK) {
                    results = null;
                } else if (data == null) {
                    if (mCameraPhotoPath != null)
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
                // Answering and then clearing the callback lets the page open another chooser
                // later.
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            } else if (requestCode == REQUEST_CODE_DROPBOX_AUTH && resultCode == RESULT_OK) {
                String accessToken = data.getStringExtra("ACCESS_TOKEN");
                String accessSecret = data.getStringExtra("ACCESS_SECRET");
                String uid = data.getStringExtra("UID");


                // The secret from the result is stored for currAccountName through
                // setDropboxOAuth.
                UtilFunctions.setDropboxOAuth(this, accessSecret, currAccountName);
                OCFile parent = new OCFile("/");
                parent.setMimetype("DIR");
                parent.setRemoteId("root");
            } else if (requestCode == REQUEST_CODE__BACKUP_FILE_SELECTION && resultCode == RESULT_OK) {
                try {
                    OCFile backupFolderPath = (OCFile) data.getParcelableExtra(FolderPickerActivity.EXTRA_FOLDER);
                    Log.e(TAG, "Backup Folder path is " + backupFolderPath.getStoragePath() + " == " + backupFolderPath.getRemotePath());
                    // A remote path of "/" maps to the app's local storage directory from
                    // FileStorageUtils; any other path is used directly as a File. The picker's
                    // JSON gets mRemotePath set to that directory plus a trailing slash, and is
                    // sent back under the success callback name the picker returned.
                    File backupFilePath = (backupFolderPath.getRemotePath().equals("/")) ? FileStorageUtils.getSiccuraDir() : new File(backupFolderPath.getRemotePath());
                    try {
                        String jsonData = data.getStringExtra(FolderPickerActivity.EXTRA_JSON_DATA);
                        JSONObject jsonObject = new JSONObject(jsonData);
                        jsonObject.put("mRemotePath", backupFilePath.getAbsolutePath() + "/");
                        final JSONObject finalJsonObject = jsonObject;
                        final String finalSuccess = data.getStringExtra(FolderPickerActivity.EXTRA_SUCCESS);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null) {
                                    UtilFunctions.bridgeResponse(finalSuccess, finalJsonObject.toString());
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            } else if (requestCode == REQUEST_CODE__RESTORE_FILE_SELECTION && resultCode == RESULT_OK) {
                try {
                    OCFile backupFolderPath = (OCFile) data.getParcelableExtra(FolderPickerActivity.EXTRA_FOLDER);
                    Log.e(TAG, "Backup Folder path is " + backupFolderPath.getStoragePath() + " == " + backupFolderPath.getRemotePath());
                    // For restore, the picker's JSON is sent back unchanged under the returned
                    // success name.
                    File backupFilePath = (backupFolderPath.getRemotePath().equals("/")) ? FileStorageUtils.getSiccuraDir() : new File(backupFolderPath.getRemotePath());
                    final String jsonData = data.getStringExtra(FolderPickerActivity.EXTRA_JSON_DATA);

                    final String finalSuccess = data.getStringExtra(FolderPickerActivity.EXTRA_SUCCESS);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                UtilFunctions.bridgeResponse(finalSuccess, jsonData.toString());
                            }
                        }
                    });
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                // Code 100: the camera image at MainActivity.cameraImagePopup is rotated upright
                // according to its orientation and saved over itself. It is then opened in
                // DoodlePlusActivity with code 300, whose result the switch below attaches.
                FolderDirectories.get_NGAGE_FOLDER_TEMP_CAMERAPLUS();
                Bitmap originalImg = BitmapFactory.decodeFile(MainActivity.cameraImagePopup);
                Bitmap orientationValidatedImage = UtilFunctions.getInstance().imageOreintationValidator(originalImg, MainActivity.cameraImagePopup);
                UtilFunctions.getInstance().saveBitmap(MainActivity.cameraImagePopup, orientationValidatedImage);
                Intent i = new Intent(EmailWebviewActivity.this, DoodlePlusActivity.class);
                i.putExtra("isFromMessageActivity", true);
                i.putExtra("type", CameraPlusActivity.TYPE_CAMERA);
                startActivityForResult(i, 300);
            } else if (requestCode == REQUEST_APP_THEME) {
                if (data != null) {
                    String ID = data.getStringExtra("id");
                    String path = data.getStringExtra("path");
                    String category = data.getStringExtra("cat");

                    int CHAT_ID = Integer.parseInt(ID);

                    UtilFunctions.getInstance().setAppTheme(this, CHAT_ID, path);


                    try {
                        chatThemeId = UtilFunctions.getInstance().getChatThemeIdFromAppThemeId2(path);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    if (chatThemeId != null) {
                        String chatThemePath = FolderDirectories.get_NGAGE_FOLDER_ASSO_THEMES() + "/" + category + "/" + chatThemeId;


                        int CHAT_ID2 = Integer.parseInt(chatThemeId);
                        UtilFunctions.getInstance().setChatTheme(this, CHAT_ID2, chatThemePath);
                    }

                    // Listeners are told about the new app theme after both themes are set.
                    UpdateManager.getInstance().updateAppTheme();


                }
            } else if (requestCode == REQUEST_CODE__EXPORT_FILE && resultCode == RESULT_OK) {
                // The user picks a directory tree. Its root document is resolved to a file path,
                // and the file at Constants.exportfilePath is copied there under the same name. A
                // toast reports either the destination or the failure.
                try {
                    File file = new File(Constants.exportfilePath);
                    Uri treeUri = data.getData();
                    Uri docUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
                    String path = FileStorageUtils.getPath(this, docUri);
                    File backup = new File(path + "/" + file.getName());
                    try {
                        FileUtils.copyFile(file, backup);
                        Toast.makeText(this, "Your file export at " + backup + " location", Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Sorry unable to move file", Toast.LENGTH_LONG).show();

                    }
                    Log.i("Test", "Result URI " + data.getData());
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            } else if (requestCode == 302 && resultCode == RESULT_CANCELED && data == null) {
                if (isFromBackup) {
                    UtilFunctions.bridgeResponse("restoreBackupKeysNativeFromAccount_error", "'Please choose backup file'");
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }


        // From here on, only successful results that carry data are considered.
        if (resultCode != Activity.RESULT_OK)
            return;


        if (data == null)
            return;

        switch (requestCode) {
            // Collects local paths from every shape a picker may return. These are a single data
            // URI, ClipData for multiple selection, a "uris" extra, and, only when nothing was
            // found yet, a "pick-result-data" extra. Paths that resolve to null or empty are
            // skipped.
            case 120:
                List<String> pathList = new ArrayList<>();
                if (data != null) {
                    if (data.getData() != null && data.getClipData() == null) {
                        String singlePath = FileSelectionUtility.getPath(this, data.getData(), null);
                        if (singlePath != null && !singlePath.equalsIgnoreCase("")) {
                            pathList.add(singlePath);
                        }
                    } else if (data.getClipData() != null) {
                        ClipData clipData = data.getClipData();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            System.out.println(" Item [" + i + "]: " + item.getUri().toString());
                            String singlePath = FileSelectionUtility.getPath(this, uri, null);
                            if (singlePath != null && !singlePath.equalsIgnoreCase(""))
                                pathList.add(singlePath);
                        }
                    }


                    if (data.hasExtra("uris")) {
                        ArrayList<Uri> uriArrayList = data.getParcelableArrayListExtra("uris");
                        for (int i = 0; i < uriArrayList.size(); i++) {
                            String singlePath = FileSelectionUtility.getPath(this, uriArrayList.get(i), null);
                            if (singlePath != null && !singlePath.equalsIgnoreCase(""))
                                pathList.add(singlePath);
                        }
                    }

                    if (pathList.size() == 0) {
                        if (data.hasExtra("pick-result-data")) {
                            ArrayList<Uri> uriArrayList = data.getParcelableArrayListExtra("pick-result-data");
                            for (int i = 0; i < uriArrayList.size(); i++) {
                                String singlePath = FileSelectionUtility.getPath(this, uriArrayList.get(i), null);
                                if (singlePath != null && !singlePath.equalsIgnoreCase(""))
                                    pathList.add(singlePath);
                            }
                        }
                    }

                }
                String caption = null;

                // The list goes to the page with no caption, even when it is empty.
                if (javascriptInterface != null)
                    javascriptInterface.setUpAttachmentData(pathList, caption);
                break;
            // The recorder returns a file path extra, which is attached only when present.
            case REQUEST_VIDEO_MESSAGE:
                String filepath = data.getExtras().getString("filepath");
                if (javascriptInterface != null && filepath != null)
                    javascriptInterface.setUpAttachmentData(filepath);
                break;
            // Without crypt_key, files are decrypted through UtilFunctions' default helpers; with
            // it, through CryptoHelper using that key. A gif is decrypted only when its decrypted
            // copy does not exist yet, and images or audio only when they carry the encrypted
            // extension. The final list holds gif, audio and image in that order and leaves out
            // any that are missing.
            case REQUEST_COLLAGE:
                String key = null;
                if (data.hasExtra("crypt_key"))
                    key = data.getStringExtra("crypt_key");
                String jsondata = null;
                String gifurlPath = null;
                String audioPath = null;
                String imagepath = null;
                if (data.hasExtra("JsonData")) {
                    jsondata = data.getExtras().getString("JsonData");

                    try {
                        JSONObject jsonObject = new JSONObject(jsondata);
                        if (jsonObject.has("gifurl")) {
                            String url = jsonObject.getString("gifurl");
                            if (!StringUtils.isNullOrEmpty(url) && url.contains(".gif.siccura"))
                                gifurlPath = jsonObject.getString("gifurl");
                        }
                        if (!StringUtils.isNullOrEmpty(gifurlPath)) {
                            // The encrypted suffix is removed, and the URL's last path segment
                            // names the decrypted copy, so a second pick of the same gif reuses
                            // the existing file.
                            String temGifpath = Uri.parse(gifurlPath.replace(".gif.siccura", "")).getLastPathSegment();
                            String decryptedGifPath = FolderDirectories.get_NGAGE_GIF_DECRYPTED_FILEPATH(temGifpath);
                            if (!new File(decryptedGifPath).exists()) {
                                if (key == null)
                                    decryptedGifPath = UtilFunctions.getInstance().DecryptionAudioOrVideo(gifurlPath, "gif");
                                else
                                    decryptedGifPath = CryptoHelper.decryptMyFile(gifurlPath, key, decryptedGifPath);
                            }
                            gifurlPath = decryptedGifPath;
                        }

                        if (jsonObject.has("imageurl")) {
                            if (!StringUtils.isNullOrEmpty(jsonObject.getString("imageurl")))
                                imagepath = jsonObject.getString("imageurl");
                        }

                        if (!StringUtils.isNullOrEmpty(imagepath) && CryptoHelper.isSiccuraExtension(imagepath)) {
                            File imageFile = new File(imagepath);
                            if (key == null)
                                imagepath = UtilFunctions.getInstance().Decryption(imagepath, CryptoHelper.getTempFilePath(imageFile.getAbsolutePath()));
                            else {
                                imagepath = CryptoHelper.decryptMyFile(imageFile.getAbsolutePath(), key, CryptoHelper.getTempFilePath(imageFile.getAbsolutePath()));
                            }
                        }


                        if (jsonObject.has("audiourl")) {
                            if (!StringUtils.isNullOrEmpty(jsonObject.getString("audiourl")))
                                audioPath = jsonObject.getString("audiourl");
                        }
                        if (!StringUtils.isNullOrEmpty(audioPath) && CryptoHelper.isSiccuraExtension(audioPath)) {
                            if (key == null)
                                audioPath = UtilFunctions.getInstance().DecryptionAudioOrVideo(audioPath, "audio");
                            else
                                audioPath = CryptoHelper.decryptMyFile(audioPath, key, FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                        }
                    } catch (Exception v) {
                        PrintUtil.printStackTrace(v);
                    }
                }
                List<String> urlList = new ArrayList<>();
                if (gifurlPath != null)
                    urlList.add(gifurlPath);
                if (audioPath != null)
                    urlList.add(audioPath);
                if (imagepath != null)
                    urlList.add(imagepath);
                if (javascriptInterface != null)
                    javascriptInterface.setUpAttachmentData(urlList, null);
                break;
            // Doodle result. With no doodlePlusImagePath extra the method returns without
            // attaching anything.
            case 300:
                String path = null;
                if (data.hasExtra("doodlePlusImagePath")) {
                    path = data.getExtras().getString("doodlePlusImagePath");
                }

                if (path == null)
                    return;

                if (javascriptInterface != null)
                    javascriptInterface.setUpAttachmentData(path);
                break;
        }
    }


    /**
     * Set while a theme result is handled and read right after, to apply the matching chat theme.
     */
    String chatThemeId;

    /**
     * Receives a list whose first string is a key. openCanvas_all opens the attachment options,
     * showExitAlert shows the exit dialog, and hideSplash hides the splash overlay except in chat
     * backup mode. A null or empty list is ignored, and other keys do nothing here.
     */
    @Override
    public void onSuccess(Object data) {

        List<String> jsonString = (List<String>) data;

        if (jsonString == null || jsonString.isEmpty())
            return;

        String key = jsonString.get(0);
        if (key.equalsIgnoreCase("openCanvas_all")) {
            btnAttachmentClickEvent();
        }
        if (key.equalsIgnoreCase("showExitAlert")) {
            showExitAlert(EmailWebviewActivity.this);
        }
        if (!isChatBackup) {
            if (key.equalsIgnoreCase("hideSplash")) {
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (image.getVisibility() == View.VISIBLE)
                            image.setVisibility(View.GONE);
                    }
                });

            }
        }

    }

    /**
     * Texts come from the language table for page 47 in the stored language, with English defaults
     * for missing keys. On OK the icon badge is updated and the shared page JSON is reset. If the
     * SplashActivity component is disabled the screen just finishes; otherwise SplashActivity is
     * started with exit=true and CLEAR_TOP before this screen finishes.
     */
    @Override
    public void showExitAlert(Context con) {
        int lid = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0);
        DBOpenHelper dbHelper = new DBOpenHelper(this);
        String title = "Exit application";
        String button1 = "Cancel";
        String button2 = "Ok";
        HashMap<String, String> map = dbHelper.getLanguageForPage("47", lid);
        title = map.containsKey("ExitAppilicationHeader") ? map.get("ExitAppilicationHeader") : title;
        button2 = map.containsKey("ExitAppilicationok") ? map.get("ExitAppilicationok") : button2;
        button1 = map.containsKey("ExitAppilicationcancel") ? map.get("ExitAppilicationcancel") : button1;
        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
        dialog.createDialog(con);


        dialog.configureDialog(title, "", button1, button2, 1, "\ue960", new OnDialogClicked() {
            @Override
            public void onOk() {
                dialog.closeDialog();

                UtilFunctions.getInstance().updateBadgeOnAppIcon(getApplicationContext());
                MyJavaScriptInterface.htmlStaticJsonObject = new JSONObject();
                ComponentName compName = new ComponentName(con, SplashActivity.class);

                int componentState = con.getPackageManager().getComponentEnabledSetting(compName);
                if (componentState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    EmailWebviewActivity.this.finish();
                } else {
                    Constants.isAppLoaded = false;

                    Intent exitIntent = new Intent(EmailWebviewActivity.this, SplashActivity.class);
                    exitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    exitIntent.putExtra("exit", true);
                    EmailWebviewActivity.this.startActivity(exitIntent);
                    EmailWebviewActivity.this.finish();
                }
            }

            @Override
            public void onCancel() {
                dialog.closeDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * Picks the right-pane fragment for a file. It returns null for folders, for a null file and
     * for files that preview as text. It returns file details for files that are not downloaded or
     * cannot be previewed as media. Previewable media gets a PreviewMediaFragment.
     */
    private Fragment chooseInitialSecondFragment(OCFile file) {
        Fragment secondFragment = null;

        OCFile mFile = file;
        if (mFile != null && !mFile.isFolder()) {
            if (mFile.isDown()) {
                if (PreviewMediaFragment.canBePreviewed(mFile)) {
                    int startPlaybackPosition = getIntent().getIntExtra("START_POSITION", 0);
                    boolean autoplay = getIntent().getBooleanExtra("AUTOPLAY", true);
                    // The temporal path belongs to the current cloud account. The part of that
                    // account name before the last "@" is mapped to an e-mail address, which
                    // selects the mail account.
                    String editedpath = FileStorageUtils.getTemporalPath(com.owncloud.android.authentication.AccountUtils.getCurrentOwnCloudAccount(com.owncloud.android.MainApp.getAppContext()).name) + File.separator + mFile.getFileName();

                    String mapped = UtilFunctions.mapAndGetEmailAddress(com.owncloud.android.authentication.AccountUtils.getCurrentOwnCloudAccount(com.owncloud.android.MainApp.getAppContext()).name.substring(0, com.owncloud.android.authentication.AccountUtils.getCurrentOwnCloudAccount(com.owncloud.android.MainApp.getAppContext()).name.lastIndexOf("@")));

                    com.fsck.k9.Account account = UtilFunctions.getAccountByEmail(mapped, getContext());

                    String enc_FileKey = null;
                    if (account != null) {
                        try {
                            // Latest chat message referencing the file, to read its encrypted key
                            String query = "SELECT * from chats WHERE message = ? AND time is not null ORDER BY time DESC LIMIT 1";

                            Cursor cursor = UtilFunctions.getDbOfEmailAcc(account.getLocalStore()).rawQuery(query, new String[]{mFile.getRemoteId()});
                            if (cursor.moveToFirst()) {
                                // With LIMIT 1 this loop sees at most one row.
                                do {
                                    String tmp_encKey = cursor.getString(cursor.getColumnIndex("yek"));
                                    if (tmp_encKey != null) {
                                        tmp_encKey = CryptoHelper.decryptWithRSA(Base64.decode(tmp_encKey), CryptoHelper.getPrivateKey(mapped));
                                        enc_FileKey = tmp_encKey;
                                    }
                                } while (cursor.moveToNext());
                            }
                        } catch (MessagingException er) {
                            PrintUtil.printStackTrace(er);
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                    // The file is decrypted into the temporal path, and the OCFile points there
                    // only when decryption returned a path. Otherwise the preview uses the stored
                    // copy.
                    if (enc_FileKey != null) {
                        String path = CryptoHelper.decryptMyFile(mFile.getStoragePath(), enc_FileKey, editedpath);
                        if (path != null) {
                            mFile.setStoragePath(editedpath);
                        }
                    }
                    secondFragment = PreviewMediaFragment.newInstance(mFile, getAccount(), startPlaybackPosition, autoplay);
                } else if (PreviewTextFragment.canBePreviewed(mFile)) {
                    secondFragment = null;
                } else {
                    secondFragment = FileDetailFragment.newInstance(mFile, getAccount());
                }
            } else {
                secondFragment = FileDetailFragment.newInstance(mFile, getAccount());

            }
        }
        return secondFragment;
    }

    /**
     * Lists a directory into the chooser dialog. Folders come first and files after them, each
     * group sorted by Item's ordering, with a ".." row for the parent except in a folder named
     * sdcard. Folders named _Tmp or _Temp and files with the encrypted extension are left out.
     */
    private void fill(File f) {
        File[] dirs = f.listFiles();
        this.setTitle("Current Dir: " + f.getName());
        List<Item> dir = new ArrayList<Item>();
        List<Item> fls = new ArrayList<Item>();
        try {
            // listFiles returns null for an unreadable folder. The loop then throws inside the
            // try, and only the parent row is shown.
            for (File ff : dirs) {
                Date lastModDate = new Date(ff.lastModified());
                DateFormat formater = DateFormat.getDateTimeInstance();
                String date_modify = formater.format(lastModDate);
                if (ff.isDirectory()) {
                    if (ff.getName().equalsIgnoreCase("_Tmp") || ff.getName().equalsIgnoreCase("_Temp"))
                        continue;
                    dir.add(new Item(ff.getName(), "", date_modify, ff.getAbsolutePath(), "directory_icon"));
                } else if (!CryptoHelper.isSiccuraExtension(ff.getName())) {

                    // Sizes are raw byte counts; for example, a 2048-byte file shows "2048 Byte".
                    fls.add(new Item(ff.getName(), ff.length() + " Byte", date_modify, ff.getAbsolutePath(), "file_icon"));
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        Collections.sort(dir);
        Collections.sort(fls);
        dir.addAll(fls);
        if (!f.getName().equalsIgnoreCase("sdcard"))
            dir.add(0, new Item("..", "Parent Directory", "", f.getParent(), "directory_up"));
        adapterFileSend = new FileArrayAdapter(EmailWebviewActivity.this, R.layout.file_view, dir);
        listViewFileSend.setAdapter(adapterFileSend);
        // A null theme colour falls back to white text on #333333. An empty string leaves the
        // current colour unchanged.
        try {
            ThemeContainer themecontainer = NgageApplication.getInstance().getThemecontainer();
            if (themecontainer != null) {
                if (themecontainer.getPopup_head_txtclr() != null) {
                    if (!themecontainer.getPopup_head_txtclr().equalsIgnoreCase("")) {
                        sendFileHeader.setTextColor(Color.parseColor(themecontainer.getPopup_head_txtclr()));
                    }
                } else {
                    sendFileHeader.setTextColor(Color.parseColor("#ffffff"));
                }
                if (themecontainer.getPopup_head_bgclr() != null) {
                    if (!themecontainer.getPopup_head_bgclr().equalsIgnoreCase("")) {
                        sendFileHeader.setBackgroundColor(Color.parseColor(themecontainer.getPopup_head_bgclr()));
                    }
                } else {
                    sendFileHeader.setBackgroundColor(Color.parseColor("#333333"));
                }
                if (themecontainer.getPopup_fullcncl_btn_txtclr() != null) {
                    if (!themecontainer.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
                        btncloseFileSend.setTextColor(Color.parseColor(themecontainer.getPopup_fullcncl_btn_txtclr()));
                    }
                } else {
                    btncloseFileSend.setTextColor(Color.parseColor("#ffffff"));
                }
                if (themecontainer.getPopup_fullcncl_btn_bgclr() != null) {
                    if (!themecontainer.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                        btncloseFileSend.setBackgroundColor(Color.parseColor(themecontainer.getPopup_fullcncl_btn_bgclr()));
                    }
                } else {
                    btncloseFileSend.setBackgroundColor(Color.parseColor("#333333"));
                }
            }
        } catch (Exception g) {
            g.printStackTrace();
        }
    }

    /**
     * Points MyJavaScriptInterface's static web view at this screen's view each time the screen
     * becomes visible, so bridge calls made through that field target this page.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (webView != null) {
            MyJavaScriptInterface.webView = webView;
        }

    }

    /**
     * The message bus and safe-app listener registered here are removed in onPause, and the
     * receiver in onStop. When the launch came from a notification (subject is set), notifications
     * with ids 0 and 1 are cancelled. Finally the page is told the view is active through two
     * bridge calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setJavaScriptInterface(javascriptInterface);
        MediaAccess.getInstance().setActivity(this, javascriptInterface, null);

        UtilFunctions.registerMessageBus(this);
        NetworkManager.getInstance().registerNetworkChangeListener(this);
        isReady = true;


        if (webwievBroadcast == null) {
            webwievBroadcast = new WebwievBroadcast();
            IntentFilter ifilter = new IntentFilter(WebwievBroadcast.WEBVIEW_CALL);
            this.registerReceiver(webwievBroadcast, ifilter);
        }
        BackgroundAppUpdateManager.getInstance().addSafeAppVisibleListener(this);
        UtilFunctions.registerStickyUIEventBus(this);
        if (!StringUtils.isNullOrEmpty(subject)) {
            NotificationUtil.getInstance(this).clearNotification();
            SafeAppNotificationUtil.getInstance(this).clearNotification();
            UtilFunctions.getInstance().setActivity(this);
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(0);
            notificationManager.cancel(1);
        }
        Log_OC.v(TAG, "onResume() end");


        // MainApp's e-mail web view is replaced only when one is already set and it differs from
        // this view.
        if (MainApp.getEmailWebview() != null && webView != null && !MainApp.getEmailWebview().equals(webView))
            MainApp.setEmailWebview(webView);

        UtilFunctions.bridgeResponse("handleViewActive", "");
        UtilFunctions.bridgeResponse("handleViewActiveWebview", "");
    }

    @Override
    protected void onStop() {
        try {
            if (webwievBroadcast != null)
                unregisterReceiver(webwievBroadcast);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        webwievBroadcast = null;
        super.onStop();
    }


    /**
     * The page is first asked for unsaved state (see notifyAppKill); then the message bus and the
     * safe-app listener from onResume are removed.
     */
    @Override
    protected void onPause() {
        notifyAppKill();
        isReady = false;
        UtilFunctions.unRegisterMessageBus(this);
        BackgroundAppUpdateManager.getInstance().removeSafeAppVisibleListener(this);
        super.onPause();
    }

    /**
     * On first creation a new OCFileListFragment is added under TAG_LIST_OF_FILES. After
     * recreation the fragment manager has already restored it, so it is found by tag instead of
     * being added again. Both paths build a fresh MyJavaScriptInterface bound to the web view and
     * the fragment, and register it as "Android", the name page scripts use.
     */
    private void createMinFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            OCFileListFragment listOfFiles = new OCFileListFragment();
            javascriptInterface = new MyJavaScriptInterface(webView, this, listOfFiles);


            webView.addJavascriptInterface(javascriptInterface, "Android");

            listOfFiles.setWebView(webView);
            Bundle args = new Bundle();
            args.putBoolean(OCFileListFragment.ARG_ALLOW_CONTEXTUAL_ACTIONS, true);
            listOfFiles.setArguments(args);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.left_fragment_container, listOfFiles, TAG_LIST_OF_FILES);
            transaction.commit();
        } else {
            OCFileListFragment listOfFiles = (OCFileListFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIST_OF_FILES);
            javascriptInterface = new MyJavaScriptInterface(webView, this, listOfFiles);
            webView.addJavascriptInterface(javascriptInterface, "Android");

            listOfFiles.setWebView(webView);
        }
    }

    /**
     * Dispatches bridge calls by name and passes the success and error callback names through. The
     * mail calls look up the account from account_address and hand the fields to a
     * JavaScriptResponseHandler. Missing fields arrive as empty strings through optString,
     * malformed JSON is reported to the error callback, and unknown names do nothing.
     */
    @Override
    public void invoke(String bridgeName, String data, String getForumListCallback, String errorCallback) {
        Gson gson = new Gson();
        switch (bridgeName) {
            case "getMyForums":
                getForumList(getForumListCallback, errorCallback);
                break;
            case "openChatActivity":
                startActivity(new Intent(this, NavigationActivity.class).putExtra("chatactivityJson", data));
                break;
            case "setReminder":
                yw.wemet.ngageapp.remider.AddReminder.setReminderFromPage(data, getForumListCallback, errorCallback);
                break;
            case "showFilePopup":
                try {
                    JSONObject mJsonObject = new JSONObject(data);
                    if (mJsonObject.has("remoteFile")) {
                        String mRemoteFile = mJsonObject.getString("remoteFile");
                        if (!mRemoteFile.equals("{}")) {

                        } else {

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "shareFile":
                try {
                    JSONObject mJsonObject = new JSONObject(data);
                    if (mJsonObject.has("remoteFile")) {
                        String mRemoteFile = mJsonObject.getString("remoteFile");
                        if (!mRemoteFile.equals("{}")) {

                        } else {

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "sendMail":
            case "saveDraftMail":
            case "openMailDetails":
                try {
                    JSONObject mail = new JSONObject(data);
                    // An unknown or missing account_address gives a null account, which is passed
                    // on to the handler as it is.
                    com.fsck.k9.Account mailAccount = getAccountByEmail(mail.optString("account_address"));
                    yw.wemet.ngageapp.bridges.JavaScriptResponseHandler mailHandler = new yw.wemet.ngageapp.bridges.JavaScriptResponseHandler(getForumListCallback, errorCallback, webView);
                    mailHandler.setActivity(this);
                    if (bridgeName.equals("sendMail")) {
                        mailHandler.sendMail(mailAccount, mail.optString("subject"), mail.optString("to_list"), mail.optString("cc_list"), mail.optString("bcc_list"), mail.optString("message_id"), mail.optString("body"));
                    } else if (bridgeName.equals("saveDraftMail")) {
                        mailHandler.saveDraftMail(mailAccount, mail.optString("subject"), mail.optString("to_list"), mail.optString("cc_list"), mail.optString("bcc_list"), mail.optString("message_id"), mail.optString("body"));
                    } else {
                        mailHandler.openMailDetails(mailAccount, mail.optString("subject"), mail.optString("to_list"), mail.optString("cc_list"), mail.optString("bcc_list"), mail.optString("message_id"), mail.optString("body"));
                    }
                } catch (JSONException e) {
                    UtilFunctions.sendExceptionToWebview(data, errorCallback, bridgeName, e);
                }
                break;
        }
    }

    /**
     * Logs and returns null when no fragment is registered under TAG_LIST_OF_FILES.
     */
    private OCFileListFragment getListOfFilesFragment() {
        Fragment listOfFiles = getSupportFragmentManager().findFragmentByTag(TAG_LIST_OF_FILES);
        if (listOfFiles != null) {
            return (OCFileListFragment) listOfFiles;
        }
        Log_OC.e(TAG, "Access to unexisting list of files fragment!!");
        return null;
    }

    private MediaServiceConnection newMediaConnection() {
        return new MediaServiceConnection();
    }

    /**
     * BIND_AUTO_CREATE starts MediaService if needed. The binder arrives later in
     * onServiceConnected, not when this method returns.
     */
    public void setMediaServiceConnection() {
        mMediaServiceConnection = newMediaConnection();
        bindService(new Intent(this, MediaService.class), mMediaServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Pauses only an audio file that the media service reports as playing.
     */
    private void tryStopPlaying(OCFile file) {
        if (mMediaServiceConnection != null && MimeTypeUtil.isAudio(file) && mMediaServiceBinder.isPlaying(file)) {
            mMediaServiceBinder.pause();
        }
    }

    /**
     * Shows the network-mode alert on the UI thread. Confirming it closes every activity of this
     * task affinity.
     */
    @Override
    public void onNetworkModeListener() {
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HelperUtil helper = new HelperUtil();
                helper.showNetworkModeAlert(EmailWebviewActivity.this, new Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        EmailWebviewActivity.this.finishAffinity();
                    }

                    @Override
                    public void onError(Object error) {

                    }
                });
            }
        });

    }


    /**
     * Confirming shows a loader and calls the corporate IP endpoint, and the outcome arrives as
     * IPModeChangedNetworkEvent. Declining closes every activity of this task affinity.
     */
    @Override
    public void onIPModeListener() {
        final HelperUtil helper = new HelperUtil();
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                helper.showIPModeDialog(EmailWebviewActivity.this, new Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        UtilFunctions.showLoader(EmailWebviewActivity.this);
                        helper.callCorpIP();
                    }

                    @Override
                    public void onError(Object error) {
                        EmailWebviewActivity.this.finishAffinity();
                    }
                });
            }
        });
    }

    /**
     * Closes the loader from onIPModeListener. An "error" response shows the dialog again, so the
     * user keeps retrying until the call succeeds or they decline.
     */
    public void onEvent(IPModeChangedNetworkEvent event) {
        UtilFunctions.closeLoader();
        String data = event.getResponse();
        if (data.equalsIgnoreCase("error")) {
            onIPModeListener();
        }
    }

    /**
     * Parses the group from JSON and shows the create/delete dialog. After a delete, the cached
     * recent group list is cleared and the page receives the group JSON through updateRecentChat,
     * provided MainApp has a web view registered.
     */
    public void offlineGroup(String bridgeName, final String json, String successCallback, String errorCallback) {
        Gson gson = new Gson();
        final GroupRecentChat grouprecentChat = gson.fromJson(json, GroupRecentChat.class);
        createOrDeleteGroupDialog(grouprecentChat, new yw.wemet.ngageapp.recent_section.chat.Callback() {
            @Override
            public void invoke(String data, int blinkingInterval, boolean autoSafePopupOn) {
                if (data.equals("delete")) {
                    UpdateManager.getInstance().clearRecentGroupChatList();
                    final String params = new Gson().toJson(grouprecentChat);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (MainApp.getWebview() != null) {
                                UtilFunctions.bridgeResponse("updateRecentChat", params);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * recentchat, recentCommonchat, recentGroupchat and getMyForums all forward to invoke. Only
     * getMyForums matches a case there.
     */
    public void recentchat(String bridgeName, String data, String successCallback, String errorCallback) {
        invoke(bridgeName, data, successCallback, errorCallback);
    }

    /**
     * Only the exact string "false" shows the non-member dialog; any other value does nothing.
     */
    public void openShareButtonOption(String data) {
        if (data.equals("false")) {
            ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNonNgageDialog(EmailWebviewActivity.this);
                }
            });

        }
    }

    public void recentCommonchat(String bridgeName, String data, String successCallback, String errorCallback) {
        invoke(bridgeName, data, successCallback, errorCallback);
    }

    public void recentGroupchat(String bridgeName, String data, String successCallback, String errorCallback) {
        invoke(bridgeName, data, successCallback, errorCallback);
    }

    public void getMyForums(String bridgeName, String data, String successCallback, String errorCallback) {
        invoke(bridgeName, data, successCallback, errorCallback);
    }


    /**
     * A pending group gets the create/delete dialog. Any other group gets
     * GroupCommonPrivacyDialog, whose callback updates the group or the static CreateChatMessage
     * mode flags. After any callback from that dialog, the recent group cache is cleared and the
     * group JSON is pushed to the page.
     */
    public void openMoreForGroup(String bridgeName, String json, String successCallback, String errorCallback) {
        Gson gson = new Gson();
        final GroupRecentChat grouprecentChat = gson.fromJson(json, GroupRecentChat.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (grouprecentChat.getPendingStatus()) {

                    createOrDeleteGroupDialog(grouprecentChat, new yw.wemet.ngageapp.recent_section.chat.Callback() {
                        @Override
                        public void invoke(String data, int blinkingInterval, boolean autoSafePopupOn) {
                            if (data.equals("delete")) {
                                UpdateManager.getInstance().clearRecentGroupChatList();
                                final String params = new Gson().toJson(grouprecentChat);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (MainApp.getWebview() != null) {
                                            UtilFunctions.bridgeResponse("updateRecentChat", params);
                                        }
                                    }
                                });
                            }
                        }
                    });


                } else {
                    new GroupCommonPrivacyDialog(EmailWebviewActivity.this, grouprecentChat, 0,
                            new yw.wemet.ngageapp.recent_section.chat.Callback() {
                                @Override
                                public void invoke(String data, int blinkingInterval, boolean autoSafePopupOn) {
                                    {


                                        // The callback keys on either the data string or a code in
                                        // blinkingInterval: 209 sets mute from the flag, and 210
                                        // marks the group blocked and deleted.
                                        if (data.equals("block_friend") || data.equals("removecounter") || data.equals("remove")) {

                                        } else if (blinkingInterval == 209) {
                                            grouprecentChat.setMuted(autoSafePopupOn);
                                        } else if (blinkingInterval == 210) {
                                            grouprecentChat.setBlocked(true);
                                            grouprecentChat.setDeleted(true);
                                        } else if (data.equals("chat_lock")) {
                                            grouprecentChat.setChatLockStatus(autoSafePopupOn);
                                        } else if (data.equals("auto_blink")) {
                                            // Auto blink with an interval such as 30 turns on
                                            // blink mode with blinkTimer "30" and switches safe
                                            // chat off. An interval of 0 returns to Normal mode
                                            // with blinkTimer "0".
                                            if (blinkingInterval != 0) {
                                                CreateChatMessage.autoBlink = true;
                                                CreateChatMessage.blinkChat = true;
                                                CreateChatMessage.blinkTimer = String.valueOf(blinkingInterval);
                                                CreateChatMessage.chatMode = "Blink";
                                                CreateChatMessage.autoSafe = false;
                                                CreateChatMessage.safeChat = false;

                                            } else {
                                                CreateChatMessage.autoBlink = false;
                                                CreateChatMessage.blinkChat = false;
                                                CreateChatMessage.blinkTimer = String.valueOf(blinkingInterval);
                                                CreateChatMessage.chatMode = "Normal";

                                            }
                                        } else if (data.equals("auto_safe")) {

                                            // Safe chat and auto blink exclude each other: turning
                                            // safe chat on switches blink off and resets the timer
                                            // to "0".
                                            if (autoSafePopupOn) {
                                                CreateChatMessage.autoSafe = true;
                                                CreateChatMessage.safeChat = true;
                                                CreateChatMessage.chatMode = "Safe Chat";
                                                CreateChatMessage.autoBlink = false;
                                                CreateChatMessage.blinkChat = false;
                                                CreateChatMessage.blinkTimer = String.valueOf(0);
                                            } else {
                                                CreateChatMessage.autoSafe = false;
                                                CreateChatMessage.safeChat = false;
                                                CreateChatMessage.chatMode = "Normal";
                                            }

                                        } else if (data.equals("chat_burn")) {
                                            grouprecentChat.setAutoBurnStatus(autoSafePopupOn);
                                        }
                                        // Code 208 sets both scramble fields from the flag. This
                                        // check runs after the chain above, so it can combine with
                                        // a data key.
                                        if (blinkingInterval == 208) {
                                            grouprecentChat.setScrambleStatus(autoSafePopupOn);
                                            grouprecentChat.setScrambleChat(autoSafePopupOn);
                                        } else if (data.equals("privat_group")) {

                                        }


                                        UpdateManager.getInstance().clearRecentGroupChatList();
                                        final String params = new Gson().toJson(grouprecentChat);
                                        UtilFunctions.bridgeResponse("updateRecentChat", params);

                                    }
                                }
                            }, false);
                }
            }
        });

    }

    /**
     * Starts a group video conference only if that feature is activated. Otherwise it shows the
     * premium feature details for it.
     */
    public void groupCall(String bridgeName, String json, String successCallback, String errorCallback) {
        Gson gson = new Gson();
        final GroupRecentChat grouprecentChat1 = gson.fromJson(json, GroupRecentChat.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UtilFunctions.getInstance().isFeatureActivated(EmailWebviewActivity.this, Constants.GROUP_VIDEO_CALL_FEATURE_ID)) {
                    videoConferenceFromGroup(grouprecentChat1);
                } else {
                    PremiumFeatureHelper helper = new PremiumFeatureHelper();
                    helper.callFeatureDetailOnline(Constants.GROUP_VIDEO_CALL_FEATURE_ID, "", EmailWebviewActivity.this);
                }
            }
        });
    }

    public void onEvent(RecentTickUpdate recentTickUpdate) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Status and packet id are passed as JSON-quoted strings, so quotes or backslashes
                // in them stay inside the string arguments of the script call.
                webView.evaluateJavascript("javascript:recentTickUpdate(" + JSONObject.quote(String.valueOf(recentTickUpdate.getStatus())) + "," + JSONObject.quote(String.valueOf(recentTickUpdate.getPacketId())) + ")", null);
            }
        });
    }


    /**
     * setIntent makes later getIntent calls see the new extras. A noti_open event with the user
     * id, a UTC timestamp and the stored notification ids is sent every time. Then an OpenList
     * extra makes the page open the notification list for the user's own phone account, or a url
     * extra loads that page directly.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        String utc = TimeUtil.UTCfromLocalTime();
        String packetTimestamp = TimeUtil.getTimestamp(utc);

        Bundle bundle = new Bundle();
        bundle.putString("uid", UtilFunctions.getInstance().getUserId(this));
        bundle.putString("t", packetTimestamp);
        bundle.putString("m_id", UtilFunctions.getM_id());
        bundle.putString("template_id", UtilFunctions.getTemplate_id());
        bundle.putString("subject", UtilFunctions.getSubject_notification());
        UtilFunctions.sendEvent(bundle, "noti_open");
        if (getIntent().hasExtra("OpenList")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject sendnotificationObject = new JSONObject();
                    try {
                        jsonObject.put("notification_activity", 0);
                        sendnotificationObject.put("account_address", UtilFunctions.getInstance().getSelfMobileNo(EmailWebviewActivity.this, UtilFunctions.getInstance().getSelfMobileNo(EmailWebviewActivity.this)));
                        sendnotificationObject.put("account_type", "im");
                        jsonObject.put("notification_info", sendnotificationObject);
                        UtilFunctions.bridgeResponse("notificationWebviewActivity", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (getIntent().hasExtra("url")) {
            String url = getIntent().getStringExtra("url");
            webView.loadUrl(url);
        }
    }

    public void onEvent(SingleTickEvent singleTickEvent) {
        final String finalJson = singleTickEvent.getPacketId();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The packet id is sent wrapped in single quotes. The double-tick and
                    // read-tick handlers below follow the same pattern with their own bridge
                    // names.
                    UtilFunctions.bridgeResponse("updateSingleTick", "'" + finalJson + "'");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onEvent(RcvDoubleTick rcvDoubleTick) {
        final String finalJson = rcvDoubleTick.getPacketId();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("updateDoubleTick", "'" + finalJson + "'");
            }
        });


    }

    public void onEvent(RcvReadTickEvent rcvReadTickEvent) {
        final String finalJson = rcvReadTickEvent.getPacketId();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("updateBlueTick", "'" + finalJson + "'");

            }
        });
    }


    /**
     * Configures the web view and loads the first page. The WebViewClient is set more than once:
     * first the ChildWebChromeClient, then the backup variant or the link-routing client below.
     * The last one set is the one that handles navigation.
     */
    public void loadWebview(boolean isappUpdate) {

        final WebSettings webSettings = webView.getSettings();


        ChildWebChromeClient webViewClient = new ChildWebChromeClient(webView, this, frame, progressView);
        webView.setWebViewClient(webViewClient);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);


        // Web storage lives in the app-private "database" directory.
        String databasePath = this.getDir("database",
                Context.MODE_PRIVATE).getPath();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        // File access is allowed, but pages loaded from file URLs cannot read other files or reach
        // other origins.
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
        webSettings.setUserAgentString(this.getResources().getString(R.string.user_agent_chrome));
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The cache is cleared on every load, including disk files, so page resources are fetched
        // again.
        webView.clearCache(true);
        webView.requestFocus();
        // An initial scale of 1, together with wide viewport and overview mode, fits the page to
        // the screen width.
        webView.setInitialScale(1);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (is_debug)
            WebView.setWebContentsDebuggingEnabled(true);


        webView.requestFocusFromTouch();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // granted only to the origin of the page this screen shows
                        UtilFunctions.grantToPageOrigin(request, webView.getUrl());
                    }
                });
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // A previous chooser that is still waiting gets null first, because each callback
                // must be answered once.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                // The chooser offers the image picker. It also offers a camera capture into a
                // temporary file when a camera app exists and that file could be created.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.e(TAG, "Unable to create Image File", ex);
                    }

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                // The result comes back in onActivityResult under REQUEST_CODE_LOLIPOP.
                startActivityForResult(chooserIntent, NgageRequestCode.REQUEST_CODE_LOLIPOP);

                return true;
            }
        });

        Intent intent = getIntent();
        SharedPreferences shouldOnboardShown = PreferenceManager.getDefaultSharedPreferences(this);
        show_onboard_url = shouldOnboardShown.getString("show_onboard_url", "");
        show_onboard_shown = shouldOnboardShown.getBoolean("show_onboard_shown", false);
        String mobileNo = "";
        String email = "";

        // Without a default mail account, both values come from the stored mobileno preference.
        // With one, the account's name and e-mail are used.
        com.fsck.k9.Account account = Preferences.getPreferences(this).getDefaultAccount();
        if (account == null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            mobileNo = sharedPreferences.getString("mobileno", "");
            email = sharedPreferences.getString("mobileno", "");
        } else {
            mobileNo = account.getName();
            email = account.getEmail();
        }
        // IS_REGISTER "2" triggers removal of accounts whose set-user call never completed, before
        // the page loads.
        if (Constants.IS_REGISTER.equals("2")) {
            deleteAccountSetUserApiNotCalled(email);
        }
        int lid = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0);
        String cc = PreferenceManager.getDefaultSharedPreferences(this).getString("Countrycode", "91");
        // Every page URL carries the language id, the country code (91 when none is stored), and
        // the screen height and width densities as h and w.
        String param = "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(this) + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(this);
        // Backup mode loads page 20. Its client callback starts the backup service when the
        // backupStarted extra is "0".
        if (isChatBackup) {
            webView.setWebViewClient(new ChildWebChromeClient(this, new yw.wemet.ngageapp.util.Callback() {

                @Override
                public void invoke() {
                    if (intent.hasExtra("backupStarted")) {
                        String backupStarted = intent.getStringExtra("backupStarted");
                        if (backupStarted.equals("0")) {
                            BackUpService.getInstance(EmailWebviewActivity.this).initBackup(BackUpService.START_ACTION);
                        }
                    }
                }
            }));
            webView.loadUrl(new UpdateManagerWebView().getUrlPath(20) + "&app_id=6016&prevent_flag=8&lid=" + lid + "&cc=" + cc + param);
        } else {
            FileDataStorageManager manager = new FileDataStorageManager(SmsDatabaseHelper.getAllSettingsDB());
            // default_screen falls back to "0" when it is unset or already "0".
            String defaultPage = "0".equalsIgnoreCase(manager.getPrefData("default_screen")) || StringUtils.isNullOrEmpty(manager.getPrefData("default_screen")) ? "0" : manager.getPrefData("default_screen");
            // Menu id precedence: 30 by default, then ARG_MODULE_ID, then 54 for a backup launch
            // with a value, then 48 when IS_REGISTER is "3"; later rules win. Example: IS_REGISTER
            // "3" with ARG_MODULE_ID "12" loads menu 48.
            String menuId = "30";
            String extraData = "";
            if (intent.hasExtra("ARG_MODULE_ID")) {
                menuId = intent.getStringExtra("ARG_MODULE_ID");
            }
            if (intent.hasExtra("ARG_EXTRA_DATA")) {
                extraData = intent.getStringExtra("ARG_EXTRA_DATA");
            }
            if (intent.hasExtra("ShareFile")) {
                ShareFile = intent.getBooleanExtra("ShareFile", false);
            }

            if (!StringUtils.isNullOrEmpty(isUserFirstTime) && isFromBackup) {
                menuId = "54";
            }
            if (Constants.IS_REGISTER.equals("3")) {
                menuId = "48";
            }
            // A url extra wins over everything else. When it comes from a broadcast it is loaded
            // unless from_cloud is also set, and in that case no page is loaded here.
            if (getIntent().hasExtra("from_broadcastReceiver")) {
                if (!getIntent().hasExtra("from_cloud")) {
                    String url = getIntent().getStringExtra("url");
                    webView.loadUrl(url);
                    PrintUtil.printEmailLogFile("EmailWebviewActivity Activity - url loaded - " + url);

                }
            } else if (getIntent().hasExtra("url")) {
                String url = getIntent().getStringExtra("url");
                webView.loadUrl(url);
                PrintUtil.printEmailLogFile("EmailWebviewActivity Activity - url loaded - " + url);

            } else if (UtilFunctions.getInstance().isNetworkAvailable(this) && !show_onboard_shown && !menuId.equals("54") && !menuId.equals("48") && !StringUtils.isNullOrEmpty(show_onboard_url)) {
                Intent onBoardIntent = new Intent(this, OnBoardScreenActivity.class);
                startActivity(onBoardIntent);
            } else {
                // The main URL carries user, account, registration and restore state, language,
                // screen size, the update flag, the default screen and extra data as query
                // parameters.
                webView.loadUrl(new UpdateManagerWebView().getUrlPath(Integer.parseInt(menuId)) + "&server_user_id=" + UtilFunctions.getInstance().getUserId(this) + "&app_id=6016&platform=android&isRegister=" + Constants.IS_REGISTER + "&isRestoreBackup=" + Constants.IS_RESTORE_BACKUP +
                        "&xmpp_id=" + UtilFunctions.getSelfXMPPID() + "&email=" + email + "&avatar=https://cdn.example/uploads/avatars/undefined.jpg&name=" + mobileNo + "&active_account=" + mobileNo + "&isShowSkip=" + Constants.SKIP_ID + "&lid=" + lid + "&cc=" + cc + param + "&platform=android&isappupdate=" + isappUpdate + "&default_screen=" + defaultPage + "&extra=" + extraData + "&is_promotional=" + NgageSharePreferences.getInstance().getIs_promotional(this));
                PrintUtil.printEmailLogFile("EmailWebviewActivity Activity - url loaded - " + new UpdateManagerWebView().getUrlPath(Integer.parseInt(menuId)) + "&server_user_id=" + UtilFunctions.getInstance().getUserId(this) + "&app_id=6016&platform=android&isRegister=" + Constants.IS_REGISTER + "&isRestoreBackup=" + Constants.IS_RESTORE_BACKUP +
                        "&xmpp_id=" + UtilFunctions.getSelfXMPPID() + "&email=" + email + "&avatar=https://cdn.example/uploads/avatars/undefined.jpg&name=" + mobileNo + "&active_account=" + mobileNo + "&isShowSkip=" + Constants.SKIP_ID + "&lid=" + lid + "&cc=" + cc + param + "&platform=android&isappupdate=" + isappUpdate + "&default_screen=" + defaultPage + "&extra=" + extraData + "&is_promotional=" + NgageSharePreferences.getInstance().getIs_promotional(this));
            }

            // API 24 and later use the request-based callback, and older versions use the string
            // one; both apply the same rules. mailto links or bare e-mail addresses go to the
            // page's compose screen, web URLs open in an external app, and anything else loads in
            // place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        String url = request.getUrl().toString();

                        if (url.startsWith("mailto") || android.util.Patterns.EMAIL_ADDRESS.matcher(url).matches()) {
                            UtilFunctions.bridgeResponse("openComposeWithMailId", url);
                            return true;
                        }

                        if (android.util.Patterns.WEB_URL.matcher(url).matches()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }

                        return false;
                    }
                });
            } else {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {


                        if (url.startsWith("mailto") || android.util.Patterns.EMAIL_ADDRESS.matcher(url).matches()) {
                            UtilFunctions.bridgeResponse("openComposeWithMailId", url);
                            return true;
                        }

                        if (android.util.Patterns.WEB_URL.matcher(url).matches()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }

                        return false;
                    }
                });
            }
            webView.requestFocusFromTouch();
            MainApp.setWebview(webView);

            // The web view shrinks when the keyboard appears, so a gap above 200 dp between the
            // root and view heights is taken as open. For example, a 2000 px root and a 1300 px
            // view leave 700 px, more than the 600 px of 200 dp at 3x density. This check runs on
            // every layout pass.
            webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if ((webView.getRootView().getHeight() - webView.getHeight() > Util.dpToPx(EmailWebviewActivity.this, 200))) {
                        // if more than 200 dp, it's probably a keyboard...
                        PrintUtil.systemPrint("keyboard is opened");
                        openKeyboard(webView, EmailWebviewActivity.this, 1);
                    } else {
                        PrintUtil.systemPrint("keyboard is closed");
                        openKeyboard(webView, EmailWebviewActivity.this, 0);
                    }
                }
            });


            httpTransport = new NetHttpTransport();
            MainApp.setEmailWebview(webView);
            // Same notification-list request as in onNewIntent, here for a cold start from the
            // notification.
            if (getIntent().hasExtra("OpenList")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject sendnotificationObject = new JSONObject();
                        try {
                            jsonObject.put("notification_activity", 0);
                            sendnotificationObject.put("account_address", UtilFunctions.getInstance().getSelfMobileNo(EmailWebviewActivity.this, UtilFunctions.getInstance().getSelfMobileNo(EmailWebviewActivity.this)));
                            sendnotificationObject.put("account_type", "im");
                            jsonObject.put("notification_info", sendnotificationObject);
                            UtilFunctions.bridgeResponse("notificationWebviewActivity", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    }

    public void loadWebview() {
        loadWebview(false);
    }

    /**
     * Acts only when no registration is in progress. The page gets OnlineStatus_Changing "true",
     * pending expiry checks and sends start, pending cloud uploads and collaborated file
     * operations resume, and queued mail commands are processed when any mail account exists.
     */
    @Override
    public void onNetworkConnected() {
        final String regInProgress = UtilFunctions.getInstance().getRegInProgress();
        if (regInProgress == null) {
            ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UtilFunctions.bridgeResponse("OnlineStatus_Changing", "true");
                    UtilFunctions.startExpireCheckAndSendPending(EmailWebviewActivity.this);
                }
            });


            // Resume pending offline file uploads
            CloudUtil.getInstance().startPendingUploadingTask();

            // Resume pending offline collaborated file operations
            CloudUtil.getInstance().startPendingCollabFileOperation();

            if (Preferences.getPreferences(this).getAccounts().size() > 0) {
                MessagingController.getInstance(this).processPendingCommands();
            }
        }
    }

    /**
     * The page gets OnlineStatus_Changing "false" on the UI thread.
     */
    @Override
    public void onNetworkDisconnected() {
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("OnlineStatus_Changing", "false");
            }
        });

    }

    /**
     * Stores or clears the binder only for callbacks that name MediaService; other components are
     * ignored.
     */
    private class MediaServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName component, IBinder service) {
            if (component.equals(new ComponentName(EmailWebviewActivity.this, MediaService.class))) {
                Log_OC.d(TAG, "Media service connected");
                mMediaServiceBinder = (MediaServiceBinder) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName component) {
            if (component.equals(new ComponentName(EmailWebviewActivity.this, MediaService.class))) {
                Log_OC.e(TAG, "Media service disconnected");
                mMediaServiceBinder = null;
            }
        }
    }

    /**
     * The sticky event is removed first so it is not delivered again. The splash image is looked
     * for as png, then jpg, then jpeg under image/. If none is found the theme path itself is
     * tested, and whichever exists is saved together with the theme path and the applied flag.
     */
    public void onEvent(ApplyAppThemeEvent e) {
        String path = e.getCurrentThemePath();
        UtilFunctions.cancelStickyUIEvent(e);
        String pngpath = path + "/image/splash.png";
        String jpgpath = path + "/image/splash.jpg";
        String jpegpath = path + "/image/splash.jpeg";

        if (new File(pngpath).exists()) {
            path = pngpath;
        } else if (new File(jpgpath).exists()) {
            path = jpgpath;
        } else if (new File(jpegpath).exists()) {
            path = jpegpath;
        }

        if (new File(path).exists()) {
            NgageSharePreferences preferences = new NgageSharePreferences();
            preferences.setDownloadedAppThemeImagePath(this, path);
            preferences.setAppThemeApplied(this, true);
            preferences.setDownloadedAppThemePath(this, e.getCurrentThemePath());
            try {
                BitmapFactory.decodeFile(path);
            } catch (Exception ep) {
                PrintUtil.printStackTrace(ep);
            }
        }

    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot read, such as "#12".
     */
    public void setStatusBarColor(String colour) {
        GUIUtils.setStatusBarColor(this, (Color.parseColor(colour)));
    }


    /**
     * EventBus delivers this on the main thread, so the toast can be shown directly. The account
     * address is passed through StringUtils.parseName and mapped to an e-mail address for the
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BackUpFileUploadedEvent backUpFileUploadedEvent) {
        Toast.makeText(EmailWebviewActivity.this, backUpFileUploadedEvent.message + UtilFunctions.mapAndGetEmailAddress(StringUtils.parseName(backUpFileUploadedEvent.account_address)), Toast.LENGTH_SHORT).show();
    }


    /**
     * Removes the sticky event, then starts video recording or audio recording into a new file
     * name, depending on isVideoCall.
     */
    public void onEvent(AudioVideoMsgEvent audioVideoMsgEvent) {
        UtilFunctions.cancelStickyUIEvent(audioVideoMsgEvent);
        if (audioVideoMsgEvent.isVideoCall)
            recodVideo(true);
        else
            recordAudioSend(null, null, getFilename(true));
    }


    /**
     * Kept in a field so the dialog callbacks, created before the builder result is assigned, can
     * close it.
     */
    AlertDialog alertDialog = null;

    /**
     * Dialog for a pending group, 70 percent of the screen width (756 px on a 1080 px screen).
     * Create looks up the group's avatar and member ids in the user's database when online. Delete
     * asks for confirmation, deletes the group, and calls back with "delete", 0, true, which
     * callers use to refresh the recent list.
     */
    public void createOrDeleteGroupDialog(final GroupRecentChat group, final yw.wemet.ngageapp.recent_section.chat.Callback callback) {

        final Dialog dialog = new BaseDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.pendinggroup_popup, null));

        double width = UtilFunctions.getInstance().getScreenWidth(this) / 100.0F * 70.0F;
        dialog.getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView create = dialog.findViewById(R.id.text_create);
        TextView delete = dialog.findViewById(R.id.text_delete);
        TextView header = dialog.findViewById(R.id.text_title_select);
        TextView cancel = dialog.findViewById(R.id.button_cancel);


        AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
        if (themeClass != null) {
            if (themeClass.getPopdet_head_bgclr() != null) {
                if (!themeClass.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                    header.setTextColor(Color.parseColor(themeClass.getPopdet_head_bgclr()));
                }
            }
            if (themeClass.getPopdet_hlfsbt_btn_bgclr() != null) {
                if (!themeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                    cancel.setTextColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_bgclr()));
                }
            }
            if (themeClass.getPopdet_hlfsbt_btn_txtclr() != null) {
                if (!themeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                    cancel.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_txtclr()));
                    UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.rrfooterlayout), themeClass.getPopdet_hlfsbt_btn_txtclr());
                }
            }
        }


        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (UtilFunctions.getInstance().isNetworkAvailable(EmailWebviewActivity.this)) {


                    String avatar = "", Members = "";
                    Cursor cursor_group = null, cursor_members = null;
                    try {
                        // The database is selected by the part of the user's XMPP id before "@".
                        SQLiteDatabase db = UtilFunctions.getInstance().getDatabaseFromXmppId(UtilFunctions.getSelfXMPPID().split("@")[0]).getReadableDatabase();
                        cursor_group = db.rawQuery("select * from grouplist where groupName = ?", new String[]{group.getGroupServerName()});
                        if (cursor_group != null && cursor_group.getCount() > 0) {
                            cursor_group.moveToFirst();
                            avatar = cursor_group.getString(cursor_group.getColumnIndex("Avatar"));
                            String serverName = cursor_group.getString(cursor_group.getColumnIndex("groupName"));
                            String actualName = cursor_group.getString(cursor_group.getColumnIndex(GroupConstants.COLUMN_GROUPNAME_ACTUAL));

                            cursor_members = db.rawQuery("select ngage_id from group_name where group_id = ?", new String[]{cursor_group.getString(cursor_group.getColumnIndex("roomid"))});
                            if (cursor_members != null && cursor_members.getCount() > 0) {
                                cursor_members.moveToFirst();
                                while (cursor_members.moveToNext()) {
                                    String member = cursor_members.getString(cursor_members.getColumnIndex(GroupConstants.COLUMN_NGAGE_ID));
                                    Members = Members + member + ",";
                                }
                            }
                        } else {
                            avatar = "";
                        }
                        // The trailing comma is dropped, so "a,b," becomes "a,b". An empty list
                        // throws here and ends up in the catch below.
                        Members = Members.substring(0, Members.length() - 1);
                    } catch (Exception x) {
                        PrintUtil.printStackTrace(x);
                    } finally {
                        if (cursor_members != null)
                            cursor_members.close();
                        if (cursor_group != null)
                            cursor_group.close();
                    }
                    if (avatar != null) {
                        if (!avatar.equalsIgnoreCase("")) {
                        }
                    }
                } else {
                    UtilFunctions.getInstance().showNoNetworkAlert(EmailWebviewActivity.this);
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                alertDialog = new AlertDialog.Builder(EmailWebviewActivity.this).setHeader("Delete Group").
                        setSubHeader("Are you sure you would like to Delete this group?").
                        setPositiveText("OK").
                        setNegativeText("Cancel").
                        setSVG("\ue960").
                        setCallback(new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                // The group is deleted locally before the callback fires, so the
                                // page refresh triggered by the callback sees it gone.
                                new GroupChat_DataSource(UtilFunctions.getSelfXMPPID()).deleteGroup(group.getGroupServerName(), UtilFunctions.getSelfXMPPID());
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();


    }


    /**
     * Asks for confirmation, with texts from language pages 18 and 59. On OK it builds the group
     * contact JSON and opens NavigationActivity with the conference URL for page 19. SINGLE_TOP
     * with CLEAR_TOP reuses an existing instance instead of stacking a new one.
     */
    private void videoConferenceFromGroup(final GroupRecentChat resultValue) {

        String targetPartner = "Conf";
        targetPartner = targetPartner.toLowerCase();
        String groupServerName = resultValue.getGroupServerName();

        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
        dialog.createDialog(this);
        int lid = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0);
        DBOpenHelper dbHelper = new DBOpenHelper(this);

        HashMap<String, String> value = dbHelper.getLanguageForPage("18", lid);
        String title = value.containsKey("confrncHdr") ? value.get("confrncHdr") : "Conference Call";
        String subTitle = value.containsKey("confrncSubHdr") ? value.get("confrncSubHdr") : "Do you want to start Conference Call ?";

        HashMap<String, String> valueRe = new DBOpenHelper(this).getLanguageForPage("59", lid);
        String button1 = valueRe.containsKey("cancelLbl") ? valueRe.get("cancelLbl") : "Cancel";
        String button2 = (valueRe != null && valueRe.containsKey("okLbl")) ? valueRe.get("okLbl") : "Ok";
        dialog.configureDialog(title, subTitle, button1, button2, 0, "\ue960", new OnDialogClicked() {
            @Override
            public void onOk() {
                dialog.closeDialog();
                JSONObject contactobj = new JSONObject();

                try {
                    String server_user_id = UtilFunctions.getInstance().getUserId(EmailWebviewActivity.this);
                    String xmpp_id = UtilFunctions.getSelfXMPPID();
                    String app_id = "6016";
                    String f_xmpp_id = resultValue.getGroupServerName();
                    contactobj.put("server_user_id", server_user_id);
                    contactobj.put("xmpp_id", xmpp_id);
                    contactobj.put("app_id", app_id);
                    contactobj.put("f_xmpp_id", f_xmpp_id);
                    contactobj.put("f_name", resultValue.getGroupName());
                    contactobj.put("f_avatar", resultValue.getGroupAvatar());
                    contactobj.put("is_frnd", "1");
                    contactobj.put("is_enc", "1");
                    contactobj.put("f_email", "");
                    contactobj.put("f_nid", resultValue.getGrp_id());
                    contactobj.put("sender", resultValue.getSender());
                    contactobj.put("grp_id", resultValue.getGrp_id());
                    contactobj.put("isgroup", true);
                    contactobj.put("f_user_id", "");
                    contactobj.put("public_key_RSA", resultValue.getPublic_Key_RSA());
                    contactobj.put("platform", "android");
                    contactobj.put("lid", PreferenceManager.getDefaultSharedPreferences(EmailWebviewActivity.this).getInt("LangCode", 0));
                    contactobj.put("src", "group");
                    contactobj.put("Thread_jid", resultValue.getThread_jid());
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }
                final String finalscountriesListJson = contactobj.toString();
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String param = "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(EmailWebviewActivity.this) + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(EmailWebviewActivity.this);
                        String server_user_id = UtilFunctions.getInstance().getUserId(EmailWebviewActivity.this);
                        int lid = PreferenceManager.getDefaultSharedPreferences(EmailWebviewActivity.this).getInt("LangCode", 0);
                        // The query carries the group's server name, display name, id and avatar,
                        // the font size, the app theme and screen size, with chat_mode=1 and
                        // isgroup=true.
                        String url = new UpdateManagerWebView().getUrlPath(19) + "?app_id=6016&server_user_id=" + server_user_id + "&xmpp_id=" + UtilFunctions.getSelfXMPPID() + "&f_xmpp_id=" + resultValue.getGroupServerName() + "&chat_mode=1&f_name=" + resultValue.getGroupName() +
                                "&f_nid=" + resultValue.getGrp_id() + "&f_avatar=" + resultValue.getGroupAvatar() + "&fs=" + PrivacyFeaturePopUp.getInstance(EmailWebviewActivity.this).getFontSize()
                                + "&isgroup=true"
                                + "&app_theme_id=" + UtilFunctions.getInstance().getAppTheme(EmailWebviewActivity.this) + "&platform=android" + param + "&lid=" + lid;

                        Intent intent = new Intent(EmailWebviewActivity.this, NavigationActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("fromConCall", true);
                        intent.putExtra("chatactivityJson", finalscountriesListJson);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onCancel() {
                dialog.closeDialog();
            }
        });

        dialog.showDialog();
    }

    /**
     * Reads groups with groupstatus '2' and group_isstop 0 from the user's database, named by the
     * part of the XMPP id before "@", and sends them as a JSON array to the success callback. On
     * failure the error callback fires with an empty string, and the success callback still
     * follows with whatever was collected, at worst "[]".
     */
    public void getForumList(String getForumListCallback, String errorCallback) {
        JSONArray groupJson = new JSONArray();
        new ArrayList<String>();
        Cursor cursor = null;
        try {
            String sqliteName = UtilFunctions.getSelfXMPPID();
            String[] parts = sqliteName.split("@");
            String dbName = parts[0];
            SQLiteDatabase db = UtilFunctions.getInstance().getDatabaseFromXmppId(dbName).getReadableDatabase();

            // status 2 for online groups
            String query = "select gr.* from grouplist gr  where gr.[groupstatus] = '2' AND gr.[group_isstop] = 0";
            cursor = db.rawQuery(query, null);
            while (cursor != null && cursor.moveToNext()) {
                String flag = cursor.getString(cursor.getColumnIndex("flag"));
                String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
                String groupActualName = cursor.getString(cursor.getColumnIndex(GroupConstants.COLUMN_GROUPNAME_ACTUAL));
                String avatar = cursor.getString(cursor.getColumnIndex("Avatar"));
                String groupOwner = cursor.getString(cursor.getColumnIndex("groupowener"));
                String groupStatus = cursor.getString(cursor.getColumnIndex("groupstatus"));
                String roomId = cursor.getString(cursor.getColumnIndex("roomid"));
                String isMuted = cursor.getString(cursor.getColumnIndex(GroupConstants.GROUP_ISMUTED));
                String isStop = cursor.getString(cursor.getColumnIndex("group_isstop"));
                String stealthMode = cursor.getString(cursor.getColumnIndex("StealthMode"));
                String public_key = cursor.getString(cursor.getColumnIndex("public_key"));
                String private_key = cursor.getString(cursor.getColumnIndex("private_key"));
                JSONObject groupObj = new JSONObject();
                groupObj.put("publicstatus", flag);
                groupObj.put("groupServerName", groupName);
                groupObj.put("groupName", groupActualName);
                groupObj.put("avatar", avatar);
                groupObj.put("groupOwner", groupOwner);
                groupObj.put("groupStatus", groupStatus);
                groupObj.put("grp_id", roomId);
                groupObj.put("forumid", roomId);
                groupObj.put("isMuted", isMuted);
                groupObj.put("isStop", isStop);
                groupObj.put("stealthMode", stealthMode);
                groupObj.put("public_key_RSA", public_key);
                groupObj.put("private_key_RSA", private_key);
                groupObj.put("Thread_jid", groupName);
                groupObj.put("forumName", groupActualName);
                // forum_jid is the server group name followed directly by the group server address
                // from UtilFunctions.
                groupObj.put("forum_jid", groupName + UtilFunctions.getInstance().getGroupServerIP(this));
                groupJson.put(groupObj);
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UtilFunctions.bridgeResponse(errorCallback, "");
                }
            });
        } finally {
            if (cursor != null)
                cursor.close();
        }
        final String finalJsonChatString = groupJson.toString();
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse(getForumListCallback, finalJsonChatString);
            }
        });
    }

    /**
     * Deletes decrypted temporary files and the internal temporal folder so decrypted content does
     * not outlive the screen. It also resets the sync-in-progress flag and undoes the network and
     * contact observer registrations made in onCreate. Failures are logged so super.onDestroy
     * still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            Constants.isAppLoaded = false;
            UtilFunctions.unregisterGroupChatBus(this);
            FileStorageUtils.deleteDecryptedTempFile();
            File file = new File(FileStorageUtils.getInternalTemporalPath(null));
            if (file.exists() && file.isDirectory()) {
                org.apache.commons.io.FileUtils.deleteDirectory(file);
            }
            ContactSyncing.isSyncingInProgress = "0";
            NetworkManager.getInstance().unregisterNetworkChangeListener(this);
            if (hasPermissions(EmailWebviewActivity.this, CONTACT_PERMISSIONS)) {
                this.getContentResolver().unregisterContentObserver(mObserver);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        super.onDestroy();
    }

    /**
     * Asks the page for state it wants saved. If the script returns JSON whose bridgeName is
     * saveDraftMail, the draft is saved through javascriptInterface with the returned data and
     * callback names. The answer arrives asynchronously on the UI thread, so the save happens
     * after onPause has returned.
     */
    private void notifyAppKill() {
        if (webView != null) {
            try {
                webView.evaluateJavascript("javascript:getDataFromWebviewOnAppKill()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        PrintUtil.logVerbose("WEBVIEW", s);
                        if (s != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.has("bridgeName") && jsonObject.getString("bridgeName").equalsIgnoreCase("saveDraftMail")) {
                                    javascriptInterface.saveDraftMail(jsonObject.getString("data"), jsonObject.getString("successCallback"), jsonObject.getString("errorCallback"));
                                }
                                PrintUtil.logVerbose("JSON", jsonObject.toString());
                            } catch (JSONException e) {
                                PrintUtil.printStackTrace(e);
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }

                    }
                });
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    @Override
    public void invoke() {
    }

    @Override
    public void onError(Object error) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Only reports whether READ_CONTACTS and READ_PHONE_STATE are both granted; it registers
     * nothing itself.
     */
    public boolean registerContactObserver() {
        if (ContextCompat.checkSelfPermission(EmailWebviewActivity.this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(EmailWebviewActivity.this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    @Override
    public void onSafeAppVisibleChange() {

    }

    /**
     * The Handler is created on the thread that builds this activity, so onChange runs there. On
     * any contact change, contacts are synced only when the app's own account exists and automatic
     * contact sync is on for it.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                Account account = AccountAuthenticator.getMyAccount(getApplicationContext());
                if (account != null) {
                    boolean isSync = ContentResolver.getSyncAutomatically(account, ContactsContract.AUTHORITY);
                    if (isSync) {
                        SyncManager.onSyncContact(getApplicationContext());
                    }
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    };

    /**
     * Sends the event's message as a new encrypted chat message from the user to the group. Both
     * ids are cut at "@", and the group's public key is read from the local store. A fresh crypt
     * key and IV are generated for each message, with encryption version 2.
     */
    public void onEvent(SendLeftMessageEvent e) {
        try {
            String myJid = e.getMyJid();
            String notRegisteredNgageId = e.getGroupJid();
            if (notRegisteredNgageId.contains("@")) {
                notRegisteredNgageId = notRegisteredNgageId.split("@")[0];
            }
            if (myJid.contains("@")) {
                myJid = myJid.split("@")[0];
            }
            String pubKey = new GroupChat_DataSource(myJid).getPublicKey(notRegisteredNgageId);
            CreateChatMessage chatMessage = new CreateChatMessage(true, myJid, notRegisteredNgageId);
            final String encKey = CryptoHelper.generateCryptKey();
            final ChatMessages chatMessages = new ChatMessages();
            chatMessages.setSubject(e.getSubject());
            chatMessages.setCryptKey(encKey);
            chatMessages.setIv_parameter_ym(CryptoHelper.generateIVKey());
            chatMessages.setEnc_version(2);
            chatMessages.setBody(e.getMessageToSend());
            chatMessages.setSender(myJid);
            chatMessages.setReciever(notRegisteredNgageId);
            chatMessages.setPublic_key_RSA(pubKey);
            chatMessage.sendChatMessage(chatMessages, false, false);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }


    private boolean isOpenSendDocument, isOpenGallery;

}
