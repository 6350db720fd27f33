/*
 * Holds process-wide app state. getInstance() builds one instance lazily, attaches MainApp's
 * instance as its base context and creates its MemorizingTrustManager, and callers then read and
 * write shared fields through it. The fields cover UI position (active tabs, first-load flags,
 * recent chat counts), cached feed and seed lists, an XMPP call message, the current theme id and
 * a separate static service context. Media transfers go through the MediaManager singleton:
 * putInMediaQueue copies the message and queues it after a storage permission check, and the
 * cancel and check methods pass requests on. Theme containers are rebuilt from JSON on each
 * request rather than kept.
 */
package yw.wemet.ngageapp.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.MediaManager.Media;
import yw.wemet.ngageapp.MediaManager.MediaManager;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.ThemeContainer;
import yw.wemet.ngageapp.know.SponserFeeds;
import yw.wemet.ngageapp.liveseeds.CauseNew;
import yw.wemet.ngageapp.liveseeds.Donated;
import yw.wemet.ngageapp.liveseeds.MySeeds;
import yw.wemet.ngageapp.mtm.MemorizingTrustManager;
import yw.wemet.ngageapp.notification.utility.PermissionNotification;
import yw.wemet.ngageapp.options.OptionsActivity;

public class NgageApplication extends MainApp {
    /**
     * Set only by getInstance() and stays null until its first call.
     */
    static NgageApplication ngageApplication;

    /**
     * Static and separate from the singleton. It is null until setServiceContext runs and holds
     * that Context until it is replaced.
     */
    private static Context context;

    public boolean autoConnect = false;

    /**
     * Remembered positions in the sticker and greeting asset lists; both start at 0.
     */
    int assetLastOpenIndexForSticker, assetLastOpenIndexForGreeting;
    boolean isGroupCreated;
    /**
     * Both flags start true and are cleared by callers through the setters.
     */
    public boolean firstTimeLoaded = true;
    public boolean firstTimeLoadedInRecent = true;

    Message callingXMPPMessage;
    /**
     * Fetched once when this object is built, and every queue call here goes to that instance.
     */
    public MediaManager mediaManager = MediaManager.getInstance();
    /**
     * Holds the Media most recently built by putInMediaQueue; each call replaces it.
     */
    public Media download;
    boolean isOurServer;
    public MemorizingTrustManager mMTM;
    boolean isViewingBlink;
    boolean isSchedule;
    String camCaptureImageName;

    public Intent sponserFeedintent = null;
    ArrayList<SponserFeeds> listCelebFeeds;
    ArrayList<SponserFeeds> listNewsFeeds;
    ArrayList<SponserFeeds> listLifeStyleFeeds;

    /**
     * These two lists start empty, while the other list fields stay null until a setter fills
     * them.
     */
    List<String> listOnlineUsers = new ArrayList<>(),appNotificationsId =new ArrayList<>();
    List<CauseNew> listCauses;
    List<Donated> listDonated;
    List<MySeeds> listMySeeds;
    /**
     * Tab and bar indices and the recent chat counts all start at 0 until a setter changes them.
     */
    int activeTabInChat = 0;
    int activeTabInFriends = 0;
    int activeTabInKnow = 0;
    int activeTabInRewards = 0;
    int activeRequestBar = 0;
    int activeTabMenu=0;
    int recentChatOnetoOneCount = 0,recentGroupChatCount=0;

    ThemeContainer themecontainer = null;
    AppThemeClass themeClass=null;
    int lang_code = 0;
    /**
     * Field initializers run inside the constructor, so this is built before getInstance()
     * attaches the base context.
     */
    Chat_DataSource dataSource = new Chat_DataSource(this);
    OptionsActivity optionsActivity;
    /**
     * Set by setThemecontainer. While it is null, both theme container getters return null.
     */
    private String themeId;
    private NgageApplication() {}

    /**
     * The base context is attached before MemorizingTrustManager receives the app. The static
     * field is assigned last, so a caller that gets the instance sees both already in place. The
     * same instance is then returned for the rest of the process.
     */
    public static NgageApplication getInstance() {
        if (ngageApplication == null) {
            NgageApplication app = new NgageApplication();
            app.attachBaseContext(MainApp.getInstance());
            app.mMTM = new MemorizingTrustManager(app);
            ngageApplication = app;
        }
        return ngageApplication;
    }

    public static Context getServiceContext() {
        return context;
    }

    public static void setServiceContext(Context ctx) {
        context = ctx;
    }


    public int getAssetLastOpenIndexForSticker() {
        return assetLastOpenIndexForSticker;
    }

    public void setAssetLastOpenIndexForSticker(int assetLastOpenIndexForSticker) {
        this.assetLastOpenIndexForSticker = assetLastOpenIndexForSticker;
    }

    public int getAssetLastOpenIndexForGreeting() {
        return assetLastOpenIndexForGreeting;
    }

    public void setAssetLastOpenIndexForGreeting(int assetLastOpenIndexForGreeting) {
        this.assetLastOpenIndexForGreeting = assetLastOpenIndexForGreeting;
    }




    /**
     * Built lazily from the theme settings held by UtilFunctions. The result is stored on the
     * getInstance() singleton, and then this object's field is returned.
     */
    public AppThemeClass getThemeClass() {
        if(themeClass==null)
        {
            try {
                int theme=UtilFunctions.getInstance().getAppTheme(MainApp.getInstance());

              String themeFolder=UtilFunctions.getInstance().getAppThemeFolder(MainApp.getInstance());
              // When the stored theme is 0, nothing is built and null is returned, so the settings
              // are read again on the next call.
              if(theme!=0) {
                  JSONObject jsonObject = UtilFunctions.getInstance().getAppThemeJson2(themeFolder);
                  AppThemeClass atc = new AppThemeClass(jsonObject);
                  NgageApplication.getInstance().setThemeClass(atc);
              }

            }catch (Exception e)
            {
                // Any failure while reading or parsing is only logged. Null is returned and the
                // build is tried again on the next call.
                PrintUtil.printStackTrace(e);

            }
        }

        return themeClass;
    }

    public void setThemeClass(AppThemeClass themeClass) {
        this.themeClass = themeClass;

    }

    public Message getCallingXMPPMessage() {
        return callingXMPPMessage;
    }

    public void setCallingXMPPMessage(Message callingXMPPMessage) {
        this.callingXMPPMessage = callingXMPPMessage;
    }

    public void setLang_code(int lang_code) {
        this.lang_code = lang_code;
    }
    public boolean isGroupCreated() {
        return isGroupCreated;
    }

    public boolean isSchedule() {
        return isSchedule;
    }

    public void setSchedule(boolean schedule) {
        isSchedule = schedule;
    }

    public boolean isOurServer() {
        return isOurServer;
    }

    public void setOurServer(boolean ourServer) {
        isOurServer = ourServer;
    }


    public boolean isViewingBlink() {
        return isViewingBlink;
    }

    public void setViewingBlink(boolean viewingBlink) {
        isViewingBlink = viewingBlink;
    }


    public boolean isFirstTimeLoadedInRecent() {
        return firstTimeLoadedInRecent;
    }

    public void setFirstTimeLoadedInRecent(boolean firstTimeLoadedInRecent) {
        this.firstTimeLoadedInRecent = firstTimeLoadedInRecent;
    }

    public boolean isFirstTimeLoaded() {
        return firstTimeLoaded;
    }

    public void setFirstTimeLoaded(boolean firstTimeLoaded) {
        this.firstTimeLoaded = firstTimeLoaded;
    }

    public List<String> getListOnlineUsers() {
        return listOnlineUsers;
    }

    public void setListOnlineUsers(List<String> listOnlineUsers) {
        this.listOnlineUsers = listOnlineUsers;
    }

    public List<CauseNew> getListCauses() {
        return listCauses;
    }

    public void setListCauses(List<CauseNew> listCauses) {
        this.listCauses = listCauses;
    }

    public List<Donated> getListDonated() {
        return listDonated;
    }

    public void setListDonated(List<Donated> listDonated) {
        this.listDonated = listDonated;
    }



    public List<String> getAppNotificationsId() {
        return appNotificationsId;
    }

    public void setAppNotificationsId(List<String> appNotificationsId) {
        this.appNotificationsId = appNotificationsId;
    }

    public int getActiveTabInRewards() {
        return activeTabInRewards;
    }

    public void setActiveTabInRewards(int activeTabInRewards) {
        this.activeTabInRewards = activeTabInRewards;
    }

    public List<MySeeds> getListMySeeds() {
        return listMySeeds;
    }

    public void setListMySeeds(List<MySeeds> listMySeeds) {
        this.listMySeeds = listMySeeds;
    }

    public int getActiveTabInKnow() {
        return activeTabInKnow;
    }

    public void setActiveTabInKnow(int activeTabInKnow) {
        this.activeTabInKnow = activeTabInKnow;
    }

    public int getActiveTabInFriends() {
        return activeTabInFriends;
    }

    public void setActiveTabInFriends(int activeTabInFriends) {
        this.activeTabInFriends = activeTabInFriends;
    }

    public int getActiveTabInChat() {
        return activeTabInChat;
    }

    public void setActiveTabInChat(int activeTabInChat) {
        this.activeTabInChat = activeTabInChat;
    }

    public int getActiveRequestBar() {
        return activeRequestBar;
    }

    public void setActiveRequestBar(int activeRequestBar) {
        this.activeRequestBar = activeRequestBar;
    }

    @Override
    public void onCreate() {
        System.out.println("Appication started");

        super.onCreate();
        // Created after super.onCreate(). For the instance built by getInstance(), it is created
        // there instead.
        mMTM = new MemorizingTrustManager(this);
    }

    public String getCamCaptureImageName() {
        return camCaptureImageName;
    }

    public void setCamCaptureImageName(String camCaptureImageName) {
        this.camCaptureImageName = camCaptureImageName;
    }

    public ArrayList<SponserFeeds> getListCelebFeeds() {
        return listCelebFeeds;
    }

    public void setListCelebFeeds(ArrayList<SponserFeeds> listCelebFeeds) {
        this.listCelebFeeds = listCelebFeeds;
    }

    public ArrayList<SponserFeeds> getListNewsFeeds() {
        return listNewsFeeds;
    }

    public void setListNewsFeeds(ArrayList<SponserFeeds> listNewsFeeds) {
        this.listNewsFeeds = listNewsFeeds;
    }

    public ArrayList<SponserFeeds> getListLifeStyleFeeds() {
        return listLifeStyleFeeds;
    }

    public void setListLifeStyleFeeds(ArrayList<SponserFeeds> listLifeStyleFeeds) {
        this.listLifeStyleFeeds = listLifeStyleFeeds;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public int getActiveTabMenu() {
        return activeTabMenu;
    }

    public void setActiveTabMenu(int activeTabMenu) {
        this.activeTabMenu = activeTabMenu;
    }

    public int getRecentChatOnetoOneCount() {

        return recentChatOnetoOneCount;

    }

    public void setRecentChatOnetoOneCount(int recentChatOnetoOneCount) {
        this.recentChatOnetoOneCount = recentChatOnetoOneCount;
    }

    public int getRecentGroupChatCount() {
        return recentGroupChatCount;
    }

    public void setRecentGroupChatCount(int recentGroupChatCount) {
        this.recentGroupChatCount = recentGroupChatCount;
    }

    /**
     * Requires READ_EXTERNAL_STORAGE. Without it, nothing is queued and a permission notification
     * is shown instead.
     */
    public void putInMediaQueue(ChatMessages chatMessages, String type) {
        if (ContextCompat.checkSelfPermission(MainApp.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
               ) {
            ChatMessages newObjectMessage= null;

            try{
                // The queued Media wraps its own clone rather than the caller's object. If cloning
                // throws, newObjectMessage stays null and the original message is used below.
                newObjectMessage= (ChatMessages) chatMessages.clone();

            }catch (Exception e)
            {
                PrintUtil.printStackTrace(e);

            }
            if(newObjectMessage!=null)
            {
                download=new Media(newObjectMessage, type);

            }
            else
            {
                download=new Media(chatMessages, type);

            }


            // download already holds this Media before it is queued, so readers of the field see
            // the latest request.
            mediaManager.addToQueue(download);
        } else {
            // Show permission notification here
            PermissionNotification permissionNotificationObj = new PermissionNotification();
            permissionNotificationObj.showPermissionNotification(MainApp.getInstance());
        }
    }
    /**
     * Compares type without regard to case, and any type other than "download" or "upload" does
     * nothing. A new Media is built from the message for each stop request.
     */
    public void cancelDownloading(ChatMessages chatMessages, String type) {
        if (type.equalsIgnoreCase("download")) {
            mediaManager.stopDownload(new Media(chatMessages, type));
        } else if (type.equalsIgnoreCase("upload")) {
            mediaManager.stopUpload(new Media(chatMessages, type));
        }
    }

    /**
     * Asks the shared MediaManager directly and reads no state held here.
     */
    public boolean checkMediaInQueue(ChatMessages chatMessages) {
        return mediaManager.isQueued(chatMessages);
    }


    /**
     * Builds a new ThemeContainer from JSON on each call. Returns null when no theme id is set or
     * the JSON cannot be parsed.
     */
    public ThemeContainer getThemecontainer() {


        try {
            if(themeId!=null) {
                JSONObject obj=UtilFunctions.getInstance().getThemeJson(themeId);
                return new ThemeContainer(obj);
            }
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }

        return null;
    }

    /**
     * Works like getThemecontainer, but the JSON is chosen by both the theme id and referenceId.
     */
    public ThemeContainer getChatThemecontainer(String referenceId) {


        try {
            if(themeId!=null) {
                JSONObject obj=UtilFunctions.getInstance().getChatThemeJson(themeId,referenceId);
                return new ThemeContainer(obj);
            }
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }

        return null;
    }



    /**
     * Stores only the id; containers are built later by the getters.
     */
    public void setThemecontainer(String themeid) {
        themeId=themeid;

    }
    public String getThemeId(){
        return themeId;
    }

    @Override
    public void onTerminate() {
        System.out.println("application terminated");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        System.out.println("application onLowMemory");
        super.onLowMemory();
    }

    public Intent getSponserFeedintent() {
        return sponserFeedintent;
    }

    public void setSponserFeedintent(Intent sponserFeedintent) {
        this.sponserFeedintent = sponserFeedintent;
    }

    public OptionsActivity getOptionsActivity() {
        return optionsActivity;
    }

    public void setOptionsActivity(OptionsActivity optionsActivity) {
        this.optionsActivity = optionsActivity;
    }

    public int getLang_code() {
        return 0;
    }
}
