/*
 * Round-trips a D2DMessage carrying a body, subject, chunk counts and one FileList. The message is
 * written with toXML, read back through D2DMessageParser, and compared field by field, including
 * the single file entry.
 */
package fm.android.conference.webrtc.datachannel.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.jivesoftware.smack.packet.Message;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

/**
 * Device-to-device data channel: a file message written by one side is read back whole by
 * the other.
 */
@RunWith(RobolectricTestRunner.class)
public class D2DMessageTest {

    @Test
    public void fileMessageSurvivesTheDataChannel() throws Exception {
        D2DMessage sent = new D2DMessage("peer@chat.example", Message.Type.chat);
        sent.setStanzaId("d2d-1");
        sent.setBody("holiday.jpg");
        sent.setSubject("image");
        sent.setIsMultiple(true);
        sent.setTotalChunks(3);
        D2DMessage.FileList file = new D2DMessage.FileList();
        file.setChunks(3);
        file.setTotalLength(40000);
        file.setExtension("jpg");
        sent.addFileList(file);

        XmlPullParser parser = Xml.newPullParser();
        // Features must be set before input is attached, so namespace processing is switched on
        // first.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(sent.toXML().toString()));
        // next moves from the document start onto the message start tag, which is where
        // parseD2DMessage begins reading.
        parser.next();
        D2DMessage received = D2DMessageParser.parseD2DMessage(parser);

        assertEquals("d2d-1", received.getStanzaId());
        assertEquals("peer@chat.example", received.getTo().toString());
        assertEquals(Message.Type.chat, received.getType());
        assertEquals("holiday.jpg", received.getBody());
        assertEquals("image", received.getSubject());
        assertTrue(received.isMultiple());
        assertEquals(3, received.getTotalChunks());
        assertEquals(1, received.getFileLists().size());
        // Only one entry was added, so the first one the iterator returns is that entry.
        D2DMessage.FileList got = received.getFileLists().iterator().next();
        assertEquals(3, got.getChunks());
        assertEquals(40000, got.getTotalLength());
        assertEquals("jpg", got.getExtension());
    }
}
