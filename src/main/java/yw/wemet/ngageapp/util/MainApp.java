/*
 * Application subclass that holds process-wide state for the app: cached fonts, shared WebViews,
 * the tracked current Activity, private-area flags, observers and the last-seen stamp. onCreate
 * stores the instance in static fields, forces portrait on every Activity, tracks the current
 * Activity, applies the stored language and creates the notification channels. Foreground and
 * background transitions reach onAppForegroundStateChange and a ForegroundDetector listener; these
 * notify BackgroundDetecter, record backgroundTime and last seen, and tell the web bridge whether
 * the screen is active. With the safe-visible feature on, getPopupTime compares backgroundTime
 * with the configured inactivity span to decide whether SplashActivity is shown again on return.
 * Static helpers that read context or mContext work only after onCreate has assigned them.
 */
package yw.wemet.ngageapp.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;

import calling.JitsiActivity;

import com.fsck.k9.K9;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.owncloud.android.lib.common.utils.Log_OC;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppSignatureHelper;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.CrmActivity;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SecondActivity;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.background_detecter.BackgroundDetecter;
import yw.wemet.ngageapp.background_detecter.ForegroundDetector;
import yw.wemet.ngageapp.background_listener.AppForegroundStateManager;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.doodleplus.MessageType;
import yw.wemet.ngageapp.doodleplus.paint.BrushSetingData;
import yw.wemet.ngageapp.know.ArticleRefreshObserver;
import yw.wemet.ngageapp.model.DecorationJson;
import yw.wemet.ngageapp.model.TrackInfo;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.observer.RefreshObserver;
import yw.wemet.ngageapp.observer.StickerGreetingObserver;
import yw.wemet.ngageapp.options.AppLanguages.LanguageData;
import yw.wemet.ngageapp.options.AppLanguages.LanguageListing;
import yw.wemet.ngageapp.options.hideApp.BackgroundAppUpdateManager;
import yw.wemet.ngageapp.options.hideApp.SafeAppHelper;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.recent_section.private_area.PrivateAreaListener;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.workmanager.AppWakeupService;
import yw.wemet.siccura.gallery.ui.activity.SiccuraGalleryPopupActivity;

/**
 * Registers itself with AppForegroundStateManager and with UpdateManager's private-area listener
 * list in onCreate, so process-level state changes arrive here without any Activity involved.
 */
public class MainApp extends K9 implements ApplicationLifecycleHandler,PrivateAreaListener,AudioManager.OnAudioFocusChangeListener, AppForegroundStateManager.OnAppForegroundStateChangeListener{
    private static final String AUTH_ON = "on";
    private static final String POLICY_ALWAYS_NEW_CLIENT = "always new client";
    private static final String POLICY_SINGLE_SESSION_PER_ACCOUNT = "single session per account";
    /**
     * Process-wide WebView slots filled through setWebview and setEmailWebview; the getters hand
     * back whatever was stored last, null included.
     */
    public static WebView webview = null;
    public static WebView Emailwebview = null;
    public static Map<String,Thread> emailSyncThreadMap = new HashMap<>();
    public static String optLiveSeedsUrl = null;
    public static String profileDetails = null;
    /**
     * Held softly so the garbage collector may drop the Typeface under memory pressure; both
     * getSvgFont overloads share this one cache and rebuild it when it is empty.
     */
    static SoftReference<Typeface> svgFontCache = null;
    /**
     * Strong cache used only by getTypeFace; it loads the same asset as svgFontCache but keeps its
     * own instance.
     */
    private static Typeface typeface = null;
    private static TrackInfo trackinfo = null;
    /**
     * Wall-clock millis recorded when the app goes to the background; 0 means no background
     * transition yet, which getPopupTime treats as "lock is due".
     */
    public static long backgroundTime = 0;
    /**
     * Assigned at the very start of onCreate, so getInstance returns null before the Application
     * is created.
     */
    public static MainApp context;
    static List<DecorationJson> listofdecorations;
    /**
     * Application context, assigned in onCreate after the listeners are registered; getAppContext
     * and every resource getter built on it rely on that assignment.
     */
    private static Context mContext;
    private static MainApp mInstance;
    /**
     * Last Activity reported as created or resumed by the second lifecycle callback set in
     * onCreate; a SplashActivity is tracked only when the safe-visible feature is off at creation.
     */
    private static Activity _currActivity;
    private static final String TAG = MainApp.class.getSimpleName();
    BackgroundDetecter detecter;
    /**
     * Running total: setSelfCount adds to it rather than replacing it.
     */
    public int selfcount = 0;
    private MessageType mediaAction = null;
    public boolean privateAreaFlag = false;
    public boolean privateGalleryFlag;
    public int privateNo;
    private boolean isScheduled=false;
    Timer timer = new Timer();
    /**
     * Used as a set of JIDs: each key maps to itself and only key presence is checked.
     */
    public HashMap<String,String> brokenJidNames = new HashMap<>();
    RefreshObserver recentChtaObserver;
    private StickerGreetingObserver stickerGreetingObserver;
    private boolean isPrivateAreaPurchase=false;
    private SocialPlatform socialPlatform;
    private ArticleRefreshObserver articleObserver;
    Intent serviceIntent;
    private static BrushSetingData brushSetingData;
    public boolean isVisible;
    ForegroundDetector.Binding listenerBinding;
    /**
     * True from the creation of a SplashActivity while the safe-visible feature is on until such
     * an Activity is destroyed; it stops onAppForegroundStateChange from launching a second
     * splash.
     */
    private boolean splashActivity=false;

    static {
        // Runs once, when the class is initialised, so the native library is loaded before any
        // MainApp code executes; if loading fails an UnsatisfiedLinkError aborts class
        // initialisation.
        System.loadLibrary("sqliteX");
    }


    public static MainApp getInstance() {
        return context;
    }

    /**
     * Lazily creates the shared TrackInfo with an empty decorations list; after clearTrackinfo the
     * next call starts a fresh object.
     */
    public static TrackInfo getTrackObject() {
        if (trackinfo == null) {
            trackinfo = new TrackInfo();
            trackinfo.decorations = new ArrayList<>();
        }
        return trackinfo;
    }

    public static WebView getWebview() {
        if (webview != null) {
            return webview;
        } else {
            return null;
        }
    }

    public static void setWebview(WebView webview1) {
        webview = webview1;
    }

    public  static WebView getEmailWebview() {
        if (Emailwebview != null) {
            return Emailwebview;
        } else {
            return null;
        }
    }

    public static void setEmailWebview(WebView webview1) {
        Emailwebview = webview1;
    }

    /**
     * Uses the static context, so calling it before onCreate has run throws a
     * NullPointerException.
     */
    public static Typeface getTypeFace() {

        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/icomoon.ttf");
        }

        return typeface;
    }

    /**
     * The font is cached through a SoftReference, so get() can return null once the garbage
     * collector has cleared it. The cache is rebuilt whenever no font is held.
     */
    public static Typeface getSvgFont(Context context) {
        // here cache the svgfont
        Typeface typeface = svgFontCache == null ? null : svgFontCache.get();
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/icomoon.ttf");
            svgFontCache = new SoftReference<Typeface>(typeface);
        }

        return typeface;
    }
   public static  Activity get_currActivity(){
        return _currActivity;
   }

    public static void set_currActivity(Activity _currActivity) {
        MainApp._currActivity = _currActivity;
    }

    /**
     * Same cache as the Context overload but loads through the static context, so it needs
     * onCreate to have run first.
     */
    public static Typeface getSvgFont() {
        // here cache the svgfont
        Typeface typeface = svgFontCache == null ? null : svgFontCache.get();
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/icomoon.ttf");
            svgFontCache = new SoftReference<Typeface>(typeface);
        }

        return typeface;
    }

    public static String getAccountType() {
        // Each of these getters resolves a string resource through mContext at call time, so they
        // follow the current locale and fail before mContext is set.
        Resources res = getAppContext().getResources();
        return res.getString(R.string.account_type);
    }

    public static String getAuthority() {
        Resources res = getAppContext().getResources();
        return res.getString(R.string.authority);
    }

    public static String getAuthTokenType() {
        // Resolves R.string.authority, the same resource getAuthority reads.
        Resources res = getAppContext().getResources();
        return res.getString(R.string.authority);
    }

    public static String getDBFile() {
        Resources res = getAppContext().getResources();
        return res.getString(R.string.db_file);
    }

    public static String getDBName() {
        Resources res = getAppContext().getResources();
        return res.getString(R.string.db_name);
    }

    public static String getDataFolder() {
        Resources res = getAppContext().getResources();
        return res.getString(R.string.data_folder);
    }

    public static String getLogName() {
        Resources res = getAppContext().getResources();
        return res.getString(R.string.log_name);
    }

    /**
     * The user_agent resource is used as a format pattern with the version name as its one
     * argument.
     */
    public static String getUserAgent() {
        Resources res = getAppContext().getResources();
        String userAgent = res.getString(R.string.user_agent);
        String packageName = getAppContext().getPackageName();
        String version = "";
        try {
            PackageInfo pInfo = getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            if (pInfo != null) {
                version = pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log_OC.e(TAG, "Trying to get packageName", e.getCause());
        }
        return String.format(userAgent, version);
    }

    public static Context getAppContext() {
        return mContext;
    }


    /**
     * Returns true when the inactivity lock should be shown. A PASSWORD_IGNORE value of 0 turns it
     * off; a backgroundTime of 0 means no recorded background, so it is due at once. Otherwise the
     * inactive span in seconds is added to backgroundTime and compared with now: backgrounded at
     * 10:00:00 with a span of "30" gives 10:00:30, so a return at 10:00:45 yields true and a
     * return at 10:00:20 yields false.
     */
    public static boolean getPopupTime() {

        int Time = NgageSharePreferences.getInstance().getPASSWORD_IGNORE();
        if(Time == 0) {
            return false;
        }else if(backgroundTime == 0){
            return  true;
        }
        else{
            Date now = new Date(backgroundTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            // The stored span is a string parsed here; a non-numeric value throws
            // NumberFormatException to the caller.
            calendar.add(Calendar.SECOND, Integer.parseInt(NgageSharePreferences.getInstance().getPasswordInactiveTime(context)));
            return Calendar.getInstance().getTimeInMillis() > calendar.getTimeInMillis();
        }
    }

    /**
     * Creates four channels on API 26 and above only; each helper skips a channel whose id already
     * exists, so running this on every start is harmless for channels already present.
     */
    public static void notificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getAppContext() !=null) {

            final Context context = getAppContext();
            final NotificationManager notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {

                createEmailChannel(notificationManager, NotificationUtil.NOTIFICATION_CHANNEL_EMAIL,
                        R.string.notification_channel_email_received,
                        R.string.notification_channel_email_description,
                        context, NotificationManager.IMPORTANCE_DEFAULT);

                //create silent channel
                final String channelName = context.getString(R.string.notification_channel_email_sync);
                // This channel's id is the resolved text of notification_channel_email_sync, the
                // same string used as its display name, and it gets the default IMPORTANCE_LOW.
                createChannel(notificationManager, channelName,
                        R.string.notification_channel_email_sync,
                        R.string.notification_channel_email_sync_description,
                        context);

                //create reminder channel
                createChannel(notificationManager, NotificationUtil.NOTIFICATION_CHANNEL_REMINDER,
                        R.string.notification_channel_email_received,
                        R.string.notification_channel_email_description,
                        context, NotificationManager.IMPORTANCE_HIGH);

                //create IM channel
                createChannel(notificationManager, NotificationUtil.NOTIFICATION_CHANNEL_IM,
                        R.string.notification_channel_im,
                        R.string.notification_channel_im_description,
                        context, NotificationManager.IMPORTANCE_DEFAULT);

            } else {
                Log_OC.e(TAG, "Notification manager is null");
            }
        }
    }

    /**
     * Overload that fixes importance at IMPORTANCE_LOW.
     */
    private static void createChannel(final NotificationManager notificationManager,
                                      final String channelId, final int channelName,
                                      final int channelDescription, final Context context) {
        createChannel(notificationManager, channelId, channelName, channelDescription,
                context, NotificationManager.IMPORTANCE_LOW);
    }


    /**
     * Identical to the six-argument createChannel except that it also enables the launcher badge.
     */
    private static void createEmailChannel(final NotificationManager notificationManager,
                                           final String channelId, final int channelName,
                                           final int channelDescription, final Context context,int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getAppContext() != null) {
            // Channels that already exist are left alone, so changes to name, description or
            // importance here do not reach installs where the channel was already created.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                final String name = context.getString(channelName);
                final String description = context.getString(channelDescription);

                final NotificationChannel channel =
                        new NotificationChannel(channelId, name,
                                importance);

                channel.setShowBadge(true);
                channel.setDescription(description);
                channel.enableLights(false);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private static void createChannel(final NotificationManager notificationManager,
                                      final String channelId, final int channelName,
                                      final int channelDescription, final Context context,int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getAppContext() != null) {
            if (notificationManager.getNotificationChannel(channelId) == null) {
                final String name = context.getString(channelName);
                final String description = context.getString(channelDescription);

                final NotificationChannel channel =
                        new NotificationChannel(channelId, name,
                                importance);

                channel.setDescription(description);
                channel.enableLights(false);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Gson serialises the current static TrackInfo; if it was cleared and not re-created, the
     * result is the text "null".
     */
    public String retriveJsonFromObject() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(trackinfo);
    }

    public void clearTrackinfo() {
        trackinfo = null;
    }

    public List<DecorationJson> getDecorationList(){
        return listofdecorations;
    }
    public MessageType getMsgType() {
        return mediaAction;
    }

    /**
     * Holds one pending MessageType; clearMsgType resets it so getMsgType returns null again.
     */
    public void setMsgType(MessageType msgType){
        this.mediaAction = msgType;
    }

    public void clearMsgType(){
        this.mediaAction = null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so getInstance and getTypeFace already work while the
        // superclass initialises.
        context = this;
        super.onCreate();
        // Must precede ForegroundDetector.get() further down, which adds the foreground/background
        // listener.
        ForegroundDetector.init(this);
        Log.d("Activity called - ","MainActivity.java called");
        // First lifecycle callback set: every created Activity is locked to portrait; if the
        // request throws, the stack trace is printed and creation continues.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                try {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }catch (Exception e){
                    PrintUtil.printStackTrace(e);
                }


            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Logs the first computed app signature, if there is one, at error level so it shows in
        // filtered logs.
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
        ArrayList<String> appSignatures = appSignatureHelper.getAppSignatures();
        if(!appSignatures.isEmpty()){
            Log.e("APP SIGNATURES", appSignatures.get(0));
        }
        ForegroundDetector.get().addListener_(new ForegroundDetector.Listener() {
            @Override
            public void onBecameForeground() {
                // Foreground work runs only for registered users: BackgroundDetecter is notified,
                // a com.foreground.update broadcast carrying the package name and own XMPP id goes
                // out when the SMS database path is centralised, and last seen is updated when a
                // network is available.
                if (UtilFunctions.getIsRegistered(MainApp.getInstance())) {
                    PrintUtil.systemPrint("FOREGROUND: onforeground");
                    BackgroundDetecter.getDetecter().notifyOnForeground();
                    if (SmsDatabaseHelper.isDbPathCentralize()) {
                        Intent appIntent = new Intent("com.foreground.update");
                        appIntent.putExtra("app_id", "6016");
                        appIntent.putExtra("packageName", MainApp.context.getPackageName());
                        appIntent.putExtra("self_xmpp", UtilFunctions.getSelfXMPPID());
                        MainApp.context.sendBroadcast(appIntent);
                    }
                    if(UtilFunctions.getInstance().isNetworkAvailable(MainApp.context))
                        MainApp.getInstance().setLastSeen(String.valueOf(TimeUtil.getTime()));
                }
            }
            @Override
            public void onBecameBackground() {
                PrintUtil.systemPrint("FOREGROUND: onbackground");
                // The log line is written for every background transition, while the detector
                // notice and last-seen update happen only for registered users.
                if (UtilFunctions.getIsRegistered(MainApp.getInstance())) {

                    BackgroundDetecter.getDetecter().notifyOnBackground();
                    MainApp.getInstance().setLastSeen(String.valueOf(TimeUtil.getTime()));
                }
            }
        });
        yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager.getInstance().registerPrivateAreaListener(this);

        detecter = BackgroundDetecter.getDetecter();

        // context is assigned again; mInstance and mContext are filled here, after which
        // getAppContext and the resource getters become usable.
        context = this;
        mInstance = this;
        mContext = getApplicationContext();

        // Applies the stored language to the base resources before any Activity is created.
        setLanguage();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Second callback set, which tracks the current Activity and reports screen activity
            // to the web bridge.
            this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // A splash created with the safe-visible feature on only raises splashActivity
                    // and does not become the current Activity.
                    if(activity instanceof SplashActivity && new SafeAppHelper(context).isSafeVisibleAppFeatureActivated()){
                      splashActivity = true;
                    }else {
                        set_currActivity(activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                    // Every resumed non-splash Activity becomes the current one, which decides
                    // where onAppForegroundStateChange launches the splash.
                    if(!(activity instanceof SplashActivity)) {
                        set_currActivity(activity);
                    }

                    SafeAppHelper safeAppHelper = new SafeAppHelper(context);
                    // With the safe-visible feature on, "awake" is sent only when no lock is due;
                    // otherwise it is always sent. A switch between activities produces a "0" on
                    // pause followed by a "1" on resume.
                    if (safeAppHelper.isSafeVisibleAppFeatureActivated()){
                        if (!getPopupTime())
                            updateScreenActiveToWebvie("1");
                    }else{
                        updateScreenActiveToWebvie("1");
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {
                    updateScreenActiveToWebvie("0");
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // splashActivity is cleared only while the feature is on; if the feature is
                    // turned off while a splash is open, the flag stays true.
                    SafeAppHelper safeAppHelper = new SafeAppHelper(context);
                    if (safeAppHelper.isSafeVisibleAppFeatureActivated()) {
                        if (activity instanceof SplashActivity) {
                            splashActivity = false;
                        }
                    }
                }
            });
        }

        // From here the foreground state manager delivers transitions to
        // onAppForegroundStateChange.
        AppForegroundStateManager.getInstance().addListener(this);
        // Called after mContext is assigned, because the channel helpers return early when
        // getAppContext is null.
        notificationChannels();


    }

    /**
     * Chat_DataSource.getCounter returns an array whose index 0 holds the one-to-one chat count
     * and index 1 the group count; both are pushed to UpdateManager.
     */
    public void updateChatCounter(boolean fromFlyMsg) {
        Chat_DataSource db = new Chat_DataSource(context);
        int []cChatCount = db.getCounter(fromFlyMsg);
        int cCount = cChatCount[0];
        int gCount = cChatCount[1];
        yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager.getInstance().updateChatCounter(cCount);
        yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager.getInstance().updateGroupCounter(gCount);
    }

    public RefreshObserver getObserver() {
        return recentChtaObserver;
    }

    public ArticleRefreshObserver getArticleObserver() {
        return articleObserver;
    }

    /**
     * Only one sticker/greeting observer is kept; registering another replaces it and
     * unregistering sets it to null.
     */
    public void registerStickerGreetingObserver(StickerGreetingObserver notifier) {
        stickerGreetingObserver = notifier;
    }

    public void unregisterStickerGreetingObserver() {
        stickerGreetingObserver = null;
    }

    public StickerGreetingObserver getStickerGreetingObserver() {
        return stickerGreetingObserver;
    }

    public boolean isPrivateAreaPurchase() {
        return isPrivateAreaPurchase;
    }

    public void setIsPrivateAreaPurchase(boolean isPrivateAreaPurchase) {
        this.isPrivateAreaPurchase = isPrivateAreaPurchase;
    }



    public boolean getPrivateAreaFlag() {
        return privateAreaFlag;
    }

    /**
     * Mirrors the flag into MainActivity.isPrivateAreaOpen so both stay in step; setting
     * privateAreaFlag directly through the public field skips that mirror.
     */
    public void setPrivateAreaFlag(boolean privateAreaFlag) {
        this.privateAreaFlag = privateAreaFlag;
        MainActivity.isPrivateAreaOpen = privateAreaFlag;
    }

    public boolean getPrivateGalleryFlag() {
        return privateGalleryFlag;
    }

    public void setPrivateGalleryFlag(boolean privateGalleryFlag) {
        this.privateGalleryFlag = privateGalleryFlag;
    }

    public int getPrivateNo() {
        return privateNo;
    }

    public void setPrivateNo(int privateNo) {
        this.privateNo = privateNo;
    }

    /**
     * Resets all three private-area fields; openPrivateArea sets the flag and number but leaves
     * the gallery flag as it was.
     */
    public void closePrivateArea() {
        setPrivateAreaFlag(false);
        setPrivateGalleryFlag(false);
        setPrivateNo(0);
    }

    /**
     * Lazily creates one BrushSetingData held statically, so brush settings outlive individual
     * activities.
     */
    public BrushSetingData getbrushSettingInstance(){

        if(brushSetingData==null)
            brushSetingData=new BrushSetingData();

        return brushSetingData;
    }

    public void openPrivateArea(int privateAreaNo) {
        setPrivateAreaFlag(true);
        setPrivateNo(privateAreaNo);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change such as a new system language triggers the language check.
        checkAppLanguage();

    }

    /**
     * Compares the system language with the stored "Language" preference (default "en"). If they
     * differ, the language's backup id is looked up. A non-zero id with data present in
     * DBOpenHelper runs LanguageData; a non-zero id without data stores the language and id and
     * applies it at once; an id of 0 runs LanguageListing with that 0. If they match, the stored
     * locale is applied again.
     */
    private void checkAppLanguage() {

        Locale currentLocale = Locale.getDefault();
        String currentLanguage = currentLocale.getLanguage();
        String prefLocale = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "en");
        if (!currentLanguage.equalsIgnoreCase(prefLocale)) {
            Chat_Db_Helper chat_db_helper = new Chat_Db_Helper();
            int backUpId = chat_db_helper.chkIfAppLangCodeExist(currentLanguage);
            if (backUpId != 0) {
                DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
                if (dbOpenHelper.isExist(String.valueOf(backUpId))) {
                    new LanguageData(null, this, String.valueOf(backUpId), true, currentLanguage, false).execute();
                } else {
                    // Both keys are written with commit, so they are on disk before setLanguage
                    // reads "Language" back.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("Language", currentLanguage).commit();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("LangCode", backUpId).commit();
                    setLanguage();
                }

            } else {
                new LanguageListing(null, this, true, currentLanguage, backUpId).execute();

            }
        } else {
            setLanguage();
        }
    }

    /**
     * Builds a fresh Configuration that carries only the locale from the "Language" preference
     * (default Constants.DEFALUT_LANG_CODE), makes it the JVM default and pushes it into the base
     * context resources. A stored "fr" makes Locale("fr") the default and the resources French.
     */
    public void setLanguage() {

        Configuration configuration = new Configuration();
       String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", Constants.DEFALUT_LANG_CODE);
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
    }

    public AlarmManager getAlarmManager() {
        return (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    public BackgroundDetecter getDetector() {
        return BackgroundDetecter.getDetecter();
    }

    public int getSelfCount() {
        return selfcount;
    }

    /**
     * Adds rather than sets: with selfcount at 3, setSelfCount(2) leaves 5.
     */
    public void setSelfCount(int selfcount) {
        this.selfcount = this.selfcount + selfcount;
    }

    /**
     * Key and value are the same JID; repeated calls for one JID leave a single entry.
     */
    public void setBrokenJidNames(String jid) {
        brokenJidNames.put(jid, jid);
    }

    public boolean checkJidExist(String jid) {
        if (brokenJidNames.containsKey(jid)) {
            return true;
        } else {
            return false;
        }
    }

    public SocialPlatform getSocialPlatform() {
        return socialPlatform;
    }

    public void setSocialPlatform(SocialPlatform socialPlatform) {
        this.socialPlatform = socialPlatform;
    }
    public  void clearSocialPlatform(){
        this.socialPlatform= null ;
    }

    /**
     * Returns "0" when no last-seen value has been stored.
     */
    public String getLastSeen() {
        String value = PreferenceManager.getDefaultSharedPreferences(this).getString("last_seen", null);
        return value == null ? "0" : value;
    }

    /**
     * Writes only when no value is stored or when value is null. With "1000" stored,
     * setLastSeen("2000") changes nothing; SharedPreferences treats putString with null as
     * removing the key, so setLastSeen(null) clears it and lets the next call write.
     */
    public void setLastSeen(String value) {
        String lastSeen = PreferenceManager.getDefaultSharedPreferences(this).getString("last_seen", null);
        if (lastSeen == null || value == null) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("last_seen", value).apply();
        }
    }

    @Override
    public void onAppForegroundStateChange(AppForegroundStateManager.AppForegroundState newState) {
        // Foreground path: notify the detector, refresh app settings only for a registered user
        // once the app has loaded and no registration is in progress, and set network-mode
        // listeners when network mode is on but no network is available.
        if (AppForegroundStateManager.AppForegroundState.IN_FOREGROUND == newState) {
            PrintUtil.systemPrint("APPLICATION LIFE CYCLE inForeground");

            try {
                BackgroundDetecter.getDetecter().notifyOnForeground();
                PrintUtil.logVerbose("Notifying foregraound detector", MainApp.class.getSimpleName());
            }catch (Exception e){
                PrintUtil.logVerbose("Notifying foregraound detector exception ",e.getMessage());
            }
            SafeAppHelper safeAppHelper = new SafeAppHelper(context);
            if(UtilFunctions.getIsRegistered(MainApp.getInstance()) &&
                    Constants.isAppLoaded && !MyJavaScriptInterface.registration_inProgress) {
                    UtilFunctions.getInstance().callAppSettingsForArray(this);
            }

            if(NgageSharePreferences.getInstance().getNetworkMode()){
                if(!UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())){
                    BackgroundAppUpdateManager.getInstance().setNetworkModeListeners();
                }
            }
            if (safeAppHelper.isSafeVisibleAppFeatureActivated()){
                if(newState.name().equalsIgnoreCase("IN_FOREGROUND")){
                    // SplashActivity is relaunched only when a lock is due and no splash is
                    // already showing. A return flagged by
                    // MyJavaScriptInterface.fromInsertAttachment skips the lock once and clears
                    // the flag, so the next return is checked normally.
                    if(getPopupTime() && !splashActivity) {
                        if(!MyJavaScriptInterface.fromInsertAttachment) {
                            // The current Activity must not be a splash, SecondActivity, gallery
                            // popup, CRM or Jitsi call screen; the splash is started from it, so a
                            // null current Activity means no launch.
                            if ((!(get_currActivity() instanceof SplashActivity)) && (!(get_currActivity() instanceof SecondActivity)) && (!(get_currActivity() instanceof SiccuraGalleryPopupActivity)) && (!(get_currActivity() instanceof CrmActivity)) && (!(get_currActivity() instanceof JitsiActivity))) {
                                if(get_currActivity()!=null)
                                get_currActivity().startActivity(new Intent(get_currActivity(), SplashActivity.class));
                            }
                        }else MyJavaScriptInterface.fromInsertAttachment = false;
                    }
                }
            }
        } else {
            try {
                // backgroundTime is recorded only after notifyOnBackground returns; if that call
                // throws, the old timestamp stays and getPopupTime measures from it.
                BackgroundDetecter.getDetecter().notifyOnBackground();
                backgroundTime = Calendar.getInstance().getTimeInMillis();
                getInstance().setLastSeen(String.valueOf(TimeUtil.getTime()));
                // Registers the wake-up alarm through AppWakeupService with 1L each time the app
                // goes to the background.
                AppWakeupService.registerAppWakeupAlarm(this,1L);
                Log.v(TAG,"in Background");
            }catch (Exception e){
                PrintUtil.logVerbose("Notifying Background detector",e.getMessage());
            }

            PrintUtil.systemPrint("APPLICATION LIFE CYCLE inBackground");
            SafeAppHelper safeAppHelper =  new SafeAppHelper(context);
            // With the safe-invisible feature on, the app is hidden every time it leaves the
            // foreground.
            if (safeAppHelper.isSafeInvisibleAppFeatureActivated()){
                safeAppHelper.hideUnHideMyApp(true);
            }
            // Tells the web layer the screen is inactive, matching the "0" sent on Activity pause.
            updateScreenActiveToWebvie("0");
        }
    }

    /**
     * Sends {"is_awake": flag} to the web bridge under the "isScreenActive" name; a JSONException
     * is only printed, so the bridge gets nothing in that case.
     */
    private void updateScreenActiveToWebvie(String awakeFlag){
        try {
            Log.v("isScreenActive", "awakeFlag :: "+awakeFlag);
            JSONObject responseJson = new JSONObject();
            responseJson.put("is_awake", awakeFlag);
            UtilFunctions.bridgeResponse("isScreenActive", responseJson.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioFocusChange(int i) {

    }

    @Override
    public void processPaused() {

    }

    @Override
    public void processResumed() {

    }
}
