/*
 * Shows a privacy-settings screen as a Fragment whose host activity must implement
 * SavePrivacySettings, and lets the user choose who sees typing, last seen, online status, message
 * read, profile photo, real name, interests, status and a theme option. Each setting is kept as
 * the string "2", "1" or "0", shown as the localized Everyone, My Friends or Nobody label.
 * onCreateView loads the values from default SharedPreferences into working fields, and seven of
 * them also into pre* snapshots, six of which go to the host callback. onClick opens a shared
 * three-row popup for each row, and OK writes the working value back. The screen can also switch
 * to a daily-message list and drives the encrypt-media choice and its follow-up popup.
 */
package yw.wemet.ngageapp.options;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.CustomeTextview;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.analytics_google.AnalyticsConfiguration;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.stealthmode.StealthUIHelper;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Acts as the single View.OnClickListener for every setting row, the reset button and the
 * daily-message and encryption rows, and as the touch listener for the scroll view and main
 * layout. Its fields carry working values, snapshots and labels between onCreateView, the popup
 * handlers and the host callback.
 */
public class PrivacySettingsActivity extends Fragment
        implements View.OnClickListener, View.OnTouchListener {

    /**
     * Each setting pairs a TextView that shows its current label with a RelativeLayout row. The
     * row's view id is what onClick switches on, so a new setting needs both a listener here and a
     * new id case there.
     */
    private TextView typingtext;
    private RelativeLayout reltyping;
    private TextView lastseentext;
    private RelativeLayout rellastseen;
    private TextView onlinestatustext;
    private RelativeLayout relonlinestatus;
    private TextView readstatustext;
    private RelativeLayout relreadstatus;
    private TextView profilephototext;
    private RelativeLayout relprofilephoto;
    private TextView realnametext;
    private RelativeLayout relrealname;
    private RelativeLayout relinterest;
    private TextView interesttext;
    private TextView statustext;
    private RelativeLayout relstatus;
    /**
     * Two panels share the screen. changeDailyMesgSetting hides the privacy list and shows the
     * daily-message list, and nothing in this class switches them back.
     */
    private LinearLayout linearPrivacySettings;
    private LinearLayout linearDailymessage;
    private RelativeLayout relative_dailymessage;
    private RelativeLayout relative_encrption;
    private RelativeLayout SecurityMgr;
    private String successmsg;
    private String errormsg;
    /**
     * Working value for typing visibility ("2", "1" or "0"). Row taps inside the typing popup
     * overwrite it before OK is pressed. pretypingstr keeps the value read at creation or after
     * reset.
     */
    String typingstr;
    String pretypingstr;
    /**
     * Assigned in onCreateView by casting the host activity. The callback sites cast getActivity()
     * again instead of reading this field.
     */
    public SavePrivacySettings savesettings; // interface
    /**
     * Counts OK presses across all popups during this fragment's life and is never reset. onClick
     * calls the host callback only while it is still zero.
     */
    int count = 0;
    /**
     * profilephotostr, lastseenstr, onlineststr and readststr follow the typing pattern: a working
     * value changed by popup taps, plus a pre* snapshot that only onCreateView and resetSettings
     * set and that is handed to SavePrivacySettings.
     */
    String profilephotostr;
    String preProfilePhotoStr;
    String prereadststr;
    String preRealNameShownStr;
    String lastseenstr;
    String prelastseenstr;
    String onlineststr;
    String preonlineststr;
    String readststr;
    DatabaseHandlerOpt db;
    private TextView realNameLabel;// for setting 'real name shown' text title.
    private TextView changeTheme;
    private LinearLayout mainLay;
    /**
     * realnamestr pairs with preRealNameShownStr. intereststr has no snapshot, and its popup only
     * updates this field and interesttext.
     */
    String realnamestr;
    String intereststr;
    private ScrollView scrollView;
    /**
     * Label map for this page, keyed by string ids. onCreateView fills it twice and keeps the
     * second result.
     */
    HashMap<String, String> language;
    DailyMessageAdapter dailyMessageAdapter;
    /**
     * Static, so all instances share one handler. Each onCreateView replaces it with one bound to
     * the current activity.
     */
    private static DatabaseHandlerOpt safedb;
    private RelativeLayout reltheme;
    private TextView themetext;
    /**
     * statusstr, like intereststr, has no snapshot. themestr pairs with pretheme, which is
     * refreshed on reset but is not among the values passed to the host callback.
     */
    String statusstr;
    String themestr;
    String pretheme;
    private View view;
    /**
     * Screen width from UtilFunctions, read once in onCreateView. It sizes most popups to 70
     * percent of this value.
     */
    private int width;
    /**
     * Keys into the language map for the three choice labels. When a key is missing, onCreateView
     * uses an English fallback instead.
     */
    private static final String PRIVICY_SETTING_EVERYONE = "option_privcy_setting_everyone";
    private static final String PRIVICY_SETTING_MY_FRIENDS = "option_privcy_setting_myfriends";
    private static final String PRIVICY_SETTING_NOBODY = "option_privcy_setting_nobody";
    /**
     * Resolved choice labels shared by the screen labels and every popup row, so they must be
     * filled before any row can be tapped.
     */
    private String everyone;
    private String myFriends;
    private String nobody, none;
    private Button resetBtn;
    private TextView textencry;
    /**
     * Recreated in onCreateView and again on each performAction call, so it wraps the activity the
     * fragment is attached to at that moment.
     */
    StealthUIHelper stealthUIHelper;
    /**
     * Marketing contacts loaded by changeDailyMesgSetting and replaced when the footer reset
     * button is tapped. The list is also handed to the host when the host is an OptionsActivity.
     */
    public List<MarketingUser> marketingUsers;
    /**
     * Passed to the host as the last callback argument. It becomes true when a visibility popup
     * opens, false on creation and when the encryption row is tapped, and stays unchanged for
     * reset and the daily-message row.
     */
    private boolean changedone;
    /**
     * Raw MARKETING_POPUP intent extra. Only a case-insensitive "YES" opens the daily-message
     * panel during creation.
     */
    private String value;
    /**
     * Encrypt and decrypt popup texts plus yes/no button labels, cached by showEncryptionDialog
     * and reused by showEncryptionMediaDialog. They stay null until the first call fills them.
     */
    String encrypthdr = null, encyptmsg = null, decrypthdr = null, decryptmsg = null, yesbtn = null, nobtn = null;
    /**
     * isEncryptMedia reflects the EncryptMedia preference at creation, default true.
     * previsEncryptMedia tracks the last applied choice, so the follow-up popup appears only when
     * the choice flips.
     */
    private boolean isEncryptMedia = true, previsEncryptMedia = true;
    private String networkStatus = "";

    /**
     * Hides the host's favourite button and menu tab while a finger is down or moving over the
     * list, and shows them again on release. Any other action, including ACTION_CANCEL, changes
     * nothing.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only OptionsActivity hosts have these controls. The calls then go through the
                // application singleton's stored OptionsActivity rather than through
                // getActivity().
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().showGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().showMenuTab();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls and the
        // rows still receive their clicks.
        return false;
    }

    /**
     * Only logs here; no state needs saving, because every popup OK and every reset already
     * commits its preference synchronously.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("", " stealth onpause was called");

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println(" stealth onResume was called");
    }

    /**
     * Builds the screen in a fixed order: host bookkeeping, labels and theme, preference
     * snapshots, a label for each setting, click wiring, and finally the optional jump to the
     * daily-message panel. The host must implement SavePrivacySettings, or the cast below throws
     * ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records 18 in the host's static previousFragment before inflating.
        // changeDailyMesgSetting writes the same value when it switches panels.
        OptionsActivity.previousFragment = 18;
        // Inflated without a parent, so the root's layout params are not resolved against
        // container. The view is kept in a field because changeDailyMesgSetting later looks up the
        // ListView in it.
        view = inflater.inflate(R.layout.privacysetting_fragment, null);
        OptionsActivity.showBackButton();
        // The reset-button label comes from this first map. If the map or key is absent, btnReset
        // stays null and the daily-message footer button falls back to "Reset".
        language = new AppLanguageContainer(getActivity()).initPrivactSettingPage(view);
        if (language != null)
            if (language.containsKey("option_privcy_setting_lbl_resetButton"))
                btnReset = language.get("option_privcy_setting_lbl_resetButton");
        changedone = false;
        UtilFunctions.getInstance().setBackGroundImage(getActivity());
        width = UtilFunctions.getInstance().getScreenWidth(getActivity());
        // Throws ClassCastException if the host does not implement SavePrivacySettings, so a wrong
        // host fails here rather than on a later row tap.
        savesettings = (SavePrivacySettings) getActivity();
        stealthUIHelper = new StealthUIHelper(getActivity());
        // Theme colours are optional. A null theme class leaves the layout's own styling in place.
        AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
        if (themeClass != null)
            themeClass.initPrivacySettingPage(view, getActivity());
        // Reports an on_create event for the privacy settings screen each time the view is built,
        // including when the platform rebuilds the fragment's view.
        AnalyticsConfiguration analyticsConfiguration = new AnalyticsConfiguration.Builder().getScreenName("privacy settings").getEventCatagory("options > privacy settings").getEventAction("on_create").getEventLabel("on_create").getEventValue(null).build();
        analyticsConfiguration.eventConfig(getActivity());
        safedb = new DatabaseHandlerOpt(getActivity());
        mainLay = (LinearLayout) view.findViewById(R.id.mainLay);
        // Touches on the outer layout and on the scroll view both go to onTouch, so the host
        // controls hide while the user scrolls either one.
        mainLay.setOnTouchListener(this);
        typingtext = (TextView) view.findViewById(R.id.texttyping1);
        themetext = (TextView) view.findViewById(R.id.textstatuspr);
        lastseentext = (TextView) view.findViewById(R.id.textlastseen);
        onlinestatustext = (TextView) view.findViewById(R.id.textonlinest1);
        readstatustext = (TextView) view.findViewById(R.id.textreadst1);
        profilephototext = (TextView) view.findViewById(R.id.textprofilep);
        interesttext = (TextView) view.findViewById(R.id.textinterest);
        realnametext = (TextView) view.findViewById(R.id.textrealname);
        textencry = (TextView) view.findViewById(R.id.textencry);
        statustext = (TextView) view.findViewById(R.id.textstatuspr1);
        realNameLabel = (TextView) view.findViewById(R.id.textnewmsg);
        changeTheme = (TextView) view.findViewById(R.id.textnewmsg12);
        // Init Resource Bundle.
        AppLanguageContainer pvtContainer = new AppLanguageContainer(
                getActivity());
        // This second lookup replaces the map built above. The label checks below read this one
        // and call containsKey on it directly, so this call must return a map.
        language = pvtContainer.initPrivactSettingPage(view);
        linearPrivacySettings = (LinearLayout) view.findViewById(R.id.privacySettings);
        linearDailymessage = (LinearLayout) view.findViewById(R.id.linear_dailymessage);
        relative_dailymessage = (RelativeLayout) view.findViewById(R.id.relative_dailymessage);
        relative_encrption = (RelativeLayout) view.findViewById(R.id.relative_encrption);
        scrollView = (ScrollView) view.findViewById(R.id.scrollpr);
        scrollView.setOnTouchListener(this);
        // The daily-message and encryption rows are wired here. The privacy rows are wired further
        // down, after their labels are filled.
        relative_dailymessage.setOnClickListener(this);
        relative_encrption.setOnClickListener(this);
        SvgFont.initSvgPrivacySettingsActivityFrag(view, getActivity());
        // Each privacy preference is read with default "2", so a key never written shows Everyone.
        // The chained assignment gives the working field and its snapshot the same starting value.
        typingstr = pretypingstr = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("Typingpr", "2");
        lastseenstr = prelastseenstr = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("lastseenpr",
                        "2");
        onlineststr = preonlineststr = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("onlinestatuspr", "2");
        readststr = prereadststr = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("readStatuspr", "2");
        themestr = pretheme = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("Themepr", "2");
        profilephotostr = preProfilePhotoStr = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("profilephotopr",
                "2");
        // Interest and status are read without a snapshot and take no part in the host callback.
        intereststr = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Interestpr",
                "2");
        realnamestr = preRealNameShownStr = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("realnamepr",
                        "2");
        statusstr = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Statuspr", "2");
        // Defaults to true, so encryption counts as on until the user declines in the encryption
        // popup. The snapshot below lets the popup notice a later flip.
        isEncryptMedia = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("EncryptMedia", true);
        previsEncryptMedia = isEncryptMedia;
        // Labels from the map override the layout's text only when their keys exist.
        if (language.containsKey("optn_privcySEtngs_Themchn"))
            changeTheme.setText(language.get("optn_privcySEtngs_Themchn"));
        if (language.containsKey("Privicysetting_real_name_lbl"))
            realNameLabel.setText(language.get("Privicysetting_real_name_lbl"));
        // Missing keys fall back to English. These three strings are reused for every label and
        // every popup row, so they have to be set before the label mapping below.
        if (language.containsKey(PRIVICY_SETTING_EVERYONE))
            everyone = language.get(PRIVICY_SETTING_EVERYONE);
        else
            everyone = "Everyone";
        if (language.containsKey(PRIVICY_SETTING_MY_FRIENDS))
            myFriends = language.get(PRIVICY_SETTING_MY_FRIENDS);
        else
            myFriends = "My Friends";
        if (language.containsKey(PRIVICY_SETTING_NOBODY))
            nobody = language.get(PRIVICY_SETTING_NOBODY);
        else
            nobody = "Nobody";

        // Maps the stored code to a label: "2" is Everyone, "1" My Friends, "0" Nobody. Any other
        // stored text leaves the layout's default text as it is. The same mapping repeats below
        // for each setting.
        if (pretypingstr.compareToIgnoreCase("2") == 0)
            typingtext.setText(everyone);
        else if (pretypingstr.compareToIgnoreCase("1") == 0)
            typingtext.setText(myFriends);
        else if (pretypingstr.compareToIgnoreCase("0") == 0)
            typingtext.setText(nobody);
        if (pretheme.compareToIgnoreCase("2") == 0)
            themetext.setText(everyone);
        else if (pretheme.compareToIgnoreCase("1") == 0)
            themetext.setText(myFriends);
        else if (pretheme.compareToIgnoreCase("0") == 0)
            themetext.setText(nobody);

        // LangCode defaults to 0 when none is stored. It is passed to DBOpenHelper together with
        // each page key below.
        int lan = (PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getInt("LangCode",
                0));
        DBOpenHelper dbOpenHelper = new DBOpenHelper(getActivity());
        HashMap<String, String> reslbl_privacysetting_option = dbOpenHelper.getLanguageForPage("61", lan);
        // yes and no stay null when the map or the key is missing. The encryption label then uses
        // the English fallbacks.
        if (reslbl_privacysetting_option != null)
            if (reslbl_privacysetting_option.containsKey("DlyMsgYs"))
                yes = reslbl_privacysetting_option.get("DlyMsgYs");
        if (reslbl_privacysetting_option != null)
            if (reslbl_privacysetting_option.containsKey("DlyMsgNo"))
                no = reslbl_privacysetting_option.get("DlyMsgNo");
        // Example: EncryptMedia false with no translation loaded leaves no as null, so the
        // encryption row reads "No".
        if (isEncryptMedia) {
            if (yes != null) {
                textencry.setText(yes);
            } else {
                textencry.setText("Yes");
            }
        } else {
            if (no != null) {
                textencry.setText(no);
            } else {
                textencry.setText("No");
            }
        }
        if (prelastseenstr.compareToIgnoreCase("2") == 0)
            lastseentext.setText(everyone);
        else if (prelastseenstr.compareToIgnoreCase("1") == 0)
            lastseentext.setText(myFriends);
        else if (prelastseenstr.compareToIgnoreCase("0") == 0)
            lastseentext.setText(nobody);
        if (preRealNameShownStr.compareToIgnoreCase("2") == 0)
            realnametext.setText(everyone);
        else if (preRealNameShownStr.compareToIgnoreCase("1") == 0)
            realnametext.setText(myFriends);
        else if (preRealNameShownStr.compareToIgnoreCase("0") == 0)
            realnametext.setText(nobody);
        if (preProfilePhotoStr.compareToIgnoreCase("2") == 0)
            profilephototext.setText(everyone);
        else if (preProfilePhotoStr.compareToIgnoreCase("1") == 0)
            profilephototext.setText(myFriends);
        else if (preProfilePhotoStr.compareToIgnoreCase("0") == 0)
            profilephototext.setText(nobody);
        // statusstr and intereststr have no pre* copies, so only these working fields drive their
        // labels.
        if (statusstr.compareToIgnoreCase("2") == 0)
            statustext.setText(everyone);
        else if (statusstr.compareToIgnoreCase("1") == 0)
            statustext.setText(myFriends);
        else if (statusstr.compareToIgnoreCase("0") == 0)
            statustext.setText(nobody);
        if (intereststr.compareToIgnoreCase("2") == 0)
            interesttext.setText(everyone);
        else if (intereststr.compareToIgnoreCase("1") == 0)
            interesttext.setText(myFriends);
        else if (intereststr.compareToIgnoreCase("0") == 0)
            interesttext.setText(nobody);
        if (preonlineststr.compareToIgnoreCase("2") == 0)
            onlinestatustext.setText(everyone);
        else if (preonlineststr.compareToIgnoreCase("1") == 0)
            onlinestatustext.setText(myFriends);
        else if (preonlineststr.compareToIgnoreCase("0") == 0)
            onlinestatustext.setText(nobody);
        if (prereadststr.compareToIgnoreCase("2") == 0)
            readstatustext.setText(everyone);
        else if (prereadststr.compareToIgnoreCase("1") == 0)
            readstatustext.setText(myFriends);
        else if (prereadststr.compareToIgnoreCase("0") == 0)
            readstatustext.setText(nobody);
        // netwrkisuLbl becomes the title of the offline alert in onClick, with "Network Issue"
        // when the page map or key is missing.
        HashMap<String, String> reslbl_alertLayout = dbOpenHelper.getLanguageForPage("25", lan);
        if (reslbl_alertLayout != null && reslbl_alertLayout.containsKey("netwrkisuLbl"))
            netwrkisuLbl = reslbl_alertLayout.get("netwrkisuLbl");
        else
            netwrkisuLbl = "Network Issue";
        // Init UI Component.
        reltyping = (RelativeLayout) view.findViewById(R.id.typing);
        rellastseen = (RelativeLayout) view.findViewById(R.id.lastseen);
        relonlinestatus = (RelativeLayout) view.findViewById(R.id.onlinestatus);
        relreadstatus = (RelativeLayout) view.findViewById(R.id.readstatus);
        relprofilephoto = (RelativeLayout) view.findViewById(R.id.profilephoto);
        relinterest = (RelativeLayout) view.findViewById(R.id.interests);
        relrealname = (RelativeLayout) view.findViewById(R.id.realnamesh);
        relstatus = (RelativeLayout) view.findViewById(R.id.statuspr);
        reltheme = (RelativeLayout) view.findViewById(R.id.themeChangedpr);
        // Listeners are set only after the choice labels are resolved, so every popup finds
        // everyone, myFriends and nobody ready.
        resetBtn = (Button) view.findViewById(R.id.resetBtn);
        resetBtn.setOnClickListener(this);
        reltheme.setOnClickListener(this);
        reltyping.setOnClickListener(this);
        rellastseen.setOnClickListener(this);
        relonlinestatus.setOnClickListener(this);
        relreadstatus.setOnClickListener(this);
        relprofilephoto.setOnClickListener(this);
        relinterest.setOnClickListener(this);
        relrealname.setOnClickListener(this);
        relstatus.setOnClickListener(this);

        // A host intent may carry MARKETING_POPUP. A case-insensitive YES switches straight to the
        // daily-message panel, which also reports the snapshots to the host before the view is
        // returned.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("MARKETING_POPUP")) {
            value = intent.getStringExtra("MARKETING_POPUP");
            if (value.equalsIgnoreCase("YES")) {
                changeDailyMesgSetting();
            }

        }
        return view;
    }

    /**
     * displayLoader/closeLoader and showLoader/dismissLoader wrap the same UtilFunctions calls.
     * The loader is global, so either close method dismisses a loader opened by either show
     * method.
     */
    public void displayLoader() {
        UtilFunctions.showLoader(getActivity());

    }

    public void closeLoader() {
        UtilFunctions.closeLoader();
    }

    /**
     * Dispatches taps by view id. With no network only the offline alert appears: no popup, no
     * preference change and no host callback. Otherwise each visibility row opens a three-choice
     * popup, and after the switch the host callback runs if no popup OK has been pressed yet.
     */
    @Override
    public void onClick(View v) {
        if (!UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
            UtilFunctions.getInstance().showModAlert(getActivity(), netwrkisuLbl,
                    MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
        } else {
            switch (v.getId()) {
                // Reset writes "1" for seven settings at once and refreshes the snapshots; see
                // resetSettings.
                case R.id.resetBtn:
                    resetSettings();
                    break;
                // Typing popup. The working value picks the pre-checked box, row taps update
                // typingstr and the boxes, Cancel only closes, and OK persists Typingpr and
                // refreshes typingtext.
                case R.id.typing: {
                    // Marked as changed as soon as the popup opens, whether or not OK is pressed
                    // later.
                    changedone = true;
                    // onliStatuspr uses the codes "1", "2" and "3", default "1", not the 2/1/0
                    // privacy codes. Further down, these codes re-enable the first, second or
                    // third row.
                    String onliStatus = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("onliStatuspr",
                            "1");
                    final Dialog dialog = new BaseDialog(getActivity());
                    // Must come before setContentView, because the window rejects feature requests
                    // once content has been added.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.layoutstatus, null));
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Taps outside the popup do not dismiss it.
                    dialog.setCanceledOnTouchOutside(false);
                    // The popup is 70 percent of the screen width. For example, width 1080 gives
                    // 1080 / 100.0f * 70 = 756.0, cast to 756. The height wraps the content.
                    float d = width / 100.0f * 70;
                    dialog.getWindow().setLayout((int) d, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // layoutstatus provides three rows in a fixed order (everyone, my friends,
                    // nobody), each with a MyCheckBox matching code "2", "1" and "0".
                    final LinearLayout linear1 = (LinearLayout) dialog.findViewById(R.id.statuseveryone);
                    final LinearLayout linear2 = (LinearLayout) dialog.findViewById(R.id.statusmyfriends);
                    final LinearLayout linear3 = (LinearLayout) dialog.findViewById(R.id.statusnobody);

                    final MyCheckBox radioButton1 = (MyCheckBox) dialog.findViewById(R.id.radioButton1);
                    final MyCheckBox radioButton2 = (MyCheckBox) dialog.findViewById(R.id.radioButton2);
                    final MyCheckBox radioButton3 = (MyCheckBox) dialog.findViewById(R.id.radioButton3);

                    TextView cancel = (TextView) dialog.findViewById(R.id.GridView_Cancel);
                    TextView ok = (TextView) dialog.findViewById(R.id.GridView_Ok);
                    TextView textHeader = (TextView) dialog.findViewById(R.id.textHeader);
                    // Header and button labels are fetched for each popup from DBOpenHelper under
                    // page key "59". When that map or a key is missing, the header uses the
                    // English fallback and the buttons keep the layout's text.
                    int lan = (PreferenceManager.getDefaultSharedPreferences(
                            getActivity()).getInt(
                            "LangCode", 0));
                    DBOpenHelper dbOpenHelper = new DBOpenHelper(
                            getActivity());
                    HashMap<String, String> option_notification_theme = dbOpenHelper.getLanguageForPage("59",
                            lan);
                    if (option_notification_theme != null && option_notification_theme.containsKey("typingLbl"))
                        textHeader.setText(option_notification_theme.get("typingLbl"));
                    else
                        textHeader.setText("Typing");
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("cancelLbl"))
                            cancel.setText(option_notification_theme.get("cancelLbl"));
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("selectLbl"))
                            ok.setText(option_notification_theme.get("selectLbl"));
                    // Pre-checks the box for the current working value. Row taps write typingstr
                    // directly, so this can be a choice tapped earlier in a popup that was
                    // cancelled.
                    if (typingstr.equalsIgnoreCase("2")) {
                        radioButton1.setChecked(true);
                    } else if (typingstr.equalsIgnoreCase("1")) {
                        radioButton2.setChecked(true);
                    } else if (typingstr.equalsIgnoreCase("0")) {
                        radioButton3.setChecked(true);
                    }
                    CustomeTextview helpText1 = (CustomeTextview) dialog.findViewById(R.id.ideveryone);
                    helpText1.setText(everyone);

                    CustomeTextview helpText2 = (CustomeTextview) dialog.findViewById(R.id.idmyfriends);
                    helpText2.setText(myFriends);

                    CustomeTextview helpText3 = (CustomeTextview) dialog.findViewById(R.id.idnobody);
                    helpText3.setText(nobody);
                    // Disables the row of the current choice. A disabled view gets no click
                    // callback, so tapping it does not re-run its handler.
                    if (typingstr.compareToIgnoreCase("2") == 0) {
                        linear1.setEnabled(false);
                    } else if (typingstr.compareToIgnoreCase("1") == 0) {
                        linear2.setEnabled(false);
                    } else if (typingstr.compareToIgnoreCase("0") == 0) {
                        linear3.setEnabled(false);
                    }
                    // initTheme only sets colours, not enabled state, so its position among the
                    // enable steps does not change the result.
                    initTheme(dialog);

                    // Runs after the disable step and can undo it. Example: typingstr "1" disables
                    // the second row. With onliStatuspr "2" that row is enabled again; with the
                    // default "1" only the first row is enabled, so the second stays disabled.
                    if (onliStatus.equals("1")) {
                        linear1.setEnabled(true);
                    } else if (onliStatus.equals("2")) {
                        linear2.setEnabled(true);
                    } else if (onliStatus.equals("3")) {
                        linear3.setEnabled(true);
                    }
                    // Row taps change only the working value and the checkboxes. Nothing is saved
                    // or shown on the screen until OK.
                    linear1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            typingstr = "2";
                            radioButton1.setChecked(true);
                            radioButton2.setChecked(false);
                            radioButton3.setChecked(false);
                        }
                    });
                    linear2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            typingstr = "1";
                            radioButton2.setChecked(true);
                            radioButton1.setChecked(false);
                            radioButton3.setChecked(false);
                        }
                    });
                    linear3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            typingstr = "0";
                            radioButton3.setChecked(true);
                            radioButton1.setChecked(false);
                            radioButton2.setChecked(false);
                        }
                    });
                    // Cancel closes without touching preferences or typingtext, but typingstr
                    // keeps the last tapped row.
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.cancel();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // count grows on every OK, even when typingstr holds an unexpected
                            // code and nothing is written. From then on, onClick no longer fires
                            // the host callback.
                            count++;
                            // Only the three known codes are written. Any other value, or null,
                            // leaves both the preference and the label untouched.
                            if (typingstr != null && typingstr.equalsIgnoreCase("2")) {
                                typingtext.setText(everyone);
                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("Typingpr", typingstr).commit();
                            } else if (typingstr != null && typingstr.equalsIgnoreCase("1")) {
                                typingtext.setText(myFriends);
                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("Typingpr", typingstr).commit();
                            } else if (typingstr != null && typingstr.equalsIgnoreCase("0")) {
                                typingtext.setText(nobody);
                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("Typingpr", typingstr).commit();
                            }

                            // commit above writes synchronously, so Typingpr is stored before the
                            // popup closes.
                            dialog.cancel();
                        }
                    });

                    // show() returns immediately, so onClick reaches the callback check while the
                    // popup is still open.
                    dialog.show();
                    break;
                }
                // Last-seen popup. It follows the typing flow using lastseenstr and the lastseenpr
                // key. The header comes from page key "16", with "Lastseen" as fallback.
                case R.id.lastseen: {
                    Log.e(" privacy settings ", " lastseen is called ");
                    changedone = true;
                    String onliStatus = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("onliStatuspr", "1");
                    final Dialog dialog = new BaseDialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.layoutstatus, null));
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCanceledOnTouchOutside(false);
                    float d = width / 100.0f * 70;
                    dialog.getWindow().setLayout((int) d, ViewGroup.LayoutParams.WRAP_CONTENT);

                    final LinearLayout linear1 = (LinearLayout) dialog.findViewById(R.id.statuseveryone);
                    final LinearLayout linear2 = (LinearLayout) dialog.findViewById(R.id.statusmyfriends);
                    final LinearLayout linear3 = (LinearLayout) dialog.findViewById(R.id.statusnobody);

                    final MyCheckBox lastSeenradioButton1 = (MyCheckBox) dialog.findViewById(R.id.radioButton1);
                    final MyCheckBox lastSeenradioButton2 = (MyCheckBox) dialog.findViewById(R.id.radioButton2);
                    final MyCheckBox lastSeenradioButton3 = (MyCheckBox) dialog.findViewById(R.id.radioButton3);

                    TextView cancel = (TextView) dialog.findViewById(R.id.GridView_Cancel);
                    TextView ok = (TextView) dialog.findViewById(R.id.GridView_Ok);
                    TextView textHeader = (TextView) dialog.findViewById(R.id.textHeader);

                    int lan = (PreferenceManager.getDefaultSharedPreferences(
                            getActivity()).getInt(
                            "LangCode", 0));
                    DBOpenHelper dbOpenHelper = new DBOpenHelper(
                            getActivity());
                    HashMap<String, String> reslbl_privacysetting_option = dbOpenHelper.getLanguageForPage("16",
                            lan);
                    // This header uses its own map, while the Cancel and Select labels still come
                    // from page key "59" below.
                    if (reslbl_privacysetting_option != null && reslbl_privacysetting_option.containsKey("lbl_pvt_setting_lastseen"))
                        textHeader.setText(reslbl_privacysetting_option.get("lbl_pvt_setting_lastseen"));
                    else
                        textHeader.setText("Lastseen");
                    HashMap<String, String> option_notification_theme = dbOpenHelper.getLanguageForPage("59",
                            lan);
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("cancelLbl"))
                            cancel.setText(option_notification_theme.get("cancelLbl"));
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("selectLbl"))
                            ok.setText(option_notification_theme.get("selectLbl"));

                    // Pre-selection uses lastseenstr, which keeps the last tapped row even if the
                    // previous popup was cancelled.
                    if (lastseenstr.equalsIgnoreCase("2")) {
                        lastSeenradioButton1.setChecked(true);
                    } else if (lastseenstr.equalsIgnoreCase("1")) {
                        lastSeenradioButton2.setChecked(true);
                    } else if (lastseenstr.equalsIgnoreCase("0")) {
                        lastSeenradioButton3.setChecked(true);
                    }

                    CustomeTextview helpText1 = (CustomeTextview) dialog.findViewById(R.id.ideveryone);
                    helpText1.setText(everyone);

                    CustomeTextview helpText2 = (CustomeTextview) dialog.findViewById(R.id.idmyfriends);
                    helpText2.setText(myFriends);

                    CustomeTextview helpText3 = (CustomeTextview) dialog.findViewById(R.id.idnobody);
                    helpText3.setText(nobody);
                    // Here initTheme runs before the disable step, unlike the typing popup.
                    // Because it only sets colours, the outcome is the same.
                    initTheme(dialog);
                    if (lastseenstr.compareToIgnoreCase("2") == 0) {
                        linear1.setEnabled(false);
                    } else if (lastseenstr.compareToIgnoreCase("1") == 0) {
                        linear2.setEnabled(false);
                    } else if (lastseenstr.compareToIgnoreCase("0") == 0) {
                        linear3.setEnabled(false);
                    }


                    // Same onliStatuspr override as the typing popup: code "1", "2" or "3"
                    // re-enables the first, second or third row after the current choice was
                    // disabled.
                    if (onliStatus.equals("1")) {
                        linear1.setEnabled(true);
                    } else if (onliStatus.equals("2")) {
                        linear2.setEnabled(true);
                    } else if (onliStatus.equals("3")) {
                        linear3.setEnabled(true);
                    }
                    linear1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            lastseenstr = "2";
                            lastSeenradioButton1.setChecked(true);
                            lastSeenradioButton2.setChecked(false);
                            lastSeenradioButton3.setChecked(false);
                        }
                    });
                    linear2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            lastseenstr = "1";
                            lastSeenradioButton1.setChecked(false);
                            lastSeenradioButton2.setChecked(true);
                            lastSeenradioButton3.setChecked(false);
                        }
                    });
                    linear3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            lastseenstr = "0";
                            lastSeenradioButton1.setChecked(false);
                            lastSeenradioButton2.setChecked(false);
                            lastSeenradioButton3.setChecked(true);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.cancel();
                        }
                    });
                    // OK writes lastseenpr only for "2", "1" or "0" and shows the matching label.
                    // prelastseenstr is not refreshed, so the host still receives the value from
                    // creation or the last reset.
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            count++;
                            if (lastseenstr != null && lastseenstr.equalsIgnoreCase("2")) {
                                lastseentext.setText(everyone);
                                PreferenceManager.getDefaultSharedPreferences(getActivity())
                                        .edit()
                                        .putString("lastseenpr",
                                                lastseenstr).commit();
                            } else if (lastseenstr != null && lastseenstr.equalsIgnoreCase("1")) {
                                lastseentext.setText(myFriends);
                                PreferenceManager.getDefaultSharedPreferences(getActivity())
                                        .edit()
                                        .putString("lastseenpr",
                                                lastseenstr).commit();
                            } else if (lastseenstr != null && lastseenstr.equalsIgnoreCase("0")) {
                                lastseentext.setText(nobody);
                                PreferenceManager.getDefaultSharedPreferences(getActivity())
                                        .edit()
                                        .putString("lastseenpr",
                                                lastseenstr).commit();

                            }

                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    break;
                }
                // Online-status popup. It follows the same flow using onlineststr and the
                // onlinestatuspr key. The header comes from page key "16", with "Online Status" as
                // fallback.
                case R.id.onlinestatus: {
                    changedone = true;
                    String onliStatus = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("onliStatuspr", "1");
                    final Dialog dialog = new BaseDialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.layoutstatus, null));
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCanceledOnTouchOutside(false);
                    float d = width / 100.0f * 70;
                    dialog.getWindow().setLayout((int) d, ViewGroup.LayoutParams.WRAP_CONTENT);

                    final LinearLayout linear1 = (LinearLayout) dialog.findViewById(R.id.statuseveryone);
                    final LinearLayout linear2 = (LinearLayout) dialog.findViewById(R.id.statusmyfriends);
                    final LinearLayout linear3 = (LinearLayout) dialog.findViewById(R.id.statusnobody);

                    final MyCheckBox OnlineStasradioButton1 = (MyCheckBox) dialog.findViewById(R.id.radioButton1);
                    final MyCheckBox OnlineStasradioButton2 = (MyCheckBox) dialog.findViewById(R.id.radioButton2);
                    final MyCheckBox OnlineStasradioButton3 = (MyCheckBox) dialog.findViewById(R.id.radioButton3);

                    TextView cancel = (TextView) dialog.findViewById(R.id.GridView_Cancel);
                    TextView ok = (TextView) dialog.findViewById(R.id.GridView_Ok);
                    TextView textHeader = (TextView) dialog.findViewById(R.id.textHeader);
                    int lan = (PreferenceManager.getDefaultSharedPreferences(
                            getActivity()).getInt(
                            "LangCode", 0));
                    DBOpenHelper dbOpenHelper = new DBOpenHelper(
                            getActivity());
                    HashMap<String, String> reslbl_privacysetting_option = dbOpenHelper.getLanguageForPage("16",
                            lan);
                    if (reslbl_privacysetting_option != null && reslbl_privacysetting_option.containsKey("lbl_pvt_setting_onlinestatus"))
                        textHeader.setText(reslbl_privacysetting_option.get("lbl_pvt_setting_onlinestatus"));
                    else
                        textHeader.setText("Online Status");
                    HashMap<String, String> option_notification_theme = dbOpenHelper.getLanguageForPage("59",
                            lan);
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("cancelLbl"))
                            cancel.setText(option_notification_theme.get("cancelLbl"));
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("selectLbl"))
                            ok.setText(option_notification_theme.get("selectLbl"));

                    // The pre-checked box follows onlineststr, so a tap in a cancelled popup
                    // carries over to this one.
                    if (onlineststr.equalsIgnoreCase("2")) {
                        OnlineStasradioButton1.setChecked(true);
                    } else if (onlineststr.equalsIgnoreCase("1")) {
                        OnlineStasradioButton2.setChecked(true);
                    } else if (onlineststr.equalsIgnoreCase("0")) {
                        OnlineStasradioButton3.setChecked(true);
                    }
                    CustomeTextview helpText1 = (CustomeTextview) dialog.findViewById(R.id.ideveryone);
                    helpText1.setText(everyone);

                    CustomeTextview helpText2 = (CustomeTextview) dialog.findViewById(R.id.idmyfriends);
                    helpText2.setText(myFriends);

                    CustomeTextview helpText3 = (CustomeTextview) dialog.findViewById(R.id.idnobody);
                    helpText3.setText(nobody);
                    initTheme(dialog);
                    // Disables the current choice's row; the onliStatuspr check right after may
                    // enable it again.
                    if (onlineststr.compareToIgnoreCase("2") == 0) {
                        linear1.setEnabled(false);
                    } else if (onlineststr.compareToIgnoreCase("1") == 0) {
                        linear2.setEnabled(false);
                    } else if (onlineststr.compareToIgnoreCase("0") == 0) {
                        linear3.setEnabled(false);
                    }

                    if (onliStatus.equals("1")) {
                        linear1.setEnabled(true);
                    } else if (onliStatus.equals("2")) {
                        linear2.setEnabled(true);
                    } else if (onliStatus.equals("3")) {
                        linear3.setEnabled(true);
                    }
                    linear1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            onlineststr = "2";
                            OnlineStasradioButton1.setChecked(true);
                            OnlineStasradioButton2.setChecked(false);
                            OnlineStasradioButton3.setChecked(false);
                        }
                    });
                    linear2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            onlineststr = "1";
                            OnlineStasradioButton1.setChecked(false);
                            OnlineStasradioButton2.setChecked(true);
                            OnlineStasradioButton3.setChecked(false);
                        }
                    });
                    linear3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            onlineststr = "0";
                            OnlineStasradioButton1.setChecked(false);
                            OnlineStasradioButton2.setChecked(false);
                            OnlineStasradioButton3.setChecked(true);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.cancel();
                        }
                    });
                    // OK persists onlinestatuspr and updates onlinestatustext. preonlineststr is
                    // untouched, so the callback snapshot differs from the stored value after a
                    // change.
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            count++;
                            if (onlineststr != null && onlineststr.equalsIgnoreCase("2")) {
                                onlinestatustext.setText(everyone);
                                PreferenceManager
                                        .getDefaultSharedPreferences(
                                                getActivity())
                                        .edit()
                                        .putString(
                                                "onlinestatuspr",
                                                onlineststr).commit();
                            } else if (onlineststr != null && onlineststr.equalsIgnoreCase("1")) {
                                onlinestatustext.setText(myFriends);
                                PreferenceManager
                                        .getDefaultSharedPreferences(
                                                getActivity())
                                        .edit()
                                        .putString(
                                                "onlinestatuspr",
                                                onlineststr).commit();
                            } else if (onlineststr != null && onlineststr.equalsIgnoreCase("0")) {
                                onlinestatustext.setText(nobody);
                                PreferenceManager
                                        .getDefaultSharedPreferences(
                                                getActivity())
                                        .edit()
                                        .putString(
                                                "onlinestatuspr",
                                                onlineststr).commit();

                            }

                            dialog.cancel();
                        }
                    });

                    dialog.show();
                    break;
                }
                // Message-read popup. It works on readststr and the readStatuspr key. The header
                // comes from page key "22", with "Message Read" as fallback.
                case R.id.readstatus: {
                    changedone = true;
                    String onliStatus = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("onliStatuspr",
                            "1");
                    final Dialog dialog = new BaseDialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.layoutstatus, null));
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCanceledOnTouchOutside(false);
                    float d = width / 100.0f * 70;
                    dialog.getWindow().setLayout((int) d, ViewGroup.LayoutParams.WRAP_CONTENT);

                    final LinearLayout linear1 = (LinearLayout) dialog.findViewById(R.id.statuseveryone);
                    final LinearLayout linear2 = (LinearLayout) dialog.findViewById(R.id.statusmyfriends);
                    final LinearLayout linear3 = (LinearLayout) dialog.findViewById(R.id.statusnobody);

                    final MyCheckBox readradioButton1 = (MyCheckBox) dialog.findViewById(R.id.radioButton1);
                    final MyCheckBox readradioButton2 = (MyCheckBox) dialog.findViewById(R.id.radioButton2);
                    final MyCheckBox readradioButton3 = (MyCheckBox) dialog.findViewById(R.id.radioButton3);

                    TextView cancel = (TextView) dialog.findViewById(R.id.GridView_Cancel);
                    TextView ok = (TextView) dialog.findViewById(R.id.GridView_Ok);
                    TextView textHeader = (TextView) dialog.findViewById(R.id.textHeader);
                    int lan = (PreferenceManager.getDefaultSharedPreferences(
                            getActivity()).getInt(
                            "LangCode", 0));
                    DBOpenHelper dbOpenHelper = new DBOpenHelper(
                            getActivity());

                    HashMap<String, String> option_privcy_setting = dbOpenHelper.getLanguageForPage("22",
                            lan);
                    if (option_privcy_setting != null && option_privcy_setting.containsKey("option_privcy_setting_lbl_messageRead"))
                        textHeader.setText(option_privcy_setting.get("option_privcy_setting_lbl_messageRead"));
                    else
                        textHeader.setText("Message Read");
                    HashMap<String, String> option_notification_theme = dbOpenHelper.getLanguageForPage("59",
                            lan);
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("cancelLbl"))
                            cancel.setText(option_notification_theme.get("cancelLbl"));
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("selectLbl"))
                            ok.setText(option_notification_theme.get("selectLbl"));
                    // The pre-checked box reflects readststr as last tapped, not necessarily as
                    // last stored.
                    if (readststr.equalsIgnoreCase("2")) {
                        readradioButton1.setChecked(true);
                    } else if (readststr.equalsIgnoreCase("1")) {
                        readradioButton2.setChecked(true);
                    } else if (readststr.equalsIgnoreCase("0")) {
                        readradioButton3.setChecked(true);
                    }
                    CustomeTextview helpText1 = (CustomeTextview) dialog.findViewById(R.id.ideveryone);
                    helpText1.setText(everyone);

                    CustomeTextview helpText2 = (CustomeTextview) dialog.findViewById(R.id.idmyfriends);
                    helpText2.setText(myFriends);

                    CustomeTextview helpText3 = (CustomeTextview) dialog.findViewById(R.id.idnobody);
                    helpText3.setText(nobody);
                    initTheme(dialog);
                    // The row matching readststr is disabled before the onliStatuspr override
                    // runs.
                    if (readststr.compareToIgnoreCase("2") == 0) {
                        linear1.setEnabled(false);
                    } else if (readststr.compareToIgnoreCase("1") == 0) {
                        linear2.setEnabled(false);
                    } else if (readststr.compareToIgnoreCase("0") == 0) {
                        linear3.setEnabled(false);
                    }

                    if (onliStatus.equals("1")) {
                        linear1.setEnabled(true);
                    } else if (onliStatus.equals("2")) {
                        linear2.setEnabled(true);
                    } else if (onliStatus.equals("3")) {
                        linear3.setEnabled(true);
                    }

                    linear1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            readststr = "2";
                            readradioButton1.setChecked(true);
                            readradioButton2.setChecked(false);
                            readradioButton3.setChecked(false);
                        }
                    });
                    linear2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            readststr = "1";
                            readradioButton1.setChecked(false);
                            readradioButton2.setChecked(true);
                            readradioButton3.setChecked(false);
                        }
                    });
                    linear3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            readststr = "0";
                            readradioButton1.setChecked(false);
                            readradioButton2.setChecked(false);
                            readradioButton3.setChecked(true);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.cancel();
                        }
                    });
                    // OK stores readStatuspr and the label only for a known code. Cancel leaves
                    // both untouched but keeps readststr.
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            count++;
                            if (readststr != null && readststr.equalsIgnoreCase("2")) {
                                readstatustext.setText(everyone);
                                PreferenceManager
                                        .getDefaultSharedPreferences(
                                                getActivity())
                                        .edit()
                                        .putString(
                                                "readStatuspr",
                                                readststr).commit();
                            } else if (readststr != null && readststr.equalsIgnoreCase("1")) {
                                readstatustext.setText(myFriends);
                                PreferenceManager
                                        .getDefaultSharedPreferences(
                                                getActivity())
                                        .edit()
                                        .putString(
                                                "readStatuspr",
                                                readststr).commit();
                            } else if (readststr != null && readststr.equalsIgnoreCase("0")) {
                                readstatustext.setText(nobody);
                                PreferenceManager
                                        .getDefaultSharedPreferences(
                                                getActivity())
                                        .edit()
                                        .putString(
                                                "readStatuspr",
                                                readststr).commit();

                            }
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    break;
                }
                // Profile-photo popup. It works on profilephotostr and profilephotopr, with the
                // header from page key "16" and "Profile Photo" as fallback.
                case R.id.profilephoto: {
                    changedone = true;
                    String onliStatus = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("onliStatuspr", "1");
                    final Dialog dialog = new BaseDialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.layoutstatus, null));
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCanceledOnTouchOutside(false);
                    float d = width / 100.0f * 70;
                    dialog.getWindow().setLayout((int) d, ViewGroup.LayoutParams.WRAP_CONTENT);

                    final LinearLayout linear1 = (LinearLayout) dialog.findViewById(R.id.statuseveryone);
                    final LinearLayout linear2 = (LinearLayout) dialog.findViewById(R.id.statusmyfriends);
                    final LinearLayout linear3 = (LinearLayout) dialog.findViewById(R.id.statusnobody);

                    final MyCheckBox photoradioButton1 = (MyCheckBox) dialog.findViewById(R.id.radioButton1);
                    final MyCheckBox photoradioButton2 = (MyCheckBox) dialog.findViewById(R.id.radioButton2);
                    final MyCheckBox photoradioButton3 = (MyCheckBox) dialog.findViewById(R.id.radioButton3);

                    TextView cancel = (TextView) dialog.findViewById(R.id.GridView_Cancel);
                    TextView ok = (TextView) dialog.findViewById(R.id.GridView_Ok);
                    TextView textHeader = (TextView) dialog.findViewById(R.id.textHeader);
                    int lan = (PreferenceManager.getDefaultSharedPreferences(
                            getActivity()).getInt(
                            "LangCode", 0));
                    DBOpenHelper dbOpenHelper = new DBOpenHelper(
                            getActivity());
                    HashMap<String, String> reslbl_privacysetting_option = dbOpenHelper.getLanguageForPage("16",
                            lan);
                    if (reslbl_privacysetting_option != null && reslbl_privacysetting_option.containsKey("lbl_pvt_profile_photo"))
                        textHeader.setText(reslbl_privacysetting_option.get("lbl_pvt_profile_photo"));
                    else
                        textHeader.setText("Profile Photo");
                    HashMap<String, String> option_notification_theme = dbOpenHelper.getLanguageForPage("59",
                            lan);
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("cancelLbl"))
                            cancel.setText(option_notification_theme.get("cancelLbl"));
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("selectLbl"))
                            ok.setText(option_notification_theme.get("selectLbl"));

                    // Pre-checks one of the three boxes from profilephotostr. An unknown code
                    // leaves all three unchecked.
                    if (profilephotostr.equalsIgnoreCase("2")) {
                        photoradioButton1.setChecked(true);
                    } else if (profilephotostr.equalsIgnoreCase("1")) {
                        photoradioButton2.setChecked(true);
                    } else if (profilephotostr.equalsIgnoreCase("0")) {
                        photoradioButton3.setChecked(true);
                    }
                    CustomeTextview helpText1 = (CustomeTextview) dialog.findViewById(R.id.ideveryone);
                    helpText1.setText(everyone);

                    CustomeTextview helpText2 = (CustomeTextview) dialog.findViewById(R.id.idmyfriends);
                    helpText2.setText(myFriends);

                    CustomeTextview helpText3 = (CustomeTextview) dialog.findViewById(R.id.idnobody);
                    helpText3.setText(nobody);
                    initTheme(dialog);
                    // The current choice's row is disabled, then onliStatuspr below may re-enable
                    // one row.
                    if (profilephotostr.compareToIgnoreCase("2") == 0) {
                        linear1.setEnabled(false);
                    } else if (profilephotostr.compareToIgnoreCase("1") == 0) {
                        linear2.setEnabled(false);
                    } else if (profilephotostr.compareToIgnoreCase("0") == 0) {
                        linear3.setEnabled(false);
                    }

                    if (onliStatus.equals("1")) {
                        linear1.setEnabled(true);
                    } else if (onliStatus.equals("2")) {
                        linear2.setEnabled(true);
                    } else if (onliStatus.equals("3")) {
                        linear3.setEnabled(true);
                    }
                    linear1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            profilephotostr = "2";
                            photoradioButton1.setChecked(true);
                            photoradioButton2.setChecked(false);
                            photoradioButton3.setChecked(false);
                        }
                    });
                    linear2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            profilephotostr = "1";
                            photoradioButton1.setChecked(false);
                            photoradioButton2.setChecked(true);
                            photoradioButton3.setChecked(false);
                        }
                    });
                    linear3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            profilephotostr = "0";
                            photoradioButton1.setChecked(false);
                            photoradioButton2.setChecked(false);
                            photoradioButton3.setChecked(true);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.cancel();
                        }
                    });
                    // OK persists profilephotopr for a known code. preProfilePhotoStr stays at its
                    // creation or reset value for the host callback.
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            count++;
                            if (profilephotostr != null && profilephotostr.equalsIgnoreCase("2")) {
                                profilephototext.setText(everyone);
                                PreferenceManager
                                        .getDefaultSharedPreferences(
                                                getActivity())
                                        .edit()
                                        .putString(
                                                "profilephotopr",
                                                profilephotostr).commit();
                            } else if (profilephotostr != null && profilephotostr.equalsIgnoreCase("1")) {
                                profilephototext.setText(myFriends);
                                PreferenceManager
                                        .getDefaultSharedPreferences(
                                                getActivity())
                                        .edit()
                                        .putString(
                                                "profilephotopr",
                                                profilephotostr).commit();
                            } else if (profilephotostr != null && profilephotostr.equalsIgnoreCase("0")) {
                                profilephototext.setText(nobody);
                                PreferenceManager
                                        .getDefaultSharedPreferences(
                                                getActivity())
                                        .edit()
                                        .putString(
                                                "profilephotopr",
                                                profilephotostr).commit();

                            }
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    break;
                }
                // Real-name popup. It works on realnamestr and realnamepr, with the header from
                // page key "16" and "Real Name Shown" as fallback.
                case R.id.realnamesh: {
                    changedone = true;
                    String onliStatus = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("onliStatuspr", "1");
                    final Dialog dialog = new BaseDialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.layoutstatus, null));
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCanceledOnTouchOutside(false);
                    float d = width / 100.0f * 70;
                    dialog.getWindow().setLayout((int) d, ViewGroup.LayoutParams.WRAP_CONTENT);

                    final LinearLayout linear1 = (LinearLayout) dialog.findViewById(R.id.statuseveryone);
                    final LinearLayout linear2 = (LinearLayout) dialog.findViewById(R.id.statusmyfriends);
                    final LinearLayout linear3 = (LinearLayout) dialog.findViewById(R.id.statusnobody);

                    final MyCheckBox realradioButton1 = (MyCheckBox) dialog.findViewById(R.id.radioButton1);
                    final MyCheckBox realradioButton2 = (MyCheckBox) dialog.findViewById(R.id.radioButton2);
                    final MyCheckBox realradioButton3 = (MyCheckBox) dialog.findViewById(R.id.radioButton3);

                    TextView cancel = (TextView) dialog.findViewById(R.id.GridView_Cancel);
                    TextView ok = (TextView) dialog.findViewById(R.id.GridView_Ok);
                    TextView textHeader = (TextView) dialog.findViewById(R.id.textHeader);
                    int lan = (PreferenceManager.getDefaultSharedPreferences(
                            getActivity()).getInt(
                            "LangCode", 0));
                    DBOpenHelper dbOpenHelper = new DBOpenHelper(
                            getActivity());
                    HashMap<String, String> reslbl_privacysetting_option = dbOpenHelper.getLanguageForPage("16",
                            lan);
                    if (reslbl_privacysetting_option != null && reslbl_privacysetting_option.containsKey("lbl_pvt_profile_real_name_shown"))
                        textHeader.setText(reslbl_privacysetting_option.get("lbl_pvt_profile_real_name_shown"));
                    else
                        textHeader.setText("Real Name Shown");
                    HashMap<String, String> option_notification_theme = dbOpenHelper.getLanguageForPage("59",
                            lan);
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("cancelLbl"))
                            cancel.setText(option_notification_theme.get("cancelLbl"));
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("selectLbl"))
                            ok.setText(option_notification_theme.get("selectLbl"));

                    // Pre-selection follows realnamestr, including a choice left over from a
                    // cancelled popup.
                    if (realnamestr.equalsIgnoreCase("2")) {
                        realradioButton1.setChecked(true);
                    } else if (realnamestr.equalsIgnoreCase("1")) {
                        realradioButton2.setChecked(true);
                    } else if (realnamestr.equalsIgnoreCase("0")) {
                        realradioButton3.setChecked(true);
                    }
                    CustomeTextview helpText1 = (CustomeTextview) dialog.findViewById(R.id.ideveryone);
                    helpText1.setText(everyone);

                    CustomeTextview helpText2 = (CustomeTextview) dialog.findViewById(R.id.idmyfriends);
                    helpText2.setText(myFriends);

                    CustomeTextview helpText3 = (CustomeTextview) dialog.findViewById(R.id.idnobody);
                    helpText3.setText(nobody);
                    initTheme(dialog);
                    // The row for realnamestr is disabled, and the onliStatuspr step below can
                    // enable it again.
                    if (realnamestr.compareToIgnoreCase("2") == 0) {
                        linear1.setEnabled(false);
                    } else if (realnamestr.compareToIgnoreCase("1") == 0) {
                        linear2.setEnabled(false);
                    } else if (realnamestr.compareToIgnoreCase("0") == 0) {
                        linear3.setEnabled(false);
                    }

                    if (onliStatus.equals("1")) {
                        linear1.setEnabled(true);
                    } else if (onliStatus.equals("2")) {
                        linear2.setEnabled(true);
                    } else if (onliStatus.equals("3")) {
                        linear3.setEnabled(true);
                    }
                    linear1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            realnamestr = "2";
                            realradioButton1.setChecked(true);
                            realradioButton2.setChecked(false);
                            realradioButton3.setChecked(false);
                        }
                    });
                    linear2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            realnamestr = "1";
                            realradioButton1.setChecked(false);
                            realradioButton2.setChecked(true);
                            realradioButton3.setChecked(false);
                        }
                    });
                    linear3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            realnamestr = "0";
                            realradioButton1.setChecked(false);
                            realradioButton2.setChecked(false);
                            realradioButton3.setChecked(true);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.cancel();
                        }
                    });
                    // OK writes realnamepr and realnametext for "2", "1" or "0".
                    // preRealNameShownStr is not updated here.
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            count++;
                            if (realnamestr != null && realnamestr.equalsIgnoreCase("2")) {
                                realnametext.setText(everyone);
                                PreferenceManager
                                        .getDefaultSharedPreferences(
                                                getActivity())
                                        .edit()
                                        .putString("realnamepr",
                                                realnamestr).commit();
                            } else if (realnamestr != null && realnamestr.equalsIgnoreCase("1")) {
                                realnametext.setText(myFriends);
                                PreferenceManager
                                        .getDefaultSharedPreferences(
                                                getActivity())
                                        .edit()
                                        .putString("realnamepr",
                                                realnamestr).commit();
                            } else if (realnamestr != null && realnamestr.equalsIgnoreCase("0")) {
                                realnametext.setText(nobody);
                                PreferenceManager
                                        .getDefaultSharedPreferences(
                                                getActivity())
                                        .edit()
                                        .putString("realnamepr",
                                                realnamestr).commit();

                            }
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    break;
                }
                // Interest popup. It is a one-tap picker with no pre-checked box, no Cancel or OK
                // handlers and no onliStatuspr override.
                case R.id.interests: {
                    Log.e(" privacy settings ", " interests is called ");
                    changedone = true;
                    final Dialog dialog = new BaseDialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.layoutstatus, null));
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // No setLayout call here, so the popup keeps the width that BaseDialog and the
                    // layout give it rather than 70 percent of the screen.
                    dialog.setCanceledOnTouchOutside(false);
                    CustomeTextview helpText1 = (CustomeTextview) dialog.findViewById(R.id.ideveryone);
                    helpText1.setText(everyone);

                    CustomeTextview helpText2 = (CustomeTextview) dialog.findViewById(R.id.idmyfriends);
                    helpText2.setText(myFriends);

                    CustomeTextview helpText3 = (CustomeTextview) dialog.findViewById(R.id.idnobody);
                    helpText3.setText(nobody);

                    LinearLayout linear1 = (LinearLayout) dialog.findViewById(R.id.statuseveryone);
                    LinearLayout linear2 = (LinearLayout) dialog.findViewById(R.id.statusmyfriends);
                    LinearLayout linear3 = (LinearLayout) dialog.findViewById(R.id.statusnobody);

                    // The current choice's row gets a fixed background colour and is disabled, so
                    // only the other two rows react to taps.
                    if (intereststr.compareToIgnoreCase("2") == 0) {
                        linear1.setBackgroundColor(Color.parseColor("#979696"));
                        linear1.setEnabled(false);
                    } else if (intereststr.compareToIgnoreCase("1") == 0) {
                        linear2.setBackgroundColor(Color.parseColor("#979696"));
                        linear2.setEnabled(false);
                    } else if (intereststr.compareToIgnoreCase("0") == 0) {
                        linear3.setBackgroundColor(Color.parseColor("#979696"));
                        linear3.setEnabled(false);
                    }
                    initTheme(dialog);
                    // A row tap updates only intereststr and the label and then closes the popup.
                    // No preference key is written here, and count is not increased.
                    linear1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            intereststr = "2";
                            interesttext.setText(everyone);
                            dialog.cancel();
                        }
                    });
                    linear2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            intereststr = "1";
                            interesttext.setText(myFriends);
                            dialog.cancel();
                        }
                    });
                    linear3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            intereststr = "0";
                            interesttext.setText(nobody);
                            dialog.cancel();
                        }
                    });

                    dialog.show();
                    break;
                }
                // Status popup. It is the same one-tap picker as interests, driven by statusstr
                // and statustext.
                case R.id.statuspr: {
                    Log.e(" privacy settings ", " status is called ");
                    changedone = true;
                    final Dialog dialog = new BaseDialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.layoutstatus, null));
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCanceledOnTouchOutside(false);
                    CustomeTextview helpText1 = (CustomeTextview) dialog.findViewById(R.id.ideveryone);
                    helpText1.setText(everyone);

                    CustomeTextview helpText2 = (CustomeTextview) dialog.findViewById(R.id.idmyfriends);
                    helpText2.setText(myFriends);

                    CustomeTextview helpText3 = (CustomeTextview) dialog.findViewById(R.id.idnobody);
                    helpText3.setText(nobody);

                    LinearLayout linear1 = (LinearLayout) dialog.findViewById(R.id.statuseveryone);
                    LinearLayout linear2 = (LinearLayout) dialog.findViewById(R.id.statusmyfriends);
                    LinearLayout linear3 = (LinearLayout) dialog.findViewById(R.id.statusnobody);
                    initTheme(dialog);
                    // Here initTheme runs before the current row is greyed out with the fixed
                    // colour and disabled.
                    if (statusstr.compareToIgnoreCase("2") == 0) {
                        linear1.setBackgroundColor(Color.parseColor("#979696"));
                        linear1.setEnabled(false);
                    } else if (statusstr.compareToIgnoreCase("1") == 0) {
                        linear2.setBackgroundColor(Color.parseColor("#979696"));
                        linear2.setEnabled(false);
                    } else if (statusstr.compareToIgnoreCase("0") == 0) {
                        linear3.setBackgroundColor(Color.parseColor("#979696"));
                        linear3.setEnabled(false);
                    }
                    // A row tap sets statusstr and the label and closes at once. No preference is
                    // written, and count stays as it was.
                    linear1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            statusstr = "2";
                            statustext.setText(everyone);
                            dialog.cancel();
                        }
                    });
                    linear2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            statusstr = "1";
                            statustext.setText(myFriends);
                            dialog.cancel();
                        }
                    });
                    linear3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            statusstr = "0";
                            statustext.setText(nobody);
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    break;
                }
                // Switches to the daily-message panel and leaves changedone as it is.
                case R.id.relative_dailymessage: {
                    changeDailyMesgSetting();
                    break;
                }
                // changedone is cleared before the encryption popup, so if the callback check
                // below runs for this tap, it reports no change.
                case R.id.relative_encrption: {
                    changedone = false;
                    showEncryptionDialog();
                    break;
                }
                // Theme popup. It mirrors the typing popup but works on themestr and writes the
                // Themepr key. pretheme is not among the callback arguments.
                case R.id.themeChangedpr: {
                    Log.e("test", "test");
                    changedone = true;
                    String onliStatus = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("onliStatuspr", "1");
                    final Dialog dialog = new BaseDialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.layoutstatus, null));
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCanceledOnTouchOutside(false);
                    float d = width / 100.0f * 70;
                    dialog.getWindow().setLayout((int) d, ViewGroup.LayoutParams.WRAP_CONTENT);

                    final LinearLayout linear1 = (LinearLayout) dialog.findViewById(R.id.statuseveryone);
                    final LinearLayout linear2 = (LinearLayout) dialog.findViewById(R.id.statusmyfriends);
                    final LinearLayout linear3 = (LinearLayout) dialog.findViewById(R.id.statusnobody);

                    final MyCheckBox themeradioButton1 = (MyCheckBox) dialog.findViewById(R.id.radioButton1);
                    final MyCheckBox themeradioButton2 = (MyCheckBox) dialog.findViewById(R.id.radioButton2);
                    final MyCheckBox themeradioButton3 = (MyCheckBox) dialog.findViewById(R.id.radioButton3);

                    TextView cancel = (TextView) dialog.findViewById(R.id.GridView_Cancel);
                    TextView ok = (TextView) dialog.findViewById(R.id.GridView_Ok);
                    TextView textHeader = (TextView) dialog.findViewById(R.id.textHeader);
                    int lan = (PreferenceManager.getDefaultSharedPreferences(
                            getActivity()).getInt(
                            "LangCode", 0));
                    DBOpenHelper dbOpenHelper = new DBOpenHelper(
                            getActivity());
                    HashMap<String, String> option_notification_theme = dbOpenHelper.getLanguageForPage("59",
                            lan);
                    if (option_notification_theme != null && option_notification_theme.containsKey("typingLbl"))
                        textHeader.setText(option_notification_theme.get("typingLbl"));
                    else
                        textHeader.setText("Typing");
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("cancelLbl"))
                            cancel.setText(option_notification_theme.get("cancelLbl"));
                    if (option_notification_theme != null)
                        if (option_notification_theme.containsKey("selectLbl"))
                            ok.setText(option_notification_theme.get("selectLbl"));
                    // Pre-checks the box matching themestr; the disable and onliStatuspr steps
                    // below follow the same pattern as the other popups.
                    if (themestr.equalsIgnoreCase("2")) {
                        themeradioButton1.setChecked(true);
                    } else if (themestr.equalsIgnoreCase("1")) {
                        themeradioButton2.setChecked(true);
                    } else if (themestr.equalsIgnoreCase("0")) {
                        themeradioButton3.setChecked(true);
                    }
                    CustomeTextview helpText1 = (CustomeTextview) dialog.findViewById(R.id.ideveryone);
                    helpText1.setText(everyone);

                    CustomeTextview helpText2 = (CustomeTextview) dialog.findViewById(R.id.idmyfriends);
                    helpText2.setText(myFriends);

                    CustomeTextview helpText3 = (CustomeTextview) dialog.findViewById(R.id.idnobody);
                    helpText3.setText(nobody);
                    if (themestr.compareToIgnoreCase("2") == 0) {
                        linear1.setEnabled(false);
                    } else if (themestr.compareToIgnoreCase("1") == 0) {
                        linear2.setEnabled(false);
                    } else if (themestr.compareToIgnoreCase("0") == 0) {
                        linear3.setEnabled(false);
                    }
                    initTheme(dialog);

                    // Applied after initTheme and the disable step, so a matching onliStatuspr
                    // code leaves that row enabled.
                    if (onliStatus.equals("1")) {
                        linear1.setEnabled(true);
                    } else if (onliStatus.equals("2")) {
                        linear2.setEnabled(true);
                    } else if (onliStatus.equals("3")) {
                        linear3.setEnabled(true);
                    }
                    linear1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            themestr = "2";
                            themeradioButton1.setChecked(true);
                            themeradioButton2.setChecked(false);
                            themeradioButton3.setChecked(false);
                        }
                    });
                    linear2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            themestr = "1";
                            themeradioButton2.setChecked(true);
                            themeradioButton1.setChecked(false);
                            themeradioButton3.setChecked(false);
                        }
                    });
                    linear3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            themestr = "0";
                            themeradioButton3.setChecked(true);
                            themeradioButton1.setChecked(false);
                            themeradioButton2.setChecked(false);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.cancel();
                        }
                    });
                    // OK persists Themepr and themetext for a known code and increments count like
                    // the other popups.
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            count++;
                            if (themestr != null && themestr.equalsIgnoreCase("2")) {
                                themetext.setText(everyone);
                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                        .putString("Themepr", themestr).commit();
                            } else if (themestr != null && themestr.equalsIgnoreCase("1")) {
                                themetext.setText(myFriends);
                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                        .putString("Themepr", themestr).commit();
                            } else if (themestr != null && themestr.equalsIgnoreCase("0")) {
                                themetext.setText(nobody);
                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                        .putString("Themepr", themestr).commit();
                            }
                            dialog.cancel();
                        }
                    });

                    dialog.show();
                    // Logs themestr before any row is tapped, because show() does not block.
                    Log.e("Status for theme", "" + themestr);
                    break;
                }
                default:
                    break;
            }
            Log.e("", " count  ======================= >" + count);
            // Runs after every handled tap while online. Example: the first row tap of a session
            // sees count 0 and sends the snapshots, even before the user picks anything, because
            // show() does not wait. After one OK in any popup, count is 1 and later taps no longer
            // call it from here.
            if (count <= 0) {
                ((SavePrivacySettings) getActivity()).savePrivacySettings(pretypingstr, prelastseenstr, preonlineststr, preProfilePhotoStr, prereadststr, preRealNameShownStr, changedone);
            }
        }
    }

    /**
     * Swaps the privacy list for the daily-message list, first reporting the snapshots and
     * changedone to the host. The list is filled only when the database returns at least one
     * marketing contact. With null or an empty list, the panel is shown with no adapter and no
     * reset footer.
     */
    private void changeDailyMesgSetting() {
        OptionsActivity.previousFragment = 18;
        ((SavePrivacySettings) getActivity()).savePrivacySettings(pretypingstr, prelastseenstr, preonlineststr, preProfilePhotoStr, prereadststr, preRealNameShownStr, changedone);
        linearPrivacySettings.setVisibility(View.GONE);
        linearDailymessage.setVisibility(View.VISIBLE);
        final ListView listView = (ListView) view.findViewById(R.id.listView);

        // A new DatabaseHandler is created for each call. The footer's click handler keeps this
        // instance for its reset.
        final DatabaseHandler databaseHandler = new DatabaseHandler();
        marketingUsers = databaseHandler.getMarketingContacts(getActivity());
        if (null != marketingUsers && marketingUsers.size() > 0) {
            // Only OptionsActivity hosts receive the contact list; other hosts just get the
            // adapter.
            if (getActivity() instanceof OptionsActivity) {
                ((OptionsActivity) getActivity()).setMarketingUserList(marketingUsers);
            }
            dailyMessageAdapter = new DailyMessageAdapter(getActivity(),
                    R.layout.daily_message_privacy_settings, marketingUsers);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View footerView = inflater.inflate(
                    R.layout.listview_footer_daily_message, null, false);
            AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
            // The footer is added before setAdapter, which older Android versions require for
            // ListView footers.
            listView.addFooterView(footerView);
            // setDividerHeight takes pixels, so the gap between rows is 4 pixels whatever the
            // screen density.
            listView.setDividerHeight(4);
            listView.setAdapter(dailyMessageAdapter);
            final Button button = (Button) footerView.findViewById(R.id.resetBtnSetting);
            // btnReset comes from the label map read in onCreateView. Null means the key was
            // missing, hence the English fallback.
            if (btnReset != null)
                button.setText(btnReset);
            else
                button.setText("Reset");
            // Button colours are applied only for non-empty theme strings. Color.parseColor throws
            // IllegalArgumentException on text it cannot parse.
            if (themeClass != null) {
                if (themeClass.getArtpg_cmntbtn_bgclr() != null && !themeClass.getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {
                    button.setBackgroundColor(Color.parseColor(themeClass.getArtpg_cmntbtn_bgclr()));
                }

                if (themeClass.getArtpg_cmntbtn_txtclr() != null && !themeClass.getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
                    button.setTextColor(Color.parseColor(themeClass.getArtpg_cmntbtn_txtclr()));
                }
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the show status in the database, then reloads the contacts and binds
                    // a fresh adapter to the same list view. The old list object is cleared before
                    // the field is replaced by the reloaded one.
                    databaseHandler.resetShowStatus(getActivity());
                    marketingUsers.clear();
                    marketingUsers = databaseHandler.getMarketingContacts(getActivity());
                    dailyMessageAdapter = new DailyMessageAdapter(getActivity(),
                            R.layout.daily_message_privacy_settings, marketingUsers);

                    listView.setAdapter(dailyMessageAdapter);
                }
            });
        }
    }

    /**
     * Applies the optional theme colours to a layoutstatus popup: header text, the three choice
     * labels, both dividers, and the Cancel and OK footer. Each colour is set only when its getter
     * returns non-null, non-empty text, so a partial theme keeps layout defaults for the rest. Ids
     * are dereferenced only inside those checks.
     */
    private void initTheme(Dialog dialog) {
        AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
        if (themeClass != null) {
            TextView header = (TextView) dialog.findViewById(R.id.textHeader);
            if (themeClass.getPopdet_head_bgclr() != null && !themeClass.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                header.setTextColor(Color.parseColor(themeClass.getPopdet_head_bgclr()));
            }

            LinearLayout subHeaderLayout = (LinearLayout) dialog.findViewById(R.id.subHeaderLayout);

            CustomeTextview helpText1 = (CustomeTextview) dialog.findViewById(R.id.ideveryone);
            CustomeTextview helpText2 = (CustomeTextview) dialog.findViewById(R.id.idmyfriends);
            CustomeTextview helpText3 = (CustomeTextview) dialog.findViewById(R.id.idnobody);
            // One colour goes to all three choice labels, so they always match each other.
            if (themeClass.getPopdet_body_title_txtclr() != null && !themeClass.getPopdet_body_title_txtclr().equalsIgnoreCase("")) {
                helpText1.setTextColor(Color.parseColor(themeClass.getPopdet_body_title_txtclr()));
                helpText2.setTextColor(Color.parseColor(themeClass.getPopdet_body_title_txtclr()));
                helpText3.setTextColor(Color.parseColor(themeClass.getPopdet_body_title_txtclr()));
            }

            TextView cancel = (TextView) dialog.findViewById(R.id.GridView_Cancel);
            TextView ok = (TextView) dialog.findViewById(R.id.GridView_Ok);
            // view1 and view2 both take the divider colour.
            if (themeClass.getPopdet_div_colr() != null && !themeClass.getPopdet_div_colr().equalsIgnoreCase("")) {
                dialog.findViewById(R.id.view1).setBackgroundColor(Color.parseColor(themeClass.getPopdet_div_colr()));
                dialog.findViewById(R.id.view2).setBackgroundColor(Color.parseColor(themeClass.getPopdet_div_colr()));
            }
            // The Cancel colour is also applied to its llfotterCancel wrapper through
            // setDrawableColorButtonDr.
            if (themeClass.getPopdet_hlfcncl_btn_bgclr() != null && !themeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                cancel.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfcncl_btn_bgclr()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), themeClass.getPopdet_hlfcncl_btn_bgclr());
            }

            if (themeClass.getPopdet_hlfcncl_btn_txtclr() != null && !themeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
                cancel.setTextColor(Color.parseColor(themeClass.getPopdet_hlfcncl_btn_txtclr()));
            }

            if (themeClass.getPopdet_hlfsbt_btn_bgclr() != null && !themeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                ok.setTextColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_bgclr()));
            }

            if (themeClass.getPopdet_hlfsbt_btn_txtclr() != null && !themeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                ok.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_txtclr()));
                UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), themeClass.getPopdet_hlfsbt_btn_txtclr());

            }
        }
    }

    /**
     * Reset Privacy Settings to default with value 1.
     */
    private void resetSettings() {
        // Writes "1" (My Friends) for typing, last seen, online status, profile photo, message
        // read, real name and theme. It then reloads each working value and its snapshot from
        // preferences, so later popups and host callbacks see the reset values. Interest and
        // status are only read back, and their labels are not refreshed.
        typingtext.setText(myFriends);
        PreferenceManager.getDefaultSharedPreferences(
                getActivity()).edit().putString(
                "Typingpr", "1").commit();
        lastseentext.setText(myFriends);
        PreferenceManager.getDefaultSharedPreferences(
                getActivity()).edit().putString(
                "lastseenpr", "1").commit();
        onlinestatustext.setText(myFriends);
        PreferenceManager.getDefaultSharedPreferences(
                getActivity()).edit().putString(
                "onlinestatuspr", "1").commit();
        profilephototext.setText(myFriends);
        PreferenceManager.getDefaultSharedPreferences(
                getActivity()).edit().putString(
                "profilephotopr", "1").commit();
        readstatustext.setText(myFriends);
        PreferenceManager.getDefaultSharedPreferences(
                getActivity()).edit().putString(
                "readStatuspr", "1").commit();
        realnametext.setText(myFriends);
        PreferenceManager.getDefaultSharedPreferences(
                getActivity()).edit().putString(
                "realnamepr", "1").commit();


        // Themepr is reset too, although its snapshot is not among the callback arguments.
        themetext.setText(myFriends);
        PreferenceManager.getDefaultSharedPreferences(
                getActivity()).edit().putString(
                "Themepr", "1").commit();
        // Reading back right after commit yields "1" for each key written above, so the default
        // only matters for keys not written.
        themestr = pretheme = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getString("Themepr",
                "1");
        typingstr = pretypingstr = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getString("Typingpr",
                "1");
        lastseenstr = prelastseenstr = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getString("lastseenpr",
                "1");
        onlineststr = preonlineststr = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getString("onlinestatuspr",
                "1");
        readststr = prereadststr = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getString("readStatuspr",
                "1");
        profilephotostr = preProfilePhotoStr = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getString("profilephotopr",
                "1");
        // Interestpr and Statuspr are not written above, so these fields take the stored value, or
        // "1" when none exists.
        intereststr = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getString("Interestpr",
                "1");
        realnamestr = preRealNameShownStr = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getString("realnamepr",
                "1");
        statusstr = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getString("Statuspr",
                "1");
    }

    /**
     * Shows the loader.
     */
    public void showLoader() {
        UtilFunctions
                .showLoader(getActivity());
    }

    /**
     * Dismisses the loader.
     */
    public void dismissLoader() {
        UtilFunctions.closeLoader();
    }

    /**
     * Handles stealth-mode outcomes by case-insensitive name. An error shows the helper's error
     * popup. A success shows the success popup and stores StealthMode true. The loader names show
     * or close the loader. Unknown names do nothing, and a null action throws
     * NullPointerException.
     */
    @SuppressWarnings("deprecation")
    public void performAction(final String action) {
        // A fresh helper for each call binds it to the activity attached at that moment.
        stealthUIHelper = new StealthUIHelper(getActivity());
        if (action.equalsIgnoreCase("StealthError")) {
            stealthUIHelper.showErrorDialog();
            dismissLoader();
        } else if (action.equalsIgnoreCase("StealthSuccess")) {
            // The success text is a fixed English string, not a label from the language map.
            stealthUIHelper.showSuccessDialog("You are no longer visible to other users unless you decide");
            // StealthMode is stored only on success. The error path leaves the preference
            // unchanged.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("StealthMode", true).commit();
            dismissLoader();
        } else if (action.equalsIgnoreCase("StealthShowLoader")) {
            showLoader();
        } else if (action.equalsIgnoreCase("StealthCloseLoader")) {
            dismissLoader();
        }
    }

    /**
     * Offers the extract-message feature in a platform AlertDialog with fixed English texts.
     * Purchase stores ExtractMessage true and closes; OK only closes.
     */
    public void showExtractPurchase() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Extract Feature");
        alertDialogBuilder.setMessage("Extract message is a premium Feature. Click Purchase to buy it.");
        alertDialogBuilder.setPositiveButton("Purchase",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Stores ExtractMessage true before closing the dialog.
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("ExtractMessage", true).commit();
                        arg0.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Callback for parent activity.
     */
    public interface SavePrivacySettings {
        /**
         * Receives, in order, the typing, last-seen, online-status, profile-photo, message-read
         * and real-name codes from the pre* snapshots, each "2", "1" or "0", plus changedone.
         */
        public void savePrivacySettings(String typing,
                                        String LastSeen, String onlinestatus,
                                        String ProfilePhotoStr, String ReadStatus,
                                        String ReadName, boolean change);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println(" ondetach is called ");
    }

    private void YearSelection(String year) {

    }

    /**
     * Asks whether to encrypt incoming media. Texts come from page key "22" and yes/no labels from
     * page key "61", cached in fields for the follow-up popup. Confirming stores EncryptMedia true
     * and declining stores false. Either way the row label is updated, and when the stored value
     * differs from previsEncryptMedia a second popup follows.
     */
    private void showEncryptionDialog() {

        int lang_Code = (PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getInt("LangCode", 0));
        DBOpenHelper dbOpenHelper_1 = new DBOpenHelper(getActivity());
        HashMap<String, String> decryptMediadialog = dbOpenHelper_1.getLanguageForPage("22", lang_Code);
        // Fallbacks apply only when the map exists but lacks a key. A null map leaves encrypthdr
        // and encyptmsg as they were, which is null on the first call.
        if (decryptMediadialog != null)
            if (decryptMediadialog.containsKey("encryptMediadialog_header")) {
                encrypthdr = decryptMediadialog.get("encryptMediadialog_header");
            } else {
                encrypthdr = "Encrypt Media";
            }
        if (decryptMediadialog != null)
            if (decryptMediadialog.containsKey("encryptMediadialog_msg")) {
                encyptmsg = decryptMediadialog.get("encryptMediadialog_msg");
            } else {
                encyptmsg = "Are you sure you would like to encrypt all incoming media  ?";
            }
        // The decrypt texts get no fallback here; showEncryptionMediaDialog supplies English text
        // when they are null.
        if (decryptMediadialog != null)
            if (decryptMediadialog.containsKey("decryptMediadialog_header")) {
                decrypthdr = decryptMediadialog.get("decryptMediadialog_header");
            }
        if (decryptMediadialog != null)
            if (decryptMediadialog.containsKey("decryptMediadialog_msg")) {
                decryptmsg = decryptMediadialog.get("decryptMediadialog_msg");
            }

        // Unlike the encrypt texts, the yes/no labels fall back to English even when the map
        // itself is null.
        HashMap<String, String> yesNobtn = dbOpenHelper_1.getLanguageForPage("61", lang_Code);
        if (yesNobtn != null && yesNobtn.containsKey("DlyMsgYs"))
            yesbtn = yesNobtn.get("DlyMsgYs");
        else
            yesbtn = "Yes";
        if (yesNobtn != null && yesNobtn.containsKey("DlyMsgNo"))
            nobtn = yesNobtn.get("DlyMsgNo");
        else
            nobtn = "No";
        // GeneralDialogIcon is obtained via getInstance, and its dialog is created for the current
        // activity before it is configured.
        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
        dialog.createDialog(getActivity());
        // Arguments are title, message, the no label, the yes label, 0 and an icon string. The
        // callback decides what each outcome stores.
        dialog.configureDialog
                (encrypthdr,
                        encyptmsg,
                        nobtn,
                        yesbtn, 0,
                        "\ue960", new OnDialogClicked() {
                            // Closes first, then stores EncryptMedia true and shows the yes label
                            // on the row.
                            @Override
                            public void onOk()
                            {
                                dialog.closeDialog();
                                PreferenceManager.getDefaultSharedPreferences(
                                        getActivity()).edit().putBoolean(
                                        "EncryptMedia",
                                        true)
                                        .commit();
                                if (yesbtn != null) {
                                    textencry.setText(yesbtn);
                                } else {
                                    textencry.setText("Yes");
                                }
                                // Reading back right after commit returns the value just stored,
                                // so this compares previsEncryptMedia against true.
                                boolean eNCRYPT_MEDIA_NAME = PreferenceManager.getDefaultSharedPreferences(
                                        getActivity()).getBoolean(
                                        "EncryptMedia", true);
                                // Example: encryption was off (previsEncryptMedia false), so
                                // confirming gives true != false and the encrypt follow-up opens.
                                // If it was already on, no follow-up appears.
                                if (previsEncryptMedia != eNCRYPT_MEDIA_NAME) {
                                    showEncryptionMediaDialog(true);
                                }
                                // Updated after the comparison so the next popup compares against
                                // this choice.
                                previsEncryptMedia = true;

                            }

                            // Mirrors onOk: stores false, shows the no label, and offers the
                            // decrypt follow-up only when encryption was previously on.
                            @Override
                            public void onCancel()
                            {
                                dialog.closeDialog();
                                PreferenceManager.getDefaultSharedPreferences(
                                        getActivity()).edit().putBoolean(
                                        "EncryptMedia", false).commit();
                                if (nobtn != null) {
                                    textencry.setText(nobtn);
                                } else {
                                    textencry.setText("No");
                                }
                                boolean eNCRYPT_MEDIA_NAME = PreferenceManager.getDefaultSharedPreferences(
                                        getActivity()).getBoolean(
                                        "EncryptMedia", true);
                                // Example: previsEncryptMedia true and the user declines, so false
                                // != true and showEncryptionMediaDialog(false) builds the decrypt
                                // texts.
                                if (previsEncryptMedia != eNCRYPT_MEDIA_NAME) {
                                    showEncryptionMediaDialog(false);
                                }
                                previsEncryptMedia = false;
                            }
                        });
        dialog.showDialog();

    }

    /**
     * Applies theme colours to a popup built from the clear-conversation layout: header, body
     * text, Cancel and OK buttons, and the footer divider. As in initTheme, each colour is applied
     * only for a non-empty string, and Color.parseColor throws IllegalArgumentException on
     * unparsable text.
     */
    public void initThemeDialog(Dialog dialog) {

        AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
        if (themeClass != null) {
            TextView textHeader = (TextView) dialog.findViewById(R.id.header_clearconversation);

            if (themeClass.getPopdet_head_bgclr() != null && !themeClass.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                textHeader.setBackgroundColor(Color.parseColor(themeClass.getPopdet_head_bgclr()));
            }
            if (themeClass.getPopdet_head_txtclr() != null && !themeClass.getPopdet_head_txtclr().equalsIgnoreCase("")) {
                textHeader.setTextColor(Color.parseColor(themeClass.getPopdet_head_txtclr()));
            }

            TextView clearConversationTextView = (TextView) dialog.findViewById(R.id.clearconversation_content);

            if (themeClass.getPopdet_body_bgclr() != null && !themeClass.getPopdet_body_bgclr().equalsIgnoreCase("")) {
                clearConversationTextView.setBackgroundColor(Color.parseColor(themeClass.getPopdet_body_bgclr()));
            }

            if (themeClass.getPopdet_body_para_txtclr() != null && !themeClass.getPopdet_body_para_txtclr().equalsIgnoreCase("")) {
                clearConversationTextView.setTextColor(Color.parseColor(themeClass.getPopdet_body_para_txtclr()));
            }

            Button cancelButton = (Button) dialog.findViewById(R.id.button_clearconversation_cancel);

            if (themeClass.getPopdet_hlfcncl_btn_bgclr() != null && !themeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                cancelButton.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfcncl_btn_bgclr()));
            }

            if (themeClass.getPopdet_hlfcncl_btn_txtclr() != null && !themeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
                cancelButton.setTextColor(Color.parseColor(themeClass.getPopdet_hlfcncl_btn_txtclr()));
            }


            Button okButton = (Button) dialog.findViewById(R.id.button_clearconversation_ok);

            if (themeClass.getPopdet_hlfsbt_btn_bgclr() != null && !themeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                okButton.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_bgclr()));
            }

            if (themeClass.getPopdet_hlfsbt_btn_txtclr() != null && !themeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                okButton.setTextColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_txtclr()));
            }

            // Only view1 takes the footer divider colour here.
            if (themeClass.getPopdet_foot_div_colr() != null && !themeClass.getPopdet_foot_div_colr().equalsIgnoreCase("")) {
                dialog.findViewById(R.id.view1).setBackgroundColor(Color.parseColor(themeClass.getPopdet_foot_div_colr()));
            }
        }
    }

    /**
     * Title of the offline alert, set in onCreateView before any tap can reach onClick.
     */
    String netwrkisuLbl;
    /**
     * Yes/No labels from page key "61", null until onCreateView finds them. The encryption row
     * label uses English fallbacks while they are null.
     */
    String yes = null;
    String no = null;
    /**
     * Reset label for the daily-message footer button; null means "Reset" is used.
     */
    String btnReset = null;

    /**
     * Builds the follow-up popup texts. For isShow true it uses the cached encrypt header and
     * message; otherwise the decrypt ones, each with an English fallback when null. The button
     * labels are the cached yes/no labels, with Yes and No as fallbacks.
     */
    private void showEncryptionMediaDialog(boolean isShow) {
        String heading = null, mesage = null, title = null, yesButton = null, cancelButton = null;

        // encyptmsg is usually already set by showEncryptionDialog, so this English text appears
        // only when that page map was null.
        if (isShow) {
            if (encyptmsg == null) {
                mesage = "Do you want to Encrypt all your previous media ?";
            } else {
                mesage = encyptmsg;
            }
            if (encrypthdr == null) {
                title = "Encrypt Media";
            } else {
                title = encrypthdr;
            }
        } else {
            if (decryptmsg == null) {
                mesage = "Do you want to Decrypt all your previous media ?";
            } else {
                mesage = decryptmsg;
            }
            if (decrypthdr == null) {
                heading = "Decrypt Media";
            } else {
                heading = decrypthdr;
            }
        }
        if (yesbtn == null) {
            yesButton = "Yes";
        } else {
            yesButton = yesbtn;
        }
        if (nobtn == null) {
            cancelButton = "No";
        } else {
            cancelButton = nobtn;
        }

        // title holds the encrypt header and heading the decrypt header. Only the one filled above
        // for this branch is passed on.
        if (isShow)
            showEncryptDecryptDialog(title, mesage, yesButton, cancelButton, true);
        else {
            showEncryptDecryptDialog(heading, mesage, yesButton, cancelButton, false);
        }
    }

    /**
     * Shows a two-button popup through the shared GeneralDialogIcon. Both outcomes only close it,
     * so the EncryptMedia preference stays as the previous popup stored it.
     */
    private void showEncryptDecryptDialog(String heading, String msg, String yesBtn, String cancelBtn, boolean isEnctryptVisible) {
        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
        dialog.createDialog(getActivity());
        // Argument order matches showEncryptionDialog: heading, message, cancel label, yes label,
        // 0 and the icon string.
        dialog.configureDialog
                (
                        heading,
                        msg,
                        cancelBtn,
                        yesBtn,
                        0,
                        "\ue960",
                        new OnDialogClicked() {

                            @Override
                            public void onOk() {
                                dialog.closeDialog();
                            }

                            @Override
                            public void onCancel() {
                                dialog.closeDialog();
                            }
                        });
        dialog.showDialog();
    }
}
