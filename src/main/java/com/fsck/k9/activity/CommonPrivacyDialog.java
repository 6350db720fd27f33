/*
 * Shows a per-chat privacy popup for the sender of one stored message and lets the user turn
 * premium features for that chat on or off. The constructor reloads the message, reads the chat's
 * premium feature row from the local store and loads translated label maps. It then calls
 * showDialog(), which lists the screenshot, copy forward, chat lock and Extract rows as switches;
 * that popup's more row closes it and builds the action list in showdialogtwo(). Touching a switch
 * runs switchOnClick() in the inner privacy adapter, which checks feature activation, asks for
 * confirmation, writes the change and answers "success" or null so the switch keeps or reverts its
 * position. The privacy adapter reads the outer localStore and localMessage directly, while the
 * chat identifiers are copied into it when showDialog() builds it.
 */
package com.fsck.k9.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.fsck.k9.Account;
import com.fsck.k9.Preferences;
import com.fsck.k9.helper.Utility;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mailstore.LocalMessage;
import com.fsck.k9.mailstore.LocalNgageChatMessage;
import com.fsck.k9.mailstore.LocalStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.RecentChatLongClick;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.friends.BaseNGageContacts;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.friends.PremiumFeaturesToBuy;
import yw.wemet.ngageapp.options.AutoBurn;
import yw.wemet.ngageapp.options.AutoBurnResponse;
import yw.wemet.ngageapp.options.AutoburnService;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.recent_section.chat.Callback;
import yw.wemet.ngageapp.recent_section.private_area.AddRemovePrivateApiForContacts;
import yw.wemet.ngageapp.recent_section.private_area.AddRemovePrivateApiForOneToOne;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.stealthmode.StealthMode;
import yw.wemet.ngageapp.stealthmode.StealthUIHelper;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.ICallback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CommonPrivacyDialog {

    BaseNGageContacts contact;
    /**
     * dialogPrivacy holds the switch list from showDialog() and dialog holds the action list from
     * showdialogtwo(). Each call creates a new dialog and overwrites its field, so only the latest
     * one can be dismissed through that field.
     */
    private Dialog dialog, dialogPrivacy;
    /**
     * Screen width in pixels, read once in the constructor. Both popups size their windows to 70
     * percent of it, and the privacy adapter reads its own copy the same way for the blink picker
     * and the secret or public popup.
     */
    private int width;
    /**
     * Rows of the switch list. The list is created once in the constructor, showDialog() appends
     * to it and nothing in this class clears it. The privacy adapter is handed this same list, so
     * the flags it flips and the rows toggleSwitch() edits are these objects.
     */
    List<RecentChatLongClick> listOfClickPrivacy;
    RecentChatLongClickPrivacyAdapter recentChatLongClickPrivacyAdapter;
    ListView listView_longClick_privacy;
    String newid;
    String receiver;
    DatabaseHandler dbsc;
    String rec_id;
    public boolean stealthON = false;
    /**
     * The hosting activity. Every dialog in this file is built on it, and it is handed to the
     * privacy adapter, which also needs it as an Activity for isDestroyed(), getWindow() and
     * getLayoutInflater().
     */
    Activity context;
    private Chat_Db_Helper db1;
    ListView listView_longClick;
    /**
     * Rows of the action list, filled by addInArrayOnLongClick() from showdialogtwo() and shown by
     * RecentChatLongClickAdapter.
     */
    List<RecentChatLongClick> listOfClick;
    RecentChatLongClickAdapter recentChatLongClickAdapter;
    /**
     * sender and frnd_userid are set from the message in the constructor and passed on both to
     * showdialogtwo() from the more row and to the privacy adapter.
     */
    String xmppJid, sender, frnd_userid, avatar;
    LayoutInflater inflater, inflater1;
    /**
     * Chooses rows in showdialogtwo(). It starts at 0, which gives both the delete chat row and
     * the delete friend row. A value of 1 swaps the delete friend row for the read or unread row
     * and needs recentChat to be set.
     */
    int chatType = 0;
    /**
     * jid ends up as the sender address from the message and serves as the per-chat key in the
     * feature lookups and writes. publicstatus decides between mark secret and mark public in the
     * privacy adapter's case 1.
     */
    String jid, number, publicstatus;
    String mobile_no = null;
    RecentChat recentChat;
    String mediaPath;
    String parts = null;
    /**
     * Feature flags filled from the premium row by setUpPremiumFeatureMineData(). They stay false
     * when no row is read, except isScreenshotStatus, which the constructor sets to true first.
     * showDialog() reads isChatLock and isScreenshotStatus to set the starting switch states.
     */
    boolean iscopyforward, isAutoSafe, isAutoBurn, isChatLock, isAutoBlink, isScreenshotStatus, isScrambleChat;
    public StealthMode stealthMode;
    /**
     * List position handed on to showdialogtwo() as its position argument when the more row is
     * pressed.
     */
    int recentListPosition;
    Callback notifyRecentChatCallback;
    String viewprofileid;
    /**
     * The message this popup was opened for. Its jid picks the premium row read in the constructor
     * and the row written by the screenshot and copy forward cases in switchOnClick().
     */
    LocalMessage localMessage = null;
    private String myUserId = null;
    public StealthUIHelper stealthUIHelper;
    /**
     * Null when the account's local store could not be opened. The screenshot, copy forward and
     * chat lock cases in switchOnClick() check it and write nothing while it is null.
     */
    LocalStore localStore = null;
    /**
     * Copy forward state read from the premium row. It stays false when no row is read, so the
     * copy forward switch then starts with FEATURE_DISABLED.
     */
    boolean isCopyForwardStatus;
    /**
     * Theme colours for the popups. It may be null, in which case the layouts keep their own
     * colours, because every theme block checks it first.
     */
    public AppThemeClass appThemeContainer;
    int counter = 0;
    String publicPrivateStatus;

    /**
     * Label maps keyed by label name, one per language page. languageFor60 holds page 60,
     * languageFor12 page 12, language page 25, language1 page 59 and languageFor18 page 18. All
     * five are loaded once in the constructor, before showDialog() reads them.
     */
    HashMap<String, String> languageFor60;
    HashMap<String, String> languageFor12;
    HashMap<String, String> language, language1;
    HashMap<String, String> languageFor18;


    /**
     * Building this object shows the first dialog at once, since showDialog() runs at the end of
     * the constructor. Every field that showDialog() reads must be set above that call.
     */
    public CommonPrivacyDialog(Activity context, MessageReference messageReference, int position, Callback notifyRecentChatCallback) {
        this.context = context;
        // Both row lists are created before showDialog() runs at the end of the constructor.
        // showDialog() appends to listOfClickPrivacy, and showdialogtwo() appends to listOfClick.
        listOfClickPrivacy = new ArrayList<>();
        listOfClick = new ArrayList<>();
        this.recentListPosition = position;

        // The message is reloaded from the store through its reference. Its first sender address
        // becomes jid, which later serves as the key for every per-chat feature lookup.
        this.localMessage = messageReference
                .restoreToLocalMessage(context);
        // If the message has no from addresses, indexing the first entry throws here. That happens
        // outside the try around showDialog(), so the constructor itself fails.
        jid = localMessage.getFrom()[0].getAddress();
        width = UtilFunctions.getInstance().getScreenWidth(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The account is looked up by the UUID stored in the message reference, so the store
        // opened below belongs to the account the message came from.
        Account account = Preferences.getPreferences(context).getAccount(
                messageReference.getAccountUuid());
        // If the local store can't be opened, localStore stays null. The premium data read below
        // is then skipped, and the screenshot and copy-forward switches keep their default states.
        try {
            localStore = account.getLocalStore();
        } catch (MessagingException e) {
            PrintUtil.printStackTrace(e);
        }

        // Screenshot defaults to "allowed" here, so the switch shows as off unless stored data
        // says otherwise.
        isScreenshotStatus = true;

        if (localStore != null) {
            // LocalNgageChatMessage wraps the store for the premium feature queries. A new wrapper
            // is built wherever one is needed, here and in the privacy adapter's cases.
            LocalNgageChatMessage ngageChatMessage = new LocalNgageChatMessage(
                    localStore);
            // With no jid on the message, the premium row is not read. The screenshot flag then
            // stays true and copy forward and the other flags stay false.
            if (localMessage.getJid() != null) {
                // The cursor is closed whether or not it held data. setUpPremiumFeatureMineData
                // only reads from it and never closes it.
                Cursor premiumActivated = ngageChatMessage.getPremiumFeatureMineData(localMessage.getJid());
                if (premiumActivated != null)
                    setUpPremiumFeatureMineData(premiumActivated);
                Utility.closeQuietly(premiumActivated);
            }

        }

        this.notifyRecentChatCallback = notifyRecentChatCallback;
        frnd_userid = localMessage.getJid();
        // A missing jid or the value "0" counts as having no friend id, so the sender address is
        // used in its place.
        if (frnd_userid == null || frnd_userid.equals("0")) {
            frnd_userid = jid;
        }

        // mediaPath and sender both take the sender address. mediaPath appears in the fallback
        // confirm texts and decides the digit test in showdialogtwo(), so that test passes only
        // for an address that is a bare number.
        mediaPath = jid;
        sender = jid;


        // The language code chosen in the default preferences picks which translated label set is
        // loaded. Code 0 is used when nothing is stored.
        SharedPreferences sharPrefLangCode = PreferenceManager.getDefaultSharedPreferences(context);
        final int langId = sharPrefLangCode.getInt("LangCode", 0);

        // One helper serves all five page lookups below. Each lookup uses the same langId, so all
        // the maps are in one language.
        DBOpenHelper dbOpenHelper = new DBOpenHelper(context);

        // Each map holds the labels of one page, keyed by label name. Callers check containsKey
        // before use and fall back to built-in English text.
        languageFor60 = dbOpenHelper.getLanguageForPage("60", langId);
        languageFor12 = dbOpenHelper.getLanguageForPage("12", langId);
        language = dbOpenHelper.getLanguageForPage("25", langId);
        language1 = dbOpenHelper
                .getLanguageForPage("59",
                        langId);
        languageFor18 = dbOpenHelper.getLanguageForPage("18", langId);

        // Taken from the application object. It may be null, and the theme code below checks for
        // that before reading any colour.
        appThemeContainer = NgageApplication.getInstance().getThemeClass();

        myUserId = UtilFunctions.getInstance().getUserId(context);
        isScrambleChat = false;
        publicPrivateStatus = "34";
        try {

            // A failure while building the dialog is only logged. The object is still created, but
            // no dialog is shown.
            showDialog();
        } catch (Exception exception) {
            PrintUtil.printStackTrace(exception);
        }
    }

    /**
     * This reads the premium feature row for this chat. Copy forward counts as on only when its
     * column is exactly "1". Screenshot counts as allowed for any value except "0". The other
     * features count as on for any value above zero.
     */
    private void setUpPremiumFeatureMineData(Cursor premiumMineCursor) {

        // For example, a stored "1" turns copy forward on, while "0", "2" or "true" leave it off,
        // because only an exact "1" matches.
        isCopyForwardStatus = premiumMineCursor.getString(premiumMineCursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS)).equals("1");
        // For example, "0" marks screenshots as blocked and gives false. "1", "2" or any other
        // text gives true.
        isScreenshotStatus = !premiumMineCursor.getString(premiumMineCursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS)).equals("0");
        // The remaining flags use getInt, so a stored 2 counts as on, while 0 or a negative number
        // counts as off.
        isAutoBurn = premiumMineCursor.getInt(premiumMineCursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBURN)) > 0;
        isAutoBlink = premiumMineCursor.getInt(premiumMineCursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK)) > 0;
        isAutoSafe = premiumMineCursor.getInt(premiumMineCursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOSAFE)) > 0;
        isChatLock = premiumMineCursor.getInt(premiumMineCursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CHAT_LOCK)) > 0;
    }


    /**
     * This builds and shows the privacy switch list for this chat. The "more" row closes this
     * dialog and opens the action list from showdialogtwo().
     */
    public void showDialog() {

        // A new dialog is built on every call. The earlier one held in dialogPrivacy is not
        // dismissed here, only replaced in the field.
        dialogPrivacy = new BaseDialog(context);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        dialogPrivacy.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflating with a null parent drops the root's layout size, which is why the window size
        // is set explicitly below.
        View dialogView = inflater.inflate(
                R.layout.listview_for_longclick_privacy, null);
        dialogPrivacy.setContentView(dialogView);
        // The dialog is 70% of the screen width. For example, 1080 px × 70 / 100 = 756 px, cast to
        // int.
        double wd = (float) width / (float) 100 * 70.0f;
        // here i have fetch the width of screen and given the % to it. and
        // convert this % to location i,e., in pixals for width.
        dialogPrivacy.getWindow().setLayout((int) wd,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The divider above the more row. Further down it takes the list divider colour, so both
        // lines match.
        final View v1 = dialogPrivacy.findViewById(R.id.moredivider);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialogPrivacy.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // Touching outside does not close the dialog, so it can only be left through the cancel
        // button or the "more" row.
        dialogPrivacy.setCanceledOnTouchOutside(false);

        // Looked up through the dialog rather than dialogView. After setContentView both search
        // the same view tree, so either works.
        TextView textView_tilte = (TextView) dialogPrivacy
                .findViewById(R.id.text_title_select);

        TextView moreTextView = (TextView) dialogView.findViewById(R.id.moretext);
        RelativeLayout rlMore = (RelativeLayout) dialogView.findViewById(R.id.rlMore);

        TextView rightIcon = (TextView) dialogView.findViewById(org.linusu.R.id.icon);
        // The icon view uses the SVG font, so the text set next is a glyph in that font, not
        // readable text.
        rightIcon.setTypeface(SvgFont.getTypeFace(context));
        rightIcon.setText("\ue981");

        // The privacy dialog is dismissed before the action list opens, so only one of the two is
        // ever on screen.
        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPrivacy.dismiss();
                // The arguments are read from the fields when the row is clicked, not when the
                // listener is set, so later changes to those fields are seen.
                showdialogtwo(jid, mediaPath, frnd_userid, sender, receiver, avatar, recentListPosition);
            }
        });

        final TextView button_cancel = (TextView) dialogPrivacy
                .findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPrivacy.dismiss();

            }
        });

        // When a key is missing, the title keeps the text from the layout. The more text and the
        // cancel label below fall back the same way.
        if (languageFor12.containsKey("longPress_header_1_to_1Chat"))
            textView_tilte.setText(languageFor12.get("longPress_header_1_to_1Chat"));

        if (languageFor12 != null && languageFor12.containsKey("plsClk_more_popup_hdr")) {
            moreTextView.setText(languageFor12.get("plsClk_more_popup_hdr"));
        }


        if (languageFor60.containsKey("ddle_clse_lbl"))
            button_cancel.setText(languageFor60.get("ddle_clse_lbl"));
        // This listener replaces the one set a few lines above, so the last one set is the one
        // that runs.
        button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogPrivacy.dismiss();
            }
        });
        listView_longClick_privacy = (ListView) dialogView
                .findViewById(R.id.listView_longClick);

        // Each theme colour is applied only when it is non-null and non-empty. Color.parseColor
        // would throw on an empty or malformed string.
        if (appThemeContainer != null) {

            if (appThemeContainer.getPopdet_head_bgclr() != null
                    && !appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase(
                    "")) {
                textView_tilte.setTextColor(Color
                        .parseColor(appThemeContainer.getPopdet_head_bgclr()));
            }
            if (appThemeContainer.getPopdet_fullcncl_btn_bgclr() != null
                    && !appThemeContainer.getPopdet_fullcncl_btn_bgclr()
                    .equalsIgnoreCase("")) {
                button_cancel.setTextColor(Color
                        .parseColor(appThemeContainer.getPopdet_fullcncl_btn_bgclr()));
            }
            if (appThemeContainer.getPopdet_fullcncl_btn_txtclr() != null
                    && !appThemeContainer.getPopdet_fullcncl_btn_txtclr()
                    .equalsIgnoreCase("")) {
                // The text colour getter feeds the background and the background getter feeds the
                // text. Both this method and showdialogtwo() pair them this way, so change them
                // together.
                button_cancel.setBackgroundColor(Color
                        .parseColor(appThemeContainer.getPopdet_fullcncl_btn_txtclr()));
                // The footer container gets the same colour through setDrawableColorButtonDr, so
                // the button and its surround match.
                final View view = dialogPrivacy.findViewById(R.id.llfotterCancel);
                UtilFunctions.getInstance().setDrawableColorButtonDr(view,
                        appThemeContainer.getPopdet_fullcncl_btn_txtclr());
            }
            if (appThemeContainer.getPopdet_div_colr() != null
                    && !appThemeContainer.getPopdet_div_colr()
                    .equalsIgnoreCase("")) {
                listView_longClick_privacy
                        .setDivider((new ColorDrawable(Color
                                .parseColor(appThemeContainer.getPopdet_div_colr()))));
                v1.setBackgroundColor(Color
                        .parseColor(appThemeContainer.getPopdet_div_colr()));
                // setDivider resets the height to the drawable's intrinsic height, and a
                // ColorDrawable has none, so the 1 pixel height must be set after it.
                listView_longClick_privacy.setDividerHeight(1);
            }
        }

        // The screenshot switch reads inverted. When screenshots are allowed, its "stop" switch
        // shows as off, and when they are blocked it shows as on.
        if (isScreenshotStatus) {
            // Id 10 routes toggles of this row to the screenshot case in switchOnClick(). For
            // example, a stored screenshot status of "1" makes isScreenshotStatus true, so the row
            // starts with FEATURE_DISABLED.
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.pFtrScrshotStop), 10, Constants.FEATURE_DISABLED);
        } else {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.pFtrScrshotStop), 10, Constants.FEATURE_ENABLED);
        }

        // Copy forward is not inverted: the switch state matches the stored flag directly.
        if (isCopyForwardStatus) {
            // Id 12 routes to the copy forward case. For example, a stored copy forward value of
            // "1" starts this row with FEATURE_ENABLED.
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.pFtrCopyFwdStop), 12,
                    Constants.FEATURE_ENABLED);
        } else {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.pFtrCopyFwdStop), 12,
                    Constants.FEATURE_DISABLED);
        }

        // Id 19 routes to the chat lock case. Any positive stored chat lock value starts the row
        // with FEATURE_ENABLED.
        if (isChatLock)
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.chatLock_Lbl), 19, Constants.FEATURE_ENABLED);
        else
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.chatLock_Lbl), 19, Constants.FEATURE_DISABLED);


        // The ids given to the list rows, here 10, 12, 19 and 22, select the matching case in
        // switchOnClick(). A row whose id has no case there does nothing when toggled.
        addInArrayOnLongClickPrivacy("Extract", 22, Constants.FEATURE_DISABLED);


        // The callback passed here does nothing, so changes made from this list don't notify the
        // recent chat screen through this path.
        recentChatLongClickPrivacyAdapter = new RecentChatLongClickPrivacyAdapter(context,
                R.layout.layout_longclick_privacy, listOfClickPrivacy,
                appThemeContainer, new Callback() {
            @Override
            public void invoke(String key, int number, boolean on_off) {

            }
        }, jid, mediaPath, frnd_userid, receiver, sender, avatar, publicstatus, contact);
        // The adapter holds listOfClickPrivacy itself, so flag changes made later by the success
        // callback or by toggleSwitch() edit these same row objects.
        listView_longClick_privacy.setAdapter(recentChatLongClickPrivacyAdapter);
        recentChatLongClickPrivacyAdapter.notifyDataSetChanged();
        dialogPrivacy.show();
    }


    /**
     * This appends one switch row. Rows appear in the order they are added, and duplicates are not
     * filtered out.
     */
    public void addInArrayOnLongClickPrivacy(String featureName, int id, boolean fetureStatus) {
        // The id is the value switchOnClick() switches on. The name is what the list shows and
        // what populateHolder() and toggleSwitch() compare against.
        RecentChatLongClick recentChatLongClick = new RecentChatLongClick();
        recentChatLongClick.setFeatureName(featureName);
        recentChatLongClick.setfeatureId(id);
        recentChatLongClick.setEnableDisableFeatureFlag(fetureStatus);
        listOfClickPrivacy.add(recentChatLongClick);
    }


    /**
     * Forwards the count unchanged to the shared UpdateManager.
     */
    public void removeCounter(int remCounter) {
        UpdateManager.getInstance().changeChatCounter(remCounter);
    }


    /**
     * This builds the action list for the chat. The rows shown depend on mediaPath, on chatType
     * and on the unread state of recentChat.
     */
    public void showdialogtwo(final String jid, final String mediaPath, final String frnd_userid
            , final String sender, final String receiver, final String avatar, final int position) {

        // Like showDialog(), this builds a fresh dialog on each call and replaces the one held in
        // the dialog field.
        dialog = new BaseDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = inflater.inflate(R.layout.listview_for_longclick,
                null);

        dialog.setContentView(dialogView);
        // Same 70 percent sizing as showDialog(). For a 720 pixel wide screen this gives 504
        // pixels.
        double wd = (float) width / (float) 100 * 70.0f;
        // here i have fetch the width of screen and given the % to it. and
        // convert this % to location i,e., in pixals for width.
        dialog.getWindow().setLayout((int) wd,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // Outside touches do not close it, so the cancel button set up below is the way out.
        dialog.setCanceledOnTouchOutside(false);

        final TextView textView_tilte = (TextView) dialogView
                .findViewById(R.id.text_title_select);
        if (languageFor12.containsKey("longPress_header_1_to_1Chat"))
            textView_tilte.setText(languageFor12.get("longPress_header_1_to_1Chat"));

        TextView button_cancel = (TextView) dialog
                .findViewById(R.id.button_cancel);
        listView_longClick = (ListView) dialogView
                .findViewById(R.id.listView_longClick);

        // The cancel button here takes the half-submit colours, while showDialog() uses the
        // full-cancel ones.
        if (appThemeContainer != null) {
            if (appThemeContainer.getPopdet_head_bgclr() != null
                    && !appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase(
                    "")) {
                textView_tilte.setTextColor(Color
                        .parseColor(appThemeContainer.getPopdet_head_bgclr()));
            }
            if (appThemeContainer.getPopdet_div_colr() != null
                    && !appThemeContainer.getPopdet_div_colr()
                    .equalsIgnoreCase("")) {
                listView_longClick
                        .setDivider((new ColorDrawable(Color
                                .parseColor(appThemeContainer.getPopdet_div_colr()))));
                listView_longClick.setDividerHeight(1);
            }
            if (appThemeContainer.getPopdet_hlfsbt_btn_bgclr() != null
                    && !appThemeContainer.getPopdet_hlfsbt_btn_bgclr()
                    .equalsIgnoreCase("")) {
                button_cancel.setTextColor(Color
                        .parseColor(appThemeContainer.getPopdet_hlfsbt_btn_bgclr()));
            }
            if (appThemeContainer.getPopdet_hlfsbt_btn_txtclr() != null
                    && !appThemeContainer.getPopdet_hlfsbt_btn_txtclr()
                    .equalsIgnoreCase("")) {
                button_cancel.setBackgroundColor(Color
                        .parseColor(appThemeContainer.getPopdet_hlfsbt_btn_txtclr()));
                final View view = dialog.findViewById(R.id.rrfooterlayout);
                UtilFunctions.getInstance().setDrawableColorButtonDr(view,
                        appThemeContainer.getPopdet_hlfsbt_btn_txtclr());
            }
        }

        // The "save friend" row is offered only when mediaPath is all digits and that number isn't
        // a known app user. For example, "5551234" qualifies, while "5551234@host" does not
        // because of the '@'.
        if (mediaPath.matches("[0-9]+")) {
            // The isNgageUser lookup takes jid, while the digit test used mediaPath. From the more
            // row both carry the sender address.
            boolean isNgageUser = UtilFunctions.getInstance().isNgageUser(context, jid);
            if (!isNgageUser) {
                addInArrayOnLongClick(MainApp.getInstance().getString(R.string.longPress_onetoone_savefriend),
                        3);
            }
        }

        // These rows are labels only. RecentChatLongClickAdapter shows the names and does not read
        // the ids stored here.
        addInArrayOnLongClick(MainApp.getInstance().getString(R.string.longPress_view_profile_1_to_1Chat), 2);
        addInArrayOnLongClick(MainApp.getInstance().getString(R.string.longPress_extrct_conv_1_to_1Chat), 5);
        addInArrayOnLongClick(MainApp.getInstance().getString(R.string.longPress_clear_conv_1_to_1Chat), 6);
        // chatType 2 hides the delete chat row. chatType 1 shows the read or unread row, and every
        // other type shows the delete friend row instead.
        if (chatType != 2)
            addInArrayOnLongClick(MainApp.getInstance().getString(R.string.longPress_delete_chat_1_to_1Chat), 9);

        // recentChat is read in this branch, so chatType 1 requires recentChat to be set first, or
        // the call throws NullPointerException.
        if (chatType == 1) {

            // An unread counter other than "0" offers "mark read". A null counter, a null read
            // status or a counter of "0" offers "mark unread".
            if (recentChat.getUnreadCounter() != null && recentChat.getReadStatus() != null
                    && recentChat.getUnreadCounter().compareToIgnoreCase("0") != 0) {
                // The read and unread rows share id 13 and differ only in their label. For
                // example, a counter of "4" offers mark read, while "0" offers mark unread.
                addInArrayOnLongClick(MainApp.getInstance().getString(R.string.privacyMread), 13);
            } else
                addInArrayOnLongClick(MainApp.getInstance().getString(R.string.privacyMunread), 13);

        } else {
            // Id 17 carries the delete friend label for every chatType except 1.
            addInArrayOnLongClick(MainApp.getInstance().getString(R.string.long_press_conct_delet_frnd), 17);
        }

        if (languageFor60.containsKey("ddle_clse_lbl"))
            button_cancel.setText(languageFor60.get("ddle_clse_lbl"));

        button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // This adapter only displays row labels. No click handling is attached in this class.
        recentChatLongClickAdapter = new RecentChatLongClickAdapter(context,
                R.layout.layout_textview_longclick, listOfClick,
                appThemeContainer);
        listView_longClick.setAdapter(recentChatLongClickAdapter);
        recentChatLongClickAdapter.notifyDataSetChanged();

    }

    public void addInArrayOnLongClick(String featureName, int id) {
        RecentChatLongClick recentChatLongClick = new RecentChatLongClick();
        recentChatLongClick.setFeatureName(featureName);
        recentChatLongClick.setfeatureId(id);
        listOfClick.add(recentChatLongClick);
    }

    /**
     * This is a plain text list adapter for the chat action rows. It reuses row views through a
     * ViewHold stored in the view tag.
     */
    public class RecentChatLongClickAdapter extends
            ArrayAdapter<RecentChatLongClick> {
        Context context;
        List<RecentChatLongClick> listOfClick;
        private int viewResourceId;
        private AppThemeClass appThemeContainer;

        /**
         * showdialogtwo() passes the outer listOfClick itself, so rows appended to it show up
         * after the next notifyDataSetChanged().
         */
        public RecentChatLongClickAdapter(Context context, int viewResourceId,
                                          List<RecentChatLongClick> listOfClick, AppThemeClass appThemeContainer) {
            super(context, viewResourceId, listOfClick);
            this.context = context;
            this.listOfClick = listOfClick;
            this.viewResourceId = viewResourceId;
            this.appThemeContainer = appThemeContainer;

        }

        /**
         * Counts the list kept in this adapter, which is the same object handed to the superclass.
         */
        @Override
        public int getCount() {
            return listOfClick.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The inflater is fetched on each call, but it is used only when there is no recycled
            // view to reuse.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHold holder = new ViewHold();
            // The theme text colour is applied only when a row view is first inflated. Recycled
            // rows keep the colour they already have.
            if (convertView == null) {

                convertView = inflater.inflate(
                        viewResourceId, parent, false);
                // The holder caches the text view, so recycled rows skip findViewById.
                holder = initHolder(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }
            populateHolder(holder, convertView, position);
            return convertView;
        }

        private ViewHold initHolder(ViewHold holder, View convertView) {
            holder.textView_feature = (TextView) convertView
                    .findViewById(R.id.textView_longClick);
            if (appThemeContainer != null) {
                if (appThemeContainer.getPopdet_body_title_txtclr() != null
                        && !appThemeContainer.getPopdet_body_title_txtclr()
                        .equalsIgnoreCase("")) {
                    holder.textView_feature
                            .setTextColor(Color.parseColor(appThemeContainer
                                    .getPopdet_body_title_txtclr()));
                }
            }
            return holder;

        }

        /**
         * Called on every bind, fresh or recycled, so the label matches the row at this position
         * even when the view was recycled from another row.
         */
        private ViewHold populateHolder(ViewHold holder, View convertview,
                                        int position) {
            RecentChatLongClick option = listOfClick.get(position);
            holder.textView_feature.setText(option.getFeatureName());
            return holder;

        }

        /**
         * Holds the row's text view and is kept in the row view's tag.
         */
        public class ViewHold {

            TextView textView_feature;

        }

    }

    /**
     * This carries a single untyped value. The privacy cases pass the friend jid as a String and
     * cast it back inside invoke().
     */
    public interface MyCustomCallback {
        void invoke(Object input);
    }

    /**
     * This adapter draws one switch per privacy feature. Toggling a switch runs the matching case
     * of switchOnClick(), which confirms with the user and writes the change.
     */
    public class RecentChatLongClickPrivacyAdapter extends
            ArrayAdapter<RecentChatLongClick> {
        /**
         * Kept as an Activity rather than a plain Context, because the cases call isDestroyed(),
         * getWindow() and getLayoutInflater() on it.
         */
        Activity context;
        List<RecentChatLongClick> listOfClick;
        private int viewResourceId;
        private AppThemeClass appThemeContainer;
        /**
         * Seconds picked in the blink interval picker. It is shared across the adapter, changes
         * only through the picker listener and goes back to 0 after Set is pressed.
         */
        private int blinkTimer = 0;
        int width;
        /**
         * Blink on or off value written together with the timer: 0 when blinkTimer is 0, otherwise
         * 1.
         */
        private int autoBlink;
        private String myUserId = null;
        /**
         * These shadow the outer fields with the same names, so code in this adapter reads the
         * values given to its constructor. localStore and localMessage are not shadowed and are
         * read from the outer object.
         */
        String jid, mediaPath, frnd_userid, receiver, sender, avatar, publicstatus;
        public StealthUIHelper stealthUIHelper;
        BaseNGageContacts contact;
        /**
         * Texts for the confirm dialogs. Cases refill them before building their dialogs, and the
         * success texts are read later inside onOk, after the fill.
         */
        String cancelLbl;
        String okLbl;
        String disabledSuccessAlert;
        String enabledSuccessAlert;
        /**
         * When built by showDialog(), this is the callback that does nothing. The cases pass it
         * code 208 for scramble, the key "auto_blink" with the timer in seconds, the key
         * "auto_safe" with the new state, or a single space for secret or public changes.
         */
        Callback notifyRecentChatCallback;
        /**
         * flag to get touch event of switch.
         */
        boolean isTouched;
        HashMap<String, String> language2, languageFor12, language, language1, languageFor18;

        RecentChat recentChat;
        String ntwrkisue;

        public RecentChatLongClickPrivacyAdapter(Activity context,
                                                 int viewResourceId, List<RecentChatLongClick> listOfClick,
                                                 AppThemeClass appThemeContainer, Callback notifyRecentChatCallback, String jid, String mediaPath,
                                                 String frnd_userid, String receiver, String sender, String avatar, String publicstatus, BaseNGageContacts contact) {
            super(context, viewResourceId, listOfClick);
            this.context = context;

            this.contact = contact;

            this.listOfClick = listOfClick;
            this.viewResourceId = viewResourceId;
            this.publicstatus = publicstatus;
            this.appThemeContainer = appThemeContainer;
            this.jid = jid;
            this.mediaPath = mediaPath;
            this.sender = sender;
            this.avatar = avatar;
            this.receiver = receiver;
            this.frnd_userid = frnd_userid;
            this.notifyRecentChatCallback = notifyRecentChatCallback;
            this.myUserId = UtilFunctions.getInstance().getUserId(context);
            // A helper of its own for the stealth mode dialogs in case 8.
            stealthUIHelper = new StealthUIHelper(context);

            width = UtilFunctions.getInstance().getScreenWidth(context);

            // This loads its own copies of the label maps, using the same language code key as the
            // outer class.
            int langCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
            DBOpenHelper dbOpenHelper = new DBOpenHelper(context);

            // These maps shadow the outer label maps. languageFor12 and languageFor18 come from
            // the same pages as the outer ones.
            languageFor12 = dbOpenHelper.getLanguageForPage("12", langCode);
            // In this adapter, "language" is loaded from page "59", the same page as language1. In
            // the outer class, "language" comes from page "25". The ok and cancel labels read
            // below therefore come from page "59".
            language = dbOpenHelper.getLanguageForPage("59", langCode);
            language1 = dbOpenHelper
                    .getLanguageForPage("59",
                            langCode);
            languageFor18 = dbOpenHelper.getLanguageForPage("18", langCode);
        }

        @Override
        public int getCount() {
            return listOfClick.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHold holder = new ViewHold();
            if (convertView == null) {
                convertView = inflater.inflate(
                        viewResourceId, parent, false);
                holder = initHolder(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }
            populateHolder(holder, convertView, position);
            return convertView;
        }

        /**
         * The switch background and its text colour both come from the popup body theme values.
         * They are set only here, so a recycled row keeps what it got when it was first inflated.
         */
        private ViewHold initHolder(ViewHold holder, View convertView) {
            holder.nSwitch = (Switch) convertView.findViewById(R.id.nSwitch);
            holder.textView_feature = (TextView) convertView
                    .findViewById(R.id.textView_longClick_privacy);
            if (appThemeContainer != null) {
                if (appThemeContainer.getPopdet_body_bgclr() != null
                        && !appThemeContainer.getPopdet_body_bgclr().equalsIgnoreCase(
                        "")) {
                    holder.nSwitch.setBackgroundColor(Color
                            .parseColor(appThemeContainer.getPopdet_body_bgclr()));
                }
                if (appThemeContainer.getPopdet_body_title_txtclr() != null
                        && !appThemeContainer.getPopdet_body_title_txtclr()
                        .equalsIgnoreCase("")) {
                    holder.nSwitch.setTextColor(Color.parseColor(appThemeContainer
                            .getPopdet_body_title_txtclr()));
                }
            }
            return holder;
        }

        private ViewHold populateHolder(final ViewHold holder, View convertview,
                                        int position) {
            // final so the listeners below can capture this row and flip its flag on success.
            final RecentChatLongClick option = listOfClick.get(position);
            holder.textView_feature.setText(option.getFeatureName());

            // This compares with a lowercase "extract". The row added in showDialog() is named
            // "Extract", and this match is case-sensitive.
            if (option.getFeatureName().equals("extract")) {

                // For a row named exactly "extract", the switch is hidden and a tap on the label
                // runs the action with a callback that ignores its result.
                holder.nSwitch.setVisibility(View.GONE);
                holder.textView_feature.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchOnClick(option.getfeatureId(), option.getEnableDisableFeatureFlag(), new ICallback() {
                            @Override
                            public void invoke(String status) {

                            }
                        });
                    }
                });
            } else {
                holder.nSwitch.setVisibility(View.VISIBLE);
                // The switch shows the stored flag. Binding happens without a touch, so this
                // setChecked does not trigger switchOnClick().
                holder.nSwitch
                        .setChecked(option.getEnableDisableFeatureFlag());

                // setOnTouchListener replaces any listener left from an earlier bind of a recycled
                // view, so each switch has one touch listener.
                holder.nSwitch
                        .setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                isTouched = true;
                                // Returning false lets the Switch still handle the touch and
                                // toggle itself.
                                return false;
                            }
                        });

                // The checked listener is replaced only after setChecked above has run, so on a
                // recycled row the previous row's listener can fire during binding. The isTouched
                // gate stops that from calling switchOnClick().
                holder.nSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 final boolean isChecked) {
                        // The flag is cleared before the action starts, so the setChecked calls
                        // made later by the result callback do not start the action again.
                        if (isTouched) {
                            isTouched = false;
                            // The stored flag is passed in unchanged. Each case decides the action
                            // from this pre-toggle value, or from its own database lookup.
                            switchOnClick(option.getfeatureId(), option.getEnableDisableFeatureFlag(), new ICallback() {
                                @Override
                                public void invoke(String status) {
                                    // A null status means the action was cancelled or failed, so
                                    // the switch goes back to the stored state. On "success", the
                                    // stored flag is flipped so the next bind and the next toggle
                                    // see the new state.
                                    if (status == null)
                                        holder.nSwitch
                                                .setChecked(option.getEnableDisableFeatureFlag());
                                    else if (status.equals("success")) {
                                        // Worked case: the stored flag is false, the user turns
                                        // the switch on and the write succeeds. setChecked(true)
                                        // matches the current position, the flag then becomes
                                        // true, and notifyDataSetChanged() redraws the rows from
                                        // the flags.
                                        holder.nSwitch
                                                .setChecked(!option
                                                        .getEnableDisableFeatureFlag());
                                        final boolean enableDisableFeatureFlag = option.getEnableDisableFeatureFlag();
                                        option.setEnableDisableFeatureFlag(!enableDisableFeatureFlag);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                });

            }

            return holder;

        }


        /**
         * Each feature id runs one case. When the feature is activated, the case shows a confirm
         * dialog and then writes the change. When it isn't, the case shows a premium offer dialog.
         * The callback receives "success" only after a write that reports success; every other
         * path passes null. The premium offer paths call it with null before their dialog is
         * shown.
         */
        public void switchOnClick(final int featureId, boolean enableDisableFeatureFlag, final ICallback callback) {

            // Every case except 1 checks isFeatureActivated with its own code string and passes
            // that same string to callFeatureDetailOnline in its premium offer dialog.
            switch (featureId) {

                case 10: {
                    //Screenshot switch
                    final boolean screenshotAllowed = !enableDisableFeatureFlag;
                    // screenshotAllowed is the inverse of the stored flag. A flag of false means
                    // screenshots are allowed now, so confirming asks to disable them.
                    if (UtilFunctions.getInstance().isFeatureActivated(context, "3")) {

                        // The fallback texts name mediaPath, the sender address, so a missing
                        // translation still shows who the chat is with.
                        String message = screenshotAllowed ?
                                (languageFor12.containsKey("longPress_ScreenshotAlert_1_to_1_chat")) ? languageFor12.get("longPress_ScreenshotAlert_1_to_1_chat") :
                                        "Are you sure you would like to Disable Screenshot with " + mediaPath + " ?"
                                : (languageFor12.containsKey("longPress_DisablScreenshotAlert_1_to_1_chat")) ? languageFor12.get("longPress_DisablScreenshotAlert_1_to_1_chat") : "Are you sure you would like to  Enable Screenshot with " + mediaPath + " ?";

                        // The title key is the same in both directions, and the fallback title
                        // reads Disable Screenshot whichever way the switch moves.
                        String title = (languageFor12.containsKey("longPress_SuccessScreenshotAlert_1_to_1_chat")) ? languageFor12.get("longPress_SuccessScreenshotAlert_1_to_1_chat") : "Disable Screenshot";

                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        // GeneralDialogIcon is taken through getInstance(), and
                        // createDialog(context) is called before configureDialog() and
                        // showDialog() every time.
                        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
                        dialog.createDialog(context);
                        // The cancel text comes before the ok text in configureDialog's arguments.
                        // Every GeneralDialogIcon call in this adapter uses that order.
                        dialog.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                // The confirm dialog is closed before the write, so the success
                                // alerts shown below are not hidden behind it.
                                dialog.closeDialog();

                                // With localStore null, nothing is written and callback is not
                                // invoked, so the switch keeps the position the user moved it to.
                                if (localStore != null) {
                                    final LocalNgageChatMessage ngageChatMessage = new LocalNgageChatMessage(localStore);


                                    // Its parameter named jid shadows the adapter's jid field, so
                                    // the writes below use the message's jid passed in at the end.
                                    MyCustomCallback callback1 = new MyCustomCallback() {
                                        @Override
                                        public void invoke(Object jid) {
                                            // A null jid skips every write and leaves callback
                                            // uncalled.
                                            if (jid != null) {
                                                String friendJid = (String) jid;

                                                // Two storage calls are used here. When
                                                // getPremiumFeatureMineExistsFromJid returns true,
                                                // addUserInPremiumFeatureMine is called. Otherwise
                                                // updateScreenshotFeatureMine is called, and only a
                                                // positive row count counts as success.
                                                if (ngageChatMessage.getPremiumFeatureMineExistsFromJid(friendJid)) {
                                                    if (screenshotAllowed) {
                                                        // The third PremiumFeaturesToBuy argument carries
                                                        // the screenshot value: "0" in this branch, "1" in
                                                        // the other.
                                                        ngageChatMessage.addUserInPremiumFeatureMine(
                                                                new PremiumFeaturesToBuy(friendJid, null, "0", null));
                                                        if ((languageFor12.containsKey("longPress_SuccessEnaScreenshotAlert_1_to_1_chat")))
                                                            UtilFunctions.getInstance().showSuccessAlert(context,
                                                                    languageFor12.get("longPress_SuccessEnaScreenshotAlert_1_to_1_chat"));
                                                        else
                                                            UtilFunctions.getInstance().showSuccessAlert(context, "you successfully Disabled Screenshot ");

                                                        callback.invoke("success");
                                                    } else {
                                                        // This branch reports nothing back, so the callback
                                                        // is not invoked and the switch keeps its toggled
                                                        // position.
                                                        ngageChatMessage.addUserInPremiumFeatureMine(
                                                                new PremiumFeaturesToBuy(friendJid, null, "1", null));
                                                    }

                                                } else {
                                                    if (screenshotAllowed) {
                                                        // Trace: a stored flag of false gives
                                                        // screenshotAllowed true, so "0" is written. On the
                                                        // next open, setUpPremiumFeatureMineData() reads "0"
                                                        // as blocked, and the row starts with
                                                        // FEATURE_ENABLED.
                                                        long success = ngageChatMessage.updateScreenshotFeatureMine("0", friendJid);
                                                        if (success > 0) {

                                                            if ((languageFor12.containsKey("longPress_SuccessEnaScreenshotAlert_1_to_1_chat")))
                                                                UtilFunctions.getInstance().showSuccessAlert(context,
                                                                        languageFor12.get("longPress_SuccessEnaScreenshotAlert_1_to_1_chat"));
                                                            else
                                                                UtilFunctions.getInstance().showSuccessAlert(context, "you successfully Disabled Screenshot ");

                                                            callback.invoke("success");
                                                        } else
                                                            callback.invoke(null);
                                                    } else {
                                                        // The reverse direction writes "1", which the next
                                                        // read treats as screenshots allowed.
                                                        long success = ngageChatMessage.updateScreenshotFeatureMine("1", friendJid);
                                                        if (success > 0) {
                                                            if ((languageFor12.containsKey("longPress_SuccessDisScreenshotAlert_1_to_1_chat")))
                                                                UtilFunctions.getInstance().showSuccessAlert(context,
                                                                        languageFor12.get("longPress_SuccessDisScreenshotAlert_1_to_1_chat"));
                                                            else
                                                                UtilFunctions.getInstance().showSuccessAlert(context, "you successfully Enable Screenshot ");

                                                            callback.invoke("success");
                                                        } else
                                                            callback.invoke(null);

                                                    }


                                                }
                                            }
                                            dialog.closeDialog();

                                        }
                                    };
                                    // This runs only when localMessage is set. Its jid, not the
                                    // jid field, picks the row being written.
                                    if (localMessage != null)
                                        callback1.invoke(localMessage.getJid());

                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling reports null, so the switch returns to the stored
                                // state.
                                dialog.closeDialog();
                                callback.invoke(null);
                            }
                        });
                        dialog.showDialog();
                    } else {
                        callback.invoke(null);
                        String message = (languageFor12.containsKey("pFtrScrshotDlgLbl")) ? languageFor12.get("pFtrScrshotDlgLbl") : "Screenshot is a premium feature...";
                        String title = (languageFor12.containsKey("pFtrScrshot")) ? languageFor12.get("pFtrScrshot") : "Screenshot";
                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
                        dialog.createDialog(context);
                        dialog.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialog.closeDialog();
                                PremiumFeatureHelper premiumFeatureHelper = new PremiumFeatureHelper();
                                premiumFeatureHelper.callFeatureDetailOnline("3", "", context);
                            }

                            @Override
                            public void onCancel() {
                                dialog.closeDialog();
                            }
                        });
                        dialog.showDialog();
                        // showDialog() has already been called just above. On API 18 and later, it
                        // is called again only while the activity isn't destroyed. isDestroyed()
                        // exists only from API 17, and this check also covers that.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            // jelly bean MR2 and above version
                            if (context != null && !context.isDestroyed()) {
                                dialog.showDialog();
                            }
                        } else {
                            // lower version functionality
                            if (context != null) {
                                dialog.showDialog();
                            }

                        }
                    }
                    break;
                }
                case 11: {

                    // Scramble state is read fresh for jid, not from the outer isScrambleChat
                    // field.
                    final boolean isScrambleChat = UtilFunctions.getInstance().isScrambleChat(context, jid);
                    boolean featureActivated1 = UtilFunctions.getInstance().isFeatureActivated(context, "32");
                    if (featureActivated1) {

                        // The question follows the fresh isScrambleChat value rather than the row
                        // flag passed in.
                        String message = (isScrambleChat) ? (languageFor12.containsKey("longPress_DisablScrambleChatAlert_1_to_1_chat")) ? languageFor12.get("longPress_DisablScrambleChatAlert_1_to_1_chat") : "Are you sure you would like to Disable Scramble Messages with " + mediaPath + " ?"
                                : (languageFor12.containsKey("longPress_ScrambleChatAlert_1_to_1_chat")) ? languageFor12.get("longPress_ScrambleChatAlert_1_to_1_chat") : "Are you sure you would like to  Enable Scramble Messages with " + mediaPath + " ?";

                        String title = (languageFor12.containsKey("longPress_ScrambleChatHEader_1_to_1_chat")) ? languageFor12.get("longPress_ScrambleChatHEader_1_to_1_chat") : "Scramble Messages";

                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
                        dialog.createDialog(context);
                        dialog.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialog.closeDialog();
                                // Declared outside the try, so the finally block can close them
                                // even after an exception.
                                SQLiteDatabase mDataBase = null;
                                Cursor listMessages = null;
                                try {
                                    DatabaseHandler db = new DatabaseHandler();

                                    // This is a read-only handle, used only to check whether a
                                    // premium feature row exists for jid.
                                    mDataBase = db.getDatabaseHandlerDB().getReadableDatabase();
                                    // jid is bound through the placeholder rather than joined into
                                    // the SQL. String.valueOf turns a null jid into the text
                                    // "null".
                                    listMessages = mDataBase
                                            .rawQuery("select *  from "
                                                    + DatabaseHandler.TABLE_PREMIUM_FEATURE
                                                    + " where "
                                                    + DatabaseHandler.COL_FEATURE_JID
                                                    + " = ?", new String[]{String.valueOf(jid)});

                                    // This is true when the cursor is null or has at least one
                                    // row. In that case the existing row is updated. Otherwise a
                                    // new row is inserted with scramble set to "1".
                                    if (!(listMessages != null && listMessages
                                            .getCount() < 1))

                                    {
                                        // Example: one matching row with scramble on gives
                                        // isScrambleChat true, so "0" is written. An update count
                                        // of 1 counts as success, and 0 as failure.
                                        if (isScrambleChat) {

                                            long success = db.updateScrambleChat("0", jid);

                                            if (success > 0) {
                                                if ((languageFor12.containsKey("longPress_SuccessDisScrambleAlert_1_to_1_chat")))
                                                    UtilFunctions.getInstance().showSuccessAlert(context, languageFor12.get("longPress_SuccessDisScrambleAlert_1_to_1_chat"));
                                                else
                                                    UtilFunctions.getInstance().showSuccessAlert(context, "you successfully Disabled Scramble Messages ");

                                                callback.invoke("success");
                                                // The friends state gets the new scramble value
                                                // before the recent chat callback is told.
                                                UpdateManager.getInstance().updateScrambleStatusFromFriends(jid, false);
                                                // The result code 208 tells the recent chat screen
                                                // that the scramble status of jid changed. The flag
                                                // carries the new state.
                                                notifyRecentChatCallback.invoke(jid, 208, false);


                                            } else
                                                callback.invoke(null);

                                        } else {

                                            long success = db.updateScrambleChat("1", jid);

                                            if (success > 0) {
                                                if ((languageFor12.containsKey("longPress_SuccessEnaScrambleAlert_1_to_1_chat")))
                                                    UtilFunctions.getInstance().showSuccessAlert(context, languageFor12.get("longPress_SuccessEnaScrambleAlert_1_to_1_chat"));
                                                else
                                                    UtilFunctions.getInstance().showSuccessAlert(context, "you successfully Enabled Scramble Messages ");

                                                callback.invoke("success");
                                                UpdateManager.getInstance().updateScrambleStatusFromFriends(jid, true);
                                                notifyRecentChatCallback.invoke(jid, 208, true);


                                            } else
                                                callback.invoke(null);


                                        }
                                    } else {
                                        // A new row is inserted with the scramble value "1" as the
                                        // second argument. This path reports success once the call
                                        // returns, without checking a count.
                                        db.addUserInPremiumFeature(new PremiumFeaturesToBuy(jid, "1", null, null));

                                        if ((languageFor12.containsKey("longPress_SuccessEnaScrambleAlert_1_to_1_chat")))
                                            UtilFunctions.getInstance().showSuccessAlert(context, languageFor12.get("longPress_SuccessEnaScrambleAlert_1_to_1_chat"));
                                        else
                                            UtilFunctions.getInstance().showSuccessAlert(context, "you successfully Enabled Scramble Messages ");

                                        callback.invoke("success");
                                        UpdateManager.getInstance().updateScrambleStatusFromFriends(jid, true);
                                        notifyRecentChatCallback.invoke(jid, 208, true);

                                    }

                                } catch (Exception e) {
                                    // A failure is printed and callback is not invoked, so the
                                    // switch keeps the user's position. The finally block still
                                    // runs.
                                    e.printStackTrace();

                                } finally {

                                    if (mDataBase != null)
                                        mDataBase.close();
                                    if (listMessages != null)
                                        listMessages.close();

                                    // Rebinding redraws each switch from its row flag.
                                    notifyDataSetChanged();
                                    dialog.closeDialog();


                                }
                            }

                            @Override
                            public void onCancel() {
                                dialog.closeDialog();
                                callback.invoke(null);

                            }
                        });
                        dialog.showDialog();

                    } else {
                        callback.invoke(null);

                        final GeneralDialogIcon dialogScrambleP = GeneralDialogIcon.getInstance();
                        dialogScrambleP.createDialog(context);

                        String title = (languageFor12.containsKey("longPress_ScrambleChatHEader_1_to_1_chat")) ? languageFor12.get("longPress_ScrambleChatHEader_1_to_1_chat") : "Scramble Messages";
                        String message = (languageFor12.containsKey("pFtrScrambleDlgLbl")) ? languageFor12.get("pFtrScrambleDlgLbl") : "Scramble Messages is a premium feature...";

                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text

                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        dialogScrambleP.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialogScrambleP.closeDialog();
                                PremiumFeatureHelper premiumFeatureHelper = new PremiumFeatureHelper();
                                premiumFeatureHelper.callFeatureDetailOnline("32", "", context);
                            }

                            @Override
                            public void onCancel() {
                                dialogScrambleP.closeDialog();
                            }
                        });
                        dialogScrambleP.showDialog();

                    }
                    break;
                }
                // Unlike the screenshot case, the confirm text and the write follow the stored
                // flag directly, with no inversion.
                case 12: {
                    //Copy forward

                    boolean copyForwardActivated = UtilFunctions.getInstance().isFeatureActivated(context, "206");
                    if (copyForwardActivated) {

                        // The confirm text is chosen by the current stored copy-forward flag.
                        // "pFtrDesCF" is shown when the flag is set and "pFtrEnCF" when it is
                        // clear.
                        String message = enableDisableFeatureFlag ?
                                (languageFor12.containsKey("pFtrDesCF")) ? languageFor12.get("pFtrDesCF") :
                                        "Are you sure you would like to Enable Copy Forward with " + mediaPath + " ?"
                                : (languageFor12.containsKey("pFtrEnCF")) ? languageFor12.get("pFtrEnCF") : "Are you sure you would like to  Disable Copy Forward with " + mediaPath + " ?";

                        String title = (languageFor12.containsKey("pFtrCopyFwd")) ? languageFor12.get("pFtrCopyFwd") : "Copy Forward";


                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
                        dialog.createDialog(context);
                        dialog.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialog.closeDialog();

                                if (localStore != null) {
                                    final LocalNgageChatMessage ngageChatMessage = new LocalNgageChatMessage(localStore);


                                    MyCustomCallback callback1 = new MyCustomCallback() {
                                        @Override
                                        public void invoke(Object jid) {
                                            if (jid != null) {
                                                String friendJid = (String) jid;

                                                if (ngageChatMessage.getPremiumFeatureMineExistsFromJid(friendJid)) {

                                                    // Trace: a flag of true, set from a stored "1",
                                                    // leads to a write of "0".
                                                    // setUpPremiumFeatureMineData() later reads anything
                                                    // but "1" as off, so the row then starts with
                                                    // FEATURE_DISABLED.
                                                    if (enableDisableFeatureFlag) {
                                                        // The fourth PremiumFeaturesToBuy argument carries
                                                        // the copy-forward value. The success text uses the
                                                        // screenshot labels.
                                                        ngageChatMessage.addUserInPremiumFeatureMine(
                                                                new PremiumFeaturesToBuy(friendJid, null, null, "0"));
                                                        if ((languageFor12.containsKey("longPress_SuccessEnaScreenshotAlert_1_to_1_chat")))
                                                            UtilFunctions.getInstance().showSuccessAlert(context,
                                                                    languageFor12.get("longPress_SuccessEnaScreenshotAlert_1_to_1_chat"));
                                                        else
                                                            UtilFunctions.getInstance().showSuccessAlert(context, "you successfully Disabled Screenshot ");

                                                        callback.invoke("success");
                                                    } else {
                                                        ngageChatMessage.addUserInPremiumFeatureMine(
                                                                new PremiumFeaturesToBuy(friendJid, null, null, "1"));
                                                    }


                                                } else {
                                                    if (enableDisableFeatureFlag) {
                                                        long success = ngageChatMessage.updateCopyForwardFeatureMine("0", friendJid);
                                                        if (success > 0) {
                                                            if ((languageFor12.containsKey("longPress_SuccessEnaScreenshotAlert_1_to_1_chat")))
                                                                UtilFunctions.getInstance().showSuccessAlert(context,
                                                                        languageFor12.get("longPress_SuccessEnaScreenshotAlert_1_to_1_chat"));
                                                            else
                                                                UtilFunctions.getInstance().showSuccessAlert(context, "you successfully Disabled Screenshot ");

                                                            callback.invoke("success");
                                                        } else {
                                                            callback.invoke(null);
                                                        }
                                                    } else {
                                                        // A flag of false writes "1", which the next read
                                                        // treats as copy forward on.
                                                        long success = ngageChatMessage.updateCopyForwardFeatureMine("1", friendJid);
                                                        if (success > 0) {
                                                            if ((languageFor12.containsKey("longPress_SuccessDisScreenshotAlert_1_to_1_chat")))
                                                                UtilFunctions.getInstance().showSuccessAlert(context,
                                                                        languageFor12.get("longPress_SuccessDisScreenshotAlert_1_to_1_chat"));
                                                            else
                                                                UtilFunctions.getInstance().showSuccessAlert(context, "you successfully Enable Screenshot ");

                                                            callback.invoke("success");
                                                        } else
                                                            callback.invoke(null);

                                                    }


                                                }
                                            }
                                            dialog.closeDialog();

                                        }
                                    };
                                    if (localMessage != null)
                                        callback1.invoke(localMessage.getJid());

                                }
                            }

                            @Override
                            public void onCancel() {
                                dialog.closeDialog();
                                callback.invoke(null);
                            }
                        });
                        dialog.showDialog();
                    } else {
                        callback.invoke(null);
                        String message = (languageFor12.containsKey("pFtrCopyFwdDlgLbl")) ? languageFor12.get("pFtrCopyFwdDlgLbl") : "Copy/Forward is a premium feature...";
                        String title = (languageFor12.containsKey("pFtrCopyFwdSls")) ? languageFor12.get("pFtrCopyFwdSls") : "Copy/Forward";
                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();

                        dialog.createDialog(context);
                        dialog.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialog.closeDialog();
                                PremiumFeatureHelper premiumFeatureHelper = new PremiumFeatureHelper();
                                premiumFeatureHelper.callFeatureDetailOnline("206", "", context);
                            }

                            @Override
                            public void onCancel() {
                                dialog.closeDialog();
                            }
                        });
                        dialog.showDialog();
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            // jelly bean MR2 and above version
                            if (context != null && !context.isDestroyed()) {
                                dialog.showDialog();
                            }
                        } else {
                            // lower version functionality
                            if (context != null) {
                                dialog.showDialog();
                            }

                        }
                    }

                    break;
                }
                // Blink state is read fresh for jid here, and the outer isAutoBlink field is not
                // used.
                case 15: {
                    //Blink messages
                    final boolean isAutoBlink = UtilFunctions.getInstance().isAutoBlink(context, jid);
                    boolean blinkActivated = UtilFunctions.getInstance().isFeatureActivated(context, "87");
                    // defaultTitle serves both the confirm dialog and the premium offer dialog.
                    String defaultTitle = "Blink Messages";
                    if (blinkActivated) {

                        String message = isAutoBlink ?
                                (languageFor12.containsKey("pFtrAtoBlkDec")) ? languageFor12.get("pFtrAtoBlkDec") :
                                        "Are you sure you would like to Disable Blink Messages with " + mediaPath + " ?"
                                : (languageFor12.containsKey("pFtrAtoBlkEnb")) ? languageFor12.get("pFtrAtoBlkEnb") : "Are you sure you would like to Enable Blink Messages with " + mediaPath + " ?";

                        String title = (languageFor12.containsKey("pFtrAtoBlk")) ? languageFor12.get("pFtrAtoBlk") : defaultTitle;

                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
                        dialog.createDialog(context);
                        dialog.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialog.closeDialog();
                                // When blink is already on, confirming disables it directly. When
                                // it is off, a picker for the interval opens first, and nothing is
                                // written until "Set" is pressed.
                                if (isAutoBlink) {
                                    // disableAutoBlink reports success as a boolean. On true, the
                                    // recent chat callback gets the key "auto_blink" with a timer
                                    // of 0.
                                    if (new DatabaseHandler().disableAutoBlink(jid)) {
                                        if (languageFor12.containsKey("pFtrAtoBlkDesSuc"))
                                            UtilFunctions.getInstance().showSuccessAlert(context, languageFor12.get("pFtrAtoBlkDesSuc"));
                                        else
                                            UtilFunctions.getInstance().showSuccessAlert(context, " Blink Messages disabled successfully.");

                                        callback.invoke("success");
                                        notifyRecentChatCallback.invoke("auto_blink", 0, false);
                                    } else
                                        callback.invoke(null);
                                } else {
                                    // A plain Dialog, not BaseDialog, holds the interval picker.
                                    final Dialog dialogAutoBlink = new Dialog(context);
                                    dialogAutoBlink.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialogAutoBlink.setContentView(R.layout.dialog_blink_intervals);
                                    Window blinkWindow = dialogAutoBlink.getWindow();
                                    double wd = (float) width / (float) 100 * 70.0f;
                                    dialogAutoBlink.getWindow().setLayout((int) wd, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    blinkWindow.setGravity(Gravity.CENTER);
                                    // Back presses and outside touches do not close it, and no
                                    // cancel handler is set here, so Set is the way out.
                                    dialogAutoBlink.setCancelable(false);
                                    dialogAutoBlink.setCanceledOnTouchOutside(false);
                                    dialogAutoBlink.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                                    final TextView secHeader = (TextView) dialogAutoBlink.findViewById(R.id.secHeader);
                                    NumberPicker numberPicker = (NumberPicker) dialogAutoBlink.findViewById(R.id.numberPicker1);
                                    // Blocking descendant focus keeps the picker's text field from
                                    // taking focus, so values cannot be typed and the keyboard
                                    // stays closed.
                                    numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                                    TextView selectTitle = (TextView) dialogAutoBlink.findViewById(R.id.selectTitle);
                                    final TextView buttonSet = (TextView) dialogAutoBlink.findViewById(R.id.buttonSet);
                                    dialogAutoBlink.findViewById(R.id.Blink_seperator1);
                                    dialogAutoBlink.findViewById(R.id.Blink_seperator2);
                                    LinearLayout llParent = (LinearLayout) dialogAutoBlink.findViewById(R.id.BlinkPopup_llParent);

                                    String blinkTitle = (languageFor12.containsKey("pFtrAtoBlkTime")) ? languageFor12.get("pFtrAtoBlkTime") : "Set Blink Time";
                                    if (languageFor12.containsKey("TimeScnd"))
                                        secHeader.setText(languageFor12.get("TimeScnd"));
                                    else
                                        secHeader.setText("Seconds");
                                    // The Set button shows the ok label.
                                    if (language != null && language.containsKey("okLbl"))
                                        buttonSet.setText(language.get("okLbl"));
                                    else
                                        buttonSet.setText("Ok");
                                    selectTitle.setText(blinkTitle);

                                    // The displayed entries pair by index with timerValues, which
                                    // are in seconds. Indexes 6 to 8 are shown in minutes: "01" is
                                    // 60 s, "02" is 120 s and the second "05" is 300 s. Both
                                    // arrays must stay nine long to match the picker range of 0 to
                                    // 8.
                                    String[] displayValues = {"Off", "05", "10", "15", "30", "45", "01", "02", "05"};
                                    // timer values in seconds matching the displayed entries
                                    final int[] timerValues = {0, 5, 10, 15, 30, 45, 60, 120, 300};
                                    int[] autoBlinkValues = new DatabaseHandler().getAutoBlinkValues(jid);
                                    int selectedIndex = 0;
                                    // The saved interval is preselected only when the first stored
                                    // value is non-zero. The second stored value, in seconds, is
                                    // mapped back to its index; for example, 120 maps to index 7.
                                    if (autoBlinkValues != null && autoBlinkValues[0] != 0) {
                                        int savedTimer = autoBlinkValues[1];
                                        selectedIndex = savedTimer;
                                        // The loop stops at the first match. For example, 300
                                        // seconds stops at index 8, and 5 seconds at index 1.
                                        for (int index = 0; index < 9; index++) {
                                            if (timerValues[index] == savedTimer) {
                                                selectedIndex = index;
                                                break;
                                            }
                                        }
                                    }
                                    // The range is set before the labels. setDisplayedValues
                                    // throws IllegalArgumentException when given fewer labels than
                                    // the range holds, and 0 to 8 is nine slots.
                                    numberPicker.setMaxValue(8);
                                    numberPicker.setMinValue(0);
                                    numberPicker.setValue(selectedIndex);
                                    numberPicker.setDisplayedValues(displayValues);
                                    numberPicker.setClickable(false);
                                    numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                                        @Override
                                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                            // blinkTimer changes only when the picker value
                                            // changes. Pressing "Set" without moving the picker
                                            // keeps blinkTimer at 0.
                                            blinkTimer = timerValues[newVal];
                                            // Index 6 and above, which is 60 s or more, switches
                                            // the unit label to minutes.
                                            if (newVal > 5) {
                                                if (languageFor12.containsKey("TimeMnt"))
                                                    secHeader.setText(languageFor12.get("TimeMnt"));
                                                else
                                                    secHeader.setText("Minutes");
                                            } else if (languageFor12.containsKey("TimeScnd"))
                                                secHeader.setText(languageFor12.get("TimeScnd"));
                                            else
                                                secHeader.setText("Seconds");
                                        }
                                    });
                                    // This listener only recolours the button on press. The click
                                    // itself is handled by the listener set next.
                                    buttonSet.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            int action = event.getAction();
                                            // The pressed colour is applied only when no theme
                                            // container is set. Returning false lets the click
                                            // still go through.
                                            if (NgageApplication.getInstance().getThemecontainer() == null
                                                    && action == MotionEvent.ACTION_DOWN) {
                                                buttonSet.setBackgroundColor(Color.parseColor("#99cc00"));
                                            }
                                            return false;
                                        }
                                    });
                                    buttonSet.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The picker is closed first, whatever the outcome
                                            // below.
                                            dialogAutoBlink.dismiss();
                                            // A timer of 0 stores blink as off, and any other
                                            // value stores it as on.
                                            if (blinkTimer == 0)
                                                autoBlink = 0;
                                            else
                                                autoBlink = 1;
                                            // When the stored flag is clear and no interval was
                                            // picked, nothing is written and the switch reverts.
                                            if (!enableDisableFeatureFlag && blinkTimer == 0) {
                                                callback.invoke(null);
                                                return;
                                            }
                                            // Worked case: moving the picker to the second "05"
                                            // gives newVal 8 and blinkTimer 300, so autoBlink is 1
                                            // and setAutoBlinkValues(jid, 1, 300) runs. A positive
                                            // result reports success and passes 300 on. With the
                                            // stored flag set and no interval picked, 0 and 0 are
                                            // written instead.
                                            if (new DatabaseHandler().setAutoBlinkValues(jid, autoBlink, blinkTimer) > 0) {
                                                if (languageFor12.containsKey("pFtrAtoBlkEnbSuc"))
                                                    UtilFunctions.getInstance().showSuccessAlert(context, languageFor12.get("pFtrAtoBlkEnbSuc"));
                                                else
                                                    UtilFunctions.getInstance().showSuccessAlert(context, " Blink Messages enabled successfully.");

                                                callback.invoke("success");
                                                notifyRecentChatCallback.invoke("auto_blink", blinkTimer, true);
                                                // Enabling blink clears the row named "AUTO SAFE" in
                                                // this list. The name is matched ignoring case.
                                                toggleSwitch("AUTO SAFE", false);
                                            } else
                                                callback.invoke(null);
                                            // The timer is reset to 0 so the next picker starts
                                            // from zero.
                                            blinkTimer = 0;
                                        }
                                    });
                                    dialogAutoBlink.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                    // TextUtils.isEmpty covers both null and empty, so parseColor
                                    // sees only non-empty strings.
                                    if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
                                        buttonSet.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
                                    }
                                    if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
                                        selectTitle.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                                        buttonSet.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                                        UtilFunctions.getInstance().setDrawableColorButtonDr(dialogAutoBlink.findViewById(R.id.rrfooterlayout),
                                                AppThemeConstansts.getInstance().getCOLOUR_1());
                                    }
                                    dialogAutoBlink.show();
                                }
                            }

                            @Override
                            public void onCancel() {
                                dialog.closeDialog();
                                callback.invoke(null);
                            }
                        });
                        dialog.showDialog();
                    } else {
                        callback.invoke(null);
                        final GeneralDialogIcon dialogAutoBlinkP = GeneralDialogIcon.getInstance();
                        dialogAutoBlinkP.createDialog(context);
                        String title = (languageFor12.containsKey("pFtrAtoBlk")) ? languageFor12.get("pFtrAtoBlk") : defaultTitle;
                        String message = (languageFor12.containsKey("pFtrAtoBlkDlgLbl")) ? languageFor12.get("pFtrAtoBlkDlgLbl") : "Blink Messages is a Premium Feature...";

                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        dialogAutoBlinkP.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialogAutoBlinkP.closeDialog();
                                PremiumFeatureHelper premiumFeatureHelper = new PremiumFeatureHelper();
                                premiumFeatureHelper.callFeatureDetailOnline("87", "", context);
                            }

                            @Override
                            public void onCancel() {
                                dialogAutoBlinkP.closeDialog();
                            }
                        });
                        dialogAutoBlinkP.showDialog();
                    }
                    break;
                }
                // Burn state is read fresh for jid, as blink is in its case.
                case 14: {
                    //Chat burn
                    final boolean isAutoBurn = UtilFunctions.getInstance().isAutoBurn(context, jid);
                    if (UtilFunctions.getInstance().isFeatureActivated(context, "85")) {

                        String message = isAutoBurn ?
                                (languageFor12.containsKey("pFtrAtoBrnDec")) ? languageFor12.get("pFtrAtoBrnDec") :
                                        "Are you sure you would like to Disable Chat Burn with " + mediaPath + " ?"
                                : (languageFor12.containsKey("pFtrAtoBrnEnb")) ? languageFor12.get("pFtrAtoBrnEnb") : "Are you sure you would like to Enable Chat Burn with " + mediaPath + " ?";

                        String title = (languageFor12.containsKey("pFtrAtoBrn")) ? languageFor12.get("pFtrAtoBrn") : "Chat Burn";

                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
                        dialog.createDialog(context);
                        dialog.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialog.closeDialog();
                                if (isAutoBurn) {
                                    // disableAutoBurn reports a boolean. Only true reports success
                                    // and goes on to clear the pending alarm.
                                    if (new DatabaseHandler().disableAutoBurn(jid)) {
                                        if (languageFor12.containsKey("pFtrAtoBrnDecSucsAlrt"))
                                            UtilFunctions.getInstance().showSuccessAlert(context, languageFor12.get("pFtrAtoBrnDecSucsAlrt"));
                                        else
                                            UtilFunctions.getInstance().showSuccessAlert(context, " Chat Burn disabled successfully.");

                                        callback.invoke("success");
                                        // After disabling burn, cancelPendingIntent clears the
                                        // alarm for jid.
                                        cancelPendingIntent(jid);
                                    } else
                                        callback.invoke(null);
                                } else {
                                    // Enabling burn is handed to AutoBurn's own dialog. Its result
                                    // decides the callback status.
                                    new AutoBurn(context).showAutoBurnDialog(jid, new AutoBurnResponse() {
                                        @Override
                                        public void invoke(boolean enabled) {
                                            if (enabled) {
                                                if (languageFor12.containsKey("pFtrAtoBrnEnbSucsAlrt"))
                                                    UtilFunctions.getInstance().showSuccessAlert(context, languageFor12.get("pFtrAtoBrnEnbSucsAlrt"));
                                                else
                                                    UtilFunctions.getInstance().showSuccessAlert(context, " Chat Burn enabled successfully.");

                                                callback.invoke("success");
                                            } else
                                                callback.invoke(null);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCancel() {
                                dialog.closeDialog();
                                callback.invoke(null);
                            }
                        });
                        dialog.showDialog();
                    } else {
                        callback.invoke(null);
                        String message = (languageFor12.containsKey("pFtrAtoBrnDlgLbl")) ? languageFor12.get("pFtrAtoBrnDlgLbl") : "Chat Burn is a Premium Feature...";
                        String title = (languageFor12.containsKey("pFtrAtoBrn")) ? languageFor12.get("pFtrAtoBrn") : "Chat Burn";
                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
                        dialog.createDialog(context);
                        dialog.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialog.closeDialog();
                                PremiumFeatureHelper premiumFeatureHelper = new PremiumFeatureHelper();
                                premiumFeatureHelper.callFeatureDetailOnline("85", "", context);
                            }

                            @Override
                            public void onCancel() {
                                dialog.closeDialog();
                            }
                        });
                        dialog.showDialog();
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            // jelly bean MR2 and above version
                            if (context != null && !context.isDestroyed()) {
                                dialog.showDialog();
                            }
                        } else {
                            // lower version functionality
                            if (context != null) {
                                dialog.showDialog();
                            }

                        }
                    }
                    break;
                }
                // Auto safe state is read fresh for jid, and the texts of this case come from the
                // page 18 map.
                case 21: {
                    //Auto safe
                    final boolean isAutoSafe = UtilFunctions.getInstance().isAutoSafe(context, jid);
                    if (UtilFunctions.getInstance().isFeatureActivated(context, "191")) {

                        String message = isAutoSafe ?
                                (languageFor18.containsKey("disableAutoSafe")) ? languageFor18.get("disableAutoSafe") :
                                        "Are you sure you would like to Disable Auto Safe with " + mediaPath + " ?"
                                : (languageFor18.containsKey("enableAutoSafe")) ? languageFor18.get("enableAutoSafe") : "Are you sure you would like to Enable Auto Safe with " + mediaPath + " ?";

                        // Both success texts are stored in adapter fields before the dialog opens,
                        // and onOk picks one by direction.
                        if (languageFor18 != null && languageFor18.containsKey("autoSafeSucesLbl"))
                            disabledSuccessAlert = languageFor18.get("autoSafeSucesLbl");
                        else
                            disabledSuccessAlert = "Auto Safe disabled successfully.";
                        if (languageFor18 != null && languageFor18.containsKey("autoSafeSucesLbl1"))
                            enabledSuccessAlert = languageFor18.get("autoSafeSucesLbl1");
                        else
                            enabledSuccessAlert = "Auto Safe enabled successfully.";

                        // The title comes from string resources, not from a label map.
                        String title = MainApp.getInstance().getString(R.string.atosafe_Lbl);

                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
                        dialog.createDialog(context);
                        dialog.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialog.closeDialog();
                                if (isAutoSafe) {
                                    if (new DatabaseHandler().setAutoSafe(jid, false)) {
                                        UtilFunctions.getInstance().showSuccessAlert(context, disabledSuccessAlert);
                                        callback.invoke("success");
                                        // The recent chat callback receives "auto_safe" with the
                                        // new state: false here, and true on the enable path.
                                        notifyRecentChatCallback.invoke("auto_safe", 0, false);
                                    } else
                                        callback.invoke(null);
                                } else if (new DatabaseHandler().setAutoSafe(jid, true)) {
                                    UtilFunctions.getInstance().showSuccessAlert(context, enabledSuccessAlert);
                                    callback.invoke("success");
                                    notifyRecentChatCallback.invoke("auto_safe", 0, true);
                                    // Enabling auto safe clears the blink row in this list, using
                                    // the label from resources as its name.
                                    toggleSwitch(MainApp.getInstance().getString(R.string.pFtrAtoBlk), false);
                                } else
                                    callback.invoke(null);
                            }

                            @Override
                            public void onCancel() {
                                dialog.closeDialog();
                                callback.invoke(null);
                            }
                        });
                        dialog.showDialog();
                    } else {
                        callback.invoke(null);
                        final GeneralDialogIcon chatLockDialog = GeneralDialogIcon.getInstance();
                        chatLockDialog.createDialog(context);
                        String title = MainApp.getInstance().getString(R.string.atosafe_Lbl);
                        String message = (languageFor18.containsKey("autoSafeAlert")) ? languageFor18.get("autoSafeAlert") : "Auto Safe is a Premium Feature...";
                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        chatLockDialog.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                chatLockDialog.closeDialog();
                                PremiumFeatureHelper premiumFeatureHelper = new PremiumFeatureHelper();
                                premiumFeatureHelper.callFeatureDetailOnline("191", "", context);
                            }

                            @Override
                            public void onCancel() {
                                chatLockDialog.closeDialog();
                            }
                        });
                        chatLockDialog.showDialog();
                    }
                    break;
                }
                // Chat lock follows the stored flag directly: a set flag makes the dialog ask to
                // disable.
                case 19: {
                    //Chat lock
                    if (UtilFunctions.getInstance().isFeatureActivated(context, "193")) {

                        String message = enableDisableFeatureFlag ?
                                (languageFor18.containsKey("disbleChatLock")) ? languageFor18.get("disbleChatLock") :
                                        "Are you sure you would like to Disable Chat Lock with " + mediaPath + " ?"
                                : (languageFor18.containsKey("enableChatLock")) ? languageFor18.get("enableChatLock") : "Are you sure you would like to Enable Chat Lock with " + mediaPath + " ?";

                        String title = (languageFor18.containsKey("chatLock_Lbl")) ? languageFor18.get("chatLock_Lbl") : "Chat Lock";

                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        if (languageFor18 != null && languageFor18.containsKey("chatLockSucesLbl"))
                            disabledSuccessAlert = languageFor18.get("chatLockSucesLbl");
                        else
                            disabledSuccessAlert = "Chat Lock disabled successfully.";
                        if (languageFor18 != null && languageFor18.containsKey("chatLockSucesLbl1"))
                            enabledSuccessAlert = languageFor18.get("chatLockSucesLbl1");
                        else
                            enabledSuccessAlert = "Chat Lock enabled successfully.";

                        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
                        dialog.createDialog(context);
                        dialog.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialog.closeDialog();
                                if (localStore != null) {
                                    LocalNgageChatMessage chatMessage = new LocalNgageChatMessage(localStore);
                                    // The stored flag picks the action: set means unlock and write
                                    // false, clear means lock and write true. Nothing is reported
                                    // when localStore is null.
                                    if (enableDisableFeatureFlag) {
                                        // updateOrInsertInPremiumFeature takes the column name as
                                        // an argument. Here the chat lock column gets false, and
                                        // true on the other path.
                                        if (chatMessage.updateOrInsertInPremiumFeature(jid, false, DatabaseHandler.COL_FEATURE_CHAT_LOCK)) {
                                            UtilFunctions.getInstance().showSuccessAlert(context, disabledSuccessAlert);
                                            callback.invoke("success");
                                        } else
                                            callback.invoke(null);
                                    } else if (chatMessage.updateOrInsertInPremiumFeature(jid, true, DatabaseHandler.COL_FEATURE_CHAT_LOCK)) {
                                        UtilFunctions.getInstance().showSuccessAlert(context, enabledSuccessAlert);
                                        callback.invoke("success");
                                    } else
                                        callback.invoke(null);
                                }
                            }

                            @Override
                            public void onCancel() {
                                dialog.closeDialog();
                                callback.invoke(null);
                            }
                        });
                        dialog.showDialog();
                    } else {
                        callback.invoke(null);
                        final GeneralDialogIcon chatLockDialog = GeneralDialogIcon.getInstance();
                        chatLockDialog.createDialog(context);
                        String title = MainApp.getInstance().getString(R.string.chatLock_Lbl);
                        String message = (languageFor18.containsKey("chatLockAlert")) ? languageFor18.get("chatLockAlert") : "Chat Lock is a Premium Feature...";
                        if (language != null && language.containsKey("okLbl"))
                            okLbl = language.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language != null && language.containsKey("cancelLbl"))
                            cancelLbl = language.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        chatLockDialog.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                chatLockDialog.closeDialog();
                                PremiumFeatureHelper premiumFeatureHelper = new PremiumFeatureHelper();
                                premiumFeatureHelper.callFeatureDetailOnline("193", "", context);
                            }

                            @Override
                            public void onCancel() {
                                chatLockDialog.closeDialog();
                            }
                        });
                        chatLockDialog.showDialog();
                    }
                    break;
                }
                case 8: {
                    //Stealth mode
                    if (UtilFunctions.getInstance().isFeatureActivated(context, "15")) {
                        // The stealth dialog differs by state. When stealth mode is active for
                        // jid, only jid is passed. When it isn't, mediaPath and the part of jid
                        // before '@' are passed as well.
                        boolean isStealthModeActivate = new StealthMode(context).isStealthModeActivate(StealthMode.TYPE.jid, jid);

                        if (isStealthModeActivate) {

                            // A null jid shows no dialog and leaves callback uncalled.
                            if (jid != null)
                                stealthUIHelper.showStealthDialog(jid, new Callback() {
                                    @Override
                                    public void invoke(String jid, int code, boolean flag) {
                                        // Only the boolean from the stealth helper decides the
                                        // status reported back.
                                        if (flag)
                                            callback.invoke("success");
                                        else {
                                            callback.invoke(null);
                                        }
                                    }
                                });

                        } else {
                            String actualId = SmackUtil.seperate(jid, "@", 0);
                            stealthUIHelper.showStealthDialog(mediaPath, actualId, jid, new Callback() {
                                @Override
                                public void invoke(String jid, int code, boolean flag) {
                                    if (flag) {
                                        callback.invoke("success");
                                    } else {
                                        callback.invoke(null);
                                    }
                                }
                            });

                        }
                    } else {
                        String message = (languageFor12.containsKey("pFtrStrDlgLbl")) ? languageFor12.get("pFtrStrDlgLbl") : "Stealth Mode is a premium feature...";
                        String title = (languageFor12.containsKey("longPress_StealthMode_1_to_1Chat")) ? languageFor12.get("longPress_StealthMode_1_to_1Chat") : "Stealth Mode";

                        // This branch reads language1, also page 59, where the other cases read
                        // language.
                        if (language1 != null && language1.containsKey("okLbl"))
                            okLbl = language1.get("okLbl");
                        else
                            okLbl = "Ok";//Default text
                        if (language1 != null && language1.containsKey("cancelLbl"))
                            cancelLbl = language1.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
                        dialog.createDialog(context);
                        dialog.configureDialog(title, message, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialog.closeDialog();
                                PremiumFeatureHelper premiumFeatureHelper = new PremiumFeatureHelper();
                                premiumFeatureHelper.callFeatureDetailOnline("15", "", context);

                            }

                            @Override
                            public void onCancel() {
                                dialog.closeDialog();
                                // Unlike the other premium offer branches, this one does not
                                // report null before showing. It reports null only on cancel, so
                                // pressing ok leaves callback uncalled.
                                callback.invoke(null);
                            }
                        });
                        dialog.showDialog();
                    }

                    break;
                }
                // Secret or public change. This case has no isFeatureActivated check and uses its
                // own layout rather than GeneralDialogIcon.
                case 1: {
                    //Mark secret / public
                    final Dialog dialog = new BaseDialog(context);
                    // This gravity is applied to the activity's window, not to the dialog's
                    // window.
                    Window window = context.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View popup = context.getLayoutInflater().inflate(
                            R.layout.clear_conversation_mod, null);
                    dialog.setContentView(popup);
                    double wd = (float) width / (float) 100 * 70.0f;
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().setLayout((int) wd, LinearLayout.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER);
                    TextView cancel = (TextView) popup.findViewById(R.id.button_clearconversation_cancel);
                    TextView ok = (TextView) popup.findViewById(R.id.button_clearconversation_ok);
                    TextView header = (TextView) popup.findViewById(R.id.header_clearconversation);
                    new DatabaseHandler();
                    // FriendId is the friend id sent with the request. GroupId, the sender
                    // address, appears only in the fallback texts.
                    final String FriendId = frnd_userid;
                    String GroupId = mediaPath;
                    final String userid = UtilFunctions.getInstance().getUserId(
                            context);

                    TextView clearconversation_content = (TextView) popup.findViewById(R.id.clearconversation_content);
                    // The cancel and ok texts come from language1, with Cancel and Ok as the
                    // fallback.
                    if (language1 != null && language1.containsKey("cancelLbl"))
                        cancel.setText(language1.get("cancelLbl"));
                    else
                        cancel.setText("Cancel");
                    if (language1 != null && language1.containsKey("okLbl"))
                        ok.setText(language1.get("okLbl"));
                    else
                        ok.setText("Ok");
                    // A publicstatus of "0" makes the action "mark secret", sent with "1". Any
                    // other value makes it "mark public", sent with "0". A null publicstatus would
                    // throw here.
                    if (publicstatus.compareToIgnoreCase("0") == 0) {


                        if (languageFor18 != null && languageFor18.containsKey("grpLongPressPrivateAlert"))
                            clearconversation_content.setText(languageFor18.get("grpLongPressPrivateAlert"));
                        else
                            clearconversation_content.setText("Are you sure you would like to mark " + GroupId + " as Secret?");


                        if (languageFor18 != null && languageFor18.containsKey("grpLongPressPrivateHeader"))
                            header.setText(languageFor18.get("grpLongPressPrivateHeader"));
                        else
                            header.setText("Make Secret");


                    } else {


                        if (languageFor18 != null && languageFor18.containsKey("grpLongPressPublicAlert"))
                            clearconversation_content.setText(languageFor18.get("grpLongPressPublicAlert"));
                        else
                            clearconversation_content.setText("Are you sure you would like to mark " + GroupId + " as Public?");


                        if (languageFor18 != null && languageFor18.containsKey("grpLongPressPublicHeader"))
                            header.setText(languageFor18.get("grpLongPressPublicHeader"));
                        else
                            header.setText("Make Public");


                    }

                    // Cancel dismisses the popup and reports null, which reverts the switch.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            callback.invoke(null);
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                if (publicstatus.compareToIgnoreCase("0") == 0) {

                                    // Without a network, only an alert is shown and no request is
                                    // sent.
                                    if (UtilFunctions.getInstance()
                                            .isNetworkAvailable(context)) {
                                        // With a recent chat entry, the one-to-one request is
                                        // used. Without one, the request goes through the contacts
                                        // variant with the contact field.
                                        if (recentChat != null) {
                                            AddRemovePrivateApiForOneToOne
                                                    .getIntance()
                                                    .addRemovePrivateApiForOneToOne(
                                                            userid,
                                                            FriendId,
                                                            String.valueOf(MainApp
                                                                    .getInstance()
                                                                    .getPrivateNo()),
                                                            "1", recentChat,
                                                            new yw.wemet.ngageapp.util.Callback() {

                                                                @Override
                                                                public void invoke() {
                                                                    // On completion, the recent chat callback gets a
                                                                    // single space with code 0. This one-to-one path
                                                                    // also rebinds the rows.
                                                                    notifyRecentChatCallback.invoke(" ", 0, false);
                                                                    notifyDataSetChanged();

                                                                }
                                                            }, context);
                                        } else {

                                            AddRemovePrivateApiForContacts
                                                    .getIntance()
                                                    .addRemovePrivateApiForContacts(
                                                            userid,
                                                            FriendId,
                                                            String.valueOf(MainApp
                                                                    .getInstance()
                                                                    .getPrivateNo()),
                                                            "1", contact,
                                                            new yw.wemet.ngageapp.util.Callback() {

                                                                @Override
                                                                public void invoke() {
                                                                    notifyRecentChatCallback.invoke(" ", 0, false);

                                                                }
                                                            }, context);
                                        }
                                    } else {
                                        UtilFunctions.getInstance().showModAlert1(
                                                context, MainApp.getInstance()
                                                        .getString(
                                                                R.string.nonetwork_articleComment));
                                    }

                                } else {

                                    if (UtilFunctions.getInstance()
                                            .isNetworkAvailable(context)) {
                                        if (recentChat != null) {
                                            AddRemovePrivateApiForOneToOne
                                                    .getIntance()
                                                    .addRemovePrivateApiForOneToOne(
                                                            userid,
                                                            FriendId,
                                                            String.valueOf(MainApp
                                                                    .getInstance()
                                                                    .getPrivateNo()),
                                                            "0", recentChat,
                                                            new yw.wemet.ngageapp.util.Callback() {

                                                                @Override
                                                                public void invoke() {
                                                                    notifyRecentChatCallback.invoke(" ", 0, false);
                                                                }
                                                            }, context);

                                        } else {

                                            AddRemovePrivateApiForContacts
                                                    .getIntance()
                                                    .addRemovePrivateApiForContacts(
                                                            userid,
                                                            FriendId,
                                                            String.valueOf(MainApp
                                                                    .getInstance()
                                                                    .getPrivateNo()),
                                                            "0", contact,
                                                            new yw.wemet.ngageapp.util.Callback() {

                                                                @Override
                                                                public void invoke() {
                                                                    notifyRecentChatCallback.invoke(" ", 0, false);
                                                                }
                                                            }, context);
                                        }
                                    } else {
                                        UtilFunctions.getInstance().showModAlert1(
                                                context, MainApp.getInstance()
                                                        .getString(
                                                                R.string.nonetwork_articleComment));
                                    }

                                }

                                // "success" is reported even when there is no network and only the
                                // alert was shown. The dialog is then dismissed either way.
                                callback.invoke("success");

                            } catch (Exception e) {
                                // An exception skips the success report, but the dialog is still
                                // dismissed below.
                                PrintUtil.printStackTrace(e);
                            }


                            dialog.dismiss();
                        }
                    });


                    // Theming matches the other popups: cancel takes the half-cancel colours and
                    // ok the half-submit ones, with the text colour getter again feeding the ok
                    // background.
                    if (appThemeContainer != null) {

                        if (appThemeContainer.getPopdet_head_bgclr() != null
                                && !appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                            header.setTextColor(Color
                                    .parseColor(appThemeContainer.getPopdet_head_bgclr()));
                        }
                        if (appThemeContainer.getPopdet_hlfcncl_btn_bgclr() != null
                                && !appThemeContainer.getPopdet_hlfcncl_btn_bgclr()
                                .equalsIgnoreCase("")) {
                            cancel.setBackgroundColor(Color
                                    .parseColor(appThemeContainer
                                            .getPopdet_hlfcncl_btn_bgclr()));
                            // The footer wrappers are looked up through the dialog, so their
                            // drawables get the same colours as the buttons.
                            final View view = dialog.findViewById(R.id.llfotterCancel);
                            UtilFunctions.getInstance().setDrawableColorButtonDr(view,
                                    appThemeContainer.getPopdet_hlfcncl_btn_bgclr());
                        }
                        if (appThemeContainer.getPopdet_hlfcncl_btn_txtclr() != null
                                && !appThemeContainer.getPopdet_hlfcncl_btn_txtclr()
                                .equalsIgnoreCase("")) {
                            cancel.setTextColor(Color
                                    .parseColor(appThemeContainer.getPopdet_hlfcncl_btn_txtclr()));

                        }

                        if (appThemeContainer.getPopdet_hlfsbt_btn_bgclr() != null
                                && !appThemeContainer.getPopdet_hlfsbt_btn_bgclr()
                                .equalsIgnoreCase("")) {
                            ok.setTextColor(Color
                                    .parseColor(appThemeContainer
                                            .getPopdet_hlfsbt_btn_bgclr()));

                        }
                        if (appThemeContainer.getPopdet_hlfsbt_btn_txtclr() != null
                                && !appThemeContainer.getPopdet_hlfsbt_btn_txtclr()
                                .equalsIgnoreCase("")) {
                            ok.setBackgroundColor(Color
                                    .parseColor(appThemeContainer
                                            .getPopdet_hlfsbt_btn_txtclr()));
                            final View view = dialog.findViewById(R.id.llfotterSend);
                            UtilFunctions.getInstance().setDrawableColorButton(view,
                                    appThemeContainer.getPopdet_hlfsbt_btn_txtclr());

                        }

                    }

                    dialog.show();
                    break;
                }
                // Ids without a case, such as 22 from the Extract row, end here, so callback is
                // never invoked for them.
                default:
                    break;
            }
        }

        /**
         * This cancels the burn alarm for jid when the stored timer is 0. The stored array holds
         * the timer at index 0, the selection at 1, the request code at 2 and the timer extra at
         * 3. An empty index 0 skips the cancel.
         */
        public void cancelPendingIntent(String jid) {

            int timer;
            try {
                DatabaseHandler db = new DatabaseHandler();
                // A fresh DatabaseHandler is used for the lookup, and the returned array is read
                // by the fixed indexes listed above.
                String[] AutoburnFeature = db.getAutoburnFeature(jid);
                if (!AutoburnFeature[0].equalsIgnoreCase("")) {
                    if (AutoburnFeature.length != 0) {
                        // A non-numeric timer throws NumberFormatException, which the outer catch
                        // prints.
                        timer = Integer.parseInt(AutoburnFeature[0].toString());
                        if (timer == 0)   //Off Auto Burn event when manually set timer to Off
                        {
                            // The intent targets AutoburnService so it matches the one used to
                            // schedule the alarm. PendingIntent matching compares the component,
                            // action, data, type and categories.
                            Intent alarmIntent = new Intent(NgageApplication.getServiceContext(), AutoburnService.class);
                            alarmIntent.putExtra("jid", jid);
                            // Extras are added only when the stored strings are non-empty.
                            if (!AutoburnFeature[3].equalsIgnoreCase("")) {
                                alarmIntent.putExtra("timer", AutoburnFeature[3]);
                            }
                            if (!AutoburnFeature[1].equalsIgnoreCase("")) {
                                alarmIntent.putExtra("selection", AutoburnFeature[1]);
                            }
                            try {
                                // The request code must be the one used when the alarm was
                                // scheduled. Otherwise getService returns a different
                                // PendingIntent and the scheduled alarm is not cancelled. Extras
                                // are not part of PendingIntent matching.
                                int reqId = Integer.parseInt(AutoburnFeature[2]);
                                // Newer Android releases require a mutability flag on
                                // PendingIntents. FLAG_IMMUTABLE meets that and does not change
                                // matching.
                                PendingIntent mAlarmSender = PendingIntent.getService(context, reqId, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.MINUTE, timer);
                                // The alarm is set and then cancelled at once. calendar.add with
                                // timer 0 leaves the time unchanged, so the pending alarm is
                                // replaced before both cancel calls remove it.
                                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), mAlarmSender);
                                // Cancelling the PendingIntent and then removing it from
                                // AlarmManager leaves no alarm for an intent matching this request
                                // code.
                                mAlarmSender.cancel();
                                am.cancel(mAlarmSender);
                            } catch (Exception e) {
                                // A failure here, such as a non-numeric request code, only prints
                                // its message.
                                PrintUtil.systemPrint(e.getMessage());
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Failures from the lookup or the timer parsing are printed, and nothing is
                // reported to the caller.
                PrintUtil.printStackTrace(e);
            }
        }
        /**
         * Caches the label and the switch of one row and is stored in the row view's tag.
         */
        public class ViewHold {

            TextView textView_feature;
            Switch nSwitch;
        }

        /**
         * This sets the flag of the first row whose name matches, ignoring case. The change shows
         * on screen only after the next notifyDataSetChanged().
         */
        private void toggleSwitch(String featureName, boolean switchStatus) {
            // When no row matches, the loop ends without changing anything. A match stops it, so
            // later rows with the same name are left untouched.
            for (RecentChatLongClick recentChatLongClick : listOfClick) {
                if (recentChatLongClick.getFeatureName().equalsIgnoreCase(featureName)) {
                    recentChatLongClick.setEnableDisableFeatureFlag(switchStatus);
                    break;
                }
            }
        }

    }


}
