/*
 * Implemented by Message, whose getBody returns its MimeMessage as the javax.mail part.
 */
package com.fsck.k9.mail;

/**
 * One MIME part of a message (the message itself is its root part).
 */
public interface Part {

    String getMimeType() throws MessagingException;

    /**
     * The decoded MIME content, or null while it has not been downloaded.
     */
    javax.mail.Part getBody();
}
