/*
 * Builds the long-press menus for a group entry in the recent-chat list: a list dialog of
 * per-group privacy toggles and, through its More row, a second popup of group actions. Each
 * constructor copies the group's flags and names from one GroupRecentChat, loads translated label
 * maps for the current language code, and calls showDialog straight away. showDialog turns the
 * flags into rows for GroupChatLongClickPrivacyAdapter. When the adapter reports a change, the
 * handler writes it back into the shared GroupRecentChat, forwards it to the caller's Callback and
 * refreshes the list. onParentLongPressed shows either the full action popup or, for a pending
 * group, an accept/delete popup.
 */
package yw.wemet.ngageapp.groupChat.groupLongClick;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.RecentChatLongClick;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.recent_section.chat.Callback;
import yw.wemet.ngageapp.recent_section.models.ThreadInfo;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Constructing an instance already shows the menu, so one instance corresponds to one display. The
 * constructor fills the fields below once, and showDialog and the click handlers read them later.
 */
public class GroupCommonPrivacyDialog {
    /**
     * Used as the Activity for inflating layouts, measuring the screen and hosting every dialog
     * built here.
     */
    private Activity context;
    private Fragment groupFragment;
    /**
     * Menu rows in display order. addInArrayOnLongClickPrivacy appends to this list and the same
     * list object is handed to the adapter, so the adapter renders exactly these rows.
     */
    private List<RecentChatLongClick> listOfClickPrivacy;
    /**
     * Shared with the caller. The toggle handlers write new states back into this object, so the
     * caller sees the changes without reloading.
     */
    private GroupRecentChat recentChat;
    private LayoutInflater inflater;
    private Dialog dialogPrivacy;
    /**
     * Screen width in pixels. Both popups are sized to 70% of this value.
     */
    private int width;
    private String jid;
    /**
     * Public status exactly as read at construction, which may be null. It is passed to the
     * adapter unchanged even after the toggle handler rewrites the status on recentChat.
     */
    private String publicstatus;
    private String mediaPath;
    private String receiver, sender, avatar;
    private GroupChatLongClickPrivacyAdapter recentGroupChatLongClickPrivacyAdapter;
    private Callback notifyRecentChatCallback;
    /**
     * Holds "0" when the group's status equals "0" (ignoring case) and "34" otherwise. showDialog
     * only compares it against "0".
     */
    private String publicPrivateStatus;
    /**
     * Language code from the "LangCode" default preference, or 0 when unset. It selects which
     * translated rows getLanguageForPage returns.
     */
    private int langcode;

    private DBOpenHelper helper1;
    /**
     * Translated label maps keyed by label name, one map for each of the page codes "49", "29" and
     * "12". Each label is used only when its key is present, so missing keys leave the layout's
     * default text.
     */
    private HashMap<String, String> languageFor49;
    private HashMap<String, String> languageFor29;
    private HashMap<String, String> languageFor12;
    /**
     * May be null. Every theme colour is applied only when its value is non-null and non-empty.
     */
    public AppThemeClass appThemeContainer;

    /**
     * Snapshot of the group's flags taken in the constructor. showDialog builds its rows from
     * these fields, not from recentChat, so the rows show the state at construction time.
     */
    private boolean isScrambleChat, isAutoBlink, isAutoSafe, isAutoBurn, iscopyforward, isMuteGroup, isBlockGroup, isChatLock;
    /**
     * Set only by the second constructor. When true, the More row is hidden, so the action popup
     * cannot be reached from this menu.
     */
    private boolean isMessageActivity;

    /**
     * Kept as a field so that the OnDialogClicked callbacks, which are created before build()
     * returns, can close the dialog through it.
     */
    AlertDialog alertDialog = null;
    List<ThreadInfo> threadList = null;

    /**
     * Constructor for the group list screen. isMessageActivity stays false, so the More row is
     * visible.
     */
    public GroupCommonPrivacyDialog(Activity context, Fragment groupListFragment, GroupRecentChat recentChat, int position, Callback notifyRecentChatCallback) {

        this.context = context;
        this.groupFragment = groupListFragment;
        listOfClickPrivacy = new ArrayList<>();
        this.recentChat = recentChat;
        this.jid = recentChat.getGrp_id();
        this.publicstatus = recentChat.getPublicstatus();
        this.mediaPath = recentChat.getMediaPath();
        width = UtilFunctions.getInstance().getScreenWidth((Activity) context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.notifyRecentChatCallback = notifyRecentChatCallback;
        this.receiver = recentChat.getReciever();
        this.sender = recentChat.getSender();
        // The avatar is looked up in the friends database by the chat's packet id, not by the
        // group id.
        this.avatar = UtilFunctions.getInstance().getDatabaseHandlerFriends(context).getNgageUserpic(recentChat.getPacketID());

        // Falls back to 0 when the preference has never been written.
        langcode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
        helper1 = new DBOpenHelper(context);
        languageFor49 = helper1.getLanguageForPage("49", langcode);
        languageFor29 = helper1.getLanguageForPage("29", langcode);
        languageFor12 = helper1.getLanguageForPage("12", langcode);

        appThemeContainer = NgageApplication.getInstance().getThemeClass();

        // Each flag is copied once. Later toggles update recentChat through the adapter callback
        // but never these fields.
        isScrambleChat = recentChat.isScrambleChat();
        isAutoBlink = recentChat.getAutoBlinkStatus();
        isAutoSafe = recentChat.isAutoSafeStatus();
        isAutoBurn = recentChat.getAutoBurnStatus();
        iscopyforward = recentChat.getCopyForwardStatus();
        isMuteGroup = recentChat.isMuted();
        isBlockGroup = recentChat.isBlocked();
        isChatLock = recentChat.isChatLockStatus();


        // A null status is normalised to "0" on the shared chat object, so the later
        // getPublicstatus calls cannot dereference null; the publicstatus field above keeps the
        // original null. Example: status null gives publicstatus null, recentChat "0" and
        // publicPrivateStatus "0".
        if (recentChat.getPublicstatus() == null) {
            recentChat.setPublicstatus("0");
        }
        // Example: status "1" or "2" gives publicPrivateStatus "34". "0" gives "0", and so does
        // any casing of "0", since equalsIgnoreCase is used.
        if (recentChat.getPublicstatus().equalsIgnoreCase("0")) {
            publicPrivateStatus = "0";
        } else {
            publicPrivateStatus = "34";
        }

        // Any exception while building or showing the menu is only printed through PrintUtil. The
        // constructor still returns normally and the caller gets no signal that no dialog
        // appeared.
        try {
            showDialog(position);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }


    /**
     * Constructor for callers without a fragment. The only difference in behaviour is
     * isFromMessage, which hides the More row when true.
     */
    public GroupCommonPrivacyDialog(Activity context, GroupRecentChat recentChat, int position, Callback notifyRecentChatCallback, boolean isFromMessage) {

        this.context = context;
        this.groupFragment = groupFragment;
        listOfClickPrivacy = new ArrayList<>();
        this.recentChat = recentChat;
        this.jid = recentChat.getGrp_id();
        // This flag is read in showDialog to decide whether the More row is shown.
        this.isMessageActivity = isFromMessage;
        this.publicstatus = recentChat.getPublicstatus();
        this.mediaPath = recentChat.getMediaPath();
        width = UtilFunctions.getInstance().getScreenWidth((Activity) context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.notifyRecentChatCallback = notifyRecentChatCallback;
        this.receiver = recentChat.getReciever();
        this.sender = recentChat.getSender();
        this.avatar = UtilFunctions.getInstance().getDatabaseHandlerFriends(context).getNgageUserpic(recentChat.getPacketID());

        langcode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
        helper1 = new DBOpenHelper(context);
        languageFor49 = helper1.getLanguageForPage("49", langcode);
        languageFor29 = helper1.getLanguageForPage("29", langcode);
        languageFor12 = helper1.getLanguageForPage("12", langcode);

        appThemeContainer = NgageApplication.getInstance().getThemeClass();

        isScrambleChat = recentChat.isScrambleChat();
        isAutoBlink = recentChat.getAutoBlinkStatus();
        isAutoSafe = recentChat.isAutoSafeStatus();
        isAutoBurn = recentChat.getAutoBurnStatus();
        iscopyforward = recentChat.getCopyForwardStatus();
        isMuteGroup = recentChat.isMuted();
        isBlockGroup = recentChat.isBlocked();
        isChatLock = recentChat.isChatLockStatus();


        if (recentChat.getPublicstatus() == null) {
            recentChat.setPublicstatus("0");
        }
        if (recentChat.getPublicstatus().equalsIgnoreCase("0")) {
            publicPrivateStatus = "0";
        } else {
            publicPrivateStatus = "34";
        }

        // Exceptions are printed and swallowed here as well, so construction never fails because
        // of the dialog.
        try {
            showDialog(position);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Inflates the list layout, applies translated labels and theme colours, builds one row per
     * privacy feature from the flag snapshot, attaches the adapter with a change handler, and
     * shows the dialog. Each call appends a fresh set of rows to listOfClickPrivacy, so calling it
     * twice on one instance shows the rows twice. position is used only by the More row, which
     * passes it to onParentLongPressed.
     */
    public void showDialog(int position) {
        dialogPrivacy = new BaseDialog(context);
        dialogPrivacy.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.listview_for_longclick_privacy, null);
        dialogPrivacy.setContentView(view);
        // Example: with a width of 1080, 1080 / 100.0F * 70.0F = 756.0, so the window is 756 px
        // wide and its height wraps the content.
        double popUpWidth = width / 100.0F * 70.0F;
        dialogPrivacy.getWindow().setLayout((int) popUpWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        View divderView = dialogPrivacy.findViewById(R.id.moredivider);
        // With a transparent window background, only the inflated layout's own drawing is visible
        // around the content.
        dialogPrivacy.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside the dialog do not close it. It closes through Close, the More row, or
        // the block branches of the row callback.
        dialogPrivacy.setCanceledOnTouchOutside(false);
        TextView text_title = (TextView) dialogPrivacy.findViewById(R.id.text_title_select);


        TextView moretext = (TextView) view.findViewById(R.id.moretext);
        RelativeLayout moreLayout = (RelativeLayout) view.findViewById(R.id.rlMore);
        TextView icon = (TextView) view.findViewById(R.id.icon);
        icon.setTypeface(SvgFont.getTypeFace(context));
        // Sets an icon glyph that is drawn with the SvgFont typeface assigned just above.
        icon.setText("\ue981");
        if (isMessageActivity)
            moreLayout.setVisibility(View.GONE);
        else
            moreLayout.setVisibility(View.VISIBLE);

        // Closes this menu first and then opens the group action popup for the same chat, so the
        // two dialogs are never on screen together.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPrivacy.dismiss();
                onParentLongPressed(position);
            }
        });

        TextView button_cancel = (TextView) dialogPrivacy.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPrivacy.dismiss();

            }
        });
        // The header text comes from page 49 when its key exists. Otherwise the layout's default
        // title remains.
        if (languageFor49.containsKey("chatLongPressHeader")) {
            text_title.setText(languageFor49.get("chatLongPressHeader"));
        }
        // The page 12 map is null-checked before lookup, so a missing page leaves the More label
        // as laid out.
        if (languageFor12 != null) {
            if (languageFor12.containsKey("plsClk_more_popup_hdr")) {
                moretext.setText(languageFor12.get("plsClk_more_popup_hdr"));
            }
        }
        if (languageFor29.containsKey("optn_abt_thirdParty_close")) {
            button_cancel.setText(languageFor29.get("optn_abt_thirdParty_close"));
        }
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPrivacy.dismiss();
            }
        });

        ListView listView_longClick = (ListView) view.findViewById(R.id.listView_longClick);
        // Color.parseColor throws IllegalArgumentException on a malformed value. That exception
        // leaves showDialog and reaches the constructor's catch, and the menu is then never shown.
        if (appThemeContainer != null) {
            if (appThemeContainer.getPopdet_head_bgclr() != null) {
                if (!appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                    text_title.setTextColor(Color.parseColor(appThemeContainer.getPopdet_head_bgclr()));
                }
            }
            if (appThemeContainer.getPopdet_fullcncl_btn_bgclr() != null) {
                if (!appThemeContainer.getPopdet_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                    button_cancel.setTextColor(Color.parseColor(appThemeContainer.getPopdet_fullcncl_btn_bgclr()));
                }
            }
            if (appThemeContainer.getPopdet_fullcncl_btn_txtclr() != null) {
                if (!appThemeContainer.getPopdet_fullcncl_btn_txtclr().equalsIgnoreCase("")) {

                    // The cancel button's background and the footer drawable get the same colour,
                    // so the footer reads as one block.
                    button_cancel.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_fullcncl_btn_txtclr()));
                    View llfotterCancel = dialogPrivacy.findViewById(R.id.llfotterCancel);
                    UtilFunctions.getInstance().setDrawableColorButtonDr(llfotterCancel, appThemeContainer.getPopdet_fullcncl_btn_txtclr());
                }
            }
            if (appThemeContainer.getPopdet_div_colr() != null) {
                if (!appThemeContainer.getPopdet_div_colr().equalsIgnoreCase("")) {
                    // setDivider takes the height from the drawable's intrinsic height, which a
                    // ColorDrawable does not have. For that reason the 1 px height is set only
                    // after the drawable.
                    listView_longClick.setDivider(new ColorDrawable(Color.parseColor(appThemeContainer.getPopdet_div_colr())));
                    divderView.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_div_colr()));
                    listView_longClick.setDividerHeight(1);
                }
            }
        }
        // Page "18" holds the group-specific labels used for the mute and block rows.
        HashMap<String, String> langugeForPrivacy = helper1.getLanguageForPage("18", langcode);
        // The privacy row appears only while the app's private-area flag is on. A non-"0" status
        // is normalised to "1" and shows Mark as Public enabled; otherwise the status is set to
        // "0" and Mark as Private is shown disabled. Example: a status of "2" gave "34" above and
        // becomes "1" here.
        if (MainApp.getInstance().getPrivateAreaFlag()) {
            if (!publicPrivateStatus.equalsIgnoreCase("0")) {
                recentChat.setPublicstatus("1");
                addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.longPress_MarkasPublic_1_to_1Chat), 1, Constants.FEATURE_ENABLED);
            } else {
                recentChat.setPublicstatus("0");
                addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.longPress_MarkasPrivate_1_to_1Chat), 1, Constants.FEATURE_DISABLED);
            }
        }

        // From here on, each block adds exactly one row and only chooses its enabled flag from the
        // snapshot. The order is copy/forward 12, auto blink 15, auto burn 14, scramble 11, mute
        // 17, block 18, chat lock 19 and auto safe 21. The menu therefore has eight rows, or nine
        // with the privacy row (id 1).
        if (iscopyforward) {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.pFtrCopyFwdStop), 12, Constants.FEATURE_ENABLED);

        } else {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.pFtrCopyFwdStop), 12, Constants.FEATURE_DISABLED);

        }
        if (isAutoBlink) {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.pFtrAtoBlk), 15, Constants.FEATURE_ENABLED);
        } else {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.pFtrAtoBlk), 15, Constants.FEATURE_DISABLED);
        }
        if (isAutoBurn) {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.pFtrAtoBrn), 14, Constants.FEATURE_ENABLED);
        } else {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.pFtrAtoBrn), 14, Constants.FEATURE_DISABLED);
        }
        if (isScrambleChat) {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.longPress_ScrambleChatHEader_1_to_1_chat), 11, Constants.FEATURE_ENABLED);
        } else {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.longPress_ScrambleChatHEader_1_to_1_chat), 11, Constants.FEATURE_DISABLED);
        }

        // The mute row uses the same label in both states; only the enabled flag differs. The
        // English text is used when page 18 lacks the key.
        if (isMuteGroup) {
            if (langugeForPrivacy.containsKey("longPress_grp_mute_group")) {
                addInArrayOnLongClickPrivacy(langugeForPrivacy.get("longPress_grp_mute_group"), 17, Constants.FEATURE_ENABLED);
            } else {
                addInArrayOnLongClickPrivacy("Mute Group", 17, Constants.FEATURE_ENABLED);
            }
        } else {
            if (langugeForPrivacy.containsKey("longPress_grp_mute_group")) {
                addInArrayOnLongClickPrivacy(langugeForPrivacy.get("longPress_grp_mute_group"), 17, Constants.FEATURE_DISABLED);
            } else {
                addInArrayOnLongClickPrivacy("Mute Group", 17, Constants.FEATURE_DISABLED);
            }
        }


        // A blocked group gets the unblock label with the enabled flag, and an unblocked group
        // gets the block label with the disabled flag. Each label has its own English fallback.
        if (isBlockGroup) {
            if (langugeForPrivacy.containsKey("longPress_unblock_grp")) {
                addInArrayOnLongClickPrivacy(langugeForPrivacy.get("longPress_unblock_grp"), 18, Constants.FEATURE_ENABLED);
            } else {
                addInArrayOnLongClickPrivacy("Unblock Group", 18, Constants.FEATURE_ENABLED);
            }
        } else {
            if (langugeForPrivacy.containsKey("longPress_block_grp")) {
                addInArrayOnLongClickPrivacy(langugeForPrivacy.get("longPress_block_grp"), 18, Constants.FEATURE_DISABLED);
            } else {
                addInArrayOnLongClickPrivacy("Block Group", 18, Constants.FEATURE_DISABLED);
            }
        }

        if (isChatLock) {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.chatLock_Lbl), 19, Constants.FEATURE_ENABLED);
        } else {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.chatLock_Lbl), 19, Constants.FEATURE_DISABLED);
        }


        if (isAutoSafe) {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.atosafe_Lbl), 21, Constants.FEATURE_ENABLED);
        } else {
            addInArrayOnLongClickPrivacy(MainApp.getInstance().getString(R.string.atosafe_Lbl), 21, Constants.FEATURE_DISABLED);

        }

        // The adapter calls this handler with a key, a feature id and a new status. The handler
        // updates recentChat where a branch does so, forwards the event to the caller's callback,
        // and redraws the list.
        recentGroupChatLongClickPrivacyAdapter = new GroupChatLongClickPrivacyAdapter(context, R.layout.layout_longclick_privacy, listOfClickPrivacy, appThemeContainer, new Callback() {
            public void invoke(String key, int featureId, boolean status) {
                // This check is not part of the else chain below. After dismissing the menu and
                // sending "remove" to the caller, a matching branch below can still run for the
                // same event.
                if (key.equals("block_friend")) {
                    dialogPrivacy.dismiss();
                    notifyRecentChatCallback.invoke("remove", 0, false);
                }
                // Feature id checks and key checks are interleaved, and the first match wins.
                // Example: key "auto_blink" arriving with feature id 208 takes this branch and
                // sets the scramble state, not the blink state.
                if (featureId == 208) {
                    notifyRecentChatCallback.invoke(key, 208, status);
                    recentChat.setScrambleChat(status);
                } else if (key.equals("auto_blink")) {
                    notifyRecentChatCallback.invoke(key, featureId, status);
                } else if (key.equals("auto_safe")) {
                    notifyRecentChatCallback.invoke(key, featureId, status);
                } else if (featureId == 209) {
                    recentChat.setMuted(status);
                    notifyRecentChatCallback.invoke(key, 209, status);
                } else if (key.equals("chat_lock")) {
                    recentChat.setChatLockStatus(status);
                    notifyRecentChatCallback.invoke(key, featureId, status);
                } else if (key.equals("stop_copy")) {
                    recentChat.setCopyForwardStatus(status);
                    notifyRecentChatCallback.invoke(key, featureId, status);
                } else if (featureId == 210) {
                    recentChat.setBlocked(status);
                    dialogPrivacy.dismiss();
                    notifyRecentChatCallback.invoke(key, 210, status);
                } else if (key.equals("chat_burn")) {
                    recentChat.setAutoBurnStatus(status);
                    notifyRecentChatCallback.invoke(key, featureId, status);
                } else if (key.equals("privat_group")) {
                    if (recentChat.getPublicstatus().equals("1")) {
                        recentChat.setPublicstatus("0");
                    } else {
                        recentChat.setPublicstatus("1");
                    }
                    notifyRecentChatCallback.invoke(key, featureId, status);
                }

                // Runs after every event, including keys that match no branch, so the rows are
                // redrawn from the possibly updated list and chat.
                recentGroupChatLongClickPrivacyAdapter.notifyDataSetChanged();
            }
        }, jid, mediaPath, receiver, sender, avatar, publicstatus, recentChat);
        listView_longClick.setAdapter(recentGroupChatLongClickPrivacyAdapter);
        recentGroupChatLongClickPrivacyAdapter.notifyDataSetChanged();
        // The dialog is shown only after the adapter is attached, so it first appears with its
        // rows filled.
        dialogPrivacy.show();

    }

    /**
     * Creates one row holding a display name, a feature id and an enabled flag, and appends it.
     * Nothing is deduplicated, so repeating a feature id produces a second row.
     */
    private void addInArrayOnLongClickPrivacy(String featureName, int featureId, boolean enableFeature) {
        RecentChatLongClick recentChatLongClick = new RecentChatLongClick();
        recentChatLongClick.setFeatureName(featureName);
        recentChatLongClick.setfeatureId(featureId);
        recentChatLongClick.setEnableDisableFeatureFlag(enableFeature);
        listOfClickPrivacy.add(recentChatLongClick);
    }

    /**
     * Maps a fixed English label to its page 12 translation. The match is exact and
     * case-sensitive, so "Mark as Read" with a capital R matches nothing. Unknown labels, and
     * known labels whose key is missing, come back unchanged. Example: "Privacy" returns the value
     * stored under privacyPvcLbl when that key exists, and "Privacy" otherwise. A null argument
     * throws NullPointerException because switching on a null String does.
     */
    public String setLanguage(String string) {
        switch (string) {
            case "Mark as Public":
                if (languageFor12.containsKey("longPress_MarkasPublic_1_to_1Chat")) {
                    string = languageFor12.get("longPress_MarkasPublic_1_to_1Chat");
                }
                break;

            case "Mark as Secret":
                if (languageFor12.containsKey("longPress_MarkasPrivate_1_to_1Chat")) {
                    string = languageFor12.get("longPress_MarkasPrivate_1_to_1Chat");
                }
                break;

            case "Save as Friend":
                if (languageFor12.containsKey("longPress_onetoone_savefriend")) {
                    string = languageFor12.get("longPress_onetoone_savefriend");
                }
                break;

            case "View Profile":
                if (languageFor12.containsKey("longPress_view_profile_1_to_1Chat")) {
                    string = languageFor12.get("longPress_view_profile_1_to_1Chat");
                }
                break;

            case "Email Conversation":
                if (languageFor12.containsKey("longPress_email_conv_1_to_1Chat")) {
                    string = languageFor12.get("longPress_email_conv_1_to_1Chat");
                }
                break;

            case "Extract Conversation":
                if (languageFor12.containsKey("longPress_extrct_conv_1_to_1Chat")) {
                    string = languageFor12.get("longPress_extrct_conv_1_to_1Chat");
                }
                break;

            case "Clear Conversation":
                if (languageFor12.containsKey("longPress_clear_conv_1_to_1Chat")) {
                    string = languageFor12.get("longPress_clear_conv_1_to_1Chat");
                }
                break;

            case "Block Friend":
                if (languageFor12.containsKey("longPress_block_friend_1_to_1Chat")) {
                    string = languageFor12.get("longPress_block_friend_1_to_1Chat");
                }
                break;

            case "Become Visible":
                if (languageFor12.containsKey("longPress_StealthModevisibleBtn_1_to_1_chat")) {
                    string = languageFor12.get("longPress_StealthModevisibleBtn_1_to_1_chat");
                }
                break;

            case "Delete Chat":
                if (languageFor12.containsKey("longPress_delete_chat_1_to_1Chat")) {
                    string = languageFor12.get("longPress_delete_chat_1_to_1Chat");
                }
                break;
            // This case is spelled "Mark as read" in lowercase while the next one is "Mark as
            // Unread", so callers must pass these exact spellings.
            case "Mark as read":
                if (languageFor12.containsKey("privacyMread")) {
                    string = languageFor12.get("privacyMread");
                }
                break;
            case "Mark as Unread":
                if (languageFor12.containsKey("privacyMunread")) {
                    string = languageFor12.get("privacyMunread");
                }
                break;
            case "Privacy":
                if (languageFor12.containsKey("privacyPvcLbl")) {
                    string = languageFor12.get("privacyPvcLbl");
                }
                break;
            case "Scramble":
                if (languageFor12.containsKey("longPress_ScrambleChatHEader_1_to_1_chat")) {
                    string = languageFor12.get("longPress_ScrambleChatHEader_1_to_1_chat");
                }
                break;
            case "Stop Copy / Forward":
                if (languageFor12.containsKey("pFtrCopyFwdStop")) {
                    string = languageFor12.get("pFtrCopyFwdStop");
                }
                break;
            case "Chat Burn":
                if (languageFor12.containsKey("pFtrAtoBrn")) {
                    string = languageFor12.get("pFtrAtoBrn");
                }
                break;
            case "Auto Blink":
                if (languageFor12.containsKey("pFtrAtoBlk")) {
                    string = languageFor12.get("pFtrAtoBlk");
                }
                break;
        }


        return string;
    }

    /**
     * Hands the list position to the UpdateManager singleton, which changes the chat counter for
     * that position.
     */
    private void removeCounter(int position) {
        UpdateManager.getInstance().changeChatCounter(position);
    }


    /**
     * Text for the offline alert. Every call to onParentLongPressed resets it, and the delete
     * confirmation reads it later, so it holds the value from the most recent call.
     */
    String netwrkisuLbl;

    /**
     * Shows a second popup for the same chat. A group that is not pending gets the full action
     * list; a pending group gets accept, delete and cancel. Labels come from translation pages
     * with English fallbacks, theme colours are applied where set, and the dialog is shown at the
     * end of both branches. The method always returns true.
     */
    public boolean onParentLongPressed(final int longPressPosition) {
        // Reset to the English default on each call, before page 25 may replace it below.
        netwrkisuLbl = "Network Issue";
        // This is the same object as recentChat, not a copy, so the handlers below read its
        // current state when they run.
        final GroupRecentChat selChat = this.recentChat;
        selChat.getGroupOwner();
        // Dialog to show alerts
        final Dialog dialog = new BaseDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The pending status chooses the layout: thread_popup_mod for an active group and
        // pendinggroup_popup for a pending one.
        if (!selChat.getPendingStatus()) {

            LayoutInflater inflater = context.getLayoutInflater();
            View dialog_view = inflater.inflate(R.layout.thread_popup_mod, null);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(dialog_view);

            double popUpWidth = width / 100.0F * 70.0F;
            dialog.getWindow().setLayout((int) popUpWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView style_mark_as_priv_publi = (TextView) dialog.findViewById(R.id.text_status);
            // The status row is hidden here and nothing below makes it visible again. The
            // private-area block only sets its text or hides it once more.
            style_mark_as_priv_publi.setVisibility(View.GONE);
            TextView tvViewProfile = (TextView) dialog.findViewById(R.id.text_viewprofile);
            TextView tvClear = (TextView) dialog.findViewById(R.id.text_clear);
            TextView text_deleteandexit = (TextView) dialog.findViewById(R.id.text_deleteandexit);
            TextView style_deleteallthread = (TextView) dialog.findViewById(R.id.text_addthread);
            TextView tvBlockFriend = (TextView) dialog.findViewById(R.id.text_blockuser);

            TextView style_downlodall = (TextView) dialog.findViewById(R.id.tvExtractAll);

            RelativeLayout rrfooterlayout = (RelativeLayout) dialog.findViewById(R.id.rrfooterlayout);
            final View style_mark_as_priv_publi_view = dialog.findViewById(R.id.view1);

            View view = dialog.findViewById(R.id.view);

            View style_viewprofile_view = dialog.findViewById(R.id.view3);
            View exractAllView = dialog.findViewById(R.id.view4);

            View deleteFriendView = dialog.findViewById(R.id.view6);
            View view7 = dialog.findViewById(R.id.view7);
            View view8 = dialog.findViewById(R.id.view8);
            View view10 = dialog.findViewById(R.id.view10);
            View view11 = dialog.findViewById(R.id.view11);

            // Sets which divider lines show before the rows themselves are shown or hidden further
            // down.
            view10.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            View view2 = dialog.findViewById(R.id.view2);
            view2.setVisibility(View.VISIBLE);


            TextView text_title = (TextView) dialog.findViewById(R.id.text_title_select);
            TextView button_cancel = (TextView) dialog.findViewById(R.id.button_cancel);
            TextView tvAddContact = (TextView) dialog.findViewById(R.id.text_addcontact);
            TextView tvMuteUnmute = (TextView) dialog.findViewById(R.id.tvMuteUnmuteGrp);
            TextView tvBlockGrp = (TextView) dialog.findViewById(R.id.tvBlockGrp);
            // A local copy of the theme taken from the same application singleton. It hides the
            // field of the same name within this method.
            AppThemeClass appThemeContainer = NgageApplication.getInstance().getThemeClass();
            if (appThemeContainer != null) {
                if (appThemeContainer.getPopdet_head_bgclr() != null) {
                    if (!appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                        text_title.setTextColor(Color.parseColor(appThemeContainer.getPopdet_head_bgclr()));
                    }
                }
                if (appThemeContainer.getPopdet_body_title_txtclr() != null) {
                    if (!appThemeContainer.getPopdet_body_title_txtclr().equalsIgnoreCase("")) {
                        // A single body colour is applied to every row label in the popup,
                        // including rows that are hidden later.
                        style_mark_as_priv_publi.setTextColor(Color.parseColor(appThemeContainer.getPopdet_body_title_txtclr()));
                        tvViewProfile.setTextColor(Color.parseColor(appThemeContainer.getPopdet_body_title_txtclr()));
                        tvAddContact.setTextColor(Color.parseColor(appThemeContainer.getPopdet_body_title_txtclr()));
                        tvMuteUnmute.setTextColor(Color.parseColor(appThemeContainer.getPopdet_body_title_txtclr()));
                        tvClear.setTextColor(Color.parseColor(appThemeContainer.getPopdet_body_title_txtclr()));
                        style_downlodall.setTextColor(Color.parseColor(appThemeContainer.getPopdet_body_title_txtclr()));
                        tvBlockGrp.setTextColor(Color.parseColor(appThemeContainer.getPopdet_body_title_txtclr()));
                        text_deleteandexit.setTextColor(Color.parseColor(appThemeContainer.getPopdet_body_title_txtclr()));
                        style_deleteallthread.setTextColor(Color.parseColor(appThemeContainer.getPopdet_body_title_txtclr()));
                        tvBlockFriend.setTextColor(Color.parseColor(appThemeContainer.getPopdet_body_title_txtclr()));
                    }
                }
                if (appThemeContainer.getPopdet_hlfsbt_btn_bgclr() != null) {
                    if (!appThemeContainer.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                        // Half-width button colours are used here, unlike the full-width cancel
                        // colours in showDialog.
                        button_cancel.setTextColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_bgclr()));
                    }

                }
                if (appThemeContainer.getPopdet_hlfsbt_btn_txtclr() != null) {
                    if (!appThemeContainer.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                        button_cancel.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_txtclr()));
                        UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.rrfooterlayout), appThemeContainer.getPopdet_hlfsbt_btn_txtclr());
                    }
                }

                if (appThemeContainer.getPopdet_div_colr() != null) {
                    if (!appThemeContainer.getPopdet_div_colr().equalsIgnoreCase("")) {
                        // The divider colour is applied to each divider view fetched by id in this
                        // block.
                        dialog.findViewById(R.id.view1).setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_div_colr()));
                        dialog.findViewById(R.id.view2).setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_div_colr()));
                        dialog.findViewById(R.id.view3).setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_div_colr()));
                        dialog.findViewById(R.id.view4).setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_div_colr()));
                        dialog.findViewById(R.id.view5).setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_div_colr()));
                        dialog.findViewById(R.id.view8).setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_div_colr()));
                        dialog.findViewById(R.id.view9).setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_div_colr()));
                        dialog.findViewById(R.id.view11).setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_div_colr()));
                        dialog.findViewById(R.id.view).setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_div_colr()));

                    }
                }
            }

            // Reloads the language code and pages locally. Some maps use the raw HashMap type,
            // which is why the lookups below are cast to CharSequence or String.
            int langcode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
            DBOpenHelper helper1 = new DBOpenHelper(context);
            HashMap langugeForPrivacy = helper1.getLanguageForPage("18", langcode);
            HashMap<String, String> languageFor49 = helper1.getLanguageForPage("49", langcode);
            HashMap languageFor57 = helper1.getLanguageForPage("57", langcode);
            HashMap<String, String> languageFor22 = helper1.getLanguageForPage("22", langcode);
            if (languageFor49.containsKey("chatLongPressHeader")) {
                text_title.setText(languageFor49.get("chatLongPressHeader"));
            }
            // Each row keeps its layout text unless page 18 or page 57 supplies the key.
            if (langugeForPrivacy.containsKey("AddCnct_Lbl")) {
                tvAddContact.setText((CharSequence) langugeForPrivacy.get("AddCnct_Lbl"));
            }
            if (langugeForPrivacy.containsKey("longPress_grp_view_profile")) {
                tvViewProfile.setText((CharSequence) langugeForPrivacy.get("longPress_grp_view_profile"));
            }
            if (langugeForPrivacy.containsKey("longPress_grp_clr_conv")) {
                tvClear.setText((CharSequence) langugeForPrivacy.get("longPress_grp_clr_conv"));
            }
            if (languageFor57.containsKey("viewProGrpDleteExitlbl")) {
                text_deleteandexit.setText((CharSequence) languageFor57.get("viewProGrpDleteExitlbl"));
            }

            if (langugeForPrivacy != null) {
                if (langugeForPrivacy.containsKey("NewThrd_Lbl")) {
                    style_deleteallthread.setText((CharSequence) langugeForPrivacy.get("NewThrd_Lbl"));
                }

            }

            HashMap<String, String> languageFor59 = helper1.getLanguageForPage("59", langcode);
            if (languageFor59 != null) {
                if (languageFor59.containsKey("cancelLbl")) {
                    // Page 59 supplies the cancel label. Its map is null-checked first.
                    button_cancel.setText(languageFor59.get("cancelLbl"));
                }

            }

            HashMap<String, String> languageFor25 = helper1.getLanguageForPage("25", langcode);
            if (languageFor25 != null) {
                // When page 25 exists but lacks the key, the English default is set again. When
                // the page is null, the default from the start of the method stays.
                if (languageFor25.containsKey("netwrkisuLbl")) {
                    netwrkisuLbl = languageFor25.get("netwrkisuLbl");
                } else {
                    netwrkisuLbl = "Network Issue";
                }
            }
            // The Extract row and its divider are shown, and wired to a listener, only when the
            // ExtractMessage feature is on. Otherwise they keep the layout's default visibility.
            if (UtilFunctions.getInstance().getFeature(context, "ExtractMessage")) {
                style_downlodall.setVisibility(View.VISIBLE);
                deleteFriendView.setVisibility(View.VISIBLE);
                final GroupRecentChat recentChatCopy = recentChat;
                style_downlodall
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    // Looks up the group row in grouplist whose roomid equals the
                                    // chat id. For every matching row it sends an in-process
                                    // RefreshView broadcast through LocalBroadcastManager, with
                                    // Type "Extract" and that row's GroupName.
                                    Cursor cursor = UtilFunctions.getInstance().getGroupDbHelper(context).rawQuery("select roomid,groupName from grouplist WHERE roomid = ?", new String[]{String.valueOf(recentChatCopy.getId())});
                                    if (cursor != null) {
                                        if (cursor.getCount() > 0) {
                                            for (cursor.moveToFirst();
                                                 !cursor.isAfterLast();
                                                 cursor.moveToNext()) {
                                                String roomId = cursor.getString(cursor.getColumnIndex("roomid"));
                                                String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
                                                Intent intent = new Intent("RefreshView");
                                                intent.putExtra("Type", "Extract");
                                                intent.putExtra("GroupName", groupName);
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The popup is dismissed whether the query found rows, found none,
                                // or threw; exceptions are only printed.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                            }
                        });
            }


            // The block and mute rows are hidden here, yet their labels are still set below to
            // match the current state.
            tvBlockGrp.setVisibility(View.GONE);
            view8.setVisibility(View.VISIBLE);
            view7.setVisibility(View.VISIBLE);

            tvMuteUnmute.setVisibility(View.GONE);
            exractAllView.setVisibility(View.GONE);

            // Reads the chat's isBlocked field directly. Only the value 1 counts as blocked; any
            // other value gets the block label.
            if (selChat.isBlocked == 1) {
                if (langugeForPrivacy.containsKey("longPress_unblock_grp")) {
                    tvBlockGrp.setText((CharSequence) langugeForPrivacy.get("longPress_unblock_grp"));
                } else {
                    tvBlockGrp.setText("Unblock Group");
                }
            } else {
                if (langugeForPrivacy.containsKey("longPress_block_grp")) {
                    tvBlockGrp.setText((CharSequence) langugeForPrivacy.get("longPress_block_grp"));
                } else {
                    tvBlockGrp.setText("Block Group");
                }
            }


            // Same rule for mute: only 1 counts as muted, and the English fallback is "UnMute
            // Group".
            if (selChat.isMuted == 1) {
                if (langugeForPrivacy.containsKey("longPress_grp_unmute_group")) {
                    tvMuteUnmute.setText((CharSequence) langugeForPrivacy.get("longPress_grp_unmute_group"));
                } else {
                    tvMuteUnmute.setText("UnMute Group");
                }
            } else {
                if (langugeForPrivacy.containsKey("longPress_grp_mute_group")) {
                    tvMuteUnmute.setText((CharSequence) langugeForPrivacy.get("longPress_grp_mute_group"));
                } else {
                    tvMuteUnmute.setText("Mute Group");
                }
            }


            // The delete-and-exit row passes the chat's media path, which the fallback alert text
            // uses as the group's display name.
            text_deleteandexit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteGroup(recentChat.getMediaPath());
                }

                private void DeleteGroup(String mediaPath) {
                    // Closes the action popup before the confirmation opens, so only one dialog is
                    // on screen.
                    dialog.dismiss();
                    GeneralDialogIcon generalDialogIcon = GeneralDialogIcon.getInstance();
                    generalDialogIcon.createDialog(context);

                    // The header falls back to English when page 57 lacks the label. Page 57 was
                    // captured from the enclosing method.
                    String HeaderString="Delete and Exit Group";
                    if (languageFor57.containsKey("viewProGrpDleteExitlbl")) {
                        HeaderString = (String) languageFor57.get("viewProGrpDleteExitlbl");
                    }

                    /*Set sub Header Alert */
                    String AlertString="Are you sure you would like to Delete and Exit the \""+ mediaPath+"\" group?";
                    // A translated alert replaces the whole sentence, so the group name appears
                    // only in the English fallback. Example: a media path of "Team" gives: Are you
                    // sure you would like to Delete and Exit the "Team" group?
                    if (langugeForPrivacy.containsKey("longPress_grp_del_ext_grp_alert")) {
                        AlertString = (String) langugeForPrivacy.get("longPress_grp_del_ext_grp_alert");
                    }

                    // Loads page 59 again so the confirmation buttons use the translated OK and
                    // Cancel labels when they exist.
                    int langcode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
                    final DBOpenHelper helper49 = new DBOpenHelper(context);
                    HashMap<String, String> languageFor59 = helper49.getLanguageForPage("59", langcode);

                    String PositiveText="Ok";
                    String NegativeText="Cancel";
                    if (languageFor59 != null) {
                        if (languageFor59.containsKey("okLbl")) {
                            PositiveText=languageFor59.get("okLbl");
                        }

                       if (languageFor59.containsKey("cancelLbl")) {
                           NegativeText=languageFor59.get("cancelLbl");
                        }
                    }

                    // configureDialog takes the negative label before the positive one, then an
                    // int argument, an icon glyph and the click callback.
                    generalDialogIcon.configureDialog(HeaderString, AlertString, NegativeText, PositiveText, 0, "\ue960", new OnDialogClicked() {
                        @Override
                        public void onOk() {
                            try {
                                // Replaces the StrictMode thread policy of the thread running this
                                // callback with one that detects every checked violation, network
                                // access included.
                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                        .detectNetwork().detectAll().build();
                                StrictMode.setThreadPolicy(policy);
                                // When no network is available, a modal alert shows the network
                                // label from this popup together with the no-network message
                                // string.
                                boolean isConnectedToNetwork = UtilFunctions.getInstance().isNetworkAvailable(context);

                                if (isConnectedToNetwork) {
                                }else{

                                    UtilFunctions.getInstance().showModAlert(context,
                                            netwrkisuLbl,
                                            MainApp.getInstance().getString(R.string.nonetwork_articleComment),
                                            "\ue960"

                                    );
                                }
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                            }

                            // The confirmation closes after the network check in every case,
                            // including when an exception was caught.
                            generalDialogIcon.closeDialog();
                        }

                        @Override
                        public void onCancel() {
                            generalDialogIcon.closeDialog();
                        }
                    });
                    generalDialogIcon.showDialog();
                }

            });

            // With the private-area flag on, a non-"0" status gets the Mark as Public label, with
            // an English fallback. A "0" or null status gets the Mark as Private label only if
            // page 18 has it. With the flag off, the row and its divider are hidden.
            if (MainApp.getInstance().getPrivateAreaFlag()) {
                if (selChat != null && selChat.getPublicstatus() != null
                        && !selChat.getPublicstatus().equalsIgnoreCase("0")) {
                    if (langugeForPrivacy.containsKey("longPress_markPublic")) {
                        style_mark_as_priv_publi.setText((CharSequence) langugeForPrivacy.get("longPress_markPublic"));
                    } else {
                        style_mark_as_priv_publi.setText("Mark as Public");
                    }
                } else if (langugeForPrivacy.containsKey("longPress_markPrivate")) {
                    style_mark_as_priv_publi.setText((CharSequence) langugeForPrivacy.get("longPress_markPrivate"));
                }
            } else {
                style_mark_as_priv_publi.setVisibility(View.GONE);
                style_mark_as_priv_publi_view.setVisibility(View.GONE);
            }


        } else {
            // Pending branch. The accept and delete handlers capture the same chat object through
            // this alias.
            final GroupRecentChat recentChatCopy = recentChat;
            LayoutInflater inflater = context.getLayoutInflater();
            View dialog_view = inflater.inflate(R.layout.pendinggroup_popup,
                    null);
            dialog.setContentView(dialog_view);
            double popUpWidth = width / 100.0F * 70.0F;

            dialog.getWindow().setLayout((int) popUpWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            TextView text_accept = (TextView) dialog
                    .findViewById(R.id.text_create);
            TextView text_delete = (TextView) dialog
                    .findViewById(R.id.text_delete);
            TextView text_title = (TextView) dialog
                    .findViewById(R.id.text_title_select);
            TextView button_cancel = (TextView) dialog
                    .findViewById(R.id.button_cancel);

            AppThemeClass appThemeContainer = NgageApplication.getInstance().getThemeClass();
            // Only the title and cancel colours are themed in the pending popup; it has no divider
            // colouring.
            if (appThemeContainer != null) {
                if (appThemeContainer.getPopdet_head_bgclr() != null) {
                    if (!appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                        text_title.setTextColor(Color.parseColor(appThemeContainer.getPopdet_head_bgclr()));
                    }
                }
                if (appThemeContainer.getPopdet_hlfsbt_btn_bgclr() != null) {
                    if (!appThemeContainer.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                        button_cancel.setTextColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_bgclr()));
                    }

                }
                if (appThemeContainer.getPopdet_hlfsbt_btn_txtclr() != null) {
                    if (!appThemeContainer.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                        button_cancel.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_txtclr()));
                        UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.rrfooterlayout), appThemeContainer.getPopdet_hlfsbt_btn_txtclr());
                    }
                }
            }


            // Accepting requires a network. The handler reads the group row from the current
            // user's database by the group's server name, collects member ids from group_name into
            // a comma-joined string, and closes both cursors. The popup is dismissed whether or
            // not the network was available.
            text_accept.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    boolean isConnectedToNetwork = UtilFunctions.getInstance().isNetworkAvailable(context);
                    if (isConnectedToNetwork) {
                        String subAvatar;
                        String groupName;
                        String groupMember = "";
                        Cursor cursor = null;
                        Cursor cursor1 = null;
                        GroupConstants groupConstants = new GroupConstants();
                        SQLiteDatabase db = null;
                        String groupAvatar = "";
                        try {
                            // The database is chosen by the part of the self XMPP id before "@".
                            // For example, "user@server" selects the database for "user".
                            db = UtilFunctions.getInstance().getDatabaseFromXmppId(UtilFunctions.getSelfXMPPID().split("@")[0]).getReadableDatabase();
                            cursor1 = db.rawQuery(
                                    "select * from grouplist where groupName = ?",
                                    new String[]{String.valueOf(recentChatCopy.getGroupServerName())});
                            if (cursor1 != null && cursor1.getCount() > 0) {
                                cursor1.moveToFirst();

                                groupAvatar = cursor1.getString(cursor1
                                        .getColumnIndex("Avatar"));
                                groupName = cursor1.getString(cursor1
                                        .getColumnIndex("groupName"));
                                subAvatar = cursor1.getString(cursor1
                                        .getColumnIndex(GroupConstants.COLUMN_GROUPNAME_ACTUAL));
                                int flagcolumn;
                                flagcolumn = cursor1.getInt(cursor1
                                        .getColumnIndex("flag"));
                                String roomId = "";
                                roomId = cursor1.getString(cursor1
                                        .getColumnIndex("roomid"));

                                // Members are read from group_name by the roomid found in the
                                // grouplist row.
                                cursor = db
                                        .rawQuery(
                                                "select ngage_id from group_name where group_id = ?",
                                                new String[]{String.valueOf(roomId)});
                                if (cursor != null
                                        && cursor.getCount() > 0) {

                                    cursor.moveToFirst();
                                    while (cursor.moveToNext()) {

                                        String ngageId = cursor
                                                .getString(cursor
                                                        .getColumnIndex(GroupConstants.COLUMN_NGAGE_ID));
                                        groupMember += ngageId + ",";

                                    }
                                }
                            }
                            // Drops the final character, the trailing comma. Example: "a,b,"
                            // becomes "a,b".
                            groupMember = groupMember.substring(0,
                                    groupMember.length() - 1);
                        } catch (Exception e) {

                            PrintUtil.printStackTrace(e);

                        } finally {
                            // The finally block closes both cursors on success and after a caught
                            // exception alike.
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (cursor1 != null) {
                                cursor1.close();
                            }

                        }

                        // A null or empty avatar is normalised to the empty string.
                        if (groupAvatar == null || groupAvatar.equalsIgnoreCase("")) {
                            groupAvatar = "";
                        }
                    } else {
                        // Offline: shows the same network alert used by the delete-and-exit
                        // confirmation.
                        UtilFunctions.getInstance().showModAlert(context,
                                netwrkisuLbl,
                                MainApp.getInstance().getString(R.string.nonetwork_articleComment),
                                "\ue960"
                        );
                    }

                    // The popup closes after either path, so the user is returned to the list.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            // Closes the pending popup, then asks for confirmation with fixed English texts. OK
            // deletes the group through GroupChat_DataSource, keyed by its server name and the
            // self XMPP id; both buttons close the confirmation.
            text_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // The built dialog is assigned to the field before showDialog runs, so both
                    // callbacks can reach it through alertDialog when a button is pressed.
                    alertDialog = new AlertDialog.Builder(context)
                            .setHeader("Delete Group")
                            .setSubHeader("Are you sure you would like to Delete this group?")
                            .setPositiveText("OK")
                            .setNegativeText("Cancel")
                            .setSVG("\ue960")
                            .setCallback(new OnDialogClicked() {
                                @Override
                                public void onOk() {
                                    new GroupChat_DataSource(UtilFunctions.getSelfXMPPID()).deleteGroup(recentChatCopy.getGroupServerName(), UtilFunctions.getSelfXMPPID());
                                    alertDialog.closeDialog();
                                }

                                @Override
                                public void onCancel() {
                                    alertDialog.closeDialog();
                                }
                            })
                            .build();

                    alertDialog.showDialog();


                }
            });

            // Cancel only dismisses the pending popup; nothing else changes.
            button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        // Reached by both branches, so the chosen popup is shown before the method returns true.
        dialog.show();
        return true;
    }


}
