package yw.wemet.ngageapp.xmpp_handler.xmpputil;

/**
 * Values of a stored message's read_status column.
 */
public class MessageStatus {
    /** The message has been read (own messages are stored as read). */
    public static final String READ = "1";
    /** The message has not been read yet. */
    public static final String UNREAD = "0";
}
