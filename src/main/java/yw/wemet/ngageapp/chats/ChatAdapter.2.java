package yw.wemet.ngageapp.chats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.adapter.AbstractAdapter;
import yw.wemet.ngageapp.chats.adapter.ChatAdapterHelper;
import yw.wemet.ngageapp.chats.adapter.ChatHolder;
import yw.wemet.ngageapp.chats.adapter.HeaderView;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.AudioPlayerHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Chat list adapter that also plays audio through AudioPlayerHelper. The hosting context must
 * implement both CommunicateAdapter and MultipleForward, because several methods cast it to each
 * of them.
 */
public class ChatAdapter extends AbstractAdapter<ChatMessages> implements AudioPlayerHelper.AudioPlayerListner {


    Context context;
    private CommunicateAdapter communicateActivity;
    List<ChatMessages> chats;

    /**
     * Callbacks the host uses to keep the set of messages selected for multi-forward. The adapter
     * calls add or remove each time a row's selection changes.
     */
    public interface MultipleForward {

        void addChatObject(ChatMessages chatMessages);

        void removeChatObject(ChatMessages chatMessages);

        void showMultipleForwardLayout(boolean show);

    }

    /**
     * Operations the adapter hands back to the host screen, such as resend, receipts, load-more,
     * upload and copy/forward permission.
     */
    public interface CommunicateAdapter {
        void resendMessage(ChatMessages chatMessages);

        void sendReceipt(String to, String id);

        void sendReadMessage(String from, String to);

        void onLoadMoreClick();

        void uploadMedia(ChatMessages chatMessages, String type);

        void sendExtractMsg(Message message);

        boolean isStealth();

        boolean getCopyForwardStatus(String status);


    }


    /**
     * Shows the forward checkbox only when multi-select is active and the message type can be
     * forwarded. Text qualifies unless it is the blink placeholder, and events qualify only when
     * they are our own. Every other row hides the checkbox.
     */
    public void handleMultipleForward(final ChatHolder holder, final ChatMessages chat) {


        if (isMultipleMsgSelected && ((chat.getSubject().equalsIgnoreCase("text")
                && !chat.getMessage().equalsIgnoreCase("You had a blink message"))
                || chat.getSubject().equalsIgnoreCase("image")
                || chat.getSubject().equalsIgnoreCase("other_location")
                || chat.getSubject().equalsIgnoreCase("current_location")
                || chat.getSubject().equalsIgnoreCase(Subject.ARTICLE)
                || chat.getSubject().equalsIgnoreCase(Subject.BANNER)
                || chat.getSubject().equalsIgnoreCase("audio")
                || chat.getSubject().equalsIgnoreCase("attach_audio")
                || chat.getSubject().equalsIgnoreCase("contact")
                || chat.getSubject().equalsIgnoreCase(Subject.EMOTICONS)
                || (chat.getSubject().equalsIgnoreCase("events") && chat.isMine)
                || chat.getSubject().equalsIgnoreCase("video"))) {


            // When the host reports copy/forward as restricted for this group sender, only our own
            // messages get a checkbox. Otherwise every eligible message does.
            if (((CommunicateAdapter) context).getCopyForwardStatus(chat.getGrpSender())) {

                if (chat.isMine) {
                    holder.chkSelection.setVisibility(View.VISIBLE);
                    holder.chkSelection.setTextColor(context.getResources().getColor(R.color.black));
                }

            } else {
                holder.chkSelection.setVisibility(View.VISIBLE);
                holder.chkSelection.setTextColor(context.getResources().getColor(R.color.black));
            }

            // Tapping the bubble toggles the checkbox by hand, so the model flag, the checkbox and
            // the host's selection set all change together.
            holder.llChatHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.chkSelection.isChecked()) {
                        chat.setThisIsSelectedForForward(false);
                        holder.chkSelection.setChecked(false);
                        ((MultipleForward) context).removeChatObject(chat);
                    } else {
                        holder.chkSelection.setChecked(true);
                        chat.setThisIsSelectedForForward(true);
                        ((MultipleForward) context).addChatObject(chat);
                    }
                }
            });

            // The whole row behaves the same as the bubble, so a tap anywhere on the row selects
            // or deselects it.
            holder.llChatRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.chkSelection.isChecked()) {
                        chat.setThisIsSelectedForForward(false);
                        holder.chkSelection.setChecked(false);
                        ((MultipleForward) context).removeChatObject(chat);
                    } else {
                        holder.chkSelection.setChecked(true);
                        chat.setThisIsSelectedForForward(true);
                        ((MultipleForward) context).addChatObject(chat);
                    }
                }
            });

            // By the time this runs, the CheckBox has already flipped itself. So isChecked()
            // reports the new state, which is the opposite of the two listeners above.
            holder.chkSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.chkSelection.isChecked()) {
                        chat.setThisIsSelectedForForward(true);
                        ((MultipleForward) context).addChatObject(chat);
                    } else {
                        chat.setThisIsSelectedForForward(false);
                        ((MultipleForward) context).removeChatObject(chat);
                    }
                }
            });


        } else {
            holder.chkSelection.setVisibility(View.GONE);
        }

        // Holders are recycled, so the checked state is always restored from the message.
        // Otherwise a reused row would keep the previous message's tick.
        if (chat.isThisIsSelectedForForward()) {
            holder.chkSelection.setChecked(true);
        } else {
            holder.chkSelection.setChecked(false);
        }

    }

    /**
     * Colours one row from the theme. viewType 3, 5 and 4 use the sent bubble colour for their
     * header parts on both sides. All other types use separate sent and received bubble and text
     * colours. Any bad colour string or unexpected view is caught at the end and only logged,
     * leaving the row partly themed.
     */
    public void applyChatTheme(ChatHolder holder, int position, ChatMessages chat, boolean translation) {
        try {
            String sntMsgBubbleColorCode = themeContainer.getSnt_msg_bubble_f();
            String rcvMsgBubbleColorCode = themeContainer.getRec_msg_buble_e();
            String sntMsgTxtColorCode = themeContainer.getSent_msg_txt_a1();
            String rcvMsgTxtColorCode = themeContainer.getRec_msg_txt_a1();

            String secondaryColor = themeContainer.getEmo_icon_bgclr();
            //sec color handling
            if (holder.llSafeContainer != null && holder.llSafeContainer.getVisibility() == View.VISIBLE) {
                setDrawableColor(holder.tvSafeMsg, secondaryColor);
                holder.imvSafeIcon.setColorFilter(Color.parseColor(secondaryColor));
                try {
                    LayerDrawable safeBackground = (LayerDrawable) holder.tvSafeMsg.getBackground();
                } catch (Exception e) {

                }

                // The background may not be a LayerDrawable or may lack the corner layer. Either
                // case is swallowed so the rest of the theming still runs.
                try {
                    LayerDrawable safeParent = (LayerDrawable) holder.llSafeContainer.getBackground();
                    GradientDrawable shape = (GradientDrawable) safeParent.findDrawableByLayerId(R.id.chat_bubble_corner_item);
                    if (shape != null) {
                        shape.setColor(Color.parseColor(sntMsgBubbleColorCode));
                    }
                } catch (Exception e) {
                }

            }

            if (chat.isMine) {
                if (holder.viewType == 3) {
                    setDrawableColor(holder.llHeader, sntMsgBubbleColorCode);
                    setDrawableColor(holder.llCircular, sntMsgBubbleColorCode);
                    ChatAdapterHelper.setTextColor(holder.tvTopView, secondaryColor);
                    try {
                        LayerDrawable itemBackground = (LayerDrawable) holder.llBottom.getBackground();
                        GradientDrawable shape = (GradientDrawable) itemBackground.findDrawableByLayerId(R.id.bottom_round_corner_item);
                        if (shape != null) {
                            shape.setColor(Color.parseColor(secondaryColor));
                        }
                    } catch (Exception e) {
                    }

                } else if (holder.viewType == 5) {
                    setDrawableColor(holder.llHeader, sntMsgBubbleColorCode);
                    setDrawableColor(holder.llCircular, sntMsgBubbleColorCode);
                    ChatAdapterHelper.setTextColor(holder.tvTopView, secondaryColor);
                    ChatAdapterHelper.setTextColor(holder.tvRetryIcon, secondaryColor);
                    // MULTIPLY tints the existing thumb rather than replacing it, so the
                    // drawable's shading is kept.
                    holder.seekbar.getThumb().setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.MULTIPLY);

                } else if (holder.viewType == 4) {
                    setDrawableColor(holder.rlUpperBar, sntMsgBubbleColorCode);
                    // Text in this type is always white on our side, regardless of the theme's
                    // text colour.
                    holder.tvMessage.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    // An empty theme value falls back to the default resource colour instead of
                    // going through Color.parseColor, which throws on an empty string.
                    if (!StringUtils.isNullOrEmpty(sntMsgBubbleColorCode)) {
                        setDrawableColor(holder.llChatHolder, sntMsgBubbleColorCode);
                        try {
                            LayerDrawable itemBackground = (LayerDrawable) holder.llUpperBar.getBackground();
                            GradientDrawable shape = (GradientDrawable) itemBackground.findDrawableByLayerId(R.id.chat_bubble_corner_item);
                            if (shape != null) {
                                shape.setColor(Color.parseColor(sntMsgBubbleColorCode));
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        holder.llChatHolder.setBackgroundColor(context.getResources().getColor(R.color.defualtChatMineColor));
                    }
                    // With no theme text colour, the text keeps whatever colour the layout or a
                    // previous bind left it with.
                    if (!StringUtils.isNullOrEmpty(sntMsgTxtColorCode)) {
                        ChatAdapterHelper.setTextColor(holder.tvMessage, sntMsgTxtColorCode);
                    }
                }
            } else {
                if (holder.viewType == 3) {
                    setDrawableColor(holder.llHeader, sntMsgBubbleColorCode);
                    setDrawableColor(holder.llCircular, sntMsgBubbleColorCode);
                    ChatAdapterHelper.setTextColor(holder.tvTopView, secondaryColor);
                } else if (holder.viewType == 5) {
                    setDrawableColor(holder.llHeader, sntMsgBubbleColorCode);
                    setDrawableColor(holder.llCircular, sntMsgBubbleColorCode);
                    ChatAdapterHelper.setTextColor(holder.tvTopView, secondaryColor);
                    ChatAdapterHelper.setTextColor(holder.tvRetryIcon, secondaryColor);
                    holder.seekbar.getThumb().setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.MULTIPLY);

                } else if (holder.viewType == 4) {
                    setDrawableColor(holder.rlUpperBar, sntMsgBubbleColorCode);
                } else {
                    if (!StringUtils.isNullOrEmpty(rcvMsgBubbleColorCode)) {
                        setDrawableColor(holder.llChatHolder, rcvMsgBubbleColorCode);
                        try {
                            LayerDrawable itemBackground = (LayerDrawable) holder.llUpperBar.getBackground();
                            GradientDrawable shape = (GradientDrawable) itemBackground.findDrawableByLayerId(R.id.chat_bubble_corner_item);
                            if (shape != null) {
                                shape.setColor(Color.parseColor(rcvMsgBubbleColorCode));
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        holder.llChatHolder.setBackgroundColor(context.getResources().getColor(R.color.defualtChatMineColor));
                    }
                    if (!StringUtils.isNullOrEmpty(rcvMsgTxtColorCode)) {
                        ChatAdapterHelper.setTextColor(holder.tvMessage, rcvMsgTxtColorCode);
                    }
                }
            }

            // This runs after the theme colours, so translated rows always end up with white text
            // whatever the theme says.
            if (translation) {
                holder.tvMessage.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvTime.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvChatType.setTextColor(context.getResources().getColor(R.color.white));
            }


        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Each call shows the next stored translation for this packet. translatedCount is the index of
     * the next language and wraps to 0 when it reaches the list size. For example, with 3
     * languages, successive calls show index 0, 1, 2 and then 0 again. The index only advances
     * when a translation text is found for that language.
     */
    public void setTranslateText(ChatHolder holder, int position) {
        String languageCode = null;
        ChatMessages chat = chats.get(position);
        String pktID = chat.getPacketID();
        Chat_Db_Helper chatDbHelper = new Chat_Db_Helper();
        Chat_DataSource chatDataSource = new Chat_DataSource(context);
        int i = chat.getTranslatedCount();
        ArrayList<String> arrayList = chatDbHelper.getLanguageArrayList(pktID);
        if (i == arrayList.size()) {
            chat.setTranslatedCount(0);
            i = 0;
        }
        if (arrayList != null && arrayList.size() > 0) {
            languageCode = arrayList.get(i);
            String messageText = chatDataSource.chk_for_lang_translation(pktID, languageCode);

            if (messageText != null) {
                holder.tvMessage.setText(messageText);
                i++;
                chat.setTranslatedCount(i);
            }
        }

    }

    /**
     * The click reads the subject when the tap happens, using the position captured at bind time.
     * Only "show_loadmore" triggers a load, and any other subject is ignored.
     */
    public void addHeaderClickEvent(final HeaderView headerView, final int position) {
        if (headerView.tvLoadMore != null) {
            headerView.tvLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String chatSubject = chats.get(position).getSubject();

                    switch (chatSubject) {
                        case "show_loadmore":
                            communicateActivity.onLoadMoreClick();
                            break;
                    }

                }
            });
        }
    }


    /**
     * Amended messages (isamend == 1) get a transparent blue row background. Every other row is
     * reset to transparent, because holders are reused.
     */
    public void changeview(ChatHolder holder, int position) {
        ChatMessages chat = chats.get(position);
        if (chat.isamend == 1) {
            holder.llChatRow.setBackgroundColor(context.getResources().getColor(R.color.transparentBlue));
        } else {
            holder.llChatRow.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

    }

}
