/*
 * Declares five methods, each taking one incoming Smack Message: a general processMessage entry
 * point, separate media and text handlers, a logging hook, and addEmpMessage.
 */
package yw.wemet.ngageapp.xmpp_handler.receiver.message_receiver;

import org.jivesoftware.smack.packet.Message;

public interface Receiver {
    public void processMessage(Message message);

    public void addEmpMessage(Message message);

    public void processMediaMessage(Message message);

    public void processTextMessage(Message message);

    public void logMessage(Message message);
}
