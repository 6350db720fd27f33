/*
 * Holds the arguments of one open-mail-details request so the call can be handed to anything that
 * runs a Runnable and done later. The constructor stores each value once in a final field, and run
 * passes every stored field unchanged to the handler's doOpenMailDetails.
 */
package yw.wemet.ngageapp.bridges;

import com.fsck.k9.Account;

/***
 * Runs the deferred openMailDetails work on the given handler.
 */
public final class OpenMailDetailsRunnable implements Runnable{

    /**
     * Public and final: each field is set once in the constructor and only read afterwards, so run
     * forwards exactly the values that were passed in.
     */
    public final JavaScriptResponseHandler handler;
    public final Account account;
    public final String subject;
    public final String to;
    public final String cc;
    public final String bcc;
    public final String messageId;
    public final String body;

    /**
     * No argument is checked; a null handler fails only when run is called, while null strings are
     * passed on to the handler as they are.
     */
    public OpenMailDetailsRunnable(JavaScriptResponseHandler handler,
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
        // Arguments are forwarded positionally, so subject to body must match the handler
        // method's parameter order.
        handler.doOpenMailDetails(account, subject, to, cc, bcc, messageId, body);
    }
}
