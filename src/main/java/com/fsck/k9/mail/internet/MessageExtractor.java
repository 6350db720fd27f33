/*
 * Walks a fetched message's MIME tree depth-first and collects its readable text parts, wrapping
 * each javax.mail part in the app's Part interface. collectTextParts starts the walk at the
 * message body and turns javax.mail and I/O failures into one MessagingException that names the
 * message UID.
 */
package com.fsck.k9.mail.internet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Multipart;

import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;

/**
 * Finds parts of a fetched message.
 */
public class MessageExtractor {

    private MessageExtractor() {
    }

    /**
     * The text/plain and text/html parts of the message that are not attachments, in the order
     * they appear. A message without a body has none.
     */
    public static <T extends Message> List<Part> collectTextParts(T message) throws MessagingException {
        List<Part> parts = new ArrayList<Part>();
        if (message.getBody() != null) {
            try {
                collect(message.getBody(), parts);
            } catch (IOException | javax.mail.MessagingException e) {
                throw new MessagingException("Unable to read the parts of message " + message.getUid(), e);
            }
        }
        return parts;
    }

    private static void collect(final javax.mail.Part part, List<Part> parts)
            throws IOException, javax.mail.MessagingException {
        // Multiparts are descended in order, so a text part inside a nested multipart is added at
        // the place where it appears in the message; other types, such as images or
        // message/rfc822, are skipped.
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                collect(multipart.getBodyPart(i), parts);
            }
        } else if (part.isMimeType("text/*") && !javax.mail.Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
            // The wrapper keeps the javax.mail part itself, which is why the parameter is final;
            // getBody hands back that same part.
            parts.add(new Part() {
                @Override
                public String getMimeType() throws MessagingException {
                    try {
                        // This is the full Content-Type value, parameters included, for example
                        // "text/plain; charset=UTF-8".
                        return part.getContentType();
                    } catch (javax.mail.MessagingException e) {
                        throw new MessagingException("Unable to read the content type", e);
                    }
                }

                @Override
                public javax.mail.Part getBody() {
                    return part;
                }
            });
        }
    }
}
