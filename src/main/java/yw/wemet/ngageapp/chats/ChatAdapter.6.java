package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.adapter.AbstractAdapter;
import yw.wemet.ngageapp.chats.translator.GetLanguage;
import yw.wemet.ngageapp.chats.translator.TranslateText;
import yw.wemet.ngageapp.deletemodel.DeleteManager;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.presenter.chats.ChatViewPresenter;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.AudioPlayerHelper;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Adapter for the message list of one chat. A long press on a row opens a menu of actions for that
 * message, and the adapter also acts as the audio player listener for the rows.
 */
public class ChatAdapter extends AbstractAdapter<ChatMessages> implements AudioPlayerHelper.AudioPlayerListner {
    /**
     * A static flag, so it is shared by every adapter instance. While it is true, no long-press
     * menu opens for any message.
     */
    public static boolean scrambleChat = false;
    private String chatType;
    Context context;
    Activity activity;
    boolean checkIsMine;
    private int width;
    AlertDialog alertDialog;
    ChatViewPresenter chatViewPresenter;
    private String codeOri;
    private String langOri;
    List<ChatMessages> chats;

    @Override
    public void onLongPressed(final int position) {
        // If an edit is already in progress, a long press only cancels it: the row's amend flag is
        // cleared, the list is redrawn and no menu opens. The flag is reset before the amend
        // object is nulled, because the reset goes through that object.
        if(chatViewPresenter.getAmendFlag())
        {
            chatViewPresenter.getAmendObj().setAmendFlag(0);
            notifyDataSetChanged();
            chatViewPresenter.setAmendObj(null);
            return;
        }

        // The subject is read here before the later null check on chat, so a null entry fails at
        // this point. The same subject string drives every visibility rule below.
        final ChatMessages chat = chats.get(position);
        // System and event rows have no message actions. These are unread markers, video call
        // rows, extract rows and group change notices.
        if (chat.subject.equalsIgnoreCase("unread") || chat.subject.equalsIgnoreCase("videocall") || chat.subject.contains("extract") || (chat.subject.equalsIgnoreCase("group_avatar_changed")) || (chat.subject.equalsIgnoreCase("group_subject_changed")) ||
                (chat.subject.equalsIgnoreCase("group_exit")) || (chat.subject.equalsIgnoreCase("group_user_added")) || (chat.subject.equalsIgnoreCase("group_user_removed")))
            return;

        // While several messages are being picked for forwarding, long presses are ignored so the
        // selection is not disturbed.
        if (isMultipleMsgSelected) {
            return;
        }

        // The menu opens only for a normal message that has a body. Theme rows, audio call rows
        // and the two fixed notice texts are excluded. A media subject passes this check even when
        // its message body is null.
        if (!((chat != null && !scrambleChat && !chat.getSubject().contains("theme") && !chat.getSubject().contains("audiocall") && (chat.getMessage() != null && !chat.getMessage().contains("You had a blink message") && !chat.getMessage().contains("You made a video call"))) || (UtilFunctions.isMedia(chat.getSubject())))) {
            return;
        }

        final Dialog dialog = new BaseDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater li = ((MessageActivity) context).getLayoutInflater();

        //Creating a view to get the dialog box
        View confirmDialog = li.inflate(R.layout.chatpopup_mod, null);

        dialog.setContentView(confirmDialog);
        Window window = dialog.getWindow();
        // The dialog width is 70 percent of the adapter's width field. For example, a width of
        // 1080 gives 1080 / 100 * 70 = 756 pixels.
        double width2 = width / 100f;

        width2 = width2 * 70f;
        dialog.getWindow().setLayout((int) width2, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog does not close on an outside tap. It closes through Cancel or through one of
        // the actions.
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout linearlayout_1 = (LinearLayout) dialog.findViewById(R.id.linearlayout_select_1);
        TextView selectTitle = (TextView) dialog.findViewById(R.id.selectTitle);
        TextView text_Extract = (TextView) dialog.findViewById(R.id.text_Extract);
        if (UtilFunctions.getInstance().isFeatureActivated(context, Constants.EXTRACT_FEATURE_ID)) {
            text_Extract.setVisibility(View.VISIBLE);
        } else {
            text_Extract.setVisibility(View.GONE);
        }
        TextView text_Forward = (TextView) dialog.findViewById(R.id.text_Forward);
        TextView shareText = (TextView) dialog.findViewById(R.id.shareText);
        TextView text_Translate = (TextView) dialog.findViewById(R.id.text_Translate);

        TextView text_Delete = (TextView) dialog.findViewById(R.id.text_Delete);
        TextView text_Copy = (TextView) dialog.findViewById(R.id.text_Copy);

        TextView emendText = (TextView) dialog.findViewById(R.id.emendText);
        View view7 = dialog.findViewById(R.id.chatpopup_view7);

        TextView markSafeText = (TextView) dialog.findViewById(R.id.markSafeText);
        View view9 = dialog.findViewById(R.id.chatpopup_view9);
        // Edit is offered only for the user's own messages outside broadcast chats, and only for
        // the listed content subjects, both plain and safe.
        if (chat.isMine && !chatType.equalsIgnoreCase(ChatType.BROADCAST) && (
                (chat.getSubject().equalsIgnoreCase("text")) || (chat.getSubject().equalsIgnoreCase("collage")) || (chat.getSubject().equalsIgnoreCase("image")) ||
                        (chat.getSubject().equalsIgnoreCase("photo_active")) || (chat.getSubject().equalsIgnoreCase("personal_greetings_other")) ||
                        (chat.getSubject().equalsIgnoreCase("personal_stickers_other")) || (chat.getSubject().equalsIgnoreCase("discover_me")) ||
                        (chat.getSubject().equalsIgnoreCase("plus_discover_me")) || (chat.getSubject().equalsIgnoreCase("audio")) ||
                        (chat.getSubject().equalsIgnoreCase("video")) || (chat.getSubject().equalsIgnoreCase("safe_collage")) ||
                        (chat.getSubject().equalsIgnoreCase("safe_photo_active")) || (chat.getSubject().equalsIgnoreCase("safe_personal_greetings_other")) ||
                        (chat.getSubject().equalsIgnoreCase("safe_personal_stickers_other")) || (chat.getSubject().equalsIgnoreCase("safe_image")) ||
                        (chat.getSubject().equalsIgnoreCase("safe_text")) || (chat.getSubject().equalsIgnoreCase("safe_audio")) || (chat.getSubject().equalsIgnoreCase("safe_video")) ||
                        (chat.getSubject().equalsIgnoreCase("current_location")) || (chat.getSubject().equalsIgnoreCase("safe_current_location")) ||
                        (chat.getSubject().equalsIgnoreCase("file")) || (chat.getSubject().equalsIgnoreCase("safe_file")) || (chat.getSubject().equalsIgnoreCase("contact")) ||
                        (chat.getSubject().equalsIgnoreCase("safe_contact")))) {
            emendText.setVisibility(View.VISIBLE);
            view7.setVisibility(View.VISIBLE);
        } else {
            emendText.setVisibility(View.GONE);
            view7.setVisibility(View.GONE);
        }

        // The user's own contact cards cannot be shared.
        if (chat.isMine && chat.getSubject().equalsIgnoreCase("contact")) {
            shareText.setVisibility(View.GONE);
        }
        // Forward and Share stay available only for a message with no blink interval whose subject
        // is not in the safe or sticker-like list. It must also be the user's own, have flag 2, or
        // be text or a location. Otherwise Copy and Translate depend on whether the message has
        // been opened.
        if (!chat.getSubject().equalsIgnoreCase("safe_text") && !chat.getSubject().equalsIgnoreCase(Subject.SAFE) &&
                !chat.getSubject().equalsIgnoreCase("safe_current_location") &&
                !chat.getSubject().equalsIgnoreCase("safe_other_location") &&
                !chat.getSubject().equalsIgnoreCase("safe_audio") && !chat.getSubject().equalsIgnoreCase("safe_contact") &&
                !chat.getSubject().equalsIgnoreCase("safe_image") && !chat.getSubject().equalsIgnoreCase("safe_collage") &&
                !chat.getSubject().equalsIgnoreCase("safe_komime") && !chat.getSubject().equalsIgnoreCase("safe_personal_greetings_other") &&
                !chat.getSubject().equalsIgnoreCase("safe_personal_stickers_other") && !chat.getSubject().equalsIgnoreCase("safe_video") &&
                !chat.getSubject().equalsIgnoreCase("safe_attach_audio") && !chat.getSubject().equalsIgnoreCase("personal_stickers_other") &&
                !chat.getSubject().equalsIgnoreCase("collage") && !chat.getSubject().equalsIgnoreCase("safe_collage") &&
                !chat.getSubject().equalsIgnoreCase("komime") && !chat.getSubject().equalsIgnoreCase("safe_komime") &&
                !chat.getSubject().equalsIgnoreCase("photo_active") && !chat.getSubject().equalsIgnoreCase("safe_photo_active") &&
                !chat.getSubject().equalsIgnoreCase("discover_me") && !chat.getSubject().equalsIgnoreCase("safe_discover_me") &&
                (chat.getBlinkinterval() == null || chat.getBlinkinterval().length() <= 0) &&
                (chat.isMine() || chat.getFlag() == 2 || chat.getSubject().equalsIgnoreCase("text") ||
                        chat.getSubject().equalsIgnoreCase("current_location") ||
                        chat.getSubject().equalsIgnoreCase("other_location"))) {
            text_Forward.setVisibility(View.VISIBLE);
        } else {
            text_Forward.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
            if (chat.isOpened()) {
                text_Copy.setVisibility(View.VISIBLE);
                text_Translate.setVisibility(View.VISIBLE);
            } else {
                text_Copy.setVisibility(View.GONE);
                text_Translate.setVisibility(View.GONE);
            }
        }

        // The label toggles between mark safe and mark unsafe. Any subject containing "safe"
        // counts as already marked.
        if (chat.getSubject().contains("safe")) {
            markSafeText.setText(MainApp.getInstance().getString(R.string.Mrk_UnSafe_Lbl));
        } else {
            markSafeText.setText(MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl));
        }
        // Blink, poke, broken and public-key messages cannot be marked safe.
        if (chat.getSubject().contains("blink") || chat.getSubject().equalsIgnoreCase("poke") ||
                chat.getSubject().equalsIgnoreCase("broken_message") || chat.getSubject().equalsIgnoreCase("save_public_key")) {
            markSafeText.setVisibility(View.GONE);
            view9.setVisibility(View.GONE);
        } else {
            markSafeText.setVisibility(View.VISIBLE);
            view9.setVisibility(View.VISIBLE);
        }

        if (chat.getBlinkinterval() != null && chat.getBlinkinterval().length() > 0 && chat.getSubject().equalsIgnoreCase("blink_attach_audio")) {
            text_Copy.setVisibility(View.GONE);
        }
        // Banners and conference call rows have nothing to copy. Translate is also hidden for them
        // unless the message is the user's own.
        if (chat.getSubject().equalsIgnoreCase(Subject.BANNER) || (chat.getSubject().equalsIgnoreCase(Subject.CONFERENCE_VIDEO_CALL)) ||
                (chat.getSubject().equalsIgnoreCase(Subject.CONFERENCE_AUDIO_CALL))) {
            text_Copy.setVisibility(View.GONE);
            if (!chat.isMine) {
                text_Translate.setVisibility(View.GONE);
            }

        }
        final TextView text_Resend = (TextView) dialog.findViewById(R.id.text_Resend);
        final TextView text_Info = (TextView) dialog.findViewById(R.id.text_Info);
        final TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        final RelativeLayout llBottomLayout = (RelativeLayout) dialog.findViewById(R.id.ll_bottom_layout);
        final View view3 = dialog.findViewById(R.id.chatpopup_view3);
        final View view4 = dialog.findViewById(R.id.chatpopup_view4);
        final View view1 = dialog.findViewById(R.id.chatpopup_view1);
        final View view2 = dialog.findViewById(R.id.chatpopup_view2);
        final View view5 = dialog.findViewById(R.id.chatpopup_view5);
        final View view0 = dialog.findViewById(R.id.chatpopup_view0);
        final View view6 = dialog.findViewById(R.id.chatpopup_view6);
        // This local alertDialog is the menu dialog itself and shadows the AlertDialog field.
        // Every listener below that dismisses alertDialog closes this menu.
        Dialog alertDialog=dialog;
        // The host activity must implement CommunicateAdapter, or this cast throws. A group sender
        // can disable copying and forwarding of their messages.
        if (((CommunicateAdapter) context).getCopyForwardStatus(chat.getGrpSender()) && !chat.isMine) {
            text_Copy.setVisibility(View.GONE);
            text_Forward.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
        }
        // Safe messages hide Forward, Translate, Copy and Share along with their separators. For
        // safe_text this applies only when the message is the user's own.
        if ((chat.getSubject().equalsIgnoreCase("safe_text") && chat.isMine()) || chat.getSubject().equalsIgnoreCase(Subject.SAFE) ||
                chat.getSubject().equalsIgnoreCase("safe_current_location") ||
                chat.getSubject().equalsIgnoreCase("safe_other_location") ||
                chat.getSubject().equalsIgnoreCase("safe_audio") || chat.getSubject().equalsIgnoreCase("safe_contact") || chat.getSubject().equalsIgnoreCase("safe_image") || chat.getSubject().equalsIgnoreCase("safe_video")
                || chat.getSubject().equalsIgnoreCase("safe_attach_audio")) {
            text_Forward.setVisibility(View.GONE);
            text_Translate.setVisibility(View.GONE);
            text_Copy.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view6.setVisibility(View.GONE);
        }

        // These English labels are fallbacks. Each one is replaced only when the localized page
        // table has the matching key.
        String mLabel = "Copy", mEmend = "Edit Message";
        String mResend = "Resend", mSelect = "Select", mInfo = "Info";
        String mExtract = "Extract", mForward = "Forward", mTranslate = "Translate";
        String mDelete = "Delete";
        String mShare = "Share";
        SharedPreferences elsettings = PreferenceManager.getDefaultSharedPreferences(activity);
        int LangCode = elsettings.getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
        // Page "49" holds the chat strings and page "62" the sticker strings. Each call opens a
        // new database helper on every long press.
        HashMap<String, String> alanguage = dbOpenHelper.getLanguageForPage("49", LangCode);
        HashMap<String, String> stickerlanguage = dbOpenHelper.getLanguageForPage("62", LangCode);
        if (alanguage != null) {
            if (alanguage.containsKey("chatLongPressHeader")) {
                mSelect = (String) alanguage.get("chatLongPressHeader");
            }
            if (alanguage.containsKey("chatLongPressExtract")) {
                mExtract = (String) alanguage.get("chatLongPressExtract");
            }
            if (alanguage.containsKey("chatLongPressFwd")) {
                mForward = (String) alanguage.get("chatLongPressFwd");
            }
            if (alanguage.containsKey("chatLongPresstrans")) {
                mTranslate = (String) alanguage.get("chatLongPresstrans");
            }
            // stickerlanguage is only read when alanguage is non-null, and it is not null-checked
            // itself.
            if (stickerlanguage.containsKey("stckr_del_lbl")) {
                mDelete = (String) stickerlanguage.get("stckr_del_lbl");
            }
            if (alanguage.containsKey("chatLongPresscpy")) {
                mLabel = (String) alanguage.get("chatLongPresscpy");
            }
            if (alanguage.containsKey("chatLongPressShare")) {
                mShare = (String) alanguage.get("chatLongPressShare");
            }
            if (alanguage.containsKey("editmsgLbl")) {
                mEmend = (String) alanguage.get("editmsgLbl");
            }
            if (alanguage.containsKey("onetooneChat_longpress_resend")) {
                mResend = (String) alanguage.get("onetooneChat_longpress_resend");
                // Resend and Info get their text only when a translation exists. Otherwise they
                // keep the text from the layout.
                text_Resend.setText(mResend);
            }
            if (alanguage.containsKey("group_onlongclk_viewInfo")) {
                mInfo = (String) alanguage.get("group_onlongclk_viewInfo");
                text_Info.setText(mInfo);
            }
        }

        HashMap<String, String> clanguage = dbOpenHelper.getLanguageForPage("59", LangCode);
        if (clanguage != null) {
            if (clanguage.containsKey("cancelLbl")) {
                btnCancel.setText(clanguage.get("cancelLbl"));
            }
        }

        selectTitle.setText(mSelect);
        text_Extract.setText(mExtract);
        text_Forward.setText(mForward);
        text_Translate.setText(mTranslate);
        text_Delete.setText(mDelete);
        text_Copy.setText(mLabel);
        shareText.setText(mShare);
        emendText.setText(mEmend);

        // For other people's messages, Info and Extract are hidden. For the user's own message
        // with an empty group sender, only Info is hidden.
        if (chat != null && !chat.isMine) {
            text_Info.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);
            text_Extract.setVisibility(View.GONE);
        } else if (chat != null && chat.getGrpSender() != null && chat.getGrpSender().length() == 0) {
            text_Info.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);

        }
        if (chat.isMine) {
            text_Translate.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        }
        // Theme colors are applied only when present and non-empty. Color.parseColor throws on a
        // malformed value.
        if (themeContainer != null) {
            if (themeContainer.getPopup_head_bgclr() != null && !themeContainer.getPopup_head_bgclr().equalsIgnoreCase("")) {
                selectTitle.setTextColor(Color.parseColor(themeContainer.getPopup_head_bgclr()));
            }
            if (themeContainer.getPopup_fullcncl_btn_bgclr() != null && !themeContainer.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                btnCancel.setBackgroundColor(Color.parseColor(themeContainer.getPopup_fullcncl_btn_bgclr()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(alertDialog.findViewById(R.id.ll_bottom_layout), themeContainer.getPopup_fullcncl_btn_bgclr());
            }
            if (themeContainer.getPopup_fullcncl_btn_txtclr() != null && !themeContainer.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
                btnCancel.setTextColor(Color.parseColor(themeContainer.getPopup_fullcncl_btn_txtclr()));
            }
            if (themeContainer.getPopup_inp_txtclr() != null && !themeContainer.getPopup_inp_txtclr().equalsIgnoreCase("")) {
                text_Resend.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                text_Copy.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                text_Delete.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                text_Extract.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                text_Forward.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                text_Info.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                text_Translate.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                shareText.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                emendText.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                markSafeText.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
            }
            if (themeContainer.getPopup_seperator() != null && !themeContainer.getPopup_seperator().equalsIgnoreCase("")) {
                view2.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view1.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view3.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view4.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view5.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view0.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view6.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view7.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view9.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
            }
        } else {
            // With no theme, the separators fall back to a fixed grey.
            view2.setBackgroundColor(Color.parseColor("#666666"));
            view1.setBackgroundColor(Color.parseColor("#666666"));
            view3.setBackgroundColor(Color.parseColor("#666666"));
            view4.setBackgroundColor(Color.parseColor("#666666"));
            view5.setBackgroundColor(Color.parseColor("#666666"));
            view0.setBackgroundColor(Color.parseColor("#666666"));
            view6.setBackgroundColor(Color.parseColor("#666666"));
            view7.setBackgroundColor(Color.parseColor("#666666"));
            view9.setBackgroundColor(Color.parseColor("#666666"));
        }
        // Stickers and blink-text from others, plus greetings, poke, collage, photo_active,
        // discover_me and komime, cannot be forwarded, translated, copied or shared.
        if (((chat.getSubject().contains("stickers") || chat.getSubject().equalsIgnoreCase("blink-text")) && !chat.isMine()) ||
                (chat.getSubject().compareToIgnoreCase("personal_greetings_other") == 0) || (chat.getSubject().compareToIgnoreCase("safe_personal_greetings_other") == 0) || (chat.getSubject().compareToIgnoreCase("blink-personal_greetings_other") == 0) ||
                (chat.getSubject().compareToIgnoreCase("poke") == 0) || (chat.getSubject().compareToIgnoreCase("collage") == 0) || (chat.getSubject().compareToIgnoreCase("photo_active") == 0) || (chat.getSubject().compareToIgnoreCase("discover_me") == 0) || (chat.getSubject().compareToIgnoreCase("komime") == 0)) {
            text_Forward.setVisibility(View.GONE);
            text_Translate.setVisibility(View.GONE);
            text_Copy.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
        }
        if (chat.getSubject().compareToIgnoreCase("blink-image") == 0 || chat.getSubject().compareToIgnoreCase("blink-video") == 0 ||
                chat.getSubject().compareToIgnoreCase("blink-audio") == 0 || chat.getSubject().compareToIgnoreCase(Subject.BLINKCONTACT) == 0
                || chat.getSubject().compareToIgnoreCase(Subject.BLINK_LOCATION) == 0 ||
                chat.getSubject().compareToIgnoreCase(Subject.BLINK_OTHER_LOCATION) == 0) {
            text_Translate.setVisibility(View.GONE);
            text_Copy.setVisibility(View.GONE);

        }
        // if button is clicked, close the custom dialog
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // A delivery status of "0" on the user's own message shows Resend. Copy, Forward, Extract,
        // Share and most separators are then hidden. A null delivery status throws here.
        if (chat.isMine && chat.getDeliveryStatus().compareToIgnoreCase("0") == 0) {
            text_Resend.setVisibility(View.VISIBLE);
            view0.setVisibility(View.VISIBLE);
            view1.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            text_Copy.setVisibility(View.GONE);
            text_Forward.setVisibility(View.GONE);
            text_Extract.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
        }

        // These subject-specific rules run after the general ones and can only hide items further.
        // Extract is kept only when the feature is active and the message is the user's own.
        if (chat.subject.equalsIgnoreCase("text")) {
            if (UtilFunctions.getInstance().isFeatureActivated(context, Constants.EXTRACT_FEATURE_ID) && chat.isMine) {
                text_Translate.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
            } else {
                text_Extract.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
            }
        } else if (chat.subject.equalsIgnoreCase("file") || chat.subject.equalsIgnoreCase("safe_file")
                || chat.subject.equalsIgnoreCase("blink-file")) {
            text_Forward.setVisibility(View.GONE);
            text_Translate.setVisibility(View.GONE);
            text_Copy.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view6.setVisibility(View.GONE);
        } else if (chat.subject.equalsIgnoreCase("article")) {
            if (UtilFunctions.getInstance().isFeatureActivated(context, Constants.EXTRACT_FEATURE_ID) && chat.isMine) {
                text_Copy.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else {
                text_Extract.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                text_Copy.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            }
            text_Translate.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        } else if (chat.subject.equalsIgnoreCase("events")) {
            if (chat.isMine) {
                text_Translate.setVisibility(View.GONE);
                text_Copy.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else {
                text_Translate.setVisibility(View.GONE);
                text_Forward.setVisibility(View.GONE);
                text_Copy.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                shareText.setVisibility(View.GONE);
                view6.setVisibility(View.GONE);
            }
        } else if (chat.subject.equalsIgnoreCase("image") || chat.subject.equalsIgnoreCase("audio") || chat.subject.equalsIgnoreCase("attach_audio") ||
                chat.subject.equalsIgnoreCase("video") || chat.subject.equalsIgnoreCase("contact")) {
            if (UtilFunctions.getInstance().isFeatureActivated(context, Constants.EXTRACT_FEATURE_ID) && chat.isMine) {
                text_Copy.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else {
                text_Extract.setVisibility(View.GONE);
                text_Copy.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                text_Copy.setVisibility(View.GONE);
            }
            text_Translate.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        } else if (chat.subject.equalsIgnoreCase("current_location") || chat.subject.equalsIgnoreCase("other_location")) {
            // For locations, Extract is hidden only for the user's own message when the feature is
            // off. With the feature on, Extract is left to the earlier rules.
            if (!UtilFunctions.getInstance().isFeatureActivated(context, Constants.EXTRACT_FEATURE_ID)) {
                if (chat.isMine) {
                    text_Extract.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                }
            }
            text_Translate.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        }

        // Extract is never shown in broadcast chats. This runs last, so it overrides everything
        // above.
        if (chatType.equalsIgnoreCase(ChatType.BROADCAST)) {
            text_Extract.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        }

        text_Resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof CommunicateAdapter) {
                    if (context instanceof CommunicateAdapter) {
                        chat.setChatType(chatType);
                        // A media message is resent only when its flag is 2. Other media cases are
                        // not handed on here, but the toast still shows.
                        if (!UtilFunctions.isMedia(chat.getSubject()) || chat.getFlag() == 2)
                            ((CommunicateAdapter) context).resendMessage(chat);
                    }
                    if (alanguage != null && alanguage.containsKey("msg_resend_onLongClk_alert")) {
                        Toast.makeText(context, alanguage.get("msg_resend_onLongClk_alert"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Trying to resend this message", Toast.LENGTH_SHORT).show();
                    }
                    alertDialog.dismiss();
                }
            }
        });
        text_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String mHeader = "Delete Message";
                    String mMessage = "Do you want to delete this message?";
                    if (alanguage != null && alanguage.containsKey("chat_onLongPress_delMsgHeader")) {
                        mHeader = (String) alanguage.get("chat_onLongPress_delMsgHeader");
                    }
                    if (alanguage != null && alanguage.containsKey("chat_onLongPress_delMsgAlrt")) {
                        mMessage = (String) alanguage.get("chat_onLongPress_delMsgAlrt");
                    }
                    SharedPreferences elsettings = PreferenceManager.getDefaultSharedPreferences(activity);
                    int LangCode = elsettings.getInt("LangCode", 0);
                    DBOpenHelper db = new DBOpenHelper(activity);
                    HashMap<String, String> language = db.getLanguageForPage("59", LangCode);
                    String mOk = "Ok";
                    String mCancel = "Cancel";
                    if (language != null && language.containsKey("okLbl")) {
                        mOk = (String) language.get("okLbl");
                    }
                    if (language != null && language.containsKey("cancelLbl")) {
                        mCancel = (String) language.get("cancelLbl");
                    }
                    final GeneralDialogIcon dialogIcon=GeneralDialogIcon.getInstance();
                    dialogIcon.createDialog(activity);
                    dialogIcon.configureDialog(mHeader, mMessage, mCancel, mOk, 0, "\uE960", new OnDialogClicked() {
                        @Override
                        public void onOk() {

                            // If the message is not the last one, its date section is recomputed
                            // from its dummy timestamp before removal. This happens only when a
                            // date section already exists.
                            if ((chats.size() - 1) > position) {
                                if (chat.getDateSection() != null) {
                                    chat.setDateSection(TimeUtil.getDate(chat.getDummyTimestamp()));
                                }
                            }
                            Chat_DataSource source = new Chat_DataSource(context);
                            // Broadcast messages are deleted through the broadcast table. Other
                            // messages also delete their media files and the database row.
                            if (chatType.equalsIgnoreCase(ChatType.BROADCAST)) {
                                source.deleteBroadcastChat(chat.getPacketID());
                            } else {
                                Chat_Db_Helper db = new Chat_Db_Helper();
                                if (UtilFunctions.isMedia(chat.getSubject()) && chat.getMediaPath() != null) {
                                    DeleteManager.getInstance().deleteMediafiles(chat.getSubject(), chat.getMediaPath());
                                }
                                db.deleteRow(chat.getPacketID(), true);
                                // Deleting the newest message asks the data source to rebuild the
                                // recent-chats entry for the current chat partner.
                                if (position == chats.size() - 1) {
                                    source.deleteAndReplaceMsgsFromRecent(ChatPatner.getChatPatner());
                                }
                            }
                            // The message is removed by object, not by position, so the list stays
                            // correct even if positions shifted while the confirmation was open.
                            chats.remove(chat);
                            notifyDataSetChanged();
                            alertDialog.dismiss();
                            dialogIcon.closeDialog();

                        }

                        @Override
                        public void onCancel() {
                            alertDialog.dismiss();
                            dialogIcon.closeDialog();
                        }
                    });
                    dialogIcon.showDialog();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });
        text_Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        text_Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", chat.getMessage());
                clipboard.setPrimaryClip(clip);
                alertDialog.dismiss();

            }
        });

        markSafeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking as safe is a premium feature. Without it, the menu closes and the
                // premium offer is shown instead.
                if (UtilFunctions.getInstance().isFeatureActivated(context, Constants.MARK_AS_SAFE_FEATURE_ID)) {
                    final GeneralDialogIcon dialogIcon=GeneralDialogIcon.getInstance();
                    dialogIcon.createDialog(context);
                    String mHeader;
                    String mMessage;
                    if (chat.getSubject().contains("safe")) {
                        mHeader = MainApp.getInstance().getString(R.string.Mrk_UnSafe_Lbl);
                        if (alanguage != null && alanguage.containsKey("unsafeMsgLbl")) {
                            mMessage = (String) alanguage.get("unsafeMsgLbl");
                        } else {
                            mMessage = "Are you sure you would like to mark this message as unsafe ?";
                        }
                    } else {
                        mHeader = MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl);
                        if (alanguage != null && alanguage.containsKey("safeMsgLbl")) {
                            mMessage = (String) alanguage.get("safeMsgLbl");
                        } else {
                            mMessage = "Are you sure you would like to mark this message as safe ?";
                        }
                    }

                    dialogIcon.configureDialog(mHeader, mMessage, MainApp.getInstance().getString(R.string.cancelLbl),
                            MainApp.getInstance().getString(R.string.okLbl), 0, "\uE960", new OnDialogClicked() {
                                @Override
                                public void onOk() {
                                    dialogIcon.closeDialog();
                                    Chat_Db_Helper db = new Chat_Db_Helper();
                                    // The in-memory subject changes only after the database update
                                    // succeeds. findSafeSubject gives the toggled subject, and the
                                    // success alert reflects the new state.
                                    if (db.updateMessageAsSafe(chat.getPacketID(), chat.getSubject())) {
                                        chat.setSubject(db.findSafeSubject(chat.getSubject()));
                                        alertDialog.dismiss();
                                        notifyDataSetChanged();
                                        if (chat.getSubject().contains("safe")) {
                                            UtilFunctions.getInstance().showSuccessAlert(context, MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl));
                                        } else {
                                            UtilFunctions.getInstance().showSuccessAlert(context, MainApp.getInstance().getString(R.string.Mrk_UnSafe_Lbl));
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    dialogIcon.closeDialog();
                                }
                            });
                    dialogIcon.showDialog();

                } else {
                    alertDialog.dismiss();
                    showPremiumFeatureDialog(MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl), Constants.MARK_AS_SAFE_FEATURE_ID);
                }
            }
        });
        text_Forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Forward does not send anything right away. It starts multi-select mode, which
                // also blocks further long presses, and adds this message as the first selection.
                // The context must implement MultipleForward.
                isMultipleMsgSelected = true;
                ((MultipleForward) context).showMultipleForwardLayout(true);
                chat.setThisIsSelectedForForward(true);
                ((MultipleForward) context).addChatObject(chat);
                notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });

        text_Extract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                shareChatObject(chat);
            }
        });

        emendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit is a premium feature. When it is active, the presenter records the row and
                // object, and the row's amend flag marks it for drawing.
                if (UtilFunctions.getInstance().isFeatureActivated(context, Constants.EDIT_MESSAGE_FEATURE_ID)) {
                    chatViewPresenter.setAmendFlag(true);
                    chatViewPresenter.setPosition(position);
                    chats.get(position).setAmendFlag(1);
                    chatViewPresenter.setAmendObj(chats.get(position));
                    notifyDataSetChanged();
                    alertDialog.dismiss();
                } else {
                    alertDialog.dismiss();
                    showPremiumFeatureDialog(emendText.getText().toString(), Constants.EDIT_MESSAGE_FEATURE_ID);
                }
            }
        });

        text_Translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                    long transUsageCount = UtilFunctions.getInstance().getTranslateUsageCount(Constants.TRANSLATE_CHAT_FEATURE_ID, activity);
                    // Translation needs a remaining usage count larger than the message length.
                    // For example, a count of 50 allows a 40-character message but not a
                    // 60-character one. A null message throws here and is caught below.
                    if (transUsageCount > chat.getMessage().length()) {

                        final Dialog dialog = new BaseDialog(activity);
                        dialog.requestWindowFeature(
                                Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setContentView(R.layout.language_layout);

                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                        NumberPicker np = (NumberPicker) dialog.findViewById(R.id.numberPicker1);
                        //To deEnable the dynamic update of selected item
                        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                        Window window = dialog.getWindow();
                        double width2 = width / 100f;
                        width2 = width2 * 70f;
                        dialog.getWindow().setLayout((int) width2, LinearLayout.LayoutParams.WRAP_CONTENT);
                        window.setGravity(Gravity.CENTER);

                        final TextView selectTitle = (TextView) dialog.findViewById(R.id.selectTitle);
                        TextView buttonSet = (TextView) dialog.findViewById(R.id.buttonSet);
                        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);

                        TextView translate_count = (TextView) dialog.findViewById(R.id.translate_count);
                        final LinearLayout llfotterCancel = (LinearLayout) dialog.findViewById(R.id.llfotterCancel);
                        final ImageView store_background = (ImageView) dialog.findViewById(R.id.store_background);
                        final TextView store_text = (TextView) dialog.findViewById(R.id.store_text);
                        store_text.setTypeface(MainApp.getTypeFace());
                        store_text.setText("\uE67A");
                        store_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UtilFunctions.getInstance().initThemePremiumFeatureDg("Translate", activity);
                            }
                        });
                        // The remaining count is shown only when it is positive.
                        if (transUsageCount > 0) {
                            translate_count.setVisibility(View.VISIBLE);
                            translate_count.setText(String.valueOf(transUsageCount));
                        }
                        llfotterCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        ThemeContainer theme = NgageApplication.getInstance().getThemecontainer();
                        if (theme != null) {
                            if (theme.getPopup_head_bgclr() != null && !theme.getPopup_head_bgclr().equalsIgnoreCase("")) {
                                selectTitle.setTextColor(Color.parseColor(theme.getPopup_head_bgclr()));
                                translate_count.setTextColor(Color.parseColor(theme.getPopup_head_bgclr()));
                            }
                            if (theme.getPopup_hlfsbt_btn_txtclr() != null && !theme.getPopup_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                                btnCancel.setTextColor(Color.parseColor(theme.getPopup_hlfsbt_btn_txtclr()));
                            }
                            if (theme.getPopup_hlfcncl_btn_txtclr() != null && !theme.getPopup_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
                                btnCancel.setBackgroundColor(Color.parseColor(theme.getPopup_hlfcncl_btn_txtclr()));
                                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), theme.getPopup_hlfcncl_btn_txtclr());
                            }
                            if (theme.getPopup_hlfsbt_btn_bgclr() != null && !theme.getPopup_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                                buttonSet.setBackgroundColor(Color.parseColor(theme.getPopup_hlfsbt_btn_bgclr()));
                                UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), theme.getPopup_hlfsbt_btn_bgclr());
                                store_background.setColorFilter(Color.parseColor(theme.getPopup_hlfsbt_btn_bgclr()));
                            }
                            if (theme.getPopup_hlfsbt_btn_txtclr() != null && !theme.getPopup_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                                buttonSet.setTextColor(Color.parseColor(theme.getPopup_hlfsbt_btn_txtclr()));
                                store_text.setTextColor(Color.parseColor(theme.getPopup_hlfsbt_btn_txtclr()));
                            }
                        }

                        dialog.show();
                        // The language picker is filled after the dialog is shown. The return
                        // value is ignored.
                        isEmptychkforLang(chat.getPacketID(), dialog, chat);
                    } else {
                        UtilFunctions.getInstance().initThemePremiumFeaturDialog("Translate", context);
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }

            // These lists belong to the click listener, so they are kept between clicks on
            // Translate.
            private ArrayList<String> arrayCode;

            private ArrayList<String> arrayCountry;
            public int indexValue = 0;

            private boolean isEmptychkforLang(final String pckt_id, final Dialog alertDialog, final ChatMessages chatObj) {
                final Chat_Db_Helper db = new Chat_Db_Helper();
                // Cached languages come back as two parallel lists: display names at index 0 and
                // codes at index 1. Both are indexed by the picker value.
                ArrayList<ArrayList<String>> arraylimg = db.getdata("0");
                if (arraylimg != null && arraylimg.size() > 0) {
                    arrayCountry = new ArrayList<String>();
                    arrayCode = new ArrayList<String>();
                    arrayCountry = arraylimg.get(0);
                    arrayCode = arraylimg.get(1);

                    int len = arrayCountry.size();
                    final String[] strarray = new String[len];
                    for (int i = 0; i < len; i++) {
                        String str = arrayCountry.get(i);
                        strarray[i] = str;
                    }

                    final NumberPicker np = (NumberPicker) alertDialog.findViewById(R.id.numberPicker1);
                    TextView buttonSet = (TextView) alertDialog.findViewById(R.id.buttonSet);
                    TextView btnCancel = (TextView) alertDialog.findViewById(R.id.btnCancel);
                    final LinearLayout llfotterSend = (LinearLayout) alertDialog.findViewById(R.id.llfotterSend);

                    // An empty cached list would give a max value of -1. This cannot happen here,
                    // because an empty outer list takes the else branch.
                    np.setMaxValue(len - 1);
                    np.setMinValue(0);
                    np.setDisplayedValues(strarray);
                    np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            codeOri = arrayCode.get(newVal);
                            // indexValue starts at 0, so pressing send without scrolling the
                            // picker translates into the first language.
                            indexValue = newVal;
                            langOri = arrayCountry.get(newVal);
                        }
                    });

                    llfotterSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            UtilFunctions.getInstance();
                            if (UtilFunctions.isNetworkAvailable(context)) {
                                TranslateText transtext = new TranslateText(activity, new Callback() {
                                    @Override
                                    public void invoke() {
                                        notifyDataSetChanged();
                                    }
                                });
                                transtext.execute(chat.getMessage(), arrayCode.get(indexValue), pckt_id, arrayCountry.get(indexValue), alertDialog, chatObj);
                                // This dismisses the translate dialog captured from the enclosing
                                // scope, which is the same dialog passed in as alertDialog.
                                dialog.dismiss();
                            } else {
                                UtilFunctions.getInstance().showAlert(activity, "Network not available.");
                            }
                        }
                    });
                    return true;
                } else {
                    if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                .detectNetwork().detectAll().build();
                        StrictMode.setThreadPolicy(policy);
                        GetLanguage btp = new GetLanguage(activity, new Callback() {
                            @Override
                            public void invoke() {
                                notifyDataSetChanged();
                            }
                        });
                        btp.execute(chat.getMessage(), pckt_id, alertDialog, chatObj);
                        return false;
                    } else {
                        UtilFunctions.getInstance().showAlert(activity, "Network not available..");
                        // With no network, the result is whatever checkIsMine holds. Callers
                        // ignore it.
                        return checkIsMine;
                    }
                }
            }
        });
        // Every visibility rule and listener is set before the dialog is shown.
        dialog.show();


    }
    
    /**
     * Implemented by the hosting activity. The adapter casts its context to this interface for
     * resend, copy and forward permission checks, and other chat actions.
     */
    public interface CommunicateAdapter {
        void sendExtractMsg(Message extractMsg);
        void resendMessage(ChatMessages chatObject);
        void onLoadMoreClick();
        void uploadMedia(ChatMessages chatObject, String path);
        void sendReceipt(String packetID, String status);
        void sendReadMessage(String tempDeleteable, String receiptID);
        boolean isStealth();
        /**
         * Returns true when copying and forwarding must be blocked for messages from the given
         * group sender.
         */
        boolean getCopyForwardStatus(String gjid);
    }

    /**
     * Implemented by the hosting activity to manage the multi-message forward bar and its selected
     * messages.
     */
    public interface MultipleForward {
        void showMultipleForwardLayout(boolean flag);
        void addChatObject(ChatMessages chat);
        void removeChatObject(ChatMessages chat);
    }
}
