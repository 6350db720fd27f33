/*
 * Extends the Receiver contract with one more method, addNewCorporate, which takes an incoming
 * Smack Message.
 */
package yw.wemet.ngageapp.xmpp_handler.receiver.message_receiver;

import org.jivesoftware.smack.packet.Message;

public interface CorporateReceiver extends Receiver {

    public void addNewCorporate(Message message);
}
