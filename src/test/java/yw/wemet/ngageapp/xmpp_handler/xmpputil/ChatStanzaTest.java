/*
 * Builds and parses XMPP message stanzas with Smack's Message and DeliveryReceipt types and the
 * app's PacketParserUtilsV2.parseStanza, which turns stanza XML back into a Message. One test
 * builds a message with the chat fields, serialises it with toXML and parses it back, so every
 * field written must also be read by the parser. The other tests parse hand-written XML: a
 * non-message stanza, receipts with and without a status attribute, and a message with a delay
 * element.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;

import yw.wemet.ngageapp.service.MessageConstants;

/**
 * One-to-one chat stanzas: what a sent chat message carries reaches the receiver through the app's
 * parser, and receipts tell delivery from read.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStanzaTest {

    /**
     * A chat message built for sending carries its send time, keys and timestamps in the form the
     * receiving side parses back.
     */
    @Test
    public void sentChatMessageIsReadBackByTheParser() throws Exception {
        // Besides type, recipient, subject and body, the builder sets the send time, STIME, both
        // keys, the encryption version and the IV. Each of them is checked after the round trip.
        Message sent = StanzaBuilder.buildMessage("pkt-1")
                .ofType(Message.Type.chat)
                .to(JidCreate.from("bob@localhost"))
                .setSubject("text")
                .setBody("hello")
                .setChat_sent("2026-12-14 10:00:00")
                .setSTIME("2026-12-14 10:00:00")
                .setKey("wrapped-key")
                .setMyKey("own-key")
                .setEnc_version("2")
                .setIv_parameter("iv")
                .build();

        // The round trip goes through XML text, not the object, so a field the serialiser writes
        // but the parser skips reads back differently.
        Message received = PacketParserUtilsV2.parseStanza(sent.toXML().toString());

        assertEquals("pkt-1", received.getPacketID());
        assertEquals(Message.Type.chat, received.getType());
        assertEquals("hello", received.getBody());
        assertEquals("text", received.getSubject());
        assertEquals("2026-12-14 10:00:00", received.getChat_sent());
        assertEquals("2026-12-14 10:00:00", received.getSTIME());
        assertEquals("wrapped-key", received.getKey());
        assertEquals("own-key", received.getMyKey());
        assertEquals("2", received.getEnc_version());
        assertEquals("iv", received.getIv_parameter());
        // No delay element was written, so the parsed message must not be flagged delayed.
        assertFalse(received.getIsDelay());
    }

    /**
     * The parser only takes message stanzas.
     */
    @Test(expected = IllegalArgumentException.class)
    public void parserRejectsOtherStanzas() throws Exception {
        // A presence stanza must make parseStanza throw IllegalArgumentException; returning
        // anything, null included, fails the test.
        PacketParserUtilsV2.parseStanza("<presence from='bob@localhost'/>");
    }

    /**
     * A receipt without a status reports delivery; one with the read status reports that the
     * message was read.
     */
    @Test
    public void receiptStatusTellsDeliveredFromRead() throws Exception {
        // The received element's id names the acknowledged packet, pkt-1. With no status
        // attribute, the receipt is a plain delivery.
        Message delivered = PacketParserUtilsV2.parseStanza(
                "<message id='r1'><received xmlns='urn:xmpp:receipts' id='pkt-1'/></message>");
        // The read receipt adds a status attribute of MessageConstants.READ_STATUS and a chat_type
        // attribute, and both must come back through DeliveryReceipt.from.
        Message read = PacketParserUtilsV2.parseStanza(
                "<message id='r2'><received xmlns='urn:xmpp:receipts' id='pkt-1' status='"
                        + MessageConstants.READ_STATUS + "' chat_type='chat'/></message>");

        assertEquals("pkt-1", DeliveryReceipt.from(delivered).getId());
        // A missing status is expected to come back as null, which is what tells delivery from
        // read.
        assertNull(DeliveryReceipt.from(delivered).getStatus());
        assertEquals(MessageConstants.READ_STATUS, DeliveryReceipt.from(read).getStatus());
        assertEquals("chat", DeliveryReceipt.from(read).getChatType());
    }

    /**
     * An offline message delivered later carries a delay stamp.
     */
    @Test
    public void delayedMessageIsMarkedDelayed() throws Exception {
        // Only the delay flag is checked; the stamp's time is not.
        Message delayed = PacketParserUtilsV2.parseStanza("<message id='d1' type='chat'><body>hi</body>"
                + "<delay xmlns='urn:xmpp:delay' stamp='2026-12-14T10:00:00Z'/></message>");

        assertTrue(delayed.getIsDelay());
    }
}
