/*
 * Maps a jid to its private area number by reading the stored user type through Chat_DataSource
 * and parsing it as an int.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;

import yw.wemet.ngageapp.chat_util.Chat_DataSource;

/**
 * Tells which private area a chat partner belongs to, as the contact or recent-chat tables
 * record it (0 for a public contact).
 */
public class PrivateNoChecker {

    private final Context context;

    public PrivateNoChecker(Context context) {
        this.context = context;
    }

    /**
     * @return the private area number of jid, or 0 when the chat is public or the stored value is
     * no number
     */
    public int chkPrivateno(String jid) {
        try {
            String type = new Chat_DataSource(context).checkUserType(jid);
            // Surrounding spaces are trimmed first, so " 2 " gives 2; a value such as "abc" throws
            // and becomes 0 below.
            return type == null ? 0 : Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
