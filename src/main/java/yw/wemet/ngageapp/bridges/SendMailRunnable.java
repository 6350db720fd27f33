/*
 * Holds the arguments of one send-mail request so it can be queued as a Runnable and done later.
 * run passes the stored fields, in constructor order, to the handler's doSendMail.
 */
package yw.wemet.ngageapp.bridges;

import com.fsck.k9.Account;

/**
 * Runs the deferred sendMail work on the given handler.
 */
public final class SendMailRunnable implements Runnable{

    /**
     * Each field is final and written only by the constructor, so the request cannot change
     * between being queued and being run.
     */
    public final JavaScriptResponseHandler handler;
    public final Account account;
    public final String subject;
    public final String to;
    public final String cc;
    public final String bcc;
    public final String messageId;
    public final String body;

    public SendMailRunnable(JavaScriptResponseHandler handler,
                     Account account,
                     String subject,
                     String to,
                     String cc,
                     String bcc,
                     String messageId,
                     String body) {

        this.handler = handler;
        this.account = account;
        this.subject = subject;
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
        this.messageId = messageId;
        this.body = body;
    }

    @Override
    public final void run() {
        // Arguments are positional, so subject to body must keep doSendMail's parameter order.
        handler.doSendMail(account, subject, to, cc, bcc, messageId, body);
    }
}
