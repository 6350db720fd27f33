/*
 * Interactor for error messages: when executed, it writes the message's string form to the verbose
 * log using the TAG inherited from Interactor.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor;

import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.util.PrintUtil;

public class ErrorInteractor extends AbstractInteractor implements Interactor
{
    Message message;
    public ErrorInteractor(Message message) {
        super(message);
        this.message = message;
    }

    @Override
    public void run() {
        PrintUtil.logVerbose(TAG, message.toString());

    }
}
