/*
 * Interactor built for group messages; running it records the message's toString output at verbose
 * level under the shared INTERACTOR tag.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor;

import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.util.PrintUtil;

public class GroupInteractor extends AbstractInteractor implements Interactor
{
    Message message;
    public GroupInteractor(Message message) {
        super(message);
        this.message = message;
    }

    @Override
    public void run() {
        PrintUtil.logVerbose(TAG, message.toString());

    }
}
