/*
 * Reads a D2DMessage from an XML pull parser positioned on its message start tag. parseD2DMessage
 * walks child events until the matching end tag. It copies known elements into the message, hands
 * file_list blocks to parseFileListMessage, and passes unknown elements to Smack's extension
 * parsing. parseElementText reads a leaf element's text and leaves the parser on its end tag, so
 * both loops can continue with next(). Malformed numbers throw NumberFormatException out of
 * parseD2DMessage, but parseFileListMessage catches them.
 */
package fm.android.conference.webrtc.datachannel.packet;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.ParserUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.xml.xpp3.Xpp3XmlPullParser;
import org.jivesoftware.smack.parsing.SmackParsingException;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class D2DMessageParser {

    /**
     * Matches the attribute whether the parser reports it as the single name "xml:lang" or as
     * "lang" with prefix "xml". Returns the first match, or null if there is none.
     */
    private static String getLanguageAttribute(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attributeName = parser.getAttributeName(i);
            if ("xml:lang".equals(attributeName)
                    || ("lang".equals(attributeName) && "xml".equals(parser.getAttributePrefix(i)))) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }


    /**
     * parses a {@link D2DMessage} from the parser positioned at its start tag
     *
     * @param parser
     * @return the parsed message
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static D2DMessage parseD2DMessage(XmlPullParser parser) throws XmlPullParserException, IOException, SmackException, org.jivesoftware.smack.xml.XmlPullParserException, SmackParsingException {
        // Wrapped in Xpp3XmlPullParser because Smack's ParserUtils takes its own parser type; the
        // name assert runs only when assertions are enabled.
        ParserUtils.assertAtStartTag(new Xpp3XmlPullParser(parser));
        assert (parser.getName().equals(Message.ELEMENT));

        // Depth of the message start tag; only the end tag at this same depth ends the loop, so
        // the end tags of nested children do not.
        final int parserDepth = parser.getDepth();
        D2DMessage message = new D2DMessage();

        // A missing or empty id attribute is replaced by StringUtils.generateNullId(), so a stanza
        // id is always set.
        String id = parser.getAttributeValue("", "id");
        if (StringUtils.isNullOrEmpty(id)) {
            message.setStanzaId(StringUtils.generateNullId());
        } else {
            message.setStanzaId(id);
        }
        message.setTo(ParserUtils.getJidAttribute(new Xpp3XmlPullParser(parser), "to"));
        message.setFrom(ParserUtils.getJidAttribute(new Xpp3XmlPullParser(parser), "from"));
        message.setChat_Sent(parser.getAttributeValue("", "chat_sent"));

        String typeString = parser.getAttributeValue("", "type");
        // Without a type attribute the message keeps its default type.
        if (typeString != null) {
            message.setType(Message.Type.fromString(typeString));
        }

        String defaultLanguage = getLanguageAttribute(parser);
        // The message language is set only when given; otherwise subjects and bodies without
        // their own language have none, so that Message.getBody() and getSubject() find them.
        if (defaultLanguage != null && !"".equals(defaultLanguage.trim()))
            message.setLanguage(defaultLanguage);
        else
            defaultLanguage = null;

        // Only the first thread element is kept, and it is applied after the loop.
        String thread = null;
        boolean done = false;
        while (!done) {
            // Cases that read text leave the parser on that child's end tag, so this next() moves
            // past it.
            int eventType = parser.next();
            String name = null;
            switch (eventType) {
                // If the input ends before the message's end tag, the message parsed so far is
                // returned.
                case XmlPullParser.END_DOCUMENT:
                    name = parser.getName();
                    System.out.println(" the name is " + name);
                    done = true;
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    String namespace = parser.getNamespace();
                    switch (name) {
                        // Consumes the whole block. For example,
                        // <file_list><chunks>3</chunks><total_length>1024</total_length><extension>jpg</extension></file_list>
                        // adds one FileList with 3 chunks, total length 1024 and extension jpg.
                        // FileList does not override equals, so every parsed block stays in the
                        // set.
                        case D2DMessage.FILELIST:
                            String tagName=parser.getName();
                            D2DMessage.FileList fl = D2DMessageParser.parseFileListMessage(parser);
                            message.addFileList(fl);
                            break;
                        // These tags are passed over without consuming their content; any children
                        // inside come up as their own START_TAG events.
                        case "items":
                            break;
                        case "result":
                            System.out.println("found result tag inside parse message ");
                            break;
                        // Boolean.valueOf gives true only for "true" ignoring case; any other
                        // text, including an empty element, gives false.
                        case "multiple":
                            String invalue = D2DMessageParser.parseElementText(parser);
                            if (invalue != null) {
                                message.setIsMultiple(Boolean.valueOf(invalue));
                            }
                            break;
                        // Long.valueOf here and Integer.valueOf for blink_interval throw
                        // NumberFormatException on empty or non-numeric text, and nothing here
                        // catches it.
                        case "total_chunks":
                            invalue = D2DMessageParser.parseElementText(parser);
                            if (invalue != null) {

                                message.setTotalChunks(Long.valueOf(invalue));
                            }
                            break;
                        case "blink_interval":
                            invalue = D2DMessageParser.parseElementText(parser);
                            if (invalue != null) {
                                message.setBlinkInterval(Integer.valueOf(invalue));
                            }
                            break;
                        case "event":
                            break;
                        // Each of the string fields below catches its own exception, so a bad
                        // value only logs a stack trace, leaves that field unset, and parsing goes
                        // on with the next event.
                        case "thumbdata":
                            try {
                                invalue = D2DMessageParser.parseElementText(parser);
                                if (invalue != null) {
                                    message.setThumbdata(invalue);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "extra":
                            try {
                                invalue = D2DMessageParser.parseElementText(parser);
                                if (invalue != null) {
                                    message.setExtra(invalue);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "yek_ym":
                            try {
                                invalue = D2DMessageParser.parseElementText(parser);
                                if (invalue != null) {
                                    message.setMyKey(invalue);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "yek":
                            try {
                                invalue = D2DMessageParser.parseElementText(parser);
                                if (invalue != null) {
                                    message.setKey(invalue);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "threadName":
                            try {
                                invalue = D2DMessageParser.parseElementText(parser);
                                if (invalue != null) {
                                    message.setThreadName(invalue);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "thread_id":
                            try {
                                invalue = D2DMessageParser.parseElementText(parser);
                                if (invalue != null) {
                                    message.setThread_id(invalue);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "size":
                            try {
                                invalue = D2DMessageParser.parseElementText(parser);
                                if (invalue != null) {
                                    message.setSize(invalue);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        // A subject without its own xml:lang takes the message language, and only
                        // the first subject per language is kept. With no languages anywhere, two
                        // subjects both fall under the null language and only the first is added.
                        case "subject":
                            String subjectLanguage = getLanguageAttribute(parser);
                            if (subjectLanguage == null) {
                                subjectLanguage = defaultLanguage;
                            }
                            String subject = D2DMessageParser.parseElementText(parser);
                            // Ignore subjects for languages we already do know about
                            if (message.getSubject(subjectLanguage) == null) {
                                message.addSubject(subjectLanguage, subject);
                            }
                            break;
                        // Bodies follow the same rule as subjects: the first one per language
                        // wins.
                        case "body":
                            String bodyLanguage = getLanguageAttribute(parser);
                            if (bodyLanguage == null) {
                                bodyLanguage = defaultLanguage;
                            }
                            String body = D2DMessageParser.parseElementText(parser);
                            // Don't include bodies for languages we already know about
                            if (message.getBody(bodyLanguage) == null) {
                                message.addBody(bodyLanguage, body);
                            }
                            break;
                        // nextText() leaves the parser on the thread end tag; later thread
                        // elements are not read, and the loop passes over their text events.
                        case "thread":
                            if (thread == null) {
                                thread = parser.nextText();
                            }
                            break;
                        // addExtensionElement parses the element through Smack's providers and
                        // attaches it to the message; XmlEnvironment.EMPTY passes no inherited
                        // namespace or language.
                        default:
                            // Otherwise, it must be a packet extension.
                            PacketParserUtils.addExtensionElement(message, new Xpp3XmlPullParser(parser), name, namespace, XmlEnvironment.EMPTY);
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getDepth() == parserDepth) {
                        done = true;
                    }
                    break;
            }
        }
        // A message without a thread element keeps no thread.
        if (thread != null) {
            message.setThread(thread);
        }
        return message;
    }


    /**
     * Returns a leaf element's text and leaves the parser on its end tag. For example,
     * <chunks>5</chunks> gives "5", and <chunks></chunks> gives "". Any child element, before or
     * after the text, throws XmlPullParserException. It never returns null.
     */
    public static String parseElementText(XmlPullParser parser) throws XmlPullParserException, IOException {
        assert (parser.getEventType() == XmlPullParser.START_TAG);

        // For a self-closing tag the parser stays on the start tag, so the caller's next() then
        // returns that element's END_TAG.
        if (parser.isEmptyElementTag()) {
            return "";
        }
        else {
            int event = parser.next();
            String res;
            switch (event) {
                case XmlPullParser.START_TAG:
                    throw new XmlPullParserException(
                            "Non-empty element tag not followed by text, while Mixed Content (XML 3.2.2) is disallowed");
                case XmlPullParser.END_TAG:
                    res = "";
                    break;
                case XmlPullParser.TEXT:
                    res = parser.getText();
                    if (parser.next() != XmlPullParser.END_TAG) {
                        throw new XmlPullParserException(
                                "Non-empty element tag contains child-elements, while Mixed Content (XML 3.2.2) is disallowed");
                    }
                    break;
                default:
                    throw new XmlPullParserException(
                            "Non-empty element tag not followed by text, while Mixed Content (XML 3.2.2) is disallowed");
            }
            return res;
        }
    }

    /**
     * Fills a FileList from the chunks, total_length and extension children of a file_list
     * element, ignoring other tag names. Any exception, including NumberFormatException from a
     * non-numeric count or length, is caught and logged, and the fields set so far are returned,
     * so this method does not throw.
     */
    public static D2DMessage.FileList parseFileListMessage(XmlPullParser parser) {
        D2DMessage.FileList fl=new D2DMessage.FileList();
        try {
            // Expects to be on the file list start tag; this is checked only when assertions are
            // enabled.
            ParserUtils.assertAtStartTag(new Xpp3XmlPullParser(parser));
            boolean done = false;
            // The loop ends at the first END_TAG that next() returns. Text-filled children are
            // read through their own end tags by parseElementText, so for them that END_TAG is the
            // one closing file_list.
            while (!done) {
                int eventType = parser.next();
                String name = null;
                switch (eventType) {

                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        System.out.println(" the end tag is "+name);
                        done=true;
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        switch (name) {
                            case "chunks":
                                String invalue = D2DMessageParser.parseElementText(parser);
                                if (invalue != null) {
                                    fl.setChunks(Integer.valueOf(invalue));
                                }
                                break;
                            case "total_length":
                                invalue = D2DMessageParser.parseElementText(parser);
                                if (invalue != null) {
                                    fl.setTotalLength(Long.valueOf(invalue));
                                }
                                break;
                            case "extension":
                                invalue = D2DMessageParser.parseElementText(parser);
                                if (invalue != null) {
                                    fl.setExtension(invalue);
                                }

                                break;
                        }
                        break;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return fl;
    }
}
