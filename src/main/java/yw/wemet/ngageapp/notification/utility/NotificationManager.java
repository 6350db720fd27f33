/*
 * Turns an incoming NotificationItem into a shown notification, or into none. createNotification
 * first maps the item's subject, chat type and private flag to a display text, mostly built by
 * NotificationText; a null text means nothing is shown. Next it sends an analytics event whatever
 * text was chosen, and the app's running state picks the event name. Last, a non-null text is
 * wrapped in a NotificationMsg and routed by subject and extra info to the missed-call, article,
 * prism, safe-app, normal or image builders. One shared instance is reached through getInstance.
 */
package yw.wemet.ngageapp.notification.utility;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.background_detecter.BackgroundDetecter;
import yw.wemet.ngageapp.collage.CollageMakerHelper;
import yw.wemet.ngageapp.options.hideApp.SafeAppHelper;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Notification creator.
 */
public class NotificationManager {
    /**
     * Eager singleton, created when the class loads. The class holds no other state, so every
     * caller shares one stateless instance.
     */
    private static NotificationManager instance = new NotificationManager();

    public static NotificationManager getInstance() {
        return instance;
    }

    /**
     * Picks the text in one long if/else chain on the subject, compared case-insensitively, with
     * the first match winning. It then reports the event and, only for a non-null text, builds and
     * shows the notification. The item's subject must be non-null. Its chat type must be non-null
     * whenever a branch that reads it is reached, or a NullPointerException ends the call before
     * anything is reported.
     */
    public void createNotification(NotificationItem notificationItem) {
        // Stays null unless a branch sets it. Null is the signal, checked at the end, to show no
        // notification. The empty string is a different case: it still continues.
        String notificationMsg = null;

        String subject = notificationItem.getSubject();

        String grpSenderName = notificationItem.getGrpSenderName();
        String msgText = notificationItem.getGroupName();
        String thread_name = notificationItem.getThreadName();
        String mFromName = notificationItem.getName();
        // temp keeps the raw incoming message unchanged. The missed-call branch overwrites
        // message, but temp is what is later stored in NotificationMsg and checked for emptiness.
        String temp = notificationItem.getMessage();
        String message = temp;

        String group_id = notificationItem.getGroup_id();

        String chatType = notificationItem.getChatType();

        boolean isPrivate = notificationItem.isPrivate();

        String jid = notificationItem.getFromName();

        String selfXmppId = notificationItem.getSelfXmppId();

        // Nearly every content branch below has the same shape. A private chat always gets the
        // generic private text, so no sender or content leaks. A group chat gets a group variant
        // built from sender, thread and group fields. A one-to-one chat gets a sender-based or
        // fixed text. A "safe_" subject gets the generic safe text instead of one tied to the
        // content.
        if (subject.equalsIgnoreCase("blink-text") || subject.equalsIgnoreCase("text") || subject.equalsIgnoreCase("safe_text")) {

            // "text" and "blink-text" share one path here. Only "safe_text" falls to the else
            // branch.
            if (subject.equalsIgnoreCase("text") || subject.equalsIgnoreCase("blink-text")) {
                // For example, a non-private group "text" gets a group text notification that
                // includes the message. A non-private direct "text" from a sender named Ann with
                // message "hi" gives "Ann : hi".
                if (chatType.equals(ChatType.GROUPCHAT)) {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createGroupTextNotification(grpSenderName, thread_name, msgText, message);

                } else {
                    if (isPrivate) {
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    } else
                        notificationMsg = mFromName + " : " + message;
                }
            } else {
                // Reached only for "safe_text". It hides the content behind the fixed safe text.
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivateChatNotification();
                else
                    notificationMsg = NotificationText.createSafeTextNotification();
            }

        } else if (subject.equalsIgnoreCase("missedaudiocall") || subject.equalsIgnoreCase("missedcall")) {
            // Replaces the working message text for both missed-call subjects. The text finally
            // stored in NotificationMsg is reset later to the voice or video label.
            message = "Missed Call";
            // Missed calls ignore chat type. Only the private flag changes the text.
            if (isPrivate)
                notificationMsg = NotificationText.createPrivateChatNotification();
            else
                notificationMsg = message;
        } else if (subject.equalsIgnoreCase("blink-contact") || subject.equalsIgnoreCase("contact") || subject.equalsIgnoreCase("safe_contact")) {
            // "blink-contact" and "contact" share one path. "safe_contact" gets the generic safe
            // chat text below.
            if (subject.equalsIgnoreCase("blink-contact") || subject.equalsIgnoreCase("contact")) {
                if (chatType.equals(ChatType.GROUPCHAT)) {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createGroupContactNotification(grpSenderName, thread_name, msgText);

                } else {
                    if (isPrivate) {
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    } else
                        notificationMsg = NotificationText.createContactNotification(mFromName);
                }
            } else {
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivateChatNotification();
                else
                    notificationMsg = NotificationText.createSafeChatNotification();
            }
        } else if (subject.equalsIgnoreCase(Subject.BLINK_OTHER_LOCATION) || subject.equalsIgnoreCase(Subject.BLINK_LOCATION) || subject.equalsIgnoreCase("current_location") || subject.equalsIgnoreCase("safe_current_location")) {
            // The two Subject location constants and "current_location" share one path.
            // "safe_current_location" gets the safe chat text.
            if (subject.equalsIgnoreCase(Subject.BLINK_OTHER_LOCATION) || subject.equalsIgnoreCase(Subject.BLINK_LOCATION) || subject.equalsIgnoreCase("current_location")) {
                if (chatType.equals(ChatType.GROUPCHAT)) {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createGroupLocationNotification(grpSenderName, thread_name, msgText);
                } else {
                    if (isPrivate) {
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    } else
                        notificationMsg = NotificationText.createLocationNotification(mFromName);
                }
            } else {
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivateChatNotification();
                else
                    notificationMsg = NotificationText.createSafeChatNotification();
            }
        } else if (subject.equalsIgnoreCase("other_location") || subject.equalsIgnoreCase("safe_other_location")) {
            // "other_location" builds the same group and direct location texts as the location
            // branch above.
            if (subject.equalsIgnoreCase("other_location")) {
                if (chatType.equals(ChatType.GROUPCHAT)) {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createGroupLocationNotification(grpSenderName, thread_name, msgText);
                } else {
                    if (isPrivate) {
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    } else
                        notificationMsg = NotificationText.createLocationNotification(mFromName);
                }
            } else {
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivateChatNotification();
                else
                    notificationMsg = NotificationText.createSafeChatNotification();
            }
        } else if (subject.equalsIgnoreCase("blink-personal_stickers_other") || subject.equalsIgnoreCase("personal_stickers_other") || subject.equalsIgnoreCase("safe_personal_stickers_other")) {

            // The safe variant is tested first here, the reverse of the other branches. The result
            // is the same: safe stickers show only the safe chat text.
            if (subject.equalsIgnoreCase("safe_personal_stickers_other")) {
                if (isPrivate) {
                    notificationMsg = NotificationText.createPrivateChatNotification();
                } else
                    notificationMsg = NotificationText.createSafeChatNotification();
            } else {
                if (chatType.equals(ChatType.GROUPCHAT)) {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createGroupStickerNotification(grpSenderName, thread_name, msgText);
                } else {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createStickerNotification(mFromName);
                }
            }
        } else if (subject.equalsIgnoreCase("blink-personal_greetings_other") || subject.equalsIgnoreCase("personal_greetings_other") || subject.equalsIgnoreCase("safe_personal_greetings_other")) {
            // Both greeting subjects that are not prefixed with "safe_" share this path.
            if (subject.equalsIgnoreCase("blink-personal_greetings_other") || subject.equalsIgnoreCase("personal_greetings_other")) {
                if (chatType.equals(ChatType.GROUPCHAT)) {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createGroupGreetingNotification(grpSenderName, thread_name, msgText);
                } else {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createGreetingNotification(mFromName);
                }
            } else {
                if (isPrivate) {
                    notificationMsg = NotificationText.createPrivateChatNotification();
                } else
                    notificationMsg = NotificationText.createSafeChatNotification();
            }

        } else if (subject.equalsIgnoreCase("image") || subject.equalsIgnoreCase("safe_image") || subject.equalsIgnoreCase("blink-image")) {
            // "image" and "blink-image" share one path. "safe_image" gets the safe chat text.
            if (subject.equalsIgnoreCase("image") || subject.equalsIgnoreCase("blink-image")) {
                if (chatType.equals(ChatType.GROUPCHAT)) {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createGroupImageNotification(grpSenderName, thread_name, msgText);
                } else {
                    // The direct-chat image text is built from fixed empty arguments, not from the
                    // sender or message.
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createImageNotification("", "", "", null);
                }
            } else {
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivateChatNotification();
                else
                    notificationMsg = NotificationText.createSafeChatNotification();
            }

        } else if (subject.equalsIgnoreCase("file")) {
            // "file" has no safe variant. Only chat type and the private flag pick the text.
            if (chatType.equals(ChatType.GROUPCHAT)) {
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivateChatNotification();
                else
                    notificationMsg = NotificationText.createGroupBlinkNotification(grpSenderName, thread_name, msgText, message);
            } else {
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivateChatNotification();
                else
                    notificationMsg = NotificationText.createFileSendNotification("", "", "", null);
            }
        } else if (subject.equalsIgnoreCase("blink-audio") || subject.equalsIgnoreCase("blink_attach_audio") || subject.equalsIgnoreCase("audio") || subject.equalsIgnoreCase("attach_audio") || subject.equalsIgnoreCase("safe_audio") || subject.equalsIgnoreCase("safe_attach_audio")) {
            // Six audio subjects split three ways. "blink-audio" and "audio" get voice-message
            // texts. The two attach_audio subjects get audio-attachment texts. The two safe_
            // subjects get the safe chat text.
            if (subject.equalsIgnoreCase("blink-audio") || subject.equalsIgnoreCase("audio")) {
                if (chatType.equals(ChatType.GROUPCHAT)) {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createGroupVoiceNotification(grpSenderName, thread_name, msgText);

                } else {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createVoiceNotification();
                }
            } else if (subject.equalsIgnoreCase("blink_attach_audio") || subject.equalsIgnoreCase("attach_audio")) {
                if (chatType.equals(ChatType.GROUPCHAT)) {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createGroupAudioNotification(grpSenderName, thread_name, msgText);

                } else {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createAudioNotificatioin("", "", "", null);
                }
            } else {
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivateChatNotification();
                else
                    notificationMsg = NotificationText.createSafeChatNotification();
            }
        } else if (subject.equalsIgnoreCase("blink-video") || subject.equalsIgnoreCase("video") || subject.equalsIgnoreCase("safe_video")) {
            // "blink-video" and "video" share one path. "safe_video" gets the safe chat text.
            if (subject.equalsIgnoreCase("blink-video") || subject.equalsIgnoreCase("video")) {

                if (chatType.equals(ChatType.GROUPCHAT)) {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createGroupVideoNotification(grpSenderName, thread_name, msgText);
                } else {
                    if (isPrivate)
                        notificationMsg = NotificationText.createPrivateChatNotification();
                    else
                        notificationMsg = NotificationText.createVideoNotification("", "", "", null);
                }
            } else {
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivateChatNotification();
                else
                    notificationMsg = NotificationText.createSafeChatNotification();
            }
        } else if (subject.equalsIgnoreCase(Subject.BLINKEMOTICONS) || subject.equalsIgnoreCase(Subject.EMOTICONS)) {
            // Group emoticons reuse the group text notification with the message. Direct emoticons
            // pass the raw temp text to the emoticon builder.
            if (chatType.equals(ChatType.GROUPCHAT)) {
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivateChatNotification();
                else
                    notificationMsg = NotificationText.createGroupTextNotification(grpSenderName, thread_name, msgText, message);
            } else {
                if (!isPrivate)
                    notificationMsg = NotificationText.createEmoticonNotification(mFromName, temp);
                else
                    notificationMsg = NotificationText.createPrivateChatNotification();
            }
        } else if (subject.equalsIgnoreCase(Subject.THEME)) {
            // Theme has no safe variant. The group, private and direct choices follow the common
            // pattern.
            if (chatType.equals(ChatType.GROUPCHAT)) {
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivateChatNotification();
                else
                    notificationMsg = NotificationText.createGroupThemeNotification(grpSenderName, thread_name, msgText);
            } else if (isPrivate)
                notificationMsg = NotificationText.createPrivateChatNotification();
            else
                notificationMsg = NotificationText.createThemeNotification(mFromName);
        } else if (subject.equalsIgnoreCase("poke")) { // for poke update
            // A direct, non-private poke gets a fixed text that takes no sender name.
            if (chatType.equals(ChatType.GROUPCHAT)) {
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivateChatNotification();
                else
                    notificationMsg = NotificationText.createGroupPokeNotification(grpSenderName, thread_name, msgText);

            } else {
                if (!isPrivate)
                    notificationMsg = NotificationText.createPokeNotification();
                else
                    notificationMsg = NotificationText.createPrivateChatNotification();
            }
        } else if (subject.equalsIgnoreCase(Subject.SENDSUGGESTION) || subject.equalsIgnoreCase(Subject.ACCEPTSUGGESTION) || subject.equalsIgnoreCase("group_subject_changed") || subject.equalsIgnoreCase("group_avatar_changed")) {
            // These subjects always leave the text null, so no notification is shown. The
            // analytics event below is still sent.
            notificationMsg = null; // for showing no notification.
        } else if (subject.equalsIgnoreCase("group_user_added")) {
            // A member-added notice is shown only in a group chat. It is built from the sender
            // name and the group field, and it ignores the private flag.
            if (chatType.equals(ChatType.GROUPCHAT))
                notificationMsg = NotificationText.createAddGroupNotification(mFromName, msgText);
            else
                notificationMsg = null; // for showing no notification.
        } else if (subject.equalsIgnoreCase("group_joined")) {
            // Same rule as group_user_added: a notice only in group chats, built by the same
            // builder.
            if (chatType.equals(ChatType.GROUPCHAT))
                notificationMsg = NotificationText.createAddGroupNotification(mFromName, msgText);
            else
                notificationMsg = null; // for showing no notification.
        } else if (subject.equalsIgnoreCase("group_user_removed") || subject.equalsIgnoreCase("group_exit") || subject.equalsIgnoreCase("group_thread_exit")) {
            // Removal and exit notices never produce a notification.
            notificationMsg = null; // for showing no notification.
        } else if (subject.equalsIgnoreCase(Subject.THREAD_JOINED)) {
            // A thread join never produces a notification.
            notificationMsg = null;
        } else if (subject.equalsIgnoreCase(Subject.ARTICLE)) {
            // Article follows the common group, private and direct pattern and has no safe
            // variant.
            if (chatType.equals(ChatType.GROUPCHAT)) {
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivateChatNotification();
                else
                    notificationMsg = NotificationText.createGroupArticleNotification(grpSenderName, thread_name, msgText);

            } else {
                if (!isPrivate)
                    notificationMsg = NotificationText.createArticleNotification(mFromName);
                else
                    notificationMsg = NotificationText.createPrivateChatNotification();
            }
        } else if (subject.equalsIgnoreCase("collage")) { //for collage notification
            // The message content decides between the collage texts and the Klipy texts. This
            // check runs before the chat-type split, so it applies to all four cases below.
            boolean iscollage = CollageMakerHelper.getinstance().isKollage(message);
            // Private chats here get collage-specific or Klipy-specific private texts, not the
            // generic private text used elsewhere.
            if (chatType.equals(ChatType.GROUPCHAT)) {
                if (isPrivate) {
                    if (iscollage)
                        notificationMsg = NotificationText.createPrivateCollageNotification();
                    else
                        notificationMsg = NotificationText.createPrivateKlipyNotification();
                } else {
                    if (iscollage)
                        notificationMsg = NotificationText.createGroupCollageNotification(grpSenderName, thread_name, msgText);
                    else
                        notificationMsg = NotificationText.createGroupKlipyNotification(grpSenderName, thread_name, msgText);
                }
            } else {
                if (isPrivate) {
                    if (iscollage)
                        notificationMsg = NotificationText.createPrivateCollageNotification();
                    else
                        notificationMsg = NotificationText.createPrivateKlipyNotification();
                } else {
                    if (iscollage)
                        notificationMsg = NotificationText.createCollageNotification(mFromName);
                    else
                        notificationMsg = NotificationText.createKlipyNotification(mFromName);
                }
            }
        } else if (subject.equalsIgnoreCase("photo_active")) { // for photo_active notification
            // Photo-active notices have their own private text, not the generic private chat text.
            if (chatType.equals(ChatType.GROUPCHAT)) {
                if (isPrivate)
                    notificationMsg = NotificationText.createPrivatePhotoActiveNotification();
                else
                    notificationMsg = NotificationText.createGroupPhotoActiveNotification(grpSenderName, thread_name, msgText);
            } else {
                if (!isPrivate)
                    notificationMsg = NotificationText.createPhotoActiveNotification(mFromName);
                else
                    notificationMsg = NotificationText.createPrivatePhotoActiveNotification();
            }
        } else if (subject.equalsIgnoreCase(Subject.EXTRACT_COMPLETE_IOS) || subject.equalsIgnoreCase(Subject.EXTRACTFAILURE) || subject.equalsIgnoreCase(Subject.EXTRACTALL_COMPLETE) || subject.equalsIgnoreCase(Subject.EXTRACT_COMPLETE) || subject.equalsIgnoreCase(Subject.EXTRACTALLFAILURE) || subject.equalsIgnoreCase(Subject.OFFERSHARE) || subject.equalsIgnoreCase("events") || subject.equalsIgnoreCase(Subject.CONFERENCE_VIDEO_CALL) || subject.equalsIgnoreCase("join_ngage") || subject.equalsIgnoreCase(Subject.DELETE_NGAGE)) {
            // System and service subjects that never produce a notification.
            notificationMsg = null;
        } else if (subject.equalsIgnoreCase(Subject.KNOW_ARTICLE_PUSH) || subject.equalsIgnoreCase("prism_activate") || subject.equalsIgnoreCase("prism_report_view")) {
            // These push subjects show the raw incoming message as the text. This can be null,
            // which would suppress the notification.
            notificationMsg = temp;
        } else if (subject.equalsIgnoreCase("marketing_image") || subject.equalsIgnoreCase("marketing_scratchcard") || subject.equalsIgnoreCase("marketing_text")) {
            // An empty or null marketing message becomes "" instead of null. The item therefore
            // survives the null check below and can still reach the extra-info image path. The
            // plain path skips it because the message is empty.
            if (!StringUtils.isNullOrEmpty(temp)) {
                notificationMsg = temp;
            } else {
                notificationMsg = "";
            }
        } else {
            // Any subject not listed above is silently dropped.
            notificationMsg = null; // null is for no notification.
        }

        // One UTC timestamp is taken before the branch, so either event carries the time this
        // method ran.
        String timestamp = TimeUtil.UTCfromLocalTime();
        // The event name records whether the app was running when the notification arrived:
        // "noti_foreground" if so, otherwise "noti_receive". The bundle is otherwise identical.
        // Its subject, m_id and template_id come from UtilFunctions' static getters, not from this
        // item.
        if (UtilFunctions.getInstance().isAppRunning(MainApp.getInstance())) {

            Bundle params = new Bundle();
            // The user id is looked up from the application context at send time.
            params.putString("uid", UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
            params.putString("t", TimeUtil.getTimestamp(timestamp));
            params.putString("m_id", UtilFunctions.getM_id());
            params.putString("template_id", UtilFunctions.getTemplate_id());
            params.putString("subject", UtilFunctions.getSubject_notification());
            // Sent even when the text is null, so suppressed notifications are still counted.
            UtilFunctions.sendEvent(params, "noti_foreground");

        } else {

            Bundle params = new Bundle();
            params.putString("uid", UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
            params.putString("t", TimeUtil.getTimestamp(timestamp));
            params.putString("m_id", UtilFunctions.getM_id());
            params.putString("template_id", UtilFunctions.getTemplate_id());
            params.putString("subject", UtilFunctions.getSubject_notification());
            UtilFunctions.sendEvent(params, "noti_receive");
        }

        // Only a non-null text leads to any shown notification. An empty string still passes this
        // check.
        if (notificationMsg != null) {
            NotificationMsg notificationMsgObj = new NotificationMsg();
            // The stored message is the original raw text, not the working message changed by the
            // missed-call branch.
            notificationMsgObj.setMessage(temp);
            notificationMsgObj.setNotifyMessage(notificationMsg);
            notificationMsgObj.setFrom(mFromName);
            notificationMsgObj.setJid(jid);
            // The muted flag is passed through. The builders decide what muting changes.
            notificationMsgObj.setMuted(notificationItem.isMuted());
            notificationMsgObj.setSubject(subject);
            notificationMsgObj.setGroup_id(group_id);
            // The stored message is replaced by a call label. "missedaudiocall" becomes a voice
            // call and "missedcall" becomes a video call.
            if (subject.equalsIgnoreCase("missedaudiocall") || subject.equalsIgnoreCase("missedcall")) { // for missed call notification
                if (subject.equalsIgnoreCase("missedaudiocall")) {
                    notificationMsgObj.setMessage("Missed Voice call");
                } else {
                    notificationMsgObj.setMessage("Missed Video call");
                }
                // Missed calls skip the safe-app and extra-info checks and go straight to the
                // missed-call builder.
                NotificationUtil.getInstance(MainApp.getInstance()).createMissedCallNotification(notificationMsgObj);

            } else if (subject.equalsIgnoreCase(Subject.KNOW_ARTICLE_PUSH)) { // for article push notification

                ArticleNotification articleNotify = new ArticleNotification();
                articleNotify.buildNotification(notificationMsgObj);
                // The packet id becomes the notification id. It must parse as an int, or a
                // NumberFormatException leaves this method before anything is shown.
                int notificationID = Integer.valueOf(notificationItem.getPacketId());
                articleNotify.showNotification(notificationID);

            } else if (subject.equalsIgnoreCase("prism_activate") || subject.equalsIgnoreCase("prism_report_view")) {
                PrismNotification notify = new PrismNotification();
                notify.buildNotification(notificationMsgObj);
                // The id is parsed as a long and cut to its low 32 bits. For example, 3000000000
                // becomes -1294967296, and the sign flip below turns that into 1294967296.
                int notificationID = Long.valueOf(notificationItem.getPacketId()).intValue();
                // Truncating the long packet id to an int can give a negative value, so use its absolute value.
                if (notificationID < 0) {
                    notificationID = -notificationID;
                }
                notify.showNotification(notificationID);
            } else {
                // For other notification
                SafeAppHelper safeAppHelper = new SafeAppHelper(MainApp.getInstance());
                // With no extra info, a plain notification is shown. If extra info is present, it
                // is parsed as JSON describing a rich image notification.
                if (StringUtils.isNullOrEmpty(notificationItem.getExtraInfo())) {  // for show normal notification.
                    // In the background with the visible safe-app mode on, the safe-app builder is
                    // used in place of the normal one.
                    if (BackgroundDetecter.getDetecter().isAppInBackground() && safeAppHelper.isSafeVisibleAppFeatureActivated()) { //for safeapp notification
                        // A message that is empty, null or exactly "{}" produces no notification,
                        // even though a text was chosen.
                        if (!StringUtils.isNullOrEmpty(notificationMsgObj.getMessage()) && !notificationMsgObj.getMessage().equalsIgnoreCase("{}")) {
                            SafeAppNotificationUtil.getInstance(MainApp.getInstance()).createNotification(notificationMsgObj, selfXmppId, false);
                        }
                    } else if (BackgroundDetecter.getDetecter().isAppInBackground() && safeAppHelper.isSafeInvisibleAppFeatureActivated()) {
                        if (!StringUtils.isNullOrEmpty(notificationMsgObj.getMessage()) && !notificationMsgObj.getMessage().equalsIgnoreCase("{}")) {
                            SafeAppNotificationUtil.getInstance(MainApp.getInstance()).createNotification(notificationMsgObj, selfXmppId, false);
                        }
                    } else {
                        // Foreground, or no safe mode active: the normal builder gets the chat
                        // type too, so it can tell group from direct.
                        if (!StringUtils.isNullOrEmpty(notificationMsgObj.getMessage()) && !notificationMsgObj.getMessage().equalsIgnoreCase("{}"))
                            NotificationUtil.getInstance(MainApp.getInstance()).createNotification(notificationMsgObj, chatType, selfXmppId);
                    }
                } else {   //for image notification.
                    String get_extraInfo = notificationItem.getExtraInfo();

                    try {
                        JSONObject obj = new JSONObject(get_extraInfo);
                        // Every field stays null when its key is missing from the JSON. The key
                        // "mod_id" fills mode_id.
                        String type = null, image_url = null, content_text = null, header_text = null, link_code = null, btn_type = null, btn_text = null, is_setting = null, browser_url = null, logo_url = null, mode_id = null, extra_info = null;
                        String click = null;
                        if (obj.has("type"))
                            type = obj.getString("type");

                        if (obj.has("image_url"))
                            image_url = obj.getString("image_url");

                        if (obj.has("content_text"))
                            content_text = obj.getString("content_text");

                        if (obj.has("header_text"))
                            header_text = obj.getString("header_text");

                        if (obj.has("link_code"))
                            link_code = obj.getString("link_code");

                        if (obj.has("btn_type"))
                            btn_type = obj.getString("btn_type");

                        if (obj.has("btn_text"))
                            btn_text = obj.getString("btn_text");

                        if (obj.has("is_setting"))
                            is_setting = obj.getString("is_setting");

                        if (obj.has("browser_url"))
                            browser_url = obj.getString("browser_url");

                        if (obj.has("logo_url"))
                            logo_url = obj.getString("logo_url");

                        if (obj.has("mod_id"))
                            mode_id = obj.getString("mod_id");

                        if (obj.has("extra_info"))
                            extra_info = obj.getString("extra_info");

                        if (obj.has("click"))
                            click = obj.getString("click");

                        // Any header_text other than exactly "" replaces the chosen text,
                        // including a missing header, which is null. Only an empty header keeps
                        // the text from above.
                        if (!"".equals(header_text))
                            notificationMsg = header_text;

                        NotificationHelper nh = new NotificationHelper();
                        // While the static registration flag is set, no image notification is
                        // shown at all.
                        if (!MyJavaScriptInterface.registration_inProgress) {
                            // Only the visible safe-app mode goes to the safe-app image builder,
                            // and only for a message that is non-empty and not "{}". Every other
                            // state, including the invisible safe mode, uses NotificationHelper
                            // without the message check.
                            if (BackgroundDetecter.getDetecter().isAppInBackground() && safeAppHelper.isSafeVisibleAppFeatureActivated()) {
                                if (!StringUtils.isNullOrEmpty(notificationMsgObj.getMessage()) && !notificationMsgObj.getMessage().equalsIgnoreCase("{}")) {
                                    SafeAppNotificationUtil.getInstance(MainApp.getInstance()).showImageNotification(MainApp.getInstance(), notificationMsgObj, type, image_url, notificationMsg, link_code, btn_type, btn_text, is_setting, content_text, browser_url, logo_url, mode_id, extra_info, click, SafeAppNotificationUtil.SAFE_APP_VISIBLE);
                                }
                            } else {
                                nh.showImageNotification(MainApp.getInstance(), notificationMsgObj, type, image_url, notificationMsg, link_code, btn_type, btn_text, is_setting, content_text, browser_url, logo_url, mode_id, extra_info, click);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed extra-info JSON is logged and nothing is shown. The analytics
                        // event has already been sent.
                        PrintUtil.printStackTrace(e);
                    }
                }
            }
        }
    }
}
