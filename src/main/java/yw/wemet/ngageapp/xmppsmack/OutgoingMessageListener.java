/*
 * Joins Smack's incoming and outgoing chat-message callbacks with the app's own send operations,
 * so one object, OutgoingMessage, can both watch chat traffic and send messages over XMPP, push or
 * the content API.
 */
package yw.wemet.ngageapp.xmppsmack;

import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.chat2.OutgoingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

import yw.wemet.ngageapp.presenter.result.Callback;

interface OutgoingMessageListener extends OutgoingChatMessageListener, IncomingChatMessageListener {

    void sendMessage(String xmppId, String to, Stanza packet);

    void sendFCMMessage(String xmppId, String to, Message message, final yw.wemet.ngageapp.presenter.result.Callback callback);


    void sendXmppRecStatus(String to_xmpp_id, Message message, yw.wemet.ngageapp.presenter.result.Callback callback);

    /**
     * isOutgoing selects whether the sender or the receiver identifies the local user's account.
     */
    void sendMessageToApi(Message xmppMsg, boolean isOutgoing);
}
