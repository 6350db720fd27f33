/*
 * Carries a Context and seven strings, all final and stored as given, and the getters return them
 * unchanged.
 */
package yw.wemet.ngageapp.eventbus.notifications;

import android.content.Context;

/**
 * Posted on the group chat bus for a group notification message (e.g. members added, subject
 * changed) the group chat service is to send: the screen it came from and the fields of the
 * notification, in the order of groupNotificationMessage.
 */
public class GroupMessageEvent {
    /**
     * The posting screen's Context is held by reference for as long as this event is reachable.
     */
    private final Context context;
    private final String from;
    private final String fromId;
    private final String chatId;
    private final String message;
    private final String fileType;
    private final String sticker;
    private final String docType;

    /**
     * Seven string parameters come in a row, so the compiler cannot catch two swapped by a caller.
     * Arguments must follow the order from, fromId, chatId, message, fileType, sticker, docType.
     */
    public GroupMessageEvent(Context context, String from, String fromId, String chatId, String message,
                             String fileType, String sticker, String docType) {
        this.context = context;
        this.from = from;
        this.fromId = fromId;
        this.chatId = chatId;
        this.message = message;
        this.fileType = fileType;
        this.sticker = sticker;
        this.docType = docType;
    }

    public Context getContext() {
        return context;
    }

    public String getFrom() {
        return from;
    }

    public String getFromId() {
        return fromId;
    }

    public String getChatId() {
        return chatId;
    }

    public String getMessage() {
        return message;
    }

    public String getFileType() {
        return fileType;
    }

    public String getSticker() {
        return sticker;
    }

    public String getDocType() {
        return docType;
    }
}
