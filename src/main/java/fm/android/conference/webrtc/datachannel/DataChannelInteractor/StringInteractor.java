/*
 * Handles one string payload received on a reliable data channel as a runnable task. run() logs
 * the raw text, parseMessage turns it into a DataChannelMessages with DataChannelHelper's parsing,
 * and the normal message type separates receipts from content messages. Chat and group chat text
 * messages are acknowledged with a tick, and every parsed result is then posted to the message
 * bus.
 */
package fm.android.conference.webrtc.datachannel.DataChannelInteractor;

import fm.android.conference.webrtc.datachannel.DataChannelHelper;
import fm.android.conference.webrtc.datachannel.DataChannelMessages;
import fm.android.conference.webrtc.datachannel.SendMsgThroughDataChannelEvent;
import fm.android.conference.webrtc.datachannel.packet.D2DMessage;
import fm.android.conference.webrtc.datachannel.util.D2DLogger;
import fm.android.conference.webrtc.file_transfer.DFile;
import fm.icelink.webrtc.ReliableDataReceiveArgs;

import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

import yw.wemet.ngageapp.tasks.core.MessageTask;
import yw.wemet.ngageapp.service.MessageConstants;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.AppUtils;

/**
 * Receives and processes string messages
 */
public class StringInteractor implements MessageTask {
    /**
     * DFile entries keyed by string; setFileMap replaces the whole map rather than merging into
     * it.
     */
    HashMap<String, DFile> fileMap = new HashMap<>();
    /**
     * Created once per interactor and used by run() to send the acknowledgement tick.
     */
    DataChannelHelper dataChannelHelper;
    /**
     * Supplied at construction; run() reads its data string twice, once for logging and once for
     * parsing.
     */
    ReliableDataReceiveArgs receiveArgs;

    public StringInteractor(ReliableDataReceiveArgs receiveArgs) {
        this.receiveArgs = receiveArgs;
        dataChannelHelper=new DataChannelHelper();
    }

    public HashMap<String, DFile> getFileMap() {
        return fileMap;
    }

    public void setFileMap(HashMap<String, DFile> fileMap) {
        this.fileMap = fileMap;
    }

    /**
     * parses the message into a {@link DataChannelMessages}
     *
     * @param message raw message string
     * @return the parsed message, partially filled if parsing failed
     */
    public DataChannelMessages parseMessage(String message) {
        DataChannelMessages rosterMsg = new DataChannelMessages();
        try {
            D2DMessage d2DMessage = DataChannelHelper.getD2DMessageFromString(message);

            // Normal-type messages carry receipts, not content. A status equal to
            // MessageConstants.READ_STATUS, ignoring case, gives "ReadReceipt", and a null or any
            // other status gives "DeliveryReceipt". The receipt's id, not the message's, becomes
            // the stanza id.
            if (d2DMessage.getType().equals(Message.Type.normal)) {
                DeliveryReceipt dr = DeliveryReceipt.from(d2DMessage);
                if (null != dr.getStatus()
                        && dr.getStatus().equalsIgnoreCase(MessageConstants.READ_STATUS)) {
                    rosterMsg.setType("ReadReceipt");
                } else {
                    rosterMsg.setType("DeliveryReceipt");
                }
                rosterMsg.setTo(d2DMessage.getTo().toString());
                rosterMsg.setFrom(d2DMessage.getFrom().toString());
                rosterMsg.setStanzaId(dr.getId());
                rosterMsg.setChatType(dr.getChatType());

            } else {

                // Every other type keeps its type name as text, so run() can compare it with the
                // chat and groupchat names.
                rosterMsg.setType(d2DMessage.getType().toString());
                rosterMsg.setTo(d2DMessage.getTo().toString());
                rosterMsg.setFrom(d2DMessage.getFrom().toString());
                rosterMsg.setChat_Sent(d2DMessage.getChat_Sent());
                rosterMsg.setBody(d2DMessage.getBody());
                rosterMsg.setSubject(d2DMessage.getSubject());
                rosterMsg.setStanzaId(d2DMessage.getStanzaId());
                rosterMsg.setKey(d2DMessage.getKey());
                rosterMsg.setMyKey(d2DMessage.getMyKey());
                rosterMsg.setBlinkInterval(d2DMessage.getBlinkInterval());

                // Thread id and name are copied only for group chats; other types leave them
                // unset.
                if (d2DMessage.getType().equals(Message.Type.groupchat)) {
                    rosterMsg.setThread_id(d2DMessage.getThread_id());
                    rosterMsg.setThread_Name(d2DMessage.getThreadName());
                }
            }

            String txt = rosterMsg.getSubject();

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return rosterMsg;
    }

    @Override
    public void run() {
        // Logging comes before parsing, so the raw text is recorded even when parsing fails.
        D2DLogger.logRecv(receiveArgs.getDataString());
        DataChannelMessages rosterMsg = parseMessage(receiveArgs.getDataString());

        // Only chat and group chat messages that have a subject and are not media are ticked.
        // Receipts parsed from normal messages get the types ReadReceipt or DeliveryReceipt, so
        // they are never acknowledged in turn.
        if (null != rosterMsg
                && null != rosterMsg.getSubject()
                && !rosterMsg.isMedia()
                && (rosterMsg.getType().equals(Message.Type.chat.toString())
                || rosterMsg.getType().equals(Message.Type.groupchat.toString()))) {
            // acknowledge received chat messages
            dataChannelHelper.sendTick(rosterMsg);
        }
        // send received messages to MessageBus
        AppUtils.postOnMessageBus(new SendMsgThroughDataChannelEvent(rosterMsg));
    }
}
