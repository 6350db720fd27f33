package yw.wemet.ngageapp.bridges;

import com.fsck.k9.Account;

/**
 * Runs the deferred sendMail work on the given handler.
 */
public final class SendMailRunnable implements Runnable{

    /**
     * Fields are final and public so the runnable carries an immutable snapshot of the arguments
     * until it runs.
     */
    public final JavaScriptResponseHandler handler;
    public final Account account;
    public final String value1;
    public final String value2;
    public final String value3;
    public final String value4;
    public final String value5;
    public final String value6;

    public SendMailRunnable(JavaScriptResponseHandler handler,
                     Account account,
                     String value1,
                     String value2,
                     String value3,
                     String value4,
                     String value5,
                     String value6) {

        this.handler = handler;
        this.account = account;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
    }

    @Override
    public final void run() {
        // All six strings are passed through in constructor order; reordering constructor
        // parameters changes which value the handler sees.
        handler._lambda$sendMail$7$JavaScriptResponseHandler(account, value1, value2, value3, value4, value5, value6);
    }
}
