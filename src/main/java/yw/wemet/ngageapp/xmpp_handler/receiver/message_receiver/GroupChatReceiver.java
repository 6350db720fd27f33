/*
 * Declares an empty class with no fields or methods.
 */
package yw.wemet.ngageapp.xmpp_handler.receiver.message_receiver;

public class GroupChatReceiver {
}
