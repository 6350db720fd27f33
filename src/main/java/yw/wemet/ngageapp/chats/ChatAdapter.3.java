package yw.wemet.ngageapp.chats;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.adapter.AbstractAdapter;
import yw.wemet.ngageapp.chats.adapter.ChatHolder;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.ActivitySwitcher;
import yw.wemet.ngageapp.util.AudioPlayerHelper;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Adapter for a chat message list. It wires every clickable view of a row to an action chosen by
 * the message's subject string, its ownership (isMine), its flag and, for "safe" messages, whether
 * the password gate has been passed (isOpened).
 */
public class ChatAdapter extends AbstractAdapter<ChatMessages> implements AudioPlayerHelper.AudioPlayerListner {

    /**
     * Static, so it is shared by every ChatAdapter instance. While it is true, image taps do
     * nothing unless multi-select is active.
     */
    public static boolean scrambleChat;

    List<ChatMessages> chats;
    private String chatType;
    Context context;

    /**
     * Binds the listeners for one row. The position is captured now and looked up in chats only
     * when the click happens. If chats is reordered or shrunk without rebinding, a click acts on
     * whatever message now sits at that index, or throws if the index is past the end. A later
     * setOnClickListener on the same view replaces an earlier one. For viewType 1, the tvMessage
     * listener set further down replaces the one set in that branch.
     */
    public void addClickEvent(final ChatHolder chatHolder, final int position) {

        // viewType 1 rows open the long-press menu from almost every tappable view, not only on a
        // long press.
        if (chatHolder.viewType == 1) {
            chatHolder.tv3DotsLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });
            chatHolder.tv3DotsRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });
            chatHolder.headerLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });
            chatHolder.tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatMessages chatMessage = chats.get(position);
                }
            });
            chatHolder.tv3Dots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });


            // Replaced by the subject-based tvMessage listener below whenever tvMessage is
            // non-null, so it never fires.
            chatHolder.tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });

            // tvTime1 is only in some layouts, so it is null-checked, unlike the other viewType 1
            // views.
            if (chatHolder.tvTime1 != null) {
                chatHolder.tvTime1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLongPressed(position);
                    }
                });
            }

        } else if (chatHolder.viewType == 5) {
            addLongClick(chatHolder, position);
            chatHolder.tv3Dots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });
            chatHolder.tvTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without the permission the tap is silently ignored; no permission request is
                    // made here.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        imvIconClick(chatHolder, position);
                    }

                }
            });
        } else {
            // Layouts other than 1 and 5 may lack tv3Dots.
            if (chatHolder.tv3Dots != null) {
                chatHolder.tv3Dots.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLongPressed(position);
                    }
                });
            }

            addLongClick(chatHolder, position);
        }


        // The row container handles two cases: it toggles the translation if one exists, and it
        // opens contacts. getSubject() must not be null, or equalsIgnoreCase throws.
        if (chatHolder.llChatHolder != null)
            chatHolder.llChatHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    if (chatMessages.isTranslated())
                        setTranslateText(chatHolder, position);
                    if (chatMessages.getSubject().equalsIgnoreCase("contact"))
                        handleContact(chatMessages);
                }
            });

        if (chatHolder.llChatHolder != null) {
            // Returning false leaves the long press unconsumed, so the view's click listener can
            // still fire when the finger lifts. The same applies to the other long-click listeners
            // below.
            chatHolder.llChatHolder.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongPressed(position);
                    return false;
                }
            });
        }

        if (chatHolder.imvImage != null) {
            chatHolder.imvImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongPressed(position);
                    return false;
                }
            });
        }

        if (chatHolder.llUpperBar != null) {

            chatHolder.llUpperBar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongPressed(position);
                    return false;
                }
            });
        }

        if (chatHolder.llUpperBar != null) {
            chatHolder.llUpperBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    if (chatMessages.getSubject().equalsIgnoreCase("contact"))
                        handleContact(chatMessages);
                }
            });
        }

        if (chatHolder.llHeader != null) {
            chatHolder.llHeader.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongPressed(position);
                    return false;
                }
            });
        }

        // This subject switch is case-sensitive, unlike the equalsIgnoreCase checks above. A null
        // subject throws a NullPointerException in the switch. Subjects with no case do nothing
        // beyond the translation toggle.
        if (chatHolder.tvMessage != null) {
            chatHolder.tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    String subject = chatMessages.getSubject();
                    if (chatMessages.isTranslated()) {
                        setTranslateText(chatHolder, position);
                    }
                    switch (subject) {
                        case "conference_video_call": {
                            // checkTime returning true is treated as an expired conference link,
                            // so no dialog is shown.
                            if (checkTime(chatMessages.getChatTime())) {
                                Toast.makeText(context, "Session Expired. Create new link", Toast.LENGTH_SHORT).show();
                            } else {
                                showConferenceVideoDialog(chatMessages);
                            }
                            break;
                        }

                        case "conference_audio_call": {
                            if (checkTime(chatMessages.getChatTime())) {
                                Toast.makeText(context, "Session Expired. Create new link", Toast.LENGTH_SHORT).show();
                            } else {
                                showConferenceAudioDialog(chatMessages);
                            }
                            break;
                        }

                        case "events": {
                            showNewEventDialog(chatMessages);
                            break;
                        }

                        // The metaData null check makes this run once per message. After it,
                        // metaData is "1" both in the database and in memory. The database write
                        // comes first, so a redraw triggered by notifyDataSetChanged sees the
                        // stored state.
                        case "broken_message": {
                            if (chatMessages.getMetaData() == null) {
                                new Chat_DataSource(context).updateMetadataStatus(chatMessages.getPacketID(), "1");
                                chatMessages.setMetaData("1");
                                ChatAdapter.this.notifyDataSetChanged();
                                JSONObject map = new JSONObject();
                                try {
                                    map.put("packetId", chatMessages.getPacketID());
                                    String publicKey = CryptoHelper.getPublicKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance()));
                                    map.put("publicKey", publicKey);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }

                        case "text": {
                            onLongPressed(position);
                            break;
                        }
                    }
                }
            });
        }

        if (chatHolder.tvCenter != null) {
            chatHolder.tvCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    String subject = chatMessages.getSubject();
                    if (chatMessages.isTranslated()) {
                        setTranslateText(chatHolder, position);
                    }
                    switch (subject) {
                        case "contact": {
                            String mobNumber;
                            // The "" + prefix turns a missing "number" entry into the text "null"
                            // rather than throwing.
                            String contactnumber = "" + UtilFunctions.getInstance().readVCard(chatMessages.message).get("number");

                            // Only numbers that contain "+" are reduced to digits, for example "+1
                            // (555) 010" gives "1555010". Numbers without "+" keep any spaces or
                            // dashes.
                            if (contactnumber.contains("+")) {
                                mobNumber = contactnumber.replaceAll("[^0-9]", "");
                            } else {
                                mobNumber = contactnumber;
                            }

                            // On the sender's own contact card, an empty "seen" value leads to an
                            // invite. Otherwise the sender is taken to a chat with that number.
                            if (chatMessages.isMine()) {
                                if (StringUtils.isNullOrEmpty(chatMessages.getSeen())) {
                                    inviteToNgage(mobNumber);
                                } else {
                                    // The current MessageActivity is finished before the new one
                                    // starts, so the back stack does not hold two chat screens.
                                    if (context instanceof MessageActivity) {
                                        ((MessageActivity) context).finish();
                                    }
                                    ActivitySwitcher.switchToMessageActivity(context, chatMessages, mobNumber);
                                }
                            } else {
                                handleContact(chatMessages);
                            }
                            break;
                        }

                        case "blink-contact": {
                            handleContact(chatMessages);
                            break;
                        }

                        // For incoming blink files, any flag other than 2 triggers a download. For
                        // plain "file", only flag 0 downloads and other flags are ignored.
                        case "blink-file": {
                            if (chatMessages.isMine()) {
                                onClickSendFile(chatMessages);
                            } else {
                                if (chatMessages.getFlag() == 2) {
                                    onClickSendFile(chatMessages);
                                } else {
                                    downloadMedia(chatMessages);
                                }
                            }
                            break;
                        }

                        case "file": {
                            if (chatMessages.isMine()) {
                                onClickSendFile(chatMessages);
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    onClickSendFile(chatMessages);
                                }
                            }
                            break;
                        }

                        case "conference_video_call": {
                            if (checkTime(chatMessages.getChatTime())) {
                                Toast.makeText(context, "Session Expired. Create new link", Toast.LENGTH_SHORT).show();
                            } else {
                                showConferenceVideoDialog(chatMessages);
                            }
                            break;
                        }

                        case "conference_audio_call": {
                            if (checkTime(chatMessages.getChatTime())) {
                                Toast.makeText(context, "Session Expired. Create new link", Toast.LENGTH_SHORT).show();
                            } else {
                                showConferenceAudioDialog(chatMessages);
                            }
                            break;
                        }

                        case "events": {
                            showNewEventDialog(chatMessages);
                            break;
                        }

                        // Safe messages skip the password only for the sender or once isOpened is
                        // true. Otherwise checkSafePassword decides.
                        case "safe_contact": {
                            if (chatMessages.isMine()) {
                                handleContact(chatMessages);
                            } else {
                                if (chatMessages.isOpened()) {
                                    handleContact(chatMessages);
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        case "safe_file": {
                            if (chatMessages.isMine()) {
                                onClickSendFile(chatMessages);
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        onClickSendFile(chatMessages);
                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                    }
                }
            });
        }

        // The safe container only starts the password check; opening content is left to the other
        // listeners once isOpened is true.
        if (chatHolder.llSafeContainer != null) {
            chatHolder.llSafeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    String subject = chatMessages.getSubject();
                    if (chatMessages.isTranslated()) {
                        setTranslateText(chatHolder, position);
                    }
                    if (!chatMessages.isOpened()) {
                        checkSafePassword(position, subject);
                    }
                }
            });
        }


        if (chatHolder.tvChatType != null) {
            chatHolder.tvChatType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    if (chatMessages.isTranslated())
                        setTranslateText(chatHolder, position);
                }
            });
        }

        // Same permission gate as tvTopView: the tap is ignored unless storage read permission is
        // granted.
        if (chatHolder.imvIcon != null) {
            chatHolder.imvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        imvIconClick(chatHolder, position);
                    }
                }
            });
        }

        // The cancel icon acts only for the media subjects listed here; any other subject does
        // nothing. Keep this list in step with the retry list below when adding a media subject.
        if (chatHolder.tvCrossIcon != null) {

            chatHolder.tvCrossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);

                    switch (chatMessages.getSubject()) {
                        case "image": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "video": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "file": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "personal_stickers_other": {
                            handleCross(chatMessages);
                            break;
                        }
                        case "personal_greetings_other": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "photo_active": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "collage": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "komime": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-personal_stickers_other": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-personal_greetings_other": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-photo_active": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-collage": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-komime": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-file": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-image": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-video": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "safe_image": {
                            handleCross(chatMessages);
                            break;
                        }
                        case "safe_video": {
                            handleCross(chatMessages);
                            break;
                        }
                        case "safe_collage": {
                            handleCross(chatMessages);
                            break;
                        }
                        case "safe_komime": {
                            handleCross(chatMessages);
                            break;
                        }
                        case "safe_photo_active": {
                            handleCross(chatMessages);
                            break;
                        }
                        case "safe_personal_stickers_other": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "safe_personal_greetings_other": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "discover_me": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-discover_me": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "safe_discover_me": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "audio": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "safe_audio": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-audio": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "attach_audio": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "safe_attach_audio": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink_attach_audio": {
                            handleCross(chatMessages);
                            break;
                        }

                    }
                }
            });
        }

        // The retry icon uses the same subject set as the cancel icon.
        if (chatHolder.tvRetryIcon != null) {

            chatHolder.tvRetryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    switch (chatMessages.getSubject()) {

                        case "image": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "video": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "file": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "personal_stickers_other": {
                            handleRetry(chatMessages);
                            break;
                        }
                        case "personal_greetings_other": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "photo_active": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "collage": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "komime": {
                            handleRetry(chatMessages);
                            break;
                        }
                        case "blink-personal_stickers_other": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-personal_greetings_other": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-photo_active": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-collage": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-komime": {
                            handleRetry(chatMessages);
                            break;
                        }
                        case "blink-image": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-file": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-video": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_image": {
                            handleRetry(chatMessages);
                            break;
                        }
                        case "safe_video": {
                            handleRetry(chatMessages);
                            break;
                        }
                        case "safe_collage": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_komime": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_photo_active": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_personal_stickers_other": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_personal_greetings_other": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "discover_me": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "audio": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_audio": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-audio": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "attach_audio": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_attach_audio": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink_attach_audio": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-discover_me": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_discover_me": {
                            handleRetry(chatMessages);
                            break;
                        }

                    }
                }
            });
        }

        if (chatHolder.imvImage != null) {
            chatHolder.imvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ChatMessages chatMessages = chats.get(position);
                    String subject = chatMessages.getSubject();

                    // Multi-select takes priority. It forwards-selects even while scrambleChat is
                    // set, and no media opens.
                    if (isMultipleMsgSelected) {
                        handleMultipleForward(chatHolder, chatMessages);
                        return;
                    }
                    if (scrambleChat)
                        return;
                    // Across this switch, incoming media follows one pattern. Flag 0 downloads and
                    // flag 2 opens the local file at getMediaPath(). Plain types ignore any other
                    // flag value. Safe types download on any flag other than 2. Blink collage,
                    // komime, greetings and photo_active open without checking the flag.
                    switch (subject) {
                        case "safe_collage": {

                            if (chatMessages.isMine()) {
                                ChatHelper.openCollageDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        ChatHelper.openCollageDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);

                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        case "safe_komime": {
                            if (chatMessages.isMine()) {
                                ChatHelper.openKomimeDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);

                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        ChatHelper.openKomimeDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);

                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        case "safe_photo_active": {
                            if (chatMessages.isMine()) {
                                ChatHelper.openPhotoActiveDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        ChatHelper.openPhotoActiveDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        case "safe_personal_greetings_other": {
                            if (chatMessages.isMine()) {
                                if (chatMessages.getFlag() == 2) {
                                    ChatHelper.openGreetingDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                                }
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        ChatHelper.openGreetingDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        case "safe_personal_stickers_other": {
                            if (!chatMessages.isMine()) {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {

                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }

                            break;
                        }

                        case "safe_audio": {
                            if (chatMessages.isMine()) {
                                // isVideoPlay is set before each audio or video player launch;
                                // every player call in this switch does the same.
                                isVideoPlay = true;
                                ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        isVideoPlay = true;
                                        ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        case "safe_video": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openVideoPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        isVideoPlay = true;
                                        ChatHelper.openVideoPlayer(context, chatMessages.getMediaPath());
                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }


                        case "personal_greetings_other": {

                            if (chatMessages.getFlag() == 2) {
                                ChatHelper.openGreetingDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                            }

                            break;
                        }

                        case "collage": {

                            if (chatMessages.getFlag() == 2) {
                                ChatHelper.openCollageDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);

                            }

                            break;
                        }

                        case "blink-collage": {
                            ChatHelper.openCollageDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);
                            break;
                        }

                        case "komime": {

                            if (chatMessages.getFlag() == 2) {
                                ChatHelper.openKomimeDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);

                            }

                            break;
                        }

                        case "blink-komime": {
                            ChatHelper.openKomimeDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);
                            break;
                        }

                        case "photo_active": {

                            if (chatMessages.getFlag() == 2) {
                                ChatHelper.openPhotoActiveDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                            }

                            break;
                        }

                        case "image": {
                            if (chatMessages.isMine()) {
                                // Broadcast images are keyed by the broadcast group name and
                                // packet ID. One-to-one images use the receiver, or the sender for
                                // incoming ones, together with the row id.
                                if (chatType.equalsIgnoreCase(ChatType.BROADCAST))
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getBroadcastGroupname(), chatMessages.getMediaPath(), chatMessages.getPacketID(), true);
                                else
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getReciever(), chatMessages.getMediaPath(), chatMessages.getId(), null);
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getSender(), chatMessages.getMediaPath(), chatMessages.getId(), null);
                                }
                            }
                            break;
                        }

                        case "blink-image": {
                            if (chatMessages.isMine()) {
                                if (chatType.equalsIgnoreCase(ChatType.BROADCAST))
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getBroadcastGroupname(), chatMessages.getMediaPath(), chatMessages.getPacketID(), true);
                                else
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getReciever(), chatMessages.getMediaPath(), chatMessages.getId(), null);
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getSender(), chatMessages.getMediaPath(), chatMessages.getId(), null);
                                }
                            }
                            break;
                        }

                        case "blink-video": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openVideoPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    isVideoPlay = true;
                                    ChatHelper.openVideoPlayer(context, chatMessages.getMediaPath());
                                }
                            }
                            break;
                        }

                        case "blink-audio": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    isVideoPlay = true;
                                    ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                                }
                            }
                            break;
                        }

                        case "audio": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    isVideoPlay = true;
                                    ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                                }
                            }
                            break;
                        }

                        case "attach_audio": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    isVideoPlay = true;
                                    ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                                }
                            }
                            break;
                        }


                        case "safe_attach_audio": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        isVideoPlay = true;
                                        ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        case "blink_attach_audio": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.getFlag() == 2) {
                                    isVideoPlay = true;
                                    ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                                }
                            }
                            break;
                        }

                        case "blink-personal_greetings_other": {

                            ChatHelper.openGreetingDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                            break;
                        }

                        case "blink-photo_active": {

                            ChatHelper.openPhotoActiveDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                            break;
                        }

                        case "safe_image": {
                            if (chatMessages.isMine()) {
                                if (chatType.equalsIgnoreCase(ChatType.BROADCAST))
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getBroadcastGroupname(), chatMessages.getMediaPath(), chatMessages.getPacketID(), true);
                                else
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getReciever(), chatMessages.getMediaPath(), chatMessages.getId(), null);
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getSender(), chatMessages.getMediaPath(), chatMessages.getId(), null);
                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        // Safe text always goes through the password check, even for the sender
                        // and even when already opened.
                        case "safe_text": {
                            checkSafePassword(position, subject);
                            break;
                        }

                        case "article": {
                            handleArticles(chatMessages);
                            break;
                        }

                        case "current_location":
                        case "other_location": {
                            handleLocation(chatMessages);
                            break;
                        }

                        case "safe_current_location":
                        case "safe_other_location": {

                            if (chatMessages.isMine()) {
                                handleLocation(chatMessages);
                            } else {
                                if (chatMessages.isOpened()) {
                                    handleLocation(chatMessages);
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        case "blink_current_location":
                        case "blink_other_location": {
                            handleLocation(chatMessages);
                            break;
                        }

                        case "prism_report_view": {
                            showPrismReport(chatMessages.getMessage());
                            break;
                        }

                        case "banner": {
                            handleArticle(chatMessages);
                            break;
                        }

                        case "prism_activate": {
                            showPrism(chatMessages.getMessage());
                            break;
                        }

                        case "blink-file": {
                            if (chatMessages.isMine()) {
                                onClickSendFile(chatMessages);
                            } else {
                                if (chatMessages.getFlag() == 2) {
                                    onClickSendFile(chatMessages);
                                } else {
                                    downloadMedia(chatMessages);
                                }
                            }
                            break;
                        }
                        case "file": {
                            if (chatMessages.isMine()) {
                                onClickSendFile(chatMessages);
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    onClickSendFile(chatMessages);
                                }
                            }
                            break;
                        }
                        case "safe_file": {
                            if (chatMessages.isMine()) {
                                onClickSendFile(chatMessages);
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        onClickSendFile(chatMessages);
                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        // Unlike other safe types, flag 0 downloads before any password check. The
                        // password gate applies only once the media is present.
                        case "safe_attach_video": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openVideoPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else {
                                    if (chatMessages.isOpened()) {
                                        if (chatMessages.getFlag() == 2) {
                                            isVideoPlay = true;
                                            ChatHelper.openVideoPlayer(context, chatMessages.getMediaPath());
                                        } else {
                                            downloadMedia(chatMessages);
                                        }
                                    } else {
                                        checkSafePassword(position, subject);
                                    }
                                }
                            }
                            break;
                        }

                        // Conference and event cases repeat the tvMessage and tvCenter handling,
                        // so the three places must change together.
                        case "conference_video_call": {
                            if (checkTime(chatMessages.getChatTime())) {
                                Toast.makeText(context, "Session Expired. Create new link", Toast.LENGTH_SHORT).show();
                            } else {
                                showConferenceVideoDialog(chatMessages);
                            }
                            break;
                        }

                        case "conference_audio_call": {
                            if (checkTime(chatMessages.getChatTime())) {
                                Toast.makeText(context, "Session Expired. Create new link", Toast.LENGTH_SHORT).show();
                            } else {
                                showConferenceAudioDialog(chatMessages);
                            }
                            break;
                        }

                        case "events": {
                            showNewEventDialog(chatMessages);
                            break;
                        }

                        case "discover_me": {

                            ChatHelper.openDiscoverMeDialog(chatMessages, context, chatMessages.getMediaPath(), ChatAdapter.this, position);

                            break;
                        }

                        case "blink-discover_me": {

                            ChatHelper.openDiscoverMeDialog(chatMessages, context, chatMessages.getMediaPath(), ChatAdapter.this, position);
                            break;
                        }

                        case "safe_discover_me": {

                            if (chatMessages.isMine()) {
                                ChatHelper.openDiscoverMeDialog(chatMessages, context, chatMessages.getMediaPath(), ChatAdapter.this, position);

                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        ChatHelper.openDiscoverMeDialog(chatMessages, context, chatMessages.getMediaPath(), ChatAdapter.this, position);

                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }

                            break;
                        }

                    }
                }
            });
        }
    }


}
