/*
 * A MessagingException subclass that MailSession.translate produces when javax.mail reports a
 * refused log-in.
 */
package com.fsck.k9.mail;

/**
 * The server refused the account's user name, password or token.
 */
public class AuthenticationFailedException extends MessagingException {

    public AuthenticationFailedException(String message) {
        super(message);
    }

    public AuthenticationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
