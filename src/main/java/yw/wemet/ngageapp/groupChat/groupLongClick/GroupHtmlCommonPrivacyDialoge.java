/*
 * Runs one long-press action for a group chat, picked by a key string. All work starts in the
 * constructor. It copies fields from the GroupRecentChat, loads label maps for the saved language
 * code, and then calls dailogeAction. Two keys show a GeneralDialogIcon confirmation whose OK
 * handler acts on the same recentChat and callback. A third key builds a JSON parameter string and
 * opens a module through MyJavaScriptInterface. Exceptions are printed and swallowed, so a failure
 * ends with no dialog rather than a crash.
 */
package yw.wemet.ngageapp.groupChat.groupLongClick;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.RecentChatLongClick;
import yw.wemet.ngageapp.dialog.AlertDialog;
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
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Creating an instance is the whole use. The constructor shows the dialog, and afterwards only the
 * dialog button handlers read the fields.
 */
public class GroupHtmlCommonPrivacyDialoge {
    private Activity context;
    private DBOpenHelper helper1;
    private List<RecentChatLongClick> listOfClickPrivacy;
    private GroupChatLongClickPrivacyAdapter recentGroupChatLongClickPrivacyAdapter;
    /**
     * publicPrivateStatus only ever holds "0" or "34", set in the constructor from the chat's
     * public status.
     */
    private String publicPrivateStatus, jid, key, publicstatus, mediaPath, receiver, sender, avatar;
    private int width, langcode;
    private GroupRecentChat recentChat;
    private LayoutInflater inflater;
    private HashMap<String, String> language;
    private HashMap<String, String> language1;
    private HashMap<String, String> languageFor12;
    private HashMap<String, String> languageFor22;
    private HashMap<String, String> languageFor29;
    private HashMap<String, String> languageFor49;
    private HashMap<String, String> languageFor57;
    private boolean isMessageActivity;
    private Dialog dialogPrivacy;
    private Fragment groupFragment;
    private Callback notifyRecentChatCallback;

    String cancelLbl, okLbl, netwrkisuLbl;

    AlertDialog alertDialog = null;
    public AppThemeClass appThemeContainer;
    List<ThreadInfo> threadList = null;
    private HashMap<String, String> languageFor18;

    public GroupHtmlCommonPrivacyDialoge(String key, Activity context, GroupRecentChat recentChat, int threadCount, Callback notifyRecentChatCallback, boolean isMessageActivity) {
        this.context = context;
        this.groupFragment = groupFragment;
        helper1 = new DBOpenHelper(context);
        listOfClickPrivacy = new ArrayList<>();
        this.recentChat = recentChat;
        // jid is the group id, not a user JID.
        this.jid = recentChat.getGrp_id();
        this.key = key;
        this.isMessageActivity = isMessageActivity;
        this.publicstatus = recentChat.getPublicstatus();
        this.mediaPath = recentChat.getMediaPath();
        width = UtilFunctions.getInstance().getScreenWidth(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.notifyRecentChatCallback = notifyRecentChatCallback;
        receiver = recentChat.getReciever();
        sender = recentChat.getSender();
        // The avatar is looked up in the friends database by the chat's packet ID, not its group
        // id.
        avatar = UtilFunctions.getInstance().getDatabaseHandlerFriends(context).getNgageUserpic(recentChat.getPacketID());
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // langcode falls back to 0 when "LangCode" was never saved. Every page lookup below uses
        // it.
        langcode = sharedPreferences.getInt("LangCode", 0);
        // Each page number selects one map of label keys to text. dailogeAction reads language1
        // for OK/Cancel, language and languageFor22 for clear-conversation text, and languageFor57
        // and language for the delete title.
        language1 = helper1.getLanguageForPage("59", langcode);
        languageFor29 = helper1.getLanguageForPage("29", langcode);
        languageFor49 = helper1.getLanguageForPage("49", langcode);
        languageFor12 = helper1.getLanguageForPage("12", langcode);
        language = helper1.getLanguageForPage("25", langcode);
        languageFor22 = helper1.getLanguageForPage("22", langcode);
        languageFor57 = helper1.getLanguageForPage("57", langcode);


        appThemeContainer = NgageApplication.getInstance().getThemeClass();
        // A null status is replaced with "0" on the caller's own recentChat object. This also
        // keeps the equalsIgnoreCase call below from meeting null.
        if (recentChat.getPublicstatus() == null) {
            recentChat.setPublicstatus("0");
        }
        // For example, "0" gives publicPrivateStatus "0", while "1" or any other value gives "34".
        if (recentChat.getPublicstatus().equalsIgnoreCase("0")) {
            publicPrivateStatus = "0";
        } else {
            publicPrivateStatus = "34";
        }
        // Exceptions from dailogeAction are printed here, so the constructor always returns
        // normally.
        try {
            dailogeAction();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * A null or empty key does nothing. A key matching none of the three cases also falls through
     * the switch silently.
     */
    private void dailogeAction() {
        try {
            if (!StringUtils.isNullOrEmpty(key)) {
                switch (key) {
                    case "group_clearconversation":
                        final GeneralDialogIcon dialogFragment = GeneralDialogIcon.getInstance();
                        dialogFragment.createDialog(context);

                        // The English default quotes the media path. It is replaced by the page-22
                        // question plus "?" when that key exists.
                        String titleTV = "Are you sure you would like to clear all of your conversations with \"" + recentChat.getMediaPath() + "\" ?";

                        String clearLbl = "Clear Conversation";

                        if (language.containsKey("longPress_grp_clr_conv"))
                            clearLbl = language.get("longPress_grp_clr_conv");


                        if (languageFor22.containsKey("options_clear_conv_question"))
                            titleTV = (languageFor22.get("options_clear_conv_question")) + "?";

                        // Unlike the other maps, language1 is checked for null. Either way the
                        // labels fall back to English "Ok" and "Cancel" and are kept in fields.
                        if (language1 != null && language1.containsKey("okLbl"))
                            okLbl = language1.get("okLbl");
                        else
                            okLbl = "Ok";
                        if (language1 != null && language1.containsKey("cancelLbl"))
                            cancelLbl = language1.get("cancelLbl");
                        else
                            cancelLbl = "Cancel";

                        // In configureDialog the cancel label comes before the OK label, so
                        // swapping them would swap the buttons' text.
                        dialogFragment.configureDialog(clearLbl, titleTV, cancelLbl, okLbl, 0, "\ue960", new OnDialogClicked() {
                                    @Override
                                    public void onOk() {


                                        new GroupConstants();

                                        // These resets change only the in-memory recentChat. The
                                        // counter is set to "0" first, so the next line passes
                                        // Integer.valueOf("0"), which is 0, to changeChatCounter.
                                        recentChat.setUnreadCounter("0");
                                        recentChat.setMessage("");
                                        recentChat.setSubject("text");
                                        UpdateManager.getInstance().changeChatCounter(Integer.valueOf(recentChat.getUnreadCounter()));
                                        // The callback runs after the fields are cleared, so
                                        // anything it reads from recentChat sees the emptied
                                        // values.
                                        notifyRecentChatCallback.invoke(" ", 0, false);


                                        dialogFragment.closeDialog();
                                    }

                                    @Override
                                    public void onCancel() {
                                        dialogFragment.closeDialog();
                                    }
                                }
                        );
                        dialogFragment.showDialog();
                        break;
                    case "group_deleteandexit":
                        GeneralDialogIcon dialogFragment2 = GeneralDialogIcon.getInstance();
                        dialogFragment2.createDialog(context);
                        // The message quotes the media path. The button labels below follow the
                        // same fallback as the clear case but stay local.
                        String titleStringforDeleteeExit = "Are you sure you would like to Delete and Exit the \"" + recentChat.getMediaPath() + "\" group?";
                        String tittle = "";
                        if (languageFor57.containsKey("viewProGrpDleteExitlbl"))
                            tittle = languageFor57.get("viewProGrpDleteExitlbl");


                        if (language.containsKey("longPress_grp_del_ext_grp_alert"))
                            tittle = language.get("longPress_grp_del_ext_grp_alert");
                        String deleteOkLbl;
                        if (language1 != null && language1.containsKey("okLbl"))
                            deleteOkLbl = language1.get("okLbl");
                        else
                            deleteOkLbl = "Ok";
                        String deleteCancelLbl;
                        if (language1 != null && language1.containsKey("cancelLbl"))
                            deleteCancelLbl = language1.get("cancelLbl");
                        else
                            deleteCancelLbl = "Cancel";

                        dialogFragment2.configureDialog("Delete and Exit Group", titleStringforDeleteeExit, deleteCancelLbl, deleteOkLbl, 0, "\ue960", new OnDialogClicked() {
                                    @Override
                                    public void onOk() {
                                        try {
                                            // setThreadPolicy replaces the policy for the calling
                                            // thread, and it stays in effect after this handler
                                            // returns.
                                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().detectAll().build();
                                            StrictMode.setThreadPolicy(policy);
                                            // An alert is shown only when no network is available.
                                            if (!UtilFunctions.getInstance().isNetworkAvailable(context)) {
                                                UtilFunctions.getInstance().showModAlert(context, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                                            }
                                        } catch (Exception ex) {
                                            PrintUtil.printStackTrace(ex);
                                        }
                                        // closeDialog sits outside the try, so the dialog closes
                                        // even when the network check throws.
                                        dialogFragment2.closeDialog();
                                    }

                                    @Override
                                    public void onCancel() {
                                        dialogFragment2.closeDialog();
                                    }
                                }
                        );
                        dialogFragment2.showDialog();
                        break;
                    case "group_viewprofile":
                        // The string is key=value pairs joined by "&", starting with "&", in a
                        // fixed order. The values are taken as returned by their getters. app_id
                        // is a fixed literal.
                        String extra = "&server_user_id=" + UtilFunctions.getInstance().getUserId(context) + "&app_id=6016&f_xmpp_id=" + recentChat.getGroupServerName() + "&f_nid=" + recentChat.getGrp_id() + "&f_name=" + recentChat.getGroupName() + "&f_avatar=" + recentChat.getAvatar();
                        // If a put throws, the error is printed and paramss is still built from
                        // whatever keys were added.
                        JSONObject js = new JSONObject();
                        try {
                            js.put("extra", extra);
                            js.put("module_id", "26");
                        } catch (Exception ex) {
                            PrintUtil.printStackTrace(ex);
                        }
                        String paramss = js.toString();

                        // A new MyJavaScriptInterface is made for each call, bound to this
                        // activity, and given the JSON as a string.
                        new MyJavaScriptInterface(context).open_module_with_param(paramss);
                        break;
                }
            }
        } catch (Exception ex) {
            // Any exception while building or showing a dialog is printed and dropped, leaving no
            // dialog on screen.
            PrintUtil.printStackTrace(ex);
        }


    }
}
