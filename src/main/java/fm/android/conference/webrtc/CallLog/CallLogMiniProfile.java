/*
 * Shows a mini-profile dialog for a call-log contact and, from it, a second dialog for choosing an
 * audio or video call. showMiniProfile builds the first dialog and stores it in miniprofileDialog;
 * it also stores the screen width in width, which btncallingClick later reads to size the call
 * chooser. For that reason showMiniProfile has to run before btncallingClick or goToProfile.
 * makeCall marks a call as in progress on Connection_Service, builds an XMPP chat message that
 * asks for a delivery receipt, and stores it as both a message row and a recent-chat row. It then
 * hands the message to NgageApplication and posts a CallMessageEvent on the message bus.
 * goToProfile opens ProfileUserWebView and closes the mini profile.
 */
package fm.android.conference.webrtc.CallLog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.ProfileUserWebView;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.dialog.ThemedDialog;
import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.events.call.CallMessageEvent;
import yw.wemet.ngageapp.recent_section.manager.RecentChatManager;
import yw.wemet.ngageapp.server.callback.ImageLoadCallback;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.TimeUtils;
import yw.wemet.ngageapp.util.AppUtils;

/**
 * Holds one mini-profile dialog at a time, plus the screen width measured when that dialog was
 * built, so the call chooser can be sized from the same value.
 */
public class CallLogMiniProfile {
    /**
     * Set by showMiniProfile and set back to null by the close and call handlers and by
     * goToProfile after they dismiss it.
     */
    Dialog miniprofileDialog;
    /**
     * Screen width in pixels, captured in showMiniProfile; btncallingClick derives the chooser's
     * width from it.
     */
    int width;
    /**
     * Kept as a field rather than a local because the asynchronous image-load callback in
     * showMiniProfile changes its visibility and text after the method has returned.
     */
    TextView tvInitialPro;
    private AppTheme appThemeContainer;

    /**
     * Caches the application theme once, at construction; only the image-load error path reads
     * this cached copy, while the other styling code fetches the theme again each time.
     */
    CallLogMiniProfile() {
        this.appThemeContainer = NgageApplication.getInstance().getThemeClass();
    }

    /**
     * Opens the call chooser for recentChat, with username shown in its header, unless AppUtils
     * reports the chat's packet ID as belonging to a non-Ngage user, in which case it only shows
     * an alert. Each call option dismisses the chooser and checks the network before makeCall
     * runs.
     */
    private void btncallingClick( final Context activity,final RecentChat recentChat,final String username) {
        if (AppUtils.getInstance().isNonNgageUser(activity, recentChat.getPacketID())) {
            AppUtils.getInstance().showAlert(activity, "This functionality is not availbale for Non-Ngage users");
        }else {


            // No title bar and no dismissal on outside taps, so the dialog closes only through its
            // own buttons or call actions.
            final Dialog dialog = new ThemedDialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.call_layout_mod);
            dialog.setCanceledOnTouchOutside(false);
            final Window window = dialog.getWindow();

            // dialog takes 70% of the screen width
            float yourWidth = width / 100.00f;
            // For example, a width of 1080 gives 1080 / 100 = 10.8, and 70 × 10.8 = 756, so the
            // window is set to 756 pixels wide, with its height following the content.
            double result = (70.0f * yourWidth);
            int ss = (int) result;
            // The transparent window background lets the layout's own background define the
            // dialog's visible shape.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ss, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            TextView tv_header = (TextView) dialog.findViewById(R.id.textHeader);
            final TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);
            // Returning false leaves the touch unconsumed, so the close button's click listener
            // still fires; the hover background is only applied on press when the application has
            // no theme container.
            btnClose.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action=event.getAction();
                    switch(action) {
                        case MotionEvent.ACTION_DOWN:
                            if(NgageApplication.getInstance().getThemecontainer()==null) {
                                btnClose.setBackgroundResource(R.drawable.selector_hover_effect_background);
                            }
                    }
                    return false;
                }
            });
            final TextView btnVoiceCall = (TextView) dialog.findViewById(R.id.btnVoiceCall);
            final TextView btnvideoCall=(TextView) dialog.findViewById(R.id.btnVideoCall);
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // Falls back to language code 0 when no "LangCode" preference has been saved.
            int lang_code = sharedpreferences.getInt("LangCode", 0);
            LanguageStore languageStore=new LanguageStore(activity);
            // Page "25" supplies only the network-error title; if the map is null or lacks the
            // key, the English default "Network Issue" is kept.
            HashMap<String,String> language_map=languageStore.getLanguageForPage("25",lang_code);
            String netizlbl="Network Issue";
            if(language_map != null && language_map.containsKey("netwrkisuLbl")) {
                netizlbl=language_map.get("netwrkisuLbl");
            }
            // Copied into a final local so the anonymous click listeners below can capture it.
            final String  netwrkisuLbl=netizlbl;

            btnVoiceCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chooser is dismissed before the network check, so with no connection the
                    // user sees the alert with the chooser already closed.
                    dialog.dismiss();
                    if (!AppUtils.getInstance().isNetworkAvailable(activity)) {
                        AppUtils.getInstance().showModAlert(activity, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                    }else {
                        makeCall(recentChat, "audiocall", activity);
                    }
                }
            });

            final TextView audioIcon=(TextView) dialog.findViewById(R.id.startAudioImv);
            audioIcon.setBackgroundResource(R.drawable.selector_hover_effect_background);
            audioIcon.setTypeface(FontHelper.getTypeFace(activity));

            // Sets the glyph that the icon typeface applied just above renders.
            audioIcon.setText("\ue6d2");
            final TextView videoIcon=(TextView) dialog.findViewById(R.id.startVideoImv);
            videoIcon.setBackgroundResource(R.drawable.selector_hover_effect_background);
            videoIcon.setTypeface(FontHelper.getTypeFace(activity));
            videoIcon.setText("\ue6d3");

            RelativeLayout audioImv=(RelativeLayout)dialog.findViewById(R.id.layoutCallAudio);
            RelativeLayout videoImv=(RelativeLayout)dialog.findViewById(R.id.layoutcallVideo);
            // Page "22" labels replace the button texts and the header prefix; each key is applied
            // only if present, and the header falls back to "Call <username>".
            HashMap<String,String> language=languageStore.getLanguageForPage("22",lang_code);
            if(language.containsKey("chat_lbl_make_voice_call")) {
                btnVoiceCall.setText(language.get("chat_lbl_make_voice_call"));
            }
            if(language.containsKey("chat_lbl_make_video_call")) {
                btnvideoCall.setText(language.get("chat_lbl_make_video_call"));
            }
            if(language.containsKey("chat_dialog_callTag")) {
                tv_header.setText(language.get("chat_dialog_callTag") + " " + username);
            }else {
                tv_header.setText("Call" + " " + username);
            }




            // The close label comes from page "29" and is only replaced when that map exists and
            // has the key.
            HashMap<String,String> labels=languageStore.getLanguageForPage("29",lang_code);
            if(labels!= null && labels.containsKey("optn_abt_thirdParty_close")){
                btnClose.setText(labels.get("optn_abt_thirdParty_close"));
            }



            // The audio icon does the same thing as the voice-call button: dismiss, check the
            // network, then place an audio call.
            audioIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    if (!AppUtils.getInstance().isNetworkAvailable(activity)) {
                        AppUtils.getInstance().showModAlert(activity, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                    } else {
                            makeCall(recentChat, "audiocall", activity);
                    }

                }

            });

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }

            });


            // Logs an activity entry before dismissing. A video call also needs AppUtils to report
            // a usable camera; otherwise only an alert is shown and no call is made.
            btnvideoCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.getInstance().createActivityLogFile(activity,120,null,null,null,null,null);
                    dialog.dismiss();
                    if (!AppUtils.getInstance().isNetworkAvailable(activity)) {
                        AppUtils.getInstance().showModAlert(activity, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                    } else {
                        if (AppUtils.getInstance().isCameraAvailable(activity)) {
                            makeCall(recentChat, "videocall", activity);
                        } else
                        {
                            AppUtils.getInstance().showAlert(activity,"The use of this feature requires access to the device camera.");
                        }

                    }
                }

            });


            // Mirrors the video-call button's behaviour so that tapping either the icon or the
            // label gives the same result.
            videoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.getInstance().createActivityLogFile(activity,120,null,null,null,null,null);
                    dialog.dismiss();
                    if (!AppUtils.getInstance().isNetworkAvailable(activity)) {
                        AppUtils.getInstance().showModAlert(activity, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                    } else {
                        if (AppUtils.getInstance().isCameraAvailable(activity)) {
                            makeCall(recentChat, "videocall", activity);
                        } else
                        {
                            AppUtils.getInstance().showAlert(activity,"The use of this feature requires access to the device camera.");
                        }



                    }

                }

            });


            // Each themed colour is applied only when its string is non-null and non-empty;
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // every theme value reaching it must be a valid colour string.
            if (NgageApplication.getInstance().getThemeClass() != null) {
                AppTheme theme = NgageApplication.getInstance().getThemeClass();
                if (theme.getPopdet_body_icon_colr() != null && !theme.getPopdet_body_icon_colr().equalsIgnoreCase("")) {
                    audioIcon.setTextColor(Color.parseColor(theme.getPopdet_body_icon_colr()));
                    videoIcon.setTextColor(Color.parseColor(theme.getPopdet_body_icon_colr()));
                }

                if (theme.getPopdet_body_icon_colr() != null && !theme.getPopdet_body_icon_colr().equalsIgnoreCase("")) {
                    tv_header.setTextColor(Color.parseColor(theme.getPopdet_body_icon_colr()));
                }
                if (theme.getPopdet_hlfsbt_btn_bgclr() != null && !theme.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                    btnClose.setTextColor(Color.parseColor(theme.getPopdet_hlfsbt_btn_bgclr()));
                }
                if (theme.getPopdet_hlfsbt_btn_txtclr() != null && !theme.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                    btnClose.setBackgroundColor(Color.parseColor(theme.getPopdet_hlfsbt_btn_txtclr()));
                    // Tints the footer container's drawable with the same colour used for the
                    // close button's background.
                    AppUtils.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfooterclose), theme.getPopdet_hlfsbt_btn_txtclr());
                }


            }
            // The dialog appears only after every listener, label and colour has been set.
            dialog.show();
        }
    }


    /**
     * Opens the user profile screen for recentChat and closes the mini profile. It relies on
     * miniprofileDialog having been set by showMiniProfile.
     */
    public void goToProfile(Context context, RecentChat recentChat, String username) {


        String name;
        // Without a display name, falls back to the local part of the chat's JID, so "alice@host"
        // becomes "alice".
        if (username == null)
            name = StringUtils.parseName(recentChat.getJid());
        else
            name = username;

        Intent intent = new Intent(context, ProfileUserWebView.class);
        // The "jid" extra carries the chat's packet ID, not its JID, and "Media" carries the
        // display name.
        intent.putExtra("ID", recentChat.getUserId());
        intent.putExtra("jid", recentChat.getPacketID());
        intent.putExtra("Media", name);

        context.startActivity(intent);
        // Dismissed only after startActivity, then cleared, so the class stops holding a dialog
        // that has already closed.
        miniprofileDialog.dismiss();

        miniprofileDialog = null;



    }




    /**
     * Starts an outgoing call: it records the call locally and publishes it for the calling layer
     * to send. Non-Ngage users get an alert instead, and nothing is stored or posted for them.
     */
    public void makeCall(RecentChat recentChat, String callType, final Context mContext) {
        if (AppUtils.getInstance().isNonNgageUser(mContext, recentChat.getPacketID())) {
            AppUtils.getInstance().showAlert(mContext, "This functionality is not availbale for Non-Ngage users");
        }else {
        String selfXmppId = AppUtils.getSelfXMPPID(mContext);

        long time = TimeUtils.getTime();
        // These static flags are set before any message is built, so Connection_Service treats
        // this JID as the active call from this point on.
        Connection_Service.callInProgress = true;
        Connection_Service.callJid = recentChat.getJid();
        String callMessage = "", subject = "", callType1 = "", msgText = "";

        // The current time is kept as a string; it is parsed back with Long.parseLong for the
        // stored rows and is also saved as the recent chat's datetime, so all of them share one
        // timestamp.
        String deliveryStatus = String.valueOf(time);
        String jId = recentChat.getJid();
        // The peer's display value comes from the chat's media path, or from the JID's local part
        // when that is null.
        String msgCallTo = recentChat.getMediaPath();
        if (msgCallTo == null) {
            msgCallTo = StringUtils.parseName(jId);
        }
        String dateTime = "";
        // The body is a random 10-character string; the call kind travels in the subject, not the
        // body.
        msgText = String.valueOf(AppUtils.randomString(10));
        dateTime = TimeUtils.UTCfromLocalTimeForCall();

        // Matching is case-insensitive against the CallActions constants. If callType matches
        // neither constant, subject, callMessage and the local text all stay empty, and the
        // message is still built and stored.
        if (callType.compareToIgnoreCase(CallActions.AUDIO_CALL) == 0) {
            callType1 = "You made an audio call";
            subject = CallActions.AUDIO_CALL;
            callMessage = subject;
        } else if (callType.compareToIgnoreCase(CallActions.VIDEO_CALL) == 0) {
            callType1 = "You made a video call";
            subject = CallActions.VIDEO_CALL;
            callMessage = subject;
        }


        // JidCreate.fromOrThrowUnchecked throws an unchecked exception if the chat's JID string is
        // not a valid JID.
        Message callmessage = new Message(org.jxmpp.jid.impl.JidCreate.fromOrThrowUnchecked(recentChat.getJid()), Message.Type.chat);
        callmessage.setSubject(subject);
        callmessage.setBody(msgText);
        callmessage.setChat_Sent(dateTime);
        // Adds a delivery-receipt request to the stanza, so the peer's client can confirm that the
        // call message arrived.
        DeliveryReceiptRequest.addTo(callmessage);

        ChatMessages callMsg = new ChatMessages();
        callMsg.setSubject(subject);
        callMsg.setMessage(callType1);
        callMsg.setMine(true);
        callMsg.setDeliveryStatus("1");
        callMsg.setTime(TimeUtils.getHoursMinutes(Long.parseLong(deliveryStatus), mContext));
        callMsg.setPacketID(callmessage.getStanzaId());

        MessageStore messageStore = new MessageStore(mContext);
        // Stores the outgoing call as the user's own message, keyed by the stanza ID and carrying
        // the message's sequence value, so that later receipts can be matched to this row.
        messageStore.createMessage(0, Long.parseLong(deliveryStatus), selfXmppId,
                recentChat.getJid(), msgText, subject, msgCallTo, "0", "1",
                callmessage.getStanzaId(), "", "", "", "", "0", callmessage.getSequence());
        // Writes a recent-chat entry whose text is the subject, using the same timestamp and
        // stanza ID as the message row.
        messageStore.createrecent(0, Long.parseLong(deliveryStatus), selfXmppId,
                recentChat.getJid(), callMessage, subject, msgCallTo, "0", "1",
                null, recentChat.getJid(),callmessage.getStanzaId(),"");
        // The message is registered with the application and then posted on the bus together with
        // the chat, body and subject; subscribers to CallMessageEvent take over from here.
        NgageApplication.getInstance().setCallingXMPPMessage(callmessage);
        AppUtils.postOnMessageBus(new CallMessageEvent(callmessage, recentChat, msgText, subject));
        // Moving the chat's datetime to the call time before updating it through RecentChatManager
        // lets the recent list reflect the new call.
        recentChat.setDatetime(deliveryStatus);
        RecentChatManager.getInstance().updateRecentChat(recentChat);
    }
    }


    /**
     * Builds and shows the mini profile for one contact, with a header, an avatar or an initial,
     * and buttons for close, details and call. It records the dialog and the screen width in
     * fields that the other methods read later.
     */
    public void showMiniProfile(final Context context, final String username, String mediaPath, final String jid, final RecentChat recentChat) {
        miniprofileDialog = new ThemedDialog(context);
        width = AppUtils.getInstance().getScreenWidth(context);
        Window window = miniprofileDialog.getWindow();
        miniprofileDialog.requestWindowFeature(
                Window.FEATURE_NO_TITLE);
        View view = miniprofileDialog.getLayoutInflater().inflate(R.layout.user_mini_profile, null);
        miniprofileDialog.setContentView(view);
        window.setGravity(Gravity.CENTER);

        // dialog takes 90% of the screen width
        float yourWidth = width / 100.00f;
        // At 90%, a width of 1080 gives 10.8 × 90 = 972 pixels.
        double result = (90.0f * yourWidth);
        int ss = (int) result;
        miniprofileDialog.getWindow().setLayout(ss, LinearLayout.LayoutParams.WRAP_CONTENT);

        final TextView headerText = (TextView) miniprofileDialog.findViewById(R.id.header_miniProfile);
        final TextView closeButton = (TextView) miniprofileDialog.findViewById(R.id.btn_mini_close);
        final TextView messageButton = (TextView) miniprofileDialog.findViewById(R.id.btn_message);
        // The message button is always hidden in this mini profile.
        messageButton.setVisibility(View.GONE);
        final TextView callButton = (TextView) miniprofileDialog.findViewById(R.id.btn_mini_call);
        final TextView detailsButton = (TextView) miniprofileDialog.findViewById(R.id.btn_mini_details);
        tvInitialPro = (TextView) miniprofileDialog.findViewById(R.id.tvInitialProfile);
        final ImageView miniProfilePic = (ImageView) miniprofileDialog.findViewById(R.id.mini_profilePic);

        callButton.setTypeface(FontHelper.getTypeFace(context));
        // Sets the glyphs for the call, close and details buttons, each shown in the icon typeface
        // set just before it.
        callButton.setText("\ue604");
        closeButton.setTypeface(FontHelper.getTypeFace(context));
        closeButton.setText("\ue606");
        detailsButton.setTypeface(FontHelper.getTypeFace(context));
        detailsButton.setText("\ue63c");




        if (username != null)
            headerText.setText(username);
        // There are three avatar cases. A null or empty mediaPath shows the initial at once. A
        // path containing "undefined" shows the initial only when username is non-empty, otherwise
        // it leaves the layout's default visibility. Any other path is loaded asynchronously.
        if (mediaPath != null && !mediaPath.equalsIgnoreCase("")) {
            if (mediaPath.contains("undefined")) {
                if (username != null && username.length() > 0) {
                    // Uses the first letter in upper case, so "maria" shows "M".
                    String initialText = username.substring(0, 1).toUpperCase();
                    miniProfilePic.setVisibility(View.GONE);
                    tvInitialPro.setVisibility(View.VISIBLE);
                    tvInitialPro.setText(initialText);
                }
            } else {
                ImageLoader.getInstance().loadImageCallback(miniProfilePic, mediaPath, new ImageLoadCallback() {
                    @Override
                    public void onError(Object exception) {
                        tvInitialPro.setVisibility(View.VISIBLE);
                        miniProfilePic.setVisibility(View.GONE);
                        // On load failure, the initial comes from username if it is non-empty,
                        // otherwise from the JID's local part, so "bob@host" shows "B". The
                        // theme's list-profile text colour is applied if it is set.
                        String initialText = username != null && username.length() > 0 ? username.substring(0, 1).toUpperCase() : StringUtils.parseName(jid).substring(0, 1).toUpperCase();
                        tvInitialPro.setText(initialText);
                        if (appThemeContainer != null && appThemeContainer.getList_prof_txtclr() != null && !appThemeContainer.getList_prof_txtclr().equalsIgnoreCase("")) {
                            tvInitialPro.setTextColor(Color.parseColor(appThemeContainer.getList_prof_txtclr()));
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                    // On success only the initial is hidden; the picture view is left as it was.
                    tvInitialPro.setVisibility(View.GONE);
                    }

                });
            }
        } else {
            // This uses the same username-then-JID rule as the error callback; the JID's local
            // part must be non-empty, or substring(0, 1) throws.
            String initialText = username != null && username.length() > 0 ? username.substring(0, 1).toUpperCase() : StringUtils.parseName(jid).substring(0, 1).toUpperCase();
            miniProfilePic.setVisibility(View.GONE);
            tvInitialPro.setVisibility(View.VISIBLE);
            tvInitialPro.setText(initialText);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field after dismissing means no closed dialog stays referenced.
                miniprofileDialog.dismiss();
                miniprofileDialog = null;
            }
        });
        // Tapping either the avatar or the details button opens the full profile through
        // goToProfile.
        miniProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    goToProfile(context,recentChat,username);
            }
        });
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProfile(context,recentChat,username);
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser opens first, sized from the width stored above, and only then is the
                // mini profile dismissed and cleared.
                btncallingClick(context, recentChat, username);
                miniprofileDialog.dismiss();
                miniprofileDialog=null;
            }
        });

        // The theme is fetched afresh here rather than taken from the cached field; each
        // close-button and header colour is applied only when set.
        AppTheme theme = NgageApplication.getInstance().getThemeClass();
        if (theme != null) {
            if (theme.getPopdet_fullcncl_btn_bgclr() != null && !theme.getPopdet_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                closeButton.setBackgroundColor(Color.parseColor(theme.getPopdet_fullcncl_btn_bgclr()));
            }

            if (theme.getPopdet_fullcncl_btn_txtclr() != null && !theme.getPopdet_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
                closeButton.setTextColor(Color.parseColor(theme.getPopdet_fullcncl_btn_txtclr()));
            }

            if (theme.getPopdet_head_bgclr() != null && !theme.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                headerText.setBackgroundColor(Color.parseColor(theme.getPopdet_head_bgclr()));
            }

            if (theme.getPopdet_head_txtclr() != null && !theme.getPopdet_head_txtclr().equalsIgnoreCase("")) {
                headerText.setTextColor(Color.parseColor(theme.getPopdet_head_txtclr()));
            }
        }


        // Shown last, after all views, listeners and colours are in place; the asynchronous image
        // callback may still change the avatar afterwards.
        miniprofileDialog.show();
    }

}
