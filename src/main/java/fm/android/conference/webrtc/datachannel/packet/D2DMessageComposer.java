/*
 * Builds outgoing D2DMessage stanzas: a trimmed copy of a message for history, and three kinds of
 * acknowledgement carried as DeliveryReceipt extensions. Each tick reverses the incoming addresses
 * so the receipt goes back to the sender. The methods are static and keep no state of their own;
 * composeTickMessage reads the shared MessageActivity.chatPartner field.
 */
package fm.android.conference.webrtc.datachannel.packet;

import fm.android.conference.webrtc.datachannel.DataChannelMessages;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jxmpp.jid.impl.JidCreate;

import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.service.MessageConstants;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.ChatPatner;

public class D2DMessageComposer {


    /**
     * Copies only the recipient, stanza id, chat_sent, type, subject and body into a new
     * D2DMessage and returns its toString() form. The sender, keys, thread fields and extensions
     * of the source are not carried over.
     */
    public static String composeHistoryMessage(Message message) {

        D2DMessage forward = new D2DMessage();

        forward.setTo(message.getTo());
        forward.setStanzaId(message.getStanzaId());
        forward.setChat_Sent(message.getChat_Sent());
        forward.setType(message.getType());
        forward.setSubject(message.getSubject());
        forward.setBody(message.getBody());

        return forward.toString();
    }

    public static D2DMessage composeMediaTickMessage(DataChannelMessages msg) {
        D2DMessage tick = new D2DMessage();
        // A sender for which ChatPatner.isChatPatner is true gets a receipt with the read status;
        // any other sender gets a plain delivery receipt. In both cases an invalid JID string
        // throws from fromOrThrowUnchecked.
        if (ChatPatner.isChatPatner(msg.getFrom())) {
            DeliveryReceipt response = new DeliveryReceipt(msg.getStanzaId());
            response.setChatType(msg.getType());
            response.setStatus(MessageConstants.READ_STATUS);
            tick.addExtension(response);
            tick.setTo(JidCreate.fromOrThrowUnchecked(msg.getFrom()));
            tick.setFrom(JidCreate.fromOrThrowUnchecked(msg.getTo()));
        } else {
            DeliveryReceipt response = new DeliveryReceipt(msg.getStanzaId());
            response.setChatType(msg.getType());
            tick.addExtension(response);
            tick.setTo(JidCreate.fromOrThrowUnchecked(msg.getFrom()));
            tick.setFrom(JidCreate.fromOrThrowUnchecked(msg.getTo()));
        }
        return tick;
    }

    /**
     * compose a read or delivery tick message for an incoming message
     *
     * @param msg
     * @return
     */

    public static D2DMessage composeTickMessage(DataChannelMessages msg) {

        D2DMessage tick = new D2DMessage();
        // The read status applies only when MessageActivity.chatPartner is set and equals the
        // sender ignoring case, whether or not the message is media.
        if (MessageActivity.chatPartner != null && MessageActivity.chatPartner.equalsIgnoreCase(msg.getFrom())) {

            DeliveryReceipt response = new DeliveryReceipt(msg.getStanzaId());
            response.setChatType(msg.getType());
            response.setStatus(MessageConstants.READ_STATUS);
            tick.addExtension(response);
            tick.setTo(JidCreate.fromOrThrowUnchecked(msg.getFrom()));
            tick.setFrom(JidCreate.fromOrThrowUnchecked(msg.getTo()));

        } else {
            // For other senders only non-media messages get a delivery receipt. A media message
            // then yields a D2DMessage with no receipt extension and no addresses.
            if (!msg.isMedia()) {
                DeliveryReceipt response = new DeliveryReceipt(msg.getStanzaId());
                response.setChatType(msg.getType());
                tick.addExtension(response);
                tick.setTo(JidCreate.fromOrThrowUnchecked(msg.getFrom()));
                tick.setFrom(JidCreate.fromOrThrowUnchecked(msg.getTo()));
            }
        }
        return tick;
    }

    /**
     * Compose a tick message for a read message
     *
     * @param uuid      recipient of the tick
     * @param stanzaId  stanza id of the read message
     * @param chat_type chat type of the read message
     * @return {@link D2DMessage}
     */
    public static D2DMessage composeReadMessage(String uuid, String stanzaId, String chat_type) {

        // Always a read receipt, sent from the own XMPP id given by AppUtils.getSelfXMPPID() to
        // uuid.
        D2DMessage tick = new D2DMessage();
        DeliveryReceipt response = new DeliveryReceipt(stanzaId);
        response.setChatType(chat_type);
        response.setStatus(MessageConstants.READ_STATUS);
        tick.addExtension(response);
        tick.setTo(JidCreate.fromOrThrowUnchecked(uuid));
        tick.setFrom(JidCreate.fromOrThrowUnchecked(AppUtils.getSelfXMPPID()));
        return tick;
    }
}
