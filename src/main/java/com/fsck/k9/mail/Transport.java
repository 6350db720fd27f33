/*
 * Sends outgoing mail over SMTP through javax.mail. getInstance builds a mail session from the
 * account's transport URI and the certificates accepted for outgoing checks. A caller then calls
 * open, sendMessage one or more times, and close, because sendMessage uses the connection that
 * open keeps in mTransport. Every javax.mail failure is turned into the app's MessagingException
 * by the session's translate.
 */
package com.fsck.k9.mail;

import android.content.Context;

import com.fsck.k9.Account;
import com.fsck.k9.account.AndroidAccountOAuth2TokenStore;
import com.fsck.k9.activity.setup.AccountSetupCheckSettings.CheckDirection;

import javax.mail.internet.MimeMessage;

/**
 * The outgoing (SMTP) server of an account.
 */
public class Transport {

    private final ServerSettings.MailSession mSession;
    /**
     * Null until open succeeds and again after close; calling sendMessage while it is null fails.
     */
    private javax.mail.Transport mTransport;

    private Transport(ServerSettings.MailSession session) {
        mSession = session;
    }

    /**
     * The transport for the account's transport URI. An account that logs in with OAuth keeps its
     * current token in the URI's password place, so the token store is not read here.
     */
    public static Transport getInstance(Context context, Account account,
            AndroidAccountOAuth2TokenStore oAuth2TokenStore) throws MessagingException {
        ServerSettings settings = ServerSettings.decode(account.getTransportUri());
        // Only the type "smtp" is accepted; any other decoded type is refused before a session is
        // made.
        if (!"smtp".equals(settings.type)) {
            throw new MessagingException("Unsupported transport type " + settings.type);
        }
        return new Transport(settings.newSession(account.getAcceptedCertificates(CheckDirection.OUTGOING)));
    }

    /**
     * Connects and logs in to the SMTP server.
     */
    public void open() throws MessagingException {
        try {
            mTransport = mSession.session.getTransport(mSession.protocol);
            String username = mSession.getUsername();
            // A missing or empty user name is taken to mean no login, so the connect call without
            // credentials is used.
            if (username == null || username.isEmpty()) {
                mTransport.connect();
            } else {
                mTransport.connect(username, mSession.getPassword());
            }
        } catch (javax.mail.MessagingException e) {
            // Closing here drops a half-made transport, so a failed open leaves mTransport null
            // and open can simply be retried.
            close();
            throw mSession.translate(e);
        }
    }

    /**
     * Sends the message to all its recipients (To, Cc and Bcc) over the open connection; a message
     * without recipients is refused by javax.mail ("No recipient addresses").
     */
    public void sendMessage(MimeMessage message) throws MessagingException {
        try {
            // saveChanges brings the message's headers in line with its content before it goes
            // out.
            message.saveChanges();
            // getAllRecipients also returns the Bcc addresses, so they are in the recipient list
            // handed to the transport.
            mTransport.sendMessage(message, message.getAllRecipients());
        } catch (javax.mail.MessagingException e) {
            throw mSession.translate(e);
        }
    }

    public void close() {
        if (mTransport != null) {
            try {
                mTransport.close();
            } catch (javax.mail.MessagingException ignored) {
                // already gone
            }
            // Reset even when close threw, so close can be called twice and a later open starts
            // fresh.
            mTransport = null;
        }
    }
}
