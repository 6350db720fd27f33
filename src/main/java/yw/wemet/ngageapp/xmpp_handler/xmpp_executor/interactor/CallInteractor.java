/*
 * Interactor that stores the Smack message it was built from; its run method uses nothing from it.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor;

import org.jivesoftware.smack.packet.Message;

public class CallInteractor extends AbstractInteractor implements Interactor
{
    Message message;
    public CallInteractor(Message message) {
        super(message);
        this.message = message;
    }

    @Override
    public void run() {

    }
}
