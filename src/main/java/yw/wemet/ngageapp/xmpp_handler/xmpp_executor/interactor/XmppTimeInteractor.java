/*
 * Interactor that stores the Smack message it was built from; its run method takes no action on
 * it.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor;

import org.jivesoftware.smack.packet.Message;

public class XmppTimeInteractor extends AbstractInteractor implements Interactor
{
    Message message;
    public XmppTimeInteractor(Message message) {
        super(message);
        this.message = message;
    }

    @Override
    public void run() {

    }
}
