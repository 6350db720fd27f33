/*
 * Turns a raw XML string into a Smack Message by reading the root attributes, the body and subject
 * elements, and a set of custom child elements into setters on the message. The public parseStanza
 * wraps the string in a pull parser placed on its first start tag. It then checks that the root is
 * a message element before handing off to parseMessage. parseMessage walks events until the
 * matching end tag, using parseElementText for text-only children and getLanguageAttribute for
 * xml:lang lookups. Unknown children go to Smack's extension parsing, while a fixed list of names
 * is passed over.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpputil;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.ParserUtils;
import org.jivesoftware.smack.xml.SmackXmlParser;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

/**
 * Static-only helper; a new parser is built for every call, so calls share no state.
 */
public class PacketParserUtilsV2 {
    /**
     * The cast is unchecked: the caller picks S, but the only value produced is a Message, so
     * assigning the result to another Stanza subtype fails with ClassCastException at the call
     * site.
     */
    public static <S extends Stanza> S parseStanza(String stanza) throws Exception {
        return (S) parseStanza(getParserFor(stanza));
    }

    private static XmlPullParser getParserFor(String stanza) throws XmlPullParserException, IOException {
        return getParserFor(new StringReader(stanza));
    }

    /**
     * forwardToStartElement advances past anything before the first start tag, so the returned
     * parser sits on the root element that parseStanza asserts on.
     */
    private static XmlPullParser getParserFor(Reader reader) throws XmlPullParserException, IOException {
        XmlPullParser parser;
        parser = SmackXmlParser.newXmlParser(reader);
        ParserUtils.forwardToStartElement(parser);
        return parser;
    }

    private static Stanza parseStanza(XmlPullParser parser) throws Exception {
        ParserUtils.assertAtStartTag(parser);
        String name = parser.getName();
        // Only the root name is dispatched on; input such as "<presence/>" throws with the message
        // "Can only parse message, not presence".
        switch (name) {
            case "message":
                return parseMessage(parser);
            default:
                throw new IllegalArgumentException("Can only parse message, not " + name);
        }
    }

    /**
     * Reads the root attributes first, then consumes events until the message's own closing tag,
     * leaving the parser on that tag.
     */
    private static Message parseMessage(XmlPullParser parser) throws Exception {
        ParserUtils.assertAtStartTag(parser);
        // The message's end tag reports the same depth as its start tag, which is how the loop
        // below tells the end of the message from a nested closing tag.
        final int initialDepth = parser.getDepth();
        Message message = new Message();

        // Attributes can only be read while the parser is on the start tag, so all of them are
        // taken before the first next() call.
        message.setStanzaId(parser.getAttributeValue("", "id"));
        message.setTo(ParserUtils.getJidAttribute(parser,"to"));
        message.setFrom(ParserUtils.getJidAttribute(parser,"from"));
        message.setChat_sent(parser.getAttributeValue("","chat_sent"));

        String typeString = parser.getAttributeValue("", "type");
        // The type is set only when the attribute exists; otherwise the message's type is left
        // untouched.
        if (typeString != null) {
            message.setType(Message.Type.fromString(typeString));
        }

        String defaultLanguage = getLanguageAttribute(parser);
        String xmlLang;
        // A missing or blank xml:lang, such as "  ", falls back to Stanza's default language; the
        // result is used for body and subject elements that carry no lang of their own.
        if ((defaultLanguage == null || "".equals(defaultLanguage.trim())))
            xmlLang = Stanza.getDefaultLanguage();
        else
            xmlLang = defaultLanguage;

        message.setLanguage(xmlLang);

        // Labelled so the END_ELEMENT case can leave the loop from inside the nested switch.
        outerloop:
        while (true) {
            XmlPullParser.Event eventType = parser.next();
            switch (eventType) {
                case START_ELEMENT:
                    String name = parser.getName();
                    // The namespace is used only by the default branch, when an unknown element is
                    // handed to the extension parser.
                    String namespace = parser.getNamespace();
                    switch (name) {
                        case "body": {
                            String bodyLanguage = getLanguageAttribute(parser);
                            // Example: <body>hi</body> with no xml:lang, in a message whose
                            // language resolved to en, is stored under en.
                            if (bodyLanguage == null) {
                                bodyLanguage = xmlLang;
                            }
                            String body = parseElementText(parser);
                            // Only the first body per language is kept; a second body in the same
                            // language is still read, which moves the parser past it, but is
                            // dropped.
                            if (message.getBody(bodyLanguage) == null) {
                                message.addBody(bodyLanguage, body);
                            }
                            break;
                        }
                        // Each case of this kind reads a text-only element and passes it to the
                        // matching setter; an empty element such as <extra/> yields "". A parse
                        // failure inside is printed, and the loop continues from wherever the
                        // parser stopped.
                        case "charcount":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setCharcount(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "extra":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setExtra(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "mediaPath":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setMediaPath(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "thumbdata":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setThumbdata(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "app_id":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setAppId(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "yek":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setKey(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "hash":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setHash(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "cloud_version":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setCloud_version(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        // This case has no catch, so an exception from parseElementText propagates
                        // out of parseMessage and the whole stanza fails.
                        case "storage_type": {
                            String body = parseElementText(parser);
                            if (body != null) {
                                message.setStorage_type(body);
                            }
                            break;
                        }
                        case "yek_ym":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setMyKey(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        // Passed over without consuming content: the loop continues into this
                        // element's text and children, which are matched by this same switch as if
                        // they were direct children of the message.
                        case "email":
                            // ignored
                            break;
                        case "stime":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setSTIME(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "auth":
                            // ignored
                            break;
                        case "stype":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setStype(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "track":
                            // ignored
                            break;
                        case "ca":
                            // ignored
                            break;
                        case "refID":
                            // ignored
                            break;
                        case "size":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setSize(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "threadName":
                            // ignored
                            break;
                        case "thread_id":
                            // ignored
                            break;
                        // Subject follows the same rule as body: the language falls back to
                        // xmlLang and the first subject per language wins.
                        case "subject":
                            String subjLanguage = getLanguageAttribute(parser);
                            if (subjLanguage == null) {
                                subjLanguage = xmlLang;
                            }
                            String subject = parseElementText(parser);
                            if (message.getSubject(subjLanguage) == null) {
                                message.addSubject(subjLanguage, subject);
                            }
                            break;
                        case "thread":
                            // ignored
                            break;
                        case "s_privacy":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setS_privacy(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "f_privacy":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setF_privacy(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "modified_time":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setModified_time(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "version":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setVersion(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "old_message_id":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setOldMessageId(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "co_owner":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setCo_owner(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "enc_version":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setEnc_version(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "iv_parameter":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setIv_parameter(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "iv_parameter_ym":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setIv_paramemet_ym(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "amend_id":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setAmendId(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "is_deleted":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                    message.setIs_deleted(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "is_deleted_ym":
                            try {
                                String body = parseElementText(parser);
                                if (body != null) {
                                   message.setIsdeletedym(body);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        // Like the ignored names above, these start tags are passed over without
                        // reading their content, so any children are visited by this loop.
                        case "error":
                            break;
                        case "result":
                            break;
                        case "forwarded":
                            break;
                        case "event":
                            break;
                        case "items":
                            break;
                        case "item":
                            break;
                        // Any other element is handed to Smack's extension parsing with its name,
                        // namespace and an environment derived from the parser, and the result is
                        // added to the message.
                        default:
                            PacketParserUtils.addExtensionElement(message, parser, name, namespace,
                                    XmlEnvironment.from(parser, XmlEnvironment.EMPTY));
                            break;
                    }
                    break;
                case END_ELEMENT:
                    // Closing tags at deeper levels, from nested or passed-over elements, just
                    // continue the loop.
                    if (parser.getDepth() == initialDepth) {
                        break outerloop;
                    }
                    break;
                default:
                    // Catch all for incomplete switch (MissingCasesInEnumSwitch) statement.
                    break;
            }
        }

        return message;
    }

    /**
     * Returns the value of the first attribute that is xml:lang, or null if none matches. It
     * accepts both the whole name "xml:lang" and a lang attribute whose prefix is reported
     * separately as xml.
     */
    private static String getLanguageAttribute(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attributeName = parser.getAttributeName(i);

            // Check if the attribute is xml:lang, or lang with the 'xml' prefix
            boolean isLangAttribute = "xml:lang".equals(attributeName)
                    || ("lang".equals(attributeName) && "xml".equals(parser.getAttributePrefix(i)));
            if (isLangAttribute) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Must be called on a start tag, and leaves the parser on that element's end tag so the
     * caller's loop resumes after it; it returns "" rather than null for an empty element.
     */
    private static String parseElementText(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // Example: <extra>abc</extra> gives TEXT_CHARACTERS "abc" and then END_ELEMENT, so "abc"
        // is returned; <extra/> goes straight to END_ELEMENT and returns "".
        final XmlPullParser.Event event = parser.next();
        switch (event) {
            case START_ELEMENT:
            default:
                // Anything other than text or a closing tag means mixed content, which is not supported.
                throw new XmlPullParserException(
                        "Non-empty element tag not followed by text, while Mixed Content (XML 3.2.2) is disallowed");
            case END_ELEMENT:
                // We read an closing tag. Probably the one of the element we are looking for. Return an empty string as
                // we did not read any text.
                return "";
            case TEXT_CHARACTERS:
                // We read text. Return it.
                String text = parser.getText();

                // Check that the text is not followed by an opening tag, as we would not be able to skip this one then.
                if (parser.next() != XmlPullParser.Event.END_ELEMENT) {
                    throw new XmlPullParserException(
                            "Non-empty element tag contains child-elements, while Mixed Content (XML 3.2.2) is disallowed");
                }

                return text;
        }
    }
}
