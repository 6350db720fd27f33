/*
 * Turns marketing notification actions into app screens, dialogs, a browser visit or a contact
 * request. A broadcast arrives in onReceive, which dismisses the notification and then does one of
 * four things: it hands a link code to divertToSpecifiedActivity, saves a shared image, opens a
 * browser URL, or forwards a data payload to the web bridge. divertToSpecifiedActivity maps each
 * code to a single launch from the activity that UtilFunctions reports as current. So that
 * activity must exist, and for some codes it must be a particular subclass. Results of launches
 * made for a result go back to that activity, not here. The Contact Us dialog and its Post task
 * share the inflated view field, so Post depends on showContactUsDialog having built the dialog
 * first.
 */
package yw.wemet.ngageapp.Marketing;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.owncloud.android.lib.common.utils.Log_OC;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import com.owncloud.android.authentication.AccountUtils;
import yw.wemet.ngageapp.AddNewDialog;
import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.Invite.InviteHelper;
import yw.wemet.ngageapp.MyEvents.NewUpcomingConferenceEvents;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.NavigationActivity2;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.Sharing.GridClass;
import yw.wemet.ngageapp.Sharing.ShareDocument;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.chats.AppthemeFragmentActivity;
import yw.wemet.ngageapp.chats.AssetFragmentActivityNew;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.chats.PopupArrangeAudioCallConference;
import yw.wemet.ngageapp.chats.PopupArrangeVideoCall;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.friends_section.FriendsActivity;
import yw.wemet.ngageapp.n_gallery.ui.activity.FileActivity;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.templates.text.TextTemplateFragmentActivity;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;

/**
 * Serves both as a receiver and as a plain helper object: the public methods need only an
 * instance, not a registration, so divertToSpecifiedActivity and openUrlInBrowser can be called
 * directly as well as through onReceive.
 */
public class MarketingHelper extends BroadcastReceiver {

    /**
     * Link codes matched by the switch in divertToSpecifiedActivity with String.equals, so an
     * incoming code must match exactly, including case (onReceive, by contrast, compares btn_type
     * ignoring case). These are final fields initialised with literals, which makes them
     * compile-time constants that a case label may use even though they are not static. Every
     * value must stay distinct, because two equal labels in a String switch do not compile.
     * Several values are repeated as plain literals in the "key" extras below (for example the
     * sticker and greeting keys), so changing one here does not change those extras.
     */
    private final String NGAGEPLUS_NON_NGAGE_STICKER = "npnonst", NGAGEPLUS_NON_NGAGE_TEXT_MESSAGE = "npnontm",NGAGEPLUS_INVITE_FRIENDS_CROSS_PLATFORM = "npinfcrp"
            ,OPTIONS_ABOUT_PLUS_BUTTON_OPEN = "opabbto",NGAGEPLUS_NON_NGAGE_DOODLE_PLUS = "npnondo",APPTHEME_APPTHEME_DOWNLOAD = "appdown",N_PLUS_ARRANGE_VIDEO_NOW  = "nparvinow"
            ,OPTIONS_PREMIUM_FEATURES_PRIVATE_AREA = "oppfpa",OPTIONS_CHAT_SETTINGS = "chat_setng",OPTIONS_NOTIFICATION = "op_noti",OPTION_APP_SETTING = "op_app_setng"
            ,OPTION_GEOFENCE = "op_geofence",NETWORK_STATUS = "op_network",OPTIONS_ACC_SETTINGS = "acc_setng",MYREMINDERS = "MyReminders",N_PLUS_ARRANGE_PHONE_CHAT_NOW = "npapchnow"
            ,N_PLUS_ADD_EVENT = "npaddev",N_PLUS_NON_NGAGE_CAMERA = "npnoncam",PERONALISATION = "ngpers",PRIVACY = "ngprvcy",CROSS_PLATFORM_INVITE_FRIENDS = "crpinfrn"
            ,KNOW_SECTION = "ngknsec",CHAT = "ngchat",VIDEO = "ngvid",FEEDBACK = "ngfdbk",REWARDS = "ngrwds",N_PLUS_NON_NGAGE_MESSAGE_N_CARD = "npnonmnc",OPTIONS_ACTIVITY = "oppset"
            ,SECURITY_PASSWORD_MANAGER = "opppswd",PROFILE_ACTIVITY = "setpro",OPTIONS_PROMOTION = "optpro",SETTINGS_PROMOTION = "setprom",SETTINGS_PREMIUM_FEATURE = "setpre"
            ,CUSTOMER_SERVICE = "custser",FRIENDS = "contactspage",SUGGESTION = "friendsuggestion",REQUEST = "friendrequest",WHOVIEW = "whoviewed",MAKEFRIEND = "addfriend",DEVICEMAKEOVER = "devicemakeover"
            ,SCHEDULEMESSAGE = "scheduledmessages",REMINDER = "reminders",CONFERENCECALL = "ConferenceCalls",VOICEMESSAGE="AudioMessages",VIDEOMESSAGE="VideoMessages"
            ,CALL_LOG = "call_log", STICKERS = "stng", GREETINGS = "grng", KOLLAGES = "cong", KLIPY = "klng", DECORATIONS = "deng", BADGES = "bgng", CANVAS = "dbng", LABELS = "lang"
            ,SPEECHES = "spng", LIFIE="lifie",ZULKA_GALLERY = "zulka_gallery", TEXT="text", CAMERA_PLUS = "camera_plus", DEVICE_GALLERY = "device_gallery", SEND_DOCUMENTS = "send_documents"
            ,VIDEO_MESSAGE = "video_message", VOICE_MESSAGE = "voice_message", ARRANGE_VIDEO_CALL = "arrange_video_call", DISCOVER_ME = "discover_me", TEXT_TEMPLATE = "text_template"
            ;


    /**
     * Set to true by the ZULKA_GALLERY code and never cleared in this class.
     */
    private boolean openNgageGalleryOutside = false;
    /**
     * Set by the DEVICE_GALLERY code and cleared by openGalleryForforGround once the picker has
     * been launched, so it stays true only when the storage-permission request was made instead.
     */
    private boolean openGallery = false;
    /**
     * Layout inflated by showContactUsDialog. The send click handler and Post.onPostExecute both
     * pass it to AppLanguageContainer.initAboutPage, so it must be set before either runs, and
     * each new dialog replaces the previous one.
     */
    View view;
    /**
     * Request code for the theme download launch; being public static, it can be compared against
     * without an instance of this class.
     */
    public static final int APP_THEME = 111;
    /**
     * Set to true by the VIDEO_MESSAGE code and to false by VOICE_MESSAGE; those two cases do
     * nothing else.
     */
    private boolean typeOfcall = false;
    /**
     * Tries Chrome first by pinning the package. FLAG_ACTIVITY_NEW_TASK is required because
     * onReceive passes the receiver's Context, which is not an Activity, and Android only starts
     * an activity from such a context in a new task. Uri.parse does not validate the string. If no
     * handler exists even after the package is cleared, the second ActivityNotFoundException is
     * not caught here and reaches the caller.
     */
    public void openUrlInBrowser(Context context,String url) {

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setPackage("com.android.chrome");
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            // Chrome browser presumably not installed so allow user to choose instead
            i.setPackage(null);
            context.startActivity(i);
        }

    }

    /**
     * Performs at most one action per code and returns nothing. A code that matches no case does
     * nothing. A null code makes the String switch throw NullPointerException, which the outer
     * catch prints, so the dispatch itself never throws to the caller. Work handed to
     * runOnUiThread runs inside this try only when the call is already on the UI thread; otherwise
     * it is posted and runs later, outside the catch.
     */
    public void divertToSpecifiedActivity(String linkCode) {

        // This variable is assigned in two cases, so it is not effectively final and could not be
        // captured by the runnables below. dialog1 is built once up front for that reason and is
        // shared by the SCHEDULEMESSAGE and CONFERENCECALL runnables.
        AddNewDialog dialog;

        new HelperUtil();
        // The activity UtilFunctions holds as current. Every launch below starts from it, so
        // results of startActivityForResult return to it. When it is null, the whole switch is
        // skipped without any message.
        Activity activity = UtilFunctions.getInstance().getActivity();

        AddNewDialog dialog1 = new AddNewDialog(activity);
        if (activity != null) {
            try {
                // The request codes used below (98, 99, 104, 105, 107,
                // REQUEST_CODE_DISCOVER_ME_PLUS, 2392, APP_THEME) come back to the current
                // activity's onActivityResult, not to this class. Changing one here means changing
                // its handler as well.
                switch (linkCode) {

                    // Opens the sticker picker in plus mode; isGreeting false selects stickers.
                    // N_PLUS_NON_NGAGE_MESSAGE_N_CARD sends the same intent with isGreeting true.
                    // Both use request code 104, which the DownloadGalleryWebview launches also
                    // use, so the result handler cannot tell these sources apart by request code
                    // alone.
                    case NGAGEPLUS_NON_NGAGE_STICKER:

                        try {
                            Intent intentSticker = new Intent(activity, AssetFragmentActivityNew.class);
                            intentSticker.putExtra("isGreeting", false);
                            intentSticker.putExtra("isOutSideNgage", false);
                            intentSticker.putExtra("isPlus", true);
                            activity.startActivityForResult(intentSticker, 104);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case NGAGEPLUS_NON_NGAGE_TEXT_MESSAGE:

                        break;

                    // Leads to the same invite dialog as CROSS_PLATFORM_INVITE_FRIENDS; the two
                    // codes are interchangeable.
                    case NGAGEPLUS_INVITE_FRIENDS_CROSS_PLATFORM:

                        inviteFriendsCrossPlatforms(activity);
                        break;

                    // Each OptionsActivity code sends one boolean extra that selects a section.
                    // The extra keys do not always equal the link code (OPTIONS_NOTIFICATION sends
                    // op_notification, NETWORK_STATUS sends network_status), and they must match
                    // the keys OptionsActivity reads. OPTIONS_PROMOTION and SETTINGS_PROMOTION
                    // send the identical intent, as do OPTIONS_PREMIUM_FEATURES_PRIVATE_AREA and
                    // SETTINGS_PREMIUM_FEATURE.
                    case OPTIONS_ABOUT_PLUS_BUTTON_OPEN:

                        Intent intentopabbto = new Intent(activity, OptionsActivity.class);
                        intentopabbto.putExtra("isMarketingAbout",true);
                        activity.startActivity(intentopabbto);


                        break;

                    // Opens the doodle editor from the plus dialog. mod_id is the fixed string
                    // "4", while moduleid comes from SVGStructureHelper for the DOODLE module.
                    // CANVAS sends the same intent without PLUSDIALOG, and PERONALISATION includes
                    // PLUSDIALOG but uses startActivity, so only this code and CANVAS deliver a
                    // result under 107.
                    case NGAGEPLUS_NON_NGAGE_DOODLE_PLUS:

                        try {

                            Intent intentdoodle = new Intent(activity, DoodlePlusActivity.class);
                            intentdoodle.putExtra("PLUSDIALOG",true);
                            intentdoodle.putExtra("ACTIVITY_VALUE", "0");
                            intentdoodle.putExtra("mod_id", "4");
                            intentdoodle.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.DOODLE));
                            activity.startActivityForResult(intentdoodle, 107);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case APPTHEME_APPTHEME_DOWNLOAD:

                        Intent intent = new Intent(activity, AppthemeFragmentActivity.class);
                        // flag is an int extra with value 1, so the theme screen has to read it
                        // with getIntExtra; a string getter would not see it.
                        intent.putExtra("flag",1);
                        activity.startActivityForResult(intent, APP_THEME);

                        break;

                    // VIDEO opens this same popup too.
                    case N_PLUS_ARRANGE_VIDEO_NOW:

                        activity.startActivity(new Intent(activity, PopupArrangeVideoCall.class));
                        break;

                    case OPTIONS_PREMIUM_FEATURES_PRIVATE_AREA:

                        Intent intentpp = new Intent(activity, OptionsActivity.class);
                        intentpp.putExtra("isMarketingPremium",true);
                        activity.startActivity(intentpp);


                        break;

                    case OPTIONS_CHAT_SETTINGS:

                        Intent intentChatSettings = new Intent(activity, OptionsActivity.class);
                        intentChatSettings.putExtra("chat_setng", true);
                        activity.startActivity(intentChatSettings);

                        break;

                    case OPTIONS_NOTIFICATION:

                        Intent intentNotification = new Intent(activity, OptionsActivity.class);
                        intentNotification.putExtra("op_notification", true);
                        activity.startActivity(intentNotification);

                        break;

                    case OPTION_APP_SETTING:

                        Intent intentAppSetting = new Intent(activity, OptionsActivity.class);
                        intentAppSetting.putExtra("op_app_setting", true);
                        activity.startActivity(intentAppSetting);

                        break;

                    case OPTION_GEOFENCE:

                        Intent intentGeofence = new Intent(activity, OptionsActivity.class);
                        intentGeofence.putExtra("op_geofence", true);
                        activity.startActivity(intentGeofence);
                        break;

                    case NETWORK_STATUS:

                        Intent intentNetworkStatus = new Intent(activity, OptionsActivity.class);
                        intentNetworkStatus.putExtra("network_status", true);
                        activity.startActivity(intentNetworkStatus);

                        break;

                    case OPTIONS_ACC_SETTINGS:

                        Intent intentAccountSettings = new Intent(activity, OptionsActivity.class);
                        intentAccountSettings.putExtra("accountSetting", true);
                        activity.startActivity(intentAccountSettings);

                        break;

                    case MYREMINDERS:

                        // If this runs on the UI thread, runOnUiThread executes the action at
                        // once; otherwise it posts it. REMINDER opens the same screen with a
                        // direct startActivity call.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intentReminders = new Intent(activity, NewUpcomingConferenceEvents.class);
                                activity.startActivity(intentReminders);

                            }
                        });

                        break;

                    case N_PLUS_ARRANGE_PHONE_CHAT_NOW:
                        activity.startActivity(new Intent(activity, PopupArrangeAudioCallConference.class));

                        break;

                    // A fresh AddNewDialog is built here rather than reusing dialog1; only the
                    // grid dialog is shown.
                    case N_PLUS_ADD_EVENT:
                        dialog = new AddNewDialog(activity);
                        dialog.showGridDialog();
                        break;

                    case N_PLUS_NON_NGAGE_CAMERA:
                        // Rear-camera capture; results arrive under 98, the same code CAMERA_PLUS
                        // uses for its front-camera capture.
                        openCameraForImage(activity);
                        break;

                    case PERONALISATION:

                        try {

                            Intent intentper = new Intent(activity, DoodlePlusActivity.class);
                            intentper.putExtra("ACTIVITY_VALUE", "0");
                            intentper.putExtra("mod_id", "4");
                            intentper.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.DOODLE));
                            intentper.putExtra("PLUSDIALOG",true);
                            activity.startActivity(intentper);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case PRIVACY:

                        Intent intentPrivacy = new Intent(activity, OptionsActivity.class);
                        intentPrivacy.putExtra("isMarketingPrivacy",true);
                        activity.startActivity(intentPrivacy);

                        break;

                    case CROSS_PLATFORM_INVITE_FRIENDS:

                        inviteFriendsCrossPlatforms(activity);

                        break;

                    case KNOW_SECTION:

                        break;

                    case CHAT:

                        Intent intentChat = new Intent(activity, NavigationActivity.class);
                        intentChat.putExtra("OpenList", "#chatlistrecent-page");
                        activity.startActivity(intentChat);
                        break;

                    case VIDEO:
                        activity.startActivity(new Intent(activity, PopupArrangeVideoCall.class));
                        break;

                    case FEEDBACK:

                        Intent intentFeedback = new Intent(activity, OptionsActivity.class);
                        intentFeedback.putExtra("isMarketingAbout",true);
                        intentFeedback.putExtra("isMarketingFeedback",true);
                        activity.startActivity(intentFeedback);

                        break;

                    case REWARDS:

                        break;

                    case N_PLUS_NON_NGAGE_MESSAGE_N_CARD:

                        try {
                            Intent intents = new Intent(activity, AssetFragmentActivityNew.class);
                            intents.putExtra("isGreeting", true);
                            intents.putExtra("isOutSideNgage", false);
                            intents.putExtra("isPlus", true);
                            activity.startActivityForResult(intents, 104);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        break;

                    case OPTIONS_ACTIVITY:

                        activity.startActivity(new Intent(activity, OptionsActivity.class));

                        break;

                    case SECURITY_PASSWORD_MANAGER:

                        Intent inten = new Intent(activity, OptionsActivity.class);
                        inten.putExtra("isPasswordManager",true);
                        activity.startActivity(inten);

                        break;

                    case PROFILE_ACTIVITY:

                        Intent intentProfile = new Intent(activity, OptionsActivity.class);
                        intentProfile.putExtra("isProfile", true);
                        activity.startActivity(intentProfile);

                        break;

                    case OPTIONS_PROMOTION:

                        Intent intentoptpro = new Intent( activity, OptionsActivity.class);
                        intentoptpro.putExtra("isPromotion", true);
                        activity.startActivity(intentoptpro);

                        break;

                    case SETTINGS_PROMOTION:

                        Intent intentSettingsPromotion = new Intent(activity, OptionsActivity.class);
                        intentSettingsPromotion.putExtra("isPromotion", true);
                        activity.startActivity(intentSettingsPromotion);

                        break;

                    case SETTINGS_PREMIUM_FEATURE:

                        Intent intentPremiumFeature = new Intent(activity, OptionsActivity.class);
                        intentPremiumFeature.putExtra("isMarketingPremium",true);
                        activity.startActivity(intentPremiumFeature);


                        break;

                    case CUSTOMER_SERVICE:

                        // Fetches the current activity again instead of using the local variable.
                        // Both values come from the same getter, so they agree unless the current
                        // activity changes between the two calls. The dialog has to be built on
                        // the UI thread, which is why it is posted.
                        UtilFunctions.getInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showContactUsDialog();
                            }
                        });



                        break;

                    case FRIENDS:
                        // The FriendsActivity codes differ only in pagerposition: FRIENDS is 0 and
                        // always opens, while SUGGESTION (1), REQUEST (2) and WHOVIEW (3) open
                        // only when HelperUtil.getFollowModule() returns true and otherwise do
                        // nothing. FLAG_ACTIVITY_NO_ANIMATION suppresses the transition.
                        Intent intentFriends = new Intent(activity, FriendsActivity.class);
                        intentFriends.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intentFriends.putExtra("pagerposition", 0);
                        activity.startActivity(intentFriends);

                        break;

                    case SUGGESTION:
                        if (HelperUtil.getFollowModule()) {
                            Intent intentSuggestion = new Intent(activity, FriendsActivity.class);
                            intentSuggestion.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intentSuggestion.putExtra("pagerposition", 1);
                            activity.startActivity(intentSuggestion);
                        }
                        break;

                    case REQUEST:
                        if (HelperUtil.getFollowModule()) {
                            Intent intentRequest = new Intent(activity, FriendsActivity.class);
                            intentRequest.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intentRequest.putExtra("pagerposition", 2);
                            activity.startActivity(intentRequest);
                        }
                        break;

                    case WHOVIEW:
                        if (HelperUtil.getFollowModule()) {
                            Intent intentWhoViewed = new Intent(activity, FriendsActivity.class);
                            intentWhoViewed.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intentWhoViewed.putExtra("pagerposition", 3);
                            activity.startActivity(intentWhoViewed);
                        }
                        break;

                    case MAKEFRIEND:
                        break;

                    case DEVICEMAKEOVER:

                        // Precondition: the current activity must be a NgageBaseFragmentActivity.
                        // The cast raises ClassCastException for any other type, and when the
                        // action is posted, that exception falls outside the surrounding catch.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((NgageBaseFragmentActivity)activity).openAppthemeDialog(0);
                            }
                        });

                        break;

                    case SCHEDULEMESSAGE:

                        // Uses the shared dialog1, which was built before the null check on
                        // activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog1.scheduleMesssages();
                            }
                        });

                        break;

                    case REMINDER:
                        activity.startActivity(new Intent(activity, NewUpcomingConferenceEvents.class));
                        break;

                    case CONFERENCECALL:

                        // The GridClass pairs the arrange-video-chat drawable with its localized
                        // label from resources, and it is the only item handed to
                        // showOtherPlatform3 after createDialog has prepared dialog1.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog1.createDialog(activity);
                                GridClass gc = new GridClass(R.drawable.arrange_video_chat, activity.getResources().getString(R.string.Event_pop_arngVid_cht));
                                dialog1.showOtherPlatform3(gc);

                            }
                        });

                        break;

                    case VOICEMESSAGE:

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Does nothing unless an EmailWebviewActivity is current. The
                                // argument is false for audio and true for video.
                                if (activity instanceof EmailWebviewActivity) {
                                    EmailWebviewActivity activitys = (EmailWebviewActivity)activity;
                                    activitys.checkPermission(false);
                                }


                            }
                        });

                        break;

                    case VIDEOMESSAGE:
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity instanceof EmailWebviewActivity) {
                                    EmailWebviewActivity activitys = (EmailWebviewActivity)activity;
                                    activitys.checkPermission(true);
                                }


                            }
                        });

                        break;

                    case CALL_LOG:
                        // the call log link opens the sticker gallery as well
                    case STICKERS:

                        // catid is always sent as a String ("3" here, built with String.valueOf),
                        // so the gallery must use getStringExtra. The key is "stng" for both
                        // STICKERS and CALL_LOG, because CALL_LOG falls through into this block.
                        try {
                            Intent intentStickers = new Intent(activity, DownloadGalleryWebview.class);
                            intentStickers.putExtra("catid",  String.valueOf(3));
                            intentStickers.putExtra("key","stng");
                            intentStickers.putExtra("fromChat", false);
                            intentStickers.putExtra("isGreeting", false);
                            intentStickers.putExtra("isOutSideNgage", false);
                            intentStickers.putExtra("isPlus", true);
                            activity.startActivityForResult(intentStickers, 104);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case TEXT:

                        break;

                    case GREETINGS:

                        try {
                            // Differs from the sticker launch in catid "2", key "grng" and
                            // isGreeting true; it shares request code 104.
                            Intent intents = new Intent(activity, DownloadGalleryWebview.class);
                            intents.putExtra("catid", String.valueOf(2));
                            intents.putExtra("key", "grng");
                            intents.putExtra("fromChat", false);
                            intents.putExtra("isGreeting", true);
                            intents.putExtra("isPlus", true);
                            intents.putExtra("isOutSideNgage", false);
                            activity.startActivityForResult(intents, 104);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        break;

                    case KOLLAGES:

                        // KOLLAGES ("13", isCollage) and KLIPY ("14", isGif) use startActivity, so
                        // unlike the other gallery codes they return no result to the current
                        // activity.
                        try {
                            Intent intents = new Intent(activity, DownloadGalleryWebview.class);
                            intents.putExtra("catid", "13");
                            intents.putExtra("fromChat", false);
                            intents.putExtra("key", "cong");
                            intents.putExtra("isCollage", true);
                            activity.startActivity(intents);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case KLIPY:

                        try {
                            Intent intents = new Intent(activity, DownloadGalleryWebview.class);
                            intents.putExtra("catid", "14");
                            intents.putExtra("fromChat", false);
                            intents.putExtra("key", "klng");
                            intents.putExtra("isGif", true);
                            activity.startActivity(intents);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case DECORATIONS:

                        // DECORATIONS, BADGES, LABELS and SPEECHES all send catid "9" and the
                        // STICKER module id, and differ only in type_id (6, 11, 13 and 14) and in
                        // key, which is also copied into decoration_sticker_key. isFromDoodle is
                        // the String "2", not a boolean or int, so the reader needs
                        // getStringExtra.
                        try {
                            Intent intentDecorations = new Intent(activity, DownloadGalleryWebview.class);
                            intentDecorations.putExtra("key", "deng");
                            intentDecorations.putExtra("catid", "9");
                            intentDecorations.putExtra("type_id", "6");
                            intentDecorations.putExtra("isFromDoodle", "2");
                            intentDecorations.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.STICKER));
                            intentDecorations.putExtra("decoration_sticker_key", "deng");
                            intentDecorations.putExtra("isFromPlus", true);
                            intentDecorations.putExtra("isPlus", true);
                            intentDecorations.putExtra("fromChat", false);
                            activity.startActivityForResult(intentDecorations, 104);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case BADGES:

                        try {
                            Intent intentBadges = new Intent(activity, DownloadGalleryWebview.class);
                            intentBadges.putExtra("key", "bgng");
                            intentBadges.putExtra("catid", "9");
                            intentBadges.putExtra("type_id", "11");
                            intentBadges.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.STICKER));
                            intentBadges.putExtra("isPlus", true);
                            intentBadges.putExtra("isFromDoodle", "2");
                            intentBadges.putExtra("decoration_sticker_key", "bgng");
                            intentBadges.putExtra("isFromPlus", true);
                            intentBadges.putExtra("fromChat", false);
                            activity.startActivityForResult(intentBadges, 104);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case CANVAS:

                        try {
                            // Same doodle launch as NGAGEPLUS_NON_NGAGE_DOODLE_PLUS but without
                            // PLUSDIALOG; the result comes back under 107.
                            Intent intentdoodle = new Intent(activity, DoodlePlusActivity.class);
                            intentdoodle.putExtra("ACTIVITY_VALUE", "0");
                            intentdoodle.putExtra("mod_id", "4");
                            intentdoodle.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.DOODLE));
                            activity.startActivityForResult(intentdoodle, 107);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case LABELS:

                        try {
                            Intent intentLabels = new Intent(activity, DownloadGalleryWebview.class);
                            intentLabels.putExtra("catid", "9");
                            intentLabels.putExtra("type_id", "13");
                            intentLabels.putExtra("key", "lang");
                            intentLabels.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.STICKER));
                            intentLabels.putExtra("decoration_sticker_key", "lang");
                            intentLabels.putExtra("isFromPlus", true);
                            intentLabels.putExtra("fromChat", false);
                            intentLabels.putExtra("isPlus", true);
                            intentLabels.putExtra("isFromDoodle", "2");
                            activity.startActivityForResult(intentLabels, 104);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case SPEECHES:

                        try {

                            Intent intentSpeeches = new Intent(activity, DownloadGalleryWebview.class);
                            intentSpeeches.putExtra("catid", "9");
                            intentSpeeches.putExtra("type_id", "14");
                            intentSpeeches.putExtra("key", "spng");
                            intentSpeeches.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.STICKER));
                            intentSpeeches.putExtra("decoration_sticker_key", "spng");
                            intentSpeeches.putExtra("isFromPlus", true);
                            intentSpeeches.putExtra("fromChat", false);
                            intentSpeeches.putExtra("isPlus", true);
                            intentSpeeches.putExtra("isFromDoodle", "2");
                            activity.startActivityForResult(intentSpeeches, 104);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case LIFIE:

                        try {
                            // ISFROMPLUS is a static flag shared across activities. It is set
                            // before the launch so it is in place when the capture returns, and
                            // this class never resets it. If getOutputMediaFile returns null,
                            // getAbsolutePath throws, the inner catch only prints the trace, and
                            // no camera opens.
                            NgageBaseFragmentActivity.ISFROMPLUS = true;
                            String lifiePath = UtilFunctions.getInstance().getOutputMediaFile("MEDIA_TYPE_IMAGE").getAbsolutePath();
                            Intent intentLifie = new Intent(activity, ImageVideoCamera.class);
                            intentLifie.putExtra("isFront", true);
                            intentLifie.putExtra("isImage", true);
                            intentLifie.putExtra("filepath", lifiePath);
                            activity.startActivityForResult(intentLifie, 105);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case ZULKA_GALLERY:

                        // Storage permission is read from a static flag on NavigationActivity.
                        // When it is false, the current activity must be a NavigationActivity for
                        // the permission request cast to succeed, and the gallery is not opened in
                        // that call.
                        openNgageGalleryOutside = true;
                        if (NavigationActivity.isStoragePermissionGrant) {

                            String owncloudNkozaUser = null, owncloudNkozaPswd = null;
                            // With Nkoza enabled, both stored credentials are required, and the
                            // method returns without opening anything if either is null. Without
                            // Nkoza, the same values are read but not checked.
                            if (UtilFunctions.IS_NKOZA_ENABLED) {
                                owncloudNkozaUser = NgageSharePreferences.getInstance().getNkoza_User(activity);
                                owncloudNkozaPswd = NgageSharePreferences.getInstance().getNkoza_Pswd(activity);
                                if (owncloudNkozaUser == null || owncloudNkozaPswd == null) {
                                    return;

                                }
                            } else {
                                owncloudNkozaUser = NgageSharePreferences.getInstance().getNkoza_User(activity);
                                owncloudNkozaPswd = NgageSharePreferences.getInstance().getNkoza_Pswd(activity);
                            }
                            Uri serverPath = Uri.parse(activity.getString(R.string.server_url));
                            Account account = AccountUtils.getCurrentOwnCloudAccount(activity);
                            AccountManager am = AccountManager.get(activity);
                            boolean isOldAccount;
                            // An account counts as old when it exists but has no
                            // oc_account_version user data. A missing account is treated as not
                            // old and goes straight to the gallery.
                            isOldAccount = (account != null && am.getUserData(
                                    account,
                                    "oc_account_version"
                            ) == null);
                            if (isOldAccount) {
                                Log_OC.i("ACCOUNT", "Upgrading accounts to account version #1");
                                // Removes every account of the app's account type whose name
                                // equals n-gage, ignoring case, and then lists the accounts again.
                                // If none are left, the method returns and the gallery stays
                                // closed.
                                Account accounts[] = am.getAccountsByType(MainApp.getAccountType());

                                for (Account a : accounts) {
                                    if (a.name.equalsIgnoreCase("n-gage")) {
                                        am.removeAccount(a, null, null);
                                    }
                                }

                                accounts = am.getAccountsByType(MainApp.getAccountType());
                                if (accounts.length == 0) {

                                    return;
                                }

                                openNgageGalleryFromOutside(false, activity);
                            } else {

                                openNgageGalleryFromOutside(false, activity);

                            }
                        } else {
                            ((NavigationActivity) activity).checkStoragePermission();

                        }

                        break;

                    case TEXT_TEMPLATE:

                        // The result of the text template screen returns under request code 2392.
                        activity.startActivityForResult(new Intent(activity, TextTemplateFragmentActivity.class), 2392);
                        break;

                    case DEVICE_GALLERY:

                        openGallery = true;
                        // Same permission rule as ZULKA_GALLERY: without the grant, the current
                        // activity must be a NavigationActivity, and openGallery stays true.
                        if (NavigationActivity.isStoragePermissionGrant) {
                            openGalleryForforGround(activity);
                        } else {

                            ((NavigationActivity) activity).checkStoragePermission();

                        }

                        break;

                    case DISCOVER_ME:
                        // Builds a unique temporary image name from the current time in
                        // milliseconds. For example, at 1234567890123 ms the file is
                        // Ngage_img1234567890123.jpeg inside the sent-images temp folder.
                        // gallaryPick additionally lets the camera screen offer a gallery choice,
                        // and the result uses the discover-me request code.
                        String path = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/" + "Ngage_img" + System.currentTimeMillis() + ".jpeg";
                        Intent intentDiscoverMe = new Intent(activity, ImageVideoCamera.class);
                        intentDiscoverMe.putExtra("isFront", true);
                        intentDiscoverMe.putExtra("isImage", true);
                        intentDiscoverMe.putExtra("filepath", path);
                        intentDiscoverMe.putExtra("gallaryPick", true);
                        activity.startActivityForResult(intentDiscoverMe, NgageRequestCode.REQUEST_CODE_DISCOVER_ME_PLUS);
                        break;


                    case CAMERA_PLUS:


                        // path is declared in the DISCOVER_ME case. All cases of a switch share
                        // one scope, so this case may assign and use it, but DISCOVER_ME has to
                        // stay above this case for the code to compile. This capture uses the
                        // front camera and request code 98, the same code openCameraForImage uses.
                        NgageBaseFragmentActivity.ISFROMPLUS = true;
                        path = UtilFunctions.getInstance().getOutputMediaFile("MEDIA_TYPE_IMAGE").getAbsolutePath();
                        Intent intentcam = new Intent(activity, ImageVideoCamera.class);
                        intentcam.putExtra("isFront", true);
                        intentcam.putExtra("isImage", true);
                        intentcam.putExtra("filepath", path);
                        activity.startActivityForResult(intentcam, 98);

                        break;

                    case SEND_DOCUMENTS:

                        // Shows the document-sending popup directly; no result code is involved.
                        new ShareDocument(activity).fileSendPopUp();

                        break;

                    case VIDEO_MESSAGE:
                        typeOfcall = true;
                        break;

                    case VOICE_MESSAGE:
                        typeOfcall = false;
                        break;

                    case ARRANGE_VIDEO_CALL:

                        dialog = new AddNewDialog(activity);
                        // Also uses a fresh AddNewDialog, this time for the video conference popup
                        // rather than the grid dialog.
                        dialog.NewVideoConferencePopup();

                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Both branches start FileActivity in a new task, which is needed because the flag is required
     * when the caller is not an activity and harmless when it is. The true branch adds NEW_TASK to
     * existing flags and marks FromOutsideNgage. The false branch replaces all flags with NEW_TASK
     * and sends no extra. Every call in this class passes false.
     */
    private void openNgageGalleryFromOutside(boolean isPasswordManager, Activity activity) {

        if (isPasswordManager) {
            Intent i = new Intent(activity, FileActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("FromOutsideNgage", true);
            activity.startActivity(i);
        } else {

            Intent i = new Intent(activity, FileActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }
    }


    /**
     * Clears openGallery, sets the shared ISFROMPLUS flag, then opens the system image picker over
     * external MediaStore images. The chosen item returns to the current activity under request
     * code 99.
     */
    private void openGalleryForforGround(Activity activity) {


        openGallery = false;
        Intent galleryAdd = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        NgageBaseFragmentActivity.ISFROMPLUS = true;
        activity.startActivityForResult(galleryAdd, 99);

    }

    /**
     * Builds the Contact Us dialog on the current activity, fills it with English defaults that
     * localized database strings can replace, colours it from the app theme when one is loaded,
     * and shows it. It touches views and windows, so it must run on the UI thread. Each call
     * inflates a new layout into the shared view field.
     */
    private void showContactUsDialog() {

        final Dialog dialog = new BaseDialog(UtilFunctions.getInstance().getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = UtilFunctions.getInstance().getActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.xmlforaddsuggesteduser_mod, null);
        dialog.setContentView(view);
        Window window = UtilFunctions.getInstance().getActivity().getWindow();
        // Sets the dialog width to 70 percent of the screen width, truncated to whole pixels. A
        // 1080 px screen gives 1080 / 100 * 70 = 756, and a 1001 px screen gives 700.7, which
        // becomes 700.
        float check = (UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) / 100f) * 70f;
        int x = (int) check;
        dialog.getWindow().setLayout(x, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.CENTER);
        final EditText editgetmsg = (EditText) dialog.findViewById(R.id.requestmsgedit);
        editgetmsg.setHint("Type Message");
        // LayoutParams.height is in pixels, so this input box is 110 px tall whatever the screen
        // density; requestLayout makes the new height take effect.
        editgetmsg.getLayoutParams().height = 110;
        editgetmsg.requestLayout();

        final LinearLayout send = (LinearLayout) dialog.findViewById(R.id.llfotterSend);
        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.imageclosediagloge);
        TextView textPersonName = (TextView) dialog.findViewById(R.id.textPersonName);
        TextView textsendPersonName = (TextView) dialog.findViewById(R.id.textsendPersonName);

        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel); //Cancel
        TextView btnSend = (TextView) dialog.findViewById(R.id.imagesendrequestuser);  //Send

        textPersonName.setText("Contact Us");
        textsendPersonName.setText("Please describe your problem ");
        // LangCode falls back to 0 when it was never stored. Page ids "15" and "59" select the
        // About and the common string sets in the database.
        int lang_code = PreferenceManager.getDefaultSharedPreferences(UtilFunctions.getInstance().getActivity()).getInt("LangCode", 0);

        DBOpenHelper dBopenHelper = new DBOpenHelper(UtilFunctions.getInstance().getActivity());

        HashMap<String, String> oLangcode = dBopenHelper.getLanguageForPage("15", lang_code);  //About Screen

        // Each key replaces its English default only when present, so a partial translation leaves
        // the remaining texts in English.
        if (oLangcode.containsKey("option_abt_contct_us_tag")) {
            textPersonName.setText(oLangcode.get("option_abt_contct_us_tag"));
        }
        if (oLangcode.containsKey("option_abt_contct_us_descrption")) {
            textsendPersonName.setText(oLangcode.get("option_abt_contct_us_descrption"));
        }
        if (oLangcode.containsKey("option_abt_contct_us_hint")) {
            editgetmsg.setHint(oLangcode.get("option_abt_contct_us_hint"));
        }

        HashMap<String, String> commonLangcode = dBopenHelper.getLanguageForPage("59", lang_code);  //Common Screen

        if (commonLangcode != null) {
            if (commonLangcode.containsKey("cancelLbl")) {
                btnCancel.setText(commonLangcode.get("cancelLbl"));
            }

            if(commonLangcode.containsKey("sendLbl")){
                btnSend.setText(commonLangcode.get("sendLbl"));
            }

        }

        // Checks connectivity twice: once before reading the message, and again through the static
        // isNetworkAvailable just before posting. The message is trimmed, so input made only of
        // spaces counts as empty and shows an alert instead of being sent. The dialog is dismissed
        // in every branch, including the empty-message one, so the typed text is not kept.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UtilFunctions.getInstance().isNetworkAvailable(UtilFunctions.getInstance().getActivity())) {
                    AppLanguageContainer languageContainer = new AppLanguageContainer(UtilFunctions.getInstance().getActivity());
                    HashMap<String, String> getAboutPageMap = languageContainer.initAboutPage(view);
                    String getmsg = editgetmsg.getText().toString().trim();
                    if (getmsg.equals("")) {

                        String msg = getAboutPageMap.containsKey("blank_msgReply") ? getAboutPageMap.get("blank_msgReply") : "Please describe the problem you are facing";
                        UtilFunctions.getInstance().showModAlert1(MainApp.getInstance(), msg);
                    } else {
                        // The thread policy is installed on the calling (UI) thread, while the
                        // request itself runs in Post's background thread.
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().detectAll().build();
                        StrictMode.setThreadPolicy(policy);
                        UtilFunctions.getInstance();
                        if (UtilFunctions.isNetworkAvailable(MainApp.getInstance())) {
                            // From API 11 on, execute runs tasks one at a time on a serial
                            // executor, so executeOnExecutor with the thread pool keeps this
                            // request from queuing behind other AsyncTasks. Older versions already
                            // run execute in parallel.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new Post(getmsg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new Post(getmsg).execute();
                            }
                        } else {

                            String msg = getAboutPageMap.containsKey("netwrkalert") ? getAboutPageMap.get("netwrkalert") : "Something went wrong, Please try again!";
                            UtilFunctions.getInstance().showAlert(MainApp.getInstance(), msg);
                        }
                    }
                } else {

                    AppLanguageContainer languageContainer = new AppLanguageContainer(UtilFunctions.getInstance().getActivity());
                    HashMap<String, String> getAboutPageMap = languageContainer.initAboutPage(view);
                    String msg = getAboutPageMap.containsKey("netwrkalert") ? getAboutPageMap.get("netwrkalert") : "Something went wrong, Please try again!";
                    UtilFunctions.getInstance().showAlert(MainApp.getInstance(), msg);

                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each theme colour is applied only when its string is neither null nor empty. Any other
        // value goes to Color.parseColor, which accepts forms such as #RRGGBB and throws
        // IllegalArgumentException for anything it cannot parse; nothing here catches that.
        if (NgageApplication.getInstance().getThemeClass() != null) {

            AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
            if (appThemeClass.getPopdet_head_bgclr() != null && !appThemeClass.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                textPersonName.setTextColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));
            }

            LinearLayout scrollViewLayout = (LinearLayout) dialog.findViewById(R.id.subHeaderLayout);
            if (appThemeClass.getPopdet_body_title_txtclr() != null && !appThemeClass.getPopdet_body_title_txtclr().equalsIgnoreCase("")) {
                textsendPersonName.setTextColor(Color.parseColor(appThemeClass.getPopdet_body_title_txtclr()));
            }

            if (appThemeClass.getPopdet_inp_bgclr() != null && !appThemeClass.getPopdet_inp_bgclr().equalsIgnoreCase("")) {
                editgetmsg.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_inp_bgclr()));
            }

            if (appThemeClass.getPopdet_inp_txtclr() != null && !appThemeClass.getPopdet_inp_txtclr().equalsIgnoreCase("")) {
                editgetmsg.setHintTextColor(Color.parseColor(appThemeClass.getPopdet_inp_txtclr()));
            }

            if (appThemeClass.getPopdet_hlfcncl_btn_bgclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                btnCancel.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_bgclr()));
                // The cancel colour is applied both to the button text view and to the drawable of
                // the close layout, so the two stay matched.
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.imageclosediagloge), appThemeClass.getPopdet_hlfcncl_btn_bgclr());
            }

            if (appThemeClass.getPopdet_hlfcncl_btn_txtclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
                btnCancel.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_txtclr()));
            }

            if (appThemeClass.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                btnSend.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_bgclr()));
            }

            if (appThemeClass.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                btnSend.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_txtclr()));
                UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), appThemeClass.getPopdet_hlfsbt_btn_txtclr());
            }

        }
        dialog.show();
    }


    /**
     * Sends one Contact Us message. onPreExecute shows the loader on the UI thread, doInBackground
     * posts the form on a worker thread, and onPostExecute closes the loader and shows either the
     * thank-you alert or the failure alert. The message comes from the constructor, and the params
     * passed to execute are ignored. Post is an inner class, so it reads the outer view field.
     */
    class Post extends AsyncTask<String, Void, InputStream> {
        private String msg;
        String line;

        public Post(String msg) {
            this.msg = msg;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UtilFunctions.showLoader(UtilFunctions.getInstance().getActivity());
        }

        @Override
        protected InputStream doInBackground(String... params) {

            // The endpoint is the first base URL returned by getUrl with Contact/contact_us_query
            // appended as is. The base must therefore end with a slash: a base of api/ gives
            // api/Contact/contact_us_query.
            String url = UtilFunctions.getInstance().getUrl(MainApp.getInstance())[0] + "Contact/contact_us_query";

            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);

            List<NameValuePair> pairs;
            // Starts from the default request parameters supplied by RestMethods and appends msg
            // to that same list, so the list must accept add; an unmodifiable list would throw
            // UnsupportedOperationException. UrlEncodedFormEntity then encodes every pair as a
            // UTF-8 form field.
            pairs = RestMethods.getinstance().getDefaultRequestParameters(MainApp.getInstance());
            pairs.add(new BasicNameValuePair("msg", msg));
            try {
                post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

                // The response stream is returned still open for onPostExecute to read.
                // MalformedURLException is a subclass of IOException, so any network or encoding
                // failure ends in one of these catches and yields null, which onPostExecute treats
                // as failure. The HTTP status code is not examined.
                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
                System.out.println("response entity " + response.getEntity());
                System.out.println(" response " + response.toString());
                System.out.println("received contacts form server ");
                return entity.getContent();

            } catch (MalformedURLException e) {
                PrintUtil.printStackTrace(e);

            } catch (IOException e) {
                PrintUtil.printStackTrace(e);

            }

            return null;

        }

        @Override
        protected void onPostExecute(InputStream result) {
            super.onPostExecute(result);

            // Runs on the UI thread. Texts come from initAboutPage on the shared view, with
            // English fallbacks, and the loader is closed before either alert appears.
            AppLanguageContainer languageContainer = new AppLanguageContainer(UtilFunctions.getInstance().getActivity());
            HashMap<String, String> getAboutPageMap = languageContainer.initAboutPage(view);
            String getthankmsg = getAboutPageMap.containsKey("contct_us_reply") ? getAboutPageMap.get("contct_us_reply") : "Thank you for your enquiry, we will get back to you as soon as possible.";
            UtilFunctions.closeLoader();

            // Any non-null stream counts as success. The body is read to the end, but its text
            // does not change which alert is shown, and a read error only prints its trace before
            // the thank-you alert.
            if (result != null) {

                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(result));

                try {
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);

                    }
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }

                UtilFunctions.getInstance().showSuccessAlert(UtilFunctions.getInstance().getActivity(), getthankmsg);

            } else {
                String msg = getAboutPageMap.containsKey("netwrkalert") ? getAboutPageMap.get("netwrkalert") : "Something went wrong, Please try again!";
                UtilFunctions.getInstance().showAlert(UtilFunctions.getInstance().getActivity(), msg);
            }

        }

    }


    /**
     * Rear-camera variant of the plus capture (isFront false). It sets the same shared ISFROMPLUS
     * flag and uses request code 98, which CAMERA_PLUS also uses.
     */
    private void openCameraForImage(Activity activity) {

        NgageBaseFragmentActivity.ISFROMPLUS = true;
        String path = UtilFunctions.getInstance().getOutputMediaFile("MEDIA_TYPE_IMAGE").getAbsolutePath();
        Intent intentcam = new Intent(activity, ImageVideoCamera.class);
        intentcam.putExtra("isFront", false);
        intentcam.putExtra("isImage", true);
        intentcam.putExtra("filepath", path);
        activity.startActivityForResult(intentcam,98);

    }

    /**
     * Wraps the activity in a SocialPlatform of type Invite_Friends, passing it as both Activity
     * and Context, and lets InviteHelper show the invite dialog.
     */
    private void inviteFriendsCrossPlatforms(Activity activity) {

        SocialPlatform sc = new SocialPlatform();
        sc.setType("Invite_Friends");
        sc.setActivity(activity);
        sc.setContext(activity);
        new InviteHelper(activity, sc).showDialog();

    }

    /**
     * Always cancels the notification first, using the NOTIFICATION_ID extra, or -1 when that
     * extra is absent. The ACTION_CLOSE_SYSTEM_DIALOGS broadcast closes the notification shade so
     * the screen opened next is visible. Only then does the intent choose a route. btn_type takes
     * priority over hd. browser_url is looked at only when btn_type is present but is neither Link
     * nor Share, both compared ignoring case.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        String h_data;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(intent.getIntExtra("NOTIFICATION_ID", -1));
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        if (intent.hasExtra("btn_type")) {

            if (intent.getStringExtra("btn_type").equalsIgnoreCase("Link")) {

                // A missing link_code arrives as null and ends in the catch inside
                // divertToSpecifiedActivity, so nothing opens.
                String link_code = intent.getStringExtra("link_code");
                divertToSpecifiedActivity(link_code);

            } else if (intent.getStringExtra("btn_type").equalsIgnoreCase("Share")) {

                // The save target is the sharing folder plus the current time in milliseconds,
                // with no file extension; at 1234567890123 ms it is the sharing folder followed by
                // /1234567890123. If the image fails to load, onError does nothing and no file is
                // written.
                final String tempPath = FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/"+System.currentTimeMillis();

                ImageLoader.getInstance().loadImageCallback(intent.getStringExtra("image_url"), new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The loader's result is cast to Bitmap, so the image loader must deliver
                        // one; the save then runs on the shared thread pool instead of the
                        // caller's thread.
                        new SaveDoodleBitmap(context,tempPath,(Bitmap)result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    @Override
                    public void onError(Object error) {

                    }
                });

            } else if (intent.hasExtra("browser_url")) {

                String b_url = intent.getStringExtra("browser_url");
                // A null or empty browser_url is skipped, so openUrlInBrowser never receives an
                // empty link from here.
                if (b_url != null && !b_url.equalsIgnoreCase("")) {
                    openUrlInBrowser(context, b_url);
                }

            }

        } else if (intent.hasExtra("hd")) {

            // h_data is assigned once, so the anonymous runnables can capture it. The payload goes
            // to bridgeResponse under handleMarkettingMessage only when the current activity is a
            // NavigationActivity or a NavigationActivity2; with any other activity it is dropped.
            // Both branches do the same work on the executor's UI thread.
            h_data = intent.getStringExtra("hd");

            if(NgageBaseFragmentActivity.currentActivity instanceof NavigationActivity){
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilFunctions.bridgeResponse("handleMarkettingMessage", h_data);
                    }
                });

            }else if(NgageBaseFragmentActivity.currentActivity instanceof NavigationActivity2){
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilFunctions.bridgeResponse("handleMarkettingMessage", h_data);
                    }
                });
            }

        }

    }
}
