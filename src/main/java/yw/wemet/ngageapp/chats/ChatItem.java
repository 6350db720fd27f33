package yw.wemet.ngageapp.chats;

/**
 * An item picked on a page of the to-do sticker screen while it deletes; the page keeps the
 * item's file path in the screen's selectedPaths, which the deletion reads.
 */
public class ChatItem {
}
