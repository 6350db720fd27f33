/*
 * A small stand-in for org.jivesoftware.smack.ack.Ack of the modified Smack the app was written for,
 * which no registry serves (no Smack release has it). Written from the app's callers: the server's
 * acknowledgement that it stored a sent message, an IQ whose child element <ack xmlns='xmpp:ack'>
 * names the acknowledged message id (its "id" attribute, or its text).
 */
package org.jivesoftware.smack.ack;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public class Ack extends IQ {

    public static final String ELEMENT = "ack";
    public static final String NAMESPACE = "xmpp:ack";

    private final String ackId;

    public Ack(String ackId) {
        super(ELEMENT, NAMESPACE);
        this.ackId = ackId;
    }

    /** The id of the message the server acknowledges; null when the stanza named none. */
    public String getAckId() {
        return ackId;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.optAttribute("id", ackId);
        xml.setEmptyElement();
        return xml;
    }

    /** Parses the ack child element of an IQ. */
    public static class Provider extends IQProvider<Ack> {

        @Override
        public Ack parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
                throws XmlPullParserException, IOException {
            String id = parser.getAttributeValue("", "id");
            StringBuilder text = new StringBuilder();
            while (true) {
                XmlPullParser.Event event = parser.next();
                if (event == XmlPullParser.Event.TEXT_CHARACTERS) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.Event.END_ELEMENT && parser.getDepth() == initialDepth) {
                    break;
                } else if (event == XmlPullParser.Event.END_DOCUMENT) {
                    break;
                }
            }
            if (id == null && text.toString().trim().length() > 0) {
                id = text.toString().trim();
            }
            return new Ack(id);
        }
    }
}
