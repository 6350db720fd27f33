/*
 * Carries an XMPP message with two strings, stored as name and sessionID. NotificationCallBack
 * posts it on the message bus with fromJid and a random body.
 */
package fm.android.conference.webrtc;

import org.jivesoftware.smack.packet.Message;

public class NotificationCallBackEvent {

    Message message;
    String name;
    String sessionID;

    public NotificationCallBackEvent(Message message, String name, String sessionID) {
        this.message = message;
        this.name = name;
        this.sessionID = sessionID;
    }


    public Message getMessage()
    {
     return message;
    }

    public String getName()
    {
        return name;
    }
    public String getSessionID()
    {
        return sessionID;
    }
}
