/*
 * The checked base exception of this library; callers catch it to handle server and local-store
 * failures together.
 */
package com.fsck.k9.mail;

/**
 * Failure while talking to a mail server or working on the local mail store.
 */
public class MessagingException extends Exception {

    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
