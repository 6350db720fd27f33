/*
 * Interactor for invitation messages whose run step logs the whole Smack message, via toString, at
 * verbose level with the inherited INTERACTOR tag.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor;

import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.util.PrintUtil;

public class InvitationInteractor extends AbstractInteractor implements Interactor
{
    Message message;
    public InvitationInteractor(Message message) {
        super(message);
        this.message = message;
    }

    @Override
    public void run() {
        PrintUtil.logVerbose(TAG, message.toString());

    }
}
