/*
 * Interactor that, when run on the executor, logs the received Smack message's string form at
 * verbose level under the shared INTERACTOR tag.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor;

import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.util.PrintUtil;

public class ChatStateInteractor extends AbstractInteractor implements Interactor
{
    Message message;
    public ChatStateInteractor(Message message) {
        super(message);
        this.message = message;
    }

    @Override
    public void run() {

        PrintUtil.logVerbose(TAG, message.toString());
    }
}
