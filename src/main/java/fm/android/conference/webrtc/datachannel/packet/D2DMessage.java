package fm.android.conference.webrtc.datachannel.packet;

import java.util.HashSet;
import java.util.Set;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jxmpp.jid.impl.JidCreate;

/**
 * D2DMessage extends {@link Message}
 *
 */
public class D2DMessage extends Message {
    /**
     * Element name shared by toXML and the parser; changing it breaks messages exchanged with
     * older peers.
     */
    public static final String FILELIST="file_list";
    /**
     * Always written by toXML, so 0 goes on the wire when unset.
     */
    int blinkInterval=0;

    boolean isMultiple=false;
    public long totalChunks = 0;
    public Set<FileList> fileLists = new HashSet<>();
    private String size=null;

    /**
     * Creates a new, "normal" message.
     */
    public D2DMessage() {
        super();
    }

    /**
     * Creates a new, "normal" message to the specified recipient.
     *
     * @param to
     *            the recipient of the message.
     */
    public D2DMessage(String to) {
        this();
        setTo(JidCreate.fromOrThrowUnchecked(to));
    }

    /**
     * Creates a new message to the specified recipient and with the specified
     * body.
     *
     * @param to
     *            the recipient of the message.
     * @param body
     *            the body of the message.
     */
    public D2DMessage(String to, String body) {
        this(to);
        setBody(body);
    }

    /**
     * Creates a new message with the specified type to the specified recipient.
     *
     * @param to
     *            the recipient of the message.
     * @param type
     *            the type of the message.
     */
    public D2DMessage(String to, Type type) {
        this(to);
        setType(type);
    }

    /**
     * add a file list entry to this message
     *
     * @param fl file list
     */
    public void addFileList(FileList fl) {
        this.fileLists.add(fl);
    }

    public int getBlinkInterval() {
        return blinkInterval;
    }

    public Set<FileList> getFileLists() {
        return fileLists;
    }

    public long getTotalChunks() {
        return totalChunks;
    }

    public boolean isMultiple() {
        return isMultiple;
    }

    /**
     * blink interval sent along with the message
     * @param blinkInterval
     */
    public void setBlinkInterval(int blinkInterval) {
        this.blinkInterval = blinkInterval;
    }

    /**
     * is this message contains multiple messages
     * @param parseBoolean
     */
    public void setIsMultiple(boolean parseBoolean) {
        this.isMultiple = parseBoolean;
    }

    /**
     * set the total number of chunks
     * @param totalChunks
     */
    public void setTotalChunks(long totalChunks) {
        this.totalChunks = totalChunks;
    }

    /**
     * Fixed element order: custom elements, subjects, bodies, file lists, thread, error,
     * extensions. D2DMessageParser reads these names back, so any rename must match on both sides.
     */
    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("message");
        addCommonAttributes(xml);
        xml.optAttribute("type", getType());
        xml.rightAngleBracket();

        // Add the thumb data
        if (getThumbdata() != null) {
            xml.element("thumbdata", getThumbdata());
        }
        //add the blink interval
        xml.element("blink_interval",String.valueOf(getBlinkInterval()));
        // Add the multiple
        xml.element("multiple",String.valueOf(isMultiple()));
        // Add the total chunks
        xml.element("total_chunks",String.valueOf(getTotalChunks()));

        // Add the extra value if not null
        if (getExtra() != null) {
            xml.element("extra", getExtra());
        }
        // Add the key value if not null
        if (getKey() != null) {
            // Key is written under the element name yek, and my key under yek_ym, to match the
            // parser.
            xml.element("yek", getKey());
        }
        // Add my key value if not null
        if (getMyKey() != null) {
            xml.element("yek_ym", getMyKey());
        }
        // Add thread name if not null
        if (getThreadName() != null) {
            xml.element("threadName", getThreadName());
        }
        // Add thread_id if not null
        if (getThread_id() != null) {
            xml.element("thread_id", getThread_id());
        }
        //Add the size of the file
        if (getSize() != null) {
            xml.element("size", getSize());
        }
        // Add the subject (if one exists)
        Subject defaultSubject = getMessageSubject(null);
        // The subject with the default language is written without xml:lang; other languages carry
        // their own attribute.
        if (defaultSubject != null) {
            xml.element("subject", defaultSubject.getSubject());
        }
        for (Subject subject : getSubjects()) {
            if (!subject.equals(defaultSubject)) {
                xml.halfOpenElement("subject").xmllangAttribute(subject.getLanguage()).rightAngleBracket();
                xml.escape(subject.getSubject());
                xml.closeElement("subject");
            }
        }
        // Add the body (if one exists)
        Body defaultBody = getMessageBody(null);
        if (defaultBody != null) {
            xml.element("body", defaultBody.getMessage());
        }
        for (Body body : getBodies()) {
            if (!body.equals(defaultBody)) {
                xml.halfOpenElement("body").xmllangAttribute(body.getLanguage()).rightAngleBracket();
                xml.escape(body.getMessage());
                xml.closeElement("body");
            }
        }
        // Add all File List  (if one exists)
        for (D2DMessage.FileList fl : getFileLists()) {
            xml.halfOpenElement(D2DMessage.FILELIST).rightAngleBracket();
            xml.element("chunks", String.valueOf(fl.getChunks()));
            xml.element("total_length", String.valueOf(fl.getTotalLength()));
            xml.element("extension",fl.getExtension());
            xml.closeElement(D2DMessage.FILELIST);
        }

        // Output the thread element
        xml.optElement("thread", getThread());
        // Add the error sub-packet, if there is one.
        if (getType() == Type.error) {
            appendErrorIfExists(xml);
        }
        // Add the extensions
        xml.append(getExtensions());

        xml.closeElement("message");
        return xml;
    }

    /**
     * file metadata of a media message
     */
    public static class FileList {
        /**
         * Plain holder with no validation; zero and null are the defaults when an element is
         * absent.
         */
        long total_length;
        int chunks;
        String extension;

        public int getChunks() {
            return chunks;
        }

        public String getExtension() {
            return extension;
        }

        public long getTotalLength() {
            return total_length;
        }

        public void setChunks(int chunks) {
            this.chunks = chunks;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public void setTotalLength(long total_length) {
            this.total_length = total_length;
        }
    }

}
