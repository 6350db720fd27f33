/*
 * Contract that takes group notification fields as strings, and a Smack Message passed to
 * sendMessage1.
 */
package yw.wemet.ngageapp;

import org.jivesoftware.smack.packet.Message;

public interface Communicate {
    public void groupNotificationMessage(String jid, String sender, String Subject, String msg, String datetime, String type, String groupOwner);

    public void sendMessage1(Message msg);
}
