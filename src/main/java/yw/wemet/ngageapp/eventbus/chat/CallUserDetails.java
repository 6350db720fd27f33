/*
 * Holds two strings fixed at construction. Both are stored as given, with no check on null or on
 * the form of the jid.
 */
package yw.wemet.ngageapp.eventbus.chat;

/**
 * Posted with the name and jid of the user being called, so a screen can send that user a
 * message if the call is rejected.
 */
public class CallUserDetails {
    private final String userName;
    private final String jid;

    public CallUserDetails(String userName, String jid) {
        this.userName = userName;
        this.jid = jid;
    }

    public String getUserName() {
        return userName;
    }

    public String getJid() {
        return jid;
    }
}
